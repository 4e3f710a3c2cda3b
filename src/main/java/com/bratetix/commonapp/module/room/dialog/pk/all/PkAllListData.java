package com.bratetix.commonapp.module.room.dialog.pk.all;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * The anchors live now that may be asked for a PK; null when the list did not load.
 */
public class PkAllListData {
    /**
     * Null on failure or a non-200 reply; empty when none are live.
     */
    public ArrayList<LiveItem> list;
}
