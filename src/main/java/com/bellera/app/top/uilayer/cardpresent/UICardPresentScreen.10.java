package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.HppService;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.reversal.PartialApprovalVoidManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    /**
     * These static buffers are shared by all instances and outlive activity recreation until
     * clearLogs() empties them.
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
    private AppCompatImageView closeImageView;
    Activity activity;
    Context context;
    DAO dao;
    private CardPresentUiStateViewModel cardPresentUiStateViewModel;
    private RecyclerView optionsRecyclerView;
    AppDatabase database;
    private HppService hppService = null;
    String transactionTitle = "";
    int txnCount = 0;
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    boolean isAlternatePaymentEngaged = false;

    private ScreenTimeOut screenTimeOut = null;
    private CommonAppPreference preference;

    /**
     * Builds a {@link WalletTransaction} of type {@code "WALLET"} from the current
     * sale state and stores it through {@link DAO#insertWalletTxn(WalletTransaction)}.
     */
    public void insertWalletTxn() {
        Utils.logPrint('I', "insertTxn");
        String txnData = null;
        String actualAmount = "";
        String sumAmount = "";
        String tipAmount = "";

        actualAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount());
        sumAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount());
        tipAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getTipAmount());
        String feeAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getFeeAmount());
        // PAGO wallet payments skip transaction framing, so their record is stored with null
        // txnData.
        if (!BaseActivity.getWalletPaymentMethod().equalsIgnoreCase("PAGO")) {
            // The framed data is built from the summed amount, not the actual amount. txnCount is
            // passed through unchanged.
            txnData = BLTransaction.BLFrameTxn((sumAmount), dao, txnCount);
        }
        BaseActivity.setTransactionTitle(transactionTitle);
        WalletTransaction wallet = new WalletTransaction();
        wallet.setAmount(actualAmount);
        wallet.setSumAmount(sumAmount);
        wallet.setTxnData(txnData);
        wallet.setResponseCode(BaseActivity.getRSPCode());
        wallet.setTransactionTitle(transactionTitle);
        wallet.setVoided(false);
        wallet.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        // Start and end times are stored as 0 for wallet records.
        wallet.setTxnStartTime(0L);
        wallet.setTxnEndTime(0L);
        wallet.setTpn(preference.getString("tpn", ""));
        wallet.setDiscount("");
        wallet.setDiscountLabel("");
        wallet.setTransactionType("WALLET");
        wallet.setDestType(BaseActivity.getWalletPaymentMethod());
        wallet.setPinpad(Utils.isPinPadSlave(context));
        wallet.setSpin(BaseActivity.getSpinMode());
        wallet.setTagLabel1(BaseActivity.getTagLabel1());
        wallet.setTagValue1(BaseActivity.getTagValue1());
        wallet.setTagLabel2(BaseActivity.getTagLabel2());
        wallet.setTagValue2(BaseActivity.getTagValue2());
        wallet.setTagLabel3(BaseActivity.getTagLabel3());
        wallet.setTagValue3(BaseActivity.getTagValue3());
        wallet.setTipAmount(tipAmount);
        wallet.setTransactionUploaded(false);
        wallet.setNetworkMode(BaseActivity.getNetWorkMode());
        wallet.setWalletMode(BaseActivity.isWalletMode());
        wallet.setWalletTransactionNumber(BaseActivity.getWalletPaymentTxnNumber());
        wallet.setWalletPaymentMethod(BaseActivity.getWalletPaymentMethod());
        wallet.setWalletTxnData(BaseActivity.getWalletTxnData());
        wallet.setWalletConfirmationId(BaseActivity.getWalletTxnConfirmationID());
        wallet.setDeviceId(preference.getString("sensePassDeviceAliasKey", ""));
        wallet.setPagoWalletFlashMessage(BaseActivity.getPagoWalletFlashMessage());
        wallet.setPagoCommittedTransactionId(BaseActivity.getPagoCommittedTransactionId());
        wallet.setPagoMerchantTransactionId(BaseActivity.getPagoMerchantTransactionId());
        wallet.setPagoConfirmationCode(BaseActivity.getPagoConfirmationCode());

        // Without a DAO nothing is stored, but the success line is still logged.
        if (dao != null) {
            dao.insertWalletTxn(wallet);
        }
        Utils.logPrint('I', "wallet txn inserted");

    }

    /** Saves the transaction logs, marks the transaction failed with code "-12",
     * sends the failed response and clears the logs. */
    public void moveToErrorPage() {
        // Logs are persisted before clearLogs() runs at the end, so the stored copy holds this
        // transaction's entries.
        new TrackingManager().updateTxnLogSQL(
                context,
                logCatList.toString(),
                txnFlowLogList.toString(),
                database,
                dao
        );
        playAudioTone(false);
        // The response code is set before the status and response go out, so both carry "-12".
        BaseActivity.setRSPCode("-12");
        Bundle bundle = new Bundle();
        bundle.putString("from_screen", "sale_flow");
        setTransactionStatus("-12", "Transaction failed");
        sendTransactionResponse(false, false);
        clearLogs();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 closes the page on cancel or result 1. Any other result leaves the page open.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_CANCELED) {
                closePage(1);
            } else if (resultCode == 1) {
                closePage(1);
            }
        } else if (requestCode == 4) {
            // Request 4 changes state only on result 200.
            if (resultCode == 200) {
                BaseActivity.setPinMode("1");
            }
        } else if (requestCode == 10) {
            // Results 1986 and 1 retry the tap. Every other result closes the page.
            if (resultCode == 1986) {
                retryCardTap();
            } else if (resultCode == 1) {
                retryCardTap();
            } else {
                closePage(1);
            }
        } else if (requestCode == 1006) {
            // For request 1006 a cancelled result means retry, and anything else closes.
            if (resultCode == Activity.RESULT_CANCELED) {
                retryCardTap();
            } else {
                closePage(1);
            }
        } else if (requestCode == 21) {
            Utils.logPrint('E', "HPP_ACTIVITY_CODE--");
            // An HPP result is forwarded only when the service and the data both exist. Otherwise
            // it is dropped and the page stays.
            if (this.hppService != null && data != null) {
                this.hppService.handleCallbackResult(data);
            }
        } else {
            // Any unrecognised request code closes the page.
            closePage(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the close button is disabled.
        if (closeImageView.isEnabled()) {
            checkAndShowAbortDialog();
        }
    }

    @Override
    public void onBtnClicked(OptionsFragment fragment, int index) {
        handleOptionClick(fragment, index);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is taken from the activity's store so it outlives recreation. It must
        // exist before initView() and the lifecycle callbacks use it.
        cardPresentUiStateViewModel = new ViewModelProvider(getViewModelStore(),
                getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras())
                .get(CardPresentUiStateViewModel.class);
        setContentView(R.layout.activity_card_present);
        activity = this;
        context = this;
        screenTimeOutCallback = this;
        this.initView();
        // Void bookkeeping is reset before pending voids are retried for this screen.
        PartialApprovalVoidManager.reset();
        PartialApprovalVoidManager.retryPendingVoids(this);
    }

    @Override
    public void onDestroy() {
        // On a configuration change only the HPP loader is dismissed. The transaction and the
        // tap-flow state in the ViewModel survive so the recreated activity can continue.
        if (isChangingConfigurations()) {
            dismissHppDialogLoaderIfShowing();
        }
        // Cancelling and clearing tap-flow state happen only on a real finish, before
        // super.onDestroy().
        if (!isChangingConfigurations()) {
            cancelTransaction();
            if (cardPresentUiStateViewModel != null) {
                cardPresentUiStateViewModel.clearTapFlowState();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The options list's layout state is kept in the ViewModel so its scroll position can be
        // restored after recreation.
        if (optionsRecyclerView != null && optionsRecyclerView.getLayoutManager() != null) {
            if (cardPresentUiStateViewModel != null) {
                cardPresentUiStateViewModel.setTxnOptionsRvLayoutState(
                        optionsRecyclerView.getLayoutManager().onSaveInstanceState());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        postEnsureTxnOptionsAndReEnableAlternateMops();

        if (cardPresentUiStateViewModel != null) {
            // The outcome is consumed, so it is shown at most once even if onResume runs again.
            final CardPresentUiStateViewModel.PendingAlternateFlowOutcome pendingOutcome = 
                    cardPresentUiStateViewModel.consumePendingAlternateFlowOutcome();
            
            if (pendingOutcome != null) {
                View rootView = getWindow().getDecorView();
                // Posting to the decor view shows the error after the current resume pass rather
                // than inside it.
                rootView.post(new ErrorMessageTask(this, 3, pendingOutcome));
            }
        }
    }

    public void onconnectionFailureApi(final ProgressDialog progressDialog, boolean isClosePage) {
        responseTimeoutApi(progressDialog);
    }

    /**
     * Shows a blocking alert informing the user that no network is reachable.
     * When the alert's lifetime elapses the transaction is cancelled and the page
     * closed; the "Yes" button closes the page only when {@code isClosePage} is set.
     */
    public void showNetWorkNotAvailableAlert(final Context context, final boolean isClosePage) {
        // The context must be an Activity, or this cast throws ClassCastException.
        final PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int colorReskin = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), colorReskin);
        popUpDialog.setContent(context.getResources().getString(R.string.please_check_network_and_try_again), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.YES), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(colorReskin);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setButtonPosition(1001);
        // Not cancellable, so only the button or the lifetime expiry dismisses the alert.
        popUpDialog.setCancellable(false);
        // On expiry the transaction is always cancelled with code "33" and the page closed,
        // whatever isClosePage is.
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean isCompleted) {
                setTransactionStatus("33", "Transaction Cancelled");
                closePage(1);
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Every button clears isAlternatePaymentEngaged.
                isAlternatePaymentEngaged = false;

            }

            @Override
            public void onNegativeButtonClicked() {
                isAlternatePaymentEngaged = false;

            }

            @Override
            public void onNeutralButtonClicked() {
                isAlternatePaymentEngaged = false;
                if (isClosePage) {
                    // Closing from the button reports the connection-refused code rather than
                    // "33".
                    setTransactionStatus(Constants.ERROR_CODE_CONNECTION_REFUSE, "Transaction Cancelled");
                    closePage(1);
                }
            }
        });
        popUpDialog.showPopUpDialog();
    }

    public void stopScreenTimeOutThread() {
        if (screenTimeOut != null) {
            screenTimeOut.stopScreenTimeOutThread();
        }
    }

    @Override
    public boolean supportsTabletRotatableLayouts() {
        return true;
    }

    @Override
    public void timeOut() {
        // The timeout is logged before the status is set to "33" and the page closed.
        updateLogs("<br><b><span style=\"color: #46A748\";>[CardEntryScreen]</span></b><br>", "Screen timeout");
        setTransactionStatus("33", "Screen Timeout");
        closePage(1);
    }

}
