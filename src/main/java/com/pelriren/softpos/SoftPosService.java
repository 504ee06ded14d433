package com.pelriren.softpos;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bellera.app.top.BuildConfig;
import com.pelriren.softpos.constants.MtiType;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.interfaces.CheckAppVersionListener;
import com.pelriren.softpos.interfaces.CheckPOSServiceListener;
import com.pelriren.softpos.interfaces.CustomRequestListener;
import com.pelriren.softpos.interfaces.CustomUpdateListener;
import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.interfaces.RegisterListener;
import com.pelriren.softpos.interfaces.SettleListener;
import com.pelriren.softpos.interfaces.TransactionListener;
import com.pelriren.softpos.interfaces.UnregisterListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;
import orion.acquila.libra.core.AppConfig2;
import orion.acquila.libra.core.Bootstrap3;
import orion.acquila.libra.core.PaymentOrchestrator;
import orion.acquila.libra.core.ScaRequest;
import orion.acquila.libra.core.SdkInitializer;
import orion.acquila.libra.core.SoftPosGateway;
import orion.acquila.libra.core.SoftPosRegistrar;
import orion.acquila.libra.core.SoftPosSession;
import orion.acquila.libra.core.TransactionManager2;

/**
 * The SDK's public face: the app creates one from its application context and calls it to
 * initialize, register, check the POS service, read cards and fetch receipt data. Each call runs on
 * the service's own thread (the SoftPos*Task runnables) and ends in the listener it was given.
 * The SDK's parts (orion) are created on first use, inside those tasks, so a part that cannot be
 * made ends that call with an error instead of failing the app.
 */
public class SoftPosService {
    /** Set once checkPOSService succeeded; transactions refuse to start without it (E105). */
    public static boolean isCheckPOSSuccess;

    private static Thread.UncaughtExceptionHandler appExceptionHandler;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean initialized;

    private AppConfig2 sdkContext;
    private SoftPosGateway settingsManager;
    private SoftPosSession cardController;
    private PaymentOrchestrator dataRepository;
    private TransactionManager2 transactionManager;
    private SdkInitializer sdkInitializer;
    private SoftPosRegistrar registrar;

    public SoftPosService(Context context) {
        this.context = context.getApplicationContext();
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof SoftPosCrashHandler)) {
            appExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new SoftPosCrashHandler());
        }
        this.context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED), false,
                new SoftPosDeveloperOptionsObserver(this, new Handler(Looper.getMainLooper())));
    }

    // Creates the SDK's parts once; whatever they throw goes to the task that needed them.
    private synchronized void createParts() {
        if (transactionManager != null) {
            return;
        }
        SoftPosSession.appContext = context;
        sdkContext = new AppConfig2(context);
        settingsManager = sdkContext.getGateway();
        sdkInitializer = new SdkInitializer(sdkContext);
        registrar = new SoftPosRegistrar(sdkContext);
        cardController = new SoftPosSession(context);
        dataRepository = new PaymentOrchestrator(new Bootstrap3());
        transactionManager = new TransactionManager2(cardController, dataRepository, sdkContext);
    }

    public String getVersion() {
        return BuildConfig.SDK_VERSION;
    }

    public void initialize(InitializeListener listener) {
        initialize(listener, null);
    }

    public void initialize(InitializeListener listener, CustomUpdateListener updateListener) {
        executor.execute(new SoftPosInitializeTask(this, listener, updateListener));
    }

    public void register(String merchantId, String terminalId, String activationCode, RegisterListener listener) {
        executor.execute(new SoftPosRegisterTask(this, listener, activationCode, terminalId, merchantId));
    }

    public void unregister(UnregisterListener listener) {
        executor.execute(new SoftPosUnregisterTask(this, listener));
    }

    public void checkPOSService(CheckPOSServiceListener listener) {
        checkPOSService(listener, null);
    }

    public void checkPOSService(CheckPOSServiceListener listener, CustomUpdateListener updateListener) {
        executor.execute(new SoftPosCheckPosTask(this, listener, updateListener));
    }

    /** Receipt data of a card transaction, by the message type the transaction went out with. */
    public void getReceiptData(String transactionId, String mti, ReceiptDataListener listener) {
        executor.execute(new SoftPosReceiptDataTask(this, listener, transactionId, mti));
    }

    public void getReceiptData(String transactionId, TransactionType type, ReceiptDataListener listener) {
        getReceiptData(transactionId, (type == TransactionType.REFUND ? MtiType.Refund : MtiType.Sale).getValue(), listener);
    }

    public void checkAppVersion(CheckAppVersionListener listener) {
        executor.execute(new SoftPosAppVersionTask(this, listener));
    }

    public void settle(String entityVKN, String entityUsername, SettleListener listener) {
        executor.execute(new SoftPosSettleTask(this, listener, entityVKN, entityUsername));
    }

    /** Sends a request to the SDK's host and reads its answer as responseType. */
    public <T> void sendCustomRequest(String requestTag, String requestData, Class<T> responseType,
                                      CustomRequestListener<T> listener) {
        executor.execute(() -> {
            try {
                getSdkContext(this).sendCustomRequest(requestTag, requestData,
                        new SoftPosCustomRequestCallback(this, responseType, listener));
            } catch (Exception e) {
                SoftPosLogger.logStackTrace(e, false);
                SoftPosError error = new SoftPosError();
                error.setErrorCode(InternalErrorCodes.E100);
                error.setInternalErrorMessage(e.getLocalizedMessage());
                listener.onCustomRequestError(error);
            }
        });
    }

    /**
     * Starts reading a card for amount (in minor units). requestId and clientTransactionNo go to
     * the host with the custom message; the events go to listener.
     */
    public void startTransaction(long amount, TransactionType type, int requestId, String clientTransactionNo,
                                 Map<String, String> customMessage, Activity activity, TransactionListener listener) {
        createParts();
        transactionManager.setTransactionListener(listener);
        transactionManager.startAppTransaction(new ScaRequest(amount, clientTransactionNo, customMessage), type,
                requestId, false, activity, null);
    }

    public void cancelTransaction() {
        if (transactionManager != null) {
            transactionManager.resetOnUiThread();
        }
    }

    public void enableForegroundDispatch(Activity activity) {
        createParts();
        cardController.enableForegroundDispatch(activity);
    }

    /** True when text is a JSON object or array. */
    public static boolean isJSONValid(String text) {
        try {
            new SpinBuffer(text);
            return true;
        } catch (Exception notObject) {
            try {
                new DailyStatus(text);
                return true;
            } catch (Exception notArray) {
                return false;
            }
        }
    }

    // The SDK's crash handler: logs the crash, then hands it to the app's own handler.
    private static void logCrashAndPassOn(Thread thread, Throwable throwable) {
        try {
            SoftPosLogger.logStackTrace(throwable, false);
        } finally {
            if (appExceptionHandler != null) {
                appExceptionHandler.uncaughtException(thread, throwable);
            }
        }
    }

    static void handleCrash(Thread thread, Throwable throwable) {
        logCrashAndPassOn(thread, throwable);
    }

    static SoftPosGateway getGateway(SoftPosService service) {
        service.createParts();
        return service.settingsManager;
    }

    static boolean isInitialized(SoftPosService service) {
        return service.initialized;
    }

    static boolean setInitialized(SoftPosService service, boolean initialized) {
        return service.initialized = initialized;
    }

    static TransactionManager2 getTransactionManager(SoftPosService service) {
        service.createParts();
        return service.transactionManager;
    }

    static SdkInitializer getSdkInitializer(SoftPosService service) {
        service.createParts();
        return service.sdkInitializer;
    }

    static AppConfig2 getSdkContext(SoftPosService service) {
        service.createParts();
        return service.sdkContext;
    }

    static SoftPosRegistrar getRegistrar(SoftPosService service) {
        service.createParts();
        return service.registrar;
    }

    static PaymentOrchestrator getDataRepository(SoftPosService service) {
        service.createParts();
        return service.dataRepository;
    }
}
