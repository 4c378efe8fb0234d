package tv.lanrelin.app;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Does Android's part of a launch, which Robolectric leaves to its caller. */
final class AppHost {
    static final String MAIN_FILE = "main.3.tv.lanrelin.app.obb";
    static final String PATCH_FILE = "patch.4.tv.lanrelin.app.obb";

    static File obbFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/tv.lanrelin.app");
    }

    /** Places an expansion file of the given size (sparse). */
    static File placeFile(String name, long size) throws Exception {
        File file = new File(obbFolder(), name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    /** Both expansion files at their exact sizes, and a Google account: the engine screen starts. */
    static void placeExpansionFilesAndAccount() throws Exception {
        placeFile(MAIN_FILE, 687801613L);
        placeFile(PATCH_FILE, 512860L);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
    }

    /**
     * Builds LanreLin through create, start, resume and visible, binding the download service as
     * Android would and starting it when the activity asks for that.
     */
    static ActivityController<LanreLin> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // A new process: no cloud client and nothing pulled yet.
        LanreLin.mGoogleApiClient = null;
        ReflectionHelpers.setStaticField(LanreLin.CloudUtilities.class, "pulledString", "");
        ServiceController<ExpansionDownloaderService> service =
                Robolectric.buildService(ExpansionDownloaderService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExpansionDownloaderService.class), service.get().onBind(null));
        ActivityController<LanreLin> activity = Robolectric.buildActivity(LanreLin.class).create();
        Intent started = shadowOf(app).peekNextStartedService(); // before resume: Robolectric lists bound services too
        if (started != null) {
            service.withIntent(started).startCommand(0, 1);
        }
        activity.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PrintStream sOriginalOut = System.out;

    /** Collects what is printed on System.out from now on (the native stand-ins print there too). */
    static ByteArrayOutputStream captureOut() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        return printed;
    }

    static void restoreOut() {
        System.setOut(sOriginalOut);
    }

    static String printedBy(Runnable code) {
        ByteArrayOutputStream printed = captureOut();
        try {
            code.run();
        } finally {
            restoreOut();
        }
        return printed.toString();
    }

    /** The messages logged under a tag (the stand-ins log what they are given). */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Waits up to 10 s for what another thread does. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
