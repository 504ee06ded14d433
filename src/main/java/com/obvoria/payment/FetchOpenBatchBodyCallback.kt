/*
 * Stores the HTTP code and body of the open batch fetch in atomic holders, then releases the latch
 * so that a blocked caller can read them.
 */
package com.obvoria.payment

import com.bellera.app.top.business.webservice.RetrofitCallBack
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Callback for the open batch fetch
 */
class FetchOpenBatchBodyCallback(
    private val httpCode: AtomicInteger,
    private val response: AtomicReference<Any?>,
    private val latch: CountDownLatch,
    private val failed: AtomicBoolean
) : RetrofitCallBack {

    override fun onSuccess(responseCode: Int, result: Any?) {
        httpCode.set(responseCode)
        response.set(result)
        latch.countDown()
    }

    override fun onFailure(responseCode: Int, result: Any?) {
        httpCode.set(responseCode)
        response.set(result)
        // Code and body are stored on both paths, so callers must check this flag to tell failure
        // from success.
        failed.set(true)
        latch.countDown()
    }
}
