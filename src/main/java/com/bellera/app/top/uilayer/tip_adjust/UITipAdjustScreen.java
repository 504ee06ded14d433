package com.bellera.app.top.uilayer.tip_adjust;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import app.input.CallbackRouter;
import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.TipWithList;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tip_adjust.adjust_pager.TipAdjustInterface;
import com.bellera.app.top.uilayer.tip_adjust.adjust_pager.TipAdjustManager;
import com.bellera.app.top.uilayer.tip_adjust.adjust_pager.TipPagerAdapter;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Implements MyCallback so outside code can close the screen through callBack; the close happens
 * only while isActivtyForeGround is true, so a callback that arrives while the activity is paused
 * is only logged.
 */
public class UITipAdjustScreen extends BaseActivity implements MyCallback {

    /**
     * Marker values stored in currentEditText to say which field the numeric keyboard edits. As
     * final fields set from literals they are compile-time constants, which is what lets the
     * keyboard switch statements use them as case labels, so they must stay final with literal
     * initialisers.
     */
    private final String INVOICE_NUMBER = "INVOICE_NUMBER";
    private final String C_NUMBER = "C_NUMBER";
    private final String SERVER_ID = "SERVER_ID";
    /**
     * Marker for the tip box of the current pager page; onTipEntryFocused stores it in
     * currentEditText, and the keyboard then edits the page at selectedPagePosition through
     * tipPagerAdapter.
     */
    public static final String TIP_ADJUST = "TIP_ADJUST";
    /**
     * Size of the list last handed to adaptTransactionsToPager, which may be the full list or a
     * filter result; the "n/size" counter, the last-page arrow state and the last-page test in
     * checkForNextListener all read it.
     */
    int transactionListSize = 0;
    private Context context;
    private AppCompatImageView closeBtn, nextIcon;
    private LinearLayout nextLinear;
    private TextInputLayout invoiceTil, cNumberTil, serverIdTil;
    private TextInputEditText invoiceEdt, cNumberEdt, serverIdEdt;
    private AppCompatImageView filterClose;
    private RelativeLayout pagerRelative, countRelative;
    private ViewPager tipViewPager;
    private AppCompatImageView leftArrowImage, rightArrowImage;
    private AppCompatTextView listCountTxt, errorTxt;
    private LinearLayout swipeArrowLinear1;
    private AppCompatTextView swipeText;
    private KeyboardView keyboardView;
    private KeyboardViewEmail alphaNumericKeyBoard;
    /**
     * Full fetched list in reversed order; every filter searches it and closeFilter puts it back
     * in the pager. Only setFilterList clears and refills it.
     */
    private final ArrayList<Transaction> transactionList = new ArrayList<>();
    /**
     * Copy of whatever list the pager currently shows, indexed by page position. addAll copies
     * references, so it holds the same Transaction objects as transactionList and the filter
     * lists, and tip values set through it are visible through all of them.
     */
    private final ArrayList<Transaction> tipPagerAdapterList = new ArrayList<>();
    private final ArrayList<Transaction> txnList = new ArrayList<>();
    /**
     * Maps a page position to the tip typed on that page; validateForNextPage refuses to move on
     * while it is empty. Keys are positions in the pager list at the time of entry, not
     * transaction identifiers, and closeFilter leaves the map as it is.
     */
    private final HashMap<Integer, String> tipCheckHashMap = new HashMap<>();
    private TipPagerAdapter tipPagerAdapter;
    Executor executor;
    PopUpDialog popUpDialog;
    MyThread th;
    int uicount = 0;

    /**
     * Static, so it is shared by every instance of the screen. The focus handlers set it to
     * INVOICE_NUMBER or C_NUMBER, or to null when those fields lose focus; onTipEntryFocused sets
     * TIP_ADJUST, and nothing resets that value when the tip box loses focus.
     */
    public static String currentEditText;
    private AppDatabase database = null;
    private DAO dao = null;
    Activity activity;

    // Pager Working Variables
    private int selectedPagePosition = 0;
    private Animation editTextAnimation;
    /**
     * Source of the total tip that getTipAdjustedList passes to the summary screen. It is set from
     * the intent extra or from onTransactionsFetched, so one of those must have run before that
     * method is reached.
     */
    private TransactionFetchModel transactionFetchModel = null;
    /**
     * True between onResume and onPause; callBack reads it to decide whether to close.
     */
    private boolean isActivtyForeGround;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tip_adjust);
        context = this;
        activity = this;
        closeBtn = (AppCompatImageView) findViewById(R.id.ats_close_icon);
        nextIcon = (AppCompatImageView) findViewById(R.id.ats_next_icon);
        nextLinear = (LinearLayout) findViewById(R.id.ats_nextLinear);
        invoiceTil = (TextInputLayout) findViewById(R.id.ats_invoiceTil);
        invoiceEdt = (TextInputEditText) findViewById(R.id.ats_invoiceEdt);
        cNumberTil = (TextInputLayout) findViewById(R.id.ats_cNumberTil);
        cNumberEdt = (TextInputEditText) findViewById(R.id.ats_cNumberEdt);
        serverIdTil = (TextInputLayout) findViewById(R.id.ats_serverIdTil);
        serverIdEdt = (TextInputEditText) findViewById(R.id.ats_serverIdEdt);
        filterClose = (AppCompatImageView) findViewById(R.id.ats_filterCloseIcon);
        pagerRelative = (RelativeLayout) findViewById(R.id.ata_pagerRelative);
        tipViewPager = (ViewPager) findViewById(R.id.ata_tipViewPager);
        leftArrowImage = (AppCompatImageView) findViewById(R.id.ata_leftArrowImage);
        countRelative = (RelativeLayout) findViewById(R.id.ata_countRelative);
        listCountTxt = (AppCompatTextView) findViewById(R.id.ata_countTxtView);
        rightArrowImage = (AppCompatImageView) findViewById(R.id.ata_rightArrowImage);
        errorTxt = (AppCompatTextView) findViewById(R.id.ata_errorLayout);
        swipeArrowLinear1 = (LinearLayout) findViewById(R.id.ata_swipeArrowLinear1);
        swipeText = (AppCompatTextView) findViewById(R.id.ata_swipeText);
        keyboardView = (KeyboardView) findViewById(R.id.ata_keyboardView);
        alphaNumericKeyBoard = (KeyboardViewEmail) findViewById(R.id.ata_alphaNumericKeyBoard);
        // These calls all use the views found above, so they must follow the lookups. initRoomDB
        // has to precede getTxnData because the server fetch passes dao. initPager registers the
        // page listener before any adapter exists, and getTxnData runs last because it fills the
        // pager.
        initFilterLayout();
        initKeyBoard();
        initRoomDB();
        setUpClickListeners();
        initPager();
        getTxnData();
    }

    /**
     * Opens the database and keeps its DAO, which is used only when transactions are fetched
     * through TipAdjustManager.
     */
    private void initRoomDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    private void getTxnData() {
        // There are two data sources: a serialized TransactionFetchModel under "intentAdjustTip"
        // in the launching intent, or a fetch started by getAllTransactionFromServer.
        if (getIntent().hasExtra("intentAdjustTip")) {
            transactionFetchModel = (TransactionFetchModel) getIntent().getExtras().getSerializable("intentAdjustTip");
            setFilterList(transactionFetchModel.getData());
            // The tag label is written only after setFilterList, which ends in
            // setFilterLayoutDefault and clears all three filter fields; placed any earlier, the
            // label would be wiped. When the logAndCheck helper returns true, the screen opens
            // already filtered by that tag.
            if (getIntent().hasExtra("intentTipTagLabel")) {
                String tagLabel = getIntent().getExtras().getString("intentTipTagLabel");
                if (SoftPosHelpers.logAndCheck("Tip Adjust tag label--", tagLabel, 'E', tagLabel)) {
                    serverIdEdt.setText(tagLabel);
                    validateServerID(true);
                }
            }
        } else {
            // No list is shown yet on this path; setFilterList, and with it the pager, runs only
            // when onTransactionsFetched receives a TransactionFetchModel.
            getAllTransactionFromServer();
        }
    }

    /**
     * Loads a fetched list into the screen. The list is reversed before it is stored, so fetched
     * [A, B, C] becomes pages C, B, A. A null or empty list hides the pager and shows the error
     * text instead.
     */
    private void setFilterList(Object object) {
        // The cast is unchecked, so getData must yield an ArrayList of Transaction or null;
        // another list type only fails later, when an element is used as a Transaction.
        ArrayList<Transaction> mTransactions = (ArrayList<Transaction>) object;
        if (mTransactions != null && !mTransactions.isEmpty()) {
            transactionList.clear();
            mTransactions = reverseArrayList(mTransactions);
            for (int i = 0; i < mTransactions.size(); i++) {
                txnList.add(mTransactions.get(i));
                transactionList.add(mTransactions.get(i));
            }
            enableTransactionList(true);
            adaptTransactionsToPager(transactionList, false);
            // Resets the filter fields and switches to the numeric keyboard after the pager is
            // built.
            setFilterLayoutDefault();
        } else {
            transactionList.clear();
            enableTransactionList(false);
            setFilterLayoutDefault();
            // When BaseActivity.getSpinMode() is true, an empty list is reported back with both
            // the localized and the English text of the same message, and the screen closes with
            // result code 1.
            boolean checkStatus = BaseActivity.getSpinMode();
            if (checkStatus) {
                new LocalSpinConnector().sendErrorResponse(activity, getString(R.string.txndatanotfound), Utils.getEnStringResource(context, R.string.txndatanotfound));
                closePage(1);
            }
        }
    }

    /**
     * Shows either the pager or the error text, never both. The next icon is only dimmed to 0.4
     * alpha and nextLinear keeps its click listener, so a tap still reaches onNextClicked, where
     * validateForNextPage does nothing on an empty list.
     */
    private void enableTransactionList(boolean status) {
        nextIcon.setAlpha(status ? 1f : 0.4f);
        errorTxt.setVisibility(status ? View.GONE : View.VISIBLE);
        pagerRelative.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new list with the same element references in the opposite order and leaves the
     * input untouched; an empty input gives an empty list.
     */
    public ArrayList<Transaction> reverseArrayList(ArrayList<Transaction> mList) {
        ArrayList<Transaction> reverseList = new ArrayList<>();
        for (int listIndex = mList.size() - 1; listIndex >= 0; listIndex--) {
            reverseList.add(mList.get(listIndex));
        }
        return reverseList;
    }

    private void initKeyBoard() {
        // Numeric keyboard: each key is routed by currentEditText to the invoice field, the card
        // field, or the tip box on page selectedPagePosition.
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // A switch on a null String throws NullPointerException, and currentEditText is
                // null whenever a numeric filter field has just lost focus, so each switch needs a
                // guard that keeps null out.
                if (Utils.checkStringValue(UITipAdjustScreen.currentEditText)) {
                    switch (UITipAdjustScreen.currentEditText) {
                        case INVOICE_NUMBER:
                            invoiceEdt.setText("");
                            break;
                        case C_NUMBER:
                            cNumberEdt.setText("");
                            break;
                        case TIP_ADJUST:
                            if (tipPagerAdapter != null) {
                                tipPagerAdapter.clearTipAmountToEditTxt(selectedPagePosition);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (Utils.checkStringValue(UITipAdjustScreen.currentEditText)) {
                    switch (UITipAdjustScreen.currentEditText) {
                        case TIP_ADJUST:
                            // If the tip box does not hold a valid amount per Utils.isValidAmount,
                            // Delete clears it entirely instead of removing one character.
                            if (tipPagerAdapter != null && transactionList.size() > 0) {
                                String currentTipAmt = tipPagerAdapter.getCurrentEditTextAmount(selectedPagePosition);
                                if (!Utils.isValidAmount(currentTipAmt)) {
                                    tipPagerAdapter.clearTipAmountToEditTxt(selectedPagePosition);
                                    break;
                                }
                                tipPagerAdapter.deleteTxtTipAmountValue(selectedPagePosition);
                            }
                            break;
                        case INVOICE_NUMBER:
                            Utils.deleteEditTxtValue(invoiceEdt);
                            break;
                        case C_NUMBER:
                            Utils.deleteEditTxtValue(cNumberEdt);
                            break;
                    }
                }
            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (Utils.checkStringValue(UITipAdjustScreen.currentEditText)) {
                    switch (UITipAdjustScreen.currentEditText) {
                        // Done runs the filter that matches the focused field;
                        // validateApprovalCode is the one that filters by invoice number.
                        case INVOICE_NUMBER:
                            validateApprovalCode();
                            break;
                        case C_NUMBER:
                            validatecNumber();
                            break;
                        case TIP_ADJUST:
                            // Passes the 1-based page number, so on the last of 3 pages (index 2)
                            // checkForNextListener receives 3, which equals transactionListSize.
                            checkForNextListener(selectedPagePosition + 1);
                            break;
                    }
                }
            }

            @Override
            public void onTyping(String value) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                if (Utils.checkStringValue(UITipAdjustScreen.currentEditText)) {
                    switch (UITipAdjustScreen.currentEditText) {
                        case INVOICE_NUMBER:
                            invoiceEdt.append(value);
                            break;
                        case C_NUMBER:
                            cNumberEdt.append(value);
                            break;
                        case TIP_ADJUST:
                            if (tipPagerAdapter != null && transactionList.size() > 0) {
                                // The tip box gets no InputFilter here, so any length limit rests
                                // with tipPagerAdapter.
                                tipPagerAdapter.populateTipAmountToEditTxt(selectedPagePosition, value);

                            }
                            break;
                    }
                }
            }
        });
        // Alphanumeric keyboard: it ignores currentEditText and always edits or validates
        // serverIdEdt, because showAlphaNumericKeyboard is called only when that field gains
        // focus.
        alphaNumericKeyBoard.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onClearAll() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                serverIdEdt.setText("");
            }

            @Override
            public void onDeleteText() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                Utils.deleteEditTxtValue(serverIdEdt);
            }

            @Override
            public void onDone() {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                validateServerID(false);
            }

            @Override
            public void onTyping(String value) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                serverIdEdt.append(value);
            }
        });
    }

    private void initFilterLayout() {
        // Caps the fields at 6, 4 and 60 characters. Filters apply to every change of the
        // Editable, including append from the custom keyboards, so a fifth card digit is simply
        // dropped.
        invoiceEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        cNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        serverIdEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        // The system keyboard is turned off through Utils.disableKeyBoard so the two on-screen
        // keyboards are the only input.
        Utils.disableKeyBoard(invoiceEdt);
        Utils.disableKeyBoard(cNumberEdt);
        Utils.disableKeyBoard(serverIdEdt);

        filterClose.setOnClickListener(new TipAdjustClickListener(this, 2));
        // Loaded once and reused for whichever filter field gains focus.
        editTextAnimation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        invoiceEdt.setOnFocusChangeListener(new TipAdjustFocusListener(this, 0));
        cNumberEdt.setOnFocusChangeListener(new TipAdjustFocusListener(this, 1));
        serverIdEdt.setOnFocusChangeListener(new TipAdjustFocusListener(this, 2));
    }

    private void setUpClickListeners() {
        closeBtn.setOnClickListener(new TipAdjustClickListener(this, 0));
        nextLinear.setOnClickListener(new TipAdjustClickListener(this, 1));

    }

    private void initPager() {
        // Scroll callbacks only make the screen timeout calls. The page state is updated in
        // onPageSelected, which ViewPager calls when a page becomes current, including after
        // setCurrentItem from the arrows or the keyboard.
        tipViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
            }

            @Override
            public void onPageSelected(int position) {
                SoftPosHelpers.logWithInt("page_moved_1::", position, 'E');
                stopScreenTimeOutThread();
                startScreenTimeOutThread();
                // Stored before enableSwipeArrow, which reads selectedPagePosition to pick the
                // arrow states.
                selectedPagePosition = position;
                int currentPosition = position + 1;
                updateListCountIntoTxtView(currentPosition);
                enableSwipeArrow();
                // Rebuilds the page's sum: getActualSumAmount adds amount, tip, fee and both
                // taxes, the adapter applies the adjusted tip to that, and the result is written
                // back with setSumAmount. Indexes tipPagerAdapterList, which holds the list the
                // pager was built from.
                String sumAmount = getActualSumAmount(tipPagerAdapterList.get(position));
                String totalAmountAfterTip = tipPagerAdapter.getTotalAmountAfterTipAdjusted(position, sumAmount, tipPagerAdapterList.get(position).getAdjustedTip());
                Utils.logPrint('E', "page_moved_2::" + sumAmount);
                Utils.logPrint('E', "page_moved_3::" + tipPagerAdapterList.get(position).getAdjustedTip());
                tipPagerAdapterList.get(position).setSumAmount(totalAmountAfterTip);
            }
        });
    }

    public void stopScreenTimeOutThread() {
    }

    private void startScreenTimeOutThread() {
    }

    private void enableLeftArrow(boolean status) {
        leftArrowImage.setVisibility(View.VISIBLE);
        leftArrowImage.setAlpha(status ? 1f : 0.4f);
        leftArrowImage.setOnClickListener(new TipAdjustToggleListener(this, status, 0));
    }

    private void enableRightArrow(boolean status) {
        rightArrowImage.setVisibility(View.VISIBLE);
        rightArrowImage.setAlpha(status ? 1f : 0.4f);
        rightArrowImage.setOnClickListener(new TipAdjustToggleListener(this, status, 1));
    }

    /**
     * Sets the arrows by page: the first page enables only the right arrow, the last page only the
     * left, and any other page both. With 3 pages, index 0 gives left off and right on, and index
     * 2 gives left on and right off; a single page takes the first branch.
     */
    private void enableSwipeArrow() {
        if (selectedPagePosition == 0) {
            enableLeftArrow(false);
            enableRightArrow(true);
        } else if (selectedPagePosition == transactionListSize - 1) {
            enableLeftArrow(true);
            enableRightArrow(false);
        } else {
            enableLeftArrow(true);
            enableRightArrow(true);
        }
    }

    /**
     * Every caller here passes 1; the returned Intent carries no extras.
     */
    private void closePage(int resultSprinCode) {
        Intent mIntent = new Intent();
        setResult(resultSprinCode, mIntent);
        finish();
    }

    /**
     * Decides what Done on a tip box does; position is the 1-based number of the current page.
     * Before the last page of a multi-page list it advances one page, except that an active
     * non-empty invoice filter opens the wantmore dialog instead. On the last page, or when there
     * is only one page, any active non-empty filter opens wantmore; otherwise any filter is closed
     * and the tips are validated.
     */
    private void checkForNextListener(int position) {
        Utils.logPrint('E', "-transactionListSize-" + transactionListSize);
        Utils.logPrint('E', "-position-" + position);
        if (transactionListSize != 1 && transactionListSize != position) {
            SoftPosHelpers.appendBooleanAndLog(new StringBuilder("-checkForNextListener-"), invoiceSelected, 'E');
            if (invoiceSelected && !filterListByInvoice.isEmpty()) {
                Utils.logPrint('E', "-checkForNextListener-1-");
                wantmore();
                return;
            }
            // Active card and tag filters advance a page, exactly as the unfiltered case below
            // does.
            if (cardSelected && !filterListByCard.isEmpty()) {
                Utils.logPrint('E', "-checkForNextListener-2-");
                moveToTipCard(true);
                return;
            }
            if (tagSelected && !filterListByTag.isEmpty()) {
                Utils.logPrint('E', "-checkForNextListener-3-");
                moveToTipCard(true);
                return;
            }
            moveToTipCard(true);
            return;
        }
        Utils.logPrint('E', "-position-1-");
        if (invoiceSelected && !filterListByInvoice.isEmpty()) {
            wantmore();
            return;
        }
        if (cardSelected && !filterListByCard.isEmpty()) {
            wantmore();
            return;
        }
        if (tagSelected && !filterListByTag.isEmpty()) {
            wantmore();
            return;
        }
        // A flag can be set while its list is still empty, when a filter field was focused but no
        // search ran, so closeFilter is still needed to restore the layout.
        if (invoiceSelected || cardSelected || tagSelected) {
            closeFilter();
        }
        // Handler() binds to this thread's looper, so validateForNextPage runs 350 ms later on the
        // main thread, after closeFilter has rebuilt the pager.
        Handler handler = new Handler();
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        validateForNextPage();
                    }
                }, 350);
    }

    /**
     * Leaves every filter. It clears the three flags, the field errors and the filter lists, then
     * puts the full list back in the pager through a new adapter, which resets
     * selectedPagePosition to 0. Values written onto Transaction objects while a filter was active
     * remain, because the filter lists held the same objects as transactionList.
     */
    private void closeFilter() {
        SoftPosHelpers.appendBooleanAndLog(new StringBuilder("filter_check_"), invoiceSelected, 'E');
        invoiceSelected = false;
        cardSelected = false;
        tagSelected = false;
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        clearErrorEnabled(invoiceTil);
        clearErrorEnabled(cNumberTil);
        clearErrorEnabled(serverIdTil);
        filterListByTag.clear();
        filterListByInvoice.clear();
        filterListByCard.clear();
        setFilterLayoutDefault();
        if (!transactionList.isEmpty()) {
            enableTransactionList(true);
            adaptTransactionsToPager(transactionList, false);
        } else {
            enableTransactionList(false);
        }
        setFilterLayoutDefault();
    }

    /**
     * Adds the five amounts as doubles and formats the result with String.valueOf, so "10.00",
     * "2.00", "0.50", "0.25" and "0.25" give "13.0", not "13.00". Double.parseDouble throws on a
     * null, empty or non-numeric value, so all five fields must hold numbers.
     */
    private String getActualSumAmount(Transaction transaction) {
        double amount = Double.parseDouble(transaction.amount);
        double tip = Double.parseDouble(transaction.tipAmount);
        double serviceFee = Double.parseDouble(transaction.feeAmount);
        double townTax = Double.parseDouble(transaction.localTax);
        double stateTax = Double.parseDouble(transaction.stateTax);
        return String.valueOf((amount + tip + serviceFee + townTax + stateTax));

    }

    /**
     * Returns the filter area to its idle layout: all three fields visible, close icon hidden,
     * text and focus cleared, numeric keyboard shown.
     */
    private void setFilterLayoutDefault() {
        if (invoiceTil.getVisibility() == View.GONE) {
            invoiceTil.setVisibility(View.VISIBLE);
        }
        if (cNumberTil.getVisibility() == View.GONE) {
            cNumberTil.setVisibility(View.VISIBLE);
        }
        if (serverIdTil.getVisibility() == View.GONE) {
            serverIdTil.setVisibility(View.VISIBLE);
        }
        if (filterClose.getVisibility() == View.VISIBLE) {
            filterClose.setVisibility(View.GONE);
        }
        clearFilterEditText();
        showNumericKeyboard();
    }

    private void clearFilterEditText() {
        invoiceEdt.setText("");
        invoiceTil.clearFocus();
        cNumberEdt.setText("");
        cNumberTil.clearFocus();
        serverIdEdt.setText("");
        serverIdTil.clearFocus();
    }

    private void updateListCountIntoTxtView(int currentPosition) {
        // For page 2 of 5 this shows "2/5"; currentPosition is 1-based.
        listCountTxt.setText(new StringBuilder().append(currentPosition).append("/").append(transactionListSize).toString());
    }

    /**
     * Rebuilds the pager for mList. A new adapter is created on every call, and
     * tipPagerAdapterList is refilled first because the adapter callbacks and onPageSelected read
     * it by position. isFromFilter is passed to the adapter unchanged.
     */
    private void adaptTransactionsToPager(ArrayList<Transaction> mList, boolean isFromFilter) {
        tipPagerAdapterList.clear();
        tipPagerAdapterList.addAll(mList);
        selectedPagePosition = 0;
        int pageMargin = (int) Utils.dpToPixels(2, context);
        tipPagerAdapter = new TipPagerAdapter(getSupportFragmentManager(), pageMargin);
        tipPagerAdapter.setTipAdjustInterface(new TipAdjustInterface() {
            @Override
            public void onTipAdjusting(String value) {
                // Every tip edit on any page reruns onTipAdjustedDone for the page at
                // selectedPagePosition.
                onTipAdjustedDone(tipPagerAdapterList);
            }

            @Override
            public void onTipEntryFocused(boolean isFocused) {
                SoftPosHelpers.logWithBoolean("TIP-FragFocused--", isFocused, 'E');
                // Focus shows the numeric keyboard and routes its keys to the tip box; losing
                // focus leaves currentEditText set to TIP_ADJUST.
                if (isFocused) {
                    showNumericKeyboard();
                    currentEditText = TIP_ADJUST;
                }
            }
        });
        tipPagerAdapter.adaptTransactionItems(mList, isFromFilter);
        tipViewPager.setAdapter(tipPagerAdapter);
        tipPagerAdapter.notifyDataSetChanged();
        // Set after the adapter is attached; the arrow and counter code below and in
        // onPageSelected reads it.
        transactionListSize = mList.size();
        // ViewPager does not report the initial page through onPageSelected, so the first-page
        // arrow state and the "1/n" counter are set here by hand. A single page hides the arrows
        // and the counter.
        if (mList.size() > 1) {
            enableLeftArrow(false);
            enableRightArrow(true);
            updateListCountIntoTxtView(1);
            hideArrowAndCountViews(false);
            animateArrows();
        } else {
            hideArrowAndCountViews(true);
        }
    }

    private void hideArrowAndCountViews(boolean status) {
        swipeArrowLinear1.setVisibility(status ? View.GONE : View.VISIBLE);
        countRelative.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    /**
     * Colours the swipe hint with the primary colour while the expand animation runs and returns
     * it to grey when the animation ends.
     */
    private void animateArrows() {
        final Animation animExpandIn = AnimationUtils.loadAnimation(context, R.anim.expand_in);
        animExpandIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Integer primaryColor = Utils.getPrimaryColor(context);
                swipeText.setTextColor(primaryColor);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swipeText.setTextColor(getResources().getColor(R.color.grey_light1));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        swipeArrowLinear1.startAnimation(animExpandIn);
    }

    // Static entry points used by the listener classes of this package
    public static void dispatchInvoiceFocus(View view, UITipAdjustScreen screen, boolean status) {
        screen.onInvoiceFocusChanged(view, status);
    }

    public static void dispatchNextClick(UITipAdjustScreen screen, View view) {
        screen.onNextClicked(view);
    }

    public static void dispatchFilterCloseClick(UITipAdjustScreen screen, View view) {
        screen.onFilterCloseClicked(view);
    }

    /**
     * The argument order differs from the private handler, which takes status first.
     */
    public static void dispatchRightArrowClick(View view, UITipAdjustScreen screen, boolean status) {
        screen.onRightArrowFocusChanged(status, view);
    }

    public static void dispatchCardNumberFocus(View view, UITipAdjustScreen screen, boolean status) {
        screen.onCardNumberFocusChanged(view, status);
    }

    public static void dispatchLeftArrowClick(View view, UITipAdjustScreen screen, boolean status) {
        screen.onLeftArrowFocusChanged(status, view);
    }

    public static void dispatchServerIdFocus(View view, UITipAdjustScreen screen, boolean status) {
        screen.onServerIdFocusChanged(view, status);
    }

    public static void dispatchCloseClick(UITipAdjustScreen screen, View view) {
        screen.onCloseClicked(view);
    }

    /**
     * Accepts any object; only a TransactionFetchModel fills the list, and anything else shows the
     * error state.
     */
    public static void dispatchTransactionsFetched(UITipAdjustScreen screen, Object object) {
        screen.onTransactionsFetched(object);
    }

    /**
     * Moves only when status is true; enableLeftArrow and enableRightArrow each give their enabled
     * state to the listener they install.
     */
    private void onRightArrowFocusChanged(boolean status, View view) {
        if (status) {
            moveToTipCard(true);
        }
    }

    private void onLeftArrowFocusChanged(boolean status, View view) {
        if (status) {
            moveToTipCard(false);
        }
    }

    /**
     * Computes the neighbouring index and calls setCurrentItem, which makes ViewPager fire
     * onPageSelected to update selectedPagePosition, the counter and the arrows.
     */
    private void moveToTipCard(boolean clickToRight) {
        int pageCount = transactionList.size();
        if (pageCount > 0) {
            int nextPosition = clickToRight ? selectedPagePosition + 1 : selectedPagePosition - 1;
            if (nextPosition < pageCount) {
                tipViewPager.setCurrentItem(nextPosition);
            }
        }
    }

    /**
     * Ends the same way as the last-page branch of checkForNextListener, without the wantmore
     * dialog: any active filter is closed first, then validateForNextPage runs 350 ms later.
     */
    private void onNextClicked(View view) {
        if (invoiceSelected || cardSelected || tagSelected) {
            closeFilter();
        }
        Handler handler = new Handler();
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        validateForNextPage();
                    }
                }, 350);

    }

    /**
     * Records the tip typed on the current page. The previous tip is the stored adjustedTip if
     * Utils.isValidAmount accepts it, otherwise the box's hint, and the base amount is the page's
     * amount text when valid, else empty. A typed tip that differs from the stored one updates the
     * page total, marks the transaction for adjustment and enters it in tipCheckHashMap.
     */
    private void onTipAdjustedDone(ArrayList<Transaction> tipTransaction) {
        if (tipPagerAdapter != null && tipTransaction.size() > 0) {
            String adjustedTipFromEdt = "" + tipPagerAdapter.getCurrentEditText(selectedPagePosition).getText();
            String adjustedTipFromEdtHint;
            if (Utils.isValidAmount(tipTransaction.get(selectedPagePosition).adjustedTip)) {
                adjustedTipFromEdtHint = tipTransaction.get(selectedPagePosition).adjustedTip;
            } else {
                adjustedTipFromEdtHint = "" + tipPagerAdapter.getCurrentEditText(selectedPagePosition).getHint().toString();
            }
            String txtAmount = "";
            if (Utils.isValidAmount(tipPagerAdapter.getTxnAmount(selectedPagePosition).getText().toString())) {
                txtAmount = "" + tipPagerAdapter.getTxnAmount(selectedPagePosition).getText().toString(); //Amount
            }
            Utils.logPrint('E', SoftPosHelpers.logAndJoin("adjustedTipFromEdt:::", adjustedTipFromEdt, 'E', "adjustedTipFromEdtHint:::", adjustedTipFromEdtHint));
            if (Utils.checkStringValue(adjustedTipFromEdt)) {
                String adjustTipFromArray = tipTransaction.get(selectedPagePosition).getAdjustedTip();
                Utils.logPrint('I', "adjustTipFromArray:::" + adjustTipFromArray);
                // The comparison is on strings, ignoring case, so "1.0" against a stored "1.00"
                // counts as a change.
                if (!adjustedTipFromEdt.equalsIgnoreCase(adjustTipFromArray)) {
                    String sumAmount = tipTransaction.get(selectedPagePosition).getSumAmount();
                    if (SoftPosHelpers.logAndCheck("tip_adjust_check::::", sumAmount, 'E', adjustedTipFromEdtHint)
                            && !adjustedTipFromEdtHint.equalsIgnoreCase("TIP")) {
                        sumAmount = tipPagerAdapter.getTotalAmountWithOutTipAdjusted(selectedPagePosition, sumAmount, adjustedTipFromEdtHint);
                    }
                    Utils.logPrint('E', SoftPosHelpers.logAndJoin("tip_adjust_check::::", sumAmount, 'E', "tip_adjust_check:baseAmount::::", txtAmount));
                    Utils.logPrint('E', "tip_adjust_check:baseAmount::::" + adjustedTipFromEdt);
                    // The new total is built by the adapter from the amount shown on the page,
                    // with its dollar sign removed, plus the typed tip.
                    String totalAfterTipAdjust = tipPagerAdapter.getTotalAmountAfterTipAdjusted(selectedPagePosition, Utils.getAmountWithoutDollarSign(txtAmount), adjustedTipFromEdt);
                    SoftPosHelpers.logConcat('E', "tip_adjust_check::6::", totalAfterTipAdjust);
                    tipPagerAdapter.setTotalAmountAfterTipAdjusted(selectedPagePosition, totalAfterTipAdjust);
                    // Keeps both values: with a stored "1.00" and a typed "1.50",
                    // currentAdjustedTip becomes "1.50" and previousAdjustedTip "1.00".
                    // allowTipAdjust set to true is what getTipAdjustedList later selects on.
                    tipTransaction.get(selectedPagePosition).setCurrentAdjustedTip(adjustedTipFromEdt);
                    tipTransaction.get(selectedPagePosition).setPreviousAdjustedTip(adjustedTipFromEdtHint);
                    tipTransaction.get(selectedPagePosition).setISOTipAdjusted(false);
                    tipTransaction.get(selectedPagePosition).setTipAdjustTxnStatus(false);
                    tipTransaction.get(selectedPagePosition).setAllowTipAdjust(true);
                    // Overwrites any earlier entry for this page, so the map holds one tip per
                    // page.
                    tipCheckHashMap.put(selectedPagePosition, adjustedTipFromEdt);
                } else {
                    if (!Utils.checkStringValue(adjustedTipFromEdt)) {
                        tipTransaction.get(selectedPagePosition).setAdjustedTip("0.00");
                        Utils.logPrint('E', "tip_adjust_check::7::");
                        tipPagerAdapter.setTotalAmountAfterTipAdjusted(selectedPagePosition, "0.00");
                        tipCheckHashMap.remove(selectedPagePosition);
                    }
                }
            } else {
                // An empty box is treated as a reset to "0.00" only when its hint is the literal
                // "TIP"; with any other hint an empty entry changes nothing.
                if (Utils.checkStringValue(adjustedTipFromEdtHint) && adjustedTipFromEdtHint.equalsIgnoreCase("TIP")) {
                    tipTransaction.get(selectedPagePosition).setAdjustedTip("0.00");
                    Utils.logPrint('E', "tip_adjust_check::8::");
                    tipPagerAdapter.setTotalAmountAfterTipAdjusted(selectedPagePosition, "0.00");
                    tipCheckHashMap.remove(selectedPagePosition);
                }
            }
        }
    }

    /**
     * Collects every transaction in the pager list with isAllowTipAdjust true and sums their
     * currentAdjustedTip; with tips "1.50" and "2.00" the sum is 3.5 and the count is 2. Each
     * selected transaction must carry a numeric currentAdjustedTip, or parseDouble throws. The
     * total tip comes from transactionFetchModel, not from this loop.
     */
    private TipWithList getTipAdjustedList() {
        double tipAdjustedAmount = 0;
        ArrayList<Transaction> tipTransaction = new ArrayList<>();
        for (Transaction transaction : tipPagerAdapterList) {
            String adjustedTip = transaction.currentAdjustedTip;
            Utils.logPrint('E', "AdjustedTip--" + adjustedTip);

            if (transaction.isAllowTipAdjust()) {
                tipAdjustedAmount = Double.parseDouble(adjustedTip) + tipAdjustedAmount;
                tipTransaction.add(transaction);
            }
        }
        // The trimmed text of the tag field goes to the summary as the server id, or "" when
        // Utils.checkStringValue rejects it.
        String serverId = serverIdEdt.getText() != null ? serverIdEdt.getText().toString().trim() : "";
        serverId = Utils.checkStringValue(serverId) ? serverId : "";
        double tipAmount = transactionFetchModel.getTotalTip();
        int tipAdjustCount = tipTransaction.size();
        return new TipWithList(tipAmount, tipAdjustedAmount, tipAdjustCount, serverId, tipTransaction);
    }

    /**
     * Checks in order before opening the summary. Nothing happens when there are no transactions;
     * a toast asks for a tip when tipCheckHashMap is empty, and another reports a missing network.
     * Only when both checks pass is the summary opened.
     */
    private void validateForNextPage() {
        if (transactionList.size() > 0) {
            if (tipCheckHashMap.size() > 0) {
                if (Utils.isNetWorkConnected()) {
                    moveToNextScreen(getTipAdjustedList());
                } else {
                    SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
                }
            } else {
                SoftPosHelpers.showToast(getResources(), R.string.adjustTip_toast, context, Toast.LENGTH_SHORT);
            }
        }
    }

    private void onTransactionsFetched(Object object) {
        if (object instanceof TransactionFetchModel) {
            transactionFetchModel = (TransactionFetchModel) object;
            setFilterList(transactionFetchModel.getData());
        } else {
            enableTransactionList(false);
        }
    }

    private void onFilterCloseClicked(View view) {
        closeFilter();
    }

    /**
     * On focus the screen enters invoice-filter mode: the flags select invoice, the other two
     * fields hide, the close icon appears and the numeric keyboard shows. Losing focus only sets
     * currentEditText to null; the hidden fields come back through setFilterLayoutDefault.
     */
    private void onInvoiceFocusChanged(View view, boolean status) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        currentEditText = status ? INVOICE_NUMBER : null;
        if (status) {

            invoiceSelected = true;
            cardSelected = false;
            tagSelected = false;
            cNumberTil.setVisibility(View.GONE);
            serverIdTil.setVisibility(View.GONE);
            filterClose.setVisibility(View.VISIBLE);
            invoiceEdt.startAnimation(editTextAnimation);
            showNumericKeyboard();
        }
    }

    /**
     * Card-filter counterpart of onInvoiceFocusChanged, following the same rules.
     */
    private void onCardNumberFocusChanged(View view, boolean status) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        currentEditText = status ? C_NUMBER : null;
        if (status) {

            invoiceSelected = false;
            cardSelected = true;
            tagSelected = false;
            invoiceTil.setVisibility(View.GONE);
            serverIdTil.setVisibility(View.GONE);
            filterClose.setVisibility(View.VISIBLE);
            cNumberEdt.startAnimation(editTextAnimation);
            showNumericKeyboard();
        }
    }

    /**
     * Tag mode does not set currentEditText, because the alphanumeric keyboard writes to
     * serverIdEdt directly.
     */
    private void onServerIdFocusChanged(View view, boolean status) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();

        if (status) {

            invoiceSelected = false;
            cardSelected = false;
            tagSelected = true;
            invoiceTil.setVisibility(View.GONE);
            cNumberTil.setVisibility(View.GONE);
            filterClose.setVisibility(View.VISIBLE);
            serverIdEdt.startAnimation(editTextAnimation);
            showAlphaNumericKeyboard();
        }
    }

    /**
     * Leaves exactly one keyboard visible, the alphanumeric one.
     */
    private void showAlphaNumericKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
        if (alphaNumericKeyBoard.getVisibility() == View.GONE) {
            alphaNumericKeyBoard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves exactly one keyboard visible, the numeric one.
     */
    private void showNumericKeyboard() {
        if (keyboardView.getVisibility() == View.GONE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
        if (alphaNumericKeyBoard.getVisibility() == View.VISIBLE) {
            alphaNumericKeyBoard.setVisibility(View.GONE);
        }
    }


    /**
     * Results of the last search of each kind. getFilterList replaces each list object with its
     * reversed copy, so do not keep a reference to these lists across a search.
     */
    ArrayList<Transaction> filterListByInvoice = new ArrayList<>();
    ArrayList<Transaction> filterListByCard = new ArrayList<>();
    ArrayList<Transaction> filterListByTag = new ArrayList<>();
    /**
     * At most one flag is true at a time: each focus handler sets its own flag and clears the
     * other two, and closeFilter clears all three.
     */
    boolean invoiceSelected = false, cardSelected = false, tagSelected = false;

    /**
     * Filters transactionList into one of the three filter lists and shows the result in the
     * pager. type is "card", "invoice" or "approval_code", and any other value does nothing. If
     * checkTxninArrayListFilter finds no match, only a toast is shown and the pager keeps its
     * content.
     */
    private void getFilterList(String type, String text, boolean isFromIntent) {
        try {
            if (type.equalsIgnoreCase("card")) {
                filterListByCard.clear();
                String cardText = text;
                boolean isTransactionAvailable = checkTxninArrayListFilter(type, cardText, transactionList);
                if (isTransactionAvailable) {
                    for (Transaction transaction : transactionList) {
                        // Compares the last four card digits from Utils.getFourDigitPan exactly
                        // with the typed text.
                        if (Utils.getFourDigitPan(transaction.getCardMaskPan()).equals(cardText)) {
                            // Duplicates are dropped by numeric invoice value: two matches with
                            // invoices "000012" and "12" both parse to 12.0, so only the first is
                            // kept. Each check scans the list built so far, so the cost grows with
                            // the square of the number of matches.
                            double txnInvoice = Double.parseDouble(transaction.getInvoice());
                            boolean isEntryAvailable = true;
                            for (Transaction transaction2 : filterListByCard) {
                                if (Utils.checkStringValue(transaction2.getInvoice())) {
                                    if (txnInvoice == Double.parseDouble(transaction2.getInvoice())) {
                                        isEntryAvailable = false;
                                        break;
                                    }
                                }
                            }
                            if (!isEntryAvailable) {
                                continue;
                            }
                            filterListByCard.add(transaction);
                        }
                    }
                    if (!filterListByCard.isEmpty()) {
                        // transactionList already holds the fetched order reversed, so reversing
                        // the matches returns them to fetched order.
                        filterListByCard = reverseArrayList(filterListByCard);
                        enableTransactionList(true);
                        adaptTransactionsToPager(filterListByCard, true);
                    } else {
                        enableTransactionList(false);
                    }
                } else {
                    Toast.makeText(context, "No Transactions from Card No " + cardText, Toast.LENGTH_SHORT).show();
                }
            } else if (type.equalsIgnoreCase("invoice")) {
                filterListByInvoice.clear();
                String invoiceText = text;
                boolean isTransactionAvailable = checkTxninArrayListFilter(type, invoiceText, transactionList);
                if (isTransactionAvailable) {
                    for (Transaction transaction : transactionList) {
                        if (Utils.checkStringValue(transaction.getInvoice())) {
                            // Invoices are compared as doubles, so a typed "12" finds a stored
                            // "000012". A stored invoice that is not numeric throws
                            // NumberFormatException, which the catch at the end logs.
                            double txnInvoice = Double.parseDouble(transaction.getInvoice());
                            if (txnInvoice == Double.parseDouble(invoiceText)) {
                                boolean isEntryAvailable = true;
                                for (Transaction transaction2 : filterListByInvoice) {
                                    if (Utils.checkStringValue(transaction2.getInvoice())) {
                                        if (txnInvoice == Double.parseDouble(transaction2.getInvoice())) {
                                            isEntryAvailable = false;
                                            break;
                                        }
                                    }
                                }
                                if (!isEntryAvailable) {
                                    continue;
                                }
                                filterListByInvoice.add(transaction);
                            }
                        }
                    }
                    if (!filterListByInvoice.isEmpty()) {
                        filterListByInvoice = reverseArrayList(filterListByInvoice);
                        enableTransactionList(true);
                        adaptTransactionsToPager(filterListByInvoice, true);
                        // Only the invoice search clears its field after a hit; card and tag text
                        // stay in their fields.
                        invoiceEdt.setText("");
                    } else {
                        enableTransactionList(false);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_txn_from_invoice_no) + " " + invoiceText, Toast.LENGTH_SHORT).show();
                }
            } else if (type.equalsIgnoreCase("approval_code")) {
                String tagText = text;
                filterListByTag.clear();
                boolean isTransactionAvailable = checkTxninArrayListFilter(type, tagText, transactionList);
                if (isTransactionAvailable) {
                    for (Transaction transaction : transactionList) {
                        if (Utils.checkStringValue(transaction.getTagValue1())) {
                            // Up to three comma-separated parts of tagValue1 are compared,
                            // case-sensitively, with the typed text, so "A,B,C" matches "B". A tag
                            // with four or more parts leaves all three keys empty, so it cannot
                            // match a non-empty search.
                            String[] tagArray = transaction.getTagValue1().split(",");    //Split Entire Tag String
                            String key1 = "";
                            String key2 = "";
                            String key3 = "";
                            if (tagArray.length == 3) {
                                key1 = tagArray[0];                                       //Fetch Key 1 from String
                                key2 = tagArray[1];                                       //Fetch Key 2 from String
                                key3 = tagArray[2];                                       //Fetch Key 3 from String
                            } else if (tagArray.length == 2) {
                                key1 = tagArray[0];                                       //Fetch Key 1 from String
                                key2 = tagArray[1];                                       //Fetch Key 2 from String
                            } else if (tagArray.length == 1) {
                                key1 = tagArray[0];                                       //Fetch Key 1 from String
                            }
                            if (key1.equals(tagText) || key2.equals(tagText) || key3.equals(tagText)) {
                                double txnInvoice = Double.parseDouble(transaction.getInvoice());
                                boolean isEntryAvailable = true;
                                for (Transaction transaction2 : filterListByTag) {
                                    if (Utils.checkStringValue(transaction2.getInvoice())) {
                                        if (txnInvoice == Double.parseDouble(transaction2.getInvoice())) {
                                            isEntryAvailable = false;
                                            break;
                                        }
                                    }
                                }
                                if (!isEntryAvailable) {
                                    continue;
                                }
                                filterListByTag.add(transaction);
                            }
                        }
                    }
                    if (!filterListByTag.isEmpty()) {
                        filterListByTag = reverseArrayList(filterListByTag);
                        enableTransactionList(true);
                        adaptTransactionsToPager(filterListByTag, true);
                    } else {
                        enableTransactionList(false);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_txn_from_tag) + " " + tagText, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception, including a parse failure in checkTxninArrayListFilter, ends the
            // search after logging, and the filter list may already have been cleared by then.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void onCloseClicked(View view) {
        closePage(1);
    }

    /**
     * The code is only logged; the close with result 1 happens only while the activity is in the
     * foreground.
     */
    @Override
    public void callBack(int code) {
        try {
            Utils.logPrint('I', "callback return TIP adjust" + code);
            BaseActivity.getmContext();
            if (isActivtyForeGround) {
                closePage(1);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private void getAllTransactionFromServer() {
        // Passes context, dao and a CallbackRouter wrapping this screen to the TipAdjustManager
        // singleton.
        TipAdjustManager.getInstance().getTipAdjustDataFromServer(context, dao, new CallbackRouter(23, this));
    }

    /**
     * Request code 2 is the one onActivityResult checks for the summary screen.
     */
    private void moveToNextScreen(TipWithList tipWithList) {
        Intent mIntent = new Intent(context, UITipSummaryScreen.class);
        mIntent.putExtra("intentTipAdjustObj", tipWithList);
        startActivityForResult(mIntent, 2);
    }

    /**
     * Back behaves like the close icon: result code 1, then finish.
     */
    @Override
    public void onBackPressed() {
        closePage(1);
    }

    @Override
    public void onResume() {
        startScreenTimeOutThread();
        isActivtyForeGround = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isActivtyForeGround = false;
        stopScreenTimeOutThread();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultSprinCode, Intent data) {
        // For request 2, a cancel from the summary keeps this screen open, and result code 1
        // closes it with 1 as well, passing the result up. Request code 3 closes unconditionally,
        // and other codes are ignored.
        super.onActivityResult(requestCode, resultSprinCode, data);
        switch (requestCode) {
            case 2:
                if (resultSprinCode == Activity.RESULT_CANCELED) {
                    startScreenTimeOutThread();
                } else if (resultSprinCode == 1) {
                    closePage(1);
                }
                break;
            case 3:
                closePage(1);
                break;
        }
    }

    private boolean checkTxninArrayList(double txnInvoice, ArrayList<Transaction> transactionList) {
        boolean isTransAvailable = true;
        for (int i = 0; i < transactionList.size(); i++) {
            double aptasidmainlist = Utils.getDoubleValue(transactionList.get(i).getInvoice());
            if (txnInvoice == aptasidmainlist) {
                isTransAvailable = false;
                break;
            }
        }
        return isTransAvailable;
    }

    /**
     * Existence check run before each search. It stops at the first match and uses the same rules
     * as getFilterList, except that invoices are parsed with no empty check; an unknown type
     * returns false.
     */
    private boolean checkTxninArrayListFilter(String type, String id, ArrayList<Transaction> transactionList) {
        boolean isTransAvail = false;
        if (type.equalsIgnoreCase("card")) {
            for (int i = 0; i < transactionList.size(); i++) {
                String card = Utils.getFourDigitPan(transactionList.get(i).getCardMaskPan());
                if (card.equals(id)) {
                    isTransAvail = true;
                    break;
                }
            }
        } else if (type.equalsIgnoreCase("invoice")) {
            for (int i = 0; i < transactionList.size(); i++) {
                double invoice_no = Double.parseDouble(transactionList.get(i).getInvoice());
                if (invoice_no == Double.parseDouble(id)) {
                    isTransAvail = true;
                    break;
                }
            }
        } else if (type.equalsIgnoreCase("approval_code")) {
            for (int i = 0; i < transactionList.size(); i++) {
                if (Utils.checkStringValue(transactionList.get(i).getTagValue1())) {
                    String[] tagArray = transactionList.get(i).getTagValue1().split(",");    //Split Entire Tag String
                    String approval_code_1 = "";
                    String approval_code_2 = "";
                    String approval_code_3 = "";
                    if (tagArray.length == 3) {
                        approval_code_1 = tagArray[0];                                       //Fetch Key 1 from String
                        approval_code_2 = tagArray[1];                                       //Fetch Key 2 from String
                        approval_code_3 = tagArray[2];                                       //Fetch Key 3 from String
                    } else if (tagArray.length == 2) {
                        approval_code_1 = tagArray[0];                                       //Fetch Key 1 from String
                        approval_code_2 = tagArray[1];                                       //Fetch Key 2 from String
                    } else if (tagArray.length == 1) {
                        approval_code_1 = tagArray[0];                                       //Fetch Key 1 from String
                    }
                    if (approval_code_1.equals(id) || approval_code_2.equals(id) || approval_code_3.equals(id)) {
                        isTransAvail = true;
                        break;
                    }
                }
            }
        }
        return isTransAvail;
    }

    /**
     * Turns the error off only if it is on; closeFilter and the validators use it to clear old
     * messages.
     */
    private void clearErrorEnabled(TextInputLayout tag) {
        if (tag.isErrorEnabled()) {
            tag.setErrorEnabled(false);
        }
    }

    /**
     * A non-empty tag field runs the tag search; otherwise a fixed English error is set on the
     * field.
     */
    private void validateServerID(boolean isFromIntent) {
        clearErrorEnabled(serverIdTil);
        String tagField = serverIdEdt.getText() != null ? serverIdEdt.getText().toString() : "";
        if (Utils.checkStringValue(tagField)) {
            getFilterList("approval_code", tagField, isFromIntent);
        } else {
            serverIdTil.setError("Enter Tag Label");
        }
    }

    /**
     * With the 4-character LengthFilter, only exactly four digits reach the card search. "123"
     * gives the last-four-digits error, and an empty field gives the card-number error.
     */
    private void validatecNumber() {
        clearErrorEnabled(cNumberTil);
        String cardText = cNumberEdt.getText() != null ? cNumberEdt.getText().toString() : "";
        if (Utils.checkStringValue(cardText)) {
            int length = cardText.length();
            if (length < 4) {
                cNumberTil.setError(getResources().getString(R.string.enter_card_last_four_digit));
            } else {
                getFilterList("card", cardText, false);
            }
        } else {
            cNumberTil.setError(getResources().getString(R.string.enter_card_number));
        }
    }

    /**
     * Runs the invoice-number search on invoiceEdt; an empty field sets the transaction-number
     * error instead.
     */
    private void validateApprovalCode() {
        clearErrorEnabled(invoiceTil);
        String txnNumberText = invoiceEdt.getText() != null ? invoiceEdt.getText().toString() : "";
        if (Utils.checkStringValue(txnNumberText)) {
            String invoice = txnNumberText;
            getFilterList("invoice", invoice, false);
        } else {
            invoiceTil.setError(context.getResources().getString(R.string.enter_tran_number));
        }
    }

    /**
     * Asks whether to adjust more tips. Yes refocuses the field of the active filter and clears
     * card or tag text, so another search can be run; the invoice text was already cleared by a
     * successful search. No closes the filter and validates after 350 ms, as the Next button does.
     */
    private void wantmore() {
        popUpDialog = new PopUpDialog(activity);
        popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
        popUpDialog.setContent(getResources().getString(R.string.more_tipadjust_msg), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt("YES", getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getString(R.string.BTN_NO), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1002);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

                if (invoiceSelected){
                    invoiceEdt.requestFocus();
                }else if (cardSelected){
                    cNumberEdt.requestFocus();
                    cNumberEdt.setText("");
                }else if (tagSelected){
                    serverIdEdt.requestFocus();
                    serverIdEdt.setText("");
                }

            }

            @Override
            public void onNegativeButtonClicked() {
                if (invoiceSelected || cardSelected || tagSelected){
                    closeFilter();
                }

                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                validateForNextPage();
                            }
                        }, 350);
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();

    }

    // Static entry points for TipAdjustClickListener, TipAdjustFocusListener and TipAdjustToggleListener.
    static void onCloseClicked(UITipAdjustScreen s, View v) { s.onCloseClicked(v); }
    /**
     * Package-level forwards to the private handlers, kept alongside the public dispatch methods;
     * they make no checks of their own.
     */
    static void onNextClicked(UITipAdjustScreen s, View v) { s.onNextClicked(v); }
    static void onFilterCloseClicked(UITipAdjustScreen s, View v) { s.onFilterCloseClicked(v); }
    static void onInvoiceFocusChanged(View v, UITipAdjustScreen s, boolean status) { s.onInvoiceFocusChanged(v, status); }
    static void onCardNumberFocusChanged(View v, UITipAdjustScreen s, boolean status) { s.onCardNumberFocusChanged(v, status); }
    static void onServerIdFocusChanged(View v, UITipAdjustScreen s, boolean status) { s.onServerIdFocusChanged(v, status); }
    static void onLeftArrowFocusChanged(View v, UITipAdjustScreen s, boolean status) { s.onLeftArrowFocusChanged(status, v); }
    static void onRightArrowFocusChanged(View v, UITipAdjustScreen s, boolean status) { s.onRightArrowFocusChanged(status, v); }
}
