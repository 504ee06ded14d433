/*
 * Holds the result of one payment and carries it between Android components as a Parcelable. The
 * default constructor starts an empty result, and the engine fills it in through the setters.
 * writeToParcel and the Parcel constructor must stay mirror images: they write and read the same
 * fields in the same order, each with the matching Parcel call. Booleans travel as single bytes.
 * Nested enum-like types go through writeParcelable, the kernel result and error through Java
 * serialization, and the custom message map through writeMap.
 */
package com.pelriren.softpos.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.kernel.KernelResultType;
import com.pelriren.softpos.outcome.CVMType;

import java.util.Map;

public class TransactionResult implements Parcelable {

    /**
     * Each flag is sent as one byte (1 or 0) and read back as true for any non-zero byte.
     */
    private boolean emvAccepted, withPin, isSCANeeded, isQRTransaction;
    /**
     * Starts at -1 rather than 0 in a fresh result, so a zero amount can be told apart from one
     * never set.
     */
    private long amount;
    private String maskedPan, applicationLabel, applicationPreferredName, AID,
            TVR, TSI, currencyCode, refusalCode, l2ErrorIndication, outcomeMsgId,
            transactionId, issuerIdentificationNumber;
    /**
     * pinResult, kernelResult, transactionError and customMessage get no value in the default
     * constructor, so they stay null until set.
     */
    private PinResult pinResult;
    private KernelResultType kernelResult;
    private CardType cardType;
    private CVMType cvmType;
    private SoftPosError transactionError;
    private Map<String, String> customMessage;

    /**
     * Resets every field to false, -1 or null, except cvmType. It gets CVM_type_NA, so callers
     * reading the CVM of an unfinished result see that constant rather than null.
     */
    public TransactionResult() {

        emvAccepted = false;
        amount = -1;
        maskedPan = null;
        applicationLabel = null;
        applicationPreferredName = null;
        AID = null;
        TVR = null;
        TSI = null;
        currencyCode = null;
        withPin = false;
        refusalCode = null;
        cardType = null;
        l2ErrorIndication = null;
        outcomeMsgId = null;
        transactionId = null;
        issuerIdentificationNumber = null;
        isSCANeeded = false;
        isQRTransaction = false;
        cvmType = CVMType.CVM_type_NA;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read onto the wrong bytes.
     */
    public TransactionResult(Parcel in) {
        emvAccepted = in.readByte() != 0;
        amount = in.readLong();
        currencyCode = in.readString();
        withPin = in.readByte() != 0;
        refusalCode = in.readString();
        maskedPan = in.readString();
        // Parcelable values need their class's loader to be rebuilt, so each nested read passes
        // the loader of its own type.
        cardType = in.readParcelable(CardType.class.getClassLoader());
        issuerIdentificationNumber = in.readString();
        outcomeMsgId = in.readString();
        l2ErrorIndication = in.readString();
        transactionId = in.readString();
        applicationPreferredName = in.readString();
        applicationLabel = in.readString();
        isSCANeeded = in.readByte() != 0;
        isQRTransaction = in.readByte() != 0;
        AID = in.readString();
        TVR = in.readString();
        TSI = in.readString();
        cvmType = in.readParcelable(CVMType.class.getClassLoader());
        pinResult = in.readParcelable(PinResult.class.getClassLoader());
        // Both values were written with writeSerializable, so they come back as Serializable and
        // are cast to their field types here.
        kernelResult = (KernelResultType) in.readSerializable();
        transactionError = (SoftPosError) in.readSerializable();
        // Whatever Map was set before parcelling, this side always receives a HashMap.
        customMessage = in.readHashMap(String.class.getClassLoader());
    }

    public KernelResultType getKernelResult() {
        return kernelResult;
    }

    public void setKernelResult(KernelResultType outcome) {
        this.kernelResult = outcome;
    }

    public SoftPosError getTransactionError() {
        return transactionError;
    }

    public void setTransactionError(SoftPosError transactionError) {
        this.transactionError = transactionError;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getL2ErrorIndication() {
        return l2ErrorIndication;
    }

    public void setL2ErrorIndication(String l2ErrorIndication) {
        this.l2ErrorIndication = l2ErrorIndication;
    }

    public boolean isEMVAccepted() {
        return emvAccepted;
    }

    public void setEMVAccepted(boolean maintain) {
        this.emvAccepted = maintain;
    }

    public boolean isQRTransaction() {
        return isQRTransaction;
    }

    public void setQRTransaction(boolean QRTransaction) {
        isQRTransaction = QRTransaction;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getTVR() {
        return TVR;
    }

    public void setTVR(String TVR) {
        this.TVR = TVR;
    }

    public String getTSI() {
        return TSI;
    }

    public void setTSI(String TSI) {
        this.TSI = TSI;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public CVMType getCvmType() {
        return cvmType;
    }

    public void setCvmType(CVMType cvmType) {
        this.cvmType = cvmType;
    }

    public String getApplicationPreferredName() {
        return applicationPreferredName;
    }

    public void setApplicationPreferredName(String applicationPreferredName) {
        this.applicationPreferredName = applicationPreferredName;
    }

    public boolean isWithPin() {
        return withPin;
    }

    public void setWithPin(boolean withPin) {
        this.withPin = withPin;
    }

    public String getRefusalCode() {
        return refusalCode;
    }

    public void setRefusalCode(String refusalCode) {
        this.refusalCode = refusalCode;
    }

    public String getOutcomeMsgId() {
        return outcomeMsgId;
    }

    public void setOutcomeMsgId(String outcomeMsgId) {
        this.outcomeMsgId = outcomeMsgId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public PinResult getPinResult() {
        return pinResult;
    }

    public void setPinResult(PinResult pinResult) {
        this.pinResult = pinResult;
    }

    public String getIssuerIdentificationNumber() {
        return issuerIdentificationNumber;
    }

    public void setIssuerIdentificationNumber(String issuerIdentificationNumber) {
        this.issuerIdentificationNumber = issuerIdentificationNumber;
    }

    public boolean isSCANeeded() {
        return isSCANeeded;
    }

    public void setSCANeeded(boolean SCANeeded) {
        isSCANeeded = SCANeeded;
    }

    public Map<String, String> getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(Map<String, String> customMessage) {
        this.customMessage = customMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (emvAccepted ? 1 : 0));
        dest.writeLong(amount);
        dest.writeString(currencyCode);
        dest.writeByte((byte) (withPin ? 1 : 0));
        dest.writeString(refusalCode);
        dest.writeString(maskedPan);
        // The caller's flags are passed on to each nested Parcelable so they are written under the
        // same conditions as this object.
        dest.writeParcelable(cardType, flags);
        dest.writeString(issuerIdentificationNumber);
        dest.writeString(outcomeMsgId);
        dest.writeString(l2ErrorIndication);
        dest.writeString(transactionId);
        dest.writeString(applicationPreferredName);
        dest.writeString(applicationLabel);
        dest.writeByte((byte) (isSCANeeded ? 1 : 0));
        dest.writeByte((byte) (isQRTransaction ? 1 : 0));
        dest.writeString(AID);
        dest.writeString(TVR);
        dest.writeString(TSI);
        dest.writeParcelable(cvmType, flags);
        dest.writeParcelable(pinResult, flags);
        // These two go through Java serialization rather than Parcelable, so their types must stay
        // Serializable for this to work.
        dest.writeSerializable(kernelResult);
        dest.writeSerializable(transactionError);
        dest.writeMap(customMessage);
    }

    /**
     * Android locates this static field by name to rebuild instances. createFromParcel simply
     * delegates to the Parcel constructor.
     */
    public static final Creator<TransactionResult> CREATOR = new Creator<TransactionResult>() {
        @Override
        public TransactionResult createFromParcel(Parcel in) {
            return new TransactionResult(in);
        }

        @Override
        public TransactionResult[] newArray(int size) {
            // Used by the framework when unparcelling arrays; the slots start as null.
            return new TransactionResult[size];
        }
    };
}
