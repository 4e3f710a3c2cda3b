package com.bratetix.commonapp.module.room.anchor.normal;
import android.database.ContentObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PKFromZhuBoData;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.ShangMaiData;
import com.bratetix.commonapp.module.room.extra.XiaMaiData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPKStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.task.DayTaskFloatView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.ListUtil;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    private LinearLayout adminLayout;
    private BlackUserRL blackUserView;
    private ServiceRedPackFramLayout redPackLayout2;
    FloatAdvFL floatAdvLayout;
    private LinearLayout topLayout;
    private LinearLayout leftLayout;
    private TextView textView;
    boolean isPreviewing;
    private RelativeLayout bottomRelativeLayout;
    private AvatarView avatarView;
    private RoomUserListRL userListView;
    private GuiZuIconView guiZuIconView;
    private ShouHuIconView shouHuIconView;
    LianMaiPkView lianMaiPkView;
    private MarryLoveView marryLoveView;
    UserCache userCache;
    private ImageView bottomArrowImage;
    boolean isInRoom;
    private LinearLayout bottomLayout;
    private ImageView centerImageView;
    private ContentObserver contentObserver;
    private LinearLayout rightLayout;
    private LinearLayout bottomContainer;
    private AlwaysMarqueeTextView marqueeText;
    RoomGiftRL roomGiftView;
    RoomBottomIconView bottomIconView;
    RoomWebRL roomWebView;
    private LianMaiIconView lianMaiIconView;
    private View contentView;
    RoomMsgRL roomMsgView;
    private DayTaskFloatView dayTaskView;
    AlwaysMarqueeTextView marqueeTextView;
    private ImageView topLeftIcon;
    private ImageView bottomRightIcon;
    private ImageView bottomLeftIcon;
    TeamPkStartInfo teamPkStartInfo;
    long animDuration = 150L;
    private boolean isPkFlagSix = false;
    boolean isPkFlagSeven = false;
    boolean panelRestored = false;

    private ArrayList<UserLianMaiApplyInfo> lianMaiApplyList;

    /**
     * Removes only the first apply entry whose userid matches; username is not compared. Returning
     * right after list.remove() keeps the iterator from being advanced over a modified list, which
     * would throw ConcurrentModificationException.
     */
    private void removeLianMaiApply(String usernumber, String username) {
        if (lianMaiApplyList != null) {
            Iterator<UserLianMaiApplyInfo> it = lianMaiApplyList.iterator();
            while (it.hasNext()) {
                UserLianMaiApplyInfo applyInfo = it.next();
                if (applyInfo.userid.equals(usernumber)) {
                    lianMaiApplyList.remove(applyInfo);
                    return;
                }
            }
        }
    }

    @Override
    public void onHBFInfo(HBFInfo info) {
        super.onHBFInfo(info);
        updateBalances(info.getFromid(), info.getFromyue(), null, "", "", "");
        runHbfTask(info);
        if (roomNumber.equals(info.getRoomnumber())) {
            redPackLayout2.setTopView(shouHuIconView);
            redPackLayout2.addRedPack(info);
            roomMsgView.addRedPackMsg(info);
        }
    }

    private void showQiangHongBao(HBQInfo info) {
        if (info.getUserid().equals(userCache.userid)) {
            long balance = 0;
            long qian = 0;
            try {
                balance = Long.parseLong(userCache.balance);
            } catch (Exception e) {
            }
            try {
                qian = Long.parseLong(info.getGet());
            } catch (Exception e) {

            }
            updateBalances(info.getUserid(),
                    String.valueOf(balance + qian),
                    null, "", "", "");
        }
        getVerboseInfo().setMsg(String.format(getResources().getString(R.string.qianghongbao_tip_format),
                info.getUsername(),
                info.getGet(),
                TxtCache.getCache(getApplication()).balance_name));
        roomMsgView.addVerboseMsg(getVerboseInfo());
    }

    private void handleSFM(SFMInfo info) {
        getExecutor().submit(new SFMSubmitTask(this, info));
    }

    private void handleSAN(SANInfo info) {
        getExecutor().submit(new SANSubmitTask(this, info));
    }


    boolean is3pk = false;
    private boolean is3PkEnd = true;
    private PKFromZhuBoData pkFromZhuBoData;
    private PkValueData pkValueData;
    private PkOverData pkOverData;
    private PkStartData pkStartData;
    private PkEndData pkEndData;
    private ShangMaiData shangMaiData;
    private XiaMaiData xiaMaiData;

    @Override
    public void onRoomAdvs(ArrayList<RoomAdv> advs) {
        super.onRoomAdvs(advs);
        getRoomUIInfoChangeData().roomadvs = advs;
        getRoomUIInfoChangeData().post();
    }
    //*******************************************************************************************左右滑动
    private float horizontalSwipeMin = 150;
    private float rightTouchX = 150;


    /**
     * Decides whether a vertical gesture slides the bottom panels up or down. Screen y grows
     * downwards, so any touch point above the previous one counts as an upward move. Only when no
     * such step exists does the deltaY/deltaX ratio decide. For example, deltaY 90 and deltaX 20
     * gives 4.5, which is above 3, so the gesture is treated as downward.
     */
    private void handleVerticalSwipe(float deltaY, float deltaX, ArrayList<Touch> touches) {
        boolean swipeUp;// true 向上滑动
        // A gesture whose deltaY is 150 or more is always treated as downward. This reuses
        // rightTouchX as the limit.
        if ((deltaY != 0 || deltaX != 0 || touches != null) && !(deltaY >= rightTouchX)) {
            boolean cache = false;
            for (int i = 1; i < touches.size(); i++) {
                if (touches.get(i).y < touches.get(i - 1).y) {
                    cache = true;
                }
            }
            if (cache) {
                swipeUp = true;
            } else {
                swipeUp = !((double) deltaY / (double) deltaX > 3d);
            }
        } else {
            swipeUp = false;
        }

        // Upward: the bottom icons and messages are lifted above the open game or gift panel, or
        // hidden if no panel is shown, and the panel slides to 0. This only happens while
        // panelRestored is false.
        if (swipeUp) {
            if (roomWebView.isGameMode()) {
                if (!panelRestored) {
                    if (bottomIconView.isGameChecked()) {
                        if (roomWebView.isGamePanelShown()) {
                            bottomIconView.animateTranslationY(-roomWebView.getGameHeight(), animDuration);
                            roomMsgView.animateTranslationY(-roomWebView.getGameHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomWebView.animateTranslationY(0, animDuration);
                    } else if (bottomIconView.isGiftChecked()) {
                        if (roomGiftView.isPanelShown()) {
                            bottomIconView.animateTranslationY(-roomGiftView.getViewHeight(), animDuration);
                            roomMsgView.animateTranslationY(-roomGiftView.getViewHeight(), animDuration);
                        } else {
                            bottomIconView.setVisibility(View.INVISIBLE);
                            roomMsgView.setVisibility(View.INVISIBLE);
                        }
                        roomGiftView.animateTranslationY(0, animDuration);
                    }
                }
            } else if (roomWebView.isWebMode()) {
                if (!panelRestored) {
                    if (roomGiftView.isPanelShown()) {
                        bottomIconView.animateTranslationY(-roomGiftView.getViewHeight(), animDuration);
                        roomMsgView.animateTranslationY(-roomGiftView.getViewHeight(), animDuration);
                    } else {
                        bottomIconView.setVisibility(View.INVISIBLE);
                        roomMsgView.setVisibility(View.INVISIBLE);
                    }
                    roomGiftView.animateTranslationY(0, animDuration);
                }
            } else if (roomWebView.isNormalMode() && !panelRestored) {
                if (roomGiftView.isPanelShown()) {
                    bottomIconView.animateTranslationY(-roomGiftView.getViewHeight(), animDuration);
                    roomMsgView.animateTranslationY(-roomGiftView.getViewHeight(), animDuration);
                } else {
                    bottomIconView.setVisibility(View.INVISIBLE);
                    roomMsgView.setVisibility(View.INVISIBLE);
                }
                roomGiftView.animateTranslationY(0, animDuration);
            }
        } else {
            if (roomWebView.isGameMode()) {
                if (!panelRestored) {
                    if (bottomIconView.isGameChecked()) {
                        if (roomWebView.isGamePanelShown()) {
                            bottomIconView.animateTranslationY(0, animDuration);
                            roomMsgView.animateTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomWebView.animateTranslationY(roomWebView.getGameHeight(), animDuration);
                        panelRestored = true;
                    } else if (bottomIconView.isGiftChecked()) {
                        if (roomGiftView.isPanelShown()) {
                            bottomIconView.animateTranslationY(0, animDuration);
                            roomMsgView.animateTranslationY(0, animDuration);
                        } else {
                            bottomIconView.setVisibility(View.VISIBLE);
                            roomMsgView.setVisibility(View.VISIBLE);
                        }
                        roomGiftView.animateTranslationY(roomGiftView.getViewHeight(), animDuration);
                        panelRestored = true;
                    }
                }
            } else if (roomWebView.isWebMode()) {
                if (!panelRestored) {
                    if (roomGiftView.isPanelShown()) {
                        bottomIconView.animateTranslationY(0, animDuration);
                        roomMsgView.animateTranslationY(0, animDuration);
                    } else {
                        bottomIconView.setVisibility(View.VISIBLE);
                        roomMsgView.setVisibility(View.VISIBLE);
                    }
                    roomGiftView.animateTranslationY(roomGiftView.getViewHeight(), animDuration);
                    panelRestored = true;
                }
            } else if (roomWebView.isNormalMode() && !panelRestored) {
                if (roomGiftView.isPanelShown()) {
                    bottomIconView.animateTranslationY(0, animDuration);
                    roomMsgView.animateTranslationY(0, animDuration);
                } else {
                    bottomIconView.setVisibility(View.VISIBLE);
                    roomMsgView.setVisibility(View.VISIBLE);
                }
                roomGiftView.animateTranslationY(roomGiftView.getViewHeight(), animDuration);
                panelRestored = true;
            }
        }
    }

    /**
     * Decides whether a horizontal gesture is to the right. A leftward deltaX of 150 or more is
     * always left. Otherwise any touch point to the right of the previous one makes it a right
     * swipe. Failing that, the deltaX/deltaY ratio decides: deltaX -100 with deltaY 20 gives -5,
     * which is below -4, so the gesture counts as left.
     */
    private void handleHorizontalSwipe(float deltaX, float deltaY, ArrayList<Touch> touches) {
        boolean toRight;// true 向右滑動
        if (deltaX <= -horizontalSwipeMin) {
            toRight = false;
        } else {
            boolean cache = false;
            for (int i = 1; i < touches.size(); i++) {
                if (touches.get(i).x > touches.get(i - 1).x) {
                    cache = true;
                }
            }
            if (cache) {
                toRight = true;
            } else {
                toRight = !((double) deltaX / (double) deltaY < -4d);
            }
        }

        // A right swipe slides the overlay off screen by the content width, and only while the
        // matching flag is set. A left swipe slides it back to 0 and clears that flag, so each
        // flag allows one return trip.
        if (toRight) {
            if (roomWebView.isGameMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(contentView.getWidth(), animDuration);
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                }
            } else if (roomWebView.isWebMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(contentView.getWidth(), animDuration);
                } else if (isPkFlagSeven) {
                    roomWebView.animateTranslationX(contentView.getWidth(), animDuration);
                }
            } else if (roomWebView.isNormalMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(contentView.getWidth(), animDuration);
                }
            }
        } else {
            if (roomWebView.isGameMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                    roomWebView.animateTranslationX(0, animDuration);
                    isPkFlagSix = false;
                }
            } else if (roomWebView.isWebMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                    isPkFlagSix = false;
                } else if (isPkFlagSeven) {
                    // In web mode with isPkFlagSeven, the web view is brought back and
                    // hideAllViews() runs after the flag is cleared.
                    roomWebView.animateTranslationX(0, animDuration);
                    isPkFlagSeven = false;
                    hideAllViews();
                }
            } else if (roomWebView.isNormalMode()) {
                if (isPkFlagSix) {
                    animatePanelTranslationX(0, animDuration);
                    isPkFlagSix = false;
                }
            }
        }
    }

    /**
     * Applies the same translation that animatePanelTranslationX animates, to the same set of
     * views. Keep the two lists in step, or a view will stay behind while the others move. Views
     * checked for null are not present in every layout.
     */
    private void setPanelTranslationX(float x) {
        bottomRelativeLayout.setTranslationX(x);
        bottomLayout.setTranslationX(x);
        shouHuIconView.setTranslationX(x);
        if (lianMaiIconView != null) {
            lianMaiIconView.setTranslationX(x);
        }
        guiZuIconView.setTranslationX(x);
        userListView.setTranslationX(x);
        bottomIconView.setRootTranslationX(x);
        roomMsgView.setRootTranslationX(x);
        if (centerImageView != null) {
            centerImageView.setTranslationX(x);
        }
        rightLayout.setTranslationX(x);
        if (bottomContainer != null) {
            bottomContainer.setTranslationX(x);
        }
        floatAdvLayout.setTranslationX(x);
        topLayout.setTranslationX(x);
        if (bottomRightIcon != null) {
            bottomRightIcon.setTranslationX(x);
        }
        if (topLeftIcon != null) {
            topLeftIcon.setTranslationX(x);
        }
        if (bottomLeftIcon != null) {
            bottomLeftIcon.setTranslationX(x);
        }
        if (dayTaskView != null) {
            dayTaskView.setTranslationX(x);
        }
        if (leftLayout != null) {
            leftLayout.setTranslationX(x);
        }
        if (marqueeText != null) {
            marqueeText.setTranslationX(x);
        }
        if (marqueeTextView != null) {
            marqueeTextView.setTranslationX(x);
        }
        if (bottomArrowImage != null) {
            bottomArrowImage.setTranslationX(x);
        }
        if (adminLayout != null) {
            adminLayout.setTranslationX(x);
        }
    }

    /**
     * Animated counterpart of setPanelTranslationX. Each animate() call starts on its own, and all
     * of them use the same duration.
     */
    private void animatePanelTranslationX(float x, long duration) {
        bottomRelativeLayout.animate().translationX(x).setDuration(duration);
        bottomLayout.animate().translationX(x).setDuration(duration);
        if (lianMaiIconView != null) {
            lianMaiIconView.animate().translationX(x).setDuration(duration);
        }
        shouHuIconView.animate().translationX(x).setDuration(duration);
        guiZuIconView.animate().translationX(x).setDuration(duration);
        userListView.animate().translationX(x).setDuration(duration);
        bottomIconView.animateRootTranslationX(x, duration);
        roomMsgView.animateRootTranslationX(x, duration);
        if (centerImageView != null) {
            centerImageView.animate().translationX(x).setDuration(duration);
        }
        rightLayout.animate().translationX(x).setDuration(duration);
        if (bottomContainer != null) {
            bottomContainer.animate().translationX(x).setDuration(duration);
        }
        floatAdvLayout.animate().translationX(x).setDuration(duration);
        topLayout.animate().translationX(x).setDuration(duration);
        if (topLeftIcon != null) {
            topLeftIcon.animate().translationX(x).setDuration(duration);
        }
        if (bottomLeftIcon != null) {
            bottomLeftIcon.animate().translationX(x).setDuration(duration);
        }
        if (bottomRightIcon != null) {
            bottomRightIcon.animate().translationX(x).setDuration(duration);
        }
        if (dayTaskView != null) {
            dayTaskView.animate().translationX(x).setDuration(duration);
        }
        if (leftLayout != null) {
            leftLayout.animate().translationX(x).setDuration(duration);
        }
        if (marqueeText != null) {
            marqueeText.animate().translationX(x).setDuration(duration);
        }
        if (marqueeTextView != null) {
            marqueeTextView.animate().translationX(x).setDuration(duration);
        }
        if (bottomArrowImage != null) {
            bottomArrowImage.animate().translationX(x).setDuration(duration);
        }
        if (adminLayout != null) {
            adminLayout.animate().translationX(x).setDuration(duration);
        }
    }

    private long pkStartTime;
    private long pkEndTime;

    private String pkWinner;
    private int fansCount;

    @Override
    public void onPkStart(PKStartInfo info) {
        super.onPkStart(info);
        if(info.getIsProductPk()){
            isPreviewing=true;
        }else {
            isPreviewing=false;
        }
        // The rest applies only when this room is one of the two or three PK parties.
        if (roomNumber.equals(info.from) || roomNumber.equals(info.to) || roomNumber.equals(info.three)) {
            pkStartTime = DateUtil.getCurrentMS();
            isInRoom = true;
            // Clearing isLinkPk lets the next onPkEnd run again.
            isLinkPk = false;
            pkStartInfo = info;
            // The channel id joins both rooms, for example from "12" and to "34" give "12pk34".
            // The third room is not part of it.
            currentPkId = info.from + "pk" + info.to;
            LogUtil.log("pk...channel..." + currentPkId);
            if (pkStartData == null) {
                pkStartData = new PkStartData();
            }
            // is3pk and the posted event share the same value.
            is3pk = pkStartData.is3pk = info.is3PK;
            EventBus.getDefault().post(pkStartData);
        }
    }

    private PKEndInfo pkEndInfo;
    private boolean isLinkPk;

    @Override
    public void onPkEnd(PKEndInfo info) {
        super.onPkEnd(info);
        if (isLinkPk) {
            return;
        }
        pkEndTime = DateUtil.getCurrentMS();
        pkEndInfo = info;
        isLinkPk = true;
        isInRoom = false;
        is3PkEnd = pkEndInfo.is3pkEnd();
        pkWinner = info.winner;
        if (pkEndData == null) {
            pkEndData = new PkEndData();
        }
        EventBus.getDefault().post(pkEndData);
        // The daily task is refreshed only when this room is the winner.
        if (dayTaskView != null && roomNumber.equals(pkWinner)) {
            dayTaskView.refreshTask();
        }
    }

    @Override
    public void onPkOver(PkOverInfo info) {
        super.onPkOver(info);
        if (isInRoom) {
            isInRoom = false;
            isLinkPk = true;
        }
        if (pkOverData == null) {
            pkOverData = new PkOverData();
        }
        EventBus.getDefault().post(pkOverData);
    }

    private PKValueInfo pkValueInfo;

    @Override
    public void onPkValue(PKValueInfo info) {
        super.onPkValue(info);
        pkValueInfo = info;
        if (pkValueData == null) {
            pkValueData = new PkValueData();
        }
        EventBus.getDefault().post(pkValueData);
    }

    @Override
    public void onPkApply(PKApplyInfo info) {
        super.onPkApply(info);
        if (isAnyStateActive()) {
            if (info.pk_type != 3) {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().refusePk(info.from, roomNumber, info.time);
                }
                if (roomService != null) {
                    roomService.refusePk(info.from, roomNumber, info.time);
                }
            } else {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().refuseThreePk(info.from, roomNumber, info.time);
                }
                if (roomService != null) {
                    roomService.refuseThreePk(info.from, roomNumber, info.time);
                }
            }
        } else {
            if (pkFromZhuBoData == null) {
                pkFromZhuBoData = new PKFromZhuBoData();
            }
            // One PKFromZhuBoData instance is reused, and each request overwrites its info before
            // posting.
            pkFromZhuBoData.info = info;
            EventBus.getDefault().post(pkFromZhuBoData);
        }
    }

    private boolean hasShangMai = false;

    @Override
    public void onShangMai2(ShangMaiInfo info) {
        super.onShangMai2(info);
        if (info.getUsernumber().equals(userCache.usernumber)) {
            return;
        }
        hasShangMai = true;
        if (shangMaiData == null) {
            shangMaiData = new ShangMaiData();
        }
        EventBus.getDefault().post(shangMaiData);
    }

    @Override
    public void onXiaMai2(XiaMaiInfo info) {
        super.onXiaMai2(info);
        // Leave-mic events are posted only after some other user has joined the mic.
        if (!hasShangMai) {
            return;
        }
        if (xiaMaiData == null) {
            xiaMaiData = new XiaMaiData();
        }
        EventBus.getDefault().post(xiaMaiData);
    }

    private TeamPKStartData teamPkStartData;

    private boolean hasTeamPk = false;

    @Override
    public void onTeamPkStart(TeamPkStartInfo info) {
        super.onTeamPkStart(info);

        hasTeamPk = true;
        isPkActive2 = false;
        teamPkStartInfo = info;
        if (teamPkStartData == null) {
            teamPkStartData = new TeamPKStartData();
        }
        EventBus.getDefault().post(teamPkStartData);
    }

    private boolean isPkActive2 = false;


    private NotifyMicUserData notifyMicUserData;
    private HashMap<Integer, MicStatusInfo.User> micStatusUserMap;
    private ArrayList<MicStatusInfo.User> micUserList;
    private ArrayList<MicStatusInfo.User> micUserList2;
    private HashMap<Integer, String> micStatusMap;
    private TeamPkMicStatusData teamPkMicStatusData;
    PKStartInfo pkStartInfo;
    private String currentPkId;

    @Override
    public void onMicStatus(MicStatusInfo info) {
        super.onMicStatus(info);
        if (lianMaiPkView != null || marryLoveView != null) {
            micUserList = info.waitusers;
            if (isTeamPkType()) {
                if (micUserList2 == null) {
                    micUserList2 = new ArrayList<>();
                }
                micUserList2.clear();
                if (!ListUtil.isEmptyOrNull(info.users)) {
                    // In team PK, info.users holds both teams. The left side keeps indices 0, 1, 4
                    // and 5, and the right side keeps 2, 3, 6 and 7. With 8 users each side
                    // therefore gets 4, and indices of 8 or more are dropped.
                    boolean isLeft = teamPkStartInfo.isLeft(roomNumber);
                    int size = info.users.size();
                    for (int i = 0; i < size; i++) {
                        if (isLeft) {
                            if (i == 0 || i == 1 || i == 4 || i == 5) {
                                micUserList2.add(info.users.get(i));
                            }
                        } else {
                            if (i == 2 || i == 3 || i == 6 || i == 7) {
                                micUserList2.add(info.users.get(i));
                            }
                        }
                    }
                }
            } else {
                // Outside team PK the list is used as received, not copied.
                micUserList2 = info.users;
            }
            if (notifyMicUserData == null) {
                notifyMicUserData = new NotifyMicUserData();
            }
            if (micStatusUserMap == null) {
                micStatusUserMap = new HashMap<>();
            }
            // The maps are keyed by the view's mic position, not by the list index. They are never
            // cleared, so positions missing from a later message keep their earlier user or
            // status.
            if (!ListUtil.isEmptyOrNull(info.users)) {
                int size = info.users.size();
                for (int i = 0; i < size; i++) {
                    if (lianMaiPkView != null) {
                        micStatusUserMap.put(lianMaiPkView.getMicPosition(i), info.users.get(i));
                    } else if (marryLoveView != null) {
                        micStatusUserMap.put(marryLoveView.getMicPosition(i), info.users.get(i));
                    }
                }
            }
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (!ListUtil.isEmptyOrNull(info.status)) {
                int size = info.status.size();
                for (int i = 0; i < size; i++) {
                    if (lianMaiPkView != null) {
                        micStatusMap.put(lianMaiPkView.getMicPosition(i), info.status.get(i));
                    } else if (marryLoveView != null) {
                        micStatusMap.put(marryLoveView.getMicPosition(i), info.status.get(i));
                    }
                }
            }
            EventBus.getDefault().post(notifyMicUserData);
        }
    }


    @Override
    public void onMicUserChanged(String micID, boolean isSilent) {
        super.onMicUserChanged(micID, isSilent);
        if (lianMaiPkView != null || marryLoveView != null) {

            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (teamPkMicStatusData == null) {
                teamPkMicStatusData = new TeamPkMicStatusData();
            }

            if (isSilent) {
                int index = 0;
                if (lianMaiPkView != null) {
                    index = lianMaiPkView.getMicPosition(Integer.valueOf(micID));
                } else if (marryLoveView != null) {
                    index = marryLoveView.getMicPosition(Integer.valueOf(micID));
                }
                micStatusMap.put(index, "4");
                EventBus.getDefault().post(teamPkMicStatusData);
            } else {
                int index = 0;
                if (lianMaiPkView != null) {
                    index = lianMaiPkView.getMicPosition(Integer.valueOf(micID));
                } else if (marryLoveView != null) {
                    index = marryLoveView.getMicPosition(Integer.valueOf(micID));
                }
                micStatusMap.put(index, "-4");
                EventBus.getDefault().post(teamPkMicStatusData);
            }
        }
    }

}
