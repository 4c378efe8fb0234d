/*
 * Stand-in for the Kantar SyncNow SDK (see AwmSyncDetectorListener): makes and releases detectors.
 */
package com.kantarmedia.syncnow;

import android.content.Context;

public class AwmSyncDetectorFactory {
    public static AwmSyncDetector createAwmSyncDetector(Context context) {
        return new AwmSyncDetector();
    }

    public static void destroy(AwmSyncDetector detector) {
        if (detector != null) {
            detector.release();
        }
    }
}
