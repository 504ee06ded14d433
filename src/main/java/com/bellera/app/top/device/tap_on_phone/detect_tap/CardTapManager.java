/*
 * Brings the SoftPOS payment service to a ready state for card taps and reports the outcome to a
 * CardTapReadyListener. initializeSoftPOS takes a process-wide guard. configureSoftPos then loads
 * the host certificate from local storage, or downloads and stores it, and pushes host settings
 * into SoftPosInfo; only after that does the SDK initialize run. If the SDK asks for registration,
 * the device TPN is turned into merchant and terminal ids, and a successful register restarts the
 * whole init. The terminal outcomes clear the guard, and errors other than connection and internal
 * ones unregister the service before the listener hears of the failure.
 */
package com.bellera.app.top.device.tap_on_phone.detect_tap;

import reflection.ReflectionHelper;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.interfaces.RegisterListener;
import com.pelriren.softpos.interfaces.UnregisterListener;
import com.pelriren.softpos.kernel.BeepType;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.SoftPosInfo;
import com.bellera.app.top.R;
import com.bellera.app.top.business.tap_on_phone.host_config.TopHostManager;
import com.bellera.app.top.business.webservice.CertificateFetcher;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.CertificateStorageUtil;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import text.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CardTapManager {
    /**
     * Created lazily and shared by every CardTapManager in the process; it is built from the
     * application context rather than the activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static SoftPosService softPosServiceInstance;
    /**
     * The no-argument constructor leaves this null; configureSoftPos then aborts early, and
     * creating the shared service for the first time would throw.
     */
    private Activity activity = null;
    private CardTapReadyListener cardTapReadyListener = null;
    /**
     * Seconds; setupSoftPos converts it to the SDK's host-response timeout in milliseconds and
     * treats 0 as 60.
     */
    private int transactionTimeOut=60;
    private DAO dao=null;

    /**
     * In-process guard around SoftPosService.initialize() to prevent
     * parallel certificate-callback paths from kicking off duplicate inits.
     */
    private static final AtomicBoolean INIT_IN_PROGRESS = new AtomicBoolean(false);

    /**
     * How long a held guard is respected before a new initializeSoftPOS call may take it over.
     */
    private static final long INIT_GUARD_TIMEOUT_MS = 60_000L; // 60 s watchdog

    /**
     * Wall-clock time the guard was last taken; volatile, so a call on another thread reads the
     * latest value when judging staleness.
     */
    private static volatile long initGuardSetAtMs = 0;

    /**
     * Called on the terminal outcomes of an init attempt (ready, init or register error,
     * permission needed, certificate failure), so that the next initializeSoftPOS is not ignored.
     */
    private static void clearInitGuard() {
        INIT_IN_PROGRESS.set(false);
    }

    public CardTapManager() {
    }

    public CardTapManager(Activity activity,DAO dao) {
        this.activity=activity;
        this.dao=dao;
    }

    public void setTransactionTimeOut(int transactionTimeOut) {
        this.transactionTimeOut = transactionTimeOut;
    }

    /**
     * Needs activity only on first use; later calls reuse the static instance, even from a manager
     * built with another activity.
     */
    private SoftPosService getSoftPosServiceInstance() {
        if (softPosServiceInstance == null){
            softPosServiceInstance= new SoftPosService(activity.getApplicationContext());
        }
        return softPosServiceInstance;
    }

    private String getMid(String tpnNumber)
    {
        // For example, TPN 1234567890 gives merchant id 0001234567890.
        return StringUtil.concat("000", tpnNumber);
    }

    private String getTid(String tpnNumber)
    {
        // Takes the last eight characters, so TPN 1234567890 gives terminal id 34567890; a TPN
        // shorter than eight characters throws here, and registerSoftPos catches that and reports
        // an init error.
        return tpnNumber.substring(tpnNumber.length()-8);
    }

    private void configureSoftPos() {
        // With no continuation, the failure paths leave the init guard untouched;
        // unRegisterService has already cleared it before calling this.
        configureSoftPos(null);
    }

    private void configureSoftPos(Runnable afterConfig)
    {
        // A non-null afterConfig marks a call from initializeSoftPOS, which owns the guard, as
        // opposed to a plain reconfigure.
        if (activity == null) {
            Utils.logPrint('E', "configureSoftPos: activity is null, aborting");
            // Release the guard so a later valid caller can re-init.
            if (afterConfig != null) clearInitGuard();
            return;
        }

        // The host depends on the build mode and keys both the stored pin and the download URL.
        String topHost = CertificateStorageUtil.resolveDomainByBuildMode();
        try {
            Utils.logPrint('E',"initializing configureSoftPos "+topHost);
            // A null stream means no pin is stored yet, and an exception means the stored one
            // could not be read; both lead to a download.
            InputStream certificatePin = CertificateStorageUtil.getX509ToInputStream(activity, topHost);
            if (certificatePin == null) {
                // No local pin. Fetch it first; callbacks inside will finish init.
                // Do NOT call afterConfig here — the async chain owns that responsibility.
                fetchAndSetupCertificate(topHost, afterConfig);
                return;
            }
            // Local path: SoftPosInfo is configured and the continuation runs on the calling
            // thread before this method returns.
            setupSoftPos(certificatePin);
            Utils.logPrint('E', "configureSoftPos: cert ready (sync) for " + topHost);
            // Caller supplied a continuation; they are responsible for whatever happens next.
            if (afterConfig != null) afterConfig.run();

        } catch (Exception e) {
            SoftPosHelpers.appendStackTraceAndLog(e, SoftPosHelpers.concatThree("Local certificate fetch failed for ", topHost, ": "), 'E');
            // Couldn't read local pin; download a fresh one.
            // afterConfig is handled inside fetchAndSetupCertificate's callbacks.
            fetchAndSetupCertificate(topHost, afterConfig);
        }
    }

    private void fetchAndSetupCertificate(String topHost, Runnable afterInit) {
        // The result arrives through the callback, not as a return value, so this method returns
        // before init continues.
        String url = StringUtil.concat("https://", topHost);
        CertificateFetcher.fetchCertificatePin(url,
                (certificatePin, certificate) -> handleFetchedCertificate(afterInit, topHost, certificatePin, certificate));
    }

    /**
     * Needs both the pin and the certificate, and a null in either counts as failure. The pin is
     * stored, but SoftPOS is set up with the certificate's encoded bytes.
     */
    private void handleFetchedCertificate(Runnable afterInit, String topHost, String certificatePin, X509Certificate certificate) {
        if (certificate != null && certificatePin != null) {
            try {
                CertificateStorageUtil.storeCertPin(activity, topHost, certificatePin);
                CertificateStorageUtil.storeSSLCertificate(activity, topHost, certificate);
                Utils.logPrint('I', topHost + " pin updated: " + certificatePin);
                Utils.logPrint('I', "Stored SSL certificate for " + topHost);
                setupSoftPos(new ByteArrayInputStream(certificate.getEncoded()));
                // An alert is sent for each newly stored certificate, before the continuation
                // runs.
                AsosManager.getInstance().sendSSLAlert(activity, dao, "New ssl pin", "SSL certificate generated while configuring SoftPOS.");
                Utils.logPrint('E', "configureSoftPos: cert ready (async) for " + topHost);
                if (afterInit != null) {
                    // Posting to the UI thread means SDK initialize runs there, whichever thread
                    // delivered the certificate.
                    activity.runOnUiThread(() -> {
                        // The activity may have gone away while the certificate was being fetched.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            afterInit.run();
                            return;
                        }
                        Utils.logPrint('E', "configureSoftPos: activity gone after cert fetch, dropping init");
                        clearInitGuard();
                    });
                }
            } catch (Exception e) {
                // Async init failed; clear the guard if nobody else will.
                if (afterInit != null) clearInitGuard();
                handleCertificateFailure("Error storing certificate: " + e.getMessage());
            }
        } else {
            // Async init failed; clear the guard if nobody else will.
            if (afterInit != null) clearInitGuard();
            handleCertificateFailure(StringUtil.concat("No SSL certificate found for ", topHost));
        }
    }

    /**
     * The listener receives code INTERNAL_ERROR with the text "SSL Certificate Issue";
     * tapInitError passes the text through without the mapping that getErrorMessage applies.
     */
    private void handleCertificateFailure(String message) {
        Utils.logPrint('E', message);
        AsosManager.getInstance().sendSSLAlert(activity, dao, "SSL Failure", message);
        tapInitError(TapConstants.INTERNAL_ERROR, "SSL Certificate Issue");
    }

    private void setupSoftPos(InputStream certificatePin) {
        TopHostManager topHostManager = new TopHostManager();
        // Converts seconds to milliseconds, with 0 meaning the 60-second default: 45 gives 45000,
        // and 0 gives 60000.
        int transactionTimeout = (transactionTimeOut == 0 ? 60 : transactionTimeOut) * 1000;

        // SoftPosInfo is static configuration; both the local and the downloaded path set it here
        // before the continuation starts initialize.
        SoftPosInfo.setHostCertificate(certificatePin);
        SoftPosInfo.setUrl(topHostManager.getHostUrl());
        SoftPosInfo.setAcquirerId(topHostManager.getAcquirerId());
        SoftPosInfo.setConnectionTimeoutSec(topHostManager.getTimeOut());
        SoftPosInfo.setHostName(topHostManager.getHostName());
        SoftPosInfo.enableForegroundDispatch();
        SoftPosInfo.setL2HostResponseTimeoutMs(transactionTimeout);
        SoftPosInfo.disableGeoCoordinates();
    }

    public String getSoftPosSDKVersion() {
        try{
            // Creates the shared service if needed; any failure, including a null activity on
            // first use, yields "NA".
            String version = getSoftPosServiceInstance().getVersion();
            Utils.logPrint('E',"NFC--VERSION--"+version);
            return version;
        }catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "NA";
        }
    }

    /**
     * Writes to the log and also appends to the card-present screen's static log buffers, with a
     * comma and space after each entry.
     */
    public void printSoftPosError(String string,SoftPosError e) {
        try{
        String errLogs = string + getSoftPosErrorMessage(e);
            Utils.logPrint('E', errLogs);
            UICardPresentScreen.logCatList.append(errLogs).append(", ");
            UICardPresentScreen.txnFlowLogList.append(errLogs).append(", ");
        }catch(Exception ex){
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    /**
     * True only when the helper's check passes and the beep name equals SUCCESS, ignoring case;
     * the name serves both as the logged message and as the checked value.
     */
    public static boolean isSuccessBeep(BeepType beepType){
        String msg = beepType.name();
        return SoftPosHelpers.logAndCheck("NFC--beepType--", msg, 'E', msg)
                && msg.equalsIgnoreCase(TapConstants.BEEP_SUCCESS);
    }

    public void initializeSoftPOS() {
        // Single-entry guard. Runs only for in-process dedup.
        if (!INIT_IN_PROGRESS.compareAndSet(false, true)) {
            // INIT_IN_PROGRESS is already true.  Watchdog: if the lock has been held
            // for more than INIT_GUARD_TIMEOUT_MS with no callback,
            // treat it as stale and let this call through.
            long age = System.currentTimeMillis() - initGuardSetAtMs;
            // Example: a guard taken 30 s ago gives an age of 30000, and the call is dropped; one
            // taken 75 s ago gives 75000, and this call proceeds.
            if (age < INIT_GUARD_TIMEOUT_MS) {
                Utils.logPrint('E', "initializeSoftPOS: ignored, init already in progress");
                return;
            }
            Utils.logPrint('E', "initializeSoftPOS: init guard stale (no listener callback within " + INIT_GUARD_TIMEOUT_MS + "ms), taking over re-init");
            // Fall through — caller now owns the guard.
        }
        // Set on both the fresh and the takeover path, so the watchdog window restarts from this
        // call; on takeover the flag simply stays true.
        initGuardSetAtMs = System.currentTimeMillis();
        // The continuation runs only once a certificate is in place, either immediately or after
        // the download.
        configureSoftPos(
                new Runnable() {
                    @Override
                    public void run() {
                        startSoftPosInitialize();
                    }
                }
        );
    }

    /**
     * Also reached directly through startInitialize, which skips the guard and the certificate
     * step.
     */
    private void startSoftPosInitialize() {
        SoftPosService softPosService = getSoftPosServiceInstance();
        Utils.logPrint('E',"NFC--VERSION--"+softPosService.getVersion());
        try {
            softPosService.initialize(new InitializeListener() {

                @Override
                public void onInitializeError(SoftPosError softPosError) {
                    printSoftPosError("NFC--onInitializeError--",softPosError);
                    clearInitGuard();
                    onTapInitError(softPosService, softPosError.getErrorCode(), softPosError.getErrorMessage());

                }

                @Override
                public void onPOSReady() {
                    Utils.logPrint('E',"NFC--POS-READY--");
                    clearInitGuard();
                    onCardReadyToTap(softPosService);
                }

                // Permission requests are not handled here; they are reported as code 0 with an
                // empty message, which leads to an unregister before the listener is told.
                @Override
                public void onPermissionNeed(ArrayList<String> arrayList) {
                    Utils.logPrint('E',"NFC--onPermissionNeed--");
                    clearInitGuard();
                    onTapInitError(softPosService, 0, "");
                }

                // The only initialize callback that leaves the guard held, because registration
                // continues the same init attempt.
                @Override
                public void onRegisterNeed() {
                    Utils.logPrint('E',"NFC--onRegisterNeed--");
                    registerSoftPos(softPosService);
                }
            });

        } catch (Exception e) {
            clearInitGuard();
            onTapInitError(softPosService, 0, "");
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }

    }

    private void registerSoftPos(SoftPosService softPosService) {
        try{
            // An empty TPN means registration cannot proceed, and a null one throws into the catch
            // below.
            if(BaseActivity.getDeviceTPNNumber().isEmpty()){
                // Device not registered on TOP yet; init() can't complete. Clear the guard.
                clearInitGuard();
                onTapInitError(softPosService, 0, "");
                return;
            }
            String mid = getMid(BaseActivity.getDeviceTPNNumber());
            String tid = getTid(BaseActivity.getDeviceTPNNumber());
            Utils.logPrint('E',"NFC--mid--"+mid);
            Utils.logPrint('E',"NFC--tid--"+tid);
            softPosService.register(mid, tid, "softpos", new RegisterListener() {

                @Override
                public void onRegisterError(SoftPosError softPosError) {
                    printSoftPosError("NFC--onRegisterError--",softPosError);
                    clearInitGuard();
                    onTapInitError(softPosService, softPosError.getErrorCode(), softPosError.getErrorMessage());

                }

                // Clearing the guard first lets the re-entry into initializeSoftPOS pass the
                // compareAndSet; that call reconfigures the certificate and runs initialize again.
                @Override
                public void onRegisterSuccess() {
                    Utils.logPrint('E',"NFC--onRegisterSuccess--");
                    clearInitGuard();
                    initializeSoftPOS();
                }

            });
        }catch (Exception e){
            clearInitGuard();
            onTapInitError(softPosService, 0, "");
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }

    /**
     * Builds a newline-separated report of the public error message and code and the internal
     * message, code and sub-code; it starts with a newline so it reads cleanly after a caller's
     * prefix.
     */
    public String getSoftPosErrorMessage(SoftPosError softPosError) {
        String output;
        String errorMessage = softPosError.getErrorMessage();
        int errorCode = softPosError.getErrorCode();
        String internalErrorMessage = softPosError.getInternalErrorMessage();
        int internalErrorCode = softPosError.getInternalErrorCode();
        int internalErrorSubCode = softPosError.getInternalErrorSubCode();
        output = "\n SoftPos Error Msg: " + errorMessage + "\n SoftPos Error Code: " + errorCode +
                "\n SoftPos Internal Err Msg: " + internalErrorMessage + "\n SoftPos Internal Err Code: " +
                internalErrorCode + "\n SoftPos Internal Err Sub Code: " + internalErrorSubCode;
        return output;
    }

    private void onCardReadyToTap(SoftPosService softPosService) {
        if (cardTapReadyListener != null) {
            cardTapReadyListener.onCardReadyToTap(softPosService);
        }
    }

    private void onTapInitError(SoftPosService softPosService, int internalErrorCode, String internalErrorMessage) {
        unRegisterTheService(softPosService,internalErrorCode,internalErrorMessage);
    }

    public void setCardTapReadyListener(CardTapReadyListener cardTapReadyListener) {
        this.cardTapReadyListener = cardTapReadyListener;
    }

    /**
     * Connection and internal errors are reported at once, without unregistering. Other codes,
     * including 0, unregister first and report only when the unregister callback arrives.
     */
    private void unRegisterTheService(SoftPosService softPosService,int internalErrorCode,String internalErrorMessage){
        try
        {
            if(internalErrorCode==TapConstants.CONNECTION_ERROR || internalErrorCode==TapConstants.INTERNAL_ERROR){

                tapInitError(internalErrorCode,getErrorMessage(internalErrorCode,internalErrorMessage));
                return;
            }
            if(null!=softPosService) {
                // After a successful unregister, the message goes through getErrorMessage (for
                // example, 104 becomes the server-error text); after a failed unregister, the raw
                // message is passed on.
                softPosService.unregister(new UnregisterListener(){
                    @Override
                    public void onUnregisterSuccess() {
                        Utils.logPrint('E',"NFC--onUnregisterSuccess--");
                        Utils.logPrint('E',"NFC--onUnregisterSuccess-- errorCode: "+internalErrorCode);
                        SoftPosHelpers.appendAndLog(new StringBuilder("NFC--onUnregisterSuccess-- errorMessage: "), internalErrorMessage, 'E');
                        tapInitError(internalErrorCode,getErrorMessage(internalErrorCode,internalErrorMessage));
                    }
                    @Override
                    public void onUnregisterError(SoftPosError softPosError) {
                        printSoftPosError("NFC--onUnregisterError--",softPosError);
                        tapInitError(internalErrorCode,internalErrorMessage);
                    }
                });
            }
        }catch(Exception e){
            ReflectionHelper.appendExceptionAndLog(e, new StringBuilder("NFC--onUnregister--EXP:"), 'E');
            tapInitError(internalErrorCode,internalErrorMessage);
        }

    }

    /**
     * Does nothing without a listener. A message rejected by Utils.checkStringValue is replaced by
     * the tap_init_error string from the activity's resources.
     */
    private void tapInitError(int internalErrorCode,String internalErrorMessage){
        if (cardTapReadyListener != null)
        {
            if (!Utils.checkStringValue(internalErrorMessage)) {
                internalErrorMessage = activity.getResources().getString(R.string.tap_init_error);
            }

            cardTapReadyListener.onTapInitError(internalErrorCode, internalErrorMessage);
        }
    }

    /**
     * Example: code 101 returns CONNECTION_ERROR_DESCRIPTION whatever message is given, and code 0
     * returns the given message unchanged.
     */
    public String getErrorMessage(int internalErrorCode, String internalErrorMessage){
        switch (internalErrorCode){
            case TapConstants.INTERNAL_ERROR:
                return TapConstants.INTERNAL_ERROR_DESCRIPTION;
            case TapConstants.CONNECTION_ERROR:
                return TapConstants.CONNECTION_ERROR_DESCRIPTION;
            case TapConstants.SERVER_ERROR:
                return TapConstants.SERVER_ERROR_DESCRIPTION;
            default: return internalErrorMessage;
        }
    }

    public void unRegisterService() {
        // Manual unregister on TPN change.
        // Drop any stale in-process guard so the next initializeSoftPOS() can proceed.
        clearInitGuard();
        // Re-resolve pin first so the next register() lands on the
        // correct host with an up-to-date certificate
        configureSoftPos();
        // Unregister starts at once and does not wait for any certificate download that
        // configureSoftPos may have begun; both outcomes are only logged.
        getSoftPosServiceInstance().unregister(new UnregisterListener(){
            @Override
            public void onUnregisterError(SoftPosError softPosError) {
                Utils.logPrint('E',"TPN Change--onUnRegisterFailed--");
            }
            @Override
            public void onUnregisterSuccess() {
                Utils.logPrint('E',"TPN Change--onUnregisterSuccess--");
            }
        });
    }

    /**
     * Always attempts to unregister the provided SoftPosService instance.
     */
    public void unRegisterTheExistingPosService(SoftPosService softPosService) {
        if (null != softPosService) {
            softPosService.unregister(new UnregisterListener() {

                @Override
                public void onUnregisterSuccess() {
                    Utils.logPrint('E', "NFC--onUnregisterSuccess--");
                }

                @Override
                public void onUnregisterError(SoftPosError errorObj) {
                    printSoftPosError("NFC--unRegisterTheExistingPosService--",errorObj);
                }

            });
        }
    }

    // Run by app.dispatch.SwitchRunnable kind 13.
    public static void startInitialize(CardTapManager manager) {
        // Goes straight to SDK initialize, without taking the guard or configuring the
        // certificate.
        manager.startSoftPosInitialize();
    }

    // Static entry points for the shared callbacks of business.tap_on_phone.host_config
    // (SwitchingCallback, CallbackDispatcher); both forward the fetched certificate.
    public static void handleFetchedCertificate(CardTapManager manager, Runnable afterInit, String topHost, String certificatePin, X509Certificate certificate) {
        // Lets callers outside this class deliver a fetched certificate as if it came from
        // fetchAndSetupCertificate, with the same guard and continuation handling.
        manager.handleFetchedCertificate(afterInit, topHost, certificatePin, certificate);
    }

    /**
     * Same as handleFetchedCertificate, but topHost comes before afterInit in the argument list.
     */
    public static void handleCertificate(CardTapManager manager, String topHost, Runnable afterInit, String certificatePin, X509Certificate certificate) {
        manager.handleFetchedCertificate(afterInit, topHost, certificatePin, certificate);
    }
}
