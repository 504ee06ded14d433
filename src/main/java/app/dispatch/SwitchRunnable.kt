package app.dispatch

import android.os.Trace
import androidx.activity.m_2
import androidx.activity.o_2
import androidx.activity.p_2
import androidx.core.util.Consumer
import androidx.fragment.app.L_2
import androidx.lifecycle.I_2
import androidx.lifecycle.Lifecycle
import androidx.window.layout.WindowLayoutInfo
import androidx.work.CoroutineWorker
import androidx.work.multiprocess.RemoteCoroutineWorker
import app.content.ContextServices
import app.drawer.NavigationListener
import app.emoji.EmojiMetadataRepo
import app.endicon.DropdownIconDelegate
import app.endicon.ToggleIconDelegate
import app.io.FileMapper
import app.navigation.NavigationTask
import app.sheet.SideSheetTask
import app.task.FontRequestLoader
import app.typeface.TypefaceFactory
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import kotlin.reflect.r_2

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class SwitchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Runnable {
    /**
     * Each kind casts target to one fixed type, so a target of another type throws
     * ClassCastException. Any kind above 28 falls through to the TextInputLayout branch.
     */
    override fun run() {
        when (kind) {
            0 -> (target as CarouselLayoutManager).j0()
            1 -> {
                val callback = target as FontRequestLoader
                // With no callback registered, the load is skipped before any font is fetched.
                synchronized(callback.lock) {
                    if (callback.callback == null) return
                }
                try {
                    val result = callback.fetchFonts()
                    val resultCode = result.resultCode
                    if (resultCode == 2) {
                        synchronized(callback.lock) {
                        }
                    }
                    // Any result code other than 0 becomes an exception, so it is reported through
                    // k by the catch block below rather than escaping run.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }

                    // The two trace sections nest, and each finally ends one, so they close in
                    // reverse order even when building the typeface or mapping the file fails.
                    val emojiMetadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceFactory.impl.createFromFonts(callback.context, arrayOf(result), 0)
                        val mappedBuffer = FileMapper.mapFile(
                            callback.context,
                            result.uri
                        )
                        // A null typeface or buffer is turned into an exception so it takes the
                        // same failure path as a bad result code.
                        if (mappedBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadataRepo(
                                typeface,
                                r_2.t(mappedBuffer)
                            )
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }

                    // The callback is read again under the lock because it may have been cleared
                    // during the fetch. When it is null, no result is delivered but finish still
                    // runs.
                    synchronized(callback.lock) {
                        val loadCallback = callback.callback
                        if (loadCallback != null) {
                            loadCallback.l(emojiMetadataRepo)
                        }
                    }
                    callback.finish()
                } catch (t: Throwable) {
                    synchronized(callback.lock) {
                        val loadCallback = callback.callback
                        if (loadCallback != null) {
                            loadCallback.k(t)
                        }
                    }
                    callback.finish()
                }
            }

            2 -> {
                val delivery = target as NavigationTask
                val callback = delivery.callback as NavigationListener?
                if (callback != null) {
                    callback.update(
                        delivery.first as NavigationView,
                        delivery.second as NavigationView,
                        true,
                    )
                }
            }

            3 -> {
                val task = target as SideSheetTask
                // The flag is cleared first, so it no longer reports a pending run, including when
                // schedule is called again below.
                task.pending = false
                val sheet = task.sideSheet as SideSheetBehavior<*>
                val viewDragHelper = sheet.k
                when {
                    // While the drag helper is still settling, the same target state is scheduled
                    // again. Only after settling stops, and only when j is 2, is x applied.
                    viewDragHelper != null && viewDragHelper.continueSettling() -> task.schedule(task.targetState)
                    sheet.j == 2 -> sheet.x(task.targetState)
                }
            }

            4 -> (target as L_2).invalidateMenu()
            5 -> {
                val delivery = target as m_2
                // d runs at most once because it is nulled after it runs. If run throws, it stays
                // set.
                val complete = delivery.d
                if (complete != null) {
                    complete.run()
                    delivery.d = null
                }
            }

            6 -> o_2.a(target as o_2)
            7 -> {
                val response = target as p_2
                synchronized(response.b) {
                    if (!response.c) {
                        response.a.invoke()
                        response.a()
                    }
                }
            }

            8 -> {
                val registry = target as I_2
                val lifecycle = registry.h
                val resumed = registry.d
                // ON_STOP needs c to be 0 and e to be set. Here e is set together with ON_PAUSE,
                // so pause is dispatched before stop.
                if (resumed == 0) {
                    registry.e = true
                    lifecycle.e(Lifecycle.Event.ON_PAUSE)
                }
                if (registry.c == 0 && registry.e) {
                    lifecycle.e(Lifecycle.Event.ON_STOP)
                    registry.f = true
                }
            }

            // Delivers a layout with no display features.
            9 -> (target as Consumer<WindowLayoutInfo>).accept(
                WindowLayoutInfo(emptyList())
            )

            10 -> CoroutineWorker.a(target as CoroutineWorker)
            11 -> RemoteCoroutineWorker.b(target as RemoteCoroutineWorker)
            // Kinds 12 to 24 hand the target to a method of its own class.
            12 -> com.bellera.app.top.business.communication.Socket.runBackground(target as com.bellera.app.top.business.communication.Socket)
            13 -> com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager.startInitialize(target as com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager)
            14 -> com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.HppWebViewActivity.setupInsetsListener(target as com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.HppWebViewActivity)
            15 -> com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity.loadDeviceDetails(target as com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity)
            16 -> com.bellera.app.top.uilayer.cash.CashActivity.uploadWalletTxn(target as com.bellera.app.top.uilayer.cash.CashActivity)
            17 -> (target as com.bellera.app.top.uilayer.dialogs.AppUpdateDialog).initDialog()
            18 -> com.bellera.app.top.uilayer.dialogs.ProgressDialog.dispatchCloseProgress(target as com.bellera.app.top.uilayer.dialogs.ProgressDialog)
            19 -> com.bellera.app.top.uilayer.reports.UIBatchReportActivity.invokeDeviceDetailsLoad(target as com.bellera.app.top.uilayer.reports.UIBatchReportActivity)
            20 -> com.bellera.app.top.uilayer.reversal.PartialApprovalVoidManager.doRetryPendingVoids(target as android.app.Activity)
            21 -> com.bellera.app.top.uilayer.settings.ResetPasswordActivity.runInsertToDb(target as com.bellera.app.top.uilayer.settings.ResetPasswordActivity)
            22 -> com.bellera.app.top.uilayer.settings.SetPasswordActivity.handleInsertToDb(target as com.bellera.app.top.uilayer.settings.SetPasswordActivity)
            23 -> com.bellera.app.top.uilayer.settings.UIAboutDeviceActivity.loadDeviceDetails(target as com.bellera.app.top.uilayer.settings.UIAboutDeviceActivity)
            24 -> com.bellera.app.top.uilayer.splash.UISplashScreen.checkPasswordAndOpenAmountEntry(target as com.bellera.app.top.uilayer.splash.UISplashScreen)
            25 -> {
                val view = target as android.view.View
                val imm = ContextServices.getSystemService(
                    view.context,
                    android.view.inputmethod.InputMethodManager::class.java
                )
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                imm.showSoftInput(view, 1)
            }

            26 -> (target as com.google.android.material.timepicker.e_2).m()
            27 -> (target as ToggleIconDelegate).setChecked(true)
            28 -> {
                val utils = target as DropdownIconDelegate
                // The popup state is read once and written to both fields, so the checked state
                // and popupShowing always agree.
                val showing = utils.autoCompleteView.isPopupShowing
                utils.setChecked(showing)
                utils.popupShowing = showing
            }

            else -> (target as TextInputLayout).f.requestLayout()

        }
    }
}
