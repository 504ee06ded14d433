package com.bellera.app.top.uilayer.cardentry;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.StatusListener;

import androidx.appcompat.app.AlertDialog;

public final class CardEntryCommunicationListener implements
   CommunicationListener {
   /**
    * Instance for the appropriate dialog class.
    */
   private final AlertDialog target;
   private final StatusListener listener;
   /**
    * Here 0 routes to StatusDialogHandler and any other value to TimedStatusDialogHandler. Unlike
    * the key listener, there is no entry-dialog case.
    */
   private final int selector;

   /**
    * Constructor.
    *
    * @param t the target dialog.
    * @param f the target listener.
    * @param idx the selector for the type of dialog.
    */
   public CardEntryCommunicationListener(final AlertDialog t,
          final StatusListener f, final int idx) {
      this.selector = idx;
      target = t;
      listener = f;
   }

    @Override
    public void communicationStatus(final Boolean alertLoader) {
        switch (selector) {
            case 0:
                CardEntryManager.StatusDialogHandler.onAlertTimeout(target, listener, alertLoader);
                break;
            default:
                CardEntryManager.TimedStatusDialogHandler.onAlertTimeout(target, listener, alertLoader);
                break;
        }
    }
}
