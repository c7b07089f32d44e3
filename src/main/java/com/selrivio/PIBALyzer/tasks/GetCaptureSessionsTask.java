/*
 * Loads all capture sessions off the UI thread through the activity's DAO, then on the UI thread
 * stores them on the activity and attaches a new adapter to its list view. getInstance saves the
 * activity in static fields and starts a task only when none is running, so a repeat call during a
 * load only changes which activity gets the result. onPostExecute clears the instance so that a
 * later call runs a fresh load.
 */
package com.selrivio.PIBALyzer.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.selrivio.PIBALyzer.activities.CaptureSessionsActivity;
import com.selrivio.PIBALyzer.adapters.CaptureSessionAdapter;
import com.selrivio.PIBALyzer.classes.CaptureSession;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * This task retrieves all the capture sessions.
 *
 * The task fills the list of sessions in the UI
 * if the activity is still active and sessions were found.
 */
public class GetCaptureSessionsTask extends AsyncTask<Void, Void, ArrayList<CaptureSession>> {
    private static CaptureSessionsActivity activity;
    private static GetCaptureSessionsTask instance;
    private static WeakReference<Activity> activityWeakRef;

    public static GetCaptureSessionsTask getInstance(CaptureSessionsActivity context) {
        setActivity(context);
        setActivityWeakRef(activity);
        if (instance == null) {
            instance = new GetCaptureSessionsTask();
            instance.execute();
        }
        return instance;

    }

    public static void setActivity(CaptureSessionsActivity activity) {
        GetCaptureSessionsTask.activity = activity;
    }

    public static void setActivityWeakRef(Activity activity) {
        activityWeakRef = new WeakReference<>(activity);
    }

    @Override
    protected ArrayList<CaptureSession> doInBackground(Void... params) {
        ArrayList<CaptureSession> captureSessions = null;
        try {
            // A ParseException is only printed, so null is returned.
            captureSessions = activity.captureSessionsDAO.getCaptureSessions();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return captureSessions;
    }

    @Override
    protected void onPostExecute(ArrayList<CaptureSession> captureSessionsArrayList) {
        if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
            activity.captureSessions = captureSessionsArrayList;
            // A null or empty result still replaces activity.captureSessions but leaves the list
            // view's current adapter in place.
            if (!(captureSessionsArrayList == null || activity.captureSessions.size() == 0)) {
                activity.captureSessionsListAdapter = new CaptureSessionAdapter(activity, activity.captureSessions);
                activity.captureSessionsListView.setAdapter(activity.captureSessionsListAdapter);
            }
        }
        instance = null;
    }
}
