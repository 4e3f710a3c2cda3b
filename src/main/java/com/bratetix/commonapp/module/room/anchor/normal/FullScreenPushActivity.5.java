package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.pk.PkBoard;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyStatus;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.popup.LiveMoreDialog;
import com.bratetix.commonapp.module.room.popup.lianmai.LianMaiApplyDialog;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog2;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private AdminUserRL adminUserList;
    private LinearLayout adminLayout;
    private BlackUserRL blackUserList;
    private TextView anchorNameText;
    private PkDialog pkAllDialog;
    AnchorStartPanel anchorStartHelper;
    private LianMaiApplyDialog lianMaiApplyDialog;
    private ServiceRedPackFramLayout redPackLayout;
    private WebDialog webDialog;
    private WebDialog2 webDialog2;
    FloatAdvFL floatAdvLayout;
    AgoraHelper agoraHelper;
    Bitmap frameBitmap;
    private LinearLayout bottomRightLayout;
    BeautyHelper beautyHelper;
    Bitmap blurBitmap;
    private AlertInfo alertInfo;
    private LinearLayout leftLayout;
    Bitmap coverBitmap;
    private TextView nameText;
    Bitmap shareBitmap;
    private TextView statusText;
    Bitmap bgBitmap;
    private TextView timeText;
    private int previewWidth;
    private RelativeLayout bottomRelativeLayout;
    private int previewHeight;
    private AvatarView avatarView;
    private int pkViewWidth;
    private TextView nickNameText;
    private int pkViewHeight;
    private ArrayList<Touch> touchList;
    private RoomUserListRL userListView;
    private int pkLeftMargin;
    private GuiZuIconView guiZuIconView;
    private int pkTopMargin;
    GuiZuListView guiZuListView;
    private int leftVideoWidth;
    private ShouHuListView shouHuListView;
    private int leftVideoHeight;
    private ShouHuIconView shouHuIconView;
    private int pkTopBase;
    private View topMaskView;
    private int pkBottomBase;
    private View bottomMaskView;
    private int pkHeightBase;
    private ImageView frameImageView;
    private int rightVideoWidth;
    private PKValueView pkValueView;
    private int rightVideoHeight;
    LianMaiPkView lianMaiPkView;
    private int thirdVideoWidth;
    private MarryLoveView marryLoveView;
    private int thirdVideoHeight;
    UserCache userCache;
    private View pkMaskView;
    private PkBoard pkBoard;
    private ExecutorService executorService;
    private ImageView marryTopIcon;
    Bitmap previewBitmap;
    private ImageView teamTopIcon;
    boolean isInRoom;
    private LikeYyDialog likeYyDialog;
    private LinearLayout bottomLayout;
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;
    protected GLSurfaceView glSurfaceView;
    private LinearLayout topBarLayout;
    private ImageView centerImageView;
    private TextView centerTextView;
    private TextView liveStateText;
    private WanListView wanListView;
    private LinearLayout rightLayout;
    private LinearLayout bottomContainer;
    private AlwaysMarqueeTextView marqueeText;
    private boolean isLinkPk;
    private ImageView coverImage;
    private ImageView micImageView;
    ImageView logoImage;
    private double aspectRatio;
    RoomEditView roomEditView;
    private PkMuteView pkMuteView;
    RoomBottomIconView bottomIconView;
    RoomWebRL roomWebView;
    private LianMaiIconView lianMaiIconView;
    private FirstMarqueeFlyView firstMarqueeFlyView;
    MoreFunctionDialog moreFunctionDialog;
    RoomMsgRL roomMsgView;
    NormalFlyMsgView normalFlyMsgView;
    private DayTaskFloatView dayTaskView;
    private LiveMoreDialog liveMoreDialog;
    private ChouJiangGameWebRL lotteryWebView;
    private ImageView topLeftIcon;
    LuxGiftView luxGiftView;
    private ImageView bottomRightIcon;
    private ArrayList<WanApplyInfo> wanApplyList;
    TeamPkStartInfo teamPkStartInfo;
    RelativeLayout rightRelativeLayout;
    private RoomProductListView productListView;
    private WanApplyStatus wanApplyStatus;
    private boolean needStartPanel = false;
    private boolean isStreamStarted = false;
    private boolean isStreamStopped = false;
    private int retryCount = 0;
    boolean isLianMaiLayout = false;
    boolean is3pk = false;
    private boolean is3PkEnd = true;
    long lastBalanceTime = -1L;
    private float previewOffsetX = 0.0F;
    private float previewCenterY = 0.0F;
    private boolean isDragging = false;
    private boolean isSwipeChecked = false;
    private boolean isSwipeDown = false;
    private boolean isSwipeUp = false;
    private boolean isSwipeLeft = false;
    private boolean isSwipeRight = false;
    boolean isHideLocked = false;
    private boolean hasShangMai = false;
    private boolean hasTeamPk = false;
    private boolean isPkActive2 = false;
    private boolean hasTeamEnd = false;
    private boolean isMarryActive1 = false;
    private boolean isMarryActive2 = false;
    private boolean isMarryActive3 = false;
    private boolean isMarryOver = false;
    private boolean isWanApplyShowing = false;
    private boolean isStarted = false;

    final void showMoreFunctionDialog() {
        if (moreFunctionDialog == null) {
            moreFunctionDialog = new MoreFunctionDialog(this);
            moreFunctionDialog.setIsAnchor(true);
            moreFunctionDialog.setFlyMsgShow(normalFlyMsgView.getVisibility() == View.VISIBLE);
            moreFunctionDialog.setType(0);
            moreFunctionDialog.setListener(new MoreFunctionListener(this));
        }
        moreFunctionDialog.setBeautyOn(isBeautyOn());
        moreFunctionDialog.setCameraState(isFlagDcSet(), isFrontCamera());
        moreFunctionDialog.setCarAnimOn(luxGiftView.isCarAnimOn());
        moreFunctionDialog.setGiftAnimOn(luxGiftView.isGiftAnimOn());
        moreFunctionDialog.setMirrorOn(isMirrorEnabled());
        moreFunctionDialog.setRecordOn(isRecording);
        moreFunctionDialog.setFlashOn(isFlashOpen);
        moreFunctionDialog.setScreenFlipped(isScreenFlipped);
        moreFunctionDialog.setPasswordOn(hasRoomPassword());
        moreFunctionDialog.show();
    }

    /**
     * True while any co-streaming, PK or marriage-mode state is active; isInRoom counts as well.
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
     * Either of the two special views being visible is enough; otherwise the PK and marriage state
     * flags decide. isInRoom and isLinkPk are not checked here.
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

    private void showWebDialog() {
        if (webDialog == null) {
            webDialog = new WebDialog(this);
        }
        webDialog.show();
    }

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

    private void showCoverImages() {
        // With no usable cover, a capture task is started on the executor and no image is applied
        // on this call.
        if (coverBitmap == null || coverBitmap.isRecycled()) {
            //截取个封面
            submitCoverCaptureTask();
        } else {
            //应用封面
            if (micImageView != null) {
                // micImageView and coverImage each prefer their own bitmap and fall back to
                // coverBitmap when that bitmap is null or recycled.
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
        pkValueView.setLayoutBase(pkTopBase, pkBottomBase);
        pkValueView.setStatusHeight(pkHeightBase);
        // The PK value view is laid out again 500 ms later, presumably after the first layout pass
        // has set its sizes.
        postDelayedTask(new PkValueLayoutTask(this), 500L);
    }

    private void submitCoverCaptureTask() {
        getExecutor().submit(new CoverCaptureTask(this));
    }

    private void showPkYuYanJiaWeb() {
        if (roomWebView.isWebShowing()) {
            updateWebIconShow();
        } else {
            roomWebView.setPkValueView(pkValueView);
            RoomInfo info = roomInfo;
            // The game URL is cleared so that only the PK bottom web page is loaded. If that page
            // is already showing, only the icon is refreshed.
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
        // Once a gesture has been classified the flags are frozen; isSwipeChecked must be cleared
        // elsewhere before a new gesture can be detected.
        if (isSwipeChecked) {
            return;
        }
        isSwipeLeft = false;
        isSwipeRight = false;
        isSwipeUp = false;
        isSwipeDown = false;
        // With fewer than two points there is no movement to measure, so the flags are left
        // cleared and the check is retried on the next call.
        if (touchList == null || touchList.size() < 2) {
            return;
        }
        // Direction is taken from the first and last recorded touch points only; intermediate
        // points in touchList do not affect the result.
        float moveX = touchList.get(touchList.size() - 1).x - touchList.get(0).x;
        float moveY = touchList.get(touchList.size() - 1).y - touchList.get(0).y;
        // A drag shorter than 10 pixels on both axes counts as no swipe, all four flags stay
        // false, and isSwipeChecked stays false, so a later call can still classify the gesture
        // once it grows.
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
            // On a diagonal the larger axis wins; an exact tie (for example moveX = 20, moveY =
            // -20) falls to the vertical branch and counts as up.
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
        // Only reached when movement exceeded the threshold, so exactly one direction flag is true
        // at this point.
        isSwipeChecked = true;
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
        bottomIconView.showIcons();
        roomMsgView.setVisibility(View.VISIBLE);
        if (centerImageView != null)
            centerImageView.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        floatAdvLayout.setVisibility(View.VISIBLE);
        bottomRightLayout.setVisibility(View.VISIBLE);
        if (topLeftIcon != null) {
            topLeftIcon.setVisibility(View.VISIBLE);
        }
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

    private void applyPreviewMode() {
        if (is3pk) {
            layoutPkViews(3);
        } else {
            layoutPkViews(2);
        }
    }

    private void showFrameBitmap() {
        if (frameBitmap != null) {
            frameImageView.setImageBitmap(frameBitmap);
        } else {
            submitScreenBgTask();
        }
    }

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
        // The ratio is chosen once from the screen shape and then cached: a screen closer to 9:16
        // (0.5625) than to 3:4 (0.75) gets 1.125, otherwise 1.5. Example: 1080x1920 gives 0.5625,
        // so aspectRatio = 1.125.
        if (aspectRatio == 0.0) {
            float scaleWH = (float) widthPixels / screenHeight;
            if (Math.abs(0.75F - scaleWH) > Math.abs(0.5625F - scaleWH)) {
                aspectRatio = 1.125;
            } else {
                aspectRatio = 1.5;
            }
        }
        // Translations are reset first so that a previous offset, for example from a PK layout, is
        // not carried into the new size.
        glSurfaceView.setTranslationY(0.0F);
        glSurfaceView.setTranslationX(0.0F);
        // halfRatio is the width-to-height ratio the preview is fitted to. With 1.125 it is
        // 0.5625, so 1920 high needs 1080 wide.
        double halfRatio = aspectRatio / 2.0;
        int viewWidth;
        // During a three-way PK the width is forced to the screen width, which sends the layout
        // into the branch that grows the height instead.
        if (is3pk) { // 三人pk时，宽度全屏
            viewWidth = widthPixels;
        } else {
            viewWidth = (int) (screenHeight * halfRatio);
        }
        // If the fitted width is narrower than the screen, the height is stretched to cover the
        // width and the view is shifted up by half the overflow. Example: 1080 wide with halfRatio
        // 0.75 gives 1440 high; on a 1280 screen it shifts up by 80.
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
        // previewCenterY holds the half height of the enlarged view, not of the screen, because
        // screenHeight may have been replaced in the branch above.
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

    final void showNextWanApply() {
        // Queue drain: when no applications remain, the showing flag is cleared. A null entry is
        // removed without posting and without clearing the flag.
        if (wanApplyList.size() <= 0) {
            isWanApplyShowing = false;
            return;
        }
        WanApplyInfo info = wanApplyList.remove(0);
        if (info == null) {
            return;
        }
        if (wanApplyStatus == null) {
            wanApplyStatus = new WanApplyStatus();
        }
        // The same WanApplyStatus object is reused for every post, so subscribers see its info
        // field overwritten by the next application.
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

    private void showDeviceError() {
        getAlertInfo().setMsg(getResources().getString(R.string.device_connect_error));
        roomMsgView.addMsg(getAlertInfo());
    }

    final void refreshWanList() {
        if (wanListView != null) {
            wanListView.refresh(true, roomNumber);
        }
    }

    private void showRtmpError() {
        stopAgoraStream();
        // After the stream has started, only a disconnect message is shown. Before that, the error
        // state and time are recorded on both the static service instance and the bound one.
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
            // The started flag is set even though startStream runs asynchronously through the
            // streamer.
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
            // The stopped flag is set whenever a helper exists, even if the streamer was never
            // initialized and stopStream is skipped.
            isStreamStopped = true;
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
        clearLianMaiViews();
        // The default layout is restored only when a co-streaming layout was applied. The main
        // picture goes back to full frame and the other slots shrink to 0.01 size at their usual
        // horizontal positions: thirds for three players, halves for two.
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
            // The room state is cleared before adjustGlViewSize, because that method reads is3pk
            // to choose the full-width layout.
            is3pk = false;
            hasShangMai = false;
            isInRoom = false;
            isLinkPk = false;
            lastBalanceTime = -1L;
            bottomIconView.resetIcons();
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

    private void showReadyView() {
        if (needStartPanel) {
            // The hide lock is set before hiding the views so that showAllViews does nothing while
            // the start panel is showing.
            isHideLocked = true;
            hideAllViews();
            anchorStartHelper = new AnchorStartPanel(this);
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

    private void pauseCamera() {
        if (agoraHelper != null && agoraHelper.isInitialized()) {
            // The streamer repeats the last frame while paused, so output continues with a still
            // image after the camera preview stops.
            agoraHelper.getStreamer().setEnableRepeatLastFrame(true);
            agoraHelper.getStreamer().onPause();
            agoraHelper.getStreamer().stopCameraPreview();
        }
    }

    private ExecutorService getExecutor() {
        if (executorService == null) {
            // The pool is created lazily on first use and reused by all background capture and
            // background-image tasks.
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    private void refreshPkViews() {
        // hasTeamPk is required for the detail update below because teamPkStartInfo is read there
        // without a null check.
        if (hasTeamPk || isPkActive2) {
            showPkLayout();
        }

        if (hasTeamPk) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setPkTime(teamPkStartInfo.time);
                lianMaiPkView.setCurrentLeftLevel(teamPkStartInfo.wuqileft);
                lianMaiPkView.setCurrentRightLevel(teamPkStartInfo.wuqiright);
                lianMaiPkView.setUserInfo(teamPkStartInfo.userinfo);
            }
        }
    }

}
