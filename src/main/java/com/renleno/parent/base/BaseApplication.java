/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package com.renleno.parent.base;

import android.app.Application;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }


}
