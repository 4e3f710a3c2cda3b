/*
 * Turns the PK time dialog's answer into a PK command and closes the dialog on every path. When
 * isAnyStateActive is true, an accepted invitation is answered with acceptPk, and any other case
 * gets a tip. When no state is active and a time is given, activity.pkMode picks the command: 1
 * for score PK, 2 for streak PK, and anything else for plain PK. Each command goes to RoomService
 * when it is running and to roomConnection when it is set, and the tip shown afterwards depends on
 * accepted. onRandom always sends an empty start time; onConfirm sends the chosen start time
 * unless it is "-/-".
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.pk.PkToDialog;

import lib.util.StringUtil;

class PkResultListener extends PkToDialog.PkToCallback {
    final FullScreenPushActivity activity;
    /**
     * Fixed at construction, this flag decides between accepting and starting a PK, and which tip
     * follows.
     */
    final boolean accepted;
    PkResultListener(FullScreenPushActivity a, boolean accepted) { this.activity = a; this.accepted = accepted; }

    @Override
    public void onRandom(String timelen) {
        super.onRandom(timelen);
        if (activity.isAnyStateActive()) {
            if (accepted) {
                if (RoomService.isRunning()) {
                    // A random choice carries no start time, so acceptPk gets an empty string
                    // along with the chosen length.
                    RoomService.getInstance().acceptPk(activity.roomNumber, "", timelen);
                }
                if (activity.roomConnection != null) {
                    activity.roomConnection.acceptPk(activity.roomNumber, "", timelen);
                }

                activity.showTipRes(R.string.PK_tip_4);
            } else {
                activity.showTipRes(R.string.PK_tip_5);
            }
        } else if (!StringUtil.isEmptyOrNull(timelen)) {
            // The more-functions dialog sets pkMode before this dialog opens: 1 for score, 2 for
            // streak, 0 for plain. Any value other than 1 or 2 falls to the default case.
            switch (activity.pkMode) {
                case 1:
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startScorePk(activity.roomNumber, "", timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startScorePk(activity.roomNumber, "", timelen);
                    }
                    break;
                case 2:
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startStreakPk(activity.roomNumber, "", timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startStreakPk(activity.roomNumber, "", timelen);
                    }
                    break;
                default:
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startPk(activity.roomNumber, "", timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startPk(activity.roomNumber, "", timelen);
                    }
                    break;
            }

            if (accepted) {
                activity.showTipRes(R.string.PK_tip_4);
            } else {
                activity.showTipRes(R.string.PK_tip_3);
            }
        }
        // Runs on every path. When timelen is empty and no state is active, nothing is sent and no
        // tip is shown, but the dialog still closes.
        activity.pkDialog.cancel();
    }

    @Override
    public void onConfirm(String starttime, String timelen) {
        super.onConfirm(starttime, timelen);
        if (activity.isAnyStateActive()) {
            if (accepted) {
                if (RoomService.isRunning()) {
                    RoomService.getInstance().acceptPk(activity.roomNumber, starttime, timelen);
                }
                if (activity.roomConnection != null) {
                    activity.roomConnection.acceptPk(activity.roomNumber, starttime, timelen);
                }

                activity.showTipRes(R.string.PK_tip_4);
            } else {
                activity.showTipRes(R.string.PK_tip_5);
            }
        } else if (!StringUtil.isEmptyOrNull(timelen) || !StringUtil.isEmptyOrNull(starttime)) {
            // Precondition: starttime must be non-null, since equals is called on it. The outer
            // test lets an empty timelen through when starttime is set. A "-/-" start time is sent
            // as an empty string, just as onRandom does.
            if (starttime.equals("-/-")) {
                if (activity.pkMode == 1) {
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startScorePk(activity.roomNumber, "", timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startScorePk(activity.roomNumber, "", timelen);
                    }
                } else if (activity.pkMode == 2) {
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startStreakPk(activity.roomNumber, "", timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startStreakPk(activity.roomNumber, "", timelen);
                    }
                } else {
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startPk(activity.roomNumber, "", timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startPk(activity.roomNumber, "", timelen);
                    }
                }
            } else {
                // Here the chosen start time is forwarded; the mode dispatch is otherwise the same
                // as in the "-/-" branch above.
                if (activity.pkMode == 1) {
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startScorePk(activity.roomNumber, starttime, timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startScorePk(activity.roomNumber, starttime, timelen);
                    }
                } else if (activity.pkMode == 2) {
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startStreakPk(activity.roomNumber, starttime, timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startStreakPk(activity.roomNumber, starttime, timelen);
                    }
                } else {
                    if (RoomService.isRunning()) {
                        RoomService.getInstance().startPk(activity.roomNumber, starttime, timelen);
                    }
                    if (activity.roomConnection != null) {
                        activity.roomConnection.startPk(activity.roomNumber, starttime, timelen);
                    }
                }
            }

            if (accepted) {
                activity.showTipRes(R.string.PK_tip_4);
            } else {
                activity.showTipRes(R.string.PK_tip_3);
            }
        }
        // The dialog closes on every path, as in onRandom.
        activity.pkDialog.cancel();
    }
}
