/*
 * Stores countdown events in a single SQLite table named event and maps its rows to EventEdit
 * objects. The helper creates the table on first open and, when an install holds an older schema
 * version, drops and rebuilds it, so all stored rows are lost. Callers insert a row and keep the
 * generated id it returns. They then pass that id to update the text fields, icon or image, to
 * delete the row, or to fetch its title for a notification. Listing reads every row, newest
 * timestamp first.
 */
package com.obdevia.countdowntimer.tracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obdevia.countdowntimer.tracker.model.EventEdit;
import com.obdevia.countdowntimer.tracker.utils.Console;

import java.util.ArrayList;
import java.util.List;

public class dbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing installs, which empties the event table.
     */
    private static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "eventdatabase";


    /**
     * The name argument is not used; the file opened is always DATABASE_NAME.
     */
    public dbHelper(Context context, String name) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids of deleted rows from being handed out again, so a stored id
        // never points at a different later event.
        String CREATE_TABLE = "CREATE TABLE event(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "icon INTEGER," +
                "above_count_position INTEGER," +
                "title TEXT," +
                "count INTEGER," + "timestamp NUMERIC," +
                "imgpath TEXT," + "type INTEGER)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: the old table and every event in it are dropped, and onCreate
        // then builds an empty one.
        db.execSQL("DROP TABLE IF EXISTS event");
        onCreate(db);
    }


    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 if the insert fails; higher
     * is stored in above_count_position.
     */
    public long insertEdit(final String name, final int higher, final String title, final int count, final
            long timestamp, final String imgpath, final int type) {

        final SQLiteDatabase db = this.getWritableDatabase();

        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("above_count_position", higher);
        values.put("title", title);
        values.put("count", count);
        values.put("timestamp", timestamp);
        // The icon is not a parameter: each new row gets whatever Console.getRandomIcon returns,
        // and updateImageIcon can replace it later.
        values.put("icon", Console.getRandomIcon());
        values.put("imgpath", imgpath);
        values.put("type", type);

        Log.d("getAllAddiction22: ", "getAllAddiction: " + type);

        // it return the ID of row : Generally used after insertion operation
        final long id = db.insert("event", null, values);
        db.close(); // Closing database connection

        return id;
    }

    public List<EventEdit> getAllEdit() {

        final List<EventEdit> allEdit = new ArrayList<>();

        // Rows come out newest first, so timestamps 200 and 100 yield the event at 200 and then
        // the one at 100; an empty table gives an empty list because moveToFirst returns false.
        final String SELECT_QUERY = "SELECT  * FROM event ORDER BY timestamp DESC";
        final SQLiteDatabase db = this.getWritableDatabase();
        final Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        if (cursor.moveToFirst()) {

            do {
                final EventEdit edit = new EventEdit();
                edit.setId(cursor.getInt(cursor.getColumnIndex("id")));
                edit.setName(cursor.getString(cursor.getColumnIndex("name")));
                // The column is declared INTEGER but read as a string here, so a stored 1 reaches
                // the model as "1".
                edit.setAbove_count_position(cursor.getString(cursor.getColumnIndex("above_count_position")));
                edit.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                edit.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                edit.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                edit.setIconImage(cursor.getInt(cursor.getColumnIndex("icon")));
                edit.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
                edit.setImgtype(cursor.getInt(cursor.getColumnIndex("type")));
                Log.d("getAllAddiction: ", "getAllAddiction: " + cursor.getString(cursor.getColumnIndex("type")));
                allEdit.add(edit);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return allEdit;
    }


    /**
     * Rewrites only the five editable columns of the row with this id, leaving icon, imgpath and
     * type as they were; returns the number of rows changed, 0 when no row has that id.
     */
    public int updateEdit(final String name, final int higher, final String title, final int count, final long
            timeStamp, final int id) {
        final SQLiteDatabase db = this.getWritableDatabase();

        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("above_count_position", higher);
        values.put("title", title);
        values.put("count", count);
        values.put("timestamp", timeStamp);

        // it return the number of row affected by update operation
        return db.update("event", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteEdit(final EventEdit edit) {
        final SQLiteDatabase db = this.getWritableDatabase();
        // Only the id of the given EventEdit is used to find the row; its other fields are
        // ignored.
        db.delete("event", "id = ?", new String[]{String.valueOf(edit.getId())});
        db.close();
    }

    //update icon
    public int updateImageIcon(final int id, final int icon) {
        // Stays 0 when opening the database or the update throws, so a failure and an unknown id
        // both return 0.
        int rowsCount = 0;
        //gets the database in writable mode.
        try {
            SQLiteDatabase database = this.getWritableDatabase();

            //Create instance of ContentValues to hold required value
            ContentValues values = new ContentValues();
            values.put("icon", icon);

            //updating the row with values as ContentValues object
            rowsCount
                    = database.update
                    (
                            "event",
                            values,
                            "id = ?",
                            new String[]{String.valueOf(id)}
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowsCount;
    }

    //update image
    public void updateImage(final String full_file_path, final int id, final int type) {
        // Path and type are written together so the stored image and its type always change as a
        // pair.
        final SQLiteDatabase db = this.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("imgpath", full_file_path);
        values.put("type", type);
        // updating row
        db.update("event", values, "id =?", new String[]{String.valueOf(id)});
    }

    //Return count of database
    public int getCount(final String table) {
        // Counts rows by loading the whole table into a cursor; if the query throws, for example
        // on an unknown table name, the trace is printed and 0 is returned.
        int count = 0;

        try {
            SQLiteDatabase database
                    = this.getReadableDatabase();

            Cursor cursor
                    = database.query
                    (
                            table,//table
                            null,//columns
                            null,//selection
                            null,//selection args
                            null,//groupby
                            null,//having
                            null //order
                    );

            count = cursor.getCount();
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }//getCount

    public String getInfoForNotification(int id) {

        SQLiteDatabase database = this.getReadableDatabase();

        // The id is an int, so concatenating it into the SQL always produces a plain number such
        // as WHERE id = 7.
        Cursor cursor
                = database.rawQuery
                (
                        " SELECT "
                                + "title"
                                + " FROM "
                                + "event"
                                + " WHERE "
                                + "id"
                                + " = "
                                + id,
                        null
                );

        // Stays null when no row has this id, and that null is what the caller receives.
        String title = null;

        if (cursor.moveToFirst()) {
            title
                    = cursor.getString
                    (
                            cursor.getColumnIndex
                                    (
                                            "title"
                                    )
                    );
        }
        cursor.close();

        return title;
    }


}
