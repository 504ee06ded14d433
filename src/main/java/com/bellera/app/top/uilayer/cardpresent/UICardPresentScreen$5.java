package com.bellera.app.top.uilayer.cardpresent;

import android.annotation.SuppressLint;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.interfaces.CheckPOSServiceListener;
import com.pelriren.softpos.results.SoftPosError;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.utility.Utils;

/**
 * Result of the POS service check. Success starts the transaction, and failure logs the error and
 * passes a readable message to onPosServiceCheckFailed.
 */
class UICardPresentScreen$5 implements CheckPOSServiceListener
{
  final UICardPresentScreen this$0;
  final SoftPosService val$softPosService;

  public UICardPresentScreen$5(UICardPresentScreen screen, SoftPosService softPosService)
  {
    this.this$0 = screen;
    this.val$softPosService = softPosService;
  }

  @Override
  @SuppressLint({"RestrictedApi"})
  public void onCheckPOSSuccess()
  {
    Utils.logPrint('E', "NFC--onCheckPOSSuccess--");
    this.this$0.runOnUiThread(new ScreenStepTask(2, this));
    // initiateTransaction runs on the callback's thread, outside the UI block. It may start before
    // the button and timer updates are applied.
    UICardPresentScreen screen = this.this$0;
    SoftPosService softPosService = this.val$softPosService;
    screen.initiateTransaction(softPosService);
  }

  public static void invokeCheckPosSuccessUi(UICardPresentScreen$5 listener)
  {
    listener.checkPosSuccessUi();
  }

  private void checkPosSuccessUi()
  {
    this.this$0.enableCloseButton(true);
    // The tap countdown is skipped while a QR or wallet payment is engaged.
    if (!this.this$0.isAlternatePaymentEngaged)
      this.this$0.startTapReadyCountDownTimer();
  }

  @Override
  public void onCheckPOSError(SoftPosError error)
  {
    // A new CardTapManager is used here only to print and format the error.
    CardTapManager cardTapManager = new CardTapManager();
    cardTapManager.printSoftPosError("NFC--checkPOSServiceError--", error);
    UICardPresentScreen screen = this.this$0;
    String softPosErrorMessage = cardTapManager.getSoftPosErrorMessage(error);
    String logHeader = "<br><b><span style=\"color: #ED1B24\";>[" + "CheckPosService" + "]</span></b><br>";
    screen.updateLogs(logHeader, softPosErrorMessage);
    String errorMessage = cardTapManager.getErrorMessage(error.getErrorCode(), error.getErrorMessage());
    this.this$0.onPosServiceCheckFailed(errorMessage);
  }
}
