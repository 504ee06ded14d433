/*
 * Stores and reads one string setting in the app's default SharedPreferences under its own key,
 * separate from FeelHelper's, so the two settings never overwrite each other.
 */
package com.bellera.app.top.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ThemeHelper {


    private static final String SELECTED_THEME = "Locale.Helper.Selected.Theme";

    /**
     * The second argument is returned only when no theme has been stored yet.
     */
    public static String getThemePreference(Context context, String theme) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_THEME, theme);
    }

    public static void setThemePreference(Context context, String themeConfig) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_THEME, themeConfig);
        editor.apply();
    }
}
