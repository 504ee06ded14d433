/*
 * Maps a registration outcome into a response string for a caller blocked on the latch. For
 * example, code X with message Y is stored as an error for "X: Y".
 */
package com.obvoria.payment

import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Callback for registration
 */
class RegisterCallback(
    private val result: AtomicReference<String?>,
    private val service: HttpServerService,
    private val latch: CountDownLatch
) : TTPManager.RegistrationCallback {

    /**
     * Progress never counts down, so the caller stays blocked until success or error arrives.
     */
    override fun onProgress(message: String) {
        Log.d("HttpServerService", "Registration progress: $message")
    }

    override fun onSuccess(sessionKey: String) {
        result.set(service.successResponse("Registered"))
        latch.countDown()
    }

    override fun onError(errorCode: String, errorMessage: String) {
        result.set(service.errorResponse("$errorCode: $errorMessage"))
        latch.countDown()
    }
}
