package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.ebt.EBTManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pinpad.PinPadManager;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import ReportTypes.SpinBuffer;

/**
 * Amount-entry screen. Its dialogs steer the sale into EBT, local, reprint or pin pad pairing
 * flows, and they share the popUpDialog and pairingEnabledDialog fields with the rest of the
 * activity.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    DAO dao = null;
    private KeyboardView keyboardView;
    private KeyboardViewEmail textKeyboardView;
    private boolean showPinPad = true;
    Context context;
    Activity activity;
    CommonAppPreference preference;
    private PopUpDialog popUpDialog = null;
    private PopUpDialog pairingEnabledDialog = null;
    StringBuilder logCatList;
    StringBuilder txnFlowLogList;
    boolean requestSendingToSlave;
    ScreenTimeOut screenTimeOut;

    /**
     * Offers EBT or local processing for the entered amount. The work is posted to the UI thread,
     * so this may be called from a background thread.
     */
    final void showLocalOptionsDialog(final String amount, final String message, final SpinBuffer emvTagParser) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopUpDialog popUpDialog_options = new PopUpDialog((Activity) context);
                int primaryColorInt = Utils.getPrimaryColor(context);
                popUpDialog_options.setTitle(context.getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColorInt);
                popUpDialog_options.setContent(message,
                        getResources().getColor(R.color.black), getResources().getColor(R.color.white));
                popUpDialog_options.setPosButtonTxt(getResources().getString(R.string.enable_ebt),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.green_light));
                popUpDialog_options.setNegButtonTxt(getResources().getString(R.string.send_local),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.red));
                popUpDialog_options.setAlertBackgroundColor(Utils.getPrimaryColor(context));
                popUpDialog_options.setButtonPosition(1002);
                popUpDialog_options.setHighLightPositiveBtn(true);
                popUpDialog_options.setHighLightNegativeBtn(true);
                popUpDialog_options.setCancellable(false);
                popUpDialog_options.setTimerIsShown(true);
                popUpDialog_options.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {

                    @Override
                    public void communicationStatus(Boolean status) {
                        if (Utils.isLogRequired()) {
                            logCatList.append("Alert timeout").append(", ");
                            txnFlowLogList.append("Alert timeout").append(", ");
                        }
                        // Every way out of this dialog (timeout, EBT, local) clears
                        // requestSendingToSlave.
                        requestSendingToSlave = false;
                        setScreenDefault();
                    }
                });
                popUpDialog_options.setDialogListener(new DialogListener() {

                    @Override
                    public void onPositiveButtonClicked() {
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action ").append("EBT").append(", ").append("Processing as a EBT transaction").append(", ");
                            txnFlowLogList.append("Action ").append("EBT").append(", ").append("Processing as a EBT transaction").append(", ");
                        }
                        requestSendingToSlave = false;
                        // The transaction mode is stored before the flow continues, so it is
                        // already set when getAmountDetails runs.
                        preference.putString(Constants.TXN_MODE, Constants.EBT);
                        getAmountDetails(true, emvTagParser);
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        if (Utils.isLogRequired()) {
                            logCatList.append("Action ").append("Local").append(", ").append("Processing as a local transaction").append(", ");
                            txnFlowLogList.append("Action ").append("Local").append(", ").append("Processing as a local transaction").append(", ");
                        }
                        requestSendingToSlave = false;
                        preference.putString(Constants.TXN_MODE, Constants.LOCAL_TXN);
                        // With a tip, service charge, cashback or the additional cashback type
                        // active, local processing must be confirmed again. That dialog is called
                        // with isParam false, so its Continue button reopens this dialog rather
                        // than moving on.
                        if (getTipMode() || getServiceCHgMode() || getCashbackMode() || Amount.getAdditionalCSValue600MType() == Amount.ADDITIONAL_CASHBACK) {
                            startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                            showLocalTxnDialog(amount, getString(R.string.confirmlocaltxn), false);
                        } else {
                            intentsToNextPage(context, amount);
                        }
                    }

                    @Override
                    public void onNeutralButtonClicked() {

                    }
                });
                // The dialog is shown only while this activity is alive and in the foreground.
                // Otherwise nothing is shown, and the pin pad prompt follows only if the pin pad
                // reports a disconnect.
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && MyApplication.isActivityVisible()) {
                    popUpDialog_options.showPopUpDialog();
                    return;
                }
                Utils.logPrint('I', "dialog options inactivity unpair");
                if (Utils.isPinpadDisconnected(MyApplication.getMyPinPadMessage())) {
                    // showPinPadDisconnPrompt makes its own visibility check, and when the
                    // activity is hidden it shows a toast and resets the pin pad instead.
                    showPinPadDisconnPrompt(context);
                }
            }
        });

    }

    /**
     * Dismisses any dialog still held in the shared popUpDialog before replacing it. isParam true
     * continues straight to the next page, and false goes back to the EBT or local choice.
     */
    final void showLocalTxnDialog(final String amount, String displayText, final boolean isParam) {
        if (popUpDialog != null && popUpDialog.isShowing()) {
            popUpDialog.dissmissDialog();
        }
        popUpDialog = new PopUpDialog(UIAmountEntryScreen.this);
        popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
        popUpDialog.setContent(displayText,
                getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.continue_locally),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getString(R.string.unpair_s), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1002);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.showSadSmiley(true);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
                if (Utils.isLogRequired()) {
                    logCatList.append("Alert timeout").append(", ");
                    txnFlowLogList.append("Alert timeout").append(", ");
                }
                requestSendingToSlave = false;
                setScreenDefault();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                requestSendingToSlave = false;
                if (isParam) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Action ").append("Continue locally, ").append("Processing as a local transaction").append(", ");
                        txnFlowLogList.append("Action ").append("Continue locally, ").append("Processing as a local transaction").append(", ");
                    }
                    intentsToNextPage(context, amount);
                } else {
                    String displayString = getString(R.string.wanttocontinuelocal);
                    // The tag parser is passed as null here, so getAmountDetails can receive a
                    // null parser when EBT is then chosen.
                    showLocalOptionsDialog(amount, displayString, null);
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                requestSendingToSlave = false;
                if (Utils.isLogRequired()) {
                    logCatList.append("Action ").append("Unpair").append(", ");
                    txnFlowLogList.append("Action ").append("Unpair").append(", ");
                }
                PinPadManager pinPadManager = new PinPadManager(context);
                // Unpairs, then puts the screen back to its default state. No amount flow
                // continues after this choice.
                pinPadManager.unPairPinPad();
                Toast.makeText(context, "Pin Pad unpaired.", Toast.LENGTH_LONG).show();
                setScreenDefault();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog.showPopUpDialog();

    }


    /**
     * The numeric and text keyboards are never visible together. Showing one hides the other.
     */
    private void showNumericKeyBoard() {
        if (keyboardView.getVisibility() == View.GONE) {
            keyboardView.setVisibility(View.VISIBLE);
        }

        if (textKeyboardView.getVisibility() == View.VISIBLE) {
            textKeyboardView.setVisibility(View.GONE);
        }
    }

    private void showAlphaNumericKeyBoard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }

        if (textKeyboardView.getVisibility() == View.GONE) {
            textKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    private void showAmntView() {
        runOnUiThread(new AmountEntryTaskRunnable(this, 4));

    }

    private void showPasswordScreen(String tittle) {
        Intent intent = new Intent(context, MenuPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Tittle", tittle);
        intent.putExtras(bundle);
        // Request code 4 marks a return from the password screen. The title is passed under the
        // key "Tittle", spelled that way.
        startActivityForResult(intent, 4);
    }

    private void showEBTAlert() {
        // The screen timeout is stopped before the EBT choice opens, so it cannot run out while
        // the choice is on screen.
        stopScreenTimeOutThread();
        EBTManager.choiceAlertForEBT(activity, false, false, new AmountEntryCallback(this, 0));
    }

    /**
     * Shows the last approved transaction from the stored preViousTxn* values. In pin pad mode it
     * only reports the result. Otherwise it also offers a reprint.
     */
    private void showAlertDialogPreViousTxn() {

        if (preference != null) {
            // Spin acceptance stays off while this dialog is open. Timeout and Not Now turn it
            // back on, but Yes leaves it off while the reprint screen runs.
            preference.putBoolean("spinAcceptFlag", false);
        }

        CommonAppPreference cp = new CommonAppPreference(activity);
        String amount = cp.getString("preViousTxnAmount", "");

        amount = Utils.getFormattedDoubleNumber(Utils.getDoubleValue(amount));
        amount = "Amount : " + Constants.DOLLAR_SIGN + amount;
        String mPAN = cp.getString("preViousTxnCardNo", "");

        // Card numbers longer than 7 characters are masked to six asterisks and the last four
        // digits, so a 16-digit number shows as ******1234.
        mPAN = "Card No : " + (Utils.checkStringValue(mPAN) && mPAN.length() > 7 ? "******" + Utils.getCardLast4Digits(mPAN) : mPAN);
        String traceNo = cp.getString("preViousTxnTraceno", "");

        traceNo = "Trans : " + Utils.appendzero(traceNo);

        PopUpDialog dialog_previous = new PopUpDialog(activity);
        int primaryColorInt = Utils.getPrimaryColor(context);
        dialog_previous.setTitle(getResources().getString(R.string.txn_sts), getResources().getColor(R.color.white), primaryColorInt);
        // In pin pad mode the reprint question and the Not Now button are left out, and Done only
        // clears the status.
        if (!BaseActivity.getPinPadMode()) {
            dialog_previous.setContent("Approved" + "\n" + amount + "\n" + mPAN + "\n" + traceNo + "\n\n" + getResources().getString(R.string.reprint_Pre_txn_sts),
                    getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        } else {
            dialog_previous.setContent("Approved" + "\n" + amount + "\n" + mPAN + "\n" + traceNo + "\n",
                    getResources().getColor(R.color.black), getResources().getColor(R.color.white));

        }
        if (!BaseActivity.getPinPadMode()) {
            dialog_previous.setPosButtonTxt(getResources().getString(R.string.YES),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.green_light));
            dialog_previous.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.red));

        } else {
            dialog_previous.setPosButtonTxt(getResources().getString(R.string.done),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.green_light));
        }
        dialog_previous.setButtonPosition(1001);
        dialog_previous.setAlertBackgroundColor(primaryColorInt);
        dialog_previous.setHighLightPositiveBtn(true);
        dialog_previous.setHighLightNegativeBtn(true);
        dialog_previous.setCancellable(false);
        // When the dialog times out, preViousTxnStatus is reset to "0", the same as choosing Not
        // Now, so the dialog is not shown again for this transaction.
        dialog_previous.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_MEDIUM, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
                dialog_previous.dissmissDialog();
                if (preference != null) {
                    preference.putString("preViousTxnStatus", "0");
                }
                if (preference != null) {
                    preference.putBoolean("spinAcceptFlag", true);
                }
            }
        });
        dialog_previous.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                dialog_previous.dissmissDialog();
                // context can still be null at this point, so the activity itself is used to build
                // the reprint intent.
                if (context == null)
                    context = UIAmountEntryScreen.this;
                if (preference != null) {
                    preference.putString("preViousTxnStatus", "0");
                }

                if (preference != null) {
                    preference.putBoolean("spinAcceptFlag", false);
                }

                if (!BaseActivity.getPinPadMode()) {
                    Intent intent = new Intent(context, UIReprintReceiptActivity.class);
                    // Request code 2 marks a return from the reprint screen. The password screen
                    // uses 4.
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                dialog_previous.dissmissDialog();

                if (preference != null) {
                    preference.putString("preViousTxnStatus", "0");
                }
                if (preference != null) {
                    preference.putBoolean("spinAcceptFlag", true);
                }
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        dialog_previous.showPopUpDialog();
    }

    /**
     * Has only an OK button and no lifetime, so it stays open until OK is pressed. OK restarts the
     * screen timeout and resets the entry.
     */
    private void showAlertForHighAmount(String msg) {
        PopUpDialog popUpDialog_highamount = new PopUpDialog((Activity) context);
        int primaryColorInt = Utils.getPrimaryColor(context);
        popUpDialog_highamount.setTitle(context.getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColorInt);
        popUpDialog_highamount.setContent(msg, getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog_highamount.setNeuButtonTxt(context.getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog_highamount.setAlertBackgroundColor(primaryColorInt);
        popUpDialog_highamount.setHighLightNeutralBtn(true);
        popUpDialog_highamount.setButtonPosition(1001);
        popUpDialog_highamount.setCancellable(false);
        popUpDialog_highamount.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                // Spin acceptance is turned back on only in spin mode.
                if (getSpinMode()) {
                    preference.putBoolean("spinAcceptFlag", true);
                }
                setToDefault();
                displayLogo(false);

            }
        });
        popUpDialog_highamount.showPopUpDialog();
    }

    /**
     * Yes bypasses spin. No, cancelling and the timeout all close the dialog with no further
     * action.
     */
    private void showConfirmationDialog(String title, String message) {
        PopUpDialog popUpDialog_confirmation = new PopUpDialog(this);
        int primaryColorInt = Utils.getPrimaryColor(this);

        popUpDialog_confirmation.setTitle(title, getResources().getColor(R.color.white), primaryColorInt);
        popUpDialog_confirmation.setContent(message, getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog_confirmation.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog_confirmation.setNegButtonTxt(getResources().getString(R.string.dialog_no_button), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog_confirmation.setButtonPosition(1001);
        popUpDialog_confirmation.setHighLightPositiveBtn(true);
        popUpDialog_confirmation.setHighLightNegativeBtn(true);
        popUpDialog_confirmation.setAlertBackgroundColor(primaryColorInt);
        popUpDialog_confirmation.setCancellable(true);
        popUpDialog_confirmation.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
            }
        });
        popUpDialog_confirmation.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                bypassSpin();
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog_confirmation.showPopUpDialog();
    }

    /**
     * Tells the user about a split amount. Done, the negative button and the timeout all just
     * dismiss it.
     */
    private void showAlertDialogInfonew() {
        PopUpDialog popUpDialog_hava_money = new PopUpDialog(activity);
        int primaryColorInt = Utils.getPrimaryColor(context);
        popUpDialog_hava_money.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColorInt);
        popUpDialog_hava_money.setContent(getResources().getString(R.string.valid_split_amount), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog_hava_money.setPosButtonTxt(getResources().getString(R.string.done),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_light));
        popUpDialog_hava_money.setButtonPosition(1001);
        popUpDialog_hava_money.setAlertBackgroundColor(primaryColorInt);
        popUpDialog_hava_money.setHighLightPositiveBtn(true);
        popUpDialog_hava_money.setHighLightNegativeBtn(true);
        popUpDialog_hava_money.setCancellable(false);
        popUpDialog_hava_money.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_MEDIUM, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
                popUpDialog_hava_money.dissmissDialog();
            }
        });
        popUpDialog_hava_money.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                popUpDialog_hava_money.dissmissDialog();
            }

            @Override
            public void onNegativeButtonClicked() {
                popUpDialog_hava_money.dissmissDialog();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        popUpDialog_hava_money.showPopUpDialog();

    }

    /**
     * Reuses the shared popUpDialog field. A dialog still showing is dismissed first so its
     * reference is not lost while it stays on screen.
     */
    private void showPinPadDisconnPrompt(final Context context) {
        if (popUpDialog != null && popUpDialog.isShowing()) {
            popUpDialog.dissmissDialog();
        }
        popUpDialog = new PopUpDialog((Activity) context);
        int primaryColorInt = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColorInt);
        popUpDialog.setContent(context.getResources().getString(R.string.pinpadconnreset), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(context.getResources().getString(R.string.continuepairing), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(context.getResources().getString(R.string.skipfornow), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.red));
        popUpDialog.setAlertBackgroundColor(primaryColorInt);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        // This prompt uses a fixed lifetime of 20000 rather than a ScreenTimeOut constant. When it
        // runs out, the same reset as Skip for now follows.
        popUpDialog.setAlertLifeTime(20000L, new CommunicationListener() {

            @Override
            public void communicationStatus(Boolean status) {
                resetPinpadDevice();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

                // The stored pin pad data and params are cleared off the UI thread.
                // movetoPinpadScreen below does not wait for this thread, so the next screen can
                // open before the clearing is done.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        preference.clearAllPinPadData();
                        BLParam.deleteAllParams(dao);
                        dao.deleteAllDeviceProfile();
                        dao.deleteMyPref();

                    }
                }).start();

                movetoPinpadScreen();
            }

            @Override
            public void onNegativeButtonClicked() {
                resetPinpadDevice();
            }

            @Override
            public void onNeutralButtonClicked() {
            }
        });
        Activity activity = (Activity) context;
        // Unlike the options dialog, this check also rejects a destroyed activity. A prompt that
        // cannot be shown still ends in resetPinpadDevice, so the reset happens either way.
        if (!activity.isFinishing() && !activity.isDestroyed() && MyApplication.isActivityVisible()) {
            Utils.logPrint('I', "inside showPopUpDialog unpair");
            popUpDialog.showPopUpDialog();

        } else {
            Utils.logPrint('I', "resetPinpadDevice unpair");
            Toast.makeText(context, getString(R.string.unpairdone), Toast.LENGTH_LONG).show();
            resetPinpadDevice();
        }


    }

    /**
     * Shown only while showPinPad is true. Skipping clears it only when the pin pad is not local,
     * so a local pin pad will show the dialog again on a later call.
     */
    private void showPinpadPairingDialog(String msg) {
        if (showPinPad) {
            if (pairingEnabledDialog != null && pairingEnabledDialog.isShowing()) {
                pairingEnabledDialog.dissmissDialog();
            }
            pairingEnabledDialog = new PopUpDialog(this);
            pairingEnabledDialog.setTitle(getString(R.string.pairenabled), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
            pairingEnabledDialog.setContent(msg,
                    getResources().getColor(R.color.black), getResources().getColor(R.color.white));
            pairingEnabledDialog.setContentPosition(1001);
            pairingEnabledDialog.setPosButtonTxt(getString(R.string.pair_now),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.green_light));
            pairingEnabledDialog.setNegButtonTxt(getString(R.string.skipfornow),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.red));
            pairingEnabledDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
            pairingEnabledDialog.setButtonPosition(1001);
            pairingEnabledDialog.setHighLightPositiveBtn(true);
            pairingEnabledDialog.setHighLightNegativeBtn(true);
            pairingEnabledDialog.setCancellable(false);
            pairingEnabledDialog.setShowInstructions(true);
            pairingEnabledDialog.setDialogListener(new DialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    movetoPinpadScreen();
                }

                @Override
                public void onNegativeButtonClicked() {
                    // Reads isLocalPinpad before the UI-thread runnable reads it again, so both
                    // reads see the stored preference at the time of the click.
                    if (!preference.getBoolean("isLocalPinpad", false)) {
                        showPinPad = false;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.logPrint('I', "isLocalPinpad" + preference.getBoolean("isLocalPinpad", false));
                            Utils.logPrint('I', "isMaster:" + Utils.isPinPadMaster(Utils.getModel(), context));
                            // A local pin pad that is not securely paired on a device that is not
                            // the pin pad master goes to the parameter update screen. Every other
                            // case just restores the menu.
                            if (preference.getBoolean("isLocalPinpad", false) && !preference.getBoolean("securePairFlag", false)
                                    && !Utils.isPinPadMaster(Utils.getModel(), context)) {
                                Utils.openParamUpdateScreen(context);
                            } else {
                                setUpMenuIcon();
                                setMenuVisiblity(Boolean.TRUE);
                            }
                        }
                    });

                }

                @Override
                public void onNeutralButtonClicked() {

                }
            });
            // If the dialog cannot be shown, the menu is still restored, so the screen is not left
            // without it.
            if (pairingEnabledDialog != null && context != null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                pairingEnabledDialog.showPopUpDialog();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUpMenuIcon();
                        setMenuVisiblity(Boolean.TRUE);
                    }
                });
            }
        }
    }


}
