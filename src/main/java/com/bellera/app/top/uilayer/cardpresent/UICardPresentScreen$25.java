package com.bellera.app.top.uilayer.cardpresent;

import java.util.TimerTask;

/**
 * TimerTask runs on the timer's own thread, so the success layout is posted to the UI thread.
 */
class UICardPresentScreen$25 extends TimerTask
{
  final UICardPresentScreen this$0;

  public UICardPresentScreen$25(UICardPresentScreen screen)
  {
    this.this$0 = screen;
  }

  @Override
  public void run()
  {
    this.this$0.runOnUiThread(new ScreenStepTask(1, this));
  }

  public static void invokeShowSuccessLayout(UICardPresentScreen$25 task)
  {
    task.this$0.showSuccessLayout();
  }
}
