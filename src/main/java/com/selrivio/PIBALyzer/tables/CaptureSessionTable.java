/*
 * Defines the capture_sessions table, one row per session with an autoincrement id, ascent rate,
 * magnetic variation and a date-and-time string, plus static create and upgrade steps that run on
 * a given database.
 */
package com.selrivio.PIBALyzer.tables;

import android.database.sqlite.SQLiteDatabase;

public class CaptureSessionTable {
    public static final String CAPTURE_SESSIONS_TABLE = "capture_sessions";
    public static final String ID_COLUMN = "id";
    public static final String CAPTURE_SESSION_ASCENT_RATE_COLUMN = "ascent_rate";
    public static final String CAPTURE_SESSION_MAGNETIC_VARIATION_COLUMN = "magnetic_variation";
    public static final String CAPTURE_SESSION_DATE_AND_TIME_COLUMN = "date_and_time";

    public static final String CREATE_CAPTURE_SESSIONS_TABLE =
            "CREATE TABLE " + CAPTURE_SESSIONS_TABLE + "(" +
                    ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    CAPTURE_SESSION_ASCENT_RATE_COLUMN + " REAL," +
                    CAPTURE_SESSION_MAGNETIC_VARIATION_COLUMN + " REAL," +
                    CAPTURE_SESSION_DATE_AND_TIME_COLUMN + " TEXT" +
                    ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_CAPTURE_SESSIONS_TABLE);
    }

    public static void onUpgrade(
            SQLiteDatabase database, int oldVersion, int newVersion) {
        // Ignores both version numbers: drops the table, losing every stored session, and
        // recreates it empty; IF EXISTS lets it run when the table is missing.
        database.execSQL("DROP TABLE IF EXISTS " + CAPTURE_SESSIONS_TABLE);
        onCreate(database);
    }
}
