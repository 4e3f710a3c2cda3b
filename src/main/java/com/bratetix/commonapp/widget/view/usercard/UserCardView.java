/*
 * Shows a slide-up profile card for one user in a room and routes its taps either to a
 * host-supplied listener or to other screens. The host sets the target ids, room flags, admin data
 * and activity, then calls show(). show() inflates the layout on first use, registers for EventBus
 * events, decides which buttons are visible and asks UserInfoLoader and GiftLoader for data.
 * Results arrive as EventBus events, which are matched against userId or userNumber before
 * refreshUserInfo and showGiftList redraw the card. hide() animates the card away, and release()
 * clears the target and unregisters from the bus.
 */
package com.bratetix.commonapp.widget.view.usercard;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.module.room.extra.pk.PKLevelData;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.module.user.gift.UserGiftAdapter;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.pk.PKLevelInfo;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuImgView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用戶資料卡
 */
public class UserCardView extends RelativeLayout implements View.OnClickListener {

    /**
     * Created lazily by whichever of openChat, reportUser, unfollow or loadUserInfo runs first,
     * then reused by all of them.
     */
    private UserInfoLoader userOperator;
    /**
     * Stays null until a matching OtherUserData event arrives; the follow, at, private chat, gift,
     * manage and contact handlers do nothing while it is null.
     */
    private User user;
    /**
     * Host screen used for toasts, routing and the loaders' application context; it must be set
     * before show().
     */
    private BaseActivity activity;

    private ImageView closeIcon;
    private GiftLoader giftLoader;
    private TextView followTextView;// 关注
    private ImageView followStatusIcon;
    private TextView attaText;// 标注
    private TextView privateText;// 私聊
    private TextView guanliText;// 管理
    private TextView jubaoText;// 举报
    private RelativeLayout cardView;
    /**
     * Never reassigned in this class, so every constructor only hides the view and inflation is
     * deferred to the first show() through ensureInitialized().
     */
    private boolean startHidden = true;

    /**
     * Both flags are recomputed in refreshUserInfo and passed unchanged to onManageClick.
     */
    private boolean isBlack;// 当前查看的用户是否是黑名单级别
    private boolean isNoPlay;// 当前查看的用户是否禁止播放

    private LinearLayout attaLayout;
    private LinearLayout privateLayout;
    /**
     * userId, roomNumber and userNumber identify whom to load; loadUserInfo prefers userId, which
     * may be filled in from the response when only userNumber was given.
     */
    private String userId;
    /**
     * Compared with the logged-in user's usernumber in updateButtons to tell whether the viewer
     * hosts this room; it is also passed to the queries and to the add-tag screen.
     */
    private String roomNumber;
    private String userNumber;

    private LinearLayout contactLayout;
    private LinearLayout followLayout;
    private LinearLayout anchorLiveLayout;

    private boolean isMicUser;// 是连麦者
    private boolean isAnchor;// 当前用户是主播
    /**
     * Room admin ids; updateButtons looks for the logged-in userid here, alongside the selfAdmin
     * flag.
     */
    private ArrayList<String> admins;
    private boolean selfAdmin = false;//当前自己是否是管理员

    private UserCardListener listener;

    /**
     * Milliseconds used by both the show and the hide animation.
     */
    private long animDuration = 250;
    /**
     * Built once by getHideListener and reused by every hide().
     */
    private Animator.AnimatorListener hideListener;
    private boolean isAudioRoom;

    private View rootView;
    private AvatarView avatarView;

    private TextView nameText;

    private GenderView genderView;
    private TextView levelText;
    private TextView anchorLevelText;
    private TextView fanNumText;
    private TextView favNumText;

    private TextView haomaText;
    private TextView haomaPreText;
    private TextView placeText;

    private LinearLayout option1Layout;

    private SummaryView summaryView;

    private TextView myGiftNumText;
    private MyRecyclerView giftRecycler;

    private UserGiftAdapter giftAdapter;
    private ArrayList<Gift> gifts;
    /**
     * Pixel width of one gift cell (width divided by giftSpanCount), also used as the recycler
     * height; it reaches the adapter only when the adapter is first created.
     */
    private int giftItemWidth;
    private static final int DEFAULT_GIFT_SPAN = 3;
    /**
     * Three cells across by default; for example, a measured width of 900 px gives 300 px cells.
     */
    private int giftSpanCount = DEFAULT_GIFT_SPAN;

    /**
     * Both labels are read from resources in initViews; refreshUserInfo picks followText when the
     * user is followed and unfollowText otherwise.
     */
    private String unfollowText;
    private String followText;

    private ImageView giftMoreIcon;
    private GuiZuImgView guiZuView;
    private TextView xingzuoText;
    private TextView heightWeightText;
    private TextView emotionText;

    /**
     * Clears the target and the loaded user; because user becomes null, refreshUserInfo only
     * reruns updateButtons, and the old text fields keep their content until the next load.
     */
    private void resetState() {
        this.userId = null;
        this.roomNumber = null;
        this.userNumber = null;
        this.user = null;
        this.refreshUserInfo();
    }

    /**
     * The setters only store values; they take effect when show() runs updateButtons and
     * loadUserInfo, so they must be called before show().
     */
    public void setUserNumber(String usernumber) {
        this.userNumber = usernumber;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    /**
     * Gives the manage button for audience members even when admins lacks the logged-in id.
     */
    public void setSelfAdmin(boolean selfadmin) {
        this.selfAdmin = selfadmin;
    }


    public void setRoomNumber(String roomnumber) {
        this.roomNumber = roomnumber;
    }


    /**
     * 设置所查看的用户是否是当前房间的主播
     */
    public void setIsAnchor(boolean isanchor) {
        this.isAnchor = isanchor;
    }


    /**
     * 设置当前查看用户卡片的用户是否是麦上的用户
     */
    public void setIsMicUser(boolean isMicUser) {
        this.isMicUser = isMicUser;
    }

    /**
     * Only matters when the viewer hosts the room and the target is not a mic user: in that case
     * an audio room hides contactLayout.
     */
    public void setIsAudioRoom(boolean isaudioroom) {
        this.isAudioRoom = isaudioroom;
    }


    /**
     * Builds the loader with the app context but hands activity to startChat, so setActivity must
     * have run.
     */
    private void openChat() {
        if (userOperator == null) {
            userOperator = new UserInfoLoader(App.getApp());
        }
        userOperator.startChat(activity, userId);
    }

    /**
     * With startHidden true, each constructor only makes the view invisible; the branch that
     * inflates at once is not taken.
     */
    public UserCardView(Context context) {
        super(context);
        if (startHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    public UserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (startHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    public UserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (startHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (startHidden) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    /**
     * Inflates the card, sizes it, binds the child views and click listeners, and loads fixed
     * strings. ensureInitialized calls it only while rootView is null, and rootView is set on the
     * first line here.
     */
    private void initViews() {
        // Inflating with attachToRoot false and then calling addView keeps the layout params that
        // the next lines resize.
        rootView = cardView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card_1, this, false);
        addView(cardView);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // Card height is the screen height divided by 1.8, truncated; a 1920 px screen gives 1066
        // px.
        layoutParams.height = (int) (DisplayUtil.getScreenHeight(getContext()) / 1.8f);
        cardView.setLayoutParams(layoutParams);

        // Only reached with startHidden false, where the constructor has not already hidden the
        // view.
        if (!startHidden) {
            setVisibility(INVISIBLE);
        }
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        followTextView = (TextView) findViewById(R.id.tv_follow);
        followStatusIcon = (ImageView) findViewById(R.id.iv_follow_status);
        followLayout = (LinearLayout) findViewById(R.id.followLL);
        attaText = (TextView) findViewById(R.id.tv_atta);
        attaLayout = (LinearLayout) findViewById(R.id.attaLL);
        privateText = (TextView) findViewById(R.id.tv_private);
        privateLayout = (LinearLayout) findViewById(R.id.privateLL);
        guanliText = (TextView) findViewById(R.id.tv_guanli);
        jubaoText = (TextView) findViewById(R.id.tv_jubao);

        avatarView = (AvatarView) findViewById(R.id.avatarView);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderView = (GenderView) findViewById(R.id.iv_gender);
        levelText = (TextView) findViewById(R.id.tv_level);
        anchorLevelText = (TextView) findViewById(R.id.tv_anchor_level);
        favNumText = (TextView) findViewById(R.id.tv_favnum);
        fanNumText = (TextView) findViewById(R.id.tv_fannum);
        haomaText = (TextView) findViewById(R.id.tv_haoma);
        haomaPreText = (TextView) findViewById(R.id.tv_haomapre);
        placeText = (TextView) findViewById(R.id.tv_place);
        option1Layout = (LinearLayout) findViewById(R.id.option1LL);
        anchorLiveLayout = (LinearLayout) findViewById(R.id.anchor_live_LL);

        summaryView = (SummaryView) findViewById(R.id.tv_sumary);

        myGiftNumText = (TextView) findViewById(R.id.tv_my_gift_num);
        giftRecycler = (MyRecyclerView) findViewById(R.id.rv_ugfitlist);

        guiZuView = (GuiZuImgView) findViewById(R.id.iv_guizu);
        xingzuoText = (TextView) findViewById(R.id.tv_xingzuo);
        heightWeightText = (TextView) findViewById(R.id.tv_height_weight);
        emotionText = (TextView) findViewById(R.id.tv_emotion);
        giftMoreIcon = (ImageView) findViewById(R.id.iv_gift_more);
        contactLayout = (LinearLayout) findViewById(R.id.contactLL);

        // The outer view listens too; taps on it fall through to the default branch of onClick and
        // hide the card.
        setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        followTextView.setOnClickListener(this);
        attaText.setOnClickListener(this);
        privateText.setOnClickListener(this);
        guanliText.setOnClickListener(this);
        jubaoText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // These rows may be absent from the layout, so they are wired only when found;
        // contactLayout is null-checked the same way wherever it is used.
        if (followLayout != null) {
            followLayout.setOnClickListener(this);
        }
        if (privateLayout != null) {
            privateLayout.setOnClickListener(this);
        }
        if (attaLayout != null) {
            attaLayout.setOnClickListener(this);
        }

        giftMoreIcon.setOnClickListener(this);
        findViewById(R.id.giftLL).setOnClickListener(this);
        if (contactLayout != null) {
            contactLayout.setOnClickListener(this);
        }

        TxtCache cache = TxtCache.getCache(App.getApp());
        // The prefix label is a string resource formatted with usernumber_name from TxtCache.
        haomaPreText.setText(String.format(getResources().getString(R.string.user_haoma_pre), cache.usernumber_name));
        followText = getResources().getString(R.string.UserCard_txt_1);
        unfollowText = getResources().getString(R.string.UserCard_txt_2);
    }


    /**
     * 注意只更新赠送的礼物
     */
    public void showGiftList(int count, ArrayList<Gift> gift, int width) {
        // width is normally the recycler's current width; each cell is width / giftSpanCount wide,
        // and the list scrolls horizontally.
        ViewGroup.LayoutParams layoutParams = giftRecycler.getLayoutParams();
        // A width of zero or less means the recycler is not laid out yet, so the same count and
        // list go to ShowGiftListTask, posted 250 ms later, instead of sizing the cells to zero.
        if (width <= 0) {
            // 延迟进行，因为recycler可能还未显示导致宽度为0
            postDelayed(new ShowGiftListTask(this, count, gift), 250);
            return;
        }
        // For an empty or null list, the count text shows 0 whatever count was passed, and the
        // recycler is hidden.
        if (ListUtil.isEmptyOrNull(gift)) {
            layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.userinfo_giftlist_title_h);
            myGiftNumText.setText(String.format(getContext().getString(R.string.UserCard_txt_12), 0));
            giftRecycler.setVisibility(GONE);
        } else {
            myGiftNumText.setText(String.format(getContext().getString(R.string.UserCard_txt_12), count));
            // For example, a width of 900 with the default span of 3 gives 300 px cells and a 300
            // px tall recycler.
            giftItemWidth = width / giftSpanCount;
            ViewGroup.LayoutParams layoutParams1 = giftRecycler.getLayoutParams();
            layoutParams1.height = giftItemWidth;
            giftRecycler.setLayoutParams(layoutParams1);
            layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.userinfo_giftlist_title_h) + giftItemWidth;
            giftRecycler.setVisibility(VISIBLE);
        }
        // The adapter keeps a reference to gifts, so the list is refilled in place and
        // notifyDataSetChanged redraws it.
        initGiftList();

        gifts.clear();
        if (!ListUtil.isEmptyOrNull(gift)) {
            gifts.addAll(gift);
        }
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is created once, so it keeps the giftItemWidth of the first sized call; later
     * widths don't change its item size.
     */
    private void initGiftList() {
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        if (giftAdapter == null) {
            giftAdapter = new UserGiftAdapter(getContext(), gifts);
            giftAdapter.setActivity(activity);
            giftAdapter.setItemSize(giftItemWidth);
            // 0: 横向排列
            giftRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            giftRecycler.setAdapter(giftAdapter);
        }
    }

    /**
     * Delivered on the main thread while the card is registered by show(). It ignores results for
     * other users, and all results while no userId is known yet (for example, before an
     * OtherUserData response resolved it from userNumber).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftListResult(UserGiftPhotoData data) {
        if (StringUtil.isEmptyOrNull(userId)) {
            return;
        }
        if (!userId.equals(data.userid)) {
            return;
        }
        showGiftList(data.count, data.gifts, giftRecycler.getWidth());
    }

    /**
     * data.userid is the receiver of equals, so a card with a null userId simply doesn't match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollowChange(FollowUserData data) {
        if (!data.userid.equals(userId)) {
            return;
        }
        user.is_follow = data.isfollow;
        refreshUserInfo();
        // Only an unfollow of the viewed anchor is reported to the listener; follows and other
        // unfollows just redraw.
        if (!user.isFollow() && isAnchor) {
            //如果是主播并且取消关注，发送取关消息
            if (listener != null) {
                listener.onUnfollowAnchor(userId);
            }
        }
    }

    /**
     * Matches on userid when the response carries one; otherwise it falls back to usernumber and
     * adopts the returned user's id as userId, so later gift and follow events, which match on
     * userId, reach this card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        if (!StringUtil.isEmptyOrNull(data.userid)) {
            if (data.userid.equals(userId)) {
                this.user = data.user;
                refreshUserInfo();
            }
        } else if (!StringUtil.isEmptyOrNull(data.usernumber) && data.usernumber.equals(userNumber)) {
            this.user = data.user;
            this.userId = user.id;
            refreshUserInfo();
        }
    }

    /**
     * Accepts the event when its userid equals userId or, lacking a userid, when its roomnumber
     * equals userNumber. A non-empty level then selects showPkLevelImage with level_img, and
     * anything else selects hidePkLevel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(PKLevelData data) {
        PKLevelInfo pkLevelInfo = data.pkLevelInfo;
        boolean right = false;
        if (!StringUtil.isEmptyOrNull(data.userid)) {
            if (data.userid.equals(userId)) {
                right = true;
            }
        } else if (!StringUtil.isEmptyOrNull(data.roomnumber) && data.roomnumber.equals(userNumber)) {
            right = true;
        }
        if (!right) {
            return;
        }
        if (pkLevelInfo != null && !StringUtil.isEmptyOrNull(pkLevelInfo.level)) {
            showPkLevelImage(pkLevelInfo.level_img);
        } else {
            hidePkLevel();
        }
    }

    private void showPkLevelImage(String pkImgUrl) {

    }

    private void hidePkLevel() {

    }

    @Override
    public void onClick(View v) {
        // The logged-in user is read from UserCache on each click and drives the self checks for
        // follow and private chat.
        UserCache cache = UserCache.getInstance().getCache();
        switch (v.getId()) {
            case R.id.iv_close:
                hide();
                break;
            case R.id.tv_follow:
            case R.id.followLL:
                // The self check comes before the null user check, so following oneself is refused
                // with a toast even before profile data loads.
                if (cache.userid.equals(userId)) {
                    activity.showToast(getResources().getString(R.string.User_tip_followself));
                    return;
                }
                if (user == null) {
                    return;
                }
                // "1" means followed; unfollow goes through the loader, and the card waits for a
                // FollowUserData event before changing state.
                if ("1".equals(user.is_follow)) {
                    unfollow();
                } else {
                    boolean isconfim = isAnchor;
                    // The follow path is optimistic: it marks is_follow "1" and redraws before
                    // handing the request to the listener; without a listener nothing changes.
                    if (listener != null) {
                        user.is_follow = "1";
                        refreshUserInfo();
                        listener.onFollowClick(userId, user.haoma, user.nickname);
                    }
                }


                break;
            case R.id.tv_atta:
            case R.id.attaLL:
                // This and the following listener actions hide the card after the callback and do
                // nothing while user is not loaded.
                if (listener != null) {
                    if (user != null) {
                        listener.onAtClick(userId, user.nickname);
                        hide();
                    }
                }
                break;
            case R.id.tv_private:
            case R.id.privateLL:
                if (cache.userid.equals(userId)) {
                    activity.showToast(getResources().getString(R.string.private_self_tip));
                    return;
                }
                if (listener != null) {
                    if (user != null) {
                        listener.onPrivateChatClick(userId, user.nickname);
                        hide();
                    }
                }
                break;
            case R.id.tv_gift:
            case R.id.giftLL:
                if (listener != null) {
                    if (user != null) {
                        listener.onGiftClick(userId, user.nickname);
                        hide();
                    }
                }
                break;
            case R.id.tv_guanli:
                if (listener != null) {
                    if (user != null) {
                        listener.onManageClick(userId, isBlack, isNoPlay);
                        hide();
                    }
                }
                break;
            case R.id.tv_jubao:
                reportUser();
                break;
            case R.id.iv_give_money:
                openGiftPage(user.haoma);
                break;
            // Opens the user info route with USERID and ISFROMROOM true; a known userId is
            // required.
            case R.id.avatarView:
            case R.id.tv_home:
            case R.id.homeLL:
                if (StringUtil.isEmptyOrNull(userId)) {
                    return;
                }
                Intent user_intent = new Intent();
                user_intent.putExtra("USERID", userId);
                user_intent.putExtra("ISFROMROOM", true);
                ActivityRouter.of("USERINFOACTIVITY").start(activity, user_intent);
                break;
            // These two actions key on userNumber rather than userId.
            case R.id.tv_xiamai:
                if (listener != null) {
                    if (!StringUtil.isEmptyOrNull(userNumber)) {
                        listener.onXiaMaiClick(userNumber);
                        hide();
                    }
                }
                break;
            case R.id.tv_mute:
                if (listener != null) {
                    if (!StringUtil.isEmptyOrNull(userNumber)) {
                        listener.onMuteClick(userNumber);
                        hide();
                    }
                }
                break;
            case R.id.contactLL:
                if (listener != null) {
                    if (user != null) {
                        listener.onContactClick(userId, user.haoma);
                        hide();
                    }
                }
                break;
            case R.id.addBiaoQianView:
                Intent addBiaoQian_intent = new Intent();
                addBiaoQian_intent.putExtra("ROOMNUMBER", roomNumber);
                ActivityRouter.of("ADDYINXIANGACTIVITY").start(activity, addBiaoQian_intent);
                break;
            case R.id.iv_gift_more:
                Intent giftlist_intent = new Intent();
                giftlist_intent.putExtra("USERID", userId);
                ActivityRouter.of("USERGIFTLISTACTIVITY").start(activity, giftlist_intent);
                break;
            // Any other id, including the outer view, hides the card.
            default:
                hide();
                break;
        }
    }

    /**
     * Builds the page address from the API host plus a fixed path, lets UrlParams add the session
     * token, then appends platform and roomnumber parameters and opens it in the web route.
     */
    private void openGiftPage(String haoma) {
        Intent intent = new Intent();
        StringBuilder sb = new StringBuilder();
        sb.append(ApiHostConfig.host);
        sb.append("iumobile/h5/present.php?");
        String tokenUrl = UrlParams.appendToken(sb.toString(), UserCache.getInstance().token);
        intent.putExtra("URL", tokenUrl + "&platform=android&roomnumber=" + haoma);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }


    /**
     * With no user loaded, only button visibility is refreshed; otherwise every profile field is
     * rewritten from user, while buttons keep the state show() gave them.
     */
    private void refreshUserInfo() {
        if (user == null) {
            updateButtons();
        } else {
            // black_level "2" and is_no_play "1" set the flags later handed to onManageClick.
            isBlack = "2".equals(user.black_level);
            isNoPlay = "1".equals(user.is_no_play);
            // The avatar address combines the user id with update_avatar_time.
            avatarView.setAvatarUrl(ApiHostConfig.getAvatarUrl(user.id, user.update_avatar_time));
            avatarView.setGuiZuLevel(user.guizhu);
            avatarView.setVipInfo(user.vip_util, user.viplevel);
            avatarView.setLotId(user.avatar_frame);
            nameText.setText(user.nickname);
            genderView.setGender(user.gender);
            levelText.setText(String.format(getContext().getString(R.string.UserCard_txt_13), user.rank_id));
            if (anchorLevelText != null) {
                anchorLevelText.setText(String.format(getContext().getString(R.string.UserCard_txt_13), user.anchor_rank_id));
            }
            haomaText.setText(user.haoma);
            // 粉丝数
            int fans_num = user.fans_num;
            fanNumText.setText(String.valueOf(fans_num));
            // 关注数
            int focus_num = user.follow_num;
            favNumText.setText(String.valueOf(focus_num));
            // An empty or null hometown falls back to the default_location_name string.
            placeText.setText(StringUtil.isEmptyOrNull(user.hometown_city) ? getResources().getString(R.string.default_location_name) : user.hometown_city);
            if (summaryView != null) {
                summaryView.setSummary(user.summary);
            }
            // 是否关注
            if (user.isFollow()) {
                followTextView.setText(followText);
                if (followStatusIcon != null) {
                    followStatusIcon.setImageResource(R.drawable.ic_user_card_follow);
                }
            } else {
                followTextView.setText(unfollowText);
                followStatusIcon.setImageResource(R.drawable.ic_user_card_follow);
            }
            guiZuView.setGuiZuLevel(user.guizhu);
            // The constellation, height/weight and emotion lines each fill a resource format
            // string with values from User getters.
            xingzuoText.setText(String.format(getContext().getString(R.string.UserCard_txt_15), user.getConstellation()));
            setHeightWeight(user);
            emotionText.setText(String.format(getContext().getString(R.string.UserCard_txt_17), user.getEmotion()));
        }
    }

    private void setHeightWeight(User user) {
        String h = user.getShenGao();
        String w = user.getTiZhong();
        heightWeightText.setText(String.format(getContext().getString(R.string.UserCard_txt_16), h, w));
    }

    /**
     * Decides in order: the viewer is the target, the viewer hosts the room, or another viewer,
     * who is then split by whether the target is the anchor and whether the viewer has admin
     * rights. contactLayout is shown on one path only: the viewer hosts a non-audio room and the
     * target is not a mic user. For example, a host tapping an audience member in a video room
     * sees guanliText and contactLayout but not jubaoText.
     */
    private void updateButtons() {

        // anchorLiveLayout follows isAnchor alone, whoever is viewing.
        if (anchorLiveLayout != null) {
            if (isAnchor) {
                anchorLiveLayout.setVisibility(VISIBLE);
            } else {
                anchorLiveLayout.setVisibility(GONE);
            }
        }
        UserCache cache = UserCache.getInstance().getCache();
        // A null userId compares unequal here, so an unresolved target is treated as someone else.
        if (cache.userid.equals(userId)) {//是自己
            guanliText.setVisibility(GONE);
            jubaoText.setVisibility(GONE);
            if (contactLayout != null) {
                contactLayout.setVisibility(GONE);
            }
        } else {
            if (cache.usernumber.equals(roomNumber)) {//本房间主播自己
                guanliText.setVisibility(VISIBLE);
                jubaoText.setVisibility(GONE);
                if (isMicUser) {//点击了连麦者
                    if (contactLayout != null) {
                        contactLayout.setVisibility(GONE);
                    }
                } else {
                    if (isAudioRoom) {
                        //点击了听众
                        if (contactLayout != null) {
                            contactLayout.setVisibility(GONE);
                        }
                    } else {
                        if (contactLayout != null) {
                            contactLayout.setVisibility(VISIBLE);
                        }
                    }
                }
            } else {
                if (isAnchor) {//所查看的用户是主播
                    guanliText.setVisibility(GONE);
                    jubaoText.setVisibility(VISIBLE);
                    if (contactLayout != null) {
                        contactLayout.setVisibility(GONE);
                    }
                } else {//所查看的用户是观众
                    // Admin rights come from the admins list containing the logged-in id, or from
                    // selfAdmin.
                    if ((admins != null && admins.contains(cache.userid)) || selfAdmin) {//有管理权限,看管理
                        guanliText.setVisibility(VISIBLE);
                        jubaoText.setVisibility(GONE);
                        if (contactLayout != null) {
                            contactLayout.setVisibility(GONE);
                        }
                    } else {//没有管理权限，只可以看举报
                        guanliText.setVisibility(GONE);
                        jubaoText.setVisibility(VISIBLE);
                        if (contactLayout != null) {
                            contactLayout.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }

    private void reportUser() {
        String str = "";
        if (StringUtil.isEmptyOrNull(str)) {
            if (userOperator == null) {
                userOperator = new UserInfoLoader(App.getApp());
            }
            userOperator.reportUser(activity, userId);
        } else {
            Intent intent = new Intent();
            intent.putExtra("URL", ApiHostConfig.getReportUrl(userId, UserCache.getInstance().getCache().userid));
            ActivityRouter.of("WEBACTIVITY").start(activity, intent);
        }
    }

    /**
     * Only sends the request; the visible state changes in onUserFollowChange.
     */
    private void unfollow() {
        if (userOperator == null) {
            userOperator = new UserInfoLoader(App.getApp());
        }
        userOperator.unfollowUser(activity, userId);
    }

    /**
     * Clears the target, unregisters from EventBus and hides at once without animation; the
     * setters and show() must run again to reuse the card.
     */
    final void release() {
        resetState();
        try {
            EventBus.getDefault().unregister(UserCardView.this);
        } catch (Exception e) {

        }
        setVisibility(INVISIBLE);
    }

    public void setListener(UserCardListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks with empty bodies, so a host overrides only those it needs; setListener installs
     * one, and most click actions do nothing without it.
     */
    public static class UserCardListener {
        public void onManageClick(String userid, boolean isBlack, boolean isNoPlay) {

        }

        public void onContactClick(String userid, String haoma) {

        }

        public void onMuteClick(String usernumber) {

        }

        public void onXiaMaiClick(String usernumber) {

        }

        public void onAtClick(String userid, String nickname) {

        }

        public void onFollowClick(String userid, String haoma, String nickname) {

        }

        public void onUnfollowAnchor(String userid) {

        }

        public void onPrivateChatClick(String userid, String nickname) {

        }

        public void onGiftClick(String userid, String nickname) {

        }
    }

    public void setAdmins(ArrayList<String> admins) {
        this.admins = admins;
    }

    /**
     * Prefers a lookup by userId and falls back to userNumber; with neither, nothing is requested
     * and user stays null. The loader takes activity.getApplication(), so setActivity must run
     * first.
     */
    private void loadUserInfo() {
        if (userOperator == null) {
            userOperator = new UserInfoLoader(activity.getApplication());
        }
        if (!StringUtil.isEmptyOrNull(userId)) {
            userOperator.queryUserInfo(userId, roomNumber);
        } else if (!StringUtil.isEmptyOrNull(userNumber)) {
            userOperator.queryUserInfoByNumber(userNumber, roomNumber);
        }
    }

    /**
     * Does nothing before the first initialization; otherwise the card slides down by its own
     * height while fading to half alpha, and the cached HideAnimatorListener runs at the end.
     */
    public void hide() {
        if (rootView == null) {
            return;
        }
        cardView.animate().alpha(0.5f).translationY(cardView.getHeight()).setDuration(animDuration).setListener(getHideListener());
    }

    private Animator.AnimatorListener getHideListener() {
        if (hideListener == null) {
            hideListener = new HideAnimatorListener(UserCardView.this);
        }
        return hideListener;
    }

    /**
     * Unregisters without clearing state or visibility, unlike release().
     */
    public void unregisterBus() {
        try {
            EventBus.getDefault().unregister(UserCardView.this);
        } catch (Exception e) {

        }
    }

    /**
     * The bus is registered before loadUserInfo and openGiftPanel so their result events are
     * received, and the buttons are set from the current setters before the card becomes visible.
     */
    public void show() {
        ensureInitialized();
        int ch = cardView.getHeight();
        // Right after first inflation the card may not be measured yet; in that case a 500 px
        // start offset is used.
        if (ch <= 0) {
            ch = 500;
        }
        cardView.setTranslationY(ch);
        cardView.setAlpha(0.5f);
        try {
            // EventBus throws when the same subscriber registers twice; the catch lets show() be
            // called repeatedly.
            EventBus.getDefault().register(UserCardView.this);
        } catch (Exception e) {

        }
        updateButtons();
        loadUserInfo();
        openGiftPanel();
        setVisibility(VISIBLE);
        // setListener(null) clears the hide listener left on the view's shared animator, so it
        // does not fire at the end of this show animation.
        cardView.animate().alpha(1).translationY(0).setDuration(animDuration).setListener(null);
    }

    /**
     * Lazily creates GiftLoader and requests the target's gifts by userId; matching results come
     * back through onGiftListResult.
     */
    private void openGiftPanel() {
        if (giftLoader == null) {
            giftLoader = new GiftLoader(activity.getApplication());
        }
        giftLoader.loadUserGifts(userId);
    }

    /**
     * Inflates only on first use; any exception from initViews is caught here.
     */
    private void ensureInitialized() {
        if (rootView == null) {
            try {
                initViews();
            } catch (Exception e) {

            }
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false after starting the hide when the card is visible, and true when it was not
     * visible and nothing was done.
     */
    public boolean hideIfShown() {
        if (getVisibility() == VISIBLE) {
            hide();
            return false;
        }
        return true;
    }
}
