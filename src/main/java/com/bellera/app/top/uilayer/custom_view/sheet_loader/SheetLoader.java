/*
 * Drives a printing overlay from integer status codes: showLoaderSheet reveals or hides the dimmed
 * backdrop and slides the card in or out, and setLoaderDescription then fills the card for a code.
 * Codes 1 to 9 loop a printing animation under a heading for that kind of copy, while any other
 * code plays an alert animation with an error text, and most of those also show an OK button that
 * hides the sheet and notifies the registered callback. The view fields are shared by every
 * method; onDetachedFromWindow clears them, and the public show and describe calls look them up
 * again through ensureViews before use.
 */
package com.bellera.app.top.uilayer.custom_view.sheet_loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.interfaces.ActionCallBackListener;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

/**
 * Overlay for printing: a dimmed backdrop plus a card that slides up from the bottom, showing
 * either print progress or a print error. Every constructor inflates the
 * layout and looks up the views.
 */
public class SheetLoader extends FrameLayout {
    /**
     * The six view fields are filled by initViews from the inflated layout and set to null on
     * detach, so methods that may run after a detach call ensureViews first.
     */
    private LinearLayout fadeLinear = null;
    private CardView printingCardView = null;
    private LottieAnimationView animationView = null;
    private AppCompatTextView printTypeTxt = null;
    private AppCompatTextView printDescriptionTxt = null;
    private AppCompatTextView pintOkButton = null;

    /**
     * Read at click time by the OK-button lambdas, so a listener set after setLoaderDescription
     * still receives the click; it is cleared on detach and has to be set again after a reattach.
     */
    private ActionCallBackListener actionCallBackListener = null;

    /**
     * constructor methods
     */
    public SheetLoader(Context context) {
        super(context);
        // All three constructors funnel into init, so an instance built in code and one inflated
        // from XML both have their child views inflated and looked up before any other method
        // runs.
        init();
    }

    public SheetLoader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SheetLoader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * initialize
     */
    private void init() {

        // Passing this as the root attaches the layout's views as children of this FrameLayout,
        // which is what lets findViewById in initViews find them.
        inflate(getContext(), R.layout.sheet_printing_loader, this);
        initViews();
    }

    /**
     * initialize Views
     */
    private void initViews() {
        // Runs once from init and again from ensureViews after a detach; each run also installs a
        // fresh click-swallowing listener on the backdrop.
        fadeLinear = findViewById(R.id.spl_fadeLinear);
        printingCardView = findViewById(R.id.spl_printingCardView);
        animationView = findViewById(R.id.spl_animView);
        printTypeTxt = findViewById(R.id.spl_printTypeTxt);
        printDescriptionTxt = findViewById(R.id.spl_printDescriptionTxt);
        pintOkButton = findViewById(R.id.spl_pintOkButton);

        // swallow clicks on the dimmed background
        fadeLinear.setOnClickListener(v -> {
        });
    }

    /**
     * look the views up again if they were cleared on detach
     */
    private void ensureViews() {
        // Only three fields are tested, but detach always nulls fadeLinear, so any detached
        // instance passes this check and all six views are looked up again.
        if (fadeLinear == null || printingCardView == null || animationView == null) {
            initViews();
        }
    }

    // Entry point for the shared click listener ScreenClickRouter: swallows the click
    public static void onNoOpClick(View view) {
    }

    /**
     * transition implementation
     */
    private Transition getTransitionInstance() {
        // A Slide toward the bottom edge moves the card up from below when it appears and back
        // down when it disappears; 500L is the animation length in milliseconds.
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.setDuration(500L);
        // Targeting only the card id keeps the slide off the backdrop and the other views in this
        // layout.
        transition.addTarget(R.id.spl_printingCardView);
        return transition;
    }

    /**
     * Show Loader Method
     */
    public void showLoaderSheet(boolean isShow) {

        ensureViews();
        // The backdrop is changed before the transition is started, so it appears or vanishes at
        // once, without sliding.
        fadeLinear.setVisibility(isShow ? VISIBLE : GONE);
        // beginDelayedTransition records the current scene, so it has to come before the card's
        // visibility change, which is then animated; set after it, the card would show or hide
        // without sliding.
        TransitionManager.beginDelayedTransition(this, getTransitionInstance());
        // The visibility property is updated at once even though the slide is still running, so a
        // setLoaderDescription call right after showLoaderSheet(true) already sees the card as
        // VISIBLE.
        printingCardView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Set Loader TextDescription
     */
    public void setLoaderDescription(int printTypeCode) {

        ensureViews();
        // When the card is not visible the whole call does nothing, so callers must call
        // showLoaderSheet(true) before setting a description.
        if (printingCardView.getVisibility() == VISIBLE) {

            // Hiding the button first means a printing code arriving after an error leaves no
            // stale OK button; each error branch turns it back on itself.
            if (pintOkButton.getVisibility() == VISIBLE) {
                pintOkButton.setVisibility(GONE);
            }

            // Java matches cases by value, not by their order, so the default placed in the middle
            // only handles codes other than 1 to 9, 2002, -4 and -77.
            switch (printTypeCode) {

                // Codes 1 to 9 differ only in the heading string; each loops printing.json, shows
                // PRINTING_WAIT below the heading and leaves the OK button hidden, so the sheet
                // stays up until a caller hides it.
                case 1:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.MERCHANT_COPY),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 2:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.CUSTOMER_COPY),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 3:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.BATCH_SUMMARY),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 4:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.BATCH_DETAIL),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 5:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.BATCH_CASH),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 6:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.BATCH_ALTER_PAYMENT),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 7:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.DIAGNOSIS_PRINT),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 8:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.REPORT_PRINT),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 9:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.ITEMS_PRINT),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                // Any unlisted code, for example 0 or 10, plays alert.json once and shows the
                // UNABLE_TO_PRINT_COPY heading with TRY_LATER text.
                default:
                    animationView.setAnimation("alert.json");
                    animationView.loop(false);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.UNABLE_TO_PRINT_COPY),
                            getResources().getString(R.string.TRY_LATER));
                    pintOkButton.setVisibility(VISIBLE);
                    // Replacing the listener on each call means one tap runs only the latest
                    // action: hide the sheet, then call onActionDone if a listener is set.
                    pintOkButton.setOnClickListener(v -> {
                        showLoaderSheet(false);
                        if (actionCallBackListener != null) {
                            actionCallBackListener.onActionDone();
                        }
                    });
                    break;

                // Same alert flow as the default, but with the PRINT_LIMIT_EXCEEDED heading and
                // its description.
                case 2002:
                    animationView.setAnimation("alert.json");
                    animationView.loop(false);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.PRINT_LIMIT_EXCEEDED),
                            getResources().getString(R.string.PRINT_LIMIT_EXCEEDED_DES));
                    pintOkButton.setVisibility(VISIBLE);
                    pintOkButton.setOnClickListener(v -> {
                        showLoaderSheet(false);
                        if (actionCallBackListener != null) {
                            actionCallBackListener.onActionDone();
                        }
                    });
                    break;

                // Same alert flow, with the NO_PRINT_PAPER heading and INSERT_PAPER_ROLL text.
                case -4:
                    animationView.setAnimation("alert.json");
                    animationView.loop(false);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.NO_PRINT_PAPER),
                            getResources().getString(R.string.INSERT_PAPER_ROLL));
                    pintOkButton.setVisibility(VISIBLE);
                    pintOkButton.setOnClickListener(v -> {
                        showLoaderSheet(false);
                        if (actionCallBackListener != null) {
                            actionCallBackListener.onActionDone();
                        }
                    });
                    break;

                // Unlike the other alert cases, this one leaves the OK button hidden.
                case -77:
                    animationView.setAnimation("alert.json");
                    animationView.loop(false);
                    animationView.playAnimation();
                    // The description text is replaced with an empty string, so no text left over
                    // from an earlier code remains under the REMOVE_CARD heading.
                    setPrintDescription(getResources().getString(R.string.REMOVE_CARD), "");
                    pintOkButton.setVisibility(GONE);
                    // This listener only hides the sheet and does not call the action callback.
                    pintOkButton.setOnClickListener(v -> showLoaderSheet(false));
                    break;
            }
        }
    }

    /**
     * Set Loader TextDescription
     */
    public void setLoaderDescription(int printTypeCode, CommonAppPreference pref) {

        // Behaves exactly like the single-argument overload for every code except -4, where the
        // preference decides which paper text is shown.
        ensureViews();
        if (printingCardView.getVisibility() == VISIBLE) {

            if (pintOkButton.getVisibility() == VISIBLE) {
                pintOkButton.setVisibility(GONE);
            }

            switch (printTypeCode) {

                case 1:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.MERCHANT_COPY),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 2:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.CUSTOMER_COPY),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 3:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.BATCH_SUMMARY),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 4:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.BATCH_DETAIL),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 5:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.BATCH_CASH),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 6:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.BATCH_ALTER_PAYMENT),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 7:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.DIAGNOSIS_PRINT),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 8:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.REPORT_PRINT),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                case 9:
                    animationView.setAnimation("printing.json");
                    animationView.loop(true);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.ITEMS_PRINT),
                            getResources().getString(R.string.PRINTING_WAIT));
                    break;

                default:
                    animationView.setAnimation("alert.json");
                    animationView.loop(false);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.UNABLE_TO_PRINT_COPY),
                            getResources().getString(R.string.TRY_LATER));
                    pintOkButton.setVisibility(VISIBLE);
                    pintOkButton.setOnClickListener(v -> {
                        showLoaderSheet(false);
                        if (actionCallBackListener != null) {
                            actionCallBackListener.onActionDone();
                        }
                    });
                    break;

                case 2002:
                    animationView.setAnimation("alert.json");
                    animationView.loop(false);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.PRINT_LIMIT_EXCEEDED),
                            getResources().getString(R.string.PRINT_LIMIT_EXCEEDED_DES));
                    pintOkButton.setVisibility(VISIBLE);
                    pintOkButton.setOnClickListener(v -> {
                        showLoaderSheet(false);
                        if (actionCallBackListener != null) {
                            actionCallBackListener.onActionDone();
                        }
                    });
                    break;

                case -4:
                    animationView.setAnimation("alert.json");
                    animationView.loop(false);
                    animationView.playAnimation();

                    // Picks INSERT_PAPER_ROLL_SPLIT only when pref is non-null and the stored
                    // value is exactly "1"; a null pref, a missing key (default "") or a value
                    // such as "0" gives INSERT_PAPER_ROLL.
                    if (pref != null && pref.getString("split_mode_enable_app", "").equals("1")) {
                        setPrintDescription(getResources().getString(R.string.NO_PRINT_PAPER), getResources().getString(R.string.INSERT_PAPER_ROLL_SPLIT));
                    } else {
                        setPrintDescription(getResources().getString(R.string.NO_PRINT_PAPER), getResources().getString(R.string.INSERT_PAPER_ROLL));

                    }
                    pintOkButton.setVisibility(VISIBLE);
                    pintOkButton.setOnClickListener(v -> {
                        showLoaderSheet(false);
                        if (actionCallBackListener != null) {
                            actionCallBackListener.onActionDone();
                        }
                    });
                    break;

                case -77:
                    animationView.setAnimation("alert.json");
                    animationView.loop(false);
                    animationView.playAnimation();
                    setPrintDescription(getResources().getString(R.string.REMOVE_CARD), "");
                    pintOkButton.setVisibility(GONE);
                    pintOkButton.setOnClickListener(v -> showLoaderSheet(false));
                    break;
            }
        }
    }

    /**
     * Set Loader Description
     */
    private void setPrintDescription(String heading, String description) {
        // Both texts are always overwritten together, so a heading never stays paired with the
        // description of an earlier code.
        printTypeTxt.setText(heading);
        printDescriptionTxt.setText(description);
    }

    public String getPrintDescription() {
        // After a detach the field is null and the method returns an empty string rather than the
        // last shown text; it does not call ensureViews.
        if (printDescriptionTxt != null) {
            return printDescriptionTxt.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Check Loader is Dismissed or Not
     */
    public boolean isDismissed() {
        // A detached instance, whose backdrop reference is null, reports false here even though
        // nothing is on screen.
        return fadeLinear != null && fadeLinear.getVisibility() == GONE;
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Logged at the 'E' level on every detach.
        Utils.logPrint('E', "loader detached from window");

        // After detach every view reference is null. showLoaderSheet and setLoaderDescription
        // look the views up again before using them.
        fadeLinear = null;
        // The card reference is cleared along with the others; the next showLoaderSheet or
        // setLoaderDescription restores it via ensureViews.
        printingCardView = null;
        printTypeTxt = null;
        printDescriptionTxt = null;
        pintOkButton = null;
        // Clearing the listener means an OK tap after a reattach notifies no one until
        // setActionCallBackListener is called again.
        actionCallBackListener = null;

        // The outer if has no braces, so its body is just the inner if: the animation is cancelled
        // and the reference cleared only while it is playing, and a stopped animation view keeps
        // its reference.
        if (animationView != null)
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
                animationView = null;
            }
    }

    /**
     * Set Action Callback Listener
     */
    public void setActionCallBackListener(ActionCallBackListener listener) {
        // Replaces any earlier listener; passing null stops later OK taps from notifying anyone
        // while still hiding the sheet.
        actionCallBackListener = listener;
    }

    public void setSetTransparentBackground(boolean isTransparent) {
        // Only true has an effect; false leaves the backdrop color as it is and does not restore
        // an earlier one.
        if (isTransparent) {
            fadeLinear.setBackgroundColor(getResources().getColor(R.color.semi_transparent2));
        }
    }
}
