/*
 * Stand-in for Google Play services (see ConnectionResult): the stand-in itself is the Play services
 * app, so it is always there.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
