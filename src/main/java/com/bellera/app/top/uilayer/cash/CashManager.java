/*
 * Compares cash amounts given as decimal strings and runs two database jobs off the calling
 * thread. The comparison methods parse their inputs with Double.parseDouble, so a null argument
 * throws NullPointerException and non-numeric text throws NumberFormatException to the caller. The
 * database methods wrap a DAO call in a BackgroundDBTask, whose doInBackground result is handed to
 * the TipPageCallBack in onPostExecute.
 */
package com.bellera.app.top.uilayer.cash;

import android.app.Activity;

import java.math.BigDecimal;

import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

public class CashManager {
    /**
     * Created lazily by the first getInstance call, with no locking around the null check.
     */
    private static CashManager cashManager;

    public static CashManager getInstance(){
        if(cashManager == null){
            cashManager = new CashManager();
        }
        return  cashManager;
    }

    //this is for cash in
    public boolean cashGreaterThanOrEqualToCashIn(String max, String tip){
        // Returns true when max is less than or equal to tip and false only when max is larger;
        // for example max 10 and tip 12 gives true, max 10 and tip 10 gives true, and max 20 and
        // tip 15 gives false.
        double maxInDouble = Double.parseDouble(max);
        double tipInDouble = Double.parseDouble(tip);
        // positive : f1 > f2
        // negative : f1 < f2
        // 0 : f1 == f2

        int compareResult = Double.compare(maxInDouble, tipInDouble);

        Utils.logPrint('E', "max "+ maxInDouble +" tip "+ tipInDouble);

        if (compareResult > 0){
            Utils.logPrint('E', "f1 is greater than f2");
            return false;
        }else if(compareResult < 0){
            Utils.logPrint('E', "f1 is less than f2");
            return true;
        }else{
            Utils.logPrint('E', "f1 is equal to f2");
//            its eqal
            return true;
        }
    }
    /**
     * Runs getTxnCountInvoice off the calling thread and casts its result to Integer before
     * passing it to the callback, so the DAO result must be an Integer or null.
     */
    public void getBatchCount(Activity context, DAO dao, TipPageCallBack tipPageCallBack){
        new BackgroundDBTask(context) {
            @Override
            public Object doInBackground() {
                return dao.getTxnCountInvoice();
            }

            @Override
            public void onPostExecute(Object result) {
                tipPageCallBack.getData((Integer)result);
            }
        }.execute();
    }

    /**
     * True only when tip exactly equals max + change as decimal amounts, with no tolerance. For
     * example, max 10, change 2.5, tip 12.5 gives true; tip 12.4 gives false.
     */
    public boolean givenChangeIsCorrectOrNot(String max, String tip, String change){
        double maxInDouble = Double.parseDouble(max);
        double tipInDouble = Double.parseDouble(tip);
        // BigDecimal.valueOf builds each value from the double's shortest decimal string, so max
        // 0.1 plus change 0.2 sums to exactly 0.3 and matches tip 0.3, where plain double addition
        // would give 0.30000000000000004.
        double changeInDouble = Double.parseDouble(change);

        // positive : f1 > f2
        // negative : f1 < f2
        // 0 : f1 == f2

        int compareResult = BigDecimal.valueOf(tipInDouble).compareTo(
                BigDecimal.valueOf(maxInDouble).add(BigDecimal.valueOf(changeInDouble)));

        Utils.logPrint('E', "max "+ maxInDouble +" tip "+ tipInDouble +" change "+ changeInDouble);

        if (compareResult > 0){
            Utils.logPrint('E', "f1 is greater than f2");
            return false;
        }else if(compareResult < 0){
            Utils.logPrint('E', "f1 is less than f2");
            return false;
        }else{
            Utils.logPrint('E', "f1 is equal to f2");
//            its eqal
            return true;
        }
    }

    public void insertDataIntoDB(Activity context, DAO dao, WalletTransaction walletTransaction, TipPageCallBack tipPageCallBack) {
        new BackgroundDBTask(context) {
            @Override
            public Object doInBackground() {
                // The insert returns nothing, so the callback always receives the empty string as
                // its result once the insert finishes.
                dao.insertWalletTxn(walletTransaction);
                return "";
            }

            @Override
            public void onPostExecute(Object result) {
                tipPageCallBack.getData(result);
            }
        }.execute();
    }
}
