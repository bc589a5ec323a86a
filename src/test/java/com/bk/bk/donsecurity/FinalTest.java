/*
 * Runs the alarm screen Final and AlarmService under Robolectric, feeding made-up accelerometer
 * readings and checking the arm button's label, the layout's background resource, the media player
 * and whether the screen is registered as a sensor listener. setUp gives the raw sound a length so
 * the shadow media player can play it, and adds an accelerometer to the shadow sensor manager.
 * read pushes one reading to the listeners that manager holds, so a reading only reaches the
 * screen while it is registered.
 */
package com.bk.bk.donsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FinalTest {
    private Context app;
    /**
     * The same sensor object is given to the manager, and the service is later expected to hold
     * it.
     */
    private Sensor accelerometer;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's media and sensor: Robolectric plays raw/test only once its length is known.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.bk.bk.donsecurity/" + R.raw.test),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
    }

    /**
     * Builds one event with its values in x, y, z order and delivers it at once, so assertions can
     * follow each call directly.
     */
    private void read(float x, float y, float z) {
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
    }

    private static int background(Final alarm) {
        // Reads back the drawable resource id the background was created from, so tests compare
        // ids rather than drawables.
        return shadowOf(alarm.layout1.getBackground()).getCreatedFromResId();
    }

    private static String text(Final alarm) {
        return alarm.button.getText().toString();
    }

    @Test
    public void opensWithServiceSoundAndListenerThatStaysThroughPauseUntilDestroy() {
        ActivityController<Final> controller = Robolectric.buildActivity(Final.class).setup();
        Final alarm = controller.get();
        assertEquals(AlarmService.class.getName(),
                shadowOf(alarm).getNextStartedService().getComponent().getClassName());
        assertEquals("ACTIVATE", text(alarm));
        assertEquals(R.drawable.dogy, background(alarm));
        assertNotNull(alarm.mp);
        assertTrue(sensors.hasListener(alarm, accelerometer));
        // Pausing is expected to keep the listener, so the alarm keeps sensing after the screen
        // leaves the foreground.
        controller.pause();
        assertTrue(sensors.hasListener(alarm, accelerometer));
        controller.stop().destroy();
        // This screen-off broadcast is delivered by idling the main looper; it checks that, once
        // destroyed, the screen does not get its listener back, unlike in
        // screenOffRegistersTheListenerAgain.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sensors.hasListener(alarm, accelerometer));
    }

    @Test
    public void serviceIsDeclaredAndLoadsSoundSticky() {
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, AlarmService.class), 0));
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        // The start id and flags are arbitrary; only the sticky return value is checked.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertNotNull(service.mp);
        // The private field is read by reflection and must hold the accelerometer added in setUp.
        assertEquals(accelerometer, ReflectionHelpers.getField(service, "mAccelerometer"));
    }

    @Test
    public void armAndDisarm() {
        Final alarm = Robolectric.buildActivity(Final.class).setup().get();
        alarm.button.performClick();
        assertEquals("DEACTIVATE", text(alarm));
        assertEquals(R.drawable.dog1, background(alarm));
        alarm.button.performClick();
        assertEquals("ACTIVATE", text(alarm));
        assertEquals(R.drawable.dogy, background(alarm));
    }

    @Test
    public void armedMoveFiresAndKeepsFlashingUntilDisarm() {
        Final alarm = Robolectric.buildActivity(Final.class).setup().get();
        alarm.button.performClick();
        // This first reading after arming serves as the baseline.
        read(0.2f, 9.8f, 0.1f);
        // It differs from the baseline by 0.9, 0.9 and 0.8 on x, y and z, and the test expects
        // this to leave the alarm silent.
        read(1.1f, 8.9f, -0.7f);
        assertFalse(alarm.mp.isPlaying());
        assertEquals(R.drawable.dog1, background(alarm));
        // Here y differs from the baseline by 1.1, and the test expects this to fire.
        read(0.2f, 8.7f, 0.1f);
        assertTrue(alarm.mp.isPlaying());
        assertEquals(R.drawable.dg1, background(alarm));
        // Once fired, each further reading swaps the background between dg2 and dg1, so the
        // flashing advances with incoming readings.
        read(0.2f, 9.8f, 0.1f);
        assertEquals(R.drawable.dg2, background(alarm));
        read(0.2f, 9.8f, 0.1f);
        assertEquals(R.drawable.dg1, background(alarm));

        alarm.button.performClick();
        // This reading is far from the old baseline, but while disarmed the idle background stays.
        read(5f, 0f, 5f);
        assertEquals(R.drawable.dogy, background(alarm));
        // Armed again, a new baseline is taken and the earlier firing no longer repeats.
        alarm.button.performClick();
        read(5f, 0f, 5f);
        // Each axis moves 0.5 from the new baseline of (5, 0, 5), which the test expects to stay
        // below firing.
        read(5.5f, 0.5f, 5.5f);
        assertEquals(R.drawable.dog1, background(alarm));
    }

    @Test
    public void backResetsStopsSoundAndFinishes() {
        Final alarm = Robolectric.buildActivity(Final.class).setup().get();
        alarm.button.performClick();
        read(0f, 9.8f, 0f);
        // Only z changes, by 2, which is enough to start the sound.
        read(0f, 9.8f, 2f);
        assertTrue(alarm.mp.isPlaying());
        // Back press is expected to disarm, stop the sound and close the screen all at once.
        alarm.onBackPressed();
        assertEquals("ACTIVATE", text(alarm));
        assertEquals(R.drawable.dogy, background(alarm));
        assertFalse(alarm.mp.isPlaying());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void screenOffRegistersTheListenerAgain() {
        Final alarm = Robolectric.buildActivity(Final.class).setup().get();
        alarm.button.performClick();
        ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(alarm);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the queued broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sensors.hasListener(alarm, accelerometer));
        read(0f, 9.8f, 0f);
        // A change of 1.5 on x after the baseline shows that the restored listener still fires the
        // alarm.
        read(1.5f, 9.8f, 0f);
        assertTrue(alarm.mp.isPlaying());
    }
}
