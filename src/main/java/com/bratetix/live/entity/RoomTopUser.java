/*
 * Serializable top-user entry whose flags arrive as strings, with "1" meaning the flag is set.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class RoomTopUser implements Serializable{
    /**
     * userid	谁
     * top3	1/2/3   0-普通观众
     * send_cost	送礼
     * avatar_frame
     * guizhu 贵族标记
     * guard 守护
     */
    public String userid;
    public String guard;
    public String guizhu;
    public String top3;
    public String send_cost;
    public String avatar_frame;

    public boolean isTop3() {
        return getTopRank() <= 3;
    }

    /**
     * Maps top3 inversely: "1" gives 3, "2" gives 2, "3" gives 1, and anything else, null or "0"
     * included, gives 4, so isTop3 is true exactly for "1" to "3".
     */
    public int getTopRank() {
        if ("1".equals(top3)) {
            return 3;
        } else if ("2".equals(top3)) {
            return 2;
        } else if ("3".equals(top3)) {
            return 1;
        } else {
            return 4;
        }
    }

    public boolean isGuiZu() {
        return "1".equals(guizhu);
    }

    public boolean isGuard() {
        return "1".equals(guard);
    }
}
