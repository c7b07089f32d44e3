/*
 * Resolves the launcher activity through the package manager, builds it under Robolectric with its
 * AsyncTask work held back in Tasks, then prints the action bar title and one date and time line
 * per saved-sessions row. Tasks.queue must come before the activity is built so tasks started
 * during setup are captured. Tasks.run must come after it so their results reach the list before
 * it is read.
 */
package com.selrivio.PIBALyzer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, from the manifest's launcher entry, and prints what its first
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the manifest has no launcher entry, this returns null and the next line throws.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
        Tasks.queue();
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, launcher).setup().get();
        Tasks.run();
        System.out.println("Screen: " + entry.activityInfo.name);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ListAdapter sessions = ((ListView) activity.findViewById(R.id.savedCapturings)).getAdapter();
        // A missing adapter and an empty one both print the same none line.
        if (sessions == null || sessions.getCount() == 0) {
            System.out.println("Saved sessions: none");
            return;
        }
        for (int i = 0; i < sessions.getCount(); i++) {
            // No convert view is passed, so no row is handed over for recycling.
            View row = sessions.getView(i, null, null);
            System.out.println("Session: " + ((TextView) row.findViewById(R.id.sessionDate)).getText()
                    + " " + ((TextView) row.findViewById(R.id.sessionTime)).getText());
        }
    }
}
