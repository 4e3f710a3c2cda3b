package com.bratetix.tbs.listener;

/**
 * What a WebView reports about its page and what the page asks of the app through JsInterface.
 * Every method has an empty default, so a listener overrides only what its page uses.
 */
public class WebListener {

    /** The page asks the app to share it. */
    public void onShare() {
    }

    /** A signature the page sends to the server with its share data. */
    public String getSign() {
        // The default is "", and JsInterface also returns "" when there is no listener, so the
        // page cannot tell the two apart.
        return "";
    }

    /** A signature the page sends to the server with its requests. */
    public String getSignature() {
        return "";
    }

    public void onAppArgs(String appArgs) {
    }

    public void onMessage(String param) {
    }

    /**
     * Called after every finished load, failed ones included.
     */
    public void onPageLoaded() {
    }

    public void onTitleReceived(String title) {
    }
}
