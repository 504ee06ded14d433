/*
 * Bridges an automatic re-registration result back to a thread blocked on the latch. Each outcome
 * sends an autoReRegister event to Flutter, stores its verdict in the shared reference and then
 * counts down, so the waiter must read the reference only after the latch opens.
 */
package com.obvoria.payment

import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Callback for automatic re-registration
 */
class AutoReRegisterCallback(
    private val service: HttpServerService,
    private val result: AtomicReference<String?>,
    private val latch: CountDownLatch
) : TTPManager.RegistrationCallback {

    override fun onSuccess(sessionKey: String) {
        Log.d("HttpServerService", "Auto-re-registration successful")
        service.sendEventToFlutter("autoReRegister", mapOf("status" to "success"))
        result.set(null)  // null = success
        latch.countDown()
    }

    override fun onError(errorCode: String, errorMessage: String) {
        Log.e("HttpServerService", "Auto-re-registration failed: $errorCode - $errorMessage")
        service.sendEventToFlutter("autoReRegister", mapOf(
            "status" to "failed",
            "error" to errorMessage
        ))
        result.set(service.errorResponse("Auto-registration failed: $errorMessage"))
        // The result is set before countDown, so the released waiter never reads a value that has
        // not been written yet.
        latch.countDown()
    }

    /**
     * Progress only logs; it neither sets the result nor counts down, so the waiter keeps
     * blocking.
     */
    override fun onProgress(message: String) {
        Log.d("HttpServerService", "Auto-re-registration progress: $message")
    }
}
