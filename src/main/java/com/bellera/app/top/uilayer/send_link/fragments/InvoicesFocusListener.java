/*
 * Adapts one View.OnFocusChangeListener to three focus handlers on InvoicesListFragment. The
 * integer type fixed at construction picks the handler, and the fragment, the shared animation and
 * the focus event are passed along to it.
 */
package com.bellera.app.top.uilayer.send_link.fragments;

import android.view.View;
import android.view.animation.Animation;

public final class InvoicesFocusListener implements View.OnFocusChangeListener {

    public final int listenerType;
    public final Animation animation;
    public final InvoicesListFragment fragment;

    public InvoicesFocusListener(InvoicesListFragment fragment, Animation animation, int listenerType) {
        this.listenerType = listenerType;
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Type 0 goes to the mobile handler and 1 to the e-mail handler; every other value,
        // negatives included, falls to the reference handler.
        switch (listenerType) {
            case 0:
                InvoicesListFragment.onMobileFocusChanged(fragment, animation, view, hasFocus);
                return;
            case 1:
                InvoicesListFragment.onEmailFocusChanged(fragment, animation, view, hasFocus);
                return;
            default:
                InvoicesListFragment.onReferenceFocusChanged(fragment, animation, view, hasFocus);
                return;
        }
    }
}
