package com.selrivio.PIBALyzer.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selrivio.PIBALyzer.activities.CapturedReadingsActivity;
import com.selrivio.PIBALyzer.activities.OutputCalculationsActivity;
import com.selrivio.PIBALyzer.classes.CaptureSession;
import com.selrivio.PIBALyzer.classes.CapturedReading;
import com.selrivio.PIBALyzer.dao.CaptureSessionDAO;
import com.selrivio.PIBALyzer.dao.CapturedReadingDAO;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This task saves the entire capture session.
 *
 * The task updates the UI with the status of the save,
 * with the use of a weak referenced activity to see if the
 * activity isn't finished yet.
 *
 */
public class AddCaptureSessionTask extends AsyncTask<Void, Void, Long> {
    private static WeakReference<Activity> activityWeakRef;
    private static ArrayList<CapturedReading> capturedReadings;
    private static CaptureSession captureSession;
    private static int activityType;
    private static AddCaptureSessionTask instance;
    private static Activity activity;

    /**
     * Marks the task as started from the readings screen, so onPostExecute casts the activity to
     * CapturedReadingsActivity and disables saving.
     */
    public static AddCaptureSessionTask getInstance(CapturedReadingsActivity context, CaptureSession captureSession, ArrayList<CapturedReading> capturedReadings) {
        setTask(context, captureSession, capturedReadings);
        activityType = 1;
        return instance;

    }

    /**
     * Marks the task as started from the calculations screen, so onPostExecute sets isSaved on
     * OutputCalculationsActivity.
     */
    public static AddCaptureSessionTask getInstance(OutputCalculationsActivity context, CaptureSession captureSession, ArrayList<CapturedReading> capturedReadings) {
        setTask(context, captureSession, capturedReadings);
        activityType = 2;
        return instance;

    }

    /**
     * Only one save runs at a time. A later call while it runs does not start a second save; it
     * only replaces the activity and the data held in the static fields.
     */
    private static void setTask(Activity context, CaptureSession captureSession, ArrayList<CapturedReading> capturedReadings) {
        setActivity(context);
        setCapturedReadings(capturedReadings);
        setCaptureSession(captureSession);
        // Uses the activity stored just above, so setActivity must come before this call.
        setActivityWeakRef(activity);
        if (instance == null) {
            instance = new AddCaptureSessionTask();
            instance.execute();
        }
    }

    public static void setActivityWeakRef(Activity activity) {
        activityWeakRef = new WeakReference<>(activity);
    }

    public static void setActivity(Activity activity) {
        AddCaptureSessionTask.activity = activity;
    }

    public static void setCaptureSession(CaptureSession captureSession) {
        AddCaptureSessionTask.captureSession = captureSession;
    }

    public static void setCapturedReadings(ArrayList<CapturedReading> capturedReadings) {
        AddCaptureSessionTask.capturedReadings = capturedReadings;
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            CaptureSessionDAO captureSessionsDAO = new CaptureSessionDAO(activity);
            CapturedReadingDAO capturedReadingsDAO = new CapturedReadingDAO(activity);
            // The session is saved first because its returned id links the readings to it. The id
            // is narrowed to int for the readings, which are not saved when the session insert
            // fails.
            long result = captureSessionsDAO.save(captureSession);
            if (result != -1)
                capturedReadingsDAO.saveList(capturedReadings, (int) result);
            return result;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @Override
    protected void onPostExecute(Long result) {
        // The weak reference keeps the UI from being touched after the activity is gone or
        // finishing. A failed insert gives -1 and an exception gives 0; row ids start at 1.
        if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing() && result > 0) {
            switch (activityType) {
                case 1:
                    ((CapturedReadingsActivity) activity).setSaveDisabled();
                    break;
                case 2:
                    ((OutputCalculationsActivity) activity).isSaved = true;
                    break;
            }
            Toast.makeText(activity, "Capturings were saved", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(activity, "Error while saving", Toast.LENGTH_LONG).show();
        // Clearing the instance lets the next getInstance call create and run a new save; the
        // activity is let go so that only the weak reference held it.
        instance = null;
        activity = null;
    }
}
