/*
 * Stand-in for Google Play services (see ConnectionResult): the service does a call's work later, on
 * the main thread, in the order of the calls, and then hands the result to its callback.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class PendingResult<R> {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private R mResult;

    public PendingResult(final Supplier<R> work) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mResult = work.get();
            }
        });
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}
