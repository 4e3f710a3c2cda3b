/*
 * Declares every message hook of a room screen as a default method, so an implementer overrides
 * only what it shows and the rest do nothing. Hooks are either single or paired; in a pair the
 * first default only passes the same argument on to the second. Overriding the first cuts that
 * forward unless the override calls the second, while overriding only the second still receives
 * the message. No hook returns a value or keeps state.
 */
package com.bratetix.commonapp.module.room.controller;

import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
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
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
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
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.live.entity.ZhuChiInfo;

import java.util.ArrayList;

/**
 * What the room connection tells a room screen, one hook per message, always on the main thread.
 * The anchor room (AnchorActivity) and the viewer room (ViewerActivity) implement it and override
 * the hooks they use. RoomService calls the first name of each pair below; where the viewer room
 * names the same message otherwise, that first hook hands it on to the viewer's name.
 */
public interface RoomCallback {

    // chat, likes, users
    default void onWelcome(WelcomInfo info) { onWelcomInfo(info); }
    /**
     * The second name drops the e of Welcome; an override must use this exact spelling or the
     * message goes to this empty default.
     */
    default void onWelcomInfo(WelcomInfo info) {}
    default void onBye(ByeInfo info) { onByeInfo(info); }
    default void onByeInfo(ByeInfo info) {}
    /**
     * Single hooks such as this one have no forward, so their message is dropped unless a screen
     * overrides them.
     */
    default void onPublicMsg(PublicMsg msg) {}
    default void onSkk(SKKInfo info) { onSkkInfo(info); }
    default void onSkkInfo(SKKInfo info) {}
    default void onSysInfo(SYSInfo info) {}
    default void onRichTxt(RichTxtInfo info) { onRichTxtInfo(info); }
    default void onRichTxtInfo(RichTxtInfo info) {}
    default void onAlert(AlertInfo info) { onAlertInfo(info); }
    default void onAlertInfo(AlertInfo info) {}
    default void onVerbose(VerboseInfo info) { onVerboseInfo(info); }
    default void onVerboseInfo(VerboseInfo info) {}
    default void onAddAdmin(AddAdmin info) {}
    default void onDelAdmin(DelAdmin info) {}
    default void onSelfAccountTip(UAAInfo info) { onUaaInfo(info); }
    /**
     * onSelfAccountTip forwards here, so a screen can handle UAAInfo under either name.
     */
    default void onUaaInfo(UAAInfo info) {}

    // gifts and money
    default void onGift(SGGInfo info) { onSggInfo(info); }
    /**
     * Gifts forward here with the same SGGInfo object.
     */
    default void onSggInfo(SGGInfo info) {}
    default void onSfm(SFMInfo info) { onSfmInfo(info); }
    default void onSfmInfo(SFMInfo info) {}
    default void onSan(SANInfo info) { onSanInfo(info); }
    default void onSanInfo(SANInfo info) {}
    /** A red pack sent by a user. */
    default void onHbf(HBFInfo info) { onHbfInfo(info); }
    /**
     * The user pack path is onHbf to onHbfInfo.
     */
    default void onHbfInfo(HBFInfo info) {}
    /** A red pack sent by the service. */
    default void onHBFInfo(HBFInfo info) { onHbfReceived(info); }
    /**
     * onHBFInfo differs from onHbfInfo only in letter case; Java treats them as two methods, so by
     * default the service pack reaches onHbfReceived and not onHbfInfo.
     */
    default void onHbfReceived(HBFInfo info) {}
    default void onHbq(HBQInfo info) { onHbqInfo(info); }
    default void onHbqInfo(HBQInfo info) {}
    default void onKaiShouHu(KaiShouHuInfo info) { onKaiShouHuInfo(info); }
    default void onKaiShouHuInfo(KaiShouHuInfo info) {}
    /**
     * The pay and game hooks have no second name.
     */
    default void onBeginPayInfo(BeginPayInfo info) {}
    default void onShowPaySuccess(ShowPaySuccessInfo info) {}
    default void onPayEnd() {}
    default void onGameWinInfo(GameWinInfo info) {}

    // room counters and state
    default void onViewNumChanged(String viewnum) {}
    /**
     * Counters come as strings and are passed on as received.
     */
    default void onShouHuNumChanged(String shouhunum) {}
    default void onGuiZuNumChanged(String guizunum) {}
    default void onAvatarRbChanged(String avatarRb) {}
    default void updateTopUsers(ArrayList<RoomTopUser> list) {}
    default void onRoomAdvs(ArrayList<RoomAdv> advs) { updateRoomAdvs(advs); }
    /**
     * onRoomAdvs passes the same list object here.
     */
    default void updateRoomAdvs(ArrayList<RoomAdv> advs) {}
    default void onRoomSetting(RoomSettingInfo info) {}
    default void onRoomUserRefresh() {}
    default void onDayTaskChanged() {}
    default void onVideoCover(VideoCoverInfo info) {}
    default void onVideoPause() {}
    default void onVideoResume() {}
    default void onAnchorLeave() {}
    default void onRoomSync() {}
    /**
     * onRoomSync and onRoomReady carry no data.
     */
    default void onRoomReady() {}

    // PK between anchors
    default void onPkApply(PKApplyInfo info) {}
    /**
     * PK hooks are single, so a screen without PK leaves them empty.
     */
    default void onPkStart(PKStartInfo info) {}
    default void onPkValue(PKValueInfo info) {}
    default void onPkEnd(PKEndInfo info) {}
    default void onPkOver(PkOverInfo info) {}
    default void onPkTimeAddApply(PKTimeAddApplyInfo info) {}

    // team PK
    default void onTeamPkReady() {}
    default void onTeamPkStart(TeamPkStartInfo info) {}
    default void onTeamPkValue(TeamPKValueInfo info) {}
    default void onTeamPkDanger(TeamPKUserDangerInfo info) {}
    default void onTeamPkDie(TeamPKUserDieInfo info) {}
    default void onTeamPkLive2(TeamPKUserLiveInfo info) { onTeamPkLive(info); }
    /**
     * onTeamPkLive2 forwards the same TeamPKUserLiveInfo here.
     */
    default void onTeamPkLive(TeamPKUserLiveInfo info) {}
    default void onTeamPkLevel(TeamPKLevellInfo info) {}
    default void onTeamPkSkill(TeamPKSkillInfo info) {}
    default void onTeamPkTimeChange(TeamPkTimeChangeInfo info) {}
    default void onTeamPkTeamNum(TeamPkTeamNumInfo info) {}
    default void onTeamPkTeamMine(TeamPkTeamMineInfo info) {}
    default void onTeamPkEnd(TeamPKEndInfo info) {}
    /**
     * onTeamPkOver carries no data, unlike onTeamPkEnd.
     */
    default void onTeamPkOver() {}

    // mic seats and link mic
    default void onMicStatus(MicStatusInfo info) {}
    default void onShangMai2(ShangMaiInfo info) { onShangMai(info); }
    /**
     * onShangMai2 and onXiaMai2 forward to the names without the 2.
     */
    default void onShangMai(ShangMaiInfo info) {}
    default void onXiaMai2(XiaMaiInfo info) { onXiaMai(info); }
    default void onXiaMai(XiaMaiInfo info) {}
    /** The mic of a seat was opened: the anchor's room reads its user's number, the viewer's room the seat. */
    default void onMicOn(String userNumber) {}
    /**
     * onMicOn and onMicOff do not forward to onMicOpen and onMicClose; all four are separate and
     * empty by default.
     */
    default void onMicOpen(String mic) {}
    default void onMicOff(String userNumber) {}
    default void onMicClose(String mic) {}
    /** The user on a seat started (on) or stopped speaking. */
    default void onMicUserChanged(String mic, boolean on) { onUserMicFlag(mic, on); }
    /**
     * mic and on are passed on unchanged.
     */
    default void onUserMicFlag(String mic, boolean on) {}
    /** The camera of a seat was switched on or off. */
    default void updateMicStatus(String mic, String cam, boolean on) { onUserStatusFlag(mic, cam, on); }
    /**
     * mic, cam and on are passed on in the same order.
     */
    default void onUserStatusFlag(String mic, String cam, boolean on) {}
    default void onLianMaiApply(UserLianMaiApplyInfo info) {}
    default void onLianMaiRequest(LianMaiRequestInfo info) {}
    default void onLinkStop() {}
    default void onZhuChiInfo(ZhuChiInfo info) {}
    default void onZhuChiXiaMai() {}
    /**
     * The push url is passed on as a string.
     */
    default void onZhuChiPush(String pushUrl) {}

    // marry play
    default void onMarryReady() {}
    default void onMarryStart() {}
    default void onMarryChooserStatus(ArrayList<Boolean> status) {}
    default void onMarryLover(MarryLoverInfo info) {}
    default void onMarryLoverValue(MarryLoverValueInfo info) {}
    default void onMarryLoveResult(MarryLoveResultInfo info) {}
    default void onMarryMvp(MarryMvpInfo info) {}
    default void onMarryEnd(MarryEndInfo info) {}
    /**
     * Marry hooks are single and empty by default.
     */
    default void onMarryOver() {}

    // play-along applies
    default void onWanApply(WanApplyInfo info) {}
    /**
     * onWanRefuseInfo has no shorter partner, despite its Info ending.
     */
    default void onWanRefuseInfo(WanRefuseInfo info) {}
}
