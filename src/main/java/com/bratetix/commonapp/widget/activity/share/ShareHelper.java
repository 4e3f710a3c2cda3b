/*
 * Builds a room's web link from the configured web host and offers it to any app that accepts
 * plain text.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.api.ApiHostConfig;

/**
 * Shares a room through the system's share sheet, as the room's web page.
 */
public class ShareHelper {

    public static String roomUrl(String roomNumber) {
        // roomNumber is appended exactly as given, as the value of the roomnumber query parameter.
        return ApiHostConfig.webHost + "iumobile/h5/room.php?roomnumber=" + roomNumber;
    }

    public void share(Activity activity, String roomNumber) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, roomUrl(roomNumber));
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
