/*
 * Shows a web page inside a panel 85% of the screen width, framed by top, middle and bottom
 * background images, and closes from the close button or when the URL extra is empty. initData
 * starts decoding the backgrounds on an executor and then loads the page. The decoded BitmapData
 * comes back through EventBus to onLoadBitmap on the main thread. The activity registers with
 * EventBus in onCreate; onDestroy releases the web view, stops the executor, recycles the bitmaps
 * and unregisters.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.helper.JsInterface;
import com.bratetix.tbs.helper.UrlCheckHelper;
import com.bratetix.tbs.listener.WebListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWebTipActivity extends BaseTransActivity {

    WebView webView;

    private String url;
    private String picUri;
    private RelativeLayout webViewContainer;
    private LinearLayout webViewLayout;
    private int panelWidth;
    private ImageView topImage;
    private ImageView midImage;
    private ImageView bottomImage;
    private ImageView closeButton;
    private ExecutorService executor;
    /**
     * Shared with BitmapLoadRunnable, which creates and fills it off the main thread;
     * recycleBitmaps sets it back to null.
     */
    BitmapData bitmapData;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Both extras are read as strings and may be null; only url is checked, in initData.
        url = intent.getStringExtra("URL");
        picUri = intent.getStringExtra("PICURI");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {

        webView = this.findViewById(R.id.webView);
        webViewContainer = this.findViewById(R.id.webViewRL);
        webViewLayout = this.findViewById(R.id.webViewLL);
        topImage = this.findViewById(R.id.iv_top);
        midImage = this.findViewById(R.id.iv_mid);
        bottomImage = this.findViewById(R.id.iv_bottom);
        closeButton = this.findViewById(R.id.iv_close);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
        // With a 1080 px wide screen, panelWidth is 918, the top image is 359 px high (918 *
        // 0.392) and the bottom image is 39 px high (918 * 0.0428); the middle image is not sized
        // here.
        panelWidth = (int) (dm.widthPixels * 0.85f);

        //设置宽度，高度通过宽度等比缩放
        ViewGroup.LayoutParams params = webViewLayout.getLayoutParams();
        params.width = panelWidth;
        webViewLayout.setLayoutParams(params);

        params = topImage.getLayoutParams();
        params.width = panelWidth;
        params.height = (int) (params.width * 0.392F);
        topImage.setLayoutParams(params);

        params = bottomImage.getLayoutParams();
        params.width = panelWidth;
        params.height = (int) (params.width * 0.0428F);
        bottomImage.setLayoutParams(params);

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_hometipwebview);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing or empty URL ends the activity before any bitmap work or web view setup
        // begins.
        if (StringUtil.isEmptyOrNull(url)) {
            finish();
            return;
        }
        startBitmapLoad();
        initWebView();
    }

    private void initWebView() {
        jsInterface = new JsInterface();
        // Page scripts reach the JsInterface under the name liveapp.
        webView.addJsInterface(jsInterface, "liveapp");
        webView.setActivity(this);
        webView.setUrlCheckHeper(getUrlChecker());
        webView.setListener(getCallback());
        webView.loadPage(url);
    }

    private WebListener getCallback() {
        // The callback and the URL checker are each created once and then reused.
        if (callback == null) {
            callback = new ShareWebCallback(this);
        }
        return callback;
    }

    @Override
    protected void onBackKeyPressed() {
        super.onBackKeyPressed();
        if (webView != null) {
            // After the base handling, the activity finishes only when the web view reports it
            // should on back; otherwise it stays open.
            if (webView.shouldFinishOnBack()) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bitmapData_) {
        if (bitmapData_ == null) {
            return;
        }
        Bitmap bitmap1 = bitmapData_.bitmap1;
        // Each bitmap is applied only if it is present and not recycled; any other bitmap is
        // skipped rather than drawn.
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            topImage.setImageBitmap(bitmap1);
        }
        Bitmap bitmap2 = bitmapData_.bitmap2;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            midImage.setImageBitmap(bitmap2);
        }
        Bitmap bitmap3 = bitmapData_.bitmap3;
        if (bitmap3 != null && !bitmap3.isRecycled()) {
            bottomImage.setImageBitmap(bitmap3);
        }
    }

    private void startBitmapLoad() {
        // Created lazily; onDestroy shuts it down and sets it back to null.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BitmapLoadRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the web view after the base class has seen it.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    private JsInterface jsInterface;
    private UrlCheckHelper urlChecker;
    private WebListener callback;

    private void recycleBitmaps() {
        if (bitmapData != null) {
            Bitmap bitmap1 = bitmapData.bitmap1;
            if (bitmap1 != null && !bitmap1.isRecycled()) {
                bitmap1.recycle();
            }
            Bitmap bitmap2 = bitmapData.bitmap2;
            if (bitmap2 != null && !bitmap2.isRecycled()) {
                bitmap2.recycle();
            }
            Bitmap bitmap3 = bitmapData.bitmap3;
            if (bitmap3 != null && !bitmap3.isRecycled()) {
                bitmap3.recycle();
            }
            // Setting it to null makes the next load start from a fresh BitmapData.
            bitmapData = null;
        }
    }

    private UrlCheckHelper getUrlChecker() {
        if (urlChecker == null) {
            urlChecker = new WebUrlChecker(this,this,this);
        }
        return urlChecker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber is in place before anything
        // that call triggers.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        webView.release();
        webView.destroy();
        if (executor != null) {
            // shutdownNow also tries to interrupt a decode that is still running; the bitmaps are
            // recycled only after that, and unregistering stops further BitmapData deliveries.
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        recycleBitmaps();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
