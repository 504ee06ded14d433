package com.bellera.app.top.uilayer.result;

import static com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen.clearLogs;
import static com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen.logCatList;
import static com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen.txnFlowLogList;
import static com.bellera.app.top.utility.Utils.checkStringValue;
import static com.bellera.app.top.utility.Utils.getDoubleValue;
import static com.bellera.app.top.utility.Utils.getTxnTitleColor;
import static com.bellera.app.top.utility.Utils.getTxnTitleName;
import static com.bellera.app.top.utility.Utils.isValidAmount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.webservice.IntegrationConfigCallback;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.sense_pass.SensePassStatusCode;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIReprintReceiptActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.dialogs.PasswordActivity;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.DupliateDialogListener;
import com.bellera.app.top.uilayer.reversal.PartialApprovalVoidManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class UIDeclineScreen extends BaseActivity implements MyCallback {

    Executor executor;
    boolean spinMode;
    private Activity activity;
    private Context context;
    ScreenTimer screenTimer;
    AppCompatTextView toolBarTitle, textViewAmount, respTextMsg, reversalTxt;
    AppCompatButton btnOk;
    private String formattedAmount;
    private DeviceDetails deviceDetails;
    private BatchNumber batchNumber;
    private int txnCount;
    private DeviceProfile deviceProfile;
    private TransactionInfo transactionInfo;
    public static boolean cardRemove;
    private SheetLoader sheetLoader;
    private Thread printingThread = null;
    AsyncTask objectTask;
    private AppDatabase database = null;
    private DAO dao = null;
    private final ProgressLoader progressLoader = null;
    private CheckCardAsyncTask checkCardAsyncTask;
    CommonAppPreference preference;
    public static String deviceModel;
    private AppCompatTextView textViewPoints;
    String printOpt = "";
    int uicount=0;
    MyThread timeOutThread;
    private boolean isActivtyForeGround;
    private TCPClient mTcpClient;
    public boolean void_partial_txn_sts = false;
    private boolean isVoidCallInProgress = false;
    TrackingManager trackingManager;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decline);
        activity = this;
        Utils.logPrint('I',"UIDeclineScreen");

        // Initialise the views
        initializeViews();

        //validate fields and set values
        getAndSetValues();

        //register listener
        clickListner();

        initialiseDB();

        try {
            if (!(BaseActivity.getRSPCode().equalsIgnoreCase(Constants.ERROR_CODE_CONNECTION_REFUSE))) {
                Utils.logPrint('I',"LocalSpinConnector.spinBuffer:::"+LocalSpinConnector.spinBuffer);
                LocalSpinConnector localSpinConnector = new LocalSpinConnector();
                if(BaseActivity.getPinPadMode()){
                    if (preference.getInt("lastTxnStatus", 0) != 2)
                        preference.clearTxnPreferenceData();
                    localSpinConnector.sendErrorResponse(activity,BaseActivity.getDisplayMsg(),BaseActivity.getRspMsg());
                    restartScreenTimeOutThread();
                } else if (getSpinMode()) {
                    localSpinConnector.sendErrorResponse(activity,BaseActivity.getDisplayMsg(),BaseActivity.getRspMsg());
                    if (null != LocalSpinConnector.spinBuffer) {
                        spinMode = true;
                        if (LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.printReceipt)) {
                            String printStatus = LocalSpinConnector.spinBuffer.getValue(SpinConstants.printReceipt);
                            switch (printStatus) {
                                case "No":
                                    // no print
                                    if (preference.getInt("lastTxnStatus", 0) != 2)
                                        preference.clearTxnPreferenceData();
                                    Utils.logPrint('I',"decline");
                                    restartScreenTimeOutThread();
                                    break;
                                case "Customer":
                                    // customer
                                    if (preference.getInt("lastTxnStatus", 0) != 2)
                                        preference.clearTxnPreferenceData();
                                    initialisePrintThread("CUSTOMER_COPY");
                                    break;
                                case "Both":
                                    // both
                                    printOpt = "both";
                                    initialisePrintThread("MERCHANT_COPY");
                                    break;
                                case "Merchant":
                                    // merchant
                                    initialisePrintThread("MERCHANT_COPY");
                                    break;
                                default:
                                    if (preference.getInt("lastTxnStatus", 0) != 2)
                                        preference.clearTxnPreferenceData();
                                    restartScreenTimeOutThread();
                                    break;
                            }
                        } else {
                            initialisePrintThread("MERCHANT_COPY");
                        }
                    } else {
                        spinMode = false;
                        initialisePrintThread("MERCHANT_COPY");
                    }
                } else {
                    spinMode = false;
                    initialisePrintThread("MERCHANT_COPY");
                }

            } else {
                Utils.logPrint('I',"decline 4");
                preference.clearTxnPreferenceData();

                if(BaseActivity.getPinPadMode()||BaseActivity.getSpinMode()){
                    LocalSpinConnector localSpinConnector = new LocalSpinConnector();
                    localSpinConnector.sendErrorResponse(activity,BaseActivity.getDisplayMsg(),BaseActivity.getRspMsg());
                }

                restartScreenTimeOutThread();
            }
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
            restartScreenTimeOutThread();
        }

        if(Utils.isLogRequired()){
            addLogs();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;


    }

    //Initialise the views
    private void initializeViews() {
        context = UIDeclineScreen.this;

        database = AppDatabase.getDatabase(this);
        dao = database.dao();

        cardRemove = false;
        void_partial_txn_sts = false;
        Constants.isCardRemoved = false;
        //Set the card entry screen false when decline is shown
        Constants.CARD_ENTRY_SCREEN = false;

        if (Utils.isLogRequired()){
            trackingManager =new TrackingManager();
        }
        //reset the reversal value to 0
        setReversal(0);

        deviceModel = getDeviceModelInfo();
        textViewAmount = findViewById(R.id.ad_amountTxt);
        btnOk = findViewById(R.id.ad_OkButton);
        toolBarTitle = findViewById(R.id.ad_toolBarTitle);
        respTextMsg = findViewById(R.id.ad_respMsgTxt);
        reversalTxt = findViewById(R.id.ad_revMsgTxt);
        sheetLoader = findViewById(R.id.acc_sheetLoader);
        textViewPoints = findViewById(R.id.textViewPoints);

        //set reversal text view invisible
        reversalTxt.setVisibility(View.GONE);
        //Set the Title
        setToolBarTitle(getTransactionTitle());

        // Preference store holding the last transaction status
        preference = new CommonAppPreference(context);

    }

    //Function to register listener on View
    private void clickListner(){
        btnOk.setOnClickListener(new ClickDispatcher(this, 0));
    }

    //Initilise the Database instance
    private void initialiseDB(){
        new BackgroundDBTask(activity) {

                @Override
                public Object doInBackground() {

                    database.runInTransaction(
                            new Runnable() {
                                @Override
                                public void run() {
                                    deviceDetails = dao.getDeviceDetails();
                                    batchNumber = dao.getBatchNumber();
                                    txnCount = dao.fetchLastTraceNum();
                                    transactionInfo = dao.getTransactionInfo();
                                    deviceProfile = dao.getDeviceProfile();
                                    screenTimer = dao.getScreenTimer();
                                }
                            }
                    );
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    AmountManager.getInstance().setTpn(context, deviceProfile);
                    TransactionManager transactionManager = new TransactionManager(context);
                    Utils.logPrint('I',"transactionInfo::"+transactionInfo);
                    Utils.logPrint('I',"transactionInfo1::"+transactionManager.getInstance(context).isPartialApprovalEnabled(transactionInfo));
                    Utils.logPrint('I',"display msg::"+getDisplayMsg());
                    Utils.logPrint('I',"due amount::"+getDueAmnt());
                    if (!transactionManager.getInstance(context).isPartialApprovalEnabled(transactionInfo) &&
                            ("PARTIAL APPROVAL".equalsIgnoreCase(getDisplayMsg()) || isValidAmount(getDueAmnt()))) {

                        // Skip if the void for this txn has already been handled
                        if (PartialApprovalVoidManager.isVoidHandled(getRRNCode())) {
                            Utils.logPrint('I',"Partial approval void already handled, skipping");
                            return;
                        }

                        voidTxn();
                    }

                }
            }.execute();


    }

    /**
     * close payment screen
     */
    private void closeScreen(){
        //stopping time out thread
        stopScreenTimeOutThread();

        closePage(1);
    }

    /**
     * close payment screen
     * @param resultCode
     */
    private void closePage(int resultCode){

        clearPrinterBuffer();

        Constants.isCardRemoved = false;
        //Return the result code to the caller
        setResult(resultCode,new Intent());
        finish();
    }

    /**
     * close payment screen
     * @param resultCode
     */
    private void closePageFinal(int resultCode){

        clearPrinterBuffer();

        Constants.isCardRemoved = false;
        //Return the result code to the caller
        setResult(resultCode,new Intent());
        finish();
    }

    private void clearPrinterBuffer() {
    }

    private void getAndSetValues(){
        //Fetch the amount
        formattedAmount = getSummedAmount();
        //validate amount
        if (checkStringValue(formattedAmount)) {
            if(isGiftMode() && getGiftModeName().equalsIgnoreCase("LOYALTY")){
                if (isGiftMode() || getGiftModeName().equalsIgnoreCase("LOYALTY")) {
                    formattedAmount = formattedAmount.replaceAll("[^0-9]", "");
                    textViewAmount.setText(formattedAmount);
                }
            } else {
                //get breakup amount to display
                String amount = BreakUpManager.getInstance().prepareDisplayAmount(getDoubleValue(Utils.getAmountWithoutDollarSign(formattedAmount)));
                //Set the amount
                textViewAmount.setText(amount);
            }
        }
        //get display message to display
        if (checkStringValue(getDisplayMsg())) {
            Utils.logPrint('I',"error if"+getRSPCode());
            respTextMsg.setVisibility(View.VISIBLE);
            respTextMsg.setText(getDisplayMsg());
        } else {
            Utils.logPrint('I',"error else "+getRSPCode());
            if (getRSPCode().equalsIgnoreCase("-12")) {
                respTextMsg.setVisibility(View.VISIBLE);
                respTextMsg.setText(getDisplayMsg());
            } else {
                setRSPCode("-12");
                respTextMsg.setVisibility(View.VISIBLE);
                respTextMsg.setText(getString(R.string.errorconnectinghost));
            }

        }

        if(isGiftMode() && getGiftModeName().equalsIgnoreCase("LOYALTY")){
            textViewPoints.setVisibility(View.VISIBLE);
            textViewPoints.setTextColor(getResources().getColor(R.color.red));
        } else {
            textViewPoints.setVisibility(View.GONE);
        }
    }

    /**
     * Function to handle a printing error
     *
     * @param errorCode
     */
    private void handleErrorCase(final int errorCode) {
        closePrintingThread();
        dismissPrintingLoader();
        Utils.logPrint('I',"Reprint_decline::" + errorCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!Utils.isWizorPOSModel(BaseActivity.getDeviceModelInfo())) {
                    if (!(getRSPCode().equalsIgnoreCase("-12"))) {
                        showDialog((errorCode == -4) ? getResources().getString(R.string.NO_PAPER_ROLL) : getResources()
                                .getString(R.string.UNABLE_TO_PRINT));
                    }
                } else {
                    if(checkDuplicate()){
                        showDuplicateReprintDialog();
                    }
                }
            }
        });
    }
    /**
     * to show a dialog
     */
    public void showDialog(String message){
        PopUpDialog popUpDialog = new PopUpDialog(activity);
        Integer bgColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(activity.getResources().getString(R.string.dialog_title),
                activity.getResources().getColor(R.color.white),bgColor);
        popUpDialog.setContent(message, activity.getResources().getColor(R.color.black),
        activity.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.dialog_ok_button),
                getResources().getColor(R.color.white),getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setAlertBackgroundColor(bgColor);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP,(CommunicationListener) communicationflag -> {
            popUpDialog.dissmissDialog();
            if (checkDuplicate()) {
                showDuplicateReprintDialog();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (checkDuplicate()) {
                    showDuplicateReprintDialog();
                }
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {

            }


        });
        if(!isFinishing()) {
            popUpDialog.showPopUpDialog();
        }
    }


    /**
     * method to check if duplicate reprint case
     *
     * @return true/false
     */
    private boolean checkDuplicate() {
        boolean val = false;
        try {
            Utils.logPrint('E',"Display message"+getDisplayMsg());
            if  ((getDisplayMsg().equalsIgnoreCase("REPRINT PREV TXN"))) {
                if (!getSpinMode()&&!getPinPadMode())
                    val = true;
                else
                    val = false;
            } else
                val = false;
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
        return val;
    }

    /**
     * method to declare logic for duplicate reprint
     */
    public void showDuplicateReprintDialog() {
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                PopUpDialog popUpDialog = new PopUpDialog(UIDeclineScreen.this);
                int bgColor = Utils.getPrimaryColor(UIDeclineScreen.this);

                popUpDialog.setDuplaicateDialog(true);
                popUpDialog.setTitle(getResources().getString(R.string.Duplicate_Txn),
                        getResources().getColor(R.color.white), bgColor);
                popUpDialog.setContent(getResources().getString(R.string.Reprint_duplicate_msg),
                        getResources().getColor(R.color.black), getResources().getColor(R.color.white), 20.0F);
                popUpDialog.setRetryButtonTxt(getResources().getString(R.string.Reprint_previous_txn),
                        getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
                popUpDialog.setWaitButtonTxt(getResources().getString(R.string.Retry_after_60_secs),
                        getResources().getColor(R.color.white), getResources().getColor(R.color.orange_dark1));

                popUpDialog.setHighLightPositiveBtn(true);
                popUpDialog.setHighLightNegativeBtn(true);
                popUpDialog.setTextLengthRestricted(true);
                popUpDialog.setAlertBackgroundColor(bgColor);
                popUpDialog.setCancellable(true);

                popUpDialog.setDuplicateDialogListener(new DupliateDialogListener() {
                    @Override
                    public void onRetryButtonClicked() {
                        Intent intent = new Intent(context, UIReprintReceiptActivity.class);
                        String cardType = BaseActivity.getCardLast4digits();
                        Utils.logPrint('I',"Reprint_decline::9::"+cardType);
                        intent.putExtra(Constants.CARD_NO_4_DIGITS, cardType);
                        intent.putExtra("navigationFrom", "duplicateReprint");
                        startActivityForResult(intent, 2);
                        clearTransactionDetails();
                    }

                    @Override
                    public void onWaitButtonClicked() {
                        closePage(1);
                    }
                });

                popUpDialog.showPopUpDialog();
                }
            });
        } catch (Exception e) {
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }
    /**
     * method to set the title name
     *
     * @param type
     */
    private void setToolBarTitle(String type) {
        //fetch txn title name
        String title = getTxnTitleName(this, type);
        int titleColor = getTxnTitleColor(this,type);
        toolBarTitle.setTextColor(titleColor);

        toolBarTitle.setText(title);
    }

    public void initialisePrintThread(final String print_mode) {
        if (checkStringValue(getDisplayMsg()) && !getDisplayMsg().equalsIgnoreCase(getString(R.string.invalidresponse))
                && checkStringValue(getRSPCode())) {
            // sense pass cases
            if(isWalletMode() && (getRSPCode().equalsIgnoreCase(String.valueOf(SensePassStatusCode.CANCELED.code))||
                    getRSPCode().equalsIgnoreCase(String.valueOf(SensePassStatusCode.TIMEOUT.code)))
            ){
                preference.clearTxnPreferenceData();
                restartScreenTimeOutThread();
            } else if (getDisplayMsg().equalsIgnoreCase(getResources().getString(R.string.error_app_blocked))){
                preference.clearTxnPreferenceData();
                restartScreenTimeOutThread();
            } else {
                if (Utils.isPrinterHardwareEnabled(deviceModel)) {
                    objectTask = new ObjectTask(print_mode).execute();

                } else {
                    if (preference.getInt("lastTxnStatus", 0) != 2)
                        preference.clearTxnPreferenceData();
                    if (getTransactionType() != 4)
                        checkCard();

                    restartScreenTimeOutThread();
                }
            }
        }  else {
            restartScreenTimeOutThread();
        }

    }

    public class chipcardTask extends AsyncTask<Void, Void, Integer> {
        boolean isCustomerCopy = false;

        public chipcardTask(boolean isCustomerCopy) {
            this.isCustomerCopy = isCustomerCopy;
        }

        @Override
        public Integer doInBackground(Void... voids) {
            return 0;
        }

        @Override
        public void onPostExecute(Integer val) {

        }
    }

    public void checkCard() {
        cardRemove = true;
        Constants.isCardRemoved = true;
    }

    public void checkCardStatus(boolean cardRemove, String type, boolean isCustomerCopy) {
        checkCardAsyncTask = new CheckCardAsyncTask(cardRemove, type, isCustomerCopy);
        checkCardAsyncTask.execute();
    }

    public class ObjectTask extends AsyncTask<Void, Void, Object> {
        String print_mode;
        DeviceProfile deviceProfile;
        public Receipt receipt;
        DeviceDetails deviceDetails;
        Tip tipData;

        public ObjectTask(String print_mode) {
            this.print_mode = print_mode;
        }

        @Override
        public Object doInBackground(Void... params) {
            receipt = dao.getReceipt();
            deviceDetails = dao.getDeviceDetails();
            tipData = dao.getTip();
            deviceProfile = dao.getDeviceProfile();
            AmountManager.getInstance().setTpn(context, deviceProfile);
            setDeviceModelInfo( deviceDetails.getDeviceModelName());
            return deviceProfile;
        }

        @Override
        public void onPostExecute(Object o) {
            try {
                objectTask.cancel(true);
                objectTask = null;
                Utils.logPrint('I',"model name" + deviceDetails.getDeviceModelName());
                setDeviceModelInfo( deviceDetails.getDeviceModelName());
                deviceModel = getDeviceModelInfo();
                printingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!(getRSPCode().equalsIgnoreCase("-12"))) {
                            Utils.logPrint('I',"print_mode" + print_mode);
                            switch (print_mode) {
                                case "MERCHANT_COPY":
                                    printMerchantCopy(receipt, deviceModel);
                                    break;
                                case "CUSTOMER_COPY":
                                    // nothing is printed for the customer copy
                                    break;
                            }
                        } else {
                            if (preference.getInt("lastTxnStatus", 0) != 2)
                                preference.clearTxnPreferenceData();
                            closePrintingThread();
                            dismissPrintingLoader();
                            if (getTransactionType() != 4)
                                checkCard();

                        }
                    }
                });
                printingThread.start();
            } catch (Exception e) {
                Utils.logPrint('E',Utils.stackTraceToString(e));
                handleErrorCase(2001);
            }
        }

    }

    private void printMerchantCopy(final Receipt receipt, String model) {

        Utils.getAmountWithoutDollarSign(Utils.removeDecimalFromAmount(formattedAmount));
        if ((receipt!=null && (checkStringValue(receipt.getMERCHANT_COPY()) && !receipt.getMERCHANT_COPY().equalsIgnoreCase("NO_PRINT")))|| getSpinMode()) {
            if (Utils.isPrinterHardwareEnabled(model)) {
                setPrintCopyCode('\u0001');
                setUpAndStartPrint(receipt, model, false);
            } else {
                preference.clearTxnPreferenceData();
                if (checkDuplicate()) {
                    showDuplicateReprintDialog();
                } else {
                    closePrintingThread();
                    restartScreenTimeOutThread();
                }
            }
        } else {
            if (preference.getInt("lastTxnStatus", 0) != 2)
                preference.clearTxnPreferenceData();
            closePrintingThread();
            dismissPrintingLoader();
            if (receipt!=null && ("NO_PRINT".equalsIgnoreCase(receipt.getMERCHANT_COPY()))) {
                Utils.logPrint('I',"Reprint_decline::1::" + getTransactionMode());

                if (getTransactionMode() != null && (getTransactionMode().equalsIgnoreCase("2"))) {
                    boolean isCustomerCopy = false;
                    int checkCardStatus = new chipcardTask(isCustomerCopy).doInBackground();
                    if (checkCardStatus == 0) {
                        if (getTransactionType() != 4) {
                            checkCard();
                        } else if (checkDuplicate()) {
                            showDuplicateReprintDialog();
                        }

                    } else if (checkDuplicate()) {
                        showDuplicateReprintDialog();
                    }
                    Utils.logPrint('E',"Decline No Merchant Copy");
                } else if (checkDuplicate()) {
                    showDuplicateReprintDialog();
                } else {
                    restartScreenTimeOutThread();
                }
            } else if (checkDuplicate()) {
                showDuplicateReprintDialog();
            } else {
                restartScreenTimeOutThread();
            }
        }
    }

    private void setUpAndStartPrint(Receipt receipt, String model, boolean isCustomerCopy) {
        BLFrameJsonTxnPrint.BLFrameJson(receipt, model, null, isCustomerCopy);
        Utils.logPrint('I',"printFormatResultnull");
        restartScreenTimeOutThread();
    }

    private void closePrintingThread() {
        if (this.printingThread != null) {
            if (this.printingThread.isAlive())
                this.printingThread.interrupt();
        }
    }


    private void dismissPrintingLoader() {


        if (this.progressLoader != null && this.progressLoader.isDialogShowing()) {
            this.progressLoader.closeProgressDialog();
        }
    }

    public void restartScreenTimeOutThread() {
        stopScreenTimeOutThread();
        timeOutThread = new MyThread(UIDeclineScreen.this, this,uicount);
            ExecutorService service = Executors.newSingleThreadExecutor();
            executor = service;
            timeOutThread.setRunning(true);
        service.execute(timeOutThread);
        service.shutdown();
        Utils.logPrint('I',"Idle_Screen_Timer startScreenTimeOutThread: UIDeclined ");
    }

    public void stopScreenTimeOutThread() {
        if (timeOutThread != null) {
            timeOutThread.setRunning(false);
        }
        Utils.logPrint('I',"Idle_Screen_Timer stopScreenTimeOutThread: UIDecline");
    }




    public class CheckCardAsyncTask extends AsyncTask<Void, String, Void> {
       private boolean mCardRemove;
        private final String type;
        private final boolean isCustomerCopy;

        public CheckCardAsyncTask(boolean cardRemove, String type, boolean isCustomerCopy) {
            mCardRemove = cardRemove;
            this.type = type;
            this.isCustomerCopy = isCustomerCopy;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            cancel(true);

        }



        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                if (!mCardRemove) {
                    if (checkDuplicate()) {
                        btnOk.setEnabled(false);
                        showDuplicateReprintDialog();
                    } else {
                        stopScreenTimeOutThread();
                    }
                } else {
                    if (checkDuplicate()) {
                        btnOk.setEnabled(false);
                        showDuplicateReprintDialog();
                    } else {
                        closePageFinal(1);
                    }
                }
            } catch(Exception e)
    {
        Utils.logPrint('E',Utils.stackTraceToString(e));
            }

        }
    }
    /**
     * Method to handle SOS if the Void transaction process fails.
     */
    private void sendVoidFailSos(String requestData, String responseData) {
        ReportTypes.SpinBuffer spinBuffer = new ReportTypes.SpinBuffer();
        try {
            spinBuffer.put(requestData,"RequestData");
            spinBuffer.put(responseData, "ResponseData");
            spinBuffer.put(Utils.getDateTime(), "DateAndTime");
            spinBuffer.put("txn void process not success", "Message");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        AsosManager.getInstance().sendDefaultSos(context, dao, "VOID_FAIL",spinBuffer.toString());
    }


    // Open the System PIN screen
    private void onHomeButtonPressed() {
        if (!Constants.isSystemPINDialogOpen && !Constants.isCardRemoved) {
            startActivityForResult(new Intent(this, PasswordActivity.class), 16);
            Constants.isSystemPINDialogOpen = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;

        CommonAppPreference preference = new CommonAppPreference(getApplicationContext());
        preference.putString("preViousTxnStatus","0");
        preference.putString("preViousTxnAmount","");
        preference.putString("preViousTxnCardNo","");
        preference.putString("preViousTxnTraceno","");
    }

    /**
     * Method for executing Void transaction when the txn is partially approved.
     */

    private void voidTxn()    {
        Utils.logPrint('I',"inside void::");

        if (isVoidCallInProgress) {
            Utils.logPrint('W', "Void transaction already in progress. Duplicate call blocked.");
            Toast.makeText(context, "Void request already sent, please wait...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utils.isNetWorkConnected()) {
            sendVoidFailSos("Network Fail", "No network connection.");
            return;
        }

        isVoidCallInProgress = true;
        void_partial_txn_sts = true;   // OK button only shows a message while the void runs

        NetworkCall networkCall = new NetworkCall();
        networkCall.getIntegrationConfig(context, new IntegrationConfigCallback() {
            @Override
            public void onConfigReady(Integration integration) {
                String authToken = integration.getAUTH_TOKEN();
                if (!checkStringValue(authToken)) {
                    handleVoidFailure("Configuration error: Auth Token not found.");
                } else {
                    performVoidTransaction(authToken);
                }
            }

            @Override
            public void onConfigError(String message) {
                handleVoidFailure("Configuration error: " + message);
            }
        });
    }

    private void performVoidTransaction(String authToken) {
        // Build and send the actual Void API request
        Date currentDate = new Date();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = simpleDate.format(currentDate);
        com.bellera.app.top.business.models.VoidTxnRequest.TxDetail txDetail = new com.bellera.app.top.business.models.VoidTxnRequest.TxDetail(2, formattedDate, getDeviceTPNNumber());
        com.bellera.app.top.business.models.VoidTxnRequest.DeviceInfo deviceInfo = new com.bellera.app.top.business.models.VoidTxnRequest.DeviceInfo(1);
        com.bellera.app.top.business.models.VoidTxnRequest.ResponseData responseData = new com.bellera.app.top.business.models.VoidTxnRequest.ResponseData(getRRNCode());
        com.bellera.app.top.business.models.VoidTxnRequest voidRequestModel = new com.bellera.app.top.business.models.VoidTxnRequest(txDetail, deviceInfo, responseData);
        Gson gson = new Gson();
        Utils.logPrint('I', "Request JSON::::" + gson.toJson(voidRequestModel));

        NetworkCall networkCall = new NetworkCall();
        setTxnStartTime(System.currentTimeMillis());
        networkCall.voidTxn(context, authToken, voidRequestModel, new VoidTxnCallBack(this));
    }

    final void handleVoidFailure(String reason) {
        isVoidCallInProgress = false;
        void_partial_txn_sts = false;
        Utils.logPrint('E', reason);
        sendVoidFailSos("Void API Call Failed", reason);
        runOnUiThread(() ->
                Toast.makeText(context, "Void transaction failed.", Toast.LENGTH_SHORT).show()
        );
    }

    final void handleVoidSuccess() {
        isVoidCallInProgress = false;
        void_partial_txn_sts = false;
    }

    /**
     * Marks the partially approved transaction as voided in the local database.
     */
    final void updateVoidTxn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dao == null) {
                        dao = AppDatabase.getDatabase(context).dao();
                    }
                    Transaction transaction = dao.findTransactionByRRN(getRRNCode());
                    if (transaction != null) {
                        transaction.setVoided(true);
                        transaction.setTransactionTitle("VOID SALE");
                        dao.updateTransaction(transaction);
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (Exception e) {
                    }
                    Utils.logPrint('I', "delete trance no" + getTraceNum());
                    dao.deletePartialApprovalVoid(getRRNCode());
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('I',"requestCode"+requestCode);

            if (requestCode == 2 && resultCode == 1) {
                closePage(1);
            }
    }
    private void addLogs() {
        if (checkStringValue(getDisplayMsg())) {
            logCatList.append("<br><b><span style=\"color: #ED1B24\";>[DeclineScreen]</span></b><br>").append(TrackingManager.getLogDateTime()).append("<b>Message:</b>").append(getDisplayMsg());
            txnFlowLogList.append("<br><b><span style=\"color: #ED1B24\";>[DeclineScreen]</span></b><br>").append(TrackingManager.getLogDateTime()).append("<b>Message:</b>").append(getDisplayMsg());
            if (checkStringValue(getSummedAmount())) {
                logCatList.append(", <b>Amount:</b>").append(getSummedAmount());
                txnFlowLogList.append(", <b>Amount:</b>").append(getSummedAmount());
            }

            if (checkStringValue(getRSPCode()) && !(getRSPCode().equalsIgnoreCase("-12"))) {
                logCatList.append(", <b>Response code:</b>").append(getRSPCode());
                txnFlowLogList.append(", <b>Response code:</b>").append(getRSPCode());
            }
            if (checkStringValue(getTxnId())) {
                logCatList.append(", <b>Txn id:</b>").append(getTxnId());
                txnFlowLogList.append(", <b>Txn id:</b>").append(getTxnId());
            }
            if (checkStringValue(getHostTxnId())) {
                logCatList.append(", <b>Host txn id:</b>").append(getHostTxnId());
                txnFlowLogList.append(", <b>Host txn id:</b>").append(getHostTxnId());
            }
            if (checkStringValue(getRRNCode())) {
                logCatList.append(", <b>RRN id:</b>").append(getRRNCode());
                txnFlowLogList.append(", <b>RRN id:</b>").append(getRRNCode());
            }
            trackingManager.getInstance(context).updateTxnLogSQL_new(context, logCatList.toString(), txnFlowLogList.toString(), "completed", "TxnFailureLog", BaseActivity.getTxnId(), database, dao);
            clearLogs();
        } else {
            logCatList.append("<br><b><span style=\"color: #ED1B24\";>[DeclineScreen]</span></b><br>").append(TrackingManager.getLogDateTime());
            txnFlowLogList.append("<br><b><span style=\"color: #ED1B24\";>[DeclineScreen]</span></b><br>").append(TrackingManager.getLogDateTime());
            if (checkStringValue(getSummedAmount())) {
                logCatList.append(", <b>Amount:</b>").append(getSummedAmount());
                txnFlowLogList.append(", <b>Amount:</b>").append(getSummedAmount());
            }

            if (checkStringValue(getRSPCode()) && !(getRSPCode().equalsIgnoreCase("-12"))) {
                logCatList.append(", <b>Response code:</b>").append(getRSPCode());
                txnFlowLogList.append(", <b>Response code:</b>").append(getRSPCode());
            }
            if (checkStringValue(getTxnId())) {
                logCatList.append(", <b>Txn id:</b>").append(getTxnId());
                txnFlowLogList.append(", <b>Txn id:</b>").append(getTxnId());
            }
            if (checkStringValue(getHostTxnId())) {
                logCatList.append(", <b>Host txn id:</b>").append(getHostTxnId());
                txnFlowLogList.append(", <b>Host txn id:</b>").append(getHostTxnId());
            }
            if (checkStringValue(getRRNCode())) {
                logCatList.append(", <b>RRN id:</b>").append(getRRNCode());
                txnFlowLogList.append(", <b>RRN id:</b>").append(getRRNCode());
            }
            trackingManager.getInstance(context).updateTxnLogSQL_new(context, logCatList.toString(), txnFlowLogList.toString(), "completed", "TxnFailureLog", BaseActivity.getTxnId(), database, dao);
            clearLogs();
        }
    }
    @Override
    public void callBack(int cmd) {
        try {
       Constants.isCardRemoved = false;
        Utils.logPrint('I',"callback return UIDeclined"+cmd);
        getmContext();
        if (isActivtyForeGround)
            closePageFinal(1);
    } catch (Exception e) {
        Utils.logPrint('E',Utils.stackTraceToString(e));
    }

    }

    private void onOkClick(View v) {
        if (!void_partial_txn_sts)   {
            stopScreenTimeOutThread();
            closePageFinal(1);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.partial_declined_txn_reversing), Toast.LENGTH_SHORT).show();
        }
    }

    // Static entry points for ClickDispatcher and RunnableDispatcher.
    static void handleClick(UIDeclineScreen screen, View v) {
        screen.onOkClick(v);
    }

    static void runVoidTxnUpdate(UIDeclineScreen screen) {
        screen.updateVoidTxn();
    }
}
