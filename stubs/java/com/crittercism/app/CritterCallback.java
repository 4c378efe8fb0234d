/*
 * Stand-in for Crittercism crash reporting (see CrittercismConfig): receives a user-data answer.
 */
package com.crittercism.app;

public interface CritterCallback {
    void onCritterDataReceived(CritterUserData userData);
}
