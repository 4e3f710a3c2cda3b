package com.bratetix.commonapp.application;

import com.bratetix.commonbase.application.abs.AbsApp;

/**
 * The program's Application. Tinker patching is off (flag 0, the stand-in loads nothing).
 */
public class App extends AbsApp {

    public App() {
        super(0);
    }

    public static App getInstance() {
        return (App) AbsApp.getInstance();
    }

    public static App getApp() {
        return getInstance();
    }
}
