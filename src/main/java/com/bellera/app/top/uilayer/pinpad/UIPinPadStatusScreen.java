package com.bellera.app.top.uilayer.pinpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.CashTransaction;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.sense_pass.SensePassStatusCode;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.ImageSaver;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UIPinPadStatusScreen extends BaseActivity implements MyCallback  {

    AppCompatTextView descriptionTxt;
    AppCompatTextView toolBarTitle;
    AppCompatButton btnOk;
    AppCompatImageView closeImg;
    AppCompatTextView textViewAmount;
    Context context;

    ScreenTimer screenTimer;
    private boolean isActivtyForeGround;
    Executor executor;
    MyThread screenTimeOutThread;
    DAO dao;

    private PrintReceipt printReceipt;
    Thread printingThread;
    AsyncTask objectTask;
    private String formattedAmount;

    LottieAnimationView showerAnimView;
    LottieAnimationView statusAnimView;
    LottieAnimationView simelyAnimView;
    AppCompatTextView displayMsg;
    LinearLayout oopsMsgLayout;

    private ImageSaver imageSaver = null;
    private SheetLoader sheetLoader;
    private PopUpDialog popUpDialog;

    // Indicate UI COUNT
    int uicount = 0;
    private boolean isPrintCompleted = false;

    public UIPinPadStatusScreen() {
    }

    private void checkCashTxnSelected() {
        /* check cash transaction selected */
        if (getDisplayMsg().contains(getString(R.string.txnabortedcash))) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /* hide the result views */
                    textViewAmount.setVisibility(View.GONE);
                    statusAnimView.setVisibility(View.GONE);
                    displayMsg.setVisibility(View.GONE);
                    btnOk.setVisibility(View.GONE);
                    oopsMsgLayout.setVisibility(View.GONE);
                    Utils.logPrint('E', "Actual Amount--" + getActualAmount());
                    Utils.logPrint('E', "Actual getApprovedAmnt--" + getApprovedAmnt());
                    Utils.logPrint('E', "Actual getTipAmount--" + getTipAmount());
                    Utils.logPrint('E', "Actual getTipFee--" + getTipFee());
                    Utils.logPrint('E', "Actual getLocalTax--" + getLocalTax());
                    Utils.logPrint('E', "Actual getStateTax--" + getStateTax());
                    Utils.logPrint('E', "Actual getLocalTaxFee--" + getLocalTaxFee());
                    Utils.logPrint('E', "Actual getStateTaxFee--" + getStateTaxFee());
                    /* show cash option selected dialogue*/
                    showOptCashTxnDialogue();
                }
            });
        }
    }

    private void clearPrinterBuffer() {
        if (printReceipt != null) {
            printReceipt.clearPrinterBuffer();
        }
    }

    private void clearSignatureDirectory() {
        if (Utils.checkStringValue(getRSPCode()) && getRSPCode().equalsIgnoreCase("00")) {
            if (!Utils.checkStringValue(getSignaturePath())) {
                Utils.deleteSignDirectory(this);
            }
        }
    }

    private void closePage(int code) {
        clearPrinterBuffer();
        Intent intent = new Intent();
        setResult(code, intent);
        finish();
    }

    private void closePageWithAmount() {
        Intent intent = new Intent();
        CashTransaction cashTxn = new CashTransaction();
        cashTxn.setActualAmnt(getActualAmount());
        cashTxn.setTipAmnt(getTipAmount());
        cashTxn.setTipFeeAmnt(getTipFee());
        cashTxn.setsTaxAmnt(getStateTax());
        cashTxn.setlTaxAmnt(getLocalTax());
        cashTxn.setlTaxAmnt(getLocalTax());
        cashTxn.setsTaxAmntCash(getStateTaxForCash());
        cashTxn.setlTaxAmntCash(getLocalTaxForCash());
        cashTxn.setsTaxFee(getStateTaxFee());
        cashTxn.setlTaxFee(getLocalTaxFee());
        cashTxn.setFeeAmnt(getFeeAmount());
        cashTxn.setFeeLabel(getFeeLabel());
        cashTxn.setBaseFeeAmnt(getBaseFee());
        cashTxn.setSummedAmnt(getSummedAmount());
        cashTxn.setsTaxLbl(getStateTaxLabel());
        cashTxn.setlTaxLbl(getLocalTaxLabel());
        cashTxn.setCashSaveMsg(getPrintSaveMsg());
        cashTxn.setCreditMsg(getCustomCreditMessage());
        cashTxn.setNavigation(getNavigationFrom());
        cashTxn.setTagValue1(getTagValue1());
        cashTxn.setTagValue2(getTagValue2());
        cashTxn.setTagValue3(getTagValue3());
        intent.putExtra("pinpadCashTransaction", cashTxn);
        setResult(4, intent);
        finish();
    }


    private void closePrintingThread() {
        if (printingThread != null && printingThread.isAlive()) {
            printingThread.interrupt();
        }
        if (Utils.checkStringValue(getPrintOption())) {
            if (getPrintOption().equalsIgnoreCase("3")) {
                insertEmailToLocalDB(getEmail());
            } else if (getPrintOption().equalsIgnoreCase("4")) {
                insertPhNoToLocalDB(getMobile());
            }
        }
        restartScreenTimeOutThread();
    }

    private void handleErrorCase(int mode) {
        isPrintCompleted = true;
        closePrintingThread();
        showPrintingLoader(true, mode);
    }

    private void initDB() {
        dao = AppDatabase.getDatabase(this).dao();
        new BackgroundDBTask(this){

            @Override
            public Object doInBackground() {
                Object result = dao.getScreenTimer();
                return result;
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof ScreenTimer) {
                    screenTimer = (ScreenTimer) result;
                }
            }
        }.execute();
    }

    private void initViews() {
        context = UIPinPadStatusScreen.this;
        showerAnimView = findViewById(R.id.aps_showerAnimView);
        oopsMsgLayout = findViewById(R.id.aps_bottomLinear);
        textViewAmount = findViewById(R.id.aps_amountTxt);
        btnOk = findViewById(R.id.aps_OkButton);
        statusAnimView = findViewById(R.id.aps_statusAnimView);
        displayMsg = findViewById(R.id.aps_respMsgTxt);
        simelyAnimView = findViewById(R.id.aps_simelyAnimView);
        descriptionTxt = findViewById(R.id.aps_descriptionTxt);
        toolBarTitle = findViewById(R.id.nh_toolBarTitle);

        closeImg = findViewById(R.id.nh_close);
        closeImg.setVisibility(View.GONE);
        sheetLoader = findViewById(R.id.acc_sheetLoader);

        Utils.logPrint('E', "pinpad status getTransactionTitle(): " + getTransactionTitle());
        String title = Utils.getTxnTitleName(UIPinPadStatusScreen.this, getTransactionTitle());
        Utils.logPrint('E', "pinpad status title: " + title);
        toolBarTitle.setText(title);

        Utils.logPrint('I', "getApprovedAmnt()::::" + getApprovedAmnt());
        Utils.logPrint('I', "getSummedAmount()()::::" + getSummedAmount());
        Utils.logPrint('I', "getActualAmount()()::::" + getActualAmount());
        if (Utils.checkStringValue(getApprovedAmnt()) == true) {
            formattedAmount = getApprovedAmnt();

        }
        if (Utils.checkStringValue(formattedAmount) == false || (Utils.checkStringValue(formattedAmount) && formattedAmount.equalsIgnoreCase("0.00"))) {
            formattedAmount = getSummedAmount();

        }
        if (Utils.checkStringValue(formattedAmount) == false || (Utils.checkStringValue(formattedAmount) && formattedAmount.equalsIgnoreCase("0.00"))) {
            formattedAmount = getActualAmount();

        }
        textViewAmount.setText(formattedAmount);

        if (Utils.checkStringValue(getRSPCode()) && getRSPCode().equalsIgnoreCase("00")) {
            textViewAmount.setTextColor(getResources().getColor(R.color.green_light));
            displayMsg.setText(Utils.checkStringValue(getDisplayMsg()) ? getDisplayMsg() : getString(R.string.txncompleted));
            displayMsg.setTextColor(getResources().getColor(R.color.black_light));
            showerAnimView.setAnimation("shower.json");
            statusAnimView.setAnimation("success1.json");
            simelyAnimView.setAnimation("happy.json");
            descriptionTxt.setText(getString(R.string.txncompleted));
        } else {
            textViewAmount.setTextColor(getResources().getColor(R.color.red));
            displayMsg.setText(Utils.checkStringValue(getDisplayMsg()) ? getDisplayMsg() : getString(R.string.txnfailed));
            displayMsg.setTextColor(getResources().getColor(R.color.red));
            statusAnimView.setAnimation("failure.json");
            simelyAnimView.setAnimation("sad.json");
        }

    }

    private void initialiseBitmap() {
        if(Utils.checkStringValue(getSignaturePath()) == true){
            Constants.isAllowSignature = true;
            Constants.bitmap = InternalStorageManager.getInstance().loadBitMapFromImage(getSignaturePath());
        }else {
            Constants.isAllowSignature = false;
            Constants.bitmap = null;
        }
    }

    private void insertDataInDB(DAO dao) {
        try {
            if (getRSPCode().equalsIgnoreCase("00")) {
                if (getTxnCode() == 5) {
                    makeCompleteThePreAuthTransaction(dao);
                }
                FeeManager manager = new FeeManager();
                String feeMode = manager.getFeeType();
                BaseActivity.setFeeMode(feeMode);
                String cashMessage = "";
                if (Utils.checkStringValue(getCustomCashMessage())) {
                    cashMessage = getCustomCashMessage();
                }

                String blFrame = BLTransaction.BLFrameTxn(Utils.getAmountWithoutDollarSign(getSummedAmount()), dao, dao.getTxnCount());
                Transaction tr = new Transaction();
                tr.setAmount(Utils.getAmountWithoutDollarSign(getActualAmount()));
                tr.setSumAmount(Utils.getAmountWithoutDollarSign(getSummedAmount()));
                tr.setTipAmount(Utils.getAmountWithoutDollarSign(getTipAmount()));
                tr.setFeeAmount(Utils.getAmountWithoutDollarSign(getFeeAmount()));
                tr.setCashAdvanceAmnt(Utils.getAmountWithoutDollarSign(getCashAdvance()));
                tr.setFeeLabel(getFeeLabel());
                tr.setInvoice(getInvoiceNumber());
                tr.setBatchNumber(getBatchNumber());
                tr.setCardno(getCardLast4digits());
                tr.setCardMaskPan(getCardMaskPan());
                tr.setTxnData(blFrame);
                tr.setCardType(getCardType());
                tr.setResponseCode(getRSPCode());
                tr.setTransactionMode(getTransactionMode());
                tr.setCardHolderName(gethName());
                tr.setTxnId(getTxnId());
                tr.setHost_txn_id(getHostTxnId());
                tr.setRrnCode(getRRNCode());
                tr.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(getTxnCode()));
                tr.setPin(getPin());
                tr.setPinMode(Integer.parseInt(getPinMode()));
                tr.setVoided(false);
                tr.setPreAuthTransaction(getTransactionTitle().equalsIgnoreCase("PRE-AUTH"));
                tr.setAppCode(Utils.checkStringValue(getAppCode()) ? getAppCode() : "");
                tr.setTransactionCompleted(getTransactionTitle().equalsIgnoreCase("TICKET"));
                tr.setLocalTransaction(Utils.isLocalTransaction(getTransactionTitle()));
                if (Utils.checkStringValue(getCurrentDate()) && Utils.checkStringValue(getCurrentTime())) {
                    tr.setTxnDateTime(getCurrentDate() + " " + getCurrentTime());
                } else {
                    tr.setTxnDateTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
                }
                tr.setFeeMode(feeMode);
                tr.setTxnType(getTransactionType());
                tr.setTxnCode(getTxnCode());
                tr.setRspMsg(getDisplayMsg());
                tr.setTxnIntegMode(3);
                if (manager.getFeeType().equals("1")) {
                    tr.setCustomFee(Utils.getAmountWithoutDollarSign(getFeeAmount()));
                } else {
                    tr.setCustomFee("");
                }

                if (manager.getFeeType().equals("1") || manager.getFeeType().equals("6")) {
                    if (getTransactionType() == 1) {
                        if (Utils.checkStringValue(cashMessage)) {
                            tr.setCash_msg(cashMessage);
                        }
                    } else if (getTransactionType() == 2) {
                        Utils.logPrint('E', "cash_message-1-" + Utils.getAmountWithoutDollarSign(getFeeAmount()));
                        if (Utils.isValidAmount(Utils.getAmountWithoutDollarSign(getFeeAmount()))) {
                            if (Utils.checkStringValue(cashMessage)) {
                                tr.setCash_msg(cashMessage);
                            }
                        }
                    }
                }

                if (manager.isTrueCashDiscountEnabled()) {
                    tr.setFeeType(manager.getFeeType());
                }
                //If treat debit as cash is enabled and a true cash discount amount exists, mark it and keep the save msg for the receipt.
                if (manager.isTreatDebitCashEnabled()) {
                    if (Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount())) {
                        tr.setTreatDebitAsCashApplied(true);
                        tr.setPrintSaveMsg(getPrintSaveMsg());
                    }
                }
                //If MSRP tag enabled and a fee exists, store the MSRP label and amount.
                if (manager.isMSRPTagEnabled() && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))) {
                    String msrpTagLabel = manager.getMSRPTagLabel();
                    setMsrpLabel(Utils.checkStringValue(msrpTagLabel) ? msrpTagLabel : "MSRP");
                    setMsrpAmount(getActualAmount());
                    tr.setMsrpAmount(getActualAmount());
                    tr.setMsrpLabel(Utils.checkStringValue(msrpTagLabel) ? msrpTagLabel : "MSRP");
                }
                //If no true cash discount amount, build the save msg from the configured credit save msg and the total fee.
                if (!Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount()) && Utils.checkStringValue(manager.getTCDSaveMsginCredit())) {
                    if (Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))) {
                        BaseActivity.setPrintSaveMsg(manager.getTCDSaveMsginCredit() + " " + BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()));
                        tr.setPrintSaveMsg(getPrintSaveMsg());
                    }
                }
                if (manager.getFeeType().equals("2")) {
                    tr.setSurCharge(Utils.getAmountWithoutDollarSign(getFeeAmount()));
                } else {
                    tr.setSurCharge("");
                }

                if (manager.getFeeType().equals("3")) {
                    tr.setDTI(Utils.getAmountWithoutDollarSign(getFeeAmount()));
                    if (Utils.checkStringValue(getDiscValue())) {
                        tr.setDiscount(getDiscValue());
                        if (Utils.checkStringValue(getDiscLabel())) {
                            tr.setDiscountLabel(getDiscLabel());
                        }
                    }
                } else {
                    tr.setDTI("");
                }
                if (getTransactionMode().equalsIgnoreCase("2")) {
                    tr.setApplication_name(getApplication_Name());
                    tr.setAid(getAid());
                    tr.setEmv_F55(getEmvF_55());
                    tr.setTvr(getTvr());
                    tr.setTsi(getTsi());
                    tr.setTc(getTc());
                } else if (getTransactionMode().equalsIgnoreCase("3")) {
                    tr.setApplication_name(getApplication_Name());
                    tr.setAid(getAid());
                    tr.setEmv_F55(getEmvF_55());
                    tr.setTvr(getTvr());
                }
                tr.setTagLabel1(getTagLabel1());
                tr.setTagValue1(getTagValue1());
                tr.setTagLabel2(getTagLabel2());
                tr.setTagValue2(getTagValue2());
                tr.setTagLabel3(getTagLabel3());
                tr.setTagValue3(getTagValue3());
                tr.setNetworkMode(getNetWorkMode());
                tr.setLocalTax(Utils.getAmountWithoutDollarSign(getLocalTax()));
                tr.setStateTax(Utils.getAmountWithoutDollarSign(getStateTax()));
                tr.setLocalTaxLabel(getLocalTaxLabel());
                tr.setStateTaxLabel(getStateTaxLabel());
                tr.setSpinRefId(getSpinRefId());
                tr.setSurveyQuest(getSurveyQuestion());
                tr.setSurveyAns(getSurveyAnswer());
                tr.setSignaturePath(getSignaturePath());
                tr.setPhoneNumber(getMobile());
                tr.setEmail(getEmail());
                tr.setProfileId(getProfileId());
                tr.setProfileName(getProfileName());
                tr.setTransactionUploaded(false);
                tr.setRetryCount("0");
                tr.setIsGift(isGiftMode());
                tr.setGiftBalanceAmount(getBalanceAmnt());
                tr.setEbtCashBalance(getEbtCashBalance());
                tr.setTxnStartTime(getTxnStartTime());
                tr.setTxnEndTime(getTxnEndTime());
                tr.setTransactionUploaded(true);

                dao.insertTransaction(tr);

            }

        } catch (Exception e) {
            Utils.logPrint('I', Utils.stackTraceToString(e));

        }
    }

    private void insertEmailToLocalDB( final String emailId) {
        new BackgroundDBTask(this){

            @Override
            public Object doInBackground() {
                Object result = dao.findTransactionByInvoice(getInvoiceNumber());
                return result;
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof Transaction) {
                    Transaction tr = (Transaction) result;
                    tr.setEmail(emailId);
                    updateTransaction(tr);
                }

            }
        }.execute();
    }

    private void insertInvoice() {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                Alltransactioninvoice ti = new Alltransactioninvoice();
                ti.setTraceNum(dao.fetchLastTraceNum() + 1);
                dao.insertInvoice(ti);

            }
        });

        t.start();

    }

    private void insertPhNoToLocalDB( final String mobNum) {

        new BackgroundDBTask(this){

            @Override
            public Object doInBackground() {
                Object result = dao.findTransactionByInvoice(getInvoiceNumber());
                return result;
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof Transaction) {
                    Transaction tr = (Transaction) result;
                    tr.setPhoneNumber(mobNum);
                    updateTransaction(tr);
                }

            }
        }.execute();

    }

    public class ObjectTask extends AsyncTask<Void, Void, Object> {
        public Receipt receipt;
        DeviceProfile deviceProfile;
        DeviceDetails deviceDetails;
        String print_mode;
        Tip tipData;

        public ObjectTask(String mode) {
            this.print_mode = mode;
        }

        @Override
        public Object doInBackground(Void... params) {
            receipt = dao.getReceipt();
            deviceDetails = dao.getDeviceDetails();
            tipData = dao.getTip();
            deviceProfile = dao.getDeviceProfile();
            AmountManager.getInstance().setTpn(context,deviceProfile);
            BaseActivity.setDeviceModelInfo(deviceDetails.getDeviceModelName());

            return deviceProfile;
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                objectTask.cancel(true);
                objectTask = null;
                Utils.logPrint('I',"model name"+deviceDetails.getDeviceModelName());
                BaseActivity.setDeviceModelInfo(deviceDetails.getDeviceModelName());
                String modelName = getDeviceModelInfo();

                printingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if(!getRSPCode().equalsIgnoreCase("-12")) {
                            // Printing.
                            Utils.logPrint('I', "print_mode" + ObjectTask.this.print_mode);
                            switch (ObjectTask.this.print_mode) {
                                case "MERCHANT_COPY":
                                    printMerchantCopy(receipt, modelName, tipData);
                                    break;
                                case "CUSTOMER_COPY":
                                    isPrintCompleted = true;
                                    break;
                                default:
                                    isPrintCompleted = true;
                                    break;

                            }
                        } else {
                            isPrintCompleted = true;
                            closePrintingThread();
                        }
                    }
                });
                printingThread.start();

            }
            catch (Exception e){
                Utils.logPrint('E', Utils.stackTraceToString(e));
                handleErrorCase(2001);
            }
        }
    }

    private void printCustomerCopy(final Receipt receipt, String modelName, Tip tipData) {
        try {
            if (Utils.isPrinterHardwareEnabled(modelName)) {
                setPrintCopyCode('\u0002');
                setUpAndStartPrint(receipt, modelName, tipData, true);

            } else {
                isPrintCompleted = true;
                closePrintingThread();
            }
        } catch (Exception e) {
            isPrintCompleted = true;
            Utils.logPrint('I',Utils.stackTraceToString(e));
        }

    }

    private void printMerchantCopy(Receipt receipt, String modelName, Tip tipData) {
        if (!receipt.getMERCHANT_COPY().equalsIgnoreCase("NO_PRINT")) {
            if (Utils.isPrinterHardwareEnabled(modelName)) {
                setPrintCopyCode('\u0001');
                setUpAndStartPrint(receipt, modelName, tipData, false);
            } else {
                isPrintCompleted = true;
                closePrintingThread();
            }
        } else {
            if (Utils.checkStringValue(getPrintOption())) {
                if (getPrintOption().equalsIgnoreCase("2")) {
                    setPrintOption("");
                    initialisePrintThread("CUSTOMER_COPY");
                } else {
                    isPrintCompleted = true;
                    closePrintingThread();
                }
            } else {
                isPrintCompleted = true;
                closePrintingThread();
            }
        }
    }

    private void setClickEvents() {
        closeImg.setOnClickListener(view -> handleCloseClick(view));
        btnOk.setOnClickListener(view -> handleOkClick(view));

    }

    private void setUpAndStartPrint(final Receipt receipt, String modelName, Tip tipData, final boolean isCustomerCopy) {
        if (Utils.checkStringValue(getRSPCode())) {
            BLFrameJsonTxnPrint.BLFrameJson(receipt, modelName, tipData, isCustomerCopy);
            Utils.logPrint('I', "printFormatResult::null");

            printReceipt = new PrintReceipt(context, null, modelName);
            printReceipt.setPrinterInterface(new PrinterInterface() {

                @Override
                public void onPrintingStarted() {

                    showPrintingLoader(true, isCustomerCopy ? 2 : 1);

                }

                @Override
                public void onPrintFailed(int errorMsg) {
                    isPrintCompleted = true;
                    handleErrorCase(errorMsg);

                }

                @Override
                public void onPrintDone() {
                    showPrintingLoader(false, 0);
                    closePrintingThread();
                    if (Utils.checkStringValue(getPrintOption())) {
                        if (getPrintOption().equalsIgnoreCase("2")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopScreenTimeOutThread();
                                    showPleaseTearReceipt();
                                }
                            });
                        } else {
                            isPrintCompleted = true;
                        }
                    } else {
                        isPrintCompleted = true;
                        closePage(1);
                    }

                }

                @Override
                public void onPrintProcessing() {

                }
            });

            printReceipt.triggerPrinter(getApplicationContext());

        } else {
            isPrintCompleted = true;
            closePrintingThread();
        }
	}

    private void showOptCashTxnDialogue() {
        popUpDialog = new PopUpDialog(this);
        int primaryColor = Utils.getPrimaryColor(context);
        Utils.isTipBackButtonenabled = true;
        popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(getResources().getString(R.string.cash_opt_selected), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.proceed), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.cancel), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setTextSize(18);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean checker) {
                closePageWithAmount();

            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                closePageWithAmount();

            }

            @Override
            public void onNegativeButtonClicked() {
                closePage(1);

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });

        popUpDialog.showPopUpDialog();
    }

    private void showPleaseTearReceipt() {
        popUpDialog = new PopUpDialog(this);
        int primaryColor = Utils.getPrimaryColor(context);
        Utils.isTipBackButtonenabled = true;
        popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(getResources().getString(R.string.tear_of), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean checker) {
                Utils.logPrint('I', "communicationStatus");
                setPrintOption("");
                initialisePrintThread("CUSTOMER_COPY");

            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                setPrintOption("");
                initialisePrintThread("CUSTOMER_COPY");

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });

        popUpDialog.showPopUpDialog();

    }

    private void showPrintingLoader(boolean isShowLoading, int codeEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sheetLoader.showLoaderSheet(isShowLoading);
                if (isShowLoading) {
                    sheetLoader.setLoaderDescription(codeEvent);
                }

            }
        });

    }

    private void updateTransaction(final Transaction transaction) {
        new BackgroundDBTask(this){

            @Override
            public Object doInBackground() {
                dao.updateTransaction(transaction);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
            }
        }.execute();
    }

    @Override
    public void callBack(int value) {

        try{
            Utils.logPrint('I', "callback return UIPinpadstatus::" + value);
            BaseActivity.getmContext();
            if (isActivtyForeGround == false) return;
            closePage(1);
        }
        catch (Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    public void initialisePrintThread(final String printCopyType){
        printingThread = new Thread(new Runnable() {

            public void run() {

                try {
                    Receipt receipt = dao.getReceipt();
                    Tip tipData = dao.getTip();
                    final String modelName = Utils.getModel();
                    switch (printCopyType) {
                        case "MERCHANT_COPY":
                            printMerchantCopy(receipt, modelName, tipData);
                            break;
                        case "CUSTOMER_COPY":
                            printCustomerCopy(receipt, modelName, tipData);
                            break;
                        default:
                            isPrintCompleted = true;
                            restartScreenTimeOutThread();
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    handleErrorCase(2001);
                    isPrintCompleted = true;

                }

            }
        });
        printingThread.start();
    }

    public void insertWalletTxn(){
        Utils.logPrint('I', "insertTxn");
        CommonAppPreference preference = new CommonAppPreference(context);
        String summedAmount = Utils.getAmountWithoutDollarSign(getSummedAmount());
        WalletTransaction walletTransaction = new WalletTransaction();
        walletTransaction.setAmount(summedAmount);
        walletTransaction.setSumAmount(summedAmount);
        walletTransaction.setResponseCode(getRSPCode());
        walletTransaction.setVoided(false);
        walletTransaction.setTxnDateTime(getCurrentDate() + " " + getCurrentTime());
        walletTransaction.setTxnStartTime(0L);
        walletTransaction.setTxnEndTime(0L);
        walletTransaction.setTpn(preference.getString("tpn", ""));
        walletTransaction.setDiscount("");
        walletTransaction.setDiscountLabel("");
        walletTransaction.setTransactionType("WALLET");
        walletTransaction.setDestType(getWalletPaymentMethod());
        walletTransaction.setPinpad(Utils.isPinPadSlave(context));
        walletTransaction.setSpin(getSpinMode());
        walletTransaction.setTagLabel1(getTagLabel1());
        walletTransaction.setTagValue1(getTagValue1());
        walletTransaction.setTagLabel2(getTagLabel2());
        walletTransaction.setTagValue2(getTagValue2());
        walletTransaction.setTagLabel3(getTagLabel3());
        walletTransaction.setTagValue3(getTagValue3());
        walletTransaction.setNetworkMode(getNetWorkMode());
        walletTransaction.setWalletMode(isWalletMode());
        walletTransaction.setWalletTransactionNumber(getWalletPaymentTxnNumber());
        walletTransaction.setWalletPaymentMethod(getWalletPaymentMethod());
        walletTransaction.setTransactionTitle(BaseActivity.getTransactionTitle());
        if(Utils.checkStringValue(getWalletPaymentMethod()) && getWalletPaymentMethod().equalsIgnoreCase("CASH")){
            walletTransaction.setTransactionType("CASH");
            walletTransaction.setDestType("CASH");
            walletTransaction.setTransactionTitle("CASH");
        }
        walletTransaction.setWalletTxnData(getWalletTxnData());
        walletTransaction.setWalletConfirmationId(getWalletTxnConfirmationID());
        walletTransaction.setSurveyAns(getSurveyAnswer());
        walletTransaction.setSurveyQuest(getSurveyQuestion());
        walletTransaction.setNetworkMode(new ConnectivityListener().getConnectivityInstance(context));
        walletTransaction.setDeviceId(BaseActivity.getSensePassDeviceID());
        walletTransaction.setTxnIntegMode(3);
        walletTransaction.setTransactionUploaded(false);
        walletTransaction.setRetryCount("0");
        walletTransaction.setPagoWalletFlashMessage(getPagoWalletFlashMessage());
        walletTransaction.setPagoCommittedTransactionId(getPagoCommittedTransactionId());
        walletTransaction.setPagoMerchantTransactionId(getPagoMerchantTransactionId());
        walletTransaction.setPagoConfirmationCode(getPagoConfirmationCode());
        walletTransaction.setSaveMsgLabel(getPrintSaveMsg());
        walletTransaction.setTransactionUploaded(true);

        if (dao != null) {
            dao.insertWalletTxn(walletTransaction);
        }
        Utils.logPrint('I', "wallet txn inserted");
    }

    private void handleOkClick(View view){
        if(isPrintCompleted == true) {
            stopScreenTimeOutThread();
            closePage(1);
        }
    }

    private void handleCloseClick(View view){
        stopScreenTimeOutThread();
        closePage(1);
    }

    @Override
    public void onBackPressed() {
        if(sheetLoader != null && sheetLoader.isDismissed()){
            super.onBackPressed();
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinpad_status);
        initViews();
        initDB();
        setClickEvents();
        insertTxn();
        insertInvoice();
        initialiseBitmap();
        clearSignatureDirectory();
        checkCashTxnSelected();
        Utils.logPrint('I', "getRSPCode::::" + getRSPCode());

        if (Utils.checkStringValue(getActualAmount()) && Utils.checkStringValue(getRSPCode()) && !getRSPCode().equalsIgnoreCase("-12") && !getDisplayMsg().equalsIgnoreCase("Service Busy")) {
            if(isWalletMode() && (getRSPCode().equalsIgnoreCase(String.valueOf(SensePassStatusCode.CANCELED.code)) || getRSPCode().equalsIgnoreCase(String.valueOf(SensePassStatusCode.TIMEOUT.code)))){
                isPrintCompleted = true;
                restartScreenTimeOutThread();
                return;
            }
            // Printing.
            if (Utils.checkStringValue(getInvoiceNumber())) {
                objectTask = new ObjectTask("MERCHANT_COPY").execute();
            } else {
                isPrintCompleted = true;
                restartScreenTimeOutThread();
            }
        } else {
            isPrintCompleted = true;
            restartScreenTimeOutThread();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScreenTimeOutThread();
        isActivtyForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    public void restartScreenTimeOutThread() {
        stopScreenTimeOutThread();
        screenTimeOutThread = new MyThread(this, this, uicount);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIPinpad status screen ");
    }

    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UIPinpad status screen");
    }

    private void insertTxn() {
        Thread insertTxnThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SpinManager.getInstance().insertLatestTxn(UIPinPadStatusScreen.this, dao);
                if (isWalletMode()) {
                    insertWalletTxn();
                } else {
                    SpinManager.getInstance().insertLatestTxn((Activity) context, dao);
                    insertDataInDB(dao);
                }
            }
        });
        insertTxnThread.start();
    }

    private void makeCompleteThePreAuthTransaction(DAO dao) {
        String rrnCode = getRRNCode();
        if (dao != null) {
            Transaction transaction = dao.findTransactionByRRN(rrnCode);
            if (transaction != null) {
                transaction.setTransactionCompleted(true);
                dao.updateTransaction(transaction);
            }
        }
    }

    // Static entry points for UIPinPadStatusClickListener.
    static void forwardCloseClick(UIPinPadStatusScreen s, View v) { s.handleCloseClick(v); }
    static void forwardOkClick(UIPinPadStatusScreen s, View v) { s.handleOkClick(v); }
}
