package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * A team PK user came back to life.
 */
public class TeamPkLiveData {
}
