/*
 * Collects a phone number or email (or both), an optional reference and description, and a link
 * expiry for the current sale, then asks SendLinkManager to send a payment link and shows the
 * outcome. The four text fields take input from in-app keyboards: focus handlers set
 * currentEditText, and the shared keyboard callbacks route typed, deleted, cleared and done events
 * by that tag. Next, or Done on the description field, runs validation, then an optional tip
 * warning, then the request, whose callbacks either show a result sheet or open
 * UITxnStatusActivity with request code 2. An idle timer thread, restarted on most user actions,
 * closes the screen with result 1 when it runs out while the activity is in the foreground. When
 * logging is enabled, most steps also append to the logs kept in static fields of
 * UICardPresentScreen.
 */
package com.bellera.app.top.uilayer.send_link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.pelriren.softpos.SoftPosHelper;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.SendPaymentLink;
import com.bellera.app.top.business.models.send_link.ExpiryOptions;
import com.bellera.app.top.business.models.send_link.SendLink;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.DomainModel;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.SendLinkAdapter;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.uilayer.send_link.adapters.ExpiryOptionsAdapter;
import com.bellera.app.top.uilayer.send_link.business.SendLinkManager;
import com.bellera.app.top.uilayer.send_link.interfaces.SendLinkInterface;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.IScreenTimerListener;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;

import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements IScreenTimerListener so that MyThread can call back into this screen when the idle
 * time runs out.
 */
public class SendLinkActivity extends BaseActivity implements IScreenTimerListener {

    /**
     * These tags are stored in currentEditText so that keyboard callbacks know which field to
     * edit. Because they are final and set from literals, they can serve as switch case labels.
     */
    private final String PHONE_NUMBER = "PHONE_NUMBER", EMAIL_ID = "EMAIL_ID", REFERENCE_NUMBER = "REFERENCE_NUMBER";
    /**
     * The last two tags pick which keyboard panel showKeyboard displays: the digit keyboard, or
     * the text keyboard with its optional domain bar.
     */
    private final String DESCRIPTION = "DESCRIPTION", NUMBER_KEYBOARD = "NUMBER_KEYBOARD", EMAIL_KEYBOARD = "EMAIL_KEYBOARD";
    private Context context = null;
    private Activity activity = null;
    /**
     * Holds the tag of the focused field, or null when a field has just lost focus. On a focus
     * move, the old field's handler clears it and the new field's handler sets it again.
     */
    private String currentEditText = null;
    private LinearLayout nextLinear = null, parentLinear = null;
    private AppCompatTextView amountTxt = null;
    private CountryCodePicker countryCodePicker = null;
    private AppCompatImageView closeImageView = null;
    private TextInputEditText phoneNumberEdt, emailEdt, referenceEdt, descriptionEdt;
    private CardView keyboardLayout;
    private LinearLayout emailKeyBoardLinear;
    private KeyboardView numberKeyboard;
    private KeyboardViewEmail emailKeyboard;
    private AppCompatImageView phoneNumberCloseImg, emailEdtCloseImg, referenceCloseImg, descriptionCloseImg;
    private SendLinkAdapter domainAdapter = null;
    private RecyclerView domainsRecycler;
    private AppCompatSpinner expiryOptionsSpinner;
    /**
     * Set in onResume and cleared in onPause. screenTimerListenerCallback reads it so that an
     * expired timer does not close the screen while the activity is in the background.
     */
    private boolean isActivityForeGround;
    /**
     * Holds only the most recently started timer, so stopScreenTimeOutThread can reach only that
     * one.
     */
    private MyThread screenTimeOutThread;

    private AppCompatTextView descriptionTxt, doneButton, invoicesButton;
    private AppCompatImageView bnCloseImage;
    private LottieAnimationView animationView;

    private LinearLayout resultSheetLinear;
    /**
     * Assigned in setUpSendLinkResultBottomSheet. Both the open and close sheet methods read its
     * state.
     */
    private BottomSheetBehavior resultSheetBehavior = null;
    /**
     * Holds the option last reported by the expiry spinner, and processSendLinkApiRequest reads
     * its value. It stays null until the spinner reports a selection.
     */
    private ExpiryOptions expiryOptions = null;

    private AppDatabase database;
    /**
     * Shared by FeeManager, SendLinkManager, TrackingManager and the background ticket insert.
     */
    private DAO dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initView binds every view the later steps use, and the result sheet
        // behavior must exist before the click handlers that open or close it can fire.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send_link);
        initView();
        updateAmountToTextView();
        intEditText();
        initKeyBoard();
        initDomainNamesRecycler();
        populateExpiryOptionsList();
        setUpSendLinkResultBottomSheet();
        setClickListener();
        // The idle timer starts only after the views are bound, because the timeout path calls
        // closePage on this activity.
        startScreenTimeOutThread();
        if (Utils.isLogRequired()) {
            // Marks the start of this screen in both shared HTML logs, so that later "Action"
            // entries can be attributed to it.
            SoftPosHelper.appendWithTimestamp(UICardPresentScreen.logCatList, "<br><b><span style=\"color: #46A748\";>[SendPaymentLinkScreen]</span></b><br>");
            SoftPosHelper.appendWithTimestamp(UICardPresentScreen.txnFlowLogList, "<br><b><span style=\"color: #46A748\";>[SendPaymentLinkScreen]</span></b><br>");

        }
    }

    private void initView() {
        context = this;
        activity = this;

        // The database handle and its DAO are fetched once here and reused for fees, log tracking
        // and ticket inserts.
        database = AppDatabase.getDatabase(SendLinkActivity.this);
        dao = database.dao();

        nextLinear = findViewById(R.id.asl_nextLinear);
        parentLinear = findViewById(R.id.asl_parentLinear);
        amountTxt = findViewById(R.id.asl_amountTxt);
        countryCodePicker = findViewById(R.id.asl_countryCodePicker);
        // getFullNumberWithPlus needs a registered carrier field; an empty one makes it give "+" and the code
        // alone, to which processSendLinkApiRequest appends the typed number.
        countryCodePicker.registerCarrierNumberEditText(new TextInputEditText(this));
        phoneNumberEdt = findViewById(R.id.asl_phoneNumberEdt);
        phoneNumberCloseImg = findViewById(R.id.asl_phoneNumberCloseImg);
        emailEdt = findViewById(R.id.asl_emailEdt);
        emailEdtCloseImg = findViewById(R.id.asl_emailEdtCloseImg);
        referenceEdt = findViewById(R.id.asl_referenceEdt);
        referenceCloseImg = findViewById(R.id.asl_referenceCloseImg);
        descriptionEdt = findViewById(R.id.asl_descriptionEdt);
        descriptionCloseImg = findViewById(R.id.asl_descriptionCloseImg);
        expiryOptionsSpinner = findViewById(R.id.asl_expiryOptionsSpinner);

        keyboardLayout = findViewById(R.id.asl_keyboardLayout);
        numberKeyboard = findViewById(R.id.asl_numberKeyBoard);
        emailKeyBoardLinear = findViewById(R.id.asl_emailKeyBoardLinear);
        domainsRecycler = findViewById(R.id.asl_domainsRecycler);
        emailKeyboard = findViewById(R.id.asl_emailKeyBoard);

        descriptionTxt = findViewById(R.id.vslr_descriptionTxt);
        doneButton = findViewById(R.id.vslr_doneButton);
        invoicesButton = findViewById(R.id.vslr_invoicesButton);
        resultSheetLinear = findViewById(R.id.vslr_resultSheetLinear);
        bnCloseImage = findViewById(R.id.vslr_bnCloseImage);
        animationView = findViewById(R.id.vslr_animView);
        closeImageView = findViewById(R.id.asl_closeImageView);
        nextLinear = findViewById(R.id.asl_nextLinear);
    }

    /**
     * Shows the summed sale amount from BaseActivity, coloured according to the transaction title
     * by Utils.getTxnAmountColor.
     */
    private void updateAmountToTextView() {
        String amount = BaseActivity.getSummedAmount();
        amountTxt.setText(amount);
        int amountColor = Utils.getTxnAmountColor(this.context, BaseActivity.getTransactionTitle(), true);
        amountTxt.setTextColor(amountColor);
    }

    private void intEditText() {
        // Caps the phone field at 10 characters. Editable filters also apply to the append calls
        // made in onKeyboardTyping, so keyboard input cannot go past 10 either.
        phoneNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // The system soft keyboard is suppressed on all four fields, because input comes from the
        // in-app KeyboardView and KeyboardViewEmail.
        Utils.disableKeyBoard(phoneNumberEdt);
        Utils.disableKeyBoard(emailEdt);
        Utils.disableKeyBoard(referenceEdt);
        Utils.disableKeyBoard(descriptionEdt);
        phoneNumberCloseImg.setOnClickListener(view -> clearPhoneField(view));
        // A single loaded animation is shared by all four focus handlers and played on the field
        // that gains focus.
        Animation animHide = AnimationUtils.loadAnimation(context, R.anim.editext_anim);
        phoneNumberEdt.setOnFocusChangeListener((view, b) -> handlePhoneFocus(animHide, view, b));
        emailEdtCloseImg.setOnClickListener(view -> clearEmailField(view));
        emailEdt.setOnFocusChangeListener((view, b) -> handleEmailFocus(animHide, view, b));
        referenceCloseImg.setOnClickListener(view -> clearReferenceField(view));
        referenceEdt.setOnFocusChangeListener((view, b) -> handleReferenceFocus(animHide, view, b));
        descriptionCloseImg.setOnClickListener(view -> clearDescriptionField(view));
        descriptionEdt.setOnFocusChangeListener((view, b) -> handleDescriptionFocus(animHide, view, b));
    }

    private void clearDescriptionField(View view) {
        clearEditText(descriptionEdt, descriptionCloseImg);
    }

    /**
     * Gaining focus resets the idle timer, marks the description as the target, shows its clear
     * icon and brings up the text keyboard. Losing focus only hides the icon and clears the
     * target.
     */
    private void handleDescriptionFocus(final Animation animHide, final View view, final boolean b) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        currentEditText = b ? DESCRIPTION : null;
        descriptionCloseImg.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            descriptionEdt.startAnimation(animHide);
            openKeyBoardLayout(EMAIL_KEYBOARD);
        }
    }

    private void clearPhoneField(View view) {
        clearEditText(phoneNumberEdt, phoneNumberCloseImg);
    }

    /**
     * Unlike the other focus handlers, this one resets the idle timer only when the phone field
     * gains focus. The phone field uses the digit keyboard.
     */
    private void handlePhoneFocus(final Animation animHide, final View view, final boolean b) {
        currentEditText = b ? PHONE_NUMBER : null;
        phoneNumberCloseImg.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            stopScreenTimeOutThread();
            startScreenTimeOutThread();
            phoneNumberEdt.startAnimation(animHide);
            openKeyBoardLayout(NUMBER_KEYBOARD);
        }
    }

    /**
     * After the email text is emptied, clearDomainSelection finds no marker and drops any
     * highlighted domain chip.
     */
    private void clearEmailField(View view) {
        clearEditText(emailEdt, emailEdtCloseImg);
        clearDomainSelection();
    }

    /**
     * This helper serves all four fields, whatever its parameter names suggest. It resets the idle
     * timer, empties the given field and hides that field's clear icon if the icon is showing.
     */
    private void clearEditText(TextInputEditText emailEdt, AppCompatImageView emailEdtCloseImg) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        emailEdt.setText("");
        if (emailEdtCloseImg.getVisibility() == View.VISIBLE) {
            emailEdtCloseImg.setVisibility(View.GONE);
        }
    }

    private void handleEmailFocus(final Animation animHide, final View view, final boolean b) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        currentEditText = b ? EMAIL_ID : null;
        emailEdtCloseImg.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            emailEdt.startAnimation(animHide);
            openKeyBoardLayout(EMAIL_KEYBOARD);
        }
    }

    private void clearReferenceField(View view) {
        clearEditText(referenceEdt, referenceCloseImg);
    }

    /**
     * The reference field shares the digit keyboard with the phone field. Focus also resets the
     * idle timer.
     */
    private void handleReferenceFocus(final Animation animHide, final View view, final boolean b) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        currentEditText = b ? REFERENCE_NUMBER : null;
        referenceCloseImg.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            referenceEdt.startAnimation(animHide);
            openKeyBoardLayout(NUMBER_KEYBOARD);
        }
    }

    /**
     * Builds a horizontal bar of four domain suffixes taken from string resources, none of them
     * selected at first. A tap on a chip goes to handleDomainSelected with the chip's model.
     */
    private void initDomainNamesRecycler() {
        ArrayList<DomainModel> domainModels = new ArrayList<>();
        domainModels.add(new DomainModel(getResources().getString(R.string.at_the_domain1), false));
        domainModels.add(new DomainModel(getResources().getString(R.string.at_the_domain2), false));
        domainModels.add(new DomainModel(getResources().getString(R.string.at_the_domain3), false));
        domainModels.add(new DomainModel(getResources().getString(R.string.at_the_domain4), false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        domainsRecycler.setLayoutManager(linearLayoutManager);
        domainAdapter = new SendLinkAdapter(context, domainModels, ((position, item) -> handleDomainSelected(position, item)));
        domainsRecycler.setAdapter(domainAdapter);
    }

    /**
     * Only the text before the first at_the_rate marker is kept. Example: with email text "john"
     * and chip name D, the field becomes "johnD". With text "john" + marker + "old", a model that
     * reports itself selected leaves just "john", and any other model leaves "john" + D.
     */
    private void handleDomainSelected(int position, Object item) {
        if (item instanceof DomainModel) {
            DomainModel domainModel = (DomainModel) item;
            String text = emailEdt.getText().toString();
            if (text.contains(getResources().getString(R.string.at_the_rate))) {
                int atTheRateIndex = text.indexOf(getResources().getString(R.string.at_the_rate));

                String newText = text.substring(0, atTheRateIndex);

                if (domainModel.isSelected()) {
                    emailEdt.setText(newText);
                } else {
                    newText = newText + domainModel.getName();
                    emailEdt.setText(newText);
                }

            } else {
                text = text + domainModel.getName();
                emailEdt.setText(text);
            }
        }
    }

    /**
     * Both keyboards are wired to the same four handlers, so what a key does depends only on
     * currentEditText, not on which keyboard raised the event.
     */
    private void initKeyBoard() {
        numberKeyboard.setKeyBoardListener(new KeyBoardListener() {

            @Override
            public void onClearAll() {
                onKeyboardClearAll();
            }


            @Override
            public void onDeleteText() {
                KeyboardDeleteText();
            }

            @Override
            public void onTyping(String value) {
                onKeyboardTyping(value);
            }

            @Override
            public void onDone() {
                onKeyboardDone();
            }
        });

        emailKeyboard.setKeyBoardListener(new KeyBoardListenerEmail() {

            @Override
            public void onClearAll() {
                onKeyboardClearAll();
            }

            @Override
            public void onDeleteText() {
                KeyboardDeleteText();
            }

            @Override
            public void onTyping(String value) {
                onKeyboardTyping(value);
            }

            @Override
            public void onDone() {
                onKeyboardDone();
            }

        });
    }

    /**
     * Fills the expiry spinner and stores whichever option the user picks. Any exception while
     * reading the picked item is caught and only logged, which leaves the previous choice in
     * place.
     */
    private void adaptExpiryOptionsList(ArrayList<ExpiryOptions> expiryOptions) {
        ExpiryOptionsAdapter adapter = new ExpiryOptionsAdapter(context, expiryOptions);
        expiryOptionsSpinner.setAdapter(adapter);
        expiryOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // The listener captures the method's own list, so a position maps into the
                    // same list the adapter shows.
                    SendLinkActivity.this.expiryOptions = expiryOptions.get(position);
                    Utils.logPrint('E', "ExpiryOptions--" + SendLinkActivity.this.expiryOptions.getData() + "--" + SendLinkActivity.this.expiryOptions.getValue());

                } catch (Exception e) {
                    Utils.logPrint('E', "Exp--" + e);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * All five handlers below reach resultSheetBehavior or the dialogs, which is why onCreate
     * installs them last.
     */
    private void setClickListener() {
        closeImageView.setOnClickListener(view -> handleCloseClick(view));
        nextLinear.setOnClickListener(view -> handleNextClick(view));
        bnCloseImage.setOnClickListener(view -> handleQuietClose(view));
        doneButton.setOnClickListener(view -> handleDismissClick(view));
        invoicesButton.setOnClickListener(view -> handleCloseWithTxnClick(view));
        countryCodePicker.setOnCountryChangeListener(() -> handleCountryChanged());
    }

    /**
     * Changing the country resets the idle timer and moves focus to the phone field, which opens
     * the digit keyboard through handlePhoneFocus.
     */
    private void handleCountryChanged() {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        phoneNumberEdt.requestFocus();
    }

    private void handleCloseClick(View view) {
        closeActivity();
    }

    /**
     * Closing never finishes the screen directly. It logs the action and asks for confirmation
     * through the abort dialog.
     */
    private void closeActivity() {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action ").append("Close").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action ").append("Close").append(", ");
        }
        showAbortTransaction();
    }

    /**
     * Without a network connection, validation never runs; the handler only shows the network
     * alert.
     */
    private void handleNextClick(View view) {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Action ").append("Next").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Action ").append("Next").append(", ");
        }
        if (Utils.isNetWorkConnected()) {
            validationAndProcess();
        } else {
            if (Utils.isLogRequired()) {
                UICardPresentScreen.logCatList.append("Network not available").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Network not available").append(", ");
            }
            Utils.showNetWorkNotAvailableAlert(context);
        }
    }

    /**
     * The close icon on the result sheet and the done button both dismiss the sheet and finish the
     * screen with result 1.
     */
    private void handleQuietClose(View view) {
        closeResultBottomSheet(false);
    }

    private void handleDismissClick(View view) {
        closeResultBottomSheet(false);
    }

    /**
     * The invoices button dismisses the sheet and then opens the transaction status screen instead
     * of finishing.
     */
    private void handleCloseWithTxnClick(View view) {
        closeResultBottomSheet(true);
    }

    /**
     * Stops the idle timer first, and every rejecting branch restarts it. On the accepted path the
     * timer stays stopped while the tip check and the request run. Examples: empty phone and email
     * show a toast; "12345" is rejected as a mobile number; "1234567890" with email "abc" goes on
     * to the email check.
     */
    private void validationAndProcess() {
        stopScreenTimeOutThread();
        String number = phoneNumberEdt.getText().toString();
        String email = emailEdt.getText().toString();
        if (!Utils.checkStringValue(number) && !Utils.checkStringValue(email)) {
            SoftPosHelper.showToast(getResources(), R.string.enter_phone_number_or_email_id, context, Toast.LENGTH_SHORT);
            startScreenTimeOutThread();
            return;
        }
        if (Utils.checkStringValue(number)) {
            // Lengths 1 to 9 are rejected, and the 10-character filter caps input, so only a
            // 10-character number is accepted.
            if (number.length() >= 1 && number.length() < 10) {
                Toast.makeText(context, getString(R.string.entervalidmobnum), Toast.LENGTH_LONG).show();
                startScreenTimeOutThread();
                return;
            } else {
                validateEmailAndProcess(email);
            }
        } else {
            validateEmailAndProcess(email);
        }
    }

    /**
     * If BreakUpManager holds a valid tip amount, the user must confirm dropping it before the
     * link is sent. Otherwise the request goes out directly.
     */
    private void validateTipAndProcess() {
        /** Validate tip starts */
        if (Utils.isValidAmount(BreakUpManager.getInstance().getTotalTipAmt())) {

            showWarningAlert();

        } else {
            processSendLinkApiRequest();
        }
        /** Validate tip ends */
    }

    /**
     * Shows a warning that cannot be cancelled. OK and the popup's own timeout both clear the tip
     * data and then send the request; Cancel moves on to the abort dialog.
     */
    private void showWarningAlert() {
        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Opening tip warning alert").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Opening tip warning alert").append(", ");
        }

        PopUpDialog alert = new PopUpDialog(this);
        int color = Utils.getPrimaryColor(context);
        // This static flag is set before the popup appears, the same way showAbortTransaction does
        // before its dialog.
        Utils.isTipBackButtonenabled = true;
        alert.setTitle(getResources().getString(R.string.warning), getResources().getColor(R.color.white), color);
        alert.setContent(getResources().getString(R.string.ignoring_tip), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        alert.setPosButtonTxt(getResources().getString(R.string.ok), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        alert.setNegButtonTxt(getResources().getString(R.string.cancel), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        alert.setButtonPosition(1001);
        alert.setAlertBackgroundColor(color);
        alert.setHighLightPositiveBtn(true);
        alert.setHighLightNegativeBtn(true);
        alert.setCancellable(false);
        alert.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean isSuccess) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("Alert timeout").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("Alert timeout").append(", ");
                }
                // On timeout the tip is dropped and the request sent, just as if OK had been
                // pressed.
                BreakUpManager.getInstance().clearTipData();
                processSendLinkApiRequest();
            }
        });
        alert.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("OK").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("OK").append(", ");
                }
                BreakUpManager.getInstance().clearTipData();
                processSendLinkApiRequest();
            }

            @Override
            public void onNegativeButtonClicked() {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("Cancel").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("Cancel").append(", ");
                }
                showAbortTransaction();
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        alert.showPopUpDialog();
    }

    /**
     * Reads all four fields again at send time, so edits made during the tip dialog are included.
     */
    private void processSendLinkApiRequest() {
        String phoneNumber = phoneNumberEdt.getText().toString();
        String email = emailEdt.getText().toString();
        String referenceNumber = referenceEdt.getText().toString();
        String description = descriptionEdt.getText().toString();

        String phoneNumWithCountryCode = "";
        if (Utils.checkStringValue(phoneNumber)) {
            // The full number is the picker's "+code" string followed by the typed digits. It
            // stays empty when no phone number was entered, so SendLink then carries an empty
            // phone string.
            phoneNumWithCountryCode = countryCodePicker.getFullNumberWithPlus() + phoneNumber;
        }

        // expiryOptions must already hold a spinner choice at this point, because its value is
        // read without a null check.
        SendLink sendLink = new SendLink(phoneNumWithCountryCode, email, expiryOptions.getValue(), referenceNumber, description);

        FeeManager feeManager = new FeeManager();
        // The fee manager is prepared with this activity and the DAO before it is handed to
        // SendLinkManager.
        feeManager.getInstance(SendLinkActivity.this, dao);

        // When both phone and email are empty, the request stops here with the same toast as
        // validation. Otherwise an open keyboard is slid away before the network call.
        if (!Utils.checkStringValue(phoneNumWithCountryCode) && !Utils.checkStringValue(email)) {
            SoftPosHelper.showToast(getResources(), R.string.enter_phone_number_or_email_id, context, Toast.LENGTH_SHORT);
            startScreenTimeOutThread();
            return;
        } else {
            if (isKeyboardLayoutVisible()) {
                slideDownKeyboard();
            }
        }


        // The phone variable is reassigned above, so the anonymous callback needs this effectively
        // final copy to capture it.
        String finalPhoneNumWithCountryCode = phoneNumWithCountryCode;
        new SendLinkManager().getAuthToken(activity, context, feeManager, sendLink, dao, new SendLinkInterface() {
            @Override
            public void onInvalidToken() {
                Utils.logPrint('E', "onInvalidToken::");

                // A missing auth token shows the failure sheet with the no-token message and
                // restarts the idle timer so that the screen can still time out.
                openSuccessResultBottomSheet(false, context.getResources().getString(R.string.send_link_no_token));
                startScreenTimeOutThread();

                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Auth token not found.Please enable QR Code from S.T.E.A.M and download param and continue.").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Auth token not found.Please enable QR Code from S.T.E.A.M and download param and continue.").append(", ");
                    // When logging is enabled, both shared logs are saved as a failure log for the
                    // current transaction id and then cleared. Saving must come first, because
                    // clearing empties the buffers that are passed in.
                    new TrackingManager().updateTxnLogSQL_new(context, UICardPresentScreen.logCatList.toString(), UICardPresentScreen.txnFlowLogList.toString(), "completed", "TxnFailureLog", BaseActivity.getTxnId(), database, dao);
                    UICardPresentScreen.clearLogs();
                }

                // Records an empty response code and the no-token message on BaseActivity.
                BaseActivity.setRSPCode("");
                BaseActivity.setDisplayMsg(context.getResources().getString(R.string.send_link_no_token));
            }

            @Override
            public void onSendLinkFailure(String failureData) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("SendLinkFailed:").append(failureData).append(", ");
                    UICardPresentScreen.txnFlowLogList.append("SendLinkFailed:").append(failureData).append(", ");
                    new TrackingManager().updateTxnLogSQL_new(context, UICardPresentScreen.logCatList.toString(), UICardPresentScreen.txnFlowLogList.toString(), "completed", "TxnFailureLog", BaseActivity.getTxnId(), database, dao);
                    UICardPresentScreen.clearLogs();
                }

                Utils.logPrint('E', "onSendLinkFailure::");
                // A failure both fills the sheet and shows a toast with the server text, then
                // records response code "002" with that text.
                openSuccessResultBottomSheet(false, failureData);
                Toast.makeText(context, failureData, Toast.LENGTH_SHORT).show();
                startScreenTimeOutThread();

                BaseActivity.setRSPCode("002");
                BaseActivity.setDisplayMsg(failureData);
            }

            @Override
            public void onSendLinkSuccess(String successData) {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Payment link sent successfully").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Payment link sent successfully").append(", ");
                    // On success, logging saves the logs through the success tracker before
                    // clearing them, in the same order as the failure paths.
                    new TrackingManager().updateTxnSuccessLog(context, UICardPresentScreen.logCatList.toString(), UICardPresentScreen.txnFlowLogList.toString(), database, dao);
                    UICardPresentScreen.clearLogs();
                }

                SoftPosHelper.logConcat('E', "onSendLinkSuccess::", successData);

                // The pending ticket is queued for insertion before the status screen opens. The
                // insert runs in the background and does not block navigation.
                insertTxn(finalPhoneNumWithCountryCode, email);

                Intent intent =new Intent(context, UITxnStatusActivity.class);
                intent.putExtra("navigationFrom", "SendLink");
                // Request code 2 makes onActivityResult finish this screen once the status screen
                // returns.
                startActivityForResult(intent, 2);
                BaseActivity.setRSPCode("001");
                BaseActivity.setDisplayMsg(context.getResources().getString(R.string.send_link_resp));


            }
        });
    }

    /**
     * If the keyboard panel is hidden it slides in; if it is already showing, only the inner
     * keyboard is swapped.
     */
    private void openKeyBoardLayout(String tag) {
        if (keyboardLayout.getVisibility() == View.GONE) {
            slideKeyboard(true, tag);
        } else {
            showKeyboard(tag);
        }
    }

    /**
     * beginDelayedTransition must run before the visibility change, or the 600 ms slide from the
     * bottom would not animate it. After that, the panel content is switched by tag.
     */
    private void slideKeyboard(boolean isOpen, String tag) {
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(600);
        transition.addTarget(R.id.asl_keyboardLayout);
        TransitionManager.beginDelayedTransition(parentLinear, transition);
        keyboardLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        showKeyboard(tag);
    }

    /**
     * The digit and text keyboards are mutually exclusive. With the text keyboard, the domain bar
     * shows for the email field and hides for the description. An empty tag, as used when closing,
     * matches no case and leaves both panels as they are.
     */
    private void showKeyboard(String tag) {
        switch (tag) {
            case NUMBER_KEYBOARD:
                numberKeyboard.setVisibility(View.VISIBLE);
                emailKeyBoardLinear.setVisibility(View.GONE);
                break;
            case EMAIL_KEYBOARD:
                numberKeyboard.setVisibility(View.GONE);
                emailKeyBoardLinear.setVisibility(View.VISIBLE);
                if (currentEditText.equalsIgnoreCase(EMAIL_ID)) {
                    domainsRecycler.setVisibility(View.VISIBLE);
                } else if (currentEditText.equalsIgnoreCase(DESCRIPTION)) {
                    domainsRecycler.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Removes input only from the field named by currentEditText, and does nothing when no field
     * is focused. For email, removing the marker also clears the domain highlight.
     */
    private void KeyboardDeleteText() {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case REFERENCE_NUMBER:
                    Utils.deleteEditTxtValue(referenceEdt);
                    break;
                case PHONE_NUMBER:
                    Utils.deleteEditTxtValue(phoneNumberEdt);
                    break;
                case DESCRIPTION:
                    Utils.deleteEditTxtValue(descriptionEdt);
                    break;
                case EMAIL_ID:
                    Utils.deleteEditTxtValue(emailEdt);
                    clearDomainSelection();
                    break;
            }
        }
    }

    /**
     * The highlight is kept while the email still contains the at_the_rate marker, so deleting
     * characters of the domain part does not unselect the chip.
     */
    private void clearDomainSelection() {
        if (!emailEdt.getText().toString().contains(getResources().getString(R.string.at_the_rate))) {
            if (domainAdapter != null) {
                domainAdapter.clearAllSelection();
            }
        }
    }

    /**
     * Empties only the focused field and resets the idle timer. For email, the domain highlight is
     * cleared as well.
     */
    public void onKeyboardClearAll() {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case REFERENCE_NUMBER:
                    referenceEdt.setText("");
                    break;
                case PHONE_NUMBER:
                    phoneNumberEdt.setText("");
                    break;
                case DESCRIPTION:
                    descriptionEdt.setText("");
                    break;
                case EMAIL_ID:
                    emailEdt.setText("");
                    clearDomainSelection();
                    break;
            }
        }
    }

    /**
     * Appends the key value to the focused field and makes sure its clear icon is visible, because
     * typing may start while the icon is hidden.
     */
    private void onKeyboardTyping(String value) {
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case REFERENCE_NUMBER:
                    if (referenceCloseImg != null && referenceCloseImg.getVisibility() == View.GONE) {
                        referenceCloseImg.setVisibility(View.VISIBLE);
                    }
                    referenceEdt.append(value);
                    break;
                case PHONE_NUMBER:
                    if (phoneNumberCloseImg != null && phoneNumberCloseImg.getVisibility() == View.GONE) {
                        phoneNumberCloseImg.setVisibility(View.VISIBLE);
                    }
                    phoneNumberEdt.append(value);
                    break;
                case DESCRIPTION:
                    if (descriptionCloseImg != null && descriptionCloseImg.getVisibility() == View.GONE) {
                        descriptionCloseImg.setVisibility(View.VISIBLE);
                    }
                    descriptionEdt.append(value);
                    break;
                case EMAIL_ID:
                    if (emailEdtCloseImg != null && emailEdtCloseImg.getVisibility() == View.GONE) {
                        emailEdtCloseImg.setVisibility(View.VISIBLE);
                    }
                    emailEdt.append(value);
                    break;
            }
        }
    }

    /**
     * Done moves focus through the fields in order: phone, email, reference, description. Done on
     * the description hides the keyboard and submits, using the same network check as the Next
     * button.
     */
    private void onKeyboardDone() {
        Utils.logPrint('E', "currentEditText: " + currentEditText);
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case REFERENCE_NUMBER:
                    descriptionEdt.requestFocus();
                    break;
                case PHONE_NUMBER:
                    emailEdt.requestFocus();
                    break;
                case DESCRIPTION:
                    closeKeyBoardLayout();
                    if (Utils.isNetWorkConnected()) {
                        validationAndProcess();
                    } else {
                        Utils.showNetWorkNotAvailableAlert(context);
                    }
                    break;
                case EMAIL_ID:
                    referenceEdt.requestFocus();
                    break;
            }
        }
    }

    /**
     * Slides the panel out only when it is visible, so a hidden panel is not animated again.
     */
    private void closeKeyBoardLayout() {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            slideKeyboard(false, "");
        }
    }

    public void slideDownKeyboard() {
        slideKeyboard(false, "");
    }

    /**
     * Offers three expiry choices. The value sent with the link is the number beside each label:
     * 1, 7 or 30.
     */
    private void populateExpiryOptionsList() {
        ArrayList<ExpiryOptions> list = new ArrayList<>();
        list.add(new ExpiryOptions("One Day", 1));
        list.add(new ExpiryOptions("One Week", 7));
        list.add(new ExpiryOptions("One Month", 30));
        adaptExpiryOptionsList(list);
    }

    private void setUpSendLinkResultBottomSheet() {
        resultSheetBehavior = BottomSheetBehavior.from(resultSheetLinear);
    }

    /**
     * Clears the transaction details through BaseActivity before opening the status screen with
     * request code 2.
     */
    private void openTxnStatusScreen() {
        clearTransactionDetails();

        Intent intent = new Intent(this, UITxnStatusActivity.class);
        intent.putExtra("navigationFrom", "SendLink");
        startActivityForResult(intent, 2);
    }

    /**
     * Only acts when the sheet is not already expanded, so a second call while it is open keeps
     * the first message. A failure plays the failure animation, relabels the done button as OK and
     * hides the invoices button.
     */
    private void openSuccessResultBottomSheet(boolean isSuccess, String message) {
        resultSheetLinear.setVisibility(View.VISIBLE);
        if (resultSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            resultSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            if (!isSuccess) {
                animationView.setAnimation("failure.json");
                doneButton.setText(getResources().getString(R.string.ok));
                invoicesButton.setVisibility(View.INVISIBLE);
            } else {
                animationView.setAnimation("success1.json");
            }
            animationView.playAnimation();

            descriptionTxt.setText(message);
        }
    }

    /**
     * Hides the sheet, and acts further only if it was expanded. With true it stops the idle timer
     * and opens the status screen; with false it finishes the screen with result 1.
     */
    private void closeResultBottomSheet(boolean isSuccess) {
        resultSheetLinear.setVisibility(View.GONE);
        if (resultSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            resultSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            if (isSuccess) {
                stopScreenTimeOutThread();
                openTxnStatusScreen();
            } else {
                closePage(1);
            }
        }
    }

    /**
     * Stores the sent link as a pending PreSaleTicket. The amount is the actual amount times 100,
     * rounded, so "12.34" is stored as "1234". Both timestamps use the same current date and time.
     */
    private void insertTxn(String phoneNumber, String email) {

        PreSaleTicket preSaleTicket = new PreSaleTicket();
        preSaleTicket.setAmount(String.valueOf(Math.round(100 * Utils.getDoubleValue(BaseActivity.getActualAmount()))));
        preSaleTicket.setCreatedAt(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        preSaleTicket.setUpdatedAt(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        preSaleTicket.setResponseMessage("Pending");
        preSaleTicket.setRefCode(BaseActivity.getInvoiceNumber());
        preSaleTicket.setTpn(BaseActivity.getDeviceTPNNumber());
        preSaleTicket.setTagLabel1(BaseActivity.getTagLabel1());
        preSaleTicket.setTagLabel2(BaseActivity.getTagLabel2());
        preSaleTicket.setTagLabel3(BaseActivity.getTagLabel3());
        preSaleTicket.setTagValue1(BaseActivity.getTagValue1());
        preSaleTicket.setTagValue2(BaseActivity.getTagValue2());
        preSaleTicket.setTagValue3(BaseActivity.getTagValue3());
        preSaleTicket.setTxnTittle(BaseActivity.getTransactionTitle());
        preSaleTicket.setSendPaymentLink(true);
        preSaleTicket.setMobileNo(phoneNumber);
        preSaleTicket.setEmailID(email);

        // The cast is valid because context was set to this activity in initView. The DAO insert
        // runs in doInBackground, and nothing follows it on completion.
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                dao.insertPreSaleTicket(preSaleTicket);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
            }
        }.execute();
    }

    private void insertTxnOld(String phoneNumber, String email) {
        SendPaymentLink sendPaymentLink = new SendPaymentLink();
        sendPaymentLink.setAmount(String.valueOf(Math.round(100 * Utils.getDoubleValue(BaseActivity.getActualAmount()))));
        sendPaymentLink.setCreatedAt(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        sendPaymentLink.setUpdatedAt(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        sendPaymentLink.setResponseMessage("Pending");
        sendPaymentLink.setRefCode(BaseActivity.getInvoiceNumber());
        sendPaymentLink.setTpn(BaseActivity.getDeviceTPNNumber());
        sendPaymentLink.setMobileNo(phoneNumber);
        sendPaymentLink.setEmail(email);
        sendPaymentLink.setTxnTittle(BaseActivity.getTransactionTitle());

        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                dao.insertsendPaymentLink(sendPaymentLink);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
            }
        }.execute();
    }

    /**
     * An empty email passes straight to the tip check, because validation has already made sure a
     * phone number is present. A malformed email shows a toast and restarts the idle timer.
     */
    private void validateEmailAndProcess(String email) {
        if (Utils.checkStringValue(email)) {
            if (Utils.isValidEmail(email)) {
                validateTipAndProcess();
            } else {
                Toast.makeText(context, getString(R.string.enter_valid_email_id), Toast.LENGTH_LONG).show();
                startScreenTimeOutThread();
            }
        } else {
            validateTipAndProcess();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('I', "onActivityResult" + requestCode + "resultCode" + resultCode);
        if (requestCode == 2) {
            if (resultCode == 0) {
                closePage(1);
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    /**
     * The idle timer is stopped while the dialog is up. Yes and the popup's timeout finish with
     * RESULT_CANCELED, while Not now restarts the timer and returns to the form.
     */
    private void showAbortTransaction() {
        stopScreenTimeOutThread();

        if (Utils.isLogRequired()) {
            UICardPresentScreen.logCatList.append("Alert <b>Message:</b>").append(getResources().getString(R.string.Abort_Transaction_tit)).append(", ");
            UICardPresentScreen.txnFlowLogList.append("Alert <b>Message:</b>").append(getResources().getString(R.string.Abort_Transaction_tit)).append(", ");
        }

        PopUpDialog alert = new PopUpDialog(this);
        int color = Utils.getPrimaryColor(context);
        Utils.isTipBackButtonenabled = true;
        alert.setTitle(getResources().getString(R.string.Abort_Transaction_tit), getResources().getColor(R.color.white), color);
        alert.setContent(getResources().getString(R.string.ABORT_TXN), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        alert.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        alert.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
        alert.setButtonPosition(1001);
        alert.setAlertBackgroundColor(color);
        alert.setHighLightPositiveBtn(true);
        alert.setHighLightNegativeBtn(true);
        alert.setCancellable(false);
        alert.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean isSuccess) {
                Utils.logPrint('I', "communicationStatus");
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Alert timeout").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Alert timeout").append(", ");
                }
                closePage(RESULT_CANCELED);
            }
        });
        alert.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("Yes").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("Yes").append(", ");
                }
                closePage(RESULT_CANCELED);
            }

            @Override
            public void onNegativeButtonClicked() {
                if (Utils.isLogRequired()) {
                    UICardPresentScreen.logCatList.append("Action ").append("NotNow").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Action ").append("NotNow").append(", ");
                }
                startScreenTimeOutThread();
            }

            @Override
            public void onNeutralButtonClicked() {

            }
        });
        alert.showPopUpDialog();
    }

    /**
     * Stops the idle timer before finishing, so a running timer cannot call back after the result
     * is set.
     */
    private void closePage(int resultCode) {
        stopScreenTimeOutThread();
        setResult(resultCode, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        Utils.logPrint('E', "Back Pressed");
        if (isKeyboardLayoutVisible()) {
            slideDownKeyboard();
        } else {
            closeActivity();
        }
    }

    /**
     * Callers stop the current timer first, because this replaces the only reference to it and an
     * older timer left running could still fire. Each call uses a new single-thread executor;
     * shutdown lets the queued timer run to its end and then lets the thread exit.
     */
    private void startScreenTimeOutThread() {
        screenTimeOutThread = new MyThread(0, this);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        executor.shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: SendLink " + "");
    }

    /**
     * Only lowers the flag. The worker wakes from its current one-second sleep, sees the flag and
     * exits without calling back.
     */
    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
            Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: SendLink " + "");
        }
    }

    /**
     * Runs as a Runnable on an executor, not as a thread started on its own. It counts whole
     * seconds until the configured timeout and then calls the listener once.
     */
    public class MyThread extends Thread implements Runnable {
        /**
         * The timeout in milliseconds. The loop compares it against whole seconds, so for a
         * timeout of 60000 the callback comes after 60 sleeps.
         */
        long screenTimer = ScreenTimeOut.SCREEN_TIME_OUT;
        /**
         * Volatile so that a stop made on the UI thread is seen by the worker thread.
         */
        private volatile boolean running = false;
        int count;
        IScreenTimerListener iScreenTimerListener;

        public MyThread(int presetValue, IScreenTimerListener listener) {
            this.iScreenTimerListener = listener;
            count = presetValue;
        }

        @Override
        public void run() {
            // The check uses equality, so if the start count is already past screenTimer / 1000
            // (for example 0 for timeouts under one second), the loop runs until it is stopped. An
            // interrupt is printed and counting goes on.
            while (running) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                count = count + 1;
                if (count == (screenTimer / 1000)) {
                    break;
                }
            }
            // The flag is still set only if the loop reached the limit rather than being stopped.
            // Clearing it before the callback makes the callback fire only once.
            if (running) {
                running = false;
                iScreenTimerListener.screenTimerListenerCallback();
            }
        }

        /**
         * Overrides the timeout. It must be set before the runnable starts, because the loop reads
         * the field on every tick.
         */
        public void setCardScreenTimer(long timer) {
            screenTimer = timer;
        }

        public void setRunning(boolean run) {
            running = run;
        }
    }

    @Override
    public void onPause() {
        isActivityForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityForeGround = true;
    }

    /**
     * Back handling and the request path read this to decide whether the keyboard panel needs to
     * be slid away first.
     */
    public boolean isKeyboardLayoutVisible() {
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenTimerListenerCallback() {
        try {
            BaseActivity.getmContext();
            if (!isActivityForeGround)
                return;
            closePage(1);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    // Static entry points for SendLinkFocusListener and SendLinkCountryListener.
    static void onPhoneFocusChange(SendLinkActivity a, Animation animHide, View v, boolean b) { a.handlePhoneFocus(animHide, v, b); }
    static void onEmailFocusChange(SendLinkActivity a, Animation animHide, View v, boolean b) { a.handleEmailFocus(animHide, v, b); }
    static void onReferenceFocusChange(SendLinkActivity a, Animation animHide, View v, boolean b) { a.handleReferenceFocus(animHide, v, b); }
    static void onDescriptionFocusChange(SendLinkActivity a, Animation animHide, View v, boolean b) { a.handleDescriptionFocus(animHide, v, b); }
    static void onCountryChanged(SendLinkActivity a) { a.handleCountryChanged(); }
    static void onDomainSelected(SendLinkActivity a, int position, Object item) { a.handleDomainSelected(position, item); }

    // Static entry points for SendLinkClickHandler.
    static void onCloseClicked(SendLinkActivity a, View v) { a.handleCloseClick(v); }
    static void onSendClicked(SendLinkActivity a, View v) { a.handleDismissClick(v); }
    static void clearCountryEdt(SendLinkActivity a, View v) { a.handleQuietClose(v); }
    static void clearPhoneEdt(SendLinkActivity a, View v) { a.clearPhoneField(v); }
    static void clearEmailEdt(SendLinkActivity a, View v) { a.clearEmailField(v); }
    static void clearReferenceEdt(SendLinkActivity a, View v) { a.clearReferenceField(v); }
    static void clearDescriptionEdt(SendLinkActivity a, View v) { a.clearDescriptionField(v); }
    static void onSendLinkViewClicked(SendLinkActivity a, View v) { a.handleCloseWithTxnClick(v); }
    static void onNextClicked(SendLinkActivity a, View v) { a.handleNextClick(v); }
}
