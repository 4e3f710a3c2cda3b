package com.bratetix.commonapp.pojo.zuojia;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of cars (zuojia).
 */
public class HorseGroup implements Serializable {
    public String name;
    /**
     * Gson leaves horses null when the reply omits it, so check before iterating.
     */
    public ArrayList<HorseItem> horses;
}
