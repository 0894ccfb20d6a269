/*
 * Loads the bundled BT_config.txt asset once at startup and parses it into the five screen lists
 * kept in GlobalValue.
 */
package com.quanotix;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.quanotix.info.GlobalValue;
import com.quanotix.json.util.ParserUtility;
import com.quanotix.utility.FileUtility;

import org.json.JSONException;

public class DivinePearlsApplication extends Application {

	private static final String TAG = DivinePearlsApplication.class
			.getSimpleName();
	public static final boolean PROD_MODE = false;
	public static final boolean DEBUG_MODE = true;
	/**
	 * Both follow DEBUG_MODE, so changing that one flag changes them together.
	 */
	public static final boolean DEBUG_DB = DEBUG_MODE;
	public static final boolean DEBUG_WS = DEBUG_MODE;
	public NotificationManager notificationManager;
	private Context appContex;

	public void onCreate() {

		appContex = getApplicationContext();
		// Every screen reads the config through these.
		GlobalValue.data = FileUtility.readFileTextfromAsset(appContex, "BT_config.txt");
		// The parsers run in order. If one throws JSONException, the trace is printed, lists
		// assigned before it keep their new values, and the rest are left as they were.
		try {
			GlobalValue.listMainScreen = ParserUtility.parserMainScreenResponse(GlobalValue.data);
			GlobalValue.listAllData = ParserUtility.parserAllDataRespone(GlobalValue.data);
			GlobalValue.listAllDataWithChildScreen = ParserUtility.parserAllDataWithChildRespone(GlobalValue.data);
			GlobalValue.listHtmlScreenInfo = ParserUtility.parserHtmlScreenResponse(GlobalValue.data);
			GlobalValue.listTabScreen = ParserUtility.parserTabScreenRespone(GlobalValue.data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
