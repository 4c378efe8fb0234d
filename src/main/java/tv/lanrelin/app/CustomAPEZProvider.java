/*
 * Serves expansion-zip content under one fixed authority; buildUri prefixes a path with the
 * content scheme, that authority and File.separator.
 */
package tv.lanrelin.app;

import android.net.Uri;

import com.android.vending.expansion.zipfile.APEZProvider;

import java.io.File;

public class CustomAPEZProvider extends APEZProvider {
	private static final String AUTHORITY = "tv.lanrelin.app.provider";	
	
	public String getAuthority () {
		return AUTHORITY;
	}
	
	public static Uri buildUri (String path) {
		return Uri.parse ("content://" + AUTHORITY + File.separator + path);
	}
}
