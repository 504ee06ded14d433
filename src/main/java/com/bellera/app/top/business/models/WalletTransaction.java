/*
 * Holds the data of one wallet transaction as a plain mutable record with no logic: a default
 * no-argument constructor, fields, and pass-through accessors. Most fields are public and can be
 * read or written directly as well as through their getter and setter. The private ones (cash
 * discount, the pago fields, fee and tax strings, item lists, msrp, fee type and label, save
 * message label and integration mode) are reachable only through accessors. Amounts, taxes, counts
 * and dates are kept as strings that nothing here parses or checks. No method validates, copies or
 * converts its input, and nothing is synchronized.
 */
package com.bellera.app.top.business.models;

public class WalletTransaction {

    /**
     * Public fields like this one can be assigned directly, bypassing the setter. The setters add
     * no checks, so both routes give the same result. Unset String fields stay null, so readers
     * must handle null for any value that was never filled in.
     */
    public String amount;
    /**
     * The digitless tagLabel and tagValue fields are the first of three label/value pairs. Their
     * accessors carry a 1 (getTagLabel1, setTagValue1), while the field names do not.
     */
    public String tagLabel;
    public String tagLabel2;
    public String tagLabel3;
    /**
     * Backs two accessor pairs, the TxnConfirmationId pair and the WalletConfirmationId pair, so
     * writing through either one replaces what the other returns.
     */
    public String txnConfirmationId;
    public String txnDateTime;
    public String walletPaymentMethod;
    public String responseCode;
    public String txnData;
    public String email;
    public String invoice;
    public String credit_msg;
    public String networkMode;
    public String deviceId;
    public String destType;
    public String walletTxnData;
    public String sourceType;
    public String batchNumber;
    /**
     * This field is private, so it can be read and written only through getCashDiscountValue and
     * setCashDiscountValue, unlike the public fields around it.
     */
    private String cashDiscountValue;
    public String surveyQuest;
    public String surveyAns;
    /**
     * The four pago fields are private strings, reachable only through their getters and setters
     * and null until set.
     */
    private String pagoConfirmationCode;
    private String pagoMerchantTransactionId;
    private String pagoCommittedTransactionId;
    private String pagoWalletFlashMessage;
    public String tagValue;
    public String tagValue2;
    public String tagValue3;
    /**
     * Defaults to 0 until setId or a direct assignment gives it a value.
     */
    public int id;
    private String saveMsgLabel;
    /**
     * spin and spinRefId are stored independently: setting spin neither requires nor clears
     * spinRefId.
     */
    public boolean spin;
    public String spinRefId;
    private String itemsList;
    private String itemsListTotalData;
    /**
     * These four fee fields begin with a capital letter, which decides how their setters must
     * assign them. Renaming one means checking whether its setter relies on this. to tell the
     * field from the parameter.
     */
    private String LTaxFee;
    private String GTaxFee;
    private String TxAmountFee;
    private String TipAmountFee;
    public String transactionTitle;
    public String localTax;
    public String stateTax;
    public String discount;
    public String tipAmount;
    private String msrpAmount;
    /**
     * Kept as a String rather than a number, so any increment needs parsing by the caller. It is
     * null until set, not zero.
     */
    public String retryCount;
    public String sumAmount;

    public String transactionType;
    /**
     * The explicit false matches the Java default for boolean. The field shares its name with the
     * isTransactionUploaded() accessor, while the setter is setTransactionUploaded.
     */
    public boolean isTransactionUploaded = false; // true when uploaded
    public String walletTransactionNumber;
    public String feeAmount;
    /**
     * The field is named isSelected, but the accessor pair is isSelected()/setSelected(), so a
     * property name derived from the accessors is selected, not isSelected.
     */
    public boolean isSelected;
    private String feeType;
    private String msrpLabel;
    public String phoneNumber;
    public String feeLabel;
    public String tpn;
    public String discountLabel;
    public String localTaxLabel;
    public String stateTaxLabel;
    /**
     * This private int has no fixed range here and stays 0 until setTxnIntegMode is called.
     */
    private int txnIntegMode;
    public boolean pinpad;
    public boolean isVoided;

    /**
     * Both times default to 0 and are set independently. Nothing here keeps txnEndTime at or after
     * txnStartTime, so a duration computed from them can be negative or can use an unset 0.
     */
    public long txnStartTime;
    public long txnEndTime;

    /**
     * The explicit false is the same as the boolean default; isWalletMode() returns this field.
     */
    public boolean walletMode = false;

    public String getAmount() {
        return amount;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getCashDiscountValue() {
        return cashDiscountValue;
    }

    public String getCredit_msg() {
        return credit_msg;
    }

    public String getDestType() {
        return destType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountLabel() {
        return discountLabel;
    }

    public String getEmail() {
        return email;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public String getFeeLabel() {
        return feeLabel;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getGTaxFee() {
        return GTaxFee;
    }

    public int getId() {
        return id;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getItemsList() {
        return itemsList;
    }

    public String getItemsListTotalData() {
        return itemsListTotalData;
    }

    public String getLTaxFee() {
        return LTaxFee;
    }

    public String getLocalTax() {
        return localTax;
    }

    public String getLocalTaxLabel() {
        return localTaxLabel;
    }

    public String getMsrpAmount() {
        return msrpAmount;
    }

    public String getMsrpLabel() {
        return msrpLabel;
    }

    public String getNetworkMode() {
        return networkMode;
    }

    public String getPagoCommittedTransactionId() {
        return pagoCommittedTransactionId;
    }

    public String getPagoConfirmationCode() {
        return pagoConfirmationCode;
    }

    public String getPagoMerchantTransactionId() {
        return pagoMerchantTransactionId;
    }

    public String getPagoWalletFlashMessage() {
        return pagoWalletFlashMessage;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * This boolean accessor uses the get prefix, as getSpin does, whereas isSelected, isVoided and
     * isWalletMode use is.
     */
    public boolean getPinpad() {
        return pinpad;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getRetryCount() {
        return retryCount;
    }

    public String getSaveMsgLabel() {
        return saveMsgLabel;
    }

    public String getSourceType() {
        return sourceType;
    }

    public boolean getSpin() {
        return spin;
    }

    public String getSpinRefId() {
        return spinRefId;
    }

    public String getStateTax() {
        return stateTax;
    }

    public String getStateTaxLabel() {
        return stateTaxLabel;
    }

    public String getSumAmount() {
        return sumAmount;
    }

    public String getSurveyAns() {
        return surveyAns;
    }

    public String getSurveyQuest() {
        return surveyQuest;
    }

    /**
     * Returns the field tagLabel; the 1 exists only in the accessor name.
     */
    public String getTagLabel1() {
        return tagLabel;
    }

    public String getTagLabel2() {
        return tagLabel2;
    }

    public String getTagLabel3() {
        return tagLabel3;
    }

    public String getTagValue1() {
        return tagValue;
    }

    public String getTagValue2() {
        return tagValue2;
    }

    public String getTagValue3() {
        return tagValue3;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public String getTipAmountFee() {
        return TipAmountFee;
    }

    public String getTpn() {
        return tpn;
    }

    public String getTransactionTitle() {
        return transactionTitle;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTxAmountFee() {
        return TxAmountFee;
    }

    public String getTxnConfirmationId() {
        return txnConfirmationId;
    }

    public String getTxnData() {
        return txnData;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public long getTxnEndTime() {
        return txnEndTime;
    }

    public int getTxnIntegMode() {
        return txnIntegMode;
    }

    public long getTxnStartTime() {
        return txnStartTime;
    }

    /**
     * Returns txnConfirmationId, the same value as getTxnConfirmationId; there is no separate
     * wallet confirmation field.
     */
    public String getWalletConfirmationId() {
        return txnConfirmationId;
    }

    public String getWalletPaymentMethod() {
        return walletPaymentMethod;
    }

    public String getWalletTransactionNumber() {
        return walletTransactionNumber;
    }

    public String getWalletTxnData() {
        return walletTxnData;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isTransactionUploaded() {
        return isTransactionUploaded;
    }

    public boolean isVoided() {
        return isVoided;
    }

    public boolean isWalletMode() {
        return walletMode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setCashDiscountValue(String cashDiscountValue) {
        this.cashDiscountValue = cashDiscountValue;
    }

    public void setCredit_msg(String credit_msg) {
        this.credit_msg = credit_msg;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFeeLabel(String feeLabel) {
        this.feeLabel = feeLabel;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    /**
     * The parameter has exactly the field's name, so this. is needed. Without it the parameter
     * would be assigned to itself and the field would be left unchanged.
     */
    public void setGTaxFee(String GTaxFee) {
        this.GTaxFee = GTaxFee;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setItemsList(String itemsList) {
        this.itemsList = itemsList;
    }

    public void setItemsListTotalData(String itemsListTotalData) {
        this.itemsListTotalData = itemsListTotalData;
    }

    public void setLTaxFee(String LTaxFee) {
        this.LTaxFee = LTaxFee;
    }

    public void setLocalTax(String localTax) {
        this.localTax = localTax;
    }

    public void setLocalTaxLabel(String localTaxLabel) {
        this.localTaxLabel = localTaxLabel;
    }

    public void setMsrpAmount(String msrpAmount) {
        this.msrpAmount = msrpAmount;
    }

    public void setMsrpLabel(String msrpLabel) {
        this.msrpLabel = msrpLabel;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public void setPagoCommittedTransactionId(String pagoCommittedTransactionId) {
        this.pagoCommittedTransactionId = pagoCommittedTransactionId;
    }

    public void setPagoConfirmationCode(String pagoConfirmationCode) {
        this.pagoConfirmationCode = pagoConfirmationCode;
    }

    public void setPagoMerchantTransactionId(String pagoMerchantTransactionId) {
        this.pagoMerchantTransactionId = pagoMerchantTransactionId;
    }

    public void setPagoWalletFlashMessage(String pagoWalletFlashMessage) {
        this.pagoWalletFlashMessage = pagoWalletFlashMessage;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPinpad(boolean pinpad) {
        this.pinpad = pinpad;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public void setSaveMsgLabel(String saveMsgLabel) {
        this.saveMsgLabel = saveMsgLabel;
    }

    /**
     * Writes the isSelected field. The parameter is named selected, so no this. is needed.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSpin(boolean spin) {
        this.spin = spin;
    }

    public void setSpinRefId(String spinRefId) {
        this.spinRefId = spinRefId;
    }

    public void setStateTax(String stateTax) {
        this.stateTax = stateTax;
    }

    public void setStateTaxLabel(String stateTaxLabel) {
        this.stateTaxLabel = stateTaxLabel;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setSurveyAns(String surveyAns) {
        this.surveyAns = surveyAns;
    }

    public void setSurveyQuest(String surveyQuest) {
        this.surveyQuest = surveyQuest;
    }

    /**
     * Writes tagLabel, the field without a digit.
     */
    public void setTagLabel1(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    public void setTagLabel2(String tagLabel2) {
        this.tagLabel2 = tagLabel2;
    }

    public void setTagLabel3(String tagLabel3) {
        this.tagLabel3 = tagLabel3;
    }

    public void setTagValue1(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setTagValue2(String tagValue2) {
        this.tagValue2 = tagValue2;
    }

    public void setTagValue3(String tagValue3) {
        this.tagValue3 = tagValue3;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * The parameter tipAmountFee differs from the field TipAmountFee only by case, and Java names
     * are case-sensitive, so this plain assignment writes the field.
     */
    public void setTipAmountFee(String tipAmountFee) {
        TipAmountFee = tipAmountFee;
    }

    public void setTpn(String tpn) {
        this.tpn = tpn;
    }

    public void setTransactionTitle(String transactionTitle) {
        this.transactionTitle = transactionTitle;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * The public field can also be set directly. Once set to true, the record stays marked
     * uploaded until this is called with false.
     */
    public void setTransactionUploaded(boolean transactionUploaded) {
        isTransactionUploaded = transactionUploaded;
    }

    public void setTxAmountFee(String txAmountFee) {
        TxAmountFee = txAmountFee;
    }

    public void setTxnConfirmationId(String txnConfirmationId) {
        this.txnConfirmationId = txnConfirmationId;
    }

    public void setTxnData(String txnData) {
        this.txnData = txnData;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public void setTxnEndTime(long txnEndTime) {
        this.txnEndTime = txnEndTime;
    }

    public void setTxnIntegMode(int txnIntegMode) {
        this.txnIntegMode = txnIntegMode;
    }

    public void setTxnStartTime(long txnStartTime) {
        this.txnStartTime = txnStartTime;
    }

    public void setVoided(boolean voided) {
        isVoided = voided;
    }

    /**
     * Writes txnConfirmationId, so it overwrites whatever setTxnConfirmationId stored, and the
     * reverse; the last call wins.
     */
    public void setWalletConfirmationId(String txnConfirmationId) {
        this.txnConfirmationId = txnConfirmationId;
    }

    public void setWalletMode(boolean walletMode) {
        this.walletMode = walletMode;
    }

    public void setWalletPaymentMethod(String walletPaymentMethod) {
        this.walletPaymentMethod = walletPaymentMethod;
    }

    public void setWalletTransactionNumber(String walletTransactionNumber) {
        this.walletTransactionNumber = walletTransactionNumber;
    }

    public void setWalletTxnData(String walletTxnData) {
        this.walletTxnData = walletTxnData;
    }
}
