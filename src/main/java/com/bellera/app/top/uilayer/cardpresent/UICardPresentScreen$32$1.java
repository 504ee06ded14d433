package com.bellera.app.top.uilayer.cardpresent;

import android.app.Activity;

import com.bellera.app.top.device.sense_pass.SensePassStatusCode;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;

/**
 * Acts on one final wallet status code. The branches differ in whether a transaction is inserted,
 * which status is recorded and where the screen goes next.
 */
class UICardPresentScreen$32$1 extends BackgroundDBTask
{
  final UICardPresentScreen$32 this$1;
  final int val$statusCode;

  public UICardPresentScreen$32$1(UICardPresentScreen$32 callback, Activity activity, int statusCode)
  {
    super(activity);
    this.this$1 = callback;
    this.val$statusCode = statusCode;
  }

  public static void invokeUpdateAmountView(UICardPresentScreen$32$1 task)
  {
    UICardPresentScreen screen = task.this$1.this$0;
    String title = screen.transactionTitle;
    screen.getAndUpdateAmountIntoTxtView(false, title);
  }

  public static void invokeClosePageOne(UICardPresentScreen$32$1 task)
  {
    task.this$1.this$0.closePage(1);
  }

  public static void invokeClosePageTwo(UICardPresentScreen$32$1 task)
  {
    task.this$1.this$0.closePage(1);
  }

  @Override
  public Object doInBackground()
  {
    // The amount refresh is only queued on the UI thread and is not awaited. The status handling
    // below may run before it.
    this.this$1.this$0.runOnUiThread(new InnerScreenTask(this, 0));
    if (this.val$statusCode == SensePassStatusCode.APPROVED.code)
    {
      this.this$1.this$0.playAudioTone(true);
      BaseActivity.setCurrentDate(Utils.getCurrentDate());
      BaseActivity.setCurrentTime(Utils.getCurrentTime());
      BaseActivity.setWalletMode(true);
      this.this$1.this$0.insertWalletTxn();
      // The tracking log is built from logCatList and txnFlowLogList, so it must be written before
      // clearLogs empties them.
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.this$1.this$0.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.this$1.this$0.database, this.this$1.this$0.dao);
      }
      this.this$1.this$0.moveToSignScreen();
      UICardPresentScreen.clearLogs();
    }
    else if (this.val$statusCode == SensePassStatusCode.TIMEOUT.code)
    {
      // Timeout and cancel both record status "32" and open the decline screen without inserting a
      // transaction.
      this.this$1.this$0.playAudioTone(false);
      BaseActivity.setCurrentDate(Utils.getCurrentDate());
      BaseActivity.setCurrentTime(Utils.getCurrentTime());
      BaseActivity.setWalletMode(true);
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.this$1.this$0.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.this$1.this$0.database, this.this$1.this$0.dao);
      }
      this.this$1.this$0.setTransactionStatus("32", "SensePass Transaction Timeout");
      this.this$1.this$0.openDeclineScreen();
      UICardPresentScreen.clearLogs();
    }
    else if (this.val$statusCode == SensePassStatusCode.CANCELED.code)
    {
      this.this$1.this$0.playAudioTone(false);
      BaseActivity.setCurrentDate(Utils.getCurrentDate());
      BaseActivity.setCurrentTime(Utils.getCurrentTime());
      BaseActivity.setWalletMode(true);
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.this$1.this$0.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.this$1.this$0.database, this.this$1.this$0.dao);
      }
      this.this$1.this$0.setTransactionStatus("32", "SensePass Transaction Cancelled");
      this.this$1.this$0.openDeclineScreen();
      // In this branch the logs are cleared only when logging is required.
      if (Utils.isLogRequired())
        UICardPresentScreen.clearLogs();
    }
    else if (this.val$statusCode == SensePassStatusCode.NETWORK_ERROR.code)
    {
      // A network error still inserts the wallet transaction but leaves wallet mode unchanged. It
      // then records status "34" and closes the page.
      BaseActivity.setCurrentDate(Utils.getCurrentDate());
      BaseActivity.setCurrentTime(Utils.getCurrentTime());
      this.this$1.this$0.insertWalletTxn();
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.this$1.this$0.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.this$1.this$0.database, this.this$1.this$0.dao);
      }
      this.this$1.this$0.setTransactionStatus("34", "Transaction Cancelled");
      this.this$1.this$0.runOnUiThread(new InnerScreenTask(this, 1));
      if (Utils.isLogRequired())
        UICardPresentScreen.clearLogs();
    }
    else
    {
      // Any other code records no status and inserts nothing. It only writes the logs and closes
      // the page.
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.this$1.this$0.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.this$1.this$0.database, this.this$1.this$0.dao);
      }
      this.this$1.this$0.runOnUiThread(new InnerScreenTask(this, 2));
      if (Utils.isLogRequired())
        UICardPresentScreen.clearLogs();
    }
    // The result is unused; onPostExecute does nothing with it.
    return null;
  }

  @Override
  public void onPostExecute(Object result)
  {
  }
}
