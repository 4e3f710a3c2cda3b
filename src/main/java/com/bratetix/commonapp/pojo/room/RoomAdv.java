package com.bratetix.commonapp.pojo.room;

import java.io.Serializable;

/**
 * An ad floating in a live room: its picture and the page it opens.
 */
public class RoomAdv implements Serializable {
    public String id;
    /**
     * Serializable, so the fields must stay serializable types.
     */
    public String img;
    public String url;
}
