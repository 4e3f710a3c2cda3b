/*
 * Serializable snapshot of PK scores for the from, to and optional three sides, each with its list
 * of top users.
 */
package com.bratetix.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PKValueInfo implements Serializable{

    public String from;
    public String to;
    public String three;
    public ArrayList<RoomTopUser> usersfrom;
    public ArrayList<RoomTopUser> usersto;
    public ArrayList<RoomTopUser> usersthree;
}
