package com.bratetix.commonapp.module.message.activity.group.entity;

/**
 * The details of group groupId as user selfId sees them; groupInfo is null when the group is
 * gone.
 */
public class GroupDetailData {
    /**
     * The conversation or group id this result answers; compare it before use.
     */
    public String groupId;
    public String selfId;
    public GroupInfo groupInfo;
}
