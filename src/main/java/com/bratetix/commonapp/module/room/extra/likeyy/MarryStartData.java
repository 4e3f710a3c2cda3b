package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * The marry play started.
 */
public class MarryStartData {
}
