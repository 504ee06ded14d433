package com.bellera.app.top.uilayer;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pinpad.PinPadManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import java.lang.ref.WeakReference;

/**
 * Amount entry screen that also hosts the three tag entry sections and switches between the amount
 * keypad and the tag keyboards. Only one tag section is meant to be expanded at a time; a down
 * arrow marks it open and a right arrow marks it closed.
 */
public class UIAmountEntryScreen extends BaseActivity implements
		MyCallback,onFinalStatusListener,CalculatorFragmentListener {

	Context context;

	CommonAppPreference preference;

	StringBuilder logCatList;

	private AppCompatTextView toolBarTitle,dollorSign,prefixBracketTxt,suffixBracketTxt;

	private AppCompatImageView spinLogo,spinModeLogo;

	private KeyboardView keyboardView;
	private KeyboardViewEmail textKeyboardView;
	AppCompatEditText amountEntryEdt;
	private AppCompatImageView spinBackIcon;

	private SeperatorTextView seperatorTextView;

	private LinearLayoutCompat  linearLayoutEdtSection,linearLayoutEdtSection1,linearLayoutEdtSection2;

	private AppCompatImageView imageViewExpand,imageViewExpand1,imageViewExpand2;

	private AppCompatEditText tagEdt,tagEdt1, tagEdt2, currentEditText = null;

	private AppCompatTextView tagTitleId;

	private AppCompatImageView tagImageView;
	private LinearLayout tagLayout;
	private RelativeLayout tagParentRelative;

	private CardView tagCardView;
	private LinearLayout  amountLinear;
	private RelativeLayout idleScreenRelative;

	private FanMenuView fanMenuView;
	FeeManager feeManager;

	private PopUpDialog popUpDialog = null;
	LinearLayout spinBypassLinear;

	DAO dao = null;

	private String tagLabel1, tagValue1,tagLabel2, tagValue2,tagLabel3;

	private boolean tagIsEnabledByParam;

	private ValueAdd valueAdd;

	LocalSpinConnector spinConnector;

	WeakReference<LocalSpinConnector> localSpinConnector ;

	private void displayPDCPrompt(final String formattedAmnt) {
		// Any earlier prompt is dismissed before the field is replaced, so an older dialog is not
		// left on screen with no reference to close it.
		if (popUpDialog != null && popUpDialog.isShowing()) {
			popUpDialog.dissmissDialog();
		}

		popUpDialog = new PopUpDialog(this);
		String message = feeManager.getPDCTxt();
		popUpDialog.setTitle(getString(R.string.info), getResources().getColor(R.color.white), getResources().getColor(R.color.primary));
		popUpDialog.setContent(message, getResources().getColor(R.color.black), getResources().getColor(R.color.primary));
		popUpDialog.setPosButtonTxt(getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
		popUpDialog.setAlertBackgroundColor(getResources().getColor(R.color.primary));
		popUpDialog.setButtonPosition(1001);
		popUpDialog.setHighLightPositiveBtn(true);
		popUpDialog.setHighLightNegativeBtn(false);
		popUpDialog.setCancellable(false);
		popUpDialog.setTimerIsShown(true);
		// The timeout and the OK button both go on to the next screen with the same amount. The
		// dialog cannot be cancelled and its negative and neutral handlers do nothing.
		popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
			@Override
			public void communicationStatus(Boolean status) {
				if (Utils.isLogRequired())
				logCatList.append("PDC alert timeout. Moving to next screen.").append(", ");
				moveToNextScreen(formattedAmnt);
			}
		});
		popUpDialog.setDialogListener(new DialogListener() {
			@Override
			public void onPositiveButtonClicked() {
				if (Utils.isLogRequired())
				logCatList.append("PDC alert- action ok. Moving to next screen.").append(", ");
				moveToNextScreen(formattedAmnt);
			}

			@Override
			public void onNegativeButtonClicked() {

			}

			@Override
			public void onNeutralButtonClicked() {

			}
		});
		popUpDialog.showPopUpDialog();
	}

	private void enableAmountEntryLayout() {
		if(keyboardView.getVisibility() == View.GONE){

			keyboardView.setVisibility(View.VISIBLE);

			textKeyboardView.setVisibility(View.GONE);

		}

		seperatorTextView.setText(R.string.enter_amount);
	}

	private void enablePinPadMode() {
		// Pin pad enabled is set before the pairing check, so it stays true even when the unpaired
		// branch runs.
		BaseActivity.setPinPadEnabled(true);
		Utils.logPrint('I',"secure flag::::"+preference.getBoolean("securePairFlag",false));

		// Without a secure pairing, spin and pin pad modes are both cleared and the socket is
		// closed before the pairing dialog is offered.
		if (preference.getBoolean("securePairFlag",false)) {
			BaseActivity.setPinPadMode(true);
			Utils.logPrint('I',"master flag enabled status::::"+preference.getBoolean("isMaster",false));

			if (Utils.isPinPadSlave(context)) {
				preference.putBoolean("spinAcceptFlag", true);

				// View changes are posted to the UI thread. When this method is called off that
				// thread, the log lines below can run before this block does.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						localSpinConnector.get().stopServer();
						BaseActivity.setSpinType("2");
						toolBarTitle.setText(getString(R.string.pinpad));
						toolBarTitle.setTag("PIN_PAD");
						amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
						dollorSign.setTextColor(getResources().getColor(R.color.black));
						toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
						spinBypassLinear.setVisibility(View.GONE);
						spinModeLogo.setVisibility(View.GONE);
						spinLogo.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pinpad_logo));
						Utils.logPrint('I',"UI amount enablePinPadMode enableSpinMode-------");
						// enableSpinMode is called from the UI thread here, so its own
						// runOnUiThread block runs straight away.
						enableSpinMode("IDle/E_PINPAD/T-106");
					}
				});
				Utils.logPrint('I',"getPinPadMode:::"+BaseActivity.getPinPadMode());
				Utils.logPrint('I',"Utils.isPinPadMaster(Utils.getModel()):::"+Utils.isPinPadMaster(Utils.getModel(),context));
				Utils.logPrint('I',"preference.getBoolean(CommonAppPreference.securePairFlag,false):::"+preference.getBoolean("securePairFlag",false));

				// The favourite menu is disabled only when this device is not the pin pad master
				// model.
				if (BaseActivity.getPinPadMode() && preference.getBoolean("securePairFlag",false) && !Utils.isPinPadMaster(Utils.getModel(),context)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							disableFavMenu();
						}
					});
				}
			} else {
				Utils.logPrint('I',"appUploadAvailable:::"+preference.getBoolean("appUploadAvailable",false));

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setUpMenuIcon();
						setMenuVisiblity(true);
					}
				});
				// A pending app update is pushed through the pin pad only on the non-slave side,
				// after the menu is shown.
				if(preference.getBoolean("appUploadAvailable",false)){
					PinPadManager pinPadManager = new PinPadManager(context);
					pinPadManager.sendUpdateAppCommand();
				}
			}
		} else {
			BaseActivity.setSpinMode(false);
			BaseActivity.setPinPadMode(false);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					localSpinConnector.get().closeSocket();
					showPinpadPairingDialog(getString(R.string.pairenabledcontent));

				}
			});
		}
	}

	/**
	 * Only visibility is reverted when flag is false. The red colour stays until another call sets
	 * it, as enablePinPadMode does for the dollar sign.
	 */
	private void enableRefundBracketsToAmount(boolean flag){

		if(flag){
			prefixBracketTxt.setTextColor(getResources().getColor(R.color.red));
			dollorSign.setTextColor(getResources().getColor(R.color.red));
			suffixBracketTxt.setTextColor(getResources().getColor(R.color.red));
		}

		prefixBracketTxt.setVisibility(flag ? View.VISIBLE : View.GONE);
		suffixBracketTxt.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	private void enableSpinBypassIcon(boolean flag){
		try{
			// Does nothing when the bypass layout is unset, and any exception is swallowed.
			if(spinBypassLinear !=null){
				spinBypassLinear.setVisibility(flag ? View.VISIBLE : View.GONE);
			}
		}catch (Exception ex){
			Utils.stackTraceToString(ex);
		}
	}

	private void enableSpinMode(String tidType) {
		BaseActivity.setSpinMode(true);
		Utils.logPrint('I',"spin mode"+BaseActivity.getSpinMode());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				idleScreenRelative.setVisibility(View.VISIBLE);
				spinBackIcon.setVisibility(View.GONE);
				amountLinear.setVisibility(View.GONE);
				enableTxnTypes();
				setMenuVisiblity(false);

			}
		});
		// The accept flag is set before any connection attempt.
		preference.putBoolean("spinAcceptFlag", true);
		// A new connection is opened when no connector exists yet or the static connection state
		// reports disconnected. A live connection is left as it is.
		if(spinConnector == null){
			processSpinConnection(tidType);
		}else if(spinConnector!=null && !LocalSpinConnector.isConnected()){
			processSpinConnection(tidType);
		}
		setISOLogo();

	}

	private void enableTag1KeyboardView(String keyString) {
		// The keyboard type comes from the value-add key for this tag. With no value-add data, the
		// alphanumeric keyboard is used.
		if(valueAdd !=null)
			setTagKeyboardType(valueAdd.getTAG_LABL_KEY());
		else
			showAlphaNumericKeyBoard();
		seperatorTextView.setText(getResources().getString(R.string.enter)+" " +keyString);
	}

	private void enableTag2KeyboardView(String keyString) {
		if(valueAdd !=null)
			setTagKeyboardType(valueAdd.getTAG_TABLE_KEY());
		else
			showAlphaNumericKeyBoard();
		seperatorTextView.setText(getResources().getString(R.string.enter)+" "+keyString);
	}

	private void enableTag3KeyboardView(String keyString) {
		if(valueAdd !=null)
			setTagKeyboardType(valueAdd.getTAG_INVOICE_KEY());
		else
			showAlphaNumericKeyBoard();
		seperatorTextView.setText(getResources().getString(R.string.enter)+" "+keyString);
	}

	private void enableTagEditTextLayout(boolean tag) {
		// Only the tag card slides, over 1000 ms. beginDelayedTransition has to run before the
		// visibility changes below, or they are not animated.
		Transition transition = new Slide(Gravity.START);
		transition.setDuration(1000);
		transition.addTarget(R.id.ma_tagCardView);
		TransitionManager.beginDelayedTransition(tagParentRelative, transition);

		if (tag) {
			Utils.logPrint('I',"logoCheck enableTagEditTextLayout displayLogo");

			displayLogo(true);
			tagCardView.setVisibility(View.VISIBLE);
			// Only the first tag that has a label is opened: label 1 before label 2 before label
			// 3. Opening it collapses the other two sections.
			if(Utils.checkStringValue(tagLabel1)){

				enableTag1KeyboardView(tagLabel1);

				if(linearLayoutEdtSection.getVisibility() == View.GONE){
					linearLayoutEdtSection.setVisibility(View.VISIBLE);
					imageViewExpand.setImageResource(R.drawable.ic_arrow_down_24_white);
					if(linearLayoutEdtSection1.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection1.setVisibility(View.GONE);
						imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
					if(linearLayoutEdtSection2.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection2.setVisibility(View.GONE);
						imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
				}else {
					imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);

				}
				// Tag input is limited to 60 characters and starts from the value already stored
				// in BaseActivity.
				tagEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
				tagEdt.setText(BaseActivity.getTagValue1());
				tagEdt.requestFocus();

			}else if (Utils.checkStringValue(tagLabel2)){
				enableTag2KeyboardView(tagLabel2);

				if(linearLayoutEdtSection1.getVisibility() == View.GONE){
					linearLayoutEdtSection1.setVisibility(View.VISIBLE);
					imageViewExpand1.setImageResource(R.drawable.ic_arrow_down_24_white);
					if(linearLayoutEdtSection.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection.setVisibility(View.GONE);
						imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
					if(linearLayoutEdtSection2.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection2.setVisibility(View.GONE);
						imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
				}else {
					imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
				}
				tagEdt1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
				tagEdt1.setText(BaseActivity.getTagValue2());
				tagEdt1.requestFocus();

			}else if (Utils.checkStringValue(tagLabel3)){
				enableTag3KeyboardView(tagLabel3);

				if(linearLayoutEdtSection2.getVisibility() == View.GONE){
					linearLayoutEdtSection2.setVisibility(View.VISIBLE);
					imageViewExpand2.setImageResource(R.drawable.ic_arrow_down_24_white);
					if(linearLayoutEdtSection.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection.setVisibility(View.GONE);
						imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
					if(linearLayoutEdtSection1.getVisibility() == View.VISIBLE){
						linearLayoutEdtSection1.setVisibility(View.GONE);
						imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
					}
				}else {
					imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
				}
				tagEdt2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
				tagEdt2.setText(BaseActivity.getTagValue3());
				tagEdt2.requestFocus();

			}

		} else {

			enableAmountEntryLayout();
			// Clearing the current field means later key input is not sent to a hidden tag field.
			currentEditText = null;
			tagCardView.setVisibility(View.GONE);
			// The tag summary is rebuilt only when tags are enabled by parameter. Otherwise the
			// card is just hidden.
			if (tagIsEnabledByParam) {
				setTagData();
				setTagCommonData();
				setTagValues();

				// first tag that has a value wins, else the first tag that has a label
				String tagVal = "",tagLabl="";
				if (Utils.checkStringValue(BaseActivity.getTagValue1())){
					tagVal = BaseActivity.getTagValue1();
					tagLabl = BaseActivity.getTagLabel1();
				}else if (Utils.checkStringValue(BaseActivity.getTagValue2())){
					tagVal = BaseActivity.getTagValue2();
					tagLabl = BaseActivity.getTagLabel2();
				}else if (Utils.checkStringValue(BaseActivity.getTagValue3())){
					tagVal = BaseActivity.getTagValue3();
					tagLabl = BaseActivity.getTagLabel3();
				}else if (Utils.checkStringValue(BaseActivity.getTagLabel1())){
					tagLabl = BaseActivity.getTagLabel1();
				}else if (Utils.checkStringValue(BaseActivity.getTagLabel2())){
					tagLabl = BaseActivity.getTagLabel2();
				}else if (Utils.checkStringValue(BaseActivity.getTagLabel3())){
					tagLabl = BaseActivity.getTagLabel3();
				}
				String tapHereMsgTxt = getResources().getString(R.string.tap_here_to_add);

				if (tagVal == null) {
					tagVal = "";
				}
				// With no value, the label is shown with a grey tap-here hint. With a value, it is
				// shown in black and centred.
				if (tagVal.equals("")) {
					addTagValue(tagLabl, tapHereMsgTxt, tagTitleId, R.color.grey_light1);
				} else {

					addTagValue(tagLabl, tagVal, tagTitleId, R.color.black);
					tagTitleId.setGravity(Gravity.CENTER);
				}
			}
		}
	}

	private void enableTagLabel() {
		Utils.logPrint('E',"tagImageView: 3 ");
		// The tag views are made visible the first time only. Later calls just refresh the shown
		// value.
		if (tagImageView.getVisibility() == View.GONE) {
			Utils.logPrint('E',"tagImageView: 4 ");
			tagImageView.setVisibility(View.VISIBLE);
			tagLayout.setVisibility(View.VISIBLE);
		}
		addTagValueToView();
	}

	private void enableTxnTypeViews(String txnType){
		// A non-numeric entry throws NumberFormatException. In enableTxnTypes that exception is
		// caught and logged, and every entry after it is left disabled.
		fanMenuView.enableViews(Integer.parseInt(txnType));
	}

	private void enableTxnTypes() {
		// Everything is disabled first, so only the types in the received list end up enabled.
		fanMenuView.disableAllViews();

		TransactionManager transactionManager = new TransactionManager(context);
		transactionManager.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {

			@Override
			public void onDataReceive(TransactionInfo txnInfo) {
				if (txnInfo != null) {

					final String enabledTxnTypes = transactionManager.getInstance(context).getEnabledTxns(txnInfo);

					BaseActivity.setTxnCardType(transactionManager.getInstance(context).getEnabledCardTypes(txnInfo));

					try {

						// An empty or unset list leaves every view disabled. A null txnInfo
						// instead enables all of them.
						if(Utils.checkStringValue(enabledTxnTypes)){
							ReportTypes.DailyStatus array = new ReportTypes.DailyStatus(enabledTxnTypes);
							Utils.logPrint('I',"array:::"+array);
							if (array.items.size() > 0) {
								for (int i = 0; i < array.items.size(); i++) {
									enableTxnTypeViews(array.getValue(i));
								}
							}
						}

					} catch (Exception ex) {
						Utils.logPrint('E', Utils.stackTraceToString(ex));
					}
				} else {
					fanMenuView.enableAllViews();
				}

			}
		});
	}

	/**
	 * Toggles section 1 and always collapses sections 2 and 3, so at most one section stays open.
	 * setTagValues runs before the toggle, and the text loaded on expand is read afterwards.
	 */
	private void expandOrClopsViewTag() {
		setTagValues();

		if(linearLayoutEdtSection.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection.setVisibility(View.GONE);
			imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
		}else {
			linearLayoutEdtSection.setVisibility(View.VISIBLE);
			imageViewExpand.setImageResource(R.drawable.ic_arrow_down_24_white);
			tagEdt.setText(tagValue1);
			tagEdt.requestFocus();
		}

		if(linearLayoutEdtSection1.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection1.setVisibility(View.GONE);
			imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
		}

		if(linearLayoutEdtSection2.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection2.setVisibility(View.GONE);
			imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
		}

	}

	/**
	 * Same accordion rule for section 2: it is toggled, and sections 1 and 3 are always collapsed.
	 */
	private void expandOrClopsViewTag1() {
		setTagValues();

		if (linearLayoutEdtSection1.getVisibility() == View.VISIBLE) {
			linearLayoutEdtSection1.setVisibility(View.GONE);
			imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
		} else {
			imageViewExpand1.setImageResource(R.drawable.ic_arrow_down_24_white);
			linearLayoutEdtSection1.setVisibility(View.VISIBLE);
			tagEdt1.setText(tagValue2);
			tagEdt1.requestFocus();

		}

		if(linearLayoutEdtSection.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection.setVisibility(View.GONE);
			imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
		}

		if(linearLayoutEdtSection2.getVisibility() == View.VISIBLE){
			linearLayoutEdtSection2.setVisibility(View.GONE);
			imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
		}

	}

}
