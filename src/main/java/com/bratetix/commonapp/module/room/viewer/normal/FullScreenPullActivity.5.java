package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.room.more.LiveMoreDialog;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.likeyy.controller.LikeyyController;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.List;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;
import lib.viewpager.VerticalViewPager;

public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2,
        KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener,
        AgoraListener, View.OnTouchListener {

    private static final int DEFAULT_COLUMNS = 2;

    private static final String rtmpTag = "RTMP_TAG";

    KSYTextureView playerView;

    private WebDialog webDialog;
    MoreFunctionDialog moreFunctionDialog;
    UserCache userCache;
    String currentRoomNumber;

    private BeautyHelper beautyHelper;

    private VerticalViewPager viewPager;

    private FrameLayout bottomFrameLayout;

    private PKValueView pkValueView;

    private ImageView coverImageView;
    private GLSurfaceView glSurfaceView;

    RoomWebRL roomWebView;

    private RelativeLayout gameContainer;

    private EditInputDialog editDialog;
    private PushParamCache pushParamCache;

    private MicWaitUserRL micWaitUserView;

    private ChouJiangGameWebRL choujiangWebView;

    Bitmap backgroundBitmap;
    private ImageView blurImageView;
    TipCache tipCache;
    Bitmap coverBitmap;

    boolean beautyEnabled = false;
    private RedPackFramLayout redPackLayout;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private ImageView bgBlurView;

    private View bottomView;
    RoomBottomIconView bottomIconView;
    MixUserListView mixUserListView;
    private RoomUserListRL userListView;
    private GuiZuIconView guiZuIconView;

    GuiZuListView guiZuListView;
    private DayTaskFloatView dayTaskFloatView;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    private LiveMoreDialog liveMoreDialog;
    private RoomLQAdvListView lqAdvListView;
    NormalFlyMsgView flyMsgView;
    LuxGiftView luxGiftView;
    private VideoCloseView videoCloseView;
    private RoomCloseView roomCloseView;
    private VideoPauseView videoPauseView;
    RoomGiftRL giftView;
    private ShowingGiftRL showingGiftView;

    private PathImageTouchView pathImageTouchView;

    RoomMsgRL roomMsgView;

    private RoomProductListView productListView;

    private PkMuteView pkMuteView;
    private PkMuteView pkMuteView2;

    AudioAUserView audioUserView;

    TeamPkStartInfo teamPkStartInfo;

    private FirstMarqueeFlyView firstFlyView;

    private SurfaceView surfaceView;
    private SurfaceView remoteSurfaceView;

    LianMaiPkView lianMaiPkView;
    MarryLoveView marriedView;

    private ImageView rightIcon;

    FloatAdvFL floatAdvView;
    private AlwaysMarqueeTextView marqueeMsg;

    private boolean isPkStarted;

    AgoraHelper agoraHelper;

    boolean chatEnabled = true;

    boolean canReceiveApply = false;
    private ImageView pkImageView;
    private TextView pkTipText;

    private boolean adShowing;

    private boolean firstShow = true;
    private int screenWidth;
    private int screenHeight;

    private int bottomOffsetY;
    private int anchorBottomCount;
    private LinearLayout bottomBar1;
    private LinearLayout bottomBar2;
    private TextView haoMaPrefixView;
    private int statusBarHeight;
    private double aspectRatio;
    private TextView pointView;

    private AvatarView anchorAvatarView;
    private TextView anchorNameView;
    private TextView centerTextView;
    private TextView subTitleView;
    private int videoTopY;
    private int navigationBarHeight;
    private int topBarHeight;
    private int videoMarginTop;
    private int marryLoveTop;
    private int videoMarginBottom;
    private LikeyyController likeyyController;
    private ArrayList<MicStatusInfo.User> micStatusListB;
    private float halfScreenHeight = 0.0F;
    private boolean lianMaiMode = false;
    boolean audioMode = false;
    boolean chatPanelOpen = false;
    boolean teamPkMode = false;
    boolean marriedMode = false;
    boolean partyMode = false;
    boolean gameMode = false;
    boolean blindDateMode = false;

    /**
     * Starts the camera preview and joins the RTC channel, either as a streaming guest or as an
     * audience member. beautyEnabled doubles as the "already started" flag: it is set only at the
     * very end, so a second call returns at once and the views, regions and channel join are never
     * repeated.
     */
    final void startRtc(String roomnumber) {
        if (beautyEnabled) {
            return;
        }
        currentRoomNumber = roomnumber;

        // Read the overlay state before any layout changes below, so one snapshot drives every
        // branch in this method.
        final boolean hasOverlay = isOverlayVisible();

        // Hide the pull player before showing the RTC layer so the two video surfaces are never
        // visible at once.
        playerView.setVisibility(View.INVISIBLE);
        bottomFrameLayout.setVisibility(View.VISIBLE);

        // The GL preview view is created once and reused. It is a media overlay that is not on
        // top, so the room UI drawn above it stays visible.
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

        // canReceiveApply selects the role. When true, this user pushes local video and joins as a
        // broadcaster. When false, they only watch the remote streams.
        if (canReceiveApply) {
            if (hasOverlay) {
                if (isTeamMode) {
                    agoraHelper.setLeftRoomNumber(teamPkStartInfo.anotherRoomnumber(roomNumber));
                    // Centers the view vertically in the video area. The int sum is halved before
                    // the float subtraction. For example, videoTopY 100 and screenHeight 1920 give
                    // (100 + 100 + 1920) / 2 = 1060, minus halfScreenHeight, which starts at 0.
                    glSurfaceView.setTranslationY((videoTopY + videoTopY + screenHeight) / 2 - halfScreenHeight);
                }
            } else {
                glSurfaceView.setTranslationY((videoTopY + videoTopY + screenHeight) / 2 - halfScreenHeight);
            }
            // Regions are normalized (x, y, width, height) fractions of the output frame.
            // Half-width tiles at y 0.25 show two side-by-side squares in the middle band.
            if (hasOverlay) {
                if (isTeamMode) {
                    // In a team PK the local tile takes the side this room holds, and the remote
                    // tile takes the opposite side.
                    if (teamPkStartInfo.isLeft(roomNumber)) {
                        agoraHelper.setLocalRegion(0f, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                        agoraHelper.setRemoteRegion(1.0f / 2, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                    } else {
                        agoraHelper.setLocalRegion(1.0f / 2, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                        agoraHelper.setRemoteRegion(0f, 0.25f, 1.0f / 2, 1.0f / 2, 0);
                    }
                } else {
                    agoraHelper.setLocalRegion(0f, 0f, 1.0f, 1.0f, 0);
                    // A 0.01 x 0.01 region keeps the remote stream in the mix while making it
                    // practically invisible, so the local feed fills the frame.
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
            // The PK background is used either when the channel name contains "pk" or when an
            // overlay is shown. The plain RTC background is used only when neither applies.
            if (roomnumber.contains("pk")) {
                agoraHelper.setBackgroundImage("assets://rtcbg/pkbg.png");
            } else if (hasOverlay) {
                agoraHelper.setBackgroundImage("assets://rtcbg/pkbg.png");
            } else {
                agoraHelper.setBackgroundImage("assets://rtcbg/rtcbg.png");
            }
            agoraHelper.joinChannel(this, roomnumber, userCache.getAgoraUid());
            // beautyHelper stays null if it was not created above, so only update its parameters
            // when it exists.
            if (beautyHelper != null) {
                beautyHelper.updateFaceunitParams();
            }
        } else {

            // Audience side. A team PK splits the screen into two remote views. Any other mode
            // uses a single remote view.
            if (isTeamMode) {
                // 分屏
                agoraHelper.setSingleRemoteMode(false);
                agoraHelper.setLeftRoomNumber(teamPkStartInfo.left_roomnumber);
                agoraHelper.setRightRoomNumber(teamPkStartInfo.right_roomnumber);
                if (surfaceView == null) {
                    surfaceView = agoraHelper.createLeftRemoteView(this);
                }
                if (surfaceView != null) {
                    // Each remote view is half the screen wide and full height. For example, with
                    // screenWidth 1080 the left view covers 0 to 540.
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
                    // Shift the right view by half the width, for example 540 px on a 1080 px
                    // screen, so it sits beside the left one.
                    remoteSurfaceView.setTranslationX(screenWidth / 2);
                    remoteSurfaceView.setTranslationY(videoTopY);
                }
            } else {
                agoraHelper.setSingleRemoteMode(true);
            }
            // The GL preview is stretched to full screen and aligned to the top of the video area,
            // like the remote views. With an overlay, this happens only in team PK mode.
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

            // With an overlay, only the remote feed is shown and the local feed is shrunk away.
            // Without one, the screen splits remote left and local right.
            if (hasOverlay) {
                agoraHelper.setLocalRegion(0f, 0f, 0.01f, 0.01f, 0);
                agoraHelper.setRemoteRegion(0f, 0f, 1.0f, 1.0f, 0);
            } else {
                agoraHelper.setLocalRegion(1.0f / 2, 0, 1.0f / 2, 1, 0);
                agoraHelper.setRemoteRegion(0, 0, 1.0f / 2, 1f, 0);
            }

            agoraHelper.setChannelProfile(1);
            agoraHelper.enableVideo(true);
            // Local video is published only when no overlay is showing.
            if (hasOverlay) {
                agoraHelper.setLocalStreamEnabled(false);
            } else {
                agoraHelper.setLocalStreamEnabled(true);
            }
            agoraHelper.joinAudienceChannel(roomnumber, userCache.getAgoraUid());

            // The split view is shown only in the no-overlay layout that the regions above just
            // set up.
            if (!hasOverlay) {
                showSplitView();
            }

        }

        // RTC playback follows the current music-stream volume as a 0–1 fraction. For example, 7
        // of 15 steps gives about 0.47.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float currentVolumn = volume / maxVolume;
        agoraHelper.setPlaybackVolume(currentVolumn);

        // Set last so the early return at the top only blocks calls after a full start.
        beautyEnabled = true;
        registerSettingsObserver();
    }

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
     * Configures the shared streamer before any RTC start. When the room service exists, its
     * helper is reused so both use the same streamer instance.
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
        // Preview and target height are width / (aspectRatio / 2), truncated to int. For example,
        // width 720 and aspectRatio 1.125 give 720 / 0.5625 = 1280.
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

        // The encode method is changed only while not recording, leaving a running encoder as it
        // is.
        if (!agoraHelper.getStreamer().isRecording()) {
            agoraHelper.getStreamer().setEncodeMethod(3);
        }
        agoraHelper.getStreamer().setRotateDegrees(0);

        // 设置I帧间隔
        agoraHelper.getStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);

        agoraHelper.getStreamer().setCameraFacing(1);

        // Clear image and audio filters left over from an earlier use of the shared streamer.
        // Beauty filters are set again later by BeautyHelper.
        agoraHelper.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        agoraHelper.getStreamer().getAudioFilterMgt().setFilter((List) null);
        agoraHelper.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);
        // While the service is already streaming, it keeps ownership of the callbacks and only
        // rebinds. Otherwise this activity becomes the info, error and Agora listener.
        if (RoomService.isStreaming) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().rebindStreamer();
            }
        } else {
            agoraHelper.getStreamer().setOnInfoListener(this);
            agoraHelper.getStreamer().setOnErrorListener(this);
            agoraHelper.setAgoraListener((AgoraListener) this);
        }
        // Local publishing stays off until startRtc decides the role.
        agoraHelper.setLocalStreamEnabled(false);
        agoraHelper.getStreamer().setUrl(userCache.push_video_add);
    }

    /**
     * Shows the cached background only if the bitmap is still usable. A null or recycled bitmap
     * triggers a reload instead.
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
            startBackgroundInit();
        }
    }

    /**
     * Order matters: roomMsgView must be initialized before its message top feeds flyMsgView and
     * showingGiftView.
     */
    private void initViews() {
        handleRoomNotLiving();
        giftView.init(this);
        giftView.setRoomInfo(roomInfo, null);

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
        // The gift display height is the larger of the message-area top and the gift panel height.
        showingGiftView.setGiftHeight(roomMsgView.getMsgTop() > giftView.getViewHeight() ? roomMsgView.getMsgTop() : giftView.getViewHeight());

        serviceRedPackLayout.init();
        redPackLayout.init();
        // The float ad position depends on measured sizes, so it is handled in a global layout
        // callback.
        floatAdvView.getViewTreeObserver().addOnGlobalLayoutListener(new FloatAdvLayoutListener(this));

        pointView.setText(roomInfo.totalpoint);
        refreshAvatar();
        userListView.init();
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

        luxGiftView.unregister();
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
        // Publish the guard count through the shared UI change data so listeners refresh together.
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
     * If the married view is hidden, the layout is recomputed first because setPosition relies on
     * marryLoveTop and anchorBottomCount. A follow-up task runs 500 ms later. If the view is
     * already visible, only its mode is refreshed.
     */
    private void onResumeRoom() {
        if (marriedView != null) {
            if (marriedView.getVisibility() != View.VISIBLE) {
                setLayoutMode();
                setVideoLayout();
                marriedView.setPosition(marryLoveTop, anchorBottomCount);
                marriedView.show(canReceiveApply);
                runDelayed(new MarryLoveDelayTask(this), 500L);
            } else if (marriedMode) {
                marriedView.refreshMode(canReceiveApply);
            }
        }
        showCoverBitmap();
        if (audioUserView != null) {
            audioUserView.resume();

        }
        setQaIconVisible(false);
        // Broadcasting guests switch back to this room's stream and get the video button back.
        if (canReceiveApply) {
            switchAnchor(roomNumber);
            bottomIconView.setVideoVisible(true);
        }
    }


    /**
     * Unlike isOverlayVisible, this also counts PK, ads and lian-mai mode, and it checks only
     * flags, not view visibility.
     */
    final boolean hasActivePanel() {
        return isPkStarted || adShowing || lianMaiMode || chatPanelOpen || audioMode || teamPkMode || marriedMode || gameMode || partyMode || blindDateMode;
    }


    final void openPrivateRoom() {
        ActivityRouter.of("ROOMPRIVATEACTIVITY").start(this, null);
    }

    /**
     * Visible overlay views are checked first. The mode flags are consulted only when none are
     * visible. Any single true result makes the whole check true.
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


    final void refreshMicWaitUsers() {
        if (micWaitUserView != null) {
            micWaitUserView.setAnchor(canReceiveApply);
            micWaitUserView.setAdmin(isAdmin() || isManager());
            micWaitUserView.setWaitUsers(micStatusListB);
        }
    }

    /**
     * A null start info means no team PK. Only pk_type 1 counts as team mode.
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
            moreFunctionDialog.setAnchorMode(false);
            moreFunctionDialog.setFlyMsgOn(flyMsgView.getVisibility() == View.VISIBLE);
            moreFunctionDialog.setMode(0);
            moreFunctionDialog.setListener(new MoreFunctionListener(this));
        }
        moreFunctionDialog.setChatOn(chatEnabled);
        moreFunctionDialog.setMusicOn(luxGiftView.isMusicEnabled());
        moreFunctionDialog.setGiftOn(luxGiftView.isGiftEnabled());
        moreFunctionDialog.setMicState(canReceiveApply ? 1 : 0);
        moreFunctionDialog.show();
    }

    /**
     * Without a cover view there is nowhere to show the image, so the background load is skipped.
     */
    private void loadCover() {
        if (coverImageView == null) {
            return;
        }
        getExecutor().submit(new LoadCoverTask(this));
    }

    final void showRoomDialog() {
        if (liveMoreDialog == null) {
            liveMoreDialog = new LiveMoreDialog(this);
            liveMoreDialog.setAnchorId(roomInfo.userid);
        }
        // Temporary messages change during the session, so they are pushed again before each show.
        liveMoreDialog.setTempMsgs(getRoomTempMsgs());
        liveMoreDialog.show();

    }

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

    /**
     * Passes nulls so showPkDialog runs without new PK data.
     */
    final void refreshStatus() {
        showPkDialog(null, null);
    }

    private void runTaskThree() {
        getExecutor().submit(new BackgroundTaskThree(this));
    }
}
