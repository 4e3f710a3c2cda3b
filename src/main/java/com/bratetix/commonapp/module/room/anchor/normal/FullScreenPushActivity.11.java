package com.bratetix.commonapp.module.room.anchor.normal;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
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
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.widget.dialog.web.WebDialog2;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.diversity.agorastreamer.agora.SpeakUser;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;
import lib.util.ListUtil;
import lib.util.StringUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Anchor-side room screen that turns room socket events into view updates and EventBus posts; the
 * streamer and Agora listener callbacks it implements are left empty here.
 */
public class FullScreenPushActivity extends AnchorActivity
        implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener,
        AgoraListener,View.OnTouchListener {

    RoomMsgRL roomMsgView;

    RoomGiftRL giftView;

    LuxGiftView luxGiftView;

    protected GLSurfaceView glSurfaceView;

    private RoomUserListRL userListView;

    private FirstMarqueeFlyView firstMarqueeFlyView;

    private RedPackFramLayout redPackLayout;

    private View contentView;
    private ShouHuIconView shouHuIconView;

    private LinearLayout containerLayout;

    RoomWebRL roomWebView;

    NormalFlyMsgView normalFlyMsgView;

    private ShowingGiftRL showingGiftView;

    private DayTaskFloatView dayTaskView;

    MoreFunctionDialog moreFunctionDialog;

    @Override
    public void updateMicStatus(String micId, String micStatus, boolean statusB) {
        super.updateMicStatus(micId, micStatus,statusB);
        // Mic status is tracked only while a PK or marry view exists. The map is keyed by
        // on-screen mic position, not by mic id.
        if (lianMaiPkView != null || marryLoveView != null) {
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (teamPkMicStatusData == null) {
                teamPkMicStatusData = new TeamPkMicStatusData();
            }

            // statusB true stores "2" for the position and false stores "-2". Both branches post
            // the same shared TeamPkMicStatusData instance, so subscribers must read the map, not
            // the event.
            if (statusB) {
                int i = 0;
                if (lianMaiPkView != null) {
                    // micId must be a decimal integer string; Integer.valueOf throws
                    // NumberFormatException otherwise. The PK view is asked first, so with both
                    // views present the marry view is never consulted.
                    i = lianMaiPkView.getMicPosition(Integer.valueOf(micId));

                } else if (marryLoveView != null) {
                    i = marryLoveView.getMicPosition(Integer.valueOf(micId));
                }
                micStatusMap.put(i, "2");
                EventBus.getDefault().post(teamPkMicStatusData);

            } else {
                int mic = 0;
                if (lianMaiPkView != null){
                    mic = lianMaiPkView.getMicPosition(Integer.valueOf(micId));
                } else if (marryLoveView != null){
                    mic = marryLoveView.getMicPosition(Integer.valueOf(micId));
                }
                micStatusMap.put(mic, "-2");
                EventBus.getDefault().post(teamPkMicStatusData);
            }
        }
    }

    /**
     * Each PK and marry handler below follows one pattern: keep the latest info in a field, lazily
     * create a single reusable event object, and post that same instance on every update.
     */
    @Override
    public void onTeamPkValue(TeamPKValueInfo teamPKValueInfo) {
        super.onTeamPkValue(teamPKValueInfo);
        this.teamPkValueInfo = teamPKValueInfo;
        if (teamPkValueData == null) {
            teamPkValueData = new TeamPkValueData();
        }
        EventBus.getDefault().post(teamPkValueData);
    }


    @Override
    public void onTeamPkDanger(TeamPKUserDangerInfo teamPkUserDangerInfo) {
        super.onTeamPkDanger(teamPkUserDangerInfo);
        this.pkDangerInfo = teamPkUserDangerInfo;
        if (teamPkDangerData == null) {
            teamPkDangerData = new TeamPkDangerData();
        }
        EventBus.getDefault().post(teamPkDangerData);

    }

    @Override
    public void onTeamPkDie(TeamPKUserDieInfo teamPkUserDieInfo) {
        super.onTeamPkDie(teamPkUserDieInfo);
        this.pkDieInfo = teamPkUserDieInfo;
        if (teamPkDieData == null) {
            teamPkDieData = new TeamPkDieData();
        }
        EventBus.getDefault().post(teamPkDieData);
    }

    @Override
    public void onTeamPkLive2(TeamPKUserLiveInfo teamPKUserLiveInfo) {
        super.onTeamPkLive2(teamPKUserLiveInfo);
        this.pkLiveInfo = teamPKUserLiveInfo;
        if (teamPkLiveData == null) {
            teamPkLiveData = new TeamPkLiveData();
        }

        EventBus.getDefault().post(teamPkLiveData);
    }

    @Override
    public void onTeamPkLevel(TeamPKLevellInfo teamPKLevellInfo) {
        super.onTeamPkLevel(teamPKLevellInfo);
        this.teamPkLevelInfo = teamPKLevellInfo;
        if (teamPkLevelData == null) {
            teamPkLevelData = new TeamPkLevelData();
        }
        EventBus.getDefault().post(teamPkLevelData);
    }

    @Override
    public void onTeamPkSkill(TeamPKSkillInfo teamPKSkillInfo) {
        super.onTeamPkSkill(teamPKSkillInfo);
        this.teamPkSkillInfo = teamPKSkillInfo;
        if (teamPkSkillData == null) {
            teamPkSkillData = new TeamPkSkillData();
        }
        EventBus.getDefault().post(teamPkSkillData);
    }

    @Override
    public void onTeamPkTimeChange(TeamPkTimeChangeInfo teamPkTimeChangeInfo) {
        super.onTeamPkTimeChange(teamPkTimeChangeInfo);
        this.teamPkTimeChangeInfo = teamPkTimeChangeInfo;
        if (teamPkTimeAddData == null) {
            teamPkTimeAddData = new TeamPkTimeAddData();
        }
        EventBus.getDefault().post(teamPkTimeAddData);
    }

    @Override
    public void onPkTimeAddApply(PKTimeAddApplyInfo pkTimeAddApplyInfo) {
        super.onPkTimeAddApply(pkTimeAddApplyInfo);
        if(timeAddApplyData == null){
            timeAddApplyData = new TimeAddApplyData();
        }
        // Unlike the other PK events, this one carries its info on the event object, so a later
        // apply overwrites the info of the instance already posted.
        timeAddApplyData.info = pkTimeAddApplyInfo;
        EventBus.getDefault().post(timeAddApplyData);
    }

    @Override
    public void onTeamPkTeamNum(TeamPkTeamNumInfo teamPkTeamNumInfo) {
        super.onTeamPkTeamNum(teamPkTeamNumInfo);
        this.teamPkTeamNumInfo = teamPkTeamNumInfo;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        // Team-count and own-team updates share one event object, so a subscriber cannot tell
        // which of the two arrived.
        EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkTeamMine(TeamPkTeamMineInfo teamPkTeamMineInfo) {
        super.onTeamPkTeamMine(teamPkTeamMineInfo);
        this.teamPkTeamMineInfo = teamPkTeamMineInfo;
        if (teamPkTeamData == null) {
            teamPkTeamData = new TeamPkTeamData();
        }
        EventBus.getDefault().post(teamPkTeamData);
    }

    @Override
    public void onTeamPkEnd(TeamPKEndInfo teamPKEndInfo) {
        super.onTeamPkEnd(teamPKEndInfo);
        this.teamPkEndInfo = teamPKEndInfo;

        // Ending a team PK clears hasTeamPk and sets hasTeamEnd before the end event is posted.
        hasTeamPk = false;
        hasTeamEnd = true;

        if (teamPkEndData == null) {
            teamPkEndData = new TeamPkEndData();
        }
        EventBus.getDefault().post(teamPkEndData);

    }


    private HashMap<Integer, String> micStatusMap;
    private TeamPkMicStatusData teamPkMicStatusData;

    private HBQInfo hbqInfo;

    private WebDialog2 webDialog2;

    private TeamPkValueData teamPkValueData;

    String redPackSid;
    private TeamPKValueInfo teamPkValueInfo;
    private TeamPKUserDangerInfo pkDangerInfo;
    private TeamPkDangerData teamPkDangerData;
    private TeamPKUserDieInfo pkDieInfo;
    private TeamPkDieData teamPkDieData;
    private TeamPKUserLiveInfo pkLiveInfo;
    private TeamPkLiveData teamPkLiveData;
    private TeamPKLevellInfo teamPkLevelInfo;
    private TeamPkLevelData teamPkLevelData;
    private TeamPKSkillInfo teamPkSkillInfo;
    private TeamPkSkillData teamPkSkillData;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private TeamPkTimeAddData teamPkTimeAddData;
    private TimeAddApplyData timeAddApplyData;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private TeamPkTeamData teamPkTeamData;
    private TeamPKEndInfo teamPkEndInfo;
    private TeamPkEndData teamPkEndData;
    LianMaiPkView lianMaiPkView;

    @Override
    public void onAudioMixingStatus(MusicBgStatus musicBgStatus) {

    }

    @Override
    public void onSpeakuserChange(ArrayList<SpeakUser> arrayList) {

    }

    @Override
    public void onUserEnableVideo(String s, boolean b) {

    }

    @Override
    public void onLianMaiApply(UserLianMaiApplyInfo userLianMaiApplyInfo) {
        super.onLianMaiApply(userLianMaiApplyInfo);
        if (lianMaiApplyList == null) {
            lianMaiApplyList = new ArrayList<>();
        }
        boolean needAdd = true;
        // An apply from a userid already in the list is dropped, so each user appears once. The
        // first apply is kept, not the newest.
        for (UserLianMaiApplyInfo applyInfo : lianMaiApplyList) {
            if (applyInfo.userid.equals(userLianMaiApplyInfo.userid)) {
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            lianMaiApplyList.add(userLianMaiApplyInfo);
        }
    }


    UserCache userCache;
    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;

    private int marryState = 0;

    long lastBalanceTime = -1;
    private boolean hasTeamPk = false;
    private boolean hasTeamEnd = false;

    private MarryMvpData marryMvpData;

    private DianZanData dianZanData = new DianZanData();


    private int stateFlag;

    private MarryMvpInfo marryMvpInfo;

    @Override
    public void onMarryMvp(MarryMvpInfo marryMvpInfo) {
        super.onMarryMvp(marryMvpInfo);
        this.marryMvpInfo = marryMvpInfo;
        if (marryMvpData == null) {
            marryMvpData = new MarryMvpData();
        }
        EventBus.getDefault().post(marryMvpData);

    }

    private MarryLoveResultInfo marryLoveResultInfo;
    private MarryLoverResultData marryLoverResultData;

    private boolean isMarryActive2 = false;
    @Override
    public void onMarryLoveResult(MarryLoveResultInfo marryLoveResultInfo) {
        super.onMarryLoveResult(marryLoveResultInfo);
        // Love result moves the marry flow from stage 2 to stage 3; onMarryEnd then clears stage 3
        // and sets isMarryOver.
        isMarryActive2 = false;
        isMarryActive3 = true;
        this.marryLoveResultInfo = marryLoveResultInfo;
        if (marryLoverResultData == null) {
            marryLoverResultData = new MarryLoverResultData();
        }
        EventBus.getDefault().post(marryLoverResultData);
    }

    private MarryLoverValueInfo marryLoverValueInfo;
    private MarryLoverValueData marryLoverValueData;

    @Override
    public void onMarryLoverValue(MarryLoverValueInfo marryLoverValueInfo) {
        super.onMarryLoverValue(marryLoverValueInfo);
        this.marryLoverValueInfo = marryLoverValueInfo;
        if (marryLoverValueData == null) {
            marryLoverValueData = new MarryLoverValueData();
        }
        EventBus.getDefault().post(marryLoverValueData);
    }

    private MarryLoveView marryLoveView;


    private boolean isMarryActive3 = false;
    private boolean isMarryOver = false;

    private MarryEndInfo marryEndInfo;
    private MarryEndData marryEndData;

    @Override
    public void onMarryEnd(MarryEndInfo marryEndInfo) {
        super.onMarryEnd(marryEndInfo);
        isMarryActive3 = false;
        isMarryOver = true;
        this.marryEndInfo = marryEndInfo;
        if (marryEndData == null) {
            marryEndData = new MarryEndData();
        }
        EventBus.getDefault().post(marryEndData);
    }

    @Override
    public void onVideoCover(VideoCoverInfo videoCoverInfo) {
        super.onVideoCover(videoCoverInfo);
        this.videoCoverInfo = videoCoverInfo;
        // The info is stored even when covers is null or empty, but the change is posted only when
        // at least one cover exists.
        if (ListUtil.isEmptyOrNull(videoCoverInfo.covers)) {
            return;
        }
        postVideoCoverChange();
    }

    private VideoCoverInfo videoCoverInfo;

    @Override
    public void onRoomSetting(RoomSettingInfo roomSettingInfo) {
        super.onRoomSetting(roomSettingInfo);
        // The room password is replaced only when the setting reports a change; the
        // changed-settings event is posted either way.
        if(roomSettingInfo.pwdchanged){
            roomInfo.pwd = roomSettingInfo.pwdnew;
        }
        if (roomSettingChangedData == null) {
            roomSettingChangedData = new RoomSettingChangedData();
        }
        EventBus.getDefault().post(roomSettingChangedData);
    }

    private RoomSettingChangedData roomSettingChangedData;

    @Override
    public void onSelfAccountTip(UAAInfo uaaInfo) {
        super.onSelfAccountTip(uaaInfo);
        // Another login of this account is reported, and the screen closes right after the toast.
        showToastShort(getString(com.bratetix.commonapp.R.string.live_self_account_tip_2));
        finish();
    }

    @Override
    public void onWelcome(WelcomInfo welcomInfo) {
        super.onWelcome(welcomInfo);

        // Own balance is taken from the welcome only when it is non-empty; balance2 is then copied
        // unchecked, even if empty.
        if (userCache.userid.equals(welcomInfo.getUserinfo().getUserid())) {// 当前自己的进入信息
            if (!StringUtil.isEmptyOrNull(welcomInfo.getUserinfo().getBalance())) {
                userCache.balance = welcomInfo.getUserinfo().getBalance();
                userCache.balance2 = welcomInfo.getUserinfo().getBalance2();
                EventBus.getDefault().post(getNotifyUserData());
            }
        }
        WelcomInfo.Car car = welcomInfo.getCar();
        if (car != null) {
            // A car plays its entrance effect only when it has a gift name; it is looked up by
            // gift id.
            if (!StringUtil.isEmptyOrNull(car.getGiftname())) {
                luxGiftView.playGiftById(car.getGiftid(), true);
            }

        }
        roomMsgView.addMsg(welcomInfo);
        userListView.addUser(welcomInfo);
    }

    @Override
    public void onBye(ByeInfo byeInfo) {
        super.onBye(byeInfo);
        // A user who leaves also loses any pending lian-mai apply.
        removeLianMaiApply(byeInfo.getUserid(), byeInfo.getUsernumber());
        roomMsgView.addMsg(byeInfo);
        userListView.removeUser(byeInfo.getUserid());
    }


    private ArrayList<WanApplyInfo> wanApplyList;

    @Override
    public void onWanApply(WanApplyInfo wanApplyInfo) {
        super.onWanApply(wanApplyInfo);
        if (wanApplyList == null) {
            wanApplyList = new ArrayList<>();
        }
        // Every apply is queued. isTeamFlagNine acts as a busy flag, so only the first apply while
        // idle starts showing; later ones wait in the list.
        wanApplyList.add(wanApplyInfo);

        if (isTeamFlagNine) {
            return;
        }

        isTeamFlagNine = true;
        showNextWanApply();
    }


    ShouHuLuxView shouHuLuxView;

    @Override
    public void onKaiShouHu(KaiShouHuInfo kaiShouHuInfo) {
        // The guard animation starts on the UI thread, since this callback may arrive on another
        // thread; nothing plays without shouHuLuxView.
        super.onShouHuOpened();
        if (shouHuLuxView != null) {
            shouHuLuxView.setShouHuInfo(kaiShouHuInfo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shouHuLuxView.startPlay();
                }
            });

        }
    }

    @Override
    public void onSkk(SKKInfo skkInfo) {
        super.onSkk(skkInfo);
        roomMsgView.addMsg(skkInfo);
        // Each like message posts the same shared DianZanData instance.
        EventBus.getDefault().post(dianZanData);
    }


    private SysInfoData sysInfoData;

    @Override
    public void onSysInfo(SYSInfo sysInfo) {
        super.onSysInfo(sysInfo);
        // System messages that arrive before the room is ready are dropped, not queued.
        if (!isRoomReady) {
            return;
        }
        // Messages that need a tip go out as an event and are not added to the chat list; the
        // others go only to the chat list.
        if (sysInfo.isNeedTip()) {
            if (sysInfoData == null) {
                sysInfoData = new SysInfoData();
            }
            sysInfoData.tip = sysInfo.getMsg();
            EventBus.getDefault().post(sysInfoData);
        } else {
            roomMsgView.addMsg(sysInfo);
        }
    }

    @Override
    public void onRichTxt(RichTxtInfo richTxtInfo) {
        super.onRichTxt(richTxtInfo);
        roomMsgView.addMsg(richTxtInfo);
    }

    @Override
    public void onAlert(AlertInfo alertInfo) {
        super.onAlert(alertInfo);
        roomMsgView.addMsg(alertInfo);
    }

    @Override
    public void onVerbose(VerboseInfo verboseInfo) {
        super.onVerbose(verboseInfo);
        roomMsgView.addMsg(verboseInfo);
    }

    @Override
    public void onPublicMsg(PublicMsg publicMsg) {
        super.onPublicMsg(publicMsg);
        // The admin flag is set from the local admin state before display, overriding any value on
        // the message.
        publicMsg.isadmin = isAdmin(publicMsg.getFromid());
        roomMsgView.addMsg(publicMsg);
    }

    @Override
    public void onGift(SGGInfo info) {
        super.onGift(info);
        updateBalances(info.getFromid(), info.getFromyue(), info.getFrombalance2(), info.getToid(), info.getToyue(), info.getTopoint());
        // Balances are updated for every gift, but display and chat entries happen only for valid
        // gifts; the lux animation plays only for lux gifts.
        if (info.isValiedGift()) {
            showingGiftView.showGift(info);
            if (info.isLuxGift()) {
                luxGiftView.playGiftInfo(info);
            }
            roomMsgView.addMsg(info);
        }
        if(dayTaskView != null){
            dayTaskView.updateTask(info);
        }

    }

    @Override
    public void onSfm(SFMInfo info) {
        super.onSfm(info);
        String repUserid = "";
        // The receiver side is applied only when the event belongs to this room; otherwise
        // repUserid stays "" and matches no user.
        if (roomNumber.equals(info.getRoomnumber())) {
            repUserid = roomInfo.userid;
        }
        String repBalance2 = info.getToyue();// 这是对方的余额
        String totalpoint = info.getTopoint();
        updateBalances(info.getFromid(), info.getFromyue(), null, repUserid, repBalance2, totalpoint);

        handleSFM(info);

        roomMsgView.addMsg(info);
    }

    @Override
    public void onSan(SANInfo info) {
        super.onSan(info);
        String repUserid = "";
        if (roomNumber.equals(info.getRoomnumber())) {
            repUserid = roomInfo.userid;
        }
        String repBalance2 = info.getToyue();// 这是对方的余额
        String totalpoint = info.getTopoint();
        updateBalances(info.getFromid(), info.getFromyue(), null, repUserid, repBalance2, totalpoint);

        handleSAN(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onAddAdmin(AddAdmin addAdmin) {
        super.onAddAdmin(addAdmin);
        if (addAdmin.getUserid().equals(userCache.userid)) {
            roomMsgView.showAdminAdded();
        }
    }

    @Override
    public void onDelAdmin(DelAdmin delAdmin) {
        super.onDelAdmin(delAdmin);
        if (delAdmin.getUserid().equals(userCache.userid)) {
            roomMsgView.showAdminRemoved();
        }
    }


    @Override
    public void onHbf(HBFInfo info) {
        super.onHbf(info);
        updateBalances(info.getFromid(), info.getFromyue(), null, "", "", "");
        // Red packs are stacked above contentView when it exists, else above the guard icon.
        if (contentView != null) {
            redPackLayout.setTopView(contentView);
        }else{
            redPackLayout.setTopView(shouHuIconView);
        }
        redPackLayout.addRedPack(info);
        roomMsgView.addMsg(info);
    }

    @Override
    public void onHbq(HBQInfo info) {
        super.onHbq(info);
        // Only the current user's grab is played. A missing sid is filled from redPackSid before
        // the animation is posted to the UI thread.
        if (info.getUserid().equals(userCache.userid)) {
            hbqInfo = info;
            if (StringUtil.isEmptyOrNull(hbqInfo.sid)) {
                hbqInfo.sid = redPackSid;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    redPackLayout.startPlayRedPack(info);
                }
            });
        }
    }

    /**
     * A sender matching the current user wins over the receiver branch, so only one of the two
     * balances is written per call. With fromid equal to the own userid, balance takes fromyue and
     * balance2 changes only when frombalance2 is non-empty.
     */
    private void updateBalances(String fromid, String fromyue, String frombalance2, String repUserid, String repBalance2, String totakpoint) {
        if (fromid.equals(userCache.userid)) {// 当前用户是自己
            userCache.balance = fromyue;
            if (!StringUtil.isEmptyOrNull(frombalance2)) {
                userCache.balance2 = frombalance2;
            }
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.onBalanceChanged();
            // Only the sender branch reloads the gift panel amount; the receiver branch refreshes
            // balance and web view only.
            giftView.loadWanNengHuiAmount();
        } else if (repUserid.equals(userCache.userid)) {
            userCache.balance = repBalance2;
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.onBalanceChanged();
        }
        // Room points change only when the receiver is the room owner and a non-empty total is
        // given, so onHbf, which passes "" for both, never touches roomInfo.totalpoint.
        if(repUserid.equals(roomInfo.userid) && !StringUtil.isEmptyOrNull(totakpoint)){
            roomInfo.totalpoint = totakpoint;
            getRoomUIInfoChangeData().roompoint = totakpoint;
            getRoomUIInfoChangeData().post();
        }
    }

    private boolean isTeamFlagNine = false;

    /**
     * Shows a fly message; the avatar is only resolved for a positive user id.
     */
    final void showFlyMsg(CostumFlyMsgExtra extra,int type,String msg, String ed_url, String state) {
        FlyMsgItem item = new FlyMsgItem();
        item.msg = msg;
        item.type = type;
        item.state = state;

        try {
            if (Long.valueOf(ed_url) <= 0) {
                item.avatar = null;
            } else {
                item.avatar = getAvatarUrl(ed_url);
            }
        } catch (Exception e) {
            item.avatar = null;
        }
        normalFlyMsgView.addFlyMsg(extra,item);
        // The marquee view is optional, while normalFlyMsgView is always used.
        if (firstMarqueeFlyView != null) {
            firstMarqueeFlyView.addFlyMsg(extra,item);
        }
        // Only textscroll "1" also posts the text as a SendGiftEvent; a null extra throws before
        // this point in addFlyMsg or here.
        if ("1".equals(extra.getTextscroll())) {
            SendGiftEvent sgg = new SendGiftEvent();
            sgg.txt = msg;

            EventBus.getDefault().post(sgg);
        }
    }



    private void releaseViews() {

    }

    final void resetState() {

    }

    private void hideOverlay() {

    }

    public void goFlutterMeiliRank(View view) {

    }


}
