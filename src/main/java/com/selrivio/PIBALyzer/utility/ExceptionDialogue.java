package com.selrivio.PIBALyzer.utility;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class ExceptionDialogue {

    /**
     * The exception message is used as both title and text. The context has to be one that can
     * show a dialog, such as an activity.
     */
    public static void showExceptionDialogue(Context activity, String exceptionMessage) {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(exceptionMessage);
        builder.setMessage(exceptionMessage);

        // 2. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
