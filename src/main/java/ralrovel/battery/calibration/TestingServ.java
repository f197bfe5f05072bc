/*
 * One-shot started service: each start reads the "level" preferences, starts one dialog from them
 * and stops itself.
 */
package ralrovel.battery.calibration;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/**
 * Shows the level and voltage that MainFragment stored last in the dialog, then stops.
 */
public class TestingServ extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is refused; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        SharedPreferences sp = getSharedPreferences("level", MODE_PRIVATE);
        Intent in = new Intent(this, SomeDlgActivity.class);
        // A service has no task of its own, so starting an activity from it needs this flag.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Until a broadcast has stored a level, the dialog shows "0%" with an empty remark.
        in.putExtra("status", sp.getString("level", "0") + "%");
        in.putExtra("remark", sp.getString("voltage", ""));
        startActivity(in);
        stopSelf();
        // A killed service is not restarted, so a start lost that way shows no dialog.
        return START_NOT_STICKY;
    }
}
