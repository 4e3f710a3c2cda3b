package com.bratetix.tbs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Decides where a link the page opens goes. http(s) stays in the page. The app's own scheme goes to
 * onClose ("liveapp://close") or onJump ("liveapp://userinfo?userid=.." is type 0). Any other
 * scheme (tel:, weixin:, alipays: ...) goes to the app that handles it, if one is installed.
 */
public class UrlCheckHelper {
    public static final String SCHEME = "liveapp";
    public static final int JUMP_USERINFO = 0;
    protected final Context context;
    protected final Activity activity;

    public UrlCheckHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * True when the link is handled here and must not load in the page.
     */
    public boolean checkUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Links without a scheme, http(s), about: and data: links load in the page.
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("about") || scheme.equalsIgnoreCase("data")) {
            return false;
        }
        if (SCHEME.equalsIgnoreCase(scheme)) {
            // Hosts are compared case-sensitively. An unknown host of the app's scheme is still
            // swallowed and does nothing.
            if ("close".equals(uri.getHost())) {
                onClose();
            } else if ("userinfo".equals(uri.getHost())) {
                Intent data = new Intent();
                // Without a userid query parameter the extra is null.
                data.putExtra("USERID", uri.getQueryParameter("userid"));
                onJump(JUMP_USERINFO, data);
            }
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no app for the scheme the link is dropped quietly. It still returns true, so the
        // page never tries to load it.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }

    protected void onJump(int type, Intent data) {
    }

    protected void onClose() {
    }
}
