/*
 * Dispatches every click on UISettingsScreen by the selector fixed when the listener is attached.
 * Selectors 0 to 2 open the language, about-device and spin pages. Selectors 3 to 5 act on the
 * permission sheet: not now, dismiss and grant. Selector 6 closes the screen, and 7 to 10 open the
 * NFC spot finder, no-internet, reset-password and host set-up pages. The activity and the clicked
 * view go straight to a static method on UISettingsScreen, so the listener holds nothing but that
 * pair.
 */
package com.bellera.app.top.uilayer.settings;

import android.view.View;

public final class SettingsScreenClickListener implements View.OnClickListener {
    public final int selector;

    public final UISettingsScreen activity;

    public SettingsScreenClickListener(UISettingsScreen activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (this.selector) {
            case 0:
                UISettingsScreen.openLanguagePage(activity, v);
                break;
            case 1:
                UISettingsScreen.openAboutDevicePage(activity, v);
                break;
            case 2:
                UISettingsScreen.openSpinPage(activity, v);
                break;
            case 3:
                UISettingsScreen.dismissPermissionSheetNotNow(activity, v);
                break;
            case 4:
                UISettingsScreen.dismissPermissionSheet(activity, v);
                break;
            case 5:
                UISettingsScreen.grantSystemPermission(activity, v);
                break;
            case 6:
                UISettingsScreen.closeScreen(activity, v);
                break;
            case 7:
                UISettingsScreen.openNfcSpotFinderPage(activity, v);
                break;
            case 8:
                UISettingsScreen.openNoInternetPage(activity, v);
                break;
            case 9:
                UISettingsScreen.openResetPasswordPage(activity, v);
                break;
            case 10:
                UISettingsScreen.openHostSetUpPage(activity, v);
                break;
            // Every selector other than 0 to 10 runs the overwrite check, not only 11.
            default:
                UISettingsScreen.runOverWriteCheck(activity, v);
        }
    }
}
