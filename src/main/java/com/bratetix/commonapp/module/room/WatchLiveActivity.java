package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;

/**
 * The way into a viewer room: starts the room connection, then opens the viewer room with the
 * caller's extras (ROOMNUMBER, ROOMQUICKSKIP, THISCOVER, VIEWERSOURCE, ...) and closes itself.
 */
public class WatchLiveActivity extends Activity {
    public static void start(Context context, Intent intent) {
        intent.setClass(context, WatchLiveActivity.class);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The room connection is requested before the viewer room opens.
        startService(new Intent(this, RoomService.class));
        // A copy of the incoming intent keeps all the caller's extras; only the target class
        // changes.
        Intent room = new Intent(getIntent());
        room.setClass(this, FullScreenPullActivity.class);
        startActivity(room);
        finish();
    }
}
