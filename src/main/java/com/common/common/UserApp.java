package com.common.common;

import android.app.Application;

/**
 * The application class: apps that use the library extend it, and it keeps itself so that the
 * library's code can reach the application context.
 */
public class UserApp extends Application {
    private static UserApp app;

    public static UserApp curApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
