/*
 * Keeps a saved position string for each page id in the position table, mapping rows to
 * PositionHtmlInfo as idHtml then position. Each method opens the database through its own
 * DBHelper, runs one statement and closes it. Inserts never check for an existing id, so reads by
 * id see only the first matching row.
 */
package com.quanotix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanotix.object.PositionHtmlInfo;

import java.util.ArrayList;

public class PositionHtmlManager {

    private DBHelper dbHelper;

    public PositionHtmlManager(Context context) {
        this.dbHelper = new DBHelper(context);
    }

    /**
     * Returns every stored row, or an empty list when the table is empty; the order is whatever
     * SQLite yields, since the query has no ORDER BY.
     */
    public ArrayList<PositionHtmlInfo> getAllPositionHtml() {
        ArrayList<PositionHtmlInfo> positionHtmlInfo = new ArrayList<PositionHtmlInfo>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        PositionHtmlInfo positionHtml;
        String query = "SELECT " + Constants.idHtml + ", " + Constants.position + " FROM " + Constants.TBL_POSITION_HTML;
        cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            positionHtml = new PositionHtmlInfo(cursor.getString(0), cursor.getString(1));
            positionHtmlInfo.add(positionHtml);
        }
        cursor.close();
        db.close();
        return positionHtmlInfo;
    }

    /**
     * Returns null when no row matches, and only the first row when the id repeats.
     */
    public PositionHtmlInfo getPositionHtmlById(String idHtml) {
        PositionHtmlInfo positionHtmlInfo = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        String query = "SELECT " + Constants.idHtml + ", " + Constants.position + " FROM " + Constants.TBL_POSITION_HTML + " WHERE " + Constants.idHtml + "=?";
        // A null id becomes the text null via String.valueOf, so it matches only a row stored with
        // that literal.
        cursor = db.rawQuery(query, new String[]{String.valueOf(idHtml)});
        if (cursor.moveToNext()) {
            positionHtmlInfo = new PositionHtmlInfo(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        db.close();
        return positionHtmlInfo;
    }

    /**
     * Adds a row on every call, so saving twice for one idHtml leaves two rows; the argument is
     * returned whether or not the insert worked.
     */
    public PositionHtmlInfo InsertPositionHtml(PositionHtmlInfo positionHtmlInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.idHtml, positionHtmlInfo.getIdHtml());
        values.put(Constants.position, positionHtmlInfo.getPosition());
        db.insert(Constants.TBL_POSITION_HTML, null, values);
        db.close();
        return positionHtmlInfo;
    }

    public void UpdatePositionHtml(PositionHtmlInfo positionHtmlInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Constants.idHtml, positionHtmlInfo.getIdHtml());
        values.put(Constants.position, positionHtmlInfo.getPosition());
        // Updates every row with this idHtml and inserts nothing if there is none, so a first save
        // needs InsertPositionHtml.
        db.update(Constants.TBL_POSITION_HTML, values, Constants.idHtml + " = ?", new String[]{String.valueOf(positionHtmlInfo.getIdHtml())});
        db.close();
    }

    public void DeletePositionHtml(PositionHtmlInfo positionHtmlInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes all rows with the entry's idHtml; position is ignored.
        db.delete(Constants.TBL_POSITION_HTML, Constants.idHtml + " = ?",
                new String[]{String.valueOf(positionHtmlInfo.getIdHtml())});
        db.close();
    }
}
