/*
 * Background database task that clears trace numbers and then resets the amount-entry screen.
 * doInBackground runs a DialogTask built from this task inside a transaction on the screen's
 * database. The static runClearTraceNo gives access to the private deletion step. onPostExecute
 * then calls setToDefault.
 */
package com.bellera.app.top.uilayer;

import android.app.Activity;

import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;

class ClearTraceNoTask extends BackgroundDBTask {
    final UIAmountEntryScreen screen;

    public ClearTraceNoTask(UIAmountEntryScreen screen, Activity activity) {
        super(activity);
        this.screen = screen;
    }

    @Override
    public Object doInBackground() {
        screen.database.runInTransaction(new DialogTask(0, this));
        Utils.logPrint('I', "clear log g c doInBackground");
        return null;
    }

    static void runClearTraceNo(ClearTraceNoTask task) {
        task.clearTraceNo();
    }

    private void clearTraceNo() {
        // The delete is skipped when the dao reports no trace numbers.
        if (screen.dao.getTrancNumCount() > 0) {
            Utils.logPrint('I', "getTrancNumCount()::");
            screen.dao.deleteTraceno();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        Utils.logPrint('I', "onPostExecute::::setToDefault");
        screen.setToDefault();
    }
}
