/*
 * Runs a viewer's full-screen live room. A KSYTextureView plays the room's pull address, and when
 * the viewer goes on the mic, startRtc hides that player and shows the AgoraHelper streamer's
 * camera preview in a GLSurfaceView; stopAgoraPreview later puts the player back. Room service
 * callbacks inherited from ViewerActivity store each payload in a field and post a reused data
 * object on EventBus, and the main-thread @Subscribe handlers then read those fields to drive the
 * PK, team PK, marry, audio seat, gift, red pack and message views. Each call to the room service
 * goes to both the RoomService singleton and the inherited roomService field, each behind its own
 * check. Touches on touchView are recorded, given one swipe direction per gesture, dragged, and
 * then settled by distance, trajectory and speed to open or close the side and bottom panels. An
 * isPlaying flag selects a three-page vertical pager whose middle page hosts the room, and
 * loadContentView clears that flag.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.AvatarUrlBuilder;
import com.bratetix.commonapp.flavors.EmojiSvgaProvider;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.anchor.normal.SendGiftEvent;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.DaShangData;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.dialog.game.RewardTipDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayEndTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeTipDialog;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveBitmapData;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveData;
import com.bratetix.commonapp.module.room.extra.AnchorPauseBitmapData;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyData;
import com.bratetix.commonapp.module.room.popup.lianmai.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.VideoCloseBitmapData;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseData;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.audio.AudioBgBitmapData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryChooserStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;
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
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeyyActionDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TimeAddApplyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.PkFromDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseStatus;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseTipDialog;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.manage.RoomManageDialog;
import com.bratetix.commonapp.module.room.panel.dialog.RankDialog;
import com.bratetix.commonapp.module.room.popup.LiveMoreDialog;
import com.bratetix.commonapp.module.room.popup.audio.AudioUserMenuDialog;
import com.bratetix.commonapp.module.room.popup.hbq.HbqDialog;
import com.bratetix.commonapp.module.room.popup.info.LiveInfoDialog;
import com.bratetix.commonapp.module.room.popup.lianmai.FirstDialog;
import com.bratetix.commonapp.module.room.popup.lianmai.SecondDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.shop.activity.fansgroup.ShowFGListEvent;
import com.bratetix.commonapp.module.shop.activity.shouhu.ShouHuBuyResult;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.ImageViewUtil;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.dialog.MessageDialog;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.follow.FollowTipView;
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
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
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
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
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
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.viewpager.VerticalViewPager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    /**
     * Fixed page count returned by CoverPagerAdapter: index 0 and 2 show neighbouring rooms'
     * covers, and index 1 holds the live room layout.
     */
    private static final int PAGE_COUNT = 3;
    private static final int DEFAULT_COLUMNS = 3;
    private static final String rtmpTag = "RTMP_TAG";
    private TextView centerTextView;
    private PushParamCache pushParamCache;
    /**
     * Points of the current gesture in order. recordTouch appends one on every DOWN, MOVE and UP,
     * and resetTouchState empties the list. Direction detection and the settle steps compare its
     * first and last entries, so at least two points are needed before anything moves.
     */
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
    /**
     * Set by calcPkLayout from the display width. handleRoomAreaTap splits it into thirds, and
     * startRtc sizes and shifts the side-by-side remote views with it.
     */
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
    /**
     * Zero until adjustGlViewSize picks 1.125 or 1.5 from the screen shape. Half of it is the
     * width-to-height ratio of the push resolution in initStreamer, and layoutPkViews divides the
     * screen width by the whole value to get the PK area height.
     */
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
    /**
     * Cached thread pool for the cover, blur and message background tasks, created lazily by
     * getExecutor. onDestroy shuts it down and nulls it, so any later submit builds a new pool.
     */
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
    /**
     * Maps a user id to the avatar URL used for fly messages. getAvatarUrl fills it, so each user
     * keeps the timestamp of the first URL built for them.
     */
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
    /**
     * True from onPkStart, for a PK that involves this room, until onPkEnd or onPkOver. Together
     * with adShowing it marks the PK phases in which the value bar, the tap areas and the PK
     * layout apply.
     */
    private boolean isPkStarted;
    private ZhuChiChangeData zhuChiChangeData;
    private TextView pointView;
    private View bottomView;
    Bitmap backgroundBitmap;
    private long pkStartTime;//对战开始时间戳
    private TeamPkOverData teamPkOverData;
    private ZhuChiInfo zhuChiInfo;
    private TextView shouHuNumText;
    private ImageView pkIconView;
    private String pkChannel;
    private String zhuChiId;
    private TextView gameBeginText;
    private ImageView giftTabIconView;
    /**
     * Agora channel the streamer is in or joining. startRtc sets it, and switchAnchor compares
     * against it so that a second switch to the same channel does nothing.
     */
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
    RoomGiftRL giftView;
    private WanListView wanListView;
    private PkEndData pkEndData;
    private MarryMvpData marryMvpData;
    private AlwaysMarqueeTextView marqueeText;
    private SurfaceView surfaceView;
    private PKEndInfo pkEndInfo;
    private EditParentView editParentView;
    private ImageView gameIconView;
    private SurfaceView remoteSurfaceView;
    /**
     * Set by onPkEnd, and by onPkOver when a PK was still running; cleared by onPkStart and
     * hideTransientViews. It marks the phase after a PK result, while the value bar and the mute
     * views still show.
     */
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
    private LikeyyActionDialog likeDialog;
    private FirstDialog firstDialog;
    private MarryLoverValueData marryLoverValueData;
    AlwaysMarqueeTextView bottomScrollView;
    private DayTaskFloatView dayTaskFloatView;
    private RoomManageDialog manageDialog;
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
    Bitmap coverBitmap;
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
    private View bottomBar;
    Bitmap pkRightBitmap;
    /**
     * Maps a seat position to the user in that seat. Each onMicStatus fills it with positions
     * mapped by whichever seat view is showing; entries are overwritten and never removed.
     */
    private HashMap<Integer, MicStatusInfo.User> micStatusMap;
    private WanRefuseStatus wanRefuseStatus;
    private FaHongBaoRL faHongBaoRL;
    private boolean coverLoaded = false;
    private ArrayList<MicStatusInfo.User> micStatusList;
    FloatAdvFL floatAdvView;
    private WebDialog webDialog;
    private LiveInfoDialog liveInfoDialog;
    private NotifyMicUserData notifyMicUserData;
    private LinearLayout bottomLayoutRight;
    private User anchorUser;
    /**
     * Maps a seat position to a status code string. onMicStatus copies the server list into it,
     * onMicOpen and onMicClose write "1" and "-1", onUserMicFlag writes "4" and "-4", and
     * onUserStatusFlag writes "2" and "-2". The seat views read these codes.
     */
    private HashMap<Integer, String> micStatuses;
    private ConfirmDialog tipDialog;
    private LinearLayout bottomBar2;
    private UserInfoLoader userInfoRequester;
    private ArrayList<String> micUserIds;
    private SysInfoData sysInfoData;
    private TextView bottomTextView;
    AgoraHelper agoraHelper;//声网连麦相关类
    TipCache tipCache;
    private ArrayList<MicStatusInfo.User> teamMicUsers;
    private PayBeginTipShowData payBeginData;
    private TextView bottomTextView2;
    private BeautyHelper beautyHelper;
    private TeamPkMicStatusData teamPkMicStatusData;
    private PayModeTipDialog payModeTipDialog;
    private boolean hasInit = false;
    /**
     * Counts room-entry signals from handleRoomEnter and onVisibleChanged. initRoomService runs
     * only once the count passes 1, so when the service is already started the first signal only
     * counts.
     */
    private int currentPage = 0;
    private boolean isPaused = false;
    private boolean stopServiceOnFinish = true;
    private boolean isStreaming = false;
    private boolean isMicOn = false;
    /**
     * Push retries made by handleStreamError since the last resetAfterDisconnect. Once it reaches
     * 3, further stream errors are ignored.
     */
    private int retryCount = 0;
    private boolean firstResume = true;
    /**
     * Counts onVisibleChanged calls and, while the service has started, onRoomResume calls.
     * resumeRoom runs only from the second count on.
     */
    private int resumeCount = 0;
    boolean isLianMai = false;
    boolean isPking = false;
    private boolean firstShow = true;
    boolean showGift = true;
    boolean showMsg = true;
    boolean isAudioMode = false;
    private boolean isAnchorLeave = false;
    private boolean isVideoPaused = false;
    long animDuration = 150L;
    private boolean isPkMode = false;
    private boolean isMarryMode = false;
    private boolean isTeamPkMode = false;
    private boolean isWanMode = false;
    private boolean isHbqShowing = false;
    private boolean isKeyboardShown = false;
    boolean isTouchMoved = false;
    boolean isTouchDown = false;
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
     * One shared instance, posted by onSkkInfo for every like; onShowHeart adds one heart for each
     * delivery.
     */
    private DianZanData dianZanData = new DianZanData();
    boolean payTipShown = false;
    private boolean hbqShowing = false;
    private boolean zhuChiChanged = false;
    private boolean videoCoverChanged = false;
    private boolean wanRefused = false;
    boolean userCardShown = false;

    /**
     * Has the View-argument signature that Android uses for layout onClick handlers. It opens the
     * anchor's user card by user id with no user number, just as the anchorRL case in onClick
     * does.
     */
    public void clickAnchorAvatar(View view) {
        showHint(roomInfo.userid, null);
    }

    /**
     * Stops RoomService only when it is running and stopServiceOnFinish is true; with the flag
     * false, the service outlives the activity. The stop uses an explicit intent, and the normal
     * finish always follows.
     */
    @Override
    public void finish() {
        // Stop the room service on leaving, if it is running
        if (RoomService.isRunning() && stopServiceOnFinish) {
            Intent intent = new Intent(this, RoomService.class);
            stopService(intent);
        }
        super.finish();
    }

    /**
     * Copies the posted leave flag into isAnchorLeave and into roomClosed, which
     * updateRoomCloseView reads, so the copy must come first. While the room is closed the player
     * stops and the anchor's avatar shows. When it reopens, the pull stream restarts if videoOpen
     * is set. onAnchorLeave posts this event with isLeave true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorLeaveStatus(AnchorLeaveData data) {
        isAnchorLeave = data.isLeave;
        roomClosed = isAnchorLeave;
        updateRoomCloseView();
    }

    /**
     * isOn is true while the anchor's video runs, so both paused flags take its negation.
     * onVideoPause posts isOn false at once, and onVideoResume posts isOn true after 2 s.
     * updatePauseView only starts a cover load if coverBitmap is still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorPauseStatus(VideoPauseData data) {
        isVideoPaused = !data.isOn;
        videoPaused = isVideoPaused;
        updatePauseView();
    }

    /**
     * The event carries nothing used here; the picture comes from the audioBgBitmap field. The
     * cover image stays visible only while hasActivePanel reports no PK, link or mode panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioBitmapData(AudioBgBitmapData data) {
        if (coverImageView == null) {
            return;
        }

        coverImageView.setImageBitmap(audioBgBitmap);
        showCoverImage(!hasActivePanel());
    }
    /**
     * One of several aliases for the same KSYTextureView. bindViews assigns vv_live to playerView,
     * videoView, player, textureView and roomTextureView, so stopping or resizing through any of
     * them acts on the one player.
     */
    KSYTextureView playerView;
    private int anchorBottomCount;
    private int pageIndex;
    private String pullUrl;
    private String pkUserId;
    private String pkUserId2;
    private ArrayList<Boolean> chooserStatuses;
    private ImageView shoucangIconView;
    private UserCardView userCardView;
    boolean playerStarted;
    private ArrayList<MicStatusInfo.User> micStatusListB;
    /**
     * Set when the pager first reports page 1. Until then onPageSelected returns early, so
     * selections made while the pager settles on the middle page never switch rooms.
     */
    private boolean firstPageSeen = false;
    /**
     * True while the viewer is on the mic through the camera streamer. startRtc returns at once
     * when it is already true and sets it as its last step, and stopAgoraPreview clears it. The
     * volume keys, onDestroy, onStop and the disconnect button all test it.
     */
    boolean beautyEnabled = false;
    private boolean firstLoad = true;
    boolean autoPlay = true;
    /**
     * True when this user is the ZhuChi. onZhuChiInfo sets it when the ZhuChi's user id matches
     * the logged-in user, and onZhuChiXiaMai clears it. It selects the publishing branch of
     * startRtc and gates PK applies, pulling, and pausing or resuming the service.
     */
    boolean canReceiveApply = false;
    private boolean fansGroupOpen = false;
    // true while the gift and game panels are closed; a back press first closes an open panel
    boolean backConfirmed = true;
    private boolean micLinked = false;
    boolean isPk = false;
    boolean isPkReady = false;
    boolean isPkPunish = false;
    boolean marryActive = false;
    boolean isMarryReady = false;
    boolean isMarryLover = false;

    /**
     * Page 0 opens the room in room_top and page 2 the room in room_bottom, passing that room's
     * cover as THISCOVER. Page 1 leaves value null, so nothing happens. For example, a swipe to
     * page 2 with room_bottom "123" releases this room and starts WatchLiveActivity with
     * ROOMNUMBER "123" and ROOMQUICKSKIP true.
     */
    @Override
    public void onPageSelected(int position) {
        // the first switch to the middle page only marks the pager as ready
        if (!firstPageSeen) {
            if (position == 1) {
                firstPageSeen = true;
            }
            return;
        }
        Intent intent = null;
        String value = null;

        if (position == 0) {
            value = roomInfo.room_top;
            intent = new Intent();
            intent.putExtra("THISCOVER", roomInfo.room_top_upload_cover);
        } else if (position == 2) {
            value = roomInfo.room_bottom;
            intent = new Intent();
            intent.putExtra("THISCOVER", roomInfo.room_bottom_upload_cover);
        }
        // A neighbour with an empty room number is not opened. Before the next room starts,
        // releaseAll releases this room's viewer, stops and releases the player, and releases both
        // service handles.
        if (!StringUtil.isEmptyOrNull(value)) {
            releaseAll();
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("ROOMNUMBER", value);
            intent.putExtra("ROOMQUICKSKIP", true);
            WatchLiveActivity.start(this, intent);
            overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        }
    }

    /**
     * Only the two marquees stop here. The camera streamer, the beauty helper and the service
     * pause later, in onStop, through pauseAgoraAndService.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (marqueeText != null) {
            marqueeText.stopMarquee();
        }
        if (bottomScrollView != null) {
            bottomScrollView.stopMarquee();
        }
    }

    @Override
    public void onBackPressed() {
        // every open panel gets the chance to consume the back press first
        boolean canClose = true;
        if (shouHuListView != null) {
            if (!shouHuListView.canBack()) {
                canClose = false;
            }
        }
        if (adminUserView != null) {
            // The view's own call is written before && canClose, so it still runs, and may close
            // that view, after an earlier view has already consumed the press. Swapping the
            // operands would skip the remaining views by short-circuit.
            canClose = adminUserView.canBack() && canClose;
        }
        if (blackUserView != null) {
            canClose = blackUserView.canBack() && canClose;
        }
        if (userCardView != null) {
            canClose = userCardView.hideIfShown() && canClose;
        }
        if (guiZuListView != null) {
            canClose = guiZuListView.canBack() && canClose;
        }
        if (faHongBaoRL != null) {
            canClose = faHongBaoRL.canBack() && canClose;
        }
        if (lqAdvListView != null) {
            canClose = lqAdvListView.canBack() && canClose;
        }
        if (mixUserListView != null) {
            canClose = mixUserListView.canBack() && canClose;
        }
        if (wanListView != null) {
            canClose = wanListView.canBack() && canClose;
        }
        if (productListView != null) {
            canClose = productListView.canBack() && canClose;
        }
        if (giftView != null) {
            // ensureShown takes part like the canBack calls: a false result keeps the activity
            // open for this press.
            canClose = giftView.ensureShown() && canClose;
        }
        // backConfirmed is false while a gift or game panel is slid open. clearWebTouch runs
        // settlePanelsAfterSwipeUp with no gesture, which slides the open panel down and sets
        // backConfirmed back to true, so the next back press can close the room.
        if (!backConfirmed) {
            clearWebTouch();
            canClose = false;
        }
        if (canClose) {
            super.onBackPressed();
        }
    }

    /**
     * Marks the viewer as a guard and posts the shared RoomUIInfoChangeData. onRoomUIChange then
     * runs updateFavVisibility, which hides the guard button when the anchor is already followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyShouHuResult(ShouHuBuyResult result) {
        roomInfo.isGuard = true;
        getRoomUIInfoChangeData().post();
    }

    /**
     * Only the combined user list view has a fans-group tab; without it the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToShowFGList(ShowFGListEvent event) {
        if (mixUserListView != null) {
            mixUserListView.showFansGroupList(roomNumber);
        }
    }

    /**
     * Runs the base handler first, then dispatches on the view id. Several ids open lists or
     * pages, and the close icon finishes the activity.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.anchorRL:
                showHint(roomInfo.userid, null);
                break;
            case R.id.iv_choujiang:
                showChoujiangGame();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_fansgroup:
                openJoinFgActivity();
                break;
            case R.id.iv_pk_cf_help:
                showWebDialog();
                break;
            case R.id.iv_pk_yuyanjia:
                refreshBottomWebGame();
                break;
            case R.id.iv_ys_mall:
                showProductList();
                break;
            case R.id.lianmaiIconView:
                showSecondDialog();
                break;
            case R.id.pkMuteView:
                showHint(null, pkUserId);
                break;
            case R.id.pkMuteView2:
                showHint(null, pkUserId2);
                break;
            case R.id.pointLL:
                openRoomRank();
                break;
            case R.id.renqiLL:
                // When the layout has the combined mixUserListView, it shows its popularity tab.
                // Otherwise the separate GuiZu list opens instead, so both layouts answer the same
                // tap.
                if (mixUserListView != null) {
                    mixUserListView.showRenQiList(roomNumber);
                    break;
                }
                if (guiZuListView != null) {
                    guiZuListView.showList(roomNumber);
                }
                break;
            case R.id.shouhuIconView:
                refreshShouHuList();
                break;
            case R.id.shouhuLL:
                if (mixUserListView != null) {
                    mixUserListView.showShouHuList(roomNumber);
                    break;
                }
                refreshShouHuList();
                break;
            case R.id.tv_anchor_follow_status:
                // A followed room only clears the local isfav flag through markUnfollowed and
                // tells no service. An unfollowed room goes through onFavChanged, which tells both
                // service handles and sets isfav to "1".
                if (roomInfo.isFav()) {
                    markUnfollowed();
                    break;
                }
                RoomInfo info = roomInfo;
                onFavChanged(info.nickname, roomNumber, info.userid);
                break;
            case R.id.tv_anchor_shouhu:
                openKaiShouHuActivity();
                break;
            case R.id.tv_duankai:
                // The disconnect button works only while the viewer is on the mic. Each call goes
                // to the RoomService singleton and to the inherited roomService field, each
                // checked separately, so whichever handle exists receives it; the same double call
                // appears throughout this class.
                if (beautyEnabled) {
                    if (RoomService.hasInstance()) {
                        RoomService.getInstance().disconnect();
                    }
                    if (roomService != null) {
                        roomService.disconnect();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tears the room down in dependency order: the streamer preview is stopped before destroyAgora
     * destroys the helper, the player is stopped before it is released, and super.onDestroy runs
     * last.
     */
    @Override
    protected void onDestroy() {
        if (editDialog != null) {
            editDialog.release();
        }
        unregisterSettingsObserver();
        // The beauty settings are saved before onDestory is called on the helper, while it still
        // holds them.
        if (beautyHelper != null) {
            beautyHelper.saveRoomBeautyConfig(this);
        }
        if (beautyHelper != null) {
            beautyHelper.onDestory();
        }
        // Leaves the seat on the server only when the viewer was on the mic in this session
        // (micLinked); otherwise no disconnect message is sent.
        if (beautyEnabled && micLinked) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().disconnect();
            }
            if (roomService != null) {
                roomService.disconnect();
            }
        }
        stopAgoraPreview();
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }
        // shutdown stops new submissions, and shutdownNow drops queued tasks and interrupts
        // running ones. Nulling the field lets getExecutor build a fresh pool if anything still
        // submits.
        if (executorService != null) {
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }
        releaseViews();
        // Recycles the held bitmaps after releaseViews has released the views.
        recycleBitmaps();
        destroyAgora();
        super.onDestroy();
    }

    /**
     * Posted by onMicStatus after it rebuilds micStatusMap and micStatuses. The gift panel gets
     * the seated users as receivers, and whichever seat view matches the current mode flags gets
     * the maps. The bottom bar shows the number of waiting users, or 0 when that list is null or
     * empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(NotifyMicUserData data) {
        giftView.setRoomReceivers(roomInfo, micStatusList);
        if (isPkReady || isPk || isPkPunish) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setMicUsers(micStatusMap, micStatuses);
                lianMaiPkView.setMicStatuses(micStatuses);
            }
        }

        if (marryActive || isMarryReady || isMarryLover) {
            if (marryLoveView != null) {
                marryLoveView.setMicUsers(micStatusMap, micStatuses);
                marryLoveView.setMicStatuses(micStatuses);
            }
        }

        if (ListUtil.isEmptyOrNull(micStatusListB)) {
            bottomIconView.setWaitCountSimple(0);
        } else {
            bottomIconView.setWaitCountSimple(micStatusListB.size());
        }
        if (isAudioUserShown()) {
            audioUserView.setMicUsers(micStatusMap, micStatuses);
            audioUserView.setMicStatuses(micStatuses);
            if (micWaitUserView != null) {
                micWaitUserView.setUsers(micStatusListB);
            }
        }
    }

    /**
     * The reward dialog is created once and reused. Its gift id, image and price come from the
     * GameWinInfo that onGameWinInfo placed in the posted data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedDaShang(DaShangData data) {
        if (daShangDialog == null) {
            daShangDialog = new RewardTipDialog(this);
            daShangDialog.setListener(new DaShangDialogListener(this));
        }
        GameWinInfo info = data.info;
        daShangDialog.setData(info.getGiftid(), info.getGiftimg(), info.getGiftprice());
        daShangDialog.show();
    }

    /**
     * Streamer error callback. Each code's meaning here is only the name logged next to it.
     * Camera, audio recorder and encoder failures go to handleDeviceError, which takes the viewer
     * off the mic. Connection, publish and DNS failures, A/V sync errors and any unlisted code go
     * to handleStreamError, which retries the push.
     */
    @Override
    public void onError(int what, int msg1, int msg2) {
        switch (what) {
            case -1004: {
                Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                handleDeviceError();
                break;
            }
            case -1003: {
                Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                handleDeviceError();
                break;
            }
            case -2007: {
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                handleDeviceError();
                break;
            }
            case -2006: {
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                handleDeviceError();
                break;
            }
            case -2005: {
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                handleDeviceError();
                break;
            }
            case -2004: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                handleStreamError();
                break;
            }
            case -2003: {
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                handleDeviceError();
                break;
            }
            case -2002: {
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                handleDeviceError();
                break;
            }
            case -2001: {
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                handleDeviceError();
                break;
            }
            case -1011: {
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                handleDeviceError();
                break;
            }
            case -1010: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                handleStreamError();
                break;
            }
            case -1009: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                handleStreamError();
                break;
            }
            case -1008: {
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                handleDeviceError();
                break;
            }
            case -1007: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                handleStreamError();
                break;
            }
            case -1006: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_FAILED");
                handleStreamError();
                break;
            }
            default:
                Log.d("RTMP_TAG", "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                handleStreamError();
                break;
        }
    }

    /**
     * Streamer info callback; it only logs. For the two bandwidth cases msg1 is divided by 1000
     * with integer division, so msg1 800000 logs "800kbps" and 1500 logs "1".
     */
    @Override
    public void onInfo(int what, int msg1, int msg2) {
        switch (what) {
            case 0:
                Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                break;
            case 1:
                Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_FILE_SUCCESS");
                break;
            case 1000:
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_INIT_DONE");
                break;
            case 3001:
                Log.d("RTMP_TAG", "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                break;
            case 3002:
                Log.d("RTMP_TAG", "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 3003:
                Log.d("RTMP_TAG", "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            default:
                Log.d("RTMP_TAG", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                break;
        }
    }

    /**
     * While the viewer is on the mic with a helper, the volume keys change the music stream
     * volume, show the system volume UI, play the feedback sound and consume the key. In every
     * other case the default key handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (agoraHelper != null && beautyEnabled) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (agoraHelper != null && beautyEnabled) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onZhuChiPush stores the push address in pullUrl before posting this event. Only the ZhuChi
     * acts on it: the pull player stops, the cover fades unless it is locked, and the streamer
     * pushes to that address if a helper exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomPushAdded(ZhuChiPushData data) {
        if (canReceiveApply) {
            stopPlayer();
            this.fadeOutImage();
            this.startPushStream(pullUrl);
        }
    }

    /**
     * showCoverBitmaps redraws the blurred backgrounds from the bitmaps already held, or starts
     * UpdateTask when the base blur bitmap is missing or recycled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        showCoverBitmaps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryReadyed(MarryReadyData data) {
        refreshMarryState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryStarted(MarryStartData data) {
        refreshMarryState();
    }

    /**
     * The statuses come from the chooserStatuses field that onMarryChooserStatus stored before
     * posting; the event itself carries nothing read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoversStatusChange(MarryChooserStatusData data) {
        if (marryLoveView != null) {
            marryLoveView.setChooserStatuses(chooserStatuses);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverResulted(MarryLoverResultData data) {
        refreshMarryState();
    }

    /**
     * Reads the value info that onMarryLoverValue stored before posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverValueChanged(MarryLoverValueData data) {
        if (marryLoveView != null) {
            marryLoveView.setTeamValue(marryLoverValueInfo);
        }
    }

    /**
     * Reads the MVP list from marryMvpInfo, stored by onMarryMvp just before the post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryMvpChange(MarryMvpData data) {
        if (marryLoveView != null) {
            marryLoveView.setMvps(marryMvpInfo.mvps);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryEnded(MarryEndData data) {
        refreshMarryState();
    }

    /**
     * onRoomReady posts this event, and onByeInfo calls onRoomReady when the ZhuChi leaves during
     * a marry scene; both paths end in resetMarryView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryOvered(MarryOverData data) {
        resetMarryView();
    }

    private ArrayList<SpeakUser> speakUserList;
    private TextView pkTipText;
    boolean isThreePk = false;
    private AlwaysMarqueeTextView.AnimListener marqueeTextHolder;

    private RelativeLayout bottomRelativeLayout;
    NormalFlyMsgView flyMsgView;
    boolean chatPanelOpen = false;
    boolean teamPkLinked = false;
    boolean marrySecondActive = false;
    boolean marryThirdActive = false;
    boolean marryFourthActive = false;

    private TeamPKUserDieInfo teamPkUserDieInfo;
    private TeamPKUserDangerInfo teamPkUserDangerInfo;

    private SimpleTipDialog commonDialog;
    private TimeAddApplyDialog likeyyHelper;
    private PkApplyDialog pkApplyDialog;
    private LianMaiApplyDialog extraHelper;
    private PayModeTipDialog payModeDialog;
    /**
     * Edge flag for the local speaking state, shared by all three seat views in onSpeakuserChange.
     * A start or stop notice goes out only when it flips, not on every volume report.
     * resetAfterDisconnect clears it.
     */
    private boolean isSelfSpeaking = false;
    private WanRefuseTipDialog wanRefuseDialog;

    /**
     * onPkEnd has already cleared isPkStarted, so the two-argument showPkResult takes its ended
     * branch and marks pkWinner's side as the winner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData data) {
        showPkResult(pkWinner, isThreePk);
    }

    /**
     * Hides the PK value bar and related icons, then clears the room's game and bottom web URLs so
     * the web layer drops the PK page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData data) {
        hideTransientViews();
        clearGameUrls();
    }

    /**
     * isPkStarted is true after onPkStart, so showPkResult takes its running branch, where the
     * null action is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        showPkResult(null, isThreePk);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        // Only a countdown flagged as the end time hides the PK views; other ticks are ignored.
        if (data.isEndTime) {
            hideTransientViews();
        }
    }

    /**
     * In a three-way PK the current room's bar and top users always come first, followed by the
     * other two rooms. For example, when this room is pkStartInfo.to the order is to, from, three.
     * If the room matches none of the three, nothing is set. A two-way PK keeps the from, to order
     * with a "0" third value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData data) {
        pkValueView.setIs3pk(isThreePk);
        if (isThreePk) {
            // the current room's values go first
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

    /**
     * This runs on the main thread, as status 1 adds a chat line. Status 0 shares the red pack through
     * roomHelper. Status 1 handles it as received. Any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPackShared(RedPackShareResult result) {
        // Both cases read the hbqInfo field that onHbqInfo keeps for the pack this user grabbed.
        switch (result.status) {
            case 0:
                roomHelper.notifyRedPackShared(hbqInfo.sid);
                break;
            case 1:
                onHbqReceived(hbqInfo);
                break;
        }
    }

    /**
     * The banner height is the larger of the message list's top and the gift panel's height. For
     * example, a message top of 600 and a gift panel of 700 give 700. initViews applies the same
     * rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGiftInitOkEvent(RoomGiftInitOkEvent event) {
        showingGiftView.setGiftHeight(roomMsgView.getMsgTop() > giftView.getViewHeight() ? roomMsgView.getMsgTop() : giftView.getViewHeight());
    }

    /**
     * One shared RoomUIInfoChangeData carries counts set by many callbacks, and each post redraws
     * them all. An empty view count shows "0", and an empty room point leaves the old text in
     * place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData data) {
        if (StringUtil.isEmptyOrNull(data.viewnum)) {
            bottomTextView.setText("0");
        } else {
            bottomTextView.setText(formatViewNum(data.viewnum));
        }
        if (shouHuNumText != null) {
            shouHuNumText.setText(data.shouhunum);
        }
        if (mixUserListView != null) {
            mixUserListView.setShouHuNum(data.shouhunum);
            mixUserListView.setUserNum(data.viewnum);
            mixUserListView.setGuiZuNum(data.guizunum);
        }
        if (guiZuIconView != null) {
            guiZuIconView.setCount(data.guizunum);
        }
        if (guiZuListView != null) {
            guiZuListView.updateNum(data.viewnum, data.guizunum);
        }
        if (!StringUtil.isEmptyOrNull(data.roompoint)) {
            pointView.setText(data.roompoint);
        }
        if (!ListUtil.isEmptyOrNull(data.roomadvs)) {
            floatAdvView.setAdvs(data.roomadvs);
            // The ad list is consumed once and nulled, so later posts of the same shared object,
            // made for other counts, do not reset the floating ads.
            data.roomadvs = null;
        }
        updateFavVisibility();
        refreshAvatar();
    }

    /**
     * Maps the lover's mic number to the marry view's seat index before highlighting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfLover(MarrySelfLoveData data) {
        if (marryLoveView != null) {
            marryLoveView.showSelfLove(marryLoveView.findMicIndex(marryLoverInfo.mic_no));
        }
    }

    /**
     * showFlyMessage posts this event when the fly message enables text scrolling. One listener is
     * created and reused, and the banner scrolls the text once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGift(SendGiftEvent event) {
        if (bottomScrollView != null) {
            if (marqueeTextHolder == null) {
                marqueeTextHolder = new ViewerMarqueeListener(this);
            }
            bottomScrollView.setAnimListener(marqueeTextHolder);
            bottomScrollView.startMarquee(event.txt, 1);
            bottomScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every ShangMai refreshes the layouts. Only the viewer's own ShangMai turns off the second
     * dialog, stops the pull player and calls startRtc with the room number, which starts the
     * camera preview and joins the room channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData data) {
        refreshViews();
        if (data.isSelf) {
            if (secondDialog != null) {
                secondDialog.setActive(false);
            }
            stopPlayer();
            startRtc(roomNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData data) {
        // Lists loaded for another room are ignored. For this room the guard count is replaced by
        // the list size and redrawn through the shared UI data.
        if (data.roomnumber.equals(roomNumber)) {
            getRoomUIInfoChangeData().shouhunum = data.listNum();
            getRoomUIInfoChangeData().post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHeart(DianZanData data) {
        periscopeLayout.addHeart();
    }

    /**
     * The dialog and its listener are created on the first request and reused afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLianMaiApply(LianMaiApplyData data) {
        if (extraHelper == null) {
            extraHelper = new LianMaiApplyDialog(this);
            extraHelper.setListener(new ViewerLianMaiApplyListener(this));
        }
        extraHelper.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeEnd(PayEndTipShowData data) {
        // The end tip text is set once, when the dialog is first created.
        if (commonDialog == null) {
            commonDialog = new SimpleTipDialog(this);
            commonDialog.setTipText(getResources().getString(com.bratetix.commonapp.R.string.payroom_end_tip));
        }
        commonDialog.show();
    }

    /**
     * The dialog and listener are built once, with the first data object. onBeginPayInfo reuses
     * that same payBeginData instance, so the listener keeps seeing current values. Mode "2" uses
     * the second tip text and also locks the paid cover over the video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeTipBegin(PayBeginTipShowData data) {
        if (payModeDialog == null) {
            payModeDialog = new PayModeTipDialog(this);
            payModeDialog.setListener(new ViewerPayTipListener(this, data));
        }
        if ("2".equals(data.mode)) {
            payModeDialog.setTipText(String.format(getResources().getString(com.bratetix.commonapp.R.string.payroom_begin_tip_2), payBeginData.price, TxtCache.getCache(getApplication()).balance_name));
            showShoufeiCover();
        } else {
            payModeDialog.setTipText(String.format(getResources().getString(com.bratetix.commonapp.R.string.payroom_begin_tip), payBeginData.price, TxtCache.getCache(getApplication()).balance_name));
        }
        payModeDialog.show();
    }

    /**
     * onPkApply posts this event only for the ZhuChi and only while no panel is active. The dialog
     * is created once, and each request replaces its apply info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPkApply(PKFromZhuBoData data) {
        if (pkApplyDialog == null) {
            pkApplyDialog = new PkApplyDialog(this);
            pkApplyDialog.setListener(new ViewerPkApplyListener(this));
        }
        pkApplyDialog.setApplyInfo(data.info);
        pkApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWanRefuseTip(WanRefuseStatus status) {
        if (wanRefuseDialog == null) {
            wanRefuseDialog = new WanRefuseTipDialog(this);
        }
        wanRefuseDialog.setInfo(status.info);
        wanRefuseDialog.show();
    }

    /**
     * Receives speaking volumes from the Agora listener. Each of the three blocks applies only
     * when its scene is active and the local user is seated in its view.
     */
    @Override
    public void onSpeakuserChange(ArrayList<SpeakUser> list) {
        speakUserList = list;
        // uid "0" is the local user; report when it starts or stops speaking
        if (chatPanelOpen || teamPkStarted || teamPkLinked) {
            if (lianMaiPkView != null && lianMaiPkView.isSelfOnMic()) {
                if (!ListUtil.isEmptyOrNull(speakUserList)) {
                    for (SpeakUser su : speakUserList) {
                        if ("0".equals(su.uid)) {
                            if (su.volume > 0) {
                                if (!isSelfSpeaking) {
                                    roomService.notifySpeakStart(userCache.usernumber,lianMaiPkView.getSelfIndex());
                                }
                                isSelfSpeaking = true;
                            } else {
                                if (isSelfSpeaking) {
                                    roomService.notifySpeakStop(userCache.usernumber,lianMaiPkView.getSelfIndex());
                                }
                                isSelfSpeaking = false;
                            }
                        }
                    }
                }
            }
        }

        // If the PK block above has already flipped isSelfSpeaking for this report, this block and
        // the audio block see the new value and send no second notice.
        if (marryActive || marrySecondActive || marryThirdActive || marryFourthActive) {
            if (marryLoveView != null && marryLoveView.isSelfOnMic()) {
                if (!ListUtil.isEmptyOrNull(speakUserList)) {
                    for (SpeakUser su : speakUserList) {
                        if ("0".equals(su.uid)) {
                            if (su.volume > 0) {
                                if (!isSelfSpeaking) {
                                    roomService.notifySpeakStart(userCache.usernumber,marryLoveView.getSelfIndex());
                                }
                                isSelfSpeaking = true;
                            } else {
                                if (isSelfSpeaking) {
                                    roomService.notifySpeakStop(userCache.usernumber,marryLoveView.getSelfIndex());
                                }
                                isSelfSpeaking = false;
                            }
                        }
                    }
                }
            }
        }
        if (isAudioUserShown() && audioUserView.isSelfOnMic()) {
            if (!ListUtil.isEmptyOrNull(speakUserList)) {
                for (SpeakUser su : speakUserList) {
                    if ("0".equals(su.uid)) {
                        if (su.volume > 0) {
                            if (!isSelfSpeaking) {
                                roomService.notifySpeakStart(userCache.usernumber,audioUserView.getSelfIndex());
                            }
                            isSelfSpeaking = true;
                        } else {
                            if (isSelfSpeaking) {
                                roomService.notifySpeakStop(userCache.usernumber,audioUserView.getSelfIndex());
                            }
                            isSelfSpeaking = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the player to foreground mode; onStop switches it to background mode.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (textureView != null) {
            textureView.runInForeground();
        }
    }

    /**
     * The beauty helper pauses only while the viewer is on the mic. pauseAgoraAndService stops the
     * camera preview, and also pauses the service when this user is the ZhuChi.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (beautyHelper != null && beautyEnabled) {
            beautyHelper.onPause();
        }
        pauseAgoraAndService();
        if (luxGiftView != null) {
            luxGiftView.pause();
        }
        if (textureView != null) {
            textureView.runInBackground(true);
        }
    }

    /**
     * Shows the tip that onSysInfo put in the shared SysInfoData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData data) {
        showMessageDialog(data.tip);
    }

    /**
     * Reads teamPkEndInfo, stored by onTeamPkEnd. A positive time redraws the PK views before the
     * end info is set. In pk_type 1 with a winner other than -1, the wheel page loads for the
     * start info's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKEnd(TeamPkEndData data) {
        if (lianMaiPkView != null) {
            if (teamPkEndInfo.time > 0) {
                refreshPkViews();
            }
            lianMaiPkView.setEndInfo(teamPkEndInfo);
            lianMaiPkView.setEndTime(teamPkEndInfo.time);
            if (teamPkEndInfo.pk_type == 1 && teamPkEndInfo.winner != -1 && pkZhuanPanView != null) {
                pkZhuanPanView.loadZhuanPan(this, teamPkStartInfo.id);
            }
            // Only the ZhuChi plays results. In pk_type 1 the animation plays for the winning
            // side's own room: winner 0 matches left_roomnumber and winner 1 matches
            // right_roomnumber. Winner -1 plays it in every room. Any other pk_type opens the
            // LikeYy dialog instead.
            if (canReceiveApply) {
                if (teamPkEndInfo.pk_type == 1) {
                    lianMaiPkView.showEndState();
                    if (teamPkEndInfo.winner != -1) {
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
                    showLikeyyDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData data) {
        teamPkStarted = false;
        // Java evaluates a chained assignment right to left, so every flag in the chain takes
        // teamPkStarted's value, false here. This class uses the same idiom to keep its aliased
        // phase flags in step.
        isTeamPkStarted = inTeamPk = pkStarted = isPk = inPk = isTeamPkEnded = teamPkEnded = pkEnded = isPkPunish = teamPkStarted;
        teamPkLinked = false;
        resetLianMaiView();
        // A viewer who is not the ZhuChi reports the end of the link through both service handles;
        // the ZhuChi does not send it.
        if (!canReceiveApply) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().notifyLianMaiOver(userCache.usernumber);
            }
            if (roomService != null) {
                roomService.notifyLianMaiOver(userCache.usernumber);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKSkillChange(TeamPkSkillData data) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setSkillInfo(teamPkSkillInfo);
        }
    }

    /**
     * Both the viewer's own team info and the team count info are applied from their fields,
     * whichever callback posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTeamChange(TeamPkTeamData data) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setTeamInfo(teamPkTeamMineInfo);
            lianMaiPkView.setTeamInfo(teamPkTeamNumInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeApply(TimeAddApplyData data) {
        if (likeyyHelper == null) {
            likeyyHelper = new TimeAddApplyDialog(this);
            likeyyHelper.setListener(new ViewerTimeAddListener(this));
        }
        likeyyHelper.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeChange(TeamPkTimeAddData data) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setPkTime(teamPkTimeChangeInfo.newtime);
        }
    }

    /**
     * Converts the server position to the view's user index before marking that user as out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKUserDie(TeamPkDieData data) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setUserDie(lianMaiPkView.getUserIndex(teamPkUserDieInfo.pos));
        }
    }

    /**
     * Status 0 marks the user at that position as in danger, status 3 clears every danger mark,
     * and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkDangerChange(TeamPkDangerData data) {
        if (lianMaiPkView != null) {
            if (teamPkUserDangerInfo.status == 0) {
                lianMaiPkView.setUserDanger(lianMaiPkView.getUserIndex(teamPkUserDangerInfo.pos));
            } else if (teamPkUserDangerInfo.status == 3) {
                lianMaiPkView.clearDanger();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLevelChange(TeamPkLevelData data) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setLevelInfo(teamPkLevelInfo);
        }
    }

    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    private RelativeLayout anchorInfoLayout;
    private TextView anchorShouHuView;
    private int topBarHeight;
    private int bottomBarHeight;
    private TeamPKUserLiveInfo teamPkUserLiveInfo;
    private int pkExtraHeight;
    ImageView coverImage;
    private ImageView leftImage;
    private ImageView coverImageView2;
    private LinearLayout bottomLayout2;
    private View touchView;
    private ImageView avatarRbImage;
    private ImageView liveWaitImage;
    private boolean streaming = false;
    private boolean fullScreenMode = false;
    private int stateIndex = 0;
    boolean onMic = false;
    boolean chatEnabled = true;
    boolean inLinkMic = false;
    private boolean draggingTopDown = false;
    private boolean draggingBottomUp = false;
    private boolean draggingOpenPanels = false;
    private boolean draggingPanels = false;
    boolean pkStarted = false;
    boolean pkReady = false;
    boolean pkEnded = false;
    boolean marryStarted = false;
    boolean marryShowing = false;
    boolean marryFinished = false;
    boolean coverShowing = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLive(TeamPkLiveData data) {
        LianMaiPkView view = lianMaiPkView;
        if (view != null) {
            view.setUserLive(view.getUserIndex(teamPkUserLiveInfo.pos));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkReadyed(TeamPKReadyData data) {
        refreshPkViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkStarted(TeamPKStartData data) {
        refreshPkViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkValueChange(TeamPkValueData data) {
        LianMaiPkView view = lianMaiPkView;
        if (view != null) {
            view.setValueInfo(teamPkValueInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        RoomBottomIconView iconView = bottomIconView;
        if (iconView != null) {
            iconView.setUnreadCount(data.unread);
        }
    }

    /**
     * Handles only touchView, and always returns true so that the whole gesture comes here. While
     * anchor is null every event is swallowed. Moves drag by the offset from the first point, and
     * release settles or counts as a tap. Each settle method receives the time between the first
     * and last point, in milliseconds, as its second argument.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == com.bratetix.commonapp.R.id.touchView) {
            if (anchor == null) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideRoomEdit();
                    recordTouch(event);// 记录点击坐标
                    break;
                case MotionEvent.ACTION_MOVE:
                    recordTouch(event);
                    // The direction is fixed on the first move that exceeds 10 px and holds until
                    // resetTouchState, so a gesture cannot switch between horizontal and vertical
                    // dragging.
                    detectSwipeDirection();
                    if (touchList.size() >= 2) {
                        Touch first = touchList.get(0);
                        Touch last = touchList.get(touchList.size() - 1);
                        float moveX = last.x - first.x;
                        float moveY = last.y - first.y;
                        if (draggingPanels) {
                            dragPanels(moveX);
                        } else if (draggingOpenPanels) {
                            dragOpenPanels(moveX);
                        } else if (draggingTopDown) {
                            translateTopPanelsDown(moveY);
                        } else if (draggingBottomUp) {
                            translateBottomPanelsUp(moveY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recordTouch(event);
                    if (touchList.size() >= 2) {
                        Touch first = touchList.get(0);
                        Touch last = touchList.get(touchList.size() - 1);
                        if (draggingPanels) {
                            settlePanelsAfterSwipeRight(last.x - first.x, last.time - first.time, touchList);
                        } else if (draggingOpenPanels) {
                            settlePanelsAfterSwipeLeft(last.x - first.x, last.time - first.time, touchList);
                        } else if (draggingTopDown) {
                            settlePanelsAfterSwipeUp(last.y - first.y, last.time - first.time, touchList);
                        } else if (draggingBottomUp) {
                            settleBottomBars(last.y - first.y, last.time - first.time, touchList);
                        }
                        //如果UP的时候，移动的值很小，就认为点了一下
                        float dX = last.x - first.x;
                        float dY = last.y - first.y;
                        if (Math.abs(dX) < 10.0F && Math.abs(dY) < 10.0F) {
                            // A tap first collapses any open bottom panel, then reports the tap to
                            // the service for the anchor and room, and then checks the PK tap
                            // areas.
                            clearWebTouch();

                            if (RoomService.isRunning()) {
                                RoomService.getInstance().onViewerTap(anchor.userid, roomNumber);
                            }

                            RoomService service = roomService;
                            if (service != null) {
                                service.onViewerTap(anchor.userid, roomNumber);
                            }

                            handleRoomAreaTap(event);
                        }
                    }
                    // Clears the points and the decided direction, so the next DOWN starts a new
                    // gesture.
                    resetTouchState();
                    break;
            }
        }
        return true;
    }

    /**
     * Only the anchor's user info is kept; its arrival shows the anchor image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        if (data.userid.equals(anchor.userid)) {
            User user = data.user;
            if (user != null) {
                anchorUser = user;
                refreshAnchorUserImage();
            }
        }
    }

    /**
     * During the team PK phases with pk_type 1, each cover is matched to the left or right room
     * and the single cover is cleared. Other PK types keep only this room's cover and clear both
     * sides. The marry view separately takes this room's cover, so both views can update from one
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCoverChange(VideoCoverChangeData data) {
        if ((pkReady || pkStarted || pkEnded) && lianMaiPkView != null) {
            TeamPkStartInfo startInfo = teamPkStartInfo;
            if (startInfo != null && startInfo.pk_type == 1) {
                for (VideoCoverInfo.VideoCover cover : videoCoverInfo.covers) {
                    if (!StringUtil.isEmptyOrNull(cover.roomnumber)) {
                        if (teamPkStartInfo.left_roomnumber.equals(cover.roomnumber)) {
                            lianMaiPkView.setLeftCover(cover.coverpath);
                        }
                        if (teamPkStartInfo.right_roomnumber.equals(cover.roomnumber)) {
                            lianMaiPkView.setRightCover(cover.coverpath);
                        }
                    }
                }
                lianMaiPkView.setCover("");
                return;
            }
            for (VideoCoverInfo.VideoCover cover : videoCoverInfo.covers) {
                if (!StringUtil.isEmptyOrNull(cover.roomnumber) && roomNumber.equals(cover.roomnumber)) {
                    lianMaiPkView.setCover(cover.coverpath);
                }
            }
            lianMaiPkView.setLeftCover("");
            lianMaiPkView.setRightCover("");
        }
        if ((marryActive || marryStarted || marryShowing || marryFinished) && marryLoveView != null) {
            for (VideoCoverInfo.VideoCover cover : videoCoverInfo.covers) {
                if (!StringUtil.isEmptyOrNull(cover.roomnumber) && roomNumber.equals(cover.roomnumber)) {
                    marryLoveView.setCover(cover.coverpath);
                }
            }
        }
    }

    /**
     * onXiaMai posts this event only after a matching ShangMai. After the speaking and retry state
     * is reset, a viewer who was on the mic returns to the pull stream before the camera preview
     * stops; startDownloadVideo does nothing for the ZhuChi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData data) {
        resetAfterDisconnect();
        if (onMic) {
            startDownloadVideo();
            stopAgoraPreview();
        }
    }

    /**
     * When the ZhuChi leaves the mic, the seat clears, and if it was this user the push stops and
     * pulling resumes. Otherwise the new ZhuChi's avatar and nickname fill the host seat while the
     * audio view shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhuChiChanged(ZhuChiChangeData data) {
        if (data.isXiaMai) {
            AudioAUserView userView = audioUserView;
            if (userView != null) {
                userView.clearUser();
                if (data.isSelf) {
                    stopAgoraStream();
                    startDownloadVideo();
                }
            }
        } else if (isAudioUserShown()) {
            audioUserView.setUser(zhuChiInfo.userid, "");
            AudioAUserView userView = audioUserView;
            ZhuChiInfo info = zhuChiInfo;
            userView.showUser(info.avatar, info.nickname);
        }
    }

    // 主播用自己的头像时间，其他用户的地址按用户缓存
    private String getAvatarUrl(String userId) {
        String url;
        // The anchor's URL uses the anchor's own avatar update time. Any other user's URL is built
        // once with the current time and then cached, so repeated fly messages from one user reuse
        // one URL rather than a new timestamp each time.
        if (anchor.userid.equals(userId)) {
            url = AvatarUrlBuilder.build(userId, anchor.update_avatar_time);
        } else {
            if (avatarUrlCache == null) {
                avatarUrlCache = new HashMap<>();
            }
            url = avatarUrlCache.get(userId);
            if (StringUtil.isEmptyOrNull(url)) {
                url = AvatarUrlBuilder.build(userId, String.valueOf(DateUtil.getCurrentMS()));
            }
            avatarUrlCache.put(userId, url);
        }
        return url;
    }

    /**
     * Leaving the post-result phase resets the value bar and releases both mute views. The help
     * and yuyanjia icons hide in every case, then the video and message areas are laid out again
     * for the non-PK state.
     */
    private void hideTransientViews() {
        if (adShowing) {
            adShowing = false;
            pkValueView.reset();
            if (pkMuteView != null) {
                pkMuteView.release();
            }
            if (pkMuteView2 != null) {
                pkMuteView2.release();
            }
        }

        if (coverImageView2 != null) {
            coverImageView2.setVisibility(View.INVISIBLE);
        }
        if (rightIcon != null) {
            rightIcon.setVisibility(View.INVISIBLE);
        }

        updateVideoLayout();
        updateMsgArea();
    }

    final void loadGuiZuList() {
        GuiZuListView view = guiZuListView;
        if (view != null) {
            view.showList(roomNumber);
        }
    }

    /**
     * Does nothing without the PK view; otherwise PkViewUpdateRunnable runs on the UI thread with
     * the value.
     */
    final void postPkViewUpdate(String value) {
        if (lianMaiPkView != null) {
            runOnUi(new PkViewUpdateRunnable(this, value));
        }
    }

    /**
     * Shrinks both the main and the sub region to a 1% square at the top-left corner and sets
     * layout type 1.
     */
    private void resetAgoraStreamer() {
        agoraHelper.setMainRegion(0.0F, 0.0F, 0.01F, 0.01F, 0);
        agoraHelper.setSubRegion(0.0F, 0.0F, 0.01F, 0.01F, 0);
        agoraHelper.setLayoutType(1);
    }

    /**
     * The dialog and listener are created once; each call shows the current hbqInfo.
     */
    final void showHbqDialog() {
        if (hbqDialog == null) {
            hbqDialog = new HbqDialog(this);
            hbqDialog.setListener(new HbqDialogListener(this));
        }
        hbqDialog.setHbqInfo(hbqInfo);
        hbqDialog.show();
    }

    /**
     * Hides the room controls while a gift path is drawn or after the web layer is slid back;
     * showAllViews brings them back. topLayout and anchorInfoLayout are the same view, so the two
     * methods act on it under different names.
     */
    final void hideRoomViews() {
        anchorInfoLayout.setVisibility(View.INVISIBLE);
        RelativeLayout iconLayout = lianMaiIconView;
        if (iconLayout != null) {
            iconLayout.setVisibility(View.INVISIBLE);
        }
        shouHuIconView.setVisibility(View.INVISIBLE);
        guiZuIconView.setVisibility(View.INVISIBLE);
        userListView.setVisibility(View.INVISIBLE);
        bottomIconView.hideRootView();
        roomMsgView.setVisibility(View.INVISIBLE);
        ImageView view = leftImage;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        bottomLayout.setVisibility(View.INVISIBLE);
        LinearLayout layout = bottomLayout2;
        if (layout != null) {
            layout.setVisibility(View.INVISIBLE);
        }
        floatAdvView.setVisibility(View.INVISIBLE);
        rightPanel.setVisibility(View.INVISIBLE);
        ImageView chouJiangIcon = chouJiangIconView;
        if (chouJiangIcon != null) {
            chouJiangIcon.setVisibility(View.INVISIBLE);
        }
        ImageView fansGroupIcon = fansGroupIconView;
        if (fansGroupIcon != null) {
            fansGroupIcon.setVisibility(View.INVISIBLE);
        }
        ImageView rbImage = avatarRbImage;
        if (rbImage != null) {
            rbImage.setVisibility(View.INVISIBLE);
        }
        DayTaskFloatView taskLayout = dayTaskFloatView;
        if (taskLayout != null) {
            taskLayout.setVisibility(View.INVISIBLE);
        }
        LinearLayout bar = bottomBar2;
        if (bar != null) {
            bar.setVisibility(View.INVISIBLE);
        }
        LinearLayout rightLayout = bottomLayoutRight;
        if (rightLayout != null) {
            rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    final void loadLqAdvList() {
        RoomLQAdvListView view = lqAdvListView;
        if (view != null) {
            view.loadAdvs(anchor.userid);
        }
    }

    /**
     * The dialog is reused, but it gets a new listener on every call, so a button press acts on
     * the room id passed last.
     */
    private void showSettingDialog(String roomId) {
        if (liveInfoDialog == null) {
            liveInfoDialog = new LiveInfoDialog(this);
        }
        liveInfoDialog.setListener(new LiveInfoDialogListener(this, roomId));
        liveInfoDialog.show();
    }

    /**
     * Clears the loader's request before nulling the bitmap, so a pending load cannot put the
     * image back, then hides the view.
     */
    final void hideCoverImage() {
        coverShowing = false;
        ImageViewUtil.clearImage(coverImage);
        coverImage.setImageBitmap(null);
        coverImage.setVisibility(View.INVISIBLE);
    }

    private void showFirstDialog() {
        if (firstDialog == null) {
            firstDialog = new FirstDialog(this);
            firstDialog.setListener(new FirstDialogListener(this));
        }
        firstDialog.show();
    }

    private void showMessageDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
        }
        messageDialog.setMessage(message);
        messageDialog.show();
    }

    final void applyChatPanelState() {
        if (chatPanelOpen) {
            resetTouchState();
        } else {
            clearWebTouch();
        }
    }

    // 封面图可用时直接显示，否则重新计算
    private void applyCoverBitmap() {
        Bitmap bitmap = coverBitmap;
        // A recycled bitmap cannot be drawn, so it counts as missing, and BackgroundTaskThree runs
        // instead.
        if (bitmap != null && !bitmap.isRecycled()) {
            ImageView cover = coverImageView;
            if (cover != null) {
                cover.setImageBitmap(coverBitmap);
                coverImageView.setVisibility(View.VISIBLE);
            }
            ImageView blur = blurImageView;
            if (blur != null) {
                blur.setImageBitmap(coverBitmap);
                blurImageView.setVisibility(View.VISIBLE);
            }
        } else {
            runTaskThree();
        }
    }

    /**
     * Passing no source makes switchRoom report the fly-message source.
     */
    final void openRoom(String target) {
        switchRoom(target, null);
    }

    /**
     * The arrow changes only while the web layer shows. When the chat panel is closed, any open
     * bottom panel is collapsed first.
     */
    final void collapseBottomIcons() {
        if (chatPanelOpen) {
            if (roomWebView.isWebShowing()) {
                bottomIconView.setArrowUp(false);
            }
            resetTouchState();
        } else {
            clearWebTouch();
            if (roomWebView.isWebShowing()) {
                bottomIconView.setArrowUp(false);
                resetTouchState();
            }
        }
    }

    /**
     * On the first show the PK layout is computed, the view is sized and given the team PK room
     * info, and it appears 500 ms later through PkViewShowRunnable. While the view is already
     * visible, only its linked state is refreshed during the ready phase.
     */
    private void showLianMaiPkView() {
        LianMaiPkView layout = lianMaiPkView;
        if (layout != null) {
            if (layout.getVisibility() != View.VISIBLE) {
                setLayoutMode();
                setVideoLayout();
                lianMaiPkView.setViewSize(screenWidth, screenHeight);
                lianMaiPkView.setStatusHeight(statusBarHeight);
                lianMaiPkView.setPKMode(isTeamPkMode());
                lianMaiPkView.setLinked(inLinkMic);
                if (isTeamPkMode()) {
                    if (pkStarted) {
                        lianMaiPkView.setRoomInfo(teamPkStartInfo);
                    } else if (pkEnded) {
                        lianMaiPkView.setRoomInfo(teamPkEndInfo);
                    }
                }
                runDelayed(new PkViewShowRunnable(this), 500L);
            } else if (pkReady) {
                lianMaiPkView.setLinked(inLinkMic);
            }
        }
        updateVideoLayout();
        showCoverBitmaps();
        AudioAUserView userView = audioUserView;
        if (userView != null) {
            userView.dismiss();
        }
        setQaIconVisible(false);
        if (inLinkMic) {
            // A linked team PK uses the channel left_roomnumber + "pk" + right_roomnumber, for
            // example "1001pk1002"; any other link uses the room number.
            if (isTeamPkMode()) {
                switchAnchor(teamPkStartInfo.left_roomnumber + "pk" + teamPkStartInfo.right_roomnumber);
            } else {
                switchAnchor(roomNumber);
            }
            bottomIconView.setMicVisible(true);
        }
    }

    /**
     * Marks the push as active, so handleStreamError may retry it, and starts streaming to the
     * address. Without a helper nothing happens and streaming stays unchanged.
     */
    private void startPushStream(String url) {
        AgoraHelper helper = agoraHelper;
        if (helper != null) {
            streaming = true;
            helper.getStreamer().setUrl(url);
            agoraHelper.getStreamer().startStream();
        }
    }

    final void expandBottomIcons() {
        if (chatPanelOpen) {
            if (roomWebView.isWebShowing()) {
                bottomIconView.setArrowUp(true);
            }
            resetTouchState();
        } else {
            clearWebTouch();
            if (roomWebView.isWebShowing()) {
                bottomIconView.setArrowUp(true);
                resetTouchState();
            }
        }
    }

    /**
     * The dialog and its listener are created once and reused.
     */
    private void showSecondDialog() {
        if (secondDialog == null) {
            secondDialog = new SecondDialog(this);
            secondDialog.setListener(new SecondDialogListener(this));
        }
        secondDialog.show();
    }

    private FrameLayout bottomFrameLayout;
    private PkMuteView pkMuteView2;
    MarryLoveView marriedView;
    private AlwaysMarqueeTextView marqueeMsg;
    private LinearLayout bottomBar1;
    private TextView haoMaPrefixView;
    private TextView subTitleView;
    private int videoTopY;
    private int navigationBarHeight;
    private int videoMarginTop;
    private int marryLoveTop;
    private int videoMarginBottom;
    private float halfScreenHeight = 0.0F;
    private boolean lianMaiMode = false;
    boolean audioMode = false;
    boolean teamPkMode = false;
    boolean marriedMode = false;
    boolean partyMode = false;
    boolean gameMode = false;
    boolean blindDateMode = false;

    /**
     * Moves the viewer from the pull player onto the camera streamer in the given channel, and
     * returns at once when already on the mic. The ZhuChi branch publishes and composites local
     * and remote video; other viewers join as audience, with split remote views in a team PK.
     */
    final void startRtc(String roomnumber) {
        if (beautyEnabled) {
            return;
        }
        currentRoomNumber = roomnumber;

        // Computed before the player is hidden and the GL layer shown, so it reflects the seat
        // views and mode flags only.
        final boolean hasOverlay = isOverlayVisible();

        playerView.setVisibility(View.INVISIBLE);
        bottomFrameLayout.setVisibility(View.VISIBLE);

        // The GL view is created once per mic session, because stopAgoraPreview removes and nulls
        // it. adjustGlViewSize must run after the view is added, since it edits the view's layout
        // params.
        if (glSurfaceView == null) {
            glSurfaceView = new GLSurfaceView(this);
            glSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            bottomFrameLayout.addView(glSurfaceView);
            adjustGlViewSize();
            glSurfaceView.setZOrderMediaOverlay(true);
            glSurfaceView.setZOrderOnTop(false);
            agoraHelper.getStreamer().setDisplayPreview(glSurfaceView);
        }

        // 截止日期已过时不再初始化美颜
        if (beautyHelper == null && !(!StringUtil.isEmptyOrNull("") && DateUtil.getCurrentDayMS() > DateUtil.formatDate("", "yyyy-MM-dd"))) {
            beautyHelper = new BeautyHelper(agoraHelper.getStreamer());
            beautyHelper.initRoomBeauty(this);
            beautyHelper.initActivity(this);
        }

        agoraHelper.getStreamer().startCameraPreview();

        agoraHelper.getStreamer().onResume();
        agoraHelper.getStreamer().setAudioOnly(false);

        setLayoutMode();

        boolean isTeamMode = isTeamPkMode();

        if (canReceiveApply) {
            if (hasOverlay) {
                if (isTeamMode) {
                    agoraHelper.setLeftRoomNumber(teamPkStartInfo.anotherRoomnumber(roomNumber));
                    // Centres the GL view on the area below videoTopY. For example, with videoTopY
                    // 0, screenHeight 2000 and halfScreenHeight 1125 it moves up by 125 px.
                    glSurfaceView.setTranslationY((videoTopY + videoTopY + screenHeight) / 2 - halfScreenHeight);
                }
            } else {
                glSurfaceView.setTranslationY((videoTopY + videoTopY + screenHeight) / 2 - halfScreenHeight);
            }
            if (hasOverlay) {
                if (isTeamMode) {
                    if (teamPkStartInfo.isLeft(roomNumber)) {
                        // Regions are x, y, width and height as fractions of the output frame. The
                        // left room's own camera fills the left half starting a quarter down, and
                        // the remote the right half; the right room mirrors this.
                        agoraHelper.setLocalRegion(0f, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                        agoraHelper.setRemoteRegion(1.0f / 2, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                    } else {
                        agoraHelper.setLocalRegion(1.0f / 2, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                        agoraHelper.setRemoteRegion(0f, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                    }
                } else {
                    // With an overlay but no team PK, the local camera fills the whole frame and
                    // the remote shrinks to a 1% square.
                    agoraHelper.setLocalRegion(0f, 0f, 1.0f, 1.0f, 0);
                    agoraHelper.setRemoteRegion(0f, 0f, 0.01f, 0.01f, 0);
                }
            } else {
                agoraHelper.setLocalRegion(0f, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                agoraHelper.setRemoteRegion(1.0f / 2, 0.25f, 1.0f / 2, 1.0f / 2, 0);
            }
            agoraHelper.setChannelProfile(1);
            agoraHelper.enableVideo(true);
            agoraHelper.setLocalStreamEnabled(true);
            agoraHelper.setMirrorMode(false);
            // Any channel name containing "pk", or any overlay, uses the PK background; the plain
            // link uses the other asset.
            if (roomnumber.contains("pk")) {
                agoraHelper.setBackgroundImage("assets://rtcbg/pkbg.png");
            } else if (hasOverlay) {
                agoraHelper.setBackgroundImage("assets://rtcbg/pkbg.png");
            } else {
                agoraHelper.setBackgroundImage("assets://rtcbg/rtcbg.png");
            }
            agoraHelper.joinChannel(this, roomnumber, userCache.getAgoraUid());
            if (beautyHelper != null) {
                beautyHelper.updateFaceunitParams();
            }
        } else {

            // Audience branch. A team PK shows the two rooms side by side in remote views, each
            // half the screen wide and as tall as the screen; otherwise a single remote view is
            // used.
            if (isTeamMode) {
                // 分屏
                agoraHelper.setSingleRemoteMode(false);
                agoraHelper.setLeftRoomNumber(teamPkStartInfo.left_roomnumber);
                agoraHelper.setRightRoomNumber(teamPkStartInfo.right_roomnumber);
                if (surfaceView == null) {
                    surfaceView = agoraHelper.createLeftRemoteView(this);
                }
                if (surfaceView != null) {
                    bottomFrameLayout.addView(surfaceView, new FrameLayout.LayoutParams(screenWidth / 2, screenHeight));
                    surfaceView.setTranslationY(videoTopY);
                    surfaceView.setZOrderMediaOverlay(true);
                    surfaceView.setZOrderOnTop(false);
                }
                if (remoteSurfaceView == null) {
                    remoteSurfaceView = agoraHelper.createRightRemoteView(this);
                }
                if (remoteSurfaceView != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight);
                    bottomFrameLayout.addView(remoteSurfaceView, layoutParams);
                    remoteSurfaceView.setZOrderMediaOverlay(true);
                    remoteSurfaceView.setZOrderOnTop(false);
                    // Moves the right view by half the screen width, for example 540 px on a 1080
                    // px screen, so the two halves touch.
                    remoteSurfaceView.setTranslationX(screenWidth / 2);
                    remoteSurfaceView.setTranslationY(videoTopY);
                }
            } else {
                agoraHelper.setSingleRemoteMode(true);
            }
            if (hasOverlay) {
                if (isTeamMode) {
                    ViewGroup.LayoutParams layoutParams = glSurfaceView.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenHeight;
                    glSurfaceView.setLayoutParams(layoutParams);
                    glSurfaceView.setTranslationY(videoTopY);
                    glSurfaceView.setTranslationX(0);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = glSurfaceView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                glSurfaceView.setLayoutParams(layoutParams);
                glSurfaceView.setTranslationY(videoTopY);
                glSurfaceView.setTranslationX(0);

            }

            // Under an overlay the audience sees only the remote stream at full size. Without one,
            // the local camera takes the right half and the remote the left.
            if (hasOverlay) {
                agoraHelper.setLocalRegion(0f, 0f, 0.01f, 0.01f, 0);
                agoraHelper.setRemoteRegion(0f, 0f, 1.0f, 1.0f, 0);
            } else {
                agoraHelper.setLocalRegion(1.0f / 2, 0, 1.0f / 2, 1, 0);
                agoraHelper.setRemoteRegion(0, 0, 1.0f / 2, 1f, 0);
            }

            agoraHelper.setChannelProfile(1);
            agoraHelper.enableVideo(true);
            // Without an overlay the audience member's own camera is published; under one it is
            // not.
            if (hasOverlay) {
                agoraHelper.setLocalStreamEnabled(false);
            } else {
                agoraHelper.setLocalStreamEnabled(true);
            }
            agoraHelper.joinAudienceChannel(roomnumber, userCache.getAgoraUid());

            if (!hasOverlay) {
                showSplitView();
            }

        }

        // Starts playback at the device's current music volume as a fraction. For example, 7 of 15
        // steps gives about 0.47.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float currentVolumn = volume / maxVolume;
        agoraHelper.setPlaybackVolume(currentVolumn);

        // Set last, so that a failure above leaves the viewer marked as off the mic. The chain
        // copies the value into agoraStarted, inAgoraChannel, onMic and micLinked.
        beautyEnabled = true;
        agoraStarted = inAgoraChannel = onMic = micLinked = beautyEnabled;
        registerSettingsObserver();
    }

    /**
     * Fills the header from the text cache and roomInfo: room number, anchor name, follow state,
     * avatar with VIP, GuiZu and frame, and the audio seat view.
     */
    private void refreshRoomInfo() {
        TxtCache txtCache = TxtCache.getCache(getApplication());
        haoMaPrefixView.setText(txtCache.usernumber_name);
        if (pkTipText != null) {
            pkTipText.setText(txtCache.point_name);
        }
        centerTextView.setText(roomNumber);
        anchorNameView.setText(roomInfo.nickname);

        updateFavVisibility();

        anchorAvatarView.setAvatarUrl(ApiHostConfig.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time));
        anchorAvatarView.setVipInfo(roomInfo.vip_vailddate, roomInfo.viplevel);
        anchorAvatarView.setGuiZuLevel(roomInfo.guizhu);
        anchorAvatarView.setLotId(roomInfo.avatar_frame);
        if (audioUserView != null) {
            audioUserView.refreshInfo();
        }
    }

    private void refreshViews() {
        setLayoutMode();
        setVideoLayout();
        updateVideoLayout();
    }

    /**
     * Prepares the shared streamer without starting a push. The helper comes from RoomService when
     * an instance exists, otherwise from AgoraHelper.getInstance. adjustGlViewSize runs first
     * because it fills aspectRatio, which the resolution below divides by.
     */
    private void initStreamer() {
        pushParamCache = PushParamCache.getCache(getApplication());

        if (RoomService.hasInstance()) {
            agoraHelper = RoomService.getInstance().getAgoraHelper();
        } else {
            agoraHelper = AgoraHelper.getInstance(getApplicationContext());
        }
        agoraHelper.prepare();

        agoraHelper.setAppId("YOUR_AGORA_APP_ID");
        adjustGlViewSize();
        // The height is the push width divided by half the aspect ratio. For example, width 540
        // with aspectRatio 1.125 gives 540 / 0.5625 = 960, and with 1.5 it gives 720.
        agoraHelper.getStreamer().setPreviewResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2)));
        agoraHelper.getStreamer().setTargetResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2)));
        // 设置预览及推流帧率
        agoraHelper.getStreamer().setPreviewFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setTargetFps(pushParamCache.push_video_fps);
        // 设置视频码率
        agoraHelper.getStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m, pushParamCache.push_video_KBitrate_h,
                pushParamCache.push_video_KBitrate_l);
        //设置音频采样率
        agoraHelper.getStreamer().setAudioSampleRate(44100);

        //设置音频码率
        agoraHelper.getStreamer().setAudioKBitrate(48);

        if (!agoraHelper.getStreamer().isRecording()) {
            // The encode method is changed only while the streamer is not recording.
            agoraHelper.getStreamer().setEncodeMethod(3);
        }
        agoraHelper.getStreamer().setRotateDegrees(0);

        // 设置I帧间隔
        agoraHelper.getStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);

        agoraHelper.getStreamer().setCameraFacing(1);

        agoraHelper.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        agoraHelper.getStreamer().getAudioFilterMgt().setFilter((List) null);
        agoraHelper.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);
        // When the service owns a streamer, it rebinds its own listeners. Otherwise this activity
        // receives the info, error and Agora callbacks itself, which routes them to onInfo,
        // onError and onSpeakuserChange.
        if (RoomService.hasStreamer()) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().bindStreamerListeners();
            }
        } else {
            agoraHelper.getStreamer().setOnInfoListener(this);
            agoraHelper.getStreamer().setOnErrorListener(this);
            agoraHelper.setAgoraListener((AgoraListener) this);
        }
        // Local publishing starts disabled, and the push address is set but not started; startRtc
        // and startPushStream turn these on later.
        agoraHelper.setLocalStreamEnabled(false);
        agoraHelper.getStreamer().setUrl(userCache.push_video_add);
    }

    /**
     * Shows backgroundBitmap in both blurred layers when it is usable, otherwise submits
     * BackgroundTaskOne.
     */
    private void showCoverBitmap() {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            if (bgBlurView != null) {
                bgBlurView.setImageBitmap(backgroundBitmap);
                bgBlurView.setVisibility(View.VISIBLE);
            }
            if (blurImageView != null) {
                blurImageView.setImageBitmap(backgroundBitmap);
                blurImageView.setVisibility(View.VISIBLE);
            }
        } else {
            runTaskOne();
        }
    }

    /**
     * The order carries the layout: the message list's bottom margin comes from the bottom icon
     * bar, the fly message limits come from the message top and the point bar, and the gift banner
     * height uses both. handleRoomNotLiving runs first and leaves a room that is not live.
     */
    private void initViews() {
        handleRoomNotLiving();
        giftView.init(this);
        giftView.setRoomReceivers(roomInfo, null);

        roomWebView.init(this, gameContainer);
        roomWebView.setRoomInfo(roomInfo);

        roomMsgView.setRoomUerId(roomInfo.userid);
        roomMsgView.init();
        roomMsgView.setMarginBottom(bottomIconView.getViewHeight());
        roomMsgView.setRoomTemMsgs(getRoomTempMsgs());

        flyMsgView.init();
        flyMsgView.setBottomY(roomMsgView.getMsgTop());

        int viewBottomY = (int) DisplayUtil.getViewBottomY(bottomBar2);
        flyMsgView.setTopY(viewBottomY);
        showingGiftView.init();
        showingGiftView.setGiftHeight(roomMsgView.getMsgTop() > giftView.getViewHeight() ? roomMsgView.getMsgTop() : giftView.getViewHeight());

        serviceRedPackLayout.init();
        redPackLayout.init();
        floatAdvView.getViewTreeObserver().addOnGlobalLayoutListener(new FloatAdvLayoutListener(this));

        pointView.setText(roomInfo.totalpoint);
        refreshAvatar();
        userListView.initList();
        userListView.setRoomNumber(roomNumber);
        userListView.loadUsers();
        if (guiZuListView != null) {
            guiZuListView.setActivity(this);
        }
        if (shouHuListView != null) {
            shouHuListView.setActivity(this);
            shouHuListView.setAnchor(false);
        }

        if (lqAdvListView != null) {
            lqAdvListView.setActivity(this);
            lqAdvListView.setAnchor(false);
        }

        luxGiftView.register();
        luxGiftView.setLifecycleOwner(this);
        luxGiftView.setGiftEnabled(userCache.isgift_ani_on);

        if (marqueeMsg != null) {
            if (tipCache == null) {
                tipCache = TipCache.getCache(getApplication());
            }
            if (!StringUtil.isEmptyOrNull(tipCache.room_marquee_msg)) {
                marqueeMsg.setText(tipCache.room_marquee_msg);
            }
        }

        if (mixUserListView != null) {
            mixUserListView.setActivity(this);
            mixUserListView.setAnchor(false);
        }
        // Seeds the guard count from roomInfo and posts it, so onRoomUIChange draws the initial
        // counts.
        getRoomUIInfoChangeData().shouhunum = roomInfo.allGuardNum();
        getRoomUIInfoChangeData().post();

        if (firstFlyView != null) {
            firstFlyView.init();
        }

        if (pkValueView != null) {
            pkValueView.registerEvents();
        }

        if (lianMaiPkView != null) {
            lianMaiPkView.init(this);
        }

        if (marriedView != null) {
            marriedView.init(this);
        }

        if (dayTaskFloatView != null) {
            dayTaskFloatView.init(this);
            dayTaskFloatView.setRoom(roomNumber, roomInfo.userid);
        }

        if (productListView != null) {
            productListView.setActivity(this);
        }

        if (pkMuteView != null) {
            pkMuteView.setActivity(this);
        }
        if (pkMuteView2 != null) {
            pkMuteView2.setActivity(this);
        }
    }

    /**
     * Brings the marry view in: on its first show it is sized and shown, then MarryLoveDelayTask
     * runs 500 ms later; while it is already visible in marriedMode it only refreshes. The ZhuChi
     * also joins the room's own Agora channel and gets the video button.
     */
    private void onResumeRoom() {
        if (marriedView != null) {
            if (marriedView.getVisibility() != View.VISIBLE) {
                setLayoutMode();
                setVideoLayout();
                marriedView.setViewSize(marryLoveTop, anchorBottomCount);
                marriedView.show(canReceiveApply);
                runDelayed(new MarryLoveDelayTask(this), 500L);
            } else if (marriedMode) {
                marriedView.refresh(canReceiveApply);
            }
        }
        showCoverBitmap();
        if (audioUserView != null) {
            audioUserView.resume();

        }
        setQaIconVisible(false);
        if (canReceiveApply) {
            switchAnchor(roomNumber);
            bottomIconView.setVideoVisible(true);
        }
    }

    /**
     * True when any PK, post-PK, link, chat or mode panel is active. It decides whether the audio
     * cover stays hidden and whether a PK apply is answered automatically.
     */
    final boolean hasActivePanel() {
        return isPkStarted || adShowing || lianMaiMode || chatPanelOpen || audioMode || teamPkMode || marriedMode || gameMode || partyMode || blindDateMode;
    }

    final void openPrivateRoom() {
        ActivityRouter.of("ROOMPRIVATEACTIVITY").start(this, null);
    }

    /**
     * Visible seat views are checked first, and the mode flags are read only when none is visible;
     * the result equals OR-ing all of them.
     */
    private boolean isOverlayVisible() {
        boolean hasOverlay = false;

        hasOverlay = lianMaiPkView != null && lianMaiPkView.getVisibility() == View.VISIBLE;
        hasOverlay = hasOverlay ? true : (marriedView != null && marriedView.getVisibility() == View.VISIBLE);
        hasOverlay = hasOverlay ? true : (audioUserView != null && audioUserView.getVisibility() == View.VISIBLE);

        if (!hasOverlay) {
            hasOverlay = hasOverlay ? true : chatPanelOpen;
            hasOverlay = hasOverlay ? true : audioMode;
            hasOverlay = hasOverlay ? true : teamPkMode;
            hasOverlay = hasOverlay ? true : marriedMode;
            hasOverlay = hasOverlay ? true : partyMode;
            hasOverlay = hasOverlay ? true : gameMode;
            hasOverlay = hasOverlay ? true : blindDateMode;
        }

        return hasOverlay;
    }

    /**
     * Pushes the waiting users into the wait list view, along with whether this user is the ZhuChi
     * and whether they are an admin or manager.
     */
    final void refreshMicWaitUsers() {
        if (micWaitUserView != null) {
            micWaitUserView.setAnchor(canReceiveApply);
            micWaitUserView.setAdmin(isAdmin() || isManager());
            micWaitUserView.setUsers(micStatusListB);
        }
    }

    /**
     * True only while a team PK start info of pk_type 1 is held. onTeamPkReady and
     * resetLianMaiView null the info, which turns this false.
     */
    final boolean isTeamPkMode() {
        if (teamPkStartInfo == null) {
            return false;
        }
        return teamPkStartInfo.pk_type == 1;
    }

    // 更多

    final void showMoreDialog() {
        if (moreFunctionDialog == null) {
            moreFunctionDialog = new MoreFunctionDialog(this);
            moreFunctionDialog.setIsAnchor(false);
            moreFunctionDialog.setFlyMsgShow(flyMsgView.getVisibility() == View.VISIBLE);
            moreFunctionDialog.setType(0);
            moreFunctionDialog.setListener(new MoreFunctionListener(this));
        }
        moreFunctionDialog.setChatOn(chatEnabled);
        moreFunctionDialog.updateSound(luxGiftView.isMusicEnabled());
        moreFunctionDialog.setGiftAnimOn(luxGiftView.isGiftEnabled());
        moreFunctionDialog.setMicState(canReceiveApply ? 1 : 0);
        moreFunctionDialog.show();
    }

    /**
     * Loads the room cover from its URL into coverImage and shows it; fadeOutImage hides it later.
     */
    private void loadCover() {
        ImageLoader.load(this, coverImage, ApiHostConfig.getCoverUrl(getRoomNumber()));
        coverImage.setVisibility(View.VISIBLE);
    }

    final void showRoomDialog() {
        if (liveMoreDialog == null) {
            liveMoreDialog = new LiveMoreDialog(this);
            liveMoreDialog.setUserId(roomInfo.userid);
        }
        liveMoreDialog.setTempMsgs(getRoomTempMsgs());
        liveMoreDialog.show();

    }

    /**
     * Runs BackgroundTaskOne on the shared pool; showCoverBitmap calls this when backgroundBitmap
     * is missing or recycled.
     */
    private void runTaskOne() {
        getExecutor().submit(new BackgroundTaskOne(this));
    }

    private void showWebDialog() {
        if (webDialog == null) {
            webDialog = new WebDialog(this);
        }
        webDialog.show();
    }

    private void runTaskTwo() {
        getExecutor().submit(new BackgroundTaskTwo(this));
    }

    final void refreshStatus() {
        showPkDialog(null, null);
    }

    /**
     * Runs BackgroundTaskThree on the shared pool; applyCoverBitmap calls this when coverBitmap is
     * unusable.
     */
    private void runTaskThree() {
        getExecutor().submit(new BackgroundTaskThree(this));
    }
    private int videoAreaWidth;
    private int videoAreaHeight;
    private int videoAreaTop;
    private int displayWidth;
    private int pkValueTop;
    private int pkValueBottom;
    private int displayHeight;
    KSYTextureView videoView;
    private int barHeight;
    private int iconSize;
    private int iconMargin;
    boolean inLianMai = false;
    Bitmap snapshotBitmap;
    private ImageView centerIcon;
    private LikeYyDialog likeyyDialog;
    private RankDialog rankDialog;
    private GameListDialog gameDialog;
    private SurfaceView localSurfaceView;
    private boolean inPaiDui;
    Bitmap blurBitmap;
    Bitmap viewBlurBitmap;
    Bitmap bgBlurBitmap;
    private boolean isPlaying = false;
    private boolean stoppingStream = false;
    private int playerState = 0;
    private boolean videoFullScreen = true;
    boolean memberListShowing = false;
    boolean altLayoutMode = false;
    // set once a swipe direction has been decided
    private boolean swipeDetected = false;
    private boolean swipeDown = false;
    private boolean swipeUp = false;
    private boolean swipeLeft = false;
    private boolean swipeRight = false;
    private boolean inPkScene = false;
    boolean inTeamPk = false;
    boolean inLianMaiPk = false;
    boolean marryInProgress = false;
    boolean marryResultShown = false;
    boolean paidCoverShown = false;

    /**
     * Everything depends on blurBitmap being present and not recycled. Each blurred layer prefers
     * its own bitmap and falls back to blurBitmap, and closeImageView gets avatarBitmap. Without
     * blurBitmap, UpdateTask runs instead.
     */
    private void showCoverBitmaps() {
        if ((this.blurBitmap != null) && (!this.blurBitmap.isRecycled())) {
            if (this.bgBlurView != null) {
                if ((this.bgBlurBitmap != null) && (!this.bgBlurBitmap.isRecycled())) {
                    this.bgBlurView.setImageBitmap(this.bgBlurBitmap);
                } else {
                    this.bgBlurView.setImageBitmap(this.blurBitmap);
                }
                this.bgBlurView.setVisibility(View.VISIBLE);
            }
            if (this.blurImageView != null) {
                if ((this.viewBlurBitmap != null) && (!this.viewBlurBitmap.isRecycled())) {
                    this.blurImageView.setImageBitmap(this.viewBlurBitmap);
                } else {
                    this.blurImageView.setImageBitmap(this.blurBitmap);
                }
                this.blurImageView.setVisibility(View.VISIBLE);
            }
            if (this.closeImageView != null) {
                this.closeImageView.setImageBitmap(this.avatarBitmap);
                this.closeImageView.setVisibility(View.VISIBLE);
            }
        } else {
            runAsyncUpdate();
        }
    }

    private void runAsyncPrepare() {
        getExecutor().submit(new PrepareTask(this));
    }

    /**
     * Sizes the value bar from the stored PK bounds, redoes the video layout, and runs
     * PkLayoutTask 500 ms later.
     */
    private void layoutPkValueView() {
        this.pkValueView.setBaseHeight(this.pkValueTop, this.pkValueBottom);
        this.pkValueView.setStatusHeight(this.statusBarHeight);
        updateVideoLayout();
        runDelayed(new PkLayoutTask(this), 500L);
    }

    private void runAsyncSetup() {
        getExecutor().submit(new SetupTask(this));
    }

    /**
     * When the web layer is hidden, this toggles it back if it has a page. When it is showing, the
     * yuyanjia page for this room and token replaces the bottom URL and the game URL is cleared.
     */
    private void refreshBottomWebGame() {
        if (!roomWebView.isShowing()) {
            toggleLiveStateAlt();
        } else {
            roomWebView.setPkValueView(pkValueView);
            roomInfo.game_url = "";
            roomInfo.bottom_url = RoomWebRL.buildPkYuYanJiaUrl(roomNumber, userCache.token);
            roomInfo.bottom_url_height = RoomWebRL.getPKYuYanJiaHeight();
            roomWebView.setRoomInfo(roomInfo);
        }
    }

    private void runAsyncUpdate() {
        getExecutor().submit(new UpdateTask(this));
    }

    private void openRoomRank() {
        Intent intent = new Intent();
        intent.putExtra("USERID", roomInfo.userid);
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("HIDETOTALRANK", roomInfo.isHideTotalRank());
        ActivityRouter.of("ROOMRANKACTIVITY").start(this, intent);
    }

    private void runAsyncLoad() {
        getExecutor().submit(new LoadTask(this));
    }

    /**
     * Shrinks the local video to a 1% square at the top-left, lets the remote fill the frame, and
     * sets video mode 1.
     */
    private void resetAgoraTransform() {
        this.agoraHelper.setLocalVideoRect(0.0F, 0.0F, 0.01F, 0.01F, 0);
        this.agoraHelper.setRemoteVideoRect(0.0F, 0.0F, 1.0F, 1.0F, 0);
        this.agoraHelper.setVideoMode(1);
    }

    // Decides the swipe direction from the first and last recorded touch points
    private void detectSwipeDirection() {
        // Decides a direction only once the total travel reaches 10 px on either axis. The larger
        // absolute offset picks the axis, and an equal pair counts as vertical. For example, dx
        // -40 and dy 15 is a left swipe, and dx 20 with dy -20 is an up swipe.
        if (!this.swipeDetected) {
            this.swipeLeft = false;
            this.swipeRight = false;
            this.swipeUp = false;
            this.swipeDown = false;
            if ((this.touchList != null) && (this.touchList.size() >= 2)) {
                float addX = this.touchList.get(this.touchList.size() - 1).x - this.touchList.get(0).x;
                float addY = this.touchList.get(this.touchList.size() - 1).y - this.touchList.get(0).y;
                // Below the threshold all four flags stay false, so the drag flags set below are
                // all false and nothing moves yet.
                if ((Math.abs(addX) < 10.0F) && (Math.abs(addY) < 10.0F)) {
                    return;
                }
                if ((addX == 0.0F) && (addY != 0.0F)) {
                    if (addY < 0.0F) {
                        this.swipeDown = false;
                        this.swipeUp = true;
                        this.swipeLeft = false;
                        this.swipeRight = false;
                    } else {
                        this.swipeDown = true;
                        this.swipeUp = false;
                        this.swipeLeft = false;
                        this.swipeRight = false;
                    }
                } else if ((addX != 0.0F) && (addY == 0.0F)) {
                    if (addX < 0.0F) {
                        this.swipeDown = false;
                        this.swipeUp = false;
                        this.swipeLeft = true;
                        this.swipeRight = false;
                    } else {
                        this.swipeDown = false;
                        this.swipeUp = false;
                        this.swipeLeft = false;
                        this.swipeRight = true;
                    }
                } else if ((addX != 0.0F) && (addY != 0.0F)) {
                    if (Math.abs(addX) > Math.abs(addY)) {
                        if (addX < 0.0F) {
                            this.swipeDown = false;
                            this.swipeUp = false;
                            this.swipeLeft = true;
                            this.swipeRight = false;
                        } else {
                            this.swipeDown = false;
                            this.swipeUp = false;
                            this.swipeLeft = false;
                            this.swipeRight = true;
                        }
                    } else if (addY < 0.0F) {
                        this.swipeDown = false;
                        this.swipeUp = true;
                        this.swipeLeft = false;
                        this.swipeRight = false;
                    } else {
                        this.swipeDown = true;
                        this.swipeUp = false;
                        this.swipeLeft = false;
                        this.swipeRight = false;
                    }
                }
                this.swipeDetected = true;
            }
        }
        // the detected direction picks the drag that follows the finger
        draggingPanels = swipeRight;
        draggingOpenPanels = swipeLeft;
        draggingTopDown = swipeDown;
        draggingBottomUp = swipeUp;
    }

    /**
     * Reverses hideRoomViews and also refreshes the anchor image's visibility.
     * settlePanelsAfterSwipeRight calls it when the web layer slides away.
     */
    final void showAllViews() {
        this.topLayout.setVisibility(View.VISIBLE);
        if (this.lianMaiIconView != null) this.lianMaiIconView.setVisibility(View.VISIBLE);
        this.shouHuIconView.setVisibility(View.VISIBLE);
        this.guiZuIconView.setVisibility(View.VISIBLE);
        this.userListView.setVisibility(View.VISIBLE);
        this.bottomIconView.showRootView();
        this.roomMsgView.setVisibility(View.VISIBLE);
        if (this.backImage != null) this.backImage.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        if (this.rightPanel != null) this.rightPanel.setVisibility(View.VISIBLE);
        this.floatAdvView.setVisibility(View.VISIBLE);
        this.bottomBar2.setVisibility(View.VISIBLE);
        if (this.chouJiangIconView != null) this.chouJiangIconView.setVisibility(View.VISIBLE);
        refreshAnchorUserImage();
        if (this.fansGroupIconView != null) this.fansGroupIconView.setVisibility(View.VISIBLE);
        if (this.dayTaskFloatView != null) this.dayTaskFloatView.setVisibility(View.VISIBLE);
        if (this.bottomLayoutRight != null) this.bottomLayoutRight.setVisibility(View.VISIBLE);
        if (this.bottomLayout2 != null) this.bottomLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * altLayoutMode selects the three-column PK layout; otherwise two columns are used.
     */
    private void setLayoutMode() {
        if (this.altLayoutMode)
            layoutPkViews(3);
        else
            layoutPkViews(2);
    }

    /**
     * Falls back to LoadTask when coverBitmap is not loaded yet.
     */
    final void showPkCover() {
        if (coverBitmap != null) {
            pkImageView.setImageBitmap(coverBitmap);
        } else {
            runAsyncLoad();
        }
    }

    private void setVideoLayout() {
        calcPkLayout(2);
    }

    final void showRankDialog() {
        if (this.rankDialog == null) {
            this.rankDialog = new RankDialog(this);
            this.rankDialog.setListener(new RankDialogListener(this));
        }
        this.rankDialog.show();
    }

    /**
     * An unfollowed anchor shows the follow button, and the guard button is hidden but still takes
     * space. A followed anchor hides the follow button, and the guard button shows only while the
     * viewer is not a guard.
     */
    private void updateFavVisibility() {
        if (roomInfo.isFav()) {
            anchorFollowStatusView.setVisibility(View.GONE);
            if (anchorShouHuView != null) {
                if (roomInfo.isGuard) {
                    anchorShouHuView.setVisibility(View.GONE);
                } else {
                    anchorShouHuView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            anchorFollowStatusView.setVisibility(View.VISIBLE);
            if (anchorShouHuView != null) {
                anchorShouHuView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Picks aspectRatio once: when the screen's width-to-height ratio is nearer 0.5625 it becomes
     * 1.125, otherwise 1.5. It then sizes the GL view to cover the screen, centred. For example,
     * on a 1080x2340 screen the ratio is 0.46, giving 1.125; the width at full height is 2340 x
     * 0.5625 = 1316, so the view becomes 1316x2340 shifted left by 118.
     */
    private void adjustGlViewSize() {
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        int screenHeight = ScreenCache.getCache(getApplication()).screenHeight;

        if (this.aspectRatio == 0.0D) {
            float ratio = (float) screenWidth / screenHeight;
            if (Math.abs(0.75F - ratio) > Math.abs(0.5625F - ratio))
                this.aspectRatio = 1.125D;
            else
                this.aspectRatio = 1.5D;
        }

        if (this.glSurfaceView == null) {
            return;
        }

        glSurfaceView.setTranslationY(0);
        glSurfaceView.setTranslationX(0);

        int width = screenWidth;
        int height = screenHeight;

        // The width the frame would have at full screen height. If it is narrower than the screen,
        // the height is scaled from the width instead and the view is shifted up by half the
        // overflow.
        int scaledHeight = (int) (screenHeight * (this.aspectRatio / 2.0D));
        if (scaledHeight < screenWidth) {

            height = (int) (screenWidth / (aspectRatio / 2));

            glSurfaceView.setTranslationY(-(height - screenHeight) / 2);
        } else {

            width = scaledHeight;

            glSurfaceView.setTranslationX(-(width - screenWidth) / 2);
        }

        ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
        params.width = width;
        params.height = height;
        // startRtc uses this half height to centre the GL view on the video area.
        this.halfScreenHeight = (height / 2);
        glSurfaceView.setLayoutParams(params);
    }

    /**
     * The paid cover stays opaque over the video. coverLocked stops fadeOutImage from hiding it,
     * and the alpha and animation are reset in case a fade was under way.
     */
    final void showShoufeiCover()
    {
        paidCoverShown = true;
        coverLocked = paidCoverShown;
        ImageLoader.clear(coverImage);
        ImageLoader.load(this, coverImage, com.bratetix.commonapp.R.drawable.shoufei_cover);

        coverImage.clearAnimation();
        coverImage.setAlpha(1.0f);
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the PK view in any team or link PK phase. A running team PK takes its time, weapon
     * levels and users from the start info, and an ended one takes the levels and users from the
     * end info.
     */
    private void refreshPkViews() {
        if ((this.inTeamPk) || (this.inLianMaiPk) || (this.teamPkEnded)) showLianMaiPkView();
        if (this.inTeamPk) {
            if (this.lianMaiPkView != null) {
                this.lianMaiPkView.setPkTime(this.teamPkStartInfo.time);
                this.lianMaiPkView.setCurrentLeftLevel(this.teamPkStartInfo.wuqileft);
                this.lianMaiPkView.setCurrentRightLevel(this.teamPkStartInfo.wuqiright);
                this.lianMaiPkView.setUserInfo(this.teamPkStartInfo.userinfo);
            }
        } else if ((this.teamPkEnded) &&
                (this.lianMaiPkView != null)) {
            this.lianMaiPkView.setCurrentLeftLevel(this.teamPkEndInfo.wuqileft);
            this.lianMaiPkView.setCurrentRightLevel(this.teamPkEndInfo.wuqiright);
            this.lianMaiPkView.setUserInfo(this.teamPkEndInfo.userinfo);
        }
    }

    /**
     * Turns the local mic off in each seat view where this user is voicing, and tells both service
     * handles which seat closed. The Agora audio mode is then set to false for the ZhuChi and to
     * true for everyone else, and voicing is switched off.
     */
    final void stopAllVoicing() {
        //停止rtc连麦
        if (this.inLianMaiPk || this.inTeamPk || this.teamPkEnded) {
            if ((this.lianMaiPkView != null) && (this.lianMaiPkView.isVoicing())) {
                this.lianMaiPkView.setVoicing(false);
                this.bottomIconView.setMicState(false);
                if (RoomService.isConnected()) {
                    RoomService.getInstance().closeMic(this.userCache.usernumber, this.lianMaiPkView.getSelfIndex());
                }

                if (this.roomService != null) {
                    this.roomService.closeMic(this.userCache.usernumber, this.lianMaiPkView.getSelfIndex());
                }
            }
        }
        if ((marryActive) || (marryInProgress) || (marryResultShown) || (marryEnded)) {
            if ((this.marryLoveView != null) && (this.marryLoveView.isVoicing())) {
                this.marryLoveView.setVoicing(false);
                this.bottomIconView.setMicState(false);
                if (RoomService.isConnected()) {
                    RoomService.getInstance().closeMic(this.userCache.usernumber, this.marryLoveView.getSelfIndex());
                }
                if (this.roomService != null) {
                    this.roomService.closeMic(this.userCache.usernumber, this.marryLoveView.getSelfIndex());
                }
            }
        }
        //停止派对连麦
        if ((isAudioUserShown()) && (this.audioUserView.isVoicing())) {
            this.audioUserView.setVoicing(false);
            this.bottomIconView.setMicState(false);
            if (RoomService.isConnected()) {
                RoomService.getInstance().closeMic(this.userCache.usernumber, this.audioUserView.getSelfIndex());
            }
            if (this.roomService != null) {
                this.roomService.closeMic(this.userCache.usernumber, this.audioUserView.getSelfIndex());
            }
        }
        //停止声网连麦
        if (this.agoraHelper != null) {
            if (canReceiveApply) {
                this.agoraHelper.setAudioMode(false);
            } else {
                this.agoraHelper.setAudioMode(true);
            }
            this.agoraHelper.setVoicing(false);
        }
    }

    final void refreshShouHuList() {
        if (this.shouHuListView != null)
            this.shouHuListView.refresh(roomNumber);
    }

    private void showLikeyyDialog() {
        if (this.likeyyDialog == null) {
            this.likeyyDialog = new LikeYyDialog(this);
            this.likeyyDialog.setListener(new LikeYyDialogListener(this));
        }
        this.likeyyDialog.show();
    }

    /**
     * While the marry scene is in its ready, progress or result phase, the room layout is redone
     * through onResumeRoom. The stage then shown follows the precedence progress, then result,
     * then end.
     */
    private void refreshMarryState() {
        if ((this.marryActive) || (this.marryInProgress) || (this.marryResultShown)) {
            onResumeRoom();
        }
        if (this.marryLoveView != null) {
            if (this.marryInProgress) {
                this.marryLoveView.showStage2();
            } else if (this.marryResultShown) {
                this.marryLoveView.showMarryResult(this.marryLoveResultInfo);
            } else if (this.marryEnded) {
                this.marryLoveView.showMarryEnd(this.marryEndInfo);
            }
        }
    }

    final void refreshWanList() {
        if (this.wanListView != null)
            this.wanListView.refresh(false, roomNumber);
    }

    // Full screen video unless a lianmai, pk or marry scene needs the smaller video area
    private void updateVideoLayout() {
        if (!inLianMai && !inPaiDui && !inPkScene && !inTeamPk && !teamPkEnded
                && !marryActive && !marryInProgress && !marryResultShown && !marryEnded) {
            if (videoFullScreen) {
                videoView.setTranslationY(0.0F);
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(layoutParams);
                videoView.setVideoScalingMode(2);
            } else {
                bottomFrameLayout.setVisibility(View.INVISIBLE);
                setLayoutMode();
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                // Keeps the stream's shape inside the area's width. For example, if videoAreaWidth
                // were 1080 and the video 720x1280, the ratio would be 0.5625 and the height 1920.
                float ratio = (float) videoView.getVideoWidth() / videoView.getVideoHeight();
                layoutParams.width = videoAreaWidth;
                layoutParams.height = (int) (videoAreaWidth / ratio);
                videoView.setLayoutParams(layoutParams);
                videoView.setTranslationY(videoAreaTop);
                videoView.setVideoScalingMode(1);
            }
        } else {
            setLayoutMode();
            setVideoLayout();
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.width = videoAreaWidth;
            layoutParams.height = videoAreaHeight;
            videoView.setLayoutParams(layoutParams);
            videoView.setTranslationY(videoAreaTop);
            videoView.setVideoScalingMode(2);
        }
    }

    /**
     * With the service already started, the first call only counts and initRoomService waits for a
     * later signal such as onVisibleChanged. A cold start initialises at once.
     */
    private void handleRoomEnter() {
        if (RoomService.serviceStarted) {
            this.currentPage++;
            if (this.currentPage > 1) {
                initRoomService();
            }
        } else {
            initRoomService();
        }
    }

    final void showGameDialog() {
        if (gameDialog == null) {
            gameDialog = new GameListDialog(this);
            gameDialog.setSelectListener(new GameDialogListener(this));
        }
        gameDialog.setRoomNumber(anchorUserId);
        gameDialog.show();
    }

    /**
     * Posts one reused VideoCoverChangeData; onVideoCoverChange reads the covers from
     * videoCoverInfo.
     */
    private void postVideoCoverChange() {
        if (this.videoCoverChangeData == null) {
            this.videoCoverChangeData = new VideoCoverChangeData();
        }
        EventBus.getDefault().post(this.videoCoverChangeData);
    }

    /**
     * Asks the room user helper for the admin list of this room, then refreshes the admin view
     * without forcing a reload.
     */
    final void refreshAdminUsers() {
        this.roomUserHelper.queryAdmins(this.application, this.roomNumber);
        this.adminUserView.refresh(false);
    }

    final void showProductList() {
        if (this.productListView != null) {
            this.productListView.setNowModule(78);
            this.productListView.setRoomShowId(roomInfo.showid);
            this.productListView.loadProducts(roomInfo.userid);
        }
    }

    final void hideRoomEdit() {
        if (this.roomEditView.isShowing()) this.roomEditView.hide();
    }

    final void showBlackUsers() {
        this.blackUserView.setActivity(this);
        this.blackUserView.setRoomNumber(this.roomNumber);
        this.blackUserView.loadList();
    }

    /**
     * Starts pulling the room's download address. The ZhuChi never pulls, and an empty address
     * does nothing. A player that has already been prepared is stopped and reset first, so a new
     * data source can be set.
     */
    final void startDownloadVideo() {
        if (canReceiveApply) return;
        if (StringUtil.isEmptyOrNull(this.roomInfo.download_video_add)) return;
        if (this.playerState > 0) {
            stopPlayer();
            this.videoView.reset();
        }
        try {
            this.videoView.setDataSource(this.roomInfo.download_video_add);
        } catch (IOException e) {
        }
        // Hardware decoding is chosen only when the whitelist reports status 12 and supports H.264
        // or H.265; otherwise the player keeps its default mode.
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()) {
                this.videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                this.videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
        }
        this.videoView.setVideoScalingMode(2);
        this.videoView.setTimeout(5, 30);
        this.videoView.prepareAsync();
        // Records that a source has been prepared, so the next call resets the player first.
        this.playerState = 1;
    }

    final void setEditContent() {
        if (this.editDialog != null)
            this.editDialog.setEditView(this.roomEditView.getEt_content());
    }

    final void showChoujiangGame() {
        if (this.choujiangWebView != null)
            this.choujiangWebView.startGame(this, this.roomNumber);
    }

    /**
     * Sets stoppingStream before stopping the push.
     */
    private void stopAgoraStream() {
        if (this.agoraHelper != null) {
            this.stoppingStream = true;
            this.agoraHelper.getStreamer().stopStream();
        }
    }

    /**
     * && binds tighter than ||, so marryActive counts only when the marry view exists, while the
     * other three phases count on their own.
     */
    private boolean isMarryMode() {
        return ((this.marryLoveView != null) && (this.marryActive)) || this.marryInProgress || this.marryResultShown || this.marryEnded;
    }

    final void hideChoujiangGame() {
        if (this.choujiangWebView != null)
            this.choujiangWebView.stopGame(this, this.roomNumber);
    }
    private RoomUserListRL roomUserListRL;
    private int pkStatus;
    private LinearLayout infoLayout;
    private RoomLQAdvListView roomLQAdvListView;
    RoomGiftRL roomGiftRL;
    private AlwaysMarqueeTextView marqueeTextView;
    private ImageView moreImage;
    private ContentObserver settingsObserver;
    RoomWebRL roomWebRL;
    private FirstMarqueeFlyView firstMarqueeFlyView;
    private View topView;
    private PKZhuanPanWebRL pkZhuanPanWebRL;
    NormalFlyMsgView normalFlyMsgView;
    private MicWaitUserRL micWaitUserRL;
    AlwaysMarqueeTextView subMarqueeTextView;
    private ShowingGiftRL showingGiftRL;
    private ChouJiangGameWebRL chouJiangGameWebRL;
    private ImageView giftImage;
    private ImageView gameImage;
    private Bitmap frameBitmap;
    private RelativeLayout roomContentLayout;
    private ImageView anchorUserImage;
    Bitmap maskBitmap;
    private AdminUserRL adminUserRL;
    private BlackUserRL blackUserRL;
    private PkMuteView leftPkMuteView;
    Bitmap leftBitmap;
    private PkMuteView rightPkMuteView;
    Bitmap rightBitmap;
    Bitmap centerBitmap;
    private UserInfoLoader userInfoLoader;
    private boolean roomActive = true;
    private int playingCount = 0;
    boolean agoraStarted = false;
    private boolean avatarLoaded = false;
    private boolean isTouching = false;
    boolean inPk = false;
    boolean inMultiPk = false;
    boolean coverLocked = false;
    private boolean viewsInflated = false;
    private boolean roomDataReady = false;
    private boolean viewsInitialized = false;

    /**
     * Reverses startRtc, and only while the viewer is on the mic. It shows the player, stops the
     * helper if it is ready, pauses and removes the GL and remote views and nulls them so the next
     * startRtc builds new ones, clears the mic flags and stops observing settings. The disconnect
     * button hides in every case.
     */
    final void stopAgoraPreview() {
        hideSplitView();
        if (beautyEnabled) {
            playerView.setVisibility(View.VISIBLE);
            if (agoraHelper != null && agoraHelper.isReady()) {
                agoraHelper.stopAll();
                agoraHelper.getStreamer().stopCameraPreview();
                agoraHelper.getStreamer().onPause();
            }
            glSurfaceView.onPause();
            glSurfaceView.setVisibility(View.INVISIBLE);
            bottomFrameLayout.setVisibility(View.INVISIBLE);
            bottomFrameLayout.removeView(glSurfaceView);
            if (surfaceView != null) {
                bottomFrameLayout.removeView(surfaceView);
                surfaceView = null;
            }
            if (remoteSurfaceView != null) {
                bottomFrameLayout.removeView(remoteSurfaceView);
                remoteSurfaceView = null;
            }
            glSurfaceView = null;
            beautyEnabled = false;
            inAgoraChannel = onMic = micLinked = beautyEnabled;
            agoraStarted = false;
            unregisterSettingsObserver();
        }
    }

    final boolean isAudioUserShown() {
        return !(audioUserView == null || !audioUserView.isShowing());
    }

    /**
     * Before the preview stops, the streamer is set to repeat its last frame. The service pauses
     * only for the ZhuChi.
     */
    private void pauseAgoraAndService() {
        if (agoraHelper != null && agoraHelper.isReady()) {
            agoraHelper.getStreamer().setEnableRepeatLastFrame(true);
            agoraHelper.getStreamer().onPause();
            agoraHelper.getStreamer().stopCameraPreview();
        }
        if (canReceiveApply) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().pause();
            }
            if (roomService != null) {
                roomService.pause();
            }
        }
    }

    /**
     * Stops playback without releasing the player, so startDownloadVideo can reset and reuse it;
     * playingCount is decremented.
     */
    final void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
            playingCount -= 1;
        }
    }

    /**
     * Runs the one-time binding after both the live page's inflation and onViewsCreated have
     * reported. Whichever of the two arrives second triggers it, and viewsInitialized keeps it
     * from running again.
     */
    private void setupViewsOnce() {
        if (viewsInflated && roomDataReady && !viewsInitialized) {
            viewsInitialized = true;
            bindViews(parentLayout);
            layoutBottomFrame(parentLayout);
            refreshRoomInfo();
            initListeners();
            if (luxGiftView != null) {
                luxGiftView.resume();
            }
            handleRoomEnter();
        }
    }

    /**
     * Marks the room inactive, releases the viewer state, stops and releases the player, and
     * releases both service handles before another room opens.
     */
    private void releaseAll() {
        roomActive = false;
        releaseViewer();
        stopPlayer();
        if (playerView != null) {
            playerView.release();
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().release();
        }
        if (roomService != null) {
            roomService.release();
        }
    }

    private AlertInfo getAlertInfo() {
        if (alertInfo == null) {
            alertInfo = new AlertInfo();
        }
        return alertInfo;
    }

    /**
     * A room that is not live is left at once; a null roomInfo is skipped.
     */
    private void handleRoomNotLiving() {
        if (roomInfo == null) {
            return;
        }
        if (!roomInfo.isLiving()) {
            leaveRoom();
        }
    }

    /**
     * Picks one emoji at random from the loaded list and sends the same tag through both service
     * handles. For example, a list of 8 gives an index from 0 to 7. An empty list sends nothing.
     */
    final void sendRandomEmoji() {
        ArrayList<EmojiSvgaItem> list = EmojiSvgaProvider.loadItems(getResources());
        if (!ListUtil.isEmptyOrNull(list)) {
            int rand = new Random().nextInt(list.size());
            if (RoomService.isRunning()) {
                RoomService.getInstance().sendEmoji(list.get(rand).tag);
            }
            if (roomService != null) {
                roomService.sendEmoji(list.get(rand).tag);
            }
        }
    }

    final AnchorLeaveData getAnchorLeaveData() {
        if (anchorLeaveData == null) {
            anchorLeaveData = new AnchorLeaveData();
        }
        return anchorLeaveData;
    }

    private void refreshAvatar() {
        if (avatarRbImage != null) {
            if (StringUtil.isEmptyOrNull(roomInfo.avatar_rb)) {
                avatarRbImage.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.load(this, avatarRbImage, ApiHostConfig.getImageUrl(roomInfo.avatar_rb));
                avatarRbImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The order matters: the touch state is reset, the cover shows, the streamer is prepared
     * (which also sets aspectRatio for the layouts), the views are initialised, and then the
     * service handles get the room and user identity and start. Pulling and the anchor info
     * request come last.
     */
    private void initRoomService() {
        resetTouchState();
        loadCover();
        initStreamer();
        initViews();
        if (RoomService.isRunning()) {
            RoomService.getInstance().setRoomId(roomId);
            RoomService.getInstance().setNickname(userCache.nickname);
            RoomService.getInstance().setHost(ApiHostConfig.host);
            RoomService.getInstance().setRoomNumber(roomNumber);
            RoomService.getInstance().setToken(userCache.token);
            RoomService.getInstance().setUserId(userCache.userid);
            RoomService.getInstance().setUserNumber(userCache.usernumber);
            RoomService.getInstance().start();
        }
        if (roomService != null) {
            roomService.setRoomId(roomId);
            roomService.setNickname(userCache.nickname);
            roomService.setHost(ApiHostConfig.host);
            roomService.setRoomNumber(roomNumber);
            roomService.setToken(userCache.token);
            roomService.setUserId(userCache.userid);
            roomService.setUserNumber(userCache.usernumber);
            roomService.start();
        }
        startDownloadVideo();
        requestUserInfo();
    }

    /**
     * Creates the cached pool on first use, and again after onDestroy has shut the old one down
     * and nulled it.
     */
    private ExecutorService getExecutor() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    private void refreshAnchorUserImage() {
        if (anchorUserImage != null) {
            if (anchorUser == null) {
                anchorUserImage.setVisibility(View.INVISIBLE);
            } else {
                anchorUserImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reverse of onStop: the camera preview and service resume, the beauty helper resumes while on
     * the mic, and the web layer, gift animations and marquees restart.
     */
    private void resumeRoom() {
        resumeAgoraAndService();
        if (beautyHelper != null && beautyEnabled) {
            beautyHelper.onResume();
        }
        if (roomWebRL != null) {
            roomWebRL.resume();
        }
        if (luxGiftView != null) {
            luxGiftView.resume();
        }
        if (marqueeTextView != null) {
            marqueeTextView.startMarquee();
        }
        if (subMarqueeTextView != null) {
            subMarqueeTextView.startMarquee();
        }
    }

    /**
     * Reuses one NotifyUserData and sets the current userCache on it before each post.
     */
    private NotifyUserData getNotifyUserData() {
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        NotifyUserData data = notifyUserData;
        data.userCache = userCache;
        return data;
    }

    /**
     * Counts only when the PK view exists and a PK, link or multi-PK phase is active. The mic
     * callbacks use it to pick the PK view's seat mapping.
     */
    private boolean isPkOrLinkShowing() {
        return lianMaiPkView != null && (inPk || inLianMai || inMultiPk);
    }

    /**
     * Registers once, on the application context, for all system settings including descendant
     * URIs. stopAgoraPreview and onDestroy unregister it.
     */
    private void registerSettingsObserver() {
        if (settingsObserver == null) {
            settingsObserver = new SystemSettingsObserver(this, null);
            getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        }
    }

    /**
     * One shared object; callers set the changed count, then post it, and onRoomUIChange redraws
     * every count from it.
     */
    private RoomUIInfoChangeData getRoomUIInfoChangeData() {
        if (roomUIInfoChangeData == null) {
            roomUIInfoChangeData = new RoomUIInfoChangeData();
        }
        return roomUIInfoChangeData;
    }

    /**
     * Requests the anchor's profile only when the layout has the anchor image; the result arrives
     * in onUserInfoResult.
     */
    private void requestUserInfo() {
        if (anchorUserImage != null) {
            if (userInfoLoader == null) {
                userInfoLoader = new UserInfoLoader(getApplication());
            }
            userInfoLoader.loadUserInfo(roomInfo.userid);
        }
    }

    /**
     * Each listed bitmap is recycled once, if it is not already recycled, and its field nulled, so
     * later null or isRecycled checks treat it as gone.
     */
    private void recycleBitmaps() {
        if (coverBitmap != null) {
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            coverBitmap = null;
        }
        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }
        if (frameBitmap != null) {
            if (!frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }
            frameBitmap = null;
        }
        if (avatarBitmap != null) {
            if (!avatarBitmap.isRecycled()) {
                avatarBitmap.recycle();
            }
            avatarBitmap = null;
        }
        if (leftBitmap != null) {
            if (!leftBitmap.isRecycled()) {
                leftBitmap.recycle();
            }
            leftBitmap = null;
        }
        if (rightBitmap != null) {
            if (!rightBitmap.isRecycled()) {
                rightBitmap.recycle();
            }
            rightBitmap = null;
        }
        if (centerBitmap != null) {
            if (!centerBitmap.isRecycled()) {
                centerBitmap.recycle();
            }
            centerBitmap = null;
        }
        if (maskBitmap != null) {
            if (!maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = null;
        }
    }

    private VerboseInfo getVerboseInfo() {
        if (verboseInfo == null) {
            verboseInfo = new VerboseInfo();
        }
        return verboseInfo;
    }

    /**
     * The drag flags are left as they are; the next detectSwipeDirection call reassigns them.
     */
    private void resetTouchState() {
        isTouching = false;
        swipeDetected = false;
        if (touchList != null) {
            touchList.clear();
        }
    }

    private void destroyAgora() {
        if (agoraHelper != null) {
            agoraHelper.destroy();
        }
    }

    final VideoPauseData getVideoPauseData() {
        if (videoPauseData == null) {
            videoPauseData = new VideoPauseData();
        }
        return videoPauseData;
    }

    private void clearGameUrls() {
        RoomInfo info = roomInfo;
        info.game_url = "";
        info.bottom_url = "";
        roomWebRL.setRoomInfo(info);
    }

    /**
     * Releases every room view that holds listeners, timers or players. The user card only
     * unregisters from the event bus.
     */
    private void releaseViews() {
        if (roomGiftRL != null) {
            roomGiftRL.release();
        }
        if (roomWebRL != null) {
            roomWebRL.release();
        }
        if (roomMsgView != null) {
            roomMsgView.release();
        }
        if (normalFlyMsgView != null) {
            normalFlyMsgView.release();
        }
        if (showingGiftRL != null) {
            showingGiftRL.release();
        }
        if (luxGiftView != null) {
            luxGiftView.release();
        }
        if (blackUserRL != null) {
            blackUserRL.release();
        }
        if (adminUserRL != null) {
            adminUserRL.release();
        }
        if (userCardView != null) {
            userCardView.unregisterBus();
        }
        if (serviceRedPackLayout != null) {
            serviceRedPackLayout.release();
        }
        if (redPackLayout != null) {
            redPackLayout.release();
        }
        if (roomUserListRL != null) {
            roomUserListRL.release();
        }
        if (guiZuListView != null) {
            guiZuListView.release();
        }
        if (mixUserListView != null) {
            mixUserListView.release();
        }
        if (shouHuListView != null) {
            shouHuListView.release();
        }
        if (roomLQAdvListView != null) {
            roomLQAdvListView.release();
        }
        if (wanListView != null) {
            wanListView.release();
        }
        if (marqueeTextView != null) {
            marqueeTextView.stopMarquee();
        }
        if (subMarqueeTextView != null) {
            subMarqueeTextView.stopMarquee();
        }
        if (pkValueView != null) {
            pkValueView.destroy();
        }
        if (firstMarqueeFlyView != null) {
            firstMarqueeFlyView.release();
        }
        if (lianMaiPkView != null) {
            lianMaiPkView.release();
        }
        if (marryLoveView != null) {
            marryLoveView.release();
        }
        if (shouHuLuxView != null) {
            shouHuLuxView.release();
        }
        if (pkZhuanPanWebRL != null) {
            pkZhuanPanWebRL.release();
        }
        if (audioUserView != null) {
            audioUserView.release();
        }
        if (micWaitUserRL != null) {
            micWaitUserRL.release();
        }
        if (dayTaskFloatView != null) {
            dayTaskFloatView.release();
        }
        if (chouJiangGameWebRL != null) {
            chouJiangGameWebRL.release();
        }
        if (productListView != null) {
            productListView.release();
        }
        if (leftPkMuteView != null) {
            leftPkMuteView.release();
        }
        if (rightPkMuteView != null) {
            rightPkMuteView.release();
        }
    }

    private void openJoinFgActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.of("JOINFGACTIVITY").start(this, intent);
    }

    /**
     * Runs the bottom-bar settle step with no gesture. That takes its opening branch: when no
     * panel is open, the gift or game panel slides up and backConfirmed becomes false.
     */
    final void clearGameTouch() {
        settleBottomBars(0.0F, 0.0F, null);
    }

    private void unregisterSettingsObserver() {
        if (settingsObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
    }

    final void openGuiZuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("GUIZUACTIVITY").start(this, intent);
    }

    /**
     * Runs the swipe-up settle step with no gesture, which takes its closing branch: an open gift
     * or game panel slides down and backConfirmed becomes true.
     */
    final void clearWebTouch() {
        settlePanelsAfterSwipeUp(0.0F, 0.0F, null);
    }

    // Fits the message list below the lowest visible PK/link view, at most a third of the screen high.
    final void updateMsgArea() {
        int redPackTop = 0;
        int viewBottom;
        int msgHeight;
        // The first visible view among the PK view, the marry view's bottom part and the audio
        // seat view sets the message height to the screen height minus that view's bottom. Later
        // views are read only while the height is still 0.
        if (lianMaiPkView != null && lianMaiPkView.getVisibility() == View.VISIBLE) {
            viewBottom = (int) DisplayUtil.getViewBottomY(lianMaiPkView);
            msgHeight = ScreenCache.getCache(getApplication()).screenHeight - viewBottom;
        } else {
            viewBottom = 0;
            msgHeight = 0;
        }
        if (marryLoveView != null && msgHeight == 0 && marryLoveView.getVisibility() == View.VISIBLE) {
            viewBottom = (int) DisplayUtil.getViewBottomY(marryLoveView.getBottomView());
            msgHeight = ScreenCache.getCache(getApplication()).screenHeight - viewBottom;
        }
        if (audioUserView != null && msgHeight == 0 && audioUserView.getVisibility() == View.VISIBLE) {
            viewBottom = (int) DisplayUtil.getViewBottomY(audioUserView);
            msgHeight = ScreenCache.getCache(getApplication()).screenHeight - viewBottom;
        }
        // The PK value bar counts only when nothing above matched, and only with a measured height
        // and a positive pkStatus. In that case the red packs sit below the bar; otherwise they
        // sit below the view found above.
        if (pkValueView != null && msgHeight == 0 && pkValueView.getVisibility() == View.VISIBLE) {
            if (pkValueView.getViewHeight() == 0 || pkStatus <= 0) {
                msgHeight = 0;
            } else {
                redPackTop = (int) DisplayUtil.getViewBottomY(pkValueView.getBottomView());
                msgHeight = ScreenCache.getCache(getApplication()).screenHeight - redPackTop;
            }
        } else {
            redPackTop = viewBottom;
        }
        if (redPackLayout != null) {
            redPackLayout.setBottomOffset(redPackTop);
        }
        if (serviceRedPackLayout != null) {
            serviceRedPackLayout.setBottomOffset(redPackTop);
        }
        // For example, screenHeight 2000 gives a cap of 666. A PK view ending at 1500 leaves 500,
        // which is kept, while a zero height becomes 666.
        int maxHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333F);
        if (msgHeight == 0 || msgHeight > maxHeight) {
            msgHeight = maxHeight;
        }
        if (roomMsgView != null) {
            roomMsgView.setBottomHeight(msgHeight, true);
            if (normalFlyMsgView != null) {
                normalFlyMsgView.setBottomY(roomMsgView.getMsgTop());
            }
        }
    }

    final void openKaiShouHuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("KAISHOUHUACTIVITY").start(this, intent);
    }

    /**
     * The camera preview resumes only while the viewer is on the mic; the service resumes only for
     * the ZhuChi.
     */
    private void resumeAgoraAndService() {
        if (agoraHelper != null && beautyEnabled) {
            agoraHelper.getStreamer().startCameraPreview();
            agoraHelper.getStreamer().onResume();
            agoraHelper.getStreamer().setEnableRepeatLastFrame(false);
        }
        if (canReceiveApply) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().resume();
            }
            if (roomService != null) {
                roomService.resume();
            }
        }
    }
    private ArrayList<String> itemList;
    KSYTextureView player;
    private ImageView leftIcon;
    private ImageView extraIconView;
    Bitmap closeBitmap;
    Bitmap pauseBitmap;
    boolean favoriteFlag;
    private FollowTipView followTipView;
    private TextView marryUserText;
    boolean inAgoraChannel = false;
    boolean videoOpen = true;
    private boolean roomClosed = false;
    private boolean videoPaused = false;
    boolean lianMaiStarted = false;
    boolean marrySelecting = false;

    /**
     * A closed room stops the player and shows the anchor's avatar. A reopened room restarts
     * pulling if videoOpen is set, then clears and hides the close view.
     */
    private void updateRoomCloseView() {
        if (roomClosed) {
            stopPlayer();
            roomCloseView.setVisibility(View.VISIBLE);
            roomCloseView.loadAvatar(roomInfo.avatar);
        } else {
            if (videoOpen) {
                startDownloadVideo();
            }
            roomCloseView.setImageBitmap(null);
            roomCloseView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideBottomBar() {
        View view = bottomBar;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wires clicks to onClick and attaches the view listeners. Optional views are checked for
     * null, while the ones used without a check must exist in the layout. The edit dialog is
     * created here, so setEditContent finds it only after this has run.
     */
    private void initListeners() {
        ImageView backImage = this.backImage;
        if (backImage != null) {
            backImage.setOnClickListener(this);
        }
        bottomLayout.setOnClickListener(this);
        LinearLayout bottomLayout2 = this.bottomLayout2;
        if (bottomLayout2 != null) {
            bottomLayout2.setOnClickListener(this);
        }
        RelativeLayout lianMaiIconView = this.lianMaiIconView;
        if (lianMaiIconView != null) {
            lianMaiIconView.setOnClickListener(this);
        }
        bottomBar.setOnClickListener(this);
        ImageView fansGroupIconView = this.fansGroupIconView;
        if (fansGroupIconView != null) {
            fansGroupIconView.setOnClickListener(this);
        }
        ImageView closeImageView = this.closeImageView;
        if (closeImageView != null) {
            closeImageView.setOnClickListener(this);
        }
        ViewGroup pkMuteView = this.pkMuteView;
        if (pkMuteView != null) {
            pkMuteView.setOnClickListener(this);
        }
        ViewGroup pkMuteView2 = this.pkMuteView2;
        if (pkMuteView2 != null) {
            pkMuteView2.setOnClickListener(this);
        }
        WanListView wanListView = this.wanListView;
        if (wanListView != null) {
            wanListView.setListener(new WanListListener(this));
        }
        ImageView rightIcon = this.rightIcon;
        if (rightIcon != null) {
            rightIcon.setOnClickListener(this);
        }
        ImageView leftIcon = this.leftIcon;
        if (leftIcon != null) {
            leftIcon.setOnClickListener(this);
        }
        shouHuIconView.setOnClickListener(this);
        anchorFollowStatusView.setOnClickListener(this);
        TextView anchorShouHuView = this.anchorShouHuView;
        if (anchorShouHuView != null) {
            anchorShouHuView.setOnClickListener(this);
        }
        ImageView chouJiangIconView = this.chouJiangIconView;
        if (chouJiangIconView != null) {
            chouJiangIconView.setOnClickListener(this);
        }
        touchView.setOnTouchListener(this);
        PathImageTouchView pathImageTouchView = this.pathImageTouchView;
        if (pathImageTouchView != null) {
            pathImageTouchView.setListener(new PathTouchListener(this));
        }
        LinearLayout rightPanel = this.rightPanel;
        if (rightPanel != null) {
            rightPanel.setOnClickListener(this);
        }
        RoomLQAdvListView lqAdvListView = this.lqAdvListView;
        if (lqAdvListView != null) {
            lqAdvListView.setListener(new LqAdvListener(this));
        }
        roomCloseView.setListener(new RoomCloseListener(this));
        floatAdvView.setListener(new FloatAdvListener(this));
        ShouHuListView shouHuListView = this.shouHuListView;
        if (shouHuListView != null) {
            shouHuListView.setListener(new ShouHuListListener(this));
        }
        RoomProductListView productListView = this.productListView;
        if (productListView != null) {
            productListView.setListener(new ProductListListener(this));
        }
        MixUserListView mixUserListView = this.mixUserListView;
        if (mixUserListView != null) {
            mixUserListView.setListener(new MixUserListener(this));
        }
        GuiZuListView guiZuListView = this.guiZuListView;
        if (guiZuListView != null) {
            guiZuListView.setListener(new GuiZuListListener(this));
        }
        guiZuIconView.setListener(new GuiZuIconListener(this));
        userListView.setListener(new UserListListener(this));
        faHongBaoRL.setListener(new FaHongBaoListener(this));
        redPackLayout.setListener(new RedPackListener(this));
        serviceRedPackLayout.setListener(new ServiceRedPackListener(this));
        blackUserView.setListener(new BlackUserListener(this));
        adminUserView.setListener(new AdminUserListener(this));
        userCardView.setListener(new UserCardListener(this));
        flyMsgView.setListener(new FlyMsgListener(this));
        player.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        roomWebView.setListener(new RoomWebListener(this));
        bottomIconView.setListener(new BottomIconListener(this));
        roomMsgView.setListener(new RoomMsgListener(this));
        giftView.setListener(new GiftViewListener(this));
        editDialog = new EditInputDialog(this);
        editDialog.setListener(new EditInputListener(this));
        roomEditView.setListener(new RoomEditListener(this));
        LianMaiPkView lianMaiPkView = this.lianMaiPkView;
        if (lianMaiPkView != null) {
            lianMaiPkView.setListener(new LianMaiPkListener(this));
        }
        MarryLoveView marryLoveView = this.marryLoveView;
        if (marryLoveView != null) {
            marryLoveView.setListener(new MarryLoveListener(this));
        }
        PKZhuanPanWebRL pkZhuanPanView = this.pkZhuanPanView;
        if (pkZhuanPanView != null) {
            pkZhuanPanView.setListener(new ZhuanPanListener(this));
        }
        AudioAUserView audioUserView = this.audioUserView;
        if (audioUserView != null) {
            audioUserView.setListener(new AudioUserListener(this));
        }
        MicWaitUserRL micWaitUserView = this.micWaitUserView;
        if (micWaitUserView != null) {
            micWaitUserView.setListener(new MicWaitUserListener(this));
        }
        AlwaysMarqueeTextView marqueeText = this.marqueeText;
        if (marqueeText != null) {
            marqueeText.setOnClickListener(new MarqueeClickListener(this));
        }
    }

    /**
     * Needs coverBitmap: without it, only a cover load starts, and the pause view is left as it
     * was until the load completes.
     */
    private void updatePauseView() {
        if (coverBitmap != null) {
            if (videoPaused) {
                stopPlayer();
                videoPauseView.setVisibility(View.VISIBLE);
                videoPauseView.setImageBitmap(coverBitmap);
            } else {
                if (videoOpen) {
                    startDownloadVideo();
                }
                videoPauseView.setImageBitmap(null);
                videoPauseView.setVisibility(View.INVISIBLE);
            }
        } else {
            loadCoverBitmap();
        }
    }

    /**
     * Removes the follow tip from the layout and nulls the field, so showFollowTip can add a new
     * one.
     */
    final void removeFollowTipView() {
        FollowTipView followTipView = this.followTipView;
        if (followTipView != null) {
            parentLayout.removeView(followTipView);
            this.followTipView = null;
        }
    }

    private void openUserInfo() {
        Intent intent = new Intent();
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.of("USERINFOACTIVITY").start(this, intent);
        overridePendingTransition(com.bratetix.commonapp.R.anim.activity_in_rtl,
                com.bratetix.commonapp.R.anim.activity_out_stay);
    }

    /**
     * A closed video stops the player and shows the cover. An open one restarts pulling unless it
     * is paused, and hides the close view. Without a cover bitmap, only a load starts.
     */
    final void updateCloseView() {
        if (coverBitmap != null) {
            if (videoOpen) {
                if (!videoPaused) {
                    startDownloadVideo();
                }
                videoCloseView.setImageBitmap(null);
                videoCloseView.setVisibility(View.INVISIBLE);
            } else {
                stopPlayer();
                videoCloseView.setVisibility(View.VISIBLE);
                videoCloseView.setImageBitmap(coverBitmap);
            }
        } else {
            loadCoverBitmap();
        }
    }

    private void clearPkAvatars() {
        ImageView bgBlurView = this.bgBlurView;
        if (bgBlurView != null) {
            bgBlurView.setImageBitmap(null);
            this.bgBlurView.setVisibility(View.INVISIBLE);
        }
        ImageView blurImageView = this.blurImageView;
        if (blurImageView != null) {
            blurImageView.setImageBitmap(null);
            this.blurImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the local flag changes; the service is not told, unlike onFavChanged.
     */
    final void markUnfollowed() {
        roomInfo.isfav = "0";
        updateFavVisibility();
    }

    /**
     * Ends a link or team PK scene: the PK and audio views reset, and the ZhuChi rejoins the
     * anchor's channel while a viewer returns to the pull stream and leaves the mic. The start
     * info is dropped, so isTeamPkMode turns false, and the ready and started flags clear.
     */
    final void resetLianMaiView() {
        LianMaiPkView lianMaiPkView = this.lianMaiPkView;
        if (lianMaiPkView != null) {
            lianMaiPkView.reset();
            updateMsgArea();
        }
        AudioAUserView audioUserView = this.audioUserView;
        if (audioUserView != null) {
            audioUserView.reset();
            ZhuChiInfo info = zhuChiInfo;
            if (info != null) {
                this.audioUserView.setZhuChi(info.avatar, info.nickname);
            }
        }
        setQaIconVisible(true);
        bottomIconView.setMicVisible(false);
        if (canReceiveApply) {
            switchAnchor(anchorUserId);
        } else {
            startDownloadVideo();
            stopAgoraPreview();
        }
        clearAllAvatarViews();
        teamPkStartInfo = null;
        chatPanelOpen = false;
        pkReady = isPkReady = chatPanelOpen;
        lianMaiStarted = false;
        teamPkStarted = false;
        isTeamPkStarted = inTeamPk = pkStarted = isPk = inPk = teamPkStarted;
        refreshMicWaitUsers();
        autoPlay = true;
    }

    private void showBottomBar() {
        View view = bottomBar;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns voicing on in each seat view where this user is seated, then unmutes and enables local
     * audio in Agora.
     */
    final void enableVoicing() {
        if (chatPanelOpen || lianMaiStarted || teamPkStarted) {
            LianMaiPkView view = lianMaiPkView;
            if (view != null && view.isSelfOnMic()) {
                lianMaiPkView.setVoicing(true);
                bottomIconView.setMicState(true);
            }
        }
        if (marryActive || marryStarted || marrySelecting || marryFinished) {
            MarryLoveView view = marryLoveView;
            if (view != null && view.isSelfOnMic()) {
                marryLoveView.setVoicing(true);
                bottomIconView.setMicState(true);
            }
        }
        if (isAudioUserShown() && audioUserView.hasSelf()) {
            audioUserView.setVoicing(true);
            bottomIconView.setMicState(true);
        }
        AgoraHelper agoraHelper = this.agoraHelper;
        if (agoraHelper != null) {
            agoraHelper.muteLocalAudio(false);
            this.agoraHelper.enableLocalAudio(true);
        }
    }

    private void onLinkStateChanged() {
        refreshMicWaitUsers();
    }

    /**
     * The dialog is created once, with type 182 and its listener.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setType(182);
            confirmDialog.setListener(new ConfirmListener(this));
        }
        confirmDialog.show();
    }

    private void clearMarryAvatars() {
        ImageView bgBlurView = this.bgBlurView;
        if (bgBlurView != null) {
            bgBlurView.setImageBitmap(null);
            this.bgBlurView.setVisibility(View.INVISIBLE);
        }
        ImageView blurImageView = this.blurImageView;
        if (blurImageView != null) {
            blurImageView.setImageBitmap(null);
            this.blurImageView.setVisibility(View.INVISIBLE);
        }
    }

    final void showSendRedPack() {
        faHongBaoRL.show(this, userCache);
    }

    /**
     * While in a channel, switching to a different id updates currentRoomNumber, leaves the
     * channel and lets RejoinChannelTask run after 1 s; the same id does nothing. Outside a
     * channel, startRtc joins it, unless the viewer is already on the mic.
     */
    private void switchAnchor(String anchorId) {
        if (inAgoraChannel) {
            if (!anchorId.equals(currentRoomNumber)) {
                currentRoomNumber = anchorId;
                agoraHelper.leaveChannel();
                runDelayed(new RejoinChannelTask(this), 1000L);
            }
        } else {
            startRtc(anchorId);
        }
    }

    /**
     * Ends the marry scene the same way resetLianMaiView ends a link, except that the ZhuChi keeps
     * its current channel. All the aliased marry phase flags clear through the chained
     * assignments.
     */
    private void resetMarryView() {
        MarryLoveView marryLoveView = this.marryLoveView;
        if (marryLoveView != null) {
            marryLoveView.reset();
            updateMsgArea();
        }
        AudioAUserView audioUserView = this.audioUserView;
        if (audioUserView != null) {
            audioUserView.reset();
            ZhuChiInfo info = zhuChiInfo;
            if (info != null) {
                this.audioUserView.setZhuChi(info.avatar, info.nickname);
            }
        }
        setQaIconVisible(true);
        bottomIconView.setMicVisible(false);
        if (!canReceiveApply) {
            startDownloadVideo();
            stopAgoraPreview();
        }
        clearMarryAvatars();
        marryActive = false;
        isMarryReady = marryActive;
        marryStarted = false;
        marryInProgress = marrySecondActive = isMarryChoosing = marryStarted;
        marrySelecting = false;
        isMarryResultShown = marryResultShown = marryShowing = isMarryLover = marryThirdActive = marrySelecting;
        marryFinished = false;
        isMarryEnded = marryEnded = marryFourthActive = marryFinished;
        marryMicMode = false;
        autoPlay = true;
    }

    /**
     * Shows at most one follow tip, and only for an unfollowed, open room; FollowTipTimeoutTask
     * runs 10 s later.
     */
    final void showFollowTip() {
        if (roomInfo.isFav()) {
            return;
        }
        if (roomClosed) {
            return;
        }
        if (followTipView == null) {
            followTipView = new FollowTipView(this);
            followTipView.setInfo(roomInfo);
            parentLayout.addView(followTipView);
            runDelayed(new FollowTipTimeoutTask(this), 10000L);
            followTipView.setListener(new FollowTipListener(this));
        }
    }

    /**
     * Draws the final scores. In a three-way PK the anchor's own room goes first, and the won
     * flags follow that display order. For example, when the anchor is pkEndInfo.to and winners
     * holds to, the first flag is set. In a two-way PK a winner matching neither from nor to sets
     * only the third flag.
     */
    private void showPkResult(String winnerId) {
        pkValueView.setIs3pk(isThreePk);
        boolean threePk = isThreePk;
        int index = 0;
        if (threePk) {
            String[] winners = pkEndInfo.getWinners();
            boolean firstWon;
            boolean secondWon;
            boolean thirdWon;
            if (anchorUserId.equals(pkEndInfo.from)) {
                PKValueView view = pkValueView;
                PKEndInfo info = pkEndInfo;
                view.setBarValues(info.fromvalue, info.tovalue, info.three_value);
                PKValueView view1 = pkValueView;
                PKEndInfo info1 = pkEndInfo;
                view1.setTop3Users(info1.usersfrom, info1.usersto, info1.three_topuserarr);
                if (!ListUtil.isEmptyOrNull(winners)) {
                    int length = winners.length;
                    firstWon = false;
                    secondWon = false;
                    thirdWon = false;
                    for (; index < length; index++) {
                        String winner = winners[index];
                        if (winner.equals(pkEndInfo.from)) {
                            firstWon = true;
                        } else if (winner.equals(pkEndInfo.to)) {
                            secondWon = true;
                        } else if (winner.equals(pkEndInfo.three)) {
                            thirdWon = true;
                        }
                    }
                } else {
                    firstWon = false;
                    secondWon = false;
                    thirdWon = false;
                }
            } else if (anchorUserId.equals(pkEndInfo.to)) {
                PKValueView view = pkValueView;
                PKEndInfo info = pkEndInfo;
                view.setBarValues(info.tovalue, info.fromvalue, info.three_value);
                PKValueView view1 = pkValueView;
                PKEndInfo info1 = pkEndInfo;
                view1.setTop3Users(info1.usersto, info1.usersfrom, info1.three_topuserarr);
                if (!ListUtil.isEmptyOrNull(winners)) {
                    int length = winners.length;
                    firstWon = false;
                    secondWon = false;
                    thirdWon = false;
                    for (; index < length; index++) {
                        String winner = winners[index];
                        if (winner.equals(pkEndInfo.from)) {
                            secondWon = true;
                        } else if (winner.equals(pkEndInfo.to)) {
                            firstWon = true;
                        } else if (winner.equals(pkEndInfo.three)) {
                            thirdWon = true;
                        }
                    }
                } else {
                    firstWon = false;
                    secondWon = false;
                    thirdWon = false;
                }
            } else if (anchorUserId.equals(pkEndInfo.three)) {
                PKValueView view = pkValueView;
                PKEndInfo info = pkEndInfo;
                view.setBarValues(info.three_value, info.fromvalue, info.tovalue);
                PKValueView view1 = pkValueView;
                PKEndInfo info1 = pkEndInfo;
                view1.setTop3Users(info1.three_topuserarr, info1.usersfrom, info1.usersto);
                if (!ListUtil.isEmptyOrNull(winners)) {
                    int length = winners.length;
                    firstWon = false;
                    secondWon = false;
                    thirdWon = false;
                    for (; index < length; index++) {
                        String winner = winners[index];
                        if (winner.equals(pkEndInfo.from)) {
                            secondWon = true;
                        } else if (winner.equals(pkEndInfo.to)) {
                            thirdWon = true;
                        } else if (winner.equals(pkEndInfo.three)) {
                            firstWon = true;
                        }
                    }
                } else {
                    firstWon = false;
                    secondWon = false;
                    thirdWon = false;
                }
            } else {
                firstWon = false;
                secondWon = false;
                thirdWon = false;
            }
            pkValueView.setCoverStates(firstWon, secondWon, thirdWon);
        } else {
            PKValueView view = pkValueView;
            PKEndInfo info = pkEndInfo;
            view.setBarValues(info.fromvalue, info.tovalue, "0");
            PKValueView view1 = pkValueView;
            PKEndInfo info1 = pkEndInfo;
            view1.setTop3Users(info1.usersfrom, info1.usersto, null);
            if (winnerId.equals(pkEndInfo.from)) {
                pkValueView.setCoverStates(true, false, false);
            } else if (winnerId.equals(pkEndInfo.to)) {
                pkValueView.setCoverStates(false, true, false);
            } else {
                pkValueView.setCoverStates(false, false, true);
            }
        }
        PKValueView view = pkValueView;
        PKEndInfo info = pkEndInfo;
        view.loadLevelIcons(info.from_level_image, info.to_level_image);
    }

    /**
     * Clears and hides both blurred layers and the avatar badge image.
     */
    private void clearAllAvatarViews() {
        ImageView bgBlurView = this.bgBlurView;
        if (bgBlurView != null) {
            bgBlurView.setImageBitmap(null);
            this.bgBlurView.setVisibility(View.INVISIBLE);
        }
        ImageView blurImageView = this.blurImageView;
        if (blurImageView != null) {
            blurImageView.setImageBitmap(null);
            this.blurImageView.setVisibility(View.INVISIBLE);
        }
        ImageView avatarRbImage = this.avatarRbImage;
        if (avatarRbImage != null) {
            avatarRbImage.setVisibility(View.INVISIBLE);
            this.avatarRbImage.setImageBitmap(null);
        }
    }

    /**
     * Clears the leave flag at once without posting it; ResumeDelayedTask runs 2 s later.
     */
    @Override
    protected void onResumeDelayed() {
        super.onResumeDelayed();
        getAnchorLeaveData().isLeave = false;
        runDelayed(new ResumeDelayedTask(this), 2000L);
    }

    /**
     * Entering the ready phase clears every ended flag before setting the ready flags, so
     * refreshMarryState does not show the previous end stage.
     */
    @Override
    public void onMarryReady() {
        super.onMarryReady();
        marryFinished = false;
        isMarryEnded = marryEnded = marryFourthActive = marryFinished;
        marryActive = true;
        isMarryReady = marryActive;
        if (marryReadyData == null) {
            marryReadyData = new MarryReadyData();
        }
        EventBus.getDefault().post(marryReadyData);
    }

    /**
     * The start phase turns on marryMicMode, so TeamPkMicStatusData updates reach the marry view.
     */
    @Override
    public void onMarryStart() {
        super.onMarryStart();
        marryActive = false;
        isMarryReady = marryActive;
        marryStarted = true;
        marryInProgress = marrySecondActive = isMarryChoosing = marryStarted;
        marryMicMode = true;
        if (marryStartData == null) {
            marryStartData = new MarryStartData();
        }
        EventBus.getDefault().post(marryStartData);
    }

    /**
     * Shares currentPage with handleRoomEnter, so a visibility change after a started service can
     * trigger the delayed initRoomService. From the second call on, it also resumes the room.
     */
    @Override
    protected void onVisibleChanged() {
        super.onVisibleChanged();
        currentPage++;
        if (currentPage > 1) {
            initRoomService();
        }
        resumeCount++;
        if (resumeCount > 1) {
            resumeRoom();
        }
    }

    /**
     * DelayedStartTask runs 10 s after the base start hook.
     */
    @Override
    protected void onDelayedStart() {
        super.onDelayedStart();
        runDelayed(new DelayedStartTask(this), 10000L);
    }

    /**
     * Reloads the guard list and the combined user list.
     */
    @Override
    public void onPauseRefresh() {
        super.onPauseRefresh();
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
    public void onTeamPkOver() {
        super.onTeamPkOver();
        if (teamPkOverData == null) {
            teamPkOverData = new TeamPkOverData();
        }
        EventBus.getDefault().post(teamPkOverData);
    }
    private int pkAreaWidth;
    private int pkAreaHeight;
    private int pkAreaTop;
    private int pkTagOffsetY;
    private int pkAreaBottom;
    private int muteViewOffsetY;
    private int pkRectTop;
    private int pkRectLeft;
    private int pkRectHeight;
    private int pkRectStartY;
    private int pkColumnWidth;
    private int pkRectRight;
    private View pkTagView;
    private AudioUserMenuDialog audioUserMenuDialog;
    private long pkEndTime;
    private View topBarView;
    private Bitmap extraBitmap;
    Bitmap leaveBitmap;
    private String currentStreamKey;
    private LinearLayout topBarLayout;
    boolean topBarMode = false;
    private boolean pagerInitialized = false;

    /**
     * The ready phase drops any previous team start info and sets the chat and ready flags while
     * clearing every started flag.
     */
    @Override
    public void onTeamPkReady() {
        super.onTeamPkReady();
        // 更改状态 并发送信息
        this.teamPkStartInfo = null;
        this.chatPanelOpen = true;
        pkReady = isPkReady = chatPanelOpen;
        this.teamPkStarted = false;
        isTeamPkStarted = inTeamPk = pkStarted = isPk = inPk = teamPkStarted;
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
        // The resume event is delayed by 2 s, while the pause event is posted at once.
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
        // Captures whether this user was the ZhuChi before clearing the flag, so the handler knows
        // whether to stop its own push.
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

    /**
     * Pager mode only looks up the pager, because the room's views are inflated later by
     * CoverPagerAdapter; the single-room mode binds them now.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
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

    /**
     * Clears isPlaying, which findViews, initViews, onViewsCreated, initListeners and initData all
     * branch on.
     */
    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fullscreenpull); // 加载主界面布局
        isPlaying = false;
    }

    /**
     * In pager mode this marks the room data ready and tries the one-time setup, which completes
     * once the live page has also been inflated.
     */
    @Override
    protected void onViewsCreated() {
        super.onViewsCreated();
        if (isPlaying) {
            initRootView(viewPager);
            pagerInitialized = true;
            roomDataReady = pagerInitialized;
            setupViewsOnce();
        } else {
            initRootView(editParentView);
        }
    }

    /**
     * With the service already started, resuming waits for the second count; on a cold start every
     * call resumes.
     */
    @Override
    protected void onRoomResume() {
        super.onRoomResume();
        if (RoomService.serviceStarted) {
            resumeCount++; // 恢复次数加1
            if (RoomService.hasInstance() && resumeCount > 1) { // 大于1时才刷新界面
                resumeRoom();
            }
        } else {
            resumeRoom();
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
            guiZuListView.refreshList();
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
        if (isPkOrLinkShowing()) { // 连麦PK模式
            seatIndex = lianMaiPkView.getMicPosition(Integer.valueOf(micSeat).intValue());
        } else if (this.isMarryMode()) { // 婚礼模式
            seatIndex = this.marryLoveView.getMicPosition(Integer.valueOf(micSeat).intValue());
        } else if (this.isAudioUserShown()) { // 音频座位模式
            seatIndex = Integer.valueOf(micSeat);
        }
        this.micStatuses.put(seatIndex, "1");
        EventBus.getDefault().post(teamPkMicStatusData);
    }

    /**
     * Same mapping as onMicOpen, with the code "-1".
     */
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
        if (isPkOrLinkShowing()) { // 连麦PK模式
            seatIndex = lianMaiPkView.getMicPosition(Integer.valueOf(micSeat).intValue());
        } else if (this.isMarryMode()) { // 婚礼模式
            seatIndex = this.marryLoveView.getMicPosition(Integer.valueOf(micSeat).intValue());
        } else if (this.isAudioUserShown()) { // 音频座位模式
            seatIndex = Integer.valueOf(micSeat);
        }
        this.micStatuses.put(seatIndex, "-1");
        EventBus.getDefault().post(teamPkMicStatusData);
    }

    @Override
    public void onRoomSync() {
        super.onRoomSync();
        if (RoomService.hasInstance()) {
            RoomService.getInstance().syncRoom(roomNumber);
        }
        if (roomService != null) {
            roomService.syncRoom(roomNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(AnchorPauseBitmapData animationData) {
        updatePauseView();
    }

    @Override
    public void onAvatarRbChanged(String rb) {
        super.onAvatarRbChanged(rb);
        roomInfo.avatar_rb = rb;
        getRoomUIInfoChangeData().post();
    }

    /**
     * Tells both service handles; the local follow flag changes only when the id matches this
     * room.
     */
    void onFavChanged(String nickname, String roomId, String userId) {
        if (RoomService.hasInstance()) {
            RoomService.getInstance().updateFav(roomId, userId);
        }
        if (roomService != null) {
            roomService.updateFav(roomId, userId);
        }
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
            initListeners();
        }
    }

    @Override
    public void onShouHuNumChanged(String hu) {
        super.onShouHuNumChanged(hu);
        getRoomUIInfoChangeData().shouhunum = hu;
        getRoomUIInfoChangeData().post();
    }

    /**
     * The pager gets the top cover, an empty slot for the live page and the bottom cover, and
     * opens on the middle page. Without the pager, entering the room starts now.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        // 为真时使用上下滑动切换房间
        if (isPlaying) {
            pageUrls = new ArrayList();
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

    /**
     * The count is kept in currentStreamKey, copied into the shared UI data, and both guard and
     * user lists refresh.
     */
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
        updateCloseView();
    }

    // 记录PK画面的区域范围
    private void calcPkLayout(int columns) {
        pkRectStartY = pkRectTop = pkAreaTop;
        pkRectHeight = pkAreaHeight;
        bottomBoundary = pkAreaHeight + pkRectTop;
        pkRectLeft = 0;
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        pkColumnWidth = screenWidth / columns;
        pkRectRight = screenWidth;
        // 点击区域同PK画面：三人PK时按三等分
        this.screenWidth = screenWidth;
        topBoundary = pkRectTop;
        leftBoundary = pkRectLeft;
        rightBoundary = pkRectRight;
        dualTapArea = columns == 3;
    }

    // 点击音频座位：管理员操作座位，普通用户申请上麦
    final void onAudioSeatClick(String seatId) {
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
                audioUserMenuDialog.setListener(new AudioUserMenuListener(this));
            }
            audioUserMenuDialog.setHasUser(audioUserView.hasUser(seatId));
            audioUserMenuDialog.setSeatId(seatId);
            audioUserMenuDialog.setSelfOnMic(audioUserView.isSelfOnMic());
            audioUserMenuDialog.show();
        }
    }

    /**
     * Exits this room, then opens the target with quick skip and a source label, defaulting to the
     * fly-message source.
     */
    final void switchRoom(String targetRoom, String source) {
        exitCurrentRoom();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", targetRoom);
        intent.putExtra("ROOMQUICKSKIP", true);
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
        // The PK area is computed only while width or height is 0; showPkResult zeroes the height
        // to force a new computation. The height is the screen width divided by aspectRatio, for
        // example 1080 / 1.125 = 960.
        if (pkAreaWidth == 0 || pkAreaHeight == 0) {
            pkAreaWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
            pkAreaHeight = (int) (pkAreaWidth / aspectRatio);
            if (pkValueView.isStyleB()) {
                pkAreaTop = (ScreenCache.getCache(getApplication()).screenHeight - pkAreaHeight) / 2;
            } else if (topBarMode && topBarLayout != null) {
                pkAreaTop = (int) DisplayUtil.getViewBottomY(topBarLayout);
            } else if (topBarView != null) {
                pkAreaTop = (int) DisplayUtil.getViewBottomY(topBarView);
            } else {
                pkAreaTop = (int) DisplayUtil.getViewBottomY(shouHuIconView);
            }
            // The offset is the area top plus the tag's height minus the screen height; for
            // example, top 200, height 40 and screen 2000 give -1760.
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
                // In topBarMode the first mute view is centred in the second column; otherwise it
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
                    pkMuteView2.setTranslationX((columns - 1) * columnWidth + (columnWidth - pkMuteView.getWidth()) / 2);
                } else {
                    pkMuteView2.setTranslationX(columnWidth * (columns - 1));
                }
            }
        }
        pkTagView.setTranslationY(pkTagOffsetY);
        // With two columns the tag sits at the right edge of the area; with three it is centred in
        // the first third.
        if (columns == 2) {
            pkTagView.setTranslationX(pkAreaWidth - pkTagView.getWidth());
        } else {
            pkTagView.setTranslationX((pkAreaWidth / 3 - pkTagView.getWidth()) / 2);
        }
        if (coverImageView2 != null) {
            coverImageView2.setTranslationY(pkAreaBottom - ScreenCache.getCache(App.getApp()).screenHeight);
        }
        if (rightIcon != null) {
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
        // Lays the value bar out again only during a running or just-ended PK.
        if (isPkStarted || adShowing) {
            layoutPkValueView();
        }
    }

    @Override
    public void onAnchorLeave() {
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
            // Zeroing the height forces layoutPkViews to compute the area again for this PK.
            this.pkAreaHeight = 0;
            if (isBlue) {
                layoutPkViews(3);
                calcPkLayout(3);
                pkValueView.showThreeMode();
            } else {
                layoutPkViews(2);
                calcPkLayout(2);
                pkValueView.showTwoMode();
            }
            if (isBlue) {
                this.anchorId = pkStartInfo.getCenterNumber(roomNumber);
                this.anchorNickname = pkStartInfo.getRightNumber(roomNumber);
            } else {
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
                    pkUserId = pkStartInfo.to;
                } else {
                    pkMuteView.setUser(pkStartInfo.from_userid, pkStartInfo.from_nickname);
                    pkUserId = pkStartInfo.from;
                }
            }
            if (isBlue && pkMuteView2 != null) {
                if (roomNumber.equals(pkStartInfo.three)) {
                    pkMuteView2.setUser(pkStartInfo.to_userid, pkStartInfo.to_nickname);
                    pkUserId2 = pkStartInfo.to;
                } else {
                    pkMuteView2.setUser(pkStartInfo.three_userid, pkStartInfo.three_nickname);
                    pkUserId2 = pkStartInfo.three;
                }
            }
            pkValueView.setDoubleTime(this.pkStartInfo.double_time);
            pkValueView.setLevelIconsByColor(this.pkStartInfo.from_level_image, this.pkStartInfo.to_level_image);
            layoutPkValueView();
            long currentTime = DateUtil.getCurrentMS();
            Long endTime = Long.valueOf(this.pkStartInfo.time);
            // The remaining time is the PK length minus the time elapsed since onPkStart. For
            // example, time 300 s, with 20 s since the start, gives 280000 ms.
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
            // When the bar was not showing before the end, such as after entering mid-result,
            // names, colours and mute views are filled from the end info.
            if (!pkValueView.isViewVisible()) {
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
                        pkUserId = pkEndInfo.to;
                    } else {
                        pkMuteView.setUser(pkEndInfo.from_userid, pkEndInfo.from_nickname);
                        pkUserId = pkEndInfo.from;
                    }
                }
                if (isBlue && pkMuteView2 != null) {
                    if (roomNumber.equals(pkStartInfo.three)) {
                        pkMuteView2.setUser(pkStartInfo.to_userid, pkStartInfo.to_nickname);
                        pkUserId2 = pkStartInfo.to;
                    } else {
                        pkMuteView2.setUser(pkStartInfo.three_userid, pkStartInfo.three_nickname);
                        pkUserId2 = pkStartInfo.three;
                    }
                }
                layoutPkValueView();
            }
            showPkResult(action);
            // Defaults to 120000 ms when the end info has no time; otherwise the elapsed time
            // since onPkEnd is subtracted from it.
            long remainingTime = 120000L;
            if (!StringUtil.isEmptyOrNull(this.pkEndInfo.time)) {
                long currentTime = DateUtil.getCurrentMS();
                long endTime = Long.valueOf(this.pkEndInfo.time);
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

    KSYTextureView liveVideoView;
    private RelativeLayout roomViewLayout;
    AlwaysMarqueeTextView sendGiftMsgView;
    private View bottomBar2Top;
    private ImageView mallIconView;

    /**
     * Reuses the caller's intent with its target set to this activity, or creates a new one.
     */
    public static void launch(Context context, Intent data) {
        if (data == null) {
            data = new Intent(context, FullScreenPullActivity.class);
        } else {
            data.setClass(context, FullScreenPullActivity.class);
        }
        context.startActivity(data);
    }

    private boolean leftPanelOpen = false;

    boolean webPanelMoved = false;
    private float flingThreshold = 150;

    /**
     * Opens the user card by user id or by user number, not as a mic user.
     */
    final void showHint(String confirmContent, String cancleConfirmContent) {
        showUserCard(confirmContent, cancleConfirmContent, false);
    }

    /**
     * Drags during a right swipe. In game mode the controls and game move together. In web mode
     * the web layer moves first, and the controls only after the web layer has been slid away.
     * Nothing moves once the controls panel is already open.
     */
    private void dragPanels(float moveX) {
        if (roomWebView.isGameMode()) {
            if (!leftPanelOpen) {
                translateAllViews(moveX);
                roomWebView.setGameTranslationX(moveX);
            }
        } else if (roomWebView.isWebMode()) {
            if (!webPanelMoved) {
                roomWebView.setGameTranslationX(moveX);
            } else {
                if (!leftPanelOpen) {
                    translateAllViews(moveX);
                }
            }
        } else if (roomWebView.isNormalMode()) {
            if (!leftPanelOpen) {
                translateAllViews(moveX);
            }
        }

    }

    /**
     * Drags back during a left swipe, offset from the open position. For example, a content width
     * of 1080 and moveX -300 place the views at 780.
     */
    private void dragOpenPanels(float moveX) {
        if (roomWebView.isGameMode()) {
            if (leftPanelOpen) {
                translateAllViews(contentView.getWidth() + moveX);
                roomWebView.setGameTranslationX(contentView.getWidth() + moveX);
            }
        } else if (roomWebView.isWebMode()) {
            if (leftPanelOpen) {
                translateAllViews(contentView.getWidth() + moveX);
            } else {
                if (webPanelMoved) {
                    roomWebView.setGameTranslationX(contentView.getWidth() + moveX);
                }
            }
        } else if (roomWebView.isNormalMode()) {
            if (leftPanelOpen) {
                translateAllViews(contentView.getWidth() + moveX);
            }
        }

    }

    /**
     * Receives the vertical offset of a swipe-up as currentOffsetX. Travel of 150 px or more opens
     * the panel; any downward step closes it; otherwise offset over time below -3 opens it. For
     * example, -120 px in 30 ms gives -4 and opens it, while in 100 ms it gives -1.2 and closes.
     */
    final void settleBottomBars(float currentOffsetX, float currentOffsetY, ArrayList<Touch> touches) {
        boolean actionLeft = false;

        // 动作判定：无位移或X方向位移达到阈值时为false；
        // 轨迹中有y增大的部分时为true；
        // 否则按X/Y位移比判定。
        if (currentOffsetX == 0 && currentOffsetY == 0 && touches == null) {
            actionLeft = false;
        } else if (currentOffsetX <= -flingThreshold) {
            actionLeft = false;
        } else {
            boolean hasMovedBack = false;
            for (int i = 1; i < touches.size(); i++) {
                if (touches.get(i).y > touches.get(i - 1).y) {
                    hasMovedBack = true;
                }
            }
            if (hasMovedBack) {
                actionLeft = true;
            } else {
                double ratio = (double) currentOffsetX / currentOffsetY;
                if (ratio < -3) {
                    actionLeft = false;
                } else {
                    actionLeft = true;
                }
            }
        }

        // 底部栏动画。
        if (actionLeft) {
            if (roomWebView.isGameMode()) {
                if (backConfirmed) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(0, animDuration);
                            roomMsgView.animateRootTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animateTranslationY(roomWebView.getGameHeight(), animDuration);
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
            } else if (roomWebView.isWebMode()) {
                if (backConfirmed) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(0, animDuration);
                        roomMsgView.animateRootTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateTo(giftView.getViewHeight(), animDuration);
                }
            } else if (roomWebView.isNormalMode()) {
                if (backConfirmed) {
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

        } else {
            // Before the gift panel opens, an empty gift target defaults to the anchor.
            if (StringUtil.isEmptyOrNull(giftView.getToId())) {
                giftView.setTarget(roomInfo.userid, roomInfo.nickname);
            }
            if (roomWebView.isGameMode()) {
                if (backConfirmed) {
                    if (bottomIconView.isGameMode()) {
                        if (roomWebView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateTranslationY(0, animDuration);
                        backConfirmed = false;
                    } else if (bottomIconView.isGiftMode()) {
                        if (giftView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.animateTo(0, animDuration);
                        backConfirmed = false;
                    }
                }
            } else if (roomWebView.isWebMode()) {
                if (backConfirmed) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTo(0, animDuration);
                    backConfirmed = false;
                }
            } else if (roomWebView.isNormalMode()) {
                if (backConfirmed) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTo(0, animDuration);
                    backConfirmed = false;
                }
            }

        }
    }

    /**
     * Posted by the four mic and camera flag callbacks. Each showing seat view takes the updated
     * status map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(TeamPkMicStatusData statusData) {
        if (chatPanelOpen || lianMaiPkMode || teamPkMode) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setMicStatuses(micStatuses);
            }
        }
        if (marryActive || marryMicMode || marryPkMode || marryLinkMode) {
            if (marryLoveView != null) {
                marryLoveView.setMicStatuses(micStatuses);
            }
        }
        if (isAudioUserShown()) {
            audioUserView.setMicStatuses(micStatuses);
        }
    }

    boolean lianMaiPkMode = false;
    boolean marryMicMode = false;
    boolean marryPkMode = false;
    boolean marryLinkMode = false;

    /**
     * 寻找和绑定View对象
     */
    private void bindViews(FrameLayout parent) {
        parentLayout = parent;
        bottomFrameLayout = parent.findViewById(R.id.glViewFL);
        liveVideoView = (KSYTextureView) parent.findViewById(R.id.vv_live);
        playerView = videoView = player = textureView = roomTextureView = liveVideoView;
        coverImage = (ImageView) parent.findViewById(R.id.iv_cover);
        backImage = (ImageView) parent.findViewById(R.id.iv_close);
        leftImage = backImage;

        centerTextView = (TextView) parent.findViewById(R.id.tv_roomnumber);
        bottomTextView = (TextView) parent.findViewById(R.id.tv_viewnum);
        haoMaPrefixView = (TextView) parent.findViewById(R.id.tv_haomapre);
        giftView = (RoomGiftRL) parent.findViewById(R.id.roomgiftRL);
        roomGiftRL = giftView;
        bottomIconView = (RoomBottomIconView) parent.findViewById(R.id.bottomIconView);
        roomEditView = (RoomEditView) parent.findViewById(R.id.roomEditView);
        editParentView = (EditParentView) parent.findViewById(R.id.editParentView);
        roomWebView = (RoomWebRL) parent.findViewById(R.id.roomWebRL);
        roomWebRL = roomWebView;
        roomViewLayout = (RelativeLayout) parent.findViewById(R.id.roomviewRL);
        gameContainer = roomViewLayout;
        contentView = parent.findViewById(R.id.touchView);
        touchView = contentView;
        periscopeLayout = (PeriscopeLayout) parent.findViewById(R.id.heartPL);
        roomMsgView = (RoomMsgRL) parent.findViewById(R.id.roomMsgRL);
        bottomLayout = (LinearLayout) parent.findViewById(R.id.roomnumberLL);
        rightPanel = (LinearLayout) parent.findViewById(R.id.renqiLL);
        flyMsgView = (NormalFlyMsgView) parent.findViewById(R.id.roomFlyMsgFL);
        normalFlyMsgView = normalFlyView = flyMsgView;
        // Looked up on the activity rather than on parent, as is ll_haoma below.
        sendGiftMsgView = findViewById(R.id.tv_send_gift_msg);
        bottomScrollView = subMarqueeTextView = sendGiftMsgView;
        showingGiftView = parent.findViewById(R.id.showingGiftRL);
        showingGiftRL = showingGiftView;
        luxGiftView = parent.findViewById(R.id.luxGiftView);
        shouHuLuxView = parent.findViewById(R.id.shouhuLuxView);
        bottomRelativeLayout = parent.findViewById(R.id.parentRL);
        userCardDialog = parent.findViewById(R.id.userCardRL);
        userCardView = userCardDialog;
        adminUserView = parent.findViewById(R.id.adminUserRL);
        adminUserRL = adminUserView;
        blackUserView = parent.findViewById(R.id.blackUserRL);
        blackUserRL = blackUserView;

        redPackLayout = parent.findViewById(R.id.redpackFL);
        serviceRedPackLayout = parent.findViewById(R.id.serviceredpackFL);
        faHongBaoRL = parent.findViewById(R.id.faHongBaoRL);
        floatAdvView = parent.findViewById(R.id.floatAdvFL);

        bottomLayoutRight = parent.findViewById(R.id.shouhuLL);
        shouHuNumText = parent.findViewById(R.id.tv_shouhunum);
        pointView = parent.findViewById(R.id.tv_point);
        pkTipText = parent.findViewById(R.id.tv_pointname);
        bottomBar2 = parent.findViewById(R.id.pointLL);
        topLayout = parent.findViewById(R.id.anchorRL);
        anchorInfoLayout = topLayout;
        anchorNameView = parent.findViewById(R.id.tv_anchorname);
        anchorFollowStatusView = parent.findViewById(R.id.tv_anchor_follow_status);
        anchorShouHuView = parent.findViewById(R.id.tv_anchor_shouhu);
        anchorAvatarView = parent.findViewById(R.id.avatarAnchor);
        userListView = parent.findViewById(R.id.roomUserListRL);
        roomUserListRL = userListView;
        guiZuIconView = parent.findViewById(R.id.guizuIconView);
        guiZuListView = parent.findViewById(R.id.guizuListView);

        shouHuIconView = parent.findViewById(R.id.shouhuIconView);
        shouHuListView = parent.findViewById(R.id.shouhuListView);
        videoCloseView = parent.findViewById(R.id.videoCloseView);
        videoPauseView = parent.findViewById(R.id.videoPauseView);
        roomCloseView = parent.findViewById(R.id.roomCloseView);
        pkImageView = (ImageView) parent.findViewById(R.id.iv_screenbg);
        pkValueView = parent.findViewById(R.id.pkValueView);
        bottomView = parent.findViewById(R.id.tv_duankai);

        lqAdvListView = parent.findViewById(R.id.roomLQAdvListView);
        roomLQAdvListView = lqAdvListView;
        pathImageTouchView = parent.findViewById(R.id.pathImageTouchView);
        bottomBar = parent.findViewById(R.id.iv_pk_cf_help);
        coverImageView2 = (ImageView) bottomBar;
        rightIcon = parent.findViewById(R.id.iv_pk_yuyanjia);
        wanListView = parent.findViewById(R.id.wanListView);
        marqueeText = parent.findViewById(R.id.roomMarqueeMsgView);
        marqueeMsg = marqueeTextView = marqueeText;

        blurImageView = parent.findViewById(R.id.iv_push_above_top);
        bgBlurView = parent.findViewById(R.id.iv_push_above_bottom);
        bottomLayout2 = findViewById(R.id.ll_haoma);
        closeImageView = parent.findViewById(R.id.iv_pu_above_bottom_extra);
        mixUserListView = parent.findViewById(R.id.mixuserListView);
        lianMaiIconView = parent.findViewById(R.id.lianmaiIconView);
        firstFlyView = parent.findViewById(R.id.firstPaoDao);
        firstMarqueeFlyView = firstFlyView;
        bottomMask = parent.findViewById(R.id.v_pkv_topy);
        pkTagView = bottomMask;
        lianMaiPkView = parent.findViewById(R.id.lianmaiPkView);
        marryLoveView = parent.findViewById(R.id.marryLoveView);
        marriedView = marryLoveView;
        bottomBar2Top = parent.findViewById(R.id.v_redpack_topy);
        pkZhuanPanView = parent.findViewById(R.id.pkzhuanpanView);
        pkZhuanPanWebRL = pkZhuanPanView;
        coverImageView = parent.findViewById(R.id.iv_audioview_bg);
        audioUserView = parent.findViewById(R.id.audioUserView);
        micWaitUserView = parent.findViewById(R.id.micWaitUserRL);
        micWaitUserRL = micWaitUserView;
        dayTaskFloatView = parent.findViewById(R.id.dayTaskView);

        choujiangWebView = parent.findViewById(R.id.choujiangView);
        chouJiangGameWebRL = choujiangWebView;
        chouJiangIconView = parent.findViewById(R.id.iv_choujiang);
        fansGroupIconView = parent.findViewById(R.id.iv_fansgroup);
        mallIconView = parent.findViewById(R.id.iv_ys_mall);
        productListView = parent.findViewById(R.id.roomProductListView);
        avatarRbImage = parent.findViewById(R.id.iv_avatar_rb);
        pkMuteView = parent.findViewById(R.id.pkMuteView);
        leftPkMuteView = pkMuteView;
        pkMuteView2 = parent.findViewById(R.id.pkMuteView2);
        rightPkMuteView = pkMuteView2;
    }
    PkToDialog pkDialog;

    private ImageView imageViewC;

    boolean dualTapArea = false;
    private boolean pendingState = false;
    private float swipeThresholdX = 150.0F;

    /** 点击区域的边界 */
    private int topBoundary;
    private int leftBoundary;
    private int rightBoundary;

    // 右滑结束后，根据滑动距离和轨迹决定面板复位或移出
    final void settlePanelsAfterSwipeRight(float dx, float dy, ArrayList<Touch> touchList) {
        boolean left = false;
        if (!(dx >= swipeThresholdX)) {
            boolean isTendToLeft = false;
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).x < touchList.get(i - 1).x) {
                    isTendToLeft = true;
                }
            }
            if (isTendToLeft)
                left = true;
            else left = !((double) dx / dy > 4.0);
        }
        if (roomWebView.isGameMode()) {
            if (left) {
                if (!leftPanelOpen) {
                    translateViews(0.0F, animDuration);
                    roomWebView.animateTranslationX(0.0F, animDuration);
                }
            } else {
                if (!leftPanelOpen) {
                    translateViews(contentView.getWidth(), animDuration);
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                    leftPanelOpen = true;
                }
            }
        } else if (roomWebView.isWebMode()) {
            if (left) {
                if (webPanelMoved) {
                    if (!leftPanelOpen) {
                        translateViews(0.0F, animDuration);
                    }
                } else {
                    roomWebView.animateTranslationX(0.0F, animDuration);
                }
            } else {
                if (!webPanelMoved) {
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                    webPanelMoved = true;
                    showAllViews();
                } else if (!leftPanelOpen) {
                    translateViews(contentView.getWidth(), animDuration);
                    leftPanelOpen = true;
                }
            }
        } else if (roomWebView.isNormalMode()) {
            if (left) {
                if (!leftPanelOpen) {
                    translateViews(0.0F, animDuration);
                }
            } else {
                if (!leftPanelOpen) {
                    translateViews(contentView.getWidth(), animDuration);
                    leftPanelOpen = true;
                }
            }
        }
    }

    final void openRoomChat(String userId, String userName) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        intent.putExtra("NICKNAME", userName);
        ActivityRouter.of("ROOMCHATACTIVITY").start(this, intent);
    }

    /**
     * Does nothing when the layout has no audio background view.
     */
    private void showCoverImage(boolean show) {
        if (coverImageView == null) {
            return;
        }
        if (show) {
            coverImageView.setVisibility(View.VISIBLE);
        } else {
            coverImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * While dragging up with the panel closed, the panel follows from its hidden offset. For
     * example, a height of 600 and dy -200 place it at 400. The icons and messages move only while
     * the other panel is hidden.
     */
    private void translateBottomPanelsUp(float dy) {
        if (roomWebView.isGameMode()) {
            if (backConfirmed) {
                if (bottomIconView.isGiftMode()) {
                    if (roomWebView.isGamePanelShown()) {
                        bottomIconView.setRootTranslationY(dy);
                        roomMsgView.setRootTranslationY(dy);
                    }
                    roomWebView.setGameTranslationY(dy + roomWebView.getGameHeight());
                } else if (bottomIconView.isGameMode()) {
                    if (giftView.isHiddenState()) {
                        bottomIconView.setRootTranslationY(dy);
                        roomMsgView.setRootTranslationY(dy);
                    }
                    giftView.setRootTranslationY(dy + giftView.getViewHeight());
                }
            }
        } else if (roomWebView.isWebMode()) {
            if (backConfirmed) {
                if (giftView.isHiddenState()) {
                    bottomIconView.setRootTranslationY(dy);
                    roomMsgView.setRootTranslationY(dy);
                }
                giftView.setRootTranslationY(dy + giftView.getViewHeight());
            }
        } else if (roomWebView.isNormalMode()) {
            if (backConfirmed) {
                if (giftView.isHiddenState()) {
                    bottomIconView.setRootTranslationY(dy);
                    roomMsgView.setRootTranslationY(dy);
                }
                giftView.setRootTranslationY(dy + giftView.getViewHeight());
            }
        }
    }

    @Override
    public void updateTopUsers(ArrayList<RoomTopUser> arrayList) {
        super.updateTopUsers(arrayList);
        if (userListView != null) {
            userListView.setTopUsers(arrayList);
        }
    }

    private void runHbfTask(HBFInfo hbfInfo) {
        getExecutor().submit(new HbfTask(this, hbfInfo));
    }

    /**
     * Needs at least one id. The anchor badge is decided by the user id when it is present,
     * otherwise by the user number.
     */
    private void showUserCard(String userId, String userNumber, boolean isMicUser) {
        if (StringUtil.isEmptyOrNull(userId) && StringUtil.isEmptyOrNull(userNumber)) {
            return;
        }
        userCardDialog.setUserId(userId);
        userCardDialog.setUserNumber(userNumber);
        userCardDialog.setIsMicUser(isMicUser);
        userCardDialog.setRoomNumber(roomNumber);
        userCardDialog.setAdmins(adminList);
        userCardDialog.setActivity(this);
        userCardDialog.setIsAudioRoom(false);
        if (!StringUtil.isEmptyOrNull(userId)) {
            userCardDialog.setIsAnchor(userId.equals(roomInfo.userid));
        } else if (!StringUtil.isEmptyOrNull(userNumber)) {
            userCardDialog.setIsAnchor(userNumber.equals(roomInfo.usernumber));
        }

        userCardDialog.show();
    }

    /**
     * Taps count only during a running or just-ended PK. The status bar height is added to y so it
     * matches screen coordinates. With three columns, the middle third opens anchorId and the
     * right third anchorNickname, while the left third does nothing. For example, on a 1080 px
     * screen x 500 falls in the middle third.
     */
    private void handleRoomAreaTap(MotionEvent event) {
        if (isPkStarted || adShowing) {
            float downX = event.getX();
            float downY = event.getY() + DisplayUtil.getStatusBarHeight(this);
            if (dualTapArea && downY > topBoundary && downY < bottomBoundary) {
                int third = screenWidth / 3;
                if (downX > third && downX < third * 2) {
                    showSettingDialog(anchorId);
                } else if (downX > third * 2) {
                    showSettingDialog(anchorNickname);
                }
            } else if (downX > leftBoundary && downX < rightBoundary && downY > topBoundary && downY < bottomBoundary) {
                showSettingDialog(anchorId);
            }
        }
    }

    /**
     * Posts the shared MarryOverData, which resets the marry scene.
     */
    @Override
    public void onRoomReady() {
        super.onRoomReady();
        if (marryOverData == null) {
            marryOverData = new MarryOverData();
        }

        EventBus.getDefault().post(marryOverData);
    }

    /**
     * While dragging down with the panel open, the panel follows dy and the icons stay above it.
     * For example, a 600 px panel and dy 100 put the icons at -500.
     */
    private void translateTopPanelsDown(float dy) {
        if (roomWebView.isGameMode()) {
            if (!backConfirmed) {
                if (bottomIconView.isGiftMode()) {
                    if (roomWebView.isGamePanelShown()) {//游戏界面还处于打开状态
                        bottomIconView.setRootTranslationY(dy - roomWebView.getGameHeight());
                        roomMsgView.setRootTranslationY(dy - roomWebView.getGameHeight());
                    }
                    roomWebView.setGameTranslationY(dy);
                } else if (bottomIconView.isGameMode()) {
                    if (giftView.isHiddenState()) {
                        bottomIconView.setRootTranslationY(dy - giftView.getViewHeight());
                        roomMsgView.setRootTranslationY(dy - giftView.getViewHeight());
                    }
                    giftView.setRootTranslationY(dy);
                }
            }
        } else if (roomWebView.isWebMode()) {
            if (!backConfirmed) {
                if (giftView.isHiddenState()) {
                    bottomIconView.setRootTranslationY(dy - giftView.getViewHeight());
                    roomMsgView.setRootTranslationY(dy - giftView.getViewHeight());
                }
                giftView.setRootTranslationY(dy);
            }
        } else if (roomWebView.isNormalMode()) {
            if (!backConfirmed) {
                if (giftView.isHiddenState()) {
                    bottomIconView.setRootTranslationY(dy - giftView.getViewHeight());
                    roomMsgView.setRootTranslationY(dy - giftView.getViewHeight());
                }
                giftView.setRootTranslationY(dy);
            }
        }
    }

    /**
     * A landscape or square stream clears firstShow; a portrait one sets it.
     */
    void onVideoSizeChanged(IMediaPlayer mp) {
        if (mp.getVideoWidth() >= mp.getVideoHeight()) {
            firstShow = false;
        } else {
            firstShow = true;
        }
        updateVideoLayout();
    }

    /**
     * Locks the pager, collapses the panels and hides the room controls before the gift path view
     * opens.
     */
    void showGiftAnimation(Gift gift, String targetID, String targetName, ArrayList<GiftReceUser> selectUsers) {
        if (pathImageTouchView == null) {
            return;
        }
        setPagerScrollable(false);
        clearWebTouch();
        hideRoomViews();
        pathImageTouchView.show(gift, targetID, targetName, selectUsers);
    }

    /**
     * A positive height loads the page into the bottom web slot, and a repeat of the same URL only
     * toggles the layer. A zero or negative height loads it into the lottery web view.
     */
    private void loadBottomUrl(String bottom_url, float height) {
        if (height > 0.0F) {
            String bottomUrl = UrlParams.appendTokenRoom(bottom_url, userCache.token, roomNumber);
            if (bottomUrl.equals(roomInfo.bottom_url)) {
                toggleLiveStateAlt();
            } else {
                roomInfo.game_url = "";
                roomInfo.bottom_url = bottomUrl;
                roomInfo.bottom_url_height = String.valueOf(height);
                roomWebView.setRoomInfo(roomInfo);
            }
        } else {
            if (choujiangWebView != null) {
                choujiangWebView.loadGame(this, roomNumber, bottom_url);
            }
        }
    }

    /**
     * During a team PK the left room handles only indexes up to 3 and the right room only those
     * above 3; for example, index 5 in the left room is ignored. A user who is neither seated nor
     * a manager just sees the user card.
     */
    void showLikeDialog(String arg, boolean mounter, boolean manager, int index) {
        if (isTeamPkMode()) {
            if (teamPkStartInfo.isLeft(roomNumber)) {//左边房间
                if (index > 3) {
                    return;
                }
            } else {
                if (index <= 3) {
                    return;
                }
            }
        }
        if (!isSeatUser(userCache.userid) && !isRoomManager(userCache.userid)) {
            showHint(arg, null);
        } else {
            if (likeDialog == null) {
                likeDialog = new LikeyyActionDialog(this);
                likeDialog.setListener(new LikeDialogListener(this));
            }

            likeDialog.setUserId(arg);
            likeDialog.setMounter(mounter);
            likeDialog.setManager(manager);
            likeDialog.setIndex(String.valueOf(index));
            likeDialog.show();
        }
    }

    // 左滑结束后，根据滑动距离和轨迹决定面板复位或移出
    private void settlePanelsAfterSwipeLeft(float dx, float dy, ArrayList<Touch> touchList) {
        // Left-swipe settle. Travel of 150 px or more to the left closes; any rightward step keeps
        // the panel open; otherwise a speed below -4 px per ms closes. In web mode, with the
        // controls already in place, closing slides the web layer back and hides the controls
        // again.
        boolean left;
        if (dx <= -swipeThresholdX) {
            left = false;
        } else {
            boolean isTendToRight = false;
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).x > touchList.get(i - 1).x) {
                    isTendToRight = true;
                }
            }
            if (isTendToRight)
                left = true;
            else
                left = !((double) dx / dy < -4.0);
        }
        if (roomWebView.isGameMode()) {
            if (left) {
                if (leftPanelOpen) {
                    translateViews(contentView.getWidth(), animDuration);
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                }
            } else {
                if (leftPanelOpen) {
                    translateViews(0.0F, animDuration);
                    roomWebView.animateTranslationX(0.0F, animDuration);
                    leftPanelOpen = false;
                }
            }
        } else if (roomWebView.isWebMode()) {
            if (left) {
                if (leftPanelOpen) {
                    translateViews(contentView.getWidth(), animDuration);
                } else if (webPanelMoved) {
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                }
            } else {
                if (leftPanelOpen) {
                    translateViews(0.0F, animDuration);
                    leftPanelOpen = false;
                } else {
                    if (webPanelMoved) {
                        roomWebView.animateTranslationX(0.0F, animDuration);
                        webPanelMoved = false;
                        hideRoomViews();
                    }
                }
            }
        } else if (roomWebView.isNormalMode()) {
            if (left) {
                if (leftPanelOpen) {
                    translateViews(contentView.getWidth(), animDuration);
                }
            } else {
                if (leftPanelOpen) {
                    translateViews(0.0F, animDuration);
                    leftPanelOpen = false;
                }
            }
        }
    }

    void showManageDialog(String userID, boolean isMounter, boolean isManager) {
        if (manageDialog == null) {
            manageDialog = new RoomManageDialog(this);
            manageDialog.setListener(new ManageDialogListener(this));
        }
        manageDialog.setUserId(userID);
        manageDialog.setIsMounter(isMounter);
        manageDialog.setIsManager(isManager);
        manageDialog.setAdmins(adminList);

        manageDialog.setManageParams(getManageParams());
        manageDialog.show();
    }

    /**
     * Records view coordinates with a millisecond timestamp; the list is created on first use.
     */
    private void recordTouch(MotionEvent event) {
        if (null == touchList) {
            touchList = new ArrayList<>();
        }
        Touch data = new Touch(event.getX(), event.getY(), DateUtil.getCurrentMS());
        touchList.add(data);
    }

    // 上滑结束后，根据滑动距离和轨迹收起或展开底部面板
    private void settlePanelsAfterSwipeUp(float dx, float dy, ArrayList<Touch> touchList) {
        // Receives the vertical offset of a swipe-down as dx. Travel of 150 px or more, or a speed
        // above 3 px per ms, closes the panel, while any upward step keeps it open. For example,
        // 100 px in 25 ms gives 4 and closes. With no gesture, as from clearWebTouch, it closes.
        boolean left = false;
        if ((dx != 0.0F || dy != 0.0F || touchList != null) && !(dx >= flingThreshold)) {
            for (int i = 1; i < touchList.size(); i++) {
                if (touchList.get(i).y < touchList.get(i - 1).y) {
                    left = true;
                }
            }
            if (!left) {
                left = !((double) dx / dy > 3.0);
            }
        }
        if (left && null != roomWebView) {
            if (roomWebView.isGameMode()) {
                if (!backConfirmed) {
                    if (bottomIconView.isGiftMode()) {
                        if (roomWebView.isGamePanelShown()) {
                            bottomIconView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateGameTranslationY(0.0F, animDuration);
                    } else if (bottomIconView.isGameMode()) {
                        if (giftView.isHiddenState()) {
                            bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.animateTo(0.0F, animDuration);
                    }
                }
            } else if (roomWebView.isWebMode()) {
                if (!backConfirmed) {
                    if (giftView.isHiddenState()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTo(0.0F, animDuration);
                }
            } else if (roomWebView.isNormalMode()) {
                if (!backConfirmed) {
                    if (giftView.isHiddenState()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTo(0.0F, animDuration);
                }
            }
            return;
        }
        if (roomWebView.isGameMode()) {
            if (!backConfirmed) {
                if (bottomIconView.isGiftMode()) {
                    if (roomWebView.isGamePanelShown()) {
                        bottomIconView.animateRootTranslationY(0.0F, animDuration);
                        roomMsgView.animateRootTranslationY(0.0F, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomWebView.animateGameTranslationY(roomWebView.getGameHeight(), animDuration);
                    backConfirmed = true;
                } else if (bottomIconView.isGameMode()) {
                    if (giftView.isHiddenState()) {
                        bottomIconView.animateRootTranslationY(0.0F, animDuration);
                        roomMsgView.animateRootTranslationY(0.0F, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateTo(giftView.getViewHeight(), animDuration);
                    backConfirmed = true;
                }
            }
        } else if (roomWebView.isWebMode()) {
            if (!backConfirmed) {
                if (giftView.isHiddenState()) {
                    bottomIconView.animateRootTranslationY(0.0F, animDuration);
                    roomMsgView.animateRootTranslationY(0.0F, animDuration);
                } else {
                    bottomIconView.setVisibility(View.VISIBLE);
                    roomMsgView.setVisibility(View.VISIBLE);
                }
                giftView.animateTo(giftView.getViewHeight(), animDuration);
                backConfirmed = true;
            }
        } else if (roomWebView.isNormalMode()) {
            if (!backConfirmed) {
                if (giftView.isHiddenState()) {
                    bottomIconView.animateRootTranslationY(0.0F, animDuration);
                    roomMsgView.animateRootTranslationY(0.0F, animDuration);
                } else {
                    bottomIconView.setVisibility(View.VISIBLE);
                    roomMsgView.setVisibility(View.VISIBLE);
                }
                giftView.animateTo(giftView.getViewHeight(), animDuration);
                backConfirmed = true;
            }
        }
    }

    @Override
    public void updateRoomAdvs(ArrayList<RoomAdv> roomadvs) {
        super.updateRoomAdvs(roomadvs);
        getRoomUIInfoChangeData().roomadvs = roomadvs;
        getRoomUIInfoChangeData().post();
    }

    /**
     * Updates the sender's balance, runs HbfTask, and adds the red pack and message only when the
     * pack belongs to this room.
     */
    @Override
    public void onHbfReceived(HBFInfo hbfInfo) {
        super.onHbfReceived(hbfInfo);
        updatePointsAndBalances(hbfInfo.getFromid(), hbfInfo.getFromyue(), null, "", "", "");
        runHbfTask(hbfInfo);
        if (roomNumber.equals(hbfInfo.getRoomnumber())) {
            serviceRedPackLayout.setTopView(shouHuIconView);
            serviceRedPackLayout.addRedPack(hbfInfo);
            roomMsgView.addMsg(hbfInfo);
        }

    }

    void onHbqReceived(HBQInfo info) {
        // For this user's own grab, the amount is added to the cached balance, with any parse
        // failure counted as 0. For example, "100" plus "20" gives "120". Every grab adds a chat
        // line.
        if (info.getUserid().equals(userCache.userid)) {
            long get = 0L;
            long balance = 0L;
            try {
                balance = Long.parseLong(userCache.balance);
            } catch (Exception e) {

            }
            try {
                get = Long.parseLong(info.getGet());
            } catch (Exception e) {

            }
            updatePointsAndBalances(info.getUserid(), String.valueOf(balance + get), null, "", "", "");
        }
        getVerboseInfo().setMsg(String.format(getResources().getString(com.bratetix.commonapp.R.string.qianghongbao_tip_format),
                info.getUsername(), info.getGet(), TxtCache.getCache(getApplication()).balance_name));
        roomMsgView.addMsg(getVerboseInfo());
    }

    private void submitSfmTask(SFMInfo info) {
        getExecutor().submit(new SfmTask(this, info));
    }

    private void submitSanTask(SANInfo info) {
        getExecutor().submit(new SanTask(this, info));
    }

    /**
     * The dialog and its callback are created once; each call sets the fixed target number.
     */
    private void showPkDialog(String userId, String targetId) {
        if (pkDialog == null) {
            pkDialog = new PkToDialog(this);
            pkDialog.setCallback(new PkDialogListener(this));
        }
        pkDialog.setFixedNumber(targetId);
        pkDialog.show();
    }

    /**
     * Moves every room control to dx at once during a drag; translateViews is the animated version
     * used when a gesture settles.
     */
    private void translateAllViews(float dx) {
        topLayout.setTranslationX(dx);
        shouHuIconView.setTranslationX(dx);
        if (null != lianMaiIconView) {
            lianMaiIconView.setTranslationX(dx);
        }
        guiZuIconView.setTranslationX(dx);
        userListView.setTranslationX(dx);
        bottomIconView.setRootTranslationX(dx);
        roomMsgView.setRootTranslationX(dx);
        if (backImage != null) {
            backImage.setTranslationX(dx);
        }
        bottomLayout.setTranslationX(dx);
        if (null != rightPanel) {
            rightPanel.setTranslationX(dx);
        }
        floatAdvView.setTranslationX(dx);
        bottomBar2.setTranslationX(dx);
        if (null != fansGroupIconView) {
            fansGroupIconView.setTranslationX(dx);
        }
        if (null != chouJiangIconView) {
            chouJiangIconView.setTranslationX(dx);
        }
        if (null != imageViewC) {
            imageViewC.setTranslationX(dx);
        }
        if (dayTaskFloatView != null) {
            dayTaskFloatView.setTranslationX(dx);
        }
        if (bottomLayoutRight != null) {
            bottomLayoutRight.setTranslationX(dx);
        }
        if (marqueeText != null) {
            marqueeText.setTranslationX(dx);
        }
        if (bottomScrollView != null) {
            bottomScrollView.setTranslationX(dx);
        }
        if (null != rightIcon) {
            rightIcon.setTranslationX(dx);
        }
        if (null != bottomLayout2) {
            bottomLayout2.setTranslationX(dx);
        }
    }
    private RelativeLayout contentLayout;

    @Override
    public void onPkStart(PKStartInfo info) {
        super.onPkStart(info);
        // Records the product PK flag for every PK start, even one that does not involve this
        // room.
        if (info.getIsProductPk()) {
            isProductPk = true;
        } else {
            isProductPk = false;
        }
        // Only a PK involving this room starts the local state. The channel is "from pk to", for
        // example "1001pk1002".
        if (roomNumber.equals(info.from) || roomNumber.equals(info.to) || roomNumber.equals(info.three)) {
            pkStartTime = DateUtil.getCurrentMS();
            isPkStarted = true;
            adShowing = false;
            this.pkStartInfo = info;
            pkChannel = info.from + "pk" + info.to;
            LogUtil.debug("pk...channel..." + pkChannel);
            if (pkStartData == null) {
                pkStartData = new PkStartData();
            }
            if (info.is3PK) {
                is3Pk = true;
                isThreePk = is3Pk;
            } else {
                is3Pk = false;
                isThreePk = is3Pk;
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(pkStartData);
        }
    }
    private String pkWinner;

    @Override
    public void onPkEnd(PKEndInfo info) {
        super.onPkEnd(info);
        // adShowing blocks a second end message for the same result, since only the first switches
        // into the result phase.
        if (!adShowing) {
            pkEndTime = DateUtil.getCurrentMS();
            this.pkEndInfo = info;
            adShowing = true;
            isPkStarted = false;
            if (pkEndInfo.is3pkEnd()) {
                is3PkEnd = true;
            } else {
                is3PkEnd = false;
            }
            pkWinner = info.winner;
            if (pkEndData == null) {
                pkEndData = new PkEndData();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(pkEndData);
            if (dayTaskFloatView != null && roomNumber.equals(pkWinner)) {
                dayTaskFloatView.refresh();
            }
        }
    }

    @Override
    public void onPkOver(PkOverInfo info) {

        super.onPkOver(info);
        // A PK still marked as running moves into the result phase first, so hideTransientViews,
        // run by the posted event, resets the bar.
        if (isPkStarted) {
            isPkStarted = false;
            adShowing = true;
        }
        if (pkOverData == null) {
            pkOverData = new PkOverData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(pkOverData);
    }

    /**
     * Same pattern as the other service callbacks: keep the payload in a field, post one reused
     * marker object, and let the main-thread subscriber read the field. The subscriber sees
     * whatever the field holds when it runs, not a copy taken at post time.
     */
    @Override
    public void onTeamPkLevel(TeamPKLevellInfo info) {
        super.onTeamPkLevel(info);
        teamPkLevelInfo = info;
        if (teamPkLevelData == null) {
            teamPkLevelData = new TeamPkLevelData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkLevelData);
    }

    @Override
    public void onTeamPkTimeChange(TeamPkTimeChangeInfo info) {
        super.onTeamPkTimeChange(info);
        teamPkTimeChangeInfo = info;
        if (teamPkTimeAddData == null) {
            teamPkTimeAddData = new TeamPkTimeAddData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkTimeAddData);
    }

    @Override
    public void onPkValue(PKValueInfo info) {
        super.onPkValue(info);
        pkValueInfo = info;
        if (pkValueData == null) {
            pkValueData = new PkValueData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(pkValueData);
    }

    @Override
    public void onLianMaiRequest(LianMaiRequestInfo info) {
        super.onLianMaiRequest(info);
        lianMaiRequestInfo = info;
        if (lianMaiApplyData == null) {
            lianMaiApplyData = new LianMaiApplyData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(lianMaiApplyData);
    }
    private boolean hasShangMai = false;

    @Override
    public void onShangMai(ShangMaiInfo info) {
        // Any user's ShangMai sets hasShangMai; only a ShangMai whose user number matches this
        // user leads to going on the mic.
        super.onShangMai(info);
        hasShangMai = true;
        if (shangMaiData == null) {
            shangMaiData = new ShangMaiData();
        }
        if (info.getUsernumber().equals(userCache.usernumber)) {//属于自己
            shangMaiData.isSelf = true;
        } else {
            shangMaiData.isSelf = false;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(shangMaiData);
    }

    @Override
    public void onXiaMai(XiaMaiInfo info) {
        super.onXiaMai(info);
        // A XiaMai with no ShangMai since the last one is dropped.
        if (!hasShangMai) {
            return;
        }
        hasShangMai = false;

        if (xiaMaiData == null) {
            xiaMaiData = new XiaMaiData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(xiaMaiData);
    }

    private boolean is3PkEnd = true;

    boolean isTeamPkStarted = false;
    boolean is3Pk = false;

    @Override
    public void onTeamPkStart(TeamPkStartInfo info) {
        super.onTeamPkStart(info);
        isTeamPkStarted = true;
        // Starting a team PK sets every started alias and teamPkMode, and clears the ready flags.
        teamPkStarted = inTeamPk = pkStarted = isPk = inPk = teamPkMode = isTeamPkStarted;
        chatPanelOpen = false;
        pkReady = isPkReady = chatPanelOpen;
        this.teamPkStartInfo = info;
        if (teamPkStartData == null) {
            teamPkStartData = new TeamPKStartData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkStartData);
    }
    boolean isTeamPkEnded = false;

    @Override
    public void onTeamPkDanger(TeamPKUserDangerInfo info) {
        super.onTeamPkDanger(info);
        teamPkUserDangerInfo = info;
        if (teamPkDangerData == null) {
            teamPkDangerData = new TeamPkDangerData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkDangerData);
    }

    boolean isMarryChoosing = false;

    @Override
    public void onTeamPkDie(TeamPKUserDieInfo info) {
        super.onTeamPkDie(info);
        teamPkUserDieInfo = info;
        if (teamPkDieData == null) {
            teamPkDieData = new TeamPkDieData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkDieData);
    }

    @Override
    public void onTeamPkLive(TeamPKUserLiveInfo info) {
        super.onTeamPkLive(info);
        teamPkUserLiveInfo = info;
        if (teamPkLiveData == null) {
            teamPkLiveData = new TeamPkLiveData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkLiveData);
    }

    @Override
    public void onTeamPkTeamNum(TeamPkTeamNumInfo info) {
        super.onTeamPkTeamNum(info);
        teamPkTeamNumInfo = info;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkTeamMine(TeamPkTeamMineInfo info) {
        super.onTeamPkTeamMine(info);
        teamPkTeamMineInfo = info;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkEnd(TeamPKEndInfo info) {
        super.onTeamPkEnd(info);
        teamPkEndInfo = info;
        isTeamPkStarted = false;
        // Ending clears the started flags and sets the ended and punish flags, so refreshPkViews
        // shows the end levels.
        teamPkStarted = inTeamPk = pkStarted = isPk = inPk = teamPkMode = isTeamPkStarted;
        isTeamPkEnded = true;
        teamPkEnded = pkEnded = isPkPunish = isTeamPkEnded;
        if (teamPkEndData == null) {
            teamPkEndData = new TeamPkEndData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkEndData);
    }

    @Override
    public void onPkTimeAddApply(PKTimeAddApplyInfo info) {
        super.onPkTimeAddApply(info);
        if (timeAddApplyData == null) {
            timeAddApplyData = new TimeAddApplyData();
        }
        timeAddApplyData.info = info;
        org.greenrobot.eventbus.EventBus.getDefault().post(timeAddApplyData);
    }

    @Override
    public void onPkApply(PKApplyInfo info) {
        super.onPkApply(info);
        // Only the ZhuChi handles PK applies. While any panel is active, the apply is answered
        // through both service handles without asking; otherwise the apply dialog opens.
        if (!canReceiveApply) {//不能接收别人的PK
            return;
        }
        if (hasActivePanel()) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().answerPkApply(info.from, roomNumber, info.time);
            }
            if (roomService != null) {
                roomService.answerPkApply(info.from, roomNumber, info.time);
            }
        } else {
            if (pkFromZhuBoData == null) {
                pkFromZhuBoData = new PKFromZhuBoData();
            }
            pkFromZhuBoData.info = info;
            org.greenrobot.eventbus.EventBus.getDefault().post(pkFromZhuBoData);
        }
    }
    private ArrayList<MicStatusInfo.User> waitMicUsers;

    /**
     * Keeps the seated and waiting lists, then maps each index to a seat position through the PK
     * view, the marry view or the audio view, in that priority. With none showing, the maps get no
     * entries.
     */
    @Override
    public void onMicStatus(MicStatusInfo info) {
        super.onMicStatus(info);
        this.micStatusList = info.users;
        waitMicUsers = info.waitusers;
        micStatusListB = waitMicUsers;
        if (notifyMicUserData == null) {
            notifyMicUserData = new NotifyMicUserData();
        }
        if (micStatusMap == null) {
            micStatusMap = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(info.users)) {
            int size = info.users.size();
            for (int i = 0; i < size; i++) {

                if (isPkOrLinkShowing()) {
                    micStatusMap.put(lianMaiPkView.getMicPosition(i), info.users.get(i));
                } else if (isMarryMode()) {
                    micStatusMap.put(marryLoveView.getMicPosition(i), info.users.get(i));
                } else if (isAudioUserShown()) {
                    micStatusMap.put(i, info.users.get(i));
                }
            }
        }
        if (micStatuses == null) {
            micStatuses = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(info.status)) {
            int size = info.status.size();
            for (int i = 0; i < size; i++) {
                if (isPkOrLinkShowing()) {
                    micStatuses.put(lianMaiPkView.getMicPosition(i), info.status.get(i));
                } else if (isMarryMode()) {
                    micStatuses.put(marryLoveView.getMicPosition(i), info.status.get(i));
                } else if (isAudioUserShown()) {
                    micStatuses.put(i, info.status.get(i));
                }
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(notifyMicUserData);
    }

    /**
     * The id is parsed as a seat number and mapped like the other mic callbacks, then marked "4"
     * for on and "-4" for off.
     */
    @Override
    public void onUserMicFlag(String userid, boolean isOn) {
        super.onUserMicFlag(userid, isOn);
        if (micStatuses == null) {
            micStatuses = new HashMap<>();
        }
        if (teamPkMicStatusData == null) {
            teamPkMicStatusData = new TeamPkMicStatusData();
        }
        int r = 0;
        if (isOn) {
            if (isPkOrLinkShowing()) {
                r = lianMaiPkView.getMicPosition(Integer.valueOf(userid));
            } else if (isMarryMode()) {
                r = marryLoveView.getMicPosition(Integer.valueOf(userid));
            } else if (isAudioUserShown()) {
                r = Integer.valueOf(userid);
            }
            micStatuses.put(r, "4");
            org.greenrobot.eventbus.EventBus.getDefault().post(teamPkMicStatusData);
        } else {
            if (isPkOrLinkShowing()) {
                r = lianMaiPkView.getMicPosition(Integer.valueOf(userid));
            } else if (isMarryMode()) {
                r = marryLoveView.getMicPosition(Integer.valueOf(userid));
            } else if (isAudioUserShown()) {
                r = Integer.valueOf(userid);
            }
            micStatuses.put(r, "-4");
            org.greenrobot.eventbus.EventBus.getDefault().post(teamPkMicStatusData);
        }
    }

    /**
     * Same mapping as onUserMicFlag, with "2" for on and "-2" for off.
     */
    @Override
    public void onUserStatusFlag(String ch_userid, String cam, boolean isOn) {
        super.onUserStatusFlag(ch_userid, cam, isOn);
        if (micStatuses == null) {
            micStatuses = new HashMap<>();
        }
        if (teamPkMicStatusData == null) {
            teamPkMicStatusData = new TeamPkMicStatusData();
        }
        int r = 0;
        if (isOn) {
            if (isPkOrLinkShowing()) {
                r = lianMaiPkView.getMicPosition(Integer.valueOf(ch_userid));
            } else if (isMarryMode()) {
                r = marryLoveView.getMicPosition(Integer.valueOf(ch_userid));
            } else if (isAudioUserShown()) {
                r = Integer.valueOf(ch_userid);
            }
            micStatuses.put(r, "2");
            org.greenrobot.eventbus.EventBus.getDefault().post(teamPkMicStatusData);
        } else {
            if (isPkOrLinkShowing()) {
                r = lianMaiPkView.getMicPosition(Integer.valueOf(ch_userid));
            } else if (isMarryMode()) {
                r = marryLoveView.getMicPosition(Integer.valueOf(ch_userid));
            } else if (isAudioUserShown()) {
                r = Integer.valueOf(ch_userid);
            }
            micStatuses.put(r, "-2");
            org.greenrobot.eventbus.EventBus.getDefault().post(teamPkMicStatusData);
        }
    }

    @Override
    public void onTeamPkValue(TeamPKValueInfo info) {
        super.onTeamPkValue(info);

        this.teamPkValueInfo = info;
        if (teamPkValueData == null) {
            teamPkValueData = new TeamPkValueData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkValueData);
    }

    @Override
    public void onTeamPkSkill(TeamPKSkillInfo info) {
        super.onTeamPkSkill(info);

        this.teamPkSkillInfo = info;
        if (teamPkSkillData == null) {
            teamPkSkillData = new TeamPkSkillData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkSkillData);
    }

    boolean isProductPk;

    /**
     * Animated counterpart of translateAllViews; settling a gesture slides the controls to x over
     * the given duration.
     */
    private void translateViews(float x, long duration) {

        topLayout.animate().translationX(x).setDuration(duration);
        shouHuIconView.animate().translationX(x).setDuration(duration);

        if (lianMaiIconView != null) {
            lianMaiIconView.animate().translationX(x).setDuration(duration);
        }
        guiZuIconView.animate().translationX(x).setDuration(duration);
        userListView.animate().translationX(x).setDuration(duration);
        bottomIconView.animateRootTranslationX(x, duration);
        roomMsgView.animateRootTranslationX(x, duration);
        if (backImage != null) {
            backImage.animate().translationX(x).setDuration(duration);
        }
        bottomLayout.animate().translationX(x).setDuration(duration);
        if (rightPanel != null) {
            rightPanel.animate().translationX(x).setDuration(duration);
        }
        floatAdvView.animate().translationX(x).setDuration(duration);
        bottomBar2.animate().translationX(x).setDuration(duration);
        if (this.chouJiangIconView != null) {
            this.chouJiangIconView.animate().translationX(x).setDuration(duration);
        }
        if (this.floatIconView != null) {
            this.floatIconView.animate().translationX(x).setDuration(duration);
        }
        if (this.fansGroupIconView != null) {
            this.fansGroupIconView.animate().translationX(x).setDuration(duration);
        }
        if (dayTaskFloatView != null) {
            dayTaskFloatView.animate().translationX(x).setDuration(duration);
        }
        if (bottomLayoutRight!=null){
            bottomLayoutRight.animate().translationX(x).setDuration(duration);
        }
        if (marqueeText != null) {
            marqueeText.animate().translationX(x).setDuration(duration);
        }
        if (bottomScrollView != null) {
            bottomScrollView.animate().translationX(x).setDuration(duration);
        }
        if (rightIcon != null) {
            rightIcon.animate().translationX(x).setDuration(duration);
        }
        if (bottomLayout2 != null) {
            bottomLayout2.animate().translationX(x).setDuration(duration);
        }
    }
    private ImageView floatIconView;

    boolean isMarryResultShown = false;

    @Override
    public void onMarryLoveResult(MarryLoveResultInfo info) {
        super.onMarryLoveResult(info);

        // The result phase clears the progress flags and sets every result alias, including
        // marrySelecting.
        isMarryChoosing = false;
        marryStarted = marryInProgress = marrySecondActive = isMarryChoosing;
        isMarryResultShown = true;
        marryResultShown = marryShowing = isMarryLover = marrySelecting = marryThirdActive = isMarryResultShown;
        this.marryLoveResultInfo = info;
        if (marryLoverResultData == null) {
            marryLoverResultData = new MarryLoverResultData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryLoverResultData);
    }

    @Override
    public void onMarryEnd(MarryEndInfo info) {
        super.onMarryEnd(info);
        // The end phase clears the result flags and sets the ended aliases, marryFinished among
        // them.
        isMarryResultShown = false;
        marryResultShown = marryShowing = isMarryLover = marrySelecting = marryThirdActive = isMarryResultShown;
        isMarryEnded = true;
        marryEnded = marryFinished = marryFourthActive = isMarryEnded;

        this.marryEndInfo = info;
        if (marryEndData == null) {
            marryEndData = new MarryEndData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryEndData);
    }

    @Override
    public void onVideoCover(VideoCoverInfo info) {
        super.onVideoCover(info);
        this.videoCoverInfo = info;
        // An empty cover list is kept in the field but not posted.
        if (ListUtil.isEmptyOrNull(videoCoverInfo.covers)) {
            return;
        }

        postVideoCoverChange();
    }

    @Override
    public void onMarryChooserStatus(ArrayList<Boolean> chooserStatus) {
        super.onMarryChooserStatus(chooserStatus);
        this.chooserStatuses = chooserStatus;
        if (marryChooserStatusData == null) {
            marryChooserStatusData = new MarryChooserStatusData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryChooserStatusData);
    }

    @Override
    public void onMarryLover(MarryLoverInfo info) {
        super.onMarryLover(info);
        this.marryLoverInfo = info;
        if (marrySelfLoveData == null) {
            marrySelfLoveData = new MarrySelfLoveData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marrySelfLoveData);
    }

    @Override
    public void onMarryLoverValue(MarryLoverValueInfo info) {
        super.onMarryLoverValue(info);
        this.marryLoverValueInfo = info;
        if (marryLoverValueData == null) {
            marryLoverValueData = new MarryLoverValueData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryLoverValueData);
    }

    @Override
    public void onMarryMvp(MarryMvpInfo info) {
        super.onMarryMvp(info);
        this.marryMvpInfo = info;
        if (marryMvpData == null) {
            marryMvpData = new MarryMvpData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryMvpData);
    }
    boolean isMarryEnded = false;
    String lastSid;

    KSYTextureView roomTextureView;
    private boolean liveViewInflated = false;
    
    @Override
    public void onUaaInfo(UAAInfo uaaInfo) {
        super.onUaaInfo(uaaInfo);
        // Shows the account tip and leaves the room.
        showToast(getString(R.string.live_self_account_tip_2));
        finish();
    }

    /**
     * 收到欢迎信息
     */
    @Override
    public void onWelcomInfo(WelcomInfo welcomInfo) {
        super.onWelcomInfo(welcomInfo);
        // For the viewer's own entry, the guard flag updates, and a non-empty balance replaces
        // both cached balances. An entry car with a gift name plays its animation, and every entry
        // adds a chat line and a user list entry.
        if (userCache.userid.equals(welcomInfo.getUserinfo().getUserid())) {
            loginUser.isGuard = welcomInfo.isGuard();
            getRoomUIInfoChangeData().post();
            if (!StringUtil.isEmptyOrNull(welcomInfo.getUserinfo().getBalance())) {
                userCache.balance = welcomInfo.getUserinfo().getBalance();
                userCache.balance2 = welcomInfo.getUserinfo().getBalance2();
                EventBus.getDefault().post(getNotifyUserData());
            }
        }
        WelcomInfo.Car car = welcomInfo.getCar();
        if (car != null) {
            if (!StringUtil.isEmptyOrNull(car.getGiftname())) {
                luxGiftView.playGiftById(car.getGiftid(),true);
            }
        }
        roomMsgView.addMsg(welcomInfo);
        userListView.addUser(welcomInfo);
    }

    /**
     * 收到离开信息
     */
    @Override
    public void onByeInfo(ByeInfo byeInfo) {
        super.onByeInfo(byeInfo);
        roomMsgView.addMsg(byeInfo);
        userListView.removeUser(byeInfo.getUserid());
        if (!canReceiveApply && zhuChiInfo != null && zhuChiInfo.userid.equals(byeInfo.getUserid())) { //自己不是主持，且离开的是主持人
            // When the ZhuChi leaves, a visible overlay is ended as a team PK over, and a marry
            // scene is reset through onRoomReady.
            if (isOverlayVisible()) {
                onTeamPkOver();
            }
            if(isMarryMode()){
                onRoomReady();
            }
        }
    }

    /**
     * 收到拒绝信息
     */
    @Override
    public void onWanRefuseInfo(WanRefuseInfo info) {
        super.onWanRefuseInfo(info);
        if (wanRefuseStatus == null) {
            wanRefuseStatus = new WanRefuseStatus();
        }
        wanRefuseStatus.info = info;
        EventBus.getDefault().post(wanRefuseStatus);
    }

    /**
     * 开启守护信息
     */
    @Override
    public void onKaiShouHuInfo(KaiShouHuInfo kaiShouHuInfo) {
        // Refreshes the guard data, then plays the guard animation on the UI thread when the
        // layout has the view.
        super.refreshShouHu();
        if (shouHuLuxView != null) {
            shouHuLuxView.setShouHuInfo(kaiShouHuInfo);
            runOnUiThread(new KaiShouHuRunnable(this));
        }
    }

    /**
     * 点赞
     */
    @Override
    public void onSkkInfo(SKKInfo skkInfo) {
        super.onSkkInfo(skkInfo);
        roomMsgView.addMsg(skkInfo);
        // Posts the shared like object, and each delivery adds one heart.
        EventBus.getDefault().post(dianZanData);
    }

    /**
     * 系统消息
     */
    @Override
    public void onSysInfo(SYSInfo sysInfo) {
        super.onSysInfo(sysInfo);
       //SYS消息分两种，一种需要提示，一种不需要提示只显示在消息区域。
        if(sysInfo.isNeedTip()){
            if (sysInfoData == null) {
                sysInfoData = new SysInfoData();
            }
            sysInfoData.tip = sysInfo.getMsg();
            EventBus.getDefault().post(sysInfoData);
        }else {
            roomMsgView.addMsg(sysInfo);
        }

    }

    /**
     * 富文本信息
     */
    @Override
    public void onRichTxtInfo(RichTxtInfo richTxtInfo) {
        super.onRichTxtInfo(richTxtInfo);
        roomMsgView.addMsg(richTxtInfo);
    }

    /**
     * 警告信息
     */
    @Override
    public void onAlertInfo(AlertInfo alertInfo) {
        super.onAlertInfo(alertInfo);
        roomMsgView.addMsg(alertInfo);
    }

    @Override
    public void onVerboseInfo(VerboseInfo verboseInfo) {
        super.onVerboseInfo(verboseInfo);
        roomMsgView.addMsg(verboseInfo);
    }

    /**
     * 公共消息
     */
    @Override
    public void onPublicMsg(PublicMsg publicMsg) {
        super.onPublicMsg(publicMsg);
        // Marks whether the sender is an admin before the message is drawn.
        publicMsg.isadmin = isAdmin(publicMsg.getFromid());
        roomMsgView.addMsg(publicMsg);
    }

    /**
     * 付费直播开始扣费信息
     */
    @Override
    public void onBeginPayInfo(BeginPayInfo beginPayInfo) {
        super.onBeginPayInfo(beginPayInfo);
        if (payBeginData == null) {
            payBeginData = new PayBeginTipShowData();
        }
        // The same data object is reused, so the pay dialog's listener, built with the first post,
        // sees the latest price and mode.
        payBeginData.price = beginPayInfo.getPrice();
        payBeginData.mode = beginPayInfo.mode;
        EventBus.getDefault().post(payBeginData);
    }

    @Override
    public void onShowPaySuccess(ShowPaySuccessInfo showPaySuccessInfo) {
        super.onShowPaySuccess(showPaySuccessInfo);
        // Updates the cached balance, notifies listeners, and runs ShowPaySuccessRunnable through
        // postTask.
        userCache.balance = showPaySuccessInfo.balance;
        EventBus.getDefault().post(getNotifyUserData());
        postTask(new ShowPaySuccessRunnable(this));
    }

    /**
     * 送礼消息 显示礼物并更新余额和点数
     */
    @Override
    public void onSggInfo(SGGInfo sggInfo) {
        super.onSggInfo(sggInfo);
        updatePointsAndBalances(sggInfo.getFromid(),
                sggInfo.getFromyue(),
                sggInfo.getFrombalance2(),
                sggInfo.getToid(),
                sggInfo.getToyue(),
                sggInfo.getTopoint());
        // Only valid gifts show a banner and a chat line; luxury gifts also play their animation.
        // The daily task view counts every gift message.
        if (sggInfo.isValiedGift()) {
            showingGiftView.showGift(sggInfo);
            if (sggInfo.isLuxGift()) {
                luxGiftView.playGiftInfo(sggInfo);
            }
            roomMsgView.addMsg(sggInfo);
        }
        if (dayTaskFloatView != null) {
            dayTaskFloatView.updateTask(sggInfo);
        }
    }

    @Override
    public void onSfmInfo(SFMInfo sfmInfo) {
        super.onSfmInfo(sfmInfo);
        String touserid = "";
        // The receiver is the logged-in user only when the message belongs to this room; otherwise
        // an empty id matches nobody in updatePointsAndBalances.
        if (roomNumber.equals(sfmInfo.getRoomnumber())) {
            touserid = loginUser.userid;
        }
        updatePointsAndBalances(sfmInfo.getFromid(),
                sfmInfo.getFromyue(),
                null,
                touserid,
                sfmInfo.getToyue(),
                sfmInfo.getTopoint());
        submitSfmTask(sfmInfo);
        roomMsgView.addMsg(sfmInfo);
    }

    @Override
    public void onSanInfo(SANInfo sanInfo) {
        super.onSanInfo(sanInfo);
        String touserid = "";
        if (roomNumber.equals(sanInfo.getRoomnumber())) {
            touserid = loginUser.userid;
        }
        updatePointsAndBalances(sanInfo.getFromid(),
                sanInfo.getFromyue(),
                null,
                touserid,
                sanInfo.getToyue(),
                sanInfo.getTopoint());
        submitSanTask(sanInfo);
        roomMsgView.addMsg(sanInfo);
    }

    /**
     * 游戏中奖
     */
    @Override
    public void onGameWinInfo(GameWinInfo gameWinInfo) {
        super.onGameWinInfo(gameWinInfo);
        if (daShangData == null) {
            daShangData = new DaShangData();
        }
        daShangData.info = gameWinInfo;
        EventBus.getDefault().post(daShangData);
    }

    /**
     * 添加管理员信息
     */
    @Override
    public void onAddAdmin(AddAdmin addAdmin) {
        super.onAddAdmin(addAdmin);
        // Only a change to this user's own admin role is shown.
        if (addAdmin.getUserid().equals(userCache.userid)) {
            roomMsgView.showAdminChanged(true);
        }
    }

    /**
     * 移除管理员信息
     */
    @Override
    public void onDelAdmin(DelAdmin delAdmin) {
        super.onDelAdmin(delAdmin);
        if (delAdmin.getUserid().equals(userCache.userid)) {
            roomMsgView.showAdminChanged(false);
        }
    }

    @Override
    public void onHbfInfo(HBFInfo hbfInfo) {
        super.onHbfInfo(hbfInfo);
        updatePointsAndBalances(hbfInfo.getFromid(), hbfInfo.getFromyue(), null, "", "", "");
        // Red packs hang below the disconnect button when the layout has it, otherwise below the
        // guard icon.
        if (bottomView != null) {
            redPackLayout.setTopView(bottomView);
        } else {
            redPackLayout.setTopView(shouHuIconView);
        }
        redPackLayout.addRedPack(hbfInfo);
        roomMsgView.addMsg(hbfInfo);
    }

    /**
     * 接收到红包消息
     */
    @Override
    public void onHbqInfo(HBQInfo hbqInfo) {
        super.onHbqInfo(hbqInfo);
        // Only this user's grabs are kept. A missing sid is filled from lastSid, since
        // onRedPackShared later shares by sid.
        if (hbqInfo.getUserid().equals(userCache.userid)) {
            this.hbqInfo = hbqInfo;
            if (StringUtil.isEmptyOrNull(this.hbqInfo.sid)) {
                this.hbqInfo.sid = lastSid;
            }
            // A grabbed pack leaves the list and reaches the balance and the public chat through RedPackListener
            redPackLayout.startPlayRedPack(this.hbqInfo);
            runOnUiThread(new HbqReceivedRunnable(this));
        }
    }

    /**
     * 更新送礼人和收礼人的余额，以及收礼主播的点数
     */
    private void updatePointsAndBalances(String fromId, String fromYue, String fromYue2, String toId, String toYue, String toPoint) {
        // The sender is checked first. The receiver's balance updates only when the receiver is
        // not also the sender. The room point updates only when the receiver is the logged-in user
        // and the point is non-empty. For example, an SGG from this user sets balance to fromYue
        // and skips the receiver branch.
        if (fromId.equals(userCache.userid)) {
            userCache.balance = fromYue;
            if (!StringUtil.isEmptyOrNull(fromYue2)) {
                userCache.balance2 = fromYue2;
            }
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.onBalanceChanged();
            giftView.loadWanNengHuiAmount();
        } else if (toId.equals(userCache.userid)) {
            userCache.balance = toYue;
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.onBalanceChanged();
        }
        if (toId.equals(loginUser.userid)) {
            if (!StringUtil.isEmptyOrNull(toPoint)) {
                loginUser.totalpoint = toPoint;
                getRoomUIInfoChangeData().roompoint = toPoint;
                getRoomUIInfoChangeData().post();
            }
        }
    }

    /**
     * 显示飞屏消息
     *
     * @param extra
     * @param msgType
     * @param flyMsg
     * @param uid
     * @param state
     */
    final void showFlyMessage(CostumFlyMsgExtra extra, int msgType, String flyMsg, String uid, String state) {
        FlyMsgItem item = new FlyMsgItem();
        item.msg = flyMsg;
        item.type = msgType;
        item.state = state;
        try {
            long longuid = Long.valueOf(uid);
            if (longuid <= 0) {
                item.avatar = null;
            } else {
                item.avatar = getAvatarUrl(uid);
            }
        } catch (Exception e) {
            item.avatar = null;
        }
        flyMsgView.addFlyMsg(extra, item);
        if(firstFlyView!=null){
            firstFlyView.addFlyMsg(extra, item);
        }
        if("1".equals(extra.getTextscroll())){  //是否开启横幅滚动
            SendGiftEvent event = new SendGiftEvent();
            event.txt=flyMsg;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 主持人变更
     */
    @Override
    public void onZhuChiInfo(ZhuChiInfo zhuChiInfo) {
        super.onZhuChiInfo(zhuChiInfo);
        this.zhuChiInfo = zhuChiInfo;
        // Only a ZhuChi matching the logged-in user sets canReceiveApply and tells the services; a
        // different ZhuChi leaves the flag as it was. Either way the handler shows the ZhuChi in
        // the audio view.
        if (userCache.userid.equals(zhuChiInfo.userid)) {
            canReceiveApply = true;
            if(RoomService.isRunning()){
                RoomService.getInstance().onBecomeZhuChi();
            }
            if(roomService!=null)
            roomService.onBecomeZhuChi();
        }
        if (zhuChiChangeData == null) {
            zhuChiChangeData = new ZhuChiChangeData();
        }
        zhuChiChangeData.isXiaMai = false;
        EventBus.getDefault().post(zhuChiChangeData);
    }

    /**
     * These Agora listener callbacks do nothing in this activity.
     */
    @Override
    public void onSelfLeave() {

    }

    @Override
    public void onUserJoin(String s) {
    }

    @Override
    public void onUserLeave(String s) {
    }

    @Override
    public void onUserEnableVideo(String s, boolean advance) {

    }

    @Override
    public void onAudioMixingStatus(MusicBgStatus status) {

    }

    private void showGameEntry() {

    }

    private void showGameEntryButton() {

    }

    public void goFlutterMeiliRank(View view){
    }

    /**
     * Only page selection matters here; scroll progress is ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Fades the cover out over 500 ms, unless the paid cover has locked it; CoverFadeListener
     * receives the end of the animation.
     */
    final void fadeOutImage() {
        if (coverLocked) {
            return;
        }
        coverImage.animate().alpha(0.0F).setDuration(500L).setListener(new CoverFadeListener(this));
    }

    /**
     * Does nothing without the audio background view; otherwise LoadCoverTask runs on the pool.
     */
    private void loadCoverBitmap() {
        if (coverImageView == null) {
            return;
        }
        getExecutor().submit(new LoadCoverTask(this));
    }

    /** The camera or the mic failed while on the mic: the user leaves the seat and watches again. */
    private void handleDeviceError() {
        showToast(getString(R.string.viewer_device_error));
        // Only the RoomService singleton is told to leave the mic; the player then restarts and
        // the camera preview stops.
        if (RoomService.isRunning()) {
            RoomService.getInstance().leaveMic();
        }
        startDownloadVideo();
        stopAgoraPreview();
    }

    /** The push failed: it is tried again, three times at most, two seconds apart. */
    private void handleStreamError() {
        // For example, a fourth stream error after three retries is ignored until
        // resetAfterDisconnect sets retryCount back to 0.
        if (!streaming || agoraHelper == null || retryCount >= 3) {
            return;
        }
        retryCount++;
        runDelayed(new Runnable() {
            @Override
            public void run() {
                // The flags are checked again when the retry runs, because the user may have left
                // the mic during the 2 s wait.
                if (streaming && agoraHelper != null) {
                    agoraHelper.getStreamer().startStream();
                }
            }
        }, 2000L);
    }

    /** On the mic beside the anchor: the button that leaves the mic shows. */
    private void showSplitView() {
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSplitView() {
        if (bottomView != null) {
            bottomView.setVisibility(View.INVISIBLE);
        }
    }

    /** The camera layer fills the room's page and stays hidden until the user takes the mic. */
    private void layoutBottomFrame(FrameLayout parent) {
        if (bottomFrameLayout == null) {
            return;
        }
        ViewGroup.LayoutParams params = bottomFrameLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomFrameLayout.setLayoutParams(params);
        bottomFrameLayout.setVisibility(View.INVISIBLE);
    }

    /** Off the mic: the speaking state and the push retries start over. */
    private void resetAfterDisconnect() {
        // Closes every voicing seat first, then clears the speaking edge, the retry count and the
        // push flag.
        stopAllVoicing();
        isSelfSpeaking = false;
        retryCount = 0;
        streaming = false;
    }

    /** The lottery icon sits over the video; it gives way to the PK and seat layouts. */
    private void setQaIconVisible(boolean visible) {
        if (chouJiangIconView != null) {
            chouJiangIconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Hides the room's web layer when it shows, and brings back the page it has loaded. */
    private void toggleLiveStateAlt() {
        if (roomWebView.isShowing()) {
            roomWebView.setVisibility(View.GONE);
        } else if (roomWebView.getLoadedUrl() != null) {
            roomWebView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 直播间封面页的ViewPager适配器
     */
    private class CoverPagerAdapter extends PagerAdapter {

        /**
         * Three entries in page order, built by initData; index 1 is an empty placeholder because
         * that page is the live room.
         */
        private ArrayList<String> coverUrls;
        private Context context;

        /**
         * @param context
         * @param coverUrls 封面地址，第1页和第3页显示静态封面，第2页为直播界面
         */
        public CoverPagerAdapter(Context context, ArrayList<String> coverUrls) {
            this.context = context;
            this.coverUrls = coverUrls;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity is the match.
         */
        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Cover pages show the placeholder first and then load the room's cover when a URL is
            // present.
            View view = null;
            switch (position) {
                case 0: // 第一页（静态显示封面）
                case 2: // 第三页（静态显示封面）
                    String url = coverUrls.get(position);
                    view = LayoutInflater.from(context).inflate(R.layout.layout_room_cover, null);
                    ImageView thubImageView = (ImageView) view.findViewById(R.id.iv_cover);
                    ImageLoader.load(context, thubImageView, R.drawable.cover_pre);
                    if (!StringUtil.isEmptyOrNull(url)) {
                        ImageLoader.load(context, thubImageView, ApiHostConfig.getImageUrl(url));
                    }
                    break;
                case 1: // 第二页（直播界面）
                    // Inflates the full room layout, points parentLayout at it and marks it
                    // inflated. setupViewsOnce binds it only if onViewsCreated has already run;
                    // otherwise onViewsCreated's own call does the binding.
                    view = LayoutInflater.from(context).inflate(R.layout.activity_fullscreenpull, null);
                    parentLayout = (FrameLayout) view.findViewById(R.id.parentFL);
                    liveViewInflated = true;
                    viewsInflated = liveViewInflated;
                    setupViewsOnce(); // 当前Activity的视图绘制
                default:
                    break;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }

}
