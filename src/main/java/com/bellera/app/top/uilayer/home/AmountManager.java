/*
 * Helpers for the home screen that resolve and store the device TPN and show two non-cancellable
 * warning dialogs. The TPN is kept in two places: a static value on BaseActivity and the "tpn"
 * preference. setTpn writes both, and getTpn reads them in that order before falling back to the
 * given device profile. Both dialog methods cast the context to Activity, so they need an activity
 * context.
 */
package com.bellera.app.top.uilayer.home;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

public class AmountManager {

	static AmountManager amountManager;

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static AmountManager getInstance() {
		if (amountManager == null)
			amountManager = new AmountManager();
		return amountManager;
	}


	/**
	 * Returns the first TPN that passes Utils.checkStringValue: the BaseActivity static value,
	 * then the stored preference, then the profile's TPN. With a null profile and nothing stored,
	 * it returns an empty string.
	 */
	public String getTpn(Context context, DeviceProfile deviceProfile) {
		CommonAppPreference commonAppPreference = new CommonAppPreference(context);

		if (Utils.checkStringValue(BaseActivity.getDeviceTPNNumber())) {
			return BaseActivity.getDeviceTPNNumber();
		} else if (Utils.checkStringValue(commonAppPreference.getString("tpn", ""))) {
			return commonAppPreference.getString("tpn", "");
		} else if (deviceProfile != null && Utils.checkStringValue(deviceProfile.getTPN())) {
			return deviceProfile.getTPN();
		}
		return "";
	}

	public void setTpn(Context context, DeviceProfile deviceProfile) {
		// Nothing is written when the profile or its TPN fails the check, so a TPN stored earlier
		// stays in place; a null context updates only the static value.
		if (deviceProfile != null && Utils.checkStringValue(deviceProfile.getTPN())) {
			BaseActivity.setDeviceTPNNumber(deviceProfile.getTPN());
			if (context != null) {
				CommonAppPreference commonAppPreference = new CommonAppPreference(context);
				commonAppPreference.putString("tpn", deviceProfile.getTPN());
			}
		}
	}

	/**
	 * Shows an OK-only warning about debit transactions that closes on OK or once
	 * ScreenTimeOut.SCREEN_TIME_OUT elapses, without reporting back to the caller.
	 */
	public void showDebitTxnWarning(Context context) {
		final PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
		popUpDialog.setTitle(context.getString(R.string.warning), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.primary));
		popUpDialog.setPosButtonTxt(context.getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.primary));
		popUpDialog.setAlertBackgroundColor(context.getResources().getColor(R.color.primary));
		popUpDialog.setButtonPosition(1001);
		popUpDialog.setHighLightPositiveBtn(true);
		popUpDialog.setHighLightNegativeBtn(false);
		popUpDialog.setCancellable(false);

		popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT, isTimerOut -> popUpDialog.dissmissDialog());
		popUpDialog.setDialogListener(new DialogListener() {
			@Override
			public void onNeutralButtonClicked() {

			}

			@Override
			public void onPositiveButtonClicked() {
				popUpDialog.dissmissDialog();
			}

			@Override
			public void onNegativeButtonClicked() {

			}
		});
		popUpDialog.setContent(context.getResources().getString(R.string.debit_txn_with_txn_mode), context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
		popUpDialog.showPopUpDialog();
	}

	/**
	 * Shows the given message with a single OK button. Whether the user presses OK or the
	 * SCREEN_TIME_OUT_POPUP timer fires, the dialog is dismissed and statusCallBack receives
	 * "Success", so the caller cannot tell the two apart.
	 */
	public void showWarning(Context context, String message, StatusCallBack statusCallBack) {

		final PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
		popUpDialog.setTitle(context.getString(R.string.warning), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.primary));
		popUpDialog.setNeuButtonTxt(context.getString(R.string.ok), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.primary));
		popUpDialog.setAlertBackgroundColor(context.getResources().getColor(R.color.primary));
		popUpDialog.setHighLightNeutralBtn(true);
		popUpDialog.setCancellable(false);
		popUpDialog.setContent(message, context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
		popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, isTimerOut -> {
			popUpDialog.dissmissDialog();
			statusCallBack.getStatus("Success");
		});

		popUpDialog.setDialogListener(new DialogListener() {
			@Override
			public void onNeutralButtonClicked() {
				popUpDialog.dissmissDialog();
				statusCallBack.getStatus("Success");
			}

			@Override
			public void onPositiveButtonClicked() {

			}

			@Override
			public void onNegativeButtonClicked() {

			}
		});

		popUpDialog.showPopUpDialog();
	}
}
