/*
 * Hosts a general web page given by the URL extra and lets that page drive the app. After initData
 * checks the URL, initWebView registers a JsBridge under the name "liveapp", a URL checker and a
 * listener, then loads the page. JSON messages from the page arrive in onJsCall and are dispatched
 * by action to share, live room, publishing, profile and account screens. Share requests set
 * shareReturned, and a getlife callback also sets needLifeCallback. The first flag stops the next
 * resume from reloading a failed game page; the second lets one ShareGetGameLife event call
 * getLife() in the page. Mode 1 swaps the title bar's right area for a price-setting help button.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.game.GameUrlHelper;
import com.bratetix.commonapp.module.js.JsBridge;
import com.bratetix.commonapp.module.room.PlayLiveActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.dialog.PersonVerifyDialog;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.activity.share.ShareGetGameLife;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebListener;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 通用的网页界面
 */
public class WebActivity extends BaseTitleActivity {

    private int mode = 0; //0，通用；1，定价设置页面

    private String url;

    private String sharePic;
    private String shareUrl;
    private String title;

    /**
     * Package-visible along with shareView, titleView, shareDes and shareTitle, so other classes
     * in this package can read and update them.
     */
    WebView webView;
    private RelativeLayout rightLayout;
    private ImageView backView;
    private View helpView;
    ImageView shareView;
    TextView titleView;
    String shareDes;
    String shareTitle;
    /**
     * Created lazily by getUrlChecker, and webListener by getWebListener; each is built once and
     * then reused.
     */
    private UrlCheckHelper urlChecker;
    private WebListener webListener;
    /**
     * Set by a "toShare" action and never cleared in this class, so later share-icon taps also
     * pass check_share_times as true.
     */
    private boolean checkShareTimes;
    private PersonVerifyDialog personVerifyDialog;
    private boolean shareReturned = false;  //标识处于分享流程
    /**
     * Set when a share asks for a getlife callback and consumed by onShareGetLife, so at most one
     * event per such share reaches the page.
     */
    private boolean needLifeCallback = false;
    private JsBridge jsInterface;

    /**
     * Decides whether onPageResume reloads a page that failed to load. For a game URL, the first
     * resume after a share flow clears shareReturned and skips the reload, and later resumes
     * reload. Any other URL is not reloaded.
     */
    private boolean shouldReload() {
        if (isGameUrl()) {
            if (shareReturned) {
                shareReturned = false;
                return false;
            }
            return true;
        }
        if (webView.isLoading()) {

        }
        return false;
    }

    private boolean isGameUrl() {
        return GameUrlHelper.isGameUrl(url);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        rightLayout = findViewById(R.id.rightRL);
        webView = findViewById(R.id.webView);
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        shareView = findViewById(R.id.iv_share);
        // Only in mode 1 are the right area's views replaced by the inflated help button;
        // otherwise helpView stays null, which initListeners checks before attaching a listener.
        if (mode == 1) {
            if (rightLayout != null) {
                rightLayout.removeAllViews();
                View child = LayoutInflater.from(this).inflate(R.layout.layout_price_set_helpbtn, rightLayout, false);
                helpView = child.findViewById(R.id.helpLL);
                rightLayout.addView(child);
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The share icon shows only in mode 0, and only when the intent supplied a share URL.
        if (mode == 0) {
            if (!StringUtil.isEmptyOrNull(shareUrl)) {
                shareView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        if (helpView != null) {
            helpView.setOnClickListener(this);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (webView != null) {
            // A web view that reports needClose ends the activity on resume; otherwise a load
            // error may trigger a reload, as decided by shouldReload.
            if (webView.needClose()) {
                finish();
            } else {
                if (webView.hasLoadError()) {
                    if (shouldReload()) {
                        webView.reload();
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key and the back icon share goBackOrFinish, which steps back through the page
        // history before leaving.
        goBackOrFinish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.helpLL:
                Intent intent = new Intent();
                String txt = getResources().getString(R.string.flav_priceset_help);
                // Opens the help page as another WebActivity, its URL built from
                // ApiHostConfig.host and a path kept in a string resource.
                intent.putExtra("URL", UrlParams.buildUrl(ApiHostConfig.host, txt));
                ActivityRouter.of("WEBACTIVITY").start(this, intent);
                break;
            case R.id.iv_back:
                goBackOrFinish();
                break;
            case R.id.iv_share:
                // Sends the current share fields to the share chooser; the page may have replaced
                // them through onShareUrl or onShareInfo.
                intent = new Intent();
                intent.putExtra("SHARETITLE", shareTitle);
                intent.putExtra("SHAREDES", shareDes);
                intent.putExtra("SHAREPIC", sharePic);
                intent.putExtra("SHAREURL", shareUrl);
                intent.putExtra("check_share_times", checkShareTimes);
                ActivityRouter.of("SHARECHOOSEACTIVITY").start(this, intent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroy, so onShareGetLife only
        // receives events while this activity exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The web view is released and destroyed before super.onDestroy, also when initData
        // finished early without loading a page.
        webView.release();
        webView.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareGetLife(ShareGetGameLife event) {
        // Ignores the event unless this page asked for a getlife callback; clearing the flag first
        // means a repeated event does not call getLife() twice.
        if (needLifeCallback) {
            needLifeCallback = false;
            if (webView != null) {
                webView.callJs("getLife()");
            }
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mode = intent.getIntExtra("MODE", 0);
        url = intent.getStringExtra("URL");
        title = intent.getStringExtra("TITLE");
        shareUrl = intent.getStringExtra("SHAREURL");
        sharePic = intent.getStringExtra("SHAREPIC");
        shareTitle = intent.getStringExtra("SHARETITLE");
        shareDes = intent.getStringExtra("SHAREDES");
    }

    @Override
    public void onWebClose() {
        super.onWebClose();
        finish();
    }

    /**
     * When webView is null or has no history left, the activity finishes.
     */
    private void goBackOrFinish() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onShareUrl(String url) {
        // An empty URL is ignored and the previous share URL stays; otherwise the follow-up work
        // is posted as a ShareUrlTask through runOnMain.
        if (!StringUtil.isEmptyOrNull(url)) {
            shareUrl = url;
            runOnMain(new ShareUrlTask(this));
        }
    }

    @Override
    public void onShareInfo(String url, String title, String des) {
        // Title and description are replaced together with the URL, and only when the URL is not
        // empty.
        if (!StringUtil.isEmptyOrNull(url)) {
            shareTitle = title;
            shareDes = des;
            shareUrl = url;
            runOnMain(new ShareInfoTask(this));
        }
    }

    @Override
    public void onJsCall(String result) {
        super.onJsCall(result);
        // An empty message is dropped. Text that is not a JSON object throws JSONException and is
        // dropped too. Any action not listed below does nothing, and action names are compared
        // case-sensitively.
        if (StringUtil.isEmptyOrNull(result)) {
            return;
        }
        try {
            WebActionParams params = new WebActionParams(result);
            String action = params.getAction();
            if ("share".equals(action)) {
                openShareWithCallback(params);
            } else if ("invite".equals(action)) {
                openInvite(params);
            } else if ("toShare".equals(action)) {
                // The flag is set before the chooser opens, so the chooser receives it as true.
                checkShareTimes = true;
                openTuiGuangShareChooser(params);
            } else if ("extension_code".equals(action)) {
                openTuiGuangShare(params);
            } else if ("intoRoom".equals(action)) {
                openLiveRoomFromAction(params);
            } else if ("identity".equals(action)) {
                openIdentity();
            } else if ("toRank".equals(action)) {
                openRank(params);
            } else if ("h5_backto_app".equals(action)) {
                finish();
            } else if ("startShow".equals(action)) {
                startShow(params);
            } else if ("toLiveRoom".equals(action)) {
                openLiveRoom(params);
            } else if ("toUploadPicPost".equals(action)) { //上传图片动态
                uploadPic(params);
            } else if ("toUploadVideoPost".equals(action)) { //上传视频动态
                openUploadVideo();
            } else if ("toPersonDetail".equals(action)) {
                openUserInfo(params);
            } else if ("toPersonAccount".equals(action)) {
                openBalancePage();
            } else if ("toPersonIncome".equals(action)) {
                openShouyiPage();
            } else if ("toPersonPropmall".equals(action)) {
                openShopPage();
            } else if ("toPersonProp".equals(action)) {
                openDaojuPage();
            } else if ("onetooneCall".equals(action)) {
                openOneToOneCall(params);
            }
        } catch (JSONException e) {

        }
    }

    private boolean isPublishAllowed() {
        return true;
    }

    /**
     * With needVerify false the check passes at once. With true, the cases run in order. A user
     * for whom isNoPlay() holds gets a tip and the page closes. A verified user passes through
     * isPublishAllowed. A user under verification gets a tip and the page closes. Otherwise the
     * verify dialog shows and the check fails when the config sets need_person_verify, else it
     * passes.
     */
    private boolean checkPublishPermission(boolean needVerify) {
        if (needVerify) {
            UserCache cache = UserCache.getInstance().getCache();
            if (cache.isNoPlay()) {
                String tip = getResources().getString(R.string.plusfunction_txt_jinbo);
                showTip(tip);
                finish();
                return false;
            }

            if (cache.isVerified()) {
                if (needVerify) {
                    return isPublishAllowed();
                }
                return true;
            }
            if (cache.isVerifing()) {
                String tip = getResources().getString(R.string.plusfunction_txt_verifing);
                showTip(tip);
                finish();
                return false;
            }
            ConfigCache configCache = ConfigCache.getCache(getApplication());
            if (configCache.need_person_verify) {
                showPersonVerifyDialog();
                return false;
            }
        }
        return true;
    }

    private void openUploadVideo() {
        Intent intent = new Intent();
        intent.putExtra("CHOOSEVIDEONOW", true);
        ActivityRouter.of("PLUSFUNCTIONACTIVITY").start(this, intent);
        WebActivity.this.overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    private void startShow(WebActionParams params) {
        if (checkPublishPermission(true)) {
            ActivityRouter.of("STARTSHOWACTIVITY").start(this, null);
            // The web page closes once the start-show screen is launched.
            finish();
        }
    }

    private void openLiveRoom(WebActionParams params) {
        String roomnumber = params.getRoomNumber();
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", roomnumber);
            // A room number equal to the current user's own usernumber opens PlayLiveActivity, and
            // any other opens WatchLiveActivity; an empty room number does nothing.
            if (roomnumber.equals(UserCache.getInstance().getCache().usernumber)) {
                PlayLiveActivity.start(this, intent);
            } else {
                WatchLiveActivity.start(this, intent);
            }
        }
    }

    private void uploadPic(WebActionParams params) {
        if (checkPublishPermission(false)) {
            Intent intent = new Intent();
            ActivityRouter.of("PUBLISHPICACTIVITY").start(this, intent);
            finish();
        }
    }

    private void showPersonVerifyDialog() {
        // The dialog is built once with an IdentityJumpHandler listener and reused for later
        // prompts.
        if (personVerifyDialog == null) {
            personVerifyDialog = new PersonVerifyDialog(this);
            personVerifyDialog.setListener(new IdentityJumpHandler(this));
        }
        personVerifyDialog.show();
    }

    private void openBalancePage() {
        Intent intent = new Intent();
        ActivityRouter.of("BALANCEACTIVITY").start(this, intent);
    }

    private void openShouyiPage() {
        Intent intent = new Intent();
        ActivityRouter.of("MYSHOUYIACTIVITY").start(this, intent);
    }

    private void openDaojuPage() {
        Intent intent = new Intent();
        ActivityRouter.of("MYDAOJUACTIVITY").start(this, intent);
    }

    private void openShopPage() {
        Intent intent = new Intent();
        ActivityRouter.of("SHOPSINGLEACTIVITY").start(this, intent);
    }

    private void openUserInfo(WebActionParams params) {
        String userid = params.getUserId();
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        ActivityRouter.of("USERINFOACTIVITY").start(this, intent);
    }

    private void openInvite(WebActionParams params) {

        // Marks the share flow so the resume after the chooser does not reload a failed game page;
        // the share picture comes from the intent, not from the page.
        shareReturned = true;
        Intent intent = new Intent();
        intent.putExtra("MODE", 3);
        intent.putExtra("SHARETITLE", params.getShareTitle());
        intent.putExtra("SHAREURL", params.getShareAddress());
        intent.putExtra("SHAREDES", params.getShareContent());
        intent.putExtra("SHAREPIC", sharePic);
        ActivityRouter.of("SHARECHOOSEACTIVITY").start(this, intent);
    }

    private void openRank(WebActionParams params) {
    }


    private void openOneToOneCall(WebActionParams params) {
        String userid = params.getUserId();
        String roomnumber = params.getRoomNumber();
        // Calling oneself is refused with a toast. The page's userid comes from optString, so a
        // missing key gives an empty string here rather than null.
        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            showToast(getResources().getString(R.string.OTO_tip_7));
            return;
        }
        User user = new User();
        user.userid = userid;
        user.id = userid;
        // The same id goes into both userid and id, and the room number goes into haoma.
        user.haoma = roomnumber;
        Intent intent = new Intent();
        // The price text is "0" followed directly by the balance name from TxtCache.
        intent.putExtra("PRICE", "0" + TxtCache.getCache(getApplication()).balance_name);
        intent.putExtra("USERINFO", user);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", roomnumber);
        WatchLiveActivity.start(this, intent);
        WebActivity.this.overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }


    private void openIdentity() {
        ActivityRouter.of("IDENTITYACTIVITY").start(this, null);
    }

    private void openLiveRoomFromAction(WebActionParams params) {
        String roomnumber = params.getRoomNumber();
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", roomnumber);
            if (roomnumber.equals(UserCache.getInstance().getCache().usernumber)) {
                PlayLiveActivity.start(this, intent);
            } else {
                WatchLiveActivity.start(this, intent);
            }
        }
    }

    private void openShareWithCallback(WebActionParams params) {
        shareReturned = true;
        Intent intent = new Intent();
        intent.putExtra("MODE", 3);
        // Only a getlife callback adds SHARECALLBACK 1 and arms needLifeCallback for
        // onShareGetLife.
        if (params.isGetLife()) {
            intent.putExtra("SHARECALLBACK", 1);
            needLifeCallback = true;
        }
        ActivityRouter.of("SHARECHOOSEACTIVITY").start(this, intent);
    }

    private void openTuiGuangShare(WebActionParams params) {
        Intent intent = new Intent();
        // Uses the same "tuiguanginfo" key that TuiGuangShareActivity reads back with
        // getSerializableExtra.
        intent.putExtra("tuiguanginfo", params.getTuiGuangInfo());
        ActivityRouter.of("TUIGUANGSHAREACTIVITY").start(this, intent);
    }

    private void openTuiGuangShareChooser(WebActionParams params) {

        shareReturned = true;
        Intent intent = new Intent();
        intent.putExtra("MODE", 3);
        intent.putExtra("SHARETITLE", params.getShareTitle());
        intent.putExtra("SHAREURL", params.getShareAddress());
        intent.putExtra("SHAREDES", params.getShareContent());
        intent.putExtra("SHAREPIC", sharePic);
        intent.putExtra("check_share_times", checkShareTimes);
        ActivityRouter.of("SHARECHOOSEACTIVITY").start(this, intent);

    }

    @Override
    public void onJsJump(int type, Intent data) {
        // Only type 0 is handled, forwarding the given intent unchanged to the user info screen;
        // other types are ignored.
        switch (type) {
            case 0:
                Intent intent = data;
                ActivityRouter.of("USERINFOACTIVITY").start(this, intent);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing URL closes the page before the web view is set up; a missing title leaves the
        // layout's title text in place.
        if (StringUtil.isEmptyOrNull(url)) {
            finish();
            return;
        }
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        initWebView();
    }

    private void initWebView() {
        jsInterface = new JsBridge(this);
        // The bridge object is exposed to page scripts as "liveapp"; the checker and listener are
        // attached before loadPage, so they are in place when the first load starts.
        webView.addJsInterface(jsInterface, "liveapp");
        webView.setActivity(this);

        webView.setUrlCheckHeper(getUrlChecker());
        webView.setListener(getWebListener());
        webView.loadPage(url);
    }

    private UrlCheckHelper getUrlChecker() {
        if (urlChecker == null) {
            urlChecker = new WebUrlChecker(this, this, this);

        }
        return urlChecker;
    }

    private WebListener getWebListener() {
        if (webListener == null) {
            webListener = new WebShareBridge(this);
        }
        return webListener;
    }
}
