/*
 * Shows the current battery state and offers calibration, test and power-usage actions. While
 * resumed, it listens for battery-change broadcasts. Each broadcast stores the level in a field
 * and fills the health, technology, temperature, voltage and charging labels through
 * BatteryHelper. It also saves level and voltage to shared preferences and starts a task that
 * walks the displayed percentage to the new level. The level field is shared by the receiver, the
 * animation task and the calibration button, and stays 0 until the first broadcast.
 */
package ralrovel.battery.calibration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ralrovel.data.process.FAAds;
import ralrovel.data.process.FAdHelper;

import java.util.Locale;

public class MainFragment extends Fragment
{
    private static final String ARG_SECTION_NUMBER = "sf";
    private ImageView batteryImage;
    private TextView healthLabel;
    private TextView voltageLabel;
    private TextView temperatureLabel;
    private TextView technologyLabel;
    private TextView headerText;
    private Button usageButton;
    private Intent usageIntent;
    private ResolveInfo resolveInfo;
    private Button testButton;
    private Button calibrationButton;
    private Typeface secondaryTypeface;
    private Typeface primaryTypeface;
    private TextView technologyText;
    private TextView healthText;
    private TextView temperatureText;
    private TextView voltageText;
    private TextView batteryLevelText;
    private TextView chargingStateText;
    /**
     * Last battery percentage from EXTRA_LEVEL; the receiver writes it on the main thread, and the
     * background loop and the calibration click handler read it.
     */
    private int level;

    /**
     * Animates the battery icon and percentage text; onPreExecute and onProgressUpdate run on the
     * main thread, doInBackground on a worker thread.
     */
    private class ShowProgressClass extends AsyncTask<String, Integer, String>
    {

        /**
         * Set on the main thread in onPreExecute and read in doInBackground on the worker thread,
         * hence volatile.
         */
        private volatile int startLevel;

        private void updBatt(int level){
            // Maps a level to one of eleven icons in bands of nine: 0 to 8 gives b0, 45 to 53
            // gives b5, and 90 and above gives b10.
            if (level<9)
                batteryImage.setImageResource(R.drawable.b0);
            else if (level<18)
                batteryImage.setImageResource(R.drawable.b1);
            else if (level<27)
                batteryImage.setImageResource(R.drawable.b2);
            else if (level<36)
                batteryImage.setImageResource(R.drawable.b3);
            else if (level<45)
                batteryImage.setImageResource(R.drawable.b4);
            else if (level<54)
                batteryImage.setImageResource(R.drawable.b5);
            else if (level<63)
                batteryImage.setImageResource(R.drawable.b6);
            else if (level<72)
                batteryImage.setImageResource(R.drawable.b7);
            else if (level<81)
                batteryImage.setImageResource(R.drawable.b8);
            else if (level<90)
                batteryImage.setImageResource(R.drawable.b9);
            else
                batteryImage.setImageResource(R.drawable.b10);
        }
        
        // Steps the shown level one by one towards the current battery level
        @Override
        protected String doInBackground(String[] params)
        {
            // Counts up when the new level is higher and down otherwise, including both ends: from
            // 40 to 43 it publishes 40, 41, 42, 43, and if the two are equal it publishes that one
            // value.
            for(int w=startLevel;(level>startLevel)?w<=level:w>=level;w=(level>startLevel)? w+1:w-1)
            {
                publishProgress(w);
                try
                {
                    // The 10 ms pause spaces the steps so the change is visible, about one second
                    // for a full sweep from 0 to 100.
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                }

            return "";
        }

        @Override
        protected void onPreExecute()
        {
            // The label text must parse as an integer once "%" and surrounding spaces are removed,
            // or parseInt throws before the animation starts.
            String line= batteryLevelText.getText().toString();
            line=line.replace("%","").trim();
            int currentLevel= Integer.parseInt(line);
            updBatt(currentLevel);
            startLevel=currentLevel;
        }
        

        @Override
        protected void onProgressUpdate(Integer[] values)
        {
            // Runs on the main thread, so the views can be touched here.
            updBatt(values[0]);
            batteryLevelText.setText(values[0] + "%");
        }
    }


   


    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing level extra is read as 0.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            setUpStats(intent);
             // Each broadcast starts a fresh task that animates from whatever percentage is
             // currently shown to the new level.
             new ShowProgressClass().execute();
        }
    };

    /**
     * Keeps the section number in the argument bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static MainFragment newInstance(int sectionNumber)
    {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.batchejbn, container, false);

        batteryLevelText = (TextView) rootView.findViewById(R.id.blevel1);
        chargingStateText = (TextView) rootView.findViewById(R.id.blevel2);
        batteryImage = (ImageView) rootView.findViewById(R.id.battIV);
        usageButton = (Button) rootView.findViewById(R.id.usage);
        calibrationButton = (Button) rootView.findViewById(R.id.calib_start);
        headerText = (TextView) rootView.findViewById(R.id.header);
        technologyText = (TextView) rootView.findViewById(R.id.technology);
        temperatureText = (TextView) rootView.findViewById(R.id.tempreture);
        voltageText = (TextView) rootView.findViewById(R.id.voltage);
        healthText = (TextView) rootView.findViewById(R.id.health);
       
        // Both typefaces start null and are loaded from assets only for languages outside the six
        // listed. A null typeface leaves the view's default font in place at each check below.
        primaryTypeface = null;
        secondaryTypeface = primaryTypeface;
        
        String lang = Locale.getDefault().getLanguage();
        if (!lang.equals("zh") && !lang.equals("ru") && !lang.equals("ko") && !lang.equals("ja") && !lang.equals("hi") && !lang.equals("ar"))
        {
            primaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), "et.ttf");
            secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), "c.ttf");
        }  
        
        if(primaryTypeface != null)
            calibrationButton.setTypeface(primaryTypeface);
        
        calibrationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Below a full charge, the dialog only shows the loadbat status; this includes
                    // clicks before any broadcast, while level is still 0. At 100 it shows the p1
                    // and p2 texts and also reports rate counts 1 and 6.
                    if (level < 100) {
                        Intent in = new Intent(getActivity(), SomeDlgActivity.class);
                        in.putExtra("status", getString(R.string.loadbat));
                        in.putExtra("remark", "");
                        startActivity(in);
                        FAdHelper.requestAd(getActivity(), 99);
                    }
                    else
                    {Intent in = new Intent(getActivity(), SomeDlgActivity.class);
                        in.putExtra("status", getString(R.string.p1));
                        in.putExtra("remark", getString(R.string.p2));
                        startActivity(in);
                        FAdHelper.requestAd(getActivity(), 99);
                    FAAds.trackRateCount(getActivity(), 1);
                    FAAds.trackRateCount(getActivity(), 6);}
                    }
            });
            
        testButton = (Button) rootView.findViewById(R.id.battery_test);
        if (primaryTypeface != null)
            testButton.setTypeface(primaryTypeface);
        testButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Starts TestingServ as a started service; nothing in this fragment stops it.
                    getActivity().startService(new Intent(getActivity(), TestingServ.class));
                }
            });
            temperatureLabel = (TextView) rootView.findViewById(R.id.temp1);
            voltageLabel = (TextView) rootView.findViewById(R.id.volt1);
            healthLabel = (TextView) rootView.findViewById(R.id.heal1);
            technologyLabel = (TextView) rootView.findViewById(R.id.tech1);

            if (primaryTypeface != null)
            {
                batteryLevelText.setTypeface(primaryTypeface);
                headerText.setTypeface(primaryTypeface);
            } 
            
            if (secondaryTypeface != null)
            {
                healthLabel.setTypeface(secondaryTypeface);
                technologyLabel.setTypeface(secondaryTypeface);
                temperatureLabel.setTypeface(secondaryTypeface);
                voltageLabel.setTypeface(secondaryTypeface);
            }
            usageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            // If no activity handles the power usage summary intent, a toast is shown and the
            // button is disabled, so its click listener cannot launch an unresolvable intent.
            resolveInfo = getActivity().getPackageManager().resolveActivity(usageIntent, 0);
            if (resolveInfo == null)
            {
                Toast.makeText(getActivity(), R.string.notsupp, Toast.LENGTH_LONG).show();
                usageButton.setEnabled(false);
            }
            else
            {
                usageButton.setEnabled(true);
            }
            usageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        getActivity().startActivity(usageIntent);
                    }
                });
            if (primaryTypeface != null)
                usageButton.setTypeface(primaryTypeface);


            // An ad is shown only if FAdHelper reports one ready when the view is created.
            if (FAdHelper.isAdReady(getActivity()))
            {
                FAdHelper.showAd(getActivity());
            }

            return rootView;
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();

        }

        public void setUpStats(Intent batteryinfoIntent)
        {
            // Skipped when the fragment is detached, since BatteryHelper needs a Context for its
            // strings and the preferences need the activity.
            if (getActivity() != null)
            {
                BatteryHelper b = new BatteryHelper(batteryinfoIntent, getActivity());
                healthText.setText(b.getBatteryHealth());
                technologyText.setText(b.getBatteryTechnology());
                temperatureText.setText(b.getBatteryTempreture());
                voltageText.setText(b.getBatteryVoltage());
                // Typefaces are applied again on each broadcast; with null typefaces the default
                // font stays.
                if (secondaryTypeface != null)
                {
                    healthText.setTypeface(secondaryTypeface);
                    technologyText.setTypeface(secondaryTypeface);
                    temperatureText.setTypeface(secondaryTypeface);
                    voltageText.setTypeface(secondaryTypeface);
                }
               
                chargingStateText.setText(b.getBatteryChargingState());
                // The voltage is stored as the formatted string, for example
                // "4260mV", not as a number.
                SharedPreferences sp=getActivity().getSharedPreferences("level",Context.MODE_PRIVATE);
                // The level is saved as text, so 57 becomes "57". Both values go to the "level"
                // preferences file, and each apply writes asynchronously.
                sp.edit().putString("level",""+level).apply();
                sp.edit().putString("voltage",b.getBatteryVoltage()).apply();
            }
        }

        @Override
        public void onResume()
        {
            super.onResume();
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once
            // and the labels fill without waiting for a change.
            getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        @Override
        public void onPause()
        {
            super.onPause();
            // Must pair with the registration in onResume; unregistering a receiver that is not
            // registered throws IllegalArgumentException.
            getActivity().unregisterReceiver(batteryInfoReceiver);
        }


    }
