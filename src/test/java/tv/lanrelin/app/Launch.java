/*
 * Runs the app once for a person to look at rather than to assert anything. It optionally places
 * the expansion files and account, launches, prints every shown text and renders the window's
 * decor view into a PNG. NATIVE graphics mode makes the draw produce real pixels.
 */
package tv.lanrelin.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: mvn test -Dtest=Launch [-Dexpansion=present]. Launches the app as Android would, prints
 * the texts on the screen and writes a picture of the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        // Without the property, the app is launched with no expansion files, so the download
        // screen is captured.
        if ("present".equals(System.getProperty("expansion"))) {
            AppHost.placeExpansionFilesAndAccount();
        }
        LanreLin activity = AppHost.launch().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, which depends on the visible step that
        // AppHost.launch ends with.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }

    /**
     * Walks the tree depth first and prints shown TextViews in layout order. Hidden ones are
     * skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
