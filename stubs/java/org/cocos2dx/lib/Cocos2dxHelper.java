/*
 * Stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt here): it keeps the context
 * the engine was started with and answers the app's version code.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class Cocos2dxHelper {
	private static Context sContext = null;

	public static void init(Context context, Cocos2dxActivity activity) {
		sContext = context;
		Log.i("Cocos2dxHelper", "engine started for " + activity);
	}

	public static Context getContext() {
		return sContext;
	}

	public static int getVersion() {
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
