package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry choosers' statuses changed.
 */
public class MarryChooserStatusData {
}
