/*
 * Copies the HTTP code and body of one request into shared atomics and counts the latch down on
 * either outcome. It sets failed only on failure, so after await returns a waiting thread can tell
 * the two cases apart.
 */
package com.obvoria.ttp

import com.bellera.app.top.business.webservice.RetrofitCallBack
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class FetchCloudMidCallback(
    private val httpCode: AtomicInteger,
    private val response: AtomicReference<Any?>,
    private val latch: CountDownLatch,
    private val failed: AtomicBoolean
) : RetrofitCallBack {

    override fun onSuccess(code: Int, body: Any?) {
        httpCode.set(code)
        response.set(body)
        latch.countDown()
    }

    override fun onFailure(code: Int, body: Any?) {
        httpCode.set(code)
        response.set(body)
        failed.set(true)
        latch.countDown()
    }
}
