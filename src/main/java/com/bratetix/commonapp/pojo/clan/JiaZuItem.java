package com.bratetix.commonapp.pojo.clan;

import java.io.Serializable;

/**
 * A clan (jiazu): its owner and how many members it has.
 */
public class JiaZuItem implements Serializable {
    /**
     * Serializable, so every field type must stay serializable too; all are String or int now.
     */
    public String id;
    public String name;
    public String icon;
    public String userid;
    public String nickname;
    public int member_num;
}
