/*
 * Static wrappers over android.util.Log that use the first argument as the tag: log writes at
 * debug level, logWS at warning level and logDB at error level.
 */
package com.quanotix.utility;

import android.util.Log;

final public class SmartLog {


    public static void log(String fileName, String fileContent) {
        Log.d(fileName, fileContent);
    }

    public static void logWS(String fileName, String fileContent) {
        Log.w(fileName, fileContent);
    }

    public static void logDB(String table, String query) {
        Log.e(table, query);
    }
}
