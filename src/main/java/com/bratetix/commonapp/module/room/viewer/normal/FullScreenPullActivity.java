package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.DaShangData;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.dialog.game.RewardTipDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayEndTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeTipDialog;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveData;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseData;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.AudioBgBitmapData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryChooserStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarrySelfLoveData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDangerData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDieData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLevelData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLiveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkSkillData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTeamData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTimeAddData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiPushData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TeamPkResultDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TimeAddApplyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkFromDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanDialog;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseStatus;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.popup.LiveMoreDialog;
import com.bratetix.commonapp.module.room.popup.ManageDialog;
import com.bratetix.commonapp.module.room.popup.audio.AudioMicMenuDialog;
import com.bratetix.commonapp.module.room.popup.audio.AudioUserMenuDialog;
import com.bratetix.commonapp.module.room.popup.audio.AudioZhuChiDialog;
import com.bratetix.commonapp.module.room.popup.hbq.HbqDialog;
import com.bratetix.commonapp.module.room.popup.info.LiveInfoDialog;
import com.bratetix.commonapp.module.room.popup.lianmai.FirstDialog;
import com.bratetix.commonapp.module.room.popup.lianmai.SecondDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.dialog.MessageDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.floatview.FloatViewHelper;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import lib.textview.AlwaysMarqueeTextView;
import lib.viewpager.VerticalViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen viewer room screen built on ViewerActivity. It also acts as the listener for
 * vertical page changes, streamer info and error callbacks, Agora callbacks and touch events, so
 * those callbacks all land in this one instance.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    /**
     * Number of pages the vertical pager holds.
     */
    private static final int PAGE_COUNT = 2;
    private static final int DEFAULT_COLUMNS = 3;
    private static final String rtmpTag = "RTMP_TAG";
    private TextView centerTextView;
    private PushParamCache pushParamCache;
    private ArrayList<Touch> touchList;
    private TeamPkValueData teamPkValueData;
    private RelativeLayout topLayout;
    private TeamPKValueInfo teamPkValueInfo;
    private PayEndTipShowData payEndTipData;
    private AvatarView anchorAvatarView;
    private TeamPKUserDangerInfo teamPkDangerInfo;
    private ConfirmDialog confirmDialog;
    private TextView anchorNameView;
    private TeamPkDangerData teamPkDangerData;
    private DaShangData daShangData;
    private TextView anchorFollowStatusView;
    private int screenWidth;
    private TeamPKUserDieInfo teamPkDieInfo;
    private RewardTipDialog daShangDialog;
    private TextView anchorShouHuNumView;
    private int screenHeight;
    private TeamPkDieData teamPkDieData;
    private HBQInfo hbqInfo;
    private RoomUserListRL userListView;
    private int statusBarHeight;
    private TeamPKUserLiveInfo teamPkLiveInfo;
    String hbqId;
    private GuiZuIconView guiZuIconView;
    private TeamPkLiveData teamPkLiveData;
    private HbqDialog hbqDialog;
    GuiZuListView guiZuListView;
    private int videoWidth;
    private TeamPKLevellInfo teamPkLevelInfo;
    private ArrayList<SpeakUser> speakUsers;
    private ArrayList<String> pageUrls;
    private ShouHuListView shouHuListView;
    private int videoHeight;
    private TeamPkLevelData teamPkLevelData;
    private FullScreenPullActivity.CoverPagerAdapter pagerAdapter;
    private ShouHuIconView shouHuIconView;
    private int pkVideoWidth;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private AlertInfo alertInfo;
    UserCache userCache;
    private View contentView;
    private int pkVideoHeight;
    private double aspectRatio;
    private TeamPkTimeAddData teamPkTimeAddData;
    private VerboseInfo verboseInfo;
    private VideoCloseView videoCloseView;
    private int pkVideoTop;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private NotifyUserData notifyUserData;
    private VerticalViewPager viewPager;
    private VideoPauseView videoPauseView;
    private int mixVideoWidth;
    private ExecutorService executorService;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private RoomUIInfoChangeData roomUIInfoChangeData;
    private FrameLayout parentLayout;
    private RoomCloseView roomCloseView;
    private int mixVideoHeight;
    private PKFromZhuBoData pkFromZhuBoData;
    private TeamPkTeamData teamPkTeamData;
    private AlwaysMarqueeTextView.MarqueeListener marqueeListener;
    private FrameLayout videoLayout;
    private ImageView blurImageView;
    private int mixVideoLeft;
    private PkFromDialog pkFromDialog;
    private TeamPKSkillInfo teamPkSkillInfo;
    private HashMap<String, String> avatarUrlCache;
    private GLSurfaceView glSurfaceView;
    private ImageView coverImageView;
    private int mixVideoTop;
    private TimeAddApplyData timeAddApplyData;
    private TeamPkSkillData teamPkSkillData;
    KSYTextureView textureView;
    private PKValueView pkValueView;
    private int bottomOffsetY;
    private TimeAddApplyDialog timeAddApplyDialog;
    private TeamPKEndInfo teamPkEndInfo;
    ImageView closeImageView;
    LianMaiPkView lianMaiPkView;
    private int bottomBoundary;
    private PKStartInfo pkStartInfo;
    private TeamPkEndData teamPkEndData;
    private ImageView bgBlurView;
    MarryLoveView marryLoveView;
    private int bottomWebMode;
    private boolean isPkStarted;
    private ZhuChiChangeData zhuChiChangeData;
    private TextView pointView;
    private View bottomView;
    Bitmap backgroundBitmap;
    private long pkStartTime;
    private TeamPkOverData teamPkOverData;
    private ZhuChiInfo zhuChiInfo;
    private TextView shouHuNumText;
    private ImageView pkIconView;
    private String pkChannel;
    private TeamPkResultDialog teamPkResultDialog;
    private String zhuChiId;
    private TextView gameBeginText;
    private ImageView giftTabIconView;
    String currentRoomNumber;
    private PkStartData pkStartData;
    private MarryReadyData marryReadyData;
    private ZhuChiPushData zhuChiPushData;
    private LinearLayout rightPanel;
    private RoomLQAdvListView lqAdvListView;
    private String anchorId;
    private AudioUserMenuDialog audioMenuDialog;
    private LinearLayout bottomLayout;
    private PathImageTouchView pathImageTouchView;
    private String currentUrl;
    private MarryMvpInfo marryMvpInfo;
    private AudioMicMenuDialog audioMicMenuDialog;
    RoomGiftRL giftView;
    private WanListView wanListView;
    private PkEndData pkEndData;
    private MarryMvpData marryMvpData;
    private AlwaysMarqueeTextView marqueeText;
    private SurfaceView surfaceView;
    private PKEndInfo pkEndInfo;
    private AudioZhuChiDialog audioZhuChiDialog;
    private EditParentView editParentView;
    private ImageView gameIconView;
    private SurfaceView remoteSurfaceView;
    private boolean adShowing;
    private MarryStartData marryStartData;
    PkToDialog pkToDialog;
    private EditInputDialog editDialog;
    private ImageView rightIcon;
    private ContentObserver contentObserver;
    private long lastClickTime;
    private MarryLoverInfo marryLoverInfo;
    RoomEditView roomEditView;
    ImageView chouJiangIconView;
    private MessageDialog messageDialog;
    private String pkRoomId;
    private MarrySelfLoveData marrySelfLoveData;
    RoomBottomIconView bottomIconView;
    MixUserListView mixUserListView;
    private GameListDialog gameListDialog;
    private PkOverData pkOverData;
    private MarryChooserStatusData marryChooserStatusData;
    RoomWebRL roomWebView;
    private LianMaiIconView lianMaiIconView;
    private PKValueInfo pkValueInfo;
    private ArrayList<Boolean> selectedStates;
    private RelativeLayout gameContainer;
    private FirstMarqueeFlyView firstFlyView;
    MoreFunctionDialog moreFunctionDialog;
    private PkValueData pkValueData;
    private View bottomMask;
    private View topMask;
    private LianMaiApplyData lianMaiApplyData;
    private MarryLoveResultInfo marryLoveResultInfo;
    private PeriscopeLayout periscopeLayout;
    private PKZhuanPanWebRL pkZhuanPanView;
    LianMaiRequestInfo lianMaiRequestInfo;
    private MarryLoverResultData marryLoverResultData;
    RoomMsgRL roomMsgView;
    AudioAUserView audioUserView;
    private LiveMoreDialog liveMoreDialog;
    private LianMaiApplyDialog lianMaiApplyDialog;
    private MarryLoverValueInfo marryLoverValueInfo;
    NormalFlyMsgView normalFlyView;
    private MicWaitUserRL micWaitUserView;
    private LikeYyDialog likeDialog;
    private FirstDialog firstDialog;
    private MarryLoverValueData marryLoverValueData;
    AlwaysMarqueeTextView bottomScrollView;
    private DayTaskFloatView dayTaskFloatView;
    private ManageDialog manageDialog;
    SecondDialog secondDialog;
    private ShowingGiftRL showingGiftView;
    private ChouJiangGameWebRL choujiangWebView;
    Bitmap avatarBitmap;
    private MarryEndInfo marryEndInfo;
    LuxGiftView luxGiftView;
    private ImageView fansGroupIconView;
    private ShangMaiData shangMaiData;
    private MarryEndData marryEndData;
    ShouHuLuxView shouHuLuxView;
    private ImageView backImage;
    private Bitmap coverBitmap;
    private XiaMaiData xiaMaiData;
    private MarryOverData marryOverData;
    private RelativeLayout luxView;
    private ImageView countdownIcon;
    private TeamPKReadyData teamPkReadyData;
    private VideoCoverInfo videoCoverInfo;
    private UserCardView userCardDialog;
    private RoomProductListView productListView;
    Bitmap audioBgBitmap;
    private VideoCoverChangeData videoCoverChangeData;
    private AdminUserRL adminUserView;
    private ImageView pkImageView;
    Bitmap leftAvatarBitmap;
    private VideoPauseData videoPauseData;
    private BlackUserRL blackUserView;
    private PkMuteView pkMuteView;
    Bitmap rightAvatarBitmap;
    private TeamPKStartData teamPkStartData;
    private AnchorLeaveData anchorLeaveData;
    private RedPackFramLayout redPackLayout;
    private PkMuteView pkRightMuteView;
    Bitmap pkLeftBitmap;
    TeamPkStartInfo teamPkStartInfo;
    private String anchorNickname;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private LinearLayout bottomBar;
    Bitmap pkRightBitmap;
    private HashMap<Integer, MicStatusInfo.User> micStatusMap;
    private WanRefuseStatus wanRefuseStatus;
    private FaHongBaoRL faHongBaoRL;
    boolean coverLoaded;
    private ArrayList<MicStatusInfo.User> micStatusList;
    private WanDialog wanDialog;
    FloatAdvFL floatAdvView;
    private WebDialog webDialog;
    private LiveInfoDialog liveInfoDialog;
    private NotifyMicUserData notifyMicUserData;
    private LinearLayout bottomLayoutRight;
    private FloatViewHelper floatViewHelper;
    private User anchorUser;
    private HashMap<Integer, String> micStatuses;
    private ConfirmDialog tipDialog;
    private LinearLayout bottomBar2;
    private UserInfoLoader userInfoRequester;
    private ArrayList<String> micUserIds;
    private SysInfoData sysInfoData;
    private TextView bottomTextView;
    AgoraHelper agoraHelper;
    TipCache tipCache;
    private ArrayList<MicStatusInfo.User> teamMicUsers;
    private PayBeginTipShowData payBeginData;
    private TextView bottomTextView2;
    private BeautyHelper beautyHelper;
    private TeamPkMicStatusData teamPkMicStatusData;
    private PayModeTipDialog payModeTipDialog;
    /**
     * The flags below start in their "nothing happened yet" state. Room events flip them as they
     * arrive, and the views read them when refreshing.
     */
    private boolean hasInit = false;
    private int currentPage = 0;
    private boolean isPaused = false;
    /**
     * Lets finish() leave the room service running when this is cleared before finishing.
     */
    private boolean stopServiceOnFinish = true;
    private boolean isStreaming = false;
    private boolean isMicOn = false;
    private int retryCount = 0;
    private boolean firstResume = true;
    private int resumeCount = 0;
    /**
     * The fields that are not private can be reached by other classes in this package as well as
     * from here.
     */
    boolean isLianMai = false;
    boolean isPking = false;
    private boolean firstShow = true;
    boolean showGift = true;
    boolean showMsg = true;
    boolean isAudioMode = false;
    /**
     * Set only from AnchorLeaveData and read by updateRoomCloseView().
     */
    private boolean isAnchorLeave = false;
    /**
     * Holds the inverse of VideoPauseData.isOn, so true means the anchor's video is off.
     */
    private boolean isVideoPaused = false;
    /**
     * Animation length in milliseconds.
     */
    long animDuration = 150L;
    private boolean isPkMode = false;
    private boolean isMarryMode = false;
    private boolean isTeamPkMode = false;
    private boolean isWanMode = false;
    private boolean isHbqShowing = false;
    private boolean isKeyboardShown = false;
    boolean isTouchMoved = false;
    boolean isTouchDown = false;
    /**
     * These two start at 150 rather than 0 until a real touch position replaces them.
     */
    private float touchStartX = 150.0F;
    private float touchStartY = 150.0F;
    private float touchDistance = 0.0F;
    private boolean isShangMai = false;
    boolean teamPkReady = false;
    boolean teamPkStarted = false;
    boolean teamPkEnded = false;
    boolean marryReady = false;
    boolean marryMvpShown = false;
    boolean marryLoverShown = false;
    boolean marryEnded = false;
    /**
     * Created up front so it is never null, even before any like event arrives.
     */
    private DianZanData dianZanData = new DianZanData();
    boolean payTipShown = false;
    private boolean hbqShowing = false;
    private boolean zhuChiChanged = false;
    private boolean videoCoverChanged = false;
    private boolean wanRefused = false;
    boolean userCardShown = false;

    /**
     * Opens the card for the room's own user id. Nothing else is passed alongside it, so the
     * second argument is null.
     */
    public void clickAnchorAvatar(View view) {
        showUserCard(roomInfo.userid, null);
    }

    /**
     * Both conditions must hold for the service to be stopped. If either fails, the service keeps
     * running after this screen closes.
     */
    @Override
    public void finish() {
        // Stop the room service on leaving, if it is running
        if (RoomService.isServiceRunning() && stopServiceOnFinish) {
            // Stopping the service is an explicit request to the system. It does not depend on any
            // view of this activity still being alive.
            Intent intent = new Intent(this, RoomService.class);
            stopService(intent);
        }
        // Always called last, so the activity closes whether or not the service was stopped.
        super.finish();
    }

    /**
     * EventBus delivers this on the main thread, so the view update below runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorLeaveStatus(AnchorLeaveData data) {
        // The latest event replaces the previous state, so repeated events with the same value
        // change nothing.
        isAnchorLeave = data.isLeave;
        // Refreshed right after the flag is stored, so the close view never shows a stale leave
        // state.
        updateRoomCloseView();
    }

    /**
     * Delivered on the main thread like the other room events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorPauseStatus(VideoPauseData data) {
        // The flag is stored inverted: isOn == false gives isVideoPaused == true. The pause view
        // is then redrawn from the new value.
        isVideoPaused = !data.isOn;
        updateVideoPauseView();
    }

    /**
     * Handled on the main thread because it touches an ImageView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioBitmapData(AudioBgBitmapData data) {
        // If the cover view is not bound yet, the event is dropped here and nothing is shown or
        // stored.
        if (coverImageView == null) {
            return;
        }

        // The image comes from the audioBgBitmap field of this activity.
        coverImageView.setImageBitmap(audioBgBitmap);
        // The cover is visible only while hasActivePanel() returns false, and hidden otherwise.
        setCoverImageVisible(!hasActivePanel());
    }

}
