/*
 * Stand-in for Crittercism crash reporting (see CrittercismConfig): it logs what it is given under
 * the tag "Crittercism" and sends nothing. It records an uncaught exception in the app's shared
 * preferences, so that the next run can tell that the previous one crashed.
 */
package com.crittercism.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

public class Crittercism {
    private static final String TAG = "Crittercism";
    private static SharedPreferences sRecord = null;
    private static boolean sCrashedOnLastLoad = false;
    private static boolean sHandlerInstalled = false;

    public static synchronized void initialize(Context context, String appId, CrittercismConfig config) {
        Log.i(TAG, "initialize " + appId + " " + config);
        sRecord = context.getSharedPreferences("crittercism", Context.MODE_PRIVATE);
        sCrashedOnLastLoad = sRecord.getBoolean("crashed", false);
        sRecord.edit().putBoolean("crashed", false).commit();
        if (!sHandlerInstalled) {
            sHandlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    sRecord.edit().putBoolean("crashed", true).commit();
                    if (previous != null) {
                        previous.uncaughtException(thread, error);
                    }
                }
            });
        }
    }

    static boolean crashedOnLastLoad() {
        return sCrashedOnLastLoad;
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        Log.i(TAG, "leaveBreadcrumb " + breadcrumb);
    }

    public static void updateLocation(Location location) {
        Log.i(TAG, "updateLocation " + location);
    }
}
