/*
 * Drives the fee and surcharge steps of card entry. It checks whether the stored access token must
 * be renewed, fetches a new token, asks a web service whether a card's BIN carries a surcharge,
 * and shows the timed alerts where the user confirms an amount or picks credit or debit. Results
 * come back asynchronously through CardEntryListener or StatusListener callbacks, as a Boolean or
 * as string codes such as "Failure", "Retry", "Success", "confirm" and "cancelled". State is
 * shared through static getters and setters on BaseActivity, the BreakUpManager singleton, and
 * preferences that getAccessTokenApi writes and the token and BIN checks read. Steps append to the
 * two static log builders on UICardPresentScreen, and the nested classes hold static back-key,
 * timeout and button handlers for the timed alerts.
 */
package com.bellera.app.top.uilayer.cardentry;


import androidx.appcompat.app.AlertDialog;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bellera.app.top.R;
import com.bellera.app.top.business.webservice.NetWorkConstants;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIManualKeyEntry;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Response;

 /**
  * Used as a single shared instance obtained through getInstance, so the one ScreenTimeOut below
  * is reused by every alert this class opens.
  */
 public class CardEntryManager {

    /**
     * Created lazily on the first getInstance call and then kept for as long as the class stays
     * loaded.
     */
    private static CardEntryManager manager;

    public final int CANCEL = 1;
    public final int CONFIRM = 2;
    public final int TIMEOUT = 3;
    public final int CANCEL_TRANSACTION = 4;

    /**
     * Block size for encryptDataPadding; data lengths are rounded up to a multiple of this value.
     */
    int PADDING_MULTIPLE = 8;
    /**
     * Shared by the three alert builders, each of which recreates it if it has been set to null
     * before asking it for a countdown timer.
     */
    ScreenTimeOut screenTimeOut = new ScreenTimeOut();

    /**
     * Returns the same instance on every call after the first one has created it.
     */
    public static CardEntryManager getInstance() {

        if (manager == null) {
            manager = new CardEntryManager();
        }

        return manager;
    }

    // Decodes a hex string into the characters it encodes, two hex digits per character.
    public static String getF46(String hexString) {

        // The input must hold an even number of hex digits, because each step of the loop reads
        // the characters at index and index + 1.
        char[] hexChars = hexString.toCharArray();
        String decoded = "";

        for (int index = 0; index < hexChars.length; index += 2) {
            // Example: the pair '4','1' parses in base 16 to 65, which is appended as the char
            // 'A'; a character that is not a hex digit makes parseInt throw NumberFormatException.
            decoded = decoded + (char) Integer.parseInt("" + hexChars[index] + hexChars[index + 1], 16);
        }

        return decoded;
    }

    /**
     * Returns a new array whose length is originalData.length rounded up to PADDING_MULTIPLE, with
     * the original bytes at the front and padding bytes after them.
     */
    private byte[] encryptDataPadding(byte[] originalData, boolean isSpecial) {

        int originalDataLength = originalData.length;
        com.pelriren.softpos.SoftPosHelpers.logWithInt("originalData length ", originalDataLength, 'E');

        int dataLength = originalDataLength;

        // Round the length up to the next multiple of PADDING_MULTIPLE.
        while (dataLength % PADDING_MULTIPLE != 0) {
            // Example: 13 bytes grows to 16, 16 bytes stays 16, and an empty input stays at 0,
            // which gives an empty array.
            dataLength += 1;
        }

        com.pelriren.softpos.SoftPosHelpers.logWithInt("After loop dataLength ", dataLength, 'E');

        // The whole array is filled before the copy, so after arraycopy overwrites the front only
        // the tail beyond the original length keeps the padding byte.
        byte[] data = new byte[dataLength];

        // Padding bytes are 0x46 ('F').
        Arrays.fill(data, (byte) 0x46);

        // Put the original data in the new padded array.
        System.arraycopy(originalData, 0, data, 0, originalDataLength);

        return data;
    }

    /**
     * Returns true when the expiry time lies before the current local time, and also whenever
     * conversion or parsing fails, so a missing or malformed expiry is treated as expired.
     */
    private boolean isTokenExpired(String expiresAt) {

        try {

            Utils.logPrint('E', "expireDate GMT: "+expiresAt);
            // Both timestamps are parsed with this one pattern, so Utils.gmtToLocal and
            // Utils.getDateTime must return text in yyyy-MM-dd HH:mm:ss form; otherwise parse
            // throws and the method returns true.
            SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored expiry is converted to local time first so that it can be compared with
            // the local current time read below.
            Date convertedExpireDate = sdf.parse(Utils.gmtToLocal(expiresAt));
            Utils.logPrint('E', "convertedExpireDate: "+convertedExpireDate);

            if (convertedExpireDate != null) {
                Date currentDate = sdf.parse(Utils.getDateTime());
                Utils.logPrint('E', "currentDate: "+currentDate);
                // before is strict: an expiry equal to the current second counts as not expired,
                // while an expiry of 10:00:00 against a current time of 10:00:01 returns true.
                return convertedExpireDate.before(currentDate);

            }

        } catch (Exception e) {

            Utils.logPrint('E', Utils.stackTraceToString(e));
            // Any exception from conversion or parsing counts as expired, so callers fetch a new
            // token instead of using one whose age is unknown.
            return true;
        }

        return true;
    }

   /**
    * Fills the message, amount and disclaimer views of the confirmation alert. With a surcharge it
    * lets BreakUpManager calculate the credit card fee and fills the views inside that callback,
    * so the text is set when the callback runs. Without one it shows the already summed amount and
    * hides the disclaimer.
    */
   final void setApplicableData(Context context, boolean isSurcharge, final AppCompatTextView textViewMessage, final AppCompatTextView textViewAmount, AppCompatTextView textViewDisclaimer, FeeManager feeManager) {

        if (isSurcharge) {

           BreakUpManager.getInstance().calculateCreditCardFee(feeManager, new FeeCallBack() {
               @Override
               public Object getData_2(Object data) {

                   String label = "";

                   // A missing label leaves the message starting directly with the fee amount.
                   if (Utils.checkStringValue(feeManager.getLabelText()))
                       label = feeManager.getLabelText();

                   // Reads the fee amount stored on BaseActivity at the moment the callback runs
                   // and formats it for display.
                   String appliedSurcharge = BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getFeeAmount()));
                   // Example: a label of "Fee " and a formatted fee of "1.50" give "Fee 1.50 is
                   // Applicable." followed by a line break and the new-amount prompt.
                   String message = label + appliedSurcharge + " is Applicable. \nYour new transaction amount is";
                   textViewMessage.setText(message);

                   String mTotalAmount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalAmount());
                   // The total is also stored as the summed amount, which
                   // EntryDialogHandler.onConfirmClick later logs as the confirmed amount.
                   BaseActivity.setSummedAmount(mTotalAmount);
                   textViewAmount.setText(mTotalAmount);

                   if (feeManager.isShowDisclaimerForRP()) {

                       String disclaimer = BaseActivity.getAppliedFeeForDisclaimer();
                       String disclaimerTxt = feeManager.getDisclaimerTextForRewardPay();

                       disclaimer = (Utils.checkStringValue(disclaimer)) ? disclaimer : "";
                       // The applied fee is appended only when there is disclaimer text; for
                       // example, text "Charges apply" and fee "3%" give "Charges apply 3%", while
                       // no text leaves only the disclaimer label and a colon.
                       disclaimerTxt = (Utils.checkStringValue(disclaimerTxt)) ? disclaimerTxt + " " + disclaimer : "";
                       textViewDisclaimer.setVisibility(View.VISIBLE);
                       textViewDisclaimer.setText(context.getResources().getString(R.string.disclaimer) + ": " + disclaimerTxt);

                   } else {
                       textViewDisclaimer.setVisibility(View.GONE);
                   }

                   return null;
               }
           });

        } else {
            textViewMessage.setText(context.getResources().getString(R.string.yourtransactionamountis));
            // The summed amount is held as a string, so it is converted to a double and formatted
            // again for display.
            textViewAmount.setText(BreakUpManager.getInstance().prepareDisplayAmount(Utils.getDoubleValue(BaseActivity.getSummedAmount())));
            textViewDisclaimer.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server whether the card's BIN carries a surcharge and reports through
     * cardEntryListener: a Boolean on success, "Retry" on HTTP 401, the onFailure text when one is
     * given, or "Failure" otherwise. When the server asks for more digits it calls itself once
     * with reSendBin set to true and the returned precision, and that flag stops any further
     * retry.
     */
    public void checkBinInfoAPi(final Context context, final DAO db, final boolean reSendBin, int precision, final CardEntryListener cardEntryListener) {

        // Each step is appended to both static builders on UICardPresentScreen with a trailing ",
        // ", so entries accumulate across calls.
        UICardPresentScreen.logCatList.append("Checking bin via webservice").append(", ");
        UICardPresentScreen.txnFlowLogList.append("Checking bin via webservice").append(", ");

        // Reads the token that getAccessTokenApi saves; when none is stored, an empty string is
        // sent instead.
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        String accessToken = commonAppPreference.getString("rewardPayAccessToken", "");
        String binNumber = "";

        Utils.logPrint('I',"precision--"+precision);
        Utils.logPrint('I',"reSendBin--"+reSendBin);

        // Only the retry path uses precision; a first call, or a retry with precision 0, takes the
        // standard BIN from the masked PAN.
        if (reSendBin && precision > 0) {

            String cardNumber ="";

            // Track 2 data is used when it is present, and the masked PAN is the fallback.
            if (Utils.checkStringValue(BaseActivity.getTrack2Data())) {
                cardNumber = BaseActivity.getTrack2Data();
            } else {
                cardNumber = BaseActivity.getCardMaskPan();
            }

            // precision is passed to Utils.getBinNumberWithIndex to choose how much of the number
            // forms the BIN sent on the retry.
            binNumber = Utils.getBinNumberWithIndex(cardNumber, precision);

        } else {
            // 'F' characters are stripped from the masked PAN before the BIN is taken; a missing
            // PAN passes an empty string on to Utils.getBinNumber.
            String cardNumber = (Utils.checkStringValue(BaseActivity.getCardMaskPan())) ? BaseActivity.getCardMaskPan().replaceAll("F", "") : "";
            binNumber = Utils.getBinNumber(cardNumber);
        }

        com.pelriren.softpos.SoftPosHelpers.logConcat('I',"binNumber--",binNumber);

        ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Mask PAN:", binNumber, ", ");
        UICardPresentScreen.txnFlowLogList.append("Mask PAN:").append(binNumber).append(", ");

        // An empty BIN skips the network call and reports "Failure" at once, after an SOS report.
        if (Utils.checkStringValue(binNumber)) {

            NetworkCall networkCall = new NetworkCall();
            // Every branch of this callback ends in exactly one listener call or in the single
            // recursive retry, which then reports in its place.
            networkCall.getInstance(context).checkRewardPayBinInfo(context, db, accessToken, binNumber, 4, true, new RetrofitCallBack() {
                @Override
                public void onSuccess(int respCode, Object responseObject) {

                    // Any success payload that is not a Retrofit Response is treated as a failure.
                    if (responseObject instanceof Response) {

                        Response<ResponseBody> response = (Response<ResponseBody>) responseObject;

                        Utils.logPrint('I', "Response: " + response.message());

                        if (response.body() != null) {

                            try {
                                // An OkHttp ResponseBody can be consumed only once, so it is read
                                // into a SpinBuffer right away and all later lookups use that
                                // object.
                                SpinBuffer binInfoResponse = new SpinBuffer(response.body().string());
                                // The full parsed response is appended only to logCatList and not
                                // to txnFlowLogList.
                                UICardPresentScreen.logCatList.append("Response:").append(binInfoResponse).append(", ");

                                // Two reply shapes are handled: an Info object carrying
                                // IsSurcharge, or a top-level Msg that explains why no Info came
                                // back.
                                if (binInfoResponse.map.containsKey("Info")) {

                                    SpinBuffer binInfoObject = binInfoResponse.optObject("Info");

                                    if (binInfoObject != null) {
                                        // IsSurcharge is handed to the listener as a Boolean,
                                        // which is the only non-string result of this method.
                                        boolean isSurcharge = binInfoObject.getBoolean("IsSurcharge");

                                        String status = isSurcharge ? "surcharge applicable" : "surcharge not applicable";

                                        UICardPresentScreen.logCatList.append("<b>Status:</b>").append(status).append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("<b>Status:</b>").append(status).append(", ");

                                        cardEntryListener.getData(isSurcharge);

                                    } else {

                                        // An Info key whose value is not an object falls back to
                                        // the same Msg handling as a reply that has no Info key.
                                        if (binInfoResponse.map.containsKey("Msg")) {

                                            String message = binInfoResponse.optString("Msg", "");
                                            UICardPresentScreen.logCatList.append("Bin info object not found, Message:").append(message).append(", ");
                                            UICardPresentScreen.txnFlowLogList.append("Bin info object not found, Message:").append(message).append(", ");

                                            // A Msg containing NetWorkConstants.requiredPrecision
                                            // means the server wants a different BIN, and the
                                            // reply carries a precision value for the retry.
                                            if (message.contains(NetWorkConstants.requiredPrecision)) {

                                                // Declared locally, so a missing or unreadable
                                                // precision field leaves it at 0, and 0 rules out
                                                // the retry.
                                                int precision = 0;

                                                try {
                                                    precision = binInfoResponse.getInt(NetWorkConstants.precision);
                                                } catch (Exception ignore) {
                                                }

                                                UICardPresentScreen.logCatList.append("Precision: ").append(precision).append(", ").append("AlreadyReCheckedBin: ").append(reSendBin).append(", ");
                                                UICardPresentScreen.txnFlowLogList.append("Precision: ").append(precision).append(", ").append("AlreadyReCheckedBin: ").append(reSendBin).append(", ");

                                                // Retries only once: the recursive call passes
                                                // reSendBin true, so a second requiredPrecision
                                                // reply ends in "Failure". Example: the first call
                                                // gets precision 8 and retries, and if the retry
                                                // gets the same message it fails.
                                                if (!reSendBin && (precision > 0) ) {

                                                    UICardPresentScreen.logCatList.append("ReChecking Bin").append(", ");
                                                    UICardPresentScreen.txnFlowLogList.append("ReChecking Bin").append(", ");

                                                    String mesg = "Status: Bin check failed first time. " + "message:" + binInfoResponse;
                                                    // The SOS report is sent even though a retry
                                                    // follows, and it carries the whole response rather
                                                    // than only the Msg text.
                                                    AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                                    // The listener is not called here; the recursive
                                                    // call reports the final result.
                                                    checkBinInfoAPi(context, db, true, precision, cardEntryListener);

                                                } else {

                                                    UICardPresentScreen.logCatList.append("<b>Status:</b>").append("Bin check failed").append(", ");
                                                    UICardPresentScreen.txnFlowLogList.append("<b>Status:</b>").append("Bin check failed").append(", ");

                                                    String mesg = "Status: Bin check failed. " + "message:" + message;
                                                    AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                                    cardEntryListener.getData("Failure");
                                                }

                                            } else {

                                                UICardPresentScreen.logCatList.append("<b>Status:</b>").append("Bin check failed").append(", ");
                                                UICardPresentScreen.txnFlowLogList.append("<b>Status:</b>").append("Bin check failed").append(", ");

                                                String mesg = "Status: Bin check failed. " + "message:" + message;
                                                AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                                cardEntryListener.getData("Failure");
                                            }

                                        } else {

                                            UICardPresentScreen.logCatList.append("Bin info object not found").append(", ");
                                            UICardPresentScreen.txnFlowLogList.append("Bin info object not found").append(", ");

                                            UICardPresentScreen.logCatList.append("<b>Status:</b>").append("Bin check failed").append(", ");
                                            UICardPresentScreen.txnFlowLogList.append("<b>Status:</b>").append("Bin check failed").append(", ");

                                            String mesg = "Status: Bin check failed. " + "Reason: Bin info object not received from server.";
                                            AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                            cardEntryListener.getData("Failure");
                                        }
                                    }

                                } else {

                                    // The same precision handling as the Info branch above,
                                    // applied to replies that have no Info key at all.
                                    if (binInfoResponse.map.containsKey("Msg")) {

                                        String message = binInfoResponse.optString("Msg", "");
                                        UICardPresentScreen.logCatList.append("Bin info object not found, Message:").append(message).append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("Bin info object not found, Message:").append(message).append(", ");

                                        if (message.contains(NetWorkConstants.requiredPrecision)) {

                                            int precision = 0;

                                            try {
                                                precision = binInfoResponse.getInt(NetWorkConstants.precision);
                                            } catch (Exception ignore) {
                                            }

                                            UICardPresentScreen.logCatList.append("Precision: ").append(precision).append(", ").append("AlreadyReCheckedBin: ").append(reSendBin).append(", ");
                                            UICardPresentScreen.txnFlowLogList.append("Precision: ").append(precision).append(", ").append("AlreadyReCheckedBin: ").append(reSendBin).append(", ");

                                            // The same single-retry rule applies: a retry is made
                                            // only on the first call and only with a precision
                                            // above zero.
                                            if (!reSendBin && (precision > 0) ) {

                                                UICardPresentScreen.logCatList.append("ReChecking Bin").append(", ");
                                                UICardPresentScreen.txnFlowLogList.append("ReChecking Bin").append(", ");
                                                String mesg = "Status: Bin check failed first time. " + "message:" + binInfoResponse;
                                                AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);
                                                // As in the Info branch, the recursive call takes
                                                // over reporting to the listener.
                                                checkBinInfoAPi(context, db, true, precision, cardEntryListener);

                                            } else {

                                                UICardPresentScreen.logCatList.append("<b>Status:</b>").append("Bin check failed").append(", ");
                                                UICardPresentScreen.txnFlowLogList.append("<b>Status:</b>").append("Bin check failed").append(", ");

                                                String mesg = "Status: Bin check failed. " + "message:" + message;
                                                AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                                cardEntryListener.getData("Failure");
                                            }

                                        } else {

                                            UICardPresentScreen.logCatList.append("<b>Status:</b>").append("Bin check failed").append(", ");
                                            UICardPresentScreen.txnFlowLogList.append("<b>Status:</b>").append("Bin check failed").append(", ");

                                            String mesg = "Status: Bin check failed. " + "message:" + message;
                                            AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                            cardEntryListener.getData("Failure");
                                        }
                                    } else {

                                        // This branch is reached when the reply has neither an
                                        // Info key nor a Msg key.
                                        UICardPresentScreen.logCatList.append("Bin info object not found").append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("Bin info object not found").append(", ");

                                        UICardPresentScreen.logCatList.append("<b>Status:</b>").append("Bin check failed").append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("<b>Status:</b>").append("Bin check failed").append(", ");

                                        String mesg = "Status: Bin check failed. " + "Reason: Bin info object not received from server.";
                                        AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                        cardEntryListener.getData("Failure");
                                    }
                                }

                            } catch (Exception e) {

                                // Exceptions raised while reading the body or looking up its
                                // fields end up here and report "Failure" after an SOS report.
                                UICardPresentScreen.logCatList.append("Exception occurred:").append(e).append(", ");
                                UICardPresentScreen.txnFlowLogList.append("Exception occurred:").append(e).append(", ");

                                String mesg = "Status: Bin check failed. " + "Exception occurred: " + e.getLocalizedMessage();
                                AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                Utils.logPrint('E', Utils.stackTraceToString(e));
                                cardEntryListener.getData("Failure");
                            }

                        } else {

                            // A null body with an error body present is an HTTP error reply; only
                            // status 401 is handled separately.
                            if (response.errorBody() != null) {

                                UICardPresentScreen.logCatList.append("Error Response received, Resp code:").append(response.code()).append(", ");
                                UICardPresentScreen.txnFlowLogList.append("Error Response received, Resp code:").append(response.code()).append(", ");

                                // A 401 reports "Retry" without an SOS report, so the caller can
                                // renew the token and run the check again.
                                if (response.code() == 401) {

                                    UICardPresentScreen.logCatList.append("Token Expired, Renewing token").append(", ");
                                    UICardPresentScreen.txnFlowLogList.append("Token Expired, Renewing token").append(", ");

                                    cardEntryListener.getData("Retry");

                                } else {

                                    // Any other HTTP error code reports "Failure", and its SOS
                                    // report carries the status code.
                                    String mesg = "Error Response received, respCode: " + response.code();
                                    AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                    cardEntryListener.getData("Failure");
                                }

                            } else {

                                // When there is neither a body nor an error body, only the status
                                // message is available for the log and the SOS report.
                                UICardPresentScreen.logCatList.append("Error Response received, Message:").append(response.message()).append(", ");
                                UICardPresentScreen.txnFlowLogList.append("Error Response received, Message:").append(response.message()).append(", ");

                                String mesg = "Error Response received, Message: " + response.message();
                                AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                                cardEntryListener.getData("Failure");
                            }
                        }

                    } else {

                        UICardPresentScreen.logCatList.append("Response failed").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Response failed").append(", ");

                        AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", "Response object not found, Didn't received proper response.");
                        cardEntryListener.getData("Failure");
                    }
                }

                @Override
                public void onFailure(int respCode, Object response) {

                    // A string failure payload is passed to the listener unchanged, so callers can
                    // receive text other than the fixed codes.
                    if (response instanceof String) {

                        String message = (String) response;

                        ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Response failed, message:", message, ", ");
                        UICardPresentScreen.txnFlowLogList.append("Response failed, message:").append(message).append(", ");

                        String mesg = "Response failed, message: " + message;
                        AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", mesg);

                        // The listener gets the raw message here, not "Failure".
                        cardEntryListener.getData(message);

                    } else {

                        UICardPresentScreen.logCatList.append("Response failed").append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Response failed").append(", ");

                        AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", "Error response object not found. Didn't received proper response");
                        cardEntryListener.getData("Failure");
                    }
                }
            });

        } else {

            // This branch is reached when the BIN derived above is empty.
            UICardPresentScreen.logCatList.append("Null bin number").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Null bin number").append(", ");

            AsosManager.getInstance().sendDefaultSos(context, db, "RewardPayTxnFail", "Bin number not found.");
            cardEntryListener.getData("Failure");
        }
    }

    /**
     * Returns true when a new token must be fetched: the context is null, no token is stored, or
     * isTokenExpired rejects the stored expiry. It returns false only for a non-empty token whose
     * expiry is at or after the current time.
     */
    public boolean checkRewardPayAccessTokenStatus(Context context, FeeManager feeManager) {

        if (context != null) {

            CommonAppPreference commonAppPreference = new CommonAppPreference(context);
            String accessToken = commonAppPreference.getString("rewardPayAccessToken", "");
            String expireAt = commonAppPreference.getString("rewardPayAccessTokenExpireDate", "");

            if (Utils.checkStringValue(accessToken)) {

                // The expiry checked here is the .expires value that getAccessTokenApi stores next
                // to the token.
                if (isTokenExpired(expireAt)) {

                    UICardPresentScreen.logCatList.append("Access token expired").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Access token expired").append(", ");

                    Utils.logPrint('E', "Token expired." );
                    return true;

                } else {

                    UICardPresentScreen.logCatList.append("Access token not expired").append(", ");
                    UICardPresentScreen.txnFlowLogList.append("Access token not expired").append(", ");

                    Utils.logPrint('E', "Token NOT expired.");
                    return false;
                }

            } else {

                UICardPresentScreen.logCatList.append("Access token empty").append(", ");
                UICardPresentScreen.txnFlowLogList.append("Access token empty").append(", ");

                Utils.logPrint('E',"Token is empty");
                return true;
            }

        } else {

            // Preferences cannot be read without a context, so a null context is logged as an
            // empty token and reported as needing a new one.
            UICardPresentScreen.logCatList.append("Access token empty").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Access token empty").append(", ");

            return true;
        }
    }

    /**
     * Enables a view with true and disables it with false; a disabled view is also dimmed to 40%
     * opacity, and true restores full opacity.
     */
    public void disableView(View view, boolean isEnable) {
        view.setClickable(isEnable);
        view.setLongClickable(isEnable);
        view.setAlpha(isEnable ? (float) 1 : (float) 0.4);
        view.setEnabled(isEnable);
    }

    /**
     * Builds the token request body and hands it to statusListener synchronously. The user name
     * and password are URL-encoded before they are joined.
     */
    private void getAccessTokenRequest(FeeManager feeManager, StatusListener statusListener) {

        String username = feeManager.getUserName();
        String password = feeManager.getPassword();
        String grantType = feeManager.getGrantType();

        // Example: user "a b" and password "p&q" become a%20b and p%26q, so the & separators stay
        // unambiguous; grantType is not encoded and must already be form-safe.
        String request = "username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&grant_type="+ grantType;
        statusListener.status(request);
    }

    /**
     * Fetches a new access token with the credentials from feeManager and stores the token and its
     * expiry in preferences for the token and BIN checks. It reports "Success", the server's
     * error_description when one is present, the onFailure text, or "Failure".
     */
    public void getAccessTokenApi(final Context context, final DAO db, FeeManager feeManager, final CardEntryListener cardEntryListener) {

        UICardPresentScreen.logCatList.append("Getting access token via webservice").append(", ");
        UICardPresentScreen.txnFlowLogList.append("Getting access token via webservice").append(", ");

        // getAccessTokenRequest calls back synchronously, so the network request is started before
        // this method returns.
        getAccessTokenRequest(feeManager, new StatusListener() {
            @Override
            public void status(Object requestStr) {

                // The request carries the password, so it is not written to the log.
                String apiRequest = (String) requestStr;

                NetworkCall networkCall = new NetworkCall();
                networkCall.getInstance(context).getRewardPayAccessToken(context, db, apiRequest, new RetrofitCallBack() {
                    @Override
                    public void onSuccess(int i, Object response) {

                        if (response instanceof Response) {

                            Response<ResponseBody> res = (Response<ResponseBody>) response;

                            if (res.body() != null) {

                                try {
                                    SpinBuffer spinBuffer = new SpinBuffer(res.body().string());

                                    // A token is recognised only by the access_token key; any
                                    // other successful body is handled as an error reply.
                                    if ((spinBuffer.map.containsKey("access_token"))) {

                                        UICardPresentScreen.logCatList.append("Access token Received").append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("Access token Received").append(", ");

                                        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
                                        commonAppPreference.putString("rewardPayAccessToken", spinBuffer.getString("access_token"));
                                        // The .expires text is what isTokenExpired later converts
                                        // from GMT and compares with the current time.
                                        commonAppPreference.putString("rewardPayAccessTokenExpireDate", spinBuffer.getString(".expires"));

                                        // Both values are written before the listener is told, so
                                        // a BIN check started from the listener already sees the
                                        // new token.
                                        cardEntryListener.getData("Success");

                                    } else {

                                        UICardPresentScreen.logCatList.append("Response:").append(spinBuffer).append(", ");

                                        UICardPresentScreen.logCatList.append("Access token key not found").append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("Access token key not found").append(", ");

                                        // A non-empty error_description becomes the listener
                                        // result in place of "Failure".
                                        String message = spinBuffer.optString("error_description", "");

                                        if (Utils.checkStringValue(message)) {

                                            UICardPresentScreen.logCatList.append("Error message:").append(message).append(", ");
                                            UICardPresentScreen.txnFlowLogList.append("Error message:").append(message).append(", ");
                                            cardEntryListener.getData(message);

                                        } else {
                                            cardEntryListener.getData("Failure");
                                        }
                                    }

                                } catch (Exception e) {

                                    UICardPresentScreen.logCatList.append("Exception occurred:").append(e).append(", ");
                                    UICardPresentScreen.txnFlowLogList.append("Exception occurred:").append(e).append(", ");

                                    Utils.logPrint('E', Utils.stackTraceToString(e));
                                    cardEntryListener.getData("Failure");
                                }

                            } else {

                                // Error replies are read for the same error_description field and
                                // handled the same way as a body without a token.
                                if (res.errorBody() != null) {

                                    try {
                                        // The error body can also be consumed only once, so it is
                                        // parsed into a single SpinBuffer.
                                        SpinBuffer spinBuffer = new SpinBuffer(res.errorBody().string());
                                        UICardPresentScreen.logCatList.append("Response:").append(spinBuffer).append(", ");

                                        UICardPresentScreen.logCatList.append("Error Response received").append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("Error Response received").append(", ");

                                        String message = spinBuffer.optString("error_description", "");

                                        if (Utils.checkStringValue(message)) {

                                            UICardPresentScreen.logCatList.append("Error message:").append(message).append(", ");
                                            UICardPresentScreen.txnFlowLogList.append("Error message:").append(message).append(", ");
                                            cardEntryListener.getData(message);

                                        } else {
                                            cardEntryListener.getData("Failure");
                                        }

                                    } catch (Exception e) {

                                        UICardPresentScreen.logCatList.append("Exception occurred:").append(e).append(", ");
                                        UICardPresentScreen.txnFlowLogList.append("Exception occurred:").append(e).append(", ");

                                        Utils.logPrint('E', Utils.stackTraceToString(e));

                                        cardEntryListener.getData("Failure");
                                    }

                                } else {

                                    // With neither a body nor an error body, only the status
                                    // message is logged, and the result is "Failure".
                                    UICardPresentScreen.logCatList.append("Response:").append(res.message()).append(", ");
                                    UICardPresentScreen.txnFlowLogList.append("Response:").append(res.message()).append(", ");

                                    cardEntryListener.getData("Failure");
                                }
                            }

                        } else {

                            UICardPresentScreen.logCatList.append("Response failed").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Response failed").append(", ");

                            cardEntryListener.getData("Failure");
                        }
                    }

                    @Override
                    public void onFailure(int i, Object response) {

                        // A string payload is passed through unchanged; unlike checkBinInfoAPi,
                        // this path sends no SOS report.
                        if (response instanceof String) {

                            String message = (String) response;

                            ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Response failed, message:", message, ", ");
                            ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Response failed, message:", message, ", ");

                            cardEntryListener.getData(message);

                        } else {

                            UICardPresentScreen.logCatList.append("Response failed").append(", ");
                            UICardPresentScreen.txnFlowLogList.append("Response failed").append(", ");

                            cardEntryListener.getData("Failure");
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets transaction type 1 in both cases and chooses the title from the txn code: code 3 gives
     * "REFUND" and returns "CREDIT REFUND", and any other code gives "SALE" and returns "CREDIT
     * SALE".
     */
    public String getStringBasedOnTxnCode() {

        if (BaseActivity.getTxnCode() != 3) {
            BaseActivity.setTransactionType(1);
            BaseActivity.setTransactionTitle("SALE");
            return "CREDIT SALE";
        } else {
            BaseActivity.setTransactionType(1);
            BaseActivity.setTransactionTitle("REFUND");
            return "CREDIT REFUND";
        }
    }

    /**
     * Returns true only for card type "5" with transaction type 1 and txn code 1 or 4. In spin
     * mode without pin pad mode, a valid fee amount already stored on BaseActivity forces false
     * first. Example: spin mode on, pin pad mode off and fee "1.00" give false even for card type
     * "5".
     */
    public boolean isRewardPayFeeIsEnabled(String mCardType) {

        if (BaseActivity.getSpinMode()) {

            if ((!BaseActivity.getPinPadMode())) {

                if ((Utils.isValidAmount(BaseActivity.getFeeAmount()))) {
                    return false;

                } else {
                    return Utils.checkStringValue(mCardType) &&
                            (mCardType.equals("5")) &&
                            (BaseActivity.getTransactionType() == 1) &&
                            ((BaseActivity.getTxnCode() == 1) ||
                                    (BaseActivity.getTxnCode() == 4));
                }
            }
        }

        // Reached when spin mode is off or pin pad mode is on; the stored fee amount is not
        // checked on this path.
        return Utils.checkStringValue(mCardType) &&
                (mCardType.equals("5")) &&
                (BaseActivity.getTransactionType() == 1) &&
                ((BaseActivity.getTxnCode() == 1) ||
                        (BaseActivity.getTxnCode() == 4));
    }

    /**
     * A signature is needed only for transaction types 1 and 2, and only when Constants.SIG_LINE
     * is "2", compared ignoring case.
     */
    public boolean isSignatureNeeded() {

        boolean isSigNeeded = false;

        if ((BaseActivity.getTransactionType() == 1) || (BaseActivity.getTransactionType() == 2)) {

            if (Constants.SIG_LINE.equalsIgnoreCase("2")) {
                isSigNeeded = true;
            }
        }

       return isSigNeeded;
    }

    public boolean isSurchargeNATxn(String mCardType, String responseCode, String noticeText) {

        // All seven conditions must hold: txn code 1, transaction type 1, card type "5", response
        // code "05" and notice text "SCHRG N/A ON DC", with the last two compared ignoring case.
        // mCardType must not be null once the first two checks pass, because equals is called on
        // it.
        return (BaseActivity.getTxnCode() == 1) && (BaseActivity.getTransactionType() == 1) && (mCardType.equals("5")) &&
                    (Utils.checkStringValue(responseCode)) && (responseCode.equalsIgnoreCase("05")) && (Utils.checkStringValue(noticeText))
                && noticeText.equalsIgnoreCase("SCHRG N/A ON DC");
    }

    /**
     * Shows a timed alert that lets the user keep the credit amount or switch to debit, and
     * reports USER_CHOICE_CREDIT_MODE or USER_CHOICE_DEBIT_MODE through statusListener when OK is
     * pressed. The countdown ending is passed to a CardEntryCommunicationListener. context must be
     * an Activity because of the cast below.
     */
    public void openSurchargeNAAlert(Context context, StatusListener statusListener) {

        UICardPresentScreen.logCatList.append("Opening surcharge not applicable alert window").append(", ");
        UICardPresentScreen.txnFlowLogList.append("Opening surcharge not applicable alert window").append(", ");

        // A context that is not an Activity throws ClassCastException here, before anything is
        // shown.
        Activity activity = (Activity) context;

        // Building and showing the dialog is posted to the UI thread, so this method can be called
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("InflateParams")
            @Override
            public void run() {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                View alertDialogView = activity.getLayoutInflater().inflate(R.layout.decline_txn_reconfirmation_alert, null);

                final AppCompatTextView textViewTime = alertDialogView.findViewById(R.id.textViewTime);
                final AppCompatTextView titleNotice = alertDialogView.findViewById(R.id.loa_titleTxt);
                final AppCompatTextView txtNotice = alertDialogView.findViewById(R.id.textViewNAContent);
                final RadioButton creditRadioButton = alertDialogView.findViewById(R.id.creditRB);
                final RadioButton debitRadioButton = alertDialogView.findViewById(R.id.debitRB);
                final AppCompatTextView alterContent = alertDialogView.findViewById(R.id.TextViewAlterContent);
                final AppCompatTextView textViewAmount = alertDialogView.findViewById(R.id.aes_textViewAmount);
                final LinearLayoutCompat debitInfoll = alertDialogView.findViewById(R.id.debitInfoll);
                final RadioGroup radioGroup = alertDialogView.findViewById(R.id.radioButtonGroup);
                final Button btnOk = alertDialogView.findViewById(R.id.buttonOk);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setView(alertDialogView);
                // Touches outside the dialog do not close it; key events go to a
                // CardEntryKeyListener.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnKeyListener(new CardEntryKeyListener(alertDialog, 0));

                if (screenTimeOut == null)
                    screenTimeOut = new ScreenTimeOut();

                // The countdown shows its remaining time in textViewTime; the OK handler cancels
                // it so a timeout cannot be reported after the user has chosen.
                final CountDownTimer screenTimeOutTimer = screenTimeOut.setLifeTimeDialog(textViewTime,
                        new CardEntryCommunicationListener(alertDialog, statusListener, 0));

                titleNotice.setText(context.getResources().getString(R.string.info));
                txtNotice.setText(context.getResources().getString(R.string.use_na_debit_card));

                creditRadioButton.setText(context.getResources().getString(R.string.use_credit_card));
                debitRadioButton.setText(context.getResources().getString(R.string.use_debit_card));

                alterContent.setText(context.getResources().getString(R.string.yourtransactionamountis));
                // The first text shown matches the credit choice: the summed amount including
                // fees.
                textViewAmount.setText(BaseActivity.getSummedAmount());

                // Only the displayed amount changes here; nothing is committed until OK is
                // pressed.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        UICardPresentScreen.logCatList.append("Action ").append("User choice:").append((checkedId == R.id.creditRB ? creditRadioButton : debitRadioButton).getText()).append(", ");
                        UICardPresentScreen.txnFlowLogList.append("Action ").append("User choice:").append((checkedId == R.id.creditRB ? creditRadioButton : debitRadioButton).getText()).append(", ");

                        if (checkedId == R.id.creditRB) {
                            alterContent.setText(context.getResources().getString(R.string.yourtransactionamountis));
                            textViewAmount.setText(BaseActivity.getSummedAmount());

                        } else {
                            alterContent.setText(context.getResources().getString(R.string.new_txn_amt_is));
                            // The debit choice shows the total without fees, formatted by
                            // BreakUpManager.
                            textViewAmount.setText(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
                        }
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "OK", ", ");
                        ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "OK", ", ");

                        if (screenTimeOutTimer != null) {
                            screenTimeOutTimer.cancel();
                        }

                        // If no radio button is checked, the else branch treats it as debit.
                        // Example: with debit, the summed amount becomes the total without fees
                        // and the NA fees are cleared before the listener gets
                        // USER_CHOICE_DEBIT_MODE, so the listener already sees the reduced amount.
                        if (creditRadioButton.isChecked()) {
                            statusListener.status(Constants.USER_CHOICE_CREDIT_MODE);
                        } else {
                            BaseActivity.setSummedAmount(BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee()));
                            BreakUpManager.getInstance().clearNAFees();
                            statusListener.status(Constants.USER_CHOICE_DEBIT_MODE);
                        }

                        // A failure to dismiss is only logged, since the choice has already been
                        // reported.
                        try {
                            alertDialog.dismiss();
                        } catch (Exception e) {
                            Utils.logPrint('E', Utils.stackTraceToString(e));
                        }
                    }
                });

                // The transparent window background lets the layout draw its own background.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            }
        });
    }

    /**
     * Shows a timed alert that tells the user the fee does not apply to this transaction type and
     * shows the amount that will be charged. OK is handled by a CardEntryClickListener and the
     * countdown by a CardEntryCommunicationListener, both holding statusListener. context must be
     * an Activity, and transactionType must not be null because a switch on a null String throws
     * NullPointerException.
     */
    public void openTCDFeeNAAlert(Context context, String transactionType, StatusListener statusListener) {

        UICardPresentScreen.logCatList.append("Opening TCD Fee not applicable alert window").append(", ");
        UICardPresentScreen.txnFlowLogList.append("Opening TCD Fee not applicable alert window").append(", ");

        Activity activity = (Activity) context;

        activity.runOnUiThread(new Runnable() {
            @SuppressLint("InflateParams")
            @Override
            public void run() {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                View alertDialogView = activity.getLayoutInflater().inflate(R.layout.fee_removed_alert, null);

                final AppCompatTextView textViewTime = alertDialogView.findViewById(R.id.fee_rem_textViewTime);
                final AppCompatTextView titleNotice = alertDialogView.findViewById(R.id.fee_rem_titleTxt);
                final AppCompatTextView txtNotice = alertDialogView.findViewById(R.id.fee_rem_textViewNAContent);
                final RadioButton creditRadioButton = alertDialogView.findViewById(R.id.fee_rem_creditRB);
                final RadioButton debitRadioButton = alertDialogView.findViewById(R.id.fee_rem_debitRB);
                final AppCompatTextView alterContent = alertDialogView.findViewById(R.id.fee_rem_TextViewAlterContent);
                final AppCompatTextView textViewAmount = alertDialogView.findViewById(R.id.fee_rem_textViewAmount);
                final LinearLayoutCompat debitInfoll = alertDialogView.findViewById(R.id.fee_rem_debitInfoll);
                final RadioGroup radioGroup = alertDialogView.findViewById(R.id.fee_rem_radioButtonGroup);
                final Button btnOk = alertDialogView.findViewById(R.id.fee_rem_buttonOk);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setView(alertDialogView);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnKeyListener(new CardEntryKeyListener(alertDialog, 1));

                if (screenTimeOut == null)
                    screenTimeOut = new ScreenTimeOut();

                final CountDownTimer screenTimeOutTimer = screenTimeOut.setLifeTimeDialog(textViewTime,
                        new CardEntryCommunicationListener(alertDialog, statusListener, 1));

                titleNotice.setText(context.getResources().getString(R.string.info));

                // EBT, WALLET, GIFT and any unlisted type share the discount text, which is shown
                // only when the formatted total fee is a valid amount; DEBIT always shows the
                // not-allowed text with the fee.
                switch (transactionType) {
                    case "EBT":
                    case "WALLET":
                    case "GIFT":

                        // Example: a total fee of 1.5 is formatted by Utils and, if
                        // Utils.isValidAmount accepts the result, inserted into
                        // discount_appied_txn; otherwise the notice is left blank.
                        String fee = Utils.getFormattedStringNumber(String.valueOf(BreakUpManager.getInstance().getTotalFee()));
                        String feeII = (Utils.isValidAmount(fee)) ? context.getResources().getString(R.string.discount_appied_txn, fee) : "";

                        txtNotice.setText(feeII);
                        break;

                    case "DEBIT":

                        String feeIII = Utils.getFormattedStringNumber(String.valueOf(BreakUpManager.getInstance().getTotalFee()));
                        txtNotice.setText(context.getResources().getString(R.string.fee_not_allowed_debit, feeIII));
                        break;

                    default:
                        String feeIV = Utils.getFormattedStringNumber(String.valueOf(BreakUpManager.getInstance().getTotalFee()));
                        String feeIINotice = (Utils.isValidAmount(feeIV)) ? context.getResources().getString(R.string.discount_appied_txn, feeIV) : "";
                        txtNotice.setText(feeIINotice);
                        break;
                }

                creditRadioButton.setText(context.getResources().getString(R.string.use_credit_card));
                debitRadioButton.setText(context.getResources().getString(R.string.use_debit_card));

                // Unlike the surcharge alert, the radio buttons here get no change listener, so
                // the shown amount stays the summed amount.
                alterContent.setText(context.getResources().getString(R.string.card_is_charged));
                textViewAmount.setText(BaseActivity.getSummedAmount());

                btnOk.setOnClickListener(new CardEntryClickListener(screenTimeOutTimer, statusListener, alertDialog, 2));

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            }
        });
    }

    /**
     * Returns profile "01" when feeManager reports a fee and "02" otherwise; getProfileNameFromPos
     * maps these IDs to a readable name.
     */
    public String getProfileIDFromPos(FeeManager feeManager) {

        String profileID = "";

        if (feeManager.feeIsAvailable()) {
            profileID = "01";
        } else {
            profileID = "02";
        }

        return profileID;
    }

    public String getProfileNameFromPos(FeeManager feeManager) {

        String feeID = getProfileIDFromPos(feeManager);

        String profile = "";

        // Any ID other than "01" reads as "Without Fee".
        if (feeID.equals("01")) {
            profile = "With Fee";
        } else {
            profile = "Without Fee";
        }
        return profile;
    }

    /**
     * The cash amount is BreakUpManager's MOP cash total, formatted for display.
     */
    public String getCashTxnAmount() {
        return BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getCashTotalAmountMop());
    }

    /**
     * Debit keeps the summed amount when fees apply to debit or when no fee has been applied yet.
     * It falls back to the total without fees only when a fee was applied but is not applicable
     * for debit.
     */
    public String getDebitTxnAmount(FeeManager feeManager) {

        String amount = "";

        if (feeManager.feeApplicableForDebit()) {
            amount = BaseActivity.getSummedAmount();
        } else {

            if (BreakUpManager.getInstance().isAlreadyFeeApplied()) {
                 amount = BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithOutFee());
            } else {
                amount = BaseActivity.getSummedAmount();
            }
        }

        return amount;
    }

    /**
     * This getter and the next two all return the same total with tip, formatted by
     * BreakUpManager.
     */
    public String getEbtTxnAmount() {
        return BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithTip());
    }

    public String getSensePassTxnAmount() {
        return BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithTip());
    }

    public String getGiftTxnAmount(FeeManager feeManager) {
        return BreakUpManager.getInstance().prepareDisplayAmount(BreakUpManager.getInstance().getTotalWithTip());
    }

    /**
     * Returns true only for a non-null feeManager whose fee type is "6", compared ignoring case; a
     * null or empty fee type gives false.
     */
    public boolean isFeeTypeMop(FeeManager feeManager) {

        if (feeManager != null) {
            return Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equalsIgnoreCase("6");
        }

        return false;
    }

    /**
     * Shows the final status pop-up with the approval code, green when the response code is "00"
     * and red otherwise, and reports "Success" when OK is pressed. Logging happens only for the
     * two card entry screens and only when Utils.isLogRequired allows it.
     */
    public void showATxnStatusAlert(Context context, Activity activity, StatusListener statusListener) {

            if ((context instanceof UICardPresentScreen) || (context instanceof UIManualKeyEntry)) {

            if (Utils.isLogRequired()) {
                UICardPresentScreen.txnFlowLogList.append("Showing txn status alert").append(", ");
                UICardPresentScreen.logCatList.append("Showing txn status alert").append(", ");
            }
        }

        PopUpDialog popUpDialog = new PopUpDialog(activity);
        int primaryColor = context.getResources().getColor(R.color.primary);

        int alertBG;

        // getRSPCode must not be null here. Example: "00" gives green_dark, while "05" or any
        // other code gives red.
        if (BaseActivity.getRSPCode().equalsIgnoreCase("00")) {
            alertBG = context.getResources().getColor(R.color.green_dark);
        } else {
            alertBG = context.getResources().getColor(R.color.red);
        }

        popUpDialog.setTitle(context.getResources().getString(R.string.txn_sts), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.primary));

        popUpDialog.setContent(context.getResources().getString(R.string.txn_sts_approved), Color.WHITE, context.getResources().getColor(R.color.white),
                context.getResources().getDimension(2131165786));

        popUpDialog.setDescription(context.getResources().getString(R.string.txn_sts_approval_code) + " " + BaseActivity.getAppCode(),
                Color.WHITE, context.getResources().getDimension(2131165764));

        popUpDialog.setContentPosition(1001);
        popUpDialog.setAlertBackgroundColor(alertBG);
        popUpDialog.setNeuButtonTxt(context.getResources().getString(R.string.ok), context.getResources().getColor(R.color.white), alertBG);
        popUpDialog.setHighLightNeutralBtn(true);
        popUpDialog.setButtonPosition(1001);
        // Because the pop-up cannot be cancelled, the neutral OK button is the path that reports
        // back; the negative and positive buttons, if shown, only dismiss it.
        popUpDialog.setCancellable(false);
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onNeutralButtonClicked() {

                if ((context instanceof UICardPresentScreen) || (context instanceof UIManualKeyEntry)) {

                    if (Utils.isLogRequired()) {
                        ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "OK", ", ");
                        ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "OK", ", ");
                    }
                }

                // The pop-up is dismissed before "Success" is reported, so the next step starts
                // with it already gone.
                popUpDialog.dissmissDialog();
                statusListener.status("Success");
            }

            @Override
            public void onNegativeButtonClicked() {
                popUpDialog.dissmissDialog();
            }

            @Override
            public void onPositiveButtonClicked() {
                popUpDialog.dissmissDialog();
            }
        });

        popUpDialog.showPopUpDialog();
    }

    /**
     * Shows the timed confirmation alert with the fee message and final amount, with results going
     * to cardEntryListener. The Confirm and Cancel texts get CardEntryClickListener instances, and
     * the countdown gets a CardEntryFeeListener. The context must be an Activity, as in the other
     * alerts.
     */
    public void showRewardPayDetailsAlert(Context context, boolean isSurchargeEligible, FeeManager feeManager, CardEntryListener cardEntryListener) {

        UICardPresentScreen.logCatList.append("Opening Reward Pay confirmation alert window").append(", ");
        UICardPresentScreen.txnFlowLogList.append("Opening Reward Pay confirmation alert window").append(", ");

        Activity activity = (Activity) context;

        activity.runOnUiThread(new Runnable() {
            @SuppressLint("InflateParams")
            @Override
            public void run() {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                View alertDialogView = activity.getLayoutInflater().inflate(R.layout.alert_surharge_payment, null);

                final AppCompatTextView txtNotice = alertDialogView.findViewById(R.id.textViewNAMessage);
                final AppCompatTextView textViewAmount = alertDialogView.findViewById(R.id.textViewAmount);
                final AppCompatTextView txtCancel = alertDialogView.findViewById(R.id.textViewCancel);
                final AppCompatTextView txtConfirm = alertDialogView.findViewById(R.id.textViewConfirm);
                final AppCompatTextView textViewTime = alertDialogView.findViewById(R.id.textViewTime);
                final AppCompatTextView disclaimerText = alertDialogView.findViewById(R.id.textViewDisclaimer);

                // The text views are filled before the dialog is created; they already belong to
                // the inflated layout, so the dialog shows whatever they hold.
                setApplicableData(context, isSurchargeEligible, txtNotice, textViewAmount, disclaimerText, feeManager);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setView(alertDialogView);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnKeyListener(new CardEntryKeyListener(alertDialog, 2));

                if (screenTimeOut == null)
                    screenTimeOut = new ScreenTimeOut();

                // This countdown reports through a CardEntryFeeListener tied to cardEntryListener,
                // while the other two alerts hand their countdowns a StatusListener.
                final CountDownTimer screenTimeOutTimer = screenTimeOut.setLifeTimeDialog(textViewTime,
                        new CardEntryFeeListener(alertDialog, cardEntryListener));

                txtConfirm.setOnClickListener(new CardEntryClickListener(screenTimeOutTimer, cardEntryListener, alertDialog, 0));

                txtCancel.setOnClickListener(new CardEntryClickListener(screenTimeOutTimer, cardEntryListener, alertDialog, 1));

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            }
        });
    }

    /**
     * Back key and timeout of the surcharge-not-applicable alert.
     */
    static final class StatusDialogHandler {
        /**
         * Making the dialog not cancelable on back key release, before the dialog's own key
         * handling runs, stops back from closing it; returning false leaves the event unconsumed.
         */
        static boolean onDialogKey(AlertDialog alertDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                alertDialog.setCancelable(false);
            }
            return false;
        }

        /**
         * Dismisses first, logging any failure, then reports Constants.TIMEOUT, so the listener is
         * told even if the dialog could not be closed.
         */
        static void onAlertTimeout(AlertDialog alertDialog, StatusListener statusListener, Boolean isTimedOut) {
            UICardPresentScreen.logCatList.append("Alert timeout").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Alert timeout").append(", ");

            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }

            statusListener.status(Constants.TIMEOUT);
        }
    }

    /**
     * Back key, timeout and OK of the TCD-fee-not-applicable alert.
     */
    static final class TimedStatusDialogHandler {
        /**
         * Uses the same back-key rule as StatusDialogHandler.onDialogKey: back only stops the
         * dialog from being cancelable, and the event is not consumed.
         */
        static boolean onDialogKey(AlertDialog alertDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                alertDialog.setCancelable(false);
            }
            return false;
        }

        /**
         * Same sequence as StatusDialogHandler.onAlertTimeout: log, dismiss with any failure
         * logged, then report Constants.TIMEOUT.
         */
        static void onAlertTimeout(AlertDialog alertDialog, StatusListener statusListener, Boolean isTimedOut) {
            UICardPresentScreen.logCatList.append("Alert timeout").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Alert timeout").append(", ");

            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }

            statusListener.status(Constants.TIMEOUT);
        }

        /**
         * Cancels the countdown before reporting USER_CHOICE_CREDIT_MODE so no timeout follows the
         * choice; there is no debit path here, unlike the OK button of the surcharge alert.
         */
        static void onCreditConfirmClick(CountDownTimer screenTimeOutTimer, StatusListener statusListener, AlertDialog alertDialog, View v) {
            ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "OK", ", ");
            ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "OK", ", ");

            if (screenTimeOutTimer != null) {
                screenTimeOutTimer.cancel();
            }

            statusListener.status(Constants.USER_CHOICE_CREDIT_MODE);

            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    /**
     * Back key, timeout, confirm and cancel of the reward pay alert.
     */
    static final class EntryDialogHandler {
        /**
         * Uses the same back-key rule as the other two handlers.
         */
        static boolean onDialogKey(AlertDialog alertDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                alertDialog.setCancelable(false);
            }
            return false;
        }

        /**
         * Reports Constants.TIMEOUT through a CardEntryListener rather than a StatusListener; the
         * order is still dismiss, then report.
         */
        static void onAlertTimeout(AlertDialog alertDialog, CardEntryListener cardEntryListener, Boolean isTimedOut) {
            UICardPresentScreen.logCatList.append("Alert timeout").append(", ");
            UICardPresentScreen.txnFlowLogList.append("Alert timeout").append(", ");

            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }

            cardEntryListener.getData(Constants.TIMEOUT);
        }

        /**
         * Logs the summed amount being confirmed and cancels the countdown so it cannot also
         * report a timeout. It then reports "confirm" before dismissing the dialog.
         */
        static void onConfirmClick(CountDownTimer screenTimeOutTimer, CardEntryListener cardEntryListener, AlertDialog alertDialog, View v) {
            ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "Confirm", ", ");
            ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "Confirm", ", ");

            UICardPresentScreen.logCatList.append("Confirmed amount:").append(BaseActivity.getSummedAmount()).append(", ");
            UICardPresentScreen.txnFlowLogList.append("Confirmed amount:").append(BaseActivity.getSummedAmount()).append(", ");

            if (screenTimeOutTimer != null) {
                screenTimeOutTimer.cancel();
            }

            cardEntryListener.getData("confirm");

            try {
                // The isShowing check skips dismiss when the dialog is no longer shown, for
                // instance after the listener has closed it.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }

        /**
         * Works like onConfirmClick but reports "cancelled" and does not log the summed amount.
         */
        static void onCancelClick(CountDownTimer screenTimeOutTimer, CardEntryListener cardEntryListener, AlertDialog alertDialog, View v) {
            ReflectionHelper.appendAll(UICardPresentScreen.logCatList, "Action ", "Cancel", ", ");
            ReflectionHelper.appendAll(UICardPresentScreen.txnFlowLogList, "Action ", "Cancel", ", ");

            if (screenTimeOutTimer != null) {
                screenTimeOutTimer.cancel();
            }

            cardEntryListener.getData("cancelled");

            try {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }
}
