package com.obvoria.payment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The amount breakup laid over the SDK's breakup screen: one row per part (sale, tip, fee, taxes, cash back), the
 * total, and Back and Continue, which act as the SDK's own. Each button is disabled for 900ms after a tap to absorb
 * double taps.
 */
class BreakupOverlayView(context: Context) : FrameLayout(context) {

    private val dark = Color.rgb(25, 28, 34)
    private val muted = Color.rgb(116, 123, 132)
    private val hairline = Color.rgb(225, 229, 235)
    private val kwickRed = Color.rgb(183, 28, 28)

    private val content = LinearLayout(context)
    private val rowsBox = LinearLayout(context)
    private val amountText = TextView(context)
    private val backButton = TextView(context)
    private val continueButton = TextView(context)

    init {
        setBackgroundColor(Color.WHITE)
        isClickable = true
        elevation = dp(74).toFloat()
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(dp(28), dp(24), dp(28), dp(24))
        addView(content, LayoutParams(dp(450), LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        val totalLabel = TextView(context)
        configureText(totalLabel, "TOTAL", 13f, muted, Typeface.BOLD)
        content.addView(totalLabel)
        configureText(amountText, "$0.00", 48f, dark, Typeface.BOLD)
        content.addView(amountText)

        rowsBox.orientation = LinearLayout.VERTICAL
        content.addView(rowsBox, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(20) })

        val actions = LinearLayout(context)
        actions.orientation = LinearLayout.HORIZONTAL
        content.addView(actions, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(24) })
        configureAction(backButton, "Back", false)
        actions.addView(backButton, LinearLayout.LayoutParams(0, dp(58), .9f).apply { rightMargin = dp(6) })
        configureAction(continueButton, "Continue", true)
        actions.addView(continueButton, LinearLayout.LayoutParams(0, dp(58), 1.35f).apply { leftMargin = dp(6) })
    }

    /** [rows] are label and value pairs as the SDK shows them; [total] is the SDK's total text. */
    fun render(rows: List<Pair<String, String>>, total: String, onBack: BackCallback, onContinue: BackCallback) {
        amountText.text = total
        rowsBox.removeAllViews()
        for ((label, value) in rows) {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.setPadding(0, dp(8), 0, dp(8))
            val name = TextView(context)
            configureText(name, label, 18f, muted, Typeface.NORMAL)
            name.gravity = Gravity.START
            row.addView(name, LinearLayout.LayoutParams(0, -2, 1f))
            val amount = TextView(context)
            configureText(amount, value, 18f, dark, Typeface.BOLD)
            row.addView(amount, LinearLayout.LayoutParams(-2, -2))
            rowsBox.addView(row)
        }
        backButton.setOnClickListener(BreakupClickListener(this, onBack, 0))
        continueButton.setOnClickListener(BreakupClickListener(this, onContinue, 1))
        visibility = VISIBLE
    }

    private fun configureAction(view: TextView, text: String, primary: Boolean) {
        configureText(view, text, 18f, if (primary) Color.WHITE else dark, Typeface.BOLD)
        view.isClickable = true
        view.background = GradientDrawable().apply {
            setColor(if (primary) kwickRed else Color.WHITE)
            cornerRadius = dp(14).toFloat()
            setStroke(dp(1), if (primary) kwickRed else hairline)
        }
    }

    private fun configureText(view: TextView, text: String, sizeSp: Float, color: Int, style: Int) {
        view.text = text
        view.textSize = sizeSp
        view.setTextColor(color)
        view.gravity = Gravity.CENTER
        view.typeface = Typeface.create(Typeface.SANS_SERIF, style)
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        @JvmStatic
        fun `invoke$onBackClicked`(overlay: BreakupOverlayView, onBack: BackCallback, view: View) {
            overlay.backButton.isEnabled = false
            onBack.invoke()
            overlay.postDelayed(BreakupOverlayTask(overlay, 0), 900L)
        }

        @JvmStatic
        fun `invoke$onContinueClicked`(overlay: BreakupOverlayView, onContinue: BackCallback, view: View) {
            overlay.continueButton.isEnabled = false
            onContinue.invoke()
            overlay.postDelayed(BreakupOverlayTask(overlay, 1), 900L)
        }

        @JvmStatic
        fun `invoke$reenableBackButton`(overlay: BreakupOverlayView) {
            overlay.backButton.isEnabled = true
        }

        @JvmStatic
        fun `invoke$reenableContinueButton`(overlay: BreakupOverlayView) {
            overlay.continueButton.isEnabled = true
        }
    }
}
