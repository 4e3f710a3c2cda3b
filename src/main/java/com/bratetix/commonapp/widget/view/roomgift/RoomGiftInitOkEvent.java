package com.bratetix.commonapp.widget.view.roomgift;

/**
 * Event: the gift panel has laid out its first page and knows its height.
 */
public class RoomGiftInitOkEvent {
}
