/*
 * Callback that holds everything a tip step needs except the user's answer, adds that answer when
 * invoke is called and returns the tracker's result, with the constructor used fixing the mode and
 * the type held by both Object fields.
 */
package com.obvoria.payment;

import android.app.Activity;

import com.obvoria.payment.TipOverlayView.Choice;

import java.util.List;

import com.obvoria.payment.ChoiceCallback;

/**
 * Handles a tip choice (mode 0) or a custom tip entry (mode 1) for the SDK activity tracker.
 */
public final class TrackerChoiceHandler implements ChoiceCallback {
    public final int mode;

    /**
     * Mode 0 holds the List of choices here; mode 1 holds the CustomTipOverlayView.
     */
    public final Object choicesOrView;

    public final TTPApplication.SdkActivityTracker tracker;

    public final String text;

    /**
     * Mode 0 holds the TipOverlayView here; mode 1 holds the SdkTipChoice.
     */
    public final Object viewOrChoice;

    public final Activity activity;

    /**
     * Builds mode 0; the List, TipOverlayView, activity and text are kept for handleTipChoices.
     */
    public TrackerChoiceHandler(List list, TTPApplication.SdkActivityTracker sdkActivityTracker, TipOverlayView tipOverlayView, Activity activity, String text) {
        mode = 0;
        choicesOrView = list;
        tracker = sdkActivityTracker;
        viewOrChoice = tipOverlayView;
        this.activity = activity;
        this.text = text;
    }

    /**
     * Builds mode 1; the overlay goes into choicesOrView and the choice into viewOrChoice, which
     * is where invoke reads them back.
     */
    public TrackerChoiceHandler(TTPApplication.SdkActivityTracker sdkActivityTracker, String text, CustomTipOverlayView customTipOverlayView, SdkTipChoice sdkTipChoice, Activity activity) {
        mode = 1;
        tracker = sdkActivityTracker;
        this.text = text;
        choicesOrView = customTipOverlayView;
        viewOrChoice = sdkTipChoice;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // The incoming value must be a Choice in mode 0 and a String in mode 1; it is then
        // reassigned to hold the result so one return serves both modes.
        switch (mode) {
            case 0:
                value = TTPApplication.SdkActivityTracker.invoke$handleTipChoices((List) choicesOrView, tracker, (TipOverlayView) viewOrChoice, activity, text, (Choice) value);
                break;
            default:
                value = TTPApplication.SdkActivityTracker.invoke$onCustomTipEntered(tracker, text, (CustomTipOverlayView) choicesOrView, (SdkTipChoice) viewOrChoice, activity, (String) value);
                break;
        }
        return value;
    }
}
