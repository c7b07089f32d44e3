/*
 * Shows the back camera's preview under a tinted aim while turning accelerometer and magnetic
 * sensor values into the current direction and elevation, and runs a capture session through
 * CapturingService. The capture button toggles the session: a start clears the readings and starts
 * the service, and a second press stops it. The service's local broadcasts then drive the screen,
 * with timer ticks updating the elapsed time and each capture appending a reading built from the
 * latest sensor-derived values. A capture whose next-capture message is FINISHED ends the session
 * and opens CapturedReadingsActivity with the collected readings. The receiver is registered for
 * the activity's whole life, the sensor listener only while resumed, and the camera only while the
 * preview surface exists.
 */
package com.selrivio.PIBALyzer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.services.CapturingService;
import com.selrivio.PIBALyzer.utility.ExceptionDialogue;
import com.selrivio.PIBALyzer.utility.FullScreenCaller;
import com.selrivio.PIBALyzer.utility.PibalyzerCalculator;
import com.selrivio.PIBALyzer.utility.StringFormatters;

import java.util.ArrayList;

/**
 * Full screen camera view with an aim. The capture button runs CapturingService, and each capture
 * it broadcasts records the direction and elevation in force at that moment.
 */
public class CaptureActivity extends AppCompatActivity implements SensorEventListener, SurfaceHolder.Callback {
    //Orientation (Direction/Elevation) Calibration
    private int xOffset;
    private int yOffset;
    /**
     * Passed with xOffset and yOffset to elevationCalculation; it is true when the setting is
     * unset.
     */
    private boolean xOffsetNotYOffset;
    /**
     * Passed to directionCalculation together with the azimuth; it is 90 when the setting is
     * unset.
     */
    private int zOffset;

    private TextView Direction;
    private TextView Elevation;
    private TextView TimeElapsed;
    private TextView NextDataCapture;
    private TextView DataCapture;
    private Button Capture;

    //Sensors for Orientation
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetic;
    /**
     * Latest accelerometer and magnetic values. Each stays null until its sensor reports, and
     * onSensorChanged computes nothing until both are set.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;
    /**
     * Last computed direction and elevation in whole degrees. They keep their value between sensor
     * events, and a capture that arrives before the first computation records 0 for both.
     */
    private int currentDirection;
    private int currentElevation;

    private Camera camera;
    /**
     * True from a start press until stopCapturing. It decides what the next press of the capture
     * button does and whether onPause must stop the service.
     */
    private boolean isCapturing;
    /**
     * Replaced on each start, so readings from an earlier session never carry into a new one.
     */
    private ArrayList<CapturedReading> capturedReadings = new ArrayList<>();

    /**
     * Registered for TIMER_TICK and CAPTURE; any intent that is not a tick is handled as a
     * capture.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CapturingService.TIMER_TICK.equals(intent.getAction())) {
                TimeElapsed.setText(intent.getStringExtra(CapturingService.TIMER_TICK_MESSAGE));
                return;
            }
            // Every capture, the closing "FINISHED" one too, records the values in force now.
            capturedReadings.add(new CapturedReading(currentDirection, currentElevation, intent.getIntExtra(CapturingService.CURRENT_CAPTURE_SECONDS, 0)));
            // The constant is compared first, so a capture without this message counts as an
            // ordinary one instead of throwing.
            if ("FINISHED".equals(intent.getStringExtra(CapturingService.NEXT_CAPTURE_MESSAGE))) {
                // Stopping before the next screen starts leaves isCapturing false, so the onPause
                // that follows does not stop the service again.
                stopCapturing();
                Intent toCapturedReadings = new Intent(CaptureActivity.this, CapturedReadingsActivity.class);
                toCapturedReadings.putParcelableArrayListExtra(CapturedReadingsActivity.CAPTURED_READINGS_EXTRA, capturedReadings);
                startActivity(toCapturedReadings);
            } else {
                NextDataCapture.setText(intent.getStringExtra(CapturingService.NEXT_CAPTURE_MESSAGE));
                DataCapture.setText(intent.getStringExtra(CapturingService.CURRENT_CAPTURE_MESSAGE));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        FullScreenCaller.FullScreenCall(this);
        // Any exception in the setup below is shown through ExceptionDialogue with an onCreate
        // prefix instead of ending the activity. One example is parseInt on an offset setting that
        // is not a whole number.
        try {
            Direction = findViewById(R.id.direction);
            Elevation = findViewById(R.id.elevation);
            TimeElapsed = findViewById(R.id.timeElapsed);
            NextDataCapture = findViewById(R.id.nextDataCapture);
            DataCapture = findViewById(R.id.dataCapture);
            ((SurfaceView) findViewById(R.id.surfaceView)).getHolder().addCallback(this);
            ((ImageView) findViewById(R.id.cross_aim)).setColorFilter(Color.parseColor(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(getResources().getString(R.string.colorCamera), getResources().getString(R.string.colorCamera_default))));

            Capture = findViewById(R.id.capture);
            Capture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second press stops the service without opening the readings screen;
                    // readings gathered so far stay in the list until the next start.
                    if (isCapturing) {
                        stopCapturing();
                    } else {
                        capturedReadings = new ArrayList<>();
                        Intent start = new Intent(CaptureActivity.this, CapturingService.class);
                        start.setAction(CapturingService.ACTION_START);
                        startService(start);
                        isCapturing = true;
                        // The background shows the stop image for as long as the session runs.
                        Capture.setBackgroundResource(R.drawable.capture_button_stop);
                    }
                }
            });

            // LocalBroadcastManager delivers only broadcasts sent within this app's process.
            IntentFilter filter = new IntentFilter(CapturingService.TIMER_TICK);
            filter.addAction(CapturingService.CAPTURE);
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            // The same settings and defaults as OrientationActivity.
            xOffset = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.x_offset), "0"));
            yOffset = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.y_offset), "-90"));
            xOffsetNotYOffset = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getResources().getString(R.string.XOffsetNotYOffset), true);
            zOffset = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.z_offset), "90"));
        } catch (Exception ex) {
            ExceptionDialogue.showExceptionDialogue(this, "onCreate Cap\n" + ex.getMessage());
        }
    }

    /**
     * Shared by the button, the FINISHED capture and onPause. It stops the service and resets the
     * button but leaves capturedReadings untouched.
     */
    private void stopCapturing() {
        stopService(new Intent(this, CapturingService.class));
        isCapturing = false;
        Capture.setBackgroundResource(R.drawable.capture_button_start);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sensors report to onSensorChanged, and only while the screen is resumed.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this, mMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        // Leaving the screen ends a running session.
        if (isCapturing) {
            stopCapturing();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, since the receiver lives as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera; any failure here is shown with a
            // Camera prefix.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception ex) {
            ExceptionDialogue.showExceptionDialogue(this, "Camera\n" + ex.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // camera stays null when opening failed. Clearing it after release keeps a repeated call
        // from releasing it twice.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //Must be implemented due to SensorListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event carries one sensor's values, so the latest of each is kept. The copy matters
        // because the framework may reuse the event's array.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            mGravity = event.values.clone();
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            mGeomagnetic = event.values.clone();

        float R[] = new float[9];
        float I[] = new float[9];
        // getRotationMatrix returns false for readings it cannot use, for example in free fall,
        // and the screen then keeps its last values.
        if (mGravity != null && mGeomagnetic != null && SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic)) {
            float orientation[] = new float[3];
            // Fills the azimuth, pitch and roll in radians into orientation[0], [1] and [2].
            SensorManager.getOrientation(R, orientation);
            // Computed as OrientationActivity computes them.
            currentElevation = PibalyzerCalculator.elevationCalculation(this, xOffset, yOffset, (int) Math.toDegrees(orientation[1]), (int) Math.toDegrees(orientation[2]), xOffsetNotYOffset);
            // Adding 360 before the cast and modulus folds an azimuth of -180 to 180 into 0 to
            // 359. For example, -60.4 becomes 299.6, is cast to 299, and 299 % 360 stays 299,
            // while 45 becomes 405 and 405 % 360 gives 45.
            currentDirection = PibalyzerCalculator.directionCalculation(this, zOffset, (int) (Math.toDegrees(orientation[0]) + 360) % 360);
            Elevation.setText(StringFormatters.degreeFormat(currentElevation));
            Direction.setText(StringFormatters.degreeFormat(currentDirection));
        }
    }
}
