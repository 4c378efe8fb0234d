/*
 * Forwards analytics events to FlurryAgent, optionally with a map of string parameters.
 */
package tv.lanrelin.app;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryWrapper {
	public static void logFlurry (String msg) {
	    FlurryAgent.logEvent (msg);
	}
	
	/**
	 * The single argument is stored under the key "details".
	 */
	public static void logFlurryA (String msg, String arg1) {
		Map<String, String> dict = new HashMap<String, String> ();
		dict.put ("details", arg1);
		FlurryAgent.logEvent (msg, dict);
	}
	
	public static void logFlurryB (String msg, String arg1, String arg2) {
		Map<String, String> dict = new HashMap<String, String> ();
		dict.put ("details", arg1);
		dict.put ("more details", arg2);
		FlurryAgent.logEvent (msg, dict);
	}
	
	/**
	 * Treats msgs as key/value pairs: {"a","1","b"} logs {a=1} and skips "b", and a repeated key
	 * keeps its later value. A null msg logs nothing, and fewer than two entries log the bare
	 * event.
	 */
	public static void logFlurryArray (String msg, String[] msgs) {
		if (msg == null) {
			return;
		}
		else if (msgs.length < 2) {	// strange to use Flurry without additional data, but just to be safe...
			FlurryWrapper.logFlurry (msg);
			return;
		}
		
		if ((msgs.length % 2) != 0) {
			System.err.println ("Messages for Flurry aren't an even number. Skipping '" + msgs[msgs.length - 1] + "'");
		}
		
		Map<String, String> dict = new HashMap<String, String> ();
		for (int item = 0; item + 1 < msgs.length; item += 2) {
			dict.put (msgs[item], msgs[item + 1]);
		}	
	    FlurryAgent.logEvent (msg, dict);
	}	
}
