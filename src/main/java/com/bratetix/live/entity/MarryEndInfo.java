package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * End of a marry round.
 */
public class MarryEndInfo implements Serializable {
}
