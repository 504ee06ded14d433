/*
 * Holds one card transaction record as a mutable set of values: amounts, tip and tax figures, card
 * and issuer details, trace and batch numbers, and a group of status flags. No method computes or
 * checks anything. Every accessor reads or writes exactly one field, and most fields are also
 * public, so callers can skip the accessors entirely. Amounts, batch number and retry count are
 * kept as strings, so formatting and arithmetic belong to whoever fills or reads the object.
 * Several figures sit in separate fields that the class never links, such as amount and sumAmount,
 * so changing one leaves the other unchanged.
 */
package com.bellera.app.top.business.models;

/**
 * No constructor is declared, so Java supplies a no-argument one. Every field then starts at its
 * default: null for strings, 0 for ints and false for booleans. The one field with an explicit
 * initialiser, isTransactionUploaded, is also set to false.
 */
public class Reversal {
    public int id;
    public String amount;
    public String invoice;
    public String aid;
    /**
     * Stored as given. The class keeps no list of allowed values, so any int is accepted, and 0
     * cannot be told apart from a value that was never set.
     */
    public int pinMode;
    public String tc;
    public String baseFee;
    public String tipFee;
    public String feeLabel;
    public String discLabel;
    public String discValue;
    /**
     * traceNo is an int while batchNo is a String, so leading zeros survive only in batchNo; for
     * example, setting a trace number parsed from "000123" stores 123.
     */
    public int traceNo;
    public String batchNo;
    public boolean isGiftMode;
    public String adjustedTip;
    /**
     * Kept as a String, so counting retries means parsing the text, changing it and formatting it
     * back. This class does neither, and the value stays null until a setter or caller assigns it.
     */
    public String retryCount;
    /**
     * Read and written through isISOTipAdjusted and setISOTipAdjusted further down. Like the other
     * flags it starts false.
     */
    public boolean isISOTipAdjusted;
    public String responseCode;
    public String clerk_key;
    public String clerk_id;
    public String iss_id;
    public String iss_mid;
    public String iss_location;
    public String iss_identifier;
    public String profileId;
    public String rrnCode;
    public String txnId;
    public String emailId;
    public String txnDateTime;
    public String tsi;
    public String localTaxFee;
    public String stateTaxFee;
    public int localResponse;
    /**
     * Exposed both directly and through isVoided/setVoided further down. The method and the field
     * share a name without conflict, because Java keeps fields and methods in separate namespaces.
     */
    public boolean isVoided;

    public String getIss_id() {
        return iss_id;
    }

    public void setIss_id(String iss_id) {
        this.iss_id = iss_id;
    }

    /**
     * This accessor sits above the tvr field it returns. Java resolves fields across the whole
     * class body, so the order of declarations here has no effect on behaviour.
     */
    public String getTvr() {
        return tvr;
    }

    public void setTvr(String tvr) {
        this.tvr = tvr;
    }

    public String tvr;
    public String emv_F55;
    public String iss_userpwd;

    public String getApplication_name() {
        return application_name;
    }

    public void setApplication_name(String application_name) {
        this.application_name = application_name;
    }

    public String application_name;
    /**
     * Four flags share one declaration and each starts false. Their setters drop the is prefix;
     * for example, setLocalTransaction(true) writes isLocalTransaction, and setSelected writes
     * isSelected.
     */
    public boolean isSelected,isPreAuthTransaction,isLocalTransaction,tipAdjustTxnStatus;
    /**
     * Unlike its neighbours, this flag has no public modifier, so code outside this package
     * reaches it only through isAllowTipAdjust and setAllowTipAdjust.
     */
    boolean allowTipAdjust;

    public boolean isTipAdjustTxnStatus() {
        return tipAdjustTxnStatus;
    }

    public void setTipAdjustTxnStatus(boolean tipAdjustTxnStatus) {
        this.tipAdjustTxnStatus = tipAdjustTxnStatus;
    }

    public boolean isAllowTipAdjust() {
        return allowTipAdjust;
    }

    public void setAllowTipAdjust(boolean allowTipAdjust) {
        this.allowTipAdjust = allowTipAdjust;
    }

    public String getTsi() {
        return tsi;
    }

    public void setTsi(String tsi) {
        this.tsi = tsi;
    }


    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * The method and the field both carry the name isPreAuthTransaction. The return therefore
     * reads the field, and the setter below assigns it without needing this.
     */
    public boolean isPreAuthTransaction() {
        return isPreAuthTransaction;
    }

    public void setPreAuthTransaction(boolean preAuthTransaction) {
        isPreAuthTransaction = preAuthTransaction;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getRrnCode() {
        return rrnCode;
    }

    public void setRrnCode(String rrnCode) {
        this.rrnCode = rrnCode;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }


    public String getIss_mid() {
        return iss_mid;
    }

    public void setIss_mid(String iss_mid) {
        this.iss_mid = iss_mid;
    }

    public String getIss_location() {
        return iss_location;
    }

    public void setIss_location(String iss_location) {
        this.iss_location = iss_location;
    }

    public String getIss_identifier() {
        return iss_identifier;
    }

    public void setIss_identifier(String iss_identifier) {
        this.iss_identifier = iss_identifier;
    }

    public String getIss_username() {
        return iss_username;
    }

    public void setIss_username(String iss_username) {
        this.iss_username = iss_username;
    }

    public String iss_username;

    public String getIss_userpwd() {
        return iss_userpwd;
    }

    public void setIss_userpwd(String iss_userpwd) {
        this.iss_userpwd = iss_userpwd;
    }


    public String getEmv_F55() {
        return emv_F55;
    }

    public void setEmv_F55(String emv_F55) {
        this.emv_F55 = emv_F55;
    }

    public String getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(String baseFee) {
        this.baseFee = baseFee;
    }

    public String getTipFee() {
        return tipFee;
    }

    public void setTipFee(String tipFee) {
        this.tipFee = tipFee;
    }

    public String getFeeLabel() {
        return feeLabel;
    }

    public void setFeeLabel(String feeLabel) {
        this.feeLabel = feeLabel;
    }

    public String getDiscLabel() {
        return discLabel;
    }

    public void setDiscLabel(String discLabel) {
        this.discLabel = discLabel;
    }

    public String getDiscValue() {
        return discValue;
    }

    public void setDiscValue(String discValue) {
        this.discValue = discValue;
    }




    public String getClerk_id() {
        return clerk_id;
    }

    public void setClerk_id(String clerk_id) {
        this.clerk_id = clerk_id;
    }

    public String getClerk_key() {
        return clerk_key;
    }

    public void setClerk_key(String clerk_key) {
        this.clerk_key = clerk_key;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getPinMode() {
        return pinMode;
    }

    public void setPinMode(int pinMode) {
        this.pinMode = pinMode;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }




    public int getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(int traceNo) {
        this.traceNo = traceNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getPartialApprovalVoid() {
        return partialApprovalVoid;
    }

    public void setPartialApprovalVoid(String partialApprovalVoid) {
        this.partialApprovalVoid = partialApprovalVoid;
    }

    public String partialApprovalVoid;

    /**
     * localTax and localTaxFee are two independent fields, and setLocalTax never touches
     * localTaxFee. The same holds for stateTax and stateTaxFee, so readers must know which of each
     * pair they need.
     */
    public String getLocalTax() {
        return localTax;
    }

    public void setLocalTax(String localTax) {
        this.localTax = localTax;
    }

    public String getStateTax() {
        return stateTax;
    }

    public void setStateTax(String stateTax) {
        this.stateTax = stateTax;
    }

    public String stateTax;
    public String localTax;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Package-private like progress and success below, so outside the package these flags are only
     * reachable through their is and set accessors.
     */
    boolean status;

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    boolean progress;

    public int getLocalResponse() {
        return localResponse;
    }

    public void setLocalResponse(int localResponse) {
        this.localResponse = localResponse;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String phoneNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTxnCode() {
        return txnCode;
    }

    public void setTxnCode(int txnCode) {
        this.txnCode = txnCode;
    }

    public int getTxnType() {
        return txnType;
    }

    public void setTxnType(int txnType) {
        this.txnType = txnType;
    }

    /**
     * Both codes are plain ints defaulting to 0. The class keeps no mapping from a number to a
     * meaning, so whoever sets them defines the values.
     */
    public int txnCode,txnType;

    public String transactionTitle;

    public boolean isTransactionCompleted() {
        return isTransactionCompleted;
    }

    public void setTransactionCompleted(boolean transactionCompleted) {
        isTransactionCompleted = transactionCompleted;
    }

    public boolean isTransactionCompleted;

    public boolean isVoided() {
        return isVoided;
    }

    public void setVoided(boolean voided) {
        isVoided = voided;
    }

    public String getTransactionTitle() {
        return transactionTitle;
    }

    public void setTransactionTitle(String transactionTitle) {
        this.transactionTitle = transactionTitle;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public String transactionMode;

    /**
     * tipAmount, tipFee and adjustedTip are separate fields, and none is derived from another. A
     * tip change must therefore write every field that later readers expect to reflect it.
     */
    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String tipAmount;
    boolean success;

    /**
     * Not computed from amount, tips or taxes. It returns whatever was last set, or null if
     * nothing was.
     */
    public String getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public String sumAmount;

    public String getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    public String signaturePath;

    public boolean isLocalTransaction() {
        return isLocalTransaction;
    }

    public void setLocalTransaction(boolean localTransaction) {
        isLocalTransaction = localTransaction;
    }

    public boolean isTransactionUploaded() {
        return isTransactionUploaded;
    }

    public void setTransactionUploaded(boolean transactionUploaded) {
        isTransactionUploaded = transactionUploaded;
    }

    /**
     * The explicit false matches the default a boolean field already has, so a fresh object
     * reports not uploaded until setTransactionUploaded(true) is called.
     */
    public boolean isTransactionUploaded = false;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardMaskPan() {
        return cardMaskPan;
    }

    public void setCardMaskPan(String cardMaskPan) {
        this.cardMaskPan = cardMaskPan;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Three card strings share one declaration, each null until set. cardMaskPan holds whatever
     * text the caller supplies, since no masking happens in this class.
     */
    public String cardHolderName,cardMaskPan,cardType;

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }



    public String getCashAdvanceAmnt() {
        return cashAdvanceAmnt;
    }

    public void setCashAdvanceAmnt(String cashAdvanceAmnt) {
        this.cashAdvanceAmnt = cashAdvanceAmnt;
    }

    public String cashAdvanceAmnt;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isGiftMode() {
        return isGiftMode;
    }

    public void setGiftMode(boolean giftMode) {
        isGiftMode = giftMode;
    }

    /**
     * Writes the same field as setGiftMode, so either name sets isGiftMode, and whichever call
     * comes last wins.
     */
    public void setIsGiftMode(boolean giftMode) {
        isGiftMode = giftMode;
    }

    public String getLocalTaxFee() {
        return localTaxFee;
    }

    public void setLocalTaxFee(String localTaxFee) {
        this.localTaxFee = localTaxFee;
    }

    public String getStateTaxFee() {
        return stateTaxFee;
    }

    public void setStateTaxFee(String stateTaxFee) {
        this.stateTaxFee = stateTaxFee;
    }


/**
 * feeAmount is separate from baseFee, tipFee and the tax fee fields, and the class never sums
 * them.
 */
public String getFeeAmount() {
    return feeAmount;
}

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String feeAmount;



    public boolean isISOTipAdjusted() {
        return isISOTipAdjusted;
    }

    /**
     * The setter name drops the leading is, but it assigns the same isISOTipAdjusted field that
     * the getter above returns.
     */
    public void setISOTipAdjusted(boolean ISOTipAdjusted) {
        isISOTipAdjusted = ISOTipAdjusted;
    }

    public String getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * adjustedTip is independent of tipAmount; setting it leaves the original tip value in place.
     */
    public String getAdjustedTip() {
        return adjustedTip;
    }

    public void setAdjustedTip(String adjustedTip) {
        this.adjustedTip = adjustedTip;
    }
}
