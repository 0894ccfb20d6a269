/*
 * Holds process-wide static state shared across the app: storage and asset paths, translation
 * keys, the parsed screen, tab and favourite lists, and UI flags. Nothing here is synchronized,
 * and the lists stay null until code elsewhere assigns them.
 */
package com.quanotix.info;

import android.os.Environment;

import com.quanotix.object.AllDataInfo;
import com.quanotix.object.AllDataWithChildScreenInfo;
import com.quanotix.object.FavouritesInfo;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.object.MainScreenInfo;
import com.quanotix.object.SubMenuScreenInfo;
import com.quanotix.object.TabScreenInfo;

import java.util.ArrayList;

public final class GlobalValue {

		/**
		 * Resolved once when the class loads, from the external storage root plus /Music/, and
		 * stays a mutable static afterwards.
		 */
		public static String URL_RECORD_FOLDER = Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/Music/";

	public static final String KEY_TRANSLITERATION = "Transliteration";
	public static final String KEY_TRANSLATION = "Translation";
	public static final String URL_ASSET_FOLDER = "file:///android_asset/";
	/**
	 * Has no leading slash, so appending it to URL_ASSET_FOLDER forms a single asset URL.
	 */
	public static final String URL_ASSET_NO_DATA = "BT_Docs/no_data.html";

	public static String data;
	public static boolean isSwipes;
	public static int position =0;
	public static int isTranslate;



	public static ArrayList<MainScreenInfo> listMainScreen;
	public static ArrayList<SubMenuScreenInfo> listSubMenuScreen;
	public static ArrayList<HtmlScreenInfo> listHtmlScreenInfo;
	public static ArrayList<AllDataInfo> listAllData;
	public static ArrayList<AllDataWithChildScreenInfo> listAllDataWithChildScreen;

	public static ArrayList<FavouritesInfo> listFavourites;
	public static ArrayList<TabScreenInfo> listTabScreen;

	public static boolean isSavePosition=true;

}
