package com.bratetix.commonapp.module.room.extra.audio;

/**
 * The room's settings (password) changed; the room reads its RoomSettingInfo.
 */
public class RoomSettingChangedData {
}
