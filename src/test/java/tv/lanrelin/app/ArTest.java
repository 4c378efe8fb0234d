package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ArTest {
    private static List<String> vuforiaLogs() {
        return ShadowLog.getLogsForTag("Vuforia").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void initVuforiaGivesTheActivityAndFlagsAndStopsAtTheLicenceRefusal() {
        LanreLin activity = AppHost.launch().get();

        assertEquals("", AppHost.printedBy(VuforiaClass::initVuforia));
        assertEquals(Arrays.asList("setInitParameters " + activity + " flags=1", "init: licence key refused"), vuforiaLogs());
    }

    @Test
    public void signalsReachTheNativeSideWithTheirArguments() {
        AppHost.launch();

        assertEquals("cocos2djs: onTargetFound(lion, 10, 20)\ncocos2djs: onTargetLost()\ncocos2djs: onReady()\n"
                + "cocos2djs: updateSprite()\ncocos2djs: resume()\n", AppHost.printedBy(() -> {
                    VuforiaClass.signalOnTargetFound("lion", 10, 20);
                    VuforiaClass.signalOnTargetLost();
                    VuforiaClass.signalReady();
                    VuforiaClass.signalOnUpdateSprite();
                    VuforiaClass.signalOnPause();
                    VuforiaClass.signalOnResume();
                }));
        assertEquals(Arrays.asList("onResume"), vuforiaLogs());
    }
}
