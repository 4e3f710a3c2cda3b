package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.flavors.EmojiSvgaProvider;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanEditView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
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
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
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
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Random;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Full-screen anchor push room: camera preview and streaming go through agoraHelper's
 * KSYStreamerJava streamer, with this activity receiving its info and error callbacks and the
 * Agora callbacks, and handling touches itself.
 */
public class FullScreenPushActivity extends AnchorActivity implements
        KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener,
        AgoraListener,
        View.OnTouchListener {

    private AdminUserRL adminUserList;
    private BlackUserRL blackUserList;
    private RedPackFramLayout redPackLayout;
    AnchorStartPanel anchorStartHelper;
    private ServiceRedPackFramLayout redPackLayout2;
    FloatAdvFL floatAdvLayout;
    AgoraHelper agoraHelper;
    Bitmap frameBitmap;
    private LinearLayout topLayout;
    BeautyHelper beautyHelper;
    Bitmap blurBitmap;
    Bitmap coverBitmap;
    private VerboseInfo verboseInfo;
    Bitmap shareBitmap;
    Bitmap bgBitmap;
    private NotifyUserData notifyUserData;
    private RoomUIInfoChangeData roomUIInfoChangeData;
    private TextView hintText;
    private ArrayList<Touch> touchList;
    private RoomUserListRL userListView;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    private int gameSlot;
    private PKValueView pkValueView;
    LianMaiPkView lianMaiPkView;
    private MarryLoveView marryLoveView;
    UserCache userCache;
    Bitmap bgBitmap2;
    private FrameLayout mRootView;
    protected GLSurfaceView glSurfaceView;
    private LinearLayout bottomRightLayout;
    private TextView centerTextView;
    private RoomLQAdvListView lqAdvListView;
    private TextView countDownTextView;
    private PathImageTouchView pathImageTouchView;
    private int pushMode;
    private TextView bonusTextView;
    private WanListView wanListView;
    private ContentObserver contentObserver;
    private LinearLayout bottomContainer;
    WanEditView wanEditView;
    private LinearLayout rightLayout;
    private AlwaysMarqueeTextView marqueeText;
    RoomGiftRL giftView;
    private ImageView logoImage;
    private MarryLoveResultInfo marryLoveResultInfo;
    private EditParentView editParentView;
    private ImageView dragImage;
    private EditInputDialog editDialog;
    ImageView backgroundImage;
    private double aspectRatio;
    RoomEditView roomEditView;
    private PkMuteView pkMuteView;
    RoomBottomIconView bottomIconView;
    private PkMuteView pkMuteAltView;
    RoomWebRL roomWebView;
    MixUserListView mixUserListView;
    private ConfirmDialog dialogHelper;
    private MarryEndInfo marryEndInfo;
    private RelativeLayout roomLayout;
    private LianMaiIconView lianMaiIconView;
    private GameListDialog gameDialog;
    private View overlayView;
    private FirstMarqueeFlyView firstMarqueeFlyView;
    private MicWaitUserRL micWaitUserView;
    RoomMsgRL roomMsgView;
    private PKZhuanPanWebRL pkZhuanPanView;
    private VideoCoverChangeData coverChangeData;
    NormalFlyMsgView normalFlyMsgView;
    private DayTaskFloatView dayTaskView;
    AlwaysMarqueeTextView marqueeTextView;
    private ChouJiangGameWebRL lotteryWebView;
    private ShowingGiftRL showingGiftView;
    LuxGiftView luxGiftView;
    private boolean isWanRunning;//镜像状态，强制打开镜像前保存
    ShouHuLuxView shouHuLuxView;
    private ImageView bottomLeftIcon;
    private RoomProductListView roomProductListView;
    private UserCardView userCardDialog;
    private ImageView avatarImage;
    boolean is3pk = false;
    long lastBalanceTime = -1L;
    long downTime = 0L;
    long pressEndTime = 0L;
    private long lastTimeMillis = 0L;
    private long lastClickTime = 0L;
    private float lastTouchX = 0.0F;
    private float lastTouchY = 0.0F;
    private boolean isDragging = false;
    private boolean isPkFlagOne = false;
    private boolean isMarryActive1 = false;
    private boolean isMarryActive2 = false;
    private boolean isMarryActive3 = false;
    private boolean isMarryOver = false;

    /**
     * Picks one emoji at random and sends it through the running shared RoomService and, if set,
     * through the local roomService; nothing is sent when the emoji list is empty or null.
     */
    final void sendRandomEmoji() {
        ArrayList<EmojiSvgaItem> emojis = EmojiSvgaProvider.getEmojis(getResources());
        if (!ListUtil.isEmptyOrNull(emojis)) {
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
     * The instance is created once and reused; userCache is assigned on every call so a reused
     * object carries the current cache.
     */
    private NotifyUserData getNotifyUserData() {
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        notifyUserData.userCache = userCache;
        return notifyUserData;
    }

    /**
     * A marriage stage or end flag shows the layout first; then the view shows stage 2, the result
     * or the end, in that priority when several flags are set.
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
     * Stops both room service handles, then starts the Agora stream.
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

    private RoomUIInfoChangeData getRoomUIInfoChangeData() {
        if (roomUIInfoChangeData == null) {
            roomUIInfoChangeData = new RoomUIInfoChangeData();
        }
        return roomUIInfoChangeData;
    }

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
     * userCache must be loaded before the services below read nickname, token and IDs from it; the
     * edit view is bound before the room views are set up.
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
     * Handles mirroring while is3pk is on: the mirror state is saved in isWanRunning and mirroring
     * is forced on; when is3pk is off, mirroring is turned off only if it was not on before.
     */
    private void applyMirrorState() {
        if (beautyHelper != null) {
            if (is3pk) {
                // isWanRunning must be captured before turnOnMirror, or the restore step would
                // always think the mirror was already on.
                isWanRunning = beautyHelper.isMirror();
                if (!isWanRunning) {
                    beautyHelper.turnOnMirror();
                    // The streamer's front-camera mirror is updated only after the beauty mirror
                    // changes, because isMirrorEnabled() is read from that new state.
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
     * The camera preview restarts before beauty and the views resume; room services resume only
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
        // The same VideoCoverChangeData instance is posted on every call.
        EventBus.getDefault().c(coverChangeData);
    }

    /**
     * Registers at most once; the observer watches all of Settings.System, including child URIs,
     * and is unregistered in unregisterSettingsObserver.
     */
    private void registerSettingsObserver() {
        if (contentObserver == null) {
            contentObserver = new VolumeObserver(this);
            // The application context is used so the registration is not tied to this activity's
            // context.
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

    /**
     * Each bitmap is recycled only if it is not recycled yet, then set to null so a second call
     * does nothing.
     */
    private void recycleBitmaps() {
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

    /**
     * The stream is stopped before the GL surface is removed; glSurfaceView is set to null so this
     * does nothing when called again.
     */
    private void releaseCamera() {
        if (agoraHelper != null) {
            agoraHelper.stopStream();
        }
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
        if (avatarImage != null) {
            if (StringUtil.isEmptyOrNull(roomInfo.avatar_rb)) {
                avatarImage.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.loadImage(this, avatarImage, ApiHostConfig.getImageUrl(roomInfo.avatar_rb));
                avatarImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void releaseSubViews() {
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
            userCardDialog.release();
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
        // Does not check agoraHelper for null; the beauty helper is told about the camera switch
        // after the streamer switches.
        agoraHelper.getStreamer().switchCamera();
        if (beautyHelper != null) {
            beautyHelper.onCameraToggle();
        }
    }

    /**
     * The bottom-left icon is shown only when there is no anchorStartHelper.
     */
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
     * The torch state is kept in isDragging, so that flag flips on every torch toggle.
     */
    final void toggleTorch2() {
        isDragging = !isDragging;
        agoraHelper.getStreamer().toggleTorch(isDragging);
    }

    private void clearTouchList() {
        // isPkFlagOne is reset here together with the touch list.
        isPkFlagOne = false;
        if (touchList != null) {
            touchList.clear();
        }
    }

    // 消息列表放在连麦/婚礼/PK面板下方，高度最多为屏幕的三分之一
    final void updateMsgBottomY() {
        // redPackBottomY is where both red-pack layouts sit; it follows the PK value view's bottom
        // only when that view drives the layout, otherwise it copies bottomY.
        int redPackBottomY = 0;
        int bottomY;
        int spaceY;
        // Panels are checked in priority order (LianMai PK, then marriage, then PK value); spaceY
        // == 0 means no earlier panel has claimed the space, so only the first visible one sets
        // the message area.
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
            // Style B or a gameSlot of zero or less leaves spaceY at 0, so the message area falls
            // back to the one-third default below.
            if (pkValueView.isStyleB() || gameSlot <= 0) {
                spaceY = 0;
            } else {
                redPackBottomY = (int) DisplayUtil.getViewBottomY(pkValueView.getBottomView());
                spaceY = ScreenCache.getCache(getApplication()).screenHeight - redPackBottomY;
            }
        } else {
            redPackBottomY = bottomY;
        }
        if (redPackLayout != null) {
            redPackLayout.setBottomOffset(redPackBottomY);
        }
        if (redPackLayout2 != null) {
            redPackLayout2.setBottomOffset(redPackBottomY);
        }
        // Example: on a 1920 px tall screen, msgHeight is (int)(1920 * 0.333) = 639.
        int msgHeight = (int) (ScreenCache.getCache(getApplication()).screenHeight * 0.333f);
        // 0 means no panel above, so the default height is used; a taller gap is capped so the
        // message list never passes a third of the screen.
        if (spaceY == 0 || spaceY > msgHeight) {
            spaceY = msgHeight;
        }
        if (roomMsgView != null) {
            roomMsgView.setInputHeight(spaceY, true);
            if (normalFlyMsgView != null) {
                // The fly-message view is placed from the message list's top, so it must be
                // updated after setInputHeight has moved that top.
                normalFlyMsgView.setBottomY(roomMsgView.getMsgTop());
            }
        }
    }

    /**
     * Manual mirror toggling is ignored while is3pk is on, because applyMirrorState owns the
     * mirror then.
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
        // Unlike applyMirrorState this does not check agoraHelper for null or initialization, so
        // it must only be called once the streamer exists.
        agoraHelper.getStreamer().setFrontCameraMirror(isMirrorEnabled());
    }

    /**
     * Empty game and bottom URLs are handed to the web view so it drops the room game and bottom
     * pages.
     */
    private void resetRoomWebInfo() {
        roomInfo.game_url = "";
        roomInfo.bottom_url = "";
        roomWebView.setRoomInfo(roomInfo);
    }

    private void startCameraPreview2() {
        if (agoraHelper != null) {
            agoraHelper.getStreamer().startCameraPreview();
            agoraHelper.getStreamer().onResume();
            // Repeating the last frame is turned off so live camera frames are pushed again after
            // resume.
            agoraHelper.getStreamer().setEnableRepeatLastFrame(false);
        }
    }

    /**
     * Does nothing when not live; each call flips isPaused and pauses or resumes both service
     * handles to match.
     */
    final void toggleRoomPaused() {
        if (!isLive) {
            return;
        }
        isPaused = !isPaused;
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
     * Calls the vertical-swipe handler with zero offsets and no event to reset it.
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
     * While live, the shower category is sent every time and shower mode follows whether the room
     * has a password; before going live, only the PK-mode display is updated.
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
     * Calls the second vertical-swipe handler with zero offsets and no event to reset it.
     */
    final void resetDragState() {
        handleVerticalSwipe2(0f, 0f, null);
    }
}
