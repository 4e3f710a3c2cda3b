package com.bratetix.commonapp.module.room.anchor.normal;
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
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.hbq.HbqDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.dialog.MessageDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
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
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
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
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private static final int DISPLAY_MODE_DIVIDE = 2;
    boolean is3pk = false;

    AgoraHelper agoraHelper;

    protected GLSurfaceView glSurfaceView;

    private PushParamCache pushParamCache;
    BeautyHelper beautyHelper;

    private ImageView closeImageView;
    private ImageView coverImage, centerImageView, topLeftIcon, bottomLeftIcon;
    private TextView nameText;
    private TextView titleText;
    private ImageView micImageView;
    private TextView totalPointText;
    private FrameLayout contentFrame;
    private RedPackFramLayout redPackLayout;
    private ServiceRedPackFramLayout redPackLayout2;
    private LinearLayout bottomLayout;
    private RelativeLayout bottomRelativeLayout;
    private ImageView bottomRightIcon;
    private RoomUserListRL userListView;
    private LinearLayout leftLayout;
    private AvatarView avatarView;
    private GuiZuIconView guiZuIconView;
    private ShouHuIconView shouHuIconView;
    private LianMaiIconView lianMaiIconView;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    MixUserListView mixUserListView;
    private ImageView pkTipView;
    private ImageView bottomArrowImage;
    private AdminUserRL adminUserList;
    private BlackUserRL blackUserList;
    private RoomLQAdvListView lqAdvListView;
    private MicWaitUserRL micWaitUserView;
    RoomEditView roomEditView;
    private RoomProductListView productListView;

    private LinearLayout rightLayout;
    private LinearLayout bottomContainer;
    private LinearLayout topLayout;
    FloatAdvFL floatAdvLayout;
    RoomBottomIconView bottomIconView;
    RoomWebRL roomWebView;
    private FaHongBaoRL faHongBaoView;

    RoomMsgRL roomMsgView;
    NormalFlyMsgView normalFlyMsgView;
    private LinearLayout adminLayout;
    LuxGiftView luxGiftView;
    RoomGiftRL giftView;
    private ShowingGiftRL showingGiftView;
    private TextView anchorNameText;
    private PKValueView pkValueView;
    LianMaiPkView lianMaiPkView;
    private MarryLoveView marryLoveView;
    UserCache userCache;
    TipCache tipCache;
    private AlwaysMarqueeTextView marqueeText;
    private FirstMarqueeFlyView firstMarqueeFlyView;
    private DayTaskFloatView dayTaskView;
    private PkMuteView pkMuteView;
    private PkMuteView pkMuteAltView;
    private EditInputDialog editInputDialog;

    private HbqDialog giftDialog;
    private MessageDialog commonDialog;
    private WebDialog webDialog;
    private HBQInfo hbqInfo;
    private int gameSlot;
    private double aspectRatio;
    Bitmap frameBitmap, bgBitmap2;
    private int pkTopBase;
    private int pkHeightBase;
    private int pkBottomOffset;
    private View contentView2;
    private View pkAnchorView;
    private RelativeLayout rootLayout;
    private ArrayList<MicStatusInfo.User> micUserList;

    AnchorStartPanel anchorStartHelper;
    TeamPkStartInfo teamPkStartInfo;
    private TeamPKEndInfo teamPkEndInfo;

    boolean isFlashOn = false;

    private float downY = 0;
    boolean bottomOpened = false;

    private boolean hasTeamPk = false;
    private PKEndInfo pkEndInfo;
    private boolean isLinkPk;
    private boolean isPkActive2 = false;
    private boolean hasTeamEnd = false;
    private boolean isMarryActive1 = false;
    private int frameCount;

    private void showPkLayout() {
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
        if (giftDialog == null) {
            giftDialog = new HbqDialog(this);
            giftDialog.setListener(new GiftDialogListener(this));
        }
        giftDialog.setHbqInfo(hbqInfo);
        giftDialog.show();
    }

    private void initStreamer() {
        pushParamCache = PushParamCache.getCache(getApplication());

        if (RoomService.hasStreamer()) {
            agoraHelper = RoomService.getInstance().getAgoraHelper();
        } else {
            agoraHelper = AgoraHelper.getInstance(getApplicationContext());
        }
        agoraHelper.prepare();

        agoraHelper.setAppId("YOUR_AGORA_APP_ID");

        glSurfaceView = new GLSurfaceView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        glSurfaceView.setLayoutParams(params);
        contentFrame.addView(glSurfaceView);
        adjustGlViewSize();
        agoraHelper.getStreamer().setDisplayPreview(glSurfaceView);
        agoraHelper.getStreamer().setPreviewResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
        agoraHelper.getStreamer().setTargetResolution(pushParamCache.push_video_w, (int) (pushParamCache.push_video_w / (aspectRatio / 2.0)));
        agoraHelper.getStreamer().setPreviewFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setTargetFps(pushParamCache.push_video_fps);
        agoraHelper.getStreamer().setVideoKBitrate(pushParamCache.push_video_KBitrate_m, pushParamCache.push_video_KBitrate_h, pushParamCache.push_video_KBitrate_l);
        agoraHelper.getStreamer().setAudioSampleRate(44100);
        agoraHelper.getStreamer().setAudioKBitrate(48);
        if (!agoraHelper.getStreamer().isRecording()) {
            agoraHelper.getStreamer().setEncodeMethod(3);
        }
        agoraHelper.getStreamer().setRotateDegrees(0);
        agoraHelper.getStreamer().setIFrameInterval(pushParamCache.push_video_IFrame);
        agoraHelper.getStreamer().setCameraFacing(1);

        agoraHelper.getStreamer().getImgTexFilterMgt().setFilter((ImgFilterBase) null);
        agoraHelper.getStreamer().getAudioFilterMgt().setFilter((List) null);
        agoraHelper.getStreamer().getBGMAudioFilterMgt().setFilter((List) null);
        if (RoomService.hasStreamer()) {
            RoomService.getInstance().bindStreamerListeners();
        } else {
            agoraHelper.getStreamer().setOnInfoListener(this);
            agoraHelper.getStreamer().setOnErrorListener(this);
            agoraHelper.setAgoraListener((AgoraListener) this);
        }
        agoraHelper.getStreamer().setUrl(userCache.push_video_add);

        if (StringUtil.isEmptyOrNull("") || DateUtil.getCurrentDayMS() <= DateUtil.formatDate("", "yyyy-MM-dd")) {
            beautyHelper = new BeautyHelper(agoraHelper.getStreamer());
            beautyHelper.initRoomBeauty(this);
            beautyHelper.initActivity(this);
            if (!isMirrorEnabled()) {
                toggleMirror();
            }
        }
    }

    //显示背景图片，没有可用图片时重新获取
    private void showBgBitmap() {
        if (bgBitmap2 == null || bgBitmap2.isRecycled()) {
            runTaskB();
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
        if (frameBitmap == null || frameBitmap.isRecycled()) {
            runTaskA();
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
        return agoraHelper.getStreamer().isFrontCamera();
    }

    final void openRoomPrivate() {
        ActivityRouter.of("ROOMPRIVATEACTIVITY").start(this, null);
    }

    private void initRoomViews() {
        showPreviewBitmap2();

        giftView.init(this);
        giftView.setRoomReceivers(roomInfo, null);

        roomWebView.init(this, rootLayout);
        roomWebView.setRoomInfo(roomInfo);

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

        luxGiftView.unregister();
        luxGiftView.setLifecycleOwner(this);
        luxGiftView.setGiftEnabled(userCache.isgift_ani_on);

        if (marqueeText != null) {
            if (tipCache == null) {
                tipCache = TipCache.getCache(getApplication());
            }
            if (!StringUtil.isEmptyOrNull(tipCache.room_marquee_msg)) {
                marqueeText.setText(tipCache.room_marquee_msg);
            }
        }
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
        switchStreamMode(num, DISPLAY_MODE_DIVIDE);
    }


    private void showMarryLayout() {
        if (marryLoveView != null) {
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
        if (micWaitUserView != null) {
            micWaitUserView.setAdmin(true);
            micWaitUserView.setAnchor(true);
            micWaitUserView.showUsers(micUserList);
        }
    }

    final void hideAllViews() {
        bottomRelativeLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        shouHuIconView.setVisibility(View.INVISIBLE);
        if (lianMaiIconView != null) {
            lianMaiIconView.setVisibility(View.INVISIBLE);
        }
        guiZuIconView.setVisibility(View.INVISIBLE);
        userListView.setVisibility(View.INVISIBLE);
        bottomIconView.hideIcons();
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
        updateMsgBottomY();

    }

    private String getAvatarUrl(String useid) {
        String url = null;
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
            pkValueView.setBarValues(pkEndInfo.fromvalue, pkEndInfo.tovalue, "0");
            pkValueView.setTop3Users(pkEndInfo.usersfrom, pkEndInfo.usersto, null);
            if (winner.equals(pkEndInfo.from)) {
                pkValueView.setCoverStates(true, false, false);
            } else if (winner.equals(pkEndInfo.to)) {
                pkValueView.setCoverStates(false, true, false);
            } else {
                pkValueView.setCoverStates(false, false, false);
            }
        }
        pkValueView.setLevelIconsByColor(pkEndInfo.from_level_image, pkEndInfo.to_level_image);
    }

}
