package com.bratetix.commonapp.widget.view.roomgift;

/**
 * Combo countdown event: tag 0 started, 1 stopped, 2 a tick with time left in tenths of a second.
 */
public class TimeData {
    /**
     * Tenths of a second as text: "35" means 3.5 s left.
     */
    public String time;
    public int tag;
}
