package com.bratetix.commonapp.module.userlist.roomuser;

import java.util.ArrayList;

/**
 * The guards of the anchor of roomnumber, as loaded from the server.
 */
public class GuardListData {
    public String roomnumber;
    public ArrayList<String> list;

    /**
     * A null list counts as "0" instead of throwing.
     */
    public String listNum() {
        return String.valueOf(list == null ? 0 : list.size());
    }
}
