package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * A user applies to play along with the anchor.
 */
public class WanApplyInfo implements Serializable {
}
