package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.LianMaiApplyData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryChooserStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarrySelfLoveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDangerData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDieData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLevelData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLiveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkSkillData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTeamData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTimeAddData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.ListUtil;

public class FullScreenPullActivity extends ViewerActivity implements ViewPager.f_2
        , KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener
        , AgoraListener, View.OnTouchListener
{
    private View contentView;
    private RelativeLayout contentLayout;
    RoomEditView roomEditView;

    UserCache userCache;

    @Override
    public void onPkStart(PKStartInfo info) {
        super.onPkStart(info);
        // The product flag is taken from every PK start, even one that does not involve this
        // anchor.
        if (info.getIsProductPk()) {
            isProductPk = true;
        } else {
            isProductPk = false;
        }
        if (anchorId.equals(info.from) || anchorId.equals(info.to) || anchorId.equals(info.three)) {
            pkStartTime = DateUtil.getCurrentMS();
            isPkStarted = true;
            // Clearing adShowing re-arms onPkEnd, so the end of this new PK is handled once.
            adShowing = false;
            this.pkStartInfo = info;
            // The channel joins only the first two sides, e.g. from "12" and to "34" give
            // "12pk34", so a third side never changes it.
            pkChannel = info.from + "pk" + info.to;
            LogUtil.debug("pk...channel..." + pkChannel);
            // Each event class is created once and posted again on every message. Subscribers read
            // the latest info from this activity's fields, not from the event object.
            if (pkStartData == null) {
                pkStartData = new PkStartData();
            }
            if (info.is3PK) {
                is3Pk = true;
            } else {
                is3Pk = false;
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(pkStartData);
        }
    }

    private PKStartInfo pkStartInfo;
    private PkStartData pkStartData;
    private PkEndData pkEndData;
    private String pkChannel;//pk时，主播间的频道
    private long pkEndTime;
    private PKEndInfo pkEndInfo;
    private String pkWinner;

    /**
     * Duplicate end messages are dropped while adShowing is true. Only the next matching onPkStart
     * clears it again.
     */
    @Override
    public void onPkEnd(PKEndInfo info) {
        super.onPkEnd(info);
        if (!adShowing) {
            pkEndTime = DateUtil.getCurrentMS();
            this.pkEndInfo = info;
            adShowing = true;
            isPkStarted = false;
            if (pkEndInfo.is3pkEnd()) {
                is3PkEnd = true;
            } else {
                is3PkEnd = false;
            }
            pkWinner = info.winner;
            if (pkEndData == null) {
                pkEndData = new PkEndData();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(pkEndData);
            // The daily task view is refreshed only when this room's anchor is the winner.
            if (dayTaskFloatView != null && anchorId.equals(pkWinner)) {
                dayTaskFloatView.refresh();
            }
        }
    }

    /**
     * Always posts the over event, even when no PK was marked as started. The state flags change
     * only if a PK was running, and then a later onPkEnd is ignored.
     */
    @Override
    public void onPkOver(PkOverInfo info) {

        super.onPkOver(info);
        if (isPkStarted) {
            isPkStarted = false;
            adShowing = true;
        }
        if (pkOverData == null) {
            pkOverData = new PkOverData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(pkOverData);
    }

    private TeamPkLevelData teamPkLevelData;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private TeamPKLevellInfo teamPkLevelInfo;

    @Override
    public void onTeamPkLevel(TeamPKLevellInfo info) {
        super.onTeamPkLevel(info);
        teamPkLevelInfo = info;
        if (teamPkLevelData == null) {
            teamPkLevelData = new TeamPkLevelData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkLevelData);
    }

    @Override
    public void onTeamPkTimeChange(TeamPkTimeChangeInfo info) {
        super.onTeamPkTimeChange(info);
        teamPkTimeChangeInfo = info;
        if (teamPkTimeAddData == null) {
            teamPkTimeAddData = new TeamPkTimeAddData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkTimeAddData);
    }

    private PkOverData pkOverData;
    /**
     * Cleared by end and over messages, set only by a start message that involves this anchor.
     */
    private boolean isPkStarted;//只要是收到pk结束就表示不是开始PK
    /**
     * While true, onPkEnd does nothing.
     */
    private boolean adShowing;

    @Override
    public void onPkValue(PKValueInfo info) {
        super.onPkValue(info);
        pkValueInfo = info;
        if (pkValueData == null) {
            pkValueData = new PkValueData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(pkValueData);
    }

    private PkValueData pkValueData;
    private PKValueInfo pkValueInfo;
    private TeamPkMicStatusData teamPkMicStatusData;
    private TeamPKStartData teamPkStartData;


    @Override
    public void onLianMaiRequest(LianMaiRequestInfo info) {
        super.onLianMaiRequest(info);
        lianMaiRequestInfo = info;
        if (lianMaiApplyData == null) {
            lianMaiApplyData = new LianMaiApplyData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(lianMaiApplyData);
    }

    private XiaMaiData xiaMaiData;
    private LianMaiApplyData lianMaiApplyData;
    private ShangMaiData shangMaiData;
    private ArrayList<Boolean> chooserStatuses;

    LianMaiRequestInfo lianMaiRequestInfo;
    private boolean hasShangMai = false;

    /**
     * Marks a guest as on the mic so that the next onXiaMai is acted on.
     */
    @Override
    public void onShangMai(ShangMaiInfo info) {
        super.onShangMai(info);
        hasShangMai = true;
        if (shangMaiData == null) {
            shangMaiData = new ShangMaiData();
        }
        // isSelf is true only when the guest's user number matches the cached current user.
        if (info.getUsernumber().equals(userCache.usernumber)) {//属于自己
            shangMaiData.isSelf = true;
        } else {
            shangMaiData.isSelf = false;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(shangMaiData);
    }

    /**
     * A leave-mic message with no join before it is ignored. Each join lets through at most one
     * leave event.
     */
    @Override
    public void onXiaMai(XiaMaiInfo info) {
        super.onXiaMai(info);
        if (!hasShangMai) {
            return;
        }
        hasShangMai = false;

        if (xiaMaiData == null) {
            xiaMaiData = new XiaMaiData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(xiaMaiData);
    }


    /**
     * Starts as true, so the state reads as ended until a PK end message says otherwise.
     */
    private boolean is3PkEnd = true;

    boolean isTeamPkStarted = false;
    boolean is3Pk = false;
    private TeamPkDieData teamPkDieData;
    private TeamPKUserDieInfo teamPkUserDieInfo;
    private TeamPKUserLiveInfo teamPkUserLiveInfo;
    private TeamPkDangerData teamPkDangerData;
    private TeamPKUserDangerInfo teamPkUserDangerInfo;

    /**
     * Starting a team PK also marks the chat panel as closed.
     */
    @Override
    public void onTeamPkStart(TeamPkStartInfo info) {
        super.onTeamPkStart(info);
        isTeamPkStarted = true;
        chatPanelOpen = false;
        this.teamPkStartInfo = info;
        if (teamPkStartData == null) {
            teamPkStartData = new TeamPKStartData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkStartData);
    }

    boolean chatPanelOpen = false;
    boolean isTeamPkEnded = false;


    @Override
    public void onTeamPkDanger(TeamPKUserDangerInfo info) {
        super.onTeamPkDanger(info);
        teamPkUserDangerInfo = info;
        if (teamPkDangerData == null) {
            teamPkDangerData = new TeamPkDangerData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkDangerData);
    }

    boolean isMarryChoosing = false;

    @Override
    public void onTeamPkDie(TeamPKUserDieInfo info) {
        super.onTeamPkDie(info);
        teamPkUserDieInfo = info;
        if (teamPkDieData == null) {
            teamPkDieData = new TeamPkDieData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkDieData);
    }

    @Override
    public void onTeamPkLive(TeamPKUserLiveInfo info) {
        super.onTeamPkLive(info);
        teamPkUserLiveInfo = info;
        if (teamPkLiveData == null) {
            teamPkLiveData = new TeamPkLiveData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkLiveData);
    }

    private TeamPkLiveData teamPkLiveData;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;

    @Override
    public void onTeamPkTeamNum(TeamPkTeamNumInfo info) {
        super.onTeamPkTeamNum(info);
        teamPkTeamNumInfo = info;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkTeamData);
    }

    /**
     * Team count and own-team messages post the same event object. Subscribers must read both
     * teamPkTeamNumInfo and teamPkTeamMineInfo.
     */
    @Override
    public void onTeamPkTeamMine(TeamPkTeamMineInfo info) {
        super.onTeamPkTeamMine(info);
        teamPkTeamMineInfo = info;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkTeamData);
    }

    private TeamPkTeamData teamPkTeamData;

    @Override
    public void onTeamPkEnd(TeamPKEndInfo info) {
        super.onTeamPkEnd(info);
        teamPkEndInfo = info;
        isTeamPkStarted = false;
        isTeamPkEnded = true;
        if (teamPkEndData == null) {
            teamPkEndData = new TeamPkEndData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkEndData);
    }

    private TeamPkEndData teamPkEndData;
    private TeamPkValueData teamPkValueData;
    private TimeAddApplyData timeAddApplyData;
    private TeamPkSkillData teamPkSkillData;

    /**
     * The info is carried on the reused event object itself, so a later apply replaces what an
     * unhandled earlier one held.
     */
    @Override
    public void onPkTimeAddApply(PKTimeAddApplyInfo info) {
        super.onPkTimeAddApply(info);
        if (timeAddApplyData == null) {
            timeAddApplyData = new TimeAddApplyData();
        }
        timeAddApplyData.info = info;
        org.greenrobot.eventbus.EventBus.getDefault().post(timeAddApplyData);
    }

    private PKFromZhuBoData pkFromZhuBoData;
    boolean canReceiveApply = false;

    /**
     * Applies are ignored until canReceiveApply is set.
     */
    @Override
    public void onPkApply(PKApplyInfo info) {
        super.onPkApply(info);
        if (!canReceiveApply) {//不能接收别人的PK
            return;
        }
        // While a panel is active, the apply is answered at once with its from and time and no
        // prompt is shown. The answer goes both through the running service singleton and through
        // this activity's roomService, if each exists.
        if (hasActivePanel()) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().answerPkApply(info.from, anchorId, info.time);
            }
            if (roomService != null) {
                roomService.answerPkApply(info.from, anchorId, info.time);
            }
        } else {
            if (pkFromZhuBoData == null) {
                pkFromZhuBoData = new PKFromZhuBoData();
            }
            pkFromZhuBoData.info = info;
            org.greenrobot.eventbus.EventBus.getDefault().post(pkFromZhuBoData);
        }
    }

    private TeamPKSkillInfo teamPkSkillInfo;
    private TeamPkTimeAddData teamPkTimeAddData;
    private TeamPKValueInfo teamPkValueInfo;
    private NotifyMicUserData notifyMicUserData;
    /**
     * Mic status codes keyed by seat position: "4"/"-4" mic on/off, "2"/"-2" camera on/off, plus
     * codes from the server status list.
     */
    private HashMap<Integer, String> micStatuses;
    private HashMap<Integer, MicStatusInfo.User> micStatusMap;
    private ArrayList<MicStatusInfo.User> micStatusList;
    private ArrayList<MicStatusInfo.User> waitMicUsers;

    /**
     * Server list index i is turned into a seat key. In lianmai-PK mode the PK view maps it, in
     * marry mode the marry view maps it, and in audio mode the index is used as is. In no mode the
     * lists are kept but the maps get no entries.
     */
    @Override
    public void onMicStatus(MicStatusInfo info) {
        super.onMicStatus(info);
        this.micStatusList = info.users;
        waitMicUsers = info.waitusers;
        if (notifyMicUserData == null) {
            notifyMicUserData = new NotifyMicUserData();
        }
        // The maps are never cleared, so seats missing from this message keep their earlier
        // values.
        if (micStatusMap == null) {
            micStatusMap = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(info.users)) {
            int size = info.users.size();
            for (int i = 0; i < size; i++) {

                if (isLianMaiPkActive()) {
                    micStatusMap.put(lianMaiPkView.getSeatPosition(i), info.users.get(i));
                } else if (isMarryMode()) {
                    micStatusMap.put(marryLoveView.getSeatPosition(i), info.users.get(i));
                } else if (isAudioUserShown()) {
                    micStatusMap.put(i, info.users.get(i));
                }
            }
        }
        if (micStatuses == null) {
            micStatuses = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(info.status)) {
            int size = info.status.size();
            for (int i = 0; i < size; i++) {
                if (isLianMaiPkActive()) {
                    micStatuses.put(lianMaiPkView.getSeatPosition(i), info.status.get(i));
                } else if (isMarryMode()) {
                    micStatuses.put(marryLoveView.getSeatPosition(i), info.status.get(i));
                } else if (isAudioUserShown()) {
                    micStatuses.put(i, info.status.get(i));
                }
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(notifyMicUserData);
    }

    /**
     * userid is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException. If
     * no mode applies, r stays 0 and seat 0 is updated.
     */
    @Override
    public void onUserMicFlag(String userid, boolean isOn) {
        super.onUserMicFlag(userid, isOn);
        if (micStatuses == null) {
            micStatuses = new HashMap<>();
        }
        if (teamPkMicStatusData == null) {
            teamPkMicStatusData = new TeamPkMicStatusData();
        }
        int r = 0;
        if (isOn) {
            if (isLianMaiPkActive()) {
                r = lianMaiPkView.getSeatPosition(Integer.valueOf(userid));
            } else if (isMarryMode()) {
                r = lianMaiPkView.getSeatPosition(Integer.valueOf(userid));
            } else if (isAudioUserShown()) {
                r = Integer.valueOf(userid);
            }
            // "4" marks the mic as on; onUserStatusFlag uses "2"/"-2" for the camera in the same
            // map.
            micStatuses.put(r, "4");
            org.greenrobot.eventbus.EventBus.getDefault().post(teamPkMicStatusData);
        } else {
            if (isLianMaiPkActive()) {
                r = lianMaiPkView.getSeatPosition(Integer.valueOf(userid));
            } else if (isMarryMode()) {
                r = lianMaiPkView.getSeatPosition(Integer.valueOf(userid));
            } else if (isAudioUserShown()) {
                r = Integer.valueOf(userid);
            }
            micStatuses.put(r, "-4");
            org.greenrobot.eventbus.EventBus.getDefault().post(teamPkMicStatusData);
        }
    }

    /**
     * Same seat mapping as onUserMicFlag, but records camera state as "2" or "-2".
     */
    @Override
    public void onUserStatusFlag(String ch_userid, String cam, boolean isOn) {
        super.onUserStatusFlag(ch_userid, cam, isOn);
        if (micStatuses == null) {
            micStatuses = new HashMap<>();
        }
        if (teamPkMicStatusData == null) {
            teamPkMicStatusData = new TeamPkMicStatusData();
        }
        int r = 0;
        if (isOn) {
            if (isLianMaiPkActive()) {
                r = lianMaiPkView.getSeatPosition(Integer.valueOf(ch_userid));
            } else if (isMarryMode()) {
                r = lianMaiPkView.getSeatPosition(Integer.valueOf(ch_userid));
            } else if (isAudioUserShown()) {
                r = Integer.valueOf(ch_userid);
            }
            micStatuses.put(r, "2");
            org.greenrobot.eventbus.EventBus.getDefault().post(teamPkMicStatusData);
        } else {
            if (isLianMaiPkActive()) {
                r = lianMaiPkView.getSeatPosition(Integer.valueOf(ch_userid));
            } else if (isMarryMode()) {
                r = lianMaiPkView.getSeatPosition(Integer.valueOf(ch_userid));
            } else if (isAudioUserShown()) {
                r = Integer.valueOf(ch_userid);
            }
            micStatuses.put(r, "-2");
            org.greenrobot.eventbus.EventBus.getDefault().post(teamPkMicStatusData);
        }
    }

    @Override
    public void onTeamPkValue(TeamPKValueInfo info) {
        super.onTeamPkValue(info);

        this.teamPkValueInfo = info;
        if (teamPkValueData == null) {
            teamPkValueData = new TeamPkValueData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkValueData);
    }

    @Override
    public void onTeamPkSkill(TeamPKSkillInfo info) {
        super.onTeamPkSkill(info);

        this.teamPkSkillInfo = info;
        if (teamPkSkillData == null) {
            teamPkSkillData = new TeamPkSkillData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(teamPkSkillData);
    }

    private TeamPKEndInfo teamPkEndInfo;
    TeamPkStartInfo teamPkStartInfo;

    private ShowingGiftRL showingGiftView;

    private long pkStartTime;//对战开始时间戳

    boolean isProductPk;

    LianMaiPkView lianMaiPkView;
    MarryLoveView marryLoveView;

    /**
     * Moves all room overlay views together along x over the given duration. Views checked for
     * null here may be absent in some layouts. The rest are expected to exist, or this throws
     * NullPointerException.
     */
    private void translateViews(float x, long duration) {

        topLayout.animate().translationX(x).setDuration(duration);
        shouHuIconView.animate().translationX(x).setDuration(duration);

        if (lianMaiIconView != null) {
            lianMaiIconView.animate().translationX(x).setDuration(duration);
        }
        guiZuIconView.animate().translationX(x).setDuration(duration);
        userListView.animate().translationX(x).setDuration(duration);
        // These two custom views animate through their own method rather than through
        // View.animate().
        bottomIconView.animateTranslationX(x, duration);
        roomMsgView.animateTranslationX(x, duration);
        if (backImage != null) {
            backImage.animate().translationX(x).setDuration(duration);
        }
        bottomLayout.animate().translationX(x).setDuration(duration);
        if (rightPanel != null) {
            rightPanel.animate().translationX(x).setDuration(duration);
        }
        floatAdvView.animate().translationX(x).setDuration(duration);
        bottomBar2.animate().translationX(x).setDuration(duration);
        if (this.chouJiangIconView != null) {
            this.chouJiangIconView.animate().translationX(x).setDuration(duration);
        }
        if (this.floatIconView != null) {
            this.floatIconView.animate().translationX(x).setDuration(duration);
        }
        if (this.fansGroupIconView != null) {
            this.fansGroupIconView.animate().translationX(x).setDuration(duration);
        }
        if (dayTaskFloatView != null) {
            dayTaskFloatView.animate().translationX(x).setDuration(duration);
        }
        if (bottomLayoutRight!=null){
            bottomLayoutRight.animate().translationX(x).setDuration(duration);
        }
        if (marqueeText != null) {
            marqueeText.animate().translationX(x).setDuration(duration);
        }
        if (bottomScrollView != null) {
            bottomScrollView.animate().translationX(x).setDuration(duration);
        }
        if (rightIcon != null) {
            rightIcon.animate().translationX(x).setDuration(duration);
        }
        if (bottomLayout2 != null) {
            bottomLayout2.animate().translationX(x).setDuration(duration);
        }
    }

    private RelativeLayout topLayout;
    private ShouHuIconView shouHuIconView;
    private LianMaiIconView lianMaiIconView;
    private GuiZuIconView guiZuIconView;
    private RoomUserListRL userListView;
    RoomBottomIconView bottomIconView;
    RoomMsgRL roomMsgView;
    private ImageView backImage;
    private LinearLayout bottomLayout;
    private LinearLayout rightPanel;
    FloatAdvFL floatAdvView;
    private ImageView chouJiangIconView;
    private ImageView floatIconView;
    private ImageView fansGroupIconView;
    private DayTaskFloatView dayTaskFloatView;
    private ImageView rightIcon;
    private LinearLayout bottomLayoutRight;
    private LinearLayout bottomLayout2;
    private LinearLayout bottomBar2;

    AlwaysMarqueeTextView bottomScrollView;
    private AlwaysMarqueeTextView marqueeText;

    boolean isMarryResultShown = false;

    /**
     * A result ends the choosing phase and marks the result as shown, until onMarryEnd clears it.
     */
    @Override
    public void onMarryLoveResult(MarryLoveResultInfo info) {
        super.onMarryLoveResult(info);

        isMarryChoosing = false;
        isMarryResultShown = true;
        this.marryLoveResultInfo = info;
        if (marryLoverResultData == null) {
            marryLoverResultData = new MarryLoverResultData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryLoverResultData);
    }

    @Override
    public void onMarryEnd(MarryEndInfo info) {
        super.onMarryEnd(info);
        isMarryResultShown = false;
        isMarryEnded = true;

        this.marryEndInfo = info;
        if (marryEndData == null) {
            marryEndData = new MarryEndData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryEndData);
    }

    /**
     * The info is stored even when covers are empty or null, but a change is posted only when
     * there is at least one cover.
     */
    @Override
    public void onVideoCover(VideoCoverInfo info) {
        super.onVideoCover(info);
        this.videoCoverInfo = info;
        if (ListUtil.isEmptyOrNull(videoCoverInfo.covers)) {
            return;
        }


        postVideoCoverChange();
    }

    /**
     * The list is kept by reference, so later changes to it by the caller show up here.
     */
    @Override
    public void onMarryChooserStatus(ArrayList<Boolean> chooserStatus) {
        super.onMarryChooserStatus(chooserStatus);
        this.chooserStatuses = chooserStatus;
        if (marryChooserStatusData == null) {
            marryChooserStatusData = new MarryChooserStatusData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryChooserStatusData);
    }

    @Override
    public void onMarryLover(MarryLoverInfo info) {
        super.onMarryLover(info);
        this.marryLoverInfo = info;
        if (marrySelfLoveData == null) {
            marrySelfLoveData = new MarrySelfLoveData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marrySelfLoveData);
    }

    private MarryLoverInfo marryLoverInfo;
    private MarryLoverValueInfo marryLoverValueInfo;
    private MarryLoverValueData marryLoverValueData;

    @Override
    public void onMarryLoverValue(MarryLoverValueInfo info) {
        super.onMarryLoverValue(info);
        this.marryLoverValueInfo = info;
        if (marryLoverValueData == null) {
            marryLoverValueData = new MarryLoverValueData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryLoverValueData);
    }

    private MarryMvpInfo marryMvpInfo;
    private MarryMvpData marryMvpData;

    @Override
    public void onMarryMvp(MarryMvpInfo info) {
        super.onMarryMvp(info);
        this.marryMvpInfo = info;
        if (marryMvpData == null) {
            marryMvpData = new MarryMvpData();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(marryMvpData);
    }

    private MarryLoveResultInfo marryLoveResultInfo;
    private MarryLoverResultData marryLoverResultData;
    private MarryEndInfo marryEndInfo;
    private MarryEndData marryEndData;
    private VideoCoverInfo videoCoverInfo;
    boolean isMarryEnded = false;
    private MarryChooserStatusData marryChooserStatusData;
    private MarrySelfLoveData marrySelfLoveData;
}
