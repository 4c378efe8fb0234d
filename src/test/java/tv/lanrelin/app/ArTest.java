/*
 * Checks the calls between the app and the AR library after a normal launch. Each test reads what
 * those calls print on System.out and what they log under the Vuforia tag, both gathered through
 * AppHost.
 */
package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArTest {
    @Test
    public void initVuforiaGivesTheActivityAndFlagsAndStopsAtTheLicenceRefusal() {
        LanreLin activity = AppHost.launch().get();

        // initVuforia is expected to print nothing. Its two log lines show that it passes the
        // launched activity with flags=1, then stops once init reports the licence key refused.
        assertEquals("", AppHost.printedBy(VuforiaClass::initVuforia));
        assertEquals(Arrays.asList("setInitParameters " + activity + " flags=1", "init: licence key refused"), AppHost.logs("Vuforia"));
    }

    @Test
    public void signalsReachTheNativeSideWithTheirArguments() {
        AppHost.launch();

        // Six signal calls produce five printed lines and one log entry, and the expected order
        // ties each printed line to the call that made it.
        assertEquals("cocos2djs: onTargetFound(lion, 10, 20)\ncocos2djs: onTargetLost()\ncocos2djs: onReady()\n"
                + "cocos2djs: updateSprite()\ncocos2djs: resume()\n", AppHost.printedBy(() -> {
                    VuforiaClass.signalOnTargetFound("lion", 10, 20);
                    VuforiaClass.signalOnTargetLost();
                    VuforiaClass.signalReady();
                    VuforiaClass.signalOnUpdateSprite();
                    VuforiaClass.signalOnPause();
                    VuforiaClass.signalOnResume();
                }));
        assertEquals(Arrays.asList("onResume"), AppHost.logs("Vuforia"));
    }
}
