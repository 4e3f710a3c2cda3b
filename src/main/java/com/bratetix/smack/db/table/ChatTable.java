package com.bratetix.smack.db.table;

import java.io.Serializable;

/**
 * One chat message, as kept in the local database (ChatDbHelper) and as carried by the relay.
 * issend: sent by this user; status (sent messages only): 0 sending, 1 sent, 2 failed.
 * time is the local time the message was stored, strictly increasing within a conversation.
 */
public class ChatTable implements Serializable {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PIC = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_INVITE = 5;
    public static final int TYPE_ORDER = 6;
    public static final int TYPE_CUSTOM = 7;
    // a local tip line (not stored, not sent)
    public static final int TYPE_TIP = 8;

    /**
     * 0 until ChatDbHelper inserts the row, then the row id.
     */
    public long id;
    // the logged-in user the row belongs to
    public String userid;
    // the conversation: the other user's id, or the group id with its prefix
    public String remoteid;
    public String fromid;
    public String fromname;
    public int type;
    public String text;
    // picture, voice, video or map picture on the server
    public String url;
    // the local file of a message being sent
    public String path;
    public int duration;
    public String address;
    /**
     * Coordinates are kept as strings.
     */
    public String latitude;
    public String longitude;
    public String ticketid;
    public String roomnumber;
    // invite still valid: "1"; used up: "0"
    public String valied;
    public String invitetype;
    public String orderstatus;
    public String msgtype;
    public String msgkey;
    // a gift's count (msgtype "gift", the gift's id in msgkey)
    public int giftcount;
    // views left of a view-once picture; -1: no limit
    public int reviewcount = -1;
    /**
     * ChatDbHelper may raise it on the first save to keep times strictly increasing.
     */
    public long time;
    public boolean issend;
    /**
     * Meaningful only when issend is true.
     */
    public int status;
}
