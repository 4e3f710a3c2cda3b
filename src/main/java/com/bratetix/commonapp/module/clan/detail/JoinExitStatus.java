package com.bratetix.commonapp.module.clan.detail;

/**
 * Posted when a join or quit request for clan clanid succeeded.
 */
public class JoinExitStatus {
    /**
     * Lets listeners skip results for other clans.
     */
    public String clanid;
    public boolean success;
}
