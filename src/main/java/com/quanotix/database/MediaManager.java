/*
 * Stores media entries, each an id and a name, in the media table through its own DBHelper,
 * opening and closing the database on every call.
 */
package com.quanotix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.MediaInfo;

public class MediaManager {

    private DBHelper dbHelper;

    public MediaManager(Context context) {
        this.dbHelper = new DBHelper(context);
    }

    /**
     * Walks every row and keeps the last one read; with no ORDER BY that row is whichever SQLite
     * returns last, and an empty table yields the no-argument MediaInfo.
     */
    public MediaInfo getMedia() {
        MediaInfo mediaInfo=new MediaInfo();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        String query = "SELECT " + Constants.idMedia + ", " + Constants.nameMedia + " FROM " + Constants.TBL_MEDIA;
        cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            mediaInfo = new MediaInfo(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        db.close();
        return mediaInfo;
    }

    /**
     * Adds a row on each call without checking for an existing id, so the table can hold several
     * entries of which getMedia returns one.
     */
    public MediaInfo InsertMedia(MediaInfo mediaInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.idMedia, mediaInfo.getId());
        values.put(Constants.nameMedia, mediaInfo.getNameMusic());
        db.insert(Constants.TBL_MEDIA, null, values);
        db.close();
        return mediaInfo;
    }

    /**
     * Works on the favourites table, not the media table, deleting every row with the given
     * favourite's id.
     */
    public void DeleteFavourites(FavouritesInfo favouritesInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(Constants.TBL_FAVOURITES, Constants.idFavourites + " = ?",
                new String[]{String.valueOf(favouritesInfo.getId())});
        db.close();
    }
}
