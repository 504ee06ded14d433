package com.bellera.app.top.business.language;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

/**
 * The app language chosen on the language screen: 1 is English ("en"), 2 is Spanish ("es").
 */
public class LocalManageUtil {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Returns the stored language code, "en" when nothing has been chosen yet.
     */
    public static String getSelectLanguage(Context context) {
        int select = PreferenceManager.getDefaultSharedPreferences(context).getInt(SELECTED_LANGUAGE, 1);
        return select == 2 ? "es" : "en";
    }

    /**
     * Stores the choice and applies it to the app's screens.
     */
    public static void saveSelectLanguage(Context context, int select) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SELECTED_LANGUAGE, select).apply();
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(getSelectLanguage(context)));
    }
}
