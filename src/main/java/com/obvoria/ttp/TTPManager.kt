package com.obvoria.ttp

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bellera.app.top.uilayer.sdk.ToPService
import ReportTypes.SpinBuffer
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Owns the ToPService SDK instance, device registration, session state and the
 * hand-back to ObvoRia after an operation, including SSL/service recovery.
 */
class TTPManager private constructor(context: Context) {


    // Avoid keeping a long-lived Activity reference in this singleton.
    private val appContext = context.applicationContext
    @Volatile
    private var activityRef: WeakReference<Activity>? = null

    // Activity the current ToPService instance was created with.
    @Volatile
    private var serviceActivityRef: WeakReference<Activity>? = null

    private var topService: ToPService? = null
    private val handler = Handler(Looper.getMainLooper())

    /** Set once an SSL restart of the TTP process has been started. */
    @Volatile
    private var backgroundRestartPending = false

    /**
     * Plain initialization latch.
     * Current Activity lifecycle is tracked by the latest activityRef value.
     */
    @Volatile
    private var activityLatch = CountDownLatch(1)

    // ── In-flight register coalescing ──────────────────────────────────────
    // When two callers ask to register at the same moment, only one actually
    // calls topService.registerDevice(). The other callers' callbacks are
    // stashed here and fanned out when the single real register completes.
    private val registerLock = Any()

    /**
     * This is read and written only under registerLock. It is non-null exactly while an SDK
     * register is outstanding.
     */
    private var inflightRegister: InflightRegister? = null

    // Session state
    @Volatile
    var sessionKey: String? = null
        private set
    @Volatile
    private var sessionExpiry: Long = 0
    /**
     * Set when the current POS operation is aborted (markCurrentOperationAborted
     * or an SSL restart) and cleared at the start of every new, non-retry
     * performTransaction call.
     *
     * While set, late transaction success/error callbacks from the SDK are
     * dropped (no callback.onX, no returnToPrevious…) and a pending
     * performTransaction retry after re-register is skipped.
     */
    @Volatile
    internal var currentOperationAborted: Boolean = false

    // Sequence number of the latest fresh performTransaction call, and of the latest aborted one.
    @Volatile
    private var operationSeq = 0L
    @Volatile
    private var abortedOperationSeq = 0L

    // Pending delayed return-to-app runnable
    private var pendingReturnRunnable: Runnable? = null

    /** True if a session exists (may or may not be expired) */
    val isRegistered: Boolean
        get() = sessionKey != null

    /** Get device data saved during registration (for SALE request) */
    val savedTpn: String?
        get() = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_TPN, null)

    /** Get device data saved during registration (for SALE request) */
    val savedMerchantCode: String?
        get() = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_MERCHANT_CODE, null)

    /** Get auth token saved from the registration response */
    val savedAuthToken: String?
        get() = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_AUTH_TOKEN, null)

    /** Check if session is valid */
    val isSessionValid: Boolean
        get() = sessionKey != null && System.currentTimeMillis() < sessionExpiry

    /** Whether an SSL restart of the TTP process has been started. */
    val isBackgroundRestartPending: Boolean
        get() = backgroundRestartPending

    /**
     * Mark the currently in-flight POS operation as aborted so any late SDK
     * transaction callback gets dropped instead of continuing on to
     * returnToPreviousApp*.
     */
    fun markCurrentOperationAborted() {
        // The flag is set before the pending hand-back is cancelled, so any SDK callback that runs
        // after this call sees the abort and returns early.
        currentOperationAborted = true
        abortedOperationSeq = operationSeq
        // Also cancel any pending return-to-app task scheduled by the last
        // aborted operation — otherwise its delayed callback could still fire.
        cancelPendingReturn()
        Log.w(TAG, "Current operation marked aborted — late SDK callbacks will be dropped")
    }

    /**
     * Cancel any pending return-to-app scheduled by the last operation. Called
     * at the start of a new operation so stale delayed runnables can't fire
     * into the new operation's flow.
     */
    private fun cancelPendingReturn() {
        pendingReturnRunnable?.let { handler.removeCallbacks(it) }
        pendingReturnRunnable = null
    }

    // ═══════════════════════════════════════════════════════════════════════
    // INITIALIZATION
    // ═══════════════════════════════════════════════════════════════════════

    init {
        loadSession()
    }

    /**
     * Remember the given Activity and create ToPService with it if none exists yet.
     */
    fun initService(activity: Activity) {
        activityRef = WeakReference(activity)
        // This only creates the service when none exists. Switching to a newer Activity is left to
        // ensureService, which compares hosts.
        if (topService == null) {
            topService = ToPService(activity)
            serviceActivityRef = WeakReference(activity)
            Log.d(TAG, "ToPService initialized")
        }
    }

    /**
     * Ensure topService exists and points to a CURRENT valid Activity.
     *
     * Call this before every register/perform call. If the host Activity is still alive,
     * reuse ToPService. Recreate it when the host Activity is gone or has changed.
     */
    private fun ensureService(): ToPService? {
        val currentActivity = activityRef?.get()
        // A null result means no usable host. Every caller turns it into an error callback instead
        // of calling the SDK.
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
            Log.w(TAG, "No valid activity available for ToPService")
            return null
        }

        val existingHost = serviceActivityRef?.get()
        // ToPService is tied to the Activity it was built with. It is rebuilt when that Activity
        // was collected or another Activity is now current, and reused otherwise.
        if (topService == null || existingHost == null || existingHost != currentActivity) {
            topService = ToPService(currentActivity)
            serviceActivityRef = WeakReference(currentActivity)
            Log.d(TAG, "ToPService (re)initialized with current activity")
        }
        return topService
    }

    // ═══════════════════════════════════════════════════════════════════════
    // REGISTRATION
    // ═══════════════════════════════════════════════════════════════════════

    fun registerDevice(tpn: String, merchantCode: String, callback: RegistrationCallback) {
        // Coalesce any overlapping registerDevice() call into the existing
        // in-flight register, so two back-to-back calls (e.g. from the
        // registration screen AND an onRegisterNeeded auto-retry path) do
        // not both invoke topService.registerDevice().
        synchronized(registerLock) {
            // The slot check, the add and the creation all happen under one lock, so only the
            // first caller reaches doRegister. Later callers only get their callback notified when
            // that call completes.
            val existing = inflightRegister
            if (existing != null) {
                existing.callbacks.add(callback)
                Log.d(TAG, "Register already in-flight (tpn=${existing.tpn}) — piggybacking new callback (now ${existing.callbacks.size} waiters)")
                return
            }
            inflightRegister = InflightRegister(
                tpn = tpn,
                merchantCode = merchantCode,
                callbacks = mutableListOf(callback)
            )
        }
        // The SDK call runs outside the lock, so piggybacking callers are never blocked behind
        // registration.
        doRegister(tpn, merchantCode)
    }

    /**
     * Fire the actual SDK register call. Only ever invoked for the FIRST
     * caller in an in-flight chain. Subsequent duplicate callers ride
     * along via notify*() below.
     */
    private fun doRegister(tpn: String, merchantCode: String) {
        val service = ensureService()
        if (service == null) {
            // This goes through notifyRegisterError so that every waiter, not only the first
            // caller, is failed and the slot is freed for a later attempt.
            notifyRegisterError("SDK_NOT_INIT", "No activity available to initialize ToPService.")
            return
        }

        Log.d(TAG, "Registering device with TPN: $tpn")

        // Save credentials for SALE calls
        saveCredentials(tpn, merchantCode)

        service.registerDevice(tpn, merchantCode, object : ToPService.OnRegisterListener {
            override fun onProcess(message: String) {
                Log.d(TAG, "Registration progress: $message")
                notifyRegisterProgress(message)
            }

            override fun onRegisterSuccess(jb: SpinBuffer) {
                try {
                    val key = jb.optString("session_key", "")
                    // When session_expire_time is missing or not a number, the session lasts 86400
                    // s, which is one day.
                    var expireTime = 86400L
                    try {
                        expireTime = jb.getLong("session_expire_time")
                    } catch (_: Exception) {
                    }
                    // The SDK value is in seconds. For example, 3600 becomes 3,600,000 ms, and
                    // saveSession adds that to the current time.
                    val expireMs = expireTime * 1000
                    val authToken = jb.optString("auth_token", "")

                    saveSession(key, expireMs)

                    if (authToken.isNotEmpty()) {
                        saveAuthToken(authToken)
                    }

                    Log.d(TAG, "Registration successful")
                    notifyRegisterSuccess(key)
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing registration response", e)
                    notifyRegisterError("PARSE_ERROR", e.message ?: "Unknown error")
                }
            }

            override fun onRegisterError(error: SpinBuffer) {
                val code = error.optString("error_code", "UNKNOWN")
                val message = error.optString("error_message", "Registration failed")
                Log.e(TAG, "Registration failed: $code - $message")
                notifyRegisterError(code, message)
            }
        })
    }

    /** Forward a progress tick to every piggybacker on the in-flight chain. */
    private fun notifyRegisterProgress(message: String) {
        // Progress leaves the slot in place. Only success or error end the in-flight chain.
        val snapshot = synchronized(registerLock) { inflightRegister?.callbacks?.toList() } ?: return
        for (cb in snapshot) {
            try { cb.onProgress(message) } catch (e: Exception) {
                Log.e(TAG, "Register progress callback threw", e)
            }
        }
    }

    /** Forward success to every piggybacker and clear the in-flight slot. */
    private fun notifyRegisterSuccess(sessionKey: String) {
        // The slot is cleared under the lock before fanning out. A callback that calls
        // registerDevice again therefore starts a new SDK register instead of joining the one that
        // just finished.
        val snapshot = synchronized(registerLock) {
            val taken = inflightRegister
            inflightRegister = null
            taken
        }?.callbacks ?: return
        Log.d(TAG, "Fanning out register success to ${snapshot.size} callbacks")
        for (cb in snapshot) {
            try { cb.onSuccess(sessionKey) } catch (e: Exception) {
                Log.e(TAG, "Register success callback threw", e)
            }
        }
    }

    /** Forward error to every piggybacker and clear the in-flight slot. */
    private fun notifyRegisterError(code: String, message: String) {
        val snapshot = synchronized(registerLock) {
            val taken = inflightRegister
            inflightRegister = null
            taken
        }?.callbacks ?: return
        Log.d(TAG, "Fanning out register error '$code: $message' to ${snapshot.size} callbacks")
        for (cb in snapshot) {
            try { cb.onError(code, message) } catch (e: Exception) {
                Log.e(TAG, "Register error callback threw", e)
            }
        }
    }

    /**
     * In-flight register bookkeeping. Held only while the SDK call runs.
     */
    internal class InflightRegister(
        val tpn: String,
        val merchantCode: String,
        val callbacks: MutableList<RegistrationCallback>
    )

    /**
     * Auto re-register: called when session expires.
     *
     * Flow:
     *   1. Uses saved TPN + merchantCode internally
     *   2. Calls registerDevice() to refresh the session
     *   3. On success, hands control back to caller via [onReRegistered] so the
     *      original pending operation (perform, showBatch, showRecentTransactions, etc.) can resume
     *
     * The [onFailed] callback is optional; when absent, failures are only logged.
     *
     * @param caller      human-readable label used for debug logs
     * @param onReRegistered callback invoked after a successful re-register
     * @param onFailed    optional callback invoked on failure
     */
    internal fun autoReRegisterAndRun(
        caller: String,
        onReRegistered: () -> Unit,
        onFailed: ((errorCode: String, errorMessage: String) -> Unit)? = null
    ) {
        val tpn = savedTpn
        val mc = savedMerchantCode

        /**
         * Empty saved values are treated the same as missing ones.
         */
        if (tpn.isNullOrEmpty() || mc.isNullOrEmpty()) {
            Log.e(TAG, "[$caller] No saved credentials for auto-re-register")
            onFailed?.invoke("NO_CREDENTIALS", "No saved credentials for auto-re-register")
            return
        }

        Log.d(TAG, "[$caller] Session expired — auto-re-registering silently...")

        /**
         * This goes through registerDevice, so an auto re-register joins a register that is
         * already in flight instead of starting a second SDK call.
         */
        registerDevice(tpn, mc, object : RegistrationCallback {
            override fun onProgress(message: String) {
                Log.d(TAG, "[$caller] Auto-re-register progress: $message")
            }

            override fun onSuccess(sessionKey: String) {
                Log.d(TAG, "[$caller] Auto-re-register succeeded, resuming operation")
                onReRegistered()
            }

            override fun onError(errorCode: String, errorMessage: String) {
                Log.e(TAG, "[$caller] Auto-re-register failed: $errorCode - $errorMessage")
                onFailed?.invoke(errorCode, errorMessage)
            }
        })
    }

    internal fun handleSecureConnectionRestart(callback: TransactionCallback) {
        if (backgroundRestartPending) {
            Log.w(TAG, "SSL restart already pending; returning retryable error")
            callback.onError(
                SSL_SECURE_CONNECTION_ISSUE_CODE,
                SECURE_CONNECTION_RESTART_MESSAGE
            )
            return
        }

        // The flag is set before anything else so that a second SSL error arriving during the 4.5
        // s window takes the early return above. It then gets the same retryable error without
        // scheduling another restart or kill. Only a fresh process starts with it false again.
        backgroundRestartPending = true
        // Abort the current op so any late SDK callback is dropped.
        currentOperationAborted = true
        // Cancel any pending return-to-app task.
        cancelPendingReturn()
        // Dropping the SDK instance and its host forces ensureService to build a new ToPService if
        // any call arrives before the process dies.
        topService = null
        serviceActivityRef = null

        Log.e(TAG, "SSL connection issue detected; returning error to POS before background restart")
        TTPApplication.appLog(TAG, "SSL_ERROR: returning failure to POS, then restarting TTP background service")

        // Bring ObvoRia to the front, schedule the background service restart,
        // report the error, then kill the TTP process after a delay.
        returnToObvoriaNow()
        scheduleBackgroundServiceRestart()
        // The POS gets the error only after the hand-back and restart alarm are in place, and
        // before the delayed kill. The error is therefore delivered while the process is still
        // alive.
        callback.onError(SSL_SECURE_CONNECTION_ISSUE_CODE, SECURE_CONNECTION_RESTART_MESSAGE)

        // The process is killed 4.5 s after the error (SSL_PROCESS_KILL_DELAY_MS). The alarm above
        // fires at 5.5 s (SSL_SERVICE_RESTART_DELAY_MS). The AlarmManager alarm outlives the
        // process, so the service comes back about 1 s after the kill. Keep the restart delay
        // larger than the kill delay.
        handler.postDelayed({
            try {
                Log.w(TAG, "Killing TTP process for SSL background restart")
                android.os.Process.killProcess(android.os.Process.myPid())
            } catch (e: Exception) {
                Log.e(TAG, "Failed to kill process for SSL restart", e)
            }
        }, SSL_PROCESS_KILL_DELAY_MS)
    }

    private fun returnToObvoriaNow() {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or not
            // visible to this app. That case takes the fallback below.
            val launchIntent = appContext.packageManager.getLaunchIntentForPackage(OBVORIA_PACKAGE)
                ?: run {
                    // Fallback: if the POS app is unavailable, still take TTP
                    // to background so we do not leave the user stranded.
                    activityRef?.get()?.let { TTPApplication.sendAppToBack(it) }
                    Log.w(TAG, "ObvoRia package not found; moved TTP task to background before SSL restart")
                    return
                }

            // FLAG_ACTIVITY_NEW_TASK is required because the launch is made from the application
            // context, not from an Activity.
            launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
            // unpinIfPinned runs before the launch and releaseOrientationLock after it. Both are
            // skipped when the Activity reference is gone.
            activityRef?.get()?.let { TTPApplication.unpinIfPinned(it) }
            appContext.startActivity(launchIntent)
            activityRef?.get()?.let { TTPApplication.releaseOrientationLock(it) }
            Log.d(TAG, "Launched ObvoRia before SSL restart")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to return to ObvoRia before SSL restart", e)
        }
    }

    private fun scheduleBackgroundServiceRestart() {
        try {
            val restartIntent = Intent(appContext, HttpServerService::class.java).apply {
                setPackage(appContext.packageName)
            }
            // Request code 2009 with FLAG_UPDATE_CURRENT means a repeated schedule reuses the same
            // PendingIntent instead of stacking a second one. A PendingIntent from
            // getForegroundService requires the started service to call startForeground promptly.
            val pendingIntent = PendingIntent.getForegroundService(
                appContext,
                2009,
                restartIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val triggerAtMillis = System.currentTimeMillis() + SSL_SERVICE_RESTART_DELAY_MS
            // RTC_WAKEUP takes wall-clock time, which matches currentTimeMillis above.
            // setAndAllowWhileIdle lets the alarm fire while the device is idle.
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                pendingIntent
            )
            Log.d(TAG, "Scheduled TTP background service restart after SSL_ERROR")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to schedule TTP background restart after SSL_ERROR", e)
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // TRANSACTION
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Perform transaction.
     *
     * @param type        transaction type
     * @param amount      total amount
     * @param refId       original reference id (optional)
     * @param tip         tip amount (optional)
     * @param paymentType payment type (optional)
     * @param callback    result callback
     * @param isRetry     internal — true when retrying after re-register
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
        // 1. Immediately kill any pending return-to-app runnable from the
        //    previous transaction. Otherwise its leftover hand-back task can
        //    still fire while this new transaction is in progress and kick
        //    the user back to ObvoRia.
        cancelPendingReturn()

        // 2. Reset the abort flag ONLY on a fresh user-initiated operation.
        //    Retries (isRetry=true) must inherit the flag from the original
        //    call so a cancel during re-register still suppresses the retry.
        if (!isRetry) {
            currentOperationAborted = false
            operationSeq++
        }
        val opSeq = operationSeq

        // 3. If a retry arrives AFTER the user cancelled, drop it silently —
        //    no retry, no callback, no return-to-app. The user has moved on.
        if (isRetry && currentOperationAborted) {
            Log.w(TAG, "Skipping $type retry — operation aborted during re-register")
            return
        }

        val service = ensureService()
        if (service == null) {
            callback.onError("ERROR", "No activity available to initialize ToPService")
            return
        }

        // On the retry path, an invalid session reports expiry directly instead of looping through
        // another re-register.
        if (!isSessionValid) {
            if (!isRetry) {
                // Auto-re-register then re-call this method once
                autoReRegisterAndRun("performTransaction",
                    { if (opSeq > abortedOperationSeq) performTransaction(type, amount, refId, tip, paymentType, callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("REGISTER_FAILED", "Re-register failed: $code - $msg")
                    }
                )
                return
            }
            // The session-expired path here schedules no hand-back, unlike the other failure
            // paths.
            callback.onSessionExpired()
            return
        }

        try {
            // Normalise the type key: PRE_AUTH/PREAUTH → PRE-AUTH,
            // TIP_ADJUST/TIPADJUST → TIP_ADJUST, anything else upper-cased.
            val processType = when (type.uppercase(Locale.ROOT)) {
                "PRE_AUTH", "PREAUTH" -> "PRE-AUTH"
                "TIP_ADJUST", "TIPADJUST" -> "TIP_ADJUST"
                else -> type.uppercase(Locale.ROOT)
            }

            val jb = SpinBuffer().apply {
                // JsonBuilder.put takes the value first and the key second throughout this file.
                put(processType, "type")
                put(amount, "amount")
                // An empty refId, tip or payment type is left out of the request rather than sent
                // as an empty field.
                if (refId != null && refId.isNotEmpty()) {
                    put(refId, "ref_id")
                }
                if (!tip.isNullOrEmpty()) {
                    put(tip, "tip")
                }
                if (!paymentType.isNullOrEmpty()) {
                    put(paymentType, "payment_type")
                }
            }

            Log.d(TAG, "Performing transaction: $type $$amount${if (isRetry) " [RETRY]" else ""}")

            service.performTransaction(jb, sessionKey, object : ToPService.OnTransactionListener {
                override fun onTransactionSuccess(jb: SpinBuffer) {
                    // Drop late successes from aborted operations entirely —
                    // no callback, no returnToPreviousApp, nothing.
                    if (currentOperationAborted) {
                        Log.w(TAG, "Dropping late SDK success — operation aborted")
                        return
                    }
                    Log.d(TAG, "Transaction successful: $jb")
                    returnToPreviousAppOnSuccess()
                    callback.onSuccess(jb)
                }

                override fun onTransactionError(jb: SpinBuffer) {
                    if (currentOperationAborted) {
                        Log.w(TAG, "Dropping late SDK error — operation aborted")
                        return
                    }
                    val status = jb.optString("status", "ERROR")
                    val message = jb.optString("message", "Transaction failed")
                    Log.e(TAG, "Transaction failed: $message")

                    // Schedule the hand-back to ObvoRia, then report the error.
                    returnToPreviousAppOnError()
                    callback.onError(status, message)
                }

                override fun onRegisterNeeded(jb: SpinBuffer) {
                    if (currentOperationAborted) {
                        Log.w(TAG, "Dropping late SDK register-needed — operation aborted")
                        return
                    }
                    Log.w(TAG, "Session expired during $type: $jb")
                    // The session is cleared before the SSL check. Even on the SSL restart path,
                    // the next operation finds no valid session and re-registers.
                    clearSession()

                    try {
                        // An SSL failure is reported through onRegisterNeeded with this
                        // error_code. It gets a process restart instead of a re-register.
                        if (jb.optString("error_code", "") == SSL_SECURE_CONNECTION_ISSUE_CODE) {
                            handleSecureConnectionRestart(callback)
                            return
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error checking SSL issue", e)
                    }

                    // A retry never re-registers again. Each operation gets at most one automatic
                    // re-register before it reports session expiry.
                    if (isRetry) {
                        Log.e(TAG, "Session expired again after retry, giving up")
                        returnToPreviousAppOnError()
                        callback.onSessionExpired()
                        return
                    }
                    // Auto re-register then retry
                    autoReRegisterAndRun("performTransaction($type)",
                        { if (opSeq > abortedOperationSeq) performTransaction(type, amount, refId, tip, paymentType, callback, isRetry = true) },
                        { code, msg ->
                            returnToPreviousAppOnError()
                            callback.onError("REGISTER_FAILED", "Re-register failed: $code - $msg")
                        }
                    )
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "Error creating transaction request", e)
            returnToPreviousAppOnError()
            callback.onError("ERROR", e.message ?: "Unknown error")
        }
    }

    /** Overload without tip and payment type. */
    fun performTransaction(
        type: String,
        amount: String,
        refId: String?,
        callback: TransactionCallback
    ) {
        // This always starts a fresh operation, so it resets the abort flag.
        performTransaction(type, amount, refId, null, null, callback, isRetry = false)
    }

    /**
     * Called on success.
     * Schedules sending the app to background after a short delay so the
     * user is returned to ObvoRia.
     */
    internal fun returnToPreviousAppOnSuccess() {
        // Use a shorter delay while a kiosk UI is showing.
        val delay = if (TTPApplication.currentKioskUi != null) 1500L else 3000L
        scheduleReturnToPreviousApp(delay, "success")
    }

    /**
     * Called on error.
     * Schedules sending the app to background after a short delay so the
     * user is returned to ObvoRia.
     */
    internal fun returnToPreviousAppOnError() {
        // See returnToPreviousAppOnSuccess — kiosk paths return sooner.
        val delay = if (TTPApplication.currentKioskUi != null) 1800L else 5000L
        scheduleReturnToPreviousApp(delay, "error")
    }

    /**
     * Called after the user cancels the transaction; hands the user back to
     * ObvoRia after a short delay.
     */
    fun returnToPreviousAppAfterCancel() {
        // Cancel uses a fixed 1.5 s delay regardless of kiosk UI.
        scheduleReturnToPreviousApp(1500L, "cancel")
    }

    /**
     * After [delayMs], move the TTP app to background unless a new transaction
     * UI is active. Replaces any hand-back that is still pending.
     */
    private fun scheduleReturnToPreviousApp(delayMs: Long, reason: String) {
        // Cancel any prior pending runnable first so rapid-fire operations
        // can't stack up stale hand-back callbacks.
        cancelPendingReturn()
        val task = Runnable {
            try {
                // The delayed hand-back is skipped when a new transaction UI is up by the time it
                // runs, so a late hand-back does not pull the user out of the next payment.
                if (TTPApplication.isTxnUiActive()) {
                    Log.w(TAG, "Skipping hand-back after $reason: a new transaction is active")
                    return@Runnable
                }

                activityRef?.get()?.let { activity ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        TTPApplication.sendAppToBack(activity)
                        Log.d(TAG, "Moved to background after $reason")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to return to previous app", e)
            }
            // This clears the field after running so that a later cancelPendingReturn has nothing
            // stale to remove.
            pendingReturnRunnable = null
        }
        pendingReturnRunnable = task
        handler.postDelayed(task, delayMs)
    }

    // ═══════════════════════════════════════════════════════════════════════
    // SETTLEMENT (BATCH)
    // ═══════════════════════════════════════════════════════════════════════

    fun showBatch(callback: SettlementCallback, isRetry: Boolean = false) {
        // Drop any leftover return-task from the previous operation before we
        // start a new flow — same rationale as performTransaction().
        cancelPendingReturn()

        val service = ensureService()
        if (service == null) {
            callback.onError("ToPService not initialized")
            return
        }

        if (!isSessionValid) {
            if (!isRetry) {
                // Batch, reports and tip adjustments follow the same pattern as transactions: one
                // automatic re-register, then a single retry with isRetry set.
                autoReRegisterAndRun("showBatch", { showBatch(callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
                return
            }
            callback.onSessionExpired()
            return
        }

        Log.d(TAG, "Showing batch${if (isRetry) " [RETRY]" else ""}")

        service.showBatch(sessionKey, object : ToPService.OnBatchViewListener {
            override fun onBatchViewSuccess(jb: SpinBuffer) {
                Log.d(TAG, "Batch view successful: $jb")
                // Bring ObvoRia back to front after the batch result,
                // same as the recent-transactions flow.
                returnToPreviousAppOnSuccess()
                callback.onSuccess(jb)
            }

            override fun onRegisterNeeded(jb: SpinBuffer) {
                Log.w(TAG, "Session expired during batch view")
                clearSession()
                if (isRetry) {
                    returnToPreviousAppOnError()
                    callback.onSessionExpired()
                    return
                }
                autoReRegisterAndRun("showBatch", { showBatch(callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
            }

            override fun onBatchViewFailed(jb: SpinBuffer) {
                val message = jb.optString("message", "Batch view failed")
                Log.e(TAG, "Batch view failed: $message")
                // Same hand-back on failure.
                returnToPreviousAppOnError()
                callback.onError(message)
            }
        })
    }

    // ═══════════════════════════════════════════════════════════════════════
    // RECENT TRANSACTIONS
    // ═══════════════════════════════════════════════════════════════════════

    fun showRecentTransactions(filter: String, callback: ReportCallback, isRetry: Boolean = false) {
        cancelPendingReturn()

        val service = ensureService()
        if (service == null) {
            callback.onError("ToPService not initialized")
            return
        }

        if (!isSessionValid) {
            if (!isRetry) {
                autoReRegisterAndRun("showRecentTransactions", { showRecentTransactions(filter, callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
                return
            }
            callback.onSessionExpired()
            return
        }

        Log.d(TAG, "Fetching recent transactions${if (isRetry) " [RETRY]" else ""}")

        service.show_recent_txn(sessionKey, filter, object : ToPService.OnRecentTxnListener {
            override fun onRecentTxnSuccess(jb: SpinBuffer) {
                Log.d(TAG, "Recent transactions fetched: $jb")
                // Return to ObvoRia shortly after showing the transaction list.
                returnToPreviousAppOnSuccess()
                callback.onSuccess(jb)
            }

            override fun onRegisterNeeded(jb: SpinBuffer) {
                Log.w(TAG, "Session expired during report fetch")
                clearSession()
                if (isRetry) {
                    returnToPreviousAppOnError()
                    callback.onSessionExpired()
                    return
                }
                autoReRegisterAndRun("showRecentTransactions", { showRecentTransactions(filter, callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
            }

            override fun onRecentTxnFailed(jb: SpinBuffer) {
                val message = jb.optString("message", "Failed to fetch transactions")
                Log.e(TAG, "Recent transactions failed: $message")
                returnToPreviousAppOnError()
                callback.onError(message)
            }
        })
    }

    // ═══════════════════════════════════════════════════════════════════════
    // TIP ADJUSTMENTS
    // ═══════════════════════════════════════════════════════════════════════

    fun tipAdjustments(callback: TipCallback, isRetry: Boolean = false) {
        cancelPendingReturn()

        val service = ensureService()
        if (service == null) {
            callback.onError("ToPService not initialized")
            return
        }

        if (!isSessionValid) {
            if (!isRetry) {
                autoReRegisterAndRun("tipAdjustments", { tipAdjustments(callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
                return
            }
            callback.onSessionExpired()
            return
        }

        Log.d(TAG, "Processing tip adjustments${if (isRetry) " [RETRY]" else ""}")

        service.tipAdjustments(sessionKey, object : ToPService.OnTipAdjustListener {
            override fun onTipViewSuccess(jb: SpinBuffer) {
                Log.d(TAG, "Tip adjustment successful: $jb")
                // Bring ObvoRia back to foreground after a successful tip
                // adjustment so the TTP UI is not left on-screen.
                returnToPreviousAppOnSuccess()
                callback.onSuccess(jb)
            }

            override fun onRegisterNeeded(jb: SpinBuffer) {
                Log.w(TAG, "Session expired during tip adjustment")
                clearSession()
                if (isRetry) {
                    returnToPreviousAppOnError()
                    callback.onSessionExpired()
                    return
                }
                autoReRegisterAndRun("tipAdjustments", { tipAdjustments(callback, isRetry = true) },
                    { code, msg ->
                        returnToPreviousAppOnError()
                        callback.onError("Re-register failed: $code - $msg")
                    }
                )
            }

            override fun onTipViewFailed(jb: SpinBuffer) {
                val message = jb.optString("message", "Tip adjustment failed")
                Log.e(TAG, "Tip adjustment failed: $message")
                returnToPreviousAppOnError()
                callback.onError(message)
            }
        })
    }

    // ═══════════════════════════════════════════════════════════════════════
    // CALLBACKS
    // ═══════════════════════════════════════════════════════════════════════

    // Must be public because callback types are referenced by public methods.
    interface RegistrationCallback {
        fun onProgress(message: String)
        fun onSuccess(sessionKey: String)
        fun onError(errorCode: String, errorMessage: String)
    }

    interface TransactionCallback {
        fun onSuccess(response: SpinBuffer)
        fun onError(status: String, message: String)
        fun onSessionExpired()
    }

    interface SettlementCallback {
        fun onSuccess(response: SpinBuffer)
        fun onError(message: String)
        fun onSessionExpired()
    }

    interface ReportCallback {
        fun onSuccess(response: SpinBuffer)
        fun onError(message: String)
        fun onSessionExpired()
    }

    interface TipCallback {
        fun onSuccess(response: SpinBuffer)
        fun onError(message: String)
        fun onSessionExpired()
    }

    // ═══════════════════════════════════════════════════════════════════════
    // SESSION MANAGEMENT
    // ═══════════════════════════════════════════════════════════════════════

    private fun loadSession() {
        val sharedPreferences: SharedPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        sessionKey = sharedPreferences.getString(KEY_SESSION, null)
        // A missing expiry reads as 0, so a stored key without an expiry counts as registered but
        // never as valid.
        sessionExpiry = sharedPreferences.getLong(KEY_SESSION_EXPIRY, 0)
        Log.d(TAG, "Session loaded: ${if (sessionKey != null) "exists" else "none"}")
    }

    private fun saveSession(key: String, expireMs: Long) {
        sessionKey = key
        // The expiry is an absolute wall-clock time, stored so it survives restarts. For example,
        // saved at time T with 86,400,000 ms, the session is valid until T + 86,400,000. Changing
        // the device clock moves validity with it.
        sessionExpiry = System.currentTimeMillis() + expireMs
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_SESSION, key)
            .putLong(KEY_SESSION_EXPIRY, sessionExpiry)
            .apply()
        Log.d(TAG, "Session saved, expires in ${expireMs}ms")
    }

    fun saveCredentials(tpn: String, merchantCode: String) {
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_TPN, tpn)
            .putString(KEY_MERCHANT_CODE, merchantCode)
            .apply()
    }

    private fun saveAuthToken(authToken: String) {
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_AUTH_TOKEN, authToken).apply()
        Log.d(TAG, "Auth token saved")
    }

    fun clearSession() {
        // Only the session is removed. TPN, merchant code and auth token stay saved, so auto
        // re-register can still run.
        sessionKey = null
        sessionExpiry = 0
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .remove(KEY_SESSION)
            .remove(KEY_SESSION_EXPIRY)
            .apply()
        Log.d(TAG, "Session cleared")
    }

    /** Await up to [timeoutMs] for the host Activity to become valid. */
    fun awaitActivity(timeoutMs: Long = 5000): Boolean {
        val current = activityRef?.get()
        if (current != null && !current.isFinishing && !current.isDestroyed) return true

        // The latch is replaced before the second check of activityRef. A setActivity that lands
        // after the first check but before this line counts down the old latch, and only the
        // re-check below sees it. Checking only before the swap would make this caller wait out
        // the full timeout for an Activity that is already set.
        activityLatch = CountDownLatch(1)

        val afterUnlatch = activityRef?.get()
        if (afterUnlatch != null && !afterUnlatch.isFinishing && !afterUnlatch.isDestroyed) return true

        return try {
            // This returns true if setActivity counts the latch down within timeoutMs, and false
            // on timeout or interrupt. A true result only means setActivity ran. It does not
            // re-check isFinishing or isDestroyed.
            activityLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (_: InterruptedException) {
            false
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // ACTIVITY MANAGEMENT
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Set the current Activity and release anyone waiting in awaitActivity.
     * Cheap in-memory assignment only.
     */
    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        // This counts down whatever latch is current. If nobody is waiting, the latch just stays
        // at zero until the next awaitActivity replaces it.
        activityLatch.countDown()
    }

    companion object {
        private const val TAG = "TTPManager"
        private const val PREFS_NAME = "TTPPrefs"
        private const val KEY_TPN = "tpn"
        private const val KEY_MERCHANT_CODE = "merchant_code"
        private const val KEY_SESSION = "session_key"
        private const val KEY_SESSION_EXPIRY = "session_expiry"
        private const val KEY_AUTH_TOKEN = "auth_token"
        /** Package of the ObvoRia app that TTP hands control back to. */
        private const val OBVORIA_PACKAGE = "com.obvoria.android"
        private const val SSL_SECURE_CONNECTION_ISSUE_CODE = "SSL_ERROR"
        private const val SSL_PROCESS_KILL_DELAY_MS = 4_500L
        private const val SSL_SERVICE_RESTART_DELAY_MS = 5_500L
        private const val SECURE_CONNECTION_RESTART_MESSAGE =
            "Secure connection failed. TTP is restarting. Please retry payment."

        @Volatile
        private var instance: TTPManager? = null

        @JvmStatic
        fun getInstance(context: Context): TTPManager {
            // This is double-checked locking on a volatile field, so at most one instance is
            // created even under concurrent first calls. Only the application context is kept.
            return instance ?: synchronized(this) {
                instance ?: TTPManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
