package com.bratetix.commonapp.module.shop.activity.fansgroup;

/**
 * Asks the room to show the anchor's fan group list.
 */
public class ShowFGListEvent {
}
