/*
 * Builds device status and event reports as SpinBuffer JSON and delivers them to the server,
 * storing them in the local database while the network is down; it also runs the heartbeat that
 * decides whether an app, parameter or firmware update is due. Every report starts with the shared
 * header from setBaseRequestData and then gets an eventData payload, often the device snapshot
 * from getEventData. The sendSos variants ask AsosParamManager.sosEnabledEvent whether the event
 * is enabled before sendOrInsertDataIntoDB either posts the report or stores it. checkOtherProcess
 * chains a logo download, a time zone check and optional forwarding of parameters to a paired pin
 * pad, then restarts the app through SuccessActivity. canDownloadApp and retry are instance
 * fields, so their state is shared only among calls on the same object, and many methods cast the
 * Context to Activity.
 */
package com.bellera.app.top.uilayer.Asos;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.AsosLogs;
import com.bellera.app.top.business.models.WifiModel;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.network.NetworkHelper;
import com.bellera.app.top.device.network.TelephonyManagerPlus;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.pinpad.PinPadManager;
import com.bellera.app.top.uilayer.settings.FirmwareUpgradeManager;
import com.bellera.app.top.uilayer.settings.UISettingsScreen;
import com.bellera.app.top.uilayer.settings.timezone.TimeZoneManger;
import com.bellera.app.top.uilayer.splash.SuccessActivity;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.AppUpdateManager;
import com.bellera.app.top.uilayer.tracking.AppTrackListener;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.bellera.app.top.utility.local_db.WebserviceAsyncTask;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Response;

public class AsosManager {
    /**
     * Created by getInstance on its first call; the public constructor can still make separate
     * objects, each with its own canDownloadApp and retry state.
     */
    private static AsosManager manager;
    /**
     * Tells the OK button and the 5-second alert timeout of the update popup whether to open the
     * update screen; showAppUpdateInfo and onAppUpdateInfoResponse set it before the user can
     * react.
     */
    boolean canDownloadApp = true;
    /**
     * Heartbeat failure count, kept in a one-element array so the anonymous RetrofitCallBack can
     * change it; any success resets it to 0, and so does the end of the retries.
     */
    final int[] retry = {0};
    /**
     * Labels that chargingMode() reports for each plug type.
     */
    private final String BATTERY_PLUGGED_AC = "AC";
    private final String BATTERY_PLUGGED_USB = "USB";
    private final String BATTERY_PLUGGED_WIRELESS = "Wireless";
    private final String BATTERY_PLUGGED_UNKNOWN = "Not in charge";
    /**
     * Labels that getBatteryHealth() reports for each health code.
     */
    private final String BATTERY_HEALTH_COLD = "cold";
    private final String BATTERY_HEALTH_DEAD = "dead";
    private final String BATTERY_HEALTH_GOOD = "good";
    private final String BATTERY_HEALTH_OVERHEAT = "Over Heat";
    private final String BATTERY_HEALTH_OVER_VOLTAGE = "Over Voltage";
    private final String BATTERY_HEALTH_UNKNOWN = "Unknown";
    private final String BATTERY_HEALTH_UNSPECIFIED_FAILURE = "Unspecified failure";

    public AsosManager() {
    }

    /**
     * Returns the same object on every call after the first; sendSSLAlert and sendCrashLog also go
     * through it.
     */
    public static AsosManager getInstance() {
        if (manager == null)
            manager = new AsosManager();
        return manager;
    }

    /**
     * Heartbeat request with major type HB; eventType becomes the minor type and eventData is the
     * full device snapshot. Any exception is logged and the partly filled request is still
     * returned.
     */
    public ReportTypes.SpinBuffer getHBRequest(Context context, String eventType) {
        ReportTypes.SpinBuffer request = new ReportTypes.SpinBuffer();
        ReportTypes.SpinBuffer reportdata = new ReportTypes.SpinBuffer();
        try {
            setBaseRequestData(context, "HB", eventType, request);
            request.putValue(getEventData(context, reportdata), "eventData");
            if (Utils.isPinPadSlave(context)) {
                request.putBoolean("pinPad", true);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return request;
    }

    /**
     * Sends without asking AsosParamManager whether the event is enabled. The billing-shaped SF
     * request is the default, and only the event type FW_UPGRADE (case-insensitive) switches to
     * getSFRequest.
     */
    public void sendDefaultSos(Context context, DAO dao, String eventType, String appFlowMessage) {
        String request = getSFBillingRequest(context, eventType, appFlowMessage).toString();
        if (Utils.checkStringValue(eventType) && eventType.equalsIgnoreCase("FW_UPGRADE")) {
            request = getSFRequest(context, eventType, appFlowMessage).toString();
        }
        sendOrInsertDataIntoDB(context, dao, request, null);
    }

    /**
     * Delivery is conditional: sosEnabledEvent is asked about this eventType, and the
     * AsosManagerCallback built here receives the answer.
     */
    public void sendSos(Context context, DAO dao, String eventType, String appFlowMessage) {
        AsosParamManager.getInstance().sosEnabledEvent(context, eventType, dao, new AsosManagerCallback(this, context, eventType, appFlowMessage, dao, 1));
    }

    /**
     * Handles the enablement answer for a plain string message. Boolean true sends an SF request
     * built from appFlowMessage, and false only logs. A non-Boolean answer is ignored, so nothing
     * is sent or stored.
     */
    static void onSosEnabledDefault(AsosManager manager, Context context, String eventType, String appFlowMessage, DAO dao, Object data) {
        if (data instanceof Boolean) {
            if ((boolean) data) {
                manager.sendOrInsertDataIntoDB(context, dao,
                        manager.getSFRequest(context, eventType, appFlowMessage).toString(), null);
            } else {
                com.pelriren.softpos.SoftPosHelpers.logConcat('E', "SOS not enabled for this event ", eventType);
            }
        }
    }

    /**
     * Same enablement gate as the other variants; getAllDeviceInfo decides whether the Report text
     * is merged with the full device snapshot before the report is sent.
     */
    public void sendSos(Context context, DAO dao, String eventType, String appFlowMessage, boolean getAllDeviceInfo) {
        AsosParamManager.getInstance().sosEnabledEvent(context, eventType, dao, data -> {
            if (data instanceof Boolean) {
                if ((boolean) data) {
                    sendOrInsertDataIntoDB(context, dao,
                            getSFRequest(context, eventType, appFlowMessage, getAllDeviceInfo).toString(), null);
                } else {
                    com.pelriren.softpos.SoftPosHelpers.logConcat('E', "SOS not enabled for this event ", eventType);
                }
            }
        });
    }

    /**
     * Variant for a prepared SpinBuffer payload, which becomes eventData unchanged once the event
     * is reported as enabled.
     */
    public void sendSos(Context context, DAO dao, String eventType, ReportTypes.SpinBuffer appFlowMessage) {
        AsosParamManager.getInstance().sosEnabledEvent(context, eventType, dao, new AsosManagerCallback(this, context, eventType, appFlowMessage, dao, 2));
    }
    /**
     * Sends the prepared payload only on a Boolean true. False only logs, and a non-Boolean answer
     * drops the report.
     */
    static void onSosEnabledWithRequest(AsosManager manager, Context context, String eventType, ReportTypes.SpinBuffer appFlowMessage, DAO dao, Object data) {
        if (data instanceof Boolean) {
            if ((boolean) data) {
                manager.sendOrInsertDataIntoDB(context, dao,
                        manager.getSFRequest(context, eventType, appFlowMessage).toString(), null);
            } else {
                com.pelriren.softpos.SoftPosHelpers.logConcat('E', "SOS not enabled for this event ", eventType);
            }
        }
    }

    /**
     * With sendAsos false the enablement check is skipped and the report goes straight to
     * sendOrInsertDataIntoDB. callback hears getStatus only when a send or an offline insert
     * actually happens.
     */
    public void sendSos(Context context, DAO dao, String eventType, ReportTypes.SpinBuffer appFlowMessage, boolean sendAsos, AppTrackListener callback) {
        if (sendAsos) {
            AsosParamManager.getInstance().sosEnabledEvent(context, eventType, dao, data -> onSosEnabledWithListener(this, eventType, context, appFlowMessage, dao, callback, data));
        } else {
            sendOrInsertDataIntoDB(context, dao, getSFRequest(context, eventType, appFlowMessage).toString(), callback);
        }
    }

    /**
     * Answer handler for the listener variant: true logs and sends with the callback attached,
     * while false only logs, so the callback is never called.
     */
    public static void onSosEnabledWithListener(AsosManager manager, String eventType, Context context, ReportTypes.SpinBuffer appFlowMessage, DAO dao, AppTrackListener callback, Object data) {
        if (data instanceof Boolean) {
            if ((boolean) data) {
                com.pelriren.softpos.SoftPosHelpers.logConcat('E', "SOS enabled for this event ", eventType);
                manager.sendOrInsertDataIntoDB(context, dao, manager.getSFRequest(context, eventType, appFlowMessage).toString(), callback);
            } else {
                com.pelriren.softpos.SoftPosHelpers.logConcat('E', "SOS not enabled for this event ", eventType);
            }
        }
    }
    /**
     * Sends a prepared payload as SF eventData without the enablement check; sendSSLAlert uses
     * this path.
     */
    public void sendDefaultSos(Context context, DAO dao, String eventType, ReportTypes.SpinBuffer appFlowMessage) {
        sendOrInsertDataIntoDB(context, dao, getSFRequest(context, eventType, appFlowMessage).toString(), null);
    }

    /**
     * Wraps the message as {"Report": appFlowMessage} under eventData, on top of the SF header. If
     * an exception occurs, the partly built buffer is still returned.
     */
    public ReportTypes.SpinBuffer getSFRequest(Context context, String eventType, String appFlowMessage) {
        ReportTypes.SpinBuffer data = new ReportTypes.SpinBuffer();
        ReportTypes.SpinBuffer reportdata = new ReportTypes.SpinBuffer();
        try {
            setBaseRequestData(context, "SF", eventType, data);
            reportdata.putValue(appFlowMessage, "Report");
            data.putValue(reportdata, "eventData");
            if (Utils.isPinPadSlave(context)) {
                data.putBoolean("pinPad", true);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return data;
    }

    /**
     * Report is written into reportdata first. With getAllDeviceInfo true, getEventData adds the
     * device fields to that same buffer, so eventData carries both the Report text and the
     * snapshot.
     */
    public ReportTypes.SpinBuffer getSFRequest(Context context, String eventType, String appFlowMessage, boolean getAllDeviceInfo) {
        ReportTypes.SpinBuffer data = new ReportTypes.SpinBuffer();
        ReportTypes.SpinBuffer reportdata = new ReportTypes.SpinBuffer();
        try {
            setBaseRequestData(context, "SF", eventType, data);
            reportdata.putValue(appFlowMessage, "Report");
            if (Utils.isPinPadSlave(context)) {
                data.putBoolean("pinPad", true);
            }
            if (getAllDeviceInfo) {
                data.putValue(getEventData(context, reportdata), "eventData");
            } else {
                data.putValue(reportdata, "eventData");
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return data;
    }

    /**
     * The caller's buffer is attached as eventData as it stands, and majorType is used as the
     * minor event type of the SF header.
     */
    public ReportTypes.SpinBuffer getSFRequest(Context context, String majorType, ReportTypes.SpinBuffer apiReqRespTime) {
        ReportTypes.SpinBuffer data = new ReportTypes.SpinBuffer();
        try {
            setBaseRequestData(context, "SF", majorType, data);
            data.putValue(apiReqRespTime, "eventData");
            if (Utils.isPinPadSlave(context)) {
                data.putBoolean("pinPad", true);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return data;
    }

    /**
     * SF layout used by the string sendDefaultSos for every event except FW_UPGRADE, with the
     * message under eventData.Report.
     */
    public ReportTypes.SpinBuffer getSFBillingRequest(Context context, String majorType, String appFlowMessage) {
        ReportTypes.SpinBuffer data = new ReportTypes.SpinBuffer();
        ReportTypes.SpinBuffer reportdata = new ReportTypes.SpinBuffer();
        try {
            setBaseRequestData(context, "SF", majorType, data);
            reportdata.putValue(appFlowMessage, "Report");
            data.putValue(reportdata, "eventData");
            if (Utils.isPinPadSlave(context)) {
                data.putBoolean("pinPad", true);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return data;
    }

    /**
     * Network-restored report that sendOfflineLog replays. networkDownTime is the stored time the
     * outage was logged and networkUpTime is the time of this call, and both sit inside the device
     * snapshot. Returns JSON text, not the buffer.
     */
    public String getHFNetworkRequest(Context context, String majorType, String networkDownTime) {
        ReportTypes.SpinBuffer data = new ReportTypes.SpinBuffer();
        ReportTypes.SpinBuffer reportdata = new ReportTypes.SpinBuffer();
        try {
            setBaseRequestData(context, "HF", majorType, data);
            reportdata.putValue(networkDownTime, "networkDownTime");
            reportdata.putValue(Utils.getRequestCurrentDateTime(), "networkUpTime");
            data.putValue(getEventData(context, reportdata), "eventData");
            if (Utils.isPinPadSlave(context)) {
                data.putBoolean("pinPad", true);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return data.toString();
    }

    /**
     * Writes the header that every report shares: tpn, buildNumber, serialNumber, majorEventType
     * (HB, SF or HF), minorEventType, reqDate, and pinPad=true on a pin pad slave. A failure
     * partway through keeps the fields already written.
     */
    private void setBaseRequestData(Context context, String majorEventType, String minorEventType, ReportTypes.SpinBuffer request) {
        try {
            CommonAppPreference commonAppPreference = new CommonAppPreference(context);
            String buildNumber = Utils.getCustomBuildNumber();
            String serialNumber = Utils.getDeviceSerialNumber(Utils.getModel());
            String tpn = commonAppPreference.getString("tpn", "");
            // Without a stored TPN the device serial number identifies the terminal.
            if (!Utils.checkStringValue(tpn)) {
                tpn = serialNumber;
            }
            Utils.logPrint('E', "AOS-TPN--" + tpn);
            request.putValue(tpn, "tpn");
            request.putValue(buildNumber, "buildNumber");
            request.putValue(serialNumber, "serialNumber");
            request.putValue(majorEventType, "majorEventType");
            request.putValue(minorEventType, "minorEventType");
            request.putValue(Utils.getRequestCurrentDateTime(), "reqDate");
            if (Utils.isPinPadSlave(context)) {
                request.putBoolean("pinPad", true);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Adds appFlowMessage as errorMsg to the given buffer and returns that same buffer.
     */
    public ReportTypes.SpinBuffer getFormedError(ReportTypes.SpinBuffer data, String appFlowMessage) {
        try {
            // putValue declares no JSONException; this unreachable throw keeps the catch legal.
            if (false) {
                throw (JSONException) null;
            }
            data.putValue(appFlowMessage, "errorMsg");
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return data;
    }

    /**
     * Current wall-clock time in epoch milliseconds.
     */
    public long getCurrentTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendar.getTime());
        return calendar.getTimeInMillis();
    }

    /**
     * Same moment one calendar day later. Calendar keeps the local clock time, so across a
     * daylight-saving change the gap is 23 or 25 hours. webserviceCallForHB stores this value as
     * HB_TIMER.
     */
    public long getNextDayTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * These Build getters feed the device snapshot that getEventData writes.
     */
    public String getProduct() {
        return Build.PRODUCT;
    }

    public final String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public final String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * getRadioVersion returns null when the radio firmware version is not known.
     */
    public final String getRadioVer() {
        return Build.getRadioVersion();
    }

    public final String getBoard() {
        return Build.BOARD;
    }

    public final String getBuildHost() {
        return Build.HOST;
    }

    /**
     * Build.TIME is the build timestamp in epoch milliseconds.
     */
    public final long getBuildTime() {
        return Build.TIME;
    }

    public final String getBuildVersionCodeName() {
        return Build.VERSION.CODENAME;
    }

    public final String getBuildUser() {
        return Build.USER;
    }

    public final String getReleaseBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Language code of the default locale, for example en or fr.
     */
    public final String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Maps only the four listed density buckets; any other value, for example 480 dpi, is reported
     * as other.
     */
    public String getScreenDensity(Context context) {
        String result = "other";
        int density = context.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                result = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                result = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                result = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                result = "xhdpi";
                break;
        }
        return result;
    }

    /**
     * getSize gives the area the app can use, which can leave out system bars, so the result may
     * be smaller than the physical panel.
     */
    public int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Width counterpart of getScreenHeight, read from the same default display.
     */
    public int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Only AC and USB count as charging; a wireless charger gives false here even though
     * chargingMode reports Wireless.
     */
    public boolean isCharging(Context context) {
        boolean charging = false;
        Intent intent = getBatteryStatusIntent(context);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            charging = true;
        }
        return charging;
    }

    /**
     * Scales the level to a whole percent and truncates it. Level 57 of scale 100 gives 0.57 and
     * returns "57", and 199 of 200 gives "99". If both extras are missing, -1/-1 gives "100".
     */
    public String batteryPercentage(Context context) {
        Intent intent = getBatteryStatusIntent(context);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        double batteryPercentage = level / (double) scale;
        return String.valueOf((int) (batteryPercentage * 100));
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the last
     * battery intent without keeping any registration, so each battery getter reads a fresh
     * snapshot.
     */
    private Intent getBatteryStatusIntent(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Any plug value other than AC, USB or wireless maps to Not in charge, including 0 when
     * unplugged.
     */
    public String chargingMode(Context context) {
        String chargeMode = "";
        Intent batteryIntent = getBatteryStatusIntent(context);
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        switch (chargePlug) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                chargeMode = BATTERY_PLUGGED_AC;
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                chargeMode = BATTERY_PLUGGED_USB;
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                chargeMode = BATTERY_PLUGGED_WIRELESS;
                break;
            default:
                chargeMode = BATTERY_PLUGGED_UNKNOWN;
        }
        return chargeMode;
    }

    /**
     * Returns false when the intent has no present extra.
     */
    public final boolean isBatteryPresent(Context context) {
        Intent intent = getBatteryStatusIntent(context);
        return intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
    }

    /**
     * Starts from Unknown, so codes outside the listed cases, and a missing extra read as 0, are
     * reported as Unknown.
     */
    public String getBatteryHealth(Context context) {
        String health = BATTERY_HEALTH_UNKNOWN;
        Intent batteryIntent = getBatteryStatusIntent(context);
        int healthParam = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        switch (healthParam) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                health = BATTERY_HEALTH_COLD;
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                health = BATTERY_HEALTH_DEAD;
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                health = BATTERY_HEALTH_GOOD;
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                health = BATTERY_HEALTH_OVERHEAT;
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                health = BATTERY_HEALTH_OVER_VOLTAGE;
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                health = BATTERY_HEALTH_UNKNOWN;
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                health = BATTERY_HEALTH_UNSPECIFIED_FAILURE;
                break;
        }
        return health;
    }

    /**
     * Total size of the system partition (Environment.getRootDirectory): block count times block
     * size, logged and then formatted by formatSize.
     */
    public String getTotalInternalRootMemorySize() {
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long total = (totalBlocks * blockSize);
        Utils.logPrint('E', "Root total " + formatSize(total));
        return formatSize(total);
    }

    /**
     * Total size of the data partition where app data is kept.
     */
    public String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Free blocks on the data partition that the app can use, times the block size. For example,
     * 1,000,000 blocks of 4096 bytes format as "3.81 GB".
     */
    public String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        return formatSize(availableBlocks * blockSize);
    }

    /**
     * Free external storage in whole MB by integer division: 2,000,000 blocks of 4096 bytes give
     * 8,192,000,000 / 1,048,576 = 7812. At 500 MB or less, the out-of-memory message is shown as a
     * toast.
     */
    private void outOfMemoryCheck(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long avaialableInternalMemory = (availableBlocks * blockSize) / (1024 * 1024);
        Utils.logPrint('E', "avaialableInternalMemory" + avaialableInternalMemory);
        if (avaialableInternalMemory <= (500)) {
            Utils.showToastMsgInThread(context,
                    context.getResources().getString(R.string.device_is_Running_Out_of_Memory));
        }
    }

    /**
     * Returns an empty string instead of a size when external storage is not mounted for reading
     * and writing.
     */
    public String getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            return formatSize(totalBlocks * blockSize);
        } else {
            Utils.logPrint('E', "no External memory");
            return "";
        }
    }

    /**
     * Free external space, with the same empty-string result when storage is not mounted.
     */
    public String getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return formatSize(availableBlocks * blockSize);
        } else {
            Utils.logPrint('E', "no External memory");
            return "";
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount or a removed card counts as unavailable.
     */
    public boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Total device RAM from ActivityManager.MemoryInfo. The Context is cast to Activity, so any
     * other Context type throws ClassCastException; getEventData catches it and every field after
     * totalRam is skipped.
     */
    private String getTotalRamSize(Context context) {
        ActivityManager activityManager = (ActivityManager) ((Activity) context).getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        Utils.logPrint('E', "Ram in bytes " + mi.totalMem);
        return formatSize(mi.totalMem);
    }

    /**
     * System low-memory flag from MemoryInfo, logged before it is returned; it needs an Activity
     * context, like getTotalRamSize.
     */
    private boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) ((Activity) context).getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        com.pelriren.softpos.SoftPosHelpers.appendBooleanAndLog(new StringBuilder("Ram lowMemory "), mi.lowMemory, 'E');
        return mi.lowMemory;
    }

    /**
     * Returns system-wide available RAM. The Runtime values logged here describe only this app's
     * heap and are not returned.
     */
    private String getAvailableRamSize(Context context) {
        ActivityManager activityManager = (ActivityManager) ((Activity) context).getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        Utils.logPrint('E', "Ram lowMemory " + mi.lowMemory);
        Runtime info = Runtime.getRuntime();
        Utils.logPrint('E', "Runtime Mac memry " + formatSize(info.maxMemory()));
        Utils.logPrint('E', "Runtime total memry " + formatSize(info.totalMemory()));
        Utils.logPrint('E', "Runtime free memry " + formatSize(info.freeMemory()));
        return formatSize(mi.availMem);
    }

    /**
     * Picks the largest binary unit that is not above size and prints two decimals. 1536 gives
     * "1.50 KB", 1,048,576 gives "1.00 MB" and 500 gives "500.00 byte". Negative input falls into
     * the byte branch.
     */
    public String formatSize(long size) {
        long Kb = 1024;
        long Mb = Kb * Kb;
        long Gb = Mb * Kb;
        long Tb = Gb * Kb;
        long Pb = Tb * Kb;
        long Eb = Pb * Kb;
        if (size < Kb) return floatForm(size) + " byte";
        if (size >= Kb && size < Mb) return floatForm((double) size / Kb) + " KB";
        if (size >= Mb && size < Gb) return floatForm((double) size / Mb) + " MB";
        if (size >= Gb && size < Tb) return floatForm((double) size / Gb) + " GB";
        if (size >= Tb && size < Pb) return floatForm((double) size / Tb) + " TB";
        if (size >= Pb && size < Eb) return floatForm((double) size / Pb) + " Pb";
        if (size >= Eb) return floatForm((double) size / Eb) + " Eb";
        return "0";
    }

    /**
     * Locale.US keeps a dot as the decimal point whatever the device locale, so 1.5 prints as
     * 1.50, never 1,50.
     */
    private String floatForm(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /**
     * Battery chemistry string, for example Li-ion; null when the extra is absent.
     */
    public final String getBatteryTechnology(Context context) {
        Intent intent = getBatteryStatusIntent(context);
        return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    /**
     * The extra is in tenths of a degree Celsius, so 315 becomes 31.5; a missing extra gives 0.0.
     */
    public final float getBatteryTemperature(Context context) {
        Intent intent = getBatteryStatusIntent(context);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        return (float) ((float) temperature / 10.0);
    }

    /**
     * Battery voltage in millivolts, or 0 when the extra is absent.
     */
    public final int getBatteryVoltage(Context context) {
        Intent intent = getBatteryStatusIntent(context);
        return intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    /**
     * Stores the new TPN first so the download and all later report headers use it. Context must
     * be an Activity, because the progress dialog and the listener cast it.
     */
    public void getParamInfoFromServer(final Context context, DAO dao, String tpnNumber, UpdateClickListener updateClickListener) {
        new CommonAppPreference(context).putString("tpn", tpnNumber);
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.initDialog((Activity) context, context);
        // AsosParamDownloadListener receives the task's stages and reports progress on this
        // dialog; execute takes no arguments.
        WebserviceAsyncTask webserviceAsyncTask = new WebserviceAsyncTask(new AsosParamDownloadListener(this, progressDialog, context, dao, updateClickListener));
        webserviceAsyncTask.execute(new String[0]);
    }

    /**
     * Runs after the parameters are in place, and each step starts only from the previous step's
     * callback. It downloads the logo, closes the progress dialog, checks the time zone, and then
     * either forwards the parameters to a paired pin pad or restarts the app.
     */
    final void checkOtherProcess(Context context, DAO dao, ProgressDialog progressDialog, UpdateClickListener updateClickListener) {
        new BitmapLogo().downloadLogo((Activity) context, dao, context, progressDialog, logoResult -> {
            progressDialog.closeProgressDialog();
            new TimeZoneManger().checkTimeZone(context, dao,
                    timeZoneResult -> sendParamsToPinPadIfPaired(context, updateClickListener, dao));
        });
    }

    // A securely paired pin pad master forwards the downloaded parameters to its pin pad before restarting.
    private void sendParamsToPinPadIfPaired(Context context, UpdateClickListener updateClickListener, DAO dao) {
        if (Utils.isPinPadMaster(Utils.getModel(), context)) {
            CommonAppPreference commonAppPreference = new CommonAppPreference(context);
            // Forwarding needs TYP_INTG equal to 2 (case-insensitive) and securePairFlag true. Any
            // other master setup unpairs the pin pad and restarts the app.
            if (Utils.checkStringValue(commonAppPreference.getString("TYP_INTG", ""))
                    && commonAppPreference.getString("TYP_INTG", "").equalsIgnoreCase("2")
                    && commonAppPreference.getBoolean("securePairFlag", false)) {
                Activity activity = (Activity) context;
                ProgressLoader progressLoader = new ProgressLoader(activity);
                // The loader is shown on the UI thread, while the socket exchange runs on a new
                // thread so the UI thread is not blocked. Nothing orders the two, so the send can
                // start before the loader appears.
                activity.runOnUiThread(() -> showPinPadProgress(progressLoader, context, updateClickListener));
                new Thread(() -> sendParamDataToPinPad(dao, commonAppPreference, context, progressLoader)).start();
            } else {
                new PinPadManager(context).unPairPinPad();
                openSuccessScreen(context);
            }
        } else {
            openSuccessScreen(context);
        }
    }

    /**
     * Arms a 90,000 ms (90 s) timer on the loader before showing it; when the timer fires,
     * onPinPadTimeout closes the socket and moves the flow on.
     */
    private void showPinPadProgress(ProgressLoader progressLoader, Context context, UpdateClickListener updateClickListener) {
        progressLoader.setTimer(true, 90000,
                timedOut -> onPinPadTimeout(progressLoader, context, updateClickListener, timedOut), null);
        progressLoader.showProgressDialog();
        progressLoader.setProgressDescription(context.getResources().getString(R.string.sendingparamtopinpad));
    }

    /**
     * Static adapter that continues the flow with pin pad forwarding; the time zone result is
     * ignored.
     */
    public static void onPinPadMasterCheck(AsosManager manager, Context context, UpdateClickListener updateClickListener, DAO dao, Object timeZoneResult) {
        manager.sendParamsToPinPadIfPaired(context, updateClickListener, dao);
    }

    /**
     * Static bridge to the private timeout handler.
     */
    public static void onPinPadTimeout(AsosManager manager, ProgressLoader progressLoader, Context context, UpdateClickListener updateClickListener, Boolean timedOut) {
        manager.onPinPadTimeout(progressLoader, context, updateClickListener, timedOut);
    }

    /**
     * The socket is closed on every call, but the loader, the toast and the next step run only
     * when timedOut is true. With a listener the flow reports a parameter download success;
     * without one the app restarts.
     */
    private void onPinPadTimeout(ProgressLoader progressLoader, Context context, UpdateClickListener updateClickListener,
            Boolean timedOut) {
        Utils.logPrint('I', "time out case");
        ClientPinPadSocketClass.closeSocket();
        if (timedOut) {
            if (progressLoader != null) {
                progressLoader.closeProgressDialog();
            }
            Toast.makeText(context, "Time out", Toast.LENGTH_LONG).show();
            if (updateClickListener != null) {
                updateClickListener.onParamDownloadSuccess();
            } else {
                openSuccessScreen(context);
            }
        }
    }

    /**
     * Builds {request:{ParamData, PCS, pairType}} from the stored parameters and checksum and
     * encrypts the JSON text with the stored server public key and pairing type. It frames the
     * result as Command=<ciphertext>#ETX and sends it to the pin pad at pinPadIpAddress. The
     * replies go to AsosPinPadParamSendListener.
     */
    private void sendParamDataToPinPad(DAO dao, CommonAppPreference commonAppPreference, Context context,
            ProgressLoader progressLoader) {
        try {
            ReportTypes.SpinBuffer request = new ReportTypes.SpinBuffer();
            ReportTypes.SpinBuffer paramRequest = new ReportTypes.SpinBuffer();
            paramRequest.putValue(new ReportTypes.SpinBuffer(dao.getParamInfo().getParamData()), "ParamData");
            paramRequest.putValue(dao.getParamInfo().getParamCheckSum(), "PCS");
            String pairType = commonAppPreference.getString("pairingType", "");
            Utils.logPrint('I', "pairType--" + pairType);
            paramRequest.putValue(pairType, "pairType");
            request.putValue(paramRequest, "request");
            String encryptedRequest = CryptClass.encryptByPlainMasterKey(request.toString(),
                    commonAppPreference.getString("serverPubKey", ""), pairType);
            new ClientPinPadSocketClass()
                    .processTxn(commonAppPreference.getString("pinPadIpAddress", ""), "Command=" + encryptedRequest + "#ETX", context,
                    new AsosPinPadParamSendListener(this, context, progressLoader, commonAppPreference));
        } catch (Exception e) {
            // Any exception while building, encrypting or sending closes the loader and restarts
            // the app, so the flow does not stay on the progress screen.
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (progressLoader != null) {
                progressLoader.closeProgressDialog();
            }
            openSuccessScreen(context);
        }
    }

    /**
     * objector must be a non-null Boolean, because it is unboxed. The settings screen is started
     * for result with request code 27.
     */
    public void openUISettingsScreen(Context context, Object objector) {
        Intent intent = new Intent(context, UISettingsScreen.class);
        intent.putExtra("intentAutoFWDownload", "autoFWDownload");
        intent.putExtra("intentAutoFWDownloadConfirmed", (boolean) objector);
        ((Activity) context).startActivityForResult(intent, 27);
    }

    /**
     * Posts a heartbeat and acts on the server's readiness flags. SCREEN becomes the minor event
     * type, and every retry uses TIMER.
     */
    public void webserviceCallForHB(Context context, DAO dao, String SCREEN, Activity activity, UpdateClickListener updateClickListener) {
        NetworkCall networkCall = new NetworkCall();
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        networkCall.getInstance(context).getHBFromServer(context, dao, getHBRequest(context, SCREEN).toString(), new RetrofitCallBack() {
            @Override
            public void onSuccess(int responseCode, Object data) {
                // Any success clears the retry count, even when the body is missing or cannot be
                // parsed.
                retry[0] = 0;
                if (data instanceof Response) {
                    Response<ResponseBody> response = (Response<ResponseBody>) data;
                    if (response.body() != null) {
                        try {
                            // The body is read once as text. tpn defaults to the device TPN and is
                            // replaced by the server's tpn when the response has one.
                            ReportTypes.SpinBuffer jsonObject = new ReportTypes.SpinBuffer(response.body().string());
                            String tpn = BaseActivity.getDeviceTPNNumber();
                            if (jsonObject.map.containsKey("tpn")) {
                                tpn = jsonObject.get("tpn").toString();
                            }
                            boolean parameterDownload = false;
                            if (jsonObject.map.containsKey("readyToParamDownload")) {
                                // A pin pad slave ignores readyToParamDownload once when
                                // heartBeatData is false, and sets heartBeatData back to true so
                                // the next heartbeat honors the flag.
                                if (!Utils.isPinPadSlave(context)) {
                                    parameterDownload = Boolean.parseBoolean(jsonObject.get("readyToParamDownload").toString());
                                } else {
                                    if (commonAppPreference.getBoolean("heartBeatData", true)) {
                                        parameterDownload = Boolean.parseBoolean(jsonObject.get("readyToParamDownload").toString());
                                    } else {
                                        commonAppPreference.putBoolean("heartBeatData", true);
                                    }
                                }
                            }
                            boolean appDownload = false;
                            if (jsonObject.map.containsKey("readyToAppDownload")) {
                                appDownload = Boolean.parseBoolean(jsonObject.get("readyToAppDownload").toString());
                            }
                            boolean firmwareDownload = false;
                            if (jsonObject.map.containsKey("readyToFirmwareDownload")) {
                                firmwareDownload = Boolean.parseBoolean(jsonObject.get("readyToFirmwareDownload").toString());
                            }
                            // A firmware update postponed earlier (fwUpdateDoLater) makes
                            // firmwareDownload true even when the server says false.
                            firmwareDownload = firmwareDownload || new CommonAppPreference(context).getBoolean("fwUpdateDoLater", false);
                            Utils.logPrint('I', "via timer firmwareDownload::::" + firmwareDownload + " tpn " + tpn);

                            // With a listener, the next heartbeat is scheduled a day ahead and the
                            // first match wins: app update, then parameter download, then
                            // onNothingRequired. Firmware is not acted on in this path.
                            if (updateClickListener != null) {
                                long nextDayDateAndTime = getNextDayTimeStamp();
                                Utils.logPrint('E', "--HB-nextDayDateAndTime--" + nextDayDateAndTime);
                                new CommonAppPreference(context).putLong("HB_TIMER", nextDayDateAndTime);
                                // With an activity, the update card appears inside that screen;
                                // without one, a popup dialog is used.
                                if (appDownload) {
                                    if (activity != null) {
                                        AppUpdateManager.getInstance().showAppUpdateCardView(activity, updateClickListener);
                                    } else {
                                        showAppUpdateInfo(context, dao, updateClickListener);
                                    }
                                } else if (parameterDownload) {
                                    getParamInfoFromServer(context, dao, tpn, updateClickListener);
                                } else {
                                    updateClickListener.onNothingRequired();
                                }
                            } else {
                                // Without a listener, checkData makes the decision and also weighs
                                // whether the app is in the foreground.
                                checkData(context, dao, tpn, appDownload, parameterDownload, firmwareDownload);
                            }
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int responseCode, Object data) {
                // Allows up to three retries: failures at retry 0, 1 and 2 call again, raising it
                // to 1, 2 and 3. The fourth failure resets it to 0, so one heartbeat cycle makes
                // at most four requests.
                if (retry[0] < 3) {
                    retry[0] = retry[0] + 1;
                    Utils.logPrint('E', "retry count-" + retry[0]);
                    webserviceCallForHB(context, dao, "TIMER", activity, updateClickListener);
                } else {
                    retry[0] = 0;
                    Utils.logPrint('E', "retry completed--" + retry[0]);
                }
            }
        });
    }

    /**
     * spinAcceptFlag is cleared first and set back to true only in branches that need no update
     * action. A branch that opens an update or download leaves it false, and so does an app update
     * that was already shown.
     */
    private void checkData(Context context, DAO dao, String tpn, boolean appDownload, boolean parameterDownload, boolean firmwareDownload) {
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        commonAppPreference.putBoolean("spinAcceptFlag", false);
        if (Utils.checkStringValue(tpn)) {
            Utils.logPrint('I', "checkData tpn -- " + tpn);
            // When the app is in the foreground and visible, app update beats parameter download,
            // which beats firmware. The app update popup is shown only once, guarded by
            // appUploadAvailableSkipMultipleCall.
            if (Utils.appInForeground(context)) {
                Utils.logPrint('I', "Open AmountEntryScreen. visible -- " + MyApplication.isActivityVisible());
                if (MyApplication.isActivityVisible()) {
                    if (appDownload) {
                        Utils.logPrint('I', "appUploadAvailableSkipMultipleCall-----" + commonAppPreference.getBoolean("appUploadAvailableSkipMultipleCall", false));
                        if (!commonAppPreference.getBoolean("appUploadAvailableSkipMultipleCall", false)) {
                            Utils.logPrint('I', "appUploadAvailableSkipMultipleCall-----");
                            commonAppPreference.putBoolean("appUploadAvailableSkipMultipleCall", true);
                            showAppUpdateInfo(context, dao, null);
                        }
                    } else if (parameterDownload) {
                        getParamInfoFromServer(context, dao, tpn, null);
                    } else if (firmwareDownload) {
                        showFirmwareUpdateInfo(context, dao);
                    } else {
                        commonAppPreference.putBoolean("spinAcceptFlag", true);
                    }
                } else {
                    // When the app is not visible, the work is deferred through
                    // autoFWDownloadFromHB, autoAppDownloadFromHB or autoParamDownloadFromHB, and
                    // the order changes: firmware first, then app, then parameters.
                    if (firmwareDownload) {
                        commonAppPreference.putBoolean("autoFWDownloadFromHB", true);
                    } else if (appDownload) {
                        commonAppPreference.putBoolean("autoAppDownloadFromHB", true);
                    } else if (parameterDownload) {
                        commonAppPreference.putBoolean("autoParamDownloadFromHB", true);
                    } else {
                        commonAppPreference.putBoolean("spinAcceptFlag", true);
                    }
                }
            } else {
                // App in the background: same deferral flags and order as the not-visible case.
                Utils.logPrint('I', "Open App..");
                if (firmwareDownload) {
                    commonAppPreference.putBoolean("autoFWDownloadFromHB", true);
                } else if (appDownload) {
                    commonAppPreference.putBoolean("autoAppDownloadFromHB", true);
                } else if (parameterDownload) {
                    commonAppPreference.putBoolean("autoParamDownloadFromHB", true);
                } else {
                    commonAppPreference.putBoolean("spinAcceptFlag", true);
                }
            }
        } else {
            // An empty TPN skips every update action.
            commonAppPreference.putBoolean("spinAcceptFlag", true);
        }
    }

    /**
     * Answer from appDownloadViaGprs. True allows the download, shows the update text and adds a
     * 5-second auto action, while false shows the mobile-network warning with no timeout. A
     * non-Boolean answer counts as allowed.
     */
    static void onAppUpdateInfoResponse(AsosManager manager, PopUpDialog popupDialog, Context context, Object data) {
        if (data instanceof Boolean) {
            manager.canDownloadApp = (boolean) data;
            if (manager.canDownloadApp) {
                popupDialog.setContent(context.getResources().getString(R.string.new_version_of_app_is_available),
                        context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
                manager.setAlertTimeout(context, popupDialog);
            } else {
                popupDialog.setContent(context.getString(R.string.notwork_mode_warning), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
            }
        } else {
            manager.canDownloadApp = true;
            popupDialog.setContent(context.getResources().getString(R.string.new_version_of_app_is_available),
                    context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
            manager.setAlertTimeout(context, popupDialog);
        }
    }

    /**
     * canDownloadApp is set before the dialog appears, because the OK handler and the alert
     * timeout read it later. On MOBILE connectivity the permission arrives later from
     * appDownloadViaGprs; otherwise the download is allowed at once.
     */
    public void showAppUpdateInfo(Context context, DAO dao, UpdateClickListener updateClickListener) {
        PopUpDialog popupDialog = new PopUpDialog((Activity) context);
        Integer paramsMismatchTheme = Utils.getPrimaryColor(context);
        popupDialog.setTitle(context.getResources().getString(R.string.info),
                context.getResources().getColor(R.color.white), paramsMismatchTheme);
        ConnectivityListener listener = new ConnectivityListener();
        String connectivityType = listener.getConnectivityInstance(context);
        if (com.pelriren.softpos.SoftPosHelpers.logAndCheck("Connectivity asos: ", connectivityType, 'E', connectivityType)
                && connectivityType.equalsIgnoreCase("MOBILE")) {
            // Starts out disallowed, so an OK pressed before the mobile-data answer arrives only
            // dismisses the popup.
            canDownloadApp = false;
            AsosParamManager.getInstance().appDownloadViaGprs(context, dao, new AsosPopUpCallback(this, popupDialog, context));
        } else {
            canDownloadApp = true;
            popupDialog.setContent(context.getResources().getString(R.string.new_version_of_app_is_available),
                    context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
            setAlertTimeout(context, popupDialog);
        }
        popupDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.green_light));
        popupDialog.setAlertBackgroundColor(paramsMismatchTheme);
        popupDialog.setHighLightNeutralBtn(true);
        popupDialog.setButtonPosition(1001);
        popupDialog.setCancellable(false);
        popupDialog.setDialogListener(new DialogListener() {
            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                // A listener takes over the OK action. Without one, OK opens the update screen
                // when the download is allowed; otherwise it sets spinAcceptFlag back to true and
                // dismisses the popup.
                if (updateClickListener != null) {
                    updateClickListener.onUpdateClicked();
                } else {
                    if (canDownloadApp) {
                        AsosManager.this.openUIUpdateScreen(context);
                    } else {
                        new CommonAppPreference(context).putBoolean("spinAcceptFlag", true);
                        popupDialog.dissmissDialog();
                    }
                }
            }

            @Override
            public void onPositiveButtonClicked() {

            }
        });
        popupDialog.showPopUpDialog();
    }

    /**
     * Play Store builds open the store listing. Other builds open UIUpdateAppScreen for result
     * with request code 2 and autoDownload set.
     */
    public void openUIUpdateScreen(Context context) {
        if (BuildMode.isPlayStoreApp()) {
            openPlayStore(context);
        } else {
            Intent intent = new Intent(context, UIUpdateAppScreen.class);
            intent.putExtra("intentAutoDownload", "autoDownload");
            ((Activity) context).startActivityForResult(intent, 2);
        }
    }

    /**
     * The intent is limited to the Play Store package, so a device without it throws
     * ActivityNotFoundException, which is caught here to show a toast.
     */
    public void openPlayStore(Context context) {
        try {
            final String appName = "com.bellera.app.top";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
            intent.setPackage("com.android.vending");
            ((Activity) context).startActivity(intent);
        } catch (Exception anfe) {
            Toast.makeText(context, "Get latest app from play store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives the popup a 5000 ms (5 s) lifetime, with AsosPopUpCallback receiving the outcome.
     */
    private void setAlertTimeout(Context context, PopUpDialog popQuickDialog) {
        popQuickDialog.setAlertLifeTime(5000L, new AsosPopUpCallback(this, context, popQuickDialog));
    }

    /**
     * On timeout, opens the update screen when the download is allowed and dismisses the popup
     * otherwise; a false timedOut does nothing.
     */
    static void onAlertTimeout(AsosManager manager, Context context, PopUpDialog popQuickDialog, Boolean timedOut) {
        if (timedOut) {
            if (manager.canDownloadApp) {
                manager.openUIUpdateScreen(context);
            } else {
                popQuickDialog.dissmissDialog();
            }
        }
    }

    /**
     * Reads ScreenTimer in doInBackground and decides in onPostExecute. FWU equal to 1, plus a
     * firmware name accepted by checkModelForFWDownload, opens the settings screen with
     * confirmation false in both working and non-working hours. Every other case, including a null
     * dao, sets spinAcceptFlag to true.
     */
    public void showFirmwareUpdateInfo(Context context, DAO dao) {
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                ScreenTimer timerObject = null;
                if (dao != null) {
                    timerObject = dao.getScreenTimer();
                }
                return timerObject;
            }

            @Override
            public void onPostExecute(Object result) {
                CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                if (result instanceof ScreenTimer) {
                    Utils.logPrint('I', "timerObject available");
                    ScreenTimer timerObject = (ScreenTimer) result;
                    if (Utils.checkStringValue(timerObject.getFWU()) && timerObject.getFWU().equalsIgnoreCase("1")) {
                        FirmwareUpgradeManager firmwareUpgradeManager = new FirmwareUpgradeManager();
                        if (firmwareUpgradeManager.checkModelForFWDownload(timerObject.getFW_NAME())) {
                            Utils.logPrint('I', "FW upgrade available");
                            if (Utils.isNonWorkingHour()) {
                                Utils.logPrint('I', "isNonWorkingHour");
                                openUISettingsScreen(context, false);
                            } else {
                                Utils.logPrint('I', "is Working Hour");
                                openUISettingsScreen(context, false);
                            }
                        } else {
                            Utils.logPrint('I', "FW upgrade not available");
                            commonAppPreference.putBoolean("spinAcceptFlag", true);
                        }
                    } else {
                        Utils.logPrint('I', "FW upgrade not available");
                        commonAppPreference.putBoolean("spinAcceptFlag", true);
                    }
                } else {
                    Utils.logPrint('I', "timerObject not available");
                    commonAppPreference.putBoolean("spinAcceptFlag", true);
                }
            }
        };
        backgroundDBTask.execute();
    }


    /**
     * Writes the full device snapshot into the given buffer and returns it. Fields are written in
     * order, so an exception, for example a non-Activity context at totalRam, stops every later
     * field and the partial buffer is returned.
     */
    private ReportTypes.SpinBuffer getEventData(Context context, ReportTypes.SpinBuffer data) {
        try {
            TelephonyManagerPlus telManager = new TelephonyManagerPlus(context);
            String simOperatorOne = telManager.getSimOperatorName1();
            String simOperatorTwo = telManager.getSimOperatorName2();
            String simCodeOne = telManager.getSimOperatorCode1();
            String simCodeTwo = telManager.getSimOperatorCode2();
            String simNoOne = telManager.getSimSerialNumber1();
            String simNoTwo = telManager.getSimSerialNumber2();
            String androidID = "";
            String imeiNumberOne = "";
            String imeiNumberTwo = "";
            // From Android 10 (Q) the Android ID is reported; on older versions the IMEIs of slots
            // 0 and 1 are read instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                androidID = telManager.getAndroidID();
            } else {
                imeiNumberOne = telManager.getDeviceIMEI(0);
                imeiNumberTwo = telManager.getDeviceIMEI(1);
            }
            NetworkHelper networkHelper = new NetworkHelper(context);
            WifiModel wifiModel = networkHelper.getWifiInformation();
            boolean status = networkHelper.getWifiStatus();
            TimeZone tz = TimeZone.getDefault();

            data.putValue(Utils.getModel(), "model");
            data.putValue(Utils.getBrand(), "brand");
            data.putValue(Utils.getCustomBuildNumber(), "BuildNo");
                    data.putValue(Utils.getDateTime(), "posDateTime");
            // Short zone name followed by the zone ID, for example "IST Asia/Kolkata".
            data.putValue(tz.getDisplayName(false, TimeZone.SHORT) + " " + tz.getID(), "TimeZone");
            data.putValue(getBuildVersionCodeName(), "buildVersionCodeName");
            data.putValue(getReleaseBuildVersion(), "releaseBuildVersion");
            data.putValue(getProduct(), "product");
            data.putValue(getFingerprint(), "fingerprint");
            data.putValue(getHardware(), "hardware");
            data.putValue(getRadioVer(), "radioVersion");
            data.putValue(getBoard(), "board");
            data.putValue(getBuildHost(), "buildHost");
            // buildTime is boxed as a Long so it stays a number in the JSON.
            data.putValue(new Long(getBuildTime()), "buildTime");
            data.putValue(getBuildUser(), "buildUser");
            data.putValue(Utils.getOsVersion(), "osVersion");
            data.putValue(getLanguage(), "language");
            data.putInt(getSdkVersion(), "sdk");
            data.putValue(Utils.getDisplay(), "displayVersion");
            data.putValue(getScreenDensity(context), "screenDensity");
            data.putInt(getScreenHeight(context), "screenHeight");
            data.putInt(getScreenWidth(context), "screenWidth");
            data.putValue(batteryPercentage(context), "batteryPercent");
            data.putBoolean("charging", isCharging(context));
            data.putValue(getBatteryHealth(context), "batteryHealth");
            data.putValue(getBatteryTechnology(context), "batteryTechnology");
            data.putFloat("batteryTemperature", getBatteryTemperature(context));
            data.putInt(getBatteryVoltage(context), "batteryVoltage");
            data.putValue(chargingMode(context), "chargingMode");
            data.putBoolean("batteryPresent", isBatteryPresent(context));
            data.putValue(getAvailableInternalMemorySize(), "availMemo");
            data.putValue(getTotalInternalMemorySize(), "totalMemo");
            data.putValue(getAvailableExternalMemorySize(), "availExternalMemo");
            data.putValue(getTotalExternalMemorySize(), "totalExternalMemo");
            data.putValue(getTotalRamSize(context), "totalRam");
            data.putValue(getAvailableRamSize(context), "availRam");
            data.putBoolean("lowMemory", isLowMemory(context));
            data.putBoolean("isPlayStoreApp", false);
            // Optional identifiers are added only when non-empty, so a missing SIM leaves no keys
            // at all.
            if (Utils.checkStringValue(simOperatorOne)) {
                data.putValue(simOperatorOne, "simOpNameOne");
            }
            if (Utils.checkStringValue(simOperatorTwo)) {
                data.putValue(simOperatorTwo, "simOpNameTwo");
            }
            if (Utils.checkStringValue(simCodeOne)) {
                data.putValue(simCodeOne, "simOpCodeOne");
            }
            if (Utils.checkStringValue(simCodeTwo)) {
                data.putValue(simCodeTwo, "simOpCodeTwo");
            }
            if (Utils.checkStringValue(simNoOne)) {
                data.putValue(simNoOne, "simSerialNoOne");
            }
            if (Utils.checkStringValue(simNoTwo)) {
                data.putValue(simNoTwo, "simSerialNoTwo");
            }
            if (Utils.checkStringValue(imeiNumberOne)) {
                data.putValue(imeiNumberOne, "imeiNumberOne");
            }
            if (Utils.checkStringValue(imeiNumberTwo)) {
                data.putValue(imeiNumberTwo, "imeiNumberTwo");
            }
            if (Utils.checkStringValue(androidID)) {
                data.putValue(androidID, "androidID");
            }
            // Wi-Fi details are added only when the information exists and Wi-Fi is on. Speed and
            // signal strength are written even when the string fields are empty.
            if (wifiModel != null & status) {
                if (Utils.checkStringValue(wifiModel.getSsID())) {
                    data.putValue(wifiModel.getSsID(), "wifiSSID");
                }
                if (Utils.checkStringValue(wifiModel.getIpAddress())) {
                    data.putValue(wifiModel.getIpAddress(), "wifiIpAdd");
                }
                if (Utils.checkStringValue(wifiModel.getGatewayIP())) {
                    data.putValue(wifiModel.getGatewayIP(), "wifiGatewayIP");
                }

                data.putInt(wifiModel.getNetworkSpeed(), "wifiNetSpeed");
                data.putValue(wifiModel.getSignalStrengthSuffix(), "wifiSignalStrength");
            }
            ConnectivityListener connectivityListener = new ConnectivityListener();
            data.putValue(connectivityListener.getConnectivityInstance(context), "connectedNetworkMode");
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return data;
    }


    /**
     * Lighter snapshot for flow reports such as sendSSLAlert. It leaves out the product,
     * fingerprint, hardware and other build details, battery health, technology, temperature and
     * voltage, and the SIM serials, IMEIs and Android ID. On an exception the partial buffer is
     * returned without the HeartBeat log.
     */
    public ReportTypes.SpinBuffer getEventDataForFlow(Context context, ReportTypes.SpinBuffer data) {
        try {
            TelephonyManagerPlus telManager = new TelephonyManagerPlus(context);
            String simOperatorOne = telManager.getSimOperatorName1();
            String simOperatorTwo = telManager.getSimOperatorName2();
            String simCodeOne = telManager.getSimOperatorCode1();
            String simCodeTwo = telManager.getSimOperatorCode2();

            NetworkHelper networkHelper = new NetworkHelper(context);
            WifiModel wifiModel = networkHelper.getWifiInformation();
            boolean status = networkHelper.getWifiStatus();
            TimeZone tz = TimeZone.getDefault();
            data.putValue(Utils.getModel(), "model");
            data.putValue(Utils.getBrand(), "brand");
            data.putValue(Utils.getCustomBuildNumber(), "BuildNo");
            data.putValue(Utils.getDateTime(), "posDateTime");
            data.putValue(tz.getDisplayName(false, TimeZone.SHORT) + " " + tz.getID(), "TimeZone");
            data.putValue(getBuildVersionCodeName(), "buildVersionCodeName");
            data.putValue(getReleaseBuildVersion(), "releaseBuildVersion");
            data.putValue(Utils.getOsVersion(), "osVersion");
            data.putValue(getLanguage(), "language");
            data.putInt(getSdkVersion(), "sdk");
            data.putValue(Utils.getDisplay(), "displayVersion");
            data.putValue(getScreenDensity(context), "screenDensity");
            data.putInt(getScreenHeight(context), "screenHeight");
            data.putInt(getScreenWidth(context), "screenWidth");
            data.putValue(batteryPercentage(context), "batteryPercent");
            data.putBoolean("charging", isCharging(context));
            data.putValue(chargingMode(context), "chargingMode");
            data.putBoolean("batteryPresent", isBatteryPresent(context));
            data.putValue(getAvailableInternalMemorySize(), "availMemo");
            data.putValue(getTotalInternalMemorySize(), "totalMemo");
            data.putValue(getAvailableExternalMemorySize(), "availExternalMemo");
            data.putValue(getTotalExternalMemorySize(), "totalExternalMemo");
            data.putValue(getTotalRamSize(context), "totalRam");
            data.putValue(getAvailableRamSize(context), "availRam");
            data.putBoolean("lowMemory", isLowMemory(context));
            data.putBoolean("isPlayStoreApp", false);
            if (Utils.checkStringValue(simOperatorOne)) {
                data.putValue(simOperatorOne, "simOpNameOne");
            }
            if (Utils.checkStringValue(simOperatorTwo)) {
                data.putValue(simOperatorTwo, "simOpNameTwo");
            }
            if (Utils.checkStringValue(simCodeOne)) {
                data.putValue(simCodeOne, "simOpCodeOne");
            }
            if (Utils.checkStringValue(simCodeTwo)) {
                data.putValue(simCodeTwo, "simOpCodeTwo");
            }
            if (wifiModel != null & status) {
                if (Utils.checkStringValue(wifiModel.getSsID())) {
                    data.putValue(wifiModel.getSsID(), "wifiSSID");
                }
                if (Utils.checkStringValue(wifiModel.getIpAddress())) {
                    data.putValue(wifiModel.getIpAddress(), "wifiIpAdd");
                }
                if (Utils.checkStringValue(wifiModel.getGatewayIP())) {
                    data.putValue(wifiModel.getGatewayIP(), "wifiGatewayIP");
                }
                data.putInt(wifiModel.getNetworkSpeed(), "wifiNetSpeed");
                data.putValue(wifiModel.getSignalStrengthSuffix(), "wifiSignalStrength");
            }
            ConnectivityListener connectivityListener = new ConnectivityListener();
            data.putValue(connectivityListener.getConnectivityInstance(context), "connectedNetworkMode");
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return data;
        }

        Utils.logPrint('E', "HeartBeat" + data);
        return data;
    }


    /**
     * Restarts through SuccessActivity with IntentRestart=restart and finishes the current
     * Activity, so context must be an Activity.
     */
    final void openSuccessScreen(Context context) {
        Intent intent = new Intent(context, SuccessActivity.class);
        intent.putExtra("IntentRestart", "restart");
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Packs DateAndTime, the flow snapshot as a JSON string under systemLog, and Message, then
     * sends them as SF eventData with eventType as the minor type, skipping the enablement check.
     * If validate throws JSONException, it is logged and the same buffer is still sent.
     */
    public void sendSSLAlert(Context context, DAO dao, String eventType, String appFlowMessage) {
        ReportTypes.SpinBuffer mParamJson = new ReportTypes.SpinBuffer();
        HashMap<String, Object> queryParam = new HashMap<>();
        try {
            mParamJson.putValue(Utils.getDateTime(), "DateAndTime");
            ReportTypes.SpinBuffer systemLogJson = getInstance().getEventDataForFlow(context, new ReportTypes.SpinBuffer());
            mParamJson.putValue(systemLogJson.toString(), "systemLog");
            mParamJson.putValue(appFlowMessage, "Message");
            String finalJsonDataToSend = mParamJson.toString();
            if (finalJsonDataToSend != null) {
                ReportTypes.SpinBuffer.validate(finalJsonDataToSend);
                queryParam.put("eventData", finalJsonDataToSend);
            } else {
                queryParam.remove("eventData");
            }
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        Utils.logPrint('I', "getSSLRequest eventType : " + eventType + ", appFlowMessage : " + appFlowMessage);
        getInstance().sendDefaultSos(context, dao, eventType, mParamJson);
    }

    /**
     * Wraps crashLog in a JSON object and sends its text through the string sendDefaultSos. It
     * ends up as eventData.Report of a billing-shaped SF report under the event crash.
     */
    public void sendCrashLog(Context context, String crashLog, DAO dao) {
        try {
            ReportTypes.SpinBuffer mParamJson = new ReportTypes.SpinBuffer();
            mParamJson.putValue(crashLog, "crashLog");
            getInstance().sendDefaultSos(context, dao, "crash", mParamJson.toString());
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Posts any report JSON to the heartbeat endpoint. On success the stored crashLog preference
     * is cleared, so onOfflineLogEnabled does not attach it again; objector is notified only when
     * it is an AppTrackListener.
     */
    private void sendDataToWebservice(Context context, DAO dao, String requestData, Object objector) {
        NetworkCall networkCall = new NetworkCall();
        networkCall.getInstance(context).getHBFromServer(context, dao, requestData, new RetrofitCallBack() {
            @Override
            public void onSuccess(int responseCode, Object data) {
                CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                commonAppPreference.putString("crashLog", null);
                if (objector instanceof AppTrackListener){
                    ((AppTrackListener) objector).getStatus("Success");
                }
                Utils.logPrint('I', "sos sent successfully");
            }

            @Override
            public void onFailure(int responseCode, Object data) {
                if (objector instanceof AppTrackListener) {
                    ((AppTrackListener) objector).getStatus("Failure");
                }
                Utils.logPrint('I', "sos failed");
            }
        });
    }

    /**
     * Reports go out at once when online. When offline, they go to onOfflineLogEnabled after a
     * check on whether NW_FAIL logging is enabled.
     */
    private void sendOrInsertDataIntoDB(Context context, DAO dao, String requestData, Object objector) {
        Utils.logPrint('I', "sendSos request : " + requestData);
        Utils.logPrint('I', "sos n/w status - " + Utils.isNetWorkConnected());
        if (Utils.isNetWorkConnected()) {
            sendDataToWebservice(context, dao, requestData, objector);
        } else {
            AsosParamManager.getInstance().sosEnabledEvent(context, "NW_FAIL", dao, new AsosManagerCallback(this, context, dao, requestData, objector));
        }
    }


    /**
     * Handles the NW_FAIL enablement answer, and the request is stored either way. When enabled it
     * is tagged NW_FAIL with the current time, and a pending crash log replaces it and is cleared
     * from preferences. When disabled the entry has no event type, so sendOfflineLog later replays
     * only the request.
     */
    static void onOfflineLogEnabled(AsosManager manager, Context context, String requestData, DAO dao, Object objector, Object data) {
        if (data instanceof Boolean) {
            boolean status = (boolean) data;
            AsosLogs asosLogs = new AsosLogs();
            asosLogs.setLogInfo(requestData);
            if (status) {
                CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                asosLogs.setEventType("NW_FAIL");
                asosLogs.setNetworkDownTime(Utils.getRequestCurrentDateTime());
                String crashLogData = commonAppPreference.getString("crashLog", "");
                if (Utils.checkStringValue(crashLogData)) {
                    asosLogs.setEventType("crash");
                    asosLogs.setNetworkDownTime(Utils.getRequestCurrentDateTime());
                    asosLogs.setLogInfo(crashLogData);
                    commonAppPreference.putString("crashLog", "");
                }
            } else {
                com.pelriren.softpos.SoftPosHelpers.logConcat('E', "SOS not enabled for this event ", "NW_FAIL");
            }
            // The insert runs through BackgroundDBTask, which needs an Activity context; the
            // listener hears Success only after the insert step finishes.
            BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    dao.insertAsosLog(asosLogs);
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    if (objector != null){
                        AppTrackListener listener = (AppTrackListener) objector;
                        listener.getStatus("Success");
                    }

                    Utils.logPrint('I', "Sos offline log inserted local DB.");
                }
            };
            backgroundDBTask.execute();
        }else{
            // A non-Boolean answer stores nothing but still reports Success.
            if (objector != null){
                AppTrackListener listener = (AppTrackListener) objector;
                listener.getStatus("Success");
            }
        }
    }

    /**
     * Does nothing while offline. Each call takes one stored log and resends its request, adding a
     * network-restored HF report when the event type and down time were saved. The entry is
     * deleted in the same step, whatever the send callbacks later report.
     */
    public void sendOfflineLog(Context context, DAO dao) {
        Utils.logPrint('I', "Sos started to sending offline log.");
        if (Utils.isNetWorkConnected()) {
            BackgroundDBTask backgroundDBTask = new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    AsosLogs asosLogs = dao.getAsosLog();
                    if (asosLogs != null) {
                        sendDataToWebservice(context, dao, asosLogs.getLogInfo(), null);
                        if (asosLogs.getEventType() != null && asosLogs.getNetworkDownTime() != null) {
                            sendDataToWebservice(context, dao, getHFNetworkRequest(context, asosLogs.getEventType(), asosLogs.getNetworkDownTime()), null);
                        }
                        dao.deleteSosLog();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                }
            };
            backgroundDBTask.execute();
        }
    }

    /**
     * Shows message in an info dialog that cannot be cancelled; OK only sets spinAcceptFlag back
     * to true.
     */
    public void showFailurePopUp(Context context, String message, String emvPacketData) {
        PopUpDialog errorPopup = new PopUpDialog((Activity) context);
        Integer paramsMismatchTheme = Utils.getPrimaryColor(context);
        errorPopup.setTitle(context.getResources().getString(R.string.info),
                context.getResources().getColor(R.color.white), paramsMismatchTheme);
        errorPopup.setContent(message, context.getResources().getColor(R.color.black),
                context.getResources().getColor(R.color.white));
        errorPopup.setNeuButtonTxt(context.getResources().getString(R.string.ok),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.green_light));
        errorPopup.setAlertBackgroundColor(paramsMismatchTheme);
        errorPopup.setHighLightNeutralBtn(true);
        errorPopup.setButtonPosition(1001);
        errorPopup.setCancellable(false);
        errorPopup.setDialogListener(new DialogListener() {
            @Override
            public void onNegativeButtonClicked() {

            }

            @Override
            public void onNeutralButtonClicked() {
                new CommonAppPreference(context).putBoolean("spinAcceptFlag", true);
            }

            @Override
            public void onPositiveButtonClicked() {

            }
        });
        errorPopup.showPopUpDialog();
    }

    /**
     * Static adapter that moves on to pin pad forwarding once the time zone check returns.
     */
    static void onTimeZoneChecked(AsosManager manager, ProgressDialog progressDialog, Context context, DAO dao, UpdateClickListener updateClickListener, Object data) {
        manager.sendParamsToPinPadIfPaired(context, updateClickListener, dao);
    }
}
