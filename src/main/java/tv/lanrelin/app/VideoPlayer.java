package tv.lanrelin.app;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxVideo;

public class VideoPlayer extends Cocos2dxActivity
{
    /**
     * This stays null until setFrame runs. If playVideo runs first, the image URI ends in
     * "/drawable/null".
     */
    private static String habitatName = null;

    public static void playVideo(String path)
    {
        // The prepared name is not used; the path is passed on unchanged.

        prepareString(path).toLowerCase(Locale.US);

        // Fetch the android context.

        Context c = MyApplication.getAppContext();

        // Package name for the resource URI.

        String packageName = c.getPackageName();

        // File and storage folder.

        Uri videoUri = CustomAPEZProvider.buildUri("assets/common/" +
                "video/" + path + ".mp4");

        // The still image is the drawable named by the most recent setFrame call.
        Uri imageUri= Uri.parse("android.resource://" + packageName
                + "/drawable/" + habitatName);


        Cocos2dxVideo.playVideo(videoUri,imageUri);

    }

    public static void setFrame(String habitat)
    {
        // This is lowercased because the name is used as a drawable resource name, e.g. "Lion
        // Cage.png" becomes "lioncage".
        habitatName = prepareString(habitat).toLowerCase(Locale.US);
    }

    /**
     * Only the first '.' matters, so "a.b.c" becomes "a". Only plain spaces are removed, not tabs
     * or other whitespace.
     */
    private static String prepareString(String string)
    {
        // Strip off everything after a '.' and remove spaces

        int index = string.indexOf(".");

        if( index > -1 )
        {
            string = string.substring( 0, index );
        }

        string = string.replaceAll(" ", "");
        return string;
    }

    public static boolean stopVideo()
    {
        return Cocos2dxVideo.stopVideo();
    }
}
