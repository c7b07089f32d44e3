/*
 * Opens one writable pibalyzer.db through a SQLiteOpenHelper whose creation and upgrade steps are
 * handed to the session and reading table classes. It keeps the handle in database for subclasses
 * to query.
 */
package com.selrivio.PIBALyzer.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrivio.PIBALyzer.tables.CaptureSessionTable;
import com.selrivio.PIBALyzer.tables.CapturedReadingTable;

import java.sql.SQLException;

/**
 * Base of the DAOs: opens the app's one database file, whose schema the tables classes create.
 */
public class PibalyzerDBDAO
{
    private static final String DATABASE_NAME = "pibalyzer.db";
    /**
     * Raising this makes the helper call onUpgrade on the next open of an older file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Set once by the constructor; subclasses run their queries on this handle.
     */
    protected SQLiteDatabase database;

    public PibalyzerDBDAO(Context context) throws SQLException
    {
        try
        {
            // The application context keeps the helper from holding on to a short-lived caller
            // such as an activity. The first open creates the file and runs onCreate.
            database = new DatabaseHelper(context.getApplicationContext()).getWritableDatabase();
        }
        catch (android.database.SQLException e)
        {
            // The unchecked Android exception is wrapped in the checked java.sql one, so every
            // caller must handle a failed open.
            throw new SQLException(e);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            CaptureSessionTable.onCreate(db);
            CapturedReadingTable.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            CaptureSessionTable.onUpgrade(db, oldVersion, newVersion);
            CapturedReadingTable.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
