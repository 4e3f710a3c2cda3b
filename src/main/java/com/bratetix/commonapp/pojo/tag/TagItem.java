package com.bratetix.commonapp.pojo.tag;

import java.io.Serializable;

/**
 * A tag (category) of the live lists. id "0" is the hot list.
 */
public class TagItem implements Serializable {
    /**
     * A String, so the hot list is found by "0".equals(id).
     */
    public String id;
    public String name;
    public int tag_type;
}
