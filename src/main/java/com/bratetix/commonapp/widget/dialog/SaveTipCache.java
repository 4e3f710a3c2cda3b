/*
 * Stores three app-wide settings in SharedPreferences: whether the room game tip and the room
 * permission tip should still be shown, and a network host. Each setting lives in its own private
 * preferences file whose name equals its key. Each getter and setter pair must use the same name
 * to see the other's value.
 */
package com.bratetix.commonapp.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.bratetix.commonapp.api.ApiHostConfig;

import java.io.Serializable;

public class SaveTipCache implements Serializable {
    public static boolean getShowGameTip(Application app) {
        SharedPreferences sharedPreferences = app.getSharedPreferences("show_room_game_tip", Activity.MODE_PRIVATE);
        // Defaults to true, so the tip shows until saveShowGameTip(app, false) has been called.
        return sharedPreferences.getBoolean("show_room_game_tip", true);
    }

    public static void saveShowGameTip(Application app, boolean show) {
        SharedPreferences sharedPreferences = app.getSharedPreferences("show_room_game_tip", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("show_room_game_tip", show);
            // commit() writes synchronously on the calling thread. Any exception is swallowed, so
            // a failed save keeps the old value and the caller is not told.
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static boolean getShowPermissionTip(Application app) {
        SharedPreferences sharedPreferences = app.getSharedPreferences("show_room_permission_tip", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("show_room_permission_tip", true);
    }

    public static void saveShowPermissionTip(Application app, boolean show) {
        SharedPreferences sharedPreferences = app.getSharedPreferences("show_room_permission_tip", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("show_room_permission_tip", show);
            editor.commit();
        } catch (Exception e) {
        }
    }


    public static void saveNetHost(Application app, String host) {
        SharedPreferences sharedPreferences = app.getSharedPreferences("key_host", Activity.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("key_host", host);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static String getNetHost(Application app) {
        SharedPreferences sharedPreferences = app.getSharedPreferences("key_host", Activity.MODE_PRIVATE);
        // Returns ApiHostConfig.defaultHost until a host has been saved.
        return sharedPreferences.getString("key_host", ApiHostConfig.defaultHost);
    }

}
