package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.room.dialog.RoomDialog;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LianMaiDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.HashMap;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {


    RoomGiftRL giftView;
    RoomBottomIconView bottomIconView;
    RoomWebRL roomWebView;


    RoomMsgRL roomMsgView;
    NormalFlyMsgView normalFlyMsgView;


    boolean isFlashOn = false;
    boolean is3pk = false;
    private boolean isLinkPk;
    boolean isInRoom;
    private String leftRoomNumber;
    private String pkLeftUserId;
    private boolean is3PkEnd = true;
    private int lianmaiState;
    private int videoRightX;
    private int streamFlag;

    protected GLSurfaceView glSurfaceView;
    private ChouJiangGameWebRL lotteryWebView;

    private RoomUserListRL userListView;

    private BlackUserRL blackUserList;
    private PathImageTouchView pathTouchView;

    AnchorStartPanel anchorStartPanel;
    AgoraHelper agoraHelper;
    BeautyHelper beautyHelper;
    UserCache userCache;
    PKStartInfo pkStartInfo;

    private HashMap<Integer, String> micStatusMap;
    private TextView tipTextView;
    private AvatarView avatarView;
    private LinearLayout infoLayout;
    private AlwaysMarqueeTextView marqueeTextView;

    long lastBalanceTime = -1;
    private RelativeLayout rootLayout;
    private View contentView2;
    private int contentHeight;
    long downTime = 0;
    private PeriscopeLayout periscopeLayout;
    private long lastTapTime = 0;
    private float downY = 0;

    PkToDialog pkDialog;

    private RoomDialog roomDialog;

    private LianMaiDialog lianMaiDialog;

    int pkMode = 0;

    long animDuration = 150;
    private boolean isPkFlagSix = false;

    boolean isPkFlagSeven = false;
    private PKZhuanPanWebRL pkZhuanPanView;

    boolean bottomOpened = false;
    private float horizontalSwipeMin = 150;
    private float rightTouchX = 150;
    private boolean hasShangMai = false;

    private ArrayList<Touch> touchList;
    private ServiceRedPackFramLayout redPackLayout2;
    // 喜气洋洋 开始
    private MarryLoveView marryLoveView;
    // 喜气洋洋 结束

    private int screenWidth;
    private int bottomBarHeight;
    private int pkTopCopy;
    private int pkBottomBase;

    private int pkStatus;

    // =============共用 开始==================
    LianMaiPkView lianMaiPkView;
    TeamPkStartInfo teamPkStartInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(TeamPkMicStatusData teamPkMicStatusData) {
        if (isPkActive2 || hasTeamPk || hasTeamEnd) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setMicStatuses(micStatusMap);
            }
        }
        if (isMarryActive1 || isMarryActive2 || isMarryActive3 || isMarryOver) {
            if (marryLoveView != null) {
                marryLoveView.setMicStatuses(micStatusMap);
            }
        }
    }
    // =============共用 结束==================

    final void openPkDialog(String anotherRoomnumber, String userid) {
        showPkDialog(anotherRoomnumber, userid, false);
    }


    private boolean isPkActive2 = false;
    private boolean hasTeamPk = false;
    private boolean hasTeamEnd = false;
    // 喜气洋洋
    private boolean isMarryActive1 = false;
    private boolean isMarryActive2 = false;
    private boolean isMarryActive3 = false;
    private boolean isMarryOver = false;

    private void slideContentIn(float newX) {
        if (roomWebView.isGuildLive()) {//公会直播
            if (isPkFlagSix) {
                setPanelTranslationX(newX + contentView2.getWidth());
                roomWebView.setGameTranslationX(newX + contentView2.getWidth());
            }
        } else if (roomWebView.isVoteMode()) {// 投票
            if (isPkFlagSix) {
                setPanelTranslationX(newX + contentView2.getWidth());
            } else if (isPkFlagSeven) {
                roomWebView.setGameTranslationX(newX + contentView2.getWidth());
            }
        } else if (roomWebView.isRoomPageMode()) {// 房间页
            if (isPkFlagSix) {
                setPanelTranslationX(newX + contentView2.getWidth());
            }
        }
    }

    public static void launch(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, FullScreenPushActivity.class);
        } else {
            intent.setClass(context, FullScreenPushActivity.class);
        }
        context.startActivity(intent);
    }

    private void slideContentOut(float newX) {
        if (roomWebView.isGuildLive()) {//公会直播
            if (!isPkFlagSix) {
                setPanelTranslationX(newX);
                roomWebView.setGameTranslationX(newX);
            }
        } else if (roomWebView.isVoteMode()) {// 投票
            if (!isPkFlagSeven) {
                roomWebView.setGameTranslationX(newX);
            } else {
                if (!isPkFlagSix) {
                    setPanelTranslationX(newX);
                }
            }
        } else if (roomWebView.isRoomPageMode()) {// 房间页
            if (!isPkFlagSix) {
                setPanelTranslationX(newX);
            }
        }
    }

    /**
     * 0是单人无PK，1是uid,2是团队pk 3三人pk"
     *
     * @param streamid
     * @param flag
     */
    private void switchStreamMode(String streamid, int flag) {
        // Only skips when the stream is already running with the same layout flag; the first call
        // always proceeds because isFlashOn starts false and is set true only at the end of this
        // method.
        if (isFlashOn && streamFlag == flag) {
            return;
        }
        // Stored before any layout work so layoutPkViews and later calls see the new mode; a
        // repeated call with the same flag after setup returns early above.
        streamFlag = flag;//第几个人
        //必须先合流设置
        boolean b = isLianMaiViewShown();
        // Must run after isLianMaiViewShown is read and before the room and rect setup below,
        // because the merged-stream layout is configured before the channel is joined.
        layoutPkViews(flag);
        boolean c = isTeamPkType();//是否是三人PK

        // The offset centres the video vertically around the last touch: with contentHeight 800
        // and bottomBarHeight 100 it is (800 + 800 + 100) / 2 - downY = 850 - downY. The sum is
        // integer, so an odd total drops half a pixel before the float subtraction.
        float off = (contentHeight + contentHeight + bottomBarHeight) / 2 - downY;
        if (b) { //连麦
            if (c) {//三人PK
                // teamPkStartInfo must be non-null whenever the link view is shown and
                // isTeamPkType is true; this path dereferences it without a check.
                agoraHelper.setTeamPkRoom(teamPkStartInfo.anotherRoomnumber(roomNumber));
                glSurfaceView.setTranslationY(off);
            }
        } else {
            if (pkStartInfo != null) {
                // Flag 3 is the three-anchor PK, which needs both the centre and right room
                // numbers relative to this room; every other PK passes "0" as the absent third
                // room.
                if (flag == 3) {
                    agoraHelper.setPkRooms(pkStartInfo.getCenterNumber(roomNumber), pkStartInfo.getRightNumber(roomNumber));
                } else {
                    agoraHelper.setPkRooms(pkStartInfo.to, "0");
                }
            }
            if (is3pk) {
                glSurfaceView.setTranslationY(off);
            } else {
                glSurfaceView.setTranslationY(off);
            }

        }
        //·设置背景图片
        if (b) {//连麦
            if (c) {//三人PK
                if (teamPkStartInfo.isLeft(roomNumber)) {
                    // Rects are fractions of the output frame as (x, y, width, height): each side
                    // takes half the width and the middle half of the height, starting at 25% from
                    // the top. Left and right swap depending on which side this room holds in the
                    // team PK.
                    agoraHelper.setLocalRect(0, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setSecondRect(0.5f, 0.25f, 0.5f, 0.5f, 0);
                } else {
                    agoraHelper.setLocalRect(0.5f, 0.25f, 0.5f, 0.5f, 0);
                    agoraHelper.setSecondRect(0, 0.25f, 0.5f, 0.5f, 0);
                }
            } else {//大小主播连麦
                // In a plain link the local picture fills the frame and the second stream is
                // shrunk to 1% so it is effectively hidden.
                agoraHelper.setLocalRect(0, 0, 1.0f, 1.0f, 0);
                agoraHelper.setSecondRect(0, 0, 0.01f, 0.01f, 0);
            }
        } else {
            if (flag == 3) {
                int w = DisplayUtil.getScreenHeight(this);//横屏后宽高颠倒
                int h = DisplayUtil.getDisplayMetrics(this).widthPixels;
                int lw = w * 9 / 16;


                // Three slots start at x = 0, 1/3 and 2/3 but each is 0.5 wide, so neighbouring
                // rects overlap by one sixth of the frame.
                agoraHelper.setLocalRect(0, 0.25f, 0.5f, 0.5f, 0);
                agoraHelper.setSecondRect(0.33333334f, 0.25f, 0.5f, 0.5f, 0);
                agoraHelper.setThirdRect(0.6666667f, 0.25f, 0.5f, 0.5f, 0);

            } else {
                agoraHelper.setLocalRect(0, 0.25f, 0.5f, 0.5f, 0);
                agoraHelper.setSecondRect(0.5f, 0.25f, 0.5f, 0.5f, 0);
            }
        }


        //=====设置完背景和自己的位置后，开始把自己加入频道===============
        agoraHelper.setScaleMode(1);//设置棋子拉伸模式

        // Background settings must be applied before joinChannel; setting them after joining has
        // no effect on the composed stream.
        agoraHelper.setBackgroundEnabled(true);///////////////设置背景图片一定要放在加入频道之前
        // Any stream id containing "pk", or any active link, gets the PK background; only a
        // single-anchor stream uses the plain one.
        if (streamid.contains("pk") || b) {//如果是pk和连麦
            agoraHelper.setBackgroundImage("assets://rtcbg/pkbg.png");//设置背景图片
        } else {//如果是单人
            agoraHelper.setBackgroundImage("assets://rtcbg/rtcbg.png");//设置背景图片
        }//设置完背景图片在加入频道
        // Joining happens only after scale mode, background and all rects are set, so the first
        // composed frame already has the right layout.
        agoraHelper.joinChannel(this, streamid, userCache.getAgoraUid());

        if (beautyHelper != null) {
            beautyHelper.updateFaceunitParams();
        }
        //==========加入完频道开始设置人数===============
        if (streamid.contains("pk")) {//pk
            // During a link the stream users are not reset, so the linked guest stays in the mix.
            if (!b) {//不是连麦中
                downTime = downTime + 1;
                resetStreamUsers();
                setupPkStream();
            }

        } else {//如果是单人
            if (!b) {//不是连麦中
                lastTapTime = lastTapTime + 1;
                resetStreamUsers();
                setupSingleStream();
            }
        }

        // Playback volume is passed as a 0..1 ratio of the current music volume to its maximum,
        // e.g. 7 of 15 gives about 0.47.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        agoraHelper.setPlaybackVolume(curVolume / maxVolume);
        isFlashOn = true;
        // The live timer starts once per session: lastBalanceTime stays -1 only until the first
        // successful stream setup.
        if (!hasShangMai) {
            if (lastBalanceTime == -1) {
                lastBalanceTime = DateUtil.getCurrentMS();
                bottomIconView.startLiveTimer();
            }
        }
        registerSettingsObserver();
    }

    final void handleHorizontalSwipe2(float y, float distanceY, ArrayList<Touch> touchArrayList) {
        boolean show = false;
        // A vertical offset at or past horizontalSwipeMin (150) always hides; otherwise any
        // leftward step in the touch trail, or a y to distanceY ratio of at most 4, shows the
        // panel.
        if (y >= horizontalSwipeMin) {
            show = false;
        } else {
            // Starts at 1 so each point is compared with the one before; an empty or single-point
            // list leaves show unchanged.
            for (int i = 1; i < touchArrayList.size(); i++) {
                if (touchArrayList.get(i).x < touchArrayList.get(i - 1).x) {
                    show = true;
                }
            }
            if (!show) {
                // A zero distanceY gives an infinite or NaN ratio; NaN fails the > 4 test, so it
                // counts as show.
                if (!((double) y / distanceY > 4)) {
                    show = true;
                }
            }
        }

        if (show) {// 展示
            if (roomWebView.isGuildLive()) {//公会直播
                if (!isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                    roomWebView.animateGameTranslationX(0, animDuration);
                }
            } else if (roomWebView.isVoteMode()) {// 投票
                if (!isPkFlagSeven) {
                    roomWebView.animateGameTranslationX(0, animDuration);
                } else {
                    if (!isPkFlagSix) {
                        animatePanelTranslationX(0, animDuration);
                    }
                }
            } else if (roomWebView.isRoomPageMode()) {// 房间页
                if (!isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                }
            }
        } else {// 隐藏
            if (roomWebView.isGuildLive()) {//公会直播
                if (!isPkFlagSix) {
                    animatePanelTranslationX(contentView2.getWidth(), animDuration);
                    roomWebView.animateGameTranslationX(contentView2.getWidth(), animDuration);
                    // The flag marks the panel as slid out, so a repeated hide does nothing and
                    // slideContentIn knows to offset by the content width.
                    isPkFlagSix = true;
                }
            } else if (roomWebView.isVoteMode()) {// 投票
                // In vote mode the first hide moves only the game layer out; a second hide then
                // moves the panel.
                if (!isPkFlagSeven) {
                    roomWebView.animateGameTranslationX(contentView2.getWidth(), animDuration);
                    isPkFlagSeven = true;
                    showAllViews();
                } else {
                    if (!isPkFlagSix) {
                        animatePanelTranslationX(contentView2.getWidth(), animDuration);
                        isPkFlagSix = true;
                    }
                }
            } else if (roomWebView.isRoomPageMode()) {// 房间页
                if (!isPkFlagSix) {
                    animatePanelTranslationX(contentView2.getWidth(), animDuration);
                    isPkFlagSix = true;
                }
            }
        }
    }

    final void handleVerticalSwipe2(float y, float distanceY, ArrayList<Touch> touchArrayList) {
        // While the start-live panel is present, vertical swipes are ignored.
        if (anchorStartPanel != null) {//开播页面也不允许
            return;
        }
        boolean show = false;
        //y 重绳越下，值越大
        if (y == 0f && distanceY == 0f && touchArrayList == null) {
            show = false;
        } else if (y <= -rightTouchX) {
            show = false;
        } else {
            show = false;
            // Any downward step in the trail means show; if none is found, a steep upward ratio
            // below -3 hides and everything else shows.
            for (int i = 1; i < touchArrayList.size(); i++) {
                if (touchArrayList.get(i).y > touchArrayList.get(i - 1).y) {
                    show = true;
                }
            }
            if (!show) {
                if ((double) y / distanceY < -3) {
                    show = false;
                } else {
                    show = true;
                }
            }
        }
        if (show) {// 展示
            if (roomWebView.isGuildLive()) {//公会直播
                // Showing only acts when a bottom panel is open; it slides the panel down by its
                // own height and restores the icon bar and messages.
                if (bottomOpened) {
                    if (bottomIconView.isGameIconActive()) {
                        if (roomWebView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(0, animDuration);
                            roomMsgView.animateRootTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animateGameTranslationY(roomWebView.getGameHeight(), animDuration);
                    } else if (bottomIconView.isGiftIconActive()) {
                        if (giftView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(0, animDuration);
                            roomMsgView.animateRootTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        giftView.animateTo(giftView.getViewHeight(), animDuration);
                    }
                }
            } else if (roomWebView.isVoteMode()) {// 投票
                if (bottomOpened) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(0, animDuration);
                        roomMsgView.animateRootTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateTo(giftView.getViewHeight(), animDuration);
                }
            } else if (roomWebView.isRoomPageMode()) {// 房间页
                if (bottomOpened) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(0, animDuration);
                        roomMsgView.animateRootTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    giftView.animateTo(giftView.getViewHeight(), animDuration);
                }

            }
        } else {// 隐藏
            //如果游戏宝石礼物记录等页面没弹出来 第一次上滑手势下载礼物列表
            if (StringUtil.isEmptyOrNull(giftView.getToId())) {
                giftView.setToUser(roomInfo.userid, roomInfo.nickname);
            }
            if (roomWebView.isGuildLive()) {//公会直播
                if (bottomOpened) {
                    if (bottomIconView.isGameIconActive()) {
                        if (roomWebView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateGameTranslationY(0, animDuration);
                        // Cleared only after the panel is animated in, so the show branch and
                        // moveLayoutsByOffset can later slide it back down.
                        bottomOpened = false;
                    } else if (bottomIconView.isGiftIconActive()) {
                        if (giftView.isPushUpMode()) {
                            bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                            roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        giftView.animateTo(0, animDuration);
                        bottomOpened = false;
                    }
                }
            } else if (roomWebView.isVoteMode()) {// 投票
                if (bottomOpened) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTo(0, animDuration);
                    bottomOpened = false;
                }
            } else if (roomWebView.isRoomPageMode()) {// 房间页
                if (bottomOpened) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                        roomMsgView.animateRootTranslationY(-giftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    giftView.animateTo(0, animDuration);
                    bottomOpened = false;
                }

            }
        }
    }

    final void openRoomChat(final String toUserId, final String toNickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", toUserId);
        intent.putExtra("NICKNAME", toNickname);
        ActivityRouter.of("ROOMCHATACTIVITY").start(this, intent);
    }


    private void showPkDialogWithFlag(boolean is3pk) {
        showPkDialog(null, null, is3pk);
    }

    /**
     * Follows a drag while a panel is open: oy is added to the panel's full height so oy = 0 keeps
     * it fully hidden below and a negative oy pulls it up.
     */
    private void moveLayoutsByOffset(float oy) {
        if (anchorStartPanel != null) {//开播页面也不允许
            return;
        }
        if (roomWebView.isGuildLive()) {//公会直播
            if (bottomOpened) {
                if (bottomIconView.isGameIconActive()) {
                    if (roomWebView.isPushUpMode()) {
                        bottomIconView.setRootTranslationY(oy);
                        roomMsgView.setRootTranslationY(oy);
                    }
                    // Icons and messages only move with the finger in push-up mode; otherwise they
                    // stay hidden in place.
                    roomWebView.setGameTranslationY(oy + roomWebView.getGameHeight());
                } else if (bottomIconView.isGiftIconActive()) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.setRootTranslationY(oy);
                        roomMsgView.setRootTranslationY(oy);
                    }
                    giftView.setPanelTranslationY(oy + giftView.getViewHeight());
                }
            }
        } else if (roomWebView.isVoteMode()) {// 投票
            if (bottomOpened) {
                if (giftView.isPushUpMode()) {
                    bottomIconView.setRootTranslationY(oy);
                    roomMsgView.setRootTranslationY(oy);
                }

                giftView.setPanelTranslationY(oy + giftView.getViewHeight());
            }
        } else if (roomWebView.isRoomPageMode()) {// 房间页
            if (bottomOpened) {
                if (giftView.isPushUpMode()) {
                    bottomIconView.setRootTranslationY(oy);
                    roomMsgView.setRootTranslationY(oy);
                }
                giftView.setPanelTranslationY(oy + giftView.getViewHeight());
            }
        }
    }

    @Override
    public void updateTopUsers(ArrayList<RoomTopUser> list) {
        super.updateTopUsers(list);
        if (userListView != null) {
            userListView.setTopUsers(list);
        }
    }


    private void runHbfTask(HBFInfo info) {
        // The HBF task runs on the shared executor, off the main thread.
        getExecutor().submit(new HbfTask(this, info));
    }

    private void showGiftAnimation(Gift gift, String title, String presentTitle, ArrayList<GiftReceUser> receUsers) {
        if (pathTouchView == null) {
            return;
        }
        // Touch state is reset and other views hidden before the luxury path animation so stray
        // gestures do not slide panels during it.
        resetTouchState();
        hideAllViews();
        pathTouchView.show(gift, title, presentTitle, receUsers);
    }

    private void updateBottomUrl(String url, float height) {
        // A positive height means the new bottom web panel; zero or less falls back to loading the
        // URL in the lottery view.
        if (height > 0) {
            url = UrlParams.build(url, userCache.token, roomNumber);
            // Same URL as the current one only refreshes the icon; a new one clears game_url so
            // the room view rebuilds with the bottom URL.
            if (url.equals(roomInfo.bottom_url)) {
                updateWebIconShow();
            } else {
                roomInfo.game_url = "";
                roomInfo.bottom_url = url;
                roomInfo.bottom_url_height = String.valueOf(height);
                roomWebView.setRoomInfo(roomInfo);
            }
        } else {//老版本更新房间游戏页面
            if (lotteryWebView != null) {
                lotteryWebView.loadGame(this, roomNumber, url);
            }
        }
    }

    private void showPkDialog(String number, String userid, boolean is3pk) {
        // The dialog is created once, so its level or normal constructor follows pkMode at first
        // open only; the type is reset on every show.
        if (pkDialog == null) {

            if (pkMode == 2) {//Level 等级PK弹窗
                pkDialog = new PkToDialog(this, 0, 0);//等级PK
            } else {
                pkDialog = new PkToDialog(this);//正常PK
            }
        }
        // The three-anchor flag takes precedence over the level PK mode.
        if (is3pk) {
            pkDialog.setType(3);
        } else {

            if (pkMode == 2) {// Level PK
                pkDialog.setType(2);
            } else {
                pkDialog.setType(0);
            }
        }
        pkDialog.setCallback(new PkResultListener(this, is3pk));
        pkDialog.setFixedNumber(userid);
        pkDialog.show();
    }

    private void showLianMaiDialog(String userid, boolean isRTC, boolean muteRTC, int pkState) {
        if (isTeamPkType()) {
            // In a team PK each side only handles its own set of pkState values; states belonging
            // to the other side close no dialog and return silently.
            if (teamPkStartInfo.isLeft(roomNumber)) {
                switch (pkState) {
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        return;
                }
            } else {
                switch (pkState) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        return;
                }
            }
        }
        // Created once and reused; its fields are refreshed on every call.
        if (lianMaiDialog == null) {
            lianMaiDialog = new LianMaiDialog(this);
            lianMaiDialog.setListener(new LianMaiDialogListener(this));
        }
        lianMaiDialog.setUserId(userid);
        lianMaiDialog.setRtc(isRTC);
        lianMaiDialog.setMuteRtc(muteRTC);
        lianMaiDialog.setPkState(String.valueOf(pkState));
        lianMaiDialog.show();
    }

    private void handleTapEvent(MotionEvent event) {
        if (isInRoom || isLinkPk) {
            float tapX = event.getX();
            // Adds the status bar height so the tap is compared in the same coordinate space as
            // pkTopCopy and pkBottomBase.
            float tapY = event.getY() + DisplayUtil.getStatusBarHeight(this);
            if (is3pk && tapY > pkTopCopy && tapY < pkBottomBase) {//如果是三人PK
                // In the three-anchor layout the screen is split in thirds: the middle third opens
                // one user card, the right third another, and the left third does nothing.
                int oneThird = screenWidth / 3;
                if (tapX > oneThird && tapX < oneThird * 2) {
                    showUserCard(null, leftRoomNumber);
                } else if (tapX > oneThird * 2) {
                    showUserCard(null, pkLeftUserId);
                }
            } else if (tapX > lianmaiState && tapX < videoRightX && tapY > pkTopCopy && tapY < pkBottomBase) {
                showUserCard(null, leftRoomNumber);
            }
        }
    }

    private void showRoomDialog(String userid, boolean showPkList, boolean canJinyan) {
        if (roomDialog == null) {
            roomDialog = new RoomDialog(this);
            roomDialog.setListener(new RoomControlListener(this));
        }
        roomDialog.setUserId(userid);
        roomDialog.setShowPkList(showPkList);
        roomDialog.setCanJinyan(canJinyan);
        roomDialog.setRoomPermission(roomPermission);
        roomDialog.setAnchor(true);
        roomDialog.show();
    }

    /**
     * Used while dragging a closed panel open: at oy = 0 the icon bar and messages sit a full
     * panel height above their rest position in push-up mode.
     */
    private void moveLayoutsTo(float oy) {
        if (roomWebView.isGuildLive()) {//公会直播
            if (!bottomOpened) {
                if (bottomIconView.isGameIconActive()) {
                    if (roomWebView.isPushUpMode()) {
                        bottomIconView.setRootTranslationY(oy - roomWebView.getGameHeight());
                        roomMsgView.setRootTranslationY(oy - roomWebView.getGameHeight());
                    }
                    roomWebView.setGameTranslationY(oy);
                } else if (bottomIconView.isGiftIconActive()) {
                    if (giftView.isPushUpMode()) {
                        bottomIconView.setRootTranslationY(oy - giftView.getViewHeight());
                        roomMsgView.setRootTranslationY(oy - giftView.getViewHeight());
                    }
                    giftView.setPanelTranslationY(oy);
                }
            }
        } else if (roomWebView.isVoteMode()) {// 投票
            if (!bottomOpened) {
                if (giftView.isPushUpMode()) {
                    bottomIconView.setRootTranslationY(oy - giftView.getViewHeight());
                    roomMsgView.setRootTranslationY(oy - giftView.getViewHeight());
                }
                giftView.setPanelTranslationY(oy);
            }
        } else if (roomWebView.isRoomPageMode()) {// 房间页
            if (!bottomOpened) {
                if (giftView.isPushUpMode()) {
                    bottomIconView.setRootTranslationY(oy - giftView.getViewHeight());
                    roomMsgView.setRootTranslationY(oy - giftView.getViewHeight());
                }
                giftView.setPanelTranslationY(oy);
            }
        }
    }

    private void recordTouch(MotionEvent event) {
        // Created lazily on the first recorded touch; points keep their capture time for the swipe
        // direction checks.
        if (touchList == null) {
            touchList = new ArrayList<>();
        }
        touchList.add(new Touch(event.getX(), event.getY(), DateUtil.getCurrentMS()));
    }

}
