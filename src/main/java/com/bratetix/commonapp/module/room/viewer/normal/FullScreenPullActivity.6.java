package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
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
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.panel.dialog.GameDialog;
import com.bratetix.commonapp.module.room.panel.dialog.RankDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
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
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

//直播间(观众端拉流)页面
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private ArrayList<Touch> touchList;
    private RelativeLayout topLayout;
    private TextView anchorShouHuView;
    private int videoAreaWidth;
    private TextView anchorFollowStatusView;
    private int videoAreaHeight;
    private RoomUserListRL userListView;
    private int videoAreaTop;
    private GuiZuIconView guiZuIconView;
    private ShouHuListView shouHuListView;
    private int displayWidth;
    private ShouHuIconView shouHuIconView;
    UserCache userCache;
    private double aspectRatio;
    private int pkValueTop;
    private int pkValueBottom;
    private FrameLayout bottomFrameLayout;
    private ImageView pkImageView;
    private int statusBarHeight;
    private GLSurfaceView glSurfaceView;
    private int displayHeight;
    KSYTextureView videoView;
    private PKValueView pkValueView;
    private int barHeight;
    private TeamPKEndInfo teamPkEndInfo;
    ImageView coverImage;
    LianMaiPkView lianMaiPkView;
    private int iconSize;
    private ImageView backImage;
    MarryLoveView marryLoveView;
    private int iconMargin;
    private boolean inLianMai;
    private View contentView;
    Bitmap snapshotBitmap;
    private TextView centerTextView;
    private ImageView centerIcon;
    private LikeYyDialog likeyyDialog;
    private ImageView rightIcon;
    String currentRoomNumber;
    private LinearLayout bottomLayout;
    private RoomLQAdvListView lqAdvListView;
    private RankDialog rankDialog;
    private LinearLayout rightPanel;
    private PathImageTouchView pathImageTouchView;
    RoomGiftRL giftView;
    private WanListView wanListView;
    private SurfaceView remoteSurfaceView;
    private GameDialog gameDialog;
    private EditParentView editParentView;
    private ImageView blurImageView;
    private SurfaceView localSurfaceView;
    private boolean inPaiDui;
    private EditInputDialog editDialog;
    private ImageView bgBlurView;
    private ContentObserver contentObserver;
    RoomEditView roomEditView;
    ImageView closeImageView;
    private ConfirmDialog confirmDialog;
    RoomBottomIconView bottomIconView;
    MixUserListView mixUserListView;
    private GameListDialog gameListDialog;
    RoomWebRL roomWebView;
    private LianMaiIconView lianMaiIconView;
    private RelativeLayout gameContainer;
    private FirstMarqueeFlyView firstFlyView;
    private View bottomBar;
    private MarryLoveResultInfo marryLoveResultInfo;
    RoomMsgRL roomMsgView;
    AudioAUserView audioUserView;
    private MicWaitUserRL micWaitUserView;
    private LikeDialog likeDialog;
    AlwaysMarqueeTextView bottomScrollView;
    private DayTaskFloatView dayTaskFloatView;
    private ChouJiangGameWebRL choujiangWebView;
    Bitmap coverBitmap;
    private MarryEndInfo marryEndInfo;
    private ImageView chouJiangIconView;
    private ImageView fansGroupIconView;
    private RoomProductListView productListView;
    private VideoCoverChangeData videoCoverChangeData;
    private AdminUserRL adminUserView;
    Bitmap avatarBitmap;
    private BlackUserRL blackUserView;
    Bitmap blurBitmap;
    Bitmap viewBlurBitmap;
    TeamPkStartInfo teamPkStartInfo;
    private LinearLayout bottomLayout2;
    Bitmap bgBlurBitmap;
    FloatAdvFL floatAdvView;
    private LinearLayout bottomBar2;
    private LinearLayout bottomLayoutRight;
    AgoraHelper agoraHelper;
    private boolean isPlaying = false;
    private int currentPage = 0;
    private boolean stoppingStream = false;
    private int playerState = 0;
    private boolean videoFullScreen = true;
    private int resumeCount = 0;
    boolean memberListShowing = false;
    boolean altLayoutMode = false;
    private boolean firstLoad = true;
    boolean chatEnabled = true;
    boolean autoPlay = true;
    boolean canReceiveApply = false;
    // set once a swipe direction has been decided
    private boolean swipeDetected = false;
    private boolean swipeDown = false;
    private boolean swipeUp = false;
    private boolean swipeLeft = false;
    private boolean swipeRight = false;
    private float halfScreenHeight = 0.0F;
    private boolean inPkScene = false;
    boolean inTeamPk = false;
    boolean inLianMaiPk = false;
    boolean teamPkEnded = false;
    boolean marryActive = false;
    boolean marryInProgress = false;
    boolean marryResultShown = false;
    boolean marryEnded = false;
    boolean paidCoverShown = false;

    private void showCoverBitmaps() {
        // Blurred covers are used only while the base blur bitmap is alive; each view prefers its
        // own blur and falls back to the shared one. Without a usable bitmap the covers are
        // rebuilt in the background.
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

    private void layoutPkValueView() {
        this.pkValueView.setOffsets(this.pkValueTop, this.pkValueBottom);
        this.pkValueView.setStatusHeight(this.statusBarHeight);
        updateVideoLayout();
        // The first layout pass runs now and a second one after 500 ms, once views have measured.
        runDelayed(new PkLayoutTask(this), 500L);
    }

    private void runAsyncSetup() {
        getExecutor().submit(new SetupTask(this));
    }

    private void refreshBottomWebGame() {
        if (roomWebView.isHidden()) {
            toggleLiveStateAlt();
        } else {
            roomWebView.setPkValueView(pkValueView);
            // The top game url is cleared so only the pk game shows at the bottom with its fixed
            // height.
            roomInfo.game_url = "";
            roomInfo.bottom_url = RoomWebRL.getPkGameUrl(roomNumber, userCache.token);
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

    private void resetAgoraTransform() {
        this.agoraHelper.setLocalVideoRect(0.0F, 0.0F, 0.01F, 0.01F, 0);
        this.agoraHelper.setRemoteVideoRect(0.0F, 0.0F, 1.0F, 1.0F, 0);
        this.agoraHelper.setVideoMode(1);
    }

    // Decides the swipe direction from the first and last recorded touch points
    private void detectSwipeDirection() {
        // Runs at most once per gesture: swipeDetected stays true after a decision, so later calls
        // keep the first direction until something clears the flag.
        if (!this.swipeDetected) {
            this.swipeLeft = false;
            this.swipeRight = false;
            this.swipeUp = false;
            this.swipeDown = false;
            // With fewer than two points there is no displacement, so all four flags stay false
            // and swipeDetected is not set, letting a later call try again.
            if ((this.touchList != null) && (this.touchList.size() >= 2)) {
                float addX = this.touchList.get(this.touchList.size() - 1).x - this.touchList.get(0).x;
                float addY = this.touchList.get(this.touchList.size() - 1).y - this.touchList.get(0).y;
                // Moves under 10 px on both axes count as a tap, not a swipe; return without
                // setting swipeDetected so the gesture can still become a swipe as more points
                // arrive.
                if ((Math.abs(addX) < 10.0F) && (Math.abs(addY) < 10.0F)) {
                    return;
                }
                // Negative Y means the finger moved up the screen (Android Y grows downward), so
                // it maps to swipeUp.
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
                    // The dominant axis wins; a tie (|dx| == |dy|) falls to the vertical branch,
                    // e.g. dx=20, dy=-20 gives swipeUp.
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
                // Reached only for a real move, so exactly one direction flag is true once this is
                // set.
                this.swipeDetected = true;
            }
        }
    }

    final void showAllViews() {
        this.topLayout.setVisibility(View.VISIBLE);
        if (this.lianMaiIconView != null) this.lianMaiIconView.setVisibility(View.VISIBLE);
        this.shouHuIconView.setVisibility(View.VISIBLE);
        this.guiZuIconView.setVisibility(View.VISIBLE);
        this.userListView.setVisibility(View.VISIBLE);
        this.bottomIconView.showIcons();
        this.roomMsgView.setVisibility(View.VISIBLE);
        if (this.backImage != null) this.backImage.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        if (this.rightPanel != null) this.rightPanel.setVisibility(View.VISIBLE);
        this.floatAdvView.setVisibility(View.VISIBLE);
        this.bottomBar2.setVisibility(View.VISIBLE);
        if (this.chouJiangIconView != null) this.chouJiangIconView.setVisibility(View.VISIBLE);
        updateUserIcon();
        if (this.fansGroupIconView != null) this.fansGroupIconView.setVisibility(View.VISIBLE);
        if (this.dayTaskFloatView != null) this.dayTaskFloatView.setVisibility(View.VISIBLE);
        if (this.bottomLayoutRight != null) this.bottomLayoutRight.setVisibility(View.VISIBLE);
        if (this.bottomLayout2 != null) this.bottomLayout2.setVisibility(View.VISIBLE);
    }

    private void setLayoutMode() {
        if (this.altLayoutMode)
            layoutPkViews(3);
        else
            layoutPkViews(2);
    }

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

    private void updateFavVisibility() {
        // Followers see no follow button; the guard button shows only to followers who are not
        // guards, and non-followers get it INVISIBLE so the layout keeps its space.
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

    private void adjustGlViewSize() {
        int screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        int screenHeight = ScreenCache.getCache(getApplication()).screenHeight;

        // Computed once per instance; a value near 0.75 (4:3) picks 1.5, a value nearer 0.5625
        // (16:9) picks 1.125. On a tie 1.5 is used.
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

        // Reset both translations first so the layout starts from zero and only one axis ends up
        // offset.
        glSurfaceView.setTranslationY(0);
        glSurfaceView.setTranslationX(0);

        int width = screenWidth;
        int height = screenHeight;

        // aspectRatio / 2 is the width-to-height ratio the view keeps: 0.5625 (9:16) or 0.75
        // (3:4). Example: screen 1080x1920 with 1.125 gives 1920*0.5625 = 1080, not below 1080, so
        // width stays 1080 and translationX is 0.
        int scaledHeight = (int) (screenHeight * (this.aspectRatio / 2.0D));
        // Scaled width narrower than the screen: keep full width, grow height to keep the ratio,
        // and shift up by half the overflow to center it. Example: 1080x1920 with 1.5 gives 1440 <
        // 1080 false; 1200x1920 with 1.125 gives 1080 < 1200, height = 1200/0.5625 = 2133, shift =
        // -106.
        if (scaledHeight < screenWidth) {

            height = (int) (screenWidth / (aspectRatio / 2));

            glSurfaceView.setTranslationY(-(height - screenHeight) / 2);
        } else {

            // Otherwise keep full height, widen to the scaled width and shift left by half the
            // overflow to center horizontally.
            width = scaledHeight;

            glSurfaceView.setTranslationX(-(width - screenWidth) / 2);
        }

        ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
        params.width = width;
        params.height = height;
        // Kept for touch handling; it is half the GL view height after scaling, not half the
        // screen.
        this.halfScreenHeight = (height / 2);
        glSurfaceView.setLayoutParams(params);
    }

    final void showShoufeiCover()
    {
        // The flag is set before loading so other code sees the paid cover as shown; alpha and
        // animation are reset so a fading cover ends fully visible.
        paidCoverShown = true;
        ImageLoader.clear(coverImage);
        ImageLoader.load(this, coverImage, com.bratetix.commonapp.R.drawable.shoufei_cover);

        coverImage.clearAnimation();
        coverImage.setAlpha(1.0f);
        coverImage.setVisibility(View.VISIBLE);
    }

    private void refreshPkViews() {
        // Layout is refreshed first so the pk view exists at its size before the start or end data
        // are applied.
        if ((this.inTeamPk) || (this.inLianMaiPk) || (this.teamPkEnded)) refreshPkLayout();
        if (this.inTeamPk) {
            if (this.lianMaiPkView != null) {
                // teamPkStartInfo must be set whenever inTeamPk is true, and teamPkEndInfo
                // whenever teamPkEnded is true; the fields are read without null checks.
                this.lianMaiPkView.setPkTime(this.teamPkStartInfo.time);
                this.lianMaiPkView.setCurrentLeftLevel(this.teamPkStartInfo.wuqileft);
                this.lianMaiPkView.setCurrentRightLevel(this.teamPkStartInfo.wuqiright);
                this.lianMaiPkView.setStartUsers(this.teamPkStartInfo.userinfo);
            }
        } else if ((this.teamPkEnded) &&
                (this.lianMaiPkView != null)) {
            this.lianMaiPkView.setCurrentLeftLevel(this.teamPkEndInfo.wuqileft);
            this.lianMaiPkView.setCurrentRightLevel(this.teamPkEndInfo.wuqiright);
            this.lianMaiPkView.setEndUsers(this.teamPkEndInfo.userinfo);
        }
    }

    final void stopAllVoicing() {
        //停止rtc连麦
        if (this.inLianMaiPk || this.inTeamPk || this.teamPkEnded) {
            if ((this.lianMaiPkView != null) && (this.lianMaiPkView.isVoicing())) {
                this.lianMaiPkView.setVoicing(false);
                this.bottomIconView.setVoicing(false);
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
                this.bottomIconView.setVoicing(false);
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
            this.bottomIconView.setVoicing(false);
            if (RoomService.isConnected()) {
                RoomService.getInstance().closeMic(this.userCache.usernumber, this.marryLoveView.getSelfIndex());
            }
            if (this.roomService != null) {
                this.roomService.closeMic(this.userCache.usernumber, this.marryLoveView.getSelfIndex());
            }
        }
        //停止声网连麦
        if (this.agoraHelper != null) {
            // Agora switches to audio-only mode unless this viewer can receive applications.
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
            this.shouHuListView.loadList(roomNumber);
    }

    private void showLikeyyDialog() {
        if (this.likeyyDialog == null) {
            this.likeyyDialog = new LikeYyDialog(this);
            this.likeyyDialog.setListener(new LikeYyDialogListener(this));
        }
        this.likeyyDialog.show();
    }

    private void refreshMarryState() {
        // Any live marry state resumes the room before the view shows the matching stage; the
        // checks run in order progress, result, end, so only the first true one is shown.
        if ((this.marryActive) || (this.marryInProgress) || (this.marryResultShown)) {
            onResumeRoom();
        }
        if (this.marryLoveView != null) {
            if (this.marryInProgress) {
                this.marryLoveView.showMarrying();
            } else if (this.marryResultShown) {
                this.marryLoveView.showResult(this.marryLoveResultInfo);
            } else if (this.marryEnded) {
                this.marryLoveView.showEnd(this.marryEndInfo);
            }
        }
    }

    final void refreshWanList() {
        if (this.wanListView != null)
            this.wanListView.loadList(false, roomNumber);
    }

    // Full screen video unless a lianmai, pk or marry scene needs the smaller video area
    private void updateVideoLayout() {
        // Any lianmai, queue, pk or marry state forces the fixed video area; plain full screen is
        // used only when all these flags are false.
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
                // Hidden in the non-full-screen single-stream layout; the video is placed below
                // videoAreaTop instead.
                bottomFrameLayout.setVisibility(View.INVISIBLE);
                setLayoutMode();
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                // Assumes the stream reports a nonzero video height; a zero height makes the ratio
                // infinite and the layout height 0.
                float ratio = (float) videoView.getVideoWidth() / videoView.getVideoHeight();
                layoutParams.width = videoAreaWidth;
                // Height follows the stream's aspect ratio. Example: 720 px area width with a
                // 1280x720 stream gives 720/1.778 = 405 px.
                layoutParams.height = (int) (videoAreaWidth / ratio);
                videoView.setLayoutParams(layoutParams);
                videoView.setTranslationY(videoAreaTop);
                videoView.setVideoScalingMode(1);
            }
        } else {
            // Layout mode must be set before calcPkLayout so the video area fields used below are
            // up to date.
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

    private void handleRoomEnter() {
        if (RoomService.isStarted) {
            // When the service is already running, the first page reuses it; only from the second
            // page on is the room service initialized again.
            this.currentPage++;
            if (this.currentPage > 1) {
                initRoomService();
            }
        } else {
            initRoomService();
        }
    }

    final void showGameDialog() {
        if (this.gameDialog == null) {
            this.gameDialog = new GameDialog(this);
            this.gameDialog.setListener(new GameDialogListener(this));
        }
        this.gameDialog.show();
    }

    private void postVideoCoverChange() {
        if (this.videoCoverChangeData == null) {
            this.videoCoverChangeData = new VideoCoverChangeData();
        }
        EventBus.getDefault().post(this.videoCoverChangeData);
    }

    final void refreshAdminUsers() {
        this.roomUserHelper.queryAdmins(this.application, this.roomNumber);
        this.adminUserView.loadUsers(false);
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
        this.blackUserView.loadUsers();
    }

    final void startDownloadVideo() {
        // No local replay is started for a viewer who can receive applications, nor when the room
        // has no download address.
        if (canReceiveApply) return;
        if (StringUtil.isEmptyOrNull(this.roomInfo.download_video_add)) return;
        // A player in any started state (playerState > 0) is stopped and reset before a new source
        // can be set.
        if (this.playerState > 0) {
            stopPlayer();
            this.videoView.reset();
        }
        // A failing setDataSource is ignored; prepareAsync still runs and playerState still moves
        // to 1.
        try {
            this.videoView.setDataSource(this.roomInfo.download_video_add);
        } catch (IOException e) {
        }
        // Hardware decoding is chosen only when the whitelist reports status 12 and supports H.264
        // or H.265; otherwise the default decode mode stays.
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()) {
                this.videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                this.videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
        }
        this.videoView.setVideoScalingMode(2);
        // Prepare and read timeouts for the player, in the units the KSY player uses.
        this.videoView.setTimeout(5, 30);
        this.videoView.prepareAsync();
        // Marks the player as preparing so the next call stops and resets it first.
        this.playerState = 1;
    }

    final void setEditContent() {
        if (this.editDialog != null)
            this.editDialog.bindEditText(this.roomEditView.getEt_content());
    }

    final void showChoujiangGame() {
        if (this.choujiangWebView != null)
            this.choujiangWebView.show(this, this.roomNumber);
    }

    private void stopAgoraStream() {
        if (this.agoraHelper != null) {
            // The flag lets the streamer's stop callback tell a requested stop from an error.
            this.stoppingStream = true;
            this.agoraHelper.getStreamer().stopStream();
        }
    }

    private boolean isMarryMode() {
        // Only the active state also needs marryLoveView; the later states count as marry mode
        // even without the view.
        return ((this.marryLoveView != null) && (this.marryActive)) || this.marryInProgress || this.marryResultShown || this.marryEnded;
    }

    final void hideChoujiangGame() {
        if (this.choujiangWebView != null)
            this.choujiangWebView.hide(this, this.roomNumber);
    }
}
