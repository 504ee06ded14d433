package com.bellera.app.top.uilayer.cardpresent;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapReadyListener;
import com.bellera.app.top.device.tap_on_phone.detect_tap.TapConstants;
import com.bellera.app.top.uilayer.BaseActivity;

/**
 * Listener for tap initialisation. Both callbacks clear isTapInitInProgress first, so the flag
 * never stays set after either outcome.
 */
class CardPresentTapReadyListener implements CardTapReadyListener
{
  final UICardPresentScreen screen;
  final CardTapManager cardTapManager;

  public CardPresentTapReadyListener(UICardPresentScreen screen, CardTapManager cardTapManager)
  {
    this.screen = screen;
    this.cardTapManager = cardTapManager;
  }

  @Override
  public void onCardReadyToTap(SoftPosService softPosService)
  {
    this.screen.isTapInitInProgress = false;
    this.screen.logEvents("Card Ready for the Tap");
    BaseActivity.setSoftPosService(softPosService);
    this.screen.showOnReadyForTap(softPosService);
  }

  @Override
  public void onTapInitError(int errorCode, String message)
  {
    this.screen.isTapInitInProgress = false;
    this.screen.logEvents("Card Tap Init Error-Code:" + errorCode + "-Msg-" + message);
    SoftPosHelpers.logWithInt("setSoftPosServiceNUll check errorCode - ", errorCode, 'E');
    // Error code 104 alone drops the stored SoftPosService and goes to handleSSLErrorAndRetry. Any
    // other code is logged and shown as an error.
    if (errorCode == TapConstants.SERVER_ERROR)
    {
      BaseActivity.setSoftPosService(null);
      this.screen.handleSSLErrorAndRetry(this.cardTapManager, message);
    }
    else
    {
      this.screen.updateLogs("<br><b><span style=\"color: #ED1B24\";>[TopRegistration]</span></b><br>", message);
      // The error layout is a view change, so it is posted to the UI thread.
      this.screen.runOnUiThread(new ErrorMessageTask(this, 0, message));
    }
  }

  public static void invokeTapInitErrorUi(CardPresentTapReadyListener listener, String message)
  {
    listener.screen.showErrorLayout(message, true, false);
  }
}
