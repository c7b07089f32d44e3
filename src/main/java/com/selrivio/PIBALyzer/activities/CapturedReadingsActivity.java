/*
 * Shows the readings of one balloon capture and turns them into wind results. The readings either
 * come in an intent extra and are not yet saved, or a stored session id is handed to
 * GetCapturedReadingsTask, which marks the screen as saved and disables Save. The user fills the
 * ascent rate and magnetic variation, either by typing or by using the ascent rate calculator
 * screen (result in onActivityResult) or the device location (GeomagneticField declination).
 * Calculate checks both numbers, stores them as last-used preferences, runs PibalyzerCalculator
 * for wind speed and layer lists and opens OutputCalculationsActivity with everything. Save passes
 * a new CaptureSession and the readings to AddCaptureSessionTask, and isSaved, the readings and
 * both field texts survive recreation through the instance-state Bundle.
 */
package com.selrivio.PIBALyzer.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.selrivio.PIBALyzer.R;
import com.selrivio.PIBALyzer.adapters.CapturedReadingsAdapter;
import com.selrivio.PIBALyzer.classes.AverageWindspeedCalculation;
import com.selrivio.PIBALyzer.classes.CaptureSession;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.classes.LayerCalculation;
import com.selrivio.PIBALyzer.dao.CaptureSessionDAO;
import com.selrivio.PIBALyzer.dao.CapturedReadingDAO;
import com.selrivio.PIBALyzer.tasks.AddCaptureSessionTask;
import com.selrivio.PIBALyzer.tasks.GetCapturedReadingsTask;
import com.selrivio.PIBALyzer.utility.ListViewHeightController;
import com.selrivio.PIBALyzer.utility.PibalyzerCalculator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

public class CapturedReadingsActivity extends AppCompatActivity implements LocationListener{
    /**
     * Assigned only when a fresh location fix is requested, and null until then. onLocationChanged
     * and onDestroy use it to detach this activity as a listener.
     */
    private LocationManager mLocationManager;

    private EditText PibalAscentRate;
    private EditText MagneticVariation;
    private Button PibalAscentRateCalculate;
    private Button MagneticVariationCalculate;
    private Button ReadingsCalculate;
    private Button ReadingsSave;

    //Lists
    private ListView capturedReadingsListView;

    private CapturedReadingsAdapter capturedReadingsAdapter;

    //DAO's
    public CaptureSessionDAO captureSessionsDAO;
    public CapturedReadingDAO capturedReadingsDAO;
    /**
     * The list that is shown, passed to both calculations and handed to the save task and the
     * output screen. onCreate fills it from the intent extra or the restored Bundle.
     */
    public ArrayList<CapturedReading> capturedReadings;

    //AsyncTask to retrieve and the set the viewing data.
    private GetCapturedReadingsTask getCapturedReadingsTask;
    private AddCaptureSessionTask addCaptureSessionTask;

    /**
     * True when the readings were loaded as a stored session, or after setSaveDisabled. It keeps
     * Save disabled across recreation and is forwarded to the output screen.
     */
    private boolean isSaved;

    /**
     * Bundle keys used only by onSaveInstanceState and the restore branch of onCreate.
     */
    public static final String IS_SAVED_STATE = "com.pibalyzer.PIBALyzer.IS_SAVED_STATE";
    public static final String CAPTURED_READINGS_STATE = "com.pibalyzer.PIBALyzer.CAPTURED_READINGS_STATE";
    public static final String PIBAL_ASCENT_RATE_STATE = "com.pibalyzer.PIBALyzer.PIBAL_ASCENT_RATE_STATE";
    public static final String MAGNETIC_VARIATION_STATE = "com.pibalyzer.PIBALyzer.MAGNETIC_VARIATION_STATE";

    /**
     * Extra keys for the intent to OutputCalculationsActivity. CAPTURED_READINGS_EXTRA is also
     * checked in onCreate to tell passed-in readings from a stored session.
     */
    public static final String CAPTURED_READINGS_EXTRA = "com.pibalyzer.PIBALyzer.CAPTURED_READINGS_EXTRA";
    public static final String AVERAGE_WINDSPEED_CALCULATIONS_EXTRA = "com.pibalyzer.PIBALyzer.AVERAGE_WINDSPEED_CALCULATIONS_EXTRA";
    public static final String LAYER_CALCULATIONS_EXTRA = "com.pibalyzer.PIBALyzer.LAYER_CALCULATIONS_EXTRA";
    public static final String IS_SAVED_EXTRA = "com.pibalyzer.PIBALyzer.IS_SAVED_EXTRA";
    public static final String PIBAL_ASCENT_RATE_EXTRA = "com.pibalyzer.PIBALyzer.PIBAL_ASCENT_RATE_EXTRA";
    public static final String MAGNETIC_VARIATION_EXTRA = "com.pibalyzer.PIBALyzer.MAGNETIC_VARIATION_EXTRA";

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captured_readings);
        try {
            // If either DAO throws SQLException, the trace is printed and onCreate goes on,
            // leaving that field null.
            captureSessionsDAO = new CaptureSessionDAO(this);
            capturedReadingsDAO = new CapturedReadingDAO(this);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        initToolbar();
        findViewById(R.id.mainLayout).requestFocus();


        PibalAscentRate = findViewById(R.id.pibalAscentRate);
        MagneticVariation = findViewById(R.id.magneticVariation);
        PibalAscentRateCalculate = findViewById(R.id.goToPibalAscentRateCalculator);
        MagneticVariationCalculate = findViewById(R.id.goToMagneticVariationCalculator);
        ReadingsCalculate = findViewById(R.id.calculateReadings);
        ReadingsSave = findViewById(R.id.saveReadings);

        capturedReadingsListView = findViewById(R.id.capturedReadingsListView);


        // A null Bundle means a first start. Both fields then begin with the values stored the
        // last time Calculate succeeded, or the resource defaults if nothing was stored yet.
        if (savedInstanceState == null){

            //Set the default value of the ascent rate and magnetic variation.
            PibalAscentRate.setText(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.lastAscentRate), getResources().getString(R.string.lastAscentRate_default)));
            MagneticVariation.setText(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.lastMagneticVariation), getResources().getString(R.string.lastMagneticVariation_default)));

            //If data is being passed in.
            if(getIntent().hasExtra(CAPTURED_READINGS_EXTRA)){
                // Readings handed over from a capture are not yet in the database, so isSaved
                // stays false and Save stays enabled.
                capturedReadings = getIntent().getParcelableArrayListExtra(CAPTURED_READINGS_EXTRA);
                setCapturedReadingsListView();
            }
            //Perform AsyncTask for the data to view.
            else{
                // The session id defaults to 0 when the extra is absent, and the task loads the
                // readings in the background. The session's own ascent rate and variation
                // overwrite the preference values set just above, and Save is disabled because the
                // session is already stored.
                getCapturedReadingsTask = GetCapturedReadingsTask.getInstance(this, getIntent().getIntExtra(CaptureSessionsActivity.CAPTURE_SESSION_ID_EXTRA, 0));
                PibalAscentRate.setText(String.valueOf(getIntent().getDoubleExtra(CaptureSessionsActivity.CAPTURE_SESSION_ASCENT_RATE_EXTRA, 0)));
                MagneticVariation.setText(String.valueOf(getIntent().getDoubleExtra(CaptureSessionsActivity.CAPTURE_SESSION_MAGNETIC_VARIATION_EXTRA, 0)));
                ReadingsSave.setEnabled(false);
                ReadingsSave.setTextColor(getResources().getColor(R.color.colorTextDisabled));
                isSaved = true;
            }
        }
        else{
            //Get the assorted data values.
            isSaved = savedInstanceState.getBoolean(IS_SAVED_STATE);
            // After recreation the button state is rebuilt from the restored flag, because a new
            // Button starts enabled.
            if(isSaved){
                ReadingsSave.setEnabled(false);
                ReadingsSave.setTextColor(getResources().getColor(R.color.colorTextDisabled));
            }
            capturedReadings = savedInstanceState.getParcelableArrayList(CAPTURED_READINGS_STATE);
            // The adapter and list height are rebuilt from the restored list, since the new
            // ListView has no adapter.
            setCapturedReadingsListView();
            PibalAscentRate.setText(savedInstanceState.getString(PIBAL_ASCENT_RATE_STATE));
            MagneticVariation.setText(savedInstanceState.getString(MAGNETIC_VARIATION_STATE));
        }

        PibalAscentRateCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CapturedReadingsActivity.this, AscentRateCalculatorActivity.class);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
            }
        });

        MagneticVariationCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE) ;
                // The dialog appears only when both GPS and network location are off. OK opens the
                // system location settings, touching outside does not close it, and the user must
                // tap the button again after returning.
                if(!lm.isProviderEnabled( LocationManager.GPS_PROVIDER ) && !lm.isProviderEnabled( LocationManager.NETWORK_PROVIDER )){
                    AlertDialog.Builder builder = new AlertDialog.Builder(CapturedReadingsActivity.this);
                    builder.setTitle("Location Services Not Active");
                    builder.setMessage("Please, enable Location Services and GPS.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);

                        }
                    });
                    Dialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
                else{
                    mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                    // Network location when it is on, else GPS, the one that is on.
                    String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
                    // getLastKnownLocation may return null when the provider has no cached fix,
                    // and that case also falls through to a fresh request.
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    // A cached fix is used only if it is under two minutes old (2 * 60 *
                    // 1000 = 120000 ms); otherwise a fresh fix is requested and this activity
                    // receives it in onLocationChanged.
                    if(location != null && location.getTime() > Calendar.getInstance().getTimeInMillis() - 2 * 60 * 1000){
                        setMagneticVariation(location);
                    }
                    else{
                        // A minimum time and distance of 0 ask for fixes as fast as the provider
                        // gives them. onLocationChanged stops the updates after the first non-null
                        // one, so only one fix is used.
                        mLocationManager.requestLocationUpdates(provider, 0, 0, CapturedReadingsActivity.this);
                    }
                }
            }
        });

        ReadingsCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //If validate succeeds then calculate all the calculations from the captured readings.
                if(validate()){

                    //Save setting values to default. on clicking Calculate of entering the activity we will set the values as they were left.
                    PreferenceManager.getDefaultSharedPreferences(CapturedReadingsActivity.this).edit().putString(getResources().getString(R.string.lastAscentRate), PibalAscentRate.getText().toString()).commit();
                    PreferenceManager.getDefaultSharedPreferences(CapturedReadingsActivity.this).edit().putString(getResources().getString(R.string.lastMagneticVariation), MagneticVariation.getText().toString()).commit();

                    //Perform Average Windspeed Calculations on captured readings via helper class
                    ArrayList<AverageWindspeedCalculation> averageWindspeedCalculationsList;
                    // The texts are parsed again here, which cannot throw because validate just
                    // parsed them. The unit flag defaults to true when the preference was never
                    // set.
                    averageWindspeedCalculationsList = PibalyzerCalculator.averageWindspeedCalculations(Double.parseDouble(PibalAscentRate.getText().toString()),
                            Double.parseDouble(MagneticVariation.getText().toString()),
                            capturedReadings,
                            PreferenceManager.getDefaultSharedPreferences(CapturedReadingsActivity.this).getBoolean(getResources().getString(R.string.windspeedEnglishNotMetric), true));

                    //Perform Layer Calculations on captured readings via helper class
                    ArrayList<LayerCalculation> layerCalculationsList;
                    // Same inputs as above, but the layer calculation takes the altitude unit flag
                    // instead of the wind speed one.
                    layerCalculationsList = PibalyzerCalculator.layerCalculations(Double.parseDouble(PibalAscentRate.getText().toString()),
                            Double.parseDouble(MagneticVariation.getText().toString()),
                            capturedReadings,
                            PreferenceManager.getDefaultSharedPreferences(CapturedReadingsActivity.this).getBoolean(getResources().getString(R.string.altitudeEnglishNotMetric), true));

                    //Parameters.
                    Intent toOutputCalculationsActivity = new Intent(CapturedReadingsActivity.this, OutputCalculationsActivity.class);
                    toOutputCalculationsActivity.putParcelableArrayListExtra(CAPTURED_READINGS_EXTRA, capturedReadings);
                    toOutputCalculationsActivity.putParcelableArrayListExtra(AVERAGE_WINDSPEED_CALCULATIONS_EXTRA, averageWindspeedCalculationsList);
                    toOutputCalculationsActivity.putParcelableArrayListExtra(LAYER_CALCULATIONS_EXTRA, layerCalculationsList);
                    // The flag is forwarded as it stands, so a session that was loaded or already
                    // saved reaches the output screen marked as saved.
                    toOutputCalculationsActivity.putExtra(IS_SAVED_EXTRA, isSaved);
                    toOutputCalculationsActivity.putExtra(PIBAL_ASCENT_RATE_EXTRA, PibalAscentRate.getText().toString());
                    toOutputCalculationsActivity.putExtra(MAGNETIC_VARIATION_EXTRA, MagneticVariation.getText().toString());

                    //Start Activity
                    startActivity(toOutputCalculationsActivity);
                }
            }
        });

        ReadingsSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Save the captureSession to the database if validate succeeds.
                if(validate()){
                    // The task receives a CaptureSession built from the two parsed numbers,
                    // together with the current readings list. Save is turned off only through
                    // setSaveDisabled.
                    addCaptureSessionTask = AddCaptureSessionTask.getInstance(CapturedReadingsActivity.this, new CaptureSession(Double.parseDouble(PibalAscentRate.getText().toString()), Double.parseDouble(MagneticVariation.getText().toString())), capturedReadings);

                }
            }
        });
    }

    //Magnetic Variation Service
    private void setMagneticVariation(Location currentLoc) {
        //Finds the difference between true north and magnetic and set it to the edittext.
        GeomagneticField geoField = new GeomagneticField((float) currentLoc.getLatitude(), (float) currentLoc.getLongitude(), (float) currentLoc.getAltitude(), System.currentTimeMillis());
        // The declination in degrees is cast to int, which truncates toward zero: 12.6 shows as 12
        // and -7.8 as -7. The location's altitude and the current time are passed to the field
        // model as well.
        MagneticVariation.setText(String.valueOf((int) geoField.getDeclination()));
    }

    /**
     * Accepts any text Double.parseDouble accepts, for example "3.5", " 4 " or "1e1". Empty or
     * non-numeric text in either field shows a toast and returns false, so no calculation or save
     * happens.
     */
    private boolean validate(){
        try{
            Double.parseDouble(PibalAscentRate.getText().toString());
            Double.parseDouble(MagneticVariation.getText().toString());
        }
        catch (Exception ex){
            Toast.makeText(CapturedReadingsActivity.this, "Fill Pibal Ascent Rate and Magnetic Variation correctly", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        //Retrieve return value from AscentRateCalculatorActivity
        if (requestCode == 1){
            if(resultCode == RESULT_OK){
                // The returned rate is truncated to a whole number, so 3.9 becomes 3. A missing
                // extra gives 0.
                int res = (int)data.getDoubleExtra(AscentRateCalculatorActivity.ASCENT_RATE_EXTRA, 0);
                PibalAscentRate.setText(String.valueOf(res));
            }
        }
    }

    /**
     * Public so code outside the activity can call it. It sets the same disabled state that
     * onCreate applies to stored sessions.
     */
    public void setSaveDisabled(){
        //Disable Save button and text color.
        isSaved = true;
        ReadingsSave.setEnabled(false);
        ReadingsSave.setTextColor(getResources().getColor(R.color.colorTextDisabled));
    }

    public void setCapturedReadingsListView(){
        //Set Captured Readings Adapter and fix the height via helper class.
        capturedReadingsAdapter = new CapturedReadingsAdapter(this, capturedReadings);
        capturedReadingsListView.setAdapter(capturedReadingsAdapter);
        // Runs after setAdapter so the helper can measure the rows of the new adapter.
        ListViewHeightController.setListViewHeightBasedOnChildren(capturedReadingsListView);
    }

    public void initToolbar(){
        //Set toolbar attributes.
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(" Captured Readings");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            //Go back when the up button is selected.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        //Save data for a force close or an orientation change
        outState.putBoolean(IS_SAVED_STATE, isSaved);
        // The readings list is put as a parcelable list, so each CapturedReading is restored
        // through its Parcelable form.
        outState.putParcelableArrayList(CAPTURED_READINGS_STATE, capturedReadings);
        outState.putString(PIBAL_ASCENT_RATE_STATE, PibalAscentRate.getText().toString());
        outState.putString(MAGNETIC_VARIATION_STATE, MagneticVariation.getText().toString());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // A fix asked for and not yet received is not delivered to a screen that is gone.
        if (mLocationManager != null)
            mLocationManager.removeUpdates(this);
        // Detaching here matters only if a fix was requested and has not arrived, since
        // onLocationChanged already detaches after a fix.
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        if(location != null){
            //On LocationServices update set and remove updates.
            setMagneticVariation(location);
            // Removing the listener after the first fix makes each button press a one-shot lookup.
            mLocationManager.removeUpdates(this);
        }
    }

    //Required by the LocationListener interface.
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
