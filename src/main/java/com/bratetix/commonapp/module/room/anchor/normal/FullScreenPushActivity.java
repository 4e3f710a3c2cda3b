package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.event.user.attention.AttentionUserEvent;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.popup.LiveMoreDialog;
import com.bratetix.commonapp.module.room.popup.RoomDialog;
import com.bratetix.commonapp.module.room.popup.lianmai.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.popup.info.AttentionDialog;
import com.bratetix.commonapp.module.room.popup.info.PkTwoDialog;
import com.bratetix.commonapp.module.room.popup.hbq.HbqDialog;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.finish.ExitPushTip;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkDialog;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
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
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkBoard;
import com.bratetix.commonapp.module.room.extra.pk.PkFromDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanAnchorDialog;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyStatus;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanEditView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.shop.activity.fansgroup.ShowFGListEvent;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.dialog.MessageDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog2;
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
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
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
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import lib.textview.AlwaysMarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Anchor-side full-screen push room. It listens to the KSY streamer for info and error callbacks,
 * to Agora for link-mic events, and to touches on its own views. Most fields start null and are
 * only set once their panel or data is in use, so every access below checks for null first.
 */
public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    /**
     * What-codes for Handler messages. They must stay distinct from any other code posted to the
     * same handler.
     */
    private static final int MSG_PUSH_RESTART = 2;
    private static final int MSG_PUSH_RETRY = 3;
    private static final String RTMP_TAG = "RTMP_TAG";

    private AdminUserRL adminUserList;
    private LinearLayout lianMaiLL;
    private AttentionDialog attentionDialog;
    private NotifyMicUserData notifyMicUserData;
    private BlackUserRL blackUserList;
    private TextView lianMaiCountTV;
    private PkDialog pkDialog;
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
    String marqueeText;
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
    private MarryLoveView marryLoveView;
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
    RoomBottomIconView bottomIconView;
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
    LuxGiftView luxGiftView;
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
     * The starting values below set the room state before any push or link-mic begins: not
     * pushing, no reconnects yet, not muted, no PK mode, and the first resume still pending.
     */
    private boolean isPushing = false;
    private int reconnectCount = 0;
    private boolean beautyShowing = false;
    private boolean isMute = false;
    private int pkMode = 0;
    boolean isPaused = false;
    boolean isStopped = false;
    private boolean firstResume = true;
    /**
     * -1 means the push has not started yet, so it can be told apart from a real start timestamp.
     */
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
    /**
     * Gap used to tell touch events apart, in the same units as the long timestamps above.
     */
    long touchInterval = 150L;
    private boolean isTouchDown = false;
    private boolean isMoving = false;
    private boolean isScaling = false;
    private boolean isLongPress = false;
    private boolean isGameTouching = false;
    private boolean isPathDrawing = false;
    boolean topOpened = false;
    boolean bottomOpened = false;
    /**
     * Offsets of 150 applied to touch coordinates. They start equal on both axes.
     */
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
     * Created eagerly, unlike most fields, so like handling never has to check it for null.
     */
    private DianZanData dianZanData = new DianZanData();
    private boolean isExiting = false;

    /**
     * Opens the card for the room's own anchor. The second argument is passed as null.
     */
    public void clickAnchorAvatar(View v) {//主播个人页
       showUserCard(user.userid,null);
    }

    /**
     * Stops the room service before the activity finishes, so it does not outlive the room. It is
     * only stopped when it is running.
     */
    @Override
    public void finish() {
        // The check avoids a stopService call when no service is running.
        if (RoomService.isRunning()) {
            stopService(new Intent(this, RoomService.class));
        }
        super.finish();
    }

    /**
     * The result is forwarded to the start panel only when the panel exists. Without it, results
     * from activities launched by the panel would be lost.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
            // canBack() comes before "&& can" on purpose. Java short-circuits, so writing "can &&
            // canBack()" would skip this panel once an earlier one had returned false.
            can = adminUserList.canBack() && can;
        }
        if (blackUserList != null) {
            can = blackUserList.canBack() && can;
        }
        if (userCardDialog != null) {
            can = userCardDialog.canBack() && can;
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
        // While the bottom area is closed, back only resets the touch state and never leaves the
        // room. This overrides every panel's answer above.
        if(!bottomOpened){
            resetTouchState();
            can = false;
        }
        // The activity closes only if every open panel agreed and the bottom area is open.
        if (can) {
            super.onBackPressed();
        }

    }

    /**
     * Runs on the main thread because it touches the dialog. The result is ignored unless the
     * attention dialog is currently showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionUserResult(AttentionUserEvent event) {
        if (attentionDialog != null && attentionDialog.isShowing()) {
            attentionDialog.onAttentionResult(event.userId);
        }
    }

    /**
     * Runs on the main thread. The request is ignored when the mixed user list has not been
     * created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToShowFGList(ShowFGListEvent event) {
        if (mixUserListView != null) {
            mixUserListView.showFansGroupList(roomNumber);
        }
    }

}
