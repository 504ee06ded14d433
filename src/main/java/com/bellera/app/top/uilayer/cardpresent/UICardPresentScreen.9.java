package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.check_bacth.CheckBatchNumber;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.ReprintReceipt;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import java.util.ArrayList;

public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    String transactionTitle = "";
    long txnStartTime = 0;
    private long txnEndTime = 0;
    int txnCount = 0;
    private Receipt receipt = null;
    private ScreenTimer screenTimer;
    private CardEntryManager cardManager = new CardEntryManager();
    private String summedAmount = "";
    private DeviceProfile deviceProfile = null;
    private CheckBatchNumber checkBatchNumber = null;
    LocalSpinConnector localSpinConnector = null;

    DAO dao;
    Activity activity;
    Context context;

    private FeeManager feeManager;
    private CommonAppPreference preference;

    public synchronized void insertTxnAfterConfirmation() {

        // The synchronized modifier only covers scheduling. The inserts run later on AsyncTask's
        // executor, after the lock has been released.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // The invoice and trace number are stored and non-partial-approval reversals are
                // deleted before the transaction row is written.
                insertInvoice();
                insertTranceNo();
                Utils.logPrint('I', "getTraceNum" + getTraceNum());

                Utils.logPrint('I', "insert-------delete" + getTraceNum());
                Utils.logPrint('I', "insert-------delete" + getTraceNum());
                dao.deleteNonPartialApprovalReversals();
                insertTxn();
                // A receipt row is queued only for an approved "00" response on a device that
                // requires printing and has printer hardware. The checkStringValue test keeps a
                // null code away from equalsIgnoreCase.
                if (Utils.isPrintRequired() && Utils.isPrinterHardwareEnabled(Utils.getModel()) && Utils.checkStringValue(getRSPCode()) && getRSPCode().equalsIgnoreCase("00")) {
                    ReprintReceipt reprintReceipt = new ReprintReceipt();
                    reprintReceipt.setTxnId(getTxnId());
                    reprintReceipt.setReprintReceipt(false);
                    dao.insertReceipt(reprintReceipt);
                }
            }
        });
    }

    /**
     * Saves the completed transaction to the local DB, then moves on to the next page.
     */
    public synchronized void insertTxn() {
        Utils.logPrint('I', "insert--------3");

        try {
            // The batch number is refreshed before getBatchNumber is read for the row.
            if (this.checkBatchNumber != null) {
                this.checkBatchNumber.updateBatchNumber();
            }
            // Fee parts are added as doubles and formatted with String.valueOf. For example,
            // "10.00" plus 0.5 gives "10.5", not "10.50". The tip and both tax totals below work
            // the same way.
            double fAmount = Utils.getDoubleValue(getActualAmount()) + Utils.getDoubleValue(String.valueOf(getBaseFee()));
            String amount = String.valueOf(fAmount);
            String sumamount = Utils.getAmountWithoutDollarSign(summedAmount);
            double fTipAmount = Utils.getDoubleValue(getTipAmount()) + Utils.getDoubleValue(String.valueOf(getTipFee()));
            String tipamount = String.valueOf(fTipAmount);
            String feeamount = Utils.getAmountWithoutDollarSign(getFeeAmount());
            String cashamount = Utils.getAmountWithoutDollarSign(getCashAdvance());
            String txnData = BLTransaction.BLFrameTxn(sumamount, dao, txnCount);
            double fLocalTax = Utils.getDoubleValue(getLocalTax()) + Utils.getDoubleValue(String.valueOf(getLocalTaxFee()));
            String localTax = String.valueOf(fLocalTax);
            double fStateTax = Utils.getDoubleValue(getStateTax()) + Utils.getDoubleValue(String.valueOf(getStateTaxFee()));
            String stateTax = String.valueOf(fStateTax);
            String localTaxLabel = getLocalTaxLabel();
            String stateTaxLabel = getStateTaxLabel();
            String dueamount = getDueAmnt();
            String customCashMessage = "";
            if (Utils.checkStringValue(getCustomCashMessage())) {
                customCashMessage = getCustomCashMessage();
            }
            String cardMaskPan = getCardMaskPan();
            if (Utils.checkStringValue(cardMaskPan) && cardMaskPan.length() > 7) {
                // Six asterisks are inserted after the first six characters. For example,
                // "4111111234" becomes "411111******1234". Values of seven characters or fewer are
                // left as they are before the last four digits are taken.
                cardMaskPan = cardMaskPan.substring(0, 6) + "******" + cardMaskPan.substring(6);
            }
            String cardLast4Digits = Utils.getFourDigitPan(cardMaskPan);
            Utils.logPrint('I', "cardMaskPan" + cardMaskPan);
            Utils.logPrint('I', "cardLast4Digits" + cardLast4Digits);
            Utils.logPrint('I', "swipe mode" + getTransactionMode());
            setTransactionMode(getTransactionMode());
            Utils.logPrint('I', "transactionTitle::::" + transactionTitle);
            setTransactionTitle(transactionTitle);
            setCardLast4digits(cardLast4Digits);
            setInvoiceNumber(getInvoiceNumber());
            String feeMode = feeManager.getFeeType();
            setFeeMode(feeMode);
            setTxnFlagId(getTransactionID());
            String responseCode = getConditioncode();
            // Titles are compared ignoring case. Type 2 is debit, type 3 is EBT, and everything
            // else, including REFUND, is type 1.
            if (transactionTitle.equalsIgnoreCase("REFUND")) {
                setTransactionType(1);
            } else if (transactionTitle.equalsIgnoreCase("DEBIT REFUND")) {
                setCardType("DEBIT");
                setTransactionType(2);
            } else if (transactionTitle.equalsIgnoreCase("DEBIT SALE")) {
                setCardType("DEBIT");
                setTransactionType(2);
            } else if (transactionTitle.equalsIgnoreCase("EBT CASH") || transactionTitle.equalsIgnoreCase("EBT FOOD") || transactionTitle.equalsIgnoreCase("EBT REFUND") || transactionTitle.equalsIgnoreCase("EBT BALANCE INQUIRY")) {
                setCardType("EBT");
                setTransactionType(3);
            } else {
                setTransactionType(1);
            }
            Utils.logPrint('I', "transactionType5:::" + getPinMode());
            // Integer.parseInt throws NumberFormatException when the pin mode is null or not
            // numeric. The outer catch swallows it, so no transaction row is written, but the
            // finally block still navigates to the next page.
            int isSign = Integer.parseInt(getPinMode());

            // The approval response goes back over the pin pad link before the response code is
            // checked, so a pin pad slave sends it for declines too.
            if (Utils.isPinPadSlave(context)) {
                localSpinConnector.sendApprovalResp(activity);
            }

            if (this.screenTimer != null) {
                setPromoTitle(this.screenTimer.getPAP_RCPT_TITL());
                setPromoMsg(this.screenTimer.getPAP_RCPT_MSG());
                setPromoId(this.screenTimer.getPROMO_ID());
                setPromoDetailsId(this.screenTimer.getP_PROMO_ID());
                if (this.deviceProfile != null)
                    setPromoUrl(Utils.getEmbededPromoUrl(this.screenTimer, AmountManager.getInstance().getTpn(context, deviceProfile), getTxnId()));
            }

            // These two inserts run for every outcome. Only the full row below depends on
            // approval.
            insertPartialApprovalDecline();
            Utils.logPrint('I', "insertTxn");
            insertLatestTxn();
            // The full row is stored for a "00" approval, or for any spin-mode transaction that
            // carries a spin reference id. A null response code throws here and ends up in the
            // catch.
            if (getRSPCode().equalsIgnoreCase("00") || (getSpinMode() && Utils.checkStringValue(getSpinRefId()))) {
                ArrayList<Transaction> list = new ArrayList<>();
                Transaction txnObj = new Transaction();
                txnObj.setSignUploadReqFlag(true);
                txnObj.setAmount(amount);
                txnObj.setSumAmount(sumamount);
                txnObj.setTipAmount(tipamount);
                txnObj.setFeeAmount(feeamount);
                txnObj.setCashAdvanceAmnt(cashamount);
                txnObj.setFeeLabel(getFeeLabel());
                txnObj.setInvoice(getInvoiceNumber());
                txnObj.setBatchNumber(getBatchNumber());
                txnObj.setPerformedBy(getPerformedBy());
                txnObj.setCardno(cardLast4Digits);
                txnObj.setCardMaskPan(cardMaskPan);
                txnObj.setTxnData(txnData);
                txnObj.setCardType(getCardType());
                txnObj.setResponseCode(getRSPCode());
                // WizorPOS devices keep their real entry mode. Other devices keep it only for txn
                // code 5 and otherwise record SWIPE_MODE.
                if (Utils.isWizorPOSModel(getDeviceModelInfo())) {
                    txnObj.setTransactionMode(getTransactionMode());
                } else {
                    if (getTxnCode() == 5)
                        txnObj.setTransactionMode(getTransactionMode());
                    else
                        txnObj.setTransactionMode(Constants.SWIPE_MODE);
                }
                txnObj.setCardHolderName(gethName());
                txnObj.setTxnId(getTransactionID());
                txnObj.setHost_txn_id(getHostTxnId());
                txnObj.setRrnCode(getRRNCode());
                txnObj.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(getTxnCode()));
                txnObj.setPin(getPin());
                txnObj.setPinMode(isSign);
                txnObj.setConditionCode(responseCode);
                txnObj.setVoided(false);
                txnObj.setTransactionUploaded(false);
                boolean preAuth = false;
                if (!transactionTitle.equalsIgnoreCase("SALE")) {
                    preAuth = transactionTitle.equalsIgnoreCase("PRE-AUTH");
                }
                txnObj.setPreAuthTransaction(preAuth);
                txnObj.setAppCode(Utils.checkStringValue(getAppCode()) ? getAppCode() : "");
                // This reduces to the title being TICKET, because TICKET never equals SALE.
                txnObj.setTransactionCompleted(!transactionTitle.equalsIgnoreCase("SALE") && transactionTitle.equalsIgnoreCase("TICKET"));
                // WizorPOS entry modes 2 and 3 are never marked local. These are the same modes
                // whose EMV fields are stored further down.
                if (Utils.isWizorPOSModel(Utils.getModel()) && (getTransactionMode().equalsIgnoreCase(String.valueOf(2)) || getTransactionMode().equalsIgnoreCase(String.valueOf(3)))) {
                    txnObj.setLocalTransaction(false);
                } else {
                    txnObj.setLocalTransaction(Utils.isLocalTransaction(transactionTitle));
                }
                txnObj.setTxnDateTime(getCurrentDate() + " " + getCurrentTime());
                txnObj.setTxnStartTime(txnStartTime);
                txnObj.setTxnEndTime(txnEndTime);
                txnObj.setFeeMode(feeMode);
                txnObj.setTxnType(getTransactionType());
                txnObj.setTxnCode(getTxnCode());
                txnObj.setRspMsg(getDisplayMsg());
                // Due and approved amounts are kept only when the display message is PARTIAL
                // APPROVAL.
                if (getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL")) {
                    txnObj.setDueAmount(dueamount);
                    txnObj.setApprovedAmount(getApprovedAmnt());
                }

                // Fee type "1" fills the custom fee, "2" the surcharge and "3" the DTI. Any other
                // type leaves all three as "".
                if (feeManager.getFeeType().equals("1")) {
                    txnObj.setCustomFee(feeamount);
                } else {
                    txnObj.setCustomFee("");
                }
                if (feeManager.getFeeType().equals("1") || feeManager.getFeeType().equals("6")) {
                    // Type 1 needs only a cash message. Type 2 also needs a fee amount. EBT (type
                    // 3) never gets one.
                    switch (getTransactionType()) {
                        case 1:
                            if (Utils.checkStringValue(customCashMessage)) {
                                txnObj.setCash_msg(customCashMessage);
                            }
                            break;
                        case 2:
                            if (Utils.checkStringValue(feeamount) && Utils.checkStringValue(customCashMessage)) {
                                txnObj.setCash_msg(customCashMessage);
                            }
                            break;
                    }
                }
                if (feeManager.isTrueCashDiscountEnabled()) {
                    txnObj.setFeeType(feeManager.getFeeType());
                    Utils.logPrint('I', "TCD UICES itemsListString : " + preference.getString("itemsList", ""));
                    Utils.logPrint('I', "TCD UICES itemsListTotalString : " + preference.getString("itemsListTotalData", ""));
                    Utils.logPrint('I', "TCD UICES cashDiscount : " + preference.getString("cashDiscountValue", ""));
                    // The three item-list values are copied together, and only when the items list
                    // is non-empty.
                    if (Utils.checkStringValue(preference.getString("itemsList", ""))) {
                        txnObj.setItemsList(preference.getString("itemsList", ""));
                        txnObj.setItemsListTotalData(preference.getString("itemsListTotalData", ""));
                        txnObj.setCashDiscountValue(preference.getString("cashDiscountValue", ""));
                    }
                }
                if (feeManager.isTreatDebitCashEnabled() && Utils.checkStringValue(getTrueCashDisFeeAmount())) {
                    txnObj.setTreatDebitAsCashApplied(true);
                    txnObj.setPrintSaveMsg(getPrintSaveMsg());
                }

                if (feeManager.isMSRPTagEnabled() && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))) {
                    String label = feeManager.getMSRPTagLabel();
                    setMsrpLabel(Utils.checkStringValue(label) ? label : "MSRP");
                    setMsrpAmount(getActualAmount());
                    txnObj.setMsrpAmount(getActualAmount());
                    // A blank label falls back to "MSRP" on both the activity and the row.
                    txnObj.setMsrpLabel(!Utils.checkStringValue(label) ? "MSRP" : label);
                }

                // This needs an empty true-cash-discount fee amount, so it never overwrites the
                // save message set by the treat-debit-as-cash branch above.
                if (!Utils.checkStringValue(getTrueCashDisFeeAmount()) && Utils.checkStringValue(feeManager.getTCDSaveMsginCredit()) && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))) {
                    setPrintSaveMsg(feeManager.getTCDSaveMsginCredit() + " " + BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()));
                    txnObj.setPrintSaveMsg(getPrintSaveMsg());
                }
                if (feeManager.getFeeType().equals("2")) {
                    txnObj.setSurCharge(feeamount);
                } else {
                    txnObj.setSurCharge("");
                }
                if (feeManager.getFeeType().equals("3")) {
                    txnObj.setDTI(feeamount);
                    if (Utils.checkStringValue(getDiscValue())) {
                        txnObj.setDiscount(getDiscValue());
                        if (Utils.checkStringValue(getDiscLabel())) {
                            txnObj.setDiscountLabel(getDiscLabel());
                        }
                    }
                } else {
                    txnObj.setDTI("");
                }
                // Mode "2" also stores TSI and TC. Mode "3" stores only the first four EMV fields.
                if (getTransactionMode().equalsIgnoreCase("2")) {
                    txnObj.setApplication_name(getApplication_Name());
                    txnObj.setAid(getAid());
                    txnObj.setEmv_F55(getEmvF_55());
                    txnObj.setTvr(getTvr());
                    txnObj.setTsi(getTsi());
                    txnObj.setTc(getTc());
                } else if (getTransactionMode().equalsIgnoreCase("3")) {
                    txnObj.setApplication_name(getApplication_Name());
                    txnObj.setAid(getAid());
                    txnObj.setEmv_F55(getEmvF_55());
                    txnObj.setTvr(getTvr());
                }
                txnObj.setLocalResponse(0);
                if (getSpinMode()) {
                    // In spin mode, a custom tag is copied only when its label is non-empty.
                    // Otherwise all three tag pairs are copied as they are.
                    if ((this.getCust1() != null) && !this.getCust1().isEmpty()) {
                        txnObj.setTagLabel1(this.getCust1());
                        txnObj.setTagValue1(this.getCust1Value());
                    }
                    if ((this.getCust2() != null) && !this.getCust2().isEmpty()) {
                        txnObj.setTagLabel2(this.getCust2());
                        txnObj.setTagValue2(this.getCust2Value());
                    }
                    if ((this.getCust3() != null) && !this.getCust3().isEmpty()) {
                        txnObj.setTagLabel3(this.getCust3());
                        txnObj.setTagValue3(this.getCust3Value());
                    }
                } else {
                    txnObj.setTagLabel1(getTagLabel1());
                    txnObj.setTagValue1(getTagValue1());
                    txnObj.setTagLabel2(getTagLabel2());
                    txnObj.setTagValue2(getTagValue2());
                    txnObj.setTagLabel3(getTagLabel3());
                    txnObj.setTagValue3(getTagValue3());
                }
                if (!transactionTitle.equalsIgnoreCase("SALE")) {
                    preAuth = transactionTitle.equalsIgnoreCase("TICKET");
                }
                // The default integration mode is 8. A spin reference without pin pad mode gives
                // 2, or 1 when the spin type is "1". A pin pad slave gives 3. The two branches
                // cannot both apply because they test opposite pin pad modes.
                int TxnIntegMode = 8;

                txnObj.setTxnIntegMode(TxnIntegMode);

                // The external RRN is set whenever a spin reference exists, whatever the
                // integration mode.
                if (Utils.checkStringValue(getSpinRefId()))
                    txnObj.setExternalRrn(getSpinRefId());

                if (getSpinMode() && !getPinPadMode() && Utils.checkStringValue(getSpinRefId())) {

                    Utils.logPrint('I', "spinref::" + getSpinRefId());

                    TxnIntegMode = 2;
                    if (Utils.checkStringValue(getSpinType()) && getSpinType().equalsIgnoreCase("1"))
                        TxnIntegMode = 1;

                    txnObj.setTxnIntegMode(TxnIntegMode);
                    txnObj.setSpinRefId(getSpinRefId());
                }
                if (getPinPadMode() && Utils.isPinPadSlave(context)) {
                    TxnIntegMode = 3;
                    txnObj.setTxnIntegMode(TxnIntegMode);
                    txnObj.setSpinRefId(getSpinRefId());
                }

                txnObj.setNetworkMode(getNetWorkMode());
                txnObj.setLocalTax(localTax);
                txnObj.setStateTax(stateTax);
                txnObj.setLocalTaxLabel(localTaxLabel);
                txnObj.setStateTaxLabel(stateTaxLabel);
                // The tip line must be rebuilt before it is read.
                updateTipLine();
                txnObj.setTipLine(getTipLine());
                txnObj.setIsGift(isGiftMode());
                txnObj.setGiftBalanceAmount(getBalanceAmnt());
                txnObj.setEbtCashBalance(getEbtCashBalance());

                if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
                    setProfileId(cardManager.getProfileIDFromPos(feeManager));
                    setProfileName(cardManager.getProfileNameFromPos(feeManager));
                    txnObj.setProfileId(cardManager.getProfileIDFromPos(feeManager));
                    txnObj.setProfileName(cardManager.getProfileNameFromPos(feeManager));
                }

                txnObj.setTransactionUploaded(false);
                txnObj.setRetryCount("0");
                list.add(txnObj);
                // With a null dao the row is silently dropped, but navigation still happens.
                if (dao != null) {
                    Utils.logPrint('I', "insert---------txn");
                    dao.insertAll(list);
                }

                // A ticket completes its pre-auth only after the ticket row has been inserted.
                if (transactionTitle.equalsIgnoreCase("TICKET")) {
                    Utils.logPrint('I', "insert---------preauth");
                    makeCompleteThePreAuthTransaction();
                }
            }
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        } finally {
            // This always runs, even after an exception. The work runs off the UI thread when
            // called from insertTxnAfterConfirmation, so navigation has to be posted back to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    intentsToNextPage();
                }
            });
        }
    }
}
