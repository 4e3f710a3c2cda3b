/*
 * Public fields, read and set directly, for the host's id, avatar and nickname.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The host seat's user.
 */
public class ZhuChiInfo implements Serializable {
    public String userid;
    public String avatar;
    public String nickname;
}
