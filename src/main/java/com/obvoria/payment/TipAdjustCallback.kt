/*
 * Records the tip adjust outcome as a response string for a thread blocked on the latch, then
 * releases that thread.
 */
package com.obvoria.payment

import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Callback for tip adjust
 */
class TipAdjustCallback(
    private val result: AtomicReference<String?>,
    private val service: HttpServerService,
    private val latch: CountDownLatch
) : TTPManager.TipCallback {

    override fun onSuccess(response: JSONObject) {
        result.set(service.buildTransactionResponse(response))
        latch.countDown()
    }

    override fun onError(message: String) {
        result.set(service.errorResponse(message))
        latch.countDown()
    }

    /**
     * Expiry yields an error string telling the client to register first.
     */
    override fun onSessionExpired() {
        result.set(service.errorResponse("Session expired. Please register first."))
        latch.countDown()
    }
}
