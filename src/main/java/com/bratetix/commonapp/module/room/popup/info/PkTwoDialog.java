package com.bratetix.commonapp.module.room.popup.info;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * A tip about the two rooms of a PK.
 */
public class PkTwoDialog extends SimpleTipDialog {

    /**
     * This adds nothing to SimpleTipDialog. Whoever shows it sets the tip.
     */
    public PkTwoDialog(Context context) {
        super(context);
    }
}
