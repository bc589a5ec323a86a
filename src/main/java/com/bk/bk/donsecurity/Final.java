/*
 * Turns the phone into a motion alarm. A button arms it, and the first accelerometer reading after
 * arming is kept as a reference. A later reading that moves 1 or more on any axis starts a sound,
 * and from then on every reading swaps the background between two images. onCreate starts
 * AlarmService, loads a banner and an interstitial ad, and registers a receiver that re-registers
 * the sensor listener when the screen turns off. onCreate must run before any click or sensor
 * callback, since it creates the player, sensor manager and layout they use; onDestroy releases
 * them.
 */
package com.bk.bk.donsecurity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Final extends Activity implements SensorEventListener{
    Button button;
    RelativeLayout layout;
    public RelativeLayout layout1;
    /**
     * Reference acceleration per axis, captured while sensorPhase is 0.
     */
    float tx, ty, tz;
	private InterstitialAd interstitial;
    private boolean act = false;
    private SensorManager mSensorManager;
    /**
     * -1 before the first arming; 0 makes the next armed reading the reference; 1 keeps the
     * reference fixed.
     */
    int sensorPhase = -1;
    private Sensor mAccelerometer;
    /**
     * Once true, every armed reading retriggers the sound and image swap, even without movement.
     */
    boolean played = false;
    MediaPlayer mp;
    public BroadcastReceiver mReceiver = new ScreenOffReceiver();
    boolean useFirstBackground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Each creation of this activity sends a new start command, which makes the service
        // replace its player.
        startService(new Intent(this, AlarmService.class));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.finall);

        // Any exception during ad setup is swallowed, so the layout, player and sensor setup below
        // still run.
        try{
		    AdView adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(Constant.BANNER_AD_PUB_ID);
		    RelativeLayout layout = (RelativeLayout)findViewById(R.id.adView);
		    layout.addView(adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(Constant.INTRESTITIAL_AD_PUB_ID);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The interstitial is shown as soon as it finishes loading, covering this
                    // screen.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

            });

        }
        catch (Exception e) {}

        // Must be assigned before any click or sensor event, since both set its background.
        layout1 = (RelativeLayout)findViewById(R.id.layout1);
        mp = MediaPlayer.create(getApplicationContext(), R.raw.test);

        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        button = (Button)findViewById(R.id.button1);
        button.setOnClickListener(new ActivateClickListener());
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }





    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(act){
            if(sensorPhase == 0){
                tx = event.values[0];
                ty = event.values[1];
                tz = event.values[2];
            }
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];


            // Example: reference x = 2.0 and reading x = 0.8 give tx - x = 1.2, which is at least
            // 1, so the sound starts and played latches true.
            if(tx - x >= 1|| tx - x <= -1 || ty - y >= 1 || ty - y <= -1 || tz - z >= 1|| tz - z <= -1 || played){
                mp.start();
                played = true;

                if(useFirstBackground){
                    layout1.setBackground(getResources().getDrawable(R.drawable.dg1));
                }
                else{
                    layout1.setBackground(getResources().getDrawable(R.drawable.dg2));
                }

                useFirstBackground = !useFirstBackground;

            }
            // Set after the comparison, so the reading that captured the reference is compared
            // only with itself and cannot fire.
            sensorPhase = 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Readings arrive at the normal rate from here on.
        mSensorManager.registerListener(this, mAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering and then registering again leaves one registration active, so readings
        // still arrive while paused, until onDestroy.
        mSensorManager.unregisterListener(this);
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops readings before the player is released, since onSensorChanged calls start on it.
        mSensorManager.unregisterListener(this);
        unregisterReceiver(mReceiver);
        mp.release();
    }

    /**
     * Both branches set phase 0, so each arming takes a fresh reference. Disarming also clears
     * played and restores the idle image.
     */
    class ActivateClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            if(act){
                button.setText("ACTIVATE");
                sensorPhase = 0;
                played = false;
                layout1.setBackground(getResources().getDrawable(R.drawable.dogy));
            }else {
                sensorPhase = 0;
                button.setText("DEACTIVATE");
                layout1.setBackground(getResources().getDrawable(R.drawable.dog1));
            }
            act = !act;
        }
    }

    @Override
    public void onBackPressed(){

        // Resets phase, played and image like disarming does, and stops the sound.
        super.onBackPressed();
        button.setText("ACTIVATE");
        sensorPhase = 0;
        played = false;
        layout1.setBackground(getResources().getDrawable(R.drawable.dogy));
        mp.stop();
    }

    /**
     * On screen off, the listener is unregistered and registered again, so readings keep coming at
     * the normal rate.
     */
    class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                mSensorManager.unregisterListener(Final.this);
                mSensorManager.registerListener(Final.this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

    }

    /**
     * Resets the alarm, sends the service a new start command and closes the activity. Any
     * exception during the reset is swallowed, so finish still runs.
     */
    class StopClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int id) {
            try{
            button.setText("ACTIVATE");
            sensorPhase = 0;
            played = false;
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout1);
            layout.setBackgroundColor(Color.WHITE);
            startService(new Intent(Final.this, AlarmService.class));
            act = false;}
            catch (Exception e) {}


            finish();
        }
    }
}
