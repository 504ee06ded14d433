/*
 * Background thread that checks whether parameters are available in the screen's DAO. If they are,
 * it closes the update screen with the stored result code; otherwise it posts DialogTask index 9
 * to the UI thread to show a toast asking for a download.
 */
package com.bellera.app.top.uilayer;

import android.widget.Toast;
import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;

 class UIUpdateAppScreenParamThread extends Thread {
     final UIUpdateAppScreen screen;
     final int code;

    public UIUpdateAppScreenParamThread(UIUpdateAppScreen updateScreen, int resultCode) {
        screen = updateScreen;
        code = resultCode;
    }

    /**
     * Reached through DialogTask on the UI thread rather than on this worker thread.
     */
    void showParamUnavailableMessage() {
        SoftPosHelpers.showToast(screen.context.getResources(), R.string.param_not_available_try_to_download, screen.context, Toast.LENGTH_SHORT);
    }

    public void run() {
        if (BLParam.getParamAvailableFlag(screen.dao)) {
            screen.closeActivity(code);
        } else {
            screen.runOnUiThread(new DialogTask(9, this));
        }

    }
}
