/*
 * Tests media read out of the expansion zips: the content provider that serves zip entries,
 * BackgroundSFX and its single static player, and VideoPlayer with its frame image. The zip helper
 * writes stored entries, so an entry's bytes sit unchanged at some offset in the file.
 */
package tv.lanrelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxVideo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /** Writes an expansion file as a zip holding one stored (uncompressed) file. */
    private static void zip(String expansionFile, String path, String content) throws Exception {
        // A STORED entry needs its size and CRC set before putNextEntry, otherwise ZipOutputStream
        // refuses it.
        byte[] bytes = content.getBytes();
        ZipEntry entry = new ZipEntry(path);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(bytes.length);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        entry.setCrc(crc.getValue());
        // placeFile supplies the obb path and creates its folder, and the stream then writes over
        // the empty file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(AppHost.placeFile(expansionFile, 0)))) {
            zip.putNextEntry(entry);
            zip.write(bytes);
        }
    }

    private static MediaPlayer player() {
        // Reads BackgroundSFX's private static player field, the player that is currently playing.
        return ReflectionHelpers.getStaticField(BackgroundSFX.class, "player");
    }

    @Test
    public void theProviderServesFilesStoredInTheMainAndPatchExpansionZips() throws Exception {
        zip(AppHost.MAIN_FILE, "assets/common/video/intro.mp4", "intro video");
        zip(AppHost.PATCH_FILE, "assets/common/video/outro.mp4", "outro video");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // Each video is found in whichever zip holds it, and a path found in neither gives null.
        for (String video : new String[] {"intro", "outro"}) {
            try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(
                    Uri.parse(Helper.getFullPath("assets/common/video/" + video + ".mp4")), "r");
                    InputStream in = file.createInputStream()) {
                assertEquals(video + " video", new String(in.readAllBytes()));
            }
        }
        assertNull(resolver.openAssetFileDescriptor(Uri.parse(Helper.getFullPath("assets/common/video/none.mp4")), "r"));
    }

    @Test
    public void backgroundSoundPlaysOneSoundAtATimeFromTheMainZipOrAnAbsolutePath() throws Exception {
        AppHost.placeExpansionFilesAndAccount();
        AppHost.launch();
        zip(AppHost.MAIN_FILE, "assets/audio/roar.mp3", "ROAR");
        File growl = new File(RuntimeEnvironment.getApplication().getFilesDir(), "growl.mp3");
        Files.write(growl.toPath(), "GRRR".getBytes());
        // Media as Android would find it; a source is named by the four bytes it starts with.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Reads four bytes at the descriptor's offset. A player opened on an entry inside the zip
        // is therefore named by that entry's content, which checks that the offset points at the
        // stored bytes.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            ByteBuffer start = ByteBuffer.allocate(4);
            try {
                new FileInputStream(fd).getChannel().read(start, offset);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return new String(start.array());
        });

        // A bare name is found as assets/audio/roar.mp3 in the main zip and starts playing.
        new BackgroundSFX("roar").run();
        MediaPlayer roar = player();
        assertEquals(DataSource.toDataSource("ROAR"), shadowOf(roar).getDataSource());
        assertEquals(State.STARTED, shadowOf(roar).getState());

        // An absolute path is played from the file directly, and starting it releases the previous
        // player, which ends in State.END.
        new BackgroundSFX(growl.getPath()).run();
        MediaPlayer growling = player();
        assertEquals(DataSource.toDataSource("GRRR"), shadowOf(growling).getDataSource());
        assertEquals(State.STARTED, shadowOf(growling).getState());
        assertEquals(State.END, shadowOf(roar).getState());

        // An empty name leaves the current player in place, and stop only stops it without
        // releasing it.
        new BackgroundSFX("").run();
        BackgroundSFX.stop();
        assertSame(growling, player());
        assertEquals(State.STOPPED, shadowOf(growling).getState());
    }

    @Test
    public void videoPlaysFromTheExpansionProviderWithItsFrameAndStops() throws Exception {
        AppHost.placeExpansionFilesAndAccount();
        LanreLin activity = AppHost.launch().get();
        VideoView video = activity.findViewById(R.id.videoView1);
        ImageView frame = activity.findViewById(R.id.frame);

        // The frame name is lower-cased and loses its space and extension, becoming the drawable
        // lioncage.
        VideoPlayer.setFrame("Lion Cage.png");
        // The playback takes effect only after the main looper is idled.
        VideoPlayer.playVideo("intro");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("content://tv.lanrelin.app.provider/assets/common/video/intro.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.isPlaying());
        assertEquals(Uri.parse("android.resource://tv.lanrelin.app/drawable/lioncage"), ReflectionHelpers.getField(frame, "mUri"));
        // Cocos2dxVideo.resume restarts a paused video while it is still the current one.
        video.pause();
        Cocos2dxVideo.resume();
        assertTrue(video.isPlaying());

        // stopVideo returns true when it stops a video, then hides both the video and the frame.
        // After that, resume does nothing and a second stop returns false.
        assertTrue(VideoPlayer.stopVideo());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.INVISIBLE, video.getVisibility());
        assertEquals(View.INVISIBLE, frame.getVisibility());
        Cocos2dxVideo.resume();
        assertFalse(video.isPlaying());
        assertFalse(VideoPlayer.stopVideo());
    }
}
