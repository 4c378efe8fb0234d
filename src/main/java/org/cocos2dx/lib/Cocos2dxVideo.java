/*
 * Plays a looping video in a layout VideoView with an ImageView frame, keeping both views and the
 * last loaded URIs in static fields shared by every call. playVideo looks the views up once from
 * the Cocos2dx activity on the calling thread, then posts a VideoRunnable to the UI thread that
 * loads and starts playback, and the prepared listener then shows the frame. stopVideo halts
 * playback and hides both views on the UI thread, and resume restarts playback only while the
 * video view is visible.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

public class Cocos2dxVideo {
	private static VideoView vv = null;
	private static ImageView iv = null;
	private static Uri vUri = null;
	private static Uri iUri = null;
	private static MediaPlayer mediaPlayer = null;

	public static void playVideo(Uri videoUri, Uri imageUri) {
		Activity act = (Activity) Cocos2dxActivity.getContext ();
		if (Cocos2dxVideo.vv == null) {
			Cocos2dxVideo.vv = (VideoView) act.findViewById(R.id.videoView1);
			// Registered once with the view; setLooping(true) makes every prepared clip repeat,
			// and only the first prepared MediaPlayer is kept in mediaPlayer.
			Cocos2dxVideo.vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener () {
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(true);
					if (Cocos2dxVideo.mediaPlayer == null) {
						Cocos2dxVideo.mediaPlayer = mp;
					}
					if (Cocos2dxVideo.iv != null) {
						Cocos2dxVideo.iv.setVisibility (View.VISIBLE);
					}
				}
			});
			Cocos2dxVideo.vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					System.err.println ("Got an error, bro!");
					return false;
				}
			});
		}

		if (Cocos2dxVideo.vv == null) {
			System.err.println ("Failed to get video view.");
		} else {
			if (Cocos2dxVideo.iv == null) {
				Cocos2dxVideo.iv = (ImageView) act.findViewById(R.id.frame);
			}

			VideoRunnable vr = new VideoRunnable (videoUri, imageUri);
			act.runOnUiThread (vr);
		}
	}

	/**
	 * Returns false when no view was found or the video is not playing, and then leaves visibility
	 * untouched; if only the frame was found it is still hidden and true is returned.
	 */
	public static boolean stopVideo () {
		if (Cocos2dxVideo.vv == null) {
			if (Cocos2dxVideo.iv == null) {
				// Nothing has been initialised
				return false;
			}
		} else if (Cocos2dxVideo.vv.isPlaying()) {
			Cocos2dxVideo.vv.stopPlayback();
		} else {
			System.out.println ("Not stopping video because it isn't playing.");
			return false;
		}

        Activity act = (Activity) Cocos2dxActivity.getContext ();
        act.runOnUiThread (new Runnable() {
			public void run () {
				if (Cocos2dxVideo.vv != null) {
					Cocos2dxVideo.vv.setVisibility (View.INVISIBLE);
				}
				if (Cocos2dxVideo.iv != null) {
					Cocos2dxVideo.iv.setVisibility (View.INVISIBLE);
				}
			}
		});

        return true;
    }

	public static void resume() {
		// Visibility serves as the playing flag: stopVideo hides the view, so a stopped video is
		// not restarted here.
		if (Cocos2dxVideo.vv != null && Cocos2dxVideo.vv.getVisibility() == View.VISIBLE) {
			Cocos2dxVideo.vv.start();
		}
	}

	static class VideoRunnable implements Runnable {
		private Uri videoUri = null;
		private Uri imageUri = null;

		public VideoRunnable (Uri videoUri, Uri imageUri) {
			this.videoUri = videoUri;
			this.imageUri = imageUri;
		}

		public void run() {
			// Uris are compared by reference, so only the same instance as last time skips
			// reloading the video.
			if (Cocos2dxVideo.vUri != videoUri) {
				Cocos2dxVideo.vUri = videoUri;
				Cocos2dxVideo.vv.setVideoURI(Cocos2dxVideo.vUri);
			}

			Cocos2dxVideo.vv.setVisibility (View.VISIBLE);
			Cocos2dxVideo.vv.start();
			Cocos2dxVideo.vv.requestFocus ();
			Cocos2dxVideo.vv.setZOrderOnTop (true);

			if (Cocos2dxVideo.iv != null) {
				if (Cocos2dxVideo.iUri != imageUri) {
					Cocos2dxVideo.iUri = imageUri;

					Cocos2dxVideo.iv.setImageURI (Cocos2dxVideo.iUri);
				}
			}
		}
	}
}
