package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The video covers of the rooms in a PK or marry play changed.
 */
public class VideoCoverChangeData {
}
