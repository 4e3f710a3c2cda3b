package com.bratetix.commonapp.module.room.viewer.normal;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.agora.AgoraHelper;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.config.AvatarUrlBuilder;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLiveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.popup.guide.FirstDialog;
import com.bratetix.commonapp.module.room.popup.guide.SecondDialog;
import com.bratetix.commonapp.module.room.popup.hbq.HbqDialog;
import com.bratetix.commonapp.module.room.popup.liveinfo.LiveInfoDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageViewUtil;
import com.bratetix.commonapp.widget.dialog.MessageDialog;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Viewer screen for a live room that plays the pull stream and can switch to pushing through the
 * Agora streamer when the viewer goes on mic. All touches on the video area are routed through
 * onTouch, and the team PK, wedding and cover events arrive here as EventBus events on the main
 * thread.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    private TextView pkTipText;
    private PushParamCache pushParamCache;
    private ArrayList<Touch> touchList;
    private RelativeLayout anchorInfoLayout;
    private TeamPKValueInfo teamPkValueInfo;
    private AvatarView anchorAvatarView;
    private TextView anchorNameView;
    private TextView anchorShouHuView;
    private int topBarHeight;
    private TextView anchorFollowStatusView;
    private int bottomBarHeight;
    private HBQInfo hbqInfo;
    private RoomUserListRL userListView;
    private int videoHeight;
    private TeamPKUserLiveInfo teamPkUserLiveInfo;
    private GuiZuIconView guiZuIconView;
    private HbqDialog hbqDialog;
    GuiZuListView guiZuListView;
    private ShouHuIconView shouHuIconView;
    private VideoCloseView videoCloseView;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private HashMap<String, String> avatarUrlCache;
    private ImageView backImage;
    private int pkExtraHeight;
    private PKValueView pkValueView;
    private TeamPKEndInfo teamPkEndInfo;
    ImageView coverImage;
    LianMaiPkView lianMaiPkView;
    private ImageView leftImage;
    MarryLoveView marryLoveView;
    private ZhuChiInfo zhuChiInfo;
    private ImageView coverImageView2;
    private ImageView rightIcon;
    private LinearLayout bottomLayout;
    private RoomLQAdvListView lqAdvListView;
    private LinearLayout bottomLayout2;
    RoomGiftRL giftView;
    private ImageView blurImageView;
    private boolean adShowing;
    private EditInputDialog editDialog;
    private ImageView coverImageView;
    RoomBottomIconView bottomIconView;
    private GameListDialog gameListDialog;
    RoomWebRL roomWebView;
    private LianMaiIconView lianMaiIconView;
    private RelativeLayout topLayout;
    MoreFunctionDialog moreFunctionDialog;
    private View touchView;
    RoomMsgRL roomMsgView;
    AudioAUserView audioUserView;
    private FirstDialog firstDialog;
    AlwaysMarqueeTextView bottomScrollView;
    private DayTaskFloatView dayTaskFloatView;
    SecondDialog secondDialog;
    Bitmap coverBitmap;
    private ImageView chouJiangIconView;
    ShouHuLuxView shouHuLuxView;
    private ImageView avatarRbImage;
    private ImageView fansGroupIconView;
    private VideoCoverInfo videoCoverInfo;
    private UserCardView userCardView;
    private AdminUserRL adminUserView;
    private ImageView liveWaitImage;
    TeamPkStartInfo teamPkStartInfo;
    private LinearLayout bottomLayoutRight;
    FloatAdvFL floatAdvView;
    private LiveInfoDialog liveInfoDialog;
    private LinearLayout rightPanel;
    private User anchorUser;
    private MessageDialog messageDialog;
    private LinearLayout bottomBar2;
    AgoraHelper agoraHelper;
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
    boolean chatPanelOpen = false;
    boolean pkStarted = false;
    boolean pkReady = false;
    boolean pkEnded = false;
    boolean marryActive = false;
    boolean marryStarted = false;
    boolean marryShowing = false;
    boolean marryFinished = false;
    boolean coverShowing = false;

    /**
     * The event carries no payload that is read here. The slot index comes from
     * teamPkUserLiveInfo, which must already be set before this event is posted, otherwise the
     * call throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLive(TeamPkLiveData data) {
        LianMaiPkView view = lianMaiPkView;
        if (view != null) {
            view.showLive(view.findLiveIndex(teamPkUserLiveInfo.pos));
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

    /**
     * Like the live event, the pushed value is read from teamPkValueInfo, not from the event
     * object. A value event that arrives before that field is filled passes null to updatePkValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkValueChange(TeamPkValueData data) {
        LianMaiPkView view = lianMaiPkView;
        if (view != null) {
            view.updatePkValue(teamPkValueInfo);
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
     * Always returns true so the touch view consumes the whole gesture; returning false on DOWN
     * would stop MOVE and UP from arriving. While no anchor is loaded, touches are swallowed
     * without doing anything.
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
                // Movement is always measured from the first recorded touch to the latest one, not
                // from the previous event. Only one drag mode acts per gesture, checked in the
                // order horizontal close, horizontal open, top down, bottom up.
                case MotionEvent.ACTION_MOVE:
                    recordTouch(event);
                    detectSwipeDirection();
                    // At least two recorded touches are needed before a delta exists; a single
                    // MOVE after DOWN only records a point.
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
                // CANCEL is treated like UP, so an interrupted drag still settles the panels
                // instead of leaving them half moved. The elapsed time between the first and last
                // touch is passed so the settle step can tell a quick fling from a slow drag.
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
                            // Drag state is cleared before the tap is handled, so a tap never also
                            // leaves a panel drag mode set.
                            clearTouchState();

                            // Both the running singleton and the bound roomService field are
                            // notified. If they are the same object, it receives the tap twice.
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
                    // The touch history is cleared on every UP or CANCEL, taps and drags alike, so
                    // the next gesture starts from its own DOWN point.
                    clearTouches();
                    break;
            }
        }
        return true;
    }

    /**
     * User info results can arrive for any user. Only results for the current anchor, and with a
     * non-null user, replace anchorUser and refresh the icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        if (data.userid.equals(anchor.userid)) {
            User user = data.user;
            if (user != null) {
                anchorUser = user;
                updateUserIcon();
            }
        }
    }

    /**
     * Covers are taken from the videoCoverInfo field, not from the event. In a PK with pk_type 1
     * the covers are matched to the left and right rooms, and the single cover is cleared.
     * Otherwise only this room's cover is used, and both side covers are cleared, so stale side
     * images do not stay after the mode changes.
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
                // An empty string is used to clear the cover instead of null.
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
        // The wedding view is updated independently of the PK branch, but only while one of the
        // marry flags is set.
        if ((marryActive || marryStarted || marryShowing || marryFinished) && marryLoveView != null) {
            for (VideoCoverInfo.VideoCover cover : videoCoverInfo.covers) {
                if (!StringUtil.isEmptyOrNull(cover.roomnumber) && roomNumber.equals(cover.roomnumber)) {
                    marryLoveView.setCover(cover.coverpath);
                }
            }
        }
    }

    /**
     * Stopping download happens only when the viewer was on mic. resetAfterDisconnect runs first,
     * so any state it clears is already reset before the pull stream restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData data) {
        resetAfterDisconnect();
        if (onMic) {
            startDownloadVideo();
            stopAgoraPreview();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhuChiChanged(ZhuChiChangeData data) {
        // On leaving the host seat, the seat view is cleared for everyone, but only the viewer who
        // left stops pushing and switches back to pulling. The order matters: the Agora stream
        // stops before the download starts again.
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
            // The user id is set first with an empty second argument, and then the avatar and
            // nickname from zhuChiInfo are shown.
            audioUserView.setUser(zhuChiInfo.userid, "");
            AudioAUserView userView = audioUserView;
            ZhuChiInfo info = zhuChiInfo;
            userView.showUser(info.avatar, info.nickname);
        }
    }

    // 主播用自己的头像时间，其他用户的地址按用户缓存
    private String getAvatarUrl(String userId) {
        // Other users' URLs are built once with the current time and then cached per user id. That
        // keeps the same URL, and so the same cached image, for the rest of the activity, while
        // the anchor's URL follows update_avatar_time. The cache map is created lazily on first
        // use.
        String url;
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
     * pkValueView is only reset when the adShowing flag was set, and the flag is cleared first so
     * a second call does nothing. The layouts are recalculated afterwards because the views that
     * were hidden affect the available space.
     */
    private void hideTransientViews() {
        if (adShowing) {
            adShowing = false;
            pkValueView.reset();
        }

        if (coverImageView2 != null) {
            coverImageView2.setVisibility(View.INVISIBLE);
        }
        if (rightIcon != null) {
            rightIcon.setVisibility(View.INVISIBLE);
        }

        updateVideoLayout();
        updateBottomLayout();
    }

    final void loadGuiZuList() {
        GuiZuListView view = guiZuListView;
        if (view != null) {
            view.loadList(roomNumber);
        }
    }

    /**
     * Posts the update to the UI thread, so callers on other threads may use it. It does nothing
     * when the PK view was never inflated.
     */
    final void postPkViewUpdate(String value) {
        if (lianMaiPkView != null) {
            runOnUi(new PkViewUpdateRunnable(this, value));
        }
    }

    /**
     * Shrinks both the main and sub regions to 1% of the frame at the top-left corner and uses
     * layout type 1. This effectively hides the mixed pictures without tearing down the streamer.
     */
    private void resetAgoraStreamer() {
        agoraHelper.setMainRegion(0.0F, 0.0F, 0.01F, 0.01F, 0);
        agoraHelper.setSubRegion(0.0F, 0.0F, 0.01F, 0.01F, 0);
        agoraHelper.setLayoutType(1);
    }

    /**
     * The dialog and its listener are created once. The red-packet info is reset on every show, so
     * it always shows the latest hbqInfo.
     */
    final void showHbqDialog() {
        if (hbqDialog == null) {
            hbqDialog = new HbqDialog(this);
            hbqDialog.setListener(new HbqDialogListener(this));
        }
        hbqDialog.setInfo(hbqInfo);
        hbqDialog.show();
    }

    /**
     * The views checked for null exist only in some layouts. The other views are assumed to always
     * be inflated, and the method throws if one is missing.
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
        bottomIconView.hideIcons();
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
        LinearLayout taskLayout = dayTaskFloatView;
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
     * A new listener is set on every show, so the dialog acts on the roomId of the latest call.
     */
    private void showSettingDialog(String roomId) {
        if (liveInfoDialog == null) {
            liveInfoDialog = new LiveInfoDialog(this);
        }
        liveInfoDialog.setListener(new LiveInfoDialogListener(this, roomId));
        liveInfoDialog.show();
    }

    /**
     * The view is cleared through ImageViewUtil and its bitmap is also set to null, so it no
     * longer holds the old cover bitmap.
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
            clearTouchState();
        }
    }

    // 封面图可用时直接显示，否则重新计算
    private void applyCoverBitmap() {
        Bitmap bitmap = coverBitmap;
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

    final void openRoom(String target) {
        openRoom(target, null);
    }

    /**
     * The icons only collapse while the web view is showing. With the chat panel open, touch state
     * is always reset; with it closed, touch state is cleared first and only reset again if the
     * icons were collapsed.
     */
    final void collapseBottomIcons() {
        if (chatPanelOpen) {
            if (roomWebView.isWebShowing()) {
                bottomIconView.collapseIcons();
            }
            resetTouchState();
        } else {
            clearTouchState();
            if (roomWebView.isWebShowing()) {
                bottomIconView.collapseIcons();
                resetTouchState();
            }
        }
    }

    /**
     * The first showing sizes and configures the view, then shows it 500 ms later so the video
     * layout change can apply first. If the view is already visible, only the link state is
     * updated, and only during the ready phase.
     */
    private void showLianMaiPkView() {
        RelativeLayout layout = lianMaiPkView;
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
                lianMaiPkView.changeLinked(inLinkMic);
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
            if (isTeamPkMode()) {
                // In team PK mode the switch key joins both room numbers around "pk", for example
                // "100pk200"; otherwise the plain room number is used.
                switchAnchor(teamPkStartInfo.left_roomnumber + "pk" + teamPkStartInfo.right_roomnumber);
            } else {
                switchAnchor(roomNumber);
            }
            bottomIconView.setLinkMode(true);
        }
    }

    /**
     * The streaming flag is set before the URL and the start call, so it reads true even if
     * starting fails. Nothing happens when the Agora helper has not been created.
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
                bottomIconView.expandIcons();
            }
            resetTouchState();
        } else {
            clearTouchState();
            if (roomWebView.isWebShowing()) {
                bottomIconView.expandIcons();
                resetTouchState();
            }
        }
    }

    private void showSecondDialog() {
        if (secondDialog == null) {
            secondDialog = new SecondDialog(this);
            secondDialog.setListener(new SecondDialogListener(this));
        }
        secondDialog.show();
    }

}
