package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.paymode.PayEndTipShowData;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveBitmapData;
import com.bratetix.commonapp.module.room.extra.AnchorPauseBitmapData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.VideoCloseBitmapData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiPushData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.popup.LiveMoreDialog;
import com.bratetix.commonapp.module.room.popup.audio.AudioUserMenuDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;
import lib.viewpager.VerticalViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 观众端全屏拉流直播间Activity
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private static final int DEFAULT_COLUMNS = 2;
    private PayEndTipShowData payEndTipData;
    private int pkAreaWidth;
    private int pkAreaHeight;
    private int pkAreaTop;
    private GuiZuIconView guiZuIconView;
    GuiZuListView guiZuListView;
    private int pkTagOffsetY;
    private ArrayList<String> pageUrls;
    private ShouHuListView shouHuListView;
    private int pkAreaBottom;
    private FullScreenPullActivity.CoverPagerAdapter pagerAdapter;
    private ShouHuIconView shouHuIconView;
    private int muteViewOffsetY;
    UserCache userCache;
    private double aspectRatio;
    private VerticalViewPager viewPager;
    private int pkRectTop;
    private FrameLayout parentLayout;
    private int pkRectLeft;
    private ImageView pkImageView;
    private int pkRectHeight;
    private int pkRectStartY;
    KSYTextureView textureView;
    private PKValueView pkValueView;
    private int bottomBoundary;
    ImageView coverImage;
    LianMaiPkView lianMaiPkView;
    private int pkColumnWidth;
    private PKStartInfo pkStartInfo;
    private ImageView backImage;
    MarryLoveView marryLoveView;
    private int pkRectRight;
    private boolean isPkStarted;
    private ZhuChiChangeData zhuChiChangeData;
    private TextView haoMaPrefixView;
    private View pkTagView;
    private long pkStartTime;
    private TextView centerTextView;
    private ImageView coverImageView2;
    private String pullUrl;
    private ImageView rightIcon;
    private ZhuChiPushData zhuChiPushData;
    private String anchorId;
    private LinearLayout rightPanel;
    private String anchorNickname;
    private AudioUserMenuDialog audioUserMenuDialog;
    private PKEndInfo pkEndInfo;
    private EditParentView editParentView;
    private boolean adShowing;
    private ImageView bgBlurView;
    private long pkEndTime;
    MixUserListView mixUserListView;
    private RelativeLayout gameContainer;
    private View bottomBar;
    private View topBarView;
    private PeriscopeLayout periscopeLayout;
    private PKZhuanPanWebRL pkZhuanPanView;
    AudioAUserView audioUserView;
    private LiveMoreDialog liveMoreDialog;
    private DayTaskFloatView dayTaskFloatView;
    private ShowingGiftRL showingGiftView;
    Bitmap coverBitmap;
    private Bitmap extraBitmap;
    private TeamPKReadyData teamPkReadyData;
    private PkMuteView pkMuteView;
    Bitmap leaveBitmap;
    private PkMuteView pkMuteView2;
    Bitmap pauseBitmap;
    TeamPkStartInfo teamPkStartInfo;
    private String currentStreamKey;
    private LinearLayout topBarLayout;
    Bitmap closeBitmap;
    private LinearLayout bottomLayout;
    private HashMap<Integer, String> micStatuses;
    private TeamPkMicStatusData teamPkMicStatusData;
    private boolean isPlaying = false;
    private int resumeCount = 0;
    boolean beautyEnabled = false;
    boolean topBarMode = false;
    boolean canReceiveApply = false;
    boolean teamPkStarted = false;
    boolean chatPanelOpen = false;
    private boolean pagerInitialized = false;

    @Override
    public void onTeamPkReady() {
        super.onTeamPkReady();
        // 更改状态 并发送信息
        this.teamPkStartInfo = null;
        this.chatPanelOpen = true;
        this.teamPkStarted = false;
        if (teamPkReadyData == null) {
            teamPkReadyData = new TeamPKReadyData();
        }
        EventBus.getDefault().post(teamPkReadyData);
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        getVideoPauseData().isOn = false;
        EventBus.getDefault().post(getVideoPauseData());
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        getVideoPauseData().isOn = true;
        // Posting the resume is delayed 2 s, while posting a pause is immediate. A pause that
        // arrives within those 2 s is still overwritten by this later post, because both share the
        // same data object.
        runDelayed(() -> EventBus.getDefault().post(getVideoPauseData()), 2000L);
    }

    @Override
    public void onDayTaskChanged() {
        super.onDayTaskChanged();
        if (dayTaskFloatView != null) dayTaskFloatView.refresh();
    }

    @Override
    public void onZhuChiXiaMai() {
        super.onZhuChiXiaMai();
        // Whether this user held the host seat is read before the flag is cleared, so the event
        // can say if the user themself left the mic.
        boolean isSelf = canReceiveApply;
        canReceiveApply = false;
        // 发送下麦消息
        if (zhuChiChangeData == null) {
            zhuChiChangeData = new ZhuChiChangeData();
        }
        zhuChiChangeData.isXiaMai = true;
        zhuChiChangeData.isSelf = isSelf;
        EventBus.getDefault().post(zhuChiChangeData);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // isPlaying is set to false in loadContentView, so if that runs before this, this always
        // takes the normal-room branch.
        if (isPlaying) { // 为真时使用上下滑动切换房间
            viewPager = (VerticalViewPager) findViewById(R.id.viewPager); // 初始化房间轮播框架
        } else { // 否则为正常房间
            parentLayout = (FrameLayout) findViewById(R.id.parentFL);
            bindViews(parentLayout);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (!isPlaying) {
            refreshRoomInfo();
        }
    }

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fullscreenpull); // 加载主界面布局
        isPlaying = false;
    }

    @Override
    protected void onViewsCreated() {
        super.onViewsCreated();
        if (isPlaying) {
            initRootView(viewPager);
            pagerInitialized = true;
            setupViewsOnce();
        } else {
            initRootView(editParentView);
        }
    }

    @Override
    protected void onRoomResume() {
        super.onRoomResume();
        // Without a kept-running service, every resume refreshes the views.
        if (RoomService.keepRunning) {
            resumeCount++; // 恢复次数加1
            // When the room service keeps running, the first resume is the initial start and is
            // skipped. Only later resumes refresh the views.
            if (RoomService.hasInstance() && resumeCount > 1) { // 大于1时才刷新界面
                onResumeViews();
            }
        } else {
            onResumeViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(MarryExtraBmData animationData) {
        showCoverBitmap();
    }

    @Override
    public void onGuiZuNumChanged(String newGuizu) {
        super.onGuiZuNumChanged(newGuizu);
        getRoomUIInfoChangeData().guizunum = newGuizu;
        getRoomUIInfoChangeData().post();
        if (guiZuListView != null) {
            guiZuListView.refresh();
        }
    }

    // ==================== 上麦变化 ====================
    @Override
    public void onMicOpen(String micSeat) {
        super.onMicOpen(micSeat);
        if (this.micStatuses == null) { // 如果map为空则创建
            this.micStatuses = new HashMap();
        }
        if (teamPkMicStatusData == null) { // 如果数据为空则创建
            teamPkMicStatusData = new TeamPkMicStatusData();
        }
        // 设置map
        int seatIndex = 0;
        if (isLianMaiPkActive()) { // 连麦PK模式
            // The seat number must parse as an integer, or this throws NumberFormatException. In
            // the PK and wedding modes the view maps it to a seat index. In any other mode the
            // entry goes to key 0.
            seatIndex = lianMaiPkView.getSeatIndex(Integer.valueOf(micSeat).intValue());
        } else if (this.isMarryMode()) { // 婚礼模式
            seatIndex = this.marryLoveView.getSeatIndex(Integer.valueOf(micSeat).intValue());
        } else if (this.isAudioUserShown()) { // 音频座位模式
            seatIndex = Integer.valueOf(micSeat);
        }
        // "1" marks the seat as open. The posted object is created apart from this map and gets no
        // reference to it here.
        this.micStatuses.put(seatIndex, "1");
        EventBus.getDefault().post(teamPkMicStatusData);
    }

    @Override
    public void onMicClose(String micSeat) {
        super.onMicClose(micSeat);
        if (this.micStatuses == null) { // 如果map为空则创建
            this.micStatuses = new HashMap();
        }
        if (teamPkMicStatusData == null) { // 如果数据为空则创建
            teamPkMicStatusData = new TeamPkMicStatusData();
        }
        // 设置map
        int seatIndex = 0;
        if (isLianMaiPkActive()) { // 连麦PK模式
            seatIndex = lianMaiPkView.getSeatIndex(Integer.valueOf(micSeat).intValue());
        } else if (this.isMarryMode()) { // 婚礼模式
            seatIndex = this.marryLoveView.getSeatIndex(Integer.valueOf(micSeat).intValue());
        } else if (this.isAudioUserShown()) { // 音频座位模式
            seatIndex = Integer.valueOf(micSeat);
        }
        // "-1" marks the seat as closed, keyed the same way as in onMicOpen.
        this.micStatuses.put(seatIndex, "-1");
        EventBus.getDefault().post(teamPkMicStatusData);
    }

    @Override
    public void onRoomSync() {
        super.onRoomSync();
        if (RoomService.hasInstance()) {
            // Both the singleton service and the bound roomService are told to sync if present, so
            // both may get the call.
            RoomService.getInstance().syncRoom(roomNumber);
        }
        if (roomService != null) {
            roomService.syncRoom(roomNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(AnchorPauseBitmapData animationData) {
        updateVideoPauseView();
    }

    @Override
    public void onAvatarRbChanged(String rb) {
        super.onAvatarRbChanged(rb);
        roomInfo.avatar_rb = rb;
        getRoomUIInfoChangeData().post();
    }

    private void onFavChanged(String actionType, String roomId, String userId) {
        if (RoomService.hasInstance()) {
            RoomService.getInstance().updateFav(roomId, userId);
        }
        if (roomService != null) {
            roomService.updateFav(roomId, userId);
        }
        // Only a change for the room being shown updates its follow state. Any other room only
        // updates the services.
        if (roomNumber.equals(roomId)) {
            roomInfo.isfav = "1";
            updateFavVisibility();
        }
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (isPlaying) {  // 为真时使用上下滑动切换房间
            viewPager.setOnPageChangeListener(this); // 为房间轮播框架设置监听器
        } else { // 否则为正常房间
            bindClickListeners();
        }
    }

    @Override
    public void onShouHuNumChanged(String hu) {
        super.onShouHuNumChanged(hu);
        getRoomUIInfoChangeData().shouhunum = hu;
        getRoomUIInfoChangeData().post();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        // 为真时使用上下滑动切换房间
        if (isPlaying) {
            pageUrls = new ArrayList();
            // There are three pages: the cover above, the live room in the middle (empty URL), and
            // the cover below. Starting on item 1 lets the user swipe either way.
            pageUrls.add(roomInfo.room_top_upload_cover);
            pageUrls.add("");
            pageUrls.add(roomInfo.room_bottom_upload_cover);
            pagerAdapter = new FullScreenPullActivity.CoverPagerAdapter(this, pageUrls);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(1);
        } else {
            handleRoomEnter();
        }
    }

    @Override
    public void onViewNumChanged(String num) {
        super.onViewNumChanged(num);
        currentStreamKey = num;
        getRoomUIInfoChangeData().viewnum = currentStreamKey;
        getRoomUIInfoChangeData().post();
        if (shouHuListView != null) {
            shouHuListView.refresh();
        }
        if (mixUserListView != null) {
            mixUserListView.refresh();
        }
    }

    @Override
    public void onZhuChiPush(String pushUrl) {
        super.onZhuChiPush(pushUrl);
        pullUrl = pushUrl;
        if (zhuChiPushData == null) {
            zhuChiPushData = new ZhuChiPushData();
        }
        EventBus.getDefault().post(zhuChiPushData);
    }

    @Override
    public void onPayEnd() {
        super.onPayEnd();
        if (payEndTipData == null) {
            payEndTipData = new PayEndTipShowData();
        }
        EventBus.getDefault().post(payEndTipData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(VideoCloseBitmapData animationData) {
        updateVideoCloseView();
    }

    // 记录PK画面的区域范围
    private void calcPkLayout(int columns) {
        pkRectStartY = pkRectTop = pkAreaTop;
        pkRectHeight = pkAreaHeight;
        // The bottom boundary is the top plus the height, so it follows the cached pkAreaTop,
        // which must be set first.
        bottomBoundary = pkAreaHeight + pkRectTop;
        pkRectLeft = 0;
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        // Integer division: on a 1080 px screen, 3 columns gives 360 px each, and any remainder is
        // dropped.
        pkColumnWidth = screenWidth / columns;
        pkRectRight = screenWidth;
    }

    // 点击音频座位：管理员操作座位，普通用户申请上麦
    final void onAudioSeatClick(String seatId) {
        // Ordinary users only apply for an empty non-host seat while not on mic. Admins and owners
        // join the host seat directly, or get a menu for any other seat.
        if (!isRoomAdmin(userCache.userid) && !isRoomOwner(userCache.userid)) {
            if (!AudioAUserView.HOST_SEAT.equals(seatId) && !audioUserView.isSelfOnMic() && !audioUserView.hasUser(seatId)) {
                applyMic();
            }
        } else if (AudioAUserView.HOST_SEAT.equals(seatId)) {
            if (!audioUserView.isSelfOnMic()) {
                if (RoomService.hasInstance()) {
                    RoomService.getInstance().joinMic();
                }
                if (roomService != null) {
                    roomService.joinMic();
                }
            }
        } else {
            if (audioUserMenuDialog == null) {
                audioUserMenuDialog = new AudioUserMenuDialog(this);
                // The dialog is built once and reused. Its seat state is set fresh before every
                // show.
                audioUserMenuDialog.setListener(new AudioUserMenuListener(this));
            }
            audioUserMenuDialog.setHasUser(audioUserView.hasUser(seatId));
            audioUserMenuDialog.setSeatId(seatId);
            audioUserMenuDialog.setSelfOnMic(audioUserView.isSelfOnMic());
            audioUserMenuDialog.show();
        }
    }

    final void switchRoom(String targetRoom, String source) {
        // The current room is exited before the new one opens, so the two rooms are never joined
        // together.
        exitCurrentRoom();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", targetRoom);
        intent.putExtra("ROOMQUICKSKIP", true);
        // With no source given, the view is credited to the flying-message source.
        if (StringUtil.isEmptyOrNull(source)) {
            intent.putExtra("VIEWERSOURCE", getResources().getString(R.string.viewer_source_flymsg));
        } else {
            intent.putExtra("VIEWERSOURCE", source);
        }
        WatchLiveActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    // 根据列数计算PK画面区域，并摆放静音按钮和标记视图
    private void layoutPkViews(int columns) {
        // Offsets are measured once and cached. They are only measured again after pkAreaWidth or
        // pkAreaHeight is reset to 0.
        if (pkAreaWidth == 0 || pkAreaHeight == 0) {
            pkAreaWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
            // The height comes from the width and aspectRatio. Example: 1080 px wide at 0.75 gives
            // 1440 px. An aspectRatio of 0 makes the double division infinite, which the int cast
            // clamps to Integer.MAX_VALUE.
            pkAreaHeight = (int) (pkAreaWidth / aspectRatio);
            if (pkValueView.isCentered()) {
                // A centered PK view is placed in the vertical middle of the screen. Otherwise it
                // starts under the first bar found, in this order: the top bar layout (top bar
                // mode only), the top bar view, then the guard icon.
                pkAreaTop = (ScreenCache.getCache(getApplication()).screenHeight - pkAreaHeight) / 2;
            } else if (topBarMode && topBarLayout != null) {
                pkAreaTop = (int) DisplayUtil.getViewBottomY(topBarLayout);
            } else if (topBarView != null) {
                pkAreaTop = (int) DisplayUtil.getViewBottomY(topBarView);
            } else {
                pkAreaTop = (int) DisplayUtil.getViewBottomY(shouHuIconView);
            }
            // Offsets are taken from the bottom of the screen, so this value is usually negative
            // and is used with setTranslationY. Example: top 200, tag height 40, screen 1920 gives
            // -1680.
            pkTagOffsetY = pkAreaTop + pkTagView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            pkAreaBottom = pkAreaHeight + pkAreaTop;
            if (pkMuteView != null) {
                muteViewOffsetY = pkAreaTop + pkMuteView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            }
        }
        int columnWidth = pkAreaWidth / columns;
        if (pkMuteView != null) {
            pkMuteView.setTranslationY(muteViewOffsetY);
            if (topBarMode) {
                // In top bar mode the mute button is centered in the second column. Otherwise it
                // sits at that column's left edge.
                pkMuteView.setTranslationX((columnWidth - pkMuteView.getWidth()) / 2 + columnWidth);
            } else {
                pkMuteView.setTranslationX(columnWidth);
            }
        }
        if (topBarMode) {
            if (pkMuteView2 != null) {
                pkMuteView2.setTranslationY(muteViewOffsetY);
                if (topBarMode) {
                    // The second mute button is centered in the last column. This uses
                    // pkMuteView's width, so pkMuteView must not be null when pkMuteView2 is set.
                    pkMuteView2.setTranslationX((columns - 1) * columnWidth + (columnWidth - pkMuteView.getWidth()) / 2);
                } else {
                    pkMuteView2.setTranslationX(columnWidth * (columns - 1));
                }
            }
        }
        pkTagView.setTranslationY(pkTagOffsetY);
        if (columns == 2) {
            // With two columns the tag sits at the right edge. Otherwise it is centered in the
            // first third of the area.
            pkTagView.setTranslationX(pkAreaWidth - pkTagView.getWidth());
        } else {
            pkTagView.setTranslationX((pkAreaWidth / 3 - pkTagView.getWidth()) / 2);
        }
        if (coverImageView2 != null) {
            coverImageView2.setTranslationY(pkAreaBottom - ScreenCache.getCache(App.getApp()).screenHeight);
        }
        if (rightIcon != null) {
            // This stacks the icon below the PK area, its own height and the PK view's extra
            // bottom strip, measured from the bottom of the screen.
            rightIcon.setTranslationY(pkAreaBottom + rightIcon.getHeight() + pkValueView.getExtraBottomH()
                    - ScreenCache.getCache(App.getApp()).screenHeight);
        }
    }

    private void setPagerScrollable(boolean scrollable) {
        if (viewPager != null) {
            viewPager.setCanScroll(scrollable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(AnchorLeaveBitmapData animationData) {
        updateRoomCloseView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(ScreenBgBitmapData animationData) {
        // 设置直播背景图
        pkImageView.setImageBitmap(coverBitmap);
        // The PK view is laid out again only while a PK or an ad is showing.
        if (isPkStarted || adShowing) {
            layoutPkView();
        }
    }

    @Override
    protected void onAnchorLeave() {
        super.onAnchorLeave();
        getAnchorLeaveData().isLeave = true;
        EventBus.getDefault().post(getAnchorLeaveData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(PkExtraBmData animationData) {
        showCoverBitmaps();
    }

    // ==================== PK状态管理 ====================
    private void showPkResult(String action, boolean isBlue) {
        if (this.isPkStarted) {
            // Zeroing the height forces layoutPkViews to measure the PK area again, so a switch
            // between two and three columns gets new offsets.
            this.pkAreaHeight = 0;
            if (isBlue) {
                // layoutPkViews runs before calcPkLayout because calcPkLayout reads pkAreaTop and
                // pkAreaHeight, which layoutPkViews may have just set.
                layoutPkViews(3);
                calcPkLayout(3);
                pkValueView.showThreeMode();
            } else {
                layoutPkViews(2);
                calcPkLayout(2);
                pkValueView.showTwoMode();
            }
            if (isBlue) {
                // In three-way mode the anchor id comes from the center number and the nickname
                // field from the right number.
                this.anchorId = pkStartInfo.getCenterNumber(roomNumber);
                this.anchorNickname = pkStartInfo.getRightNumber(roomNumber);
            } else {
                // In two-way mode the color mode depends on whether this room started the PK. The
                // opponent becomes anchorId.
                if (roomNumber.equals(pkStartInfo.from)) {
                    pkValueView.setColorMode(PKValueView.MODE_BLUE_LEFT);
                    this.anchorId = pkStartInfo.to;
                } else {
                    pkValueView.setColorMode(PKValueView.MODE_RED_LEFT);
                    this.anchorId = pkStartInfo.from;
                }
            }
            pkValueView.setNames(this.pkStartInfo.from, this.pkStartInfo.to);
            pkValueView.setValues(this.pkStartInfo.from_nickname, this.pkStartInfo.to_nickname);
            if (pkMuteView != null) {
                if (roomNumber.equals(pkStartInfo.from)) {
                    pkMuteView.setUser(pkStartInfo.to_userid, pkStartInfo.to_nickname);
                } else {
                    pkMuteView.setUser(pkStartInfo.from_userid, pkStartInfo.from_nickname);
                }
            }
            if (isBlue && pkMuteView2 != null) {
                if (roomNumber.equals(pkStartInfo.three)) {
                    pkMuteView2.setUser(pkStartInfo.to_userid, pkStartInfo.to_nickname);
                } else {
                    pkMuteView2.setUser(pkStartInfo.three_userid, pkStartInfo.three_nickname);
                }
            }
            pkValueView.setDoubleTime(this.pkStartInfo.double_time);
            pkValueView.setLevelIconsByColor(this.pkStartInfo.from_level_image, this.pkStartInfo.to_level_image);
            layoutPkView();
            long currentTime = DateUtil.getCurrentMS();
            Long endTime = Long.valueOf(this.pkStartInfo.time);
            // Time left in ms: the server's span in seconds, less the time since pkStartTime.
            // Example: time "300" with 20000 ms gone gives 300000 - 20000 = 280000. A non-numeric
            // time throws here.
            endTime = Long.valueOf(endTime * 1000L - (currentTime - pkStartTime));
            pkValueView.startTiming(endTime);
        } else {
            if (isBlue) {
                layoutPkViews(3);
                calcPkLayout(3);
            } else {
                layoutPkViews(2);
                calcPkLayout(2);
            }
            // The end info fills in the names and users only when the PK view is not already
            // showing, which keeps a running display.
            if (!pkValueView.isPkShowing()) {
                if (roomNumber.equals(pkEndInfo.from)) {
                    pkValueView.setColorMode(PKValueView.MODE_BLUE_LEFT);
                    this.anchorId = pkEndInfo.to;
                } else {
                    pkValueView.setColorMode(PKValueView.MODE_RED_LEFT);
                    this.anchorId = pkEndInfo.from;
                }
                pkValueView.setNames(this.pkEndInfo.from, this.pkEndInfo.to);
                pkValueView.setValues(this.pkEndInfo.from_nickname, this.pkEndInfo.to_nickname);
                if (pkMuteView != null) {
                    if (roomNumber.equals(pkEndInfo.from)) {
                        pkMuteView.setUser(pkEndInfo.to_userid, pkEndInfo.to_nickname);
                    } else {
                        pkMuteView.setUser(pkEndInfo.from_userid, pkEndInfo.from_nickname);
                    }
                }
                if (isBlue && pkMuteView2 != null) {
                    // This still reads pkStartInfo, so the start info must be non-null when a
                    // three-way PK ends.
                    if (roomNumber.equals(pkStartInfo.three)) {
                        pkMuteView2.setUser(pkStartInfo.to_userid, pkStartInfo.to_nickname);
                    } else {
                        pkMuteView2.setUser(pkStartInfo.three_userid, pkStartInfo.three_nickname);
                    }
                }
                layoutPkView();
            }
            updatePkValueView(action);
            long remainingTime = 120000L;
            if (!StringUtil.isEmptyOrNull(this.pkEndInfo.time)) {
                long currentTime = DateUtil.getCurrentMS();
                long endTime = Long.valueOf(this.pkEndInfo.time);
                // Same sum as the started branch but measured from pkEndTime. With no end time,
                // 120000 ms (two minutes) is kept.
                remainingTime = endTime * 1000L - (currentTime - pkEndTime);
            }
            pkValueView.showEndedTime(remainingTime);
        }
        if (coverImageView2 != null) {
            coverImageView2.setVisibility(View.VISIBLE);
        }
        if (rightIcon != null) {
            rightIcon.setVisibility(View.VISIBLE);
        }
    }
}
