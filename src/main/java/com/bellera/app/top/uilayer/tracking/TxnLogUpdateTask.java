/*
 * Background task that adds new flow and logcat text to the AppTrack row whose log id BaseActivity
 * currently holds. The background step only loads that row. onPostExecute returns early when both
 * logs are empty. Otherwise it asks AsosParamManager whether the row's stored event type is
 * enabled. On true, onSosResult appends the text, sets the update time and hands the row to
 * TrackingManager.updateLocalDb for the write.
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

class TxnLogUpdateTask extends BackgroundDBTask {
   /**
    * Captured log text; a null or empty value is skipped rather than appended.
    */
   final String txnFlowLogs;
   final String logCatLogs;
   final DAO dao;
   final Context context;
   final TrackingManager manager;

   public TxnLogUpdateTask(TrackingManager manager, Activity activity, DAO dao, String txnFlowLogs, String logCatLogs, Context context) {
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
         // The row is found through the shared id read at this moment. No id, or any exception
         // during the load, gives null, and onPostExecute then only logs.
         if (Utils.checkStringValue(BaseActivity.getAppTrackLogId())) {
            Utils.logPrint('E', "Updating old one- id " + BaseActivity.getAppTrackLogId());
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
            // Nothing is written when both logs are empty, so the stored row keeps its old update
            // time.
            if (!Utils.checkStringValue(this.txnFlowLogs) && !Utils.checkStringValue(this.logCatLogs)) {
               Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());
               return;
            }
            AppTrack appTrack = (AppTrack) result;
            // The check is made for the event type already stored on the row. The lambda carries
            // the row and the logs to onSosResult.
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
      if (result instanceof Boolean) {
         // Only Boolean true continues. False logs the event type, and any other answer logs a
         // mismatch.
         if ((Boolean) result) {
            if (Utils.checkStringValue(txnFlowLogs)) {
               String flowLogs = appTrack.getFlowLogs();
               // The new text goes after the existing text. For example, stored "X" and new "Y"
               // become "XY", and a null stored value becomes just "Y".
               appTrack.setFlowLogs((flowLogs == null ? "" : flowLogs) + txnFlowLogs);
            }

            if (Utils.checkStringValue(logCatLogs)) {
               String logCat = appTrack.getLogCat();
               appTrack.setLogCat((logCat == null ? "" : logCat) + logCatLogs);
            }

            appTrack.setUpdatedDateAndTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
            // The save runs on TrackingManager's own AsyncTask.
            this.manager.updateLocalDb(context, appTrack, dao);
         } else {
            Utils.logPrint('E', "SOS not enabled for this event " + appTrack.getEventType());
         }
      } else {
         Utils.logPrint('E', "cast mismatch =" + result);
      }

   }

   /**
    * Static forwarder to the private handler, with the task passed explicitly.
    */
   static void onSosResult(TxnLogUpdateTask task, String txnFlowLogs, AppTrack appTrack, String logCatLogs, Context context, DAO dao, Object result) {
      task.onSosResult(txnFlowLogs, appTrack, logCatLogs, context, dao, result);
   }
}
