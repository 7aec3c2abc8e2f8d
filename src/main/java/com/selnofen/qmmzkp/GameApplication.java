package com.selnofen.qmmzkp;

import android.app.Application;

/**
 * The app's Application: sets up Tool before any activity runs.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Tool.onCreate(this);
    }
}
