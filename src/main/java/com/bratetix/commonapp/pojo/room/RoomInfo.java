package com.bratetix.commonapp.pojo.room;

import java.io.Serializable;

/**
 * A live room as the server describes it; userid is the anchor.
 */
public class RoomInfo implements Serializable {
    public String userid;
    public String nickname;
    public String update_avatar_time;
    public String usernumber;
    public String avatar;
    public String avatar_rb;
    public String avatar_frame;
    public String guizhu;
    public String vip_vailddate;
    public String viplevel;
    // the anchor's points, shown as the room's points
    public String totalpoint;
    public String showid;
    // "1": the user follows the anchor
    public String isfav;
    // "1": the user guards the anchor
    public boolean isGuard;
    public String guard_num;
    // "1": live now
    public String islive;
    public String hide_total_rank;
    public String pwd;
    public String showercateid;
    // "2": paid room
    public String shoufei_type;
    public String download_video_add;
    public String game_url;
    public String bottom_url;
    public String bottom_url_height;
    public String touch_height;
    // the rooms above and below in the list, for swiping
    public String room_top;
    public String room_bottom;
    public String room_top_upload_cover;
    public String room_bottom_upload_cover;

    public boolean isFav() {
        // Only "1" counts as following; null does not.
        return "1".equals(isfav);
    }

    public boolean isLiving() {
        return "1".equals(islive);
    }

    public boolean isHideTotalRank() {
        // Only "1" hides the rank; null shows it.
        return "1".equals(hide_total_rank);
    }

    public String allGuardNum() {
        // null or "" gives "0"; any other text passes through unchanged.
        return guard_num == null || guard_num.isEmpty() ? "0" : guard_num;
    }
}
