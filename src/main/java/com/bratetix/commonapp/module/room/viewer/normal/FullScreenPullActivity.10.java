package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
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
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.usercard.UserCardLayout;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间页
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener
        , AgoraListener
        , View.OnTouchListener
{

    private FrameLayout parentLayout;
    private FrameLayout bottomFrameLayout;

    KSYTextureView liveVideoView;
    ImageView coverImage;
    private ImageView backImage;

    private TextView haoMaPrefixView;
    private TextView centerTextView;
    private TextView bottomTextView;
    RoomBottomIconView bottomIconView;
    RoomEditView roomEditView;
    RoomGiftRL giftView;
    private EditParentView editParentView;
    RoomWebRL roomWebView;
    private RelativeLayout roomViewLayout;
    private View contentView;
    private PeriscopeLayout periscopeLayout;
    RoomMsgRL roomMsgView;
    private LinearLayout bottomLayout;
    private LinearLayout rightPanel;
    NormalFlyMsgView flyMsgView;
    private FirstMarqueeFlyView firstFlyView;
    AlwaysMarqueeTextView sendGiftMsgView;
    private ShowingGiftRL showingGiftView;
    LuxGiftView luxGiftView;
    ShouHuLuxView shouHuLuxView;
    private RelativeLayout bottomRelativeLayout;
    private UserCardLayout userCardDialog;
    private AdminUserRL adminUserView;
    private BlackUserRL blackUserView;
    private RedPackFramLayout redPackLayout;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private LinearLayout bottomLayout2;
    private FaHongBaoRL faHongBaoRL;
    FloatAdvFL floatAdvView;

    private LinearLayout bottomBar2;
    private LinearLayout bottomLayoutRight;
    private TextView shouHuNumText;
    private TextView pointView;
    private TextView pkTipText;
    private RelativeLayout topLayout;
    private TextView anchorNameView;
    private TextView anchorFollowStatusView;
    private TextView anchorShouHuView;
    private AvatarView anchorAvatarView;
    private RoomUserListRL userListView;
    private GuiZuIconView guiZuIconView;
    GuiZuListView guiZuListView;
    private ShouHuIconView shouHuIconView;
    private ShouHuListView shouHuListView;
    private VideoCloseView videoCloseView;
    private VideoPauseView videoPauseView;
    private RoomCloseView roomCloseView;
    private ImageView pkImageView;
    private PKValueView pkValueView;
    private View bottomView;
    private RoomLQAdvListView lqAdvListView;
    private PathImageTouchView pathImageTouchView;
    private ImageView bottomBar;
    private ImageView rightIcon;
    private WanListView wanListView;
    private AlwaysMarqueeTextView marqueeText;
    private ImageView blurImageView;
    private ImageView bgBlurView;
    ImageView closeImageView;
    MixUserListView mixUserListView;
    private LianMaiIconView lianMaiIconView;
    private View bottomMask;
    LianMaiPkView lianMaiPkView;
    MarryLoveView marryLoveView;
    private View bottomBar2Top;
    private PKZhuanPanWebRL pkZhuanPanView;
    private ImageView coverImageView;
    AudioAUserView audioUserView;
    private MicWaitUserRL micWaitUserView;
    private DayTaskFloatView dayTaskFloatView;
    private ChouJiangGameWebRL choujiangWebView;
    private ImageView chouJiangIconView;
    private ImageView fansGroupIconView;
    private ImageView mallIconView;
    private RoomProductListView productListView;
    private ImageView avatarRbImage;
    private PkMuteView pkMuteView;
    private PkMuteView pkMuteView2;

    private HashMap<Integer, String> micStatuses;

    /**
     * Reuses the caller's Intent when there is one, so its extras reach the room page; only the
     * target class is replaced. With null, a bare Intent is started with no extras.
     */
    public static void launch(Context context, Intent data) {
        if (data == null) {
            data = new Intent(context, FullScreenPullActivity.class);
        } else {
            data.setClass(context, FullScreenPullActivity.class);
        }
        context.startActivity(data);
    }

    /**
     * Length in milliseconds of every bottom-bar and panel slide run by settleBottomBars.
     */
    long animDuration = 150;

    /**
     * True while the left panel is held open. The drag methods use it to tell a drag that opens
     * the panel from one that closes it.
     */
    private boolean leftPanelOpen = false;

    /**
     * Used only in split mode, where the web panel and the room views are dragged separately. It
     * decides which of the two a horizontal drag moves.
     */
    boolean webPanelMoved = false;
    /**
     * The bottom bars only animate while this is true. Hiding them to show the game or gift panel
     * sets it back to false, and bringing them back leaves it as it is.
     */
    boolean backConfirmed = false;
    /**
     * Leftward X offset, in pixels, at or past which a release counts as a fling that opens the
     * panel. With the value 150, a release at X = -150 or further is decided by this check alone.
     */
    private float flingThreshold = 150;

    /**
     * The final false is passed to showUserCard unchanged; the two strings go through in the same
     * order.
     */
    final void showHint(String confirmContent, String cancleConfirmContent) {
        showUserCard(confirmContent, cancleConfirmContent, false);
    }


    /**
     * Moves views for a drag that starts from the closed state, with moveX being the finger's X
     * offset. Follow mode moves the room views and the web panel together. Split mode moves the
     * web panel until webPanelMoved is set, and the room views after that. Fixed mode moves only
     * the room views. Nothing moves while leftPanelOpen is already true.
     */
    private void dragPanels(float moveX) {
        if (roomWebView.isFollowMode()) {
            if (!leftPanelOpen) {
                translateAllViews(moveX);
                roomWebView.dragTo(moveX);
            }
        } else if (roomWebView.isSplitMode()) {
            if (!webPanelMoved) {
                roomWebView.dragTo(moveX);
            } else {
                if (!leftPanelOpen) {
                    translateAllViews(moveX);
                }
            }
        } else if (roomWebView.isFixedMode()) {
            if (!leftPanelOpen) {
                translateAllViews(moveX);
            }
        }

    }

    /**
     * Handles a drag that starts from the open state. The open position sits one full content
     * width away, so the target is that width plus moveX. For example, a width of 1080 and a moveX
     * of -200 gives 880. The content view must already be laid out, because getWidth() returns 0
     * before layout.
     */
    private void dragOpenPanels(float moveX) {
        if (roomWebView.isFollowMode()) {
            if (leftPanelOpen) {
                translateAllViews(contentView.getWidth() + moveX);
                roomWebView.dragTo(contentView.getWidth() + moveX);
            }
        } else if (roomWebView.isSplitMode()) {
            if (leftPanelOpen) {
                translateAllViews(contentView.getWidth() + moveX);
            } else {
                if (webPanelMoved) {
                    roomWebView.dragTo(contentView.getWidth() + moveX);
                }
            }
        } else if (roomWebView.isFixedMode()) {
            if (leftPanelOpen) {
                translateAllViews(contentView.getWidth() + moveX);
            }
        }

    }

    /**
     * Decides on release whether the bottom icon bar and message list return (actionLeft true) or
     * step aside for the game or gift panel (actionLeft false). It also animates that change for
     * the current web mode.
     */
    final void settleBottomBars(float currentOffsetX, float currentOffsetY, ArrayList<Touch> touches) {
        boolean actionLeft = false;

        // 动作判定：无位移或X方向位移达到阈值时为false；
        // 轨迹中有y增大的部分时为true；
        // 否则按X/Y位移比判定。
        if (currentOffsetX == 0 && currentOffsetY == 0 && touches == null) {
            // If there is no offset and no touch trail, the panel stays open.
            actionLeft = false;
        } else if (currentOffsetX <= -flingThreshold) {
            // A long enough leftward move opens the panel whatever the trail looks like.
            actionLeft = false;
        } else {
            // Set when any touch sample has a larger y than the sample before it, meaning the
            // finger moved down at some point. A single such step is enough.
            boolean hasMovedBack = false;
            for (int i = 1; i < touches.size(); i++) {
                if (touches.get(i).y > touches.get(i - 1).y) {
                    hasMovedBack = true;
                }
            }
            if (hasMovedBack) {
                actionLeft = true;
            } else {
                // Compares horizontal to vertical travel. X = -120 and Y = 30 gives -4, which is
                // below -3, so the panel opens. X = -60 and Y = 30 gives -2, so the bars come
                // back.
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
            if (roomWebView.isFollowMode()) {
                if (backConfirmed) {
                    if (bottomIconView.isGameSelected()) {
                        // When the panel pushes the bottom bars up, they slide back to 0. When it
                        // covers them instead, they only need to be made visible again.
                        if (roomWebView.isPushBottom()) {
                            bottomIconView.animateTranslationY(0, animDuration);
                            roomMsgView.animateTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        // Slides the game panel down by its own height, which moves it off screen.
                        roomWebView.animateTranslationY(roomWebView.getGameHeight(), animDuration);
                    } else if (bottomIconView.isGiftSelected()) {
                        if (giftView.isPushBottom()) {
                            bottomIconView.animateTranslationY(0, animDuration);
                            roomMsgView.animateTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        // Slides the gift panel down by its own height, which hides it below the
                        // bars.
                        giftView.animateTranslationY(giftView.getViewHeight(), animDuration);
                    }
                }
            } else if (roomWebView.isSplitMode()) {
                if (backConfirmed) {
                    if (giftView.isPushBottom()) {
                        bottomIconView.animateTranslationY(0, animDuration);
                        roomMsgView.animateTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateTranslationY(giftView.getViewHeight(), animDuration);
                }
            } else if (roomWebView.isFixedMode()) {
                if (backConfirmed) {
                    if (giftView.isPushBottom()) {
                        bottomIconView.animateTranslationY(0, animDuration);
                        roomMsgView.animateTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateTranslationY(giftView.getViewHeight(), animDuration);
                }
            }


        } else {
            // If no recipient has been chosen, gifts default to the room's anchor before the gift
            // panel opens.
            if (StringUtil.isEmptyOrNull(giftView.getToId())) {
                giftView.setToUser(roomInfo.userid, roomInfo.nickname);
            }
            if (roomWebView.isFollowMode()) {
                if (backConfirmed) {
                    if (bottomIconView.isGameSelected()) {
                        if (roomWebView.isPushBottom()) {
                            // Lifts the bars and the message list by exactly the game panel's
                            // height, so they stay just above it.
                            bottomIconView.animateTranslationY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateTranslationY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            // INVISIBLE rather than GONE, so the bars keep their space in the
                            // layout while the panel covers them.
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateTranslationY(0, animDuration);
                        backConfirmed = false;
                    } else if (bottomIconView.isGiftSelected()) {
                        if (giftView.isPushBottom()) {
                            // Lifts the bars by exactly the gift panel's height, which matches the
                            // amount the gift panel slides up.
                            bottomIconView.animateTranslationY(-giftView.getViewHeight(), animDuration);
                            roomMsgView.animateTranslationY(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.animateTranslationY(0, animDuration);
                        backConfirmed = false;
                    }
                }
            } else if (roomWebView.isSplitMode()) {
                if (backConfirmed) {
                    if (giftView.isPushBottom()) {
                        bottomIconView.animateTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTranslationY(0, animDuration);
                    backConfirmed = false;
                }
            } else if (roomWebView.isFixedMode()) {
                if (backConfirmed) {
                    if (giftView.isPushBottom()) {
                        bottomIconView.animateTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTranslationY(0, animDuration);
                    backConfirmed = false;
                }
            }


        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. Each view that applies
     * gets the same micStatuses map held by this activity, and the event object is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(TeamPkMicStatusData statusData) {
        // The link-mic PK view is only refreshed while chat, link-mic PK or team PK is active.
        if (chatPanelOpen || lianMaiPkMode || teamPkMode) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setMicStatuses(micStatuses);
            }
        }
        // The marriage view is only refreshed while one of the four marriage modes is on.
        if (marryActive || marryMicMode || marryPkMode || marryLinkMode) {
            if (marryLoveView != null) {
                marryLoveView.setMicStatuses(micStatuses);
            }
        }
        // Refreshed only while the audio user view is shown.
        if (isAudioUserShown()) {
            audioUserView.setMicStatuses(micStatuses);
        }
    }


    /**
     * Mode flags read by onMicUsersChange to decide which views receive the mic status map.
     */
    boolean lianMaiPkMode = false;
    boolean chatPanelOpen = false;
    boolean teamPkMode = false;
    boolean marryActive = false;
    boolean marryMicMode = false;
    boolean marryPkMode = false;
    boolean marryLinkMode = false;

    /**
     * 寻找和绑定View对象
     */
    private void bindViews(FrameLayout parent) {
        // Every view is looked up under this parent, so it must be the inflated room layout. Any
        // id that is not present leaves its field null.
        parentLayout = parent;
        bottomFrameLayout = parent.findViewById(R.id.glViewFL);
        liveVideoView = (KSYTextureView) parent.findViewById(R.id.vv_live);
        coverImage = (ImageView) parent.findViewById(R.id.iv_cover);
        backImage = (ImageView) parent.findViewById(R.id.iv_close);

        centerTextView = (TextView) parent.findViewById(R.id.tv_roomnumber);
        bottomTextView = (TextView) parent.findViewById(R.id.tv_viewnum);
        haoMaPrefixView = (TextView) parent.findViewById(R.id.tv_haomapre);
        giftView = (RoomGiftRL) parent.findViewById(R.id.roomgiftRL);
        bottomIconView = (RoomBottomIconView) parent.findViewById(R.id.bottomIconView);
        roomEditView = (RoomEditView) parent.findViewById(R.id.roomEditView);
        editParentView = (EditParentView) parent.findViewById(R.id.editParentView);
        roomWebView = (RoomWebRL) parent.findViewById(R.id.roomWebRL);
        roomViewLayout = (RelativeLayout) parent.findViewById(R.id.roomviewRL);
        // This view's width is the distance one full drag covers in dragOpenPanels.
        contentView = parent.findViewById(R.id.touchView);
        periscopeLayout = (PeriscopeLayout) parent.findViewById(R.id.heartPL);
        roomMsgView = (RoomMsgRL) parent.findViewById(R.id.roomMsgRL);
        bottomLayout = (LinearLayout) parent.findViewById(R.id.roomnumberLL);
        rightPanel = (LinearLayout) parent.findViewById(R.id.renqiLL);
        flyMsgView = (NormalFlyMsgView) parent.findViewById(R.id.roomFlyMsgFL);
        // Looked up from the whole window rather than from parent.
        sendGiftMsgView = findViewById(R.id.tv_send_gift_msg);
        showingGiftView = parent.findViewById(R.id.showingGiftRL);
        luxGiftView = parent.findViewById(R.id.luxGiftView);
        shouHuLuxView = parent.findViewById(R.id.shouhuLuxView);
        bottomRelativeLayout = parent.findViewById(R.id.parentRL);
        userCardDialog = parent.findViewById(R.id.userCardRL);
        adminUserView = parent.findViewById(R.id.adminUserRL);
        blackUserView = parent.findViewById(R.id.blackUserRL);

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
        anchorNameView = parent.findViewById(R.id.tv_anchorname);
        anchorFollowStatusView = parent.findViewById(R.id.tv_anchor_follow_status);
        anchorShouHuView = parent.findViewById(R.id.tv_anchor_shouhu);
        anchorAvatarView = parent.findViewById(R.id.avatarAnchor);
        userListView = parent.findViewById(R.id.roomUserListRL);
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
        pathImageTouchView = parent.findViewById(R.id.pathImageTouchView);
        bottomBar = parent.findViewById(R.id.iv_pk_cf_help);
        rightIcon = parent.findViewById(R.id.iv_pk_yuyanjia);
        wanListView = parent.findViewById(R.id.wanListView);
        marqueeText = parent.findViewById(R.id.roomMarqueeMsgView);

        blurImageView = parent.findViewById(R.id.iv_push_above_top);
        bgBlurView = parent.findViewById(R.id.iv_push_above_bottom);
        // Looked up from the whole window rather than from parent.
        bottomLayout2 = findViewById(R.id.ll_haoma);
        closeImageView = parent.findViewById(R.id.iv_pu_above_bottom_extra);
        mixUserListView = parent.findViewById(R.id.mixuserListView);
        lianMaiIconView = parent.findViewById(R.id.lianmaiIconView);
        firstFlyView = parent.findViewById(R.id.firstPaoDao);
        bottomMask = parent.findViewById(R.id.v_pkv_topy);
        lianMaiPkView = parent.findViewById(R.id.lianmaiPkView);
        marryLoveView = parent.findViewById(R.id.marryLoveView);
        bottomBar2Top = parent.findViewById(R.id.v_redpack_topy);
        pkZhuanPanView = parent.findViewById(R.id.pkzhuanpanView);
        coverImageView = parent.findViewById(R.id.iv_audioview_bg);
        audioUserView = parent.findViewById(R.id.audioUserView);
        micWaitUserView = parent.findViewById(R.id.micWaitUserRL);
        dayTaskFloatView = parent.findViewById(R.id.dayTaskView);

        choujiangWebView = parent.findViewById(R.id.choujiangView);
        chouJiangIconView = parent.findViewById(R.id.iv_choujiang);
        fansGroupIconView = parent.findViewById(R.id.iv_fansgroup);
        mallIconView = parent.findViewById(R.id.iv_ys_mall);
        productListView = parent.findViewById(R.id.roomProductListView);
        avatarRbImage = parent.findViewById(R.id.iv_avatar_rb);
        pkMuteView = parent.findViewById(R.id.pkMuteView);
        pkMuteView2 = parent.findViewById(R.id.pkMuteView2);
    }


}
