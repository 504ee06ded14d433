/*
 * Reads one Fee record from the local database on a background task and answers the app's fee
 * questions from it: whether a fee applies, which type code it carries, which per-type options are
 * on, which labels and messages to show, and what fee, surcharge, discount or card-price amount
 * follows from a transaction amount. The record sits in a static field, so every FeeManager
 * instance shares whichever Fee was loaded last. getInstance starts the load and returns at once,
 * and the field stays null until the task's onPostExecute stores a result. Many getters go through
 * feeIsAvailable, compare FEE_TYPE against string codes such as "1", "2", "3" or "8", and then
 * read a flag that must equal "1". The calculation methods dereference the record directly.
 */
package com.bellera.app.top.uilayer.fee;

import android.app.Activity;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.Fee;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Instances hold no fee data of their own. Each reads the shared static record, so managers
 * created from different activities give the same fee answers and differ only in the activity used
 * for string resources.
 */
public class FeeManager {

    /**
     * Shared by all instances and written only in the background task's onPostExecute. It is null
     * until the first load finishes and stays unchanged when the DAO returns something other than
     * a Fee.
     */
    private static Fee fee;
    /**
     * Used only by getPDCTxt to resolve its fallback string resource. getInstance sets it both on
     * the new manager and on the object it is called on.
     */
    private Activity mActivity;
    /**
     * Holds the latest manager that getInstance created on this object. Each call replaces it with
     * a fresh instance rather than reusing it.
     */
    private FeeManager feeManager;

    /**
     * Runs dao.getFee off the calling thread and stores the outcome when the task completes. Every
     * manager sees the record only after onPostExecute has run, not right after this method
     * returns.
     */
    private static void getFeeInfoFromDB(Activity activity, final DAO dao) {
        new BackgroundDBTask(activity) {

            @Override
            public Object doInBackground() {
                return dao.getFee();
            }

            @Override
            public void onPostExecute(Object result) {
                // The instanceof test also rejects a null result, so a lookup that yields nothing
                // keeps the record that was loaded before.
                if (result instanceof Fee) {
                    fee = (Fee) result;
                }
            }

        }.execute();
    }

    /**
     * This will check if Fee is available.
     */
    public boolean feeIsAvailable() {
        // All three conditions must hold: a loaded record, FEE passing Utils.checkStringValue and
        // equal to exactly "1", and a FEE_TYPE that passes the same check. Later FEE_TYPE
        // comparisons in other methods run only on a value that passed here.
        if (fee != null) {
            if (Utils.checkStringValue(fee.getFEE()) && fee.getFEE().equals("1")) {
                if (Utils.checkStringValue(fee.getFEE_TYPE())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the fee type, or an empty string when no fee is available.
     */
    public String getFeeType() {
        // Because this goes through feeIsAvailable, a caller comparing the result with a code such
        // as "2" gets a non-matching empty string when no usable record is loaded.
        if (feeIsAvailable()) {
            return fee.getFEE_TYPE();
        }
        return "";
    }

    public boolean passwordProtectionIsAvailable() {
        if (feeIsAvailable()) {

            // Only type codes "1" and "6" can enable this option. For any other code,
            // PASSWORD_PRT_RM_OPTION is ignored.
            if (fee.getFEE_TYPE().equalsIgnoreCase("1") || fee.getFEE_TYPE().equalsIgnoreCase("6")) {

                if (Utils.checkStringValue(fee.getPASSWORD_PRT_RM_OPTION())
                        && fee.getPASSWORD_PRT_RM_OPTION().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * TCD
     */
    public boolean isTrueCashDiscountEnabled() {
        // Code "8" gates each method marked TCD here. The other TCD checks add one more flag on
        // top of this same test.
        if (feeIsAvailable() && (fee.getFEE_TYPE().equalsIgnoreCase("8"))) {
            return true;
        }
        return false;
    }

    /**
     * TCD
     */
    public boolean isSimpleDiscountEnabled() {
        if (feeIsAvailable() && (fee.getFEE_TYPE().equalsIgnoreCase("8"))) {
            if (Utils.checkStringValue(fee.getTCD_SD()) && fee.getTCD_SD().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }


    /**
     * TCD
     */
    public boolean isMSRPTagEnabled() {
        if (feeIsAvailable() && (fee.getFEE_TYPE().equalsIgnoreCase("8"))) {
            if (Utils.checkStringValue(fee.getTCD_MSRP()) && fee.getTCD_MSRP().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * TCD
     */
    public boolean isCalculatorEnabled() {
        if (feeIsAvailable() && (fee.getFEE_TYPE().equalsIgnoreCase("8"))) {
            if (Utils.checkStringValue(fee.getTCD_CALCULATOR()) && fee.getTCD_CALCULATOR().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * TCD
     */
    public boolean isItemsPrintEnabled() {
        // Reads the same TCD_PIL flag as isItemListPrintEnabled, so the two methods return the
        // same value for any record.
        if (feeIsAvailable() && (fee.getFEE_TYPE().equalsIgnoreCase("8"))) {
            if (Utils.checkStringValue(fee.getTCD_PIL()) && fee.getTCD_PIL().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * TCD
     */
    public boolean isItemListPrintEnabled() {
        if (feeIsAvailable() && (fee.getFEE_TYPE().equalsIgnoreCase("8"))) {
            if (Utils.checkStringValue(fee.getTCD_PIL()) && fee.getTCD_PIL().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * TCD
     */
    public boolean isTreatDebitCashEnabled() {
        if (feeIsAvailable() && (fee.getFEE_TYPE().equalsIgnoreCase("8"))) {
            if (Utils.checkStringValue(fee.getTCD_TDEB_CASH()) && fee.getTCD_TDEB_CASH().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * TCD
     */
    public boolean isAmountEntryCardPrice() {
        if (feeIsAvailable() && (fee.getFEE_TYPE().equalsIgnoreCase("8"))) {
            // Unlike the other TCD flags, TCD_AET is matched against "2", not "1".
            if (Utils.checkStringValue(fee.getTCD_AET()) && fee.getTCD_AET().equalsIgnoreCase("2")) {
                return true;
            }
        }
        return false;
    }

    public String getCreditMsgInCashTxn() {
        // Checks only that a record is loaded, not the FEE flag. For type "1" or "6" the message
        // is returned even when feeIsAvailable would be false.
        if (fee != null && (fee.getFEE_TYPE().equalsIgnoreCase("1") || fee.getFEE_TYPE().equalsIgnoreCase("6"))) {
            if (Utils.checkStringValue(fee.getCRD_MSG_IN_CSH())) {
                return fee.getCRD_MSG_IN_CSH();
            }
        }
        return "";
    }

    public String getCashMsgInCreditTxn() {
        // Uses the same gate as getCreditMsgInCashTxn but reads CSH_MSG_IN_CRD.
        if (fee != null && (fee.getFEE_TYPE().equalsIgnoreCase("1") || fee.getFEE_TYPE().equalsIgnoreCase("6"))) {
            if (Utils.checkStringValue(fee.getCSH_MSG_IN_CRD())) {
                return fee.getCSH_MSG_IN_CRD();
            }
        }
        return "";
    }

    /**
     * TCD
     */
    public String getTCDSaveMsginCredit() {
        // When TCD_SAV_MSG is "1", a non-empty TCD_SAV_MSG_LABEL is returned and
        // Constants.creditSaveMsg is the fallback for an empty label. When the flag is off, the
        // result is an empty string, not the fallback.
        if (feeIsAvailable() && fee.getFEE_TYPE().equals("8")) {
            if (Utils.checkStringValue(fee.getTCD_SAV_MSG()) && fee.getTCD_SAV_MSG().equalsIgnoreCase("1")) {
                if (Utils.checkStringValue(fee.getTCD_SAV_MSG_LABEL())) {
                    return fee.getTCD_SAV_MSG_LABEL();
                }
                return Constants.creditSaveMsg;
            }
        }
        return "";
    }

    /**
     * TCD
     */
    public String getMSRPTagLabel() {
        // getFeeType already returns "" when feeIsAvailable fails, so the code comparison alone
        // would give the same outcome as both checks together.
        if (feeIsAvailable() && (getFeeType().equalsIgnoreCase("8"))) {
            if (Utils.checkStringValue(fee.getTCD_MSRP_LABEL())) {
                return fee.getTCD_MSRP_LABEL();
            }
        }
        return "";
    }

    public boolean canRemoveLabel() {
        if (feeIsAvailable()) {

            // Codes "1" and "6" are the only ones that read MERCH_CAN_RM_FEE. Surcharge type "2"
            // has its own flag in merchantCanRemoveSurCharge.
            if (fee.getFEE_TYPE().equalsIgnoreCase("1") || fee.getFEE_TYPE().equalsIgnoreCase("6")) {

                if (Utils.checkStringValue(fee.getMERCH_CAN_RM_FEE())
                        && fee.getMERCH_CAN_RM_FEE().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean feeByPercentMerchant() {
        if (fee != null && feeIsAvailable()) {

            // Each type code reads a different percent/fixed selector: "2" reads
            // SUR_DEBIT_FEE_PER, "1" reads FEE_PER and "3" reads D_PER_CR, and a selector equal to
            // 1 means percent. Integer.parseInt throws NumberFormatException for a selector that
            // is not an integer string. For "1" with another selector, the break leaves the switch
            // and the final return false applies.
            switch (getFeeType()) {
                case "2": {
                    if (Utils.checkStringValue(fee.getSUR_DEBIT_FEE_PER())
                            && Integer.parseInt(fee.getSUR_DEBIT_FEE_PER()) == Integer.parseInt("1")) {
                        return true;
                    }
                    return false;
                }
                case "1": {
                    if (Utils.checkStringValue(fee.getFEE_PER())
                            && Integer.parseInt(fee.getFEE_PER()) == Integer.parseInt("1")) {
                        return true;
                    }
                    break;
                }
                case "3": {
                    if (Utils.checkStringValue(fee.getD_PER_CR())
                            && Integer.parseInt(fee.getD_PER_CR()) == Integer.parseInt("1")) {
                        return true;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }
        return false;
    }


    public boolean feeByPercent() {
        if (feeIsAvailable()) {
            // Follows the same pattern as feeByPercentMerchant, except that code "2" reads
            // SUR_FEE_PER instead of the debit selector and codes "4" to "8" share the FEE_PER
            // branch. For example, type "7" with FEE_PER "1" returns true, while FEE_PER "2"
            // breaks out and returns false.
            switch (getFeeType()) {
                case "2": {
                    if (Utils.checkStringValue(fee.getSUR_FEE_PER())
                            && Integer.parseInt(fee.getSUR_FEE_PER()) == Integer.parseInt("1")) {
                        return true;
                    }
                    return false;
                }
                case "1":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8": {
                    if (Utils.checkStringValue(fee.getFEE_PER())
                            && Integer.parseInt(fee.getFEE_PER()) == Integer.parseInt("1")) {
                        return true;
                    }
                    break;
                }
                case "3": {
                    if (Utils.checkStringValue(fee.getD_PER_CR())
                            && Integer.parseInt(fee.getD_PER_CR()) == Integer.parseInt("1")) {
                        return true;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }
        return false;
    }


    /**
     * Needs a loaded record, because fee is dereferenced with no null check. SUR_DEBIT_FEE_PER
     * chooses the mode: 1 takes SUR_DEBIT_AMOUNT as a percent of creditAmt, 2 returns it as a
     * fixed amount, and any other value leaves 0.0. Example: creditAmt 200 with SUR_DEBIT_AMOUNT 3
     * gives 6.0 in percent mode and 3.0 in fixed mode.
     */
    public double getCalculatedSurChargeDebit(double creditAmt) {
        double amount = 0.0;
        if (Utils.checkStringValue(fee.getSUR_DEBIT_FEE_PER())) {
            int surDisPerDbt = Integer.parseInt(fee.getSUR_DEBIT_FEE_PER());
            // Surcharge Logic on Debit Amount
            double surchargeAmtDbt = Double.parseDouble(fee.getSUR_DEBIT_AMOUNT());
            if (surDisPerDbt == Integer.parseInt("1")) {
                //% value
                amount = (creditAmt * surchargeAmtDbt) / 100.0;
            } else if (surDisPerDbt == Integer.parseInt("2")) {
                // $ value
                amount = surchargeAmtDbt;
            }
        }
        // The amount is formatted to a string and parsed back through Utils, so the returned value
        // carries whatever rounding getFormattedDoubleNumber applies. The other calculators that
        // end this way round the same way.
        amount = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(amount));
        return amount;
    }

    /**
     * Both modes cap the result with a minimum. Percent mode (1) uses the smaller of SR_TX_AMT and
     * SUR_AMOUNT as the rate, so creditAmt 100 with SR_TX_AMT 3 and SUR_AMOUNT 4 gives 3.0. Fixed
     * mode (2) returns the smaller of SUR_AMOUNT and SR_TX_AMT percent of creditAmt: SUR_AMOUNT 2
     * against 3% of 100 gives 2.0, and creditAmt 50 gives min(2, 1.5) = 1.5. SR_TX_AMT is parsed
     * in both modes, so it must hold a number either way.
     */
    public double getCalculatedSurChargeCredit(double creditAmt) {
        double amount = 0.0;
        if (Utils.checkStringValue(fee.getSUR_FEE_PER())) {
            int surDisPerCrd = Integer.parseInt(fee.getSUR_FEE_PER());
            // Surcharge Logic on Credit Amount
            double surchargeAmtCrd = Double.parseDouble(fee.getSUR_AMOUNT());
            double srTxAmt = Double.parseDouble(fee.getSR_TX_AMT());
            if (surDisPerCrd == Integer.parseInt("1")) {
                //Min selection In % value.
                amount = (creditAmt * (Math.min(srTxAmt, surchargeAmtCrd))) / 100.0;
            } else if (surDisPerCrd == Integer.parseInt("2")) {
                //Min selection In fixed amount.
                amount = (Math.min(surchargeAmtCrd, creditAmt * srTxAmt / 100.0));
            }
        }
        amount = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(amount));
        return amount;
    }


    public boolean getTaxOnFee() {
        if (feeIsAvailable()) {
            // Codes "4", "5", "7" and "8" read TAX_ON_FEE here, and getFeeOnTax reads the same
            // flag for "1" and "6". The code sets do not overlap, so at most one of the two
            // methods is true for a record.
            if (fee.getFEE_TYPE().equalsIgnoreCase("4")
                    || fee.getFEE_TYPE().equalsIgnoreCase("5")
                    || fee.getFEE_TYPE().equalsIgnoreCase("7")
                    || fee.getFEE_TYPE().equalsIgnoreCase("8")) {
                if (Utils.checkStringValue(fee.getTAX_ON_FEE()) && fee.getTAX_ON_FEE().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean displayFeeonTipinTipLine() {
        // Checks only that a record exists, with no feeIsAvailable call or type code.
        // CCC_FEE_TIP_LINE therefore counts even when FEE is not "1".
        if (fee != null) {
            if (Utils.checkStringValue(fee.getCCC_FEE_TIP_LINE()) && fee.getCCC_FEE_TIP_LINE().equals("1")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the discounted amount itself, not the discount. FEE_PER 2 subtracts FEE_AMOUNT, and
     * FEE_PER 1 multiplies by one minus the rate, so 100 with FEE_AMOUNT 4 gives 96.0. Other
     * selectors return 0.0. The result skips the Utils rounding, and in fixed mode a FEE_AMOUNT
     * larger than originalAmount gives a negative value.
     */
    public double calculateSimpleDiscount(double originalAmount) {


        if (Utils.checkStringValue(fee.getFEE_PER())) {
            int feeType = Integer.parseInt(fee.getFEE_PER());
            double amountValue = Double.parseDouble(fee.getFEE_AMOUNT());
            if (feeType == Integer.parseInt("2")) {
                return originalAmount - amountValue;
            } else if (feeType == Integer.parseInt("1")) {
                double pr = 1 - (amountValue / 100.0);
                Utils.logPrint('I', "TCD calculateSimpleDiscount amount : " + originalAmount);
                Utils.logPrint('I', "TCD calculateSimpleDiscount divider : " + pr);
                double finalizedValue = originalAmount * pr;
                Utils.logPrint('I', "TCD calculateSimpleDiscount finalizedValue : " + finalizedValue);
                return finalizedValue;
            }
        }
        return 0.0;
    }


    /**
     * Codes "2", "4", "7" and "8" apply to debit with no further flag. Codes "1" and "6" need
     * APPLY_FEE_DEBIT_CRD equal to "1", and "3" needs SVC_DBT equal to "1". Any other code,
     * including "5", gives false.
     */
    public boolean feeApplicableForDebit() {
        if (feeIsAvailable()) {
            if (Utils.checkStringValue(getFeeType())
                    && (getFeeType().equalsIgnoreCase("1")
                    || getFeeType().equalsIgnoreCase("6"))) {
                if (Utils.checkStringValue(fee.getAPPLY_FEE_DEBIT_CRD())
                        && fee.getAPPLY_FEE_DEBIT_CRD().equals("1")) {
                    return true;
                }

            } else if (Utils.checkStringValue(getFeeType())
                    && getFeeType().equalsIgnoreCase("3")) {
                if (Utils.checkStringValue(fee.getSVC_DBT()) && fee.getSVC_DBT().equals("1")) {
                    return true;
                }
            } else if (Utils.checkStringValue(getFeeType())
                    && (getFeeType().equalsIgnoreCase("4")
                    || getFeeType().equalsIgnoreCase("7")
                    || getFeeType().equalsIgnoreCase("8"))) {
                return true;
            } else if (Utils.checkStringValue(getFeeType())
                    && getFeeType().equalsIgnoreCase("2")) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is an instance method, not a static one. It builds a new manager, gives the activity to
     * both objects, starts the asynchronous load and returns before the record arrives. Queries
     * made straight away on the returned manager see the previously loaded record, or null.
     */
    public FeeManager getInstance(Activity activity, DAO dao) {
        feeManager = new FeeManager();
        feeManager.mActivity = activity;
        this.mActivity = activity;
        getFeeInfoFromDB(activity, dao);
        return feeManager;
    }

    public String getLabelText() {
        // Dereferences the record with no check and returns DISPLAY_LABEL as stored, with no
        // empty-string fallback.
        return fee.getDISPLAY_LABEL();
    }

    /**
     * Removes a fee already included in amount. Fixed mode subtracts FEE_AMOUNT. Percent mode
     * divides by one plus the rate, so 104 with FEE_AMOUNT 4 gives 104 / 1.04 = 100.0, which
     * undoes adding a 4% fee rather than undoing calculateSimpleDiscount. Other selectors return
     * 0.0, and no rounding is applied.
     */
    public double calculateActualAmount(double amount) {
        if (Utils.checkStringValue(fee.getFEE_PER())) {
            int feeType = Integer.parseInt(fee.getFEE_PER());
            double amountValue = Double.parseDouble(fee.getFEE_AMOUNT());
            if (feeType == Integer.parseInt("2")) {
                return amount - amountValue;
            } else if (feeType == Integer.parseInt("1")) {
                double pr = 1 + (amountValue / 100.0);
                Utils.logPrint('I', "TCD calculateActualAmount amount : " + amount);
                Utils.logPrint('I', "TCD calculateActualAmount divider : " + pr);
                double finalizedValue = amount / pr;
                Utils.logPrint('I', "TCD calculateActualAmount finalizedValue : " + finalizedValue);
                return finalizedValue;
            }
        }
        return 0.0;
    }

    /**
     * Returns only the extra amount that turns amount into a card price, not the card price
     * itself. In fixed mode that extra is FEE_AMOUNT unchanged, whatever the amount.
     */
    public double calculateCardPrice(double amount) {
        if (Utils.checkStringValue(fee.getFEE_PER())) {
            int feeType = Integer.parseInt(fee.getFEE_PER());
            double amountValue = Double.parseDouble(fee.getFEE_AMOUNT());
            if (feeType == Integer.parseInt("2")) {
                return amountValue;
            } else if (feeType == Integer.parseInt("1")) {
                // For a 4% FEE_AMOUNT, 96 / 0.96 = 100 and 100 - 96 = 4, so percent mode returns
                // only the added part, as fixed mode above does. A FEE_AMOUNT of 100 makes the
                // divisor zero, and the double result is Infinity.
                double pr =  1 - (amountValue / 100.0);
                Utils.logPrint('I', "TCD calculateCardPrice amount : " + amount);
                Utils.logPrint('I', "TCD calculateCardPrice divider : " + pr);
                double finalizedValue = amount / pr;
                finalizedValue = (finalizedValue - amount);
                Utils.logPrint('I', "TCD calculateCardPrice finalizedValue : " + finalizedValue);
                return finalizedValue;
            }
        }
        return 0.0;
    }

    /**
     * Each mode caps against the other value. Percent mode (FEE_PER 1) uses the smaller of
     * TX_AMT_PER and FEE_AMOUNT as the rate, so 200 with TX_AMT_PER 3 and FEE_AMOUNT 2.5 gives
     * 5.0. Fixed mode (2) returns the smaller of FEE_AMOUNT and TX_AMT_PER percent of creditAmt,
     * so FEE_AMOUNT 5 against 3% of 200 (6.0) gives 5.0. TX_AMT_PER is parsed in both modes.
     */
    public double getCalculatedFee(double creditAmt) {
        double amount = 0.0;
        if (Utils.checkStringValue(fee.getFEE_PER())) {
            int feePer = Integer.parseInt(fee.getFEE_PER());
            double percAmt = Double.parseDouble(fee.getTX_AMT_PER());
            double fixedAmt = Double.parseDouble(fee.getFEE_AMOUNT());
            if (feePer == Integer.parseInt("1")) {
                amount = (creditAmt * (Math.min(percAmt, fixedAmt))) / 100.0;
            } else if (feePer == Integer.parseInt("2")) {
                amount = (Math.min(fixedAmt, (creditAmt * percAmt) / 100.0));
            }
        }
        amount = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(amount));
        return amount;
    }

    /**
     * Concatenating the double uses Java's double text, so a FEE_AMOUNT of "4" is shown as "4.0%".
     * Fixed mode and any other selector return an empty string.
     */
    public String getAppliedFeePercentage() {
        if (fee != null && feeIsAvailable()) {
            if (Utils.checkStringValue(fee.getFEE_PER())) {
                int feePer = Integer.parseInt(fee.getFEE_PER());
                double val = Double.parseDouble(fee.getFEE_AMOUNT());
                if (feePer == Integer.parseInt("1")) {
                    return val + "%";
                }
            }
        }
        return "";
    }

    public String getUserName() {
        // The three RP credential getters share this gate: type "5" plus a field that passes the
        // string check. Otherwise they return an empty string.
        if (feeIsAvailable() && fee.getFEE_TYPE().equals("5")) {
            if (Utils.checkStringValue(fee.getRP_UN())) {
                return fee.getRP_UN();
            }
        }
        return "";
    }

    public String getPassword() {
        if (feeIsAvailable() && fee.getFEE_TYPE().equals("5")) {
            if (Utils.checkStringValue(fee.getRP_PWD())) {
                return fee.getRP_PWD();
            }
        }
        return "";
    }

    public String getGrantType() {
        if (feeIsAvailable() && fee.getFEE_TYPE().equals("5")) {
            if (Utils.checkStringValue(fee.getRP_GT())) {
                return fee.getRP_GT();
            }
        }
        return "";
    }

    public boolean isShowDisclaimerForRP() {
        // getFeeType yields "" whenever feeIsAvailable fails, so this method carries the same
        // availability gate without calling it directly.
        if (Utils.checkStringValue(getFeeType())
                && getFeeType().equals("5")) {
            if (Utils.checkStringValue(fee.getRP_SH_DIS()) && fee.getRP_SH_DIS().equals("1")) {
                return true;
            }
        }
        return false;
    }

    public String getDisclaimerTextForRewardPay() {

        // Has no availability check, no type check and no null check on the record. Only a null
        // field maps to an empty string, so an empty RP_DIS_TXT is returned as it is.
        if (fee.getRP_DIS_TXT() != null) {
            return fee.getRP_DIS_TXT();
        }
        return "";
    }

    public boolean getSurChargeOnTip() {
        // The surcharge getters, from here to the debit label, are limited to type "2".
        // APPLY_SUR_TIP plays the role that APPLY_FEE_TIP plays for the fee types.
        if (feeIsAvailable() && Utils.checkStringValue(getFeeType()) && getFeeType().equalsIgnoreCase("2")) {
            if (Utils.checkStringValue(fee.getAPPLY_SUR_TIP()) && fee.getAPPLY_SUR_TIP().equals("1")) {
                return true;
            }
        }
        return false;
    }

    public String getSurChargeDisplayLabelForCredit() {
        if (feeIsAvailable() && Utils.checkStringValue(getFeeType()) && getFeeType().equalsIgnoreCase("2")) {
            if (Utils.checkStringValue(fee.getSUR_DISPLAY_LABEL_CREDIT())) {
                return fee.getSUR_DISPLAY_LABEL_CREDIT();
            }
        }
        return "";
    }

    public String getSurChargeDisplayLabelForDebit() {
        // Uses the same gate as the credit label but reads SUR_DISPLAY_LABEL_DEBIT.
        if (feeIsAvailable() && getFeeType().equalsIgnoreCase("2")) {
            if (Utils.checkStringValue(fee.getSUR_DISPLAY_LABEL_DEBIT())) {
                return fee.getSUR_DISPLAY_LABEL_DEBIT();
            }
        }
        return "";
    }


    public boolean getFeeOnTip() {
        if (feeIsAvailable()) {
            // Six codes accept APPLY_FEE_TIP: "1", "4", "5", "6", "7" and "8". Codes "2" and "3"
            // always give false here.
            if (fee.getFEE_TYPE().equalsIgnoreCase("1")
                    || fee.getFEE_TYPE().equalsIgnoreCase("6")
                    || fee.getFEE_TYPE().equalsIgnoreCase("4")
                    || fee.getFEE_TYPE().equalsIgnoreCase("7")
                    || fee.getFEE_TYPE().equalsIgnoreCase("8")
                    || fee.getFEE_TYPE().equalsIgnoreCase("5")) {
                if (Utils.checkStringValue(fee.getAPPLY_FEE_TIP()) && fee.getAPPLY_FEE_TIP().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same modes as getCalculatedFee without the TX_AMT_PER cap. Percent mode takes
     * FEE_AMOUNT percent of creditAmt, so 200 at 2.5 gives 5.0, and fixed mode returns FEE_AMOUNT.
     */
    public double getCalculatedFeeWithOutCap(double creditAmt) {
        double amount = 0.0;
        if (Utils.checkStringValue(fee.getFEE_PER())) {
            int feePer = Integer.parseInt(fee.getFEE_PER());
            double fixedAmt = Double.parseDouble(fee.getFEE_AMOUNT());
            if (feePer == Integer.parseInt("1")) {
                amount = (creditAmt * fixedAmt) / 100.0;
            } else if (feePer == Integer.parseInt("2")) {
                amount = fixedAmt;
            }
        }
        amount = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(amount));
        return amount;
    }


    public boolean isPDCAvailable() {
        // Codes "4", "7" and "8" are the only ones that read CC_PDC.
        if (feeIsAvailable()
                && (fee.getFEE_TYPE().equals("4")
                || fee.getFEE_TYPE().equals("7")
                || fee.getFEE_TYPE().equals("8"))) {
            if (Utils.checkStringValue(fee.getCC_PDC()) && fee.getCC_PDC().equals("1")) {
                return true;
            }
        }

        return false;
    }

    public String getPDCTxt() {
        // Both fallbacks resolve the presentdevice string resource through mActivity. CC_PDC_TXT
        // is used only when isPDCAvailable is true and the text passes the string check.
        if (isPDCAvailable()) {
            if (Utils.checkStringValue(fee.getCC_PDC_TXT())) {
                return fee.getCC_PDC_TXT();
            }
            return mActivity.getString(R.string.presentdevice);
        }
        return mActivity.getString(R.string.presentdevice);
    }


    /**
     * Covers codes "1" and "6" only. The redundant fee null check does not change the result,
     * since feeIsAvailable already requires a record.
     */
    public boolean getFeeOnTax() {
        if (fee != null && feeIsAvailable()) {
            if (fee.getFEE_TYPE().equalsIgnoreCase("1")
                    || fee.getFEE_TYPE().equalsIgnoreCase("6")) {
                if (Utils.checkStringValue(fee.getTAX_ON_FEE()) && fee.getTAX_ON_FEE().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same arithmetic as getCalculatedFeeWithOutCap, with no cap. For example, 80 at
     * FEE_AMOUNT 5 in percent mode gives 4.0.
     */
    public double getCalculatedDiscountFee(double amount) {
        double feenumber = 0.0;
        if (Utils.checkStringValue(fee.getFEE_PER())) {
            int feePer = Integer.parseInt(fee.getFEE_PER());
            double value = Double.parseDouble(fee.getFEE_AMOUNT());
            if (feePer == Integer.parseInt("1")) {
                feenumber = (amount * value) / 100.0;
            } else if (feePer == Integer.parseInt("2")) {
                feenumber = value;
            }
        }
        feenumber = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(feenumber));
        return feenumber;
    }


    public boolean showFeeLabel() {
        if (feeIsAvailable()) {
            // DISCLOSE_FEE_CUS is read only for codes "1" and "6".
            // showFeeLabelWhenDiscloseFeeToCustomerIsNo reads CF_PRPT for the same codes, and the
            // two flags are evaluated independently.
            if (fee.getFEE_TYPE().equalsIgnoreCase("1")
                    || fee.getFEE_TYPE().equalsIgnoreCase("6")) {
                if (Utils.checkStringValue(fee.getDISCLOSE_FEE_CUS()) && fee.getDISCLOSE_FEE_CUS().equals("1")) {
                    return true;
                }

            }
        }
        return false;
    }

    public boolean merchantCanRemoveSurCharge() {
        if (feeIsAvailable()) {
            // Only type "2" reads SUR_MERCH_CAN_RM_FEE. canRemoveLabel covers codes "1" and "6".
            if (fee.getFEE_TYPE().equalsIgnoreCase("2")) {
                if (Utils.checkStringValue(fee.getSUR_MERCH_CAN_RM_FEE())
                        && fee.getSUR_MERCH_CAN_RM_FEE().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads D_PER_CR and D_AMT_CR with no availability or type check, so it needs a loaded record.
     * Example: 150 with D_AMT_CR 2 gives 3.0 in percent mode and 2.0 in fixed mode.
     */
    public double getCalculatedDTIFee(double actualAmount) {
        double feeNumber = 0.0;

        if (Utils.checkStringValue(fee.getD_PER_CR())) {
            int feePer = Integer.parseInt(fee.getD_PER_CR());

            double value = Double.parseDouble(fee.getD_AMT_CR());


            if (feePer == Integer.parseInt("1")) {

                feeNumber = (actualAmount * value) / 100.0;

            } else if (feePer == Integer.parseInt("2")) {

                feeNumber = value;

            }
        }
        feeNumber = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(feeNumber));
        return feeNumber;
    }

    public double getCalculatedDTIDisc(double actualAmount) {
        double discNumber = 0.0;
        // Unlike getCalculatedDTIFee, this is limited to code "3" with D_PER_DDA present and
        // returns 0.0 otherwise. It uses the D_PER_DDA selector with the D_AMT_DDA value.
        if (feeIsAvailable() && Utils.checkStringValue(getFeeType()) && getFeeType().equalsIgnoreCase("3")
                && Utils.checkStringValue(fee.getD_PER_DDA())) {
            int discPer = Integer.parseInt(fee.getD_PER_DDA());
            double value = Double.parseDouble(fee.getD_AMT_DDA());
            if (discPer == Integer.parseInt("1")) {
                discNumber = (actualAmount * value) / 100.0;
            } else if (discPer == Integer.parseInt("2")) {
                discNumber = value;
            }
        }
        discNumber = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(discNumber));
        return discNumber;
    }


    public boolean getDTIOnTip() {
        if (feeIsAvailable()) {


            // No fee type is checked, so D_AFT counts for any available record, not only code "3".
            if (Utils.checkStringValue(fee.getD_AFT()) && fee.getD_AFT().equals("1")) {
                return true;

            }

        }
        return false;
    }


    public boolean passwordProtectionIsAvailForSurCharge() {
        if (feeIsAvailable()) {
            // Type "2" uses SUR_PASSWORD_PRT_RM_OPTION, separate from the flag that
            // passwordProtectionIsAvailable reads for codes "1" and "6".
            if (fee.getFEE_TYPE().equalsIgnoreCase("2")) {

                if (Utils.checkStringValue(fee.getSUR_PASSWORD_PRT_RM_OPTION())
                        && fee.getSUR_PASSWORD_PRT_RM_OPTION().equals("1")) {
                    return true;
                }

            }
        }
        return false;
    }


    public boolean showFeeLabelWhenDiscloseFeeToCustomerIsNo() {
        if (feeIsAvailable()) {

            if (fee.getFEE_TYPE().equalsIgnoreCase("1")
                    || fee.getFEE_TYPE().equalsIgnoreCase("6")) {

                // CF_PRPT is read even when DISCLOSE_FEE_CUS is also "1". The method name does not
                // limit the result to that flag being off.
                if (Utils.checkStringValue(fee.getCF_PRPT())
                        && fee.getCF_PRPT().equals("1")) {
                    return true;

                }

            }
        }
        return false;
    }

    public boolean showSurChargeLabelForCredit() {
        // This is the surcharge counterpart of showFeeLabel, reading SUR_DISCLOSE_FEE_CUS for type
        // "2".
        if (feeIsAvailable() && Utils.checkStringValue(getFeeType()) && getFeeType().equalsIgnoreCase("2")) {
            if (Utils.checkStringValue(fee.getSUR_DISCLOSE_FEE_CUS()) && fee.getSUR_DISCLOSE_FEE_CUS().equals("1")) {
                return true;
            }
        }

        return false;
    }

    public String getDTIDisplayLabelForFee() {
        // Both DTI label getters are limited to code "3" and return an empty string for an empty
        // label.
        if (feeIsAvailable() && Utils.checkStringValue(getFeeType()) && getFeeType().equalsIgnoreCase("3")) {
            if (Utils.checkStringValue(fee.getD_DL_F())) {
                return fee.getD_DL_F();
            }
        }
        return "";
    }

    public String getDTIDisplayLabelForDisc() {
        if (feeIsAvailable() && Utils.checkStringValue(getFeeType()) && getFeeType().equalsIgnoreCase("3")) {
            if (Utils.checkStringValue(fee.getD_DL_D())) {
                return fee.getD_DL_D();
            }
        }
        return "";
    }

    public boolean canAdjustPrice() {
        if (feeIsAvailable()) {
            // Codes "7" and "8" share ADJUST_PRICE. passwordProtectionToAdjustIsAvailable uses the
            // same codes with PWD_PR_ADJUST_OPTION.
            if (fee.getFEE_TYPE().equalsIgnoreCase("8") || fee.getFEE_TYPE().equalsIgnoreCase("7")) {
                if (Utils.checkStringValue(fee.getADJUST_PRICE()) && fee.getADJUST_PRICE().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean passwordProtectionToAdjustIsAvailable() {
        if (feeIsAvailable()) {
            if (fee.getFEE_TYPE().equalsIgnoreCase("8") || fee.getFEE_TYPE().equalsIgnoreCase("7")) {
                if (Utils.checkStringValue(fee.getPWD_PR_ADJUST_OPTION()) && fee.getPWD_PR_ADJUST_OPTION().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }
    public boolean canShowBreakUp() {
        if (feeIsAvailable()) {
            // CC_SB counts only for codes "4", "7" and "8", the same set as isPDCAvailable.
            if (fee.getFEE_TYPE().equalsIgnoreCase("4")
                    || fee.getFEE_TYPE().equalsIgnoreCase("7") || fee.getFEE_TYPE().equalsIgnoreCase("8")) {
                if (Utils.checkStringValue(fee.getCC_SB()) && fee.getCC_SB().equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }
    public boolean isSkipItemsEnabled() {
        // This is another TCD option, limited to code "8" and TCD_SKIP_ITEM equal to "1".
        if (feeIsAvailable() && fee.getFEE_TYPE().equals("8")) {
            if (Utils.checkStringValue(fee.getTCD_SKIP_ITEM()) && fee.getTCD_SKIP_ITEM().equals("1")) {
                return true;
            }
        }
        return false;
    }
}
