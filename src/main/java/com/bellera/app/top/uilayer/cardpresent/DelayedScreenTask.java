/*
 * Defers a screen update until the task runs. The kind set by the constructor decides how owner is
 * cast back and which handler is called.
 */
package com.bellera.app.top.uilayer.cardpresent;

import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.tip_adjust.UITipSummaryScreen;

/**
 * Runnable that carries a screen reference and a text with two flags to a
 * static handler of either {@code UICardPresentScreen} or {@code UITipSummaryScreen}.
 */
public final class DelayedScreenTask implements Runnable {
    /**
     * kind is 0 from the UICardPresentScreen constructor and 1 from the UITipSummaryScreen one,
     * and run relies on that pairing for its cast to succeed.
     */
    public final int kind;
    public final BaseActivity owner;
    public final boolean flag;
    public final String text;
    public final boolean extraFlag;

    public DelayedScreenTask(UICardPresentScreen owner, String text, boolean flag, boolean extraFlag) {
        this.kind = 0;
        this.owner = owner;
        this.text = text;
        this.flag = flag;
        this.extraFlag = extraFlag;
    }

    /**
     * This constructor takes flag before text, matching the argument order of
     * UITipSummaryScreen.applyUiUpdate; the other constructor matches invokeDelayedScreenUpdate.
     */
    public DelayedScreenTask(UITipSummaryScreen owner, boolean flag, String text, boolean extraFlag) {
        this.kind = 1;
        this.owner = owner;
        this.flag = flag;
        this.text = text;
        this.extraFlag = extraFlag;
    }

    @Override
    public final void run() {
        // Any kind other than 0 takes the tip summary path.
        if (kind == 0) {
            UICardPresentScreen.invokeDelayedScreenUpdate((UICardPresentScreen) owner, text, flag, extraFlag);
        } else {
            UITipSummaryScreen.applyUiUpdate((UITipSummaryScreen) owner, flag, text, extraFlag);
        }
    }
}
