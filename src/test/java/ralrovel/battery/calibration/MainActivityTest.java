/*
 * Robolectric tests that drive MainActivity end to end. They post fake battery broadcasts, click
 * its buttons and check the views, the stored "level" preferences and the intents for the dialog
 * and service it starts. They also check the ad and rating state kept by the stubs. The helpers
 * build a battery intent, deliver it through the main looper, and read texts and the battery
 * image. start() runs the full create-to-resume lifecycle.
 */
package ralrovel.battery.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ralrovel.data.process.FAdHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private Application app;

    @Before
    public void setUp()
    {
        // Background tasks run inline on the calling thread, so their results are already in place
        // when a test checks.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        app = RuntimeEnvironment.getApplication();
    }

    private static Intent battery(int level)
    {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
            .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly");
    }

    private void send(Intent intent)
    {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to registered receivers before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(MainActivity activity)
    {
        // Identifies which drawable resource the battery image was built from.
        return shadowOf(((ImageView) activity.findViewById(R.id.battIV)).getDrawable()).getCreatedFromResId();
    }

    private MainActivity start()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsBatteryScreenWithAppHelperAsApplication()
    {
        MainActivity activity = start();
        assertTrue(app instanceof AppHelper);
        // The test application must be AppHelper, and AppHelper.getContext() must hand back that
        // same instance.
        assertSame(app, AppHelper.getContext());
        // With no broadcast received yet, the level text starts at "0%".
        assertEquals("0%", text(activity, R.id.blevel1));
        Button calibrate = (Button) activity.findViewById(R.id.calib_start);
        // A typeface that differs from a plain Button's shows that a custom font was applied.
        assertNotEquals(new Button(activity).getTypeface(), calibrate.getTypeface());
    }

    @Test
    public void batteryBroadcastFillsScreenStepsLevelAndStoresIt()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        send(battery(85));
        assertEquals("Good", text(activity, R.id.health));
        assertEquals("Li-poly", text(activity, R.id.technology));
        assertEquals("31.5 °C", text(activity, R.id.tempreture));
        assertEquals("4100mV", text(activity, R.id.voltage));
        assertEquals("Charging", text(activity, R.id.blevel2));
        assertEquals("85%", text(activity, R.id.blevel1));
        // Level 85 selects image b9, and below level 40 selects b4.
        assertEquals(R.drawable.b9, image(activity));
        SharedPreferences sp = app.getSharedPreferences("level", Context.MODE_PRIVATE);
        assertEquals("85", sp.getString("level", null));
        assertEquals("4100mV", sp.getString("voltage", null));

        send(battery(40));
        assertEquals("40%", text(activity, R.id.blevel1));
        assertEquals(R.drawable.b4, image(activity));

        // After pause the receiver no longer updates the screen, so level 100 is ignored and the
        // text stays "40%".
        controller.pause();
        send(battery(100));
        assertEquals("40%", text(activity, R.id.blevel1));
    }

    private Intent calibrateAt(MainActivity activity, int level)
    {
        send(battery(level));
        activity.findViewById(R.id.calib_start).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(SomeDlgActivity.class.getName(), dialog.getComponent().getClassName());
        return dialog;
    }

    @Test
    public void calibrateBelowFullAsksToCharge()
    {
        MainActivity activity = start();
        Intent dialog = calibrateAt(activity, 99);
        assertEquals(activity.getString(R.string.loadbat), dialog.getStringExtra("status"));
        assertEquals("", dialog.getStringExtra("remark"));
        // Calibrating below full leaves an ad ready in the FAdHelper stub.
        assertTrue(FAdHelper.isAdReady(activity));

        start();
        // Starting another MainActivity leaves no ad ready; in the stub only showAd clears that
        // flag.
        assertFalse(FAdHelper.isAdReady(activity));
    }

    @Test
    public void calibrateAtFullShowsStepsAndCountsRating()
    {
        MainActivity activity = start();
        Intent dialog = calibrateAt(activity, 100);
        assertEquals(activity.getString(R.string.p1), dialog.getStringExtra("status"));
        assertEquals(activity.getString(R.string.p2), dialog.getStringExtra("remark"));
        // On a fresh preference store, one calibration at full brings the stub's running rating
        // total to 7.
        assertEquals(7, app.getSharedPreferences("faads", Context.MODE_PRIVATE).getInt("rate_count", 0));
    }

    @Test
    public void batteryTestStartsServiceThatShowsStoredValues()
    {
        MainActivity activity = start();
        send(battery(85));
        activity.findViewById(R.id.battery_test).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TestingServ.class.getName(), service.getComponent().getClassName());

        // The service is built with the intent the button sent, and startCommand runs
        // onStartCommand once.
        TestingServ serv = Robolectric.buildService(TestingServ.class, service).create().startCommand(0, 1).get();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(SomeDlgActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("85%", dialog.getStringExtra("status"));
        assertEquals("4100mV", dialog.getStringExtra("remark"));
        // The service must stop itself after starting the dialog.
        assertTrue(shadowOf(serv).isStoppedBySelf());
    }

    @Test
    public void usageDisabledWithToastWhenUnsupported()
    {
        MainActivity activity = start();
        // With no activity resolving ACTION_POWER_USAGE_SUMMARY, the usage button is disabled and
        // a toast says it is not supported.
        assertFalse(activity.findViewById(R.id.usage).isEnabled());
        assertEquals(activity.getString(R.string.notsupp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usageOpensPowerUsageSummaryWhereHandled()
    {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "PowerUsageSummary";
        // Registering a resolver for the action makes the usage button enabled and clickable.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), info);
        MainActivity activity = start();
        Button usage = (Button) activity.findViewById(R.id.usage);
        assertTrue(usage.isEnabled());
        usage.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "ja")
    public void platformFontForListedLanguage()
    {
        MainActivity activity = start();
        Button japanese = (Button) activity.findViewById(R.id.calib_start);
        assertEquals(new Button(activity).getTypeface(), japanese.getTypeface());
    }
}
