package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The team PK weapon levels.
 */
public class TeamPKLevellInfo implements Serializable {
}
