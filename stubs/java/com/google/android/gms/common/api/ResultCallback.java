/*
 * Stand-in for Google Play services (see ConnectionResult): receives a result on the main thread.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
