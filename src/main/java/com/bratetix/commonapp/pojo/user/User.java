package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * A user as the server describes him. id and userid both hold the user id; haoma is the user
 * number.
 */
public class User implements Serializable {
    public String id;
    public String userid;
    public String haoma;
    public String nickname;
    public String gender;
    public String summary;
    public String hometown_city;
    public String update_avatar_time;
    public String avatar_frame;
    public String rank_id;
    public String anchor_rank_id;
    public String guizhu;
    public String vip_util;
    public String viplevel;
    public String onetoone_money;
    public String im_tip;
    // "1": the asking user follows him
    public String is_follow;
    // "2": blacklisted
    public String black_level;
    // "1": banned from going live
    public String is_no_play;
    // "1": verified
    public String is_verify;
    // the asking user's own push address
    public String push_video_add;
    public int fans_num;
    public int follow_num;
    // "yyyy-MM-dd"
    public String birthday;
    // cm / kg
    public String shengao;
    public String tizhong;
    // "1" 单身, "2" 恋爱中, "3" 已婚, 其他 保密
    public String emotion;
    // km from the asking user, as the server measured it; empty when unknown
    public String distance;

    public boolean isFollow() {
        return "1".equals(is_follow);
    }

    public boolean isVerified() {
        return "1".equals(is_verify);
    }

    /**
     * The star sign of the birthday; "保密" when there is none.
     */
    public String getConstellation() {
        // Thirteen names: names[month - 1] is the sign a month begins in, and names[month] the one
        // it turns into, so late December reaches the second 摩羯座 at index 12.
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // The day each month's second sign starts. For example, March 21 gives names[3] 白羊座 and
        // March 20 gives names[2] 双鱼座.
        int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        // A null birthday, fewer than three parts, non-numbers or a month outside 1..12 all land
        // in the catch and give "保密".
        try {
            String[] parts = birthday.split("-");
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            return day < firstDays[month - 1] ? names[month - 1] : names[month];
        } catch (Exception e) {
            return "保密";
        }
    }

    public String getShenGao() {
        return isEmpty(shengao) ? "保密" : shengao + "cm";
    }

    public String getTiZhong() {
        return isEmpty(tizhong) ? "保密" : tizhong + "kg";
    }

    public String getEmotion() {
        // Any value other than "1" to "3", null included, gives "保密".
        if ("1".equals(emotion)) {
            return "单身";
        } else if ("2".equals(emotion)) {
            return "恋爱中";
        } else if ("3".equals(emotion)) {
            return "已婚";
        }
        return "保密";
    }

    /**
     * The distance for display: "850m" under a kilometre, else "3.2km"; empty when unknown.
     */
    public String getFormatDistance1() {
        try {
            double km = Double.parseDouble(distance);
            // 0.85 gives "850m" and 3.24 gives "3.2km". Locale.US keeps the decimal point a dot.
            // Null, "" or text is caught and gives "".
            return km < 1 ? Math.round(km * 1000) + "m" : String.format(java.util.Locale.US, "%.1fkm", km);
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isEmpty(String s) {
        // "0" counts as empty too, so a height or weight of "0" shows "保密".
        return s == null || s.length() == 0 || "0".equals(s);
    }
}
