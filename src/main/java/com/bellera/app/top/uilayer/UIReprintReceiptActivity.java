package com.bellera.app.top.uilayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.FeelHelper;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.webservice.CallBackBaseUrl;
import com.bellera.app.top.business.webservice.NetWorkConstants;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.adapters.AdapterRecentTxnList;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.ui_noreceipt.UIEmailReceiptActivity;
import com.bellera.app.top.uilayer.ui_noreceipt.UISMSReceiptActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.ImageSaver;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import ReportTypes.SpinBuffer;
import ReportTypes.DailyStatus;
import androidx.appcompat.app.AlertDialog;
import logging.LogHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Response;

public class UIReprintReceiptActivity extends BaseActivity implements CommunicationListener, MyCallback {
    private Context context;
    private Activity activity;
    private CommunicationListener communicationListener = null;

    private BottomSheetBehavior keyBoardSheetBehavior;
    private final String INVOICE_NUMBER = "INVOICE_NUMBER";
    private final String LAST_DIGITS = "LAST_DIGITS";

    private KeyboardView keyboardView;
    private Animation editTextAnimation;

    private AdapterRecentTxnList recentTxnListAdapter = null;
    private ArrayList<Transaction> transactionList = new ArrayList<Transaction>();

    DeviceProfile deviceProfile;
    ScreenTimer screenTimer;

    private FeeManager feeManager;
    private Tip tipObject;

    private AppCompatImageView closeBtn;
    private LinearLayout nextLinear;
    private AppCompatImageView nextBtn;

    private TextInputLayout invoiceTil;
    private TextInputEditText invoiceEdt;

    private TextInputLayout cNumberTil;
    private TextInputEditText cNumberEdt;

    private LinearLayout keyBoardBottomSheet;

    private AppCompatImageView filterClose;

    private RecyclerView recentTxnListView;

    private AppCompatTextView errorTxt;


    private ProgressLoader progressLoader = null;


    private LinearLayout printBottomSheet;
    private BottomSheetBehavior printSheetBehavior;
    private AppCompatImageView closeImage;
    private CardView SMSCardView;
    private CardView emailCardView;
    private CardView printCardView;

    private boolean isCustomerClicked = false;
    private boolean isSmsClicked = false;
    private boolean isMailClicked = false;

    private LinearLayout searchFilter;
    private String currentEditText = null;

    private String navigation;
    private String cardNo;

    private Tip tipData = null;


    PrintReceipt printReceipt;
    private Thread printingThread = null;


    private Transaction selectedTransaction = null;

    private final Handler handler = new Handler();
    private SheetLoader sheetLoader;
    private boolean isActivtyForeGround;

    private AppDatabase database = null;
    private DAO dao = null;
    private CommonAppPreference preference;


    MyThread screenTimeOutThread;
    private boolean isScreenClosed = false;
    int uicount = 0;

    Executor executor;

    private ImageSaver imageSaver = null;
    private LinearLayout printBottomSheetElegant;


    private void adaptUIBasedOnParams(Receipt receipt, String printerModel) {
        try {
            DailyStatus modeList;
            Utils.logPrint('E', "---MODEL---:" + printerModel);
            String receiptParam = receipt.getCUSTOMER_COPY();
            Utils.logPrint('I', "receipt.receipt.getCUSTOMER_COPY():::" + receiptParam);
            if (Utils.checkStringValue(receiptParam)) {
                modeList = new DailyStatus(receiptParam);
                for (int i = 0; i < modeList.items.size(); i++) {
                    String nameOfMode = modeList.getMode(i);
                    enableBasedOnMode(nameOfMode, printerModel);
                }
            }
        } catch (JSONException e) {
            handleErrorCase(2001);
        } catch (Exception e) {
            handleErrorCase(2001);
        }
    }

    private void checkBottomSheetsAreClosed() {
        if (this.keyBoardSheetBehavior.getState() == 3) {
            this.keyBoardSheetBehavior.setState(4);
            return;
        } else if (this.printSheetBehavior.getState() == 3) {
            this.printSheetBehavior.setState(4);
            return;
        } else {
            closePage(1);
            return;
        }
    }

    private void checkKeyBoardStatusAndOpen() {
        if (this.keyBoardSheetBehavior.getState() == 4) {
            this.keyBoardSheetBehavior.setState(3);
        }
    }

    private void clearErrorEnabled(TextInputLayout textInputLayout) {
        if (textInputLayout.isErrorEnabled()) {
            textInputLayout.setErrorEnabled(false);
        }
    }

    private void clearFilterEditText() {
        this.invoiceEdt.setText("");
        this.invoiceTil.clearFocus();
        this.cNumberEdt.setText("");
        this.cNumberTil.clearFocus();
    }


    private void clearPrinterBuffer() {
        if (this.printReceipt != null) {
            this.printReceipt.clearPrinterBuffer();
        }
    }

    private void closeKeyBoardBottomSheet() {
        this.keyBoardBottomSheet.setVisibility(View.GONE);
        if (this.keyBoardSheetBehavior.getState() == 3) {
            this.keyBoardSheetBehavior.setState(4);
        }
    }

    private void closePage(int resultCode) {
        clearPrinterBuffer();
        isScreenClosed = true;
        setResult(resultCode, new Intent());
        finish();
    }

    private void closePrintBottomSheet() {
        this.printBottomSheet.setVisibility(View.GONE);
        if (this.printSheetBehavior.getState() == 3) {
            this.printSheetBehavior.setState(4);
        }
        isMailClicked = false;
        isSmsClicked = false;
    }

    private void closePrintingThread() {

        if (printingThread != null && printingThread.isAlive()) {
            Utils.logPrint('E', "---printing-thread---:CLOSED");

            printingThread.interrupt();
        }
    }

    private void deleteText() {
        stopScreenTimeOutThread();
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        if (Utils.checkStringValue(this.currentEditText)) {
            switch (this.currentEditText) {
                case "INVOICE_NUMBER":
                    Utils.deleteEditTxtValue(this.invoiceEdt);
                    break;

                case "LAST_DIGITS":
                    Utils.deleteEditTxtValue(this.cNumberEdt);
                    break;
            }
        }
    }

    private void dismissPrintingLoader() {
        showPrintingLoader(false, false);
    }

    private void enableBasedOnMode(String nameOfMode, String printerModel) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (nameOfMode.equalsIgnoreCase("email")) {
                    UIReprintReceiptActivity.this.enableEmailLayout(false);
                } else if (nameOfMode.equalsIgnoreCase("SMS")) {
                    UIReprintReceiptActivity.this.enableSmsLayout(false);
                } else if (nameOfMode.equalsIgnoreCase("PRINT")) {
                    UIReprintReceiptActivity.this.enablePrintLayout();
                }
            }
        });
    }

    private void enableEmailLayout(boolean isEnable) {
        this.emailCardView.setAlpha(isEnable ? (float) 1 : (float) 0.4);
        this.emailCardView.setEnabled(isEnable);
        if (isEnable) {
            this.emailCardView.setOnClickListener(new ReprintReceiptClickListener(this, 6));
        }
    }

    private void enableNextButton(boolean isEnable) {
        this.nextBtn.setAlpha(isEnable ? (float) 1 : (float) 0.4);
        if (!isEnable) {
            this.selectedTransaction = null;
        }
    }

    private void enablePrintLayout() {
        boolean isEnable = Utils.isPrinterHardwareEnabled(Utils.getModel());
        this.printCardView.setAlpha(isEnable ? (float) 1 : (float) 0.4);
        this.printCardView.setEnabled(isEnable);
        if (isEnable) {
            this.printCardView.setOnClickListener(new ReprintReceiptClickListener(this, 4));
        }
    }

    private void enableSearchMsg(boolean isEnable) {
        this.searchFilter.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    private void enableSmsLayout(boolean isEnable) {
        this.SMSCardView.setAlpha(isEnable ? (float) 1 : (float) 0.4);
        this.SMSCardView.setEnabled(isEnable);
        if (isEnable) {
            this.SMSCardView.setOnClickListener(new ReprintReceiptClickListener(this, 0));
        }
    }

    private void enableTransactionList(boolean isEnable) {
        this.errorTxt.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        this.recentTxnListView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public static boolean onInvoiceEdtTouch(UIReprintReceiptActivity uIReprintReceiptActivity, View view, MotionEvent motionEvent) {
        return uIReprintReceiptActivity.invoiceEdtTouch(view, motionEvent);
    }

    private void getFilterList(String filterType, String searchText) {
        new BackgroundDBTask(this) {
            public Object doInBackground() {
                if (filterType.equals("invoice")) {
                    return UIReprintReceiptActivity.this.dao.findTransaction("%" + searchText + "%");
                }
                return UIReprintReceiptActivity.this.dao.fetchCardNo(searchText);
            }

            public void onPostExecute(Object object) {
                if (object != null) {
                    UIReprintReceiptActivity.this.setFilterList(object);
                } else {
                    UIReprintReceiptActivity.this.enableTransactionList(false);
                }

            }
        }.execute();
    }

    private void getFilterListFromServer(String type, String invoiceNumber, String cNumber) {
        if (Utils.isNetWorkConnected()) {
            AlertDialog loaderDialog = Utils.showLoader((Activity) this.context, getResources().getString(R.string.fetching_trans), getResources().getString(R.string.please_wait_msg));
            ArrayList list = new ArrayList();
            getReprintRequest(invoiceNumber, cNumber, new ReversalStatusReceiver(this, loaderDialog, list, 1));
            return;
        }
        Utils.showNetWorkNotAvailableAlert(this.context);
    }

    private ArrayList<Transaction> getNonPreAuthTransaction(ArrayList<Transaction> transactions) {
        ArrayList<Transaction> reprintableTransactions = new ArrayList();
        int size = transactions.size();
        int i = 0;
        while (i < size) {
            Transaction transaction = (Transaction) transactions.get(i);
            Utils.logPrint('I', "transaction.getTransactionTitle()1::::" + transaction.getTransactionTitle());
            if (Utils.isAllowToReprint(transaction.getTransactionTitle())) {
                if (Utils.checkStringValue(transaction.getAdjustedTip()) && !transaction.getAdjustedTip().equalsIgnoreCase("0") && !transaction.isVoided()) {
                    transaction.setSumAmount(Utils.checkIfTipAdjustedToTransaction(transaction.getSumAmount().replace(Constants.DOLLAR_SIGN, ""), transaction.getAdjustedTip().replace(Constants.DOLLAR_SIGN, "")));
                }
                reprintableTransactions.add((Transaction) transactions.get(i));
            }
            i++;
        }
        return reprintableTransactions;
    }

    private void getRecentTransactionData() {
        new BackgroundDBTask(this) {
            public Object doInBackground() {
                return UIReprintReceiptActivity.this.dao.fetchLastTxn();
            }

            public void onPostExecute(Object object) {
                if (object instanceof Transaction) {
                    Transaction transaction = (Transaction) object;
                    ArrayList arrayList = new ArrayList();
                    if (transaction.getResponseCode() != null && transaction.getResponseCode().equalsIgnoreCase("00")) {
                        arrayList.add(transaction);
                    }
                    UIReprintReceiptActivity.this.transactionList.clear();
                    UIReprintReceiptActivity.this.transactionList.addAll(UIReprintReceiptActivity.this.getNonPreAuthTransaction(arrayList));
                    if (UIReprintReceiptActivity.this.transactionList == null || UIReprintReceiptActivity.this.transactionList.isEmpty()) {
                        UIReprintReceiptActivity.this.transactionList.clear();
                        UIReprintReceiptActivity.this.setSelectedForOneTransaction();
                        UIReprintReceiptActivity.this.enableTransactionList(false);
                        UIReprintReceiptActivity.this.enableNextButton(true);
                        return;
                    }
                    UIReprintReceiptActivity.this.setSelectedForOneTransaction();
                    UIReprintReceiptActivity.this.enableTransactionList(true);
                    UIReprintReceiptActivity.this.enableNextButton(true);
                    UIReprintReceiptActivity.this.recentTxnListAdapter.notifyDataSetChanged();
                    return;
                }
                UIReprintReceiptActivity.this.transactionList.clear();
                UIReprintReceiptActivity.this.setSelectedForOneTransaction();
                UIReprintReceiptActivity.this.enableTransactionList(false);
                UIReprintReceiptActivity.this.enableNextButton(true);
            }
        }.execute();
    }

    private void getReprintRequest(String invoiceNumber, String maskedPan,

                                   StatusUpdateInterface statusUpdateInterface) {
        SpinBuffer dataRequest = new SpinBuffer();
        try {
            dataRequest
                    .put("", "tpnBatchNumber");
            dataRequest
                    .put("reprint", "txnType");
            dataRequest
                    .put(Utils.appendzero(invoiceNumber), "invoiceNumber");
            dataRequest
                    .put(maskedPan, "maskedPan");
            Utils.logPrint('I', "Reprint req " + dataRequest);
            statusUpdateInterface.getData(dataRequest);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            statusUpdateInterface.getData(dataRequest);
        }
    }

    public static void onPrintCardClick(UIReprintReceiptActivity uIReprintReceiptActivity, View view) {
        uIReprintReceiptActivity.printCardClick(view);
    }

    private void handleErrorCase(final int errorCase) {
        closePrintingThread();
        dismissPrintingLoader();
        runOnUiThread(new Runnable() {
            public void run() {
                UIReprintReceiptActivity uIReprintReceiptActivity = UIReprintReceiptActivity.this;
                Resources resources;
                int i;
                if (errorCase == -4) {
                    resources = uIReprintReceiptActivity.getResources();
                    i = R.string.NO_PAPER_ROLL;
                } else {
                    resources = uIReprintReceiptActivity.getResources();
                    i = R.string.UNABLE_TO_PRINT;
                }
                uIReprintReceiptActivity.showDialog(resources.getString(i));
            }
        });
    }

    public static boolean onCNumberEdtTouch(UIReprintReceiptActivity uIReprintReceiptActivity, View view, MotionEvent motionEvent) {
        return uIReprintReceiptActivity.cNumberEdtTouch(view, motionEvent);
    }

    private void initFilterLayout() {
        this.invoiceEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.cNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        Utils.disableKeyBoard(this.invoiceEdt);
        Utils.disableKeyBoard(this.cNumberEdt);
        this.filterClose.setOnClickListener(new ReprintReceiptClickListener(this, 5));
        this.editTextAnimation = AnimationUtils.loadAnimation(this.context, R.anim.editext_anim);
        this.invoiceEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                Utils.logPrint('I', "onFocusChange");
                UIReprintReceiptActivity.this.stopScreenTimeOutThread();
                UIReprintReceiptActivity.this.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                UIReprintReceiptActivity.this.currentEditText = hasFocus ? "INVOICE_NUMBER" : null;
                if (hasFocus) {
                    UIReprintReceiptActivity.this.cNumberTil.setVisibility(View.GONE);
                    UIReprintReceiptActivity.this.filterClose.setVisibility(View.VISIBLE);
                    UIReprintReceiptActivity.this.invoiceEdt.startAnimation(UIReprintReceiptActivity.this.editTextAnimation);
                    UIReprintReceiptActivity.this.keyBoardBottomSheet.setVisibility(View.VISIBLE);
                    UIReprintReceiptActivity.this.openKeyBoardBottomSheet();
                }
            }
        });
        this.invoiceEdt.setOnTouchListener(new ReprintReceiptTouchListener(this, 0));
        this.cNumberEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                Utils.logPrint('I', "cNumberEdt onFocusChange");
                UIReprintReceiptActivity.this.stopScreenTimeOutThread();
                UIReprintReceiptActivity.this.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                UIReprintReceiptActivity uIReprintReceiptActivity = UIReprintReceiptActivity.this;
                String focusedField = null;
                if (hasFocus) {
                    focusedField = UIReprintReceiptActivity.this.LAST_DIGITS;
                }
                uIReprintReceiptActivity.currentEditText = focusedField;
                if (hasFocus) {
                    UIReprintReceiptActivity.this.invoiceTil.setVisibility(View.GONE);
                    UIReprintReceiptActivity.this.filterClose.setVisibility(View.VISIBLE);
                    UIReprintReceiptActivity.this.cNumberEdt.startAnimation(UIReprintReceiptActivity.this.editTextAnimation);
                    UIReprintReceiptActivity.this.openKeyBoardBottomSheet();
                }
            }
        });
        this.cNumberEdt.setOnTouchListener(new ReprintReceiptTouchListener(this, 1));
    }

    private void initImageSaver() {
        this.imageSaver = new ImageSaver(this.context);
    }

    private void initKeyBoard() {
        this.keyboardView.setKeyBoardListener(new KeyBoardListener() {
            public void onClearAll() {
                UIReprintReceiptActivity.this.stopScreenTimeOutThread();
                UIReprintReceiptActivity.this.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                if (UIReprintReceiptActivity.this.currentEditText != null && Utils.checkStringValue(UIReprintReceiptActivity.this.currentEditText)) {
                    String currentField = UIReprintReceiptActivity.this.currentEditText;
                    currentField.getClass();
                    if (!currentField.equals("INVOICE_NUMBER")) {
                        if (currentField.equals("LAST_DIGITS")) UIReprintReceiptActivity.this.cNumberEdt.setText("");

                    } else {
                        UIReprintReceiptActivity.this.invoiceEdt.setText("");
                    }
                }
            }

            public void onDeleteText() {
                UIReprintReceiptActivity.this.deleteText();
            }

            public void onDone() {
                UIReprintReceiptActivity.this.stopScreenTimeOutThread();
                UIReprintReceiptActivity.this.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                UIReprintReceiptActivity.this.closeKeyBoardBottomSheet();
                if (Utils.checkStringValue(UIReprintReceiptActivity.this.currentEditText)) {
                    String currentField = UIReprintReceiptActivity.this.currentEditText;
                    currentField.getClass();
                    if (!currentField.equals("INVOICE_NUMBER")) {
                        if (currentField.equals("LAST_DIGITS")) UIReprintReceiptActivity.this.validatecNumber();
                    } else {
                        UIReprintReceiptActivity.this.validateApprovalCode();
                    }
                }
            }

            public void onTyping(String key) {
                UIReprintReceiptActivity.this.stopScreenTimeOutThread();
                UIReprintReceiptActivity.this.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                if (Utils.checkStringValue(UIReprintReceiptActivity.this.currentEditText)) {
                    String currentField = UIReprintReceiptActivity.this.currentEditText;
                    currentField.getClass();
                    if (!currentField.equals("INVOICE_NUMBER")) {
                        if (currentField.equals("LAST_DIGITS")) UIReprintReceiptActivity.this.cNumberEdt.append(key);
                    } else {
                        UIReprintReceiptActivity.this.invoiceEdt.append(key);
                    }
                }
            }
        });
    }

    private void initKeyBoardBottomSheet() {
        this.keyBoardSheetBehavior = BottomSheetBehavior.from(this.keyBoardBottomSheet);
        this.keyBoardSheetBehavior.setDraggable(false);
        this.keyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onSlide(View view, float f) {
            }

            public void onStateChanged(View view, int i) {
            }
        });
    }

    private void initRecyclerView() {
        this.recentTxnListView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recentTxnListAdapter = new AdapterRecentTxnList(this.context, this.transactionList);
        this.recentTxnListView.setAdapter(this.recentTxnListAdapter);
        this.recentTxnListAdapter.setListItemClickListener(new ListItemClickListener() {
            public void onItemClicked(int position, Object item) {
                UIReprintReceiptActivity.this.stopScreenTimeOutThread();
                UIReprintReceiptActivity.this.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                if (item instanceof Transaction) {
                    Transaction transaction = (Transaction) item;
                    boolean selected = !transaction.isSelected();
                    UIReprintReceiptActivity uIReprintReceiptActivity = UIReprintReceiptActivity.this;
                    if (!selected) {
                        transaction = null;
                    }
                    uIReprintReceiptActivity.selectedTransaction = transaction;
                    UIReprintReceiptActivity.this.enableNextButton(selected);
                    UIReprintReceiptActivity.this.closePrintBottomSheet();
                }
            }
        });
    }

    private void initRoomDB() {
        this.database = AppDatabase.getDatabase(this.activity);
        this.dao = this.database.dao();
        new BackgroundDBTask(this) {
            public Object doInBackground() {
                UIReprintReceiptActivity uIReprintReceiptActivity = UIReprintReceiptActivity.this;
                uIReprintReceiptActivity.tipData = uIReprintReceiptActivity.dao.getTip();
                uIReprintReceiptActivity = UIReprintReceiptActivity.this;
                uIReprintReceiptActivity.deviceProfile = uIReprintReceiptActivity.dao.getDeviceProfile();
                uIReprintReceiptActivity = UIReprintReceiptActivity.this;
                uIReprintReceiptActivity.screenTimer = uIReprintReceiptActivity.dao.getScreenTimer();
                BaseActivity.setDeviceModelInfo(Utils.getModel());
                UIReprintReceiptActivity.this.tipObject = UIReprintReceiptActivity.this.dao.getTip();
                return null;
            }

            public void onPostExecute(Object object) {


            }
        }.execute();
    }

    private void initialiseBitmap() {
        if (this.imageSaver == null) {
            initImageSaver();
        }
    }

    public static void onNextLinearClick(UIReprintReceiptActivity uIReprintReceiptActivity, View view) {
        uIReprintReceiptActivity.nextLinearClick(view);
    }

    public static void onSmsCardClick(UIReprintReceiptActivity uIReprintReceiptActivity, View view) {
        uIReprintReceiptActivity.smsCardClick(view);
    }

    public static void onFilterCloseClick(UIReprintReceiptActivity uIReprintReceiptActivity, View view) {
        uIReprintReceiptActivity.filterCloseClick(view);
    }

    private void emailCardClick(View view) {
        stopScreenTimeOutThread();
        if (this.transactionList.size() <= 0) return;
        if (this.selectedTransaction != null) {
            moveToEmailReceiptScreen(this.selectedTransaction);
            closePrintBottomSheet();
            return;
        }
        SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, this.context, Toast.LENGTH_SHORT);
    }

    private void printCardClick(View view) {
        stopScreenTimeOutThread();
        if (this.selectedTransaction == null || this.selectedTransaction.getSumAmount() == null) {
            SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, this.context, Toast.LENGTH_SHORT);
            return;
        }
        setTransactionData();
        if (!this.isCustomerClicked) {
            this.isCustomerClicked = true;
            initialisePrintThread("CUSTOMER_COPY", this.tipData, this.selectedTransaction.getSumAmount());
        }
    }

    private void smsCardClick(View view) {
        stopScreenTimeOutThread();
        if (this.transactionList.size() <= 0) return;
        if (this.selectedTransaction != null) {
            moveToSMSReceiptScreen(this.selectedTransaction);
            closePrintBottomSheet();
            return;
        }
        SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, this.context, Toast.LENGTH_SHORT);
    }


    private void filterServerResponse(final AlertDialog loaderDialog, final ArrayList arrayList, Object object) {
        if (object instanceof SpinBuffer) {
            final SpinBuffer dataRequest = (SpinBuffer) object;
            new NetworkCall();
            NetworkCall.getInstance(this.context).getTxnDetailsApi(this.context, this.dao, this.preference.getString("tpn", ""), dataRequest.toString(), new RetrofitCallBack() {
                public void onFailure(int errorCode, Object object) {
                    if (!isScreenClosed) {
                        try {
                            loaderDialog.dismiss();
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                        UIReprintReceiptActivity.this.setFilterList(arrayList);
                    }
                }

                public void onSuccess(int resCode, Object object) {
                    try {
                        loaderDialog.dismiss();

                    } catch (IllegalArgumentException e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    } catch (NullPointerException e2) {
                        Utils.logPrint('E', Utils.stackTraceToString(e2));
                    } catch (Exception e3) {
                        Utils.logPrint('E', Utils.stackTraceToString(e3));
                    }
                    if (object instanceof Response) {
                        Response response = (Response) object;
                        if (response.body() != null) {
                            try {
                                TransactionFetchModel model = new Gson().fromJson(((ResponseBody) response.body()).string(), TransactionFetchModel.class);
                                arrayList.clear();
                                arrayList.addAll(model.getData());
                                Utils.logPrint('I', "transactionList.size " + arrayList.size());
                                UIReprintReceiptActivity.this.setFilterList(arrayList);
                            } catch (Exception e4) {

                                UIReprintReceiptActivity.this.setFilterList(arrayList);
                                Utils.logPrint('E', Utils.stackTraceToString(e4));
                            }
                            return;
                        }
                        UIReprintReceiptActivity.this.setFilterList(arrayList);
                    }
                }
            });
        }
    }

    private void filterCloseClick(View view) {
        clearErrorEnabled(this.invoiceTil);
        clearErrorEnabled(this.cNumberTil);
        setFilterLayoutDefault();
        getRecentTransactionData();
    }

    private boolean invoiceEdtTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            checkKeyBoardStatusAndOpen();
        }
        return false;
    }

    private boolean cNumberEdtTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) checkKeyBoardStatusAndOpen();

        return false;
    }

    private void closeBtnClick(View view) {
        closePage(1);
    }

    private void nextLinearClick(View view) {
        closePrintBottomSheet();
        stopScreenTimeOutThread();
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        if (this.currentEditText != null && this.currentEditText.length() > 0) {
            this.currentEditText.getClass();
            if (!this.currentEditText.equals("INVOICE_NUMBER")) {
                if (this.currentEditText.equals("LAST_DIGITS")) validatecNumber();
            } else {
                validateApprovalCode();
            }
        } else if (this.selectedTransaction == null || !this.selectedTransaction.isSelected) {
            stopScreenTimeOutThread();
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, this.context, Toast.LENGTH_SHORT);
        } else if (this.currentEditText == null || this.currentEditText.length() <= 0) {
            this.nextLinear.setEnabled(false);
            setTransactionData();
            showMerchantCopyAlertDialog();
        } else {
            this.currentEditText.getClass();
            if (!this.currentEditText.equals("INVOICE_NUMBER")) {
                if (this.currentEditText.equals("LAST_DIGITS")) validatecNumber();
            } else {
                validateApprovalCode();
            }
        }
        closeKeyBoardBottomSheet();
    }

    private void closeImageClick(View view) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        closePrintBottomSheet();
    }

    public static void onFilterServerResponse(UIReprintReceiptActivity uIReprintReceiptActivity, AlertDialog loaderDialog, ArrayList arrayList, Object object) {
        uIReprintReceiptActivity.filterServerResponse(loaderDialog, arrayList, object);
    }

    private void moveToEmailReceiptScreen(Transaction transaction) {
        if (!this.isMailClicked) {
            this.isMailClicked = true;
            String cardMaskPan = transaction.getCardMaskPan();
            BaseActivity.setCardLast4digits(cardMaskPan.substring(cardMaskPan.length() - 4));
            BaseActivity.setInvoiceNumber(transaction.getInvoice());
            BaseActivity.setCardType(transaction.getCardType());
            BaseActivity.setMobile(transaction.getPhoneNumber());
            Utils.logPrint('E', "transaction.getEmailId()" + transaction.getEmail());
            BaseActivity.setEmail(transaction.getEmail());
            BaseActivity.setTxnId(transaction.getTxnId());
            stopScreenTimeOutThread();
            Intent intent = new Intent(this.context, UIEmailReceiptActivity.class);
            intent.putExtra("navigation", "reprintEntry");
            startActivityForResult(intent, 2);
        }
    }

    private void moveToSMSReceiptScreen(Transaction transaction) {
        if (!this.isSmsClicked) {
            this.isSmsClicked = true;
            String cardMaskPan = transaction.getCardMaskPan();
            BaseActivity.setCardLast4digits(cardMaskPan.substring(cardMaskPan.length() - 4));
            BaseActivity.setInvoiceNumber(transaction.getInvoice());
            BaseActivity.setCardType(transaction.getCardType());
            BaseActivity.setMobile(transaction.getPhoneNumber());
            Utils.logPrint('E', "transaction.getPhoneNumber()" + transaction.getPhoneNumber());
            BaseActivity.setEmail(transaction.getEmail());
            BaseActivity.setTxnId(transaction.getTxnId());
            stopScreenTimeOutThread();
            Intent intent = new Intent(this.context, UISMSReceiptActivity.class);
            intent.putExtra("navigation", "reprintEntry");
            startActivityForResult(intent, 2);
        }
    }

    public static void onCloseImageClick(UIReprintReceiptActivity uIReprintReceiptActivity, View view) {
        uIReprintReceiptActivity.closeImageClick(view);
    }

    public static void onEmailCardClick(UIReprintReceiptActivity uIReprintReceiptActivity, View view) {
        uIReprintReceiptActivity.emailCardClick(view);
    }

    private void openKeyBoardBottomSheet() {
        this.keyBoardBottomSheet.setVisibility(View.VISIBLE);
        if (this.keyBoardSheetBehavior.getState() != 3) {
            this.keyBoardSheetBehavior.setState(3);
        }
    }

    private void openPrintBottomSheet(boolean flag) {
        this.printBottomSheet.setVisibility(View.VISIBLE);
        if (this.printSheetBehavior.getState() != 3) {
            this.printSheetBehavior.setState(3);
            stopScreenTimeOutThread();
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        }
        if (flag) closePrintingThread();

    }

    public static void onCloseBtnClick(UIReprintReceiptActivity uIReprintReceiptActivity, View view) {
        uIReprintReceiptActivity.closeBtnClick(view);
    }

    private void printCustomerCopy(Receipt receipt, String deviceModel, Tip tip, String formattedAmount) {
        if (Utils.isPrinterHardwareEnabled(deviceModel)) {
            BaseActivity.setPrintCopyCode('\u0002');
            setUpAndStartPrint(receipt, deviceModel, tip, true);
            return;
        }
        SoftPosHelpers.showToast(getResources(), R.string.NO_PRINTER, this.context, Toast.LENGTH_SHORT);
        closePrintBottomSheet();
        closePrintingThread();
    }

    private void printMerchantCopy(Receipt receipt, String deviceModel) {
        try {
            if (Utils.isPrinterHardwareEnabled(deviceModel)) {
                setUpAndStartPrint(receipt, deviceModel, this.tipData, false);
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        UIReprintReceiptActivity.this.nextLinear.setEnabled(true);
                        UIReprintReceiptActivity.this.openPrintBottomSheet(true);
                    }
                });
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            handleErrorCase(2001);
            runOnUiThread(new Runnable() {
                public void run() {
                    UIReprintReceiptActivity.this.nextLinear.setEnabled(true);
                }
            });
        }
    }

    private void setClickEvents() {
        this.closeBtn.setOnClickListener(new ReprintReceiptClickListener(this, 3));
    }

    private void setClickListeners() {
        this.nextLinear.setOnClickListener(new ReprintReceiptClickListener(this, 1));
        this.closeImage.setOnClickListener(new ReprintReceiptClickListener(this, 2));
    }

    private void setEditorActionListener() {

    }

    private void setFilterLayoutDefault() {
        if (this.invoiceTil.getVisibility() == View.GONE) {
            this.invoiceTil.setVisibility(View.VISIBLE);
        }
        if (this.cNumberTil.getVisibility() == View.GONE) {
            this.cNumberTil.setVisibility(View.VISIBLE);
        }
        if (this.filterClose.getVisibility() == View.VISIBLE) {
            this.filterClose.setVisibility(View.GONE);
        }
        clearFilterEditText();
        closeKeyBoardBottomSheet();
    }

    private void setFilterList(Object object) {
        ArrayList arrayList = (ArrayList) object;
        if (arrayList.isEmpty()) {
            this.transactionList.clear();
            setSelectedForOneTransaction();
            enableNextButton(true);
            enableSearchMsg(false);
            enableTransactionList(false);
        } else {
            this.transactionList.clear();
            this.transactionList.addAll(arrayList);
            if (this.transactionList == null || this.transactionList.isEmpty()) {
                enableSearchMsg(false);
                enableNextButton(true);
                enableTransactionList(false);
            } else {
                enableSearchMsg(false);
                enableTransactionList(true);
                enableNextButton(true);
                setSelectedForOneTransaction();
                this.recentTxnListAdapter.notifyDataSetChanged();
            }
        }
        clearSearchText();
        if (Utils.checkStringValue(this.navigation) && Utils.checkStringValue(this.cardNo)) {
            this.cNumberEdt.setText(this.cardNo);
            this.navigation = "";
            this.cardNo = "";
        }
    }

    private void setNumberResponseCode() {
        try {
            int actualRspCode = 0;
            if (Utils.checkStringValue(this.selectedTransaction.getResponseCode())) {
                actualRspCode = Integer.parseInt(this.selectedTransaction.getResponseCode());

            }
            if (actualRspCode == 0) {
                BaseActivity.setRSPCode("00");
            } else {
                BaseActivity.setRSPCode(this.selectedTransaction.getResponseCode());
            }
        } catch (Exception e) {
            SoftPosHelpers.logException(e, new StringBuilder("Reprint exception : "), 'I');
            BaseActivity.setRSPCode(this.selectedTransaction.getResponseCode());
        }
    }

    private void setSelectedForOneTransaction() {
        if (!this.transactionList.isEmpty()) {
            if (this.transactionList.size() == 1) {
                ((Transaction) this.transactionList.get(0)).setSelected(true);
                this.selectedTransaction = (Transaction) this.transactionList.get(0);
                if (Utils.checkStringValue(this.navigation) && Utils.checkStringValue(this.cardNo)) {
                    setTransactionData();
                    showMerchantCopyAlertDialog();
                }
                enableNextButton(true);
                return;
            }
            this.selectedTransaction = null;
            enableNextButton(true);
            return;
        }
        this.selectedTransaction = null;
        enableNextButton(true);
    }

    private void setSpinTags() {
        if (Utils.checkStringValue(this.selectedTransaction.getTagLabel1()) && this.selectedTransaction.getTagLabel1().contains(",")) {
            String[] tagValue1 = this.selectedTransaction.getTagValue1().split(",");
            String[] tagLabel1 = Arrays.copyOf(this.selectedTransaction.getTagLabel1().split(","), tagValue1.length);
            if (tagValue1.length == 3) {
                setCust1(Utils.checkStringValue(tagLabel1[0]) ? tagLabel1[0] : "");
                setCust1Value(Utils.checkStringValue(tagValue1[0]) ? tagValue1[0] : "");
                setCust2(Utils.checkStringValue(tagLabel1[1]) ? tagLabel1[1] : "");
                setCust2Value(Utils.checkStringValue(tagValue1[1]) ? tagValue1[1] : "");
                setCust3(Utils.checkStringValue(tagLabel1[2]) ? tagLabel1[2] : "");
                setCust3Value(Utils.checkStringValue(tagValue1[2]) ? tagValue1[2] : "");
            } else if (tagValue1.length == 2) {
                setCust1(Utils.checkStringValue(tagLabel1[0]) ? tagLabel1[0] : "");
                setCust1Value(Utils.checkStringValue(tagValue1[0]) ? tagValue1[0] : "");
                setCust2(Utils.checkStringValue(tagLabel1[1]) ? tagLabel1[1] : "");
                setCust2Value(Utils.checkStringValue(tagValue1[1]) ? tagValue1[1] : "");
                setCust3("");
                setCust3Value("");
            } else if (tagValue1.length == 1) {
                setCust1(Utils.checkStringValue(tagLabel1[0]) ? tagLabel1[0] : "");
                setCust1Value(Utils.checkStringValue(tagValue1[0]) ? tagValue1[0] : "");
                setCust2("");
                setCust2Value("");
                setCust3("");
                setCust3Value("");
            }
            return;
        }
        if (Utils.checkStringValue(this.selectedTransaction.getTagLabel1()) && Utils.checkStringValue(this.selectedTransaction.getTagValue1())) {
            setCust1(this.selectedTransaction.getTagLabel1());
            setCust1Value(this.selectedTransaction.getTagValue1());
        } else {
            setCust1("");
            setCust1Value("");
        }
        if (Utils.checkStringValue(this.selectedTransaction.getTagLabel2()) && Utils.checkStringValue(this.selectedTransaction.getTagValue2())) {
            setCust2(this.selectedTransaction.getTagLabel2());
            setCust2Value(this.selectedTransaction.getTagValue2());
        } else {
            setCust2("");
            setCust2Value("");
        }
        if (Utils.checkStringValue(this.selectedTransaction.getTagLabel3()) && Utils.checkStringValue(this.selectedTransaction.getTagValue3())) {
            setCust3(this.selectedTransaction.getTagLabel3());
            setCust3Value(this.selectedTransaction.getTagValue3());
            return;
        }
        setCust3("");
        setCust3Value("");
    }

    private void setStandaloneTags() {
        Utils.logPrint('E', "selectedTransaction.getTagLabel1():" + this.selectedTransaction.getTagLabel1());
        if (Utils.checkStringValue(this.selectedTransaction.getTagLabel1()) && this.selectedTransaction.getTagLabel1().contains(",")) {
            String[] tagValue1 = this.selectedTransaction.getTagValue1().split(",");
            String[] tagLabel1 = Arrays.copyOf(this.selectedTransaction.getTagLabel1().split(","), tagValue1.length);
            if (tagValue1.length == 3) {
                setTagLabel1(Utils.checkStringValue(tagLabel1[0]) ? tagLabel1[0] : "");
                setTagValue1(Utils.checkStringValue(tagValue1[0]) ? tagValue1[0] : "");
                setTagLabel2(Utils.checkStringValue(tagLabel1[1]) ? tagLabel1[1] : "");
                setTagValue2(Utils.checkStringValue(tagValue1[1]) ? tagValue1[1] : "");
                setTagLabel3(Utils.checkStringValue(tagLabel1[2]) ? tagLabel1[2] : "");
                setTagValue3(Utils.checkStringValue(tagValue1[2]) ? tagValue1[2] : "");
            } else if (tagValue1.length == 2) {
                setTagLabel1(Utils.checkStringValue(tagLabel1[0]) ? tagLabel1[0] : "");
                setTagValue1(Utils.checkStringValue(tagValue1[0]) ? tagValue1[0] : "");
                setTagLabel2(Utils.checkStringValue(tagLabel1[1]) ? tagLabel1[1] : "");
                setTagValue2(Utils.checkStringValue(tagValue1[1]) ? tagValue1[1] : "");
                setTagLabel3("");
                setTagValue3("");
            } else if (tagValue1.length == 1) {
                setTagLabel1(Utils.checkStringValue(tagLabel1[0]) ? tagLabel1[0] : "");
                setTagValue1(Utils.checkStringValue(tagValue1[0]) ? tagValue1[0] : "");
                setTagLabel2("");
                setTagValue2("");
                setTagLabel3("");
                setTagValue3("");
            }
            return;
        }
        if (Utils.checkStringValue(this.selectedTransaction.getTagLabel1()) && Utils.checkStringValue(this.selectedTransaction.getTagValue1())) {
            setTagLabel1(this.selectedTransaction.getTagLabel1());
            setTagValue1(this.selectedTransaction.getTagValue1());
        } else {
            setTagLabel1("");
            setTagValue1("");
        }
        if (Utils.checkStringValue(this.selectedTransaction.getTagLabel2()) && Utils.checkStringValue(this.selectedTransaction.getTagValue2())) {
            setTagLabel2(this.selectedTransaction.getTagLabel2());
            setTagValue2(this.selectedTransaction.getTagValue2());
        } else {
            setTagLabel2("");
            setTagValue2("");
        }
        if (Utils.checkStringValue(this.selectedTransaction.getTagLabel3()) && Utils.checkStringValue(this.selectedTransaction.getTagValue3())) {
            setTagLabel3(this.selectedTransaction.getTagLabel3());
            setTagValue3(this.selectedTransaction.getTagValue3());
            return;
        }
        setTagLabel3("");
        setTagValue3("");
    }

    private void setTransactionData() {
        String cashMessage = "";
        if (this.selectedTransaction != null) {
            String emptyValue;
            if (2 == this.selectedTransaction.getTxnType()) {
                BaseActivity.setCardType("DEBIT");
            } else if (3 == this.selectedTransaction.getTxnType()) {
                BaseActivity.setCardType("EBT");
            } else {
                BaseActivity.setCardType(this.selectedTransaction.getCardType());
            }
            BaseActivity.setCardMaskPan("xxxxxx" + Utils.getFourDigitPan(this.selectedTransaction.getCardMaskPan()));
            if (Utils.checkStringValue(this.selectedTransaction.getInvoice())) {
                BaseActivity.setInvoiceNumber(this.selectedTransaction.getInvoice());
            }
            BaseActivity.setBatchNumber(this.selectedTransaction.getBatchNumber());
            Utils.logPrint('I', "selectedTransaction.getTxnCode():::" + this.selectedTransaction.getTxnCode());
            Utils.logPrint('I', "selectedTransaction.txntitle():::" + this.selectedTransaction.getTransactionTitle());
            if (this.selectedTransaction.isVoided()) {
                BaseActivity.setTransactionTitle(Utils.setTxnTitleByOldTxn(this.selectedTransaction.getTxnCode()));
            } else {
                String transactionTitle;
                if (Utils.checkStringValue(this.selectedTransaction.getTransactionTitle())) {
                    transactionTitle = this.selectedTransaction.getTransactionTitle();
                } else {
                    transactionTitle = Utils.getTxnTypeNameFromTxnTypeCode(this.selectedTransaction.getTxnCode());
                }
                BaseActivity.setTransactionTitle(transactionTitle);
                if (Utils.checkStringValue(this.selectedTransaction.getVoidFlag()) && this.selectedTransaction.getVoidFlag().equalsIgnoreCase("Y") && transactionTitle != null && !transactionTitle.contains("VOID")) {
                    BaseActivity.setTransactionTitle("VOID " + transactionTitle);
                }
            }
            BaseActivity.setTransactionMode(this.selectedTransaction.getTransactionMode());
            BaseActivity.setTxnCode(this.selectedTransaction.getTxnCode());
            Utils.logPrint('I', "selectedTransaction.getResponseCode():::" + this.selectedTransaction.getResponseCode());
            Utils.logPrint('I', "selectedTransaction.getRspMsg():::" + this.selectedTransaction.getRspMsg());
            if ((Utils.checkStringValue(this.selectedTransaction.getResponseCode()) && this.selectedTransaction.getResponseCode().equalsIgnoreCase("10")) || (Utils.checkStringValue(this.selectedTransaction.getRspMsg()) && this.selectedTransaction.getRspMsg().equalsIgnoreCase("PARTIAL APPROVAL"))) {
                BaseActivity.setRSPCode("00");
                double amountValue = Utils.getDoubleValue(this.selectedTransaction.getAmount());
                double sumAmountValue = Utils.getDoubleValue(this.selectedTransaction.getSumAmount());
                BaseActivity.setActualAmount(this.selectedTransaction.getSumAmount());
                BaseActivity.setSummedAmount(this.selectedTransaction.getSumAmount());
                Utils.logPrint('I', "selectedTransaction.isVoided():::" + this.selectedTransaction.isVoided());
                Utils.logPrint('I', "selectedTransaction.getVoidFlag():::" + this.selectedTransaction.getVoidFlag());
                if (this.selectedTransaction.isVoided() || (Utils.checkStringValue(this.selectedTransaction.getVoidFlag()) && this.selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                    emptyValue = "";
                } else {
                    Utils.logPrint('I', "selectedTransaction.getVoidFlag() inside due:::");
                    double dueAmount = sumAmountValue - amountValue;
                    if (dueAmount > 0.0d) {
                        BaseActivity.setDueAmnt(String.valueOf(dueAmount));
                        emptyValue = "";
                    } else {
                        BaseActivity.setDueAmnt(String.valueOf(amountValue - sumAmountValue));
                        emptyValue = "";
                    }
                }
            } else {
                emptyValue = "";
                setNumberResponseCode();
                if (Utils.isValidAmount(this.selectedTransaction.getDueAmount())) {
                    double paidAmount = Utils.getDoubleValue(this.selectedTransaction.getSumAmount()) - Utils.getDoubleValue(this.selectedTransaction.getDueAmount());
                    BaseActivity.setActualAmount(Utils.getFormattedDoubleNumber(paidAmount));
                    BaseActivity.setSummedAmount(Utils.getFormattedDoubleNumber(paidAmount));
                } else {
                    if (this.selectedTransaction.isVoided() || (Utils.checkStringValue(this.selectedTransaction.getVoidFlag()) && this.selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                        BaseActivity.setActualAmount(this.selectedTransaction.getSumAmount());
                    } else {
                        BaseActivity.setActualAmount(this.selectedTransaction.getAmount());
                    }
                    BaseActivity.setSummedAmount(this.selectedTransaction.getSumAmount());
                }
                BaseActivity.setDueAmnt(this.selectedTransaction.getDueAmount());
            }
            BaseActivity.setRRNCode(this.selectedTransaction.getRrnCode());
            BaseActivity.setHCN(this.selectedTransaction.getHCN());
            BaseActivity.sethName(this.selectedTransaction.getCardHolderName());
            BaseActivity.setAppCode(this.selectedTransaction.getAppCode());
            BaseActivity.setPinMode(String.valueOf(this.selectedTransaction.getPinMode()));
            BaseActivity.setGiftMode(this.selectedTransaction.isGift());
            BaseActivity.setBalanceAmnt(this.selectedTransaction.getGiftBalanceAmount());
            try {
                BaseActivity.setEbtCashBalance(this.selectedTransaction.getEbtCashBalance());
            } catch (Exception e6) {
                e6.printStackTrace();
                BaseActivity.setEbtCashBalance(emptyValue);
            }
            if (this.selectedTransaction.getTxnCode() != 4) {
                String tipAmount = this.selectedTransaction.getTipAmount();
                String adjustedTip = this.selectedTransaction.getAdjustedTip();
                double tipValue = 0.0d;
                if (Utils.checkStringValue(tipAmount) && !tipAmount.equalsIgnoreCase("0")) {
                    tipValue = Utils.getDoubleValue(tipAmount);
                }
                double adjustedTipValue = 0.0d;
                if (Utils.checkStringValue(adjustedTip) && !adjustedTip.equalsIgnoreCase("0")) {
                    adjustedTipValue = Utils.getDoubleValue(adjustedTip);
                }
                if (Utils.isValidAmount(String.valueOf(tipValue + adjustedTipValue))) {
                    BaseActivity.setTipLine("0");
                    BaseActivity.setTipAmount(String.valueOf(tipValue + adjustedTipValue));
                } else if (TipManager.getInstance().tipIsAvailable(this.tipData) && Utils.checkStringValue(this.tipData.getTIP_LINE()) && this.tipData.getTIP_LINE().equalsIgnoreCase("1") && this.selectedTransaction.getTxnType() != 2 && this.selectedTransaction.getTxnType() != 3 && this.selectedTransaction.getTxnCode() != 2 && this.selectedTransaction.getTxnCode() != 3 && this.selectedTransaction.getTxnCode() != 4 && !this.selectedTransaction.isGift() && this.selectedTransaction.getTxnCode() != 9 && (!this.selectedTransaction.isVoided() || (Utils.checkStringValue(this.selectedTransaction.getVoidFlag()) && !this.selectedTransaction.getVoidFlag().equalsIgnoreCase("Y")))) {
                    BaseActivity.setTipLine("1");
                    BaseActivity.setTipAmount("");
                } else {
                    BaseActivity.setTipLine("0");
                    BaseActivity.setTipAmount("");
                }
                if (this.selectedTransaction.isVoided() || (Utils.checkStringValue(this.selectedTransaction.getVoidFlag()) && this.selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                    BaseActivity.setTipAmount("");
                } else {
                    String feeLabel;
                    if (Utils.checkStringValue(this.selectedTransaction.getFeeLabel())) {
                        feeLabel = this.selectedTransaction.getFeeLabel();
                    } else {
                        feeLabel = "Fee";
                        if (this.feeManager != null && this.feeManager.feeIsAvailable() && Utils.checkStringValue(this.feeManager.getLabelText())) {
                            feeLabel = this.feeManager.getLabelText();
                        }
                    }
                    String localTaxLabel;
                    if (Utils.checkStringValue(this.selectedTransaction.getLocalTaxLabel())) {
                        localTaxLabel = this.selectedTransaction.getLocalTaxLabel();
                    } else if (TaxManager.getInstance().isTaxEnabled(this.tipObject)) {
                        localTaxLabel = TaxManager.getInstance().getLocalTaxLabel(this.tipObject);
                    } else {
                        localTaxLabel = emptyValue;
                    }
                    String stateTaxLabel = Utils.checkStringValue(this.selectedTransaction.getStateTaxLabel()) ? this.selectedTransaction.getStateTaxLabel() : TaxManager.getInstance().isTaxEnabled(this.tipObject) ? TaxManager.getInstance().getStateTaxLabel(this.tipObject) : emptyValue;
                    BaseActivity.setFeeAmount(this.selectedTransaction.getFeeAmount());
                    BaseActivity.setCustomFeeLabel(feeLabel);
                    BaseActivity.setLocalTax(this.selectedTransaction.getLocalTax());
                    BaseActivity.setStateTax(this.selectedTransaction.getStateTax());
                    BaseActivity.setLocalTaxLabel(localTaxLabel);
                    BaseActivity.setStateTaxLabel(stateTaxLabel);
                    BaseActivity.setCashAdvance(Utils.checkStringValue(this.selectedTransaction.getCashAdvanceAmnt()) ? this.selectedTransaction.getCashAdvanceAmnt() : emptyValue);
                    BaseActivity.setDiscLabel(Utils.checkStringValue(this.selectedTransaction.getDiscountLabel()) ? this.selectedTransaction.getDiscountLabel() : emptyValue);
                    BaseActivity.setDiscValue(Utils.checkStringValue(this.selectedTransaction.getDiscount()) ? this.selectedTransaction.getDiscount() : emptyValue);
                    if (Utils.isValidAmount(BaseActivity.getDiscValue()) && !Utils.checkStringValue(BaseActivity.getDiscLabel())) {
                        BaseActivity.setDiscLabel("DISC");
                    }
                    if ((this.selectedTransaction.getTxnType() == 1 || this.selectedTransaction.getTxnType() == 2) && !(Utils.checkStringValue(BaseActivity.getDiscLabel()) && Utils.checkStringValue(BaseActivity.getDiscValue()))) {
                        if (Utils.checkStringValue(BaseActivity.getFeeLabel()) && BaseActivity.getFeeLabel().equalsIgnoreCase("CUST SVC")) {
                            BaseActivity.setDiscLabel("DISC");
                            BaseActivity.setDiscValue("0.00");
                        }
                    }
                }
                Constants.isAllowSignature = true;
                if (Utils.checkStringValue(this.selectedTransaction.getSignatureLine())) {
                    BaseActivity.setSignatureLine(this.selectedTransaction.getSignatureLine());
                } else {
                    BaseActivity.setSignatureLine(emptyValue);
                }
            }
            String[] split = this.selectedTransaction.getTxnDateTime().split(" ");
            if (split.length > 0) {
                BaseActivity.setCurrentDate(split[0]);
                BaseActivity.setCurrentTime(split.length > 1 ? split[1] : "");
            }
            if (Utils.checkStringValue(this.selectedTransaction.getInvoice())) {
                BaseActivity.setTransactionID(Utils.appendzero(Integer.parseInt(this.selectedTransaction.getInvoice())));
            }
            if (this.selectedTransaction.isTreatDebitAsCashApplied()) {
                BaseActivity.setTrueCashDisFeeAmount("0.00");
                BaseActivity.setPrintSaveMsg(this.selectedTransaction.getPrintSaveMsg());
            }
            Utils.logPrint('I', "TxnConstant.invoice:::" + BaseActivity.getInvoiceNumber());
            Utils.logPrint('I', "getRspMsg():::" + this.selectedTransaction.getRspMsg());
            BaseActivity.setHostTxnId(this.selectedTransaction.getHost_txn_id());
            if ("00".equalsIgnoreCase(this.selectedTransaction.getResponseCode()) && !Utils.checkStringValue(this.selectedTransaction.getRspMsg())) {
                BaseActivity.setDisplayMsg("APPROVAL " + this.selectedTransaction.getAppCode());
            } else if ("10".equalsIgnoreCase(this.selectedTransaction.getResponseCode())) {
                BaseActivity.setDisplayMsg("PARTIAL APPROVAL");
            } else {
                BaseActivity.setDisplayMsg(Utils.checkStringValue(this.selectedTransaction.getRspMsg()) ? this.selectedTransaction.getRspMsg() : emptyValue);
            }
            BaseActivity.setTransactionType(this.selectedTransaction.getTxnType());
            final String signaturePath = this.selectedTransaction.getSignaturePath();
            if (Utils.checkStringValue(signaturePath)) {
                Utils.logPrint('I', "signaturePath::::" + signaturePath);
                String signatureFolder = "/IPosGo/Signatures/";
                if (signaturePath.contains(signatureFolder)) {
                    BaseActivity.setSignatureLine("1");
                    Constants.bitmap = InternalStorageManager.getInstance().loadBitMapFromImage(signaturePath);
                } else {
                    Constants.bitmap = null;
                    new NetworkCall();
                    NetworkCall.getInstance(this.context).getPortalBaseUrl(this.context, this.dao, new CallBackBaseUrl() {
                        public void getStatus(Object object) {
                            // the portal path may already carry the "v1/" prefix
                            final String urlPath = signaturePath.contains("v1/") ? object + signaturePath
                                    : object + "v1/" + signaturePath;
                            new BackgroundDBTask((Activity) UIReprintReceiptActivity.this.context) {
                                public Object doInBackground() {
                                    try {
                                        BaseActivity.setSignatureLine("1");
                                        URL url = new URL(urlPath);
                                        Utils.logPrint('I', "path " + url);
                                        try (InputStream inputStream = url.openConnection().getInputStream()) {
                                            Constants.bitmap = BitmapFactory.decodeStream(inputStream);
                                        }
                                    } catch (Exception e) {
                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                    }
                                    return null;
                                }

                                public void onPostExecute(Object object) {

                                }
                            }.execute();
                        }
                    });
                }
            } else {
                Constants.isAllowSignature = false;
                Constants.bitmap = null;
            }
            Utils.logPrint('I', "selectedTransaction.getEmvTags():::" + this.selectedTransaction.getEmvTags());
            if (this.selectedTransaction.getEmvTags() != null) {
                try {
                    SpinBuffer emvTags = new SpinBuffer(this.selectedTransaction.getEmvTags());
                    setAid(emvTags.tags.containsKey("aid") ? emvTags.getString("aid") : emptyValue);
                    String string;
                    if (emvTags.tags.containsKey("tsi")) {
                        string = emvTags.getString("tsi");
                    } else {
                        string = emptyValue;
                    }
                    setTsi(string);
                    if (emvTags.tags.containsKey("tvr")) {
                        string = emvTags.getString("tvr");
                    } else {
                        string = emptyValue;
                    }
                    setTvr(string);
                    if (emvTags.tags.containsKey("appName")) {
                        string = emvTags.getString("appName");
                    } else {
                        string = emptyValue;
                    }
                    setApplication_Name(string);
                    if (emvTags.tags.containsKey("tc")) {
                        string = emvTags.getString("tc");
                    } else {
                        string = emptyValue;
                    }
                    setTc(string);
                    if (emvTags.tags.containsKey("pinStatus")) {
                        string = emvTags.getString("pinStatus");
                    } else {
                        string = emptyValue;
                    }
                    setPinMode(string);
                    int additionalEntryMode = 0;
                    if (emvTags.tags.containsKey("additionalEntryMode")) {
                        additionalEntryMode = emvTags.getInt("additionalEntryMode");
                    }
                    if (additionalEntryMode != 1 && additionalEntryMode != 2 && (!Utils.checkStringValue(this.selectedTransaction.getExternalRrn()) || this.selectedTransaction.getExternalRrn().equalsIgnoreCase("0")) || additionalEntryMode == 3) {
                        BaseActivity.setSpinRefId(emptyValue);
                    } else {
                        String externalRrn;
                        if (Utils.checkStringValue(this.selectedTransaction.getExternalRrn())) {
                            externalRrn = this.selectedTransaction.getExternalRrn();
                        } else {
                            externalRrn = emptyValue;
                        }
                        BaseActivity.setSpinRefId(externalRrn);
                    }
                    if (emvTags.tags.containsKey("msrpLabel") && Utils.checkStringValue(emvTags.getStringOrDefault("msrpLabel", emptyValue))) {
                        setMsrpLabel(emvTags.getStringOrDefault("msrpLabel", emptyValue));
                    }
                    setMsrpAmount(BaseActivity.getActualAmount());
                    if (emvTags.tags.containsKey(NetWorkConstants.savingsMsgLabel) && Utils.checkStringValue(emvTags.getStringOrDefault(NetWorkConstants.savingsMsgLabel, emptyValue))) {
                        setPrintSaveMsg(emvTags.getStringOrDefault(NetWorkConstants.savingsMsgLabel, emptyValue));
                    }
                } catch (Exception e22) {
                    Utils.logPrint('E', Utils.stackTraceToString(e22));
                }
            } else {
                BaseActivity.setAid(this.selectedTransaction.getAid() != null ? this.selectedTransaction.getAid() : emptyValue);
                BaseActivity.setTsi(this.selectedTransaction.getTsi() != null ? this.selectedTransaction.getTsi() : emptyValue);
                BaseActivity.setTvr(this.selectedTransaction.getTvr() != null ? this.selectedTransaction.getTvr() : emptyValue);
                BaseActivity.setApplication_Name(this.selectedTransaction.getApplication_name() != null ? this.selectedTransaction.getApplication_name() : emptyValue);
                BaseActivity.setTc(this.selectedTransaction.getTc() != null ? this.selectedTransaction.getTc() : emptyValue);
                BaseActivity.setPinMode(String.valueOf(this.selectedTransaction.getPinMode()));
                if (this.selectedTransaction.getTxnIntegMode() == 1 || this.selectedTransaction.getTxnIntegMode() == 2 || (Utils.checkStringValue(this.selectedTransaction.getSpinRefId()) && !this.selectedTransaction.getSpinRefId().equalsIgnoreCase("0"))) {
                    if (this.selectedTransaction.getTxnIntegMode() == 3) {
                        BaseActivity.setSpinRefId(emptyValue);
                    } else {
                        String spinRefId;
                        if (Utils.checkStringValue(this.selectedTransaction.getSpinRefId())) {
                            spinRefId = this.selectedTransaction.getSpinRefId();
                        } else {
                            spinRefId = emptyValue;
                        }
                        BaseActivity.setSpinRefId(spinRefId);
                    }
                } else {
                    BaseActivity.setSpinRefId(emptyValue);
                }
            }
            Utils.logPrint('E', "getSpinRefId(): " + BaseActivity.getSpinRefId());
            if (Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                setTagLabel1(emptyValue);
                setTagValue1(emptyValue);
                setTagLabel2(emptyValue);
                setTagValue2(emptyValue);
                setTagLabel3(emptyValue);
                setTagValue3(emptyValue);
                setSpinTags();
            } else {
                setCust1(emptyValue);
                setCust1Value(emptyValue);
                setCust2(emptyValue);
                setCust2Value(emptyValue);
                setCust3(emptyValue);
                setCust3Value(emptyValue);
                setStandaloneTags();
            }
            Utils.logPrint('I', "selectedTransaction.getRspMsg():::::" + this.selectedTransaction.getRspMsg());
            if ((this.selectedTransaction.isVoided() || (Utils.checkStringValue(this.selectedTransaction.getVoidFlag()) && this.selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) && (Utils.checkStringValue(this.selectedTransaction.getRspMsg()) && this.selectedTransaction.getRspMsg().equalsIgnoreCase("PARTIAL APPROVAL"))) {
                BaseActivity.setRSPCode("05");
                BaseActivity.setDisplayMsg("Declined - P");
                BaseActivity.setVoidStatus(true);
            } else if (this.selectedTransaction.isVoided() || (Utils.checkStringValue(this.selectedTransaction.getVoidFlag()) && this.selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                BaseActivity.setRSPCode("05");
                BaseActivity.setDisplayMsg("Declined - V");
                BaseActivity.setVoidStatus(true);
            } else if (!Utils.checkStringValue(BaseActivity.getRSPCode())) {
                setNumberResponseCode();
                BaseActivity.setDisplayMsg(Utils.checkStringValue(this.selectedTransaction.getRspMsg()) ? this.selectedTransaction.getRspMsg() : emptyValue);
            }
            if (Utils.checkStringValue(this.selectedTransaction.getFeeMode())) {
                if (this.selectedTransaction.getFeeMode().equalsIgnoreCase("1") || this.selectedTransaction.getFeeMode().equalsIgnoreCase("6")) {
                    if (Utils.checkStringValue(this.selectedTransaction.getCash_msg())) {
                        cashMessage = this.selectedTransaction.getCash_msg();
                    }
                    BaseActivity.setCustomCashMessage(cashMessage);
                }
            }

        }
        if (this.screenTimer != null) {
            BaseActivity.setPromoTitle(this.screenTimer.getPAP_RCPT_TITL());
            BaseActivity.setPromoId(this.screenTimer.getPROMO_ID());
            BaseActivity.setPromoMsg(this.screenTimer.getPAP_RCPT_MSG());
            if (this.deviceProfile != null) {
                BaseActivity.setPromoUrl(Utils.getEmbededPromoUrl(this.screenTimer, AmountManager.getInstance().getTpn(this.context, this.deviceProfile), BaseActivity.getTxnId()));
            }
            BaseActivity.setPromoDetailsId(this.screenTimer.getP_PROMO_ID());
        }
    }

    private void setUpAndStartPrint(Receipt receipt, String deviceModel, Tip tip, boolean isCustomerCopy) {
        if (Utils.checkStringValue(BaseActivity.getRSPCode())) {
            Utils.logPrint('I', "print json" + BLFrameJsonTxnPrint.BLFrameJson(receipt, deviceModel, tip, isCustomerCopy));
            Utils.logPrint('I', "printFormatResult::::" + null);
            this.printReceipt = new PrintReceipt(this.context, null, deviceModel);
            this.printReceipt.setPrinterInterface(new PrinterInterface() {
                public void onPrintDone() {
                    UIReprintReceiptActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            UIReprintReceiptActivity.this.nextLinear.setEnabled(true);
                            UIReprintReceiptActivity.this.dismissPrintingLoader();
                            if (isCustomerCopy) {
                                UIReprintReceiptActivity.this.closePrintBottomSheet();
                                UIReprintReceiptActivity.this.closePage(1);
                            } else {
                                UIReprintReceiptActivity.this.openPrintBottomSheet(false);
                            }
                        }
                    });
                    UIReprintReceiptActivity.this.closePrintingThread();
                }

                public void onPrintFailed(int errorCode) {
                    if (isCustomerCopy) {
                        UIReprintReceiptActivity.this.isCustomerClicked = false;
                    }
                    UIReprintReceiptActivity.this.handleErrorCase(errorCode);
                    UIReprintReceiptActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            UIReprintReceiptActivity.this.nextLinear.setEnabled(true);
                        }
                    });
                }

                public void onPrintProcessing() {
                }

                public void onPrintingStarted() {
                    UIReprintReceiptActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            UIReprintReceiptActivity.this.nextLinear.setEnabled(false);
                            UIReprintReceiptActivity.this.showPrintingLoader(true, isCustomerCopy);
                            UIReprintReceiptActivity.this.closePrintBottomSheet();
                        }
                    });
                }
            });
            this.printReceipt.triggerPrinter(getApplicationContext());
            return;
        }
        this.nextLinear.setEnabled(true);
        if (isCustomerCopy) {
            closePrintBottomSheet();
            closePage(1);
            return;
        }
        openPrintBottomSheet(false);
    }

    private void showMerchantCopyAlertDialog() {
        stopScreenTimeOutThread();
        if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
            final PopUpDialog popUpDialog = new PopUpDialog(this.activity);
            Integer primaryColor = Utils.getPrimaryColor(this.context);
            popUpDialog.setTitle(getResources().getString(R.string.REPRINT_MERCHANT), getResources().getColor(R.color.white), primaryColor);
            popUpDialog.setContent(getResources().getString(R.string.NEED_MERCHANT), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
            popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
            popUpDialog.setButtonPosition(1001);
            popUpDialog.setAlertBackgroundColor(primaryColor);
            popUpDialog.setHighLightPositiveBtn(true);
            popUpDialog.setHighLightNegativeBtn(true);
            popUpDialog.setCancellable(false);
            popUpDialog.setAlertLifeTime(5000, this.communicationListener);
            popUpDialog.setDialogListener(new DialogListener() {
                public void onNegativeButtonClicked() {
                    UIReprintReceiptActivity.this.openPrintBottomSheet(true);
                    UIReprintReceiptActivity.this.nextLinear.setEnabled(true);
                }

                public void onNeutralButtonClicked() {
                    UIReprintReceiptActivity.this.nextLinear.setEnabled(true);
                }

                public void onPositiveButtonClicked() {
                    popUpDialog.dissmissDialog();
                    BaseActivity.setPrintCopyCode('\u0001');
                    if (UIReprintReceiptActivity.this.selectedTransaction != null) {
                        UIReprintReceiptActivity.this.initialisePrintThread("MERCHANT_COPY", UIReprintReceiptActivity.this.tipData, UIReprintReceiptActivity.this.selectedTransaction.getSumAmount());
                    }
                }
            });
            popUpDialog.showPopUpDialog();
            return;
        }
        showTxnSuccessDialog();
    }

    private void showPrintingLoader(final boolean flag, final boolean isCustomerClicked) {
        runOnUiThread(new Runnable() {
            public void run() {
                UIReprintReceiptActivity.this.sheetLoader.showLoaderSheet(flag);

                if (flag) {
                    if (isCustomerClicked) {
                        UIReprintReceiptActivity.this.sheetLoader.setLoaderDescription(2);
                    } else {
                        UIReprintReceiptActivity.this.sheetLoader.setLoaderDescription(1);
                    }
                }
            }
        });
    }

    private void showTxnSuccessDialog() {
        try {
            final PopUpDialog popUpDialog = new PopUpDialog(this.activity);
            this.context.getResources().getColor(R.color.primary);
            Resources resources;
            int statusColorId;
            if (BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                resources = this.context.getResources();
                statusColorId = R.color.green_dark;
            } else {
                resources = this.context.getResources();
                statusColorId = R.color.red;
            }
            int statusColor = resources.getColor(statusColorId);
            Resources titleTextResources = this.context.getResources();
            int whiteColorId = R.color.white;
            Resources titleBackgroundResources = this.context.getResources();
            int primaryColorId = R.color.primary;
            popUpDialog.setTitle(this.context.getResources().getString(R.string.txn_sts), titleTextResources.getColor(whiteColorId), titleBackgroundResources.getColor(primaryColorId));
            popUpDialog.setContent(this.context.getResources().getString(R.string.txn_sts_approved), -1, this.context.getResources().getColor(whiteColorId), this.context.getResources().getDimension(R.dimen.popup_description));
            popUpDialog.setDescription(this.context.getResources().getString(R.string.txn_sts_approval_code) + " " + BaseActivity.getAppCode(), -1, this.context.getResources().getDimension(R.dimen.popup_approval));
            popUpDialog.setContentPosition(1001);
            popUpDialog.setAlertBackgroundColor(statusColor);
            popUpDialog.setNeuButtonTxt(this.context.getResources().getString(R.string.ok), this.context.getResources().getColor(whiteColorId), statusColor);
            popUpDialog.setHighLightNeutralBtn(true);
            popUpDialog.setButtonPosition(1001);
            popUpDialog.setCancellable(false);
            popUpDialog.setDialogListener(new DialogListener() {
                public void onNegativeButtonClicked() {
                    popUpDialog.dissmissDialog();
                }

                public void onNeutralButtonClicked() {
                    UIReprintReceiptActivity.this.openPrintBottomSheet(true);
                    UIReprintReceiptActivity.this.nextLinear.setEnabled(true);
                    popUpDialog.dissmissDialog();
                }

                public void onPositiveButtonClicked() {
                    popUpDialog.dissmissDialog();
                }
            });
            popUpDialog.showPopUpDialog();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void startScreenTimeOutThread(long timeInMills) {
        stopScreenTimeOutThread();
        this.screenTimeOutThread = new MyThread(this, this, uicount);
        this.executor = Executors.newSingleThreadExecutor();
        this.screenTimeOutThread.setRunning(true);
        this.executor.execute(this.screenTimeOutThread);
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UIReprintReceiptActivity " + timeInMills);
    }

    private void validateApprovalCode() {
        clearErrorEnabled(this.invoiceTil);
        String valueOf = this.invoiceEdt.getText().toString();
        if (valueOf.length() > 0) {
            if (Utils.checkStringValue(valueOf)) {
                getFilterListFromServer("invoice", valueOf, "");
            } else {
                this.invoiceTil.setError(getResources().getString(R.string.enter_tran_number));
            }
        } else if (this.selectedTransaction != null && this.selectedTransaction.isSelected) {
            setTransactionData();
            showMerchantCopyAlertDialog();
        }
    }

    private void validatecNumber() {
        clearErrorEnabled(this.cNumberTil);
        String valueOf = this.cNumberEdt.getText().toString();
        if (valueOf.length() > 0) {
            if (Utils.checkStringValue(valueOf)) {
                if (valueOf.length() < 4) {
                    this.cNumberTil.setError(getResources().getString(R.string.enter_card_last_four_digit));
                } else {
                    getFilterListFromServer("card", "", valueOf);
                }
            } else {
                this.cNumberTil.setError(getResources().getString(R.string.enter_card_number));
            }
        } else if (this.selectedTransaction != null && this.selectedTransaction.isSelected) {
            setTransactionData();
            showMerchantCopyAlertDialog();
        }
    }

    @Override
    public void callBack(int i) {
        try {
            Utils.logPrint('I', "callback return reprint receipt" + i);
            BaseActivity.getmContext();
            if (isActivtyForeGround) {
                closePage(1);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public void clearSearchText() {
        clearErrorEnabled(this.invoiceTil);
        clearErrorEnabled(this.cNumberTil);
        setFilterLayoutDefault();
    }

    @Override
    public void communicationStatus(Boolean isConnected) {
        if (isConnected) {
            this.nextLinear.setEnabled(true);
            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        } else {
            this.nextLinear.setEnabled(false);
        }
    }

    public void initialisePrintThread(final String printMode, final Tip tipData, final String amount) {
        this.printingThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Receipt receipt = UIReprintReceiptActivity.this.dao.getReceipt();
                    UIReprintReceiptActivity uIReprintReceiptActivity = UIReprintReceiptActivity.this;
                    BaseActivity.setDeviceModelInfo(uIReprintReceiptActivity.dao.getDeviceDetails().getDeviceModelName());
                    String deviceModel = BaseActivity.getDeviceModelInfo();
                    String formattedAmount = Utils.removeDecimalFromAmount(Constants.DOLLAR_SIGN + amount);

                    switch (printMode) {
                        case "CUSTOMER_COPY":
                            UIReprintReceiptActivity.this.printCustomerCopy(receipt, deviceModel, tipData, formattedAmount);
                            return;

                        case "MERCHANT_COPY":
                            UIReprintReceiptActivity.this.printMerchantCopy(receipt, deviceModel);
                            return;
                    }
                } catch (Exception e) {
                    LogHelper.logException(e, new StringBuilder("exp--"), 'E');
                    UIReprintReceiptActivity.this.handleErrorCase(2001);
                }
            }
        });
        this.printingThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == 0) {
                isSmsClicked = false;
                this.isCustomerClicked = false;
                this.isMailClicked = false;
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.sheetLoader != null && this.sheetLoader.isDismissed()) {
            checkBottomSheetsAreClosed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reprint_receipt);
        this.context = this;
        this.activity = this;
        this.communicationListener = this;
        initRoomDB();
        this.feeManager = new FeeManager();
        this.closeBtn = (AppCompatImageView) findViewById(R.id.arr_close_icon);
        this.nextLinear = (LinearLayout) findViewById(R.id.arr_nextLinear);
        this.nextBtn = (AppCompatImageView) findViewById(R.id.arr_next_icon);
        this.invoiceTil = (TextInputLayout) findViewById(R.id.arr_invoiceTil);
        this.invoiceEdt = (TextInputEditText) findViewById(R.id.arr_invoiceEdt);
        this.cNumberTil = (TextInputLayout) findViewById(R.id.arr_cNumberTil);
        this.cNumberEdt = (TextInputEditText) findViewById(R.id.arr_cNumberEdt);
        this.filterClose = (AppCompatImageView) findViewById(R.id.arr_filterCloseIcon);
        this.recentTxnListView = (RecyclerView) findViewById(R.id.arr_recentTxnListView);
        this.errorTxt = (AppCompatTextView) findViewById(R.id.arr_errorLayout);
        this.searchFilter = (LinearLayout) findViewById(R.id.search_filter);
        if (getIntent().hasExtra("navigationFrom")) {
            this.navigation = getIntent().getExtras().getString("navigationFrom");
        }
        if (getIntent().hasExtra(Constants.CARD_NO_4_DIGITS)) {
            this.cardNo = getIntent().getExtras().getString(Constants.CARD_NO_4_DIGITS);
        }
        Utils.logPrint('I', "Reprint getFeelPreference start" + this.navigation);
        SoftPosHelpers.logWithString(new StringBuilder("Reprint getFeelPreference start"), this.cardNo, 'I');
        this.keyBoardBottomSheet = (LinearLayout) findViewById(R.id.vk_bottomSheetLinear);
        this.keyboardView = (KeyboardView) findViewById(R.id.vk_bottomSheetKeyBoard);
        this.printBottomSheet = (LinearLayout) findViewById(R.id.vrs_bottomSheetLinear);
        this.sheetLoader = (SheetLoader) findViewById(R.id.arr_sheetLoader);
        this.progressLoader = new ProgressLoader(this.activity);
        this.preference = new CommonAppPreference(this.context);
        Utils.logPrint('I', "Reprint getFeelPreference start");
        if (FeelHelper.getFeelPreference(this.context, "Bold") != null) {
            this.printSheetBehavior = BottomSheetBehavior.from(this.printBottomSheet);
            this.closeImage = (AppCompatImageView) findViewById(R.id.vrs_closeImage);
            this.SMSCardView = (CardView) findViewById(R.id.vrs_SMSCardView);
            this.emailCardView = (CardView) findViewById(R.id.vrs_emailCardView);
            this.printCardView = (CardView) findViewById(R.id.vrs_printCardView);
        } else {
            this.printSheetBehavior = BottomSheetBehavior.from(this.printBottomSheet);
            this.closeImage = (AppCompatImageView) findViewById(R.id.vrs_closeImage);
            this.SMSCardView = (CardView) findViewById(R.id.vrs_SMSCardView);
            this.emailCardView = (CardView) findViewById(R.id.vrs_emailCardView);
            this.printCardView = (CardView) findViewById(R.id.vrs_printCardView);
        }
        initFilterLayout();
        initKeyBoard();
        setClickEvents();
        initKeyBoardBottomSheet();
        initRecyclerView();
        setClickListeners();
        setEditorActionListener();
        initialiseBitmap();
        enableSmsLayout(true);
        enableEmailLayout(true);
        enablePrintLayout();
        if (!Utils.checkStringValue(this.navigation) || !this.navigation.equalsIgnoreCase("duplicateReprint")) {

            enableTransactionList(false);
            getRecentTransactionData();
        } else if (Utils.checkStringValue(this.cardNo)) {
            this.cNumberEdt.setText(this.cardNo);
            validatecNumber();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closePrintingThread();
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        SoftPosHelpers.logWithInt("keyCode::::VS::", i, 'I');
        if (this.sheetLoader == null || !this.sheetLoader.isDismissed()) {
            return super.onKeyUp(i, keyEvent);
        }
        stopScreenTimeOutThread();
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        if (i != KeyEvent.KEYCODE_BACK) {
            if (i != KeyEvent.KEYCODE_ENTER) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    deleteText();
                }
            } else {
                closeKeyBoardBottomSheet();
                closePrintBottomSheet();
                SoftPosHelpers.logWithString(new StringBuilder("currentEditText"), this.currentEditText, 'I');
                if (Utils.checkStringValue(this.currentEditText)) {
                    this.currentEditText.getClass();
                    if (!this.currentEditText.equals("INVOICE_NUMBER")) {
                        if (this.currentEditText.equals(this.LAST_DIGITS)) validatecNumber();

                    } else {
                        validateApprovalCode();
                    }
                } else if (this.selectedTransaction == null || !this.selectedTransaction.isSelected) {
                    SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, this.context, Toast.LENGTH_SHORT);
                } else {
                    setTransactionData();
                    showMerchantCopyAlertDialog();
                }
            }
        } else {
            closePage(1);
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public void onPause() {
        stopScreenTimeOutThread();
        this.isActivtyForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isActivtyForeGround = true;
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Utils.logPrint('D', "Idle_Screen_Timer onTouchEvent: ");
        stopScreenTimeOutThread();
        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
        return super.onTouchEvent(event);
    }

    @SuppressLint({"ResourceType"})
    public void showDialog(String message) {
        stopScreenTimeOutThread();
        final PopUpDialog popUpDialog = new PopUpDialog(this.activity);
        Integer primaryColor = Utils.getPrimaryColor(this.activity);
        popUpDialog.setTitle(this.activity.getResources().getString(R.string.dialog_title), this.activity.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(message, this.activity.getResources().getColor(R.color.black), this.activity.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(5000, this.communicationListener);
        popUpDialog.setDialogListener(new DialogListener() {
            public void onNegativeButtonClicked() {
            }

            public void onNeutralButtonClicked() {
            }

            public void onPositiveButtonClicked() {
            }
        });
        popUpDialog.showPopUpDialog();
    }

    public void stopScreenTimeOutThread() {
        if (this.screenTimeOutThread != null) {
            this.screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread: UIReprintReceiptActivity ");
    }
}
