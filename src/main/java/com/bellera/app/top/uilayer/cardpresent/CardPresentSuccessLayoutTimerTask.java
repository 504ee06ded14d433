package com.bellera.app.top.uilayer.cardpresent;

import java.util.TimerTask;

/**
 * TimerTask runs on the timer's own thread, so the success layout is posted to the UI thread.
 */
class CardPresentSuccessLayoutTimerTask extends TimerTask
{
  final UICardPresentScreen screen;

  public CardPresentSuccessLayoutTimerTask(UICardPresentScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public void run()
  {
    this.screen.runOnUiThread(new ScreenStepTask(1, this));
  }

  public static void invokeShowSuccessLayout(CardPresentSuccessLayoutTimerTask task)
  {
    task.screen.showSuccessLayout();
  }
}
