package com.obvoria.payment

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import com.bellera.app.top.business.webservice.NetworkCall
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen
import com.bellera.app.top.utility.local_db.AppDatabase

import kotlin.jvm.internal.Ref

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * The foreground service that serves this app's API over HTTP on 127.0.0.1:10009 to the POS app on the same device.
 * Each request that needs the SDK brings the app to the front, drives [TTPManager] on the main thread and waits for
 * its answer; one SDK operation runs at a time. Answers are JSON: `{"success": true, ...}` or
 * `{"success": false, "error": "..."}`.
 *
 * Routes: GET /status; POST /register {tpn, merchantCode}; POST /transaction {requestId, type, amount, refId, tip,
 * paymentType, sdk (kiosk UI)}; POST /settle; POST /tipadjust; GET /recent?filter=; GET /logs?lines=;
 * POST /cancel; POST /kiosk (kiosk UI).
 */
class HttpServerService : Service() {
    /** Id of the transaction now waited for; answers that come for an older one are dropped. */
    @JvmField val currentOperationId = AtomicLong()
    private val main = Handler(Looper.getMainLooper())
    private val pool = Executors.newCachedThreadPool()
    private val sdkLock = Semaphore(1)
    private val reportedIds = Collections.synchronizedSet(HashSet<String>())
    @Volatile private var pending: PendingTransaction? = null
    @Volatile private var batchFetch: FetchOpenBatchBodyCallback? = null
    @Volatile private var holdSdkLock = false

    private class PendingTransaction(
        val type: String, val amount: String, val refId: String?, val tip: String?, val paymentType: String?,
        val callback: ExecuteTransactionCallback, val errorResult: AtomicReference<String?>, val latch: CountDownLatch
    )

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "TTP server", NotificationManager.IMPORTANCE_LOW))
        startForeground(NOTIFICATION_ID, Notification.Builder(this, CHANNEL)
            .setContentTitle("TTP")
            .setContentText("Waiting for payments on port $PORT")
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .build())
        Thread(ServiceTask(this, 0), "ttp-http").start()
    }

    /** Starting the service again leaves the running server as it is. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        ServiceStartupTask(1).run()
        pool.shutdownNow()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    fun successResponse(message: String): String =
        JSONObject().put("success", true).put("message", message).toString()

    /** A partial-approval decline that is not voided answers with its warning instead of the SDK's message. */
    fun errorResponse(message: String, partial: JSONObject? = null): String {
        val answer = JSONObject().put("success", false)
        if (partial == null) return answer.put("error", message).toString()
        val warn = TTPManager.PartialDecline.unvoidedStatus(partial) != null
        return answer.put("error", if (warn) TTPManager.PartialDecline.warning(partial) else message)
            .put("transactionResult", "PARTIAL_APPROVAL_DECLINE")
            .put("response", partial)
            .toString()
    }

    /** The SDK's answer as it came, marked successful. */
    fun buildTransactionResponse(response: JSONObject): String =
        JSONObject(response.toString()).put("success", true).toString()

    fun sendEventToFlutter(type: String, data: Map<String, Any?>) {
        main.post(MapTask(HashMap(data), type, 0))
    }

    private fun route(path: String, query: Map<String, String>, body: JSONObject): String? = when (path) {
        "/status" -> status()
        "/register" -> register(body)
        "/transaction" -> transaction(body)
        "/settle" -> await(true) { ref, latch -> ServiceLatchTask(this, ref, latch, 1) }
        "/tipadjust" -> await(true) { ref, latch -> ServiceLatchTask(this, ref, latch, 0) }
        "/recent" -> await(true) { ref, latch ->
            ServiceTaskRunnable(this, query["filter"] ?: body.optString("filter", ""), ref, latch)
        }
        "/logs" -> logs(query["lines"]?.toIntOrNull() ?: 100)
        "/cancel" -> cancel()
        "/kiosk" -> kiosk(body)
        else -> null
    }

    private fun status(): String {
        val ttp = TTPManager.getInstance(this)
        return JSONObject().put("success", true)
            .put("registered", ttp.isRegistered)
            .put("sessionValid", ttp.isSessionValid())
            .put("tpn", ttp.savedTpn ?: JSONObject.NULL)
            .put("busy", sdkLock.availablePermits() == 0)
            .toString()
    }

    private fun register(body: JSONObject): String {
        val tpn = Ref.ObjectRef<String>().apply { element = body.optString("tpn", "") }
        val merchantCode = Ref.ObjectRef<String>().apply { element = body.optString("merchantCode", "") }
        if (tpn.element.isEmpty() || merchantCode.element.isEmpty()) return errorResponse("TPN and merchantCode required")
        return await(false) { ref, latch -> HttpServerRunnable(this, tpn, merchantCode, ref, latch, 1) }
    }

    /**
     * Runs one SDK operation: takes the SDK lock, brings the app to the front (the SDK's screens need an
     * activity), re-registers first when the session has expired ([preflight]), then posts the operation that
     * [task] makes to the main thread and waits for the answer it leaves in the reference.
     */
    private fun await(preflight: Boolean, task: (AtomicReference<Any?>, CountDownLatch) -> Runnable): String =
        withSdk(preflight) {
            val ref = AtomicReference<Any?>()
            val latch = CountDownLatch(1)
            main.post(task(ref, latch))
            if (latch.await(SDK_TIMEOUT_S, TimeUnit.SECONDS)) ref.get() as String? ?: errorResponse("No answer")
            else errorResponse("Timed out waiting for the SDK")
        }

    private fun withSdk(preflight: Boolean, block: (TTPManager) -> String): String {
        if (!sdkLock.tryAcquire(LOCK_WAIT_S, TimeUnit.SECONDS)) return errorResponse("Another operation is in progress")
        try {
            val ttp = TTPManager.getInstance(this)
            startActivity(Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            if (!ttp.awaitActivity(5000)) return errorResponse("TTP screen did not come up")
            val tpn = ttp.savedTpn
            val merchantCode = ttp.savedMerchantCode
            if (preflight && !ttp.isSessionValid() && !tpn.isNullOrEmpty() && !merchantCode.isNullOrEmpty()) {
                val ref = AtomicReference<Any?>()
                val latch = CountDownLatch(1)
                main.post(HttpServerRunnable(this, tpn, merchantCode, ref, latch, 0))
                if (!latch.await(SDK_TIMEOUT_S, TimeUnit.SECONDS)) return errorResponse("Auto-registration timed out")
                (ref.get() as String?)?.let { return it }
            }
            return block(ttp)
        } finally {
            if (holdSdkLock) holdSdkLock = false else main.post(ServiceTask(this, 1))
        }
    }

    /**
     * A payment. While it runs, SDK screens that close without an answer (the SDK's process went away) make the
     * service look for the sale in the open batch, which was read before the sale started.
     */
    private fun transaction(body: JSONObject): String {
        val requestId = body.optString("requestId", "")
        val type = body.optString("type", "SALE")
        val amount = body.optString("amount", "0.00")
        val ui = KioskUi.parse(body.optJSONObject("sdk")?.toString())
        TTPApplication.currentKioskUi = ui
        ui?.let { sendEventToFlutter("kioskUi", it.toEventMap()) }
        return withSdk(true) { ttp ->
            val opId = currentOperationId.incrementAndGet()
            TTPApplication.setTxnPhase("started")
            TTPApplication.appLog(TAG, "Phase: started ($type $amount) requestId=$requestId")
            main.post(ServiceStartupTask(0))
            val check = if (type.equals("SALE", true)) {
                SaleBatchCheck(OpenBatch.cents(amount) ?: 0L, body.optString("refId", "").ifEmpty { null },
                    System.currentTimeMillis()).also { pool.execute(MixedTask(this, 0, it)) }
            } else null
            val raw = AtomicReference<JSONObject?>()
            val status = AtomicReference<String?>()
            val partial = AtomicReference<JSONObject?>()
            val error = AtomicReference<String?>()
            val latch = CountDownLatch(1)
            pending = PendingTransaction(
                type, amount, body.optString("refId", "").ifEmpty { null }, body.optString("tip", "").ifEmpty { null },
                body.optString("paymentType", "").ifEmpty { null },
                ExecuteTransactionCallback(this, opId, type, raw, latch, status, partial, error, requestId), error, latch
            )
            main.post(ServiceTask(this, 2))
            if (!waitForSdk(latch)) {
                currentOperationId.incrementAndGet()
                ttp.markCurrentOperationAborted()
                main.post(ServiceStartupTask(2))
                val found = check?.find(this)
                if (found != null) {
                    TTPApplication.setTxnPhase("approved")
                    raw.set(found)
                    ttp.returnToPreviousAppAfterRescue()
                } else {
                    TTPApplication.setTxnPhase("cancelled")
                    error.compareAndSet(null, errorResponse("No answer from the SDK"))
                }
            }
            pending = null
            val success = raw.get()
            if (success != null) {
                reportedIds.addAll(listOf(success.optString("transaction_id", ""), success.optString("rrn", "")).filter { it.isNotEmpty() })
                sendEventToFlutter("transactionResult", mapOf("requestId" to requestId, "success" to true, "transactionResult" to success.optString("status", "Approved")))
                buildTransactionResponse(success)
            } else {
                // The SDK voids the approved part on its next start; until its screens close, no other operation.
                if (partial.get()?.optString("void_status", "") == "void_failed") {
                    holdSdkLock = true
                    val gone = CountDownLatch(1)
                    main.post { TTPApplication.SdkActivityTracker.whenSdkScreensGone(gone) }
                    pool.execute(MixedTask(gone, this))
                }
                error.get() ?: errorResponse("No answer from the SDK")
            }
        }
    }

    /** True when the SDK answered; false on timeout or when its screens stayed closed without an answer. */
    private fun waitForSdk(latch: CountDownLatch): Boolean {
        val start = System.currentTimeMillis()
        var seenAlive = false
        var goneSince = 0L
        while (!latch.await(2, TimeUnit.SECONDS)) {
            val now = System.currentTimeMillis()
            if (now - start > TXN_TIMEOUT_MS) return false
            val alive = AtomicBoolean(true)
            val checked = CountDownLatch(1)
            main.post(MixedTask(alive, 6, checked))
            checked.await(1, TimeUnit.SECONDS)
            if (alive.get()) {
                seenAlive = true
                goneSince = 0L
            } else if (seenAlive) {
                if (goneSince == 0L) goneSince = now
                else if (now - goneSince > SDK_GONE_MS) return latch.count == 0L
            }
        }
        return true
    }

    private fun logs(lines: Int): String {
        val ref = AtomicReference<Any?>()
        val latch = CountDownLatch(1)
        main.post(LatchTask(lines, 1, ref, latch))
        latch.await(2, TimeUnit.SECONDS)
        return JSONObject().put("success", true)
            .put("sdkFlow", ref.get() ?: "")
            .put("app", JSONArray(TTPApplication.logTail(lines)))
            .toString()
    }

    /** The POS gave up: the waiting payment answers at once, late SDK answers are dropped, its screens close. */
    private fun cancel(): String {
        val p = pending ?: return errorResponse("No transaction is running")
        TTPManager.getInstance(this).markCurrentOperationAborted()
        TTPApplication.setTxnPhase("cancelled")
        p.errorResult.compareAndSet(null, errorResponse("Cancelled by the POS"))
        p.latch.countDown()
        main.post(ServiceStartupTask(2))
        return successResponse("Cancelled")
    }

    /** A kiosk UI for the next payments: Flutter gets it, and the app shows the payment screen with it a moment. */
    private fun kiosk(body: JSONObject): String {
        val ui = KioskUi.parse(body.toString()) ?: return errorResponse("Not a kiosk UI")
        TTPApplication.currentKioskUi = ui
        sendEventToFlutter("kioskUi", ui.toEventMap())
        main.post {
            if (!TTPApplication.SdkActivityTracker.refreshOverlayFromSdkViews()) {
                MainActivity.instance?.let { TTPApplication.showPreviewOverlay(it, ui, PREVIEW_MS) }
            }
        }
        return successResponse("Kiosk UI set")
    }

    /** The rows of the merchant's open batch; empty when no batch is open, null when they could not be read. */
    private fun fetchOpenBatch(): List<OpenBatch.Row>? {
        val tpn = TTPManager.getInstance(this).savedTpn ?: return null
        val code = AtomicInteger()
        val body = AtomicReference<Any?>()
        val latch = CountDownLatch(1)
        val failed = AtomicBoolean()
        batchFetch = FetchOpenBatchBodyCallback(code, body, latch, failed)
        main.post(MixedTask(this, 4, tpn))
        if (!latch.await(20, TimeUnit.SECONDS)) return null
        val result = body.get()
        val text = try {
            ((result as? Response<*>)?.let { if (failed.get()) it.errorBody() else it.body() } as? ResponseBody)?.string()
        } catch (e: IOException) {
            null
        }
        if (!failed.get() && text != null) return OpenBatch.parse(text)
        val reason = (result as? Throwable)?.let { unwrapFetchError(it) } ?: text ?: result
        TTPApplication.appLog(TAG, "Open batch not read (${code.get()}): $reason")
        return if (OpenBatch.isNoOpenBatch(reason?.toString())) emptyList() else null
    }

    /**
     * The sale in the open batch: a snapshot of the batch's ids before it starts, then after the SDK went away the
     * one new row that is this sale ([OpenBatch.findSale]).
     */
    class SaleBatchCheck(val amountCents: Long, val refId: String?, val windowStart: Long) {
        @Volatile var seen: Set<String>? = null

        /** The SDK's answer rebuilt from the matched row, or null. */
        fun find(service: HttpServerService): JSONObject? {
            val rows = service.fetchOpenBatch() ?: return null
            val match = OpenBatch.findSale(rows, seen, windowStart, amountCents, refId, notClean = TrackerStringHandler(2, service))
            TTPApplication.appLog(TAG, "Open-batch check: ${match.note}")
            return match.row?.let { JSONObject(OpenBatch.sdkResponse(it).toString()) }
        }

        companion object {
            @JvmStatic
            fun startSnapshot(service: HttpServerService, check: SaleBatchCheck) {
                check.seen = service.fetchOpenBatch()?.let { OpenBatch.ids(it) }
            }

            /** A row already answered to the POS is not this sale. */
            @JvmStatic
            fun findRejectReason(service: HttpServerService, row: OpenBatch.Row): String? =
                if (row.ids().any { it in service.reportedIds }) "already reported to the POS" else null
        }
    }

    companion object {
        private const val TAG = "HttpServerService"
        const val PORT = 10009
        private const val CHANNEL = "ttp_server"
        private const val NOTIFICATION_ID = 10009
        private const val LOCK_WAIT_S = 30L
        private const val SDK_TIMEOUT_S = 120L
        private const val TXN_TIMEOUT_MS = 300_000L
        private const val SDK_GONE_MS = 15_000L
        private const val VOID_RETRY_WAIT_S = 60L
        private const val PREVIEW_MS = 4_000L

        @Volatile private var server: ServerSocket? = null

        /** The server thread: listens on the loopback address only, a thread per client. */
        @JvmStatic
        fun startHttpServer2(service: HttpServerService) {
            try {
                val socket = ServerSocket()
                socket.reuseAddress = true
                socket.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), PORT))
                server = socket
                TTPApplication.appLog(TAG, "Listening on 127.0.0.1:$PORT")
                while (!socket.isClosed) {
                    val client = try { socket.accept() } catch (e: IOException) { break }
                    service.pool.execute(MixedTask(service, 5, client))
                }
            } catch (e: IOException) {
                Log.e(TAG, "HTTP server stopped", e)
            }
        }

        @JvmStatic
        fun stopHttpServer() {
            try {
                server?.close()
            } catch (e: IOException) {
                Log.w(TAG, "Closing the server failed", e)
            }
            server = null
        }

        /** One HTTP/1.1 exchange: request line, headers, a JSON body of Content-Length bytes; then the answer. */
        @JvmStatic
        fun runClient(service: HttpServerService, socket: Socket) {
            socket.use { s ->
                try {
                    s.soTimeout = 15_000
                    val input = s.getInputStream().buffered()
                    val request = readLine(input)?.split(" ") ?: return
                    var length = 0
                    while (true) {
                        val header = readLine(input) ?: break
                        if (header.isEmpty()) break
                        if (header.startsWith("content-length:", true)) length = header.substringAfter(':').trim().toIntOrNull() ?: 0
                    }
                    val bytes = ByteArray(length)
                    var read = 0
                    while (read < length) {
                        val n = input.read(bytes, read, length - read)
                        if (n < 0) break
                        read += n
                    }
                    val target = request.getOrElse(1) { "/" }
                    val query = target.substringAfter('?', "").split('&').filter { '=' in it }.associate {
                        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
                    }
                    val body = try {
                        if (read > 0) JSONObject(String(bytes, 0, read, Charsets.UTF_8)) else JSONObject()
                    } catch (e: JSONException) {
                        null
                    }
                    TTPApplication.appLog(TAG, "${request[0]} $target")
                    val answer = try {
                        when (body) {
                            null -> 400 to service.errorResponse("The body is not JSON")
                            else -> service.route(target.substringBefore('?'), query, body)?.let { 200 to it }
                                ?: (404 to service.errorResponse("No route ${target.substringBefore('?')}"))
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Request failed", e)
                        500 to service.errorResponse(e.message ?: e.javaClass.simpleName)
                    }
                    val out = answer.second.toByteArray(Charsets.UTF_8)
                    s.getOutputStream().apply {
                        write(("HTTP/1.1 ${answer.first} ${if (answer.first == 200) "OK" else "Error"}\r\n" +
                            "Content-Type: application/json\r\nContent-Length: ${out.size}\r\nConnection: close\r\n\r\n")
                            .toByteArray(Charsets.ISO_8859_1))
                        write(out)
                        flush()
                    }
                } catch (e: IOException) {
                    Log.w(TAG, "Client dropped", e)
                }
            }
        }

        private fun readLine(input: InputStream): String? {
            val line = StringBuilder()
            while (true) {
                val c = input.read()
                if (c < 0) return if (line.isEmpty()) null else line.toString()
                if (c == '\n'.code) return line.toString().trimEnd('\r')
                line.append(c.toChar())
            }
        }

        @JvmStatic
        fun runExecuteTransaction(service: HttpServerService) {
            val p = service.pending ?: return
            TTPManager.getInstance(service).performTransaction(p.type, p.amount, p.refId, p.tip, p.paymentType, p.callback)
        }

        @JvmStatic
        fun runSettle(service: HttpServerService, ref: AtomicReference<*>, latch: CountDownLatch) {
            @Suppress("UNCHECKED_CAST")
            TTPManager.getInstance(service).showBatch(SettleCallback(ref as AtomicReference<String?>, service, latch))
        }

        @JvmStatic
        fun runHandleTipAdjust(service: HttpServerService, ref: AtomicReference<*>, latch: CountDownLatch) {
            @Suppress("UNCHECKED_CAST")
            TTPManager.getInstance(service).tipAdjustments(TipAdjustCallback(ref as AtomicReference<String?>, service, latch))
        }

        @JvmStatic
        fun runRecentTransactions(service: HttpServerService, filter: String, ref: AtomicReference<*>, latch: CountDownLatch) {
            @Suppress("UNCHECKED_CAST")
            TTPManager.getInstance(service).showRecentTransactions(filter, RecentTransactionsCallback(ref as AtomicReference<String?>, service, latch))
        }

        @JvmStatic
        fun handleRegisterOnMain(
            service: HttpServerService, tpn: Ref.ObjectRef<*>, merchantCode: Ref.ObjectRef<*>,
            ref: AtomicReference<Any?>, latch: CountDownLatch
        ) {
            @Suppress("UNCHECKED_CAST")
            TTPManager.getInstance(service).registerDevice(
                tpn.element as String, merchantCode.element as String, RegisterCallback(ref as AtomicReference<String?>, service, latch)
            )
        }

        /** Registers again with the saved credentials; the reference stays null on success. */
        @JvmStatic
        fun autoReRegister(service: HttpServerService, tpn: String, merchantCode: String, ref: AtomicReference<Any?>, latch: CountDownLatch) {
            @Suppress("UNCHECKED_CAST")
            TTPManager.getInstance(service).registerDevice(tpn, merchantCode, AutoReRegisterCallback(service, ref as AtomicReference<String?>, latch))
        }

        @JvmStatic
        fun releaseSdkLock(service: HttpServerService) {
            service.sdkLock.release()
        }

        @JvmStatic
        fun releaseSdkLockAfterVoidRetry(gone: CountDownLatch, service: HttpServerService) {
            try {
                gone.await(VOID_RETRY_WAIT_S, TimeUnit.SECONDS)
            } finally {
                service.main.post(ServiceTask(service, 1))
            }
        }

        @JvmStatic
        fun sdkScreensAlive2(alive: AtomicBoolean, latch: CountDownLatch) {
            alive.set(TTPApplication.SdkActivityTracker.sdkScreensAlive())
            latch.countDown()
        }

        @JvmStatic
        fun finishSdkScreens() = TTPApplication.SdkActivityTracker.finishAll()

        /** The last lines of the SDK's transaction flow log, card data masked. */
        @JvmStatic
        fun sdkFlowLogTail2(ref: AtomicReference<Any?>, lines: Int, latch: CountDownLatch) {
            ref.set(LogMask.cardData(UICardPresentScreen.txnFlowLogList.split(", ").takeLast(lines).joinToString("\n")))
            latch.countDown()
        }

        @JvmStatic
        fun sendEventToFlutter2(data: Map<*, *>, type: String) {
            TTPApplication.appLog(TAG, "Event $type")
            MainActivity.postEvent(data, type)
        }

        /** Reads the open batch of the merchant's cloud account for [tpn]; the answer goes to the pending fetch. */
        @JvmStatic
        fun runRefreshCloudMid(service: HttpServerService, tpn: String) {
            val callback = service.batchFetch ?: return
            NetworkCall.getInstance(service).getBatchJSON(service, AppDatabase.getDatabase(service).dao(), tpn, callback)
        }

        /** The innermost cause's message of a failed fetch. */
        @JvmStatic
        fun unwrapFetchError(error: Throwable): Any {
            var cause = error
            while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
            return cause.message ?: cause.javaClass.simpleName
        }
    }
}
