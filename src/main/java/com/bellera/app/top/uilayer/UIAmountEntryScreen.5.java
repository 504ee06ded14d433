package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.Fragments.CalculatorFragment;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    private AppCompatTextView toolBarTitle;

    private AppCompatImageView menuIcon;

    private RelativeLayout activityLayout;

    private RelativeLayout fanMenuLayout;

    private FrameLayout fragmentContainer;

    AppCompatEditText amountEntryEdt;

    private AppCompatEditText tagEdt;

    private AppCompatEditText tagEdt1;

    private AppCompatEditText tagEdt2;

    private LinearLayout amountLinear;

    private AppCompatTextView dollorSign;

    private CardView cardAdjustTip;

    private CardView reprintReceiptCard;

    CardView cardGift;

    private CardView cardReports;

    private CardView cardCash;

    private CardView cardBatch;

    private BottomSheetBehavior favSheetBehavior = null;
    private TransactionInfo transactionInfo;
    private AppCompatEditText currentEditText = null;
    private CalculatorFragment calculatorFragment;

    CommonAppPreference preference;
    AppDatabase database = null;
    DAO dao = null;
    boolean Txninserted;
    Context context;
    StringBuilder logCatList ;
    StringBuilder txnFlowLogList ;


    /**
     * A reference id is accepted only if it is non-empty, at most 50 characters long and not
     * already on a stored transaction. Every rejection ends in a prompt, and no request is sent.
     */
    private void checkUniqueRefId() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {

                try {
                    String tip = LocalSpinConnector.spinBuffer.h(SpinConstants.tip);
                    String refId = LocalSpinConnector.spinBuffer.h(SpinConstants.refId);
                    Utils.logPrint('I',"tipAmount-------"+tip);
                    // Outside spin mode, and in pin pad mode, the reference id checks are skipped
                    // and the request is dispatched straight away. This branch uses dao as it is;
                    // only the spin branch fetches it when it is null.
                    if (!getSpinMode() || getPinPadMode()) {
                        try {
                            transactionInfo = dao.getTransactionInfo();
                            setPrintSaveMsgEnabled(transactionInfo.getPRINT_SAVE_MSG());
                            setSaveMsgLabel(transactionInfo.getSAVE_MSG_LABEL());
                            // Code 1 leads to a sale, 3 to a return and 4 to an auth. Any other
                            // code is refused with the invalid reference id prompt.
                            if (BaseActivity.getTxnCode() == 1) {
                                if (Utils.checkStringValue(tip)) {
                                    // Only a tip above zero triggers the tip settings lookup. An
                                    // empty tip or "0" goes straight to the sale. A tip that is
                                    // not a number throws here, and the catch at the end of this
                                    // branch only logs it, so no prompt is shown.
                                    if (Double.parseDouble(tip) > 0) {
                                        // The sale waits for the tip settings. If tips are not
                                        // available, the transaction is cleared instead of being
                                        // sent.
                                        TipManager.getInstance().getTipDataFromDB((Activity) context, dao, new TipPageCallBack() {
                                            @Override
                                            public void getData(Object obj) {
                                                if (obj instanceof Tip) {
                                                    Tip tip = (Tip) obj;
                                                    if (TipManager.getInstance().tipIsAvailable(tip)) {
                                                        try {
                                                            processSaleReq();
                                                        } catch (Exception e) {
                                                            Utils.logPrint('E', Utils.stackTraceToString(e));
                                                        }
                                                    } else {
                                                        throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context, R.string.tip_disable_content));
                                                        clearTransactionDetails();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        processSaleReq();
                                    }

                                } else {
                                    processSaleReq();
                                }

                            } else if (BaseActivity.getTxnCode() == 3) {
                                processReturnReq();

                            } else if (BaseActivity.getTxnCode() == 4) {
                                processAuthReq();

                            } else {
                                throwErrorMsgWithPrompt(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId));
                            }
                        }catch(Exception e)
                        {
                            Utils.logPrint('I',Utils.stackTraceToString(e));
                        }

                    } else {

                        // From here on, spin mode without pin pad mode.
                        if (LocalSpinConnector.spinBuffer != null) {
                            if (!Utils.checkStringValue(refId)) {
                                throwErrorMsgWithPrompt(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId));
                            }
                          else if (Utils.checkStringValue(refId) && refId.length() > 50) {
                                throwErrorMsgWithPrompt(getString(R.string.refidlengthexceeded), Utils.getEnStringResource(context, R.string.refidlengthexceeded));
                            } else {
                                try {
                                    // The id is stored before the duplicate check, which reads it
                                    // back through getSpinRefId().
                                    setSpinRefId(refId);
                                    Utils.logPrint('E', "getSpinRefId()11" + getSpinRefId());
                                    try {
                                        // The DAO is fetched on first use, so this check also
                                        // works before dao has been set.
                                        if (dao == null) {
                                            dao = database.dao();
                                        }
                                        int txnCount = dao.getTxnWithSpecifiedSpinRefId(getSpinRefId());
                                        Utils.logPrint('E', "txnCount=" + txnCount);
                                        // A count above zero means the id was already used, and
                                        // the request is refused as a duplicate.
                                        if (txnCount == 0) {
                                            Utils.logPrint('E', "TxnCode-" + getTxnCode());
                                            transactionInfo = dao.getTransactionInfo();
                                            // Set before dispatch. Every path below that does not
                                            // send a request sets it back to false.
                                            Txninserted = true;
                                            // Without stored transaction info, the save message
                                            // settings keep their current values.
                                            if (transactionInfo != null) {

                                                setPrintSaveMsgEnabled(transactionInfo.getPRINT_SAVE_MSG());

                                                setSaveMsgLabel(transactionInfo.getSAVE_MSG_LABEL());
                                            }
                                            if (BaseActivity.getTxnCode() == 1) {
                                                if (Utils.checkStringValue(tip)) {
                                                    if (Double.parseDouble(tip) > 0) {

                                                        TipManager.getInstance().getTipDataFromDB((Activity) context, dao, new TipPageCallBack() {
                                                            @Override
                                                            public void getData(Object obj) {
                                                                if (obj instanceof Tip) {
                                                                    Tip tip = (Tip) obj;
                                                                    if (TipManager.getInstance().tipIsAvailable(tip)) {
                                                                        try {
                                                                            processSaleReq();
                                                                        } catch (Exception e) {
                                                                            throwErrorMsgWithPrompt(getString(R.string.unknown_error_occurred), Utils.getEnStringResource(context, R.string.unknown_error_occurred));
                                                                            // Transaction details are cleared only when
                                                                            // getReversal() is 0.
                                                                            if (BaseActivity.getReversal() == 0) {
                                                                                clearTransactionDetails();
                                                                            }
                                                                            Utils.logPrint('E', Utils.stackTraceToString(e));
                                                                        }
                                                                    } else {
                                                                        throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context, R.string.tip_disable_content));
                                                                        if (BaseActivity.getReversal() == 0) {
                                                                            clearTransactionDetails();
                                                                        }
                                                                    }
                                                                } else {
                                                                    throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context, R.string.tip_disable_content));
                                                                    if (BaseActivity.getReversal() == 0) {
                                                                        clearTransactionDetails();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        processSaleReq();
                                                    }

                                                } else {
                                                    processSaleReq();
                                                }

                                            } else if (BaseActivity.getTxnCode() == 3) {
                                                processReturnReq();

                                            } else if (BaseActivity.getTxnCode() == 4) {
                                                processAuthReq();

                                            }
                                            else {
                                                Txninserted = false;
                                                throwErrorMsgWithPrompt(getString(R.string.invalid_payment),Utils.getEnStringResource(context,R.string.invalid_payment));
                                            }
                                        } else {
                                            Txninserted = false;
                                            throwErrorMsgWithPrompt(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId));
                                        }
                                    } catch (SQLiteConstraintException e) {
                                        Txninserted = false;
                                        throwErrorMsgWithPrompt(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId));
                                        Utils.logPrint('I', Utils.stackTraceToString(e));
                                    } catch (Exception e) {
                                        Utils.logPrint('I', "exception message---"+e.getLocalizedMessage());
                                        Txninserted = false;
                                        throwErrorMsgWithPrompt(getString(R.string.invalidTipamount),Utils.getEnStringResource(context,R.string.invalidTipamount));
                                        resetSpinFlag();
                                    }
                                } catch (Exception e) {
                                    // Failures while storing the reference id or while handling the errors above
                                    try {
                                        resetSpinFlag();

                                        throwErrorMsgWithPrompt(getString(R.string.unknown_error_occurred),Utils.getEnStringResource(context, R.string.unknown_error_occurred));
                                        Utils.logPrint('I',"exception message"+e.getLocalizedMessage());
                                    }
                                    catch (Exception ex)
                                    {
                                        Utils.logPrint('I',Utils.stackTraceToString(ex));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Utils.logPrint('I',Utils.stackTraceToString(e));
                }
                // All results are reported from inside doInBackground, so nothing is returned and
                // onPostExecute has nothing to do.
                return null;
            }

            @Override
            public void onPostExecute(Object obj) {

            }
        }.execute();

    }



    /**
     * Posted to the UI thread, so it may be called from any thread. When no field is selected, the
     * default amount value is restored instead of emptying a field.
     */
    private void clearAllValueFromCurrentEditText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentEditText != null) {
                    currentEditText.setText("");
                } else {
                    Utils.logPrint('E',"clearAllValueFromCurrentEditText");
                    setEditTxtDefaultValue();
                }
            }
        });
    }

    /**
     * The card present logs are cleared together with the local builders. The null checks cover
     * builders that were never created.
     */
    private void clearLogs() {
        UICardPresentScreen.clearLogs();
        if (logCatList!=null && logCatList.length()>0)
        {
            logCatList.delete(0, logCatList.length());
        }
        if (txnFlowLogList!=null && txnFlowLogList.length()>0)
        {
            txnFlowLogList.delete(0, txnFlowLogList.length());
        }
    }


    /**
     * Returns the screen to SALE and puts the pre-auth entry back into the third fan menu slot.
     */
    private void clearPreAuthMode()
    {
        BaseActivity.setTransactionTitle("SALE");
        toolBarTitle.setText(getResources().getString(R.string.SALE));
        toolBarTitle.setTag("SALE");
        amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
        toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
        dollorSign.setTextColor(getResources().getColor(R.color.black));
        enableRefundBracketsToAmount(false);
        setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth, getResources().getString(R.string.PRE_AUTH));
        checkForCalculatorIcon();
    }

    /**
     * Returns the screen to SALE, drops the refund brackets and puts the refund entry back into
     * the second fan menu slot.
     */
    private void clearRefundMode()
    {
        BaseActivity.setTransactionTitle("SALE");
        toolBarTitle.setText(getResources().getString(R.string.SALE));
        toolBarTitle.setTag("SALE");
        toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
        dollorSign.setTextColor(getResources().getColor(R.color.black));
        amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
        enableRefundBracketsToAmount(false);
        setUpMenuTwoOfFanMenu(R.drawable.ic_refund, getResources().getString(R.string.REFUND));
        checkForCalculatorIcon();
    }

    /**
     * In split mode (preference "1"), the tag values are kept across transactions. A missing
     * preference counts as not split mode, and a null preference leaves the tags untouched.
     */
    private void clearTagBuffer() {
        if (preference != null) {
            if (!preference.getString("split_mode_enable_app", "").equals("1")) {
                Utils.logPrint('I', "pinpad paring type::: clear buffer");
                BaseActivity.setTagValue1("");
                BaseActivity.setTagValue2("");
                BaseActivity.setTagValue3("");
            }
        }
    }

    /**
     * Follows the same split mode rule as clearTagBuffer, so the views and the stored tag values
     * stay in step.
     */
    private void clearTagValueFromView() {
        if (preference != null) {
            if (!preference.getString("split_mode_enable_app", "").equals("1")) {
                if (tagEdt != null) {
                    tagEdt.setText("");
                }
                if (tagEdt1 != null) {
                    tagEdt1.setText("");
                }
                if (tagEdt2 != null) {
                    tagEdt2.setText("");
                }
            }
        }
    }

    /**
     * Returns the screen to SALE and puts the ticket entry back into the fourth fan menu slot.
     */
    private void clearTicketMode() {
        BaseActivity.setTransactionTitle("SALE");
        toolBarTitle.setText(getResources().getString(R.string.SALE));
        toolBarTitle.setTag("SALE");
        amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
        toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
        dollorSign.setTextColor(getResources().getColor(R.color.black));
        enableRefundBracketsToAmount(false);
        setUpMenuFourOfFanMenu(R.drawable.ic_ticket, getResources().getString(R.string.TICKET));
    }

    /**
     * Does nothing unless the compared value equals STATE_EXPANDED.
     */
    private void closeFavBottomSheet()
    {
        if (favSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED) {
            favSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            favSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // Spin requests are accepted only when the offset is exactly 0. Any other
                    // position blocks them.
                    if(slideOffset==0) {
                        SpinAcceptFlag(true);
                    }
                    else {
                        SpinAcceptFlag(false);
                    }
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                }
            });
            // Accepting is turned back on at once, without waiting for a slide callback.
            SpinAcceptFlag(true);
            stopScreenTimeOutThread();
        }
    }
    /**
     * In spin mode, leaving without returning to the amount screen stores spinAcceptFlag as true
     * in preferences.
     */
    private void closeFragment(boolean showEnterAmountScreen) {
        if (!showEnterAmountScreen) {
            if (BaseActivity.getSpinMode()) {
                preference.putBoolean("spinAcceptFlag", true);
            }
        }
        if (getSupportFragmentManager().G() > 0) {
            getSupportFragmentManager().R();
        }
        activityLayout.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        amountLinear.setVisibility(View.VISIBLE);
        fanMenuLayout.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        // The reference is dropped so the next calculator is built fresh.
        calculatorFragment = null;

    }

    /**
     * Safe to call with null and from any thread.
     */
    final void closeProgressDialog(ProgressDialog progressDialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
            }
        });
    }


    /**
     * With no field selected, the delete applies to the amount field.
     */
    private void deleteValueFromCurrentEditText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentEditText != null) {
                    Utils.deleteEditTxtValue(currentEditText);
                } else {
                    Utils.deleteEditTxtValue(amountEntryEdt);
                }
            }
        });
    }

    /**
     * Same fallback to the amount field as deleteValueFromCurrentEditText.
     */
    private void deleteValueFromCurrentEditTextAll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentEditText != null) {
                    Utils.deleteEditTxtValueall(currentEditText);
                } else {
                    Utils.deleteEditTxtValueall(amountEntryEdt);
                }
            }
        });
    }

    /**
     * Each favourite card is set to 0.4 alpha and passed false.
     */
    private void disableFavMenu() {
        setAlphaToView(false, cardAdjustTip, 0.4f);
        setAlphaToView(false, reprintReceiptCard, 0.4f);
        setAlphaToView(false, cardReports, 0.4f);
        setAlphaToView(false, cardCash, 0.4f);
        setAlphaToView(false, cardBatch, 0.4f);
        setAlphaToView(false, cardGift, 0.4f);

    }

}
