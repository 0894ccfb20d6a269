package com.quanotix.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the single private preferences file named by ALBERTO_PREFERENCES. Each
 * getter returns a fixed default when its key is absent: 0 for long and float, -1 for int, "" for
 * String, and false for boolean.
 */
public class MySharedPreferences {
	private String TAG = getClass().getSimpleName();

	private Context context;
	/**
	 * Shared instance; its context is set on {@link #getInstance(Context)}.
	 */
	private static MySharedPreferences instance;

	public static final String ALBERTO_PREFERENCES = "ALBERTO_PREFERENCES";

	/**
	 * Application in First Time or not
	 */
	public static final String APPLICATION_INSTALL_FIRST_TIME = "APPLICATION_INSTALL_FIRST_TIME";
	/**
	 * The stored key text is "SELECTED_LANGUAGE_INDEX", not the constant's name. Changing the
	 * string would stop existing saved values from being read.
	 */
	public static final String SELECTED_CATEGORY = "SELECTED_LANGUAGE_INDEX";

	/**
	 * Get instance of the preferences helper.
	 * 
	 * @param context
	 *            object of {@link Context}.
	 * @return object of {@link MySharedPreferences}. If it is never
	 *         initialized, then initialized first.
	 */
	public static MySharedPreferences getInstance(Context context) {
		// Only the context from the first call is kept. Later calls return the same instance and
		// ignore their argument.
		if (instance == null) {
			instance = new MySharedPreferences();
			instance.context = context;
		}
		return instance;
	}

	private MySharedPreferences() {
	}

	public void setIsFirstInstall() {
		// The flag is only ever set to true here, never cleared.
		putBooleanValue(APPLICATION_INSTALL_FIRST_TIME, true);
	}

	public boolean getIsFirstInstall() {
		// Returns false until setIsFirstInstall has run once, because getBooleanValue defaults to
		// false.
		return getBooleanValue(APPLICATION_INSTALL_FIRST_TIME);
	}

	public void setSelectedCategory(int category) {
		putIntValue(SELECTED_CATEGORY, category);
	}

	public int getSelectedCategory() {
		// Returns -1 when nothing has been saved, so callers can tell "unset" apart from index 0.
		return getIntValue(SELECTED_CATEGORY);
	}

	/**
	 * Save long value into the Shared Preferences.
	 * 
	 * @param key
	 *            It is String name for its value.
	 * @param value
	 *            It is long value which is associated along with key.
	 */
	public void putLongValue(final String key, long value) {
		// The preferences object is looked up on every call rather than held in a field.
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		// commit writes synchronously and blocks until the value is stored. Its success result is
		// not returned to the caller.
		editor.commit();

	}

	/**
	 * Get long value saved in the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @return Returns long value saved in shared preferences. If value is null
	 *         return 0.
	 */
	public long getLongValue(final String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getLong(key, 0);

	}

	/**
	 * Put integer value using key into the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @param value
	 *            integer value.
	 */
	public void putIntValue(final String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();

	}

	/**
	 * Retrieve integer value saved in the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @return Returns integer value saved in shared preferences. If value is
	 *         null return -1.
	 */
	public int getIntValue(final String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getInt(key, -1);

	}

	/**
	 * Put string value using key into the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @param value
	 *            string value.
	 */
	public void putStringValue(final String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * Get string value saved in the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @return Returns string value saved in shared preferences. If value is
	 *         null return empty string.
	 */
	public String getStringValue(final String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getString(key, "");

	}

	/**
	 * Get string value saved in the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @param defValue
	 *            Value to return if this preference does not exist.
	 * @return Returns string value saved in shared preferences. If value is
	 *         null return defValue.
	 */
	public String getStringValue(final String key, final String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getString(key, defValue);

	}

	/**
	 * Put boolean value using key into the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @param value
	 *            boolean value.
	 */

	public void putBooleanValue(final String key, Boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Unboxing means a null value throws NullPointerException before anything is written.
		editor.putBoolean(key, value.booleanValue());
		editor.commit();

	}

	/**
	 * Retrieve boolean value saved in the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @return Returns boolean value saved in shared preferences. If value is
	 *         null return false.
	 */
	public boolean getBooleanValue(final String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getBoolean(key, false);

	}

	/**
	 * Put float value using key into the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @param value
	 *            Float value.
	 */

	public void putFloatValue(final String key, float value) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();

	}

	/**
	 * Retrieve float value saved in the shared preferences.
	 * 
	 * @param key
	 *            It is String name of key for the value.
	 * @return Returns float value saved in shared preferences. If value is null
	 *         return 0.
	 */
	public float getFloatValue(final String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				ALBERTO_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getFloat(key, 0);

	}

}
