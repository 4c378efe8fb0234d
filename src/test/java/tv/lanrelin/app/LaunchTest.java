/*
 * Tests the launch decision and the download screen. Unless both expansion files exist at their
 * exact sizes, LanreLin shows download progress and a status caption; with them, it shows the
 * engine's video view and connects the cloud client. It also covers the caption for each
 * downloader state, the progress bar, the alarm receiver and exit.
 */
package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the status caption, which exists only on the download screen.
     */
    private String text(LanreLin activity) {
        return ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void withoutExpansionFilesTheDownloadScreenShowsTheLicenceRefusal() {
        LanreLin activity = AppHost.launch().get();

        // With no files, the caption for the unlicensed state shows, the logo is drawn at alpha
        // 128 of 255, there is no video view and no cloud client is created.
        assertEquals(app.getString(R.string.download_error_invalid_user), text(activity));
        assertEquals(128, ((ImageView) activity.findViewById(R.id.imageView1)).getImageAlpha());
        assertNull(activity.findViewById(R.id.videoView1));
        assertNull(LanreLin.mGoogleApiClient);
    }

    @Test
    public void withBothFilesAtTheirExactSizesTheEngineStartsAndOneByteShortCountsAsMissing() throws Exception {
        AppHost.placeExpansionFilesAndAccount();
        LanreLin activity = AppHost.launch().get();

        assertNotNull(activity.findViewById(R.id.videoView1));
        assertNull(activity.findViewById(R.id.textView1));
        assertTrue(LanreLin.mGoogleApiClient.isConnected());

        // After the patch file is shortened by one byte, a new launch shows the download screen
        // again, so the sizes must match exactly.
        AppHost.placeFile(AppHost.PATCH_FILE, 512860L - 1);
        activity = AppHost.launch().get();

        assertEquals(app.getString(R.string.download_error_invalid_user), text(activity));
        assertNull(LanreLin.mGoogleApiClient);
    }

    @Test
    public void eachDownloadStateGetsItsCaptionAndProgressSetsTheBar() {
        LanreLin activity = AppHost.launch().get();
        // Both cellular-permission pauses share one caption, and 99, which is no state, gets the
        // unknown-error caption.
        int[] states = {IDownloaderClient.STATE_IDLE, IDownloaderClient.STATE_CONNECTING,
                IDownloaderClient.STATE_FETCHING_URL, IDownloaderClient.STATE_PAUSED_BY_REQUEST,
                IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION,
                IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION, IDownloaderClient.STATE_FAILED_CANCELED,
                IDownloaderClient.STATE_FAILED, IDownloaderClient.STATE_FAILED_FETCHING_URL,
                IDownloaderClient.STATE_FAILED_UNLICENSED, IDownloaderClient.STATE_FAILED_SDCARD_FULL,
                IDownloaderClient.STATE_PAUSED_ROAMING, IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE, 99};
        int[] captions = {R.string.download_idle, R.string.download_connecting, R.string.download_fetching_url,
                R.string.download_paused, R.string.download_paused_cellular, R.string.download_paused_cellular,
                R.string.download_cancelled, R.string.download_error_failed, R.string.download_error_fetch_url,
                R.string.download_error_invalid_user, R.string.download_error_sd_full,
                R.string.download_paused_roaming, R.string.download_error_sd_unavailable,
                R.string.download_error_unknown};
        for (int i = 0; i < states.length; i++) {
            activity.onDownloadStateChanged(states[i]);
            assertEquals("state " + states[i], app.getString(captions[i]), text(activity));
        }

        // The caption divides bytes by 2^20 and truncates: 343900806 gives 327 and 687801613 gives
        // 655. The bar holds both values shifted right by 8. Progress is sent before the state, so
        // the caption can use it.
        activity.onDownloadProgress(new DownloadProgressInfo(687801613L, 343900806L));
        activity.onDownloadStateChanged(IDownloaderClient.STATE_DOWNLOADING);

        ProgressBar bar = activity.findViewById(R.id.progressBar1);
        assertEquals(687801613L >> 8, bar.getMax());
        assertEquals(343900806L >> 8, bar.getProgress());
        assertEquals("Downloading required files... 327MB/655MB", text(activity));
    }

    @Test
    public void completedDownloadStartsTheEngineAndTheCloudClient() throws Exception {
        LanreLin activity = AppHost.launch().get();
        // The files are placed after the launch, so the download screen is up. The completed state
        // then makes the activity start the engine and the cloud client.
        AppHost.placeExpansionFilesAndAccount();

        activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.videoView1));
        assertTrue(LanreLin.mGoogleApiClient.isConnected());
    }

    @Test
    public void theAlarmRestartsTheDownloadService() {
        // Even an empty intent makes the receiver start the download service.
        new ExpansionAlarmReceiver().onReceive(app, new Intent());

        assertEquals(ExpansionDownloaderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Java 11 removed System.runFinalizersOnExit (Android keeps it), so exit stops there on this JVM. */
    @Test
    public void exitPrintsItsCodeThenFailsAtRunFinalizersOnExitOnThisJvm() {
        // exit prints "exit: " and its code before failing.
        String printed = AppHost.printedBy(() -> {
            try {
                LanreLin.exit(7);
                fail();
            } catch (NoSuchMethodError expected) {
            }
        });
        assertEquals("exit: 7", printed.trim());
    }
}
