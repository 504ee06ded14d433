package com.bellera.app.top.uilayer.sense_pass;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.device.sense_pass.SensePass;
import com.bellera.app.top.device.sense_pass.SensePassStatusCode;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.adapters.WalletAdapterRecentTxnList;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UIVoidWalletScreen extends AppCompatActivity {
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Final with a literal initializer, this is a compile-time constant. That is required for its
     * use as a case label in the switch statements below.
     */
    private final String INVOICE_NUMBER = "INVOICE_NUMBER";
    private TextInputLayout invoiceTil;
    private TextInputEditText invoiceEdt;
    private AppCompatImageView filterClose;
    private RecyclerView recentTxnListView;
    private AppCompatTextView errorTxt;
    private RelativeLayout filterRelative;
    /**
     * The adapter holds this same instance. Update it in place (clear/addAll) and then notify the
     * adapter, never replace it.
     */
    private final ArrayList<WalletTransaction> transactionList = new ArrayList<>();
    private KeyboardViewEmail keyboardView;
    private LinearLayout layoutQwertyBottomSheet;
    private AppCompatImageView closeBtn, nextBtn;
    private AppCompatTextView textViewTitle;
    private Context context;
    private Activity activity;
    private Animation editTextAnimation;
    private WalletAdapterRecentTxnList recentTxnListAdapter;
    private List<WalletTransaction> allTransactionList = new ArrayList<>();
    private AppDatabase database = null;
    private DAO dao = null;
    /**
     * Null means there is nothing to refund, and the Next click is ignored.
     */
    private WalletTransaction selectedTransaction = null;
    private String currentEditText = null;
    ReversalManager reversalManager = new ReversalManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uiwallet_screen);
        initView();
    }

    private void initView() {
        context = UIVoidWalletScreen.this;
        activity = UIVoidWalletScreen.this;
        closeBtn = findViewById(R.id.vh_close_icon);
        nextBtn = findViewById(R.id.vh_next_icon);
        textViewTitle = findViewById(R.id.vh_toolBarTitle);
        invoiceTil = findViewById(R.id.av_invoiceTil);
        invoiceEdt = findViewById(R.id.av_invoiceEdt);
        filterClose = findViewById(R.id.av_filterCloseIcon);
        recentTxnListView = findViewById(R.id.av_recentTxnListView);
        errorTxt = findViewById(R.id.av_errorLayout);
        filterRelative = findViewById(R.id.av_filterrelative);
        filterRelative.setVisibility(View.VISIBLE);
        layoutQwertyBottomSheet = findViewById(R.id.vk_qwerty_bottomSheetLinear);
        keyboardView = findViewById(R.id.vk_qwerty_bottomSheetKeyBoard);
        textViewTitle.setText(getResources().getString(R.string.wallet));

        // The order matters. dao must exist before the data load and reversalCheck. The bottom
        // sheet must exist before any filter reset. The adapter must exist before onPostExecute
        // calls notifyDataSetChanged.
        initRoomDB();
        initFilterLayout();
        initKeyBoard();
        initKeyBoardBottomSheet();
        // The error text is shown until the background load decides whether there is anything to
        // list.
        enableTransactionList(false);
        initRecyclerView();
        getRecentTransactionData();
        setClickListeners();
        setEditorActionListener();

        // The reversal check runs in parallel with the list load started above. Neither waits for
        // the other.
        reversalCheck(database, dao);

    }

    /**
     * Handles the close button click event and delegates to {@link #closeBottomSheetForBackPressed(boolean)}
     * with a {@code true} flag to indicate that the activity should be closed.
     *
     * @param view The view that was clicked.
     */
    private void handleCloseButtonClick(View view) {
        closeBottomSheetForBackPressed(true);

    }

    private void clearErrorEnabled(TextInputLayout layout) {
        // Error display is only turned off when it is currently on.
        if (layout.isErrorEnabled())
            layout.setErrorEnabled(false);
    }

    /**
     * Clears the text in the filter edit text field and removes focus from it.
     *
     * This method sets the text of the filter edit text field to an empty string,
     * effectively clearing the user's input, and also clears any focus from the
     * text input layout.
     */
    private void clearFilterEditText() {
        invoiceEdt.setText("");
        invoiceTil.clearFocus();
    }

    private void closeBottomSheet() {
        // Unlike closeBottomSheetForBackPressed, there is no null check here. This needs
        // initKeyBoardBottomSheet to have run.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Closes the bottom sheet and optionally closes the screen based on the boolean flag.
     * - If the bottom sheet is expanded, it collapses it.
     * - If moveToPreviousPage is true, it also closes the current screen.
     * - If the bottom sheet is not expanded, it simply closes the screen.
     */
    private void closeBottomSheetForBackPressed(boolean moveToPreviousPage) {
        // Check if the bottomSheetBehavior is not null and if the bottom sheet is expanded
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // Collapse the bottom sheet
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            // If moveToPreviousPage is true, close the page with result code 1
            if (moveToPreviousPage) {
                // The close button collapses the sheet and leaves the screen. Back only collapses
                // while the sheet is expanded.
                closePage(1);
            }

        } else {
            // If the bottom sheet is not expanded, just close the page
            closePage(1);
        }
    }

    /**
     * Sets the result and finishes the activity.
     *
     * @param result The result code to be set for the activity.
     */
    private void closePage(int result) {
        // Code 1 is the same result this screen itself treats as "close too" in onActivityResult,
        // so closing can chain back through the stack.
        setResult(result, new Intent());
        finish();
    }

    /**
     * Shows the next button as enabled or disabled based on the provided boolean flag.
     * If the flag is true, the next button is displayed with full opacity.
     * If the flag is false, the next button is displayed with reduced opacity
     * and the selected transaction is set to null.
     *
     * @param flag The boolean flag indicating whether the next button should be enabled or disabled.
     */
    private void enableNextButton(boolean flag) {
        // Alpha is only a visual cue and the button stays clickable. The click handler does
        // nothing while selectedTransaction is null, so every disable also drops the selection.
        nextBtn.setAlpha(flag ? 1f : 0.5f);
        if (!flag) {
            selectedTransaction = null;
        }
    }

    /**
     * Enables or disables the transaction list based on the provided boolean flag.
     * If the flag is true, the transaction list is displayed, and the error message is hidden.
     * If the flag is false, the transaction list is hidden, and the error message is displayed.
     *
     * @param flag The boolean flag indicating whether the transaction list should be enabled or disabled.
     */
    private void enableTransactionList(boolean flag) {
        errorTxt.setVisibility(flag ? View.GONE : View.VISIBLE);
        recentTxnListView.setVisibility(!flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets up the filter layout by configuring the filter functionality.
     * This includes:
     * - Disabling the keyboard for the invoice edit text.
     * - Setting an onClickListener on the filter close icon.
     * - Loading an animation for the text input.
     * - Setting an onFocusChangeListener on the invoice edit text to manage focus events.
     */
    private void initFilterLayout() {
        // Disable the keyboard for the invoice edit text field.
        Utils.disableKeyBoard(invoiceEdt);

        // Set the click listener for the filter close icon.
        filterClose.setOnClickListener(view -> handleFilterCloseClick(view));

        // Load the animation for the text input.
        editTextAnimation = AnimationUtils.loadAnimation(context,
                R.anim.editext_anim);
        // Set an onFocusChangeListener on the invoice edit text to handle focus events.
        invoiceEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * Handles focus change events for the invoice edit text field.
             * If the field gains focus, it updates UI elements, starts the animation
             * and opens the keyboard bottom sheet.
             *
             * @param v The view that was focused or lost focus.
             * @param hasFocus True if the view has focus, false if it lost focus.
             */
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Keyboard callbacks act only while the invoice field has focus. After focus is
                // lost, typing, delete and done are ignored.
                currentEditText = hasFocus ? INVOICE_NUMBER : null;

                if (hasFocus) {
                    // Update UI when the invoice edit text gains focus.
                    filterClose.setVisibility(View.VISIBLE);
                    invoiceEdt.startAnimation(editTextAnimation);
                    openBottomSheet();
                }
            }
        });
    }

    /**
     * Initializes the keyboard listener for handling keyboard events.
     * Sets up the listener to handle clearing all text, deleting text, submitting input, and updating text fields.
     */
    private void initKeyBoard() {
        // Set a custom keyboard listener to handle keyboard events.
        keyboardView.setKeyBoardListener(new KeyBoardListenerEmail() {

            /**
             * Handles the clearing of all text in the invoice edit text field.
             * Clears the text field if the current edit text field is the invoice field.
             */
            @Override
            public void onClearAll() {
                // Clear all text from the appropriate EditText based on which one is focused.
                if (Utils.checkStringValue(currentEditText))
                    switch (currentEditText) {
                        case INVOICE_NUMBER:
                            invoiceEdt.setText("");
                            break;
                        default:
                            break;
                    }
            }

            /**
             * Handles the deletion of text from the invoice edit text field.
             * Deletes text from the field if the current edit text field is the invoice field.
             */
            @Override
            public void onDeleteText() {
                // Delete text from the appropriate EditText based on which one is focused.
                if (Utils.checkStringValue(currentEditText))
                    switch (currentEditText) {
                        case INVOICE_NUMBER:
                            Utils.deleteEditTxtValue(invoiceEdt);
                            break;
                        default:
                            break;
                    }
            }

            /**
             * Handles the action when the 'Done' button is pressed.
             * Calls {@link #validateApprovalCode()} if the current edit text field is the invoice field.
             */
            @Override
            public void onDone() {
                // Perform actions when the "Done" button is pressed, based on the focused EditText.
                if (Utils.checkStringValue(currentEditText))
                    if (currentEditText.equals(INVOICE_NUMBER)) validateApprovalCode();
            }

            /**
             * Updates the text for the invoice edit text field with the given value.
             * Appends the lowercase version of the text to the field if the current edit text field is the invoice field.
             *
             * @param value The text to be appended to the invoice edit text field.
             */
            @Override
            public void onTyping(String value) {
                // Append the key value to the appropriate EditText based on which one is focused.
                if (Utils.checkStringValue(currentEditText))
                    if (currentEditText.equals(INVOICE_NUMBER)) {
                        // Typed keys are lowercased, so the wallet-name filter always receives
                        // lowercase text.
                        invoiceEdt.append(value.toLowerCase());
                    }
            }
        });
    }


    /**
     * Initializes the BottomSheetBehavior for the keyboard view and sets a callback to handle state changes.
     * This method is responsible for configuring the BottomSheetBehavior to manage transitions and interactions.
     */
    private void initKeyBoardBottomSheet() {
        // Initialize the BottomSheetBehavior for the provided LinearLayout (layoutQwertyBottomSheet).
        // BottomSheetBehavior is a utility class that helps manage bottom sheets by controlling their states (expanded, collapsed, etc.)
        bottomSheetBehavior = BottomSheetBehavior.from(layoutQwertyBottomSheet);

        // Set a callback to handle state changes and sliding events of the bottom sheet.
        // This callback will be invoked whenever the state of the bottom sheet changes or it is sliding.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            /**
             * This method is called when the bottom sheet state changes.
             * When the bottom sheet is collapsed, the filter layout is reset to its default state.
             *
             * @param view The view that the bottom sheet is attached to.
             * @param newState The new state of the bottom sheet.
             */
            @Override
            public void onStateChanged(View view, int newState) {
                // Handle the state change of the bottom sheet
                switch (newState) {
                    // Every collapse resets the filter, whether it comes from back, close or
                    // setFilterLayoutDefault. The text is cleared and the close icon hidden.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // The bottom sheet is in a collapsed state. Reset the filter layout.
                        setFilterLayoutDefault();
                        break;
                }
            }

            /**
             * This method is called when the bottom sheet is sliding.
             *
             * @param view The view that the bottom sheet is attached to.
             * @param slideOffset The current slide offset of the bottom sheet.
             */
            @Override
            public void onSlide(View view, float slideOffset) {
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recentTxnListView.setLayoutManager(layoutManager);

        // The adapter is given the shared transactionList, not a copy made here.
        recentTxnListAdapter = new WalletAdapterRecentTxnList(context, this.transactionList);
        recentTxnListView.setAdapter(recentTxnListAdapter);

        recentTxnListAdapter.setListItemClickListener(new ListItemClickListener() {
            /**
             * Handles the item click event for the RecyclerView.
             * Toggles the selection status of the clicked transaction and enables or disables the next button accordingly.
             *
             * @param position The position of the clicked item in the RecyclerView.
             * @param object The object associated with the clicked item. Expected to be of type {@link WalletTransaction}.
             */
            @Override
            public void onItemClicked(int position, Object object) {
                if (object instanceof WalletTransaction) {
                    WalletTransaction walletTransaction = (WalletTransaction) object;
                    boolean isTxnSelected = walletTransaction.isSelected();
                    boolean isTxnVoided = walletTransaction.isVoided();

                    // The flag is read as the adapter left it. Tapping an item that is already
                    // selected counts as a deselect, so selectedTransaction becomes null and Next
                    // dims. Any other tap makes that item the refund target.
                    selectedTransaction = isTxnSelected ? null : walletTransaction;

                    enableNextButton(!isTxnSelected);
                }
            }
        });
    }

    /**
     * Initializes the Room database for the application.
     * This method sets up the Room database instance and retrieves the Data Access Object (DAO) for interacting with the database.
     */
    private void initRoomDB() {
        // Get the instance of the AppDatabase.
        database = AppDatabase.getDatabase(UIVoidWalletScreen.this);

        // Retrieve the DAO from the database instance. The DAO provides access to the methods for interacting with the database.
        dao = database.dao();
    }

    /**
     * Returns the non-voided transactions of the given list, starting from the last one.
     * If {@code all} is false, only the last non-voided transaction is returned.
     *
     * @param list The transactions to check.
     * @param all True to collect every non-voided transaction, false to stop at the first one found.
     * @return The non-voided transactions.
     */
    private List<WalletTransaction> getNonVoidedList(List<WalletTransaction> list, boolean all) {
        ArrayList<WalletTransaction> nonVoidedList = new ArrayList<>();
        // The loop walks backwards, so the last entries of the list come first in the result.
        // Example: [A, B(voided), C] gives [C] when all is false and [C, A] when all is true. An
        // empty input gives an empty list.
        for (int index = list.size() - 1; index >= 0; index--) {
            if (!list.get(index).isVoided()) {
                nonVoidedList.add(list.get(index));
                if (!all) {
                    return nonVoidedList;
                }
            }
        }
        return nonVoidedList;
    }

    private void getRecentTransactionData() {
        new BackgroundDBTask(UIVoidWalletScreen.this) {
            @Override
            public Object doInBackground() {
                // allTransactionList is replaced on the background thread and only read afterwards
                // in onPostExecute.
                allTransactionList = dao.getAllSuccessWalletTransactions();
                return dao.fetchLastSuccessWalletTxn();
            }

            @Override
            public void onPostExecute(Object item) {
                // The list is filled only when the last successful wallet transaction exists.
                // Without it, the error text is shown even if allTransactionList has entries.
                if (item instanceof WalletTransaction) {
                    WalletTransaction lastSuccessWalletTxn = (WalletTransaction) item;

                    ArrayList<WalletTransaction> list = new ArrayList<>();
                    if (lastSuccessWalletTxn != null) list.add(lastSuccessWalletTxn);

                    transactionList.clear();
                    // With all = false, at most one row is shown: the newest non-voided entry of
                    // allTransactionList.
                    transactionList.addAll(getNonVoidedList(allTransactionList, false));

                    if (transactionList == null || transactionList.isEmpty()) {
                        enableNextButton(false);
                        enableTransactionList(false);
                    } else {
                        enableTransactionList(true);
                        // setSelectedForOneTransaction must run before enableNextButton(true).
                        // With more than one row it calls enableNextButton(false), which clears
                        // selectedTransaction. The later call only restores full opacity, so the
                        // user still has to tap a row before Next does anything.
                        setSelectedForOneTransaction();
                        enableNextButton(true);
                        recentTxnListAdapter.notifyDataSetChanged();
                    }
                } else {
                    enableNextButton(false);
                    enableTransactionList(false);
                }
            }
        }.execute();
    }

    /**
     * Retrieves a filtered list of wallet transactions based on the provided filter criteria.
     *
     * @param name The filter criteria to match wallet account names.
     */
    private void getFilterList(String name) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {

                // Fetch wallet transactions based on the filter criteria from the database
                return dao.fetchWalletNameBasedTxn(name);
            }

            @Override
            public void onPostExecute(Object item) {

                if (item != null) {
                    // A null result shows the error text. Empty lists are handled inside
                    // setFilterList.
                    setFilterList(item);
                } else {
                    // Show the empty view if no data is found
                    enableTransactionList(false);
                }

            }
        }.execute();
    }

    /**
     * Collapses the bottom sheet if it is expanded; otherwise closes the screen.
     */
    @Override
    public void onBackPressed() {
        // The parameter (`false`) keeps the screen open when only the bottom sheet is collapsed.
        closeBottomSheetForBackPressed(Boolean.FALSE);
    }

    /**
     * Opens the bottom sheet if it is not already expanded.
     */
    private void openBottomSheet() {
        // Check if the bottom sheet is not expanded
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            // Expanding only when not already expanded avoids re-requesting the same state on
            // repeated focus events.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void setClickListeners() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            /**
             * Handles the click event for the refund button.
             * If a transaction is selected, initiates the refund process.
             * Shows a progress dialog while the refund is being processed.
             *
             * @param view The View that was clicked.
             */
            @Override
            public void onClick(View view) {
                // Check if a transaction is selected and refund button is clicked
                if (selectedTransaction != null) {
                    // A refund is sent only when amount, sum amount and wallet transaction number
                    // are all present. Otherwise the tap does nothing and shows no message.
                    if (selectedTransaction.getAmount() != null && selectedTransaction.getSumAmount() != null && Utils.checkStringValue(selectedTransaction.getWalletTransactionNumber())) {
                        // Create and show a progress dialog while processing the refund
                        final ProgressDialog dialog = new ProgressDialog(context);
                        dialog.initDialog(activity, context);

                        // Set wallet mode and initiate the refund transaction using SensePass API
                        BaseActivity.setWalletMode(Boolean.TRUE);
                        new SensePass().refundTxnApi(context, selectedTransaction, dao, new SensePassCallback() {
                            /**
                             * Callback method to handle the status of the refund transaction.
                             *
                             * @param object The response object from the refund transaction.
                             */
                            @Override
                            public void status(Object object) {
                                // Close the progress dialog
                                dialog.closeProgressDialog();

                                if (object instanceof Response) {
                                    // Cast the object to Response type
                                    Response<ResponseBody> response = (Response<ResponseBody>) object;

                                    if (response.body() != null) {
                                        // If response body is not null
                                        try {
                                            // A refund counts as approved only when both
                                            // "errorMessage" and "errorCode" keys are present, the
                                            // message is empty, and transaction.status equals
                                            // SensePassStatusCode.REFUND.code. A missing key, a
                                            // non-empty message or any other status all end as
                                            // "Declined" with an empty RSP code.
                                            SpinBuffer jsonObject = new SpinBuffer(response.body().string());
                                            // Check for error messages in the response
                                            if (jsonObject.map.containsKey("errorMessage") && jsonObject.map.containsKey("errorCode")) {
                                                if (Utils.checkStringValue(jsonObject.getString("errorMessage"))) {
                                                    // If there is an error message, set it as display message
                                                    BaseActivity.setDisplayMsg(jsonObject.getString("errorMessage"));
                                                    // Any decline leaves the RSP code empty.
                                                    // moveToNextScreen treats only "00" as approved.
                                                    BaseActivity.setRSPCode("");
                                                } else {
                                                    // Check the transaction status from the response
                                                    SpinBuffer transactionObject = jsonObject.getObject("transaction");
                                                    int transactionStatus = transactionObject.getInt("status");
                                                    // If the transaction is refunded
                                                    if (transactionStatus == SensePassStatusCode.REFUND.code) {
                                                        BaseActivity.setDisplayMsg(SensePassStatusCode.APPROVED.name);
                                                        BaseActivity.setRSPCode("00");

                                                        // The local row is marked voided only after an
                                                        // approved refund. The update runs in the
                                                        // background, and moveToNextScreen does not wait for
                                                        // it.
                                                        makeTheTransactionVoid();
                                                    } else {
                                                        // Handle other statuses as declined
                                                        BaseActivity.setDisplayMsg("Declined");
                                                        BaseActivity.setRSPCode("");
                                                    }
                                                }
                                            } else {
                                                // Handle cases where the error message or code is missing
                                                BaseActivity.setDisplayMsg("Declined");
                                                BaseActivity.setRSPCode("");
                                            }
                                            // Set the transaction data and move to the next screen
                                            setTransactionData();
                                            moveToNextScreen();
                                        } catch (Exception e) {
                                            // Handle exceptions and set the display message to Declined
                                            BaseActivity.setDisplayMsg("Declined");
                                            BaseActivity.setRSPCode("");
                                            setTransactionData();
                                            moveToNextScreen();
                                            Utils.logPrint('E',
                                                    Utils.stackTraceToString(e));
                                        }
                                    } else {
                                        try {
                                            // If response body is null, check the error body
                                            if (response.errorBody() != null) {
                                                // Parse the error body to get error details
                                                SpinBuffer jsonObject = new SpinBuffer(response.errorBody().string());
                                                String errorCode =
                                                        jsonObject.getString("errorCode");
                                                BaseActivity.setDisplayMsg("Declined");
                                                // The error body's errorCode becomes the RSP code,
                                                // and moveToNextScreen routes on that code alone.
                                                // The "Declined" text only sets the displayed
                                                // message.
                                                BaseActivity.setRSPCode(errorCode);
                                            } else {
                                                // Handle cases where the error body is null
                                                BaseActivity.setDisplayMsg("Declined");
                                                BaseActivity.setRSPCode("");
                                            }
                                        } catch (Exception e) {
                                            Utils.logPrint('E',
                                                    Utils.stackTraceToString(e));
                                            BaseActivity.setDisplayMsg("Declined");
                                            BaseActivity.setRSPCode("");
                                        }
                                        setTransactionData();
                                        moveToNextScreen();
                                    }
                                } else {
                                    // Handle cases where the response is not of the expected type
                                    BaseActivity.setDisplayMsg("Declined");
                                    BaseActivity.setRSPCode("");
                                    setTransactionData();
                                    moveToNextScreen();
                                }
                            }
                        });


                        // This runs right after the refund request is issued, not after it
                        // completes.
                        BaseActivity.setSummedAmount(selectedTransaction.sumAmount);
                    }
                }
            }
        });

    }


    /**
     * Marks the transaction as voided and updates it in the database.
     *
     */
    private void makeTheTransactionVoid() {
        // The in-memory object is flagged first. doInBackground reads the selectedTransaction
        // field when it runs, not a value captured here.
        selectedTransaction.setVoided(true);
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                dao.updateWalletTransaction(selectedTransaction);
                return null;
            }

            @Override
            public void onPostExecute(Object object) {
            }
        }.execute();
    }


    /**
     * Handles the filter close icon click: clears the error, resets the filter layout
     * to its default state and reloads the recent transactions.
     *
     * @param view The view that was clicked.
     */
    private void handleFilterCloseClick(View view) {
        // Clear error message for the filter input field
        clearErrorEnabled(invoiceTil);
        // Reset the filter layout to its default state
        setFilterLayoutDefault();
        // Fetch the recent transaction data again
        getRecentTransactionData();

    }

    /**
     * Resets the filter layout to its default state.
     * This includes clearing the filter text, restoring the default visibility settings and closing the bottom sheet.
     */
    private void setFilterLayoutDefault() {
        // Resets the filter field visibility to default.
        // Make the invoice input layout visible if it's hidden.
        if (invoiceTil.getVisibility() == View.GONE)
            invoiceTil.setVisibility(View.VISIBLE);
        // Hide the filter close icon if it's visible.
        if (filterClose.getVisibility() == View.VISIBLE)
            filterClose.setVisibility(View.GONE);
        //clear filter edit text
        clearFilterEditText();

        // When reached from the collapse callback the sheet is already collapsed, so this call
        // does nothing and the reset cannot loop.
        closeBottomSheet();
    }


    /**
     * Handles the result of the activity started for a result.
     * If the next screen returns result code 1, this page is closed with result code 1.
     *
     * @param requestCode The request code passed to {@link #startActivityForResult(Intent, int)}.
     * @param resultCode The result code returned by the activity.
     * @param data The data returned by the activity, if any.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is used by moveToNextScreen for both the approval and the decline screen.
        if (requestCode == 2) {
            // Only result code 1 from the approval or decline screen closes this page. Any other
            // code leaves it open for another refund.
            if (resultCode != 0 && resultCode == 1) {

                closePage(1);
            }
        }
    }

    /**
     * Sets the transaction list for the filtered results.
     *
     * @param result The result object containing the list of {@link WalletTransaction} objects.
     */
    private void setFilterList(Object result) {
        // The DAO result is cast directly to ArrayList. A non-ArrayList result would throw
        // ClassCastException here.
        ArrayList<WalletTransaction> transactionList = (ArrayList<WalletTransaction>) result;
        if (!transactionList.isEmpty()) {
            this.transactionList.clear();
            this.transactionList.addAll(getNonVoidedList(transactionList,true));

            // If every match is voided, the filter text and the open sheet are kept. Only the
            // error text replaces the list.
            if (this.transactionList == null || this.transactionList.isEmpty()) {
                enableNextButton(false);
                enableTransactionList(false);
            } else {
                enableTransactionList(true);
                // Same order as in getRecentTransactionData. With several matches,
                // selectedTransaction stays null until a row is tapped, even though the Next
                // button looks enabled.
                setSelectedForOneTransaction();
                enableNextButton(true);
                recentTxnListAdapter.notifyDataSetChanged();
                setFilterLayoutDefault();
            }
        } else {
            // No matches resets the filter (clearing the typed name) and shows the error text with
            // no selection.
            setFilterLayoutDefault();
            enableNextButton(false);
            enableTransactionList(false);

        }

    }


    /**
     * Selects the transaction if there is only one in the list and enables the next button.
     * Otherwise the next button is disabled.
     */
    private void setSelectedForOneTransaction() {
        // Exactly one row is auto-selected and flagged on the item itself. Zero or several rows
        // clear the selection.
        if (transactionList.size() == 1) {
            transactionList.get(0).setSelected(true);
            selectedTransaction = transactionList.get(0);
            enableNextButton(true);
        } else {
            enableNextButton(false);
        }
    }


    /**
     * Validates and applies the entered wallet name for filtering transactions.
     * This method sets an error message if the entered value is empty.
     */
    private void validateApprovalCode() {
        // Clear any existing error messages on the invoice input layout.
        clearErrorEnabled(invoiceTil);

        // Get the entered value from the input field.
        String approvalCode = invoiceEdt.getText().toString();

        // Check if the entered value is valid.
        if (Utils.checkStringValue(approvalCode)) {
            // Filter the transactions by the entered name.
            getFilterList(approvalCode);
        } else {
            // Set an error message if the entered value is empty.
            invoiceTil.setError("Enter wallet name");
        }
    }


    /**
     * Sets the transaction data and prepares it for moving to the next screen.
     * This method populates various {@link BaseActivity} fields with the current transaction details.
     */
    private void setTransactionData() {
        if (selectedTransaction != null) {
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
            BaseActivity.setTransactionTitle("REFUND");
            Constants.isAllowSignature = true;
            // Each amount is prefixed with Constants.DOLLAR_SIGN. For example, a sum amount of
            // 10.50 is shown as that sign followed by "10.50".
            String summedAmount = Constants.DOLLAR_SIGN + selectedTransaction.getSumAmount();
            String actualAmount = Constants.DOLLAR_SIGN + selectedTransaction.getAmount();
            BaseActivity.setSummedAmount(summedAmount);
            BaseActivity.setActualAmount(actualAmount);
            BaseActivity.setActualAmount(selectedTransaction.amount);

            BaseActivity.setWalletMode(selectedTransaction.isWalletMode());
            BaseActivity.setWalletPaymentMethod(selectedTransaction.getWalletPaymentMethod());
            BaseActivity.setWalletPaymentTxnNumber(selectedTransaction.getWalletTransactionNumber());
        }
    }

    private void moveToNextScreen(){

        // The value is checked first so that a null RSP code cannot reach equalsIgnoreCase. Only
        // "00" leads to the customer copy with the accept tone.
        if (Utils.checkStringValue(BaseActivity.getRSPCode()) && BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
            // playing accept tone for approved txn
            playAudioTone(true);
            Intent intent = new Intent(UIVoidWalletScreen.this, UICustomerCopyScreen.class);
            startActivityForResult(intent, 2);
        } else {
            // playing decline tone for declined txn
            playAudioTone(false);
            Intent intent = new Intent(UIVoidWalletScreen.this, UIDeclineScreen.class);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Handles the key release event for the keyboard.
     * If the Enter key is released and the current edit text is set, it triggers validation.
     *
     * @param keyCode The integer code representing the key that was pressed.
     * @param event A KeyEvent object containing detailed information about the key event.
     * @return The result of the superclass handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        com.pelriren.softpos.SoftPosHelpers.logWithInt("keyCode::::VS::", keyCode, 'I');

        // Handle the Enter key to trigger actions based on the currently focused input field.
        if (keyCode == KeyEvent.KEYCODE_ENTER && Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case INVOICE_NUMBER:
                    validateApprovalCode();
                    break;
                default:
                    break;
            }
        }

        return super.onKeyUp(keyCode, event); // Call the superclass method to ensure default behavior
    }

    private void setEditorActionListener() {

        closeBtn.setOnClickListener(view -> handleCloseButtonClick(view));


    }

    /**
     * Plays an audio tone based on the status.
     *
     * @param acceptTone If true, plays an accept tone; if false, plays a decline tone.
     */
    private void playAudioTone(boolean acceptTone) {
        // Initialize AudioPlay with the appropriate tone type and call playTone()
        new AudioPlay(context, acceptTone).playTone();
    }


    private void reversalCheck(AppDatabase database, DAO dao) {
        reversalManager.getReversalCount(this, database, dao, count -> {
            com.pelriren.softpos.SoftPosHelpers.logWithInt("reversalCount:::", count, 'I');
            // The dialog is shown only when at least one reversal is counted. A count of zero
            // skips the whole process.
            if (count > 0) {
                final ProgressDialog progressDialog = new ProgressDialog(UIVoidWalletScreen.this);
                progressDialog.initDialog(activity, context);
                progressDialog.setDialogMessage( getString(R.string.reversalstarted));

                reversalManager.startReversalProcess(context, dao, new ReversalManager.onReversalRespReceived() {
                    @Override
                    public void onFailure() {
                        if (progressDialog != null) {
                            progressDialog.setDialogMessage( getString(R.string.reversalfailure));
                        }
                        if (progressDialog != null) {
                            progressDialog.closeProgressDialog();
                        }

                        // Both success and failure remove the reversal record.
                        reversalManager.deleteReversal(UIVoidWalletScreen.this, dao);
                    }

                    @Override
                    public void onSuccess() {
                        if (progressDialog != null) {
                            progressDialog.setDialogMessage( getString(R.string.reversalsuccess));
                        }
                        if (progressDialog != null) {
                            progressDialog.closeProgressDialog();
                        }

                        reversalManager.deleteReversal(UIVoidWalletScreen.this, dao);
                    }

                    @Override
                    public void onTimeout() {
                        // Unlike success and failure, a timeout does not call deleteReversal.
                        if (progressDialog != null) {
                            progressDialog.setDialogMessage( getString(R.string.reversalfailure));
                        }
                        if (progressDialog != null) {
                            progressDialog.closeProgressDialog();
                        }
                    }
                });
            }
        });
    }

    // Static entry points for ScreenClickRouter.
    static void onCloseButtonClicked(UIVoidWalletScreen screen, View view) {
        screen.handleCloseButtonClick(view);
    }

    static void onFilterCloseClicked(UIVoidWalletScreen screen, View view) {
        screen.handleFilterCloseClick(view);
    }
}
