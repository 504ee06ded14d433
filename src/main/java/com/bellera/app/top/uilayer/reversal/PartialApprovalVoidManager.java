/*
 * Voids partial approvals over the network and retries partial-approval voids that were stored as
 * pending in the local database. voidPartialApproval records the RRN and hands the work to one
 * background worker thread. After the database lookups, the network send is posted to the main
 * thread. Its result comes back to the worker, which marks the stored transaction void and deletes
 * the pending row, or raises a VOID_FAIL SOS, and then posts the listener's result to the main
 * thread. retryPendingVoids walks the stored pending voids one at a time along the same thread
 * hops, and a flag keeps a second pass from starting while one runs. Two volatile fields keep the
 * outcome of the latest direct void for getLastVoidStatus and isVoidHandled.
 */
package com.bellera.app.top.uilayer.reversal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bellera.app.top.business.VoidApiResponse;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.VoidTxnRequest;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import ReportTypes.SpinBuffer;

import okhttp3.ResponseBody;

import retrofit2.Call;

public final class PartialApprovalVoidManager {

    /**
     * Values held by lastVoidStatus; only finish writes voided or void_failed, while
     * voidPartialApproval and reset write not_attempted.
     */
    public static final String STATUS_NOT_ATTEMPTED = "not_attempted";
    public static final String STATUS_VOIDED = "voided";
    public static final String STATUS_VOID_FAILED = "void_failed";

    private static final String TX_TYPE_VOID_LOG = "PartialApprovalVoid";
    /**
     * Transaction type code placed in the request's TxDetail; TX_TYPE_VOID_LOG above is only a log
     * prefix.
     */
    private static final int TX_TYPE_VOID = 2;

    /**
     * One worker thread runs every database step and result hand-off in submission order, so a
     * retry pass and a direct void never run their database work at the same time.
     */
    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(PartialApprovalVoidManager::createThread);
    /**
     * Network sends and listener results are posted here so they run on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Set while a retry pass walks the pending list; each way the pass ends clears it.
     */
    private static final AtomicBoolean RETRY_IN_PROGRESS = new AtomicBoolean(false);

    // Status of the most recent void attempt
    private static volatile String lastVoidStatus = STATUS_NOT_ATTEMPTED;
    /**
     * RRN given to the most recent voidPartialApproval call; volatile because it is written on the
     * caller's thread and read from any thread through isVoidHandled.
     */
    private static volatile String lastVoidRrn = null;

    private PartialApprovalVoidManager() {
    }

    // ============================================================
    // PUBLIC
    // ============================================================


    public static void voidPartialApproval(final Activity activity, final String rrn,
                                           final String txnId, final VoidResultListener listener) {
        // The status is reset before any check, so isVoidHandled reports false until finish
        // records this attempt's outcome.
        lastVoidStatus = STATUS_NOT_ATTEMPTED;
        lastVoidRrn = rrn;
        if (!Utils.checkStringValue(rrn)) {
            Utils.logPrint('E', "PartialApprovalVoid: no RRN, cannot void partial approval");
            // Even the early exits go through the worker thread and finish, so the failure is
            // logged, an SOS is raised and the listener still gets false on the main thread.
            EXECUTOR.execute(() -> finishNoRrn(activity, rrn, txnId, listener));
            return;
        }

        if (!Utils.isNetWorkConnected()) {
            EXECUTOR.execute(() -> finishNoNetwork(activity, rrn, txnId, listener));
            return;
        }

        EXECUTOR.execute(() -> voidAfterLookup(activity, rrn, txnId, listener));
    }



    // called from voidPartialApproval on the worker thread

    static void voidAfterLookup(final Activity activity, final String rrn,
                                        final String txnId, final VoidResultListener listener) {
        // The database reads run here on the worker thread; an empty TPN is not checked and is
        // sent as it is.
        DAO dao = AppDatabase.getDatabase(activity).dao();
        String authToken = getAuthToken(dao);
        String tpnNumber = getTpn(dao);

        if (!Utils.checkStringValue(authToken)) {
            finish(activity, dao, rrn, txnId, false, "Auth token not found", listener);
            return;
        }

        // The send is posted to the main thread, and its result is queued back on the worker so
        // that finish writes to the database off the main thread.
        MAIN_HANDLER.post(() -> sendVoid(activity, authToken, tpnNumber, rrn,
                (success, message) -> {
                    // hand the result back to the worker thread
                    EXECUTOR.execute(() -> finish(activity, dao, rrn, txnId, success, message, listener));
                }));
    }

    // ============================================================
    // PENDING RETRY
    // ============================================================

    public static void retryPendingVoids(final Activity activity) {
        if (activity == null) return;
        if (!Utils.isNetWorkConnected()) return;
        // compareAndSet lets only one pass start; a second call while a pass runs returns at once
        // without queueing another pass.
        if (!RETRY_IN_PROGRESS.compareAndSet(false, true)) return;

        EXECUTOR.execute(() -> doRetryPendingVoids(activity));
    }

    /**
     * Loads the pending voids and starts the chain at index 0; each early return and the catch
     * clear RETRY_IN_PROGRESS, since otherwise no later pass could ever start.
     */
    private static void doRetryPendingVoids(final Activity activity) {
        try {
            DAO dao = AppDatabase.getDatabase(activity).dao();
            List<Reversal> pending = dao.getPendingPartialApprovalVoids();
            if (pending == null || pending.isEmpty()) {
                RETRY_IN_PROGRESS.set(false);
                return;
            }

            String authToken = getAuthToken(dao);
            if (!Utils.checkStringValue(authToken)) {
                RETRY_IN_PROGRESS.set(false);
                return;
            }
            String tpnNumber = getTpn(dao);

            retryNext(activity, dao, authToken, tpnNumber, pending, 0);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            RETRY_IN_PROGRESS.set(false);
        }
    }

    private static void retryNext(final Activity activity, final DAO dao, final String authToken,
                                  final String tpnNumber, final List<Reversal> pending, final int index) {
        // Ends the chain; with three pending rows, processing indexes 0, 1 and 2 leads here with
        // index 3 and frees the flag.
        if (index >= pending.size()) {
            RETRY_IN_PROGRESS.set(false);
            return;
        }

        Reversal r = pending.get(index);
        String rrn = r.getRrnCode();
        // A row without an RRN is reported and deleted, then the next row is handled at once on
        // the same thread by a direct recursive call.
        if (!Utils.checkStringValue(rrn)) {
            // cannot void without RRN; drop the row
            sendVoidFailSos(activity, dao, rrn, r.getTxnId(), "Pending partial approval void has no RRN, dropped");
            dao.deleteReversalById(r.getId());
            retryNext(activity, dao, authToken, tpnNumber, pending, index + 1);
            return;
        }

        Utils.logPrint('I', TX_TYPE_VOID_LOG + ": retrying pending void, rrn=" + rrn);

        // PartialVoidCallback carries everything needed to continue the chain from this index; no
        // further row is started here.
        MAIN_HANDLER.post(() -> sendVoid(activity, authToken, tpnNumber, rrn,
                new PartialVoidCallback(activity, rrn, authToken, tpnNumber, dao, r, pending, index)));
    }

    // result of one pending void, handed back to the worker thread
    static void executeRetryResult(final DAO dao, final String rrn, final Reversal r, final Activity activity,
                                   final String authToken, final String tpnNumber, final List<Reversal> pending,
                                   final int index, final boolean success, final String message) {
        // Runs on the worker thread. On success the transaction is marked void and the pending row
        // is deleted by id. On failure an SOS is raised and the row stays stored, so a later
        // retryPendingVoids pass tries it again. Either way the chain moves on to index + 1.
        EXECUTOR.execute(() -> {
            if (success) {
                markTransactionVoided(dao, rrn);
                dao.deleteReversalById(r.getId());
                Utils.logPrint('I', TX_TYPE_VOID_LOG + ": pending void succeeded, rrn=" + rrn);
            } else {
                sendVoidFailSos(activity, dao, rrn, r.getTxnId(), "Retry failed: " + message);
            }
            retryNext(activity, dao, authToken, tpnNumber, pending, index + 1);
        });
    }

    // ============================================================
    // INTERNAL
    // ============================================================

    // thread factory: named daemon thread


    static Thread createThread(Runnable r) {
        // The name identifies the worker in thread dumps; as a daemon thread it does not keep the
        // JVM from exiting.
        Thread t = new Thread(r, "partial-approval-void");
        t.setDaemon(true);
        return t;
    }

    // callback from the async void send

    public interface VoidCallback {
        /**
         * success is true only when the void was approved; message gives the reason in either
         * case.
         */
        void onVoidResult(boolean success, String message);
    }

    // result callback, delivered on the main thread

    public interface VoidResultListener {
        void onResult(boolean voided);
    }

    private static void sendVoid(final Activity activity, final String authToken,
                                 final String tpnNumber, final String rrn,
                                 final VoidCallback callback) {
        try {
            // Local time as 14 digits, year first down to seconds; Locale.US keeps the digits
            // ASCII whatever the device language.
            String dateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());

            VoidTxnRequest.TxDetail txDetail =
                    new VoidTxnRequest.TxDetail(TX_TYPE_VOID, dateTime, tpnNumber);
            VoidTxnRequest.DeviceInfo deviceInfo = new VoidTxnRequest.DeviceInfo(1);
            VoidTxnRequest.ResponseData responseData = new VoidTxnRequest.ResponseData(rrn);

            // The request combines the type code, timestamp and TPN with the RRN of the sale being
            // voided.
            VoidTxnRequest request = new VoidTxnRequest(txDetail, deviceInfo, responseData);
            Utils.logPrint('I', TX_TYPE_VOID_LOG + " request: " + new Gson().toJson(request));

            NetworkCall networkCall = new NetworkCall();
            networkCall.voidTxn(activity, authToken, request, new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {
                    // not used
                }

                @Override
                public void onSuccess(int code, Object data) {
                    if (data instanceof VoidApiResponse) {
                        VoidApiResponse vr = (VoidApiResponse) data;
                        // Only response code 00 counts as approved; any other code is reported as
                        // declined with the code and server message, and a body of another type as
                        // invalid.
                        if ("00".equalsIgnoreCase(vr.getResponseCode())) {
                            callback.onVoidResult(true, "Void approved");
                        } else {
                            callback.onVoidResult(false,
                                    "Void declined: " + vr.getResponseCode() + " " + vr.getResponseMessage());
                        }
                    } else {
                        callback.onVoidResult(false, "Invalid void response");
                    }
                }

                @Override
                public void onFailure(int code, Object data) {
                    // Transport or server errors arrive here; data is joined by string
                    // concatenation, so a null reads as "null".
                    callback.onVoidResult(false, "Void failure, code: " + code + ", error: " + data);
                }
            });
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            // An exception while building or starting the request is reported as a failed void
            // rather than thrown to the main-thread poster.
            callback.onVoidResult(false, "Exception: " + e.getMessage());
        }
    }

    // ============================================================
    // FINISH
    // ============================================================

    private static void finish(final Activity activity, final DAO daoIn, final String rrn,
                               final String txnId, final boolean success, final String message,
                               final VoidResultListener listener) {
        try {
            // The no-RRN and no-network paths pass a null DAO, so the database is opened here.
            DAO dao = daoIn != null ? daoIn : AppDatabase.getDatabase(activity).dao();
            if (success) {
                Utils.logPrint('I', TX_TYPE_VOID_LOG + ": partial approval voided, rrn=" + rrn);
                markTransactionVoided(dao, rrn);
                // The direct path removes the pending row by RRN, whereas the retry path removes
                // it by row id.
                dao.deletePartialApprovalVoid(rrn);
            } else {
                Utils.logPrint('E', TX_TYPE_VOID_LOG + ": void failed, rrn=" + rrn + ", " + message);
                sendVoidFailSos(activity, dao, rrn, txnId, message);
            }
        } catch (Exception e) {
            // A database or SOS error is only logged; the status and listener below are still set,
            // so the caller hears back once finish is reached.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        // record the outcome
        lastVoidStatus = success ? STATUS_VOIDED : STATUS_VOID_FAILED;

        if (listener != null) {
            final boolean res = success;
            // res is posted so the listener runs on the main thread after the database work.
            MAIN_HANDLER.post(() -> listener.onResult(res));
        }
    }

    // helpers
    private static String getTpn(DAO dao) {
        // The TPN held by BaseActivity wins; the stored DeviceProfile is the fallback, and an
        // empty string comes back when neither has one or the read fails.
        String tpn = BaseActivity.getDeviceTPNNumber();
        if (Utils.checkStringValue(tpn)) return tpn;
        try {
            DeviceProfile deviceProfile = dao.getDeviceProfile();
            return deviceProfile != null ? deviceProfile.getTPN() : "";
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "";
        }
    }

    public static void reset() {
        // After reset, isVoidHandled is false for every RRN until the next void finishes.
        lastVoidStatus = STATUS_NOT_ATTEMPTED;
        lastVoidRrn = null;
    }

    public static String getLastVoidStatus() {
        return lastVoidStatus;
    }

    public static boolean isVoidHandled(String rrn) {
        // True only for the RRN of the latest direct void once finish has written its outcome;
        // after a void for RRN A fails, isVoidHandled(A) is true and isVoidHandled(B) is false.
        return Utils.checkStringValue(rrn)
                && rrn.equals(lastVoidRrn)
                && !STATUS_NOT_ATTEMPTED.equals(lastVoidStatus);
    }

    static void finishNoRrn(Activity activity,
                                    String rrn,
                                    String txnId,
                                    VoidResultListener listener) {
        // The null DAO makes finish open the database itself.
        finish(activity, null, rrn, txnId,
                false,
                "No RRN for partial approval void",
                listener);
    }

    static void finishNoNetwork(Activity activity,
                                        String rrn,
                                        String txnId,
                                        VoidResultListener listener) {
        finish(activity, null, rrn, txnId,
                false,
                "No network connection",
                listener);
    }


    private static String getAuthToken(DAO dao) {
        try {
            // Returns null on a missing row or a read error; callers treat that as no token and
            // stop.
            Integration integ = dao.getIntegData();
            return integ != null ? integ.getAUTH_TOKEN() : null;
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
    }

    private static void markTransactionVoided(DAO dao, String rrn) {
        try {
            Transaction txn = dao.findTransactionByRRN(rrn);
            // If no stored transaction has this RRN nothing changes; otherwise it is flagged and
            // retitled before being written back.
            if (txn != null) {
                txn.setVoided(true);
                txn.setTransactionTitle("VOID SALE");
                dao.updateTransaction(txn);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private static void sendVoidFailSos(final Activity activity, final DAO dao, final String rrn,
                                        final String txnId, final String message) {
        try {
            // builder takes (value, key)
            SpinBuffer payload = new SpinBuffer();
            // Four fields describe the failed void and the SOS goes out under the VOID_FAIL type;
            // any error while building or sending is only logged, so a failed report never stops
            // the caller.
            payload.add("Partial approval void, rrn: " + rrn + ", txnId: " + txnId, "RequestData");
            payload.add(message, "ResponseData");
            payload.add(Utils.getDateTime(), "DateAndTime");
            payload.add("partial approval void not success", "Message");
            AsosManager.getInstance().sendDefaultSos(activity, dao, "VOID_FAIL", payload.toString());
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    // Static entry point for BatchDeferredRunnable (the posted result).
    public static void notifyResult(VoidResultListener listener, boolean voided) { listener.onResult(voided); }
}
