package com.bratetix.commonapp.module.room.anchor.normal;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.beauty.BeautyHelper;
import com.bratetix.beauty.controler.BeautyOptionDialog;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.finish.ExitPushTip;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.GameListDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkBoard;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanEditView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.dialog.web.RoomWebDialog;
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
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import org.greenrobot.eventbus.EventBus;

import lib.textview.AlwaysMarqueeTextView;

/**
 * Anchor-side full-screen push room. It receives streamer info, error and Agora callbacks, and it
 * turns marry and team PK events into EventBus posts and state flags.
 */
public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private AdminUserRL adminUserList;
    private LinearLayout adminLayout;
    private BlackUserRL blackUserList;
    private RedPackFramLayout redPackLayout;
    private ServiceRedPackFramLayout redPackLayout2;
    private FaHongBaoRL faHongBaoView;
    private BeautyOptionDialog beautyOptionDialog;
    FloatAdvFL floatAdvLayout;
    private LinearLayout topLayout;
    BeautyHelper beautyHelper;
    private LinearLayout leftLayout;
    private TextView nameText;
    private TextView countdownText;
    private TextView statusText;
    private RelativeLayout bottomRelativeLayout;
    private AvatarView avatarView;
    private TextView titleText;
    private RoomUserListRL userListView;
    private GuiZuIconView guiZuIconView;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    private View contentView;
    private View pkAnchorView;
    private ImageView closeImageView;
    private PKValueView pkValueView;
    LianMaiPkView lianMaiPkView;
    private MarryLoveView marryLoveView;
    UserCache userCache;
    private View bottomBarView;
    private PkBoard pkHelper;
    private ImageView pkTipView;
    private TeamPkOverData teamPkOverData;
    private ImageView bottomArrowImage;
    boolean isInRoom;
    private FrameLayout contentFrame;
    private LinearLayout bottomLayout;
    private LinearLayout bottomRightLayout;
    private MarryReadyData marryReadyData;
    private ImageView centerImageView;
    private TextView centerTextView;
    private TextView pkTimeView;
    private RoomLQAdvListView lqAdvListView;
    private TextView hintText;
    private PathImageTouchView pathTouchView;
    private TextView bonusTextView;
    private WanListView wanListView;
    private LinearLayout rightLayout;
    WanEditView wanEditView;
    private MarryStartData marryStartData;
    private LinearLayout bottomContainer;
    private AlwaysMarqueeTextView marqueeText;
    private boolean isLinkPk;
    RoomGiftRL giftView;
    private ImageView coverImage;
    private EditParentView editParentView;
    private ImageView micImageView;
    ImageView logoImage;
    RoomEditView roomEditView;
    private PkMuteView pkMuteView;
    RoomBottomIconView bottomIconView;
    private PkMuteView pkMuteAltView;
    RoomWebRL roomWebView;
    MixUserListView mixUserListView;
    private ConfirmDialog dialogHelper;
    private RelativeLayout rootLayout;
    private LianMaiIconView lianMaiIconView;
    private GameListDialog gameDialog;
    private View contentView2;
    private FirstMarqueeFlyView firstMarqueeFlyView;
    private MarryOverData marryOverData;
    private PeriscopeLayout periscopeLayout;
    private MicWaitUserRL micWaitUserView;
    RoomMsgRL roomMsgView;
    private PKZhuanPanWebRL pkZhuanPanView;
    private RoomWebDialog webDialogCC;
    NormalFlyMsgView normalFlyMsgView;
    private DayTaskFloatView dayTaskView;
    AlwaysMarqueeTextView marqueeTextView;
    private ChouJiangGameWebRL lotteryWebView;
    private ShowingGiftRL showingGiftView;
    private ImageView topLeftIcon;
    private TeamPKReadyData teamPkReadyData;
    private ExitPushTip exitPushTip;
    LuxGiftView luxGiftView;
    private ImageView bottomRightIcon;
    ShouHuLuxView shouHuLuxView;
    private ImageView bottomLeftIcon;
    TeamPkStartInfo teamPkStartInfo;
    RelativeLayout rightRelativeLayout;
    private RoomProductListView productListView;
    private UserCardView userCardDialog;
    private ImageView avatarImage;
    private int pushStartCount = 0;
    private int pushRestartCount = 0;
    boolean isFlashOn = false;
    boolean isScaleEnabled = true;
    private boolean pkStateChecked = false;
    private boolean hasTeamPk = false;
    private boolean isPkActive2 = false;
    private boolean hasTeamEnd = false;
    private boolean isMarryActive1 = false;
    private boolean isMarryActive2 = false;
    private boolean isMarryActive3 = false;
    private boolean isMarryOver = false;

    /**
     * Ends a link session. If the anchor was marked in room, that mark is traded for isLinkPk so a
     * later onLinkStop still passes its guard. Both the running RoomService singleton and the
     * roomService field are told to stop, so whichever one holds the link is stopped.
     */
    private void stopLinkPk() {
        if (isInRoom) {
            isInRoom = false;
            isLinkPk = true;
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().stopLink();
        }
        if (roomService != null) {
            roomService.stopLink();
        }
    }

    private void checkPkState() {
        // the value is read but not used
        boolean pkStateChecked = this.pkStateChecked;
    }

    /**
     * Does nothing until beautyHelper exists. The dialog is built once and keeps its first config
     * and listener. The dismiss listener is set again on every show.
     */
    final void showBeautyDialog() {
        if (beautyHelper == null) {
            return;
        }
        if (beautyOptionDialog == null) {
            beautyOptionDialog = new BeautyOptionDialog(this);
            beautyOptionDialog.setBeautyConfig(beautyHelper.getBeautyConfig());
            beautyOptionDialog.setBeautyHelper(beautyHelper);
            beautyOptionDialog.setListener(new BeautyParamListener(this));
        }
        beautyOptionDialog.setOnDismissListener(new BeautyDialogDismissListener(this));
        beautyOptionDialog.show();
    }

    /**
     * INVISIBLE keeps the bar's layout space, so the views around it do not move.
     */
    final void hideBottomBar() {
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.INVISIBLE);
        }
    }

    private void showBottomBar() {
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.VISIBLE);
        }
    }

    private void startPkCountdown() {
        // Schedules one CountdownTicker 60000 ms (one minute) ahead, only while in a room or a
        // team PK. Nothing here repeats it.
        if (isInRoom || hasTeamPk) {
            runDelayed(new CountdownTicker(this), 60000L);
        }
    }

    private void showConfirmDialog() {
        // Created once with type 182 and one listener. Later calls just show it again.
        if (dialogHelper == null) {
            dialogHelper = new ConfirmDialog(this);
            dialogHelper.setType(182);
            dialogHelper.setListener(new TipConfirmListener(this));
        }
        dialogHelper.show();
    }

    private void clearPkCovers() {
        if (micImageView != null) {
            micImageView.setImageBitmap(null);
            micImageView.setVisibility(View.INVISIBLE);
        }
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
            coverImage.setVisibility(View.INVISIBLE);
        }
    }

    private void showExitTip() {
        // Confirming calls the listener's own onConfirm before finishing this activity.
        if (exitPushTip == null) {
            exitPushTip = new ExitPushTip(this);
            exitPushTip.setListener(new ExitPushTip.Listener() {
                @Override
                public void onConfirm() {
                    // This super call is ExitPushTip.Listener's onConfirm, not the activity's.
                    super.onConfirm();
                    FullScreenPushActivity.this.finish();
                }
            });
        }
        exitPushTip.show();
    }

    /**
     * Clears every team PK flag and drops teamPkStartInfo, so a later ready or start event begins
     * fresh. The message list's bottom offset is recomputed only when the PK view exists.
     * bottomIconView must be non-null here, because it is called without a check.
     */
    final void resetTeamPk() {
        if (lianMaiPkView != null) {
            lianMaiPkView.reset();
            updateMsgBottomY();
        }
        resetStreamState();
        clearAllCovers();
        teamPkStartInfo = null;
        isPkActive2 = false;
        hasTeamPk = false;
        hasTeamEnd = false;
        bottomIconView.setActivityMode(false);
        isScaleEnabled = true;
    }

    final void showFaHongBao() {
        // faHongBaoView is bound in findViews. Calling this earlier would throw.
        faHongBaoView.show(this, userCache);
    }

    /**
     * The room number is set again on every show, in case it has changed since the dialog was
     * built.
     */
    final void showWebDialog() {
        if (webDialogCC == null) {
            webDialogCC = new RoomWebDialog(this);
        }
        webDialogCC.setRoomNumber(roomNumber);
        webDialogCC.show();
    }

    private void clearMarryCovers() {
        if (micImageView != null) {
            micImageView.setImageBitmap(null);
            micImageView.setVisibility(View.INVISIBLE);
        }
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
            coverImage.setVisibility(View.INVISIBLE);
        }
    }

    final void showGameDialog() {
        if (gameDialog == null) {
            gameDialog = new GameListDialog(this);
            gameDialog.setListener(new GameSelectListener(this));
        }
        // The room number is refreshed before each show, the same as the web dialog.
        gameDialog.setRoomNumber(roomNumber);
        gameDialog.show();
    }

    /**
     * Same reset pattern as resetTeamPk, but for the marry flow. It clears only the two PK cover
     * images and leaves logoImage alone. bottomIconView is again called without a null check.
     */
    private void resetMarry() {
        if (marryLoveView != null) {
            marryLoveView.reset();
            updateMsgBottomY();
        }
        resetStreamState();
        clearMarryCovers();
        isMarryActive1 = false;
        isMarryActive2 = false;
        isMarryActive3 = false;
        isMarryOver = false;
        bottomIconView.setActivityMode(false);
        isScaleEnabled = true;
    }

    private void showPkBoard() {
        if (pkHelper == null) {
            pkHelper = new PkBoard(this);
            pkHelper.setListener(new PkBoardListener(this));
        }
        pkHelper.show();
    }

    /**
     * Also clears logoImage, which the marry and PK clear methods skip. Each view is null-checked
     * because these may run before findViews.
     */
    private void clearAllCovers() {
        if (micImageView != null) {
            micImageView.setImageBitmap(null);
            micImageView.setVisibility(View.INVISIBLE);
        }
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
            coverImage.setVisibility(View.INVISIBLE);
        }
        if (logoImage != null) {
            logoImage.setVisibility(View.INVISIBLE);
            logoImage.setImageBitmap(null);
        }
    }

    final void showGuiZuList() {
        if (guiZuListView != null) {
            guiZuListView.showList(roomNumber);
        }
    }

    @Override
    public void onMarryOver() {
        super.onMarryOver();
        if (marryOverData == null) {
            marryOverData = new MarryOverData();
        }
        // The data object is created once and posted again on every event. Subscribers receive the
        // same instance each time.
        EventBus.getDefault().c(marryOverData);
    }

    @Override
    public void onMarryReady() {
        super.onMarryReady();
        // A new ready event reopens the flow, so the over flag is cleared before stage one is set.
        isMarryOver = false;
        isMarryActive1 = true;
        if (marryReadyData == null) {
            marryReadyData = new MarryReadyData();
        }
        EventBus.getDefault().c(marryReadyData);
    }

    @Override
    public void onMarryStart() {
        super.onMarryStart();
        // Moves from stage one to stage two. Only one of the two stage flags is true after this.
        isMarryActive1 = false;
        isMarryActive2 = true;
        if (marryStartData == null) {
            marryStartData = new MarryStartData();
        }
        EventBus.getDefault().c(marryStartData);
    }

    @Override
    public void onLinkStop() {
        super.onLinkStop();
        // Either flag is enough. stopLinkPk may already have cleared isInRoom and set isLinkPk, so
        // a repeated stop notice still refreshes the UI. The UI work is posted with runOnUiThread
        // because this callback may arrive off the main thread.
        if (isInRoom || isLinkPk) {
            stopLinkPk();
            runOnUiThread(new LinkStopRunnable(this));
        }
    }

    @Override
    protected void onPushStart() {
        super.onPushStart();
        // the first start is skipped, only repeated starts restore the views
        pushStartCount++;
        if (pushStartCount > 1) {
            restoreRoomViews();
        }
        pushRestartCount++;
        if (pushRestartCount > 1) {
            restoreLinkState();
        }
    }

    @Override
    protected void onPushStop() {
        super.onPushStop();
    }

    @Override
    public void onRoomUserRefresh() {
        super.onRoomUserRefresh();
        if (shouHuListView != null) {
            shouHuListView.refresh();
        }
        if (mixUserListView != null) {
            mixUserListView.refresh();
        }
    }

    @Override
    public void onTeamPkOver() {
        super.onTeamPkOver();
        if (teamPkOverData == null) {
            teamPkOverData = new TeamPkOverData();
        }
        EventBus.getDefault().c(teamPkOverData);
    }

    @Override
    public void onTeamPkReady() {
        super.onTeamPkReady();
        // Marks the team PK as under way but not yet started, so hasTeamPk stays false until a
        // start event.
        isPkActive2 = true;
        hasTeamPk = false;
        if (teamPkReadyData == null) {
            teamPkReadyData = new TeamPKReadyData();
        }
        EventBus.getDefault().c(teamPkReadyData);
    }

    @Override
    public void onDayTaskChanged() {
        super.onDayTaskChanged();
        if (dayTaskView != null) {
            dayTaskView.refresh();
        }
    }

    @Override
    protected void onRoomInfoUpdated() {
        super.onRoomInfoUpdated();
        // floatAdvLayout and roomInfo are used without a null check, so this must not run before
        // findViews has bound the view.
        floatAdvLayout.setRoomShowId(roomInfo.showid);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        contentFrame = (FrameLayout) findViewById(R.id.glViewFL);
        centerImageView = (ImageView) findViewById(R.id.iv_close);
        hintText = (TextView) findViewById(R.id.tv_roomnumber);
        bonusTextView = (TextView) findViewById(R.id.tv_viewnum);
        pkTimeView = (TextView) findViewById(R.id.tv_haomapre);
        giftView = (RoomGiftRL) findViewById(R.id.roomgiftRL);
        bottomIconView = (RoomBottomIconView) findViewById(R.id.bottomIconView);
        roomEditView = (RoomEditView) findViewById(R.id.roomEditView);
        editParentView = (EditParentView) findViewById(R.id.editParentView);
        roomWebView = (RoomWebRL) findViewById(R.id.roomWebRL);
        rootLayout = (RelativeLayout) findViewById(R.id.roomviewRL);
        contentView2 = findViewById(R.id.touchView);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.heartPL);
        roomMsgView = (RoomMsgRL) findViewById(R.id.roomMsgRL);

        rightLayout = (LinearLayout) findViewById(R.id.roomnumberLL);
        bottomContainer = (LinearLayout) findViewById(R.id.renqiLL);

        normalFlyMsgView = (NormalFlyMsgView) findViewById(R.id.roomFlyMsgFL);
        marqueeTextView = (AlwaysMarqueeTextView) findViewById(R.id.tv_send_gift_msg);
        showingGiftView = (ShowingGiftRL) findViewById(R.id.showingGiftRL);
        luxGiftView = (LuxGiftView) findViewById(R.id.luxGiftView);
        shouHuLuxView = (ShouHuLuxView) findViewById(R.id.shouhuLuxView);
        rightRelativeLayout = (RelativeLayout) findViewById(R.id.parentRL);

        userCardDialog = (UserCardView) findViewById(R.id.userCardRL);
        adminUserList = (AdminUserRL) findViewById(R.id.adminUserRL);
        blackUserList = (BlackUserRL) findViewById(R.id.blackUserRL);

        redPackLayout = (RedPackFramLayout) findViewById(R.id.redpackFL);
        redPackLayout2 = (ServiceRedPackFramLayout) findViewById(R.id.serviceredpackFL);
        faHongBaoView = (FaHongBaoRL) findViewById(R.id.faHongBaoRL);
        floatAdvLayout = (FloatAdvFL) findViewById(R.id.floatAdvFL);

        topLayout = (LinearLayout) findViewById(R.id.pointLL);
        leftLayout = (LinearLayout) findViewById(R.id.shouhuLL);
        nameText = (TextView) findViewById(R.id.tv_shouhunum);
        countdownText = (TextView) findViewById(R.id.tv_point);
        statusText = (TextView) findViewById(R.id.tv_pointname);
        bottomRelativeLayout = (RelativeLayout) findViewById(R.id.anchorRL);
        titleText = (TextView) findViewById(R.id.tv_anchorname);
        avatarView = (AvatarView) findViewById(R.id.avatarAnchor);
        userListView = (RoomUserListRL) findViewById(R.id.roomUserListRL);
        guiZuIconView = (GuiZuIconView) findViewById(R.id.guizuIconView);
        guiZuListView = (GuiZuListView) findViewById(R.id.guizuListView);
        shouHuIconView = (ShouHuIconView) findViewById(R.id.shouhuIconView);
        shouHuListView = (ShouHuListView) findViewById(R.id.shouhuListView);

        closeImageView = (ImageView) findViewById(R.id.iv_screenbg);

        pkValueView = (PKValueView) findViewById(R.id.pkValueView);
        lianMaiPkView = (LianMaiPkView) findViewById(R.id.lianmaiPkView);
        marryLoveView = (MarryLoveView) findViewById(R.id.marryLoveView);

        bottomBarView = findViewById(R.id.tv_duankai);

        bottomLayout = (LinearLayout) findViewById(R.id.roompwdLL);
        bottomRightLayout = (LinearLayout) findViewById(R.id.roompwdinLL);
        centerTextView = (TextView) findViewById(R.id.tv_roompwd);

        lqAdvListView = (RoomLQAdvListView) findViewById(R.id.roomLQAdvListView);
        pathTouchView = (PathImageTouchView) findViewById(R.id.pathImageTouchView);

        pkTipView = (ImageView) findViewById(R.id.iv_pk_cf_help);
        bottomArrowImage = (ImageView) findViewById(R.id.iv_pk_yuyanjia);

        wanListView = (WanListView) findViewById(R.id.wanListView);
        wanEditView = (WanEditView) findViewById(R.id.wanEditView);

        marqueeText = (AlwaysMarqueeTextView) findViewById(R.id.roomMarqueeMsgView);

        coverImage = (ImageView) findViewById(R.id.iv_push_above_top);
        micImageView = (ImageView) findViewById(R.id.iv_push_above_bottom);
        logoImage = (ImageView) findViewById(R.id.iv_pu_above_bottom_extra);

        pkMuteView = (PkMuteView) findViewById(R.id.pkMuteView);
        pkMuteAltView = (PkMuteView) findViewById(R.id.pkMuteView2);
        mixUserListView = (MixUserListView) findViewById(R.id.mixuserListView);
        productListView = (RoomProductListView) findViewById(R.id.roomProductListView);
        lianMaiIconView = (LianMaiIconView) findViewById(R.id.lianmaiIconView);

        firstMarqueeFlyView = (FirstMarqueeFlyView) findViewById(R.id.firstPaoDao);
        pkAnchorView = findViewById(R.id.v_pkv_topy);
        contentView = findViewById(R.id.v_redpack_topy);
        micWaitUserView = (MicWaitUserRL) findViewById(R.id.micWaitUserRL);

        pkZhuanPanView = (PKZhuanPanWebRL) findViewById(R.id.pkzhuanpanView);
        dayTaskView = (DayTaskFloatView) findViewById(R.id.dayTaskView);
        lotteryWebView = (ChouJiangGameWebRL) findViewById(R.id.choujiangView);
        topLeftIcon = (ImageView) findViewById(R.id.iv_choujiang);
        bottomRightIcon = (ImageView) findViewById(R.id.iv_fansgroup);
        bottomLeftIcon = (ImageView) findViewById(R.id.iv_ys_mall);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar_rb);
        adminLayout = (LinearLayout) findViewById(R.id.ll_haoma);
    }

    @Override
    protected void afterFindViews(Bundle savedInstanceState) {
        super.afterFindViews(savedInstanceState);

        showReadyView();

        TxtCache txtCache = TxtCache.getCache(getApplication());
        // The labels for the user number and the points come from cached text, not from string
        // resources.
        pkTimeView.setText(txtCache.usernumber_name);
        statusText.setText(txtCache.point_name);

        hintText.setText(roomNumber);
        titleText.setText(roomInfo.nickname);
        // The avatar timestamp is passed along with the user id so the avatar URL changes when the
        // avatar is updated.
        avatarView.setAvatarUrl(ApiHostConfig.getAvatarUrl(roomInfo.userid, roomInfo.update_avatar_time));
        avatarView.setVipInfo(roomInfo.vip_vailddate, roomInfo.viplevel);
        avatarView.setGuiZuLevel(roomInfo.guizhu);
        avatarView.setLotId(roomInfo.avatar_frame);
    }
}
