/*
 * Runs the entry point of a tap-on-phone payment SDK. It registers a device against a TPN and
 * merchant key, and it lets the transaction, batch, recent-transaction and tip screens open only
 * when a stored session key is valid. Registration is a chain of callbacks: a developer-options
 * check, local format checks, a server check, a wipe of local data, a parameter download, and then
 * a 24-hour session saved in the database. Each of the four screen entry points stores its
 * listener on MyViewModel, loads the stored session on a background task, validates it, and starts
 * BoardingActivity with a txType extra. Errors go to MyViewModel as a SpinBuffer holding
 * error_code and message, not as return values.
 */
package com.bellera.app.top.uilayer.sdk;

import androidx.core.content.ContextCompat;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.FeelHelper;
import com.bellera.app.top.business.ThemeHelper;
import com.bellera.app.top.business.crypto.HashingGenerator;
import com.bellera.app.top.business.crypto.HashingListener;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.UserSdk;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.device.tap_on_phone.usb_debugging.DebuggingInterface;
import com.bellera.app.top.device.tap_on_phone.usb_debugging.USBDebugging;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.interfaces.DeviceInfoCallBack;
import com.bellera.app.top.uilayer.sdk.exceptions.TransactionException;
import com.bellera.app.top.uilayer.sdk.listeners.UserSDKFetchListener;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.utility.CertificateStorageUtil;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.MyAsyncTask;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.Calendar;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ToPService {
    /**
     * Last service set up by init. getInstance returns null until a ToPService has been
     * constructed, and each later construction or re-init replaces it.
     */
    public static ToPService instance = null;
    /**
     * Build number from the server's registration reply, kept as text, so 42 becomes "42". It
     * stays null until a registration gets past the isValidTPN check.
     */
    public static String assignBuildNumber;
    public Activity activity;
    /**
     * Application context of the bound activity, taken in init. The database, preference and
     * connectivity calls use it instead of the activity.
     */
    public  Context context;
    private AppDatabase appDatabase;
    /**
     * Set during the TPN reset to the MyPreference row as it was just before deleteMyPref removes
     * it.
     */
    MyPreference myPreference;
    /**
     * Final six characters of the device TPN, set in insertBeepValuesToDB. It is the input to the
     * hashed menu password and is returned as the menu password in the registration result. If
     * that method returns early, the field keeps whatever value it already held.
     */
    private String currentTPNLast4Digits;

    public OnRegisterListener onRegisterListener = null;
    /**
     * Starts false and is refreshed from tip data each time fetchUserSDKInfo runs. intentToTipPage
     * refuses with code 996 while it is false.
     */
    private boolean tipAdjustEnabled = false;
    /**
     * Gate for menu-password generation in insertBeepValuesToDB, which hashes only while this is
     * 0, its starting value.
     */
    private int mPassSet = 0;
    /**
     * DAO from the database opened in init. unRegisterService and the SSL alerts use it, while
     * several flows open their own DAO through AppDatabase.getDatabase.
     */
    private DAO dao = null;

    /**
     * Runs init at once, so a constructed service is bound and becomes the shared instance. A null
     * activity makes construction throw IllegalArgumentException.
     */
    public ToPService(Activity activity){
        init(activity);
    }

    /**
     * Binds the service to an activity, makes it the static instance and opens the database. The
     * domain-certificate step runs only when certificatesCheck returns true for this context.
     * checkForSSLDeviceAlerts calls init again after its parameter flag is set, which refreshes
     * the activity, context and DAO with the same steps.
     */
    public void init(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        } else {
            instance = this;
            this.activity = activity;
            this.context = this.activity.getApplicationContext();
            appDatabase = AppDatabase.getDatabase(context);
            dao = appDatabase.dao();

            if(CertificateStorageUtil.certificatesCheck(context)){
                CertificateStorageUtil.checkForDomainCertificates(context);
            }
        }
    }


    /**
     * Starts a payment flow described by inputObject. A non-empty key leads to an async load of
     * the stored session: a missing row gives register-needed 991, otherwise validateSessionKey
     * decides. For TRANSACTION it adds a developer-options check before intentToPerformTxn reads
     * the type. An unexpected exception here reports code 19 through setTransactionFailed.
     */
    public void performTransaction(final SpinBuffer inputObject, final String userSessionKey,
                                   OnTransactionListener listener) throws TransactionException {
        try {
            // Pending SSL-pin alerts and a pending re-init are handled before any session work. A
            // null activity skips only this step and logs it.
            if (this.activity != null) {
                checkForSSLDeviceAlerts(this.activity);
            } else {
                Utils.logPrint('E', "Activity is null, send device alert failed");
            }
            // The listener is stored before any check because every later result, including errors
            // from the async session lookup, is delivered through MyViewModel rather than returned
            // from this method.
            MyViewModel.getInstance().setTransactionListener(listener);
            if (Utils.checkStringValue(userSessionKey)) {
                fetchUserSDKInfo(new UserSDKFetchListener() {
                    @Override
                    public void onUserSDKFetched(String storedSessionKey,String sessionDate, String sessionExpireTime){
                        validateSessionKey("TRANSACTION", inputObject,
                                userSessionKey, storedSessionKey,sessionDate,sessionExpireTime);
                    }

                    @Override
                    public void onUserSDKFetchedFailed(){
                        setRegisterNeededError("TRANSACTION", "991",
                                "Unable to process session key, Need to Re-register");
                    }
                });
            } else {
                // An empty key is a plain failure, 980, on the failed path rather than a
                // register-needed error, and no database read happens.
                setPerformTxnError("TRANSACTION", "980","Session key is empty");
            }
        }catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
            setPerformTxnError("TRANSACTION", "19", "Unable to perform Transaction");
        }
    }

    /**
     * Uses the same session check as performTransaction, tagged BATCH. Errors go to
     * setOnBatchViewFailed or setOnBatchRegisterNeedError, and a valid session opens the batch
     * screen through intentToBatchPage with no developer-options check. inputObject is passed as
     * null because only the TRANSACTION branch reads it.
     */
    public void showBatch(final String userSessionKey,OnBatchViewListener listener){
        try {
            if (this.activity != null) {
                checkForSSLDeviceAlerts(this.activity);
            } else {
                Utils.logPrint('E', "Activity is null, send device alert failed");
            }
            MyViewModel.getInstance().setOnBatchViewListener(listener);
            if (Utils.checkStringValue(userSessionKey)) {
                fetchUserSDKInfo(new UserSDKFetchListener() {
                    @Override
                    public void onUserSDKFetched(String storedSessionKey,String sessionDate, String sessionExpireTime){
                        validateSessionKey("BATCH",null,
                                userSessionKey, storedSessionKey,sessionDate,sessionExpireTime);
                    }

                    @Override
                    public void onUserSDKFetchedFailed(){
                        setRegisterNeededError("BATCH", "991",
                                "Unable to process session key, Need to Re-register");
                    }
                });
            } else {
                setPerformTxnError("BATCH","980", "Session key is empty");
            }
        }catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
            setPerformTxnError("BATCH", "19", "Unable to perform Transaction");
        }
    }

    /**
     * Checks the session before opening recent transactions, tagged RECENT_TXN. The tpn is saved
     * on BaseActivity before the key is checked, so it is stored even when the request then fails
     * with 980. intentToRecentTxn later reads it back into the intent's tpn extra.
     */
    public void show_recent_txn(final String userSessionKey,String tpn,OnRecentTxnListener listener){
        try {
            if (this.activity != null) {
                checkForSSLDeviceAlerts(this.activity);
            } else {
                Utils.logPrint('E', "Activity is null, send device alert failed");
            }
            // store the tpn here
            BaseActivity.setDeviceTPNNumber(tpn);
            MyViewModel.getInstance().setOnRecentTxnListener(listener);
            if (Utils.checkStringValue(userSessionKey)) {
                fetchUserSDKInfo(new UserSDKFetchListener() {
                    @Override
                    public void onUserSDKFetched(String storedSessionKey,String sessionDate, String sessionExpireTime){
                        validateSessionKey("RECENT_TXN",null,
                                userSessionKey,storedSessionKey,sessionDate,sessionExpireTime);
                    }

                    @Override
                    public void onUserSDKFetchedFailed(){
                        setRegisterNeededError("RECENT_TXN", "991",
                                "Unable to process session key, Need to Re-register");
                    }
                });
            } else {
                setPerformTxnError("RECENT_TXN", "980","Session key is empty");
            }
        }catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
            setPerformTxnError("RECENT_TXN", "19", "Unable to perform Transaction");
        }
    }

    /**
     * Checks the session before opening tip adjustment, tagged with the string tipAdjustment. That
     * string must match exactly in the switches of validateSessionKey and both error helpers. The
     * tip flag that intentToTipPage reads is refreshed inside fetchUserSDKInfo, not here.
     */
    public void tipAdjustments(final String userSessionKey, OnTipAdjustListener listener){
        try {
            if (this.activity != null) {
                checkForSSLDeviceAlerts(this.activity);
            } else {
                Utils.logPrint('E', "Activity is null, send device alert failed");
            }
            MyViewModel.getInstance().setOnTipViewListener(listener);
            if (Utils.checkStringValue(userSessionKey)) {
                fetchUserSDKInfo(new UserSDKFetchListener() {
                    @Override
                    public void onUserSDKFetched(String storedSessionKey,String sessionDate, String sessionExpireTime){
                        validateSessionKey("tipAdjustment",null,
                                userSessionKey,storedSessionKey,sessionDate,sessionExpireTime);
                    }

                    @Override
                    public void onUserSDKFetchedFailed(){
                        setRegisterNeededError("tipAdjustment", "991",
                                "Unable to process session key, Need to Re-register");
                    }
                });
            } else {
                setPerformTxnError("tipAdjustment","980", "Session key is empty");
            }
        }catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
            setPerformTxnError("tipAdjustment", "19", "Unable to perform Transaction");
        }
    }


    /**
     * Checks the stored session in a fixed order and reports the first failure as register-needed:
     * empty stored key 981, key mismatch 984 (compared ignoring case), empty session date 982,
     * empty expire time 983, expired 990. Only a fully valid session reaches the switch on txType.
     * This runs inside the try block of fetchUserSDKInfo's onPostExecute, so a non-numeric date or
     * expire time makes Long.parseLong throw, and that is reported as 991 instead.
     */
    private void validateSessionKey(String txType,SpinBuffer inputObject,String userSessionKey,String storedSessionKey,
                                    String sessionDate,String sessionExpireTime){
        if(Utils.checkStringValue(storedSessionKey)){
            if(userSessionKey.equalsIgnoreCase(storedSessionKey)){
                if(Utils.checkStringValue(sessionDate)) {
                    if(Utils.checkStringValue(sessionExpireTime)) {
                        if (!isTOPSessionExpired(sessionDate,sessionExpireTime)) {
                            // Only TRANSACTION gets the developer-options check. A txType that
                            // matches no case does nothing and reports nothing.
                            switch (txType) {
                                case "TRANSACTION":
                                    // The debugging check answers through one of three callbacks:
                                    // enabled gives register-needed 26, a failed detection gives
                                    // 27, and only disabled goes on to start the transaction.
                                    checkForUsbDebugging(new DebuggingInterface() {
                                        @Override
                                        public void onDebuggingEnabled() {
                                            setRegisterNeededError(txType, "26", "Developer Options Enabled!,Turn OFF to Continue");
                                        }

                                        @Override
                                        public void onDebuggingDisabled() {
                                            intentToPerformTxn(inputObject);
                                        }

                                        @Override
                                        public void onFailed() {
                                            setRegisterNeededError(txType, "27", "Developer Options enable detection failed");
                                        }
                                    });
                                    break;
                                case "BATCH":
                                    intentToBatchPage();
                                    break;
                                case "RECENT_TXN":
                                    intentToRecentTxn();
                                    break;
                                case "tipAdjustment":
                                    intentToTipPage();
                                    break;
                            }
                        } else {
                            setRegisterNeededError(txType, "990", "Session key expired, Need to Re-register");
                        }
                    }else{
                        setRegisterNeededError(txType, "983", "Unable to process session key, Need to Re-register");
                    }
                }else{
                    setRegisterNeededError(txType, "982", "Unable to process session key, Need to Re-register");
                }
            }else{
                setRegisterNeededError(txType, "984", "Session key is not matching");
            }
        }else{
            setRegisterNeededError(txType, "981", "Unable to process session key, Need to Re-register");
        }
    }

    /**
     * Turns the validated request into a BoardingActivity launch. Location permission is checked
     * first (code 21), then connectivity (code 20). Each known type starts the same activity with
     * FLAG_ACTIVITY_NEW_TASK and a txType extra, and only SALE is renamed, to SALE_TXN. If reading
     * the type throws, or the type is null so the string switch throws, or any later step throws,
     * the result is code 19.
     */
    private void intentToPerformTxn(SpinBuffer inputObject){
        try{
            boolean isLocPermissionGranted = isLocationPermissionGranted();
            Utils.logPrint('E',"isLocPermissionGranted--"+isLocPermissionGranted);
            if(isLocPermissionGranted){
                if(isNetworkConnected(context)) {
                    String txType = inputObject.getString("type");
                    switch (txType) {
                        case "SALE":
                            String saleAmount = inputObject.getString("amount");
                            // The receipt and approval flags are optional: any read that throws
                            // leaves that flag false. A SALE request carrying only type and
                            // amount, for example amount 10.00, therefore launches with both
                            // extras false.
                            boolean isSalePrintEnabled = false;
                            try {
                                isSalePrintEnabled = inputObject.getBoolean("isReceiptsNeeded");
                            } catch (Exception e) {

                            }
                            boolean isSaleEnableApproval = false;
                            try {
                                isSaleEnableApproval = inputObject.getBoolean("showApprovalScreen");
                            } catch (Exception e) {

                            }
                            Intent saleIntent = new Intent(activity, BoardingActivity.class);
                            saleIntent.putExtra("txType", "SALE_TXN");
                            saleIntent.putExtra("amount", saleAmount);
                            saleIntent.putExtra("isReceiptsNeeded", isSalePrintEnabled);
                            saleIntent.putExtra("showApprovalScreen", isSaleEnableApproval);
                            saleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(saleIntent);
                            break;
                        case "PRE-AUTH":
                            String preAuthAmount = inputObject.getString("amount");
                            boolean isPreAuthPrintEnabled = false;
                            try {
                                isPreAuthPrintEnabled = inputObject.getBoolean("isReceiptsNeeded");
                            } catch (Exception e) {

                            }
                            boolean isPreAuthEnableApproval = false;
                            try {
                                isPreAuthEnableApproval = inputObject.getBoolean("showApprovalScreen");
                            } catch (Exception e) {

                            }
                            Intent preAuthIntent = new Intent(activity, BoardingActivity.class);
                            preAuthIntent.putExtra("txType", "PRE-AUTH");
                            preAuthIntent.putExtra("amount", preAuthAmount);
                            preAuthIntent.putExtra("isReceiptsNeeded", isPreAuthPrintEnabled);
                            preAuthIntent.putExtra("showApprovalScreen", isPreAuthEnableApproval);
                            preAuthIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(preAuthIntent);
                            break;
                        case "REFUND":
                            String refundAmount = inputObject.getString("amount");
                            boolean isRefundPrintEnabled = false;
                            try {
                                isRefundPrintEnabled = inputObject.getBoolean("isReceiptsNeeded");
                            } catch (Exception e) {

                            }
                            boolean isRefundEnableApproval = false;
                            try {
                                isRefundEnableApproval = inputObject.getBoolean("showApprovalScreen");
                            } catch (Exception e) {

                            }
                            Intent refundIntent = new Intent(activity, BoardingActivity.class);
                            refundIntent.putExtra("txType", "REFUND");
                            refundIntent.putExtra("amount", refundAmount);
                            refundIntent.putExtra("isReceiptsNeeded", isRefundPrintEnabled);
                            refundIntent.putExtra("showApprovalScreen", isRefundEnableApproval);
                            refundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(refundIntent);
                            break;
                        case "VOID":
                            Intent voidIntent = new Intent(activity, BoardingActivity.class);
                            voidIntent.putExtra("txType", "VOID");
                            voidIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(voidIntent);
                            break;
                        // The tpn extra comes from BaseActivity, where show_recent_txn and
                        // resetDataAfterTPNChange store it, not from inputObject.
                        case "RECENT_TXN":
                            Intent recentIntent = new Intent(activity, BoardingActivity.class);
                            recentIntent.putExtra("txType", "RECENT_TXN");
                            recentIntent.putExtra("tpn", BaseActivity.getDeviceTPNNumber());
                            recentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(recentIntent);
                            break;
                        // The caller supplies no amount for administrative requests. The amount
                        // extra is fixed at 0.00, while the two flags are read as for a sale.
                        case "ADMINISTRATIVE_TXN":
                            boolean isAdminPrintEnabled = false;
                            try {
                                isAdminPrintEnabled = inputObject.getBoolean("isReceiptsNeeded");
                            } catch (Exception e) {

                            }
                            boolean isAdminApprovalEnabled = false;
                            try {
                                isAdminApprovalEnabled = inputObject.getBoolean("showApprovalScreen");
                            } catch(Exception e){

                            }
                            Intent adminIntent = new Intent(activity, BoardingActivity.class);
                            adminIntent.putExtra("txType", "ADMINISTRATIVE_TXN");
                            adminIntent.putExtra("amount", "0.00");
                            adminIntent.putExtra("isReceiptsNeeded", isAdminPrintEnabled);
                            adminIntent.putExtra("showApprovalScreen",isAdminApprovalEnabled);
                            adminIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(adminIntent);
                            break;
                        case "BATCH":
                            Intent batchIntent = new Intent(activity, BoardingActivity.class);
                            batchIntent.putExtra("txType", "BATCH");
                            batchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(batchIntent);
                            break;
                        // Type matching is case-sensitive, so sale in lower case does not match
                        // SALE and reports code 18.
                        default:
                            setPerformTxnError("TRANSACTION","18", "Type not Defined");
                            break;
                    }
                }else{
                    setPerformTxnError("TRANSACTION","20","Internet is not available,please try later");
                }
            }else{
                setPerformTxnError("TRANSACTION","21","Location permission denied,kindly allow the permission");
            }
        }catch(Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
            setPerformTxnError("TRANSACTION","19","Unable to perform Transaction");
        }
    }

    /**
     * Opens the tip screen only when tip adjustment is enabled (otherwise 996) and the network is
     * up (otherwise 20). tipAdjustEnabled is set by the TipManager callback that fetchUserSDKInfo
     * starts. Until that callback runs, the flag keeps its previous value, which is false on a
     * fresh service.
     */
    private void intentToTipPage() {
        try{
            if(tipAdjustEnabled) {
                if (isNetworkConnected(context)) {
                    Intent tipIntent = new Intent(activity, BoardingActivity.class);
                    tipIntent.putExtra("txType", "tipAdjustment");
                    tipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(tipIntent);
                } else {
                    setPerformTxnError("tipAdjustment", "20", "Internet is not available,please try later");
                }
            }else{
                setPerformTxnError("tipAdjustment", "996", "This Feature is not Enabled in the S.T.E.A.M, please contact Support Team");
            }
        }catch(Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
            setPerformTxnError("tipAdjustment","19","Unable to perform Transaction");
        }
    }

    /**
     * Opens recent transactions when the network is up and passes the TPN saved on BaseActivity.
     * Unlike a transaction, no location-permission or developer-options check applies.
     */
    private void intentToRecentTxn() {
        try{
            if (isNetworkConnected(context)) {
                Intent tipIntent = new Intent(activity, BoardingActivity.class);
                tipIntent.putExtra("txType", "RECENT_TXN");
                tipIntent.putExtra("tpn",BaseActivity.getDeviceTPNNumber());
                tipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(tipIntent);
            } else {
                setPerformTxnError("RECENT_TXN","20","Internet is not available,please try later");
            }
        }catch(Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
            setPerformTxnError("RECENT_TXN","19","Unable to perform Transaction");
        }
    }

    /**
     * Opens the batch screen with only a txType extra. Connectivity is the only precondition, and
     * its absence gives code 20.
     */
    private void intentToBatchPage() {
        try{
            if (isNetworkConnected(context)) {
                Intent batchIntent = new Intent(activity, BoardingActivity.class);
                batchIntent.putExtra("txType", "BATCH");
                batchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(batchIntent);
            } else {
                setPerformTxnError("BATCH","20","Internet is not available,please try later");
            }
        }catch(Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
            setPerformTxnError("BATCH","19","Unable to perform Transaction");
        }
    }

    /**
     * The result arrives through the given interface, not a return value. The interface is set
     * before isUSBDebuggingEnabled is called so the check has a target for its answer.
     */
    private void checkForUsbDebugging(DebuggingInterface debuggingInterface){

        USBDebugging usbDebugging = new USBDebugging(activity);

        usbDebugging.setDebuggingInterface(debuggingInterface);

        usbDebugging.isUSBDebuggingEnabled();
    }

    /**
     * Second registration stage, reached after the server accepts the TPN. It asks SplashManager
     * for device info and, when details arrive, starts the local reset for the new TPN. The
     * DeviceDetails object itself is not read; only its arrival moves the flow on.
     */
    private void fetchDeviceDetails(Context context, final String eComAuthToken,final String TPN){
        //Database
        final DAO dao = AppDatabase.getDatabase(context).dao();

        SplashManager.getInstance().getDeviceInfo(context, dao, null, new DeviceInfoCallBack() {
            @Override
            public void onDeviceDetails(DeviceDetails deviceDetails) {
                resetDataAfterTPNChange(dao,TPN,eComAuthToken);
            }
        });
    }


    /**
     * Wipes data tied to the previous TPN on a background task. The new TPN goes into the device
     * profile (if one exists), BaseActivity and the tpn preference. Then pin-pad data, reversals,
     * transactions, wallet transactions, batch numbers, the latest transaction, auto-settlement
     * info, invoices, parameters and preferences are deleted, and theme and feel are set to Cyan
     * and Bold. Only after this does onPostExecute unregister the tap service and request
     * parameters, so they land in an emptied store. A failure while scheduling the task or in
     * onPostExecute reports code 16.
     */
    private void resetDataAfterTPNChange(DAO dao,final String TPN,final String eComAuthToken){
        try {
            final MyAsyncTask myAsyncTask = new MyAsyncTask();
            myAsyncTask.setAsyncInterface(new AsyncTaskListener() {
                @Override
                public void onDoInBackGround() {
                    SoftPosHelpers.appendAndLog(new StringBuilder("editedTPN:::"),TPN,'I');
                    DeviceProfile deviceProfile = dao.getDeviceProfile();
                    if (deviceProfile != null) {
                        deviceProfile.setTPN(TPN);
                        dao.updateDeviceProfile(deviceProfile);
                    }
                    BaseActivity.setDeviceTPNNumber(TPN);
                    CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                    commonAppPreference.putString("tpn", TPN);
                    commonAppPreference.clearAllPinPadData();
                    // delete reversal
                    dao.deleteReversalTxn();
                    dao.deleteAllTxn();
                    dao.deleteWalletTxns();
                    dao.deleteBatchNumber();
                    dao.deleteLatestTxn();
                    dao.deleteBatchNumber();
                    dao.deleteAutoSettlementInfo();
                    dao.deleteInvoice();
                    // deleteParamInfo runs only when getParamInfo finds a row.
                    if (dao.getParamInfo() != null) {
                        dao.deleteParamInfo();
                    }
                    BLParam.deleteAllParams(dao);
                    // The row is captured before deleteMyPref. The deletion leaves a row count of
                    // zero, so insertBeepValuesToDB later builds fresh beep and menu-password
                    // settings unless a beep backup file exists.
                    myPreference = dao.getMyPreference();
                    dao.deleteMyPref();
                    InternalStorageManager.getInstance().deleteMenuPasswordBkpFile(context);
                    ThemeHelper.setThemePreference(context, "Cyan");
                    FeelHelper.setFeelPreference(context, "Bold");
                }

                @Override
                public void onPostExecute() {
                    try {
                        // Runs once the wipe completes: the tap service is released first, then
                        // parameters are requested for the new TPN.
                        unRegisterService();
                        fetchParameters(eComAuthToken, dao);
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        setRegisterErrorData(16, "Unable to Register");
                    }
                }

                @Override
                public void onPreExecute() {
                    Utils.logPrint('E', "UserSdk on pre execute----");
                }
            });
            myAsyncTask.execute();
        }catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
            setRegisterErrorData(16, "Unable to Register");
        }
    }

    /**
     * Uses a new CardTapManager over the shared activity and DAO to unregister, then sets
     * BaseActivity's soft-POS service to null.
     */
    private void unRegisterService(){
        // auto unregister here
        CardTapManager cardTapManager = new CardTapManager(activity,dao);
        cardTapManager.unRegisterService();
        BaseActivity.setSoftPosService(null);
    }

    /**
     * Third registration stage. The callback gets either a String or a SpinBuffer, and any other
     * object type is ignored. The string Success, in any case, saves the beep and menu-password
     * defaults, handles SSL alerts and creates the session. Any other string reports code 15. A
     * non-empty SpinBuffer passes on its own error: error_code "5" with message Bad TPN gives code
     * 5. An empty code becomes 16, an empty message becomes Unable to Register, and a non-numeric
     * code throws in parseInt and reports 16.
     */
    private void fetchParameters(final String eComAuthToken,final DAO dao) {
        SplashManager.getInstance().getParamInfoFromServer(this.activity, context, dao, new SplashCallBack() {
            @Override
            public void getStatus(Object response_object) {

                if (response_object instanceof String) {
                    String response = (String) response_object;
                    if (response.equalsIgnoreCase("Success")) {
                        // updating beep values
                        insertBeepValuesToDB(activity, dao);
                        new CommonAppPreference(context);
                        if (activity != null) {
                            checkForSSLDeviceAlerts(activity);
                        } else {
                            Utils.logPrint('E', "Activity is null, send device alert failed");
                        }
                        sendTpnSuccessResponse(eComAuthToken,dao);
                    } else {
                        setRegisterErrorData(15,"TPN is not Configured");
                    }
                } else if (response_object instanceof SpinBuffer ) {
                    try {
                        SpinBuffer JsonError = (SpinBuffer) response_object;
                        if (JsonError != null && JsonError.values.size() > 0) {
                            String error_msg = JsonError.get("message").toString();
                            String error_code = JsonError.get("error_code").toString();
                            int errorCode;
                            if(Utils.checkStringValue(error_code)){
                                errorCode = Integer.parseInt(error_code);
                            }else{
                                errorCode = 16;
                            }
                            if (!Utils.checkStringValue(error_msg)) {
                                error_msg = "Unable to Register";
                            }
                            setRegisterErrorData(errorCode,error_msg);
                        }else{
                            setRegisterErrorData(16,"Unable to Register");
                        }
                    }catch(Exception e){
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        setRegisterErrorData(16,"Unable to Register");
                    }
                }
            }
        });
    }

    /**
     * First registration stage. The register listener goes to MyViewModel, then developer options
     * must be off: enabled reports 26 and a failed detection 27. Otherwise BaseActivity's
     * transaction details are reinitialised and the TPN and merchant key go on to local and server
     * checks. Progress texts such as Register has been installing and Fetching Parameters are sent
     * through setOnProcess along the way.
     */
    public void registerDevice(final String TPN, final String merchantKey,
                               OnRegisterListener listener){

        MyViewModel.getInstance().setRegisterListener(listener);
        checkForUsbDebugging(new DebuggingInterface() {
            @Override
            public void onDebuggingEnabled() {
                setRegisterErrorData(26,"Developer Options Enabled!,Turn OFF to Continue");
            }

            @Override
            public void onDebuggingDisabled() {
                BaseActivity.initTransactionDetails();
                validateTPNAndMerchantCode(TPN,merchantKey);
            }

            @Override
            public void onFailed() {
                setRegisterErrorData(27,"Developer Options enable detection failed");
            }
        });
    }

    /**
     * Returns the service most recently set up by init, or null before any ToPService has been
     * constructed.
     */
    public static synchronized ToPService getInstance() {

        return instance;
    }

    /**
     * True only when ACCESS_FINE_LOCATION is granted to the bound activity. Coarse location alone
     * gives false and blocks transactions with code 21.
     */
    private boolean isLocationPermissionGranted(){
        boolean locPermGranted = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if(locPermGranted){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Local checks before any network call, where the first failure wins: empty TPN 1, TPN length
     * not 12 gives 2, empty merchant key 3, merchant key length not 12 gives 4. For example, a
     * 10-character TPN stops with 2 even if the merchant key is also wrong. Only the lengths are
     * checked, not the characters.
     */
    private void validateTPNAndMerchantCode(String TPN,String merchantKey){
        if(Utils.checkStringValue(TPN)){
            if(TPN.length() == 12){
                if(Utils.checkStringValue(merchantKey)){
                    if(merchantKey.length() == 12){
                        MyViewModel.getInstance().setOnProcess("Register has been installing");
                        validateMerchantKey(TPN,merchantKey);
                    }else{
                        setRegisterErrorData(4,"Invalid Merchant code");
                    }
                }else{
                    setRegisterErrorData(3,"Merchant code not found");
                }
            }else{
                setRegisterErrorData(2,"Invalid TPN");
            }
        }else{
            setRegisterErrorData(1,"TPN not found");
        }
    }

    /**
     * Asks the server whether this TPN, merchant key and device ID may register, and reports 20
     * without a call when offline. A successful reply must carry isValidTPN true; a missing or
     * unreadable value counts as false and gives 16. The assigned build number is then kept in the
     * static field. ecomAuthToken, empty when absent, is carried through device details, reset and
     * parameter download into the session record.
     */
    private void validateMerchantKey(String TPN,String merchantKey){
        if(isNetworkConnected(context)){
            NetworkCall.getInstance(context).checkRegisterDevice(TPN, merchantKey,
                    getDeviceUniqueID(), new RetrofitCallBack() {
                        @Override
                        public void onSuccess(int response_code, Object object) {
                            Response response = (Response) object;

                            if (response != null && response.isSuccessful()) {
                                if (response.body() != null) {
                                    try {
                                        String jsonData = ((ResponseBody) response.body()).string();
                                        SpinBuffer jsonResulteleven = new SpinBuffer(jsonData);
                                        boolean isTPNSuccess = false;
                                        try{
                                            isTPNSuccess = jsonResulteleven.getBoolean("isValidTPN");
                                        }catch(Exception e){

                                        }
                                        if (isTPNSuccess) {
                                            int assignedBuildNumber = jsonResulteleven.getInt("assignedBuildNumber");
                                            Utils.logPrint('I', "buildNumber" + assignedBuildNumber);
                                            assignBuildNumber = String.valueOf(assignedBuildNumber);
                                            String eComAuthToken = jsonResulteleven.getStringOrDefault("ecomAuthToken","");

                                            String registeredTPN = TPN;
                                            MyViewModel.getInstance().setOnProcess("Fetching Parameters");
                                            fetchDeviceDetails(context, eComAuthToken, registeredTPN);
                                        }else{
                                            setRegisterErrorData(16,"Unable to Register");
                                        }
                                    }catch(Exception e){
                                        Utils.logPrint('E',Utils.stackTraceToString(e));
                                        setRegisterErrorData(16,"Unable to Register");
                                    }
                                }else{
                                    setRegisterErrorData(16,"Unable to Register");
                                }
                            }else{
                                setRegisterErrorData(16,"Unable to Register");
                            }
                        }

                        @Override
                        public void onFailure(int response_code, Object object) {
                            // Server errors are passed on with response_code as the error code.
                            // With response_code 401 and a body holding an error field, the caller
                            // gets 401 and that text. Without an error field the message field is
                            // used. An unreadable body, or a failure object that is not a
                            // Response, gives Unable to Register with the same code.
                            if (object instanceof Response) {
                                try {
                                    Response response = (Response) object;
                                    SpinBuffer jsonErrorObj = new SpinBuffer(response.errorBody().string());
                                    if (jsonErrorObj.values.containsKey("error")) {
                                        String error_msg = jsonErrorObj.getStringOrDefault("error","");
                                        setRegisterErrorData(response_code,error_msg);
                                    } else {
                                        String error_msg = jsonErrorObj.getString("message");
                                        setRegisterErrorData(response_code,error_msg);
                                    }
                                } catch (Exception e) {
                                    Utils.logPrint('E',Utils.stackTraceToString(e));
                                    setRegisterErrorData(response_code,"Unable to Register");
                                }
                            }else{
                                setRegisterErrorData(response_code,"Unable to Register");
                            }
                        }
                    });
        }else{
            setRegisterErrorData(20,"Internet is not available,please try later");
        }
    }

    /**
     * Sends the platform's ANDROID_ID setting as the device identifier in the registration check.
     */
    private String getDeviceUniqueID(){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Packs a numeric code, stored as text (16 becomes "16"), and a message into a SpinBuffer for
     * MyViewModel's register-error path. An exception while building or delivering it is only
     * logged, and the caller then gets no report.
     */
    private void setRegisterErrorData(int errorCode, String message){
        try{
            SpinBuffer errorBuffer = new SpinBuffer();
            errorBuffer.put(errorCode + "", "error_code");
            errorBuffer.put(message, "message");

            MyViewModel.getInstance().setRegisterError(errorBuffer);
        }catch(Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }

    /**
     * Sends a register-needed error to the MyViewModel handler that matches txType exactly. Only
     * TRANSACTION, BATCH, tipAdjustment and RECENT_TXN are delivered; any other tag is logged and
     * reaches no listener. Codes arrive here already as strings such as 991 or 26.
     */
    public void setRegisterNeededError(String txType,String errorCode,String message){
        try{
            SpinBuffer errorBuffer = new SpinBuffer();
            errorBuffer.put(errorCode, "error_code");
            errorBuffer.put(message, "message");
            Utils.logPrint('E',"errorCode--"+errorCode+"--message--"+message);
            switch(txType){
                case "TRANSACTION":
                    MyViewModel.getInstance().setRegisterNeededError(errorBuffer);
                    break;
                case "BATCH":
                    MyViewModel.getInstance().setOnBatchRegisterNeedError(errorBuffer);
                    break;
                case "tipAdjustment":
                    MyViewModel.getInstance().setOnTipRegisterNeedError(errorBuffer);
                    break;
                case "RECENT_TXN":
                    MyViewModel.getInstance().setOnRecentTxnRegisterNeedError(errorBuffer);
                    break;
            }
        }catch(Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }

    /**
     * Final registration stage. It builds a session from a random UUID key, the current time in
     * milliseconds as start, and a fixed duration, and stores it in place of any stored UserSdk on
     * a background task. It then reports success with the key, the times, the ecom token and the
     * menu password. A failure at any step reports code 17, which is separate from the 16 used by
     * earlier stages.
     */
    private void sendTpnSuccessResponse(final String eCOMAuthToken,final DAO dao) {
        try {
            final DvPayResponse dvPayResponse = new DvPayResponse();
            dvPayResponse.setMessage("Device Registered Successfully");
            //Here Generate the User session key
            final String generateSessionID = UUID.randomUUID().toString();
            final String sessionDate = Calendar.getInstance().getTimeInMillis() + "";

            MyAsyncTask myAsyncTask = new MyAsyncTask();
            myAsyncTask.setAsyncInterface(new AsyncTaskListener() {
                @Override
                public void onDoInBackGround() {
                    dao.deleteAllUserSdk();
                    UserSdk userSdk = new UserSdk();
                    userSdk.setSessionId(generateSessionID);
                    // The value is in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
                    // isTOPSessionExpired adds it to the start, so a session started at time T
                    // expires at T + 86,400,000.
                    userSdk.setSessionExpireTime("86400000"); //24 hours expire time
                    userSdk.setSessionDate(sessionDate);
                    userSdk.setEcomAuthToken(eCOMAuthToken);

                    // The rows were just deleted, so a count of 0 leads to the insert. If a row
                    // remains, the insert is skipped, but the new values are still handed on as
                    // the result.
                    int userSdkCount = dao.getUserSdkCount();
                    SoftPosHelpers.logWithInt("UserSdk COUNT----", userSdkCount, 'E');

                    if (userSdkCount == 0) {
                        dao.insertUserSDK(userSdk);
                    }

                    // The UserSdk reaches onPostExecute through the task's data slot. Anything
                    // other than a UserSdk there reports 17.
                    myAsyncTask.setData(userSdk);
                }

                @Override
                public void onPostExecute() {
                    try {
                        Object retrieveData = myAsyncTask.getData();
                        if (retrieveData instanceof UserSdk) {
                            UserSdk loginSdk = (UserSdk) retrieveData;
                            dvPayResponse.setSessionId(loginSdk.getSessionId());
                            dvPayResponse.setSessionExpireTime(loginSdk.getSessionExpireTime());
                            dvPayResponse.setSessionDate(loginSdk.getSessionDate());
                            dvPayResponse.setEcomAuthToken(loginSdk.getEcomAuthToken());
                            dvPayResponse.setMenuPassword(currentTPNLast4Digits);
                            SpinBuffer spinBuffer = new SpinBuffer();
                            spinBuffer.put(dvPayResponse.getMessage(), "message");
                            spinBuffer.put(dvPayResponse.getSessionId(), "session_key");
                            spinBuffer.put(dvPayResponse.getSessionExpireTime(), "session_expire_time");
                            spinBuffer.put(dvPayResponse.getSessionDate(), "session_date");
                            spinBuffer.put(dvPayResponse.getEcomAuthToken(), "ecomAuthToken");
                            // update Process
                            MyViewModel.getInstance().setOnProcess("Parameters has been downloaded");
                            // returning success
                            MyViewModel.getInstance().setRegisterSuccess(dvPayResponse);
                        } else {
                            setRegisterErrorData(17,"Unable to Register");
                        }
                    } catch (Exception e) {
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        setRegisterErrorData(17,"Unable to Register");
                    }
                }

                @Override
                public void onPreExecute() {
                    Utils.logPrint('E', "UserSdk on pre execute----");
                }
            });
            myAsyncTask.execute();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            setRegisterErrorData(17,"Unable to Register");
        }
    }

    /**
     * Loads the stored session and refreshes the tip flag. The TipManager request and the
     * background task start independently, so tipAdjustEnabled changes whenever TipManager
     * answers. The task reads the UserSdk row, and onPostExecute hands its key, start time and
     * expiry to the listener. No row, or any exception in the listener chain including validation,
     * ends in onUserSDKFetchedFailed.
     */
    private void fetchUserSDKInfo(final UserSDKFetchListener userSDKFetchListener){
        final DAO dao = AppDatabase.getDatabase(context).dao();
        final MyAsyncTask myAsyncTask = new MyAsyncTask();

        TipManager.getInstance().getTipDataFromDB(this.activity, dao, new TipPageCallBack() {
            @Override
            public void getData(Object object) {
                // An answer that is not a Tip leaves the flag unchanged.
                if (object instanceof Tip) {
                    Tip tip = (Tip) object;

                    if (TipManager.getInstance().tipIsAvailable(tip)) {
                        tipAdjustEnabled = true;
                    } else {
                        tipAdjustEnabled = false;
                    }
                }
            }
        });

        myAsyncTask.setAsyncInterface(new AsyncTaskListener() {
            @Override
            public void onDoInBackGround() {
                int userSdkCount = dao.getUserSdkCount();
                SoftPosHelpers.logWithInt("userSDKCount--",userSdkCount,'E');

                //get UserSDK
                UserSdk userSdk = dao.getUserSdk();
                // the session key itself is not written to the log
                SoftPosHelpers.appendAndLog(new StringBuilder("userSdk-Session-ID--"),(userSdk != null) ? "[hidden]" : "NULL",'E');
                myAsyncTask.setData(userSdk);
            }

            @Override
            public void onPostExecute() {
                try {
                    Object retrieveData = myAsyncTask.getData();

                    if (retrieveData instanceof UserSdk) {
                        UserSdk loginSdk = (UserSdk) retrieveData;
                        String storedSessionKey = loginSdk.getSessionId();
                        String sessionDate = loginSdk.getSessionDate();
                        String sessionExpireTime = loginSdk.getSessionExpireTime();
                        Utils.logPrint('E',"storedSessionKey--"+(storedSessionKey != null ? "[hidden]" : "null"));
                        Utils.logPrint('E',"storedSessionDate--"+sessionDate);
                        Utils.logPrint('E',"storedSessionExpTime--"+sessionExpireTime);
                        userSDKFetchListener.onUserSDKFetched(storedSessionKey,sessionDate,sessionExpireTime);
                    }else{
                        //userSDK not available
                        userSDKFetchListener.onUserSDKFetchedFailed();
                    }

                }catch(Exception e){
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    //failed
                    userSDKFetchListener.onUserSDKFetchedFailed();
                }
            }

            @Override
            public void onPreExecute(){

            }
        });
        myAsyncTask.execute();
    }

    /**
     * Both arguments are millisecond strings. Start plus duration gives the end, and the session
     * counts as expired from that instant on. Example: start 1,000,000 and duration 86,400,000
     * give 87,400,000; a current time of 87,399,999 is still valid, and 87,400,000 is expired.
     * Non-numeric text throws NumberFormatException to the caller.
     */
    private boolean isTOPSessionExpired(String sessionDate,String sessionExpTime){
        long currentTimestamp = Calendar.getInstance().getTimeInMillis();
        long sessionStartTime = Long.parseLong(sessionDate);
        long sessionExpireTime = Long.parseLong(sessionExpTime);
        long sessionTimestamp = sessionStartTime + sessionExpireTime;
        Utils.logPrint('E',"currentTimestamp--"+currentTimestamp);
        Utils.logPrint('E',"sessionTimestamp--"+sessionTimestamp);
        if(currentTimestamp >= sessionTimestamp){
            Utils.logPrint('E',"Session expired");
            return true;
        }else{
            Utils.logPrint('E',"Session not expired");
            return false;
        }
    }

    /**
     * Builds the same SpinBuffer shape as register-needed errors but sends it to each flow's
     * failed handler. A txType that matches no case is logged and delivered nowhere.
     */
    private void setPerformTxnError(String txType, String errorCode, String message){
        try{
            SpinBuffer errorBuffer = new SpinBuffer();
            errorBuffer.put(errorCode, "error_code");
            errorBuffer.put(message, "message");

            Utils.logPrint('E',"errorCode--"+errorCode+"--message--"+message);

            switch(txType){
                case "TRANSACTION":
                    MyViewModel.getInstance().setTransactionFailed(errorBuffer);
                    break;
                case "BATCH":
                    MyViewModel.getInstance().setOnBatchViewFailed(errorBuffer);
                    break;
                case "tipAdjustment":
                    MyViewModel.getInstance().setOnTipViewFailed(errorBuffer);
                    break;
                case "RECENT_TXN":
                    MyViewModel.getInstance().setOnRecentTxnFailed(errorBuffer);
                    break;
            }
        }catch(Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }

    /**
     * Returns false only when ConnectivityListener reports NO-INTERNET, in any case. A status that
     * Utils.checkStringValue rejects, or any other text, counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityListener connectivityListener = new ConnectivityListener();
        String connectionStatus = connectivityListener.getConnectivityInstance(context);
        boolean isNetworkConnected = true;
        if (Utils.checkStringValue(connectionStatus)) {
            if (connectionStatus.equalsIgnoreCase("NO-INTERNET")) {
                isNetworkConnected = false;
            }
        }
        return isNetworkConnected;
    }

    /**
     * Callbacks for performTransaction, stored on MyViewModel. Errors built in this class arrive
     * as SpinBuffers holding error_code and message.
     */
    public static interface OnTransactionListener {
        void onTransactionSuccess(SpinBuffer data);

        void onTransactionError(SpinBuffer data);

        void onRegisterNeeded(SpinBuffer data);
    }

    /**
     * Callbacks for registerDevice, stored on MyViewModel. onProcess matches the progress texts
     * this class sends through setOnProcess.
     */
    public static interface OnRegisterListener {
        void onRegisterSuccess(SpinBuffer data);

        void onRegisterError(SpinBuffer data);

        void onProcess(String processMessage);
    }

    /**
     * Callbacks for showBatch, stored on MyViewModel. Its failed and register-needed errors come
     * from the BATCH branches of the error helpers.
     */
    public static interface OnBatchViewListener {
        void onBatchViewSuccess(SpinBuffer data);

        void onBatchViewFailed(SpinBuffer data);

        void onRegisterNeeded(SpinBuffer data);
    }

    /**
     * Callbacks for show_recent_txn, stored on MyViewModel. Its errors come from the RECENT_TXN
     * branches of the error helpers.
     */
    public static interface OnRecentTxnListener {
        void onRecentTxnSuccess(SpinBuffer data);

        void onRecentTxnFailed(SpinBuffer data);

        void onRegisterNeeded(SpinBuffer data);
    }

    /**
     * Callbacks for tipAdjustments, stored on MyViewModel. Its errors come from the tipAdjustment
     * branches, including code 996 when tips are off.
     */
    public static interface OnTipAdjustListener {
        void onTipViewSuccess(SpinBuffer data);

        void onTipViewFailed(SpinBuffer data);

        void onRegisterNeeded(SpinBuffer data);
    }

    /**
     * Sets default sound and menu-password preferences after a successful parameter download.
     * Nothing is written when the profile TPN is null, when a beep backup file exists, or when a
     * MyPreference row already exists. A null device profile, or a TPN shorter than six characters
     * that makes substring throw, ends in the catch, which only logs through ReflectionHelper.
     */
    public void insertBeepValuesToDB(Activity activity, final DAO dao) {
        try {
            if (dao.getDeviceProfile().getTPN() != null) {
                String currentTpn = dao.getDeviceProfile().getTPN();
                Utils.logPrint('I', "currentTpn:::" + currentTpn);
                if (!InternalStorageManager.getInstance().checkForBeepBackUpFile(activity)) {
                    // Takes the final six characters: a TPN of 123456789012 gives 789012.
                    currentTPNLast4Digits = currentTpn.substring(currentTpn.length() - 6);
                    Utils.logPrint('I', "currentTPNLast4Digits:::" + currentTPNLast4Digits);
                    if (dao.getMyPreferenceRowCount() == 0) {
                        final MyPreference myPreference = new MyPreference();
                        // Keyboard beep follows the system sound-effects setting and counts as on
                        // when the setting is absent, because the default is 1. Transaction beep
                        // is set on.
                        boolean value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1) != 0;
                        myPreference.setKeyboardBeep(value);
                        myPreference.setTransactionBeep(true);
                        if (mPassSet == 0) {
                            HashingGenerator hashingGenerator = new HashingGenerator();
                            // The SHA-256 hex of the TPN tail is saved in CommonAppPreference
                            // under mPassWord and on the preference row. If hashing fails, the
                            // row's menu password is set to empty.
                            hashingGenerator.generateSHA256Hash(currentTPNLast4Digits, new HashingListener() {
                                @Override
                                public void onHashGenerated(String hexStringMenuPass) {
                                    // save in local preference
                                    CommonAppPreference commonAppPreference = new CommonAppPreference(activity.getApplicationContext());
                                    commonAppPreference.putString("mPassWord", hexStringMenuPass);
                                    myPreference.setMenuPassword(hexStringMenuPass);
                                }

                                @Override
                                public void onHashGenerateFailed() {
                                    // hashing failed
                                    myPreference.setMenuPassword("");
                                }
                            });
                        }
                        dao.insertMyPreference(myPreference);
                    }
                }
            } else {
                Utils.logPrint('E', "ibTPN--null");
            }
        } catch (Exception e) {
            ReflectionHelper.logException(e, new StringBuilder("ibExp--"), 'E');
        }
    }

    /**
     * Reads two one-shot flags from CommonAppPreference. A set parameter-done flag is cleared,
     * then init reruns with the given activity. An SSL update status of success or failure is
     * cleared before its alert is sent, so each stored status yields at most one alert, with the
     * stored API text appended. Any other status is left unchanged.
     */
    private void checkForSSLDeviceAlerts(Activity activity){
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        boolean isParamSuccess = commonAppPreference.getBoolean("SOFT_POS_SSL_PARAMETER_DONE", false);
        if (isParamSuccess){
            commonAppPreference.putBoolean("SOFT_POS_SSL_PARAMETER_DONE",false);
            init(activity);
        }
        String alertStatus = commonAppPreference.getString("SOS_ALERT_SSL_UPDATE_STATUS","");
        if(alertStatus.equals("SOS_ALERT_SSL_UPDATE_SUCCESS")){
            commonAppPreference.putString("SOS_ALERT_SSL_UPDATE_STATUS","");
            AsosManager.getInstance().sendSSLAlert(activity,dao,"New ssl pin","New SSL Pin is in SslPinningInterceptor : "+
                    commonAppPreference.getString("SOS_ALERT_SSL_UPDATE_API",""));
        }else if(alertStatus.equals("SOS_ALERT_SSL_UPDATE_FAILURE")){
            commonAppPreference.putString("SOS_ALERT_SSL_UPDATE_STATUS","");
            AsosManager.getInstance().sendSSLAlert(activity,dao,"SSL Failure","SSL pin generation failed in SslPinningInterceptor : "+
                    commonAppPreference.getString("SOS_ALERT_SSL_UPDATE_API",""));
        }
    }

}
