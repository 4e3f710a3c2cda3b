/*
 * Runs the anchor's full-screen live push: it builds the camera preview and streamer through
 * agoraHelper, pushes the stream and turns room-connection callbacks into screen changes. Most
 * callbacks store their payload in a field and post one reused data object on EventBus. A
 * main-thread @Subscribe handler then reads that stored field and updates the PK, team-PK,
 * wedding, mic or message views. Flags such as isInRoom, isLinkPk, is3pk, hasTeamPk and the marry
 * flags steer switchStreamMode, which joins a channel and sets the mix layout, and
 * resetStreamState, which restores the full-screen layout. Service calls go to both the
 * RoomService singleton and the roomService field when each is present.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.event.user.attention.AttentionUserEvent;
import com.bratetix.commonapp.flavors.EmojiSvgaProvider;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.finish.ExitPushTip;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.anchor.start.ShowBeautyOpEvent;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.RoomDialog;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllListData;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkDialog;
import com.bratetix.commonapp.module.room.dialog.tip.ChoiceDialog;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.LxgbResultData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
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
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LianMaiDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyBDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TimeAddApplyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanActivity;
import com.bratetix.commonapp.module.room.extra.pk.PkBoard;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.PkFromDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanAnchorDialog;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyStatus;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanEditView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.popup.LiveMoreDialog;
import com.bratetix.commonapp.module.room.popup.hbq.HbqDialog;
import com.bratetix.commonapp.module.room.popup.info.AttentionDialog;
import com.bratetix.commonapp.module.room.popup.info.PkTwoDialog;
import com.bratetix.commonapp.module.room.popup.lianmai.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData;
import com.bratetix.commonapp.module.shop.activity.fansgroup.ShowFGListEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.dialog.MessageDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.dialog.web.RoomWebDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog2;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialogC;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftInitOkEvent;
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
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShangMaiInfo;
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
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the streamer's info and error listener, the channel listener and touchView's
 * touch listener. Streamer and channel events reach it directly only when RoomService does not
 * already own the streamer; in that case the service binds the listeners itself (see
 * initStreamer).
 */
public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private static final int MSG_PUSH_RESTART = 2;
    private static final int MSG_PUSH_RETRY = 3;
    private static final String RTMP_TAG = "RTMP_TAG";

    private AdminUserRL adminUserList;
    private LinearLayout lianMaiLL;
    private AttentionDialog attentionDialog;
    private NotifyMicUserData notifyMicUserData;
    private BlackUserRL blackUserList;
    private TextView lianMaiCountTV;
    PkToDialog pkDialog;
    private ArrayList<MicStatusInfo.User> micUsers;
    private ConfirmDialog confirmDialog;
    private RedPackFramLayout redPackView;
    AnchorStartPanel anchorStartHelper;
    private LianMaiApplyDialog lianMaiApplyDialog;
    private HashMap<Integer, String> micPositionNames;
    private SysInfoData sysInfoData;
    private ServiceRedPackFramLayout serviceRedPackView;
    private WebDialog webDialog;
    private TeamPkMicStatusData teamPkMicStatusData;
    private HBQInfo hbqInfo;
    private FaHongBaoRL faHongBaoView;
    private WebDialog2 webDialog2;
    private BeautyOptionDialog beautyOptionDialog;
    private TeamPkValueData teamPkValueData;
    AlwaysMarqueeTextView marqueeText;
    FloatAdvFL floatAdvView;
    AgoraHelper agoraHelper;
    Bitmap pkLeftBitmap;
    private TeamPKValueInfo teamPkValueInfo;
    private HbqDialog hbqDialog;
    private LinearLayout topInfoLL;
    BeautyHelper beautyHelper;
    Bitmap pkRightBitmap;
    private TeamPKUserDangerInfo teamPkUserDangerInfo;
    private AlertInfo alertInfo;
    private LinearLayout roomInfoLL;
    private PushParamCache pushParamCache;
    Bitmap topBitmap;
    private TeamPkDangerData teamPkDangerData;
    private VerboseInfo verboseInfo;
    private TextView roomNumberTV;
    Bitmap bottomBitmap;
    private TeamPKUserDieInfo teamPkUserDieInfo;
    private TextView onlineCountTV;
    Bitmap coverBitmap;
    private TeamPkDieData teamPkDieData;
    private NotifyUserData notifyUserData;
    private TextView pointTV;
    private int screenWidth;
    boolean beautyEnabled;
    private TeamPKUserLiveInfo teamPkUserLiveInfo;
    private RoomUIInfoChangeData roomUIInfoChangeData;
    private RelativeLayout anchorInfoRL;
    private int screenHeight;
    TipCache tipCache;
    private TeamPkLiveData teamPkLiveData;
    private AlwaysMarqueeTextView.MarqueeListener marqueeListener;
    private AvatarView anchorAvatarView;
    private int videoWidth;
    private TeamPKLevellInfo teamPkLevelInfo;
    private HashMap<String, String> roomExtraParams;
    private TextView anchorNameTV;
    private int videoHeight;
    private ArrayList<Touch> touches;
    private TeamPkLevelData teamPkLevelData;
    private RoomUserListRL roomUserList;
    private int previewWidth;
    private TeamPKSkillInfo teamPkSkillInfo;
    private GuiZuIconView guiZuIconView;
    private int previewHeight;
    private TeamPkSkillData teamPkSkillData;
    GuiZuListView guiZuListView;
    private int pkVideoWidth;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private ShouHuListView shouHuListView;
    private int pkVideoHeight;
    private TeamPkTimeAddData teamPkTimeAddData;
    private ShouHuIconView shouHuIconView;
    private int lianMaiWidth;
    private TimeAddApplyData timeAddApplyData;
    private View statusBarView;
    private int lianMaiHeight;
    private LikeYyBDialog likeYyBDialog;
    private View closeView;
    private int lianMaiX;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private ImageView closeIV;
    private int lianMaiY;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private PKValueView pkValueView;
    private int marryVideoWidth;
    private TeamPkTeamData teamPkTeamData;
    LianMaiPkView lianMaiPkView;
    private int marryVideoHeight;
    private TeamPKEndInfo teamPkEndInfo;
    private MarryLoveView marryLoveView;// 结婚视图
    private int statusBarHeight;
    private TeamPkEndData teamPkEndData;
    UserCache userCache;
    private View pkBgView;
    private PkBoard pkBoard;
    private ExecutorService executorService;
    private ImageView pkLeftIV;
    Bitmap shotBitmap;
    PKStartInfo pkStartInfo;
    private TeamPkOverData teamPkOverData;
    private ImageView pkRightIV;
    boolean pkStarted;
    private LikeYyDialog likeYyDialog;
    private FrameLayout videoContainer;
    private LinearLayout pkTimeLL;
    private long pkEndTime;
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplies;
    protected GLSurfaceView cameraPreview;
    private LinearLayout marryLL;
    private String pkId;
    private MarryReadyData marryReadyData;
    private ImageView flashIV;
    private TextView marryTimeTV;
    private PkStartData pkStartData;
    private TextView timeTV;
    private RoomLQAdvListView lqAdvListView;
    private String pkFromUserId;
    private MarryMvpInfo marryMvpInfo;
    private TextView pkTimeTV;
    private PathImageTouchView pathImageTouchView;
    private int currentCameraId;
    private String pkToUserId;
    private MarryMvpData marryMvpData;
    private TextView netSpeedTV;
    private WanListView wanListView;
    private ContentObserver settingsObserver;
    private PkEndData pkEndData;
    private LinearLayout bottomLL;
    WanEditView wanEditView;
    private PKEndInfo pkEndInfo;
    private MarryStartData marryStartData;
    private LinearLayout rightLL;
    private AlwaysMarqueeTextView sysMarqueeTV;
    private boolean pkFromMe;
    RoomGiftRL giftView;
    private ImageView cameraIV;
    private long pkStartTime;
    private MarryLoveResultInfo marryLoveResultInfo;
    private EditParentView editParentView;
    private ImageView beautyIV;
    private String pkTip;
    private MarryLoverResultData marryLoverResultData;
    private EditInputDialog editInputDialog;
    ImageView musicIV;
    private double uploadSpeed;
    private PkOverData pkOverData;
    private MarryLoverValueInfo marryLoverValueInfo;
    RoomEditView roomEditView;
    private PkMuteView pkMuteLeftView;
    private PKValueInfo pkValueInfo;
    private MarryLoverValueData marryLoverValueData;
    RoomBottomIconView bottomIconView;// 底部图标
    private PkMuteView pkMuteRightView;
    private PkValueData pkValueData;
    RoomWebRL roomWebView;
    MixUserListView mixUserListView;
    private MessageDialog messageDialog;
    private PKFromZhuBoData pkFromZhuBoData;
    private MarryEndInfo marryEndInfo;
    private RelativeLayout pkRL;
    private LianMaiIconView lianMaiIconView;
    private GameListDialog gameListDialog;
    private PkFromDialog pkFromDialog;
    private MarryEndData marryEndData;
    private View touchView;
    private FirstMarqueeFlyView firstMarqueeFlyView;
    MoreFunctionDialog moreFunctionDialog;
    private ShangMaiData shangMaiData;
    private MarryOverData marryOverData;
    private PeriscopeLayout periscopeLayout;
    private MicWaitUserRL micWaitUserList;
    private VideoCoverInfo videoCoverInfo;
    RoomMsgRL roomMsgView;
    private PKZhuanPanWebRL pkZhuanPanView;
    private WebDialogC webDialogC;
    private XiaMaiData xiaMaiData;
    private VideoCoverChangeData videoCoverChangeData;
    NormalFlyMsgView normalFlyMsgView;
    private DayTaskFloatView dayTaskView;
    private RoomDialog roomDialog;
    private RoomSettingChangedData roomSettingChangedData;
    AlwaysMarqueeTextView marqueeTV;
    private ChouJiangGameWebRL chouJiangGameView;
    private LianMaiDialog lianMaiDialog;
    private String wanTitle;
    private ShowingGiftRL showingGiftView;
    private ImageView shareIV;
    private LiveMoreDialog liveMoreDialog;
    private TeamPKReadyData teamPkReadyData;
    private ExitPushTip exitPushTip;
    LuxGiftView luxGiftView;// 豪华礼物特效
    private ImageView lianMaiIV;
    private boolean isFrontCamera;
    private TeamPKStartData teamPkStartData;
    private ArrayList<WanApplyInfo> wanApplies;
    ShouHuLuxView shouHuLuxView;
    private ImageView pkIV;
    PkToDialog pkToDialog;
    TeamPkStartInfo teamPkStartInfo;
    RelativeLayout videoRL;
    private RoomProductListView productListView;
    private HashMap<Integer, MicStatusInfo.User> micUserMap;
    private WanApplyStatus wanApplyStatus;
    private UserCardView userCardDialog;
    private ImageView gameIV;
    private PkTwoDialog pkTwoDialog;
    private ArrayList<MicStatusInfo.User> teamMicUsers;
    private WanAnchorDialog wanAnchorDialog;
    /**
     * Set, together with isStarted, by onStreamConnected once the streamer reports that the stream
     * has opened.
     */
    private boolean isPushing = false;
    private int reconnectCount = 0;
    private boolean beautyShowing = false;
    private boolean isMute = false;
    /**
     * Chooses the PK dialog flavour in showPkDialog. The value 2 builds a level-PK dialog and sets
     * type 2. prepareScorePk sets 1, which showPkDialog treats like any other non-2 value: a
     * normal dialog with type 0.
     */
    int pkMode = 0;
    /**
     * Flipped only by toggleRoomPaused while live, and copied into isRoomPaused each time it
     * changes.
     */
    boolean isPaused = false;
    boolean isStopped = false;
    private boolean firstResume = true;
    long pushStartTime = -1L;
    long lastClickTime = 0L;
    long lastDianZanTime = 0L;
    private long totalBytes = 0L;
    private long lastBytes = 0L;
    private float touchX = 0.0F;
    private float touchY = 0.0F;
    boolean canLianMai = true;
    int micCount = 0;
    private boolean beautyInited = false;
    long touchInterval = 150L;
    private boolean isTouchDown = false;
    private boolean isMoving = false;
    private boolean isScaling = false;
    private boolean isLongPress = false;
    private boolean isGameTouching = false;
    private boolean isPathDrawing = false;
    boolean topOpened = false;
    /**
     * True while the bottom icons and messages sit in their resting place and the gift or game
     * panel is slid away. handleVerticalSwipe's restoring branch sets it and
     * handleVerticalSwipe2's opening branch clears it. onBackPressed, toggleOrientation and the
     * web-icon toggles branch on it.
     */
    boolean bottomOpened = false;
    private float touchOffsetX = 150.0F;
    private float touchOffsetY = 150.0F;
    boolean isGamePlaying = false;
    private boolean isShangMai = false;
    private boolean isXiaMai = false;
    private boolean isLianMaiing = false;
    private boolean teamPkStarted = false;
    private boolean marryReady = false;
    private boolean marryStarted = false;
    private boolean marryMvpShowing = false;
    private boolean marryEnded = false;
    private boolean wanShowing = false;
    /**
     * One instance is posted for every like message in onSkk; onShowHeart adds a heart for each
     * post.
     */
    private DianZanData dianZanData = new DianZanData();
    private boolean isExiting = false;

    /**
     * Opens the user card for user.userid, with no user number.
     */
    public void clickAnchorAvatar(View v) {//主播个人页
       showUserCard(user.userid,null);
    }

    /**
     * The room service is stopped before the activity finishes, whichever path leads here: the
     * close button, the exit tip or the account tip.
     */
    @Override
    public void finish() {
        if (RoomService.isRunning()) {
            stopService(new Intent(this, RoomService.class));
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the start panel while it exists.
        if(anchorStartHelper!=null){
            anchorStartHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // every open panel gets the back press first; each one is asked even if another already consumed it
        boolean can = true;
        if (shouHuListView != null) {
            can = shouHuListView.canBack();
        }
        if (adminUserList != null) {
            can = adminUserList.canBack() && can;
        }
        if (blackUserList != null) {
            can = blackUserList.canBack() && can;
        }
        if (userCardDialog != null) {
            can = userCardDialog.hideIfShown() && can;
        }
        if (guiZuListView != null) {
            can = guiZuListView.canBack() && can;
        }
        if (faHongBaoView != null) {
            can = faHongBaoView.canBack() && can;
        }
        if (lqAdvListView != null) {
            can = lqAdvListView.canBack() && can;
        }
        if (wanListView != null) {
            can = wanListView.canBack() && can;
        }
        if (wanEditView != null) {
            can = wanEditView.canBack() && can;
        }
        if (mixUserListView != null) {
            can = mixUserListView.canBack() && can;
        }
        if (productListView != null) {
            can = productListView.canBack() && can;
        }
        if (giftView != null) {
            can = giftView.canBack() && can;
        }
        // Back never closes the screen while bottomOpened is false. In that case resetTouchState
        // first slides the open gift or game panel away, and the press is consumed.
        if(!bottomOpened){
            resetTouchState();
            can = false;
        }
        // Leaving needs every open panel to have allowed it and the bottom panel to be in its
        // resting place.
        if (can) {
            super.onBackPressed();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionUserResult(AttentionUserEvent event) {
        // Only an open attention dialog is told which user was followed.
        if (attentionDialog != null && attentionDialog.isShowing()) {
            attentionDialog.onAttentionResult(event.userId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToShowFGList(ShowFGListEvent event) {
        // Fans groups are listed only in the mixed user list; without that list the event is
        // ignored.
        if (mixUserListView != null) {
            mixUserListView.showFansGroupList(roomNumber);
        }
    }
    ImageView logoImage;

    private ImageView coverImage;

    private LinearLayout bottomLayout;

    RelativeLayout rightRelativeLayout;
    private LinearLayout rightLayout;

    private ImageView micImageView;
    private TextView anchorNameText;
    private TextView bonusTextView;// 观看人数
    private HashMap<Integer, String> micStatusMap;
    private int bottomBarHeight;
    private RoomUserListRL userListView;
    private ChouJiangGameWebRL lotteryWebView;
    private MicWaitUserRL micWaitUserView;
    private int pkYuyanjiaState;
    private int pkTopBase;
    /**
     * Top edge of the PK picture that handleTapEvent tests taps against, copied from pkVideoTop in
     * computePkSizes.
     */
    private int pkTopCopy;
    private ArrayList<MicStatusInfo.User> micUserList;
    private int marryState = 0;
    private int roomState = 0;
    /**
     * Left edge, in pixels, of the other side's tappable picture in a two-way PK. computePkSizes
     * sets it to one cell width, e.g. 540 on a 1080-wide screen with two cells.
     */
    private int lianmaiState;
    private View bottomBarView;
    private TextView hintText;
    private PkBoard pkHelper;
    private PkDialog pkAllDialog;
    private PathImageTouchView pathTouchView;

    AnchorStartPanel startPanel;
    private EditInputDialog editDialog;
    /**
     * Marks that switchStreamMode has joined a channel. A repeat call with the same mode then
     * returns early. The flag also gates the volume keys and the mute and hang-up buttons.
     * restoreLinkState clears it so that the channel is joined again.
     */
    boolean isFlashOn = false;
    /**
     * A three-way PK is in progress. onPkStart sets it from the start info and resetStreamState
     * clears it. It changes the preview width, the mix rectangles, the mirror handling and the tap
     * areas.
     */
    boolean is3pk = false;
    /**
     * True while a PK that names this room is running, from onPkStart on. When the PK ends, is
     * over or is stopped, the state passes to isLinkPk.
     */
    boolean isInRoom;
    /**
     * True after a PK has ended while its result is still on screen. hidePkViews and
     * resetStreamState clear it. onPkEnd ignores repeated end messages while it is set.
     */
    private boolean isLinkPk;
    Bitmap bgBitmap2;

    long downTime = 0L;

    private HashMap<Integer, MicStatusInfo.User> micStatusUserMap;
    private ArrayList<MicStatusInfo.User> micUserList2;

    /**
     * Another user is on the mic with this anchor; onShangMai2 ignores the anchor's own number.
     * While it is set, leaving the screen or pressing hang-up asks the services to leave the mic,
     * and switchStreamMode does not start the live timer.
     */
    private boolean hasShangMai = false;
    /**
     * Team-PK phases: isPkActive2 holds the ready phase, hasTeamPk the running phase and
     * hasTeamEnd the time after the end message. onTeamPKOver and resetTeamPk clear all three.
     */
    private boolean hasTeamPk = false;
    private boolean isPkActive2 = false;
    private boolean hasTeamEnd = false;
    /**
     * Wedding phases, in order: ready (1), started (2) and result shown (3). isMarryOver follows
     * onMarryEnd. resetMarry clears all four.
     */
    private boolean isMarryActive1 = false;
    private boolean isMarryActive2 = false;
    private boolean isMarryActive3 = false;
    /**
     * Winning room number copied from the end message by onPkEnd. onSelfPkEnd shows an empty value
     * as a draw.
     */
    private String pkWinner;
    private PkMuteView pkMuteView;
    private PkMuteView pkMuteAltView;
    private ContentObserver contentObserver;
    AlwaysMarqueeTextView marqueeTextView;
    private boolean canShowClose = false;

    /**
     * Runs the base click handling first, then routes by view id. Several of these views may be
     * missing from the layout, and initListeners sets their click listener only when the view
     * exists.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.anchorRL:
            showUserCard(roomInfo.userid, null);
            break;
        case R.id.iv_close:
            // A flavour boolean decides whether closing asks first through ExitPushTip or finishes
            // at once.
            if (getResources().getBoolean(R.bool.flav_live_exitwith_confirm)) {
                showExitTip();
            }else {
                finish();
            }
            break;
        case R.id.tv_ready:
            // The ready text removes itself, then stopRoomService stops the services and starts
            // the push from this screen.
            rightRelativeLayout.removeView(anchorNameText);
            anchorNameText = null;
            stopRoomService();
            break;
        case R.id.iv_fansgroup:
            openJoinFgActivity();
            break;
        case R.id.iv_ys_mall:
            initProductList();
            break;
        case R.id.iv_choujiang:
            startChouJiangGame();
            break;
        case R.id.iv_pk_yuyanjia:
            showPkYuYanJiaWeb();
            break;
        case R.id.renqiLL:
            // The popularity block opens the mixed user list when there is one, else the nobles
            // list.
            if (mixUserListView != null) {
                mixUserListView.showRenQiList(roomNumber);
            }else {
                if (guiZuListView != null) {
                    guiZuListView.showList(roomNumber);
                }

            }

            break;
        case R.id.pkMuteView:
            // Acts only after a channel is joined and while a PK runs or its result shows. It
            // toggles the remote audio of the middle room and shows the new mute state on the
            // button.
            if (isFlashOn && (isInRoom||isLinkPk)) {
                agoraHelper.switchRemoteMute(Integer.valueOf(pkStartInfo.getCenterNumber(roomNumber)));
                pkMuteView.setMuteState(agoraHelper.remoteMuteState);
            }
            break;
        case R.id.pkMuteView2:
            // Same as the first mute button, for the right-hand room, and only in a three-way PK.
            if (is3pk && (isInRoom||isLinkPk)) {
                agoraHelper.switchRemoteMute(Integer.valueOf(pkStartInfo.getRightNumber(roomNumber)));
                pkMuteAltView.setMuteState(agoraHelper.remoteMuteState);
            }
            break;

        case R.id.iv_pk_cf_help:
            showWebDialog();
            break;

        case R.id.shouhuIconView:
            refreshShouHuList();
            break;
        case R.id.shouhuLL:
            if (mixUserListView!=null){
                mixUserListView.showShouHuList(roomNumber);
            }else {
                refreshShouHuList();
            }

            break;
        case R.id.lianmaiIconView:
            showLianMaiApplyDialog();
            break;

        case R.id.tv_duankai:
            // Hang-up acts only after a channel is joined. It asks the services to leave the mic
            // when someone is on it, and stops the PK both while it runs and after it has ended;
            // stopLinkPk itself moves a running PK to the ended state.
            if (isFlashOn) {
                if (hasShangMai){
                    if (RoomService.hasInstance()){
                        RoomService.getInstance().leaveMic();
                    }

                    if (roomService!=null){
                        roomService.leaveMic();
                    }
                }

                if (isInRoom) {
                    stopLinkPk();
                }

                if (isLinkPk){
                    stopLinkPk();
                }

                if (hasTeamPk){

                }

            }
            break;

        case R.id.pointLL:
            openRoomRankActivity();
            break;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryEnded(MarryEndData data) {
        refreshMarryView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverResulted(MarryLoverResultData data) {
        refreshMarryView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverValueChanged(MarryLoverValueData data) {
        // The value comes from marryLoverValueInfo, which onMarryLoverValue stored before posting
        // this event; nothing is read from the event object itself.
        if (marryLoveView != null) {
            marryLoveView.setTeamValue(marryLoverValueInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryMvpChange(MarryMvpData data) {
        if (marryLoveView != null) {
            // The MVP list comes from marryMvpInfo, stored by onMarryMvp before the post.
            marryLoveView.setMvps(marryMvpInfo.mvps);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryOvered(MarryOverData data) {
        resetMarry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryReadyed(MarryReadyData data) {
        refreshMarryView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryStarted(MarryStartData data) {
        refreshMarryView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(NotifyMicUserData data) {
        // Gift receivers become the mic users, filtered to this anchor's team during a type-1 team
        // PK by onMicStatus. Users and mic statuses go to whichever of the link-PK and wedding
        // views is in one of its phases, and the waiting list gets the waiting users.
        giftView.setRoomReceivers(roomInfo, micUserList2);
        if (isPkActive2 || hasTeamPk || hasTeamEnd) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setMicUsers(micStatusUserMap, micStatusMap);
                lianMaiPkView.setMicStatuses(micStatusMap);
            }
        }
        if (isMarryActive1 || isMarryActive2 || isMarryActive3) {
            if (marryLoveView != null) {
                marryLoveView.setMicUsers(micStatusUserMap, micStatusMap);
                marryLoveView.setMicStatuses(micStatusMap);
            }
        }
        if (micWaitUserView != null) {
            micWaitUserView.setUsers(micUserList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRepush(RepushStatusData repushRL) {
        // Resumes the streamer and pushes again; canShowClose is copied from the event.
        canShowClose = repushRL.canShowClose;
        agoraHelper.getStreamer().onResume();
        startAgoraStream();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData pkEndData) {
        // pkWinner was stored by onPkEnd before posting. showPkState shows the ended layout and
        // the result, and the bottom web page is told who won.
        showPkState(pkWinner, is3pk);
        if (roomWebView != null) {
            roomWebView.setPKYuYanJiaWinner(pkWinner);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkAllListResult(PkAllListData data) {
        if (pkAllDialog != null && pkAllDialog.isShowing()) {
            pkAllDialog.setPkList(data.list);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData pkValueData) {
        // pkValueInfo was stored by onPkValue. The bars always put this room first: in a three-way
        // PK the values are reordered by this room's side, e.g. as 'to' the order is to, from,
        // three. A two-way PK passes "0" for the absent third value.
        pkValueView.setIs3pk(is3pk);
        if (is3pk) {
            if (roomNumber.equals(pkStartInfo.from)) {
                pkValueView.setBarValues(pkValueInfo.from, pkValueInfo.to, pkValueInfo.three);
                pkValueView.setTop3Users(pkValueInfo.usersfrom, pkValueInfo.usersto, pkValueInfo.usersthree);
            } else if (roomNumber.equals(pkStartInfo.to)) {
                pkValueView.setBarValues(pkValueInfo.to, pkValueInfo.from, pkValueInfo.three);
                pkValueView.setTop3Users(pkValueInfo.usersto, pkValueInfo.usersfrom, pkValueInfo.usersthree);
            } else if (roomNumber.equals(pkStartInfo.three)) {
                pkValueView.setBarValues(pkValueInfo.three, pkValueInfo.from, pkValueInfo.to);
                pkValueView.setTop3Users(pkValueInfo.usersthree, pkValueInfo.usersfrom, pkValueInfo.usersto);
            }
        } else {
            pkValueView.setBarValues(pkValueInfo.from, pkValueInfo.to, "0");
            pkValueView.setTop3Users(pkValueInfo.usersfrom, pkValueInfo.usersto, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData overData) {
        // Puts the ended PK away, then clears game_url and bottom_url so that the PK forecast page
        // leaves the web area.
        hidePkViews();
        resetRoomWebInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        // The mirror state is applied for the PK mode before the PK layout is drawn (see
        // applyMirrorState). showPkState is called without a winner; it checks isInRoom to choose
        // the running layout.
        applyMirrorState();
        showPkState(null, data.is3pk);
        // An open PK board is closed once a PK has started.
        if (pkHelper != null && pkHelper.isShowing()) {
            pkHelper.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        // When the start countdown finishes, both services are told to finish. When the end
        // countdown finishes, the PK is stopped and its views are put away.
        if (data.isStartTime) {
            finishRoomServices();
        }

        if (data.isEndTime){
            stopLinkPk();
            hidePkViews();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The marquees stop while the screen is paused; onResumeRoom starts them again.
        if (marqueeText != null) {
            marqueeText.stopMarquee();
        }
        if (marqueeTextView != null) {
            marqueeTextView.stopMarquee();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLxgbResult(LxgbResultData result) {
        // The flag is stored, then announced with the on or off tip, passed to the more panel, and
        // the user list is reloaded.
        isLxgbOn = result.isLxgbOn;
        if (isLxgbOn) {
            showTip(getResources().getString(R.string.Function_tip_lxgb_on));
        } else {
            showTip(getResources().getString(R.string.Function_tip_lxgb_off));
        }
        if (moreFunctionDialog != null) {
            moreFunctionDialog.setLxgbOn(isLxgbOn);
        }
        if (userListView != null) {
            userListView.refreshList();
        }
    }

    /**
     * This subscriber runs on the main thread, as status 1 touches the room's views. Status 0
     * reports the share to the room helper (its request is sent in the background), status 1 shows
     * the grab dialog, and any other status is ignored. hbqInfo must already be set when the event
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPackShared(RedPackShareResult result) {
        if (result.status == 0) {
            roomHelper.notifyRedPackShared(hbqInfo.sid);
        }else if (result.status == 1) {
            showQiangHongBao(hbqInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onRoomGiftInitOkEvent(RoomGiftInitOkEvent event) {
        // The showing-gift area is as tall as the larger of the message list's top and the gift
        // panel's height, e.g. max(700, 560) = 700.
        showingGiftView.setGiftHeight(roomMsgView.getMsgTop() > giftView.getViewHeight() ? roomMsgView.getMsgTop() : giftView.getViewHeight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onRoomSettingChanged(RoomSettingChangedData data) {
        // Posted by onRoomSetting after any password change has been written into roomInfo.
        updatePasswordView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        // Redraws the link-mic covers; showPreviewBitmap submits a capture task again if the frame
        // is still missing.
        showPreviewBitmap();
    }

    @Override
    public void onError(int what, int msg1, int msg2) {

        // Every streamer error first tells the services that the push failed and stops the stream,
        // before the room message is chosen.
        if (RoomService.hasInstance()) {
            RoomService.getInstance().onPushError();
        }

        if (roomService!=null) {
            roomService.onPushError();
        }

        stopAgoraStream();

        // The cases follow the codes' log names. Encoder, camera and audio-recorder faults show
        // the device message only. A/V sync, publish, DNS, connect and broken-connection faults,
        // and any code not listed, go to showRtmpError, which also records the error in the
        // services' live status before the first connect.
        switch (what) {
        case -1004:
            Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
            showDeviceError();
            break;
        case -1003:
            Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
            showDeviceError();
            break;
        case -2007:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_EVICTED");
            showDeviceError();
            break;
        case -2006:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
            showDeviceError();
            break;
        case -2005:
            Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
            showDeviceError();
            break;
        case -2004:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
            showRtmpError();
            break;
        case -2003:
            Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
            showDeviceError();
            break;
        case -2002:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
            showDeviceError();
            break;
        case -2001:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
            showDeviceError();
            break;
        case -1011:
            Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
            showDeviceError();
            break;
        case -1010:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_PUBLISH_FAILED");
            showRtmpError();
            break;
        case -1009:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
            showRtmpError();
            break;
        case -1008:
            Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
            showDeviceError();
            break;
        case -1007:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_BREAKED");
            showRtmpError();
            break;
        case -1006:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_FAILED");
            showRtmpError();
            break;
        default:
            Log.d("RTMP_TAG", "what=" + what + " msg1=" + msg1
                    + " msg2=" + msg2);
            showRtmpError();
            break;
        }
    }

    @Override
    public void onInfo(int what, int msg1, int msg2) {
        // Only code 0, the stream opening, changes any state. It adds a success line to the room,
        // marks the push as started through onStreamConnected, and tells both services that the
        // push succeeded and that no re-push is needed. Every other code is only logged.
        switch (what) {
        case 0:
            Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_STREAM_SUCCESS");
            getVerboseInfo().setMsg(getResources().getString(R.string.rtmp_connect_success));
            roomMsgView.addMsg(getVerboseInfo());
            onStreamConnected();
            if (RoomService.hasInstance()) {
                RoomService.getInstance().onPushSuccess();
                RoomService.getInstance().getRoomHelper().setNeedRepush(false);
            }

            if (roomService!=null) {
                roomService.onPushSuccess();
                roomService.getRoomHelper().setNeedRepush(false);
            }

            break;

        case 1000:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_INIT_DONE");
            break;
        case 1:
            Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_FILE_SUCCESS");
            break;
        case 3001:
            Log.d("RTMP_TAG", "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
            break;
        case 3002:
            // msg1 is logged as bits per second divided by 1000, e.g. 1500000 becomes 1500.
            Log.d("RTMP_TAG", "BW raise to " + (msg1 / 1000) + "kbps");
            break;
        case 3003:
            Log.d("RTMP_TAG", "BW drop to " + (msg1 / 1000) + "kpbs");
            break;
        default:
            Log.d("RTMP_TAG", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys change the media stream volume, with the system bar and a click, only
        // after a channel is joined (isFlashOn). Without a streamer, or before joining, the system
        // handles them. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (agoraHelper == null) {
                return super.onKeyDown(keyCode, event);
            }

            if (!isFlashOn) {
                return super.onKeyDown(keyCode, event);
            }

            AudioManager mAudioManager = (AudioManager) this.getSystemService(Service.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (agoraHelper == null) {
                return super.onKeyDown(keyCode, event);
            }

            if (!isFlashOn) {
                return super.onKeyDown(keyCode, event);
            }

            AudioManager mAudioManager = (AudioManager) this.getSystemService(Service.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tear-down order matters here. The beauty config is saved before the beauty helper is
     * destroyed. The stream layout is reset and the push stopped before the mic is left. The task
     * pool is stopped before views and bitmaps are released, and the camera view goes last, before
     * the base class.
     */
    @Override
    protected void onDestroy() {
        if (editDialog != null) {
            editDialog.release();
        }
        unregisterSettingsObserver();

        if (beautyHelper != null) {
            // Saved first, while the helper still holds the current settings.
            beautyHelper.saveRoomBeautyConfig(this);
        }

        if (beautyHelper != null) {
            beautyHelper.onDestory();
        }

        resetStreamState();

        stopAgoraStream();

        if (hasShangMai) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().leaveMic();
            }

            if (roomService!=null) {
                roomService.leaveMic();
            }
        }

        if (executorService != null) {
            // shutdown refuses new tasks, and shutdownNow drops queued tasks and interrupts
            // running ones, so no capture, red-pack or message task starts after the views are
            // released.
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }

        releaseSubViews();

        // Bitmaps are recycled and nulled, then the GL view is removed by releaseCamera.
        recycleBitmaps();
        releaseCamera();
        super.onDestroy();
    }

    private final static String RTMP_LOG_TAG = "RTMP_TAG";// RTMP流日志

    private int extraState;

    private View contentView;
    private AlwaysMarqueeTextView.AnimListener animListener;
    FloatAdvFL floatAdvLayout;
    /**
     * One flag per swipe direction: Two is down, Three up, Four left and Five right.
     * detectSwipeDirection sets them once per gesture and clearTouchList resets them. onTouch uses
     * them to pick the handler that follows the finger and the one that runs on release.
     */
    private boolean isPkFlagTwo = false;
    private boolean isPkFlagThree = false;
    private boolean isPkFlagFour = false;
    private boolean isPkFlagFive = false;

    private static final int MODE_PK = 3;

    private TextView nameText;
    private TextView centerTextView;
    private TextView countdownText;

    private RelativeLayout rootLayout;
    /**
     * Set when the beauty panel is opened while the start panel exists, so that hiding beauty
     * brings the start panel back (onShowBeautyOp).
     */
    boolean isBeautyShowing = false;
    private PkFromDialog pkApplyDialog;
    private ArrayList<Touch> touchList;
    private TeamPKUserDangerInfo pkDangerInfo;
    private TeamPKUserDieInfo pkDieInfo;
    private TeamPKUserLiveInfo pkLiveInfo;
    private int pkBottomBase;
    private TimeAddApplyDialog likeyyBDialog;
    private boolean isMarryOver = false;
    private TextView pkTimeView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData roomUIInfoChangeData) {
        // An empty viewnum shows "0". Any other value goes through formatCount, which shortens
        // large counts, e.g. "25000" becomes "2.5" followed by the wan unit.
        if (StringUtil.isEmptyOrNull(roomUIInfoChangeData.viewnum)) {
            bonusTextView.setText("0");
        } else {
            bonusTextView.setText(formatCount(roomUIInfoChangeData.viewnum));
        }
        if (nameText != null) {
            // nameText is the guard-count label (tv_shouhunum).
            nameText.setText(roomUIInfoChangeData.shouhunum);
        }

        if (mixUserListView != null) {
            mixUserListView.setShouHuNum(roomUIInfoChangeData.shouhunum);
            mixUserListView.setUserNum(roomUIInfoChangeData.viewnum);
            mixUserListView.setGuiZuNum(roomUIInfoChangeData.guizunum);
        }

        if (guiZuIconView != null) {
            guiZuIconView.setCount(roomUIInfoChangeData.guizunum);
        }

        if (guiZuListView != null) {
            guiZuListView.updateNum(roomUIInfoChangeData.viewnum, roomUIInfoChangeData.guizunum);
        }
        // Ads are applied once and then dropped from the shared data object. The same object is
        // reposted for every count change and would otherwise set the ads again each time.
        if (!ListUtil.isEmptyOrNull(roomUIInfoChangeData.roomadvs)) {
            floatAdvLayout.setAdvs(roomUIInfoChangeData.roomadvs);
            roomUIInfoChangeData.roomadvs = null;
        }
        // A new room point total posted by updateBalances replaces the shown one; an empty value
        // leaves the old one.
        if (!StringUtil.isEmptyOrNull(roomUIInfoChangeData.roompoint)) {
            countdownText.setText(roomUIInfoChangeData.roompoint);
        }
        // The avatar is reloaded on every post, which picks up a change announced by
        // onAvatarRbChanged.
        updateAvatar();
    }

    /**
     * 自己掉线的回调
     */
    @Override
    public void onSelfLeave() {
        // Acts only during a PK or right after one. The PK counts as ended, and the view work is
        // handed to the main thread through runOnUiThread.
        if (isInRoom || isLinkPk) {
            resetPkState();
            runOnUiThread(new SelfLeaveTask(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGift(SendGiftEvent event) {
        // One listener is made on first use and reused. Each event starts the marquee with the
        // event's text and makes it visible.
        if (marqueeTextView != null) {
            if (animListener == null) {
                animListener = new SendGiftAnimListener(this);
            }
            marqueeTextView.setAnimListener(animListener);
            marqueeTextView.startMarquee(event.txt, 1);
            marqueeTextView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData shangMaiData) {
        // Another user went on the mic: this room's channel is joined in the two-picture mode
        // through showRoomNumber.
        showRoomNumber(roomNumber);
        releaseViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData shouhuListData) {
        // Only this room's guard list changes the shown guard count.
        if (shouhuListData.roomnumber.equals(roomNumber)) {
            getRoomUIInfoChangeData().shouhunum = shouhuListData.listNum();
            getRoomUIInfoChangeData().post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBeautyOp(ShowBeautyOpEvent showBeautyOpEvent) {
        // The start panel asks to show or hide beauty. When hiding, the start panel comes back
        // only if the beauty panel was opened while it existed.
        if (showBeautyOpEvent.isDialogShow) {
            showBeautyOpen();
        } else {
            if (isBeautyShowing) {
                if (anchorStartHelper != null)
                    anchorStartHelper.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHeart(DianZanData dianZanData) {
        periscopeLayout.addHeart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPkApply(PKFromZhuBoData pkFromZhuBoData) {

        // The apply dialog is built once, and each apply sets its info. pk_type 3, the type that
        // onPkApply refuses with the three-way call, is passed to the dialog as an invite.
        if (pkApplyDialog == null) {
            pkApplyDialog = new PkFromDialog(this);
            pkApplyDialog.setListener(new PkRequestListener(this));
        }
        boolean isSerial = false;
        if (pkFromZhuBoData.info.pk_type == 3) {
            isSerial = true;
        }
        pkApplyDialog.setInvite(isSerial);
        pkApplyDialog.setApplyInfo(pkFromZhuBoData.info);
        pkApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWanApplyTip(WanApplyStatus status) {
        // Built once and reused for every queued wan apply.
        if (wanAnchorDialog == null) {
            wanAnchorDialog = new WanAnchorDialog(this);
            wanAnchorDialog.setListener(new WanApplyListener(this));
        }
        wanAnchorDialog.setInfo(status.info);
        wanAnchorDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On stop, the camera preview stops while the streamer repeats its last frame
        // (pauseCamera). The services pause playback only when pauseServiceOnStop is set.
        if (beautyHelper != null) {
            beautyHelper.onPause();
        }
        pauseCamera();
        if (luxGiftView != null) {
            luxGiftView.pause();
        }
        if (pauseServiceOnStop) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().pausePlay();
            }
            if (roomService != null) {
                roomService.pausePlay();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData sysInfoData) {
        // The tip was copied from the system message by onSysInfo.
        showMessageDialog(sysInfoData.tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKEnd(TeamPkEndData teamPkEndData) {
        // teamPkEndInfo was stored by onTeamPkEnd. For pk_type 1 the end state shows. Winner 0 or
        // 1 loads the wheel page and plays the result only in the left or right room respectively;
        // winner -1 plays it in every room. Other types show the LikeYy dialog instead.
        if (lianMaiPkView != null) {
            lianMaiPkView.setEndInfo(teamPkEndInfo);
            lianMaiPkView.setEndTime(teamPkEndInfo.time);
            if (teamPkEndInfo.pk_type == 1) {
                lianMaiPkView.showEndState();
                if (teamPkEndInfo.winner != -1) {
                    if (pkZhuanPanView != null) {
                        pkZhuanPanView.loadZhuanPan(this, teamPkStartInfo.id);
                    }
                    if (teamPkEndInfo.winner == 0) {
                        if (roomNumber.equals(teamPkEndInfo.left_roomnumber)) {
                            lianMaiPkView.showResultAnim();
                        }
                    } else if (teamPkEndInfo.winner == 1) {
                        if (roomNumber.equals(teamPkEndInfo.right_roomnumber)) {
                            lianMaiPkView.showResultAnim();
                        }
                    }
                } else {
                    lianMaiPkView.showResultAnim();
                }
            } else {
                showLikeYyDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData teamPkOverData) {
        // resetTeamPk clears these two flags again, together with isPkActive2.
        hasTeamPk = false;
        hasTeamEnd = false;
        resetTeamPk();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKSkillChange(TeamPkSkillData teamPkSkillData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setSkillInfo(teamPkSkillInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTeamChange(TeamPkTeamData teamPkTeamData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setTeamInfo(teamPkTeamMineInfo);
            lianMaiPkView.setTeamInfo(teamPkTeamNumInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeApply(TimeAddApplyData timeAddApplyData) {
        // Built once with its listener; every time-add request reuses it.
        if (likeyyBDialog == null) {
            likeyyBDialog = new TimeAddApplyDialog(this);
            likeyyBDialog.setListener(new TimeApplyListener(this));
        }
        likeyyBDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeChange(TeamPkTimeAddData teamPkTimeAddData) {
        if (lianMaiPkView != null) {
            // Uses the new time stored by onTeamPkTimeChange.
            lianMaiPkView.setPkTime(teamPkTimeChangeInfo.newtime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKUserDie(TeamPkDieData teamPkDieData) {
        if (lianMaiPkView != null) {
            // The dead user's mic position is turned into a slot index by the view itself.
            lianMaiPkView.setUserDie(lianMaiPkView.getUserIndex(pkDieInfo.pos));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkDangerChange(TeamPkDangerData teamPkDangerData) {
        if (lianMaiPkView != null) {
            // Status 0 marks the position as in danger and status 3 clears all danger marks; other
            // statuses change nothing.
            if (pkDangerInfo.status == 0) {
                lianMaiPkView.setUserDanger(lianMaiPkView.getUserIndex(pkDangerInfo.pos));
            } else if (pkDangerInfo.status == 3) {
                lianMaiPkView.clearDanger();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLevelChange(TeamPkLevelData teamPkLevelData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setLevelInfo(teamPkLevelInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLive(TeamPkLiveData teamPkLiveData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setUserLive(lianMaiPkView.getUserIndex(pkLiveInfo.pos));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkReadyed(TeamPKReadyData pkReadyData) {
        refreshPkViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkStarted(TeamPKStartData pkStartData) {
        refreshPkViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkValueChange(TeamPkValueData teamPkValueData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setValueInfo(teamPkValueInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData totalUnReadData) {
        if (bottomIconView != null) {
            bottomIconView.setUnreadCount(totalUnReadData.unread);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touchView is handled, and nothing happens before touchHelper exists. Every case
        // returns true, so the gesture's later events keep arriving here.
        if (v.getId() == R.id.touchView) {
            if (touchHelper == null) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture closes the text input.
                    hideEditView();
                    recordTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    recordTouch(event);
                    // The direction is fixed on the first move that travels at least 10 pixels on
                    // either axis.
                    detectSwipeDirection();

                    // 按首末触点的偏移跟随滑动
                    if (touchList.size() >= 2) {
                        Touch touchstart = touchList.get(0);
                        Touch touchNew = touchList.get(touchList.size() - 1);
                        if (isPkFlagFive) {
                            slideContentOut(touchNew.x - touchstart.x);
                        } else if (isPkFlagFour) {
                            slideContentIn(touchNew.x - touchstart.x);
                        } else if (isPkFlagThree) {
                            moveLayoutsByOffset(touchNew.y - touchstart.y);
                        } else if (isPkFlagTwo) {
                            moveLayoutsTo(touchNew.y - touchstart.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release, the recorded direction picks the handler. Each handler gets the
                    // total offset and the gesture's duration in milliseconds from the first point
                    // to the last.
                    recordTouch(event);
                    if (touchList.size() >= 2) {
                        Touch touchstart = touchList.get(0);
                        Touch touchNew = touchList.get(touchList.size() - 1);
                        if (isPkFlagFive) {
                            handleHorizontalSwipe2(touchNew.x - touchstart.x, touchNew.time - touchstart.time, touchList);
                        } else if (isPkFlagFour) {
                            handleHorizontalSwipe(touchNew.x - touchstart.x, touchNew.time - touchstart.time, touchList);
                        } else if (isPkFlagThree) {
                            handleVerticalSwipe(touchNew.y - touchstart.y, touchNew.time - touchstart.time, touchList);
                        } else if (isPkFlagTwo) {
                            handleVerticalSwipe2(touchNew.y - touchstart.y, touchNew.time - touchstart.time, touchList);
                        }
                        // 移动距离很小时按点击处理
                        if (Math.abs(touchNew.x - touchstart.x) < 10 && Math.abs(touchNew.y - touchstart.y) < 10) {
                            // A tap closes an open gift or game panel, adds a heart and, during or
                            // after a PK, may open the tapped opponent's card.
                            resetTouchState();
                            periscopeLayout.addHeart();
                            handleTapEvent(event);
                        }
                    }
                    // Clearing also resets the direction flags for the next gesture.
                    clearTouchList();
                    break;
            }
        }
        return true;
    }

    @Override
    public void onUserJoin(String s) {
        LogUtil.log("pk..." + s);
    }

    @Override
    public void onUserLeave(String s) {
        // Same as onSelfLeave, for the other side leaving.
        if (isInRoom || isLinkPk) {
            resetPkState();
            runOnUiThread(new UserLeaveTask(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCoverChange(VideoCoverChangeData videoCoverChangeData) {
        // Covers come from videoCoverInfo, stored by onVideoCover. In a type-1 team PK the left
        // and right covers are matched by room number and the single cover is cleared. Any other
        // link sets this room's cover and clears both side covers.
        if (isPkActive2 || hasTeamPk || hasTeamEnd) {
            if (lianMaiPkView != null && teamPkStartInfo != null && teamPkStartInfo.pk_type == 1) {
                for (VideoCoverInfo.VideoCover videoCover : videoCoverInfo.covers) {
                    if (!StringUtil.isEmptyOrNull(videoCover.roomnumber)) {
                        if (teamPkStartInfo.left_roomnumber.equals(videoCover.roomnumber)) {
                            lianMaiPkView.setLeftCover(videoCover.coverpath);
                        }
                        if (teamPkStartInfo.right_roomnumber.equals(videoCover.roomnumber)) {
                            lianMaiPkView.setRightCover(videoCover.coverpath);
                        }
                    }
                }
                lianMaiPkView.setCover("");
                return;
            } else if (lianMaiPkView != null) {
                for (VideoCoverInfo.VideoCover videoCover : videoCoverInfo.covers) {
                    if (!StringUtil.isEmptyOrNull(videoCover.roomnumber)) {
                        if (roomNumber.equals(videoCover.roomnumber)) {
                            lianMaiPkView.setCover(videoCover.coverpath);
                        }
                    }
                }
                lianMaiPkView.setLeftCover("");
                lianMaiPkView.setRightCover("");
            }
        }
        // In any wedding phase, this room's cover goes to the wedding view.
        if (isMarryActive1 || isMarryActive2 || isMarryActive3 || isMarryOver) {
            if (marryLoveView != null) {
                for (VideoCoverInfo.VideoCover videoCover : videoCoverInfo.covers) {
                    if (!StringUtil.isEmptyOrNull(videoCover.roomnumber)) {
                        if (roomNumber.equals(videoCover.roomnumber)) {
                            marryLoveView.setCover(videoCover.coverpath);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData xiaMaiData) {
        // The other user left the mic, so the full-screen layout comes back.
        resetStreamState();
        hideOverlay();
    }

    private static final int DISPLAY_MODE_DIVIDE = 2;

    protected GLSurfaceView glSurfaceView;

    private ImageView closeImageView;
    private ImageView bottomLeftIcon;
    private TextView titleText;
    private TextView totalPointText;
    private FrameLayout contentFrame;
    private RedPackFramLayout redPackLayout;
    private ServiceRedPackFramLayout redPackLayout2;
    private RelativeLayout bottomRelativeLayout;
    private ImageView bottomRightIcon;
    private LinearLayout leftLayout;
    private AvatarView avatarView;
    private ImageView pkTipView;
    private ImageView bottomArrowImage;
    private LinearLayout bottomContainer;
    private LinearLayout topLayout;
    private LinearLayout adminLayout;

    private HbqDialog giftDialog;
    private MessageDialog commonDialog;
    private int gameSlot;
    /**
     * Width over height of two PK cells side by side, chosen once in adjustGlViewSize. 1.125 is
     * two 9:16 cells (2 × 0.5625) and 1.5 is two 3:4 cells (2 × 0.75). Halving it gives the single
     * preview's ratio. layoutPkViews divides the screen width by it to get the PK picture's
     * height.
     */
    private double aspectRatio;
    private int pkHeightBase;
    private int pkBottomOffset;
    private View contentView2;
    private View pkAnchorView;

    private float downY = 0;
    private int frameCount;

    private void showPkLayout() {
        // On the first showing, the PK pictures are laid out and the view is sized, moded, shown
        // and given the team info for its phase, followed by a delayed task after 500 ms. When it
        // is already visible, it only refreshes during the ready phase.
        if (lianMaiPkView != null) {
            if (lianMaiPkView.getVisibility() != View.VISIBLE) {
                applyPreviewMode();
                applyLayoutMode();
                lianMaiPkView.setViewSize(pkTopBase, gameSlot);
                lianMaiPkView.setStatusHeight(pkHeightBase);
                lianMaiPkView.setPKMode(isTeamPkType());

                lianMaiPkView.show(true);
                if (isTeamPkType()) {
                    if (hasTeamPk) {
                        lianMaiPkView.setRoomInfo(teamPkStartInfo);
                    } else if (hasTeamEnd) {
                        lianMaiPkView.setRoomInfo(teamPkEndInfo);
                    }
                }
                runDelayed(new PkDelayTask(this), 500);
            } else {
                if (isPkActive2) {
                    lianMaiPkView.refresh(true);
                }

            }
        }
        showCoverImages();

        // A type-1 team PK joins the channel named left room + "pk" + right room, e.g.
        // "1001pk1002"; otherwise this room's own channel is joined.
        if (isTeamPkType()) {
            showRoomNumber(teamPkStartInfo.left_roomnumber + "pk" + teamPkStartInfo.right_roomnumber);
        } else {
            showRoomNumber(roomNumber);
        }
        bottomIconView.setVideoVisible(true);
    }

    private void showMessageDialog(String msg) {
        if (commonDialog == null) {
            commonDialog = new MessageDialog(this);
        }
        commonDialog.setMessage(msg);
        commonDialog.show();
    }

    private void showGiftDialog() {
        // Built once; the red-pack info it shows is set again on every showing.
        if (giftDialog == null) {
            giftDialog = new HbqDialog(this);
            giftDialog.setListener(new GiftDialogListener(this));
        }
        giftDialog.setHbqInfo(hbqInfo);
        giftDialog.show();
    }

    private void initStreamer() {
        // Push parameters come from the cache. The streamer is shared with RoomService when the
        // service already owns one; otherwise the helper singleton is used.
        pushParamCache = PushParamCache.getCache(getApplication());

        if (RoomService.hasStreamer()) {
            agoraHelper = RoomService.getInstance().getAgoraHelper();
        } else {
            agoraHelper = AgoraHelper.getInstance(getApplicationContext());
        }
        agoraHelper.prepare();

        agoraHelper.setAppId("YOUR_AGORA_APP_ID");

        // The GL preview fills contentFrame, then adjustGlViewSize sets its size and offset.
        // aspectRatio must be chosen there before the resolutions below use it.
        glSurfaceView = new GLSurfaceView(this);
        cameraPreview = glSurfaceView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        glSurfaceView.setLayoutParams(params);
        contentFrame.addView(glSurfaceView);
        adjustGlViewSize();
        agoraHelper.getStreamer().setDisplayPreview(glSurfaceView);
        // Height is the width divided by the single-cell ratio, e.g. 720 / (1.125 / 2) = 1280, so
        // preview and target resolution match the preview's shape.
        agoraHelper.getStreamer().setPreviewResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
        agoraHelper.getStreamer().setTargetResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
        agoraHelper.getStreamer().setPreviewFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setTargetFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m, pushParamCache.push_video_KBitrate_h, pushParamCache.push_video_KBitrate_l);
        // Audio is fixed at 44100 Hz and 48 kbps.
        agoraHelper.getStreamer().setAudioSampleRate(44100);
        agoraHelper.getStreamer().setAudioKBitrate(48);
        // The encode method is only set while the streamer is not recording.
        if (!agoraHelper.getStreamer().isRecording()) {
            agoraHelper.getStreamer().setEncodeMethod(3);
        }
        agoraHelper.getStreamer().setRotateDegrees(0);
        agoraHelper.getStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);
        agoraHelper.getStreamer().setCameraFacing(1);

        // Image, audio and background-music filters all start cleared.
        agoraHelper.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        agoraHelper.getStreamer().getAudioFilterMgt().setFilter((List) null);
        agoraHelper.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);
        // When RoomService owns the streamer it binds the listeners itself; otherwise this
        // activity receives info, errors and channel events.
        if (RoomService.hasStreamer()) {
            RoomService.getInstance().bindStreamerListeners();
        } else {
            agoraHelper.getStreamer().setOnInfoListener(this);
            agoraHelper.getStreamer().setOnErrorListener(this);
            agoraHelper.setAgoraListener((AgoraListener) this);
        }
        // The push URL comes from the signed-in user's cache.
        agoraHelper.getStreamer().setUrl(userCache.push_video_add);

        if (StringUtil.isEmptyOrNull("") || DateUtil.getCurrentDayMS() <= DateUtil.formatDate("", "yyyy-MM-dd")) {
            beautyHelper = new BeautyHelper(agoraHelper.getStreamer());
            beautyHelper.initRoomBeauty(this);
            beautyHelper.initActivity(this);
            // When the mirror is off, toggleMirror turns it on, unless a three-way PK is running.
            if (!isMirrorEnabled()) {
                toggleMirror();
            }
        }
    }

    //显示背景图片，没有可用图片时重新获取
    private void showBgBitmap() {
        // Wedding covers: a missing or recycled background starts MarryBgTask, and
        // onCloseBitmapData for MarryExtraBmData calls this method again.
        if (bgBitmap2 == null || bgBitmap2.isRecycled()) {
            submitMarryBgTask();
        } else {
            if (micImageView != null) {
                micImageView.setImageBitmap(bgBitmap2);
                micImageView.setVisibility(View.VISIBLE);
            }
            if (coverImage != null) {
                coverImage.setImageBitmap(bgBitmap2);
                coverImage.setVisibility(View.VISIBLE);
            }
        }
    }

    //显示预览帧图片，没有可用图片时重新获取
    private void showPreviewBitmap() {
        // Link-mic covers work the same way with the preview frame and LianMaiBgTask;
        // onCloseBitmapData for LianMaiExtraBmData calls this method again.
        if (frameBitmap == null || frameBitmap.isRecycled()) {
            submitLianMaiBgTask();
        } else {
            if (micImageView != null) {
                micImageView.setImageBitmap(frameBitmap);
                micImageView.setVisibility(View.VISIBLE);
            }
            if (coverImage != null) {
                coverImage.setImageBitmap(frameBitmap);
                coverImage.setVisibility(View.VISIBLE);
            }
        }

    }

    final boolean isBeautyOn() {
        if (beautyHelper != null) {
            return beautyHelper.isBeautyOn();
        }
        return false;
    }

    final boolean isFrontCamera2() {
        // agoraHelper is set in initStreamer; before that, this call throws.
        return agoraHelper.getStreamer().isFrontCamera();
    }

    final void openRoomPrivate() {
        ActivityRouter.of("ROOMPRIVATEACTIVITY").start(this, null);
    }

    private void initRoomViews() {
        // The screen background is shown, or its capture started, before the other views are set
        // up.
        showFrameBitmap();

        giftView.init(this);
        giftView.setRoomReceivers(roomInfo, null);

        roomWebView.init(this, rootLayout);
        roomWebView.setRoomInfo(roomInfo);

        // The message list is set up before the fly messages and the showing-gift area, whose
        // bounds are read from its top.
        roomMsgView.setRoomUerId(roomInfo.userid);
        roomMsgView.init();
        roomMsgView.setMarginBottom(bottomIconView.getViewHeight());
        roomMsgView.setRoomTemMsgs(getRoomTemMsgs());
        normalFlyMsgView.init();
        normalFlyMsgView.setBottomY(roomMsgView.getMsgTop());
        normalFlyMsgView.setTopY((int) DisplayUtil.getViewBottomY(topLayout));
        showingGiftView.init();
        showingGiftView.setGiftHeight(roomMsgView.getMsgTop() > giftView.getViewHeight() ? roomMsgView.getMsgTop() : giftView.getViewHeight());

        redPackLayout2.init();
        redPackLayout.init();

        floatAdvLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FloatAdvLayoutListener(this));

        totalPointText.setText(roomInfo.totalpoint);
        updateAvatar();

        userListView.initList();
        userListView.setRoomNumber(roomNumber);
        userListView.loadUsers();
        if (guiZuListView != null) {
            guiZuListView.setActivity(this);
        }
        if (shouHuListView != null) {
            shouHuListView.setActivity(this);
            shouHuListView.setAnchor(true);
        }
        if (mixUserListView != null) {
            mixUserListView.setActivity(this);
            mixUserListView.setAnchor(true);
        }
        if (productListView != null) {
            productListView.setActivity(this);
        }
        if (lqAdvListView != null) {
            lqAdvListView.setActivity(this);
            lqAdvListView.setAnchor(true);
        }

        luxGiftView.register();
        luxGiftView.setLifecycleOwner(this);
        // Gift animations follow the user's saved setting.
        luxGiftView.setGiftEnabled(userCache.isgift_ani_on);

        if (marqueeText != null) {
            if (tipCache == null) {
                tipCache = TipCache.getCache(getApplication());
            }
            if (!StringUtil.isEmptyOrNull(tipCache.room_marquee_msg)) {
                marqueeText.setText(tipCache.room_marquee_msg);
            }
        }
        // The starting guard count is posted through the shared UI data, which also makes
        // onRoomUIChange refresh the other counts and the avatar.
        getRoomUIInfoChangeData().shouhunum = roomInfo.allGuardNum();
        getRoomUIInfoChangeData().post();

        if (firstMarqueeFlyView != null) {
            firstMarqueeFlyView.init();
        }

        if (pkValueView != null) {
            pkValueView.registerEvents();
        }
        if (lianMaiPkView != null) {
            lianMaiPkView.init(FullScreenPushActivity.this);
        }
        if (marryLoveView != null) {
            marryLoveView.init(FullScreenPushActivity.this);
        }
        if (dayTaskView != null) {
            dayTaskView.init(FullScreenPushActivity.this);
            dayTaskView.setRoom(roomNumber, roomInfo.userid);
        }

        if (pkMuteView != null) {
            pkMuteView.setActivity(this);
        }
        if (pkMuteAltView != null) {
            pkMuteAltView.setActivity(this);
        }
        updateStartMask();
    }

    final void refreshAdvList() {
        if (lqAdvListView != null) {
            lqAdvListView.loadAdvs(roomInfo.userid);
        }
    }

    final void toggleOrientation() {
        // Toggles the bottom panel: with it in its resting place, resetDragState opens the gift or
        // game panel; otherwise resetTouchState puts it back.
        if (bottomOpened) {
            resetDragState();
        } else {
            resetTouchState();
        }
    }

    final void showPkInvite(String pkRoomNumber) {
        if (lianMaiPkView != null) {
            postTask(new PkInviteRunnable(this, pkRoomNumber));
        }
    }

    private void showRoomNumber(String num) {
        // Joins the channel named num in the two-picture mode (2).
        switchStreamMode(num, DISPLAY_MODE_DIVIDE);
    }

    private void showMarryLayout() {
        if (marryLoveView != null) {
            // Works like showPkLayout. The first showing lays out, sizes and shows the wedding
            // view with a follow-up after 500 ms; a visible view only refreshes in the ready
            // phase. It then draws the wedding covers and joins this room's channel.
            if (marryLoveView.getVisibility() != View.VISIBLE) {
                applyPreviewMode();
                applyLayoutMode();
                marryLoveView.setViewSize(pkTopBase, gameSlot);
                marryLoveView.show(true);

                runDelayed(new MarryDelayTask(this), 500);
            } else {
                if (isMarryActive1) {
                    marryLoveView.refresh(true);
                }
            }
        }
        showBgBitmap();
        showRoomNumber(roomNumber);
        bottomIconView.setVideoVisible(true);
    }

    final void updateWebIconShow() {
        // With the panel in place, the icons switch to gift mode if the web area shows, then the
        // panel opens. Otherwise the open panel is closed first and, if the web area shows, opened
        // again in gift mode.
        if (bottomOpened) {
            if (roomWebView.isShowing()) {
                bottomIconView.showGiftMode();
            }
            resetDragState();
        } else {
            resetTouchState();
            if (roomWebView.isShowing()) {
                bottomIconView.showGiftMode();
                resetDragState();
            }
        }
    }

    final void updateWebIconHide() {
        // Same as updateWebIconShow, with the icons switched to game mode.
        if (bottomOpened) {
            if (roomWebView.isShowing()) {
                bottomIconView.showGameMode();
            }
            resetDragState();
        } else {
            resetTouchState();
            if (roomWebView.isShowing()) {
                bottomIconView.showGameMode();
                resetDragState();
            }
        }
    }

    final void showMicWaitUsers(String position) {
        // Shown with admin and anchor rights, listing the waiting users from the last mic status.
        if (micWaitUserView != null) {
            micWaitUserView.setAdmin(true);
            micWaitUserView.setAnchor(true);
            micWaitUserView.showUsers(micUserList);
        }
    }

    /**
     * Hides the room's overlay views. showAllViews shows the same set and is blocked while
     * isHideLocked is set.
     */
    final void hideAllViews() {
        bottomRelativeLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        shouHuIconView.setVisibility(View.INVISIBLE);
        if (lianMaiIconView != null) {
            lianMaiIconView.setVisibility(View.INVISIBLE);
        }
        guiZuIconView.setVisibility(View.INVISIBLE);
        userListView.setVisibility(View.INVISIBLE);
        bottomIconView.hideRootView();
        roomMsgView.setVisibility(View.INVISIBLE);
        if (centerImageView != null) {
            centerImageView.setVisibility(View.INVISIBLE);
        }

        rightLayout.setVisibility(View.INVISIBLE);
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.INVISIBLE);
        }
        floatAdvLayout.setVisibility(View.INVISIBLE);
        topLayout.setVisibility(View.INVISIBLE);

        if (topLeftIcon != null) {
            topLeftIcon.setVisibility(View.INVISIBLE);
        }
        if (bottomLeftIcon != null) {
            bottomLeftIcon.setVisibility(View.INVISIBLE);
        }
        if (bottomRightIcon != null) {
            bottomRightIcon.setVisibility(View.INVISIBLE);
        }

        if (dayTaskView != null) {
            dayTaskView.setVisibility(View.INVISIBLE);
        }

        if (leftLayout != null) {
            leftLayout.setVisibility(View.INVISIBLE);
        }
        if (firstMarqueeFlyView != null) {
            firstMarqueeFlyView.setVisibility(View.INVISIBLE);
        }
        if (marqueeText != null) {
            marqueeText.setVisibility(View.INVISIBLE);
        }

        if (adminLayout != null) {
            adminLayout.setVisibility(View.INVISIBLE);
        }
    }

    final void hidePkViews() {
        // An ended PK restores the full-screen stream and resets the value panel. A running PK
        // keeps its stream and only loses the help and forecast icons.
        if (isLinkPk) {
            resetStreamState();
            isLinkPk = false;
            pkValueView.reset();
        }

        if (pkTipView != null) {
            pkTipView.setVisibility(View.INVISIBLE);
        }
        if (bottomArrowImage != null) {
            bottomArrowImage.setVisibility(View.INVISIBLE);
        }
        // The message list takes back the space the PK panel used.
        updateMsgBottomY();

    }

    private String getAvatarUrl(String useid) {
        String url = null;
        // The anchor's URL carries the anchor's avatar update time. Other users get the current
        // time on first use and the URL is cached, so later fly messages for the same user reuse
        // it.
        if (roomInfo.userid.equals(useid)) {
            url = com.bratetix.commonapp.api.ApiHostConfig.getAvatarUrl(useid, roomInfo.update_avatar_time);
        } else {
            if (avatarUrlCache == null) {
                avatarUrlCache = new HashMap<>();
            }
            url = avatarUrlCache.get(useid);
            if (StringUtil.isEmptyOrNull(url)) {
                url = com.bratetix.commonapp.api.ApiHostConfig.getAvatarUrl(useid, String.valueOf(DateUtil.getCurrentMS()));
            }
            avatarUrlCache.put(useid, url);
        }

        return url;
    }

    private void refreshPkResult(String winner) {

        pkValueView.setIs3pk(is3pk);
        // In a three-way PK this room's values come first, and the winners are mapped to the same
        // order: winner1 is this room, winner2 and winner3 are the others as ordered in the bars.
        // E.g. as room 'three', the bars are three, from, to, and a winning 'to' lights the third
        // cover.
        if (is3pk) {
            String[] winners = pkEndInfo.getWinners();
            boolean winner1 = false;
            boolean winner2 = false;
            boolean winner3 = false;
            if (roomNumber.equals(pkEndInfo.from)) {
                pkValueView.setBarValues(pkEndInfo.fromvalue, pkEndInfo.tovalue, pkEndInfo.three_value);
                pkValueView.setTop3Users(pkEndInfo.usersfrom, pkEndInfo.usersto, pkEndInfo.three_topuserarr);
                if (!ListUtil.isEmptyOrNull(winners)) {
                    for (String id : winners) {
                        if (id.equals(pkEndInfo.from)) {
                            winner1 = true;
                        } else if (id.equals(pkEndInfo.to)) {
                            winner2 = true;
                        } else if (id.equals(pkEndInfo.three)) {
                            winner3 = true;
                        }
                    }
                }
            } else if (roomNumber.equals(pkEndInfo.to)) {
                pkValueView.setBarValues(pkEndInfo.tovalue, pkEndInfo.fromvalue, pkEndInfo.three_value);
                pkValueView.setTop3Users(pkEndInfo.usersto, pkEndInfo.usersfrom, pkEndInfo.three_topuserarr);
                if (!ListUtil.isEmptyOrNull(winners)) {
                    for (String id : winners) {
                        if (id.equals(pkEndInfo.from)) {
                            winner2 = true;
                        } else if (id.equals(pkEndInfo.to)) {
                            winner1 = true;
                        } else if (id.equals(pkEndInfo.three)) {
                            winner3 = true;
                        }
                    }
                }
            } else if (roomNumber.equals(pkEndInfo.three)) {
                pkValueView.setBarValues(pkEndInfo.three_value, pkEndInfo.fromvalue, pkEndInfo.tovalue);
                pkValueView.setTop3Users(pkEndInfo.three_topuserarr, pkEndInfo.usersfrom, pkEndInfo.usersto);
                if (!ListUtil.isEmptyOrNull(winners)) {
                    for (String id : winners) {
                        if (id.equals(pkEndInfo.from)) {
                            winner2 = true;
                        } else if (id.equals(pkEndInfo.to)) {
                            winner3 = true;
                        } else if (id.equals(pkEndInfo.three)) {
                            winner1 = true;
                        }
                    }
                }
            }
            pkValueView.setCoverStates(winner1, winner2, winner3);
        } else {
            // A two-way PK keeps the from, to order. The cover marks the winner, and none is
            // marked when the winner is null or matches neither side.
            pkValueView.setBarValues(pkEndInfo.fromvalue, pkEndInfo.tovalue, "0");
            pkValueView.setTop3Users(pkEndInfo.usersfrom, pkEndInfo.usersto, null);
            if (winner != null && winner.equals(pkEndInfo.from)) {
                pkValueView.setCoverStates(true, false, false);
            } else if (winner != null && winner.equals(pkEndInfo.to)) {
                pkValueView.setCoverStates(false, true, false);
            } else {
                pkValueView.setCoverStates(false, false, false);
            }
        }
        pkValueView.setLevelIconsByColor(pkEndInfo.from_level_image, pkEndInfo.to_level_image);
    }
    /**
     * Last preview frame, used as the screen background and the link-mic cover. showFrameBitmap
     * and showPreviewBitmap submit a background task while it is null; recycleBitmaps frees it.
     */
    Bitmap frameBitmap;
    private LinearLayout bottomRightLayout;
    Bitmap blurBitmap;
    Bitmap shareBitmap;
    private TextView statusText;
    Bitmap bgBitmap;
    private TextView timeText;
    private int pkViewWidth;
    private TextView nickNameText;
    private int pkViewHeight;
    private int pkLeftMargin;
    private int pkTopMargin;
    private int leftVideoWidth;
    private int leftVideoHeight;
    private View topMaskView;
    private View bottomMaskView;
    private ImageView frameImageView;
    private int rightVideoWidth;
    private int rightVideoHeight;
    private int thirdVideoWidth;
    private int thirdVideoHeight;
    private View pkMaskView;
    private ImageView marryTopIcon;
    Bitmap previewBitmap;
    private ImageView teamTopIcon;
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;
    private LinearLayout topBarLayout;
    private ImageView centerImageView;
    private TextView liveStateText;
    private ImageView topLeftIcon;
    private ArrayList<WanApplyInfo> wanApplyList;
    /**
     * Copied from the NEED_STARTSHOW_VIEW intent extra; showReadyView uses it to choose between
     * the start panel and the plain ready text.
     */
    private boolean needStartPanel = false;
    private boolean isStreamStarted = false;
    private boolean isStreamStopped = false;
    private int retryCount = 0;
    /**
     * True while a link or PK mix layout is applied by setupPkStream or setupSingleStream.
     * resetStreamState restores the full-screen layout and clears the PK flags only while it is
     * set.
     */
    boolean isLianMaiLayout = false;
    private boolean is3PkEnd = true;
    /**
     * Time the live timer began, or -1 before it has begun. switchStreamMode sets it once,
     * resetStreamState puts back -1, and getLiveMoreInfo derives the minutes on air from it.
     */
    long lastBalanceTime = -1L;
    /**
     * A quarter of the preview's width overflow, kept by adjustGlViewSize. For example, a
     * 1316-pixel preview on a 1080 screen gives (1316 − 1080) / 4 = 59.
     */
    private float previewOffsetX = 0.0F;
    private float previewCenterY = 0.0F;
    /**
     * Holds the torch state here: toggleTorch2 flips it and isFlagDcSet reports it to the more
     * panel.
     */
    private boolean isDragging = false;
    /**
     * Set once a gesture's direction is decided, so detectSwipeDirection classifies each gesture
     * only once until clearTouchList resets it.
     */
    private boolean isSwipeChecked = false;
    private boolean isSwipeDown = false;
    private boolean isSwipeUp = false;
    private boolean isSwipeLeft = false;
    private boolean isSwipeRight = false;
    /**
     * Set while the start panel is up; showAllViews does nothing while it is true.
     */
    boolean isHideLocked = false;
    private boolean isWanApplyShowing = false;
    /**
     * True once the stream has connected. showRtmpError picks the connection-closed message after
     * that and the failed-connect message, with the service error record, before it.
     */
    private boolean isStarted = false;

    /**
     * Created once with the fixed anchor settings, while every opening refreshes the live toggles.
     * The camera state passes the torch flag (isFlagDcSet) and whether the front camera is in use.
     */
    final void showMoreFunctionDialog() {
        if (moreFunctionDialog == null) {
            moreFunctionDialog = new MoreFunctionDialog(this);
            moreFunctionDialog.setIsAnchor(true);
            moreFunctionDialog.setFlyMsgShow(normalFlyMsgView.getVisibility() == View.VISIBLE);
            moreFunctionDialog.setType(0);
            moreFunctionDialog.setListener(new MoreFunctionListener(this));
        }
        moreFunctionDialog.setBeautyOn(isBeautyOn());
        moreFunctionDialog.setCameraState(isFlagDcSet(), isFrontCamera2());
        moreFunctionDialog.setCarAnimOn(luxGiftView.isGiftEnabled());
        moreFunctionDialog.setGiftAnimOn(luxGiftView.isGiftEnabled());
        moreFunctionDialog.setMirrorOn(isMirrorEnabled());
        moreFunctionDialog.setRecordOn(isRecording);
        moreFunctionDialog.setFlashOn(isFlashOpen);
        moreFunctionDialog.setScreenFlipped(isScreenFlipped);
        moreFunctionDialog.setPasswordOn(hasRoomPassword());
        moreFunctionDialog.show();
    }

    /**
     * Any link, mic, PK or wedding phase; onPkApply refuses new PK invitations while this is true.
     */
    final boolean isAnyStateActive() {
        return isInRoom || isLinkPk || hasShangMai || isPkActive2 || hasTeamPk || hasTeamEnd || isMarryActive1 || isMarryActive3 || isMarryActive2 || isMarryOver;
    }

    final void showUserInfoDialog() {
        if (liveMoreDialog == null) {
            liveMoreDialog = new LiveMoreDialog(this);
            liveMoreDialog.setUserId(roomInfo.userid);
        }
        liveMoreDialog.setInfo(getLiveMoreInfo());
        liveMoreDialog.show();
    }

    /**
     * True when the link-PK or wedding view shows, or when any team-PK or wedding phase is set
     * even before its view shows. switchStreamMode treats this as a link and picks the link mix
     * rectangles.
     */
    private boolean isLianMaiViewShown() {
        boolean result = lianMaiPkView != null && lianMaiPkView.getVisibility() == View.VISIBLE;
        result = result || marryLoveView != null && marryLoveView.getVisibility() == View.VISIBLE;
        if (!result) {
            result = isPkActive2 || hasTeamPk || hasTeamEnd || isMarryActive1 || isMarryActive2 || isMarryActive3 || isMarryOver;
        }
        return result;
    }

    final void showPkDialog() {
        if (pkAllDialog == null) {
            pkAllDialog = new PkDialog(this);
            pkAllDialog.setActivity(this);
            pkAllDialog.setListener(new PkDialogListener(this));
        }
        pkAllDialog.show();
    }

    final boolean isFlagDcSet() {
        return isDragging;
    }

    final void showWebDialog() {
        if (webDialogCC == null) {
            webDialogCC = new RoomWebDialog(this);
        }
        webDialogCC.setRoomNumber(roomNumber);
        webDialogCC.show();
    }

    /**
     * Only a team PK of type 1 counts; this is false before any team PK has started.
     */
    private boolean isTeamPkType() {
        TeamPkStartInfo teamPkStartInfo = this.teamPkStartInfo;
        if (teamPkStartInfo == null) {
            return false;
        }
        return teamPkStartInfo.pk_type == 1;
    }

    final void resetPanel() {
        openPkDialog(null, null);
    }

    final boolean isMirrorEnabled() {
        if (beautyHelper != null) {
            return beautyHelper.isMirror();
        }
        return false;
    }

    /**
     * PK covers: a missing cover starts CoverCaptureTask, and onCloseBitmapData for PkExtraBmData
     * calls this method again. Available backgrounds take the capture's place: bgBitmap for the
     * lower image and shareBitmap for the upper one.
     */
    private void showCoverImages() {
        if (coverBitmap == null || coverBitmap.isRecycled()) {
            //截取个封面
            submitCoverCaptureTask();
        } else {
            //应用封面
            if (micImageView != null) {
                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    micImageView.setImageBitmap(coverBitmap);
                } else {
                    micImageView.setImageBitmap(bgBitmap);
                }
                micImageView.setVisibility(View.VISIBLE);
            }
            if (coverImage != null) {
                if (shareBitmap == null || shareBitmap.isRecycled()) {
                    coverImage.setImageBitmap(coverBitmap);
                } else {
                    coverImage.setImageBitmap(shareBitmap);
                }
                coverImage.setVisibility(View.VISIBLE);
            }
            if (logoImage != null) {
                logoImage.setImageBitmap(blurBitmap);
                logoImage.setVisibility(View.VISIBLE);
            }
        }
    }

    final boolean hasRoomPassword() {
        return !StringUtil.isEmptyOrNull(roomInfo.pwd);
    }

    final void showWebPageDialog() {
        if (webDialog2 == null) {
            webDialog2 = new WebDialog2(this);
        }
        webDialog2.show();
    }

    private void submitLianMaiBgTask() {
        getExecutor().submit(new LianMaiBgTask(this));
    }

    private void exitLianMaiMode() {
        setLianMaiMode(false);
    }

    private void submitMarryBgTask() {
        getExecutor().submit(new MarryBgTask(this));
    }

    private void initPkValueView() {
        pkValueView.setBaseHeight(pkTopBase, pkBottomBase);
        pkValueView.setStatusHeight(pkHeightBase);
        runDelayed(new PkValueLayoutTask(this), 500L);
    }

    private void submitCoverCaptureTask() {
        getExecutor().submit(new CoverCaptureTask(this));
    }

    /**
     * If the web area already shows, this only toggles the panel. Otherwise the forecast page
     * takes the room game's place: game_url is cleared, bottom_url and its height are set, and
     * setRoomInfo reloads the area.
     */
    private void showPkYuYanJiaWeb() {
        if (roomWebView.isWebShowing()) {
            updateWebIconShow();
        } else {
            roomWebView.setPkValueView(pkValueView);
            RoomInfo info = roomInfo;
            info.game_url = "";
            info.bottom_url = RoomWebRL.buildPkYuYanJiaUrl(roomNumber, userCache.token);
            roomInfo.bottom_url_height = RoomWebRL.getPKYuYanJiaHeight();
            roomWebView.setRoomInfo(roomInfo);
        }
    }

    private void submitScreenBgTask() {
        getExecutor().submit(new ScreenBgTask(this));
    }

    private void openRoomRankActivity() {
        Intent intent = new Intent();
        intent.putExtra("USERID", roomInfo.userid);
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("ROOMRANKACTIVITY").start(this, intent);
    }

    // 根据触摸轨迹判断滑动方向，每次只判断一次
    private void detectSwipeDirection() {
        if (isSwipeChecked) {
            return;
        }
        isSwipeLeft = false;
        isSwipeRight = false;
        isSwipeUp = false;
        isSwipeDown = false;
        if (touchList == null || touchList.size() < 2) {
            return;
        }
        // The direction uses the first and last points only. E.g. moveX = -40 and moveY = 15 is
        // horizontal because 40 > 15, so it is a left swipe. Equal distances count as vertical,
        // and under 10 pixels on both axes decides nothing yet.
        float moveX = touchList.get(touchList.size() - 1).x - touchList.get(0).x;
        float moveY = touchList.get(touchList.size() - 1).y - touchList.get(0).y;
        if (Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {
            return;
        }
        if (moveX == 0 && moveY != 0) {
            if (moveY < 0) {// 向上
                isSwipeDown = false;
                isSwipeUp = true;
                isSwipeLeft = false;
                isSwipeRight = false;
            } else {// 向下
                isSwipeDown = true;
                isSwipeUp = false;
                isSwipeLeft = false;
                isSwipeRight = false;
            }
        } else if (moveX != 0 && moveY == 0) {
            if (moveX < 0) {// 向左
                isSwipeDown = false;
                isSwipeUp = false;
                isSwipeLeft = true;
                isSwipeRight = false;
            } else {// 向右
                isSwipeDown = false;
                isSwipeUp = false;
                isSwipeLeft = false;
                isSwipeRight = true;
            }
        } else if (moveX != 0 && moveY != 0) {
            if (Math.abs(moveX) > Math.abs(moveY)) {// 水平方式滑动
                if (moveX < 0) {// 向左
                    isSwipeDown = false;
                    isSwipeUp = false;
                    isSwipeLeft = true;
                    isSwipeRight = false;
                } else {// 向右
                    isSwipeDown = false;
                    isSwipeUp = false;
                    isSwipeLeft = false;
                    isSwipeRight = true;
                }
            } else {
                if (moveY < 0) {// 向上
                    isSwipeDown = false;
                    isSwipeUp = true;
                    isSwipeLeft = false;
                    isSwipeRight = false;
                } else {// 向下
                    isSwipeDown = true;
                    isSwipeUp = false;
                    isSwipeLeft = false;
                    isSwipeRight = false;
                }
            }
        }
        // The result is fixed for the rest of the gesture and copied into the flags that onTouch
        // reads.
        isSwipeChecked = true;
        isPkFlagTwo = isSwipeDown;
        isPkFlagThree = isSwipeUp;
        isPkFlagFour = isSwipeLeft;
        isPkFlagFive = isSwipeRight;
    }

    final void showAllViews() {
        if (isHideLocked) {
            return;
        }
        bottomRelativeLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        shouHuIconView.setVisibility(View.VISIBLE);
        if (lianMaiIconView != null) {
            lianMaiIconView.setVisibility(View.VISIBLE);
        }
        guiZuIconView.setVisibility(View.VISIBLE);
        userListView.setVisibility(View.VISIBLE);
        bottomIconView.showRootView();
        roomMsgView.setVisibility(View.VISIBLE);
        if (centerImageView != null)
            centerImageView.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        floatAdvLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        if (topLeftIcon != null) {
            topLeftIcon.setVisibility(View.VISIBLE);
        }
        // The mall icon follows the start panel instead of always showing.
        updateStartMask();
        if (bottomRightIcon != null) {
            bottomRightIcon.setVisibility(View.VISIBLE);
        }
        if (dayTaskView != null) {
            dayTaskView.setVisibility(View.VISIBLE);
        }
        if (leftLayout != null) {
            leftLayout.setVisibility(View.VISIBLE);
        }
        if (firstMarqueeFlyView != null) {
            firstMarqueeFlyView.setVisibility(View.VISIBLE);
        }
        if (marqueeText != null) {
            marqueeText.setVisibility(View.VISIBLE);
        }
        if (adminLayout != null) {
            adminLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays out three cells in a three-way PK and two otherwise.
     */
    private void applyPreviewMode() {
        if (is3pk) {
            layoutPkViews(3);
        } else {
            layoutPkViews(2);
        }
    }

    private void showFrameBitmap() {
        // An existing frame is shown. Otherwise ScreenBgTask is started, and onCloseBitmapData for
        // ScreenBgBitmapData shows its result.
        if (frameBitmap != null) {
            frameImageView.setImageBitmap(frameBitmap);
        } else {
            submitScreenBgTask();
        }
    }

    /**
     * The mix area is always computed for two cells here.
     */
    private void applyLayoutMode() {
        computePkSizes(2);
    }

    final void refreshShouHuList() {
        if (shouHuListView != null) {
            shouHuListView.refresh(roomNumber);
        }
    }

    // 按屏幕比例调整预览画面的大小与偏移
    private void adjustGlViewSize() {
        if (glSurfaceView == null) {
            return;
        }
        int widthPixels = DisplayUtil.getDisplayMetrics(this).widthPixels;
        int screenHeight = ScreenCache.getCache(getApplication()).screenHeight;
        // The ratio is chosen once. A screen closer to 9:16 than to 3:4 gets 1.125, otherwise 1.5.
        // E.g. 1080 × 2340 gives 0.46, which is nearer 0.5625, so 1.125.
        if (aspectRatio == 0.0) {
            float scaleWH = (float) widthPixels / screenHeight;
            if (Math.abs(0.75F - scaleWH) > Math.abs(0.5625F - scaleWH)) {
                aspectRatio = 1.125;
            } else {
                aspectRatio = 1.5;
            }
        }
        glSurfaceView.setTranslationY(0.0F);
        glSurfaceView.setTranslationX(0.0F);
        double halfRatio = aspectRatio / 2.0;
        int viewWidth;
        if (is3pk) { // 三人pk时，宽度全屏
            viewWidth = widthPixels;
        } else {
            viewWidth = (int) (screenHeight * halfRatio);
        }
        // A preview narrower than the screen is widened to the screen and centred vertically: 1080
        // wide at 0.5625 is 1920 tall, moved down by 210 on a 2340 screen. A wider one is centred
        // horizontally: 2340 × 0.5625 = 1316 wide, shifted left by 118.
        if (viewWidth < widthPixels) {
            int viewHeight = (int) (widthPixels / halfRatio);
            glSurfaceView.setTranslationY(-(viewHeight - screenHeight) / 2);
            previewOffsetX = 0.0F;
            screenHeight = viewHeight;
        } else {
            int diffX = viewWidth - widthPixels;
            glSurfaceView.setTranslationX(-diffX / 2);
            previewOffsetX = diffX / 4;
            widthPixels = viewWidth;
        }

        ViewGroup.LayoutParams lp = glSurfaceView.getLayoutParams();
        lp.width = widthPixels;
        lp.height = screenHeight;
        // previewCenterY is half of the final preview height.
        previewCenterY = screenHeight / 2;
        glSurfaceView.setLayoutParams(lp);
        LogUtil.debug("cj...mGLView..." + widthPixels + "..." + screenHeight);
    }

    private void showLikeYyDialog() {
        if (likeYyDialog == null) {
            likeYyDialog = new LikeYyDialog(this);
            likeYyDialog.setListener(new LikeYyListener(this));
        }
        likeYyDialog.show();
    }

    /**
     * Takes the oldest queued apply and posts it, so that onShowWanApplyTip shows it. An empty
     * queue ends the run and clears the in-progress flag.
     */
    final void showNextWanApply() {
        if (wanApplyList.size() <= 0) {
            isWanApplyShowing = false;
            isTeamFlagNine = false;
            return;
        }
        WanApplyInfo info = wanApplyList.remove(0);
        if (info == null) {
            return;
        }
        if (wanApplyStatus == null) {
            wanApplyStatus = new WanApplyStatus();
        }
        wanApplyStatus.info = info;
        EventBus.getDefault().post(wanApplyStatus);
    }

    private void showLianMaiApplyDialog() {
        if (lianMaiApplyDialog == null) {
            lianMaiApplyDialog = new LianMaiApplyDialog(this);
            lianMaiApplyDialog.setActivity(this);
            lianMaiApplyDialog.setListener(new LianMaiApplyListener(this));
        }
        lianMaiApplyDialog.setApplyList(lianMaiApplyList);
        lianMaiApplyDialog.show();
    }

    /**
     * A device fault only adds a room message; onError has already stopped the stream.
     */
    private void showDeviceError() {
        getAlertInfo().setMsg(getResources().getString(R.string.device_connect_error));
        roomMsgView.addMsg(getAlertInfo());
    }

    final void refreshWanList() {
        if (wanListView != null) {
            wanListView.refresh(true, roomNumber);
        }
    }

    /**
     * Stops the push again, then chooses the message. After a connect it reports the connection as
     * closed. Before one, both services record the error and its time in their live status.
     */
    private void showRtmpError() {
        stopAgoraStream();
        if (isStarted) {
            getAlertInfo().setMsg(getResources().getString(R.string.rtmp_connect_close));
        } else {
            if (RoomService.isRunning()) {
                RoomService.getInstance().getLiveStatus().setErrorTime(DateUtil.getCurrentMS());
                RoomService.getInstance().getLiveStatus().setError(true);
            }
            if (roomService != null) {
                roomService.getLiveStatus().setErrorTime(DateUtil.getCurrentMS());
                roomService.getLiveStatus().setError(true);
            }
            getAlertInfo().setMsg(getResources().getString(R.string.rtmp_connect_error));
        }
        roomMsgView.addMsg(getAlertInfo());
    }

    final void initProductList() {
        if (productListView != null) {
            // Opens the product list on module 77 for the current show.
            productListView.setNowModule(77);
            productListView.setRoomShowId(roomInfo.showid);
            productListView.loadProducts(roomInfo.userid);
        }
    }

    final void refreshAdminList() {
        adminHelper.queryAdminList(adminCallback, roomNumber);
        adminUserList.refresh(true);
    }

    private void startAgoraStream() {
        if (agoraHelper != null) {
            // Sets the flag and asks the streamer to push to the URL set in initStreamer.
            isStreamStarted = true;
            agoraHelper.getStreamer().startStream();
        }
    }

    final void initBlackUserView() {
        blackUserList.setActivity(this);
        blackUserList.setRoomNumber(roomNumber);
        blackUserList.loadList();
    }

    private void stopAgoraStream() {
        if (agoraHelper != null) {
            isStreamStopped = true;
            // Stopping is skipped when the helper was never initialised.
            if (agoraHelper.isInitialized()) {
                agoraHelper.getStreamer().stopStream();
            }
        }
    }

    final void startChouJiangGame() {
        if (lotteryWebView != null) {
            lotteryWebView.startGame(this, roomNumber);
        }
    }

    /**
     * 重置推流画面布局为默认
     */
    private void resetStreamState() {
        clearAllCovers();
        // Only a link or PK mix layout is undone. This picture returns to full frame, the others
        // shrink to 0.01 at their old x, the mix mode returns to 1, and all link and PK flags are
        // cleared. Covers are cleared in every case.
        if (isLianMaiLayout) {
            agoraHelper.setMainRect(0, 0, 1, 1, 0);
            if (is3pk) {
                agoraHelper.setSecondRect(0.33333334f, 0, 0.01f, 0.01f, 0);
                agoraHelper.setThirdRect(0.6666667f, 0, 0.01f, 0.01f, 0);
            } else {
                agoraHelper.setSecondRect(0.5f, 0, 0.01f, 0.01f, 0);
            }
            agoraHelper.setMixMode(1);
            agoraHelper.applyLayout();
            if (beautyHelper != null) {
                beautyHelper.updateFaceunitParams();
            }
            isLianMaiLayout = false;
            is3pk = false;
            hasShangMai = false;
            isInRoom = false;
            isLinkPk = false;
            lastBalanceTime = -1L;
            bottomIconView.resetIcons();
            // The preview returns to its single size and the mirror to its normal state, and
            // volume changes stop being watched.
            adjustGlViewSize();
            applyMirrorState();
            unregisterSettingsObserver();
        }
    }

    final void stopChouJiangGame() {
        if (lotteryWebView != null) {
            lotteryWebView.stopGame(this, roomNumber);
        }
    }

    private AlertInfo getAlertInfo() {
        if (alertInfo == null) {
            alertInfo = new AlertInfo();
        }
        return alertInfo;
    }

    /**
     * With the start panel, every room view is hidden and showAllViews stays blocked by
     * isHideLocked. Without it, a ready text is added that starts the push when tapped (tv_ready
     * in onClick).
     */
    private void showReadyView() {
        if (needStartPanel) {
            isHideLocked = true;
            hideAllViews();
            anchorStartHelper = new AnchorStartPanel(this);
            startPanel = anchorStartPanel = anchorStartHelper;
            anchorStartHelper.setActivity(this);
            anchorStartHelper.setListener(new StartPanelListener(this));
            rightRelativeLayout.addView(anchorStartHelper);
            anchorStartHelper.start();
        } else {
            anchorNameText = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_ready_push_txt, rightRelativeLayout, false);
            rightRelativeLayout.addView(anchorNameText);
            anchorNameText.setOnClickListener(this);
        }
    }

    /**
     * The streamer repeats its last frame while the camera preview is stopped; startCameraPreview2
     * undoes these steps in reverse order.
     */
    private void pauseCamera() {
        if (agoraHelper != null && agoraHelper.isInitialized()) {
            agoraHelper.getStreamer().setEnableRepeatLastFrame(true);
            agoraHelper.getStreamer().onPause();
            agoraHelper.getStreamer().stopCameraPreview();
        }
    }

    /**
     * A cached pool, made on first use, runs the cover, background, red-pack and message tasks;
     * onDestroy shuts it down.
     */
    private ExecutorService getExecutor() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    /**
     * A ready or running team PK shows the layout. A running one also gets its teams, time, weapon
     * levels and users.
     */
    private void refreshPkViews() {
        if (hasTeamPk || isPkActive2) {
            showPkLayout();
        }

        if (hasTeamPk) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setPKMode(isTeamPkType());
                lianMaiPkView.setRoomInfo(teamPkStartInfo);
                lianMaiPkView.setPkTime(teamPkStartInfo.time);
                lianMaiPkView.setCurrentLeftLevel(teamPkStartInfo.wuqileft);
                lianMaiPkView.setCurrentRightLevel(teamPkStartInfo.wuqiright);
                lianMaiPkView.setUserInfo(teamPkStartInfo.userinfo);
            }
        }
    }
    private FrameLayout mRootView;
    private TextView countDownTextView;
    private int pushMode;
    private ImageView dragImage;
    ImageView backgroundImage;
    private ConfirmDialog dialogHelper;
    private RelativeLayout roomLayout;
    private GameListDialog gameDialog;
    private View overlayView;
    private VideoCoverChangeData coverChangeData;
    private boolean isWanRunning;
    private RoomProductListView roomProductListView;
    private ImageView avatarImage;
    long pressEndTime = 0L;
    private long lastTimeMillis = 0L;
    private float lastTouchX = 0.0F;
    private float lastTouchY = 0.0F;
    private boolean isPkFlagOne = false;

    final void sendRandomEmoji() {
        ArrayList<EmojiSvgaItem> emojis = EmojiSvgaProvider.loadItems(getResources());
        if (!ListUtil.isEmptyOrNull(emojis)) {
            // One emoji is picked at random from the loaded set and sent through each service
            // present; an empty set sends nothing.
            int i = new Random().nextInt(emojis.size());
            if (RoomService.isRunning()) {
                RoomService.getInstance().sendEmoji(emojis.get(i).tag);
            }
            if (roomService != null) {
                roomService.sendEmoji(emojis.get(i).tag);
            }
        }
    }

    /**
     * One shared event object; the cache reference is refreshed on every use.
     */
    private NotifyUserData getNotifyUserData() {
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        notifyUserData.userCache = userCache;
        return notifyUserData;
    }

    /**
     * Any wedding phase shows the layout, then the view shows the stage for the latest flag:
     * started, result or end. The ready phase only shows the layout.
     */
    private void refreshMarryView() {
        if (isMarryActive1 || isMarryActive2 || isMarryActive3 || isMarryOver) {
            showMarryLayout();
        }
        if (marryLoveView != null) {
            if (isMarryActive2) {
                marryLoveView.showStage2();
            } else if (isMarryActive3) {
                marryLoveView.showMarryResult(marryLoveResultInfo);
            } else if (isMarryOver) {
                marryLoveView.showMarryEnd(marryEndInfo);
            }
        }
    }

    /**
     * Stops both services and then starts the push from this screen.
     */
    final void stopRoomService() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().stop();
        }
        if (roomService != null) {
            roomService.stop();
        }
        startAgoraStream();
    }

    /**
     * One shared object carries every count. Each setter changes one field and reposts, so every
     * post carries the latest value of all counts.
     */
    private RoomUIInfoChangeData getRoomUIInfoChangeData() {
        if (roomUIInfoChangeData == null) {
            roomUIInfoChangeData = new RoomUIInfoChangeData();
        }
        return roomUIInfoChangeData;
    }

    /**
     * Without a password the password block is hidden; with one it is shown and the more panel is
     * told.
     */
    private void updatePasswordView() {
        if (StringUtil.isEmptyOrNull(roomInfo.pwd)) {
            bottomRightLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomRightLayout.setVisibility(View.VISIBLE);
            centerTextView.setText(roomInfo.pwd);
            showRoomPassword(roomInfo.pwd);
        }
    }

    /**
     * The user cache is loaded first because initStreamer reads the push URL from it. Then the
     * streamer and views are set up, and both services get the user's identity and room.
     */
    private void initRoomInfo() {
        userCache = UserCache.getInstance().getCache();
        editParentView.setEditView(roomEditView.getEt_content());
        initStreamer();
        initRoomViews();
        if (RoomService.isRunning()) {
            RoomService.getInstance().setNickname(userCache.nickname);
            RoomService.getInstance().setHost(ApiHostConfig.host);
            RoomService.getInstance().setRoomNumber(roomNumber);
            RoomService.getInstance().setToken(userCache.token);
            RoomService.getInstance().setUserId(userCache.userid);
            RoomService.getInstance().setUserNumber(userCache.usernumber);
        }
        if (roomService != null) {
            roomService.setNickname(userCache.nickname);
            roomService.setHost(ApiHostConfig.host);
            roomService.setRoomNumber(roomNumber);
            roomService.setToken(userCache.token);
            roomService.setUserId(userCache.userid);
            roomService.setUserNumber(userCache.usernumber);
        }
    }

    private VerboseInfo getVerboseInfo() {
        if (verboseInfo == null) {
            verboseInfo = new VerboseInfo();
        }
        return verboseInfo;
    }

    /**
     * In a three-way PK the mirror is forced on and its earlier state is kept in isWanRunning.
     * Outside one, the mirror is turned off unless isWanRunning says it had been on. Each time,
     * the front camera is set to the helper's mirror state.
     */
    private void applyMirrorState() {
        if (beautyHelper != null) {
            if (is3pk) {
                isWanRunning = beautyHelper.isMirror();
                if (!isWanRunning) {
                    beautyHelper.turnOnMirror();
                    if (agoraHelper != null && agoraHelper.isInitialized()) {
                        agoraHelper.getStreamer().setFrontCameraMirror(isMirrorEnabled());
                    }
                }
            } else {
                if (!isWanRunning) {
                    beautyHelper.turnOffMirror();
                    if (agoraHelper != null && agoraHelper.isInitialized()) {
                        agoraHelper.getStreamer().setFrontCameraMirror(isMirrorEnabled());
                    }
                }
            }
        }
    }

    /**
     * Camera, beauty, web page, gift animations and marquees resume; the services resume only
     * while live.
     */
    private void onResumeRoom() {
        startCameraPreview2();
        if (beautyHelper != null) {
            beautyHelper.onResume();
        }
        if (roomWebView != null) {
            roomWebView.resume();
        }
        if (luxGiftView != null) {
            luxGiftView.resume();
        }
        if (marqueeText != null) {
            marqueeText.startMarquee();
        }
        if (marqueeTextView != null) {
            marqueeTextView.startMarquee();
        }

        if (isLive) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().resume();
            }
            if (roomService != null) {
                roomService.resume();
            }
        }
    }

    private void openJoinFgActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.of("JOINFGACTIVITY").start(this, intent);
    }

    private void postVideoCoverChange() {
        if (coverChangeData == null) {
            coverChangeData = new VideoCoverChangeData();
        }
        EventBus.getDefault().post(coverChangeData);
    }

    /**
     * Registered once on the system settings URI, with descendants, and delivered on the main
     * looper. VolumeObserver receives the changes; unregisterSettingsObserver removes it.
     */
    private void registerSettingsObserver() {
        if (contentObserver == null) {
            contentObserver = new VolumeObserver(this, new Handler(Looper.getMainLooper()));
            getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
        }
    }

    final void openGuiZuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("GUIZUACTIVITY").start(this, intent);
    }

    final void hideEditView() {
        if (roomEditView.isShowing()) {
            roomEditView.hide();
        }
    }

    private void recycleBitmaps() {
        // Each bitmap is recycled only if it is not recycled already, then dropped, so the show
        // methods fetch a new one next time.
        if (frameBitmap != null) {
            if (!frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }
            frameBitmap = null;
        }
        if (bgBitmap2 != null) {
            if (!bgBitmap2.isRecycled()) {
                bgBitmap2.recycle();
            }
            bgBitmap2 = null;
        }
        if (blurBitmap != null) {
            if (!blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            blurBitmap = null;
        }
        if (coverBitmap != null) {
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            coverBitmap = null;
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        if (bgBitmap != null) {
            if (!bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
            bgBitmap = null;
        }

    }

    final void openShouHuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("KAISHOUHUACTIVITY").start(this, intent);
    }

    final void syncEditText() {
        if (editDialog != null) {
            editDialog.setEditView(roomEditView.getEt_content());
        }
    }

    private void releaseCamera() {
        if (agoraHelper != null) {
            agoraHelper.stopStream();
        }
        // The GL view is removed from mRootView, which findViews set to contentFrame, the same
        // frame initStreamer added it to.
        if (mRootView != null) {
            if (glSurfaceView != null) {
                mRootView.removeView(glSurfaceView);
                glSurfaceView = null;
            }
        }

    }

    final void toggleBeauty() {
        if (beautyHelper == null) {
            return;
        }
        if (beautyHelper.isBeautyOn()) {
            beautyHelper.turnOffBeauty();
        } else {
            beautyHelper.turnOnBeauty();
        }
    }

    private void updateAvatar() {
        // The right-bottom avatar is hidden when the room has none.
        if (avatarImage != null) {
            if (StringUtil.isEmptyOrNull(roomInfo.avatar_rb)) {
                avatarImage.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.load(this, avatarImage, ApiHostConfig.getImageUrl(roomInfo.avatar_rb));
                avatarImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void releaseSubViews() {
        // Every sub view that is present is released; the user card only unregisters from the bus.
        if (giftView != null) {
            giftView.release();
        }
        if (roomWebView != null) {
            roomWebView.release();
        }
        if (roomMsgView != null) {
            roomMsgView.release();
        }
        if (normalFlyMsgView != null) {
            normalFlyMsgView.release();
        }
        if (showingGiftView != null) {
            showingGiftView.release();
        }
        if (luxGiftView != null) {
            luxGiftView.release();
        }
        if (blackUserList != null) {
            blackUserList.release();
        }
        if (adminUserList != null) {
            adminUserList.release();
        }
        if (userCardDialog != null) {
            userCardDialog.unregisterBus();
        }
        if (redPackLayout2 != null) {
            redPackLayout2.release();
        }
        if (redPackLayout != null) {
            redPackLayout.release();
        }
        if (userListView != null) {
            userListView.release();
        }
        if (guiZuListView != null) {
            guiZuListView.release();
        }
        if (shouHuListView != null) {
            shouHuListView.release();
        }
        if (mixUserListView != null) {
            mixUserListView.release();
        }
        if (roomProductListView != null) {
            roomProductListView.release();
        }
        if (lqAdvListView != null) {
            lqAdvListView.release();
        }
        if (wanListView != null) {
            wanListView.release();
        }
        if (marqueeText != null) {
            marqueeText.stopMarquee();
        }
        if (marqueeTextView != null) {
            marqueeTextView.stopMarquee();
        }
        if (pkValueView != null) {
            pkValueView.destroy();
        }
        if (anchorStartHelper != null) {
            anchorStartHelper.release();
        }
        if (firstMarqueeFlyView != null) {
            firstMarqueeFlyView.release();
        }
        if (lianMaiPkView != null) {
            lianMaiPkView.release();
        }
        if (micWaitUserView != null) {
            micWaitUserView.release();
        }
        if (pkZhuanPanView != null) {
            pkZhuanPanView.release();
        }
        if (marryLoveView != null) {
            marryLoveView.release();
        }
        if (shouHuLuxView != null) {
            shouHuLuxView.release();
        }
        if (dayTaskView != null) {
            dayTaskView.release();
        }
        if (lotteryWebView != null) {
            lotteryWebView.release();
        }
        if (pkMuteView != null) {
            pkMuteView.release();
        }
        if (pkMuteAltView != null) {
            pkMuteAltView.release();
        }
    }

    final void switchCamera2() {
        // The beauty helper is told after the camera has switched.
        agoraHelper.getStreamer().switchCamera();
        if (beautyHelper != null) {
            beautyHelper.onCameraToggle();
        }
    }

    private void updateStartMask() {
        if (bottomLeftIcon != null) {
            if (anchorStartHelper == null) {
                bottomLeftIcon.setVisibility(View.VISIBLE);
            } else {
                bottomLeftIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void unregisterSettingsObserver() {
        if (contentObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    /**
     * isDragging serves as the torch flag.
     */
    final void toggleTorch2() {
        isDragging = !isDragging;
        agoraHelper.getStreamer().toggleTorch(isDragging);
    }

    /**
     * Clears the gesture's points and its direction flags, so the next ACTION_DOWN starts fresh.
     */
    private void clearTouchList() {
        isPkFlagOne = false;
        isSwipeChecked = isPkFlagTwo = isPkFlagThree = isPkFlagFour = isPkFlagFive = false;
        if (touchList != null) {
            touchList.clear();
        }
    }

    // 消息列表放在连麦/婚礼/PK面板下方，高度最多为屏幕的三分之一
    final void updateMsgBottomY() {
        int redPackBottomY = 0;
        int bottomY;
        int spaceY;
        // The first visible of the link-PK view, the wedding view and the PK value panel decides
        // the space below it. The value panel counts only when it is not style B and gameSlot is
        // above 0.
        if (lianMaiPkView != null && lianMaiPkView.getVisibility() == View.VISIBLE) {
            bottomY = (int) DisplayUtil.getViewBottomY(lianMaiPkView);
            spaceY = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        } else {
            bottomY = 0;
            spaceY = 0;
        }
        if (marryLoveView != null && spaceY == 0 && marryLoveView.getVisibility() == View.VISIBLE) {
            bottomY = (int) DisplayUtil.getViewBottomY(marryLoveView.getBottomView());
            spaceY = ScreenCache.getCache(getApplication()).screenHeight - bottomY;
        }
        if (pkValueView != null && spaceY == 0 && pkValueView.getVisibility() == View.VISIBLE) {
            if (pkValueView.isStyleB() || gameSlot <= 0) {
                spaceY = 0;
            } else {
                redPackBottomY = (int) DisplayUtil.getViewBottomY(pkValueView.getBottomView());
                spaceY = ScreenCache.getCache(getApplication()).screenHeight - redPackBottomY;
            }
        } else {
            redPackBottomY = bottomY;
        }
        // Red packs are offset to that panel's bottom.
        if (redPackLayout != null) {
            redPackLayout.setBottomOffset(redPackBottomY);
        }
        if (redPackLayout2 != null) {
            redPackLayout2.setBottomOffset(redPackBottomY);
        }
        // The message area is capped at a third of the screen, and takes that much when no panel
        // set a space. E.g. on a 1920 screen the cap is 639; a panel ending at 1100 leaves 820, so
        // 639 is used.
        int msgHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333f);
        if (spaceY == 0 || spaceY > msgHeight) {
            spaceY = msgHeight;
        }
        if (roomMsgView != null) {
            roomMsgView.setBottomHeight(spaceY, true);
            if (normalFlyMsgView != null) {
                normalFlyMsgView.setBottomY(roomMsgView.getMsgTop());
            }
        }
    }

    /**
     * Blocked during a three-way PK, where applyMirrorState keeps the mirror on.
     */
    final void toggleMirror() {
        if (is3pk) {
            return;
        }
        if (beautyHelper != null) {
            if (beautyHelper.isMirror()) {
                beautyHelper.turnOffMirror();
            } else {
                beautyHelper.turnOnMirror();
            }
        }
        agoraHelper.getStreamer().setFrontCameraMirror(isMirrorEnabled());
    }

    private void resetRoomWebInfo() {
        roomInfo.game_url = "";
        roomInfo.bottom_url = "";
        roomWebView.setRoomInfo(roomInfo);
    }

    private void startCameraPreview2() {
        if (agoraHelper != null) {
            agoraHelper.getStreamer().startCameraPreview();
            agoraHelper.getStreamer().onResume();
            agoraHelper.getStreamer().setEnableRepeatLastFrame(false);
        }
    }

    /**
     * Acts only while live: flips the pause flag and pauses or resumes the room in both services.
     */
    final void toggleRoomPaused() {
        if (!isLive) {
            return;
        }
        isPaused = !isPaused;
        isRoomPaused = isPaused;
        if (isPaused) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().pause();
            }
            if (roomService != null) {
                roomService.pause();
            }
        } else {
            if (RoomService.isRunning()) {
                RoomService.getInstance().resumeRoom();
            }
            if (roomService != null) {
                roomService.resumeRoom();
            }
        }
    }

    /**
     * Runs handleVerticalSwipe with zero offset and no points, which always takes its restoring
     * branch.
     */
    final void resetTouchState() {
        handleVerticalSwipe(0f, 0f, null);
    }

    private void finishRoomServices() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().finish();
        }
        if (roomService != null) {
            roomService.finish();
        }
    }

    /**
     * While live, both services get the category, and the mode is enabled with a password and
     * disabled without one. Before going live, only the more panel's password toggle is updated.
     */
    final void updateShowerCate() {
        if (isLive) {
            boolean b = hasRoomPassword();
            if (b) {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().setShowerCate(roomInfo.showercateid);
                    RoomService.getInstance().enableShowerMode();
                }
                if (roomService != null) {
                    roomService.setShowerCate(roomInfo.showercateid);
                    roomService.enableShowerMode();
                }
            } else {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().setShowerCate(roomInfo.showercateid);
                    RoomService.getInstance().disableShowerMode();
                }
                if (roomService != null) {
                    roomService.setShowerCate(roomInfo.showercateid);
                    roomService.disableShowerMode();
                }
            }
        } else {
            showPkMode(hasRoomPassword());
        }
    }

    /**
     * Runs handleVerticalSwipe2 with zero offset and no points, which always takes its opening
     * branch.
     */
    final void resetDragState() {
        handleVerticalSwipe2(0f, 0f, null);
    }
    private RoomWebDialog webDialogCC;
    /**
     * Both counters grow together in onPushStart, so both restore steps run on every push after
     * the first.
     */
    private int pushStartCount = 0;
    private int pushRestartCount = 0;
    boolean isScaleEnabled = true;
    private boolean pkStateChecked = false;

    /**
     * A running PK becomes an ended one, then both services are asked to stop the link.
     */
    void stopLinkPk() {
        if (isInRoom) {
            isInRoom = false;
            isLinkPk = true;
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().stopLink();
        }
        if (roomService != null) {
            roomService.stopLink();
        }
    }

    private void checkPkState() {
        // the value is read but not used
        boolean pkStateChecked = this.pkStateChecked;
    }

    /**
     * Built once with the helper's config; the dismiss listener is set again on each opening.
     */
    final void showBeautyDialog() {
        if (beautyHelper == null) {
            return;
        }
        if (beautyOptionDialog == null) {
            beautyOptionDialog = new BeautyOptionDialog(this);
            beautyOptionDialog.setBeautyConfig(beautyHelper.getBeautyConfig());
            beautyOptionDialog.setBeautyHelper(beautyHelper);
            beautyOptionDialog.setListener(new BeautyParamListener(this));
        }
        beautyOptionDialog.setOnDismissListener(new BeautyDialogDismissListener(this));
        beautyOptionDialog.show();
    }

    final void hideBottomBar() {
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.INVISIBLE);
        }
    }

    private void showBottomBar() {
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The 60-second ticker is scheduled only while a PK or team PK runs.
     */
    private void startPkCountdown() {
        if (isInRoom || hasTeamPk) {
            runDelayed(new CountdownTicker(this), 60000L);
        }
    }

    private void showConfirmDialog() {
        if (dialogHelper == null) {
            dialogHelper = new ConfirmDialog(this);
            dialogHelper.setType(182);
            dialogHelper.setListener(new TipConfirmListener(this));
        }
        dialogHelper.show();
    }

    private void clearPkCovers() {
        if (micImageView != null) {
            micImageView.setImageBitmap(null);
            micImageView.setVisibility(View.INVISIBLE);
        }
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
            coverImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Built once; confirming finishes the activity.
     */
    private void showExitTip() {
        if (exitPushTip == null) {
            exitPushTip = new ExitPushTip(this);
            exitPushTip.setListener(new ExitPushTip.Listener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    FullScreenPushActivity.this.finish();
                }
            });
        }
        exitPushTip.show();
    }

    /**
     * Resets the view and the message space, restores the stream layout, and clears the team-PK
     * info and flags.
     */
    final void resetTeamPk() {
        if (lianMaiPkView != null) {
            lianMaiPkView.reset();
            updateMsgBottomY();
        }
        resetStreamState();
        clearAllCovers();
        teamPkStartInfo = null;
        isPkActive2 = false;
        hasTeamPk = false;
        hasTeamEnd = false;
        bottomIconView.setActivityMode(false);
        isScaleEnabled = true;
    }

    final void showFaHongBao() {
        faHongBaoView.show(this, userCache);
    }

    private void clearMarryCovers() {
        if (micImageView != null) {
            micImageView.setImageBitmap(null);
            micImageView.setVisibility(View.INVISIBLE);
        }
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
            coverImage.setVisibility(View.INVISIBLE);
        }
    }

    final void showGameDialog() {
        if (gameDialog == null) {
            gameDialog = new GameListDialog(this);
            gameDialog.setSelectListener(new GameSelectListener(this));
        }
        gameDialog.setRoomNumber(roomNumber);
        gameDialog.show();
    }

    /**
     * Same as resetTeamPk, for the wedding.
     */
    private void resetMarry() {
        if (marryLoveView != null) {
            marryLoveView.reset();
            updateMsgBottomY();
        }
        resetStreamState();
        clearMarryCovers();
        isMarryActive1 = false;
        isMarryActive2 = false;
        isMarryActive3 = false;
        isMarryOver = false;
        bottomIconView.setActivityMode(false);
        isScaleEnabled = true;
    }

    private void showPkBoard() {
        if (pkHelper == null) {
            pkHelper = new PkBoard(this);
            pkHelper.setListener(new PkBoardListener(this));
        }
        pkHelper.show();
    }

    private void clearAllCovers() {
        if (micImageView != null) {
            micImageView.setImageBitmap(null);
            micImageView.setVisibility(View.INVISIBLE);
        }
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
            coverImage.setVisibility(View.INVISIBLE);
        }
        if (logoImage != null) {
            logoImage.setVisibility(View.INVISIBLE);
            logoImage.setImageBitmap(null);
        }
    }

    final void showGuiZuList() {
        if (guiZuListView != null) {
            guiZuListView.showList(roomNumber);
        }
    }

    /**
     * Posts for onMarryOvered, which resets the wedding.
     */
    @Override
    public void onMarryOver() {
        super.onMarryOver();
        if (marryOverData == null) {
            marryOverData = new MarryOverData();
        }
        EventBus.getDefault().post(marryOverData);
    }

    /**
     * The wedding phases start at ready; the main-thread subscriber draws it.
     */
    @Override
    public void onMarryReady() {
        super.onMarryReady();
        isMarryOver = false;
        isMarryActive1 = true;
        if (marryReadyData == null) {
            marryReadyData = new MarryReadyData();
        }
        EventBus.getDefault().post(marryReadyData);
    }

    @Override
    public void onMarryStart() {
        super.onMarryStart();
        isMarryActive1 = false;
        isMarryActive2 = true;
        if (marryStartData == null) {
            marryStartData = new MarryStartData();
        }
        EventBus.getDefault().post(marryStartData);
    }

    /**
     * During or after a PK, the link is stopped and the view work is sent to the main thread.
     */
    @Override
    public void onLinkStop() {
        super.onLinkStop();
        if (isInRoom || isLinkPk) {
            stopLinkPk();
            runOnUiThread(new LinkStopRunnable(this));
        }
    }

    @Override
    protected void onPushStart() {
        super.onPushStart();
        // the first start is skipped, only repeated starts restore the views
        pushStartCount++;
        if (pushStartCount > 1) {
            restoreRoomViews();
        }
        // The second counter grows together with the first, so restoreLinkState also runs on every
        // push after the first.
        pushRestartCount++;
        if (pushRestartCount > 1) {
            restoreLinkState();
        }
    }

    @Override
    protected void onPushStop() {
        super.onPushStop();
    }

    @Override
    public void onRoomUserRefresh() {
        super.onRoomUserRefresh();
        if (shouHuListView != null) {
            shouHuListView.refresh();
        }
        if (mixUserListView != null) {
            mixUserListView.refresh();
        }
    }

    @Override
    public void onTeamPkOver() {
        super.onTeamPkOver();
        if (teamPkOverData == null) {
            teamPkOverData = new TeamPkOverData();
        }
        EventBus.getDefault().post(teamPkOverData);
    }

    /**
     * Ready phase: isPkActive2 is on and hasTeamPk stays off until onTeamPkStart.
     */
    @Override
    public void onTeamPkReady() {
        super.onTeamPkReady();
        isPkActive2 = true;
        hasTeamPk = false;
        if (teamPkReadyData == null) {
            teamPkReadyData = new TeamPKReadyData();
        }
        EventBus.getDefault().post(teamPkReadyData);
    }

    @Override
    public void onDayTaskChanged() {
        super.onDayTaskChanged();
        if (dayTaskView != null) {
            dayTaskView.refresh();
        }
    }

    @Override
    protected void onRoomInfoUpdated() {
        super.onRoomInfoUpdated();
        floatAdvLayout.setRoomShowId(roomInfo.showid);
    }

    /**
     * Views missing from the layout come back null, which is why later code checks many of these
     * fields before use.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        contentFrame = (FrameLayout) findViewById(R.id.glViewFL);
        centerImageView = (ImageView) findViewById(R.id.iv_close);
        hintText = (TextView) findViewById(R.id.tv_roomnumber);
        bonusTextView = (TextView) findViewById(R.id.tv_viewnum);
        pkTimeView = (TextView) findViewById(R.id.tv_haomapre);
        giftView = (RoomGiftRL) findViewById(R.id.roomgiftRL);
        bottomIconView = (RoomBottomIconView) findViewById(R.id.bottomIconView);
        roomEditView = (RoomEditView) findViewById(R.id.roomEditView);
        editParentView = (EditParentView) findViewById(R.id.editParentView);
        roomWebView = (RoomWebRL) findViewById(R.id.roomWebRL);
        rootLayout = (RelativeLayout) findViewById(R.id.roomviewRL);
        contentView2 = findViewById(R.id.touchView);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.heartPL);
        roomMsgView = (RoomMsgRL) findViewById(R.id.roomMsgRL);

        rightLayout = (LinearLayout) findViewById(R.id.roomnumberLL);
        bottomContainer = (LinearLayout) findViewById(R.id.renqiLL);

        normalFlyMsgView = (NormalFlyMsgView) findViewById(R.id.roomFlyMsgFL);
        marqueeTextView = (AlwaysMarqueeTextView) findViewById(R.id.tv_send_gift_msg);
        showingGiftView = (ShowingGiftRL) findViewById(R.id.showingGiftRL);
        luxGiftView = (LuxGiftView) findViewById(R.id.luxGiftView);
        shouHuLuxView = (ShouHuLuxView) findViewById(R.id.shouhuLuxView);
        rightRelativeLayout = (RelativeLayout) findViewById(R.id.parentRL);

        userCardDialog = (UserCardView) findViewById(R.id.userCardRL);
        adminUserList = (AdminUserRL) findViewById(R.id.adminUserRL);
        blackUserList = (BlackUserRL) findViewById(R.id.blackUserRL);

        redPackLayout = (RedPackFramLayout) findViewById(R.id.redpackFL);
        redPackLayout2 = (ServiceRedPackFramLayout) findViewById(R.id.serviceredpackFL);
        faHongBaoView = (FaHongBaoRL) findViewById(R.id.faHongBaoRL);
        floatAdvLayout = (FloatAdvFL) findViewById(R.id.floatAdvFL);

        topLayout = (LinearLayout) findViewById(R.id.pointLL);
        leftLayout = (LinearLayout) findViewById(R.id.shouhuLL);
        nameText = (TextView) findViewById(R.id.tv_shouhunum);
        countdownText = (TextView) findViewById(R.id.tv_point);
        statusText = (TextView) findViewById(R.id.tv_pointname);
        bottomRelativeLayout = (RelativeLayout) findViewById(R.id.anchorRL);
        titleText = (TextView) findViewById(R.id.tv_anchorname);
        avatarView = (AvatarView) findViewById(R.id.avatarAnchor);
        userListView = (RoomUserListRL) findViewById(R.id.roomUserListRL);
        guiZuIconView = (GuiZuIconView) findViewById(R.id.guizuIconView);
        guiZuListView = (GuiZuListView) findViewById(R.id.guizuListView);
        shouHuIconView = (ShouHuIconView) findViewById(R.id.shouhuIconView);
        shouHuListView = (ShouHuListView) findViewById(R.id.shouhuListView);

        closeImageView = (ImageView) findViewById(R.id.iv_screenbg);

        pkValueView = (PKValueView) findViewById(R.id.pkValueView);
        lianMaiPkView = (LianMaiPkView) findViewById(R.id.lianmaiPkView);
        marryLoveView = (MarryLoveView) findViewById(R.id.marryLoveView);

        bottomBarView = findViewById(R.id.tv_duankai);

        bottomLayout = (LinearLayout) findViewById(R.id.roompwdLL);
        bottomRightLayout = (LinearLayout) findViewById(R.id.roompwdinLL);
        centerTextView = (TextView) findViewById(R.id.tv_roompwd);

        lqAdvListView = (RoomLQAdvListView) findViewById(R.id.roomLQAdvListView);
        pathTouchView = (PathImageTouchView) findViewById(R.id.pathImageTouchView);

        pkTipView = (ImageView) findViewById(R.id.iv_pk_cf_help);
        bottomArrowImage = (ImageView) findViewById(R.id.iv_pk_yuyanjia);

        wanListView = (WanListView) findViewById(R.id.wanListView);
        wanEditView = (WanEditView) findViewById(R.id.wanEditView);

        marqueeText = (AlwaysMarqueeTextView) findViewById(R.id.roomMarqueeMsgView);

        coverImage = (ImageView) findViewById(R.id.iv_push_above_top);
        micImageView = (ImageView) findViewById(R.id.iv_push_above_bottom);
        logoImage = (ImageView) findViewById(R.id.iv_pu_above_bottom_extra);

        pkMuteView = (PkMuteView) findViewById(R.id.pkMuteView);
        pkMuteAltView = (PkMuteView) findViewById(R.id.pkMuteView2);
        mixUserListView = (MixUserListView) findViewById(R.id.mixuserListView);
        productListView = (RoomProductListView) findViewById(R.id.roomProductListView);
        lianMaiIconView = (LianMaiIconView) findViewById(R.id.lianmaiIconView);

        firstMarqueeFlyView = (FirstMarqueeFlyView) findViewById(R.id.firstPaoDao);
        pkAnchorView = findViewById(R.id.v_pkv_topy);
        contentView = findViewById(R.id.v_redpack_topy);
        micWaitUserView = (MicWaitUserRL) findViewById(R.id.micWaitUserRL);

        pkZhuanPanView = (PKZhuanPanWebRL) findViewById(R.id.pkzhuanpanView);
        dayTaskView = (DayTaskFloatView) findViewById(R.id.dayTaskView);
        lotteryWebView = (ChouJiangGameWebRL) findViewById(R.id.choujiangView);
        topLeftIcon = (ImageView) findViewById(R.id.iv_choujiang);
        bottomRightIcon = (ImageView) findViewById(R.id.iv_fansgroup);
        bottomLeftIcon = (ImageView) findViewById(R.id.iv_ys_mall);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar_rb);
        adminLayout = (LinearLayout) findViewById(R.id.ll_haoma);
        // the same views under the names other parts of the room use
        mRootView = contentFrame;
        optionImage = centerImageView;
        roomGiftRL = roomGiftView = giftView;
        roomBottomIconView = bottomIconView;
        roomWebRL = roomWebView;
        touchView = contentView2;
        roomMsgRL = roomMsgView;
        headerLayout = bottomContainer;
        userCardView = userCardDialog;
        adminUserRL = adminUserList;
        blackUserRL = blackUserView = blackUserList;
        redPackFramLayout = redPackView = redPackLayout;
        serviceRedPackFramLayout = serviceRedPackView = redPackLayout2;
        faHongBaoRL = faHongBaoView;
        floatAdvFL = floatAdvView = floatAdvLayout;
        shortcutLayout = topLayout;
        extraHeaderLayout = leftLayout;
        totalPointText = countdownText;
        roomUserListRL = roomUserList = userListView;
        screenBgImage = frameImageView = closeImageView;
        pkFloatView = bottomBarView;
        roomLQAdvListView = lqAdvListView;
        pathImageTouchView = pathTouchView;
        pkTipImage = pkTipView;
        pkBottomImage = bottomArrowImage;
        thirdPkMuteView = pkMuteAltView;
        roomProductListView = productListView;
        topInfoView = pkAnchorView;
        micWaitUserRL = micWaitUserList = micWaitUserView;
        pkZhuanPanWebRL = pkZhuanPanView;
        chouJiangGameView = lotteryWebView;
        leftActionImage = topLeftIcon;
        rightActionImage = bottomRightIcon;
        extraActionImage = bottomLeftIcon;
    }

    /**
     * The ready view is added first, then the labels and the anchor's avatar, name, VIP and frame
     * are filled in.
     */
    @Override
    protected void afterFindViews(Bundle savedInstanceState) {
        super.afterFindViews(savedInstanceState);

        showReadyView();

        TxtCache txtCache = TxtCache.getCache(getApplication());
        pkTimeView.setText(txtCache.usernumber_name);
        statusText.setText(txtCache.point_name);

        hintText.setText(roomNumber);
        titleText.setText(roomInfo.nickname);
        avatarView.setAvatarUrl(ApiHostConfig.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time));
        avatarView.setVipInfo(roomInfo.vip_vailddate, roomInfo.viplevel);
        avatarView.setGuiZuLevel(roomInfo.guizhu);
        avatarView.setLotId(roomInfo.avatar_frame);
    }
    private AdminUserRL adminUserRL;
    private BlackUserRL blackUserRL;
    private RedPackFramLayout redPackFramLayout;
    private ServiceRedPackFramLayout serviceRedPackFramLayout;
    private TeamPkMicStatusData micStatusData;
    private FaHongBaoRL faHongBaoRL;
    FloatAdvFL floatAdvFL;
    Bitmap screenBgBitmap;
    private LinearLayout headerLayout;
    private LinearLayout extraHeaderLayout;
    private int pkScreenWidth;
    private int pkVideoTop;
    private int pkFloatOffsetY;
    private RoomUserListRL roomUserListRL;
    private int muteViewOffsetY;
    private int pkVideoBottom;
    private int pkExtraValue;
    private int mixTop;
    private int mixLeft;
    private View topInfoView;
    private int mixHeight;
    private ImageView screenBgImage;
    private int mixVideoTop;
    private int mixBottom;
    private int mixCellWidth;
    private int mixWidth;
    private View pkFloatView;
    private ImageView pkTipImage;
    private ImageView pkBottomImage;
    boolean inPk;
    private FrameLayout contentFL;
    private LinearLayout noticeLayout;
    private String currentPkId;
    private ImageView optionImage;
    private TextView noticeTV;
    private RoomLQAdvListView roomLQAdvListView;
    private String pkOtherNumber;
    private int layoutFlag;
    private String pkThirdNumber;
    private LinearLayout shortcutLayout;
    RoomGiftRL roomGiftRL;
    private double videoRatio;
    RoomBottomIconView roomBottomIconView;
    private PkMuteView thirdPkMuteView;
    RoomWebRL roomWebRL;
    private MicWaitUserRL micWaitUserRL;
    RoomMsgRL roomMsgRL;
    private PKZhuanPanWebRL pkZhuanPanWebRL;
    private String viewNumber;
    private ImageView leftActionImage;
    private ImageView rightActionImage;
    private ImageView extraActionImage;
    private UserCardView userCardView;
    private ChoiceDialog choiceDialog;
    private boolean needStartShowView = false;
    /**
     * Count onRoomCreated and onShow calls made after RoomService had started; only calls after
     * the first one act.
     */
    private int initCount = 0;
    private int showCount = 0;
    /**
     * Centres the mute buttons inside their cells instead of aligning them to the cell's left
     * edge. layoutPkViews places the third mute button only when this is true.
     */
    boolean centerMuteView = false;

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(com.bratetix.commonapp.R.layout.activity_fullscreenpush);
    }

    @Override
    protected void initData() {
        super.initData();
        bindEditView(editParentView);
    }

    /**
     * When RoomService had already started, the first showing is skipped and later ones resume;
     * otherwise every showing resumes.
     */
    @Override
    protected void onShow() {
        super.onShow();
        if (RoomService.serviceStarted) {
            showCount++;
            if (RoomService.hasInstance() && showCount > 1) {
                onResumeRoom();
            }
        } else {
            onResumeRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(MarryExtraBmData data) {
        showBgBitmap();
    }

    @Override
    public void onGuiZuNumChanged(String guizunum) {
        super.onGuiZuNumChanged(guizunum);
        getRoomUIInfoChangeData().guizunum = guizunum;
        getRoomUIInfoChangeData().post();
        GuiZuListView view = guiZuListView;
        if (view != null) {
            view.refreshList();
        }
    }

    /**
     * Acts only with a PK or wedding view. The user's slot comes from the link-PK view during a
     * team-PK phase, else from the wedding view, else 0. A non-numeric user number throws from
     * Integer.valueOf.
     */
    @Override
    public void onMicOn(String userNumber) {
        super.onMicOn(userNumber);
        if (lianMaiPkView != null || marryLoveView != null) {
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (micStatusData == null) {
                micStatusData = new TeamPkMicStatusData();
            }
            int position = 0;
            LianMaiPkView view = lianMaiPkView;
            if (view != null && (isPkActive2 || hasTeamPk || hasTeamEnd)) {
                position = view.getUserPosition(Integer.valueOf(userNumber).intValue());
            } else {
                MarryLoveView loveView = marryLoveView;
                if (loveView != null) {
                    position = loveView.getUserPosition(Integer.valueOf(userNumber).intValue());
                }
            }
            // "1" marks the mic at this position as open
            micStatusMap.put(position, "1");
            EventBus.getDefault().post(micStatusData);
        }
    }

    /**
     * Same as onMicOn, with the closed mark.
     */
    @Override
    public void onMicOff(String userNumber) {
        super.onMicOff(userNumber);
        if (lianMaiPkView != null || marryLoveView != null) {
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (micStatusData == null) {
                micStatusData = new TeamPkMicStatusData();
            }
            int position = 0;
            LianMaiPkView view = lianMaiPkView;
            if (view != null && (isPkActive2 || hasTeamPk || hasTeamEnd)) {
                position = view.getUserPosition(Integer.valueOf(userNumber).intValue());
            } else {
                MarryLoveView loveView = marryLoveView;
                if (loveView != null) {
                    position = loveView.getUserPosition(Integer.valueOf(userNumber).intValue());
                }
            }
            // "-1" marks the mic at this position as closed
            micStatusMap.put(position, "-1");
            EventBus.getDefault().post(micStatusData);
        }
    }

    @Override
    public void onAvatarRbChanged(String avatar_rb) {
        super.onAvatarRbChanged(avatar_rb);
        // The post makes onRoomUIChange reload the avatar.
        anchorInfo.avatar_rb = avatar_rb;
        getRoomUIInfoChangeData().post();
    }

    @Override
    public void onShouHuNumChanged(String shouhunum) {
        super.onShouHuNumChanged(shouhunum);
        getRoomUIInfoChangeData().shouhunum = shouhunum;
        getRoomUIInfoChangeData().post();
    }

    @Override
    public void onViewNumChanged(String viewNumber) {
        super.onViewNumChanged(viewNumber);
        // roomViewNum feeds getLiveMoreInfo.
        this.viewNumber = viewNumber;
        roomViewNum = this.viewNumber;
        getRoomUIInfoChangeData().viewnum = this.viewNumber;
        getRoomUIInfoChangeData().post();
        ShouHuListView view = shouHuListView;
        if (view != null) {
            view.refreshList();
        }
        MixUserListView mixUserListView = this.mixUserListView;
        if (mixUserListView != null) {
            mixUserListView.refreshList();
        }
    }

    @Override
    protected void showNotice(String notice) {
        super.showNotice(notice);
        if (noticeLayout != null && noticeTV != null) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTV.setText(notice);
        }
    }

    private void showChoiceDialog(boolean flag) {
        if (choiceDialog == null) {
            choiceDialog = new ChoiceDialog(this);
        }
        choiceDialog.setListener(new ChoiceDialogCallback(this, flag));
        choiceDialog.show();
    }

    /**
     * The fetched frame becomes the screen background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(ScreenBgBitmapData data) {
        screenBgBitmap = frameBitmap;
        screenBgImage.setImageBitmap(screenBgBitmap);
    }

    private void layoutPkViews(int slotCount) {
        // sizes are computed once and reused until the video height is reset
        if (pkScreenWidth == 0 || pkVideoHeight == 0) {
            pkScreenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
            videoRatio = aspectRatio;
            // E.g. a 1080-pixel width at 1.125 gives a 960-pixel-tall PK picture. Style B centres
            // it, (1920 − 960) / 2 = 480 for two cells; otherwise it starts below the top info
            // view or the guard icon.
            pkVideoHeight = (int) (pkScreenWidth / videoRatio);
            if (pkValueView.isStyleB()) {
                pkVideoTop = (ScreenCache.getCache(getApplication()).screenHeight - pkVideoHeight) / slotCount;
            } else {
                View view = topInfoView;
                if (view != null) {
                    pkVideoTop = (int) DisplayUtil.getViewBottomY(view);
                } else {
                    pkVideoTop = (int) DisplayUtil.getViewBottomY(shouHuIconView);
                }
            }
            // These offsets are translations measured from the screen height: e.g. top 300, a
            // 60-pixel view and a 1920 screen give 300 + 60 − 1920 = −1560.
            pkFloatOffsetY = pkVideoTop + pkFloatView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            int videoTop = pkVideoTop;
            pkVideoBottom = pkVideoHeight + videoTop;
            ViewGroup muteView = this.pkMuteView;
            if (muteView != null) {
                muteViewOffsetY = videoTop + muteView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            }
        }
        // Each cell is an equal share of the width, e.g. 1080 / 3 = 360. The first mute button
        // sits on the second cell, centred in it when centerMuteView is set.
        int cellWidth = pkScreenWidth / slotCount;
        ViewGroup muteView = this.pkMuteView;
        if (muteView != null) {
            muteView.setTranslationY(muteViewOffsetY);
            if (centerMuteView) {
                ViewGroup firstMuteView = this.pkMuteView;
                firstMuteView.setTranslationX((cellWidth - firstMuteView.getWidth()) / 2 + cellWidth);
            } else {
                this.pkMuteView.setTranslationX(cellWidth);
            }
        }
        if (centerMuteView) {
            ViewGroup thirdMuteView = this.thirdPkMuteView;
            if (thirdMuteView != null) {
                thirdMuteView.setTranslationY(muteViewOffsetY);
                if (centerMuteView) {
                    this.thirdPkMuteView.setTranslationX((slotCount - 1) * cellWidth + (cellWidth - this.pkMuteView.getWidth()) / 2);
                } else {
                    this.thirdPkMuteView.setTranslationX(cellWidth * (slotCount - 1));
                }
            }
        }
        pkFloatView.setTranslationY(pkFloatOffsetY);
        // The hang-up button sits at the right edge with two cells, and centred in the first third
        // otherwise.
        if (slotCount == 2) {
            View view = pkFloatView;
            view.setTranslationX(pkScreenWidth - view.getWidth());
        } else {
            View view = pkFloatView;
            view.setTranslationX((pkScreenWidth / 3 - view.getWidth()) / 2);
        }
        ImageView view = pkTipImage;
        if (view != null) {
            // The help icon aligns to the picture's bottom. The forecast icon goes below it by its
            // own height plus the value panel's extra height.
            view.setTranslationY(pkVideoBottom - ScreenCache.getCache(App.getApp()).screenHeight);
        }
        ImageView bottomImage = this.pkBottomImage;
        if (bottomImage != null) {
            bottomImage.setTranslationY(pkVideoBottom + bottomImage.getHeight() + pkValueView.getExtraBottomH() - ScreenCache.getCache(App.getApp()).screenHeight);
        }
    }

    /**
     * The mix area is the PK picture: it starts at pkVideoTop, is pkVideoHeight tall and is split
     * into equal cells, e.g. 540 each on a 1080 screen with two cells. layoutPkViews must have run
     * first for those values.
     */
    private void computePkSizes(int slotCount) {
        mixVideoTop = mixTop = pkVideoTop;
        mixBottom = (mixHeight = pkVideoHeight) + mixVideoTop;
        mixLeft = 0;
        int widthPixels = DisplayUtil.getDisplayMetrics(this).widthPixels;
        mixCellWidth = widthPixels / slotCount;
        mixWidth = widthPixels;
        // The tap area is the PK picture too: the cells after this anchor's own are the others'.
        pkTopCopy = pkVideoTop;
        pkBottomBase = pkVideoBottom;
        lianmaiState = mixCellWidth;
        videoRightX = screenWidth = widthPixels;
    }

    /**
     * Click listeners are set only on views that exist; each list and panel gets a callback object
     * that is given this activity.
     */
    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        ImageView option = optionImage;
        if (option != null) {
            option.setOnClickListener(this);
        }
        headerLayout.setOnClickListener(this);
        LinearLayout layout = extraHeaderLayout;
        if (layout != null) {
            layout.setOnClickListener(this);
        }
        RelativeLayout lianMaiIconView = this.lianMaiIconView;
        if (lianMaiIconView != null) {
            lianMaiIconView.setOnClickListener(this);
        }
        pkFloatView.setOnClickListener(this);
        ViewGroup muteView = this.pkMuteView;
        if (muteView != null) {
            muteView.setOnClickListener(this);
        }
        ViewGroup thirdMuteView = this.thirdPkMuteView;
        if (thirdMuteView != null) {
            thirdMuteView.setOnClickListener(this);
        }
        ImageView leftActionImage = this.leftActionImage;
        if (leftActionImage != null) {
            leftActionImage.setOnClickListener(this);
        }
        ImageView rightActionImage = this.rightActionImage;
        if (rightActionImage != null) {
            rightActionImage.setOnClickListener(this);
        }
        WanListView wanListView = this.wanListView;
        if (wanListView != null) {
            wanListView.setListener(new WanListCallback(this));
        }
        ImageView view = pkTipImage;
        if (view != null) {
            view.setOnClickListener(this);
        }
        ImageView bottomImage = this.pkBottomImage;
        if (bottomImage != null) {
            bottomImage.setOnClickListener(this);
        }
        ImageView extraActionImage = this.extraActionImage;
        if (extraActionImage != null) {
            extraActionImage.setOnClickListener(this);
        }
        shouHuIconView.setOnClickListener(this);
        // touchView reports to onTouch.
        touchView.setOnTouchListener(this);
        PathImageTouchView pathImageTouchView = this.pathImageTouchView;
        if (pathImageTouchView != null) {
            pathImageTouchView.setListener(new PathImageTouchCallback(this));
        }
        LinearLayout shortcut = shortcutLayout;
        if (shortcut != null) {
            shortcut.setOnClickListener(this);
        }
        RoomLQAdvListView roomLQAdvListView = this.roomLQAdvListView;
        if (roomLQAdvListView != null) {
            roomLQAdvListView.setListener(new LQAdvListCallback(this));
        }
        floatAdvFL.setListener(new FloatAdvCallback(this));
        RoomProductListView roomProductListView = this.roomProductListView;
        if (roomProductListView != null) {
            roomProductListView.setListener(new ProductListCallback(this));
        }
        MixUserListView mixUserListView = this.mixUserListView;
        if (mixUserListView != null) {
            mixUserListView.setListener(new MixUserListCallback(this));
        }
        ShouHuListView shouHuList = shouHuListView;
        if (shouHuList != null) {
            shouHuList.setListener(new ShouHuListCallback(this));
        }
        GuiZuListView guiZuList = guiZuListView;
        if (guiZuList != null) {
            guiZuList.setListener(new GuiZuListCallback(this));
        }
        guiZuIconView.setListener(new GuiZuIconCallback(this));
        roomUserListRL.setListener(new RoomUserListCallback(this));
        faHongBaoRL.setListener(new FaHongBaoCallback(this));
        redPackFramLayout.setListener(new RedPackCallback(this));
        serviceRedPackFramLayout.setListener(new ServiceRedPackCallback(this));
        blackUserRL.setListener(new BlackUserCallback(this));
        adminUserRL.setListener(new AdminUserCallback(this));
        userCardView.setListener(new UserCardCallback(this));
        roomWebRL.setListener(new RoomWebCallback(this));
        roomBottomIconView.setListener(new BottomIconCallback(this));
        roomMsgRL.setListener(new RoomMsgCallback(this));
        roomGiftRL.setListener(new RoomGiftCallback(this));
        // The input dialog is also kept as editDialog, which onDestroy releases.
        editInputDialog = new EditInputDialog(this);
        editDialog = editInputDialog;
        editInputDialog.setListener(new EditInputCallback(this));
        roomEditView.setListener(new RoomEditCallback(this));
        LianMaiPkView pkView = lianMaiPkView;
        if (pkView != null) {
            pkView.setListener(new LianMaiPkCallback(this));
        }
        MarryLoveView loveView = marryLoveView;
        if (loveView != null) {
            loveView.setListener(new MarryLoveCallback(this));
        }
        MicWaitUserRL micWaitUserRL = this.micWaitUserRL;
        if (micWaitUserRL != null) {
            micWaitUserRL.setListener(new MicWaitUserCallback(this));
        }
        PKZhuanPanWebRL pkZhuanPanWebRL = this.pkZhuanPanWebRL;
        if (pkZhuanPanWebRL != null) {
            pkZhuanPanWebRL.setListener(new ZhuanPanWebCallback(this));
        }
        AlwaysMarqueeTextView marqueeTextView = this.marqueeTextView;
        if (marqueeTextView != null) {
            marqueeTextView.setOnClickListener(new MarqueeClickListener(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(PkExtraBmData data) {
        showCoverImages();
    }

    /**
     * The anchor flag compares the user id, or when there is none the user number, with the
     * anchor's; with neither, the flag is left unchanged.
     */
    final void showUserCard(String userId, String userNumber) {
        userCardView.setUserId(userId);
        userCardView.setUserNumber(userNumber);
        userCardView.setIsMicUser(false);
        userCardView.setRoomNumber(roomNumber);
        userCardView.setAdmins(admins);
        userCardView.setActivity(this);
        userCardView.setIsAudioRoom(false);
        if (!StringUtil.isEmptyOrNull(userId)) {
            userCardView.setIsAnchor(userId.equals(anchorInfo.userid));
        } else if (!StringUtil.isEmptyOrNull(userNumber)) {
            userCardView.setIsAnchor(userNumber.equals(anchorInfo.usernumber));
        }
        userCardView.show();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        needStartShowView = intent.getBooleanExtra("NEED_STARTSHOW_VIEW", false);
        needStartPanel = needStartShowView;
    }

    private void sendRoomCommand(String target, String type, String content) {
        if (RoomService.hasInstance()) {
            RoomService.getInstance().sendCommand(type, content);
        }
        RoomService service = roomService;
        if (service != null) {
            service.sendCommand(type, content);
        }
    }

    /**
     * When RoomService had already started, only a later creation initialises; otherwise
     * initialisation runs at once.
     */
    @Override
    protected void onRoomCreated(Bundle bundle) {
        if (RoomService.serviceStarted) {
            initCount++;
            if (initCount > 1) {
                initRoomInfo();
            }
        } else {
            initRoomInfo();
        }
    }

    /**
     * inPk copies isInRoom. A running PK lays out and times the live PK; an ended one shows the
     * result and its remaining display time.
     */
    private void showPkState(String number, boolean isThreePk) {
        inPk = isInRoom;
        if (inPk) {
            // Zero forces layoutPkViews to recompute the sizes for this PK.
            pkVideoHeight = 0;
            if (isThreePk) {
                prepareThreePk();
                layoutPkViews(3);
                computePkSizes(3);
                pkValueView.showThreeMode();
            } else {
                layoutPkViews(2);
                computePkSizes(2);
                pkValueView.showTwoMode();
            }
            if (isThreePk) {
                // The channel is the PK id from onPkStart, e.g. "1001pk1002", joined in three- or
                // two-cell mode.
                switchStreamMode(currentPkId, 3);
                pkOtherNumber = pkStartInfo.getCenterNumber(roomNumber);
                pkThirdNumber = pkStartInfo.getRightNumber(roomNumber);
            } else {
                switchStreamMode(currentPkId, 2);
                // As 'from', this room shows blue on the left; otherwise red. The other side
                // becomes pkOtherNumber.
                if (roomNumber.equals(pkStartInfo.from)) {
                    pkValueView.setColorMode(PKValueView.MODE_BLUE_LEFT);
                    pkOtherNumber = pkStartInfo.to;
                } else {
                    pkValueView.setColorMode(PKValueView.MODE_RED_LEFT);
                    pkOtherNumber = pkStartInfo.from;
                }
            }
            leftRoomNumber = pkOtherNumber;
            pkLeftUserId = pkThirdNumber;
            PKValueView view = pkValueView;
            PKStartInfo info = pkStartInfo;
            view.setNumbers(info.from, info.to);
            PKValueView valueView = pkValueView;
            PKStartInfo startInfo = pkStartInfo;
            valueView.setValues(startInfo.from_nickname, startInfo.to_nickname);
            // The mute button names the other side's anchor.
            if (this.pkMuteView != null) {
                if (roomNumber.equals(pkStartInfo.from)) {
                    PkMuteView muteView = this.pkMuteView;
                    PKStartInfo muteInfo = pkStartInfo;
                    muteView.setUser(muteInfo.to_userid, muteInfo.to_nickname);
                } else {
                    PkMuteView muteView = this.pkMuteView;
                    PKStartInfo muteInfo = pkStartInfo;
                    muteView.setUser(muteInfo.from_userid, muteInfo.from_nickname);
                }
            }
            if (isThreePk && this.thirdPkMuteView != null) {
                if (roomNumber.equals(pkStartInfo.three)) {
                    PkMuteView thirdMuteView = this.thirdPkMuteView;
                    PKStartInfo muteInfo = pkStartInfo;
                    thirdMuteView.setUser(muteInfo.to_userid, muteInfo.to_nickname);
                } else {
                    PkMuteView thirdMuteView = this.thirdPkMuteView;
                    PKStartInfo muteInfo = pkStartInfo;
                    thirdMuteView.setUser(muteInfo.three_userid, muteInfo.three_nickname);
                }
            }
            pkValueView.setDoubleTime(pkStartInfo.double_time);
            PKValueView levelView = pkValueView;
            PKStartInfo levelInfo = pkStartInfo;
            levelView.loadLevelIcons(levelInfo.from_level_image, levelInfo.to_level_image);
            updatePkViews();
            // Remaining time is the PK length less the time since it started: "300" seconds with
            // 20 seconds gone gives 300000 − 20000 = 280000 ms.
            long currentMS = DateUtil.getCurrentMS();
            Long time = Long.valueOf(pkStartInfo.time);
            pkValueView.startTiming(time.longValue() * 1000L - (currentMS - pkStartTime));
        } else {
            if (isThreePk) {
                layoutPkViews(3);
                computePkSizes(3);
            } else {
                layoutPkViews(2);
                computePkSizes(2);
            }
            // An ended PK whose info was never set fills names, colours and mute users from the
            // end message.
            if (!pkValueView.isPkInfoSet()) {
                if (roomNumber.equals(this.pkEndInfo.from)) {
                    pkValueView.setColorMode(PKValueView.MODE_BLUE_LEFT);
                    pkOtherNumber = this.pkEndInfo.to;
                } else {
                    pkValueView.setColorMode(PKValueView.MODE_RED_LEFT);
                    pkOtherNumber = this.pkEndInfo.from;
                }
                leftRoomNumber = pkOtherNumber;
                PKValueView view = pkValueView;
                PKEndInfo endInfo = this.pkEndInfo;
                view.setNumbers(endInfo.from, endInfo.to);
                PKValueView valueView = pkValueView;
                PKEndInfo nicknameInfo = this.pkEndInfo;
                valueView.setValues(nicknameInfo.from_nickname, nicknameInfo.to_nickname);
                if (this.pkMuteView != null) {
                    if (roomNumber.equals(this.pkEndInfo.from)) {
                        PkMuteView muteView = this.pkMuteView;
                        PKEndInfo muteInfo = this.pkEndInfo;
                        muteView.setUser(muteInfo.to_userid, muteInfo.to_nickname);
                    } else {
                        PkMuteView muteView = this.pkMuteView;
                        PKEndInfo muteInfo = this.pkEndInfo;
                        muteView.setUser(muteInfo.from_userid, muteInfo.from_nickname);
                    }
                }
                if (isThreePk && this.thirdPkMuteView != null) {
                    if (roomNumber.equals(pkStartInfo.three)) {
                        PkMuteView thirdMuteView = this.thirdPkMuteView;
                        PKStartInfo info = pkStartInfo;
                        thirdMuteView.setUser(info.to_userid, info.to_nickname);
                    } else {
                        PkMuteView thirdMuteView = this.thirdPkMuteView;
                        PKStartInfo info = pkStartInfo;
                        thirdMuteView.setUser(info.three_userid, info.three_nickname);
                    }
                }
                updatePkViews();
            }
            refreshPkResult(number);
            // Without an end time the result shows for 120000 ms. Otherwise it shows for its
            // length less the time since the end, e.g. "60" seconds with 15 gone gives 45000.
            long remainTime = 120000L;
            if (!StringUtil.isEmptyOrNull(this.pkEndInfo.time)) {
                long currentMS = DateUtil.getCurrentMS();
                remainTime = Long.valueOf(this.pkEndInfo.time) * 1000L - (currentMS - pkEndTime);
            }
            pkValueView.showEndedTime(remainTime);
            // No winner, or this room as winner, shows this room's end tip.
            if (StringUtil.isEmptyOrNull(number)) {
                onSelfPkEnd();
            } else if (number.equals(roomNumber)) {
                onSelfPkEnd();
            }
        }
        ImageView view = pkTipImage;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        ImageView bottomImage = this.pkBottomImage;
        if (bottomImage != null) {
            bottomImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The callback is replaced on every call with the new flag.
     */
    private void showConfirmDialog(boolean flag) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.setListener(new ConfirmDialogCallback(this, flag));
        confirmDialog.show();
    }
    /**
     * Room number of the PK opponent in the middle cell, or the only other cell; handleTapEvent
     * opens a user card with it as the user number.
     */
    private String leftRoomNumber;
    /**
     * Room number of the third PK room, used by handleTapEvent for taps on the right third.
     */
    private String pkLeftUserId;
    private int videoRightX;
    /**
     * Mix mode of the last joined channel: 2 for one or two pictures, 3 for a three-way PK.
     * restoreLinkState reuses it when joining again.
     */
    private int streamFlag;

    AnchorStartPanel anchorStartPanel;
    private TextView tipTextView;
    private LinearLayout infoLayout;
    private int contentHeight;
    private long lastTapTime = 0;

    /**
     * Duration, in milliseconds, of every panel slide animation started by the swipe handlers.
     */
    long animDuration = 150;
    /**
     * isPkFlagSix means the side panels are slid off to the right; isPkFlagSeven means that, in
     * vote mode, the web game panel is slid off. The horizontal swipe handlers set and clear them,
     * and the follow methods read them.
     */
    private boolean isPkFlagSix = false;

    boolean isPkFlagSeven = false;
    /**
     * Horizontal distance in pixels past which a swipe is judged by length alone.
     * handleHorizontalSwipe2 hides the panels for 150 or more to the right, and
     * handleHorizontalSwipe brings them back for 150 or more to the left.
     */
    private float horizontalSwipeMin = 150;
    /**
     * Same threshold for vertical swipes: handleVerticalSwipe restores for 150 or more downward,
     * and handleVerticalSwipe2 opens the panel for 150 or more upward.
     */
    private float rightTouchX = 150;

    private int pkStatus;

    /**
     * micStatusMap was updated before the post; only views in one of their phases receive it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(TeamPkMicStatusData teamPkMicStatusData) {
        if (isPkActive2 || hasTeamPk || hasTeamEnd) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setMicStatuses(micStatusMap);
            }
        }
        if (isMarryActive1 || isMarryActive2 || isMarryActive3 || isMarryOver) {
            if (marryLoveView != null) {
                marryLoveView.setMicStatuses(micStatusMap);
            }
        }
    }
    // =============共用 结束==================

    final void openPkDialog(String anotherRoomnumber, String userid) {
        showPkDialog(anotherRoomnumber, userid, false);
    }

    /**
     * During a left swipe, panels slid off to the right follow the finger back. The offset is the
     * swipe's negative x plus touchView's width. Which panels move depends on the web area's mode.
     */
    private void slideContentIn(float newX) {
        if (roomWebView.isGuildLive()) {//公会直播
            if (isPkFlagSix) {
                setPanelTranslationX(newX + contentView2.getWidth());
                roomWebView.setGameTranslationX(newX + contentView2.getWidth());
            }
        } else if (roomWebView.isVoteMode()) {// 投票
            if (isPkFlagSix) {
                setPanelTranslationX(newX + contentView2.getWidth());
            } else if (isPkFlagSeven) {
                roomWebView.setGameTranslationX(newX + contentView2.getWidth());
            }
        } else if (roomWebView.isRoomPageMode()) {// 房间页
            if (isPkFlagSix) {
                setPanelTranslationX(newX + contentView2.getWidth());
            }
        }
    }

    /**
     * A given intent keeps its extras and is pointed at this class; with null, a bare intent is
     * started.
     */
    public static void launch(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, FullScreenPushActivity.class);
        } else {
            intent.setClass(context, FullScreenPushActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * During a right swipe, panels still in place follow the finger by its x offset. In vote mode
     * the game panel moves first, then the side panels.
     */
    private void slideContentOut(float newX) {
        if (roomWebView.isGuildLive()) {//公会直播
            if (!isPkFlagSix) {
                setPanelTranslationX(newX);
                roomWebView.setGameTranslationX(newX);
            }
        } else if (roomWebView.isVoteMode()) {// 投票
            if (!isPkFlagSeven) {
                roomWebView.setGameTranslationX(newX);
            } else {
                if (!isPkFlagSix) {
                    setPanelTranslationX(newX);
                }
            }
        } else if (roomWebView.isRoomPageMode()) {// 房间页
            if (!isPkFlagSix) {
                setPanelTranslationX(newX);
            }
        }
    }

    /**
     * 0是单人无PK，1是uid,2是团队pk 3三人pk"
     *
     * @param streamid
     * @param flag
     */
    private void switchStreamMode(String streamid, int flag) {
        // A channel already joined with the same mode is not joined again; restoreLinkState clears
        // isFlashOn to get past this check.
        if (isFlashOn && streamFlag == flag) {
            return;
        }
        streamFlag = flag;//第几个人
        //必须先合流设置
        boolean b = isLianMaiViewShown();
        // PK cells are laid out for the new mode before the channel is joined.
        layoutPkViews(flag);
        boolean c = isTeamPkType();//是否是三人PK

        // The preview is moved by off, computed from contentHeight, bottomBarHeight and downY.
        float off = (contentHeight + contentHeight + bottomBarHeight) / 2 - downY;
        if (b) { //连麦
            if (c) {//三人PK
                agoraHelper.setTeamPkRoom(teamPkStartInfo.anotherRoomnumber(roomNumber));
                glSurfaceView.setTranslationY(off);
            }
        } else {
            // A normal PK tells the helper the other rooms: middle and right for three cells, or
            // the 'to' room with "0" as the second argument otherwise.
            if (pkStartInfo != null) {
                if (flag == 3) {
                    agoraHelper.setPkRooms(pkStartInfo.getCenterNumber(roomNumber), pkStartInfo.getRightNumber(roomNumber));
                } else {
                    agoraHelper.setPkRooms(pkStartInfo.to, "0");
                }
            }
            if (is3pk) {
                glSurfaceView.setTranslationY(off);
            } else {
                glSurfaceView.setTranslationY(off);
            }

        }
        //·设置背景图片
        if (b) {//连麦
            if (c) {//三人PK
                // Team PK: this room takes the left or right half of the middle band (y 0.25,
                // height 0.5) and the other team's room the other half. Other links keep this
                // picture full frame and shrink the second to 0.01.
                if (teamPkStartInfo.isLeft(roomNumber)) {
                    agoraHelper.setLocalRect(0, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setSecondRect(0.5f, 0.25f, 0.5f, 0.5f, 0);
                } else {
                    agoraHelper.setLocalRect(0.5f, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setSecondRect(0, 0.25f, 0.5f, 0.5f, 0);
                }
            } else {//大小主播连麦
                agoraHelper.setLocalRect(0, 0, 1.0f, 1.0f, 0);
                agoraHelper.setSecondRect(0, 0, 0.01f, 0.01f, 0);
            }
        } else {
            // Normal PK: pictures start at x 0, 1/3 and 2/3 for three cells, or 0 and 0.5 for two,
            // all in the same middle band.
            if (flag == 3) {
                int w = DisplayUtil.getScreenHeight(this);//横屏后宽高颠倒
                int h = DisplayUtil.getDisplayMetrics(this).widthPixels;
                int lw = w * 9 / 16;

                agoraHelper.setLocalRect(0, 0.25f, 0.5f, 0.5f, 0);
                agoraHelper.setSecondRect(0.33333334f, 0.25f, 0.5f, 0.5f, 0);
                agoraHelper.setThirdRect(0.6666667f, 0.25f, 0.5f, 0.5f, 0);

            } else {
                agoraHelper.setLocalRect(0, 0.25f, 0.5f, 0.5f, 0);
                agoraHelper.setSecondRect(0.5f, 0.25f, 0.5f, 0.5f, 0);
            }
        }

        //=====设置完背景和自己的位置后，开始把自己加入频道===============
        agoraHelper.setScaleMode(1);//设置棋子拉伸模式

        agoraHelper.setBackgroundEnabled(true);///////////////设置背景图片一定要放在加入频道之前
        if (streamid.contains("pk") || b) {//如果是pk和连麦
            agoraHelper.setBackgroundImage("assets://rtcbg/pkbg.png");//设置背景图片
        } else {//如果是单人
            agoraHelper.setBackgroundImage("assets://rtcbg/rtcbg.png");//设置背景图片
        }//设置完背景图片在加入频道
        // Joined with the user's channel id, after the background has been set.
        agoraHelper.joinChannel(this, streamid, userCache.getAgoraUid());

        if (beautyHelper != null) {
            beautyHelper.updateFaceunitParams();
        }
        //==========加入完频道开始设置人数===============
        if (streamid.contains("pk")) {//pk
            // A channel whose name contains "pk" gets mix mode 2 when no link view is involved.
            // Like the single case, this marks the mix layout so that resetStreamState undoes it.
            if (!b) {//不是连麦中
                downTime = downTime + 1;
                resetStreamUsers();
                setupPkStream();
            }

        } else {//如果是单人
            // Any other channel gets mix mode 1, again only when no link view is involved.
            if (!b) {//不是连麦中
                lastTapTime = lastTapTime + 1;
                resetStreamUsers();
                setupSingleStream();
            }
        }

        // Remote playback follows the media volume as a fraction, e.g. 7 of 15 gives 0.47.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        agoraHelper.setPlaybackVolume(curVolume / maxVolume);
        isFlashOn = true;
        // The live timer starts once, and not while another user is on the mic.
        if (!hasShangMai) {
            if (lastBalanceTime == -1) {
                lastBalanceTime = DateUtil.getCurrentMS();
                bottomIconView.startLiveTimer();
            }
        }
        // Volume changes are watched from here until resetStreamState.
        registerSettingsObserver();
    }

    /**
     * Release of a right swipe: y is the x offset and distanceY the duration in ms. 150 pixels or
     * more hides the panels. Shorter swipes show them if any step moved left or the speed is 4
     * px/ms or less; 100 pixels in 20 ms is 5, so they hide.
     */
    final void handleHorizontalSwipe2(float y, float distanceY, ArrayList<Touch> touchArrayList) {
        boolean show = false;
        if (y >= horizontalSwipeMin) {
            show = false;
        } else {
            for (int i = 1; i < touchArrayList.size(); i++) {
                if (touchArrayList.get(i).x < touchArrayList.get(i - 1).x) {
                    show = true;
                }
            }
            if (!show) {
                if (!((double) y / distanceY > 4)) {
                    show = true;
                }
            }
        }

        if (show) {// 展示
            if (roomWebView.isGuildLive()) {//公会直播
                if (!isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                    roomWebView.animateGameTranslationX(0, animDuration);
                }
            } else if (roomWebView.isVoteMode()) {// 投票
                if (!isPkFlagSeven) {
                    roomWebView.animateGameTranslationX(0, animDuration);
                } else {
                    if (!isPkFlagSix) {
                        animatePanelTranslationX(0, animDuration);
                    }
                }
            } else if (roomWebView.isRoomPageMode()) {// 房间页
                if (!isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                }
            }
        } else {// 隐藏
            // Hiding slides the panels off by touchView's width and marks them as away. In vote
            // mode the game panel goes first and the room views are shown.
            if (roomWebView.isGuildLive()) {//公会直播
                if (!isPkFlagSix) {
                    animatePanelTranslationX(contentView2.getWidth(), animDuration);
                    roomWebView.animateGameTranslationX(contentView2.getWidth(), animDuration);
                    isPkFlagSix = true;
                }
            } else if (roomWebView.isVoteMode()) {// 投票
                if (!isPkFlagSeven) {
                    roomWebView.animateGameTranslationX(contentView2.getWidth(), animDuration);
                    isPkFlagSeven = true;
                    showAllViews();
                } else {
                    if (!isPkFlagSix) {
                        animatePanelTranslationX(contentView2.getWidth(), animDuration);
                        isPkFlagSix = true;
                    }
                }
            } else if (roomWebView.isRoomPageMode()) {// 房间页
                if (!isPkFlagSix) {
                    animatePanelTranslationX(contentView2.getWidth(), animDuration);
                    isPkFlagSix = true;
                }
            }
        }
    }

    /**
     * Nothing moves while the start panel is up. A call with zeros and no points, or 150 pixels or
     * more upward, opens the panel. Otherwise the panel closes if any step moved down or the speed
     * (offset over duration) is not below −3.
     */
    final void handleVerticalSwipe2(float y, float distanceY, ArrayList<Touch> touchArrayList) {
        if (anchorStartPanel != null) {//开播页面也不允许
            return;
        }
        boolean show = false;
        //y 重绳越下，值越大
        if (y == 0f && distanceY == 0f && touchArrayList == null) {
            show = false;
        } else if (y <= -rightTouchX) {
            show = false;
        } else {
            show = false;
            for (int i = 1; i < touchArrayList.size(); i++) {
                if (touchArrayList.get(i).y > touchArrayList.get(i - 1).y) {
                    show = true;
                }
            }
            if (!show) {
                if ((double) y / distanceY < -3) {
                    show = false;
                } else {
                    show = true;
                }
            }
        }
        // Closing happens only from the resting place (bottomOpened). It puts icons and messages
        // back and slides the game or gift panel down by its height; the web area's mode and the
        // icon bar's mode decide which panel.
        if (show) {// 展示
            if (roomWebView.isGuildLive()) {//公会直播
                if (bottomOpened) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(0, animDuration);
                            roomMsgView.animateRootTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animateGameTranslationY(roomWebView.getGameHeight(), animDuration);
                    } else if (bottomIconView.isGiftMode()) {
                        if (giftView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(0, animDuration);
                            roomMsgView.animateRootTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        giftView.animateTo(giftView.getViewHeight(), animDuration);
                    }
                }
            } else if (roomWebView.isVoteMode()) {// 投票
                if (bottomOpened) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(0, animDuration);
                        roomMsgView.animateRootTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateTo(giftView.getViewHeight(), animDuration);
                }
            } else if (roomWebView.isRoomPageMode()) {// 房间页
                if (bottomOpened) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(0, animDuration);
                        roomMsgView.animateRootTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateTo(giftView.getViewHeight(), animDuration);
                }

            }
        } else {// 隐藏
            //如果游戏宝石礼物记录等页面没弹出来 第一次上滑手势下载礼物列表
            if (StringUtil.isEmptyOrNull(giftView.getToId())) {
                // With no gift target yet, the anchor becomes the target.
                giftView.setTarget(roomInfo.userid, roomInfo.nickname);
            }
            // Opening, also only from the resting place: icons and messages move up by the panel's
            // height, or hide when the panel does not push them. The panel slides to 0 and both
            // flags clear.
            if (roomWebView.isGuildLive()) {//公会直播
                if (bottomOpened) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateGameTranslationY(0, animDuration);
                        bottomOpened = false;
                        panelRestored = false;
                    } else if (bottomIconView.isGiftMode()) {
                        if (giftView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.animateTo(0, animDuration);
                        bottomOpened = false;
                        panelRestored = false;
                    }
                }
            } else if (roomWebView.isVoteMode()) {// 投票
                if (bottomOpened) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTo(0, animDuration);
                    bottomOpened = false;
                    panelRestored = false;
                }
            } else if (roomWebView.isRoomPageMode()) {// 房间页
                if (bottomOpened) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTo(0, animDuration);
                    bottomOpened = false;
                    panelRestored = false;
                }

            }
        }
    }

    final void openRoomChat(final String toUserId, final String toNickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", toUserId);
        intent.putExtra("NICKNAME", toNickname);
        ActivityRouter.of("ROOMCHATACTIVITY").start(this, intent);
    }

    void showPkDialogWithFlag(boolean is3pk) {
        showPkDialog(null, null, is3pk);
    }

    /**
     * Follows an upward swipe with the panel in place: the panel is drawn at its height plus the
     * negative offset, and icons and messages move with it when the panel pushes them up.
     */
    private void moveLayoutsByOffset(float oy) {
        if (anchorStartPanel != null) {//开播页面也不允许
            return;
        }
        if (roomWebView.isGuildLive()) {//公会直播
            if (bottomOpened) {
                if (bottomIconView.isGameMode()) {
                    if (roomWebView.isPushUpMode()) {
                        bottomIconView.setRootTranslationY(oy);
                        roomMsgView.setRootTranslationY(oy);
                    }
                    roomWebView.setGameTranslationY(oy + roomWebView.getGameHeight());
                } else if (bottomIconView.isGiftMode()) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.setRootTranslationY(oy);
                        roomMsgView.setRootTranslationY(oy);
                    }
                    giftView.setRootTranslationY(oy + giftView.getViewHeight());
                }
            }
        } else if (roomWebView.isVoteMode()) {// 投票
            if (bottomOpened) {
                if (giftView.isPushUpMode()) {
                    bottomIconView.setRootTranslationY(oy);
                    roomMsgView.setRootTranslationY(oy);
                }

                giftView.setRootTranslationY(oy + giftView.getViewHeight());
            }
        } else if (roomWebView.isRoomPageMode()) {// 房间页
            if (bottomOpened) {
                if (giftView.isPushUpMode()) {
                    bottomIconView.setRootTranslationY(oy);
                    roomMsgView.setRootTranslationY(oy);
                }
                giftView.setRootTranslationY(oy + giftView.getViewHeight());
            }
        }
    }

    @Override
    public void updateTopUsers(ArrayList<RoomTopUser> list) {
        super.updateTopUsers(list);
        if (userListView != null) {
            userListView.setTopUsers(list);
        }
    }

    private void runHbfTask(HBFInfo info) {
        getExecutor().submit(new HbfTask(this, info));
    }

    /**
     * Path gifts need the path view. The panel is closed and the room views are hidden while it
     * draws.
     */
    void showGiftAnimation(Gift gift, String title, String presentTitle, ArrayList<GiftReceUser> receUsers) {
        if (pathTouchView == null) {
            return;
        }
        resetTouchState();
        hideAllViews();
        pathTouchView.show(gift, title, presentTitle, receUsers);
    }

    /**
     * A positive height loads url, with token and room appended, into the bottom web area; the
     * same URL as the current one only toggles the panel. A height of zero or less sends url to
     * the lottery view.
     */
    private void updateBottomUrl(String url, float height) {
        if (height > 0) {
            url = UrlParams.appendTokenRoom(url, userCache.token, roomNumber);
            if (url.equals(roomInfo.bottom_url)) {
                updateWebIconShow();
            } else {
                roomInfo.game_url = "";
                roomInfo.bottom_url = url;
                roomInfo.bottom_url_height = String.valueOf(height);
                roomWebView.setRoomInfo(roomInfo);
            }
        } else {//老版本更新房间游戏页面
            if (lotteryWebView != null) {
                lotteryWebView.loadGame(this, roomNumber, url);
            }
        }
    }

    /**
     * The dialog's flavour is fixed when it is first created, from pkMode. The type is set per
     * call: 3 for three-way, 2 for level, 0 otherwise.
     */
    private void showPkDialog(String number, String userid, boolean is3pk) {
        if (pkDialog == null) {

            if (pkMode == 2) {//Level 等级PK弹窗
                pkDialog = new PkToDialog(this, 0, 0);//等级PK
            } else {
                pkDialog = new PkToDialog(this);//正常PK
            }
        }
        if (is3pk) {
            pkDialog.setType(3);
        } else {

            if (pkMode == 2) {// Level PK
                pkDialog.setType(2);
            } else {
                pkDialog.setType(0);
            }
        }
        // The callback and the fixed number are replaced on every call.
        pkDialog.setCallback(new PkResultListener(this, is3pk));
        pkDialog.setFixedNumber(number);
        pkDialog.show();
    }

    /**
     * In a type-1 team PK the dialog opens only for this anchor's own team. The left room ignores
     * states 2, 3, 6 and 7, the right room 0, 1, 4 and 5, the same split onMicStatus uses for mic
     * indexes.
     */
    void showLianMaiDialog(String userid, boolean isRTC, boolean muteRTC, int pkState) {
        if (isTeamPkType()) {
            if (teamPkStartInfo.isLeft(roomNumber)) {
                switch (pkState) {
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        return;
                }
            } else {
                switch (pkState) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        return;
                }
            }
        }
        if (lianMaiDialog == null) {
            lianMaiDialog = new LianMaiDialog(this);
            lianMaiDialog.setListener(new LianMaiDialogListener(this));
        }
        lianMaiDialog.setUserId(userid);
        lianMaiDialog.setRtc(isRTC);
        lianMaiDialog.setMuteRtc(muteRTC);
        lianMaiDialog.setPkState(String.valueOf(pkState));
        lianMaiDialog.show();
    }

    /**
     * Acts only during or after a PK. The tap's y is shifted by the status bar height before it is
     * tested against the PK picture's top and bottom.
     */
    private void handleTapEvent(MotionEvent event) {
        if (isInRoom || isLinkPk) {
            float tapX = event.getX();
            float tapY = event.getY() + DisplayUtil.getStatusBarHeight(this);
            if (is3pk && tapY > pkTopCopy && tapY < pkBottomBase) {//如果是三人PK
                // Three cells: the middle third opens the middle room's card and the right third
                // the third room's; on a 1080 screen that is 360–720 and above 720. This room's
                // own third opens nothing.
                int oneThird = screenWidth / 3;
                if (tapX > oneThird && tapX < oneThird * 2) {
                    showUserCard(null, leftRoomNumber);
                } else if (tapX > oneThird * 2) {
                    showUserCard(null, pkLeftUserId);
                }
            } else if (tapX > lianmaiState && tapX < videoRightX && tapY > pkTopCopy && tapY < pkBottomBase) {
                showUserCard(null, leftRoomNumber);
            }
        }
    }

    /**
     * Built once; the user, PK list, mute right and room permission are set on every opening, as
     * anchor.
     */
    void showRoomDialog(String userid, boolean showPkList, boolean canJinyan) {
        if (roomDialog == null) {
            roomDialog = new RoomDialog(this);
            roomDialog.setListener(new RoomControlListener(this));
        }
        roomDialog.setUserId(userid);
        roomDialog.setShowPkList(showPkList);
        roomDialog.setCanJinyan(canJinyan);
        roomDialog.setRoomPermission(roomPermission);
        roomDialog.setAnchor(true);
        roomDialog.show();
    }

    /**
     * Follows a downward swipe while the panel is open (bottomOpened false): the panel follows the
     * offset, and pushed icons stay above it at the offset minus its height.
     */
    private void moveLayoutsTo(float oy) {
        if (roomWebView.isGuildLive()) {//公会直播
            if (!bottomOpened) {
                if (bottomIconView.isGameMode()) {
                    if (roomWebView.isPushUpMode()) {
                        bottomIconView.setRootTranslationY(oy - roomWebView.getGameHeight());
                        roomMsgView.setRootTranslationY(oy - roomWebView.getGameHeight());
                    }
                    roomWebView.setGameTranslationY(oy);
                } else if (bottomIconView.isGiftMode()) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.setRootTranslationY(oy - giftView.getViewHeight());
                        roomMsgView.setRootTranslationY(oy - giftView.getViewHeight());
                    }
                    giftView.setRootTranslationY(oy);
                }
            }
        } else if (roomWebView.isVoteMode()) {// 投票
            if (!bottomOpened) {
                if (giftView.isPushUpMode()) {
                    bottomIconView.setRootTranslationY(oy - giftView.getViewHeight());
                    roomMsgView.setRootTranslationY(oy - giftView.getViewHeight());
                }
                giftView.setRootTranslationY(oy);
            }
        } else if (roomWebView.isRoomPageMode()) {// 房间页
            if (!bottomOpened) {
                if (giftView.isPushUpMode()) {
                    bottomIconView.setRootTranslationY(oy - giftView.getViewHeight());
                    roomMsgView.setRootTranslationY(oy - giftView.getViewHeight());
                }
                giftView.setRootTranslationY(oy);
            }
        }
    }

    /**
     * Each event adds its point with the current time; the list is made on first use and cleared
     * after each gesture.
     */
    private void recordTouch(MotionEvent event) {
        if (touchList == null) {
            touchList = new ArrayList<>();
        }
        touchList.add(new Touch(event.getX(), event.getY(), DateUtil.getCurrentMS()));
    }
    private BlackUserRL blackUserView;
    private TextView textView;
    boolean isPreviewing;
    RoomGiftRL roomGiftView;
    /**
     * Set by handleVerticalSwipe's restoring branch and cleared by handleVerticalSwipe2's opening
     * branch; handleVerticalSwipe acts only while it is false.
     */
    boolean panelRestored = false;

    /**
     * Drops the first apply whose userid equals the first argument. Returning right after remove
     * keeps the iterator from moving on over the changed list.
     */
    void removeLianMaiApply(String usernumber, String username) {
        if (lianMaiApplyList != null) {
            Iterator<UserLianMaiApplyInfo> it = lianMaiApplyList.iterator();
            while (it.hasNext()) {
                UserLianMaiApplyInfo applyInfo = it.next();
                if (applyInfo.userid.equals(usernumber)) {
                    lianMaiApplyList.remove(applyInfo);
                    return;
                }
            }
        }
    }

    /**
     * The sender's balance is updated and red-pack work goes to the pool. Only this room's packs
     * go to the service red-pack layout, under the guard icon, and into the message list.
     */
    @Override
    public void onHBFInfo(HBFInfo info) {
        super.onHBFInfo(info);
        updateBalances(info.getFromid(), info.getFromyue(), null, "", "", "");
        runHbfTask(info);
        if (roomNumber.equals(info.getRoomnumber())) {
            redPackLayout2.setTopView(shouHuIconView);
            redPackLayout2.addRedPack(info);
            roomMsgView.addMsg(info);
        }
    }

    /**
     * For the user's own grab, the new balance is the old one plus the grabbed amount, e.g. "500"
     * + "20" = 520; a value that cannot be parsed counts as 0.
     */
    void showQiangHongBao(HBQInfo info) {
        if (info.getUserid().equals(userCache.userid)) {
            long balance = 0;
            long qian = 0;
            try {
                balance = Long.parseLong(userCache.balance);
            } catch (Exception e) {
            }
            try {
                qian = Long.parseLong(info.getGet());
            } catch (Exception e) {

            }
            updateBalances(info.getUserid(),
                    String.valueOf(balance + qian),
                    null, "", "", "");
        }
        // A room line names who grabbed how much, with the balance unit's name.
        getVerboseInfo().setMsg(String.format(getResources().getString(R.string.qianghongbao_tip_format),
                info.getUsername(),
                info.getGet(),
                TxtCache.getCache(getApplication()).balance_name));
        roomMsgView.addMsg(getVerboseInfo());
    }

    private void handleSFM(SFMInfo info) {
        getExecutor().submit(new SFMSubmitTask(this, info));
    }

    private void handleSAN(SANInfo info) {
        getExecutor().submit(new SANSubmitTask(this, info));
    }

    /**
     * Ads go through the shared UI data; onRoomUIChange applies them once.
     */
    @Override
    public void onRoomAdvs(ArrayList<RoomAdv> advs) {
        super.onRoomAdvs(advs);
        getRoomUIInfoChangeData().roomadvs = advs;
        getRoomUIInfoChangeData().post();
    }

    /**
     * Release of an upward swipe; deltaX is the duration in ms. A call with zeros and no points,
     * or 150 pixels or more down, restores. Otherwise it opens if any step moved up or deltaY over
     * deltaX is at most 3; 40 pixels down in 10 ms is 4, so it restores.
     */
    private void handleVerticalSwipe(float deltaY, float deltaX, ArrayList<Touch> touches) {
        boolean swipeUp;// true 向上滑动
        if ((deltaY != 0 || deltaX != 0 || touches != null) && !(deltaY >= rightTouchX)) {
            boolean cache = false;
            for (int i = 1; i < touches.size(); i++) {
                if (touches.get(i).y < touches.get(i - 1).y) {
                    cache = true;
                }
            }
            if (cache) {
                swipeUp = true;
            } else {
                swipeUp = !((double) deltaY / (double) deltaX > 3d);
            }
        } else {
            swipeUp = false;
        }

        // Opening acts only while panelRestored is false: icons and messages move up by the
        // panel's height, or hide, and the panel slides to 0.
        if (swipeUp) {
            if (roomWebView.isGameMode()) {
                if (!panelRestored) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isGamePanelShown()) {
                            bottomIconView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateTranslationY(0, animDuration);
                    } else if (bottomIconView.isGiftMode()) {
                        if (roomGiftView.isHiddenState()) {
                            bottomIconView.animateRootTranslationY(-roomGiftView.getViewHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-roomGiftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomGiftView.animateTo(0, animDuration);
                    }
                }
            } else if (roomWebView.isWebMode()) {
                if (!panelRestored) {
                    if (roomGiftView.isHiddenState()) {
                        bottomIconView.animateRootTranslationY(-roomGiftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-roomGiftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.animateTo(0, animDuration);
                }
            } else if (roomWebView.isNormalMode() && !panelRestored) {
                if (roomGiftView.isHiddenState()) {
                    bottomIconView.animateRootTranslationY(-roomGiftView.getViewHeight(), animDuration);
                    roomMsgView.animateRootTranslationY(-roomGiftView.getViewHeight(), animDuration);
                } else {
                    bottomIconView.setVisibility(View.INVISIBLE);
                    roomMsgView.setVisibility(View.INVISIBLE);
                }
                roomGiftView.animateTo(0, animDuration);
            }
        } else {
            // Restoring, also only while panelRestored is false, puts icons and messages back,
            // slides the panel out by its height, and sets panelRestored and bottomOpened.
            if (roomWebView.isGameMode()) {
                if (!panelRestored) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isGamePanelShown()) {
                            bottomIconView.animateRootTranslationY(0, animDuration);
                            roomMsgView.animateRootTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animateTranslationY(roomWebView.getGameHeight(), animDuration);
                        panelRestored = true;
                        bottomOpened = true;
                    } else if (bottomIconView.isGiftMode()) {
                        if (roomGiftView.isHiddenState()) {
                            bottomIconView.animateRootTranslationY(0, animDuration);
                            roomMsgView.animateRootTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomGiftView.animateTo(roomGiftView.getViewHeight(), animDuration);
                        panelRestored = true;
                        bottomOpened = true;
                    }
                }
            } else if (roomWebView.isWebMode()) {
                if (!panelRestored) {
                    if (roomGiftView.isHiddenState()) {
                        bottomIconView.animateRootTranslationY(0, animDuration);
                        roomMsgView.animateRootTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.animateTo(roomGiftView.getViewHeight(), animDuration);
                    panelRestored = true;
                    bottomOpened = true;
                }
            } else if (roomWebView.isNormalMode() && !panelRestored) {
                if (roomGiftView.isHiddenState()) {
                    bottomIconView.animateRootTranslationY(0, animDuration);
                    roomMsgView.animateRootTranslationY(0, animDuration);
                } else {
                    bottomIconView.setVisibility(View.VISIBLE);
                    roomMsgView.setVisibility(View.VISIBLE);
                }
                roomGiftView.animateTo(roomGiftView.getViewHeight(), animDuration);
                panelRestored = true;
                bottomOpened = true;
            }
        }
    }

    /**
     * Release of a left swipe; deltaY is the duration. 150 pixels or more to the left brings the
     * panels back. Shorter swipes bring them back only when no step moved right and the speed is
     * below −4 px/ms, e.g. −100 pixels in 20 ms.
     */
    private void handleHorizontalSwipe(float deltaX, float deltaY, ArrayList<Touch> touches) {
        boolean toRight;// true 向右滑動
        if (deltaX <= -horizontalSwipeMin) {
            toRight = false;
        } else {
            boolean cache = false;
            for (int i = 1; i < touches.size(); i++) {
                if (touches.get(i).x > touches.get(i - 1).x) {
                    cache = true;
                }
            }
            if (cache) {
                toRight = true;
            } else {
                toRight = !((double) deltaX / (double) deltaY < -4d);
            }
        }

        // Staying right animates panels that are already away to contentView's width again.
        if (toRight) {
            if (roomWebView.isGameMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(contentView.getWidth(), animDuration);
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                }
            } else if (roomWebView.isWebMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(contentView.getWidth(), animDuration);
                } else if (isPkFlagSeven) {
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                }
            } else if (roomWebView.isNormalMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(contentView.getWidth(), animDuration);
                }
            }
        } else {
            // Coming back slides them to 0 and clears the flag. In web mode the game panel is the
            // second candidate, and bringing it back hides the room views.
            if (roomWebView.isGameMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                    roomWebView.animateTranslationX(0, animDuration);
                    isPkFlagSix = false;
                }
            } else if (roomWebView.isWebMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                    isPkFlagSix = false;
                } else if (isPkFlagSeven) {
                    roomWebView.animateTranslationX(0, animDuration);
                    isPkFlagSeven = false;
                    hideAllViews();
                }
            } else if (roomWebView.isNormalMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                    isPkFlagSix = false;
                }
            }
        }
    }

    /**
     * Moves every room overlay by x at once; animatePanelTranslationX animates the same set of
     * views.
     */
    private void setPanelTranslationX(float x) {
        bottomRelativeLayout.setTranslationX(x);
        bottomLayout.setTranslationX(x);
        shouHuIconView.setTranslationX(x);
        if (lianMaiIconView != null) {
            lianMaiIconView.setTranslationX(x);
        }
        guiZuIconView.setTranslationX(x);
        userListView.setTranslationX(x);
        bottomIconView.setRootTranslationX(x);
        roomMsgView.setRootTranslationX(x);
        if (centerImageView != null) {
            centerImageView.setTranslationX(x);
        }
        rightLayout.setTranslationX(x);
        if (bottomContainer != null) {
            bottomContainer.setTranslationX(x);
        }
        floatAdvLayout.setTranslationX(x);
        topLayout.setTranslationX(x);
        if (bottomRightIcon != null) {
            bottomRightIcon.setTranslationX(x);
        }
        if (topLeftIcon != null) {
            topLeftIcon.setTranslationX(x);
        }
        if (bottomLeftIcon != null) {
            bottomLeftIcon.setTranslationX(x);
        }
        if (dayTaskView != null) {
            dayTaskView.setTranslationX(x);
        }
        if (leftLayout != null) {
            leftLayout.setTranslationX(x);
        }
        if (marqueeText != null) {
            marqueeText.setTranslationX(x);
        }
        if (marqueeTextView != null) {
            marqueeTextView.setTranslationX(x);
        }
        if (bottomArrowImage != null) {
            bottomArrowImage.setTranslationX(x);
        }
        if (adminLayout != null) {
            adminLayout.setTranslationX(x);
        }
    }

    private void animatePanelTranslationX(float x, long duration) {
        bottomRelativeLayout.animate().translationX(x).setDuration(duration);
        bottomLayout.animate().translationX(x).setDuration(duration);
        if (lianMaiIconView != null) {
            lianMaiIconView.animate().translationX(x).setDuration(duration);
        }
        shouHuIconView.animate().translationX(x).setDuration(duration);
        guiZuIconView.animate().translationX(x).setDuration(duration);
        userListView.animate().translationX(x).setDuration(duration);
        bottomIconView.animateRootTranslationX(x, duration);
        roomMsgView.animateRootTranslationX(x, duration);
        if (centerImageView != null) {
            centerImageView.animate().translationX(x).setDuration(duration);
        }
        rightLayout.animate().translationX(x).setDuration(duration);
        if (bottomContainer != null) {
            bottomContainer.animate().translationX(x).setDuration(duration);
        }
        floatAdvLayout.animate().translationX(x).setDuration(duration);
        topLayout.animate().translationX(x).setDuration(duration);
        if (topLeftIcon != null) {
            topLeftIcon.animate().translationX(x).setDuration(duration);
        }
        if (bottomLeftIcon != null) {
            bottomLeftIcon.animate().translationX(x).setDuration(duration);
        }
        if (bottomRightIcon != null) {
            bottomRightIcon.animate().translationX(x).setDuration(duration);
        }
        if (dayTaskView != null) {
            dayTaskView.animate().translationX(x).setDuration(duration);
        }
        if (leftLayout != null) {
            leftLayout.animate().translationX(x).setDuration(duration);
        }
        if (marqueeText != null) {
            marqueeText.animate().translationX(x).setDuration(duration);
        }
        if (marqueeTextView != null) {
            marqueeTextView.animate().translationX(x).setDuration(duration);
        }
        if (bottomArrowImage != null) {
            bottomArrowImage.animate().translationX(x).setDuration(duration);
        }
        if (adminLayout != null) {
            adminLayout.animate().translationX(x).setDuration(duration);
        }
    }
    private int fansCount;

    /**
     * A product PK sets isPreviewing. Only a PK that names this room as from, to or three starts
     * here. The start time is kept for the countdown, and the channel id is from + "pk" + to, e.g.
     * "1001pk1002".
     */
    @Override
    public void onPkStart(PKStartInfo info) {
        super.onPkStart(info);
        if(info.getIsProductPk()){
            isPreviewing=true;
        }else {
            isPreviewing=false;
        }
        if (roomNumber.equals(info.from) || roomNumber.equals(info.to) || roomNumber.equals(info.three)) {
            pkStartTime = DateUtil.getCurrentMS();
            isInRoom = true;
            isLinkPk = false;
            pkStartInfo = info;
            currentPkId = info.from + "pk" + info.to;
            LogUtil.log("pk...channel..." + currentPkId);
            if (pkStartData == null) {
                pkStartData = new PkStartData();
            }
            // is3pk is set here, before the main-thread subscriber lays anything out.
            is3pk = pkStartData.is3pk = info.is3PK;
            EventBus.getDefault().post(pkStartData);
        }
    }

    /**
     * A repeated end message, while the result already shows, is ignored. Otherwise the end time
     * and result are stored, the PK moves to its ended state and the subscriber shows the result;
     * the daily task refreshes when this room won.
     */
    @Override
    public void onPkEnd(PKEndInfo info) {
        super.onPkEnd(info);
        if (isLinkPk) {
            return;
        }
        pkEndTime = DateUtil.getCurrentMS();
        pkEndInfo = info;
        isLinkPk = true;
        isInRoom = false;
        is3PkEnd = pkEndInfo.is3pkEnd();
        pkWinner = info.winner;
        if (pkEndData == null) {
            pkEndData = new PkEndData();
        }
        EventBus.getDefault().post(pkEndData);
        if (dayTaskView != null && roomNumber.equals(pkWinner)) {
            dayTaskView.refreshTask();
        }
    }

    @Override
    public void onPkOver(PkOverInfo info) {
        super.onPkOver(info);
        // A PK that is still running counts as ended first, so that hidePkViews restores the
        // stream.
        if (isInRoom) {
            isInRoom = false;
            isLinkPk = true;
        }
        if (pkOverData == null) {
            pkOverData = new PkOverData();
        }
        EventBus.getDefault().post(pkOverData);
    }

    @Override
    public void onPkValue(PKValueInfo info) {
        super.onPkValue(info);
        pkValueInfo = info;
        if (pkValueData == null) {
            pkValueData = new PkValueData();
        }
        EventBus.getDefault().post(pkValueData);
    }

    /**
     * While any link, PK or wedding is active, the invitation is refused through each service,
     * with the three-way refusal for pk_type 3. Otherwise it is posted to be shown.
     */
    @Override
    public void onPkApply(PKApplyInfo info) {
        super.onPkApply(info);
        if (isAnyStateActive()) {
            if (info.pk_type != 3) {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().refusePk(info.from, roomNumber, info.time);
                }
                if (roomService != null) {
                    roomService.refusePk(info.from, roomNumber, info.time);
                }
            } else {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().refuseThreePk(info.from, roomNumber, info.time);
                }
                if (roomService != null) {
                    roomService.refuseThreePk(info.from, roomNumber, info.time);
                }
            }
        } else {
            if (pkFromZhuBoData == null) {
                pkFromZhuBoData = new PKFromZhuBoData();
            }
            pkFromZhuBoData.info = info;
            EventBus.getDefault().post(pkFromZhuBoData);
        }
    }

    /**
     * The anchor's own mic-up is ignored.
     */
    @Override
    public void onShangMai2(ShangMaiInfo info) {
        super.onShangMai2(info);
        if (info.getUsernumber().equals(userCache.usernumber)) {
            return;
        }
        hasShangMai = true;
        if (shangMaiData == null) {
            shangMaiData = new ShangMaiData();
        }
        EventBus.getDefault().post(shangMaiData);
    }

    /**
     * A mic-down without an earlier mic-up is ignored.
     */
    @Override
    public void onXiaMai2(XiaMaiInfo info) {
        super.onXiaMai2(info);
        if (!hasShangMai) {
            return;
        }
        if (xiaMaiData == null) {
            xiaMaiData = new XiaMaiData();
        }
        EventBus.getDefault().post(xiaMaiData);
    }

    /**
     * Running phase: hasTeamPk goes on and the ready flag off; the start info is kept for the
     * layout and the covers.
     */
    @Override
    public void onTeamPkStart(TeamPkStartInfo info) {
        super.onTeamPkStart(info);

        hasTeamPk = true;
        isPkActive2 = false;
        teamPkStartInfo = info;
        if (teamPkStartData == null) {
            teamPkStartData = new TeamPKStartData();
        }
        EventBus.getDefault().post(teamPkStartData);
    }

    /**
     * Acts only with a PK or wedding view. In a type-1 team PK the gift receivers keep only this
     * team's users: indexes 0, 1, 4 and 5 for the left room, 2, 3, 6 and 7 for the right, so eight
     * users give four each.
     */
    @Override
    public void onMicStatus(MicStatusInfo info) {
        super.onMicStatus(info);
        if (lianMaiPkView != null || marryLoveView != null) {
            micUserList = info.waitusers;
            if (isTeamPkType()) {
                if (micUserList2 == null) {
                    micUserList2 = new ArrayList<>();
                }
                micUserList2.clear();
                if (!ListUtil.isEmptyOrNull(info.users)) {
                    boolean isLeft = teamPkStartInfo.isLeft(roomNumber);
                    int size = info.users.size();
                    for (int i = 0; i < size; i++) {
                        if (isLeft) {
                            if (i == 0 || i == 1 || i == 4 || i == 5) {
                                micUserList2.add(info.users.get(i));
                            }
                        } else {
                            if (i == 2 || i == 3 || i == 6 || i == 7) {
                                micUserList2.add(info.users.get(i));
                            }
                        }
                    }
                }
            } else {
                micUserList2 = info.users;
            }
            if (notifyMicUserData == null) {
                notifyMicUserData = new NotifyMicUserData();
            }
            // Users and statuses are keyed by each index's mic position, from the link-PK view or,
            // when that is absent, the wedding view. Positions this message does not list keep
            // their earlier entries.
            if (micStatusUserMap == null) {
                micStatusUserMap = new HashMap<>();
            }
            if (!ListUtil.isEmptyOrNull(info.users)) {
                int size = info.users.size();
                for (int i = 0; i < size; i++) {
                    if (lianMaiPkView != null) {
                        micStatusUserMap.put(lianMaiPkView.getMicPosition(i), info.users.get(i));
                    } else if (marryLoveView != null) {
                        micStatusUserMap.put(marryLoveView.getMicPosition(i), info.users.get(i));
                    }
                }
            }
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (!ListUtil.isEmptyOrNull(info.status)) {
                int size = info.status.size();
                for (int i = 0; i < size; i++) {
                    if (lianMaiPkView != null) {
                        micStatusMap.put(lianMaiPkView.getMicPosition(i), info.status.get(i));
                    } else if (marryLoveView != null) {
                        micStatusMap.put(marryLoveView.getMicPosition(i), info.status.get(i));
                    }
                }
            }
            // onMicUsersChange then passes everything on to the views.
            EventBus.getDefault().post(notifyMicUserData);
        }
    }

    /**
     * Silence marks the mic's position "4" and un-silence "-4". The position comes from the
     * link-PK view, or the wedding view when that is absent.
     */
    @Override
    public void onMicUserChanged(String micID, boolean isSilent) {
        super.onMicUserChanged(micID, isSilent);
        if (lianMaiPkView != null || marryLoveView != null) {

            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (teamPkMicStatusData == null) {
                teamPkMicStatusData = new TeamPkMicStatusData();
            }

            if (isSilent) {
                int index = 0;
                if (lianMaiPkView != null) {
                    index = lianMaiPkView.getMicPosition(Integer.valueOf(micID));
                } else if (marryLoveView != null) {
                    index = marryLoveView.getMicPosition(Integer.valueOf(micID));
                }
                micStatusMap.put(index, "4");
                EventBus.getDefault().post(teamPkMicStatusData);
            } else {
                int index = 0;
                if (lianMaiPkView != null) {
                    index = lianMaiPkView.getMicPosition(Integer.valueOf(micID));
                } else if (marryLoveView != null) {
                    index = marryLoveView.getMicPosition(Integer.valueOf(micID));
                }
                micStatusMap.put(index, "-4");
                EventBus.getDefault().post(teamPkMicStatusData);
            }
        }
    }

    private LinearLayout containerLayout;

    /**
     * statusB marks the position "2", otherwise "-2", found the same way as in onMicUserChanged.
     */
    @Override
    public void updateMicStatus(String micId, String micStatus, boolean statusB) {
        super.updateMicStatus(micId, micStatus,statusB);
        if (lianMaiPkView != null || marryLoveView != null) {
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (teamPkMicStatusData == null) {
                teamPkMicStatusData = new TeamPkMicStatusData();
            }

            if (statusB) {
                int i = 0;
                if (lianMaiPkView != null) {
                    i = lianMaiPkView.getMicPosition(Integer.valueOf(micId));

                } else if (marryLoveView != null) {
                    i = marryLoveView.getMicPosition(Integer.valueOf(micId));
                }
                micStatusMap.put(i, "2");
                EventBus.getDefault().post(teamPkMicStatusData);

            } else {
                int mic = 0;
                if (lianMaiPkView != null){
                    mic = lianMaiPkView.getMicPosition(Integer.valueOf(micId));
                } else if (marryLoveView != null){
                    mic = marryLoveView.getMicPosition(Integer.valueOf(micId));
                }
                micStatusMap.put(mic, "-2");
                EventBus.getDefault().post(teamPkMicStatusData);
            }
        }
    }

    @Override
    public void onTeamPkValue(TeamPKValueInfo teamPKValueInfo) {
        super.onTeamPkValue(teamPKValueInfo);
        this.teamPkValueInfo = teamPKValueInfo;
        if (teamPkValueData == null) {
            teamPkValueData = new TeamPkValueData();
        }
        EventBus.getDefault().post(teamPkValueData);
    }

    @Override
    public void onTeamPkDanger(TeamPKUserDangerInfo teamPkUserDangerInfo) {
        super.onTeamPkDanger(teamPkUserDangerInfo);
        this.pkDangerInfo = teamPkUserDangerInfo;
        if (teamPkDangerData == null) {
            teamPkDangerData = new TeamPkDangerData();
        }
        EventBus.getDefault().post(teamPkDangerData);

    }

    @Override
    public void onTeamPkDie(TeamPKUserDieInfo teamPkUserDieInfo) {
        super.onTeamPkDie(teamPkUserDieInfo);
        this.pkDieInfo = teamPkUserDieInfo;
        if (teamPkDieData == null) {
            teamPkDieData = new TeamPkDieData();
        }
        EventBus.getDefault().post(teamPkDieData);
    }

    @Override
    public void onTeamPkLive2(TeamPKUserLiveInfo teamPKUserLiveInfo) {
        super.onTeamPkLive2(teamPKUserLiveInfo);
        this.pkLiveInfo = teamPKUserLiveInfo;
        if (teamPkLiveData == null) {
            teamPkLiveData = new TeamPkLiveData();
        }

        EventBus.getDefault().post(teamPkLiveData);
    }

    @Override
    public void onTeamPkLevel(TeamPKLevellInfo teamPKLevellInfo) {
        super.onTeamPkLevel(teamPKLevellInfo);
        this.teamPkLevelInfo = teamPKLevellInfo;
        if (teamPkLevelData == null) {
            teamPkLevelData = new TeamPkLevelData();
        }
        EventBus.getDefault().post(teamPkLevelData);
    }

    @Override
    public void onTeamPkSkill(TeamPKSkillInfo teamPKSkillInfo) {
        super.onTeamPkSkill(teamPKSkillInfo);
        this.teamPkSkillInfo = teamPKSkillInfo;
        if (teamPkSkillData == null) {
            teamPkSkillData = new TeamPkSkillData();
        }
        EventBus.getDefault().post(teamPkSkillData);
    }

    @Override
    public void onTeamPkTimeChange(TeamPkTimeChangeInfo teamPkTimeChangeInfo) {
        super.onTeamPkTimeChange(teamPkTimeChangeInfo);
        this.teamPkTimeChangeInfo = teamPkTimeChangeInfo;
        if (teamPkTimeAddData == null) {
            teamPkTimeAddData = new TeamPkTimeAddData();
        }
        EventBus.getDefault().post(teamPkTimeAddData);
    }

    @Override
    public void onPkTimeAddApply(PKTimeAddApplyInfo pkTimeAddApplyInfo) {
        super.onPkTimeAddApply(pkTimeAddApplyInfo);
        if(timeAddApplyData == null){
            timeAddApplyData = new TimeAddApplyData();
        }
        // Here the info travels inside the event object instead of a separate field.
        timeAddApplyData.info = pkTimeAddApplyInfo;
        EventBus.getDefault().post(timeAddApplyData);
    }

    @Override
    public void onTeamPkTeamNum(TeamPkTeamNumInfo teamPkTeamNumInfo) {
        super.onTeamPkTeamNum(teamPkTeamNumInfo);
        this.teamPkTeamNumInfo = teamPkTeamNumInfo;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkTeamMine(TeamPkTeamMineInfo teamPkTeamMineInfo) {
        super.onTeamPkTeamMine(teamPkTeamMineInfo);
        this.teamPkTeamMineInfo = teamPkTeamMineInfo;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkEnd(TeamPKEndInfo teamPKEndInfo) {
        super.onTeamPkEnd(teamPKEndInfo);
        this.teamPkEndInfo = teamPKEndInfo;

        // End phase: hasTeamEnd keeps the views in a team-PK phase until onTeamPKOver.
        hasTeamPk = false;
        hasTeamEnd = true;

        if (teamPkEndData == null) {
            teamPkEndData = new TeamPkEndData();
        }
        EventBus.getDefault().post(teamPkEndData);

    }

    /**
     * Fallback id for the user's own red-pack grab when the grab message has no sid.
     */
    String redPackSid;

    @Override
    public void onAudioMixingStatus(MusicBgStatus musicBgStatus) {

    }

    @Override
    public void onSpeakuserChange(ArrayList<SpeakUser> arrayList) {

    }

    @Override
    public void onUserEnableVideo(String s, boolean b) {

    }

    /**
     * An apply from a user who is already queued is not added again.
     */
    @Override
    public void onLianMaiApply(UserLianMaiApplyInfo userLianMaiApplyInfo) {
        super.onLianMaiApply(userLianMaiApplyInfo);
        if (lianMaiApplyList == null) {
            lianMaiApplyList = new ArrayList<>();
        }
        boolean needAdd = true;
        for (UserLianMaiApplyInfo applyInfo : lianMaiApplyList) {
            if (applyInfo.userid.equals(userLianMaiApplyInfo.userid)) {
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            lianMaiApplyList.add(userLianMaiApplyInfo);
        }
    }

    private int stateFlag;

    @Override
    public void onMarryMvp(MarryMvpInfo marryMvpInfo) {
        super.onMarryMvp(marryMvpInfo);
        this.marryMvpInfo = marryMvpInfo;
        if (marryMvpData == null) {
            marryMvpData = new MarryMvpData();
        }
        EventBus.getDefault().post(marryMvpData);

    }
    @Override
    public void onMarryLoveResult(MarryLoveResultInfo marryLoveResultInfo) {
        super.onMarryLoveResult(marryLoveResultInfo);
        isMarryActive2 = false;
        isMarryActive3 = true;
        this.marryLoveResultInfo = marryLoveResultInfo;
        if (marryLoverResultData == null) {
            marryLoverResultData = new MarryLoverResultData();
        }
        EventBus.getDefault().post(marryLoverResultData);
    }

    @Override
    public void onMarryLoverValue(MarryLoverValueInfo marryLoverValueInfo) {
        super.onMarryLoverValue(marryLoverValueInfo);
        this.marryLoverValueInfo = marryLoverValueInfo;
        if (marryLoverValueData == null) {
            marryLoverValueData = new MarryLoverValueData();
        }
        EventBus.getDefault().post(marryLoverValueData);
    }

    @Override
    public void onMarryEnd(MarryEndInfo marryEndInfo) {
        super.onMarryEnd(marryEndInfo);
        isMarryActive3 = false;
        isMarryOver = true;
        this.marryEndInfo = marryEndInfo;
        if (marryEndData == null) {
            marryEndData = new MarryEndData();
        }
        EventBus.getDefault().post(marryEndData);
    }

    /**
     * Stored even when empty, but only a non-empty cover list is posted.
     */
    @Override
    public void onVideoCover(VideoCoverInfo videoCoverInfo) {
        super.onVideoCover(videoCoverInfo);
        this.videoCoverInfo = videoCoverInfo;
        if (ListUtil.isEmptyOrNull(videoCoverInfo.covers)) {
            return;
        }
        postVideoCoverChange();
    }

    @Override
    public void onRoomSetting(RoomSettingInfo roomSettingInfo) {
        super.onRoomSetting(roomSettingInfo);
        // The new password is written before the post, so updatePasswordView reads it.
        if(roomSettingInfo.pwdchanged){
            roomInfo.pwd = roomSettingInfo.pwdnew;
        }
        if (roomSettingChangedData == null) {
            roomSettingChangedData = new RoomSettingChangedData();
        }
        EventBus.getDefault().post(roomSettingChangedData);
    }

    /**
     * The account tip ends the live screen.
     */
    @Override
    public void onSelfAccountTip(UAAInfo uaaInfo) {
        super.onSelfAccountTip(uaaInfo);
        showToastShort(getString(com.bratetix.commonapp.R.string.live_self_account_tip_2));
        finish();
    }

    @Override
    public void onWelcome(WelcomInfo welcomInfo) {
        super.onWelcome(welcomInfo);

        if (userCache.userid.equals(welcomInfo.getUserinfo().getUserid())) {// 当前自己的进入信息
            // The user's own entry carrying a balance updates both balances and tells listeners.
            if (!StringUtil.isEmptyOrNull(welcomInfo.getUserinfo().getBalance())) {
                userCache.balance = welcomInfo.getUserinfo().getBalance();
                userCache.balance2 = welcomInfo.getUserinfo().getBalance2();
                EventBus.getDefault().post(getNotifyUserData());
            }
        }
        WelcomInfo.Car car = welcomInfo.getCar();
        if (car != null) {
            // An entry car with a gift name plays its animation.
            if (!StringUtil.isEmptyOrNull(car.getGiftname())) {
                luxGiftView.playGiftById(car.getGiftid(), true);
            }

        }
        roomMsgView.addMsg(welcomInfo);
        userListView.addUser(welcomInfo);
    }

    @Override
    public void onBye(ByeInfo byeInfo) {
        super.onBye(byeInfo);
        // A leaving user's link apply is dropped before the leave line is shown.
        removeLianMaiApply(byeInfo.getUserid(), byeInfo.getUsernumber());
        roomMsgView.addMsg(byeInfo);
        userListView.removeUser(byeInfo.getUserid());
    }

    @Override
    public void onWanApply(WanApplyInfo wanApplyInfo) {
        super.onWanApply(wanApplyInfo);
        if (wanApplyList == null) {
            wanApplyList = new ArrayList<>();
        }
        wanApplyList.add(wanApplyInfo);

        // Every apply is queued; only the first of a run is shown at once.
        if (isTeamFlagNine) {
            return;
        }

        isTeamFlagNine = true;
        showNextWanApply();
    }

    @Override
    public void onKaiShouHu(KaiShouHuInfo kaiShouHuInfo) {
        super.onKaiShouHu(kaiShouHuInfo);
        if (shouHuLuxView != null) {
            shouHuLuxView.setShouHuInfo(kaiShouHuInfo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shouHuLuxView.startPlay();
                }
            });

        }
    }

    @Override
    public void onSkk(SKKInfo skkInfo) {
        super.onSkk(skkInfo);
        roomMsgView.addMsg(skkInfo);
        EventBus.getDefault().post(dianZanData);
    }

    /**
     * System messages before the room is ready are dropped. Those that need a tip open a dialog on
     * the main thread; the rest go to the message list.
     */
    @Override
    public void onSysInfo(SYSInfo sysInfo) {
        super.onSysInfo(sysInfo);
        if (!isRoomReady) {
            return;
        }
        if (sysInfo.isNeedTip()) {
            if (sysInfoData == null) {
                sysInfoData = new SysInfoData();
            }
            sysInfoData.tip = sysInfo.getMsg();
            EventBus.getDefault().post(sysInfoData);
        } else {
            roomMsgView.addMsg(sysInfo);
        }
    }

    @Override
    public void onRichTxt(RichTxtInfo richTxtInfo) {
        super.onRichTxt(richTxtInfo);
        roomMsgView.addMsg(richTxtInfo);
    }

    @Override
    public void onAlert(AlertInfo alertInfo) {
        super.onAlert(alertInfo);
        roomMsgView.addMsg(alertInfo);
    }

    @Override
    public void onVerbose(VerboseInfo verboseInfo) {
        super.onVerbose(verboseInfo);
        roomMsgView.addMsg(verboseInfo);
    }

    @Override
    public void onPublicMsg(PublicMsg publicMsg) {
        super.onPublicMsg(publicMsg);
        // The admin flag is set from the sender before the message is shown.
        publicMsg.isadmin = isAdmin(publicMsg.getFromid());
        roomMsgView.addMsg(publicMsg);
    }

    /**
     * Sender and receiver balances update first. Only valid gifts are shown, and luxury ones are
     * animated; the daily task sees every gift.
     */
    @Override
    public void onGift(SGGInfo info) {
        super.onGift(info);
        updateBalances(info.getFromid(), info.getFromyue(), info.getFrombalance2(), info.getToid(), info.getToyue(), info.getTopoint());
        if (info.isValiedGift()) {
            showingGiftView.showGift(info);
            if (info.isLuxGift()) {
                luxGiftView.playGiftInfo(info);
            }
            roomMsgView.addMsg(info);
        }
        if(dayTaskView != null){
            dayTaskView.updateTask(info);
        }

    }

    /**
     * The anchor counts as receiver only when the message is for this room; an empty receiver id
     * leaves only the sender's balance to update.
     */
    @Override
    public void onSfm(SFMInfo info) {
        super.onSfm(info);
        String repUserid = "";
        if (roomNumber.equals(info.getRoomnumber())) {
            repUserid = roomInfo.userid;
        }
        String repBalance2 = info.getToyue();// 这是对方的余额
        String totalpoint = info.getTopoint();
        updateBalances(info.getFromid(), info.getFromyue(), null, repUserid, repBalance2, totalpoint);

        handleSFM(info);

        roomMsgView.addMsg(info);
    }

    @Override
    public void onSan(SANInfo info) {
        super.onSan(info);
        String repUserid = "";
        if (roomNumber.equals(info.getRoomnumber())) {
            repUserid = roomInfo.userid;
        }
        String repBalance2 = info.getToyue();// 这是对方的余额
        String totalpoint = info.getTopoint();
        updateBalances(info.getFromid(), info.getFromyue(), null, repUserid, repBalance2, totalpoint);

        handleSAN(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onAddAdmin(AddAdmin addAdmin) {
        super.onAddAdmin(addAdmin);
        if (addAdmin.getUserid().equals(userCache.userid)) {
            roomMsgView.showAdminChanged(true);
        }
    }

    @Override
    public void onDelAdmin(DelAdmin delAdmin) {
        super.onDelAdmin(delAdmin);
        if (delAdmin.getUserid().equals(userCache.userid)) {
            roomMsgView.showAdminChanged(false);
        }
    }

    /**
     * The red pack drops below contentView when it exists, else below the guard icon.
     */
    @Override
    public void onHbf(HBFInfo info) {
        super.onHbf(info);
        updateBalances(info.getFromid(), info.getFromyue(), null, "", "", "");
        if (contentView != null) {
            redPackLayout.setTopView(contentView);
        }else{
            redPackLayout.setTopView(shouHuIconView);
        }
        redPackLayout.addRedPack(info);
        roomMsgView.addMsg(info);
    }

    /**
     * Only the user's own grab is kept. Its sid falls back to redPackSid, and the pack plays on
     * the main thread.
     */
    @Override
    public void onHbq(HBQInfo info) {
        super.onHbq(info);
        if (info.getUserid().equals(userCache.userid)) {
            hbqInfo = info;
            if (StringUtil.isEmptyOrNull(hbqInfo.sid)) {
                hbqInfo.sid = redPackSid;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    redPackLayout.startPlayRedPack(info);
                }
            });
        }
    }

    /**
     * When the user is the sender, the balance (and balance2 when given) updates and the web page
     * and the gift panel's wan amount refresh. When the user is only the receiver, the balance
     * takes repBalance2. A receiver that is the anchor, with a total given, gets the room total
     * posted.
     */
    private void updateBalances(String fromid, String fromyue, String frombalance2, String repUserid, String repBalance2, String totakpoint) {
        if (fromid.equals(userCache.userid)) {// 当前用户是自己
            userCache.balance = fromyue;
            if (!StringUtil.isEmptyOrNull(frombalance2)) {
                userCache.balance2 = frombalance2;
            }
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.onBalanceChanged();
            giftView.loadWanNengHuiAmount();
        } else if (repUserid.equals(userCache.userid)) {
            userCache.balance = repBalance2;
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.onBalanceChanged();
        }
        if(repUserid.equals(roomInfo.userid) && !StringUtil.isEmptyOrNull(totakpoint)){
            roomInfo.totalpoint = totakpoint;
            getRoomUIInfoChangeData().roompoint = totakpoint;
            getRoomUIInfoChangeData().post();
        }
    }

    /**
     * True while a queued wan apply is being shown. onWanApply starts showNextWanApply only when
     * it is false, and showNextWanApply clears it once the queue is empty.
     */
    private boolean isTeamFlagNine = false;

    /**
     * Shows a fly message; the avatar is only resolved for a positive user id.
     */
    final void showFlyMsg(CostumFlyMsgExtra extra,int type,String msg, String ed_url, String state) {
        FlyMsgItem item = new FlyMsgItem();
        item.msg = msg;
        item.type = type;
        item.state = state;

        // ed_url is read as a number: a non-number, or 0 and below, gives no avatar.
        try {
            if (Long.valueOf(ed_url) <= 0) {
                item.avatar = null;
            } else {
                item.avatar = getAvatarUrl(ed_url);
            }
        } catch (Exception e) {
            item.avatar = null;
        }
        normalFlyMsgView.addFlyMsg(extra,item);
        if (firstMarqueeFlyView != null) {
            firstMarqueeFlyView.addFlyMsg(extra,item);
        }
        // A scrolling extra also runs the text in the gift marquee through SendGiftEvent.
        if ("1".equals(extra.getTextscroll())) {
            SendGiftEvent sgg = new SendGiftEvent();
            sgg.txt = msg;

            EventBus.getDefault().post(sgg);
        }
    }

    private void releaseViews() {

    }

    final void resetState() {

    }

    private void hideOverlay() {

    }

    public void goFlutterMeiliRank(View view) {

    }

    // ============= Added when the pieces were joined: methods the pieces call but never wrote =============

    // isPaused under the name the more panel reads
    boolean isRoomPaused;

    /** The stream reached the server. */
    private void onStreamConnected() {
        isStarted = isPushing = true;
        // onPushStart restores views and links on every push after the first.
        onPushStart();
    }

    /** The start panel asks for beauty: the start panel comes back when the beauty panel closes. */
    private void showBeautyOpen() {
        // Both flags record whether the start panel exists when beauty opens.
        isBeautyShowing = beautyShowing = anchorStartHelper != null;
        showBeautyDialog();
    }

    /** The room's notice, the first lines of the public chat. */
    private ArrayList<String> getRoomTemMsgs() {
        ArrayList<String> msgs = new ArrayList<>();
        msgs.add(getString(R.string.anchor_room_notice));
        return msgs;
    }

    /** This live's summary: viewers, points, duration. */
    private String getLiveMoreInfo() {
        // Whole minutes since the timer began, e.g. 150000 ms gives 2; before it began, 0.
        long minutes = lastBalanceTime < 0 ? 0 : (DateUtil.getCurrentMS() - lastBalanceTime) / 60000;
        return getString(R.string.anchor_live_info, roomNumber, StringUtil.isEmptyOrNull(roomViewNum) ? "0" : roomViewNum,
                TxtCache.getCache(getApplication()).point_name, StringUtil.isEmptyOrNull(roomInfo.totalpoint) ? "0" : roomInfo.totalpoint, minutes);
    }

    /** 10000 and above shows as "x.x万". */
    private String formatCount(String count) {
        try {
            // 12345 gives 1.2345, formatted with one decimal as "1.2"; a non-number is shown as
            // given.
            long n = Long.parseLong(count);
            return n < 10000 ? count : String.format(java.util.Locale.US, "%.1f", n / 10000f) + getString(R.string.anchor_count_wan);
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /** A draw, or this room won. */
    private void onSelfPkEnd() {
        showTipRes(StringUtil.isEmptyOrNull(pkWinner) ? R.string.anchor_pk_draw : R.string.anchor_pk_win);
    }

    private void prepareThreePk() {
        // The preview is resized for the full-width three-cell picture before the bottom icons
        // switch.
        adjustGlViewSize();
        bottomIconView.showThreePk();
    }

    /** Once the PK info is set, shows the PK value panel; the other side's mute button shows with its user. */
    private void updatePkViews() {
        pkValueView.setVisibility(View.VISIBLE);
        if (thirdPkMuteView != null) {
            thirdPkMuteView.setVisibility(is3pk ? View.VISIBLE : View.GONE);
        }
        updateMsgBottomY();
    }

    /** The mixed stream keeps only this anchor at first; the other pictures join later. */
    private void resetStreamUsers() {
        agoraHelper.setSingleRemoteMode(true);
    }

    private void setupPkStream() {
        agoraHelper.setMixMode(2);
        agoraHelper.applyLayout();
        setLianMaiMode(true);
    }

    private void setupSingleStream() {
        agoraHelper.setMixMode(1);
        agoraHelper.applyLayout();
        setLianMaiMode(true);
    }

    /** The mix layout of a link/PK is in use; resetStreamState restores from it. */
    private void setLianMaiMode(boolean on) {
        isLianMaiLayout = on;
    }

    /** Before going live, private mode shows only on the more panel. */
    private void showPkMode(boolean on) {
        if (moreFunctionDialog != null) {
            moreFunctionDialog.setPasswordOn(on);
        }
    }

    private void showRoomPassword(String pwd) {
        showPkMode(!StringUtil.isEmptyOrNull(pwd));
    }

    /** Restores the screen after the stream is pushed again. */
    private void restoreRoomViews() {
        showAllViews();
        updateMsgBottomY();
    }

    /** Rejoins the PK/link channel after the stream is pushed again. */
    private void restoreLinkState() {
        // Acts only when a channel had been joined during a PK, its result or a mic link. Clearing
        // isFlashOn gets past switchStreamMode's same-mode check. The PK channel is used during or
        // after a PK, this room's channel otherwise.
        if (isFlashOn && (isInRoom || isLinkPk || hasShangMai)) {
            isFlashOn = false;
            switchStreamMode(isInRoom || isLinkPk ? currentPkId : roomNumber, streamFlag);
        }
    }

    /** The other side left the channel: the PK counts as ended, then its view is put away. */
    private void resetPkState() {
        isInRoom = false;
        isLinkPk = true;
    }

    final void showLinkList() {
        showMicWaitUsers(null);
    }

    final void showLinkApply() {
        showLianMaiApplyDialog();
    }

    final void showFilterDialog() {
        showBeautyDialog();
    }

    final void showMusicDialog() {
        startActivity(new Intent(this, MusicScanActivity.class));
    }

    final void showRankDialog() {
        openRoomRankActivity();
    }

    final void showTaskDialog() {
        if (dayTaskView != null) {
            dayTaskView.setVisibility(View.VISIBLE);
            dayTaskView.refreshTask();
        }
    }

    /** Ear return: the anchor's own voice back in the headphones. */
    final void updateEarReturn() {
        agoraHelper.getStreamer().setEnableAudioPreview(isEarReturnOn);
    }

    /** The games on the more panel; the height is a share of the screen. */
    final void openGame(String url, String height) {
        float h;
        // A height that cannot be parsed becomes 0, which sends the URL to the lottery view.
        try {
            h = Float.parseFloat(height);
        } catch (RuntimeException e) {
            h = 0;
        }
        updateBottomUrl(url, h);
    }

    /** The PK's time is up. */
    final void onTimerDone() {
        finishRoomServices();
    }

    final void showPkRankDialog() {
        openRoomRankActivity();
    }

    final void showPkFriendList(boolean accepted) {
        showPkDialog();
    }

    final void showPkSearchDialog(boolean accepted) {
        showPkTimeDialog(null, null, accepted);
    }

    /** Picks the PK's length; a number of "-/-" matches at random. */
    final void showPkTimeDialog(String number, String uname, boolean accepted) {
        // The callback that showPkDialog set is replaced with one carrying accepted.
        showPkDialog("-/-".equals(number) ? null : number, null, false);
        pkDialog.setCallback(new PkResultListener(this, accepted));
    }

    final void showPkUserInfo(String uid, String uname) {
        showUserCard(uid, null);
    }

    final void prepareScorePk(String uid, String uname) {
        pkMode = 1;
    }

    /** Asks the anchor of room roomnumber for a PK; if that anchor asked this room first, the PK starts at once. */
    final void sendPkRequest(String roomnumber, String uname) {
        if (RoomService.isRunning()) {
            // Only the RoomService singleton is asked, with an empty last argument.
            RoomService.getInstance().startPk(roomNumber, roomnumber, "");
        }
    }
}
