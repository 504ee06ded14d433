package com.bellera.app.top.uilayer.cardpresent;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

import java.util.HashMap;

/**
 * Wraps receipt processing so a thrown exception never escapes the runnable. It is logged, and the
 * user sees a tap failure screen instead.
 */
class CardPresentReceiptProcessingRunnable implements Runnable
{
  final UICardPresentScreen screen;
  final HashMap d48HashMap;
  final HashMap receiptHashMap;

  public CardPresentReceiptProcessingRunnable(UICardPresentScreen screen, HashMap receiptHashMap, HashMap d48HashMap)
  {
    this.screen = screen;
    this.receiptHashMap = receiptHashMap;
    this.d48HashMap = d48HashMap;
  }

  @Override
  public void run()
  {
    try
    {
      this.screen.processReceiptAndInsertTransaction(this.receiptHashMap, this.d48HashMap);
    }
    catch (Exception e)
    {
      Utils.logPrint('E', Utils.stackTraceToString(e));
      this.screen.logEvents("Receipt parsing / transaction insert failed:" + e.getMessage());
      // The progress dialog is closed before the error layout is shown, and both steps are posted
      // to the UI thread.
      this.screen.runOnUiThread(new ScreenStepTask(0, this));
    }
  }

  public static void invokeTapFailedUi(CardPresentReceiptProcessingRunnable task)
  {
    task.tapFailedUi();
  }

  private void tapFailedUi()
  {
    this.screen.closeProgress();
    this.screen.showErrorLayout(this.screen.getResources().getString(R.string.tap_trans_fail), true, false);
  }
}
