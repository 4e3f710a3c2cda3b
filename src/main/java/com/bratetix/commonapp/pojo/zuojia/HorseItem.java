package com.bratetix.commonapp.pojo.zuojia;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * A car: played like a gift when its owner enters a room.
 */
public class HorseItem implements Serializable {
    public String id;
    public String name;
    public String images;
    public String filename;
    public String uptime;
    public String newpwd;

    public String getFileName() {
        // Same rule as Gift.getFileName: a null or empty filename falls back to id.
        return StringUtil.isEmptyOrNull(filename) ? id : filename;
    }
}
