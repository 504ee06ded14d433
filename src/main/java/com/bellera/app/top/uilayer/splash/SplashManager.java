/*
 * Decides at start-up whether the app must fetch parameters or can go straight to amount entry,
 * and does the setup around that choice. checkParamAndMovePage reads the local receipt table, the
 * TPN preference (restored from an internal-storage backup if it is missing) and the build number
 * in the TPN backup. It then reports "Param" or "AmountEntry" through onPageListener. After an app
 * update it first downloads parameters, checks firmware, downloads the logo and pushes the
 * parameters to a paired pinpad. setTPNPassword copies the TPN into shared preferences and
 * BaseActivity and rebuilds the beep and menu-password preferences from backup files. The
 * singleton's fields carry timing and update details between these asynchronous callbacks, so
 * overlapping runs overwrite each other's values.
 */
package com.bellera.app.top.uilayer.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.crypto.AESHelper;
import com.bellera.app.top.business.crypto.HashingGenerator;
import com.bellera.app.top.business.crypto.HashingListener;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DeviceInfoCallBack;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.settings.FirmwareUpgradeManager;
import com.bellera.app.top.uilayer.settings.UISettingsScreen;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.status.StatusUpdateManager;
import com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat.TimerHeartBeat;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.MyAsyncTask;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import ReportTypes.SpinBuffer;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Response;

/**
 * Mostly reached through getInstance(), although the implicit public constructor also allows
 * separate instances. Several inner callbacks call getInstance() instead of this, so a separately
 * built instance hands part of its work to the shared one.
 */
public class SplashManager {

    /**
     * Guards the single delayed retry of BLParam.insertParamInfo in getParamInfoFromServer. It is
     * set when the retry is scheduled and cleared when the retry reports back, so each download
     * gets at most one retry.
     */
    boolean reInitParam = false;
    /**
     * Lazily created shared instance returned by getInstance().
     */
    private static SplashManager splashManager;
    /**
     * Set by checkParamAndMovePage from checkParamData: true only when the DAO holds no Receipt
     * row, meaning parameters have never been stored.
     */
    private boolean isParamUpdateRequired = false;
    /**
     * Filled by isFromAppUpdate from the backup key "appDownloadDurationFlag" (empty when the key
     * is absent), then reported as the download time of the APP status in checkParamAndMovePage.
     * It stays "0" until isFromAppUpdate has parsed a backup.
     */
    private String appDownloadDuration = "0";
    /**
     * Build number read from the TPN backup by isFromAppUpdate. When an update is detected it is
     * the build that wrote the backup, and it is sent as updatedbuildnumber in the APP status.
     */
    private String previousBuildNumber = "";
    private String previousFWVersion = "";
    /**
     * Last value read from the screen timer's M_PASS_SET. In insertBeepValuesToDB and
     * createMenuPasswordFromTpn, a value of 0 also writes the hashed password to the "mPassWord"
     * preference, while 1 sets it only on the MyPreference row.
     */
    private int mPassSet = 0;
    CountDownTimer countDownTimer;
    /**
     * Wall-clock milliseconds around the parameter download. endTime - startTime is passed as a
     * string in the downloadSeconds argument of updateAPIStatus, so the unit is milliseconds
     * despite the name. Because these are instance fields of the singleton, two downloads running
     * at once share them.
     */
    long startTime, endTime;


    /**
     * Receives the name of the next page. The shown code only ever passes "Param" or
     * "AmountEntry".
     */
    public interface onPageListener{
        void onChange(String message);
    }

    /**
     * Chooses the next page in this order: no TPN means "Param". A TPN backup with a different
     * build number (an app update) means report the update, re-download parameters and finish
     * through getParamAndMove. A missing receipt means "Param". Otherwise setTPNPassword decides
     * between "AmountEntry" on "Success" and "Param" on anything else. The listener is called
     * once, but possibly from a background callback, and not at all when the firmware check opens
     * the settings screen.
     */
    public void checkParamAndMovePage(final Activity activity, final DAO dao, final Context context, final onPageListener listener) {
        checkParamData(activity, dao, new SplashCallBack() {
            @Override
            public void getStatus(Object responseData) {
                // checkParamData returns Boolean true when no receipt exists. Any other value,
                // including a non-Boolean, is treated as "no update needed".
                if (responseData instanceof Boolean && ((boolean) responseData)) {
                    isParamUpdateRequired = true;
                }else {
                    isParamUpdateRequired = false;
                }
                Utils.logPrint('E', "isParamUpdateRequired " + isParamUpdateRequired);
                // tpnIsAvailable has a side effect: when the preference is empty it copies the TPN
                // from the internal-storage backup into the preference and returns true.
                boolean tpnIsNotAvailable = !tpnIsAvailable(activity);
                if (tpnIsNotAvailable) {
                    Utils.logPrint('E', "tpnIsNotAvailable");
                    listener.onChange("Param");
                } else {
                    // isFromAppUpdate must run before the status report below, because it fills
                    // appDownloadDuration and previousBuildNumber. It also deletes the TPN backup
                    // directory when the build differs, so the next launch no longer sees this as
                    // an update.
                    boolean isFromUpdate = isFromAppUpdate(context);
                    if (isFromUpdate) {
                        // report the finished app update before downloading the parameters again
                        Utils.logPrint('E', "app download 2 time " + appDownloadDuration + " previousBuildNumber " + previousBuildNumber);
                        // The status code is the string "200", and the type "APP" separates this
                        // report from the "PARAM" reports sent during the download.
                        updateAPIStatus(activity, dao, "200", "Application downloaded successfully", appDownloadDuration, previousBuildNumber, "APP");
                        Utils.logPrint('E',"APP_INSTALL_SUCCESSFULLY_STREAM" + "Application downloaded successfully");

                        Utils.logPrint('E', "isFROMUpdate");
                        TimerHeartBeat.getInstance().clearAppUpdatePreferences(activity);
                        // On the update path, parameters are downloaded again even when a receipt
                        // already exists. The receipt check below is only reached when no update
                        // was detected.
                        getParamAndMove(activity, context, dao, listener);
                    } else {
                        // No update, but no receipt stored either: the parameter page must collect
                        // them before any transaction screen.
                        if (isParamUpdateRequired) {
                            Utils.logPrint('E', "isParamUpdateRequired");
                            listener.onChange("Param");
                        } else {
                            Utils.logPrint('E', "tpnAvailable");
                            // setTPNPassword returns "Success" only when a device profile row
                            // exists. That run also restores beep and menu-password preferences
                            // and stores the TPN in preferences.
                            getInstance().setTPNPassword(activity, dao, new SplashCallBack() {
                                @Override
                                public void getStatus(Object responseData) {
                                    if (responseData instanceof String && ((String) responseData).equalsIgnoreCase("Success")) {
                                        CommonAppPreference commonAppPreference = new CommonAppPreference(activity);
                                        // Both branches move to "AmountEntry". The model and
                                        // "bootUp" check only decides whether an extra log line is
                                        // written.
                                        if (Utils.isKozenPOSModel(Utils.getModel()) && commonAppPreference.getBoolean("bootUp", false)) {
                                            Utils.logPrint('E', "tpnAvailable-----");
                                            listener.onChange("AmountEntry");
                                        } else {
                                            listener.onChange("AmountEntry");
                                        }
                                    } else {
                                        // "Failure" means no device profile row exists, so the
                                        // parameter page is shown even though a receipt is
                                        // present.
                                        listener.onChange("Param");
                                    }
                                }
                            });

                        }
                    }

                }
            }
        });
    }

    /**
     * Creates the shared instance on first use and returns the same object afterwards.
     */
    public static SplashManager getInstance() {
        if (splashManager == null) {
            splashManager = new SplashManager();
        }
        return splashManager;
    }

    /**
     * Runs a DAO query in a BackgroundDBTask and hands the callback Boolean true when no receipt
     * exists, meaning parameters are required. The four-argument overload below returns the
     * opposite sense, so check which overload a caller uses before reading its result.
     */
    public void checkParamData(final Activity activity, final DAO dao, final SplashCallBack splashCallBack) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                boolean reqParam = dao.getReceipt() == null;
                return reqParam;
            }

            @Override
            public void onPostExecute(Object result) {
                splashCallBack.getStatus(result);
            }
        }.execute();
    }

    /**
     * Hands the callback true only when a receipt and a device profile are both stored and the
     * profile's TPN equals tpn, ignoring case. For example, profile TPN "ab12" with tpn "AB12"
     * gives true; a missing receipt gives false whatever the TPN is.
     */
    public void checkParamData(final Activity activity, final DAO dao, final String tpn, final SplashCallBack splashCallBack) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                Receipt receipt = dao.getReceipt();
                DeviceProfile deviceProfile = dao.getDeviceProfile();
                return receipt != null && deviceProfile != null &&
                        deviceProfile.getTPN().equalsIgnoreCase(tpn);
            }

            @Override
            public void onPostExecute(Object result) {
                splashCallBack.getStatus(result);
            }
        }.execute();
    }

    /**
     * Opens the settings screen for the automatic firmware download. context must be an Activity,
     * and result must be a Boolean or null because it is cast before it is put in the intent.
     */
    public void openUISettingsScreen(Context context, Object result) {
        Intent i = new Intent(context, UISettingsScreen.class);
        i.putExtra("intentAutoFWDownload", "autoFWDownload");
        i.putExtra("intentAutoFWDownloadConfirmed", (Boolean)result);
        ((Activity) context).startActivityForResult(i, 27);
    }

    /**
     * Builds the JSON body for the parameter download from the stored DeviceDetails and the "tpn"
     * preference. When no DeviceDetails row exists the buffer is returned empty. Any exception is
     * logged and the fields added up to that point are kept.
     */
    final SpinBuffer getParamRequest(Activity activity, DAO dao) {
        SpinBuffer responseJsons=new SpinBuffer();
        CommonAppPreference commonAppPreference = new CommonAppPreference(activity.getApplicationContext());
        // Empty when setTPNPassword or tpnIsAvailable has not yet stored a TPN.
        String tpn = commonAppPreference.getString("tpn", "");


            try {
                DeviceDetails deviceDetails = dao.getDeviceDetails();
                if (deviceDetails != null) {
                    String deviceSerialNumberSH = deviceDetails.getDeviceSerialNum();
                    String abbreviateManufacturers = deviceDetails.getDeviceManufacturerSHORT();
                    String abbrevaiteModel = deviceDetails.getDeviceModelSHORT();
                    String buildNumber = deviceDetails.getBuildNumber();
                    // An empty build number becomes "0" so that parseInt below has a number. A
                    // non-numeric build number still throws, which is caught below after serial,
                    // manufacturer, model and signature have been added.
                    if (!Utils.checkStringValue(buildNumber)) {
                        buildNumber = "0";
                    }

                    // Concatenating with "" turns a null field into the text "null" instead of
                    // failing.
                    responseJsons.putValue("" +deviceSerialNumberSH,"serialNumber");
                    responseJsons.putValue(""+abbreviateManufacturers,"manufacturerId");
                    responseJsons.putValue(""+abbrevaiteModel,"deviceModelId");
                    responseJsons.putValue(UIUpdateAppScreen.DEVICE_SIGNATURE,"applicationSignatureId");
                    responseJsons.putInt(Integer.parseInt(buildNumber),"buildNumber");
                    // Three cases decide which TPN is requested. A securely paired device that is
                    // not the pinpad master uses "masterTPN" and flags "pinPad". A local pinpad
                    // uses its own TPN with "pinPad". Every other device sends its own TPN without
                    // the flag.
                    if (commonAppPreference.getBoolean("securePairFlag", false)
                            && !Utils.isPinPadMaster(deviceDetails.deviceModelName, activity)) {
                        // paired slave device asks with the master's TPN
                        responseJsons.putBoolean("pinPad", true);
                        responseJsons.putValue(commonAppPreference.getString("masterTPN", ""), "tpn");
                    } else if (commonAppPreference.getBoolean("isLocalPinpad", false)) {
                        // local pinpad shares the same TPN
                        responseJsons.putBoolean("pinPad", true);
                        responseJsons.putValue(tpn, "tpn");
                    } else {
                        responseJsons.putValue(tpn, "tpn");
                    }
                }
            } catch (JSONException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }

        return responseJsons;
    }

    /**
     * Downloads parameters on a new thread and reports one result to splashCallBack. The result is
     * the status string from BLParam.insertParamInfo on success, an error string for transport or
     * format failures, or a SpinBuffer holding "message" and "error_code" for an HTTP error with a
     * body. Every path also records a "PARAM" status through updateAPIStatus. The callback does
     * not promise the UI thread, so callers that touch views must switch threads themselves.
     */
    public void getParamInfoFromServer(final Activity activity, final Context context, final DAO dao, final SplashCallBack splashCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Stored in the shared field so the network callbacks can compute the duration. A
                // second download started before this one finishes overwrites it.
                startTime = System.currentTimeMillis();
                SpinBuffer requestJsonObject = getParamRequest(activity, dao);
                Utils.logPrint('I',"requestJsonObject"+ requestJsonObject);
                NetworkCall networkCall = new NetworkCall();
                networkCall.getInstance(context).getParamFromServer(context, dao,requestJsonObject.toString(), new RetrofitCallBack() {
                                              @Override
                                              public void onFailure(int viewID, final Object errorResponse) {
                                                  // The duration is measured to when the failure
                                                  // arrives and reported in milliseconds.
                                                  endTime = System.currentTimeMillis();

                                                  // A Retrofit Response here means the server answered
                                                  // with a non-success status. Strings and other
                                                  // objects are handled in the else branch.
                                                  if (errorResponse instanceof Response) {

                                                              Response response = (Response) errorResponse;
                                                              // The error body is parsed into jsonObject with
                                                              // "message" and "error_code". The callback gets that
                                                              // object even when parsing fails, in which case it
                                                              // is empty.
                                                              if(response != null && response.errorBody()!= null) {
                                                              SpinBuffer jsonObject = new SpinBuffer();
                                                              try {
                                                                  SpinBuffer json =new SpinBuffer(response.errorBody().string());
                                                              String msg= null;
                                                              // An empty JSON body leaves msg null. The SOS below
                                                              // then reports "Unknown Exception", and the callback
                                                              // receives an empty jsonObject.
                                                              if(json.map.size()>0)
                                                              {if(json.map.containsKey("error"))
                                                                  {
                                                                      // An "error" key takes precedence over "message".
                                                                      // For example {"error":"Denied"} gives message
                                                                      // "Denied" and error_code "".
                                                                      msg=  json.optString("error","");
                                                                      jsonObject.putValue(msg,"message");
                                                                      jsonObject.putValue("","error_code");
                                                                  }else {

                                                                      msg=json.get("message").toString();
                                                                      String errorCode="";
                                                                      // error_code is optional. With {"message":"Bad TPN"}
                                                                      // the result is message "Bad TPN" and error_code "".
                                                                      if(json.map.containsKey("error_code")) {
                                                                          errorCode = json.get("error_code").toString();
                                                                      }
                                                                      jsonObject.putValue(msg,"message");
                                                                      jsonObject.putValue(errorCode,"error_code");
                                                                  }
                                                              }

                                                              if (Utils.isLogRequired()) {
                                                                  // SOS reports are sent only when
                                                                  // Utils.isLogRequired() is true. The status update
                                                                  // below is sent either way.
                                                                  SpinBuffer errorRespObject = AsosManager.getInstance().getFormedError(requestJsonObject, !Utils.checkStringValue(msg) ? "Unknown Exception" : msg);
                                                                  AsosManager.getInstance().sendSos(activity, dao, "PARAM_DOWNLOAD_FAIL", errorRespObject);
                                                              }
                                                              // The HTTP status code, such as "404", becomes the
                                                              // status name of the PARAM report.
                                                              updateAPIStatus(activity, dao, String.valueOf(response.code()), "Param download failed", String.valueOf((endTime - startTime)), "","PARAM");
                                                              } catch (Exception e) {
                                                                  // A body that cannot be read or parsed still
                                                                  // produces one SOS and one status report, with the
                                                                  // stack trace in the SOS text.
                                                                  if (Utils.isLogRequired()) {
                                                                      SpinBuffer errorRespObject = AsosManager.getInstance().getFormedError(requestJsonObject, "Unknown Exception" + Utils.stackTraceToString(e));
                                                                      AsosManager.getInstance().sendSos(activity, dao, "PARAM_DOWNLOAD_FAIL", errorRespObject);
                                                                  }
                                                                  updateAPIStatus(activity, dao, String.valueOf(response.code()), "Param download failed", String.valueOf((endTime - startTime)), "","PARAM");
                                                                  Utils.logPrint('E', Utils.stackTraceToString(e));
                                                              }
                                                              // The callback receives a SpinBuffer instead of a
                                                              // String here. getParamAndMove treats any non-String
                                                              // result as a failure and shows the parameter page.
                                                              splashCallBack.getStatus(jsonObject);
                                                          } else {
                                                              if (Utils.isLogRequired()) {
                                                                  SpinBuffer errorRespObject = AsosManager.getInstance().getFormedError(requestJsonObject, "Unknown Exception "+errorResponse);
                                                                  AsosManager.getInstance().sendSos(activity, dao, "PARAM_DOWNLOAD_FAIL", errorRespObject);
                                                              }
                                                              updateAPIStatus(activity, dao, String.valueOf(response.code()), "Param download failed", String.valueOf((endTime - startTime)), "","PARAM");
                                                              // Without an error body, only the generic
                                                              // unknown-error resource text is passed on.
                                                              splashCallBack.getStatus(activity.getResources().getString(R.string.unknown_error_occurred));
                                                          }


                                                  } else {
                                                      // String errors carry an exception message. The
                                                      // status name is left empty because there is no HTTP
                                                      // code.
                                                      if (errorResponse instanceof String) {
                                                          if (Utils.isLogRequired()) {
                                                              SpinBuffer errorRespObject = AsosManager.getInstance().getFormedError(requestJsonObject, String.valueOf(errorResponse));
                                                              AsosManager.getInstance().sendSos(activity, dao, "PARAM_DOWNLOAD_FAIL", errorRespObject);
                                                          }
                                                          updateAPIStatus(activity, dao, "", "Param download failed", String.valueOf((endTime - startTime)), "", "PARAM");
                                                          try{
                                                              // A message containing the etimeout resource text is
                                                              // replaced by the user-facing connection_time_out
                                                              // text. Other messages are passed through unchanged.
                                                              if(((String)errorResponse).contains(activity.getResources().getString(R.string.etimeout)))
                                                              {
                                                                  splashCallBack.getStatus(context.getString(R.string.connection_time_out));
                                                              }else {
                                                                  // Any other string failure message reaches the
                                                                  // caller as it was received.
                                                                  splashCallBack.getStatus(errorResponse);
                                                              }
                                                          }catch (Exception e){
                                                              Utils.logPrint('E', Utils.stackTraceToString(e));
                                                              // If the resource lookup fails, the raw error is
                                                              // passed on unchanged so the caller still gets a
                                                              // result.
                                                              splashCallBack.getStatus(errorResponse);
                                                          }

                                                      } else {
                                                          if (Utils.isLogRequired()) {
                                                              SpinBuffer errorRespObject = AsosManager.getInstance().getFormedError(requestJsonObject, String.valueOf(errorResponse));
                                                              AsosManager.getInstance().sendSos(activity, dao, "PARAM_DOWNLOAD_FAIL", errorRespObject);
                                                          }
                                                          updateAPIStatus(activity, dao, "", "Param download failed", String.valueOf((endTime - startTime)), "","PARAM");
                                                          // Neither a Response nor a String: the caller only
                                                          // gets the generic unknown-error text.
                                                          splashCallBack.getStatus(activity.getResources().getString(R.string.unknown_error_occurred));
                                                      }

                                                  }
                                              }

                                              @Override
                                              public void onSuccess(int viewID, Object response) {

                                                  endTime = System.currentTimeMillis();
                                                  Response httpResponse = (Response) response;
                                                  if (httpResponse != null && httpResponse.body() != null) {

                                                  try {
                                                      // The body stream is read into a string here, once.
                                                      SpinBuffer mainJSON = new SpinBuffer(((ResponseBody) httpResponse.body()).string());
                                                      SpinBuffer dataJSON=new SpinBuffer(mainJSON.get("data").toString());
                                                      mainJSON.get("message").toString();
                                                      // templateValueJson is itself JSON text. It is
                                                      // parsed here and serialized again before being
                                                      // handed to BLParam.insertParamInfo.
                                                      SpinBuffer jsonDataObj=new SpinBuffer(dataJSON.get("templateValueJson").toString());

                                                      // The success status is recorded as soon as the
                                                      // response parses, before the parameters are stored.
                                                      // A later insertion failure does not change this
                                                      // report.
                                                      updateAPIStatus(activity, dao, String.valueOf(httpResponse.code()), "Param downloaded successfully", String.valueOf((endTime - startTime)), "","PARAM");
                                                      BLParam.insertParamInfo(dao, activity, context, jsonDataObj.toString(), String.valueOf(httpResponse.code()), String.valueOf((endTime - startTime)), new SplashCallBack() {
                                                          @Override
                                                          public void getStatus(Object result) {
                                                              // Only String results can trigger the retry. Any
                                                              // other result type is forwarded at once.
                                                              if (result instanceof String) {
                                                                  String status = (String) result;
                                                                  Utils.logPrint('E', "Status1: " + status);
                                                                  // Only the first "Parameter reinitialization failed"
                                                                  // triggers the retry. The retry's result, whether
                                                                  // success or failure, is forwarded without another
                                                                  // attempt, and reInitParam is cleared so a later
                                                                  // download can retry again.
                                                                  if (!reInitParam && status.equalsIgnoreCase("Parameter reinitialization failed")) {
                                                                      // retry the parameter insertion once after 5 seconds
                                                                      reInitParam = true;
                                                                      Timer timer = new Timer();
                                                                      // java.util.Timer waits 5000 ms and then runs the
                                                                      // retry on its own thread, so the callback for the
                                                                      // retried insertion arrives on that thread.
                                                                      timer.schedule(new TimerTask() {
                                                                          @Override
                                                                          public void run() {
                                                                              BLParam.insertParamInfo(dao, activity, context, jsonDataObj.toString(), String.valueOf(httpResponse.code()), String.valueOf((endTime - startTime)), new SplashCallBack() {
                                                                                  @Override
                                                                                  public void getStatus(Object result) {
                                                                                      // Logs status, the first attempt's result, not the
                                                                                      // retry's.
                                                                                      Utils.logPrint('E', "Status2: " + status);
                                                                                      reInitParam = false;
                                                                                      splashCallBack.getStatus(result);
                                                                                  }
                                                                              });
                                                                          }
                                                                      }, 5000);
                                                                  } else {
                                                                      splashCallBack.getStatus(result);
                                                                  }
                                                              } else {
                                                                  splashCallBack.getStatus(result);
                                                              }
                                                          }
                                                      });
                                                          } catch (Exception e) {

                                                              // Any parse or insertion exception is reported as a
                                                              // response-format error, with the HTTP code kept as
                                                              // the status name.
                                                              if (Utils.isLogRequired()) {
                                                                  AsosManager.getInstance().sendSos(activity, dao, "PARAM_INIT_FAIL", activity.getResources().getString(R.string.respformaterror));
                                                              }
                                                              updateAPIStatus(activity, dao, String.valueOf(httpResponse.code()), "Param download failed", String.valueOf((endTime - startTime)), "","PARAM");
                                                              splashCallBack.getStatus(activity.getResources().getString(R.string.respformaterror));
                                                          }
                                                      }else {
                                                      // A success response without a body is treated as a
                                                      // format error with no status name.
                                                      if (Utils.isLogRequired()) {
                                                          AsosManager.getInstance().sendSos(activity, dao, "PARAM_INIT_FAIL", activity.getResources().getString(R.string.respformaterror));
                                                      }
                                                          updateAPIStatus(activity, dao, "", "Param download failed", String.valueOf((endTime - startTime)), "","PARAM");
                                                          splashCallBack.getStatus(activity.getResources().getString(R.string.respformaterror));
                                                      }
                                                  }

                    });
            }
        }).start();
    }

    /**
     * Runs after an app update. It downloads parameters, and only on the string "Success"
     * continues with setTPNPassword, the firmware check, the logo download and the pinpad
     * hand-off. Every other result runs setTPNPassword on the UI thread and moves to "Param"
     * whatever that call reports.
     */
    private void getParamAndMove(final Activity activity, final Context context, final DAO dao, final onPageListener listener) {
        getParamInfoFromServer(activity, context, dao, new SplashCallBack() {
            @Override
            public void getStatus(Object result) {
                if (result instanceof String) {
                    if(((String) result).equalsIgnoreCase("Success"))
                    {
                        // The setTPNPassword result is not checked: the firmware check runs even
                        // when it reports "Failure".
                        getInstance().setTPNPassword(activity, dao, new SplashCallBack() {
                            @Override
                            public void getStatus(Object responseData) {
                                // This dialog is shared by the firmware check and the logo
                                // download, and is closed in checkOtherProcess or before the
                                // settings screen opens.
                                final ProgressDialog firmwareProgressDialog = new ProgressDialog(context);
                                firmwareProgressDialog.initDialog(activity, context);
                                FirmwareUpgradeManager firmwareUpgradeManager = new FirmwareUpgradeManager();
                                firmwareUpgradeManager.checkFWUpgradeStatus(context,dao, new MultiStatusCallBack() {
                                    @Override
                                    public void getStatus(Object result1, Object result2) {
                                        // result1 true means a firmware upgrade is pending. The
                                        // settings screen then opens with result2 as the
                                        // confirmation extra, and onPageListener is never called
                                        // on that path.
                                        if(result1 instanceof Boolean) {
                                            Utils.logPrint('E', "Splash checkFWUpgradeStatus: " + (boolean) result1);
                                            if ((boolean) result1) {
                                                firmwareProgressDialog.closeProgressDialog();
                                                openUISettingsScreen(context, result2);
                                            } else {

                                                // No upgrade is needed, or result1 is not a Boolean:
                                                // the flow continues with the logo download and the
                                                // pinpad hand-off.
                                                checkOtherProcess(activity, context, dao, firmwareProgressDialog, listener);
                                            }
                                        }
                                        else {
                                            checkOtherProcess(activity, context, dao, firmwareProgressDialog, listener);
                                        }
                                    }
                                });

                            }
                        });
                    } else {
                        // Loads whatever TPN and profile are already stored before moving to the
                        // parameter page, so the preferences stay filled even after a failed
                        // download.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getInstance().setTPNPassword(activity, dao, new SplashCallBack() {
                                    @Override
                                    public void getStatus(Object responseData) {
                                        listener.onChange("Param");
                                    }
                                });
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getInstance().setTPNPassword(activity, dao, new SplashCallBack() {
                                @Override
                                public void getStatus(Object responseData) {
                                    listener.onChange("Param");
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Last stage of the post-update flow: the logo download runs first and, once it reports back
     * with any result, the dialog is closed and parameters are sent to the pinpad.
     */
    final void checkOtherProcess(Activity activity, Context context, DAO dao, ProgressDialog firmwareProgressDialog, final onPageListener listener) {

        // download the logo, then hand the parameters to the pinpad
        new BitmapLogo().downloadLogo(activity, dao, context, firmwareProgressDialog, new StatusCallBack() {
            @Override
            public void getStatus(Object responseData) {
                firmwareProgressDialog.closeProgressDialog();
                sendParamsToPinPad(activity, dao, listener);
            }
        });
    }

    /**
     * Final step of every path in sendParamsToPinPad: it moves to "AmountEntry".
     */
    final void checkForAutoRKL(Activity activity, DAO dao, onPageListener listener) {
            listener.onChange("AmountEntry");
    }

    /**
     * Reads model, manufacturer, serial, OS version, build number, short names and printer
     * presence on a background task and stores them with dao.insertDeviceDetails. It then copies
     * the stored build and serial into BaseActivity and passes the details, or null on any
     * exception, to deviceInfoCallBack. context must be an Activity because the failure path casts
     * it in sendDeviceExpSos.
     */
    public void getDeviceInfo(final Context context, final DAO dao, final DeviceDetails deviceDetails, final DeviceInfoCallBack deviceInfoCallBack) {
        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.setAsyncInterface(new AsyncTaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onDoInBackGround() {
                try {
                    // A supplied DeviceDetails is filled in and reused, so the caller's object is
                    // changed. A new one is created only when null is passed.
                    DeviceDetails details = deviceDetails;
                    if (details == null) {
                        details = new DeviceDetails();
                    }
                    String model = Utils.getModel();
                    String manufacturer = Utils.getManufacturer();
                    String serialNumber = Utils.getDeviceSerialNumber(model);
                    String osVersion = Utils.getOsVersion();
                    String buildNumber = Utils.getCustomBuildNumber();
                    String manufacturerShort = Utils.getDeviceManufacturerShortName(model);
                    String modelShort = Utils.getDeviceModelShortName(model);
                    boolean isPrinterPresent = Utils.isPrinterHardwareEnabled(model);
                    Utils.logPrint('I', "device-manufacturer--" + manufacturer + "--");
                    Utils.logPrint('I', "device-model--" + modelShort + "--");
                    Utils.logPrint('I', "device-manufacturerSH--" + manufacturerShort + "--");
                    Utils.logPrint('I', "device-serialNumber--" + serialNumber + "--");
                    Utils.logPrint('I', "device-osVersion--" + osVersion + "--");
                    Utils.logPrint('I', "device-appBuildNumber--" + buildNumber + "--");
                    details.setDeviceModelName(model);
                    details.setDeviceSerialNum(serialNumber);
                    details.setDeviceManufacturer(manufacturer);
                    details.setDeviceAndroidOsVersion(osVersion);
                    details.setBuildNumber(buildNumber);
                    details.setDeviceManufacturerSHORT(manufacturerShort);
                    details.setDeviceModelSHORT(modelShort);
                    details.setPrinterPresent(isPrinterPresent);
                    dao.insertDeviceDetails(details);
                    Utils.logPrint('E', "dao.getDeviceDetails():::");
                    // The BaseActivity values are read back from the DAO after the insert, so they
                    // reflect the stored row rather than the local object.
                    BaseActivity.setAppBuildNumber(dao.getDeviceDetails().getBuildNumber());
                    BaseActivity.setHardwareSerialNumber(dao.getDeviceDetails().getDeviceSerialNum());
                    myAsyncTask.setData(details);
                } catch (Exception e) {
                    Utils.logPrint('E', "device-exp--" + e.getMessage());
                    myAsyncTask.setData(null);
                    sendDeviceExpSos(context, dao, e.getMessage());
                    Utils.logPrint('E', "device-exp--" + e.getMessage() + "--");
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    Object data = myAsyncTask.getData();
                    if (data != null) {
                        // The background step only stores a DeviceDetails or null, so this check
                        // passes whenever data is non-null.
                        if (data instanceof DeviceDetails) {
                            deviceInfoCallBack.onDeviceDetails((DeviceDetails) data);
                        }
                    } else {
                        deviceInfoCallBack.onDeviceDetails(null);
                    }
                } catch (Exception e) {
                    sendDeviceExpSos(context, dao, e.getMessage());
                    Utils.logPrint('E', "device-exp--" + e.getMessage() + "--");
                    // An exception thrown by the callback itself is reported and followed by a
                    // second call with null.
                    deviceInfoCallBack.onDeviceDetails(null);
                }
            }
        });
        myAsyncTask.execute(new String[0]);
    }

    /**
     * Same collection and storage as getDeviceInfo, but a failure is only logged: no SOS or status
     * report is sent, and context is never cast, so a plain Context works.
     */
    public void getDeviceInfos(final Context context, final DAO dao, final DeviceDetails deviceDetails, final DeviceInfoCallBack deviceInfoCallBack) {
        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.setAsyncInterface(new AsyncTaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onDoInBackGround() {
                try {
                    DeviceDetails details = deviceDetails;
                    if (details == null) {
                        details = new DeviceDetails();
                    }
                    String model = Utils.getModel();
                    String manufacturer = Utils.getManufacturer();
                    String serialNumber = Utils.getDeviceSerialNumber(model);
                    String osVersion = Utils.getOsVersion();
                    String buildNumber = Utils.getCustomBuildNumber();
                    String manufacturerShort = Utils.getDeviceManufacturerShortName(model);
                    String modelShort = Utils.getDeviceModelShortName(model);
                    boolean isPrinterPresent = Utils.isPrinterHardwareEnabled(model);
                    Utils.logPrint('I', "device-manufacturer--" + manufacturer + "--");
                    Utils.logPrint('I', "device-model--" + modelShort + "--");
                    Utils.logPrint('I', "device-manufacturerSH--" + manufacturerShort + "--");
                    Utils.logPrint('I', "device-serialNumber--" + serialNumber + "--");
                    Utils.logPrint('I', "device-osVersion--" + osVersion + "--");
                    Utils.logPrint('I', "device-appBuildNumber--" + buildNumber + "--");
                    details.setDeviceModelName(model);
                    details.setDeviceSerialNum(serialNumber);
                    details.setDeviceManufacturer(manufacturer);
                    details.setDeviceAndroidOsVersion(osVersion);
                    details.setBuildNumber(buildNumber);
                    details.setDeviceManufacturerSHORT(manufacturerShort);
                    details.setDeviceModelSHORT(modelShort);
                    details.setPrinterPresent(isPrinterPresent);
                    dao.insertDeviceDetails(details);
                    BaseActivity.setAppBuildNumber(dao.getDeviceDetails().getBuildNumber());
                    BaseActivity.setHardwareSerialNumber(dao.getDeviceDetails().getDeviceSerialNum());
                    myAsyncTask.setData(details);
                } catch (Exception e) {
                    myAsyncTask.setData(null);
                    Utils.logPrint('E', "device-exp--" + e.getMessage() + "--");
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    Object data = myAsyncTask.getData();
                    if (data != null) {
                        if (data instanceof DeviceDetails) {
                            deviceInfoCallBack.onDeviceDetails((DeviceDetails) data);
                        }
                    } else {
                        deviceInfoCallBack.onDeviceDetails(null);
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', "device-exp--" + e.getMessage() + "--");
                    deviceInfoCallBack.onDeviceDetails(null);
                }
            }
        });
        myAsyncTask.execute(new String[0]);
    }

    /**
     * Sends an APP_FAIL SOS when logging is enabled, then always an "APP" status with status name
     * "0" and duration "0". The cast means context must be an Activity.
     */
    private void sendDeviceExpSos(Context context, DAO dao, String message) {
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(context, dao, "APP_FAIL", message);
        }
        getInstance().updateAPIStatus((Activity) context, dao, "0", message, "0", "", "APP");
    }

    /**
     * Creates the MyPreference row (beep flags and a menu password hashed from the last six
     * characters of the TPN) when neither the BeepBackUp file nor a row exists. Otherwise it
     * defers to readBeepValuesFromTextFile. Every exception, including a missing device profile or
     * a TPN shorter than six characters, is only logged.
     */
    public void insertBeepValuesToDB(final Activity activity, final DAO dao) {
        try {
            if (dao.getDeviceProfile().getTPN() != null) {
                String tpn = dao.getDeviceProfile().getTPN();
                Utils.logPrint('I', "currentTpn:::" + tpn);

                if (!InternalStorageManager.getInstance().checkForBeepBackUpFile(activity)) {
                    // For example, TPN "1234567890" gives "567890". A shorter TPN makes substring
                    // throw, and nothing is inserted.
                    String last6 = tpn.substring(tpn.length() - 6);
                    int rowCount = dao.getMyPreferenceRowCount();
                    // A row without a backup file goes to readBeepValuesFromTextFile, which leaves
                    // the row unchanged because it first checks for that file.
                    if (rowCount == 0) {
                        final MyPreference myPreference = new MyPreference();
                        // The keyboard beep follows the system sound-effects setting, which is
                        // treated as enabled when the setting is absent.
                        int toneState = Settings.System.getInt(activity.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);

                        if (toneState != 0) {
                            myPreference.setKeyboardBeep(true);
                        } else {
                            myPreference.setKeyboardBeep(false);
                        }
                        myPreference.setTransactionBeep(true);
                        mPassSet = dao.getScreenTimer().getM_PASS_SET();
                        // M_PASS_SET 1 stores the hash only on the row. 0 also saves it in the
                        // "mPassWord" preference. Any other value leaves the menu password unset.
                        if (mPassSet == 1) {
                            new HashingGenerator().generateSHA256Hash(last6, new HashingListener() {


                                @Override
                                public void onHashGenerated(String sha64EncodedPassword) {
                                    myPreference.setMenuPassword(sha64EncodedPassword);
                                }

                                @Override
                                public void onHashGenerateFailed() {
                                    myPreference.setMenuPassword("");
                                }

                            });
                        } else if (mPassSet == 0) {
                            new HashingGenerator().generateSHA256Hash(last6, new HashingListener() {
                                @Override
                                public void onHashGenerated(String sha64EncodedPassword) {
                                    CommonAppPreference commonAppPreference = new CommonAppPreference(activity.getApplicationContext());
                                    commonAppPreference.putString("mPassWord", sha64EncodedPassword);
                                    myPreference.setMenuPassword(sha64EncodedPassword);
                                }


                                @Override
                                public void onHashGenerateFailed() {
                                    myPreference.setMenuPassword("");
                                }

                            });
                        }
                        // The row is stored first, and then the beep flags are written to
                        // BeepBackUp.txt and into BaseActivity.
                        dao.insertMyPreference(myPreference);
                        storeBeepBackUp(activity, myPreference);
                    } else {
                        readBeepValuesFromTextFile(activity,dao);
                    }
                } else {
                    readBeepValuesFromTextFile(activity, dao);
                }
            } else {
                Utils.logPrint('E', "ibTPN--null");
            }
        } catch (Exception e) {
            Utils.logPrint('E', "ibExp--" + e.getMessage());
        }
    }



    /**
     * Restores preferences from the BeepBackUp JSON file, for example
     * {"Keyboard":true,"Transaction":false}. Without an existing row it inserts one with those
     * beep flags and either the backed-up menu password for this TPN or a new one hashed from the
     * TPN. With an existing row it replaces only the menu password. It does nothing when the file
     * is missing or empty.
     */
    private void readBeepValuesFromTextFile(Activity activity, DAO dao) {

        try {
            if (dao.getDeviceProfile().getTPN() != null) {
                if (InternalStorageManager.getInstance().checkForBeepBackUpFile(activity)) {
                    String previousValues = InternalStorageManager.getInstance().readBeepFromInternalStorage(activity);

                    String tpn = dao.getDeviceProfile().getTPN();
                    if (Utils.checkStringValue(previousValues)) {
                        try {
                            SpinBuffer previousObject = new SpinBuffer(previousValues);
                            final Boolean beepKeypad = previousObject.getBoolean("Keyboard");
                            final Boolean beepTransaction = previousObject.getBoolean("Transaction");
                            int rowCount = dao.getMyPreferenceRowCount();
                            if (rowCount == 0) {
                                final MyPreference myPreference = new MyPreference();
                                myPreference.setKeyboardBeep(beepKeypad);
                                myPreference.setTransactionBeep(beepTransaction);
                                // Returns null when no encrypted backup holds a password for this
                                // TPN.
                                String menuPassword = getBackedUpMenuPassword(activity, tpn);
                                // A backed-up password is used only when the row's reset flag is
                                // not set. Otherwise the password is regenerated from the TPN.
                                if (Utils.checkStringValue(menuPassword) && !myPreference.isMenuPasswordReset()) {
                                    myPreference.setMenuPassword(menuPassword);
                                    dao.insertMyPreference(myPreference);
                                    storeBeepBackUp(activity, myPreference);
                                } else {
                                    // Inserts nothing when the TPN has six characters or fewer,
                                    // because of the length check in createMenuPasswordFromTpn.
                                    createMenuPasswordFromTpn(activity, dao, tpn, myPreference);
                                }
                            } else {
                                // For an existing row the beep values from the file are not
                                // applied. Only the menu password is refreshed.
                                final String menuPassword = getBackedUpMenuPassword(activity, tpn);
                                MyPreference myPreference = dao.getMyPreference();
                                if (Utils.checkStringValue(menuPassword) && !myPreference.isMenuPasswordReset()) {
                                    myPreference.setMenuPassword(menuPassword);
                                    dao.updateMyPreference(myPreference);
                                } else {
                                    updatePassWordAfterUpdate(dao, tpn);
                                }
                            }
                        } catch (JSONException e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                }
            } else {
                Utils.logPrint('E', "TPN--null");
            }
        } catch (Exception e) {
            Utils.logPrint('E', "exp--" + e.getMessage());
        }
    }

    /**
     * Rehashes the last six characters of the TPN into the existing row's menu password unless the
     * row's reset flag is set. Unlike the insert paths, neither branch writes the "mPassWord"
     * preference, so the M_PASS_SET value does not change the result.
     */
    private void updatePassWordAfterUpdate(DAO dao, String tpn) {
        if (Utils.checkStringValue(tpn) && tpn.length() > 4) {
            String last6 = tpn.substring(tpn.length() - 6);
            MyPreference myPreference = dao.getMyPreference();

            if (!myPreference.isMenuPasswordReset()) {
                mPassSet = dao.getScreenTimer().getM_PASS_SET();
                // BaseActivity.appState must already be set, because its application context is
                // used to build the preference.
                CommonAppPreference commonAppPreference = new CommonAppPreference(BaseActivity.appState.getApplicationContext());
                commonAppPreference.getString("mPassWord", "");
                if (mPassSet == 1) {
                    new HashingGenerator().generateSHA256Hash(last6, new HashingListener() {
                        @Override
                        public void onHashGenerated(String sha64EncodedPassword) {
                            myPreference.setMenuPassword(sha64EncodedPassword);
                        }

                        @Override
                        public void onHashGenerateFailed() {
                            myPreference.setMenuPassword("");
                        }
                    });
                } else {
                    new HashingGenerator().generateSHA256Hash(last6, new HashingListener() {
                        @Override
                        public void onHashGenerated(String sha64EncodedPassword) {
                            myPreference.setMenuPassword(sha64EncodedPassword);
                        }

                        @Override
                        public void onHashGenerateFailed() {
                            myPreference.setMenuPassword("");
                        }
                    });
                }
                // The updated row is written back once both hash callbacks have been registered.
                dao.updateMyPreference(myPreference);
            }
        }
    }

    /**
     * Writes only the two beep flags as JSON to BeepBackUp.txt through createMenuDirectory, and
     * copies them into BaseActivity. The menu password is not part of this backup.
     */
    private void storeBeepBackUp(Context context, MyPreference myPreference) {
        SpinBuffer jsonObject = new SpinBuffer();
        try {
            jsonObject.putValue(myPreference.getKeyboardBeep(),"Keyboard");
            jsonObject.putValue(myPreference.getTransactionBeep(),"Transaction");
            BaseActivity.setKeyboardToneState(myPreference.getKeyboardBeep());
            BaseActivity.setTransToneState(myPreference.getTransactionBeep());
            InternalStorageManager.getInstance().createMenuDirectory(context, "BeepBackUp.txt", jsonObject.toString());
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }


    /**
     * Runs on a BackgroundDBTask and reports "Success" or "Failure" to splashCallBack. With no
     * device profile it returns "Failure", and a pinpad slave also shows a message and sends
     * "ParamData" through LocalSpinConnector. Otherwise it restores beep and password preferences,
     * publishes the TPN to BaseActivity and the "tpn" preference, copies build and serial into
     * BaseActivity and restores tap-zone data.
     */
    public void setTPNPassword(final Activity activity, final DAO dao, final SplashCallBack splashCallBack) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                String status = "Success";
                if (dao.getDeviceProfileCount() == 0) {
                    if (Utils.isPinPadSlave(activity)) {
                        BaseActivity.setDisplayMsg("No profile data available");
                        new LocalSpinConnector().sendCommandResponse(activity, "ParamData");
                    }
                    status = "Failure";
                } else {

                // write the beep values for future reference
                SplashManager.getInstance().insertBeepValuesToDB(activity, dao);

                // The number of stored DeviceDetails rows sets Constants.isdefaultMenuPassword:
                // rows present makes it false, none makes it true.
                int count = dao.getDeviceDetailsRowCount();
                String tpn;
                if (count > 0) {
                            // When a row exists for the current build number it is written back
                            // through updateDeviceDetails.
                            DeviceDetails deviceDetails = dao.findDeviceDetailsBasedBuildNo(Utils.getCustomBuildNumber());
                            tpn = dao.getDeviceProfile().getTPN();
                            if (Utils.checkStringValue(tpn)) {
                                BaseActivity.setDeviceTPNNumber(tpn);
                            } else {
                                BaseActivity.setDeviceTPNNumber("");
                            }
                            Constants.isdefaultMenuPassword = false;
                            if (deviceDetails != null) {
                                dao.updateDeviceDetails(deviceDetails);
                            }

                        } else {
                            tpn = dao.getDeviceProfile().getTPN();
                            if (Utils.checkStringValue(tpn)) {
                                BaseActivity.setDeviceTPNNumber(tpn);
                            } else {
                                BaseActivity.setDeviceTPNNumber("");
                            }
                            Constants.isdefaultMenuPassword = true;
                        }
                        // This preference is what tpnIsAvailable, getParamRequest and
                        // updateAPIStatus read later. An empty or null profile TPN is stored as
                        // given.
                        CommonAppPreference appPreference = new CommonAppPreference(activity.getApplicationContext());
                        appPreference.putString("tpn", tpn);
                        BaseActivity.setAppBuildNumber(dao.getDeviceDetails().getBuildNumber());
                        BaseActivity.setHardwareSerialNumber(dao.getDeviceDetails().getDeviceSerialNum());
                        // Restores ZONE_DATA from the encrypted backup on every successful run.
                        SplashManager.this.getTapOnPhoneZoneData(activity);
                    }
                return status;
            }



            @Override
            public void onPostExecute(Object result) {
                splashCallBack.getStatus(result);
            }
        }.execute();
    }

    /**
     * Checks only the "tpn" preference. Unlike tpnIsAvailable, it does not fall back to the backup
     * file.
     */
    public boolean isTpnPreferenceAvailable(Context context) {
        CommonAppPreference appPreference = new CommonAppPreference(context);
        String tpn = appPreference.getString("tpn", "");
        Utils.logPrint('E', "--tpnFromPreference--" + tpn);
        boolean isValid = Utils.checkStringValue(tpn);
        return isValid;
    }

    /**
     * Returns "" when no TPN has been stored.
     */
    public String getTpn(Context context) {
        CommonAppPreference appPreference = new CommonAppPreference(context);
        String tpn = appPreference.getString("tpn", "");
        Utils.logPrint('E', "--tpnFromPreference--" + tpn);
        return tpn;
    }

    /**
     * Returns true when the "tpn" preference is non-empty. Otherwise it reads the internal-storage
     * backup JSON and, if it has a "tpn" key, copies that value into the preference and returns
     * true. An empty or malformed backup, or one without the key, returns false.
     */
    public boolean tpnIsAvailable(Context context) {
        CommonAppPreference appPreference = new CommonAppPreference(context);
        String tpn = appPreference.getString("tpn", "");
        if (Utils.checkStringValue(tpn)) {
            return true;
        } else {
            // restore the TPN from the internal storage backup
            String tpnBackUp = InternalStorageManager.getInstance().readTPNFromInternalStorage(context);
            if (Utils.checkStringValue(tpnBackUp)) {
                try {
                    SpinBuffer jsonObject = new SpinBuffer(tpnBackUp);
                    String tpnNumber = jsonObject.getString("tpn");
                    appPreference.putString("tpn", tpnNumber);
                    return true;
                } catch (JSONException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when a TPN backup exists whose "buildNumber" differs from the current
     * custom build number. For example, backup "41" and current "42" give true and delete the
     * backup directory, so later calls return false. A missing file, empty text, malformed JSON or
     * missing key gives false. It also fills appDownloadDuration and previousBuildNumber whenever
     * the JSON parses.
     */
    private boolean isFromAppUpdate(Context context) {
        if (InternalStorageManager.getInstance().checkForTpnBackUpFile(context)) {
            String tpn = InternalStorageManager.getInstance().readTPNFromInternalStorage(context);
            Utils.logPrint('E', "--tpn--UPDATE--" + tpn);
            if (Utils.checkStringValue(tpn)) {

                try {

                    SpinBuffer jsonObject = new SpinBuffer(tpn);
                    appDownloadDuration = jsonObject.optString("appDownloadDurationFlag","");
                    previousBuildNumber = jsonObject.optString("buildNumber","");
                    String buildNumber = Utils.getCustomBuildNumber();
                    final boolean hasUpdate;
                    // getString throws when "buildNumber" is missing, which lands in the catch and
                    // returns false.
                    if (!buildNumber.equals(jsonObject.getString("buildNumber"))) {
                        hasUpdate = true;
                        Utils.logPrint('E', "--tpn--DIRECTORY--deleted");
                        InternalStorageManager.getInstance().deleteTpnDirectory(context);
                    } else {
                        hasUpdate = false;
                        Utils.logPrint('E', "--tpn--build version is same");
                    }
                    return hasUpdate;
                } catch (JSONException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }

            }
        }
        return false;
    }

    /**
     * Hands the status fields, the stored TPN and the app build number to StatusUpdateManager. The
     * request it produces is posted by forwardUpdateAppStatus. The report is fire-and-forget: its
     * outcome is only logged.
     */
    public void updateAPIStatus(Activity activity, DAO dao, String statusName, String statusRespDesc, String downloadSeconds, String updatedbuildnumber, String type)
    {
        CommonAppPreference appPreference = new CommonAppPreference(activity);
        String tpn = appPreference.getString("tpn", "");
        StatusUpdateManager.getInstance().getStatusRequest(activity, dao, statusName, statusRespDesc, downloadSeconds, updatedbuildnumber, tpn, type, BaseActivity.getAppBuildNumber(), result -> forwardUpdateAppStatus(this, activity, dao, result));
    }

    /**
     * result must be the request String built by StatusUpdateManager. It is posted once when a
     * network connection exists, and success and failure are only logged. Without a connection the
     * report is dropped and the user sees the network alert.
     */
    public static void forwardUpdateAppStatus(SplashManager splashManager, Activity activity, DAO dao, Object result) {
        String request = (String)result;
        Utils.logPrint('V', "request " + request);
        if (Utils.isNetWorkConnected()) {
            NetworkCall networkCall = new NetworkCall();
            networkCall.getInstance(activity).updateAppStatus(activity, dao, request, new RetrofitCallBack() {
                @Override
                public void onFailure(int viewID, Object response) {
                    Utils.logPrint('V', "response failure ");
                }

                @Override
                public void onSuccess(int viewID, Object response) {
                    Utils.logPrint('V', "response success ");
                }
            });
        } else {
            Utils.showNetWorkNotAvailableAlert(activity);
        }
    }

    /**
     * Decrypts the tap-zone backup with AESHelper and copies its "TapZoneData" value into the
     * "ZONE_DATA" preference. A missing file, empty text or empty value leaves the preference
     * unchanged, and any exception is only printed.
     */
    private void getTapOnPhoneZoneData(Context context) {
        try {
            if (InternalStorageManager.getInstance().checkForTapZoneFile(context)) {
                String tapOnPhoneZoneBackUpData = InternalStorageManager.getInstance().readTapZoneBackUpFile(context);
                if (Utils.checkStringValue(tapOnPhoneZoneBackUpData)) {
                    AESHelper aesHelper = new AESHelper();
                    String decrptedData = aesHelper.decryptMsg(tapOnPhoneZoneBackUpData, aesHelper.generateKey());
                    SpinBuffer jsonObject = new SpinBuffer(decrptedData);
                    String tapZoneData = jsonObject.optString("TapZoneData","");
                    if (Utils.checkStringValue(tapZoneData)) {
                        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                        commonAppPreference.putString("ZONE_DATA", tapZoneData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decrypted backup is JSON keyed by TPN, so only the entry for this TPN is returned. For
     * example, {"T1":"h"} with tpn "T1" gives "h", while any other TPN gives null. A missing file,
     * empty text, failed decryption or empty value also gives null.
     */
    private String getBackedUpMenuPassword(Context context, String tpn) {
        try {
            if (InternalStorageManager.getInstance().checkForMenuPasswordFile(context)) {
                String menuPassword = InternalStorageManager.getInstance().readMenuPasswordFromInternalStorage(context);
                if (Utils.checkStringValue(menuPassword)) {
                    AESHelper aesHelper = new AESHelper();
                    String decryptedData = aesHelper.decryptMsg(menuPassword, aesHelper.generateKey());
                    SpinBuffer jsonObject = new SpinBuffer(decryptedData);
                    // backed up passwords are stored per TPN
                    String menuPasswordBackUp = jsonObject.optString(tpn,"");
                    if (Utils.checkStringValue(menuPasswordBackUp)) {
                        return menuPasswordBackUp;
                    }
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }
        return null;
    }

    /**
     * Requires a TPN longer than six characters and hashes its last six. For example, "1234567" is
     * hashed as "234567". With M_PASS_SET other than 1 the hash is also saved in "mPassWord". A
     * shorter TPN inserts no row and writes no backup.
     */
    private void createMenuPasswordFromTpn(Context context, DAO dao, String tpn, MyPreference myPreference) {
        if (Utils.checkStringValue(tpn) && tpn.length() > 6) {
            mPassSet = dao.getScreenTimer().getM_PASS_SET();
            if (mPassSet == 1) {
                new HashingGenerator().generateSHA256Hash(tpn.substring(tpn.length() - 6), new HashingListener() {

                    @Override
                    public void onHashGenerated(String sha64EncodedPassword) {
                        myPreference.setMenuPassword(sha64EncodedPassword);
                    }

                    @Override
                    public void onHashGenerateFailed() {
                        myPreference.setMenuPassword("");
                    }
                });
            } else {

                new HashingGenerator().generateSHA256Hash(tpn.substring(tpn.length() - 6), new HashingListener() {
                    @Override
                    public void onHashGenerated(String sha64EncodedPassword) {
                        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                        commonAppPreference.putString("mPassWord", sha64EncodedPassword);
                        myPreference.setMenuPassword(sha64EncodedPassword);
                    }

                    @Override
                    public void onHashGenerateFailed() {
                        myPreference.setMenuPassword("");
                    }
                });
            }
            // Inserts the row and refreshes the beep backup, as the first-time path in
            // insertBeepValuesToDB does.
            dao.insertMyPreference(myPreference);
            storeBeepBackUp(context, myPreference);
        }
    }

    /**
     * Deletes BeepBackUp.txt under the external files directory, in SamplePos/BackUp/BeepBackUp,
     * and then rebuilds the preference row on a new thread through insertBeepValuesToDB.
     */
    private void deteleFile(final Activity activity, final DAO dao) {
        String externalDir = activity.getExternalFilesDir(null) + "/SamplePos/" + "BackUp" + "/" + "BeepBackUp" + "/";
        File beepBackUpFile = new File(externalDir + "BeepBackUp.txt");
        if (beepBackUpFile.exists()) {
            beepBackUpFile.delete();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                insertBeepValuesToDB(activity, dao);
            }
        });
        thread.start();
    }

    /**
     * Sends the stored parameters to the paired pinpad only when this device is the pinpad master,
     * "TYP_INTG" equals "2", pinpad mode is on and "securePairFlag" is set. Every other case, and
     * every reply, timeout or decline, ends in checkForAutoRKL, which moves to "AmountEntry".
     */
    private void sendParamsToPinPad(Activity context, DAO dao, onPageListener listener) {
        if (Utils.isPinPadMaster(Utils.getModel(), context)) {
            CommonAppPreference appPreference = new CommonAppPreference(context);
            Utils.logPrint('I', "appPreference.getString(\"TYP_INTG\",\"\"):::" + appPreference.getString("TYP_INTG", ""));
            Utils.logPrint('I', "getPinPadMode:::" + BaseActivity.getPinPadMode());
            Utils.logPrint('I', "appPreference.getBoolean(CommonAppPreference.securePairFlag,false):::" + appPreference.getBoolean("securePairFlag", false));
            if (Utils.checkStringValue(appPreference.getString("TYP_INTG", "")) && appPreference.getString("TYP_INTG", "").equalsIgnoreCase("2")) {
                if (BaseActivity.getPinPadMode() && appPreference.getBoolean("securePairFlag", false)) {
                    ProgressLoader progressLoader = new ProgressLoader(context);
                    // The timeout handler always closes the pinpad socket. The loader is closed
                    // and the flow moves on only when isTimeout is true.
                    progressLoader.setTimer(true, 90000, new CommunicationListener() {
                        @Override
                        public void communicationStatus(Boolean isTimeout) {
                            Utils.logPrint('I', "time out case");
                            ClientPinPadSocketClass.closeSocket();
                            if (isTimeout) {
                                if (progressLoader != null) {
                                    progressLoader.closeProgressDialog();
                                }
                                Toast.makeText(context, "Time out", Toast.LENGTH_LONG).show();
                                checkForAutoRKL(context, dao, listener);
                            }

                        }
                    }, null);
                    progressLoader.showProgressDialog();
                    progressLoader.setProgressDescription(context.getResources().getString(R.string.sendingparamtopinpad));
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Builds {"request":{"ParamData":<stored parameter
                                // JSON>,"PCS":<stored checksum>,"pairType":<pairingType>}}, the
                                // JSON that is then encrypted.
                                SpinBuffer requestJsonObject = new SpinBuffer();
                                SpinBuffer templateRequestObj = new SpinBuffer();
                                SpinBuffer paramObj = new SpinBuffer(dao.getParamInfo().getParamData());
                                templateRequestObj.putValue(paramObj,"ParamData");
                                templateRequestObj.putValue(dao.getParamInfo().getParamCheckSum(),"PCS");

                                String pairingType = appPreference.getString("pairingType", "");
                                Utils.logPrint('I',"pairType--"+pairingType);
                                templateRequestObj.putValue(pairingType,"pairType");
                                requestJsonObject.putValue(templateRequestObj,"request");

                                // The request is encrypted with the "serverPubKey" preference and
                                // the pairing type, and the interim responses are decrypted with
                                // the same pair.
                                String encryptedRequest = CryptClass.encryptByPlainMasterKey(requestJsonObject.toString(), appPreference.getString("serverPubKey", ""),pairingType);

                                ClientPinPadSocketClass clientPinPadSocketCls = new ClientPinPadSocketClass();
                                // The encrypted text is framed as "Command=" plus the ciphertext
                                // plus "#ETX" and sent to the address in "pinPadIpAddress".
                                clientPinPadSocketCls.processTxn(appPreference.getString("pinPadIpAddress", ""), "Command=" + encryptedRequest + "#ETX", context, new ClientPinPadSocketClass.onDataListener() {
                                    @Override
                                    public void onApprovalResp(String message) {
                                    }

                                    @Override
                                    public void onSuccess(String message) {
                                        // Success, decline and failure all end the same way: the
                                        // loader is closed on the UI thread and the flow moves to
                                        // amount entry.
                                        Utils.logPrint('I', "param sent success");
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressLoader != null) {
                                                    progressLoader.closeProgressDialog();
                                                }
                                                checkForAutoRKL(context, dao, listener);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onDecline(String message) {
                                        Utils.logPrint('I', "param sent failed::" + message);
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressLoader != null) {
                                                    progressLoader.closeProgressDialog();
                                                }
                                                checkForAutoRKL(context, dao, listener);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        Utils.logPrint('I',"param sent failed::");
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressLoader != null) {
                                                    progressLoader.closeProgressDialog();
                                                }
                                                checkForAutoRKL(context, dao, listener);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onInterimResp(String respData) {
                                        // Interim responses only update the loader text. They
                                        // never end the flow.
                                        if (Utils.checkStringValue(respData)) {
                                            String paringType = appPreference.getString("pairingType", "");
                                            Utils.logPrint('I', "paringType----" + paringType);
                                            String propogateData = CryptClass.decryptByPlainMasterKey(context, respData, appPreference.getString("serverPubKey", ""),paringType);
                                            Utils.logPrint('I',"Pairing type"+paringType);
                                            // only plain pairing sends the data without Base64 encoding
                                            if(!paringType.equalsIgnoreCase("PLAIN")) {
                                                if(paringType.equalsIgnoreCase("ENCRYPT")) {
                                                    propogateData = new String(Base64.decode(propogateData, Base64.DEFAULT));
                                                } else {
                                                    propogateData = new String(Base64.decode(propogateData, Base64.DEFAULT));
                                                }
                                            }

                                            try {
                                                SpinBuffer jsonObject = new SpinBuffer(propogateData);
                                                // Reads InterimResp.DisplayMsg. A malformed reply is
                                                // logged and the loader text stays as it was.
                                                String displayMsg = jsonObject.getJsonObject("InterimResp").getString("DisplayMsg");
                                                context.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The "UICmdShowInfo" value is not shown as text, so
                                                        // the previous description remains.
                                                        if (progressLoader != null && Utils.checkStringValue(displayMsg) && !displayMsg.equalsIgnoreCase("UICmdShowInfo")) {
                                                            progressLoader.setProgressDescription(displayMsg);
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                Utils.logPrint('E', Utils.stackTraceToString(e));
                                            }
                                        }
                                    }

                                });



                            } catch (Exception e) {
                                // An error while building or sending the request is only logged.
                                // The loader then stays open until the timeout handler runs.
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                            }
                        }
                    });
                    thread.start();
                } else {
                    checkForAutoRKL(context, dao, listener);
                }
            } else {
                checkForAutoRKL(context, dao, listener);
            }
        } else {
            checkForAutoRKL(context, dao, listener);
        }
    }
}
