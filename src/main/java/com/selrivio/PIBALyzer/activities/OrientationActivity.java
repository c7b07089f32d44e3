/*
 * Shows the phone's pointing direction and elevation live, then lets the user go on to
 * CaptureActivity. Accelerometer and magnetic field events each keep a copy of their latest
 * vector. Once both exist, SensorManager turns them into a rotation matrix and then azimuth, pitch
 * and roll, and PibalyzerCalculator applies the calibration offsets read from preferences at
 * creation. Listeners are added in onCreate and onResume and removed in onPause, and any exception
 * during setup or an update is shown in a dialog.
 */
package com.selrivio.PIBALyzer.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.utility.ExceptionDialogue;
import com.selrivio.PIBALyzer.utility.PibalyzerCalculator;
import com.selrivio.PIBALyzer.utility.StringFormatters;

public class OrientationActivity extends AppCompatActivity implements SensorEventListener {
    //Orientation (Direction/Elevation) Calibration
    private int xOffset;
    private int yOffset;
    private boolean xOffsetNotYOffset;
    private int zOffset;

    private TextView OrientationDirection;
    private TextView OrientationElevation;
    private Button StartNewCapture;

    //Sensors for Orientation
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetic;
    /**
     * The latest vector from each sensor. Both are null until that sensor first reports.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;

    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orientation);
        try {
            initToolbar();
            OrientationDirection = findViewById(R.id.orientationDirection);
            OrientationElevation = findViewById(R.id.orientationElevation);

            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

            //Setup Sensors
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // Both sensors report to this one listener at the normal rate, and onSensorChanged
            // tells them apart by sensor type.
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, mMagnetic, SensorManager.SENSOR_DELAY_NORMAL);


            StartNewCapture = findViewById(R.id.startNewCapture);
            StartNewCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Start new capture intent
                    Intent startNewCaptureIntent = new Intent(OrientationActivity.this, CaptureActivity.class);
                    startActivity(startNewCaptureIntent);
                }
            });

            //Initiate other variables
            mGravity = null;
            mGeomagnetic = null;
            // A preference string that is not an integer makes parseInt throw, and the catch below
            // shows it in a dialog.
            xOffset = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.x_offset), "0"));
            yOffset = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.y_offset), "-90"));
            xOffsetNotYOffset = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getResources().getString(R.string.XOffsetNotYOffset), true);
            zOffset = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.z_offset), "90"));
        } catch (Exception ex){
            // The prefix in the message tells which method failed.
            ExceptionDialogue.showExceptionDialogue(this, "onCreate Ori\n" + ex.getMessage());
        }
    }

    public void initToolbar(){
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(" New Capture");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Registers again after onPause removed both listeners, so updates resume when the screen
        // returns.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(this, mMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Unregistering with only the listener removes it from every sensor, so no updates arrive
        // while the screen is paused.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //Must be implemented due to SensorListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            //Get Sensor values
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                mGravity = event.values.clone();
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                mGeomagnetic = event.values.clone();

            // No angles are shown until both sensors have reported at least once.
            if (mGravity != null && mGeomagnetic != null) {
                //Local variables for the sensor values returns
                float R[] = new float[9];
                float I[] = new float[9];

                boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
                if (success) {

                    float orientation[] = new float[3];
                    // orientation receives azimuth, pitch and roll in radians, in that order.
                    SensorManager.getOrientation(R, orientation);

                    //Display the text, using PibalyzerCalculator with the user's calibration offsets.
                    OrientationElevation.setText(StringFormatters.degreeFormat(PibalyzerCalculator.elevationCalculation(this, xOffset, yOffset, (int) Math.toDegrees(orientation[1]), (int) Math.toDegrees(orientation[2]), xOffsetNotYOffset)));
                    // Adding 360 before the cast and modulo maps azimuth into 0 to 359. For
                    // example, -30.6 gives 329.4, then 329, and 45 gives 405, then 45.
                    OrientationDirection.setText(StringFormatters.degreeFormat(PibalyzerCalculator.directionCalculation(this, zOffset, (int) (Math.toDegrees(orientation[0])+ 360) % 360 )));
                }
            }
        } catch (Exception ex) {
            ExceptionDialogue.showExceptionDialogue(this, "onSensorChanged Ori\n" + ex.getMessage());
        }
    }
}
