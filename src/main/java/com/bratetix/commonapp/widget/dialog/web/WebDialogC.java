package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;

/**
 * A web page of the room's activities.
 */
public class WebDialogC extends WebDialog {

    /**
     * No URL is set here, so the caller must call setUrl before show.
     */
    public WebDialogC(Context context) {
        super(context);
    }
}
