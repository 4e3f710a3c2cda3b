package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The team PK values.
 */
public class TeamPKValueInfo implements Serializable {
}
