/*
 * Reads and writes favourite entries in the favourites table, mapping each row to a FavouritesInfo
 * with columns in the order id, name, description, isArabic. Every method opens the database
 * through its own DBHelper, runs one query or change and closes it again, so no cursor outlives a
 * call. Rows are matched by id only, and no method checks for duplicates, so how many rows share
 * an id depends on the callers.
 */
package com.quanotix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanotix.object.FavouritesInfo;

import java.util.ArrayList;

public class FavouritesManager {

    private DBHelper dbHelper;

    public FavouritesManager(Context context) {
        this.dbHelper = new DBHelper(context);
    }

    public ArrayList<FavouritesInfo> getAllFavourites() {
        ArrayList<FavouritesInfo> listFavouritesInfo = new ArrayList<FavouritesInfo>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        FavouritesInfo favouritesInfo;
        String query = "SELECT " + Constants.idFavourites + ", " + Constants.name + ", " + Constants.description + ", " + Constants.isArabic + " FROM " + Constants.TBL_FAVOURITES;
        cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            // Column indexes follow the SELECT list, so changing that list means changing these
            // indexes too.
            favouritesInfo = new FavouritesInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            listFavouritesInfo.add(favouritesInfo);
        }
        cursor.close();
        // Closing here means the helper reopens the database on the next call.
        db.close();
        return listFavouritesInfo;
    }

    /**
     * True when at least one row has this id; it builds the same object as getFavouritesById only
     * to test it for null.
     */
    public boolean checkIsFavourite(String idFavourites) {
        FavouritesInfo favouritesInfo = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        String query = "SELECT " + Constants.idFavourites + ", " + Constants.name + ", " + Constants.description + ", " + Constants.isArabic + " FROM " + Constants.TBL_FAVOURITES + " WHERE " + Constants.idFavourites + "=?";
        // String.valueOf turns a null id into the text null, so the query then looks for that
        // literal rather than failing.
        cursor = db.rawQuery(query, new String[]{String.valueOf(idFavourites)});
        if (cursor.moveToNext()) {
            favouritesInfo = new FavouritesInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
        }
        cursor.close();
        db.close();
        return favouritesInfo != null;
    }

    /**
     * Returns null when no row has the id, and the first row the cursor yields when several do.
     */
    public FavouritesInfo getFavouritesById(String idFavourites) {
        FavouritesInfo favouritesInfo = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        String query = "SELECT " + Constants.idFavourites + ", " + Constants.name + ", " + Constants.description + ", " + Constants.isArabic + " FROM " + Constants.TBL_FAVOURITES + " WHERE " + Constants.idFavourites + "=?";
        cursor = db.rawQuery(query, new String[]{String.valueOf(idFavourites)});
        if (cursor.moveToNext()) {
            favouritesInfo = new FavouritesInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
        }
        cursor.close();
        db.close();
        return favouritesInfo;
    }

    /**
     * Always adds a new row, even if the id is already stored, and returns its argument whether or
     * not the insert succeeded.
     */
    public FavouritesInfo InsertFavourites(FavouritesInfo favouritesInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.idFavourites, favouritesInfo.getId());
        values.put(Constants.name, favouritesInfo.getName());
        values.put(Constants.description, favouritesInfo.getDescription());
        values.put(Constants.isArabic, favouritesInfo.getIsArabic());
        db.insert(Constants.TBL_FAVOURITES, null, values);
        db.close();
        return favouritesInfo;
    }

    /**
     * Rewrites every row whose id matches and changes nothing when none does; it never inserts.
     */
    public void UpdateFavourites(FavouritesInfo favouritesInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.idFavourites, favouritesInfo.getId());
        values.put(Constants.name, favouritesInfo.getName());
        values.put(Constants.description, favouritesInfo.getDescription());
        values.put(Constants.isArabic, favouritesInfo.getIsArabic());
        db.update(Constants.TBL_FAVOURITES, values, Constants.idFavourites + " = ?", new String[]{String.valueOf(favouritesInfo.getId())});
        db.close();
    }

    public void DeleteFavourites(FavouritesInfo favouritesInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes all rows with the entry's id; the other fields of the object are not used.
        db.delete(Constants.TBL_FAVOURITES, Constants.idFavourites + " = ?",
                new String[]{String.valueOf(favouritesInfo.getId())});
        db.close();
    }
}
