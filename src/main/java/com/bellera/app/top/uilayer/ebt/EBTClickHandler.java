/*
 * Routes a click to one of three EBTManager selection handlers, chosen by the integer action fixed
 * at construction, and passes the same timer, loader dialog, status callback and clicked view to
 * whichever handler runs.
 */
package com.bellera.app.top.uilayer.ebt;

import android.os.CountDownTimer;
import android.view.View;

import com.bellera.app.top.business.workmanager.StatusCallBack;

import androidx.appcompat.app.AlertDialog;

public final class EBTClickHandler
    implements View.OnClickListener
{

    public EBTClickHandler(CountDownTimer countdowntimer, AlertDialog loaderdialog, StatusCallBack statuscallback, int i)
    {
        action = i;
        timer = countdowntimer;
        dataHolder = loaderdialog;
        statusCallBack = statuscallback;
    }

    @Override
    public final void onClick(View view)
    {
        switch(action)
        {
        // Any action other than 0 or 1, including negative values, falls through to the
        // cash-advance handler.
        default:
            EBTManager.onEbtCashAdvanceSelected(timer, dataHolder, statusCallBack, view);
            return;

        case 1:
            EBTManager.onEbtCashSelected(timer, dataHolder, statusCallBack, view);
            return;

        case 0:
            EBTManager.onEbtFoodSelected(timer, dataHolder, statusCallBack, view);
            break;
        }
    }

    public final int action;
    public final AlertDialog dataHolder;
    public final StatusCallBack statusCallBack;
    public final CountDownTimer timer;
}
