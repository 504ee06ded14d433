/*
 * Shows a non-cancelable loader dialog built from dialog_loader, with a title, a message, a
 * countdown header and a close image, and can close itself after a set lifetime. initDialog builds
 * and shows the dialog on the UI thread and stores its views in fields. setAlertLifeTime then
 * starts a one-second countdown that updates the timer text and, when it runs out, dismisses the
 * dialog and reports to the CommunicationListener. Text updates and closing hand runnables built
 * from this instance to runOnUiThread. The static dispatch methods let such outside classes reach
 * the private apply, handle and dismiss methods.
 */
package com.bellera.app.top.uilayer.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.dispatch.SwitchRunnable;

import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.ClickDispatcher;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.LogoCancelListener;
import com.bellera.app.top.utility.Utils;

public class ProgressDialog {

	
	private Context context;
	private AlertDialog alertDialog;
	private AppCompatTextView textViewTitle;
	private AppCompatTextView textViewMessage;
	private long alertLifeTime = 0;
	private CommunicationListener communicationStatusListener;
	private CountDownTimer countDownTimer;
	private RelativeLayout titleLayout;
	private LinearLayout timerLayout;
	private AppCompatImageView closeImage;
	private LogoCancelListener logoCancelListener;
	private AppCompatTextView headTextView,timerTextView;
	private final Activity activity;

	/**
	 * The context must be an Activity, because the constructor casts it and a non-Activity throws
	 * ClassCastException. The same object is later used for runOnUiThread and for the finishing
	 * check before dismiss.
	 */
	public ProgressDialog(Context context) {
		this.context = context;
		activity = (Activity)context;
	}

	private AppCompatTextView getTextViewMessage() {
		return textViewMessage;
	}

	private AppCompatTextView getTextViewTitle() {
		return textViewTitle;
	}

	/**
	 * Cancels any running countdown before creating a new one, so two timers never both tick or
	 * both dismiss. Each one-second tick writes the whole seconds left into timerTxt; for example,
	 * 45500 ms left shows " 45 S". The header and timer rows are made visible on the tick whose
	 * remainder is exactly 30, so a lifetime under 30000 ms never reveals them this way.
	 */
	private void alertLifeTime(AlertDialog alertDialog, AppCompatTextView timerTxt) {

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(alertLifeTime, 1000) {
			public void onTick(long millisUntilFinished) {
				long finishedSeconds = millisUntilFinished / 1000;
				timerTxt.setText(" " + finishedSeconds + " S");

				if (finishedSeconds == 30) {
					titleLayout.setVisibility(View.VISIBLE);
					timerLayout.setVisibility(View.VISIBLE);
				}
			}

			// Dismisses and reports true to the listener only while the activity is alive and the
			// dialog is still showing. An exception from either call is logged, not rethrown.
			public void onFinish() {
				
				try {
					if (alertDialog != null && activity != null && !activity.isFinishing() && alertDialog.isShowing()) {
						alertDialog.dismiss();
						communicationStatusListener.communicationStatus(true);
					}
				} catch (Exception e) {
					Utils.logPrint('E',Utils.stackTraceToString(e));
				}
			}
		}.start();

		// The close handler is attached each time a countdown starts, and only once initDialog has
		// stored the image.
		if (closeImage != null) {
			closeImage.setOnClickListener(new ClickDispatcher(13, this));
		}
	}

    /**
     * Does nothing unless setCloseListener was called. Otherwise it notifies the listener first
     * and then goes through closeProgressDialog.
     */
    private void handleCloseClick(View view) {
		if (logoCancelListener != null) {
			logoCancelListener.onCloseClick();
			closeProgressDialog();
		}
	}

	/**
	 * Uses the same alive-and-showing guard as the countdown end. The timer is cancelled and
	 * cleared whenever it exists, even when the dismiss was skipped or threw, so a later onFinish
	 * cannot reach the listener.
	 */
	private void dismissProgressDialog() {
		try {
			if(alertDialog!=null && activity!=null && !activity.isFinishing() && alertDialog.isShowing())
			{
				Log.e("TAG","alertDialog"+alertDialog);
				alertDialog.dismiss();
			}
		}catch (Exception e){
			Log.e("TAG","alertDialog exception"+e.getLocalizedMessage());
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

	}

	/**
	 * The message view exists only after initDialog's runnable has run; before that this is a
	 * no-op. This variant prefixes a space, while applyDialogMessageCard writes the text as given.
	 */
	private void applyDialogMessage(String message) {
		if (getTextViewMessage() != null) {
			getTextViewMessage().setText(" " + message);
		}
	}

	private void applyDialogMessageCard(String message) {
		if (getTextViewMessage() != null) {
			getTextViewMessage().setText(message);
		}
	}

	private void applyDialogTitle(String title) {
		if (getTextViewTitle() != null) {
			getTextViewTitle().setText(title);
		}
	}

	/**
	 * Hands a runnable built from this instance to the constructor context's runOnUiThread, so its
	 * work runs on the UI thread whichever thread calls this.
	 */
	public void closeProgressDialog() {
		((Activity) context).runOnUiThread(new SwitchRunnable(18, this));
	}

	/**
	 * The dialog is built inside a runnable on act's UI thread, so alertDialog and the view fields
	 * are set only when that runnable runs. Called from a background thread, they may still be
	 * unset when this returns. The builder uses con and the inflater uses act, and these locals
	 * shadow the fields of the same names.
	 */
	public synchronized void initDialog(Activity act,Context con) {
		final Activity activity = act;
		final Context context = con;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Utils.logPrint('I',"deleteReversalTxn ontext ----"+activity+"  "+context);
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					View myLayout = activity.getLayoutInflater().inflate(R.layout.dialog_loader, null);
					AppCompatTextView titleTxt = (AppCompatTextView) myLayout.findViewById(R.id.textViewTitle);
					AppCompatTextView mesageTxt = (AppCompatTextView) myLayout.findViewById(R.id.textViewMessage);
					RelativeLayout headingLayout = (RelativeLayout) myLayout.findViewById(R.id.dialog_alert_head_relative);
					LinearLayout timerLayout = (LinearLayout) myLayout.findViewById(R.id.dialog_alert_layoutTimer);
					AppCompatImageView closeImage = (AppCompatImageView) myLayout.findViewById(R.id.dialog_alert_close_image);
					AppCompatTextView headTextView = (AppCompatTextView) myLayout.findViewById(R.id.dialog_alert_titleTxt);
					AppCompatTextView timerTextView = (AppCompatTextView) myLayout.findViewById(R.id.dialog_alert_timer_tv);

					setTextViewTitle(titleTxt);
					setTextViewMessage(mesageTxt);
					setTitleLayout(headingLayout);

					setTimerLayout(timerLayout);
					setCloseImage(closeImage);
					setHeadTextView(headTextView);
					setTimerTextView(timerTextView);
					builder.setView(myLayout);
					// Back presses and outside taps do not dismiss it. Closing goes through the
					// countdown, the close image or closeProgressDialog.
					builder.setCancelable(false);

					alertDialog = builder.create();
					alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // add custom animation here
					alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					// show() has its own catch, so a failure there is logged apart from a failure
					// while inflating or building.
					try {
						alertDialog.show();
						Utils.logPrint('I',"alertDialog.show() called.");
					} catch (Exception ex) {
						Utils.logPrint('E', Utils.stackTraceToString(ex));
					}
				} catch (Exception e) {
					Utils.logPrint('E', Utils.stackTraceToString(e));
				}
			}
		});
	}

	/**
	 * Replaces the dialog that the countdown and dismiss act on; this does not show or dismiss
	 * anything.
	 */
	public void setAlertDialog(AlertDialog paramAlertDialog) {
		alertDialog = paramAlertDialog;
	}

	/**
	 * Starts the countdown at once with the current alertDialog and timerTextView fields, so this
	 * belongs after initDialog's runnable has stored them.
	 */
	public void setAlertLifeTime(long paramLong, CommunicationListener communicationStatusListener) {
		alertLifeTime = paramLong;
		this.communicationStatusListener = communicationStatusListener;
		alertLifeTime(alertDialog, timerTextView);
	}

	public void setCloseImage(AppCompatImageView closeImage) {
		this.closeImage = closeImage;
	}

	public void setCloseListener(LogoCancelListener listenerr) {
		logoCancelListener = listenerr;

	}

	/**
	 * Each text setter posts a ProgressDialogRunnable with its own code (0 here, 1 for the title,
	 * 2 for the card message) plus the text. The card variant posts through the given context
	 * instead of the stored one.
	 */
	public synchronized void setDialogMessage(String paramString) {
		((Activity) context).runOnUiThread(new ProgressDialogRunnable(0, paramString, this));
	}

	public void setDialogMessageUICard(String paramString, Context con) {
		((Activity) con).runOnUiThread(new ProgressDialogRunnable(2, paramString, this));
	}

	public void setDialogTitle(String paramString) {
		((Activity) context).runOnUiThread(new ProgressDialogRunnable(1, paramString, this));
	}

	public void setHeadTextView(AppCompatTextView headTextView) {
		this.headTextView = headTextView;
	}

	private void setTextViewMessage(AppCompatTextView textViewMessage) {
		this.textViewMessage = textViewMessage;
	}

	private void setTextViewTitle(AppCompatTextView paramTextView) {
		textViewTitle = paramTextView;
	}

	public void setTimerLayout(LinearLayout timerLayout) {
		this.timerLayout = timerLayout;
	}

	public void setTimerTextView(AppCompatTextView timerTextView) {
		this.timerTextView = timerTextView;
	}

	public void setTitleLayout(RelativeLayout titleLayout) {
		this.titleLayout = titleLayout;
	}

	
	/**
	 * These static methods only forward to private members, giving code outside the class a way to
	 * run them.
	 */
	public static void dispatchCloseClick(ProgressDialog progressDialog, View view) {
		progressDialog.handleCloseClick(view);
	}

	public static void dispatchDialogMessage(String paramString, ProgressDialog progressDialog) {
		progressDialog.applyDialogMessage(paramString);
	}

	public static void dispatchDialogMessageCard(String paramString, ProgressDialog progressDialog) {
		progressDialog.applyDialogMessageCard(paramString);
	}

	public static void dispatchDialogTitle(String paramString, ProgressDialog progressDialog) {
		progressDialog.applyDialogTitle(paramString);
	}

	public static void dispatchCloseProgress(ProgressDialog progressDialog) {
		progressDialog.dismissProgressDialog();
	}

	/**
	 * Same effect as closeProgressDialog.
	 */
	public void hide() {
		closeProgressDialog();
	}
}
