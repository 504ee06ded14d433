/*
 * Builds and shows a custom AlertDialog from an inflated layout, with an optional title band,
 * content, attempts and card-tap texts, up to three text buttons, an image and a countdown.
 * Callers store their settings through the public setters first, then call showPopUpDialog or
 * initDialog. That call closes any dialog this instance still shows, fills or hides each view from
 * the stored fields, and shows the new dialog if the activity is alive. A button tap notifies the
 * DialogListener, stops the countdown and dismisses the dialog. A countdown that runs out
 * dismisses the showing dialog and reports true to the status listener given with the lifetime.
 */
package com.bellera.app.top.uilayer.dialogs;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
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

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.utility.Utils;


public class PopUpDialogReinsertCard {
    private final Activity activity;
    private final boolean showNeutralButton;
    private final boolean showOnlyPositiveButton;
    /**
     * An empty or null title hides the whole title band (top_card) in initDialog; otherwise the
     * text and both title colors apply.
     */
    private String title;
    /**
     * A title back color of 0 clears the title and band backgrounds instead of tinting them.
     */
    private int alertTitleTextColor, alertTitleBackColor;

    private String attempt;

    /**
     * Text for the tap_swipe view, set by setCardTap; null or empty hides that view.
     */
    private String message_card;

    private String content;

    /**
     * Each button is shown only when its text is non-empty; the setters that fill these also raise
     * buttonCount.
     */
    private String posButtonTxt, negButtonTxt, neuButtonTxt;

    /**
     * Replaced on every initDialog and null until the first one runs, which is why isShowing and
     * dissmissDialog check it.
     */
    private AlertDialog alertDialog;
    private int positiveButtonTextColor;
    private int negativeButtonTextColor;
    private int neutralButtonTextColor;

    /**
     * Used only when the matching highlight flag is true; a value of 0 then clears the background.
     */
    private int positiveButtonBackColor;
    private int negativeButtonBackColor;
    private int neutralButtonBackColor;
    /**
     * contentTextColor is shared by the content, attempts and card-tap texts, so whichever of
     * setContent, setAttemps or setCardTap runs last sets the color for all three.
     */
    private int contentTextColor, contentBackColor;

    private boolean isCancellable = true;

    /**
     * contentPosition maps 1001 to centered, 1002 to right and any other value, including this
     * default, to left.
     */
    private int contentPosition = 1003,attemptsPosition = 1003;

    private int alertBackgroundColor;

    private boolean isHighLightNeutralBtn = false, isHighLightPositiveBtn = false, isHighLightNegativeBtn = false;

    /**
     * Only hides or shows the countdown row; when false the countdown still runs and still
     * dismisses the dialog.
     */
    private  boolean isShowTimer = true;

    private DialogListener dialogListener;
    private Drawable image = null;
    /**
     * Countdown length in milliseconds; 0 means no countdown, and any other value starts one in
     * initDialog.
     */
    private long alertLifeTime = 0;
    /**
     * Held so button taps and dissmissDialog can stop it before its onFinish fires.
     */
    private CountDownTimer countDownTimer;
    /**
     * Only communicationStatusListener is assigned here, by setAlertLifeTime; the countdown calls
     * it with true when it dismisses the dialog.
     */
    private CommunicationListener communicationListener, communicationStatusListener;
    /**
     * 1001 centers the button row, 1003 left-aligns it and any other value right-aligns it.
     */
    private int buttonPosition = 1001;
    /**
     * Counts calls to the three button-text setters rather than distinct buttons and is never
     * reset; initDialog uses it to pick the button text length limit.
     */
    private int buttonCount = 0;

    /**
     * @param activity Activity to be passed
     */
    public PopUpDialogReinsertCard(Activity activity) {
        this.showNeutralButton = false;
        this.showOnlyPositiveButton = false;
        this.activity = activity;
    }

    /**
     * Creates and starts a countdown of alertLifeTime milliseconds that ticks once per second;
     * initDialog calls this before the dialog is shown.
     */
    private void alertLifeTime(final AlertDialog alertDialog, final AppCompatTextView timerTxt) {
        //long millisInFuture,long countDownInterval
        countDownTimer = new CountDownTimer(alertLifeTime, 1000) {

            public void onTick(long millisUntilFinished) {

                // Integer division truncates the seconds, so 4,999 ms left shows " 4 S".
                timerTxt.setText(" " + millisUntilFinished / 1000 + " S");
            }

            public void onFinish() {
                try {
                    if (alertDialog != null) {
                        // The dialog is dismissed only while the activity is not finishing and the
                        // dialog is still showing; otherwise nothing happens and the status
                        // listener is not called.
                        if (activity != null && !activity.isFinishing()) {
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                                // The status call comes after the dismiss, so if
                                // communicationStatusListener is null the resulting exception is
                                // caught below with the dialog already gone.
                                communicationStatusListener.communicationStatus(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }

            }
        }.start();
    }

    /**
     * Uses the system display density, e.g. 3 dp at density 2.75 gives 8.25, truncated to 8 px.
     */
    private int convertDpToPx(int dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The argument is treated as a dp count, not a resource id: getPixelValue(8) at density 2.0
     * returns 16.
     */
    private int getPixelValue(int dimenId) {
        Resources resources = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimenId, resources.getDisplayMetrics());
    }

    // Releasing the back key makes the dialog non-cancellable; the event is not consumed
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the ACTION_UP of the back key matches, so the down event passes untouched; once
        // matched, cancelability stays off for this dialog even after setCancellable(true), until
        // initDialog builds a new one.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            alertDialog.setCancelable(false);
        }
        return false;
    }

    private void onNegativeButtonClick(View v) {
        // The listener hears the tap before the countdown stops and the dialog closes, so it runs
        // while the dialog is still on screen.
        if (dialogListener != null)
            dialogListener.onNegativeButtonClicked();

        // Stopping the countdown keeps onFinish from later reporting a timeout for a dialog the
        // user already closed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Any exception from dismiss is logged and swallowed, so the tap handler itself does not
        // throw.
        try {

            alertDialog.dismiss();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private void onNeutralButtonClick(View v) {
        // Same order as the negative handler: notify the listener, stop the countdown, then
        // dismiss.
        if (dialogListener != null)
            dialogListener.onNeutralButtonClicked();

        if (countDownTimer != null)
            countDownTimer.cancel();

        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }


    }

    private void onPositiveButtonClick(View v) {
        // Same notify, stop, dismiss order as the other two button handlers.
        if (dialogListener != null)
            dialogListener.onPositiveButtonClicked();

        if (countDownTimer != null)
            countDownTimer.cancel();
        try {

            alertDialog.dismiss();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }


    }

    private void setAlertAttempt(final AppCompatTextView attempt_text) {
        // A null attempt becomes empty text; the color is the shared contentTextColor.
        attempt_text.setText(attempt == null ? "" : attempt);
        attempt_text.setTextColor(contentTextColor);

    }

    private void setAlertBackground(final LinearLayout alertLinearLayout) {
        // The layout's background must be a GradientDrawable or this cast throws; a 3 dp border in
        // alertBackgroundColor is drawn on it.
        GradientDrawable border = (GradientDrawable) alertLinearLayout.getBackground();
        border.setStroke(convertDpToPx(3), alertBackgroundColor);
    }

    private void setAlertContent(final AppCompatTextView alertContent) {
        alertContent.setText(content == null ? "" : content);
        alertContent.setTextColor(contentTextColor);
    }

    private void setAlertTapSwipe(final AppCompatTextView alertTapSwipe) {
        alertTapSwipe.setText(message_card == null ? "" : message_card);
        alertTapSwipe.setTextColor(contentTextColor);
    }

    private void setAlertTitle(final AppCompatTextView alertTitle, RelativeLayout top_card) {
        // Title text and band both get the top-rounded background tinted with alertTitleBackColor,
        // or lose their background when that color is 0.
        alertTitle.setText(title);
        alertTitle.setTextColor(alertTitleTextColor);

        setTitleBackground(alertTitle, alertTitleBackColor);
        setTitleBackground(top_card, alertTitleBackColor);
    }

    private void setButtonGravity(LinearLayout buttonContainer, int gravity) {
        // Replaces the container's layout params with a wrap-content size, the given gravity
        // within the parent, and 8 dp margins on each side via getPixelValue.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Set the gravity
        params.gravity = gravity;

        // Optionally, set margins for spacing
        params.setMargins(getPixelValue(8), getPixelValue(8), getPixelValue(8), getPixelValue(8)); // 8dp margin

        // Apply the layout params to the LinearLayout
        buttonContainer.setLayoutParams(params);
    }

    private void setContentGravity(LinearLayout contentContainer, int gravity) {
        // Same params as setButtonGravity, applied to the content container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Set the gravity
        params.gravity = gravity;

        // Optionally, set margins for spacing
        params.setMargins(getPixelValue(8), getPixelValue(8), getPixelValue(8), getPixelValue(8)); // 8dp margin

        // Apply the layout params to the LinearLayout
        contentContainer.setLayoutParams(params);
    }

    private void setMaxBtnText(int maxLength, AppCompatTextView textView) {
        // Replaces any other filters on the view; TextView runs its filters on text set
        // afterwards, so a longer label is cut to maxLength characters.
        textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void setNegativeButton(AppCompatTextView negativeBtn) {
        negativeBtn.setText(negButtonTxt == null ? "" : negButtonTxt);
        negativeBtn.setTextColor(negativeButtonTextColor);
        // Without highlight the background is cleared, even when a back color was given.
        if (isHighLightNegativeBtn)
            setBackgroundDrawableColor(negativeBtn, negativeButtonBackColor);
        else
            setBackgroundDrawableColor(negativeBtn, 0);
    }

    private void setNeutralButton(AppCompatTextView neutralBtn) {
        neutralBtn.setText(neuButtonTxt == null ? "" : neuButtonTxt);
        neutralBtn.setTextColor(neutralButtonTextColor);
        if (isHighLightNeutralBtn)
            setBackgroundDrawableColor(neutralBtn, neutralButtonBackColor);
        else
            setBackgroundDrawableColor(neutralBtn, 0);

    }

    private void setPositiveButton(AppCompatTextView positiveBtn) {
        positiveBtn.setText(posButtonTxt == null ? "" : posButtonTxt);
        positiveBtn.setTextColor(positiveButtonTextColor);
        if (isHighLightPositiveBtn)
            setBackgroundDrawableColor(positiveBtn, positiveButtonBackColor);
        else
            setBackgroundDrawableColor(positiveBtn, 0);

    }



    private void setBackgroundDrawableColor(AppCompatTextView textView, int color) {
        // A color of 0 clears the background instead of tinting, so 0 serves as "no color".
        if (color != 0) {
            textView.setBackgroundResource(R.drawable.rounded_btn_plain);
            Drawable background = textView.getBackground();
            DrawableCompat.setTint(background, color);
        } else {
            textView.setBackground(null);
        }

    }

    private void setTitleBackground(AppCompatTextView textView, int color) {
        if (color != 0) {
            // Differs from setBackgroundDrawableColor only in the drawable it tints,
            // top_rounded_btn_plain.
            textView.setBackgroundResource(R.drawable.top_rounded_btn_plain);
            Drawable background = textView.getBackground();
            DrawableCompat.setTint(background, color);
        } else {
            textView.setBackground(null);
        }
    }

    private void setBackgroundDrawableColor(RelativeLayout textView, int color) {
        if (color != 0) {
            // Loads rounded_btn_plain through the activity's resources; 0 again means no
            // background.
            textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rounded_btn_plain));
            Drawable background = textView.getBackground();
            DrawableCompat.setTint(background, color);
        } else {
            textView.setBackground(null);
        }

    }

    private void setTitleBackground(RelativeLayout textView, int color) {
        if (color != 0) {
            textView.setBackgroundResource(R.drawable.top_rounded_btn_plain);
            Drawable background = textView.getBackground();
            DrawableCompat.setTint(background, color);
        } else {
            textView.setBackground(null);
        }
    }

    public void dissmissDialog() {
        try {
            // Does nothing before the first initDialog; the countdown is stopped along with the
            // dialog so its onFinish cannot report a timeout for a dialog closed this way.
            if (alertDialog != null) {

                alertDialog.dismiss();

                if (countDownTimer != null)
                    countDownTimer.cancel();
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }
    /**
     * Package-visible references to the most recently inflated views; each initDialog reassigns
     * them.
     */
    AppCompatTextView titleTxt ,contentTxt,attempt_text,tap_swipe;

    public void initDialog() {

        // Closes any dialog and countdown from an earlier call, so a second call replaces the
        // earlier dialog rather than stacking another.
        dissmissDialog();
        AlertDialog.Builder builder =new AlertDialog.Builder(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.layout_remove_custome_layout, null);

        alertDialog = builder.create();
     

        alertDialog.setView(v);
        // Outside taps never close it; isCancellable, applied below, governs back-key cancelling.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));

         titleTxt = v.findViewById(R.id.cad_titleTxt);
         contentTxt = v.findViewById(R.id.cad_contentTxt);

         attempt_text = v.findViewById(R.id.attempts);

         tap_swipe = v.findViewById(R.id.tap_swipe);

        final AppCompatTextView timerTxt = v.findViewById(R.id.textViewTime);

        final AppCompatImageView imageView = v.findViewById(R.id.imageView);

        final AppCompatTextView negativeBtn = v.findViewById(R.id.cad_negativeBtn);
        final AppCompatTextView neutralBtn = v.findViewById(R.id.cad_neutralBtn);
        final AppCompatTextView positiveBtn = v.findViewById(R.id.cad_positiveBtn);
        final LinearLayout layoutButtonContainer = v.findViewById(R.id.layoutButtonContainer);
        final LinearLayout contentLinearLayout = v.findViewById(R.id.cad_lv_contentText);

        final LinearLayout layoutTimer = v.findViewById(R.id.layoutTimer);

        final RelativeLayout top_card = v.findViewById(R.id.relativeLayoutTitleBack);

        // The limit follows how many button setters were called: 1 gives 10 characters, 2 gives 9,
        // 3 gives 8, applied to all three buttons; 0 or more than 3 calls set no limit. The
        // filters go on before the texts are set below, so labels are cut when set.
        if (buttonCount == 1) {
            setMaxBtnText(10, positiveBtn);
            setMaxBtnText(10, negativeBtn);
            setMaxBtnText(10, neutralBtn);
        } else if (buttonCount == 2) {
            setMaxBtnText(9, positiveBtn);
            setMaxBtnText(9, negativeBtn);
            setMaxBtnText(9, neutralBtn);
        } else if (buttonCount == 3) {
            setMaxBtnText(8, positiveBtn);
            setMaxBtnText(8, negativeBtn);
            setMaxBtnText(8, neutralBtn);
        }

        // Each text part below follows one rule: null or empty hides its view with GONE so it
        // takes no space; otherwise it is shown and filled.
        if (title != null && !title.isEmpty()) {
            top_card.setVisibility(View.VISIBLE);
            setAlertTitle(titleTxt, top_card);
        } else {
            top_card.setVisibility(View.GONE);
        }
        if (content != null && !content.isEmpty()) {
            contentTxt.setVisibility(View.VISIBLE);
            setAlertContent(contentTxt);
        } else {
            contentTxt.setVisibility(View.GONE);
        }

        if (attempt != null && !attempt.isEmpty()) {
            attempt_text.setVisibility(View.VISIBLE);
            setAlertAttempt(attempt_text);
        } else {
            attempt_text.setVisibility(View.GONE);
        }

        if (message_card != null && !message_card.isEmpty()) {
            tap_swipe.setVisibility(View.VISIBLE);
            setAlertTapSwipe(tap_swipe);
        } else {
            tap_swipe.setVisibility(View.GONE);
        }

        // Button visibility depends only on its text, not on buttonCount, so a setter called with
        // empty text still counts toward the length limit while its button stays hidden.
        if (posButtonTxt != null && !posButtonTxt.isEmpty()) {
            positiveBtn.setVisibility(View.VISIBLE);
            setPositiveButton(positiveBtn);
        } else {
            positiveBtn.setVisibility(View.GONE);
        }

        if (negButtonTxt != null && !negButtonTxt.isEmpty()) {
            negativeBtn.setVisibility(View.VISIBLE);
            setNegativeButton(negativeBtn);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        if (neuButtonTxt != null && !neuButtonTxt.isEmpty()) {
            neutralBtn.setVisibility(View.VISIBLE);
            setNeutralButton(neutralBtn);
        } else {
            neutralBtn.setVisibility(View.GONE);
        }

        // The button and content mappings agree for codes 1001 to 1003 but differ for other
        // values: buttons fall back to right, content to left.
        if(buttonPosition == 1001) {
            setButtonGravity(layoutButtonContainer, Gravity.CENTER);
        } else if(buttonPosition == 1003) {
            setButtonGravity(layoutButtonContainer, Gravity.LEFT);
        } else {
            setButtonGravity(layoutButtonContainer, Gravity.RIGHT);
        }

        if(contentPosition == 1001) {
            setContentGravity(contentLinearLayout, Gravity.CENTER);
        } else if(contentPosition == 1002) {
            setContentGravity(contentLinearLayout, Gravity.RIGHT);
        } else {
            setContentGravity(contentLinearLayout, Gravity.LEFT);
        }


        // The countdown starts here, before show; if the activity is finishing the dialog is never
        // shown, and onFinish then neither dismisses nor calls the status listener.
        if (alertLifeTime != 0) {
            if (isShowTimer)
                layoutTimer.setVisibility(View.VISIBLE);
            else
                layoutTimer.setVisibility(View.GONE);

            alertLifeTime(alertDialog, timerTxt);

        }

        // Glide's check throws with its message when activity is null; otherwise Glide loads the
        // stored Drawable into the image view.
        if (image != null) {
            imageView.setVisibility(View.VISIBLE);
            com.bumptech.glide.util.Preconditions.checkNotNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            com.bumptech.glide.Glide.with(activity)
                    .load(image)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Applied on each initDialog, so setCancellable only affects dialogs built after it is
        // called.
        alertDialog.setCancelable(isCancellable);
        // A transparent window background leaves only the inflated layout's own backgrounds
        // visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // When the activity is finishing or destroyed the dialog is built but not displayed, and
        // isShowing stays false.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            alertDialog.show();

        // Handlers are attached after show; taps arrive later on the UI thread, so none is missed.
        negativeBtn.setOnClickListener(v12 -> onNegativeButtonClick(v12));

        neutralBtn.setOnClickListener(v1 -> onNeutralButtonClick(v1));

        positiveBtn.setOnClickListener(v13 -> onPositiveButtonClick(v13));


    }


    public boolean isShowing() {
        // False before the first initDialog and after any dismiss.
        return alertDialog != null && alertDialog.isShowing();
    }


    /**
     * @param alertBackgroundColor Alert Background Color
     */
    public void setAlertBackgroundColor(int alertBackgroundColor) {
        this.alertBackgroundColor = alertBackgroundColor;
    }


    public void setAlertLifeTime(long alertLifeTime, CommunicationListener communicationListener) {
        this.alertLifeTime = alertLifeTime;
        // The lifetime and listener take effect at the next initDialog; the listener is the one
        // the countdown calls on finish.
        this.communicationStatusListener = communicationListener;
    }


    /**
     * @param content     content String
     * @param textColor   content text color to be passed
     * @param contentBack content background  to be passed
     */
    public void setAttemps(String content, int textColor, int contentBack) {
        // Also overwrites contentTextColor, which the content and card-tap texts share.
        this.attempt = content;
        this.contentTextColor = textColor;
        this.contentBackColor = contentBack;
    }

    /**
     * @param position attempts position to be passed
     */
    public void setAttemptsPosition(int position) {
        this.attemptsPosition = position;
    }

    public void  setButtonPosition(int position){
        // Takes the codes read by initDialog: 1001 center, 1003 left, anything else right.
        this.buttonPosition = position;
    }

    /**
     * @param cancellable cancellable to be passed
     */
    public void setCancellable(boolean cancellable) {
        // Read when initDialog builds the dialog; a back-key release later clears cancelability
        // regardless.
        this.isCancellable = cancellable;
    }

    /**
     * @param content     content String
     * @param textColor   content text color to be passed
     * @param contentBack content background  to be passed
     */
    public void setCardTap(String content, int textColor, int contentBack) {
        // Text goes to the tap_swipe view; the colors overwrite the fields shared with content and
        // attempts.
        this.message_card = content;
        this.contentTextColor = textColor;
        this.contentBackColor = contentBack;
    }

    /**
     * @param content     content String
     * @param textColor   content text color to be passed
     * @param contentBack content background  to be passed
     */
    public void setContent(String content, int textColor, int contentBack) {
        this.content = content;
        this.contentTextColor = textColor;
        this.contentBackColor = contentBack;
    }

    /**
     * @param position contentTextPosition to be passed
     */
    public void setContentPosition(int position) {
        // 1001 center, 1002 right, anything else left, applied at the next initDialog.
        this.contentPosition = position;
    }

    /**
     * @param dialogListener DialogListener to be passed
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * @param highLightNegativeBtn Negative Button is high light or not to be passed
     */
    public void setHighLightNegativeBtn(boolean highLightNegativeBtn) {
        isHighLightNegativeBtn = highLightNegativeBtn;
    }

    /**
     * @param highLightNeutralBtn Neutral Button is high light or not to be passed
     */
    public void setHighLightNeutralBtn(boolean highLightNeutralBtn) {
        isHighLightNeutralBtn = highLightNeutralBtn;
    }

    /**
     * @param highLightPositiveBtn Positive Button is high light or not to be passed
     */
    public void setHighLightPositiveBtn(boolean highLightPositiveBtn) {
        isHighLightPositiveBtn = highLightPositiveBtn;
    }

    /**
     * @param img Image to be passed
     */
    public void setImage(Drawable img) {
        // Null hides the image view; any Drawable is loaded with Glide at initDialog.
        image = img;
    }

    /**
     * @param negetiveBtnTxt      Negative Button text
     */
    public void setNegButtonTxt(String negetiveBtnTxt, int textColor, int backColor) {
        // Each call adds one to buttonCount, even a repeated call or one with empty text, which
        // changes the limit for all buttons; e.g. calling this twice and setPosButtonTxt once
        // gives 3 and an 8-character limit.
        this.buttonCount++;
        this.negButtonTxt = negetiveBtnTxt;
        this.negativeButtonTextColor = textColor;
        this.negativeButtonBackColor = backColor;
    }

    /**
     * @param neutralBtnTxt 	Neutral Button text to be passed
     */
    public void setNeuButtonTxt(String neutralBtnTxt, int textColor, int backColor) {
        // Counts toward buttonCount like the other two button setters.
        this.buttonCount++;
        this.neuButtonTxt = neutralBtnTxt;
        this.neutralButtonTextColor = textColor;
        this.neutralButtonBackColor = backColor;
    }

    /**
     * @param positiveBtnTxt 	PositiveButton text to be passed
     */
    public void setPosButtonTxt(String positiveBtnTxt, int textColor, int backColor) {
        // Counts toward buttonCount like the other two button setters.
        this.buttonCount++;
        this.posButtonTxt = positiveBtnTxt;
        this.positiveButtonTextColor = textColor;
        this.positiveButtonBackColor = backColor;
    }

    /**
     * @param position attempts position to be passed
     */
    public void setTapSwipePosition(int position) {
        // Writes attemptsPosition, the same field setAttemptsPosition writes, so the later of the
        // two calls holds.
        this.attemptsPosition = position;
    }

    public void setTimerIsShown(boolean isShowTimer) {
        // Affects only the countdown row's visibility; the countdown itself still runs.
        this.isShowTimer = isShowTimer;
    }
    /**
     * @param title           title to be passed
     * @param alertTitleColor title text color to be passed
     * @param titleBackColor  title background color to be passed
     */
    public void setTitle(String title, int alertTitleColor, int titleBackColor) {
        this.title = title;
        this.alertTitleTextColor = alertTitleColor;
        this.alertTitleBackColor = titleBackColor;
    }

    /**
     * Same as initDialog; every call rebuilds the dialog from the current fields.
     */
    public void showPopUpDialog() {

        initDialog();

    }

    public static boolean handleBackKey(PopUpDialogReinsertCard popUpDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        // These static bridges let code holding an instance run the private back-key and button
        // handlers directly, with the same effects as a real key press or tap.
        return popUpDialog.onDialogKey(dialog, keyCode, event);
    }

    public static void onNegativeButtonClick(PopUpDialogReinsertCard popUpDialog, View view) {
        popUpDialog.onNegativeButtonClick(view);
    }

    public static void onNeutralButtonClick(PopUpDialogReinsertCard popUpDialog, View view) {
        popUpDialog.onNeutralButtonClick(view);
    }

    public static void onPositiveButtonClick(PopUpDialogReinsertCard popUpDialog, View view) {
        popUpDialog.onPositiveButtonClick(view);
    }
}
