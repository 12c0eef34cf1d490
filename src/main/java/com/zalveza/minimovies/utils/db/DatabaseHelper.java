/*
 * Keeps a local SQLite record of like and dislike values per content id through SQLiteOpenHelper.
 * The only table created is LIKE_DISLIKE_TABLE, with an integer content id and text like and
 * dislike columns and no key, so rows with the same content id can coexist. isLikeDislikeEmpty
 * tells whether an id has a row, addLikeDislike inserts one, updateRow rewrites every row for an
 * id, and fetchRowFromContentID reads the first one back. Some methods close the database after
 * use while others leave it open; getWritableDatabase reopens it on the next call.
 */
package com.zalveza.minimovies.utils.db;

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

    /**
     * Table and column names used by CREATE_LIKE_DISLIKE_TABLE and by every query below.
     */
    public static String LIKE_DISLIKE_TABLE = "LIKE_DISLIKE_TABLE";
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

    private Context context;
    /**
     * Rebuilt as a new list on each fetchRowFromContentID call, so a list returned earlier is left
     * unchanged by later calls.
     */
    private ArrayList<LikeDislikeModel> oneRowRecord;

    public DatabaseHelper(Context context) {
        // Schema version 1000; raising it on a device holding an older version makes
        // SQLiteOpenHelper call onUpgrade, while lowering it makes opening fail because the
        // default onDowngrade throws.
        super(context, DATABASE_NAME, null, 1000);//DATABASE VERSION
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_LIKE_DISLIKE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading drops every stored like/dislike row and recreates the table empty instead of
        // migrating the data.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + LIKE_DISLIKE_TABLE);
        onCreate(sqLiteDatabase);
    }

    /**
     * Builds: CREATE TABLE LIKE_DISLIKE_TABLE(content_id INTEGER,like TEXT,dislike TEXT).
     */
    private static String CREATE_LIKE_DISLIKE_TABLE = "CREATE TABLE "
            + LIKE_DISLIKE_TABLE + "(" + MOVIES_CONTENT_ID + " INTEGER," + LIKE + " TEXT,"
            + DISLIKE + " TEXT)";


    public void addLikeDislike(LikeDislikeModel likeDislikeModel) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MOVIES_CONTENT_ID, likeDislikeModel.getContent_id());
        contentValues.put(LIKE, likeDislikeModel.getLike());
        contentValues.put(DISLIKE, likeDislikeModel.getDislike());

        // insert returns the new row id or -1 on failure, which is ignored; an existing row for
        // the same id is not replaced, so repeated calls add further rows.
        db.insert(LIKE_DISLIKE_TABLE, null, contentValues);

    }

    public void emptyLikeDislikeTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Removes all rows but keeps the table; a failure is only logged, not passed to the
            // caller.
            db.execSQL("delete from " + LIKE_DISLIKE_TABLE);

            db.close();
        } catch (Exception e) {
            Log.e("Exception Occurred: ", "during empty the Test Table" + e);

        }

    }

    /**
     * @return true mean Like Dislike is Empty
     * @breif this function is used cheack that like dislike table is empty or not
     */
    public boolean isLikeDislikeEmpty(int content_id) {


        boolean isEmpty = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // content_id is an int, so concatenation yields only digits; for 42 the query ends
            // "where content_id = 42".
            String Query = "Select * from " + LIKE_DISLIKE_TABLE + " where " + MOVIES_CONTENT_ID + " = " + content_id;
            Cursor cursor = db.rawQuery(Query, null);
            // No matching row gives true; any exception leaves isEmpty at its initial false, so a
            // failed query reads as "a row exists".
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

    public boolean exists() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The count value itself is not read; the result depends only on rawQuery returning a
        // cursor, and a missing table makes rawQuery throw instead of returning false.
        String query = "select count(*) from " + LIKE_DISLIKE_TABLE;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            cursor.close();
            return true;
        }
        return false;
    }


    public long fetchRowsCount() {
        long count;
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT COUNT(*) FROM " + LIKE_DISLIKE_TABLE;
        SQLiteStatement statement = db.compileStatement(sql);
        // simpleQueryForLong reads the single value from the one-row, one-column COUNT(*) result.
        count = statement.simpleQueryForLong();
        statement.close();

        // Closed here, so the next call on this helper reopens the database.
        db.close();

        return count;
    }

    public ArrayList<LikeDislikeModel> fetchRowFromContentID(int content_id) {

        oneRowRecord = new ArrayList<LikeDislikeModel>();
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.isOpen();

            // The id is bound as a string; SQLite applies the column's INTEGER affinity when
            // comparing, so "42" matches a stored 42.
            cursor = db.rawQuery("SELECT * FROM " + LIKE_DISLIKE_TABLE + " WHERE "
                    + MOVIES_CONTENT_ID + "=?", new String[]{String.valueOf(content_id)});


            // Only the first matching row is read even when several exist, so the returned list
            // holds zero or one element.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                LikeDislikeModel likeDislikeModel = new LikeDislikeModel();

                // getString on the integer column yields its decimal text, which parseInt turns
                // back into the id.
                likeDislikeModel.setContent_id(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(MOVIES_CONTENT_ID))));
                likeDislikeModel.setLike(cursor.getString(cursor.getColumnIndex(LIKE)));
                likeDislikeModel.setDislike(cursor.getString(cursor
                        .getColumnIndex(DISLIKE)));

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

    public void updateRow(int content_id, String like, String disLike) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MOVIES_CONTENT_ID, content_id);
        contentValues.put(LIKE, like);
        contentValues.put(DISLIKE, disLike);

        // The where clause uses the int id directly; every row with that id receives the new like
        // and dislike text, and the returned count of changed rows is ignored.
        db.update(LIKE_DISLIKE_TABLE,contentValues,MOVIES_CONTENT_ID+" = "+content_id,null);
    }

}
