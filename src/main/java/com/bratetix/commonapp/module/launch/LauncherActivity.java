package com.bratetix.commonapp.module.launch;

import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.module.main.MainActivity;
import com.bratetix.commonapp.startup.MetadataLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Launcher: reads the channel and host settings before any request, then opens the main screen.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MetadataLoader(this).loadMetaData();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
