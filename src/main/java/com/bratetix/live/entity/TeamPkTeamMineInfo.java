package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * This user's team in a team PK.
 */
public class TeamPkTeamMineInfo implements Serializable {
}
