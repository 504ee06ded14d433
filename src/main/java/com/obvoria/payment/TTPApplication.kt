package com.obvoria.payment

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.bellera.app.top.utility.MyApplication

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch

/**
 * The host app's Application: keeps the app log and the transaction phase, pins the screen and locks its
 * orientation, and watches the terminal SDK's screens through [SdkActivityTracker] to lay this app's own tip,
 * breakup and payment overlays over them.
 */
class TTPApplication : MyApplication() {

    override fun onCreate() {
        super.onCreate()
        app = this
        registerActivityLifecycleCallbacks(SdkActivityTracker())
    }

    companion object {
        private const val TAG = "TTPApplication"
        private const val LOG_LINES = 500

        @Volatile private var app: TTPApplication? = null
        private val log = ArrayDeque<String>()
        @Volatile private var txnPhase = "idle"

        /** The kiosk presentation of the current transaction, or null outside kiosk mode. */
        @Volatile var currentKioskUi: KioskUi? = null

        /** Logs with card data masked, and keeps the last lines. */
        @JvmStatic
        fun appLog(tag: String, message: String) {
            val masked = LogMask.cardData(message)
            Log.d(tag, masked)
            synchronized(log) {
                log.addLast("${System.currentTimeMillis()} $tag: $masked")
                while (log.size > LOG_LINES) log.removeFirst()
            }
        }

        /** The last [lines] lines of the app log. */
        internal fun logTail(lines: Int): List<String> = synchronized(log) { log.takeLast(lines) }

        /**
         * "started" from the POS request until the SDK answers with "approved", "declined" or "cancelled".
         * An approval rings the notification sound.
         */
        @JvmStatic
        fun setTxnPhase(phase: String) {
            txnPhase = phase
            if (phase == "approved") app?.let { ctx ->
                try {
                    MediaPlayer.create(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.apply {
                        setOnCompletionListener(MediaCompletionListener())
                        start()
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Approval sound failed", e)
                }
            }
        }

        @JvmStatic
        fun releaseOnCompletion(mp: MediaPlayer) = mp.release()

        /** True while a transaction has started and the SDK has not answered yet. */
        @JvmStatic
        fun isTxnUiActive(): Boolean = txnPhase == "started"

        @get:JvmName("txnUiActive")
        val isTxnUiActive: Boolean get() = isTxnUiActive()

        /** A tablet rather than a POS terminal: its smallest side is 600dp or more. */
        @JvmStatic
        fun isGenericTabletDevice(): Boolean =
            (app?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

        /** Hands the screen back to the POS app: unpins, then moves this task behind it. */
        @JvmStatic
        fun sendAppToBack(activity: Activity) {
            unpinIfPinned(activity)
            activity.moveTaskToBack(true)
        }

        /** Keeps the screen in its current orientation while the SDK screens come and go. */
        @JvmStatic
        fun lockOrientation(activity: Activity) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }

        @JvmStatic
        fun releaseOrientationLock(activity: Activity) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        /** On a generic tablet the app pins its task, so customers can't leave it. */
        @JvmStatic
        fun pinIfGenericTablet(activity: Activity) {
            if (!isGenericTabletDevice() || isPinned(activity)) return
            try {
                activity.startLockTask()
            } catch (e: Exception) {
                Log.w(TAG, "Screen pinning refused", e)
            }
        }

        @JvmStatic
        fun unpinIfPinned(activity: Activity) {
            if (!isPinned(activity)) return
            try {
                activity.stopLockTask()
            } catch (e: Exception) {
                Log.w(TAG, "Screen unpinning failed", e)
            }
        }

        private fun isPinned(activity: Activity): Boolean =
            (activity.getSystemService(ACTIVITY_SERVICE) as ActivityManager).lockTaskModeState !=
                ActivityManager.LOCK_TASK_MODE_NONE

        /**
         * Shows the payment overlay as the given kiosk UI will look, over [activity], for [ms] milliseconds.
         */
        internal fun showPreviewOverlay(activity: Activity, ui: KioskUi, ms: Long) {
            val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val overlay = PaymentOverlayView(activity)
            overlay.onClose = TrackerSupplier(1)
            root.addView(overlay, FrameLayout.LayoutParams(-1, -1))
            overlay.render(ui, ui.cardTotal ?: "0.00", PaymentOverlayView.State.READY)
            root.postDelayed(ViewPostAction(root, overlay, ui, 1), ms)
        }

        /** Ends a preview unless a newer kiosk UI took its place meanwhile. */
        @JvmStatic
        fun dismissPreviewOverlay(root: ViewGroup, overlay: PaymentOverlayView, ui: KioskUi) {
            root.removeView(overlay)
            appLog(TAG, "Preview of $ui dismissed" + if (currentKioskUi != ui) " (kiosk UI changed since)" else "")
        }
    }

    /**
     * Watches the terminal SDK's activities (the screens of com.bellera.app.top that ToPService starts) and lays
     * this app's overlays over them: [TipOverlayView] and [CustomTipOverlayView] over the tip screens,
     * [BreakupOverlayView] over the amount breakup and [PaymentOverlayView] over the card screen. The overlays read
     * what the SDK shows and answer by clicking the SDK's own views, so the SDK's flow stays in charge.
     */
    class SdkActivityTracker : Application.ActivityLifecycleCallbacks {
        private val handler = Handler(Looper.getMainLooper())
        private val observed = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())
        private var lastTipKey = ""
        private var lastBreakupKey = ""
        private var lastCardKey = ""

        init {
            current = this
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (!isSdkScreen(activity)) return
            live.add(activity)
            handler.post(ActivityTrackerRunnable(this, activity, 12))
        }

        override fun onActivityResumed(activity: Activity) {
            if (!isSdkScreen(activity)) return
            resumed = WeakReference(activity)
            handler.post(ActivityTrackerRunnable(this, activity, 6))
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (!live.remove(activity)) return
            detachOverlay(activity, this)
            if (live.isEmpty()) synchronized(goneWaiters) {
                goneWaiters.forEach { it.countDown() }
                goneWaiters.clear()
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        /** Back on an SDK screen: on the card screen it asks whether to cancel, elsewhere the SDK handles it. */
        fun askCancelFromBackKey(activity: Activity) {
            val overlay = paymentOverlay(activity)
            if (shouldAskCancelFromBackKey() && overlay != null) overlay.showCancelConfirm()
            else activity.onBackPressed()
        }

        // ── Tip screen ──────────────────────────────────────────────────────────────────────────────────────────

        /** Reads the SDK's tip buttons and amount and hands them on to the overlay (or waits until they show). */
        fun attachOrUpdateTipOverlay(activity: Activity) {
            val choices = sdkTipChoices(activity)
            if (choices.isEmpty()) {
                handler.postDelayed(ActivityTrackerRunnable(this, activity, 10), 300L)
                return
            }
            if (currentKioskUi?.skipTip == true) {
                `invoke$handleSdkTipEntryChoice`(activity, this)
                return
            }
            handler.post(SdkTrackerRunnable(this, choices.map { it.label }, text(activity, "textViewAmount"), 0))
        }

        private fun tipOverlay(activity: Activity): TipOverlayView? =
            findOverlay(activity, TipOverlayView::class.java) ?: content(activity)?.let { root ->
                TipOverlayView(activity).also {
                    it.setOnClickListener { v -> `invoke$onTipOverlayClick`(this, v) }
                    root.addView(it, FrameLayout.LayoutParams(-1, -1))
                }
            }

        /** The SDK's custom tip screen changed its total: the keypad over it shows it again. */
        fun captureSdkCustomTipDisplayTotal(activity: Activity, reason: String) {
            appLog(TAG, "custom tip total ${text(activity, "textViewAmount")} ($reason)")
            refreshCustomTipOverlay(activity, this)
        }

        // ── Breakup screen ──────────────────────────────────────────────────────────────────────────────────────

        fun attachOrUpdateBreakupOverlay(activity: Activity) {
            val rows = BREAKUP_ROWS.mapNotNull { (label, id) ->
                val v = view(activity, id) as? TextView
                if (v == null || !v.isShown || v.text.isNullOrBlank()) null else "$label|${v.text}"
            }
            handler.post(SdkTrackerRunnable(this, rows, text(activity, "textViewAmount"), 1))
        }

        // ── Card screen ─────────────────────────────────────────────────────────────────────────────────────────

        /**
         * Mirrors the SDK's card screen on the payment overlay. While the SDK shows an error the overlay steps
         * aside, so the SDK's own retry and close are there to use.
         */
        fun updateOverlayFromSdkViews(activity: Activity) {
            val amount = activity.findViewById<TextView>(ResourceIds.id.acp_amountTxt)
            val root = content(activity)
            if (amount == null || root == null) {
                handler.postDelayed(ActivityTrackerRunnable(this, activity, 16), 300L)
                return
            }
            val overlay = paymentOverlay(activity) ?: PaymentOverlayView(activity).also {
                lastCardKey = ""
                it.onClose = BackCallback { askCancelFromBackKey(activity) }
                it.onCancelConfirmed = DeferredAction(0, this)
                it.manualEntry = TrackerStringHandler(0, this) to TrackerStringHandler(1, this)
                root.addView(it, FrameLayout.LayoutParams(-1, -1))
                root.viewTreeObserver.addOnPreDrawListener(PreDrawListener(this, activity))
            }
            val state = when {
                shown(activity, ResourceIds.id.acp_errorLinear) -> null
                shown(activity, ResourceIds.id.acp_readSuccessLinear) -> PaymentOverlayView.State.READ
                shown(activity, ResourceIds.id.acp_readyTxtLinear) -> PaymentOverlayView.State.READY
                else -> PaymentOverlayView.State.STARTING
            }
            if (state == null) {
                overlay.visibility = View.GONE
                lastCardKey = ""
                return
            }
            // Rendering lays the overlay out again, so it happens only when what it shows changes.
            val key = "$state|${amount.text}|${currentKioskUi}"
            if (key == lastCardKey) return
            lastCardKey = key
            overlay.render(currentKioskUi, amount.text.toString(), state)
        }

        companion object {
            private const val TAG = "SdkActivityTracker"
            private const val SDK_PACKAGE = "com.bellera.app.top."
            private val TIP_IDS = (1..6).map { "textViewTip$it" }
            private val BREAKUP_ROWS = listOf(
                "Sale" to "textViewSaleValue", "Tip" to "textViewTipValue", "Fee" to "textViewFeeValue",
                "Local tax" to "textViewLocalTaxValue", "State tax" to "textViewStateTaxValue",
                "Cash back" to "textViewCashBackValue"
            )

            @Volatile private var current: SdkActivityTracker? = null
            @Volatile private var resumed: WeakReference<Activity>? = null
            private val live = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())
            private val goneWaiters = mutableListOf<CountDownLatch>()

            // A custom tip typed on this app's keypad, waiting to be put into the SDK's custom tip screen.
            @Volatile private var pendingCustomTip: String? = null
            @Volatile private var pendingCustomChoice: SdkTipChoice? = null
            @Volatile private var customTipSent = false
            private const val SKIPPED = "skipped"

            private fun isSdkScreen(activity: Activity) = activity.javaClass.name.startsWith(SDK_PACKAGE)

            private fun screen(activity: Activity) = activity.javaClass.simpleName

            private fun content(activity: Activity): ViewGroup? = activity.findViewById(android.R.id.content)

            private fun <T : View> findOverlay(activity: Activity, type: Class<T>): T? {
                val root = content(activity) ?: return null
                for (i in 0 until root.childCount) if (type.isInstance(root.getChildAt(i))) return type.cast(root.getChildAt(i))
                return null
            }

            private fun paymentOverlay(activity: Activity): PaymentOverlayView? =
                activity.findViewById(ResourceIds.id.kp_paymentOverlay)

            /** An SDK view by its id name, as the SDK's layouts name them. */
            private fun view(activity: Activity, idName: String): View? {
                val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
                return if (id == 0) null else activity.findViewById(id)
            }

            private fun text(activity: Activity, idName: String): String =
                (view(activity, idName) as? TextView)?.text?.toString().orEmpty()

            private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id)?.isShown == true

            private fun sdkTipChoices(activity: Activity): List<SdkTipChoice> = TIP_IDS.mapNotNull { id ->
                val v = view(activity, id) as? TextView
                if (v == null || !v.isShown || v.text.isNullOrBlank()) null
                else SdkTipChoice(id, normalizeLabel(v.text.toString()) as String, v)
            }

            private fun isNoTip(label: String) = label.replace(" ", "").equals("notip", true)

            private fun isCustom(label: String) = label.equals("custom", true)

            /** True while SDK screens are open. */
            internal fun sdkScreensAlive(): Boolean = live.any { !it.isFinishing }

            /** Closes every SDK screen. */
            internal fun finishAll() = live.toList().forEach { it.finish() }

            /** Counts [latch] down once no SDK screen is left. */
            internal fun whenSdkScreensGone(latch: CountDownLatch) = synchronized(goneWaiters) {
                if (live.isEmpty()) latch.countDown() else goneWaiters.add(latch)
            }

            @JvmStatic
            fun activityClassName(activity: Activity): Any = screen(activity)

            /** An SDK tip label with its spaces tidied: "No  Tip " gives "No Tip", "15 %" gives "15%". */
            @JvmStatic
            fun normalizeLabel(label: String): Any = label.trim().replace(Regex("\\s+"), " ").replace(" %", "%")

            @JvmStatic
            fun unitAction(): Any = Unit

            // ── Lifecycle steps ─────────────────────────────────────────────────────────────────────────────────

            /** A new SDK screen: the back key asks before cancelling, and the orientation stays put. */
            @JvmStatic
            fun handleActivityCreated(activity: Activity, tracker: SdkActivityTracker) {
                lockOrientation(activity)
                val window = activity.window ?: return
                if (window.callback !is BackKeyWindowCallback) {
                    window.callback = BackKeyWindowCallback(window.callback, tracker, activity)
                }
            }

            @JvmStatic
            fun handleResumed(activity: Activity, tracker: SdkActivityTracker) {
                appLog(TAG, "SDK screen ${activityClassName(activity)}; open: ${live.map { activityClassName(it) }}")
                when (screen(activity)) {
                    "TipActivity" -> handleActivityResumed(activity, tracker)
                    "CustomTipActivity" -> refreshCustomTipOverlay(activity, tracker)
                    "BreakUpActivity" -> updateBreakupOverlay(activity, tracker)
                    "UICardPresentScreen" -> handleActivityResumed2(activity, tracker)
                    else -> return
                }
                tracker.handler.postDelayed(ActivityTrackerRunnable(tracker, activity, 5), 800L)
            }

            /** The tip screen: watches it, and takes over again when the SDK's custom tip screen came back to it. */
            @JvmStatic
            fun handleActivityResumed(activity: Activity, tracker: SdkActivityTracker) {
                attachTipObservers(activity, tracker)
                if (pendingCustomChoice != null && (customTipSent || pendingCustomTip != null)) {
                    `invoke$continueTipSubmitFromSdk`(activity, tracker)
                } else if (findOverlay(activity, CustomTipOverlayView::class.java) == null) {
                    tracker.attachOrUpdateTipOverlay(activity)
                }
            }

            /** The card screen: the payment overlay follows the SDK's views as they change. */
            @JvmStatic
            fun handleActivityResumed2(activity: Activity, tracker: SdkActivityTracker) {
                if (tracker.observed.add(activity)) {
                    content(activity)?.viewTreeObserver?.addOnGlobalLayoutListener(CardPresentLayoutListener(tracker, activity))
                    val watcher = CardPresentTextWatcher(tracker, activity)
                    activity.findViewById<TextView>(ResourceIds.id.acp_amountTxt)?.addTextChangedListener(watcher)
                    activity.findViewById<TextView>(ResourceIds.id.acp_cardErrorTxt)?.addTextChangedListener(watcher)
                }
                syncOverlayWithActivity(activity, tracker)
            }

            /** A while after a resume: an overlay that the SDK's own redraw dropped is put back. */
            @JvmStatic
            fun runResumeCheck(activity: Activity, tracker: SdkActivityTracker) {
                if (activity.isFinishing || resumed?.get() !== activity) return
                when (screen(activity)) {
                    "TipActivity" -> if (findOverlay(activity, TipOverlayView::class.java) == null) reapplyTipOverlay(activity, tracker)
                    "UICardPresentScreen" -> if (paymentOverlay(activity) == null) scheduleOverlayRefresh(activity, tracker)
                }
            }

            @JvmStatic
            fun attachTipObservers(activity: Activity, tracker: SdkActivityTracker) {
                if (!tracker.observed.add(activity)) return
                content(activity)?.viewTreeObserver?.addOnGlobalLayoutListener(TipLayoutListener(activity, tracker))
                (view(activity, "textViewAmount") as? TextView)?.addTextChangedListener(TipTextWatcher(activity, tracker))
            }

            @JvmStatic
            fun reapplyTipOverlay(activity: Activity, tracker: SdkActivityTracker) {
                tracker.lastTipKey = ""
                tracker.attachOrUpdateTipOverlay(activity)
            }

            /** The SDK's tip buttons were not shown yet: looks again once they are. */
            @JvmStatic
            fun recheckTipVisibility(activity: Activity, tracker: SdkActivityTracker) {
                if (!activity.isFinishing && sdkTipChoices(activity).isNotEmpty()) tracker.attachOrUpdateTipOverlay(activity)
            }

            // ── Tip overlay ─────────────────────────────────────────────────────────────────────────────────────

            /** New tip labels or amount from the SDK re-render the overlay; the same ones only keep it shown. */
            @JvmStatic
            fun updateTipTexts(tracker: SdkActivityTracker, labels: List<String>, amount: String) {
                val activity = resumed?.get() ?: return
                val key = labels.joinToString("|") + "|" + amount
                if (key == tracker.lastTipKey) showTipOverlay(activity, tracker)
                else {
                    tracker.lastTipKey = key
                    ServiceTaskRunnable(tracker, activity, amount, labels, 1).run()
                }
            }

            @JvmStatic
            fun `invoke$applyTipChoices`(amount: String, labels: List<*>) {
                val tracker = current ?: return
                val activity = resumed?.get() ?: return
                applyTipChoices(tracker, activity, amount, labels.map { it.toString() })
            }

            /** Renders the SDK's tip buttons that carry these labels on the tip overlay. */
            @JvmStatic
            fun applyTipChoices(tracker: SdkActivityTracker, activity: Activity, amount: String, labels: List<String>) {
                val choices = sdkTipChoices(activity).filter { it.label in labels }
                val overlay = tracker.tipOverlay(activity) ?: return
                overlay.render(
                    amount,
                    choices.map { TipOverlayView.Choice(it.label, it.idName) },
                    { `invoke$handleTipChoices`(choices, tracker, overlay, activity, amount, it) },
                    { `invoke$handleSdkTipEntryBack`(activity, tracker) }
                )
                hideSdkTipViews(activity, tracker)
                // If the overlay should fail to show, the SDK's own buttons come back after a while.
                tracker.handler.postDelayed(ActivityTrackerRunnable(activity, tracker), 1500L)
            }

            @JvmStatic
            fun `invoke$attachOrUpdateTipOverlay`(activity: Activity, tracker: SdkActivityTracker): Any {
                tracker.attachOrUpdateTipOverlay(activity)
                return Unit
            }

            @JvmStatic
            fun showTipOverlay(activity: Activity, tracker: SdkActivityTracker) {
                val overlay = findOverlay(activity, TipOverlayView::class.java) ?: return reapplyTipOverlay(activity, tracker)
                overlay.visibility = View.VISIBLE
                hideSdkTipViews(activity, tracker)
            }

            @JvmStatic
            fun removeTipOverlay(activity: Activity, tracker: SdkActivityTracker) {
                findOverlay(activity, TipOverlayView::class.java)?.let { content(activity)?.removeView(it) }
                findOverlay(activity, CustomTipOverlayView::class.java)?.let { content(activity)?.removeView(it) }
                tracker.lastTipKey = ""
                restoreTipScreen(activity, tracker)
            }

            /** The SDK's tip content hides under the overlay, so it does not show through at the edges. */
            @JvmStatic
            fun hideSdkTipViews(activity: Activity, tracker: SdkActivityTracker) {
                view(activity, "tsl_tipLinear")?.visibility = View.INVISIBLE
            }

            @JvmStatic
            fun restoreTipScreen(activity: Activity, tracker: SdkActivityTracker) {
                view(activity, "tsl_tipLinear")?.visibility = View.VISIBLE
            }

            /** The SDK's tip content came down but no overlay shows: the SDK's own screen comes back. */
            @JvmStatic
            fun scheduleTipBlankSafetyRestore2(activity: Activity, tracker: SdkActivityTracker) {
                if (activity.isFinishing) return
                if (findOverlay(activity, TipOverlayView::class.java)?.isShown != true &&
                    findOverlay(activity, CustomTipOverlayView::class.java)?.isShown != true
                ) restoreTipScreen(activity, tracker)
            }

            /** A tap on the overlay counts as use of the SDK's screen, whose idle timer would close it. */
            @JvmStatic
            fun `invoke$onTipOverlayClick`(tracker: SdkActivityTracker, view: View) {
                (view.context as? Activity)?.onUserInteraction()
            }

            /**
             * A tip picked on the overlay clicks the SDK's button for it. "Custom" first asks for the amount on this
             * app's keypad; "No tip" goes on by itself in the SDK; any other tip then presses the SDK's Next.
             */
            @JvmStatic
            fun `invoke$handleTipChoices`(
                choices: List<*>, tracker: SdkActivityTracker, overlay: TipOverlayView, activity: Activity,
                amount: String, choice: TipOverlayView.Choice
            ): Any {
                val sdk = choices.filterIsInstance<SdkTipChoice>().firstOrNull { it.idName == choice.sourceIdName } ?: return Unit
                appLog(TAG, "tip ${choice.label} on $amount -> ${sdk.idName}")
                if (isCustom(sdk.label)) {
                    pendingCustomChoice = sdk
                    return `invoke$showCustomTipEntryOverlay`(activity, tracker)
                }
                sdk.view.performClick()
                if (!isNoTip(sdk.label)) scheduleTipNextClick(tracker, 250, sdk.idName)
                return Unit
            }

            /** The kiosk asked to skip the tip: the SDK's "No tip" is pressed without showing the overlay. */
            @JvmStatic
            fun `invoke$handleSdkTipEntryChoice`(activity: Activity, tracker: SdkActivityTracker): Any {
                val noTip = sdkTipChoices(activity).firstOrNull { isNoTip(it.label) } ?: return Unit
                if (tracker.lastTipKey == SKIPPED) return Unit
                tracker.lastTipKey = SKIPPED
                appLog(TAG, "kiosk skips the tip")
                noTip.view.performClick()
                return Unit
            }

            /** Back on the tip overlay is the SDK's back. */
            @JvmStatic
            fun `invoke$handleSdkTipEntryBack`(activity: Activity, tracker: SdkActivityTracker): Any {
                removeTipOverlay(activity, tracker)
                view(activity, "tl_backLinear")?.performClick()
                return Unit
            }

            @JvmStatic
            fun scheduleTipNextClick(tracker: SdkActivityTracker, delayMs: Int, idName: String) {
                val activity = resumed?.get() ?: return
                tracker.handler.postDelayed(ViewPostAction(activity, tracker, idName, 0), delayMs.toLong())
            }

            @JvmStatic
            fun `invoke$runTipNextClick`(activity: Activity, tracker: SdkActivityTracker, idName: String) {
                if (activity.isFinishing) return
                appLog(TAG, "Next after $idName")
                view(activity, "tl_nextLinear")?.performClick()
            }

            // ── Custom tip ──────────────────────────────────────────────────────────────────────────────────────

            /** "Custom" on the tip overlay: this app's keypad over the tip screen takes the amount first. */
            @JvmStatic
            fun `invoke$showCustomTipEntryOverlay`(activity: Activity, tracker: SdkActivityTracker): Any {
                val root = content(activity) ?: return Unit
                val choice = pendingCustomChoice ?: return Unit
                val amount = text(activity, "textViewAmount")
                val overlay = findOverlay(activity, CustomTipOverlayView::class.java)
                    ?: CustomTipOverlayView(activity).also { root.addView(it, FrameLayout.LayoutParams(-1, -1)) }
                overlay.render(
                    amount, false,
                    { `invoke$onCustomTipEntered`(tracker, amount, overlay, choice, activity, it) },
                    {
                        customTipOverlayDismissed()
                        root.removeView(overlay)
                        reapplyTipOverlay(activity, tracker)
                    }
                )
                return Unit
            }

            /** The amount is kept, and the SDK's "Custom" opens its custom tip screen, where it goes in. */
            @JvmStatic
            @JvmName("invoke\$onCustomTipEntered")
            internal fun `invoke$onCustomTipEntered`(
                tracker: SdkActivityTracker, amount: String, overlay: CustomTipOverlayView, choice: SdkTipChoice,
                activity: Activity, tip: String
            ): Any {
                pendingCustomTip = tip
                overlay.render(amount, true, {}, {})
                choice.view.performClick()
                return Unit
            }

            @JvmStatic
            fun customTipOverlayDismissed(): Any {
                pendingCustomTip = null
                pendingCustomChoice = null
                customTipSent = false
                return Unit
            }

            /**
             * The SDK's custom tip screen: with a tip waiting it is put in at once; otherwise this app's keypad takes
             * it there.
             */
            @JvmStatic
            fun refreshCustomTipOverlay(activity: Activity, tracker: SdkActivityTracker) {
                val root = content(activity) ?: return
                val choice = pendingCustomChoice
                if (pendingCustomTip != null && choice != null) {
                    ServiceTaskRunnable(tracker, activity, text(activity, "textViewAmount"), choice, 0).run()
                    return
                }
                if (tracker.observed.add(activity)) {
                    (view(activity, "textViewAmount") as? TextView)?.addTextChangedListener(CustomTipTextWatcher(activity, tracker))
                }
                val overlay = findOverlay(activity, CustomTipOverlayView::class.java)
                    ?: CustomTipOverlayView(activity).also { root.addView(it, FrameLayout.LayoutParams(-1, -1)) }
                overlay.render(
                    text(activity, "textViewAmount"), false,
                    { attachOrUpdateCustomTipOverlayCallback(it) },
                    { view(activity, "tl_backLinear")?.performClick() }
                )
            }

            /** A custom tip typed on the overlay over the SDK's own custom tip screen. */
            @JvmStatic
            fun attachOrUpdateCustomTipOverlayCallback(tip: String): Any {
                val tracker = current ?: return Unit
                val activity = resumed?.get() ?: return Unit
                pendingCustomTip = tip
                findOverlay(activity, CustomTipOverlayView::class.java)?.render(text(activity, "textViewAmount"), true, {}, {})
                `invoke$submitPendingCustomTip`(activity, tracker, 0)
                return Unit
            }

            @JvmStatic
            @JvmName("showCustomTipOverlayAfterSdkNavigation2")
            internal fun showCustomTipOverlayAfterSdkNavigation2(
                tracker: SdkActivityTracker, activity: Activity, amount: String, choice: SdkTipChoice
            ) {
                val root = content(activity) ?: return
                val overlay = findOverlay(activity, CustomTipOverlayView::class.java)
                    ?: CustomTipOverlayView(activity).also { root.addView(it, FrameLayout.LayoutParams(-1, -1)) }
                overlay.render(amount, true, {}, {}, pendingCustomTip)
                appLog(TAG, "custom tip for ${choice.idName} goes into ${activityClassName(activity)}")
                tracker.handler.post(ActivityTrackerTask(tracker, activity, 0))
            }

            /** Puts the waiting tip into the SDK's field and applies it; tries again while the screen settles. */
            @JvmStatic
            fun `invoke$submitPendingCustomTip`(activity: Activity, tracker: SdkActivityTracker, attempt: Int) {
                val tip = pendingCustomTip ?: return
                val field = view(activity, "editTextTipCal") as? EditText
                val apply = view(activity, "buttonApply")
                if (field == null || apply == null || !apply.isShown) {
                    if (attempt < 5) tracker.handler.postDelayed(ActivityTrackerTask(activity, tracker, attempt + 1), 200L)
                    else customTipOverlayDismissed()
                    return
                }
                field.setText(tip)
                pendingCustomTip = null
                customTipSent = true
                apply.performClick()
            }

            @JvmStatic
            fun retryPendingCustomTip(activity: Activity, tracker: SdkActivityTracker, attempt: Int) {
                if (!activity.isFinishing) `invoke$submitPendingCustomTip`(activity, tracker, attempt)
            }

            /**
             * Back on the tip screen from the SDK's custom tip screen (which goes on by itself once it applied the
             * tip): the custom tip is the SDK's business now, and the tip overlay shows again.
             */
            @JvmStatic
            fun `invoke$continueTipSubmitFromSdk`(activity: Activity, tracker: SdkActivityTracker): Any {
                appLog(TAG, if (customTipSent) "custom tip applied in the SDK" else "custom tip not applied")
                findOverlay(activity, CustomTipOverlayView::class.java)?.let { content(activity)?.removeView(it) }
                customTipOverlayDismissed()
                reapplyTipOverlay(activity, tracker)
                return Unit
            }

            // ── Breakup ─────────────────────────────────────────────────────────────────────────────────────────

            @JvmStatic
            fun updateBreakupOverlay(activity: Activity, tracker: SdkActivityTracker) {
                if (tracker.observed.add(activity)) {
                    val watcher = BreakupTextWatcher(activity, tracker)
                    BREAKUP_ROWS.forEach { (view(activity, it.second) as? TextView)?.addTextChangedListener(watcher) }
                }
                tracker.attachOrUpdateBreakupOverlay(activity)
            }

            /** The breakup rows ("Sale|$10.00"...) and total on the overlay; Back and Continue are the SDK's. */
            @JvmStatic
            fun updateBreakupTexts(tracker: SdkActivityTracker, rows: List<String>, total: String) {
                val activity = resumed?.get() ?: return
                val key = rows.joinToString("\n") + total
                if (key == tracker.lastBreakupKey && findOverlay(activity, BreakupOverlayView::class.java) != null) return
                tracker.lastBreakupKey = key
                val root = content(activity) ?: return
                val overlay = findOverlay(activity, BreakupOverlayView::class.java)
                    ?: BreakupOverlayView(activity).also { root.addView(it, FrameLayout.LayoutParams(-1, -1)) }
                overlay.render(
                    rows.map { it.substringBefore('|') to it.substringAfter('|') }, total,
                    BackCallback { view(activity, "tl_backLinear")?.performClick() },
                    BackCallback { (view(activity, "buttonConfirm")?.takeIf { it.isShown } ?: view(activity, "tl_nextLinear"))?.performClick() }
                )
            }

            // ── Card screen ─────────────────────────────────────────────────────────────────────────────────────

            @JvmStatic
            fun syncOverlayWithActivity(activity: Activity, tracker: SdkActivityTracker) {
                if (!activity.isFinishing) tracker.updateOverlayFromSdkViews(activity)
            }

            @JvmStatic
            fun scheduleOverlayRefresh(activity: Activity, tracker: SdkActivityTracker) {
                tracker.handler.postDelayed(ActivityTrackerRunnable(tracker, activity, 15), 250L)
            }

            /** The SDK's card views were not there yet: tries again while the screen is open. */
            @JvmStatic
            fun retryOverlayAttach(activity: Activity, tracker: SdkActivityTracker) {
                if (!activity.isFinishing && resumed?.get() === activity) syncOverlayWithActivity(activity, tracker)
            }

            @JvmStatic
            fun detachOverlay(activity: Activity, tracker: SdkActivityTracker) {
                paymentOverlay(activity)?.let { content(activity)?.removeView(it) }
                tracker.observed.remove(activity)
            }

            /** Keeps the overlay above views that the SDK adds later. */
            @JvmStatic
            fun `invoke$refreshOverlayOnPreDraw`(activity: Activity, tracker: SdkActivityTracker): Boolean {
                val overlay = paymentOverlay(activity) ?: return true
                val root = content(activity) ?: return true
                if (root.getChildAt(root.childCount - 1) !== overlay) overlay.bringToFront()
                return true
            }

            @JvmStatic
            fun refreshOverlayFromSdkViews(): Boolean {
                val tracker = current ?: return false
                val activity = resumed?.get()?.takeIf { screen(it) == "UICardPresentScreen" && !it.isFinishing } ?: return false
                tracker.updateOverlayFromSdkViews(activity)
                return paymentOverlay(activity)?.isShown == true
            }

            /** On the card screen before a card is read, Back asks whether to cancel the payment. */
            @JvmStatic
            fun shouldAskCancelFromBackKey(): Boolean {
                val activity = resumed?.get() ?: return false
                return screen(activity) == "UICardPresentScreen" && !shown(activity, ResourceIds.id.acp_readSuccessLinear)
            }

            /** Whether the SDK's card screen shows an option with this label (such as manual entry). */
            @JvmStatic
            fun `invoke$sdkOffersManualEntry`(tracker: SdkActivityTracker, label: String): Any =
                resumed?.get()?.let { findLabel(content(it), label) } != null

            @JvmStatic
            fun `invoke$triggerManualEntry`(tracker: SdkActivityTracker, label: String): Any {
                val option = resumed?.get()?.let { findLabel(content(it), label) } ?: return false
                appLog(TAG, "manual entry: $label")
                var v: View? = option
                while (v != null && !v.isClickable) v = v.parent as? View
                return (v ?: option).performClick()
            }

            private fun findLabel(view: View?, label: String): View? = when {
                view == null || !view.isShown -> null
                view is TextView && view.text.toString().trim().equals(label, true) -> view
                view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findLabel(view.getChildAt(it), label) }
                else -> null
            }

            /**
             * The customer confirmed the cancel: late SDK answers are dropped, and the SDK's own close ends its flow.
             */
            @JvmStatic
            fun tearDownSdkAfterCancel(tracker: SdkActivityTracker) {
                appLog(TAG, "payment cancelled on the overlay")
                setTxnPhase("cancelled")
                val activity = resumed?.get()
                val ttp = activity?.let { TTPManager.getInstance(it) }
                ttp?.markCurrentOperationAborted()
                activity?.let { paymentOverlay(it)?.visibility = View.GONE }
                activity?.findViewById<View>(ResourceIds.id.acp_closeImageView)?.performClick()
                tracker.handler.postDelayed(DeferredAction(1, tracker), 1500L)
            }

            /** What the SDK left open after a cancel is closed, and the POS gets the screen back. */
            @JvmStatic
            fun tearDownSdkAfterCancel2(tracker: SdkActivityTracker) {
                val activity = resumed?.get()
                if (sdkScreensAlive()) finishAll()
                activity?.let { TTPManager.getInstance(it).returnToPreviousAppAfterCancel() }
            }

            /** A new transaction starts clean. */
            @JvmStatic
            fun resetSdkTracking() {
                customTipOverlayDismissed()
                current?.let { it.lastTipKey = ""; it.lastBreakupKey = "" }
            }
        }
    }
}
