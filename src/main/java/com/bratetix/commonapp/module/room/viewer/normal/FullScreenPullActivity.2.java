package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bratetix.agora.AgoraHelper;
import com.bratetix.beauty.BeautyHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.DaShangData;
import com.bratetix.commonapp.module.room.dialog.game.RewardTipDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryChooserStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryEndData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverResultData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryLoverValueData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryMvpData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryOverData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryReadyData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryStartData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiPushData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.shop.activity.fansgroup.ShowFGListEvent;
import com.bratetix.commonapp.module.shop.activity.shouhu.ShouHuBuyResult;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.widget.dialog.ConfirmDialog;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen viewer room activity. A three-page ViewPager is used to swipe to the room above or
 * below. The class listens for streamer info and errors while mic-linked and reacts to room events
 * delivered on the main thread by EventBus.
 */
public class FullScreenPullActivity extends ViewerActivity implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener, KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

    /**
     * The pager has three pages. The middle page (index 1) shows the current room, and pages 0 and
     * 2 lead to the previous and next rooms.
     */
    private static final int PAGE_COUNT = 3;
    private int screenWidth;
    private RewardTipDialog daShangDialog;
    private int screenHeight;
    GuiZuListView guiZuListView;
    private ShouHuListView shouHuListView;
    private ExecutorService executorService;
    private int bottomWebMode;
    KSYTextureView playerView;// 播放器控件
    LianMaiPkView lianMaiPkView;
    private int anchorBottomCount;
    MarryLoveView marryLoveView;
    private int pageIndex;
    private String pullUrl;
    private RoomLQAdvListView lqAdvListView;
    private String pkUserId;
    private String pkUserId2;
    private MarryMvpInfo marryMvpInfo;
    RoomGiftRL giftView;// 礼物列表
    private WanListView wanListView;
    private AlwaysMarqueeTextView marqueeText;//跑马灯
    private EditParentView editParentView;
    private ImageView fansGroupIconView;
    private EditInputDialog editDialog;
    private ConfirmDialog confirmDialog;
    RoomBottomIconView bottomIconView;
    MixUserListView mixUserListView;
    private LianMaiIconView lianMaiIconView;
    private ArrayList<Boolean> chooserStatuses;
    MoreFunctionDialog moreFunctionDialog;// 更多功能
    private View contentView;
    private PKZhuanPanWebRL pkZhuanPanView;
    AudioAUserView audioUserView;
    private MarryLoverValueInfo marryLoverValueInfo;
    private MicWaitUserRL micWaitUserView;// 等待上麦用户列表
    AlwaysMarqueeTextView bottomScrollView;
    Bitmap coverBitmap;
    private ImageView chouJiangIconView;
    ShouHuLuxView shouHuLuxView;
    private ImageView blurImageView;
    private ImageView shoucangIconView;
    private UserCardView userCardView;// 用户信息卡片
    private RoomProductListView productListView;// 直播间商品列表
    private AdminUserRL adminUserView;// 管理员列表
    Bitmap avatarBitmap;
    private BlackUserRL blackUserView;// 拉黑列表
    private HashMap<Integer, MicStatusInfo.User> micStatusMap;
    private FaHongBaoRL faHongBaoRL;
    boolean playerStarted;
    private ArrayList<MicStatusInfo.User> micStatusList;
    private HashMap<Integer, String> micStatuses;
    private TextView shouHuNumText;
    AgoraHelper agoraHelper;//声网连麦相关类
    private ArrayList<MicStatusInfo.User> micStatusListB;
    private BeautyHelper beautyHelper;
    /**
     * Stays false until the pager first settles on page 1, so page callbacks fired during setup
     * never switch rooms.
     */
    private boolean firstPageSeen = false;
    boolean beautyEnabled = false;
    private boolean firstLoad = true;
    boolean autoPlay = true;
    boolean canReceiveApply = false;
    private boolean fansGroupOpen = false;
    boolean backConfirmed = false;
    private boolean micLinked = false;
    boolean isPk = false;
    boolean isPkReady = false;
    boolean isPkPunish = false;
    boolean marryActive = false;
    boolean isMarryReady = false;
    boolean isMarryLover = false;

    @Override
    public void onPageSelected(int position) {
        // the first switch to the middle page only marks the pager as ready
        if (!firstPageSeen) {
            // Any selection before the middle page is first seen is ignored, including pages 0 and
            // 2.
            if (position == 1) {
                firstPageSeen = true;
            }
            return;
        }
        Intent intent = null;
        String value = null;

        if (position == 0) {
            value = roomInfo.room_top;
            intent = new Intent();
            intent.putExtra("THISCOVER", roomInfo.room_top_upload_cover);
        } else if (position == 2) {
            value = roomInfo.room_bottom;
            intent = new Intent();
            intent.putExtra("THISCOVER", roomInfo.room_bottom_upload_cover);
        }
        // This activity is released before the next room starts, so two players or streamers never
        // run at once.
        if (!StringUtil.isEmptyOrNull(value)) {
            releaseAll();
            // This branch is defensive: a non-empty value only comes from page 0 or 2, where an
            // intent was already built.
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("ROOMNUMBER", value);
            // ROOMQUICKSKIP tells the next room it was reached by swiping. THISCOVER carries that
            // room's uploaded cover.
            intent.putExtra("ROOMQUICKSKIP", true);
            WatchLiveActivity.start(this, intent);
            // A fade transition replaces the default slide, so the room switch looks like an
            // in-place swap.
            overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        }
    }

    @Override
    protected void onPause() {
        // Marquees are stopped while paused so they don't keep animating in the background.
        super.onPause();
        if (marqueeText != null) {
            marqueeText.stopMarquee();
        }
        if (bottomScrollView != null) {
            bottomScrollView.stopMarquee();
        }
    }

    @Override
    public void onBackPressed() {
        // every open panel gets the chance to consume the back press first
        boolean canClose = true;
        if (shouHuListView != null) {
            if (!shouHuListView.handleBackPress()) {
                canClose = false;
            }
        }
        if (adminUserView != null) {
            canClose = adminUserView.handleBackPress() && canClose;
        }
        if (blackUserView != null) {
            canClose = blackUserView.handleBackPress() && canClose;
        }
        if (userCardView != null) {
            canClose = userCardView.handleBackPress() && canClose;
        }
        if (guiZuListView != null) {
            canClose = guiZuListView.handleBackPress() && canClose;
        }
        if (faHongBaoRL != null) {
            canClose = faHongBaoRL.handleBackPress() && canClose;
        }
        if (lqAdvListView != null) {
            canClose = lqAdvListView.handleBackPress() && canClose;
        }
        if (mixUserListView != null) {
            canClose = mixUserListView.handleBackPress() && canClose;
        }
        if (wanListView != null) {
            canClose = wanListView.handleBackPress() && canClose;
        }
        if (productListView != null) {
            canClose = productListView.handleBackPress() && canClose;
        }
        if (giftView != null) {
            canClose = giftView.handleBackPress() && canClose;
        }
        // Until backConfirmed is set, the press only clears touch state and the activity stays
        // open.
        if (!backConfirmed) {
            clearTouchState();
            canClose = false;
        }
        if (canClose) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyShouHuResult(ShouHuBuyResult result) {
        roomInfo.isGuard = true;
        getRoomUIInfoChangeData().post();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToShowFGList(ShowFGListEvent event) {
        if (mixUserListView != null) {
            mixUserListView.showFansGroupList(roomNumber);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.anchorRL:
                showHint(roomInfo.userid, null);
                break;
            case R.id.iv_choujiang:
                showChoujiangGame();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_fansgroup:
                startJoinFgActivity();
                break;
            case R.id.iv_pk_cf_help:
                showWebDialog();
                break;
            case R.id.iv_pk_yuyanjia:
                refreshBottomWebGame();
                break;
            case R.id.iv_ys_mall:
                refreshProductList();
                break;
            case R.id.lianmaiIconView:
                showSecondDialog();
                break;
            case R.id.pkMuteView:
                showHint(null, pkUserId);
                break;
            case R.id.pkMuteView2:
                showHint(null, pkUserId2);
                break;
            case R.id.pointLL:
                openRoomRank();
                break;
            case R.id.renqiLL:
                // When the mixed user list exists it takes over the viewer list, and the guizu
                // list is used only as a fallback.
                if (mixUserListView != null) {
                    mixUserListView.showViewerList(roomNumber);
                    break;
                }
                if (guiZuListView != null) {
                    guiZuListView.showList(roomNumber);
                }
                break;
            case R.id.shouhuIconView:
                refreshShouHuList();
                break;
            case R.id.shouhuLL:
                // The mixed user list has priority here too, and the plain guard list is refreshed
                // only without it.
                if (mixUserListView != null) {
                    mixUserListView.showShouHuList(roomNumber);
                    break;
                }
                refreshShouHuList();
                break;
            case R.id.tv_anchor_follow_status:
                // Follow toggles: an already-followed anchor is unfollowed, and anything else
                // triggers a follow.
                if (roomInfo.isFav()) {
                    markUnfavorite();
                    break;
                }
                RoomInfo info = roomInfo;
                onFavChanged(info.userid, roomNumber, info.nickname);
                break;
            case R.id.tv_anchor_shouhu:
                startShouHuActivity();
                break;
            case R.id.tv_duankai:
                // The disconnect button only acts while beautyEnabled. It drops both the shared
                // RoomService instance, if one exists, and this activity's own roomService.
                if (beautyEnabled) {
                    if (RoomService.hasInstance()) {
                        RoomService.getInstance().disconnect();
                    }
                    if (roomService != null) {
                        roomService.disconnect();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: save beauty settings before the helper is destroyed, and leave the room
        // link before the Agora preview and player are stopped. Views and bitmaps are freed last,
        // before super.onDestroy.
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
        // The room link is only dropped when this viewer was mic-linked with the beauty pipeline
        // active.
        if (beautyEnabled && micLinked) {
            if (RoomService.hasInstance()) {
                RoomService.getInstance().disconnect();
            }
            if (roomService != null) {
                roomService.disconnect();
            }
        }
        stopAgoraPreview();
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }
        if (executorService != null) {
            // shutdown rejects new tasks and shutdownNow then interrupts running ones. The field
            // is nulled so later calls skip the executor.
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }
        destroyViews();
        recycleBitmaps();
        resetAgora();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicUsersChange(NotifyMicUserData data) {
        // giftView and bottomIconView are used without a null check, so they must exist before any
        // mic-user event arrives.
        giftView.setRoomReceivers(roomInfo, micStatusList);
        // The PK view only gets mic data during ready, active or punish phases. The marry view
        // likewise only gets it during its ready, active or lover phases.
        if (isPkReady || isPk || isPkPunish) {
            if (lianMaiPkView != null) {
                lianMaiPkView.setMicUsers(micStatusMap, micStatuses);
                lianMaiPkView.setMicStatuses(micStatuses);
            }
        }

        if (marryActive || isMarryReady || isMarryLover) {
            if (marryLoveView != null) {
                marryLoveView.setMicUsers(micStatusMap, micStatuses);
                marryLoveView.setMicStatuses(micStatuses);
            }
        }

        // The wait count is 0 for an empty or null wait list, otherwise its size. For example, 3
        // waiting users shows 3.
        if (ListUtil.isEmptyOrNull(micStatusListB)) {
            bottomIconView.setWaitCountSimple(0);
        } else {
            bottomIconView.setWaitCountSimple(micStatusListB.size());
        }
        // The seat view and the waiting list are only updated while the audio user view is shown.
        if (isAudioUserShown()) {
            audioUserView.setMicUsers(micStatusMap, micStatuses);
            audioUserView.setMicStatuses(micStatuses);
            if (micWaitUserView != null) {
                micWaitUserView.setWaitUsers(micStatusListB);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedDaShang(DaShangData data) {
        // The reward dialog is created once and then reused. Each event only swaps in the gift id,
        // image and price.
        if (daShangDialog == null) {
            daShangDialog = new RewardTipDialog(this);
            daShangDialog.setListener(new DaShangDialogListener(this));
        }
        GameWinInfo info = data.info;
        daShangDialog.setGift(info.getGiftid(), info.getGiftimg(), info.getGiftprice());
        daShangDialog.show();
    }

    @Override
    public void onError(int what, int msg1, int msg2) {
        // The KSY streamer reports failures as negative codes. Camera, microphone and encoder
        // failures go to handleDeviceError. Connect, publish, DNS and A/V sync failures, plus any
        // unlisted code, go to handleStreamError.
        switch (what) {
            case -1004: {
                Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                handleDeviceError();
                break;
            }
            case -1003: {
                Log.d("RTMP_TAG", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                handleDeviceError();
                break;
            }
            case -2007: {
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                handleDeviceError();
                break;
            }
            case -2006: {
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                handleDeviceError();
                break;
            }
            case -2005: {
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                handleDeviceError();
                break;
            }
            case -2004: {
                // For this code msg1 is the A/V drift in milliseconds.
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                handleStreamError();
                break;
            }
            case -2003: {
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                handleDeviceError();
                break;
            }
            case -2002: {
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                handleDeviceError();
                break;
            }
            case -2001: {
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                handleDeviceError();
                break;
            }
            case -1011: {
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                handleDeviceError();
                break;
            }
            case -1010: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                handleStreamError();
                break;
            }
            case -1009: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                handleStreamError();
                break;
            }
            case -1008: {
                Log.d("RTMP_TAG", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                handleDeviceError();
                break;
            }
            case -1007: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                handleStreamError();
                break;
            }
            case -1006: {
                Log.d("RTMP_TAG", "KSY_STREAMER_ERROR_CONNECT_FAILED");
                handleStreamError();
                break;
            }
            default:
                Log.d("RTMP_TAG", "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                handleStreamError();
                break;
        }
    }

    @Override
    public void onInfo(int what, int msg1, int msg2) {
        // Info codes are only logged and never change state.
        switch (what) {
            case 0:
                Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                break;
            case 1:
                Log.d("RTMP_TAG", "KSY_STREAMER_OPEN_FILE_SUCCESS");
                break;
            case 1000:
                Log.d("RTMP_TAG", "KSY_STREAMER_CAMERA_INIT_DONE");
                break;
            case 3001:
                Log.d("RTMP_TAG", "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                break;
            case 3002:
                // msg1 is in bps and divided by 1000 for kbps, so 1500000 logs as 1500kbps.
                // Integer division drops the remainder.
                Log.d("RTMP_TAG", "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 3003:
                Log.d("RTMP_TAG", "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            default:
                Log.d("RTMP_TAG", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While mic-linked with Agora (agoraHelper set and beautyEnabled), the volume keys adjust
        // STREAM_MUSIC with UI and sound feedback and the event is consumed. Otherwise the default
        // key handling applies.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (agoraHelper != null && beautyEnabled) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (agoraHelper != null && beautyEnabled) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomPushAdded(ZhuChiPushData data) {
        // A host push only triggers playback when this viewer can accept a mic apply. The current
        // player is stopped before the stream restarts on pullUrl.
        if (canReceiveApply) {
            stopPlayer();
            this.fadeOutImage();
            this.startStream2(pullUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(LianMaiExtraBmData data) {
        applyBlurBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryReadyed(MarryReadyData data) {
        refreshMarryState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryStarted(MarryStartData data) {
        refreshMarryState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoversStatusChange(MarryChooserStatusData data) {
        if (marryLoveView != null) {
            // This handler, and the value and MVP handlers below, read cached fields rather than
            // the event payload. Those fields must be filled before the event is delivered.
            marryLoveView.setChooserStatuses(chooserStatuses);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryLoverResulted(MarryLoverResultData data) {
        refreshMarryState();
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
            // marryMvpInfo is dereferenced without a null check, so it must be set before this
            // event fires.
            marryLoveView.setMvps(marryMvpInfo.mvps);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryEnded(MarryEndData data) {
        refreshMarryState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryOvered(MarryOverData data) {
        // The over event fully resets marry state, while the ready, start, result and end events
        // only refresh it.
        resetMarryState();
    }

}
