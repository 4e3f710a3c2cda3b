/*
 * Sets up the program's Application: after the base start-up, onCreate registers four screens
 * under upper-case names with ActivityRouter. The static getters hand back the single base
 * instance typed as App.
 */
package com.bratetix.commonapp.application;

import com.bratetix.commonapp.module.message.chat.RoomChatActivity;
import com.bratetix.commonapp.module.taglist.TagLiveActivity;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.activity.share.TuiGuangShareActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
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
        // Registration follows super.onCreate, so the base start-up has already run when the names
        // are added.
        ActivityRouter.register("TAGLIVEACTIVITY", TagLiveActivity.class);
        ActivityRouter.register("WEBACTIVITY", WebActivity.class);
        ActivityRouter.register("TUIGUANGSHAREACTIVITY", TuiGuangShareActivity.class);
        ActivityRouter.register("ROOMCHATACTIVITY", RoomChatActivity.class);
    }

    public static App getInstance() {
        // The cast throws ClassCastException if the base instance is not an App.
        return (App) AbsApp.getInstance();
    }

    public static App getApp() {
        return getInstance();
    }
}
