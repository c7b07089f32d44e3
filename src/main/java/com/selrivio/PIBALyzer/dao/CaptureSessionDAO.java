/*
 * Persists capture sessions in the capture_sessions table through the inherited database handle
 * and reads them all back as CaptureSession objects. save and update build the same three column
 * values, with the session date turned into text by StringFormatters. getCaptureSessions parses
 * that text back with a second StringFormatters format, so the two formats must agree or reading
 * throws ParseException. delete removes a session's captured_readings rows before the session row
 * itself.
 */
package com.selrivio.PIBALyzer.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selrivio.PIBALyzer.classes.CaptureSession;
import com.selrivio.PIBALyzer.utility.ExceptionDialogue;
import com.selrivio.PIBALyzer.utility.StringFormatters;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CaptureSessionDAO extends PibalyzerDBDAO
{
    private static final String WHERE_ID_CAPTURE_SESSION_EQUALS = "id_capture_session =?";
    private static final String WHERE_ID_EQUALS = "id =?";
    private static final SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * delete casts this to Activity to show its error dialog, so callers should pass an Activity.
     */
    Context context;

    public CaptureSessionDAO(Context context) throws SQLException
    {
        super(context);
        this.context = context;
    }

    public long save(CaptureSession captureSession)
    {
        ContentValues values = new ContentValues();
        values.put("date_and_time", StringFormatters.captureSessionDateTimeFormat(captureSession.getSessionDateTime()));
        values.put("ascent_rate", captureSession.getAscentRate());
        values.put("magnetic_variation", captureSession.getMagneticVariation());

        // The ID column is not set here and is left to the database; the returned value is the
        // insert result for the new row.
        return database.insert("capture_sessions",null, values);
    }
    public long update(CaptureSession captureSession)
    {
        ContentValues values = new ContentValues();
        values.put("date_and_time", StringFormatters.captureSessionDateTimeFormat(captureSession.getSessionDateTime()));
        values.put("ascent_rate", captureSession.getAscentRate());
        values.put("magnetic_variation", captureSession.getMagneticVariation());

        // Matches on the session's ID and returns how many rows changed, so 0 means no row had
        // that ID.
        long updateResult = database.update("capture_sessions",
                values,
                WHERE_ID_EQUALS ,
                new String[]{String.valueOf(captureSession.getID())});
        Log.d("Update Result:", "=" + updateResult);

        return updateResult;
    }
    public int delete(CaptureSession captureSession)
    {
        try {
            // delete the capture session's readings if any
            database.delete("captured_readings",WHERE_ID_CAPTURE_SESSION_EQUALS, new String[]{"" + captureSession.getID()});

            return database.delete("capture_sessions", WHERE_ID_EQUALS, new String[]{"" + captureSession.getID()});
        }
        catch (Exception ex)
        {
            // A failure in either delete shows its message in a dialog and reports 0 rows removed;
            // if the readings delete already ran, those rows stay deleted.
            ExceptionDialogue.showExceptionDialogue((Activity) context, ex.getMessage());
            return 0;
        }
    }

    public ArrayList<CaptureSession> getCaptureSessions() throws ParseException {
        ArrayList<CaptureSession> captureSessionList = new ArrayList<>();

        Cursor cursor = database.query("capture_sessions",
                new String[] {
                        "id",
                        "date_and_time",
                        "ascent_rate",
                        "magnetic_variation"
                },
                null,
                null,
                null,
                null,
                null);

        while (cursor.moveToNext())
        {
            CaptureSession captureSession = new CaptureSession();
            // Column indexes follow the projection order above: 0 id, 1 date_and_time, 2
            // ascent_rate, 3 magnetic_variation.
            captureSession.setID(cursor.getInt(0));
            captureSession.setSessionDateTime(StringFormatters.sessionDateTimeFormat.parse(cursor.getString(1)));
            captureSession.setAscentRate(cursor.getDouble(2));
            captureSession.setMagneticVariation(cursor.getDouble(3));

            captureSessionList.add(captureSession);
        }
        cursor.close();

        return captureSessionList;
    }
}
