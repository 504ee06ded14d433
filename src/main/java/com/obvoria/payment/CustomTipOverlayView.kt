/*
 * Full-screen overlay that shows a sale total and collects a custom tip on a numeric keypad, then
 * passes the chosen tip to a callback. Key presses edit the cents string in input, and each edit
 * runs updateInputDisplay, which shows the string as dollars and recomputes whether Continue is
 * enabled. render must run first: it installs the submit and back callbacks, sets the submitting
 * flag and makes the view visible, and until then the buttons do nothing. While submitting, key
 * presses, Back and Continue are ignored, and the keypad and Back are hidden. onMeasure and
 * onLayout size and centre a single content column whose width depends on orientation.
 */
package com.obvoria.payment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

class CustomTipOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Colour palette used by the builders below; updateButtonState switches Continue between the
     * red pair and the disabled pair.
     */
    private val dark = Color.rgb(25, 28, 34)
    private val muted = Color.rgb(116, 123, 132)
    private val hairline = Color.rgb(225, 229, 235)
    private val faintFill = Color.rgb(250, 251, 253)
    private val kwickRed = Color.rgb(183, 28, 28)
    private val redSoft = Color.rgb(253, 241, 241)
    private val disabledFill = Color.rgb(236, 239, 243)
    private val disabledText = Color.rgb(148, 154, 164)

    /**
     * The only direct child; onMeasure and onLayout measure and place this column alone.
     */
    private val content = LinearLayout(context)
    private val totalLabel = TextView(context)
    private val amountText = TextView(context)
    private val promptText = TextView(context)
    private val tipAmountText = TextView(context)
    private val keypad = LinearLayout(context)
    private val backButton = TextView(context)
    private val continueButton = TextView(context)

    // Tip entered on the keypad, as whole cents without leading zeros.
    private var input: String = ""
    /**
     * Set by render and null before it, so Continue and Back have no effect until render has been
     * called.
     */
    private var submitHandler: ((String) -> Unit)? = null
    private var backHandler: (() -> Unit)? = null
    /**
     * Copied from render; when true, onKey, both click listeners and the companion helpers return
     * early.
     */
    private var isSubmitting: Boolean = false

    init {
        setBackgroundColor(Color.WHITE)
        // Being clickable makes the overlay consume taps on its background, so they do not reach
        // views behind it.
        isClickable = true
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // The elevation draws the overlay above sibling views that have a lower elevation.
        elevation = dp(76).toFloat()

        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(dp(26), dp(14), dp(26), dp(14))
        addView(content)

        configureText(totalLabel, "TOTAL", 13f, muted, Typeface.BOLD)
        totalLabel.letterSpacing = 0.22f
        content.addView(totalLabel)

        configureText(amountText, "$0.00", 44f, dark, Typeface.BOLD)
        content.addView(amountText, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            topMargin = dp(4)
        })

        configureText(promptText, "Custom tip", 20f, dark, Typeface.BOLD)
        content.addView(promptText, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            topMargin = dp(12)
            bottomMargin = dp(8)
        })

        configureText(tipAmountText, "$0.00", 34f, dark, Typeface.BOLD)
        tipAmountText.background = roundedBackground(Color.WHITE, hairline, 14)
        tipAmountText.setPadding(dp(18), dp(6), dp(18), dp(6))
        content.addView(tipAmountText, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dp(62),
        ))

        keypad.orientation = LinearLayout.VERTICAL
        content.addView(keypad, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            topMargin = dp(12)
        })
        buildKeypad()

        val actions = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        content.addView(actions, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            topMargin = dp(12)
        })

        configureAction(backButton, "Back", primary = false)
        // Both buttons have zero width and share the row by weight: Back gets 0.9/2.25, about 40%,
        // and Continue gets 1.35/2.25, about 60%.
        actions.addView(backButton, LinearLayout.LayoutParams(
            0,
            dp(54),
            0.9f,
        ).apply {
            rightMargin = dp(6)
        })
        configureAction(continueButton, "Continue", primary = true)
        actions.addView(continueButton, LinearLayout.LayoutParams(
            0,
            dp(54),
            1.35f,
        ).apply {
            leftMargin = dp(6)
        })

        backButton.setOnClickListener {
            if (!isSubmitting) backHandler?.invoke()
        }
        // The input is parsed again on each click, so an empty or zero tip is refused here too; a
        // cents string of 1250 is passed on as "12.50".
        continueButton.setOnClickListener {
            if (isSubmitting) return@setOnClickListener
            val tipAmount = parseInputAmount()
                ?.takeIf { it > BigDecimal.ZERO }
                ?: return@setOnClickListener
            submitHandler?.invoke(tipAmount.setScale(2, RoundingMode.HALF_UP).toPlainString())
        }

        // With input still empty, the tip shows $0.00 and Continue starts disabled.
        updateInputDisplay()
    }

    fun render(
        saleAmount: String,
        isSubmitting: Boolean,
        onSubmit: (String) -> Unit,
        onBack: () -> Unit,
        prefillAmount: String? = null,
    ) {
        submitHandler = onSubmit
        backHandler = onBack
        this.isSubmitting = isSubmitting
        // This must follow the assignment above, because setInputAmount runs updateInputDisplay,
        // which reads isSubmitting. A prefill is skipped while submitting so the value being
        // applied stays on screen.
        if (prefillAmount != null && !isSubmitting) setInputAmount(prefillAmount)
        amountText.text = formatAmount(saleAmount)
        promptText.text = if (isSubmitting) "Applying tip" else "Custom tip"
        keypad.visibility = if (isSubmitting) View.GONE else View.VISIBLE
        backButton.visibility = if (isSubmitting) View.GONE else View.VISIBLE
        continueButton.visibility = View.VISIBLE
        continueButton.text = if (isSubmitting) "Please wait" else "Continue"
        // The enabled state must be set before updateButtonState, which picks colours from it.
        continueButton.isEnabled = !isSubmitting && hasValidTip()
        updateButtonState()
        visibility = VISIBLE
        TTPApplication.appLog(
            "CustomTipOverlayView",
            "render submitting=$isSubmitting inputSet=${input.isNotBlank()} continueVisible=${continueButton.visibility == View.VISIBLE} continueEnabled=${continueButton.isEnabled}",
        )
        // Hiding or showing the keypad and Back changes the column height, so a new layout pass is
        // requested.
        requestLayout()
    }

    fun setInputAmount(raw: String) {
        // When the raw text cannot be turned into cents, the previous input is kept and the
        // display is not refreshed.
        input = amountToCentsDigits(raw) ?: return
        updateInputDisplay()
    }

    /**
     * The view takes the full size it is offered. The column aims for 560dp in landscape or 430dp
     * in portrait, keeps a 48dp margin and is never narrower than 300dp. For example, a 400dp-wide
     * portrait view gives min(352, 430) = 352dp, and a 320dp view gives 272dp, which is raised to
     * 300dp.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        val preferredWidth = if (width > height) dp(560) else dp(430)
        val maxContentWidth = (width - dp(48)).coerceAtMost(preferredWidth)
        val minContentWidth = dp(300)
        val contentWidth = if (maxContentWidth < minContentWidth) minContentWidth else maxContentWidth
        val contentWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY)
        // The column may use the height minus 48dp but can be shorter.
        val maxHeightSpec = MeasureSpec.makeMeasureSpec(height - dp(48), MeasureSpec.AT_MOST)
        content.measure(contentWidthSpec, maxHeightSpec)
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childWidth = content.measuredWidth
        val childHeight = content.measuredHeight
        val childLeft = ((right - left) - childWidth) / 2
        // The column is centred, but its top never sits less than 12dp below the view's top edge.
        val childTop = (((bottom - top) - childHeight) / 2).coerceAtLeast(dp(12))
        content.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
    }

    private fun buildKeypad() {
        // Clear and Backspace are command keys that onKey handles by name; keyLabel gives their
        // on-screen text.
        val rows = listOf(
            listOf("1", "2", "3"),
            listOf("4", "5", "6"),
            listOf("7", "8", "9"),
            listOf("Clear", "0", "Backspace"),
        )
        rows.forEachIndexed { rowIndex, row ->
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
            }
            keypad.addView(rowLayout, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                if (rowIndex > 0) topMargin = dp(8)
            })
            row.forEachIndexed { keyIndex, key ->
                val button = buildKey(key)
                rowLayout.addView(button, LinearLayout.LayoutParams(
                    0,
                    dp(50),
                    1f,
                ).apply {
                    // Each inner edge gets 7dp, so neighbouring keys are 14dp apart and the outer
                    // keys sit flush with the row.
                    if (keyIndex > 0) leftMargin = dp(7)
                    if (keyIndex < row.lastIndex) rightMargin = dp(7)
                })
            }
        }
    }

    private fun buildKey(key: String): TextView {
        return TextView(context).apply {
            configureText(this, keyLabel(key), 22f, dark, Typeface.BOLD)
            background = roundedBackground(faintFill, hairline, 12)
            isClickable = true
            isFocusable = true
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // The click passes the raw key string, not the displayed label.
            setOnClickListener { onKey(key) }
        }
    }

    /**
     * These colours are only a starting point: updateButtonState replaces Continue's background
     * and text colour whenever its enabled state is recomputed.
     */
    private fun configureAction(button: TextView, text: String, primary: Boolean) {
        configureText(
            button,
            text,
            if (primary) 18f else 18f,
            if (primary) Color.WHITE else dark,
            Typeface.BOLD,
        )
        button.gravity = Gravity.CENTER
        button.isClickable = true
        button.isFocusable = true
        button.isSingleLine = true
        button.ellipsize = TextUtils.TruncateAt.END
        button.background = roundedBackground(
            if (primary) kwickRed else Color.WHITE,
            if (primary) kwickRed else hairline,
            12,
        )
    }

    private fun configureText(
        view: TextView,
        text: String,
        sizeSp: Float,
        color: Int,
        style: Int,
    ) {
        view.text = text
        view.textSize = sizeSp
        view.setTextColor(color)
        view.gravity = Gravity.CENTER
        view.typeface = Typeface.create(Typeface.SANS_SERIF, style)
        view.includeFontPadding = true
    }

    /**
     * New drawables are built on each call, and Back always gets the same outline style.
     */
    private fun updateButtonState() {
        val enabled = continueButton.isEnabled
        continueButton.background = roundedBackground(
            if (enabled) kwickRed else disabledFill,
            if (enabled) kwickRed else disabledFill,
            12,
        )
        continueButton.setTextColor(if (enabled) Color.WHITE else disabledText)
        backButton.background = roundedBackground(Color.WHITE, hairline, 12)
        backButton.setTextColor(dark)
    }

    private fun updateInputDisplay() {
        tipAmountText.text = formatInputAmount()
        continueButton.isEnabled = !isSubmitting && hasValidTip()
        updateButtonState()
    }

    private fun onKey(key: String) {
        if (isSubmitting) return
        when (key) {
            "Clear" -> input = ""
            "Backspace" -> if (input.isNotEmpty()) input = input.dropLast(1)
            else -> appendDigit(key)
        }
        updateInputDisplay()
    }

    private fun appendDigit(digit: String) {
        // Leading zeros are stripped, so pressing 0 on an empty input gives an empty string,
        // toLongOrNull then returns null, and input stays empty.
        val next = (input + digit).trimStart('0').ifEmpty { "" }
        val numeric = next.toLongOrNull() ?: return
        // The cap is 99999 cents, or $999.99: "9999" plus "9" is accepted, but one more digit
        // gives 999999 and is refused, leaving input unchanged.
        if (numeric > 99999L) return
        input = next
    }

    private fun hasValidTip(): Boolean {
        // An empty input parses to null and counts as no valid tip.
        return parseInputAmount()?.compareTo(BigDecimal.ZERO)?.let { it > 0 } ?: false
    }

    private fun keyLabel(key: String): String {
        return when (key) {
            "Backspace" -> "DEL"
            "Clear" -> "CLEAR"
            else -> key
        }
    }

    /**
     * Text that cannot be parsed shows as $0.00. "1,234.5" becomes "$1234.50", because grouping
     * commas are removed and not added back.
     */
    private fun formatAmount(amount: String): String {
        return parseAmount(amount)
            ?.setScale(2, RoundingMode.HALF_UP)
            ?.toPlainString()
            ?.let { "$$it" }
            ?: "$0.00"
    }

    /**
     * An empty input shows $0.00, and "5" shows $0.05.
     */
    private fun formatInputAmount(): String = "$${parseInputAmount()?.toPlainString() ?: "0.00"}"

    private fun parseInputAmount(): BigDecimal? {
        val cents = input.toLongOrNull() ?: return null
        // The digits are read as cents: 1250 becomes 12.50, and setScale keeps two decimals, so 5
        // becomes 0.05.
        return BigDecimal(cents).movePointLeft(2).setScale(2, RoundingMode.HALF_UP)
    }

    private fun parseAmount(rawAmount: String): BigDecimal? {
        // Commas and dollar signs are removed, then any character other than a digit, a dot or a
        // minus; "USD 12.30" becomes "12.30". Other malformed text such as "1.2.3" yields null
        // from toBigDecimalOrNull.
        val cleaned = rawAmount.trim()
            .replace(",", "")
            .replace("$", "")
            .replace(Regex("[^0-9.\\-]"), "")
        if (cleaned.isEmpty() || cleaned == "-" || cleaned == ".") return null
        return cleaned.toBigDecimalOrNull()
    }

    private fun amountToCentsDigits(rawAmount: String): String? {
        val trimmed = rawAmount.trim()
        // A string of digits only is already in cents: "500" means $5.00, and "0" becomes empty.
        // Anything else is read as dollars: "5.00" gives 500, and "12.345" gives 1234.5, which
        // rounds half-up to 1235. Zero or negative amounts give null.
        if (trimmed.matches(Regex("\\d+"))) return trimmed.trimStart('0').ifEmpty { "" }
        return parseAmount(rawAmount)
            ?.takeIf { it > BigDecimal.ZERO }
            ?.movePointRight(2)
            ?.setScale(0, RoundingMode.HALF_UP)
            ?.toPlainString()
            ?.trimStart('0')
            ?.ifEmpty { "" }
    }

    /**
     * Every rounded background has a 1dp stroke.
     */
    private fun roundedBackground(fill: Int, stroke: Int, radiusDp: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(fill)
            cornerRadius = dp(radiusDp).toFloat()
            setStroke(dp(1), stroke)
        }
    }

    /**
     * The result is truncated: 14dp at density 2.625 is 36.75, which becomes 36px.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    companion object {
        // The steps of the keypad, Continue and Back buttons.

        @JvmStatic
        fun `invoke$handleKeyClick`(view: CustomTipOverlayView, key: String, clicked: View) = view.onKey(key)

        /**
         * Runs the same guards as the Continue listener in init: nothing happens while submitting
         * or when the tip is not positive, and the amount is passed with two decimals.
         */
        @JvmStatic
        fun `invoke$handleSubmitClick`(view: CustomTipOverlayView, clicked: View) {
            if (view.isSubmitting) return
            val tipAmount = view.parseInputAmount()?.takeIf { it > BigDecimal.ZERO } ?: return
            view.submitHandler?.invoke(tipAmount.setScale(2, RoundingMode.HALF_UP).toPlainString())
        }

        /**
         * Like the Back listener, it calls the back callback only when the view is not submitting.
         */
        @JvmStatic
        fun `invoke$handleBackClick`(view: CustomTipOverlayView, clicked: View) {
            if (!view.isSubmitting) view.backHandler?.invoke()
        }
    }
}
