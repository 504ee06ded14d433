/*
 * Builds and shows a custom alert dialog from the custom_alert layout, using settings that callers
 * store through the setters first. showPopUpDialog or initDialog reads those fields once: it
 * inflates the views, hides any title, content or button whose text is null or empty, applies
 * colors, gravity and length limits, shows the dialog and wires the button clicks. Each button
 * setter bumps buttonCount, which picks the maximum button label length. A non-zero alertLifeTime
 * starts a CountDownTimer that updates a seconds label and dismisses the dialog when it ends. A
 * button click notifies the DialogListener, cancels that timer and dismisses the dialog.
 */
package com.bellera.app.top.uilayer.dialogs;


import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.utility.Utils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;

public class PopUpDialogInfo
{
	/**
	 * When null or empty, initDialog hides the whole title bar instead of showing an empty one.
	 */
	private  String title;
	/**
	 * Assigned only inside initDialog, so they are null until the dialog has been built.
	 */
	AppCompatTextView titleTxt, contentTxt;

	private  String content;
	private  int contentTextColor, contentBackColor;
	private  int alertTitleTextColor, alertTitleBackColor;

	private  String posButtonTxt;
	private  int positiveButtonTextColor, positiveButtonBackColor;

	private  String negButtonTxt;
	private  int negativeButtonTextColor, negativeButtonBackColor;

	private  String neuButtonTxt;
	private  int neutralButtonTextColor, neutralButtonBackColor;

	private  DialogListener dialogListener;
	private  final boolean showNeutralButton=false;
	private  final boolean showOnlyPositiveButton=false;
	/**
	 * Applied to the dialog near the end of initDialog, after the builder has already created it.
	 */
	private  boolean isCancellable = true;
	/**
	 * initDialog maps 1001 to CENTER and 1002 to RIGHT, and any other value to LEFT, so this
	 * default of 1003 gives left-aligned content.
	 */
	private  int contentPosition = 1003;
	private  int alertBackgroundColor;
	private  boolean isHighLightNeutralBtn = false;
	private  boolean isHighLightPositiveBtn = false;
	private  boolean isHighLightNegativeBtn = false;
	private  boolean isShowTimer = true;
	private  Drawable image = null;
	/**
	 * initDialog maps 1001 to CENTER and 1003 to LEFT, and any other value to RIGHT, so this
	 * default centers the buttons.
	 */
	private  int buttonPosition= 1001;
	/**
	 * Countdown length in milliseconds; 0 means no timer is started and no timer label is set up.
	 */
	private  long alertLifeTime =0;
	private  CommunicationListener communicationListener;
	private  CommunicationListener communicationStatusListener;
	private CountDownTimer countDownTimer;
	/**
	 * Counts setter calls, not visible buttons: calling a button setter twice, or with empty text,
	 * still adds one, and nothing in this class resets it.
	 */
	private  int buttonCount = 0;
	private  boolean showSadSmileyImg = false;
    private AlertDialog alertDialog;
	private LottieAnimationView sadSmiley;
	private final Activity activity;

	/**
	 * A color of 0 removes the background instead of tinting, so fully transparent (0) can't be
	 * used as a tint; any other value tints the rounded_btn_plain shape.
	 */
	private void setBackgroundDrawableColor(AppCompatTextView textViewButton, int color) {
		if (color!=0) {
			textViewButton.setBackgroundResource(R.drawable.rounded_btn_plain);
			DrawableCompat.setTint(textViewButton.getBackground(), color);
		} else {
			textViewButton.setBackground(null);
		}
	}

    /**
     * Same 0-means-no-background rule as the button version, but with the top-rounded shape so
     * only the title's upper corners are rounded.
     */
    private void setTitleBackground(AppCompatTextView textViewTitle, int color) {
		if (color!=0) {
			textViewTitle.setBackgroundResource(R.drawable.top_rounded_btn_plain);
			DrawableCompat.setTint(textViewTitle.getBackground(), color);
		} else {
			textViewTitle.setBackground(null);
		}
	}

	private void setBackgroundDrawableColor(RelativeLayout relativeLayout, int color) {
		if (color!=0) {
			relativeLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rounded_btn_plain));
			DrawableCompat.setTint(relativeLayout.getBackground(), color);
		} else {
			relativeLayout.setBackground(null);
		}
	}

	/**
	 * Used on the title container so it carries the same tinted top-rounded shape as the title
	 * text.
	 */
	private void setTitleBackground(RelativeLayout relativeLayout, int color) {
		if (color!=0) {
			relativeLayout.setBackgroundResource(R.drawable.top_rounded_btn_plain);
			DrawableCompat.setTint(relativeLayout.getBackground(), color);
		} else {
			relativeLayout.setBackground(null);
		}
	}

    /**
     * The activity is used for inflation, resources, Glide and the finishing/destroyed checks, so
     * it must be non-null.
     */
    public PopUpDialogInfo(Activity activity) {
        this.activity = activity;
    }
    /**
     * Ticks every 1000 ms; integer division truncates, so 2500 ms remaining shows " 2 S". The
     * timer is kept in countDownTimer so button clicks and dissmissDialog can cancel it before
     * onFinish runs.
     */
    private void alertLifeTime(final AlertDialog alertDialog, final AppCompatTextView textViewTime) {
        countDownTimer = new CountDownTimer(alertLifeTime, 1000) {
            public void onTick(long millisUntilFinished) {
                textViewTime.setText(" " + (millisUntilFinished / 1000) + " S");
            }

            public void onFinish() {
				try {
					// Dismisses and reports true only when the dialog is still showing and the
					// activity is not finishing; otherwise the expiry is silently ignored.
					if(alertDialog!=null && activity!=null && !activity.isFinishing() && alertDialog.isShowing()){
						alertDialog.dismiss();
						communicationStatusListener.communicationStatus(true);
					}
				} catch(Exception e) {
					// Any exception here, including one from the status listener, is logged rather
					// than allowed to escape the timer callback.
					Utils.logPrint('E',Utils.stackTraceToString(e));
				}
            }
        }.start();
    }
    /**
     * Uses the system display density and truncates: 3 dp at density 2.75 gives 8.25, which
     * becomes 8 px.
     */
    private int convertDpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Skips dismiss while the activity is finishing or destroyed, so no dismiss is attempted on a
     * window that is going away.
     */
    private void dismissDialog() {
        try {
			if(!activity.isFinishing() && !activity.isDestroyed()) {
				if (alertDialog != null &&  alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
        }catch(Exception e){
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
    }
    /**
     * Converts dp to px with the activity's display metrics and truncates the result toward zero.
     */
    private int getPixelValue(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private void setAlertBackground(LinearLayout linearLayoutAlert) {
        GradientDrawable drawable = (GradientDrawable) linearLayoutAlert.getBackground();
        drawable.setStroke(convertDpToPx(3), alertBackgroundColor);
    }

    private void setAlertContent(AppCompatTextView textViewContent) {
        textViewContent.setText(content == null ? "" : content);
        textViewContent.setTextColor(contentTextColor);
    }

    /**
     * The same title color tints both the text view and its container, so they render as one bar.
     */
    private void setAlertTitle(AppCompatTextView textViewTitle, RelativeLayout relativeLayout) {
        textViewTitle.setText(title);
        textViewTitle.setTextColor(alertTitleTextColor);
        setTitleBackground(textViewTitle, alertTitleBackColor);
        setTitleBackground(relativeLayout, alertTitleBackColor);
    }
    /**
     * Replaces the container's layout params with wrap_content and 8 dp margins on every side; the
     * gravity positions the container inside its parent LinearLayout.
     */
    private void setButtonGravity(LinearLayout linearLayout, int	gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        params.setMargins( getPixelValue(8),getPixelValue(8), getPixelValue(8), getPixelValue(8));
        linearLayout.setLayoutParams(params);
	}
	private void setContentGravity(LinearLayout linearLayout, int	gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        params.setMargins( getPixelValue(8),getPixelValue(8), getPixelValue(8), getPixelValue(8));
        linearLayout.setLayoutParams(params);
    }
    /**
     * TextView applies input filters on setText as well, so a longer label is cut to maxLength
     * characters.
     */
    private void setMaxBtnText(int maxLength,AppCompatTextView textView){
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		textView.setFilters(FilterArray);
	}
    /**
     * Without highlighting, the button gets no background, whatever back color was passed to
     * setNegButtonTxt.
     */
    private void setNegativeButton(AppCompatTextView appCompatTextViewNegative) {
        appCompatTextViewNegative.setText(negButtonTxt == null ? "" : negButtonTxt);
        appCompatTextViewNegative.setTextColor(negativeButtonTextColor);
        if (isHighLightNegativeBtn) {
            setBackgroundDrawableColor(appCompatTextViewNegative, negativeButtonBackColor);
        } else {
            setBackgroundDrawableColor(appCompatTextViewNegative, 0);
        }
    }

    private void setNeutralButton(AppCompatTextView appCompatTextViewNeutral) {
        appCompatTextViewNeutral.setText(neuButtonTxt == null ? "" : neuButtonTxt);
        appCompatTextViewNeutral.setTextColor(neutralButtonTextColor);
        if (isHighLightNeutralBtn) {
            setBackgroundDrawableColor(appCompatTextViewNeutral, neutralButtonBackColor);
        } else {
            setBackgroundDrawableColor(appCompatTextViewNeutral, 0);
        }
    }

    private void setPositiveButton(AppCompatTextView appCompatTextViewPositive) {
        appCompatTextViewPositive.setText(posButtonTxt == null ? "" : posButtonTxt);
        appCompatTextViewPositive.setTextColor(positiveButtonTextColor);
        if (isHighLightPositiveBtn) {
            setBackgroundDrawableColor(appCompatTextViewPositive, positiveButtonBackColor);
        } else {
            setBackgroundDrawableColor(appCompatTextViewPositive, 0);
        }
    }

	/**
	 * Unlike dismissDialog, this does not check the activity state, and the timer is cancelled
	 * only when the dialog is showing.
	 */
	public void dissmissDialog(){
		try {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				if(countDownTimer!=null){
					countDownTimer.cancel();
				}
			}
		} catch(Exception e) {
			Utils.logPrint('E',Utils.stackTraceToString(e));
		}
	}

    /**
     * Every call inflates a new view, creates a new dialog and overwrites alertDialog, so the
     * setters must run before this.
     */
    public void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	View contentView = activity.getLayoutInflater().inflate(R.layout.custom_alert, null);
        alertDialog = builder.create();
		alertDialog.setView(contentView);
		alertDialog.setCanceledOnTouchOutside(false);
        // This listener runs before the dialog's own back handling and returns false. The default
        // handling then reads the cancelable flag already set to false, so a back press does not
        // cancel the dialog even after setCancellable(true).
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {

                // Releasing the back key makes the dialog non-cancelable
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    alertDialog.setCancelable(false);
                    return false;
                }
                return false;
            }
        });

		/*TextViews*/
		titleTxt = contentView.findViewById(R.id.cad_titleTxt);
		contentTxt = contentView.findViewById(R.id.cad_contentTxt);
		AppCompatTextView textViewTime = contentView.findViewById(R.id.textViewTime);
		AppCompatTextView textViewTimer = contentView.findViewById(R.id.textViewTime);

		/*ImageViews*/
		AppCompatImageView imageView = contentView.findViewById(R.id.imageView);
		sadSmiley = contentView.findViewById(R.id.cad_simelyAnimView);
		// The showSadSmiley flag controls this image_smile view, not the view stored in sadSmiley.
		LottieAnimationView simelyAnimView = contentView.findViewById(R.id.image_smile);

		/*Buttons*/
		AppCompatTextView appCompatTextViewNegative = contentView.findViewById(R.id.cad_negativeBtn);
        AppCompatTextView appCompatTextViewNeutral = contentView.findViewById(R.id.cad_neutralBtn);
        AppCompatTextView appCompatTextViewPositive = contentView.findViewById(R.id.cad_positiveBtn);
        LinearLayout linearLayoutButton = contentView.findViewById(R.id.layoutButtonContainer);
        LinearLayout linearLayoutContent = contentView.findViewById(R.id.cad_lv_contentText);
        LinearLayout linearLayoutTimer = contentView.findViewById(R.id.layoutTimer);
        RelativeLayout relativeLayoutTitle =  contentView.findViewById(R.id.relativeLayoutTitleBack);

        // The limits go on all three buttons before any text is set, so setText is truncated.
        // Example: with two button setter calls the limit is 9, and "Cancel order" shows as
        // "Cancel or". A count of 0 or above 3 sets no limit.
        switch(buttonCount){
			case 0:{
				break;
			}
			case 1:{
				setMaxBtnText(10,appCompatTextViewPositive);
				setMaxBtnText(10,appCompatTextViewNegative);
				setMaxBtnText(10,appCompatTextViewNeutral);
				break;
			}
			case 2:{
				setMaxBtnText(9,appCompatTextViewPositive);
				setMaxBtnText(9,appCompatTextViewNegative);
				setMaxBtnText(9,appCompatTextViewNeutral);
				break;
			}
			case 3:{
				setMaxBtnText(8,appCompatTextViewPositive);
				setMaxBtnText(8,appCompatTextViewNegative);
				setMaxBtnText(8,appCompatTextViewNeutral);
				break;
			}
			default:{
				break;
			}
		}
		if(title != null && !title.isEmpty()) {
			relativeLayoutTitle.setVisibility(View.VISIBLE);
			setAlertTitle(titleTxt,relativeLayoutTitle);
		}else{
			relativeLayoutTitle.setVisibility(View.GONE);
		}
        /* set Content*/
		if(content != null && !content.isEmpty()) {
			contentTxt.setVisibility(View.VISIBLE);
			setAlertContent(contentTxt);
		}else{
			contentTxt.setVisibility(View.GONE);
		}



		// A button is shown only when its text is non-empty, so buttonCount can exceed the number
		// of visible buttons and tighten the length limit.
		if(posButtonTxt != null && !posButtonTxt.isEmpty()) {
			appCompatTextViewPositive.setVisibility(View.VISIBLE);
			setPositiveButton(appCompatTextViewPositive);
		}else{
			appCompatTextViewPositive.setVisibility(View.GONE);
		}


		if(negButtonTxt != null && !negButtonTxt.isEmpty()) {
			appCompatTextViewNegative.setVisibility(View.VISIBLE);
			setNegativeButton(appCompatTextViewNegative);
		}else{
            appCompatTextViewNegative.setVisibility(View.GONE);
        }

        if(neuButtonTxt != null && !neuButtonTxt.isEmpty()) {
			appCompatTextViewNeutral.setVisibility(View.VISIBLE);
			setNeutralButton(appCompatTextViewNeutral);
		}else{
            appCompatTextViewNeutral.setVisibility(View.GONE);
        }


        // Same three-way mapping as noted on the buttonPosition field; any value other than 1001
        // or 1003 falls to RIGHT.
        if (buttonPosition == 1001) {
            setButtonGravity(linearLayoutButton, Gravity.CENTER);
        } else if (buttonPosition == 1003) {
            setButtonGravity(linearLayoutButton, Gravity.LEFT);
        } else {
            setButtonGravity(linearLayoutButton, Gravity.RIGHT);
        }

        if (contentPosition == 1001) {
            setContentGravity(linearLayoutContent, Gravity.CENTER);
        } else if (contentPosition == 1002) {
            setContentGravity(linearLayoutContent, Gravity.RIGHT);
        } else {
            setContentGravity(linearLayoutContent, Gravity.LEFT);
        }


		// isShowTimer only controls whether the countdown label is visible; the countdown and its
		// auto-dismiss run either way.
		if(alertLifeTime!=0){
			if(isShowTimer){
				linearLayoutTimer.setVisibility(View.VISIBLE);
			}else{
				linearLayoutTimer.setVisibility(View.GONE);
			}
			alertLifeTime(alertDialog,textViewTimer);
		}
        // Glide loads the stored Drawable into the image view; with no image the view is removed
        // from layout.
        if(image != null){


			imageView.setVisibility(View.VISIBLE);
			Glide.with(activity)
			.load(image)
			.into(imageView);

		}else{
			imageView.setVisibility(View.GONE);
		}
		if(showSadSmileyImg){
			simelyAnimView.setVisibility(View.VISIBLE);
        }else{
			simelyAnimView.setVisibility(View.GONE);
        }


        // Applied to the dialog itself, since it was already created from the builder
        alertDialog.setCancelable(isCancellable);

		// A transparent window background leaves only the layout's own shapes visible, without the
		// default dialog frame behind them.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// If the activity is finishing or destroyed the dialog is built but never shown, although
		// a timer started above is already running.
		if(!activity.isFinishing() && !activity.isDestroyed()) {
			if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
		}
		// Each button calls the listener first, then cancels the timer so onFinish cannot dismiss
		// and report a status later, then dismisses.
		appCompatTextViewNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialogListener != null) {
					dialogListener.onNegativeButtonClicked();
				}
				if(countDownTimer!=null){
					countDownTimer.cancel();
				}
				dismissDialog();
				}
		});


		appCompatTextViewNeutral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialogListener != null){
					dialogListener.onNeutralButtonClicked();
				}
				if(countDownTimer!=null){
					countDownTimer.cancel();
				}
				dismissDialog();
			}
		});





		appCompatTextViewPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialogListener != null){
					dialogListener.onPositiveButtonClicked();
				}
				if(countDownTimer!=null){
					countDownTimer.cancel();
				}
				dismissDialog();
			}
		});

    }

	/**
	 * Returns false until initDialog has created a dialog.
	 */
	public boolean isShowing(){
		if(alertDialog!=null) {
			return alertDialog.isShowing();
		}
		return false;
	}

    public void setAlertBackgroundColor(int alertBackgroundColor) {
        this.alertBackgroundColor = alertBackgroundColor;
    }

    /**
     * The listener is called with true only when the countdown expires and itself dismisses a
     * still-showing dialog; it is not called on button clicks.
     */
    public void setAlertLifeTime(long alertLifeTime, CommunicationListener communicationStatusListener) {
        this.alertLifeTime = alertLifeTime;
        this.communicationStatusListener = communicationStatusListener;
    }

    public void setButtonPosition(int buttonPosition) {
        this.buttonPosition = buttonPosition;
    }

    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public void setContent(String content, int contentTextColor, int contentBackColor) {
        this.content = content;
        this.contentTextColor = contentTextColor;
        this.contentBackColor = contentBackColor;
    }

    public void setContentPosition(int contentPosition) {
        this.contentPosition = contentPosition;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setHighLightNegativeBtn(boolean highLightNegativeBtn) {
        this.isHighLightNegativeBtn = highLightNegativeBtn;
    }

    public void setHighLightNeutralBtn(boolean highLightNeutralBtn) {
        this.isHighLightNeutralBtn = highLightNeutralBtn;
    }

    public void setHighLightPositiveBtn(boolean highLightPositiveBtn) {
        this.isHighLightPositiveBtn = highLightPositiveBtn;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    /**
     * Each call also increments buttonCount, which decides the label length limit applied in
     * initDialog.
     */
    public void setNegButtonTxt(String negButtonTxt, int negativeButtonTextColor, int negativeButtonBackColor) {
        buttonCount++;
		this.negButtonTxt = negButtonTxt;
        this.negativeButtonTextColor = negativeButtonTextColor;
        this.negativeButtonBackColor = negativeButtonBackColor;
    }

    public void setNeuButtonTxt(String neuButtonTxt, int neutralButtonTextColor, int neutralButtonBackColor) {
        buttonCount++;
		this.neuButtonTxt = neuButtonTxt;
        this.neutralButtonTextColor = neutralButtonTextColor;
        this.neutralButtonBackColor = neutralButtonBackColor;
    }

    public void setPosButtonTxt(String posButtonTxt, int positiveButtonTextColor, int positiveButtonBackColor) {
        buttonCount++;
		this.posButtonTxt = posButtonTxt;
        this.positiveButtonTextColor = positiveButtonTextColor;
        this.positiveButtonBackColor = positiveButtonBackColor;
    }

    public void setTimerIsShown(boolean timerIsShown) {
        this.isShowTimer = timerIsShown;
    }

    public void setTitle(String title, int alertTitleTextColor, int alertTitleBackColor) {
        this.title = title;
        this.alertTitleTextColor = alertTitleTextColor;
        this.alertTitleBackColor = alertTitleBackColor;
    }

    /**
     * Each call builds a fresh dialog and, when alertLifeTime is non-zero, starts a new timer.
     */
    public void showPopUpDialog() {
        initDialog();
    }

    /**
     * Shows or hides the image_smile animation view when the dialog is built.
     */
    public void showSadSmiley(boolean showSadSmileyImg) {
		this.showSadSmileyImg = showSadSmileyImg;
    }

}
