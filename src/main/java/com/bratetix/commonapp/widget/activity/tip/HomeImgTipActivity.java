/*
 * Displays a single tip image whose location arrives as PICPATH, and closes itself when none is
 * given. Tapping the close icon finishes the activity. Tapping the image follows PICURI, if
 * present. An https link to the one host checked in isWebHostUri opens in the app's own web page
 * with the user's token appended. Any other link goes out through IntentUtil.getExplorerIntent.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.config.UrlParams;

import java.net.URI;
import java.net.URISyntaxException;

import lib.util.IntentUtil;
import lib.util.StringUtil;

public class HomeImgTipActivity extends BaseTransActivity {

    private String picPath;
    private String picUri;
    private ImageView closeView;
    private ImageView tipView;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        picPath = intent.getStringExtra("PICPATH");
        picUri = intent.getStringExtra("PICURI");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        closeView = findViewById(R.id.iv_close);
        tipView = findViewById(R.id.iv_tip);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hometipimg);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        closeView.setOnClickListener(this);
        tipView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_tip:
                // With no PICURI the tap does nothing and the tip stays open.
                if (!StringUtil.isEmptyOrNull(picUri)) {

                    if (isWebHostUri(picUri)) {
                        // The token is appended only in this branch, so addresses outside the
                        // recognised host never receive it.
                        String token = UserCache.getInstance().getCache().token;
                        Intent intent = new Intent();
                        intent.putExtra("URL", UrlParams.appendToken(picUri, token));
                        ActivityRouter.of("WEBACTIVITY").start(this, intent);
                    } else {
                        Intent intent = IntentUtil.getExplorerIntent(picUri);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Compares scheme and host case-insensitively. A URI with no host gives null from getHost,
     * which equalsIgnoreCase treats as no match. A string java.net.URI cannot parse also returns
     * false, which sends the tap down the explorer-intent branch.
     */
    private boolean isWebHostUri(String uri) {
        try {
            URI parsed = new URI(uri);
            return "https".equalsIgnoreCase(parsed.getScheme())
                    && "web.example".equalsIgnoreCase(parsed.getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an image path there is nothing to show, so the activity closes before loading
        // anything.
        if (StringUtil.isEmptyOrNull(picPath)) {
            finish();
            return;
        }
        ImageLoader.load(this, tipView, picPath);
    }
}
