package com.bratetix.commonapp.module.room.dialog.pk.all;

import android.app.Activity;
import android.content.Context;

/**
 * The anchors to ask for a PK, opened from a room.
 */
public class PkDialog extends PkAllDialog {
    public PkDialog(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        // Sets the activity that owns this dialog through Dialog.setOwnerActivity.
        setOwnerActivity(activity);
    }
}
