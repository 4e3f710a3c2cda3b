/*
 * Shows a call screen for one user taken from the intent extras, naming and picturing that user,
 * and closes when the hang-up view is tapped.
 */
package com.bratetix.commonapp.module.room.onlyowt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * The one-to-one voice call screen: MODE 0 calls USERID (USERINFO is that user). It shows whom it
 * calls until hung up.
 */
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reuses the caller's intent, extras included, and only points it at this screen, so the
     * USERINFO and USERID the caller set reach onCreate.
     */
    public static void startFrom(Activity activity, Intent intent) {
        intent.setClass(activity, VoiceCallActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        User user = (User) getIntent().getSerializableExtra("USERINFO");
        String userid = getIntent().getStringExtra("USERID");
        TextView nameText = findViewById(R.id.tv_call_name);
        ImageView avatarImage = findViewById(R.id.iv_call_avatar);
        // Without a USERINFO user, only the raw USERID is shown as the name and no avatar is
        // loaded.
        if (user != null) {
            nameText.setText(user.nickname);
            // The avatar address is built from USERID, not from the User object, together with
            // that user's avatar update time.
            ImageLoader.load(this, avatarImage, ApiHostConfig.getAvatarUrl(userid, user.update_avatar_time));
        } else {
            nameText.setText(userid);
        }
        findViewById(R.id.tv_hangup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the hang-up view has this listener, so any click here ends the screen.
        finish();
    }
}
