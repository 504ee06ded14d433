/*
 * Drives the HPP flow for the data and result screens. It builds the request payload from the
 * HppData given to init, asks HPPDataRepository for HPP data and later for the payment status, and
 * turns the results into display text, images and error events. init must run before any request
 * or LiveData getter, because it creates the repository and wires the LiveData fields to it; the
 * constructor only stores the Context. getHppData sends the token from setAccessToken (null if
 * that was never called). getHppResultData queries with whatever transaction reference id the
 * merchant authentication currently holds, such as the one setInvoiceNumberToPayload stored. The
 * view helpers read the RespData from setRespData and do nothing while it is null.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.viewmodels;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.HppResultRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.RespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.htpp_data.HPPRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HPPPayload;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.MerchantAuthentication;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.Personalization;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.Preferences;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.repository.HPPDataRepository;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;
import com.bellera.app.top.device.tap_on_phone.epay.util.HostInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * This class is the ViewModel for the HPP data and result screens.
 */
public class HPPDataViewModel extends ViewModel {
    private HppData hppData = null;

    private LiveData<HPPRespData> hppDataLiveData;
    /**
     * Raw MutableLiveData that only sendTransactionError posts to, with ErrorData values; unlike
     * the other LiveData fields it belongs to this ViewModel, not the repository.
     */
    private MutableLiveData errorDataLiveData;
    private LiveData<Boolean> progressbarObservable;
    private LiveData<HppResultRespData> hppResultRespDataLiveData;
    private HPPDataRepository hppDataRepository;
    /**
     * Passed to the repository as the sessionId argument of the HPP data request.
     */
    private String accessToken = null;
    /**
     * Source for the view-binding helpers; stays null until setRespData is called.
     */
    private RespData respData = null;
    private Context context;

    /**
     * Creates a new repository each time, so calling init again replaces the LiveData instances,
     * and observers attached to the old ones stop receiving updates.
     */
    public void init(HppData hppData) {
        this.hppData = hppData;
        hppDataRepository = new HPPDataRepository();
        hppDataLiveData = hppDataRepository.getHppLiveData();
        progressbarObservable = hppDataRepository.getProgressObservable();
        errorDataLiveData = new MutableLiveData();
        hppResultRespDataLiveData = hppDataRepository.getHppResultDataLiveData();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRespData(RespData respData) {
        this.respData = respData;
    }

    public HPPDataViewModel(Context context) {
        this.context = context;
    }

    public LiveData<HPPRespData> getHppLiveData() {
        return hppDataLiveData;
    }

    public LiveData<HppResultRespData> getHppResultRespLiveData() {
        return hppResultRespDataLiveData;
    }

    public LiveData<Boolean> getProgressObservable() {
        return progressbarObservable;
    }

    public LiveData getErrorDataObservable() {
        return errorDataLiveData;
    }

    /**
     * Rounds to two decimal places with HALF_UP, for example "12.345" becomes "12.35" and "7"
     * becomes "7.00"; non-numeric text makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static String roundOffAmount(String strSaleAmt) {
        BigDecimal dDueAmount = new BigDecimal(strSaleAmt);
        dDueAmount = dDueAmount.setScale(2, RoundingMode.HALF_UP); //round off amount
        return dDueAmount.toString();
    }

    /**
     * Combines the merchant authentication, transaction request and notification option from
     * hppData with fixed Preferences and a Personalization whose fields are all empty strings.
     */
    private HPPPayload formHppPayload(HostInfo hostInfo) {
        HPPPayload hppPayload = new HPPPayload();

        Preferences preferences = new Preferences();
        preferences.setIntegrationType(5);
        preferences.setExternalIntegrationType(1);
        preferences.setAvsVerification(true);
        preferences.seteReceipt(false);
        preferences.seteReceiptInputPrompt(false);
        preferences.setCustomerName("");
        preferences.setCustomerMobile("");
        preferences.setCustomerEmail("");
        preferences.setTagRequired(false);

        Personalization personalization = new Personalization();
        personalization.setLogoUrl("");
        personalization.setThemeColor("");
        personalization.setDescription("");
        personalization.setPayNowButtonText("");
        personalization.setButtonColour("");
        personalization.setCancelButtonText("");

        hppPayload.setMerchantAuthentication(hppData.getMerchantAuthentication());
        hppPayload.setTransactionRequest(hppData.getTransactionRequest());
        hppPayload.setNotificationOption(hppData.getNotificationOption());
        hppPayload.setPreferences(preferences);
        hppPayload.setPersonalization(personalization);

        return hppPayload;
    }

    /**
     * Gets 9 digit random number for transaction reference id.
     *
     * @return the digit random number
     */
    public String get9DigitRandomNumber() {
        // A new Random is made on each call; the result always has 9 digits, from 100000000 to
        // 999999999.
        Random r = new Random();
        char[] id = new char[9];
        //First character should be non zero value
        id[0] = (char) (49 + r.nextInt(9));
        //Remaining 8 digit can be 0-9
        for (int i = 1; i < 9; i++) {
            // 48 is the character '0', so each of the remaining eight positions gets '0' to '9'.
            id[i] = (char) (48 + r.nextInt(10));
        }
        return (new String(id));
    }

    /**
     * Sets invoice number to payload.
     */
    public void setInvoiceNumberToPayload() {
        // Replaces any existing reference id with a new random one and stores the object back into
        // hppData; getHppResultData later reads this same id.
        MerchantAuthentication merchantAuthentication = hppData.getMerchantAuthentication();
        merchantAuthentication.setTransactionReferenceId(get9DigitRandomNumber());
        hppData.setMerchantAuthentication(merchantAuthentication);
    }

    /**
     * Gets hpp data.
     */
    public void getHppData() {
        // HostInfo is rebuilt from hppData's environment for each request and supplies the base
        // URL and path.
        HostInfo hostInfo = new HostInfo(hppData.getEnvironment());
        hppDataRepository.getHppData(context, hostInfo,
                accessToken,
                formHppPayload(hostInfo));
    }


    /**
     * Gets hpp result data.
     */
    public void getHppResultData() {
        String merchantId = hppData.getMerchantAuthentication().getMerchantId();
        // The transaction reference id goes to the repository as xReferenceId.
        String sessionId = hppData.getMerchantAuthentication().getTransactionReferenceId();
        HostInfo hostInfo = new HostInfo(hppData.getEnvironment());
        hppDataRepository.getHppResultData(context, hostInfo,
                merchantId,
                sessionId);
    }

    /**
     * Prepare display amount string.
     *
     * @param amount the amount
     * @return the string
     */
    public String prepareDisplayAmount(String amount) {
        // The amount is treated as cents: "1050" becomes 10.5 after dividing by 100, is rounded to
        // "10.50" and is shown as "$10.50". Input that fails the checkStringValue check gives
        // "$0.00".
        if (HPPUtils.checkStringValue(amount)) {
            try {
                return "$" +
                        roundOffAmount(String.valueOf(Double.parseDouble(amount) / 100));
            } catch (NumberFormatException e) {
                return "$0.00";
            }
        }
        return "$0.00";
    }

    /**
     * Gets approved txt.
     *
     * @return the approved txt
     */
    public String getApprovedTxt() {
        return "Approved!";
    }

    /**
     * Gets transaction failure txt.
     *
     * @return the transaction failure txt
     */
    public String getTransactionFailureTxt() {
        return "Oops! Transaction failed. Please try again later.";
    }

    /**
     * Gets transaction success txt.
     *
     * @param amount the amount
     * @return the transaction success txt
     */
    public String getTransactionSuccessTxt(String amount) {
        return "Your Sale Transaction of " + amount + " has been processed Successfully";
    }

    /**
     * Gets card type image.
     *
     * @param cardType the card type
     * @return the card type image
     */
    public Integer getCardTypeImage(String cardType) {
        // Names are compared ignoring case, except "AMEX", which must match exactly. Blank input,
        // "Carte Blanche" and any unknown name all get the generic card image.
        if (HPPUtils.checkStringValue(cardType)) {
            if (cardType.equalsIgnoreCase("VISA"))
                return R.drawable.ic_visa;
            else if (cardType.equalsIgnoreCase("DISCOVER"))
                return R.drawable.ic_discover;
            else if (cardType.equalsIgnoreCase("AMERICAN EXPRESS") ||
                    cardType.equals("AMEX"))
                return R.drawable.ic_american_express;
            else if (cardType.equalsIgnoreCase("JCB"))
                return R.drawable.jcblogo;
            else if (cardType.equalsIgnoreCase("MASTERCARD"))
                return R.drawable.ic_mastercard;
            else if (cardType.equalsIgnoreCase("Diner's Club"))
                return R.drawable.ic_dinners_club;
            else if (cardType.equalsIgnoreCase("Union Pay"))
                return R.drawable.ic_unionpay;
            else if (cardType.equalsIgnoreCase("Carte Blanche"))
                return R.drawable.ic_credit_card;
            else
                return R.drawable.ic_credit_card;
        }
        return R.drawable.ic_credit_card;
    }

    /**
     * Gets the error message of the response, or a generic decline text.
     *
     * @param respData the response data
     * @return the error message
     */
    public String getErrorMessage(RespData respData) {
        String message;
        //Set error message
        if (HPPUtils.checkStringValue(respData.getErrResponseMessage())) {
            message = respData.getErrResponseMessage();
        } else {
            message = "Declined!";
        }

        return message;
    }

    /**
     * Send transaction error.
     *
     * @param hppRespData the hpp resp data
     */
    public void sendTransactionError(HPPRespData hppRespData) {
        // Server errors take precedence: only the first entry's message is sent, with code 8.
        // Otherwise a connection error keeps its own code, such as 9 to 12 from the repository. If
        // both are absent nothing is posted, so observers get no event.
        if (hppRespData.getErrors().size() > 0) {
            String message = hppRespData.getErrors().get(0).getMessage();
            errorDataLiveData.setValue(new ErrorData(8, message));
        } else if (hppRespData.getConnectionError() != null) {
            int code = hppRespData.getConnectionError().getCode();
            String message = hppRespData.getConnectionError().getMessage();
            errorDataLiveData.setValue(new ErrorData(code, message));
        }
    }

    /**
     * Gets Invoice number
     *
     * @param respData the response data
     * @return the invoice number, or "-" if missing
     */
    public String getInvoiceNumber(RespData respData) {
        String message;
        String referenceId = respData.getTransactionNumber();
        if (HPPUtils.checkStringValue(referenceId)) {
            // Adds a leading "#", for example "123" becomes "#123"; "-" is shown when the number
            // fails the check.
            message = "#" + referenceId;
        } else {
            message = "-";
        }
        return message;
    }

    /**
     * Gets Masked PAN
     *
     * @param respData the response data
     * @return the masked card number, or "-" if missing
     */
    public String getMaskedPAN(RespData respData) {
        String message;
        String maskedCard = respData.getCardLast4Digit();
        if (HPPUtils.checkStringValue(maskedCard)) {
            // Only the last four digits are available, so the display is "xxxx " followed by them,
            // for example "xxxx 1234".
            message = "xxxx " + maskedCard;
        } else {
            message = "-";
        }
        return message;
    }

    /**
     * Set the display amount to the given text view
     *
     * @param appCompatTextView the amount text view
     */
    public void setAmountToTxtView(AppCompatTextView appCompatTextView) {
        // Does nothing until setRespData has supplied data.
        if (this.respData != null) {
            appCompatTextView.setText(prepareDisplayAmount(this.respData.getTotalAmount()));
        }
    }

    /**
     * Set Card Number And Invoice Number
     *
     * @param appCompatTextViewCardNumber, appCompatTextViewInvoiceNumber
     */
    public void setCardNumberAndInvoiceNumber(AppCompatTextView appCompatTextViewCardNumber, AppCompatTextView appCompatTextViewInvoiceNumber) {
        if (this.respData != null) {
            appCompatTextViewCardNumber.setText(getMaskedPAN(this.respData));
            appCompatTextViewInvoiceNumber.setText(getInvoiceNumber(this.respData));
        }
    }

    /**
     * Set Approval Message And SuccessMsg Txt
     *
     * @param appCompatTextViewApprovalMessage, appCompatTextViewSuccessMsg
     */
    public void setApprovalMessageAndSuccessMsgTxt(AppCompatTextView appCompatTextViewApprovalMessage, AppCompatTextView appCompatTextViewSuccessMsg) {
        // Fills the approval view with the text from getErrorMessage and the success view with the
        // failure text, so both views show failure wording.
        if (this.respData != null) {
            appCompatTextViewApprovalMessage.setText(getErrorMessage(this.respData));
            appCompatTextViewSuccessMsg.setText(getTransactionFailureTxt());
        }
    }

    /**
     * Set CardType To ImageView
     *
     * @param appCompatImageView the card type image view
     */
    public void setCardTypeToImageView(AppCompatImageView appCompatImageView) {
        if (this.respData != null) {
            String cardType = this.respData.getCardType();
            // A blank card type leaves the current image unchanged instead of setting the generic
            // one.
            if (HPPUtils.checkStringValue(cardType)) {
                appCompatImageView.setImageResource(getCardTypeImage(cardType));
            }
        }
    }

}
