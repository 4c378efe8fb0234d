package tv.lanrelin.app;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the static helpers that have no activity at hand.
 */
public class MyApplication extends Application
{
    private static Context context = null;

    @Override
    public void onCreate()
    {
        super.onCreate();

        context = getApplicationContext();
    }

    public static Context getAppContext()
    {
        return context;
    }
}
