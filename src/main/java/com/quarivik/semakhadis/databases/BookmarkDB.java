/*
 * Stores bookmarked posts in a local SQLite table and converts rows to and from PostModel. Each
 * public method opens the database through the helper, runs one insert, query or delete, and
 * closes it again, so callers need no open or close step of their own. The post's own id is kept
 * in a unique pId column, separate from the table's row id, and lookups and deletes match on that
 * post id.
 */
package com.quarivik.semakhadis.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarivik.semakhadis.models.PostModel;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDB extends SQLiteOpenHelper{

    /**
     * Field initialisers run after the super constructor, so the helper already has its name here
     * and the tag reads BookmarkManager.
     */
    private final String TAG = this.getDatabaseName();
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "BookmarkManager";
    private static final String TABLE_BOOKMARK = "Bookmark";
    private static final String COL_ID = "id";
    private static final String COL_PID = "pId";
    private static final String COL_TITLE = "title";
    private static final String COL_CONTENT = "content";
    private static final String COL_URL = "url";
    private static final String COL_DATE = "date";

    public BookmarkDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // pId is UNIQUE, so a second insert for the same post fails instead of adding a duplicate
        // row; the column order here fixes the indexes getAllBookmarks reads.
        String CREATE_BOOKMARK_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKMARK + " ("
                + COL_ID + " INTEGER PRIMARY KEY,"
                + COL_PID + " TEXT UNIQUE,"
                + COL_TITLE + " TEXT,"
                + COL_CONTENT + " TEXT,"
                + COL_URL + " TEXT,"
                + COL_DATE + " TEXT);";

        db.execSQL(CREATE_BOOKMARK_TABLE);

        Log.d(TAG, "Database is created");
    }

    /**
     * Any version bump drops the table and recreates it empty, discarding every stored bookmark.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARK);
        // Create tables again
        onCreate(db);
    }

    public long addBookmark(PostModel postModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COL_PID, postModel.getId());
        values.put(COL_TITLE, postModel.getTitle());
        values.put(COL_CONTENT, postModel.getContent());
        values.put(COL_URL, postModel.getUrl());
        values.put(COL_DATE, postModel.getDate());

        // insert returns the new row id, or -1 when the row cannot be added, as when the post id
        // is already bookmarked.
        long id = db.insert(TABLE_BOOKMARK, null, values);
        db.close();

        return id;
    }
    public List<PostModel> getAllBookmarks() {
        List<PostModel> bookmarkLists = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_BOOKMARK;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                PostModel postModel = new PostModel();

                // Indexes follow the CREATE TABLE order: index 0, the row id, is skipped, and 1 to
                // 5 are pId, title, content, url and date; pId is stored as text but read back as
                // an int.
                postModel.setId(cursor.getInt(1));
                postModel.setTitle(cursor.getString(2));
                postModel.setContent(cursor.getString(3));
                postModel.setUrl(cursor.getString(4));
                postModel.setDate(cursor.getString(5));

                bookmarkLists.add(postModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return bookmarkLists;
    }
    public int deleteBookmark(PostModel postModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the post id, not the row id, so the id is bound as a string argument; returns
        // the number of rows removed, which is 0 when the post was not bookmarked.
        int count = db.delete(TABLE_BOOKMARK, COL_PID + "=?",
                new String[]{String.valueOf(postModel.getId())});
        db.close();

        return count;
    }
    public void deleteAllBookmark() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BOOKMARK, null, null);
        db.close();
    }
    public boolean checkAlreadyExist(int pId) {
        String selectQuery = "SELECT " + COL_PID + " FROM " + TABLE_BOOKMARK +
                " WHERE " + COL_PID + " =?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The post id is bound as an argument, and any row carrying it makes the result true.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(pId)});
        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }
}
