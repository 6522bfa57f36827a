/*
 * Application that installs MultiDex once the base context is attached, before other app code
 * loads classes.
 */
package com.downloader.statuses.app.utils;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MultiDexAppUtil extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
