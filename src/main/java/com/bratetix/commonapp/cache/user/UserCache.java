package com.bratetix.commonapp.cache.user;

import android.content.Context;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.CacheUtil;

/**
 * The logged-in user. getInstance() keeps one copy in memory, read once from the saved cache;
 * saveCache() replaces it.
 */
public class UserCache {
    private static final String USERCACHE = "USERCACHE";
    /**
     * Shared copy; reads and writes go through the synchronized methods below.
     */
    private static UserCache instance;

    public String userid;
    public String usernumber;
    public String nickname;
    public String token;
    public String logintype;
    public String update_avatar_time;
    public String balance;
    public String balance2;
    public String wannenghuitoken;
    public String push_video_add;
    public boolean isgift_ani_on = true;
    // "1": banned from going live
    public String is_no_play;
    // "1": verified, "2": verification under review
    public String is_verify;

    /**
     * The saved cache is read only on the first call. With nothing saved, an empty user is kept,
     * never null.
     */
    public static synchronized UserCache getInstance() {
        if (instance == null) {
            instance = CacheUtil.load(App.getApp(), USERCACHE, UserCache.class);
            if (instance == null) {
                instance = new UserCache();
            }
        }
        return instance;
    }

    public UserCache getCache() {
        return this;
    }

    /**
     * The in-memory copy is replaced first, so getInstance returns cache right away.
     */
    public static synchronized void saveCache(Context context, UserCache cache) {
        instance = cache;
        CacheUtil.save(context, USERCACHE, cache);
    }

    public boolean isNoPlay() {
        return "1".equals(is_no_play);
    }

    public boolean isVerified() {
        return "1".equals(is_verify);
    }

    public boolean isVerifing() {
        return "2".equals(is_verify);
    }

    /**
     * Agora takes a numeric uid; the user id is one.
     */
    public int getAgoraUid() {
        // parseInt throws on null, empty or non-numeric ids, and on ids above Integer.MAX_VALUE.
        try {
            return Integer.parseInt(userid);
        } catch (NumberFormatException e) {
            // Any user id that is not a number gives uid 0.
            return 0;
        }
    }
}
