/*
 * Stand-in for the Kantar SyncNow SDK's detector (see AwmSyncDetectorListener). It checks the audio
 * format it is given and takes buffers once initialised, but detects nothing: its licence check
 * always refuses, and an unlicensed detector reports an ERROR_LICENSE alarm when audio first arrives.
 */
package com.kantarmedia.syncnow;

public class AwmSyncDetector {
    public enum SdkDetectorType { DETECTOR_TYPE_ERROR }

    public static class DetectorParameters {
        public int mNumIdentifierBits;
        public int mNumTimeStampBits;
        public int mMode;
        public boolean mTimeStampLoop;
    }

    private AwmSyncDetectorListener mListener = null;
    private int mBufferSize = 0;
    private boolean mInitialized = false;
    private boolean mLicenseAlarmSent = false;

    public void setListener(AwmSyncDetectorListener listener) {
        mListener = listener;
    }

    public String getVersion() {
        return "SyncNow stand-in";
    }

    /** The licence check always refuses. */
    public SdkDetectorType setLicense(String license) {
        return SdkDetectorType.DETECTOR_TYPE_ERROR;
    }

    public boolean setDetectorParameters(DetectorParameters parameters) {
        return parameters.mNumIdentifierBits > 0 && parameters.mNumTimeStampBits >= 0;
    }

    /** PCM of 8 or 16 bits, mono or stereo, at a positive rate, in whole frames. */
    public synchronized boolean setAudioParameters(int sampleRate, int bitsPerChannel, int numChannels, int bufferSize) {
        boolean valid = sampleRate > 0 && (bitsPerChannel == 8 || bitsPerChannel == 16)
                && (numChannels == 1 || numChannels == 2) && bufferSize > 0
                && bufferSize % (numChannels * bitsPerChannel / 8) == 0;
        mBufferSize = valid ? bufferSize : 0;
        return valid;
    }

    public synchronized boolean initialize() {
        mInitialized = mBufferSize > 0;
        return mInitialized;
    }

    public boolean pushAudioBuffer(byte[] buffer, int size) {
        synchronized (this) {
            if (!mInitialized || buffer == null || size > buffer.length) {
                return false;
            }
            if (mLicenseAlarmSent || mListener == null) {
                return true;
            }
            mLicenseAlarmSent = true;
        }
        mListener.onAlarm(new AwmSyncDetectorListener.AlarmEvent(AwmSyncDetectorListener.AlarmEventType.TYPE_ERROR,
                AwmSyncDetectorListener.AlarmEventCode.ERROR_LICENSE, "licence refused"));
        return true;
    }

    synchronized void release() {
        mInitialized = false;
        mListener = null;
    }
}
