/*
 * Full-screen white overlay that shows a formatted total above a two-column grid of tip choices,
 * with Back and Continue buttons underneath. The caller calls render repeatedly with the amount,
 * choices and callbacks. The view keeps the selected sourceIdName across calls, falls back to the
 * "No tip" choice, and rebuilds the grid only when a key built from amount, selection and choices
 * changes. Tapping an ordinary choice restyles the existing buttons in place. Tapping a Custom
 * choice reports it at once, while Continue reports the selected choice. onMeasure and onLayout
 * center one width-capped content column.
 */
package com.obvoria.ttp

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

class TipOverlayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
        /**
         * sourceIdName identifies a choice for selection, comparison and the button tag; label is
         * only displayed and used to classify the choice as no-tip, custom, percent or fixed
         * amount.
         */
        data class Choice(val label: String, val sourceIdName: String)

        private val dark = Color.rgb(25, 28, 34)
        private val muted = Color.rgb(116, 123, 132)
        private val hairline = Color.rgb(225, 229, 235)
        private val faintFill = Color.rgb(250, 251, 253)
        /**
         * Fill and stroke for the selected choice and the enabled Continue button, and stroke for
         * unselected choices that are not "No tip".
         */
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
         * Survives across render calls; render clears it when no choice with this id remains.
         */
        private var selectedSourceIdName: String? = null
        /**
         * An empty key forces the next render to rebuild the grid; it is cleared on hide and on
         * every choice tap.
         */
        private var lastRenderKey: String = ""
        /**
         * Kept in a field because buttons from an earlier render survive when the key is
         * unchanged, and a Custom tap must still reach the newest callback.
         */
        private var onChoiceCallback: ((Choice) -> Unit)? = null

        init {
            setBackgroundColor(Color.WHITE)
            // A clickable view consumes touches, so taps on the overlay do not fall through to
            // views beneath it.
            isClickable = true
            isFocusable = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // The large elevation draws the overlay above sibling views in the same parent.
            elevation = dp(74).toFloat()

            content.orientation = LinearLayout.VERTICAL
            content.gravity = Gravity.CENTER_HORIZONTAL
            content.setPadding(dp(28), dp(24), dp(28), dp(24))
            // content is the only child; onMeasure and onLayout size and center it directly.
            addView(content)
            configureText(totalLabel, "TOTAL", 13f, muted, Typeface.BOLD)
            totalLabel.letterSpacing = 0.22f
            content.addView(totalLabel)

            configureText(amountText, "$0.00", 56f, dark, Typeface.BOLD)
            content.addView(
                amountText,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply { topMargin = dp(8) }
            )

            configureText(promptText, "Add a tip?", 24f, dark, Typeface.BOLD)
            content.addView(
                promptText,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dp(28)
                    bottomMargin = dp(20)
                }
            )

            choicesContainer.orientation = LinearLayout.VERTICAL
            content.addView(
                choicesContainer,
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            )

            actions.orientation = LinearLayout.HORIZONTAL
            actions.gravity = Gravity.CENTER
            content.addView(
                actions,
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dp(24)
                }
            )

            configureAction(backButton, "Back", secondary = true)
            // Weights 0.9 and 1.35 give Continue 1.35 / 2.25 = 60% of the row width and Back 40%,
            // less the 6dp margins.
            actions.addView(backButton, LinearLayout.LayoutParams(0, dp(58), 0.9f).apply {
                rightMargin = dp(6)
            })
            configureAction(continueButton, "Continue", secondary = false)
            actions.addView(continueButton, LinearLayout.LayoutParams(0, dp(58), 1.35f).apply {
                leftMargin = dp(6)
            })
        }

        fun render(
            amount: String,
            choices: List<Choice>,
            onChoice: (Choice) -> Unit,
            onBack: () -> Unit
        ) {
            // With nothing to choose, the overlay is hidden and the key reset, so the next
            // non-empty call always rebuilds.
            if (choices.isEmpty()) {
                lastRenderKey = ""
                visibility = View.GONE
                return
            }

            val formattedAmount = formatAmount(amount)
            if (selectedSourceIdName != null &&
                choices.none { it.sourceIdName == selectedSourceIdName }
            ) {
                selectedSourceIdName = null
            }
            // May be null when no label normalizes to "No tip"; it is then both the fallback
            // selection and the fallback for Continue.
            val defaultChoice = choices.firstOrNull { isNoTip(normalizeLabel(it.label)) }
            if (selectedSourceIdName == null) {
                selectedSourceIdName = defaultChoice?.sourceIdName
            }
            // Example: amount "12.5", selection "a", choices a:"No tip" and b:"15%" give
            // "$12.50|a|a:No tip|b:15%".
            val renderKey = "$formattedAmount|${selectedSourceIdName ?: ""}|" +
                choices.joinToString("|") { "${it.sourceIdName}:${it.label}" }
            amountText.text = formattedAmount
            // Updated on every call, even when the grid is not rebuilt.
            onChoiceCallback = onChoice

            // Both listeners are replaced on each call so they capture this call's choices,
            // defaultChoice and callbacks.
            backButton.setOnClickListener {
                backButton.isEnabled = false
                onBack()
                // Re-enabling after 900 ms swallows repeated taps in that window.
                postDelayed({
                    backButton.isEnabled = true
                }, 900)
            }
            continueButton.setOnClickListener {
                // Uses the current selection at tap time, not at render time, then the default;
                // with neither, the tap does nothing.
                val selectedChoice =
                    choices.firstOrNull { it.sourceIdName == selectedSourceIdName }
                        ?: defaultChoice
                        ?: return@setOnClickListener
                continueButton.isEnabled = false
                onChoice(selectedChoice)
                postDelayed({
                    continueButton.isEnabled = true
                }, 900)
            }
            continueButton.isEnabled = selectedSourceIdName != null || defaultChoice != null
            // Must follow the isEnabled assignment, because updateContinueState paints from that
            // flag.
            updateContinueState()

            // Same key means the existing buttons already show this state, so only visibility is
            // restored.
            if (renderKey == lastRenderKey) {
                visibility = View.VISIBLE
                return
            }

            lastRenderKey = renderKey
            choicesContainer.removeAllViews()
            // Example: five choices give rows of 2, 2 and 1; the single last one gets an empty
            // spacer so its button keeps half the width.
            choices.chunked(2).forEachIndexed { rowIndex, rowChoices ->
                val row = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER
                }
                choicesContainer.addView(
                    row,
                    LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                        if (rowIndex > 0) topMargin = dp(12)
                    }
                )
                rowChoices.forEachIndexed { columnIndex, choice ->
                    row.addView(buildChoiceButton(choice, amount), LinearLayout.LayoutParams(0, dp(82), 1f).apply {
                        if (columnIndex == 0) rightMargin = dp(6) else leftMargin = dp(6)
                    })
                }
                if (rowChoices.size == 1) {
                    row.addView(View(context), LinearLayout.LayoutParams(0, dp(82), 1f).apply {
                        leftMargin = dp(6)
                    })
                }
            }
            visibility = View.VISIBLE
            requestLayout()
        }

        /**
         * Builds one tappable tile; the Choice stored in tag lets renderSelectionState find it
         * again without rebuilding.
         */
        private fun buildChoiceButton(choice: Choice, totalAmount: String): LinearLayout {
            val label = normalizeLabel(choice.label)
            val detail = choiceDetail(label, totalAmount)
            val isNoTip = isNoTip(label)
            // The prefix test on the normalized label also catches labels such as "Custom tip".
            val isCustom = label.startsWith("Custom")
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(dp(10), dp(8), dp(10), dp(8))
                isClickable = true
                isFocusable = true
                tag = choice

                val labelView = TextView(context).apply {
                    configureText(
                        this,
                        label,
                        if (label.length > 10) 20f else 24f,
                        dark,
                        Typeface.BOLD
                    )
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                }
                addView(labelView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                if (detail.isNotBlank()) {
                    addView(
                        TextView(context).apply {
                            configureText(this, detail, 14f, muted, Typeface.NORMAL)
                            maxLines = 1
                            ellipsize = android.text.TextUtils.TruncateAt.END
                        },
                        LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                            topMargin = dp(4)
                        }
                    )
                }
                applyChoiceState(this, selectedSourceIdName == choice.sourceIdName, isNoTip)
                setChoiceTextColors(this, selectedSourceIdName == choice.sourceIdName)

                setOnClickListener {
                    // Reports the choice without waiting for Continue. The tile stays disabled,
                    // but the cleared key makes the next render replace it with a fresh tile.
                    if (isCustom) {
                        isEnabled = false
                        selectedSourceIdName = choice.sourceIdName
                        lastRenderKey = ""
                        TTPApplication.appLog("TipOverlayView", "custom tapped -> auto-continue id=${choice.sourceIdName}")
                        onChoiceCallback?.invoke(choice)
                    } else {
                        // Clearing the key makes the next render rebuild, since the selection is
                        // part of the key; until then the existing tiles are restyled in place.
                        selectedSourceIdName = choice.sourceIdName
                        lastRenderKey = ""
                        TTPApplication.appLog(
                            "TipOverlayView",
                            "selected ${choice.label} id=${choice.sourceIdName}"
                        )
                        renderSelectionState()
                        continueButton.isEnabled = true
                        updateContinueState()
                    }
                }
            }
        }

        /**
         * Walks rows and then tiles; spacer views are plain Views and views without a Choice tag
         * are skipped.
         */
        private fun renderSelectionState() {
            for (rowIndex in 0 until choicesContainer.childCount) {
                val row = choicesContainer.getChildAt(rowIndex) as? LinearLayout ?: continue
                for (columnIndex in 0 until row.childCount) {
                    val button = row.getChildAt(columnIndex) as? LinearLayout ?: continue
                    val choice = button.tag as? Choice ?: continue
                    val label = normalizeLabel(choice.label)
                    val selected = selectedSourceIdName == choice.sourceIdName
                    applyChoiceState(button, selected, isNoTip(label))
                    setChoiceTextColors(button, selected)
                }
            }
        }

        /**
         * Selected gives a red fill and stroke; unselected "No tip" gives a white fill with a
         * hairline stroke; any other unselected choice gives a soft red fill with a red stroke.
         */
        private fun applyChoiceState(
            button: LinearLayout,
            selected: Boolean,
            isNoTip: Boolean
        ) {
            button.background = roundedBackground(
                fill = when {
                    selected -> kwickRed
                    isNoTip -> Color.WHITE
                    else -> redSoft
                },
                stroke = if (selected || !isNoTip) kwickRed else hairline
            )
            button.alpha = if (selected) 1f else 0.98f
        }

        /**
         * Child 0 is the label; any later child is the detail line.
         */
        private fun setChoiceTextColors(button: LinearLayout, selected: Boolean) {
            val primaryColor = if (selected) Color.WHITE else dark
            val secondaryColor = if (selected) Color.WHITE else muted
            for (index in 0 until button.childCount) {
                val text = button.getChildAt(index) as? TextView ?: continue
                text.setTextColor(if (index == 0) primaryColor else secondaryColor)
            }
        }

        /**
         * Examples: "15%" with total "40" gives 40 × 15 / 100 = "$6.00"; "No tip" gives "$0.00";
         * "$5.00" gives "Tip amount". A percent or total that does not parse gives "", and a blank
         * detail line is not added.
         */
        private fun choiceDetail(label: String, totalAmount: String): String {
            if (isNoTip(label)) return "$0.00"
            if (label.startsWith("Custom")) return "Enter amount"
            if (label.contains("%")) {
                val percent = label.replace("%", "").trim().toBigDecimalOrNull()
                if (percent != null) {
                    val total = parseAmount(totalAmount)
                    if (total != null) {
                        // Dividing by 100 always terminates, so the unscaled divide cannot throw
                        // before rounding.
                        val value = total.multiply(percent).divide(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)
                        return "$" + value.toPlainString()
                    }
                }
                return ""
            }
            val parsed = parseAmount(label)
            return if (parsed == null) "" else "Tip amount"
        }

        private fun parseAmount(value: String): BigDecimal? {
            // Example: "$1,234.5" becomes "1234.5". Every character except digits, dots and minus
            // is dropped, so "12%" would become "12"; normalizeLabel checks for "%" first for this
            // reason. Leftovers such as "1.2.3" fail toBigDecimalOrNull.
            val cleaned = value.trim().replace(",", "").replace("$", "").replace(Regex("[^0-9.\\-]"), "")
            if (cleaned.isBlank() || cleaned == "-" || cleaned == ".") return null
            return cleaned.toBigDecimalOrNull()
        }

        private fun formatAmount(value: String): String {
            // Example: "12.345" becomes "$12.35"; unparsable input shows "$0.00".
            val amount = parseAmount(value)?.setScale(2, RoundingMode.HALF_UP)
            return "$" + (amount?.toPlainString() ?: "0.00")
        }

        /**
         * Collapses runs of whitespace, makes "no tip" and "custom" canonical in any case, and
         * formats bare numbers as dollars, so "5" becomes "$5.00".
         */
        private fun normalizeLabel(label: String): String {
            val cleaned = label.trim().replace(Regex("\\s+"), " ")
            if (cleaned.equals("no tip", ignoreCase = true)) return "No tip"
            if (cleaned.equals("custom", ignoreCase = true)) return "Custom"
            if (!cleaned.contains("%") && parseAmount(cleaned) != null) return formatAmount(cleaned)
            return cleaned
        }

        private fun isNoTip(label: String): Boolean {
            // Removing spaces lets "No tip", "NoTip" and "NO TIP" all match.
            return label.replace(" ", "").equals("notip", ignoreCase = true)
        }

        private fun configureText(
            view: TextView,
            text: String,
            size: Float,
            color: Int,
            style: Int
        ) {
            view.text = text
            view.textSize = size
            view.setTextColor(color)
            view.gravity = Gravity.CENTER
            view.typeface = Typeface.create(Typeface.SANS_SERIF, style)
            view.includeFontPadding = true
        }

        /**
         * Secondary actions get dark text on white; primary actions get white on red. Continue is
         * later repainted by updateContinueState.
         */
        private fun configureAction(button: TextView, label: String, secondary: Boolean) {
            configureText(
                button,
                label,
                18f,
                if (secondary) dark else Color.WHITE,
                Typeface.BOLD
            )
            button.gravity = Gravity.CENTER
            button.isClickable = true
            button.isFocusable = true
            button.setSingleLine(true)
            button.ellipsize = android.text.TextUtils.TruncateAt.END
            button.background = roundedBackground(
                fill = if (secondary) Color.WHITE else kwickRed,
                stroke = if (secondary) hairline else kwickRed
            )
        }

        /**
         * Reads isEnabled rather than taking a parameter, so callers set the flag first.
         */
        private fun updateContinueState() {
            val enabled = continueButton.isEnabled
            continueButton.background = roundedBackground(
                fill = if (enabled) kwickRed else Color.rgb(236, 239, 243),
                stroke = if (enabled) kwickRed else Color.rgb(236, 239, 243)
            )
            continueButton.setTextColor(if (enabled) Color.WHITE else Color.rgb(148, 154, 164))
        }

        private fun roundedBackground(fill: Int, stroke: Int): GradientDrawable {
            return GradientDrawable().apply {
                setColor(fill)
                cornerRadius = dp(14).toFloat()
                setStroke(dp(1), stroke)
            }
        }

        /**
         * Takes the full size it is offered regardless of spec mode. Content width is capped at
         * 620dp when wider than tall, else 450dp, inset by 48dp, and never below 300dp. Example at
         * density 2: a 1080×1920 view gives min(900, 984) = 900px.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val availableWidth = MeasureSpec.getSize(widthMeasureSpec)
            val availableHeight = MeasureSpec.getSize(heightMeasureSpec)
            setMeasuredDimension(availableWidth, availableHeight)
            val landscapeCap = dp(620)
            val tabletCap = dp(450)
            val cap = if (availableWidth > availableHeight) landscapeCap else tabletCap
            val contentWidth = minOf(cap, availableWidth - dp(48)).coerceAtLeast(dp(300))
            content.measure(
                MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(availableHeight - dp(48), MeasureSpec.AT_MOST)
            )
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            val width = content.measuredWidth
            val height = content.measuredHeight
            val contentLeft = (right - left - width) / 2
            // Content is vertically centered but kept at least 18dp from the top; content taller
            // than the space then runs past the bottom. On views narrower than 300dp, contentLeft
            // goes negative.
            val contentTop = ((bottom - top - height) / 2).coerceAtLeast(dp(18))
            content.layout(contentLeft, contentTop, contentLeft + width, contentTop + height)
        }

        private fun dp(value: Int): Int {
            // Truncates toward zero, so at density 2.625 dp(1) is 2px.
            return (value * resources.displayMetrics.density).toInt()
        }
    }
