/*
 * Each method passes its argument and result through unchanged, so handling of null data or an
 * unavailable cloud rests with CloudUtilities.
 */
package tv.lanrelin.app;

/**
 * Static entry points that forward to LanreLin.CloudUtilities.
 */
public class CloudStorage {
	public static void push (String data) {
		LanreLin.CloudUtilities.push(data);
	}

	public static String pull () {
		return LanreLin.CloudUtilities.pull();
	}

	public static boolean isCloudAvailable () {
		return LanreLin.CloudUtilities.isCloudAvailable();
	}
}
