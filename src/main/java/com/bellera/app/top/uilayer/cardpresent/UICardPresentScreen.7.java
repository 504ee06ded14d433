package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import com.pelriren.softpos.SoftPosService;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.LastTxnTable;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.sense_pass.SensePass;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.custom_view.txn_options.TxnBtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.TxnBtnUIListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.FragListData;
import com.bellera.app.top.uilayer.custom_view.txn_options.view_model.TxnBtnConfig;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pre_sale_ticket.PreSaleManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tap_on_phone.dialogs.TxnProgressDialog;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces.NFCSpotterInterface;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view.NFCSpotterView;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import androidx.appcompat.app.AlertDialog;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    Context context;
    Activity activity;
    DAO dao;
    private CardEntryManager cardManager = new CardEntryManager();
    //UI

    //* Card present UI
    private ViewGroup btnOptionsRelative;
    private AppCompatTextView toolBarTitleTxt;
    private CardPresentUiStateViewModel cardPresentUiStateViewModel;
    private TxnBtnOptions txnBtnOptions = null;
    private NFCSpotterView nfcSpotterView = null;
    private SeperatorTextView seperatorTxtView;
    //error view
    private AppCompatTextView cardErrorTxt;
    private LinearLayout noTransOptionsLayout;
    private RecyclerView optionsRecyclerView;


    String transactionTitle = "";
    private long txnLimit = 0;
    private TransactionInfo transactionInfo = null;
    private CommonAppPreference preference;
    private FeeManager feeManager;
    private TxnProgressDialog txnProgressDialog = null;
    private final PreSaleManager preSaleManager = new PreSaleManager();
    
    boolean isAlternatePaymentEngaged = false;
    private boolean isCardTapDetected = false;

    /**
     * Static, so log text is shared by all instances of this screen and only grows through
     * appends.
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();

    LocalSpinConnector localSpinConnector = null;
    private AlertDialog hppDialogLoader = null;

    /**
     * Starts the SensePass wallet flow for sales, or opens the wallet void screen for refunds.
     */
    private void sensePassOptionFlow() {
        try {

            // Stopped up front so the idle timeout cannot close the screen while an alternate
            // payment is chosen.
            stopScreenTimeOutThread();

            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action Selected alternate payments").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Action Selected alternate payments").append(", ");
            }

            if (Utils.isPinPadSlave(context)) {
                localSpinConnector.sendInterimResponse(activity, getResources().getString(R.string.selected_alternate_payments));
            }

            Utils.logPrint('E', "Card transactionTitle: " + transactionTitle);

            // Only sale titles start the wallet flow and only refund titles open the void screen.
            // Any other title only stops the screen timeout and logs.
            if (transactionTitle.equalsIgnoreCase("SALE") || transactionTitle.equalsIgnoreCase("DEBIT SALE")) {

                if (Utils.isNetWorkConnected()) {
                    String senseDeviceName = preference.getString("sensePassDeviceAliasKey", "");
                    // A wallet flow needs a paired device alias; without one the engaged flag is
                    // cleared and only a toast is shown.
                    if (Utils.checkStringValue(senseDeviceName)) {
                        // Order matters: the card transaction is cancelled, the tap countdown
                        // stopped and other alternate methods disabled before wallet mode is set
                        // and the dialog opens.
                        cancelTransaction();
                        stopTapReadyCountDownTimer(false);
                        disableAlternateMopForFlow("WALLET");
                        BaseActivity.setWalletMode(true);
                        SensePass sensePass = new SensePass();
                        if (cardManager.isFeeTypeMop(feeManager)) {
                            sensePass.clearNonApplicableData();
                        }
                        // Marked engaged before the wallet dialog opens, so showErrorLayout and
                        // showInitLayout do not restart the screen timeout while the wallet flow
                        // owns the screen.
                        markAlternatePaymentEngaged();
                        sensePass.openDialog(context, feeManager, dao, status -> {
                            // Wallet mode is cleared first, so it is reset even when the rest of
                            // the callback is dropped.
                            BaseActivity.setWalletMode(false);
                            // The result is ignored once the activity is destroyed or not yet
                            // started, because the entry modes it would change belong to a screen
                            // that is no longer active.
                            if (shouldDeferAlternateFlowCallback()) {
                                return;
                            }
                            // Without a live SoftPos service the entry modes cannot be adjusted,
                            // so the transaction is cancelled instead.
                            SoftPosService softPosService = isServiceInitialized();
                            if (softPosService == null) {
                                cancelTransaction();
                                return;
                            }
                            // The wallet result goes to cancelEntryModes as its third argument;
                            // the first two are always false here.
                            if (status) {
                                softPosService.cancelEntryModes(false, false, true
                                );
                            } else {
                                softPosService.cancelEntryModes(false, false, false
                                );
                            }
                        });
                    } else {
                        isAlternatePaymentEngaged = false;
                        try {
                            if (!activity.isFinishing()) {
                                Toast.makeText(activity, getResources().getString(R.string.device_not_paired), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }

                    }
                } else {
                    Utils.showNetWorkNotAvailableAlert(context);
                }
            } else if (transactionTitle.equalsIgnoreCase("REFUND") || transactionTitle.equalsIgnoreCase("DEBIT REFUND")) {
                stopTapReadyCountDownTimer(false);
                cancelTransaction();
                openWalletVoidScreen();
            }


        } catch (Exception e) {
            setTransactionStatus("34", "Transaction Cancelled");
            closePage(1);
        }
    }


    /**
     * Configures view transparency and enabled state
     *
     * @param isEnabled Whether view should be enabled
     * @param view View to configure
     * @param alpha Transparency value (0-1)
     */
    private void setAlphaToView(boolean isEnabled, View view, float alpha) {
        // All interaction flags follow isEnabled, so a dimmed view also takes no touch, focus or
        // long press.
        view.setAlpha(alpha);
        view.setLongClickable(isEnabled);
        view.setFocusable(isEnabled);                    //to disabled the focus when send touch events.
        view.setClickable(isEnabled);
        view.setEnabled(isEnabled);                        // to disabled the view component and to bright icon color
    }


    /**
     * Synchronized so two callers cannot build and insert the latest-transaction record at the
     * same time.
     */
    private synchronized void setAndInsertLatestTxnData(DAO dao) {
        Utils.logPrint('I', "insert----------------setAndInsertLatestTxnData");
        LastTxnTable dbTxn = new LastTxnTable();

        dbTxn.setAmount(BaseActivity.getActualAmount());
        dbTxn.setSumAmount(BaseActivity.getSummedAmount());
        dbTxn.setTipAmount(BaseActivity.getTipAmount());
        dbTxn.setFeeAmount(BaseActivity.getFeeAmount());
        dbTxn.setFeeMode(BaseActivity.getFeeMode());
        dbTxn.setResponseCode(BaseActivity.getRSPCode());
        dbTxn.setRrnCode(BaseActivity.getRRNCode());
        dbTxn.setCardMaskPan(BaseActivity.getCardMaskPan());
        dbTxn.setCardHolderName(BaseActivity.gethName());
        dbTxn.setCardType(BaseActivity.getCardType());
        dbTxn.setDisplayMsg(BaseActivity.getDisplayMsg());
        dbTxn.setInvoice(BaseActivity.getInvoiceNumber());
        dbTxn.setTxnCode(BaseActivity.getTxnCode());
        dbTxn.setTransactionMode(BaseActivity.getTransactionMode());
        dbTxn.setTransactionTitle(BaseActivity.getTransactionTitle());
        dbTxn.setSpinRefId(BaseActivity.getSpinRefId());
        dbTxn.setAppCode(BaseActivity.getAppCode());
        // A transaction counts as completed only when the transaction code is 5.
        dbTxn.setTransactionCompleted(BaseActivity.getTxnCode() == 5);
        // Date and time are joined with one space, for example "<date> <time>".
        dbTxn.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        dbTxn.setApprovedAmnt(BaseActivity.getApprovedAmnt());
        // Pin mode is parsed only when checkStringValue accepts it; otherwise 0 is stored. A
        // non-numeric value makes Integer.parseInt throw.
        dbTxn.setPinMode(Utils.checkStringValue(BaseActivity.getPinMode()) ? Integer.parseInt(BaseActivity.getPinMode()) : 0);

        // With a null DAO the record is built but not stored.
        if (dao != null)
            dao.insertLatestTxn(dbTxn);

        Utils.logPrint('I', "deleteReversalTxn setAndInsertLatestTxnData inside");
    }

    private void setToolBarTitle(String transTitleName) {
        // Administrative transactions show an empty toolbar title.
        if (isAdministrativeTransaction()) {
            toolBarTitleTxt.setText("");
        } else {
            String title = Utils.getTxnTitleName(context, transTitleName);
            int colorCode = Utils.getTxnTitleColor(context, transTitleName);
            toolBarTitleTxt.setTextColor(colorCode);
            toolBarTitleTxt.setText(title);
        }
    }

    /**
     * Sets transaction response and status text
     *
     * @param responseCode Response code
     * @param statusText Status message
     */
    final void setTransactionStatus(String responseCode, String statusText) {
        setRSPCode(responseCode);
        setDisplayMsg(statusText);
    }

    private void setUpTxnOptionsBtnLayout() {
        txnBtnOptions = new TxnBtnOptions(activity);
        TxnBtnConfig builderConfig = new TxnBtnConfig();

        builderConfig.loadBtnOptionsToUI(activity, txnBtnOptions, dao, preference, new TxnBtnUIListener() {
            @Override
            public void onBtnClicked(OptionsFragment optionsFragment, int bTnPosition) {
                handleOptionClick(optionsFragment, bTnPosition);
            }

            @Override
            public void onFragmentOptions(FragListData fragListData) {
                // When options are already cached from before a configuration change, the new list
                // is neither bound nor saved again.
                if (cardPresentUiStateViewModel != null && cardPresentUiStateViewModel.hasTxnOptionsCache()) {
                    return;
                }
                bindTxnOptionsToRecyclerView(fragListData);

                if (cardPresentUiStateViewModel != null) {
                    // Buttons from all fragments are flattened into one list for the cache.
                    final ArrayList<BtnOptions> cachedButtons = new ArrayList<>();
                    final ArrayList<OptionsFragment> cachedFragments = fragListData.getOptionsFragmentArrayList();
                    for (OptionsFragment cachedFragment : cachedFragments) {
                        cachedButtons.addAll(cachedFragment.getBtnOptionsArrayList());
                    }
                    final String viewType = txnBtnOptions.getViewType();
                    cardPresentUiStateViewModel.saveTxnOptionsForConfigChange(
                            cachedButtons,
                            viewType != null ? viewType : "DEFAULT_OPTIONS",
                            fragListData.getCardEntryBtnOption());
                }
            }

            @Override
            public void onNoBtnOptions() {
                final int txnMode = BaseActivity.getTransactionType();
                Utils.logPrint('E', "onNoBtnOptions-txnMode--" + txnMode);
                // The single-mode state is cached so it can be shown again after a configuration
                // change.
                if (cardPresentUiStateViewModel != null) {
                    cardPresentUiStateViewModel.saveNoTxnOptionsMode(txnMode);
                }
                showOnlyOneTxnModeLayout(txnMode);
            }
        });
    }

    /**
     * Returns true when a deferred alternate-payment-flow callback should be dropped
     * because the activity is destroyed or not yet started.
     */
    private boolean shouldDeferAlternateFlowCallback() {
        // With no view model, callbacks are never dropped.
        if (cardPresentUiStateViewModel == null) {
            return false;
        }
        // The activity must be at least STARTED for the callback to run.
        return isDestroyed() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private void showAbortDialog() {
        PopUpDialog popUpDialog = new PopUpDialog(activity);
        int bgColor = Utils.getPrimaryColor(activity);
        popUpDialog.setTitle(getResources().getString(R.string.Abort_Transaction_tit), getResources().getColor(R.color.white), bgColor);
        popUpDialog.setContent(getResources().getString(R.string.ABORT_TXN), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(bgColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        // Not cancellable: the user must pick a button, or the dialog times out.
        popUpDialog.setCancellable(false);

        // A timeout is treated like YES and cancels with response code "33".
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                popUpDialog.dissmissDialog();
                logEvents("Abort Dialog[TimeOut] Transaction Cancelled");
                setTransactionStatus("33", "Transaction Cancelled");
                closePage(1);
            }
        });

        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                logEvents("Abort Dialog[YES] Transaction Cancelled");
                setTransactionStatus("33", "Transaction Cancelled");
                closePage(1);
            }

            @Override
            public void onNegativeButtonClicked() {
                // NOT NOW resumes by checking the limit again with the stored txnLimit.
                checkTransactionLimit(txnLimit);
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Displays UI for detected card
     * Shows detector layout and stops the tap-ready countdown
     */
    final void showCardDetectedLayout() {
        // Orientation is locked so a rotation cannot recreate the activity during a card read.
        lockOrientationDuringCardRead();
        recordTapPhase(CardPresentUiStateViewModel.TapPhase.CARD_DETECTED);
        // Set before the layouts switch, and cleared again in showErrorLayout.
        isCardTapDetected = true;
        viewDefaultLinear(false);
        viewDetectorLinear(true);
        viewErrorLinear(false);
        viewReadSuccessLinear(false);
        stopTapReadyCountDownTimer(false);

    }

    /**
     * Schedules the layout update that follows a successful card read
     */
    private void showCardReadSuccessLayout() {
        // Timer runs the task on a background thread, so the view changes must be posted to the UI
        // thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    viewDefaultLinear(true);
                    viewDetectorLinear(false);
                    viewErrorLinear(false);
                    viewReadSuccessLinear(false);
                });
            }
        };

        Timer timer = new Timer();
        // After 500 ms the screen returns to the default tap layout. Each call creates a new
        // Timer.
        timer.schedule(task, 500); // 0.5sec
    }

    /**
     * Shows error UI with options to retry or cancel
     * Configures button states and error messaging
     */
    final void showErrorLayout(String errorMsg, boolean showBtnOptions, boolean showRetryBtn) {
        // The orientation lock taken during a card read is released once the read fails.
        restoreOrientationPolicy();
        if (cardPresentUiStateViewModel != null) {
            // Error state is saved in the view model so the same error can be shown again after a
            // configuration change.
            cardPresentUiStateViewModel.setTapErrorLayoutState(errorMsg, showBtnOptions, showRetryBtn);
            cardPresentUiStateViewModel.setTapPhase(CardPresentUiStateViewModel.TapPhase.ERROR);
        }
        isCardTapDetected = false;
        viewDefaultLinear(false);
        viewDetectorLinear(false);
        viewReadSuccessLinear(false);
        viewErrorLinear(true);

        cardErrorTxt.setText(errorMsg);

        // Either the button options or the tap-again text is shown, never both.
        if (showBtnOptions) {
            viewBtnOptionsLinear(true, showRetryBtn);
            viewTapAgainTxt(false);
        } else {
            viewBtnOptionsLinear(false, showRetryBtn);
            viewTapAgainTxt(true);
        }
        enableCloseButton(true);

        // The idle timeout restarts only when no alternate payment is in progress.
        if (!isAlternatePaymentEngaged) {
            startScreenTimeOutThread();
        }
    }

    /**
     * Controls HPP page loader visibility
     *
     * @param isVisible Whether loader should be visible
     */
    private void showHppPageLoader(boolean isVisible) {
        if (isVisible) {
            // The context must be an Activity here, or the cast throws.
            hppDialogLoader = Utils.showLoader((Activity) context, "", context.getResources().getString(R.string.please_wait_msg));
        } else {
            dismissHppDialogLoaderIfShowing();
        }
    }

    /**
     * Shows initial tap-to-pay UI state
     * Displays default layout prompt to tap card
     */
    private void showInitLayout() {

        recordTapPhase(CardPresentUiStateViewModel.TapPhase.INITIALIZING);
        viewDefaultLinear(true);
        viewDetectorLinear(false);
        viewErrorLinear(false);
        viewReadSuccessLinear(false);

        // Stopping before starting makes the idle timeout count again from the start.
        if (!isAlternatePaymentEngaged) {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
        }
    }

    private void showNfcSpotterView() {
        recordTapPhase(CardPresentUiStateViewModel.TapPhase.NFC_SPOTTER);
        nfcSpotterView.setVisibility(View.VISIBLE);
        nfcSpotterView.setNfcSpotterInterface(new NFCSpotterInterface() {
            @Override
            public void onIntentToQrCode() {
                validateTipForQRCode();
            }

            @Override
            public void onIntentToFinderPage() {
                intentToNfcReaderPage();
            }

            @Override
            public void onCancelled() {
            }
        });
        // The spotter view is set to dismiss itself.
        nfcSpotterView.setAutoDismiss(true);
        preSaleManager.isQREnabled(context, dao, new ScreenListener(5, this));
    }

    /**
     * Handles ready-for-tap state from SoftPos service
     * Updates UI and checks the SoftPos service
     *
     * @param softPosService SoftPos service instance
     */
    final void showOnReadyForTap(SoftPosService softPosService) {
        // UI changes go through runOnUiThread, which runs at once when already on the UI thread;
        // the service check then runs on the calling thread.
        runOnUiThread(new ScreenActionTask(this, 9));
        checkPosService(softPosService);
    }

    /**
     * Hides the separator and button options when only one transaction mode is available
     *
     * @param allowedEntryMode The only allowed payment entry mode
     */
    private void showOnlyOneTxnModeLayout(int allowedEntryMode) {
        // Only the separator and the option buttons are hidden; allowedEntryMode does not change
        // the layout.
        seperatorTxtView.setVisibility(View.GONE);
        btnOptionsRelative.setVisibility(View.GONE);
    }


    /**
     * Shows the card read success layout
     */
    final void showSuccessLayout() {
        lockOrientationDuringCardRead();
        recordTapPhase(CardPresentUiStateViewModel.TapPhase.SUCCESS);
        viewReadSuccessLinear(true);
        viewDefaultLinear(false);
        viewDetectorLinear(false);
        viewErrorLinear(false);
    }

    private void showTxnOptionsMode() {
        if (optionsRecyclerView != null) {
            optionsRecyclerView.setVisibility(View.VISIBLE);
        }
        if (noTransOptionsLayout != null) {
            noTransOptionsLayout.setVisibility(View.GONE);
        }
    }

    final void showTxnProgress(String msg, String transStatus, boolean canCloseDialog) {
        // The first call creates and initialises the dialog; later calls only update the dialog
        // that already exists.
        if (txnProgressDialog == null) {
            txnProgressDialog = new TxnProgressDialog(context, dao);
            txnProgressDialog.initDialog();
            txnProgressDialog.setDescription(msg, transStatus, canCloseDialog);
        } else {
            updateProgress(msg, transStatus, canCloseDialog);
        }

    }

    private boolean showTxnStatusAlert() {
        // True only when the approval flag is "1", ignoring case; false when no transaction info
        // is set.
        return transactionInfo != null && transactionInfo.getSHOW_TXN_APPROVAL().equalsIgnoreCase("1");
    }

    // Displays warning popup when user attempts to proceed without entering tip amount
    private void showWarningAlert() {

        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Opening tip warning alert").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Opening tip warning alert").append(", ");
        }

        PopUpDialog popUpDialog = new PopUpDialog(this);
        int bgColor = Utils.getPrimaryColor(context);
        // Set before the warning is shown, and left set after it closes.
        Utils.isTipBackButtonenabled = true;
        popUpDialog.setTitle(getResources().getString(R.string.warning), getResources().getColor(R.color.white), bgColor);
        popUpDialog.setContent(getResources().getString(R.string.ignoring_tip), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(getResources().getString(R.string.cancel), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(bgColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);


        // A timeout is treated like OK: tip data is cleared and the QR flow continues.
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("Alert timeout").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("Alert timeout").append(", ");
                }

                BreakUpManager.getInstance().clearTipData();
                qrCodeOptionFlow();
            }
        });

        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {

                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("OK").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("OK").append(", ");
                }
                BreakUpManager.getInstance().clearTipData();
                qrCodeOptionFlow();

            }

            @Override
            public void onNegativeButtonClicked() {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("Cancel").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("Cancel").append(", ");
                }
                // Cancel does not go back to tip entry; it moves on to the abort check.
                checkAndShowAbortDialog();
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

}
