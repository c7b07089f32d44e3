/*
 * Robolectric tests for the orientation screen, the capture screen and CapturingService, driven by
 * fake sensor events, advances of the main looper's clock and shadowed media players. setUp adds
 * an accelerometer and a magnetic sensor to the shadow sensor manager and gives every media source
 * a fixed length. hold turns a tilt and a heading into one event from each sensor, and capture
 * runs a whole session and checks that every saved reading equals what the screen showed just
 * before it was taken. Settings are written before an activity is built, because CaptureActivity
 * reads them in onCreate.
 */
package com.selrivio.PIBALyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivio.PIBALyzer.activities.CaptureActivity;
import com.selrivio.PIBALyzer.activities.CapturedReadingsActivity;
import com.selrivio.PIBALyzer.activities.OrientationActivity;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.services.CapturingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetic;

    @Before
    public void setUp() {
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // addSensor makes getDefaultSensor return these, which the activities need before they can
        // register listeners.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetic);
        // Every media source reports a duration of 500 ms and no preparation delay, so a started
        // sound completes within the clock advances below.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Takes alternating keys and values and commits each as a string, the form the activities read
     * with getString; an odd count throws on the last key.
     */
    private void settings(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(keysAndValues[i], keysAndValues[i + 1]).commit();
        }
    }

    /** Holds the phone with its top raised by pitchDegrees and the magnetic north at northDegrees to its right. */
    private void hold(double pitchDegrees, double northDegrees) {
        // A third of a degree keeps the screens' whole degrees clear of rounding.
        double pitch = Math.toRadians(pitchDegrees + 0.3);
        double north = Math.toRadians(northDegrees - 0.3);
        // Gravity stays in the y-z plane. Raising the top by the pitch puts 9.81 times its sine on
        // y and 9.81 times its cosine on z, so 30 degrees (30.3 with the margin) gives about 4.95
        // and 8.47.
        float[] gravity = {0, (float) (9.81 * Math.sin(pitch)), (float) (9.81 * Math.cos(pitch))};
        // A field of 20 pointing north horizontally and 40 pointing down, turned by the same
        // pitch, so the rotation matrix recovers both the tilt and the heading.
        float[] field = {(float) (20 * Math.sin(north)), (float) (20 * Math.cos(north) * Math.cos(pitch) - 40 * Math.sin(pitch)),
                (float) (-20 * Math.cos(north) * Math.sin(pitch) - 40 * Math.cos(pitch))};
        // The magnetic event sent second brings the screen to the final values, since both arrays
        // are set by then.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build(), accelerometer);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, field).build(), magnetic);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void orientationFollowsSensorsAndMountingOffsets() {
        OrientationActivity activity = Robolectric.buildActivity(OrientationActivity.class).setup().get();
        hold(30, 0);
        assertEquals("30 °", text(activity, R.id.orientationElevation));
        // The default azimuth offset of 90 turns north into 270.
        assertEquals("270 °", text(activity, R.id.orientationDirection));
        // Turning north 60 degrees to the left adds 60 to the shown direction, so 270 becomes 330,
        // while the elevation follows the new pitch.
        hold(45, -60);
        assertEquals("45 °", text(activity, R.id.orientationElevation));
        assertEquals("330 °", text(activity, R.id.orientationDirection));

        // An x offset of -10 takes 10 off the elevation, from 30 to 20, and a z offset of 0 shows
        // the heading of 60 unshifted. A new activity is built to pick these settings up.
        settings(app.getString(R.string.x_offset), "-10", app.getString(R.string.z_offset), "0");
        activity = Robolectric.buildActivity(OrientationActivity.class).setup().get();
        hold(30, -60);
        assertEquals("20 °", text(activity, R.id.orientationElevation));
        assertEquals("60 °", text(activity, R.id.orientationDirection));

        // The start button leads on to the capture screen.
        activity.findViewById(R.id.startNewCapture).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Presses the capture button and starts the service from the intent the screen sent. */
    private ServiceController<CapturingService> startCapture(CaptureActivity activity) {
        activity.findViewById(R.id.capture).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CapturingService.ACTION_START, sent.getAction());
        // Robolectric records startService without running the service, so the sent intent is
        // replayed through create and onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(CapturingService.class, sent).create().startCommand(0, 1);
    }

    private List<CapturedReading> capture(int interval, int iterations) {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ServiceController<CapturingService> service = startCapture(activity);
        List<String> shown = new ArrayList<>();
        for (int i = 1; i <= iterations; i++) {
            // A new tilt is set before each clock advance, so capture i must record an elevation
            // of 10 times i and the text shown now, for example 50 at the fifth.
            hold(10 * i, 5 * i);
            shown.add(text(activity, R.id.elevation) + text(activity, R.id.direction));
            ShadowLooper.idleMainLooper(interval, TimeUnit.SECONDS);
        }
        // The last capture, the one marked FINISHED, must have stopped the service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(CapturingService.class.getName(), stopped.getComponent().getClassName());
        // Destroying the service ends it as the system would after stopService.
        service.destroy();
        assertEquals("00:00", text(activity, R.id.timeElapsed));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CapturedReadingsActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<CapturedReading> readings = next.getParcelableArrayListExtra(CapturedReadingsActivity.CAPTURED_READINGS_EXTRA);
        // There is one reading per iteration: the FINISHED capture is the last reading, not an
        // extra one.
        assertEquals(iterations, readings.size());
        for (int i = 0; i < iterations; i++) {
            // Elapsed seconds grow by the interval, for example 15, 30, 45, 60 and 75 for
            // capture(15, 5).
            assertEquals((i + 1) * interval, readings.get(i).getElapsedTime());
            assertEquals(shown.get(i), readings.get(i).getElevation() + " °" + readings.get(i).getDirection() + " °");
        }
        return readings;
    }

    @Test
    public void captureRecordsEveryReadingAndOpensTheReadings() {
        // With no settings written, the session yields five captures fifteen seconds apart.
        List<CapturedReading> readings = capture(15, 5);
        assertEquals(50, readings.get(4).getElevation());
        // The heading changed between the first and fifth holds, so the recorded direction did
        // too.
        assertNotEquals(readings.get(0).getDirection(), readings.get(4).getDirection());
    }

    @Test
    public void captureScreenShowsTheCameraUnderAnAimOfThePickedColour() {
        // #00FF00 is Color.GREEN. ImageView.setColorFilter(int) wraps a colour in a SRC_ATOP
        // filter, which is the filter the assertion below expects.
        settings(app.getString(R.string.colorCamera), "#00FF00");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera at index 0 gives Camera.open() a camera to open under the shadow.
        ShadowCamera.addCameraInfo(0, back);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.surfaceView);
        // The fake holder does not create a surface itself, so each registered callback, the
        // activity among them, is told by hand.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // No dialog means that opening the camera and starting the preview threw nothing.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.cross_aim)).getColorFilter());
    }

    @Test
    public void sessionEndsForEveryIterationCountAndSound() {
        // Uses a ten-second interval with 3, then 1, then 15 iterations and no finishing sound.
        // Each run must end with its last capture and open the readings screen.
        settings(app.getString(R.string.intervalSeconds), "10", app.getString(R.string.iterations), "3");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.finishingSound), false).commit();
        capture(10, 3);
        settings(app.getString(R.string.iterations), "1");
        capture(10, 1);
        settings(app.getString(R.string.iterations), "15");
        capture(10, 15);
    }

    @Test
    public void pressingAgainStopsTheSessionWithoutReadings() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ServiceController<CapturingService> service = startCapture(activity);
        // Twenty seconds is short of the five default captures fifteen seconds apart, so the
        // session is still running.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        activity.findViewById(R.id.capture).performClick();
        assertEquals(CapturingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // A further 100 seconds pass without the readings screen being opened.
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serviceTicksCapturesAndPlaysSoundsOnSchedule() {
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps every MediaPlayer in creation order; the service makes the beep, countdown and
        // finishing players in that order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        List<String> captures = new ArrayList<>();
        List<String> ticks = new ArrayList<>();
        // A second receiver records each tick and capture as text, joining the seconds,
        // next-capture and current-capture extras, with -1 for missing seconds.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (CapturingService.TIMER_TICK.equals(intent.getAction())) {
                    ticks.add(intent.getStringExtra(CapturingService.TIMER_TICK_MESSAGE));
                } else {
                    captures.add(intent.getIntExtra(CapturingService.CURRENT_CAPTURE_SECONDS, -1) + " "
                            + intent.getStringExtra(CapturingService.NEXT_CAPTURE_MESSAGE) + " "
                            + intent.getStringExtra(CapturingService.CURRENT_CAPTURE_MESSAGE));
                }
            }
        }, new IntentFilter(CapturingService.TIMER_TICK) {{ addAction(CapturingService.CAPTURE); }});
        settings(app.getString(R.string.iterations), "2");
        // Started directly from a bare ACTION_START intent, with no capture screen involved.
        Robolectric.buildService(CapturingService.class, new Intent(CapturingService.ACTION_START)).create().startCommand(0, 1);
        MediaPlayer beep = players.get(0), countdown = players.get(1), finish = players.get(2);

        // At 4.1 seconds the countdown sound is playing.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(countdown).getState());
        // At 14.1 seconds the beep plays, ahead of the first capture.
        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
        // At 15 seconds the first capture arrives with 15 seconds elapsed, 00:00 as its
        // next-capture message and #2 of 2 as its current-capture message.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals("[15 00:00 #2 of 2]", captures.toString());
        ShadowLooper.idleMainLooper(14000, TimeUnit.MILLISECONDS);
        // The last capture gets the finishing sound, not a beep.
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(beep).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(finish).getState());
        assertTrue(ticks.contains("00:00"));
        // The FINISHED capture arrives at 30 seconds, and nothing follows it in the next minute.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("[15 00:00 #2 of 2, 30 FINISHED FINISHED]", captures.toString());
        // The first tick reads 00:30, the full length of two captures fifteen seconds apart, and
        // 00:00 appeared among the ticks above.
        assertEquals("00:30", ticks.get(0));
    }
}
