package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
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
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.room.helper.LiveMoreDialog;
import com.bratetix.commonapp.module.room.helper.info.LiveInfoDialog;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.module.room.extra.VideoCloseView;
import com.bratetix.commonapp.module.room.extra.VideoPauseView;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.dialog.web.WebDialog;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.follow.FollowTipView;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.ListUtil;
import lib.viewpager.VerticalViewPager;
import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen viewer room that plays the anchor's pull stream and switches to an Agora channel for
 * mic linking, PK and marry modes. Nearly all overlay views are optional: any field that is
 * null-checked before use may be absent from the inflated layout, while the ones used directly
 * must exist.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2, KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private static final int PAGE_COUNT = 3;
    private static final String rtmpTag = "RTMP_TAG";
    private TextView shouHuNumText;
    private RelativeLayout topLayout;
    private TextView anchorShouHuView;
    private TextView anchorFollowStatusView;
    private RoomUserListRL userListView;
    private GuiZuIconView guiZuIconView;
    GuiZuListView guiZuListView;
    private ArrayList<String> itemList;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    UserCache userCache;
    private VideoCloseView videoCloseView;
    private VerticalViewPager viewPager;
    private VideoPauseView videoPauseView;
    private FrameLayout parentLayout;
    private RoomCloseView roomCloseView;
    private GLSurfaceView glSurfaceView;
    KSYTextureView player;
    private PKValueView pkValueView;
    ImageView coverImage;
    LianMaiPkView lianMaiPkView;
    private ImageView backImage;
    MarryLoveView marryLoveView;
    private View bottomBar;
    private TeamPkOverData teamPkOverData;
    private ZhuChiInfo zhuChiInfo;
    private ImageView rightIcon;
    private ImageView leftIcon;
    String currentRoomNumber;
    private MarryReadyData marryReadyData;
    private RoomLQAdvListView lqAdvListView;
    private LinearLayout rightPanel;
    private PathImageTouchView pathImageTouchView;
    RoomGiftRL giftView;
    private WanListView wanListView;
    private AlwaysMarqueeTextView marqueeText;
    private PKEndInfo pkEndInfo;
    private ImageView blurImageView;
    private MarryStartData marryStartData;
    private EditInputDialog editDialog;
    private ImageView bgBlurView;
    RoomEditView roomEditView;
    ImageView avatarRbImage;
    private ConfirmDialog confirmDialog;
    RoomBottomIconView bottomIconView;
    MixUserListView mixUserListView;
    private GameListDialog gameDialog;
    RoomWebRL roomWebView;
    private LianMaiIconView lianMaiIconView;
    MoreFunctionDialog moreFunctionDialog;
    private View touchView;
    private PKZhuanPanWebRL pkZhuanPanView;
    RoomMsgRL roomMsgView;
    AudioAUserView audioUserView;
    private LiveMoreDialog liveMoreDialog;
    NormalFlyMsgView flyMsgView;
    private MicWaitUserRL micWaitUserView;
    private DayTaskFloatView dayTaskFloatView;
    Bitmap coverBitmap;
    private ImageView fansGroupIconView;
    private ImageView chouJiangIconView;
    private RelativeLayout bottomRelativeLayout;
    private ImageView closeImageView;
    private UserCardView userCardView;
    private RoomProductListView productListView;
    private AdminUserRL adminUserView;
    private ImageView extraIconView;
    private BlackUserRL blackUserView;
    private PkMuteView pkMuteView;
    Bitmap closeBitmap;
    private RedPackFramLayout redPackLayout;
    private PkMuteView pkMuteView2;
    Bitmap pauseBitmap;
    TeamPkStartInfo teamPkStartInfo;
    private ServiceRedPackFramLayout serviceRedPackLayout;
    private LinearLayout bottomLayoutRight;
    Bitmap blurBitmap;
    private FaHongBaoRL faHongBaoRL;
    boolean favoriteFlag;
    FloatAdvFL floatAdvView;
    private WebDialog webDialog;
    private LiveInfoDialog liveInfoDialog;
    private LinearLayout bottomLayout;
    private FollowTipView followTipView;
    private LinearLayout bottomLayout2;
    private TextView pkTipText;
    AgoraHelper agoraHelper;
    private TextView marryUserText;
    private BeautyHelper beautyHelper;
    private boolean isPlaying = false;
    private int currentPage = 0;
    private boolean firstPageSeen = false;
    private boolean firstLoad = true;
    private int resumeCount = 0;
    boolean inAgoraChannel = false;
    boolean isThreePk = false;
    boolean videoOpen = true;
    boolean autoPlay = true;
    boolean canReceiveApply = false;
    private boolean roomClosed = false;
    private boolean videoPaused = false;
    boolean lianMaiStarted = false;
    boolean chatPanelOpen = false;
    boolean teamPkStarted = false;
    boolean marryActive = false;
    boolean marryStarted = false;
    boolean marrySelecting = false;
    boolean marryFinished = false;

    /**
     * Shows the closed-room overlay with the anchor's avatar and stops playback. Reopening the
     * room restarts the download only while video is open, so a room reopening while the video is
     * closed stays stopped.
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
     * Wires click and callback listeners. Views that are null-checked are optional in the layout.
     * bottomLayout, bottomBar, shouHuIconView, anchorFollowStatusView, touchView, player and the
     * views used after them must be present, or this throws.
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
        // The edit dialog is created here rather than lazily, so editDialog is non-null only after
        // initListeners has run.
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
     * Applies videoPaused to the pause overlay, which reuses coverBitmap. Until the cover is
     * loaded, only loadPauseCover is called and the pause state is left unapplied. Resuming
     * restarts video only if videoOpen is set.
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
            loadPauseCover();
        }
    }

    /**
     * Detaches the follow tip and clears the field, so that showFollowTip can create a new one
     * later. Calling this again does nothing.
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
     * Applies videoOpen to the video-closed overlay, which also needs coverBitmap first. On reopen
     * the download restarts only when the video is not paused as well, so the close and pause
     * states never both restart playback.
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
            loadCloseCover();
        }
    }

    /**
     * Clears both blurred background images. avatarRbImage is left unchanged here;
     * clearAllAvatarViews clears it too.
     */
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
     * Loads the cover image for the current room number and makes it visible straight away, before
     * the image has finished loading.
     */
    private void loadCover() {
        ImageLoader.loadImage(this, coverImage, ApiHostConfig.getCoverUrl(getRoomNumber()));
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the anchor as unfollowed locally by setting isfav to "0", then refreshes the follow
     * display.
     */
    final void markUnfollowed() {
        roomInfo.isfav = "0";
        refreshFollowState();
    }

    /**
     * Ends any mic-link or team-PK session and restores plain viewing. If the viewer could receive
     * applies, playback is switched back to anchorUserId. Otherwise the pull video restarts and
     * the Agora preview stops. Every link flag is cleared and autoPlay is turned back on.
     */
    final void resetLianMaiView() {
        LianMaiPkView lianMaiPkView = this.lianMaiPkView;
        if (lianMaiPkView != null) {
            lianMaiPkView.reset();
            updateBottomLayout();
        }
        AudioAUserView audioUserView = this.audioUserView;
        if (audioUserView != null) {
            audioUserView.reset();
            // After reset, the host shown on the audio user view is restored from zhuChiInfo when
            // one is known.
            ZhuChiInfo info = zhuChiInfo;
            if (info != null) {
                this.audioUserView.setZhuChi(info.avatar, info.nickname);
            }
        }
        setQaIconVisible(true);
        bottomIconView.setLinking(false);
        if (canReceiveApply) {
            switchAnchor(anchorUserId);
        } else {
            startDownloadVideo();
            stopAgoraPreview();
        }
        clearAllAvatarViews();
        teamPkStartInfo = null;
        chatPanelOpen = false;
        lianMaiStarted = false;
        teamPkStarted = false;
        refreshMicLayout();
        autoPlay = true;
    }

    private void showBottomBar() {
        View view = bottomBar;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the local mic on, but each view is marked as voicing only if it holds the current
     * user's seat in an active link, PK, marry or audio session. Agora local audio is then unmuted
     * and enabled whenever the helper exists, even when no seat matched.
     */
    final void enableVoicing() {
        if (chatPanelOpen || lianMaiStarted || teamPkStarted) {
            LianMaiPkView view = lianMaiPkView;
            if (view != null && view.hasSelf()) {
                lianMaiPkView.setVoicing(true);
                bottomIconView.setMicOn(true);
            }
        }
        if (marryActive || marryStarted || marrySelecting || marryFinished) {
            MarryLoveView view = marryLoveView;
            if (view != null && view.hasSelf()) {
                marryLoveView.setVoicing(true);
                bottomIconView.setMicOn(true);
            }
        }
        if (isAudioUserShown() && audioUserView.hasSelf()) {
            audioUserView.setVoicing(true);
            bottomIconView.setMicOn(true);
        }
        AgoraHelper agoraHelper = this.agoraHelper;
        if (agoraHelper != null) {
            agoraHelper.muteLocalAudio(false);
            this.agoraHelper.enableLocalAudio(true);
        }
    }

    private void onLinkStateChanged() {
        refreshMicLayout();
    }

    /**
     * The confirm dialog is built once and reused. Its mode and listener are set only when it is
     * created.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMode(182);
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
     * Moves playback to another anchor. Inside an Agora channel this leaves the channel and
     * rejoins one second later through RejoinChannelTask, which gives the leave time to finish
     * first. If the anchor id already equals currentRoomNumber, nothing happens. Outside a channel
     * the anchor's pull stream is started instead. anchorId must not be null.
     */
    private void switchAnchor(String anchorId) {
        if (inAgoraChannel) {
            if (!anchorId.equals(currentRoomNumber)) {
                // currentRoomNumber is updated before leaving, so the delayed rejoin targets the
                // new anchor, and a repeated call for the same anchor is ignored.
                currentRoomNumber = anchorId;
                agoraHelper.leaveChannel();
                runDelayed(new RejoinChannelTask(this), 1000L);
            }
        } else {
            startPull(anchorId);
        }
    }

    /**
     * Marry-mode counterpart of resetLianMaiView. Unlike that method, it never switches anchor
     * when canReceiveApply is true; it only restores pull video when the viewer could not receive
     * applies. All four marry flags and autoPlay are reset.
     */
    private void resetMarryView() {
        MarryLoveView marryLoveView = this.marryLoveView;
        if (marryLoveView != null) {
            marryLoveView.reset();
            updateBottomLayout();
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
        bottomIconView.setLinking(false);
        if (!canReceiveApply) {
            startDownloadVideo();
            stopAgoraPreview();
        }
        clearMarryAvatars();
        marryActive = false;
        marryStarted = false;
        marrySelecting = false;
        marryFinished = false;
        autoPlay = true;
    }

    /**
     * Shows the follow prompt at most once at a time. It is skipped when the anchor is already
     * followed or the room is closed, and it is removed by a timeout task after ten seconds.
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
            // The timeout is scheduled only when the view is created, so repeated calls do not
            // stack timers.
            runDelayed(new FollowTipTimeoutTask(this), 10000L);
            followTipView.setListener(new FollowTipListener(this));
        }
    }

    /**
     * Fills the PK result panel so the watched anchor always sits in the first slot. In three-way
     * PK the values, top-user lists and winner flags are rotated to match. With anchor "to", for
     * example, the order becomes to, from, three, and a winner equal to "from" lights the second
     * slot. If the anchor matches none of from, to or three, no winner is shown.
     */
    private void showPkResult(String winnerId) {
        // Reads pkEndInfo, which must already hold the finished PK. A null pkEndInfo throws here
        // before anything is drawn.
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
                view.setValues(info.fromvalue, info.tovalue, info.three_value);
                PKValueView view1 = pkValueView;
                PKEndInfo info1 = pkEndInfo;
                view1.setTopUsers(info1.usersfrom, info1.usersto, info1.three_topuserarr);
                // An empty or null winners list means no slot is marked as won.
                if (!ListUtil.isEmptyOrNull(winners)) {
                    int length = winners.length;
                    firstWon = false;
                    secondWon = false;
                    thirdWon = false;
                    // The loop shares the index declared above, which starts at 0. Only one of the
                    // three branches runs per call, so the shared counter is never reused.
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
                view.setValues(info.tovalue, info.fromvalue, info.three_value);
                PKValueView view1 = pkValueView;
                PKEndInfo info1 = pkEndInfo;
                view1.setTopUsers(info1.usersto, info1.usersfrom, info1.three_topuserarr);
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
                view.setValues(info.three_value, info.fromvalue, info.tovalue);
                PKValueView view1 = pkValueView;
                PKEndInfo info1 = pkEndInfo;
                view1.setTopUsers(info1.three_topuserarr, info1.usersfrom, info1.usersto);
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
            pkValueView.setWinners(firstWon, secondWon, thirdWon);
        } else {
            PKValueView view = pkValueView;
            PKEndInfo info = pkEndInfo;
            view.setValues(info.fromvalue, info.tovalue, "0");
            PKValueView view1 = pkValueView;
            PKEndInfo info1 = pkEndInfo;
            view1.setTopUsers(info1.usersfrom, info1.usersto, null);
            if (winnerId.equals(pkEndInfo.from)) {
                pkValueView.setWinners(true, false, false);
            } else if (winnerId.equals(pkEndInfo.to)) {
                pkValueView.setWinners(false, true, false);
            } else {
                pkValueView.setWinners(false, false, false);
            }
        }
        // Level images are set after both branches, so they apply to two-way and three-way PK
        // alike.
        PKValueView view = pkValueView;
        PKEndInfo info = pkEndInfo;
        view.setLevelImages(info.from_level_image, info.to_level_image);
    }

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
     * The dialog is reused, but the anchor id is set again on every show, so it follows anchor
     * switches.
     */
    final void showGameDialog() {
        if (gameDialog == null) {
            gameDialog = new GameListDialog(this);
            gameDialog.setListener(new GameDialogListener(this));
        }
        gameDialog.setAnchorId(anchorUserId);
        gameDialog.show();
    }

    /**
     * Clears the anchor-leave flag on resume and defers the remaining resume work by two seconds.
     */
    @Override
    protected void onResumeDelayed() {
        super.onResumeDelayed();
        getAnchorLeaveData().isLeave = false;
        runDelayed(new ResumeDelayedTask(this), 2000L);
    }

    /**
     * Entering marry-ready clears a finished state left over from a previous round before the
     * ready event is posted. The event object is created once and reused on every post.
     */
    @Override
    public void onMarryReady() {
        super.onMarryReady();
        marryFinished = false;
        marryActive = true;
        if (marryReadyData == null) {
            marryReadyData = new MarryReadyData();
        }
        EventBus.c().c(marryReadyData);
    }

    /**
     * Moving from ready to started clears marryActive, so only one of the two flags is set at a
     * time.
     */
    @Override
    public void onMarryStart() {
        super.onMarryStart();
        marryActive = false;
        marryStarted = true;
        if (marryStartData == null) {
            marryStartData = new MarryStartData();
        }
        EventBus.c().c(marryStartData);
    }

    /**
     * currentPage and resumeCount both count visibility changes. The first change is skipped for
     * the room service and for view resume, so they only re-run on the second and later changes.
     * Both counters grow without bound and are never reset here.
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
            onResumeViews();
        }
    }

    /**
     * Defers start-up work by ten seconds after the delayed start.
     */
    @Override
    protected void onDelayedStart() {
        super.onDelayedStart();
        runDelayed(new DelayedStartTask(this), 10000L);
    }

    @Override
    public void onPauseRefresh() {
        super.onPauseRefresh();
        ShouHuListView view = shouHuListView;
        if (view != null) {
            view.c();
        }
        MixUserListView mixUserListView = this.mixUserListView;
        if (mixUserListView != null) {
            mixUserListView.f();
        }
    }

    /**
     * Posts a single reused TeamPkOverData instance on each team PK end.
     */
    @Override
    public void onTeamPkOver() {
        super.onTeamPkOver();
        if (teamPkOverData == null) {
            teamPkOverData = new TeamPkOverData();
        }
        EventBus.c().c(teamPkOverData);
    }
}
