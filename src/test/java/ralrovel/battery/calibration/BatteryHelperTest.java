/*
 * Checks BatteryHelper's text for health, plugged state, temperature and voltage, each built from
 * an intent carrying a single extra. It also checks the defaults when that extra is missing.
 */
package ralrovel.battery.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryHelperTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The intent carries only the one named extra, so every other getter sees its extra as
     * missing.
     */
    private BatteryHelper helper(String name, int value)
    {
        return new BatteryHelper(new Intent().putExtra(name, value), context);
    }

    @Test
    public void healthCodes()
    {
        int[] codes = {BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_HEALTH_OVERHEAT,
            BatteryManager.BATTERY_HEALTH_DEAD, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
            BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE};
        // BATTERY_HEALTH_UNSPECIFIED_FAILURE is shown as "Unknown", not as a failure text.
        String[] texts = {"Good", "Overheated", "Dead", "Over voltage", "Cold", "Unknown"};
        for (int i = 0; i < codes.length; i++)
            assertEquals(texts[i], helper(BatteryManager.EXTRA_HEALTH, codes[i]).getBatteryHealth());
    }

    @Test
    public void chargingStates()
    {
        assertEquals("Charging", helper(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC).getBatteryChargingState());
        assertEquals("Charging", helper(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB).getBatteryChargingState());
        assertEquals("Not charging", helper(BatteryManager.EXTRA_PLUGGED, 0).getBatteryChargingState());
        // A missing plugged extra gives an empty string, while a plugged value of 0 gives "Not
        // charging".
        assertEquals("", helper("none", 0).getBatteryChargingState());
    }

    @Test
    public void temperatureVoltageAndMissingExtras()
    {
        // Temperature arrives in tenths of a degree: 283 becomes 28.3 °C.
        assertEquals("28.3 °C", helper(BatteryManager.EXTRA_TEMPERATURE, 283).getBatteryTempreture());
        assertEquals("4260mV", helper(BatteryManager.EXTRA_VOLTAGE, 4260).getBatteryVoltage());
        BatteryHelper empty = helper("none", 0);
        // Missing extras read as -1, so temperature shows -1/10 = -0.1 °C, voltage shows -1mV and
        // technology is null.
        assertEquals("-0.1 °C", empty.getBatteryTempreture());
        assertEquals("-1mV", empty.getBatteryVoltage());
        assertNull(empty.getBatteryTechnology());
    }
}
