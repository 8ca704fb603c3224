/*
 * Reads and writes strings in the app's default shared preferences, so both methods use the same
 * store.
 */
package android.Wei;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesOper {
	public static void SetPreferences(Context context, String key, String value) {
		// commit writes synchronously before returning; its success flag is ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	public static String GetPreferences(Context context, String key, String defaultValue) {
		// defaultValue comes back when the key was never set.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, defaultValue);
	}
}
