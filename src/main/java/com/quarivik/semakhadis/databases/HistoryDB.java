/*
 * Keeps the search words a user has entered in a local SQLite table, one row per distinct word
 * with the date it was saved. As in the bookmark store, each method opens the database, runs a
 * single insert, query or delete, and closes it again.
 */
package com.quarivik.semakhadis.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarivik.semakhadis.models.HistoryModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryDB extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "historyManager";
    private static final String TABLE_HISTORY = "History";

    private static final String COL_ID = "id";
    private static final String COL_WORD = "word";
    private static final String COL_DATE = "date";

    public HistoryDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // word is UNIQUE, so repeating a search adds no row; the insert fails and addHistory
        // returns -1.
        String CREATE_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + " ("
                + COL_ID + " INTEGER PRIMARY KEY,"
                + COL_WORD + " TEXT UNIQUE,"
                + COL_DATE + " TEXT);";

        db.execSQL(CREATE_HISTORY_TABLE);

        Log.d("HistoryDB", "Database is created");
    }

    /**
     * A version bump drops the table, clearing all saved words before it is recreated empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
        // Create tables again
        onCreate(db);
    }

    public long addHistory(HistoryModel historyModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COL_WORD, historyModel.getWord());
        values.put(COL_DATE, historyModel.getDate());

        // Returns the new row id, or -1 when the insert fails, for example on a word that is
        // already stored.
        long id = db.insert(TABLE_HISTORY, null, values);
        db.close();

        return id;
    }
    public List<HistoryModel> getAllHistories() {
        List<HistoryModel> historyLists = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                HistoryModel historyModel = new HistoryModel();

                // Indexes follow the CREATE TABLE order: 0 is id, 1 is word and 2 is date.
                historyModel.setId(cursor.getInt(0));
                historyModel.setWord(cursor.getString(1));
                historyModel.setDate(cursor.getString(2));


                historyLists.add(historyModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return historyLists;
    }
    /**
     * Removes every row but keeps the table, so later inserts work without recreating it.
     */
    public void deleteAllHistory() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HISTORY, null, null);
        db.close();
    }
}
