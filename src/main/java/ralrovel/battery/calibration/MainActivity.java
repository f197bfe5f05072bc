/*
 * Puts one MainFragment, built with argument 1, into the window's content area. The fragment is
 * added only on a fresh start.
 */
package ralrovel.battery.calibration;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null)
        {
            // Using android.R.id.content means the activity needs no layout of its own.
            getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MainFragment.newInstance(1))
                .commit();
        }
    }
}
