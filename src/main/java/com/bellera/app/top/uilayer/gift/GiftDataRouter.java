/*
 * Adapts a GiftListener data callback into one of two static GiftManger text handlers, chosen by
 * the mode given at construction. It passes the context, wrapped listener, dialog and received
 * data through unchanged.
 */
package com.bellera.app.top.uilayer.gift;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class GiftDataRouter implements GiftListener {
    public final int mode;
    public final Context context;
    public final GiftListener listener;
    public final AlertDialog target;

    public GiftDataRouter(Context context, GiftListener listener, AlertDialog target, int mode){
        this.mode = mode;
        this.context = context;
        this.listener = listener;
        this.target = target;
    }
    
    @Override
    public final void getData(Object data) {
        switch (mode){
            case 0:{
                GiftManger.onGiftModeCancelText(context,listener, target, data);return;
            }
            // Every mode other than 0 uses the menu-cancel text handler.
            default:{
                GiftManger.onMenuCancelText(context,listener, target, data);return;
            }
        }
    }
}
