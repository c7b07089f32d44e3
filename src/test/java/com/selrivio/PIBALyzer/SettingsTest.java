/*
 * Checks, through the screens a user opens from the home menu, that preference changes are
 * validated, stored in the default SharedPreferences and used by the code that reads them:
 * CapturingService's capture timing, the colour picker, the orientation screen's elevation and the
 * unit titles on the calculation pages. open() builds the home screen, fires a toolbar menu action
 * and builds the activity that action starts. The preference helpers reach each preference through
 * the PreferenceFragment in R.id.preference_frame. Fake accelerometer and magnetic sensors are
 * registered before each test so the orientation screen has sensors to listen to, and the last
 * test calls each change listener directly to check its bounds.
 */
package com.selrivio.PIBALyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selrivio.PIBALyzer.activities.AboutActivity;
import com.selrivio.PIBALyzer.activities.CaptureSessionsActivity;
import com.selrivio.PIBALyzer.activities.CapturedReadingsActivity;
import com.selrivio.PIBALyzer.activities.OrientationActivity;
import com.selrivio.PIBALyzer.activities.OutputCalculationsActivity;
import com.selrivio.PIBALyzer.classes.AverageWindspeedCalculation;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.services.CapturingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same default preferences the app's screens read and write.
     */
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * New shadow sensors are unknown to the SensorManager until setUp adds them.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void setUp() {
        // Runs before every test; open() calls Tasks.run() after the home screen is built.
        Tasks.queue();
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(magnetic);
    }

    /** Opens a screen from the home screen's menu, as the user does. */
    private Activity open(int menuItem) throws Exception {
        CaptureSessionsActivity home = Robolectric.buildActivity(CaptureSessionsActivity.class).setup().get();
        // Tasks.run() completes the home screen's start-up work before its menu is used.
        Tasks.run();
        ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(menuItem, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The class is loaded by name from the started intent so any menu target can be built; a
        // target that is not an Activity fails in asSubclass.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private PreferenceFragment fragment(Activity screen) {
        // Returns null on a screen without a fragment in R.id.preference_frame.
        return (PreferenceFragment) screen.getFragmentManager().findFragmentById(R.id.preference_frame);
    }

    private Preference preference(Activity screen, int key) {
        return fragment(screen).findPreference(app.getString(key));
    }

    /** Taps a preference as a row of its screen. */
    private void tap(Activity screen, Preference preference) {
        // performClick with the preference screen runs the same handling as a row tap, opening a
        // dialog or flipping a switch; idling runs the UI work it posts.
        preference.performClick(fragment(screen).getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    /** Types text into a text preference's dialog and presses OK. */
    private void enter(Activity screen, int key, String text) {
        EditTextPreference preference = (EditTextPreference) preference(screen, key);
        tap(screen, preference);
        // The text goes into the dialog's field, and OK submits it through the preference's change
        // listener, which may refuse it and show a toast.
        preference.getEditText().setText(text);
        ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the camera colour picker, returns its starting colour as #RRGGBB and presses OK; a
     * share of 0 or more touches the hue bar at that fraction of its height, while a negative
     * share changes nothing.
     */
    private String colourPickedFrom(Activity screen, float hueBarHeightShare) {
        tap(screen, preference(screen, R.string.colorCamera));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // Masking off alpha and formatting as six uppercase hex digits gives the same form as the
        // stored value.
        String start = String.format("#%06X", 0xFFFFFF & ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_oldColor).getBackground()).getColor());
        if (hueBarHeightShare >= 0) {
            long now = SystemClock.uptimeMillis();
            // One ACTION_DOWN at x = 1 and the chosen height selects a hue.
            hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() * hueBarHeightShare, 0));
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return start;
    }

    @Test
    public void preferencesStoreIntervalIterationsAndColourForTheServiceAndPicker() throws Exception {
        Activity screen = open(R.id.preferences);
        enter(screen, R.string.intervalSeconds, "12");
        enter(screen, R.string.iterations, "2");
        // 16 is refused, so the stored iterations stay 2.
        enter(screen, R.string.iterations, "16");
        assertEquals("\"Iteration\" must be between 1 and 15", ShadowToast.getTextOfLatestToast());
        // 9 is refused, so the stored interval stays 12.
        enter(screen, R.string.intervalSeconds, "9");
        assertEquals("\"Interval\" must be at least 10", ShadowToast.getTextOfLatestToast());
        assertEquals("12", settings.getString(app.getString(R.string.intervalSeconds), null));
        assertEquals("2", settings.getString(app.getString(R.string.iterations), null));

        List<Integer> captures = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is recorded if a broadcast lacks the seconds extra.
                captures.add(intent.getIntExtra(CapturingService.CURRENT_CAPTURE_SECONDS, -1));
            }
        }, new IntentFilter(CapturingService.CAPTURE));
        Robolectric.buildService(CapturingService.class, new Intent(CapturingService.ACTION_START)).create().startCommand(0, 1);
        // Over 60 seconds of looper time, interval 12 and 2 iterations give broadcasts at exactly
        // 12 and 24 seconds.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(12, 24), captures);

        // The picker starts from the default colour, then from the one picked.
        assertEquals(app.getString(R.string.colorCamera_default), colourPickedFrom(screen, 0.5f));
        String picked = settings.getString(app.getString(R.string.colorCamera), null);
        assertTrue(picked.matches("#[0-9A-F]{6}"));
        assertFalse(picked.equals(app.getString(R.string.colorCamera_default)));
        // With no touch, OK keeps the colour, and the picker now starts from the stored pick.
        assertEquals(picked, colourPickedFrom(screen, -1));
    }

    /** The elevation the orientation screen shows while the sensors report the phone's top raised by 30 degrees. */
    private String elevationShownAtPitch30() {
        OrientationActivity orientation = Robolectric.buildActivity(OrientationActivity.class).setup().get();
        // 4.95 on y and 8.5 on z give gravity of about 9.8 with the top raised about 30 degrees; a
        // magnetic reading is sent as well.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 4.95f, 8.5f}).build(), accelerometer);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0, -2.7f, -44.6f}).build(), magnetic);
        return ((TextView) orientation.findViewById(R.id.orientationElevation)).getText().toString();
    }

    @Test
    public void mountingOffsetsAndAxisAreStoredAndUsed() throws Exception {
        Activity screen = open(R.id.device_mounting_configuration);
        // With no offset stored the screen shows 30.
        assertEquals("30 °", elevationShownAtPitch30());
        enter(screen, R.string.x_offset, "-10");
        // 91 is refused, so the offset stays -10.
        enter(screen, R.string.x_offset, "91");
        assertEquals("\"Pitch (x) offset\" value is a digit ( -90 < pitch < 90 )", ShadowToast.getTextOfLatestToast());
        assertEquals("-10", settings.getString(app.getString(R.string.x_offset), null));
        // An offset of -10 moves the shown elevation from 30 to 20.
        assertEquals("20 °", elevationShownAtPitch30());

        // Roll instead of pitch: the phone lies flat, so roll 0 less the roll offset -90.
        tap(screen, preference(screen, R.string.XOffsetNotYOffset));
        // One tap turns the switch to roll.
        assertFalse(settings.getBoolean(app.getString(R.string.XOffsetNotYOffset), true));
        assertEquals("90 °", elevationShownAtPitch30());
    }

    @Test
    public void unitSwitchesChangeTheCalculationsUnits() throws Exception {
        Activity screen = open(R.id.preferences);
        // Each tap flips a switch; after one tap each, the pages use metric units.
        tap(screen, preference(screen, R.string.windspeedEnglishNotMetric));
        tap(screen, preference(screen, R.string.altitudeEnglishNotMetric));

        ArrayList<CapturedReading> readings = new ArrayList<>(Arrays.asList(new CapturedReading(90, 45, 60)));
        CapturedReadingsActivity readingsScreen = Robolectric.buildActivity(CapturedReadingsActivity.class,
                new Intent().putParcelableArrayListExtra(CapturedReadingsActivity.CAPTURED_READINGS_EXTRA, readings)).setup().get();
        ((TextView) readingsScreen.findViewById(R.id.pibalAscentRate)).setText("600");
        readingsScreen.findViewById(R.id.calculateReadings).performClick();
        Intent next = shadowOf(readingsScreen).getNextStartedActivity();
        // The averages travel as a parcelable extra and can be checked before the pages are built.
        ArrayList<AverageWindspeedCalculation> average = next.getParcelableArrayListExtra(CapturedReadingsActivity.AVERAGE_WINDSPEED_CALCULATIONS_EXTRA);
        // 600 ft/min at 45 degrees after 60 seconds gives 11.0 km/h.
        assertEquals(11.0, average.get(0).getMPH(), 0);
        OutputCalculationsActivity calculations = Robolectric.buildActivity(OutputCalculationsActivity.class, next).setup().get();
        // The column titles sit in each list's parent view.
        View layerPage = (View) calculations.findViewById(R.id.layerCalculationsListView).getParent();
        View averagePage = (View) calculations.findViewById(R.id.averageWindspeedCalculationsListView).getParent();
        assertEquals("km/h", ((TextView) averagePage.findViewById(R.id.titleColumn1)).getText().toString());
        assertEquals("Altitude (m)", ((TextView) layerPage.findViewById(R.id.titleColumn1)).getText().toString());
        assertEquals("Speed (km/h)", ((TextView) layerPage.findViewById(R.id.titleColumn5)).getText().toString());

        // Mixed: the layer speeds follow the altitude switch, the average page the wind speed one.
        tap(screen, preference(screen, R.string.altitudeEnglishNotMetric));
        // The same readings screen is reused, with 600 still typed.
        readingsScreen.findViewById(R.id.calculateReadings).performClick();
        calculations = Robolectric.buildActivity(OutputCalculationsActivity.class, shadowOf(readingsScreen).getNextStartedActivity()).setup().get();
        layerPage = (View) calculations.findViewById(R.id.layerCalculationsListView).getParent();
        averagePage = (View) calculations.findViewById(R.id.averageWindspeedCalculationsListView).getParent();
        assertEquals("km/h", ((TextView) averagePage.findViewById(R.id.titleColumn1)).getText().toString());
        assertEquals("Speed (ft/min)", ((TextView) layerPage.findViewById(R.id.titleColumn4)).getText().toString());
        assertEquals("Speed (mph)", ((TextView) layerPage.findViewById(R.id.titleColumn5)).getText().toString());
    }

    @Test
    public void aboutOpensAndItsUpArrowGoesBack() throws Exception {
        AboutActivity about = (AboutActivity) open(R.id.about);
        // The title is compared including its leading space.
        assertEquals(" About", about.getSupportActionBar().getTitle());
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The Up arrow finishes the screen.
        assertTrue(about.isFinishing());
    }

    /**
     * Calls each change listener directly, without a dialog: every accepted value must return
     * true, and every refused one false with the given toast; the toast history is reset before
     * each refusal so the check sees a new toast. Each value is also the failure message.
     */
    private void assertBounds(Activity screen, int key, String toast, String[] accepted, String[] refused) {
        Preference preference = preference(screen, key);
        for (String value : accepted) {
            assertTrue(value, preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
        }
        for (String value : refused) {
            ShadowToast.reset();
            assertFalse(value, preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void eachListenerKeepsItsBounds() throws Exception {
        Activity preferences = open(R.id.preferences);
        // 10 and above are accepted; below 10, negative, non-numeric, empty and decimal values are
        // refused.
        assertBounds(preferences, R.string.intervalSeconds, "\"Interval\" must be at least 10",
                new String[]{"10", "600"}, new String[]{"9", "-10", "ten", "", "10.5"});
        // 1 to 15 are accepted; 0, 16 and text are refused.
        assertBounds(preferences, R.string.iterations, "\"Iteration\" must be between 1 and 15",
                new String[]{"1", "15"}, new String[]{"0", "16", "x"});
        Activity mounting = open(R.id.device_mounting_configuration);
        // Both ends, -90 and 90, are accepted; -91, 91 and text are refused.
        assertBounds(mounting, R.string.x_offset, "\"Pitch (x) offset\" value is a digit ( -90 < pitch < 90 )",
                new String[]{"-90", "90"}, new String[]{"-91", "91", "a"});
        assertBounds(mounting, R.string.y_offset, "\"Roll (y) offset\" value is a digit ( -90 < roll < 90 )",
                new String[]{"-90", "90"}, new String[]{"-91", "91", "b"});
        // 0 and 360 are accepted; -1, 361 and text are refused.
        assertBounds(mounting, R.string.z_offset, "\"Azimuth (z) offset\" value is a digit ( 0 < azimuth < 360 )",
                new String[]{"0", "360"}, new String[]{"-1", "361", "c"});
    }
}
