/*
 * This activity launches a Cocos2d-x game only after its expansion files are present, and it runs
 * a Google app-state client for cloud save data. onCreate checks the files. If any are missing, it
 * starts the expansion downloader, shows a progress screen and returns. onDownloadStateChanged
 * then runs the same engine and client setup once the download reports STATE_COMPLETED. The static
 * fields mInstance, mGoogleApiClient and startTime are shared with the nested CloudUtilities
 * helpers, which pull and push one UTF-8 string. Connection failures are counted in
 * SharedPreferences so that the sign-in resolution prompt appears only on some failures.
 */
package tv.lanrelin.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * One instance is registered both as the downloader client and as the connection and failure
 * listener of the Google API client.
 */
public class LanreLin extends Cocos2dxActivity implements IDownloaderClient,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener
{
    /**
     * This tag used to demarcate this class in the log.
     */
    static final String TAG = "LanreLin";

    /**
     * Current activity instance.
     */
    private static LanreLin mInstance = null;

    /**
     * Stub for the expansion downloader client.
     */
    private IStub mDownloaderClientStub = null;

    /**
     * Download progress bar.
     */
    private ProgressBar mPB = null;

    /**
     * This view displays the progress of assets downloading.
     */
    private TextView mFrac = null;

    /**
     * Remote expansion downloader service.
     */
    private IDownloaderService mRemoteService;

    /**
     * Expansion files required by the application.
     */
    private static final XAPKFile[] xAPKS = {
            new XAPKFile(true, 3, 687801613L),
            new XAPKFile(false, 4, 512860L)
    };

    /**
     * Google Play and Service reference.
     */
    public static GoogleApiClient mGoogleApiClient = null;

    /**
     * Load the native libraries.
     */
    static {

        // These four libraries load in this order when the class is first initialised, before any
        // instance method runs. A missing library throws UnsatisfiedLinkError and the class fails
        // to initialise.
        System.loadLibrary("Vuforia");

        System.loadLibrary("soxr");

        System.loadLibrary("SyncNowJNI");

        System.loadLibrary("cocos2djs");

    }

    /**
     * The preferences file and key hold the count of consecutive connection failures.
     * onConnectionFailed raises the count, and onConnected and onActivityResult put it back to 1.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    public static final String PERMISSIONS_ATTEMPTS = "PermissionsAttempts";

    /**
     * Zero means no time has been recorded yet. A positive value is the launch time in
     * milliseconds. After local cloud data loads, the value is -1, which makes push skip its 30
     * second wait.
     */
    public static long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // push ignores writes made within 30 seconds of this moment.
        startTime = new Date().getTime();

        // This is assigned before anything else so that getActivity, CloudUtilities and the
        // callbacks can reach this activity.
        mInstance = this;

        CrittercismWrapper.getInstance().initialise(getApplicationContext());

        // Attempt to download expansion files.

        mDownloaderClientStub =
            DownloaderClientMarshaller.CreateStub(this,
                ExpansionDownloaderService.class);

        // Check if expansion files are available before going any further

        Log.d("LanreLin", "Checking for expansion files");

        // This braceless if governs the whole try block. When every file is present, control goes
        // straight to init().
        if (!expansionFilesDelivered())
        try
        {
            // Build an Intent to start this activity from the Notification

            Intent notifierIntent = getIntent();

            // The notification relaunches this activity with the action and categories copied from
            // the launching intent. CLEAR_TOP brings the running instance forward instead of
            // stacking a new one.
            Intent intentToLaunchThisActivityFromNotification =
                    new Intent(this, getClass());

            intentToLaunchThisActivityFromNotification.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);

            intentToLaunchThisActivityFromNotification.setAction(
                    notifierIntent.getAction());

            if(notifierIntent.getCategories() != null)
            {
                for( String category : notifierIntent.getCategories() )
                {
                    intentToLaunchThisActivityFromNotification.
                            addCategory(category);
                }
            }

            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // replaces its extras.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0,
                            intentToLaunchThisActivityFromNotification,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            // Try and start the download service, returned startResult will
            // indicate if expansion files have been made available yet.

            int startResult =
                DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
                pendingIntent,
                ExpansionDownloaderService.class);

            // If download required, build and display the download UI.

            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
            {
                // The download screen replaces the game. mPB and mFrac are set here and are used
                // later by the progress callbacks.
                initializeDownloadUI();

                // Returning here leaves the engine and mGoogleApiClient unset, so onStart and
                // onResume skip connecting. The STATE_COMPLETED branch does this setup later.
                return;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, startup falls through to init() as though the files
            // were present.
            Log.e("LanreLin", "Cannot find own package! MAYDAY!");
            e.printStackTrace();
        }

        // The engine is initialised before the Google client is built. The client is not connected
        // here; onStart and onResume connect it.
        init();

        // No download is required, so start Cocos2d-x.
        Cocos2dxHelper.init(this,this);

        // Google+Play code.

        mGoogleApiClient =
                new GoogleApiClient.Builder(this)
                        .addApi(AppStateManager.API)
                        .addScope(AppStateManager.SCOPE_APP_STATE)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
    }

    /**
     * This must run before onDownloadProgress or setUIText, because both dereference the views it
     * looks up.
     */
    private void initializeDownloadUI()
    {
        // Set the download screen layout of the application.

        setContentView(R.layout.download_layout);


        // Get the progressBar to show the download progress.

        mPB = (ProgressBar) findViewById(R.id.progressBar1);

        // Get the text view showing the download status.

        mFrac = (TextView) findViewById(R.id.textView1);

        // Make the image semi-transparent.

        ImageView image = (ImageView) findViewById(R.id.imageView1);
        // setAlpha takes a value from 0 to 255, so 128 gives roughly half opacity.
        image.setAlpha(128);
    }

    /**
     * This returns true if all of the expansion files are in place.
     *
     * @return true if and only if all of the expansion files required for the application are downloaded and available for use.
     */
    private boolean expansionFilesDelivered()
    {
        // The first file that is missing or has the wrong size returns false. The list holds main
        // version 3 and patch version 4.
        for (XAPKFile xf : xAPKS)
        {
            String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain,xf.mFileVersion);

            // The last argument false tells the downloader helper to keep a file whose size does
            // not match instead of deleting it.
            if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onResume()
    {
        // The stub is connected on every resume and disconnected in onStop, so download callbacks
        // arrive only while the activity is visible.
        if (null != mDownloaderClientStub)
        {
            mDownloaderClientStub.connect(this);
        }


        // The client is connected only when it has been built, is idle, and CloudUtilities
        // confirms Play services, a Google account and a network.
        if( mGoogleApiClient != null &&
                !mGoogleApiClient.isConnected() &&
                !mGoogleApiClient.isConnecting()  &&
                CloudUtilities.isCloudAvailable())
        {
            mGoogleApiClient.connect();
        }


        super.onResume();
    }

    @Override
    protected void onStop()
    {
        // This mirrors onResume. The stub is disconnected, and the client is disconnected only if
        // it is connected.
        if (null != mDownloaderClientStub)
        {
            mDownloaderClientStub.disconnect(this);
        }

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.disconnect();
        }

        super.onStop();

        // This closes the Flurry session that onStart opened.
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onServiceConnected(Messenger m)
    {
        // The proxy talks to the download service. onClientUpdated hands the service this stub's
        // messenger, so progress and state changes are sent back here.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress)
    {
        // Shifting right by 8 divides by 256 so that byte counts fit the int progress bar. For
        // example, 687801613 becomes 2686725. Max and progress are scaled alike, so the ratio
        // holds.
        mPB.setMax((int) (progress.mOverallTotal >> 8));

        // The text uses whole megabytes by integer division. For example, 687801613 / 1024 / 1024
        // gives 655.
        mPB.setProgress((int) (progress.mOverallProgress >> 8));

        // Set the progress text.

        setUIText("Downloading required files... " +
            (int) (progress.mOverallProgress / 1024 / 1024) + "MB/" +
            (int) (progress.mOverallTotal / 1024 / 1024) + "MB");
    }

    // Set the display UI caption.

    public void setUIText(String text)
    {
        // Null text leaves the caption unchanged. mFrac must already be set by
        // initializeDownloadUI.
        if (text != null)
        {
            mFrac.setText(text);
        }
    }

    @Override
    public void onDownloadStateChanged(int newState)
    {
        switch (newState)
        {
            case IDownloaderClient.STATE_IDLE:
                // STATE_IDLE means the service is listening, so it's
                // safe to start making calls via mRemoteService.
                setUIText(LocalizedText.translate("download_idle"));

                break;

            case IDownloaderClient.STATE_CONNECTING:
                setUIText(LocalizedText.translate("download_connecting"));

                break;

            case IDownloaderClient.STATE_FETCHING_URL:
                setUIText(LocalizedText.translate("download_fetching_url"));

                break;

            // While downloading, the caption is left to onDownloadProgress, which writes the
            // megabyte counts.
            case IDownloaderClient.STATE_DOWNLOADING:
                break;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                setUIText(LocalizedText.translate("download_paused"));

                break;

            // This state falls through and shares the cellular-permission message with the next
            // case.
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:

            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                setUIText(LocalizedText.translate("download_paused_cellular"));

                break;

            case IDownloaderClient.STATE_FAILED_CANCELED:
                setUIText(LocalizedText.translate("download_cancelled"));

                break;

            case IDownloaderClient.STATE_FAILED:
                setUIText(LocalizedText.translate("download_error_failed"));

                break;

            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                setUIText(LocalizedText.
                        translate("download_error_fetch_url"));

                break;

            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                setUIText(LocalizedText.
                        translate("download_error_invalid_user"));

                break;

            case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
                setUIText(LocalizedText.
                        translate("download_error_sd_full"));

                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
                setUIText(LocalizedText.
                        translate("download_paused_roaming"));

                break;

            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                setUIText(LocalizedText.
                        translate("download_error_sd_unavailable"));

                break;

            // onStart and onResume have already run with a null client by this point. That is why
            // this branch builds the client and connects it at once, in addition to repeating the
            // onCreate setup.
            case IDownloaderClient.STATE_COMPLETED:

                // Start Cocos2d.

                init();

                Cocos2dxHelper.init(this, this);

                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(AppStateManager.API)
                        .addScope(AppStateManager.SCOPE_APP_STATE)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();

                if(mGoogleApiClient != null && !mGoogleApiClient.isConnected() &&
                        !mGoogleApiClient.isConnecting() &&
                        CloudUtilities.isCloudAvailable())
                {
                    mGoogleApiClient.connect();
                }

                break;

            // Any state not listed shows the unknown-error text. As the last case, it needs no
            // break.
            default:
                setUIText(LocalizedText.
                        translate("download_error_unknown"));

        }
    }

    /**
     * <p>This method returns this android activity context.</p>
     *
     * @return activity activity context reference.
     */
    public static LanreLin getActivity() {
        // This returns null until the first onCreate. Nothing here resets it afterwards.
        return mInstance;
    }

    /**
     * @return application context of the application.
     */
    public static Context getAppContext() {
        return Cocos2dxActivity.getContext();
    }

    /**
     * The code argument is only printed. The process is ended by killProcess, so code does not
     * become an exit status.
     */
    public static void exit(int code)
    {
        System.out.println("exit: " + code);

        try
        {
            Thread.sleep(0);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        System.runFinalizersOnExit(true);

        android.os.Process.killProcess(android.os.Process.myPid());

        if( mInstance != null )
        {
            mInstance.finish();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Unlike onResume, this does not check isConnecting before connecting.
        if( mGoogleApiClient != null && !mGoogleApiClient.isConnected() &&
                CloudUtilities.isCloudAvailable())
        {
            mGoogleApiClient.connect();
        }

        // Initialise tracking.

        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // This session is paired with FlurryAgent.onEndSession in onStop.
        FlurryAgent.onStartSession(this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // A missing value counts as 1, the first failure.
        int continuousConnectionFails = settings.getInt(PERMISSIONS_ATTEMPTS,
                1);

        // Logarithm base 2 of the attempt count.

        double log2Attempts = (Math.log(
                continuousConnectionFails) / Math.log(2));

        // Is modulo equal to 0
        // representing a power of 2.

        if((log2Attempts % 1) == 0)
        {
            // Only prompt the user when the attempt count is a power of 2.

            if (result.hasResolution())
            {
                // Show the localized error dialog.

                try
                {
                    // Request code 0 routes the outcome to onActivityResult. That method restores
                    // the alpha and size of the GL view that the next two calls change.
                    result.startResolutionForResult(LanreLin.getActivity(), 0);

                    // Hide the game view while the dialog is shown.

                    mInstance.setMGLSurfaceViewShrink();
                    mInstance.setMGLSurfaceViewAlpha(0.0f);
                }
                catch (IntentSender.SendIntentException ex)
                {
                    // If sending fails, the exception skips the two view calls, so the game view
                    // stays visible.
                    ex.printStackTrace();
                }
            }
        }

        // The prompt check passes when the base-2 log of the count is whole. Count 1 gives 0.0 and
        // prompts, while count 3 gives about 1.58 and does not. Because 2 is skipped, the stored
        // count goes 1, 3, 4, 5, and so on after each failure.
        if( ++continuousConnectionFails == 2 )
        {
            // So lets make sure we don't prompt the user on their second attempt.

            continuousConnectionFails++;
        }

        // Increment and store the number of previous attempts.

        SharedPreferences.Editor editor = settings.
                edit();

        editor.putInt(PERMISSIONS_ATTEMPTS, continuousConnectionFails);

        // commit writes synchronously, so the new count is on disk before this callback returns.
        editor.commit();
    }



    @Override
    public void onConnected(Bundle connectionHint)
    {
        // Reset the attempt counter to 1.

        SharedPreferences settings =
                getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.
                edit();

        // With the count back at 1, the next failure prompts straight away, because log2 of 1 is
        // 0.
        editor.putInt(PERMISSIONS_ATTEMPTS, 1);

        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Set alpha to full.

        mInstance.setMGLSurfaceViewAlpha(1.0f);
        // The view is restored for every result, whatever the request code or the outcome.
        mInstance.setMGLSurfaceViewReset();

        // On success, the counter is reset and the client reconnects if it is not already
        // connected.
        if (resultCode == RESULT_OK )
        {
            if (!mGoogleApiClient.isConnected())
            {
                // Set attempt counter to 1 to give them 1 attempt before
                // notification again.

                SharedPreferences settings =
                        getSharedPreferences(PREFS_NAME,
                                Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = settings.
                        edit();

                editor.putInt(PERMISSIONS_ATTEMPTS, 1);

                editor.commit();

                // Reconnect.

                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Nothing is done here. onStart and onResume call connect again when they find the client is
     * not connected.
     */
    @Override
    public void onConnectionSuspended(int cause)
    {
    }

    public boolean isNetworkAvailable()
    {

        ConnectivityManager connectivityManager =
                (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo =
                connectivityManager.getActiveNetworkInfo();

        // There is no active network when getActiveNetworkInfo gives null, and that case yields
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Pull and push static operation class.
     */
    public static class CloudUtilities
    {
        /**
         * All cloud data lives under this one state key.
         */
        private static final int OUR_STATE_KEY = 0x0;

        /**
         * This holds the last string decoded by a completed load. It starts empty.
         */
        private static String pulledString = "";

        public static Account getGoogleAccount()
        {
            AccountManager manager =
                    AccountManager.
                            get(mInstance);

            // The first Google account is chosen. When there is none, the result is null, which
            // checkUserAccount treats as no account.
            Account[] accounts = manager.getAccountsByType("com.google");

            if (accounts.length > 0)
            {
                return accounts[0];
            }

            return null;
        }

        private static void processStateLoaded(AppStateManager.StateLoadedResult result)
        {
            // When there is no local data, nothing changes: pulledString keeps its old value and
            // startTime is left alone.
            byte[] data = result.getLocalData();

            if (data != null)
            {
                try
                {
                    pulledString = new String(data, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

                result.release();

                // Prevents overwriting data that has just been loaded.

                startTime = -1;
            }
        }

        /**
         * In a conflict, the server copy is taken into pulledString. startTime is not changed in
         * this case.
         */
        private static void processStateConflicted(AppStateManager
                                                           .StateConflictResult result)
        {
            byte[] data = result.getServerData();

            if (data != null)
            {
                try
                {
                    pulledString = new String(data, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

                result.release();
            }
        }

        public static String pull()
        {
            // load returns at once, and the callback fills pulledString later. So this call
            // returns the value from an earlier completed load, or an empty string before any
            // load.
            AppStateManager.load(mGoogleApiClient, OUR_STATE_KEY).setResultCallback(new ResultCallback<AppStateManager.StateResult>()
            {
                @Override
                public void onResult(AppStateManager.StateResult result)
                {
                    AppStateManager.StateLoadedResult loadedResult =
                            result.
                            getLoadedResult();

                    AppStateManager.StateConflictResult conflictedResult =
                            result.
                            getConflictResult();

                    if (loadedResult != null)
                    {
                        processStateLoaded(loadedResult);
                    }
                    else if (conflictedResult != null)
                    {
                        processStateConflicted(conflictedResult);
                    }

                    // The outer result is released after whichever branch ran.
                    result.release();
                }
            });


            return pulledString;
        }

        public static void push(String data)
        {
            // The limit counts characters, not encoded bytes. A string of 250000 characters or
            // fewer passes.
            if( data.length() > 250000 )
            {
                System.out.println("Skipping CloudSync. Data has length of " +
                        data.length());
                return;
            }

            // Say startTime was set in onCreate: a push 10 seconds later returns, and one 40
            // seconds later goes on. If startTime is 0, the first push only records the time. If
            // it is -1, both checks are skipped.
            if( startTime > 0 )
            {
                long currentTime = new Date().getTime();
                long delta = currentTime - startTime;

                if ((delta) < 30 * 1000)
                {
                    return;
                }
            }
            else if(startTime == 0)
            {
                startTime = new Date().getTime();

                return;
            }

            // Writes made while disconnected are dropped without any retry. The update is made
            // once the delete is done; the results of delete and update are not checked.
            if (mGoogleApiClient.isConnected())
            {
                AppStateManager.delete(mGoogleApiClient, OUR_STATE_KEY).setResultCallback(new ResultCallback<AppStateManager.StateDeletedResult>()
                {
                    @Override
                    public void onResult(AppStateManager.StateDeletedResult result)
                    {
                        // getBytes uses the platform default charset, which is UTF-8 on Android
                        // and matches the UTF-8 decoding used in pull.
                        AppStateManager.update(mGoogleApiClient, OUR_STATE_KEY, data.getBytes());
                    }
                });
            }
        }


        public static boolean isCloudAvailable()
        {
            // All three checks run on every call, and each needs getActivity to be non-null.
            boolean playCheck   = checkPlayServices();
            boolean accountCheck   = checkUserAccount();
            boolean isNet = LanreLin.getActivity().isNetworkAvailable();

            return playCheck && accountCheck && isNet;
        }
        private static boolean checkPlayServices()
        {
            // Any status other than SUCCESS counts as unavailable, including states the user could
            // resolve.
            return (GooglePlayServicesUtil.
                    isGooglePlayServicesAvailable(LanreLin.getActivity()) ==
                    ConnectionResult.SUCCESS);
        }

        private static boolean checkUserAccount()
        {
            Account acc =
                    CloudUtilities.getGoogleAccount();

            return (acc != null);
        }
    }

    /**
     * <p>The following private class keeps track of the
     * association between a given file,</p>
     *
     * <p>its version and the byte-size of that file.</p>
     */
    private static class XAPKFile
    {
        /**
         * These values are the inputs to the expansion file name and size check in
         * expansionFilesDelivered. mIsMain picks the main or the patch file name.
         */
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize)
        {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

}
