/*
 * Reads and writes strings through static methods over one private SharedPreferences file named by
 * PREF_NAME. Every screen shares the same keys.
 */
package com.ck.mystylos.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values (customer, salon and profile details), in one preferences file.
 */
public class PreferenceConnector {
	public static final String PREF_NAME = "MYSTYLOS_PREFERENCES";

	public static void writeString(Context context, String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a read straight
		// afterwards sees the new value.
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
