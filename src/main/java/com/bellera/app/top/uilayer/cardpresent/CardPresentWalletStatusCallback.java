/*
 * Passes wallet payment status to the card-present screen. An Integer status code is logged and
 * handed to a CardPresentWalletStatusTask run with the screen's activity. Any other value,
 * including null, clears the screen's alternate-payment flag.
 */
package com.bellera.app.top.uilayer.cardpresent;

import com.bellera.app.top.uilayer.sense_pass.SensePassCallback;
import com.bellera.app.top.utility.Utils;

class CardPresentWalletStatusCallback implements SensePassCallback
{
  final UICardPresentScreen screen;

  public CardPresentWalletStatusCallback(UICardPresentScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public void status(Object status)
  {
    if ((status instanceof Integer))
    {
      int statusCode = ((Integer)status).intValue();
      Utils.logPrint('I', "SP - status " + statusCode);
      new CardPresentWalletStatusTask(this, this.screen.activity, statusCode).execute();
    }
    else
    {
      this.screen.isAlternatePaymentEngaged = false;
    }
  }
}
