/*
 * Lazily creates one shared logger; getInstance is synchronized so two first calls still make one,
 * and i writes an info line under the tag AppLogger.
 */
package com.solnezo.gurusekolahonline1.utils;

import android.util.Log;

/**
 * The app's log, one instance for all screens.
 */
public class AppLogger {
    private static final String TAG = "AppLogger";
    private static AppLogger instance;

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void i(String message) {
        Log.i(TAG, message);
    }
}
