/*
 * Wraps the app's default SharedPreferences as a string-only key-value store that returns "" for
 * any key never set.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    public SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getPreference(String key) {
        return prefs.getString(key, "");
    }

    public void putPreference(String key, String val) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // later getPreference already sees the new value.
        prefs.edit().putString(key, val).apply();
    }
}
