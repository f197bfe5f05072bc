package ralrovel.battery.calibration;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

/**
 * Application subclass that keeps a static context for getContext.
 */
public class AppHelper extends MultiDexApplication
{
    private static Context mInstance;

    /**
     * Stores the given context statically; getContext returns null until this has run.
     */
    public AppHelper(Context mInstance)
    {
        AppHelper.mInstance = mInstance;
    }

    public static Context getContext()
    {
        return mInstance;

    }
}
