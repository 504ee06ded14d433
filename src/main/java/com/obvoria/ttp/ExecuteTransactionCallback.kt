/*
 * Receives the outcome of one transaction started under opId and hands it to a thread waiting on
 * the latch. Each callback first compares opId with the service's currentOperationId and drops
 * results that belong to an older operation. Success keeps the raw SpinBuffer. A decline stores
 * the SDK status and an error response and sends a transactionResult event. An expired session
 * stores an error response and sends sessionExpired.
 */
package com.obvoria.ttp

import android.util.Log
import ReportTypes.SpinBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class ExecuteTransactionCallback(
    private val service: HttpServerService,
    private val opId: Long,
    private val type: String,
    private val rawSuccessResponse: AtomicReference<SpinBuffer>,
    private val latch: CountDownLatch,
    private val errorStatus: AtomicReference<String?>,
    private val errorResult: AtomicReference<String?>,
    private val requestId: String,
) : TTPManager.TransactionCallback {
    override fun onSuccess(response: SpinBuffer) {
        val currentOpId = service.currentOperationId.get()
        // A stale callback returns before countDown, so it neither stores a result nor releases
        // this latch.
        if (currentOpId != opId) {
            Log.w("HttpServerService", "Ignoring stale success callback for opId=$opId")
            return
        }
        TTPApplication.setTxnPhase("approved")
        TTPApplication.appLog("HttpServerService", "Phase: approved ($type)")
        // Log every key and the raw JSON the SDK returned
        val keys = response.keys().asSequence().toList()
        TTPApplication.appLog("HttpServerService", "SDK response keys: $keys")
        TTPApplication.appLog("HttpServerService", "SDK raw JSON: $response")
        // Stored before countDown, so the waiter reads the response once it is released.
        rawSuccessResponse.set(response)
        latch.countDown()
    }

    override fun onError(status: String, message: String) {
        val currentOpId = service.currentOperationId.get()
        if (currentOpId != opId) {
            Log.w("HttpServerService", "Ignoring stale error callback for opId=$opId")
            return
        }
        // Record the outcome and forward the SDK's own reason unchanged
        TTPApplication.setTxnPhase("declined")
        TTPApplication.appLog("HttpServerService", "Phase: declined ($type) status=$status msg=$message")
        errorStatus.set(status)
        errorResult.set(service.errorResponse(message))
        service.sendEventToFlutter("transactionResult", mapOf(
            "requestId" to requestId,
            "success" to false,
            "transactionResult" to status,
            "error" to message
        ))
        latch.countDown()
    }

    override fun onSessionExpired() {
        val currentOpId = service.currentOperationId.get()
        if (currentOpId != opId) {
            Log.w("HttpServerService", "Ignoring stale session expired callback for opId=$opId")
            return
        }
        errorResult.set(service.errorResponse("Session expired. Please register first."))
        service.sendEventToFlutter("sessionExpired", emptyMap())
        latch.countDown()
    }
}
