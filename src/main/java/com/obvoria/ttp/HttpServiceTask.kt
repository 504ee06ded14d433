/*
 * Wraps a call to one of two HttpServerService routines as a Runnable so it can be handed to
 * another thread, passing along the shared result holder and latch it was built with. Mode 0
 * treats both arguments as ObjectRef<String?> and goes to runRegisterDevice; every other mode
 * treats them as Strings and goes to runAutoRegister.
 */
package com.obvoria.ttp

import java.io.Serializable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref.ObjectRef

class HttpServiceTask(
        private val service: HttpServerService,
        private val firstArg: Serializable,
        private val secondArg: Serializable?,
        private val resultRef: AtomicReference<String?>,
        private val doneLatch: CountDownLatch,
        private val mode: Int
    ) : Runnable {
        override fun run() {
            when (mode) {
                // The unchecked casts throw at run time if the arguments do not match the mode,
                // and a null secondArg fails either non-null cast.
                0 -> HttpServerService.runRegisterDevice(
                    service,
                    firstArg as ObjectRef<String?>,
                    secondArg as ObjectRef<String?>,
                    resultRef,
                    doneLatch
                )
                else -> HttpServerService.runAutoRegister(
                    service,
                    firstArg as String,
                    secondArg as String,
                    resultRef,
                    doneLatch
                )
            }
        }
    }
