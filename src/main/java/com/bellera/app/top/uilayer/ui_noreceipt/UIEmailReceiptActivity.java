/*
 * Collects an email address for a payment receipt on a custom on-screen keyboard. In reprint mode
 * it sends a reprint request to the server; otherwise it stores the address on the saved
 * transaction. In both cases it then opens the success page for a result. onCreate wires the
 * views, the keyboard, a horizontal list of domain suggestions and an idle timer. Key presses,
 * text changes and button taps stop and restart that timer, and when the page is in the foreground
 * the timer's callback closes it with result 1. The isSendsms flag lets only one send run at a
 * time, and card, invoice and email values come from static getters on BaseActivity.
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.TouchPadTone;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.DomainAdapter;
import com.bellera.app.top.uilayer.custom_view.keyboard.DomainModel;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ReportTypes.SpinBuffer;

public class UIEmailReceiptActivity extends BaseActivity implements MyCallback {

    /**
     * context and activity both hold this activity; they are kept as separate fields because some
     * calls take a Context and others an Activity.
     */
    private Context context;
    private Activity activity;
    private LinearLayout backLinear;
    private LinearLayout nextLinear;
    private AppCompatTextView toolBarTitleTxt;
    private AppCompatEditText emailIdEdt;
    private RecyclerView recyclerViewDomain;
    private KeyboardViewEmail keyboardView;
    private AppCompatImageView cardTypeImage;
    private AppCompatTextView textViewCardNum;
    private AppCompatTextView textViewInvoiceNum;
    /**
     * The adapter keeps this same list instance, so setDomain refills it in place rather than
     * replacing it.
     */
    ArrayList<DomainModel> domainList = new ArrayList<>();
    DomainAdapter domainAdapter;
    /**
     * Filled once from BaseActivity in getandUpdateCardNum and only used to fill the card and
     * invoice views.
     */
    private String cardLast4Digits = null, cardType = null, invoiceNumber = null;

    private AppDatabase database = null;
    private DAO dao = null;
    /**
     * Reads the system tone state in onStart; enableTouchPadSoundForKeyBoard uses a fresh instance
     * instead.
     */
    private final TouchPadTone touchPadTone = new TouchPadTone();
    /**
     * Remembers whether the system tone was already on at the first onStart, so onDestroy turns it
     * off only if this page turned it on.
     */
    private boolean isTouchPadSoundEnabledOnSystem = false;
    private boolean isTouchPadToneStateRead = false;
    /**
     * Empty unless a "navigation" extra arrived; the value "reprintEntry" (any case) sends the
     * email to the server instead of storing it locally.
     */
    private String screenNavigation = "";
    CommonAppPreference preference = null;

    /**
     * Set true in onResume and false in onPause; callBack ignores timeouts while it is false.
     */
    private boolean isActivtyForeGround;
    /**
     * Replaced by a new thread object on every start, so stopScreenTimeOutThread only reaches the
     * most recent one.
     */
    MyThread screenTimeOutThread;
    Executor executor;
    String email = null;
    /**
     * Passed unchanged to every MyThread; nothing in this class changes it from 0.
     */
    int uicount = 0;
    /**
     * True from the moment a send begins until a failure path or onActivityResult clears it; while
     * it is true, Next and Done are ignored.
     */
    private boolean isSendsms = false;

    /**
     * @param savedInstanceState this is bundle object for handling saved instances
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_i_email_receipt);

        context = UIEmailReceiptActivity.this;
        activity = UIEmailReceiptActivity.this;

        // Without the extra, screenNavigation stays "" and the local-database path is used.
        if (getIntent().hasExtra("navigation")) {
            screenNavigation = getIntent().getStringExtra("navigation");
        }

        backLinear = findViewById(R.id.tl_backLinear);
        toolBarTitleTxt = findViewById(R.id.toolBarTitle);
        nextLinear = findViewById(R.id.tl_nextLinear);
        emailIdEdt = findViewById(R.id.er_emailEdt);
        recyclerViewDomain = findViewById(R.id.recyclerViewDomain);
        keyboardView = findViewById(R.id.keyBoardView);
        cardTypeImage = findViewById(R.id.ae_cardTypeImg);
        textViewCardNum = findViewById(R.id.ae_cardNumTxt);
        textViewInvoiceNum = findViewById(R.id.ae_invoiceTxt);
        preference = new CommonAppPreference(this);
        // Starts with no send in progress, so the first valid Next can send.
        isSendsms = false;

        // The DAO must exist before any send path runs. initRecyclerView runs before
        // getandUpdateCardNum, so the adapter exists when the prefilled email triggers the text
        // watcher.
        initialiseDB();
        setUpBackIcon();
        setUpEdiTextAndKeyBoard();
        initRecyclerView();
        getandUpdateCardNum();
        setDomain(domainList);
        // The idle timer starts once the screen is built; later user input restarts it.
        startScreenTimeOutThread();
        // Sent with a short delay on a background task, after the views are set up.
        setPinPadResponse();
    }

    /**
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the success page started in intentsToNextPage. Result 1 closes
        // this page with 1 as well. Result 0 or any other value keeps the page open, where Next
        // sends again.
        if (requestCode == 2) {
            isSendsms = false;
            if (resultCode != 0) {
                if (resultCode == 1) {
                    closePage(1);
                }
            }
        }
    }

    /**
     * <p>This method sends the email screen interim response to the pin pad when running as pin pad slave.</p>.
     */
    private void setPinPadResponse() {
        // The handler runs on the main looper, but the spin message itself is sent from the
        // AsyncTask pool so the UI thread does not wait on it.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears anything still queued on this handler. It is a new local handler, so only
                // this runnable could be pending.
                handler.removeCallbacksAndMessages(null);
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The interim "email screen" response goes out only when the device runs
                        // as a pin pad slave; otherwise nothing is sent.
                        if (Utils.isPinPadSlave(context)) {
                            LocalSpinConnector localSpinConnector = new LocalSpinConnector();
                            localSpinConnector.sendInterimResponse((Activity) context, getResources().getString(R.string.email_screen));
                        }
                    }

                });
            }
        }, 100L);
    }

    /**
     * <p> This method will close current Activity with the status</p>.
     *
     * @param result status of the transaction(success/failure)
     */
    private void closePage(int result) {

        // Reversal is reset to 0 on every exit path: back, timeout and the success page's close.
        BaseActivity.setReversal(0);
        // Dropping the adapter is why updateDomainView null-checks it before notifying.
        domainAdapter = null;
        Intent intent = new Intent();
        // Result 0 means back was pressed; result 1 comes from a timeout or from the success page
        // asking to close.
        setResult(result, intent);
        finish();
    }

    /**
     * <p> This method will update card and invoice number. </p>
     */
    private void getandUpdateCardNum() {
        email = BaseActivity.getEmail();
        cardLast4Digits = BaseActivity.getCardLast4digits();
        cardType = BaseActivity.getCardType();
        invoiceNumber = BaseActivity.getInvoiceNumber();

        // In wallet mode the wallet icon and label replace the card icon and the invoice number.
        if (isWalletMode()) {
            cardTypeImage.setImageResource(R.mipmap.ic_wallet);
            textViewInvoiceNum.setText(getResources().getString(R.string.wallet));
        } else {
            cardTypeImage.setImageResource(Utils.getCardTypeImage(cardType));
            // The invoice view is left as laid out when the invoice number is empty or null.
            if (Utils.checkStringValue(invoiceNumber))
                textViewInvoiceNum.setText("#" + invoiceNumber);
        }

        // Priority is the last four digits, then the cash label for transaction type 4, then the
        // wallet payment method. Example: no last four digits and type 4 shows the cash text.
        if (Utils.checkStringValue(cardLast4Digits)) {
            textViewCardNum.setText("xxxx " + cardLast4Digits);
        } else if (4 == BaseActivity.getTransactionType()) {
            textViewCardNum.setText(getResources().getString(R.string.cash_lowercase));
        } else if (isWalletMode()) {
            textViewCardNum.setText(BaseActivity.getWalletPaymentMethod());
        }

        // Prefills a stored email; this setText runs the text watcher and so refreshes the domain
        // list.
        if (Utils.checkStringValue(email))
            emailIdEdt.setText(email);

        checkAndAdaptToTransactionMode();
    }

    /**
     * checking title and color name
     */
    private void checkAndAdaptToTransactionMode() {
        // Both the title text and its color are derived from the transaction title by Utils.
        String transactionTitle = getTransactionTitle();
        setToolBarTitle(transactionTitle);

    }

    /**
     * <p> This method is used to initialise database.</p>
     */
    private void initialiseDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    /**
     * <p>This method builds the request for the reprint email request.</p>.
     *
     * @param txId         transaction id
     * @param email        email id the receipt is sent to
     * @param statusUpdate receives the built request
     */
    private void getReprintEmailRequest(String txId, String email, StatusUpdateInterface statusUpdate) {
        // putString takes the value first and the key second, so the keys are "email", "phone" and
        // "txId".
        SpinBuffer reprintRequestParams = new SpinBuffer();
        try {
            reprintRequestParams.putBoolean("isPrint", true);
            reprintRequestParams.putString(email, "email");
            // The phone field is sent empty because this request is for email only.
            reprintRequestParams.putString("", "phone");
            reprintRequestParams.putString(txId, "txId");
            Utils.logPrint('I', "Reprint email req "+reprintRequestParams.toString());
            // The callback runs on the calling thread before this method returns, so sendEmailApi
            // continues inside it.
            statusUpdate.getData(reprintRequestParams);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString((e)));
            // On an exception the partly filled buffer is still handed on, so the caller receives
            // a non-null SpinBuffer.
            statusUpdate.getData(reprintRequestParams);
        }
    }

    /**
     * <p>This method stores the email id with the transaction in the local database.</p>.
     *
     * @param email email id entered by the user
     */
    private void insertPhNoToLocalDB(String email) {
        // The static email is updated before the database work, so other screens reading
        // BaseActivity.getEmail see the new address even if no row is found.
        BaseActivity.setEmail(email);
        // One-element arrays let the anonymous task write values in doInBackground that
        // onPostExecute reads later.
        int[] id = new int[1];
        String[] spinRefId = new String[1];


        BackgroundDBTask dbTask = new BackgroundDBTask(UIEmailReceiptActivity.this) {

            @Override
            public Object doInBackground() {
                // Wallet transactions are looked up by the wallet payment transaction number; card
                // and cash ones by transaction id.
                if (BaseActivity.isWalletMode()) {
                    return dao.findTxnBasedOnTxnNo(getWalletPaymentTxnNumber());
                } else {
                    // The row id and spin reference id are read separately and copied onto the
                    // found transaction in onPostExecute before it is written back.
                    id[0] = dao.getIdByTxnId(getTxnId());
                    spinRefId[0] = dao.getSpinRefIdByTxnId(getTxnId());
                    return dao.findTransactionByTxnId(getTxnId());
                }
            }

            @Override
            public void onPostExecute(Object result) {

                // The result's runtime type chooses which table to update.
                if (result instanceof Transaction) {
                    Transaction transaction = (Transaction) result;
                    transaction.setEmail(email);
                    transaction.setId(id[0]);
                    transaction.setSpinRefId(spinRefId[0]);
                    updateTransaction(transaction);
                } else if (result instanceof WalletTransaction) {
                    WalletTransaction walletTransaction = ((WalletTransaction) result);
                    walletTransaction.setEmail(email);
                    updateTransaction(walletTransaction);
                } else {
                    // With no matching row (null or any other type) nothing is stored, and the
                    // success page still opens.
                    intentsToNextPage(context);
                }
            }
        };
        dbTask.execute();
    }

    /**
     * <p> This method will update the transaction details.</p>
     *
     * @param txnObject transaction or wallet transaction to update
     */
    private void updateTransaction(Object txnObject) {
        BackgroundDBTask dbTask = new BackgroundDBTask(UIEmailReceiptActivity.this) {

            @Override
            public Object doInBackground() {
                // Only the two known types are written; any other object is skipped and the page
                // still moves on.
                if (txnObject instanceof Transaction)
                    dao.updateTransaction((Transaction) txnObject);
                else if (txnObject instanceof WalletTransaction)
                    dao.updateWalletTransaction((WalletTransaction) txnObject);

                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // Opens the success page once the write task is done, so the stored email is in
                // place first.
                intentsToNextPage(context);
            }
        };
        dbTask.execute();
    }

    /**
     * <p>This method is used for redirect to success page.</p>.
     */
    private void intentsToNextPage(Context context) {
        // Reversal is reset before leaving for the success page as well.
        BaseActivity.setReversal(0);
        Intent uISuccessReceiptActivity = new Intent(context, UISuccessReceiptActivity.class);
        // Any non-empty navigation value is passed on as "reprintEntry", even if it differs from
        // that string.
        if (Utils.checkStringValue(screenNavigation))
            uISuccessReceiptActivity.putExtra("navigation", "reprintEntry");

        // Request code 2 is the one onActivityResult checks.
        startActivityForResult(uISuccessReceiptActivity, 2);
    }

    /**
     * initialize the horizontal list of email domain suggestions.
     */
    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerViewDomain.setLayoutManager(layoutManager);

        // Taps on a domain chip are routed to handleDomainItemClick with the tapped item.
        domainAdapter = new DomainAdapter(context, domainList, (position, o) -> handleDomainItemClick(position, o));
        recyclerViewDomain.setAdapter(domainAdapter);
        domainAdapter.notifyDataSetChanged();
    }

    /**
     * updating domain view
     */
    private void updateDomainView() {
        String emailText = emailIdEdt.getText().toString();
        // The domains are reset to unselected only while the text has no at-sign string. Typing
        // after a domain is chosen keeps the list as it is.
        if (!emailText.contains(getResources().getString(R.string.at_the_rate))) {
            setDomain(domainList);
            if(domainAdapter!=null)
            domainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param o this is captured position object
     */
    private void handleDomainItemClick(int position, Object o) {
        if (o instanceof DomainModel) {
            DomainModel domainModel = (DomainModel) o;
            String emailStr = emailIdEdt.getText().toString();
            // Text from the at-sign string onward is dropped before the domain is applied. A
            // selected item then leaves just the part before it; an unselected item appends its
            // name.
            if (emailStr.contains(getResources().getString(R.string.at_the_rate))) {
                int index = emailStr.indexOf(getResources().getString(R.string.at_the_rate));
                emailStr = emailStr.substring(0, index);
                if (domainModel.isSelected())
                    emailIdEdt.setText(emailStr);
                else
                    emailIdEdt.setText(emailStr + domainModel.getName());
            } else {
                // Example: text "abc" with an item named N becomes "abc" followed by N.
                emailIdEdt.setText(emailStr + domainModel.getName());
            }
        }
    }

    /**
     * setting domain Arraylist to adapter.
     *
     * @param domainModelList this list contains domain details
     */
    private void setDomain(ArrayList<DomainModel> domainModelList) {
        // Clearing and refilling in place keeps the adapter's reference valid; the result is
        // always four items, all unselected.
        domainModelList.clear();
        domainModelList.add(new DomainModel(getResources().getString(R.string.at_the_domain1), false));
        domainModelList.add(new DomainModel(getResources().getString(R.string.at_the_domain2), false));
        domainModelList.add(new DomainModel(getResources().getString(R.string.at_the_domain3), false));
        domainModelList.add(new DomainModel(getResources().getString(R.string.at_the_domain4), false));
    }


    /**
     * @param title transaction Title
     */
    private void setToolBarTitle(String title) {
        // Name and color both come from Utils for the same title, so the two stay matched.
        String transactionName = Utils.getTxnTitleName(UIEmailReceiptActivity.this, title);
        int txnTitleColor = Utils.getTxnTitleColor(UIEmailReceiptActivity.this, title);
        toolBarTitleTxt.setTextColor(txnTitleColor);
        toolBarTitleTxt.setText(transactionName);
    }

    /**
     * Back and next icon click listeners.
     */
    private void setUpBackIcon() {
        // Back and next reach handleBackClick and handleNextClick, the same handlers the static
        // forwarders call.
        backLinear.setOnClickListener(v -> handleBackClick(v));
        nextLinear.setOnClickListener(v -> handleNextClick(v));
    }

    /**
     * Closes the page without a result.
     */
    private void handleBackClick(View v) {
        // Result 0 leaves the calling screen free to treat this as no receipt sent.
        closePage(0);
    }

    /**
     * Restarts the idle timer and validates the entered email.
     */
    private void handleNextClick(View v) {
        // Stopping and then starting replaces the idle timer, so the timeout counts again from
        // this tap.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        validationAndMoveNExtPage();
    }

    /**
     * initializing and setting keyboard activity.
     */
    private void setUpEdiTextAndKeyBoard() {
        // The system keyboard is disabled, so text comes only from KeyboardViewEmail or setText.
        Utils.disableKeyBoard(emailIdEdt);
        KeyBoardListenerEmail keyBoardListener = new KeyBoardListenerEmail() {

            @Override
            public void onClearAll() {
                // The key press restarts the timer, and clearing the text also runs the text
                // watcher.
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                setEditTxtDefaultValue();
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Editable editable = emailIdEdt.getText();
                // A null Editable is treated as empty, and deleting on an empty field does
                // nothing.
                int charCount = editable != null ? editable.length() : 0;
                if (charCount > 0) editable.delete(charCount - 1, charCount);
            }

            @Override
            public void onDone() {
                // Done stops the timer without restarting it. Validation restarts it only on an
                // empty or invalid address.
                stopScreenTimeOutThread();
                validationAndMoveNExtPage();
            }

            @Override
            public void onTyping(String pressedKey) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Appending also fires the text watcher, which restarts the timer once more and
                // refreshes the domains.
                emailIdEdt.append(pressedKey);
            }
        };
        keyboardView.setKeyBoardListener(keyBoardListener);
        // Every change, including programmatic setText, restarts the timer and ends by refreshing
        // the domain list.
        emailIdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }

            @Override
            public void afterTextChanged(Editable s) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                updateDomainView();
            }
        });
    }

    /**
     * Resetting to default value.
     */
    private void setEditTxtDefaultValue() {
        // Empty text has no at-sign string, so the watcher also resets the domain selection.
        emailIdEdt.setText("");
    }

    /**
     * email id format validation.
     */
    private void validationAndMoveNExtPage() {
        String mailId = emailIdEdt.getText().toString();
        // There are three outcomes: an empty address or a malformed one shows a toast and restarts
        // the timer, and a valid one sends.
        if (Utils.checkStringValue(mailId)) {
            if (Utils.isValidEmail(mailId)) {
                // A second Done or Next while a send is running is ignored.
                if(!isSendsms) {
                    isSendsms = true;
                    // Only "reprintEntry", in any case, goes to the server. Every other value,
                    // empty included, stores the email locally.
                    if (Utils.checkStringValue(screenNavigation) && screenNavigation.equalsIgnoreCase("reprintEntry"))
                        sendEmailApi(mailId);
                    else
                        insertPhNoToLocalDB(mailId);
                }
            } else {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Toast.makeText(context, getString(R.string.enter_valid_email_id), Toast.LENGTH_LONG).show();
            }
        } else {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            Toast.makeText(context, getString(R.string.enter_email_id), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the idle screen timeout thread; sends the spin response if needed
     * and closes the page.
     */
    @Override
    public void callBack(int resultCode) {
        try {
            Utils.logPrint('I', "callback return email" + resultCode);

            getmContext();
            // A timeout that arrives after onPause does nothing, so a page covered by the success
            // page is not closed by it.
            if (!isActivtyForeGround) return;

            // In spin mode the final response is sent before the page closes with result 1.
            if (getSpinMode()) {
                LocalSpinConnector SpinConnector = new LocalSpinConnector();
                SpinConnector.sendResponse((Activity) context);
            }
            closePage(1);
        } catch (Exception ignore) {
            Utils.logPrint('E', Utils.stackTraceToString(ignore));
        }
    }

    /**
     * this method would stop the idle screen timeout thread.
     */
    public void stopScreenTimeOutThread() {
        // The field is null before the first start. Only the thread stored last is marked as not
        // running.
        if (screenTimeOutThread != null)
            screenTimeOutThread.setRunning(false);
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UISMSReceiptActivity ");
    }

    /**
     * this method would start the idleScreen Timeout thread.
     */
    private void startScreenTimeOutThread() {
        // this is passed as the MyCallback, so the timer reports back through callBack.
        screenTimeOutThread = new MyThread(UIEmailReceiptActivity.this, this, uicount);
        executor = Executors.newSingleThreadExecutor();
        // The running flag is set before the task is submitted, so it is already true when the
        // task starts.
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UISMSReceiptActivity " + ScreenTimeOut.SCREEN_TIME_OUT);
    }

    /**
     * @param v the touch event
     * @return whether the event was handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent v) {
        return super.onTouchEvent(v);
    }

    /**
     * <p>This Method handle's LifeCycle of activity.
     * When Activity is in Resume State, it will set Activity in progress status to
     * true. </p>
     */
    @Override
    public void onResume() {
        super.onResume();
        // From here on, timer callbacks may close the page.
        isActivtyForeGround = true;
    }

    /**
     * <p>This Method handle's LifeCycle of activity.
     * When Activity is in Paused State, it will set Activity in progress status to
     * false and Stop time out thread. </p>
     */
    @Override
    public void onPause() {
        super.onPause();
        // Leaving for the success page or any other screen stops the timer, so this page is not
        // timed out while hidden.
        stopScreenTimeOutThread();
        isActivtyForeGround = false;
    }

    /**
     * handling hardware keys based on backpress from user.
     *
     * @param keyCode keyCode
     * @param event   event
     * @return boolean
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The timer is stopped for every key. Enter and back lead on to validation or closing, and
        // other keys do not restart it here.
        stopScreenTimeOutThread();
        Utils.logPrint('I', "keyCode:::EMA::" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            validationAndMoveNExtPage();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back closes with result 0, the same as the toolbar back.
            closePage(0);
        }
        // super still receives every key, including the ones handled above.
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Sends the reprint email request to the server when the network is available.
     */
    private void sendEmailApi(String mailId) {
        // Without a network, the send flag is cleared, the timer restarts and an alert is shown,
        // so the user can try again.
        if (Utils.isNetWorkConnected()) {
            // The timer stays stopped during the request; the failure popup's lifetime or button
            // restarts it.
            stopScreenTimeOutThread();
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.initDialog(activity, context);
            progressDialog.setDialogMessage(getResources().getString(R.string.SENDING_TRANSACTION));
            // The lambda runs before getReprintEmailRequest returns, with the built SpinBuffer.
            getReprintEmailRequest(getTxnId(), mailId, result -> {
                if (result != null && result instanceof SpinBuffer) {
                    //send to server and handle status.
                    new NetworkCall()
                            .getInstance(context)
                            .getReprintSmsOrEmailApi(context,
                                    dao,
                                    preference.getString("tpn", ""),
                                    result.toString(),
                                    new RetrofitCallBack() {
                                        @Override
                                        public void onFailure(int statusCode, Object object) {
                                            // Clearing the flag on failure lets the user press
                                            // Next again after the popup.
                                            isSendsms = false;
                                            if(progressDialog != null)
                                            progressDialog.closeProgressDialog();
                                            showFailureDialouge();
                                            Utils.logPrint('I',"onfailure");
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Object object) {
                                            if(progressDialog != null)
                                            progressDialog.closeProgressDialog();
                                            // On success the flag stays set until onActivityResult
                                            // clears it, so no second send can start meanwhile.
                                            intentsToNextPage(context);
                                            Utils.logPrint('I',"onsuccess"+object.toString());
                                        }
                                    });
                } else {
                    // A null or non-buffer result is shown as a request-format error and the page
                    // stays usable.
                    isSendsms = false;
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();
                    Toast.makeText(context, getString(R.string.req_formate_error), Toast.LENGTH_LONG).show();
                }
            });
        }else {
            isSendsms = false;
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            Utils.showNetWorkNotAvailableAlert(context);
        }
    }

    /**
     * Shows the popup telling the user the email could not be sent.
     */
    private void showFailureDialouge() {
        // The popup has one highlighted neutral button and a fixed lifetime.
        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int primaryColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(context.getResources().getString(R.string.unabletosendemail), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.YES), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        // When the lifetime ends, the idle timer is restarted and the popup is dismissed, so the
        // page does not stay frozen with no timer.
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, communication -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            popUpDialog.dissmissDialog();
        });
        // Only the neutral button does anything, and it restarts the timer.
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * <p> this method enables or disables the system touch pad tone for the keyboard. </p>
     *
     * @param enable true to enable, false to disable
     */
    private void enableTouchPadSoundForKeyBoard(boolean enable) {
        // The system tone is changed only when Utils.isSystemSettingPermissionRequired returns
        // true; otherwise this does nothing.
        if (Utils.isSystemSettingPermissionRequired(context)) {
            TouchPadTone touchPadTone = new TouchPadTone();
            touchPadTone.enableTouchPadToneOnSystem(context, enable);
        }
    }

    /**
     * disables the touch pad tone again if it was off on the system before.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tone is turned off again only if it was off at the first onStart.
        if (!isTouchPadSoundEnabledOnSystem)
            enableTouchPadSoundForKeyBoard(false);
    }

    /**
     * here initializing touchPad sound for keyBoard.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The system tone state is read on the first start only, and the tone is turned on if it
        // was off.
        if (!isTouchPadToneStateRead) {
            isTouchPadSoundEnabledOnSystem = touchPadTone.isTouchPadToneEnabledOnSystem(context);
            isTouchPadToneStateRead = true;
        }
        if (!isTouchPadSoundEnabledOnSystem)
            enableTouchPadSoundForKeyBoard(true);
    }

    // Static entry points for EmailReceiptClickListener and the domain list's CallbackRouter.
    static void forwardBackClick(UIEmailReceiptActivity activity, View v) {
        activity.handleBackClick(v);
    }

    static void forwardNextClick(UIEmailReceiptActivity activity, View v) {
        activity.handleNextClick(v);
    }

    /**
     * Public, unlike the two click forwarders above, so code outside this package can reach the
     * private domain handler.
     */
    public static void forwardDomainItemClick(UIEmailReceiptActivity activity, int position, Object o) {
        activity.handleDomainItemClick(position, o);
    }
}
