package com.bratetix.commonapp.module.message.activity.group.entity;

/**
 * The user left (or was removed from) the group.
 */
public class GroupExitData {
    public String groupid;
}
