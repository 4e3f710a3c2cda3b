package com.bratetix.commonapp.widget.view.roomgift;

import java.io.Serializable;

/**
 * A user a gift can be sent to (room owner or mic user); role is the label shown with him.
 */
public class GiftReceUser implements Serializable {
    /**
     * Serializable, so any field added here must be serializable too.
     */
    public String userid;
    public String nickname;
    public String role;
    public String update_avatar_time;
    public boolean isSelected;
    public int weight;
}
