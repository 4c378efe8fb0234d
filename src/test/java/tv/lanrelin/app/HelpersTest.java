/*
 * Checks the static helpers the engine calls: text lookup, language, reading a text file from a
 * URL, device queries and adding a photo to the gallery. Some of them need a launched activity,
 * others only the application.
 */
package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void translateFindsAStringByItsKeyWithoutSpacesAndGivesBackUnknownKeys() {
        AppHost.launch();

        assertEquals(app.getString(R.string.download_paused), LocalizedText.translate("download_paused"));
        // Spaces in the key are removed before the lookup, and a key with no matching string comes
        // back unchanged.
        assertEquals(app.getString(R.string.download_paused), LocalizedText.translate("download _paused "));
        assertEquals("VO 2 Max.", LocalizedText.translate("VO 2 Max."));
    }

    @Test
    @Config(qualifiers = "fr")
    public void languageCodeIsTheDevicesLanguage() {
        // The Config qualifier sets the device locale to French for this test only.
        assertEquals("fr", LocalizedText.getLanguageCode());
    }

    @Test
    public void textFileFromAUrlHasItsLinesJoinedAndAMissingOneGivesEmptyBrackets() throws Exception {
        File file = new File(app.getFilesDir(), "zoo.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("[ \"lion\",\n\"tiger\" ]\n");
        }

        // Lines are joined with nothing between them, so the newline after "lion", and the final
        // newline both disappear.
        assertEquals("[ \"lion\",\"tiger\" ]", Helper.getTextFile(file.toURI().toString()));
        // A file that cannot be read gives "[ ]", an empty JSON array.
        assertEquals("[ ]", Helper.getTextFile(new File(app.getFilesDir(), "none.json").toURI().toString()));
    }

    @Test
    public void deviceQueriesAnswerThroughTheLaunchedActivity() {
        AppHost.launch();

        // The release string is parsed to a float. The default release here reads as 15, and
        // "4.4.2" keeps only the major and minor parts, giving 4.4.
        assertEquals(15f, Helper.getSystemVersion(), 0);
        ShadowBuild.setVersionRelease("4.4.2");
        assertEquals(4.4f, Helper.getSystemVersion(), 0);

        // The camera counts as available only once the package manager reports the camera feature.
        assertFalse(Helper.isCameraAvailable());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(Helper.isCameraAvailable());

        // The internet check follows whether an active network exists.
        assertTrue(Helper.isInternetConnection());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Helper.isInternetConnection());

        // An asset path becomes a content URI under the app's provider authority, with the path
        // kept as it is.
        assertEquals("content://tv.lanrelin.app.provider/assets/common/lion.png", Helper.getFullPath("assets/common/lion.png"));
    }

    @Test
    public void aPhotoIsAddedToTheGalleryInTheAlbumOfItsFolder() throws Exception {
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                PhotoCapture.getPublicFolder());
        File folder = new File(PhotoCapture.getPublicFolder(), "LanreLin");
        folder.getParentFile().mkdirs();
        // makeFolder returns true only when it creates the folder, so a second call on the same
        // folder returns false.
        assertTrue(PhotoCapture.makeFolder(folder.getPath()));
        assertFalse(PhotoCapture.makeFolder(folder.getPath()));
        File photo = new File(folder, "Lion.jpg");
        try (FileWriter writer = new FileWriter(photo)) {
            writer.write("jpeg");
        }

        assertTrue(PhotoCapture.addImageToGallery(photo.getPath()));

        // In the first insert row, the title is the folder name in upper case, the bucket name is
        // the folder name in lower case, and the bucket id is the hash of the lower-cased folder
        // path. The size is the 4 bytes of "jpeg", and DATE_ADDED is DATE_TAKEN divided from
        // milliseconds into seconds.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(photo.getPath(), row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("LANRELIN", row.getAsString(MediaStore.Images.ImageColumns.TITLE));
        assertEquals("lanrelin", row.getAsString(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
        assertEquals(folder.getPath().toLowerCase(Locale.US).hashCode(),
                (int) row.getAsInteger(MediaStore.Images.ImageColumns.BUCKET_ID));
        assertEquals(4L, (long) row.getAsLong(MediaStore.Images.ImageColumns.SIZE));
        assertEquals(row.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN) / 1000,
                (long) row.getAsLong(MediaStore.Images.ImageColumns.DATE_ADDED));
    }
}
