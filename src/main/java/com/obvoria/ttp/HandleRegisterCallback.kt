/*
 * Turns a TTPManager registration outcome into a response string for a waiting thread. Success
 * stores successResponse("Registered"), an error stores errorResponse with the text "code:
 * message", and both count the latch down; progress is only logged.
 */
package com.obvoria.ttp

import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class HandleRegisterCallback(
    private val result: AtomicReference<String?>,
    private val service: HttpServerService,
    private val latch: CountDownLatch,
) : TTPManager.RegistrationCallback {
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
