/*
 * Starts SomeDlgActivity with both extras set and checks that each one lands in its own text view.
 */
package ralrovel.battery.calibration;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SomeDlgActivityTest
{
    @Test
    public void showsStatusAndRemark()
    {
        // The intent names the activity explicitly and carries the same values a battery broadcast
        // would leave behind.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SomeDlgActivity.class)
            .putExtra("status", "85%").putExtra("remark", "4100mV");
        // setup() runs create through resume, so onCreate has already filled the views.
        SomeDlgActivity dialog = Robolectric.buildActivity(SomeDlgActivity.class, intent).setup().get();
        assertEquals("85%", ((TextView) dialog.findViewById(R.id.status)).getText().toString());
        assertEquals("4100mV", ((TextView) dialog.findViewById(R.id.remark)).getText().toString());
    }
}
