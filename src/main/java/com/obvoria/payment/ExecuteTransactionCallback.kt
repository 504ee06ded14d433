/*
 * Delivers one transaction outcome from the payment SDK to a thread waiting on the latch. Each
 * handler first compares its opId with the service's currentOperationId and drops the call when
 * they differ, so a late reply from an earlier operation cannot fill the current operation's
 * references or open its latch. Success keeps the raw JSON; session expiry and errors store an
 * error response string, and errors also record a status and any partial-decline payload.
 */
package com.obvoria.payment

import android.util.Log
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Callback for execute transaction
 */
class ExecuteTransactionCallback(
    private val service: HttpServerService,
    private val opId: Long,
    private val type: String,
    private val rawSuccessResponse: AtomicReference<JSONObject?>,
    private val latch: CountDownLatch,
    private val errorStatus: AtomicReference<String?>,
    private val partialDecline: AtomicReference<JSONObject?>,
    private val errorResult: AtomicReference<String?>,
    private val requestId: String
) : TTPManager.TransactionCallback {

    override fun onSuccess(response: JSONObject) {
        // Ignore stale callbacks from a previous operation
        if (service.currentOperationId.get() != opId) {
            Log.w("HttpServerService", "Ignoring stale success callback for opId=$opId")
            return
        }
        TTPApplication.setTxnPhase("approved")
        TTPApplication.appLog("HttpServerService", "Phase: approved ($type)")
        // Log every key the SDK returned and keep the raw response
        val sdkKeys = response.keys().asSequence().toList()
        TTPApplication.appLog("HttpServerService", "SDK response keys: $sdkKeys")
        TTPApplication.appLog("HttpServerService", "SDK raw JSON: $response")
        rawSuccessResponse.set(response)
        latch.countDown()
    }

    override fun onSessionExpired() {
        if (service.currentOperationId.get() != opId) {
            Log.w("HttpServerService", "Ignoring stale session expired callback for opId=$opId")
            return
        }
        errorResult.set(service.errorResponse("Session expired. Please register first."))
        service.sendEventToFlutter("sessionExpired", mapOf<String, Any>())
        latch.countDown()
    }

    override fun onError(status: String, message: String, errorResponse: JSONObject?) {
        if (service.currentOperationId.get() != opId) {
            Log.w("HttpServerService", "Ignoring stale error callback for opId=$opId")
            return
        }
        TTPApplication.setTxnPhase("declined")
        TTPApplication.appLog("HttpServerService", "Phase: declined ($type) status=$status msg=$message")
        // takeIf keeps the payload only when it is recognised as a partial decline; a null
        // errorResponse or an ordinary decline gives null.
        val partial = errorResponse?.takeIf { TTPManager.PartialDecline.isPartialDecline(it) }
        if (partial != null) {
            TTPApplication.appLog("HttpServerService", "Partial approval decline: void_status=${partial.optString("void_status", "")}")
        }
        // A partial decline is recorded as PARTIAL_APPROVAL_DECLINE whatever status the SDK sent,
        // while any other error keeps the SDK status unchanged.
        errorStatus.set(if (partial != null) "PARTIAL_APPROVAL_DECLINE" else status)
        partialDecline.set(partial)
        errorResult.set(service.errorResponse(message, partial))
        // Push failure to Flutter via the event channel
        service.sendEventToFlutter("transactionResult", mapOf(
            "requestId" to requestId,
            "success"   to false,
            "transactionResult" to status,
            "error"     to message
        ))
        // Status, partial payload and error string are all set before countDown, so the waiter
        // sees a complete error state.
        latch.countDown()
    }
}
