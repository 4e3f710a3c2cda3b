/*
 * Opens the PK dialog for the room number given at creation, with null as the second argument,
 * each time it runs.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** 向PK画面上的房间发起PK */
class PkInviteRunnable implements Runnable {
    final FullScreenPushActivity activity;
    final String roomNumber;
    PkInviteRunnable(FullScreenPushActivity a, String roomNumber) { this.activity = a; this.roomNumber = roomNumber; }

    @Override
    public void run() {
        activity.openPkDialog(roomNumber, null);
    }
}
