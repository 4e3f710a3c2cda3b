package com.bratetix.commonapp.module.room.anchor.normal;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bratetix.agora.AgoraHelper;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.screen.ScreenCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.tip.ChoiceDialog;
import com.bratetix.commonapp.module.room.dialog.tip.ConfirmDialog;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.TeamPkMicStatusData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.muteview.PkMuteView;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanEditView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanListView;
import com.bratetix.commonapp.module.yushang.view.product.RoomProductListView;
import com.bratetix.commonapp.widget.view.edit.EditInputDialog;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.lianmai.LianMaiIconView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuListView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuIconView;
import com.bratetix.commonapp.widget.view.roomshouhu.ShouHuListView;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.HashMap;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScreenPushActivity extends AnchorActivity implements KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {
    private AdminUserRL adminUserRL;
    private ConfirmDialog confirmDialog;
    private BlackUserRL blackUserRL;
    private RedPackFramLayout redPackFramLayout;
    private HashMap<Integer, String> micStatusMap;
    private ServiceRedPackFramLayout serviceRedPackFramLayout;
    private TeamPkMicStatusData micStatusData;
    private FaHongBaoRL faHongBaoRL;
    FloatAdvFL floatAdvFL;
    AgoraHelper agoraHelper;
    Bitmap screenBgBitmap;
    private LinearLayout headerLayout;
    private LinearLayout extraHeaderLayout;
    private int pkScreenWidth;
    private int pkVideoHeight;
    private int pkVideoTop;
    private int pkFloatOffsetY;
    private RoomUserListRL roomUserListRL;
    private int muteViewOffsetY;
    private GuiZuIconView guiZuIconView;
    private int pkVideoBottom;
    GuiZuListView guiZuListView;
    private int pkExtraValue;
    private ShouHuListView shouHuListView;
    private ShouHuIconView shouHuIconView;
    private int mixTop;
    private int mixLeft;
    private View topInfoView;
    private int mixHeight;
    private ImageView screenBgImage;
    private int mixVideoTop;
    private PKValueView pkValueView;
    private int mixBottom;
    LianMaiPkView lianMaiPkView;
    private int mixCellWidth;
    private MarryLoveView marryLoveView;
    private int mixWidth;
    private View pkFloatView;
    private ImageView pkTipImage;
    PKStartInfo pkStartInfo;
    private ImageView pkBottomImage;
    boolean inPk;
    private FrameLayout contentFL;
    private long pkStartTime;
    private LinearLayout noticeLayout;
    private String currentPkId;
    private ImageView optionImage;
    private TextView noticeTV;
    private RoomLQAdvListView roomLQAdvListView;
    private String pkOtherNumber;
    private PathImageTouchView pathImageTouchView;
    private int layoutFlag;
    private String pkThirdNumber;
    private WanListView wanListView;
    WanEditView wanEditView;
    private PKEndInfo pkEndInfo;
    private LinearLayout shortcutLayout;
    private AlwaysMarqueeTextView marqueeTextView;
    RoomGiftRL roomGiftRL;
    private long pkEndTime;
    private EditParentView editParentView;
    private EditInputDialog editInputDialog;
    private double videoRatio;
    RoomEditView roomEditView;
    private PkMuteView pkMuteView;
    RoomBottomIconView roomBottomIconView;
    private PkMuteView thirdPkMuteView;
    RoomWebRL roomWebRL;
    MixUserListView mixUserListView;
    private LianMaiIconView lianMaiIconView;
    private View touchView;
    private MicWaitUserRL micWaitUserRL;
    RoomMsgRL roomMsgRL;
    private PKZhuanPanWebRL pkZhuanPanWebRL;
    private String viewNumber;
    private ImageView leftActionImage;
    private ImageView rightActionImage;
    private ImageView extraActionImage;
    private RoomProductListView roomProductListView;
    private UserCardView userCardView;
    private ChoiceDialog choiceDialog;
    private boolean needStartShowView = false;
    private int initCount = 0;
    private int showCount = 0;
    boolean centerMuteView = false;

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(com.bratetix.commonapp.R.layout.activity_fullscreenpush);
    }

    @Override
    protected void initData() {
        super.initData();
        bindEditView(editParentView);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // When RoomService is already running, the first show is skipped and the room resumes only
        // from the second show onward, and only if a service instance exists.
        if (RoomService.serviceStarted) {
            showCount++;
            if (RoomService.hasInstance() && showCount > 1) {
                onResumeRoom();
            }
        } else {
            onResumeRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(MarryExtraBmData data) {
        closeMarryExtra();
    }

    @Override
    public void onGuiZuNumChanged(String guizunum) {
        super.onGuiZuNumChanged(guizunum);
        getRoomUIInfoChangeData().guizunum = guizunum;
        getRoomUIInfoChangeData().post();
        GuiZuListView view = guiZuListView;
        if (view != null) {
            view.refreshList();
        }
    }

    @Override
    public void onMicOn(String userNumber) {
        super.onMicOn(userNumber);
        // Mic status is tracked only when a team PK or marry view is present. The maps are created
        // lazily on first use.
        if (lianMaiPkView != null || marryLoveView != null) {
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (micStatusData == null) {
                micStatusData = new TeamPkMicStatusData();
            }
            int position = 0;
            LianMaiPkView view = lianMaiPkView;
            if (view != null) {
                // Integer.valueOf throws NumberFormatException if userNumber is not numeric. The
                // position defaults to 0 when neither view is present.
                position = view.getUserPosition(Integer.valueOf(userNumber).intValue());
            } else {
                MarryLoveView loveView = marryLoveView;
                if (loveView != null) {
                    position = loveView.getUserPosition(Integer.valueOf(userNumber).intValue());
                }
            }
            // "1" marks the mic at this position as open
            micStatusMap.put(position, "1");
            EventBus.getDefault().post(micStatusData);
        }
    }

    @Override
    public void onMicOff(String userNumber) {
        super.onMicOff(userNumber);
        if (lianMaiPkView != null || marryLoveView != null) {
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            if (micStatusData == null) {
                micStatusData = new TeamPkMicStatusData();
            }
            int position = 0;
            LianMaiPkView view = lianMaiPkView;
            if (view != null) {
                position = view.getUserPosition(Integer.valueOf(userNumber).intValue());
            } else {
                MarryLoveView loveView = marryLoveView;
                if (loveView != null) {
                    position = loveView.getUserPosition(Integer.valueOf(userNumber).intValue());
                }
            }
            // "-1" marks the mic at this position as closed
            micStatusMap.put(position, "-1");
            EventBus.getDefault().post(micStatusData);
        }
    }

    @Override
    public void onAvatarRbChanged(String avatar_rb) {
        super.onAvatarRbChanged(avatar_rb);
        anchorInfo.avatar_rb = avatar_rb;
        getRoomUIInfoChangeData().post();
    }

    @Override
    public void onShouHuNumChanged(String shouhunum) {
        super.onShouHuNumChanged(shouhunum);
        getRoomUIInfoChangeData().shouhunum = shouhunum;
        getRoomUIInfoChangeData().post();
    }

    @Override
    public void onViewNumChanged(String viewNumber) {
        super.onViewNumChanged(viewNumber);
        this.viewNumber = viewNumber;
        roomViewNum = this.viewNumber;
        getRoomUIInfoChangeData().viewnum = this.viewNumber;
        getRoomUIInfoChangeData().post();
        ShouHuListView view = shouHuListView;
        if (view != null) {
            view.refreshList();
        }
        MixUserListView mixUserListView = this.mixUserListView;
        if (mixUserListView != null) {
            mixUserListView.refreshList();
        }
    }

    @Override
    protected void showNotice(String notice) {
        super.showNotice(notice);
        noticeLayout.setVisibility(0);
        noticeTV.setText(notice);
    }

    private void showChoiceDialog(boolean flag) {
        if (choiceDialog == null) {
            choiceDialog = new ChoiceDialog(this);
        }
        // A new callback is set on each show so the flag of the latest call wins. The dialog
        // itself is reused.
        choiceDialog.setListener(new ChoiceDialogCallback(this, flag));
        choiceDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(ScreenBgBitmapData data) {
        screenBgImage.setImageBitmap(screenBgBitmap);
    }

    private void layoutPkViews(int slotCount) {
        // sizes are computed once and reused until the video height is reset
        if (pkScreenWidth == 0 || pkVideoHeight == 0) {
            pkScreenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
            pkVideoHeight = (int) (pkScreenWidth / videoRatio);
            if (pkValueView.isCenterMode()) {
                // In center mode the free vertical space is divided by slotCount. For example,
                // screen 2000 and video 1440 with two slots gives a top of 280.
                pkVideoTop = (ScreenCache.getCache(getApplication()).screenHeight - pkVideoHeight) / slotCount;
            } else {
                View view = topInfoView;
                if (view != null) {
                    pkVideoTop = (int) DisplayUtil.getViewBottomY(view);
                } else {
                    pkVideoTop = (int) DisplayUtil.getViewBottomY(shouHuIconView);
                }
            }
            // This offset is negative or zero when the float view sits above the bottom of the
            // screen. It is used as translationY, which suggests the view is anchored at the
            // screen bottom in the layout. For example, top 280, view height 100 and screen 2000
            // give -1620.
            pkFloatOffsetY = pkVideoTop + pkFloatView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            int videoTop = pkVideoTop;
            pkVideoBottom = pkVideoHeight + videoTop;
            ViewGroup muteView = this.pkMuteView;
            if (muteView != null) {
                muteViewOffsetY = videoTop + muteView.getHeight() - ScreenCache.getCache(App.getApp()).screenHeight;
            }
        }
        // Each PK participant gets an equal horizontal cell. For example, width 1080 with three
        // slots gives 360 px per cell.
        int cellWidth = pkScreenWidth / slotCount;
        ViewGroup muteView = this.pkMuteView;
        if (muteView != null) {
            muteView.setTranslationY(muteViewOffsetY);
            if (centerMuteView) {
                ViewGroup firstMuteView = this.pkMuteView;
                // This centres the mute view inside the second cell. For example, cell 540 with
                // view width 200 gives (540-200)/2 + 540 = 710.
                firstMuteView.setTranslationX((cellWidth - firstMuteView.getWidth()) / 2 + cellWidth);
            } else {
                this.pkMuteView.setTranslationX(cellWidth);
            }
        }
        // The third mute view is positioned only when centerMuteView is true. Because of this, the
        // inner else branch never runs.
        if (centerMuteView) {
            ViewGroup thirdMuteView = this.thirdPkMuteView;
            if (thirdMuteView != null) {
                thirdMuteView.setTranslationY(muteViewOffsetY);
                if (centerMuteView) {
                    // The third mute view is centred in the last cell using the width of
                    // pkMuteView, not its own width. This line assumes pkMuteView is non-null.
                    this.thirdPkMuteView.setTranslationX((slotCount - 1) * cellWidth + (cellWidth - this.pkMuteView.getWidth()) / 2);
                } else {
                    this.thirdPkMuteView.setTranslationX(cellWidth * (slotCount - 1));
                }
            }
        }
        pkFloatView.setTranslationY(pkFloatOffsetY);
        // With two slots the float view is aligned to the right edge. Otherwise it is centred
        // within the first third of the screen.
        if (slotCount == 2) {
            View view = pkFloatView;
            view.setTranslationX(pkScreenWidth - view.getWidth());
        } else {
            View view = pkFloatView;
            view.setTranslationX((pkScreenWidth / 3 - view.getWidth()) / 2);
        }
        ImageView view = pkTipImage;
        if (view != null) {
            view.setTranslationY(pkVideoBottom - ScreenCache.getCache(App.getApp()).screenHeight);
        }
        ImageView bottomImage = this.pkBottomImage;
        if (bottomImage != null) {
            // The bottom image is placed below the video by its own height plus any extra height
            // from the PK value bar, relative to the screen bottom.
            bottomImage.setTranslationY(pkVideoBottom + bottomImage.getHeight() + pkValueView.getExtraBottomH() - ScreenCache.getCache(App.getApp()).screenHeight);
        }
    }

    /**
     * The mix region copies the PK video geometry. It must run after layoutPkViews, which fills
     * pkVideoTop and pkVideoHeight.
     */
    private void computePkSizes(int slotCount) {
        mixVideoTop = mixTop = pkVideoTop;
        mixBottom = (mixHeight = pkVideoHeight) + mixVideoTop;
        mixLeft = 0;
        int widthPixels = DisplayUtil.getDisplayMetrics(this).widthPixels;
        mixCellWidth = widthPixels / slotCount;
        mixWidth = widthPixels;
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        ImageView option = optionImage;
        if (option != null) {
            option.setOnClickListener(this);
        }
        headerLayout.setOnClickListener(this);
        LinearLayout layout = extraHeaderLayout;
        if (layout != null) {
            layout.setOnClickListener(this);
        }
        RelativeLayout lianMaiIconView = this.lianMaiIconView;
        if (lianMaiIconView != null) {
            lianMaiIconView.setOnClickListener(this);
        }
        pkFloatView.setOnClickListener(this);
        ViewGroup muteView = this.pkMuteView;
        if (muteView != null) {
            muteView.setOnClickListener(this);
        }
        ViewGroup thirdMuteView = this.thirdPkMuteView;
        if (thirdMuteView != null) {
            thirdMuteView.setOnClickListener(this);
        }
        ImageView leftActionImage = this.leftActionImage;
        if (leftActionImage != null) {
            leftActionImage.setOnClickListener(this);
        }
        ImageView rightActionImage = this.rightActionImage;
        if (rightActionImage != null) {
            rightActionImage.setOnClickListener(this);
        }
        WanListView wanListView = this.wanListView;
        if (wanListView != null) {
            wanListView.setListener(new WanListCallback(this));
        }
        ImageView view = pkTipImage;
        if (view != null) {
            view.setOnClickListener(this);
        }
        ImageView bottomImage = this.pkBottomImage;
        if (bottomImage != null) {
            bottomImage.setOnClickListener(this);
        }
        ImageView extraActionImage = this.extraActionImage;
        if (extraActionImage != null) {
            extraActionImage.setOnClickListener(this);
        }
        shouHuIconView.setOnClickListener(this);
        touchView.setOnTouchListener(this);
        PathImageTouchView pathImageTouchView = this.pathImageTouchView;
        if (pathImageTouchView != null) {
            pathImageTouchView.setListener(new PathImageTouchCallback(this));
        }
        LinearLayout shortcut = shortcutLayout;
        if (shortcut != null) {
            shortcut.setOnClickListener(this);
        }
        RoomLQAdvListView roomLQAdvListView = this.roomLQAdvListView;
        if (roomLQAdvListView != null) {
            roomLQAdvListView.setListener(new LQAdvListCallback(this));
        }
        floatAdvFL.setListener(new FloatAdvCallback(this));
        RoomProductListView roomProductListView = this.roomProductListView;
        if (roomProductListView != null) {
            roomProductListView.setListener(new ProductListCallback(this));
        }
        MixUserListView mixUserListView = this.mixUserListView;
        if (mixUserListView != null) {
            mixUserListView.setListener(new MixUserListCallback(this));
        }
        ShouHuListView shouHuList = shouHuListView;
        if (shouHuList != null) {
            shouHuList.setListener(new ShouHuListCallback(this));
        }
        GuiZuListView guiZuList = guiZuListView;
        if (guiZuList != null) {
            guiZuList.setListener(new GuiZuListCallback(this));
        }
        guiZuIconView.setListener(new GuiZuIconCallback(this));
        roomUserListRL.setListener(new RoomUserListCallback(this));
        faHongBaoRL.setListener(new FaHongBaoCallback(this));
        redPackFramLayout.setListener(new RedPackCallback(this));
        serviceRedPackFramLayout.setListener(new ServiceRedPackCallback(this));
        blackUserRL.setListener(new BlackUserCallback(this));
        adminUserRL.setListener(new AdminUserCallback(this));
        userCardView.setListener(new UserCardCallback(this));
        roomWebRL.setListener(new RoomWebCallback(this));
        roomBottomIconView.setListener(new BottomIconCallback(this));
        roomMsgRL.setListener(new RoomMsgCallback(this));
        roomGiftRL.setListener(new RoomGiftCallback(this));
        editInputDialog = new EditInputDialog(this);
        editInputDialog.setListener(new EditInputCallback(this));
        roomEditView.setListener(new RoomEditCallback(this));
        LianMaiPkView pkView = lianMaiPkView;
        if (pkView != null) {
            pkView.setListener(new LianMaiPkCallback(this));
        }
        MarryLoveView loveView = marryLoveView;
        if (loveView != null) {
            loveView.setListener(new MarryLoveCallback(this));
        }
        MicWaitUserRL micWaitUserRL = this.micWaitUserRL;
        if (micWaitUserRL != null) {
            micWaitUserRL.setListener(new MicWaitUserCallback(this));
        }
        PKZhuanPanWebRL pkZhuanPanWebRL = this.pkZhuanPanWebRL;
        if (pkZhuanPanWebRL != null) {
            pkZhuanPanWebRL.setListener(new ZhuanPanWebCallback(this));
        }
        AlwaysMarqueeTextView marqueeTextView = this.marqueeTextView;
        if (marqueeTextView != null) {
            marqueeTextView.setOnClickListener(new MarqueeClickListener(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(PkExtraBmData data) {
        closePkExtra();
    }

    final void showUserCard(String userId, String userNumber) {
        userCardView.setUserId(userId);
        userCardView.setUserNumber(userNumber);
        userCardView.setIsMicUser(false);
        userCardView.setRoomNumber(roomNumber);
        userCardView.setAdmins(admins);
        userCardView.setActivity(this);
        userCardView.setIsAudioRoom(false);
        // Anchor status is checked by userId first and falls back to userNumber. If both are
        // empty, setIsAnchor is never called.
        if (!StringUtil.isEmptyOrNull(userId)) {
            userCardView.setIsAnchor(userId.equals(anchorInfo.userid));
        } else if (!StringUtil.isEmptyOrNull(userNumber)) {
            userCardView.setIsAnchor(userNumber.equals(anchorInfo.usernumber));
        }
        userCardView.showCard();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // This defaults to false when the extra is absent.
        needStartShowView = intent.getBooleanExtra("NEED_STARTSHOW_VIEW", false);
    }

    /**
     * The command may be sent twice, through the static instance and through the bound roomService
     * field, if both exist. The target argument is not used.
     */
    private void sendRoomCommand(String target, String type, String content) {
        if (RoomService.hasInstance()) {
            RoomService.getInstance().sendCommand(type, content);
        }
        RoomService service = roomService;
        if (service != null) {
            service.sendCommand(type, content);
        }
    }

    @Override
    protected void onRoomCreated(Bundle bundle) {
        // When the service is running, the first creation callback is skipped and room info is
        // initialised only on later calls. Without the service it is initialised every time.
        if (RoomService.serviceStarted) {
            initCount++;
            if (initCount > 1) {
                initRoomInfo();
            }
        } else {
            initRoomInfo();
        }
    }

    private void showPkState(String number, boolean isThreePk) {
        if (inPk) {
            // Resetting pkVideoHeight to 0 makes layoutPkViews recompute every cached size for the
            // new slot count. Without it, a switch between two-way and three-way PK would keep the
            // old geometry.
            pkVideoHeight = 0;
            if (isThreePk) {
                prepareThreePk();
                layoutPkViews(3);
                computePkSizes(3);
                pkValueView.showThreeMode();
            } else {
                layoutPkViews(2);
                computePkSizes(2);
                pkValueView.showTwoMode();
            }
            if (isThreePk) {
                switchStreamMode(currentPkId, 3);
                // In three-way PK the other two rooms are resolved from the start info relative to
                // this room number.
                pkOtherNumber = pkStartInfo.getCenterNumber(roomNumber);
                pkThirdNumber = pkStartInfo.getRightNumber(roomNumber);
            } else {
                switchStreamMode(currentPkId, 2);
                // The room that started the PK takes the left colour, and the receiving room takes
                // the right colour.
                if (roomNumber.equals(pkStartInfo.from)) {
                    pkValueView.setColorMode(PKValueView.COLOR_MODE_LEFT);
                    pkOtherNumber = pkStartInfo.to;
                } else {
                    pkValueView.setColorMode(PKValueView.COLOR_MODE_RIGHT);
                    pkOtherNumber = pkStartInfo.from;
                }
            }
            PKValueView view = pkValueView;
            PKStartInfo info = pkStartInfo;
            view.setNumbers(info.from, info.to);
            PKValueView valueView = pkValueView;
            PKStartInfo startInfo = pkStartInfo;
            valueView.setNicknames(startInfo.from_nickname, startInfo.to_nickname);
            if (this.pkMuteView != null) {
                if (roomNumber.equals(pkStartInfo.from)) {
                    PkMuteView muteView = this.pkMuteView;
                    PKStartInfo muteInfo = pkStartInfo;
                    muteView.setUser(muteInfo.to_userid, muteInfo.to_nickname);
                } else {
                    PkMuteView muteView = this.pkMuteView;
                    PKStartInfo muteInfo = pkStartInfo;
                    muteView.setUser(muteInfo.from_userid, muteInfo.from_nickname);
                }
            }
            if (isThreePk && this.thirdPkMuteView != null) {
                // If this room is the third participant, the third mute view shows the "to" user
                // instead of the third user.
                if (roomNumber.equals(pkStartInfo.three)) {
                    PkMuteView thirdMuteView = this.thirdPkMuteView;
                    PKStartInfo muteInfo = pkStartInfo;
                    thirdMuteView.setUser(muteInfo.to_userid, muteInfo.to_nickname);
                } else {
                    PkMuteView thirdMuteView = this.thirdPkMuteView;
                    PKStartInfo muteInfo = pkStartInfo;
                    thirdMuteView.setUser(muteInfo.three_userid, muteInfo.three_nickname);
                }
            }
            pkValueView.setDoubleTime(pkStartInfo.double_time);
            PKValueView levelView = pkValueView;
            PKStartInfo levelInfo = pkStartInfo;
            levelView.setLevelImages(levelInfo.from_level_image, levelInfo.to_level_image);
            updatePkViews();
            long currentMS = DateUtil.getCurrentMS();
            Long time = Long.valueOf(pkStartInfo.time);
            // Remaining PK time in milliseconds is the server duration minus the time elapsed
            // since pkStartTime. For example, time "300" with 20000 ms elapsed gives 300*1000 -
            // 20000 = 280000 ms. Integer.valueOf throws if pkStartInfo.time is null or not
            // numeric.
            pkValueView.startPkTiming(time.longValue() * 1000L - (currentMS - pkStartTime));
        } else {
            // After the PK ends only layout and sizes are redone, and pkVideoHeight is not cleared
            // here. The cached geometry from the running PK is therefore reused.
            if (isThreePk) {
                layoutPkViews(3);
                computePkSizes(3);
            } else {
                layoutPkViews(2);
                computePkSizes(2);
            }
            // Start-time info is filled from pkEndInfo only when the value view was never set up,
            // for example when joining after the PK ended.
            if (!pkValueView.isPkInfoSet()) {
                if (roomNumber.equals(this.pkEndInfo.from)) {
                    pkValueView.setColorMode(PKValueView.COLOR_MODE_LEFT);
                    pkOtherNumber = this.pkEndInfo.to;
                } else {
                    pkValueView.setColorMode(PKValueView.COLOR_MODE_RIGHT);
                    pkOtherNumber = this.pkEndInfo.from;
                }
                PKValueView view = pkValueView;
                PKEndInfo endInfo = this.pkEndInfo;
                view.setNumbers(endInfo.from, endInfo.to);
                PKValueView valueView = pkValueView;
                PKEndInfo nicknameInfo = this.pkEndInfo;
                valueView.setNicknames(nicknameInfo.from_nickname, nicknameInfo.to_nickname);
                if (this.pkMuteView != null) {
                    if (roomNumber.equals(this.pkEndInfo.from)) {
                        PkMuteView muteView = this.pkMuteView;
                        PKEndInfo muteInfo = this.pkEndInfo;
                        muteView.setUser(muteInfo.to_userid, muteInfo.to_nickname);
                    } else {
                        PkMuteView muteView = this.pkMuteView;
                        PKEndInfo muteInfo = this.pkEndInfo;
                        muteView.setUser(muteInfo.from_userid, muteInfo.from_nickname);
                    }
                }
                if (isThreePk && this.thirdPkMuteView != null) {
                    // This still reads pkStartInfo, so in three-way PK it must be non-null here.
                    if (roomNumber.equals(pkStartInfo.three)) {
                        PkMuteView thirdMuteView = this.thirdPkMuteView;
                        PKStartInfo info = pkStartInfo;
                        thirdMuteView.setUser(info.to_userid, info.to_nickname);
                    } else {
                        PkMuteView thirdMuteView = this.thirdPkMuteView;
                        PKStartInfo info = pkStartInfo;
                        thirdMuteView.setUser(info.three_userid, info.three_nickname);
                    }
                }
                updatePkViews();
            }
            refreshPkResult(number);
            // The punishment countdown defaults to 120000 ms, two minutes, when pkEndInfo.time is
            // empty or null. Otherwise it is the server seconds times 1000, less the time elapsed
            // since pkEndTime.
            long remainTime = 120000L;
            if (!StringUtil.isEmptyOrNull(this.pkEndInfo.time)) {
                long currentMS = DateUtil.getCurrentMS();
                remainTime = Long.valueOf(this.pkEndInfo.time) * 1000L - (currentMS - pkEndTime);
            }
            pkValueView.startPunishTiming(remainTime);
            // An empty winner number or one equal to this room triggers onSelfPkEnd. Any other
            // number does not.
            if (StringUtil.isEmptyOrNull(number)) {
                onSelfPkEnd();
            } else if (number.equals(roomNumber)) {
                onSelfPkEnd();
            }
        }
        ImageView view = pkTipImage;
        if (view != null) {
            view.setVisibility(0);
        }
        ImageView bottomImage = this.pkBottomImage;
        if (bottomImage != null) {
            bottomImage.setVisibility(0);
        }
    }

    private void showConfirmDialog(boolean flag) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.setListener(new ConfirmDialogCallback(this, flag));
        confirmDialog.show();
    }
}
