package com.bratetix.commonapp.module.yushang.view.product;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.widget.view.roomuser.RoomUserPanel;

import lib.okhttp.simple.RequestParam;

/**
 * The anchor's goods for sale in the room; a tap opens one through the listener.
 */
public class RoomProductListView extends RoomUserPanel {
    private int module;
    private String showId;

    public RoomProductListView(Context context) {
        super(context);
    }

    public RoomProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNowModule(int module) {
        this.module = module;
    }

    public void setRoomShowId(String showId) {
        this.showId = showId;
    }

    /**
     * Sent with the panel's request. Call setNowModule and setRoomShowId first, or module goes as
     * "0" and showId is still null.
     */
    @Override
    protected void addParams(RequestParam params) {
        params.add("module", String.valueOf(module));
        params.add("showid", showId);
    }

    /** The goods of the anchor with user id anchorId. */
    public void loadProducts(String anchorId) {
        // anchorId picks whose goods are listed; module and showid come from the fields above.
        show("product", anchorId);
    }
}
