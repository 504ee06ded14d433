/*
 * Builds a JSON status report for a download or update attempt and hands it as a string to a
 * StatusUpdateInterface callback. getStatusRequest reads the stored device details in a
 * BackgroundDBTask, then fills one shared SpinBuffer in onPostExecute. When details exist, the
 * report carries device identity, build numbers, timing and an optional pin pad flag. When they do
 * not, it carries only the status code, tpn and message. Results and caught failures both reach
 * the caller through getData, as JSON text or an exception message.
 */
package com.bellera.app.top.uilayer.status;

import ReportTypes.SpinBuffer;

import android.app.Activity;

import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import org.json.JSONException;

public class StatusUpdateManager {

    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    private static StatusUpdateManager manager;

    public static StatusUpdateManager getInstance() {
        if (manager == null)
            manager = new StatusUpdateManager();
        return manager;
    }

    /**
     * All inputs are captured as finals because the payload is built only after the device lookup,
     * and the request callback is the only way the result gets back. On the full path every
     * argument is written as given; on the reduced path statusCode, tpnNumber and errorMsg are
     * first checked for content.
     */
    public void getStatusRequest(final Activity activity, final DAO dao, final String statusCode, final String errorMsg, final String downloadDuration, final String previousVersionNumber, final String tpnNumber, final String type, final String currentVersionNumber, final StatusUpdateInterface request) {
        try {
            // declaring appropriate key:value pairs and request data
            final SpinBuffer jsonObject = new SpinBuffer();
            final CommonAppPreference commonAppPreference = new CommonAppPreference(activity);

            // preparing data for request using appropriate key:value pairs and storing request data in the same object
            BackgroundDBTask bgTask = new BackgroundDBTask(activity) {
                @Override
                public Object doInBackground() {
                    // A null dao yields null, which sends onPostExecute to the reduced payload.
                    if (dao != null) {
                        return dao.getDeviceDetails();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object object) {

                    if (object instanceof DeviceDetails) {
                        DeviceDetails deviceDetails = (DeviceDetails) object;

                        if (deviceDetails != null) {

                            String deviceSerialNum = deviceDetails.getDeviceSerialNum();
                            String deviceManufacturerId = deviceDetails.getDeviceManufacturerSHORT();
                            String deviceModelId = deviceDetails.getDeviceModelSHORT();
                            String applicationSignatureId = UIUpdateAppScreen.DEVICE_SIGNATURE;

                            SpinBuffer logStatus = new SpinBuffer();

                            try {
                                // In each put the value comes first and the quoted key name
                                // second.
                                jsonObject.put(deviceSerialNum, "serialNumber");
                                jsonObject.put(deviceManufacturerId, "manufacturerId");
                                jsonObject.put(deviceModelId, "deviceModelId");
                                jsonObject.put(applicationSignatureId, "applicationSignatureId");

                                // With a previous version, buildNumber holds the old build and
                                // currentBuildNumber the new one, e.g. previous "12" and current
                                // "13" give buildNumber "12" and currentBuildNumber "13"; without
                                // one, buildNumber is just the current build.
                                if (Utils.checkStringValue(previousVersionNumber)) {
                                    jsonObject.put(previousVersionNumber, "buildNumber");
                                    jsonObject.put(currentVersionNumber, "currentBuildNumber");
                                } else {
                                    jsonObject.put(currentVersionNumber, "buildNumber");
                                }

                                jsonObject.put(statusCode, "statusCode");
                                jsonObject.put(Utils.getRequestCurrentDateTime(), "downloadReqTime");
                                jsonObject.put(type, "downloadType");
                                jsonObject.put(downloadDuration, "downloadDuration");
                                jsonObject.put(tpnNumber, "tpn");

                                // pinPad is added, set to true, only when secure pairing is stored
                                // as on and this device model is not the pin pad master; otherwise
                                // the key is left out.
                                if (commonAppPreference.getBoolean("securePairFlag", false)) {
                                    if (!Utils.isPinPadMaster(deviceDetails.deviceModelName, activity)) {
                                        jsonObject.putBoolean("pinPad", true);
                                    }
                                }

                                // The error message sits in its own object under downloadLog, not
                                // at the top level.
                                logStatus.put(errorMsg, "message");
                                jsonObject.put(logStatus, "downloadLog");

                                // returning filled object
                                request.getData(jsonObject.toString());
                            } catch (JSONException e) {
                                Utils.logPrint('E', Utils.stackTraceToString(e));
                                request.getData(e.getLocalizedMessage());
                            }
                        }
                    } else {
                        try {
                            SpinBuffer logStatus = new SpinBuffer();
                            // setting status code and error status
                            if (Utils.checkStringValue(statusCode))
                                jsonObject.put(statusCode, "statusCode");

                            if (Utils.checkStringValue(tpnNumber))
                                jsonObject.put(tpnNumber, "tpn");

                            if (Utils.checkStringValue(errorMsg))
                                logStatus.put(errorMsg, "message");
                            else
                                logStatus.put("Unable to get device details while updating status.", "message");

                            jsonObject.put(logStatus, "downloadLog");
                            // returning filled object
                            request.getData(jsonObject.toString());
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                            request.getData(e.getLocalizedMessage());
                        }
                    }
                }
            };
            // Nothing is returned from this method itself; getData is called from onPostExecute
            // once the lookup result is handed over.
            bgTask.execute();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            request.getData(e.getLocalizedMessage());
        }
    }
}
