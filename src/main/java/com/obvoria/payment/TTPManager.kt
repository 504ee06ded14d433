package com.obvoria.payment

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.bellera.app.top.uilayer.sdk.ToPService

import org.json.JSONObject

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * TTPManager — singleton that wraps [ToPService] and manages the registration session.
 *
 * Responsibilities:
 *  - Initialise and own the [ToPService] instance (tied to the host Activity).
 *  - Register the device and persist the session key.
 *  - Expose high-level transaction, batch, report, and tip-adjust methods.
 *  - Auto-re-register on session expiry and retry the aborted operation (max once).
 *  - Return focus to the previous app after an operation completes (success or failure).
 *
 * All public API methods are async (callbacks).
 */
class TTPManager private constructor(context: Context) {

    /**
     * The singleton holds only the application context, so no Activity is kept alive through it.
     * Activities are held weakly.
     */
    private val appContext = context.applicationContext
    private var topService: ToPService? = null
    // Activity the current ToPService was created with
    @Volatile private var serviceActivityRef: WeakReference<Activity>? = null
    /**
     * Bound to the main looper, so hand-back runnables and the SSL kill run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Tracks a scheduled return-to-previous-app so it can be cancelled if a new
    // operation starts before it fires.
    private var pendingReturnRunnable: Runnable? = null
    // Set once an SSL restart is under way, so later SSL errors only report a
    // retryable error instead of scheduling another restart.
    @Volatile private var backgroundRestartPending = false
    // Set when the current operation is aborted (SSL restart or markCurrentOperationAborted).
    // Cleared when the next non-retry transaction starts. Late SDK transaction callbacks
    // are dropped while it is set.
    @Volatile internal var currentOperationAborted = false
    // Sequence number of the latest fresh performTransaction call, and of the latest aborted one.
    @Volatile private var operationSeq = 0L
    @Volatile private var abortedOperationSeq = 0L

    // Persisted session fields
    @Volatile var sessionKey: String? = null
        private set
    @Volatile private var sessionExpiry: Long = 0L

    /**
     * Read from preferences on every access, so it reflects saveCredentials at once.
     */
    val savedTpn: String? get() = appContext
        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .getString(KEY_TPN, null)
    val savedMerchantCode: String? get() = appContext
        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .getString(KEY_MERCHANT_CODE, null)

    // In-flight registration tracking — protects against double-registration and lets
    // concurrent waiters piggyback on the leader's result.
    private var inflightRegister: InflightRegister? = null
    private val registerLock = Any()
    class InflightRegister(
        val tpn: String,
        val merchantCode: String,
        val callbacks: MutableList<RegistrationCallback>
    )

    // ── Callbacks ──
    interface RegistrationCallback {
        fun onSuccess(sessionKey: String)
        fun onError(errorCode: String, errorMessage: String)
        fun onProgress(message: String)
    }

    interface TransactionCallback {
        fun onSuccess(response: JSONObject)
        fun onError(code: String, message: String, rawResponse: JSONObject? = null)
        fun onSessionExpired()

        // The SDK answers in its own JSON type; the callbacks read org.json.
        fun onSuccess(response: ReportTypes.SpinBuffer) = onSuccess(JSONObject(response.toString()))
        fun onError(code: String, message: String, rawResponse: ReportTypes.SpinBuffer) =
            onError(code, message, JSONObject(rawResponse.toString()))
    }

    /**
     * Partial-approval decline handling.
     *
     * A response carrying a void_status field is treated as a partial-approval decline: part of
     * the sale was approved and the reversal may not have been confirmed. Unless the status is
     * "voided", the merchant should be shown the [warning] text (starting with [MESSAGE]) and
     * collect the full amount with another payment.
     */
    object PartialDecline {
        const val MESSAGE = "PARTIAL APPROVAL DECLINE"

        // Strips everything but digits and dots and formats the result as a dollar amount.
        private fun money(s: String): String? = s.replace("[^0-9.]".toRegex(), "").toDoubleOrNull()
            ?.let { "$" + String.format(Locale.US, "%.2f", it) }

        /** True when the response carries a void_status field. */
        fun isPartialDecline(b: JSONObject?): Boolean =
            b != null && b.has("void_status")

        /**
         * The unvoided status to warn on, or null when nothing is needed. A reversal reported
         * as "voided" needs no warning; an empty status is reported as "unknown".
         */
        fun unvoidedStatus(b: JSONObject?): String? {
            if (!isPartialDecline(b)) return null
            // isPartialDecline returned true, so b is non-null here.
            return when (val v = b!!.optString("void_status", "")) {
                "voided" -> null
                "" -> "unknown"
                else -> v
            }
        }

        /**
         * Builds the warning from the decline response. Pulls approved_amount,
         * card_type(+last4) and the RRN (transaction_id fallback) and embeds them.
         */
        fun warning(d: JSONObject): String {
            // Everything but digits and dots is stripped before parsing: "12.5" gives "$12.50".
            // Text like "1.2.3" or an empty value does not parse, and the generic wording is used
            // instead.
            val paidAmount = money(d.optString("approved_amount", "")) ?: "part of the amount"
            // Blank parts are dropped: "VISA" and "1234" give "VISA 1234", while a lone "VISA"
            // stays "VISA".
            val card = listOf(d.optString("card_type", ""), d.optString("last_4_digits", ""))
                .filter { it.isNotBlank() }.joinToString(" ")
            // transaction_id is used only when rrn is empty.
            val rrn = d.optString("rrn", "").ifEmpty { d.optString("transaction_id", "") }
            // Only the exact status "void_failed" adds the retry sentence.
            val retry = if (d.optString("void_status", "") == "void_failed")
                " This device will retry it on its next transaction." else ""

            val cardPart = if (card.isNotEmpty()) " on $card" else ""
            val refPart = if (rrn.isNotEmpty()) " (ref $rrn)." else "."
            return "$MESSAGE - NOT VOIDED. The bank approved $paidAmount$cardPart and the reversal " +
                "is not confirmed.$retry Collect the full amount with another payment. Before " +
                "batch, check iPOSpays$refPart"
        }
    }

    interface SettlementCallback {
        fun onSuccess(response: JSONObject)
        fun onError(message: String)
        fun onSessionExpired()

        fun onSuccess(response: ReportTypes.SpinBuffer) = onSuccess(JSONObject(response.toString()))
    }

    interface ReportCallback {
        fun onSuccess(response: JSONObject)
        fun onError(message: String)
        fun onSessionExpired()

        fun onSuccess(response: ReportTypes.SpinBuffer) = onSuccess(JSONObject(response.toString()))
    }

    interface TipCallback {
        fun onSuccess(response: JSONObject)
        fun onError(message: String)
        fun onSessionExpired()

        fun onSuccess(response: ReportTypes.SpinBuffer) = onSuccess(JSONObject(response.toString()))
    }

    companion object {
        @Volatile private var instance: TTPManager? = null

        @JvmStatic
        fun getInstance(context: Context): TTPManager {
            // Double-checked locking. The volatile field makes a fully built instance visible to
            // other threads.
            return instance ?: synchronized(this) {
                instance ?: TTPManager(context.applicationContext).also { instance = it }
            }
        }

        private const val TAG = "TTPManager"
        private const val PREFS_NAME = "TTPPrefs"
        private const val KEY_SESSION = "session_key"
        private const val KEY_SESSION_EXPIRY = "session_expiry"
        private const val KEY_TPN = "tpn"
        private const val KEY_MERCHANT_CODE = "merchant_code"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val OBVORIA_PACKAGE = "com.obvoria.android"
        // Delays after an SSL_ERROR: the process is killed first, then the alarm
        // restarts the background service.
        private const val SSL_PROCESS_KILL_DELAY_MS = 4500L
        private const val SSL_SERVICE_RESTART_DELAY_MS = 5500L
        private const val SSL_SECURE_CONNECTION_ISSUE_CODE = "SSL_ERROR"
        private const val SECURE_CONNECTION_RESTART_MESSAGE =
            "Secure connection failed. TTP is restarting. Please retry payment."

        /** Hands the screen back to the POS after an operation (posted by [scheduleReturnToPreviousApp]). */
        @JvmStatic
        fun handBackToPreviousApp(reason: String, manager: TTPManager) {
            try {
                // A transaction UI that opened during the delay keeps TTP in front. The pending
                // slot is still cleared below.
                if (TTPApplication.isTxnUiActive) {
                    Log.w(TAG, "Skipping hand-back after $reason: a new transaction is active")
                    return
                }
                manager.activityRef?.get()?.let {
                    if (!it.isFinishing && !it.isDestroyed) {
                        TTPApplication.sendAppToBack(it)
                        Log.d(TAG, "Moved to background after $reason")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to return to previous app", e)
            }
            manager.pendingReturnRunnable = null
        }

        @JvmStatic
        fun killProcessForSslRestart() {
            try {
                Log.w(TAG, "Killing TTP process for SSL background restart")
                android.os.Process.killProcess(android.os.Process.myPid())
            } catch (e: Exception) {
                Log.e(TAG, "Failed to kill process for SSL restart", e)
            }
        }

        // What each operation runs after an automatic re-register: the retry, or the error when the
        // re-register failed.

        @JvmStatic
        fun performTransactionSupply(
            manager: TTPManager, type: String, amount: String, refId: String?, tip: String?,
            paymentType: String?, callback: TransactionCallback
        ): Any = manager.performTransaction(type, amount, refId, tip, paymentType, callback, isRetry = true)

        @JvmStatic
        fun performTransactionBi(manager: TTPManager, callback: TransactionCallback, code: String, msg: String): Any {
            manager.returnToPreviousAppOnError()
            return callback.onError("REGISTER_FAILED", "Re-register failed: $code - $msg")
        }

        @JvmStatic
        fun showBatchSupply(manager: TTPManager, callback: SettlementCallback): Any =
            manager.showBatch(callback, isRetry = true)

        @JvmStatic
        fun showBatchBi(manager: TTPManager, callback: SettlementCallback, code: String, msg: String): Any {
            manager.returnToPreviousAppOnError()
            return callback.onError("Re-register failed: $code - $msg")
        }

        @JvmStatic
        fun showRecentTransactionsSupply(manager: TTPManager, filter: String, callback: ReportCallback): Any =
            manager.showRecentTransactions(filter, callback, isRetry = true)

        @JvmStatic
        fun showRecentTransactionsBi(manager: TTPManager, callback: ReportCallback, code: String, msg: String): Any {
            manager.returnToPreviousAppOnError()
            return callback.onError("Re-register failed: $code - $msg")
        }

        @JvmStatic
        fun tipAdjustmentsSupply(manager: TTPManager, callback: TipCallback): Any =
            manager.tipAdjustments(callback, isRetry = true)

        @JvmStatic
        fun tipAdjustmentsBi(manager: TTPManager, callback: TipCallback, code: String, msg: String): Any {
            manager.returnToPreviousAppOnError()
            return callback.onError("Re-register failed: $code - $msg")
        }

    }

    init {
        // A session persisted by an earlier process is reused if it has not expired.
        loadSession()
    }

    // ── Public API ──────────────────────────────────────────────────────────

    /**
     * Host Activity, set through [setActivity] / [initService]. ToPService needs an Activity
     * context; only a weak reference is kept. [activityLatch] wakes threads waiting in
     * [awaitActivity].
     */
    @Volatile private var activityRef: WeakReference<Activity>? = null
    @Volatile private var activityLatch = CountDownLatch(1)

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        // The latch has a count of 1, so extra calls are no-ops until awaitActivity installs a new
        // latch.
        activityLatch.countDown()
    }

    /** Returns the host Activity, or null. */
    fun hostActivity(): Activity? = activityRef?.get()

    /**
     * Waits up to [timeoutMs] for a valid Activity to be set through [setActivity].
     *
     * @return true if the Activity became available before the timeout.
     */
    fun awaitActivity(timeoutMs: Long = 5000): Boolean {
        val current = activityRef?.get()
        if (current != null && !current.isFinishing && !current.isDestroyed) return true
        // Each wait replaces the latch, so a countDown done on an older latch is not seen. The
        // re-check below covers that gap.
        activityLatch = CountDownLatch(1)
        // Re-check in case setActivity ran between the first check and latch creation.
        // Without this we'd sit on a latch that will never fire and time out.
        val recheck = activityRef?.get()
        if (recheck != null && !recheck.isFinishing && !recheck.isDestroyed) return true
        // Returns false on timeout or interrupt.
        return try {
            activityLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (_: InterruptedException) { false }
    }

    /**
     * Lightweight init — creates the ToPService without registering.
     */
    fun initService(activity: Activity) {
        activityRef = WeakReference(activity)
        // Only the first call creates the service. A later call with a different Activity only
        // updates activityRef, and ensureService rebuilds against it.
        if (topService == null) {
            topService = ToPService(activity)
            serviceActivityRef = WeakReference(activity)
            Log.d(TAG, "ToPService initialized")
        }
    }

    /**
     * Registers this device with the given TPN and merchant code; the session is persisted
     * locally and on success the callback receives the session key.
     *
     * If a registration is already in flight, the new callback joins it and receives the
     * leader's result instead of starting a second SDK registration.
     */
    fun registerDevice(tpn: String, merchantCode: String, callback: RegistrationCallback) {
        val isLeader: Boolean
        synchronized(registerLock) {
            val existing = inflightRegister
            if (existing != null) {
                existing.callbacks.add(callback)
                isLeader = false
                Log.d(TAG, "Register already in-flight (tpn=${existing.tpn}) — piggybacking new callback (now ${existing.callbacks.size} waiters)")
            } else {
                inflightRegister = InflightRegister(tpn, merchantCode, mutableListOf(callback))
                isLeader = true
            }
        }
        // Only the first caller drives the SDK. Later callers return at once and are answered from
        // the fan-out.
        if (isLeader) doRegister(tpn, merchantCode)
    }

    /** Actually performs the SDK registration. Only called by the leader caller. */
    private fun doRegister(tpn: String, merchantCode: String) {
        val service = ensureService()
        if (service == null) {
            // Reporting through notifyRegisterError clears the in-flight slot, so every waiter
            // gets the error and the next call can lead again.
            notifyRegisterError("SDK_NOT_INIT", "No activity available to initialize ToPService.")
            return
        }

        Log.d(TAG, "Registering device with TPN: $tpn")
        // Credentials are persisted before the SDK answers, even if registration then fails.
        // Auto-re-register later reads these saved values.
        saveCredentials(tpn, merchantCode)

        service.registerDevice(tpn, merchantCode, object : ToPService.OnRegisterListener {
            override fun onProcess(message: String) {
                Log.d(TAG, "Registration progress: $message")
                // Fan progress out to every waiter.
                notifyRegisterProgress(message)
            }

            override fun onRegisterError(error: ReportTypes.SpinBuffer) {
                val code = error.optString("error_code", "UNKNOWN")
                val msg = error.optString("message", "Registration failed")
                Log.e(TAG, "Registration failed: $code - $msg")
                notifyRegisterError(code, msg)
            }

            override fun onRegisterSuccess(response: ReportTypes.SpinBuffer) {
                try {
                    val token = response.optString("session_key", "")
                    // A missing or unreadable session_expire_time falls back to 86400 seconds, so
                    // the session lasts 86,400,000 ms (24 hours) from the moment it is saved.
                    val expireSec = try { response.getLong("session_expire_time") } catch (_: Exception) { 86400L }
                    val expiryMs = expireSec * 1000L
                    val authToken = response.optString("auth_token", "")
                    // The session is saved before the waiters are notified, so a retry started
                    // from onSuccess finds isSessionValid() true and does not re-register again.
                    saveSession(token, expiryMs)
                    // An empty auth_token leaves any previously saved token in place.
                    if (authToken.isNotEmpty()) saveAuthToken(authToken)
                    Log.d(TAG, "Registration successful")
                    notifyRegisterSuccess(token)
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing registration response", e)
                    notifyRegisterError("PARSE_ERROR", e.message ?: "Unknown error")
                }
            }
        })
    }

    private fun notifyRegisterSuccess(token: String) {
        val waiters: List<RegistrationCallback>?
        synchronized(registerLock) {
            // The list is taken and the slot cleared under the lock, but callbacks run outside it.
            // A callback that calls registerDevice therefore starts a new leader instead of
            // joining the registration that just finished.
            waiters = inflightRegister?.callbacks
            inflightRegister = null
        }
        // A null list means nothing is in flight, for example when a result was already fanned
        // out, so no callback is notified twice.
        if (waiters == null) return
        Log.d(TAG, "Fanning out register success to ${waiters.size} callbacks")
        for (cb in waiters) {
            try { cb.onSuccess(token) } catch (e: Exception) { Log.e(TAG, "Register success callback threw", e) }
        }
    }

    private fun notifyRegisterError(code: String, message: String) {
        val waiters: List<RegistrationCallback>?
        synchronized(registerLock) {
            waiters = inflightRegister?.callbacks
            inflightRegister = null
        }
        if (waiters == null) return
        Log.d(TAG, "Fanning out register error '$code: $message' to ${waiters.size} callbacks")
        for (cb in waiters) {
            try { cb.onError(code, message) } catch (e: Exception) { Log.e(TAG, "Register error callback threw", e) }
        }
    }

    private fun notifyRegisterProgress(message: String) {
        // With nothing in flight, progress goes to no one.
        val waiters = synchronized(registerLock) { inflightRegister?.callbacks?.toList() ?: emptyList() }
        for (cb in waiters) {
            try { cb.onProgress(message) } catch (e: Exception) { Log.e(TAG, "Register progress callback threw", e) }
        }
    }

    /**
     * Returns true if a session key is held.
     */
    val isRegistered: Boolean
        get() = sessionKey != null

    /**
     * Returns true only if the session is registered AND not expired.
     */
    fun isSessionValid(): Boolean {
        // An expiry of 0, as after clearSession or with nothing persisted, always makes the
        // session invalid even if a key is held.
        return sessionKey != null && System.currentTimeMillis() < sessionExpiry
    }

    /**
     * Mark the in-flight operation as aborted so late SDK callbacks for it are dropped.
     * Cleared automatically when the next transaction starts.
     */
    fun markCurrentOperationAborted() {
        currentOperationAborted = true
        abortedOperationSeq = operationSeq
        cancelPendingReturn()
        Log.w(TAG, "Current operation marked aborted — late SDK callbacks will be dropped")
    }

    /** Clears the stored session (logout). */
    fun clearSession() {
        // The TPN, merchant code and auth token are kept, so a later auto-re-register still has
        // credentials.
        sessionKey = null
        sessionExpiry = 0L
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .remove(KEY_SESSION).remove(KEY_SESSION_EXPIRY).apply()
        Log.d(TAG, "Session cleared")
    }

    // ── Transaction (parameterised — caller selects type per button) ────────

    /**
     * Performs a financial transaction.
     *
     * **Session expiry handling (automatic, max 1 retry):**
     * - First call: if the session is invalid or the SDK returns onRegisterNeeded,
     *   re-registers silently and retries the operation once.
     * - If the retry also finds the session expired: gives up and calls
     *   [TransactionCallback.onSessionExpired].
     *
     * @param type     Transaction type identifier; "PREAUTH"/"PRE_AUTH" are sent as "PRE-AUTH",
     *                 "TIPADJUST"/"TIP_ADJUST" as "TIP_ADJUST", anything else upper-cased.
     * @param amount   Amount string, e.g. "10.00".
     * @param refId    Reference ID; left out of the request when null or empty.
     * @param tip      Tip amount; left out of the request when null or empty.
     * @param paymentType Payment type; left out of the request when null or empty.
     * @param callback Result callback.
     * @param isRetry  True when re-entered after an automatic re-register.
     */
    fun performTransaction(
        type: String,
        amount: String,
        refId: String?,
        tip: String?,
        paymentType: String?,
        callback: TransactionCallback,
        isRetry: Boolean = false
    ) {
        cancelPendingReturn()
        // Only a fresh user operation clears the abort flag, so a retry cannot revive an operation
        // that was aborted.
        if (!isRetry) {
            currentOperationAborted = false  // fresh user op, allow callbacks
            operationSeq++
        }
        val opSeq = operationSeq
        // A retry queued before the operation was aborted is dropped.
        if (isRetry && currentOperationAborted) {
            Log.w(TAG, "Skipping $type retry — operation aborted during re-register")
            return
        }
        val service = ensureService() ?: run {
            callback.onError("ERROR", "No activity available to initialize ToPService")
            return
        }

        // The retry checks the session before anything else. A second invalid session ends with
        // onSessionExpired, so each user operation re-registers at most once.
        if (!isSessionValid()) {
            if (isRetry) {
                callback.onSessionExpired()
                return
            }
            // Auto-re-register with saved credentials, then retry
            autoReRegisterAndRun(
                "performTransaction",
                { if (opSeq > abortedOperationSeq) performTransaction(type, amount, refId, tip, paymentType, callback, isRetry = true) },
                { code, msg ->
                    returnToPreviousAppOnError()
                    callback.onError("REGISTER_FAILED", "Re-register failed: $code - $msg")
                }
            )
            return
        }

        try {
            // Normalize common type variants
            val sdkType = when (type.uppercase()) {
                "PREAUTH", "PRE_AUTH" -> "PRE-AUTH"
                "TIPADJUST", "TIP_ADJUST" -> "TIP_ADJUST"
                else -> type.uppercase()
            }
            val request = ReportTypes.SpinBuffer()
            // The value comes first and the key second in r().
            request.put(sdkType, "type")
            request.put(amount, "amount")
            if (!refId.isNullOrEmpty()) request.put(refId, "ref_id")
            if (!tip.isNullOrEmpty()) request.put(tip, "tip")
            if (!paymentType.isNullOrEmpty()) request.put(paymentType, "payment_type")

            // The first dollar sign is literal, so amount "10.00" logs as "$10.00".
            Log.d(TAG, "Performing transaction: $type $$amount${if (isRetry) " [RETRY]" else ""}")

            service.performTransaction(request, sessionKey, object : ToPService.OnTransactionListener {
                override fun onRegisterNeeded(error: ReportTypes.SpinBuffer) {
                    if (currentOperationAborted) {
                        Log.w(TAG, "Dropping late SDK register-needed — operation aborted")
                        return
                    }
                    Log.w(TAG, "Session expired during $type: $error")
                    // The session is cleared before the SSL check, so it is gone on the restart
                    // path too.
                    clearSession()
                    // An SSL_ERROR is not a plain session expiry: restart TTP instead of re-registering.
                    try {
                        // A failure while reading error_code falls through to the ordinary
                        // re-register path.
                        if (error.optString("error_code", "") == SSL_SECURE_CONNECTION_ISSUE_CODE) {
                            handleSecureConnectionRestart(callback)
                            return
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error checking SSL issue", e)
                    }
                    // Expiry reported on the retry itself ends the operation here, which keeps the
                    // limit at one re-register.
                    if (isRetry) {
                        Log.e(TAG, "Session expired again after retry, giving up")
                        returnToPreviousAppOnError()
                        callback.onSessionExpired()
                        return
                    }
                    autoReRegisterAndRun(
                        "performTransaction($type)",
                        { if (opSeq > abortedOperationSeq) performTransaction(type, amount, refId, tip, paymentType, callback, isRetry = true) },
                        { code, msg ->
                            returnToPreviousAppOnError()
                            callback.onError("REGISTER_FAILED", "Re-register failed: $code - $msg")
                        }
                    )
                }

                override fun onTransactionError(error: ReportTypes.SpinBuffer) {
                    // Dropped callbacks neither notify the caller nor schedule a hand-back.
                    if (currentOperationAborted) {
                        Log.w(TAG, "Dropping late SDK error — operation aborted")
                        return
                    }
                    val code = error.optString("status", "ERROR")
                    val msg = error.optString("message", "Transaction failed")
                    Log.e(TAG, "Transaction failed: $msg")
                    TTPApplication.appLog(TAG, "SDK error JSON: $error")
                    returnToPreviousAppOnError()
                    callback.onError(code, msg, error)
                }

                override fun onTransactionSuccess(response: ReportTypes.SpinBuffer) {
                    if (currentOperationAborted) {
                        Log.w(TAG, "Dropping late SDK success — operation aborted")
                        return
                    }
                    Log.d(TAG, "Transaction successful: $response")
                    returnToPreviousAppOnSuccess()
                    callback.onSuccess(response)
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "Error creating transaction request", e)
            returnToPreviousAppOnError()
            callback.onError("ERROR", e.message ?: "Unknown error")
        }
    }

    /** Overload without tip or payment type. */
    fun performTransaction(
        type: String,
        amount: String,
        refId: String?,
        callback: TransactionCallback
    ) {
        performTransaction(type, amount, refId, null, null, callback)
    }

    // ── Settlement / Report ─────────────────────────────────────────────────

    /**
     * Shows the batch screen. Auto-re-registers once on session expiry and schedules the
     * return to the previous app when the SDK reports a result.
     */
    fun showBatch(callback: SettlementCallback, isRetry: Boolean = false) {
        cancelPendingReturn()
        val service = ensureService() ?: run { callback.onError("ToPService not initialized"); return }
        if (!isSessionValid()) {
            if (isRetry) { callback.onSessionExpired(); return }
            autoReRegisterAndRun(
                "showBatch",
                { showBatch(callback, isRetry = true) },
                { code, msg ->
                    returnToPreviousAppOnError()
                    callback.onError("Re-register failed: $code - $msg")
                }
            )
            return
        }
        Log.d(TAG, "Showing batch${if (isRetry) " [RETRY]" else ""}")
        service.showBatch(sessionKey, object : ToPService.OnBatchViewListener {
            override fun onBatchViewSuccess(response: ReportTypes.SpinBuffer) {
                Log.d(TAG, "Batch view successful: $response")
                returnToPreviousAppOnSuccess()
                callback.onSuccess(response)
            }
            override fun onBatchViewFailed(error: ReportTypes.SpinBuffer) {
                val msg = error.optString("message", "Batch view failed")
                Log.e(TAG, "Batch view failed: $msg")
                returnToPreviousAppOnError()
                callback.onError(msg)
            }
            override fun onRegisterNeeded(error: ReportTypes.SpinBuffer) {
                Log.w(TAG, "Session expired during batch view")
                clearSession()
                // Unlike the pre-check path, a second expiry reported by the SDK also schedules
                // the hand-back.
                if (isRetry) { returnToPreviousAppOnError(); callback.onSessionExpired(); return }
                autoReRegisterAndRun(
                    "showBatch",
                    { showBatch(callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
            }
        })
    }

    /** Fetches the recent transactions of the saved TPN (the SDK takes the TPN; [filter] is kept for the retry only). */
    fun showRecentTransactions(filter: String, callback: ReportCallback, isRetry: Boolean = false) {
        cancelPendingReturn()
        val service = ensureService() ?: run { callback.onError("ToPService not initialized"); return }
        if (!isSessionValid()) {
            if (isRetry) { callback.onSessionExpired(); return }
            autoReRegisterAndRun(
                "showRecentTransactions",
                { showRecentTransactions(filter, callback, isRetry = true) },
                { code, msg ->
                    returnToPreviousAppOnError()
                    callback.onError("Re-register failed: $code - $msg")
                }
            )
            return
        }
        Log.d(TAG, "Fetching recent transactions${if (isRetry) " [RETRY]" else ""}")
        service.show_recent_txn(sessionKey, savedTpn, object : ToPService.OnRecentTxnListener {
            override fun onRecentTxnSuccess(response: ReportTypes.SpinBuffer) {
                Log.d(TAG, "Recent transactions fetched: $response")
                returnToPreviousAppOnSuccess()
                callback.onSuccess(response)
            }
            override fun onRecentTxnFailed(error: ReportTypes.SpinBuffer) {
                val msg = error.optString("message", "Failed to fetch transactions")
                Log.e(TAG, "Recent transactions failed: $msg")
                returnToPreviousAppOnError()
                callback.onError(msg)
            }
            override fun onRegisterNeeded(error: ReportTypes.SpinBuffer) {
                Log.w(TAG, "Session expired during report fetch")
                clearSession()
                if (isRetry) { returnToPreviousAppOnError(); callback.onSessionExpired(); return }
                autoReRegisterAndRun(
                    "showRecentTransactions",
                    { showRecentTransactions(filter, callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
            }
        })
    }

    // ── Tip Adjustments ─────────────────────────────────────────────────────

    /** Shows the tip adjustment screen. */
    fun tipAdjustments(callback: TipCallback, isRetry: Boolean = false) {
        cancelPendingReturn()
        val service = ensureService() ?: run { callback.onError("ToPService not initialized"); return }
        if (!isSessionValid()) {
            if (isRetry) { callback.onSessionExpired(); return }
            autoReRegisterAndRun(
                "tipAdjustments",
                { tipAdjustments(callback, isRetry = true) },
                { code, msg ->
                    returnToPreviousAppOnError()
                    callback.onError("Re-register failed: $code - $msg")
                }
            )
            return
        }
        Log.d(TAG, "Processing tip adjustments${if (isRetry) " [RETRY]" else ""}")
        service.tipAdjustments(sessionKey, object : ToPService.OnTipAdjustListener {
            override fun onTipViewSuccess(response: ReportTypes.SpinBuffer) {
                Log.d(TAG, "Tip adjustment successful: $response")
                returnToPreviousAppOnSuccess()
                callback.onSuccess(response)
            }
            override fun onTipViewFailed(error: ReportTypes.SpinBuffer) {
                val msg = error.optString("message", "Tip adjustment failed")
                Log.e(TAG, "Tip adjustment failed: $msg")
                returnToPreviousAppOnError()
                callback.onError(msg)
            }
            override fun onRegisterNeeded(error: ReportTypes.SpinBuffer) {
                Log.w(TAG, "Session expired during tip adjustment")
                clearSession()
                if (isRetry) { returnToPreviousAppOnError(); callback.onSessionExpired(); return }
                autoReRegisterAndRun(
                    "tipAdjustments",
                    { tipAdjustments(callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
            }
        })
    }

    // ── Private helpers ─────────────────────────────────────────────────────

    /**
     * Auto-re-registers using the saved TPN + merchant code, then calls [onReRegistered].
     * If no credentials are saved or registration fails, calls [onFailed].
     */
    private fun autoReRegisterAndRun(
        caller: String,
        onReRegistered: () -> Unit,
        onFailed: ((code: String, message: String) -> Unit)? = null
    ) {
        val tpn = savedTpn
        val mc = savedMerchantCode
        // Empty saved values count as missing. With no onFailed, the caller gets no answer on this
        // path.
        if (tpn.isNullOrEmpty() || mc.isNullOrEmpty()) {
            Log.e(TAG, "[$caller] No saved credentials for auto-re-register")
            onFailed?.invoke("NO_CREDENTIALS", "No saved credentials for auto-re-register")
            return
        }
        Log.d(TAG, "[$caller] Session expired — auto-re-registering silently...")
        // Going through registerDevice means a re-register joins a registration already in flight
        // instead of starting a second one.
        registerDevice(tpn, mc, object : RegistrationCallback {
            override fun onSuccess(sessionKey: String) {
                Log.d(TAG, "[$caller] Auto-re-register succeeded, resuming operation")
                // The retry reads the sessionKey property, which saveSession has already updated.
                // The parameter of the same name is not used.
                onReRegistered()
            }
            override fun onError(errorCode: String, errorMessage: String) {
                Log.e(TAG, "[$caller] Auto-re-register failed: $errorCode - $errorMessage")
                onFailed?.invoke(errorCode, errorMessage)
            }
            override fun onProgress(message: String) {
                Log.d(TAG, "[$caller] Auto-re-register progress: $message")
            }
        })
    }

    /**
     * Returns the existing [ToPService] if it was built with the current host Activity,
     * otherwise re-creates it with that Activity. Returns null only if no valid Activity
     * is available (we have nothing to attach the SDK to).
     */
    private fun ensureService(): ToPService? {
        val current = activityRef?.get()
        if (current == null || current.isFinishing || current.isDestroyed) {
            Log.w(TAG, "No valid activity available for ToPService")
            return null
        }
        val cachedActivity = serviceActivityRef?.get()
        // Re-init whenever the tracked Activity differs from the last one we constructed
        // the service against.
        if (topService == null || cachedActivity != current) {
            topService = ToPService(current)
            serviceActivityRef = WeakReference(current)
            Log.d(TAG, "ToPService (re)initialized with current activity")
        }
        return topService
    }

    fun saveCredentials(tpn: String, merchantCode: String) {
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_TPN, tpn)
            .putString(KEY_MERCHANT_CODE, merchantCode)
            .apply()
    }

    private fun saveSession(token: String, expireTimeMs: Long) {
        sessionKey = token
        // Expiry is stored as an absolute wall-clock time: a 24-hour session saved at T expires at
        // T + 86,400,000 ms. Moving the device clock moves validity with it.
        sessionExpiry = System.currentTimeMillis() + expireTimeMs
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_SESSION, token)
            .putLong(KEY_SESSION_EXPIRY, sessionExpiry)
            .apply()
        Log.d(TAG, "Session saved, expires in ${expireTimeMs}ms")
    }

    private fun loadSession() {
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        sessionKey = prefs.getString(KEY_SESSION, null)
        sessionExpiry = prefs.getLong(KEY_SESSION_EXPIRY, 0L)
        Log.d(TAG, "Session loaded: ${if (sessionKey != null) "exists" else "none"}")
    }

    // ── Return-to-previous-app ───────────────────────────────────────────────────────

    /**
     * Brings ObvoRia to the front before an SSL restart, or moves TTP to the background
     * if ObvoRia is not installed.
     */
    private fun returnToObvoriaNow() {
        try {
            val launch = appContext.packageManager.getLaunchIntentForPackage(OBVORIA_PACKAGE)
            if (launch != null) {
                // FLAG_ACTIVITY_NEW_TASK is required because the launch comes from the application
                // context, not an Activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                // Unpinning happens before the launch, and the orientation lock is released after
                // it.
                activityRef?.get()?.let { TTPApplication.unpinIfPinned(it) }
                appContext.startActivity(launch)
                activityRef?.get()?.let { TTPApplication.releaseOrientationLock(it) }
                Log.d(TAG, "Launched ObvoRia before SSL restart")
            } else {
                // Without a ObvoRia launch intent, TTP only moves to the back.
                activityRef?.get()?.let { TTPApplication.sendAppToBack(it) }
                Log.w(TAG, "ObvoRia package not found; moved TTP task to background before SSL restart")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to return to ObvoRia before SSL restart", e)
        }
    }

    private fun handleSecureConnectionRestart(callback: TransactionCallback) {
        // This flag is not cleared in this class. A new process starts with a fresh singleton
        // where it is false.
        if (backgroundRestartPending) {
            Log.w(TAG, "SSL restart already pending; returning retryable error")
            callback.onError(SSL_SECURE_CONNECTION_ISSUE_CODE, SECURE_CONNECTION_RESTART_MESSAGE)
            return
        }
        backgroundRestartPending = true
        // Drop any later SDK callbacks for this operation.
        currentOperationAborted = true
        cancelPendingReturn()
        // Dropping the service makes the next ensureService build a fresh ToPService.
        topService = null
        serviceActivityRef = null

        Log.e(TAG, "SSL connection issue detected; returning error to POS before background restart")
        TTPApplication.appLog(
            TAG,
            "$SSL_SECURE_CONNECTION_ISSUE_CODE: returning failure to POS, then restarting TTP background service"
        )
        // Order matters: the POS comes to the front, the restart alarm is armed, and then the
        // caller gets its error. All of this happens before the kill below.
        returnToObvoriaNow()
        scheduleBackgroundServiceRestart()
        callback.onError(SSL_SECURE_CONNECTION_ISSUE_CODE, SECURE_CONNECTION_RESTART_MESSAGE)

        // Kill the process after a delay; the scheduled alarm brings the background service back.
        handler.postDelayed(ServiceStartupTask(3), SSL_PROCESS_KILL_DELAY_MS)
    }

    private fun scheduleBackgroundServiceRestart() {
        try {
            // The service is started through getForegroundService, so it has to call
            // startForeground soon after it starts.
            val restart = Intent(appContext, HttpServerService::class.java).apply {
                `package` = appContext.packageName
            }
            // Request code 2009 with FLAG_UPDATE_CURRENT means a repeat call replaces the same
            // PendingIntent instead of adding a second one. FLAG_IMMUTABLE is required for
            // PendingIntents on Android 12 and later.
            val pi = PendingIntent.getForegroundService(
                appContext,
                2009,
                restart,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val am = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // setAndAllowWhileIdle may fire in Doze but is inexact, so the 5500 ms can stretch.
            // RTC_WAKEUP wakes the device to deliver it.
            am.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + SSL_SERVICE_RESTART_DELAY_MS,
                pi
            )
            Log.d(TAG, "Scheduled TTP background service restart after SSL_ERROR")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to schedule TTP background restart after SSL_ERROR", e)
        }
    }

    /**
     * At most one hand-back is pending at a time, because scheduling one cancels the previous one.
     */
    private fun scheduleReturnToPreviousApp(delayMs: Long, reason: String) {
        cancelPendingReturn()
        val r = MixedTask(reason, 9, this)
        pendingReturnRunnable = r
        handler.postDelayed(r, delayMs)
    }

    private fun cancelPendingReturn() {
        pendingReturnRunnable?.let { handler.removeCallbacks(it) }
        pendingReturnRunnable = null
    }

    /**
     * Kiosk mode hands back after 1500 ms, otherwise after 3000 ms.
     */
    private fun returnToPreviousAppOnSuccess() {
        scheduleReturnToPreviousApp(
            if (TTPApplication.currentKioskUi != null) 1500L else 3000L,
            "success"
        )
    }

    /**
     * Error hand-backs wait longer than success ones in both modes: 1800 ms versus 1500 ms in
     * kiosk mode, 5000 ms versus 3000 ms otherwise.
     */
    private fun returnToPreviousAppOnError() {
        scheduleReturnToPreviousApp(if (TTPApplication.currentKioskUi != null) 1800L else 5000L, "error")
    }

    /**
     * Cancel uses a fixed 1500 ms whether or not kiosk mode is on.
     */
    fun returnToPreviousAppAfterCancel() {
        scheduleReturnToPreviousApp(1500L, "cancel")
    }

    fun returnToPreviousAppAfterRescue() {
        scheduleReturnToPreviousApp(
            if (TTPApplication.currentKioskUi != null) 1500L else 3000L,
            "open-batch rescue"
        )
    }

    // ── Auth Token ──────────────────────────────────────────────────────────

    private fun saveAuthToken(token: String) {
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_AUTH_TOKEN, token)
            .apply()
        Log.d(TAG, "Auth token saved")
    }

    val savedAuthToken: String? get() = appContext
        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .getString(KEY_AUTH_TOKEN, null)

    val isBackgroundRestartPending: Boolean get() = backgroundRestartPending

}
