/*
 * Picks the next PK dialog from the mode chosen on the board.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkBoard;

/** 选PK方式：三人PK直接选对手，其他先选主播 */
class PkBoardListener extends PkBoard.Listener {
    final FullScreenPushActivity activity;
    PkBoardListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onModeSelected(int mode) {
        if (mode == PkBoard.MODE_THREE) {
            activity.showPkDialogWithFlag(true);
        } else {
            // Only modes other than MODE_THREE are stored in pkMode, so the three-way path leaves
            // its old value in place.
            activity.pkMode = mode;
            activity.showPkDialog();
        }
    }
}
