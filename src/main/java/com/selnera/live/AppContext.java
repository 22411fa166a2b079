package com.selnera.live;

import android.app.Application;

/**
 * 应用，给工具类提供Context
 */
public class AppContext extends Application {

    public static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
