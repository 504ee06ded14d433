/*
 * Collects a 10-digit mobile number from an on-screen keypad, plus a roll count in paper-roll
 * support mode, and sends it on in one of three ways. With no support mode set, it either saves
 * the number on the current transaction in the local database or, for the "reprintEntry"
 * navigation extra, requests a reprint SMS. With a support mode set, it raises a support ticket.
 * Enter, the keypad's Done and the next button all run checkAndAdaptToSupport, and the isSendsms
 * flag lets only one submission through at a time. Each success path opens
 * UISuccessReceiptActivity with request code 2, and its result either re-enables sending or closes
 * this screen. An idle-timer thread restarts on each interaction and closes the page through
 * callBack when it fires while the screen is in the foreground.
 */
package com.bellera.app.top.uilayer.ui_noreceipt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.hardwareDiagnosis.CreateSupportTicket;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import com.hbb20.CountryCodePicker;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Implements MyCallback so the idle-timer thread can call back into callBack when the screen has
 * been idle too long.
 */
public class UISMSReceiptActivity extends BaseActivity implements MyCallback{
	private LinearLayout backLinear, nextLinear, transLinearLayout,paperRollLinearLayout,callMeLinear;
	private AppCompatEditText phoneNumberEdt, paperRollCountET;
	private AppCompatImageView cardTypeImage;
	private AppCompatTextView textViewInvoiceNum, toolBarTitleTxt,textViewCardNum,actionTitle;
	private KeyboardView keyboardView;
	private Context context;
	private String cardLast4Digits = null, cardType = null, invoiceNumber = null;
	private AppDatabase database = null;
	private DAO dao = null;
	CommonAppPreference preference = null;
	CountryCodePicker countryCode;
	String screenNavigation = "";
	/**
	 * Passed to every MyThread created here; nothing in this class assigns it again, so it stays
	 * 0.
	 */
	int uicount=0;
	private Activity activity;
	/**
	 * Set true in onResume and false in onPause; callBack closes the page only while it is true.
	 */
	private boolean isActivtyForeGround;
	/**
	 * Replaced by a new instance on every startScreenTimeOutThread call, so
	 * stopScreenTimeOutThread only clears the running flag of the most recent thread.
	 */
	MyThread screenTimeOutThread;
	Executor executor;
    /**
     * Guards against sending twice. It is set just before a number is dispatched, and cleared on
     * each failure path and when the next page returns result 0.
     */
    private boolean isSendsms=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_receipt);

		context = this;
		activity = this;
		// Any non-empty value makes intentsToNextPage pass "reprintEntry" on, but only the exact
		// value "reprintEntry" (ignoring case) routes the number to the reprint SMS request.
		if (getIntent().hasExtra("navigation")){
			screenNavigation = getIntent().getStringExtra("navigation");
		}
		backLinear = (LinearLayout) findViewById(R.id.sr_backLinear);
		toolBarTitleTxt = (AppCompatTextView) findViewById(R.id.sr_toolBarTitle);

		nextLinear = (LinearLayout) findViewById(R.id.sr_nextLinear);
		phoneNumberEdt = (AppCompatEditText) findViewById(R.id.sr_phoneNumberEdt);
		keyboardView = findViewById(R.id.sr_phoneKeyBoard);
		cardTypeImage = findViewById(R.id.as_cardTypeImg);
		textViewCardNum = findViewById(R.id.as_cardNumTxt);
		textViewInvoiceNum = findViewById(R.id.as_invoiceTxt);
		countryCode=findViewById(R.id.ccp);
		paperRollCountET=findViewById(R.id.as_paper_roll_et);
		actionTitle=findViewById(R.id.as_amountTxt);
		transLinearLayout=findViewById(R.id.as_trans_linear);
		paperRollLinearLayout=findViewById(R.id.as_paper_roll_linear);

		callMeLinear=findViewById(R.id.as_call_me_linear_layout);

		preference = new CommonAppPreference(this);
		// The default country comes from a string resource whose id BuildMode supplies.
		countryCode.setCountryForNameCode(getResources().getString(new BuildMode().getDefaultCountryCode()));
		// getFullNumberWithPlus needs a registered carrier field; an empty one makes it give "+" and the code
		// alone, to which validateMobileNoAndMoveNextPage appends the typed number.
		countryCode.registerCarrierNumberEditText(new AppCompatEditText(this));
		Utils.disableKeyBoard(paperRollCountET);
		Utils.disableKeyBoard(phoneNumberEdt);
		// The 10-character cap matches the exact-length check in validateMobileNoAndMoveNextPage,
		// so a number can only fall short of 10 digits, never run past it.
		phoneNumberEdt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		// Three characters allow counts up to 999; validateCountNoAndMove rejects the all-zero
		// entries "0", "00" and "000".
		paperRollCountET.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
		isSendsms = false;

		initialiseDB();
		setUpBackIcon();
		getAndUpdatecNumber();
		// The first idle timer starts here; keypad use, focus changes and failed validations later
		// stop it and start a fresh one.
		startScreenTimeOutThread();

		setPinPadResponse();
		paperRollCountET.setOnFocusChangeListener(new SmsFocusChangeListener(this, 0));
		phoneNumberEdt.setOnFocusChangeListener(new SmsFocusChangeListener(this, 1));
		// In paper-roll mode the count field is filled first, so picking a country moves focus to
		// the phone field, and its focus handler then rebinds the keypad there.
		if (Constants.SUPPORT_MODE.equalsIgnoreCase("Paper Roll")){
			countryCode.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
				@Override
				public void onCountrySelected() {
					phoneNumberEdt.requestFocus();
				}
			});
		}

	}

	/**
	 * Waits 100 ms on the main looper, then leaves the main thread. If this device runs as a
	 * pin-pad slave, it sends an interim response naming the SMS screen.
	 */
	private void setPinPadResponse() {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacksAndMessages(null);
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						if (Utils.isPinPadSlave(context)) {
							LocalSpinConnector spinConnector = new LocalSpinConnector();
							spinConnector.sendInterimResponse((Activity) context, getResources().getString(R.string.sms_screen));
						}
					}
				});

			}
		}, (100));
	}

	private void initialiseDB() {
		database = AppDatabase.getDatabase(this);
		dao = database.dao();
	}

	/**
	 * Fills the header from the card details that BaseActivity holds. A support mode shows the
	 * call-me-back layout; wallet mode shows the wallet icon and label; otherwise it shows the
	 * card-type icon and "#" plus the invoice. For example, last four digits "1234" give "xxxx
	 * 1234". Without them, transaction type 4 shows the cash label and wallet mode shows the
	 * wallet payment method.
	 */
	private void getAndUpdatecNumber() {

		cardLast4Digits = BaseActivity.getCardLast4digits();
		cardType = BaseActivity.getCardType();
		invoiceNumber = BaseActivity.getInvoiceNumber();
		if (Utils.checkStringValue(Constants.SUPPORT_MODE)){
			setLayoutForCallMeBack();
		}
		else {
			if (isWalletMode()){
				cardTypeImage.setImageResource(R.mipmap.ic_wallet);
				textViewInvoiceNum.setText(getResources().getString(R.string.wallet));
				setUpEditTextAndKeyBoard();
			}
			else {
				cardTypeImage.setImageResource(Utils.getCardTypeImage(cardType));

				if (Utils.checkStringValue(invoiceNumber)) {
					SoftPosHelpers.appendAndSetText(new StringBuilder().append("#"), invoiceNumber, textViewInvoiceNum);
				}
				setUpEditTextAndKeyBoard();
			}
		}

		if (Utils.checkStringValue(cardLast4Digits)) {
			SoftPosHelpers.appendAndSetText(new StringBuilder().append("xxxx "), cardLast4Digits, textViewCardNum);
		}

		else if (4 == getTransactionType()){
				textViewCardNum.setText(getResources().getString(R.string.cash_lowercase));
		}
		else if (isWalletMode()){
			textViewCardNum.setText(getWalletPaymentMethod());
		}

		if (Utils.checkStringValue(Constants.SUPPORT_MODE)){
			toolBarTitleTxt.setText(getResources().getString(R.string.callmeback));
		}
		else {

			// Only outside support mode does the toolbar take the transaction's title text and
			// colour.
			checkAndAdaptToTransactionMode();
		}
	}

	/**
	 * Hides the transaction row, shows the call-me section and titles it from the support item
	 * name. In paper-roll mode the keypad starts on the count field; in any other mode it starts
	 * on the phone field.
	 */
	private void setLayoutForCallMeBack() {
		transLinearLayout.setVisibility(View.GONE);
		callMeLinear.setVisibility(View.VISIBLE);
		actionTitle.setText(Utils.getSupportItemName(context, Constants.SUPPORT_MODE));
		if (Constants.SUPPORT_MODE.equalsIgnoreCase("Paper Roll")) {
			paperRollLinearLayout.setVisibility(View.VISIBLE);
			paperRollCountET.setFocusable(true);
			setUpEditTextForCount();
		}
		else {
			setUpEditTextAndKeyBoard();
		}
	}

	/**
	 * Resets the reversal state before leaving. Request code 2 is the one onActivityResult matches
	 * when the success page returns.
	 */
	private void intentsToNextPage(Context context) {
		setReversal(0);
		Intent in = new Intent(context, UISuccessReceiptActivity.class);
		if (Utils.checkStringValue(screenNavigation)){
			in.putExtra("navigation","reprintEntry");
		}
		startActivityForResult(in, 2);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Stops the idle timer on any key; on the Enter path only a failed validation starts it
		// again.
		stopScreenTimeOutThread();
		Utils.logPrint('I',"UISMSReceipt keyCode:::SS::"+keyCode);
		if (keyCode == KeyEvent.KEYCODE_ENTER ) {
			SoftPosHelpers.logWithInt("UISMSReceipt onKeyUp:::P3_KEY_CODE::", keyCode, 'I');
			checkAndAdaptToSupport();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes with result 0, the same as the back button.
			closePage(0);
		}
		return super.onKeyUp(keyCode, event);
	}

	private void setUpBackIcon() {
		backLinear.setOnClickListener(new SmsClickListener(this, 0));
		nextLinear.setOnClickListener(new SmsClickListener(this, 1));
	}

	private void checkAndAdaptToTransactionMode() {
		setToolBarTitle(getTransactionTitle());
	}

	/**
	 * In paper-roll mode the count is validated first, and only a valid count goes on to validate
	 * the phone number. Every other mode goes straight to the phone number.
	 */
	private void checkAndAdaptToSupport() {
		if (Utils.checkStringValue(Constants.SUPPORT_MODE)
				&& Constants.SUPPORT_MODE.equalsIgnoreCase("Paper Roll")){
			validateCountNoAndMove(paperRollCountET.getText().toString());
		}
		else {
			validateMobileNoAndMoveNextPage(phoneNumberEdt.getText().toString());
		}
	}

	private void setToolBarTitle(String trnsType) {
		String tileName = Utils.getTxnTitleName(this, trnsType);
		int tileColor = Utils.getTxnTitleColor(this, trnsType);

		toolBarTitleTxt.setTextColor(tileColor);
		toolBarTitleTxt.setText(tileName);

	}

	/**
	 * Routes the on-screen keyboard input to the phone number field.
	 */
	private void setUpEditTextAndKeyBoard() {
		// Each keypad action restarts the idle timer, so the screen only times out after a full
		// idle period with no key pressed.
		keyboardView.setKeyBoardListener(new KeyBoardListener() {
			@Override
			public void onTyping(String character) {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();

				phoneNumberEdt.append(character);
			}

			@Override
			public void onDeleteText() {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();

				Editable txt = phoneNumberEdt.getText();
				int len = 0;
				if (txt!=null) len = txt.length();
				if (len>0) {
					// Removes the last character; when the field is empty or has no text, nothing
					// happens.
					txt.delete(len - 1, len);
				}
			}

			@Override
			public void onClearAll() {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();

				clearAmountEditTxt();
			}

			@Override
			public void onDone() {
				// Stops the timer without restarting it. Each failure branch of the validation
				// starts it again, and the success paths leave the screen.
				stopScreenTimeOutThread();

				checkAndAdaptToSupport();
			}

		});
	}

	/**
	 * Routes the on-screen keyboard input to the paper roll count field.
	 */
	private void setUpEditTextForCount() {
		keyboardView.setKeyBoardListener(new KeyBoardListener() {
			@Override
			public void onTyping(String character) {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();

				paperRollCountET.append(character);
			}

			@Override
			public void onDeleteText() {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();

				Editable txt = paperRollCountET.getText();
				int len = 0;
				if (txt!=null) len = txt.length();
				if (len>0) {
					txt.delete(len - 1, len);
				}
			}

			@Override
			public void onClearAll() {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();

				paperRollCountET.setText("");
			}

			// Done on the count field does not validate the count. It moves the cursor and the
			// keypad to the phone field, and the count is checked on submit.
			@Override
			public void onDone() {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();
				setKeyboardView(true);
				setUpEditTextAndKeyBoard();

			}

		});
	}
	/**
	 * Only cursor visibility changes; exactly one of the two fields shows its cursor, so the user
	 * can see where keypad input goes.
	 */
	private void setKeyboardView(boolean isMobile) {

		paperRollCountET.setCursorVisible(!isMobile);
		phoneNumberEdt.setCursorVisible(isMobile);
	}
	private void clearAmountEditTxt() {
		phoneNumberEdt.setText("");
	}

	private void validatePhoneNumber() {
		String phoneNumber = phoneNumberEdt.getText().toString();
		if (Utils.checkStringValue(phoneNumber)) {
			if (phoneNumber.length() != 10) {
				Toast.makeText(context, getString(R.string.entervalidmobnum), Toast.LENGTH_LONG).show();
				return;
			}
			intentsToNextPage(context);
		} else {
			Toast.makeText(context, getString(R.string.entermobnum), Toast.LENGTH_LONG).show();
		}
	}
	private void validateCountNoAndMove(String count) {
		if (SoftPosHelpers.logAndCheck("UISMSReceipt validateCountNoAndMove count : ", count, 'I', count)) {
			if (count.equalsIgnoreCase("0")
					|| count.equalsIgnoreCase("00")
					|| count.equalsIgnoreCase("000")){
				stopScreenTimeOutThread();
				startScreenTimeOutThread();

				paperRollCountET.requestFocus();
				SoftPosHelpers.showToast(getResources(), R.string.enter_valid_paper_rolls_count, context, Toast.LENGTH_LONG);
			}
			else {
				Utils.logPrint('I',"UISMSReceipt validateCountNoAndMove if count : "+count);
				Constants.EXTRA_INFO_OF_ISSUE = count;
				validateMobileNoAndMoveNextPage(phoneNumberEdt.getText().toString());
			}

		}
		else {
			stopScreenTimeOutThread();
			startScreenTimeOutThread();

			paperRollCountET.requestFocus();
			SoftPosHelpers.showToast(getResources(), R.string.enter_valid_paper_rolls_count, context, Toast.LENGTH_LONG);
		}
	}
	/**
	 * The number must be exactly 10 characters. "98765" gets the invalid-number toast and an empty
	 * entry gets the enter-number toast, and both restart the idle timer. A valid number is joined
	 * to the picker's "+" and country code, for example "+91" and "9876543210".
	 */
	private void validateMobileNoAndMoveNextPage(String mobileNumber) {
		if (Utils.checkStringValue(mobileNumber)) {
			if (mobileNumber.length() != 10) {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();

				Toast.makeText(context, getString(R.string.entervalidmobnum), Toast.LENGTH_LONG).show();
				return;
			}

		} else {
			stopScreenTimeOutThread();
			startScreenTimeOutThread();

			Toast.makeText(context, getString(R.string.entermobnum), Toast.LENGTH_LONG).show();
			return;
		}
        if (!isSendsms) {
            // Set before dispatching, so further Enter, Done or next presses while the request is
            // running fall through and do nothing.
            isSendsms=true;
            String mobileNumberL = countryCode.getFullNumberWithPlus() + mobileNumber;
            SoftPosHelpers.logConcat('I',"UISMSReceipt mobile numberL:",mobileNumberL);
            // With no support mode set, reprint navigation sends the SMS request and any other
            // navigation saves the number locally. With a support mode set, a support ticket is
            // raised instead.
            if (!Utils.checkStringValue(Constants.SUPPORT_MODE)){
                if (Utils.checkStringValue(screenNavigation) && screenNavigation.equalsIgnoreCase("reprintEntry")){
                    sendSmsApi(mobileNumberL);
                }
                else {
                    insertPhNoToLocalDB(mobileNumberL);
                }
            }
             else {
                callSupportAPI(mobileNumberL);
            }
        }
	}

	/**
	 * Records the number in BaseActivity, then looks up the transaction on a background thread.
	 * Wallet mode looks it up by the wallet payment number. Card mode also reads the row id and
	 * spin reference, carrying them through one-element arrays so the post-execute step can use
	 * them. A found row gets the phone number and is written back. If nothing is found, it still
	 * moves to the next page.
	 */
	private void insertPhNoToLocalDB(String mobileNumber) {
		Utils.logPrint('I',SoftPosHelpers.concatThree("mobNum:::",mobileNumber," -getTxnId()- ").append(BaseActivity.getTxnId()).toString());

		BaseActivity.setMobile(mobileNumber);
		final int[] id = new int[1];
		final String[] spinRefId = new String[1];
		new BackgroundDBTask(this) {
			@Override
			public Object doInBackground() {
				if (isWalletMode()){
					return dao.findTxnBasedOnTxnNo(getWalletPaymentTxnNumber());

				}else {
					id[0] = dao.getIdByTxnId(BaseActivity.getTxnId());
					spinRefId[0] = dao.getSpinRefIdByTxnId(BaseActivity.getTxnId());
					return dao.findTransactionByTxnId(BaseActivity.getTxnId());
				}
			}

			@Override
			public void onPostExecute(Object res) {
				if (res != null) {
					if (res instanceof Transaction) {
						Transaction transation = (Transaction) res;
						transation.setPhoneNumber(mobileNumber);
						// The row id and spin reference read in the background are copied onto the
						// entity before it is written back.
						transation.setId(id[0]);
						transation.setSpinRefId(spinRefId[0]);
						updateTransaction(transation);
					} else if (res instanceof WalletTransaction) {
						WalletTransaction transation =(WalletTransaction) res;
						transation.setPhoneNumber(mobileNumber);

						updateTransaction(transation);

					} else {
						intentsToNextPage(context);
					}
				} else {
					intentsToNextPage(context);
				}
			}
		}.execute();
	}

	/**
	 * Runs the DAO update off the main thread and dispatches on the runtime type. Any other type
	 * writes nothing. The next page opens after the task whether or not anything was written.
	 */
	private void updateTransaction(Object txnObject) {
		new BackgroundDBTask(this) {
			@Override
			public Object doInBackground() {
				if (txnObject instanceof Transaction) {
					dao.updateTransaction((Transaction)txnObject);
				}else if (txnObject instanceof WalletTransaction) {
					dao.updateWalletTransaction((WalletTransaction)txnObject);
				}
				return null;
			}

			@Override
			public void onPostExecute(Object res) {
				intentsToNextPage(context);
			}
		}.execute();
	}

	/**
	 * method to close current page with result code
	 */
	private void closePage(int result) {
		setReversal(0);
		Intent in = new Intent();
		setResult(result, in);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 from intentsToNextPage is handled. Result 0 lets the user submit
		// again. Result 1 closes this screen with result 1 too, passing the close back up the
		// chain. Other results are ignored.
		if (requestCode == 2) {
			if (resultCode == 0) {
				/** to handle back event from this page , allow submitting again */
				isSendsms=false;
				Utils.logPrint('I',"UISMSReceiptActivity back");
			} else if (resultCode == 1) {
				/** to handle close event from this page and close this activity with result 1 */
				Utils.logPrint('I',"UISMSReceiptActivity close");
				closePage(1);
			}
		}
	}

	/**
	 * When online, it shows a progress dialog and requests a ticket, with the response going to
	 * handleSupportResponse through listener mode 0. When offline, it clears isSendsms so the user
	 * can retry after the alert.
	 */
	private void callSupportAPI(String phNo) {
		if (Utils.isNetWorkConnected()) {
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.initDialog(activity, context);
			progressDialog.setDialogMessage(getResources().getString(R.string.SENDING_TRANSACTION));

			new CreateSupportTicket().getInstance(context).getSupportTicketRequest(context, phNo, dao, new SmsStatusListener(this, progressDialog, 0));
			return;
		}
		isSendsms=false;
		Utils.showNetWorkNotAvailableAlert(context);
	}

	/**
	 * Builds a request buffer with isPrint true, an empty email, the phone number and the
	 * transaction id, then hands it to the callback. If building the buffer throws, the callback
	 * still gets the partly filled buffer.
	 */
	private void getReprintSMSRequest(String txnId, String pnhone, StatusUpdateInterface smsResponse) {
		ReportTypes.SpinBuffer refundGetDataRequest = new ReportTypes.SpinBuffer();
		try {
			refundGetDataRequest.putFlag("isPrint", true);
			refundGetDataRequest.putValue("", "email");
			refundGetDataRequest.putValue(pnhone, "phone");
			refundGetDataRequest.putValue(txnId, "txId");
			Utils.logPrint('I',"Reprint sms req " + refundGetDataRequest.toString());
			smsResponse.getData(refundGetDataRequest);
		} catch (Exception e) {
			Utils.logPrint('E',Utils.stackTraceToString(e));
			smsResponse.getData(refundGetDataRequest);
		}
	}
	/**
	 * The idle timer stays stopped while the request runs, so a slow reply cannot time the screen
	 * out. The response reaches handleSmsResponse through listener mode 1.
	 */
	private void sendSmsApi(String phNo) {
		if (Utils.isNetWorkConnected()) {
			stopScreenTimeOutThread();
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.initDialog(activity, context);
			progressDialog.setDialogMessage(getResources().getString(R.string.SENDING_TRANSACTION));

			getReprintSMSRequest(BaseActivity.getTxnId(), phNo, new SmsStatusListener(this, progressDialog, 1));
		} else {
			// When offline, it clears the flag and restarts the timer so the user can try again.
			isSendsms=false;
			stopScreenTimeOutThread();
			startScreenTimeOutThread();
			Utils.showNetWorkNotAvailableAlert(context);

		}

	}


	/**
	 * Callback from the screen timeout thread after the idle time has passed
	 */
	@Override
	public void callBack(int result) {
		try {
			Utils.logPrint('I',"callback return sms"+result);
			BaseActivity.getmContext();
			// In spin mode it sends a final response before closing with result 1. Exceptions are
			// logged rather than thrown back to the timer thread.
			if (isActivtyForeGround) {
				if (BaseActivity.getSpinMode()){
					LocalSpinConnector spinConnector = new LocalSpinConnector();
					spinConnector.sendResponse((Activity) context);
				}
				closePage(1);
			}
		}catch (Exception e){
			Utils.logPrint('E',Utils.stackTraceToString(e));
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		isActivtyForeGround = true;
	}
	@Override
	public void onPause() {
		super.onPause();
		isActivtyForeGround = false;
		// The timer stops while the screen is hidden; onResume does not restart it, but the next
		// keypress or focus change does.
		stopScreenTimeOutThread();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


	/* start Screen thread to track idle screen timer start */
	private void startScreenTimeOutThread() {
		// Creates a single-thread executor for each run. Calling shutdown right after submitting
		// lets the one task finish and then releases the executor's thread.
		screenTimeOutThread = new MyThread(this, this, uicount);
		executor = Executors.newSingleThreadExecutor();

		screenTimeOutThread.setRunning(true);

		executor.execute(screenTimeOutThread);
		((ExecutorService) executor).shutdown();
		Utils.logPrint('I',"Idle_Screen_Timer startScreenTimeOutThread: UISMSReceiptActivity " + ScreenTimeOut.SCREEN_TIME_OUT);
	}

	/* stop screen running thread execuation when     leave activity */
	public void stopScreenTimeOutThread() {
		if (screenTimeOutThread != null) {
			screenTimeOutThread.setRunning(false);
		}
		Utils.logPrint('I',"Idle_Screen_Timer stopScreenTimeOutThread: UISMSReceiptActivity ");
	}

	/**
	 * Shows a non-cancellable popup with one neutral YES button. Whether the user presses it or
	 * the popup's lifetime of SCREEN_TIME_OUT_POPUP ends, the idle timer restarts; the timeout
	 * path also dismisses the popup.
	 */
	private void showFailureDialouge() {
		final PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
		final int primaryColor = Utils.getPrimaryColor(context);
		popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColor);
		popUpDialog.setContent(context.getResources().getString(R.string.unabletosendsms),
				context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
		popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.YES),
				context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));
		popUpDialog.setAlertBackgroundColor(primaryColor);
		popUpDialog.setHighLightNeutralBtn(true);
		popUpDialog.setButtonPosition(1001);
		popUpDialog.setCancellable(false);
		popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
			@Override
			public void communicationStatus(final Boolean status) {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();
				popUpDialog.dissmissDialog();
			}
		});
		popUpDialog.setDialogListener(new DialogListener() {
			@Override
			public void onPositiveButtonClicked() {
			}

			@Override
			public void onNegativeButtonClicked() {
			}

			@Override
			public void onNeutralButtonClicked() {
				stopScreenTimeOutThread();
				startScreenTimeOutThread();
			}
		});
		popUpDialog.showPopUpDialog();

	}
	/**
	 * Like showFailureDialouge, but with the unable-to-process text, no lifetime limit and a
	 * neutral button that does nothing further.
	 */
	private void showFailureAlert() {
		final PopUpDialog popUpDialog = new PopUpDialog((Activity) context);
		final int primaryColor = Utils.getPrimaryColor(context);
		popUpDialog.setTitle(context.getResources().getString(R.string.info), context.getResources().getColor(R.color.white), primaryColor);
		popUpDialog.setContent(context.getResources().getString(R.string.unabletoprocessreq),
				context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white));
		popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.YES),
				context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.green_light));

		popUpDialog.setAlertBackgroundColor(primaryColor);
		popUpDialog.setHighLightNeutralBtn(true);
		popUpDialog.setButtonPosition(1001);
		popUpDialog.setCancellable(false);
		popUpDialog.setDialogListener(new DialogListener() {
			@Override
			public void onPositiveButtonClicked() {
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
	/**
	 * Posts the buffer, as text, to the reprint SMS or email service with the stored "tpn"
	 * preference, which defaults to "". Success closes the dialog and moves on. Failure clears the
	 * flag and shows the failure popup. Data that is not a buffer clears the flag, restarts the
	 * timer and shows a format-error toast.
	 */
	private void handleSmsResponse(ProgressDialog progressDialog, Object data) {
		if (data instanceof ReportTypes.SpinBuffer) {
			ReportTypes.SpinBuffer refundBean = (ReportTypes.SpinBuffer) data;
			NetworkCall networkCall = new NetworkCall();
			networkCall.getInstance(context).getReprintSmsOrEmailApi(context, dao, preference.getString("tpn", ""), refundBean.toString(), new RetrofitCallBack() {
				@Override
				public void onSuccess(int callCode, Object result) {
					if (progressDialog != null) {
						progressDialog.closeProgressDialog();
					}
					intentsToNextPage(context);
					Utils.logPrint('I',"onsuccess");
				}

				@Override
				public void onFailure(int errCode, Object result) {
					isSendsms=false;
					if (progressDialog != null) {
						progressDialog.closeProgressDialog();
					}
					showFailureDialouge();
					Utils.logPrint('I',"onfailure");
				}
			});
		}
		else {
			isSendsms=false;
			stopScreenTimeOutThread();
			startScreenTimeOutThread();
			Toast.makeText(context, getString(R.string.req_formate_error), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Maps a support mode to a ticket message; any other key gets the generic help text.
	 */
	private String getTicketMessage(String key){
		switch (key){
			case "Demo Required":
				return "Hi, I want to know how to use device, Thanks.";
			case "Paper Roll":
				return "Hi, I require "+ Constants.EXTRA_INFO_OF_ISSUE+" Paper rolls, Thanks!";
			case "Card Issue":
				return "Hi, I am facing issue with reading card data in device. Please contact me. ";
			case "Battery Issue":
				return "Hi, I am facing issue with Battery. Please contact me.";
			case "Charger Issue":
				return "Hi, I am facing issue with Charger. Please contact me.";
			case "Printer Issue":
				return "Hi, I am facing issue with Printer. Please contact me.";
			case "Network / Sim Issue":
				return "Hi, I am facing issue with Network connection. Please contact me.";
			case "Settlement Issue":
				return "Hi, I am  am facing issue with Settlement.";
			case "Help/Support":
				return "Hi, I need some Help regarding TPN, Thanks.";
			default:
				return "Hi, I require some help. Please contact me, Thanks!";
		}

	}
	/**
	 * Posts the ticket buffer. On success it reads the reply body as a string and parses it into a
	 * buffer. The message is stored in Constants.TICKET_MESSAGE, with "\n Ticket Id : " and the id
	 * added when "ticketId" is present, and the next page opens. An empty body, an unreadable body
	 * or a failure clears the flag and shows the alert.
	 */
	private void handleSupportResponse(ProgressDialog progressDialog, Object data) {
		if (data instanceof ReportTypes.SpinBuffer) {
			ReportTypes.SpinBuffer refundBean = (ReportTypes.SpinBuffer) data;
			NetworkCall networkCall = new NetworkCall();
			networkCall.getInstance(context).createSupportTicket(context, dao,
					refundBean.toString(), new RetrofitCallBack() {
						@Override
						public void onSuccess(int requestType, Object response) {
							progressDialog.closeProgressDialog();
							if (response instanceof Response) {
								Response responseOTP = (Response) response;

								if (responseOTP.body() != null) {
									try {
										// A response body can be read as a string only once, so
										// the text is kept in serverResponse and parsed from
										// there.
										String serverResponse = ((ResponseBody) ((Response) response).body()).string();
										if (Utils.checkStringValue(serverResponse)) {
											ReportTypes.SpinBuffer requestParams=new ReportTypes.SpinBuffer(serverResponse);
											if (requestParams.fields.containsKey("ticketId"))
												Constants.TICKET_MESSAGE=requestParams.getField("message")+" \n Ticket Id : "+requestParams.getField("ticketId");
											else
												Constants.TICKET_MESSAGE=requestParams.getField("message");

											intentsToNextPage(context);
										} else {
											isSendsms=false;
											showFailureAlert();
										}
									} catch (Exception e) {
										isSendsms=false;
										Utils.logPrint('E',Utils.stackTraceToString(e));
										showFailureAlert();
									}

								} else {
									isSendsms=false;
									showFailureAlert();
								}
							}

						}

						@Override
						public void onFailure(int requestType, Object errResponse) {
							isSendsms=false;
							progressDialog.closeProgressDialog();
							showFailureAlert();
						}
					});
		}
		else {
			// Data that is not a buffer only clears the flag, so the user can submit again.
			isSendsms=false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the stored roll count so a later support request does not reuse it.
		Constants.EXTRA_INFO_OF_ISSUE="";
	}

	/**
	 * Runs when the field gains or loses focus, since hasFocus is not checked. Each call restarts
	 * the timer and points the cursor and keypad at the count field.
	 */
	private void onCountFocusChange(View view, boolean hasFocus) {
		Utils.logPrint('I', "UISMSReceipt paperRollCountET OnFocusChange ");
		stopScreenTimeOutThread();
		startScreenTimeOutThread();

		setKeyboardView(false);
		setUpEditTextForCount();
	}

	private void onPhoneFocusChange(View view, boolean hasFocus) {
		Utils.logPrint('I', "UISMSReceipt phoneNumberEdt onFocusChange ");
		stopScreenTimeOutThread();
		startScreenTimeOutThread();

		setKeyboardView(true);
		setUpEditTextAndKeyBoard();
	}

	// Static entry points for SmsClickListener, SmsFocusChangeListener and SmsStatusListener.
	static void invokeCountFocusChange(UISMSReceiptActivity activity, View view, boolean hasFocus) {
		activity.onCountFocusChange(view, hasFocus);
	}

	static void invokePhoneFocusChange(UISMSReceiptActivity activity, View view, boolean hasFocus) {
		activity.onPhoneFocusChange(view, hasFocus);
	}

	/**
	 * The back button closes with result 0, the same as the hardware back key.
	 */
	static void invokeBackIconClick(UISMSReceiptActivity activity, View view) {
		activity.closePage(0);
	}

	/**
	 * The next button validates and submits, the same as Enter.
	 */
	static void invokeNextIconClick(UISMSReceiptActivity activity, View view) {
		activity.checkAndAdaptToSupport();
	}

	static void invokeSupportResponse(UISMSReceiptActivity activity, ProgressDialog progressDialog, Object data) {
		activity.handleSupportResponse(progressDialog, data);
	}

	static void invokeSmsResponse(UISMSReceiptActivity activity, ProgressDialog progressDialog, Object data) {
		activity.handleSmsResponse(progressDialog, data);
	}
}
