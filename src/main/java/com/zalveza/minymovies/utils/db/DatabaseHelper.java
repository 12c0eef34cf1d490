/*
 * Manages a SQLite database named MINI_MOVIES that holds per-content like and dislike text keyed
 * by content_id. The table is created in onCreate, and onUpgrade recreates it from empty. The
 * methods insert, update, fetch and count rows. Some methods close the database after use and
 * others leave it open.
 */
package com.zalveza.minymovies.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zalveza.minimovies.model.LikeDislikeModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME = "MINI_MOVIES";
    public static String LIKE_DISLIKE_TABLE = "LIKE_DISLIKE_TABLE";
    /**
     * Replaced by a new list on each fetchRowFromContentID call, so a list returned earlier is not
     * changed by later fetches.
     */
    private ArrayList<LikeDislikeModel> oneRowRecord;
    private Context context;
    public static String MOVIES_CONTENT_ID = "content_id";
    public static String LIKE = "like";
    public static String DISLIKE = "dislike";
    public static String OFFLINE_VIDEO_TABLE = "OFFLINE_VIDEO_TABLE";
    public static String CATEGORY_ID = "CATEGORY_ID";
    public static String CONTENT_ID = "CONTENT_ID";
    public static String TITLE = "TITLE";
    public static String VIDEO_URL = "VIDEO_URL";
    public static String DESCRIPTION = "DESCRIPTION";
    public static String POSTER = "POSTER";
    public static String PUBLISH_DATE = "PUBLISH_DATE";
    public static String VIDEO_LENGTH = "VIDEO_LENGTH";
    public static String LIKE_NO = "LIKE_NO";
    public static String DISLIKE_NO = "DISLIKE_NO";
    public static String VIEWS_NO = "VIEWS_NO";
    /**
     * The table has no primary key or unique constraint, so nothing stops several rows from
     * sharing a content_id.
     */
    private static String CREATE_LIKE_DISLIKE_TABLE = "CREATE TABLE " + LIKE_DISLIKE_TABLE
            + "(" + MOVIES_CONTENT_ID + " INTEGER," + LIKE + " TEXT," + DISLIKE + " TEXT" + ")";

    public DatabaseHelper(Context context) {
        // Version 1000: an installed database with a lower version goes through onUpgrade, which
        // discards its rows.
        super(context, DATABASE_NAME, null, 1000);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LIKE_DISLIKE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and rebuilds it empty, so all stored likes and dislikes are lost on any
        // version change.
        db.execSQL("DROP TABLE IF EXISTS " + LIKE_DISLIKE_TABLE);
        onCreate(db);
    }

    public void addLikeDislike(LikeDislikeModel likeDislikeModel) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MOVIES_CONTENT_ID, likeDislikeModel.getContent_id());
        contentValues.put(LIKE, likeDislikeModel.getLike());
        contentValues.put(DISLIKE, likeDislikeModel.getDislike());
        // Adds a row even if one already exists for this content_id; the row id returned by
        // insert, -1 on failure, is ignored.
        db.insert(LIKE_DISLIKE_TABLE, null, contentValues);
    }

    /**
     * Deletes every row but keeps the table; any exception is only logged.
     */
    public void emptyLikeDislikeTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + LIKE_DISLIKE_TABLE);
            db.close();
        } catch (Exception e) {
            Log.e("Exception Occurred: ", "during empty the Test Table" + e);
        }
    }

    /**
     * Returns true only when no row matches the id; if the query throws, the result stays false.
     */
    public boolean isLikeDislikeEmpty(int id) {
        boolean isEmpty = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The id is an int, so concatenating it into the SQL yields a plain number with no
            // quoting needed.
            String Query = "Select * from " + LIKE_DISLIKE_TABLE + " where " + MOVIES_CONTENT_ID + " = " + id;
            Cursor cursor = db.rawQuery(Query, null);
            if (cursor.getCount() <= 0) {
                cursor.close();
                isEmpty = true;
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return isEmpty;
    }


    /**
     * Never reads the count: it returns true whenever rawQuery returns a cursor, and a missing
     * table makes rawQuery throw instead.
     */
    public boolean exists() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "select count(*) from " + LIKE_DISLIKE_TABLE;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            cursor.close();
            return true;
        } else
            return false;
    }

    /**
     * A compiled statement returns the single COUNT(*) value directly, then both the statement and
     * the database are closed.
     */
    public long fetchRowsCount() {
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement statement = null;
        String sql = "SELECT COUNT(*) FROM " + LIKE_DISLIKE_TABLE;

        statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        db.close();
        return count;

    }


    /**
     * Returns a list holding the first matching row, or an empty list when none matches or the
     * query fails.
     */
    public ArrayList<LikeDislikeModel> fetchRowFromContentID(int content_id) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        oneRowRecord = new ArrayList<>();
        try {
            db = this.getWritableDatabase();
            db.isOpen();
            cursor = db.rawQuery("SELECT * FROM " + LIKE_DISLIKE_TABLE + " WHERE " + MOVIES_CONTENT_ID + "=?", new String[]{content_id + ""});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                LikeDislikeModel likeDislikeModel = new LikeDislikeModel();
                // The INTEGER column is read as a string and parsed back into an int.
                likeDislikeModel.setContent_id(Integer.parseInt(cursor.getString(cursor.getColumnIndex(MOVIES_CONTENT_ID))));
                likeDislikeModel.setLike(cursor.getString(cursor.getColumnIndex(LIKE)));
                likeDislikeModel.setDislike(cursor.getString(cursor.getColumnIndex(DISLIKE)));
                oneRowRecord.add(likeDislikeModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return oneRowRecord;

    }

    /**
     * Updates every row whose content_id matches; when none matches, nothing is written and no row
     * is inserted.
     */
    public void updateRow(int content_id, String like, String disLike) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MOVIES_CONTENT_ID, content_id);
        contentValues.put(LIKE, like);
        contentValues.put(DISLIKE, disLike);
        db.update(LIKE_DISLIKE_TABLE, contentValues, MOVIES_CONTENT_ID + " = " + content_id, null);
    }

}
