/*
 * Background task that appends new flow and logcat text to the tracking row named by
 * BaseActivity's current log id. doInBackground only loads that row. onPostExecute checks that at
 * least one log is present, then asks AsosParamManager whether the row's stored event type is
 * enabled. On a true answer, onSosResult appends both texts, stamps the update time and passes the
 * row to TrackingManager.updateLocalDb, which does the write on its own background task.
 */
package com.bellera.app.top.uilayer.tracking;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.bellera.app.top.business.models.AppTrack;
import com.bellera.app.top.uilayer.Asos.AsosParamManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

class TxnLogSqlUpdateTask extends BackgroundDBTask {
   /**
    * Log text captured when the task is built. Either string may be empty; each is appended only
    * when Utils.checkStringValue accepts it.
    */
   final String txnFlowLogs;
   final String logCatLogs;
   final DAO dao;
   final Context context;
   final TrackingManager manager;

   public TxnLogSqlUpdateTask(TrackingManager manager, Activity activity, DAO dao, String txnFlowLogs, String logCatLogs, Context context) {
      super(activity);
      this.manager = manager;
      this.dao = dao;
      this.txnFlowLogs = txnFlowLogs;
      this.logCatLogs = logCatLogs;
      this.context = context;
   }

   @Override
   public Object doInBackground() {
      try {
         // With no current id there is no row to update. The null result makes onPostExecute log
         // and stop, and any exception during the load also ends as null.
         if (Utils.checkStringValue(BaseActivity.getAppTrackLogId())) {
            Utils.logPrint('E', "Updating old  sql one- id " + BaseActivity.getAppTrackLogId());
            AppTrack appTrack = this.dao.findAppTrackBasedOnLogId(BaseActivity.getAppTrackLogId());
            return appTrack;
         } else {
            Utils.logPrint('E', "getAppTrackLogId EMPTY");
            return null;
         }
      } catch (NullPointerException e) {
         Utils.logPrint('E', Utils.stackTraceToString(e));
      } catch (SQLiteException e) {
         Utils.logPrint('E', Utils.stackTraceToString(e));
      } catch (Exception e) {
         Utils.logPrint('E', Utils.stackTraceToString(e));
      }

      return null;
   }

   @Override
   public void onPostExecute(Object result) {
      try {
         if (result instanceof AppTrack) {
            Utils.logPrint('E', "Updating old one.");
            // Empty logs leave the row untouched, so not even its update time changes.
            if (!Utils.checkStringValue(this.txnFlowLogs) && !Utils.checkStringValue(this.logCatLogs)) {
               Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());
               return;
            }
            AppTrack appTrack = (AppTrack) result;
            // The event type is not changed first, so the enabled check sees whatever type the row
            // was stored with.
            AsosParamManager.getInstance().sosEnabledEventMulti(this.context, appTrack.getEventType(), this.dao,
                  enabled -> onSosResult(this.txnFlowLogs, appTrack, this.logCatLogs, this.context, this.dao, enabled));
            return;
         }
         Utils.logPrint('E', "tired to update old AppTrack. but object not found.");
      } catch (Exception e) {
         Utils.logPrint('E', Utils.stackTraceToString(e));
      }
   }

   private void onSosResult(String txnFlowLogs, AppTrack appTrack, String logCatLogs, Context context, DAO dao, Object result) {
      // True appends and writes. False, or an answer that is not a Boolean, only logs.
      if (result instanceof Boolean) {
         if ((Boolean) result) {
            if (Utils.checkStringValue(txnFlowLogs)) {
               String flowLogs = appTrack.getFlowLogs();
               // Appends rather than replaces. Stored "A" plus new "B" gives "AB"; a null stored
               // value counts as empty.
               appTrack.setFlowLogs((flowLogs == null ? "" : flowLogs) + txnFlowLogs);
            }

            if (Utils.checkStringValue(logCatLogs)) {
               String logCat = appTrack.getLogCat();
               appTrack.setLogCat((logCat == null ? "" : logCat) + logCatLogs);
            }

            appTrack.setUpdatedDateAndTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
            // The row goes to TrackingManager, which saves it on a separate AsyncTask.
            this.manager.updateLocalDb(context, appTrack, dao);
         } else {
            Utils.logPrint('E', "SOS not enabled for this event " + appTrack.getEventType());
         }
      } else {
         Utils.logPrint('E', "cast mismatch =" + result);
      }

   }

   /**
    * Static forwarder that reaches the private handler through an explicit task instance.
    */
   static void onSosResult(TxnLogSqlUpdateTask task, String txnFlowLogs, AppTrack appTrack, String logCatLogs, Context context, DAO dao, Object result) {
      task.onSosResult(txnFlowLogs, appTrack, logCatLogs, context, dao, result);
   }
}
