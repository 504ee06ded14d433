package com.bellera.app.top.utility;

import android.view.View;

import com.bellera.app.top.business.workmanager.StatusCallBack;

import g.g_2;

/**
 * One listener class serves both status buttons. Mode 0 routes to the primary handler and every
 * other value to the secondary one.
 */
public final class StatusClickListener implements View.OnClickListener {
    public final int mode;
    public final StatusCallBack statusCallBack;
    public final g_2 target;

    public StatusClickListener(StatusCallBack statusCallBack, g_2 target, int mode) {
        this.mode = mode;
        this.statusCallBack = statusCallBack;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Utils.onStatusPrimaryClick(this.statusCallBack, this.target, view);
                return;
            default:
                Utils.onStatusSecondaryClick(this.statusCallBack, this.target, view);
                return;
        }
    }
}
