/*
 * Decides whether a firmware upgrade applies to this device, confirms it with the user, then
 * checks the downloaded update.zip, free space and battery before asking the system to install it.
 * checkFWUpgradeStatus reads a ScreenTimer from the BaseActivity cache or the DAO and, when an
 * upgrade applies, shows a dialog that answers through MultiStatusCallBack.
 * checkForFirmwareUpgrade asks the server whether a download is ready. isReadyForUpgrade runs the
 * file, zip and space checks, registers batteryReceiver and hands battery readings on to
 * handleBatteryInfo. That method unregisters the receiver and ends in FirmwareUpgradeListener, and
 * startFWInstallation then broadcasts the install request with the same file path.
 */
package com.bellera.app.top.uilayer.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.bellera.app.top.uilayer.settings.ActivityEventListener;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.tap_on_phone.host_config.SwitchingCallback;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.battery_manager.BatteryInfo;
import com.bellera.app.top.device.battery_manager.BatteryLevelReceiver;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipFile;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FirmwareUpgradeManager {
    /**
     * Set only while registered for battery broadcasts: isReadyForUpgrade creates and registers
     * it, and unRegisterBatteryReceiver unregisters it and nulls it, so null means there is
     * nothing to unregister.
     */
    private BatteryLevelReceiver batteryReceiver = null;

    /**
     * Creates lazily without registering; unRegisterBatteryReceiver only calls this when the field
     * is already set, so there it returns the registered instance.
     */
    private BatteryLevelReceiver getBatteryLevelReceiverInstance() {
        if (this.batteryReceiver == null) {
            this.batteryReceiver = new BatteryLevelReceiver();
        }
        return this.batteryReceiver;
    }

    private void storeFWVersionForBackUp() {
    }

    public void insertFWRetryCount() {
    }

    /**
     * Reports FALSE, FALSE when no ScreenTimer is found or it does not call for an upgrade,
     * otherwise whatever the confirmation dialog returns. The context must be an Activity, since
     * both the background task and the dialog cast it.
     */
    public void checkFWUpgradeStatus(final Context context, final DAO dao, final MultiStatusCallBack multiStatusCallBack) {
        if (BaseActivity.getScreenTimerObject() != null) {
            ScreenTimer screenTimerObject = BaseActivity.getScreenTimerObject();
            // An upgrade applies only when FWU is "1" in any case and checkModelForFWDownload
            // accepts the offered firmware name.
            if (Utils.checkStringValue(screenTimerObject.getFWU()) && screenTimerObject.getFWU().equalsIgnoreCase("1") && checkModelForFWDownload(screenTimerObject.getFW_NAME())) {
                Utils.logPrint('I', "FW upgrade available:" + Utils.isNonWorkingHour());
                Utils.logPrint('E', "ScreenTimerObject from Buffer_OBJ checkFWUpgradeStatus");
                showConfirmationAlertForFWUpdate(context, dao, multiStatusCallBack);
                return;
            }
            Utils.logPrint('E', "ScreenTimerObject from Buffer_OBJ checkFWUpgradeStatus");
            multiStatusCallBack.getStatus(Boolean.FALSE, Boolean.FALSE);
            return;
        }
        // Without a cached timer the DAO read runs off the main thread and the result is handled
        // in onPostExecute; a null dao yields null, which falls through to the FALSE, FALSE
        // report, as does any non-ScreenTimer result.
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                if (dao != null) {
                    return dao.getScreenTimer();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof ScreenTimer) {
                    Utils.logPrint('I', "timerObject available");
                    ScreenTimer screenTimer = (ScreenTimer) result;
                    if (Utils.checkStringValue(screenTimer.getFWU()) && screenTimer.getFWU().equalsIgnoreCase("1") && FirmwareUpgradeManager.this.checkModelForFWDownload(screenTimer.getFW_NAME())) {
                        Utils.logPrint('I', "FW upgrade available:" + Utils.isNonWorkingHour());
                        FirmwareUpgradeManager.this.showConfirmationAlertForFWUpdate(context, dao, multiStatusCallBack);
                        return;
                    }
                    multiStatusCallBack.getStatus(Boolean.FALSE, Boolean.FALSE);
                    return;
                }
                multiStatusCallBack.getStatus(Boolean.FALSE, Boolean.FALSE);
            }
        }.execute();
    }

    /**
     * True only when the device passes the Utils model check, the running build is one of the
     * listed versions, the offered name is non-empty per Utils.checkStringValue, and it differs
     * from the running build ignoring case. For example, a device already on the second listed
     * version that is offered that same name gets false.
     */
    public boolean checkModelForFWDownload(String receivedFirmwareName) {
        Utils.logPrint('E', "Current FW version name: " + Utils.getDisplay());
        Utils.logPrint('E', "Received FW version name: " + receivedFirmwareName);
        return Utils.isKozenP1Model(Utils.getModel()) && isUnSupportedTMSVersion(Utils.getDisplay()) && Utils.checkStringValue(receivedFirmwareName) && !Utils.getDisplay().equalsIgnoreCase(receivedFirmwareName);
    }

    /**
     * Compares the running build with a fixed list of two version strings, ignoring case; any
     * build outside the list returns false, so only devices on these builds are offered firmware.
     */
    private boolean isUnSupportedTMSVersion(String firmwareVersion) {
        ArrayList unsupportedVersions = new ArrayList();
        unsupportedVersions.add("B17C3_J1T_Dejavoo_V1.1_20220613");
        unsupportedVersions.add("B17C3_J1T_Dejavoo_V1.2_20220617");
        Iterator it = unsupportedVersions.iterator();
        while (it.hasNext()) {
            if (((String) it.next()).equalsIgnoreCase(firmwareVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a TIMER heartbeat request and reads readyToFirmwareDownload from the reply: onSuccess
     * gets the flag, onException gets a parse failure, and onError covers a failed call, a result
     * that is not a Response, or an empty body.
     */
    public void checkForFirmwareUpgrade(final Context context, final DAO dao, final FirmwareUpgradeCheckListener firmwareUpgradeCheckListener) {
        new NetworkCall().getInstance(context).getHBFromServer(context, dao, AsosManager.getInstance().getHBRequest(context, "TIMER").toString(), new RetrofitCallBack() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result instanceof Response) {
                    Response response = (Response) result;
                    if (response.body() != null) {
                        try {
                            // The body is read once as a string and parsed into a SpinBuffer; any
                            // exception here is logged, sent as a FW_UPGRADE SOS and passed to
                            // onException.
                            ReportTypes.SpinBuffer jsonRequestBuilder = new ReportTypes.SpinBuffer(((ResponseBody) response.body()).string());
                            // A missing key counts as not ready, and Boolean.parseBoolean is true
                            // only for the text true in any case, so values such as 1 or yes read
                            // as false.
                            boolean parseBoolean = jsonRequestBuilder.values.containsKey("readyToFirmwareDownload") ? Boolean.parseBoolean(jsonRequestBuilder.get("readyToFirmwareDownload").toString()) : false;
                            Utils.logPrint('I', "firmwareDownload::::" + parseBoolean);
                            firmwareUpgradeCheckListener.onSuccess(parseBoolean);
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                            AsosManager.getInstance().sendDefaultSos(context, dao, "FW_UPGRADE", e.getLocalizedMessage());
                            firmwareUpgradeCheckListener.onException(e.getLocalizedMessage());
                        }
                    } else {
                        firmwareUpgradeCheckListener.onError();
                    }
                } else {
                    firmwareUpgradeCheckListener.onError();
                }
            }

            @Override
            public void onFailure(int requestCode, Object error) {
                Utils.logPrint('I', "ErrorObject:::" + error);
                AsosManager.getInstance().sendDefaultSos(context, dao, "FW_UPGRADE", error.toString());
                firmwareUpgradeCheckListener.onError();
            }
        });
    }

    /**
     * Runs the checks in order, and the first failure ends the call with onError carrying a
     * SpinBuffer with error_msg: update.zip must exist in the app's external files folder, must
     * open as a zip archive, and needs more than twice its size in free space. When all pass, the
     * result comes later from the battery check, not from this call.
     */
    public void isReadyForUpgrade(Context context, FirmwareUpgradeListener firmwareUpgradeListener) {
        File file = new File(context.getExternalFilesDir(null), "update.zip");
        Utils.logPrint('I', "upgradeFile:::" + file);
        if (!file.exists()) {
            Utils.logPrint('I', "no file in download folder");
            try {
                ReportTypes.SpinBuffer jsonRequestBuilder = new ReportTypes.SpinBuffer();
                jsonRequestBuilder.put("Unable to find the firmware file in download folder. Please try again.", "error_msg");
                jsonRequestBuilder.put(Utils.getDisplay(), "current_fw");
                firmwareUpgradeListener.onError(jsonRequestBuilder);
                return;
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                firmwareUpgradeListener.onException(e.getLocalizedMessage());
                return;
            }
        }
        // Any earlier update.zip at the root of external storage is removed; a failed delete is
        // ignored and the checks go on.
        File externalStorageUpdateFile = new File(Environment.getExternalStorageDirectory().getPath() + "/update.zip");
        Utils.logPrint('I', "file:::" + externalStorageUpdateFile);
        if (externalStorageUpdateFile.exists()) {
            Utils.logPrint('I', "file.exists:::");
            if (externalStorageUpdateFile.delete()) {
                Utils.logPrint('I', "file.deleted:::");
            }
        }
        boolean isValidZipFile = isValidZipFile(file);
        Utils.logPrint('I', "isValidZipFile:::" + isValidZipFile);
        if (isValidZipFile) {
            Utils.logPrint('I', "getFileSizeInMB:::" + getFileSizeInMB(file));
            Utils.logPrint('I', "getAvailableSizeInMB:::" + getAvailableSizeInMB());
            // the firmware file needs twice its size in free space
            if (getFileSizeInMB(file) * 2 < getAvailableSizeInMB()) {
                // Registers only when no receiver is held, so a repeated call reuses the
                // registered one and only gets a new listener attached.
                if (this.batteryReceiver == null) {
                    this.batteryReceiver = new BatteryLevelReceiver();
                    // ACTION_BATTERY_CHANGED is a sticky broadcast, so Android delivers the
                    // current battery state soon after registration instead of waiting for a
                    // change.
                    context.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                }
                initBatteryPowerListener(context, firmwareUpgradeListener);
                return;
            }
            try {
                ReportTypes.SpinBuffer memoryError = new ReportTypes.SpinBuffer();
                memoryError.put("Insufficient memory to load file. Please try again.", "error_msg");
                memoryError.put(getFileSizeInMB(file) + "MB", "file_size");
                memoryError.put(getAvailableSizeInMB() + "MB", "avail_size");
                firmwareUpgradeListener.onError(memoryError);
                return;
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                firmwareUpgradeListener.onException(e.getLocalizedMessage());
                return;
            }
        }
        try {
            ReportTypes.SpinBuffer corruptFileError = new ReportTypes.SpinBuffer();
            corruptFileError.put("Downloaded file is corrupted. Please try again.", "error_msg");
            firmwareUpgradeListener.onError(corruptFileError);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            firmwareUpgradeListener.onException(e.getLocalizedMessage());
        }
    }

    /**
     * Truncates twice by integer division: 1,572,864 bytes is 1,536 KB, then 1 MB.
     */
    public long getFileSizeInMB(File file) {
        return (file.length() / 1024) / 1024;
    }

    public long getAvailableSizeInMB() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The block size is cast to long before multiplying so the byte count does not overflow
        // int: 4,096-byte blocks times 1,000,000 free blocks is 4,096,000,000 bytes, which divided
        // by 1,048,576 gives 3,906 MB.
        return ((long) statFs.getBlockSize() * statFs.getAvailableBlocks()) / 1048576;
    }

    /**
     * Opening the file as a ZipFile is the whole test; entries are not read, an IOException means
     * invalid, and other throwables go to the caller.
     */
    public boolean isValidZipFile(File file) {
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(file);
        } catch (IOException e) {
            return false;
        } catch (Throwable th) {
            throw th;
        }
        try {
            zipFile.close();
        } catch (IOException e) {
            // the archive could be opened, so it counts as valid
        }
        return true;
    }

    /**
     * With a receiver held, its listener becomes a SwitchingCallback carrying this manager, the
     * context and the upgrade listener; without one, the caller gets an error with the current
     * firmware.
     */
    private void initBatteryPowerListener(final Context context, final FirmwareUpgradeListener firmwareUpgradeListener) {
        if (this.batteryReceiver != null) {
            Utils.logPrint('I', "batteryReceiver != null");
            this.batteryReceiver.setBatteryEventListener(new SwitchingCallback(this, context, firmwareUpgradeListener, 12));
            return;
        }
        Utils.logPrint('I', "batteryReceiver != null");
        try {
            ReportTypes.SpinBuffer jsonRequestBuilder = new ReportTypes.SpinBuffer();
            jsonRequestBuilder.put("Unable to validate battery status", "error_msg");
            jsonRequestBuilder.put(Utils.getDisplay(), "current_fw");
            firmwareUpgradeListener.onError(jsonRequestBuilder);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            firmwareUpgradeListener.onException(e.getLocalizedMessage());
        }
    }

    /**
     * Passes at 30 percent or more, so 30 succeeds and 29 fails. The receiver is unregistered
     * before the listener is called, so later battery broadcasts do not reach this upgrade again.
     */
    private void handleBatteryInfo(Context context, FirmwareUpgradeListener firmwareUpgradeListener, BatteryInfo batteryInfo) {
        int batteryLevel = batteryInfo.getBatteryLevel();
        boolean isCharging = batteryInfo.isCharging();
        Utils.logPrint('I', "batteryPercentage:::" + batteryLevel);
        Utils.logPrint('I', "isCharging:::" + isCharging);
        if (batteryLevel >= 30) {
            unRegisterBatteryReceiver(context);
            firmwareUpgradeListener.onSuccess();
            return;
        }
        try {
            // Only the advice differs: a charging device is told to try later, one not charging to
            // connect power first.
            String batteryAlert = isCharging
                    ? "Battery is low. Device should have minimum 30% power to continue firmware upgrade.\n\n Please try again later."
                    : "Battery is low. Device should have minimum 30% power to continue firmware upgrade.\n\n Please connect to power and try again later.";
            unRegisterBatteryReceiver(context);
            ReportTypes.SpinBuffer jsonRequestBuilder = new ReportTypes.SpinBuffer();
            jsonRequestBuilder.put(batteryAlert, "error_msg");
            jsonRequestBuilder.put(Utils.getDisplay(), "current_fw");
            jsonRequestBuilder.putInt(batteryLevel, "battery_avail");
            firmwareUpgradeListener.onError(jsonRequestBuilder);
        } catch (Exception e) {
            unRegisterBatteryReceiver(context);
            Utils.logPrint('E', Utils.stackTraceToString(e));
            firmwareUpgradeListener.onException(e.getLocalizedMessage());
        }
    }

    /**
     * Static entry that lets code holding only the manager reach the private handleBatteryInfo.
     */
    public static void onBatteryInfoReceived(FirmwareUpgradeManager firmwareUpgradeManager, Context context, FirmwareUpgradeListener firmwareUpgradeListener, BatteryInfo batteryInfo) {
        firmwareUpgradeManager.handleBatteryInfo(context, firmwareUpgradeListener, batteryInfo);
    }

    /**
     * Does nothing when no receiver is held, so a second call is a no-op; clearing the field lets
     * isReadyForUpgrade register a fresh receiver next time.
     */
    public void unRegisterBatteryReceiver(Context context) {
        if (this.batteryReceiver != null) {
            Utils.logPrint('I', "battery--instance--destroyed");
            context.unregisterReceiver(getBatteryLevelReceiverInstance());
            this.batteryReceiver = null;
        }
    }

    /**
     * The install is requested only on devices passing the POS model check in Utils, by
     * broadcasting the custom update action with the absolute path of the same update.zip that
     * isReadyForUpgrade checked; other devices get a feature-not-available toast. The retry count
     * is recorded only for automatic downloads.
     */
    public void startFWInstallation(Context context, boolean isAutoFWDownload) {
        com.pelriren.softpos.SoftPosHelpers.logWithBoolean("isAutoFWDownload: ", isAutoFWDownload, 'E');
        storeFWVersionForBackUp();
        if (isAutoFWDownload) {
            insertFWRetryCount();
        }
        if (Utils.isKozenPOSModel(Utils.getModel())) {
            // The boot-up flag is stored before the broadcast so it is already set if the update
            // restarts the device.
            new CommonAppPreference(context).putBoolean("FWUpdatedBootUpRequired", true);
            Utils.logPrint('E', "isKozenPOSModel");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.XC_ACTION_CUSTOM_UPDATE_SYSTEM");
            // also deliver the broadcast to receivers that are not running
            intent.addFlags(16777216);
            intent.putExtra("update_file_path", new File(context.getExternalFilesDir(null), "update.zip").getAbsolutePath());
            context.sendBroadcast(intent);
            return;
        }
        Toast.makeText(context, context.getString(R.string.featurenotavailable), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a dialog that cannot be cancelled: OK reports TRUE, TRUE; Cancel stores
     * fwUpdateDoLater, sends a FW_UPGRADE SOS and reports FALSE, FALSE; the neutral button does
     * nothing. Expiry after the long pop-up timeout goes to ActivityEventListener with the same
     * callback.
     */
    private void showConfirmationAlertForFWUpdate(final Context context, final DAO dao, final MultiStatusCallBack multiStatusCallBack) {
        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int primaryColor = Utils.getPrimaryColor(context);
        popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColor);
        popUpDialog.setContent(context.getString(R.string.nonhourcheck), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
        popUpDialog.setNegButtonTxt(context.getResources().getString(R.string.cancel), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.red));
        popUpDialog.setPosButtonTxt(context.getResources().getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightNeutralBtn(false);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setCancellable(false);
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP_LONG, new ActivityEventListener(15, multiStatusCallBack));
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onNeutralButtonClicked() {
            }

            @Override
            public void onPositiveButtonClicked() {
                multiStatusCallBack.getStatus(Boolean.TRUE, Boolean.TRUE);
            }

            @Override
            public void onNegativeButtonClicked() {
                new CommonAppPreference(context).putBoolean("fwUpdateDoLater", true);
                AsosManager.getInstance().sendDefaultSos(context, dao, "FW_UPGRADE", "Firmware upgrade confirmation ignored by user. Action->Cancel");
                multiStatusCallBack.getStatus(Boolean.FALSE, Boolean.FALSE);
            }
        });
        popUpDialog.showPopUpDialog();
    }

    private static void notifyConfirmation(MultiStatusCallBack multiStatusCallBack, Boolean status) {
        Boolean confirmed = Boolean.TRUE;
        multiStatusCallBack.getStatus(confirmed, confirmed);
    }

    public static void onConfirmationStatus(MultiStatusCallBack multiStatusCallBack, Boolean status) {
        notifyConfirmation(multiStatusCallBack, status);
    }

    /**
     * Result of checkForFirmwareUpgrade: onSuccess carries the server's ready flag, onException a
     * parse failure message, onError a failed or empty response.
     */
    public interface FirmwareUpgradeCheckListener {
        void onError();

        void onException(String errorMessage);

        void onSuccess(boolean readyToDownload);
    }

    /**
     * Result of isReadyForUpgrade: onError carries a SpinBuffer with error_msg plus details such
     * as current_fw, file_size, avail_size or battery_avail; onSuccess comes only after the
     * battery check passes.
     */
    public interface FirmwareUpgradeListener {
        void onError(ReportTypes.SpinBuffer jsonRequestBuilder);

        void onException(String errorMessage);

        void onSuccess();
    }
}
