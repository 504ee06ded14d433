/*
 * Collects a phone number, e-mail, reference and description for a payment link through an in-app
 * numeric or e-mail keyboard that replaces the system keyboard. Focusing a field records its key
 * in currentEditText, shows that field's close icon and slides up the matching keyboard. Keyboard
 * callbacks then act on whichever field currentEditText names, and Done walks focus from phone to
 * e-mail to reference to description before sliding the keyboard away. Domain chips append or
 * strip an e-mail domain, a spinner stores the chosen expiry option, and the host reads the form
 * through getSendLinkData.
 */
package com.bellera.app.top.uilayer.send_link.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.input.CallbackRouter;

import logging.ExceptionLogger;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.send_link.ExpiryOptions;
import com.bellera.app.top.business.models.send_link.SendLink;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.DomainModel;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.SendLinkAdapter;
import com.bellera.app.top.uilayer.send_link.adapters.ExpiryOptionsAdapter;
import com.bellera.app.top.uilayer.send_link.interfaces.SendLinkUIInterface;
import com.bellera.app.top.utility.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

/**
 * All view fields are bound in onViewCreated, so they stay null until then and public methods such
 * as getSendLinkData rely on the view having been created.
 */
public class SendLinkFragment extends Fragment {
    private Context context = null;
    private LinearLayout parentLinear = null;
    private TextInputLayout phoneNumberTil;
    private AppCompatTextView amountTxt = null;
    private TextInputEditText phoneNumberEdt;
    private AppCompatImageView phoneNumberCloseImg;
    /**
     * Keys stored in currentEditText to mark which field the shared keyboard writes to; the switch
     * statements below compare against these constants.
     */
    private final String PHONE_NUMBER = "PHONE_NUMBER";

    private TextInputLayout emailTil;
    private TextInputEditText emailEdt;
    private AppCompatImageView emailEdtCloseImg;
    private final String EMAIL_ID = "EMAIL_ID";

    private TextInputLayout referenceTil;
    private TextInputEditText referenceEdt;
    private AppCompatImageView referenceCloseImg;
    private final String REFERENCE_NUMBER = "REFERENCE_NUMBER";

    private TextInputLayout descriptionTil;
    private TextInputEditText descriptionEdt;
    private AppCompatImageView descriptionCloseImg;
    private final String DESCRIPTION = "DESCRIPTION";
    /**
     * Null whenever no field has focus; every keyboard callback and showKeyboard read it to pick
     * the target field.
     */
    private String currentEditText = null;

    private AppCompatSpinner expiryOptionsSpinner;

    private CardView keyboardLayout;
    private KeyboardView numberKeyboard;
    /**
     * Passed to showKeyboard to pick the keyboard view; the empty string used when sliding the
     * keyboard away matches neither constant.
     */
    private final String NUMBER_KEYBOARD = "NUMBER_KEYBOARD";
    private final String EMAIL_KEYBOARD = "EMAIL_KEYBOARD";
    private KeyboardViewEmail emailKeyboard;
    private LinearLayout emailKeyBoardLinear;
    private RecyclerView domainsRecycler;

    /**
     * Set in initDomainNamesRecycler and read by clearDomainSelection to reset the chip selection.
     */
    private SendLinkAdapter domainAdapter = null;

    /**
     * Updated by the spinner's selection listener; getSendLinkData reads its value as the link's
     * expiry.
     */
    private ExpiryOptions expiryOptions = null;

    /**
     * Host callback set through newInstance or setSendLinkInterface; it may stay null, in which
     * case slideKeyboard skips the notification.
     */
    private SendLinkUIInterface sendLinkUIInterface = null;

    public SendLinkFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_link, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The hosting activity serves as the context for colours, animations and adapters.
        context = getActivity();

        parentLinear = view.findViewById(R.id.asl_parentLinear);
        amountTxt = view.findViewById(R.id.asl_amountTxt);

        phoneNumberTil = view.findViewById(R.id.asl_phoneNumberTil);
        phoneNumberEdt = view.findViewById(R.id.asl_phoneNumberEdt);
        phoneNumberCloseImg = view.findViewById(R.id.asl_phoneNumberCloseImg);

        emailTil = view.findViewById(R.id.asl_emailTil);
        emailEdt = view.findViewById(R.id.asl_emailEdt);
        emailEdtCloseImg = view.findViewById(R.id.asl_emailEdtCloseImg);

        referenceTil = view.findViewById(R.id.asl_referenceTil);
        referenceEdt = view.findViewById(R.id.asl_referenceEdt);
        referenceCloseImg = view.findViewById(R.id.asl_referenceCloseImg);

        descriptionTil = view.findViewById(R.id.asl_descriptionTil);
        descriptionEdt = view.findViewById(R.id.asl_descriptionEdt);
        descriptionCloseImg = view.findViewById(R.id.asl_descriptionCloseImg);

        expiryOptionsSpinner = view.findViewById(R.id.asl_expiryOptionsSpinner);

        keyboardLayout = view.findViewById(R.id.asl_keyboardLayout);
        numberKeyboard = view.findViewById(R.id.asl_numberKeyBoard);
        emailKeyBoardLinear = view.findViewById(R.id.asl_emailKeyBoardLinear);
        domainsRecycler = view.findViewById(R.id.asl_domainsRecycler);
        emailKeyboard = view.findViewById(R.id.asl_emailKeyBoard);

        // Each initialiser below uses views bound above, so the lookups must come first.
        updateAmountToTextView();

        intEditText();

        initKeyBoard();
        initDomainNamesRecycler();
        populateExpiryOptionsList();
    }

    private void updateAmountToTextView() {
        String amount = BaseActivity.getSummedAmount();

        amountTxt.setText(amount);

        // The colour comes from Utils.getTxnAmountColor, chosen from BaseActivity's transaction
        // title.
        int txnTitleColor = Utils.getTxnAmountColor(context, BaseActivity.getTransactionTitle(), true);
        amountTxt.setTextColor(txnTitleColor);
    }

    /**
     * The system keyboard is disabled on all fields; focusing a field opens the matching in-app keyboard.
     */
    private void intEditText() {
        // Caps the phone number at 10 characters; the filter also applies to text added through
        // append, so custom-keyboard input past 10 characters is dropped.
        phoneNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        Utils.disableKeyBoard(phoneNumberEdt);
        Utils.disableKeyBoard(emailEdt);
        Utils.disableKeyBoard(referenceEdt);
        Utils.disableKeyBoard(descriptionEdt);

        phoneNumberCloseImg.setOnClickListener(new SendLinkClickListener(this, 0));

        // One animation instance is shared by all four fields.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        // Each focus change installs a fresh click listener, so tapping a field that already has
        // focus still reopens the keyboard, because that tap fires no focus change.
        phoneNumberEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openKeyBoardLayout(NUMBER_KEYBOARD);
                    }
                });

                currentEditText = hasFocus ? PHONE_NUMBER : null;
                phoneNumberCloseImg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    phoneNumberEdt.startAnimation(animation);

                    openKeyBoardLayout(NUMBER_KEYBOARD);
                }
            }
        });

        emailEdtCloseImg.setOnClickListener(new SendLinkClickListener(this, 1));

        emailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                currentEditText = hasFocus ? EMAIL_ID : null;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openKeyBoardLayout(EMAIL_KEYBOARD);
                    }
                });

                emailEdtCloseImg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    emailEdt.startAnimation(animation);

                    openKeyBoardLayout(EMAIL_KEYBOARD);
                }
            }
        });

        referenceCloseImg.setOnClickListener(new SendLinkClickListener(this, 2));

        // The reference field uses the numeric keyboard, like the phone field.
        referenceEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openKeyBoardLayout(NUMBER_KEYBOARD);
                    }
                });

                currentEditText = hasFocus ? REFERENCE_NUMBER : null;
                referenceCloseImg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    referenceEdt.startAnimation(animation);

                    openKeyBoardLayout(NUMBER_KEYBOARD);
                }
            }
        });

        descriptionCloseImg.setOnClickListener(new SendLinkClickListener(this, 3));

        // The description field uses the e-mail keyboard, but showKeyboard hides the domain chips
        // for it.
        descriptionEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                currentEditText = hasFocus ? DESCRIPTION : null;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openKeyBoardLayout(EMAIL_KEYBOARD);
                    }
                });

                descriptionCloseImg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    descriptionEdt.startAnimation(animation);

                    openKeyBoardLayout(EMAIL_KEYBOARD);
                }
            }
        });
    }

    /**
     * Slides the card in only when it is hidden. When it is already shown, only the inner keyboard
     * is swapped, so moving between fields neither replays the slide nor re-notifies the host.
     */
    private void openKeyBoardLayout(String keyBoardType) {
        if (keyboardLayout.getVisibility() == View.GONE) {
            slideKeyboard(true, keyBoardType);
        } else {
            showKeyboard(keyBoardType);
        }
    }

    /**
     * Both keyboards share the same four handlers, which act on the field named by currentEditText
     * rather than on a fixed field.
     */
    private void initKeyBoard() {
        numberKeyboard.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onClearAll() {
                onKeyboardClearAll();
            }

            @Override
            public void onDone() {
                onKeyboardDone();
            }

            @Override
            public void onDeleteText() {
                KeyboardDeleteText();
            }

            @Override
            public void onTyping(String digit) {
                onKeyboardTyping(digit);
            }
        });

        emailKeyboard.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onClearAll() {
                onKeyboardClearAll();
            }

            @Override
            public void onDone() {
                onKeyboardDone();
            }

            @Override
            public void onDeleteText() {
                KeyboardDeleteText();
            }

            @Override
            public void onTyping(String keyVal) {
                onKeyboardTyping(keyVal);
            }
        });
    }

    /**
     * Animates the keyboard card in or out and tells the host whether it is expanded.
     */
    private void slideKeyboard(boolean isKeyboardLayoutVisible, String keyBoardType) {
        // A 600 ms slide from the bottom, limited to the keyboard card. It begins before the
        // visibility change so that the transition animates that change.
        Slide slide = new Slide(Gravity.BOTTOM);
        slide.setDuration(600L);
        slide.addTarget(R.id.asl_keyboardLayout);
        TransitionManager.beginDelayedTransition(parentLinear, slide);

        keyboardLayout.setVisibility(isKeyboardLayoutVisible ? View.VISIBLE : View.GONE);

        // When hiding, the empty type matches neither case in showKeyboard, so the inner keyboards
        // keep their last visibility.
        showKeyboard(keyBoardType);

        // The host hears of both expansion and collapse, including collapses asked for through
        // slideDownKeyboard while the card is already hidden.
        if (sendLinkUIInterface != null) {
            sendLinkUIInterface.onKeyboardExpanded(isKeyboardLayoutVisible);
        }
    }

    /**
     * Acts only when Utils.checkStringValue accepts currentEditText. For the e-mail it also resets
     * the domain chips, because the emptied text no longer holds a domain.
     */
    public void onKeyboardClearAll() {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case PHONE_NUMBER:
                    phoneNumberEdt.setText("");
                    break;
                case EMAIL_ID:
                    emailEdt.setText("");
                    clearDomainSelection();
                    break;
                case REFERENCE_NUMBER:
                    referenceEdt.setText("");
                    break;
                case DESCRIPTION:
                    descriptionEdt.setText("");
                    break;
            }
        }
    }

    /**
     * Resets the domain chips once the e-mail no longer contains an "@" part.
     */
    private void clearDomainSelection() {
        // Example: deleting back from "jo@" to "jo" removes the separator and deselects every
        // chip, while "jo@x" keeps the selection.
        if (!emailEdt.getText().toString().contains(getResources().getString(R.string.at_the_rate))) {
            if (domainAdapter != null) {
                domainAdapter.clearAllSelection();
            }
        }
    }

    /**
     * Removes text from the focused field through Utils.deleteEditTxtValue; the e-mail path
     * rechecks the chips afterwards, since deleting the separator voids the selection.
     */
    private void KeyboardDeleteText() {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case PHONE_NUMBER:
                    Utils.deleteEditTxtValue(phoneNumberEdt);
                    break;
                case EMAIL_ID:
                    Utils.deleteEditTxtValue(emailEdt);

                    clearDomainSelection();
                    break;
                case REFERENCE_NUMBER:
                    Utils.deleteEditTxtValue(referenceEdt);
                    break;
                case DESCRIPTION:
                    Utils.deleteEditTxtValue(descriptionEdt);
                    break;
            }
        }
    }

    /**
     * Moves focus to the next field; the description field closes the keyboard.
     */
    private void onKeyboardDone() {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case PHONE_NUMBER:
                    // requestFocus fires the next field's focus listener, which updates
                    // currentEditText and may switch keyboards; moving from e-mail to reference,
                    // for example, swaps in the numeric keyboard.
                    emailEdt.requestFocus();
                    break;
                case EMAIL_ID:
                    referenceEdt.requestFocus();
                    break;
                case REFERENCE_NUMBER:
                    descriptionEdt.requestFocus();
                    break;
                case DESCRIPTION:
                    closeKeyBoardLayout();
                    break;
            }
        }
    }

    /**
     * Appends the key's text to the focused field, and any input filter on that field still
     * applies.
     */
    private void onKeyboardTyping(String digit) {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case PHONE_NUMBER:
                    phoneNumberEdt.append(digit);
                    break;
                case EMAIL_ID:
                    emailEdt.append(digit);
                    break;
                case REFERENCE_NUMBER:
                    referenceEdt.append(digit);
                    break;
                case DESCRIPTION:
                    descriptionEdt.append(digit);
                    break;
            }
        }
    }

    /**
     * Shows the numeric or the e-mail keyboard; domain suggestions are only shown for the e-mail field.
     */
    private void showKeyboard(String keyBoardType) {
        switch (keyBoardType) {
            case NUMBER_KEYBOARD:
                numberKeyboard.setVisibility(View.VISIBLE);
                emailKeyBoardLinear.setVisibility(View.GONE);
                break;
            case EMAIL_KEYBOARD:
                numberKeyboard.setVisibility(View.GONE);
                emailKeyBoardLinear.setVisibility(View.VISIBLE);

                // The chip row's visibility follows currentEditText, which the focus listeners set
                // just before they open the keyboard.
                if (currentEditText.equalsIgnoreCase(DESCRIPTION)) {
                    domainsRecycler.setVisibility(View.GONE);
                } else if (currentEditText.equalsIgnoreCase(EMAIL_ID)) {
                    domainsRecycler.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Slides out only when the card is visible, so repeated closes neither replay the transition
     * nor re-notify the host.
     */
    private void closeKeyBoardLayout() {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            slideKeyboard(false, "");
        }
    }

    private void initDomainNamesRecycler() {
        // Four domain chips built from string resources, all starting unselected.
        ArrayList<DomainModel> domainModelList = new ArrayList<>();

        domainModelList.add(new DomainModel(getResources().getString(R.string.at_the_domain1), false));
        domainModelList.add(new DomainModel(getResources().getString(R.string.at_the_domain2), false));
        domainModelList.add(new DomainModel(getResources().getString(R.string.at_the_domain3), false));
        domainModelList.add(new DomainModel(getResources().getString(R.string.at_the_domain4), false));

        // A horizontal layout keeps the chips in one scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        domainsRecycler.setLayoutManager(linearLayoutManager);

        // The adapter is given a CallbackRouter that holds this fragment.
        domainAdapter = new SendLinkAdapter(context, domainModelList, new CallbackRouter(14, this));

        domainsRecycler.setAdapter(domainAdapter);
    }

    /**
     * A static entry lets a holder of the fragment forward a domain click; the item arrives as
     * Object and is type-checked in handleDomainItem.
     */
    public static void onDomainItemClicked(SendLinkFragment fragment, int pos, Object object) {
        fragment.handleDomainItem(pos, object);
    }

    /**
     * Appends the clicked domain to the e-mail, or strips the domain part when the item is already selected.
     */
    private void handleDomainItem(int pos, Object object) {
        // Items that are not DomainModel are ignored.
        if (object instanceof DomainModel) {
            DomainModel domainModel = (DomainModel) object;

            String emailString = emailEdt.getText().toString();
            if (emailString.contains(getResources().getString(R.string.at_the_rate))) {
                String formattedEmailString = emailString.substring(0, emailString.indexOf(getResources().getString(R.string.at_the_rate)));

                if (domainModel.isSelected()) {
                    emailEdt.setText(formattedEmailString);
                } else {
                    emailEdt.setText(formattedEmailString + domainModel.getName());
                }
            } else {
                emailEdt.setText(emailString + domainModel.getName());
            }
        }
    }

    private void populateExpiryOptionsList() {
        ArrayList<ExpiryOptions> expiryOptionsArrayList = new ArrayList<>();

        // The second argument is the value that getSendLinkData later sends as the expiry; the
        // label is only for display.
        expiryOptionsArrayList.add(new ExpiryOptions("One Day", 1));
        expiryOptionsArrayList.add(new ExpiryOptions("One Week", 7));
        expiryOptionsArrayList.add(new ExpiryOptions("One Month", 30));

        adaptExpiryOptionsList(expiryOptionsArrayList);
    }

    private void adaptExpiryOptionsList(ArrayList<ExpiryOptions> expiryOptionsArrayList) {
        ExpiryOptionsAdapter adapter = new ExpiryOptionsAdapter(context, expiryOptionsArrayList);
        expiryOptionsSpinner.setAdapter(adapter);

        expiryOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A failed lookup is logged and leaves the previous expiryOptions in place.
                try {
                    // The spinner position indexes the same list the adapter was built from.
                    expiryOptions = expiryOptionsArrayList.get(position);

                    Utils.logPrint('E', "ExpiryOptions--" + expiryOptions.getData() + "--" + expiryOptions.getValue());
                } catch (Exception e) {
                    ExceptionLogger.logPrint(e, new StringBuilder("Exp--"), 'E');
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Clears the text, drops focus and slides the keyboard away. Losing focus fires the field's
     * focus listener, which hides the icon and nulls currentEditText; the check below hides the
     * icon when the field had no focus to lose.
     */
    private void clearEditText(TextInputEditText textInputEditText, AppCompatImageView imageView) {
        textInputEditText.setText("");
        textInputEditText.clearFocus();

        closeKeyBoardLayout();

        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Static entries used by SendLinkClickListener; the clicked view is passed through, but the
     * handlers do not use it.
     */
    public static void clearReferenceText(SendLinkFragment fragment, View v) {
        fragment.onReferenceCloseClicked(v);
    }

    public static void clearPhoneNumberText(SendLinkFragment fragment, View v) {
        fragment.onPhoneNumberCloseClicked(v);
    }

    public static void clearDescriptionText(SendLinkFragment fragment, View v) {
        fragment.onDescriptionCloseClicked(v);
    }

    public static void clearEmailText(SendLinkFragment fragment, View v) {
        fragment.onEmailCloseClicked(v);
    }

    /**
     * Also resets the domain chips, since the e-mail text is now empty.
     */
    private void onEmailCloseClicked(View v) {
        clearEditText(emailEdt, emailEdtCloseImg);
        clearDomainSelection();
    }

    private void onReferenceCloseClicked(View v) {
        clearEditText(referenceEdt, referenceCloseImg);
    }

    private void onDescriptionCloseClicked(View v) {
        clearEditText(descriptionEdt, descriptionCloseImg);
    }

    private void onPhoneNumberCloseClicked(View v) {
        clearEditText(phoneNumberEdt, phoneNumberCloseImg);
    }

    /**
     * Lets the host check whether the keyboard card is showing.
     */
    public boolean isKeyboardLayoutVisible() {
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Factory that attaches the host callback before the fragment is shown.
     */
    public static SendLinkFragment newInstance(SendLinkUIInterface sendLinkUIInterface) {
        SendLinkFragment fragment = new SendLinkFragment();

        fragment.setSendLinkInterface(sendLinkUIInterface);

        return fragment;
    }

    public void setSendLinkInterface(SendLinkUIInterface sendLinkInterface) {
        this.sendLinkUIInterface = sendLinkInterface;
    }

    /**
     * Reads the current field text. A mobile number that Utils.checkStringValue rejects becomes an
     * empty string, while the other fields are passed on as read; the expiry value comes from the
     * spinner's last selection.
     */
    public SendLink getSendLinkData() {
        String mobileNumber = phoneNumberEdt.getText().toString();
        String emailId = emailEdt.getText().toString();
        String referenceNumber = referenceEdt.getText().toString();
        String description = descriptionEdt.getText().toString();

        if (!Utils.checkStringValue(mobileNumber)) {
            mobileNumber = "";
        }

        return new SendLink(
                mobileNumber,
                emailId,
                expiryOptions.getValue(),
                referenceNumber,
                description);
    }

    /**
     * Public way for the host to hide the keyboard; unlike closeKeyBoardLayout, it slides and
     * notifies even when the card is already hidden.
     */
    public void slideDownKeyboard() {
        slideKeyboard(false, "");
    }
}
