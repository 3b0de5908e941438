package com.teldefen.newlive;

import android.app.Application;

/**
 * The app's Application; App.get() gives it to code that holds no context.
 */
public class App extends Application {

    private static App instance;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
