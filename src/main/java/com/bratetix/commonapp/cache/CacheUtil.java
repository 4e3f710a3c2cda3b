package com.bratetix.commonapp.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps a cache as one Gson JSON string in a private SharedPreferences file, with the same name
 * used for the file and the key (as FaceUBeautyConfig_5_0 keeps its settings).
 */
public class CacheUtil {

    /**
     * Null when nothing is saved or the saved JSON does not parse.
     */
    public static <T> T load(Context context, String name, Class<T> type) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String json = preferences.getString(name, "");
        try {
            // A new Gson per call; any parse failure gives null.
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(Context context, String name, Object cache) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        try {
            // If serialization throws, the commit leaves the saved value unchanged.
            editor.putString(name, new Gson().toJson(cache));
        } catch (Exception e) {
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
