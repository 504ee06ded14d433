package com.bellera.app.top.uilayer.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.printer.PrintReceipt;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.survey.SurveyActivity;
import com.bellera.app.top.uilayer.survey.SurveyManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UIPartialApprovalScreen extends BaseActivity implements MyCallback {
	private Context context;
	private AppCompatButton btnOk;
	private Activity activity;
	private PopUpDialog popUpDialog;
	ScreenTimer screenTimer;
	MyThread timeOutThread;
	Executor executor;
	private AppCompatTextView respTextMsg, reversalTxt, toolBarTitle;
	int uicount = 0;
	private AppCompatTextView statusTxt;
    private LottieAnimationView lottieAnimationView,lottieImg;
	private ValueAdd valueAdd;


	private AppCompatTextView textViewAmount;
	private boolean isActivtyForeGround;

	private AppDatabase database;
	private DAO dao;
	private Thread printingThread;
	private boolean surveyActivityLaunchRequested;
	private boolean closeAfterDbLoad;
	private boolean printOpt = false;
	private String formattedAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decline);
		activity = this;
		initializeViews();
		clickListner();
		getAndSetValues();
		initialiseDB();

		try {
			Utils.logPrint('I', "LocalSpinConnector.spinBuffer:::" + LocalSpinConnector.spinBuffer);
			if (getSpinMode()) {
				if (LocalSpinConnector.spinBuffer != null) {
					LocalSpinConnector lsc = new LocalSpinConnector();

					//Response back to SPIN
					lsc.sendResponse(activity);

					//receipt printing
					if (LocalSpinConnector.spinBuffer.entries.containsKey(SpinConstants.printReceipt)) {
						String printValue = LocalSpinConnector.spinBuffer.getValue(SpinConstants.printReceipt);
						Utils.logPrint('I', "partial approval");
						switch (printValue) {
							case "Merchant":
								initialisePrintThread("MERCHANT_COPY");
								break;
							case "Customer":
								initialisePrintThread("CUSTOMER_COPY");
								break;
							case "Both":
								printOpt = true;
								initialisePrintThread("MERCHANT_COPY");
								break;
							case "No":
							default:
								closeAfterDbLoad = true;
								break;
						}

					} else {
						initialisePrintThread("MERCHANT_COPY");
					}
				}else{
					initialisePrintThread("MERCHANT_COPY");
				}
			} else {
				initialisePrintThread("MERCHANT_COPY");
			}
		} catch (Exception e) {
			Utils.logPrint('E', Utils.stackTraceToString(e));
		}


		TrackingManager tm = new TrackingManager();
		tm = tm.getInstance(context);
		tm.deleteSuccessTxnLogsFromLocalDB(context, dao);

	}




	private void getAndSetValues() {

			formattedAmount = BaseActivity.getApprovedAmnt();
			if (!Utils.checkStringValue(formattedAmount))
				formattedAmount = BaseActivity.getSummedAmount();
			if (!Utils.checkStringValue(formattedAmount))
				formattedAmount = BaseActivity.getActualAmount();
			textViewAmount.setText(formattedAmount);

		if (Utils.checkStringValue(BaseActivity.getDisplayMsg())) {
			String displaymsg = BaseActivity.getDisplayMsg();

			if ("PARTIAL APPROVAL".equalsIgnoreCase(displaymsg)) {
				textViewAmount.setTextColor(getResources().getColor(R.color.green_dark));
				respTextMsg.setTextColor(getResources().getColor(R.color.green_dark));
				lottieAnimationView.setAnimation("success1.json");
				lottieImg.setAnimation("happy.json");
				statusTxt.setText(getString(R.string.txncompletepartial));
			} else {
				textViewAmount.setTextColor(getResources().getColor(R.color.red));
				respTextMsg.setTextColor(getResources().getColor(R.color.red));
				lottieAnimationView.setAnimation("failure.json");
				lottieImg.setAnimation("sad.json");
				statusTxt.setText(getString(R.string.txndeclined11));
			}

				respTextMsg.setVisibility(View.VISIBLE);
				respTextMsg.setText(BaseActivity.getDisplayMsg());
		} else {
			respTextMsg.setVisibility(View.VISIBLE);
			respTextMsg.setText(getString(R.string.unknown_error_occurred));

		}
	}


	private void clickListner() {
		btnOk.setOnClickListener(new ClickDispatcher(this, 1));
	}


	// Entry point used by ClickDispatcher for the OK button
	public static void handleClick(UIPartialApprovalScreen screen, View view) {
		screen.onOkClicked(view);
	}


	private void onOkClicked(View v) {
		closeScreen();
	}

	private void closeScreen() {
		checkSurveyAndClose(1);
	}

	private void checkSurveyAndClose(int resultCode) {
		stopScreenTimeOutThread();
		if (SurveyManager.getInstance().surveyEnabled(valueAdd)) {
			Utils.logPrint('I', "survey");
			openSurveyPage();
		} else {
			Utils.logPrint('I', "close");
			closePage(resultCode);
		}
	}

	private void openSurveyPage() {
		if (surveyActivityLaunchRequested)
			return;
		surveyActivityLaunchRequested = true;
		Intent surveyIntent = new Intent(context, SurveyActivity.class);
		startActivityForResult(surveyIntent, 2);
	}

	private void closePage(int resultCode) {
		Intent intent = new Intent();
		setResult(resultCode, intent);
		finish();
	}


	private void initializeViews() {
		context = this;
		textViewAmount = findViewById(R.id.ad_amountTxt);
		btnOk = findViewById(R.id.ad_OkButton);
		toolBarTitle = findViewById(R.id.ad_toolBarTitle);
		respTextMsg = findViewById(R.id.ad_respMsgTxt);
		reversalTxt = findViewById(R.id.ad_revMsgTxt);
		statusTxt = findViewById(R.id.ad_status_text);
		lottieAnimationView = findViewById(R.id.ad_lottieview);
		lottieImg = findViewById(R.id.ad_lottieimg);


		setToolBarTitle(BaseActivity.getTransactionTitle());
		reversalTxt.setVisibility(View.GONE);
	}


	private void setToolBarTitle(String typeCode) {
		String title = Utils.getTxnTitleName(this, typeCode);
		int color = Utils.getTxnTitleColor(this, typeCode);
		toolBarTitle.setTextColor(color);
		toolBarTitle.setText(title);
	}


	@Override
	public void callBack(int delta) {
		try {
			Utils.logPrint('I', "callback return partial approved" + delta);

			getmContext();

			if (!isActivtyForeGround) {
				return;
			}
			checkSurveyAndClose(1);
		} catch (Exception e) {
			Utils.logPrint('E', Utils.stackTraceToString(e));
		}
	}


	/**
	 * Marks the activity as being in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isActivtyForeGround = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isActivtyForeGround = false;
	}

	public void restartScreenTimeOutThread() {
		stopScreenTimeOutThread();
		timeOutThread = new MyThread(this, this, uicount);
		executor = Executors.newSingleThreadExecutor();
		timeOutThread.setRunning(true);
		executor.execute(timeOutThread);
		Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: partial approved ");
	}

	public void stopScreenTimeOutThread() {
		if (timeOutThread != null) {
			timeOutThread.setRunning(false);
		}
		if (executor instanceof ExecutorService) {
			((ExecutorService) executor).shutdown();
		}
		Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread: partial approved ");

	}

	public void showDialog(String msg) {
		if (popUpDialog == null) {
			popUpDialog = new PopUpDialog(activity);
			Integer color = Utils.getPrimaryColor(context);
			popUpDialog.setTitle(activity.getResources().getString(R.string.dialog_title), activity.getResources().getColor(R.color.white), color);
			popUpDialog.setContent(msg, activity.getResources().getColor(R.color.black), activity.getResources().getColor(R.color.white));
			popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
			popUpDialog.setButtonPosition(1001);
			popUpDialog.setHighLightPositiveBtn(true);
			popUpDialog.setAlertBackgroundColor(color);
			popUpDialog.setCancellable(false);
			popUpDialog.setDialogListener(new DialogListener() {
				@Override
				public void onPositiveButtonClicked() {
					popUpDialog = null;
					restartScreenTimeOutThread();
				}

				@Override
				public void onNegativeButtonClicked() {
					popUpDialog = null;
					restartScreenTimeOutThread();
				}

				@Override
				public void onNeutralButtonClicked() {
					popUpDialog = null;
					restartScreenTimeOutThread();

				}
			});
			popUpDialog.showPopUpDialog();
		}
	}


	private void closePrintingThread(){

		if (printingThread != null && printingThread.isAlive()) {
			printingThread.interrupt();
		}
		if(printOpt) {
			printOpt = false;
			initialisePrintThread("CUSTOMER_COPY");
		} else {
			restartScreenTimeOutThread();
		}

	}
	private void handleErrorCase(int errorCode) {
		closePrintingThread();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String msg;
				if (errorCode == -4) {
					msg = getResources().getString(R.string.NO_PAPER_ROLL);
				} else {
					msg = getResources().getString(R.string.UNABLE_TO_PRINT);
				}
				showDialog(msg);
			}
		});


	}

	private void initialiseDB() {
		database = AppDatabase.getDatabase(this);
		dao = database.dao();

		new BackgroundDBTask(this) {

			@Override
			public Object doInBackground() {
				screenTimer = dao.getScreenTimer();
				return dao.getValueAdd();
			}

			@Override
			public void onPostExecute(Object result) {
				if (result instanceof ValueAdd)
					valueAdd = (ValueAdd) result;
				if (closeAfterDbLoad)
					closeScreen();
			}

		}.execute();
	}

	public void initialisePrintThread(final String printMode) {

		printingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					Receipt receipt = dao.getReceipt();
					setDeviceModelInfo(dao.getDeviceDetails().getDeviceModelName());
					String modelName = getDeviceModelInfo();

					switch (printMode) {
						case "MERCHANT_COPY":
							printMerchantCopy(receipt, modelName, null);
							break;
						case "CUSTOMER_COPY":
							printCustomerCopy(receipt, modelName, null);
							break;
					}

				} catch (Exception e) {
					Utils.logPrint('I',Utils.stackTraceToString(e));
					handleErrorCase(2001);
					LocalSpinConnector lsc = new LocalSpinConnector();
					lsc.sendErrorResponse(activity, BaseActivity.getDisplayMsg(), BaseActivity.getDisplayMsg());
				}
			}
		});

		printingThread.start();

	}

	//------------------------------<MERCHANT COPY>--------------------------------------
	private void printMerchantCopy(Receipt receipt, String modelName, Tip tipInfo) {

		if (receipt.getMERCHANT_COPY().equalsIgnoreCase("NO_PRINT") && !BaseActivity.getSpinMode()) {
			closePrintingThread();
			return;
		}
		if (Utils.isPrinterHardwareEnabled(modelName)) {
			setPrintCopyCode('\u0001');
			setUpAndStartPrint(receipt, modelName, tipInfo, false);
		} else {
			closePrintingThread();
		}
	}

	//------------------------------<CUSTOMER COPY>--------------------------------------
	private void printCustomerCopy(Receipt receipt, String modelName, Tip tipInfo) {

		try {
			if (Utils.isPrinterHardwareEnabled(modelName)) {
				setPrintCopyCode('\u0002');
				setUpAndStartPrint(receipt, modelName, tipInfo, true);
			} else {
				printOpt = false;
				closePrintingThread();
			}
		} catch (Exception e) {
			Utils.logPrint('I', Utils.stackTraceToString(e));
			handleErrorCase(2001);
		}
	}

	private void setUpAndStartPrint(Receipt receipt, final String modelName, Tip tipInfo, final boolean isCustomerCopy) {

		if (Utils.checkStringValue(BaseActivity.getRSPCode())) {
			BLFrameJsonTxnPrint.BLFrameJson(receipt, modelName, tipInfo, isCustomerCopy);
			Utils.logPrint('I', "printFormatResult::null");
			PrintReceipt ins = new PrintReceipt(context, null, modelName);
			ins.setPrinterInterface(new PrinterInterface() {
				@Override
				public void onPrintingStarted() {
					Utils.logPrint('I', "PRINTER---STARTED----");
				}

				@Override
				public void onPrintProcessing() {
					Utils.logPrint('I', "PRINTER---PROCESSING----");
				}

				@Override
				public void onPrintFailed(int status) {
					Utils.logPrint('I', "PRINTER---FAILED----" + status);
					handleErrorCase(status);
				}

				@Override
				public void onPrintDone() {
					Utils.logPrint('I', "PRINTER---DONE----");
					closePrintingThread();
					if (isCustomerCopy) {
						checkSurveyAndClose(1);
					} else {
						restartScreenTimeOutThread();
					}
				}
			});
			ins.triggerPrinter(context);
		} else {
			if(isCustomerCopy){
				checkSurveyAndClose(1);
			}else{
			restartScreenTimeOutThread();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			if (resultCode == 0) {
				closePage(1);
			} else if (resultCode == 1) {
				closePage(1);
			}
		}
	}




}
