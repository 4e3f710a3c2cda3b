package com.bratetix.commonapp.module.launch;

import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.module.gift.GiftLoader;
import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.startup.MetadataLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Launcher: reads the channel and host settings before any request, starts loading the user and
 * the gifts, then opens the main screen.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the loads below and every later request read the host settings loaded
        // here.
        new MetadataLoader(this).loadMetaData();
        // the signed-in user's balances and the gift list that the rooms' gift panels read
        UserInfoLoader.load();
        new GiftLoader(getApplication()).loadGiftList();
        startActivity(new Intent(this, MainActivity.class));
        // Finished, so back from the main screen does not return here.
        finish();
    }
}
