/*
 * Reads and writes completed-game records in the completed_game_details table through a
 * DatabaseHelper that is created with the store. Each read builds its SQL by joining an int into
 * the query text, runs it through helper.rawQuery, walks the cursor from the first row and closes
 * it in a finally block. saveGames merges records by gid: it tries an update first and inserts
 * only when no row matched, and it marks every merged game as finished and uploaded.
 */
package com.garnera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garnera.dialogs.ViewDimensions;

import java.util.ArrayList;

public class GameStore {

    private DatabaseHelper helper;
    private Context context;

    public GameStore(Context c) {
        this.context = c;
        // Creating the helper opens the database and creates the tables, and DatabaseHelper casts
        // the context, so the Context passed here must be a BaseActivity.
        helper = new DatabaseHelper(context);
    }

    public void saveGame(int gid, int tid, int score, long elapsed, int finished, int uploaded) {
        ContentValues values = new ContentValues();

        values.put("gid", gid);
        values.put("tid", tid);
        values.put("score", score);
        values.put("elapsed", elapsed);
        values.put("finished", finished);
        values.put("uploaded", uploaded);

        // A plain insert: unlike saveGames, this does not update an existing row that has the same
        // gid.
        helper.insertRow("completed_game_details", values);
    }

    public String getGameIds(int tid) {
        Cursor cursor = null;
        String query = "SELECT gid FROM completed_game_details WHERE tid=" + tid;

        String ids = "";

        try {

            cursor = helper.rawQuery(query);

            if (cursor != null && cursor.moveToFirst()) {
                do {

                    // Position 0 gets no leading comma, so rows with gid 4, 9 and 12 give
                    // "4,9,12", and no matching rows give back the initial value of ids.
                    if (cursor.getPosition() == 0)
                        ids += String.valueOf(cursor.getInt(cursor.getColumnIndex("gid")));
                    else
                        ids += "," + String.valueOf(cursor.getInt(cursor.getColumnIndex("gid")));

                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return ids;
    }

    public ArrayList<ViewDimensions> getUnuploadedGames() {
        Cursor cursor = null;

        // Selects only rows not yet uploaded; the finished and uploaded columns are not copied
        // into the items.
        String query = "SELECT * FROM completed_game_details WHERE uploaded=" + 0;
        ArrayList<ViewDimensions> items = new ArrayList<ViewDimensions>();

        try {

            cursor = helper.rawQuery(query);

            if (cursor != null && cursor.moveToFirst()) {
                do {

                    ViewDimensions item = new ViewDimensions();

                    item.setGameId(cursor.getInt(cursor.getColumnIndex("gid")));
                    item.setThemeId(cursor.getInt(cursor.getColumnIndex("tid")));
                    item.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                    // Read as a long to match the long value that saveGame stores.
                    item.setElapsed(cursor.getLong(cursor.getColumnIndex("elapsed")));

                    items.add(item);

                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return items;
    }

    public void saveGames(ArrayList<ViewDimensions> games) {
        for (int g = 0; g < games.size(); g++) {
            ViewDimensions item = games.get(g);

            ContentValues values = new ContentValues();

            values.put("tid", item.getThemeId());
            values.put("score", item.getScore());
            values.put("elapsed", item.getElapsed());
            // Every game passed in is stored as finished and uploaded, whatever flags its row had
            // before.
            values.put("finished", 1);
            values.put("uploaded", 1);

            // Update first; a result of 0 means no row has this gid, so gid is added to the values
            // and the row is inserted. For example, if gid 7 is stored it gets one update, while
            // gid 8, if absent, gets an update that returns 0 and then an insert.
            if (helper.updateRow("completed_game_details", values, "gid = " + item.getGameId()) == 0) {
                values.put("gid", item.getGameId());
                helper.insertRow("completed_game_details", values);
            }
        }
    }

    public int countFinishedGames(int tid) {
        Cursor cursor = null;
        // COUNT(*) returns a single row, so the loop body runs once, and count stays 0 only when
        // no cursor comes back.
        String query = "SELECT COUNT(*) AS COUNT FROM completed_game_details WHERE tid=" + tid + " AND finished=1";

        int count = 0;

        try {

            cursor = helper.rawQuery(query);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(cursor.getColumnIndex("COUNT"));
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }
}
