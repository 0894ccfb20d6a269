/*
 * Names the SQLite database, its schema version, its three tables and their columns as static
 * fields, which DBHelper and the table managers join into their SQL.
 */
package com.quanotix.database;

public class Constants {
    public static String DATABASE_NAME = "DivinePearls";
    /**
     * Raising this makes DBHelper.onUpgrade drop and rebuild every table.
     */
    public static int DATABASE_VERSION = 1;
    public static String TBL_FAVOURITES = "Favourites";
    public static String TBL_MEDIA = "Media";
    public static String TBL_POSITION_HTML = "PositionHtml";

    public static String idMedia = "idMedia";
    public static String nameMedia = "nameMedia";

    public static String idHtml = "idHtml";
    public static String position = "position";

    public static String idFavourites = "idFavourites";
    public static String name = "name";
    public static String description = "description";
    public static String isArabic = "isArabic";
}
