/*
 * Lets UIDebitScreen's static handlers serve as listener callbacks. communicationStatus goes to
 * handleConfirmationTimeout and getData goes to applyTipResult, each with the held screen.
 */
package com.bellera.app.top.uilayer.cardentry;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;

/**
 * Forwards communication-status and tip-page callbacks to {@link UIDebitScreen}.
 */
public final class DebitScreenCallbacks implements CommunicationListener, TipPageCallBack {

    private final UIDebitScreen host;

    public DebitScreenCallbacks(UIDebitScreen host) {
        this.host = host;
    }

    @Override
    public void communicationStatus(final Boolean alertLoader) {
        UIDebitScreen.handleConfirmationTimeout(host, alertLoader);
    }

    @Override
    public void getData(final Object amount) {
        UIDebitScreen.applyTipResult(host, amount);
    }
}
