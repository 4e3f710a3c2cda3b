package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The team sizes of a team PK.
 */
public class TeamPkTeamNumInfo implements Serializable {
}
