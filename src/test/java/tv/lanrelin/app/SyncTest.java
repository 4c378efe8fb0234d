/*
 * Robolectric tests of the microphone sync path: `ZooSync.start` builds an `AudioCapture` thread
 * that feeds recorded buffers to two watermark detectors, and `finish` stops it and clears both.
 * The tests read what reaches the native side from the captured console output and count buffers
 * with `CountingDetector`. Timing checks use `AppHost.waitUntil` polling. `AudioCapture` threads
 * built directly must be interrupted and joined at the end.
 */
package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kantarmedia.syncnow.AwmSyncDetector;
import com.kantarmedia.syncnow.AwmSyncDetectorListener.AlarmEvent;
import com.kantarmedia.syncnow.AwmSyncDetectorListener.AlarmEventCode;
import com.kantarmedia.syncnow.AwmSyncDetectorListener.AlarmEventType;
import com.kantarmedia.syncnow.AwmSyncDetectorListener.PayloadEvent;
import com.kantarmedia.syncnow.AwmSyncDetectorListener.PayloadType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /** A detector that counts the buffers it is given. */
    static class CountingDetector extends AwmSyncDetector {
        /**
         * Atomic because the capture thread increments it while the test thread reads it.
         */
        final AtomicInteger pushed = new AtomicInteger();

        @Override
        public boolean pushAudioBuffer(byte[] buffer, int size) {
            pushed.incrementAndGet();
            // Calls through, so counting does not change what the detector does with the buffer.
            return super.pushAudioBuffer(buffer, size);
        }
    }

    @Before
    public void launch() {
        AppHost.launch();
    }

    @Test
    public void startCapturesTheMicrophoneIntoBothDetectorsUntilFinish() throws Exception {
        ZooSync sync = ZooSync.getInstance();
        ByteArrayOutputStream printed = AppHost.captureOut();
        AudioCapture capture;
        try {
            // The second `start` comes while a capture is running, and the assertions expect it to
            // have no effect: one start banner, and only the first call's bit and TC values.
            ZooSync.start("licence", 8, 4, "licence INK", 16, 12, true);
            capture = (AudioCapture) sync.mAudioThread;
            ZooSync.start("again", 1, 1, "again", 1, 1, false);
            ZooSync.setConnected(true);
            // The refused licence raises an alarm asynchronously, so the test polls for it before
            // finishing.
            AppHost.waitUntil(() -> printed.toString().contains("SyncNowOnAlarm"));
            sync.finish();
            ZooSync.setConnected(false);
        } finally {
            // Restored in `finally` so a failed wait does not leave stdout captured for later
            // tests.
            AppHost.restoreOut();
        }

        String out = printed.toString();
        // Splitting on the banner gives 2 pieces when it occurs exactly once with text after it,
        // so this rules out a second start.
        assertEquals(2, out.split("ZOOSYNC IS STARTING").length);
        assertTrue(out.contains("Bits: 8 TC: 4\n") && out.contains("Bits: 16 TC: 12\n"));
        assertTrue(out.contains("cocos2djs: SyncNowOnAlarm(2, 5, licence refused)"));
        assertTrue(out.contains("ZooSync is connected"));
        assertEquals(44100, capture.mRate);
        // After `finish` the capture thread has ended and `ZooSync` holds neither the thread nor
        // the detector.
        assertFalse(capture.isAlive());
        assertNull(sync.mAudioThread);
        assertNull(sync.mDetector);
    }

    @Test
    public void serialCaptureSwitchesDetectorEvery3sOnlyWhileDisconnectedAndParallelFeedsBoth() throws Exception {
        CountingDetector[] d = new CountingDetector[6];
        for (int i = 0; i < d.length; i++) {
            d[i] = new CountingDetector();
        }
        // Arguments run: first detector, second detector, listener, parallel flag. Once connected
        // is set, the second detector is expected never to receive a buffer.
        AudioCapture connected = new AudioCapture(d[0], d[1], ZooSync.getInstance(), false);
        connected.setConnected(true);
        AudioCapture serial = new AudioCapture(d[2], d[3], ZooSync.getInstance(), false);
        AudioCapture parallel = new AudioCapture(d[4], d[5], ZooSync.getInstance(), true);
        AudioCapture[] captures = {connected, serial, parallel};
        for (AudioCapture capture : captures) {
            capture.start();
        }

        AppHost.waitUntil(() -> d[0].pushed.get() > 0 && d[2].pushed.get() > 0 && d[5].pushed.get() > 0);
        assertTrue(d[4].pushed.get() > 0 && d[5].pushed.get() > 0);
        // Serial captures begin on their first detector, so neither second detector has been fed
        // yet.
        assertEquals(0, d[1].pushed.get() + d[3].pushed.get());
        AppHost.waitUntil(() -> d[3].pushed.get() > 0);
        // Gives the connected capture extra time in which a switch, had one happened, would show
        // up in `d[1]`.
        Thread.sleep(100);
        assertTrue(d[3].pushed.get() > 0);
        assertEquals(0, d[1].pushed.get());

        for (AudioCapture capture : captures) {
            // Interrupt ends each capture loop, and the bounded join keeps a stuck thread from
            // hanging the test.
            capture.interrupt();
            capture.join(5000);
        }
    }

    /**
     * `java.util.Timer` names its threads "Timer-N", which lets the test find timers by name.
     */
    private static List<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-")).collect(Collectors.toList());
    }

    @Test
    public void aCaptureWithNoListenerFeedsItsOnlyDetectorAndEndsItsSerialTimerWithIt() throws Exception {
        CountingDetector detector = new CountingDetector();
        List<Thread> timersBefore = timerThreads();
        // Constructing the capture already starts its timer, so the thread lists taken before and
        // after it differ by exactly that one timer.
        AudioCapture capture = new AudioCapture(null, detector, false);
        List<Thread> timers = timerThreads();
        timers.removeAll(timersBefore);
        assertEquals(1, timers.size());

        capture.start();
        AppHost.waitUntil(() -> detector.pushed.get() > 0);
        capture.interrupt();
        capture.join(5000);
        // The timer thread is expected to stop once its capture ends, without a separate cancel.
        AppHost.waitUntil(() -> !timers.get(0).isAlive());

        assertTrue(detector.pushed.get() > 0);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void payloadsAndAlarmsReachTheNativeSideAsCodesAndReadAsTexts() {
        ZooSync sync = ZooSync.getInstance();
        PayloadEvent event = new PayloadEvent();
        // The text form prints this id in hex: 4660 is 0x1234, so the expected output reads
        // "StaticID detected: 1234".
        event.contentID.value = "4660";
        event.contentID.msb = 0;
        event.confidence = 0.5;
        event.referenceTime = 7;
        event.offset = 3;
        StringBuilder texts = new StringBuilder();

        String printed = AppHost.printedBy(() -> {
            for (PayloadType type : PayloadType.values()) {
                event.payloadType = type;
                sync.onPayload(event);
                texts.append(ZooSync.convertPayloadtoString(event)).append('\n');
            }
            // A warning with the flush-queue code reaches the native side as type 1, code 7, plus
            // the message.
            sync.onAlarm(new AlarmEvent(AlarmEventType.TYPE_WARNING, AlarmEventCode.WARNING_FLUSH_QUEUE, "queue full"));
        });
        event.payloadType = PayloadType.TYPE_IDENTIFIED;
        // A negative msb together with `TYPE_IDENTIFIED` selects the timestamp text, which shows
        // `timeStamp` instead of the id.
        event.contentID.msb = -1;
        event.timeStamp = 12.5;
        texts.append(ZooSync.convertPayloadtoString(event));

        assertEquals("cocos2djs: SyncNowOnPayload(0, 4660, -1, 0.5, 7, 3)\ncocos2djs: SyncNowOnPayload(1, 4660, -1, 0.5, 7, 3)\n"
                + "cocos2djs: SyncNowOnPayload(2, 4660, -1, 0.5, 7, 3)\ncocos2djs: SyncNowOnAlarm(1, 7, queue full)\n", printed);
        assertEquals("StaticID detected: 1234 Confidence: 0.5\nContent not marked\nContent marked but not identified\n"
                + "Timestamp detected: 12.5 Confidence: 0.5", texts.toString());
        assertEquals("alert: queue full", ZooSync.convertAlarmtoString(
                new AlarmEvent(AlarmEventType.TYPE_WARNING, AlarmEventCode.WARNING_FLUSH_QUEUE, "queue full")));
        // For an error, the text uses the code's name ("license") and drops the message
        // ("refused"), while a warning prints its message.
        assertEquals("error: license", ZooSync.convertAlarmtoString(
                new AlarmEvent(AlarmEventType.TYPE_ERROR, AlarmEventCode.ERROR_LICENSE, "refused")));
    }
}
