/*
 * Forwards a view click to a static handleClick on one of two result screens, chosen by the kind
 * fixed at construction.
 */
package com.bellera.app.top.uilayer.result;

import android.view.View;

import com.bellera.app.top.uilayer.BaseActivity;

// Routes button clicks to the result screen selected by kind
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final BaseActivity target;

    public ClickDispatcher(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                UIDeclineScreen.handleClick((UIDeclineScreen) target, v);
                break;
            // Any kind other than 0 lands here, so target must be a UIPartialApprovalScreen, which
            // registers its OK button with kind 1.
            default:
                UIPartialApprovalScreen.handleClick((UIPartialApprovalScreen) target, v);
                break;
        }
    }
}
