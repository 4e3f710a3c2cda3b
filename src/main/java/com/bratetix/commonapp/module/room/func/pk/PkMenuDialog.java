package com.bratetix.commonapp.module.room.func.pk;

/**
 * The PK menu's choices: rank, friends, rules, a random or matched partner, search.
 */
public class PkMenuDialog {

    /**
     * Empty defaults. Override only the choices you handle.
     */
    public static class Listener {
        public void onRankClick() {
        }

        public void onFriendClick() {
        }

        public void onRuleClick() {
        }

        public void onRandomClick() {
        }

        public void onSearchClick() {
        }

        public void onMatchClick() {
        }
    }
}
