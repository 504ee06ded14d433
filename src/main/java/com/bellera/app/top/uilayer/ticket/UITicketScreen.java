/*
 * Lets the user pick an open pre-auth transaction and returns it to the calling activity as the
 * screen result. The transaction comes either from the list the server returns at start-up or from
 * a search by approval code or by the last four card digits. Input comes from two in-app keyboards
 * on bottom sheets, and the field marker in currentEditText decides which sheet, keyboard listener
 * and validator are active. Searches run through getFilterListFromServer, getTicketRequest and
 * handleFilterServerResponse, and the results go to setFilterList, which refills the
 * transactionList shared with the adapter. Each user action restarts an idle timer whose callback
 * closes the screen while it is in the foreground.
 */
package com.bellera.app.top.uilayer.ticket;

import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TransactionFetchModel;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.AdapterRecentTxnList;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UITicketScreen extends BaseActivity implements MyCallback {

    /**
     * Marker stored in currentEditText while the approval-code field has focus. It is also a
     * switch label, so it must stay a constant string initialised from a literal.
     */
    private final String APPROVAL_CODE = "APPROVAL_CODE";
    /**
     * Marker for the card-number field, with the same role as APPROVAL_CODE.
     */
    private final String C_NUMBER = "C_NUMBER";
    /**
     * Current idle timer. It is replaced by a new instance on every restart, while
     * stopScreenTimeOutThread only flags the old one to stop.
     */
    MyThread screenTimeOutThread;
    /**
     * Passed to each new MyThread when the idle timer restarts.
     */
    int uicount = 0;
    Executor executor;
    Activity activity;
    /**
     * Copy of the first list the server returned successfully, filled once (see isBackUp). The
     * filter close icon restores it so the user gets the unfiltered list back after a search.
     */
    private final ArrayList<Transaction> backupTxnList = new ArrayList<>();
    /**
     * Set after the first successful server load so that later, filtered results never overwrite
     * backupTxnList.
     */
    private boolean isBackUp = false;
    private TextInputLayout approvalCodeTil, cNumberTil;
    private TextInputEditText approvalCodeEdt, cNumberEdt;
    private AppCompatImageView closeBtn, nextBtn, filterClose;
    private AppCompatTextView toolBarTitle, errorTxt;
    private LinearLayout layoutBottomSheet, layoutQwertyBottomSheet;
    private KeyboardView keyboardView;
    private KeyboardViewEmail keyboardViewEmail;
    private BottomSheetBehavior bottomSheetBehavior, qwertySheetBehavior;
    private RecyclerView recentTxnListView;
    private Context context;
    /**
     * Which search field is active: APPROVAL_CODE, C_NUMBER, null when a field loses focus, or
     * empty after a server load. A non-empty value makes the next action validate that field; null
     * or empty makes it use the selected transaction.
     */
    private String currentEditText = null;

    private CommonAppPreference preference;
    private FeeManager feeManager;
    private Animation editTextAnimation;
    /**
     * True between onResume and onPause; the idle timer callback closes the screen only while this
     * holds.
     */
    private boolean isActivtyForeGround;

    @SuppressLint("ClickableViewAccessibility")
    private void setEditorActionListener() {
        // The toolbar close icon calls closeBottomSheetForBackPressed with true, so the page
        // closes even when a sheet was expanded and only got collapsed first.
        closeBtn.setOnClickListener(this::handleSheetCloseClick);
    }

    /**
     * Re-expands the approval-code keyboard when the field is tapped while its sheet is collapsed.
     * Returning false leaves the touch unconsumed, so the field still handles it normally.
     */
    private boolean handleQwertyTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            checkKeyBoardStatusAndOpenForQwerty();
        }
        return false;
    }

    private void handleSheetCloseClick(View view) {
        closeBottomSheetForBackPressed(true);
    }

    /**
     * Removes text from whichever field is marked active through Utils.deleteEditTxtValue, and
     * does nothing when no field is marked. Like every input handler here, it restarts the idle
     * timer first.
     */
    private void deleteText() {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (Utils.checkStringValue(currentEditText) && currentEditText.equals(C_NUMBER)) {
            Utils.deleteEditTxtValue(cNumberEdt);

        } else if (Utils.checkStringValue(currentEditText) && currentEditText.equals(APPROVAL_CODE)) {
            Utils.deleteEditTxtValue(approvalCodeEdt);

        }
    }

    /**
     * Resets the filter: both field errors and texts are cleared, both fields shown again, the
     * sheets closed, and the list saved from the first server load is put back on screen.
     */
    private void handleFilterCloseClick(View view) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        clearErrorEnabled(approvalCodeTil);
        clearErrorEnabled(cNumberTil);
        setFilterLayoutDefault();
        setFilterList(backupTxnList);
    }

    /**
     * Shared next action. With a field marked, it runs that field's search. Otherwise it needs a
     * selected transaction, copies its card details into BaseActivity state and returns it to the
     * caller.
     */
    private void movetoNext() {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case APPROVAL_CODE:
                    validateApprovalCode();
                    break;
                case C_NUMBER:
                    validateCNumber();
                    break;

            }
        } else {
            // Selection path. getSumAmount must hold text Double.parseDouble accepts; for example
            // "25.00" parses to 25.0 before Utils formats it. The page closes only if both the
            // formatted amount and the RRN pass Utils.checkStringValue.
            if (selectedTransaction != null && selectedTransaction.isSelected()) {
                double value = Double.parseDouble(selectedTransaction.getSumAmount());
                String amount = Utils.getFormattedDoubleNumber(value);
                String rrn = selectedTransaction.getRrnCode();
                String appcode = selectedTransaction.getAppCode();
                String transactionMode;
                String holderName;
                // A missing mode or holder name becomes "", so the setters below never receive
                // null.
                if (Utils.checkStringValue(selectedTransaction.getTransactionMode())) {
                    transactionMode = selectedTransaction.getTransactionMode();
                } else {
                    transactionMode = "";
                }
                if (Utils.checkStringValue(selectedTransaction.getCardHolderName())) {
                    holderName = selectedTransaction.getCardHolderName();
                } else {
                    holderName = "";
                }
                Utils.logPrint('I', com.pelriren.softpos.SoftPosHelpers.logAndConcat("appCode:::", appcode, 'I', "mode:::", transactionMode));
                if (Utils.checkStringValue(amount) && Utils.checkStringValue(rrn)) {
                    // These setters store the card details in BaseActivity state.
                    // closePageWithAmount later reads the spin reference id back from there
                    // through getSpinRefId.
                    setTransactionMode(transactionMode);
                    sethName(holderName);
                    // Stored tags take precedence. Each known key found in the buffer is copied,
                    // and an absent key sets the value to "", so no detail from an earlier
                    // transaction is left behind.
                    if (selectedTransaction.getEmvTags() != null) {
                        try {
                            ReportTypes.SpinBuffer bufferMap = new ReportTypes.SpinBuffer(selectedTransaction.getEmvTags());
                            if (bufferMap.map.containsKey("aid")) {
                                String aid = bufferMap.getString("aid");
                                setAid(aid);
                            } else {
                                setAid("");
                            }
                            if (bufferMap.map.containsKey("tsi")) {
                                String tsi = bufferMap.getString("tsi");
                                setTsi(tsi);
                            } else {
                                setTsi("");
                            }

                            if (bufferMap.map.containsKey("tvr")) {
                                String tvr = bufferMap.getString("tvr");
                                setTvr(tvr);
                            } else {
                                setTvr("");
                            }


                            if (bufferMap.map.containsKey("appName")) {
                                String appName = bufferMap.getString("appName");
                                setApplication_Name(appName);
                            } else {
                                setApplication_Name("");
                            }

                            if (bufferMap.map.containsKey("tc")) {
                                String tc = bufferMap.getString("tc");
                                setTc(tc);
                            } else {
                                setTc("");
                            }


                            if (bufferMap.map.containsKey("pinStatus")) {
                                String PinMode = bufferMap.getString("pinStatus");
                                setPinMode(PinMode);
                            } else {
                                setPinMode("");
                            }
                            // An absent additionalEntryMode counts as mode 0.
                            int txnIntegMode = 0;
                            if (bufferMap.map.containsKey("additionalEntryMode")) {
                                txnIntegMode = bufferMap.getInt("additionalEntryMode");

                            } else {
                                txnIntegMode = 0;
                            }
                            // For modes 1 and 2 the external RRN is always copied, even as "". For
                            // any other mode it is copied only when non-empty and not "0";
                            // otherwise the spin reference id keeps whatever value it already
                            // held.
                            if (txnIntegMode == 1 || txnIntegMode == 2) {
                                setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : "");
                            } else {
                                if (Utils.checkStringValue(selectedTransaction.getExternalRrn()) && !selectedTransaction.getExternalRrn().equalsIgnoreCase("0")) {
                                    setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : "");
                                }
                            }
                        } catch (Exception e) {
                            // A failure while reading the tags is only logged. The setters that
                            // already ran keep their values, and the page still closes below.
                            Utils.logPrint('I', Utils.stackTraceToString(e));

                        }
                    } else {

                        // Without stored tags, the same details come from the transaction's own
                        // fields with the same empty-string defaults. The same mode rule applies
                        // to the spin reference id, which here comes from getSpinRefId instead of
                        // the external RRN.
                        setAid(Utils.checkStringValue(selectedTransaction.getAid()) ? selectedTransaction.getAid() : "");
                        setApplication_Name(Utils.checkStringValue(selectedTransaction.getApplication_name()) ? selectedTransaction.getApplication_name() : "");
                        setTsi(Utils.checkStringValue(selectedTransaction.getTsi()) ? selectedTransaction.getTsi() : "");
                        setTvr(Utils.checkStringValue(selectedTransaction.getTvr()) ? selectedTransaction.getTvr() : "");
                        setTc(Utils.checkStringValue(selectedTransaction.getTc()) ? selectedTransaction.getTc() : "");
                        // String.valueOf turns the pin mode into text (1 becomes "1") instead of
                        // defaulting it to "".
                        setPinMode(String.valueOf(selectedTransaction.getPinMode()));
                        if (selectedTransaction.getTxnIntegMode() == 1 || selectedTransaction.getTxnIntegMode() == 2) {
                            setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : "");
                        } else {
                            if (Utils.checkStringValue(selectedTransaction.getSpinRefId()) && !selectedTransaction.getSpinRefId().equalsIgnoreCase("0")) {
                                setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : "");
                            }
                        }
                    }
                    // Result code 8 carries the amount, RRN, approval code, spin reference id and
                    // selected transaction back to the caller.
                    closePageWithAmount(8, amount, rrn, appcode);
                }
            } else {
                // With an empty list there is nothing to choose, so the select-transaction toast
                // appears only when rows exist.
                if (transactionList.size() > 0) {
                    com.pelriren.softpos.SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, context, Toast.LENGTH_SHORT);
                }

            }
        }
    }

    /**
     * Binds both sheet behaviors, so it must run after the views are found and before any method
     * reads bottomSheetBehavior or qwertySheetBehavior. The switch throws on a null marker, which
     * is why onCreate sets APPROVAL_CODE first. With that value only the qwerty sheet gets a
     * callback, and that callback does nothing.
     */
    private void initKeyBoardBottomSheet() {
        qwertySheetBehavior = BottomSheetBehavior.from(layoutQwertyBottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        switch (currentEditText) {
            case APPROVAL_CODE:
                qwertySheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {

                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }

                });

                break;

            case C_NUMBER:
                bottomSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {

                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }

                });
                break;
        }
    }

    /**
     * Hides both sheet layouts and collapses any expanded sheet, so neither keyboard stays on
     * screen after a reset or an Enter key.
     */
    private void closeBottomSheet() {
        layoutBottomSheet.setVisibility(View.GONE);
        layoutQwertyBottomSheet.setVisibility(View.GONE);
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (qwertySheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            qwertySheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * With backPress true (close icon), the page closes even after collapsing a sheet. With false
     * (system back, keyboard done), an expanded sheet is only collapsed and the page stays. When
     * no sheet is expanded, the page closes with result 9 in either case.
     */
    private void closeBottomSheetForBackPressed(boolean backPress) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (backPress) {
                closePage(9);
            }
        } else if (qwertySheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            qwertySheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (backPress) {
                closePage(9);
            }
        } else {
            closePage(9);
        }
    }

    /**
     * Hardware keys restart the idle timer, and every key is passed on to the superclass after it
     * is handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I', "keyCode" + "::::VS::" + keyCode);
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        // Enter works like the next icon. The sheets close, then the marked field is validated.
        // With no field marked, a selected transaction goes through nextBtn's click handler,
        // including its profile check.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            closeBottomSheet();
            if (Utils.checkStringValue(currentEditText)) {
                switch (currentEditText) {
                    case APPROVAL_CODE:
                        validateApprovalCode();

                        break;
                    case C_NUMBER:
                        validateCNumber();
                        break;
                }
            } else {
                if (selectedTransaction != null && selectedTransaction.isSelected()) {
                    nextBtn.callOnClick();
                } else {
                    if (transactionList.size() > 0) {
                        com.pelriren.softpos.SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, context, Toast.LENGTH_SHORT);
                    }
                }
            }

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key's key-up closes the page with result 1.
            closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteText();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        closeBottomSheetForBackPressed(false);
    }

    /**
     * Ends the screen with the given result code and an Intent that carries no extras.
     */
    private void closePage(int status) {
        setResult(status, new Intent());
        finish();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initFilterLayout() {
        // The approval code accepts at most 6 characters and the card number at most 4. The limits
        // apply to typed and appended text alike.
        approvalCodeEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        cNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The system keyboard is turned off for both fields, so all input arrives through the
        // bottom-sheet keyboards.
        Utils.disableKeyBoard(approvalCodeEdt);
        Utils.disableKeyBoard(cNumberEdt);
        filterClose.setOnClickListener(this::handleFilterCloseClick);
        editTextAnimation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);
        // Focusing a field marks it active, hides the other field, shows the filter close icon,
        // plays the field animation and opens that field's sheet.
        approvalCodeEdt.setOnFocusChangeListener((view, hasFocus) -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            // Losing focus sets the marker to null, so the next action falls back to the selected
            // transaction.
            currentEditText = hasFocus ? APPROVAL_CODE : null;
            if (hasFocus) {
                cNumberTil.setVisibility(View.GONE);
                filterClose.setVisibility(View.VISIBLE);
                approvalCodeEdt.startAnimation(editTextAnimation);
                // openBottomSheet switches on currentEditText, which was set just above, so it
                // sees the newly focused field.
                openBottomSheet();
            }
        });
        approvalCodeEdt.setOnTouchListener(this::handleQwertyTouch);
        cNumberEdt.setOnFocusChangeListener((view, hasFocus) -> {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            currentEditText = hasFocus ? C_NUMBER : null;
            if (hasFocus) {
                approvalCodeTil.setVisibility(View.GONE);
                filterClose.setVisibility(View.VISIBLE);
                cNumberEdt.startAnimation(editTextAnimation);
                openBottomSheet();
            }
        });
        cNumberEdt.setOnTouchListener(this::handleCNumberTouch);
    }

    /**
     * Same as handleQwertyTouch, but for the numeric sheet behind the card-number field.
     */
    private boolean handleCNumberTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            checkKeyBoardStatusAndOpenForCNumber();
        }
        return false;
    }

    /**
     * The approval code uses the qwerty sheet and the card number uses the numeric sheet. The
     * other sheet is collapsed and hidden first, so only one keyboard shows. A keyboard listener
     * is bound only when its sheet was not already expanded. The switch throws on a null marker,
     * so call this only after setting currentEditText.
     */
    private void openBottomSheet() {
        switch (currentEditText) {
            case APPROVAL_CODE:
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    layoutBottomSheet.setVisibility(View.GONE);
                }
                if (qwertySheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    qwertySheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    initQwertyKeyboard();
                    layoutQwertyBottomSheet.setVisibility(View.VISIBLE);
                }
                break;
            case C_NUMBER:
                if (qwertySheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    qwertySheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    layoutQwertyBottomSheet.setVisibility(View.GONE);

                }
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    layoutBottomSheet.setVisibility(View.VISIBLE);
                    initKeyBoard();
                }
                break;
        }

    }

    /**
     * Turns error display off only when it is on; it runs before each validation so that an old
     * message does not linger.
     */
    private void clearErrorEnabled(TextInputLayout textInputLayout) {
        if (textInputLayout.isErrorEnabled()) {
            textInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * Binds the numeric keyboard to the card-number field. It does nothing unless that field is
     * marked active, so typed digits cannot reach the approval-code field.
     */
    private void initKeyBoard() {
        if (Utils.checkStringValue(currentEditText) && currentEditText.equals(C_NUMBER)) {
            keyboardView.setKeyBoardListener(new KeyBoardListener() {
                @Override
                public void onTyping(String value) {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();

                    // The 4-character length filter still applies, so extra digits after the
                    // fourth are dropped.
                    cNumberEdt.append(value);
                }

                @Override
                public void onDeleteText() {

                    deleteText();
                }

                @Override
                public void onClearAll() {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();

                    cNumberEdt.setText("");
                }

                @Override
                public void onDone() {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();

                    // Done collapses the sheet and then runs the same card-number validation as
                    // the Enter key.
                    closeBottomSheetForBackPressed(false);
                    validateCNumber();
                }
            });
        }
    }

    /**
     * The adapter is given transactionList itself, so every change to that list must be followed
     * by notifyDataSetChanged on this adapter.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recentTxnListView.setLayoutManager(layoutManager);
        recentTxnListAdapter = new AdapterRecentTxnList(context, transactionList);
        recentTxnListView.setAdapter(recentTxnListAdapter);
        recentTxnListAdapter.setListItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClicked(int pos, Object object) {
                // A tap toggles the selection. If the row reported itself selected, the selection
                // is cleared and next is disabled; otherwise the row becomes selectedTransaction
                // and next is enabled.
                if (object instanceof Transaction) {
                    Transaction txn = (Transaction) object;
                    boolean isSelected = txn.isSelected();
                    txn.isVoided();
                    selectedTransaction = isSelected ? null : txn;
                    enableNextButton(!isSelected);
                }
            }
        });
    }

    /**
     * Exactly one result is selected automatically so the user can go straight to next. Any other
     * count, including zero, leaves nothing selected.
     */
    private void setSelectedForOneTransaction() {
        if (transactionList.size() == 1) {
            transactionList.get(0).setSelected(true);
            selectedTransaction = transactionList.get(0);
            enableNextButton(true);
        } else {
            enableNextButton(false);
        }
    }

    /**
     * When disabled the icon is half transparent (alpha 0.5) and not clickable. Disabling also
     * drops selectedTransaction, so a disabled next button never has a selection behind it.
     */
    private void enableNextButton(boolean enable) {
        nextBtn.setAlpha(enable ? (float) 1 : (float) .5);
        nextBtn.setClickable(enable);
        if (!enable) {
            selectedTransaction = null;
        }
    }

    /**
     * The error text and the list are shown alternately, never both at once.
     */
    private void enableTransactionList(boolean enable) {
        errorTxt.setVisibility(enable ? View.GONE : View.VISIBLE);
        recentTxnListView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing focus on the layouts takes focus from the field inside them, so a field that had
     * focus runs its focus listener and sets currentEditText to null.
     */
    private void clearFilterEditText() {
        approvalCodeEdt.setText("");
        approvalCodeTil.clearFocus();
        cNumberEdt.setText("");
        cNumberTil.clearFocus();
    }

    /**
     * Returns the filter area to its starting state: both fields visible, close icon hidden,
     * fields empty and sheets closed.
     */
    private void setFilterLayoutDefault() {
        if (approvalCodeTil.getVisibility() == View.GONE) {
            approvalCodeTil.setVisibility(View.VISIBLE);
        }
        if (cNumberTil.getVisibility() == View.GONE) {
            cNumberTil.setVisibility(View.VISIBLE);
        }
        if (filterClose.getVisibility() == View.VISIBLE) {
            filterClose.setVisibility(View.GONE);
        }
        clearFilterEditText();
        closeBottomSheet();
    }

    /**
     * Expects an ArrayList of Transaction passed as Object. A non-empty list replaces the contents
     * of transactionList, refreshes the adapter, auto-selects a single result and resets the
     * search fields. An empty list disables next and shows the error text; the previous rows stay
     * in transactionList, but the list view is hidden.
     */
    private void setFilterList(Object object) {
        ArrayList<Transaction> filteredTxnList = (ArrayList<Transaction>) object;
        if (!filteredTxnList.isEmpty()) {
            transactionList.clear();
            transactionList.addAll(filteredTxnList);
            if (transactionList != null && !transactionList.isEmpty()) {
                enableTransactionList(true);
                // Selection is set before notifyDataSetChanged, so an auto-selected row is drawn
                // selected on the refresh.
                setSelectedForOneTransaction();
                recentTxnListAdapter.notifyDataSetChanged();
                clearSearch();
            } else {
                enableNextButton(false);
                enableTransactionList(false);
            }
        } else {
            enableNextButton(false);
            enableTransactionList(false);
        }
    }

    /**
     * Binds the qwerty keyboard to the approval-code field, only while that field is marked
     * active.
     */
    private void initQwertyKeyboard() {
        if (Utils.checkStringValue(currentEditText) && currentEditText.equals(APPROVAL_CODE)) {
            keyboardViewEmail.setKeyBoardListener(new KeyBoardListenerEmail() {
                @Override
                public void onTyping(String value) {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();

                    // The 6-character length filter still applies to text appended here.
                    approvalCodeEdt.append(value);
                }

                @Override
                public void onDeleteText() {

                    deleteText();
                }

                @Override
                public void onClearAll() {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();

                    approvalCodeEdt.setText("");
                }

                @Override
                public void onDone() {
                    stopScreenTimeOutThread();
                    startScreenTimeOutThread();

                    closeBottomSheetForBackPressed(false);
                    validateApprovalCode();
                }
            });
        }
    }

    /**
     * If Utils.checkStringValue rejects the text, the field shows an error. Otherwise the text
     * goes to getFilterListFromServer as an approval-code search with an empty card number. Even a
     * partial code such as "12" starts a server search.
     */
    private void validateApprovalCode() {
        clearErrorEnabled(approvalCodeTil);
        String approvalCode = approvalCodeEdt.getText().toString();
        if (Utils.checkStringValue(approvalCode)) {
            if (approvalCode.length() > 0) {
                getFilterListFromServer(true, approvalCode, "");
            } else {
                if (selectedTransaction != null && selectedTransaction.isSelected()) {
                    double value = Double.parseDouble(selectedTransaction.getSumAmount());
                    String amount = Utils.getFormattedDoubleNumber(value);
                    String rrn = selectedTransaction.getRrnCode();
                    String appcode = selectedTransaction.getAppCode();
                    selectedTransaction.getSpinRefId();
                    String transactionMode;
                    String holderName;
                    if (Utils.checkStringValue(selectedTransaction.getTransactionMode())) {
                        transactionMode = selectedTransaction.getTransactionMode();
                    } else {
                        transactionMode = "";
                    }
                    if (Utils.checkStringValue(selectedTransaction.getCardHolderName())) {
                        holderName = selectedTransaction.getCardHolderName();
                    } else {
                        holderName = "";
                    }
                    Utils.logPrint('I', com.pelriren.softpos.SoftPosHelpers.logAndConcat("appCode:::", appcode, 'I', "mode:::", transactionMode));
                    if (Utils.checkStringValue(amount) && Utils.checkStringValue(rrn)) {
                        setTransactionMode(transactionMode);
                        sethName(holderName);
                        if (selectedTransaction.getEmvTags() != null) {
                            try {
                                ReportTypes.SpinBuffer bufferMap = new ReportTypes.SpinBuffer(selectedTransaction.getEmvTags());
                                if (bufferMap.map.containsKey("aid")) {
                                    String aid = bufferMap.getString("aid");
                                    setAid(aid);
                                } else {
                                    setAid("");
                                }
                                if (bufferMap.map.containsKey("tsi")) {
                                    String tsi = bufferMap.getString("tsi");
                                    setTsi(tsi);
                                } else {
                                    setTsi("");
                                }

                                if (bufferMap.map.containsKey("tvr")) {
                                    String tvr = bufferMap.getString("tvr");
                                    setTvr(tvr);
                                } else {
                                    setTvr("");
                                }
                                if (bufferMap.map.containsKey("appName")) {
                                    String appName = bufferMap.getString("appName");
                                    setApplication_Name(appName);
                                } else {
                                    setApplication_Name("");
                                }
                                if (bufferMap.map.containsKey("tc")) {
                                    String tc = bufferMap.getString("tc");
                                    setTc(tc);
                                } else {
                                    setTc("");
                                }

                                if (bufferMap.map.containsKey("pinStatus")) {
                                    String PinMode = bufferMap.getString("pinStatus");
                                    setPinMode(PinMode);
                                } else {
                                    setPinMode("");
                                }
                                int txnIntegMode = 0;
                                if (bufferMap.map.containsKey("additionalEntryMode")) {
                                    txnIntegMode = bufferMap.getInt("additionalEntryMode");

                                } else {
                                    txnIntegMode = 0;
                                }
                                if (txnIntegMode == 1 || txnIntegMode == 2) {
                                    setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : "");
                                } else {
                                    if (Utils.checkStringValue(selectedTransaction.getExternalRrn()) && !selectedTransaction.getExternalRrn().equalsIgnoreCase("0")) {
                                        setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : "");
                                    }
                                }
                            } catch (Exception e) {
                                Utils.logPrint('I', Utils.stackTraceToString(e));

                            }
                        } else {
                            setAid(Utils.checkStringValue(selectedTransaction.getAid()) ? selectedTransaction.getAid() : "");
                            setApplication_Name(Utils.checkStringValue(selectedTransaction.getApplication_name()) ? selectedTransaction.getApplication_name() : "");
                            setTsi(Utils.checkStringValue(selectedTransaction.getTsi()) ? selectedTransaction.getTsi() : "");
                            setTvr(Utils.checkStringValue(selectedTransaction.getTvr()) ? selectedTransaction.getTvr() : "");
                            setTc(Utils.checkStringValue(selectedTransaction.getTc()) ? selectedTransaction.getTc() : "");
                            setPinMode(String.valueOf(selectedTransaction.getPinMode()));
                            if (selectedTransaction.getTxnIntegMode() == 1 || selectedTransaction.getTxnIntegMode() == 2) {
                                setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : "");
                            } else {
                                if (Utils.checkStringValue(selectedTransaction.getSpinRefId()) && !selectedTransaction.getSpinRefId().equalsIgnoreCase("0")) {
                                    setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : "");
                                }
                            }
                        }
                        closePageWithAmount(8, amount, rrn, appcode);
                    }
                } else {
                    getFilterListFromServer(true, approvalCode, "");
                }

            }
        } else {
            approvalCodeTil.setError("Enter approval code");
        }
    }

    /**
     * The card number must have at least 4 characters, and with the 4-character filter that means
     * exactly 4. For example, "123" sets the last-four-digits error, while "1234" starts a server
     * search with an empty approval code.
     */
    private void validateCNumber() {
        clearErrorEnabled(cNumberTil);
        String cNumber = cNumberEdt.getText().toString();
        if (Utils.checkStringValue(cNumber)) {
            if (cNumber.length() < 4) {
                cNumberTil.setError(getResources().getString(R.string.enter_card_last_four_digit));
            } else {
                if (cNumber.length() > 0) {
                    getFilterListFromServer(false, "", cNumber);
                } else {
                    if (selectedTransaction != null && selectedTransaction.isSelected()) {
                        double value = Double.parseDouble(selectedTransaction.getSumAmount());
                        String amount = Utils.getFormattedDoubleNumber(value);
                        String rrn = selectedTransaction.getRrnCode();
                        String appcode = selectedTransaction.getAppCode();
                        selectedTransaction.getSpinRefId();
                        String transactionMode;
                        String holderName;
                        if (Utils.checkStringValue(selectedTransaction.getTransactionMode())) {
                            transactionMode = selectedTransaction.getTransactionMode();
                        } else {
                            transactionMode = "";
                        }
                        if (Utils.checkStringValue(selectedTransaction.getCardHolderName())) {
                            holderName = selectedTransaction.getCardHolderName();
                        } else {
                            holderName = "";
                        }
                        Utils.logPrint('D', com.pelriren.softpos.SoftPosHelpers.logAndConcat("appCode:::", appcode, 'D', "mode:::", transactionMode));
                        if (Utils.checkStringValue(amount) && Utils.checkStringValue(rrn)) {
                            setTransactionMode(transactionMode);
                            sethName(holderName);
                            if (selectedTransaction.getEmvTags() != null) {
                                try {
                                    ReportTypes.SpinBuffer bufferMap = new ReportTypes.SpinBuffer(selectedTransaction.getEmvTags());
                                    if (bufferMap.map.containsKey("aid")) {
                                        String aid = bufferMap.getString("aid");
                                        setAid(aid);
                                    } else {
                                        setAid("");
                                    }
                                    if (bufferMap.map.containsKey("tsi")) {
                                        String tsi = bufferMap.getString("tsi");
                                        setTsi(tsi);
                                    } else {
                                        setTsi("");
                                    }

                                    if (bufferMap.map.containsKey("tvr")) {
                                        String tvr = bufferMap.getString("tvr");
                                        setTvr(tvr);
                                    } else {
                                        setTvr("");
                                    }
                                    if (bufferMap.map.containsKey("appName")) {
                                        String appName = bufferMap.getString("appName");
                                        setApplication_Name(appName);
                                    } else {
                                        setApplication_Name("");
                                    }
                                    if (bufferMap.map.containsKey("tc")) {
                                        String tc = bufferMap.getString("tc");
                                        setTc(tc);
                                    } else {
                                        setTc("");
                                    }

                                    if (bufferMap.map.containsKey("pinStatus")) {
                                        String PinMode = bufferMap.getString("pinStatus");
                                        setPinMode(PinMode);
                                    } else {
                                        setPinMode("");
                                    }
                                    int txnIntegMode = 0;
                                    if (bufferMap.map.containsKey("additionalEntryMode")) {
                                        txnIntegMode = bufferMap.getInt("additionalEntryMode");

                                    } else {
                                        txnIntegMode = 0;
                                    }
                                    if (txnIntegMode == 1 || txnIntegMode == 2) {
                                        setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : "");
                                    } else {
                                        if (Utils.checkStringValue(selectedTransaction.getExternalRrn()) && !selectedTransaction.getExternalRrn().equalsIgnoreCase("0")) {
                                            setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : "");
                                        }
                                    }
                                } catch (Exception e) {
                                    Utils.logPrint('D', Utils.stackTraceToString(e));

                                }
                            } else {
                                setAid(Utils.checkStringValue(selectedTransaction.getAid()) ? selectedTransaction.getAid() : "");
                                setApplication_Name(Utils.checkStringValue(selectedTransaction.getApplication_name()) ? selectedTransaction.getApplication_name() : "");
                                setTsi(Utils.checkStringValue(selectedTransaction.getTsi()) ? selectedTransaction.getTsi() : "");
                                setTvr(Utils.checkStringValue(selectedTransaction.getTvr()) ? selectedTransaction.getTvr() : "");
                                setTc(Utils.checkStringValue(selectedTransaction.getTc()) ? selectedTransaction.getTc() : "");
                                setPinMode(String.valueOf(selectedTransaction.getPinMode()));
                                if (selectedTransaction.getTxnIntegMode() == 1 || selectedTransaction.getTxnIntegMode() == 2) {
                                    setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : "");
                                } else {
                                    if (Utils.checkStringValue(selectedTransaction.getSpinRefId()) && !selectedTransaction.getSpinRefId().equalsIgnoreCase("0")) {
                                        setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : "");
                                    }
                                }
                            }
                            closePageWithAmount(8, amount, rrn, appcode);
                        }
                    } else {
                        getFilterListFromServer(false, "", cNumber);
                    }
                }
            }
        } else {
            cNumberTil.setError(getResources().getString(R.string.enter_card_number));
        }
    }

    /**
     * Expands the qwerty sheet only from the collapsed state and leaves any other state alone.
     */
    private void checkKeyBoardStatusAndOpenForQwerty() {
        if (qwertySheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            qwertySheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Same as the qwerty check, for the numeric sheet of the card-number field.
     */
    private void checkKeyBoardStatusAndOpenForCNumber() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Sets dao, which FeeManager and every database task use; this is why onCreate calls it before
     * anything else.
     */
    private void initRoomDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    /**
     * Searches the local database in a background task. An approval code is wrapped in % signs
     * ("12" becomes "%12%"), while a card number is passed as is. A null result shows the error
     * text; anything else goes to setFilterList, which expects an ArrayList of Transaction.
     */
    private void getFilterList(boolean isApprovalCode, String number) {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                if (isApprovalCode) {
                    return dao.findPREAUTHTransaction("%" + number + "%");
                }
                return dao.fetchCardNo(number);
            }

            @Override
            public void onPostExecute(Object object) {
                if (object != null) {
                    setFilterList(object);
                } else {
                    enableTransactionList(false);
                }
            }
        }.execute();
    }

    /**
     * Builds a new list and leaves the input untouched. The title comparison ignores case, so
     * "pre-auth" also qualifies.
     */
    private ArrayList<Transaction> getPreAuthTxnList(ArrayList<Transaction> txnList) {
        ArrayList<Transaction> preAuthTxnList = new ArrayList<>();
        for (Transaction transaction : txnList) {
            String transactionTitle = transaction.getTransactionTitle();
            Utils.logPrint('I', "transaction.isTransactionCompleted()::::" + transaction.isTransactionCompleted());
            // only open, server-side, non-voided pre-auths can be ticketed
            if (Utils.checkStringValue(transactionTitle) && transactionTitle.equalsIgnoreCase("PRE-AUTH")
                    && !transaction.isTransactionCompleted() && !transaction.isLocalTransaction()
                    && !transaction.isVoided()) {
                preAuthTxnList.add(transaction);
            }
        }
        return preAuthTxnList;
    }

    /**
     * Loads the last successful transaction in the background and shows it only if it passes
     * getPreAuthTxnList. Otherwise, in spin mode, an error response goes out through
     * LocalSpinConnector, and the screen disables next and shows the error text.
     */
    private void getRecentTransactionData() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                return dao.fetchLastSuccessTxn();
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof Transaction) {
                    ArrayList<Transaction> lastTxnList = new ArrayList<>();
                    lastTxnList.add((Transaction) object);
                    transactionList.clear();
                    // transactionList backs the adapter, so it is cleared and refilled rather than
                    // replaced.
                    transactionList.addAll(getPreAuthTxnList(lastTxnList));
                    if (transactionList != null && !transactionList.isEmpty()) {
                        enableTransactionList(true);
                        setSelectedForOneTransaction();
                        recentTxnListAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                if (BaseActivity.getSpinMode()) {
                    new LocalSpinConnector().sendErrorResponse(activity,
                            UITicketScreen.this.getString(R.string.txndatanotfound),
                            Utils.getEnStringResource(context, R.string.txndatanotfound));
                }
                enableNextButton(false);
                enableTransactionList(false);
            }
        }.execute();
    }

    /**
     * Without a network, only an alert is shown and nothing else changes. With one, a progress
     * dialog opens and getTicketRequest builds the request and hands it straight to the lambda.
     * txnArrayList collects the results of this one search only.
     */
    private void getFilterListFromServer(boolean approvalCodeSearch, String approvalCode, String cnumber) {
        if (Utils.isNetWorkConnected()) {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.initDialog(activity, context);

            ArrayList<Transaction> txnArrayList = new ArrayList<>();
            getTicketRequest(approvalCode, cnumber,
                    object -> handleFilterServerResponse(progressDialog, txnArrayList, object));
        } else {
            Utils.showNetWorkNotAvailableAlert(context);
        }
    }

    /**
     * Acts only when given a SpinBuffer request. The request text and the stored "tpn" preference
     * (default "") go to getTxnDetailsApi. Both callbacks close the progress dialog first and then
     * pass the list to setFilterList; on failure or an unreadable body that list is usually empty,
     * which shows the error text.
     */
    private void handleFilterServerResponse(ProgressDialog progressDialog, ArrayList<Transaction> transactionList, Object object) {
        if (object instanceof ReportTypes.SpinBuffer) {
            ReportTypes.SpinBuffer bufferMap = (ReportTypes.SpinBuffer) object;
            NetworkCall api = new NetworkCall();
            api.getInstance(context).getTxnDetailsApi(context, dao, preference.getString("tpn", ""), bufferMap.toString(), new RetrofitCallBack() {
                @Override
                public void onFailure(int requestId, Object response) {
                    progressDialog.closeProgressDialog();
                    setFilterList(transactionList);
                }

                @Override
                public void onSuccess(int requestId, Object response) {
                    progressDialog.closeProgressDialog();
                    if (response instanceof Response) {
                        Response responseBody = (Response) response;
                        if (responseBody.body() != null) {


                            try {
                                // The body is read once as a string. The data array of the parsed
                                // JSON then replaces the contents of this search's list.
                                String jsonStr = ((ResponseBody) responseBody.body()).string();
                                TransactionFetchModel transactionFetchModel = new Gson().fromJson(jsonStr, TransactionFetchModel.class);
                                transactionList.clear();
                                transactionList.addAll(transactionFetchModel.getData());
                                Utils.logPrint('I', "transactionList.size" + " " + transactionList.size());
                                setFilterList(transactionList);
                                // An empty marker, not null, sends the next action to the
                                // selected-transaction branch of nextBtn's click handler.
                                currentEditText = "";
                                // Only the first successful load is kept as the backup; normally
                                // that is the unfiltered search started by onCreate.
                                if (!isBackUp) {
                                    isBackUp = true;
                                    backupTxnList.clear();
                                    backupTxnList.addAll(transactionList);
                                }
                            } catch (Exception e) {
                                setFilterList(transactionList);
                                Utils.logPrint('E', Utils.stackTraceToString(e));

                            }
                        } else {
                            setFilterList(transactionList);
                        }
                    }
                }
            });
        }
    }

    /**
     * The next icon validates the marked field when there is one. Otherwise it needs a selection
     * whose profile id matches the current POS profile. A missing selection or a mismatch restarts
     * the idle timer and shows a toast instead.
     */
    private void setClickListeners() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.logPrint('I', "transactionList" + transactionList.size());
                if (currentEditText != null && currentEditText.length() > 0) {
                    movetoNext();
                } else {
                    if (selectedTransaction == null) {
                        stopScreenTimeOutThread();
                        startScreenTimeOutThread();
                        com.pelriren.softpos.SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, context, Toast.LENGTH_SHORT);
                    } else {
                        // The profile id must be non-empty and equal to the one CardEntryManager
                        // reports through feeManager, so a pre-auth taken under another profile
                        // cannot be completed here.
                        if (Utils.checkStringValue(selectedTransaction.getProfileId()) && selectedTransaction.getProfileId().equals(CardEntryManager.getInstance().getProfileIDFromPos(feeManager))) {
                            Utils.logPrint('I', "else part");
                            movetoNext();
                        } else {
                            stopScreenTimeOutThread();
                            startScreenTimeOutThread();
                            String ticketProfileName = selectedTransaction.getProfileName();
                            if (Utils.checkStringValue(ticketProfileName)) {
                                // When the ticket's profile name is known, the toast names both
                                // that profile and the current one; otherwise a generic message is
                                // shown.
                                Toast.makeText(context, com.pelriren.softpos.SoftPosHelpers.concatThree("Pre Auth done by ", ticketProfileName, ". But, now cannot complete ")
                                        .append(CardEntryManager.getInstance().getProfileNameFromPos(feeManager))
                                        .toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Pre Auth and Ticket should be done using same profile Id.", Toast.LENGTH_SHORT).show();
                            }

                        }


                    }


                }
            }
        });
    }

    /**
     * Order matters here. The database comes first because FeeManager receives the dao. Views must
     * be found before initFilterLayout and initKeyBoardBottomSheet use them. currentEditText is
     * set to APPROVAL_CODE so that initKeyBoardBottomSheet's switch has a value.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);
        context = this;
        activity = this;
        initRoomDB();
        feeManager = new FeeManager();
        // feeManager is later used to read the current POS profile id and name in the next-button
        // check.
        feeManager.getInstance((Activity) context, dao);
        closeBtn = findViewById(R.id.vh_close_icon);
        toolBarTitle = findViewById(R.id.vh_toolBarTitle);
        nextBtn = findViewById(R.id.vh_next_icon);
        approvalCodeTil = findViewById(R.id.at_approvalCodeTil);
        approvalCodeEdt = findViewById(R.id.at_approvalCodeEdt);
        cNumberTil = findViewById(R.id.at_cNumberTil);
        cNumberEdt = findViewById(R.id.at_cNumberEdt);
        filterClose = findViewById(R.id.at_filterCloseIcon);
        recentTxnListView = findViewById(R.id.at_recentTxnListView);
        errorTxt = findViewById(R.id.at_errorLayout);
        layoutBottomSheet = findViewById(R.id.vk_bottomSheetLinear);
        keyboardView = findViewById(R.id.vk_bottomSheetKeyBoard);
        layoutQwertyBottomSheet = findViewById(R.id.vk_qwerty_bottomSheetLinear);
        keyboardViewEmail = findViewById(R.id.vk_qwerty_bottomSheetKeyBoard);
        // Supplies the "tpn" value sent with every server search.
        preference = new CommonAppPreference(context);
        toolBarTitle.setText(getResources().getString(R.string.TICKET));
        toolBarTitle.setTextColor(getResources().getColor(R.color.green_light));
        currentEditText = APPROVAL_CODE;
        initFilterLayout();
        initKeyBoardBottomSheet();
        // The list stays hidden, with the error text showing, until a search returns rows.
        enableTransactionList(false);
        initRecyclerView();
        setClickListeners();
        setEditorActionListener();
        // Empty approval code and card number request the unfiltered list; its first success also
        // fills backupTxnList.
        getFilterListFromServer(true, "", "");


    }

    /**
     * Created in initRecyclerView over transactionList.
     */
    private AdapterRecentTxnList recentTxnListAdapter = null;
    /**
     * Single list instance shared with the adapter; it is only cleared and refilled, never
     * reassigned.
     */
    private final ArrayList<Transaction> transactionList = new ArrayList<>();
    private AppDatabase database = null;
    private DAO dao = null;
    /**
     * Transaction returned by the next action. It is null whenever the next button is disabled.
     */
    private Transaction selectedTransaction = null;

    /**
     * Only request code 2 is handled: result 1 closes this screen with result 9, and cancelled or
     * other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode != Activity.RESULT_CANCELED) {
                if (resultCode == 1) {
                    closePage(9);
                }
            }
        }

    }

    /**
     * Resets the search area after each non-empty result: errors off, both fields shown and
     * emptied, sheets closed.
     */
    public void clearSearch() {
        clearErrorEnabled(approvalCodeTil);
        clearErrorEnabled(cNumberTil);
        setFilterLayoutDefault();
    }

    /**
     * Extras are the amount, RRN, approval code, the spin reference id from BaseActivity state
     * and, when one exists, the selected transaction itself.
     */
    private void closePageWithAmount(int status, String amount, String rrn, String appCode) {
        Intent intent = new Intent();
        intent.putExtra("TICKET_AMOUNT", amount);
        intent.putExtra("RRNCODE", rrn);
        intent.putExtra("appCode", appCode);
        intent.putExtra(SpinConstants.refId, getSpinRefId());
        if (selectedTransaction != null) {
            intent.putExtra("selectedTicketTxn", selectedTransaction);
        }
        setResult(status, intent);
        finish();
    }

    /**
     * Idle timer callback. It closes the page with result 1 only while the screen is in the
     * foreground, and it logs any exception instead of passing it on to the caller.
     */
    @Override
    public void callBack(int count) {
        try {
            Utils.logPrint('I', "callback return ticket" + count);
            getmContext();
            if (!isActivtyForeGround) {
                return;
            }

            closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    /**
     * Stopping the timer here keeps it from closing the screen while it is hidden, and the cleared
     * flag also blocks any callback that arrives after the pause.
     */
    public void onPause() {
        stopScreenTimeOutThread();
        isActivtyForeGround = false;
        super.onPause();
    }

    /**
     * A fresh timer starts each time the screen returns to the foreground.
     */
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
        startScreenTimeOutThread();
    }

    /**
     * Only flags the current thread to stop; it is neither interrupted nor waited for, so stopping
     * depends on MyThread honouring setRunning(false).
     */
    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread: UITicketScreen ");
    }

    /**
     * Each restart creates a new MyThread on its own single-thread executor. Calling shutdown
     * right after execute lets that one task finish and then ends the executor's thread. Callers
     * run stopScreenTimeOutThread first, so the previous timer is flagged before being replaced.
     */
    private void startScreenTimeOutThread() {
        screenTimeOutThread = new MyThread(this, this, uicount);
        executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UITicketScreen ");
    }

    /**
     * Touches on the activity itself also count as activity and reset the idle timer.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        return super.onTouchEvent(motionEvent);
    }
    /**
     * Builds the ticket search request and passes it to the listener synchronously, also after an
     * exception, so the caller always gets a request and can close its progress dialog. Either
     * criterion may be empty, as in the start-up search, where both are.
     */
    private void getTicketRequest(String approvalCode, String maskedPan, StatusUpdateInterface listener) {
        ReportTypes.SpinBuffer spinRequest = new ReportTypes.SpinBuffer();
        try {
            // put takes the value first, then the key
            spinRequest.put("", "tpnBatchNumber");
            // maskedPan receives the card-number field text and approvalCode the approval-code
            // field text, each possibly empty.
            spinRequest.put("ticket", "txnType");
            spinRequest.put(maskedPan, "maskedPan");
            spinRequest.put(approvalCode, "approvalCode");
            Utils.logPrint('I', "Ticket req " +spinRequest.toString());
            listener.getData(spinRequest);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            listener.getData(spinRequest);
        }
    }

    // Static entry points for TicketClickListener, TicketTouchListener and SwitchingCallback.
    static void handleClick(UITicketScreen screen, View view) {
        // Lets other classes in this package run the sheet close handler on a given screen
        // instance.
        screen.handleSheetCloseClick(view);
    }

    static void handleAlternateClick(UITicketScreen screen, View view) {
        // Same as handleClick, routed to the filter close handler, which restores the backup list.
        screen.handleFilterCloseClick(view);
    }

    static boolean handleTouch(UITicketScreen screen, View view, MotionEvent motionEvent) {
        // Routes a touch to the approval-code handler; the returned false leaves the event
        // unconsumed.
        return screen.handleQwertyTouch(view, motionEvent);
    }

    static boolean handleAlternateTouch(UITicketScreen screen, View view, MotionEvent motionEvent) {
        // Routes a touch to the card-number handler, which likewise returns false.
        return screen.handleCNumberTouch(view, motionEvent);
    }

    public static void onFilterServerResponse(UITicketScreen screen, ProgressDialog progressDialog, ArrayList transactionList, Object object) {
        // The raw list is passed on unchecked and receives the parsed server results, so it must
        // be a list of Transaction.
        screen.handleFilterServerResponse(progressDialog, transactionList, object);
    }
}
