/*
 * Holds the data of one payment transaction as a mutable, Java-serializable record. It carries
 * identifiers, terminal and merchant ids, card and EMV details, amounts, taxes, fees, tips, survey
 * answers and status flags. Every method only reads or writes a single field, with no validation,
 * parsing or computation, so amounts and dates stay strings in whatever format the caller wrote.
 * Many fields are also public, and code that writes a field directly and code that goes through
 * its accessor change the same value. Instances travel in TransactionFetchModel's data list, so
 * when that wrapper goes through Gson the field names here are the JSON keys.
 */
package com.bellera.app.top.business.models;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field here, whether public, private or
 * package-private. No serialVersionUID is declared, so the runtime derives one from the class
 * shape, and adding, removing or retyping a field makes copies serialized before the change fail
 * to load.
 */
public class Transaction implements Serializable {
    /**
     * The numeric id stays 0 until setId is called. It is separate from the string txnId and
     * host_txn_id, and nothing in this class keeps them in step.
     */
    public int id;
    public String txnId;
    /**
     * Two fields share one declaration. Each has its own getter and setter, and neither is checked
     * for format.
     */
    public String tid,mid;
    public String transactionType,transactionMode;
    /**
     * These are three label/value pairs. The first pair's accessors carry a "1" suffix
     * (setTagLabel1, getTagValue1) but the fields do not, so Gson writes the keys "tagLabel" and
     * "tagValue", not suffixed ones.
     */
    public String tagLabel,tagValue,tagLabel2,tagValue2,tagLabel3,tagValue3;
    /**
     * sumAmount has its own accessors, apart from amount, approvedAmount and dueAmount, and none
     * of these is computed from another.
     */
    public String cardType,cardno,sumAmount;
    public String dueAmount;
    public String emv_F55;
    /**
     * The int txnType is independent of the String transactionType, so setting one leaves the
     * other as it was.
     */
    public int txnType;
    public String appCode;
    /**
     * The capitalised name is used as is, so the Gson key is "TraceNo" while the accessors are
     * getTraceNo and setTraceNo.
     */
    public int TraceNo;
    public int pinPadRefId;
    /**
     * batchNo is reached through getBatchNumber and setBatchNumber. txnDateTime is a string kept
     * apart from the long start and end times below.
     */
    public String networkMode,txnDateTime,txnData,invoice,batchNo,tsi,tvr,aid;
    /**
     * responseCode is a string distinct from the int localResponse and from RspMsg; none of them
     * is set from another.
     */
    public String application_name,cardHolderName,emvTags,responseCode,phoneNumber,email;
    /**
     * The masked PAN is held as given. oldCardMaskPan further down is a separate private field
     * with its own accessors.
     */
    public String cardMaskPan;
    public String externalRrn;
    /**
     * Both values default to 0 when never set, and the class does no arithmetic on them. Any
     * duration comes from the caller, for example an end of 5200 minus a start of 5000 gives 200
     * in whatever unit was stored.
     */
    public long txnStartTime,txnEndTime;
    /**
     * Because amounts are strings, "10.00" and "10" are unequal to equals(), so code that compares
     * or sums them must parse them first.
     */
    public String amount, approvedAmount;
    public String conditionCode, cvmStatus;
    public String discount, discountLabel;
    /**
     * lastFourDigits has its own accessors. setTagValue1 writes tagValue, not this field.
     */
    public String lastFourDigits;
    public String profileId, profileName;
    /**
     * The upper-case first letter carries into the Gson key "RspMsg", and the accessors are
     * getRspMsg and setRspMsg.
     */
    public String RspMsg;
    public int txnCode;

    public String tc;
    /**
     * Each tax amount sits beside its own label string, and the class never pairs or formats them.
     */
    public String stateTax, localTax, stateTaxLabel, localTaxLabel;

    /**
     * Private fields such as this one are reachable from other classes only through accessors, yet
     * Gson and Java serialization still include them.
     */
    private String cashDiscountValue;
    private String msrpAmount;
    private String msrpLabel;
    public String feeAmount;
    public String feeLabel;
    /**
     * currentAdjustedTip lives apart from tipAmount, adjustedTip and previousAdjustedTip, and
     * writing any one of them leaves the others unchanged.
     */
    public String currentAdjustedTip;
    private String ebtCashBalance;
    private String giftBalanceAmount;
    /**
     * The public field and isVoided() or setVoided() share one flag, so writing it either way
     * changes what the other route reads.
     */
    public boolean isVoided;
    /**
     * txName is exposed as getTransactionTitle and setTransactionTitle, not under its own name.
     */
    public String txName;
    public String description;
    public boolean isSelected;
    /**
     * pinMode is an int that defaults to 0 until setPinMode is called.
     */
    public int pinMode;
    public boolean isLocalTransaction;
    /**
     * localResponse is an int that defaults to 0, so "never set" and an explicit 0 look the same
     * to callers.
     */
    public int localResponse;
    /**
     * The explicit false equals the boolean default. It also holds when Gson builds the object
     * through the implicit no-arg constructor and the JSON leaves the key out.
     */
    public boolean isTransactionUploaded=false;
    public String surveyQuest;
    public String surveyAns;
    /**
     * Setting adjustedTip does not touch previousAdjustedTip, currentAdjustedTip or tipAmount, so
     * any copying between them happens in the caller.
     */
    public String tipAmount, adjustedTip, previousAdjustedTip;
    /**
     * txnIntegMode is private and defaults to 0 until set.
     */
    private int txnIntegMode;
    public boolean tipAdjustTxnStatus;
    /**
     * host_txn_id is a string of its own, unrelated here to txnId, externalRrn or rrnCode.
     */
    public String host_txn_id;
    /**
     * retryCount is a String, not a counter, so incrementing it means parsing and formatting
     * outside this class. DTI keeps its upper-case name as its Gson key.
     */
    public String refundPolicy1, refundPolicy2, retryCount, DTI;
    /**
     * Package-private fields such as allowTipAdjust, progress, status, imageStatus and voidFlag
     * are visible to classes in this package and to everything else only through their accessors.
     */
    boolean allowTipAdjust;
    /**
     * The public flag and isPreAuthTransaction() or setPreAuthTransaction() read and write the
     * same value.
     */
    public boolean isPreAuthTransaction;
    /**
     * HCN is private, and its accessors getHCN and setHCN keep the name's casing.
     */
    private String HCN;
    private String oldCardMaskPan;
    public String performedBy;
    boolean progress;
    boolean status;
    String imageStatus, voidFlag;

    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDescription(){
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public boolean isVoided()
    {return isVoided;}
    public void setVoided(boolean value)
    {isVoided=value;}

    /**
     * This writes the unsuffixed field tagValue and pairs with getTagValue1.
     */
    public void setTagValue1(String lastFour){
        this.tagValue=lastFour;
    }

    public String getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public String getApprovedAmount(){
        return approvedAmount;
    }

    public void setApprovedAmount(String approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public String getCvmStatus() {
        return cvmStatus;
    }

    public void setCvmStatus(String cvmStatus) {
        this.cvmStatus = cvmStatus;
    }

    public String getConditionCode() {
        return conditionCode;
    }

    public void setConditionCode(String conditionCode) {
        this.conditionCode = conditionCode;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountLabel() {
        return discountLabel;
    }

    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getRspMsg() {
        return RspMsg;
    }

    public void setRspMsg(String RspMsg) {
        this.RspMsg = RspMsg;
    }

    public int getTxnType() {
        return txnType;
    }

    public void setTxnType(int txnType) {
        this.txnType = txnType;
    }

    /**
     * The matching setter, setAmount, sits further down beside the txnCode accessors.
     */
    public String getAmount() {
        return amount;
    }
    /**
     * This returns the String transactionType, not the int that getTxnType returns.
     */
    public String getTransactionType(){
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public String getTagLabel2() {
        return tagLabel2;
    }

    public String getTagValue2() {
        return tagValue2;
    }

    public String getTagLabel3() {
        return tagLabel3;
    }

    public String getTagValue3() {
        return tagValue3;
    }

    /**
     * Slot one of the tag pairs reads the unsuffixed field tagValue.
     */
    public String getTagValue1() {
        return tagValue;
    }

    /**
     * This reads the unsuffixed field tagLabel, which setTagLabel1 writes.
     */
    public String getTagLabel1() {
        return tagLabel;
    }

    public void setTagLabel1(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    public void setTagLabel2(String tagLabel2) {
        this.tagLabel2 = tagLabel2;
    }

    public void setTagLabel3(String tagLabel3) {
        this.tagLabel3 = tagLabel3;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardno() {
        return cardno;
    }

    public String getEmv_F55() {
        return emv_F55;
    }

    public void setEmv_F55(String emv_F55) {
        this.emv_F55 = emv_F55;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAppCode() {
        return appCode;
    }

    public int getTraceNo() {
        return TraceNo;
    }

    public void setTraceNo(int TraceNo) {
        this.TraceNo = TraceNo;
    }

    public int getPinPadRefId() {
        return pinPadRefId;
    }

    public void setPinPadRefId(int pinPadRefId) {
        this.pinPadRefId = pinPadRefId;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public String getTxnData() {
        return txnData;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    /**
     * The method names say BatchNumber while the field is batchNo, so Gson uses the key "batchNo".
     */
    public String getBatchNumber() {
        return batchNo;
    }

    public void setBatchNumber(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTsi() {
        return tsi;
    }

    public void setTsi(String tsi) {
        this.tsi = tsi;
    }

    public String getTvr() {
        return tvr;
    }

    public void setTvr(String tvr) {
        this.tvr = tvr;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getApplication_name() {
        return application_name;
    }

    public void setApplication_name(String application_name) {
        this.application_name = application_name;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }
    public void setCardHolderName(String holderName){cardHolderName = holderName; }

    public String getEmvTags() {
        return emvTags;
    }

    public void setEmvTags(String emvTags) {
        this.emvTags = emvTags;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getCardMaskPan() {
        return cardMaskPan;
    }
    /**
     * imageStatus is package-private, so outside this package these accessors are the only way to
     * reach it.
     */
    public String getImageStatus() {
        return imageStatus;
    }
    public void setImageStatus(String imageStatus) { this.imageStatus = imageStatus; }

    public String getNetworkMode() {
        return networkMode;
    }

    public long getTxnStartTime() {
        return txnStartTime;
    }

    public void setTxnStartTime(long txnStartTime) {
        this.txnStartTime = txnStartTime;
    }

    public long getTxnEndTime() {
        return txnEndTime;
    }

    public void setTxnEndTime(long txnEndTime) {
        this.txnEndTime = txnEndTime;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCardMaskPan(String cardMaskPan) {
        this.cardMaskPan = cardMaskPan;
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
    }

    public void setTagValue2(String tagValue2) {
        this.tagValue2 = tagValue2;
    }

    public void setTagValue3(String tagValue3) {
        this.tagValue3 = tagValue3;
    }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAppCode(String text) {
        appCode =text;
    }

    public String getStateTax() {
        return stateTax;
    }

    public void setStateTax(String stateTax) {
        this.stateTax = stateTax;
    }

    public String getLocalTax() {
        return localTax;
    }

    public void setLocalTax(String localTax) {
        this.localTax = localTax;
    }

    public String getStateTaxLabel() {
        return stateTaxLabel;
    }

    public void setStateTaxLabel(String stateTaxLabel) {
        this.stateTaxLabel = stateTaxLabel;
    }

    public String getLocalTaxLabel() {
        return localTaxLabel;
    }

    public void setLocalTaxLabel(String localTaxLabel) {
        this.localTaxLabel = localTaxLabel;
    }

    /**
     * The value is stored in signatureUrl but exposed through getSignaturePath and
     * setSignaturePath, while the Gson key stays "signatureUrl".
     */
    public String signatureUrl;
    /**
     * signatureLine and tipLine are separate strings, and the class never builds either one from
     * the signature path or the tip amounts.
     */
    public String signatureLine,tipLine;
    public String customFee;
    /**
     * itemsList and its total data are private strings stored as given, with no check that the
     * total matches the list.
     */
    private String itemsList, itemsListTotalData;
    /**
     * The getter for signUploadReqFlag uses a "get" prefix (getSignUploadReqFlag), while
     * treatDebitAsCashApplied uses isTreatDebitAsCashApplied.
     */
    boolean signUploadReqFlag, treatDebitAsCashApplied;

    /**
     * feeType is private but feeMode, surCharge and feeAmount are public, and they are stored
     * independently.
     */
    private String feeType;
    public String feeMode;
    public String surCharge;

    /**
     * The upper-case names Cash_msg and CashAdvanceAmnt pass unchanged into their Gson keys and
     * accessor names.
     */
    public String Cash_msg;
    public String CashAdvanceAmnt;
    public String pin;
    /**
     * rrnCode is separate from externalRrn, and each has its own accessors.
     */
    public String rrnCode;
    /**
     * printSaveMsg is package-private, unlike the public fields around it.
     */
    String printSaveMsg;
    public String crData;
    /**
     * spinRefId is a String, unlike the int pinPadRefId, and its setter takes a parameter named
     * text.
     */
    public String spinRefId;

    public String getDTI() {
        return DTI;
    }

    public void setDTI(String DTI) {
        this.DTI = DTI;
    }

    /**
     * The "get" prefix on a boolean means JavaBeans introspection still finds it, since get-style
     * getters are accepted for any type.
     */
    public boolean getSignUploadReqFlag() {
        return signUploadReqFlag;
    }

    public void setSignUploadReqFlag(boolean signUploadReqFlag) {
        this.signUploadReqFlag = signUploadReqFlag;
    }

    public String getSignatureLine() {
        return signatureLine;
    }

    public void setSignatureLine(String signatureLine) {
        this.signatureLine = signatureLine;
    }

    public String getSignaturePath() {
        return signatureUrl;
    }

    public void setSignaturePath(String signaturePath) {
        this.signatureUrl = signaturePath;
    }

    public String getTipLine() {
        return tipLine;
    }

    public void setTipLine(String tipLine) {
        this.tipLine = tipLine;
    }
    public String getTxnId() {
        return txnId;
    }

    public String getTc() {
        return tc;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    /**
     * The field and the method isTransactionCompleted() share a name, which Java allows because
     * fields and methods are looked up separately, and both read the same flag.
     */
    public boolean isTransactionCompleted;

    public boolean isTransactionCompleted(){
        return isTransactionCompleted;
    }

    public void setTransactionCompleted(boolean value){
        isTransactionCompleted=value;
    }

     /**
      * This stores the string as given and pairs with getAmount, which is declared much earlier.
      */
     public void setAmount(String amount) {  this.amount = amount; }

    public int getTxnCode() {
        return txnCode;
    }

    public void setTxnCode(int txnCode) {
        this.txnCode = txnCode;
    }

    /**
     * The title accessors read and write txName.
     */
    public String getTransactionTitle() {
        return txName;
    }

    public void setTransactionTitle(String title) {
        this.txName = title;
    }

    /**
     * This is a one-line setter and pairs with getCardType above.
     */
    public void setCardType(String cardType){ this.cardType=cardType;}
    public String getCustomFee() {
        return customFee;
    }
    public void setCustomFee(String customFee) {
        this.customFee = customFee;
    }

    public String getItemsList() {
        return itemsList;
    }

    public void setItemsList(String itemsList) {
        this.itemsList = itemsList;
    }

    public String getItemsListTotalData() {
        return itemsListTotalData;
    }
    /**
     * The parameter is named listTotalData but the method writes itemsListTotalData.
     */
    public  void setItemsListTotalData(String listTotalData) {
        this.itemsListTotalData = listTotalData;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getFeeMode() {
        return feeMode;
    }

    public void setFeeMode(String feeMode) {
        this.feeMode = feeMode;
    }

    public String getMsrpAmount() {
        return msrpAmount;
    }

    public void setMsrpAmount(String msrpAmount) {
        this.msrpAmount = msrpAmount;
    }

    public String getMsrpLabel() {
        return msrpLabel;
    }

    public void setMsrpLabel(String msrpLabel) {
        this.msrpLabel = msrpLabel;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getFeeLabel() {
        return feeLabel;
    }

    public void setFeeLabel(String feeLabel) {
        this.feeLabel = feeLabel;
    }

    public String getCurrentAdjustedTip() {
        return currentAdjustedTip;
    }
    public void setCurrentAdjustedTip(String currentAdjustedTip) {
        this.currentAdjustedTip = currentAdjustedTip;
    }
    public String getEbtCashBalance() {
        return ebtCashBalance;
    }

    public void setEbtCashBalance(String ebtCashBalance) {
        this.ebtCashBalance = ebtCashBalance;
    }

    public String getGiftBalanceAmount() {
        return giftBalanceAmount;
    }

    public void setGiftBalanceAmount(String giftBalanceAmount) {
        this.giftBalanceAmount = giftBalanceAmount;
    }

    public String getSurCharge() {
        return surCharge;
    }

    public void setSurCharge(String surCharge) {
        this.surCharge = surCharge;
    }

    public String getCrData() {
        return crData;
    }

    public void setCrData(String crData) {
        this.crData = crData;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getAdjustedTip() {
        return adjustedTip;
    }

    public String getPreviousAdjustedTip() {
        return previousAdjustedTip;
    }

    public void setPreviousAdjustedTip(String previousAdjustedTip) {
        this.previousAdjustedTip = previousAdjustedTip;
    }

    public int getPinMode() {
        return pinMode;
    }

    public void setPinMode(int pinMode) {
        this.pinMode = pinMode;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public String getCashAdvanceAmnt() {
        return CashAdvanceAmnt;
    }

    public void setCashAdvanceAmnt(String CashAdvanceAmnt) {
        this.CashAdvanceAmnt = CashAdvanceAmnt;
    }

    public String getCash_msg() {
        return Cash_msg;
    }

    public void setCash_msg(String Cash_msg) {
        this.Cash_msg = Cash_msg;
    }

    public int getTxnIntegMode() { return txnIntegMode; }

    public void setTxnIntegMode(int txnIntegMode) { this.txnIntegMode = txnIntegMode; }

    /**
     * This writes only adjustedTip, and the other tip fields keep their values.
     */
    public void setAdjustedTip(String adjustedTip) {
        this.adjustedTip = adjustedTip;
    }

    public boolean isTipAdjustTxnStatus() {
        return tipAdjustTxnStatus;
    }

    public void setTipAdjustTxnStatus(boolean tipAdjustTxnStatus) {
        this.tipAdjustTxnStatus = tipAdjustTxnStatus;
    }

    public String getRrnCode() {
        return rrnCode;
    }

    public void setRrnCode(String rrnCode) {
        this.rrnCode = rrnCode;
    }

    public String getPrintSaveMsg() {
        return printSaveMsg;
    }

    public void setPrintSaveMsg(String printSaveMsg) {
        this.printSaveMsg = printSaveMsg;
    }

    public String getRefundPolicy1() {
        return refundPolicy1;
    }

    public void setRefundPolicy1(String refundPolicy1) {
        this.refundPolicy1 = refundPolicy1;
    }

    public String getRefundPolicy2() {
        return refundPolicy2;
    }

    public void setRefundPolicy2(String refundPolicy2) {
        this.refundPolicy2 = refundPolicy2;
    }

    public String getExternalRrn() {
        return externalRrn;
    }

    public void setExternalRrn(String externalRrn) {
        this.externalRrn = externalRrn;
    }

    public String getHCN() {
        return HCN;
    }

    public String getOldCardMaskPan() {
        return oldCardMaskPan;
    }

    public void setHCN(String HCN) {
        this.HCN = HCN;
    }

    public void setOldCardMaskPan(String oldCardMaskPan) {
        this.oldCardMaskPan = oldCardMaskPan;
    }

    public String getCashDiscountValue() {
        return cashDiscountValue;
    }

    public void setCashDiscountValue(String cashDiscountValue) {
        this.cashDiscountValue = cashDiscountValue;
    }

    /**
     * allowTipAdjust is package-private, so other packages read it only here.
     */
    public boolean isAllowTipAdjust() {
        return allowTipAdjust;
    }

    public void setAllowTipAdjust(boolean allowTipAdjust) {
        this.allowTipAdjust = allowTipAdjust;
    }

    public boolean isPreAuthTransaction() {
        return isPreAuthTransaction;
    }

    public void setPreAuthTransaction(boolean preAuthTransaction) {
        isPreAuthTransaction = preAuthTransaction;
    }

    public String getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public String getSurveyQuest() {
        return surveyQuest;
    }

    public void setSurveyQuest(String surveyQuest) {
        this.surveyQuest = surveyQuest;
    }

    public String getSurveyAns() {
        return surveyAns;
    }

    public void setSurveyAns(String surveyAns) {
        this.surveyAns = surveyAns;
    }

    public int getLocalResponse() {
        return localResponse;
    }

    public void setLocalResponse(int localResponse) {
        this.localResponse = localResponse;
    }

    public String getHost_txn_id() {
        return host_txn_id;
    }

    public void setHost_txn_id(String host_txn_id) {
        this.host_txn_id = host_txn_id;
    }

    public boolean isLocalTransaction() {
        return isLocalTransaction;
    }

    public void setLocalTransaction(boolean localTransaction) {
        isLocalTransaction = localTransaction;
    }

    /**
     * The public field isTransactionUploaded is also reachable directly, and both routes share one
     * flag.
     */
    public boolean isTransactionUploaded() {
        return isTransactionUploaded;
    }
    public void setTransactionUploaded(boolean transactionUploaded) {
        isTransactionUploaded = transactionUploaded;
    }
    public boolean isTreatDebitAsCashApplied() {
        return treatDebitAsCashApplied;
    }

    /**
     * Both the public field and isGift() read the same value.
     */
    public boolean isGift;

    public boolean isGift() {
        return isGift;
    }

    /**
     * JavaBeans introspection pairs isGift() with a setter named setGift, so it treats setIsGift
     * as a separate write-only property named isGift.
     */
    public void setIsGift(boolean as_isGift) {
        isGift = as_isGift;
    }

    public void setTreatDebitAsCashApplied(boolean treatDebitAsCashApplied) {
        this.treatDebitAsCashApplied = treatDebitAsCashApplied;
    }


    public String getSpinRefId() {
        return spinRefId;
    }

    public void setSpinRefId(String text) {
        spinRefId =text;
    }

    public String getPerformedBy() {
        return performedBy;
    }

    public void setPerformedBy(String performedBy) {
        this.performedBy = performedBy;
    }

    /**
     * The field and the method share the name isISOTipAdjusted, and the setter is
     * setISOTipAdjusted.
     */
    public boolean isISOTipAdjusted;

    public boolean isISOTipAdjusted() {
        return isISOTipAdjusted;
    }

    public void setISOTipAdjusted(boolean ISOTipAdjusted) {
        isISOTipAdjusted = ISOTipAdjusted;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
    /**
     * The parameter is named text, and the method writes txnData unchanged.
     */
    public void setTxnData(String text) {
        this.txnData =text;
    }

    public void setResponseCode(String text) {
        responseCode =text;
    }
    /**
     * The parameter is named cardno1, and the value is stored in cardno as given.
     */
    public void setCardno(String cardno1) {
        this.cardno = cardno1;
    }

    public boolean isProgress() {
        return progress;
    }
    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    /**
     * status here is a package-private boolean, while TransactionTip keeps a String status.
     */
    public boolean isStatus() {
        return status;
    }
    public void setStatus(boolean status) {
        this.status = status;
    }
    /**
     * voidFlag is a String independent of the boolean isVoided, so setting one does not change the
     * other.
     */
    public String getVoidFlag() {
        return voidFlag;
    }
    public void setVoidFlag(String voidFlag) {
        this.voidFlag = voidFlag;
    }
}
