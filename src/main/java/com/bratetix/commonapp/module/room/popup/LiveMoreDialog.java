package com.bratetix.commonapp.module.room.popup;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;

/**
 * The anchor's live so far: what the room gives as its summary.
 */
public class LiveMoreDialog extends SimpleTipDialog {
    private String userId;

    public LiveMoreDialog(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setInfo(String info) {
        setTipText(info);
    }

    /** The room's notices, one a line. */
    public void setTempMsgs(java.util.ArrayList<String> msgs) {
        // A null list shows an empty tip. Each notice takes its own line, e.g. ["a", "b"] gives
        // "a\nb".
        setInfo(msgs == null ? "" : android.text.TextUtils.join("\n", msgs));
    }
}
