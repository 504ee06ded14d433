/*
 * Stores and reads one string setting under a fixed key in the app's default SharedPreferences, so
 * a value saved by setFeelPreference is what getFeelPreference returns afterwards.
 */
package com.bellera.app.top.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FeelHelper {


    private static final String SELECTED_FEEL = "Locale.Helper.Selected.Feel";

    /**
     * The second argument is only the fallback, returned while nothing is stored under the key.
     */
    public static String getFeelPreference(Context context, String theme) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_FEEL, theme);
    }

    public static void setFeelPreference(Context context, String feelConfig) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_FEEL, feelConfig);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }
}
