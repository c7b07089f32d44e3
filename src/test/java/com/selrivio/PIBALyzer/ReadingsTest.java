/*
 * Drives the screens that follow a capture under Robolectric: the readings list built from an
 * intent extra, the ascent-rate and magnetic-variation helpers, the two calculation pages and
 * saving a session. A final test checks PibalyzerCalculator directly on fixed numbers. Helpers
 * chain the screens as the app does: each takes the next started intent off the shadow activity
 * and builds the target activity from it, so tests move from afterCapture to calculate. Screens
 * share state through the default SharedPreferences of the Robolectric application. Tasks.queue()
 * runs before every test, and each step that saves or lists sessions calls Tasks.run() before its
 * results are checked.
 */
package com.selrivio.PIBALyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivio.PIBALyzer.activities.AscentRateCalculatorActivity;
import com.selrivio.PIBALyzer.activities.CaptureSessionsActivity;
import com.selrivio.PIBALyzer.activities.CapturedReadingsActivity;
import com.selrivio.PIBALyzer.activities.OutputCalculationsActivity;
import com.selrivio.PIBALyzer.classes.AverageWindspeedCalculation;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.classes.LayerCalculation;
import com.selrivio.PIBALyzer.dao.CaptureSessionDAO;
import com.selrivio.PIBALyzer.dao.CapturedReadingDAO;
import com.selrivio.PIBALyzer.utility.PibalyzerCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {
    /**
     * Robolectric's application context, used for preferences, string resources, system services
     * and the database path.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test; the save and home-screen steps below call Tasks.run() after it
        // before asserting.
        Tasks.queue();
    }

    /**
     * Reading i has direction 90 + i, elevation 45 and 60 * i elapsed seconds, so readings(2)
     * gives (91, 45, 60) and (92, 45, 120); a count of 0 gives an empty list.
     */
    private static ArrayList<CapturedReading> readings(int count) {
        ArrayList<CapturedReading> readings = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            readings.add(new CapturedReading(90 + i, 45, 60 * i));
        }
        return readings;
    }

    /** The readings screen as a finished capture opens it. */
    private CapturedReadingsActivity afterCapture(ArrayList<CapturedReading> readings) {
        // setup() takes the activity through create, start and resume, so its views and adapters
        // exist when this returns.
        return Robolectric.buildActivity(CapturedReadingsActivity.class,
                new Intent().putParcelableArrayListExtra(CapturedReadingsActivity.CAPTURED_READINGS_EXTRA, readings)).setup().get();
    }

    /**
     * The cast to TextView also covers EditText fields; an id missing from the layout makes
     * findViewById return null and this throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's whole text; an empty string clears it, which the tests use for missing
     * input.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds the calculations screen from whatever intent Calculate started, so callers first put
     * numbers in both fields.
     */
    private OutputCalculationsActivity calculate(CapturedReadingsActivity screen) {
        screen.findViewById(R.id.calculateReadings).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(OutputCalculationsActivity.class, next).setup().get();
    }

    @Test
    public void readingsAfterACaptureStartWithTheLastValuesUsed() {
        // commit() writes synchronously, so both last-used values are stored before the readings
        // screen is built and reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.lastAscentRate), "550").putString(app.getString(R.string.lastMagneticVariation), "4").commit();
        CapturedReadingsActivity screen = afterCapture(new ArrayList<>(Arrays.asList(new CapturedReading(120, 30, 15), new CapturedReading(125, 28, 30))));
        ListView list = screen.findViewById(R.id.capturedReadingsListView);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row; index 1 is the second reading,
        // 30 seconds, shown as 00:30.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("00:30", ((TextView) row.findViewById(R.id.elapsedTime)).getText().toString());
        assertEquals("125", ((TextView) row.findViewById(R.id.direction)).getText().toString());
        assertEquals("28", ((TextView) row.findViewById(R.id.elevation)).getText().toString());
        // The list height is checked against twice one row's measured height, so both rows fit
        // without the list scrolling inside itself.
        assertTrue(list.getLayoutParams().height >= 2 * row.getMeasuredHeight());
        assertEquals("550", text(screen, R.id.pibalAscentRate));
        assertEquals("4", text(screen, R.id.magneticVariation));
        // Save starts enabled for a capture that has not been stored yet.
        assertTrue(screen.findViewById(R.id.saveReadings).isEnabled());
    }

    @Test
    public void calculateOpensBothPagesOrShowsTheToast() {
        CapturedReadingsActivity screen = afterCapture(readings(2));
        // An empty ascent rate must stop the click and show the toast.
        type(screen, R.id.pibalAscentRate, "");
        screen.findViewById(R.id.calculateReadings).performClick();
        assertEquals("Fill Pibal Ascent Rate and Magnetic Variation correctly", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.pibalAscentRate, "600");
        type(screen, R.id.magneticVariation, "east");
        screen.findViewById(R.id.calculateReadings).performClick();
        // A non-numeric variation also stops the click: no activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.magneticVariation, "10");
        // With 600 and 10 the pages open, and readings(2) gives two rows on each list.
        OutputCalculationsActivity calculations = calculate(screen);
        ViewPager pager = calculations.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Average Windspeed Calculations", pager.getAdapter().getPageTitle(0));
        ListView average = calculations.findViewById(R.id.averageWindspeedCalculationsListView);
        ListView layers = calculations.findViewById(R.id.layerCalculationsListView);
        assertEquals(2, average.getAdapter().getCount());
        assertEquals(2, layers.getAdapter().getCount());
        View row = layers.getAdapter().getView(0, null, layers);
        // First layer: 600 ft/min over reading 1's 60 seconds is 600.0 ft; direction 91 magnetic
        // plus variation 10 gives 101.0 true.
        assertEquals("600.0", ((TextView) row.findViewById(R.id.altitude)).getText().toString());
        assertEquals("91.0", ((TextView) row.findViewById(R.id.windDirectionMagnetic)).getText().toString());
        assertEquals("101.0", ((TextView) row.findViewById(R.id.windDirectionTrue)).getText().toString());
        // The column titles sit in the list's parent view; mph is shown with the unit switches
        // untouched.
        assertEquals("mph", ((TextView) ((View) average.getParent()).findViewById(R.id.titleColumn1)).getText().toString());
        // Calculating stores the ascent rate just used, the value the next readings screen starts
        // with.
        assertEquals("600", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.lastAscentRate), null));
    }

    /**
     * Intent of the latest calculator launch, kept so its result can be handed back to the
     * readings screen with receiveResult.
     */
    private Intent calculatorRequest;

    /**
     * getNextStartedActivityForResult is used because the readings screen waits for a result; each
     * call overwrites calculatorRequest.
     */
    private AscentRateCalculatorActivity openCalculator(CapturedReadingsActivity screen) {
        screen.findViewById(R.id.goToPibalAscentRateCalculator).performClick();
        calculatorRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AscentRateCalculatorActivity.class, calculatorRequest).setup().get();
    }

    /**
     * Sets the two unit switches the calculator reads: true means inches and ounces, false
     * millimetres and grams.
     */
    private void setUnits(boolean inches, boolean ounces) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.inchesNotMillimeters), inches)
                .putBoolean(app.getString(R.string.ouncesNotGrams), ounces).commit();
    }

    @Test
    public void ascentRateCalculatorFillsTheReadingsField() {
        CapturedReadingsActivity screen = afterCapture(readings(1));
        AscentRateCalculatorActivity calculator = openCalculator(screen);
        // With nothing stored yet the diameter starts at 20.
        assertEquals("20", text(calculator, R.id.diameterOfBaloon));
        type(calculator, R.id.weightOfBaloon, "1.5");
        calculator.findViewById(R.id.calculatePibalAscentRate).performClick();
        // In ounces, 1.5 exceeds the maximum of 1.408 and is refused.
        assertEquals("Ounces value can't be more than 1.408", ShadowToast.getTextOfLatestToast());
        // An empty temperature with a valid weight gives the generic toast.
        type(calculator, R.id.temperature, "");
        type(calculator, R.id.weightOfBaloon, "1");
        calculator.findViewById(R.id.calculatePibalAscentRate).performClick();
        assertEquals("Fill all the fields correctly", ShadowToast.getTextOfLatestToast());
        // An empty diameter in inches or weight in grams: the same toast, and nothing stored.
        type(calculator, R.id.temperature, "59");
        type(calculator, R.id.diameterOfBaloon, "");
        // Clearing the toast history proves that the next assertion sees a newly shown toast.
        ShadowToast.reset();
        calculator.findViewById(R.id.calculatePibalAscentRate).performClick();
        assertEquals("Fill all the fields correctly", ShadowToast.getTextOfLatestToast());
        // Inches and grams, with the weight left empty.
        setUnits(true, false);
        type(calculator, R.id.diameterOfBaloon, "20");
        type(calculator, R.id.weightOfBaloon, "");
        ShadowToast.reset();
        calculator.findViewById(R.id.calculatePibalAscentRate).performClick();
        assertEquals("Fill all the fields correctly", ShadowToast.getTextOfLatestToast());
        // Refused attempts store no diameter, so the key is still absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(app.getString(R.string.lastDiameterOfBalloon)));
        // Millimetres, where 188 is below the minimum of 189.
        setUnits(false, false);
        type(calculator, R.id.diameterOfBaloon, "188");
        calculator.findViewById(R.id.calculatePibalAscentRate).performClick();
        assertEquals("Millimeters value can't be less than 189", ShadowToast.getTextOfLatestToast());
        // A refused value keeps the calculator open.
        assertFalse(calculator.isFinishing());

        // 508 mm and 28.35 g are the 20 inches and 1 ounce of a 407 ft/min balloon.
        type(calculator, R.id.diameterOfBaloon, "508");
        type(calculator, R.id.weightOfBaloon, "28.349523");
        // Valid metric input: the calculator finishes with its result.
        calculator.findViewById(R.id.calculatePibalAscentRate).performClick();
        assertTrue(calculator.isFinishing());
        // Delivers the calculator's result code and intent to the readings screen as the framework
        // would.
        shadowOf(screen).receiveResult(calculatorRequest,
                shadowOf(calculator).getResultCode(), shadowOf(calculator).getResultIntent());
        // The calculation gives about 407 (within 0.01 in the last test) but the field shows 406,
        // so only the integer part is kept.
        assertEquals("406", text(screen, R.id.pibalAscentRate));

        AscentRateCalculatorActivity again = openCalculator(screen);
        // A second opening starts from the stored diameter, 508.
        assertEquals("508", text(again, R.id.diameterOfBaloon));
        // The Up arrow cancels: RESULT_CANCELED and a result intent without the ascent-rate extra.
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertFalse(shadowOf(again).getResultIntent().hasExtra(AscentRateCalculatorActivity.ASCENT_RATE_EXTRA));
    }

    @Test
    public void magneticVariationComesFromTheLocationOrLeadsToItsSettings() {
        CapturedReadingsActivity screen = afterCapture(readings(1));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, the button shows a dialog instead of reading a
        // location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        screen.findViewById(R.id.goToMagneticVariationCalculator).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Location Services Not Active", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the button before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A network location one minute old is recent enough to be used at once, with no update
        // needed.
        Location alaska = new Location(LocationManager.NETWORK_PROVIDER);
        alaska.setLatitude(61.2);
        alaska.setLongitude(-149.9);
        alaska.setTime(System.currentTimeMillis() - 60 * 1000);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, alaska);
        screen.findViewById(R.id.goToMagneticVariationCalculator).performClick();
        // The expected value is Android's declination for the same point and time, cut to an int;
        // it must not be 0, since 0 is typed below as the unfilled state.
        String declination = String.valueOf((int) new GeomagneticField(61.2f, -149.9f, 0, System.currentTimeMillis()).getDeclination());
        assertFalse(declination.equals("0"));
        assertEquals(declination, text(screen, R.id.magneticVariation));

        // A fix older than two minutes is not used: a fresh one is asked for.
        type(screen, R.id.magneticVariation, "0");
        // Three minutes old: too old, so the button must wait for an update.
        alaska.setTime(System.currentTimeMillis() - 3 * 60 * 1000);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, alaska);
        screen.findViewById(R.id.goToMagneticVariationCalculator).performClick();
        ShadowLooper.idleMainLooper();
        // Still 0 after idling: the old location was ignored.
        assertEquals("0", text(screen, R.id.magneticVariation));
        alaska.setTime(System.currentTimeMillis());
        // simulateLocation sends a new location to the registered listener, which fills in the
        // declination.
        shadowOf(locationManager).simulateLocation(alaska);
        ShadowLooper.idleMainLooper();
        assertEquals(declination, text(screen, R.id.magneticVariation));

        // With only GPS on, the fix comes from GPS; a screen left before its fix stops asking.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        alaska.setTime(System.currentTimeMillis() - 3 * 60 * 1000);
        // The old network location is stored again, but only GPS is enabled now.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, alaska);
        type(screen, R.id.magneticVariation, "0");
        screen.findViewById(R.id.goToMagneticVariationCalculator).performClick();
        // The update arrives from the GPS provider.
        alaska.setProvider(LocationManager.GPS_PROVIDER);
        shadowOf(locationManager).simulateLocation(alaska);
        ShadowLooper.idleMainLooper();
        assertEquals(declination, text(screen, R.id.magneticVariation));
        // A second screen from the same intent requests a location that never arrives.
        ActivityController<CapturedReadingsActivity> left = Robolectric.buildActivity(CapturedReadingsActivity.class, screen.getIntent()).setup();
        left.get().findViewById(R.id.goToMagneticVariationCalculator).performClick();
        // Exactly one listener is left, the new screen's, so the earlier requests were removed
        // once their locations arrived.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        // Destroying the screen removes its pending listener.
        left.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void savingStoresTheSessionFromEitherScreen() throws Exception {
        // A database that can't be opened: the error is told, and Save stays on for another try.
        File database = app.getDatabasePath("pibalyzer.db");
        // mkdirs puts a directory where the database file would go; delete() removes it later so
        // the second save can succeed.
        assertTrue(database.mkdirs());
        CapturedReadingsActivity screen = afterCapture(readings(3));
        type(screen, R.id.pibalAscentRate, "600");
        screen.findViewById(R.id.saveReadings).performClick();
        // The save result is checked only after Tasks.run().
        Tasks.run();
        assertEquals("Error while saving", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.saveReadings).isEnabled());
        assertTrue(database.delete());
        screen.findViewById(R.id.saveReadings).performClick();
        Tasks.run();
        // After a successful save the Save button is disabled.
        assertFalse(screen.findViewById(R.id.saveReadings).isEnabled());
        CaptureSessionDAO sessions = new CaptureSessionDAO(app);
        assertEquals(1, sessions.getCaptureSessions().size());
        // All three readings are stored under the new session's id.
        assertEquals(3, new CapturedReadingDAO(app).getCapturedReadingsByCaptureSession(sessions.getCaptureSessions().get(0).getID()).size());
        // The home screen lists the stored session once Tasks.run() has run.
        CaptureSessionsActivity home = Robolectric.buildActivity(CaptureSessionsActivity.class).setup().get();
        Tasks.run();
        assertEquals(1, ((ListView) home.findViewById(R.id.savedCapturings)).getAdapter().getCount());

        // Saved: the calculations screen's button goes straight home, asking that its list reloads.
        OutputCalculationsActivity calculations = calculate(screen);
        calculations.findViewById(R.id.fab).performClick();
        Intent home1 = shadowOf(calculations).getNextStartedActivity();
        assertEquals(CaptureSessionsActivity.class.getName(), home1.getComponent().getClassName());
        // DO_REFRESH_EXTRA asks the home screen to reload its list.
        assertTrue(home1.hasExtra(CaptureSessionsActivity.DO_REFRESH_EXTRA));

        // Unsaved: the button asks; Save stores the capture, Quit goes home without it.
        calculations = calculate(afterCapture(readings(2)));
        // Clears earlier started intents so the null check below sees only what the dialog's
        // button starts.
        shadowOf(calculations).clearNextStartedActivities();
        calculations.findViewById(R.id.fab).performClick();
        ((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tasks.run();
        // Two sessions now: the first one plus this capture.
        assertEquals(2, sessions.getCaptureSessions().size());
        assertTrue(calculations.isSaved);
        // Save from the dialog marks the screen as saved and starts no activity.
        assertNull(shadowOf(calculations).getNextStartedActivity());

        calculations = calculate(afterCapture(readings(2)));
        calculations.findViewById(R.id.fab).performClick();
        ((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Tasks.run();
        // Quit stores nothing, so the count stays at 2, and opens the home screen.
        assertEquals(2, sessions.getCaptureSessions().size());
        assertEquals(CaptureSessionsActivity.class.getName(), shadowOf(calculations).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingAListDownHidesTheButtonAndUpShowsIt() {
        // Forty readings make the layer list long enough to scroll.
        OutputCalculationsActivity calculations = calculate(afterCapture(readings(40)));
        // Idling lets layout and posted work finish before scrolling.
        ShadowLooper.idleMainLooper();
        ListView layers = calculations.findViewById(R.id.layerCalculationsListView);
        View button = calculations.findViewById(R.id.fab);
        // Scrolling down by 300 pixels hides the button; scrolling back by 100 shows it again.
        layers.scrollListBy(300);
        assertEquals(View.GONE, button.getVisibility());
        layers.scrollListBy(-100);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void calculatorRulesOnKnownValues() {
        // Direction: azimuth less offset, within 1 to 360.
        assertEquals(340, PibalyzerCalculator.directionCalculation(null, 30, 10));
        // Azimuth 30 less offset 30 is 0, reported as 360.
        assertEquals(360, PibalyzerCalculator.directionCalculation(null, 30, 30));
        assertEquals(45, PibalyzerCalculator.directionCalculation(null, 0, 45));
        // Elevation: pitch or roll less its offset, never negative.
        assertEquals(43, PibalyzerCalculator.elevationCalculation(null, -3, 0, 40, 0, true));
        assertEquals(37, PibalyzerCalculator.elevationCalculation(null, 3, 0, 40, 0, true));
        // With the last flag false, roll -130 less roll offset -90 is -40, reported as 40.
        assertEquals(40, PibalyzerCalculator.elevationCalculation(null, 0, -90, 5, -130, false));

        // Each unit switch converts to the same balloon: 20 in, 1 oz, 59 °F, 29.92 inHg.
        double english = PibalyzerCalculator.ascentRateCalculation(true, true, true, true, 20, 1, 59, 29.92);
        assertEquals(407.0, english, 0.01);
        assertEquals(english, PibalyzerCalculator.ascentRateCalculation(false, true, true, true, 508, 1, 59, 29.92), 0.001);
        assertEquals(english, PibalyzerCalculator.ascentRateCalculation(true, false, true, true, 20, 28.349523, 59, 29.92), 0.001);
        assertEquals(english, PibalyzerCalculator.ascentRateCalculation(true, true, false, true, 20, 1, 15, 29.92), 0.001);
        assertEquals(english, PibalyzerCalculator.ascentRateCalculation(true, true, true, false, 20, 1, 59, 759.968), 0.001);
        // With 3 oz the formula gives NaN instead of a number.
        assertTrue(Double.isNaN(PibalyzerCalculator.ascentRateCalculation(true, true, true, true, 20, 3, 59, 29.92)));

        // 600 ft/min at 45 degrees: 6.8 mph, 600.5 ft/min, 10 ft/s or 11 km/h, 183 m/min, 3.1 m/s.
        ArrayList<CapturedReading> one = new ArrayList<>(Arrays.asList(new CapturedReading(90, 45, 60)));
        AverageWindspeedCalculation mph = PibalyzerCalculator.averageWindspeedCalculations(600, 0, one, true).get(0);
        // Joining the values into one string also checks how each getter rounds.
        assertEquals("6.8 600.5 10.0 60", mph.getMPH() + " " + mph.getFPM() + " " + mph.getFPS() + " " + mph.getElapsedTime());
        AverageWindspeedCalculation kmh = PibalyzerCalculator.averageWindspeedCalculations(600, 0, one, false).get(0);
        assertEquals("11.0 183.0 3.1", kmh.getMPH() + " " + kmh.getFPM() + " " + kmh.getFPS());

        // A balloon due east after a minute at 600 ft/min: 600 ft up, 3.048 m/s towards 90.
        LayerCalculation feet = PibalyzerCalculator.layerCalculations(600, 0, one, true).get(0);
        // Direction 90 with variation 0 is 90 both magnetic and true.
        assertEquals("600.0 90.0 90.0 6.8 600.0", feet.getAltitude() + " " + feet.getWindDirectionMagnetic() + " "
                + feet.getWindDirectionTrue() + " " + feet.getWindSpeedMPH() + " " + feet.getWindSpeedFPM());
        LayerCalculation metres = PibalyzerCalculator.layerCalculations(600, 0, one, false).get(0);
        assertEquals("183.0 11.0 182.9", metres.getAltitude() + " " + metres.getWindSpeedMPH() + " " + metres.getWindSpeedFPM());

        // Each later layer is measured from the one before; a variation turns magnetic into true.
        one.add(new CapturedReading(90, 45, 120));
        // Reading 2 reaches 1200 ft at 120 s and covers the same horizontal distance in its 60
        // seconds as reading 1, so the speed stays 6.8 mph; variation 10 turns 90 magnetic into
        // 100 true.
        ArrayList<LayerCalculation> layers = PibalyzerCalculator.layerCalculations(600, 10, one, true);
        assertEquals(1200.0, layers.get(1).getAltitude(), 0);
        assertEquals(6.8, layers.get(1).getWindSpeedMPH(), 0);
        assertEquals(90.0, layers.get(1).getWindDirectionMagnetic(), 0);
        assertEquals(100.0, layers.get(1).getWindDirectionTrue(), 0);
    }
}
