package com.bratetix.commonapp.application;

import com.bratetix.commonapp.module.taglist.TagLiveActivity;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonbase.application.abs.AbsApp;

/**
 * The program's Application. Tinker patching is off (flag 0, the stand-in loads nothing).
 */
public class App extends AbsApp {

    public App() {
        super(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityRouter.register("TAGLIVEACTIVITY", TagLiveActivity.class);
    }

    public static App getInstance() {
        return (App) AbsApp.getInstance();
    }

    public static App getApp() {
        return getInstance();
    }
}
