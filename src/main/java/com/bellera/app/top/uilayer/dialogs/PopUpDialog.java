/*
 * Builds and shows one configurable alert dialog on top of an Activity: callers set text, colours,
 * buttons, listeners and flags through setters, then call showPopUpDialog, which inflates
 * R.layout.custom_alert and applies every stored setting to its views in one pass. Button clicks
 * go to private handlers, and the static wrappers near the end also reach them; those handlers
 * notify the listeners that were set, cancel the countdown and dismiss. The setters only store
 * values, so they must all run before showPopUpDialog; later changes do not reach a dialog already
 * on screen. The optional countdown, the tax-removal checkboxes and the pinpad instructions dialog
 * are the state shared between setup and the click handlers.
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.DupliateDialogListener;
import com.bellera.app.top.uilayer.interfaces.TaxRemoveDialogListeners;
import com.bellera.app.top.uilayer.pinpad.PinpadStatusListener;
import com.bellera.app.top.utility.Utils;


import static com.bellera.app.top.utility.Utils.checkStringValue;
import static com.bellera.app.top.utility.Utils.getModel;
import static com.bellera.app.top.utility.Utils.isPrinterHardwareEnabled;
import static com.bellera.app.top.utility.Utils.logPrint;
import static com.bellera.app.top.utility.Utils.stackTraceToString;

public class PopUpDialog {

    private final Activity activity;

    private final boolean showNeutralButton = false;
    private final boolean showOnlyPositiveButton = false;

    private String title;
    private String content;
    private String description;
    private String tagAlert;

    private String posButtonTxt;
    private String neuButtonTxt;
    private String negButtonTxt;

    /**
     * Exists only when a life time was set before showing; every dismissing handler cancels it so
     * onFinish cannot fire for a dialog that is already closed.
     */
    private CountDownTimer countDownTimer;

    private int alertTitleTextColor;
    private int alertTitleBackColor;

    private int alertBackgroundColor;

    private int contentTextColor;
    private int contentBackColor;

    private int positiveButtonTextColor;
    private int positiveButtonBackColor;

    private int neutralButtonTextColor;
    private int neutralButtonBackColor;

    private int negativeButtonTextColor;
    private int negativeButtonBackColor;

    private DialogListener dialogListener;

    private boolean isCancellable = true;
    // 1001 = center, 1002 = right, 1003 = left
    private int contentPosition = 1003;
    /**
     * Uses the same codes as contentPosition, but initDialog maps them differently: 1001 centres,
     * 1003 aligns left, and any other value, 1002 included, aligns right.
     */
    private int buttonPosition = 1001;
    private boolean isHighLightNeutralBtn = false;
    private boolean isHighLightPositiveBtn = false;
    private boolean isHighLightNegativeBtn = false;

    /**
     * A value of 0 leaves the layout's size; any other value is applied to the positive and
     * negative buttons only, not the neutral one.
     */
    private float textSize;


    private boolean isShowTimer = true;

    private boolean isTextLengthRestricted = false;
    private boolean adjustButtonHeight = false;
    /**
     * -1 keeps the size from the layout; only the four-argument setContent replaces it.
     */
    private float contentTxtSize = -1;

    private AlertDialog alertDialog;

    private Drawable image = null;

    //to Track Instructions Dialog
    private PinPadInstructionsDialog progressDialog;


    /**
     * Milliseconds the dialog stays up before closing on its own; 0 means no countdown is created
     * at all.
     */
    private long alertLifeTime = 0;
    /**
     * Every button-text setter adds one, so calling the same setter twice counts twice; initDialog
     * uses the total to choose the per-button character limit.
     */
    private int buttonCount = 0;

    private LottieAnimationView sadSmiley;
    private boolean showSadSmileyImg = false;
    private boolean showCloseImg = false;
    private boolean isDuplaicateDialog;
    private DupliateDialogListener dupliateDialogListener;
    private String retryButtonTxt;
    private String waitButtonTxt;
    private boolean showInstructions;
    private boolean pinpadStatusDialog;
    private PinpadStatusListener pinpadStatusListener;
    private CommunicationListener communicationStatusListener;
    private CommunicationListener communicationListener;
    private TaxRemoveDialogListeners taxRemoveDialogListeners;
    private boolean canRemoveTax;
    private String taxType;
    private String localTaxName;
    private String stateTaxName;
    /**
     * Mirror the checked state of the two tax checkboxes; the touch listeners flip them and copy
     * the result onto the boxes.
     */
    private boolean toogleStateTax = false;
    private boolean toogleLocalTax = false;
    private boolean contentTextGravityCenter;




    public PopUpDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call runs initDialog again, which builds a new AlertDialog and replaces the stored one,
     * so later dismiss calls reach only the newest dialog.
     */
    public void showPopUpDialog() {
        initDialog();
    }

    // Below method is set Local Tax Name and State Tax Name
    public void taxLabels(String localTaxName, String stateTaxName) {
        this.localTaxName = localTaxName;
        this.stateTaxName = stateTaxName;
    }

    // Below method is used to update state or local tax remove or not
    public void taxTypeRemoved(String taxType) {
        this.taxType = taxType;
    }

    public void setTaxRemoveDialogListeners(TaxRemoveDialogListeners taxRemoveDialogListeners) {
        this.taxRemoveDialogListeners = taxRemoveDialogListeners;
    }

    // Below method is used to remove tax based on true or false
    public void canRemoveTax(boolean canRemoveTax) {
        this.canRemoveTax = canRemoveTax;
    }

    /**
     * Shares contentTextColor and contentBackColor with setContent, so whichever of the two runs
     * last decides those colours.
     */
    public void setTagAlert(String tagAlert, int contentTextColor, int contentBackColor) {
        this.tagAlert = tagAlert;
        this.contentTextColor = contentTextColor;
        this.contentBackColor = contentBackColor;
    }

    public void setTitle(String title, int textColor, int backColor) {
        this.title = title;
        this.alertTitleTextColor = textColor;
        this.alertTitleBackColor = backColor;
    }

    /**
     * Leaves contentTxtSize as it was, so a size from an earlier four-argument call is kept.
     */
    public void setContent(String content, int textColor, int backColor) {
        this.content = content;
        this.contentTextColor = textColor;
        this.contentBackColor = backColor;
    }

    public void setContent(String content, int textColor, int backColor, float contentTextSize) {
        this.content = content;
        this.contentTextColor = textColor;
        this.contentBackColor = backColor;
        this.contentTxtSize = contentTextSize;
    }

    /**
     * Text colour -1 or size -1 leaves the layout's own value, as checked in setAlertDescription.
     */
    public void setDescription(String description, int textColor, float textSize) {
        this.description = description;
        this.descriptionTextColor = textColor;
        this.descriptionTxtSize = textSize;

    }

    /**
     * The colours are applied only when the text is non-empty; the background colour is used only
     * if isHighLightPositiveBtn is true.
     */
    public void setPosButtonTxt(String posButtonTxt, int textColor, int backColor) {
        this.buttonCount++;
        this.posButtonTxt = posButtonTxt;
        this.positiveButtonTextColor = textColor;
        this.positiveButtonBackColor = backColor;
    }

    public void setNeuButtonTxt(String neuButtonTxt, int textColor, int backColor) {
        this.buttonCount++;
        this.neuButtonTxt = neuButtonTxt;
        this.neutralButtonTextColor = textColor;
        this.neutralButtonBackColor = backColor;
    }

    /**
     * Besides storing the text and colours, this clears the shared static flag
     * Utils.isTipBackButtonenabled, a side effect seen by other code that reads it.
     */
    public void setNegButtonTxt(String negButtonTxt, int textColor, int backColor) {
        this.buttonCount++;
        Utils.isTipBackButtonenabled = false;
        this.negButtonTxt = negButtonTxt;
        this.negativeButtonTextColor = textColor;
        this.negativeButtonBackColor = backColor;
    }

    /**
     * Writes the same positive colour fields as setPosButtonTxt, so when both are used the later
     * call sets the colours for both buttons.
     */
    public void setRetryButtonTxt(String retryButtonTxt, int textColor, int backColor) {
        this.buttonCount++;
        this.retryButtonTxt = retryButtonTxt;
        this.positiveButtonTextColor = textColor;
        this.positiveButtonBackColor = backColor;
    }

    /**
     * Writes the negative colour fields shared with setNegButtonTxt; the last of the two calls
     * wins.
     */
    public void setWaitButtonTxt(String waitButtonTxt, int textColor, int backColor) {
        this.buttonCount++;
        this.waitButtonTxt = waitButtonTxt;
        this.negativeButtonTextColor = textColor;
        this.negativeButtonBackColor = backColor;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setDuplicateDialogListener(DupliateDialogListener dupliateDialogListener) {
        this.dupliateDialogListener = dupliateDialogListener;
    }

    /**
     * Read only inside initDialog, so it has to be set before showPopUpDialog to have any effect.
     */
    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public void setContentPosition(int contentPosition) {
        this.contentPosition = contentPosition;
    }

    public void setButtonPosition(int buttonPosition) {
        this.buttonPosition = buttonPosition;
    }

    /**
     * Applied as the text size of the positive and negative buttons at build time; leaving it at 0
     * keeps the layout size.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }


    public void setTimerIsShown(boolean isShowTimer) {
        this.isShowTimer = isShowTimer;
    }

    public void setTextLengthRestricted(boolean isRestricted) {
        this.isTextLengthRestricted = isRestricted;
    }

    public void setAdjustButtonHeight(boolean adjustButtonHeight) {
        this.adjustButtonHeight = adjustButtonHeight;
    }

    public void setHighLightNeutralBtn(boolean highlightNeutralBtn) {
        isHighLightNeutralBtn = highlightNeutralBtn;
    }

    public void setHighLightPositiveBtn(boolean highlightPositiveBtn) {
        isHighLightPositiveBtn = highlightPositiveBtn;
    }

    public void setHighLightNegativeBtn(boolean highLightNegativeBtn) {
        isHighLightNegativeBtn = highLightNegativeBtn;
    }

    /**
     * Returns false before showPopUpDialog has run, because no dialog exists yet.
     */
    public boolean isShowing() {
        if (alertDialog != null) {
            return alertDialog.isShowing();
        }
        return false;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    /**
     * The listener receives communicationStatus(true) when the countdown ends while the dialog is
     * still showing; millis 0 turns the countdown off.
     */
    public void setAlertLifeTime(long millis, CommunicationListener statusListener) {
        this.alertLifeTime = millis;
        communicationStatusListener = statusListener;
    }


    private int descriptionTextColor;
    private float descriptionTxtSize;

    AppCompatTextView titleTxt;
    AppCompatTextView contentTxt;
    AppCompatTextView descriptionTxt;
    AppCompatTextView tagAlertTxt;


    /**
     * Inflates the layout, looks up every view, switches sections on or off from the stored flags,
     * applies texts and colours, starts the optional countdown, shows the dialog and then attaches
     * the click handlers. The view lookups must come before any setting is applied, and the length
     * filters are set before the button texts so the limits cut the text.
     */
    public void initDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.custom_alert, null);

        // The dialog is created before setView, so the custom layout replaces the builder's
        // default content.
        alertDialog = alertDialogBuilder.create();
        alertDialog.setView(view);
        // Touching outside never closes the dialog; only buttons, the close image, the timer or
        // dismiss calls do.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(this::onDialogKeyEvent);

        titleTxt = view.findViewById(R.id.cad_titleTxt);
        contentTxt = view.findViewById(R.id.cad_contentTxt);
        descriptionTxt = view.findViewById(R.id.cad_desTxt);
        tagAlertTxt = view.findViewById(R.id.tag_alert_content);
        AppCompatImageView closeImageTxt = view.findViewById(R.id.cad_closeImage);
        AppCompatTextView textViewTime = view.findViewById(R.id.textViewTime);

        AppCompatTextView timerTxt = view.findViewById(R.id.textViewTime);

        AppCompatTextView instructionsTxt = view.findViewById(R.id.pp_instructions);
        LinearLayout instructionsLayout = view.findViewById(R.id.pp_instructions_layout);
        AppCompatImageView imageView = view.findViewById(R.id.imageView);
        sadSmiley = view.findViewById(R.id.cad_simelyAnimView);
        AppCompatTextView negativeBtn = view.findViewById(R.id.cad_negativeBtn);
        AppCompatTextView neutralBtn = view.findViewById(R.id.cad_neutralBtn);
        AppCompatTextView positiveBtn = view.findViewById(R.id.cad_positiveBtn);
        AppCompatTextView dup_reprint = view.findViewById(R.id.dup_reprint);
        AppCompatTextView dup_wait = view.findViewById(R.id.dup_wait);

        // 0 means no size was set, so the layout's button size is kept.
        if (textSize != 0) {
            positiveBtn.setTextSize(textSize);
            negativeBtn.setTextSize(textSize);
        }
        LinearLayout buttonContainer = view.findViewById(R.id.layoutButtonContainer);
        LinearLayout dup_btn_container = view.findViewById(R.id.layoutDuplicateContainer);
        LinearLayout ll_contentText = view.findViewById(R.id.cad_lv_contentText);
        LinearLayout timerLayout = view.findViewById(R.id.layoutTimer);
        LinearLayout ll_taxRemovePrompt = view.findViewById(R.id.taxRemovePrompt);
        LinearLayout ll_removeLocalTax = view.findViewById(R.id.localTaxRemovePrompt);
        LinearLayout ll_removeStateTax = view.findViewById(R.id.stateTaxRemovePrompt);
        LinearLayout layoutTagAlert = view.findViewById(R.id.tag_alert_layout);
        CheckBox localCheck = view.findViewById(R.id.local_tax_check);
        CheckBox stateCheck = view.findViewById(R.id.state_tax_check);
        RelativeLayout relativeLayoutTitleTxt = view.findViewById(R.id.relativeLayoutTitleBack);
        TextView local_tax_label = view.findViewById(R.id.local_tax_label);
        TextView state_tax_label = view.findViewById(R.id.state_tax_label);
        // The checkboxes cannot take focus; their state changes only through the row touch
        // listeners below.
        localCheck.setFocusable(false);
        stateCheck.setFocusable(false);


        // The tag alert row appears only when Utils.checkStringValue accepts tagAlert; otherwise
        // it keeps the layout's default visibility.
        if (Utils.checkStringValue(tagAlert)) {
            layoutTagAlert.setVisibility(View.VISIBLE);
            tagAlertTxt.setText(tagAlert);
        }

        if (Utils.checkStringValue(localTaxName)) {
            local_tax_label.setText(localTaxName);
        }
        if (Utils.checkStringValue(stateTaxName)) {
            state_tax_label.setText(stateTaxName);
        }

        // In tax-removal mode the normal content block is hidden and replaced by the checkbox
        // prompt that onPositiveButtonClick later reads.
        if (canRemoveTax) {
            ll_contentText.setVisibility(View.GONE);
            ll_taxRemovePrompt.setVisibility(View.VISIBLE);
        }

        logPrint('E', "Duplicate::" + isDuplaicateDialog);
        // Duplicate and pinpad-status dialogs swap the normal button row for the retry/wait row
        // wired to onInquireClicked and onWaitClicked.
        if (isDuplaicateDialog || pinpadStatusDialog) {
            buttonContainer.setVisibility(View.GONE);
            dup_btn_container.setVisibility(View.VISIBLE);
        }
        // Creates the instructions dialog up front; without this flag onPinpadInstructionsClicked
        // creates it on first click instead.
        if (showInstructions) {
            instructionsLayout.setVisibility(View.VISIBLE);
            progressDialog = new PinPadInstructionsDialog(activity);
        }

        // Compared without regard to case: taxType "Local Tax:" hides the local row and "State
        // Tax:" hides the state row, so only the other tax can be picked.
        if (checkStringValue(taxType) && taxType.equalsIgnoreCase("Local Tax:")) {
            ll_removeLocalTax.setVisibility(View.GONE);
        } else if (checkStringValue(taxType) && taxType.equalsIgnoreCase("State Tax:")) {
            ll_removeStateTax.setVisibility(View.GONE);
        }

        // Flips toogleLocalTax on each touch event this row receives and copies it onto
        // localCheck; the state listener below works the same way for the state tax.
        ll_removeLocalTax.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!toogleLocalTax) {
                    toogleLocalTax = true;
                    localCheck.setChecked(true);
                } else {
                    toogleLocalTax = false;
                    localCheck.setChecked(false);
                }
                // Returning false leaves the event unconsumed, so the row's normal touch handling
                // still runs.
                return false;
            }
        });

        ll_removeStateTax.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!toogleStateTax) {
                    toogleStateTax = true;
                    stateCheck.setChecked(true);
                } else {
                    toogleStateTax = false;
                    stateCheck.setChecked(false);
                }
                return false;
            }
        });


        instructionsTxt.setOnClickListener(v -> onPinpadInstructionsClicked(v));
        // Limits fall as buttons are added: 1 button gives 10 characters, 2 give 9, 3 give 8, and
        // 0 or more than 3 set no limit. With two buttons, "Authorize Payment" shows as
        // "Authorize".
        if (!isTextLengthRestricted) {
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
        }
        // Each optional section is shown only for a non-null, non-empty string and is hidden
        // otherwise, so an empty title also removes the coloured title bar.
        if (title != null && !title.isEmpty()) {
            relativeLayoutTitleTxt.setVisibility(View.VISIBLE);
            setAlertTitle(titleTxt, relativeLayoutTitleTxt);
        } else {
            relativeLayoutTitleTxt.setVisibility(View.GONE);
        }

        if (content != null && !content.isEmpty()) {
            contentTxt.setVisibility(View.VISIBLE);
            setAlertContent(contentTxt);
        } else {
            contentTxt.setVisibility(View.GONE);
        }

        if (description != null && !description.isEmpty()) {
            descriptionTxt.setVisibility(View.VISIBLE);
            setAlertDescription(descriptionTxt);
        } else {
            descriptionTxt.setVisibility(View.GONE);
        }

        if (posButtonTxt != null && !posButtonTxt.isEmpty()) {
            positiveBtn.setVisibility(View.VISIBLE);
            setPositiveButton(positiveBtn);
        } else {
            positiveBtn.setVisibility(View.GONE);
        }
        logPrint('E', "Duplicate:1:" + retryButtonTxt);
        if (retryButtonTxt != null && !retryButtonTxt.isEmpty()) {
            setRetryButton(dup_reprint);
        }
        logPrint('E', "Duplicate:2:" + waitButtonTxt);
        if (waitButtonTxt != null && !waitButtonTxt.isEmpty()) {
            setWaitButton(dup_wait);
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


        // 1001 centres the button row, 1003 aligns it left, and every other value falls through to
        // right.
        if (buttonPosition == 1001) {
            setButtonGravity(buttonContainer, Gravity.CENTER);
        } else if (buttonPosition == 1003) {
            setButtonGravity(buttonContainer, Gravity.LEFT);
        } else {
            setButtonGravity(buttonContainer, Gravity.RIGHT);
        }

        // 1001 centres the content, 1002 aligns it right, and any other value, including the
        // default 1003, aligns it left.
        if (contentPosition == 1001) {
            setContentGravity(ll_contentText, Gravity.CENTER);
        } else if (contentPosition == 1002) {
            setContentGravity(ll_contentText, Gravity.RIGHT);
        } else {
            setContentGravity(ll_contentText, Gravity.LEFT);
        }

        // The countdown runs whenever a life time is set; isShowTimer only hides or shows the
        // visible clock, not the timeout itself.
        if (alertLifeTime != 0) {
            if (isShowTimer) {
                timerLayout.setVisibility(View.VISIBLE);
            } else {
                timerLayout.setVisibility(View.GONE);
            }
            alertLifeTime(alertDialog, timerTxt);
        }
        // Runs after the button setup and replaces each button's layout params, so it overrides
        // earlier sizing.
        if (adjustButtonHeight) {
            setButtonHeight(negativeBtn);
            setButtonHeight(neutralBtn);
            setButtonHeight(positiveBtn);
        }

        // Glide loads the Drawable into the image view; without an image the view is removed from
        // the layout.
        if (image != null) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(image).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (showSadSmileyImg) {
            sadSmiley.setVisibility(View.VISIBLE);
        } else {
            sadSmiley.setVisibility(View.GONE);
        }
        if (showCloseImg) {
            closeImageTxt.setVisibility(View.VISIBLE);

            closeImageTxt.setOnClickListener(v -> {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    logPrint('E', stackTraceToString(e));
                }
            });
        } else {
            closeImageTxt.setVisibility(View.GONE);
        }
        // Cancelable flag goes to the builder's parameters, after the dialog was created
        alertDialogBuilder.setCancelable(isCancellable);
        // A colour of 0 is fully transparent, so only the layout's own rounded backgrounds show
        // around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Showing is skipped for a destroyed or finishing Activity; any exception from show is
        // logged rather than thrown to the caller.
        if (activity != null && !activity.isDestroyed()) {
            if (!activity.isFinishing() && !alertDialog.isShowing()) {
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    logPrint('E', stackTraceToString(e));
                }
            }
        }
        // Handlers are attached after show; each one closes over this instance's alertDialog and
        // countDownTimer fields.
        dup_reprint.setOnClickListener((v) -> onInquireClicked(v));

        dup_wait.setOnClickListener((v) -> onWaitClicked(v));

        negativeBtn.setOnClickListener((v) -> onNegativeClicked(v));

        neutralBtn.setOnClickListener((v) -> onNeutralClicked(v));

        positiveBtn.setOnClickListener((v) -> onPositiveClicked(localCheck,stateCheck,v));

    }

    /**
     * Opens the pinpad instructions dialog, creating it on first use when it was not made in
     * initDialog. An instructions dialog that is already showing is left alone, so repeated taps
     * do not reopen it.
     */
    private void onPinpadInstructionsClicked(View v) {
        if (progressDialog != null) {
            if (!progressDialog.isDialogShowing()) {
                // 180000 ms gives the instructions dialog a three-minute timer; its callback and
                // the close callback below both do nothing.
                progressDialog.setTimer(true, 180000, (o) -> {
                });
                progressDialog.setIpAddress(Utils.getIpAddress(activity.getApplicationContext()));
                // Devices whose model Utils reports as having no printer hardware get the
                // alternate third instruction string.
                if (!isPrinterHardwareEnabled(getModel()))
                    progressDialog.setPinpad_3_inst(activity.getResources().getString(R.string.pinpad_instructions_3_slave));
                progressDialog.showProgressDialog();
                progressDialog.showClose(status -> {
                });
            }
        } else {
            progressDialog = new PinPadInstructionsDialog(activity);
            progressDialog.setTimer(true, 180000, (o) -> {
            });
            progressDialog.setIpAddress(Utils.getIpAddress(activity.getApplicationContext()));
            if (!isPrinterHardwareEnabled(getModel()))
                progressDialog.setPinpad_3_inst(activity.getResources().getString(R.string.pinpad_instructions_3_slave));
            progressDialog.showProgressDialog();
            progressDialog.showClose(status -> {
            });
        }

    }

    /**
     * Runs the duplicate listener first, then stops the countdown and dismisses, and last tells
     * the pinpad listener with false; either listener may be absent.
     */
    private void onInquireClicked(View v) {
        if (dupliateDialogListener != null)
            dupliateDialogListener.onRetryButtonClicked();
        if (countDownTimer != null)
            countDownTimer.cancel();
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            logPrint('E', stackTraceToString(e));
        }
        // The pinpad listener is told only after dismissal, so it sees the dialog already closed.
        if (pinpadStatusListener != null)
            pinpadStatusListener.onInquireBtnClick(false);
    }

    private void onWaitClicked(View v) {
        if (dupliateDialogListener != null)
            dupliateDialogListener.onWaitButtonClicked();
        if (countDownTimer != null)
            countDownTimer.cancel();
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            logPrint('E', stackTraceToString(e));
        }
        if (pinpadStatusListener != null)
            pinpadStatusListener.onAbortBtnClick();
    }

    private void onNegativeClicked(View v0) {
        onNegativeButtonClick();
    }

    /**
     * Notifies the dialog listener, stops the countdown, then dismisses; a dismiss failure is only
     * logged.
     */
    private void onNeutralClicked(View v0) {
        if (dialogListener != null)
            dialogListener.onNeutralButtonClicked();
        if (countDownTimer != null)
            countDownTimer.cancel();
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            logPrint('E', stackTraceToString(e));
        }
    }

    // Entry point for the shared click listener sense_pass.ClickDispatcher
    public static void onPositiveClick(PopUpDialog dialog, CheckBox localCheck, CheckBox stateCheck, View view) {
        dialog.onPositiveClicked(localCheck, stateCheck, view);
    }

    private void onPositiveClicked(CheckBox localCheck, CheckBox stateCheck, View v0) {
        onPositiveButtonClick(localCheck, stateCheck);
    }


    /**
     * Same order as the neutral handler: listener, countdown cancel, dismiss.
     */
    private void onNegativeButtonClick() {
        if (dialogListener != null) dialogListener.onNegativeButtonClicked();
        if (countDownTimer != null) countDownTimer.cancel();
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            logPrint('E', stackTraceToString(e));
        }


    }

    /**
     * Handles the positive button for both plain and tax-removal dialogs; which path runs depends
     * only on whether a tax listener was set.
     */
    private void onPositiveButtonClick(CheckBox localCheck, CheckBox stateCheck) {

        // The general listener is called first on every tap, even when the tax check below then
        // keeps the dialog open.
        if (dialogListener != null) {
            dialogListener.onPositiveButtonClicked();
        }

        // Each checked box fires its own callback, and taxType "local" or "state" (any case) fires
        // the matching callback again. With only the local box checked and taxType "state", the
        // calls are onLocalTaxChecked, onStateTaxChecked, then onPositiveButtonClicked and
        // dismiss.
        if (taxRemoveDialogListeners != null) {
            if (localCheck.isChecked()) {
                taxRemoveDialogListeners.onLocalTaxChecked();
            }
            if (stateCheck.isChecked()) {
                taxRemoveDialogListeners.onStateTaxChecked();
            }

            if (checkStringValue(taxType) && taxType.equalsIgnoreCase("local")) {
                taxRemoveDialogListeners.onLocalTaxChecked();
            } else if (checkStringValue(taxType) && taxType.equalsIgnoreCase("state")) {
                taxRemoveDialogListeners.onStateTaxChecked();
            }


            // Closing requires at least one checked box; with none checked a toast is shown, the
            // dialog stays open and the countdown keeps running.
            if (localCheck.isChecked() || stateCheck.isChecked()) {
                taxRemoveDialogListeners.onPositiveButtonClicked();
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    logPrint('E', stackTraceToString(e));
                }
                if (countDownTimer != null) countDownTimer.cancel();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.pls_select_tax), Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                logPrint('E', stackTraceToString(e));
            }
            if (countDownTimer != null) countDownTimer.cancel();
        }

    }

    private void setAlertBackground(LinearLayout linearLayout) {
        GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
        gradientDrawable.setStroke(convertDpToPx(3), alertBackgroundColor);
    }

    private void setAlertTitle(AppCompatTextView titleTxt, RelativeLayout relativeLayoutTitleTxt) {
        titleTxt.setText(title);
        titleTxt.setTextColor(alertTitleTextColor);
        setTitleBackground(titleTxt, alertTitleBackColor);
        setTitleBackground(relativeLayoutTitleTxt, alertTitleBackColor);
    }

    /**
     * Replaces a null with an empty string before setting it; a colour or size of -1 keeps the
     * layout's value.
     */
    private void setAlertContent(AppCompatTextView contentTxt) {
        if (content == null) content = "";
        contentTxt.setText(content);

        if (contentTextColor != -1) contentTxt.setTextColor(contentTextColor);

        if (contentTxtSize != -1) contentTxt.setTextSize(contentTxtSize);
    }

    private void setAlertDescription(AppCompatTextView descriptionTxt) {
        if (description == null) description = "";
        descriptionTxt.setText(description);

        if (descriptionTextColor != -1) descriptionTxt.setTextColor(descriptionTextColor);

        if (descriptionTxtSize != -1) descriptionTxt.setTextSize(descriptionTxtSize);
    }

    /**
     * A highlighted button gets the tinted rounded background; otherwise passing 0 removes the
     * background entirely.
     */
    private void setPositiveButton(AppCompatTextView contentPositiveButton) {
        if (posButtonTxt == null) posButtonTxt = "";
        contentPositiveButton.setText(posButtonTxt);
        contentPositiveButton.setTextColor(positiveButtonTextColor);

        if (isHighLightPositiveBtn) {
            setBackgroundDrawableColor(contentPositiveButton, positiveButtonBackColor);
        } else {
            setBackgroundDrawableColor(contentPositiveButton, 0);
        }
    }

    /**
     * Styles the retry button with the positive colours and highlight flag, so it looks like the
     * positive button.
     */
    private void setRetryButton(AppCompatTextView contentPositiveButton) {
        if (retryButtonTxt == null) retryButtonTxt = "";
        contentPositiveButton.setText(retryButtonTxt);
        contentPositiveButton.setTextColor(positiveButtonTextColor);
        logPrint('E',"Duplicate:12:"+retryButtonTxt);
        if (isHighLightPositiveBtn) {
            logPrint('E',"Duplicate:13:"+retryButtonTxt);
            setBackgroundDrawableColor(contentPositiveButton, positiveButtonBackColor);
        } else {
            setBackgroundDrawableColor(contentPositiveButton, 0);
        }
    }

    private void setWaitButton(AppCompatTextView contentPositiveButton) {
        if (waitButtonTxt == null) waitButtonTxt = "";
        contentPositiveButton.setText(waitButtonTxt);
        contentPositiveButton.setTextColor(negativeButtonTextColor);
        logPrint('E',"Duplicate:21:"+waitButtonTxt);
        if (isHighLightNegativeBtn) {
            logPrint('E',"Duplicate:22:"+waitButtonTxt);
            setBackgroundDrawableColor(contentPositiveButton, negativeButtonBackColor);
        } else {
            setBackgroundDrawableColor(contentPositiveButton, 0);
        }
    }

    private void setNeutralButton(AppCompatTextView contentNeutralButton) {
        if (neuButtonTxt == null) neuButtonTxt = "";
        contentNeutralButton.setText(neuButtonTxt);
        contentNeutralButton.setTextColor(neutralButtonTextColor);
        if (isHighLightNeutralBtn) {
            setBackgroundDrawableColor(contentNeutralButton, neutralButtonBackColor);
        } else {
            setBackgroundDrawableColor(contentNeutralButton, 0);
        }
    }


    private void setNegativeButton(AppCompatTextView contentNegativeButton) {
        if (negButtonTxt == null) negButtonTxt = "";
        contentNegativeButton.setText(negButtonTxt);
        contentNegativeButton.setTextColor(negativeButtonTextColor);
        if (isHighLightNegativeBtn) {
            setBackgroundDrawableColor(contentNegativeButton, negativeButtonBackColor);
        } else {
            setBackgroundDrawableColor(contentNegativeButton, 0);
        }
    }

    /**
     * Replaces every filter on the view with one LengthFilter, so text set afterwards is cut to
     * the given length.
     */
    private void setMaxBtnText(int length, AppCompatTextView contentTextView) {
        InputFilter filterArray[] = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        contentTextView.setFilters(filterArray);
    }

    /**
     * Width wraps and height matches the parent, with 8 dp margins on left, right and bottom and
     * none on top.
     */
    private void setButtonHeight(AppCompatTextView btn) {
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        btnParams.setMargins(getPixelValue(8), getPixelValue(0), getPixelValue(8), getPixelValue(8));
        btn.setLayoutParams(btnParams);
    }

    /**
     * Replaces the container's layout params, so gravity and the 8 dp margins on all sides decide
     * its place in the parent.
     */
    private void setButtonGravity(LinearLayout buttonContainer, int alignment) {
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = alignment;
        btnParams.setMargins(getPixelValue(8), getPixelValue(8), getPixelValue(8), getPixelValue(8));
        buttonContainer.setLayoutParams(btnParams);
    }

    private void setContentGravity(LinearLayout ll_contentText, int alignment) {
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.gravity = alignment;
        txtParams.setMargins(getPixelValue(8), getPixelValue(8), getPixelValue(8), getPixelValue(8));
        ll_contentText.setLayoutParams(txtParams);
    }

    /**
     * Colour 0 is the "no highlight" marker: the background is removed instead of being tinted
     * fully transparent.
     */
    private void setBackgroundDrawableColor(AppCompatTextView viewWidget, int color) {
        if (color != 0) {
            viewWidget.setBackgroundResource(R.drawable.rounded_btn_plain);
            DrawableCompat.setTint(viewWidget.getBackground(), color);
        } else {
            viewWidget.setBackground(null);
        }
    }

    private void setBackgroundDrawableColor(RelativeLayout viewWidget, int color) {
        if (color != 0) {
            viewWidget.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rounded_btn_plain));
            DrawableCompat.setTint(viewWidget.getBackground(), color);
        } else {
            viewWidget.setBackground(null);
        }
    }

    private void setTitleBackground(AppCompatTextView viewWidget, int color) {
        if (color != 0) {
            viewWidget.setBackgroundResource(R.drawable.top_rounded_btn_plain);
            DrawableCompat.setTint(viewWidget.getBackground(), color);
        } else {
            viewWidget.setBackground(null);
        }
    }

    private void setTitleBackground(RelativeLayout viewWidget, int color) {
        if (color != 0) {
            viewWidget.setBackgroundResource(R.drawable.top_rounded_btn_plain);
            DrawableCompat.setTint(viewWidget.getBackground(), color);
        } else {
            viewWidget.setBackground(null);
        }
    }

    private int convertDpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Converts dp to pixels with the Activity's display metrics; at density 2.0, 8 dp gives 16 px.
     */
    private int getPixelValue(int dp) {
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Counts down from alertLifeTime in 1000 ms steps, writing the formatted remaining time on
     * each tick; 30000 ms gives about 30 updates before onFinish.
     */
    private void alertLifeTime(AlertDialog alertDialog, AppCompatTextView timerTxt) {
        countDownTimer = new CountDownTimer(alertLifeTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timerTxt.setText(Utils.getFormattedTimerValue(millisUntilFinished));

            }

            @Override
            public void onFinish() {

                // Dismissal and the status callback happen only if the Activity is not finishing
                // and the dialog is still showing, so a dialog closed earlier by a button produces
                // no callback.
                if (alertDialog != null && activity != null && !activity.isFinishing()) {
                    if (alertDialog.isShowing()) {
                        try {
                            alertDialog.dismiss();
                        } catch (Exception e) {
                            logPrint('E', stackTraceToString(e));
                        }

                        communicationStatusListener.communicationStatus(true);
                    }
                }
            }
        }.start();
    }

    /**
     * Does nothing when the instructions dialog was never created.
     */
    public void closePinpadInstructions() {
        if (progressDialog != null)
            progressDialog.closeProgressDialog();
    }

    /**
     * Acts only while the dialog is showing and the Activity is not finishing; the countdown is
     * cancelled only in that case.
     */
    public void dissmissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    logPrint('E', stackTraceToString(e));
                }
                if (countDownTimer != null) countDownTimer.cancel();
            }
        }
    }

    // Back key release makes the dialog non-cancelable; the event is not consumed
    private boolean onDialogKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if ((event.getAction() == KeyEvent.ACTION_UP)) {
                alertDialog.setCancelable(false);
            }
        }
        return false;
    }

    public void setAlertBackgroundColor(int alertBackgroundColor) {
        this.alertBackgroundColor = alertBackgroundColor;
    }

    public void setPinpadStatusDialog(boolean pinpadStatusDialog) {
        this.pinpadStatusDialog = pinpadStatusDialog;
    }

    public void setPinpadStatusListener(PinpadStatusListener pinpadStatusListener) {
        this.pinpadStatusListener = pinpadStatusListener;
    }

    public void setShowInstructions(boolean showInstructions) {
        this.showInstructions = showInstructions;
    }

    public void setDuplaicateDialog(boolean duplaicateDialog) {
        isDuplaicateDialog = duplaicateDialog;
    }

    public void showSadSmiley(boolean showSadSmiley) {
        this.showSadSmileyImg = showSadSmiley;
    }

    public void showCloseImage(boolean closeImg) {
        this.showCloseImg = closeImg;
    }

    /**
     * Pushes the current IP address into the instructions dialog, but only while that dialog is on
     * screen.
     */
    public void updateIPAddress() {
        if (progressDialog != null) {
            if (progressDialog.isDialogShowing()) {
                progressDialog.setIPAddressMaster(Utils.getIpAddress(activity.getApplicationContext()));
            }
        }
    }

    /**
     * The static wrappers hand an instance to its private handlers so outside code can reach them;
     * each one forwards its arguments unchanged.
     */
    public static boolean onDialogKey(PopUpDialog popUpDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        return popUpDialog.onDialogKeyEvent(dialog, keyCode, event);
    }

    public static void onPinpadInstructionsClick(PopUpDialog popUpDialog, View view) {
        popUpDialog.onPinpadInstructionsClicked(view);
    }

    /**
     * The view argument is ignored; this runs the same guarded dismissal as dissmissDialog.
     */
    public static void onDismissClick(PopUpDialog popUpDialog, View view) {
        popUpDialog.dissmissDialog();
    }

    public static void onInquireClick(PopUpDialog popUpDialog, View view) {
        popUpDialog.onInquireClicked(view);
    }

    public static void onWaitClick(PopUpDialog popUpDialog, View view) {
        popUpDialog.onWaitClicked(view);
    }

    public static void onNegativeClick(PopUpDialog popUpDialog, View view) {
        popUpDialog.onNegativeClicked(view);
    }

    public static void onNeutralClick(PopUpDialog popUpDialog, View view) {
        popUpDialog.onNeutralClicked(view);
    }
}
