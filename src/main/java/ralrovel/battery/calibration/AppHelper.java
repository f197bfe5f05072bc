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
     * Stores the application itself statically; getContext returns null until the framework
     * has created it.
     */
    public AppHelper()
    {
        AppHelper.mInstance = this;
    }

    public static Context getContext()
    {
        return mInstance;

    }
}
