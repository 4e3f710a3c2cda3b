/*
 * Routes the PK menu's choices for one accepted flag fixed at construction. Rank and rules open
 * their dialogs, the friend list and search receive the flag, and random or match lead to the PK
 * time dialog with "-/-" in place of a user id and name. When a state is already active, a menu
 * built with accepted true still reaches the time dialog, while one built with false shows a tip
 * instead.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.func.pk.PkMenuDialog;

class PkActionListener extends PkMenuDialog.Listener {
    final FullScreenPushActivity activity;
    final boolean accepted;
    PkActionListener(FullScreenPushActivity a, boolean accepted) { this.activity = a; this.accepted = accepted; }

    @Override
    public void onRankClick() {
        super.onRankClick();
        activity.showPkRankDialog();
    }

    @Override
    public void onFriendClick() {
        super.onFriendClick();
        activity.showPkFriendList(accepted);
    }

    @Override
    public void onRuleClick() {
        super.onRuleClick();
        activity.showWebPageDialog();
    }

    @Override
    public void onRandomClick() {
        super.onRandomClick();
        if (activity.isAnyStateActive()) {
            if (accepted) {
                // This branch reaches the same dialog as the no-state case; accepted only decides
                // whether an active state blocks it.
                activity.showPkTimeDialog("-/-", "-/-", accepted);
            } else {
                activity.showTipRes(R.string.PK_tip_5);
            }
            return;
        }
        // With no active state, random and match make the identical call, so the time dialog
        // cannot tell them apart.
        activity.showPkTimeDialog("-/-", "-/-", accepted);
    }

    @Override
    public void onSearchClick() {
        super.onSearchClick();
        activity.showPkSearchDialog(accepted);
    }

    @Override
    public void onMatchClick() {
        super.onMatchClick();
        if (activity.isAnyStateActive()) {
            if (accepted) {
                activity.showPkTimeDialog("-/-", "-/-", accepted);
            } else {
                activity.showTipRes(R.string.PK_tip_5);
            }
            return;
        }
        activity.showPkTimeDialog("-/-", "-/-", accepted);
    }
};
