package com.bratetix.commonapp.module.room.extra;

/**
 * The link-mic apply list changed.
 */
public class LianMaiApplyData {
}
