/*
 * Checks the analytics and crash-reporting calls through the messages they log under the
 * FlurryAgent and Crittercism tags.
 */
package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    @Test
    public void flurryWrappersLogTheirEventsWithTheirParameters() {
        FlurryWrapper.logFlurry("open");
        FlurryWrapper.logFlurryA("visit", "lion");
        FlurryWrapper.logFlurryB("feed", "lion", "meat");
        // Parameters are read in pairs and an odd last element is dropped. A single element gives
        // no parameters, and a null event name logs nothing.
        FlurryWrapper.logFlurryArray("pairs", new String[] {"a", "1", "b", "2", "odd"});
        FlurryWrapper.logFlurryArray("bare", new String[] {"only"});
        FlurryWrapper.logFlurryArray(null, new String[] {"x", "y"});

        assertEquals(Arrays.asList("logEvent open", "logEvent visit {details=lion}",
                "logEvent feed {details=lion, more details=meat}", "logEvent pairs {a=1, b=2}", "logEvent bare"),
                AppHost.logs("FlurryAgent"));
    }

    @Test
    public void theAppOpensAnAnalyticsSessionOnStartAndEndsItOnStop() {
        // Starting the activity opens a session named after it, and stopping it ends the session.
        AppHost.launch().pause().stop();

        assertEquals(Arrays.asList("init YOUR_FLURRY_API_KEY", "onStartSession LanreLin", "onEndSession LanreLin"),
                AppHost.logs("FlurryAgent"));
    }

    @Test
    public void launchInitialisesCrashReportingAndLogsWhetherThePreviousRunCrashed() {
        AppHost.launch();
        List<String> logs = AppHost.logs("Crittercism");
        assertTrue(logs.toString(), logs.contains("initialize YOUR_CRITTERCISM_APP_ID logcat=true versionCode=true ndk=true"));
        assertTrue(logs.contains("leaveBreadcrumb Crittercism initialised ok"));
        assertTrue(logs.contains("Checking for previous crash: none found"));

        // Calling the default uncaught-exception handler records a crash, and the next launch
        // reports it as CRASH.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
        AppHost.launch();

        assertTrue(AppHost.logs("Crittercism").contains("Checking for previous crash: CRASH"));
    }
}
