/*
 * Process-wide singleton over one private preferences file holding two flags: whether new-status
 * notifications are on, and whether this is the first launch. Writes use apply, so the in-memory
 * value changes at once while the disk write happens in the background.
 */
package com.downloader.statuses.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static SharedPrefManager mInstance;
    private String PREFERENCES_NAME = "com.notification.chargealert";
    private String NOTIFICATION_KEY = "enabled";
    private String IS_FIRST_TIME_LAUNCH = "isAppFirstTimeRun";
    /**
     * Static and holding the first caller's application context, so no activity is kept alive;
     * getInstance ignores later contexts.
     */
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context.getApplicationContext();
    }

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public void setNotify(boolean Enabled) {
        SharedPreferences preferences = mCtx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NOTIFICATION_KEY, Enabled);
        editor.apply();
    }

    public boolean getNotify() {
        // Returns false until setNotify(true) has been stored.
        return mCtx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(NOTIFICATION_KEY, false);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        SharedPreferences preferences = mCtx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so every launch counts as first until setFirstTimeLaunch(false) is
        // stored.
        return mCtx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
