/*
 * Opens the app's SQLite database through SQLiteOpenHelper and defines its schema from Constants:
 * onCreate builds the favourites, media and position tables, and onUpgrade drops all three and
 * rebuilds them, so a version change discards every stored row.
 */
package com.quanotix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// A null CursorFactory gives the default cursors; the file is opened or created only when
		// getReadableDatabase or getWritableDatabase is first called.
		super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
	}

	static String SQL_CREATE_TABLE_MEDIA = "CREATE TABLE " + Constants.TBL_MEDIA + "( "

	+ Constants.idMedia + " STRING, " + Constants.nameMedia + " STRING);";

	static String SQL_CREATE_TABLE_FAVOURITES = "CREATE TABLE " + Constants.TBL_FAVOURITES

	+ "( " + Constants.idFavourites + " STRING, " + Constants.name + " STRING, " + Constants.description + " STRING, " + Constants.isArabic + " Integer);";

	static String SQL_CREATE_TABLE_POSITION_HTML = "CREATE TABLE " + Constants.TBL_POSITION_HTML + "( "

	+ Constants.idHtml + " STRING, " + Constants.position + " STRING);";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE_FAVOURITES);
		db.execSQL(SQL_CREATE_TABLE_MEDIA);
		db.execSQL(SQL_CREATE_TABLE_POSITION_HTML);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps the upgrade from failing when a table is absent.
		db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_FAVOURITES);
		db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_MEDIA);
		db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_POSITION_HTML);
		onCreate(db);
	}
}
