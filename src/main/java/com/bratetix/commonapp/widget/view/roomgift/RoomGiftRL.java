/*
 * Shows a gift panel: it inflates one of three layouts, groups cached gifts into categories of
 * eight-cell pages in a two-span horizontal grid, and lets the user pick a gift, a count and
 * receivers before each send goes to a GiftSendListener. Callers construct the view, then call
 * init, which registers with EventBus, builds the adapters and runs buildGiftList; release undoes
 * the registration. updateBagGifts splices bag stock into the shared lists allGifts, displayGifts
 * and bagGifts. Each category's startindex and endindex page numbers tie the tab strip, the page
 * dots and the pager together. Each send starts a three-second combo countdown reported through
 * TimeData events.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.gift.BagGiftData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.gift.GiftCateItem;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.BitmapCache;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.okhttp.simple.RequestParam;
import lib.recyclerview.AutoMeasureLinearLayoutManager;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.recyclerview.helper.PagingScrollHelper;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles every button in the inflated layout by comparing view ids. The EventBus
 * subscriber methods below run on the main thread and react to countdown ticks, balance changes,
 * bag changes and send-all checks.
 */
public class RoomGiftRL extends RelativeLayout implements View.OnClickListener {
    private BaseActivity activity;

    // 缓存对象
    private ConfigCache configCache;
    /**
     * Resource string handed to Gift.isHongBao. Cells for which that returns true call sendHongBao
     * instead of being selectable, and the chat layout leaves them out of the list entirely.
     */
    private String hongBaoName;

    // 常量标识
    private static final String ALL_CATE_ID = "-1";     // "全部"分类ID
    /**
     * Also written into each bag gift's giftcateid by updateBagGifts. That lets category filtering
     * file those gifts under the bag category, and lets the sweep in updateBagGifts find them and
     * drop them again.
     */
    private static final String BAG_CATE_ID = "-2";     // "背包"分类ID
    /**
     * Cells per page, as two halves of four. Category page ranges, padding with null cells and the
     * cell reordering all work in whole pages of this size.
     */
    private static final int PAGE_SIZE = 8;             // 每页礼物数
    private static final int MODE_NORMAL = 1;           // 普通布局
    private static final int MODE_AUDIO = 2;            // 语聊布局
    private static final int MODE_CHAT = 3;             // 聊天布局
    /**
     * Set from styleable index 4 in readAttributes. Mode one sizes cells from the screen width and
     * keeps bag pages at the tail of the list. Mode two places them at the head unless the layout
     * has a separate bag button.
     */
    private static final int SHOW_MODE_ONE = 1;
    private static final int SHOW_MODE_TWO = 2;

    // 分类数据
    private ArrayList<GiftCateItem> cateItems;          // 分类列表（含"全部"、"背包"）
    /**
     * Set by buildGiftList only when the layout has a bag button. It then holds the last category
     * processed, the temporary bag category, whose startindex is the first bag page used by
     * selectCateByPage and selectBagCate.
     */
    GiftCateItem bagCate;                               // 背包分类引用

    // 礼物列表数据
    private ArrayList<Gift> allGifts;                   // 全部礼物（含背包礼物）
    private ArrayList<Gift> displayGifts;               // 当前显示的礼物列表
    private ArrayList<Gift> bagGifts;                   // 背包礼物列表

    // 互动标识变量
    private int pendingCount = 0;                       // 待发送礼物数量（按钮点击时临时设置）
    /**
     * True while the separate bag button is the active tab; scrollToCate and selectCateByPage
     * clear it when a normal category takes over.
     */
    boolean bagSelected;                                // 是否选中了背包分类
    private boolean bagEnabled = true;                  // 背包功能是否开启（后台配置）
    /**
     * When true, updateBagGifts also removes the old bag block from allGifts by position. When
     * false, only displayGifts is trimmed by position, and allGifts is cleaned by the later sweep
     * over bag-category entries.
     */
    boolean removeFromCache = false;                    // 刷新背包时，是否同时从缓存列表中移除旧的背包礼物

    // 对象
    private PagingScrollHelper pagingHelper;

    // 背包页数
    private int bagPageCount = 1;
    /**
     * Bag page count that displayGifts was last laid out with. updateBagGifts leaves it at the old
     * value, so refreshGiftList can shift category page ranges by the difference and then bring it
     * up to date.
     */
    private int lastBagPageCount = bagPageCount;        // 上次背包页数（用于检测背包数量变化）

    WanNengHuiPointData wanNengHuiPoint;                // 万能汇积分信息
    private boolean wanNengHuiVisible = false;          // 万能汇积分是否可见
    private int cateItemWidth;

    // 送礼流程相关变量
    private int sendCount = 1;                          // 选中的单次发送数量
    /**
     * Running combo total. A first send from the send button resets it to sendCount, each combo
     * tap adds that tap's count, and the total goes to the listener as clickCount.
     */
    private int sentCount = sendCount;                  // 已发送总数（连击累计）
    /**
     * Display position of the last selected cell, so onGiftClicked can unselect it and rebind both
     * cells; onBagChange resets it to 0.
     */
    private int lastSelectedIndex = 0;                  // 上次选中礼物的索引
    private GiftSendListener sendListener;
    /**
     * Set once by showLayout, so the init event and the off-screen parking happen only for the
     * first qualifying bind.
     */
    private boolean initSent = false;
    /**
     * Default receiver, used when no listed receiver is ticked. It is cleared through
     * setTarget(null, null) when the panel hides.
     */
    private String toId; // 默认接收人
    private String toName;
    private int displayMode = SHOW_MODE_ONE;
    private int layoutType = MODE_NORMAL;
    /**
     * Starts true. animateTo sets it false on a move to 0 and true on a move to at least the panel
     * height.
     */
    private boolean hidden = true;

    // 接收人数据
    private ArrayList<GiftReceUser> receivers;

    // 自定义属性标识
    private boolean scrollEnabled = true;
    private boolean tuYaEnabled = true;                 // 是否启用涂鸦礼物功能
    /**
     * Styleable index 0. Besides the fallback send, it also decides in enableSend whether a
     * selected gift alone enables sending or a ticked receiver is needed too.
     */
    private boolean rmbAllowed = true;                  // 未选接收人时是否发给默认接收人

    // 顶层布局
    private View rootView;

    // 事件对象
    private TimeData timeData = new TimeData();
    BagData bagData = new BagData();

    // 倒计时相关变量
    private long countdownStartMs;
    /**
     * Non-null only while a combo countdown is scheduled. stopCountdown shuts it down and nulls
     * it, so the next send builds a new one.
     */
    private ScheduledExecutorService countdownExecutor;

    // 当前页指示器位置
    private int currentPage = -1;
    /**
     * Set by refreshReceiverState when at least one listed receiver is ticked; enableSend requires
     * it when rmbAllowed is false.
     */
    private boolean hasTargetUser = false;              // 是否已选择赠送对象
    private boolean singleReceiverSelected = false;
    private boolean allReceiversSelected = false;       // 是否已全选接收人

    // UI组件
    private MyRecyclerView cateList;
    private LinearLayout balanceLayout;
    private TextView moneyText;
    private RelativeLayout giftPlusRL;
    private TextView giftPlusText;
    private TextView giftPlusZText;
    private RelativeLayout plusNewRL;
    private RelativeLayout plus1RL;
    private RelativeLayout plus10RL;
    private RelativeLayout plus30RL;
    private RelativeLayout plus50RL;
    private RelativeLayout plus100RL;
    private TextView sendGiftText;
    private AutofitTextView giftDesText;
    private LinearLayout giftIndicatorLayout;
    private MyRecyclerView giftList;
    private LinearLayout chargeLayout;
    private View[] indicatorViews;
    private RelativeLayout scrollLayout;
    private LinearLayout countLayout;
    private TextView selectedCountText;
    private TextView count1Text;
    private TextView count5Text;
    private TextView count9Text;
    private TextView count10Text;
    private TextView count19Text;
    private TextView count13Text;
    private TextView count14Text;
    private TextView count20Text;
    private TextView count59Text;
    private TextView count99Text;
    private TextView count100Text;
    private LinearLayout receiverLayout;
    private TextView receiverNameText;
    private MyRecyclerView receiverList;
    private RelativeLayout receiverSelectLayout;
    private LinearLayout selectAllLayout;
    private TextView countAllText;
    private TextView count520Text;
    private TextView count888Text;
    private TextView count999Text;
    private TextView count1314Text;
    private TextView count3344Text;
    private TextView countInputText;
    private ConstraintLayout numInputLayout;
    private TextView inputNumText;
    private TextView inputOkText;
    private TextView input0Text;
    private TextView input1Text;
    private TextView input2Text;
    private TextView input3Text;
    private TextView input4Text;
    private TextView input5Text;
    private TextView input6Text;
    private TextView input7Text;
    private TextView input8Text;
    private TextView input9Text;
    private ImageView inputBackIcon;
    private TextView sendAllText;
    private TextView bagText;

    /**
     * Holds whichever gift is selected, bag or not. onGiftClicked compares its id to decide
     * whether the chosen count survives a new selection, and the stock checks in refreshSendButton
     * and refreshInputNum read it.
     */
    private Gift pendingBagGift;

    private TextView hongbaoText;
    private TextView wannenghuiText;

    private LinearLayout wanNengHuiLayout;
    private LinearLayout hongBaoLayout;
    private ImageView selectAllIcon;

    /**
     * Built from code there are no attributes, so the layout stays MODE_NORMAL in display mode
     * one, with every boolean option left true.
     */
    public RoomGiftRL(Context context) {
        super(context);
        initViews();
    }

    public RoomGiftRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initViews, because both the layout to inflate and the
        // cell sizing depend on layoutType and displayMode.
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public RoomGiftRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoomGiftRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the layout for layoutType and looks up every child view; many of them exist only in
     * some layouts and are then null. In display mode one it also sizes the panel, and it wires
     * the click listeners last.
     */
    private void initViews() {
        hongBaoName = getResources().getString(R.string.roomgift_hongbao_name);
        if (layoutType == MODE_AUDIO) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_roomgift_audio, this, false);
        } else if (layoutType == MODE_CHAT) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_roomgift_chat, this, false);
        } else {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_roomgift, this, false);
        }

        // The panel stays invisible until showLayout, which runs when a page's last cell is first
        // bound.
        addView(rootView);
        rootView.setVisibility(View.INVISIBLE);

        // Five category tabs per screen width; a 1080 px screen gives 216 px tabs.
        cateItemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / 5;
        if (displayMode == SHOW_MODE_ONE) {
            // PAGE_SIZE / columnCount gives 4, so a 1080 px screen yields 270 px square cells.
            // columnCount already holds 2 here, because field initializers run before any
            // constructor body.
            giftItemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / (PAGE_SIZE / columnCount);
        }

        cateList = (MyRecyclerView) rootView.findViewById(R.id.rv_cate);
        giftList = (MyRecyclerView) rootView.findViewById(R.id.rv_gifts);

        balanceLayout = (LinearLayout) rootView.findViewById(R.id.balanceLL);
        hongBaoLayout = (LinearLayout) rootView.findViewById(R.id.hongbaoLL);
        wanNengHuiLayout = (LinearLayout) rootView.findViewById(R.id.wannenghuiLL);

        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        hongbaoText = (TextView) rootView.findViewById(R.id.tv_hongbao);
        wannenghuiText = (TextView) rootView.findViewById(R.id.tv_wannenghui);
        giftPlusRL = (RelativeLayout) rootView.findViewById(R.id.giftplusRL);
        plusNewRL = (RelativeLayout) rootView.findViewById(R.id.plus_new_RL);
        plus1RL = (RelativeLayout) rootView.findViewById(R.id.plus_1);
        plus10RL = (RelativeLayout) rootView.findViewById(R.id.plus_10);
        plus30RL = (RelativeLayout) rootView.findViewById(R.id.plus_30);
        plus50RL = (RelativeLayout) rootView.findViewById(R.id.plus_50);
        plus100RL = (RelativeLayout) rootView.findViewById(R.id.plus_100);
        sendGiftText = (TextView) rootView.findViewById(R.id.tv_sendgift);
        giftDesText = (AutofitTextView) rootView.findViewById(R.id.tv_giftdes);

        giftIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.giftinde);
        chargeLayout = (LinearLayout) rootView.findViewById(R.id.chargeLL);
        giftPlusText = (TextView) rootView.findViewById(R.id.tv_giftplus);
        giftPlusZText = (TextView) rootView.findViewById(R.id.tv_giftplus_z);
        scrollLayout = (RelativeLayout) rootView.findViewById(R.id.scrollRL);
        countLayout = (LinearLayout) rootView.findViewById(R.id.countLL);
        selectedCountText = (TextView) rootView.findViewById(R.id.tv_selectedcount);
        count1Text = (TextView) rootView.findViewById(R.id.tv_count_1);
        count5Text = (TextView) rootView.findViewById(R.id.tv_count_5);
        count9Text = (TextView) rootView.findViewById(R.id.tv_count_9);
        count10Text = (TextView) rootView.findViewById(R.id.tv_count_10);
        count19Text = (TextView) rootView.findViewById(R.id.tv_count_19);
        count13Text = (TextView) rootView.findViewById(R.id.tv_count_13);
        count14Text = (TextView) rootView.findViewById(R.id.tv_count_14);
        count14Text = (TextView) rootView.findViewById(R.id.tv_count_14);
        count20Text = (TextView) rootView.findViewById(R.id.tv_count_20);
        count59Text = (TextView) rootView.findViewById(R.id.tv_count_59);
        count99Text = (TextView) rootView.findViewById(R.id.tv_count_99);
        count100Text = (TextView) rootView.findViewById(R.id.tv_count_100);
        count520Text = (TextView) rootView.findViewById(R.id.tv_count_520);
        count888Text = (TextView) rootView.findViewById(R.id.tv_count_888);
        count999Text = (TextView) rootView.findViewById(R.id.tv_count_999);
        count1314Text = (TextView) rootView.findViewById(R.id.tv_count_1314);
        count3344Text = (TextView) rootView.findViewById(R.id.tv_count_3344);
        countAllText = (TextView) rootView.findViewById(R.id.tv_count_all);
        receiverNameText = (TextView) rootView.findViewById(R.id.tv_receivername);
        receiverLayout = (LinearLayout) rootView.findViewById(R.id.receiverLL);
        receiverSelectLayout = (RelativeLayout) rootView.findViewById(R.id.receiverselectRL);
        receiverList = (MyRecyclerView) rootView.findViewById(R.id.rv_receivers);
        selectAllLayout = (LinearLayout) rootView.findViewById(R.id.rece_sel_allLL);
        selectAllIcon = (ImageView) rootView.findViewById(R.id.iv_rece_sel_all);
        countInputText = (TextView) rootView.findViewById(R.id.tv_count_input);
        numInputLayout = (ConstraintLayout) rootView.findViewById(R.id.numinputCL);
        inputNumText = (TextView) rootView.findViewById(R.id.tv_input_num);
        inputOkText = (TextView) rootView.findViewById(R.id.tv_input_ok);
        input0Text = (TextView) rootView.findViewById(R.id.tv_input_0);
        input1Text = (TextView) rootView.findViewById(R.id.tv_input_1);
        input2Text = (TextView) rootView.findViewById(R.id.tv_input_2);
        input3Text = (TextView) rootView.findViewById(R.id.tv_input_3);
        input4Text = (TextView) rootView.findViewById(R.id.tv_input_4);
        input5Text = (TextView) rootView.findViewById(R.id.tv_input_5);
        input6Text = (TextView) rootView.findViewById(R.id.tv_input_6);
        input7Text = (TextView) rootView.findViewById(R.id.tv_input_7);
        input8Text = (TextView) rootView.findViewById(R.id.tv_input_8);
        input9Text = (TextView) rootView.findViewById(R.id.tv_input_9);
        inputBackIcon = (ImageView) rootView.findViewById(R.id.iv_input_back);
        sendAllText = (TextView) rootView.findViewById(R.id.tv_send_all);
        bagText = (TextView) rootView.findViewById(R.id.tv_bag);
        if (numInputLayout != null) {
            numInputLayout.setVisibility(View.INVISIBLE);
            numInputLayout.setOnClickListener(this);
        }

        scrollLayout.setVisibility(View.INVISIBLE);

        if (displayMode == SHOW_MODE_ONE) {
            ViewGroup.LayoutParams rl = rootView.getLayoutParams();
            int h = 0;
            if (layoutType == MODE_AUDIO) {
                h = getResources().getDimensionPixelSize(R.dimen.roomgift_top_h);
            }
            // Example: 270 px cells give a 540 px grid. The bottom bar and description heights are
            // added with a 1 px divider each, plus the top bar in the audio layout and the
            // category strip when categories are on.
            h += columnCount * giftItemWidth + getResources().getDimensionPixelSize(R.dimen.roomgift_bottom_h) + 1 + getResources().getDimensionPixelSize(R.dimen.roomgift_des_h) + 1;
            if (configCache == null) {
                configCache = ConfigCache.getCache(App.getApp());
            }
            // In mode one the server config decides whether the bag exists; in mode two bagEnabled
            // keeps its default of true.
            bagEnabled = configCache.needGiftBag();
            if (configCache.needGiftCate()) {
                h += getResources().getDimensionPixelSize(R.dimen.roomgift_cate_h) + 1;
            } else {
                // With categories off, the strip stays in the layout but collapses to zero height.
                ViewGroup.LayoutParams lp = cateList.getLayoutParams();
                lp.height = 0;
                cateList.setLayoutParams(lp);
            }
            rl.height = h;
        }

        // A click listener makes the panel itself clickable, so taps on its empty areas stop at
        // the panel instead of reaching views behind it.
        rootView.setOnClickListener(this);
        sendGiftText.setOnClickListener(this);
        giftPlusRL.setOnClickListener(this);
        // The plus-count buttons exist only in layouts that have plusNewRL. The plus_10 to
        // plus_100 branches of onClick reach the combo path through plus1RL, which is wired here.
        if (plusNewRL != null) {
            plus1RL.setOnClickListener(this);
            plus10RL.setOnClickListener(this);
            plus30RL.setOnClickListener(this);
            plus50RL.setOnClickListener(this);
            plus100RL.setOnClickListener(this);
        }
        chargeLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
        scrollLayout.setOnClickListener(this);
        if (count3344Text != null) {
            count3344Text.setOnClickListener(this);
        }
        if (countAllText != null) {
            countAllText.setOnClickListener(this);
        }
        if (count1314Text != null) {
            count1314Text.setOnClickListener(this);
        }
        if (count999Text != null) {
            count999Text.setOnClickListener(this);
        }
        if (count888Text != null) {
            count888Text.setOnClickListener(this);
        }
        if (count520Text != null) {
            count520Text.setOnClickListener(this);
        }
        if (count100Text != null) {
            count100Text.setOnClickListener(this);
        }
        if (count99Text != null) {
            count99Text.setOnClickListener(this);
        }
        if (count9Text != null) {
            count9Text.setOnClickListener(this);
        }
        if (count19Text != null) {
            count19Text.setOnClickListener(this);
        }
        if (count59Text != null) {
            count59Text.setOnClickListener(this);
        }
        if (count20Text != null) {
            count20Text.setOnClickListener(this);
        }
        if (count14Text != null) {
            count14Text.setOnClickListener(this);
        }
        if (count13Text != null) {
            count13Text.setOnClickListener(this);
        }
        if (count10Text != null) {
            count10Text.setOnClickListener(this);
        }
        if (count5Text != null) {
            count5Text.setOnClickListener(this);
        }
        if (count1Text != null) {
            count1Text.setOnClickListener(this);
        }
        if (receiverLayout != null) {
            receiverLayout.setOnClickListener(this);
        }
        if (receiverSelectLayout != null) {
            receiverSelectLayout.setOnClickListener(this);
        }
        if (selectAllLayout != null) {
            selectAllLayout.setOnClickListener(this);
        }
        if (countInputText != null) {
            countInputText.setOnClickListener(this);
        }
        if (inputOkText != null) {
            inputOkText.setOnClickListener(this);
        }
        if (inputBackIcon != null) {
            inputBackIcon.setOnClickListener(this);
        }
        if (input0Text != null) {
            input0Text.setOnClickListener(this);
        }
        if (input1Text != null) {
            input1Text.setOnClickListener(this);
        }
        if (input2Text != null) {
            input2Text.setOnClickListener(this);
        }
        if (input3Text != null) {
            input3Text.setOnClickListener(this);
        }
        if (input4Text != null) {
            input4Text.setOnClickListener(this);
        }
        if (input5Text != null) {
            input5Text.setOnClickListener(this);
        }
        if (input6Text != null) {
            input6Text.setOnClickListener(this);
        }
        if (input7Text != null) {
            input7Text.setOnClickListener(this);
        }
        if (input8Text != null) {
            input8Text.setOnClickListener(this);
        }
        if (input9Text != null) {
            input9Text.setOnClickListener(this);
        }
        if (sendAllText != null) {
            sendAllText.setOnClickListener(this);
        }
        if (bagText != null) {
            bagText.setOnClickListener(this);
        }

        // Runs last because it needs receiverList from the lookups above. It also creates the
        // receivers list that setReceivers later fills.
        initReceiverList();
    }

    private class CateViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconImage;
        View underlineView;

        public CateViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            underlineView = itemView.findViewById(R.id.underline);
        }
    }

    /**
     * Category tabs. In display mode two without a bag button, position 0 is the bag category that
     * init inserted, and it gets its own item layout. The chat layout uses a single layout for all
     * tabs.
     */
    private class CateAdapter extends BaseRecyclerAdapter<CateViewHolder, GiftCateItem> {

        public CateAdapter(Context context, ArrayList<GiftCateItem> arrayList) {
            super(context, arrayList);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            if (layoutType == MODE_CHAT) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_room_giftcate_chat, parent, false);
            }
            if (displayMode == SHOW_MODE_TWO) {
                if (viewType == 0) {
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_room_giftcate_bag, parent, false);
                } else {
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_room_giftcate, parent, false);
                }
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_room_giftcate, parent, false);
        }

        @Override
        public int getItemViewType(int position) {
            if (displayMode == SHOW_MODE_TWO) {
                if (bagText == null && position == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
            return super.getItemViewType(position);
        }

        @Override
        protected CateViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
            return new CateViewHolder(convertView);
        }

        @Override
        protected void afterBindViewHolder(CateViewHolder holder, int position) {
            if (displayMode == SHOW_MODE_ONE) {
                holder.nameText.getLayoutParams().width = cateItemWidth;
            }
            GiftCateItem bean = getItem(position);
            holder.nameText.setText(bean.catename);
            holder.nameText.setSelected(bean.selected);
            if (holder.iconImage != null) {
                holder.iconImage.setSelected(bean.selected);
            }
            if (holder.underlineView != null) {
                if (bean.selected) {
                    holder.underlineView.setVisibility(View.VISIBLE);
                } else {
                    holder.underlineView.setVisibility(View.INVISIBLE);
                }
            }
            // Listeners are cached per position, so rebinding reuses them; clearCateListeners
            // empties the cache on release.
            holder.itemView.setOnClickListener(getCateClickListener(position));
        }
    }

    private HashMap<Integer, CateClickListener> cateClickListeners;

    /**
     * Returns the cached listener for a tab position, creating it on first use. A listener holds
     * only the index, so a click selects whatever category sits at that index at that moment.
     */
    private CateClickListener getCateClickListener(int position) {
        if (cateClickListeners == null) {
            cateClickListeners = new HashMap<>();
        }
        CateClickListener clickListener = cateClickListeners.get(position);
        if (clickListener == null) {
            clickListener = new CateClickListener(position);
            cateClickListeners.put(position, clickListener);
        }
        return clickListener;
    }

    private void clearCateListeners() {
        if (cateClickListeners != null) {
            cateClickListeners.clear();
        }
    }

    private class CateClickListener implements View.OnClickListener {

        private int cateIndex;

        public CateClickListener(int cateIndex) {
            this.cateIndex = cateIndex;
        }

        @Override
        public void onClick(View v) {
            setGiftCateSelected(cateIndex);
        }
    }

    /**
     * Selects one tab and scrolls the tab strip. scrollToCate then moves the gift grid to that
     * category's first page and rebuilds the page dots.
     */
    private void setGiftCateSelected(int cateIndex) {
        for (GiftCateItem item : cateItems) {
            if (item.selected) {
                item.selected = false;
            }
        }
        cateItems.get(cateIndex).selected = true;
        if (cateAdapter != null) {
            cateAdapter.notifyDataSetChanged();
        }
        // Scrolls the strip so two tabs stay to the left of the chosen one: tab 5 scrolls to 3,
        // while tabs 0 to 2 all scroll to 0.
        int position = cateIndex - 2;
        if (position < 0) {
            position = 0;
        }
        if (configCache == null) {
            configCache = ConfigCache.getCache(App.getApp());
        }
        if (configCache.needGiftCate()) {
            cateList.scrollToPositionWithOffset(position, 0);
        }
        scrollToCate();
    }

    private class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView priceText;
        TextView nameText;
        TextView countText;
        View bottomLine;
        View rightLine;
        TextView balanceNameText;
        TextView cornerText;
        TextView numText;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.iv_gift);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            bottomLine = itemView.findViewById(R.id.bottom);
            rightLine = itemView.findViewById(R.id.right);
            balanceNameText = (TextView) itemView.findViewById(R.id.tv_balancename);
            cornerText = (TextView) itemView.findViewById(R.id.tv_corner);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Gift cells. Null entries are padding cells that fill out a page. The view type picks among
     * the HongBao, normal, bag, empty, rmb and the two balance layouts.
     */
    private class GiftAdapter extends BaseRecyclerAdapter<GiftViewHolder, Gift> {

        private static final int TYPE_REDPACK = 0;

        private static final int TYPE_NORMAL = 1;

        private static final int TYPE_EMPTY = 2;

        private static final int TYPE_RMB = 3;

        private static final int TYPE_BALANCE2 = 4;

        private static final int TYPE_BAG = 5;

        private static final int TYPE_BALANCE3 = 6;

        public GiftAdapter(Context context, ArrayList<Gift> arrayList) {
            super(context, arrayList);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_REDPACK:
                    if (layoutType == MODE_CHAT) {
                        return LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_redpack_chat, parent, false);
                    } else {
                        return LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_redpack, parent, false);
                    }
                case TYPE_NORMAL:
                    if (layoutType == MODE_CHAT) {
                        return LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_chat, parent, false);
                    } else {
                        return LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist, parent, false);
                    }
                case TYPE_BAG:
                    if (layoutType == MODE_CHAT) {
                        return LayoutInflater.from(getContext()).inflate(R.layout.item_baglist_chat, parent, false);
                    } else {
                        return LayoutInflater.from(getContext()).inflate(R.layout.item_baglist, parent, false);
                    }
                case TYPE_EMPTY:
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_redpack, parent, false);
                case TYPE_RMB:
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_rmb, parent, false);
                case TYPE_BALANCE2:
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_gift_list_balance2, parent, false);
                case TYPE_BALANCE3:
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_gift_list_balance3, parent, false);
            }
            return null;
        }

        /**
         * Order matters here. Null and HongBao are checked before the bag test, and a bag gift
         * with no stock left gets the empty layout instead of a bag cell.
         */
        @Override
        public int getItemViewType(int position) {
            Gift item = getItem(position);
            if (item == null) {
                return TYPE_EMPTY;
            }
            if (item.isHongBao(hongBaoName)) {
                return TYPE_REDPACK;
            }
            if (item.isBagGift()) {
                if (item.itemnum <= 0) {
                    return TYPE_EMPTY;
                }
                return TYPE_BAG;
            }
            if (item.isRmbGift()) {
                return TYPE_RMB;
            }
            if (item.isBalance2Gift()) {
                return TYPE_BALANCE2;
            }
            if (item.isBalance3Gift()) {
                return TYPE_BALANCE3;
            }
            return TYPE_NORMAL;
        }

        @Override
        protected GiftViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
            return new GiftViewHolder(convertView);
        }

        /**
         * Fetched lazily on the first bind and kept for later binds.
         */
        private TxtCache txtCache;

        @Override
        protected void afterBindViewHolder(GiftViewHolder holder, int position) {
            // Mode one forces square cells of giftItemWidth, matching the grid height of
            // columnCount cells that init sets.
            if (displayMode == SHOW_MODE_ONE) {
                holder.itemView.getLayoutParams().width = giftItemWidth;
                holder.itemView.getLayoutParams().height = giftItemWidth;
            }
            Gift item = getItem(position);
            if (item == null) {
                // Padding cell: its icon is hidden.
                holder.giftImage.setVisibility(View.INVISIBLE);
            } else {
                holder.giftImage.clearAnimation();
                holder.giftImage.setScaleX(1.0f);
                holder.giftImage.setScaleY(1.0f);
                ImageLoader.load(getContext(), holder.giftImage, ApiHostConfig.getImageUrl(item.icon));
                // HongBao cells skip the name, price, tag and selection binding below.
                if (!item.isHongBao(hongBaoName)) {
                    if (item.isBagGift()) {
                        // An emptied bag gift is unselected while bound, so it cannot stay the
                        // chosen gift.
                        if (item.itemnum <= 0) {
                            item.selected = false;
                            holder.giftImage.setVisibility(View.INVISIBLE);
                        } else {
                            holder.giftImage.setVisibility(View.VISIBLE);
                        }
                        holder.numText.setText(String.valueOf(item.itemnum));
                        if (holder.priceText != null) {
                            holder.priceText.setText(String.valueOf(item.price));
                        }
                    } else {
                        holder.priceText.setText(String.valueOf(item.price));
                    }
                    if (holder.balanceNameText != null) {
                        if (txtCache == null) {
                            txtCache = TxtCache.getCache(App.getApp());
                        }
                        holder.balanceNameText.setText(txtCache.balance_name);
                    }
                    holder.nameText.setText(item.name);
                    holder.itemView.setSelected(item.selected);
                    if (TextUtils.isEmpty(item.tag)) {
                        holder.cornerText.setVisibility(View.INVISIBLE);
                    } else {
                        // Only mode two colours the corner tag. tag_bg_color values "1" to "9"
                        // pick the matching drawable, and any other value falls back to the tenth.
                        if (displayMode == SHOW_MODE_TWO) {
                            String tagColor = item.tag_bg_color;
                            if ("1".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_1);
                            } else if ("2".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_2);
                            } else if ("3".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_3);
                            } else if ("4".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_4);
                            } else if ("5".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_5);
                            } else if ("6".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_6);
                            } else if ("7".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_7);
                            } else if ("8".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_8);
                            } else if ("9".equals(tagColor)) {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_9);
                            } else {
                                holder.cornerText.setBackgroundResource(R.drawable.shape_roomgift_tag_10);
                            }
                        }
                        holder.cornerText.setText(item.tag);
                        holder.cornerText.setVisibility(View.VISIBLE);
                    }

                    // One pulse animation is shared by all cells: it scales 1.0 to 0.7 and back
                    // over 950 ms, repeating forever. Any running pulse is cancelled first, so
                    // only the selected cell's icon pulses.
                    if (item.selected) {
                        if (giftAnimatorSet != null) {
                            giftAnimatorSet.cancel();
                        }
                        if (scaleXAnimator != null) {
                            scaleXAnimator.cancel();
                        }
                        if (scaleYAnimator != null) {
                            scaleYAnimator.cancel();
                        }
                        selectedGiftIcon = holder.giftImage;
                        giftAnimatorSet = new AnimatorSet();
                        scaleXAnimator = ObjectAnimator.ofFloat(selectedGiftIcon, "scaleX", 1.0f, 0.7f, 1.0f).setDuration(950);
                        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
                        scaleXAnimator.setRepeatCount(-1);
                        scaleYAnimator = ObjectAnimator.ofFloat(selectedGiftIcon, "scaleY", 1.0f, 0.7f, 1.0f).setDuration(950);
                        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
                        scaleYAnimator.setRepeatCount(-1);
                        giftAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                        giftAnimatorSet.start();
                    } else {
                        // Holders are recycled, so the pulse is cancelled only when this holder's
                        // icon is the one being animated. Binding an unselected cell elsewhere
                        // therefore leaves the selected cell's pulse running.
                        if (selectedGiftIcon == holder.giftImage) {
                            if (giftAnimatorSet != null) {
                                giftAnimatorSet.cancel();
                            }
                            if (scaleXAnimator != null) {
                                scaleXAnimator.cancel();
                            }
                            if (scaleYAnimator != null) {
                                scaleYAnimator.cancel();
                            }
                        }
                    }
                }

                // A new listener per bind keeps the gift and position in step with the data now
                // bound.
                holder.itemView.setOnClickListener(new GiftClickListener(item, position));
            }
            if (holder.bottomLine != null) {
                // Even positions are the ones the reordering in buildGiftList fills from the first
                // half of each page, and only they draw the bottom divider.
                if (position % 2 == 0) {
                    holder.bottomLine.setVisibility(VISIBLE);
                } else {
                    holder.bottomLine.setVisibility(INVISIBLE);
                }
            }
            // Binding position 7, the last cell of the first page, or the last cell of the page
            // right after the first bagPageCount pages, triggers showLayout; initSent limits that
            // to once.
            if (position == 7 || position == bagPageCount * PAGE_SIZE + PAGE_SIZE - 1) {
                showLayout();
            }
        }
    }

    /**
     * Holds the gift and its display position as of the bind.
     */
    private class GiftClickListener implements View.OnClickListener {

        private Gift gift;
        private int position;

        public GiftClickListener(Gift gift, int position) {
            this.gift = gift;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A HongBao cell only calls sendHongBao; it never becomes selected.
            if (gift.isHongBao(hongBaoName)) {
                if (sendListener != null) {
                    sendListener.sendHongBao();
                }
            } else {
                // A TuYa gift (when tuYaEnabled) opens the listener's TuYa flow with the current
                // target and receivers. It is then still selected below like any other gift.
                if (gift.isTuYaGift() && tuYaEnabled) {
                    if (sendListener != null) {
                        sendListener.sendTuYaGift(gift, toId, toName, receivers);
                    }
                }
                onGiftClicked(gift, position);
            }
        }
    }

    /**
     * Toggles the selection of one cell. Selecting a gift clears the previous selection, ends any
     * combo, shows the send button and sets the count. The description text and both affected
     * cells are then refreshed.
     */
    private void onGiftClicked(Gift gift, int position) {
        // Empty bag cells ignore clicks.
        if (gift.isBagGift() && gift.itemnum <= 0) {
            return;
        }
        // Any combo in progress ends as soon as the selection changes.
        stopCountdown();
        if (gift.selected) {
            gift.selected = false;
            pendingBagGift = null;
            disableSend();
        } else {
            giftPlusRL.setVisibility(View.INVISIBLE);
            if (plusNewRL != null) {
                plusNewRL.setVisibility(View.INVISIBLE);
            }
            showSendButton();
            // lastSelectedIndex can be out of range after the list was rebuilt. The exception is
            // swallowed, and in that case no old cell is unselected.
            try {
                displayGifts.get(lastSelectedIndex).selected = false;
            } catch (Exception e) {
            }
            gift.selected = true;
            // A gift whose id differs from pendingBagGift resets the count to 1. One with the same
            // id keeps the count already chosen.
            if (pendingBagGift == null) {
                pendingBagGift = gift;
                selectCount(1);
            } else {
                if (!pendingBagGift.id.equals(gift.id)) {
                    pendingBagGift = gift;
                    selectCount(1);
                } else {
                    pendingBagGift = gift;
                }
            }
            refreshSendButton();
        }
        giftDesText.setText(gift.intr);
        // Both the previously selected cell and the clicked cell are rebound, so their selected
        // state and pulse follow the new flags.
        giftAdapter.notifyItemChanged(lastSelectedIndex);
        giftAdapter.notifyItemChanged(position);
        lastSelectedIndex = position;
        giftList.requestFocus();
    }

    private class ReceiverViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView nameText;
        ImageView avatarIcon;
        TextView roleText;
        ImageView borderIcon;

        public ReceiverViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_rece_sel);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            roleText = (TextView) itemView.findViewById(R.id.tv_role);
            avatarIcon = (ImageView) itemView.findViewById(R.id.iv_avatar);
            borderIcon = (ImageView) itemView.findViewById(R.id.iv_bor);
        }
    }

    /**
     * Receiver chips: a tick, name, avatar, role and a border shown while ticked.
     */
    private class ReceiverAdapter extends BaseRecyclerAdapter<ReceiverViewHolder, GiftReceUser> {

        public ReceiverAdapter(Context context, ArrayList<GiftReceUser> arrayList) {
            super(context, arrayList);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_gift_receiver, parent, false);
        }

        @Override
        protected ReceiverViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
            return new ReceiverViewHolder(convertView);
        }

        @Override
        protected void afterBindViewHolder(final ReceiverViewHolder holder, int position) {
            final GiftReceUser user = getItem(position);
            if (user.isSelected) {
                if (holder.selectIcon != null) {
                    holder.selectIcon.setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gift_rece_sel_on));
                }
            } else {
                if (holder.selectIcon != null) {
                    holder.selectIcon.setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gift_rece_sel_no));
                }
            }
            if (holder.nameText != null) {
                holder.nameText.setText(user.nickname);
            }
            if (holder.avatarIcon != null) {
                String roomImgUrl = ApiHostConfig.getAvatarUrl(user.userid, user.update_avatar_time);
                ImageLoader.load(getContext(), holder.avatarIcon, roomImgUrl);
            }
            if (holder.roleText != null) {
                // With no role, the chip shows its list position as text.
                if (user.role == null) {
                    holder.roleText.setText(String.valueOf(position));
                } else {
                    holder.roleText.setText(user.role);
                }
                holder.roleText.setSelected(user.isSelected);
            }
            if (holder.borderIcon != null) {
                holder.borderIcon.setVisibility(user.isSelected ? View.VISIBLE : View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new ReceiverClickListener(user));
        }
    }

    /**
     * Toggles one receiver. refreshReceiverState then updates the name label, the select-all state
     * and the send button.
     */
    private class ReceiverClickListener implements View.OnClickListener {

        public GiftReceUser user;

        public ReceiverClickListener(GiftReceUser user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            user.isSelected = !user.isSelected;
            if (receiverAdapter != null) {
                receiverAdapter.notifyDataSetChanged();
            }
            refreshReceiverState();
        }
    }

    /**
     * Callback hooks with empty bodies; the host overrides the ones it needs. In sendGift,
     * giftCount is the count for this one send and clickCount is the running combo total.
     */
    public static class GiftSendListener {
        public void sendHongBao() {

        }

        public void sendTuYaGift(Gift gift, String toId, String toName, ArrayList<GiftReceUser> receivers) {
            // 涂鸦礼物专用发送方法
        }

        public void sendGift(String userid, String nickname, String giftid, int giftCount, int clickCount, String giftName, String giftIcon) {

        }

        /** A gift sent from the panel: hands on to the seven-argument sendGift; a listener that needs the gift itself (its bag mark, say) overrides this. */
        public void sendGift(Gift gift, String userid, String nickname, int giftCount, int clickCount) {
            sendGift(userid, nickname, gift.id, giftCount, clickCount, gift.name, gift.icon);
        }

        public void sendRmbGift(String userid, String nickname, String giftid, long price) {

        }
    }

    /**
     * Without a listener, taps still select gifts but nothing is sent.
     */
    public void setListener(GiftSendListener listener) {
        sendListener = listener;
    }

    /**
     * Slides the panel to translation 0 over 150 ms. Reaching 0 also marks it shown and reloads
     * the bag.
     */
    public void show() {
        animateTo(0, 150);//显示
    }

    /**
     * Returns true while the panel is shown, that is, while hidden is false; canBack relies on
     * this meaning.
     */
    public boolean isHiddenState() {
        return !hidden;
    }

    /**
     * Runs once, from the first qualifying bind in GiftAdapter. It posts RoomGiftInitOkEvent
     * before the panel becomes visible off-screen.
     */
    private void showLayout() {
        if (initSent) {
            return;
        }
        initSent = true;
        EventBus.getDefault().post(new RoomGiftInitOkEvent());
        // The panel has no height yet, so an earlier hide only moves it to 0: stop that and park it below the screen's height
        rootView.animate().cancel();
        rootView.setTranslationY(DisplayUtil.getDisplayMetrics(getContext()).heightPixels);
        rootView.setVisibility(View.VISIBLE);
    }

    /** A one-row panel is short: it pushes the room's icons and chat up; a two-row one covers them. */
    public boolean isPushUpMode() {
        return displayMode == SHOW_MODE_ONE;
    }

    /** Back hides the shown panel and is taken (false); true when the panel was not shown. */
    public boolean canBack() {
        if (isHiddenState()) {
            hide();
            return false;
        }
        return true;
    }

    /**
     * Hides the panel if it is shown. hide passes the full height to animateTo, which sets hidden,
     * so the result is true in both branches.
     */
    public boolean ensureShown() {
        if (!hidden) {
            hide();
        }
        return hidden;
    }

    /**
     * Moves the panel without animation and without touching hidden; only animateTo updates that
     * flag.
     */
    public void setRootTranslationY(float y) {
        rootView.setTranslationY(y);
    }

    /**
     * Height of the inflated panel; it is 0 until the panel has been laid out.
     */
    public int getViewHeight() {
        return rootView.getHeight();
    }

    /**
     * Starts the slide and updates state at once, not when the animation ends. A target of 0
     * counts as shown. A target of at least the panel height counts as hidden, clears the default
     * target and closes the receiver, count and number popups. Targets in between leave hidden as
     * it was.
     */
    public void animateTo(float translationY, long time) {
        rootView.animate().translationY(translationY).setDuration(time);
        if (translationY == 0) {
            hidden = false;
            loadBagList();
        }

        if (translationY >= getViewHeight()) {
            hidden = true;
            setTarget(null, null);
            if (receiverSelectLayout != null && receiverSelectLayout.getVisibility() == View.VISIBLE) {
                receiverSelectLayout.setVisibility(View.INVISIBLE);
            }
            if (scrollLayout != null && scrollLayout.getVisibility() == View.VISIBLE) {
                scrollLayout.setVisibility(View.INVISIBLE);
            }
            if (numInputLayout != null && numInputLayout.getVisibility() == View.VISIBLE) {
                numInputLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void hide() {
        animateTo(getViewHeight(), 150);//隐藏
    }

    /**
     * Replaces the receiver list while keeping ticks: each new entry whose userid matches an old
     * one copies its isSelected. It does nothing until initReceiverList has created the list,
     * which happens only in layouts with a receiver list.
     */
    public void setReceivers(ArrayList<GiftReceUser> receivers1) {
        if (receivers == null) {
            return;
        }
        if (!ListUtil.isEmptyOrNull(receivers) && !ListUtil.isEmptyOrNull(receivers1)) {
            for (GiftReceUser user : receivers) {
                for (GiftReceUser remoteUser : receivers1) {
                    if (user.userid.equals(remoteUser.userid)) {
                        remoteUser.isSelected = user.isSelected;
                        break;
                    }
                }
            }
        }
        // The list is cleared and refilled in place because receiverAdapter holds this same list
        // object.
        receivers.clear();
        if (!ListUtil.isEmptyOrNull(receivers1)) {
            receivers.addAll(receivers1);
        }
        if (receiverAdapter != null) {
            receiverAdapter.notifyDataSetChanged();
        }
        refreshReceiverState();
    }

    /**
     * Derives the label, select-all state, hasTargetUser and singleReceiverSelected from the
     * ticks. The label shows the first ticked receiver, or toName when none is ticked. Example:
     * with receivers 2 and 4 of 5 ticked, the label shows receiver 2, and both select-all and
     * single are off.
     */
    private void refreshReceiverState() {
        if (ListUtil.isEmptyOrNull(receivers)) {
            allReceiversSelected = false;
            selectAllLayout.setSelected(allReceiversSelected);
            setTempToInfo(toName);
            hasTargetUser = false;
        } else {
            int selectedCount = 0;
            GiftReceUser user = null;
            for (GiftReceUser u1 : receivers) {
                if (u1.isSelected) {
                    selectedCount++;
                    if (user == null) {
                        user = u1;
                    }
                }
            }
            allReceiversSelected = selectedCount == receivers.size();
            selectAllLayout.setSelected(allReceiversSelected);
            if (user != null) {
                setTempToInfo(user.nickname);
                hasTargetUser = true;
            } else {
                setTempToInfo(toName);
                hasTargetUser = false;
            }
            if (selectedCount == 1) {
                singleReceiverSelected = true;
            } else {
                singleReceiverSelected = false;
            }
            // The bag's count-all and send-all controls apply only when exactly one receiver is
            // ticked.
            updateBagVisibility(selectedCount == 1);
        }
        refreshSendButton();
    }

    /**
     * Dispatches by view id. Every branch returns except giftplusRL and plus_1, which fall through
     * to the combo send after the if chain.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.giftplusRL || i == R.id.plus_1) {
            // 连送：走下方的发送流程
        } else if (i == R.id.plus_10) {
            // Stores the count for the next combo tap and replays a plus_1 click. That click
            // re-enters onClick and takes the combo path with pendingCount set.
            pendingCount = 10;
            plus1RL.callOnClick();
            return;
        } else if (i == R.id.plus_30) {
            pendingCount = 30;
            plus1RL.callOnClick();
            return;
        } else if (i == R.id.plus_50) {
            pendingCount = 50;
            plus1RL.callOnClick();
            return;
        } else if (i == R.id.plus_100) {
            pendingCount = 100;
            plus1RL.callOnClick();
            return;
        } else if (i == R.id.tv_sendgift) {
            // First send of a gift from the send button. refreshSendButton enables this button
            // only when bag stock covers the count times the ticked receivers.
            if (sendListener != null) {
                Gift gift = getSelectedGift();
                if (gift != null) {
                    // A TuYa gift goes to its own listener method and skips the normal send and
                    // the countdown.
                    if (gift.isTuYaGift() && tuYaEnabled) {
                        sendListener.sendTuYaGift(gift, toId, toName, receivers);
                        return;
                    }
                    boolean sent = false;

                    // Each ticked receiver gets its own send, and any ticked receiver cancels the
                    // fallback to the default target below.
                    if (!ListUtil.isEmptyOrNull(receivers)) {
                        for (GiftReceUser user : receivers) {
                            if (user.isSelected) {
                                sent = true;
                                if (gift.isRmbGift()) {
                                    sendListener.sendRmbGift(user.userid, user.nickname, gift.id, gift.getPrice());
                                } else {
                                    // A fresh send restarts the combo total at the chosen count,
                                    // so clickCount equals giftCount here.
                                    sentCount = sendCount;
                                    sendListener.sendGift(gift, user.userid, user.nickname, sendCount, sentCount);
                                    startCountdown();
                                    if (gift.isBagGift()) {
                                        // Bag stock is reduced locally for each receiver. Example:
                                        // 5 items, count 2, one receiver leaves 3, which is still
                                        // enough. A second send leaves 1, which is below 2, so
                                        // sending is disabled and the countdown stopped.
                                        gift.itemnum -= sendCount;
                                        if (gift.itemnum < sendCount) {
                                            disableSend();
                                            stopCountdown();
                                        }
                                        afterSendBag(gift);
                                    }
                                }
                            }
                        }
                    }
                    // With no receiver ticked, the gift goes to toId/toName only if rmbAllowed is
                    // set.
                    if (!sent) {
                        if (rmbAllowed) {
                            if (gift.isRmbGift()) {
                                sendListener.sendRmbGift(toId, toName, gift.id, gift.getPrice());
                            } else {
                                sentCount = sendCount;
                                sendListener.sendGift(gift, toId, toName, sendCount, sentCount);
                                startCountdown();
                                if (gift.isBagGift()) {
                                    gift.itemnum -= sendCount;
                                    if (gift.itemnum < sendCount) {
                                        disableSend();
                                        stopCountdown();
                                    }
                                    afterSendBag(gift);
                                }
                            }
                        }
                    }
                }
            }
            return;
        } else if (i == R.id.chargeLL) {
            // 充值
            if (activity != null) {
                Intent intent = new Intent();
                // Starts the BALANCEACTIVITY route. Nothing happens until init has supplied the
                // activity.
                ActivityRouter.of("BALANCEACTIVITY").start(activity, intent);
            }
            return;
        } else if (i == R.id.countLL) {
            // Opens the count picker. Tapping its backdrop (scrollRL) closes it, and so does
            // picking a count, through setSendCount.
            scrollLayout.setVisibility(View.VISIBLE);
            return;
        } else if (i == R.id.scrollRL) {
            scrollLayout.setVisibility(View.INVISIBLE);
            return;
        } else if (i == R.id.tv_count_1) {
            stopCountdown();
            selectCount(1);
            return;
        } else if (i == R.id.tv_count_5) {
            stopCountdown();
            selectCount(5);
            return;
        } else if (i == R.id.tv_count_9) {
            stopCountdown();
            selectCount(9);
            return;
        } else if (i == R.id.tv_count_10) {
            stopCountdown();
            selectCount(10);
            return;
        } else if (i == R.id.tv_count_19) {
            stopCountdown();
            selectCount(19);
            return;
        } else if (i == R.id.tv_count_13) {
            stopCountdown();
            selectCount(13);
            return;
        } else if (i == R.id.tv_count_14) {
            stopCountdown();
            selectCount(14);
            return;
        } else if (i == R.id.tv_count_20) {
            stopCountdown();
            selectCount(20);
            return;
        } else if (i == R.id.tv_count_59) {
            stopCountdown();
            selectCount(59);
            return;
        } else if (i == R.id.tv_count_99) {
            stopCountdown();
            selectCount(99);
            return;
        } else if (i == R.id.tv_count_100) {
            stopCountdown();
            selectCount(100);
            return;
        } else if (i == R.id.tv_count_520) {
            stopCountdown();
            selectCount(520);
            return;
        } else if (i == R.id.tv_count_888) {
            stopCountdown();
            selectCount(888);
            return;
        } else if (i == R.id.tv_count_999) {
            stopCountdown();
            selectCount(999);
            return;
        } else if (i == R.id.tv_count_1314) {
            stopCountdown();
            selectCount(1314);
            return;
        } else if (i == R.id.tv_count_3344) {
            stopCountdown();
            selectCount(3344);
            return;
        } else if (i == R.id.tv_count_all) {
            stopCountdown();
            // Uses the selected bag gift's whole stock as the count and shows the button's own
            // text instead of the number. With no bag gift selected, the count becomes 0.
            setSendCount(getSingleBagGiftCount(), countAllText.getText().toString());
            return;
        } else if (i == R.id.tv_count_input) {
            stopCountdown();
            // Opens the number pad and shows the current input as clamped by refreshInputNum.
            numInputLayout.setVisibility(View.VISIBLE);
            refreshInputNum();
            return;
        } else if (i == R.id.receiverLL) {
            showReceiverSelect();
            return;
        } else if (i == R.id.receiverselectRL) {
            receiverSelectLayout.setVisibility(View.INVISIBLE);
            return;
        } else if (i == R.id.rece_sel_allLL) {
            selectAllReceivers();
            return;
        } else if (i == R.id.iv_input_back) {
            deleteInputDigit();
            return;
        } else if (i == R.id.tv_input_ok) {
            numInputLayout.setVisibility(View.INVISIBLE);
            // An empty input leaves the count unchanged. Otherwise the typed number, already
            // clamped by refreshInputNum, becomes the count.
            if (StringUtil.isEmptyOrNull(inputNum)) {
                return;
            }
            selectCount(Integer.valueOf(inputNum));
            return;
        } else if (i == R.id.tv_input_0) {
            appendInputDigit(0);
            return;
        } else if (i == R.id.tv_input_1) {
            appendInputDigit(1);
            return;
        } else if (i == R.id.tv_input_2) {
            appendInputDigit(2);
            return;
        } else if (i == R.id.tv_input_3) {
            appendInputDigit(3);
            return;
        } else if (i == R.id.tv_input_4) {
            appendInputDigit(4);
            return;
        } else if (i == R.id.tv_input_5) {
            appendInputDigit(5);
            return;
        } else if (i == R.id.tv_input_6) {
            appendInputDigit(6);
            return;
        } else if (i == R.id.tv_input_7) {
            appendInputDigit(7);
            return;
        } else if (i == R.id.tv_input_8) {
            appendInputDigit(8);
            return;
        } else if (i == R.id.tv_input_9) {
            appendInputDigit(9);
            return;
        } else if (i == R.id.tv_send_all) {
            sendAllBagGifts();
            return;
        } else if (i == R.id.tv_bag) {
            selectBagCate();
            return;
        } else {
            return;
        }
        // Combo ("continuous send") path. It is reached for giftplusRL and plus_1, and the
        // plus_10/30/50/100 buttons reach it through plus1RL.callOnClick() with pendingCount set.
        // pendingCount overrides sendCount for this one tap and is cleared after it, so later
        // combo taps go back to sendCount.
        if (sendListener != null) {
            // Combo tap. For each ticked receiver it sends temp, advances sentCount and reduces
            // bag stock. With no receiver ticked, it falls back to the default target as the first
            // send does.
            Gift gift = getSelectedGift();
            if (gift != null) {
                boolean sent = false;
                if (!ListUtil.isEmptyOrNull(receivers)) {
                    boolean calculated = false;
                    for (GiftReceUser user : receivers) {
                        if (user.isSelected) {
                            if (gift.isRmbGift()) {
                                sendListener.sendRmbGift(user.userid, user.nickname, gift.id, gift.getPrice());
                            } else {
                                int temp = sendCount;
                                if (pendingCount != 0) {
                                    temp = pendingCount;
                                }
                                // Too little stock for this tap: the loop stops and sent is set,
                                // so the default-target fallback is skipped as well. Receivers
                                // later in the list get nothing.
                                if (gift.isBagGift() && gift.itemnum < temp) {
                                    sent = true;
                                    break;
                                }
                                // The total grows once per tap, not once per receiver. With
                                // sendCount 1 after a first send, a plus_10 tap to three receivers
                                // sends 10 to each, all with clickCount 11.
                                if (!calculated) {
                                    calculated = true;
                                    sentCount += temp;
                                }
                                sendListener.sendGift(gift, user.userid, user.nickname, temp, sentCount);
                                startCountdown();
                                if (gift.isBagGift()) {
                                    gift.itemnum -= temp;
                                    if (gift.itemnum < temp) {
                                        disableSend();
                                        stopCountdown();
                                    }
                                    afterSendBag(gift);
                                }
                            }
                            sent = true;
                        }
                    }
                }
                // When no receiver was ticked, pendingCount is left for the fallback branch, which
                // clears it there.
                if (sent) {
                    pendingCount = 0;
                }
                if (!sent) {
                    if (rmbAllowed) {
                        if (gift.isRmbGift()) {
                            sendListener.sendRmbGift(toId, toName, gift.id, gift.getPrice());
                        } else {
                            int temp = sendCount;
                            if (pendingCount != 0) {
                                temp = pendingCount;
                            }
                            pendingCount = 0;
                            sentCount += temp;
                            sendListener.sendGift(gift, toId, toName, temp, sentCount);
                            startCountdown();
                            if (gift.isBagGift()) {
                                gift.itemnum -= temp;
                                if (gift.itemnum < temp) {
                                    disableSend();
                                    stopCountdown();
                                }
                                afterSendBag(gift);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans allGifts, not just the visible list, skipping padding nulls. It returns the last
     * selected entry, or null when none is selected.
     */
    private Gift getSelectedGift() {
        Gift selectedGift = null;
        for (Gift gift : allGifts) {
            if (gift != null && gift.selected) {
                selectedGift = gift;
            }
        }
        return selectedGift;
    }

    /**
     * Stock of the selected gift when it is a bag gift, else 0; the long stock is cast to int.
     */
    private int getSingleBagGiftCount() {
        Gift gift = getSelectedGift();
        if (gift != null && gift.isBagGift()) {
            return (int) gift.itemnum;
        }
        return 0;
    }

    public String getToId() {
        return toId;
    }

    // 连击倒计时：3秒内每100毫秒通知一次剩余时间
    private class CountdownTask implements Runnable {

        /**
         * Runs on the executor thread and only posts events; all view changes happen in
         * onTimeChange on the main thread.
         */
        @Override
        public void run() {
            long currentMS = DateUtil.getCurrentMS();
            long dur = currentMS - countdownStartMs;
            // Milliseconds left in the 3000 ms window. Once the window has passed, the task stops
            // its own executor.
            dur = 3000 - dur;
            if (dur < 0) {
                stopCountdown();
                return;
            }
            // Shown in tenths of a second: 1250 ms elapsed leaves 1750, which shows as 17.
            int progress = (int) (dur / 100);
            timeData.time = String.valueOf(progress);
            timeData.tag = 2;
            EventBus.getDefault().post(timeData);
        }
    }

    /**
     * Tag 0 swaps the send button for the combo button. The executor is created only while none
     * exists, so repeated sends just move countdownStartMs forward and restart the 3 s window.
     */
    private void startCountdown() {
        timeData.tag = 0;
        EventBus.getDefault().post(timeData);
        if (countdownExecutor == null) {
            countdownExecutor = Executors.newSingleThreadScheduledExecutor();
            countdownExecutor.scheduleAtFixedRate(new CountdownTask(), 100, 100, TimeUnit.MILLISECONDS);
        }
        countdownStartMs = DateUtil.getCurrentMS();
    }

    /**
     * shutdownNow also cancels the scheduled task. Nulling the field lets startCountdown make a
     * new executor, and tag 1 restores the send button.
     */
    private void stopCountdown() {
        if (countdownExecutor != null) {
            countdownExecutor.shutdown();
            countdownExecutor.shutdownNow();
            countdownExecutor = null;
        }
        timeData.tag = 1;
        EventBus.getDefault().post(timeData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChange(TimeData data) {
        if (data.tag == 2) {
            if (giftPlusText != null) {
                giftPlusText.setText(data.time);
            }
            if (giftPlusZText != null) {
                giftPlusZText.setText(data.time);
            }
        } else if (data.tag == 0) {
            if (giftPlusRL != null) {
                giftPlusRL.setVisibility(View.VISIBLE);
            }
            hideSend();
        } else if (data.tag == 1) {
            if (giftPlusRL != null) {
                giftPlusRL.setVisibility(View.INVISIBLE);
            }
            if (plusNewRL != null) {
                plusNewRL.setVisibility(View.INVISIBLE);
            }
            showSendButton();
        }
    }

    /**
     * Builds the receivers from the room's own user and the MicStatusInfo users; see
     * rebuildReceivers.
     */
    public void setRoomReceivers(RoomInfo roomInfo, ArrayList<MicStatusInfo.User> users) {
        String userid = roomInfo.userid;
        String nickname = roomInfo.nickname;
        String update_avatar_time = roomInfo.update_avatar_time;
        rebuildReceivers(userid, nickname, update_avatar_time, users);
    }

    /**
     * Ascending by weight, computed by subtracting the two ints.
     */
    private class ReceiverWeightComparator implements Comparator<GiftReceUser> {
        @Override
        public int compare(GiftReceUser o1, GiftReceUser o2) {
            return o1.weight - o2.weight;
        }
    }

    /**
     * Only layouts with a receiver list get the shared receivers list and its adapter. Other
     * layouts keep receivers null, so setReceivers does nothing there and getReceiverCount reports
     * 1.
     */
    private void initReceiverList() {
        if (receiverList != null) {
            if (receivers == null) {
                receivers = new ArrayList<>();
            }
            if (receiverAdapter == null) {
                receiverAdapter = new ReceiverAdapter(getContext(), receivers);
            }
            if (displayMode == SHOW_MODE_ONE) {
                receiverList.setLayoutManager(new AutoMeasureLinearLayoutManager(getContext()));
            } else {
                receiverList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            }
            receiverList.setAdapter(receiverAdapter);
        }
    }

    /**
     * Sets the default target used when nobody is ticked, then ticks exactly the listed receivers
     * whose userid equals id. Any exception from that loop is caught and ignored.
     */
    public void setTarget(String id, String name) {
        toId = id;
        toName = name;
        if (receiverNameText != null) {
            setTempToInfo(toName);
        }
        try {
            if (!ListUtil.isEmptyOrNull(receivers)) {
                for (GiftReceUser user : receivers) {
                    if (user != null) {
                        user.isSelected = toId.equals(user.userid);
                    }
                }
                if (receiverAdapter != null) {
                    receiverAdapter.notifyDataSetChanged();
                }
                refreshReceiverState();
            }
        } catch (Exception e) {
        }
    }

    private void setTempToInfo(String nickname) {
        if (receiverNameText != null) {
            receiverNameText.setText(nickname);
        }
    }

    /**
     * Builds a fresh receiver list: the room's user first, with the Gift_txt_fangzhu role text,
     * then the MicStatusInfo users other than that user, sorted by weight. setReceivers then
     * carries existing ticks over by userid.
     */
    private void rebuildReceivers(String roomUserid, String nickname, String update_avatar_time, ArrayList<MicStatusInfo.User> users) {
        ArrayList<GiftReceUser> userList = new ArrayList<>();
        if (!ListUtil.isEmptyOrNull(users)) {
            for (MicStatusInfo.User u : users) {
                // An empty seat (no userid) is not a receiver
                if (u != null && !StringUtil.isEmptyOrNull(u.userid) && !u.userid.equals(roomUserid)) {
                    GiftReceUser u1 = new GiftReceUser();
                    u1.userid = u.userid;
                    u1.nickname = u.nickname;
                    u1.role = u.microle;
                    u1.update_avatar_time = u.update_avatar_time;
                    userList.add(u1);
                }
            }
            // Sorting happens before the room's user is inserted, so that user always stays at
            // index 0.
            Collections.sort(userList, new ReceiverWeightComparator());
        }
        GiftReceUser user = new GiftReceUser();
        user.userid = roomUserid;
        user.update_avatar_time = update_avatar_time;
        user.nickname = nickname;
        user.role = getResources().getString(R.string.Gift_txt_fangzhu);
        userList.add(0, user);
        setReceivers(userList);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * Called each time animateTo targets 0. The response goes to BagListCallback, while
     * onBagListLoaded is the entry point that passes bag data to updateBagGifts.
     */
    private void loadBagList() {
        if (!bagEnabled) {
            return;
        }
        Downloader.get(App.getApp()).request(ApiHostConfig.host + "v5/user/backpack/list?", null, new BagListCallback(this));
    }

    /**
     * Requests the WanNengHui amount only while that balance is shown, only for logintype "5", and
     * only when a token is stored. The response goes to AmountCallback.
     */
    public void loadWanNengHuiAmount() {
        if (!wanNengHuiVisible) {
            return;
        }
        UserCache userCache = UserCache.getInstance().getCache();
        if (!"5".equals(userCache.logintype)) {
            return;
        }
        String wannenghuitoken = userCache.wannenghuitoken;
        if (StringUtil.isEmptyOrNull(wannenghuitoken)) {
            return;
        }
        RequestParam params = new Downloader.Params();
        params.add("token", wannenghuitoken);
        Downloader.get(App.getApp()).request("https://points-service.example/api/get_amount?", params, new AmountCallback(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWanNengHuiPoint(WanNengHuiPointData data) {
        if (wanNengHuiVisible) {
            wannenghuiText.setText(data.amount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(NotifyUserData data) {
        UserCache userCache = data.userCache;
        moneyText.setText(userCache.balance);
        hongbaoText.setText(userCache.balance2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBagChange(BagData bagData) {
        if (pendingBagGift != null && pendingBagGift.isBagGift()) {
            pendingBagGift.selected = false;
            lastSelectedIndex = 0;
            disableSend();
            pendingBagGift = null;
            stopCountdown();
        }
        refreshGiftList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSendAllEnableEvent(CheckSendAllEnableEvent event) {
        if (event == null) {
            return;
        }
        if (sendAllText != null) {
            updateBagVisibility(event.checkHasBagGift);
        }
    }

    // ==================== "全部"和"背包"按钮功能实现 ====================

    private void updateBagVisibility(boolean selectedStatus) {
        // Shows the count-all option and enables send-all only when asked to and the displayed
        // list holds at least one bag gift. With an empty or null list, both are off.
        if (sendAllText == null && countAllText == null) {
            return;
        }
        boolean select = selectedStatus;
        if (select) {
            if (!ListUtil.isEmptyOrNull(displayGifts)) {
                select = false;
                for (Gift gift : displayGifts) {
                    if (gift != null && gift.isBagGift()) {
                        select = true;
                        break;
                    }
                }
            } else {
                select = false;
            }
        }
        if (countAllText != null) {
            if (select) {
                countAllText.setVisibility(VISIBLE);
            } else {
                countAllText.setVisibility(GONE);
            }
        }
        if (sendAllText != null) {
            if (select) {
                sendAllText.setEnabled(true);
            } else {
                sendAllText.setEnabled(false);
            }
        }
    }

    /**
     * Sets the count and labels it with showNum when given, or with the number otherwise. It also
     * closes the count picker and rechecks whether sending is allowed.
     */
    private void setSendCount(int count, String showNum) {
        sendCount = count;
        if (StringUtil.isEmptyOrNull(showNum)) {
            selectedCountText.setText(String.valueOf(sendCount));
        } else {
            selectedCountText.setText(String.valueOf(showNum));
        }
        scrollLayout.setVisibility(View.INVISIBLE);
        refreshSendButton();
    }

    private void selectCount(int count) {
        setSendCount(count, null);
    }

    private void refreshInputNum() {
        // Normalises the typed number to at most the selected bag gift's stock and at most 99999.
        // Example: 45 typed with 30 in stock becomes 30. Capping at five digits also keeps the
        // next appended digit within int range for Integer.valueOf.
        if (!StringUtil.isEmptyOrNull(inputNum)) {
            int inNum = Integer.valueOf(inputNum);
            if (pendingBagGift != null && pendingBagGift.isBagGift()) {
                if (inNum > pendingBagGift.itemnum) {
                    inNum = (int) pendingBagGift.itemnum;
                }
            }
            if (inNum > 99999) {
                inNum = 99999;
            }
            inputNum = String.valueOf(inNum);

        }
        inputNumText.setText(inputNum);
    }

    // 输入框输入内容显示
    private String inputNum;

    /**
     * A null input becomes empty; otherwise the last digit is dropped, and an empty string stays
     * empty.
     */
    private void deleteInputDigit() {
        if (inputNum == null) {
            inputNum = "";
        } else if (inputNum.length() > 0) {
            inputNum = inputNum.substring(0, inputNum.length() - 1);
        }
        refreshInputNum();
    }

    /**
     * A lone "0" is replaced rather than extended, so typing 0 then 5 gives "5", not "05".
     */
    private void appendInputDigit(int digit) {
        if (inputNum == null) {
            inputNum = "";
        }
        if (inputNum.equals("0")) {
            inputNum = "";
        }
        inputNum = inputNum + digit;
        refreshInputNum();
    }

    /**
     * Reads the custom attributes by index within R.styleable.RoomGiftRL: 0 rmbAllowed, 1
     * layoutType, 2 scrollEnabled, 3 tuYaEnabled, 4 displayMode. The defaults are layout 1, mode 1
     * and true.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoomGiftRL, defStyleAttr, 0);
        layoutType = ta.getInteger(1, 1);
        displayMode = ta.getInteger(4, 1);
        scrollEnabled = ta.getBoolean(2, true);
        tuYaEnabled = ta.getBoolean(3, true);
        rmbAllowed = ta.getBoolean(0, true);
        ta.recycle();
    }

    /**
     * Call once after construction and before use. It registers for EventBus events, builds the
     * category list and adapters, wires the pager and lays out the gift pages. release must be
     * paired with it to unregister.
     */
    public void init(BaseActivity activity) {
        EventBus.getDefault().register(this);
        this.activity = activity;
        if (configCache == null) {
            configCache = ConfigCache.getCache(App.getApp());
        }
        if (configCache.needGiftCate()) {
            // Cached categories are used when present; whichever list results, its first category
            // starts selected.
            cateItems = GiftCache.getCateCache(App.getApp());
            if (cateItems == null || cateItems.size() == 0) {
                // 没有分类缓存时，只建一个"全部"分类
                cateItems = new ArrayList<>();
                GiftCateItem allItem = new GiftCateItem();
                allItem.catename = getResources().getString(R.string.Gift_txt_7);
                allItem.giftcateid = ALL_CATE_ID;
                cateItems.add(allItem);
            }
            cateItems.get(0).selected = true;
            // Bag placement: mode one appends a bag tab, and mode two without a bag button puts it
            // first so its pages lead the list. Mode two with a bag button adds no tab;
            // buildGiftList appends a temporary bag category instead.
            if (bagEnabled) {
                GiftCateItem bagItem = new GiftCateItem();
                bagItem.catename = getResources().getString(R.string.Gift_txt_8);
                bagItem.giftcateid = BAG_CATE_ID;
                if (displayMode == SHOW_MODE_ONE) {
                    cateItems.add(bagItem);
                } else {
                    if (bagText == null) {
                        cateItems.add(0, bagItem);
                    }
                }
            }
            cateAdapter = new CateAdapter(getContext(), cateItems);
            cateList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            cateList.setAdapter(cateAdapter);
        } else {
            cateItems = new ArrayList<GiftCateItem>();
            GiftCateItem allItem = new GiftCateItem();
            allItem.catename = getResources().getString(R.string.Gift_txt_7);
            allItem.giftcateid = ALL_CATE_ID;
            allItem.selected = true;
            cateItems.add(allItem);
        }
        displayGifts = new ArrayList<>();
        allGifts = GiftCache.getGiftCache(App.getApp());
        // Sending starts disabled unless a cached gift is already marked selected.
        if (getSelectedGift() == null) {
            disableSend();
        }

        UserCache userCache = UserCache.getInstance().getCache();
        moneyText.setText(userCache.balance);

        giftPlusRL.setVisibility(View.INVISIBLE);
        if (plusNewRL != null) {
            plusNewRL.setVisibility(View.INVISIBLE);
        }
        showSendButton();

        // The grid uses columnCount spans and scrolls horizontally; mode one fixes its height to
        // columnCount cells.
        giftAdapter = new GiftAdapter(getContext(), displayGifts);
        giftList.setLayoutManager(new GridLayoutManager(getContext(), columnCount, GridLayoutManager.HORIZONTAL, false));
        giftList.setAdapter(giftAdapter);
        if (displayMode == SHOW_MODE_ONE) {
            giftList.getLayoutParams().height = giftItemWidth * columnCount;
        }
        // PagingScrollHelper is attached to the grid and reports page changes through
        // RoomGiftPageListener.
        pagingHelper = new PagingScrollHelper();
        pagingHelper.setUpRecycleView(giftList);
        pagingHelper.setOnPageChangeListener(new RoomGiftPageListener(this));

        buildGiftList();
    }

    /**
     * 重建礼物列表二维数组
     */
    private void buildGiftList() {
        // Rebuilds displayGifts from allGifts, category by category, and records each category's
        // page range. currentPage is reset because the page dots are rebuilt.
        currentPage = -1;
        displayGifts.clear();   //当前显示的礼物列表，清空
        // With a bag button, the bag category is added only for this pass, on a copy, and removed
        // again afterwards.
        ArrayList<GiftCateItem> cateItems1 = withBagCate(cateItems);    //处理背包柜台

        int startindex = 0;
        for (int i = 0; i < cateItems1.size(); i++) {
            GiftCateItem cate = cateItems1.get(i);
            ArrayList<Gift> giftsTemp = new ArrayList<>();
            for (int j = 0; j < allGifts.size(); j++) {
                Gift gift = allGifts.get(j);
                if (layoutType == MODE_CHAT) {
                    if (gift.isHongBao(hongBaoName)) {
                        continue;
                    }
                }
                // The "all" category takes every listable gift, and a gift with no category id
                // shows up in every category.
                if (ALL_CATE_ID.equals(cate.giftcateid) || StringUtil.isEmptyOrNull(gift.giftcateid)) {       // 全部分类或礼物未设分类
                    if (gift.canShowInList()) {
                        giftsTemp.add(gift);
                    }
                } else {
                    if (gift.giftcateid.equals(cate.giftcateid) && gift.canShowInList()) {   // 属于当前分类的礼物
                        giftsTemp.add(gift);
                    }
                }
            }

            // Normal categories are padded to whole pages. 11 gifts get 5 nulls for 2 pages, 16
            // gifts get none, and an empty category gets a full page of 8 nulls so it still has
            // one page. The bag is padded to bagPageCount pages instead.
            int count = giftsTemp.size();
            int a = count % PAGE_SIZE;
            if (cate.isBagGift()) {     //背包礼物
                int pageCount = bagPageCount;       //背包页数有几页
                int totalCount = pageCount * PAGE_SIZE;    //背包页数*8 总数据大小
                while (giftsTemp.size() < totalCount) {
                    giftsTemp.add(null);
                }
                lastBagPageCount = pageCount;
            } else {
                for (int k = 0; k < PAGE_SIZE - a; k++) {
                    // 补足一页
                    if (a > 0 || count == 0) {
                        giftsTemp.add(null);
                    }
                }
            }
            // Interleaves the two halves of each page. With PAGE_SIZE / columnCount equal to 4,
            // display positions take source indices 0,4,1,5,2,6,3,7, so source 0 to 3 fill the
            // even positions and 4 to 7 the odd ones.
            int size = giftsTemp.size();
            // 处理一下数组，改变顺序
            for (int k = 0; k < size; k++) {
                int c = k % PAGE_SIZE;
                if (c == 0) {
                    displayGifts.add(giftsTemp.get(k));
                } else if (c == 1) {
                    // For c = 1 the cell comes from 4 + k - 1. For example, k = 9 on the second
                    // page takes source index 12, the first cell of that page's second half.
                    displayGifts.add(giftsTemp.get(PAGE_SIZE / columnCount + k - 1));
                } else if (c == 2) {
                    displayGifts.add(giftsTemp.get(k - 1));
                } else if (c == 3) {
                    displayGifts.add(giftsTemp.get(PAGE_SIZE / columnCount + k - 2));
                } else if (c == 4) {
                    displayGifts.add(giftsTemp.get(k - 2));
                } else if (c == 5) {
                    displayGifts.add(giftsTemp.get(PAGE_SIZE / columnCount + k - 3));
                } else if (c == 6) {
                    displayGifts.add(giftsTemp.get(k - 3));
                } else if (c == 7) {
                    displayGifts.add(giftsTemp.get(PAGE_SIZE / columnCount + k - 4));
                } else if (c == 8) {
                    displayGifts.add(giftsTemp.get(k - 4));
                } else if (c == 9) {
                    displayGifts.add(giftsTemp.get(PAGE_SIZE / columnCount + k - 5));
                }
            }
            // bagGifts keeps the padded bag list in source order; the other temporary lists are
            // cleared.
            if (cate.isBagGift()) {
                bagGifts = giftsTemp;
            } else {
                giftsTemp.clear();
            }
            // Page ranges continue from the previous category: an "all" category of 16 cells takes
            // pages 0 to 1, and a following one of 8 cells takes page 2.
            int pageCount = size / PAGE_SIZE;
            cate.startindex = startindex;
            cate.endindex = cate.startindex + pageCount - 1;
            startindex = cate.endindex + 1;
            if (bagText != null) {
                //循环结束时即为最后的背包柜台
                bagCate = cate;
            }
        }
        // The adapter is notified only after the whole list is built, and then the selected
        // category is scrolled to.
        removeBagCate(cateItems1);      //删除背包柜台
        giftAdapter.notifyDataSetChanged();     //刷新列表
        scrollToCate();
    }

    /**
     * 移除背包分类
     *
     * @param cateItems
     */
    private void removeBagCate(ArrayList<GiftCateItem> cateItems) {
        // Without a bag button, withBagCate returned the same list object. Clearing this.cateItems
        // below would then also empty the source, and the early return avoids that.
        if (bagText == null) {
            // 没有显示背包，不需要删除背包
            return;
        }
        // Only a trailing bag category is removed, which is the one withBagCate appended.
        int last = cateItems.size() - 1;
        if (cateItems.size() > 0 && cateItems.get(last).isBagGift()) {
            cateItems.remove(last);
        }
        // The categories, now carrying their page ranges, are copied back into the list that
        // cateAdapter holds.
        this.cateItems.clear();
        this.cateItems.addAll(cateItems);
    }

    /**
     * 加入背包分类
     *
     * @param cateItems
     * @return
     */
    private ArrayList<GiftCateItem> withBagCate(final ArrayList<GiftCateItem> cateItems) {
        // Returns a copy with a bag category appended, so cateItems itself stays unchanged during
        // the pass.
        if (bagText == null) {
            // 没有显示背包，不需要显示背包
            return cateItems;
        }
        ArrayList<GiftCateItem> temp = new ArrayList<>();
        temp.addAll(cateItems);
        GiftCateItem bagItem = new GiftCateItem();
        bagItem.catename = getResources().getString(R.string.Gift_txt_8);
        bagItem.giftcateid = BAG_CATE_ID;
        temp.add(bagItem);
        return temp;
    }


    private void refreshGiftList() {
        // When the bag page count changes with the bag block at the head, every category after it
        // shifts by the difference. Index 0 keeps its start page because it is treated as the
        // block the bag pages grow into. With the bag at the tail, only the bag category's end
        // page moves.
        if (lastBagPageCount != bagPageCount) {
            for (int i = 0; i < cateItems.size(); i++) {
                GiftCateItem cate = cateItems.get(i);
                if (bagText == null && displayMode != SHOW_MODE_ONE) {
                    if (i != 0) {
                        // Example: the bag grows from 1 to 2 pages at the head. Index 0 then spans
                        // pages 0 to 1, and a category that was on page 1 moves to page 2.
                        cate.startindex += bagPageCount - lastBagPageCount;
                    }
                    cate.endindex += bagPageCount - lastBagPageCount;
                } else if (cate.isBagGift()) {
                    cate.endindex += bagPageCount - lastBagPageCount;
                }
            }
            lastBagPageCount = bagPageCount;
            giftAdapter.notifyDataSetChanged();
            scrollToCate();
        } else {
            // With an unchanged page count only the bag cells are rebound. With 40 cells and one
            // bag page at the tail, that is positions 32 to 39; with the bag at the head,
            // positions 0 to 7. Mode two with a bag button rebinds nothing here.
            if (displayMode == SHOW_MODE_ONE) {
                giftAdapter.notifyItemRangeChanged(displayGifts.size() - bagPageCount * PAGE_SIZE, bagPageCount * PAGE_SIZE);
            } else {
                if (bagText == null) {
                    giftAdapter.notifyItemRangeChanged(0, bagPageCount * PAGE_SIZE);
                }
            }
        }
    }

    private void scrollToCate() {
        // Moves the grid to the selected category's first page and syncs the pager and page dots.
        // With no category selected, as when the bag button is active, nothing moves.
        GiftCateItem cate = null;
        for (GiftCateItem cate1 : cateItems) {
            if (cate1.selected) {
                cate = cate1;
                break;
            }
        }
        if (cate == null) {
            return;
        }
        // A normal category is selected, so the bag button is turned off.
        if (bagText != null) {
            bagText.setSelected(false);
            bagSelected = false;

            int position = cate.startindex * PAGE_SIZE;
            if (position < 0) {
                position = 0;
            }
            giftList.scrollToPositionWithOffset(position, 0);
        } else {
            giftList.scrollToPositionWithOffset(cate.startindex * PAGE_SIZE, 0);
        }
        // The pager is given the category's first page as both its start page and its current page
        // before the dots are rebuilt.
        pagingHelper.setStartPageIndex(cate.startindex);
        pagingHelper.setPageIndex(cate.startindex);
        onPageChanged(cate.startindex);
    }

    /**
     * One pulse animation is shared by all gift cells, and selectedGiftIcon is the icon it
     * currently animates; release cancels them.
     */
    private AnimatorSet giftAnimatorSet;
    private ImageView selectedGiftIcon;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ReceiverAdapter receiverAdapter;

    private CateAdapter cateAdapter;

    private GiftAdapter giftAdapter;

    /**
     * Number of spans in the horizontal gift grid; PAGE_SIZE / columnCount gives 4 cells per span
     * on each page.
     */
    private int columnCount = 2;
    private int giftItemWidth;

    /**
     * The receiver picker opens only when there is at least one receiver.
     */
    private void showReceiverSelect() {
        if (!ListUtil.isEmptyOrNull(receivers)) {
            receiverSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    private void afterSendBag(Gift gift) {
        // Once a bag gift runs out, the bag is rebuilt from local stock so the empty slot
        // disappears. In either case the bag cells are refreshed afterwards.
        if (gift.itemnum <= 0) {
            updateBagGifts(null, true);
        }
        refreshGiftList();
    }

    /**
     * 背包数据加载完成后刷新背包
     */
    static void onBagListLoaded(RoomGiftRL giftRL, ArrayList<BagGiftData> bagGiftDatas, boolean calculate) {
        // Entry point for loaded bag data. With calculate true, the given list is ignored and the
        // bag is rebuilt from bagGifts.
        giftRL.updateBagGifts(bagGiftDatas, calculate);
    }

    /**
     * 在服务器更新背包后，手动刷新背包
     *
     * @param bagGiftDatas
     * @param calculate    是否根据现有背包礼物重新计算
     */
    private void updateBagGifts(ArrayList<BagGiftData> bagGiftDatas, boolean calculate) {
        // Replaces the bag block in allGifts and displayGifts. The old block of lastBagPageCount
        // pages is cut out at the head or the tail, and stray bag entries are swept from allGifts.
        // The new data is then padded to whole pages, reordered as in buildGiftList and spliced
        // back in at the same end.
        int bagSize = 0;
        if (bagGiftDatas != null) {
            bagSize = bagGiftDatas.size();
        }
        if (calculate) {
            if (bagGifts == null) {
                return;
            }
            bagGiftDatas = new ArrayList<>();
            // Reads bagGifts with a stride of columnCount, skipping nulls and emptied gifts. After
            // an earlier update, bagGifts holds display order; on one page that is
            // 0,4,1,5,2,6,3,7, which the stride reads back as 0,1,2,3 then 4,5,6,7.
            for (int i = 0; i < columnCount; i++) {
                for (int j = i; j < bagGifts.size(); j += columnCount) {
                    Gift gift = bagGifts.get(j);
                    if (gift == null) {
                        continue;
                    }
                    if (gift.itemnum <= 0) {
                        continue;
                    }
                    BagGiftData bagData = new BagGiftData();
                    bagData.item = gift;
                    bagData.item_num = String.valueOf(gift.itemnum);
                    bagGiftDatas.add(bagData);
                }
            }
            bagSize = bagGiftDatas.size();
        }
        // Created on first use, so it can be refilled below.
        if (bagGifts == null) {
            bagGifts = new ArrayList<>();
        }
        // Removes the old bag block by position. It cuts from the head when bag pages lead (mode
        // two without a bag button) and from the tail otherwise, for the lastBagPageCount pages
        // the lists were built with.
        for (int i = 0; i < lastBagPageCount * PAGE_SIZE; i++) {
            Gift gift = null;
            if (bagText == null && displayMode != SHOW_MODE_ONE) {
                if (removeFromCache) {
                    gift = allGifts.remove(0);
                }
                displayGifts.remove(0);
            } else {
                if (removeFromCache) {
                    gift = allGifts.remove(allGifts.size() - 1);
                }
                displayGifts.remove(displayGifts.size() - 1);
            }
            if (gift != null && gift.selected) {
                String id = gift.id;
            }
        }
        // Drops padding nulls, and any gift stamped with the bag category, from anywhere in
        // allGifts.
        for (int i = allGifts.size() - 1; i >= 0; i--) {
            Gift gift = allGifts.get(i);
            if (gift == null || BAG_CATE_ID.equals(gift.giftcateid)) {
                allGifts.remove(i);
            }
        }
        bagGifts.clear();

        // At least one page even when empty: 0 items give 1 page, 8 give 1, and 9 give 2 with 7
        // null fillers.
        bagPageCount = (int) Math.ceil(bagSize / (double) PAGE_SIZE);
        if (bagPageCount == 0) {
            bagPageCount = 1;
        }
        for (int i = bagSize; i < bagPageCount * PAGE_SIZE; i++) {
            bagGiftDatas.add(null);
        }
        // 处理一下数组，改变顺序
        int bagGiftCount = bagGiftDatas.size();
        for (int k = 0; k < bagGiftCount; k++) {
            int c = k % PAGE_SIZE;
            BagGiftData data = null;
            if (c == 0) {
                data = bagGiftDatas.get(k);
            } else if (c == 1) {
                data = bagGiftDatas.get(PAGE_SIZE / columnCount + k - 1);
            } else if (c == 2) {
                data = bagGiftDatas.get(k - 1);
            } else if (c == 3) {
                data = bagGiftDatas.get(PAGE_SIZE / columnCount + k - 2);
            } else if (c == 4) {
                data = bagGiftDatas.get(k - 2);
            } else if (c == 5) {
                data = bagGiftDatas.get(PAGE_SIZE / columnCount + k - 3);
            } else if (c == 6) {
                data = bagGiftDatas.get(k - 3);
            } else if (c == 7) {
                data = bagGiftDatas.get(PAGE_SIZE / columnCount + k - 4);
            } else if (c == 8) {
                data = bagGiftDatas.get(k - 4);
            } else if (c == 9) {
                data = bagGiftDatas.get(PAGE_SIZE / columnCount + k - 5);
            }

            if (data != null) {
                // Stock is parsed from item_num, and the gift is stamped with the bag category so
                // category filtering and the sweep above recognise it.
                data.item.itemnum = Long.valueOf(data.item_num);
                data.item.giftcateid = BAG_CATE_ID;
                bagGifts.add(data.item);
            } else {
                bagGifts.add(null);
            }
        }

        // Bag pages go back at the same end they were cut from.
        if (bagText == null && displayMode != SHOW_MODE_ONE) {
            // 将背包礼物插入到列表开头
            allGifts.addAll(0, bagGifts);
            displayGifts.addAll(0, bagGifts);
        } else {
            allGifts.addAll(bagGifts);
            displayGifts.addAll(bagGifts);
        }

        // Posts whether the send-all control may be enabled: true if it already was, or if exactly
        // one receiver is ticked. onCheckSendAllEnableEvent then also checks that bag gifts are
        // present.
        if (sendAllText != null) {
            if (sendAllText.isEnabled() || singleReceiverSelected) {
                CheckSendAllEnableEvent event = new CheckSendAllEnableEvent();
                event.checkHasBagGift = true;
                EventBus.getDefault().post(event);
            } else {
                CheckSendAllEnableEvent event = new CheckSendAllEnableEvent();
                event.checkHasBagGift = false;
                EventBus.getDefault().post(event);
            }
        }
    }

    private void sendAllBagGifts() {
        // Sends every bag gift in the displayed list, each with its whole stock, to the first
        // ticked receiver only. Nothing happens without a listener or a ticked receiver.
        if (sendListener == null) {
            return;
        }
        if (ListUtil.isEmptyOrNull(receivers)) {
            return;
        }
        GiftReceUser selectedUser = null;
        for (GiftReceUser user : receivers) {
            if (user.isSelected) {
                selectedUser = user;
                break;
            }
        }
        if (selectedUser == null) {
            return;
        }
        if (ListUtil.isEmptyOrNull(displayGifts)) {
            return;
        }
        // The bag gifts are collected first because afterSendBag can rebuild displayGifts during
        // the sends, which would break iteration over that list.
        ArrayList<Gift> giftList = new ArrayList<>();
        for (Gift gift : displayGifts) {
            if (gift != null && gift.isBagGift()) {
                giftList.add(gift);
            }
        }
        for (Gift gift : giftList) {
            if (gift != null) {
                // Count and combo total are both the full stock. The stock is then zeroed, so
                // afterSendBag rebuilds the bag without this gift.
                sendListener.sendGift(gift, selectedUser.userid, selectedUser.nickname, (int) gift.itemnum, (int) gift.itemnum);
                gift.itemnum -= (int) gift.itemnum;
                afterSendBag(gift);
            }
        }
    }

    /**
     * 禁用送礼按钮
     */
    private void disableSend() {
        // In mode two, the count selector's selected state mirrors whether sending is enabled.
        sendGiftText.setEnabled(false);
        if (displayMode == SHOW_MODE_TWO) {
            countLayout.setSelected(false);
        }
    }

    /**
     * 启用送礼按钮
     */
    private void enableSend() {
        // With rmbAllowed a selected gift is enough, since an unticked send falls back to the
        // default target. Otherwise a ticked receiver is needed as well.
        boolean enable = true;
        if (rmbAllowed) {
            enable = pendingBagGift != null;
        } else {
            enable = hasTargetUser && pendingBagGift != null;
        }
        sendGiftText.setEnabled(enable);
        if (displayMode == SHOW_MODE_TWO) {
            countLayout.setSelected(enable);
        }
    }

    /**
     * 隐藏送礼按钮
     */
    private void hideSend() {
        // Mode two hides the count selector along with the send button while the combo button is
        // up.
        sendGiftText.setVisibility(View.INVISIBLE);
        if (displayMode == SHOW_MODE_TWO) {
            countLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示送礼按钮
     */
    private void showSendButton() {
        sendGiftText.setVisibility(View.VISIBLE);
        if (displayMode == SHOW_MODE_TWO) {
            countLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counterpart of init. It stops the countdown executor, drops the cached tab listeners,
     * unregisters from EventBus and cancels the pulse animation.
     */
    public void release() {
        if (countdownExecutor != null) {
            countdownExecutor.shutdown(); // 关闭线程池
            countdownExecutor.shutdownNow(); // 取消所有任务
        }
        clearCateListeners();
        EventBus.getDefault().unregister(this);
        if (giftAnimatorSet != null) {
            giftAnimatorSet.cancel();
        }
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
    }

    /**
     * Takes an absolute page number. The selected category's first cell decides which balance
     * panels show; it then builds one dot per page of that category and lights the dot for this
     * page.
     */
    final void onPageChanged(int page) {

        GiftCateItem cate = null;
        for (GiftCateItem cate1 : cateItems) {
            if (cate1.selected) {
                cate = cate1;
                break;
            }
        }
        if (cate == null) {
            return;
        }
        // After reordering, display position startindex * 8 holds the category's first gift in
        // source order. A padding cell leaves the balance panels unchanged, and a missing index is
        // caught.
        int realPosition = cate.startindex * PAGE_SIZE;
        Gift gift = null;
        try {
            gift = displayGifts.get(realPosition);
            if (gift != null) {
                if (gift.isBalance2Gift()) {
                    hongBaoLayout.setVisibility(View.VISIBLE);
                } else {
                    hongBaoLayout.setVisibility(View.GONE);
                }

                if (gift.isBalance3Gift()) {
                    wanNengHuiVisible = true;
                    wanNengHuiLayout.setVisibility(View.VISIBLE);
                    loadWanNengHuiAmount();
                } else {
                    wanNengHuiVisible = false;
                    wanNengHuiLayout.setVisibility(View.GONE);
                }
                if (gift.isBalance3Gift() || gift.isBalance2Gift()) {
                    balanceLayout.setVisibility(View.GONE);
                } else {
                    balanceLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
        currentPage = -1;
        giftIndicatorLayout.removeAllViews();
        // Example: a category on pages 3 to 5 gets three dots, and page 4 lights dot 1.
        int count = cate.endindex - cate.startindex + 1;
        indicatorViews = new View[count];
        int size = DisplayUtil.dip2px(6.0f, getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = 5;
        params.rightMargin = 5;

        for (int i = 0; i < count; i++) {
            View indicator = new View(getContext());
            indicator.setBackgroundResource(R.drawable.shape_indicator_no_roomgift);
            giftIndicatorLayout.addView(indicator, params);
            indicatorViews[i] = indicator;
        }

        // Page number relative to the category's first page.
        realPosition = page - cate.startindex;
        setGiftPage(realPosition);

        updateBagButtons(cate);
    }

    /**
     * 根据页码选中对应的分类
     */
    final void selectCateByPage(int page) {
        // Maps a page back to its category and selects that tab without moving the grid. With a
        // bag button, any page from the bag's first page onward selects the bag button instead.
        if (bagText != null) {
            if (page >= bagCate.startindex) {
                selectBagCate();
                return;
            }
            bagText.setSelected(false);
            bagSelected = false;
        }
        // Falls back to the first category when no range contains the page.
        int cateIndex = 0;
        for (int i = 0; i < cateItems.size(); i++) {
            GiftCateItem cate = cateItems.get(i);
            if (cate.selected) {
                cate.selected = false;
            }
            if (cate.startindex <= page && cate.endindex >= page) {
                cateIndex = i;
            }
        }
        cateItems.get(cateIndex).selected = true;
        if (cateAdapter != null) {
            cateAdapter.notifyDataSetChanged();
        }
        int position = cateIndex - 2;
        if (position < 0) {
            position = 0;
        }
        if (configCache == null) {
            configCache = ConfigCache.getCache(App.getApp());
        }
        if (configCache.needGiftCate()) {
            cateList.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * The count-all and send-all controls are shown only on bag pages.
     */
    private void updateBagButtons(GiftCateItem cate) {
        if (countAllText != null) {     //有全部按钮时
            if (cate.isBagGift()) {
                countAllText.setVisibility(VISIBLE);
            } else {
                countAllText.setVisibility(GONE);
            }
        }

        if (sendAllText != null) {
            if (cate.isBagGift()) {
                sendAllText.setVisibility(VISIBLE);
            } else {
                sendAllText.setVisibility(GONE);
            }
        }
    }

    /**
     * Unlights the previous dot if it is still in range and lights the new one; the chat layout
     * uses its own lit drawable. An out-of-range position lights no dot but is still stored in
     * currentPage.
     */
    private void setGiftPage(int realPosition) {
        int count = indicatorViews.length;
        if (currentPage != -1 && currentPage < count) {
            indicatorViews[currentPage].setBackgroundResource(R.drawable.shape_indicator_no_roomgift);
        }
        if (count != 0 && realPosition < count) {
            if (layoutType == MODE_CHAT) {
                indicatorViews[realPosition].setBackgroundResource(R.drawable.shape_indicator_on);
            } else {
                indicatorViews[realPosition].setBackgroundResource(R.drawable.shape_indicator_on_roomgift);
            }
        }
        currentPage = realPosition;
    }

    /**
     * A bag gift stays sendable only while its stock covers count times ticked receivers. For
     * example, 5 items with count 2 and 3 receivers needs 6, so sending is disabled. With zero
     * receivers ticked, the gift goes to the default target, which counts as one.
     */
    private void refreshSendButton() {
        boolean enable = true;
        if (pendingBagGift != null && pendingBagGift.isBagGift()) {
            if (pendingBagGift.itemnum < sendCount * getReceiverCount()) {
                enable = false;
            }
        }
        if (enable) {
            enableSend();
        } else {
            disableSend();
        }
    }

    /**
     * A null receivers list counts as one receiver (the default target). An empty list counts as
     * one too, as does a list with none ticked.
     */
    private int getReceiverCount() {
        if (receivers == null) {
            return 1;
        }
        int count = 0;
        for (GiftReceUser user : receivers) {
            if (user != null && user.isSelected) {
                count++;
            }
        }
        return count == 0 ? 1 : count;
    }

    /**
     * Toggles all ticks together and sets the select-all icon to match. With no receivers, only
     * the refresh runs.
     */
    private void selectAllReceivers() {
        if (!ListUtil.isEmptyOrNull(receivers)) {
            allReceiversSelected = !allReceiversSelected;
            selectAllLayout.setSelected(allReceiversSelected);
            if (allReceiversSelected) {
                if (selectAllIcon != null) {
                    selectAllIcon.setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gift_rece_sel_on));
                }
            } else {
                if (selectAllIcon != null) {
                    selectAllIcon.setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gift_rece_sel_no));
                }
            }
            for (GiftReceUser user : receivers) {
                user.isSelected = allReceiversSelected;
            }
        }
        if (receiverAdapter != null) {
            receiverAdapter.notifyDataSetChanged();
        }
        refreshReceiverState();
    }

    /**
     * Activates the bag button. Every tab is unselected, so scrollToCate and onPageChanged find no
     * category and return early, and the grid and pager jump to the bag's first page. It needs a
     * layout with a bag button.
     */
    private void selectBagCate() {
        bagSelected = true;
        bagText.setSelected(true);
        for (int i = 0; i < cateItems.size(); i++) {
            GiftCateItem cate = cateItems.get(i);
            if (cate.selected) {
                cate.selected = false;
            }
        }
        cateAdapter.notifyDataSetChanged();
        int position = bagCate.startindex * PAGE_SIZE;
        pagingHelper.setStartPageIndex(bagCate.startindex);
        pagingHelper.setPageIndex(bagCate.startindex);
        if (position < 0) {
            position = 0;
        }
        giftList.scrollToPositionWithOffset(position, 0);
    }

}
