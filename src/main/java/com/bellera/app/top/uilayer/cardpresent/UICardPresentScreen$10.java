package com.bellera.app.top.uilayer.cardpresent;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

import java.util.HashMap;

/**
 * Wraps receipt processing so a thrown exception never escapes the runnable. It is logged, and the
 * user sees a tap failure screen instead.
 */
class UICardPresentScreen$10 implements Runnable
{
  final UICardPresentScreen this$0;
  final HashMap val$d48HashMap;
  final HashMap val$receiptHashMap;

  public UICardPresentScreen$10(UICardPresentScreen screen, HashMap receiptHashMap, HashMap d48HashMap)
  {
    this.this$0 = screen;
    this.val$receiptHashMap = receiptHashMap;
    this.val$d48HashMap = d48HashMap;
  }

  @Override
  public void run()
  {
    try
    {
      this.this$0.processReceiptAndInsertTransaction(this.val$receiptHashMap, this.val$d48HashMap);
    }
    catch (Exception e)
    {
      Utils.logPrint('E', Utils.stackTraceToString(e));
      this.this$0.logEvents("Receipt parsing / transaction insert failed:" + e.getMessage());
      // The progress dialog is closed before the error layout is shown, and both steps are posted
      // to the UI thread.
      this.this$0.runOnUiThread(new ScreenStepTask(0, this));
    }
  }

  public static void invokeTapFailedUi(UICardPresentScreen$10 task)
  {
    task.tapFailedUi();
  }

  private void tapFailedUi()
  {
    this.this$0.closeProgress();
    UICardPresentScreen screen = this.this$0;
    String message = screen.getResources().getString(R.string.tap_trans_fail);
    screen.showErrorLayout(message, true, false);
  }
}
