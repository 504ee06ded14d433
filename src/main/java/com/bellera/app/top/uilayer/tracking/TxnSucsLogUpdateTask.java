/*
 * Background task that appends flow and logcat text to the AppTrack row for BaseActivity's current
 * log id. It follows the same path as TxnLogUpdateTask: load the row in the background, stop when
 * both logs are empty, check whether the row's stored event type is enabled, then append, stamp
 * the time and write through TrackingManager.updateLocalDb. The difference is that onPostExecute
 * clears the logs of UICustomerCopyScreen and UISignatureScreen right before the enabled check.
 */
package com.bellera.app.top.uilayer.tracking;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.bellera.app.top.business.models.AppTrack;
import com.bellera.app.top.uilayer.Asos.AsosParamManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.UISignatureScreen;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

class TxnSucsLogUpdateTask extends BackgroundDBTask {
   /**
    * Log text captured when the task is built. Either string may be empty; only values accepted by
    * Utils.checkStringValue are appended.
    */
   final String txnFlowLogs;
   final String logCatLogs;
   final DAO dao;
   final Context context;
   final TrackingManager manager;

   public TxnSucsLogUpdateTask(TrackingManager manager, Activity activity, DAO dao, String txnFlowLogs, String logCatLogs, Context context) {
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
         Utils.logPrint('E', "before Updating old one- id " + BaseActivity.getAppTrackLogId());
         // Only a current id leads to a lookup. Without one, or when the load throws, the result
         // is null, and onPostExecute only logs.
         if (Utils.checkStringValue(BaseActivity.getAppTrackLogId())) {
            Utils.logPrint('E', "Updating old one- id " + BaseActivity.getAppTrackLogId());
            return this.dao.findAppTrackBasedOnLogId(BaseActivity.getAppTrackLogId());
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
         Utils.logPrint('E', "Updating old one- id--- " + BaseActivity.getAppTrackLogId());
         if (result instanceof AppTrack) {
            Utils.logPrint('E', "Updating old one.");
            // Both logs empty means nothing to add, and the screen logs are not cleared either.
            if (!Utils.checkStringValue(this.txnFlowLogs) && !Utils.checkStringValue(this.logCatLogs)) {
               Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());
               return;
            }
            Utils.logPrint('E', "Updating old one- id---- " + BaseActivity.getAppTrackLogId());
            AppTrack appTrack = (AppTrack) result;
            // These clears run before the enabled answer arrives, so they happen even when that
            // answer turns out false.
            UICustomerCopyScreen.clearLogs();
            UISignatureScreen.clearLogs();
            // The event type is left as stored, unlike SuccessTxnLogUpdateTask, so the check uses
            // the row's existing type.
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
         // Only Boolean true appends and writes. Other answers just log.
         if ((Boolean) result) {
            if (Utils.checkStringValue(txnFlowLogs)) {
               String flowLogs = appTrack.getFlowLogs();
               // Appends to what is stored. Stored "A" with new "B" gives "AB"; a null stored
               // value counts as empty.
               appTrack.setFlowLogs((flowLogs == null ? "" : flowLogs) + txnFlowLogs);
            }

            if (Utils.checkStringValue(logCatLogs)) {
               String logCat = appTrack.getLogCat();
               appTrack.setLogCat((logCat == null ? "" : logCat) + logCatLogs);
            }

            appTrack.setUpdatedDateAndTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
            Utils.logPrint('I', "Track logs-33");
            // The row is saved on a separate AsyncTask owned by TrackingManager.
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
   static void onSosResult(TxnSucsLogUpdateTask task, String txnFlowLogs, AppTrack appTrack, String logCatLogs, Context context, DAO dao, Object result) {
      task.onSosResult(txnFlowLogs, appTrack, logCatLogs, context, dao, result);
   }
}
