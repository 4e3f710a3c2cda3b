package com.bratetix.commonapp.module.room.anchor.normal;

import android.app.Service;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.AnchorStartPanel;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllListData;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkDialog;
import com.bratetix.commonapp.module.room.extra.LxgbResultData;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.PkEndData;
import com.bratetix.commonapp.module.room.extra.PkOverData;
import com.bratetix.commonapp.module.room.extra.PkStartData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;
import com.bratetix.commonapp.module.room.extra.PkValueData;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingChangedData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.pk.PkBoard;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.webgame.ChouJiangGameWebRL;
import com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData;
import com.bratetix.commonapp.widget.activity.share.RedPackShareResult;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.roomflymsg.FirstMarqueeFlyView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftInitOkEvent;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.showinggift.ShowingGiftRL;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import lib.textview.AlwaysMarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Anchor-side full-screen live room that pushes through the KSY streamer and Agora, and updates
 * its PK, marry, mic and gift overlays from EventBus events.
 */
public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    ImageView logoImage;

    private HBQInfo hbqInfo;

    private ImageView coverImage;

    private LinearLayout bottomLayout;

    RelativeLayout rightRelativeLayout;
    private LinearLayout rightLayout;

    private AlwaysMarqueeTextView marqueeText;

    private ImageView micImageView;

    private LianMaiIconView lianMaiIconView;

    private FirstMarqueeFlyView firstMarqueeFlyView;
    private TextView anchorNameText;
    private TextView bonusTextView;
    private HashMap<Integer, String> micStatusMap;
    private int bottomBarHeight;

    RoomWebRL roomWebView;
    private RoomUserListRL userListView;
    MixUserListView mixUserListView;
    private ChouJiangGameWebRL lotteryWebView;
    GuiZuListView guiZuListView;

    RoomGiftRL giftView;
    private ShowingGiftRL showingGiftView;
    RoomMsgRL roomMsgView;
    private MicWaitUserRL micWaitUserView;
    private AdminUserRL adminUserList;
    private int pkYuyanjiaState;
    private int pkTopBase;
    private int pkTopCopy;
    private PKValueView pkValueView;
    LianMaiPkView lianMaiPkView;
    private ArrayList<MicStatusInfo.User> micUserList;
    private int marryState = 0;
    private int roomState = 0;
    private int lianmaiState;
    private MarryLoveView marryLoveView;
    private View bottomBarView;
    private TextView hintText;
    private PkBoard pkHelper;
    private PkDialog pkAllDialog;
    private PathImageTouchView pathTouchView;
    private ExecutorService executorService;

    AnchorStartPanel startPanel;
    AgoraHelper agoraHelper;
    BeautyHelper beautyHelper;
    MoreFunctionDialog moreFunctionDialog;
    private EditInputDialog editDialog;
    boolean isFlashOn = false;
    boolean is3pk = false;
    boolean isInRoom;
    private boolean isLinkPk;
    Bitmap bgBitmap2;
    PKStartInfo pkStartInfo;
    private PKValueInfo pkValueInfo;
    private MarryMvpInfo marryMvpInfo;
    private MarryLoverValueInfo marryLoverValueInfo;

    long downTime = 0L;

    private HashMap<Integer, MicStatusInfo.User> micStatusUserMap;
    private ArrayList<MicStatusInfo.User> micUserList2;

    private boolean hasShangMai = false;
    private boolean hasTeamPk = false;
    private boolean isPkActive2 = false;
    private boolean hasTeamEnd = false;
    private boolean isMarryActive1 = false;
    private boolean isMarryActive2 = false;
    private boolean isMarryActive3 = false;
    private String pkWinner;
    private PkMuteView pkMuteView;
    private PkMuteView pkMuteAltView;
    private ContentObserver contentObserver;
    AlwaysMarqueeTextView marqueeTextView;
    private boolean canShowClose = false;

    /**
     * The base class handles the click first, and this switch handles the ids specific to this
     * screen. Ids it does not list are left to the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.anchorRL:
            showUserCard(roomInfo.userid, null);
            break;
        case R.id.iv_close:
            // A resource flag chooses whether closing asks for confirmation first or finishes
            // straight away.
            if (getResources().getBoolean(R.bool.flav_live_exitwith_confirm)) {
                showExitConfirm();
            }else {
                finish();
            }
            break;
        case R.id.tv_ready:
            // The anchor name label is detached and its reference cleared. A second tv_ready click
            // passes a null view to removeView.
            rightRelativeLayout.removeView(anchorNameText);
            anchorNameText = null;
            stopRoomService();
            break;
        case R.id.iv_fansgroup:
            openJoinFgActivity();
            break;
        case R.id.iv_ys_mall:
            initProductList();
            break;
        case R.id.iv_choujiang:
            startChouJiangGame();
            break;
        case R.id.iv_pk_yuyanjia:
            refreshBottomWebView();
            break;
        // The mixed user list is preferred when it exists. The guizu list is used only as the
        // fallback, and if neither exists the click does nothing.
        case R.id.renqiLL:
            if (mixUserListView != null) {
                mixUserListView.showRenQiList(roomNumber);
            }else {
                if (guiZuListView != null) {
                    guiZuListView.showList(roomNumber);
                }

            }

            break;
        // Remote mute is switched for the centre PK room. The call only happens when isFlashOn is
        // set and the anchor is in a room or in a linked PK. pkStartInfo must be set, and its room
        // number must parse as an integer, otherwise Integer.valueOf throws.
        case R.id.pkMuteView:
            if (isFlashOn && (isInRoom||isLinkPk)) {
                agoraHelper.switchRemoteMute(Integer.valueOf(pkStartInfo.getCenterNumber(roomNumber)));
                pkMuteView.setMuteState(agoraHelper.remoteMuteState);
            }
            break;
        // The same as the view above, but for the right-hand room in a three-way PK.
        case R.id.pkMuteView2:
            if (is3pk && (isInRoom||isLinkPk)) {
                agoraHelper.switchRemoteMute(Integer.valueOf(pkStartInfo.getRightNumber(roomNumber)));
                pkMuteAltView.setMuteState(agoraHelper.remoteMuteState);
            }
            break;


        case R.id.iv_pk_cf_help:
            showWebDialog();
            break;

        case R.id.shouhuIconView:
            refreshShouHuList();
            break;
        case R.id.shouhuLL:
            if (mixUserListView!=null){
                mixUserListView.showShouHuList(roomNumber);
            }else {
                refreshShouHuList();
            }

            break;
        case R.id.lianmaiIconView:
            showLianMaiApplyDialog();
            break;

        // Disconnect. Anyone on the mic leaves it first, through each service reference that
        // exists, and then the room connection is closed.
        case R.id.tv_duankai:
            if (isFlashOn) {
                if (hasShangMai){
                    if (RoomService.hasInstance()){
                        RoomService.getInstance().leaveMic();
                    }

                    if (roomService!=null){
                        roomService.leaveMic();
                    }
                }


                // When both isInRoom and isLinkPk are true, closeRoomConnection runs twice.
                if (isInRoom) {
                    closeRoomConnection();
                }

                if (isLinkPk){
                    closeRoomConnection();
                }


                if (hasTeamPk){

                }


            }
            break;

        case R.id.pointLL:
            openRoomRankActivity();
            break;


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryEnded(MarryEndData data) {
        refreshMarryView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverResulted(MarryLoverResultData data) {
        refreshMarryView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverValueChanged(MarryLoverValueData data) {
        if (marryLoveView != null) {
            marryLoveView.setTeamValue(marryLoverValueInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryMvpChange(MarryMvpData data) {
        if (marryLoveView != null) {
            marryLoveView.setMvps(marryMvpInfo.mvps);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryOvered(MarryOverData data) {
        endMarryView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryReadyed(MarryReadyData data) {
        refreshMarryView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryStarted(MarryStartData data) {
        refreshMarryView();
    }

    /**
     * The gift panel always receives the mic user list. The PK and marry views are updated only
     * while one of their state flags is set and the view exists. Each view gets the user map
     * first, then the status map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(NotifyMicUserData data) {
        giftView.setMicUsers(roomInfo, micUserList2);
        if (isPkActive2 || hasTeamPk || hasTeamEnd) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setMicUsers(micStatusUserMap, micStatusMap);
                lianMaiPkView.setMicStatuses(micStatusMap);
            }
        }
        if (isMarryActive1 || isMarryActive2 || isMarryActive3) {
            if (marryLoveView != null) {
                marryLoveView.setMicUsers(micStatusUserMap, micStatusMap);
                marryLoveView.setMicStatuses(micStatusMap);
            }
        }
        if (micWaitUserView != null) {
            micWaitUserView.setUsers(micUserList);
        }
    }



    /**
     * A repush request resumes the Agora streamer before starting the stream again. canShowClose
     * is copied from the event first, so it is already set while the restart runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRepush(RepushStatusData repushRL) {
        canShowClose = repushRL.canShowClose;
        agoraHelper.getStreamer().onResume();
        startAgoraStream();
    }



    /**
     * pkWinner is passed exactly as this class holds it, and it can still be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkEnded(PkEndData pkEndData) {
        updatePkState(pkWinner, is3pk);
        if (roomWebView != null) {
            roomWebView.setPKYuYanJiaWinner(pkWinner);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkAllListResult(PkAllListData data) {
        if (pkAllDialog != null && pkAllDialog.isShowing()) {
            pkAllDialog.setPkList(data.list);
        }

    }

    /**
     * Values and users are reordered so that the current room always comes first. In a three-way
     * PK the first slot is the one whose id in pkStartInfo equals roomNumber. If none of the three
     * ids match, the view keeps its old values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkValueChange(PkValueData pkValueData) {
        pkValueView.setIs3pk(is3pk);
        if (is3pk) {
            if (roomNumber.equals(pkStartInfo.from)) {
                pkValueView.setValues(pkValueInfo.from, pkValueInfo.to, pkValueInfo.three);
                pkValueView.setUsers(pkValueInfo.usersfrom, pkValueInfo.usersto, pkValueInfo.usersthree);
            } else if (roomNumber.equals(pkStartInfo.to)) {
                pkValueView.setValues(pkValueInfo.to, pkValueInfo.from, pkValueInfo.three);
                pkValueView.setUsers(pkValueInfo.usersto, pkValueInfo.usersfrom, pkValueInfo.usersthree);
            } else if (roomNumber.equals(pkStartInfo.three)) {
                pkValueView.setValues(pkValueInfo.three, pkValueInfo.from, pkValueInfo.to);
                pkValueView.setUsers(pkValueInfo.usersthree, pkValueInfo.usersfrom, pkValueInfo.usersto);
            }
        } else {
            // In a two-way PK the third slot is filled with "0" and no users, and from/to are
            // never swapped.
            pkValueView.setValues(pkValueInfo.from, pkValueInfo.to, "0");
            pkValueView.setUsers(pkValueInfo.usersfrom, pkValueInfo.usersto, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOvered(PkOverData overData) {
        hidePkViews();
        resetRoomWebInfo();
    }

    /**
     * The mirror state is applied before the PK layout is refreshed. updatePkState gets no winner
     * because the PK has only just started. An open PK board dialog is closed once the PK is
     * running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStarted(PkStartData data) {
        applyMirrorState();
        updatePkState(null, data.is3pk);
        if (pkHelper != null && pkHelper.isShowing()) {
            pkHelper.cancel();
        }
    }

    /**
     * isStartTime and isEndTime are checked separately, so one event can carry out both steps. At
     * end time the room connection is closed before the PK views are hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkTimeDone(PkTimeDownData data) {
        if (data.isStartTime) {
            finishRoomServices();
        }

        if (data.isEndTime){
            closeRoomConnection();
            hidePkViews();
        }

    }



    /**
     * The marquee text views stop scrolling while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (marqueeText != null) {
            marqueeText.stopMarquee();
        }
        if (marqueeTextView != null) {
            marqueeTextView.stopMarquee();
        }
    }

    /**
     * The lxgb flag is stored, a matching tip is shown, and the flag is pushed to the
     * more-function dialog if it exists. The user list is refreshed afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLxgbResult(LxgbResultData result) {
        isLxgbOn = result.isLxgbOn;
        if (isLxgbOn) {
            showTip(getResources().getString(R.string.Function_tip_lxgb_on));
        } else {
            showTip(getResources().getString(R.string.Function_tip_lxgb_off));
        }
        if (moreFunctionDialog != null) {
            moreFunctionDialog.setLxgbOn(isLxgbOn);
        }
        if (userListView != null) {
            userListView.refreshList();
        }
    }

    /**
     * This subscriber runs on an EventBus background thread, not the main thread. Status 0 reports
     * the share to the room helper, status 1 shows the grab dialog, and any other status is
     * ignored. hbqInfo must already be set when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC )
    public void onRedPackShared(RedPackShareResult result) {
        if (result.status == 0) {
            roomHelper.notifyRedPackShared(hbqInfo.sid);
        }else if (result.status == 1) {
            showQiangHongBao(hbqInfo);
        }
    }

    /**
     * The showing-gift area is given the larger of the message list top and the gift panel height.
     * For example, with a message top of 600 and a gift height of 450, it gets 600.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onRoomGiftInitOkEvent(RoomGiftInitOkEvent event) {
        showingGiftView.setGiftHeight(roomMsgView.getMsgTop() > giftView.getViewHeight() ? roomMsgView.getMsgTop() : giftView.getViewHeight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onRoomSettingChanged(RoomSettingChangedData data) {
        updatePasswordView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        showPreviewBitmap();
    }

    /**
     * Streamer error callback. Both room service references are told about the push failure, and
     * the Agora stream is stopped before the error is classified, so every error code ends the
     * current push.
     */
    @Override
    public void onError(int what, int msg1, int msg2) {

        if (RoomService.hasInstance()) {
            RoomService.getInstance().onPushError();
        }

        if (roomService!=null) {
            roomService.onPushError();
        }

        stopAgoraStream();

        // Negative codes fall into two groups. Encoder, camera and audio recorder failures show
        // the device error, and connection, DNS, publish and A/V sync failures show the RTMP
        // error. Any code not listed is treated as an RTMP error.
        switch (what) {
        case -1004:
            Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
            showDeviceError();
            break;
        case -1003:
            Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
            showDeviceError();
            break;
        case -2007:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_EVICTED");
            showDeviceError();
            break;
        case -2006:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
            showDeviceError();
            break;
        case -2005:
            Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
            showDeviceError();
            break;
        case -2004:
            // For this code msg1 carries the A/V offset in milliseconds, so it is logged with that
            // unit.
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
            showRtmpError();
            break;
        case -2003:
            Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
            showDeviceError();
            break;
        case -2002:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
            showDeviceError();
            break;
        case -2001:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
            showDeviceError();
            break;
        case -1011:
            Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
            showDeviceError();
            break;
        case -1010:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_PUBLISH_FAILED");
            showRtmpError();
            break;
        case -1009:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
            showRtmpError();
            break;
        case -1008:
            Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
            showDeviceError();
            break;
        case -1007:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_BREAKED");
            showRtmpError();
            break;
        case -1006:
            Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_FAILED");
            showRtmpError();
            break;
        default:
            Log.d("RTMP_TAG", "what=" + what + " msg1=" + msg1
                    + " msg2=" + msg2);
            showRtmpError();
            break;
        }
    }

    /**
     * Streamer info callback. Only code 0 (stream opened) changes state. The other codes are
     * logged and nothing more.
     */
    @Override
    public void onInfo(int what, int msg1, int msg2) {
        switch (what) {
        case 0:
            Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_STREAM_SUCCESS");
            getVerboseInfo().setMsg(getResources().getString(R.string.rtmp_connect_success));
            roomMsgView.addVerbose(getVerboseInfo());
            // The connection is reported before the services are updated. Clearing the repush flag
            // afterwards keeps a later repush event from restarting a push that already succeeded.
            onStreamConnected();
            if (RoomService.hasInstance()) {
                RoomService.getInstance().onPushSuccess();
                RoomService.getInstance().getRoomHelper().setNeedRepush(false);
            }

            // The static RoomService instance and the roomService field are handled one after the
            // other. If both exist, both are notified.
            if (roomService!=null) {
                roomService.onPushSuccess();
                roomService.getRoomHelper().setNeedRepush(false);
            }

            break;

        case 1000:
            Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_INIT_DONE");
            break;
        case 1:
            Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_FILE_SUCCESS");
            break;
        case 3001:
            Log.d("RTMP_TAG", "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
            break;
        case 3002:
            // msg1 is in bits per second, so dividing by 1000 gives kbps, for example 800000
            // becomes 800. Integer division drops the remainder.
            Log.d("RTMP_TAG", "BW raise to " + (msg1 / 1000) + "kbps");
            break;
        case 3003:
            Log.d("RTMP_TAG", "BW drop to " + (msg1 / 1000) + "kpbs");
            break;
        default:
            Log.d("RTMP_TAG", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
            break;
        }
    }

    /**
     * Volume keys adjust the music stream only while Agora exists and isFlashOn is set. The event
     * is consumed then, and in every other case it goes to the system as normal.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (agoraHelper == null) {
                return super.onKeyDown(keyCode, event);
            }

            if (!isFlashOn) {
                return super.onKeyDown(keyCode, event);
            }

            AudioManager mAudioManager = (AudioManager) this.getSystemService(Service.AUDIO_SERVICE);
            // FLAG_SHOW_UI shows the system volume panel, and FLAG_PLAY_SOUND plays the feedback
            // tone.
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (agoraHelper == null) {
                return super.onKeyDown(keyCode, event);
            }

            if (!isFlashOn) {
                return super.onKeyDown(keyCode, event);
            }

            AudioManager mAudioManager = (AudioManager) this.getSystemService(Service.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order matters. The beauty config is saved before the helper is destroyed, and the stream
     * state is reset and the Agora push stopped before leaving the mic. The executor, sub views,
     * bitmaps and camera are released last, just before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (editDialog != null) {
            editDialog.release();
        }
        unregisterSettingsObserver();

        if (beautyHelper != null) {
            beautyHelper.saveRoomBeautyConfig(this);
        }

        if (beautyHelper != null) {
            beautyHelper.onDestory();
        }

        resetStreamState();

        stopAgoraStream();


        if (hasShangMai) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().leaveMic();
            }

            if (roomService!=null) {
                roomService.leaveMic();
            }
        }

        // shutdown stops new tasks from being accepted. shutdownNow then interrupts the running
        // ones and drops the queued ones, and clearing the field prevents reuse.
        if (executorService != null) {
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }

        releaseSubViews();

        recycleBitmaps();
        releaseCamera();
        super.onDestroy();
    }
}
