/*
 * Stand-in for Crittercism crash reporting (the served agent refuses the code's placeholder app ID
 * and stops the launch): the settings initialize is given.
 */
package com.crittercism.app;

public class CrittercismConfig {
    private boolean mLogcat;
    private boolean mVersionCode;
    private boolean mNdk;

    public void setLogcatReportingEnabled(boolean enabled) {
        mLogcat = enabled;
    }

    public void setVersionCodeToBeIncludedInVersionString(boolean included) {
        mVersionCode = included;
    }

    public void setNdkCrashReportingEnabled(boolean enabled) {
        mNdk = enabled;
    }

    @Override
    public String toString() {
        return "logcat=" + mLogcat + " versionCode=" + mVersionCode + " ndk=" + mNdk;
    }
}
