package com.bratetix.commonapp.module.room.viewer.normal;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.normal.SendGiftEvent;
import com.bratetix.commonapp.module.room.common.panel.RoomSecondDialog;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayEndTipShowData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeTipDialog;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyData;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyDialog;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarrySelfLoveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDangerData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDieData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLevelData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkSkillData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTeamData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTimeAddData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TimeAddApplyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseStatus;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseTipDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftInitOkEvent;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen viewer room. Room events arrive through EventBus and are handled on the main thread
 * unless a handler says otherwise. The class also receives streamer info and error callbacks,
 * Agora speaker-volume callbacks and touch events.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2 , KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {


    private final static String rtmpTag = "RTMP_TAG";


    private SurfaceView surfaceView;
    private BeautyHelper beautyHelper;

    private boolean firstShow = true;

    private ArrayList<SpeakUser> speakUserList;
    boolean beautyEnabled = false;

    private PKStartInfo pkStartInfo;
    private PKValueInfo pkValueInfo;
    private HBQInfo hbqInfo;
    private TextView pkTipText;
    boolean isThreePk = false;
    private PKValueView pkValueView;
    private TextView bottomTextView;
    private FaHongBaoRL faHongBaoRL;
    private AlwaysMarqueeTextView.AnimListener marqueeTextHolder;

    private RelativeLayout bottomRelativeLayout;

    RoomMsgRL roomMsgView;
    NormalFlyMsgView flyMsgView;
    AlwaysMarqueeTextView bottomScrollView;
    RoomGiftRL giftView;
    LuxGiftView luxGiftView;
    private PeriscopeLayout periscopeLayout;
    KSYTextureView textureView;

    private View contentView;
    private String currentUrl;

    private LinearLayout rightPanel;
    private ShowingGiftRL showingGiftView;
    private EditParentView editParentView;

    boolean autoPlay = true;

    boolean canReceiveApply = false;
    boolean teamPkStarted = false;
    boolean chatPanelOpen = false;
    boolean teamPkLinked = false;
    boolean marryActive = false;
    boolean marrySecondActive = false;
    boolean marryThirdActive = false;
    boolean marryFourthActive = false;

    RoomSecondDialog SecondDialog;


    private TeamPKLevellInfo teamPkLevelInfo;
    private TeamPKSkillInfo teamPkSkillInfo;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private MarryLoverInfo marryLoverInfo;
    private TeamPKUserDieInfo teamPkUserDieInfo;
    private TeamPKUserDangerInfo teamPkUserDangerInfo;

    private SimpleTipDialog commonDialog;

    private TeamPKEndInfo teamPkEndInfo;

    private PKZhuanPanWebRL pkZhuanPanView;

    LianMaiPkView lianMaiPkView;
    MarryLoveView marryLoveView;
    private TimeAddApplyDialog likeyyHelper;
    private PkApplyDialog pkApplyDialog;
    private EditInputDialog editDialog;
    private View bottomMask;
    RoomEditView roomEditView;
    AudioAUserView audioUserView;
    private LianMaiApplyDialog extraHelper;
    FloatAdvFL floatAdvView;
    private GuiZuIconView guiZuIconView;
    private TextView shouHuNumText;
    private TextView pointView;
    GuiZuListView guiZuListView;
    UserCache userCache;
    MixUserListView mixUserListView;
    private PayModeTipDialog payModeDialog;
    private PayBeginTipShowData payBeginData;
    Bitmap coverBitmap;
    /**
     * True after a speak-start has been sent and before the matching speak-stop. It keeps each
     * state change to a single notification.
     */
    private boolean isSelfSpeaking = false;
    TeamPkStartInfo teamPkStartInfo;
    private WanRefuseTipDialog wanRefuseDialog;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData data) {
        // A PK end shows the result with the current stream URL, while a PK start passes null.
        showPkResult(currentUrl, isThreePk);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData data) {
        // Transient views are hidden before the room URLs are cleared.
        hideTransientViews();
        clearRoomUrls();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        showPkResult(null, isThreePk);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        // Only the tick flagged as end time hides the transient views. Earlier ticks are ignored.
        if (data.isEndTime) {
            hideTransientViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData data) {
        // The three-way flag is set before the bar values, so the view knows how many bars to
        // fill.
        pkValueView.setIs3pk(isThreePk);
        if (isThreePk) {
            // the current room's values go first
            if (roomNumber.equals(pkStartInfo.from)) {
                pkValueView.setBarValues(pkValueInfo.from, pkValueInfo.to, pkValueInfo.three);
                pkValueView.setBarUsers(pkValueInfo.usersfrom, pkValueInfo.usersto, pkValueInfo.usersthree);
            } else if (roomNumber.equals(pkStartInfo.to)) {
                pkValueView.setBarValues(pkValueInfo.to, pkValueInfo.from, pkValueInfo.three);
                pkValueView.setBarUsers(pkValueInfo.usersto, pkValueInfo.usersfrom, pkValueInfo.usersthree);
            } else if (roomNumber.equals(pkStartInfo.three)) {
                pkValueView.setBarValues(pkValueInfo.three, pkValueInfo.from, pkValueInfo.to);
                pkValueView.setBarUsers(pkValueInfo.usersthree, pkValueInfo.usersfrom, pkValueInfo.usersto);
            }
        } else {
            // In a two-way PK the third bar is set to "0" and has no users.
            pkValueView.setBarValues(pkValueInfo.from, pkValueInfo.to, "0");
            pkValueView.setBarUsers(pkValueInfo.usersfrom, pkValueInfo.usersto, null);
        }
    }

    /**
     * This runs on a background thread, not the main thread. Status 0 shares the red pack through
     * roomHelper. Status 1 handles it as received. Any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRedPackShared(RedPackShareResult result) {
        switch (result.status) {
            case 0:
                roomHelper.shareRedPack(hbqInfo.sid);
                break;
            case 1:
                onHbqReceived(hbqInfo);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGiftInitOkEvent(RoomGiftInitOkEvent event) {
        // The showing-gift area gets the larger of the message top and the gift panel height. For
        // example, 300 and 240 give 300.
        showingGiftView.setGiftHeight(roomMsgView.getMsgTop() > giftView.getViewHeight() ? roomMsgView.getMsgTop() : giftView.getViewHeight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData data) {
        // A missing or empty view count is shown as "0" and is not passed to formatViewNum.
        if (StringUtil.isEmptyOrNull(data.viewnum)) {
            bottomTextView.setText("0");
        } else {
            bottomTextView.setText(formatViewNum(data.viewnum));
        }
        if (shouHuNumText != null) {
            shouHuNumText.setText(data.shouhunum);
        }
        if (mixUserListView != null) {
            mixUserListView.setShouHuNum(data.shouhunum);
            mixUserListView.setUserNum(data.viewnum);
            mixUserListView.setGuiZuNum(data.guizunum);
        }
        if (guiZuIconView != null) {
            guiZuIconView.setCount(data.guizunum);
        }
        if (guiZuListView != null) {
            guiZuListView.setCounts(data.viewnum, data.guizunum);
        }
        // An empty room point leaves the text that was shown before.
        if (!StringUtil.isEmptyOrNull(data.roompoint)) {
            pointView.setText(data.roompoint);
        }
        if (!ListUtil.isEmptyOrNull(data.roomadvs)) {
            floatAdvView.showAdvs(data.roomadvs);
            // The ads are cleared after they are shown. This matters because onShouHuListResult
            // reposts the same shared UI data object, and without the clear the ads would be shown
            // again on every repost.
            data.roomadvs = null;
        }
        updateFavVisibility();
        refreshAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfLover(MarrySelfLoveData data) {
        if (marryLoveView != null) {
            // The mic number is mapped to a seat index before the self-love effect is shown.
            marryLoveView.showSelfLove(marryLoveView.findMicIndex(marryLoverInfo.mic_no));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGift(SendGiftEvent event) {
        if (bottomScrollView != null) {
            // The marquee listener is created once and reused for every gift text.
            if (marqueeTextHolder == null) {
                marqueeTextHolder = new ViewerMarqueeListener(this);
            }
            bottomScrollView.setAnimListener(marqueeTextHolder);
            bottomScrollView.showText(event.txt, 1);
            bottomScrollView.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData data) {
        refreshViews();
        // When the local user goes on mic, the pulled stream is stopped before RTC starts for this
        // room. Playback and RTC are not run together.
        if (data.isSelf) {
            if (SecondDialog != null) {
                SecondDialog.setActive(false);
            }
            stopPlayer();
            startRtc(roomNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData data) {
        if (data.roomnumber.equals(roomNumber)) {
            // The guard count is written into the shared room UI data and posted again. Posting
            // re-enters onRoomUIChange, which refreshes every counter. Lists for other rooms are
            // ignored.
            getRoomUIInfoChangeData().shouhunum = data.listNum();
            getRoomUIInfoChangeData().post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHeart(DianZanData data) {
        periscopeLayout.addHeart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLianMaiApply(LianMaiApplyData data) {
        // The apply dialog and its listener are created on first use and reused afterwards.
        if (extraHelper == null) {
            extraHelper = new LianMaiApplyDialog(this);
            extraHelper.setListener(new ViewerLianMaiApplyListener(this));
        }
        extraHelper.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeEnd(PayEndTipShowData data) {
        // The end-of-payment dialog is created once, and its text is set only at creation.
        if (commonDialog == null) {
            commonDialog = new SimpleTipDialog(this);
            commonDialog.setTipText(getResources().getString(com.bratetix.commonapp.R.string.payroom_end_tip));
        }
        commonDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPayModeTipBegin(PayBeginTipShowData data) {
        // The dialog and its listener are built on the first event only. The listener keeps that
        // first event's data, while the tip text below is rebuilt every time.
        if (payModeDialog == null) {
            payModeDialog = new PayModeTipDialog(this);
            payModeDialog.setListener(new ViewerPayTipListener(this, data));
        }
        // Mode "2" uses its own tip text and also shows the paid-room cover.
        if ("2".equals(data.mode)) {
            payModeDialog.setTipText(String.format(getResources().getString(com.bratetix.commonapp.R.string.payroom_begin_tip_2), payBeginData.price, TxtCache.getCache(getApplication()).balance_name));
            showShoufeiCover();
        } else {
            payModeDialog.setTipText(String.format(getResources().getString(com.bratetix.commonapp.R.string.payroom_begin_tip), payBeginData.price, TxtCache.getCache(getApplication()).balance_name));
        }
        payModeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPkApply(PKFromZhuBoData data) {
        // The dialog is reused, but the apply info is refreshed on every request.
        if (pkApplyDialog == null) {
            pkApplyDialog = new PkApplyDialog(this);
            pkApplyDialog.setListener(new ViewerPkApplyListener(this));
        }
        pkApplyDialog.setApplyInfo(data.info);
        pkApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWanRefuseTip(WanRefuseStatus status) {
        // The dialog is reused, and its info is replaced before each show.
        if (wanRefuseDialog == null) {
            wanRefuseDialog = new WanRefuseTipDialog(this);
        }
        wanRefuseDialog.setInfo(status.info);
        wanRefuseDialog.show();
    }

    /**
     * The isSelfSpeaking flag is shared by all three seat modes below. Start and stop are only
     * sent on a change of state, so repeated callbacks with the same volume state send nothing.
     * When more than one mode is active, each one reads and updates the same flag in turn.
     */
    @Override
    public void onSpeakuserChange(ArrayList<SpeakUser> list) {
        speakUserList = list;
        // uid "0" is the local user; report when it starts or stops speaking
        if (chatPanelOpen || teamPkStarted || teamPkLinked) {
            if (lianMaiPkView != null && lianMaiPkView.isSelfOnMic()) {
                if (!ListUtil.isEmptyOrNull(speakUserList)) {
                    for (SpeakUser su : speakUserList) {
                        if ("0".equals(su.uid)) {
                            // Any volume above zero counts as speaking. A volume of exactly zero
                            // counts as stopped.
                            if (su.volume > 0) {
                                if (!isSelfSpeaking) {
                                    roomService.notifySpeakStart(userCache.usernumber,lianMaiPkView.getSelfIndex());
                                }
                                isSelfSpeaking = true;
                            } else {
                                if (isSelfSpeaking) {
                                    roomService.notifySpeakStop(userCache.usernumber,lianMaiPkView.getSelfIndex());
                                }
                                isSelfSpeaking = false;
                            }
                        }
                    }
                }
            }
        }

        // Marriage seats report with the seat index taken from marryLoveView, not lianMaiPkView.
        if (marryActive || marrySecondActive || marryThirdActive || marryFourthActive) {
            if (marryLoveView != null && marryLoveView.isSelfOnMic()) {
                if (!ListUtil.isEmptyOrNull(speakUserList)) {
                    for (SpeakUser su : speakUserList) {
                        if ("0".equals(su.uid)) {
                            if (su.volume > 0) {
                                if (!isSelfSpeaking) {
                                    roomService.notifySpeakStart(userCache.usernumber,marryLoveView.getSelfIndex());
                                }
                                isSelfSpeaking = true;
                            } else {
                                if (isSelfSpeaking) {
                                    roomService.notifySpeakStop(userCache.usernumber,marryLoveView.getSelfIndex());
                                }
                                isSelfSpeaking = false;
                            }
                        }
                    }
                }
            }
        }
        // Audio seats are only checked while the audio user view is shown and the local user holds
        // a seat in it.
        if (isAudioUserShown() && audioUserView.isSelfOnMic()) {
            if (!ListUtil.isEmptyOrNull(speakUserList)) {
                for (SpeakUser su : speakUserList) {
                    if ("0".equals(su.uid)) {
                        if (su.volume > 0) {
                            if (!isSelfSpeaking) {
                                roomService.notifySpeakStart(userCache.usernumber,audioUserView.getSelfIndex());
                            }
                            isSelfSpeaking = true;
                        } else {
                            if (isSelfSpeaking) {
                                roomService.notifySpeakStop(userCache.usernumber,audioUserView.getSelfIndex());
                            }
                            isSelfSpeaking = false;
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The player is moved back to foreground rendering when the activity becomes visible.
        if (textureView != null) {
            textureView.runInForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Beauty is paused only when it was enabled.
        if (beautyHelper != null && beautyEnabled) {
            beautyHelper.onPause();
        }
        pauseAgoraAndService();
        if (luxGiftView != null) {
            luxGiftView.pauseAnim();
        }
        if (textureView != null) {
            // The player keeps running in the background while the activity is stopped.
            textureView.runInBackground(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData data) {
        showMessageDialog(data.tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKEnd(TeamPkEndData data) {
        if (lianMaiPkView != null) {
            // The PK views are only refreshed when the end countdown has time left.
            if (teamPkEndInfo.time > 0) {
                refreshPkViews();
            }
            lianMaiPkView.setEndInfo(teamPkEndInfo);
            lianMaiPkView.startEndCountDown(teamPkEndInfo.time);
            // The wheel loads only for pk_type 1 when winner is not -1. It uses the id from the
            // team PK start info.
            if (teamPkEndInfo.pk_type == 1 && teamPkEndInfo.winner != -1 && pkZhuanPanView != null) {
                pkZhuanPanView.loadZhuanPan(this, teamPkStartInfo.id);
            }
            if (canReceiveApply) {
                if (teamPkEndInfo.pk_type == 1) {
                    lianMaiPkView.clearResult();
                    // Winner 0 marks the left room and winner 1 the right room; the result shows
                    // only when that room is this one. Winner -1 shows the result here
                    // unconditionally.
                    if (teamPkEndInfo.winner != -1) {
                        if (teamPkEndInfo.winner == 0) {
                            if (roomNumber.equals(teamPkEndInfo.left_roomnumber)) {
                                lianMaiPkView.showWinResult();
                            }
                        } else if (teamPkEndInfo.winner == 1) {
                            if (roomNumber.equals(teamPkEndInfo.right_roomnumber)) {
                                lianMaiPkView.showWinResult();
                            }
                        }
                    } else {
                        lianMaiPkView.showWinResult();
                    }
                } else {
                    showLikeyyDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData data) {
        // Both PK flags are cleared first, so later speaker callbacks stop reporting through
        // lianMaiPkView.
        teamPkStarted = false;
        teamPkLinked = false;
        resetLianMaiState();
        // Only a viewer who cannot receive applies sends lian-mai over. The running singleton
        // service and the bound service are each notified if present.
        if (!canReceiveApply) {
            if (RoomService.isInstanceAlive()) {
                RoomService.getInstance().notifyLianMaiOver(userCache.usernumber);
            }
            if (roomService != null) {
                roomService.notifyLianMaiOver(userCache.usernumber);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKSkillChange(TeamPkSkillData data) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setSkillInfo(teamPkSkillInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTeamChange(TeamPkTeamData data) {
        if (lianMaiPkView != null) {
            // Both team infos are applied in this order: own team first, then team counts.
            lianMaiPkView.setTeamInfo(teamPkTeamMineInfo);
            lianMaiPkView.setTeamInfo(teamPkTeamNumInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeApply(TimeAddApplyData data) {
        // The time-add dialog is created once and reused.
        if (likeyyHelper == null) {
            likeyyHelper = new TimeAddApplyDialog(this);
            likeyyHelper.setListener(new ViewerTimeAddListener(this));
        }
        likeyyHelper.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeChange(TeamPkTimeAddData data) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setPkTime(teamPkTimeChangeInfo.newtime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKUserDie(TeamPkDieData data) {
        if (lianMaiPkView != null) {
            // The seat index is looked up from the position sent by the server.
            lianMaiPkView.showUserDie(lianMaiPkView.findPosIndex(teamPkUserDieInfo.pos));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkDangerChange(TeamPkDangerData data) {
        if (lianMaiPkView != null) {
            // Status 0 marks the seat as in danger and status 3 clears it. Other statuses leave
            // the view unchanged.
            if (teamPkUserDangerInfo.status == 0) {
                lianMaiPkView.showUserDanger(lianMaiPkView.findPosIndex(teamPkUserDangerInfo.pos));
            } else if (teamPkUserDangerInfo.status == 3) {
                lianMaiPkView.hideDanger();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLevelChange(TeamPkLevelData data) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setLevelInfo(teamPkLevelInfo);
        }
    }
}
