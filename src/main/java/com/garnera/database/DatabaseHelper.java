/*
 * Opens the app's SQLite database file as one shared static handle, passes it to the activity's
 * storage, and makes sure the completed_game_details table and its indexes exist. The constructor
 * runs three steps in order: it creates the file through the open-helper if the file is missing,
 * reopens it read-write by path, then runs the CREATE statements. The query, insert and update
 * wrappers all use that static handle, and close releases it.
 */
package com.garnera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnera.airtelrfe.BaseActivity;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so every helper instance shares one connection, and close on any instance sets it to
     * null for all of them.
     */
    private static SQLiteDatabase database = null;
    private BaseActivity activity;

    // ------------------------------------------------------------------------------------------------

    DatabaseHelper(Context context) {
        super(context, "AirtelRFE_Db", null, 1);
        activity = (BaseActivity) context;

        // The order matters: createTables needs the handle that openDatabase sets, and
        // openDatabase needs the file that prepareDatabase creates.
        prepareDatabase();
        openDatabase();
        createTables();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void prepareDatabase() {
        // getReadableDatabase is called only for its side effect of creating the file; onCreate is
        // empty, so the tables come from createTables instead.
        if (!databaseExists())
            getReadableDatabase();
    }

    public boolean databaseExists() {
        File file = null;

        try {
            file = activity.getDatabasePath("AirtelRFE_Db");
        } catch (Exception e) {
        }

        return file.exists();
    }

    private void openDatabase() {
        try {
            // Opened directly by path, separately from the connection the open-helper keeps for
            // itself.
            database = SQLiteDatabase.openDatabase(activity.getDatabasePath("AirtelRFE_Db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            activity.storage.setDatabase(database);
        } catch (SQLiteException ignored) {
        }
    }

    private void createTables() {
        // IF NOT EXISTS lets these statements run on every construction without error once the
        // table and indexes exist.
        database.execSQL("CREATE TABLE IF NOT EXISTS completed_game_details (gid INTEGER PRIMARY KEY, tid INTEGER, score INTEGER, elapsed INTEGER, finished INTEGER, uploaded INTEGER);");
        database.execSQL("CREATE INDEX IF NOT EXISTS index_finished_completed_game_details ON completed_game_details(finished);");
        database.execSQL("CREATE INDEX IF NOT EXISTS index_score_completed_game_details ON completed_game_details(score);");
    }

    // ------------------------------------------------------------------------------------------------

    public Cursor rawQuery(String query) {
        return database.rawQuery(query, null);
    }

    public void insertRow(String tableName, ContentValues values) {
        database.insert(tableName, null, values);
    }

    public int updateRow(String tableName, ContentValues values, String where) {
        // Returns the number of rows changed; GameStore.saveGames takes 0 to mean the gid is not
        // stored yet and falls back to an insert.
        return database.update(tableName, values, where, null);
    }

    @Override
    public synchronized void close() {
        // The null check lets close run more than once.
        if (database != null) {
            database.close();
            database = null;
        }

        super.close();
    }
}
