package com.bellera.app.top.uilayer.cardpresent;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.a_2;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapReadyListener;
import com.bellera.app.top.uilayer.BaseActivity;

/**
 * Listener for tap initialisation. Both callbacks clear isTapInitInProgress first, so the flag
 * never stays set after either outcome.
 */
class UICardPresentScreen$4 implements CardTapReadyListener
{
  final UICardPresentScreen this$0;
  final CardTapManager val$cardTapManager;

  public UICardPresentScreen$4(UICardPresentScreen screen, CardTapManager cardTapManager)
  {
    this.this$0 = screen;
    this.val$cardTapManager = cardTapManager;
  }

  @Override
  public void onCardReadyToTap(SoftPosService softPosService)
  {
    this.this$0.isTapInitInProgress = false;
    this.this$0.logEvents("Card Ready for the Tap");
    BaseActivity.setSoftPosService(softPosService);
    this.this$0.showOnReadyForTap(softPosService);
  }

  @Override
  public void onTapInitError(int errorCode, String message)
  {
    this.this$0.isTapInitInProgress = false;
    this.this$0.logEvents("Card Tap Init Error-Code:" + errorCode + "-Msg-" + message);
    a_2.o("setSoftPosServiceNUll check errorCode - ", errorCode, 'E');
    // Error code 104 alone drops the stored SoftPosService and goes to handleSSLErrorAndRetry. Any
    // other code is logged and shown as an error.
    if (errorCode == 104)
    {
      BaseActivity.setSoftPosService(null);
      this.this$0.handleSSLErrorAndRetry(this.val$cardTapManager, message);
    }
    else
    {
      this.this$0.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopRegistration]</span></b><br>", message);
      // The error layout is a view change, so it is posted to the UI thread.
      this.this$0.runOnUiThread(new ErrorMessageTask(this, 0, message));
    }
  }

  public static void invokeTapInitErrorUi(UICardPresentScreen$4 listener, String message)
  {
    listener.this$0.showErrorLayout(message, true, false);
  }
}
