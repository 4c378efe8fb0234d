package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void flurryWrappersLogTheirEventsWithTheirParameters() {
        FlurryWrapper.logFlurry("open");
        FlurryWrapper.logFlurryA("visit", "lion");
        FlurryWrapper.logFlurryB("feed", "lion", "meat");
        FlurryWrapper.logFlurryArray("pairs", new String[] {"a", "1", "b", "2", "odd"});
        FlurryWrapper.logFlurryArray("bare", new String[] {"only"});
        FlurryWrapper.logFlurryArray(null, new String[] {"x", "y"});

        assertEquals(Arrays.asList("logEvent open", "logEvent visit {details=lion}",
                "logEvent feed {details=lion, more details=meat}", "logEvent pairs {a=1, b=2}", "logEvent bare"),
                logs("FlurryAgent"));
    }

    @Test
    public void theAppOpensAnAnalyticsSessionOnStartAndEndsItOnStop() {
        AppHost.launch().pause().stop();

        assertEquals(Arrays.asList("init YOUR_FLURRY_API_KEY", "onStartSession LanreLin", "onEndSession LanreLin"),
                logs("FlurryAgent"));
    }

    @Test
    public void launchInitialisesCrashReportingAndLogsWhetherThePreviousRunCrashed() {
        AppHost.launch();
        List<String> logs = logs("Crittercism");
        assertTrue(logs.toString(), logs.contains("initialize YOUR_CRITTERCISM_APP_ID logcat=true versionCode=true ndk=true"));
        assertTrue(logs.contains("leaveBreadcrumb Crittercism initialised ok"));
        assertTrue(logs.contains("Checking for previous crash: none found"));

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
        AppHost.launch();

        assertTrue(logs("Crittercism").contains("Checking for previous crash: CRASH"));
    }
}
