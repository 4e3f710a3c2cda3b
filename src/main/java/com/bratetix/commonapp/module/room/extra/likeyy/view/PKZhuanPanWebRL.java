/*
 * Hosts a web page over the room for a team PK's prize wheel, creating one WebView on the first
 * load and reusing it for later loads. loadZhuanPan points it at the page with the PK id and the
 * cached user's token, then shows the layout. close hides it and tells the listener; release frees
 * the WebView and drops the listener, so a later load builds a fresh one.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.tbs.WebView;

/**
 * The prize wheel of a team PK's winners, a web page over the room; the listener hears when it
 * closes.
 */
public class PKZhuanPanWebRL extends FrameLayout {
    private WebView webView;
    private Listener listener;

    public static class Listener {
        public void onClose() {
        }
    }

    public PKZhuanPanWebRL(Context context) {
        super(context);
    }

    public PKZhuanPanWebRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadZhuanPan(Activity activity, String teamPkId) {
        // Created lazily with the activity and kept until release.
        if (webView == null) {
            webView = new WebView(activity);
            webView.setActivity(activity);
            addView(webView);
        }
        webView.loadPage(ApiHostConfig.webHost + "iumobile/h5/templates/zhuanpan.html?pkid=" + teamPkId
                + "&token=" + UserCache.getInstance().getCache().token);
        setVisibility(View.VISIBLE);
    }

    public void close() {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    public void release() {
        if (webView != null) {
            // Nulling the field lets a later loadZhuanPan create a new WebView.
            webView.release();
            webView = null;
        }
        listener = null;
    }
}
