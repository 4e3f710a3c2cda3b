package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;

/**
 * The rules of the PK, a web page.
 */
public class WebDialog2 extends WebDialog {

    public WebDialog2(Context context) {
        super(context);
        // The URL, token included, is fixed when the dialog is constructed.
        setUrl("iumobile/h5/templates/pk_rule.html");
    }
}
