package tv.lanrelin.app;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class Helper {
	/**
	 * Reads a given text file.
	 *
	 * @param filePath The location of the text file.
	 * @return The contents of that text file, hopefully.
	 */
	public static String getTextFile (String filePath) {
		// Always returns a string: the file text, or "[ ]" on failure.
		try {
			URL url = new URL (filePath);
			try (BufferedReader bufferReader = new BufferedReader (new InputStreamReader (url.openStream ()))) {

				String texts = "";
				String line;
				while ((line = bufferReader.readLine ()) != null) {
					// Line breaks are dropped, so "a\nb" becomes "ab".
					texts += line;
				}

				// The reader is closed on leaving the block, also when a read fails.
				return texts;
			}
		}
		catch (MalformedURLException mue) {
			System.err.println ("URL '" + filePath + "' is malformed.");
		}
		catch (FileNotFoundException fnfe) {
			System.err.println ("File '" + filePath + "' not found.");
		}
		catch (IOException ioe) {
			System.err.println ("IOException while reading '" + filePath + "'");
		}

		return "[ ]";
	}

	/**
	 * Provides an indication as to whether this device is currently connected to the Internet.
	 *
	 * @return Connectivity status.
	 */
	public static boolean isInternetConnection () {
		return LanreLin.getActivity().isNetworkAvailable ();
	}

	public static float getSystemVersion () {
		String version = Build.VERSION.RELEASE;

		// Because we don't want to do two.three

		String v = version;
		int idx = version.indexOf (".");
		if (idx > -1) {
			idx = version.indexOf (".", idx + 1);
			if (idx > -1) {
				v = version.substring (0, idx);
			}
		}

		return Float.parseFloat (v);
	}

	public static boolean isCameraAvailable () {
		PackageManager pm = LanreLin.getAppContext().getPackageManager ();
		return pm.hasSystemFeature (PackageManager.FEATURE_CAMERA);
	}

	public static String getFullPath (String filePath) {
		// Builds a content URI served by CustomAPEZProvider.
		Uri fullPath = CustomAPEZProvider.buildUri (filePath);
		return fullPath.toString ();
	}
}
