/*
 * Stand-in for the Vuforia AR SDK (not served; it drives the camera device). It logs what it is given
 * under the tag "Vuforia". Its licence check always refuses, so init() ends in a licence error.
 */
package com.vuforia;

import android.app.Activity;
import android.util.Log;

public class Vuforia {
    public static final int INIT_ERROR = -1;
    public static final int INIT_LICENSE_ERROR_INVALID_KEY = -5;

    private static final String TAG = "Vuforia";
    private static Activity sActivity = null;

    public static void setInitParameters(Activity activity, int flags, String licenseKey) {
        Log.i(TAG, "setInitParameters " + activity + " flags=" + flags);
        sActivity = activity;
    }

    /** Progress from 0 to 100, or a negative error code. */
    public static int init() {
        if (sActivity == null) {
            return INIT_ERROR;
        }
        Log.i(TAG, "init: licence key refused");
        return INIT_LICENSE_ERROR_INVALID_KEY;
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }
}
