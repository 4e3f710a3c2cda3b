package com.bratetix.commonapp.module.room.func.pk;

/**
 * A list of anchors for a PK: a tap on one is about him, "invite" asks him.
 */
public class PkUserDialog {

    public static class Listener {
        /**
         * uid and uname name the anchor of the tapped row.
         */
        public void onUserClick(String uid, String uname) {
        }

        public void onInviteClick(String uid, String uname) {
        }
    }
}
