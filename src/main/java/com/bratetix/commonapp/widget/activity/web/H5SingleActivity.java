/*
 * Hosts one web page in a WebView, with a title bar and a back icon. onCreate wires the view to
 * this activity and an H5PageListener, then loads the URL extra. Back presses, activity results
 * and teardown are all forwarded to the view.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.tbs.WebView;

/**
 * A single H5 page (extra URL) with the page's title on top; back goes back in the page first.
 */
public class H5SingleActivity extends BaseActivity {
    WebView webView;
    TextView titleView;

    public static void startFrom(Activity activity, Intent intent) {
        // The caller's intent is reused, so its URL extra and any other extras reach onCreate.
        intent.setClass(activity, H5SingleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_single);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.h5WebView);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPressed, so it follows the same rule as the
                // system back key.
                onBackPressed();
            }
        });
        webView.setActivity(this);
        webView.setListener(new H5PageListener(this));
        webView.loadPage(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when shouldFinishOnBack returns true; otherwise the press is
        // consumed here.
        if (webView.shouldFinishOnBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the WebView after the base class has seen it.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        webView.release();
        webView.destroy();
        super.onDestroy();
    }
}
