package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A team PK skill used.
 */
public class TeamPKSkillInfo implements Serializable {
}
