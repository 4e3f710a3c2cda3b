package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The marry teams' values.
 */
public class MarryLoverValueInfo implements Serializable {
}
