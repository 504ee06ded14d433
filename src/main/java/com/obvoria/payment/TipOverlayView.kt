/*
 * Draws an opaque overlay with a centered card that shows the formatted total, a grid of tip
 * choices two per row, and Back and Continue buttons. The owner calls render with the amount, the
 * choices and two callbacks. render tracks the selected choice by sourceIdName and falls back to
 * the no-tip entry. It rebuilds the grid only when a key built from the amount, the selection and
 * the choices changes. Tapping an ordinary choice restyles the existing tiles in place, while
 * tapping Custom reports it right away; Continue reports the selection, and both action buttons
 * disable themselves for 900 ms after a tap.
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

import kotlin.math.min

class TipOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * One tip option; sourceIdName drives selection and render keys while label is only normalised
     * for display, so two choices sharing a sourceIdName are highlighted together.
     */
    data class Choice(val label: String, val sourceIdName: String)

    /**
     * Palette shared by card, tile and button styling; kwickRed fills selected tiles and the
     * enabled Continue button and borders every tile that is not no-tip.
     */
    private val dark = Color.rgb(25, 28, 34)
    private val muted = Color.rgb(116, 123, 132)
    private val hairline = Color.rgb(225, 229, 235)
    private val faintFill = Color.rgb(250, 251, 253)
    private val kwickRed = Color.rgb(183, 28, 28)
    private val redSoft = Color.rgb(253, 241, 241)

    private val content = LinearLayout(context)
    private val totalLabel = TextView(context)
    private val amountText = TextView(context)
    private val promptText = TextView(context)
    private val choicesContainer = LinearLayout(context)
    private val actions = LinearLayout(context)
    private val backButton = TextView(context)
    private val continueButton = TextView(context)

    /**
     * Replaced on every render and read by the Custom tile tap, which reports without going
     * through Continue.
     */
    private var onChoiceCallback: ((Choice) -> Unit)? = null
    /**
     * Holds an id rather than an index so the selection survives re-renders with reordered lists;
     * render clears it when the id is no longer offered.
     */
    private var selectedSourceIdName: String? = null
    /**
     * Fingerprint of the last built grid; an empty value forces the next render to rebuild, which
     * is why choice taps reset it.
     */
    private var lastRenderKey = ""

    init {
        setBackgroundColor(Color.WHITE)
        // Being clickable makes the overlay consume taps around the card instead of letting them
        // reach views underneath.
        isClickable = true
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // The large elevation draws the overlay above sibling views that have lower elevation.
        elevation = dp(74).toFloat()

        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(dp(28), dp(24), dp(28), dp(24))
        addView(content)

        configureText(totalLabel, "TOTAL", 13f, muted, Typeface.BOLD)
        totalLabel.letterSpacing = 0.22f
        content.addView(totalLabel)

        configureText(amountText, "$0.00", 56f, dark, Typeface.BOLD)
        content.addView(amountText, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dp(8)
        })

        configureText(promptText, "Add a tip?", 24f, dark, Typeface.BOLD)
        content.addView(promptText, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dp(28)
            bottomMargin = dp(20)
        })

        choicesContainer.orientation = LinearLayout.VERTICAL
        content.addView(choicesContainer, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))

        actions.orientation = LinearLayout.HORIZONTAL
        actions.gravity = Gravity.CENTER
        content.addView(actions, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dp(24)
        })

        configureAction(backButton, "Back", false)
        actions.addView(backButton, LinearLayout.LayoutParams(0, dp(58), .9f).apply {
            rightMargin = dp(6)
        })

        configureAction(continueButton, "Continue", true)
        actions.addView(continueButton, LinearLayout.LayoutParams(0, dp(58), 1.35f).apply {
            leftMargin = dp(6)
        })
    }

    /**
     * Takes the whole offered size, then fits the card to the spec width minus 48dp, capped at
     * 620dp when wider than tall or 450dp otherwise, and never below 300dp; at density 1, a
     * 1280x800 spec gives min(1232, 620) = 620. The card height is limited to the spec height
     * minus 48dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(w, h)

        val targetWidth = min(
            w - dp(48),
            if (w > h) dp(620) else dp(450)
        ).coerceAtLeast(dp(300))
        val childHeightSpec = MeasureSpec.makeMeasureSpec(h - dp(48), MeasureSpec.AT_MOST)
        content.measure(
            MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
            childHeightSpec
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childWidth = content.measuredWidth
        val childHeight = content.measuredHeight
        val childLeft = ((right - left) - childWidth) / 2
        // Centers the card horizontally and vertically, but the top offset is clamped to at least
        // 18dp.
        val childTop = (((bottom - top) - childHeight) / 2).coerceAtLeast(dp(18))
        content.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
    }

    /**
     * An empty list hides the overlay and clears the key. Otherwise the amount text, listeners and
     * Continue state are refreshed on every call, while the tile grid is rebuilt only when the key
     * differs.
     */
    fun render(
        amount: String,
        choices: List<Choice>,
        onChoice: (Choice) -> Unit,
        onBack: () -> Unit
    ) {
        if (choices.isEmpty()) {
            lastRenderKey = ""
            visibility = GONE
            return
        }

        val formattedAmount = formatAmount(amount)
        // Drops a selection whose id is no longer offered, so it can fall back to the no-tip
        // default below.
        if (selectedSourceIdName != null && choices.none { it.sourceIdName == selectedSourceIdName }) {
            selectedSourceIdName = null
        }

        // The default is the first choice whose normalised label reads no tip, ignoring spaces and
        // case; without one, the selection can stay null.
        val defaultNoTipChoice = choices.firstOrNull { isNoTip(normalizeLabel(it.label)) }
        if (selectedSourceIdName == null) {
            selectedSourceIdName = defaultNoTipChoice?.sourceIdName
        }

        // The key has the form amount|selectedId|id:label|id:label..., so any change in amount,
        // selection, order or label forces a rebuild.
        val renderKey = buildString {
            append(formattedAmount).append('|')
            append(selectedSourceIdName ?: "").append('|')
            append(choices.joinToString("|") { choiceKey(it) })
        }

        amountText.text = formattedAmount
        onChoiceCallback = onChoice
        // Disabling swallows repeated taps, and the delayed post re-enables the button 900ms later
        // whatever onBack did.
        backButton.setOnClickListener {
            backButton.isEnabled = false
            onBack()
            postDelayed({ backButton.isEnabled = true }, 900L)
        }
        continueButton.setOnClickListener {
            // Falls back to the no-tip choice when the selected id is not in this list, and does
            // nothing if neither exists.
            val selected = choices.firstOrNull {
                it.sourceIdName == selectedSourceIdName
            } ?: defaultNoTipChoice ?: return@setOnClickListener
            continueButton.isEnabled = false
            onChoice(selected)
            postDelayed({ continueButton.isEnabled = true }, 900L)
        }

        // Continue is enabled only when something can be reported; updateContinueState then
        // repaints it, because toggling isEnabled alone leaves the custom background unchanged.
        val hasSelectableChoice = selectedSourceIdName != null || defaultNoTipChoice != null
        continueButton.isEnabled = hasSelectableChoice
        updateContinueState()

        // With an unchanged key the existing tiles already show this selection, so only visibility
        // is restored.
        if (renderKey == lastRenderKey) {
            visibility = VISIBLE
            return
        }
        lastRenderKey = renderKey
        choicesContainer.removeAllViews()

        // Choices are laid out two per row
        val rows = choices.chunked(2)
        // Five choices give rows of 2, 2 and 1, and every row after the first gets a 12dp top gap.
        rows.forEachIndexed { rowIndex, rowChoices ->
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER
            choicesContainer.addView(row, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                if (rowIndex > 0) topMargin = dp(12)
            })

            rowChoices.forEachIndexed { index, choice ->
                val button = buildChoiceButton(choice, amount)
                row.addView(button, LinearLayout.LayoutParams(0, dp(82), 1f).apply {
                    // The 12dp gutter is split between the pair: the left tile gets 6dp on its
                    // right, and the right tile gets 6dp on its left.
                    if (index == 0) rightMargin = dp(6) else leftMargin = dp(6)
                })
            }

            // A lone last choice is paired with an empty weighted spacer, so it keeps half the row
            // width instead of stretching across it.
            if (rowChoices.size == 1) {
                val spacer = View(context)
                row.addView(spacer, LinearLayout.LayoutParams(0, dp(82), 1f).apply {
                    leftMargin = dp(6)
                })
            }
        }

        visibility = VISIBLE
        // The rebuilt children need a fresh measure pass before the card size can update.
        requestLayout()
    }

    /**
     * Builds one tile: a normalised label, shrunk to 20sp past 10 characters, above an optional
     * detail line. The Choice goes in the tag so renderSelectionState can restyle tiles later
     * without rebuilding them.
     */
    private fun buildChoiceButton(choice: Choice, amount: String): LinearLayout {
        val label = normalizeLabel(choice.label)
        val detail = choiceDetail(label, amount)
        val noTip = isNoTip(label)
        val custom = label.equals("Custom", ignoreCase = true)
        val button = LinearLayout(context)
        button.orientation = LinearLayout.VERTICAL
        button.gravity = Gravity.CENTER
        button.setPadding(dp(10), dp(8), dp(10), dp(8))
        button.isClickable = true
        button.isFocusable = true
        button.tag = choice

        val labelView = TextView(context)
        configureText(labelView, label, if (label.length > 10) 20f else 24f, dark, Typeface.BOLD)
        labelView.maxLines = 1
        labelView.ellipsize = TextUtils.TruncateAt.END
        button.addView(labelView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))

        // The detail line is left out when choiceDetail returns blank, for example for a percent
        // label that does not parse.
        if (detail.isNotBlank()) {
            val detailView = TextView(context)
            configureText(detailView, detail, 14f, muted, Typeface.NORMAL)
            detailView.maxLines = 1
            detailView.ellipsize = TextUtils.TruncateAt.END
            button.addView(detailView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp(4)
            })
        }

        applyChoiceState(button, selectedSourceIdName == choice.sourceIdName, noTip)
        setChoiceTextColors(button, selectedSourceIdName == choice.sourceIdName)
        button.setOnClickListener {
            // Custom marks itself selected and reports through the callback from the latest
            // render. The tile stays disabled until a rebuild replaces it, while other tiles only
            // change the selection and restyle in place.
            if (custom) {
                button.isEnabled = false
                selectedSourceIdName = choice.sourceIdName
                lastRenderKey = ""
                TTPApplication.appLog("TipOverlayView", "custom tapped -> auto-continue id=${choice.sourceIdName}")
                onChoiceCallback?.invoke(choice)
            } else {
                selectedSourceIdName = choice.sourceIdName
                // Clearing the key makes the next render rebuild the grid, even though this tap
                // already drew the new selection.
                lastRenderKey = ""
                TTPApplication.appLog("TipOverlayView", "selected ${choice.label} id=${choice.sourceIdName}")
                renderSelectionState()
                continueButton.isEnabled = true
                updateContinueState()
            }
        }
        return button
    }

    /**
     * Walks every row and tile, skipping any child that is not a tagged LinearLayout tile, such as
     * the half-row spacer, and repaints each tile from the current selection.
     */
    private fun renderSelectionState() {
        for (rowIndex in 0 until choicesContainer.childCount) {
            val row = choicesContainer.getChildAt(rowIndex) as? LinearLayout ?: continue
            for (buttonIndex in 0 until row.childCount) {
                val button = row.getChildAt(buttonIndex) as? LinearLayout ?: continue
                val choice = button.tag as? Choice ?: continue
                val label = normalizeLabel(choice.label)
                val selected = selectedSourceIdName == choice.sourceIdName
                applyChoiceState(button, selected, isNoTip(label))
                setChoiceTextColors(button, selected)
            }
        }
    }

    /**
     * A selected tile is solid red; an unselected no-tip tile is white with a grey border; any
     * other unselected tile is pale red with a red border.
     */
    private fun applyChoiceState(button: LinearLayout, selected: Boolean, noTip: Boolean) {
        button.background = roundedBackground(
            if (selected) kwickRed else if (noTip) Color.WHITE else redSoft,
            if (selected || !noTip) kwickRed else hairline
        )
        button.alpha = if (selected) 1f else 0.98f
    }

    private fun setChoiceTextColors(button: LinearLayout, selected: Boolean) {
        val primary = if (selected) Color.WHITE else dark
        val secondary = if (selected) Color.WHITE else muted
        for (i in 0 until button.childCount) {
            val child = button.getChildAt(i) as? TextView ?: continue
            // In tiles from buildChoiceButton, child 0 is the label and any later child is the
            // detail line.
            child.setTextColor(if (i == 0) primary else secondary)
        }
    }

    /**
     * Expects an already normalised label. A percent label is applied to the total, so 15% of
     * 42.50 gives 6.375, which rounds half-up to $6.38. A fixed-amount label gets generic text and
     * anything unparseable gets an empty string.
     */
    private fun choiceDetail(label: String, amount: String): String {
        if (isNoTip(label)) return "$0.00"
        if (label.equals("Custom", ignoreCase = true)) return "Enter amount"
        if ("%" in label) {
            val percent = label.replace("%", "").trim().toBigDecimalOrNull() ?: return ""
            val total = parseAmount(amount) ?: return ""
            // Dividing by 100 always gives a terminating decimal, so divide without a scale or
            // rounding mode cannot throw here.
            val tip = total.multiply(percent).divide(BigDecimal(100))
                .setScale(2, RoundingMode.HALF_UP)
                .toPlainString()
            return "$" + tip
        }
        return if (parseAmount(label) == null) "" else "Tip amount"
    }

    private fun configureAction(view: TextView, text: String, primary: Boolean) {
        configureText(view, text, 18f, if (primary) Color.WHITE else dark, Typeface.BOLD)
        view.gravity = Gravity.CENTER
        view.isClickable = true
        view.isFocusable = true
        view.isSingleLine = true
        view.ellipsize = TextUtils.TruncateAt.END
        view.background = roundedBackground(
            if (primary) kwickRed else Color.WHITE,
            if (primary) kwickRed else hairline
        )
    }

    private fun configureText(view: TextView, text: String, sizeSp: Float, color: Int, style: Int) {
        view.text = text
        view.textSize = sizeSp
        view.setTextColor(color)
        view.gravity = Gravity.CENTER
        view.typeface = Typeface.create(Typeface.SANS_SERIF, style)
        view.includeFontPadding = true
    }

    private fun roundedBackground(fill: Int, stroke: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(fill)
            cornerRadius = dp(14).toFloat()
            setStroke(dp(1), stroke)
        }
    }

    /**
     * Reads the current enabled flag, so callers must set isEnabled before calling this.
     */
    private fun updateContinueState() {
        val enabled = continueButton.isEnabled
        continueButton.background = roundedBackground(
            if (enabled) kwickRed else Color.rgb(236, 239, 243),
            if (enabled) kwickRed else Color.rgb(236, 239, 243)
        )
        continueButton.setTextColor(if (enabled) Color.WHITE else Color.rgb(148, 154, 164))
    }

    /**
     * Truncates toward zero, so at density 1.5, dp(7) gives 10.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * Reads the input as a decimal dollar amount with no scaling, so "1250" becomes $1250.00 and
     * "12.5" becomes $12.50; unparseable input shows $0.00.
     */
    private fun formatAmount(cents: String): String {
        val amount = parseAmount(cents)
        val formatted = amount?.setScale(2, RoundingMode.HALF_UP)?.toPlainString() ?: "0.00"
        return "$" + formatted
    }

    private fun parseAmount(value: String): BigDecimal? {
        // Strips every character except digits, dot and minus, so "$1,234.5 USD" becomes 1234.5.
        // Leftovers such as "1.2.3" still fail toBigDecimalOrNull and give null.
        val clean = value.trim().replace(",", "").replace("$", "").replace(Regex("[^0-9.\\-]"), "")
        if (clean.isBlank() || clean == "-" || clean == ".") return null
        return clean.toBigDecimalOrNull()
    }

    /**
     * Collapses whitespace, fixes the spelling of No tip and Custom, keeps percent labels as typed
     * and formats numeric labels as money, so " 5 " becomes $5.00.
     */
    private fun normalizeLabel(value: String): String {
        val trimmed = value.trim().replace(Regex("\\s+"), " ")
        if (trimmed.equals("no tip", ignoreCase = true)) return "No tip"
        if (trimmed.equals("custom", ignoreCase = true)) return "Custom"
        if ("%" in trimmed) return trimmed
        return if (parseAmount(trimmed) != null) formatAmount(trimmed) else trimmed
    }

    private fun isNoTip(label: String): Boolean {
        // Spaces are removed first, so "No Tip" and "notip" both match.
        return label.replace(" ", "").equals("notip", ignoreCase = true)
    }

    companion object {
        @JvmStatic
        fun choiceKey(choice: Choice): String {
            return "${choice.sourceIdName}:${choice.label}"
        }

        // The steps of the Back and Continue buttons that render sets up.

        @JvmStatic
        fun `invoke$onBackClicked`(view: TipOverlayView, onBack: () -> Any?, clicked: View) {
            // Repeats the Back listener's steps from render, but the delayed step is a
            // TipOverlayTask built with this view and 0, posted after 900ms.
            view.backButton.isEnabled = false
            onBack()
            view.postDelayed(TipOverlayTask(view, 0), 900L)
        }

        @JvmStatic
        fun `invoke$enableBackButton`(view: TipOverlayView) {
            view.backButton.isEnabled = true
        }

        @JvmStatic
        fun `invoke$enableContinueButton`(view: TipOverlayView) {
            view.continueButton.isEnabled = true
        }
    }
}
