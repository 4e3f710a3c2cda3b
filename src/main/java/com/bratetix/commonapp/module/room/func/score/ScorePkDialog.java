package com.bratetix.commonapp.module.room.func.score;

/**
 * A list of anchors for a score PK: a tap on one is about him, "invite" asks him.
 */
public class ScorePkDialog {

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
