package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;

/**
 * The end of a seats PK, for the other room.
 */
public class LikeYyBDialog extends LikeYyDialog {

    public LikeYyBDialog(Context context) {
        // Behaves exactly as LikeYyDialog and adds only its own type.
        super(context);
    }
}
