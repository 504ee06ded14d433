package com.obvoria.payment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * This app's payment screen laid over the SDK's card screen: the amount, a moving guide that shows where to hold the
 * card on this kind of device, what the SDK is doing, and Close and Cancel. Cancel asks first ([CancelConfirmView]);
 * manual entry shows when the SDK offers it. Colours and texts come from the kiosk UI when there is one.
 */
class PaymentOverlayView(context: Context) : FrameLayout(context) {

    enum class State { STARTING, READY, READ }

    /** Close (the corner X). */
    var onClose: BackCallback? = null
    /** Runs once the cancel is confirmed. */
    var onCancelConfirmed: Runnable? = null
    /** Whether the SDK offers an option with a label, and the choice of it. */
    var manualEntry: Pair<ChoiceCallback, ChoiceCallback>? = null

    private var ink = Color.rgb(25, 28, 34)
    private var muted = Color.rgb(116, 123, 132)
    private var brand = Color.rgb(183, 28, 28)
    private var brandInk = Color.WHITE
    private var hairline = Color.rgb(225, 229, 235)

    private val content = LinearLayout(context)
    private val totalLabel = TextView(context)
    private val amountText = TextView(context)
    private val promptText = TextView(context)
    private val guideFrame = FrameLayout(context)
    private val manualButton = TextView(context)
    private val cancelButton = TextView(context)
    private val closeButton = TextView(context)
    private val confirm = CancelConfirmView(context, this)
    private val pulse = ValueAnimator.ofFloat(0.45f, 1f)

    init {
        id = ResourceIds.id.kp_paymentOverlay
        setBackgroundColor(Color.WHITE)
        isClickable = true
        elevation = dp(72).toFloat()

        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(dp(28), dp(24), dp(28), dp(24))
        addView(content, LayoutParams(-1, -2, Gravity.CENTER))
        text(totalLabel, "TOTAL", 13f, Typeface.BOLD)
        content.addView(totalLabel)
        text(amountText, "$0.00", 52f, Typeface.BOLD)
        content.addView(amountText)
        content.addView(guideFrame, LinearLayout.LayoutParams(dp(220), dp(220)).apply { topMargin = dp(16) })
        guideFrame.addView(guideForDevice(context), LayoutParams(-1, -1))
        text(promptText, "", 22f, Typeface.BOLD)
        content.addView(promptText, LinearLayout.LayoutParams(-2, -2).apply { topMargin = dp(16) })
        text(manualButton, "Key in the card", 18f, Typeface.BOLD)
        manualButton.setOnClickListener { manualEntry?.second?.invoke(MANUAL_ENTRY) }
        content.addView(manualButton, LinearLayout.LayoutParams(-1, dp(54)).apply { topMargin = dp(20) })
        text(cancelButton, "Cancel", 18f, Typeface.BOLD)
        cancelButton.setOnClickListener(PaymentOverlayClickListener(this, 1))
        content.addView(cancelButton, LinearLayout.LayoutParams(-1, dp(54)).apply { topMargin = dp(12) })

        text(closeButton, "✕", 24f, Typeface.NORMAL)
        closeButton.setOnClickListener(PaymentOverlayClickListener(this, 0))
        addView(closeButton, LayoutParams(dp(56), dp(56), Gravity.TOP or Gravity.END))

        confirm.visibility = GONE
        addView(confirm, LayoutParams(-1, -1))

        pulse.duration = 900L
        pulse.repeatCount = ValueAnimator.INFINITE
        pulse.repeatMode = ValueAnimator.REVERSE
        pulse.addUpdateListener(NavClickListener(this, 4))
        applyColors()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pulse.start()
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        super.onDetachedFromWindow()
    }

    /** Shows [amount] (or the kiosk's card total) and what to do in [state]. */
    fun render(ui: KioskUi?, amount: String, state: State) {
        if (ui != null) {
            setBackgroundColor(ui.ground)
            ink = ui.ink
            muted = ui.muted
            brand = ui.brand
            brandInk = ui.brandInk
            hairline = ui.hairline
            applyColors()
        }
        amountText.text = ui?.cardTotal?.let { "$$it" } ?: amount
        promptText.text = when (state) {
            State.STARTING -> ui?.text("starting", "Getting ready…") ?: "Getting ready…"
            State.READY -> ui?.text("tap", "Hold the card here") ?: "Hold the card here"
            State.READ -> ui?.text("read", "Card read, one moment") ?: "Card read, one moment"
        }
        guideFrame.visibility = if (state == State.READY) VISIBLE else INVISIBLE
        manualButton.visibility =
            if (state == State.READY && manualEntry?.first?.invoke(MANUAL_ENTRY) == true) VISIBLE else GONE
        cancelButton.visibility = if (state == State.READ) GONE else VISIBLE
        cancelButton.text = ui?.text("cancel", "Cancel") ?: "Cancel"
        visibility = VISIBLE
    }

    fun showCancelConfirm() {
        confirm.visibility = VISIBLE
        confirm.bringToFront()
    }

    private fun applyColors() {
        totalLabel.setTextColor(muted)
        amountText.setTextColor(ink)
        promptText.setTextColor(ink)
        closeButton.setTextColor(muted)
        manualButton.setTextColor(ink)
        manualButton.background = rounded(Color.TRANSPARENT, hairline)
        cancelButton.setTextColor(brandInk)
        cancelButton.background = rounded(brand, brand)
    }

    private fun text(view: TextView, text: String, sizeSp: Float, style: Int) {
        view.text = text
        view.textSize = sizeSp
        view.gravity = Gravity.CENTER
        view.typeface = Typeface.create(Typeface.SANS_SERIF, style)
    }

    private fun rounded(fill: Int, stroke: Int) = GradientDrawable().apply {
        setColor(fill)
        cornerRadius = dp(14).toFloat()
        setStroke(dp(1), stroke)
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * A guide that loops its drawing over a 0..1 progress. The update listener of guide [type] sets the progress.
     */
    abstract class Guide(context: Context, type: Int) : View(context) {
        protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 6f }
        protected var progress = 0f
        private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1600L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(NavClickListener(this@Guide, type))
        }

        internal fun set(value: ValueAnimator) {
            progress = value.animatedValue as Float
            invalidate()
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            animator.start()
        }

        override fun onDetachedFromWindow() {
            animator.cancel()
            super.onDetachedFromWindow()
        }

        protected fun card(canvas: Canvas, cx: Float, cy: Float, alpha: Int) {
            paint.style = Paint.Style.FILL
            paint.color = Color.argb(alpha, 183, 28, 28)
            canvas.drawRoundRect(RectF(cx - width / 6f, cy - width / 10f, cx + width / 6f, cy + width / 10f), 12f, 12f, paint)
        }

        protected fun device(canvas: Canvas, rect: RectF) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.rgb(116, 123, 132)
            canvas.drawRoundRect(rect, 24f, 24f, paint)
        }
    }

    /** A tablet turned to the customer: the card goes to the middle of its back. */
    class CustomerSideGuide(context: Context) : Guide(context, 0) {
        override fun onDraw(canvas: Canvas) {
            device(canvas, RectF(width * .2f, height * .15f, width * .8f, height * .85f))
            card(canvas, width / 2f + (1 - progress) * width / 3f, height / 2f, (255 * progress).toInt())
        }

        companion object {
            @JvmStatic
            fun applyAnimatedValue(view: CustomerSideGuide, animator: ValueAnimator) = view.set(animator)
        }
    }

    /** A phone whose reader sits below the screen: the card goes to its lower part. */
    class ReaderBelowGuide(context: Context) : Guide(context, 1) {
        override fun onDraw(canvas: Canvas) {
            device(canvas, RectF(width * .3f, height * .05f, width * .7f, height * .75f))
            card(canvas, width / 2f, height * .95f - progress * height * .3f, 255)
        }

        companion object {
            @JvmStatic
            fun applyAnimatedValue(view: ReaderBelowGuide, animator: ValueAnimator) = view.set(animator)
        }
    }

    /** On a T3 terminal: the card glides onto the reader's mark. */
    class T3GlideTarget(context: Context) : Guide(context, 2) {
        override fun onDraw(canvas: Canvas) {
            card(canvas, width / 2f, height * (.9f - .55f * progress), (255 * (1 - progress / 2)).toInt())
        }

        companion object {
            @JvmStatic
            fun applyAnimatedValue(view: T3GlideTarget, animator: ValueAnimator) = view.set(animator)
        }
    }

    /** On a T3 terminal: rings widen from the reader's mark. */
    class T3RippleTarget(context: Context) : Guide(context, 3) {
        override fun onDraw(canvas: Canvas) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.argb((255 * (1 - progress)).toInt(), 183, 28, 28)
            canvas.drawCircle(width / 2f, height * .35f, width * (.1f + .25f * progress), paint)
        }

        companion object {
            @JvmStatic
            fun applyAnimatedValue(view: T3RippleTarget, animator: ValueAnimator) = view.set(animator)
        }
    }

    /** "Cancel the payment?" over the overlay: Confirm cancels; Back, or a tap outside, keeps paying. */
    class CancelConfirmView(context: Context, private val owner: PaymentOverlayView) : FrameLayout(context) {
        init {
            setBackgroundColor(Color.argb(140, 0, 0, 0))
            setOnClickListener(CancelConfirmClickListener(this, 2))
            val box = LinearLayout(context)
            box.orientation = LinearLayout.VERTICAL
            box.isClickable = true
            box.setBackgroundColor(Color.WHITE)
            box.setPadding(48, 48, 48, 48)
            addView(box, LayoutParams(-1, -2, Gravity.CENTER))
            val question = TextView(context)
            owner.text(question, "Cancel this payment?", 22f, Typeface.BOLD)
            box.addView(question)
            val confirmButton = TextView(context)
            owner.text(confirmButton, "Cancel payment", 18f, Typeface.BOLD)
            confirmButton.setOnClickListener(CancelConfirmClickListener(this, 0))
            box.addView(confirmButton, LinearLayout.LayoutParams(-1, 140))
            val backButton = TextView(context)
            owner.text(backButton, "Keep paying", 18f, Typeface.BOLD)
            backButton.setOnClickListener(CancelConfirmClickListener(this, 1))
            box.addView(backButton, LinearLayout.LayoutParams(-1, 140))
        }

        companion object {
            @JvmStatic
            fun onConfirmClick(view: CancelConfirmView, clicked: View) {
                view.visibility = GONE
                view.owner.onCancelConfirmed?.run()
            }

            @JvmStatic
            fun onBackClick(view: CancelConfirmView, clicked: View) {
                view.visibility = GONE
            }

            @JvmStatic
            fun onOutsideClick(view: CancelConfirmView, clicked: View) {
                view.visibility = GONE
            }
        }
    }

    companion object {
        private const val MANUAL_ENTRY = "Manual Entry"

        /** The guide for where this device reads cards. */
        private fun guideForDevice(context: Context): View = when {
            Build.MODEL.orEmpty().contains("T3", true) -> FrameLayout(context).apply {
                addView(T3RippleTarget(context), LayoutParams(-1, -1))
                addView(T3GlideTarget(context), LayoutParams(-1, -1))
            }
            TTPApplication.isGenericTabletDevice() -> CustomerSideGuide(context)
            else -> ReaderBelowGuide(context)
        }

        /** The prompt pulses while the overlay shows. */
        @JvmStatic
        fun applyAnimatedValue(overlay: PaymentOverlayView, animator: ValueAnimator) {
            overlay.promptText.alpha = animator.animatedValue as Float
        }

        @JvmStatic
        fun onCloseClick(overlay: PaymentOverlayView, view: View) {
            overlay.onClose?.invoke()
        }

        @JvmStatic
        fun onCancelClick(overlay: PaymentOverlayView, view: View) {
            overlay.showCancelConfirm()
        }
    }
}
