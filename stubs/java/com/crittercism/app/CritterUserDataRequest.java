/*
 * Stand-in for Crittercism crash reporting (see CrittercismConfig): asks whether the previous run
 * crashed, and answers later on the main thread.
 */
package com.crittercism.app;

import android.os.Handler;
import android.os.Looper;

public class CritterUserDataRequest {
    private final CritterCallback mCallback;

    public CritterUserDataRequest(CritterCallback callback) {
        mCallback = callback;
    }

    public CritterUserDataRequest requestDidCrashOnLastLoad() {
        return this;
    }

    public void makeRequest() {
        final CritterUserData data = new CritterUserData(Crittercism.crashedOnLastLoad());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCritterDataReceived(data);
            }
        });
    }
}
