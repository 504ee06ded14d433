package com.bellera.app.top.uilayer.cardpresent;

import com.bellera.app.top.uilayer.sense_pass.SensePassCallback;
import com.bellera.app.top.utility.Utils;

/**
 * Callback for wallet payment status. Integer codes are handled in a background DB task.
 */
class UICardPresentScreen$32 implements SensePassCallback
{
  final UICardPresentScreen this$0;

  public UICardPresentScreen$32(UICardPresentScreen screen)
  {
    this.this$0 = screen;
  }

  @Override
  public void status(Object status)
  {
    // A null or non-Integer status is not a result code. It only clears isAlternatePaymentEngaged.
    if ((status instanceof Integer))
    {
      int statusCode = ((Integer)status).intValue();
      Utils.logPrint('I', "SP - status " + statusCode);
      new UICardPresentScreen$32$1(this, this.this$0.activity, statusCode).execute();
    }
    else
    {
      this.this$0.isAlternatePaymentEngaged = false;
    }
  }
}
