/*
 * Keeps the stored batch-number row in the local database in line with the batch number given at
 * construction. The two write methods insert a row when the count is zero and otherwise update the
 * existing one. One writes the number plus one and the other writes it unchanged.
 * validateBatchNumber compares the stored number with the given one and, if they differ, clears
 * the stored batch and has SettlementParamManager cancel and reschedule auto settlement.
 */
package com.bellera.app.top.business.check_bacth;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

public class CheckBatchNumber {

    private DAO dao;
    private String currentBatchNumber;
    private final  Context context;

    public CheckBatchNumber(Context context,DAO dao, String batchNumber){
        this.currentBatchNumber = batchNumber;
        this.dao = dao;
        this.context=context;
    }
    /**
     * The context must be an Activity, since it is cast for checkAndScheduleAutoSettlement. The
     * alarm passed 1001 is cancelled before settlement is checked and scheduled again.
     */
    private void clearAutoSettledBatch(String batchNumber){
        dao.clearBatchBasedOnBatchNumber(batchNumber);
        SettlementParamManager.cancelScheduledAlarm(context, 1001);
        SettlementParamManager.checkAndScheduleAutoSettlement((Activity) context,dao);

    }

    public void incrementBatchNumber(){
        try {
            if (Utils.checkStringValue(currentBatchNumber)) {
                BatchNumber bat = dao.getBatchNumber();
                // Example: "41" is stored as "42". A non-numeric or out-of-int-range value throws
                // NumberFormatException; it is logged and nothing is written.
                int batchNumber=Integer.parseInt(currentBatchNumber);
                batchNumber=batchNumber + 1;

                // bat is read before this check, but it is used only in the update branch, where a
                // row exists.
                if (dao.getBatchNumberCount() == 0) {
                    dao.insertBatchNumber(new BatchNumber(String.valueOf(batchNumber)));
                } else {
                    bat.setBatchNumber(String.valueOf(batchNumber));
                    dao.updateBatchNumber(bat);
                }
            }
        } catch (NumberFormatException e){
            Utils.logPrint('E', "--Exp22---"+e.getMessage());
        }



        catch (Exception e) {
            Utils.logPrint('E', "--Exp11---"+e.getMessage());
        }

    }
    /**
     * Writes the number unchanged. It is synchronized on this instance, so two calls on the same
     * object cannot interleave the count check and the write.
     */
    public synchronized void updateBatchNumber() {
        try {
            if (Utils.checkStringValue(currentBatchNumber)) {
                Utils.logPrint('I', "insert--------4");
                if (dao.getBatchNumberCount() == 0) {
                    dao.insertBatchNumber(new BatchNumber(currentBatchNumber));
                } else {
                    Utils.logPrint('I', "insert--------4");
                    BatchNumber bat = dao.getBatchNumber();
                    bat.setBatchNumber(currentBatchNumber);
                    dao.updateBatchNumber(bat);
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E',"--Exp---"+e.getMessage());
        }
    }

    /**
     * Nothing happens when either number fails the string check or the two match ignoring case.
     * Example: stored "12" and current "13" clears batch 12 and reschedules.
     */
    public void validateBatchNumber(){
        Utils.logPrint('E', "--CURRENT---"+currentBatchNumber);
        BatchNumber batchNumberEntity = dao.getBatchNumber();

        String difChk = null;
        if (batchNumberEntity != null) {
            difChk = batchNumberEntity.getBatchNumber();
        }
        if (Utils.checkStringValue(currentBatchNumber) && Utils.checkStringValue(difChk) &&
                !currentBatchNumber.equalsIgnoreCase(difChk)) {
            clearAutoSettledBatch(difChk);
        }
    }

}
