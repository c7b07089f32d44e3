package com.selrivio.PIBALyzer.utility;

import android.app.Activity;
import android.view.View;

/**
 * Used to keep the app in full screen mode.
 *
 */
public class FullScreenCaller {

    /**
     * With IMMERSIVE but not sticky, a swipe brings the navigation bar back and clears these
     * flags, so this must be called again to hide it.
     */
    public static void FullScreenCall(Activity context) {
        View decorView = context.getWindow().getDecorView();
        // Hide the navigation bar in immersive mode
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
