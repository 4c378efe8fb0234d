package tv.lanrelin.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * SD-Photo-Gallery
 * Help Utilities
 */
public class PhotoCapture {

    /**
     * This method returns the path to the public image folder.
     *
     * @return absolute path (string) to image folder.
     */
    public static String getPublicFolder() {

        // Picture path.

        final String type = Environment.DIRECTORY_PICTURES;

        // File and storage folder.

        File saveLocation =
                Environment.getExternalStoragePublicDirectory(type);

        // Return the path.

        return saveLocation.getAbsolutePath();
   }

    /**
     * <p>This method makes a new directory for the folder string.</p>
     *
     * <p>Returns true if the folder was created or false if not.</p>
     *
     * @param folder - single folder
     * @return true if success to make folder false if not
     */
    public static boolean makeFolder(String folder) {

        // Make a new folder object.

        File file = new File(folder);

        // Make the folder and return true if successful
        // and false if not.

        return file.mkdir();
    }

    /**
     * <p>Adds an image to the native Android photo-album so the image shows
     * in the device's gallery.</p>
     *
     * @param imagePath - file-path to image
     * @return true if successful
     */
    public static boolean addImageToGallery(String imagePath) {

        // Get the current system time.

        long current = System.currentTimeMillis();

        // Make a new content values object describing the image
        // for the media store.

        ContentValues v = new ContentValues();

        // Basic information.

        v.put(MediaStore.Images.ImageColumns.DATA, imagePath);
        // Both date columns get the same System.currentTimeMillis value, in seconds for the added
        // time and in milliseconds for the taken time, so the two always match.
        v.put(MediaStore.Images.ImageColumns.DATE_ADDED, current / 1000);
        v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, current);
        // Every image inserted here gets the same title.
        v.put(MediaStore.Images.ImageColumns.TITLE, "LANRELIN");

        // Ready to put into Album.

        File f = new File(imagePath);

        // File and dir references.

        File dir = f.getParentFile();
        // getParentFile returns null for a bare file name, so imagePath must include a folder or
        // this line throws. Lowercasing with Locale.US keeps the text the same whatever the device
        // locale is.
        String lcDirPath = dir.toString().toLowerCase(Locale.US);
        String lcDirName = dir.getName().toLowerCase(Locale.US);

        // Album and key.

        v.put(MediaStore.Images.ImageColumns.BUCKET_ID,
                lcDirPath.hashCode());
        // BUCKET_ID is the String hash of the lowercased folder path, so every image from one
        // folder lands in the same album. That album is named after the folder.
        v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                lcDirName);

        // Size and file.

        v.put(MediaStore.Images.ImageColumns.SIZE, f.length());
        v.put(MediaStore.Images.ImageColumns.DATA, imagePath);

        // Insert into the media store.

        ContentResolver c =
                MyApplication.getAppContext().getContentResolver();
        // f.length() is 0 when the file is missing, and the row is still inserted with that size.
        // This returns true only when insert gives back the new row's URI.
        return c.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v) != null;
    }
}
