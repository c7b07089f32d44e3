package com.selrivio.PIBALyzer.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class StringFormatters {

    /***
     * This method embeds a static time format.
     * @return The mm:ss time format string of a given milliseconds format time.
     */
    public static String millisToTimeFormat(long millis) {
        // Hours are dropped. For example, 3,725,000 ms (1 h 2 min 5 s) gives "02:05".
        return String.format(MILLIS_TO_TIME_FORMAT, TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                .toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /***
     *
     * This method embeds a static degree format.
     * @param value Value to be degree formatted
     * @return Returns string of degree format
     */
    public static String degreeFormat(int value) {
        return String.format(DEGREE_FORMAT, value);
    }

    /***
     * This method embeds a static format for currentCapturings total amount amount.
     * @param currentCapture Number of the current capture
     * @param totalCaptures Total number of captures
     * @return Returns #(Capture) of (total captures)
     */
    public static String captureAmountFormat(int currentCapture, int totalCaptures) {
        // For example, 3 and 10 give "#3 of 10".
        return String.format(CAPTURE_AMOUNT_FORMAT, currentCapture, totalCaptures);

    }

    public final static String
            CAPTURE_AMOUNT_FORMAT = "#%d of %d",
            DEGREE_FORMAT = "%d °",
            MILLIS_TO_TIME_FORMAT = "%02d:%02d";
    /**
     * Uses the device's default locale and time zone. For example, "05.03.2021 14:07:09".
     */
    public final static SimpleDateFormat sessionDateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    /***
     * This method embeds a static date format for capture sessions.
     * @param captureSession Date of the capture session
     * @return Returns string date time of the capture session.
     */
    public static String captureSessionDateTimeFormat(Date captureSession) {
        return sessionDateTimeFormat.format(captureSession);
    }
}
