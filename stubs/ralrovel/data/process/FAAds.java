/*
 * Stand-in for the maker's rating library, which is not part of this project and not rebuilt:
 * trackRateCount adds the given count to a running total kept in the preferences "faads".
 */
package ralrovel.data.process;

import android.content.Context;
import android.content.SharedPreferences;

public class FAAds
{
    public static void trackRateCount(Context context, int count)
    {
        SharedPreferences sp = context.getSharedPreferences("faads", Context.MODE_PRIVATE);
        sp.edit().putInt("rate_count", sp.getInt("rate_count", 0) + count).apply();
    }
}
