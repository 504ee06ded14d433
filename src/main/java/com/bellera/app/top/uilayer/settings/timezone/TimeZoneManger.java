/*
 * Checks a downloaded time-zone parameter, asks the user to accept it and applies it to the
 * device. It also has helpers that switch the global automatic time and automatic time-zone
 * settings on or off. checkTimeZone reads the parameter through getParamTimeZone, which answers
 * from BaseActivity's cached ScreenTimer or, when none is cached, from the DAO on a background
 * task. openConfirmationAlert shows a yes/no dialog whose positive button calls updateTimeZone,
 * and updateTimeZoneFromAlert gives outside code a static route into the same update. On models
 * matched by Utils.isWizorPOSModel, the update applies only after onServiceConnected has set
 * serviceConnected, so bindSystemExtService must have run and connected first.
 */
package com.bellera.app.top.uilayer.settings.timezone;

import app.input.CallbackRouter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.webservice.NetworkUpdateRouter;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.time_zone.TimeZoneChange;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneManger implements ServiceConnection {
     /**
      * The availbale flag is not read here; the call goes straight to updateTimeZone with the same
      * dialog and callback.
      */
     private   void updateTimeZoneOnAlert(final Context context, final String paramZone, final PopUpDialog popUpDialog, final StatusCallBack callBack, Boolean availbale){
        updateTimeZone(context,paramZone,popUpDialog,callBack);
    }
     /**
      * Set by onServiceConnected and cleared by onServiceDisconnected. updateTimeZone reads it on
      * models matched by Utils.isWizorPOSModel to choose between applying the zone and reporting
      * Failure. It starts false, so an update attempted before the binding connects reports
      * Failure.
      */
     private boolean serviceConnected = false;


    /**
     * Binds the WizarPOS system extension service.
     */
    public boolean bindSystemExtService(Context context) {
        // Returns what Context.bindService returns, which only says whether the bind request was
        // accepted; the connection itself arrives later in onServiceConnected. Any exception, such
        // as a SecurityException when the service may not be bound, is logged and reported as
        // false.
        try {
            return startConnectService(context, "com.wizarpos.wizarviewagentassistant", "com.wizarpos.wizarviewagentassistant.SystemExtApiService", this);
        } catch (Exception e) {
            SoftPosHelpers.appendStackTraceAndLog(e, new StringBuilder("TimeZoneManger : "), 'E');
            return false;
        }
    }

    /**
     * serviceAction is used as the class name of the ComponentName, not as an Intent action.
     */
    public boolean startConnectService(final Context context, String packageName, String serviceAction, ServiceConnection conn) {
        ComponentName componentName = new ComponentName(packageName, serviceAction);
        return startConnectService(context, componentName, conn);
    }

    public boolean startConnectService(final Context context, ComponentName componentName, ServiceConnection conn) {
        // Setting both the package and the component makes the intent explicit, which bindService
        // requires. BIND_AUTO_CREATE starts the service if it is not already running.
        Intent intent = new Intent();
        intent.setPackage(componentName.getPackageName());
        intent.setComponent(componentName);
        // 联接后台服务
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public void checkTimeZone(Context context, DAO dao, StatusCallBack callBack) {

        // getParamTimeZone sends its zone string, which may be empty, to a CallbackRouter wrapped
        // around callBack rather than to callBack directly.
        getParamTimeZone(context, dao,new CallbackRouter(19, callBack));

    }

    private void openConfirmationAlert(Context context, String paramZone, String currentTimeZone, StatusCallBack callBack) {
        // The context is cast to Activity, so this method must be given an Activity context or it
        // throws ClassCastException. The message joins resource strings with the current zone ID
        // and the requested zone ID.
        PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
        int primaryColor = Utils.getPrimaryColor(context);
        String description = context.getResources().getString(R.string.terminal_is_configured_for)
                + " "
                + currentTimeZone
                + " "
                + context.getResources().getString(R.string.time_zone)
                + ".\n"
                + context.getResources().getString(R.string.parameter_download_is_requesting_this_to_be_changed_to)
                + " "
                + paramZone
                + ".\n\n"
                + context.getResources().getString(R.string.do_you_want_to_accept_this_change);


        popUpDialog.setTitle(context.getResources().getString(R.string.confirmation),
                context.getResources().getColor(R.color.white),
                primaryColor);
        popUpDialog.setContent(description,
                context.getResources().getColor(R.color.black),
                context.getResources().getColor(R.color.white)
        );
        popUpDialog.setPosButtonTxt(context.getResources().getString(R.string.dialog_yes_button),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.green_light));
        popUpDialog.setNegButtonTxt(context.getResources().getString(R.string.dialog_no_button),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.red));
        popUpDialog.setCancellable(false);
        popUpDialog.setTimerIsShown(true);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setContentPosition(1001);
        popUpDialog.setButtonPosition(1001);
        // 20 * 1000 = 20000 ms. This lifetime is handed to setAlertLifeTime together with a
        // NetworkUpdateRouter that carries this manager, the dialog, callBack and paramZone.
        long AUTO_CANCELLATION_DELAY = 20 * 1000;
        popUpDialog.setAlertLifeTime(AUTO_CANCELLATION_DELAY,new NetworkUpdateRouter(9,this,context, popUpDialog, callBack, paramZone));
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onNeutralButtonClicked() {
                // The neutral button only releases the service binding; it sends no status to
                // callBack.
                if (Utils.isWizorPOSModel(Utils.getModel())) {
                    context.unbindService(TimeZoneManger.this);
                }
            }

            @Override
            public void onPositiveButtonClicked() {
                // updateTimeZone dismisses the dialog and reports the status itself on its
                // Utils.isKozenPOSModel path, its Utils.isWizorPOSModel path and its exception
                // path.
                updateTimeZone(context,paramZone,popUpDialog,callBack);
            }

            @Override
            public void onNegativeButtonClicked() {
                // Declining reports Failure and, on models matched by Utils.isWizorPOSModel,
                // unbinds the service that was bound for this update.
                popUpDialog.dissmissDialog();
                callBack.getStatus("Failure");
                if (Utils.isWizorPOSModel(Utils.getModel())) {
                    context.unbindService(TimeZoneManger.this);
                }
            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * Static entry point that takes the manager instance explicitly and forwards to its private
     * updateTimeZoneOnAlert, passing result as availbale.
     */
    public static void updateTimeZoneFromAlert(TimeZoneManger timeZoneManger, Context context, final String paramZone, final PopUpDialog popUpDialog, final StatusCallBack callBack, Boolean result) {
        timeZoneManger.updateTimeZoneOnAlert(context,paramZone,popUpDialog,callBack,result);
    }

    private void updateTimeZone(Context context,final String paramZone, PopUpDialog popUpDialog, StatusCallBack callBack){
        // Settings.Global.getInt without a default throws SettingNotFoundException when a setting
        // is absent, and writing Settings.Global needs a system-level permission such as
        // WRITE_SECURE_SETTINGS. Both failures land in the catch and are reported as Failure.
        try {
            if (Utils.isKozenPOSModel(Utils.getModel())) {
                int autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
                int timeZone = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);

                // Both automatic flags are cleared before the zone is set, so the network-provided
                // time and zone do not replace the manual choice. Only a stored value of exactly 1
                // triggers a write.
                if (autoTime == 1) {
                    Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
                }
                if (timeZone == 1) {
                    Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
                }

                // Success is reported only after TimeZoneChange returns without throwing.
                new TimeZoneChange(context).changeTimeZone(paramZone);
                popUpDialog.dissmissDialog();
                callBack.getStatus("Success");
            } else if (Utils.isWizorPOSModel(Utils.getModel())) {
                // Without a connected service the zone is left unchanged and Failure is reported.
                if (serviceConnected) {

                    if (getAutoTimeStatus()) {
                        setAutoTime(false);
                    }
                    if (getAutoTimeZoneStatus()) {
                        setAutoTimeZone(false);
                    }
                    new TimeZoneChange(context).changeTimeZone(paramZone);
                    popUpDialog.dissmissDialog();
                    callBack.getStatus("Success");
                } else {
                    popUpDialog.dissmissDialog();
                    callBack.getStatus("Failure");
                }
                // Runs after both outcomes, releasing the connection made by bindSystemExtService.
                context.unbindService(TimeZoneManger.this);

            }
        } catch (Exception e) {
            // Any exception from the settings reads and writes, the zone change or the unbind ends
            // here, with the dialog dismissed and Failure reported.
            e.printStackTrace();
            popUpDialog.dissmissDialog();
            callBack.getStatus("Failure");
            if (Utils.isWizorPOSModel(Utils.getModel())) {
                context.unbindService(TimeZoneManger.this);
            }
        }

    }

    /**
     * Writes only the flags that are currently 1, then rereads both and passes the values actually
     * stored to callBack, so (0,0) means both are now off. On an exception it also reports (0,0).
     */
    public void disableAutoTimeAndTimeZone(Context context, MultiStatusCallBack callBack){
        try {
            final int timeSettings = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            final int timeZoneSettings = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
            Utils.logPrint('E', "timeSettings DF "+timeSettings);
            Utils.logPrint('E', "timeZoneSettings DF "+timeZoneSettings);

            if (timeSettings == 1) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
            }
            if (timeZoneSettings == 1) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
            }

            // Rereading reports what the system kept rather than what was written.
            final int timeSettingsAfter = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            final int timeZoneSettingsAfter = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);


            Utils.logPrint('E', "timeSettings D "+timeSettingsAfter);
            Utils.logPrint('E', "timeZoneSettings D "+timeZoneSettingsAfter);

            callBack.getStatus(timeSettingsAfter, timeZoneSettingsAfter);
        }catch (Exception e){
            e.printStackTrace();
            callBack.getStatus(0,0);
        }
    }

    /**
     * Despite its name, this method changes settings: any flag that is 0 is set to 1, then both
     * are reread and reported, so (1,1) means both are now on. An exception reports (0,0).
     */
    public void getAutoTimeAndTimeZoneTurnOnStatus(Context context, MultiStatusCallBack callBack){
        try {
            final int timeSettings = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            final int timeZoneSettings = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
            Utils.logPrint('E', "timeSettings EF "+timeSettings);
            Utils.logPrint('E', "timeZoneSettings EF "+timeZoneSettings);

            if (timeSettings == 0) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
            }
            if (timeZoneSettings == 0) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
            }

            final int timeSettingsAfter = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            final int timeZoneSettingsAfter = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);


            Utils.logPrint('E', "timeSettings E "+timeSettingsAfter);
            Utils.logPrint('E', "timeZoneSettings E "+timeZoneSettingsAfter);

            callBack.getStatus(timeSettingsAfter, timeZoneSettingsAfter);
        }catch (Exception e){
            e.printStackTrace();
            callBack.getStatus(0,0);
        }
    }


    /**
     * Always reports the fixed status "Not Available"; object is not read.
     */
    private static void notAvailable(StatusCallBack callBack, Object object){
         callBack.getStatus("Not Available");
    }
    public static void reportTimeZoneUnavailable(StatusCallBack callBack, Object object){
         notAvailable(callBack,object);
    }


    private boolean getAutoTimeStatus() {
        return false;
    }

    private boolean getAutoTimeZoneStatus() {
        return false;

    }

    private void setAutoTime(boolean b) {
    }

    private void setAutoTimeZone(boolean b) {
    }

    public String getCurrentTimeZone() {
        // Reads the default TimeZone on every call and returns its ID, such as "Europe/Berlin".
        TimeZone tz = TimeZone.getDefault();
        String ID = tz.getID();
        return ID;
    }

    public void getCurrentYear(StatusCallBack callBack) {
        // Passes the calendar year in the default zone to the callback as an int.
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);

        Utils.logPrint('E',"year => "+year);
        callBack.getStatus(year);
    }
    /**
     * Delivers DEFAULT_TIMEZONE only when TIMEZONE equals "1" (ignoring case) and DEFAULT_TIMEZONE
     * passes Utils.checkStringValue. For example, TIMEZONE "1" with DEFAULT_TIMEZONE
     * "Asia/Kolkata" gives "Asia/Kolkata", while TIMEZONE "0" gives "". A null context, a missing
     * row or any other failed check also gives "". Without a cached object, the answer arrives
     * asynchronously in onPostExecute.
     */
    public void getParamTimeZone(Context context, DAO dao, StatusCallBack callBack) {
        if (context != null) {
            if (BaseActivity.getScreenTimerObject() != null) {
                ScreenTimer screenTimerObject = BaseActivity.getScreenTimerObject();
                if (Utils.checkStringValue(screenTimerObject.getTIMEZONE()) && screenTimerObject.getTIMEZONE().equalsIgnoreCase("1")) {
                    if (Utils.checkStringValue(screenTimerObject.getDEFAULT_TIMEZONE())) {
                        Utils.logPrint('E', "ScreenTimerObject from Buffer_OBJ getParamTimeZone");
                        callBack.getStatus(screenTimerObject.getDEFAULT_TIMEZONE());
                    } else {
                        callBack.getStatus("");
                    }
                } else {
                    callBack.getStatus("");
                }
            } else {
                // The background task needs an Activity context. Its result is not stored back
                // into BaseActivity's cache.
                new BackgroundDBTask((Activity) context) {
                    @Override
                    public Object doInBackground() {
                        return dao.getScreenTimer();
                    }

                    @Override
                    public void onPostExecute(Object object) {
                        // The instanceof test also treats a null result, when no row exists, as
                        // the empty case.
                        if (object instanceof ScreenTimer) {
                            ScreenTimer screenTimer = (ScreenTimer) object;
                            if (Utils.checkStringValue(screenTimer.getTIMEZONE()) && screenTimer.getTIMEZONE().equalsIgnoreCase("1")) {
                                if (Utils.checkStringValue(screenTimer.getDEFAULT_TIMEZONE())) {
                                    callBack.getStatus(screenTimer.getDEFAULT_TIMEZONE());
                                } else {
                                    callBack.getStatus("");
                                }
                            } else {
                                callBack.getStatus("");
                            }
                        } else {
                            callBack.getStatus("");

                        }
                    }


                }.execute();
            }
        } else {
            callBack.getStatus("");
        }
    }


    //region service connection override
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Utils.logPrint('E', "status onServiceConnected");
        // The IBinder is not kept; only the flag that updateTimeZone checks is set.
        serviceConnected = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only marks the service as disconnected; onServiceConnected logs and marks it connected.
        serviceConnected = false;
    }

    //endregion
}
