package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.interfaces.UnregisterListener;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.model.request.BatchLogEvent;
import com.pelriren.softpos.model.request.LogEventRequest;
import com.pelriren.softpos.model.response.CustomUIResponse;
import com.pelriren.softpos.utils.SoftPosInfo;
import com.squareup.moshi.Moshi;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * Two parts share this name. The SDK's service towards its host: one per SoftPosService, it sends the
 * host calls (POS check, app version, parameters, receipt, settlement, custom requests, logs) on its own
 * thread and hands host errors to its StateHandler, which repairs the session and repeats the call.
 * And the terminal configuration the host hands out at registration (read from JSON): getInstance()
 * is the current one, null until the device is registered.
 */
public class AppConfig2 {

    private static AppConfig2 instance;
    private static boolean logSession;

    // The configuration
    private DefaultLicense license;
    private long nonce;
    private byte[] iv;
    private boolean enabled;
    private boolean pinAppRequired;
    private boolean integrationEnabled;
    private boolean issuerIdNumExtendedSupported;
    private boolean partialVoidSupported;
    private String requiredPermission;
    private String fingerprint;
    private byte[] ksn;
    private int logMask;

    // The service
    private transient ExecutorService executor;
    private transient StateHandler errorHandler;
    private transient SoftPosGateway gateway;
    private transient CryptoEngine crypto;
    private transient List<CustomUIResponse> customUi;
    private transient RefreshMode refreshMode;
    private transient LogConfig logConfig;

    public AppConfig2(Context context) {
        AppContextHolder.context = AppContextHolder.appContext = context;
        ContextHolder.appContext = AppContextHolder2.appContext = context;
        executor = Executors.newSingleThreadExecutor();
        errorHandler = new StateHandler(this);
        gateway = new SoftPosGateway(context);
        crypto = new Bootstrap3();
        customUi = new ArrayList<>();
        refreshMode = RefreshMode.DEFAULT;
        LogWorker.setServiceImpl(this);
    }

    // ── the current configuration ──

    public static AppConfig2 getInstance() {
        return instance;
    }

    public static void setInstance(AppConfig2 config) {
        instance = config;
    }

    public static void persist(AppConfig2 config) {
        instance = config;
    }

    public static void saveSession(AppConfig2 config) {
        persist(config);
    }

    public static AppConfig2 getActive() {
        return instance;
    }

    public static AppConfig2 current() {
        return instance;
    }

    public static AppConfig2 getConfig() {
        return instance;
    }

    public static AppConfig2 getSession() {
        return instance;
    }

    public static AppConfig2 getCurrentSession() {
        return instance;
    }

    public static AppConfig2 getCurrent() {
        return instance;
    }

    public static AppConfig2 getSessionKey() {
        return instance;
    }

    public static AppConfig2 getSettings() {
        return instance;
    }

    public static Boolean createSession(boolean active) {
        return active;
    }

    public static void setSessionState(Boolean active) {
        logSession = active;
    }

    /** Without a licence mode in the configuration the strictest one holds. */
    public DefaultLicense getLicense() {
        return license == null ? DefaultLicense.STRICT : license;
    }

    public long getNonce() {
        return nonce;
    }

    public byte[] getIv() {
        return iv == null ? new byte[0] : iv;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPinAppRequired() {
        return pinAppRequired;
    }

    public boolean isIntegrationEnabled() {
        return integrationEnabled;
    }

    public String getRequiredPermission() {
        return requiredPermission;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setKsn(byte[] ksn) {
        this.ksn = ksn;
    }

    public int getUrl() {
        return logMask;
    }

    public int getLogMask() {
        return logMask;
    }

    public void setUrl(int logMask) {
        this.logMask = logMask;
    }

    public boolean isIssuerIdNumExtendedSupported() {
        return issuerIdNumExtendedSupported;
    }

    public void apply(boolean issuerIdNumExtendedSupported, boolean partialVoidSupported) {
        this.issuerIdNumExtendedSupported = issuerIdNumExtendedSupported;
        this.partialVoidSupported = partialVoidSupported;
    }

    // ── the service's parts ──

    public static ExecutorService getExecutor(AppConfig2 service) {
        return service.executor;
    }

    public static StateHandler getSession(AppConfig2 service) {
        return service.errorHandler;
    }

    public static StateHandler sessionOf(AppConfig2 service) {
        return service.errorHandler;
    }

    public static StateHandler provider(AppConfig2 service) {
        return service.errorHandler;
    }

    public static StateHandler getManager(AppConfig2 service) {
        return service.errorHandler;
    }

    public static StateHandler getErrorHandler(AppConfig2 service) {
        return service.errorHandler;
    }

    public StateHandler getErrorHandler() {
        return errorHandler;
    }

    public StateHandler errorHandler() {
        return errorHandler;
    }

    public static SoftPosGateway getAttestation(AppConfig2 service) {
        return service.gateway;
    }

    public static SoftPosGateway accessValidator(AppConfig2 service) {
        return service.gateway;
    }

    public static SoftPosGateway accessStorage(AppConfig2 service) {
        return service.gateway;
    }

    public static CryptoEngine getConfig(AppConfig2 service) {
        return service.crypto;
    }

    public static List<CustomUIResponse> forApi(AppConfig2 service) {
        return service.customUi;
    }

    public static RefreshMode getRefreshMode(AppConfig2 service) {
        return service.refreshMode;
    }

    public static void refresh(AppConfig2 service, RefreshMode mode) {
        service.refreshMode = mode;
    }

    // The POS check's answer that the caller gets once the service is ready.
    public static LogConfig getResult(AppConfig2 service) {
        return service.logConfig;
    }

    // The terminal parameters are loaded again before the POS check's answer is handed on.
    public void update(LogConfig config, SoftPosCallback callback, boolean retry) {
        logConfig = config;
        refreshMode = RefreshMode.READY;
        executeTask(callback);
    }

    public void retry(LogConfig config, SoftPosCallback callback) {
        update(config, callback, true);
    }

    public SoftPosGateway getGateway() {
        return gateway;
    }

    public SoftPosGateway getSettingsManager() {
        return gateway;
    }

    public boolean isRegistered() {
        return instance != null;
    }

    /** Drops the host certificates (kept by the app version check) that are out of date or unreadable. */
    public void checkValidCertificates() {
        Iterator<InputStream> certificates = SoftPosInfo.getHostCertificateList().iterator();
        while (certificates.hasNext()) {
            InputStream certificate = certificates.next();
            if (!certificate.markSupported()) {
                continue;
            }
            try {
                certificate.reset();
                ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(certificate)).checkValidity();
                certificate.reset();
            } catch (Exception invalid) {
                certificates.remove();
            }
        }
    }

    /** Drops the configuration and the device's keys. */
    public void clearSession() {
        instance = null;
        gateway.clear();
    }

    public void unregister(UnregisterListener listener) {
        clearSession();
        listener.onUnregisterSuccess();
    }

    /** Drops what a registration left unfinished. */
    public void cancelRegistration() {
        clearSession();
        SoftPosRegistrar.inProgress = false;
    }

    // ── host calls ──

    public void checkPOS(SoftPosCallback callback) {
        executor.submit(new LocationUploader(this, callback));
    }

    /** The POS check again, once the service got ready for it. */
    public void continueWith(SoftPosCallback callback) {
        checkPOS(callback);
    }

    public void checkAppVersion(SoftPosCallback callback) {
        executor.submit(new AppInitTask(this, callback));
    }

    /** The terminal parameters. */
    public void executeTask(SoftPosCallback callback) {
        ApiCalls.getParameters2(new TerminalData(gateway.getTerminalId())).enqueue(new ResponseCallback(this, callback));
    }

    /** The custom UI the host keeps for this terminal. */
    public void executeUpdateTask(SoftPosCallback callback) {
        executor.submit(new InstanceLookupTask(this, callback));
    }

    public void getReceiptData(String transactionId, String mti, SoftPosCallback callback) {
        ReceiptRequest info = new ReceiptRequest();
        info.setTransactionId(transactionId);
        info.setMti(mti);
        ApiCalls.getReceipt2(info).enqueue(new ReceiptResponseCallback(this, callback, transactionId, mti));
    }

    public void settle(String entityVKN, String entityUsername, SoftPosCallback callback) {
        TerminalInfo info = new TerminalInfo();
        info.setMerchantId(entityVKN);
        info.setTerminalId(entityUsername);
        ApiCalls.sendManuelSettlement2(info).enqueue(new SettleCallback(this, callback, entityVKN, entityUsername));
    }

    public void sendCustomRequest(String requestTag, String requestData, SoftPosCallback callback) {
        post(requestData, requestTag, "", "", callback);
    }

    /** Sends body (as is when text, else as JSON) to the host's custom request endpoint. */
    public void post(Object body, String tag, String path, String extra, SoftPosCallback callback) {
        String data = body instanceof String ? (String) body
                : new Moshi.Builder().build().adapter(Object.class).toJson(body);
        ApiCalls.sendCustomRequest2(data, tag, path, extra).enqueue(new CustomRequestResponseCallback(this, callback, body, tag));
    }

    public void sendLogs(List<LogEventRequest> logs, SoftPosCallback callback) {
        executor.submit(new ListDispatchTask(this, logs, callback));
    }

    public static void notifyListeners(AppConfig2 service, List<LogEventRequest> logs, SoftPosCallback callback) {
        BatchLogEvent<LogEventRequest> batch = new BatchLogEvent<>(SoftPosInfo.getUiName(), SoftPosInfo.getUiVersion());
        batch.setItems(logs);
        ApiCalls.batchLogEventRequest2(batch).enqueue(new LogEventBatchCallback(service, callback, logs));
    }

    // ── session repairs (StateHandler) ──

    public void reauthenticate(SoftPosCallback callback) {
        IntegrityChecker6.getInstance().startAsync(new RemoteLogger(this, callback));
    }

    public void refreshToken(SoftPosCallback callback) {
        reauthenticate(callback);
    }

    public void renewKeys(SoftPosCallback callback) {
        ExchangeRequest request = new ExchangeRequest();
        request.setClientExchangeKey(gateway.getSerial());
        request.setPinAppVersion(SoftPosInfo.getPinAppVersion());
        // the key bundle comes back as PinKeysResponseCallback reads it
        ((Call) ApiCalls.getPinKeys2(request)).enqueue(new PinKeysResponseCallback(this, callback));
    }

    /** Sends the device and app details again; RequestCallback keeps them once the host took them. */
    public void registerDevice(SoftPosCallback callback) {
        DeviceInfo6 device = gateway.getDeviceDetails();
        UiPackageInfo application = gateway.buildDeviceInfo();
        DeviceUpdateRequest update = new DeviceUpdateRequest();
        update.setOsVersion(device.getOsVersion());
        update.setSerialNumber(device.getSerialNumber());
        update.setSdkVersion(application.getSdkVersion());
        update.setUiName(application.getUiName());
        update.setUiVersion(application.getUiVersion());
        ApiCalls.updateDevice2(update).enqueue(new RequestCallback(this, device, application, callback));
    }

    // ── the same calls under the names the registrar and the repairs use ──

    public void performCheck(SoftPosCallback callback) {
        checkPOS(callback);
    }

    public void performUpdate(SoftPosCallback callback) {
        executeTask(callback);
    }

    public void performRequest(Object request, SoftPosCallback callback, boolean retry) {
        checkAppVersion(callback);
    }

    public void refresh(SoftPosCallback callback) {
        checkPOS(callback);
    }

    public void stop(SoftPosCallback callback) {
        checkAppVersion(callback);
    }

    public void start(SoftPosCallback callback) {
        executeTask(callback);
    }

    public void register(String transactionId, String mti, SoftPosCallback callback) {
        getReceiptData(transactionId, mti, callback);
    }

    public void login(String entityVKN, String entityUsername, SoftPosCallback callback) {
        settle(entityVKN, entityUsername, callback);
    }

    public void configure(Object body, String tag, SoftPosCallback callback) {
        post(body, tag, "", "", callback);
    }

    public void processBatch(List<LogEventRequest> logs, SoftPosCallback callback) {
        sendLogs(logs, callback);
    }
}
