/*
 * Stand-in for the Kantar SyncNow audio watermark SDK (not served; its detection would outgrow its
 * callers): what a detector reports to its listener.
 */
package com.kantarmedia.syncnow;

/**
 * Declares the callbacks a detector reports through: debug text, payload events carrying a content
 * ID and timing, and alarm events with a type and code.
 */
public interface AwmSyncDetectorListener {
    enum PayloadType { TYPE_IDENTIFIED, TYPE_NOT_IDENTIFIED, TYPE_MARKED_BUT_NOT_IDENTIFIED }

    enum AlarmEventType { TYPE_INFO, TYPE_WARNING, TYPE_ERROR }

    enum AlarmEventCode {
        INFO_CONFIDENCE_VALUE, ERROR_INIT_PROCESS, ERROR_DURING_PROCESS, ERROR_SDK_GENERAL,
        ERROR_LICENSE, ERROR_CONFIGURATION_PROCESS, WARNING_FLUSH_QUEUE
    }

    class ContentID {
        public String value;
        public long msb = -1;
    }

    class PayloadEvent {
        public PayloadType payloadType;
        public ContentID contentID = new ContentID();
        public double timeStamp = -1;
        public double confidence;
        public long referenceTime;
        public long offset;
    }

    class AlarmEvent {
        public AlarmEventType type;
        public AlarmEventCode code;
        public String message;

        public AlarmEvent(AlarmEventType type, AlarmEventCode code, String message) {
            this.type = type;
            this.code = code;
            this.message = message;
        }
    }

    void onDebug(String text);

    void onPayload(PayloadEvent event);

    void onAlarm(AlarmEvent event);
}
