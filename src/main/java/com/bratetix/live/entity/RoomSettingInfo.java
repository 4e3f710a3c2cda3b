package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The room's settings changed: the password (pwdchanged, pwdnew) or the show category and mode.
 */
public class RoomSettingInfo implements Serializable {
    /**
     * Set when the password changed; pwdnew then holds the new one.
     */
    public boolean pwdchanged;
    public String pwdnew;
    public String showercateid;
    public boolean showermode;
}
