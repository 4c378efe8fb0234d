/*
 * Lazily created singleton around the Crittercism SDK. initialise configures logcat collection,
 * the version code in the version string and NDK crash reporting, and starts the SDK with that
 * config. It then asks whether the app crashed on its last load, logs the answer from a callback,
 * and leaves a breadcrumb. startLocationTracking forwards each network location fix to
 * Crittercism.
 */
package tv.lanrelin.app;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.crittercism.app.CritterCallback;
import com.crittercism.app.CritterUserData;
import com.crittercism.app.CritterUserDataRequest;
import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;

public class CrittercismWrapper {
	protected static String TAG = "Crittercism";
	private static CrittercismWrapper instance = null;
	
	
	/**
	 * Protected, so only getInstance, same-package code or subclasses create instances.
	 */
	protected CrittercismWrapper () {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static CrittercismWrapper getInstance () {
		if (instance == null) {
			instance = new CrittercismWrapper ();
		}
		return instance;
	}
	
	public boolean initialise (Context context) {
		// Fixed at true, so the development branch never runs and the method always returns true.
		boolean releasedApp = true;
		
		if (!releasedApp) {
			Log.d (TAG, "Deveopment version of app, not initialising crittercism");
		}
		else {
			Log.d (TAG, "Initialising crittercism...");
			
			final CrittercismConfig config = new CrittercismConfig ();
			boolean shouldCollectLogcat = true;
			boolean shouldIncludeVersionCode = true;
			boolean ndkCrashReportingEnabled = true;
			config.setLogcatReportingEnabled (shouldCollectLogcat);
			config.setVersionCodeToBeIncludedInVersionString (shouldIncludeVersionCode);
			config.setNdkCrashReportingEnabled (ndkCrashReportingEnabled);			
			
			Crittercism.initialize (context, "YOUR_CRITTERCISM_APP_ID", config);
			this.checkForPreviousCrashes ();
			Crittercism.leaveBreadcrumb ("Crittercism initialised ok");
		}
		
		return true;
	}
	
	private void checkForPreviousCrashes () {
		
		// The callback only logs whether the last load crashed; nothing else reads the result.
		CritterCallback cb = new CritterCallback () {
			public void onCritterDataReceived (CritterUserData userData) {
				boolean crashedOnLastLoad = userData.crashedOnLastLoad ();
				Log.d (TAG, "Checking for previous crash: " + ((crashedOnLastLoad) ? "CRASH" : "none found"));
			}
		};		
		CritterUserDataRequest request = new CritterUserDataRequest (cb).requestDidCrashOnLastLoad();
		request.makeRequest();
	}
	
	private void startLocationTracking () {
		LocationListener locationListener;
		// Uses LanreLin's activity rather than the context passed to initialise.
		LocationManager locationManager = (LocationManager) LanreLin.getActivity().getSystemService (Context.LOCATION_SERVICE);
		
		// Define a listener that responds to location updates
		locationListener = new LocationListener () {
		    public void onLocationChanged(Location location) {
		    	// Called when a new location is found by the network location provider.
		    	Crittercism.updateLocation (location);
		    	Log.d (TAG, "Got coarse location: " + location.toString());
		    }

		    public void onStatusChanged(String provider, int status, Bundle extras) {}
		    public void onProviderEnabled(String provider) {}
		    public void onProviderDisabled(String provider) {}
		};
		  
		// Register the listener with the Location Manager to receive location updates
		locationManager.requestLocationUpdates (LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);		
	}
}
