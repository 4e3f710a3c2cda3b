package com.bratetix.commonapp.module.room.extra;

/**
 * The mic seat users changed; the room reads its seat maps.
 */
public class NotifyMicUserData {
}
