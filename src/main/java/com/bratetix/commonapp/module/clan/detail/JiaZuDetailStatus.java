package com.bratetix.commonapp.module.clan.detail;

import com.bratetix.commonapp.pojo.clan.JiaZuDetail;

/**
 * Posted when the detail of clan clanid has loaded.
 */
public class JiaZuDetailStatus {
    /**
     * Lets listeners skip details of other clans.
     */
    public String clanid;
    public JiaZuDetail detail;
}
