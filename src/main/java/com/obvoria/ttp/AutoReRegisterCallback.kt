/*
 * Reports the outcome of an automatic re-registration through TTPManager. Progress is only logged.
 * Success and failure each send an autoReRegister event through the service, store a result and
 * count the latch down. A stored null means success, and a non-null value is the service's error
 * response.
 */
package com.obvoria.ttp

import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

// Callbacks for automatic re-registration
class AutoReRegisterCallback(
    private val service: HttpServerService,
    private val result: AtomicReference<String?>,
    private val latch: CountDownLatch
) : TTPManager.RegistrationCallback {
    override fun onProgress(message: String) {
        Log.d("HttpServerService", "Auto-re-registration progress: $message")
    }

    override fun onSuccess(sessionKey: String) {
        Log.d("HttpServerService", "Auto-re-registration successful")
        
        // Notify Flutter about successful re-registration
        service.sendEventToFlutter("autoReRegister", mapOf(
            "status" to "success"
        ))
        
        result.set(null) // No error response - just continue
        // Counted down after the set, so a thread returning from await on the latch sees the
        // stored value.
        latch.countDown()
    }

    override fun onError(errorCode: String, errorMessage: String) {
        Log.e("HttpServerService", "Auto-re-registration failed: $errorCode - $errorMessage")
        
        // Notify Flutter about failed re-registration
        service.sendEventToFlutter("autoReRegister", mapOf(
            "status" to "failed",
            "error" to errorMessage
        ))
        
        // Return error to the original request
        result.set(service.errorResponse("Auto-registration failed: $errorMessage"))
        latch.countDown()
    }
}
