package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.qr_code.QRData;
import com.bellera.app.top.business.webservice.FetchResultCallback;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.sense_pass.QRCodeHelper;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.Fragments.DispatchRunnable;
import com.bellera.app.top.uilayer.custom_view.sheet_loader.SheetLoader;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;
import retrofit2.Response;

import ReportTypes.SpinBuffer;

/**
 * Creates a pre-sale ticket: the merchant enters the amount and, when tags are on, the tag values
 * (labels from the parameters). Validate checks them; Done asks the portal for the ticket's
 * payment link (QR enabled in the parameters, its auth token), stores the ticket as pending and
 * prints it with the link as a QR code to scan and pay, or, without a printer, shows the QR code
 * until the payment is made, cancelled or times out. Closes with result 1 when a ticket was made,
 * 0 on back.
 */
public class UIPreSaleTicketScreen extends BaseActivity implements MyCallback {

    private DAO dao;
    private AppCompatEditText amountEdt;
    private AppCompatEditText tagEdt1;
    private AppCompatEditText tagEdt2;
    private LinearLayout tagLayout;
    private SheetLoader sheetLoader;
    private boolean isTagEnabled = true;
    private boolean isProcessing = false;
    private boolean isActivityForeGround = false;
    private MyThread screenTimeOutThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_sale_ticket);
        dao = AppDatabase.getDatabase(this).dao();
        amountEdt = findViewById(R.id.pst_amountEdt);
        tagEdt1 = findViewById(R.id.pst_tagEdt1);
        tagEdt2 = findViewById(R.id.pst_tagEdt2);
        tagLayout = findViewById(R.id.pst_tagLayout);
        sheetLoader = findViewById(R.id.pst_sheetLoader);
        tagEdt1.setHint(BaseActivity.getTagLabel1());
        tagEdt2.setHint(BaseActivity.getTagLabel2());
        findViewById(R.id.pst_tagSection2).setVisibility(Utils.checkStringValue(BaseActivity.getTagLabel2()) ? View.VISIBLE : View.GONE);
        isTagEnabled = Utils.checkStringValue(BaseActivity.getTagLabel1());
        tagLayout.setVisibility(isTagEnabled ? View.VISIBLE : View.GONE);

        findViewById(R.id.pst_backImg).setOnClickListener(new ScreenClickListener(this, 0));
        findViewById(R.id.pst_tagSection).setOnClickListener(new ScreenClickListener(this, 1));
        findViewById(R.id.pst_tagClearTxt).setOnClickListener(new ScreenClickListener(this, 2));
        findViewById(R.id.pst_enableTagTxt).setOnClickListener(new ScreenClickListener(this, 3));
        findViewById(R.id.pst_disableTagTxt).setOnClickListener(new ScreenClickListener(this, 4));
        findViewById(R.id.pst_tagDoneTxt).setOnClickListener(new ScreenClickListener(this, 5));
        findViewById(R.id.pst_validateBtn).setOnClickListener(new ScreenClickListener(this, 6));
        findViewById(R.id.pst_resetAmountImg).setOnClickListener(new ScreenClickListener(this, 7));
        findViewById(R.id.pst_doneBtn).setOnClickListener(new ScreenClickListener(this, 8));
        findViewById(R.id.pst_tagEdt1ClearImg).setOnClickListener(new ScreenClickListener(this, 9));
        findViewById(R.id.pst_tagSection2).setOnClickListener(new ScreenClickListener(this, 10));
        findViewById(R.id.pst_tagEdt2ClearImg).setOnClickListener(new ScreenClickListener(this, 11));
        sheetLoader.setOnClickListener(new com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.paymentResult.ScreenClickRouter(4));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.editext_anim);
        tagEdt1.setOnFocusChangeListener(new PreSaleTicketFocusListener(this, animation, 0));
        tagEdt2.setOnFocusChangeListener(new PreSaleTicketFocusListener(this, animation, 1));
    }

    /**
     * True when the amount is above zero and, with tags on, every labelled tag has a value. The
     * values go to BaseActivity, where the pre-sale request and the ticket read them.
     */
    private boolean validateTicket() {
        String amount = amountEdt.getText() == null ? "" : amountEdt.getText().toString().trim();
        double value;
        try {
            value = Utils.checkStringValue(amount) ? Double.parseDouble(amount) : 0;
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            Toast.makeText(this, getString(R.string.invalidamount), Toast.LENGTH_SHORT).show();
            return false;
        }
        String tag1 = isTagEnabled ? String.valueOf(tagEdt1.getText()).trim() : "";
        String tag2 = isTagEnabled ? String.valueOf(tagEdt2.getText()).trim() : "";
        if (isTagEnabled && (!Utils.checkStringValue(tag1)
                || Utils.checkStringValue(BaseActivity.getTagLabel2()) && !Utils.checkStringValue(tag2))) {
            Toast.makeText(this, getString(R.string.Enter_tag), Toast.LENGTH_SHORT).show();
            return false;
        }
        BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + Utils.getFormattedDoubleNumber(value));
        BaseActivity.setTagValue1(tag1);
        BaseActivity.setTagValue2(tag2);
        BaseActivity.setTransactionTitle("PRE-SALE");
        return true;
    }

    /** Reads the QR auth token and timer, then the portal address, then requests the link. */
    private void createTicket() {
        if (isProcessing || !validateTicket()) {
            return;
        }
        if (!Utils.isNetWorkConnected()) {
            Utils.showNetWorkNotAvailableAlert(this);
            return;
        }
        isProcessing = true;
        stopScreenTimeOutThread();
        new QrCodeManager().getAuthTokenAndTimerValue(this, dao, object -> {
            if (object instanceof QRData && Utils.checkStringValue(((QRData) object).getAuthToken())) {
                QRData qrData = (QRData) object;
                String invoiceNumber = Utils.get9DigitRandomNumber();
                BaseActivity.setInvoiceNumber(invoiceNumber);
                BaseActivity.setCurrentDate(Utils.getCurrentDate());
                BaseActivity.setCurrentTime(Utils.getCurrentTime());
                AlertDialog loaderDialog = Utils.showLoader(this, "", getString(R.string.please_wait_msg));
                NetworkCall networkCall = new NetworkCall();
                networkCall.getPortalBaseUrl(this, dao, new FetchResultCallback(this, qrData.getAuthToken(), String.valueOf(qrData.getTimerValue()), networkCall, invoiceNumber, loaderDialog));
            } else {
                Toast.makeText(this, getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
                onTicketFailed();
            }
        });
    }

    /** The portal address is known: the pre-sale request goes out and its link comes back to onQrResult. */
    private void requestTicketLink(String authToken, String timerValue, NetworkCall networkCall, String invoiceNumber, AlertDialog loaderDialog, Object portalBaseUrl) {
        SpinBuffer request = new QrCodeManager().getPreSaleRequest(this, new FeeManager(), (String) portalBaseUrl, "");
        networkCall.getPreSaleURL(this, authToken, request.toString(), new RetrofitCallBack() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                dismiss(loaderDialog);
                String link = "";
                try {
                    Response<?> response = (Response<?>) object;
                    if (response.body() != null) {
                        link = new SpinBuffer(((ResponseBody) response.body()).string()).optString("information", "");
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                QRData qrData = new QRData(authToken, Integer.parseInt(timerValue));
                qrData.setQrTxnLink(link);
                onQrResult(Utils.checkStringValue(link) ? qrData : "");
            }

            @Override
            public void onFailure(int requestCode, Object error) {
                dismiss(loaderDialog);
                onQrResult("");
            }
        });
    }

    private void dismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * A QRData with its link: the ticket is stored and printed, or shown as a QR code without a
     * printer. "": no link, the merchant may try again. Anything else is the QR dialog's end
     * (a payment status, "CANCEL" or the timeout), which closes the screen.
     */
    private void onQrResult(Object result) {
        if (result instanceof QRData) {
            QRData qrData = (QRData) result;
            storeTicket();
            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                printTicket(qrData.getQrTxnLink());
            } else {
                new QrCodeManager().openQrCodeDialog(this, qrData.getQrTxnLink(), qrData.getTimerValue(), dao, new PreSaleTicketCallbacks(this));
            }
        } else if ("".equals(result)) {
            Toast.makeText(this, getString(R.string.could_not_init_txn), Toast.LENGTH_SHORT).show();
            onTicketFailed();
        } else {
            closePage(1);
        }
    }

    private void onTicketFailed() {
        isProcessing = false;
        startScreenTimeOutThread();
    }

    /** Stored as pending, by its reference (the invoice number the request carried). */
    private void storeTicket() {
        PreSaleTicket preSaleTicket = new PreSaleTicket();
        preSaleTicket.setAmount(String.valueOf(Math.round(100 * Utils.getDoubleValue(BaseActivity.getActualAmount()))));
        preSaleTicket.setCreatedAt(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        preSaleTicket.setUpdatedAt(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        preSaleTicket.setResponseMessage("Pending");
        preSaleTicket.setRefCode(BaseActivity.getInvoiceNumber());
        preSaleTicket.setTpn(BaseActivity.getDeviceTPNNumber());
        preSaleTicket.setTagLabel1(BaseActivity.getTagLabel1());
        preSaleTicket.setTagLabel2(BaseActivity.getTagLabel2());
        preSaleTicket.setTagValue1(BaseActivity.getTagValue1());
        preSaleTicket.setTagValue2(BaseActivity.getTagValue2());
        preSaleTicket.setTxnTittle(BaseActivity.getTransactionTitle());
        preSaleTicket.setPreSale(true);
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                dao.insertPreSaleTicket(preSaleTicket);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
            }
        }.execute();
    }

    /** The customer copy of the ticket carries the link's QR code in the signature slot, under "Scan to pay". */
    private void printTicket(String link) {
        new Thread(() -> {
            try {
                Bitmap qrCode = QRCodeHelper.newInstance(this).setContent(link).setMargin(2).getQRCOde();
                File file = new File(getFilesDir(), "presale_qr.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    qrCode.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                BaseActivity.setSignatureBitmapName(file.getAbsolutePath());
                SpinBuffer ticket = BLFrameJsonTxnPrint.BLFramePreSaleJson(dao.getReceipt(), Utils.getModel(), BaseActivity.getTipObject(), true);
                PrintReceipt printReceipt = new PrintReceipt(this, ticket.toString(), Utils.getModel());
                printReceipt.setPrinterInterface(new PrinterInterface() {
                    @Override
                    public void onPrintingStarted() {
                        runOnUiThread(new DispatchRunnable(UIPreSaleTicketScreen.this, true, 1, 2));
                    }

                    @Override
                    public void onPrintProcessing() {
                    }

                    @Override
                    public void onPrintDone() {
                        runOnUiThread(new DispatchRunnable(UIPreSaleTicketScreen.this, false, 0, 2));
                        runOnUiThread(() -> closePage(1));
                    }

                    @Override
                    public void onPrintFailed(int printReason) {
                        runOnUiThread(new DispatchRunnable(UIPreSaleTicketScreen.this, false, 0, 2));
                        runOnUiThread(() -> Toast.makeText(UIPreSaleTicketScreen.this, getString(R.string.UNABLE_TO_PRINT_COPY), Toast.LENGTH_SHORT).show());
                    }
                });
                printReceipt.triggerPrinter(this);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }).start();
    }

    private void closePage(int result) {
        if (isFinishing()) {
            return;
        }
        stopScreenTimeOutThread();
        setResult(result, new Intent());
        finish();
    }

    private void setTagEnabled(boolean enabled) {
        isTagEnabled = enabled && Utils.checkStringValue(BaseActivity.getTagLabel1());
        tagLayout.setVisibility(isTagEnabled ? View.VISIBLE : View.GONE);
        if (enabled && !isTagEnabled) {
            Toast.makeText(this, getString(R.string.tag_disable_content), Toast.LENGTH_SHORT).show();
        }
    }

    private void onTagFocus(AppCompatEditText tagEdt, Animation animation, boolean hasFocus) {
        startScreenTimeOutThread();
        if (hasFocus) {
            tagEdt.startAnimation(animation);
        }
    }

    @Override
    public void callBack(int page) {
        if (isActivityForeGround && !isProcessing) {
            runOnUiThread(() -> closePage(0));
        }
    }

    private void startScreenTimeOutThread() {
        stopScreenTimeOutThread();
        screenTimeOutThread = new MyThread(this, this, 0);
        screenTimeOutThread.setRunning(true);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(screenTimeOutThread);
        executor.shutdown();
    }

    private void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
            screenTimeOutThread = null;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (!isProcessing) startScreenTimeOutThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityForeGround = true;
        if (!isProcessing) startScreenTimeOutThread();
    }

    @Override
    public void onPause() {
        isActivityForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    // Static entry points for ScreenClickListener, PreSaleTicketFocusListener, PreSaleTicketCallbacks,
    // FetchResultCallback, DispatchRunnable and ScreenClickRouter.
    public static void invokeBackClick(UIPreSaleTicketScreen screen, View view) {
        screen.closePage(0);
    }

    public static void invokeTagSectionClick(UIPreSaleTicketScreen screen, View view) {
        screen.tagEdt1.requestFocus();
    }

    public static void invokeTagEdtClearClick(UIPreSaleTicketScreen screen, View view) {
        screen.tagEdt1.setText("");
        screen.tagEdt2.setText("");
    }

    public static void invokeEnableTagClick(UIPreSaleTicketScreen screen, View view) {
        screen.setTagEnabled(true);
    }

    public static void invokeDisableTagClick(UIPreSaleTicketScreen screen, View view) {
        screen.setTagEnabled(false);
    }

    public static void invokeTagDoneClick(UIPreSaleTicketScreen screen, View view) {
        screen.amountEdt.requestFocus();
    }

    public static void invokeValidateClick(UIPreSaleTicketScreen screen, View view) {
        screen.validateTicket();
    }

    public static void invokeResetAmountClick(UIPreSaleTicketScreen screen, View view) {
        screen.amountEdt.setText("");
    }

    public static void invokeDoneClick(UIPreSaleTicketScreen screen, View view) {
        screen.createTicket();
    }

    public static void invokeTagEdt1ClearClick(UIPreSaleTicketScreen screen, View view) {
        screen.tagEdt1.setText("");
    }

    public static void invokeTagSection2Click(UIPreSaleTicketScreen screen, View view) {
        screen.tagEdt2.requestFocus();
    }

    public static void invokeTagEdt2ClearClick(UIPreSaleTicketScreen screen, View view) {
        screen.tagEdt2.setText("");
    }

    public static void invokeTagEdtFocusAnimation(UIPreSaleTicketScreen screen, Animation animation, View view, boolean hasFocus) {
        screen.onTagFocus(screen.tagEdt1, animation, hasFocus);
    }

    public static void invokeTagEdt2FocusAnimation(UIPreSaleTicketScreen screen, Animation animation, View view, boolean hasFocus) {
        screen.onTagFocus(screen.tagEdt2, animation, hasFocus);
    }

    public static void invokeQrResponse(UIPreSaleTicketScreen screen, String authToken, String timerValue, NetworkCall networkCall, String invoiceNumber, AlertDialog loaderDialog, Object portalBaseUrl) {
        screen.requestTicketLink(authToken, timerValue, networkCall, invoiceNumber, loaderDialog, portalBaseUrl);
    }

    public static void invokeQrResult(UIPreSaleTicketScreen screen, Object result) {
        screen.onQrResult(result);
    }

    public static void invokePrintDoneRunnable(UIPreSaleTicketScreen screen) {
        screen.closePage(1);
    }

    public static void invokeLoaderSheet(UIPreSaleTicketScreen screen, boolean show, int code) {
        screen.sheetLoader.showLoaderSheet(show);
        if (show) {
            screen.sheetLoader.setLoaderDescription(code);
            screen.sheetLoader.setActionCallBackListener(new PreSaleTicketCallbacks(screen));
        }
    }

    /** The loader sheet takes the clicks under it and does nothing with them. */
    public static void invokeNoOpClick(View view) {
    }
}
