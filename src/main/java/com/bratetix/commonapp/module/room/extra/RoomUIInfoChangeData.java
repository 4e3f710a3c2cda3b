package com.bratetix.commonapp.module.room.extra;

import com.bratetix.commonapp.pojo.room.RoomAdv;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The room's counters and ads as last told by the room connection. One instance is kept by the
 * room, updated field by field and posted again; a field left null is not shown anew.
 */
public class RoomUIInfoChangeData {
    public String viewnum;
    public String shouhunum;
    public String guizunum;
    public String roompoint;
    public ArrayList<RoomAdv> roomadvs;

    /**
     * Subscribers get this shared instance, not a copy, so its fields may change after the post.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }
}
