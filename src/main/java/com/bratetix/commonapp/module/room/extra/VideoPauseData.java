package com.bratetix.commonapp.module.room.extra;

/**
 * The anchor paused (isOn false) or resumed (isOn true) the video.
 */
public class VideoPauseData {
    /**
     * Defaults to false, which reads as paused if never set.
     */
    public boolean isOn;
}
