package com.bratetix.commonapp.pojo.clan;

import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * A clan with its members; is_member is "1" when the asking user is one of them.
 */
public class JiaZuDetail extends JiaZuItem {
    public String summary;
    /**
     * Only the exact string "1" means a member; null or any other value does not.
     */
    public String is_member;
    public ArrayList<User> members;
}
