/*
 * Shows a fixed tip telling the user that the anchor refused the play-along request.
 */
package com.bratetix.commonapp.module.room.extra.wan.viewer;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.SimpleTipDialog;
import com.bratetix.live.entity.WanRefuseInfo;

/**
 * Tells the user the anchor refused the play-along apply.
 */
public class WanRefuseTipDialog extends SimpleTipDialog {

    public WanRefuseTipDialog(Context context) {
        super(context);
    }

    public void setInfo(WanRefuseInfo info) {
        // The text is the same for any info; none of the info's fields are read.
        setTipText(getContext().getString(R.string.viewer_wan_refuse_tip));
    }
}
