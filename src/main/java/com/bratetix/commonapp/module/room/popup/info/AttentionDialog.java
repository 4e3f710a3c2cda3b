package com.bratetix.commonapp.module.room.popup.info;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * Asks to follow a user; it closes once the follow of that user was answered.
 */
public class AttentionDialog extends SimpleTipDialog {
    private String userId;

    public AttentionDialog(Context context) {
        super(context);
        showCancel();
        setTipText(context.getString(R.string.anchor_attention_tip));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void onAttentionResult(String userId) {
        // Only a result for the user this dialog asks about closes it. Results for other users, or
        // a null id, leave it open.
        if (userId != null && userId.equals(this.userId)) {
            dismiss();
        }
    }
}
