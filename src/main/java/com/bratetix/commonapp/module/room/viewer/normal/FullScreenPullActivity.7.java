package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.EmojiSvgaProvider;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.VideoPauseData;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.popup.LiveMoreDialog;
import com.bratetix.commonapp.module.room.popup.ManageDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Viewer screen for a full-screen live room: plays the stream, and when beauty or co-hosting is on
 * also runs an Agora streamer with its own surfaces. Both RoomService's shared instance and the
 * inherited roomService field get the same calls wherever either is driven.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private ArrayList<Touch> touchList;
    private RoomUserListRL roomUserListRL;
    private GuiZuIconView guiZuIconView;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    private FullScreenPullActivity.CoverPagerAdapter pagerAdapter;
    private AlertInfo alertInfo;
    UserCache userCache;
    private VerboseInfo verboseInfo;
    private NotifyUserData notifyUserData;
    private VideoPauseView videoPauseView;
    private ExecutorService executorService;
    private RoomUIInfoChangeData roomUIInfoChangeData;
    private FrameLayout parentLayout;
    private int pkStatus;
    private FrameLayout bottomFrameLayout;
    private GLSurfaceView glSurfaceView;
    KSYTextureView playerView;
    private PKValueView pkValueView;
    ImageView coverImage;
    LianMaiPkView lianMaiPkView;
    MarryLoveView marryLoveView;
    Bitmap backgroundBitmap;
    private LinearLayout infoLayout;
    private RoomLQAdvListView roomLQAdvListView;
    RoomGiftRL roomGiftRL;
    private WanListView wanListView;
    private AlwaysMarqueeTextView marqueeTextView;
    private SurfaceView surfaceView;
    private SurfaceView remoteSurfaceView;
    private ImageView moreImage;
    private ContentObserver settingsObserver;
    MixUserListView mixUserListView;
    private GameListDialog gameListDialog;
    RoomWebRL roomWebRL;
    private FirstMarqueeFlyView firstMarqueeFlyView;
    MoreFunctionDialog moreFunctionDialog;
    private View topView;
    private View bottomView;
    private PeriscopeLayout periscopeLayout;
    private PKZhuanPanWebRL pkZhuanPanWebRL;
    RoomMsgRL roomMsgView;
    AudioAUserView audioUserView;
    private LiveMoreDialog liveMoreDialog;
    NormalFlyMsgView normalFlyMsgView;
    private MicWaitUserRL micWaitUserRL;
    private LikeDialog likeDialog;
    AlwaysMarqueeTextView subMarqueeTextView;
    private DayTaskFloatView dayTaskFloatView;
    private ManageDialog manageDialog;
    private ShowingGiftRL showingGiftRL;
    private ChouJiangGameWebRL chouJiangGameWebRL;
    Bitmap coverBitmap;
    LuxGiftView luxGiftView;
    private ImageView giftImage;
    ShouHuLuxView shouHuLuxView;
    private ImageView gameImage;
    private Bitmap frameBitmap;
    private RelativeLayout roomContentLayout;
    private ImageView anchorUserImage;
    private UserCardView userCardView;
    private RoomProductListView productListView;
    Bitmap maskBitmap;
    private AdminUserRL adminUserRL;
    private ImageView avatarRbImage;
    Bitmap avatarBitmap;
    private VideoPauseData videoPauseData;
    private BlackUserRL blackUserRL;
    private PkMuteView leftPkMuteView;
    Bitmap leftBitmap;
    private AnchorLeaveData anchorLeaveData;
    private RedPackFramLayout redPackLayout;
    private PkMuteView rightPkMuteView;
    Bitmap rightBitmap;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    Bitmap centerBitmap;
    private User anchorUser;
    private UserInfoLoader userInfoLoader;
    AgoraHelper agoraHelper;
    private BeautyHelper beautyHelper;
    private boolean isPaused = false;
    private boolean roomActive = true;
    private int playingCount = 0;
    boolean beautyEnabled = false;
    boolean agoraStarted = false;
    boolean autoPlay = true;
    boolean canReceiveApply = false;
    private boolean coverLoaded = false;
    private boolean avatarLoaded = false;
    private boolean isTouching = false;
    boolean inLianMai = false;
    boolean inPk = false;
    boolean inMultiPk = false;
    boolean coverLocked = false;
    private boolean viewsInflated = false;
    private boolean roomDataReady = false;
    private boolean viewsInitialized = false;

    /**
     * Runs only while beautyEnabled. It shows the player again, stops the Agora streamer and
     * camera, and removes every streamer surface from bottomFrameLayout. The nulled fields and
     * cleared flags let a later start build fresh surfaces.
     */
    final void stopAgoraPreview() {
        hideSplitView();
        if (beautyEnabled) {
            playerView.setVisibility(View.VISIBLE);
            // The streamer is touched only when the helper reports ready. A helper that was never
            // started is skipped, but the GL surface is still torn down below.
            if (agoraHelper != null && agoraHelper.isReady()) {
                agoraHelper.stopAll();
                agoraHelper.getStreamer().stopCameraPreview();
                agoraHelper.getStreamer().onPause();
            }
            // glSurfaceView is dereferenced without a check, so beautyEnabled must never be true
            // while glSurfaceView is null.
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
            agoraStarted = false;
            // The settings observer is tied to the beauty session and is dropped together with it.
            unregisterSettingsObserver();
        }
    }

    final boolean isAudioUserShown() {
        // True only when the view exists and reports itself showing. A null view counts as not
        // shown.
        return !(audioUserView == null || !audioUserView.isShowing());
    }

    /**
     * Keeps the last camera frame repeating while paused so the remote side sees a still image.
     * resumeAgoraAndService turns this off again.
     */
    private void pauseAgoraAndService() {
        if (agoraHelper != null && agoraHelper.isReady()) {
            agoraHelper.getStreamer().setEnableRepeatLastFrame(true);
            agoraHelper.getStreamer().onPause();
            agoraHelper.getStreamer().stopCameraPreview();
        }
        // The room service is paused only for viewers who accept applications. The same flag gates
        // the resume path.
        if (canReceiveApply) {
            if (RoomService.isCreated()) {
                RoomService.getInstance().pause();
            }
            if (roomService != null) {
                roomService.pause();
            }
        }
    }

    final void stopPlayer() {
        if (playerView != null) {
            playerView.stop();
            // playingCount is decremented on every stop, even one that was not paired with a
            // start, so it can go below zero.
            playingCount -= 1;
        }
    }

    /**
     * Runs its body once, and only after both the layout is inflated and room data has arrived.
     * Whichever of the two events comes last triggers it. viewsInitialized is set first so a
     * second call does nothing.
     */
    private void setupViewsOnce() {
        if (viewsInflated && roomDataReady && !viewsInitialized) {
            viewsInitialized = true;
            // Binding must come before layout and refresh, which use the bound views.
            bindViews(parentLayout);
            layoutBottomFrame(parentLayout);
            refreshRoomInfo();
            bindClickListeners();
            if (luxGiftView != null) {
                luxGiftView.resume();
            }
            handleRoomEnter();
        }
    }

    /**
     * Marks the room inactive before anything else so callbacks arriving during teardown can tell
     * the room is going away. The player is stopped before it is released.
     */
    private void releaseAll() {
        roomActive = false;
        releaseViewer();
        stopPlayer();
        if (playerView != null) {
            playerView.release();
        }
        if (RoomService.isCreated()) {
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
     * A missing roomInfo is ignored rather than treated as "not living".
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
     * Does nothing when the emoji list is empty or null, so nextInt never receives zero. One
     * random index is used for both service paths, so both send the same emoji.
     */
    final void sendRandomEmoji() {
        ArrayList<EmojiSvgaItem> list = EmojiSvgaProvider.load(getResources());
        if (!ListUtil.isEmptyOrNull(list)) {
            int rand = new Random().nextInt(list.size());
            if (RoomService.isCreated()) {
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
            // Empty or null avatar_rb hides the image. INVISIBLE keeps its layout space.
            if (StringUtil.isEmptyOrNull(roomInfo.avatar_rb)) {
                avatarRbImage.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.displayDefaultIcon(this, avatarRbImage, ApiHostConfig.getImageUrl(roomInfo.avatar_rb));
                avatarRbImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Views and the streamer are prepared before either service is started, so incoming room
     * events find their views. Identity and host are set on each service before its start().
     */
    private void initRoomService() {
        clearTouches();
        showCoverImage();
        initStreamer();
        initViews();
        if (RoomService.isCreated()) {
            RoomService.getInstance().setRoomId(roomId);
            // userCache must already be set here; its fields are read without a null check.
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

    private ExecutorService getExecutor() {
        // Created lazily and reused. A cached pool grows threads on demand and reuses idle ones.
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

    private void resumeRoom() {
        resumeAgoraAndService();
        if (beautyHelper != null && beautyEnabled) {
            beautyHelper.onResume();
        }
        if (roomWebRL != null) {
            roomWebRL.onResume();
        }
        if (luxGiftView != null) {
            luxGiftView.resume();
        }
        if (marqueeTextView != null) {
            marqueeTextView.startScroll();
        }
        if (subMarqueeTextView != null) {
            subMarqueeTextView.startScroll();
        }
    }

    /**
     * Returns one shared instance, refreshed with the current userCache each call. Callers all see
     * the same object.
     */
    private NotifyUserData getNotifyUserData() {
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        NotifyUserData data = notifyUserData;
        data.userCache = userCache;
        return data;
    }

    private boolean isPkOrLinkShowing() {
        // False whenever lianMaiPkView is null, even if a PK or link flag is set.
        return lianMaiPkView != null && (inPk || inLianMai || inMultiPk);
    }

    private void registerSettingsObserver() {
        // Registers at most once. The observer watches all of Settings.System, including
        // descendant URIs. It is registered on the application context, so it must be removed
        // through unregisterSettingsObserver or it outlives the activity.
        if (settingsObserver == null) {
            settingsObserver = new SystemSettingsObserver(this, null);
            getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        }
    }

    private RoomUIInfoChangeData getRoomUIInfoChangeData() {
        if (roomUIInfoChangeData == null) {
            roomUIInfoChangeData = new RoomUIInfoChangeData();
        }
        return roomUIInfoChangeData;
    }

    private void requestUserInfo() {
        // User info is fetched only when there is an anchor image to show it in. The loader is
        // created once and reused.
        if (anchorUserImage != null) {
            if (userInfoLoader == null) {
                userInfoLoader = new UserInfoLoader(getApplication());
            }
            userInfoLoader.loadUserInfo(roomInfo.userid);
        }
    }

    /**
     * Each bitmap is recycled only if not already recycled, then the field is nulled. Any view
     * still drawing one of these bitmaps must drop it first, because drawing a recycled bitmap
     * throws.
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

    private void resetTouchState() {
        // Clears the flag and the list. The list itself is kept for reuse.
        isTouching = false;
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

    /**
     * Clears both URLs on the shared roomInfo object itself, not a copy, so any other holder of
     * roomInfo also sees empty URLs. roomWebRL must be non-null.
     */
    private void clearGameUrls() {
        RoomInfo info = roomInfo;
        info.game_url = "";
        info.bottom_url = "";
        roomWebRL.setRoomInfo(info);
    }

    /**
     * Every view is checked for null because any of them may be absent from the inflated layout.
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
            userCardView.release();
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
            marqueeTextView.stopScroll();
        }
        if (subMarqueeTextView != null) {
            subMarqueeTextView.stopScroll();
        }
        if (pkValueView != null) {
            pkValueView.release();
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
     * Passing null with zero coordinates ends any game touch in progress.
     */
    final void clearGameTouch() {
        dispatchGameTouch(0.0F, 0.0F, null);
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
     * Passing null with zero coordinates ends any web touch in progress.
     */
    final void clearWebTouch() {
        dispatchWebTouch(0.0F, 0.0F, null);
    }

    // Fits the message list below the lowest visible PK/link view, at most a third of the screen high.
    final void updateMsgArea() {
        // Top limit for red-pack layouts. It stays 0 (no limit) when nothing is showing above.
        int redPackTop = 0;
        int viewBottom;
        int msgHeight;
        if (lianMaiPkView != null && lianMaiPkView.getVisibility() == View.VISIBLE) {
            viewBottom = (int) DisplayUtil.getViewBottomY(lianMaiPkView);
            msgHeight = ScreenCache.getCache(getApplication()).screenHeight - viewBottom;
        } else {
            viewBottom = 0;
            msgHeight = 0;
        }
        // Each later view is tried only while msgHeight is still 0, so the first visible one in
        // this order wins: link/PK, marry, audio users, PK value bar.
        if (marryLoveView != null && msgHeight == 0 && marryLoveView.getVisibility() == View.VISIBLE) {
            viewBottom = (int) DisplayUtil.getViewBottomY(marryLoveView.getBottomView());
            msgHeight = ScreenCache.getCache(getApplication()).screenHeight - viewBottom;
        }
        if (audioUserView != null && msgHeight == 0 && audioUserView.getVisibility() == View.VISIBLE) {
            viewBottom = (int) DisplayUtil.getViewBottomY(audioUserView);
            msgHeight = ScreenCache.getCache(getApplication()).screenHeight - viewBottom;
        }
        if (pkValueView != null && msgHeight == 0 && pkValueView.getVisibility() == View.VISIBLE) {
            // A collapsed PK bar, or pkStatus of zero or less, gives no height, which later falls
            // back to the cap.
            if (pkValueView.isCollapsed() || pkStatus <= 0) {
                msgHeight = 0;
            } else {
                redPackTop = (int) DisplayUtil.getViewBottomY(pkValueView.getBottomView());
                msgHeight = ScreenCache.getCache(getApplication()).screenHeight - redPackTop;
            }
        } else {
            // This else also runs when an earlier view already set msgHeight, so the red-pack
            // limit then follows that view's bottom.
            redPackTop = viewBottom;
        }
        if (redPackLayout != null) {
            redPackLayout.setTopLimit(redPackTop);
        }
        if (serviceRedPackLayout != null) {
            serviceRedPackLayout.setTopLimit(redPackTop);
        }
        // Example: a 1920 px screen gives a cap of 639 px. A view bottom at 1000 leaves 920, which
        // is clamped to 639.
        int maxHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333F);
        if (msgHeight == 0 || msgHeight > maxHeight) {
            msgHeight = maxHeight;
        }
        if (roomMsgView != null) {
            roomMsgView.setBottomHeight(msgHeight, true);
            if (normalFlyMsgView != null) {
                // The fly-message line is placed from the message top, so it must be updated after
                // setBottomHeight.
                normalFlyMsgView.setBottomY(roomMsgView.getMsgTop());
            }
        }
    }

    final void openKaiShouHuActivity() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        ActivityRouter.of("KAISHOUHUACTIVITY").start(this, intent);
    }

    final void hideCoverImage() {
        // A locked cover stays visible. Otherwise it fades out over 500 ms, and CoverFadeListener
        // handles the end of the fade.
        if (coverLocked) {
            return;
        }
        coverImage.animate().alpha(0.0F).setDuration(500L).setListener(new CoverFadeListener(this));
    }

    private void resumeAgoraAndService() {
        // Unlike the pause path, this does not check isReady(). It relies on beautyEnabled being
        // true only while the streamer exists.
        if (agoraHelper != null && beautyEnabled) {
            agoraHelper.getStreamer().startCameraPreview();
            agoraHelper.getStreamer().onResume();
            agoraHelper.getStreamer().setEnableRepeatLastFrame(false);
        }
        if (canReceiveApply) {
            if (RoomService.isCreated()) {
                RoomService.getInstance().resume();
            }
            if (roomService != null) {
                roomService.resume();
            }
        }
    }
}
