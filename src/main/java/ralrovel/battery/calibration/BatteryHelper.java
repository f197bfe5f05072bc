/*
 * Turns the extras of a battery status intent into display strings: codes map to localized strings
 * through the stored Context, and raw numbers get units. The intent and context are fixed at
 * construction, so each instance describes one snapshot.
 */
package ralrovel.battery.calibration;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryHelper
{
    Intent batteryInfoIntent;
    Context context;
    /**
     * While debug is 1, every getter returns fixed sample values instead of reading the intent; it
     * starts at 0 and nothing here changes it.
     */
    private int debug=0;

    public BatteryHelper(Intent batteryInfoIntent, Context context) {
        this.batteryInfoIntent = batteryInfoIntent;
        this.context = context;
    }
    public String getBatteryChargingState() {
        int pluggedState = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (debug==1)
            pluggedState=1;
        String chargingStatus;
        // Unplugged (0) reads as not charging and AC or USB as charging; any other value,
        // including the -1 default for a missing extra, yields an empty string.
        if (pluggedState == 0) {
            chargingStatus = context.getString(R.string.notcharging);
        } else if (pluggedState == BatteryManager.BATTERY_PLUGGED_AC) {
            chargingStatus = context.getString(R.string.charging);
        } else if (pluggedState == BatteryManager.BATTERY_PLUGGED_USB) {
            chargingStatus = context.getString(R.string.charging);
        }
        else chargingStatus ="";
        
        return chargingStatus;
    }
    public String getBatteryHealth() {
        int currentHealth = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        if (debug==1)
            currentHealth=2;
        String health;
        if (currentHealth == BatteryManager.BATTERY_HEALTH_GOOD) {
            health = context.getString(R.string.good);
        } else if (currentHealth == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            health = context.getString(R.string.overheat);
        } else if (currentHealth == BatteryManager.BATTERY_HEALTH_DEAD) {
            health = context.getString(R.string.dead);
        } else if (currentHealth == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            health = context.getString(R.string.overvolt);
        } else if (currentHealth == BatteryManager.BATTERY_HEALTH_COLD) {
            health = context.getString(R.string.cold);
        } else {
            health = context.getString(R.string.unkn);
        }
        return health;
    }
    public String getBatteryTechnology() {
        return debug==1 ? "Li-ion" : batteryInfoIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }
    public String getBatteryTempreture() {
        // The extra holds tenths of a degree, so 283 becomes 28.3 °C; a missing extra gives -0.1
        // °C.
        float tempreture = debug==1 ? 28.3f : batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f;
        return tempreture + " °C";
    }
    public String getBatteryVoltage(){
        // Voltage stays in millivolts, so 4260 prints as "4260mV" and a missing extra as "-1mV".
        int voltage = debug==1 ? 4260 : batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        return voltage + "mV";
    }

}
