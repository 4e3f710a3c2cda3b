package com.bratetix.commonapp.module.room.dialog;

import android.app.Activity;

import com.bratetix.commonapp.R;

/**
 * Tells the user that going live needs a verified identity; open leads to the verification.
 */
public class PersonVerifyDialog extends RoomActionDialog {

    /**
     * Texts are fixed here; the caller sets the listener that opens the verification.
     */
    public PersonVerifyDialog(Activity activity) {
        super(activity, R.string.person_verify_title, R.string.person_verify_content, R.string.person_verify_open);
    }
}
