package com.bratetix.commonapp.widget.view.roomgift;

/**
 * Event: the bag was reloaded.
 */
public class BagData {
}
