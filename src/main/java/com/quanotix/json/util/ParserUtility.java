/*
 * Turns a JSON config string into lists of model objects for tabs, screens, submenu entries and
 * HTML pages. Every parser walks the same path: BT_appConfig, then the first element of BT_items,
 * then its BT_tabs or BT_screens array. Each model is filled through the lenient getters at the
 * end, which fall back to empty or zero values instead of throwing. The tab and all-data parsers
 * let JSONException reach the caller, while the main, submenu and HTML parsers catch any exception
 * and return whatever they collected before it.
 */
package com.quanotix.json.util;

import android.util.Log;

import com.quanotix.object.AllDataInfo;
import com.quanotix.object.AllDataWithChildScreenInfo;
import com.quanotix.object.HtmlScreenInfo;
import com.quanotix.object.MainScreenInfo;
import com.quanotix.object.SubMenuScreenInfo;
import com.quanotix.object.TabScreenInfo;
import com.quanotix.object.TranslateInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility to parse the app config JSON
 * 
 */
public final class ParserUtility {
	public static final String TAG = "ParserUtility";

	/**
	 * Builds one TabScreenInfo per element of BT_tabs, keeping their order. A response that is not
	 * a JSON object, or lacks BT_appConfig, a first BT_items entry or BT_tabs, throws
	 * JSONException to the caller. Missing fields inside a tab only become empty strings.
	 */
	public static ArrayList<TabScreenInfo> parserTabScreenRespone(String response)
			throws JSONException {
		ArrayList<TabScreenInfo> arraylist = new ArrayList<TabScreenInfo>();
		JSONObject jsonObject;

			jsonObject = new JSONObject(response);

		JSONArray array = null;

			array = jsonObject.getJSONObject(
					"BT_appConfig").getJSONArray("BT_items");

			JSONArray array2 = null;
		array2 = array.getJSONObject(0).getJSONArray("BT_tabs");

		if (array2.length() > 0) {
			for (int i = 0; i < array2.length(); i++) {
				JSONObject obj = array2.getJSONObject(i);
				TabScreenInfo info = new TabScreenInfo();
				info.setId(getStringValue(obj, "itemId"));
				info.setItemType(ParserUtility.getStringValue(obj, "itemType"));
				info.setIconName(ParserUtility.getStringValue(obj, "iconName"));
				info.setHomeScreenItemId(ParserUtility.getStringValue(obj,
						"homeScreenItemId"));
				arraylist.add(info);
			}
		}

		return arraylist;
	}

	/**
	 * Builds one AllDataInfo per element of BT_screens, so the result index matches the screen
	 * index. A screen with no childItems, or an empty one, still gets an entry whose submenu list
	 * is empty rather than null.
	 */
	public static ArrayList<AllDataInfo> parserAllDataRespone(String response)
			throws JSONException {
		ArrayList<AllDataInfo> arraylist = new ArrayList<AllDataInfo>();
		JSONObject jsonObject;

			jsonObject = new JSONObject(response);

		JSONArray array = null;

			array = jsonObject.getJSONObject("BT_appConfig")
					.getJSONArray("BT_items");

			JSONArray array2 = null;

			array2 = array.getJSONObject(0).getJSONArray("BT_screens");

		if (array2.length() > 0) {
			for (int i = 0; i < array2.length(); i++) {
				JSONObject obj = array2.getJSONObject(i);
				AllDataInfo info = new AllDataInfo();
				info.setItemId(getStringValue(obj, "itemId"));
				ArrayList<SubMenuScreenInfo> mSubMenuScreenInfos = new ArrayList<SubMenuScreenInfo>();
				// The test is textual: it matches childItems anywhere in the serialized screen,
				// including inside nested values. getJSONArray then requires it as a direct array
				// key of this screen; otherwise JSONException leaves the method.
				if (obj.toString().contains("childItems")) {
					JSONArray array3 = obj.getJSONArray("childItems");
					if (array3.length() > 0) {
						mSubMenuScreenInfos = new ArrayList<SubMenuScreenInfo>();
						for (int j = 0; j < array3.length(); j++) {
							JSONObject obj2 = array3.getJSONObject(j);
							SubMenuScreenInfo subMenuScreenInfo = new SubMenuScreenInfo();
							subMenuScreenInfo.setName(ParserUtility
									.getStringValue(obj2, "titleText"));
							subMenuScreenInfo.setDescription(ParserUtility
									.getStringValue(obj2, "descriptionText"));
							subMenuScreenInfo.setIdSub(ParserUtility
									.getStringValue(obj2, "loadScreenWithItemId"));
							// A missing or non-integer isArabic becomes 0.
							subMenuScreenInfo.setIsArabic(ParserUtility
									.getIntValue(obj2, "isArabic"));
							mSubMenuScreenInfos.add(subMenuScreenInfo);
						}
					}
				}
				info.setListSubMenu(mSubMenuScreenInfos);
				arraylist.add(info);
			}
		}
		return arraylist;
	}

	/**
	 * Unlike parserAllDataRespone, this adds an entry only for screens with a non-empty childItems
	 * array, and reads id, nickname, type and image only then. The indices therefore shift: for
	 * screens [A without children, B with two children] the result holds just B, at index 0.
	 */
	public static ArrayList<AllDataWithChildScreenInfo> parserAllDataWithChildRespone(
			String response) throws JSONException {
		ArrayList<AllDataWithChildScreenInfo> arraylist = new ArrayList<AllDataWithChildScreenInfo>();
		JSONObject jsonObject;

		jsonObject = new JSONObject(response);
		JSONArray array = null;

		JSONObject object=jsonObject.getJSONObject("BT_appConfig");
		array = object.getJSONArray("BT_items");
		JSONArray array2 = null;

		// Throws JSONException when BT_items is empty or its first element has no BT_screens
		// array.
		array2 = array.getJSONObject(0).getJSONArray("BT_screens");
		for (int i = 0; i < array2.length(); i++) {
			JSONObject obj = array2.getJSONObject(i);
			AllDataWithChildScreenInfo info = new AllDataWithChildScreenInfo();
			ArrayList<SubMenuScreenInfo> mSubMenuScreenInfos = new ArrayList<SubMenuScreenInfo>();
			if (obj.toString().contains("childItems")) {
				JSONArray array3 = obj.getJSONArray("childItems");
				if (array3.length() > 0) {
					info.setId(ParserUtility.getStringValue(obj, "itemId"));
					info.setItemName(ParserUtility.getStringValue(obj,
							"itemNickname"));
					info.setItemType(ParserUtility.getStringValue(obj,
							"itemType"));
					info.setImgFileName(ParserUtility.getStringValue(obj,"imageFileName"));
					mSubMenuScreenInfos = new ArrayList<SubMenuScreenInfo>();
					for (int j = 0; j < array3.length(); j++) {
						JSONObject obj2 = array3.getJSONObject(j);
						SubMenuScreenInfo subMenuScreenInfo = new SubMenuScreenInfo();
						subMenuScreenInfo.setName(ParserUtility.getStringValue(
								obj2, "titleText"));
						subMenuScreenInfo.setDescription(ParserUtility
								.getStringValue(obj2, "descriptionText"));
						subMenuScreenInfo.setIdSub(ParserUtility
								.getStringValue(obj2, "loadScreenWithItemId"));
						subMenuScreenInfo.setIsArabic(ParserUtility
								.getIntValue(obj2, "isArabic"));
						mSubMenuScreenInfos.add(subMenuScreenInfo);
					}
					info.setListSubMenu(mSubMenuScreenInfos);
					arraylist.add(info);
				}
			}
		}
		return arraylist;
	}

	/**
	 * To parse all Main Screen.
	 * 
	 * @param response
	 * @return the ArrayList<MainScreenInfo>
	 * @throws JSONException
	 */

	public static ArrayList<MainScreenInfo> parserMainScreenResponse(
			String response) throws JSONException {
		// Keeps only screens with a non-empty childItems array, as parserAllDataWithChildRespone
		// does. Although it is declared to throw JSONException, it catches every exception itself
		// and returns the entries built before the failure. A malformed third screen still yields
		// the first two results, and an unparseable response yields an empty list.
		ArrayList<MainScreenInfo> arraylist = new ArrayList<MainScreenInfo>();
		try {
			Log.e("json", response);
			JSONObject jsonObject;
			jsonObject = new JSONObject(response);
			JSONArray array = null;
			JSONObject jsonObject2 = jsonObject.getJSONObject("BT_appConfig");
			array = jsonObject2.getJSONArray("BT_items");
			JSONArray array2 = null;
			array2 = array.getJSONObject(0).getJSONArray("BT_screens");
			ArrayList<SubMenuScreenInfo> infos = new ArrayList<SubMenuScreenInfo>();
			if (array2.length() > 0) {
				for (int i = 0; i < array2.length(); i++) {
					JSONObject obj = array2.getJSONObject(i);
					MainScreenInfo info = new MainScreenInfo();
					if (obj.toString().contains("childItems")) {
						JSONArray array3 = obj.getJSONArray("childItems");
						if (array3.length() > 0) {
							info.setId(ParserUtility.getStringValue(obj,
									"itemId"));
							info.setName(ParserUtility.getStringValue(obj,
									"itemNickname"));
							info.setImage(ParserUtility.getStringValue(obj,
									"imageFileName"));
							// A fresh list per screen is required; reusing the one created before
							// the loop would make every MainScreenInfo share and accumulate the
							// same children.
							infos = new ArrayList<SubMenuScreenInfo>();
							for (int j = 0; j < array3.length(); j++) {
								JSONObject obj2 = array3.getJSONObject(j);
								SubMenuScreenInfo subMenuScreenInfo = new SubMenuScreenInfo();
								subMenuScreenInfo
										.setName(ParserUtility.getStringValue(
												obj2, "titleText"));
								subMenuScreenInfo
										.setDescription(ParserUtility
												.getStringValue(obj2,
														"descriptionText"));
								subMenuScreenInfo.setIdSub(ParserUtility
										.getStringValue(obj2,
												"loadScreenWithItemId"));
								subMenuScreenInfo.setIsArabic(ParserUtility
										.getIntValue(obj2, "isArabic"));
								infos.add(subMenuScreenInfo);
							}
							info.setSubMenu(infos);
							arraylist.add(info);
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arraylist;
	}

	/**
	 * Flattens the children of all screens into one list, in screen order and then child order.
	 * Screens with two and three children give five entries, and the owning screen is not
	 * recorded. A failure stops the walk and returns the entries gathered so far.
	 */
	public static ArrayList<SubMenuScreenInfo> parserSubMenuScreenResponse(
			String response) throws JSONException {
		ArrayList<SubMenuScreenInfo> arraylist = new ArrayList<SubMenuScreenInfo>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			JSONArray array = null;

			array = jsonObject.getJSONObject("BT_appConfig").getJSONArray(
					"BT_items");

			JSONArray array2 = null;

			array2 = array.getJSONObject(0).getJSONArray("BT_screens");

			if (array2.length() > 0) {
				for (int i = 0; i < array2.length(); i++) {
					JSONObject obj = array2.getJSONObject(i);

					if (obj.toString().contains("childItems")) {
						JSONArray array3 = obj.getJSONArray("childItems");
						if (array3.length() > 0) {
							for (int j = 0; j < array3.length(); j++) {
								JSONObject obj2 = array3.getJSONObject(j);
								SubMenuScreenInfo subMenuScreenInfo = new SubMenuScreenInfo();
								subMenuScreenInfo
										.setName(ParserUtility.getStringValue(
												obj2, "titleText"));
								subMenuScreenInfo
										.setDescription(ParserUtility
												.getStringValue(obj2,
														"descriptionText"));
								subMenuScreenInfo.setIdSub(ParserUtility
										.getStringValue(obj2,
												"loadScreenWithItemId"));
								subMenuScreenInfo.setIsArabic(ParserUtility
										.getIntValue(obj2, "isArabic"));
								arraylist.add(subMenuScreenInfo);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arraylist;
	}

	/**
	 * Builds one HtmlScreenInfo per screen. Screens whose serialized text contains listTranslate
	 * also get audio names, visibility, the translate flag and their translations. Other screens
	 * get only the file names, id and type, leaving the remaining fields at whatever
	 * HtmlScreenInfo starts with.
	 */
	public static ArrayList<HtmlScreenInfo> parserHtmlScreenResponse(
			String response) throws JSONException {
		ArrayList<HtmlScreenInfo> arraylist = new ArrayList<HtmlScreenInfo>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			JSONArray array = null;

			array = jsonObject.getJSONObject("BT_appConfig").getJSONArray(
					"BT_items");

			JSONArray array2 = null;

			array2 = array.getJSONObject(0).getJSONArray("BT_screens");

			if (array2.length() > 0) {

				for (int i = 0; i < array2.length(); i++) {

					ArrayList<TranslateInfo> listTranslate = new ArrayList<TranslateInfo>();
					JSONObject obj = array2.getJSONObject(i);
					if (obj.toString().contains("listTranslate")) {
						HtmlScreenInfo htmlScreenInfo = new HtmlScreenInfo();
						htmlScreenInfo.setFileName(ParserUtility.getStringValue(obj, "localFileName"));
						htmlScreenInfo.setArabicFileName(ParserUtility.getStringValue(obj, "arabicFileName"));
						htmlScreenInfo.setIdHtml(ParserUtility.getStringValue(
								obj, "itemId"));
						htmlScreenInfo.setItemType(ParserUtility
								.getStringValue(obj, "itemType"));
						htmlScreenInfo.setLocalAudio(ParserUtility
								.getStringValue(obj, "localMp3"));
						htmlScreenInfo.setOnlineAudio(ParserUtility
								.getStringValue(obj, "onlineMp3"));
						htmlScreenInfo.setIsVisible(ParserUtility
								.getStringValue(obj, "isVisible"));

						// Only an integer value of exactly 1 sets the flag; a missing, null or
						// non-numeric isTranslate reads as 0, so 0 and 2 both give false.
						htmlScreenInfo
								.setTranslate(ParserUtility.getIntValue(obj,
										"isTranslate") == 1);

						// The text match above finds listTranslate anywhere in the screen, but
						// here it must be a direct object key holding a translate array. Otherwise
						// JSONException reaches the catch below, which ends the whole parse and
						// returns only the screens added before this one.
						JSONObject objTranslate = obj
								.getJSONObject("listTranslate");
						JSONArray jsonArray = objTranslate
								.getJSONArray("translate");

						if (jsonArray.length() > 0) {
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject obj2 = jsonArray.getJSONObject(j);
								TranslateInfo translateInfo = new TranslateInfo();
								translateInfo.setFileName(ParserUtility
										.getStringValue(obj2, "localFileName"));
								translateInfo.setIdHtml(ParserUtility
										.getStringValue(obj2, "itemId"));
								translateInfo.setItemType(ParserUtility
										.getStringValue(obj2, "itemType"));
								translateInfo.setIconFlag(ParserUtility
										.getStringValue(obj2, "icon_flag"));
								translateInfo.setLocalAudio(ParserUtility
										.getStringValue(obj2, "localMp3"));
								translateInfo.setOnlineAudio(ParserUtility
										.getStringValue(obj2, "onlineMp3"));
								listTranslate.add(translateInfo);
							}
						}
						// Set even when translate is empty, so translated screens carry an empty
						// list rather than none.
						htmlScreenInfo.setListTranslate(listTranslate);
						arraylist.add(htmlScreenInfo);
					} else {
						HtmlScreenInfo htmlScreenInfo = new HtmlScreenInfo();
						htmlScreenInfo.setFileName(ParserUtility.getStringValue(obj, "localFileName"));
						htmlScreenInfo.setArabicFileName(ParserUtility.getStringValue(obj, "arabicFileName"));
						htmlScreenInfo.setIdHtml(ParserUtility.getStringValue(
								obj, "itemId"));
						htmlScreenInfo.setItemType(ParserUtility
								.getStringValue(obj, "itemType"));
						arraylist.add(htmlScreenInfo);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arraylist;
	}

	/**
	 * Get String value
	 */
	public static String getStringValue(JSONObject jsonObject, String key) {
		// isNull is true both for an absent key and for JSON null, so either returns the empty
		// string. A number or boolean value is converted to its text form by getString, so 5
		// becomes 5 as a string.
		String str = "";
		try {
			if (!jsonObject.isNull(key)) {
				str = jsonObject.getString(key);
			}
		} catch (JSONException e) {
			// wrong type: keep the default
		}

		return str;
	}

	/**
	 * Get long value
	 */
	public static long getLongValue(JSONObject jsonObject, String key) {
		// Returns 0 for an absent, null or non-numeric value.
		long num = 0;
		try {
			if (!jsonObject.isNull(key)) {
				num = jsonObject.getLong(key);
			}
		} catch (JSONException e) {
			// wrong type: keep the default
		}
		return num;
	}

	/**
	 * Get int value
	 */
	public static int getIntValue(JSONObject jsonObject, String key) {
		// Returns 0 for an absent, null or non-numeric value, the same as for an actual 0, so
		// callers cannot tell a missing field from a zero one.
		int num = 0;
		try {
			if (!jsonObject.isNull(key)) {
				num = jsonObject.getInt(key);
			}
		} catch (JSONException e) {
			// wrong type: keep the default
		}
		return num;
	}

	/**
	 * Get Double Value
	 */
	public static Double getDoubleValue(JSONObject jsonObject, String key) {
		// Returns a boxed Double. The isNull branch sets the same 0.0 as the initial value, so an
		// absent, null or non-numeric value all give 0.0.
		Double num = 0.0;
		try {
			if (jsonObject.isNull(key)) {
				num = 0.0;
			} else {
				num = jsonObject.getDouble(key);
			}
		} catch (JSONException e) {
			// wrong type: keep the default
		}

		return num;
	}

	/**
	 * Get boolean value
	 */
	public static boolean getBooleanValue(JSONObject jsonObject, String key) {
		// Returns false for an absent, null or non-boolean value.
		boolean flag = false;
		try {
			if (!jsonObject.isNull(key)) {
				flag = jsonObject.getBoolean(key);
			}
		} catch (JSONException e) {
			// wrong type: keep the default
		}
		return flag;
	}
}
