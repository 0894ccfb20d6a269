package com.quanotix;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public class DivinePearlsApplication extends Activity {

	private static final String TAG = DivinePearlsApplication.class
			.getSimpleName();
	public static final boolean PROD_MODE = false;
	public static final boolean DEBUG_MODE = true;
	/**
	 * Both follow DEBUG_MODE, so flipping that one flag switches DEBUG_DB and DEBUG_WS together.
	 */
	public static final boolean DEBUG_DB = DEBUG_MODE;
	public static final boolean DEBUG_WS = DEBUG_MODE;
	public NotificationManager notificationManager;
	private Context appContex;

	public void onCreate() {

		appContex = getApplicationContext();

	}

}
