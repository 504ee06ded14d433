/*
 * Builds a support ticket request for the device and hands it to a caller-supplied listener.
 * getSupportTicketRequest picks the ticket text from getTicketMessage using the fixed support
 * topic. It then reads the stored device details and profile through the DAO on a
 * BackgroundDBTask, and fills a top-level SpinBuffer plus a nested device_details one. When the
 * task finishes, the top-level object goes to StatusUpdateInterface.getData. The mContext passed
 * in is cast to Activity for the task, so it must be one.
 */
package com.bellera.app.top.uilayer.hardwareDiagnosis;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import org.json.JSONException;

/**
 * <h1>CreateSupportTicket</h1>
 * <p>
 * This class create support tickets according to request and get input of extra
 * details.
 */
public class CreateSupportTicket {

	static CreateSupportTicket createSupportTicket;
	Context context;

	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls;
	 * the given context is stored on the object the call is made on.
	 */
	public CreateSupportTicket getInstance(Context context) {
		this.context = context;
		if (createSupportTicket == null) {
			createSupportTicket = new CreateSupportTicket();
		}
		return createSupportTicket;
	}

	public void getSupportTicketRequest(Context mContext, String phoneNumber, DAO dao, StatusUpdateInterface statusUpdateInterface) {
		// Created outside the task so that doInBackground and onPostExecute both refer to the same
		// object; onPostExecute delivers this captured object rather than the returned value.
		SpinBuffer jsonObject = new SpinBuffer();
		String topic = Constants.SUPPORT_MODE;
		// The message is chosen before the background work starts, so any extra-info constant it
		// embeds is read at this point.
		String message = getTicketMessage(topic);
		CommonAppPreference preference = new CommonAppPreference(mContext);
		new BackgroundDBTask((Activity) mContext) {
			@Override
			public Object doInBackground() {
				DeviceDetails deviceDetails = dao.getDeviceDetails();
				DeviceProfile deviceProfile = dao.getDeviceProfile();
				// With no stored device details or device profile, the SpinBuffer is still returned
				// and delivered, but with no fields set.
				if (deviceDetails != null && deviceProfile != null) {
					String deviceSerialNum = deviceDetails.getDeviceSerialNum();
					String deviceManufacturercode = deviceDetails.getDeviceManufacturerSHORT();
					String deviceModelCode = deviceDetails.getDeviceModelSHORT();
					String buildNum = deviceDetails.getBuildNumber();
					String tpn = deviceProfile.getTPN();
					SpinBuffer deviceDetailsJson = new SpinBuffer();
					try {
						// Each put takes the value first and the field name second; for example,
						// the TPN goes under "tpn" both here and in the nested device object.
						jsonObject.put(tpn, "tpn");
						jsonObject.put(topic, "topic");
						jsonObject.put(message, "message");
						jsonObject.put(phoneNumber, "phoneNumber");
						deviceDetailsJson.put(tpn, "tpn");
						deviceDetailsJson.put(deviceSerialNum, "serialNumber");
						deviceDetailsJson.put(UIUpdateAppScreen.DEVICE_SIGNATURE, "applicationSignatureId");
						deviceDetailsJson.put(buildNum, "buildNumber");
						deviceDetailsJson.put(deviceManufacturercode, "manufacturer");
						deviceDetailsJson.put(deviceModelCode, "identifier");
						// The pinPad field is added only when the stored securePairFlag preference
						// is true and the device model is not reported as the pin pad master;
						// otherwise the field is absent rather than set to false.
						boolean securePairFlag = preference.getBoolean("securePairFlag", false);
						if (securePairFlag && !Utils.isPinPadMaster(deviceDetails.deviceModelName, mContext))
							deviceDetailsJson.putBoolean("pinPad", true);
						jsonObject.put(deviceDetailsJson, "device_details");
						Utils.logPrint('I', "UISMSReceipt raising ticket request json : " + jsonObject);
					} catch (JSONException e) {
						Utils.logPrint('E', Utils.stackTraceToString(e));
					}
				}
				return jsonObject;
			}

			@Override
			public void onPostExecute(Object returnedObject) {
				statusUpdateInterface.getData(jsonObject);
			}
		}.execute();
	}

	/**
	 * Maps an issue type to fixed ticket text by exact, case-sensitive match; "PRINTER TEST" and
	 * "Printer Issue" both yield the printer message, and any unlisted string gets the default
	 * text. A null issueType makes the string switch throw NullPointerException.
	 */
	public String getTicketMessage(String issueType) {
		String message;
		switch (issueType) {
			case "Battery Issue":
				message = "Hi, I am facing issue with Battery. Please contact me.";
				break;
			case "NFC TEST":
				message = "Hi, I am facing issue with NFC Reader of Device. Please contact me.";
				break;
			case "Paper Roll":
				// The "Paper Roll" and "KEYPAD TEST" messages splice in
				// Constants.EXTRA_INFO_OF_ISSUE as it stands when this method runs.
				message = "Hi, I require " + Constants.EXTRA_INFO_OF_ISSUE + " Paper rolls, Thanks!";
				break;
			case "PRINTER TEST":
			case "Printer Issue":
				message = "Hi, I am facing issue with Printer. Please contact me.";
				break;
			case "Help/Support":
				message = "Hi, I need some Help regarding TPN, Thanks.";
				break;
			case "Network / Sim Issue":
				message = "Hi, I am facing issue with Network connection. Please contact me.";
				break;
			case "Demo Required":
				message = "Hi, I want to know how to use device, Thanks.";
				break;
			case "Charger Issue":
				message = "Hi, I am facing issue with Charger. Please contact me.";
				break;
			case "SWIPE TEST":
				message = "Hi, I am facing issue with Magnetic Swipe Reader of Device. Please contact me.";
				break;
			case "Card Issue":
				message = "Hi, I am facing issue with reading card data in device. Please contact me.";
				break;
			case "Settlement Issue":
				message = "Hi, I am  am facing issue with Settlement.";
				break;
			case "KEYPAD TEST":
				message = "Hi, I am facing issue with Device Keypad with " + Constants.EXTRA_INFO_OF_ISSUE + " Key(s). Please contact me.";
				break;
			case "EMV TEST":
				message = "Hi, I am facing issue with EMV Reader of Device. Please contact me.";
				break;
			default:
				message = "Hi, I require some help. Please contact me, Thanks!";
				break;
		}
		return message;
	}
}
