package com.bratetix.commonapp.flavors;

/**
 * Whether a chat may be opened, and why not; needKoufei: each message costs (koufeitip says how
 * much).
 */
public class CheckResult {
    /**
     * Allowed unless a check turns it off; reason is then set.
     */
    public boolean canChat = true;
    public String reason;
    public boolean needKoufei;
    public String koufeitip;
}
