package app.task

import android.view.ViewGroup
import androidx.fragment.app.D0_2
import androidx.fragment.app.r0
import androidx.work.ListenableWorker
import androidx.work.WorkRequest
import androidx.work.impl.Processor
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.multiprocess.RemoteWorkerWrapper
import androidx.work.multiprocess.RemoteWorkerWrapperKt
import app.config.RequestManagerFactory
import app.worker.WorkKey
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred three-argument actions, chosen by [kind].
 */
class MultiArgRunnable(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * Each kind casts the three values to fixed types, so any mismatch throws ClassCastException.
     * Kinds above 8 fall through to the last branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val options = primary as RequestManagerFactory
                val result = secondary as com.bumptech.glide.d_2
                val executor = tertiary as ThreadPoolExecutor
                // Any failure, including a missing font provider config, is reported to result.k,
                // and the executor is shut down so no worker thread outlives the failed load.
                try {
                    val config = com.bumptech.glide.c_2.i(options.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadata = config.loader as FontRequestLoader
                    // The executor is stored under the loader's lock, the same lock that guards
                    // its callback, before load is called.
                    synchronized(metadata.lock) {
                        metadata.executor = executor
                    }
                    (config.loader as MetadataRepoLoader).load(
                        ConversionHelpers(
                            result,
                            executor,
                        )
                    )
                } catch (t: Throwable) {
                    result.k(t)
                    executor.shutdown()
                }
            }

            1 -> {
                val container = primary as ViewGroup
                val startedView = secondary as android.view.View
                val host = tertiary as androidx.fragment.app.e_2
                // The view transition ends before host is passed on.
                container.endViewTransition(startedView)
                host.c.a.c(host)
            }

            2 -> {
                val inFragment = primary as D0_2
                val outFragment = secondary as D0_2
                val isPop = tertiary as androidx.fragment.app.m_2
                val firstOut = inFragment.c
                val lastIn = outFragment.c
                val inIsPop = isPop.o
                val transitionImpl = r0.a
                if (inIsPop) {
                    lastIn.getEnterTransitionCallback()
                } else {
                    firstOut.getEnterTransitionCallback()
                }
            }

            // Kinds 3 to 8 pass the three values, in order, to a static helper.
            3 -> Processor.c(
                primary as Processor,
                secondary as WorkKey,
                tertiary as WorkerWrapper
            )

            4 -> WorkerUpdater.b(
                primary as SettableFuture<*>,
                secondary as WorkManagerImpl,
                tertiary as WorkRequest
            )

            5 -> RemoteWorkerWrapperKt.a(
                primary as SettableFuture<*>,
                secondary as ListenableWorker,
                tertiary as RemoteWorkerWrapper
            )

            6 -> com.bellera.app.top.business.checkstatus.StatusCheckManager.d(
                primary as com.bellera.app.top.business.checkstatus.StatusCheckManager,
                secondary as android.app.Activity,
                tertiary as android.content.Context
            )

            7 -> com.bellera.app.top.uilayer.isoLogo.BitmapLogo.d(
                primary as com.bellera.app.top.uilayer.isoLogo.BitmapLogo,
                secondary as String,
                tertiary as androidx.appcompat.widget.AppCompatImageView
            )

            8 -> com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass.c(
                primary as com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass,
                secondary as String,
                tertiary as String
            )

            else -> com.bellera.app.top.uilayer.settings.demo_videos.UIVideoPlayerActivity.e(
                primary as com.bellera.app.top.uilayer.settings.demo_videos.UIVideoPlayerActivity,
                secondary as String,
                tertiary as com.bellera.app.top.uilayer.interfaces.RunnableCallBack
            )

        }
    }

}
