package com.bratetix.commonapp.module.message.activity.group.entity;

import java.util.ArrayList;

/**
 * A chat group as the server describes it to the asking user; is_in "1": he is a member.
 */
public class GroupInfo {
    public String groupid;
    public String name;
    public String owner;
    public int num;
    public String is_in;
    public ArrayList<String> members;

    /**
     * Any other value of is_in, null included, counts as not a member.
     */
    public boolean isSelfIn() {
        return "1".equals(is_in);
    }
}
