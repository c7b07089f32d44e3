package com.selrivio.PIBALyzer.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.selrivio.PIBALyzer.activities.CaptureSessionsActivity;
import com.selrivio.PIBALyzer.classes.CaptureSession;
import com.selrivio.PIBALyzer.utility.ExceptionDialogue;

import java.lang.ref.WeakReference;

/**
 * This task deletes a capture session.
 *
 * The task either updates the UI by removing the capture session from the
 * list of sessions if
 * it's active or doesn't update anything.
 */
public class DeleteCaptureSessionTask extends AsyncTask<Void, Void, Long> {
    private static CaptureSession captureSession;
    private static CaptureSessionsActivity activity;
    private static WeakReference<Activity> activityWeakRef;
    private static DeleteCaptureSessionTask instance;

    /**
     * Only one delete runs at a time. A call while it runs only swaps the session and activity
     * that the running task reads.
     */
    public static DeleteCaptureSessionTask getInstance(CaptureSessionsActivity context, CaptureSession captureSession) {
        setCaptureSession(captureSession);
        setActivity(context);
        // Uses the activity set on the line above, so the order of these setters matters.
        setActivityWeakRef(activity);
        if (instance == null) {
            instance = new DeleteCaptureSessionTask();
            instance.execute();
        }
        return instance;

    }

    public static void setActivity(CaptureSessionsActivity activity) {
        DeleteCaptureSessionTask.activity = activity;
    }

    public static void setCaptureSession(CaptureSession captureSession) {
        DeleteCaptureSessionTask.captureSession = captureSession;
    }

    public static void setActivityWeakRef(Activity activity) {
        activityWeakRef = new WeakReference<>(activity);
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            return (long) activity.captureSessionsDAO.delete(captureSession);
        } catch (Exception ex) {
            ExceptionDialogue.showExceptionDialogue(activity, ex.getMessage());
        }
        return 0L;
    }

    @Override
    protected void onPostExecute(Long result) {
        // The session is removed from the list when the activity is still alive and the delete
        // removed its row.
        if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing() && result > 0)
            activity.captureSessionsListAdapter.remove(captureSession);
        instance = null;
    }
}
