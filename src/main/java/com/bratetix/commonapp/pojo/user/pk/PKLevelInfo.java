package com.bratetix.commonapp.pojo.user.pk;

import java.io.Serializable;

/**
 * A user's PK rank: level name and its badge image.
 */
public class PKLevelInfo implements Serializable {
    /**
     * Serializable, so both fields must stay serializable types.
     */
    public String level;
    public String level_img;
}
