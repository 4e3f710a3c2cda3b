package com.bratetix.commonapp.module.room.anchor.normal;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.anchor.start.ShowBeautyOpEvent;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDangerData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkDieData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLevelData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkLiveData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkSkillData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTeamData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkTimeAddData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.TimeAddApplyData;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TimeAddApplyDialog;
import com.bratetix.commonapp.module.room.extra.likeyy.VideoCoverChangeData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkFromDialog;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanAnchorDialog;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyStatus;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.dialog.web.WebDialog2;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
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
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private final static String RTMP_LOG_TAG = "RTMP_TAG";// RTMP流日志

    private int extraState;

    private View contentView;
    private GuiZuIconView guiZuIconView;// 贵族图标
    GuiZuListView guiZuListView;// 贵族列表
    RoomGiftRL giftView;// 送礼控件
    private ShowingGiftRL showingGiftView;// 展示礼物控件
    UserCache userCache;// 用户缓存
    private PeriscopeLayout periscopeLayout;// 点赞动画控件
    boolean isFlashOn = false;
    RoomBottomIconView bottomIconView;// 底部图标
    private AlwaysMarqueeTextView.AnimListener animListener; // 送礼跑马灯动画监听
    private boolean isLinkPk;
    boolean isInRoom;
    MixUserListView mixUserListView;// 多人直播时的用户显示管理器
    private WebDialog2 webDialog2;
    private MicWaitUserRL micWaitUserView;// 上麦等候区域
    BeautyHelper beautyHelper;// 美颜控制器
    private EditParentView editParentView;
    private EditInputDialog editDialog;
    AlwaysMarqueeTextView marqueeTextView;// 送礼文本跑马灯
    LuxGiftView luxGiftView;// 豪华礼物特效
    FloatAdvFL floatAdvLayout;// 浮动广告区域
    LianMaiPkView lianMaiPkView;// 连麦pk视图

    private PKZhuanPanWebRL pkZhuanPanView;// pk转盘视图
    private MarryLoveView marryLoveView;// 结婚视图
    private boolean isPkFlagTwo = false;
    private boolean isPkFlagThree = false;
    private boolean isPkFlagFour = false;
    private boolean isPkFlagFive = false;

    private static final int MODE_PK = 3;

    private TextView nameText;// 守护人数
    private TextView bonusTextView;// 观看人数
    private TextView centerTextView;
    private TextView countdownText;

    private RelativeLayout rootLayout;
    boolean isBeautyShowing = false;
    private PkFromDialog pkApplyDialog;
    private WanAnchorDialog wanAnchorDialog;
    private ArrayList<Touch> touchList;
    private boolean hasTeamPk = false;
    private boolean isPkActive2 = false;
    private boolean hasTeamEnd = false;
    private TeamPKUserDangerInfo pkDangerInfo;
    private TeamPKUserDieInfo pkDieInfo;
    private TeamPKUserLiveInfo pkLiveInfo;
    private TeamPKValueInfo teamPkValueInfo;
    private TeamPKLevellInfo teamPkLevelInfo;
    private TeamPKEndInfo teamPkEndInfo;
    private TeamPkTeamMineInfo teamPkTeamMineInfo;
    private TeamPkTeamNumInfo teamPkTeamNumInfo;
    private TeamPKSkillInfo teamPkSkillInfo;
    TeamPkStartInfo teamPkStartInfo;
    private TeamPkTimeChangeInfo teamPkTimeChangeInfo;
    private VideoCoverInfo videoCoverInfo;
    private FirstMarqueeFlyView firstMarqueeFlyView;
    private int pkBottomBase;
    private TimeAddApplyDialog likeyyBDialog;
    private boolean isMarryActive1 = false;
    private boolean isMarryActive2 = false;
    private boolean isMarryActive3 = false;
    private boolean isMarryOver = false;
    private TextView hintText;
    private TextView pkTimeView;
    AnchorStartPanel anchorStartHelper;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIChange(RoomUIInfoChangeData roomUIInfoChangeData) {
        // An empty or null viewer count shows "0" instead of going through formatCount.
        if (StringUtil.isEmptyOrNull(roomUIInfoChangeData.viewnum)) {
            bonusTextView.setText("0");
        } else {
            bonusTextView.setText(formatCount(roomUIInfoChangeData.viewnum));
        }
        if (nameText != null) {
            nameText.setText(roomUIInfoChangeData.shouhunum);
        }

        if (mixUserListView != null) {
            mixUserListView.setShouHuNum(roomUIInfoChangeData.shouhunum);
            mixUserListView.setUserNum(roomUIInfoChangeData.viewnum);
            mixUserListView.setGuiZuNum(roomUIInfoChangeData.guizunum);
        }

        if (guiZuIconView != null) {
            guiZuIconView.setCount(roomUIInfoChangeData.guizunum);
        }

        if (guiZuListView != null) {
            guiZuListView.updateNum(roomUIInfoChangeData.viewnum, roomUIInfoChangeData.guizunum);
        }
        if (!ListUtil.isEmptyOrNull(roomUIInfoChangeData.roomadvs)) {
            floatAdvLayout.setAdvs(roomUIInfoChangeData.roomadvs);
            // The ad list is set to null after it is handed to the layout, so a later post of the
            // same data object does not reload the ads unless new ones are filled in.
            roomUIInfoChangeData.roomadvs = null;
        }
        if (!StringUtil.isEmptyOrNull(roomUIInfoChangeData.roompoint)) {
            countdownText.setText(roomUIInfoChangeData.roompoint);
        }
        updateAvatar();
    }

    /**
     * 自己掉线的回调
     */
    @Override
    public void onSelfLeave() {
        // Called from the streaming SDK's callback, which may run off the main thread, so view
        // work is posted with runOnUiThread. The PK state is reset first, before the task runs,
        // and nothing happens unless the anchor is in the room or linked for PK.
        if (isInRoom || isLinkPk) {
            resetPkState();
            runOnUiThread(new SelfLeaveTask(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGift(SendGiftEvent event) {
        if (marqueeTextView != null) {
            if (animListener == null) {
                animListener = new SendGiftAnimListener(this);
            }
            marqueeTextView.setAnimListener(animListener);
            // The listener is created once and reattached each time, then the marquee starts with
            // the event text.
            marqueeTextView.startMarquee(event.txt, 1);
            marqueeTextView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShangMai(ShangMaiData shangMaiData) {
        showRoomNumber(roomNumber);
        releaseViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData shouhuListData) {
        // Guard lists for other rooms are ignored. The count is written into the shared room UI
        // data and reposted, which then runs onRoomUIChange.
        if (shouhuListData.roomnumber.equals(roomNumber)) {
            getRoomUIInfoChangeData().shouhunum = shouhuListData.listNum();
            getRoomUIInfoChangeData().post();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowBeautyOp(ShowBeautyOpEvent showBeautyOpEvent) {
        // If the dialog is not shown, the start panel comes back only when the beauty panel was
        // showing.
        if (showBeautyOpEvent.isDialogShow) {
            showBeautyOpen();
        } else {
            if (isBeautyShowing) {
                if (anchorStartHelper != null)
                    anchorStartHelper.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHeart(DianZanData dianZanData) {
        periscopeLayout.addHeart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPkApply(PKFromZhuBoData pkFromZhuBoData) {

        // The dialog and its listener are created once and reused, so repeated requests only
        // refresh its info before it is shown again.
        if (pkApplyDialog == null) {
            pkApplyDialog = new PkFromDialog(this);
            pkApplyDialog.setListener(new PkRequestListener(this));
        }
        boolean isSerial = false;
        // pk_type 3 marks the request as serial; any other type leaves the dialog in non-serial
        // mode.
        if (pkFromZhuBoData.info.pk_type == 3) {
            isSerial = true;
        }
        pkApplyDialog.setSerial(isSerial);
        pkApplyDialog.setInfo(pkFromZhuBoData.info);
        pkApplyDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWanApplyTip(WanApplyStatus status) {
        if (wanAnchorDialog == null) {
            wanAnchorDialog = new WanAnchorDialog(this);
            wanAnchorDialog.setListener(new WanApplyListener(this));
        }
        wanAnchorDialog.setInfo(status.info);
        wanAnchorDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (beautyHelper != null) {
            beautyHelper.onPause();
        }
        pauseCamera();
        if (luxGiftView != null) {
            luxGiftView.pauseAnim();
        }
        // Playback is paused on both the running singleton service and the bound service, so
        // whichever one exists stops while the activity is not visible.
        if (pauseServiceOnStop) {
            if (RoomService.isRunning()) {
                RoomService.getInstance().pausePlay();
            }
            if (roomService != null) {
                roomService.pausePlay();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInfoData(SysInfoData sysInfoData) {
        showMessageDialog(sysInfoData.tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKEnd(TeamPkEndData teamPkEndData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setEndInfo(teamPkEndInfo);
            lianMaiPkView.setEndTime(teamPkEndInfo.time);
            // Only pk_type 1 shows the end state on the PK view; any other type shows the time-add
            // dialog instead.
            if (teamPkEndInfo.pk_type == 1) {
                lianMaiPkView.showEndState();
                // winner -1 skips the wheel and always plays the result animation. Winner 0 plays
                // it only when this room is the left room, and winner 1 only when this room is the
                // right room.
                if (teamPkEndInfo.winner != -1) {
                    if (pkZhuanPanView != null) {
                        // Loading the wheel needs teamPkStartInfo to be set from the start of this
                        // PK.
                        pkZhuanPanView.loadZhuanPan(this, teamPkStartInfo.id);
                    }
                    if (teamPkEndInfo.winner == 0) {
                        if (roomNumber.equals(teamPkEndInfo.left_roomnumber)) {
                            lianMaiPkView.showResultAnim();
                        }
                    } else if (teamPkEndInfo.winner == 1) {
                        if (roomNumber.equals(teamPkEndInfo.right_roomnumber)) {
                            lianMaiPkView.showResultAnim();
                        }
                    }
                } else {
                    lianMaiPkView.showResultAnim();
                }
            } else {
                showLikeYyDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKOver(TeamPkOverData teamPkOverData) {
        hasTeamPk = false;
        hasTeamEnd = false;
        clearTeamState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKSkillChange(TeamPkSkillData teamPkSkillData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setSkillInfo(teamPkSkillInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTeamChange(TeamPkTeamData teamPkTeamData) {
        if (lianMaiPkView != null) {
            // Both the mine and the num team info go through the same setter, mine first and then
            // num.
            lianMaiPkView.setTeamInfo(teamPkTeamMineInfo);
            lianMaiPkView.setTeamInfo(teamPkTeamNumInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeApply(TimeAddApplyData timeAddApplyData) {
        if (likeyyBDialog == null) {
            likeyyBDialog = new TimeAddApplyDialog(this);
            likeyyBDialog.setListener(new TimeApplyListener(this));
        }
        likeyyBDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKTimeChange(TeamPkTimeAddData teamPkTimeAddData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setPkTime(teamPkTimeChangeInfo.newtime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPKUserDie(TeamPkDieData teamPkDieData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setUserDie(lianMaiPkView.getUserIndex(pkDieInfo.pos));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkDangerChange(TeamPkDangerData teamPkDangerData) {
        if (lianMaiPkView != null) {
            // status 0 marks the user at pos as in danger, and status 3 clears all danger marks.
            // Other status values change nothing.
            if (pkDangerInfo.status == 0) {
                lianMaiPkView.setUserDanger(lianMaiPkView.getUserIndex(pkDangerInfo.pos));
            } else if (pkDangerInfo.status == 3) {
                lianMaiPkView.clearDanger();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLevelChange(TeamPkLevelData teamPkLevelData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setLevelInfo(teamPkLevelInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkLive(TeamPkLiveData teamPkLiveData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setUserLive(lianMaiPkView.getUserIndex(pkLiveInfo.pos));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkReadyed(TeamPKReadyData pkReadyData) {
        refreshPkViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkStarted(TeamPKStartData pkStartData) {
        refreshPkViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamPkValueChange(TeamPkValueData teamPkValueData) {
        if (lianMaiPkView != null) {
            lianMaiPkView.setValueInfo(teamPkValueInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData totalUnReadData) {
        if (bottomIconView != null) {
            bottomIconView.setUnReadCount(totalUnReadData.unread);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.touchView) {
            if (touchHelper == null) {
                // With no touch helper, the event is still consumed and nothing is recorded.
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideEditView();
                    recordTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    recordTouch(event);
                    detectSwipeDirection();

                    // 按首末触点的偏移跟随滑动
                    if (touchList.size() >= 2) {
                        Touch touchstart = touchList.get(0);
                        Touch touchNew = touchList.get(touchList.size() - 1);
                        if (isPkFlagFive) {
                            slideContentOut(touchNew.x - touchstart.x);
                        } else if (isPkFlagFour) {
                            slideContentIn(touchNew.x - touchstart.x);
                        } else if (isPkFlagThree) {
                            moveLayoutsByOffset(touchNew.y - touchstart.y);
                        } else if (isPkFlagTwo) {
                            moveLayoutsTo(touchNew.y - touchstart.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recordTouch(event);
                    // On release or cancel, hand the total offset and elapsed time (last minus
                    // first sample) to the matching swipe handler, so it can judge both distance
                    // and speed. With fewer than two samples no swipe or tap is handled at all.
                    if (touchList.size() >= 2) {
                        Touch touchstart = touchList.get(0);
                        Touch touchNew = touchList.get(touchList.size() - 1);
                        if (isPkFlagFive) {
                            handleHorizontalSwipe2(touchNew.x - touchstart.x, touchNew.time - touchstart.time, touchList);
                        } else if (isPkFlagFour) {
                            handleHorizontalSwipe(touchNew.x - touchstart.x, touchNew.time - touchstart.time, touchList);
                        } else if (isPkFlagThree) {
                            handleVerticalSwipe(touchNew.y - touchstart.y, touchNew.time - touchstart.time, touchList);
                        } else if (isPkFlagTwo) {
                            handleVerticalSwipe2(touchNew.y - touchstart.y, touchNew.time - touchstart.time, touchList);
                        }
                        // 移动距离很小时按点击处理
                        if (Math.abs(touchNew.x - touchstart.x) < 10 && Math.abs(touchNew.y - touchstart.y) < 10) {
                            resetTouchState();
                            periscopeLayout.addHeart();
                            handleTapEvent(event);
                        }
                    }
                    // The list is cleared after every release or cancel so the next gesture starts
                    // with an empty sample list; otherwise its first point would be a stale one.
                    clearTouchList();
                    break;
            }
        }
        // Every touch is consumed, including touches on other views, so none of them reach views
        // underneath.
        return true;
    }

    @Override
    public void onUserJoin(String s) {
        LogUtil.log("pk..." + s);
    }

    @Override
    public void onUserLeave(String s) {
        // A remote user leaving is handled like a self leave: PK state is reset right away and the
        // UI work runs on the main thread, but only while in the room or in a link PK.
        if (isInRoom || isLinkPk) {
            resetPkState();
            runOnUiThread(new UserLeaveTask(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCoverChange(VideoCoverChangeData videoCoverChangeData) {
        // Covers are only applied while a team PK is active or has ended. For a pk_type 1 PK, the
        // left and right covers are matched by room number and the single cover is cleared, and
        // the return skips the marriage handling below.
        if (isPkActive2 || hasTeamPk || hasTeamEnd) {
            if (lianMaiPkView != null && teamPkStartInfo != null && teamPkStartInfo.pk_type == 1) {
                for (VideoCoverInfo.VideoCover videoCover : videoCoverInfo.covers) {
                    // Entries with an empty room number are skipped before any comparison.
                    if (!StringUtil.isEmptyOrNull(videoCover.roomnumber)) {
                        if (teamPkStartInfo.left_roomnumber.equals(videoCover.roomnumber)) {
                            lianMaiPkView.setLeftCover(videoCover.coverpath);
                        }
                        if (teamPkStartInfo.right_roomnumber.equals(videoCover.roomnumber)) {
                            lianMaiPkView.setRightCover(videoCover.coverpath);
                        }
                    }
                }
                lianMaiPkView.setCover("");
                return;
            } else if (lianMaiPkView != null) {
                for (VideoCoverInfo.VideoCover videoCover : videoCoverInfo.covers) {
                    if (!StringUtil.isEmptyOrNull(videoCover.roomnumber)) {
                        if (roomNumber.equals(videoCover.roomnumber)) {
                            lianMaiPkView.setCover(videoCover.coverpath);
                        }
                    }
                }
                lianMaiPkView.setLeftCover("");
                lianMaiPkView.setRightCover("");
            }
        }
        // The marriage view only takes this room's cover, and only during one of the marriage
        // states.
        if (isMarryActive1 || isMarryActive2 || isMarryActive3 || isMarryOver) {
            if (marryLoveView != null) {
                for (VideoCoverInfo.VideoCover videoCover : videoCoverInfo.covers) {
                    if (!StringUtil.isEmptyOrNull(videoCover.roomnumber)) {
                        if (roomNumber.equals(videoCover.roomnumber)) {
                            marryLoveView.setCover(videoCover.coverpath);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaMai(XiaMaiData xiaMaiData) {
        resetStreamState();
        hideOverlay();
    }
}
