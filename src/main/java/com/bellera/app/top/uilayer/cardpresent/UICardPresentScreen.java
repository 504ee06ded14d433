/*
 * Runs a card-present payment screen. It starts or reuses a tap-to-pay service and waits for a
 * contactless card, then sends the transaction through that service. The host answer and the
 * receipt data become a stored transaction row, and the screen then routes to the signature,
 * customer copy or decline screen. An options grid offers other ways to pay (cash, QR code, pay
 * link, hosted card entry, wallets, EBT, debit, gift, manual entry); choosing one cancels the tap
 * session first. Most transaction state lives in static BaseActivity setters and getters shared
 * across these methods. Two static log builders collect events and are uploaded and cleared at
 * each exit, and a view model keeps the tap phase, the error layout and the option cache so a
 * configuration change rebuilds the same UI without restarting the tap.
 */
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
import android.view.View;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.tap_on_phone.d48_extractor.D48Extractor;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.MerchantAuthentication;
import com.bellera.app.top.device.tap_on_phone.vibrator.TapIndicator;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.uilayer.send_link.business.SendLinkManager;
import com.bellera.app.top.utility.Constants;
import java.util.HashMap;
import okhttp3.ResponseBody;
import retrofit2.Call;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.tap_on_phone.host_config.TopTxn;
import com.bellera.app.top.business.tap_on_phone.host_config.TopTxnManager;
import com.bellera.app.top.business.webservice.CertificateFetcher;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.RespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CertificateStorageUtil;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.google.gson.Gson;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import ReportTypes.SpinBuffer;
import com.bellera.app.top.business.hpp.HppPayLoader;
import com.bellera.app.top.business.models.qr_code.StatusData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.HPPTransactionListener;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.NFCReaderActivity;
import text.StringUtil;
import android.content.pm.ActivityInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.results.SoftPosError;
import com.bellera.app.top.business.tap_on_phone.receipt_data.ReceiptData;
import com.bellera.app.top.business.tap_on_phone.receipt_data.ReceiptParser;
import com.bellera.app.top.uilayer.send_link.SendLinkActivity;
import com.bellera.app.top.uilayer.sense_pass.UIVoidWalletScreen;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.AudioPlayComplete;
import java.security.cert.X509Certificate;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.device.tap_on_phone.visa_branding.VisaBranding;
import com.bellera.app.top.uilayer.UISignatureScreen;
import com.bellera.app.top.uilayer.pre_sale_ticket.QrCodeManager;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.sdk.branding.VisaBrandingActivity;
import com.bellera.app.top.utility.DeviceLayoutHelper;
import android.widget.Toast;
import androidx.lifecycle.Lifecycle;
import com.bellera.app.top.business.models.LastTxnTable;
import com.bellera.app.top.device.sense_pass.SensePass;
import com.bellera.app.top.device.sense_pass.SensePassStatusCode;
import com.bellera.app.top.device.pagoCrypto.PagoCrypto;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.TxnBtnUIListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.view_model.TxnBtnConfig;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces.NFCSpotterInterface;
import java.util.Timer;
import java.util.TimerTask;
import android.database.sqlite.SQLiteException;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.Misc;
import com.bellera.app.top.business.models.TrancNum;
import com.bellera.app.top.uilayer.reversal.PartialApprovalVoidManager;
import reflection.ReflectionHelper;
import java.util.Map;
import com.bellera.app.top.uilayer.ReprintReceipt;
import com.bellera.app.top.uilayer.UIEBTScreen;
import com.bellera.app.top.uilayer.UIManualKeyEntry;
import com.bellera.app.top.uilayer.cardentry.UIDebitScreen;
import com.bellera.app.top.uilayer.ebt.EBTManager;
import com.bellera.app.top.uilayer.ebt.UIEBTBreakScreen;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.home.AmountManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import com.bellera.app.top.business.models.WalletTransaction;

public class UICardPresentScreen extends BaseActivity implements ScreenTimeOutCallback, BtnClickListener {

    /**
     * Static, so it outlives any one instance of this screen. Entries are appended with a ", "
     * separator and may carry HTML span markup. updateTxnLogSQL uploads the text and clearLogs
     * empties it, so its content always belongs to the transaction in progress.
     */
    public static StringBuilder logCatList = new StringBuilder();
    /**
     * A shorter companion to logCatList that receives the same events, mostly without card or
     * request details. It is uploaded and cleared together with logCatList at every exit point.
     */
    public static StringBuilder txnFlowLogList = new StringBuilder();
    /**
     * Set to this in onCreate, like activity below; both serve only as Context or Activity
     * arguments for dialogs, database access and intents.
     */
    Context context;
    DAO dao;
    AppDatabase database;
    private AppCompatImageView closeImageView;
    /**
     * Obtained from the activity's ViewModelStore in onCreate, so it survives rotation. It holds
     * the tap phase, the saved error layout, the option-button cache and any alternate-payment
     * outcome that arrived while the screen was stopped.
     */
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

    /**
     * tapReadyCountDown runs 15 s after the ready state and then shows the NFC spotter.
     * cardRemoveCountDown runs 1.5 s after a read and then shows the "move card" progress. Each is
     * set to null when stopped, so a null value means not running.
     */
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
    /**
     * Created anew for each hosted card entry in enterCardOnHppOptionFlow. It must stay referenced
     * because onActivityResult hands request 21 back to it through handleCallbackResult.
     */
    private HppService hppService = null;
    private CardEntryManager cardManager = new CardEntryManager();
    private ScreenTimer screenTimer;

    /**
     * Display string of the total, copied from BaseActivity.getSummedAmount when the amount view
     * refreshes and after fee changes. checkTransactionLimit compares it with the limit, and the
     * stored rows keep it without its dollar sign.
     */
    private String summedAmount = "";
    /**
     * Set by checkAndAdaptToTransactionMode and retryTapInChosenMode. Most branches compare it
     * case-insensitively with "REFUND", "PRE-AUTH", "TICKET", "SALE" and the debit and EBT titles,
     * so it decides the service transaction type, the receipt fetch and the stored row's type.
     */
    String transactionTitle = "";
    private boolean isOnSpinModeCreditSale;
    /**
     * Parsed from the misc row's CTX_LT in getRoomData; it stays 0 when that row or value is
     * missing. checkTransactionLimit compares the amount against it before any tap or ticket
     * request starts.
     */
    private long txnLimit;
    long txnStartTime;
    private long txnEndTime = 0L;
    /**
     * Read from the screen timer row in getRoomData and handed to each new CardTapManager in
     * initCardTapManger.
     */
    private int transactionTimeOut;
    /**
     * Derived from the receipt's CVM type in processReceiptAndInsertTransaction: "2" gives 2, "1"
     * gives 1, anything else 0. Only signValidation reads it, and only the value 1 there leads to
     * the signature screen.
     */
    private int SIG_NO_CVM;
    /**
     * Loaded from the DAO in getRoomData. Utils.getInvoice(txnCount) gives the invoice number for
     * invoice rows, and insertPartialApprovalDecline uses txnCount + 1 as the trace number when
     * none is set.
     */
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
    /**
     * Instance mirror of the view model flag. While it is true, the error and init layouts do not
     * start the idle timeout and the 15 s countdown does not show the spotter, so a wallet or
     * hosted page can run undisturbed.
     */
    boolean isAlternatePaymentEngaged;
    /**
     * Set to true when a card is detected or read and cleared by showErrorLayout.
     */
    private boolean isCardTapDetected;
    /**
     * Set to true before a CardTapManager is built, so a second call to initCardTapManger while
     * one is starting returns without creating another manager.
     */
    boolean isTapInitInProgress = false;
    LocalSpinConnector localSpinConnector;
    /**
     * Loader shown while the hosted payment page works. It is kept so that
     * dismissHppDialogLoaderIfShowing can close it from callbacks and from onDestroy during a
     * configuration change.
     */
    private AlertDialog hppDialogLoader = null;
    /**
     * Receipt settings loaded in getRoomData; runHppPayment builds the hosted page's receipt
     * buttons from it.
     */
    private Receipt receipt = null;

    /**
     * Fills the options RecyclerView from txnBtnOptions. The data argument is not read; the
     * buttons come from txnBtnOptions.getBtnOptionsForUi. With no TxnBtnOptions, no RecyclerView
     * or no buttons, the method returns before touching the view.
     */
    private void bindTxnOptionsToRecyclerView(FragListData data) {
        if (txnBtnOptions == null || optionsRecyclerView == null)
            return;

        ArrayList<BtnOptions> btnOptionsForUi = txnBtnOptions.getBtnOptionsForUi();
        if (btnOptionsForUi == null || btnOptionsForUi.isEmpty())
            return;

        String viewType;
        // A missing view type is treated as the default grid, the same fallback that
        // setUpTxnOptionsBtnLayout and the cache code use.
        if (txnBtnOptions.getViewType() != null) {
            viewType = txnBtnOptions.getViewType();
        } else
            viewType = "DEFAULT_OPTIONS";

        // Detaching the previous adapters first means txnBtnOptions no longer pushes updates to
        // adapters the RecyclerView has dropped. An unknown view type returns after this step,
        // before any new adapter or saved scroll state is applied.
        txnBtnOptions.clearCardPresentRecyclerAdapters();
        optionsRecyclerAdapter = null;
        tenderOptionsRecyclerAdapter = null;

        switch (viewType) {
            case "DEFAULT_OPTIONS":
                // More than four buttons switch to three columns. For example, 5 buttons give a
                // 3-column grid and 4 buttons give 2 columns; the adapter is told the count so it
                // can size its items.
                boolean isGrid3Layout = btnOptionsForUi.size() > 4;
                int gridCount = isGrid3Layout ? 3 : 2;

                optionsRecyclerView.setLayoutManager(new GridLayoutManager(activity, gridCount));
                optionsRecyclerAdapter = new OptionsRecyclerAdapter(activity, btnOptionsForUi);
                optionsRecyclerAdapter.setGridCount(gridCount);
                optionsRecyclerAdapter.setOptionsFragment(null);
                // Clicks go to txnBtnOptions, which calls back through the listener installed in
                // setUpTxnOptionsBtnLayout or in rebuildTxnBtnOptionsFromViewModelCache, and from
                // there to handleOptionClick.
                optionsRecyclerAdapter.setListItemClickListener(txnBtnOptions);
                optionsRecyclerView.setAdapter(optionsRecyclerAdapter);
                txnBtnOptions.attachCardPresentRecyclerAdapters(optionsRecyclerAdapter, null);
                break;

            case "TENDER_BASED_PRICING_OPTIONS":
                // Tender-based pricing always uses two columns, whatever the number of buttons.
                optionsRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                tenderOptionsRecyclerAdapter = new TenderOptionsAdapter(activity, btnOptionsForUi);
                tenderOptionsRecyclerAdapter.setOptionsFragment(null);
                tenderOptionsRecyclerAdapter.setListItemClickListener(txnBtnOptions);
                optionsRecyclerView.setAdapter(tenderOptionsRecyclerAdapter);
                txnBtnOptions.attachCardPresentRecyclerAdapters(null, tenderOptionsRecyclerAdapter);
                break;

            default:
                return;
        }

        // The scroll state saved in onPause is applied only after the new adapter and layout
        // manager are set, because the layout manager it is restored into was created just above.
        if (cardPresentUiStateViewModel != null) {
            Parcelable optionsRvLayoutState = cardPresentUiStateViewModel.getTxnOptionsRvLayoutState();
            if (optionsRvLayoutState != null && optionsRecyclerView.getLayoutManager() != null)
                optionsRecyclerView.getLayoutManager().onRestoreInstanceState(optionsRvLayoutState);
        }

        // Posted so that it runs after the RecyclerView has laid out the new items.
        optionsRecyclerView.post(new ScreenActionTask(this, 8));
    }

    /**
     * Starts two independent background loads, the screen timer and the session rows. Only the
     * second may start the limit check and the tap, and the two can finish in either order.
     */
    private void bootstrapCardPresentSessionData(boolean isStatusCheck) {
        initDB();
        getRoomData(isStatusCheck);
        logActivityName();
    }

    /**
     * Nulling the field makes repeated calls harmless. checkAndShowAbortDialog reads a non-null
     * softPosService as "a tap session is running", so every switch to another payment option goes
     * through here.
     */
    final void cancelTransaction() {
        if (softPosService != null) {
            softPosService.cancelTransaction();
            softPosService = null;
        }
    }

    /**
     * Sends a packed ticket request over TCP on a CommunicationAsyncTask. Each socket outcome is
     * handed to its own background Runnable, which wakes the screen if the device sleeps, so none
     * of the follow-up work runs on the socket callback thread.
     */
    private void callApi(final byte[] isoDataPacked) {
        new CommunicationAsyncTask(new AsyncTaskListener() {

            @Override
            public void onDoInBackGround() {
                // The profile ID and the reversal flag are set before sending. The reversal row is
                // stored ahead of the request, so it exists even if the answer never arrives.
                String profileId = cardManager.getProfileIDFromPos(feeManager);
                BaseActivity.setProfileId(profileId);
                Utils.logPrint('I',
                        "get profile id" + BaseActivity.getProfileId());
                int reversal = 1;
                BaseActivity.setReversal(reversal);
                reversalManager.insertReversal(txnCount, dao);

                ConnectivityListener listener = new ConnectivityListener();
                BaseActivity.setNetWorkMode(listener
                        .getConnectivityInstance(context));

                // The start time is taken just before the socket call. messageReceivedApi and
                // responseTimeoutApi subtract it to log the round-trip duration.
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
                                        // A failure or a timeout first stores the invoice, then
                                        // runs the echo test; the echo test decides between the
                                        // reversal path and an immediate decline.
                                        insertInvoice();
                                        if (Utils.isSleepState(context))
                                            Utils.turnOnScreen(getApplicationContext());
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
                                        // A refused connection declines at once and does not run
                                        // the echo test or any reversal.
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
                                        // A retry stores the invoice and then ends like a refused
                                        // connection.
                                        insertInvoice();
                                        if (Utils.isSleepState(context))
                                            Utils.turnOnScreen(getApplicationContext());
                                        connectionRefuseApi(progressDialog);
                                    }
                                });
                            }

                        });

                // Runs on the task's background thread; the callbacks above fire from inside the
                // client.
                mTcpClient.run(isoDataPacked, dao, logCatList,
                        txnFlowLogList, context);
            }

            @Override
            public void onPreExecute() {
                // UI - Thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is created lazily and reused; the later answer
                        // handlers update or close this same instance.
                        try {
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
                            // Both catch blocks repeat the same show attempt once. A second
                            // failure is swallowed, so the request still goes out without a
                            // visible dialog.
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
     * Shown when cash is picked on a pinpad slave. Both the OK button and the dialog's lifetime
     * expiry set spinAcceptFlag back to true and close the page with result 1, so the user has no
     * way to stay on the card screen.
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
     * Stops the idle timeout, cancels the tap session and stops the spotter countdown before
     * leaving, then opens the cash screen with the cash amount.
     */
    private void cashOptionFlow() {
        stopScreenTimeOutThread();
        cancelTransaction();
        stopTapReadyCountDownTimer(false);

        logCatList.append("Action ").append("CashPayment").append(", ");
        txnFlowLogList.append("Action ").append("CashPayment").append(", ");
        String amt = "";
        // With fee type "3", the cash amount is the summed amount minus the discount computed on
        // the actual amount. For example, a summed amount of 10.30 with a discount of 0.30 gives
        // 10.00. The label and value are kept in BaseActivity for the cash receipt.
        if (feeManager.getFeeType().equalsIgnoreCase("3")) {
            String label = feeManager.getDTIDisplayLabelForDisc();
            BaseActivity.setDiscLabel(label);

            double dtiValue = feeManager.getCalculatedDTIDisc(Utils.getDoubleValue(BaseActivity.getActualAmount()));
            String dtiValueInString = BreakUpManager.getInstance().prepareDisplayAmount(dtiValue);
            BaseActivity.setDiscValue(dtiValueInString);
            double actualAmount = Utils.getDoubleValue(BaseActivity.getSummedAmount()) - dtiValue;
            amt = BreakUpManager.getInstance().prepareDisplayAmount(actualAmount);
        } else {
            // With any other fee type, the cash amount is the break-up total without fees.
            double actualAmount = BreakUpManager.getInstance().getTotalWithOutFee();
            amt = BreakUpManager.getInstance().prepareDisplayAmount(actualAmount);
        }

        // The dollar sign is removed for the extra; an invalid display string passes an empty
        // amount.
        String cashAmount = (Utils.checkStringValue(amt))
                ? Utils.getAmountWithoutDollarSign(amt) : "";
        BaseActivity.setLocalTaxForCash(BaseActivity.getLocalTax());
        BaseActivity.setStateTaxForCash(BaseActivity.getStateTax());
        Intent cashPage = new Intent(UICardPresentScreen.this, CashActivity.class);
        cashPage.putExtra("cashAmount", cashAmount);
        cashPage.putExtra("CardEntryPage", "CardEntryPage");
        // Request 1006: onActivityResult retries the tap when cash is cancelled and closes the
        // page on any other result.
        startActivityForResult(cashPage, 1006);
    }

    private void changeMopPriceAmount(String[] mopPriceValues, String summedAmount) {
        if (txnBtnOptions != null) {
            txnBtnOptions.updateMopPriceAmount(mopPriceValues, summedAmount);
        }
    }

    /**
     * Checks the transaction title, sets the transaction code accordingly and adjusts
     * the amount view and close button to the mode.
     */
    private void checkAndAdaptToTransactionMode() {

        // default is credit sale
        BaseActivity.setTransactionType(1);

        // The title comes from BaseActivity, and it is stored in the field that the rest of this
        // class branches on.
        transactionTitle = getTransactionTitle();

        // Cached once here because onNfcSpotterResult reads it each time the spotter appears.
        isOnSpinModeCreditSale = isOnSpinModeCreditSale();

        setToolBarTitle(transactionTitle);

        // adapt the changes to amount views based on the Transaction Mode
        if ((transactionTitle.equalsIgnoreCase("REFUND"))
                || (transactionTitle.equalsIgnoreCase("DEBIT REFUND"))
                || (transactionTitle.equalsIgnoreCase("EBT REFUND"))) {
            getAndUpdateAmountIntoTxtView(true, transactionTitle);

        } else if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
            getAndUpdateAmountIntoTxtView(false, transactionTitle);

        } else if (transactionTitle.equalsIgnoreCase("TICKET")) {
            getAndUpdateAmountIntoTxtView(false, transactionTitle);
            // A ticket hides the close button, which removes the only on-screen abort control.
            closeImageView.setVisibility(View.GONE);

        } else {
            getAndUpdateAmountIntoTxtView(false, transactionTitle);
        }

        // based on the Transaction Mode setting the Transaction Code
        switch (transactionTitle) {
            case "REFUND":
            case "DEBIT REFUND":
                setTxnCode(3);
                setTipLine("0");
                break;
            case "TICKET":
                setTxnCode(5);
                break;
            case "PRE-AUTH":
                setTxnCode(4);
                break;
            default://credit sale
                setTxnCode(1);
                break;
        }
    }

    private void checkAndShowAbortDialog() {

        // Options shown with the retry button hidden means the screen is in an error state with no
        // running session, so closing cancels at once with "34". The same happens when no service
        // is held.
        if (btnOptionsLinear.getVisibility() == View.VISIBLE &&
                retryCardView.getVisibility() == View.GONE) {
            setTransactionStatus("34", "Transaction Cancelled");
            closePage(1);
        } else if (softPosService != null) {
            // user tapped the close button while the tap flow is running
            stopTapReadyCountDownTimer(false);
            cancelTransaction();
            showAbortDialog();
        } else {
            setTransactionStatus("34", "Transaction Cancelled");
            closePage(1);
        }
    }

    /**
     * Runs only once a host answer is ready, and it always ends in insertTxnAfterConfirmation,
     * either directly or after the alert's callback.
     */
    private synchronized void checkFeeRemoveAlert() {
        if (feeManager.isTreatDebitCashEnabled()) {
            // A non-empty true-cash-discount fee amount, set from the FEE tag in
            // processReceiptAndInsertTransaction, means the fee was not applied to this debit
            // card.
            boolean isDebitNaAllowTrueCashDisCount = Utils.checkStringValue(BaseActivity.getTrueCashDisFeeAmount());
            if (isDebitNaAllowTrueCashDisCount) {
                // The summed amount is rewritten to the total without the fee before the alert, so
                // the stored row and the receipt show the lower amount.
                BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));

                String saveMsg = Constants.saveMsg_2;
                if (transactionInfo != null && Utils.checkStringValue(transactionInfo.getSAVE_MSG_LABEL())) {
                    saveMsg = transactionInfo.getSAVE_MSG_LABEL();
                }

                double naFeeAmount = BreakUpManager.getInstance().getTotalFee();
                String disAmount = BreakUpManager.getInstance().prepareDisplayAmount(naFeeAmount);

                // The save message is the configured label, or Constants.saveMsg_2 when none is
                // set, followed by a space and the display amount of the fee that was not charged.
                BaseActivity.setPrintSaveMsg(saveMsg + " " + disAmount);
                String customMsg = "Cash Discount Offered  " + disAmount;
                BaseActivity.setMerchantCustomMessage(customMsg);
                // Any answer to the alert clears the not-applicable fees, refreshes summedAmount
                // from BaseActivity and only then stores the transaction.
                CardEntryManager.getInstance().openTCDFeeNAAlert(context, "DEBIT", new StatusListener() {
                    @Override
                    public void status(Object event) {
                        //clearing na fees
                        BreakUpManager.getInstance().clearNAFees();
                        summedAmount = BaseActivity.getSummedAmount();
                        insertTxnAfterConfirmation();
                    }
                });
            } else {
                insertTxnAfterConfirmation();
            }
        } else {
            insertTxnAfterConfirmation();
        }
    }

    private void checkPosService(SoftPosService softPosService) {
        try {
            Utils.logPrint('E', "NFC--checkPOSService--");
            // Success continues in CardPresentPosCheckListener. An exception thrown while starting
            // the check is logged in red and shown through onPosServiceCheckFailed.
            softPosService.checkPOSService(new CardPresentPosCheckListener(this, softPosService));
        } catch (Exception e) {
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[CheckPosService]</span></b><br>",
                    getResources().getString(R.string.tap_check_error) + "-" + e.getMessage());
            onPosServiceCheckFailed(getResources().getString(R.string.tap_check_error));
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Uses the buffered PosService when available, otherwise starts connecting to the Pos Service.
     */
    private void checkPosServiceAndInitTxn() {
        SoftPosService softPosService = BaseActivity.getSoftPosService();

        if (softPosService != null) {
            showOnReadyForTap(softPosService);
        } else {
            // No buffered service: a new CardTapManager is started. false keeps it from
            // unregistering a service, since none is held.
            logEvents("SoftPosService empty Buffer --Initiating Pos service");
            initCardTapManger(false);
        }
    }

    /**
     * Used after a send failure or timeout to find out whether the host is reachable at all. The
     * isStatusCheck argument is passed on to onconnectionFailureApi, which does not read it.
     */
    private void checkServerOneEchoTest(final DAO dao, final boolean isStatusCheck) {
        new NetworkCall().getInstance(activity).echoTest(activity, dao, true, new RetrofitUpdateCallBack() {
            @Override
            public void onSuccess(int signal, Object model) {
                Utils.logPrint('I', "sleep state" + Utils.isSleepState(activity));
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Host reachable: the reversal path in responseTimeoutApi runs on a
                        // background thread, because it touches the DAO.
                        onconnectionFailureApi(progressDialog, isStatusCheck);
                    }
                });
            }

            @Override
            public void onFailure(int signal, Object model) {
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                if (Utils.isLogRequired()) {
                    logCatList.append("Network not available").append(", ");
                    txnFlowLogList.append("Network not available").append(", ");
                }
                // Host unreachable: the screen declines at once with the connection-refuse code
                // and does not attempt a reversal.
                setDisplayMsg(getString(R.string.timeout_txn_cancelled));
                setRspMsg(Utils.getEnStringResource(activity, R.string.timeout_txn_cancelled));
                playAudioTone(false);
                setTransactionStatus(Constants.ERROR_CODE_CONNECTION_REFUSE, getString(R.string.errorconnectinghost));
                sendTransactionResponse(false, false);
            }

            @Override
            public void getCall(Call<ResponseBody> call) {

            }
        });
    }

    /**
     * Deletes the content rather than assigning new builders, so every reference to these static
     * objects keeps pointing at the same, now empty, log.
     */
    public static void clearLogs() {
        if (null != logCatList && logCatList.length() > 0) {
            logCatList.delete(0, logCatList.length());
        }
        if (null != txnFlowLogList && txnFlowLogList.length() > 0) {
            txnFlowLogList.delete(0, txnFlowLogList.length());
        }
    }

    final void closePage(int status) {
        // Logs are uploaded first, so whatever was collected on this screen reaches the database
        // before the activity finishes.
        uploadLogsToDB();
        // The debit and EBT refund titles set while picking an option are turned back into
        // "REFUND" for the screen that receives the result.
        if (BaseActivity.getTransactionTitle().equalsIgnoreCase("DEBIT REFUND") ||
                BaseActivity.getTransactionTitle().equalsIgnoreCase("EBT REFUND")) {
            setTransactionTitle("REFUND");
        }
        Intent intent = new Intent();
        // Every caller in this class passes 1.
        setResult(status, intent);
        finish();
    }

    // call this method to dismiss the TxnProgressDialog
    final void closeProgress() {
        if (txnProgressDialog != null && txnProgressDialog.isShowing()) {
            // Nulling the field makes the next showTxnProgress build a fresh dialog instead of
            // updating a dismissed one.
            txnProgressDialog.closeProgressDialog();
            txnProgressDialog = null;
        }
    }

    private void deferAlternateFlowOutcomeIfNeeded(String outcome, boolean showCancelOnUi) {
        // No outcome or no view model means nothing can be replayed, so the call does nothing.
        if (outcome == null || cardPresentUiStateViewModel == null) return;

        // The outcome is kept for onResume, which posts it to onResumeOutcome. The loader is
        // closed now because the window that showed it may be gone.
        cardPresentUiStateViewModel.setPendingAlternateFlowOutcome(outcome, showCancelOnUi);
        dismissHppDialogLoaderIfShowing();
    }

    private void disableAllMode() {
        if (txnBtnOptions != null) {
            txnBtnOptions.disableAllTxnOptions();
        }
    }

    private void disableAlternateMopForFlow(String mop) {
        if (cardPresentUiStateViewModel != null) {
            // Recording the tag lets reEnableAlternateMopTxnOptionsIfIdle turn exactly this button
            // back on once the screen is idle again.
            cardPresentUiStateViewModel.markAlternateMopDisabledByFlow(mop);
        }
        disableTxnBtnOption(mop);
    }

    private void disableOtherModes(boolean isAbsoluteDebitRefund) {
        // This disables the Not needed mode so user can't click n switch another mode
        String[] arr = new String[]{isAbsoluteDebitRefund ? "" : "EBT", "DEBIT",
                "WALLET", "GIFT", "PAGO",
                "CASH", "QR-CODE", "SEND-LINK"};
        disableTxnBtnOptions(arr);
    }

    /**
     * @param mode pass the Transaction mode as an parameter and it will disable the
     *             passed mode from the
     *             List containing mode in TxnBtnOptions adapter.
     */
    private void disableTxnBtnOption(String mode) {
        if (txnBtnOptions != null) {
            txnBtnOptions.disableButtonByTag(mode);
        }
    }

    // disable the given txn options
    private void disableTxnBtnOptions(String[] arr) {
        if (txnBtnOptions != null) {
            txnBtnOptions.disableButtonItems(arr);
        }
    }

    private void dismissHppDialogLoaderIfShowing() {
        // dismiss can throw when the window is already gone; the error is ignored and the field is
        // cleared either way.
        if (hppDialogLoader != null && hppDialogLoader.isShowing()) {
            try {
                hppDialogLoader.dismiss();
            } catch (Exception ignored) {
            }
            hppDialogLoader = null;
        }
    }

    final void enableCloseButton(boolean isEnable) {
        // Disabled shows the icon at 40 % opacity. onBackPressed checks isEnabled, so disabling it
        // also blocks the back key.
        float alphaInd = 0.4f;
        if (isEnable) alphaInd = 1.0f;
        closeImageView.setAlpha(alphaInd);
        closeImageView.setEnabled(isEnable);
    }

    /**
     * Used after a recreation or resume to refill the options grid from the view model when its
     * adapter is empty; it returns early while the activity is finishing or destroyed.
     */
    private void ensureTxnOptionsRecyclerFromCacheIfNeeded() {
        if (isFinishing() || isDestroyed() || cardPresentUiStateViewModel == null || optionsRecyclerView == null) {
            return;
        }

        // A saved "no options" state takes priority over any option cache and is restored as such.
        if (cardPresentUiStateViewModel.isNoTxnOptionsMode()) {
            showOnlyOneTxnModeLayout(cardPresentUiStateViewModel.getNoTxnOptionsTxnType());
            return;
        }

        if (!cardPresentUiStateViewModel.hasTxnOptionsCache()) {
            return;
        }

        // A live adapter that already has items means nothing was lost, so the cache is left
        // alone.
        boolean isAdapterEmpty = optionsRecyclerView.getAdapter() == null
                || optionsRecyclerView.getAdapter().getItemCount() <= 0;
        if (!isAdapterEmpty) {
            return;
        }

        if (!rebuildTxnBtnOptionsFromViewModelCache()) {
            return;
        }

        showTxnOptionsMode();
        bindTxnOptionsToRecyclerView(null);

        // The cache is saved again from the rebuilt options, keeping the cached card-entry option,
        // so a further recreation starts from the current button states.
        if (txnBtnOptions != null && cardPresentUiStateViewModel != null) {
            String cardOption = txnBtnOptions.getViewType();
            if (cardOption == null) {
                cardOption = "DEFAULT_OPTIONS";
            }
            cardPresentUiStateViewModel.saveTxnOptionsForConfigChange(
                    txnBtnOptions.getBtnOptionsArrayListSnapshot(),
                    cardOption,
                    cardPresentUiStateViewModel.getCachedCardEntryOption()
            );
        }
    }

    private void enterCardOnHppOptionFlow(String token) {

        // A new HppService per flow; onActivityResult needs this instance for request 21.
        hppService = new HppService(this);
        HppData hppData = new HppData();
        hppData.setAccessToken(token);

        MerchantAuthentication merchantAuthentication = new MerchantAuthentication();
        // The merchant ID sent to the hosted page is the device TPN loaded in getRoomData.
        merchantAuthentication.setMerchantId(BaseActivity.getDeviceTPNNumber());
        hppData.setMerchantAuthentication(merchantAuthentication);
        // fetch the portal base url before continuing with the HPP data
        new NetworkCall().getPortalBaseUrl(context, dao, new CardPresentCallback(UICardPresentScreen.this, hppData));
    }

    /**
     * The auth token arrives through ScreenListener and is then checked in
     * onEnterCardOptionResult.
     */
    private void enterCardOptionFlow() {
        // fetch the auth token for the card entry flow
        new SendLinkManager().getAuthToken(context, dao, new ScreenListener(1, this));
    }

    final void extractReceiptData(final HashMap<String, String> requiredDetailsMap, final TransactionResult transactionResult) {
        Utils.logPrint('E', "NFC--onGetReceiptData--");
        logEvents("Transaction Inserted to Room DB");
        // The D48 extractor calls back through CardPresentCallback carrying requiredDetailsMap.
        // Administrative transactions pass an empty map.
        new D48Extractor().extractMessage(transactionResult, new CardPresentCallback(UICardPresentScreen.this, requiredDetailsMap));
    }

    // this will fill the back ground of the LED light which got unfilled at the starting of card check
    final void fillAllIndicators() {
        // Orientation is locked so a rotation cannot recreate the activity while the card is read;
        // showErrorLayout restores the normal policy.
        lockOrientationDuringCardRead();
        // The phase is recorded first so that restoreTapUiAfterConfigurationChange can redraw this
        // state.
        recordTapPhase(CardPresentUiStateViewModel.TapPhase.CARD_READING);
        isCardTapDetected = true;
        // The 1.5 s countdown ends in the "move card" progress dialog, and the read-success layout
        // follows after 0.5 s. The close button and all option buttons are disabled, so the read
        // cannot be aborted or switched.
        startCardRemoveCountDownTimer();
        ledImage2.setImageResource(R.drawable.top_led_ind);
        ledImage3.setImageResource(R.drawable.top_led_ind);
        ledImage4.setImageResource(R.drawable.top_led_ind);
        new TapIndicator(context).vibrateDevice();
        showCardReadSuccessLayout();
        enableCloseButton(false);
        disableAllMode();
    }

    public static void onHppOptionDataReady(UICardPresentScreen uiCardPresentScreen, HppData hppData, Object object) {
        // Bridges the HPP data callback to the private runHppPayment.
        uiCardPresentScreen.runHppPayment(hppData, object);
    }

    final void getAndUpdateAmountIntoTxtView(boolean isHasFee, String txnName) {
        // Administrative transactions hide the amount and keep its view's space. Otherwise an
        // empty summed amount leaves the previous text, and only the colour is updated.
        boolean isAdministrative = BaseActivity.isAdministrativeTransaction();
        summedAmount = BaseActivity.getSummedAmount();
        Utils.logPrint('V', summedAmount + ":::::***");
        if (isAdministrative) {
            amountTxt.setVisibility(View.INVISIBLE);
        } else {
            if (Utils.checkStringValue(summedAmount)) {
                // With the fee flag set, the amount is bracketed through Utils.getBracketedTxt;
                // refunds pass true.
                amountTxt.setText(isHasFee ? Utils.getBracketedTxt(summedAmount) : summedAmount);
            }
            int color = Utils.getTxnAmountColor(context, txnName, true);
            amountTxt.setTextColor(color);
        }
    }

    /**
     * Normalises the host batch number by parsing it as an int, so "000123" becomes "123". An
     * empty, non-numeric or out-of-int-range value gives "".
     */
    private String getFormattedBatchNumber(String value) {
        try {
            if (Utils.checkStringValue(value)) {
                int val = Integer.parseInt(value);
                return String.valueOf(val);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return "";
    }

    // this method is for fetching the receipt data from the card tap detection
    final void getReceiptData(final TransactionResult transactionResult, SoftPosService softPosService) {
        try {
            // The transaction ID and the refusal code, as RSP code, are stored before the receipt
            // is fetched, so the later steps can read them.
            setTransactionID(transactionResult.getTransactionId());
            setRSPCode(transactionResult.getRefusalCode());
            logEvents("Transaction Fetch Receipt Data:-TXN-ID-" + transactionResult.getTransactionId());

            // Administrative transactions skip the receipt fetch and go straight to extraction
            // with an empty map.
            if (BaseActivity.isAdministrativeTransaction()) {
                HashMap<String, String> requiredAdminMap = new HashMap<>();
                extractReceiptData(requiredAdminMap, transactionResult);
            } else {
                getReceiptDataBasedOnTxnType(transactionResult, softPosService);
            }

        } catch (Exception e) {
            // On any failure the idle timeout restarts and the progress dialog closes, so the
            // screen times out instead of staying open.
            startScreenTimeOutThread();
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>", e.getMessage());
            Utils.logPrint('E', Utils.stackTraceToString(e));
            closeProgress();
        }
    }

    private void getReceiptDataBasedOnTxnType(final TransactionResult transactionResult, SoftPosService softPosService) {
        try {
            // Only the plain "REFUND" title fetches a refund receipt; every other title except
            // PRE-AUTH, debit refund included, fetches a sale receipt. This matches the branches
            // in initiateTransaction.
            if (transactionTitle.equalsIgnoreCase("REFUND")) {

                logEvents("Transaction Fetch Refund Receipt Data");
                softPosService.getReceiptData(transactionResult.getTransactionId(), TransactionType.REFUND, getReceiptDataListener(transactionResult));

            } else if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {

                logEvents("Transaction Fetch PreAuth Receipt Data");
                // Pre-auth passes the string "0600" where the other branches pass a
                // TransactionType.
                softPosService.getReceiptData(transactionResult.getTransactionId(), "0600", getReceiptDataListener(transactionResult));
            } else {

                logEvents("Transaction Fetch Sale Receipt Data");
                softPosService.getReceiptData(transactionResult.getTransactionId(), TransactionType.SALE, getReceiptDataListener(transactionResult));
            }
        } catch (Exception e) {
            startScreenTimeOutThread();
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>", e.getMessage());
            Utils.logPrint('E', Utils.stackTraceToString(e));
            closeProgress();
        }
    }

    private ReceiptDataListener getReceiptDataListener(final TransactionResult transactionResult) {
        // Each call creates a new listener bound to this screen and to the result whose receipt it
        // fetches.
        return new CardPresentReceiptDataListener(this, transactionResult);
    }

    /**
     * Called on the background thread in getRoomData for tickets. It copies the pre-auth's PAN,
     * entry mode and RRN from its stored row into the session, so the ticket request describes the
     * same card.
     */
    private void getTransactionDetailsFromPreAuth() {
        String preAuthDatabyRrn = getRRNofPreauth();
        if (dao != null) {
            Transaction transaction = dao.findTransactionByRRN(preAuthDatabyRrn);
            if (transaction != null) {
                setCardMaskPan(transaction.getCardMaskPan());
                setTransactionMode(transaction.getTransactionMode());
                setRRNCode(transaction.rrnCode);
                // Constants.SWIPE_MODE is global, so the mode of the found pre-auth also applies
                // to later steps that read it. No matching row leaves every value as it was.
                setInvoiceNumber(Utils.getInvoice(txnCount));
                Constants.SWIPE_MODE = transaction.transactionMode;
            }
        }
    }

    public static void onSSLError(UICardPresentScreen uiCardPresentScreen, String message) {
        // Bridges an SSL error report to the private error layout.
        uiCardPresentScreen.showSslRetryError(message);
    }

    /**
     * Turns a hosted-page result into the same tag map and field map that the tap path extracts
     * from D48, so insertTransaction can store it the same way. Getters whose value is not
     * assigned have no effect.
     */
    private void handleHPPSuccessResponse(ResultData data) {
        RespData respData = data.getRespData();
        respData.getResponseCode();
        respData.getResponseMessage();
        String transactionReferenceId = respData.getTransactionReferenceId();
        String transactionId = respData.getTransactionId();
        respData.getTransactionType();
        String transactionNumber = respData.getTransactionNumber();
        String batchNumber = respData.getBatchNumber();
        String cardType = respData.getCardType();
        String cardLast4Digit = respData.getCardLast4Digit();
        String amount = respData.getAmount();
        respData.getTips();
        respData.getCustomFee();
        respData.getFeeLabel();
        respData.getLocalTax();
        respData.getStateTax();
        respData.getlTaxLabel();
        respData.getgTaxLabel();
        respData.getTotalAmount();
        String responseApprovalCode = respData.getResponseApprovalCode();
        respData.getCardPaymentMethod();
        respData.getCard();
        String feeRemoved = respData.getFeeRemoved();
        String rrn = respData.getRrn();
        HashMap<String, String> tags = new HashMap<>();
        // RTX, BAT, UID, INV and BRD take the approval code, batch, transaction ID, transaction
        // number and card type. PMT is empty, so no partial approval is recorded.
        tags.put("RTX", responseApprovalCode);
        tags.put("BAT", batchNumber);
        tags.put("UID", transactionId);
        tags.put("INV", transactionNumber);
        tags.put("BRD", cardType);
        tags.put("PMT", "");
        tags.put("FEE", new TopTxnManager().getFeeTagForHppTxn(feeRemoved));
        HashMap<String, String> dataFields = new HashMap<>();
        // f04, f37 and f38 carry the amount, RRN and reference ID. The two CT keys get the last
        // four digits, and CT111 gets "0".
        dataFields.put("f04", amount);
        dataFields.put("f37", rrn);
        dataFields.put("f38", transactionReferenceId);
        dataFields.put("CT112", cardLast4Digit);
        dataFields.put("CT100", cardLast4Digit);
        dataFields.put("CT111", "0");
        BaseActivity.setTransactionID(transactionId);
        // RSP code "00" is forced, so intentsToNextPage treats every hosted-page success as
        // approved; the entry mode is set to "4".
        BaseActivity.setRSPCode("00");
        BaseActivity.setTransactionMode("4");
        insertTransaction(dataFields, tags);
    }

    private void handleOptionClick(OptionsFragment optionsFragment, int position) {
        ArrayList<BtnOptions> options = null;
        // Options come from the clicked fragment when there is one, otherwise from the full list
        // behind the RecyclerView. An out-of-range position is ignored.
        if (optionsFragment != null) {
            options = optionsFragment.getBtnOptionsArrayList();
        } else if (this.txnBtnOptions != null) {
            options = this.txnBtnOptions.getBtnOptionsForUi();
        }

        if (options != null && position >= 0 && position < options.size()) {
            BtnOptions option = options.get(position);
            String optionTag = option.getTag();
            com.pelriren.softpos.SoftPosHelpers.logConcat('E', "OptionsTag:", optionTag);
            selectTxnOption(optionTag);
        }
    }

    /**
     * A readable answer sets the response and RRN codes, the approval code and the message from
     * the host, and is stored as confirmed (insertTxnAfterConfirmation). In the other two
     * branches the response and RRN codes are cleared, then the invoice and the transaction are
     * stored. Only the last branch removes non-partial-approval reversals between those two
     * inserts and opens the error page.
     */
    private void handleResponse1(byte[] unpackData) {
        try {
            if (unpackData != null) {
                // A readable unpack is required before the answer is parsed; the buffer is then
                // unpacked a second time to build the SpinBuffer.
                if (TCPClient.unpack(unpackData) != null) {
                    SpinBuffer answer = new SpinBuffer(TCPClient.unpack(unpackData));
                    BaseActivity.setRSPCode(answer.optString("rspcode"));
                    BaseActivity.setRRNCode(answer.optString("rrn"));
                    BaseActivity.setAppCode(answer.optString("appCode"));
                    BaseActivity.setDisplayMsg(answer.optString("Rsp_Msg"));
                    BaseActivity.setRspMsg(answer.optString("Rsp_Msg"));
                    // Returning here keeps the empty-answer branches below from running after the
                    // confirmed insert has been scheduled.
                    insertTxnAfterConfirmation();
                    return;
                }
                Utils.logPrint('I', "unPackedData:::null");
                Utils.logPrint('I', "handleResponse if");
                logCatList.append("Unpacking data empty").append(", ");
                txnFlowLogList.append("Unpacking data empty").append(", ");
                Utils.logPrint('I', "unpacked null");
                BaseActivity.setRSPCode("");
                BaseActivity.setRRNCode("");
                // Only the unreadable-answer branch sets a format-error message; the empty-answer
                // branch keeps whatever message was already set.
                BaseActivity.setDisplayMsg(getString(R.string.respformaterror));
                insertInvoice();
                insertTxn();
            } else {
                Utils.logPrint('I', "handleResponse message ");
                logCatList.append("Empty response").append(", ");
                txnFlowLogList.append("Empty response").append(", ");
                BaseActivity.setRSPCode("");
                BaseActivity.setRRNCode("");
                insertInvoice();
                dao.deleteNonPartialApprovalReversals();
                insertTxn();
                moveToErrorPage();
            }
        } catch (Exception e) {
            logCatList.append("Response parser exception:").append(e).append(", ");
            txnFlowLogList.append("Response parser exception").append(", ");
            Utils.logPrint('E', Utils.stackTraceToString(e));
            // A parser exception still stores the transaction. insertTxn's finally block then
            // routes to the next screen, so the flow is not left waiting.
            this.insertTxn();
        }
    }

    private void handleSSLCertStorageError(String domain, String errorMessage, String displayMessage) {
        Utils.logPrint('E', "Error storing certificate for " + domain + ": " + errorMessage);
        // A storage failure sends an SSL alert and shows the message passed in through a UI task.
        AsosManager.getInstance()
                .sendSSLAlert(context, dao, "SSL Failure",
                "SSL Certificate generation failed while initializing soft pos");
        runOnUiThread(new ScreenMessageTask(this, displayMessage, 3));
    }

    final void handleSSLErrorAndRetry(CardTapManager manager, String error) {
        // The domain depends on the build mode, and the fetched pin is stored for that domain.
        String domain = CertificateStorageUtil.resolveDomainByBuildMode();
        // fetch the server certificate pin again and retry with it
        CertificateFetcher.fetchCertificatePin("https://" + domain,
                (pin, certificate) -> storeSslCertAndRetry(domain, error, pin, certificate));
    }

    /**
     * Logs the service result as JSON and hands it to TopTxnManager, which decides approval
     * through CardPresentHostResponseListener.
     */
    final void handleTapResponse(TransactionResult result, SoftPosService service) {
        TopTxnManager topTxnManager = new TopTxnManager();
        try {
            Utils.logPrint('E', "NFC--getTransactionId--" + result.getTransactionId());
            Utils.logPrint('E', "NFC--getRefusalCode--" + result.getRefusalCode());
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopRefusalCode]</span></b><br>",
                    "Transaction Refusal Code:" + result.getRefusalCode());
            String resultJson = new Gson().toJson(result);
            Utils.logPrint('E', "transactionResult--" + resultJson);
            logEvents("transactionResult:" + resultJson);
            topTxnManager.getResponseStatus(result, new CardPresentHostResponseListener(this, result, service));
        } catch (Exception e) {
            // Failures restart the idle timeout and close the progress dialog, as in the receipt
            // paths.
            startScreenTimeOutThread();
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopTxnError]</span></b><br>", e.getMessage());
            Utils.logPrint('E', Utils.stackTraceToString(e));
            closeProgress();
        } finally {
            // The integrator response is formed from the result in every case, even when the
            // logging or the status check above threw.
            topTxnManager.formResponseObjectForIntegrator(result);
        }
    }

    final void initCardTapManger(boolean isReAssign) {
        // A second call while a manager is starting returns at once, so a retry or restore cannot
        // start two initialisations.
        if (isTapInitInProgress) {
            logEvents("Card Tap Manager init already in progress - skipping duplicate call");
            return;
        }
        isTapInitInProgress = true;
        logEvents("Card Tap Manager Initiating");
        // The init layout also restarts the idle timeout unless an alternate payment is engaged.
        showInitLayout();
        CardTapManager mCardTapManager = new CardTapManager(activity, dao);
        mCardTapManager.setTransactionTimeOut(transactionTimeOut);
        // When isReAssign is true, the buffered service is unregistered before the new manager
        // registers its own.
        if (isReAssign) {
            SoftPosService toDisconnect = BaseActivity.getSoftPosService();
            mCardTapManager.unRegisterTheExistingPosService(toDisconnect);
        }
        mCardTapManager.setCardTapReadyListener(new CardPresentTapReadyListener(this, mCardTapManager));
        mCardTapManager.initializeSoftPOS();
    }

    /**
     * Loads the screen timer row in the background; insertTxn reads it for promo fields only once
     * it is set. A result of another type leaves the field null.
     */
    private void initDB() {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                return dao.getScreenTimer();
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof ScreenTimer) {
                    screenTimer = (ScreenTimer) result;
                }
            }
        }.execute();
    }

    private void initListeners() {
        loadCardTapGifImage();
        // The three buttons share one listener class told apart by the index passed in.
        closeImageView.setOnClickListener(new ScreenClickListener(this, 0));
        retryCardView.setOnClickListener(new ScreenClickListener(this, 1));
        cardCloseCardView.setOnClickListener(new ScreenClickListener(this, 2));
    }

    private void initView() {
        // The database and DAO come first because the fee manager, the options layout and the
        // background loads below all use dao.
        database = AppDatabase.getDatabase(context);
        dao = database.dao();
        toPService = new ToPService(this);
        toolbar = (Toolbar) findViewById(R.id.acp_toolBar);
        toolBarTitleTxt = findViewById(R.id.acp_toolBarTitleTxt);
        closeImageView = (AppCompatImageView) findViewById(R.id.acp_closeImageView);
        amountTxt = (AppCompatTextView) findViewById(R.id.acp_amountTxt);
        defaultLinear = (LinearLayout) findViewById(R.id.acp_defaultLinear);
        initializeTxtLinear = (LinearLayout) findViewById(R.id.acp_initializeTxtLinear);
        readyTxtLinear = (LinearLayout) findViewById(R.id.acp_readyTxtLinear);
        gifLoaderImg = findViewById(R.id.acp_gifLoaderImg);
        placeHolderImg = findViewById(R.id.acp_placeHolderImg);
        errorLinear = (LinearLayout) findViewById(R.id.acp_errorLinear);
        cardErrorTxt = (AppCompatTextView) findViewById(R.id.acp_cardErrorTxt);
        btnOptionsLinear = findViewById(R.id.acp_btnOptionsLinear);
        cardCloseCardView = findViewById(R.id.acp_cardCloseCardView);
        retryCardView = findViewById(R.id.acp_retryCardView);
        tapAgainTxtView = findViewById(R.id.acp_tapAgainTxtView);
        textViewClose = findViewById(R.id.acp_textViewClose);
        detectorLinear = (LinearLayout) findViewById(R.id.acp_detectorLinear);
        ledImage2 = findViewById(R.id.acp_ledImage2);
        ledImage3 = findViewById(R.id.acp_ledImage3);
        ledImage4 = findViewById(R.id.acp_ledImage4);
        readSuccessLinear = (LinearLayout) findViewById(R.id.acp_readSuccessLinear);
        seperatorTxtView = findViewById(R.id.acp_seperatorTxtView);
        btnOptionsRelative = findViewById(R.id.acp_btnOptionsRelative);
        optionsRecyclerView = findViewById(R.id.ace_optionsRecyclerView);
        noTransOptionsLayout = findViewById(R.id.ace_noTransOptionsLayout);
        transTypeDescriptionTxt = findViewById(R.id.ace_transTypeDescriptionTxt);
        nfcSpotterView = findViewById(R.id.acp_tapSpotterView);
        initListeners();
        SIG_NO_CVM = 0;
        preference = new CommonAppPreference(activity);
        // The fee manager is built once per instance and loaded with this DAO.
        if (feeManager == null) {
            feeManager = new FeeManager();
            feeManager.getInstance(this, dao);
        }

        localSpinConnector = new LocalSpinConnector();
        if (preference != null) {
            preference.putString("preViousTxnStatus", "0");
        }
        String Txntype = String.valueOf(BaseActivity.getTransactionType());
        if (!Utils.checkStringValue(Txntype)) {
            BaseActivity.setTransactionType(1);
        }
        checkAndAdaptToTransactionMode();

        // Restore order: a saved "no options" state wins, then an option cache rebuilt after
        // layout, and only a fresh screen builds the options from configuration.
        if (cardPresentUiStateViewModel != null && cardPresentUiStateViewModel.isNoTxnOptionsMode()) {
            int txnType = cardPresentUiStateViewModel.getNoTxnOptionsTxnType();
            showOnlyOneTxnModeLayout(txnType);
        } else if (cardPresentUiStateViewModel != null && cardPresentUiStateViewModel.hasTxnOptionsCache()) {
            postEnsureTxnOptionsAndReEnableAlternateMops();
        } else {
            setUpTxnOptionsBtnLayout();
        }

        // The close button starts disabled; the ready and error layouts enable it later.
        enableCloseButton(false);
        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            rootView.post(new ScreenActionTask(this, 11));
        }
        // A fresh launch, or a tap state cleared in onDestroy, has phase NONE and starts the limit
        // check and the tap after loading. After a rotation the phase is kept, so the data reloads
        // without starting a second tap.
        boolean shouldReinitialize = cardPresentUiStateViewModel == null ||
                cardPresentUiStateViewModel.getTapPhase() ==
                com.bellera.app.top.uilayer.cardpresent.CardPresentUiStateViewModel.TapPhase.NONE;
        bootstrapCardPresentSessionData(shouldReinitialize);
    }

    /**
     * Date and time are set before framing so the request carries the current moment. A request
     * that packs is sent (callApi); otherwise the format error is logged and the accumulated logs
     * are uploaded and then cleared, so the next transaction starts with empty logs.
     */
    private void initiateTicketTransaction() {
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());
        // deviceDetails and batchNumber come from getRoomData, whose onPostExecute assigns
        // deviceDetails just before the limit check that leads here.
        SpinBuffer objsp = BLTransaction.BLFrameReqTxn(deviceDetails, batchNumber, txnCount, context, deviceProfile);
        Utils.logPrint('I', "result::::" + objsp);
        byte[] isoDataPacked = TCPClient.pack(objsp);
        if (isoDataPacked != null) {
            callApi(isoDataPacked);
            return;
        }
        //append error message to updateTxnLogSQL request
        logCatList.append(getString(R.string.req_formate_error)).append(", ").append(objsp.toString()).append(", ");
        // Only the detailed log gets the unpacked request text; the flow log gets just the error.
        txnFlowLogList.append(getString(R.string.req_formate_error)).append(", ");
        TrackingManager trackingManager = new TrackingManager();
        trackingManager.updateTxnLogSQL(context, logCatList.toString(),
                txnFlowLogList.toString(), database, dao);
        clearLogs();
    }

    final void initiateTransaction(SoftPosService softPosService) {
        // The service is kept so that cancelTransaction and checkAndShowAbortDialog can act on the
        // running session.
        this.softPosService = softPosService;
        TopTxnManager topTxnManager = new TopTxnManager();
        TopTxn topTxn = topTxnManager.getCustomMessage(transactionTitle);
        String txnAmount = Utils.getFormattedAmountWithDollar(topTxn.getTxnAmount());
        // The D48 entry of the custom message is read only for the log line.
        String d48Message = (String) topTxn.getCustomMessage().get("D48");

        // REFUND uses the refund type and MTI. PRE-AUTH uses the sale type with the pre-auth MTI.
        // Every other title uses the services type with the sale MTI.
        if (transactionTitle.equalsIgnoreCase("REFUND")) {
            logEvents("Refund Txn Initiating:-Amount-" + txnAmount + "-d48Message-" + d48Message);
            triggerTransaction(softPosService, topTxn.getTxnAmount(), TransactionType.REFUND,
                    topTxnManager.getTimeoutSec(), topTxnManager.getMTI_REFUND(), topTxn.getCustomMessage());
        } else if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
            logEvents("PreAuth Txn Initiating:-Amount-" + txnAmount + "-d48Message-" + d48Message);
            triggerTransaction(softPosService, topTxn.getTxnAmount(), TransactionType.SALE,
                    topTxnManager.getTimeoutSec(), topTxnManager.getMTI_PRE_AUTH(), topTxn.getCustomMessage());
        } else {
            logEvents("ADMINISTER Txn Initiating:-Amount-" + txnAmount + "-d48Message-" + d48Message);
            triggerTransaction(softPosService, topTxn.getTxnAmount(), TransactionType.SERVICES,
                    topTxnManager.getTimeoutSec(), topTxnManager.getMTI_SALE(), topTxn.getCustomMessage());
        }
    }

    /**
     * When partial approval is disabled and the answer is partial, by message or by a due amount,
     * a reversal row is queued so the partial amount can be voided.
     */
    private synchronized void insertPartialApprovalDecline() {
        Utils.logPrint('I', "insert--------5");
        TransactionManager transactionManager = new TransactionManager(context);
        if (!transactionManager.isPartialApprovalEnabled(transactionInfo)) {
            String displayMsg = BaseActivity.getDisplayMsg();
            if ("PARTIAL APPROVAL".equalsIgnoreCase(displayMsg)
                    || Utils.isValidAmount(BaseActivity.getDueAmnt())) {
                Utils.logPrint('E', "inserting Reversal");
                String totalAmount = BaseActivity.getActualAmount();
                String baseFee = String.valueOf(BaseActivity.getBaseFee());
                // The reversal amount is the actual amount plus the base fee. For example, "10.00"
                // with a base fee of 0.35 gives "10.35"; the summed amount is stored without its
                // dollar sign.
                double totalAmountValue = Utils.getDoubleValue(totalAmount);
                double baseFeeValue = Utils.getDoubleValue(baseFee);
                String reversalAmount = String.valueOf(totalAmountValue + baseFeeValue);
                String sumedAmount = Utils.getAmountWithoutDollarSign(summedAmount);
                Reversal reversal = new Reversal();
                reversal.setRrnCode(BaseActivity.getRRNCode());
                reversal.setTxnId(BaseActivity.getTxnId());
                // The row carries code 2, partial-void flag "1", the current batch and the current
                // date and time.
                reversal.setTxnCode(Integer.parseInt("2"));
                reversal.setTxnType(BaseActivity.getTransactionType());
                reversal.setAmount(reversalAmount);
                reversal.setSumAmount(sumedAmount);
                reversal.setBatchNo(BaseActivity.getBatchNumber());
                reversal.setPartialApprovalVoid("1");
                String transactionDate = BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime();
                reversal.setTxnDateTime(transactionDate);
                // A trace number of 0 means none was assigned, so txnCount + 1 is used instead.
                if (BaseActivity.getTraceNum() != 0) {
                    reversal.setTraceNo(BaseActivity.getTraceNum());
                } else {
                    reversal.setTraceNo(txnCount + 1);
                }
                dao.insertReversal(reversal);
            }
        }

    }

    /**
     * The insert runs on a background thread. A failure is only logged; either way the screen moves
     * on as after insertTxn.
     */
    private void insertTransaction(HashMap<String, String> dataFields, HashMap<String, String> tags) {
        // A new single-thread executor per call; shutdown lets the queued task finish and then
        // releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(()->{
            try {
                Utils.logPrint('I', "Insert transaction");
                TopTxnManager topTxnManager = new TopTxnManager();
                TopTxn topTxn = topTxnManager.getCustomMessage(transactionTitle);
                // The TransactionManager takes this screen as its context and maps the tags and
                // fields through TopTxnManager's custom message for the current title.
                TransactionManager transactionManager = new TransactionManager(this);
                transactionManager.insertTransaction(dataFields, tags, topTxn);
                Utils.logPrint('I', "TxnInserted");
            } catch (Exception e) {
                Utils.logPrint('E', "insertTransaction failed:" + e.getMessage());
            }
            // as after the tap path's insert (insertTxn): on to the approved or declined screen
            runOnUiThread(this::intentsToNextPage);
        });
        executor.shutdown();
    }

    /**
     * Maps a QR-code status into the session and a stored transaction row, all on a worker thread.
     */
    final void insertTransactionForQRCode(StatusData statusData) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            statusData.getResponseCode();
            String responseMessage = statusData.getResponseMessage();
            String transactionReferenceId = statusData.getTransactionReferenceId();
            String transactionId = statusData.getTransactionId();
            String transactionNumber = statusData.getTransactionNumber();
            statusData.getTransactionType();
            String batch = statusData.getBatchNumber();
            String cardType = statusData.getCardType();
            String cardLast4Digit = statusData.getCardLast4Digit();
            String responseApprovalCode = statusData.getResponseApprovalCode();
            String rrn = statusData.getRRN();

            // Amounts arrive in minor units
            String totalAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(statusData.getTotalAmount()) / 100.0);
            String amount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(statusData.getAmount()) / 100.0);
            String tipAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(statusData.getTips()) / 100.0);
            String feeAmount = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(statusData.getCustomFee()) / 100.0);

            String formattedBatchNumber = getFormattedBatchNumber(batch);
            // The batch number is normalised before the batch check, and validateBatchNumber runs
            // only after the row is stored.
            CheckBatchNumber checkBatchNumber = new CheckBatchNumber(context, dao, formattedBatchNumber);
            checkBatchNumber.updateBatchNumber();

            txnEndTime = System.currentTimeMillis();
            String feeTypeName = feeManager.getFeeType();

            BaseActivity.setCardType(cardType);
            // The display and response messages are first set to the approval code and later
            // overwritten with the response message, which is what the screens show.
            BaseActivity.setDisplayMsg(responseApprovalCode);
            BaseActivity.setRspMsg(responseApprovalCode);
            BaseActivity.setTxnId(transactionId);
            BaseActivity.setRRNCode(rrn);
            BaseActivity.setAppCode(transactionReferenceId);
            BaseActivity.setFeeMode(feeTypeName);
            BaseActivity.setInvoiceNumber(transactionNumber);
            BaseActivity.setCardMaskPan(cardLast4Digit);
            BaseActivity.setCardLast4digits(cardLast4Digit);
            BaseActivity.setTransactionMode("3");
            BaseActivity.setCurrentDate(Utils.getCurrentDate());
            BaseActivity.setCurrentTime(Utils.getCurrentTime());
            BaseActivity.setSummedAmount(totalAmount);
            BaseActivity.setActualAmount(amount);
            BaseActivity.setTipAmount(tipAmount);
            BaseActivity.setFeeAmount(feeAmount);
            BaseActivity.setCustomFeeLabel("Fee");
            BaseActivity.setDisplayMsg(responseMessage);
            BaseActivity.setRspMsg(responseMessage);
            // "00" is forced, so moveToSignScreen and the stored row both treat the QR payment as
            // approved.
            BaseActivity.setRSPCode("00");
            if (Utils.isValidAmount(tipAmount)) {
                BaseActivity.setTipLine("0");
            }

            // Title to type: the two debit titles give 2, everything else, refund included, gives
            // 1.
            if (transactionTitle.equalsIgnoreCase("REFUND"))
                BaseActivity.setTransactionType(1);
            else if (transactionTitle.equalsIgnoreCase("DEBIT REFUND"))
                BaseActivity.setTransactionType(2);
            else if (transactionTitle.equalsIgnoreCase("DEBIT SALE"))
                BaseActivity.setTransactionType(2);
            else
                BaseActivity.setTransactionType(1);

            ArrayList<Transaction> txnList = new ArrayList<Transaction>();
            Transaction transaction = new Transaction();

            transaction.setCardMaskPan(BaseActivity.getCardMaskPan());
            transaction.setCardType(BaseActivity.getCardType());

            transaction.setAmount(BaseActivity.getActualAmount());
            transaction.setSumAmount(BaseActivity.getSummedAmount());
            transaction.setTipAmount(BaseActivity.getTipAmount());
            transaction.setFeeAmount(BaseActivity.getFeeAmount());
            transaction.setFeeLabel(BaseActivity.getFeeLabel());
            transaction.setFeeMode(feeTypeName);
            // Fee type "1" stores the fee as a custom fee, "2" as a surcharge and "3" as the DTI
            // value; the other two columns are left empty.
            if (feeManager.getFeeType().equals("1"))
                transaction.setCustomFee(feeAmount);
            else
                transaction.setCustomFee("");

            if (feeManager.getFeeType().equals("2"))
                transaction.setSurCharge(feeAmount);
            else
                transaction.setSurCharge("");

            if (feeManager.getFeeType().equals("3"))
                transaction.setDTI(feeAmount);
            else
                transaction.setDTI("");

            transaction.setTxnId(transactionId);
            transaction.setBatchNumber(formattedBatchNumber);
            transaction.setPerformedBy(BaseActivity.getPerformedBy());
            transaction.setTxnType(BaseActivity.getTransactionType());
            transaction.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
            transaction.setTxnStartTime(txnStartTime);
            transaction.setTxnEndTime(txnEndTime);
            transaction.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(BaseActivity.getTxnCode()));
            transaction.setTransactionMode("3");

            transaction.setAid(transactionReferenceId);
            transaction.setApplication_name("");
            transaction.setResponseCode(BaseActivity.getRSPCode());
            transaction.setInvoice(transactionNumber);
            transaction.setAppCode(transactionReferenceId);
            transaction.setLocalResponse(0);

            transaction.setPreAuthTransaction(transactionTitle.equalsIgnoreCase("PRE-AUTH"));
            transaction.setLocalTransaction(Utils.isLocalTransaction(transactionTitle));

            transaction.setVoided(false);
            // Stored as already uploaded.
            transaction.setTransactionUploaded(true);
            transaction.setRrnCode(rrn);

            transaction.setNetworkMode(new ConnectivityListener().getConnectivityInstance(context));

            transaction.setTagLabel1(BaseActivity.getTagLabel1());
            transaction.setTagValue1(BaseActivity.getTagValue1());
            transaction.setTagLabel2(BaseActivity.getTagLabel2());
            transaction.setTagValue2(BaseActivity.getTagValue2());
            transaction.setTagLabel3(BaseActivity.getTagLabel3());
            transaction.setTagValue3(BaseActivity.getTagValue3());

            if (transactionTitle.equalsIgnoreCase("SALE") || transactionTitle.equalsIgnoreCase("TICKET")) {
                transaction.setISOTipAdjusted(true);
                transaction.setTipAdjustTxnStatus(true);
            }
            if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
                BaseActivity.setProfileId(CardEntryManager.getInstance().getProfileIDFromPos(feeManager));
                BaseActivity.setProfileName(CardEntryManager.getInstance().getProfileNameFromPos(feeManager));

                transaction.setProfileId(CardEntryManager.getInstance().getProfileIDFromPos(feeManager));
                transaction.setProfileName(CardEntryManager.getInstance().getProfileNameFromPos(feeManager));
            }
            // Integration mode 8 by default. In spin mode, not as a pinpad and with a spin
            // reference, it is 2, or 1 when the spin type is "1".
            transaction.setTxnIntegMode(8);
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && Utils.checkStringValue(BaseActivity.getSpinRefId())) {
                transaction.setTxnIntegMode(2);
                if (Utils.checkStringValue(BaseActivity.getSpinType()) && BaseActivity.getSpinType().equalsIgnoreCase("1")) {
                    transaction.setTxnIntegMode(1);
                }
                transaction.setSpinRefId(BaseActivity.getSpinRefId());
            }
            txnList.add(transaction);

            // The invoice row is written before the transaction row, on the same worker thread.
            insertInvoice();

            if (dao != null) {
                dao.insertAll(txnList);
            }
            checkBatchNumber.validateBatchNumber();
        });
        executor.shutdown();
        // Called on the caller's thread right after scheduling, so navigation does not wait for
        // the worker's insert to finish.
        moveToSignScreen();
    }

    private void intentToCustomerCopyScreen() {
        // Marks the session as "00" success before opening the copy screen. Request 2 closes the
        // page when that screen returns cancelled or 1.
        setTransactionStatus("00", "Transaction Success");
        Intent intent = new Intent(context, UICustomerCopyScreen.class);
        intent.putExtra("CHECK_FOR_VISA_BRANDING", true);
        startActivityForResult(intent, 2);
    }

    final void intentToDeclinePage(String message) {
        updateLogs("<br><b><span style=\"color: #ED1B24\";>[DeclineScreen]</span></b><br>", StringUtil.concat("Msg:", message));
        // The invoice is written on a worker thread because this can be called from the UI thread.
        // The invoice number is set right away so the decline screen can show it.
        ExecutorService invoiceExecutor = Executors.newSingleThreadExecutor();
        invoiceExecutor.execute(() -> insertInvoice());
        invoiceExecutor.shutdown();
        BaseActivity.setInvoiceNumber(Utils.getInvoice(txnCount));
        runOnUiThread(new ScreenMessageTask(this, message, 1));
    }

    private void intentToNfcReaderPage() {
        // The session is cancelled first. Request 10 returns 1986 to retry the tap, 1 to retry in
        // the chosen mode, and anything else closes the page.
        cancelTransaction();
        startActivityForResult(new Intent(context, NFCReaderActivity.class), 10);
    }

    /**
     * Chooses the next screen from the stored answer. A partial answer counts when the display
     * message is "PARTIAL APPROVAL" or a valid due amount exists.
     */
    private synchronized void intentsToNextPage() {
        try {
            Utils.logPrint('I', "intentsToNextPage");
            if (transactionInfo != null) {
                Utils.logPrint('I', "transactionManager start");
                TransactionManager transactionManager = new TransactionManager(context);
                boolean isPartial = "PARTIAL APPROVAL".equalsIgnoreCase(BaseActivity.getDisplayMsg())
                        || Utils.isValidAmount(BaseActivity.getDueAmnt());
                // Partial and enabled: the partial amount is accepted as success, the tip line and
                // not-applicable fees are cleared and the signature step follows.
                if (transactionManager.isPartialApprovalEnabled(transactionInfo) && isPartial) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Param: Partial Approval enabled, ").append("Considering success txn").append(", ");
                        txnFlowLogList.append("Param: Partial Approval enabled, ").append("Considering success txn").append(", ");
                    }
                    BaseActivity.setTipLine("0");
                    BreakUpManager.getInstance().clearNAFees();
                    playAudioTone(true);
                    Utils.logPrint('I', "transactionManager partial");
                    updateTxnLogs();
                    moveToSignScreen();
                } else if (!transactionManager.isPartialApprovalEnabled(transactionInfo) && ("PARTIAL APPROVAL".equalsIgnoreCase(BaseActivity.getDisplayMsg())
                        || Utils.isValidAmount(BaseActivity.getDueAmnt()))) {
                    if (Utils.isLogRequired()) {
                        logCatList.append("Param: Partial Approval decline enabled, ").append("Considering decline txn").append(", ");
                        txnFlowLogList.append("Param: Partial Approval decline enabled, ").append("Considering decline txn").append(", ");
                    }
                    BaseActivity.setDisplayMsg("PARTIAL APPROVAL DECLINE");
                    BaseActivity.setRspMsg("PARTIAL APPROVAL DECLINE");
                    BaseActivity.setRSPCode("05");
                    playAudioTone(false);
                    voidPartialApprovalThenDecline();
                } else if (BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    Utils.logPrint('I', "progressDialog else sig");
                    playAudioTone(true);
                    updateTxnLogs();
                    moveToSignScreen();
                } else {
                    playAudioTone(false);
                    updateTxnLogs();
                    openDeclineScreen();
                }
            } else {
                // Without transaction info no partial handling is done; only "00" versus anything
                // else is checked.
                updateTxnLogs();
                if (BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
                    Utils.logPrint('E', "progressDialog else sig");
                    playAudioTone(true);
                    moveToSignScreen();
                } else {
                    playAudioTone(false);
                    openDeclineScreen();
                }
            }
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    final boolean isCardPresentInteractionAllowed() {
        return !isFinishing() && !isDestroyed();
    }

    private boolean isOnSpinModeCreditSale() {
        try {
            // True only in spin mode, outside pinpad mode, with a spin buffer whose paymentType is
            // "Credit" in any case. Any exception reads as false.
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode() && LocalSpinConnector.spinBuffer != null) {
                Utils.logPrint('I', "localSpinConnector.spinBuffer:::" + LocalSpinConnector.spinBuffer);
                SpinBuffer spinBuffer = LocalSpinConnector.spinBuffer;
                String paymentTypeKey = SpinConstants.paymentType;
                if (spinBuffer.values.containsKey(paymentTypeKey)) {
                    String paymentType = LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType);
                    if (Utils.checkStringValue(paymentType) && paymentType.equalsIgnoreCase("Credit")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            return false;
        }
    }

    // Static entry points that forward to instance callbacks
    public static void invokeShowNfcSpotterView(UICardPresentScreen screen, Object result) {
        // The NFC spotter result goes to onNfcSpotterResult; forwardNfcSpotterView below does the
        // same.
        screen.onNfcSpotterResult(result);
    }

    public static void invokeInitListenersClick(UICardPresentScreen screen, View view) {
        // These bridges let the screen's helper classes reach private members. Several pairs lead
        // to the same target, such as the two success-layout entries.
        screen.onAbortClicked(view);
    }

    public static void invokeShowSuccessLayout(UICardPresentScreen screen) {
        screen.showSuccessLayout();
    }

    public static void dispatchSslRetryCallback(UICardPresentScreen screen) {
        screen.showSslRestartError();
    }

    public static void invokeRestoreTapUiLambda(UICardPresentScreen screen) {
        screen.restoreTapUi();
    }

    public static void invokePostedUiAction(UICardPresentScreen screen) {
        screen.showCardDetectedLayout();
    }

    public static void invokeQueuedUiAction(UICardPresentScreen screen) {
        screen.fillAllIndicators();
    }

    public static void forwardShowSuccessLayout(UICardPresentScreen screen) {
        screen.showSuccessLayout();
    }

    public static void invokeOpenCustomerCopyScreen(UICardPresentScreen screen) {
        screen.showCustomerCopyOrAlert();
    }

    public static void invokeOpenSignScreen(UICardPresentScreen screen) {
        screen.showSignOrAlert();
    }

    public static void invokeBindTxnOptionsLambda(UICardPresentScreen screen) {
        screen.requestTxnOptionsLayout();
    }

    public static void invokeShowOnReadyForTap(UICardPresentScreen screen) {
        screen.showOnReadyForTapUi();
    }

    public static void invokeOpenDeclineScreen(UICardPresentScreen screen) {
        // A decline response from a helper sends the failed response.
        screen.onDeclineResponse();
    }

    public static void invokeRestoreTapUi(UICardPresentScreen screen) {
        screen.restoreTapUiAfterConfigurationChange();
    }

    public static void onSslErrorRetry(UICardPresentScreen screen, String message) {
        screen.showSslRetryError(message);
    }

    public static void invokeIntentToDeclinePage(UICardPresentScreen screen, String message) {
        screen.declineWithMessage(message);
    }

    public static void invokeOnPosServiceCheckFailed(UICardPresentScreen screen, String message) {
        screen.onPosCheckFailedUi(message);
    }

    public static void invokeScreenMessageDefault(UICardPresentScreen screen, String message) {
        screen.showSslCertStorageError(message);
    }

    public static void invokeEnterCardOptionLambda(UICardPresentScreen screen, Object result) {
        screen.onEnterCardOptionResult(result);
    }

    public static void forwardNfcSpotterView(UICardPresentScreen screen, Object result) {
        screen.onNfcSpotterResult(result);
    }

    public static void invokeSendLinkOptionFlow(UICardPresentScreen screen, Object result) {
        screen.onSendLinkOption(result);
    }

    public static void invokeHandleOptionClick(UICardPresentScreen screen, OptionsFragment fragment, int position) {
        // Used by the options listener to reach the private click handler.
        screen.handleOptionClick(fragment, position);
    }

    public static void handleOnResult(UICardPresentScreen screen, boolean success) {
        // Same target as invokeVoidPartialApprovalResult.
        screen.onVoidPartialApprovalResult(success);
    }

    public static void invokeOpenCustomerCopyLambda(UICardPresentScreen screen, Object result) {
        screen.onCustomerCopyResponse(result);
    }

    public static void forwardInitListenersClick(UICardPresentScreen screen, View view) {
        screen.onRetryClicked(view);
    }

    public static void invokeInitListenersLambda(UICardPresentScreen screen, View view) {
        screen.onInitFailedClicked(view);
    }

    public static void invokeOnResumeLambda(UICardPresentScreen screen, CardPresentUiStateViewModel.PendingAlternateFlowOutcome pending) {
        // Called from the task that onResume posts for a deferred alternate-payment outcome.
        screen.onResumeOutcome(pending);
    }

    public static void invokeDelayedScreenUpdate(UICardPresentScreen screen, String message, boolean showBtnOptions, boolean showRetryBtn) {
        screen.restoreErrorLayout(message, showBtnOptions, showRetryBtn);
    }

    /**
     * The extracted D48 fields arrive on the extractor's thread; the receipt is parsed and the
     * transaction stored there, with a failure shown as a tap failure.
     */
    public static void handleExtractedMessage(UICardPresentScreen screen, HashMap receiptHashMap, HashMap d48HashMap) {
        new CardPresentReceiptProcessingRunnable(screen, receiptHashMap, d48HashMap).run();
    }

    private void runHppPayment(HppData hppRequest, Object notificationOption) {
        // The notification option must be a String; the cast throws for any other type.
        String notificationKey = (String) notificationOption;
        HppPayLoader hppPayLoader = new HppPayLoader();
        hppRequest.setTransactionRequest(hppPayLoader.getTransactionRequest(feeManager));
        hppRequest.setNotificationOption(hppPayLoader.getNotificationOption(notificationKey));
        hppRequest.setEnvironment(hppPayLoader.getEnvironment());
        // receipt is null if getRoomData has not finished loading yet.
        hppRequest.setReceiptOptions(hppPayLoader.getReceiptOptionButtonConfiguration(receipt));

        hppService.init(hppRequest);
        // Marked as engaged before the page opens, so the idle timeout and the tap spotter stay
        // off while the customer uses it.
        markAlternatePaymentEngaged();
        hppService.showHppPage(new HPPTransactionListener() {
            @Override
            public void onTransactionSuccess(ResultData responseData) {
                SoftPosHelpers.logConcat('E', "responseData--", new Gson().toJson(responseData));
                // A success that arrives while the screen is stopped or destroyed only closes the
                // loader; it is not stored or replayed.
                if (shouldDeferAlternateFlowCallback()) {
                    dismissHppDialogLoaderIfShowing();
                    return;
                }
                handleHPPSuccessResponse(responseData);
            }

            @Override
            public void onTransactionFailed(ResultData resultData) {
                if (resultData != null) {
                    String rspMsg = resultData.getStatusMessage();
                    // A failure while stopped is kept for onResume, with the fail text when the
                    // gateway gave no message, and with the decline-screen route.
                    if (shouldDeferAlternateFlowCallback()) {
                        deferAlternateFlowOutcomeIfNeeded(
                                Utils.checkStringValue(rspMsg) ? rspMsg : getString(R.string.tap_trans_fail), true);
                        return;
                    }
                    setDisplayMsg(rspMsg);
                    setRspMsg(rspMsg);
                    setCurrentDate(Utils.getCurrentDate());
                    setCurrentTime(Utils.getCurrentTime());
                    if (Utils.isLogRequired()) {
                        // Logs are uploaded only when logging is required, but they are cleared in
                        // either case.
                        new TrackingManager().updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                    }
                    setTransactionStatus("32", rspMsg);
                    clearLogs();
                    intentToDeclinePage(rspMsg);
                }
            }

            @Override
            public void onTransactionError(ErrorData errorResponse) {
                Gson gson = new Gson();
                Utils.logPrint('E', "errorResponse--" + gson.toJson(errorResponse));

                HppPayLoader hppPayLoader = new HppPayLoader();
                String message = hppPayLoader.formDeclineMessage(errorResponse);

                // An error while stopped is kept with the other route, the one used by
                // qrCodeTxnFailed.
                if (shouldDeferAlternateFlowCallback()) {
                    deferAlternateFlowOutcomeIfNeeded(message, false);
                    return;
                }
                qrCodeTxnFailed(message);
            }

            @Override
            public void onShowProgress(boolean isShow) {
                // While stopped, a request to show the loader is ignored and a request to hide it
                // still closes it.
                if (shouldDeferAlternateFlowCallback()) {
                    if (!isShow) {
                        dismissHppDialogLoaderIfShowing();
                    }
                    return;
                }
                showHppPageLoader(isShow);
            }
        });
    }

    /**
     * Re-lays out the options after a restore and then re-enables any flow-disabled buttons if the
     * screen is idle.
     */
    private void requestTxnOptionsLayout() {
        if (optionsRecyclerView != null) {
            optionsRecyclerView.requestLayout();
        }
        if (btnOptionsRelative != null) {
            btnOptionsRelative.requestLayout();
        }
        reEnableAlternateMopTxnOptionsIfIdle();
    }

    private void onEnterCardOptionResult(Object result) {
        if (result instanceof String) {
            String token = (String) result;
            // A non-empty token starts the hosted card entry: the idle timeout stops, the start
            // time is taken, the HPP button is disabled, and the tap session and spotter countdown
            // are stopped.
            if (Utils.checkStringValue(token)) {
                stopScreenTimeOutThread();
                txnStartTime = System.currentTimeMillis();
                disableAlternateMopForFlow("ENTER-CARD-HPP");
                cancelTransaction();
                stopTapReadyCountDownTimer(false);
                enterCardOnHppOptionFlow(token);
                return;
            }
            // An empty token or a result of another type only shows a toast, and the tap session
            // continues.
            Utils.showToastMsgInThread(context, context.getResources().getString(R.string.send_link_no_token));
            return;
        }
        Utils.showToastMsgInThread(context, context.getResources().getString(R.string.send_link_no_token));
    }

    private void printAndInsertReceipt(HashMap<String, String> receiptData, HashMap<String, String> extraData) {
        // The extra data is written to the event log, then the transaction is stored through
        // insertTransaction.
        printHashMap(extraData);
        insertTransaction(receiptData, extraData);
    }

    private void showSslCertStorageError(String message) {
        // showErrorLayout's third argument hides the retry button when true, so this error shows
        // the options together with retry.
        showErrorLayout(message, true, false);
    }

    private void showSslRetryError(String message) {
        showErrorLayout(message, true, false);
    }

    /**
     * The close text becomes "Restart", and the preference makes onInitFailedClicked require
     * registration again; this error shows the options but hides retry.
     */
    private void showSslRestartError() {
        textViewClose.setText(R.string.restart);
        preference.putBoolean("SOFT_POS_SSL_PARAMETER_DONE", true);
        showErrorLayout(getString(R.string.secure_connection_could_not_be_established_please_restart_the_app), true, true);
    }

    /**
     * handleSSLErrorAndRetry passes the domain as logNameTslPinIs, its error text as
     * logNameTslPinIsFinal and the fetched pin as logInitializationCertTpi2.
     */
    private void storeSslCertAndRetry(String logNameTslPinIs, String logNameTslPinIsFinal, String logInitializationCertTpi2, X509Certificate encodedTLSCertificate) {
        try {
            // A missing certificate or pin is shown as the original error, and nothing is stored.
            if (encodedTLSCertificate == null || logInitializationCertTpi2 == null) {
                Utils.logPrint('I', logNameTslPinIs + "ssl certificate or pin are null:::");
                updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopRegistration]</span></b><br>", logNameTslPinIsFinal);
                runOnUiThread(new ScreenMessageTask(this, logNameTslPinIsFinal, 0));
                return;
            }
            // The pin is stored before the certificate. A failure in either step goes to
            // handleSSLCertStorageError with the original error text.
            CertificateStorageUtil.storeCertPin(context, logNameTslPinIs, logInitializationCertTpi2);
            Utils.logPrint('I', logNameTslPinIs + "_pin updated:::" + logInitializationCertTpi2);
            try {
                CertificateStorageUtil.storeSSLCertificate(context, logNameTslPinIs, encodedTLSCertificate);
                Utils.logPrint('I', "handleSSLErrorAndRetry Stored SSL certificate for " + logNameTslPinIs);

                AsosManager.getInstance().sendSSLAlert(context, dao,
                        "New ssl pin", "New SSL Certificate is generated while initializing soft pos and retry option displayed.");
                // After both are stored, an alert is sent and a UI task runs.
                runOnUiThread(new ScreenActionTask(this, 0));

            } catch (Exception e) {
                handleSSLCertStorageError(logNameTslPinIs, e.getMessage(), logNameTslPinIsFinal);
            }

        } catch (Exception e) {
            handleSSLCertStorageError(logNameTslPinIs, e.getMessage(), logNameTslPinIsFinal);
        }
    }

    private void onAbortClicked(View view) {
        checkAndShowAbortDialog();
    }

    private void onRetryClicked(View view) {
        retryCardTap();
    }

    private void onInitFailedClicked(View view) {
        // After an SSL restart error the close button ends the session with "34", reports a
        // registration-needed error and drops the buffered service, so the next screen cannot
        // reuse it.
        if (preference.getBoolean("SOFT_POS_SSL_PARAMETER_DONE", false)) {
            setTransactionStatus("34", "Transaction Cancelled");
            toPService.setRegisterNeededError("TRANSACTION", "998",
                    "A secure connection could not be established. Please register device again.");
            BaseActivity.setSoftPosService(null);
            closePage(1);
        } else {
            logEvents("Initialisation Failed,Transaction closed");
            setTransactionStatus("34", "Transaction Cancelled");
            closePage(1);
        }
    }

    private void declineWithMessage(String message) {
        playCardBeepTone(false);
        // A null message is shown as empty text, but it is passed as given to the status.
        BaseActivity.setDisplayMsg(Utils.checkStringValue(message) ? message : "");
        setTransactionStatus("32", message);
        sendTransactionResponse(false, false);
    }

    private void onPosCheckFailedUi(String msg) {
        enableCloseButton(true);
        // The buffered service is dropped, so a retry through checkPosServiceAndInitTxn builds a
        // new CardTapManager. This error hides the retry button.
        BaseActivity.setSoftPosService(null);
        showErrorLayout(msg, true, true);
    }

    private void onResumeOutcome(CardPresentUiStateViewModel.PendingAlternateFlowOutcome pending) {
        // The activity may have finished between the post and its run.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (pending.useIntentToDecline) {
            intentToDeclinePage(pending.message);
        } else {
            qrCodeTxnFailed(pending.message);
        }
    }

    private void onCustomerCopyResponse(Object accepted) {
        sendTransactionResponse(true, false);
    }

    private void showCustomerCopyOrAlert() {
        // The approval alert appears only when SHOW_TXN_APPROVAL is "1" and the device is neither
        // in spin mode nor in pinpad mode; otherwise the success response goes out directly
        // without a signature.
        if (showTxnStatusAlert() && cardManager != null && !BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            cardManager.showATxnStatusAlert(this, this, new ScreenListener(2, this));
        } else {
            sendTransactionResponse(true, false);
        }
    }

    private void onDeclineResponse() {
        sendTransactionResponse(false, false);
    }

    private void onSignResponse(Object o) {
        sendTransactionResponse(true, true);
    }

    private void showSignOrAlert() {
        // The same choice as showCustomerCopyOrAlert, but the response goes out with the signature
        // flag set.
        if (showTxnStatusAlert() && cardManager != null && !BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
            cardManager.showATxnStatusAlert(this, this, new ScreenListener(0, this));
        } else {
            sendTransactionResponse(true, true);
        }
    }

    private void postTxnOptionsRestore() {
        // Runs after layout, from the posted task: the options are refilled from the cache, then
        // the disabled buttons are re-enabled if the screen is idle.
        ensureTxnOptionsRecyclerFromCacheIfNeeded();
        reEnableAlternateMopTxnOptionsIfIdle();
    }

    private void restoreTapUi() {
        onReadyToTap();
        showNfcSpotterView();
    }

    private void restoreErrorLayout(String msg, boolean showTap, boolean showRetry) {
        showErrorLayout(msg, showTap, showRetry);
    }

    private void onSendLinkOption(Object o) {
        if (o instanceof String) {
            // A non-empty token opens the pay-link screen after the tap session stops. Request
            // 1007 has no own branch in onActivityResult, so any result closes the page.
            if (Utils.checkStringValue((String) o)) {
                stopScreenTimeOutThread();
                disableAlternateMopForFlow("SEND-LINK");
                cancelTransaction();
                stopTapReadyCountDownTimer(false);
                markAlternatePaymentEngaged();
                startActivityForResult(new Intent(context, SendLinkActivity.class), 1007);
            } else {
                Utils.showToastMsgInThread(context, context.getResources().getString(R.string.send_link_no_token));
            }
        } else {
            Utils.showToastMsgInThread(context, context.getResources().getString(R.string.send_link_no_token));
        }
    }

    private void onNfcSpotterResult(Object o) {
        if (o instanceof Boolean) {
            boolean isTapEnabled = (boolean) o;
            boolean isCreditSale = false;
            // The spotter uses its credit-sale form only for a SALE title with tap enabled and
            // outside spin credit mode; every other result shows the plain form.
            if (transactionTitle.equalsIgnoreCase("SALE") && isTapEnabled && !isOnSpinModeCreditSale) {
                isCreditSale = true;
            }
            nfcSpotterView.showTapSpotter(isCreditSale);
        } else {
            nfcSpotterView.showTapSpotter(false);
        }
    }

    private void showOnReadyForTapUi() {
        // The idle timeout stops once the service reports ready for tap.
        stopScreenTimeOutThread();
        onReadyToTap();
    }

    private void onVoidPartialApprovalResult(boolean success) {
        if (Utils.isLogRequired()) {
            // Both outcomes end on the decline screen; a failed void is only recorded in the logs
            // here.
            logCatList.append("Partial approval void " + (success ? "success" : "failed, pending retry") + ", ");
            txnFlowLogList.append("Partial approval void " + (success ? "success" : "failed, pending retry") + ", ");
        }
        updateTxnLogs();
        openDeclineScreen();
    }

    private void loadCardTapGifImage() {
        // The placeholder stays visible until the GIF is ready. A load failure returns false,
        // which leaves the placeholder showing and lets Glide handle the error.
        placeHolderImg.setVisibility(View.VISIBLE);
        Glide.with(context).asGif()
                .load(R.raw.generic_tap)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        Utils.logPrint('E', "Image Ready");
                        placeHolderImg.setVisibility(View.GONE);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(gifLoaderImg);
    }

    private void lockOrientationDuringCardRead() {
        // Locks the current orientation; restoreOrientationPolicy in showErrorLayout undoes it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    private void logActivityName() {
        logCatList.append("<br><b><span style=\"color: #46A748\";>[CardEntryScreen]</span></b><br>");
        txnFlowLogList.append("<br><b><span style=\"color: #46A748\";>[CardEntryScreen]</span></b><br>");
    }

    final void logEvents(String event) {
        logCatList.append(event + ", ");
        txnFlowLogList.append(event + ", ");
    }

    // Static entry points used by callbacks.
    public static void invokeShowCardDetectedLayout(UICardPresentScreen screen) {
        screen.showCardDetectedLayout();
    }

    private void makeCompleteThePreAuthTransaction() {
        // Runs for a ticket after its row is stored. Only an approved ticket marks the pre-auth
        // with the matching RRN as completed; without a match nothing changes.
        if (BaseActivity.getRSPCode().equals("00")) {
            logEvents("PreAuth Txn status changed to completed");
            Transaction transaction;
            String rrnOfPreAuth = BaseActivity.getRRNofPreauth();

            SoftPosHelpers.logConcat('E', "txn-rrnOfPreAuth--", rrnOfPreAuth);
            if (dao != null) {
                transaction = dao.findTransactionByRRN(rrnOfPreAuth);
                if (transaction != null) {
                    transaction.setTransactionCompleted(true);
                    dao.updateTransaction(transaction);
                    Utils.logPrint('E', "txn-completed--");
                }
            }
        }
    }

    final void markAlternatePaymentEngaged() {
        // The phase ALTERNATE_PAYMENT has no case in restoreTapUiAfterConfigurationChange, so a
        // rotation during an alternate payment does not redraw the tap UI.
        isAlternatePaymentEngaged = true;
        if (cardPresentUiStateViewModel != null) {
            cardPresentUiStateViewModel.setAlternatePaymentEngaged(true);
            cardPresentUiStateViewModel.setTapPhase(CardPresentUiStateViewModel.TapPhase.ALTERNATE_PAYMENT);
        }
    }

    private void messageReceivedApi(byte[] result, ProgressDialog dialog) {
        try {
            // The logs collected so far are uploaded and cleared before the duration line is
            // added, so that line starts the next upload. For example, a start time of 1000 and an
            // end time of 1450 log "duration:450ms".
            new TrackingManager().updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
            clearLogs();
            BaseActivity.setTxnEndTime(txnEndTime = System.currentTimeMillis());
            logCatList.append("Switch- Response received, duration:").append(txnEndTime - txnStartTime).append("ms").append(", ");
            txnFlowLogList.append("Switch- Response received, duration:").append(txnEndTime - txnStartTime).append("ms").append(", ");
            if (dialog != null) {
                dialog.setDialogMessage(getResources().getString(R.string.RECEIVING_TRANSACTION));
            }

            handleResponse1(result);
        } catch (Exception ignored) {
        }
    }

    final void moveToSignScreen() {

        try {

            // Wallet, gift and QR payments never ask for a signature.
            if (BaseActivity.isWalletMode() || BaseActivity.isGiftMode() || BaseActivity.isQRCodeMode()) {
                Utils.logPrint('I', "isWalletMode start");
                openCustomerCopyScreen();
            } else if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                Utils.logPrint('I', "getSpinMode start");
                if (LocalSpinConnector.spinBuffer != null) {

                    // In spin mode a signature is needed when SigCapture is "Yes" or the
                    // signature-capable key is "true"; a missing buffer or missing keys go to the
                    // customer copy.
                    if (LocalSpinConnector.spinBuffer.map.containsKey("SigCapture") && LocalSpinConnector.spinBuffer.getValue("SigCapture").equalsIgnoreCase("Yes")) {
                        Utils.logPrint('I', "getSpinMode end---");
                        openSignScreen();
                    } else if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.SignCapable) && LocalSpinConnector.spinBuffer.getValue(SpinConstants.SignCapable).equalsIgnoreCase("true")) {
                        Utils.logPrint('I', "getSpinMode end---");
                        openSignScreen();
                    } else {
                        Utils.logPrint('I', "getSpinMode else end");
                        openCustomerCopyScreen();
                    }


                } else {
                    Utils.logPrint('I', "getSpinMode else end");
                    openCustomerCopyScreen();
                }
            } else {

                // Every other mode decides from the signature-line setting in signValidation.
                signValidation();

            }

        } catch (
                Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    public static void invokeReceiptDataExtracted(UICardPresentScreen screen, HashMap receiptData, HashMap extraData) {
        screen.printAndInsertReceipt(receiptData, extraData);
    }

    public static void invokeVoidPartialApprovalResult(UICardPresentScreen screen, boolean success) {
        screen.onVoidPartialApprovalResult(success);
    }

    final void onPosServiceCheckFailed(String msg) {

        // Posted to the UI thread because the service check can fail on a background callback.
        runOnUiThread(new ScreenMessageTask(this, msg, 2));
    }

    /**
     * Records the ready phase, shows the default layout with the "ready" text in place of the
     * "initialising" text, and hides the detector, error and read-success layouts.
     */
    private void onReadyToTap() {
        recordTapPhase(CardPresentUiStateViewModel.TapPhase.READY_FOR_TAP);
        if (defaultLinear.getVisibility() == View.GONE) {
            defaultLinear.setVisibility(View.VISIBLE);
        }

        // Initialize Layout
        if (initializeTxtLinear.getVisibility() == View.VISIBLE) {
            initializeTxtLinear.setVisibility(View.GONE);
        }

        if (readyTxtLinear.getVisibility() == View.GONE) {
            readyTxtLinear.setVisibility(View.VISIBLE);
        }

        viewDetectorLinear(false);


        viewErrorLinear(false);
        viewReadSuccessLinear(false);
    }

    private void openCustomerCopyScreen() {
        // openCustomerCopyScreen, openDeclineScreen and openSignScreen post to the UI thread
        // because their callers run on background threads.
        runOnUiThread(new ScreenActionTask(this, 6));
    }

    final void openDeclineScreen() {
        runOnUiThread(new ScreenActionTask(this, 10));
    }

    private void openSignScreen() {
        runOnUiThread(new ScreenActionTask(this, 7));
    }

    private void openWalletVoidScreen() {
        // Logs are uploaded before the void screen opens and cleared after it starts. Request 2
        // closes the page when it returns cancelled or 1.
        uploadLogsToDB();
        startActivityForResult(new Intent(context, UIVoidWalletScreen.class), 2);
        clearLogs();
    }

    public static void invokeSslCertStorageErrorUi(UICardPresentScreen screen, String message) {
        screen.showSslCertStorageError(message);
    }

    final void playAudioTone(boolean flag) {
        // playAudioTone plays the result tone, while playCardBeepTone below plays the card beep;
        // both receive the success flag.
        new AudioPlay(context, flag).playTone();
    }

    final void playCardBeepTone(boolean flag) {
        new AudioPlayComplete(activity, flag).playTone();
    }

    private void postEnsureTxnOptionsAndReEnableAlternateMops() {
        if (optionsRecyclerView == null) {
            return;
        }
        // Posted so it runs after the RecyclerView's next layout pass.
        optionsRecyclerView.post(new ScreenActionTask(this, 5));
    }

    private void printHashMap(HashMap<String, String> hashMap) {
        String logD48 = "";
        StringBuilder sb = new StringBuilder();
        for (String key : hashMap.keySet()) {
            SoftPosHelpers.appendAll(sb, "-key:", key, "-value:", hashMap.get(key));
        }
        logD48 = sb.toString();
        logEvents("Transaction Response D48 message-" + logD48);
    }

    final void printSoftPosErrorLogs(String tag, SoftPosError softPosError) {
        // A new CardTapManager is created only to print the SoftPos error.
        new CardTapManager().printSoftPosError(tag, softPosError);
    }

    /**
     * Maps the parsed receipt and the D48 response tags into the session, adjusts for a removed
     * surcharge and a partial approval, derives the CVM result and then goes to
     * checkFeeRemoveAlert.
     */
    final void processReceiptAndInsertTransaction(HashMap<String, String> receiptHashMap, HashMap<String, String> responseHashMap) {
        ReceiptData receiptData = new ReceiptParser().getReceiptData(receiptHashMap);
        String amount = receiptData.getAmount();
        amount = Utils.getAmountFormat(amount);
        Utils.logPrint('E', "D48Amount::" + amount);
        // Tag keys: RTX response message, BAT batch, UID transaction ID, INV invoice, BRD card
        // type, PMT partial amount, FEE fee data and TCN the PAN.
        String responseMessage = responseHashMap.get("RTX");
        String batchNumber = responseHashMap.get("BAT");
        String txnId = responseHashMap.get("UID");
        String invoiceNumber = responseHashMap.get("INV");
        String cardType = responseHashMap.get("BRD");
        String partialAmount = responseHashMap.get("PMT");
        String feeHashData = responseHashMap.get("FEE");
        String maskedPAN = responseHashMap.get("TCN");

        Utils.logPrint('E', SoftPosHelpers.logPairAndConcat("responseMessage::", responseMessage, 'E', "batchNumber::", batchNumber));
        Utils.logPrint('E', "txnId::" + txnId);
        Utils.logPrint('E', SoftPosHelpers.logPairAndConcat("invoiceNumber::", invoiceNumber, 'E', "partialAmount::", partialAmount));
        Utils.logPrint('E', "feeTag::" + feeHashData);

        // A partial approval needs both a PMT value and RTX equal to "PARTIAL APPROVAL". The due
        // amount is then the formatted PMT, and the approved amount is the receipt amount.
        if (Utils.checkStringValue(partialAmount)
                && Utils.checkStringValue(responseMessage)
                && responseMessage.equalsIgnoreCase("PARTIAL APPROVAL")) {
            String formattedPartialAmount = Utils.getAmountFormat(partialAmount);
            BaseActivity.setDueAmnt(formattedPartialAmount);
            BaseActivity.setApprovedAmnt(amount);
            SoftPosHelpers.logConcat('E', "formattedPartialAmount::", formattedPartialAmount);
        }
        BaseActivity.setUnMaskedPan(maskedPAN);
        BaseActivity.setTransactionID(txnId);
        BaseActivity.setTxnId(txnId);
        // The RRN is the receipt's transaction ID and the app code its authorisation number.
        BaseActivity.setRRNCode(receiptData.getTransactionId());
        BaseActivity.setAppCode(receiptData.getAuthorisationNumber());
        BaseActivity.setCardType(cardType);
        BaseActivity.setInvoiceNumber(invoiceNumber);
        BaseActivity.setCardMaskPan(receiptData.getMaskedPAN());
        BaseActivity.setCardLast4digits(receiptData.getCardLast4Digits());

        BaseActivity.setTransactionMode("3");
        BaseActivity.setNetWorkMode(new ConnectivityListener().getConnectivityInstance(context));


        TopTxnManager topTxnManager = new TopTxnManager();
        // The FEE tag both tells whether the surcharge was removed and sets the true-cash-discount
        // fee amount that checkFeeRemoveAlert reads next.
        boolean isRemovedExists = topTxnManager.isSurchargeRemoved(feeHashData);
        topTxnManager.setTrueCashDisFeeAmount(feeHashData);

        if (isRemovedExists) {
            // For example, RTX "APPROVED" with no fee label gives the display message "APPROVED
            // Surcharge not added for this txn", and every amount becomes the total without fee.
            String removeMessage = (Utils.checkStringValue(BaseActivity.getFeeLabel()) ? BaseActivity.getFeeLabel() : "Surcharge") + " not added for this txn";

            // Calculate amount WITHOUT surcharge
            double totalWithoutFee = BreakUpManager.getInstance().getTotalWithOutFee();
            String updatedAmount = BreakUpManager.getInstance().prepareDisplayAmount(totalWithoutFee);

            // Remove surcharge from all amount fields
            BaseActivity.setSummedAmount(updatedAmount);
            BaseActivity.setActualAmount(updatedAmount);
            BaseActivity.setFeeAmount("");
            BaseActivity.setCustomFeeLabel("");

            // Update display message with remove message
            BaseActivity.setDisplayMsg(responseMessage + " " + removeMessage);

            // Update rspMsg
            BaseActivity.setRspMsg(BaseActivity.getDisplayMsg());
            summedAmount = BaseActivity.getSummedAmount();
        } else {
            BaseActivity.setDisplayMsg(responseMessage);
        }


        String formattedBatchNumber = (getFormattedBatchNumber(batchNumber));

        Utils.logPrint('E', "formattedBatchNumber::" + formattedBatchNumber);
        // The batch check runs on the normalised number, so "000045" is checked as "45".
        new CheckBatchNumber(context, dao, formattedBatchNumber).updateBatchNumber();
        StringBuilder builder = new StringBuilder(
                "");
        for (String key : receiptHashMap.keySet()) {
            SoftPosHelpers.appendAll(builder, "-key:", key, "-value:", receiptHashMap.get(key));
            builder.append("\n");


        }
        logEvents("onSuccessReceiptData:" + builder.toString());

        Utils.logPrint('E', "receiptHashMap::" + builder.toString());
        txnEndTime = System.currentTimeMillis();
        String cvmType = BaseActivity.getTransactionID();
        // CVM "2" gives SIG_NO_CVM 2 with pin mode "1", "1" gives 1 with pin mode "0", and
        // anything else or an empty value gives 0 with "0". signValidation asks for a signature
        // only with 1.
        cvmType = receiptData.getCvmType();
        if (SoftPosHelpers.logAndCheck("cvm type:", cvmType, 'I', cvmType)) {
            if (cvmType.equalsIgnoreCase("2")) {
                SIG_NO_CVM = 2;
                BaseActivity.setPinMode("1");
            } else if (cvmType.equalsIgnoreCase("1")) {
                SIG_NO_CVM = 1;
                BaseActivity.setPinMode("0");
            } else {
                SIG_NO_CVM = 0;
                BaseActivity.setPinMode("0");
            }
        } else {
            SIG_NO_CVM = 0;
            BaseActivity.setPinMode("0");
        }
        // Storing the row and moving on always goes through the fee-removal check.
        checkFeeRemoveAlert();
    }

    public static void dispatchOpenSignScreenCallback(UICardPresentScreen screen, Object o) {
        // A sign-alert answer sends the success response with the signature flag.
        screen.onSignResponse(o);
    }

    /**
     * Start QR-CODE transaction by requesting the QR code from the web service
     */
    private void qrCodeOptionFlow() {
        try {
            stopScreenTimeOutThread();
            // Offline, only the network alert is shown; the tap session and the options stay as
            // they were.
            if(Utils.isNetWorkConnected()){
                disableAlternateMopForFlow("QR-CODE");
                cancelTransaction();
                stopTapReadyCountDownTimer(false);
                // The start time is taken just before the request.
                txnStartTime = System.currentTimeMillis();
                QrCodeManager qrCodeManager = new QrCodeManager();
                // The QR status arrives in CardPresentQrCodeStatusCallback, which holds this
                // manager.
                qrCodeManager.getQrCodeWebserviceCall(context, feeManager, dao,
                        new CardPresentQrCodeStatusCallback(this, qrCodeManager));
            }else{
                Utils.showNetWorkNotAvailableAlert(context);
            }

        } catch (Exception e) {
            // Any exception cancels with "34" and closes the page.
            setTransactionStatus("34",
                    "Transaction Cancelled");
            closePage(1);

        }
    }

    /**
     * Handles the UI flow when a QR code transaction fails.
     *
     * <p>
     * This method:
     * <ul>
     *     <li>Sets the error message for display and response processing.</li>
     *     <li>Plays a failure audio tone.</li>
     *     <li>Updates the current date and time for the transaction log.</li>
     *     <li>Logs the transaction details into the database if logging is enabled.</li>
     *     <li>Sets the transaction status code and message.</li>
     *     <li>Navigates to the Decline screen.</li>
     *     <li>Clears any local logs related to the transaction.</li>
     * </ul>
     *
     * @param message The error message describing why the QR code transaction failed.
     */
    final void qrCodeTxnFailed(String message) {
        BaseActivity.setDisplayMsg(message);
        BaseActivity.setRspMsg(message);

        playAudioTone(false);

        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());

        if (Utils.isLogRequired()) {
            TrackingManager trackingManager = new TrackingManager();
            trackingManager.updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        }

        // The status is "32", and the logs are cleared only after the decline screen has been
        // requested.
        setTransactionStatus("32", message);

        openDeclineScreen();
        clearLogs();
    }

    public static void dispatchPostEnsureTxnOptionsCallback(UICardPresentScreen screen) {
        screen.postTxnOptionsRestore();
    }

    /**
     * Re-enables the alternate payment options disabled by a flow, unless an alternate
     * payment is engaged or a card is being detected, read or already succeeded.
     */
    private void reEnableAlternateMopTxnOptionsIfIdle() {
        if (txnBtnOptions == null || cardPresentUiStateViewModel == null
                || cardPresentUiStateViewModel.isAlternatePaymentEngaged()) {
            return;
        }
        CardPresentUiStateViewModel.TapPhase phase = cardPresentUiStateViewModel.getTapPhase();
        if (phase == CardPresentUiStateViewModel.TapPhase.CARD_DETECTED
                || phase == CardPresentUiStateViewModel.TapPhase.CARD_READING
                || phase == CardPresentUiStateViewModel.TapPhase.SUCCESS) {
            return;
        }
        // Consuming empties the recorded tags in the view model, so each button is re-enabled
        // once.
        String[] disabledTags = cardPresentUiStateViewModel.consumeAlternateMopTagsDisabledByFlow();
        if (disabledTags.length > 0) {
            txnBtnOptions.enableButtonItems(disabledTags);
        }
    }

    /**
     * Rebuilds txnBtnOptions from the view model cache; false means there is nothing to show.
     */
    private boolean rebuildTxnBtnOptionsFromViewModelCache() {
        if (cardPresentUiStateViewModel == null) {
            return false;
        }
        ArrayList<BtnOptions> cachedOptions = cardPresentUiStateViewModel.getCachedBtnOptions();
        if (cachedOptions == null || cachedOptions.isEmpty()) {
            return false;
        }
        String viewType = cardPresentUiStateViewModel.getCachedViewType();
        if (viewType == null) {
            viewType = "DEFAULT_OPTIONS";
        }
        // Each option is copied, so the live adapter cannot change the cached objects; null
        // entries are skipped.
        ArrayList<BtnOptions> copy = new ArrayList<>(cachedOptions.size());
        for (BtnOptions option : cachedOptions) {
            if (option != null) {
                copy.add(option.copyForSnapshot());
            }
        }
        txnBtnOptions = new TxnBtnOptions(activity);
        txnBtnOptions.setBtnOptionsArrayList(copy);
        txnBtnOptions.setViewType(viewType);
        // The selection listener has to be installed again, because the new TxnBtnOptions starts
        // without the one from setUpTxnOptionsBtnLayout.
        txnBtnOptions.setOptionSelectionListener(new ScreenListener(4, this));
        return !txnBtnOptions.getBtnOptionsForUi().isEmpty();
    }

    private void recordTapPhase(CardPresentUiStateViewModel.TapPhase phase) {
        if (cardPresentUiStateViewModel != null) {
            cardPresentUiStateViewModel.setTapPhase(phase);
        }
    }

    /**
     * Handles a request that got no answer. The invoice row is stored, the reversal-process flag
     * is cleared and the timeout duration is logged; the network state then decides between a
     * reversal and an immediate decline.
     */
    private void responseTimeoutApi(ProgressDialog myProgressDialog){
        insertInvoice();
        setReversalProcess(false);
        txnEndTime = System.currentTimeMillis();
        setTxnEndTime(txnEndTime);
        logCatList.append("POS didn't receive any response from switch, POS timeout, duration:").append(txnEndTime-txnStartTime).append("ms").append(", ");
        txnFlowLogList.append("POS didn't receive any response from switch, POS timeout, duration:").append(txnEndTime-txnStartTime).append("ms").append(", ");
        if(Utils.isNetWorkConnected()){
          logCatList.append("Network available").append(", ");
          txnFlowLogList.append("Network available").append(", ");
          logCatList.append("Reversal started").append(", ");
          txnFlowLogList.append("Reversal started").append(", ");
          Utils.logPrint('I', "dialog" + myProgressDialog);
            // All three reversal callbacks end the same way on the UI thread: status "32" and
            // sendTransactionResponse(false, false). Log lines are appended on the UI thread
            // before the response is sent.
            reversalManager.startReversalProcess(context, dao, new ReversalManager.onReversalRespReceived() {
                @Override
                public void onFailure() {
                    Utils.logPrint('I',"on failure");
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            dao.deleteNonPartialApprovalReversals();
                            BaseActivity.setDisplayMsg("Timeout. Transaction cancelled");
                            Utils.logPrint('I',"reversal request"+getRevRequest());
                            AsosManager.getInstance().sendSos(context,dao,"REVERSAL","(onFailure) Reversal Cleared in Terminal. "+ "UICardEntryScreen  "+getRevRequest());
                        }});
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logCatList.append("Reversal completed").append(", ");
                            txnFlowLogList.append("Reversal completed").append(", ");
                            if(myProgressDialog != null){
                                myProgressDialog.closeProgressDialog();
                            }

                            setTransactionStatus("32", "Timeout. Transaction cancelled");
                            sendTransactionResponse(false,false);
                        }
                    });
                }
                @Override
                public void onSuccess() {
                    Utils.logPrint('I',"on success");
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            dao.deleteNonPartialApprovalReversals();
                            BaseActivity.setDisplayMsg("Timeout. Transaction cancelled");
                            Utils.logPrint('I',"reversal request"+getRevRequest());
                            AsosManager.getInstance().sendSos(context,dao,"REVERSAL","(Success) Reversal Cleared in Terminal.  "+ "UICardEntryScreen  "+getRevRequest());
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logCatList.append("Reversal completed").append(", ");
                            txnFlowLogList.append("Reversal completed").append(", ");
                            if (myProgressDialog != null){
                                myProgressDialog.closeProgressDialog();
                            }
                            setTransactionStatus("32", "Timeout. Transaction cancelled");
                            sendTransactionResponse(false,false);
                        }
                    });
                }

                @Override
                public void onTimeout() {
                    Utils.logPrint('I',"reversal onTimeout-----");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logCatList.append("Reversal Timeout").append(", ");
                            txnFlowLogList.append("Reversal Timeout").append(", ");
                        }
                    });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.setDisplayMsg("Timeout. Transaction cancelled");
                        if (myProgressDialog != null) {
                            myProgressDialog.closeProgressDialog();
                        }
                        setTransactionStatus("32", "Reversal Timeout. Transaction cancelled");
                        sendTransactionResponse(false,false);
                    }
                });
                }
            });
        }else{
            // Offline, no reversal is attempted: the screen declines at once with "32" and plays
            // the failure tone.
            if(myProgressDialog != null){
                myProgressDialog.closeProgressDialog();
            }
            logCatList.append("Network not available").append(", ");
            txnFlowLogList.append("Network not available").append(", ");
            Utils.logPrint('I', "reversal timeout");
            BaseActivity.setDisplayMsg("Timeout. Transaction cancelled");
            playAudioTone(false);
            setTransactionStatus("32", "Timeout. Transaction cancelled");
            sendTransactionResponse(false,false);
        }

    }

    /**
     * Restores the device-appropriate orientation policy
     * (portrait on phones, sensor-based on tablets).
     */
    private void restoreOrientationPolicy() {
        DeviceLayoutHelper.applyPhonePortraitTabletSensor(this);
    }

    /**
     * Single dispatch point for restoring the tap UI on configuration change.
     * The {@link #isFinishing()} / {@link #isDestroyed()} guards skip the restore
     * when the activity is going away.
     */
    private void restoreTapUiAfterConfigurationChange() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (cardPresentUiStateViewModel == null) {
            return;
        }
        CardPresentUiStateViewModel.TapPhase phase = cardPresentUiStateViewModel.getTapPhase();
        if (phase == CardPresentUiStateViewModel.TapPhase.NONE) {
            return; // Fresh launch — nothing to restore
        }

        /* Restore alternate payment flags */
        if (cardPresentUiStateViewModel.isAlternatePaymentEngaged()) {
            // The flag is only ever set to true here, never cleared.
            isAlternatePaymentEngaged = true;
        }

        // The buffered service from BaseActivity is taken back into this instance, so cancel and
        // abort act on it.
        softPosService = getSoftPosService();

        switch (phase) {
            case INITIALIZING:
                // During INITIALIZING a ready service goes straight to the tap; without one the
                // manager starts again.
                if (softPosService != null) {
                    /* Service is ready, show tap UI directly */
                    showOnReadyForTap(softPosService);
                } else {
                    /* Service not yet ready — re-init the card tap manager */
                    initCardTapManger(false);
                }
                break;

            case READY_FOR_TAP:
                checkPosServiceAndInitTxn();
                break;

            case NFC_SPOTTER:
                if (softPosService != null) {
                    runOnUiThread(new ScreenActionTask(this, 1));
                } else {
                    /* Service got lost — re-init to revive it */
                    checkPosServiceAndInitTxn();
                }
                break;

            case CARD_DETECTED:
                runOnUiThread(new ScreenActionTask(this, 2));
                break;

            case CARD_READING:
                runOnUiThread(new ScreenActionTask(this, 3));
                break;

            case SUCCESS:
                runOnUiThread(new ScreenActionTask(this, 4));
                break;

            case ERROR:
                String savedMsg = cardPresentUiStateViewModel.getTapErrorMessage();
                if (savedMsg != null) {
                    boolean showBtns = cardPresentUiStateViewModel.isTapErrorShowBtnOptions();
                    boolean hideRetry = cardPresentUiStateViewModel.isTapErrorHideRetry();
                    // The saved error is reapplied with its options flag and its hide-retry flag.
                    // Without a saved message nothing is drawn.
                    runOnUiThread(new DelayedScreenTask(this, savedMsg, showBtns, hideRetry));
                }
                break;
        }
    }

    /**
     * Stops the screen timeout and starts the card tap again
     */
    private void retryCardTap(){
        stopScreenTimeOutThread();
        checkPosServiceAndInitTxn();
    }

    public static void dispatchHandleSslErrorAndRetryCallback(UICardPresentScreen screen) {
        screen.showSslRestartError();
    }

    /**
     * Runs the flow for a tapped option tag; tags that match no case are ignored.
     */
    private void selectTxnOption(String btnType) {
        switch (btnType) {
            case "WALLET":
                sensePassOptionFlow();
                break;
            case "PAGO":
                pagoOptionFlow();
                break;
            case "CASH":
                // On a pinpad slave, cash aborts the card payment: an interim message goes to the
                // pinpad, the reversal flag clears, spinAcceptFlag is set to false and the info
                // dialog closes the page.
                if (BaseActivity.getPinPadMode() && Utils.isPinPadSlave(context)) {
                    BaseActivity.setNavigationFrom("CardEntryPage");

                    /* Send interim message to pinpad abort message screen */
                    localSpinConnector.sendInterimResponse(activity, getString(R.string.txnabortedcash));

                    BaseActivity.setDisplayMsg(getString(R.string.txn_was_canceled));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.txn_was_canceled));
                    BaseActivity.setReversal(0);

                    if (Utils.isLogRequired()) {
                        TrackingManager trackingManager = new TrackingManager();
                        trackingManager.updateTxnLogSQL(context, logCatList.toString(),
                                txnFlowLogList.toString(), database, dao);
                        clearLogs();
                    }

                    preference.putBoolean("spinAcceptFlag", false);
                    cashInfoDialog();
                } else if (getSpinMode()) {
                    // In spin mode an error response goes back to the caller, but the card screen
                    // stays open with the tap session running.
                    localSpinConnector.sendErrorResponse(
                            activity,
                            getString(R.string.txnabortedcash_spin),
                            Utils.getEnStringResource(context, R.string.txnabortedcash_spin)
                    );

                    BaseActivity.setDisplayMsg(getString(R.string.txn_was_canceled));
                    BaseActivity.setRspMsg(Utils.getEnStringResource(context, R.string.txn_was_canceled));
                    BaseActivity.setReversal(0);

                    if (Utils.isLogRequired()) {
                        TrackingManager trackingManager = new TrackingManager();
                        trackingManager.updateTxnLogSQL(context, logCatList.toString(),
                                txnFlowLogList.toString(), database, dao);
                        clearLogs();
                    }
                    preference.putBoolean("spinAcceptFlag", false);
                } else {
                    cashOptionFlow();
                }
                break;
            case "QR-CODE":
                validateTipForQRCode();
                break;
            case "SEND-LINK":
                sendLinkOptionFlow();
                break;
            case "ENTER-CARD-HPP":
                enterCardOptionFlow();
                break;
            case "MANUAL ENTRY":
                openOptionScreen(new Intent(context, UIManualKeyEntry.class), 1006);
                break;
            case "EBT":
                // A refund becomes an EBT refund; a sale asks for food or cash first.
                if (transactionTitle.endsWith("REFUND")) {
                    setTransactionTitle("EBT REFUND");
                    setTransactionType(3);
                    disableOtherModes(false);
                    retryTapInChosenMode();
                } else {
                    stopScreenTimeOutThread();
                    EBTManager.choiceAlertForEBT(activity, false, false, this::ebtOptionFlow);
                }
                break;
            case "DEBIT":
                // A debit refund leaves EBT open; a debit sale asks for the cash back when it is on.
                setTransactionTitle(transactionTitle.equalsIgnoreCase("REFUND") ? "DEBIT REFUND" : "DEBIT SALE");
                setTransactionType(2);
                disableOtherModes(getTransactionTitle().equals("DEBIT REFUND"));
                if (getTransactionTitle().equals("DEBIT SALE") && isCashBackEnabled()) {
                    openOptionScreen(new Intent(context, UIDebitScreen.class).putExtra("navigation", "cardEntry"), 10);
                } else {
                    retryTapInChosenMode();
                }
                break;
            case "GIFT":
                stopScreenTimeOutThread();
                // The confirmation appears only when charges that do not apply to gift cards
                // exist; otherwise the gift flow starts at once.
                if (GiftManger.getInstance().nonApplicableDataIsAvailableForGift(feeManager)) {
                    GiftManger.getInstance().showGiftConfirmationAlert(feeManager, this::giftOptionFlow, context);
                } else {
                    giftOptionFlow(GiftManger.ACTION_CONFIRM);
                }
                break;
        }
    }

    /**
     * Leaves the card read for the screen of the option chosen; the idle timeout, the card session
     * and the tap countdown stop first, as for cash. The EBT and debit screens opened with the
     * "cardEntry" navigation come back with result 1, which retries the tap in the new mode.
     */
    private void openOptionScreen(Intent intent, int requestCode) {
        stopScreenTimeOutThread();
        cancelTransaction();
        stopTapReadyCountDownTimer(false);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The card read starts again in the mode chosen from the options, with its title and amount,
     * which the tap and the stored row take from here.
     */
    private void retryTapInChosenMode() {
        cancelTransaction();
        // The title is read back from BaseActivity, where the option handler set it, before the
        // amount and toolbar are redrawn.
        transactionTitle = getTransactionTitle();
        setToolBarTitle(transactionTitle);
        getAndUpdateAmountIntoTxtView(transactionTitle.endsWith("REFUND"), transactionTitle);
        // The retry does not check the limit again; it goes straight to the service.
        retryCardTap();
    }

    /**
     * EBT food goes to the EBT break-up, EBT cash asks for the cash back first. The choice's
     * timeout leaves the card screen as it was.
     */
    private void ebtOptionFlow(Object choice) {
        // A choice other than food or cash leaves the card screen and restarts the idle timeout
        // that was stopped for the dialog.
        if (!"ebt_food".equals(choice) && !"ebt_cash".equals(choice)) {
            startScreenTimeOutThread();
            return;
        }
        boolean isFood = "ebt_food".equals(choice);
        setTransactionTitle(isFood ? "EBT FOOD" : "EBT CASH");
        setTransactionType(3);
        disableOtherModes(false);
        // The EBT DTI settings are applied to the fee manager before the EBT screen opens.
        EBTManager.setSpinEBTDTI(feeManager);
        openOptionScreen(new Intent(context, isFood ? UIEBTBreakScreen.class : UIEBTScreen.class)
                .putExtra("navigation", "cardEntry"), 10);
    }

    /**
     * A gift card pays the sale by hand entry once the charges that don't apply to it are
     * confirmed.
     */
    private void giftOptionFlow(Object action) {
        if (GiftManger.ACTION_CONFIRM.equals(action)) {
            // Gift mode and its name are set in BaseActivity, so moveToSignScreen later skips the
            // signature.
            setGiftMode(true);
            setGiftModeName(GiftManger.GIFT);
            openOptionScreen(new Intent(context, UIManualKeyEntry.class), 1006);
        } else {
            startScreenTimeOutThread();
        }
    }

    /**
     * Logs the decline while the network is off, then moves to the error page for
     * American Express cards or shows the network not available alert otherwise.
     */
    private void sendDeclineApi() {
        // Runs on a background thread; moveToErrorPage is called from there.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                logCatList.append("Declined. Network Off AppName- ").append(BaseActivity.getApplication_Name())
                        .append(" AID- ").append(BaseActivity.getAid())
                        .append(" Tvr-").append(BaseActivity.getTvr())
                        .append(" Tsi-").append(BaseActivity.getTsi())
                        .append(" HName- ").append(BaseActivity.gethName())
                        .append(" MaskPan- ").append(Utils.getCardMaskPAN(BaseActivity.getCardMaskPan()))
                        .append(" cardType- ").append(BaseActivity.getCardType()).append(", ");
                txnFlowLogList.append("Declined. Network Off. HName- ").append(BaseActivity.gethName())
                        .append(" MaskPan- ").append(Utils.getCardMaskPAN(BaseActivity.getCardMaskPan()))
                        .append(" cardType- ").append(BaseActivity.getCardType()).append(", ");
                // The two card-type branches below act the same: pin status false, failure tone,
                // "declined" message and the error page.
                if (BaseActivity.getCardType().equalsIgnoreCase("AMERICAN EXPRESS")) {
                    TxnConstant.pin_status = false;
                    playAudioTone(false);
                    BaseActivity.setDisplayMsg(getString(R.string.declined));
                    moveToErrorPage();
                    return;
                }
                if (BaseActivity.getCardType().equalsIgnoreCase("AMEX")) {
                    TxnConstant.pin_status = false;
                    playAudioTone(false);
                    BaseActivity.setDisplayMsg(getString(R.string.declined));
                    moveToErrorPage();
                    return;
                }
                Utils.logPrint('I', "send connection failure else inside");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.logPrint('I', "send connection failure else inside thread");
                        // Every other card type gets the network alert, whose "Yes" closes the
                        // page because true is passed.
                        showNetWorkNotAvailableAlert(context, true);
                    }
                });
            }
        });
    }

    /**
     * Start SEND-LINK flow by requesting an auth token
     */
    private void sendLinkOptionFlow(){
        SendLinkManager sendLinkManager = new SendLinkManager();
        // The token goes to onSendLinkOption.
        sendLinkManager.getAuthToken(context, dao, new ScreenListener(6, this));
    }

    private void sendTransactionResponse(boolean isSuccess, boolean isSign) {
        // The transaction progress dialog is closed before any routing.
        closeProgress();

        if (isSuccess) {
            // Success without a signature for a card that needs no brand screen closes the page or
            // opens the customer copy, depending on the auto-close setting.
            if ((!isSign) && (!new VisaBranding().isVisaCard())) {
                if (isAutoCloseAfterTxn()) {
                    closePage(1);
                } else {
                    intentToCustomerCopyScreen();
                }
            } else {


                    // Otherwise auto-close shows the card-brand screen with the signature flag,
                    // and the normal setting shows the signature screen or the customer copy.
                    // Every screen opened here uses request 2.
                    if (isAutoCloseAfterTxn()) {

                        Intent intent = new Intent(context, VisaBrandingActivity.class);
                        intent.putExtra("isSignRequired", isSign);
                        startActivityForResult(intent, 2);

                    } else if (isSign) {
                        startActivityForResult(
                                new Intent(context, UISignatureScreen.class), 2);
                    } else {
                        intentToCustomerCopyScreen();
                    }

            }

        } else {
            // A failure closes the page with auto-close, otherwise it opens the decline screen.
            if (isAutoCloseAfterTxn()) {
               closePage(1);
            } else {
                startActivityForResult(new Intent(context, UIDeclineScreen.class), 2);
            }
        }
    }

    /**
     * Starts the crypto payment. Its result codes take the wallet's handling: 0 approved, 68 no
     * status response, and any other code closes the page. 50 declined, 70 not started (as a
     * refused account key), 54 cancelled and 14 or 58 timed out open the decline screen with the
     * gateway's message for the decline, where it gave one, or the declined, not-started,
     * cancelled or timeout text. Only its first code is acted on.
     */
    private void pagoOptionFlow() {
        stopScreenTimeOutThread();
        if (Utils.isNetWorkConnected()) {
            cancelTransaction();
            stopTapReadyCountDownTimer(false);
            disableAlternateMopForFlow("PAGO");
            BaseActivity.setWalletMode(true);
            markAlternatePaymentEngaged();
            CardPresentWalletStatusCallback walletCallback = new CardPresentWalletStatusCallback(this);
            // Only the first status is acted on; later calls return at once.
            AtomicBoolean answered = new AtomicBoolean();
            new PagoCrypto(context).openDialog(dao, feeManager, status -> {
                if (answered.getAndSet(true)) {
                    return;
                }
                if (status instanceof Integer) {
                    int code = (Integer) status;
                    String flashMessage = BaseActivity.getPagoWalletFlashMessage();
                    String failure = code == 54 ? getString(R.string.txn_was_canceled)
                            : code == 14 || code == 58 ? getString(R.string.txntimeout)
                            : code == 70 ? getString(R.string.could_not_init_txn)
                            : code == 50 ? (Utils.checkStringValue(flashMessage) ? flashMessage : getString(R.string.txndeclined)) : null;
                    if (failure != null) {
                        qrCodeTxnFailed(failure);
                        return;
                    }
                    // For example, code 68 reaches the wallet callback as NETWORK_ERROR, and code
                    // 0 as APPROVED.
                    status = code == 0 ? SensePassStatusCode.APPROVED.code
                            : code == 68 ? SensePassStatusCode.NETWORK_ERROR.code : SensePassStatusCode.CODE_CLOSE.code;
                }
                walletCallback.status(status);
            });
        } else {
            Utils.showNetWorkNotAvailableAlert(context);
        }
    }

    /**
     * Starts the SensePass wallet flow for sales, or opens the wallet void screen for refunds.
     */
    private void sensePassOptionFlow() {
        try {

            stopScreenTimeOutThread();

            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Action Selected alternate payments").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Action Selected alternate payments").append(", ");
            }

            if (Utils.isPinPadSlave(context)) {
                localSpinConnector.sendInterimResponse(activity, getResources().getString(R.string.selected_alternate_payments));
            }

            Utils.logPrint('E', "Card transactionTitle: " + transactionTitle);

            if (transactionTitle.equalsIgnoreCase("SALE") || transactionTitle.equalsIgnoreCase("DEBIT SALE")) {

                if (Utils.isNetWorkConnected()) {
                    // The wallet needs a paired device alias in preferences. Without one only a
                    // toast appears, the flag is cleared and the tap session continues.
                    String senseDeviceName = preference.getString("sensePassDeviceAliasKey", "");
                    if (Utils.checkStringValue(senseDeviceName)) {
                        cancelTransaction();
                        stopTapReadyCountDownTimer(false);
                        disableAlternateMopForFlow("WALLET");
                        BaseActivity.setWalletMode(true);
                        SensePass sensePass = new SensePass();
                        // When the fee type depends on the payment method, the wallet's
                        // not-applicable data is cleared before the dialog opens.
                        if (cardManager.isFeeTypeMop(feeManager)) {
                            sensePass.clearNonApplicableData();
                        }
                        markAlternatePaymentEngaged();
                        sensePass.openDialog(context, feeManager, dao, new CardPresentWalletStatusCallback(this));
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
                // For refund titles the wallet void screen opens; other titles do nothing here.
                stopTapReadyCountDownTimer(false);
                cancelTransaction();
                openWalletVoidScreen();
            }


        } catch (Exception e) {
            // Any exception cancels with "34" and closes the page.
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
        // Applies the alpha and sets the enabled, clickable, focusable and long-clickable states
        // together, all from the one flag.
        view.setAlpha(alpha);
        view.setLongClickable(isEnabled);
        view.setFocusable(isEnabled);                    //to disabled the focus when send touch events.
        view.setClickable(isEnabled);
        view.setEnabled(isEnabled);                        // to disabled the view component and to bright icon color
    }

    /**
     * Snapshots the session state in BaseActivity into the single "latest transaction" row.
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
        // Counted as completed only for transaction code 5, the code set for tickets.
        dbTxn.setTransactionCompleted(BaseActivity.getTxnCode() == 5);
        dbTxn.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        dbTxn.setApprovedAmnt(BaseActivity.getApprovedAmnt());
        // An empty pin mode stores 0; a non-numeric value throws, and insertLatestTxn catches it.
        dbTxn.setPinMode(Utils.checkStringValue(BaseActivity.getPinMode()) ? Integer.parseInt(BaseActivity.getPinMode()) : 0);

        if (dao != null)
            dao.insertLatestTxn(dbTxn);

        Utils.logPrint('I', "deleteReversalTxn setAndInsertLatestTxnData inside");
    }

    private void setToolBarTitle(String transTitleName) {
        // Administrative transactions show no title.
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

    /**
     * Builds the options from configuration; each callback keeps the view model cache in step.
     */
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
                // When a cache already exists, the options were bound from it after recreation, so
                // the configured list is not bound again.
                if (cardPresentUiStateViewModel != null && cardPresentUiStateViewModel.hasTxnOptionsCache()) {
                    return;
                }
                bindTxnOptionsToRecyclerView(fragListData);

                if (cardPresentUiStateViewModel != null) {
                    // The buttons of every fragment are flattened into one list, which is the form
                    // the cache and the RecyclerView use.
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
                // The mode is saved, so a recreation shows the single-mode layout again.
                final int txnMode = BaseActivity.getTransactionType();
                Utils.logPrint('E', "onNoBtnOptions-txnMode--" + txnMode);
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
        // Without a view model nothing can be stored for later, so callbacks are handled live.
        // While the lifecycle is below STARTED, for example after onStop, this returns true.
        if (cardPresentUiStateViewModel == null) {
            return false;
        }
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
        popUpDialog.setCancellable(false);

        // Lifetime expiry and "Yes" both cancel with "33" and close the page. The session was
        // already cancelled by checkAndShowAbortDialog.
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
                // "Not now" runs the limit check again, which restarts the tap or resends the
                // ticket request.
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
        lockOrientationDuringCardRead();
        recordTapPhase(CardPresentUiStateViewModel.TapPhase.CARD_DETECTED);
        isCardTapDetected = true;
        viewDefaultLinear(false);
        viewDetectorLinear(true);
        viewErrorLinear(false);
        viewReadSuccessLinear(false);
        // false also hides the spotter.
        stopTapReadyCountDownTimer(false);

    }

    /**
     * Schedules the layout update that follows a successful card read
     */
    private void showCardReadSuccessLayout() {
        // Switches back to the default layout after 0.5 s, on the UI thread. Each call schedules
        // its task on a new Timer.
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
        timer.schedule(task, 500); // 0.5sec
    }

    /**
     * Shows error UI with options to retry or cancel
     * Configures button states and error messaging
     */
    final void showErrorLayout(String errorMsg, boolean showBtnOptions, boolean showRetryBtn) {
        // Unlocks the orientation locked during the read.
        restoreOrientationPolicy();
        if (cardPresentUiStateViewModel != null) {
            // The message and flags are saved before the views change, so a rotation restores the
            // same error.
            cardPresentUiStateViewModel.setTapErrorLayoutState(errorMsg, showBtnOptions, showRetryBtn);
            cardPresentUiStateViewModel.setTapPhase(CardPresentUiStateViewModel.TapPhase.ERROR);
        }
        isCardTapDetected = false;
        viewDefaultLinear(false);
        viewDetectorLinear(false);
        viewReadSuccessLinear(false);
        viewErrorLinear(true);

        cardErrorTxt.setText(errorMsg);

        if (showBtnOptions) {
            // showRetryBtn is passed straight on; in viewBtnOptionsLinear true hides the retry
            // button.
            viewBtnOptionsLinear(true, showRetryBtn);
            viewTapAgainTxt(false);
        } else {
            viewBtnOptionsLinear(false, showRetryBtn);
            viewTapAgainTxt(true);
        }
        enableCloseButton(true);

        // The idle timeout restarts so an error screen does not stay open, except while an
        // alternate payment is engaged.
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
            // The loader is kept in hppDialogLoader so it can be dismissed later.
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

        if (!isAlternatePaymentEngaged) {
            // Stopping before starting gives each initialisation the full timeout.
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
        // The QR option is checked asynchronously; the answer reaches onNfcSpotterResult through
        // ScreenListener.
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
        // The ready UI is posted to the UI thread, and the service check starts on the calling
        // thread.
        runOnUiThread(new ScreenActionTask(this, 9));
        checkPosService(softPosService);
    }

    /**
     * Hides the separator and button options when only one transaction mode is available
     *
     * @param allowedEntryMode The only allowed payment entry mode
     */
    private void showOnlyOneTxnModeLayout(int allowedEntryMode) {
        // The separator and the options area are hidden whatever mode is passed.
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
        // The first call creates and shows the dialog. Later calls only update it while it is
        // showing, so an update to a closed dialog is dropped.
        if (txnProgressDialog == null) {
            txnProgressDialog = new TxnProgressDialog(context, dao);
            txnProgressDialog.initDialog();
            txnProgressDialog.setDescription(msg, transStatus, canCloseDialog);
        } else {
            updateProgress(msg, transStatus, canCloseDialog);
        }

    }

    private boolean showTxnStatusAlert() {
        // True only when transaction info exists and SHOW_TXN_APPROVAL is "1".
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


        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("Alert timeout").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("Alert timeout").append(", ");
                }

                // Lifetime expiry and "OK" clear the tip data and start the QR flow.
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
                // "Cancel" goes to the abort check, which may close the page.
                checkAndShowAbortDialog();
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Signature-line setting "1": a signature only when the pin mode is "0" and SIG_NO_CVM is 1.
     * For example, CVM "1" gives a signature, while CVM "2" sets pin mode "1" and skips it.
     */
    private void signValidation(){

        try{
            logEvents("Transaction success Moved to Next Page");
            String cvmStatus= transactionInfo.getSIG_LINE();
            Utils.logPrint('E', "cvmStatus--" + cvmStatus);
            if(Utils.checkStringValue(cvmStatus)){
                if (cvmStatus.equalsIgnoreCase("1")){
                    if (getPinMode().equalsIgnoreCase("0")){
                        if (SIG_NO_CVM==1){
                            setSignatureLine("1"); //SIGNATURE
                            openSignScreen();
                        }else {
                            setSignatureLine("0"); //NO SIGNATURE
                            openCustomerCopyScreen();
                        }
                    }else {
                        setSignatureLine("0");
                        openCustomerCopyScreen();
                    }

                }else {
                    setSignatureLine("1");
                    openSignScreen();
                }
            }else {
                setSignatureLine("0");
                openCustomerCopyScreen();
            }
        }catch (Exception exception){
            Utils.logPrint('E', Utils.stackTraceToString(exception));
            openCustomerCopyScreen();
        }


    }

    private void startCardRemoveCountDownTimer() {

        try {

            // 1.5 s total; the ticks only log. The finish shows the "move card" progress dialog.
            cardRemoveCountDown = new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {
                    Utils.logPrint('E', "CardRemoveCountDown-" + millisUntilFinished);
                }

                public void onFinish() {
                    Utils.logPrint('E', "CardRemoveCountDown-FINISHED");
                    showTxnProgress(getResources().getString(R.string.tap_card_read_success), getResources().getString(R.string.tap_move_card), false);
                }
            }.start();

        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }

    private void startScreenTimeOutThread() {
        if (screenTimeOut == null) {
            screenTimeOut = new ScreenTimeOut();
        }

        // The callback is this screen, so expiry calls timeOut and closes with "33".
        screenTimeOut.startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT, this.screenTimeOutCallback);
    }

    final void startTapReadyCountDownTimer() {
        // A running countdown is stopped with true, which restarts it, so a second call resets it
        // to the full 15 s.
        if (tapReadyCountDown != null) {
            stopTapReadyCountDownTimer(true);
        } else {
            startTimer();
        }
    }

    private void startTimer() {
        // After 15 s without a card the NFC spotter appears, unless an alternate payment is
        // engaged.
        tapReadyCountDown = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                Utils.logPrint('E', "COUNT-DOWN-" + millisUntilFinished);
            }

            public void onFinish() {
                Utils.logPrint('E', "COUNT-DOWN-FINISHED");

                if (!isAlternatePaymentEngaged) {
                    showNfcSpotterView();
                }
            }
        }.start();
    }

    final void stopCardRemoveCountDownTimer() {

        try {

            if (cardRemoveCountDown != null) {
                cardRemoveCountDown.cancel();
                cardRemoveCountDown = null;
            }
        } catch (Exception exc) {
            Utils.logPrint('E', Utils.stackTraceToString(exc));
        }
    }

    final void stopTapReadyCountDownTimer(boolean spotterShow) {

        if (tapReadyCountDown != null) {
            tapReadyCountDown.cancel();
            tapReadyCountDown = null;

            // true restarts the countdown only when one was running.
            if (spotterShow) {
                startTimer();
            }

        }

        // false hides the spotter and closes its layout, even when no countdown was running.
        if (!spotterShow) {
            nfcSpotterView.setVisibility(View.GONE);
            nfcSpotterView.closeSpotterLayout(true);
        }
    }

    private void triggerTransaction(SoftPosService softPos, long amount, TransactionType transactionType, int uniqueId, String clientTransactionNo, Map<String, String> requestMap) {
        // Results arrive in CardPresentTransactionListener, which holds this screen and the
        // service.
        softPos.startTransaction(amount, transactionType, uniqueId, clientTransactionNo, requestMap, activity, new CardPresentTransactionListener(this, softPos));
    }

    final void updateLogs(String title, String message) {
        ReflectionHelper.appendAll(logCatList, title, message,", ");
        ReflectionHelper.appendAll(txnFlowLogList, title, message, ", ");
    }

    final void updateProgress(String title, String message, boolean isCancelVisible) {
        if (this.txnProgressDialog != null && this.txnProgressDialog.isShowing()) {
            this.txnProgressDialog.setDescription(title, message, isCancelVisible);
        }
    }

    private void updateTipLine() {

        // Transaction codes 2 and 3, and transaction types 2 and 3, remove the tip line. For
        // example, a debit refund (code 3, type 2) prints no tip line.
        if (BaseActivity.getTxnCode() == 2 || BaseActivity.getTxnCode() == 3) {
            setTipLine("0");
        } else if (BaseActivity.getTransactionType() == 2 || BaseActivity.getTransactionType() == 3) {
            setTipLine("0");
        }
    }

    private void updateTxnBtnTitleTxt(String txt, int position) {
        if (this.txnBtnOptions != null) {
            this.txnBtnOptions.updateBtnTitleTxt(txt, position);
        }
    }

    private void updateTxnLogs() {

        try {
            // Uploads only when logging is required and something was logged, reopening the
            // database and DAO if they are missing. uploadLogsToDB below uploads unconditionally.
            if (Utils.isLogRequired()) {
                if (database == null) {
                    database = AppDatabase.getDatabase(context);
                }
                if (dao == null) {
                    dao = database.dao();
                }
                if (logCatList.length() > 0
                        || txnFlowLogList.length() > 0) {
                    TrackingManager trackingManager = new TrackingManager();
                    trackingManager.updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                    clearLogs();
                }
            }
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }

    private void uploadLogsToDB(){
        TrackingManager trackingManager = new TrackingManager();
        trackingManager.updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
        clearLogs();
    }

    private void validateTipForQRCode() {

        // A valid tip amount first shows the warning; otherwise the QR flow starts at once.
        if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalTipAmt())) {
            showWarningAlert();
        } else {
            qrCodeOptionFlow();
        }
    }

    private void viewBtnOptionsLinear(boolean isViewStartTxn, boolean isViewRetry) {
        // These helpers change a view only when it is exactly VISIBLE or GONE, so an INVISIBLE
        // view is left as it is.
        if (this.btnOptionsLinear.getVisibility() == (isViewStartTxn ? View.GONE : View.VISIBLE)) {
            this.btnOptionsLinear.setVisibility(isViewStartTxn ? View.VISIBLE : View.GONE);
        }
        // The retry flag is inverted: true hides the retry button and false shows it.
        if (this.retryCardView.getVisibility() == (isViewRetry ? View.VISIBLE : View.GONE)) {
            this.retryCardView.setVisibility(isViewRetry ? View.GONE : View.VISIBLE);
        }
    }

    private void viewDefaultLinear(boolean isViewDefault) {
        if (this.defaultLinear.getVisibility() == (isViewDefault ? View.GONE : View.VISIBLE)) {
            this.defaultLinear.setVisibility(isViewDefault ? View.VISIBLE : View.GONE);
        }
        // true shows the default block with the "initialising" text and hides the "ready" text;
        // false shows only the "ready" text.
        if (this.initializeTxtLinear.getVisibility() == (isViewDefault ? View.GONE : View.VISIBLE)) {
            this.initializeTxtLinear.setVisibility(isViewDefault ? View.VISIBLE : View.GONE);
        }
        if (this.readyTxtLinear.getVisibility() == (isViewDefault ? View.VISIBLE : View.GONE)) {
            this.readyTxtLinear.setVisibility(isViewDefault ? View.GONE : View.VISIBLE);
        }
    }

    private void viewDetectorLinear(boolean isViewDetector) {
        if (this.detectorLinear.getVisibility() == (isViewDetector ? View.GONE : View.VISIBLE)) {
            this.detectorLinear.setVisibility(isViewDetector ? View.VISIBLE : View.GONE);
        }
    }

    private void viewErrorLinear(boolean isViewError) {
        if (this.errorLinear.getVisibility() == (isViewError ? View.GONE : View.VISIBLE)) {
            this.errorLinear.setVisibility(isViewError ? View.VISIBLE : View.GONE);
        }
    }

    private void viewReadSuccessLinear(boolean isViewReadSuccess) {
        if (this.readSuccessLinear.getVisibility() == (isViewReadSuccess ? View.GONE : View.VISIBLE)) {
            this.readSuccessLinear.setVisibility(isViewReadSuccess ? View.VISIBLE : View.GONE);
        }
    }

    private void viewTapAgainTxt(boolean isViewTapAgain) {
        if (this.tapAgainTxtView.getVisibility() == (isViewTapAgain ? View.GONE : View.VISIBLE)) {
            this.tapAgainTxtView.setVisibility(isViewTapAgain ? View.VISIBLE : View.GONE);
        }
    }

    private void voidPartialApprovalThenDecline() {

        // The void uses the current RRN and transaction ID, and its result reaches
        // onVoidPartialApprovalResult through ScreenListener.
        String rrn = getRRNCode();

        if (Utils.isLogRequired()) {
            ReflectionHelper.appendAll(logCatList, "Partial approval void started, rrn: ", rrn, ", ");
            txnFlowLogList.append("Partial approval void started").append(", ");
        }

        PartialApprovalVoidManager.voidPartialApproval(this, rrn, BaseActivity.getTxnId(), new ScreenListener(3, this));
    }

    /**
     * Gate before any request: an amount above the limit shows the error with the formatted limit,
     * hides retry and sends nothing.
     */
    public void checkTransactionLimit(long limit) {
        Utils.logPrint('E', "amount--****" + limit);
        long amount = Utils.getAmount(summedAmount);
        Utils.logPrint('E', "amount--" + amount);
        if (amount > limit) {
            String formattedLimit = Utils.getFormattedAmountWithDollar(limit);
            String message = getResources().getString(R.string.exit_amt_message_line1) + " " + formattedLimit;
            updateLogs("<br><b><span style=\"color: #ED1B24\";>[TransactionLimit]</span></b><br>",
                    StringUtil.concat("Transaction Limit Exceeded Amount:", formattedLimit));
            showErrorLayout(message, true, true);
            return;
        }
        // Tickets send the framed request directly; every other title goes to the tap service.
        if (transactionTitle.equalsIgnoreCase("TICKET")) {
            initiateTicketTransaction();
        } else {
            checkPosServiceAndInitTxn();
        }
    }

    public void connectionRefuseApi(final ProgressDialog progressDialog) {
        // Background: the logs are uploaded and cleared, "unable to connect" starts the next log
        // and the reversal rows are deleted. This runs alongside the UI decline below, in no fixed
        // order.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                TrackingManager trackingManager = new TrackingManager();
                trackingManager.updateTxnLogSQL(context, logCatList.toString(), txnFlowLogList.toString(), database, dao);
                clearLogs();
                logCatList.append("Unable to connect to switch").append(", ");
                txnFlowLogList.append("Unable to connect to switch").append(", ");
                dao.deleteNonPartialApprovalReversals();
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDisplayMsg(getString(R.string.errorconnectinghost));
                setRSPCode(Constants.ERROR_CODE_CONNECTION_REFUSE);
                if (progressDialog != null) {
                    progressDialog.closeProgressDialog();
                }
                setTransactionStatus(Constants.ERROR_CODE_CONNECTION_REFUSE, getString(R.string.errorconnectinghost));
                sendTransactionResponse(false, false);
            }
        });
    }

    /**
     * Loads the session rows in the background; initTapAfterLoad decides whether the limit check,
     * and with it the tap, starts once they are loaded.
     */
    public void getRoomData(final boolean initTapAfterLoad) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                Constants.bitmap = null;
                // The screen timer and device profile rows must exist; a null row throws inside
                // the task.
                ScreenTimer timer = UICardPresentScreen.this.dao.getScreenTimer();
                UICardPresentScreen.this.transactionTimeOut = timer.getTRANSACTION_TIME_OUT();
                Utils.logPrint('E', "transactionTimeOut-" + UICardPresentScreen.this.transactionTimeOut);
                String tpn = UICardPresentScreen.this.dao.getDeviceProfile().getTPN();
                setDeviceTPNNumber(!Utils.checkStringValue(tpn) ? "" : tpn);
                UICardPresentScreen.this.txnCount = UICardPresentScreen.this.dao.getTxnCountInvoice();
                UICardPresentScreen.this.batchNumber = UICardPresentScreen.this.dao.getBatchNumber();
                UICardPresentScreen.this.transactionInfo = UICardPresentScreen.this.dao.getTransactionInfo();
                Misc miscInfo = UICardPresentScreen.this.dao.getMiscInfo();
                UICardPresentScreen.this.deviceProfile = UICardPresentScreen.this.dao.getDeviceProfile();
                UICardPresentScreen.this.receipt = UICardPresentScreen.this.dao.getReceipt();
                if (miscInfo != null) {
                    String ctxLimit = miscInfo.getCTX_LT();
                    if (ctxLimit != null) {
                        UICardPresentScreen.this.txnLimit = Long.parseLong(ctxLimit);
                        Utils.logPrint('E', "txnLimit--" + UICardPresentScreen.this.txnLimit);
                    }
                }
                // Tickets copy the pre-auth details now, on this background thread.
                if (UICardPresentScreen.this.transactionTitle.equalsIgnoreCase("TICKET")) {
                    UICardPresentScreen.this.getTransactionDetailsFromPreAuth();
                }
                // The global signature settings are reset first, so they never keep another
                // transaction's values when transaction info is missing.
                Constants.SIG_LINE = "";
                Constants.SIG_SCREEN = "";
                if (UICardPresentScreen.this.transactionInfo != null) {
                    Constants.SIG_LINE = UICardPresentScreen.this.transactionInfo.getSIG_LINE();
                    Constants.SIG_SCREEN = UICardPresentScreen.this.transactionInfo.getSIG_SCREEN();
                    Constants.PIN_PROMPT_ALWAYS = UICardPresentScreen.this.transactionInfo.getCRD_TYP_PIN();
                    Constants.CARD_NO_4_DIGITS = UICardPresentScreen.this.transactionInfo.getCARD_NO_4_DIGITS();
                    Constants.CARD_NO_4_DIGITS_COUNTS = UICardPresentScreen.this.transactionInfo.getCARD_NO_4_DIGITS_COUNT();
                    Utils.logPrint('I', "SIG_LINE" + Constants.SIG_LINE);
                    Utils.logPrint('I', "SIG_LINE" + Constants.SIG_SCREEN);
                    Utils.logPrint('I', "card no" + Constants.CARD_NO_4_DIGITS);
                    com.pelriren.softpos.SoftPosHelpers.appendAndLog(new StringBuilder("card no count"), Constants.CARD_NO_4_DIGITS_COUNTS, 'I');
                }
                return UICardPresentScreen.this.dao.getDeviceDetails();
            }

            @Override
            public void onPostExecute(Object result) {
                // The model name from the database is preferred over the one already set.
                if (result != null) {
                    UICardPresentScreen.this.deviceDetails = (DeviceDetails) result;
                    String deviceModelName;
                    if (Utils.checkStringValue(UICardPresentScreen.this.deviceDetails.deviceModelName)) {
                        deviceModelName = UICardPresentScreen.this.deviceDetails.deviceModelName;
                    } else {
                        deviceModelName = getDeviceModelInfo();
                    }
                    if (Utils.checkStringValue(deviceModelName)) {
                        setDeviceModelInfo(deviceModelName);
                    }
                }
                // Reached only after deviceDetails is set, which the ticket request needs.
                if (initTapAfterLoad) {
                    UICardPresentScreen.this.checkTransactionLimit(UICardPresentScreen.this.txnLimit);
                }
            }
        }.execute();
    }

    public void insertInvoice() {
        Alltransactioninvoice alltransactioninvoice = new Alltransactioninvoice();
        // The invoice number comes from txnCount loaded in getRoomData.
        alltransactioninvoice.setInvoice(Utils.getInvoice(txnCount));
        if (dao != null) {
            dao.insertInvoice(alltransactioninvoice);
        }
    }

    public synchronized void insertLatestTxn() {
        Utils.logPrint('I', "insert----------------insertLatestTxn");
        try {
            // Keeps a single latest row: any existing row is deleted before the new insert.
            // Exceptions are only logged.
            if (dao.fetchLatestTxn() != null) {
                dao.deleteLatestTxn();
            }
            Utils.logPrint('I', "insert-------lasttxn");
            setAndInsertLatestTxnData(dao);
            Utils.logPrint('I', "insert-------deleteReversalTxn setAndInsertLatestTxnData end");
        } catch (NullPointerException exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        } catch (SQLiteException exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
    }

    public void insertTranceNo() {
        Utils.logPrint('I', "insertInvoice");
        TrancNum trancNum = new TrancNum();
        trancNum.setTraceNum(getTraceNum());
        if (dao != null) {
            dao.insertTranceno(trancNum);
        }
    }

    public synchronized void insertTxnAfterConfirmation() {

        // Runs on a background thread: invoice row, trace number, removal of the reversal rows and
        // then the transaction row.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                insertInvoice();
                insertTranceNo();
                Utils.logPrint('I', "getTraceNum" + getTraceNum());

                Utils.logPrint('I', "insert-------delete" + getTraceNum());
                Utils.logPrint('I', "insert-------delete" + getTraceNum());
                dao.deleteNonPartialApprovalReversals();
                insertTxn();
                // A reprint entry is stored for approved transactions on devices with printing and
                // printer hardware. insertTxn has already posted the next-screen step by this
                // point.
                if (Utils.isPrintRequired() && Utils.isPrinterHardwareEnabled(Utils.getModel()) && Utils.checkStringValue(getRSPCode()) && getRSPCode().equalsIgnoreCase("00")) {
                    ReprintReceipt reprintReceipt = new ReprintReceipt();
                    reprintReceipt.setTxnId(getTxnId());
                    reprintReceipt.setReprintReceipt(false);
                    dao.insertReceipt(reprintReceipt);
                }
            }
        });
    }

    /**
     * Saves the completed transaction to the local DB, then moves on to the next page.
     */
    public synchronized void insertTxn() {
        Utils.logPrint('I', "insert--------3");

        try {
            if (this.checkBatchNumber != null) {
                // checkBatchNumber is assigned only when it is non-null.
                this.checkBatchNumber.updateBatchNumber();
            }
            // Stored amounts include their fee parts: the actual amount plus the base fee, and the
            // tip plus the tip fee. For example, 10.00 plus 0.35 is stored as "10.35".
            double fAmount = Utils.getDoubleValue(getActualAmount()) + Utils.getDoubleValue(String.valueOf(getBaseFee()));
            String amount = String.valueOf(fAmount);
            String sumamount = Utils.getAmountWithoutDollarSign(summedAmount);
            double fTipAmount = Utils.getDoubleValue(getTipAmount()) + Utils.getDoubleValue(String.valueOf(getTipFee()));
            String tipamount = String.valueOf(fTipAmount);
            String feeamount = Utils.getAmountWithoutDollarSign(getFeeAmount());
            String cashamount = Utils.getAmountWithoutDollarSign(getCashAdvance());
            String txnData = BLTransaction.BLFrameTxn(sumamount, dao, txnCount);
            double fLocalTax = Utils.getDoubleValue(getLocalTax()) + Utils.getDoubleValue(String.valueOf(getLocalTaxFee()));
            String localTax = String.valueOf(fLocalTax);
            double fStateTax = Utils.getDoubleValue(getStateTax()) + Utils.getDoubleValue(String.valueOf(getStateTaxFee()));
            String stateTax = String.valueOf(fStateTax);
            String localTaxLabel = getLocalTaxLabel();
            String stateTaxLabel = getStateTaxLabel();
            String dueamount = getDueAmnt();
            String customCashMessage = "";
            if (Utils.checkStringValue(getCustomCashMessage())) {
                customCashMessage = getCustomCashMessage();
            }
            String cardMaskPan = getCardMaskPan();
            // Six asterisks are inserted after the first six characters, for example "4111111234"
            // becomes "411111******1234". Values of seven characters or fewer are kept as given.
            if (Utils.checkStringValue(cardMaskPan) && cardMaskPan.length() > 7) {
                cardMaskPan = cardMaskPan.substring(0, 6) + "******" + cardMaskPan.substring(6);
            }
            String cardLast4Digits = Utils.getFourDigitPan(cardMaskPan);
            Utils.logPrint('I', "cardMaskPan" + cardMaskPan);
            Utils.logPrint('I', "cardLast4Digits" + cardLast4Digits);
            Utils.logPrint('I', "swipe mode" + getTransactionMode());
            setTransactionMode(getTransactionMode());
            Utils.logPrint('I', "transactionTitle::::" + transactionTitle);
            setTransactionTitle(transactionTitle);
            setCardLast4digits(cardLast4Digits);
            setInvoiceNumber(getInvoiceNumber());
            String feeMode = feeManager.getFeeType();
            setFeeMode(feeMode);
            setTxnFlagId(getTransactionID());
            String responseCode = getConditioncode();
            // Title to type: refund 1, the debit titles 2 (card type "DEBIT"), the EBT titles 3
            // (card type "EBT"), everything else 1.
            if (transactionTitle.equalsIgnoreCase("REFUND")) {
                setTransactionType(1);
            } else if (transactionTitle.equalsIgnoreCase("DEBIT REFUND")) {
                setCardType("DEBIT");
                setTransactionType(2);
            } else if (transactionTitle.equalsIgnoreCase("DEBIT SALE")) {
                setCardType("DEBIT");
                setTransactionType(2);
            } else if (transactionTitle.equalsIgnoreCase("EBT CASH") || transactionTitle.equalsIgnoreCase("EBT FOOD") || transactionTitle.equalsIgnoreCase("EBT REFUND") || transactionTitle.equalsIgnoreCase("EBT BALANCE INQUIRY")) {
                setCardType("EBT");
                setTransactionType(3);
            } else {
                setTransactionType(1);
            }
            Utils.logPrint('I', "transactionType5:::" + getPinMode());
            // A non-numeric pin mode throws here; the finally block still routes to the next
            // screen.
            int isSign = Integer.parseInt(getPinMode());

            // A pinpad slave is sent the approval response before anything is stored.
            if (Utils.isPinPadSlave(context)) {
                localSpinConnector.sendApprovalResp(activity);
            }

            if (this.screenTimer != null) {
                setPromoTitle(this.screenTimer.getPAP_RCPT_TITL());
                setPromoMsg(this.screenTimer.getPAP_RCPT_MSG());
                setPromoId(this.screenTimer.getPROMO_ID());
                setPromoDetailsId(this.screenTimer.getP_PROMO_ID());
                if (this.deviceProfile != null)
                    setPromoUrl(Utils.getEmbededPromoUrl(this.screenTimer, AmountManager.getInstance().getTpn(context, deviceProfile), getTxnId()));
            }

            // These two run for every answer. The full row below is written only for "00" or for
            // spin mode with a reference.
            insertPartialApprovalDecline();
            Utils.logPrint('I', "insertTxn");
            insertLatestTxn();
            if (getRSPCode().equalsIgnoreCase("00") || (getSpinMode() && Utils.checkStringValue(getSpinRefId()))) {
                ArrayList<Transaction> list = new ArrayList<>();
                Transaction txnObj = new Transaction();
                txnObj.setSignUploadReqFlag(true);
                txnObj.setAmount(amount);
                txnObj.setSumAmount(sumamount);
                txnObj.setTipAmount(tipamount);
                txnObj.setFeeAmount(feeamount);
                txnObj.setCashAdvanceAmnt(cashamount);
                txnObj.setFeeLabel(getFeeLabel());
                txnObj.setInvoice(getInvoiceNumber());
                txnObj.setBatchNumber(getBatchNumber());
                txnObj.setPerformedBy(getPerformedBy());
                txnObj.setCardno(cardLast4Digits);
                txnObj.setCardMaskPan(cardMaskPan);
                txnObj.setTxnData(txnData);
                txnObj.setCardType(getCardType());
                txnObj.setResponseCode(getRSPCode());
                // On WizorPOS models the session's entry mode is stored. Elsewhere it is stored
                // only for tickets (code 5), and every other code uses Constants.SWIPE_MODE.
                if (Utils.isWizorPOSModel(getDeviceModelInfo())) {
                    txnObj.setTransactionMode(getTransactionMode());
                } else {
                    if (getTxnCode() == 5)
                        txnObj.setTransactionMode(getTransactionMode());
                    else
                        txnObj.setTransactionMode(Constants.SWIPE_MODE);
                }
                txnObj.setCardHolderName(gethName());
                txnObj.setTxnId(getTransactionID());
                txnObj.setHost_txn_id(getHostTxnId());
                txnObj.setRrnCode(getRRNCode());
                txnObj.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(getTxnCode()));
                txnObj.setPin(getPin());
                txnObj.setPinMode(isSign);
                txnObj.setConditionCode(responseCode);
                txnObj.setVoided(false);
                txnObj.setTransactionUploaded(false);
                boolean preAuth = false;
                // The pre-auth flag is true only for a PRE-AUTH title; completed is true only for
                // TICKET.
                if (!transactionTitle.equalsIgnoreCase("SALE")) {
                    preAuth = transactionTitle.equalsIgnoreCase("PRE-AUTH");
                }
                txnObj.setPreAuthTransaction(preAuth);
                txnObj.setAppCode(Utils.checkStringValue(getAppCode()) ? getAppCode() : "");
                txnObj.setTransactionCompleted(!transactionTitle.equalsIgnoreCase("SALE") && transactionTitle.equalsIgnoreCase("TICKET"));
                if (Utils.isWizorPOSModel(Utils.getModel()) && (getTransactionMode().equalsIgnoreCase(String.valueOf(2)) || getTransactionMode().equalsIgnoreCase(String.valueOf(3)))) {
                    txnObj.setLocalTransaction(false);
                } else {
                    txnObj.setLocalTransaction(Utils.isLocalTransaction(transactionTitle));
                }
                txnObj.setTxnDateTime(getCurrentDate() + " " + getCurrentTime());
                txnObj.setTxnStartTime(txnStartTime);
                txnObj.setTxnEndTime(txnEndTime);
                txnObj.setFeeMode(feeMode);
                txnObj.setTxnType(getTransactionType());
                txnObj.setTxnCode(getTxnCode());
                txnObj.setRspMsg(getDisplayMsg());
                // Due and approved amounts are stored only when the message is exactly "PARTIAL
                // APPROVAL", in any case.
                if (getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL")) {
                    txnObj.setDueAmount(dueamount);
                    txnObj.setApprovedAmount(getApprovedAmnt());
                }

                if (feeManager.getFeeType().equals("1")) {
                    txnObj.setCustomFee(feeamount);
                } else {
                    txnObj.setCustomFee("");
                }
                // Fee types "1" and "6" store the custom cash message, for type 1 always and for
                // type 2 only when a fee amount exists.
                if (feeManager.getFeeType().equals("1") || feeManager.getFeeType().equals("6")) {
                    switch (getTransactionType()) {
                        case 1:
                            if (Utils.checkStringValue(customCashMessage)) {
                                txnObj.setCash_msg(customCashMessage);
                            }
                            break;
                        case 2:
                            if (Utils.checkStringValue(feeamount) && Utils.checkStringValue(customCashMessage)) {
                                txnObj.setCash_msg(customCashMessage);
                            }
                            break;
                    }
                }
                // With true cash discount, the item list and its totals are copied from
                // preferences when present.
                if (feeManager.isTrueCashDiscountEnabled()) {
                    txnObj.setFeeType(feeManager.getFeeType());
                    Utils.logPrint('I', "TCD UICES itemsListString : " + preference.getString("itemsList", ""));
                    Utils.logPrint('I', "TCD UICES itemsListTotalString : " + preference.getString("itemsListTotalData", ""));
                    Utils.logPrint('I', "TCD UICES cashDiscount : " + preference.getString("cashDiscountValue", ""));
                    if (Utils.checkStringValue(preference.getString("itemsList", ""))) {
                        txnObj.setItemsList(preference.getString("itemsList", ""));
                        txnObj.setItemsListTotalData(preference.getString("itemsListTotalData", ""));
                        txnObj.setCashDiscountValue(preference.getString("cashDiscountValue", ""));
                    }
                }
                if (feeManager.isTreatDebitCashEnabled() && Utils.checkStringValue(getTrueCashDisFeeAmount())) {
                    txnObj.setTreatDebitAsCashApplied(true);
                    txnObj.setPrintSaveMsg(getPrintSaveMsg());
                }

                if (feeManager.isMSRPTagEnabled() && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))) {
                    String label = feeManager.getMSRPTagLabel();
                    setMsrpLabel(Utils.checkStringValue(label) ? label : "MSRP");
                    setMsrpAmount(getActualAmount());
                    txnObj.setMsrpAmount(getActualAmount());
                    txnObj.setMsrpLabel(!Utils.checkStringValue(label) ? "MSRP" : label);
                }

                // Without a true-cash-discount fee, a configured credit save message plus the fee
                // display amount is printed.
                if (!Utils.checkStringValue(getTrueCashDisFeeAmount()) && Utils.checkStringValue(feeManager.getTCDSaveMsginCredit()) && Utils.isValidAmount(String.valueOf(BreakUpManager.getInstance().getTotalFee()))) {
                    setPrintSaveMsg(feeManager.getTCDSaveMsginCredit() + " " + BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalFee()));
                    txnObj.setPrintSaveMsg(getPrintSaveMsg());
                }
                if (feeManager.getFeeType().equals("2")) {
                    txnObj.setSurCharge(feeamount);
                } else {
                    txnObj.setSurCharge("");
                }
                if (feeManager.getFeeType().equals("3")) {
                    txnObj.setDTI(feeamount);
                    if (Utils.checkStringValue(getDiscValue())) {
                        txnObj.setDiscount(getDiscValue());
                        if (Utils.checkStringValue(getDiscLabel())) {
                            txnObj.setDiscountLabel(getDiscLabel());
                        }
                    }
                } else {
                    txnObj.setDTI("");
                }
                // Mode "2" stores all EMV fields, including TSI and TC. Mode "3" stores them
                // without TSI and TC.
                if (getTransactionMode().equalsIgnoreCase("2")) {
                    txnObj.setApplication_name(getApplication_Name());
                    txnObj.setAid(getAid());
                    txnObj.setEmv_F55(getEmvF_55());
                    txnObj.setTvr(getTvr());
                    txnObj.setTsi(getTsi());
                    txnObj.setTc(getTc());
                } else if (getTransactionMode().equalsIgnoreCase("3")) {
                    txnObj.setApplication_name(getApplication_Name());
                    txnObj.setAid(getAid());
                    txnObj.setEmv_F55(getEmvF_55());
                    txnObj.setTvr(getTvr());
                }
                txnObj.setLocalResponse(0);
                // In spin mode the three tag pairs come from the spin custom fields, and a pair is
                // set only when its label is non-empty.
                if (getSpinMode()) {
                    if ((this.getCust1() != null) && !this.getCust1().isEmpty()) {
                        txnObj.setTagLabel1(this.getCust1());
                        txnObj.setTagValue1(this.getCust1Value());
                    }
                    if ((this.getCust2() != null) && !this.getCust2().isEmpty()) {
                        txnObj.setTagLabel2(this.getCust2());
                        txnObj.setTagValue2(this.getCust2Value());
                    }
                    if ((this.getCust3() != null) && !this.getCust3().isEmpty()) {
                        txnObj.setTagLabel3(this.getCust3());
                        txnObj.setTagValue3(this.getCust3Value());
                    }
                } else {
                    txnObj.setTagLabel1(getTagLabel1());
                    txnObj.setTagValue1(getTagValue1());
                    txnObj.setTagLabel2(getTagLabel2());
                    txnObj.setTagValue2(getTagValue2());
                    txnObj.setTagLabel3(getTagLabel3());
                    txnObj.setTagValue3(getTagValue3());
                }
                if (!transactionTitle.equalsIgnoreCase("SALE")) {
                    preAuth = transactionTitle.equalsIgnoreCase("TICKET");
                }
                // Integration mode 8 by default, 2 or 1 for spin with a reference, and 3 for a
                // pinpad slave, which wins because it is set last.
                int TxnIntegMode = 8;

                txnObj.setTxnIntegMode(TxnIntegMode);

                if (Utils.checkStringValue(getSpinRefId()))
                    txnObj.setExternalRrn(getSpinRefId());

                if (getSpinMode() && !getPinPadMode() && Utils.checkStringValue(getSpinRefId())) {

                    Utils.logPrint('I', "spinref::" + getSpinRefId());

                    TxnIntegMode = 2;
                    if (Utils.checkStringValue(getSpinType()) && getSpinType().equalsIgnoreCase("1"))
                        TxnIntegMode = 1;

                    txnObj.setTxnIntegMode(TxnIntegMode);
                    txnObj.setSpinRefId(getSpinRefId());
                }
                if (getPinPadMode() && Utils.isPinPadSlave(context)) {
                    TxnIntegMode = 3;
                    txnObj.setTxnIntegMode(TxnIntegMode);
                    txnObj.setSpinRefId(getSpinRefId());
                }

                txnObj.setNetworkMode(getNetWorkMode());
                txnObj.setLocalTax(localTax);
                txnObj.setStateTax(stateTax);
                txnObj.setLocalTaxLabel(localTaxLabel);
                txnObj.setStateTaxLabel(stateTaxLabel);
                updateTipLine();
                txnObj.setTipLine(getTipLine());
                txnObj.setIsGift(isGiftMode());
                txnObj.setGiftBalanceAmount(getBalanceAmnt());
                txnObj.setEbtCashBalance(getEbtCashBalance());

                if (transactionTitle.equalsIgnoreCase("PRE-AUTH")) {
                    setProfileId(cardManager.getProfileIDFromPos(feeManager));
                    setProfileName(cardManager.getProfileNameFromPos(feeManager));
                    txnObj.setProfileId(cardManager.getProfileIDFromPos(feeManager));
                    txnObj.setProfileName(cardManager.getProfileNameFromPos(feeManager));
                }

                txnObj.setTransactionUploaded(false);
                txnObj.setRetryCount("0");
                list.add(txnObj);
                if (dao != null) {
                    Utils.logPrint('I', "insert---------txn");
                    dao.insertAll(list);
                }

                // A ticket completes its pre-auth once the row is stored.
                if (transactionTitle.equalsIgnoreCase("TICKET")) {
                    Utils.logPrint('I', "insert---------preauth");
                    makeCompleteThePreAuthTransaction();
                }
            }
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        } finally {
            // Runs in every case, exception included, so the flow always moves on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    intentsToNextPage();
                }
            });
        }
    }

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
        // The PAGO method stores no framed transaction data; the others frame it from the summed
        // amount.
        if (!BaseActivity.getWalletPaymentMethod().equalsIgnoreCase("PAGO")) {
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

        if (dao != null) {
            dao.insertWalletTxn(wallet);
        }
        Utils.logPrint('I', "wallet txn inserted");

    }

    /** Saves the transaction logs, marks the transaction failed with code "-12",
     * sends the failed response and clears the logs. */
    public void moveToErrorPage() {
        new TrackingManager().updateTxnLogSQL(
                context,
                logCatList.toString(),
                txnFlowLogList.toString(),
                database,
                dao
        );
        playAudioTone(false);
        // The response code "-12" is set before the status, and the response is sent before the
        // logs are cleared.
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
        // Request 2 closes the page when cancelled or on result 1; any other result leaves the
        // screen open.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_CANCELED) {
                closePage(1);
            } else if (resultCode == 1) {
                closePage(1);
            }
        } else if (requestCode == 4) {
            if (resultCode == 200) {
                BaseActivity.setPinMode("1");
            }
        } else if (requestCode == 10) {
            if (resultCode == 1986) {
                retryCardTap();
            } else if (resultCode == 1) {
                // The EBT and debit screens opened from the options come back here.
                retryTapInChosenMode();
            } else {
                closePage(1);
            }
        } else if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_CANCELED) {
                retryCardTap();
            } else {
                closePage(1);
            }
        } else if (requestCode == 21) {
            Utils.logPrint('E', "HPP_ACTIVITY_CODE--");
            if (this.hppService != null && data != null) {
                this.hppService.handleCallbackResult(data);
            }
        } else {
            closePage(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the close button is disabled, as during a read or initialisation.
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
        // The view model is obtained before initView, which reads it to decide how the options and
        // tap state are restored.
        cardPresentUiStateViewModel = new ViewModelProvider(getViewModelStore(),
                getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras())
                .get(CardPresentUiStateViewModel.class);
        setContentView(R.layout.activity_card_present);
        activity = this;
        context = this;
        screenTimeOutCallback = this;
        this.initView();
        // Pending partial-approval voids are retried on each screen start.
        PartialApprovalVoidManager.reset();
        PartialApprovalVoidManager.retryPendingVoids(this);
    }

    @Override
    public void onDestroy() {
        // A configuration change keeps the session, the timers and the view model state; only the
        // loader is closed because its window goes away.
        if (isChangingConfigurations()) {
            dismissHppDialogLoaderIfShowing();
        }
        if (!isChangingConfigurations()) {
            // A real finish cancels the session and both countdowns and clears the tap state.
            cancelTransaction();
            stopTapReadyCountDownTimer(false);
            stopCardRemoveCountDownTimer();
            if (cardPresentUiStateViewModel != null) {
                cardPresentUiStateViewModel.clearTapFlowState();
            }
        }
        // The idle timeout ends with this screen, so it cannot set "33" over a later answer.
        stopScreenTimeOutThread();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (optionsRecyclerView != null && optionsRecyclerView.getLayoutManager() != null) {
            if (cardPresentUiStateViewModel != null) {
                // The scroll position is saved here and restored in bindTxnOptionsToRecyclerView.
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
            // An alternate-payment outcome kept while the screen was stopped is consumed once and
            // posted to run after layout.
            final CardPresentUiStateViewModel.PendingAlternateFlowOutcome pendingOutcome = 
                    cardPresentUiStateViewModel.consumePendingAlternateFlowOutcome();
            
            if (pendingOutcome != null) {
                View rootView = getWindow().getDecorView();
                rootView.post(new ErrorMessageTask(this, 3, pendingOutcome));
            }
        }
    }

    public void onconnectionFailureApi(final ProgressDialog progressDialog, boolean isClosePage) {
        // Every connection failure goes to the reversal path; the flag is not used.
        responseTimeoutApi(progressDialog);
    }

    /**
     * Shows a blocking alert informing the user that no network is reachable.
     * When the alert's lifetime elapses the transaction is cancelled and the page
     * closed; the "Yes" button closes the page only when {@code isClosePage} is set.
     */
    public void showNetWorkNotAvailableAlert(final Context context, final boolean isClosePage) {
        final PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int colorReskin = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), colorReskin);
        popUpDialog.setContent(context.getResources().getString(R.string.please_check_network_and_try_again), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.YES), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(colorReskin);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean isCompleted) {
                setTransactionStatus("33", "Transaction Cancelled");
                closePage(1);
            }
        });
        // Every button clears the alternate-payment flag, so the tap UI's timers work again.
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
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
                    setTransactionStatus(Constants.ERROR_CODE_CONNECTION_REFUSE, "Transaction Cancelled");
                    closePage(1);
                }
            }
        });
        popUpDialog.showPopUpDialog();
    }

    public void stopScreenTimeOutThread() {
        // Does nothing if the timeout was never started.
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
        // Expiry closes the page with "33" and logs the timeout under the card entry title.
        updateLogs("<br><b><span style=\"color: #46A748\";>[CardEntryScreen]</span></b><br>", "Screen timeout");
        setTransactionStatus("33", "Screen Timeout");
        closePage(1);
    }

}
