package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * A team PK skill was used.
 */
public class TeamPkSkillData {
}
