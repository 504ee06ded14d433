package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.internet_service.InternetEventReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.uilayer.spin.TxnListener;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * This screen handles amount entry and requests arriving through the local SPIN buffer. It checks
 * each request against the transaction and card types enabled in transactionInfo before starting
 * it.
 */
public class UIAmountEntryScreen  extends BaseActivity implements MyCallback, onFinalStatusListener , CalculatorFragmentListener {

    DAO dao =null;
    Context context;
    CommonAppPreference preference;
    Activity activity;
    ProgressDialog progressDialog;
    private TransactionInfo transactionInfo;


    private InternetEventReceiver internetEventReceiverAmount = null;
    private PopUpDialog pairingEnabledDialog = null;

    WeakReference<LocalSpinConnector> localSpinConnector;
    private int connectionCounter;

    /**
     * Listens for connectivity changes. connectionCounter counts connected events since the last
     * disconnect and drops to 0 when the network is lost.
     */
    private void registerInternetListeners(){
        Utils.logPrint('I',"listenForInternet");
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        internetEventReceiverAmount = new InternetEventReceiver();
        internetEventReceiverAmount.setInternetEventListener(new InternetEventListener() {
            @Override
            public void onNetworkConnected(String networkMode) {
                BaseActivity.setDeviceNetworkMode(networkMode);
                connectionCounter++;
                updateNetworkStatusToUI(networkMode);
                // The pairing dialog's IP address is refreshed only while that dialog is on
                // screen.
                if(pairingEnabledDialog != null && pairingEnabledDialog.isShowing()){
                    pairingEnabledDialog.updateIPAddress();
                }
            }

            @Override
            public void onNetworkNotConnected() {
                // An empty network mode marks the device as offline.
                BaseActivity.setDeviceNetworkMode("");
                connectionCounter = 0;
                updateNoInternetStatusToUI();
            }
        });
        registerReceiver(internetEventReceiverAmount, intentFilter);

    }

    /**
     * Dispatches the request held in LocalSpinConnector.spinBuffer by its transType and
     * paymentType. Rejections are shown as prompts and do not throw.
     */
    private void processTransTypeReq() throws JSONException {
        Utils.logPrint('I',"processTransTypeReq");
        initLocalSpinConnector();
        if(LocalSpinConnector.spinBuffer!=null ){
            // When the buffer has no transType entry, this method returns without any message.
            if(LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.transType)){
                String transType = LocalSpinConnector.spinBuffer.getValue(SpinConstants.transType);
                String paymentType = LocalSpinConnector.spinBuffer.getValue(SpinConstants.paymentType);
                Utils.logPrint('I',"processTransTypeReq:::transType:::"+transType);
                Utils.logPrint('I',"processTransTypeReq:::paymentType:::"+paymentType);
                // Both lists default to an empty string, so a null transactionInfo or a null field
                // fails every enabled-type check below. The checks use String.contains, a
                // substring match. For example, a TX_TYPE of "1,5,9" passes Sale, Ticket and Void
                // but not Auth ("4") or Return ("10"), and a TX_TYPE holding "10" also passes the
                // "1" check.
                String[] enabledCardTypes = {""};
                String[] enabledTxnTypes = {""};
                if(transactionInfo !=null){
                    if(transactionInfo.getTX_TYPE() !=null){
                        enabledTxnTypes[0] = transactionInfo.getTX_TYPE();
                    }
                    if(transactionInfo.getCARD_TYPE() !=null){
                        enabledCardTypes[0] = transactionInfo.getCARD_TYPE();
                    }

                }
                switch (transType) {
                    case "Sale":
                        // Sale proceeds only when sale ("1") is enabled, a payment type is present
                        // and SpinManager accepts the payment type. Within that branch only Credit
                        // continues, and every other payment type gets feature-not-available.
                        if(enabledTxnTypes[0].contains("1") && Utils.checkStringValue(paymentType) && SpinManager.getInstance().isValidPaymentType(transactionInfo)){
                            switch (paymentType) {
                                case "Credit":
                                    // Only Sale sets the transaction type as well as the code.
                                    // Auth and Return set just the title and code.
                                    setTransactionType(1);
                                    setTransactionTitle("SALE");
                                    setTxnCode(1);
                                    checkUniqueRefId();
                                    break;
                                default:
                                    throwErrorMsgWithPrompt(getString(R.string.featurenotavailable), getString(R.string.featurenotavailable));
                                    break;
                            }
                        }else if (Utils.checkStringValue(paymentType)&&paymentType.equalsIgnoreCase("userchoice")){
                            setTransactionType(1);
                            setTransactionTitle("SALE");
                            setTxnCode(1);
                            checkUniqueRefId();
                        }else{
                            // A disabled sale type is reported before any payment or card type
                            // problem.
                            if(!enabledTxnTypes[0].contains("1")){
                                throwErrorMsgWithPrompt(getString(R.string.plsenablesaleinsteamtocontinue),  Utils.getEnStringResource(context,R.string.plsenablesaleinsteamtocontinue));
                                return;
                            }
                            Utils.logPrint('E',"enabledTxnTypes-4" + enabledTxnTypes[0]);
                            throwErrorMessage(paymentType,enabledCardTypes[0]);
                        }

                        break;
                    // Ticket and Capture share one path. It needs ticket ("5") enabled and credit
                    // ("1") among the card types.
                    case "Ticket":
                    case "Capture":
                        if(enabledTxnTypes[0].contains("5") && enabledCardTypes[0].contains("1")  ){
                            processTicketReq();
                        }else {
                            // When both are missing, the disabled-ticket message wins and the
                            // credit message is never shown.
                            if (!enabledTxnTypes[0].contains("5")) {
                                throwErrorMsgWithPrompt(getString(R.string.plsenableticketinsteamtocontinue),  Utils.getEnStringResource(context,R.string.plsenableticketinsteamtocontinue));
                                return;
                            }
                            if (!enabledCardTypes[0].contains("1")) {
                                throwErrorMsgWithPrompt(getString(R.string.plsenablecreditinsteamtocontinue),  Utils.getEnStringResource(context,R.string.plsenablecreditinsteamtocontinue));
                                return;
                            }
                        }
                        break;
                    case "Void":
                        if(enabledTxnTypes[0].contains("9") ){
                            processVoidReq();
                        }else {

                            throwErrorMsgWithPrompt(getString(R.string.plsenablevoidinsteamtocontinue),   Utils.getEnStringResource(context, R.string.plsenablevoidinsteamtocontinue));

                        }
                        break;

                    case "Auth":
                        // Pre-auth needs type "4" and credit card type "1". It reports the type
                        // first, then the card.
                        if(enabledTxnTypes[0].contains("4") && enabledCardTypes[0].contains("1") ){
                            setTransactionTitle("PRE-AUTH");
                            setTxnCode(4);
                            checkUniqueRefId();
                        }else{
                            if(!enabledTxnTypes[0].contains("4")){
                                throwErrorMsgWithPrompt(getString(R.string.plsenablepreauthinsteamtocontinue),   Utils.getEnStringResource(context, R.string.plsenablepreauthinsteamtocontinue));
                                return;
                            }
                            if(!enabledCardTypes[0].contains("1") ){
                                throwErrorMsgWithPrompt(getString(R.string.plsenablecreditinsteamtocontinue),  Utils.getEnStringResource(context, R.string.plsenablecreditinsteamtocontinue));
                                return;
                            }
                        }
                        break;
                    case "Return":
                        // A refund needs type "10", a payment type and a valid payment type. EBT
                        // and Debit are rejected. Credit and any other value go on as refund code
                        // 3.
                        if(enabledTxnTypes[0].contains("10") && Utils.checkStringValue(paymentType) && SpinManager.getInstance().isValidPaymentType(transactionInfo)){
                            switch (paymentType) {

                                case "EBT_Cash":
                                case "EBT_Food":
                                    throwErrorMsgWithPrompt(getString(R.string.featurenotavailable), getString(R.string.featurenotavailable));
                                    break;
                                case "Credit":
                                    setTransactionTitle("REFUND");
                                    setTxnCode(3);
                                    checkUniqueRefId();
                                    break;
                                case "Debit":
                                    throwErrorMsgWithPrompt(getString(R.string.featurenotavailable), getString(R.string.featurenotavailable));

                                    break;
                                default:
                                    setTransactionTitle("REFUND");
                                    setTxnCode(3);
                                    checkUniqueRefId();
                                    break;

                            }

                        }else if (Utils.checkStringValue(paymentType)&&paymentType.equalsIgnoreCase("userchoice")){
                            setTransactionTitle("REFUND");
                            setTxnCode(3);
                            checkUniqueRefId();
                        }
                        else{
                            if(!enabledTxnTypes[0].contains("10")){
                                throwErrorMsgWithPrompt(getString(R.string.plsenablerefundinsteamtocontinue),  Utils.getEnStringResource(context,R.string.plsenablerefundinsteamtocontinue));
                                return;
                            }
                            throwErrorMessage(paymentType,enabledCardTypes[0]);
                        }
                        break;

                    // Get has no enabled-type check. spinAcceptFlag is set only on success, on the
                    // UI thread; a failure just shows the prompt.
                    case "Get":
                        SpinManager.getInstance().processGetListReq(context,dao, new SpinManager.onGetListListener() {
                            @Override
                            public void onFailure(final String errorMessage, final String rspErrorMessage) {
                                throwErrorMsgWithPrompt(errorMessage, rspErrorMessage);
                            }

                            @Override
                            public void onSuccess() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        preference.putBoolean("spinAcceptFlag",true);
                                    }
                                });
                            }
                        });
                        break;
                    // Tip adjust needs a Tip result with tips available. A null or non-Tip result
                    // fails the instanceof check and is treated as tips disabled.
                    case "TipAdjust":
                        TipManager.getInstance().getTipDataFromDB(UIAmountEntryScreen.this, dao, new TipPageCallBack() {
                            @Override
                            public void getData(Object result) {
                                if(result instanceof Tip){
                                    Tip tip = (Tip) result;
                                    if(TipManager.getInstance().tipIsAvailable(tip)){
                                        try {
                                            processTipAdjustReq();
                                        } catch (Exception e) {
                                            Utils.logPrint('E', Utils.stackTraceToString(e));
                                            throwErrorMsgWithPrompt(getString(R.string.unabletoprocessreq), Utils.getEnStringResource(context,R.string.unabletoprocessreq));
                                            clearTransactionDetails();
                                        }
                                    }else{
                                        throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context,R.string.tip_disable_content));
                                        clearTransactionDetails();
                                    }
                                }else{
                                    throwErrorMsgWithPrompt(getString(R.string.tip_disable_content), Utils.getEnStringResource(context,R.string.tip_disable_content));
                                    clearTransactionDetails();
                                }
                            }
                        });
                        break;
                    // Unlike the rejections of known types above, an unknown type also clears the
                    // transaction details.
                    default:
                        throwErrorMsgWithPrompt(getString(R.string.featurenotavailable),  Utils.getEnStringResource(context,R.string.featurenotavailable));
                        clearTransactionDetails();
                        break;
                }
            }

        }else {
            // With no request buffer there is nothing to process, so the request is reported as
            // failed.
            throwErrorMsg(getString(R.string.txnfailed),Utils.getEnStringResource(context,R.string.txnfailed),true);
        }
    }

    /**
     * Looks up the original transaction by refId and, when its type matches the requested payment
     * type, loads it for voiding.
     */
    private void processVoidReq() throws JSONException {
        // txnProcessFlag is the busy guard for void requests. It is set before any work, and every
        // rejection or failure path below clears it again. While it is set, a second void request
        // only gets the service-busy error.
        if(!preference.getBoolean("txnProcessFlag",false)){
            preference.putBoolean("txnProcessFlag",true);
            if(LocalSpinConnector.spinBuffer!=null ){
                // A missing refId or paymentType falls back to an empty string. An empty refId
                // ends in the invalid-reference error.
                String refId = "";
                if(LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.refId)){
                    refId = LocalSpinConnector.spinBuffer.getValue(SpinConstants.refId);
                }
                String paymentType = "";
                if(LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.paymentType)){
                    paymentType = LocalSpinConnector.spinBuffer.getValue(SpinConstants.paymentType);
                }

                if(Utils.checkStringValue(refId)){
                    // The progress dialog is created before the network check, so it exists even
                    // when nothing is sent.
                    progressDialog = new ProgressDialog(context);
                if (Utils.isNetWorkConnected()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                Utils.logPrint('I', "((Activity)context).isFinishing():::" + ((Activity) context).isFinishing());
                                Utils.logPrint('I', "((Activity)context).isDestroyed():::" + ((Activity) context).isDestroyed());

                                // The dialog is only attached while the activity is alive, since
                                // showing a dialog on a finishing or destroyed activity throws on
                                // Android.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    progressDialog.initDialog(activity,context);
                                }
                            }
                        }
                    });

                    // This copy is needed because the anonymous listener can only capture
                    // effectively final locals.
                    String finalPaymentType = paymentType;
                    new SpinManager().getVoidTxnFromServerByRefId(context,dao,refId, new TxnListener() {
                        @Override
                        public void onFailure(String errorMsgForDisplay, String rspMessage) {

                            // onFailure may arrive off the UI thread. Only the dialog close is
                            // posted to the UI thread; the flag updates and error handling run on
                            // the callback's thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(progressDialog !=null){
                                    progressDialog.closeProgressDialog();
                                }
                                }
                            });
                            // An unknown reference is answered with a not-found response instead
                            // of an error dialog. Both flags are reset so the next request can be
                            // taken.
                            if(Utils.checkStringValue(errorMsgForDisplay)&&errorMsgForDisplay.equalsIgnoreCase("Unknown reference Id")){
                                initLocalSpinConnector();
                                // The connector is re-initialised right before use because a
                                // WeakReference's target can be cleared at any time.
                                localSpinConnector.get().sendNotFoundResp((Activity) context);
                                preference.putBoolean("spinAcceptFlag",true);
                                preference.putBoolean("txnProcessFlag",false);
                            }else{
                                preference.putBoolean("txnProcessFlag",false);
                                throwErrorMsg(errorMsgForDisplay,rspMessage,true);
                            }

                        }

                        @Override
                        public void onSuccess(final Transaction transaction) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(progressDialog !=null){
                                        Utils.logPrint('I',"closeProgressDialog::::");

                                        progressDialog.closeProgressDialog();
                                    }
                                    if(transaction!=null){
                                        // A transaction that is already voided, or whose title is
                                        // not allowed for void, is reported as having no original
                                        // transaction.
                                        if(transaction.isVoided() || !Utils.isAllowTransactionForVoid(transaction.getTransactionTitle())){
                                            preference.putBoolean("txnProcessFlag",false);
                                            throwErrorMsg(getString(R.string.no_org_trans),Utils.getEnStringResource(context,R.string.no_org_trans),true);
                                            return;
                                        }
                                        if(transaction.getTxnType()!=0){
                                                Utils.logPrint('I',"transaction.getTxnType():::" + transaction.getTxnType());
                                            if(Utils.checkStringValue(finalPaymentType)){
                                                // The requested payment type must match the stored
                                                // type: Credit is 1, Cash is 4, EBT_Cash and
                                                // EBT_Food are 3, and Debit is 2. Any other payment
                                                // type, or a mismatch, gets the
                                                // payment-type-mismatch prompt. Only setTxnData
                                                // leaves txnProcessFlag set here.
                                                switch (finalPaymentType){
                                                    case "Credit":
                                                        if(transaction.getTxnType() == 1){
                                                            setTxnData(transaction);
                                                    }else{
                                                        preference.putBoolean("txnProcessFlag",false);
                                                        throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                }
                                                        break;
                                                    case "Cash":
                                                            if(transaction.getTxnType() == 4){
                                                        setTxnData(transaction);
                                                    }else {
                                                        preference.putBoolean("txnProcessFlag",false);
                                                        throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                    }

                                                    break;
                                                    case "EBT_Cash":
                                                    case "EBT_Food":
                                                        if(transaction.getTxnType() == 3){
                                                            setTxnData(transaction);
                                                        }else {
                                                            preference.putBoolean("txnProcessFlag",false);
                                                            throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                        }
                                                        break;
                                                    case "Debit":
                                                        if(transaction.getTxnType() == 2){
                                                            setTxnData(transaction);
                                                        }else{
                                                            preference.putBoolean("txnProcessFlag",false);
                                                            throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                        }
                                                        break;
                                                default:
                                                    preference.putBoolean("txnProcessFlag",false);
                                                    throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                                break;
                                            }

                                        }else{
                                            preference.putBoolean("txnProcessFlag",false);
                                            throwErrorMsgWithPrompt(getString(R.string.paymenttypemismatch), Utils.getEnStringResource(context,R.string.paymenttypemismatch));
                                        }

                                    }else{
                                            preference.putBoolean("txnProcessFlag",false);
                                            throwErrorMsg(getString(R.string.unknown_error_occurred),Utils.getEnStringResource(context,R.string.unknown_error_occurred),true);
                                        }

                                }else{
                                    preference.putBoolean("txnProcessFlag",false);
                                    throwErrorMsg(getString(R.string.txndatanotfound),Utils.getEnStringResource(context,R.string.txndatanotfound),true);
                                }
                            }
                        });

                        }
                    });
                    } else {
                    // Without a network only a toast is shown, and txnProcessFlag is not cleared
                    // on this path.
                    Utils.showToastMsgInThread(context, context.getResources().getString(R.string.please_check_network_and_try_again));
                }

                }else{
                    preference.putBoolean("txnProcessFlag",false);
                    throwErrorMsg(getString(R.string.invaildRefId),Utils.getEnStringResource(context,R.string.invaildRefId),true);

                }

        }else {
                // A null buffer clears the busy flag and reports a failed transaction.
                preference.putBoolean("txnProcessFlag",false);
                throwErrorMsg(getString(R.string.txnfailed),Utils.getEnStringResource(context,R.string.txnfailed),true);
            }


    }else{
            // Another void is still in progress.
            throwErrorMsg(getString(R.string.servicebusy),Utils.getEnStringResource(context,R.string.servicebusy),true);
        }
    }
}
