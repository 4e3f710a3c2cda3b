package com.bratetix.tbs.bridge;

import com.bratetix.tbs.listener.WebListener;

/**
 * A WebListener for share pages: the page's share request and share signature come under these
 * names.
 */
public class TbsBridgeBase extends WebListener {

    /**
     * final so that share pages override onShareRequest and getShareSign instead.
     */
    @Override
    public final void onShare() {
        onShareRequest();
    }

    @Override
    public final String getSign() {
        return getShareSign();
    }

    public void onShareRequest() {
    }

    public String getShareSign() {
        return "";
    }
}
