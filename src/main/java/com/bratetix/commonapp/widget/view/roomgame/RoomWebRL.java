package com.bratetix.commonapp.widget.view.roomgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.tbs.WebView;

import lib.util.StringUtil;

/**
 * The room's web layer: a game (roomInfo.game_url) or a web page at the bottom
 * (roomInfo.bottom_url, bottom_url_height high). It slides up from below the screen when opened
 * (translation 0) and back down when closed. The mode follows what is loaded: game, web page, or
 * none (normal). Two sets of names stand for the same modes: guild live = game, vote = web page,
 * room page = normal.
 */
public class RoomWebRL extends RelativeLayout {
    /**
     * A mode comes only from setRoomInfo: game when game_url is set, web when only bottom_url is
     * set, otherwise normal.
     */
    public static final int MODE_NORMAL = 0, MODE_GAME = 1, MODE_WEB = 2;
    /**
     * A fraction of the screen, written like bottom_url_height: "0.4" is 40%.
     */
    private static final String PK_YUYANJIA_HEIGHT = "0.4";
    private WebView webView;
    private RelativeLayout rootLayout;
    private RoomInfo roomInfo;
    private String loadedUrl;
    private int mode = MODE_NORMAL;
    private int gameHeight;
    private PKValueView pkValueView;
    private Listener listener;

    public static class Listener {
        public void onModeChanged(int mode) {
        }
    }

    public RoomWebRL(Context context) {
        super(context);
    }

    public RoomWebRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The PK predictor page of a room. */
    public static String buildPkYuYanJiaUrl(String room, String token) {
        return ApiHostConfig.webHost + "iumobile/h5/templates/pk_yuyanjia.html?roomnumber=" + room + "&token=" + token;
    }

    /** Its height, as a fraction of the screen. */
    public static String getPKYuYanJiaHeight() {
        return PK_YUYANJIA_HEIGHT;
    }

    /**
     * Must run before setRoomInfo. A null webView skips loading, and a null rootLayout makes
     * heightOf use the display height. The layer starts hidden.
     */
    public void init(Activity activity, RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
        webView = new WebView(activity);
        webView.setActivity(activity);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPkValueView(PKValueView pkValueView) {
        this.pkValueView = pkValueView;
    }

    /** Loads the room's game or bottom page, or closes the layer when it has none. */
    public void setRoomInfo(RoomInfo info) {
        roomInfo = info;
        String url;
        // game_url wins when both URLs are set.
        if (!StringUtil.isEmptyOrNull(info.game_url)) {
            mode = MODE_GAME;
            url = info.game_url;
        } else if (!StringUtil.isEmptyOrNull(info.bottom_url)) {
            mode = MODE_WEB;
            url = info.bottom_url;
        } else {
            mode = MODE_NORMAL;
            url = null;
        }
        // Computed for every mode, normal too. The layout height changes only when there are
        // params and the height is above 0.
        gameHeight = heightOf(info.bottom_url_height);
        if (getLayoutParams() != null && gameHeight > 0) {
            getLayoutParams().height = gameHeight;
            requestLayout();
        }
        if (url == null) {
            // Forgetting the URL makes the same page load fresh when it comes back.
            loadedUrl = null;
            setVisibility(View.GONE);
        } else {
            // The same URL as the loaded one is not loaded again, so a repeated setRoomInfo keeps
            // the page's state.
            if (!url.equals(loadedUrl) && webView != null) {
                webView.loadPage(url);
            }
            loadedUrl = url;
            setVisibility(View.VISIBLE);
            // the page opens shown
            setTranslationY(0);
        }
        // Called on every setRoomInfo, even when the mode is unchanged.
        if (listener != null) {
            listener.onModeChanged(mode);
        }
    }

    /** A height given as a fraction of the screen ("0.4") or in pixels. */
    private int heightOf(String height) {
        // Uses the root layout height once it is laid out, otherwise the display height.
        int screen = rootLayout != null && rootLayout.getHeight() > 0 ? rootLayout.getHeight() : getResources().getDisplayMetrics().heightPixels;
        try {
            float h = Float.parseFloat(height);
            // Values up to 1 are fractions, so "1" is the full screen, not 1 px. With a screen of
            // 2000, "0.4" gives 800 and "600" gives 600. Null or non-numeric text falls to the
            // catch and gives 666.
            return (int) (h <= 1 ? h * screen : h);
        } catch (RuntimeException e) {
            return screen / 3;
        }
    }

    public String getLoadedUrl() {
        return loadedUrl;
    }

    public int getGameHeight() {
        return gameHeight;
    }

    public boolean isShowing() {
        // False in normal mode even while visible.
        return mode != MODE_NORMAL && getVisibility() == View.VISIBLE;
    }

    public boolean isWebShowing() {
        return mode == MODE_WEB && isShowing();
    }

    /** Opened, not slid down. */
    public boolean isGamePanelShown() {
        return isShowing() && getTranslationY() == 0;
    }

    /** A short panel pushes the icons and the chat up; a tall one covers them. */
    public boolean isPushUpMode() {
        // Measured against the display height, not the root layout. On a 2400-high display, 800 px
        // or less pushes up.
        return gameHeight <= getResources().getDisplayMetrics().heightPixels / 3;
    }

    public boolean isGameMode() {
        return mode == MODE_GAME;
    }

    public boolean isWebMode() {
        return mode == MODE_WEB;
    }

    public boolean isNormalMode() {
        return mode == MODE_NORMAL;
    }

    /**
     * Same answer as isGameMode. The next two methods alias isWebMode and isNormalMode the same
     * way.
     */
    public boolean isGuildLive() {
        return isGameMode();
    }

    public boolean isVoteMode() {
        return isWebMode();
    }

    public boolean isRoomPageMode() {
        return isNormalMode();
    }

    public void setGameTranslationX(float x) {
        setTranslationX(x);
    }

    public void setGameTranslationY(float y) {
        setTranslationY(y);
    }

    public void animateTranslationX(float x, long duration) {
        // The ViewPropertyAnimator starts by itself on the next frame; no start() is needed.
        animate().translationX(x).setDuration(duration);
    }

    public void animateTranslationY(float y, long duration) {
        animate().translationY(y).setDuration(duration);
    }

    public void animateGameTranslationX(float x, long duration) {
        animateTranslationX(x, duration);
    }

    public void animateGameTranslationY(float y, long duration) {
        animateTranslationY(y, duration);
    }

    /** The user's balance changed: the page reads it again. */
    public void onBalanceChanged() {
        // Only once a page is loaded. The JS guard makes this do nothing on pages without the
        // function.
        if (webView != null && loadedUrl != null) {
            webView.callJs("window.onBalanceChanged && window.onBalanceChanged()");
        }
    }

    /** The PK ended with this room as winner (or none): the predictor page settles. */
    public void setPKYuYanJiaWinner(String winner) {
        if (webView != null && loadedUrl != null) {
            // The winner goes between single quotes; null is sent as an empty string.
            webView.callJs("window.setPkWinner && window.setPkWinner('" + (winner == null ? "" : winner) + "')");
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void release() {
        if (webView != null) {
            webView.release();
            // After release the view is nulled, so later loads and JS calls are skipped.
            webView = null;
        }
        listener = null;
    }
}
