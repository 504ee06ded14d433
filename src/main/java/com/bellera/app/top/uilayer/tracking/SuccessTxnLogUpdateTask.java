/*
 * Background task that marks the current tracking row as a success record and then appends new log
 * text to it. doInBackground reads the log id that BaseActivity holds, loads that AppTrack row,
 * sets its event type to SuccessTxnLog, saves it and loads it again. onPostExecute gets that
 * reloaded row, clears the logs of the customer copy and signature screens, and asks
 * AsosParamManager whether the row's event is enabled. Only a true answer lets onSosResult append
 * both log strings, stamp the update time and pass the row to TrackingManager.updateLocalDb, which
 * does the final write on its own background task.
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

class SuccessTxnLogUpdateTask extends BackgroundDBTask {
   /**
    * Log text captured when the task is built. Either string may be null or empty, and each one is
    * appended only when Utils.checkStringValue accepts it.
    */
   final String txnFlowLogs;
   final String logCatLogs;
   final DAO dao;
   final Context context;
   final TrackingManager manager;

   public SuccessTxnLogUpdateTask(TrackingManager manager, Activity activity, DAO dao, String txnFlowLogs, String logCatLogs, Context context) {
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
         // Without a current id there is no row to mark. Null is returned, so onPostExecute only
         // logs.
         if (Utils.checkStringValue(BaseActivity.getAppTrackLogId())) {
            Utils.logPrint('E', "Updating old one- id " + BaseActivity.getAppTrackLogId());
            AppTrack appTrack = this.dao.findAppTrackBasedOnLogId(BaseActivity.getAppTrackLogId());
            // The event type is overwritten before the save, so the enabled check in onPostExecute
            // is made for SuccessTxnLog and not for the row's earlier type. If no row exists for
            // the id, this call throws, and the NullPointerException branch below logs it and
            // returns null.
            appTrack.setEventType("SuccessTxnLog");
            this.dao.updateAppTrack(appTrack);
            // Loads the saved row again, so onPostExecute works on the state as stored and not on
            // the object that was just changed.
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
            // With both logs empty there is nothing to append. The row keeps the new event type
            // that was already saved in the background step.
            if (!Utils.checkStringValue(this.txnFlowLogs) && !Utils.checkStringValue(this.logCatLogs)) {
               Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());
               return;
            }
            Utils.logPrint('E', "Updating old one- id---- " + BaseActivity.getAppTrackLogId());
            AppTrack appTrack = (AppTrack) result;
            // Both screen log clears run before the enabled check, so they happen even when the
            // answer later turns out false.
            UICustomerCopyScreen.clearLogs();
            UISignatureScreen.clearLogs();
            // The enabled answer arrives later through the callback. The row, the log strings, the
            // context and the DAO are captured in the lambda for onSosResult.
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
         if ((Boolean) result) {
            if (Utils.checkStringValue(txnFlowLogs)) {
               // Appends rather than replaces. A stored flow log "A" plus new text "B" becomes
               // "AB"; a null stored value counts as empty, so the result is just "B".
               String flowLogs = appTrack.getFlowLogs();
               appTrack.setFlowLogs((flowLogs == null ? "" : flowLogs) + txnFlowLogs);
            }

            if (Utils.checkStringValue(logCatLogs)) {
               String logCat = appTrack.getLogCat();
               appTrack.setLogCat((logCat == null ? "" : logCat) + logCatLogs);
            }

            appTrack.setUpdatedDateAndTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
            Utils.logPrint('I', "Track logs-33");
            // The write is queued on TrackingManager's own AsyncTask and does not run on this
            // task.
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
   static void onSosResult(SuccessTxnLogUpdateTask task, String txnFlowLogs, AppTrack appTrack, String logCatLogs, Context context, DAO dao, Object result) {
      task.onSosResult(txnFlowLogs, appTrack, logCatLogs, context, dao, result);
   }
}
