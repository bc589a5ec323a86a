/*
 * Plays an alarm sound and alternates a background image when the phone moves, using the same
 * movement check as Final. Each start command replaces the MediaPlayer and looks up the default
 * accelerometer. Once armed, the first reading is stored as a reference. Any later reading that
 * differs from it by 1 or more on any axis starts the sound. The service returns no binder and
 * asks to be restarted if the system kills it.
 */
package com.bk.bk.donsecurity;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlarmService extends Service implements SensorEventListener {
    RelativeLayout layout;
    TextView tv,tv1, tv2, title;
    float tx, ty, tz;
    /**
     * Gates all sensor handling: while false, every reading is ignored.
     */
    private boolean act = false;
    private SensorManager mSensorManager;
    /**
     * Phase -1 means not yet armed. Phase 0 means the next armed reading becomes the reference.
     * Phase 1 means the reference is fixed.
     */
    int sensorPhase = -1;
    private Sensor mAccelerometer;
    boolean played = false;
    MediaPlayer mp;

    boolean useFirstBackground = true;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Releasing the previous player first keeps repeated start commands from leaving older
        // players holding resources.
        if (mp != null) mp.release();
        mp = MediaPlayer.create(getApplicationContext(), R.raw.test);

        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // START_STICKY asks the system to recreate the service after killing it for memory.
        return START_STICKY;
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


            // Example: reference (0, 9.8, 0) and reading (0.5, 10.9, 0) give ty - y = -1.1, which
            // is at most -1, so the alarm fires. Once played is true, every later armed reading
            // fires regardless of movement.
            if(tx - x >= 1|| tx - x <= -1 || ty - y >= 1 || ty - y <= -1 || tz - z >= 1|| tz - z <= -1 || played){
                mp.start();
                played = true;

                RelativeLayout layout1 = new Final().layout1;

                if(useFirstBackground){
                    layout1.setBackground(getResources().getDrawable(R.drawable.dg1));
                }
                else{
                    layout1.setBackground(getResources().getDrawable(R.drawable.dg2));
                }

                // Flipping on each firing reading swaps between dg1 and dg2, so the background
                // flashes while readings keep arriving.
                useFirstBackground = !useFirstBackground;

            }
            sensorPhase = 1;
        }
    }
}
