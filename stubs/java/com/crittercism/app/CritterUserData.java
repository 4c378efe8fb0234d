/*
 * Stand-in for Crittercism crash reporting (see CrittercismConfig): the answer to a user-data request.
 */
package com.crittercism.app;

public class CritterUserData {
    private final boolean mCrashedOnLastLoad;

    CritterUserData(boolean crashedOnLastLoad) {
        mCrashedOnLastLoad = crashedOnLastLoad;
    }

    public boolean crashedOnLastLoad() {
        return mCrashedOnLastLoad;
    }
}
