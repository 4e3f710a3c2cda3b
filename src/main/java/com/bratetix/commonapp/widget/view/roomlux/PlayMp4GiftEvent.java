/*
 * Serializable event wrapping a single LuxGift, named for mp4 playback.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import java.io.Serializable;

public class PlayMp4GiftEvent implements Serializable {
    public LuxGift gift;
}
