package com.bratetix.commonapp.widget.view.roomgame;

/**
 * One sampled point of a touch on the room, with the time it was taken.
 */
public class Touch {
    public float x;
    public float y;
    public long time;

    /**
     * Stores the values as given; nothing is checked or converted.
     */
    public Touch(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
