/*
 * Handles the EBT steps of a payment. It shows a three-option EBT type dialog with a 20-second
 * countdown and reports the choice, or a timeout, as a status string through StatusCallBack. It
 * also builds the text that tells the user which fees, taxes and discounts do not apply in EBT
 * mode, and recalculates the summed amount. The amounts are read from and written back to static
 * BaseActivity fields and the BreakUpManager singleton, which every method here shares. The order
 * of steps matters: fee and tax values must be read, and the new summed amount stored, before
 * resetTaxes, setFeeAmount(null), clearTaxData or clearNADataForEBT clears them.
 * openEBTConfirmation then shows that text in a PopUpDialog and reports "confirm" or hands the
 * timeout to a CallbackRouter.
 */
package com.bellera.app.top.uilayer.ebt;


import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.input.CallbackRouter;

import com.bellera.app.top.R;
import com.bellera.app.top.business.tap_on_phone.host_config.SwitchingCallback;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.pagoCrypto.DialogKeyListener;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import androidx.appcompat.app.AlertDialog;

/**
 * Almost every member is static and works on shared BaseActivity state. Only setNAFeeData and
 * openEBTConfirmation need an instance, obtained through getInstance.
 */
public class EBTManager {

    /**
     * Lazily created single instance that getInstance returns. It stays null until the first
     * getInstance call.
     */
    private static EBTManager ebtManager;
    /**
     * Action string that notifyTimeOut sends through FeeCallBack.getData_2 when the EBT prompt
     * times out.
     */
    public static final String ACTION_TIME_OUT = "timeOut";
    /**
     * Holds the same text, "confirm", that the neutral button of openEBTConfirmation passes as a
     * literal to FeeCallBack.getData_2.
     */
    public static final String ACTION_CONFIRM = "confirm";

    /**
     * Public entry for the EBT food choice. It delegates to selectEbtFood, which stops the timer,
     * closes the dialog and reports "ebt_food".
     */
    public static void onEbtFoodSelected(
            CountDownTimer timer,
            AlertDialog dialog,
            StatusCallBack callBack,
            View view
    ) {
        selectEbtFood(timer, dialog, callBack, view);
    }

    /**
     * Public entry for the EBT cash choice. It delegates to selectEbtCash, which reports
     * "ebt_cash" after stopping the timer and closing the dialog.
     */
    public static void onEbtCashSelected(
            CountDownTimer timer,
            AlertDialog dialog,
            StatusCallBack callBack,
            View view
    ) {
        selectEbtCash(timer, dialog, callBack, view);
    }

    /**
     * Matches the shape of the callback given to calculateDTIFeeAndDisc in setSpinEBTDTI. The
     * argument is ignored, and the result is always null after the summed amount is refreshed.
     */
    public static Object updateSpinSummedAmount(Object unused) {
        return prepareSpinSummedAmount(unused);
    }

    /**
     * Shows the EBT type picker and answers exactly once through callBack. It sends "ebt_food",
     * "ebt_cash" or "ebt_cash_advance" when a row is tapped, depending on what the click handlers
     * call. When the countdown ends with the dialog still open, it sends "ebt_food" if needDefault
     * is true and Constants.TIMEOUT otherwise. Because the default and a real food tap send the
     * same string, callers cannot tell them apart.
     */
    public static void choiceAlertForEBT(
            Activity activity,
            boolean showCashAdvance,
            boolean needDefault,
            StatusCallBack callBack
    ) {
        // The builder serves only to create the AlertDialog. The view, animation and background
        // are set on the dialog itself afterwards.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with a null parent because the layout becomes the dialog's content through
        // setView further down, not part of an existing view tree.
        View dialogView = activity.getLayoutInflater().inflate(
                R.layout.alert_type_for_ebt,
                null
        );

        LinearLayoutCompat ebtFoodLinear =
                (LinearLayoutCompat) dialogView.findViewById(R.id.ebt_food_linear);

        LinearLayoutCompat ebtCashLinear =
                (LinearLayoutCompat) dialogView.findViewById(R.id.ebt_cash_linear);

        LinearLayoutCompat ebtCashAdvLinear =
                (LinearLayoutCompat) dialogView.findViewById(R.id.ebt_cash_adv_linear);

        AppCompatTextView timerTxt =
                (AppCompatTextView) dialogView.findViewById(R.id.textViewTime);

        // Cash advance is offered only when the caller asks for it. Otherwise the row is hidden,
        // and its click listener can never fire.
        if (!showCashAdvance) {
            ebtCashAdvLinear.setVisibility(View.GONE);
        }

        // The dialog is created before the timer so that the anonymous timer can capture it and
        // check isShowing when the countdown ends.
        AlertDialog dialog = builder.create();

        // When the countdown runs out, answer with EBT food or a timeout and close the dialog
        CountDownTimer timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the remaining whole seconds using integer division. For example, 14350 ms
                // left shows " 14 S", and the first tick right after start shows " 20 S".
                timerTxt.setText(" " + millisUntilFinished / 1000 + " S");
            }

            @Override
            public void onFinish() {
                // Skips the timeout answer when the activity is finishing or the dialog has
                // already been closed by a selection. This keeps a late onFinish from sending a
                // second status.
                if (!activity.isFinishing()) {
                    if (dialog.isShowing()) {
                        // needDefault turns a timeout into an automatic EBT food selection.
                        // Without it, the caller receives the timeout constant.
                        if (needDefault) {
                            callBack.getStatus("ebt_food");
                        } else {
                            callBack.getStatus(Constants.TIMEOUT);
                        }
                        // Dismiss is guarded because the window may already be gone. The status
                        // has already been sent at this point, so a failure here is only logged.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }
            }
        }.start();

        // Index 0 is given to the food row, 1 to the cash row and 2 to the cash-advance row. Each
        // handler gets the same timer, dialog and callback, so any selection can cancel the
        // countdown.
        ebtFoodLinear.setOnClickListener(
                new EBTClickHandler(timer, dialog, callBack, 0)
        );

        ebtCashLinear.setOnClickListener(
                new EBTClickHandler(timer, dialog, callBack, 1)
        );

        // Registered even when the row is hidden. A GONE view receives no taps, so the listener
        // only matters when showCashAdvance is true.
        ebtCashAdvLinear.setOnClickListener(
                new EBTClickHandler(timer, dialog, callBack, 2)
        );

        // A tap outside the dialog must not close it, because the flow expects either a row
        // selection or the timer to send the answer.
        dialog.setCanceledOnTouchOutside(false);

        builder.setCancelable(false);
        // Key events on the dialog go to DialogKeyListener, built with this dialog and the value
        // 2.
        dialog.setOnKeyListener(
                new DialogKeyListener(dialog, 2)
        );

        // The view is attached after create() and before show(), so the inflated layout is in
        // place when the dialog first appears.
        dialog.setView(dialogView);

        // The window exists once create() has run, so its attributes can be changed here to use
        // the DialogAnimation style for enter and exit.
        dialog.getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimation;

        // Makes the window background transparent, so only the inflated layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );

        // Showing a dialog on a finishing activity would fail. The isShowing check prevents a
        // second show of the same dialog.
        if (!activity.isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * The timeOut flag is not used. A timeout is always reported as ACTION_TIME_OUT through
     * getData_2.
     */
    public static void onEbtTimeOut(FeeCallBack callBack, Boolean timeOut) {
        notifyTimeOut(callBack, timeOut);
    }

    /**
     * Public entry for the cash-advance choice. It delegates to selectEbtCashAdvance, which
     * reports "ebt_cash_advance".
     */
    public static void onEbtCashAdvanceSelected(
            CountDownTimer timer,
            AlertDialog dialog,
            StatusCallBack callBack,
            View view
    ) {
        selectEbtCashAdvance(timer, dialog, callBack, view);
    }

    /**
     * Fills the PopUpDialog with the discount notice and the new summed amount through
     * prepareNaFeeContent. The unused argument is passed along and ignored, and the return value
     * is always null.
     */
    public static Object showNaFeeContent(
            Context context,
            PopUpDialog dialog,
            String message,
            Object unused
    ) {
        return prepareNaFeeContent(context, dialog, message, unused);
    }

    /**
     * Returns false, so the key event is never consumed. On a back key release it marks the dialog
     * as not cancelable first, so the default back handling that follows does not close it.
     */
    public static boolean handleDialogKey(
            AlertDialog dialog,
            DialogInterface dialogInterface,
            int keyCode,
            KeyEvent event
    ) {
        return disableCancelOnBack(dialog, dialogInterface, keyCode, event);
    }

    /**
     * Builds the notice text for fees and taxes that do not apply under EBT, and updates the
     * summed amount. Fee type "3" goes to setDTIFee. Any other type with a fee already applied
     * lists the fee, and the taxes when both are present, then stores getFinalAmount and clears
     * the fee and taxes. With no applied fee, only the taxes are listed, and only when both are
     * set. When none of these cases produces text, the result is null and nothing is changed.
     */
    public static String getEBTFee(Context context, FeeManager feeManager) {
        String result = null;

        // All four conditions are needed: a FeeManager, a known fee type, a type other than "3"
        // (the DTI type handled below), and a fee that BreakUpManager reports as already applied.
        if (feeManager != null
                && feeManager.getFeeType() != null
                && !feeManager.getFeeType().equalsIgnoreCase("3")
                && BreakUpManager.getInstance().isAlreadyFeeApplied()) {

            // Spin mode without pin pad shows only the fee line, even when taxes are set. The
            // taxes are still cleared further down.
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                result = "Fee "
                        + Constants.DOLLAR_SIGN
                        + Utils.getFormattedDoubleNumber(
                        Double.parseDouble(
                                Utils.getAmountWithoutDollarSign(
                                        BaseActivity.getFeeAmount()
                                )
                        )
                )
                        + "\n"
                        + context.getResources().getString(
                        R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                )
                        + " ";
            } else {
                // Both local and state tax must be present to list them. A single tax on its own
                // falls through to the fee-only text in the else branch.
                if (Utils.checkStringValue(BaseActivity.getLocalTax())
                        && Utils.checkStringValue(BaseActivity.getStateTax())) {

                    // Stays empty when there is no fee to show, so the text then begins directly
                    // with the tax lines.
                    String feeIndication = "";

                    // A fee line is added only for a real fee value. A missing fee amount, or one
                    // equal to Constants.DEFAULT_AMOUNT, adds nothing.
                    if (Utils.checkStringValue(BaseActivity.getFeeAmount())
                            && !BaseActivity.getFeeAmount().equalsIgnoreCase(
                            Constants.DEFAULT_AMOUNT
                    )) {
                        // The stored BaseActivity fee label takes priority. Without it,
                        // FeeManager.getLabelText is used, but only when the fee label or the
                        // credit surcharge label is set to show. Otherwise no fee line is written.
                        if (Utils.checkStringValue(BaseActivity.getFeeLabel())) {
                            feeIndication = BaseActivity.getFeeLabel()
                                    + " "
                                    + Constants.DOLLAR_SIGN
                                    + Utils.getFormattedDoubleNumber(
                                    Double.parseDouble(
                                            Utils.getAmountWithoutDollarSign(
                                                    BaseActivity.getFeeAmount()
                                            )
                                    )
                            )
                                    + "\n ";
                        } else if (feeManager.showFeeLabel()
                                || feeManager.showSurChargeLabelForCredit()) {
                            feeIndication = feeManager.getLabelText()
                                    + " "
                                    + Constants.DOLLAR_SIGN
                                    + Utils.getFormattedDoubleNumber(
                                    Double.parseDouble(
                                            Utils.getAmountWithoutDollarSign(
                                                    BaseActivity.getFeeAmount()
                                            )
                                    )
                            )
                                    + "\n ";
                        }
                    }

                    // The local tax line comes first, then the state tax line on a new line, each
                    // as its label followed by "$" and the amount formatted from the parsed value.
                    String taxIndication =
                            (BaseActivity.getLocalTaxLabel()
                                    + " "
                                    + Constants.DOLLAR_SIGN
                                    + Utils.getFormattedDoubleNumber(
                                    Double.parseDouble(
                                            Utils.getAmountWithoutDollarSign(
                                                    BaseActivity.getLocalTax()
                                            )
                                    )
                            ))
                                    + "\n"
                                    + BaseActivity.getStateTaxLabel()
                                    + " "
                                    + Constants.DOLLAR_SIGN
                                    + Utils.getFormattedDoubleNumber(
                                    Double.parseDouble(
                                            Utils.getAmountWithoutDollarSign(
                                                    BaseActivity.getStateTax()
                                            )
                                    )
                            );

                    // The fee line, when present, ends in "\n ", so the fee, the two tax lines and
                    // the applicability text each start on their own line.
                    result = feeIndication
                            + taxIndication
                            + "\n"
                            + context.getResources().getString(
                            R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                    );
                } else {
                    // "Fee" is the fallback label when no custom fee label is stored.
                    String feeLabel = "Fee";
                    if (Utils.checkStringValue(BaseActivity.getFeeLabel())) {
                        feeLabel = BaseActivity.getFeeLabel();
                    }

                    // The text ends with a trailing space, which leaves room for a caller to add
                    // the new amount after "your new amount".
                    StringBuilder builder = new StringBuilder();
                    builder.append(feeLabel)
                            .append(" ")
                            .append(Constants.DOLLAR_SIGN)
                            .append(
                                    Utils.getFormattedDoubleNumber(
                                            Double.parseDouble(
                                                    Utils.getAmountWithoutDollarSign(
                                                            BaseActivity.getFeeAmount()
                                                    )
                                            )
                                    )
                            )
                            .append("\n")
                            .append(
                                    context.getResources().getString(
                                            R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                                    )
                            )
                            .append(" ");

                    result = builder.toString();
                }
            }

            // Must run before the fee and taxes are cleared, because getFinalAmount subtracts the
            // stored fee and taxes from the summed amount. Clearing them first would leave the
            // total unchanged.
            BaseActivity.setSummedAmount(getFinalAmount());
            // Clears the fee so that later summing or display no longer counts a fee that EBT does
            // not allow.
            BaseActivity.setFeeAmount(null);
            // Also clears the tax labels, so a repeated call finds no taxes and no longer takes
            // the tax branches.
            resetTaxes();

        } else if (feeManager != null
                && feeManager.getFeeType() != null
                && feeManager.getFeeType().equalsIgnoreCase("3")) {
            // For DTI, setDTIFee calculates the discount and fee and writes the summed amount
            // itself. This branch therefore does not call getFinalAmount.
            result = setDTIFee(context, feeManager);

        } else {
            // Reached without a FeeManager, without a fee type, or with no fee already applied.
            // Text is produced only when both taxes are set. Otherwise the result stays null and
            // no shared value changes.
            if (Utils.checkStringValue(BaseActivity.getLocalTax())
                    && Utils.checkStringValue(BaseActivity.getStateTax())) {

                String taxIndication =
                        (BaseActivity.getLocalTaxLabel()
                                + " "
                                + Constants.DOLLAR_SIGN
                                + Utils.getFormattedDoubleNumber(
                                Double.parseDouble(
                                        Utils.getAmountWithoutDollarSign(
                                                BaseActivity.getLocalTax()
                                        )
                                )
                        ))
                                + "\n"
                                + BaseActivity.getStateTaxLabel()
                                + " "
                                + Constants.DOLLAR_SIGN
                                + Utils.getFormattedDoubleNumber(
                                Double.parseDouble(
                                        Utils.getAmountWithoutDollarSign(
                                                BaseActivity.getStateTax()
                                        )
                                )
                        );

                StringBuilder builder = new StringBuilder();
                builder.append(taxIndication)
                        .append("\n")
                        .append(
                                context.getResources().getString(
                                        R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                                )
                        );

                result = builder.toString();

                // The fee amount is not cleared on this path, so getFinalAmount still subtracts
                // any fee amount that happens to be stored.
                BaseActivity.setSummedAmount(getFinalAmount());
                resetTaxes();
            }
        }

        // Null means there is nothing to tell the user about EBT applicability.
        return result;
    }

    // Summed amount without the fee and, when both are set, without local and state tax
    public static String getFinalAmount() {
        // Parses the summed amount and subtracts the fee only when a fee string is set. With no
        // fee stored, zero is subtracted.
        double tempAmount =
                Double.parseDouble(
                        Utils.getAmountWithoutDollarSign(
                                BaseActivity.getSummedAmount()
                        )
                )
                        - (Utils.checkStringValue(BaseActivity.getFeeAmount())
                        ? Double.parseDouble(
                        Utils.getAmountWithoutDollarSign(
                                BaseActivity.getFeeAmount()
                        )
                )
                        : 0);

        // The taxes are removed only as a pair. Example: summed "$25.00", fee "$1.00", state
        // "$0.50", local "$0.25" gives 25 − 1 − (0.50 + 0.25) = 23.25. With only local tax set,
        // the result is 24.
        if (Utils.checkStringValue(BaseActivity.getLocalTax())
                && Utils.checkStringValue(BaseActivity.getStateTax())) {

            tempAmount -=
                    Double.parseDouble(
                            Utils.getAmountWithoutDollarSign(
                                    BaseActivity.getStateTax()
                            )
                    )
                            + Double.parseDouble(
                            Utils.getAmountWithoutDollarSign(
                                    BaseActivity.getLocalTax()
                            )
                    );
        }

        // The double is turned into a string by concatenation and passed through
        // TipManager.tipPadding before formatting.
        String tipIncludedValue =
                TipManager.getInstance().tipPadding(
                        tempAmount + ""
                );

        // Formatting happens after padding, so the returned value is always "$" followed by the
        // formatted number, with no other prefix.
        tipIncludedValue = Utils.getFormattedStringNumber(tipIncludedValue);

        // Callers store this value as the new summed amount, which is why it carries the dollar
        // sign like the other amount strings.
        return Constants.DOLLAR_SIGN + tipIncludedValue;
    }

    /**
     * The view argument is not used. The timer, dialog and callback fully determine the result.
     */
    private static void selectEbtFood(
            CountDownTimer timer,
            AlertDialog dialog,
            StatusCallBack callBack,
            View view
    ) {
        // The timer is cancelled before anything else so that onFinish cannot also send a timeout
        // or default status after this choice.
        if (timer != null) {
            timer.cancel();
        }

        // Dismissal problems are only logged, so the selection is reported even when the window is
        // already gone.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        // Sent last, after the dialog is closed, so the callback can open the next screen without
        // this dialog in the way.
        callBack.getStatus("ebt_food");
    }

    /**
     * Works the same way as selectEbtFood, but with the cash status.
     */
    private static void selectEbtCash(
            CountDownTimer timer,
            AlertDialog dialog,
            StatusCallBack callBack,
            View view
    ) {
        if (timer != null) {
            timer.cancel();
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        // The string the callback receives for the EBT cash row.
        callBack.getStatus("ebt_cash");
    }

    /**
     * Works the same way as selectEbtFood, but with the cash-advance status. It is reachable only
     * when the row was shown.
     */
    private static void selectEbtCashAdvance(
            CountDownTimer timer,
            AlertDialog dialog,
            StatusCallBack callBack,
            View view
    ) {
        if (timer != null) {
            timer.cancel();
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        // The string the callback receives for the EBT cash-advance row.
        callBack.getStatus("ebt_cash_advance");
    }

    /**
     * Reacts only to the release of the back key. Presses and other keys leave the dialog's
     * cancelable state unchanged.
     */
    private static boolean disableCancelOnBack(
            AlertDialog dialog,
            DialogInterface dialogInterface,
            int keyCode,
            KeyEvent event
    ) {
        // Checking ACTION_UP means the change happens once per back press, not on both the down
        // and up events.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.setCancelable(false);
        }
        // The event is never consumed, so normal key dispatch continues with the dialog already
        // set to not cancelable.
        return false;
    }

    /**
     * Always sends the timeout action, whatever the flag says.
     */
    private static void notifyTimeOut(FeeCallBack callBack, Boolean timeOut) {
        callBack.getData_2(ACTION_TIME_OUT);
    }

    /**
     * First recalculates the summed amount from BreakUpManager's discounted total, then builds
     * message + discount label + "$" + discount + applicability text + the new amount. Finally it
     * writes the text to the dialog and clears the tax data. The unused argument is ignored.
     */
    private static Object prepareNaFeeContent(
            Context context,
            PopUpDialog dialog,
            String message,
            Object unused
    ) {
        // Must come before the text is built, because the text ends with getSummedAmount and would
        // otherwise show the old total.
        BaseActivity.setSummedAmount(
                BreakUpManager.getInstance().prepareDisplayAmount(
                        BreakUpManager.getInstance().getTotalWithAppliedDiscount()
                )
        );

        // The caller's message comes first, and the discount sentence is appended directly to it
        // with no separator.
        StringBuilder builder = new StringBuilder();
        builder.append(message)
                .append(
                        BaseActivity.getDiscLabel()
                                + " "
                                + Constants.DOLLAR_SIGN
                                + Utils.getFormattedDoubleNumber(
                                Double.parseDouble(
                                        Utils.getAmountWithoutDollarSign(
                                                BaseActivity.getDiscValue()
                                        )
                                )
                        )
                                + " "
                                + context.getResources().getString(
                                R.string.is_applicable_for_ebt_mode_your_new_amt
                        )
                                + " "
                )
                .append(BaseActivity.getSummedAmount());

        // The two colors come from R.color.black and R.color.white, in the order
        // PopUpDialog.setContent expects.
        dialog.setContent(
                builder.toString(),
                context.getResources().getColor(R.color.black),
                context.getResources().getColor(R.color.white)
        );

        // Tax data is cleared only after the text is on the dialog, since the calculation above
        // still depends on BreakUpManager's state.
        BreakUpManager.getInstance().clearTaxData();

        // The Object return type exists only to match the callers' signature. Nothing is ever
        // returned.
        return null;
    }

    /**
     * Same summed-amount calculation as prepareNaFeeContent, but with no dialog text. It is used
     * when only the stored total has to follow the discounted amount.
     */
    private static Object prepareSpinSummedAmount(Object unused) {
        BaseActivity.setSummedAmount(
                BreakUpManager.getInstance().prepareDisplayAmount(
                        BreakUpManager.getInstance().getTotalWithAppliedDiscount()
                )
        );

        return null;
    }

    /**
     * Clears the values and labels for both taxes. Afterwards the checkStringValue and
     * isValidAmount tax checks in this class treat the taxes as absent.
     */
    public static void resetTaxes() {
        BaseActivity.setLocalTax(null);
        BaseActivity.setStateTax(null);
        BaseActivity.setLocalTaxLabel(null);
        BaseActivity.setStateTaxLabel(null);
    }

    /**
     * Calculates the DTI discount and fee for the current amount and stores the discount value,
     * discount label, fee and summed amount in BaseActivity. It returns notice text that lists
     * both taxes, when both are present, followed by the discount line. The summed amount is
     * stored, not added to the returned text.
     */
    private static String setDTIFee(Context context, FeeManager feeManager) {
        // The base is the actual amount, before tip, fee or discount. The discount and fee are
        // both calculated from it.
        double transactionAmount =
                Double.parseDouble(
                        Utils.getAmountWithoutDollarSign(
                                BaseActivity.getActualAmount()
                        )
                );

        // Zero when no tip is stored, so the sum below works without a tip.
        double tipAmount = 0;

        if (Utils.checkStringValue(BaseActivity.getTipAmount())) {
            tipAmount =
                    Double.parseDouble(
                            Utils.getAmountWithoutDollarSign(
                                    BaseActivity.getTipAmount()
                            )
                    );
        }

        // The discount is stored as a string and read back and parsed below. Only the stored value
        // is used from here on.
        BaseActivity.setDiscValue(
                String.valueOf(
                        feeManager.getCalculatedDTIDisc(transactionAmount)
                )
        );

        BaseActivity.setDiscLabel(
                feeManager.getDTIDisplayLabelForDisc()
        );

        // getDTIOnTip decides whether the tip counts toward the fee. Without it, the fee is
        // calculated on the transaction amount alone, with a tip of 0.
        if (feeManager.getDTIOnTip()) {
            BaseActivity.setFeeAmount(
                    String.valueOf(
                            BreakUpManager.getInstance().getFeeOnTipPreparation(
                                    feeManager,
                                    transactionAmount,
                                    tipAmount
                            )
                    )
            );
        } else {
            // Only the fee calculation leaves the tip out. The summed amount below still adds the
            // full tip.
            BaseActivity.setFeeAmount(
                    String.valueOf(
                            BreakUpManager.getInstance().getFeeOnTipPreparation(
                                    feeManager,
                                    transactionAmount,
                                    0
                            )
                    )
            );
        }

        // Read back from BaseActivity, the same way as the discount, so a missing fee string
        // counts as zero.
        double feeAmount = 0;
        if (Utils.checkStringValue(BaseActivity.getFeeAmount())) {
            feeAmount =
                    Double.parseDouble(
                            Utils.getAmountWithoutDollarSign(
                                    BaseActivity.getFeeAmount()
                            )
                    );
        }

        // A missing discount string counts as zero, which makes the summed amount transaction plus
        // tip plus fee.
        double discountAmount = 0;
        if (Utils.checkStringValue(BaseActivity.getDiscValue())) {
            discountAmount =
                    Double.parseDouble(
                            Utils.getAmountWithoutDollarSign(
                                    BaseActivity.getDiscValue()
                            )
                    );
        }

        String taxContent = "";

        // Example: actual 100, tip 10, fee 3, discount 2 gives 100 + 10 + 3 − 2 = 111, stored as
        // "$" plus the formatted "111". Taxes are not part of this sum.
        double summedAmount =
                transactionAmount
                        + tipAmount
                        + feeAmount
                        - discountAmount;

        // Overwrites the summed amount that getEBTFee would otherwise calculate with
        // getFinalAmount on this path.
        BaseActivity.setSummedAmount(
                Constants.DOLLAR_SIGN
                        + Utils.getFormattedStringNumber(
                        String.valueOf(summedAmount)
                )
        );

        Utils.logPrint(
                'I',
                "EBTManager setDTIFee SummedAmount : " + BaseActivity.getSummedAmount()
        );

        // Both taxes must be present to be listed. Unlike getEBTFee, these lines show the label
        // and amount without a dollar sign.
        if (Utils.checkStringValue(BaseActivity.getLocalTax())
                && Utils.checkStringValue(BaseActivity.getStateTax())) {

            // The local tax line and the state tax line are separated by a newline, followed by
            // the "not applicable for EBT mode" text.
            taxContent =
                    (BaseActivity.getLocalTaxLabel()
                            + " "
                            + Utils.getFormattedDoubleNumber(
                            Double.parseDouble(
                                    Utils.getAmountWithoutDollarSign(
                                            BaseActivity.getLocalTax()
                                    )
                            )
                    ))
                            + "\n"
                            + BaseActivity.getStateTaxLabel()
                            + " "
                            + Utils.getFormattedDoubleNumber(
                            Double.parseDouble(
                                    Utils.getAmountWithoutDollarSign(
                                            BaseActivity.getStateTax()
                                    )
                            )
                    );

            taxContent = taxContent
                    + "\n"
                    + context.getResources().getString(
                    R.string.is_or_not_applicable_for_ebt_mode
            )
                    + "\n";
        }

        // Taxes are cleared whether or not they were listed, so they never reach the next
        // calculation.
        resetTaxes();

        // A blank line always comes before the discount line, even when there is no tax text, so
        // the notice then starts with a newline.
        taxContent += "\n";

        // The discount line is written as "$ " with a space before the value, unlike the other
        // amount lines in this class.
        StringBuilder builder = new StringBuilder();
        builder.append(taxContent)
                .append(
                        BaseActivity.getDiscLabel()
                                + " "
                                + Constants.DOLLAR_SIGN
                                + " "
                                + Utils.getFormattedDoubleNumber(
                                Double.parseDouble(
                                        Utils.getAmountWithoutDollarSign(
                                                BaseActivity.getDiscValue()
                                        )
                                )
                        )
                                + " "
                                + context.getResources().getString(
                                R.string.is_applicable_for_ebt_mode_your_new_amt
                        )
                                + " "
                );

        // The returned text is the tax part followed by the discount sentence, which ends in a
        // space.
        return builder.toString();
    }

    /**
     * Creates the instance on the first call and returns the same one on later calls.
     */
    public static EBTManager getInstance() {
        if (ebtManager == null) {
            ebtManager = new EBTManager();
        }
        return ebtManager;
    }

    /**
     * Fills the confirmation dialog's text according to the fee type. Types "1", "2", "5", "4",
     * "7" and "8" set the content and clear the NA data here. Type "3" hands its text to
     * calculateDiscount through SwitchingCallback. When no fee is available, the taxes and the
     * total without fee and tax are shown. A fee type outside these cases leaves the dialog
     * content unset.
     */
    private void setNAFeeData(Context context, PopUpDialog dialog, FeeManager feeManager) {
        String alertMessage = "";
        String localTaxData = "";
        String stateTaxData = "";
        // True only in spin mode without pin pad when the payment type was not the user's choice.
        // In that case a short fee-only notice replaces the tax breakdown.
        boolean spinModeWithPrompt = false;
        // A new connector is created on each call. It is used only to ask whether the payment type
        // was the user's choice.
        LocalSpinConnector mLocalSpinConnector = new LocalSpinConnector();

        // Requires a FeeManager that reports a fee. Everything else goes to the tax-only notice at
        // the end.
        if (feeManager != null && feeManager.feeIsAvailable()) {
            // The fee type string selects the notice wording. Types with the same handling share a
            // case.
            switch (feeManager.getFeeType()) {
                case "1":
                case "2":
                case "5":
                    Utils.logPrint('E', "fee type 1,2,5");

                    // The detailed notice is built only when BreakUpManager has non-applicable
                    // data. Otherwise only the taxes and the applicability text are listed.
                    if (BreakUpManager.getInstance().checkEBTNonApplicableDataIsAvailableOrNot()) {
                        // Spin mode alone is not enough. Pin pad mode, or a user-chosen payment
                        // type, keeps the full breakdown.
                        spinModeWithPrompt =
                                BaseActivity.getSpinMode()
                                        && !BaseActivity.getPinPadMode()
                                        && !mLocalSpinConnector.isPaymentTypeUserChoice();

                        // The fee-only notice formats the stored fee through prepareDisplayAmount.
                        // The new amount is added after the switch, once it has been recalculated.
                        if (spinModeWithPrompt) {
                            alertMessage =
                                    "Fee "
                                            + Constants.DOLLAR_SIGN
                                            + BreakUpManager.getInstance().prepareDisplayAmount(
                                            Utils.getDoubleValue(BaseActivity.getFeeAmount())
                                    )
                                            + "\n"
                                            + context.getResources().getString(
                                            R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                                    )
                                            + " ";

                        } else {
                            // A tax is listed only when its amount is valid and its label is
                            // present. A missing label drops the line even if an amount exists.
                            if (Utils.isValidAmount(BaseActivity.getLocalTax())
                                    && Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
                                localTaxData =
                                        BaseActivity.getLocalTaxLabel()
                                                + " "
                                                + Constants.DOLLAR_SIGN
                                                + Utils.getFormattedDoubleNumber(
                                                Double.parseDouble(
                                                        Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTax())
                                                )
                                        )
                                                + " ";
                            }

                            if (Utils.isValidAmount(BaseActivity.getStateTax())
                                    && Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
                                stateTaxData =
                                        BaseActivity.getStateTaxLabel()
                                                + " "
                                                + Constants.DOLLAR_SIGN
                                                + Utils.getFormattedDoubleNumber(
                                                Double.parseDouble(
                                                        Utils.getAmountWithoutDollarSign(BaseActivity.getStateTax())
                                                )
                                        )
                                                + " ";
                            }

                            // The local and state lines are joined with a space and no newline
                            // between them. Either one may be empty.
                            localTaxData += stateTaxData;

                            // Stays empty unless a fee was already applied. In that case it holds
                            // the fee label, or "Fee ", plus the total fee from BreakUpManager.
                            String feeLabel = "";
                            // Only a fee that has actually been applied is named as not
                            // applicable.
                            if (BreakUpManager.getInstance().isAlreadyFeeApplied()) {
                                feeLabel =
                                        Utils.checkStringValue(BaseActivity.getFeeLabel())
                                                ? BaseActivity.getFeeLabel()
                                                : "Fee ";

                                feeLabel += " "
                                        + BreakUpManager.getInstance().prepareDisplayAmount(
                                        BreakUpManager.getInstance().getTotalFee()
                                )
                                        + " ";
                            }

                            // The text ends with "your new amount" and a space. The recalculated
                            // summed amount is added after the tip is refreshed.
                            localTaxData +=
                                    feeLabel
                                            + " "
                                            + context.getResources().getString(
                                            R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                                    )
                                            + " ";

                            alertMessage = localTaxData;
                        }
                    } else {
                        // Without non-applicable data, no fee is mentioned. Only the valid taxes
                        // are listed before the applicability text.
                        if (Utils.isValidAmount(BaseActivity.getLocalTax())
                                && Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
                            localTaxData =
                                    BaseActivity.getLocalTaxLabel()
                                            + " "
                                            + Constants.DOLLAR_SIGN
                                            + Utils.getFormattedDoubleNumber(
                                            Double.parseDouble(
                                                    Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTax())
                                            )
                                    )
                                            + " ";
                        }

                        if (Utils.isValidAmount(BaseActivity.getStateTax())
                                && Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
                            stateTaxData =
                                    BaseActivity.getStateTaxLabel()
                                            + " "
                                            + Constants.DOLLAR_SIGN
                                            + Utils.getFormattedDoubleNumber(
                                            Double.parseDouble(
                                                    Utils.getAmountWithoutDollarSign(BaseActivity.getStateTax())
                                            )
                                    )
                                            + " ";
                        }

                        // Both tax strings start empty, so a missing tax simply adds nothing here.
                        localTaxData += stateTaxData;
                        localTaxData += " "
                                + context.getResources().getString(
                                R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                        )
                                + " ";

                        alertMessage = localTaxData;
                    }

                    // When a tip percentage was chosen, the tip is recalculated from the actual
                    // amount. This keeps getTotalWithTip below consistent with the new base.
                    if (Utils.isValidAmount(BaseActivity.getTipPercentSelected())) {
                        BaseActivity.setTipAmount(
                                String.valueOf(
                                        TipManager.getInstance().getTipRate(
                                                Utils.getDoubleValue(BaseActivity.getActualAmount()),
                                                BaseActivity.getTipPercentSelected()
                                        )
                                )
                        );
                    }

                    // The new total comes from BreakUpManager with the tip, replacing any earlier
                    // summed amount.
                    BaseActivity.setSummedAmount(
                            BreakUpManager.getInstance().prepareDisplayAmount(
                                    BreakUpManager.getInstance().getTotalWithTip()
                            )
                    );

                    // Added to the message in every branch of this case, so the notice always ends
                    // with the new amount.
                    alertMessage += BaseActivity.getSummedAmount();

                    // The content is set before the NA data is cleared, so the text reflects the
                    // values that were just read.
                    dialog.setContent(
                            alertMessage,
                            context.getResources().getColor(R.color.black),
                            context.getResources().getColor(R.color.white)
                    );

                    // Clears the EBT non-applicable data after use, so a later confirmation starts
                    // without stale values.
                    BreakUpManager.getInstance().clearNADataForEBT();
                    break;

                // For these types, the fee-only notice shows the current summed amount without
                // recalculating it. The detailed notice uses the total without fee and tax. No tip
                // is recalculated.
                case "4":
                case "7":
                    // Without non-applicable data, alertMessage stays empty, and the dialog below
                    // is given empty content.
                    if (BreakUpManager.getInstance().checkEBTNonApplicableDataIsAvailableOrNot()) {
                        spinModeWithPrompt =
                                BaseActivity.getSpinMode()
                                        && !BaseActivity.getPinPadMode()
                                        && !mLocalSpinConnector.isPaymentTypeUserChoice();

                        // This uses the summed amount as it is, not a new total, unlike types 1, 2
                        // and 5.
                        if (spinModeWithPrompt) {
                            alertMessage =
                                    "Fee "
                                            + Constants.DOLLAR_SIGN
                                            + BreakUpManager.getInstance().prepareDisplayAmount(
                                            Utils.getDoubleValue(BaseActivity.getFeeAmount())
                                    )
                                            + "\n"
                                            + context.getResources().getString(
                                            R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                                    )
                                            + " "
                                            + BaseActivity.getSummedAmount();

                        } else {
                            if (Utils.isValidAmount(BaseActivity.getLocalTax())
                                    && Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
                                localTaxData =
                                        BaseActivity.getLocalTaxLabel()
                                                + " "
                                                + Constants.DOLLAR_SIGN
                                                + Utils.getFormattedDoubleNumber(
                                                Double.parseDouble(
                                                        Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTax())
                                                )
                                        )
                                                + " ";
                            }

                            if (Utils.isValidAmount(BaseActivity.getStateTax())
                                    && Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
                                stateTaxData =
                                        BaseActivity.getStateTaxLabel()
                                                + " "
                                                + Constants.DOLLAR_SIGN
                                                + Utils.getFormattedDoubleNumber(
                                                Double.parseDouble(
                                                        Utils.getAmountWithoutDollarSign(BaseActivity.getStateTax())
                                                )
                                        )
                                                + " ";
                            }

                            localTaxData += stateTaxData;

                            String feeLabel = "";
                            if (BreakUpManager.getInstance().isAlreadyFeeApplied()) {
                                feeLabel =
                                        Utils.checkStringValue(BaseActivity.getFeeLabel())
                                                ? BaseActivity.getFeeLabel()
                                                : "Fee ";

                                feeLabel += " "
                                        + BreakUpManager.getInstance().prepareDisplayAmount(
                                        BreakUpManager.getInstance().getTotalFee()
                                )
                                        + " ";
                            }

                            localTaxData +=
                                    feeLabel
                                            + " "
                                            + context.getResources().getString(
                                            R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                                    )
                                            + " ";

                            // The detailed notice here removes both the fee and the taxes from the
                            // total before showing it.
                            BaseActivity.setSummedAmount(
                                    BreakUpManager.getInstance().prepareDisplayAmount(
                                            BreakUpManager.getInstance().getTotalWithOutFeeAndTax()
                                    )
                            );

                            // The amount is added within this branch, so only the detailed notice
                            // gets the recalculated total.
                            localTaxData += BaseActivity.getSummedAmount();

                            alertMessage = localTaxData;
                        }
                    }

                    // Runs for both branches of the non-applicable check, even when the message is
                    // empty.
                    dialog.setContent(
                            alertMessage,
                            context.getResources().getColor(R.color.black),
                            context.getResources().getColor(R.color.white)
                    );

                    // Cleared on every path of this case once the content is set.
                    BreakUpManager.getInstance().clearNADataForEBT();
                    break;

                // Type "8" shows BreakUpManager's total fee as an applied discount, lists the
                // valid taxes as not applicable, and ends with the new amount including tip.
                case "8":
                    if (BreakUpManager.getInstance().checkEBTNonApplicableDataIsAvailableOrNot()) {
                        String feeValue =
                                "";

                        // The total fee is formatted first. The discount line is added only when
                        // the result is a valid amount, so a zero or invalid total adds no line.
                        String discountLabel =
                                Utils.getFormattedStringNumber(
                                        String.valueOf(
                                                BreakUpManager.getInstance().getTotalFee()
                                        )
                                );

                        // The formatted total fills the discount_appied_txn string, and a newline
                        // keeps it apart from the tax lines.
                        if (Utils.isValidAmount(discountLabel)) {
                            feeValue =
                                    context.getResources().getString(
                                            R.string.discount_appied_txn,
                                            discountLabel
                                    )
                                            + "\n";
                        }

                        // At least one tax must be valid. Each tax is then added on its own, with
                        // prepareDisplayAmount formatting and without its label being checked.
                        if (Utils.isValidAmount(BaseActivity.getLocalTax())
                                || Utils.isValidAmount(BaseActivity.getStateTax())) {
                            if (Utils.isValidAmount(BaseActivity.getLocalTax())) {
                                feeValue +=
                                        BaseActivity.getLocalTaxLabel()
                                                + " "
                                                + BreakUpManager.getInstance().prepareDisplayAmount(
                                                Utils.getDoubleValue(BaseActivity.getLocalTax())
                                        )
                                                + " ";
                            }

                            if (Utils.isValidAmount(BaseActivity.getStateTax())) {
                                feeValue +=
                                        BaseActivity.getStateTaxLabel()
                                                + " "
                                                + BreakUpManager.getInstance().prepareDisplayAmount(
                                                Utils.getDoubleValue(BaseActivity.getStateTax())
                                        )
                                                + " ";
                            }

                            feeValue +=
                                    " "
                                            + context.getResources().getString(
                                            R.string.is_not_applicable_for_this_txn
                                    );
                        }

                        // The same tip refresh as in types 1, 2 and 5, so the total with tip uses
                        // the current actual amount.
                        if (Utils.isValidAmount(BaseActivity.getTipPercentSelected())) {
                            BaseActivity.setTipAmount(
                                    String.valueOf(
                                            TipManager.getInstance().getTipRate(
                                                    Utils.getDoubleValue(BaseActivity.getActualAmount()),
                                                    BaseActivity.getTipPercentSelected()
                                            )
                                    )
                            );
                        }

                        // The new total includes the tip. It is added on a new line after the
                        // new_txn_amt_is text.
                        BaseActivity.setSummedAmount(
                                BreakUpManager.getInstance().prepareDisplayAmount(
                                        BreakUpManager.getInstance().getTotalWithTip()
                                )
                        );

                        // Always added when non-applicable data exists, even when no discount or
                        // tax line was written.
                        feeValue +=
                                "\n"
                                        + context.getResources().getString(
                                        R.string.new_txn_amt_is
                                )
                                        + " "
                                        + BaseActivity.getSummedAmount();

                        // Only set inside the non-applicable branch. Otherwise the dialog gets the
                        // empty initial message.
                        alertMessage = feeValue;
                    }

                    // The content set here can be empty, as explained above.
                    dialog.setContent(
                            alertMessage,
                            context.getResources().getColor(R.color.black),
                            context.getResources().getColor(R.color.white)
                    );

                    BreakUpManager.getInstance().clearNADataForEBT();
                    break;

                // Type "3" is the DTI type. Here only tax text is prepared, and in spin mode
                // without pin pad it stays empty. The dialog content comes from SwitchingCallback
                // after calculateDiscount, and this case does not call clearNADataForEBT.
                case "3":
                    if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                        int decimalAmount = Constants.RETROFIT_DOWNLOAD_TIMEOUT;
                        BreakUpManager.getInstance().prepareDisplayAmount(
                                Utils.getDoubleValue(BaseActivity.getFeeAmount())
                        );
                    } else {
                        // The local tax goes straight into alertMessage. The state tax is built in
                        // localTaxData and added after it.
                        if (Utils.isValidAmount(BaseActivity.getLocalTax())
                                && Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
                            alertMessage =
                                    BaseActivity.getLocalTaxLabel()
                                            + " "
                                            + Constants.DOLLAR_SIGN
                                            + Utils.getFormattedDoubleNumber(
                                            Double.parseDouble(
                                                    Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTax())
                                            )
                                    )
                                            + " ";
                        }

                        // Reuses localTaxData as a holder for the state tax line, which is empty
                        // when the state tax is invalid or has no label.
                        if (Utils.isValidAmount(BaseActivity.getStateTax())
                                && Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
                            localTaxData =
                                    BaseActivity.getStateTaxLabel()
                                            + " "
                                            + Constants.DOLLAR_SIGN
                                            + Utils.getFormattedDoubleNumber(
                                            Double.parseDouble(
                                                    Utils.getAmountWithoutDollarSign(BaseActivity.getStateTax())
                                            )
                                    )
                                            + " ";
                        }

                        // Joins the state line after the local line. Either part may be empty.
                        alertMessage += localTaxData;
                    }

                    // The "not applicable for EBT mode" text is added only when there is tax text.
                    // An empty message stays empty for the callback.
                    if (Utils.checkStringValue(alertMessage)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(alertMessage)
                                .append("\n")
                                .append(
                                        context.getResources().getString(
                                                R.string.is_or_not_applicable_for_ebt_mode
                                        )
                                )
                                .append("\n");

                        alertMessage = builder.toString();
                    }

                    // The dialog content is filled once the discount has been calculated
                    BreakUpManager.getInstance().calculateDiscount(
                            feeManager,
                            false,
                            new SwitchingCallback(context, dialog, alertMessage, 10)
                    );
                    break;
            }

        } else {
            // No fee is available, so the notice lists only the valid taxes, the applicability
            // text and the total without fee and tax.
            if (Utils.isValidAmount(BaseActivity.getLocalTax())
                    && Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
                localTaxData =
                        BaseActivity.getLocalTaxLabel()
                                + " "
                                + Constants.DOLLAR_SIGN
                                + Utils.getFormattedDoubleNumber(
                                Double.parseDouble(
                                        Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTax())
                                )
                        )
                                + " ";
            }

            if (Utils.isValidAmount(BaseActivity.getStateTax())
                    && Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
                stateTaxData =
                        BaseActivity.getStateTaxLabel()
                                + " "
                                + Constants.DOLLAR_SIGN
                                + Utils.getFormattedDoubleNumber(
                                Double.parseDouble(
                                        Utils.getAmountWithoutDollarSign(BaseActivity.getStateTax())
                                )
                        )
                                + " ";
            }

            // When neither tax is valid, the text starts with the applicability sentence after a
            // single space.
            localTaxData += stateTaxData;

            StringBuilder builder = new StringBuilder();
            builder.append(localTaxData)
                    .append(" ")
                    .append(
                            context.getResources().getString(
                                    R.string.is_or_not_applicable_for_ebt_mode_your_new_amt
                            )
                    )
                    .append(" ");

            localTaxData = builder.toString();

            // Recalculated before it is added, so the notice shows the total without fee and tax
            // and not an earlier summed amount.
            BaseActivity.setSummedAmount(
                    BreakUpManager.getInstance().prepareDisplayAmount(
                            BreakUpManager.getInstance().getTotalWithOutFeeAndTax()
                    )
            );

            // The new amount comes right after the trailing space of the applicability text.
            localTaxData += BaseActivity.getSummedAmount();

            dialog.setContent(
                    localTaxData,
                    context.getResources().getColor(R.color.black),
                    context.getResources().getColor(R.color.white)
            );

            // Clears the non-applicable data once the content is set, the same as the fee-type
            // cases.
            BreakUpManager.getInstance().clearNADataForEBT();
        }
    }

    /**
     * Starts BreakUpManager's DTI fee and discount calculation. updateSpinSummedAmount is passed
     * as the callback, so each time it is called the summed amount is reset to the display form of
     * the discounted total.
     */
    public static void setSpinEBTDTI(FeeManager feeManager) {
        BreakUpManager.getInstance().calculateDTIFeeAndDisc(
                feeManager,
                false,
                EBTManager::updateSpinSummedAmount
        );
    }

    /**
     * Builds and shows a non-cancellable confirmation PopUpDialog with a single OK button. The
     * message text comes from setNAFeeData. Pressing OK sends "confirm" through
     * callBack.getData_2. When the alert lifetime ends, CallbackRouter receives callBack. The
     * context must be an Activity, because it is cast for PopUpDialog.
     */
    public void openEBTConfirmation(Context context, FeeManager feeManager, String method, FeeCallBack callBack) {
        int color = Utils.getPrimaryColor(context);

        // A ClassCastException would be thrown here if the context is not an Activity.
        PopUpDialog dialog = new PopUpDialog((Activity) context);

        String neutralButtonText =
                context.getResources().getString(R.string.ok);
        dialog.setNeuButtonTxt(
                neutralButtonText,
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.primary)
        );

        dialog.setAlertBackgroundColor(color);
        // The buttons are placed according to the value 1001 given to PopUpDialog.
        dialog.setButtonPosition(1001);
        dialog.setHighLightNeutralBtn(true);
        // The dialog cannot be cancelled, so the OK button or the lifetime timeout ends it.
        dialog.setCancellable(false);

        String title =
                context.getResources().getString(R.string.confirmation);
        dialog.setTitle(
                title,
                context.getResources().getColor(R.color.white),
                color
        );

        // The content has to be filled before the dialog is shown. For fee type "3" it is
        // completed later through SwitchingCallback.
        setNAFeeData(context, dialog, feeManager);

        // The dialog lives for ScreenTimeOut.SCREEN_TIME_OUT. At the end, CallbackRouter is given
        // the value 8 and the caller's callback.
        dialog.setAlertLifeTime(
                ScreenTimeOut.SCREEN_TIME_OUT,
                new CallbackRouter(8, callBack)
        );

        // Only the neutral button is in use. The positive and negative handlers do nothing.
        dialog.setDialogListener(
                new DialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                    }

                    @Override
                    public void onNeutralButtonClicked() {
                        // The same text as ACTION_CONFIRM, so callers can compare it with that
                        // constant.
                        callBack.getData_2("confirm");
                    }
                }
        );

        // Shown last, after the title, content, buttons, lifetime and listener are all set.
        dialog.showPopUpDialog();
    }
}
