/*
 * Keeps a local queue of reversal rows and sends them to the host one at a time. insertReversal
 * copies the current transaction from BaseActivity's static getters into a Reversal row through
 * the DAO. runReversalProcess takes the first non-partial-approval reversal, frames and packs it,
 * and sends it over TCPClient. ReversalTcpResponseListener turns the host's reply into an
 * onReversalRespReceived outcome. startReversal blocks until that outcome arrives and deletes the
 * sent row unless it timed out, while startReversalProcess runs the same send on a new thread.
 * reversalObj links a send to the later delete.
 */
package com.bellera.app.top.uilayer.reversal;

import android.app.Activity;
import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import ReportTypes.SpinBuffer;

public class ReversalManager {
    private onReversalRespReceived mResponseListener;
    /**
     * Non-null only while a reversal request is in flight; the response listener sets it back to
     * null on every outcome.
     */
    TCPClient mTcpClient;
    /**
     * The reversal most recently picked by runReversalProcess. startReversal and deleteReversal
     * read it, so it is null until a run finds a queued reversal.
     */
    Reversal reversalObj;

    /**
     * The three outcomes of one reversal send. startReversal maps them to the strings it returns
     * and deletes the row on any outcome except onTimeout.
     */
    public interface onReversalRespReceived {
        void onFailure();

        void onTimeout();

        void onSuccess();
    }
    /**
     * Gets the count on the background task's post-execute step; a failed lookup arrives as 0.
     */
    public interface ReversalCountReceiver {

        void onDataReceived(int reversalCount);
    }

    public ReversalManager(onReversalRespReceived listener) {
        this.mResponseListener = listener;
    }

    public ReversalManager() {
    }

    /**
     * Sends at most one reversal per call and reports the result through the given listener. An
     * empty queue, any exception and every connection problem are all reported as onTimeout.
     */
    private void runReversalProcess(DAO dao, Context mContext, onReversalRespReceived listener) {
        try {
            Utils.logPrint('I', "startReversalProcess inside" + BaseActivity.getReversalProcess());

            DeviceDetails deviceDetails = dao.getDeviceDetails();
            int traceCount;
            int txnCount = dao.getTxnCount();
            int reversalCount = dao.getReversalCount();
            List<Reversal> reversalList = dao.getNonPartialApprovalReversals();
            Reversal reversal;
            DeviceProfile profile;
            profile = dao.getDeviceProfile();
            // A null device profile throws here; the catch below turns that into onTimeout, so the
            // queue is left unchanged.
            Utils.logPrint('I', "deviceProfile" + profile.getId());
            AmountManager.getInstance().setTpn(mContext, profile);
            Utils.logPrint('I', "reversal count: " + BaseActivity.getDeviceTPNNumber());
            Utils.logPrint('I', "reversal count: " + reversalCount);
            // Only the first row of the list is sent; the remaining rows wait for later runs.
            if (reversalList.size() > 0) {
                reversal = reversalList.get(0);
                reversalObj = reversal;
                Utils.logPrint('I', "reversal reversalObj: " + reversalObj.getTraceNo());
                SpinBuffer frameReq = BLTransaction.BLFrameReversalReq(mContext, deviceDetails, dao, txnCount, reversal, profile);
                Utils.logPrint('I', "reversal request else: " + frameReq.toString());
                Map<String, Object> map = new HashMap<>();
                traceCount = reversal.getTraceNo();
                Integer traceNoValue = new Integer(traceCount);
                SpinBuffer.acceptTraceNo(traceNoValue);
                map.put("traceNo", traceNoValue);
                BaseActivity.setRevRequest(frameReq.toString());
                // A null from pack is reported as onFailure, not onTimeout. startReversal
                // therefore deletes this reversal even though nothing was sent.
                byte[] isoDataPacked = TCPClient.pack(frameReq);
                if (isoDataPacked != null) {
                    // The response listener is given this manager so it can clear mTcpClient, and
                    // it forwards the host's outcome to this run's listener.
                    mTcpClient = new TCPClient(new ReversalTcpResponseListener(this, listener));
                    mTcpClient.run(isoDataPacked, dao, null, null, mContext);
                    return;
                }
                listener.onFailure();
            } else {
                // An empty queue is reported as onTimeout, which startReversal treats as nothing
                // to delete.
                listener.onTimeout();
            }
        } catch (Exception e) {
            // onTimeout is called before logging, so the listener is notified even if the stack
            // trace cannot be formatted.
            listener.onTimeout();
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Deletes every non-partial-approval reversal on a new thread, not just the one last sent. It
     * reads reversalObj first, so a run must have picked a reversal beforehand.
     */
    public void deleteReversal(final Activity activity, final DAO dao) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.logPrint('I', "reversal trace no update app" + reversalObj.getTraceNo());
                dao.deleteNonPartialApprovalReversals();
            }
        });
        thread.start();
    }

    /**
     * Reads the full reversal count on a BackgroundDBTask and delivers it to the receiver in
     * onPostExecute.
     */
    public void getReversalCount(final Activity activity, final AppDatabase mInstance,
                                 final DAO dao, final ReversalCountReceiver reversalCountReceiver) {
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                Integer reversalCount = null;
                try {
                    reversalCount = dao.getReversalCount();


                } catch (Exception e) {

                }
                // An exception in the query leaves null here, which onPostExecute reports as 0.
                return reversalCount;
            }

            @Override
            public void onPostExecute(Object object) {
                if (object != null && object instanceof Integer) {
                    reversalCountReceiver.onDataReceived((Integer) object);
                } else {
                    reversalCountReceiver.onDataReceived(0);
                }
            }
        };
        backgroundDBTask.execute();
    }

    /**
     * The reversals runReversalProcess still has to handle, read on the calling thread.
     */
    public int getAvailableReversalCount(DAO dao) {
        return dao.getNonPartialApprovalReversals().size();
    }

    /**
     * Runs one reversal, waits on the calling thread for the host's answer and answers its outcome
     * ("SUCCESS", "FAILURE" or "TIMEOUT"). A handled reversal leaves the queue; the others stay
     * for the next run.
     */
    public String startReversal(DAO dao) {
        // The one-element array lets the anonymous listener write the outcome. TIMEOUT stays the
        // answer if the wait is interrupted before any callback has fired.
        final String[] status = {"TIMEOUT"};
        // countDown happens-before await returns, so the status read below sees the callback's
        // write even when the callback runs on the TCP client's thread.
        final CountDownLatch answered = new CountDownLatch(1);
        runReversalProcess(dao, MyApplication.getInstance(), new onReversalRespReceived() {
            @Override
            public void onFailure() {
                status[0] = "FAILURE";
                answered.countDown();
            }

            @Override
            public void onTimeout() {
                status[0] = "TIMEOUT";
                answered.countDown();
            }

            @Override
            public void onSuccess() {
                status[0] = "SUCCESS";
                answered.countDown();
            }
        });
        try {
            // There is no time limit here. The wait ends only when a callback counts down or the
            // thread is interrupted.
            answered.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the status keeps whatever value was last
            // written.
            Thread.currentThread().interrupt();
        }
        // FAILURE and SUCCESS can only be reported after runReversalProcess has stored
        // reversalObj, so this deletes the reversal that this run sent. TIMEOUT keeps the reversal
        // queued for the next call.
        if (!status[0].equals("TIMEOUT")) {
            dao.deleteReversal(reversalObj.getId());
        }
        return status[0];
    }

    /**
     * Snapshots the current transaction from BaseActivity into a new Reversal row. It returns the
     * row id from the DAO, or 0 when dao is null or any step throws.
     */
    public long insertReversal(int traceNo, DAO dao) {
        try {
            String amount = "0.00", tipAmount = "0.00", feeAmount = "0.00", cashAdvance = "0.00", transactionId;

            // Both values must be present or the amount stays "0.00". The sum is a double
            // formatted by String.valueOf, so a total of 11.5 becomes "11.5", not "11.50". The tip
            // is built the same way.
            if (BaseActivity.getActualAmount() != null && BaseActivity.getBaseFee() != null)
                amount = String.valueOf(Utils.getDoubleValue(BaseActivity.getActualAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getBaseFee())));

            if (BaseActivity.getTipAmount() != null && BaseActivity.getTipFee() != null) {
                tipAmount = String.valueOf(Utils.getDoubleValue(BaseActivity.getTipAmount()) + Utils.getDoubleValue(String.valueOf(BaseActivity.getTipFee())));
            }

            if (BaseActivity.getFeeAmount() != null) {
                feeAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getFeeAmount());
            }

            if (BaseActivity.getCashAdvance() != null) {
                cashAdvance = Utils.getAmountWithoutDollarSign(BaseActivity.getCashAdvance());
            }

            // The id joins the formatted invoice number, the TPN, the current date with slashes
            // removed and the current time with colons removed.
            transactionId = Utils.formTraceNo(BaseActivity.getInvoiceNumber()) + BaseActivity.getDeviceTPNNumber() + BaseActivity.getCurrentDate().replace("/", "") + BaseActivity.getCurrentTime().replace(":", "");
            Reversal reversal = new Reversal();
            reversal.setAmount(amount);
            if (BaseActivity.getSummedAmount() != null) {
                reversal.setSumAmount(Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount()));
            }
            reversal.setTipAmount(tipAmount);
            reversal.setFeeAmount(feeAmount);
            reversal.setCashAdvanceAmnt(cashAdvance);
            reversal.setFeeLabel(BaseActivity.getFeeLabel());
            reversal.setCardType(BaseActivity.getCardType());
            reversal.setTxnCode(BaseActivity.getTxnCode());
            reversal.setTxnType(BaseActivity.getTransactionType());
            // A trace number already set on BaseActivity wins. Otherwise the argument plus one is
            // used, so a traceNo of 41 stores 42.
            if (BaseActivity.getTraceNum() != 0) {
                reversal.setTraceNo(BaseActivity.getTraceNum());
            } else {
                reversal.setTraceNo(traceNo + 1);
            }
            reversal.setTransactionMode(BaseActivity.getTransactionMode());
            reversal.setCardHolderName(BaseActivity.gethName());
            reversal.setTxnId(transactionId);
            reversal.setTransactionTitle(BaseActivity.getTransactionTitle());
            reversal.setVoided(false);

            if (BaseActivity.getTransactionTitle() != null) {
                boolean preAuthEnable = BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH");
                reversal.setPreAuthTransaction(preAuthEnable);
            }
            reversal.setTransactionCompleted(false);

            boolean localTxn = Utils.isLocalTransaction(BaseActivity.getTransactionTitle());
            reversal.setLocalTransaction(localTxn);

            String dateTime = BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime();
            reversal.setTxnDateTime(dateTime);
            reversal.setRrnCode(BaseActivity.getRRNCode());

            // Mode "2" copies the same EMV fields as mode "3" plus TSI and TC. Any other mode, or
            // a null mode, stores none of them.
            if (BaseActivity.getTransactionMode() != null && BaseActivity.getTransactionMode().equalsIgnoreCase("2")) {
                reversal.setApplication_name(BaseActivity.getApplication_Name());
                reversal.setAid(BaseActivity.getAid());
                reversal.setEmv_F55(BaseActivity.getEmvF_55());
                reversal.setTvr(BaseActivity.getTvr());
                reversal.setTsi(BaseActivity.getTsi());
                reversal.setTc(BaseActivity.getTc());
            } else if (BaseActivity.getTransactionMode() != null && BaseActivity.getTransactionMode().equalsIgnoreCase("3")) {
                reversal.setApplication_name(BaseActivity.getApplication_Name());
                reversal.setAid(BaseActivity.getAid());
                reversal.setEmv_F55(BaseActivity.getEmvF_55());
                reversal.setTvr(BaseActivity.getTvr());
            }
            reversal.setDiscValue(BaseActivity.getDiscValue());
            reversal.setDiscLabel(BaseActivity.getDiscLabel());
            reversal.setLocalTax(BaseActivity.getLocalTax());
            reversal.setStateTax(BaseActivity.getStateTax());
            reversal.setBaseFee(BaseActivity.getBaseFee());
            reversal.setTipFee(BaseActivity.getTipFee());
            reversal.setLocalTaxFee(BaseActivity.getLocalTaxFee());
            reversal.setStateTaxFee(BaseActivity.getStateTaxFee());
            reversal.setIsGiftMode(BaseActivity.isGiftMode());

            // The issuer and clerk fields are filled only in gift mode; otherwise they keep the
            // Reversal defaults.
            if (BaseActivity.isGiftMode()) {
                reversal.setIss_id(BaseActivity.getGiftHostId());
                reversal.setIss_identifier(BaseActivity.getGiftHostTid());
                reversal.setIss_location(BaseActivity.getGiftHostLocation());
                reversal.setIss_username(BaseActivity.getGiftHostUserName());
                reversal.setIss_userpwd(BaseActivity.getGiftHostPwd());
                reversal.setClerk_id(BaseActivity.getGiftAuthId());
                reversal.setClerk_key(BaseActivity.getGiftHostClientKey());
                reversal.setIss_mid(BaseActivity.getGiftHostMid());
            }

            Utils.logPrint('I', "get profile id" + BaseActivity.getProfileId());
            reversal.setProfileId(BaseActivity.getProfileId());


            long id = 0;
            if (dao != null) {
                id = dao.insertReversal(reversal);
            }
            return id;

        } catch (Exception e) {
            StringBuilder errorString = new StringBuilder("insert Reversal catch exception");
            SoftPosHelpers.appendMessageAndLog(e, errorString, 'I');
            return 0;
        }


    }

    /**
     * Returns at once. The empty-queue, packing and exception outcomes reach the listener on the
     * new thread, not on the caller's thread.
     */
    public void startReversalProcess(Context mContext, DAO dao, onReversalRespReceived listener) {
        Utils.logPrint('I', "startReversalProcess" + BaseActivity.getReversalProcess());
        Thread thread = new Thread(() -> runReversalProcess(dao, mContext, listener));
        thread.start();
    }

}
