package com.bratetix.commonapp.module.room.viewer.normal;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeyyActionDialog;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.manage.RoomManageDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * Viewer screen for a full-screen pulled stream. Horizontal swipes slide the room overlay and the
 * web game panel sideways, vertical swipes move the bottom gift or game panel, and taps in the PK
 * or ad area open the settings dialog.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private static final String rtmpTag = "RTMP_TAG";
    private boolean firstShow = true;
    private ImageView backImage;
    private LinearLayout rightPanel;
    private LinearLayout bottomLayout;
    private LinearLayout bottomLayout2;
    private LinearLayout bottomLayoutRight;
    private LinearLayout bottomBar2;
    private ImageView rightIcon;
    FloatAdvFL floatAdvView;
    private RoomUserListRL userListView;
    private BlackUserRL blackUserView;
    private GuiZuIconView guiZuIconView;
    private ShouHuIconView shouHuIconView;
    private TextView shouHuNumText;

    private EditInputDialog editDialog;
    PkToDialog pkDialog;
    private UserCardView userCardDialog;

    private RoomManageDialog manageDialog;
    private LikeyyActionDialog likeDialog;
    UserCache userCache;

    private RedPackFramLayout redPackLayout;
    private ServiceRedPackFramLayout serviceRedPackLayout;

    private int resumeCount = 0;

    private VideoCloseView videoCloseView;

    private FrameLayout bottomFrameLayout;
    private ImageView coverImageView;
    Bitmap coverBitmap;

    private MarryOverData marryOverData;

    private ChouJiangGameWebRL choujiangWebView;

    private ArrayList<Touch> touchList;

    private RelativeLayout topLayout;

    /**
     * 房间的web游戏
     */
    RoomWebRL roomWebView;

    private ImageView chouJiangIconView;
    private ImageView fansGroupIconView;
    private LianMaiIconView lianMaiIconView;

    private DayTaskFloatView dayTaskFloatView;

    private ImageView imageViewC;

    RoomGiftRL giftView;
    private AvatarView anchorAvatarView;
    private TextView anchorFollowStatusView;

    /**
     * 房间底部菜单栏
     */
    RoomBottomIconView bottomIconView;
    /**
     * 房间消息列表
     */
    RoomMsgRL roomMsgView;

    private PathImageTouchView pathImageTouchView;

    /**
     * 跑马灯
     */
    private AlwaysMarqueeTextView marqueeText;

    private boolean adShowing;

    boolean dualTapArea = false;
    private boolean pendingState = false;

    AlwaysMarqueeTextView bottomScrollView;

    TeamPkStartInfo teamPkStartInfo;

    private boolean isPkStarted;

    long animDuration = 150L;
    private float swipeThresholdX = 150.0F;
    private int screenWidth;

    private View contentView;

    /** 点击区域的边界 */
    private int topBoundary;
    private int bottomBoundary;
    private int leftBoundary;
    private int rightBoundary;
    private String anchorId;
    private String anchorNickname;

    private boolean leftPanelOpen = false;

    boolean webPanelMoved = false;
    boolean backConfirmed = false;
    private float flingThreshold = 150.0F;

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
        // Here left == true means "restore", not a direction. In embedded mode the web view moves
        // together with the room views.
        if (roomWebView.isEmbeddedMode()) {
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
        } else if (roomWebView.isSlideMode()) {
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
        } else if (roomWebView.isGiftOnlyMode()) {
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
     * INVISIBLE keeps the cover's layout space, so hiding it does not shift other views.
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
     * Live drag while the panel is dismissed (backConfirmed true). The panel sits at dy +
     * panelHeight, so dy=0 keeps it just below its shown position, and a negative dy pulls it up.
     * The bar follows dy.
     */
    private void translateBottomPanelsUp(float dy) {
        if (roomWebView.isEmbeddedMode()) {
            if (backConfirmed) {
                if (bottomIconView.isGiftMode()) {
                    if (roomWebView.isGameShowing()) {
                        bottomIconView.setRootTranslationY(dy);
                        roomMsgView.setRootTranslationY(dy);
                    }
                    roomWebView.setGameTranslationY(dy + roomWebView.getGameHeight());
                } else if (bottomIconView.isGameMode()) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.setRootTranslationY(dy);
                        roomMsgView.setRootTranslationY(dy);
                    }
                    giftView.setPanelTranslationY(dy + giftView.getViewHeight());
                }
            }
        } else if (roomWebView.isSlideMode()) {
            if (backConfirmed) {
                if (giftView.isPanelShowing()) {
                    bottomIconView.setRootTranslationY(dy);
                    roomMsgView.setRootTranslationY(dy);
                }
                giftView.setPanelTranslationY(dy + giftView.getViewHeight());
            }
        } else if (roomWebView.isGiftOnlyMode()) {
            if (backConfirmed) {
                if (giftView.isPanelShowing()) {
                    bottomIconView.setRootTranslationY(dy);
                    roomMsgView.setRootTranslationY(dy);
                }
                giftView.setPanelTranslationY(dy + giftView.getViewHeight());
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
     * Does nothing when both the id and the number are empty. The anchor check prefers userId and
     * falls back to the number only when the id is empty.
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
     * Only acts during PK or while an ad shows. The status bar height is added to y so the tap is
     * compared in the same coordinates as the stored boundaries. With dualTapArea, the strip is
     * split into thirds of screenWidth. Example at 1080: 360–720 opens the anchor settings, above
     * 720 the anchor nickname settings, and the left third does nothing. Exact edges such as 360
     * or 720 also do nothing.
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

    @Override
    public void onRoomReady() {
        super.onRoomReady();
        // Reuses one MarryOverData instance and posts it on every room-ready event.
        if (marryOverData == null) {
            marryOverData = new MarryOverData();
        }

        EventBus.getDefault().post(marryOverData);
    }

    /**
     * Live drag while the panel is open (backConfirmed false). The panel follows dy. The bar and
     * messages follow at dy - panelHeight so they stay stacked on top of it. Example: panel height
     * 600 and dy 100 put the panel at 100 and the bar at -500.
     */
    private void translateTopPanelsDown(float dy) {
        if (roomWebView.isEmbeddedMode()) {
            if (!backConfirmed) {
                if (bottomIconView.isGiftMode()) {
                    if (roomWebView.isGameShowing()) {//游戏界面还处于打开状态
                        bottomIconView.setRootTranslationY(dy - roomWebView.getGameHeight());
                        roomMsgView.setRootTranslationY(dy - roomWebView.getGameHeight());
                    }
                    roomWebView.setGameTranslationY(dy);
                } else if (bottomIconView.isGameMode()) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.setRootTranslationY(dy - giftView.getViewHeight());
                        roomMsgView.setRootTranslationY(dy - giftView.getViewHeight());
                    }
                    giftView.setPanelTranslationY(dy);
                }
            }
        } else if (roomWebView.isSlideMode()) {
            if (!backConfirmed) {
                if (giftView.isPanelShowing()) {
                    bottomIconView.setRootTranslationY(dy - giftView.getViewHeight());
                    roomMsgView.setRootTranslationY(dy - giftView.getViewHeight());
                }
                giftView.setPanelTranslationY(dy);
            }
        } else if (roomWebView.isGiftOnlyMode()) {
            if (!backConfirmed) {
                if (giftView.isPanelShowing()) {
                    bottomIconView.setRootTranslationY(dy - giftView.getViewHeight());
                    roomMsgView.setRootTranslationY(dy - giftView.getViewHeight());
                }
                giftView.setPanelTranslationY(dy);
            }
        }
    }

    /**
     * A landscape or square frame clears firstShow, and a portrait frame sets it. The layout is
     * recomputed in both cases.
     */
    private void onVideoSizeChanged(IMediaPlayer mp) {
        if (mp.getVideoWidth() >= mp.getVideoHeight()) {
            firstShow = false;
        } else {
            firstShow = true;
        }
        updateVideoLayout();
    }

    /**
     * The pager is locked and the touch state cleared before the overlay shows, so a drag in
     * progress cannot turn into a page swipe under the path drawing view.
     */
    private void showGiftAnimation(Gift gift, String targetID, String targetName, ArrayList<GiftReceUser> selectUsers) {
        if (pathImageTouchView == null) {
            return;
        }
        setPagerScrollable(false);
        clearTouchState();
        hideRoomViews();
        pathImageTouchView.show(gift, targetID, targetName, selectUsers);
    }

    /**
     * A positive height loads the URL into the bottom web view. If it equals the current
     * bottom_url, the state is toggled instead of reloaded. Loading a new URL clears game_url. A
     * height of 0 or less opens the lottery web view instead.
     */
    private void loadBottomUrl(String bottom_url, float height) {
        if (height > 0.0F) {
            String bottomUrl = UrlParams.buildRoomUrl(bottom_url, userCache.token, roomNumber);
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
                choujiangWebView.showGame(this, roomNumber, bottom_url);
            }
        }
    }

    /**
     * In team PK, the seat index decides which room may act: indices up to 3 belong to the left
     * room, and higher indices belong to the other one. A tap on the other side's seat is ignored.
     * Users who are neither seated nor managers only get a hint.
     */
    private void showLikeDialog(String arg, boolean mounter, boolean manager, int index) {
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
        if (roomWebView.isEmbeddedMode()) {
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
        } else if (roomWebView.isSlideMode()) {
            if (left) {
                if (leftPanelOpen) {
                    translateViews(contentView.getWidth(), animDuration);
                } else if (webPanelMoved) {
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                }
            } else {
                // Closing order in slide mode: the left panel closes first, and only a later swipe
                // brings the web panel back and hides the room views.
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
        } else if (roomWebView.isGiftOnlyMode()) {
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

    private void showManageDialog(String userID, boolean isMounter, boolean isManager) {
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
     * The list is created lazily. Each entry keeps x, y and a millisecond timestamp for the swipe
     * trail checks.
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
        boolean left = false;
        // When this guard is skipped, the flag stays false and the panel is dismissed.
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
        // Returns after restoring, so the dismiss branch below never runs in the same call.
        if (left && null != roomWebView) {
            if (roomWebView.isEmbeddedMode()) {
                if (!backConfirmed) {
                    if (bottomIconView.isGiftMode()) {
                        if (roomWebView.isGameShowing()) {
                            bottomIconView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateGameTranslationY(0.0F, animDuration);
                    } else if (bottomIconView.isGameMode()) {
                        if (giftView.isPanelShowing()) {
                            bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.animatePanelTranslationY(0.0F, animDuration);
                    }
                }
            } else if (roomWebView.isSlideMode()) {
                if (!backConfirmed) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animatePanelTranslationY(0.0F, animDuration);
                }
            } else if (roomWebView.isGiftOnlyMode()) {
                if (!backConfirmed) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animatePanelTranslationY(0.0F, animDuration);
                }
            }
            return;
        }
        if (roomWebView.isEmbeddedMode()) {
            if (!backConfirmed) {
                if (bottomIconView.isGiftMode()) {
                    if (roomWebView.isGameShowing()) {
                        bottomIconView.animateRootTranslationY(0.0F, animDuration);
                        roomMsgView.animateRootTranslationY(0.0F, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomWebView.animateGameTranslationY(roomWebView.getGameHeight(), animDuration);
                    // backConfirmed marks the panel as dismissed. Until it is reset,
                    // translateTopPanelsDown ignores drags and translateBottomPanelsUp handles
                    // them.
                    backConfirmed = true;
                } else if (bottomIconView.isGameMode()) {
                    if (giftView.isPanelShowing()) {
                        bottomIconView.animateRootTranslationY(0.0F, animDuration);
                        roomMsgView.animateRootTranslationY(0.0F, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animatePanelTranslationY(giftView.getViewHeight(), animDuration);
                    backConfirmed = true;
                }
            }
        } else if (roomWebView.isSlideMode()) {
            if (!backConfirmed) {
                if (giftView.isPanelShowing()) {
                    bottomIconView.animateRootTranslationY(0.0F, animDuration);
                    roomMsgView.animateRootTranslationY(0.0F, animDuration);
                } else {
                    bottomIconView.setVisibility(View.VISIBLE);
                    roomMsgView.setVisibility(View.VISIBLE);
                }
                giftView.animatePanelTranslationY(giftView.getViewHeight(), animDuration);
                backConfirmed = true;
            }
        } else if (roomWebView.isGiftOnlyMode()) {
            if (!backConfirmed) {
                if (giftView.isPanelShowing()) {
                    bottomIconView.animateRootTranslationY(0.0F, animDuration);
                    roomMsgView.animateRootTranslationY(0.0F, animDuration);
                } else {
                    bottomIconView.setVisibility(View.VISIBLE);
                    roomMsgView.setVisibility(View.VISIBLE);
                }
                giftView.animatePanelTranslationY(giftView.getViewHeight(), animDuration);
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

    @Override
    public void onHbfReceived(HBFInfo hbfInfo) {
        super.onHbfReceived(hbfInfo);
        updatePointsAndBalances(hbfInfo.getFromid(), hbfInfo.getFromyue(), null, "", "", "");
        runHbfTask(hbfInfo);
        // The red pack view and message are shown only for packs from this room. The balance
        // update and the task run for every room.
        if (roomNumber.equals(hbfInfo.getRoomnumber())) {
            serviceRedPackLayout.setTopView(shouHuIconView);
            serviceRedPackLayout.showRedPack(hbfInfo);
            roomMsgView.addMsg(hbfInfo);
        }

    }

    /**
     * A balance or amount that fails to parse counts as 0. Example: balance "50" and get "abc"
     * update the balance to 50. The message is added for every grab, not only the current user's.
     */
    private void onHbqReceived(HBQInfo info) {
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

    private void showPkDialog(String userId, String targetId) {
        if (pkDialog == null) {
            pkDialog = new PkToDialog(this);
            pkDialog.setListener(new PkDialogListener(this));
        }
        pkDialog.setTargetId(targetId);
        pkDialog.show();
    }

    /**
     * Shifts every overlay view by the same dx. Views that may be missing from the layout are
     * null-checked. The others are required to be present.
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

}
