package com.bratetix.commonapp.module.room.roomconnection.event;

/**
 * The room server is reached again after a failed push: the anchor room pushes its stream again.
 * canShowClose lets the room show its close button meanwhile.
 */
public class RepushStatusData {
    public boolean canShowClose;

    /**
     * canShowClose is public and not final, so holders can change it after construction.
     */
    public RepushStatusData(boolean canShowClose) {
        this.canShowClose = canShowClose;
    }
}
