/*
 * Defines the captured_readings table, one row per reading with elapsed time, elevation and
 * direction as integers and the id of the capture_sessions row it belongs to, plus static create
 * and upgrade steps.
 */
package com.selrivio.PIBALyzer.tables;

import android.database.sqlite.SQLiteDatabase;

public class CapturedReadingTable {
    public static final String CAPTURED_READINGS_TABLE = "captured_readings";
    public static final String ID_COLUMN = "id";
    /**
     * The SQL column names ("day", "title", "description") differ from the constant names, so
     * queries must go through these constants.
     */
    public static final String ELAPSED_TIME_COLUMN = "day";
    public static final String ELEVATION_COLUMN = "title";
    public static final String DIRECTION_COLUMN = "description";
    public static final String CAPTURE_SESSION_ID_COLUMN = "id_capture_session";
    /**
     * SQLite enforces the foreign key only on connections with foreign_keys switched on.
     */
    public static final String CREATE_CAPTURED_READINGS_TABLE =
            "CREATE TABLE " +
                    CAPTURED_READINGS_TABLE + "(" +
                    ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ELAPSED_TIME_COLUMN + " INT, " +
                    ELEVATION_COLUMN + " INT, " +
                    DIRECTION_COLUMN + " INT, " +
                    CAPTURE_SESSION_ID_COLUMN + " INT, " +
                    "FOREIGN KEY(" + CAPTURE_SESSION_ID_COLUMN + ") REFERENCES " +
                    CaptureSessionTable.CAPTURE_SESSIONS_TABLE +
                    "(" + CaptureSessionTable.ID_COLUMN + ") " +
                    ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_CAPTURED_READINGS_TABLE);
    }

    public static void onUpgrade(
            SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops only this table, losing all readings whatever the versions, and recreates it
        // empty.
        database.execSQL("DROP TABLE IF EXISTS " + CAPTURED_READINGS_TABLE);
        onCreate(database);
    }
}
