/*
 * Tests the cloud save path, where CloudStorage and LanreLin.CloudUtilities push and pull one
 * string through LanreLin.mGoogleApiClient. It also covers how the activity's lifecycle connects
 * that client and how failed connections prompt the player. Loads are asynchronous: a pull answers
 * with the last loaded value, and a new value lands only after the main looper runs. Tests change
 * static fields on LanreLin, and AppHost.launch resets only the client and the pulled string.
 */
package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LanreLin> controller;

    /**
     * Without both files and an account, the launch stays on the download screen and
     * mGoogleApiClient stays null, so every test here depends on this setup.
     */
    @Before
    public void launchWithFilesAndAccount() throws Exception {
        AppHost.placeExpansionFilesAndAccount();
        controller = AppHost.launch();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first pull starts a load, idling lets its callback store the result, and the second pull
     * returns that stored value.
     */
    private String pulledAfterLoad() {
        CloudStorage.pull();
        idle();
        return CloudStorage.pull();
    }

    @Test
    public void cloudIsAvailableWithPlayServicesAnAccountAndANetwork() {
        assertTrue(CloudStorage.isCloudAvailable());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Removing the active network alone is enough to make the cloud unavailable.
        assertFalse(CloudStorage.isCloudAvailable());

        shadowOf(AccountManager.get(app)).removeAllAccounts();
        // The network is still missing here, so this shows that CloudUtilities gives the same
        // answer as CloudStorage rather than testing the account condition on its own.
        assertFalse(LanreLin.CloudUtilities.isCloudAvailable());
    }

    @Test
    public void pushHoldsBackEarlyLongAndOfflineWritesAndPullGivesTheLastLoadedValue() {
        // The launch has just set startTime, so a push within 30 s of it is held back and nothing
        // reaches the server, even after idling.
        CloudStorage.push("within 30 s of launch");
        assertEquals("", CloudStorage.pull());
        idle();
        assertEquals("", CloudStorage.pull());
        assertTrue(LanreLin.startTime > 0);

        // Setting startTime 31 s in the past clears the hold. The push goes through and leaves
        // startTime at -1.
        LanreLin.startTime = new Date().getTime() - 31000;
        CloudStorage.push("saved");
        assertEquals("saved", pulledAfterLoad());
        assertEquals(-1, LanreLin.startTime);
        // Clearing the cached value forces the pull back to the server, which shows that "saved"
        // was stored there and not only in memory.
        ReflectionHelpers.setStaticField(LanreLin.CloudUtilities.class, "pulledString", ""); // a new process
        assertEquals("saved", pulledAfterLoad());

        // A string of 250001 characters is expected to be held back. So is the push made after the
        // disconnect, and the server still holds "saved".
        CloudStorage.push(new String(new char[250001]));
        LanreLin.mGoogleApiClient.disconnect();
        CloudStorage.push("offline");
        assertEquals("saved", pulledAfterLoad());

        // A startTime of 0 means none was recorded, and a push then records one.
        LanreLin.startTime = 0;
        CloudStorage.push("first push sets the start time");
        assertTrue(LanreLin.startTime > 0);
    }

    @Test
    public void aConflictKeepsTheServerCopy() {
        // A startTime of -1 lifts the launch hold, so the push below is sent at once.
        LanreLin.startTime = -1;
        CloudStorage.pull();
        idle();
        // A second client writes slot 0 after this one has loaded, as another device would. The
        // local push then meets a newer server version.
        GoogleApiClient otherDevice = new GoogleApiClient.Builder(app).build();
        AppStateManager.update(otherDevice, 0, "server copy".getBytes());

        CloudStorage.push("local copy");

        assertEquals("server copy", pulledAfterLoad());
    }

    @Test
    public void startAndResumeConnectAndStopDisconnects() {
        GoogleApiClient client = LanreLin.mGoogleApiClient;
        assertTrue(client.isConnected());

        // Stopping the activity disconnects the client. Restarting it starts a connection, which
        // completes only once the looper is idled.
        controller.pause().stop();
        assertFalse(client.isConnected());
        controller.restart();
        assertTrue(client.isConnecting());
        idle();
        assertTrue(client.isConnected());

        // A pause and resume after a disconnect is enough to reconnect, with no stop in between.
        client.disconnect();
        controller.pause().resume();
        assertTrue(client.isConnecting());
    }

    @Test
    public void failedConnectionsPromptAtPowersOfTwoAndTheResultRestoresTheGameAndReconnects() {
        LanreLin activity = controller.get();
        SharedPreferences prefs = app.getSharedPreferences(LanreLin.PREFS_NAME, Context.MODE_PRIVATE);
        // The launch already counted one attempt. Removing the key lets the loop start from the
        // default of 1 read below.
        assertEquals(1, prefs.getInt(LanreLin.PERMISSIONS_ATTEMPTS, 0));
        prefs.edit().remove(LanreLin.PERMISSIONS_ATTEMPTS).commit();
        ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // The game view is the first child of the first child of the content frame. A prompt hides
        // it with alpha 0 and width 1.
        View game = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        List<Integer> promptedAt = new ArrayList<>();
        List<Integer> stored = new ArrayList<>();
        // Across the seven failures, the counts read before each call are 1, 3, 4, 5, 6, 7 and 8.
        // Only 1, 4 and 8, the powers of two, bring a new intent-sender request. Each call raises
        // the stored count by one, and the first call stores 3 because the key is absent.
        for (int i = 0; i < 7; i++) {
            int count = prefs.getInt(LanreLin.PERMISSIONS_ATTEMPTS, 1);
            Object lastPrompt = shadowOf(activity).getLastIntentSenderRequest();
            activity.onConnectionFailed(result);
            if (shadowOf(activity).getLastIntentSenderRequest() != lastPrompt) {
                promptedAt.add(count);
            }
            stored.add(prefs.getInt(LanreLin.PERMISSIONS_ATTEMPTS, 0));
        }
        assertEquals(Arrays.asList(1, 4, 8), promptedAt);
        assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8, 9), stored);
        assertEquals(0f, game.getAlpha(), 0);
        assertEquals(1, game.getLayoutParams().width);

        // Disconnecting first makes the isConnecting check meaningful. The result handler must
        // show the game at full width again, reset the count to 1 and reconnect.
        LanreLin.mGoogleApiClient.disconnect();
        activity.onActivityResult(0, Activity.RESULT_OK, null);

        assertEquals(1f, game.getAlpha(), 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, game.getLayoutParams().width);
        assertEquals(1, prefs.getInt(LanreLin.PERMISSIONS_ATTEMPTS, 0));
        assertTrue(LanreLin.mGoogleApiClient.isConnecting());
    }
}
