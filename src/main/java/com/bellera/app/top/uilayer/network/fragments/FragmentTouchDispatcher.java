/*
 * Wraps four touch handlers behind one View.OnTouchListener, chosen by an integer fixed at
 * construction. onTouch casts the stored target to the type its code expects and forwards the view
 * and event to it. Codes 1 to 3 call static filter handlers with the target passed as their first
 * argument.
 */
package com.bellera.app.top.uilayer.network.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTransactionList;
import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTxnListFragment;
import com.bellera.app.top.uilayer.send_link.UISendPaymentLinkList;

// Routes a touch to the handler selected by kind.
public final class FragmentTouchDispatcher implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    /**
     * target must match kind: WIFIFragment for 0, the list screens for 1 to 3. A mismatch makes
     * onTouch throw ClassCastException.
     */
    public FragmentTouchDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                return ((WIFIFragment) target).onSsidTouched(v, event);
            case 1:
                return UIPreSaleTransactionList.onFilterTouch(
                        (UIPreSaleTransactionList) target, v, event);
            case 2:
                return UIPreSaleTxnListFragment.onFilterTouch(
                        (UIPreSaleTxnListFragment) target, v, event);
            case 3:
                return UISendPaymentLinkList.onFilterTouch(
                        (UISendPaymentLinkList) target, v, event);
            // Any other code reports the touch as not consumed, which leaves the event to the
            // view's own handling.
            default:
                return false;
        }
    }
}
