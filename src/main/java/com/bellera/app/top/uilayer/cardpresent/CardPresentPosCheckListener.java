/*
 * Receives the result of the SoftPOS service check for the card-present screen. On success it
 * posts a screen step to the UI thread and asks the screen to start a transaction with the same
 * service. On error it logs the failure, adds a formatted entry to the screen's log view and
 * passes a user-facing message to the screen.
 */
package com.bellera.app.top.uilayer.cardpresent;

import android.annotation.SuppressLint;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.interfaces.CheckPOSServiceListener;
import com.pelriren.softpos.results.SoftPosError;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.utility.Utils;

class CardPresentPosCheckListener implements CheckPOSServiceListener
{
  final UICardPresentScreen screen;
  final SoftPosService softPosService;

  public CardPresentPosCheckListener(UICardPresentScreen screen, SoftPosService softPosService)
  {
    this.screen = screen;
    this.softPosService = softPosService;
  }

  @Override
  @SuppressLint({"RestrictedApi"})
  public void onCheckPOSSuccess()
  {
    Utils.logPrint('E', "NFC--onCheckPOSSuccess--");
    this.screen.runOnUiThread(new ScreenStepTask(2, this));
    // This call runs on the callback's thread right after the UI task is posted, so it does not
    // wait for that task to finish.
    this.screen.initiateTransaction(this.softPosService);
  }

  /**
   * Static bridge to the private checkPosSuccessUi, so code outside this class can trigger the
   * success UI update.
   */
  public static void invokeCheckPosSuccessUi(CardPresentPosCheckListener listener)
  {
    listener.checkPosSuccessUi();
  }

  private void checkPosSuccessUi()
  {
    this.screen.enableCloseButton(true);
    // The tap-ready countdown is skipped while an alternate payment is engaged. Only the close
    // button is enabled in that case.
    if (!this.screen.isAlternatePaymentEngaged)
      this.screen.startTapReadyCountDownTimer();
  }

  @Override
  public void onCheckPOSError(SoftPosError error)
  {
    CardTapManager cardTapManager = new CardTapManager();
    cardTapManager.printSoftPosError("NFC--checkPOSServiceError--", error);
    this.screen.updateLogs("<br><b><span style=\"color: #ED1B24\";>[CheckPosService]</span></b><br>",
        cardTapManager.getSoftPosErrorMessage(error));
    // The message shown to the user comes from the error code and message. It is separate from the
    // detailed log text built above.
    String errorMessage = cardTapManager.getErrorMessage(error.getErrorCode(), error.getErrorMessage());
    this.screen.onPosServiceCheckFailed(errorMessage);
  }
}
