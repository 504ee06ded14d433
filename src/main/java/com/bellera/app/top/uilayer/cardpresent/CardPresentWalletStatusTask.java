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
class CardPresentWalletStatusTask extends BackgroundDBTask
{
  final CardPresentWalletStatusCallback walletCallback;
  final int statusCode;

  public CardPresentWalletStatusTask(CardPresentWalletStatusCallback callback, Activity activity, int statusCode)
  {
    super(activity);
    this.walletCallback = callback;
    this.statusCode = statusCode;
  }

  public static void invokeUpdateAmountView(CardPresentWalletStatusTask task)
  {
    UICardPresentScreen screen = task.walletCallback.screen;
    screen.getAndUpdateAmountIntoTxtView(false, screen.transactionTitle);
  }

  public static void invokeClosePageOne(CardPresentWalletStatusTask task)
  {
    task.walletCallback.screen.closePage(1);
  }

  public static void invokeClosePageTwo(CardPresentWalletStatusTask task)
  {
    task.walletCallback.screen.closePage(1);
  }

  @Override
  public Object doInBackground()
  {
    // The amount refresh is only queued on the UI thread and is not awaited. The status handling
    // below may run before it.
    this.walletCallback.screen.runOnUiThread(new InnerScreenTask(this, 0));
    if (this.statusCode == SensePassStatusCode.APPROVED.code)
    {
      this.walletCallback.screen.playAudioTone(true);
      BaseActivity.setCurrentDate(Utils.getCurrentDate());
      BaseActivity.setCurrentTime(Utils.getCurrentTime());
      BaseActivity.setWalletMode(true);
      this.walletCallback.screen.insertWalletTxn();
      // The tracking log is built from logCatList and txnFlowLogList, so it must be written before
      // clearLogs empties them.
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.walletCallback.screen.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.walletCallback.screen.database, this.walletCallback.screen.dao);
      }
      this.walletCallback.screen.moveToSignScreen();
      UICardPresentScreen.clearLogs();
    }
    else if (this.statusCode == SensePassStatusCode.TIMEOUT.code)
    {
      // Timeout and cancel both record status "32" and open the decline screen without inserting a
      // transaction.
      this.walletCallback.screen.playAudioTone(false);
      BaseActivity.setCurrentDate(Utils.getCurrentDate());
      BaseActivity.setCurrentTime(Utils.getCurrentTime());
      BaseActivity.setWalletMode(true);
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.walletCallback.screen.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.walletCallback.screen.database, this.walletCallback.screen.dao);
      }
      this.walletCallback.screen.setTransactionStatus("32", "SensePass Transaction Timeout");
      this.walletCallback.screen.openDeclineScreen();
      UICardPresentScreen.clearLogs();
    }
    else if (this.statusCode == SensePassStatusCode.CANCELED.code)
    {
      this.walletCallback.screen.playAudioTone(false);
      BaseActivity.setCurrentDate(Utils.getCurrentDate());
      BaseActivity.setCurrentTime(Utils.getCurrentTime());
      BaseActivity.setWalletMode(true);
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.walletCallback.screen.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.walletCallback.screen.database, this.walletCallback.screen.dao);
      }
      this.walletCallback.screen.setTransactionStatus("32", "SensePass Transaction Cancelled");
      this.walletCallback.screen.openDeclineScreen();
      // In this branch the logs are cleared only when logging is required.
      if (Utils.isLogRequired())
        UICardPresentScreen.clearLogs();
    }
    else if (this.statusCode == SensePassStatusCode.NETWORK_ERROR.code)
    {
      // A network error still inserts the wallet transaction but leaves wallet mode unchanged. It
      // then records status "34" and closes the page.
      BaseActivity.setCurrentDate(Utils.getCurrentDate());
      BaseActivity.setCurrentTime(Utils.getCurrentTime());
      this.walletCallback.screen.insertWalletTxn();
      if (Utils.isLogRequired())
      {
        new TrackingManager()
            .updateTxnLogSQL(this.walletCallback.screen.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.walletCallback.screen.database, this.walletCallback.screen.dao);
      }
      this.walletCallback.screen.setTransactionStatus("34", "Transaction Cancelled");
      this.walletCallback.screen.runOnUiThread(new InnerScreenTask(this, 1));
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
            .updateTxnLogSQL(this.walletCallback.screen.context, UICardPresentScreen.logCatList.toString(),
            UICardPresentScreen.txnFlowLogList.toString(), this.walletCallback.screen.database, this.walletCallback.screen.dao);
      }
      this.walletCallback.screen.runOnUiThread(new InnerScreenTask(this, 2));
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
