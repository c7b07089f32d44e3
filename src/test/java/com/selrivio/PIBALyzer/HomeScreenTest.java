/*
 * Robolectric tests for the saved-session list screen, the readings screen it opens and the two
 * DAOs behind them. Sessions and readings are written straight through CaptureSessionDAO and
 * CapturedReadingDAO, the screen is built through its whole lifecycle, Tasks.run is called before
 * results are checked, and list lays the ListView out so its rows exist. The tests cover listing
 * and the permission request, the denial toast, opening a session, deletion by long press, the
 * menu and button targets, the refresh extra, and readings following their session when it is
 * deleted.
 */
package com.selrivio.PIBALyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivio.PIBALyzer.activities.AboutActivity;
import com.selrivio.PIBALyzer.activities.CaptureSessionsActivity;
import com.selrivio.PIBALyzer.activities.CapturedReadingsActivity;
import com.selrivio.PIBALyzer.activities.DeviceMountingConfigurationPreferencesActivity;
import com.selrivio.PIBALyzer.activities.OrientationActivity;
import com.selrivio.PIBALyzer.activities.PreferencesActivity;
import com.selrivio.PIBALyzer.classes.CaptureSession;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.dao.CaptureSessionDAO;
import com.selrivio.PIBALyzer.dao.CapturedReadingDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private CaptureSessionDAO sessions;
    private CapturedReadingDAO readings;

    @Before
    public void setUp() throws Exception {
        Tasks.queue();
        sessions = new CaptureSessionDAO(RuntimeEnvironment.getApplication());
        readings = new CapturedReadingDAO(RuntimeEnvironment.getApplication());
    }

    /**
     * save returns the new session's row id as a long, narrowed here to the int id its readings
     * are saved under.
     */
    private int saveSession(double ascentRate, double variation, CapturedReading... sessionReadings) {
        int id = (int) sessions.save(new CaptureSession(ascentRate, variation));
        readings.saveList(new ArrayList<>(Arrays.asList(sessionReadings)), id);
        return id;
    }

    /**
     * Builds the list screen through create, start and resume, then calls Tasks.run before the
     * test reads the screen.
     */
    private CaptureSessionsActivity start(Intent intent) {
        CaptureSessionsActivity activity = Robolectric.buildActivity(CaptureSessionsActivity.class, intent).setup().get();
        Tasks.run();
        return activity;
    }

    /**
     * A ListView has no child views until it is measured and laid out; a 480 by 800 layout lets
     * getChildAt reach the visible rows.
     */
    private ListView list(CaptureSessionsActivity activity) {
        ListView list = activity.findViewById(R.id.savedCapturings);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void startListsSavedSessionsAndAsksForAccess() {
        saveSession(600, 5);
        saveSession(500, -3);
        CaptureSessionsActivity activity = start(null);

        // The title keeps its leading space, as the screen sets it.
        assertEquals(" Pibalyzer", activity.getSupportActionBar().getTitle());
        ListView list = list(activity);
        assertEquals(2, list.getAdapter().getCount());
        TextView date = list.getChildAt(0).findViewById(R.id.sessionDate);
        TextView time = list.getChildAt(0).findViewById(R.id.sessionTime);
        // Checked by shape only, as two, two and four digits with dots and a colon-separated time,
        // since the values depend on when the session was saved.
        assertTrue(date.getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // containsAll lets the request include more permissions than these three.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)));
    }

    @Test
    public void deniedAccessShowsTheFirstRationaleThatApplies() {
        CaptureSessionsActivity activity = start(null);
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The result array lines up with perms by index. Storage and location are both denied and
        // flagged for a rationale, and the storage message is the one expected.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, perms, denied);
        assertEquals("Storage Permissions denied", ShadowToast.getTextOfLatestToast());

        // All granted: no toast. Another request code counts as denied.
        ShadowToast.reset();
        // new int[3] is all zeros, and PERMISSION_GRANTED is 0, so every permission counts as
        // granted.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, perms, new int[3]);
        assertEquals(0, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(1, perms, new int[3]);
        assertEquals("Storage Permissions denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingASessionOpensItsReadings() {
        // CapturedReading takes the direction, elevation and elapsed seconds, in the order
        // readingsBelongToTheirSessionAndGoWithIt reads them back.
        saveSession(450, 7, new CapturedReading(120, 30, 15), new CapturedReading(130, 25, 30));
        CaptureSessionsActivity activity = start(null);
        ListView list = list(activity);
        // Clicking the first row starts the readings screen for that session, and that intent is
        // used to build the next screen.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        CapturedReadingsActivity readingsScreen = Robolectric.buildActivity(CapturedReadingsActivity.class, next).setup().get();
        Tasks.run();
        ListView readingList = readingsScreen.findViewById(R.id.capturedReadingsListView);
        assertEquals(2, readingList.getAdapter().getCount());
        assertEquals(130, ((CapturedReading) readingList.getAdapter().getItem(1)).getDirection());
        // The session's doubles appear in the fields as 450.0 and 7.0.
        assertEquals("450.0", ((EditText) readingsScreen.findViewById(R.id.pibalAscentRate)).getText().toString());
        assertEquals("7.0", ((EditText) readingsScreen.findViewById(R.id.magneticVariation)).getText().toString());
        // Saving is off for a session that is already in the database.
        assertFalse(readingsScreen.findViewById(R.id.saveReadings).isEnabled());
    }

    @Test
    public void longPressDeletesASessionWithItsReadingsAndCancelKeepsIt() throws Exception {
        int kept = saveSession(600, 0, new CapturedReading(10, 20, 15));
        int deleted = saveSession(500, 0, new CapturedReading(30, 40, 15));
        CaptureSessionsActivity activity = start(null);
        ListView list = list(activity);

        // Row 0 is the session saved first; cancelling the confirmation keeps both sessions.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Tasks.run();
        assertEquals(2, sessions.getCaptureSessions().size());

        // Row 1, the session saved second, is confirmed for deletion.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tasks.run();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, sessions.getCaptureSessions().size());
        assertEquals(kept, sessions.getCaptureSessions().get(0).getID());
        // Its reading goes with it, while the kept session's reading remains.
        assertEquals(0, readings.getCapturedReadingsByCaptureSession(deleted).size());
        assertEquals(1, readings.getCapturedReadings().size());
    }

    @Test
    public void tasksStartedAtOnceActOnTheSessionJustChosen() throws Exception {
        // AsyncTask background work now runs inline on execute, and each idleMainLooper call
        // delivers the results on the main thread, so Tasks.run is not needed here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int first = saveSession(600, 0, new CapturedReading(10, 20, 15));
        saveSession(500, 0, new CapturedReading(30, 40, 15), new CapturedReading(31, 41, 30));
        CaptureSessionsActivity activity = Robolectric.buildActivity(CaptureSessionsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = list(activity);
        assertEquals(2, list.getAdapter().getCount());

        // Clicking row 1 and then row 0 must show 2 and then 1 readings, proving each screen loads
        // the session just clicked rather than an earlier one.
        for (int row : new int[]{1, 0}) {
            list.performItemClick(list.getChildAt(row), row, 0);
            CapturedReadingsActivity readingsScreen = Robolectric.buildActivity(CapturedReadingsActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(row + 1, ((ListView) readingsScreen.findViewById(R.id.capturedReadingsListView)).getAdapter().getCount());
        }

        // Deleting row 0 removes the first session and its one reading.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sessions.getCaptureSessions().size());
        assertEquals(0, readings.getCapturedReadingsByCaptureSession(first).size());

        // Readings handed over as a fresh capture are saved with the typed ascent rate as a new
        // session. It is stored after the remaining one, hence index 1 below.
        ArrayList<CapturedReading> captured = new ArrayList<>(Arrays.asList(new CapturedReading(50, 60, 15)));
        CapturedReadingsActivity capture = Robolectric.buildActivity(CapturedReadingsActivity.class,
                new Intent().putParcelableArrayListExtra(CapturedReadingsActivity.CAPTURED_READINGS_EXTRA, captured)).setup().get();
        ((EditText) capture.findViewById(R.id.pibalAscentRate)).setText("650");
        capture.findViewById(R.id.saveReadings).performClick();
        ShadowLooper.idleMainLooper();
        CaptureSession saved = sessions.getCaptureSessions().get(1);
        assertEquals(650, saved.getAscentRate(), 0);
        assertEquals(50, readings.getCapturedReadingsByCaptureSession(saved.getID()).get(0).getDirection());
    }

    @Test
    public void menuAndButtonOpenTheirScreens() {
        CaptureSessionsActivity activity = start(null);
        Class<?>[] targets = {AboutActivity.class, DeviceMountingConfigurationPreferencesActivity.class, PreferencesActivity.class};
        int[] items = {R.id.about, R.id.device_mounting_configuration, R.id.preferences};
        Menu menu = ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu();
        // The toolbar menu holds exactly the three items checked below.
        assertEquals(3, menu.size());
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true when an item handled the action, and each item
            // must start its own screen.
            assertTrue(menu.performIdentifierAction(items[i], 0));
            assertEquals(targets[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The floating button opens the orientation screen.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(OrientationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshExtraReloadsTheList() {
        ActivityController<CaptureSessionsActivity> controller = Robolectric.buildActivity(CaptureSessionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureSessionsActivity.class).putExtra(CaptureSessionsActivity.DO_REFRESH_EXTRA, true)).setup();
        Tasks.run();
        // A session saved after the first load appears once the screen pauses and resumes, and the
        // list then holds one row.
        saveSession(600, 0, new CapturedReading(10, 20, 15));
        controller.pause().resume();
        Tasks.run();
        assertEquals(1, list(controller.get()).getAdapter().getCount());
    }

    @Test
    public void readingsBelongToTheirSessionAndGoWithIt() throws Exception {
        int first = saveSession(600, 0, new CapturedReading(10, 20, 15), new CapturedReading(11, 21, 30));
        int second = saveSession(500, 0, new CapturedReading(30, 40, 15));

        // Readings come back in saved order with their direction, elevation and elapsed time
        // intact.
        ArrayList<CapturedReading> firstReadings = readings.getCapturedReadingsByCaptureSession(first);
        assertEquals(2, firstReadings.size());
        assertEquals(11, firstReadings.get(1).getDirection());
        assertEquals(21, firstReadings.get(1).getElevation());
        assertEquals(30, firstReadings.get(1).getElapsedTime());
        assertEquals(1, readings.getCapturedReadingsByCaptureSession(second).size());

        // Index 0 is the session saved first.
        CaptureSession session = sessions.getCaptureSessions().get(0);
        assertEquals(600.0, session.getAscentRate(), 0);
        // delete reports one session removed, and the first session's two readings go with it,
        // leaving only the second session's one.
        assertEquals(1, sessions.delete(session));
        assertEquals(0, readings.getCapturedReadingsByCaptureSession(first).size());
        assertEquals(1, readings.getCapturedReadings().size());
        assertEquals(second, sessions.getCaptureSessions().get(0).getID());
    }
}
