/*
 * Records app tracking entries in the local database and uploads them later. Each entry is an
 * AppTrack row keyed by a log id that BaseActivity holds as shared state. insertTxnLog creates a
 * row and sets that id. The update methods load the row for whatever id is current, append flow
 * and logcat text, and write the row back through updateLocalDb. Every path that writes log text
 * first waits for an AsosParamManager callback, and only a Boolean true lets it go on.
 * sendAppTrackLogToServer reads all stored rows and sends the ones that qualify through
 * AsosManager. A row is deleted after a successful upload, or at once when it lacks a log or its
 * event is not enabled.
 */
package com.bellera.app.top.uilayer.tracking;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.bellera.app.top.business.models.AppTrack;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.Asos.AsosParamManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.UISignatureScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.List;

public class TrackingManager {
    /**
     * The shared instance getInstance hands out.
     */
    private static TrackingManager trackingManager;
    private DAO dao;

    /**
     * Builds an HTML heading for a block of log text: the current date and time inside a colored
     * span, followed by a line break.
     */
    public static String getLogDateTime() {
        return "<span style=\"color: #BB55E6\";>" +
                Utils.getCurrentDate() + " " + Utils.getCurrentTime() +
                "</span><br>";
    }

    /**
     * The context is not read. The first call creates the instance, and later calls return that
     * same one.
     */
    public static TrackingManager getInstance(Context context) {
        if (trackingManager == null) {
            trackingManager = new TrackingManager();
        }
        return trackingManager;
    }

    /**
     * The argument order differs from the handler's. Here logLogs is the logcat text and flowLogs
     * is the flow text, and they reach onInsertTxnLogResult as txnFlowLogs = flowLogs and
     * logCatLogs = logLogs.
     */
    public void insertTxnLog(Context context, String logLogs, String flowLogs, String event, DAO dao) {
        AsosParamManager.getInstance().sosEnabledEventMulti(context, event, dao, result -> onInsertTxnLogResult(flowLogs, logLogs, event, context, dao, result));
    }

    /**
     * Handles the enabled answer for a new entry. True inserts a row, false only logs, and any
     * value that is not a Boolean logs a mismatch.
     */
    private void onInsertTxnLogResult(String txnFlowLogs, String logCatLogs, String eventType, Context context,
                                      DAO dao, Object result) {
        if (result instanceof Boolean) {
            if ((Boolean) result) {
                // This guard returns only when all three strings are empty, so an event type alone
                // gets past it. The check inside doInBackground still skips the insert unless at
                // least one log is present. For example, an event type with both logs empty
                // produces no row.
                if (!Utils.checkStringValue(txnFlowLogs) && !Utils.checkStringValue(logCatLogs)
                        && !Utils.checkStringValue(eventType)) {
                    Utils.logPrint('E', "Empty insert id " + BaseActivity.getAppTrackLogId());
                    return;
                }
                new BackgroundDBTask((Activity) context) {
                    @Override
                    public Object doInBackground() {
                        try {
                            if (!Utils.checkStringValue(txnFlowLogs) && !Utils.checkStringValue(logCatLogs)) {
                                Utils.logPrint('E', "Empty insert id " + BaseActivity.getAppTrackLogId());
                            } else {
                                // From here on the shared id points at the new row, so the row
                                // that was current before stops receiving updates.
                                Utils.logPrint('E', "New insert id " + BaseActivity.getAppTrackLogId());
                                // a new log entry is keyed by the current time
                                BaseActivity.setAppTrackLogId(String.valueOf(System.currentTimeMillis()));
                                // The id is also stored under the preference key logid. The later
                                // update calls read the in-memory id in BaseActivity.
                                new CommonAppPreference(context).putString("logid", BaseActivity.getAppTrackLogId());
                                Utils.logPrint('E', "track id " + BaseActivity.getAppTrackLogId());
                                AppTrack appTrack = new AppTrack();
                                appTrack.setLogId(BaseActivity.getAppTrackLogId());
                                appTrack.setEventType(eventType);
                                appTrack.setCreatedDateAndTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
                                // New rows start as notCompleted. updateTxnLogSQL_new can
                                // overwrite the status later.
                                appTrack.setStatus("notCompleted");
                                // A snapshot of system data is taken from AsosManager at insert
                                // time and stored as text with the row.
                                appTrack.setSystemLogs(AsosManager.getInstance().getEventDataForFlow(context, new SpinBuffer())
                                        .toString());
                                appTrack.setUpdatedDateAndTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
                                if (Utils.checkStringValue(txnFlowLogs)) {
                                    // The row is new, so the append just stores the given text,
                                    // with a null getter result treated as empty.
                                    String flowLogs = appTrack.getFlowLogs();
                                    appTrack.setFlowLogs((flowLogs == null ? "" : flowLogs) + txnFlowLogs);
                                }
                                if (Utils.checkStringValue(logCatLogs)) {
                                    String logCat = appTrack.getLogCat();
                                    appTrack.setLogCat((logCat == null ? "" : logCat) + logCatLogs);
                                }
                                // A failure is caught and logged below. The id set above stays in
                                // place even when this insert throws.
                                dao.insertAppTrackLog(appTrack);
                            }
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object postResult) {

                    }
                }.execute();
                return;
            }
            Utils.logPrint('E', "SOS not enabled for this event " + eventType);
            return;
        }
        Utils.logPrint('E', "cast mismatch " + result);
    }

    /**
     * Starts a TxnLogUpdateTask only when at least one log string is non-empty. The context must
     * be an Activity; any other context throws in the cast, and the catch below logs it.
     */
    public void updateTxnLog(Context context, String logCatLogs, String txnFlowLogs, AppDatabase appDatabase, DAO dao) {
        Utils.logPrint('E', "logCatLogs: " + logCatLogs);
        Utils.logPrint('E', "txnFlowLogs: " + txnFlowLogs);

        try {
            if (Utils.checkStringValue(txnFlowLogs) || Utils.checkStringValue(logCatLogs)) {
                new TxnLogUpdateTask(this, (Activity) context, dao, txnFlowLogs, logCatLogs, context).execute();
            } else {
                Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());

            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    /**
     * Same check as updateTxnLog, but it starts a TxnLogSqlUpdateTask.
     */
    public void updateTxnLogSQL(Context context, String logCatLogs, String txnFlowLogs, AppDatabase appDatabase, DAO dao) {
        Utils.logPrint('E', "logCatLogs : " + logCatLogs);
        Utils.logPrint('E', "txnFlowLogs: " + txnFlowLogs);
        try {
            if (Utils.checkStringValue(txnFlowLogs) || Utils.checkStringValue(logCatLogs)) {
                new TxnLogSqlUpdateTask(this, (Activity) context, dao, txnFlowLogs, logCatLogs, context).execute();
            } else {
                Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());

            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    /**
     * When at least one log is non-empty, runs the chained success update through updateAppTrack.
     * The lock covers only starting that chain; its background steps run after this method has
     * returned.
     */
    public synchronized void updateTxnSuccessLog(Context context, String logCatLogs, String txnFlowLogs,
                                    AppDatabase appDatabase, DAO dao) {

        try {
            if (Utils.checkStringValue(txnFlowLogs) || Utils.checkStringValue(logCatLogs)) {

                updateAppTrack(context, logCatLogs, txnFlowLogs, appDatabase, dao);

            } else {
                Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    /**
     * Same check as updateTxnLog, but it starts a TxnSucsLogUpdateTask, which also clears the two
     * screens' logs before appending.
     */
    public void updateTxnSucsLog(Context context, String logCatLogs, String txnFlowLogs,
                                 AppDatabase appDatabase, DAO dao) {
        Utils.logPrint('E', "logCatLogs: " + logCatLogs);
        Utils.logPrint('E', "txnFlowLogs: " + txnFlowLogs);
        try {
            if (Utils.checkStringValue(txnFlowLogs) || Utils.checkStringValue(logCatLogs)) {
                new TxnSucsLogUpdateTask(this, (Activity) context, dao, txnFlowLogs, logCatLogs, context).execute();
            } else {
                Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }


    /**
     * Same check again. It starts a SuccessTxnLogUpdateTask, which sets the row's event to
     * SuccessTxnLog and saves it before appending.
     */
    public void updateTxnSuccessLog2(Context context, String logCatLogs, String txnFlowLogs,
                                     AppDatabase appDatabase, DAO dao) {
        Utils.logPrint('E', "logCatLogs: " + logCatLogs);
        Utils.logPrint('E', "txnFlowLogs: " + txnFlowLogs);


        try {
            if (Utils.checkStringValue(txnFlowLogs) || Utils.checkStringValue(logCatLogs)) {
                new SuccessTxnLogUpdateTask(this, (Activity) context, dao, txnFlowLogs, logCatLogs, context).execute();
            } else {
                Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }


    /**
     * Checks first whether the given event type is enabled. Only then are the status, event type,
     * transaction id and logs of the current row updated.
     */
    public void updateTxnLogSQL_new(Context context, String logCatLogs, String txnFlowLogs,
                                    String status, String eventType, String txnId,
                                    AppDatabase appDatabase, DAO dao) {

        AsosParamManager.getInstance().sosEnabledEventMulti(context, eventType, dao,
                result -> onUpdateTxnLogSqlNewResult(logCatLogs, txnFlowLogs, status, eventType, context, dao, txnId, result));

    }

    /**
     * At least one of the two logs, the status or the event type must be present to go on. A txnId
     * alone does not count.
     */
    private void onUpdateTxnLogSqlNewResult(String logCatLogs, String txnFlowLogs, String status, String eventType,
                                            Context context, DAO dao, String txnId, Object result) {
        if (result instanceof Boolean) {
            if ((Boolean) result) {
                Utils.logPrint('E', "logCatLogs: " + logCatLogs);
                Utils.logPrint('E', "txnFlowLogs: " + txnFlowLogs);
                if (!Utils.checkStringValue(txnFlowLogs) && !Utils.checkStringValue(logCatLogs)
                        && !Utils.checkStringValue(status) && !Utils.checkStringValue(eventType)) {
                    Utils.logPrint('E', "no app track data.");
                    return;
                }
                new BackgroundDBTask((Activity) context) {
                    @Override
                    public Object doInBackground() {
                        try {
                            // The lookup uses the shared id as it stands when this background step
                            // runs, which can differ from the id current when the update was
                            // requested.
                            if (Utils.checkStringValue(BaseActivity.getAppTrackLogId())) {
                                Utils.logPrint('E', "Updating old one- id " + BaseActivity.getAppTrackLogId());
                                return dao.findAppTrackBasedOnLogId(BaseActivity.getAppTrackLogId());
                            }
                            Utils.logPrint('E', "getAppTrsackLogId EMPTY");
                            return null;
                        } catch (NullPointerException npx) {
                            Utils.logPrint('E', Utils.stackTraceToString(npx));
                        } catch (SQLiteException e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        } catch (Exception ex) {
                            Utils.logPrint('E', Utils.stackTraceToString(ex));
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object found) {
                        try {
                            if (found instanceof AppTrack) {
                                Utils.logPrint('E', "Updating old one.");
                                AppTrack appTrack = (AppTrack) found;
                                // Each field is replaced only when its new value is non-empty, so
                                // a null argument keeps the stored value. The two logs are
                                // appended, not replaced.
                                if (Utils.checkStringValue(txnId)) {
                                    appTrack.setTxnId(txnId);
                                }
                                if (Utils.checkStringValue(status)) {
                                    appTrack.setStatus(status);
                                }
                                if (Utils.checkStringValue(eventType)) {
                                    appTrack.setEventType(eventType);
                                }
                                if (Utils.checkStringValue(txnFlowLogs)) {
                                    String flowLogs = appTrack.getFlowLogs();
                                    appTrack.setFlowLogs((flowLogs == null ? "" : flowLogs) + txnFlowLogs);
                                }
                                if (Utils.checkStringValue(logCatLogs)) {
                                    String logCat = appTrack.getLogCat();
                                    appTrack.setLogCat((logCat == null ? "" : logCat) + logCatLogs);
                                }
                                appTrack.setUpdatedDateAndTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
                                // The write is queued on its own AsyncTask through updateLocalDb.
                                TrackingManager.this.updateLocalDb(context, appTrack, dao);
                            } else {
                                Utils.logPrint('E', "tired to update old AppTrack. but object not found.");
                            }
                        } catch (Exception ex) {
                            Utils.logPrint('E', Utils.stackTraceToString(ex));
                        }
                    }
                }.execute();
                return;
            }
            // This is reached only for Boolean false. Any answer that is not a Boolean ends the
            // method with nothing logged.
            Utils.logPrint('E', "SOS not enabled for this event ");
        }
    }

    /**
     * First step of the success chain. In the background it sets the current row's event to
     * SuccessTxnLog and saves it; a missing row is skipped without a save. onPostExecute then
     * waits 200 ms and starts AppTrackBasedOnLogId to load the row again and append the logs.
     */
    public synchronized void updateAppTrack(final Context context, final String logCatLogs, final String txnFlowLogs, final AppDatabase appDatabase, final DAO dao) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (Utils.checkStringValue(BaseActivity.getAppTrackLogId())) {
                        Utils.logPrint('E', "Updating old one- id " + BaseActivity.getAppTrackLogId());
                        String logId = BaseActivity.getAppTrackLogId();
                        final AppTrack appTrack = dao.findAppTrackBasedOnLogId(logId);
                        if (appTrack != null) {
                            appTrack.setEventType("SuccessTxnLog");
                            dao.updateAppTrack(appTrack);
                        }
                        return null;
                    } else {
                        Utils.logPrint('E', "Empty log received. id " + BaseActivity.getAppTrackLogId());
                    }
                } catch (NullPointerException npx) {
                    Utils.logPrint('E', Utils.stackTraceToString(npx));
                } catch (SQLiteException e) {

                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Exception ex) {
                    Utils.logPrint('E', Utils.stackTraceToString(ex));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                try {
                    // The pause runs on the main thread, where AsyncTask calls onPostExecute, and
                    // ends before the reload is started.
                    Thread.sleep(200);
                } catch (Exception e) {

                }

                // The log strings are passed on and appended only after the reload and the enabled
                // check.
                AppTrackBasedOnLogId(context, logCatLogs, txnFlowLogs, appDatabase, dao);


            }
        }.execute(new Void[0]);
    }

    /**
     * Second step of the chain. It loads the current row again in the background. onPostExecute
     * clears both screens' logs, pauses 100 ms and hands the row to sonEnableMultiEvent. The
     * enabled check uses the row's stored event type, which is SuccessTxnLog when the save in
     * updateAppTrack succeeded.
     */
    public synchronized void AppTrackBasedOnLogId(final Context context, final String logCatLogs, final String txnFlowLogs, final AppDatabase appDatabase, final DAO dao) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    if (Utils.checkStringValue(BaseActivity.getAppTrackLogId())) {
                        Utils.logPrint('E', "Updating old one- id " + BaseActivity.getAppTrackLogId());
                        String logId = BaseActivity.getAppTrackLogId();
                        return dao.findAppTrackBasedOnLogId(logId);
                    }
                    return null;
                } catch (NullPointerException npx) {
                    Utils.logPrint('E', Utils.stackTraceToString(npx));
                } catch (SQLiteException e) {

                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Exception ex) {
                    Utils.logPrint('E', Utils.stackTraceToString(ex));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                try {
                    if (result instanceof AppTrack) {
                        Utils.logPrint('E', "Updating old one.");

                        //only if not empty.
                        if (Utils.checkStringValue(txnFlowLogs) || Utils.checkStringValue(logCatLogs)) {
                            Utils.logPrint('E', "Updating old one- id---- " + BaseActivity.getAppTrackLogId());
                            AppTrack appTrack = (AppTrack) result;
                            UICustomerCopyScreen.clearLogs();
                            UISignatureScreen.clearLogs();
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {

                            }
                            sonEnableMultiEvent(context, logCatLogs, txnFlowLogs, appDatabase, dao, appTrack);
                        }
                    } else {
                        Utils.logPrint('E', "tired to update old AppTrack. but object not found.");
                    }
                } catch (Exception ex) {
                    Utils.logPrint('E', Utils.stackTraceToString(ex));
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Asks AsosParamManager about the row's own event type, then passes the answer and the row to
     * onSonEnableMultiEventResult.
     */
    public synchronized void sonEnableMultiEvent(Context context, String logCatLogs, String txnFlowLogs, AppDatabase appDatabase, DAO dao, AppTrack appTrack) {
        AsosParamManager.getInstance().
                sosEnabledEventMulti(context, appTrack.getEventType(), dao,
                        result -> onSonEnableMultiEventResult(txnFlowLogs,
                                appTrack, logCatLogs, context, dao, result));
    }

    /**
     * True appends both logs and writes the row. False or an answer that is not a Boolean only
     * logs. Appending works as elsewhere: stored "X" plus new "Y" gives "XY".
     */
    private void onSonEnableMultiEventResult(String txnFlowLogs, AppTrack appTrack, String logCatLogs, Context context,
                                             DAO dao, Object result) {
        if (result instanceof Boolean) {
            if ((Boolean) result) {
                if (Utils.checkStringValue(txnFlowLogs)) {
                    String flowLogs = appTrack.getFlowLogs();
                    appTrack.setFlowLogs((flowLogs == null ? "" : flowLogs) + txnFlowLogs);
                }
                if (Utils.checkStringValue(logCatLogs)) {
                    String logCat = appTrack.getLogCat();
                    appTrack.setLogCat((logCat == null ? "" : logCat) + logCatLogs);
                }
                appTrack.setUpdatedDateAndTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
                Utils.logPrint('I', "Track logs-33");
                updateLocalDb(context, appTrack, dao);
                return;
            }
            Utils.logPrint('E', "SOS not enabled for this event " + appTrack.getEventType());
            return;
        }
        Utils.logPrint('E', "cast mismatch =" + result);
    }

    /**
     * Shared final write for the update tasks in this package. It saves the given row on a new
     * AsyncTask and logs any failure instead of rethrowing it. A null row is ignored.
     */
    final synchronized void updateLocalDb(Context context, AppTrack appTrack, DAO dao) {
        if (appTrack != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        dao.updateAppTrack(appTrack);
                        Utils.logPrint('I', "Track logs-333");
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                    return null;
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Same write as updateLocalDb, but run through a BackgroundDBTask, so the context must be an
     * Activity.
     */
    private synchronized void updateLocalDb2(Context context, AppTrack appTrack, DAO dao) {
        if (appTrack != null) {
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    try {
                        dao.updateAppTrack(appTrack);
                        Utils.logPrint('I', "Track logs-333");
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {

                }
            }.execute();
        }
    }

    /**
     * Deletes the row with the given log id in the background. Nothing runs after the delete.
     */
    public void deleteAppTrack(Context context, final DAO dao, final String logId) {
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                dao.deleteAppTrackBasedOnLogId(logId);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {

            }
        }.execute();
    }

    /**
     * Loads every stored row in the background and reports the result. The listener gets the List,
     * or an empty string when the result is not a List.
     */
    public void getAllTrackLogs(Context context, AppDatabase appDatabase, DAO dao, AppTrackListener appTrackListener) {
        new BackgroundDBTask((Activity) context) {

            @Override
            public Object doInBackground() {
                Utils.logPrint('I', "getAllTrackLogs::amount entry:");

                return dao.getAllAppTrackLogs();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof List) {

                    List<AppTrack> appTrackList = (List) result;
                    appTrackListener.getStatus(appTrackList);
                } else {

                    appTrackListener.getStatus("");
                }
            }
        }.execute();
    }

    /**
     * Empties both builders in place, so the caller's references keep pointing at the same, now
     * empty, objects. Null or already empty builders are left alone.
     */
    public void clearLogs(StringBuilder flowLogs, StringBuilder logLogs) {
        if (logLogs != null && logLogs.length() > 0) {
            logLogs.delete(0, logLogs.length());
        }

        if (flowLogs != null) {
            if (flowLogs.length() > 0) {
                flowLogs.delete(0, flowLogs.length());
            }
        }
    }

    /**
     * Packs the live log builders and a fresh system snapshot into a SpinBuffer under fixed field
     * names, then sends it through AsosManager. A failure while filling the buffer is logged, and
     * the partly filled buffer is still sent. The builders are cleared when the send callback
     * fires, whatever the response.
     */
    public void sendLogToServer(StringBuilder flowLogs, DAO dao, StringBuilder logLogs, Context context, String event, boolean sendAsos) {
        SpinBuffer inBuf = new SpinBuffer();

        try {
            inBuf.addField(flowLogs.toString(), "appFlowLog");
            inBuf.addField(logLogs.toString(), "additionalDebugLog");
            inBuf.addField(AsosManager.getInstance().getEventDataForFlow(context, new SpinBuffer()).toString(), "systemLog");

            inBuf.addField(event, "eventType");
            // Live logs have no stored row, so the created and updated times are both the moment
            // of sending.
            inBuf.addField(Utils.getCurrentDate() + " " + Utils.getCurrentTime(), "createdDateAndTime");
            inBuf.addField(Utils.getCurrentDate() + " " + Utils.getCurrentTime(), "updatedDateAndTime");

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        AsosManager.getInstance().sendSos(context, dao, event, inBuf, sendAsos, response -> {
            clearLogs(flowLogs, logLogs);
        });
    }

    /**
     * Uploads the stored rows one at a time. A row needs both logcat and flow text to be sent; a
     * row missing either is deleted without sending. For example, three rows where one has empty
     * logcat give one delete and two enabled checks. When the stored rows are not a List, the
     * listener is told once with an empty string.
     */
    public void sendAppTrackLogToServer(Context context, AppDatabase appDatabase, DAO dao, AppTrackListener appTrackListener) {

        getAllTrackLogs(context, appDatabase, dao, result -> {
            if (result instanceof List) {
                List<AppTrack> appTrackList = (List) result;

                for (AppTrack appTrack : appTrackList) {
                    Utils.logPrint('E', "LogCat: " + appTrack.getLogCat());
                    Utils.logPrint('E', "FlowLog: " + appTrack.getFlowLogs());
                    Utils.logPrint('E', "status: " + appTrack.getStatus());
                    Utils.logPrint('E', "id: " + appTrack.getId());

                    Utils.logPrint('E', "id: " + appTrack.getLogId());

                    Utils.logPrint('E', "EventType: " + appTrack.getEventType());
                    if (Utils.checkStringValue(appTrack.getLogCat()) && Utils.checkStringValue(appTrack.getFlowLogs())) {
                        SpinBuffer inBuf = new SpinBuffer();
                        try {
                            if (appTrack.getEventType().equalsIgnoreCase("TxnAttemptLog") && appTrack
                                    .getStatus().equalsIgnoreCase("notCompleted")) {

                                appTrack.setEventType("TxnAttemptLog");

                            }
                            // Fields are read from the stored row, including the transaction id
                            // that updateTxnLogSQL_new may have set.
                            inBuf.addField(appTrack.getSystemLogs(), "systemLog");
                            inBuf.addField(appTrack.getFlowLogs(), "appFlowLog");
                            inBuf.addField(appTrack.getLogCat(), "additionalDebugLog");
                            inBuf.addField(appTrack.getEventType(), "eventType");
                            inBuf.addField(appTrack.getCreatedDateAndTime(), "createdDateAndTime");
                            inBuf.addField(appTrack.getUpdatedDateAndTime(), "updatedDateAndTime");
                            inBuf.addField(appTrack.getTxnId(), "txnId");
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }

                        // The answer from sosEnabledEvent decides whether this row is uploaded or
                        // deleted.
                        AsosParamManager.getInstance().sosEnabledEvent(context,
                                appTrack.getEventType(), dao,
                                enabled -> onSendAppTrackLogResult(context, dao, appTrack, inBuf, appTrackListener, enabled));

                    } else {
                        deleteAppTrack(context, dao, appTrack.getLogId());
                    }
                }
            } else {
                appTrackListener.getStatus("");
            }

        });
    }

    /**
     * Outcome for each row. Enabled and online: the row is sent. Enabled and offline: the row is
     * kept for a later run. Disabled, or an answer that is not a Boolean: the row is deleted. The
     * listener is told in both enabled cases, so a run calls it once for each enabled row.
     */
    private void onSendAppTrackLogResult(Context context, DAO dao, AppTrack appTrack, SpinBuffer inBuf,
                                         AppTrackListener appTrackListener, Object result) {
        if (result instanceof Boolean) {
            if ((Boolean) result) {
                if (Utils.isNetWorkConnected()) {
                    AsosManager.getInstance().sendSos(context, dao, appTrack.getEventType(), inBuf, true, response -> {
                        // sent entries are removed locally only on a successful upload
                        if (response instanceof String && ((String) response).equalsIgnoreCase("Success")) {
                            deleteAppTrack(context, dao, appTrack.getLogId());
                        }
                        appTrackListener.getStatus("");
                    });
                    return;
                }
                appTrackListener.getStatus("");
                return;
            }
            deleteAppTrack(context, dao, appTrack.getLogId());
            return;
        }
        deleteAppTrack(context, dao, appTrack.getLogId());
    }

    /**
     * Deletes the row for the current shared id. The id is cleared only when the delete did not
     * throw.
     */
    public void deleteSuccessTxnLogsFromLocalDB(Context context, DAO dao) {
        try {
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    try {
                        Utils.logPrint('I', "deleteAppTrackBasedOnLogId");

                        dao.deleteAppTrackBasedOnLogId(BaseActivity.getAppTrackLogId());
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        return false;
                    }
                    return true;
                }

                @Override
                public void onPostExecute(Object result) {
                    if (result instanceof Boolean) {
                        if ((Boolean) result) {
                            BaseActivity.setAppTrackLogId("");
                        }
                    }
                }
            }.execute();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Static forwarder to the private result handler, with the manager instance passed explicitly.
     */
    static void onSonEnableMultiEventResult(TrackingManager manager, String txnFlowLogs, AppTrack appTrack, String logCatLogs, Context context, DAO dao, Object result) {
        manager.onSonEnableMultiEventResult(txnFlowLogs, appTrack, logCatLogs, context, dao, result);
    }

    /**
     * Forwards to onInsertTxnLogResult under a different name.
     */
    static void onTrackRequestResult(TrackingManager manager, String txnFlowLogs, String logCatLogs, String eventType, Context context, DAO dao, Object result) {
        manager.onInsertTxnLogResult(txnFlowLogs, logCatLogs, eventType, context, dao, result);
    }

    /**
     * Forwards to the private onSendAppTrackLogResult.
     */
    static void onSendAppTrackLogResult(TrackingManager manager, Context context, DAO dao, AppTrack appTrack, SpinBuffer inBuf, AppTrackListener appTrackListener, Object result) {
        manager.onSendAppTrackLogResult(context, dao, appTrack, inBuf, appTrackListener, result);
    }

    // Static entry point for DispatchingCallBack.
    public static void onUpdateTxnLogSqlNewResult(TrackingManager m, String logCatLogs, String txnFlowLogs, String status, String eventType, Context context, DAO dao, String txnId, Object result) { m.onUpdateTxnLogSqlNewResult(logCatLogs, txnFlowLogs, status, eventType, context, dao, txnId, result); }
}
