/*
 * Pushes a list of texts and an amount string into the tracker when run: as tip texts for type 0,
 * or as breakup texts for any other type. The constructor stores the list reference as given, so
 * changes made to that list before run are seen by the update.
 */
package com.obvoria.payment;

import java.util.List;

public final class SdkTrackerRunnable implements Runnable {
    public final TTPApplication.SdkActivityTracker tracker;
    public final List<String> texts;
    public final String amountText;
    public final int type;

    public SdkTrackerRunnable(TTPApplication.SdkActivityTracker tracker, List<String> texts, String amountText, int type) {
        this.type = type;
        this.tracker = tracker;
        this.texts = texts;
        this.amountText = amountText;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                TTPApplication.SdkActivityTracker.updateTipTexts(tracker, texts, amountText);
                break;
            default:
                TTPApplication.SdkActivityTracker.updateBreakupTexts(tracker, texts, amountText);
                break;
        }
    }
}
