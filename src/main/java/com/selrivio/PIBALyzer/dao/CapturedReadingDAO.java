/*
 * Stores and loads capture session readings in the captured_readings table, each row linked to a
 * session through id_capture_session. Elapsed time, elevation and direction are written to the
 * columns day, title and description. Every reader maps them back in that order with getInt, so
 * the values come back as whole numbers. saveList stamps a session ID onto each reading and saves
 * it one by one, and getCapturedReadingsByCaptureSession returns only readings whose session row
 * still exists.
 */
package com.selrivio.PIBALyzer.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selrivio.PIBALyzer.classes.CapturedReading;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Handle database interactions related to the CapturedReading class, also known as
 * capture session readings (or more simply known as readings).
 */
public class CapturedReadingDAO extends PibalyzerDBDAO
{
    private static final String WHERE_ID_EQUALS = "id =?";

    public CapturedReadingDAO(Context context) throws SQLException
    {
        super(context);
    }

    /**
     * Save a CapturedReading object in the database
     * @param capturedReading CapturedReading object to persist in the datbase
     * @return the ID (primary key) of the row just inserted.
     */
    public long save(CapturedReading capturedReading)
    {
        ContentValues values = new ContentValues();
        values.put("day", capturedReading.getElapsedTime());
        values.put("title", capturedReading.getElevation());
        values.put("description", capturedReading.getDirection());
        values.put("id_capture_session", capturedReading.getSessionID());

        return database.insert("captured_readings",null, values);
    }

    /**
     * Save an list of CapturedReadings into the database
     * @param capturedReadings the list of capturedReading objects
     * @param captureSessionID the ID of the capture session the readings belong to
     */
    public void saveList(ArrayList<CapturedReading> capturedReadings, int captureSessionID)
    {
        // Each reading object in the caller's list is changed to carry captureSessionID before its
        // insert, and the per-row insert results are not collected; an empty list inserts nothing.
        for (int i = 0; i < capturedReadings.size(); i++) {
            capturedReadings.get(i).setSessionID(captureSessionID);
            save(capturedReadings.get(i));
        }
    }

    public long update(CapturedReading capturedReading)
    {
        ContentValues values = new ContentValues();
        values.put("day", capturedReading.getElapsedTime());
        values.put("title", capturedReading.getElevation());
        values.put("description", capturedReading.getDirection());
        values.put("id_capture_session", capturedReading.getSessionID());

        // Rewrites all four columns of the row with the reading's ID, including its session link;
        // the result is the number of rows changed, 0 if no row has that ID.
        long updateResult = database.update("captured_readings",
                values,
                WHERE_ID_EQUALS ,
                new String[]{String.valueOf(capturedReading.getID())});
        Log.d("Update Result:", "=" + updateResult);

        return updateResult;
    }
    public int delete(CapturedReading capturedReading)
    {
        // Removes only the row with this reading's ID and returns the count removed.
        return database.delete("captured_readings", WHERE_ID_EQUALS, new String[]{"" + capturedReading.getID()});
    }

    public ArrayList<CapturedReading> getCapturedReadings() throws ParseException {
        ArrayList<CapturedReading> capturedReadingList = new ArrayList<>();

        // Reads every reading of every session with no ordering, so list order is whatever the
        // database returns.
        String selectQuery = "SELECT " +
                "cr.id," +
                "cr.day," +
                "cr.title," +
                "cr.description," +
                "cr.id_capture_session " +
                "FROM captured_readings cr";

        Cursor cursor = database.rawQuery(selectQuery, null);

        while (cursor.moveToNext())
        {
            CapturedReading capturedReading = new CapturedReading();
            // Indexes follow the SELECT list: 0 id, 1 day, 2 title, 3 description, 4
            // id_capture_session.
            capturedReading.setID(cursor.getInt(0));
            capturedReading.setElapsedTime(cursor.getInt(1));
            capturedReading.setElevation(cursor.getInt(2));
            capturedReading.setDirection(cursor.getInt(3));
            capturedReading.setSessionID(cursor.getInt(4));

            capturedReadingList.add(capturedReading);
        }
        cursor.close();

        return capturedReadingList;
    }

    public ArrayList<CapturedReading> getCapturedReadingsByCaptureSession(int idCaptureSession) throws ParseException {
        ArrayList<CapturedReading> capturedReadingList = new ArrayList<>();

        // The session ID is an int joined straight into the SQL. The second table is filtered to
        // the same ID, so if no capture_sessions row has it, the join is empty and so is the list.
        // For session 7, only readings with id_capture_session 7 come back, once per matching
        // session row.
        String selectQuery = "SELECT " +
                "cr.id," +
                "cr.day," +
                "cr.title," +
                "cr.description," +
                "cr.id_capture_session " +
                "FROM captured_readings cr, " +
                "capture_sessions cs " +
                "WHERE cr.id_capture_session = " + idCaptureSession + " AND " +
                "cs.id = " + idCaptureSession;

        Cursor cursor = database.rawQuery(selectQuery, null);

        while (cursor.moveToNext())
        {
            CapturedReading capturedReading = new CapturedReading();
            capturedReading.setID(cursor.getInt(0));
            capturedReading.setElapsedTime(cursor.getInt(1));
            capturedReading.setElevation(cursor.getInt(2));
            capturedReading.setDirection(cursor.getInt(3));
            capturedReading.setSessionID(cursor.getInt(4));

            capturedReadingList.add(capturedReading);
        }
        cursor.close();

        return capturedReadingList;
    }


}
