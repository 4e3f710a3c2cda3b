package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * The choices of a marry round.
 */
public class MarryLoveResultInfo implements Serializable {
}
