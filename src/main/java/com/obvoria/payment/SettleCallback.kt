/*
 * Stores the settlement outcome as one response string, built from the JSON on success or as an
 * error otherwise, then releases the waiting thread.
 */
package com.obvoria.payment

import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Callback for settlement
 */
class SettleCallback(
    private val result: AtomicReference<String?>,
    private val service: HttpServerService,
    private val latch: CountDownLatch
) : TTPManager.SettlementCallback {

    override fun onSuccess(response: JSONObject) {
        result.set(service.buildTransactionResponse(response))
        latch.countDown()
    }

    override fun onError(message: String) {
        result.set(service.errorResponse(message))
        latch.countDown()
    }

    /**
     * Expiry counts down like any other outcome, so the waiter never hangs on it.
     */
    override fun onSessionExpired() {
        result.set(service.errorResponse("Session expired. Please register first."))
        latch.countDown()
    }
}
