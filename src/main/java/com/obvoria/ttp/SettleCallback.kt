/*
 * Carries a TTPManager settlement result back to a blocked caller. Success formats the SpinBuffer
 * with buildTransactionResponse, and failure or session expiry stores an errorResponse. Every path
 * sets the shared reference before counting the latch down.
 */
package com.obvoria.ttp

import ReportTypes.SpinBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class SettleCallback(
    private val result: AtomicReference<String?>,
    private val service: HttpServerService,
    private val latch: CountDownLatch,
) : TTPManager.SettlementCallback {
    override fun onSuccess(response: SpinBuffer) {
        result.set(service.buildTransactionResponse(response))
        latch.countDown()
    }

    override fun onError(message: String) {
        result.set(service.errorResponse(message))
        latch.countDown()
    }

    override fun onSessionExpired() {
        result.set(service.errorResponse("Session expired. Please register first."))
        latch.countDown()
    }
}
