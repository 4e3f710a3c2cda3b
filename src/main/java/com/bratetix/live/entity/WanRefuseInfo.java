package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The anchor refused a play-along apply.
 */
public class WanRefuseInfo implements Serializable {
}
