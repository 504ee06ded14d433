package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pelriren.softpos.SoftPosService;
import com.bellera.app.top.R;
import com.bellera.app.top.business.check_bacth.CheckBatchNumber;
import com.bellera.app.top.business.communication.TCPClient;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.HppService;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.custom_view.txn_options.TxnBtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.adapters.OptionsRecyclerAdapter;
import com.bellera.app.top.uilayer.custom_view.txn_options.adapters.TenderOptionsAdapter;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.FragListData;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pre_sale_ticket.PreSaleManager;
import com.bellera.app.top.uilayer.reversal.ReversalManager;
import com.bellera.app.top.uilayer.sdk.ToPService;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.tap_on_phone.dialogs.TxnProgressDialog;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view.NFCSpotterView;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.CommunicationAsyncTask;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

/**
 * Card-present payment screen. It shows the transaction options, runs the card read and the switch
 * request, and hands over to cash when that option is chosen.
 */
public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    /**
     * These are static, so log entries outlive this screen and are shared by every instance.
     * Entries are appended as "text, ".
     */
    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
    Context context;
    DAO dao;
    AppDatabase database;
    private AppCompatImageView closeImageView;
    private CardPresentUiStateViewModel cardPresentUiStateViewModel;
    private LinearLayout initializeTxtLinear, readyTxtLinear, defaultLinear,
            errorLinear;
    private LinearLayout readSuccessLinear;
    private LinearLayout detectorLinear;
    private LinearLayout noTransOptionsLayout;
    private AppCompatImageView ledImage2, ledImage3, ledImage4, gifLoaderImg;
    private AppCompatImageView placeHolderImg;
    private AppCompatTextView amountTxt, cardErrorTxt, tapAgainTxtView, transTypeDescriptionTxt;
    private AppCompatTextView textViewClose;
    private AppCompatTextView toolBarTitleTxt;
    private Toolbar toolbar;

    private NFCSpotterView nfcSpotterView;
    private SeperatorTextView seperatorTxtView;
    private CardView cardCloseCardView, retryCardView;

    private CountDownTimer tapReadyCountDown, cardRemoveCountDown;

    private TxnBtnOptions txnBtnOptions;
    private RecyclerView optionsRecyclerView;
    private LinearLayout btnOptionsLinear;
    private ViewGroup btnOptionsRelative;
    private OptionsRecyclerAdapter optionsRecyclerAdapter;
    private TenderOptionsAdapter tenderOptionsRecyclerAdapter;

    private SoftPosService softPosService;
    private FeeManager feeManager;
    private ToPService toPService;
    private HppService hppService = null;
    private CardEntryManager cardManager = new CardEntryManager();
    private ScreenTimer screenTimer;

    private String summedAmount = "";
    String transactionTitle = "";
    private boolean isOnSpinModeCreditSale;
    private long txnLimit;
    long txnStartTime;
    private long txnEndTime = 0L;
    private int transactionTimeOut;
    private int SIG_NO_CVM;
    int txnCount = 0;
    Activity activity;

    private DeviceProfile deviceProfile;
    private DeviceDetails deviceDetails;
    private BatchNumber batchNumber;
    private TransactionInfo transactionInfo;
    private ProgressDialog progressDialog;
    private TxnProgressDialog txnProgressDialog;
    ReversalManager reversalManager = new ReversalManager();
    private CheckBatchNumber checkBatchNumber = null;
    private ScreenTimeOut screenTimeOut;
    private ScreenTimeOutCallback screenTimeOutCallback;
    private final PreSaleManager preSaleManager = new PreSaleManager();
    private CommonAppPreference preference;
    boolean isAlternatePaymentEngaged;
    private boolean isCardTapDetected;
    boolean isTapInitInProgress = false;
    LocalSpinConnector localSpinConnector;
    private AlertDialog hppDialogLoader = null;
    private Receipt receipt = null;

    /**
     * Rebuilds the transaction option buttons in the RecyclerView. The view type chooses a plain
     * grid or a tender-pricing grid, and the grid's scroll position is kept across rebuilds.
     */
    private void bindTxnOptionsToRecyclerView(FragListData data) {
        // This is a no-op until both the options helper and the RecyclerView exist. An empty
        // option list also leaves whatever is already bound untouched.
        if (txnBtnOptions == null || optionsRecyclerView == null)
            return;

        ArrayList<BtnOptions> btnOptionsForUi = txnBtnOptions.getBtnOptionsForUi();
        if (btnOptionsForUi == null || btnOptionsForUi.isEmpty())
            return;

        String viewType;
        // A missing view type falls back to the default option grid.
        if (txnBtnOptions.getViewType() != null) {
            viewType = txnBtnOptions.getViewType();
        } else
            viewType = "DEFAULT_OPTIONS";

        // The adapters held by txnBtnOptions and by this screen are dropped before the new ones
        // are built, so option clicks never reach an adapter from an earlier binding.
        txnBtnOptions.clearCardPresentRecyclerAdapters();
        optionsRecyclerAdapter = null;
        tenderOptionsRecyclerAdapter = null;

        switch (viewType) {
            case "DEFAULT_OPTIONS":
                // More than four options switch to a three-column grid. For example, 5 options
                // give 3 columns and 4 options give 2.
                boolean isGrid3Layout = btnOptionsForUi.size() > 4;
                int gridCount = isGrid3Layout ? 3 : 2;

                optionsRecyclerView.setLayoutManager(new GridLayoutManager(activity, gridCount));
                optionsRecyclerAdapter = new OptionsRecyclerAdapter(activity, btnOptionsForUi);
                optionsRecyclerAdapter.setGridCount(gridCount);
                optionsRecyclerAdapter.setOptionsFragment(null);
                optionsRecyclerAdapter.setListItemClickListener(txnBtnOptions);
                optionsRecyclerView.setAdapter(optionsRecyclerAdapter);
                txnBtnOptions.attachCardPresentRecyclerAdapters(optionsRecyclerAdapter, null);
                break;

            case "TENDER_BASED_PRICING_OPTIONS":
                optionsRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                tenderOptionsRecyclerAdapter = new TenderOptionsAdapter(activity, btnOptionsForUi);
                tenderOptionsRecyclerAdapter.setOptionsFragment(null);
                tenderOptionsRecyclerAdapter.setListItemClickListener(txnBtnOptions);
                optionsRecyclerView.setAdapter(tenderOptionsRecyclerAdapter);
                txnBtnOptions.attachCardPresentRecyclerAdapters(null, tenderOptionsRecyclerAdapter);
                break;

            default:
                // An unknown view type returns with both adapter fields null and nothing attached,
                // and skips the scroll restore and the posted task.
                return;
        }

        // A new GridLayoutManager is created on every call, so the saved scroll state is restored
        // only after it and the adapter are set. Restoring any earlier would be lost.
        if (cardPresentUiStateViewModel != null) {
            Parcelable optionsRvLayoutState = cardPresentUiStateViewModel.getTxnOptionsRvLayoutState();
            if (optionsRvLayoutState != null && optionsRecyclerView.getLayoutManager() != null)
                optionsRecyclerView.getLayoutManager().onRestoreInstanceState(optionsRvLayoutState);
        }

        // post() queues the task on the view's message queue, so it runs on the UI thread only
        // after this method returns and the new adapter and layout manager are in place.
        optionsRecyclerView.post(new ScreenActionTask(this, 8));
    }

    /**
     * The database is set up before the stored data is read from it.
     */
    private void bootstrapCardPresentSessionData(boolean isStatusCheck) {
        initDB();
        getRoomData(isStatusCheck);
        logActivityName();
    }

    /**
     * The service reference is cleared after cancelling, so calling this again does nothing.
     * Another card read needs a new service instance.
     */
    final void cancelTransaction() {
        if (softPosService != null) {
            softPosService.cancelTransaction();
            softPosService = null;
        }
    }

    /**
     * Sends the packed ISO message to the switch. A progress dialog is shown on the UI thread
     * first, and then the profile, the reversal record and the request are handled in the
     * background.
     */
    private void callApi(final byte[] isoDataPacked) {
        new CommunicationAsyncTask(new AsyncTaskListener() {

            @Override
            public void onDoInBackGround() {
                String profileId = cardManager.getProfileIDFromPos(feeManager);
                BaseActivity.setProfileId(profileId);
                Utils.logPrint('I',
                        "get profile id" + BaseActivity.getProfileId());
                // The reversal flag is set and a reversal record is inserted before the request
                // goes out, so the record exists even if no response ever arrives.
                int reversal = 1;
                BaseActivity.setReversal(reversal);
                reversalManager.insertReversal(txnCount, dao);

                ConnectivityListener listener = new ConnectivityListener();
                BaseActivity.setNetWorkMode(listener
                        .getConnectivityInstance(context));

                // The start time is taken right before the TCP request, so the stored value marks
                // when the switch request began.
                txnStartTime = System.currentTimeMillis();
                BaseActivity.setTxnStartTime(txnStartTime);
                logCatList.append("Switch- Request sending").append(", ");
                txnFlowLogList.append("Switch- Request sending").append(", ");
                TCPClient mTcpClient = new TCPClient(
                        new TCPClient.OnMessageReceived() {
                            @Override
                            public void messageReceived(
                                    final byte[] responseData) {
                                Utils.logPrint('I', "send messageReceived");
                                // Each outcome of the request is handled on a background executor
                                // thread instead of on the client's callback thread. The screen is
                                // woken first so the result is visible.
                                AsyncTask.execute(new Runnable() {
                                    public void run() {
                                        if (context != null && Utils.isSleepState(context))
                                            Utils.turnOnScreen(getApplicationContext());
                                        messageReceivedApi(responseData, progressDialog);
                                    }
                                });
                            }

                            @Override
                            public void connectionFailure() {
                                Utils.logPrint('I', "send connection failure");
                                AsyncTask.execute(new Runnable() {
                                    public void run() {
                                        // Connection failure, timeout and retry all store the
                                        // invoice before handling the outcome. A refused
                                        // connection does not.
                                        insertInvoice();
                                        if (Utils.isSleepState(context))
                                            Utils.turnOnScreen(getApplicationContext());
                                        // Failure and timeout go on to the server echo test, while
                                        // refusal and retry go to the refused-connection handling.
                                        checkServerOneEchoTest(dao, false);
                                    }
                                });
                            }

                            @Override
                            public void connectionRefuse() {
                                Utils.logPrint('I', "connection refuse");
                                AsyncTask.execute(new Runnable() {
                                    public void run() {
                                        if (Utils.isSleepState(context))
                                            Utils.turnOnScreen(getApplicationContext());
                                        connectionRefuseApi(progressDialog);
                                    }
                                });
                            }

                            @Override
                            public void responseTimeout() {
                                Utils.logPrint('I',
                                        "send --socket---Timeout");
                                AsyncTask.execute(new Runnable() {
                                    public void run() {
                                        insertInvoice();
                                        if (context != null && Utils.isSleepState(context))
                                            Utils.turnOnScreen(getApplicationContext());
                                        checkServerOneEchoTest(dao, false);
                                    }
                                });
                            }

                            @Override
                            public void connectionRetry() {
                                AsyncTask.execute(new Runnable() {
                                    public void run() {
                                        insertInvoice();
                                        if (Utils.isSleepState(context))
                                            Utils.turnOnScreen(getApplicationContext());
                                        connectionRefuseApi(progressDialog);
                                    }
                                });
                            }

                        });

                // run() gets the shared log builders, so the client's entries land in the same
                // flow log as this screen's.
                mTcpClient.run(isoDataPacked, dao, logCatList,
                        txnFlowLogList, context);
            }

            @Override
            public void onPreExecute() {
                // UI - Thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is created once and reused on later sends. The catch
                            // blocks below try the same steps again once.
                            if (progressDialog == null)
                                progressDialog = new ProgressDialog(activity);

                            if (progressDialog != null) {
                                progressDialog.initDialog(activity, context);
                                progressDialog
                                        .setDialogMessage(getResources()
                                                .getString(
                                                        R.string.SENDING_TRANSACTION));
                            }
                        } catch (NullPointerException e) {
                            try {
                                if (progressDialog == null)
                                    progressDialog = new ProgressDialog(activity);
                                progressDialog.initDialog(activity, context);
                                progressDialog
                                        .setDialogMessage(getResources()
                                                .getString(
                                                        R.string.SENDING_TRANSACTION));
                            } catch (Exception ec) {
                                // the progress dialog could not be shown; the transaction goes on
                            }

                        } catch (Exception e) {
                            try {
                                if (progressDialog == null)
                                    progressDialog = new ProgressDialog(activity);
                                progressDialog.initDialog(activity, context);
                                progressDialog
                                        .setDialogMessage(getResources()
                                                .getString(
                                                        R.string.SENDING_TRANSACTION));
                            } catch (Exception ec) {
                                // the progress dialog could not be shown; the transaction goes on
                            }

                        }
                    }
                });
            }

            @Override
            public void onPostExecute() {
                Utils.logPrint('I', "onPostExecute");
            }

        }).execute();
    }

    /**
     * Info popup for a cash payment. It cannot be cancelled, and OK or the timeout is the only way
     * out.
     */
    private void cashInfoDialog() {

        final PopUpDialog popUpDialog = new PopUpDialog(activity);
        int primaryColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getResources().getString(R.string.info), getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(getResources().getString(R.string.CASH_TXN_PINPAD_MSG), getResources().getColor(R.color.black), getResources().getColor(R.color.white), context.getResources().getDimension(R.dimen.page_close_image));
        popUpDialog.setNeuButtonTxt(context.getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.primary));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setCancellable(false);

        // When the dialog's lifetime of SCREEN_TIME_OUT runs out, it acts as if OK was pressed. It
        // sets spinAcceptFlag and closes the page with 1.
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean isCommunicationSuccess) {
                Utils.logPrint('I', "communicationStatus-cashInfoDialog");
                if (popUpDialog != null)
                    popUpDialog.dissmissDialog();

                preference.putBoolean("spinAcceptFlag", true);
                closePage(1);
            }
        });

        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
            }

            @Override
            public void onNegativeButtonClicked() {
            }

            @Override
            public void onNeutralButtonClicked() {
                if (popUpDialog != null)
                    popUpDialog.dissmissDialog();

                preference.putBoolean("spinAcceptFlag", true);
                closePage(1);
            }
        });

        popUpDialog.showPopUpDialog();
    }

    /**
     * Switches from card payment to cash. It ends the card session, works out the cash amount and
     * opens CashActivity.
     */
    private void cashOptionFlow() {
        // The idle timeout, the card read and the tap countdown are all stopped before the cash
        // page opens. This way none of them can fire while cash is being taken.
        stopScreenTimeOutThread();
        cancelTransaction();
        stopTapReadyCountDownTimer(false);

        logCatList.append("Action ").append("CashPayment").append(", ");
        txnFlowLogList.append("Action ").append("CashPayment").append(", ");
        String amt = "";
        // With fee type "3", the discount is computed on the actual amount but subtracted from the
        // summed amount. For example, a summed 10.50 with a discount of 0.50 gives a cash amount
        // of 10.00.
        if (feeManager.getFeeType().equalsIgnoreCase("3")) {
            String label = feeManager.getDTIDisplayLabelForDisc();
            BaseActivity.setDiscLabel(label);

            double dtiValue = feeManager.getCalculatedDTIDisc(Utils.getDoubleValue(BaseActivity.getActualAmount()));
            String dtiValueInString = BreakUpManager.getInstance().prepareDisplayAmount(dtiValue);
            BaseActivity.setDiscValue(dtiValueInString);
            double actualAmount = Utils.getDoubleValue(BaseActivity.getSummedAmount()) - dtiValue;
            amt = BreakUpManager.getInstance().prepareDisplayAmount(actualAmount);
        } else {
            // Any other fee type uses the total without the fee.
            double actualAmount = BreakUpManager.getInstance().getTotalWithOutFee();
            amt = BreakUpManager.getInstance().prepareDisplayAmount(actualAmount);
        }

        // If amt fails the check, an empty cash amount is passed on. Otherwise the dollar sign is
        // removed first.
        String cashAmount = (Utils.checkStringValue(amt))
                ? Utils.getAmountWithoutDollarSign(amt) : "";
        // The current taxes are copied into the cash-specific fields so the cash page has them to
        // read.
        BaseActivity.setLocalTaxForCash(BaseActivity.getLocalTax());
        BaseActivity.setStateTaxForCash(BaseActivity.getStateTax());
        Intent cashPage = new Intent(UICardPresentScreen.this, CashActivity.class);
        cashPage.putExtra("cashAmount", cashAmount);
        cashPage.putExtra("CardEntryPage", "CardEntryPage");
        // The cash page's result comes back under request code 1006.
        startActivityForResult(cashPage, 1006);
    }


}
