package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.room.anchor.normal.SendGiftEvent;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.game.DaShangData;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;
import com.bratetix.commonapp.module.room.extra.DianZanData;
import com.bratetix.commonapp.module.room.extra.ExtraHelper;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.commonapp.module.room.extra.likeyy.ZhuChiChangeData;
import com.bratetix.commonapp.module.room.extra.shouhu.ShouHuLuxView;
import com.bratetix.commonapp.module.room.extra.wan.viewer.WanRefuseStatus;
import com.bratetix.commonapp.module.room.manage.ManageDialog;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.PeriscopeLayout;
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
import com.bratetix.commonapp.widget.view.usercard.UserCardView;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShowPaySuccessInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.diversity.agorastreamer.agora.MusicBgStatus;
import com.ksyun.media.player.KSYTextureView;
import com.ksyun.media.streamer.kit.KSYStreamerJava;
import java.util.ArrayList;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.StringUtil;
import org.greenrobot.eventbus.EventBus;

public class FullScreenPullActivity extends ViewerActivity
        implements ViewPager.OnPageChangeListener, KSYStreamerJava.OnInfoListener,
        KSYStreamerJava.OnErrorListener, AgoraListener, View.OnTouchListener {

   
    // 封面页数
    private static final int PAGE_COUNT = 3;
    private static final String rtmpTag = "RTMP_TAG";
    String lastSid;

    KSYTextureView roomTextureView;      //直播view
    private FrameLayout parentLayout;           //房间直播父FrameLayout
    private GLSurfaceView glSurfaceView;

    AlwaysMarqueeTextView marqueeText;
    private AlwaysMarqueeTextView bottomScrollView;
    private FirstMarqueeFlyView firstFlyView;           //飞聊

    private View bottomView;
    RoomWebRL roomWebView;         //房间游戏的页面
    RoomGiftRL giftView;            //礼物列表
    private ShowingGiftRL showingGiftView;          //正在显示的礼物
    private RedPackFramLayout redPackLayout;
    private RoomUserListRL userListView;            //房间在线用户列表
    private DayTaskFloatView dayTaskFloatView;

    private PeriscopeLayout periscopeLayout;
    LuxGiftView luxGiftView;            //房间华丽礼物显示
    private ImageView blurImageView;
    NormalFlyMsgView flyMsgView;
    RoomMsgRL roomMsgView;
    private UserCardView userCardDialog;
    UserCache userCache;
    private ManageDialog manageDialog;
    private ExtraHelper extraHelper;
    private RelativeLayout gameContainer;
    private HBQInfo hbqInfo;
    private boolean liveViewInflated = false;
    ShouHuLuxView shouHuLuxView;
    private ShouHuIconView shouHuIconView;
    private WanRefuseStatus wanRefuseStatus;
    Bitmap coverBitmap;
    private SysInfoData sysInfoData;
    private DianZanData dianZanData = new DianZanData();
    private PayBeginTipShowData payBeginData;
    private DaShangData daShangData;
    private ZhuChiChangeData zhuChiChangeData;
    private ZhuChiInfo zhuChiInfo;
    boolean canReceiveApply = false;
    
    @Override
    public void onUaaInfo(UAAInfo uaaInfo) {
        super.onUaaInfo(uaaInfo);
        // A second login of this account ends this viewer screen.
        showToast(getString(R.string.live_self_account_tip_2));
        finish();
    }

    /**
     * 收到欢迎信息
     */
    @Override
    public void onWelcomInfo(WelcomInfo welcomInfo) {
        super.onWelcomInfo(welcomInfo);
        // The balance update depends on userCache.userid being non-null. It only applies to the
        // welcome of the current user.
        if (userCache.userid.equals(welcomInfo.getUserinfo().getUserid())) {
            loginUser.isGuard = welcomInfo.isGuard();
            getRoomUIInfoChangeData().post();
            // The cached balances are overwritten only when the welcome carries a balance.
            if (!StringUtil.isEmptyOrNull(welcomInfo.getUserinfo().getBalance())) {
                userCache.balance = welcomInfo.getUserinfo().getBalance();
                userCache.balance2 = welcomInfo.getUserinfo().getBalance2();
                EventBus.getDefault().post(getNotifyUserData());
            }
        }
        WelcomInfo.Car car = welcomInfo.getCar();
        if (car != null) {
            // The entry effect plays only when the car has a gift name.
            if (!StringUtil.isEmptyOrNull(car.getGiftname())) {
                luxGiftView.playGift(car.getGiftid(),true);
            }
        }
        roomMsgView.addWelcomMsg(welcomInfo);
        userListView.addUser(welcomInfo);
    }

    /**
     * 收到离开信息
     */
    @Override
    public void onByeInfo(ByeInfo byeInfo) {
        super.onByeInfo(byeInfo);
        roomMsgView.addByeMsg(byeInfo);
        userListView.removeUser(byeInfo.getUserid());
        // Only a viewer who is not the host reacts to the host leaving. An active PK overlay is
        // ended, and marry mode goes back to the ready state.
        if (!canReceiveApply && zhuChiInfo != null && zhuChiInfo.userid.equals(byeInfo.getUserid())) { //自己不是主持，且离开的是主持人
            if (isOverlayVisible()) {
                onTeamPkOver();
            }
            if(isMarryMode()){
                onRoomReady();
            }
        }
    }

    /**
     * 收到拒绝信息
     */
    @Override
    public void onWanRefuseInfo(WanRefuseInfo info) {
        super.onWanRefuseInfo(info);
        // A single instance is reused and mutated for every refusal, so subscribers should read
        // its fields at delivery rather than keep the object.
        if (wanRefuseStatus == null) {
            wanRefuseStatus = new WanRefuseStatus();
        }
        wanRefuseStatus.info = info;
        EventBus.getDefault().post(wanRefuseStatus);
    }

    /**
     * 开启守护信息
     */
    @Override
    public void onKaiShouHuInfo(KaiShouHuInfo kaiShouHuInfo) {
        // Guard data is refreshed even when the lux view is missing. Only then is the animation
        // skipped.
        super.refreshShouHu();
        if (shouHuLuxView != null) {
            shouHuLuxView.showKaiShouHu(kaiShouHuInfo);
            runOnUiThread(new KaiShouHuRunnable(this));
        }
    }

    /**
     * 点赞
     */
    @Override
    public void onSkkInfo(SKKInfo skkInfo) {
        super.onSkkInfo(skkInfo);
        roomMsgView.addSkkMsg(skkInfo);
        // The same DianZanData instance is posted for every like.
        EventBus.getDefault().post(dianZanData);
    }

    /**
     * 系统消息
     */
    @Override
    public void onSysInfo(SYSInfo sysInfo) {
        super.onSysInfo(sysInfo);
       //SYS消息分两种，一种需要提示，一种不需要提示只显示在消息区域。
        if(sysInfo.isNeedTip()){
            // One reused holder. Only messages that need a tip are posted, and the others go only
            // to the message area.
            if (sysInfoData == null) {
                sysInfoData = new SysInfoData();
            }
            sysInfoData.tip = sysInfo.getMsg();
            EventBus.getDefault().post(sysInfoData);
        }else {
            roomMsgView.addSysMsg(sysInfo);
        }

    }

    /**
     * 富文本信息
     */
    @Override
    public void onRichTxtInfo(RichTxtInfo richTxtInfo) {
        super.onRichTxtInfo(richTxtInfo);
        roomMsgView.addRichTxtMsg(richTxtInfo);
    }

    /**
     * 警告信息
     */
    @Override
    public void onAlertInfo(AlertInfo alertInfo) {
        super.onAlertInfo(alertInfo);
        roomMsgView.addAlertMsg(alertInfo);
    }

    @Override
    public void onVerboseInfo(VerboseInfo verboseInfo) {
        super.onVerboseInfo(verboseInfo);
        roomMsgView.addVerboseMsg(verboseInfo);
    }

    /**
     * 公共消息
     */
    @Override
    public void onPublicMsg(PublicMsg publicMsg) {
        super.onPublicMsg(publicMsg);
        // The admin flag is computed locally from the sender id before the message is shown.
        publicMsg.isadmin = isAdmin(publicMsg.getFromid());
        roomMsgView.addPublicMsg(publicMsg);
    }


    /**
     * 付费直播开始扣费信息
     */
    @Override
    public void onBeginPayInfo(BeginPayInfo beginPayInfo) {
        super.onBeginPayInfo(beginPayInfo);
        // The same holder is reused for every deduction start, with price and mode overwritten
        // each time.
        if (payBeginData == null) {
            payBeginData = new PayBeginTipShowData();
        }
        payBeginData.price = beginPayInfo.getPrice();
        payBeginData.mode = beginPayInfo.mode;
        EventBus.getDefault().post(payBeginData);
    }

    @Override
    public void onShowPaySuccess(ShowPaySuccessInfo showPaySuccessInfo) {
        super.onShowPaySuccess(showPaySuccessInfo);
        userCache.balance = showPaySuccessInfo.balance;
        EventBus.getDefault().post(getNotifyUserData());
        // The balance is cached and broadcast before the success task is queued.
        postTask(new ShowPaySuccessRunnable(this));
    }

    /**
     * 送礼消息 显示礼物并更新余额和点数
     */
    @Override
    public void onSggInfo(SGGInfo sggInfo) {
        super.onSggInfo(sggInfo);
        updatePointsAndBalances(sggInfo.getFromid(),
                sggInfo.getFromyue(),
                sggInfo.getFrombalance2(),
                sggInfo.getToid(),
                sggInfo.getToyue(),
                sggInfo.getTopoint());
        // Balances are updated even for an invalid gift. Only the display and message steps are
        // skipped.
        if (sggInfo.isValiedGift()) {
            showingGiftView.addGift(sggInfo);
            if (sggInfo.isLuxGift()) {
                // A lux gift shows in both the normal gift strip and the lux animation.
                luxGiftView.playLuxGift(sggInfo);
            }
            roomMsgView.addSggMsg(sggInfo);
        }
        // Task progress is tracked only when the float view exists.
        if (dayTaskFloatView != null) {
            dayTaskFloatView.onGiftSent(sggInfo);
        }
    }

    @Override
    public void onSfmInfo(SFMInfo sfmInfo) {
        super.onSfmInfo(sfmInfo);
        // The receiver id stays empty when the message belongs to another room, so only this
        // room's user gets the receiver balance and point update.
        String touserid = "";
        if (roomNumber.equals(sfmInfo.getRoomnumber())) {
            touserid = loginUser.userid;
        }
        updatePointsAndBalances(sfmInfo.getFromid(),
                sfmInfo.getFromyue(),
                null,
                touserid,
                sfmInfo.getToyue(),
                sfmInfo.getTopoint());
        showSfmFlyMsg(sfmInfo);
        roomMsgView.addSfmMsg(sfmInfo);
    }

    @Override
    public void onSanInfo(SANInfo sanInfo) {
        super.onSanInfo(sanInfo);
        // Same rule as onSfmInfo: the receiver is filled in only when the room number matches this
        // room.
        String touserid = "";
        if (roomNumber.equals(sanInfo.getRoomnumber())) {
            touserid = loginUser.userid;
        }
        updatePointsAndBalances(sanInfo.getFromid(),
                sanInfo.getFromyue(),
                null,
                touserid,
                sanInfo.getToyue(),
                sanInfo.getTopoint());
        showSanFlyMsg(sanInfo);
        roomMsgView.addSanMsg(sanInfo);
    }

    /**
     * 游戏中奖
     */
    @Override
    public void onGameWinInfo(GameWinInfo gameWinInfo) {
        super.onGameWinInfo(gameWinInfo);
        // Reused holder, and the latest win overwrites the previous one.
        if (daShangData == null) {
            daShangData = new DaShangData();
        }
        daShangData.info = gameWinInfo;
        EventBus.getDefault().post(daShangData);
    }

    /**
     * 添加管理员信息
     */
    @Override
    public void onAddAdmin(AddAdmin addAdmin) {
        super.onAddAdmin(addAdmin);
        // Only a change that concerns the current user toggles the admin state in the message
        // view.
        if (addAdmin.getUserid().equals(userCache.userid)) {
            roomMsgView.setSelfAdmin();
        }
    }

    /**
     * 移除管理员信息
     */
    @Override
    public void onDelAdmin(DelAdmin delAdmin) {
        super.onDelAdmin(delAdmin);
        if (delAdmin.getUserid().equals(userCache.userid)) {
            roomMsgView.removeSelfAdmin();
        }
    }

    @Override
    public void onHbfInfo(HBFInfo hbfInfo) {
        super.onHbfInfo(hbfInfo);
        // A red pack carries only the sender balance, so receiver balance and points are passed
        // empty.
        updatePointsAndBalances(hbfInfo.getFromid(), hbfInfo.getFromyue(), null, "", "", "");
        // Red packs are anchored under the bottom view when it exists, and otherwise under the
        // guard icon.
        if (bottomView != null) {
            redPackLayout.setTopView(bottomView);
        } else {
            redPackLayout.setTopView(shouHuIconView);
        }
        redPackLayout.addRedPack(hbfInfo);
        roomMsgView.addHbfMsg(hbfInfo);
    }

    /**
     * 接收到红包消息
     */
    @Override
    public void onHbqInfo(HBQInfo hbqInfo) {
        super.onHbqInfo(hbqInfo);
        if (hbqInfo.getUserid().equals(userCache.userid)) {
            this.hbqInfo = hbqInfo;
            // When the grab message has no sid, the last known sid is used so the received-pack
            // handling still has one.
            if (StringUtil.isEmptyOrNull(this.hbqInfo.sid)) {
                this.hbqInfo.sid = lastSid;
            }
            runOnUiThread(new HbqReceivedRunnable(this));
        }
    }

    /**
     * 更新送礼人和收礼人的余额，以及收礼主播的点数
     */
    private void updatePointsAndBalances(String fromId, String fromYue, String fromYue2, String toId, String toYue, String toPoint) {
        // The receiver branch is an else, so when the current user is both sender and receiver,
        // only the sender balance is applied and the receiver balance is ignored.
        if (fromId.equals(userCache.userid)) {
            userCache.balance = fromYue;
            if (!StringUtil.isEmptyOrNull(fromYue2)) {
                userCache.balance2 = fromYue2;
            }
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.refreshBalance();
            giftView.loadWanNengHuiAmount();
        } else if (toId.equals(userCache.userid)) {
            userCache.balance = toYue;
            EventBus.getDefault().post(getNotifyUserData());
            roomWebView.refreshBalance();
        }
        // The point check uses loginUser, not userCache, and runs whether or not a balance branch
        // above matched. An empty toPoint leaves the room points unchanged.
        if (toId.equals(loginUser.userid)) {
            if (!StringUtil.isEmptyOrNull(toPoint)) {
                loginUser.totalpoint = toPoint;
                getRoomUIInfoChangeData().roompoint = toPoint;
                getRoomUIInfoChangeData().post();
            }
        }
    }

    /**
     * 显示飞屏消息
     *
     * @param extra
     * @param msgType
     * @param flyMsg
     * @param uid
     * @param state
     */
    final void showFlyMessage(CostumFlyMsgExtra extra, int msgType, String flyMsg, String uid, String state) {
        FlyMsgItem item = new FlyMsgItem();
        item.msg = flyMsg;
        item.type = msgType;
        item.state = state;
        try {
            // Long.valueOf throws on a null or non-numeric uid, and the catch below then leaves
            // the item without an avatar. A uid of 0 or less also gets no avatar, so system
            // senders show none.
            long longuid = Long.valueOf(uid);
            if (longuid <= 0) {
                item.avatar = null;
            } else {
                item.avatar = getUserAvatarUrl(uid);
            }
        } catch (Exception e) {
            item.avatar = null;
        }
        flyMsgView.addFlyMsg(extra, item);
        // The first-fly view may be absent from the layout, while flyMsgView is always expected.
        if(firstFlyView!=null){
            firstFlyView.addFlyMsg(extra, item);
        }
        // The literal comes first so a null text-scroll value counts as off. The extra itself must
        // not be null.
        if("1".equals(extra.getTextscroll())){  //是否开启横幅滚动
            SendGiftEvent event = new SendGiftEvent();
            event.txt=flyMsg;
            EventBus.getDefault().post(event);
        }
    }


    /**
     * 主持人变更
     */
    @Override
    public void onZhuChiInfo(ZhuChiInfo zhuChiInfo) {
        super.onZhuChiInfo(zhuChiInfo);
        this.zhuChiInfo = zhuChiInfo;
        // Only the user who becomes host may receive applications. Both the running service
        // singleton and the bound service are told, each only if present.
        if (userCache.userid.equals(zhuChiInfo.userid)) {
            canReceiveApply = true;
            if(RoomService.isRunning()){
                RoomService.getInstance().onBecomeZhuChi();
            }
            if(roomService!=null)
            roomService.onBecomeZhuChi();
        }
        // Reused holder. Every host change is posted as a new host coming in, not a host stepping
        // down.
        if (zhuChiChangeData == null) {
            zhuChiChangeData = new ZhuChiChangeData();
        }
        zhuChiChangeData.isXiaMai = false;
        EventBus.getDefault().post(zhuChiChangeData);
    }


    @Override
    public void onSelfLeave() {

    }

    @Override
    public void onUserJoin(String s) {
    }

    @Override
    public void onUserLeave(String s) {
    }

    @Override
    public void onUserEnableVideo(String s, boolean advance) {

    }

    @Override
    public void onAudioMixingStatus(MusicBgStatus status) {

    }



    private void showGameEntry() {

    }

    private void showGameEntryButton() {

    }




    public void goFlutterMeiliRank(View view){
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 直播间封面页的ViewPager适配器
     */
    private class CoverPagerAdapter extends PagerAdapter {

        private ArrayList<String> coverUrls;
        private Context context;

        /**
         * @param context
         * @param coverUrls 封面地址，第1页和第3页显示静态封面，第2页为直播界面
         */
        public CoverPagerAdapter(Context context, ArrayList<String> coverUrls) {
            this.context = context;
            this.coverUrls = coverUrls;
        }

        @Override
        public int getCount() {
            // There are always three pages: cover, live, cover.
            return PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Page keys are the views themselves, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case 0: // 第一页（静态显示封面）
                case 2: // 第三页（静态显示封面）
                    // The list must hold at least three entries. Only indexes 0 and 2 are read,
                    // and index 1 is never used.
                    String url = coverUrls.get(position);
                    view = LayoutInflater.from(context).inflate(R.layout.layout_room_cover, null);
                    ImageView thubImageView = (ImageView) view.findViewById(R.id.iv_cover);
                    // The placeholder is set first, so an empty URL still shows a cover.
                    ImageLoader.loadDrawable(context, thubImageView, R.drawable.cover_pre);
                    if (!StringUtil.isEmptyOrNull(url)) {
                        ImageLoader.loadUrl(context, thubImageView, ApiHostConfig.getImageUrl(url));
                    }
                    break;
                case 1: // 第二页（直播界面）
                    view = LayoutInflater.from(context).inflate(R.layout.activity_fullscreenpull, null);
                    // parentLayout is only assigned when page 1 is instantiated, so it stays null
                    // until then.
                    parentLayout = (FrameLayout) view.findViewById(R.id.parentFL);
                    // The flag is set before setupViewsOnce so code that checks it during setup
                    // already sees the live view as present.
                    liveViewInflated = true;
                    setupViewsOnce(); // 当前Activity的视图绘制
                default:
                    break;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // This removes only the page's view, and any state set while the live page was built
            // stays on the activity.
            container.removeView((View) object);
        }
    }

}
