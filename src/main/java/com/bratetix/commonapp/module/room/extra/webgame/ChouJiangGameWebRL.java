/*
 * Hosts the room's lottery game page in one WebView, created on the first load and reused.
 * startGame and loadGame both load a URL with the cached token and the room appended, then show
 * the layout. stopGame blanks the page and hides it, and release frees the WebView.
 */
package com.bratetix.commonapp.module.room.extra.webgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.config.UrlParams;
import com.bratetix.tbs.WebView;

/**
 * The room's lottery game, a web page over the room: started, stopped, or loaded from a URL the
 * room was given.
 */
public class ChouJiangGameWebRL extends FrameLayout {
    private WebView webView;

    public ChouJiangGameWebRL(Context context) {
        super(context);
    }

    public ChouJiangGameWebRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startGame(Activity activity, String room) {
        // The built-in game page; loadGame accepts any other URL.
        loadGame(activity, room, ApiHostConfig.webHost + "iumobile/h5/templates/choujiang.html");
    }

    public void stopGame(Activity activity, String room) {
        if (webView != null) {
            // A blank page stops the game page while keeping the WebView for the next start.
            webView.loadPage("about:blank");
        }
        setVisibility(View.GONE);
    }

    public void loadGame(Activity activity, String room, String url) {
        if (webView == null) {
            webView = new WebView(activity);
            webView.setActivity(activity);
            addView(webView);
        }
        // The token and room are added to the URL by UrlParams.appendTokenRoom.
        webView.loadPage(UrlParams.appendTokenRoom(url, UserCache.getInstance().getCache().token, room));
        setVisibility(View.VISIBLE);
    }

    public void release() {
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }
}
