/*
 * Stand-in for the maker's ad library, which is not part of this project and not rebuilt:
 * requestAd marks an ad as ready without reaching any ad network, showAd uses it up.
 */
package ralrovel.data.process;

import android.content.Context;

public class FAdHelper
{
    private static boolean adReady;

    public static void requestAd(Context context, int placement)
    {
        adReady = true;
    }

    public static boolean isAdReady(Context context)
    {
        return adReady;
    }

    public static void showAd(Context context)
    {
        adReady = false;
    }
}
