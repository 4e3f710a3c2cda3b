package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The marry teams' values.
 */
public class MarryLoverValueInfo implements Serializable {
    // the gifts' value of each seat's user
    public ArrayList<String> values;
}
