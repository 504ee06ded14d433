/*
 * Keeps the running state of a payment split into several equal shares. That state is stored
 * entirely as strings in CommonAppPreference, under keys such as split_mode_enable_app,
 * current_split_no, total_split_no, split_amount, split_balance_amount and current_split_amount.
 * The activity seeds these keys. calculateBalSplitAmt then moves to the next split and divides the
 * remaining balance over the splits left. setBalanceSplit corrects the balance when the amount
 * actually entered differs from the planned share, then hands over to calculateBalSplitAmt.
 * getIncrement and getDecrement keep the chosen split count in range, and the other helpers reset
 * flags.
 */
package com.bellera.app.top.uilayer.splitpayment;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

public class BLSplitPay {


    /**
     * Subtracts the due amount, with the DOLLAR_SIGN constant removed, from current_split_amount
     * and stores the result back there after getDecimalFormatNumber and convertData. For example,
     * 30 stored and "$10.00" due gives 20. A null or empty due amount leaves the preference
     * unchanged, and current_split_amount must already hold a parseable number.
     */
    public static void getCalPartialAmt(String due_amount, CommonAppPreference preference) {
         String CurrentAmt =  preference.getString("current_split_amount","");
         if(due_amount==null || due_amount.isEmpty()){
             return;
         }
         String newDueAmt =  due_amount.replace(Constants.DOLLAR_SIGN,"").trim();
         Utils.logPrint('I',"due_amount calculation"+newDueAmt);
        double newBalSplit = Utils.getDecimalFormatNumber(Double.parseDouble(CurrentAmt) - Double.parseDouble(newDueAmt));
        String formatAmoutnNew= Utils.convertData(String.valueOf(newBalSplit));

        SoftPosHelpers.logConcat('I',"current split amt calculation",formatAmoutnNew);
        preference.putString("current_split_amount",formatAmoutnNew);
   }

    /**
     * Resets split_screen_status to "0" only when no split_amount is stored. A null preference
     * makes this a no-op.
     */
    public static void clearSplitScreenBuffer(CommonAppPreference preference) {
        if(preference!=null){
            String split_amount= preference.getString("split_amount","");
            if(split_amount.isEmpty()) {
                preference.putString("split_screen_status", "0");
            }
        }
    }

    /**
     * Switches off the split flags but leaves the stored amounts and counters in place, unlike the
     * paths that also call clearSplitTxnPreferenceData.
     */
    public static void disableSplitMode(CommonAppPreference preference) {
        if(preference!=null){
            preference.putString("split_mode_enable_app", "0");
            preference.putString("split_screen_status", "0");
        }
    }

    /**
     * Moves to the next split after one is paid, and does nothing unless split_mode_enable_app is
     * "1". With 3 splits, current "1" and balance 60, current becomes "2" and the 60 is divided
     * over 3 - 1 = 2 remaining splits. That gives split_amount 30, and the balance becomes 60 - 30
     * = 30.
     */
    public static void calculateBalSplitAmt(CommonAppPreference preference) {
        if (preference.getString("split_mode_enable_app", "").equals("1")) {

            String split_balance_amount = preference.getString("split_balance_amount", "");
            Utils.logPrint('I',"split_balance_amount_check"+split_balance_amount);
            // Only the exact string "0.00" counts as fully paid, and that case clears all split
            // data.
            if (!split_balance_amount.equals("0.00")) {

                String current_split_no = preference.getString("current_split_no", "");
                SoftPosHelpers.logConcat('I',"current_split----",current_split_no);

                String total_split_no = preference.getString("total_split_no", "");
                Utils.logPrint('I',"total_split_no----"+total_split_no);

                // When the last split is reached, the mode is switched off here, and the final
                // else below also clears the split data.
                if (!total_split_no.equals(current_split_no)) {
                    int incremented_split_no = Integer.parseInt(current_split_no) + 1;
                    preference.putString("current_split_no", String.valueOf(incremented_split_no));
                    Utils.logPrint('I',"increment split no----"+incremented_split_no);

                }else{
                    preference.putString("split_mode_enable_app", "0");
                }


                String split_amount = preference.getString("split_amount", "");
                // Uses current_split_no as read before the increment, so the remaining count
                // includes the split that is now starting.
                int tot_split_transaction_completed = Integer.parseInt(current_split_no);
                Utils.logPrint('I',"total_split_no--------"+tot_split_transaction_completed);

                int split_count =  Integer.parseInt(total_split_no);
                Utils.logPrint('I',"total_split_no--------"+total_split_no);

                int total_split_no_new = split_count - tot_split_transaction_completed;
                SoftPosHelpers.logWithInt("Next tot_splitno--------",total_split_no_new,'I');

                String split_balance = preference.getString("split_balance_amount", "");
                double d_split_balance = Double.parseDouble(split_balance);
                double d_split_amount = Double.parseDouble(split_amount);

                double divided_balance_amt = Utils.getDecimalFormatNumber(d_split_balance / total_split_no_new);
                String s_divided_balance_amt = String.valueOf(divided_balance_amt);
                SoftPosHelpers.logConcat('I',"Next Split Amount--------",s_divided_balance_amt);


                // If convertData throws NumberFormatException, split_amount keeps its previous
                // value and the balance is still updated below.
                try {
                     String newConvertedDivideBalanceAmount =  Utils.convertData(s_divided_balance_amt);
                    Utils.logPrint('I',"Next Split Amount--------" +newConvertedDivideBalanceAmount);
                    preference.putString("split_amount", newConvertedDivideBalanceAmount);
                }catch(NumberFormatException ep){
                }


                Utils.logPrint('I',"tot_amt- balce amount ---sdivcuurent split--"+current_split_no+"------"+d_split_balance);

                double bal_tot_amt = Utils.getDecimalFormatNumber(d_split_balance - divided_balance_amt);

                // Compares against the split number read before the increment, so the balance is
                // stored only while splits remain. Otherwise, or if the balance would go negative,
                // all split data is cleared.
                if (bal_tot_amt >= 0 && !total_split_no.equals(current_split_no)) {
                    String bal_tot_amt_s = String.valueOf(bal_tot_amt);
                   String newConvertedTotalAmount = Utils.convertData(bal_tot_amt_s);

                    SoftPosHelpers.logConcat('I',"bal_tot_amt--------",newConvertedTotalAmount);
                    preference.putString("split_balance_amount", newConvertedTotalAmount);

                } else {
                    preference.putString("split_mode_enable_app", "0");
                    preference.clearSplitTxnPreferenceData();
                }

            } else {
                preference.putString("split_mode_enable_app", "0");
                preference.clearSplitTxnPreferenceData();
            }

        }
    }

    /**
     * Returns the count plus one, capped at 7, so "7" stays "7". Integer.parseInt throws on
     * non-numeric text.
     */
    public static String getIncrement(String textviewNovalue) {
        int increment = Integer.parseInt(textviewNovalue) + 1;
        if (increment > 7) {
            increment = 7;
        }
        return String.valueOf(increment);
    }

    /**
     * Returns the count minus one, but never less than 2, so "2" stays "2".
     */
    public static String getDecrement(String textviewNovalue) {
        int decrement = Integer.parseInt(textviewNovalue) - 1;
        if (decrement < 2) {
            // take minimum split
            decrement = 2;
        }
        return String.valueOf(decrement);
    }



    /**
     * Puts the planned share back into the balance and takes out the amount actually entered. It
     * then makes that amount the split_amount before calling calculateBalSplitAmt. With balance
     * 60, split 30 and current 20, the balance becomes 60 + 30 - 20 = 70. Skipped when any of the
     * three values is empty.
     */
    public static void setBalanceSplit(CommonAppPreference preference) {

        String splitAmount = preference.getString("split_amount","");
        String balanceSplit = preference.getString("split_balance_amount","");
        String currentAmount = preference.getString("current_split_amount","");
        if(!currentAmount.isEmpty() && !splitAmount.isEmpty() && !balanceSplit.isEmpty()){
            double dSplitAmount = Double.parseDouble(splitAmount);
            double dBalanceSplit = Double.parseDouble(balanceSplit);
            Utils.logPrint('I',"formatted amount-----"+currentAmount);
            double newBalSplit = Utils.getDecimalFormatNumber(dBalanceSplit +dSplitAmount -  Double.parseDouble(currentAmount));

            String formatAmoutnNew= Utils.convertData(String.valueOf(newBalSplit));

            preference.putString("split_balance_amount",formatAmoutnNew);
            preference.putString("split_amount",currentAmount);
            Utils.logPrint('I',"split balance amont---------------+"+formatAmoutnNew);
            BLSplitPay.calculateBalSplitAmt(preference);
        }
    }
}
