/*
 * Dialog-style screen that fills two text views from its start intent. The calibrate button and
 * TestingServ both start it to show their messages.
 */
package ralrovel.battery.calibration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the "status" and "remark" extras it is started with.
 */
public class SomeDlgActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or both lookups return null.
        setContentView(R.layout.somedlg);
        ((TextView) findViewById(R.id.status)).setText(getIntent().getStringExtra("status"));
        ((TextView) findViewById(R.id.remark)).setText(getIntent().getStringExtra("remark"));
    }
}
