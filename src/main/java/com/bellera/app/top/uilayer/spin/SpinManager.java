/*
 * Runs the terminal-side work behind SPIN requests: a timed user-choice dialog, printing external
 * receipt data, tip adjust against a stored or host-fetched sale, cash (wallet) sales, a batch
 * listing built as XML, and sending settlement report parts over a socket. Most flows read request
 * fields from the shared static LocalSpinConnector.spinBuffer, write their results into static
 * BaseActivity fields, and report through one listener interface chosen by the constructor used.
 * Database and network steps run on BackgroundDBTask, AsyncTask or plain threads, so callbacks may
 * arrive off the UI thread. A flow that hands its answer back to the SPIN side sets the
 * spinAcceptFlag preference to true.
 */
package com.bellera.app.top.uilayer.spin;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.LastTxnTable;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.printer.PrintDataParserClass;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cash.CashManager;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.spin.user_choice.SpinUserChoiceAdapter;
import com.bellera.app.top.uilayer.spin.user_choice.UserChoiceListener;
import com.bellera.app.top.uilayer.spin.user_choice.UserChoiceObject;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import ReportTypes.DailyStatus;
import ReportTypes.JsonTokener;
import ReportTypes.SpinBuffer;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import retrofit2.Response;

/**
 * Instance fields carry state from one step of a flow to the next, for example from a background
 * database read to the callback that frames a request. Two flows running on the same instance can
 * therefore overwrite each other's values.
 */
public class SpinManager {
    /**
     * Created lazily by getInstance with the no-argument constructor, so it holds no listeners. In
     * this file it is used only to call insertLatestTxn, which needs none.
     */
    private static SpinManager spinManager;
    /**
     * txn_count, deviceDetails, batchNumber and deviceProfile are loaded in processTipAdjustReq's
     * background step. The tip-adjust callback then reads them to frame the request.
     */
    int txn_count;
    DeviceDetails deviceDetails;
    /**
     * Set by setSumAmountForCash and read later in setTransactionAndBatchData. The cash flow
     * therefore has to start in setSumAmountForCash on this same instance.
     */
    private FeeManager feeManager;
    /**
     * Also set by insertInvoice's post step. setTransactionAndBatchData reads it afterwards
     * through Utils.getBatchNumber.
     */
    BatchNumber batchNumber;
    DeviceProfile deviceProfile;
    /**
     * Replaced by a new XML document on every processGetListResp call, then passed to
     * LocalSpinConnector.sendGetListResponse.
     */
    Document doc = null;

    AppDatabase appDatabase;
    /**
     * Receives the outcome of the cash flow (setSumAmountForCash through
     * setTransactionAndBatchData). Only the onDataListener constructor sets it.
     */
    onDataListener dataListener;

    private CommonAppPreference preference;
    /**
     * Receives every outcome of the tip-adjust flow, including all transport failures, which are
     * reported as onTimeout.
     */
    onTipListener tipListener;
    /**
     * Used by setTxnData, and by processResponseData whenever no UserChoiceListener is given. It
     * can be set through its constructor or replaced later with setStatusListener.
     */
    onStatusListener statusListener;
    TCPClient mTcpClient;
    /**
     * The sale matched in processTipAdjustReq. insertTxn reads it later to compute the adjusted
     * total and update the database row.
     */
    Transaction transaction;
    onDataListener getListListener;
    /**
     * Called from printExtData's printer callbacks. Only the onPrinterListener constructor sets
     * it, so printing needs an instance built that way.
     */
    onPrinterListener printerListener;
    private AlertDialog dialog;

    /**
     * Each constructor fills exactly one listener field and leaves the others null. Build the
     * instance with the listener that matches the flow you will call, because each flow calls only
     * its own listener.
     */
    public SpinManager(onDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public SpinManager(onTipListener tipListener) {
        this.tipListener = tipListener;
    }

    public SpinManager(onPrinterListener printerListener) {
        this.printerListener = printerListener;
    }

    public SpinManager(onStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public SpinManager() {

    }

    /**
     * Returns the same listener-less instance on every call and creates it on the first call.
     */
    public static SpinManager getInstance() {
        if (spinManager == null) {
            spinManager = new SpinManager();
        }
        return spinManager;
    }

    /**
     * Maps a payment name, ignoring case, to the code the card-type list uses. Credit gives "1",
     * Debit "2", EBT_Cash and EBT_Food both give "3", and Cash "4". Any other name, or input that
     * Utils.checkStringValue rejects, gives null.
     */
    public String getPaymentTypeToCode(String paymentType) {
        if (Utils.checkStringValue(paymentType)) {
            if (paymentType.equalsIgnoreCase("Credit")) {
                return "1";
            }
            if (paymentType.equalsIgnoreCase("Debit")) {
                return "2";
            }
            if (paymentType.equalsIgnoreCase("EBT_Cash") || paymentType.equalsIgnoreCase("EBT_Food")) {
                return "3";
            }
            if (paymentType.equalsIgnoreCase("Cash")) {
                return "4";
            }
        }
        return null;
    }

    /**
     * Reads the request's payment name from spinBuffer, turns it into a code, and parses info's
     * CARD_TYPE text as a list. It returns true as soon as a parsed element equals that code
     * string. For a Debit request the code is "2", so the result is true only if some element
     * equals "2". Null info, an unknown payment name, an empty list or any exception (a missing
     * key, bad syntax) all give false.
     */
    public boolean isValidPaymentType(TransactionInfo info) {
        try {
            // Read before info is checked for null. A failing lookup is caught below and gives
            // false even when info is null.
            String paymentType = LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType);
            if (info != null) {
                Utils.logPrint('E', "payment type " + paymentType);
                paymentType = getPaymentTypeToCode(paymentType);
                if (paymentType != null) {
                    String card_type = info.getCARD_TYPE();
                    // Parse the card type array text, accepting '[...]' or '(...)'
                    JsonTokener tokener = new JsonTokener(card_type);
                    ArrayList<Object> jsonArray = new ArrayList<>();
                    // The first non-blank character fixes which closing bracket must end the list:
                    // ']' for '[' and ')' for '('. Any other start throws a syntax error, which
                    // becomes false.
                    char first = tokener.nextNonBlank();
                    char closing;
                    if (first == '[') {
                        closing = ']';
                    } else {
                        if (first != '(') {
                            throw tokener.syntaxError("A JSONArray text must start with '['");
                        }
                        closing = ')';
                    }
                    // A ']' right after the opener means an empty list. The loop is skipped and
                    // the method returns false.
                    if (tokener.nextNonBlank() != ']') {
                        tokener.stepBack();
                        while (true) {
                            // A comma where a value should be marks an empty slot and is stored as
                            // null. The loop at 210 then throws on it.
                            if (tokener.nextNonBlank() == ',') {
                                tokener.stepBack();
                                jsonArray.add(null);
                            } else {
                                tokener.stepBack();
                                jsonArray.add(tokener.readValue());
                            }
                            // Either ',' or ';' separates elements. A separator followed directly
                            // by ']' ends the list, so a trailing comma is accepted.
                            char separator = tokener.nextNonBlank();
                            if (separator != ')') {
                                if (separator == ',' || separator == ';') {
                                    if (tokener.nextNonBlank() == ']') {
                                        break;
                                    }
                                    tokener.stepBack();
                                    continue;
                                }
                                if (separator != ']') {
                                    throw tokener.syntaxError("Expected a ',' or ']'");
                                }
                            }
                            // Either closing bracket ends the list only if it matches the opener.
                            // "[1,2)" therefore fails here with "Expected a ']'".
                            if (closing != separator) {
                                throw tokener.syntaxError("Expected a '" + closing + "'");
                            }
                            break;
                        }
                    }
                    // Elements are checked in order. A null element met before any match throws,
                    // so the result is false even if a later element would have matched.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Object item = jsonArray.get(i);
                        if (item == null) {
                            throw new JSONException("JSONArray[" + i + "] not found.");
                        }
                        if (item.equals(paymentType)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return false;
        }
    }

    /**
     * Holds the item the choice adapter last reported through its listener. confirmUserChoice
     * reads it when OK is pressed.
     */
    private UserChoiceObject selectedChoiceObject = null;

    /**
     * The context must be an Activity because of the cast. The dialog is built on that Activity's
     * UI thread, so this can be called from a worker thread.
     */
    public void showUserChoice(Context context) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showUserChoiceList(context);
            }
        });
    }

    /**
     * Starts a 15-second countdown at once with one-second ticks, and returns the timer so it can
     * be cancelled. Each tick shows whole seconds left: at 9,400 ms left, 9400 / 1000 gives " 9
     * S". On expiry the listener receives true, which the choice dialog treats as a timeout.
     */
    private CountDownTimer alertLifeTime(AppCompatTextView textViewTime, CommunicationListener communicationListener) {
        CountDownTimer timer = new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {
                textViewTime.setText(" " + (millisUntilFinished / 1000) + " S");
            }

            public void onFinish() {
                communicationListener.communicationStatus(true);
            }
        }.start();
        return timer;
    }

    /**
     * Shows the title and choices from spinBuffer's userChoiceTitle and userChoiceArray, and gives
     * the user 15 seconds to pick one. The request ends in one of two ways: OK with a selection,
     * which goes through confirmUserChoice, or the timer running out, which sends a Cancel answer.
     * Any exception while building the dialog is only logged.
     */
    private void showUserChoiceList(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.spin_choice_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        AppCompatTextView textViewChoiceName = view.findViewById(R.id.textViewChoiceName);
        LinearLayout layoutTimer = view.findViewById(R.id.layoutTimer);
        AppCompatButton buttonOk = view.findViewById(R.id.buttonOk);
        AppCompatTextView textViewTime = view.findViewById(R.id.textViewTime);
        layoutTimer.setVisibility(View.VISIBLE);
        Activity activity = (Activity) context;
        // A local preference object for the callbacks below. The instance field of the same name
        // is not touched here.
        CommonAppPreference preference = new CommonAppPreference(context);
        try {
            // The choice array uses the same bracket rules as isValidPaymentType. An empty list
            // yields a dialog with no choices.
            textViewChoiceName.setText(LocalSpinConnector.spinBuffer.getString("userChoiceTitle"));
            // Parse the choice array text, accepting '[...]' or '(...)'
            JsonTokener tokener = new JsonTokener(LocalSpinConnector.spinBuffer.getString("userChoiceArray"));
            ArrayList<Object> jsonArray = new ArrayList<>();
            char first = tokener.nextNonBlank();
            char closing;
            if (first == '[') {
                closing = ']';
            } else {
                if (first != '(') {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                closing = ')';
            }
            if (tokener.nextNonBlank() != ']') {
                tokener.stepBack();
                while (true) {
                    if (tokener.nextNonBlank() == ',') {
                        tokener.stepBack();
                        jsonArray.add(null);
                    } else {
                        tokener.stepBack();
                        jsonArray.add(tokener.readValue());
                    }
                    char separator = tokener.nextNonBlank();
                    if (separator != ')') {
                        if (separator == ',' || separator == ';') {
                            if (tokener.nextNonBlank() == ']') {
                                break;
                            }
                            tokener.stepBack();
                            continue;
                        }
                        if (separator != ']') {
                            throw tokener.syntaxError("Expected a ',' or ']'");
                        }
                    }
                    if (closing != separator) {
                        throw tokener.syntaxError("Expected a '" + closing + "'");
                    }
                    break;
                }
            }
            ArrayList<UserChoiceObject> arrayList = new ArrayList<>();
            ArrayList<Boolean> arrayListSelected = new ArrayList<>();
            ArrayList<Integer> arrayListColors = getColorCode(context);
            for (int i = 0; i < jsonArray.size(); i++) {
                // Colours cycle through the four from getColorCode. The ternary gives the same
                // result as i % size: the sixth choice, i = 5, takes colour 5 % 4 = 1, the second
                // colour.
                int position = i >= arrayListColors.size() ? i % arrayListColors.size() : i;
                Object item = jsonArray.get(i);
                if (item == null) {
                    throw new JSONException("JSONArray[" + i + "] not found.");
                }
                // Each parsed value becomes its display name through toString. Every choice starts
                // unselected.
                String name = item.toString();
                int color = arrayListColors.get(position);
                arrayList.add(new UserChoiceObject(name, color, false));
            }
            // The dialog is created before the timer so the timeout callback can dismiss this same
            // instance.
            AlertDialog alertDialog = builder.create();

            // The countdown runs from here, while the view is still being set up, and not from the
            // moment the dialog appears.
            CountDownTimer countDownTimer = alertLifeTime(textViewTime, new CommunicationListener() {
                @Override
                public void communicationStatus(Boolean status) {
                    if (status) {
                        // On timeout with a network, an empty choice and the status "Cancel" go
                        // back through LocalSpinConnector. SpinBuffer.put takes the value first
                        // and the key second, here and throughout this file.
                        if (Utils.isNetWorkConnected()) {
                            try {
                                LocalSpinConnector.spinBuffer.put("", "userSelectedChoice");
                                LocalSpinConnector.spinBuffer.put("Cancel", "userSelectedChoiceStatus");
                                new LocalSpinConnector().sendResponse(activity);
                                preference.putBoolean("spinAcceptFlag", true);
                            } catch (JSONException jsonException) {
                                Utils.logPrint('E', Utils.stackTraceToString(jsonException));
                            }
                        } else {
                            // On timeout without a network, no answer is sent. The shared request
                            // buffer and isProcessStarted are cleared instead, so the request is
                            // dropped on this side.
                            LocalSpinConnector.spinBuffer = null;
                            LocalSpinConnector.isProcessStarted = false;
                            preference.putBoolean("spinAcceptFlag", true);
                            Toast.makeText(context, context.getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissing is skipped once the Activity is finishing or the dialog is
                        // already gone. A failing dismiss is only logged.
                        if (!activity.isFinishing() && alertDialog.isShowing()) {
                            try {
                                alertDialog.dismiss();
                            } catch (Exception e) {
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            }
                        }
                    }
                }
            });

            // The adapter reports the tapped item here. Anything other than a UserChoiceObject
            // clears the selection, and OK then shows the title again as a prompt.
            UserChoiceListener listener = new UserChoiceListener() {
                @Override
                public void getStatus(Object object) {
                    if (object instanceof UserChoiceObject) {
                        selectedChoiceObject = (UserChoiceObject) object;
                        return;
                    }
                    selectedChoiceObject = null;
                }
            };

            // OK goes to confirmUserChoice together with this dialog's timer, so a confirmed
            // choice can stop the timeout.
            buttonOk.setOnClickListener(sender -> confirmUserChoice(countDownTimer, activity, preference, alertDialog, context, sender));

            SpinUserChoiceAdapter adapter = new SpinUserChoiceAdapter(context, arrayList, listener);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            alertDialog.setView(view);
            alertDialog.setCanceledOnTouchOutside(false);
            // Only the builder's parameters are marked, the dialog is already created
            builder.setCancelable(false);
            // The window exists because the dialog was created above. The animation and a
            // transparent background are set before it is shown.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back presses first pass through onChoiceDialogKey.
            alertDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onChoiceDialogKey(alertDialog, dialogInterface, keyCode, keyEvent));
            // Showing a dialog on a finishing Activity is avoided, and a dialog already on screen
            // is not shown twice.
            if (!((Activity) context).isFinishing()) {
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Needs a stored choice that the adapter has marked selected. Without a network it shows a
     * toast and returns, leaving the dialog and the timer running so the user can retry or the
     * timeout can still fire. Otherwise it stores the name with "Success", cancels the timer,
     * sends the answer, sets spinAcceptFlag and dismisses the dialog.
     */
    private void confirmUserChoice(CountDownTimer countDownTimer, Activity activity, CommonAppPreference preference, AlertDialog alertDialog, Context context, View view) {
        if (selectedChoiceObject != null && selectedChoiceObject.isSelected()) {
            if (Utils.isNetWorkConnected()) {
                try {
                    // A failing put is only logged, and the answer is still sent.
                    LocalSpinConnector.spinBuffer.put(selectedChoiceObject.getName(), "userSelectedChoice");
                    LocalSpinConnector.spinBuffer.put("Success", "userSelectedChoiceStatus");
                } catch (JSONException jsonException) {
                    Utils.logPrint('E', Utils.stackTraceToString(jsonException));
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.please_check_network_and_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            // Cancelling before sending stops the timer from later sending a second, "Cancel",
            // answer for the same request.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            new LocalSpinConnector().sendResponse(activity);
            preference.putBoolean("spinAcceptFlag", true);
            if (!activity.isFinishing() && alertDialog.isShowing()) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        } else {
            try {
                // With no valid selection, the dialog's title is shown as a toast, and the dialog
                // and timer stay as they are.
                Toast.makeText(context, LocalSpinConnector.spinBuffer.get("userChoiceTitle") + "", Toast.LENGTH_SHORT).show();
            } catch (JSONException jsonException) {
                Utils.logPrint('E', Utils.stackTraceToString(jsonException));
            }
        }
    }

    /**
     * On back-key release the dialog is made non-cancelable. The listener returns false, so the
     * event still reaches the dialog's own key handling, which by then will not cancel it.
     */
    public static boolean onChoiceDialogKey(AlertDialog choiceDialog, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
            choiceDialog.setCancelable(false);
        }
        return false;
    }

    /**
     * Four colours in a fixed order: dark green, dark blue, red and dark orange.
     * showUserChoiceList indexes into them modulo the list size.
     */
    private ArrayList<Integer> getColorCode(Context context) {
        ArrayList<Integer> arrayListColors = new ArrayList<>();
        arrayListColors.add(context.getResources().getColor(R.color.green_dark));
        arrayListColors.add(context.getResources().getColor(R.color.blue_dark1));
        arrayListColors.add(context.getResources().getColor(R.color.red));
        arrayListColors.add(context.getResources().getColor(R.color.orange_dark1));
        return arrayListColors;
    }

    /**
     * Prints spinBuffer's printerData only when Utils.isPrinterHardwareEnabled accepts the device
     * model and the data passes Utils.checkStringValue. Otherwise an error answer (invalid data,
     * or not a printer device) is sent from a background thread and spinAcceptFlag is set.
     * Exceptions, including a missing printerData key, are only logged.
     */
    public void startPrinterProcess(Context context) {
        try {
            Activity activity = (Activity) context;
            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.printerData))) {
                    String msg = LocalSpinConnector.spinBuffer.getString(SpinConstants.printerData);
                    PrintDataParserClass dataParserClass = new PrintDataParserClass();
                    // The raw request text is passed through PrintDataParserClass, and its
                    // toString result is what gets printed.
                    String printData = dataParserClass.parsePrinterData(msg).toString();
                    printExtData(printData, context);
                } else {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            new LocalSpinConnector().sendPrinterErrorResponse(activity, Utils.getEnStringResource(context, R.string.invalidprinterdata));
                            // Overwrites the shared preference field from a worker thread before
                            // setting the flag.
                            preference = new CommonAppPreference(context);
                            preference.putBoolean("spinAcceptFlag", true);
                        }
                    });
                }
            } else {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        new LocalSpinConnector().sendPrinterErrorResponse(activity, Utils.getEnStringResource(context, R.string.notpinterdevice));
                        preference = new CommonAppPreference(context);
                        preference.putBoolean("spinAcceptFlag", true);
                    }
                });
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Prints msg with PrintReceipt for the current model and links each printer callback to
     * printerListener and to the SPIN answer. A failure sends an error answer and a finished print
     * sends a success answer. Both are sent off the calling thread and then set spinAcceptFlag.
     * printerListener must be set, because every callback except onPrintProcessing calls it.
     */
    private void printExtData(String msg, Context context) {
        Activity activity = (Activity) context;
        PrintReceipt receipt = new PrintReceipt(context, msg, Utils.getModel());
        receipt.setPrinterInterface(new PrinterInterface() {
            @Override
            public void onPrintFailed(int printerStatus) {
                printerListener.onFailure(printerStatus);
                String status;
                // A status of -4 is reported as "No paper roll". Any other failure status is
                // reported as "Printing failed".
                if (printerStatus == -4) {
                    status = "No paper roll";
                } else {
                    status = "Printing failed";
                }

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        new LocalSpinConnector().sendPrinterErrorResponse(activity, status);
                        preference = new CommonAppPreference(context);
                        preference.putBoolean("spinAcceptFlag", true);
                    }
                });

            }

            @Override
            public void onPrintingStarted() {
                printerListener.onPrintStarted();

            }

            @Override
            public void onPrintProcessing() {

            }

            @Override
            public void onPrintDone() {
                printerListener.onSuccess();
                // The success answer goes out on a new plain Thread, while failures use
                // AsyncTask.execute.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        new LocalSpinConnector().sendPrinterResponse(activity);
                        preference = new CommonAppPreference(context);
                        preference.putBoolean("spinAcceptFlag", true);
                    }
                });
                thread.start();
            }
        });
        // The interface is set before triggerPrinter, so callbacks raised during printing already
        // have a target.
        receipt.triggerPrinter(context);
    }

    /**
     * Subtracts the tip from the total and runs the difference through TipManager.tipPadding and
     * Utils.getFormattedStringNumber. For "25.00" and "5.00" the difference is 20.0 and "20.0" is
     * padded and formatted. Both inputs are trimmed, so a null throws a NullPointerException and
     * non-numeric text throws a NumberFormatException.
     */
    public String getTotalAmountWithOutTipAdjusted(String totalAmount, String estimatedTipAmount) {
        double totalAmt = Double.parseDouble(totalAmount.trim());
        double adjustedAmt = Double.parseDouble(estimatedTipAmount.trim());
        return Utils.getFormattedStringNumber(TipManager.getInstance().tipPadding(String.valueOf((totalAmt - adjustedAmt))));
    }


    /**
     * Adjusts the tip of an earlier sale to amount. The background step loads device, batch and
     * profile data and picks an invoice number. The post step then finds the sale by invoice
     * (through the host) or by SPIN reference id (local database first, then the host). The sale
     * must match the requested amount, and its txn code must not be 3 or 4, nor may it be voided.
     * Only then is an ISO request framed and sent. Every refusal sets a display message and calls
     * tipListener.onFailure. Being offline only shows a toast.
     */
    public void processTipAdjustReq(
            Activity activity,
            DAO dao,
            String amount
    ) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                txn_count = dao.getTxnCount();
                deviceDetails = dao.getDeviceDetails();
                batchNumber = dao.getBatchNumber();
                deviceProfile = dao.getDeviceProfile();
                // The TPN is set from the freshly loaded profile before any request is framed in
                // the callback.
                AmountManager.getInstance().setTpn(activity, deviceProfile);
                String invoiceNumber = null;
                try {
                    Utils.logPrint('I', "no" + dao.fetchInvoiceNumber());
                    Utils.logPrint('I', "id" + dao.spinRefId());
                    // An InvNum in the request wins when present and non-empty. Otherwise the
                    // invoice is looked up from the stored SPIN reference id, which may yield
                    // null.
                    if (LocalSpinConnector.spinBuffer != null && LocalSpinConnector.spinBuffer.values.containsKey("InvNum") && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString("InvNum"))) {
                        invoiceNumber = LocalSpinConnector.spinBuffer.getString("InvNum");
                    } else {
                        invoiceNumber = dao.fetchInvoiceNumber(BaseActivity.getSpinRefId());
                    }
                } catch (Exception exception) {
                    Utils.logPrint('E', Utils.stackTraceToString(exception));
                }
                Utils.logPrint('E', "invoice no " + invoiceNumber + " spin refid " + BaseActivity.getSpinRefId());
                // A null invoice, including one left null by a caught exception, sends
                // onPostExecute down the reference-id branch.
                return invoiceNumber;
            }

            @Override
            public void onPostExecute(Object object) {
                // A non-null value leads to the invoice branch. A value that is not a String, or
                // an empty string, is reported as txndatanotfound.
                if (object != null) {
                    if (object instanceof String) {
                        String invoiceNumber = (String) object;
                        if (Utils.checkStringValue(invoiceNumber)) {
                            if (Utils.isNetWorkConnected()) {
                                // The host lookup answers with either a Transaction or a String
                                // error message. Only a Transaction continues the adjust.
                                getTxnFromServer(activity, dao, invoiceNumber, new UserChoiceListener() {
                                    @Override
                                    public void getStatus(Object object) {
                                        if (object instanceof Transaction) {
                                            transaction = (Transaction) object;
                                            double requestedAmount = 0.0;
                                            // An empty server amount counts as 0.0.
                                            double txnAmountFromServer = Utils.checkStringValue(transaction.getAmount()) ? Double.parseDouble(transaction.getAmount()) : 0.0;
                                            try {
                                                // A null spinBuffer throws inside this try, so it is
                                                // reported as txndatanotfound, not as a crash.
                                                if (LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.amount) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.amount))) {
                                                    requestedAmount = Double.parseDouble(LocalSpinConnector.spinBuffer.getString(SpinConstants.amount));
                                                }
                                            } catch (Exception exception) {
                                                Utils.logPrint('E', Utils.stackTraceToString(exception));
                                                BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                                                tipListener.onFailure();
                                                return;
                                            }
                                            // Both amounts are compared as parsed doubles, so
                                            // "12.50" and "12.5" match. A request without an
                                            // amount stays 0.0 and matches only a server amount
                                            // that is 0 or empty.
                                            if (txnAmountFromServer == requestedAmount) {
                                                if (transaction.getTxnCode() != 3 && transaction.getTxnCode() != 4 && !transaction.isVoided) {
                                                    // These shared fields describe the adjust for the
                                                    // rest of the flow. insertTxn and
                                                    // setAndInsertLatestTxnData read them later.
                                                    BaseActivity.setTxnCode(6);
                                                    BaseActivity.setInvoiceNumber(transaction.getInvoice());
                                                    BaseActivity.setTipAmount(amount);
                                                    BaseActivity.setRRNCode(transaction.getRrnCode());
                                                    BaseActivity.setTransactionMode(transaction.getTransactionMode());
                                                    BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + transaction.getSumAmount());
                                                    BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + transaction.getAmount());
                                                    BaseActivity.setCardType(transaction.getCardType());
                                                    BaseActivity.setCardMaskPan(transaction.getCardMaskPan());
                                                    BaseActivity.setCardLast4digits(transaction.getCardno());
                                                    BaseActivity.setCurrentDate(Utils.getCurrentDate());
                                                    BaseActivity.setCurrentTime(Utils.getCurrentTime());

                                                    // Framing uses the device, batch and profile values
                                                    // loaded in the background step. A null result from
                                                    // TCPClient.pack is reported as a request format
                                                    // error.
                                                    SpinBuffer request = BLTransaction.BLFrameReqTxn(deviceDetails, batchNumber, txn_count, activity, deviceProfile);
                                                    Utils.logPrint('I', "result::::" + request);
                                                    byte[] isoDataPacked = TCPClient.pack(request);
                                                    if (isoDataPacked != null) {
                                                        sendTipAdjustReq(isoDataPacked, activity, dao);
                                                        return;
                                                    }
                                                    BaseActivity.setDisplayMsg(activity.getString(R.string.req_formate_error));
                                                    tipListener.onFailure();
                                                } else {
                                                    BaseActivity.setDisplayMsg(activity.getString(R.string.tipadjustnotallowed));
                                                    tipListener.onFailure();
                                                }
                                            } else {
                                                Utils.logPrint('I', "Req and resp mismatch amount");
                                                BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                                                tipListener.onFailure();
                                            }
                                        } else {
                                            BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                                            tipListener.onFailure();
                                        }
                                    }
                                });
                            } else {
                                Utils.showToastMsgInThread(activity, activity.getResources().getString(R.string.please_check_network_and_try_again));
                            }
                        } else {
                            BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                            tipListener.onFailure();
                        }
                    } else {
                        BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                        tipListener.onFailure();
                    }
                } else {
                    // No invoice number was found, so the stored SPIN reference id is used
                    // instead, and it must pass Utils.checkStringValue.
                    if (Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                        if (Utils.isNetWorkConnected()) {
                            // getTxnFromServerByRefId calls back on its own worker thread for a
                            // local hit. For a host lookup it calls back from NetworkCall's
                            // callback.
                            getTxnFromServerByRefId(activity, dao, BaseActivity.getSpinRefId(), new UserChoiceListener() {
                                @Override
                                public void getStatus(Object object) {
                                    if (object instanceof Transaction) {
                                        transaction = (Transaction) object;
                                        double txnAmountFromServer = Utils.checkStringValue(transaction.getAmount()) ? Double.parseDouble(transaction.getAmount()) : 0.0;
                                        double requestedAmount = 0.0;
                                        try {
                                            // When the request carries no amount, the amount
                                            // already in BaseActivity.getActualAmount is the one
                                            // compared, if Utils.isValidAmount accepts it.
                                            if (LocalSpinConnector.spinBuffer != null && LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.amount) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.getString(SpinConstants.amount))) {
                                                requestedAmount = Double.parseDouble(LocalSpinConnector.spinBuffer.getString(SpinConstants.amount));
                                            } else {
                                                if (Utils.isValidAmount(BaseActivity.getActualAmount())) {
                                                    requestedAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
                                                }
                                            }
                                            Utils.logPrint('E', "requestedAmt---" + requestedAmount);
                                            Utils.logPrint('E', "txnAmtFromServer---" + txnAmountFromServer);
                                        } catch (Exception exception) {
                                            BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                                            tipListener.onFailure();
                                            Utils.logPrint('E', Utils.stackTraceToString(exception));
                                            return;
                                        }
                                        if (txnAmountFromServer == requestedAmount) {
                                            if (transaction.getTxnCode() != 3 && transaction.getTxnCode() != 4 && !transaction.isVoided) {
                                                BaseActivity.setTxnCode(6);
                                                BaseActivity.setInvoiceNumber(transaction.getInvoice());
                                                BaseActivity.setTipAmount(amount);
                                                BaseActivity.setRRNCode(transaction.getRrnCode());
                                                BaseActivity.setTransactionMode(transaction.getTransactionMode());
                                                BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + transaction.getSumAmount());
                                                BaseActivity.setCardType(transaction.getCardType());
                                                BaseActivity.setCardMaskPan(transaction.getCardMaskPan());
                                                BaseActivity.setCardLast4digits(transaction.getCardno());
                                                BaseActivity.setCurrentDate(Utils.getCurrentDate());
                                                BaseActivity.setCurrentTime(Utils.getCurrentTime());
                                                SpinBuffer request = BLTransaction.BLFrameReqTxn(deviceDetails, batchNumber, txn_count, activity, deviceProfile);
                                                Utils.logPrint('I', "result::::" + request);
                                                byte[] isoDataPacked = TCPClient.pack(request);
                                                if (isoDataPacked != null) {
                                                    sendTipAdjustReq(isoDataPacked, activity, dao);
                                                    return;
                                                }
                                                BaseActivity.setDisplayMsg(activity.getString(R.string.req_formate_error));
                                                tipListener.onFailure();
                                            } else {
                                                BaseActivity.setDisplayMsg(activity.getString(R.string.tipadjustnotallowed));
                                                tipListener.onFailure();
                                            }
                                        } else {
                                            BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                                            tipListener.onFailure();
                                        }
                                    } else {
                                        BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                                        tipListener.onFailure();
                                    }
                                }
                            });
                        } else {
                            Utils.showToastMsgInThread(activity, activity.getResources().getString(R.string.please_check_network_and_try_again));
                        }
                    } else {
                        BaseActivity.setDisplayMsg(activity.getString(R.string.txndatanotfound));
                        tipListener.onFailure();
                    }
                }
            }
        }.execute();
    }

    /**
     * In the background step, the dao gets a new invoice row with a random number, which also
     * becomes BaseActivity's invoice number, and the batch number is returned. The post step
     * stores that batch number, asks CashManager for the batch count, and then records the cash
     * sale in setTransactionAndBatchData.
     */
    public void insertInvoice(Context context, DAO dao) {
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                Alltransactioninvoice invoice = new Alltransactioninvoice();
                if (dao != null) {
                    String invoiceNumber = Utils.getRandomNumber();
                    invoice.setInvoice(invoiceNumber);
                    dao.insertInvoice(invoice);
                    BaseActivity.setInvoiceNumber(invoiceNumber);
                }
                return dao.getBatchNumber();
            }

            @Override
            public void onPostExecute(Object o) {
                if (o instanceof BatchNumber) {
                    // Any result that is not a BatchNumber leaves the field null for
                    // setTransactionAndBatchData.
                    batchNumber = (BatchNumber) o;
                } else {
                    batchNumber = null;
                }

                // The callback ignores the count and only sequences the next step: the sale is
                // written after the count lookup has completed.
                CashManager.getInstance().getBatchCount((Activity) context, dao, new TipPageCallBack() {
                    @Override
                    public void getData(Object data) {
                        setTransactionAndBatchData(context, dao);
                    }
                });
            }
        }.execute();
    }

    /**
     * Sends one part ("pre" or "post") of a SPIN settlement report to the SPIN host (SPIN_PROXY_URL
     * and SPIN_PROXY_PORT, else the tunnel endpoint, as LocalSpinConnector connects) and hands on
     * the host's answer.
     */
    public void sendReport(Context context, String part, String[] reportLines, onSpinProcessListener listener) {
        // Results are posted through a main-looper Handler, so the listener is never called on the
        // socket thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            CommonAppPreference preference = new CommonAppPreference(context);
            // The socket is closed automatically on success and on every exception.
            try (Socket socket = new Socket()) {
                LocalSpinConnector.connectSpinHost(socket, preference);
                // A read that blocks for more than 60 seconds throws, and the caller gets
                // connect_exception.
                socket.setSoTimeout(60000);
                // The report lines are copied in their original order into DailyStatus, which is
                // sent under the Report key.
                DailyStatus lines = new DailyStatus();
                for (String line : reportLines) {
                    lines.add(line);
                }
                SpinBuffer report = new SpinBuffer();
                // The request says it is a Report, which part it is ("pre" or "post"), the lines,
                // and the TPN from preferences. The TPN is empty when none is stored.
                report.put(SpinConstants.Report, SpinConstants.TransType);
                report.put(part, SpinConstants.ReportType);
                report.put(lines, SpinConstants.Report);
                report.put(preference.getString("tpn", ""), SpinConstants.TPN);
                socket.getOutputStream().write(report.toString().getBytes("UTF-8"));
                // Half-closing the output marks the end of the request while keeping the socket
                // open for the answer.
                socket.shutdownOutput();
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // Reading continues until the host closes its side and read returns -1.
                while ((len = socket.getInputStream().read(buffer)) > 0) {
                    answer.write(buffer, 0, len);
                }
                // The answer is decoded only after all bytes have arrived, so a multi-byte UTF-8
                // character split across reads is not corrupted.
                String result = answer.toString("UTF-8");
                mainHandler.post(() -> listener.getSuccess(result));
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                // Connect, write, timeout and read failures all reach the caller as the same
                // connect_exception message.
                mainHandler.post(() -> listener.getError(context.getString(R.string.connect_exception)));
            }
        }).start();
    }

    /**
     * Fills BaseActivity for voiding the given stored transaction: txn code 2, a "VOID " title
     * prefix, and the original type, RRN, mode and amounts. It then hands off to
     * processVoidRequest.
     */
    public void sendVoidReq(Activity activity, Transaction transaction, onDataListener dataListener) {
        Utils.logPrint('E', "getTxnType-" + transaction.getTxnType());
        BaseActivity.setTransactionTitle("VOID " + transaction.getTransactionTitle());
        BaseActivity.setTxnCode(2);
        BaseActivity.setTransactionType(transaction.getTxnType());
        BaseActivity.setRRNCode(transaction.getRrnCode());
        BaseActivity.setTransactionMode(transaction.getTransactionMode());

        BaseActivity.setSummedAmount(transaction.getSumAmount());
        BaseActivity.setActualAmount(transaction.getSumAmount());
        if (Utils.checkStringValue(transaction.getInvoice())) {
            // The invoice is parsed as an integer before Utils.appendzero is applied, so
            // non-numeric invoice text throws a NumberFormatException.
            BaseActivity.setInvoiceNumber(Utils.appendzero(Integer.parseInt(transaction.getInvoice())));
        }
        // With response code "10", the whole summed amount counts as approved. Otherwise, when a
        // valid due amount exists, approved = sum - due: a 50.00 sum with 20.00 due gives 30.00,
        // which replaces the summed amount as well.
        if (Utils.checkStringValue(transaction.getResponseCode()) && transaction.getResponseCode().equalsIgnoreCase("10")) {
            BaseActivity.setApprovedAmnt(transaction.getSumAmount());
        } else {
            if (Utils.isValidAmount(transaction.getDueAmount())) {
                String approvedAmount = Utils.getFormattedDoubleNumber(Utils.getDoubleValue(transaction.getSumAmount()) - Utils.getDoubleValue(transaction.getDueAmount()));
                BaseActivity.setApprovedAmnt(approvedAmount);
                BaseActivity.setSummedAmount(approvedAmount);
                BaseActivity.setDueAmnt(transaction.getDueAmount());
            }
        }
        BaseActivity.setBatchNumber(transaction.getBatchNumber());
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());
        processVoidRequest(activity, transaction, dataListener);

    }

    /**
     * Every path ends in dataListener.onFailure with the invalidresponse text, localized and in
     * English. A non-null msg only adds a log line first.
     */
    final void handleVoidResponse(byte[] msg, Transaction transaction, Activity activity, onDataListener dataListener) {
        if (msg != null) {
            Utils.logPrint('E', "unPackedData---null");
            dataListener.onFailure(activity.getString(R.string.invalidresponse), Utils.getEnStringResource(activity, R.string.invalidresponse));
            return;
        }
        dataListener.onFailure(activity.getString(R.string.invalidresponse), Utils.getEnStringResource(activity, R.string.invalidresponse));
    }

    private void processVoidRequest(Activity activity,
                                    Transaction transaction,
                                    onDataListener dataListener) {
        new BackgroundDBTask(activity) {

            @Override
            public Object doInBackground() {

                return null;
            }

            @Override
            public void onPostExecute(Object object) {


            }
        }.execute();

    }

    /**
     * Marks the transaction voided with tip line "0" and writes the row back on an AsyncTask
     * thread.
     */
    private void makeTxnVoid(Transaction transaction, DAO dao) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                transaction.setVoided(true);
                transaction.setTipLine("0");
                dao.updateTransaction(transaction);
            }
        });
    }

    /**
     * Creates the TCP client in the background step and runs the exchange there with the packed
     * ISO bytes. A received message goes to handleResponse. Timeouts, refusals, retries and
     * connection failures all reach tipListener as onTimeout.
     */
    private void sendTipAdjustReq(byte[] isoDataPacked, Activity activity, DAO dao) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                mTcpClient = new TCPClient(new TCPClient.OnMessageReceived() {
                    @Override
                    public void messageReceived(byte[] message) {
                        handleResponse(message, activity, dao);
                    }

                    @Override
                    public void responseTimeout() {
                        tipListener.onTimeout();
                    }

                    @Override
                    public void connectionRefuse() {
                        tipListener.onTimeout();
                    }

                    @Override
                    public void connectionRetry() {
                        tipListener.onTimeout();
                    }

                    @Override
                    public void connectionFailure() {
                        tipListener.onTimeout();
                    }
                });
                mTcpClient.run(isoDataPacked, dao, null, null, activity.getApplicationContext());
                return null;
            }

            @Override
            public void onPostExecute(Object object) {

            }
        }.execute();
    }

    /**
     * Unpacks the host reply into a SpinBuffer, stores rspcode and Rsp_Msg in BaseActivity, and
     * reports success only for rspcode "00". Bytes that cannot be unpacked give respformaterror,
     * and a null message gives txndeclined. In all three cases the outcome is then saved as the
     * latest transaction. An exception skips that save and reports txndeclined.
     */
    private void handleResponse(byte[] msg, Activity activity, DAO dao) {
        try {
            if (msg != null && TCPClient.unpack(msg) != null) {
                SpinBuffer answer = new SpinBuffer(TCPClient.unpack(msg));
                BaseActivity.setRSPCode(answer.optString("rspcode"));
                BaseActivity.setDisplayMsg(answer.optString("Rsp_Msg"));
                if (BaseActivity.getRSPCode().equals("00")) tipListener.onSuccess(); else tipListener.onFailure();
            } else if (msg != null) {
                Utils.logPrint('I', "message:::" + msg);
                Utils.logPrint('I', "unPackedData:::null");
                BaseActivity.setDisplayMsg(activity.getString(R.string.respformaterror));
                tipListener.onFailure();
            } else {
                BaseActivity.setDisplayMsg(activity.getString(R.string.txndeclined));
                tipListener.onFailure();
            }
            // Goes through the listener-less singleton, which works because insertLatestTxn uses
            // only BaseActivity state and the dao.
            SpinManager.getInstance().insertLatestTxn(activity, dao);
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            BaseActivity.setDisplayMsg(activity.getString(R.string.txndeclined));
            tipListener.onFailure();
        }

    }

    /**
     * Tip-adjust outcomes. The transport's timeout, refusal, retry and failure events are all
     * reported as onTimeout.
     */
    public interface onTipListener {
        void onSuccess();

        void onFailure();

        void onTimeout();
    }

    /**
     * Looks up a sale by SPIN reference id on a new thread. The local tip-adjust lookup comes
     * first, and the host is queried with a reprint request only when that finds nothing. With a
     * listener, the found Transaction goes to it. Without one, the result is loaded into
     * BaseActivity through setTxnData and reported to statusListener. An empty rrnId does nothing
     * and no callback fires.
     */
    public void getTxnFromServerByRefId(Context context, DAO dao, String rrnId, UserChoiceListener userChoiceListener) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                if (Utils.checkStringValue(rrnId)) {
                    ArrayList<Transaction> transactionList = new ArrayList<>();
                    Transaction transaction = dao.getSpinTxnforTipAdjust(rrnId);
                    if (transaction != null) {
                        Utils.logPrint('I', "transaction:::rrn::" + transaction.getRrnCode());
                        transactionList.add(transaction);
                        if (userChoiceListener != null) {
                            userChoiceListener.getStatus(transaction);
                        } else {
                            setTxnData(transactionList);
                        }
                        return;
                    } else {
                        getReprintRequestByExtRrn(rrnId, new UserChoiceListener() {
                            @Override
                            public void getStatus(Object object) {
                                processResponseData(object, dao, context, userChoiceListener);
                            }
                        });
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Asks only the host, with a void-type request keyed by reference id. The outcome reaches
     * txnListener through processVoidResponseData.
     */
    public void getVoidTxnFromServerByRefId(Context context, DAO dao, String rrnId, TxnListener userChoiceListener) {
        getVoidRequestByExtRrn(rrnId, new UserChoiceListener() {
            @Override
            public void getStatus(Object object) {
                processVoidResponseData(object, dao, context, userChoiceListener);
            }
        });
    }

    /**
     * Asks only the host, with a reprint request keyed by invoice number. There is no local lookup
     * on this path.
     */
    public void getTxnFromServer(Context context, DAO dao, String invoiceNumber, UserChoiceListener userChoiceListener) {
        getReprintRequest(invoiceNumber, new UserChoiceListener() {
            @Override
            public void getStatus(Object object) {
                processResponseData(object, dao, context, userChoiceListener);
            }
        });
    }

    /**
     * Builds the reprint query and passes it to the listener synchronously. A six-character
     * invoice is sent as is, any other non-empty one goes through Utils.appendzero, and an empty
     * one is sent unchanged. The listener is called even after an exception, with whatever fields
     * were already put.
     */
    private void getReprintRequest(String invoiceNumber, UserChoiceListener userChoiceListener) {
        SpinBuffer reqMessage = new SpinBuffer();
        try {
            reqMessage.put("", "tpnBatchNumber");
            reqMessage.put("reprint", "txnType");
            if (Utils.checkStringValue(invoiceNumber)) {
                if (invoiceNumber.length() == 6) {
                    reqMessage.put(invoiceNumber, "invoiceNumber");
                } else {
                    reqMessage.put(Utils.appendzero(invoiceNumber), "invoiceNumber");
                }
            } else {
                reqMessage.put(invoiceNumber, "invoiceNumber");
            }
            reqMessage.put("", "maskedPan");
            Utils.logPrint('I', "Reprint req " + reqMessage.toString());
            userChoiceListener.getStatus(reqMessage);
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            userChoiceListener.getStatus(reqMessage);
        }
    }

    /**
     * Same reprint query shape, but keyed by referenceId with an empty invoice number. The
     * listener always receives the request object.
     */
    private void getReprintRequestByExtRrn(String rrnNo, UserChoiceListener userChoiceListener) {
        SpinBuffer reqMessage = new SpinBuffer();
        try {
            reqMessage.put("", "tpnBatchNumber");
            reqMessage.put("reprint", "txnType");
            reqMessage.put("", "invoiceNumber");
            reqMessage.put("", "maskedPan");
            reqMessage.put(rrnNo, "referenceId");
            Utils.logPrint('I', "Reprint req1 " + reqMessage.toString());
            userChoiceListener.getStatus(reqMessage);
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            userChoiceListener.getStatus(reqMessage);
        }
    }

    /**
     * Same shape as the reference-id reprint query, but with txnType "void". The listener always
     * receives it.
     */
    private void getVoidRequestByExtRrn(String rrnNo, UserChoiceListener userChoiceListener) {
        SpinBuffer reqMessage = new SpinBuffer();
        try {
            reqMessage.put("", "tpnBatchNumber");
            reqMessage.put("void", "txnType");
            reqMessage.put("", "invoiceNumber");
            reqMessage.put("", "maskedPan");
            reqMessage.put(rrnNo, "referenceId");
            Utils.logPrint('I', "req1 " + reqMessage.toString());
            userChoiceListener.getStatus(reqMessage);
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            userChoiceListener.getStatus(reqMessage);
        }
    }

    /**
     * Sends a query SpinBuffer to the host's transaction details API with the stored TPN and
     * parses the JSON reply with Gson. With a listener, the first transaction is passed to it.
     * Without one, the whole list goes to setTxnData. Every failure is reported as
     * txndatanotfound: as a String to the listener, or through statusListener.onFailure, which
     * then must be set. Listeners tell success from failure by checking for a Transaction.
     */
    private void processResponseData(
            Object object,
            DAO dao,
            Context context,
            UserChoiceListener userChoiceListener) {
        if (object instanceof SpinBuffer) {
            SpinBuffer reqObject = (SpinBuffer) object;
            CommonAppPreference preference = new CommonAppPreference(context);
            NetworkCall networkCall = new NetworkCall();
            networkCall.getInstance(context).getTxnDetailsApi(context, dao, preference.getString("tpn", ""), reqObject.toString(), new RetrofitCallBack() {
                @Override
                public void onFailure(int method, Object object) {
                    if (userChoiceListener != null) {
                        userChoiceListener.getStatus(context.getResources().getString(R.string.txndatanotfound));
                    } else {
                        statusListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
                    }
                }

                @Override
                public void onSuccess(int method, Object object) {
                    if (object instanceof Response) {
                        // The unchecked cast assumes the callback delivers a Retrofit
                        // Response<ResponseBody>. The body can be read only once, which happens on
                        // the next lines.
                        Response<ResponseBody> response = (Response<ResponseBody>) object;
                        if (response.body() != null) {
                            try {
                                TransactionFetchModel transactionFetchModel = new Gson().fromJson(response.body().string(), TransactionFetchModel.class);
                                // Null data from the model throws here and ends up in the catch as
                                // txndatanotfound.
                                ArrayList<Transaction> transactionList = new ArrayList<>(transactionFetchModel.getData());
                                Utils.logPrint('I', "transactionList.size " + transactionList.size());
                                if (!transactionList.isEmpty()) {
                                    if (userChoiceListener != null) {
                                        userChoiceListener.getStatus(transactionList.get(0));
                                    } else {
                                        setTxnData(transactionList);
                                    }
                                } else {
                                    if (userChoiceListener != null) {
                                        userChoiceListener.getStatus(context.getResources().getString(R.string.txndatanotfound));
                                    } else {
                                        statusListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
                                    }
                                }
                            } catch (Exception exception) {
                                if (userChoiceListener != null) {
                                    userChoiceListener.getStatus(context.getResources().getString(R.string.txndatanotfound));
                                } else {
                                    statusListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
                                }
                                Utils.logPrint('E', Utils.stackTraceToString(exception));
                            }
                        } else {
                            if (userChoiceListener != null) {
                                userChoiceListener.getStatus(context.getResources().getString(R.string.txndatanotfound));
                            } else {
                                statusListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
                            }
                        }
                    } else {
                        if (userChoiceListener != null) {
                            userChoiceListener.getStatus(context.getResources().getString(R.string.txndatanotfound));
                        } else {
                            statusListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
                        }
                    }
                }
            });
        } else {
            if (userChoiceListener != null) {
                userChoiceListener.getStatus(context.getResources().getString(R.string.txndatanotfound));
            } else {
                statusListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
            }
        }

    }

    /**
     * Same host query as processResponseData, but outcomes go to a TxnListener. A network failure,
     * an empty list or a non-SpinBuffer input gives txndatanotfound. A parse error, a null body or
     * a non-Response result gives unknown_error_occurred. A null txnListener receives nothing.
     */
    private void processVoidResponseData(
            Object object,
            DAO dao,
            Context context,
            TxnListener txnListener) {
        if (object instanceof SpinBuffer) {
            SpinBuffer reqObject = (SpinBuffer) object;
            CommonAppPreference preference = new CommonAppPreference(context);
            NetworkCall networkCall = new NetworkCall();
            networkCall.getInstance(context).getTxnDetailsApi(context, dao, preference.getString("tpn", ""), reqObject.toString(), new RetrofitCallBack() {
                @Override
                public void onFailure(int method, Object object) {
                    if (txnListener != null) {
                        txnListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
                    }
                }

                @Override
                public void onSuccess(int method, Object object) {
                    if (object instanceof Response) {
                        Response<ResponseBody> response = (Response<ResponseBody>) object;
                        if (response.body() != null) {
                            try {
                                TransactionFetchModel transactionFetchModel = new Gson().fromJson(response.body().string(), TransactionFetchModel.class);
                                ArrayList<Transaction> transactionList = new ArrayList<>(transactionFetchModel.getData());
                                Utils.logPrint('I', "transactionList.size " + transactionList.size());
                                if (!transactionList.isEmpty()) {
                                    if (txnListener != null) {
                                        txnListener.onSuccess(transactionList.get(0));
                                    }
                                } else {
                                    if (txnListener != null) {
                                        txnListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
                                    }
                                }
                            } catch (Exception exception) {
                                if (txnListener != null) {
                                    txnListener.onFailure(context.getResources().getString(R.string.unknown_error_occurred), Utils.getEnStringResource(context, R.string.unknown_error_occurred));
                                }
                                Utils.logPrint('E', Utils.stackTraceToString(exception));
                            }
                        } else {
                            if (txnListener != null) {
                                txnListener.onFailure(context.getResources().getString(R.string.unknown_error_occurred), Utils.getEnStringResource(context, R.string.unknown_error_occurred));
                            }
                        }
                    } else {
                        if (txnListener != null) {
                            txnListener.onFailure(context.getResources().getString(R.string.unknown_error_occurred), Utils.getEnStringResource(context, R.string.unknown_error_occurred));
                        }
                    }
                }
            });
        } else {
            if (txnListener != null) {
                txnListener.onFailure(context.getResources().getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
            }
        }

    }

    /**
     * Loads one fetched transaction into BaseActivity and mirrors its type names into spinBuffer,
     * then calls statusListener.onSuccess. Callers here always pass a non-empty list, so the
     * failure branch means the host returned two or more matches. statusListener must be set.
     */
    private void setTxnData(ArrayList<Transaction> transactionList) {
        if (transactionList.size() == 1) {
            Transaction transaction = transactionList.get(0);
            BaseActivity.setAppCode(transaction.getAppCode());
            // A voided sale (flag set, or void flag "Y") whose message is "PARTIAL APPROVAL"
            // reports "05" with "Declined - P". Any other voided sale reports "05" with "Declined
            // - V". Only a sale that is not voided keeps the host's own code and message.
            if ((transaction.isVoided() || (Utils.checkStringValue(transaction.getVoidFlag()) && transaction.getVoidFlag().equalsIgnoreCase("Y")))
                    && Utils.checkStringValue(transaction.getRspMsg())
                    && transaction.getRspMsg().equalsIgnoreCase("PARTIAL APPROVAL")) {
                BaseActivity.setRSPCode("05");
                BaseActivity.setDisplayMsg("Declined - P");
                BaseActivity.setRspMsg("Declined - P");
                BaseActivity.setVoidStatus(true);
            } else if (transaction.isVoided()
                    || (Utils.checkStringValue(transaction.getVoidFlag()) && transaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                BaseActivity.setRSPCode("05");
                BaseActivity.setDisplayMsg("Declined - V");
                BaseActivity.setRspMsg("Declined - V");
                BaseActivity.setVoidStatus(true);
            } else {
                BaseActivity.setRSPCode(transaction.getResponseCode());
                BaseActivity.setDisplayMsg(Utils.checkStringValue(transaction.getRspMsg()) ? transaction.getRspMsg() : "");
                BaseActivity.setRspMsg(Utils.checkStringValue(transaction.getRspMsg()) ? transaction.getRspMsg() : "");
            }
            // The sum is parsed as a double, formatted by BreakUpManager.prepareDisplayAmount, and
            // stored with the dollar sign removed.
            BaseActivity.setSummedAmount(Utils.getAmountWithoutDollarSign(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(transaction.getSumAmount()))));
            BaseActivity.setInvoiceNumber(transaction.getInvoice());
            BaseActivity.setCardType(transaction.getCardType());
            if (Utils.checkStringValue(transaction.getTransactionTitle())) {
                BaseActivity.setTransactionTitle(transaction.getTransactionTitle());
            } else {
                // When the transaction has no title of its own, the title is derived from its txn
                // code.
                BaseActivity.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(transaction.getTxnCode()));
            }

            // The shown tip is the original tip plus any adjusted tip. "2.00" and "1.50" give 3.5,
            // which is stored as "3.5" by String.valueOf.
            double tipAmt = Utils.checkStringValue(transaction.getTipAmount()) ? Double.parseDouble(Utils.getAmountWithoutDollarSign(transaction.getTipAmount())) : 0.0;
            double adjustedTip = Utils.checkStringValue(String.valueOf(transaction.getAdjustedTip())) ? Double.parseDouble(Utils.getAmountWithoutDollarSign(transaction.getAdjustedTip())) : 0.0;
            tipAmt = tipAmt + adjustedTip;
            BaseActivity.setTipAmount(Utils.checkStringValue(String.valueOf(tipAmt)) ? String.valueOf(tipAmt) : "0.00");
            BaseActivity.setFeeAmount(transaction.getFeeAmount());
            BaseActivity.setCustomFeeLabel(transaction.getFeeLabel());
            BaseActivity.setActualAmount(transaction.getAmount());
            BaseActivity.setCashAdvance(transaction.getCashAdvanceAmnt());
            BaseActivity.setCardMaskPan(transaction.getCardMaskPan());
            BaseActivity.setRRNCode(transaction.getRrnCode());
            BaseActivity.sethName(transaction.getCardHolderName() != null ? transaction.getCardHolderName() : "");
            Utils.logPrint('I', "txnDateTime:::" + transaction.getTxnDateTime());
            if (Utils.checkStringValue(transaction.getTxnDateTime())) {
                // A stored date-time is split on spaces, and the first two parts become date and
                // time. A value without a space leaves the current date and time unchanged.
                String[] arr = transaction.getTxnDateTime().split(" ");
                if (arr.length > 1) {
                    BaseActivity.setCurrentDate(arr[0]);
                    BaseActivity.setCurrentTime(arr[1]);
                }
            }
            BaseActivity.setBatchNumber(transaction.getBatchNumber());
            BaseActivity.setCardLast4digits(Utils.getCardLast4Digits(transaction.getCardMaskPan()));
            BaseActivity.setStateTax(transaction.getStateTax());
            BaseActivity.setStateTaxLabel(transaction.getStateTaxLabel());
            BaseActivity.setLocalTax(transaction.getLocalTax());
            BaseActivity.setLocalTaxLabel(transaction.getLocalTaxLabel());
            BaseActivity.setTransactionMode(transaction.getTransactionMode());
            BaseActivity.setTxnCode(transaction.getTxnCode());
            BaseActivity.setTipLine(transaction.getTipLine());
            try {
                // A null spinBuffer throws here, which turns into "Unable to parse data" for
                // statusListener instead of a success.
                LocalSpinConnector.spinBuffer.put(Utils.getTxnNameFromTxnTypeCode(transaction.getTxnType()), SpinConstants.paymentType);
                LocalSpinConnector.spinBuffer.put(Utils.getTxnTypeNameFromTxnTypeCode(transaction.getTxnCode()), SpinConstants.transType);
                if (Utils.checkStringValue(transaction.getEmvTags())) {
                    try {
                        // The EMV tags are parsed as a SpinBuffer, and each missing key becomes an
                        // empty string. A parse failure is only logged, so the transaction still
                        // succeeds.
                        SpinBuffer emvTags = new SpinBuffer(transaction.getEmvTags());
                        BaseActivity.setAid(emvTags.values.containsKey("aid") ? emvTags.getString("aid") : "");
                        BaseActivity.setTsi(emvTags.values.containsKey("tsi") ? emvTags.getString("tsi") : "");
                        BaseActivity.setTvr(emvTags.values.containsKey("tvr") ? emvTags.getString("tvr") : "");
                        BaseActivity.setApplication_Name(emvTags.values.containsKey("appName") ? emvTags.getString("appName") : "");
                        BaseActivity.setTc(emvTags.values.containsKey("tc") ? emvTags.getString("tc") : "");
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                }

            } catch (Exception exception) {
                Utils.logPrint('E', Utils.stackTraceToString(exception));
                statusListener.onFailure("Unable to parse data", "Unable to parse data");
                return;
            }
            statusListener.onSuccess();
        } else {
            statusListener.onFailure("Received more than one transaction.", "Received more than one transaction.");
        }
    }

    /**
     * Finalizes a tip adjust in BaseActivity and the database. The matched sale's adjusted tip
     * (default "0.00") is taken out of the summed amount and BaseActivity.getTipAdjustedAmount is
     * added back. For a summed amount of "$55.00", a stored adjusted tip of "5.00" and a tip
     * adjusted amount of "8.00", the sum becomes 50.0 + 8.0 = 58.0, stored as "$" plus the padded,
     * formatted number. The row for the current RRN is updated only when both dao and transaction
     * exist.
     */
    public void insertTxn(DAO dao) {
        String adjustedTipAmount = "0.00";
        if (transaction != null) {
            adjustedTipAmount = Utils.checkStringValue(transaction.getAdjustedTip()) ? transaction.getAdjustedTip() : "0.00";
            // The tip just requested moves into the adjusted-tip slot, and the tip field goes back
            // to the sale's original tip.
            BaseActivity.setAdjustedTipAmount(BaseActivity.getTipAmount());
            BaseActivity.setTipAmount(transaction.getTipAmount());

        }
        String sumAmount = getTotalAmountWithOutTipAdjusted(Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount()), adjustedTipAmount);
        double sumAmountWithNoTip = Double.parseDouble(sumAmount);
        double tipAmount = Utils.checkStringValue(BaseActivity.getTipAmount()) ? Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getTipAmount())) : 0.0;
        double scriptAdjustedAmount = Utils.checkStringValue(BaseActivity.getTipAdjustedAmount()) ? Double.parseDouble(Utils.getAmountWithoutDollarSign(BaseActivity.getTipAdjustedAmount())) : 0.0;
        double finalSumAmount = sumAmountWithNoTip + scriptAdjustedAmount;
        sumAmount = Utils.getFormattedStringNumber(TipManager.getInstance().tipPadding(String.valueOf(finalSumAmount)));
        BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + sumAmount);
        BaseActivity.setTransactionType(1);
        BaseActivity.setTransactionTitle("TIP ADJUST");
        Utils.logPrint('I', "rrnCode:::" + BaseActivity.getRRNCode());
        if (dao != null && transaction != null) {
            dao.updateTxnData(transaction.isISOTipAdjusted(), transaction.isTipAdjustTxnStatus(), Utils.getAmountWithoutDollarSign(BaseActivity.getTipAdjustedAmount()), BaseActivity.getRRNCode());
        }
    }

    /**
     * Loads the batch through BatchManager. A batch with at least one transaction is listed on a
     * new worker thread. An empty batch gives no_trans, and a missing or unexpected result gives
     * batch_not_get. The context must be an Activity.
     */
    public void processGetListReq(Context context, DAO dao, onGetListListener listener) {
        BatchManager.getBatchData(context, dao, new BatchCallBack() {
            @Override
            public void getData(Object data) {
                try {
                    if (data != null) {
                        if (data instanceof BatchProfiles) {
                            BatchProfiles batchProfiles = (BatchProfiles) data;
                            if (batchProfiles.getTotal_transactions() > 0) {
                                Thread thread = new Thread(new Runnable() {
                                    public void run() {
                                        Activity activity = (Activity) context;
                                        processGetListResp(activity, batchProfiles, listener, context, dao);
                                    }
                                });
                                thread.start();

                            } else {
                                listener.onFailure(context.getString(R.string.no_trans), Utils.getEnStringResource(context, R.string.no_trans));
                            }
                        } else {
                            listener.onFailure(context.getString(R.string.batch_not_get), Utils.getEnStringResource(context, R.string.batch_not_get));
                        }
                    } else {
                        listener.onFailure(context.getString(R.string.batch_not_get), Utils.getEnStringResource(context, R.string.batch_not_get));
                    }

                } catch (Exception exception) {
                    Utils.logPrint('I', Utils.stackTraceToString(exception));
                    listener.onFailure(context.getString(R.string.batch_not_get), Utils.getEnStringResource(context, R.string.batch_not_get));
                }
            }
        });
    }

    /**
     * Lists a 1-based, inclusive range of batch records, FromTransNo to ToTransNo from spinBuffer,
     * with both ends capped at the batch count. With 10 transactions, From 3 and To 7 select
     * indexes 2 to 6, which is five records. A From above the count gives "Invalid range". A To
     * below From, or a total record list shorter than the range, throws in subList and is reported
     * as batch_not_get. The result is sent back as XML before the listener is told.
     */
    private void processGetListResp(Activity activity, BatchProfiles batchProfiles, onGetListListener listener, Context context, DAO dao) {
        try {
            int batchCount = batchProfiles.getTotal_transactions();
            int sToCount = Integer.parseInt(LocalSpinConnector.spinBuffer.getString("ToTransNo"));
            int sFromCount = Integer.parseInt(LocalSpinConnector.spinBuffer.getString("FromTransNo"));
            Utils.logPrint('I', "batchCount- " + batchCount + " -SfromCount- " + sFromCount + " -StoCount- " + sToCount);
            if (sFromCount <= batchCount) {

            } else {
                listener.onFailure("Invalid range", "Invalid range");
                return;
            }
            int fromCount = Math.min(batchCount, sFromCount);
            int toCount = Math.min(batchCount, sToCount);
            Utils.logPrint('I', "Min from- " + fromCount + " -Min to- " + toCount);
            int from = 0;
            int to = toCount;
            if (fromCount > 0) {
                // A From of 0 is treated like 1, so the range starts at the first record.
                from = fromCount - 1;
            }
            Utils.logPrint('I', "from- " + from + " -to- " + to);
            ArrayList<BatchData> listBatchData = batchProfiles.getBatch_profiles();
            ArrayList<BatchDetailsData> totalBatchList = new ArrayList<>();
            ArrayList<BatchDetailsData> newBatchList = new ArrayList<>();
            for (int i = 0; i < listBatchData.size(); i++) {
                // The records of all batch profiles are joined into one list before slicing, so
                // the range runs across profiles in list order.
                totalBatchList.addAll(listBatchData.get(i).getBatch_details());
            }
            newBatchList = new ArrayList<>(totalBatchList.subList(from, to));

            Utils.logPrint('I', "totalBatchList size- " + totalBatchList.size());
            Utils.logPrint('I', "newBatchList size- " + newBatchList.size());
            doc = null;
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setNamespaceAware(false);
            DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
            doc = builder.newDocument();
            // The XML shape is xmp > response, with one RecordsNum followed by one Record per
            // listed entry.
            Element eleResponse = doc.createElement("xmp");
            doc.appendChild(eleResponse);
            Element eleRecord = doc.createElement("response");
            eleResponse.appendChild(eleRecord);


            Element eleTotalTxn = doc.createElement("RecordsNum");
            // RecordsNum is the whole batch's count, not the size of the slice: it stays 10 even
            // when only five records are listed.
            String totalTxnString = String.valueOf(batchCount);
            eleTotalTxn.appendChild(doc.createTextNode(totalTxnString));
            eleRecord.appendChild(eleTotalTxn);

            for (int i = 0; i < newBatchList.size(); i++) {
                Utils.logPrint('I', "newBatchList i- " + i);
                BatchDetailsData detailsData = newBatchList.get(i);
                Element recordsNum = doc.createElement("Record");
                eleRecord.appendChild(recordsNum);

                String extRef = detailsData.getExternalRefId();

                // RefId is the external reference unless it is empty or "0". The RRN comes next,
                // then a SPIN reference id stored for the invoice. The invoice is looked up
                // without leading zeros, so "000123" queries "123". If none is found, the record
                // gets no RefId.
                if (Utils.checkStringValue(extRef) && !extRef.equalsIgnoreCase("0")) {
                    Element refId = doc.createElement("RefId");
                    refId.appendChild(doc.createTextNode(extRef));
                    recordsNum.appendChild(refId);
                } else {
                    if (Utils.checkStringValue(detailsData.getRrn())) {
                        Element refId = doc.createElement("RefId");
                        refId.appendChild(doc.createTextNode(detailsData.getRrn()));
                        recordsNum.appendChild(refId);
                    } else {
                        String invoiceNo = detailsData.getInvoiceNumber();
                        Utils.logPrint('I', "invoiceNo " + invoiceNo);
                        if (Utils.checkStringValue(invoiceNo)) {
                            // This database query runs on the worker thread started by
                            // processGetListReq. A non-numeric invoice number throws and fails the
                            // whole list.
                            String value = dao.fetchSpinRefId(String.valueOf(Integer.parseInt(invoiceNo)));
                            Utils.logPrint('I', "spin ref id " + value);
                            if (Utils.checkStringValue(value)) {
                                Element refId = doc.createElement("RefId");
                                refId.appendChild(doc.createTextNode(value));
                                recordsNum.appendChild(refId);
                            }
                        }
                    }
                }
                // Voided, ResultCode, Message and PaymentType are the same fixed values for every
                // record, whatever the record holds.
                Element voided1 = doc.createElement("Voided");
                voided1.appendChild(doc.createTextNode("false"));
                recordsNum.appendChild(voided1);
                Element authCode = doc.createElement("AuthCode");
                authCode.appendChild(doc.createTextNode(detailsData.getAppCode()));
                recordsNum.appendChild(authCode);
                Element rrnCode = doc.createElement("PNRef");
                rrnCode.appendChild(doc.createTextNode(detailsData.getRrn()));
                recordsNum.appendChild(rrnCode);
                Element invoiceNo = doc.createElement("TransNum");
                invoiceNo.appendChild(doc.createTextNode(detailsData.getInvoiceNumber()));
                recordsNum.appendChild(invoiceNo);
                Element resultCode = doc.createElement("ResultCode");
                resultCode.appendChild(doc.createTextNode("0"));
                recordsNum.appendChild(resultCode);
                // RespMSG comes from the shared display message, so every record carries the same
                // percent-encoded text, or none when it is empty.
                String displayMsg = BaseActivity.getDisplayMsg();
                if (Utils.checkStringValue(displayMsg)) {
                    Element respMSGCode = doc.createElement("RespMSG");
                    respMSGCode.appendChild(doc.createTextNode(Utils.percentEncoding(BaseActivity.getDisplayMsg())));
                    recordsNum.appendChild(respMSGCode);
                }
                Element message = doc.createElement("Message");
                message.appendChild(doc.createTextNode("Approved"));
                recordsNum.appendChild(message);
                Element paymentType = doc.createElement("PaymentType");
                paymentType.appendChild(doc.createTextNode("Credit"));
                recordsNum.appendChild(paymentType);
                Element txnType = doc.createElement("TransType");
                txnType.appendChild(doc.createTextNode(detailsData.getType()));
                recordsNum.appendChild(txnType);
                Element serialNo = doc.createElement("SN");
                serialNo.appendChild(doc.createTextNode(Utils.getSerialNumber()));
                recordsNum.appendChild(serialNo);
                Element extData = doc.createElement("ExtData");
                extData.appendChild(doc.createTextNode(getStringData(detailsData, batchProfiles.getBatch_number()).toString()));
                recordsNum.appendChild(extData);

            }
            Utils.logPrint('I', "newBatchList Over ");
            new LocalSpinConnector().sendGetListResponse(activity, doc);
            listener.onSuccess();

        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            listener.onFailure(context.getString(R.string.batch_not_get), Utils.getEnStringResource(context, R.string.batch_not_get));
        }
    }

    /**
     * Builds one record's ExtData as comma-joined key=value pairs. Amounts, invoice, card type,
     * tip, last four, BIN and total come from the record. Batch number is passed in. Taxes, codes,
     * RRN, signature, entry mode, labels and date-time come from the shared BaseActivity state, so
     * they are the same for every record in one listing.
     */
    private static StringBuilder getStringData(BatchDetailsData detailsData, String batchNumber) throws UnsupportedEncodingException {
        // Both Amount and BaseAmount carry the record's base amount. The record's full amount
        // appears only as TotalAmt.
        String amount = "Amount=" + (Utils.checkStringValue(String.valueOf(detailsData.getBaseAmount())) ? detailsData.getBaseAmount() : "0.00");
        String BaseAmount = "BaseAmount=" + (Utils.checkStringValue(String.valueOf(detailsData.getBaseAmount())) ? detailsData.getBaseAmount() : "0.00");
        String invoiceNo = "InvNum=" + detailsData.getInvoiceNumber();
        String type = "CardType=" + detailsData.getType();

        // Tip is the record's tip amount added to zero and printed as a double, so 1.5 appears as
        // "Tip=1.5".
        double adjustedTip = Utils.checkStringValue(String.valueOf(detailsData.getTipAmount())) ? detailsData.getTipAmount() : 0.0;
        double tip = 0.0;
        double tipAmount = tip + adjustedTip;
        String tipAmt = "Tip=" + (Utils.checkStringValue(String.valueOf(tipAmount)) ? tipAmount : "0.00");
        String feeAmt = "Fee=" + "0.00";
        // The comma that follows Fee is added here, so the final chain appends BatchNum directly
        // after feeAmt.
        feeAmt += ",";
        String cashBack = "CashBack=" + "0.00";
        String feeLabel = "FeeLabel=" + BaseActivity.getFeeLabel();
        String batchNum = "BatchNum=" + batchNumber;
        String merchName = "Name=" + "Merchant";
        String acntLast4 = "AcntLast4=" + Utils.getCardLast4Digits(detailsData.getAccount());

        String binNum = "BIN=" + Utils.getBinNumber(detailsData.getAccount());
        // By default DateTime is the current date and time with '-' and ':' removed. When
        // BaseActivity already holds a date and a time, those are joined exactly as stored.
        String dateTime = "DateTime=" + Utils.getCurrentDate().replaceAll("-", "") + Utils.getCurrentTime().replaceAll(":", "");
        String date = Utils.getCurrentDate().replaceAll("-", "/");
        String time = Utils.getCurrentTime();

        if (Utils.checkStringValue(BaseActivity.getCurrentDate()) && Utils.checkStringValue(BaseActivity.getCurrentTime())) {
            dateTime = "DateTime=" + BaseActivity.getCurrentDate() + BaseActivity.getCurrentTime();
            date = BaseActivity.getCurrentDate().replace("-", "/");
            time = BaseActivity.getCurrentTime();
        }
        String txnCode = "TxnCode=" + BaseActivity.getTxnCode();
        String tax1 = "Tax1=" + (Utils.checkStringValue(BaseActivity.getLocalTax()) ? BaseActivity.getLocalTax() : "0.00");
        String tax1Label = "Tax1Label=" + BaseActivity.getLocalTaxLabel();
        String tax2 = "Tax2=" + (Utils.checkStringValue(BaseActivity.getStateTax()) ? BaseActivity.getStateTax() : "0.00");
        String tax2Label = "Tax2Label=" + BaseActivity.getStateTaxLabel();
        String message = "RespCode=" + BaseActivity.getRSPCode();
        String rrn = "RRN=" + BaseActivity.getRRNCode();
        String tc = "TipLine=" + BaseActivity.getTipLine();
        String invoiceNumber = "TraceNum=" + BaseActivity.getInvoiceNumber();
        String hostTxn = "HostTxnId=" + BaseActivity.getHostTxnId();
        String accountNumber = "Pin=" + BaseActivity.getPin();
        String paymentType = "TxnType=" + BaseActivity.getTransactionType();

        String signLine = "SignLine=" + BaseActivity.getSignatureLine();
        // The signature path is URL-encoded, which also turns any comma in it into %2C and keeps
        // the pair list intact.
        String signPath = "SignPath=" + URLEncoder.encode(BaseActivity.getSignaturePath(), "UTF-8");
        String cardMode = "EntryMode=" + BaseActivity.getTransactionMode();
        String totalAmount = "TotalAmt=" + (Utils.checkStringValue(String.valueOf(detailsData.getAmount())) ? detailsData.getAmount() : "0.00");
        String isGiftMode = "isGiftMode=" + GiftManger.isGiftMode(BaseActivity.getTransactionTitle());
        String isWalletMode = "isWalletMode=" + BaseActivity.isWalletMode();
        String txnLabel = "txnLabel=" + BaseActivity.getTransactionTitle();
        // Without a signature path, encodedSign is empty and leaves an empty slot between two
        // commas.
        String encodedSign = Utils.checkStringValue(BaseActivity.getSignaturePath()) ? "encodedSign=" + SignManager.getInstance().convertPathToBase64New(BaseActivity.getSignaturePath()) : "";
        StringBuilder stringData = new StringBuilder();
        stringData.append(amount).append(",").append(invoiceNo).append(",").append(type).append(",").append(tipAmt).append(",").append(feeAmt).append(batchNum).append(",").append(cashBack).append(",").append(acntLast4).append(",").append(binNum).append(",").append(merchName).append(",").append(feeLabel).append(",").append(BaseAmount).append(",").append(txnCode).append(",").append(tax1).append(",").append(tax1Label).append(",").append(tax2).append(",").append(tax2Label).append(",").append(tc).append(",").append(message).append(",").append(rrn).append(",").append(invoiceNumber).append(",").append(hostTxn).append(",").append(accountNumber).append(",").append(paymentType).append(",").append(signLine).append(",").append(signPath).append(",").append(encodedSign).append(",").append(cardMode).append(",").append(totalAmount).append(",").append(isGiftMode).append(",").append(isWalletMode).append(",").append(txnLabel).append(",").append(dateTime);
        return stringData;
    }

    /**
     * Replaces the single stored latest-transaction row with a snapshot of BaseActivity. When no
     * dao is given, the app database's dao is used. The delete and insert run later on an
     * AsyncTask, so synchronized covers only scheduling them. Errors there are only logged.
     */
    public synchronized void insertLatestTxn(Activity activity, DAO dao) {
        DAO finalDao = dao;
        if (finalDao == null) {
            finalDao = AppDatabase.getDatabase(activity).dao();
        }
        DAO finalDao1 = finalDao;
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The existing row is deleted only if one is found, so at most one latest
                    // transaction is kept.
                    if (finalDao1.fetchLatestTxn() != null) {
                        finalDao1.deleteLatestTxn();
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception exception) {

                    }
                    Utils.logPrint('I', "insert-------lasttxn");
                    setAndInsertLatestTxnData(finalDao1);
                    Utils.logPrint('I', "insert-------deleteReversalTxn setAndInsertLatestTxnData end");
                } catch (NullPointerException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (SQLiteException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
            }
        };
        asyncTask.execute();
    }

    /**
     * Copies the current BaseActivity transaction fields into a LastTxnTable row. The transaction
     * counts as completed only when the txn code is 5. Date and time are joined with a space. A
     * pin mode that passes Utils.checkStringValue is parsed as an integer, and anything else
     * stores 0.
     */
    private synchronized void setAndInsertLatestTxnData(
            DAO dao
    ) {

        LastTxnTable lastTxnTable = new LastTxnTable();
        lastTxnTable.setAmount(BaseActivity.getActualAmount());
        lastTxnTable.setSumAmount(BaseActivity.getSummedAmount());
        lastTxnTable.setTipAmount(BaseActivity.getTipAmount());
        lastTxnTable.setFeeAmount(BaseActivity.getFeeAmount());
        lastTxnTable.setFeeMode(BaseActivity.getFeeMode());
        lastTxnTable.setResponseCode(BaseActivity.getRSPCode());
        lastTxnTable.setRrnCode(BaseActivity.getRRNCode());
        lastTxnTable.setCardMaskPan(BaseActivity.getCardMaskPan());
        lastTxnTable.setCardHolderName(BaseActivity.gethName());
        lastTxnTable.setCardType(BaseActivity.getCardType());
        lastTxnTable.setDisplayMsg(BaseActivity.getDisplayMsg());
        lastTxnTable.setInvoice(BaseActivity.getInvoiceNumber());
        lastTxnTable.setTxnCode(BaseActivity.getTxnCode());
        lastTxnTable.setTransactionMode(BaseActivity.getTransactionMode());
        lastTxnTable.setTransactionTitle(BaseActivity.getTransactionTitle());
        lastTxnTable.setSpinRefId(BaseActivity.getSpinRefId());
        lastTxnTable.setAppCode(BaseActivity.getAppCode());
        lastTxnTable.setTransactionCompleted(BaseActivity.getTxnCode() == 5);
        lastTxnTable.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        lastTxnTable.setApprovedAmnt(BaseActivity.getApprovedAmnt());
        lastTxnTable.setPinMode(Utils.checkStringValue(BaseActivity.getPinMode()) ? Integer.parseInt(BaseActivity.getPinMode()) : 0);
        if (dao != null) {
            dao.insertLatestTxn(lastTxnTable);
        }
        Utils.logPrint('I', "deleteReversalTxn setAndInsertLatestTxnData inside");
    }

    /**
     * Result of the cash flow. Both strings describe a failure: the first is localized and the
     * second is the English resource text.
     */
    public interface onDataListener {
        void onSuccess();

        void onFailure(String msg, String val);
    }

    /**
     * The SPIN host's answer to a report part, or why it could not be sent. Both arrive on the
     * UI thread.
     */
    public interface onSpinProcessListener {
        /**
         * Receives the host's answer text exactly as it was read from the socket.
         */
        void getSuccess(String result);

        void getError(String error);
    }

    /**
     * Result of a transaction lookup loaded by setTxnData or processResponseData. Failures pass
     * the localized message, then its English text.
     */
    public interface onStatusListener {
        void onSuccess();

        void onFailure(String msg, String val);

        void onTimeout();
    }

    /**
     * Result of a batch listing. Success is reported only after the XML answer has been handed to
     * LocalSpinConnector.
     */
    public interface onGetListListener {
        void onSuccess();

        void onFailure(String msg, String val);
    }

    /**
     * Printer events from printExtData. onFailure receives the raw printer status, for example -4.
     */
    public interface onPrinterListener {
        void onSuccess();

        void onFailure(int status);

        void onPrintStarted();
    }

    /**
     * Records a cash sale as a wallet transaction after insertInvoice has set the invoice and
     * batch. BaseActivity is filled as a SALE with code "00", transaction type 4 and wallet mode,
     * and a WalletTransaction is built from those fields. The latest transaction is saved, then
     * the wallet row is inserted. A null insert result or a constraint error is reported as
     * duplicaterefid. Without a spinBuffer, an error answer is sent and the flow stops.
     */
    private void setTransactionAndBatchData(Context context, DAO dao) {
        try {
            Activity activity = (Activity) context;
            preference = new CommonAppPreference(activity);
            String customCreditMessage = Utils.checkStringValue(BaseActivity.getCustomCreditMessage()) ? BaseActivity.getCustomCreditMessage() : "";

            BaseActivity.setTransactionTitle("SALE");
            BaseActivity.setBatchNumber(Utils.getBatchNumber(batchNumber));
            BaseActivity.setTransactionID(BaseActivity.getInvoiceNumber());
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
            BaseActivity.setRSPCode("00");
            BaseActivity.setTransactionType(4);
            BaseActivity.setTipLine("0");
            BaseActivity.setWalletMode(true);
            BaseActivity.setWalletPaymentTxnNumber(BaseActivity.getInvoiceNumber());
            WalletTransaction walletTransaction = new WalletTransaction();
            walletTransaction.setAmount(BaseActivity.getActualAmount());
            walletTransaction.setSumAmount(BaseActivity.getSummedAmount());
            walletTransaction.setInvoice(BaseActivity.getInvoiceNumber());
            walletTransaction.setWalletTransactionNumber(BaseActivity.getWalletPaymentTxnNumber());
            walletTransaction.setFeeLabel(BaseActivity.getFeeLabel());
            walletTransaction.setFeeAmount(BaseActivity.getFeeAmount());
            walletTransaction.setDiscountLabel(BaseActivity.getDiscLabel());
            walletTransaction.setDiscount(BaseActivity.getDiscValue());
            walletTransaction.setTxnDateTime(Utils.getCurrentDate() + " " + Utils.getCurrentTime());
            walletTransaction.setTpn(preference.getString("tpn", ""));
            walletTransaction.setPinpad(Utils.isPinPadSlave(context));
            walletTransaction.setSpin(BaseActivity.getSpinMode());
            walletTransaction.setTransactionType("CASH");
            walletTransaction.setDestType("CASH");
            walletTransaction.setWalletPaymentMethod("CASH");
            walletTransaction.setTxnData("");
            if (LocalSpinConnector.spinBuffer != null) {
                // A non-empty request refId is copied to the wallet row. A refId that cannot be
                // read reports invaildRefId, but the sale is still built and inserted afterwards.
                if (LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.refId)) {
                    try {
                        String refId = LocalSpinConnector.spinBuffer.getString(SpinConstants.refId);
                        if (Utils.checkStringValue(refId))
                            walletTransaction.setSpinRefId(refId);
                    } catch (JSONException e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        dataListener.onFailure(context.getString(R.string.invaildRefId), Utils.getEnStringResource(context, R.string.invaildRefId));
                    }
                }
            } else {
                new LocalSpinConnector().sendErrorResponse(activity, context.getString(R.string.txnfailed), Utils.getEnStringResource(context, R.string.txnfailed));
                dataListener.onFailure(context.getString(R.string.txnfailed), Utils.getEnStringResource(context, R.string.txnfailed));
                return;
            }
            walletTransaction.setWalletMode(true);
            walletTransaction.setTransactionTitle("CASH");
            walletTransaction.setResponseCode("");
            walletTransaction.setVoided(false);
            walletTransaction.setTagLabel1(BaseActivity.getTagLabel1());
            walletTransaction.setTagValue1(BaseActivity.getTagValue1());
            walletTransaction.setTagLabel2(BaseActivity.getTagLabel2());
            walletTransaction.setTagValue2(BaseActivity.getTagValue2());
            walletTransaction.setTagLabel3(BaseActivity.getTagLabel3());
            walletTransaction.setTagValue3(BaseActivity.getTagValue3());
            walletTransaction.setNetworkMode(new ConnectivityListener().getConnectivityInstance(context));
            walletTransaction.setLocalTax("");
            walletTransaction.setStateTax("");
            walletTransaction.setSaveMsgLabel(BaseActivity.getPrintSaveMsg());
            // feeManager must already be set by setSumAmountForCash. The custom credit message is
            // attached only for fee type "1" or "6", and only when it is non-empty.
            if ((feeManager.getFeeType().equals("1") || feeManager.getFeeType().equals("6")) && Utils.checkStringValue(customCreditMessage)) {
                walletTransaction.setCredit_msg(customCreditMessage);
            }
            // The latest-transaction snapshot is scheduled before the wallet row is inserted. Both
            // read the BaseActivity fields set above.
            insertLatestTxn(activity, dao);
            CashManager.getInstance().insertDataIntoDB(activity, dao, walletTransaction, new TipPageCallBack() {
                @Override
                public void getData(Object o) {
                    if (o != null) {
                        dataListener.onSuccess();
                    } else {
                        dataListener.onFailure(context.getString(R.string.duplicaterefid), Utils.getEnStringResource(context, R.string.duplicaterefid));
                    }
                }
            });

        } catch (SQLiteConstraintException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            dataListener.onFailure(context.getString(R.string.duplicaterefid), Utils.getEnStringResource(context, R.string.duplicaterefid));
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            dataListener.onFailure(context.getString(R.string.unknown_error_occurred), Utils.getEnStringResource(context, R.string.unknown_error_occurred));
        }
    }

    /**
     * Starts a cash sale for amount. With fee type "3", a discount and a fee are computed and sum
     * = amount + fee - discount: 100.00 with a 3.00 fee and a 2.00 discount gives "$101.00". Any
     * other fee type clears the fee fields and uses "$" plus the amount as given. A sum that
     * passes Utils.isValidAmount continues into insertInvoice. Otherwise negative_amount_display
     * is reported.
     */
    public void setSumAmountForCash(Context context, String amount, DAO dao) {
        String parseAmount = Utils.removePrefixZeroFromAmount(amount);
        BaseActivity.setActualAmount(amount);
        Activity activity = (Activity) context;
        feeManager = new FeeManager();
        feeManager.getInstance(activity, dao);
        if (feeManager.getFeeType().equalsIgnoreCase("3")) {
            BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
            // The discount is computed from the amount without leading zeros, while the fee on the
            // next lines is computed from the raw amount text.
            BaseActivity.setDiscValue(Utils.getFormattedDoubleNumber(feeManager.getCalculatedDTIDisc(Double.parseDouble(parseAmount))));
            BaseActivity.setCustomFeeLabel(feeManager.getDTIDisplayLabelForFee());
            double feeamount = BreakUpManager.getInstance().getFeeOnTipPreparation(feeManager, Double.parseDouble(amount), 0.0);
            BaseActivity.setFeeAmount(Utils.getFormattedDoubleNumber(feeamount));
            double sumAmount = Utils.getDoubleValue(BaseActivity.getActualAmount()) + Utils.getDoubleValue(BaseActivity.getFeeAmount()) - Utils.getDoubleValue(BaseActivity.getDiscValue());
            BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getFormattedDoubleNumber(sumAmount));
        } else {
            BaseActivity.setDiscLabel("");
            BaseActivity.setDiscValue("");
            BaseActivity.setCustomFeeLabel("");
            BaseActivity.setFeeAmount("");
            BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + amount);
        }
        if (Utils.isValidAmount(BaseActivity.getSummedAmount())) {
            insertInvoice(context, dao);
        } else {
            dataListener.onFailure(context.getString(R.string.negative_amount_display), Utils.getEnStringResource(context, R.string.negative_amount_display));
        }

    }

    /**
     * Lets an instance built with a different listener receive setTxnData and processResponseData
     * outcomes.
     */
    public void setStatusListener(onStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    // Static entry point for DispatchClickListener.
    static void handleChoiceConfirm(SpinManager spin, CountDownTimer timer, Activity activity, CommonAppPreference preference, AlertDialog alertDialog, Context context, View view) { spin.confirmUserChoice(timer, activity, preference, alertDialog, context, view); }
}
