package com.bratetix.commonapp.pojo.dynamic;

import java.io.Serializable;

/**
 * A post of a user (a video here); videotop "1" while it is pinned to the top of the video list.
 */
public class DynamicItem implements Serializable {
    public String id;
    public String userid;
    public String content;
    public String video_cover;
    /**
     * view_num and like_num arrive as text, not numbers.
     */
    public String view_num;
    public String like_num;
    public String videotop;

    /**
     * Only the exact string "1" counts as pinned; null, "" and "0" do not.
     */
    public boolean isVideoTopUsing() {
        return "1".equals(videotop);
    }

    public String getVideoCover() {
        return video_cover;
    }
}
