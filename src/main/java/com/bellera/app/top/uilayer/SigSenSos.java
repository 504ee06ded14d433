package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;

/**
 * Started once a transaction upload has succeeded: sends the stored transaction logs (app track)
 * to the SOS service. The database work runs on the screen in front, so without one it waits for
 * the next start.
 */
public class SigSenSos extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = BaseActivity.getmContext() != null ? BaseActivity.getmContext().get() : null;
        if (context instanceof Activity) {
            AppDatabase database = AppDatabase.getDatabase(context);
            new TrackingManager().getInstance(context).sendAppTrackLogToServer(context, database, database.dao(),
                    status -> stopSelf(startId));
        } else {
            Utils.logPrint('I', "SigSenSos: no screen in front, logs kept");
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
