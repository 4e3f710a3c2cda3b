package com.bratetix.commonapp.module.room.anchor.start;

/**
 * The start panel asks for the beauty options (true) or says they were closed (false).
 */
public class ShowBeautyOpEvent {
    /**
     * Public and mutable; it travels on the default EventBus.
     */
    public boolean isDialogShow;

    public ShowBeautyOpEvent(boolean isDialogShow) {
        this.isDialogShow = isDialogShow;
    }
}
