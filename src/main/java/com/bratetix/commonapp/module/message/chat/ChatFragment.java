/*
 * Runs a chat screen that serves both one-to-one and group conversations, switched by chatMode.
 * The host configures the target id, title and mode through the setters, and these also update
 * ChatModel once onInitData has created it. History and new-message requests go to MessageHelper
 * on a lazily created executor. Their results come back through EventBus subscribers, which merge
 * them into chatModel.messages. That same list is what ChatMessageAdapter renders, so every change
 * to it is followed by a notify call. Outgoing content of every kind goes through ChatModel. The
 * bottom panels (keyboard, emoji, more, gift) hide one another and resize the pull layout.
 * releaseResources, called from onDestroyView, unregisters from the bus and stops the executor.
 */
package com.bratetix.commonapp.module.message.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.CheckResult;
import com.bratetix.commonapp.flavors.ChatPermissionChecker;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.message.MessageHelper;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupDetailData;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupExitData;
import com.bratetix.commonapp.module.message.chat.adapter.ChatMessageAdapter;
import com.bratetix.commonapp.module.message.chat.adapter.ChatTimeComparator;
import com.bratetix.commonapp.module.message.chat.adapter.EmojiAdapter;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonapp.module.message.chat.event.ChatOrderInfoData;
import com.bratetix.commonapp.module.message.chat.event.OrderConfirmData;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.message.chat.event.SendInviteData;
import com.bratetix.commonapp.module.message.chat.event.TicketCheckData;
import com.bratetix.commonapp.module.message.chat.event.VoiceCallData;
import com.bratetix.commonapp.module.message.chat.model.ChatModel;
import com.bratetix.commonapp.module.message.chat.view.ChatOrderStatusView;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.onlyowt.VoiceCallActivity;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ScreenShotHelper;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonapp.widget.view.chat.VoiceRecordView;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.event.AMapLocationEvent;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.smack.event.FileReceiveEvent;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.smack.socket.ChatMessage;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.functions.Consumer;
import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天fragment，单聊和群聊共用
 */
public class ChatFragment extends BaseFragment {

    /**
     * Overlay made visible while a bottom panel is open. Tapping it (view_above_bottomLL in
     * onClick) closes the keyboard and every panel.
     */
    private View aboveBottomView;
    private EditParentView editParentView;
    /**
     * Receives every raw touch forwarded from voiceText. Its listener returns the bar to text
     * input on any outcome.
     */
    VoiceRecordView voiceRecordView;
    EditText inputEdit;
    TextView voiceText;
    TextView sendText;
    private MyRecyclerView chatList;
    private PullLayout pullLayout;
    /**
     * Created lazily inside the synchronized load methods. releaseResources shuts it down and
     * nulls it under the same monitor, so a later load call builds a new one.
     */
    private ExecutorService executor;
    private TextView titleText;
    private RelativeLayout modeLayout;
    private RelativeLayout rightLayout;
    private ImageView startOtoImage;
    private ChatOrderStatusView orderStatusView;
    LinearLayout moreLayout;
    ImageView voiceImage;
    ImageView inputImage;
    ImageView moreImage;
    private ImageView chooseImage;
    private ImageView picImage;
    private AvatarView avatarTop;
    private TextView distanceText;
    private ImageView backImage;
    private TextView tipText;
    private ImageView emojiImage;
    private ImageView takeImage;
    private LinearLayout takeLayout;
    ImageView giftImage;
    ImageView sendImage;
    private LinearLayout giftLayout;
    private ImageView locationImage;
    private LinearLayout locationLayout;
    private ImageView voiceCallImage;
    private LinearLayout voiceCallLayout;
    private LinearLayout chooseLayout;
    private LinearLayout bottomLayout;
    /**
     * In group mode onInitViews rebuilds its referenced ids so that only the visible function
     * cells are arranged.
     */
    private Flow functionFlow;
    private RoomGiftRL roomGiftView;

    /**
     * May be null; every use is guarded. It is asked to finish the screen and offered
     * bottom-margin changes first.
     */
    private ChatHostListener hostListener;

    /**
     * When true, setModeHidden hides modeLayout and the more button. onInitViews reapplies it
     * after forcing modeLayout visible.
     */
    boolean modeHidden = false;

    /**
     * 0 mean chat ,1 mean group chat
     */
    int chatMode = 0;
    /**
     * Set to Long.MAX_VALUE by resetChatState and to the time of chatModel.messages.get(0) after
     * each history page. loadChatData's worker passes it as the cursor to loadHistory.
     */
    long firstMessageTime;
    /**
     * Volatile because loadNewMessages reads it from EventBus async and background threads, while
     * updateLatestTime writes it on the main thread.
     */
    private volatile long latestTime;
    /**
     * Group ids carry a prefix. ChatMessage.deGroupId strips it before group-detail requests and
     * group event comparisons.
     */
    String targetId;//单聊对方id或群id，群id统一带前缀
    private String title;
    private String distance;
    /**
     * Sent as COUNT to both the image picker and the video picker.
     */
    private int pickCount = 1;//最多选几张

    /**
     * Measured once after the first layout pass. It is the baseline that adjustPullHeight offsets
     * from.
     */
    private int pullLayoutHeight;

    /**
     * Cleared and refilled with one PhotoDataItem per path each time a picker returns.
     */
    private ArrayList<PhotoDataItem> photoItems;

    /**
     * Makes releaseResources run its body only once, even though it is public and also called from
     * onDestroyView.
     */
    private boolean destroyed = false;
    private UserCache userCache;
    /**
     * Null until an OtherUserData event for targetId arrives. updateHeaderAvatar hides the header
     * avatar while it is null.
     */
    private User remoteUser;

    MessageHelper chatService;
    private UserInfoLoader userService;
    /**
     * Holds the very list instance stored in chatModel.messages. Changes to that list become
     * visible only after a notify call on this adapter.
     */
    ChatMessageAdapter chatAdapter;
    MyRecyclerView emojiRecycler;
    private GridLayoutManager emojiLayoutManager;
    private ArrayList<PlistQqEmojiInfo> emojiInfos;
    private HashMap<String, String> emojiMap;
    private EmojiAdapter emojiAdapter;

    ChatModel chatModel;
    private TipDialog tipDialog;
    /**
     * Set true by the keyboard-show callback and by the emoji button. The input touch handler
     * reads it to decide whether to scroll to the bottom.
     */
    boolean keyboardShown = false;
    /**
     * Tracks the gift panel, which is slid by animation rather than toggled through visibility, so
     * its state cannot be read from the view.
     */
    boolean giftShown = false;
    boolean loaded = false;

    private PhotoTypeDialog photoDialog;
    private RxPermissions permissions;
    /**
     * Camera output path, kept between launching the camera and handling request code 3.
     */
    String capturePath;
    /**
     * Result of checking the local user. When needKoufei is set, its koufeitip becomes the input
     * hint; the result is also handed to chatModel.
     */
    private CheckResult checkResult;
    /**
     * Number of rows requested per history page.
     */
    int pageSize = 15;
    /**
     * Index to scroll to after older messages are prepended; -1 means no scroll.
     */
    private int scrollPosition = -1;
    private boolean firstLoad = true;
    /**
     * Latest order for a one-to-one chat. Null means the order bar is hidden.
     */
    private OrderInfo orderInfo;
    float touchY;

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        // Several of these views are null-checked later (sendImage, emojiRecycler, roomGiftView,
        // orderStatusView, functionFlow and others), so layouts without them are tolerated.
        // Unchecked ones such as inputEdit, voiceText, pullLayout and chatList must exist.
        editParentView = (EditParentView) findViewById(R.id.editParentView);
        titleText = (TextView) findViewById(R.id.tv_title);

        avatarTop = (AvatarView) findViewById(R.id.avatarView_top);
        distanceText = (TextView) findViewById(R.id.tv_chat_top_distance);
        backImage = (ImageView) findViewById(R.id.iv_back);
        sendText = (TextView) findViewById(R.id.tv_send);
        sendImage = (ImageView) findViewById(R.id.iv_send);
        voiceText = (TextView) findViewById(R.id.tv_voice);
        inputEdit = (EditText) findViewById(R.id.et_input);
        voiceImage = (ImageView) findViewById(R.id.iv_voice);
        inputImage = (ImageView) findViewById(R.id.iv_input);
        moreImage = (ImageView) findViewById(R.id.iv_more);
        functionFlow = (Flow) findViewById(R.id.functionFlow);
        chooseLayout = (LinearLayout) findViewById(R.id.chooseLL);
        chooseImage = (ImageView) findViewById(R.id.iv_choose);
        picImage = (ImageView) findViewById(R.id.iv_pic);
        takeImage = (ImageView) findViewById(R.id.iv_take);
        takeLayout = (LinearLayout) findViewById(R.id.takeLL);
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        giftLayout = (LinearLayout) findViewById(R.id.giftLL);
        locationImage = (ImageView) findViewById(R.id.iv_location);
        locationLayout = (LinearLayout) findViewById(R.id.locationLL);
        voiceCallImage = (ImageView) findViewById(R.id.iv_voicecall);
        voiceCallLayout = (LinearLayout) findViewById(R.id.voiceCallLL);
        moreLayout = (LinearLayout) findViewById(R.id.moreLL);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.recordview);


        pullLayout = (PullLayout) findViewById(R.id.pullView);
        chatList = (MyRecyclerView) findViewById(R.id.rv_list);
        aboveBottomView = (View) findViewById(R.id.view_above_bottomLL);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLL);
        modeLayout = (RelativeLayout) findViewById(R.id.modeRL);
        rightLayout = (RelativeLayout) findViewById(R.id.rightRL);

        roomGiftView = (RoomGiftRL) findViewById(R.id.roomgiftRL);

        emojiRecycler = (MyRecyclerView) findViewById(R.id.rv_emoji);
        emojiImage = (ImageView) findViewById(R.id.iv_emoji);

        orderStatusView = (ChatOrderStatusView) findViewById(R.id.orderView);

        tipText = (TextView) findViewById(R.id.tv_chat_tip);

        startOtoImage = (ImageView) findViewById(R.id.iv_start_oto);
    }

    @Override
    protected void onSetLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chat);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // ChatModel is built here and copies mode, id and title from fields the setters may have
        // filled earlier. Setters called after this point write to chatModel directly.
        chatModel = new ChatModel(getActivity().getApplication());
        chatModel.setActivity(getActivity());
        chatModel.chatMode = this.chatMode;
        chatModel.remoteId = this.targetId;
        chatModel.remoteName = this.title;
        photoItems = new ArrayList<>();
        destroyed = false;
        // onCreate has already registered this instance. EventBus throws when a subscriber
        // registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        userCache = UserCache.getInstance().getCache();
        chatModel.userCache = userCache;
        // When the local user may not chat, the reason is shown, the host is asked to finish, and
        // setup stops. In that case the list, the adapter and all loading are never initialised.
        checkResult = ChatPermissionChecker.checkSelf(userCache);
        if (!checkResult.canChat) {
            showMessage(checkResult.reason);
            if (hostListener != null) {
                hostListener.onFinish();
            }
            return;
        }
        if (checkResult.needKoufei) {
            inputEdit.setHint(checkResult.koufeitip);
        }
        chatModel.checkResult = checkResult;

        // initChatList must come first: it creates chatModel.messages and chatAdapter, which
        // resetChatState clears and notifies. In group mode loadRemoteInfo also starts loading
        // history right away.
        initChatList();
        initEmojiPanel();
        loadRemoteInfo();
        resetChatState();
        editParentView.setEditView(inputEdit);
        if (roomGiftView != null) {
            roomGiftView.init((BaseActivity) getActivity());
        }
        //刷新订单状态
        refreshOrderStatus();
        loadGroupInfo();
        if (pullLayout != null) {
            // The height is read in a posted runnable because the view has no measured height
            // until layout has run.
            pullLayout.post(new Runnable() {
                @Override
                public void run() {
                    pullLayoutHeight = pullLayout.getHeight();
                }
            });
        }
    }

    /**
     * Group mode only. The group number is the target id without its prefix. The reply is handled
     * by onGroupMembers.
     */
    private void loadGroupInfo() {
        if (chatMode != 1) {
            return;
        }
        if (chatService == null) {
            chatService = new MessageHelper(getActivity().getApplication());
        }
        String groupNumId = ChatMessage.deGroupId(targetId);
        chatService.loadGroupDetail(groupNumId, userCache.userid);
    }

    /**
     * One-to-one mode only, and only when the layout includes the order bar. The reply arrives as
     * ChatOrderInfoData in onOrderInfoResult. This method is also called from the async subscriber
     * onOrderRefresh.
     */
    private void refreshOrderStatus() {
        if (chatMode == 1) {
            return;
        }
        if (orderStatusView == null) {
            return;
        }
        if (chatService == null) {
            chatService = new MessageHelper(getActivity().getApplication());
        }
        chatService.loadOrderInfo(targetId);

    }

    /**
     * In mode 0 only the user info is requested, and history loads later in onRemoteUserInfo once
     * the remote user passes its check. In mode 1 the own avatar is set and history loads at once.
     * Other modes do nothing.
     */
    private void loadRemoteInfo() {
        switch (chatMode) {
            case 0:
                if (userService == null) {
                    userService = new UserInfoLoader(getActivity().getApplication());
                }
                userService.loadUserInfo(targetId);
                break;
            case 1:
                if (chatAdapter != null) {
                    chatAdapter.setActivity(getActivity());
                    chatAdapter.setSelfAvatar(ApiHostConfig.getAvatarUrl(userCache.userid, userCache.update_avatar_time));
                }
                loadChatData();
                break;
        }
    }

    /**
     * 重置聊天状态，将聊天数据清空，显示输入框，重置消息时间等
     */
    private void resetChatState() {
        // MAX and MIN act as sentinels until real message times replace them.
        firstMessageTime = Long.MAX_VALUE;
        latestTime = Long.MIN_VALUE;
        showInputBox();
        chatModel.reset();

        chatModel.messages.clear();
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理订单：需要接单则接单，需要完成则完成
     */
    final void handleOrderAction() {
        // Works on a local copy of the field. Accepting takes precedence over finishing, and an
        // order needing neither is left alone.
        OrderInfo info = orderInfo;
        if (info == null) {
            return;
        }
        if (info.isNeedJieDan()) {
            chatService.acceptOrder((BaseActivity) getActivity(), orderInfo.orderid);
        } else if (orderInfo.isNeedDone()) {
            chatService.finishOrder((BaseActivity) getActivity(), orderInfo.orderid);
        }
    }

    /**
     * 显示输入框
     */
    final void showInputBox() {
        // Reverse of the switch in requestRecordPermission. INVISIBLE rather than GONE keeps the
        // hidden controls' space, so the bar does not shift.
        voiceImage.setVisibility(View.VISIBLE);
        inputImage.setVisibility(View.INVISIBLE);
        inputEdit.setVisibility(View.VISIBLE);
        if (sendImage != null) {
            sendImage.setVisibility(View.VISIBLE);
        }
        voiceText.setVisibility(View.INVISIBLE);

    }

    private boolean isEmojiPanelShown() {
        return emojiRecycler != null && emojiRecycler.getVisibility() == View.VISIBLE;
    }

    /**
     * Heuristic: the keyboard counts as shown when the visible frame ends above two thirds of the
     * decor view height. Example: decor 2400 px gives a threshold of 1600. A frame bottom of 1500
     * returns true; a frame bottom of 2400 returns false.
     */
    private boolean isKeyboardShown() {
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        Rect r = new Rect();
         /*decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
        通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。*/
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
         /*考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = 标题栏 + 程序可见区域 +虚拟导航栏，
         有虚拟导航栏与无虚拟导航栏，screenHeight的值是相等的。）
         */
        return screenHeight * 2 / 3 > r.bottom;
    }

    private void toggleMorePanel(View view) {
        // Four cases. If only the more panel is open, it closes. If the keyboard is up, this tap
        // only hides the keyboard and the next tap opens the panel. If the emoji panel is open, it
        // is swapped for the more panel. Anything else, including an INVISIBLE more layout left by
        // the gift button, hides the gift panel and shows the more panel.
        if (moreLayout.getVisibility() == View.VISIBLE && !isKeyboardShown() && !isEmojiPanelShown()) {
            hideMorePanel();
        } else if (moreLayout.getVisibility() == View.GONE && isKeyboardShown() && !isEmojiPanelShown()) {
            hideKeyboard(getActivity(), view);
        } else if (moreLayout.getVisibility() == View.GONE && !isKeyboardShown() && isEmojiPanelShown()) {
            hideEmojiPanel();
            showMorePanel();
        } else {
            hideGiftPanel();
            showMorePanel();
        }
    }

    private void showTipDialog(String tip) {
        // Created once and reused; each call only swaps the text.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
        }
        tipDialog.setTip(tip);
        tipDialog.show();
    }

    private void showPhotoDialog() {
        // The listener is attached once, when the dialog is created. Album opens picker request 2,
        // take asks for the camera (request 3), and video opens picker request 17.
        if (photoDialog == null) {
            photoDialog = new PhotoTypeDialog(getActivity());
            photoDialog.setListener(new PhotoTypeDialog.Listener() {
                @Override
                public void onAlbum() {
                    openImagePicker();
                }

                @Override
                public void onTake() {
                    requestCameraPermission();
                }

                @Override
                public void onVideo() {
                    openVideoPicker();
                }
            });
        }
        photoDialog.show();
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);


        // Forced visible first because setModeHidden can only hide. If modeHidden is false, the
        // layout stays visible.
        this.modeLayout.setVisibility(View.VISIBLE);
        this.setModeHidden(modeHidden);

        pullLayout.setNeedFooter(false);
        pullLayout.setNeedHeader(false);

        if (!StringUtil.isEmptyOrNull(title)) {
            titleText.setText(title);
        }


        updateHeaderAvatar();


        if (!StringUtil.isEmptyOrNull(distance)) {
            distanceText.setText(distance);
        }

        // In group mode the gift and voice-call cells are made INVISIBLE and left out of the id
        // list, so Flow lays out only the remaining cells. Example: with all three present, ids
        // become chooseLL, takeLL, locationLL.
        if (chatMode == 1) {//如果是群聊
            if (functionFlow != null) {
                ArrayList<Integer> list = new ArrayList();
                if (chooseLayout != null) {
                    chooseLayout.setVisibility(View.VISIBLE);
                    list.add(R.id.chooseLL);
                }
                if (takeLayout != null) {
                    takeLayout.setVisibility(View.VISIBLE);
                    list.add(R.id.takeLL);
                }
                if (giftLayout != null) {
                    giftLayout.setVisibility(View.INVISIBLE);
                }
                if (locationLayout != null) {
                    locationLayout.setVisibility(View.VISIBLE);
                    list.add(R.id.locationLL);
                }
                if (voiceCallLayout != null) {
                    voiceCallLayout.setVisibility(View.INVISIBLE);
                }
                // Flow.setReferencedIds needs an int[], so the boxed list is copied out.
                int[] ids = new int[list.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = list.get(i);
                }
                functionFlow.setReferencedIds(ids);
            }
        }
    }

    /**
     * Does nothing when the layout has no header avatar. Otherwise the avatar shows only after
     * remoteUser is loaded.
     */
    private void updateHeaderAvatar() {
        if (avatarTop != null) {
            if (remoteUser != null) {
                avatarTop.setVisibility(View.VISIBLE);
                avatarTop.setAvatarUrl(ApiHostConfig.getAvatarUrl(remoteUser.id, remoteUser.update_avatar_time));
                avatarTop.setGuiZuLevel(remoteUser.guizhu);
                avatarTop.setVipInfo(remoteUser.vip_util, remoteUser.viplevel);
            } else {
                avatarTop.setVisibility(View.GONE);
            }
        }
    }

    private void startLiveWatch() {
        Intent intent = new Intent();
        // The price extra is the remote user's one-to-one amount followed directly by the balance
        // name from TxtCache, with no separator.
        intent.putExtra("PRICE", remoteUser.onetoone_money + TxtCache.getCache(getActivity().getApplication()).balance_name);
        intent.putExtra("USERINFO", remoteUser);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", remoteUser.haoma);
        WatchLiveActivity.start(getActivity(), intent);
        getActivity().overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    private void startVoiceCall() {
        // Only one-to-one chats start a call; groups get a toast instead.
        if (chatMode == 0) {
            Intent intent = new Intent();
            intent.putExtra("MODE", 0);
            intent.putExtra("USERID", targetId);
            intent.putExtra("USERINFO", remoteUser);
            VoiceCallActivity.startFrom(getActivity(), intent);
        } else {
            showToast(getResources().getString(R.string.chat_tip_voice_call_support_group));
        }
    }

    /**
     * helper is the ScreenShotHelper singleton captured when the field was initialised.
     */
    final void releaseHelper() {
        if (helper != null) {
            helper.release();
        }
    }

    /**
     * Safe to call before onInitData: the value is stored and later copied into the new ChatModel.
     * After that, it is also written to chatModel.
     */
    public void setTitle(String title) {
        this.title = title;
        if (chatModel != null) {
            chatModel.remoteName = title;
        }
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
        if (chatModel != null) {
            chatModel.remoteId = targetId;
        }
    }

    /**
     * @param mode 0 chat ,1 groupchat
     */
    public void setChatMode(int mode) {
        this.chatMode = mode;
        if (chatModel != null) {
            chatModel.chatMode = mode;
        }
    }

    /**
     * Only ever hides. Passing false after hiding records the flag but does not make the views
     * visible again.
     */
    public void setModeHidden(boolean hidden) {
        modeHidden = hidden;
        if (modeHidden) {
            if (modeLayout != null) {
                modeLayout.setVisibility(View.GONE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.GONE);
            }
        }
    }

    public void sendCustomMessage(String msgtype, String key, String value, String imgUrl) {
        // Delegates to chatModel, so this works only after onInitData has created it.
        chatModel.sendCustom(msgtype,key,value,imgUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate. onInitData then sees the registration and skips its
        // own.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * init list view, set adapter
     */
    private void initChatList() {
        // A fresh list is given to both chatModel and the adapter, which then share it.
        chatModel.messages = new ArrayList<ChatTable>();
        emojiMap = new PlistQqEmojiInfo().getEmojiHashCache(getActivity());
        chatAdapter = new ChatMessageAdapter(getActivity(), chatModel.messages, emojiMap);
        chatAdapter.setListener(new ChatItemClickListener() {
            @Override
            public void receiveScreenShotMessage(ChatTable message, int positon) {//有用户截屏时调用此处
                handleScreenShot(message, positon);
            }

            @Override
            public void refreshItem(ChatTable message, int positon) {
                ChatFragment.this.refreshItem(message, positon);
            }
        });
        // hashCode serves as this instance's id in this class: it goes out with the location
        // request and is matched in onReceiveLocation and onCallToVoiceCall. The adapter receives
        // the same value.
        chatAdapter.setOwnerHashCode(hashCode());
        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatList.setAdapter(chatAdapter);
    }

    private void initEmojiPanel() {
        if (emojiRecycler == null) {
            return;
        }
        // Six columns per row. Clicking an emoji inserts its content text at the cursor position
        // in the input.
        emojiInfos = new PlistQqEmojiInfo().getEmojiListCache(getActivity());
        emojiAdapter = new EmojiAdapter(getActivity(), emojiInfos);
        emojiAdapter.setListener(new EmojiClickListener() {
            @Override
            public void onEmojiClick(PlistQqEmojiInfo info) {
                int start = inputEdit.getSelectionStart();
                inputEdit.getText().insert(start, info.content);
            }
        });

        emojiLayoutManager = new GridLayoutManager(getActivity(), 6);
        emojiRecycler.setLayoutManager(emojiLayoutManager);
        emojiRecycler.setAdapter(emojiAdapter);
    }

    /**
     * add listener
     *
     * @param savedInstanceState
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);

        // The click listeners all point at this fragment, so every click is routed through onClick
        // by view id.
        backImage.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
        inputImage.setOnClickListener(this);
        if (startOtoImage != null) {
            startOtoImage.setOnClickListener(this);
        }
        if (sendText != null) {
            sendText.setOnClickListener(this);
        }
        if (sendImage != null) {
            sendImage.setOnClickListener(this);
        }
        if (takeImage != null) {
            takeImage.setOnClickListener(this);
        }
        if (chooseImage != null) {
            chooseImage.setOnClickListener(this);
        }
        if (picImage != null) {
            picImage.setOnClickListener(this);
        }
        if (moreLayout != null) {
            moreLayout.setOnClickListener(this);
        }
        if (aboveBottomView != null) {
            aboveBottomView.setOnClickListener(this);
        }

        if (emojiImage != null) {
            emojiImage.setOnClickListener(this);
        }
        if (giftImage != null) {//礼物
            giftImage.setOnClickListener(this);
        }
        if (locationImage != null) {//位置
            locationImage.setOnClickListener(this);
        }

        if (voiceCallImage != null) {//语音
            voiceCallImage.setOnClickListener(this);
        }

        if (moreImage != null) {
            moreImage.setOnClickListener(this);
        }

        rightLayout.setOnClickListener(this);
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-up the list jumps to the bottom if the keyboard has been flagged.
                // Returning false lets the EditText still take focus and place the cursor.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (keyboardShown) {
                        chatList.scrollToBottom();
                    }
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sendText == null) {
                    return;
                }
                // The send text is visible and clickable only while the input has content.
                // Clearing the input after sending hides it again. sendImage is not affected here.
                if (s.length() > 0) {
                    sendText.setClickable(true);
                    sendText.setVisibility(View.VISIBLE);
                } else {
                    sendText.setClickable(false);
                    sendText.setVisibility(View.INVISIBLE);
                }
            }

        });
        editParentView.setEditListener(new EditParentView.EditListener() {
            @Override
            public void onSoftKeyboardShow() {
                // When the keyboard opens, every other panel closes, so only one area sits below
                // the input.
                keyboardShown = true;
                hideGiftPanel();
                hideMorePanel();
                hideEmojiPanel();
            }

            @Override
            public void onSoftKeyboardHide() {
            }
        });


        pullLayout.setPullListener(new PullLayout.PullListener() {
            @Override
            public void onRefresh() {
                // Pulling down loads the next older page, using firstMessageTime as the cursor.
                loadChatData();
            }

            @Override
            public void onLoadMore() {
            }
        });


        voiceRecordView.setListener(new VoiceRecordView.Listener() {
            @Override
            public void start() {
            }

            @Override
            public void fail() {
                // Every ending, whether fail, too short, cancel or success, returns to text input.
                // Only succeed sends a voice message.
                showInputBox();
            }

            @Override
            public void tooshort() {
                showInputBox();
            }

            @Override
            public void cancel() {
                showInputBox();
            }

            @Override
            public void succeed(String videoUrl, int duration) {
                chatModel.sendVoice(videoUrl, duration);
                showInputBox();
            }
        });
        voiceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returns false after forwarding, so the event also continues to other handlers.
                voiceRecordView.onTouchEvent(event);

                return false;
            }
        });

        // Installs a listener that does nothing on the shared player. releaseResources later sets
        // it to null.
        MediaPlayerUtil.getInstance().setListener(new MediaPlayerUtil.MediaPlayerPlayListener() {


            @Override
            public void onStop(String path) {

            }
        });
        if (roomGiftView != null) {
            roomGiftView.setListener(new RoomGiftRL.GiftSendListener() {
                @Override
                public void sendGift(String userid, String nickname, String giftid, int gift_num, int clickCount, String giftName, String giftIcon) { // 发送礼物
                    // Only the gift id, count and name are forwarded; the other arguments are
                    // ignored. The panel closes after each send.
                    chatModel.sendGift(giftid, gift_num, giftName);
                    hideGiftPanel();
                }
            });
        }
        if (orderStatusView != null) {
            orderStatusView.setListener(new ChatOrderStatusView.OrderStatusListener() {
                @Override
                public void handleOrder() {
                    handleOrderAction();
                }
            });
        }
    }

    /**
     * 加载数据
     */
    public synchronized void loadChatData() {
        // Synchronized together with loadNewMessages and the shutdown block in releaseResources,
        // so the executor is not created and torn down at the same time. The worker reads
        // firstMessageTime when it runs, not when it is submitted.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (chatService == null) {
            chatService = new MessageHelper(getActivity().getApplication());
        }
        executor.submit(new Runnable() {
            public void run() {
                chatService.loadHistory(targetId, firstMessageTime, pageSize, chatMode);
            }
        });
    }

    /**
     * Called from the async NewXmppMessageEvent subscriber and from a plain thread started by
     * screenShotRegistEvent, as well as from the main thread.
     */
    public synchronized void loadNewMessages() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (chatService == null) {
            chatService = new MessageHelper(getActivity().getApplication());
        }
        boolean first = firstLoad;
        firstLoad = false;

        // The worker thread reads a local copy rather than latestTime, so the cursor it uses is
        // fixed at the moment of submission even if latestTime changes before the task runs.
        final long cursor = latestTime;
        executor.submit(new Runnable() {
            public void run() {
                chatService.loadNew(targetId, cursor, chatMode);
            }
        });
    }

    /**
     * release resource
     */
    public void releaseResources() {
        // Runs once per instance. After it, the fragment receives no more bus events and has no
        // executor.
        if (destroyed) {
            return;
        }
        destroyed = true;
        editParentView.release();
        MediaPlayerUtil.getInstance().setListener(null);

        EventBus.getDefault().unregister(this);

        synchronized (this) {
            // shutdownNow follows shutdown, so queued loads are dropped and running ones are
            // interrupted.
            if (executor != null) {
                executor.shutdown();
                executor.shutdownNow();
                executor = null;
            }
        }
        chatModel.release();
    }

    /**
     * Initialised when the fragment is constructed, so it is never null in the code shown.
     */
    private ScreenShotHelper helper = ScreenShotHelper.getInstance();

    /**
     * 处理截屏通知
     *
     * @param message
     */
    private void handleScreenShot(final ChatTable message, final int position) {
        // Starts watching for a screenshot of the given message. When one is taken, a hint built
        // from the message text is sent as a normal text message, and the helper is released so
        // only one hint goes out per watch.
        helper.watch(getActivity(), new ScreenShotHelper.Listener() {
            @Override
            public void onScreenShot() {
                chatModel.sendText(buildScreenShotHint(message.text));
                releaseHelper();
            }
        });
    }

    public void setHostListener(ChatHostListener hostListener) {
        this.hostListener = hostListener;
    }

    @Override
    public void onDestroyView() {
        // Resources are released before super.onDestroyView, while the views are still attached.
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (roomGiftView != null) {
            roomGiftView.release();
        }
        if (helper != null) {
            helper.release();
        }
    }

    @Override
    public void onPause() {
        // Any voice clip that is playing stops when the screen pauses.
        MediaPlayerUtil.getInstance().stop();
        super.onPause();
    }

    private void refreshItem(final ChatTable message, final int position) {


        // The message is saved on a new thread while the row is refreshed at once on the calling
        // thread, so the display does not wait for storage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                chatModel.updateOrSave(message);
            }
        }).start();
        if (chatAdapter != null) {
            chatAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                if (hostListener != null) {
                    hostListener.onFinish();
                }
                break;
            case R.id.rightRL:
                // The settings screen depends on the mode: user settings get the user id, group
                // settings get the group id, both opened through router keys.
                if (chatMode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("USERID", targetId);
                    ActivityRouter.of("CHATSETTINGACTIVITY").start(getActivity(), intent);
                } else if (1 == chatMode) {
                    Intent intent = new Intent();
                    intent.putExtra("GROUPID", targetId);
                    ActivityRouter.of("GROUPSETACTIVITY").start(getActivity(), intent);
                }
                break;
            case R.id.iv_start_oto:
                startLiveWatch();
                break;
            case R.id.tv_send:
            case R.id.iv_send:
                sendTextMessage();
                break;
            case R.id.iv_voice:
                requestRecordPermission();

                break;
            case R.id.iv_input:
                showInputBox();
                break;
            case R.id.iv_voicecall:
                startVoiceCall();
                break;
            case R.id.iv_location:
                // The location screen receives this fragment's hashCode. onReceiveLocation accepts
                // only replies that carry the same value back.
                Intent intent = new Intent();
                intent.putExtra("MODE", 1);
                intent.putExtra("HASHCODE", hashCode());
                ActivityRouter.of("AMAPGETLOCATIONACTIVITY").start(getActivity(), intent);
                break;
            case R.id.iv_pic:
                showPhotoDialog();
                break;
            case R.id.iv_emoji:
                if (giftShown) {
                    hideGiftPanel();
                }
                if (moreLayout.getVisibility() != View.GONE) {
                    hideMorePanel();
                }
                // With the keyboard up, the first tap only hides the keyboard. The emoji panel
                // opens on a following tap.
                if (isKeyboardShown()) {
                    hideKeyboard(getActivity(), v);
                    keyboardShown = true;
                } else {
                    if (emojiRecycler == null) {
                        return;
                    }
                    if (emojiRecycler.getVisibility() == View.VISIBLE) {
                        hideEmojiPanel();
                    } else {
                        showEmojiPanel();
                        chatList.scrollToBottom();
                    }
                }
                break;

            case R.id.iv_more:
                toggleMorePanel(v);
                break;
            case R.id.iv_gift:
                // Groups get a toast and return before any panel changes.
                if (1 == chatMode) {
                    showToast(getResources().getString(R.string.group_gift_tip));
                    return;

                }
                // INVISIBLE rather than GONE, so the more layout keeps its space; toggleMorePanel
                // treats that state through its last branch.
                moreLayout.setVisibility(View.INVISIBLE);
                if (emojiRecycler != null) {
                    hideEmojiPanel();
                }
                if (giftShown) {
                    hideGiftPanel();
                    if (moreLayout.getVisibility() != View.GONE) {
                        hideMorePanel();
                    }
                } else {
                    showGiftPanel();
                    chatList.scrollToBottom();
                }

                break;
            case R.id.iv_choose:
                openImagePicker();
                hideMorePanel();
                break;
            case R.id.iv_take:
                requestCameraPermission();
                break;
            case R.id.view_above_bottomLL:
                // Tapping the overlay closes the keyboard and every panel that is open.
                if (isKeyboardShown()) {
                    hideKeyboard(getActivity(), v);
                }
                if (giftShown) {
                    hideGiftPanel();
                }
                if (isEmojiPanelShown()) {
                    hideEmojiPanel();
                }
                if (moreLayout.getVisibility() != View.GONE) {
                    hideMorePanel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏礼物面板
     */
    final void hideGiftPanel() {
        if (roomGiftView == null) {
            return;
        }
        // Slides the panel down by its own height, with a duration argument of 150. Unlike the
        // emoji and more panels, it does not restore the pull height here.
        roomGiftView.animateTo(roomGiftView.getViewHeight(), 150);
        giftShown = false;
        hideAboveBottom();
    }

    /**
     * show gift panel
     */
    private void showGiftPanel() {
        if (roomGiftView == null) {
            return;
        }
        // Slides the panel back to offset 0 and shrinks the list area by the panel height, so the
        // last messages stay in view above it.
        roomGiftView.animateTo(0, 150);
        giftShown = true;
        showAboveBottom();
        adjustPullHeight(-roomGiftView.getViewHeight());
    }

    final void showAboveBottom() {
        if (aboveBottomView != null) {
            aboveBottomView.setVisibility(View.VISIBLE);
        }
    }

    final void hideAboveBottom() {
        if (aboveBottomView != null) {
            aboveBottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * show emoji panel
     */
    final void showEmojiPanel() {
        // Callers check emojiRecycler for null before calling this. The list area shrinks by 250
        // dp converted to pixels.
        emojiRecycler.setVisibility(View.VISIBLE);
        showAboveBottom();
        adjustPullHeight(-DisplayUtil.dip2px(250, getContext()));
    }

    /**
     * hide emoji Panel
     */
    final void hideEmojiPanel() {
        // An offset of 0 restores the measured height of the pull layout.
        if (emojiRecycler != null) {
            emojiRecycler.setVisibility(View.GONE);
        }
        hideAboveBottom();
        adjustPullHeight(0);
    }

    /**
     * show more panel
     */
    private void showMorePanel() {
        // If the more layout is shorter than the gift panel, it is stretched to the gift panel's
        // height, so the pull-height offset taken from the gift panel fits it too.
        moreLayout.setVisibility(View.VISIBLE);
        if (roomGiftView != null) {
            if (moreLayout.getHeight() < roomGiftView.getViewHeight()) {
                int height = roomGiftView.getViewHeight();
                moreLayout.getLayoutParams().height = height;
            } else {
                moreLayout.getHeight();
            }
        }
        showAboveBottom();
        if (roomGiftView != null) {
            adjustPullHeight(-roomGiftView.getViewHeight());
        }
    }

    /**
     * hide more panel
     */
    final void hideMorePanel() {
        moreLayout.setVisibility(View.GONE);
        hideAboveBottom();
        adjustPullHeight(0);
    }

    /**
     * Sets the height to the measured baseline plus the offset, then scrolls to the bottom.
     * Example: baseline 1600 and gift height 600 give 1000; an offset of 0 gives back 1600.
     */
    private void adjustPullHeight(float yoffset) {//-100 上移100
        if (pullLayout != null) {
            ViewGroup.LayoutParams layoutParams = pullLayout.getLayoutParams();
            layoutParams.height = (int) (pullLayoutHeight + yoffset);
            pullLayout.setLayoutParams(layoutParams);
            chatList.scrollToBottom();
        }
    }

    /**
     * 调整底部输入区域的下边距，宿主未处理时由这里处理
     */
    private void adjustBottomMargin(int bottomMargin) {
        // The host gets the first chance to handle the margin. If it declines, the margin goes on
        // the input bar, and the list's bottom margin becomes the bar's measured height plus that
        // margin.
        if (hostListener == null || !hostListener.onBottomMarginChanged(bottomMargin)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            bottomLayout.setLayoutParams(layoutParams);
            if (aboveBottomView != null) {
                RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) chatList.getLayoutParams();
                listParams.bottomMargin = bottomLayout.getMeasuredHeight() + layoutParams.bottomMargin;
                chatList.setLayoutParams(listParams);
            }
        }
        // Keeps the view at the bottom only if the user was already near it. Example: 20 messages
        // with last visible index 17 gives 19 - 17 = 2, so it scrolls to index 19.
        if (chatModel.messages.size() - 1 - chatList.getLastVisiblePosition() <= 2) {
            chatList.scrollToPositionWithOffset(chatModel.messages.size() - 1, 0);
        }
    }

    private void sendTextMessage() {

        // The current input is sent as is, then cleared. Through the text watcher, clearing also
        // hides the send text.
        chatModel.sendText(inputEdit.getText().toString());
        inputEdit.setText("");
    }

    private boolean pendingFlag = false;

    /**
     * 聊天数据主动加载返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListResult(UserChatData chatData) {
        // An older page is sorted and placed in front of the list, so notifyDataSetChanged is used
        // instead of a range insert. Example: 15 rows are prepended and scrollPosition becomes 14,
        // the newest row of the page.
        ArrayList<ChatTable> list = chatData.list;

        if (ListUtil.isEmptyOrNull(list)) {
            scrollPosition = -1;
        } else {
            //  load more 返回的数据不保证有序，先排序一下
            sortChatList(list);
            chatModel.messages.addAll(0, list);
            scrollPosition = list.size() - 1;
        }
        if (!ListUtil.isEmptyOrNull(chatModel.messages)) {
            // After any result with data, firstMessageTime moves to the oldest loaded message,
            // ready for the next pull.
            firstMessageTime = chatModel.messages.get(0).time;
            ChatTable latestMessage = chatModel.messages.get(chatModel.messages.size() - 1);
            updateLatestTime();
            chatModel.updateOrSave(latestMessage);
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (scrollPosition >= 0) {
            chatList.scrollToPositionWithOffset(scrollPosition, 0);
        }
        // Ends the pull indicator even when the page came back empty.
        pullLayout.finishPull();

    }

    /**
     * 对话主动加载完毕
     *
     * @param chatData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListResult(UserNewChatData chatData) {
        // Newer messages are added to the end, then an optional pending temp message. latestTime
        // is recomputed before the inserted range is worked out.
        ArrayList<ChatTable> list = chatData.list;
        if (!ListUtil.isEmptyOrNull(list)) {
            ChatTable lastMessage = list.get(list.size() - 1);

            chatModel.updateOrSave(lastMessage);
            chatModel.messages.addAll(list);
        }

        ChatTable pendingTempMessage = chatData.tempMessage;
        if (pendingTempMessage != null) {
            if (chatModel.messages != null) {
                chatModel.messages.add(pendingTempMessage);
            }
        }
        updateLatestTime();

        int addedCount = (ListUtil.isEmptyOrNull(list) ? 0 : list.size()) + (pendingTempMessage != null ? 1 : 0);
        if (chatAdapter != null && addedCount > 0) {
            // The inserted rows are the last addedCount positions. Example: a size of 12 after
            // adding 3 gives startIndex 9, so rows 9 to 11 are announced.
            int startIndex = chatModel.messages.size() - addedCount;
            chatAdapter.notifyItemRangeInserted(startIndex, addedCount);
            chatList.scrollToBottom();
        }

        // Covers results that added nothing: the list still snaps to the bottom if it was within
        // two rows of the end.
        if (chatModel.messages.size() - 1 - chatList.getLastVisiblePosition() <= 2) {
            chatList.scrollToBottom();
        }
    }

    private void updateLatestTime() {
        if (ListUtil.isEmptyOrNull(chatModel.messages)) {
            return;
        }
        int size = chatModel.messages.size();
        boolean setted = false;
        // Scans from the end for the first message whose issend is false and uses its time.
        // Example: times 100 (false), 200 (true), 300 (true) give 100. If every message has issend
        // true, the last message's time is used.
        for (int i = size - 1; i >= 0; i--) {
            ChatTable chatMessage = chatModel.messages.get(i);
            if (!chatMessage.issend) {
                this.latestTime = chatMessage.time;
                setted = true;
                break;
            }
        }
        //没有失败数据，用最后得时间给最新得时间赋值(也就是不存在发送成功或未发送成功得数据)
        if (!setted) {
            ChatTable chatMessage = chatModel.messages.get(chatModel.messages.size() - 1);
            latestTime = chatMessage.time;
        }
    }

    public void requestCameraPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // The callback receives whether the permission was granted. A denial shows a toast, and
        // the camera opens only when it is granted.
        permissions.request(android.Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    // Below SDK 24 the capture goes to this cache file; from 24 on, to the file the
                    // media store names. capturePath is kept in a field because the result for request
                    // code 3 reads it later.
                    capturePath = new File(getActivity().getExternalCacheDir(), "pic.jpg").getAbsolutePath();
                    Uri imageUri;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "pic.jpg");
                        imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        capturePath = queryPath(imageUri, capturePath);
                    } else {
                        imageUri = Uri.fromFile(new File(capturePath));
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 3 is handled in onActivityResult, which sends the image at
                    // capturePath.
                    startActivityForResult(intent, 3);
                } else {
                    showToast(getResources().getString(R.string.common_permission_error));
                }
            }
        });
    }

    /**
     * 媒体库给新图片定的文件路径（媒体库不许应用自己写 DATA）；没有媒体库时仍用 path
     */
    private String queryPath(Uri uri, String path) {
        // A null uri, or a cursor that is null or empty, leaves the fallback path unchanged. The
        // cursor is closed after reading the first row.
        Cursor cursor = uri == null ? null : getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public void requestRecordPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // When granted, the bar switches to the hold-to-talk label. showInputBox reverses this
        // switch.
        permissions.request(android.Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    // 切换到语音输入
                    voiceImage.setVisibility(View.INVISIBLE);
                    inputImage.setVisibility(View.VISIBLE);
                    inputEdit.setVisibility(View.INVISIBLE);
                    if (sendImage != null) {
                        sendImage.setVisibility(View.INVISIBLE);
                    }
                    voiceText.setVisibility(View.VISIBLE);
                } else {
                    showToast(getResources().getString(R.string.common_permission_error));
                }
            }
        });
    }

    final void openImagePicker() {
        Intent intent = new Intent(getActivity(), MultiImagePickActivity.class);

        // The picker opens with an empty preselection and the same pickCount limit each time.
        // Request code 2.
        intent.putExtra("COUNT", pickCount);
        intent.putExtra("PICS", new ArrayList<String>());
        intent.putExtra("from", "chat");
        startActivityForResult(intent, 2);
    }

    private void openVideoPicker() {
        Intent intent = new Intent(getActivity(), MultiVideoPickActivity.class);
        intent.putExtra("COUNT", pickCount);
        intent.putExtra("VIDEOS", new ArrayList<String>());
        intent.putExtra("from", "chat");
        // Request code 17 is handled in onActivityResult, which sends each returned video.
        startActivityForResult(intent, 17);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                boolean isreviewonce = data.getBooleanExtra("isreviewonce", false);
                // The reviewOnce flag chosen in the picker sets the review count, 1 when set and
                // -1 otherwise. That count then applies to every picture sent from this result.
                chatModel.reviewOnce = isreviewonce;
                if (chatModel.reviewOnce) {
                    chatModel.picReviewCount = 1;
                } else {
                    chatModel.picReviewCount = -1;
                }
                ArrayList<String> select = data.getStringArrayListExtra("PICS");
                photoItems.clear();
                if (select != null && select.size() != 0) {
                    // Each selected path is sent as its own message, in the order the picker
                    // returned them.
                    for (String item : select) {
                        photoItems.add(new PhotoDataItem(item));
                        chatModel.sendPic(item);
                    }
                }
            } else if (requestCode == 3) {
                // Camera shots always use review count -1.
                chatModel.picReviewCount = -1;
                chatModel.sendPic(capturePath);
            } else if (requestCode == 17) {//选择视频
                ArrayList<String> select = data.getStringArrayListExtra("VIDEOS");
                photoItems.clear();
                if (select != null && select.size() != 0) {
                    for (String item : select) {
                        photoItems.add(new PhotoDataItem(item));
                        chatModel.sendVideo(item);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallSendInvite(SendInviteData data) {
        // Invites without a ticket id are dropped. The ticket fields are copied into chatModel
        // before sendInvite is called.
        if (StringUtil.isEmptyOrNull(data.ticketid)) {
            return;
        }
        chatModel.ticketId = data.ticketid;
        chatModel.roomNumber = data.roomnumber;
        chatModel.ticketValid = data.valied;
        chatModel.inviteType = data.invite_type;
        chatModel.sendInvite();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToVoiceCall(VoiceCallData data) {
        // Acts only on events whose idCode matches this fragment's hashCode.
        if (data.idCode == hashCode()) {
            startVoiceCall();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileReceived(FileReceiveEvent event) {
        // In either mode, a file event whose user id equals targetId redraws the whole list.
        if (chatMode == 1) {//群聊
            if (event.userid.equals(targetId)) {
                chatAdapter.notifyDataSetChanged();
            }
        } else {
            if (event.userid.equals(targetId)) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLocation(AMapLocationEvent event) {
        // Ignores location replies meant for other fragments. The coordinates are stored as
        // strings through String.valueOf before sendLocation is called.
        if (event.idCode != this.hashCode()) {
            return;
        }
        chatModel.locationPic = event.picPath;
        chatModel.address = event.adress;
        chatModel.latitude = String.valueOf(event.latLng.latitude);
        chatModel.longitude = String.valueOf(event.latLng.longitude);
        chatModel.sendLocation();
    }

    /**
     * ASYNC delivery runs on a background thread, so loading starts off the main thread. Type 1
     * events are excluded here and handled by onNewXmppMessageMain.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewXmppMessage(NewXmppMessageEvent event) {
        if (!targetId.equals(event.remoteid)) {
            return;
        }
        if (event.messageType != 1) {
            loadNewMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewXmppMessageMain(NewXmppMessageEvent event) {
        if (!targetId.equals(event.remoteid)) {
            return;
        }
        if (event.messageType == 1) {
            this.title = event.newname;
            titleText.setText(title);
        }
    }

    /**
     * Carries the adapter position for onNotifyItemEvent to redraw.
     */
    class NotifyItemEvent implements Serializable {
        public int position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyItemEvent(NotifyItemEvent event) {
        chatAdapter.notifyItemChanged(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderInfoResult(ChatOrderInfoData data) {
        if (orderStatusView == null) {
            return;
        }
        // Only replies for this chat's user are applied. A null order hides the bar.
        if (data.remoteuserid.equals(targetId)) {
            orderInfo = data.orderInfo;
            OrderInfo info = orderInfo;
            if (info == null) {
                orderStatusView.hideOrder();
            } else {
                orderStatusView.setOrderInfo(info);
            }
        }
    }

    /**
     * ASYNC delivery, so the refresh request starts off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onOrderRefresh(ChatOrderRefData data) {
        refreshOrderStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusResult(OrderConfirmData data) {
        if (orderStatusView == null) {
            return;
        }
        OrderInfo info = orderInfo;
        if (info == null) {
            return;
        }
        // Only confirmations for the order currently shown are handled. Step 0 changes the local
        // status and redraws the bar. Step 1 hides the bar, opens the order page, then clears and
        // refetches the order. Every matching confirmation, whatever its step, ends with an
        // order-status message.
        if (data.orderid.equals(info.orderid)) {
            int step = data.step;
            if (step == 0) {
                orderInfo.status = "3";
                orderStatusView.setOrderInfo(orderInfo);
            } else if (step == 1) {
                orderStatusView.hideOrder();
                Intent intent = new Intent();
                // The URL is built from the order id before orderInfo is set to null on the
                // following lines.
                intent.putExtra("URL", ApiHostConfig.webHost + ApiHostConfig.getOrderPath(userCache.token, orderInfo.orderid));
                H5SingleActivity.startFrom(getActivity(), intent);
                orderInfo = null;
                refreshOrderStatus();
            }
            chatModel.orderStatus = "1";
            chatModel.sendOrderStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicReviewCountChanged(PicReviewCountItem item) {
        // itemPosition must be a valid index into chatModel.messages. The new count is applied to
        // the row and then saved through refreshItem.
        ChatTable table = chatModel.messages.get(item.itemPosition);
        table.reviewcount = item.reviewCount;
        refreshItem(table, item.itemPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTicketChecked(TicketCheckData data) {
        // On failure, the first message whose id equals chat_id gets valied set to "0" and is
        // redrawn. On success, the room from the ticket opens.
        if (!data.success) {
            for (int i = 0; i < chatModel.messages.size(); i++) {
                ChatTable message = chatModel.messages.get(i);
                if (message.id == data.chat_id) {
                    message.valied = "0";
                    refreshItem(message, i);
                    return;
                }
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", data.roomnumber);
        intent.putExtra("ROOMQUICKSKIP", false);
        intent.putExtra("REMOTEUSER", targetId);
        intent.putExtra("MODE2", 6);
        WatchLiveActivity.start(getActivity(), intent);
    }


    /**
     * BACKGROUND delivery runs on the posting thread when that is not the main thread, and on
     * EventBus's background thread otherwise. New messages are then loaded on a further plain
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void screenShotRegistEvent(ScreenShotRegistEvent event) {
        handleScreenShot(chatModel.messages.get(event.itemPosition), event.itemPosition);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadNewMessages();
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateItemEvent(UpdateItemEvent event) {
        ChatTable chatMessage = event.chatMessage;
        if (chatMessage == null) {
            return;
        }
        // The first message with the same id is replaced in place by the incoming object and
        // scrolled into view. If no id matches, nothing changes.
        int index = -1;
        for (int i = 0; i < chatModel.messages.size(); i++) {
            ChatTable message = chatModel.messages.get(i);
            if (message.id == chatMessage.id) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            chatModel.messages.remove(index);
            chatModel.messages.add(index, chatMessage);

            chatAdapter.notifyItemChanged(index);
            chatList.scrollToPosition(index);
        }
    }

    private String buildScreenShotHint(String content) {
        // Uses the short hint (parts 1 and 4) when the captured content is empty or exactly the
        // picture placeholder, and the full hint (parts 1 to 4) otherwise.
        if (TextUtils.isEmpty(content) || content.equals(getResources().getString(R.string.module_smack_pic))) {//当截图聊天内容为空，或者为图片或者图文混排中全是图片时，使用这句话
            return getResources().getString(R.string.screen_shot_hint_1) + getResources().getString(R.string.screen_shot_hint_4);
        } else {//有其它文字的时候就使用这句话
            return getResources().getString(R.string.screen_shot_hint_1) + getResources().getString(R.string.screen_shot_hint_2) + getResources().getString(R.string.screen_shot_hint_3) + getResources().getString(R.string.screen_shot_hint_4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatClearEvent(ChatClearEvent event) {
        // The list on screen is cleared at once, while stored history is deleted on a separate
        // thread.
        chatModel.messages.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                chatModel.deleteHistory();
            }
        }).start();
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    public void hideKeyboard(Context context, View view) {
        // A null view is ignored because the window token comes from the view.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Returns the real display height minus the window height, or 0 when there is no difference.
     * Example: real 2400 and window 2280 give 120. getRealMetrics requires API 17.
     */
    @TargetApi(17)
    private int getKeyboardHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的高度
        int screenHeight = dm.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay()
                .getRealMetrics(dm);
        //屏幕真实高度与窗口高度之差
        int heightDifference = dm.heightPixels - screenHeight;
        if (heightDifference > 0) {
            return heightDifference;
        } else {
            return 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteUserInfo(OtherUserData otherUserData) {
        // Applies only to the user this chat targets. If the remote user fails the check, the
        // screen asks the host to finish before anything is shown or loaded.
        if (targetId.equals(otherUserData.userid)) {
            remoteUser = otherUserData.user;
            CheckResult result = ChatPermissionChecker.checkRemote(remoteUser);
            if (!result.canChat) {
                showMessage(result.reason);
                if (hostListener != null) {
                    hostListener.onFinish();
                }
                return;
            }
            title = otherUserData.user.nickname;
            if (!StringUtil.isEmptyOrNull(title)) {
                titleText.setText(title);
            }

            updateHeaderAvatar();
            distance = otherUserData.user.getFormatDistance1();
            if (distanceText != null && !StringUtil.isEmptyOrNull(distance)) {
                distanceText.setText(distance);
            }
            if (tipText != null) {// 聊天顶部tips
                if (StringUtil.isEmptyOrNull(remoteUser.im_tip)) {
                    tipText.setVisibility(View.GONE);
                } else {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(remoteUser.im_tip);
                }
            }

            // The one-to-one button is visible only for verified users. Otherwise it is INVISIBLE,
            // so the header keeps its layout.
            if (startOtoImage != null) {//一对一按钮
                if (remoteUser.isVerified()) {
                    startOtoImage.setVisibility(View.VISIBLE);
                } else {
                    startOtoImage.setVisibility(View.INVISIBLE);
                }
            }
            chatModel.remoteAvatar = ApiHostConfig.getAvatarUrl(targetId, otherUserData.user.update_avatar_time);
            if (chatAdapter != null) {
                chatAdapter.setActivity(getActivity());
                chatAdapter.setRemoteAvatar(chatModel.remoteAvatar);
                chatAdapter.setSelfAvatar(ApiHostConfig.getAvatarUrl(userCache.userid, userCache.update_avatar_time));
            }
            // In one-to-one mode this is the point where history loading starts, after the avatars
            // are set so the first rows render with them.
            loadChatData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfExitGroup(GroupExitData event) {
        if (chatMode != 1) {
            return;
        }
        // Group events use the bare group number, so the prefix is stripped from targetId before
        // comparing.
        if (event.groupid.equals(ChatMessage.deGroupId(targetId))) {
            addNotInGroupTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMembers(GroupDetailData event) {
        if (chatMode != 1) {
            return;
        }
        if (event.groupId.equals(ChatMessage.deGroupId(targetId))) {
            if (event.groupInfo != null) {
                // The title gets the member count appended, for example a title followed by
                // "(12)".
                titleText.setText(title + "(" + event.groupInfo.num + ")");
                chatModel.selfInGroup = event.groupInfo.isSelfIn();
            } else {
                chatModel.selfInGroup = false;
            }

            // The not-in-group tip is added only when the user is outside the group and the event
            // carries a self id.
            if (!chatModel.selfInGroup && !StringUtil.isEmptyOrNull(event.selfId)) {
                addNotInGroupTip();
            }
        }
    }

    private void addNotInGroupTip() {
        // Builds a type 8 tip row stamped with the current time. It is added to the list in memory
        // only and is not saved here.
        ChatTable message = new ChatTable();
        message.text = getResources().getString(R.string.group_not_in_tip);
        message.type = 8;
        message.time = DateUtil.getCurrentMS();

        chatModel.messages.add(message);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }

        if (chatModel.messages.size() - 1 - chatList.getLastVisiblePosition() <= 2) {
            chatList.scrollToPositionWithOffset(chatModel.messages.size() - 1, 0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFailEvent(SendFailEvent event) {
        showTipDialog(event.tip);
    }

    /**
     * Sorts the list in place with ChatTimeComparator and returns that same list.
     */
    private ArrayList<ChatTable> sortChatList(ArrayList<ChatTable> list) {
        Collections.sort(list, new ChatTimeComparator());
        return list;
    }

}
