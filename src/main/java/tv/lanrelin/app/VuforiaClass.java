package tv.lanrelin.app;

import android.os.AsyncTask;

import com.vuforia.Vuforia;

/**
 * This is the main Vuforia class used to connect between the native C++ code
 * managed by cocos2d-x and the Java system and Vuforia. It is a singleton class
 * to stop double initialisation etc.
 */
public class VuforiaClass {

    /**
     * @ Note Only 1 of these classes is allowed because we only have 1
     * scanner for markers etc.
     */
    private static VuforiaClass _instance = null;

    /**
     * Vuforia initialisation flags.
     */
    private int mVuforiaFlags = 0;

    /**
     * Camera flash state.
     */
    private boolean mFlash = false;

    /**
     * Camera autofocus activation.
     */
    private boolean mContAutofocus = false;

    /**
     * Only InitVuforiaTask takes this lock. It stops two background runs on this instance from
     * calling Vuforia.init at the same time.
     */
    private Object mShutdownLock = new Object();

    /**
     * Background Vuforia initialisation task.
     */
    private InitVuforiaTask mInitVuforiaTask;

    /**
     * <p>Private singleton main constructor of this class. Used once.</p>
     */
    private VuforiaClass() {

        // Set the Vuforia initialisation flags.

        mVuforiaFlags = 1;
    }

    /**
     * <p>This access method allows the object to be called referenced
     * reflectively or via natives.</p>
     *
     * @return static reference of the Vuforia object.
     */
    public static VuforiaClass getInstance() {

        // Assign static global resource.

        if (_instance == null) {
            // The object is created on the first call, and every later call returns that same
            // object.
            _instance = new VuforiaClass();
        }

        // Don't recreate the instance after it's been assigned once.

        return _instance;
    }

    /**
     * <p>Entry point for initialising Vuforia from native context.</p>
     */
    public static void initVuforia() {

        // Initialise the singleton instance.

        getInstance().init();
    }

    /**
     * This initialises Vuforia for the application.
     */
    public void init() {

        // Set the Vuforia initialisation parameters including the
        // licence key.

        Vuforia.setInitParameters(LanreLin.getActivity(),
                mVuforiaFlags,
                "YOUR_VUFORIA_LICENSE_KEY");

        // Vuforia.init reports progress from 0 to 100, or a negative value on error. The loop
        // blocks the calling thread until one of those ends it.
        int progressValue = -1;

        // Do the initialisation Vuforia style, go through permission layers.

        do {
            // The loop only exits at 100 or above, or below 0. That makes the "> 0" test below
            // true only for a finished init.
            progressValue = Vuforia.init();
        } while ((progressValue >= 0) && (progressValue < 100));

        // Did the initialisation work?

        if (progressValue > 0) {

            // Callback and inform native side.

            onInitialised();
        }
    }

    /**
     * These static methods are entry points that the native side can call. Each one forwards to
     * the single instance.
     */
    public static void signalReady() {
        getInstance().signalOnReady();
    }

    public void signalOnReady() {
        onReady();
    }

    public static void signalOnPause() {
        getInstance().signalPause();
    }

    public void signalPause() {
    }

    public static void signalOnResume() {
        getInstance().signalResume();
    }

    public void signalResume() {
        // Vuforia is resumed before the native side is told, so native code sees a running
        // tracker.
        Vuforia.onResume();
        resume();
    }

    public static void signalOnUpdateSprite() {
        getInstance().signalUpdateSprite();
    }

    public void signalUpdateSprite() {
        updateSprite();
    }

    public static void signalOnTargetFound(String name, int x, int y) {
        getInstance().signalTargetFound(name, x, y);
    }

    public void signalTargetFound(String name, int x, int y) {
        onTargetFound(name, x, y);
    }

    public static void signalOnTargetLost() {
        getInstance().signalTargetLost();
    }

    public void signalTargetLost() {
        onTargetLost();
    }

    /**
     * These are implemented in the libraries loaded by LanreLin's static block. Calling one before
     * those libraries load throws UnsatisfiedLinkError.
     */
    private native void resume();

    private native void pause();

    private native void updateSprite();

    private native void onInitialised();

    private native void onReady();

    private native void onTargetFound(String name, int x, int y);

    private native void onTargetLost();

    /**
     * This class deals with actually initialising Vuforia.
     */
    private class InitVuforiaTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Initial initialisation progress value.
         */
        private int mProgressValue = -1;

        /**
         * This runs on a worker thread. It uses the same loop as init, but also publishes each
         * progress value and stops early if the task is cancelled.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            // Prevent the data-interleaving of 2 executions.

            synchronized (mShutdownLock) {

                Vuforia.setInitParameters(LanreLin.getActivity(),
                        mVuforiaFlags,
                        "YOUR_VUFORIA_LICENSE_KEY");

                do {

                    // Do the initialisation Vuforia style.

                    mProgressValue = Vuforia.init();

                    // Now we have an initialisation value, lets package the
                    // progress value and send it to the progress updater
                    // phase to visualise our progress.

                    publishProgress(mProgressValue);

                    // Check is the initialisation not done or cancelled?

                    if (isCancelled()) {

                        // Get out of the routine.

                        break;

                    }
                } while ((mProgressValue >= 0) && (mProgressValue < 100));

                // Did the initialisation work?

                boolean result = (mProgressValue > 0);

                // Return whether we succeeded or failed.

                return result;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // onPostExecute runs on the UI thread, so onInitialised is called there. In init, it
            // is called on the caller's thread instead.
            if (result) {

                // Callback and inform native side.

                onInitialised();
            }
        }
    }




}
