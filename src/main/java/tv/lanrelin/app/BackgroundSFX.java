package tv.lanrelin.app;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.FileInputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Plays one sound at a time. The player is static, so starting a new sound stops the previous one.
 */
public class BackgroundSFX implements Runnable {
	private static MediaPlayer player = null;
	private String sfx = null;

	public BackgroundSFX (String sfx) {
		if (sfx != null && sfx.length() != 0) {
			// A name maps to assets/audio/<name>.mp3, and an absolute path is played as given. A
			// null or empty name leaves sfx null, and run() then does nothing.
			this.sfx = sfx.startsWith ("/") ? sfx : "assets/audio/" + sfx + ".mp3";
		} else {
			System.err.println ("Path to SFX was not specified.");
		}
	}

	public static void stop () {
		// There's only one
		if (BackgroundSFX.player != null) {
			BackgroundSFX.player.stop ();
		}
	}

	public void run () {
		if (this.sfx != null) {
			if (player != null) {
				player.stop ();
				player.release ();
			}

			player = new MediaPlayer ();
			try {
				if (this.sfx.startsWith ("/")) {
					FileInputStream fis = new FileInputStream (this.sfx);
					player.setDataSource (fis.getFD ());
					fis.close ();
				} else {
					// Patch version 0 means only the main expansion file is searched.
					ZipResourceFile zrf = APKExpansionSupport.getAPKExpansionZipFile (Cocos2dxHelper.getContext(), Cocos2dxHelper.getVersion(), 0);
					AssetFileDescriptor assetFileDescriptor = zrf.getAssetFileDescriptor(this.sfx);
					player.setDataSource (assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
					assetFileDescriptor.close ();
				}
				player.prepare ();
			} catch (Exception ex) {
				// The player is released and cleared on failure so stop() never touches a half-prepared
				// player.
				player.release ();
				player = null;
				System.err.println ("Failed to play background SFX " + this.sfx + "!");
				ex.printStackTrace ();
				return;
			}

			player.setOnCompletionListener (new MediaPlayer.OnCompletionListener () {
				public void onCompletion (MediaPlayer mp) {
					// The static reference is cleared before release, so stop() never acts on a
					// released player.
					BackgroundSFX.player = null;
					mp.release ();
				}
			});
			player.start ();
		}
	}
}
