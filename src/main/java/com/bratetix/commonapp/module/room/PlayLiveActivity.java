package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.module.room.anchor.normal.FullScreenPushActivity;

/**
 * The way into the user's own room as its anchor: opens the anchor room with the caller's extras
 * (ROOMNUMBER, ...) and closes itself.
 */
public class PlayLiveActivity extends Activity {
    public static void start(Context context, Intent intent) {
        intent.setClass(context, PlayLiveActivity.class);
        // A context that is not an activity, such as the application or a service, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy of the incoming intent keeps all the caller's extras; only the target class
        // changes.
        Intent room = new Intent(getIntent());
        room.setClass(this, FullScreenPushActivity.class);
        startActivity(room);
        finish();
    }
}
