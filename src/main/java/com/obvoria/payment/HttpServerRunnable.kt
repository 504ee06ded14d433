/*
 * Runs one of two static HttpServerService routines on whichever thread executes it, picking by
 * kind and passing along the shared reference and latch unchanged.
 */
package com.obvoria.payment

import java.io.Serializable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

class HttpServerRunnable(
    val service: HttpServerService,
    val first: Serializable,
    val second: Serializable,
    val reference: AtomicReference<Any?>,
    val latch: CountDownLatch,
    val kind: Int
) : Runnable {
    override fun run() {
        // Kind 0 casts both values to String and any other kind casts them to Ref.ObjectRef, so a
        // mismatched pair throws ClassCastException.
        if (kind == 0) {
            HttpServerService.autoReRegister(service, first as String, second as String, reference, latch)
        } else {
            HttpServerService.handleRegisterOnMain(service, first as Ref.ObjectRef<*>, second as Ref.ObjectRef<*>, reference, latch)
        }
    }
}
