/*
 * Routes two asynchronous results to the pre-sale ticket screen: a status result becomes the
 * screen's QR result, and an action-done signal runs its print-done step.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.interfaces.ActionCallBackListener;

public final class PreSaleTicketCallbacks implements StatusCallBack, ActionCallBackListener
{
    public final UIPreSaleTicketScreen screen;

    public PreSaleTicketCallbacks(UIPreSaleTicketScreen screen)
    {
        // The same screen instance receives both callbacks.
        this.screen = screen;
    }

    @Override
    public void getStatus(Object receivedObject)
    {
        UIPreSaleTicketScreen.invokeQrResult(screen, receivedObject);
    }

    @Override
    public void onActionDone()
    {
        UIPreSaleTicketScreen.invokePrintDoneRunnable(screen);
    }
}
