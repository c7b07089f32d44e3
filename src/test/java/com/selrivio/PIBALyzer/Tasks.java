package com.selrivio.PIBALyzer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's AsyncTasks when a test says so, after the call that started them has returned,
 * as a thread pool would; then delivers their results on the main looper.
 */
public final class Tasks {
    private static final List<Runnable> queued = new ArrayList<>();

    private Tasks() {
    }

    public static void queue() {
        queued.clear();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
    }

    public static void run() {
        ShadowLooper.idleMainLooper();
        while (!queued.isEmpty()) {
            queued.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }
}
