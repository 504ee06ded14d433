/*
 * Handles the two stages of a QR-code payment started from the card-present screen. getStatus gets
 * the result of creating the QR transaction and, on the UI thread, either opens the QR dialog or
 * reports a failure, shows a network alert or shows a toast. statusHandler, reached through the
 * static invokeStatusHandler, handles the final outcome. A cancel or timeout string leads to the
 * decline screen, a StatusData with response code 200 records a QR transaction, and anything else
 * is reported as failed. Both stages return early when the screen no longer allows card-present
 * interaction.
 */
package com.bellera.app.top.uilayer.cardpresent;

import android.widget.Toast;
import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.qr_code.QRData;
import com.bellera.app.top.business.models.qr_code.QRErrorData;
import com.bellera.app.top.business.models.qr_code.StatusData;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.pre_sale_ticket.QrCodeManager;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.Utils;

class CardPresentQrCodeStatusCallback implements StatusCallBack
{
  final UICardPresentScreen screen;
  final QrCodeManager qrCodeManager;

  public CardPresentQrCodeStatusCallback(UICardPresentScreen screen, QrCodeManager qrCodeManager)
  {
    this.screen = screen;
    this.qrCodeManager = qrCodeManager;
  }

  @Override
  public void getStatus(Object status)
  {
    this.screen.runOnUiThread(() ->
    {
      // The check runs inside the posted task, so a result that reaches the UI thread after
      // interaction has been disallowed is ignored.
      if (!this.screen.isCardPresentInteractionAllowed())
        return;
      if ((status instanceof QRData))
      {
        QRData qrData = (QRData)status;
        int timerValue = qrData.getTimerValue();
        String qrTxnLink = qrData.getQrTxnLink();
        // A QRData whose link fails checkStringValue is reported as a failure instead of opening
        // the dialog.
        if (Utils.checkStringValue(qrTxnLink))
        {
          this.screen.markAlternatePaymentEngaged();
          this.qrCodeManager.openQrCodeDialog(this.screen.context, qrTxnLink, timerValue, this.screen.dao,
              new ScreenListener(7, this));
        }
        else
        {
          this.screen.qrCodeTxnFailed("Unable to process QR Code");
        }
      }
      else if ((status instanceof String))
      {
        // Only the text NO-INTERNET, in any letter case, shows the network alert. Any other string
        // shows the could-not-initiate toast.
        if (((String)status).equalsIgnoreCase("NO-INTERNET"))
          Utils.showNetWorkNotAvailableAlert(this.screen.context);
        else
          SoftPosHelpers.showToast(this.screen.context.getResources(), R.string.could_not_init_txn, this.screen.context, Toast.LENGTH_SHORT);
      }
      else if ((status instanceof QRErrorData))
      {
        QRErrorData errorData = (QRErrorData)status;
        this.screen.qrCodeTxnFailed("Unable to process QR Code\n" + errorData.getErrorMessage());
      }
      else
      {
        // Any other status type, including null (instanceof is false for null), falls through to
        // this generic failure.
        this.screen.qrCodeTxnFailed("Unable to process QR Code");
      }
    });
  }

  public static void invokeStatusHandler(CardPresentQrCodeStatusCallback callback, Object status)
  {
    callback.statusHandler(status);
  }

  /**
   * This handler runs on the caller's thread, unlike getStatus, which posts its work with
   * runOnUiThread.
   */
  private void statusHandler(Object status)
  {
    if (!this.screen.isCardPresentInteractionAllowed())
      return;
    if ((status instanceof String))
    {
      // The comparison ignores case. Any string other than CANCEL is handled as a timeout.
      if (((String)status).equalsIgnoreCase("CANCEL"))
      {
        BaseActivity.setDisplayMsg(this.screen.getString(R.string.txn_was_canceled));
        BaseActivity.setRspMsg(Utils.getEnStringResource(this.screen.context, R.string.txn_was_canceled));
        this.screen.playAudioTone(false);
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());
        // The log lists are written to the database before clearLogs runs below, so the saved
        // record holds the whole flow.
        if (Utils.isLogRequired())
        {
          new TrackingManager()
              .updateTxnLogSQL(this.screen.context, UICardPresentScreen.logCatList.toString(),
              UICardPresentScreen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
        }
        // Only the cancel branch records a transaction status before opening the decline screen.
        // The timeout branch goes straight there.
        this.screen.setTransactionStatus("32", "QR-Code Transaction Canceled");
        this.screen.openDeclineScreen();
      }
      else
      {
        BaseActivity.setDisplayMsg(this.screen.getString(R.string.time_out));
        BaseActivity.setRspMsg(Utils.getEnStringResource(this.screen.context, R.string.time_out));
        this.screen.playAudioTone(false);
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());
        if (Utils.isLogRequired())
        {
          new TrackingManager()
              .updateTxnLogSQL(this.screen.context, UICardPresentScreen.logCatList.toString(),
              UICardPresentScreen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
        }
        this.screen.openDeclineScreen();
      }
      // Logs are cleared after both string branches, once any log write has finished.
      UICardPresentScreen.clearLogs();
    }
    else if ((status instanceof StatusData))
    {
      StatusData statusData = (StatusData)status;
      String responseCode = statusData.getResponseCode();
      // Success requires the response code text to equal 200. Any other code goes to the failure
      // branch, which uses the server's error message when one is present.
      if ((Utils.checkStringValue(responseCode)) && (responseCode.equalsIgnoreCase("200")))
      {
        this.screen.playAudioTone(true);
        BaseActivity.setQRCodeMode(true);
        this.screen.insertTransactionForQRCode(statusData);
        if (Utils.isLogRequired())
        {
          new TrackingManager()
              .updateTxnLogSQL(this.screen.context, UICardPresentScreen.logCatList.toString(),
              UICardPresentScreen.txnFlowLogList.toString(), this.screen.database, this.screen.dao);
        }
        UICardPresentScreen.clearLogs();
      }
      else
      {
        // Unlike the success path, this failure path does not clear the logs.
        String errResponseMessage = statusData.getErrResponseMessage();
        if (Utils.checkStringValue(errResponseMessage))
          this.screen.qrCodeTxnFailed(errResponseMessage);
        else
          this.screen.qrCodeTxnFailed("Transaction Failed");
      }
    }
    else
    {
      // Null and unexpected status types end up here.
      this.screen.qrCodeTxnFailed("Transaction Failed");
    }
  }
}
