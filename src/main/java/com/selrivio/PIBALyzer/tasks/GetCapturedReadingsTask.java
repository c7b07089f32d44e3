package com.selrivio.PIBALyzer.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.selrivio.PIBALyzer.activities.CapturedReadingsActivity;
import com.selrivio.PIBALyzer.classes.CapturedReading;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * This task retrieves the captured readings
 * of a capture session.
 *
 * The task fills the list of captured readings in the UI
 * if the activity is still active and readings were found.
 */
public class GetCapturedReadingsTask extends AsyncTask<Void, Void, ArrayList<CapturedReading>> {
    private static CapturedReadingsActivity activity;
    private static int captureSessionId;
    private static GetCapturedReadingsTask instance;
    private static WeakReference<Activity> activityWeakRef;

    /**
     * One load at a time. A call while it runs only replaces the activity and the capture session
     * id.
     */
    public static GetCapturedReadingsTask getInstance(CapturedReadingsActivity context, int captureSessionId) {
        setActivity(context);
        setCaptureSessionId(captureSessionId);
        setActivityWeakRef(activity);
        if (instance == null) {
            instance = new GetCapturedReadingsTask();
            instance.execute();
        }
        return instance;

    }

    public static void setActivity(CapturedReadingsActivity activity) {
        GetCapturedReadingsTask.activity = activity;
    }

    public static void setCaptureSessionId(int captureSessionId) {
        GetCapturedReadingsTask.captureSessionId = captureSessionId;
    }

    public static void setActivityWeakRef(Activity activity) {
        activityWeakRef = new WeakReference<>(activity);
    }

    @Override
    protected ArrayList<CapturedReading> doInBackground(Void... params) {
        ArrayList<CapturedReading> capturedReadings = null;
        try {
            // Stays null if parsing the stored readings throws.
            capturedReadings = activity.capturedReadingsDAO.getCapturedReadingsByCaptureSession(captureSessionId);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return capturedReadings;
    }

    @Override
    protected void onPostExecute(ArrayList<CapturedReading> capturedReadings) {
        if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
            // Stored even when null or empty. The list view is filled only when at least one
            // reading was found.
            activity.capturedReadings = capturedReadings;
            if (!(capturedReadings == null || activity.capturedReadings.size() == 0)) {
                activity.setCapturedReadingsListView();
            }
        }
        // Cleared so the next getInstance starts a fresh load.
        instance = null;
    }
}
