package com.bellera.app.top.business.models;

import android.content.Context;

import com.pelriren.softpos.SoftPosService;
import com.bellera.app.top.business.models.send_link.invoices.LinkInvoice;
import com.bellera.app.top.utility.Constants;

import java.util.ArrayList;

public class TransactionDetails {

    String RRNofPreAuth, tc, tsi, CVV, Track2, pin, pin_ksn,
            amount, summedAmount, tipAmount, cardExpiryDate,condition_code, cardAddress,
            cardZipcode,currentTime,currentDate, signatureFilePath, customCreditMessage,customCashMessage;
    private String HCN;

    private String encryptPan              ;
    private String encryptTrack2           ;
    String cardMaskPan             ;
    String cardLast4digits;

    String feeAmount;
    String feeLabel;
    String feeMode;
    private String baseFee;
    private String localTax;
    private String msrpAmount;
    private String msrpLabel;
    private String localTaxFee;
    private String tipFee;
    private String stateTax;
    private String stateTaxFee;
    private String localTaxLabel;
    private String stateTaxLabel;
    private String localTaxForCash;
    private String stateTaxForCash;
    private String ebtCashBalance;
    private boolean feeEnabledFromStream;
    private String cardTotalAmount;
    private String cashDiscAmount;
    private String totalCashAmount;
    private String trueCashDisFeeAmount;
    String discLabel;
    String discValue;
    private String promoMsg;
    private String promoUrl;
    private String promoId;
    private String promoTitle;
    private String promoDetailsId;
    private String appliedFeeForDisclaimer;

    private String printSavedMsg;
    private String email;
    private String mobile;
    private String L3Flag;
    private String PinModeFromParam;

    private boolean isCustomTipAdded;
    private double  tipPercentSelected;
    private String tipAdjustedAmount;

    String emv_F55;
    String tagLabel1;
    String tagValue1;
    String tagLabel2;
    String tagValue2;
    String tagLabel3;
    String tagValue3;
    boolean reversalProcess;
    int reversal;
    String rspMsg;
    String displayMsg;
    String batchNumber = "000001";
    String performedBy = "";
    String printOption;
    String transactionMode = Constants.SWIPE_MODE;
    String taxMode = "1";
    String appCode = "";
    String RRNCode ="";
    String RSPCode = "";
    String ProcessingCode =  "";
    String transactionID = "000001";
    String menu_Password;
    String transactionTitle = "SALE";
    String invoiceNumber;
    String invoiceNumberOfPreAuth;
    String HostTxnId;
    String hName="DenovoPay", dueAmnt, cashAdvance;
    String cardHolderDataToken;
    String tipLine = "0";
    String profileId, profileName;
    private String merchantCustomMessage;
    private String giftAuthId;

    private String header1, header2, header3;
    private long txnStartTime, txnEndTime;
    private DeviceInfo deviceInfo = new DeviceInfo();
    private ArrayList<LinkInvoice> items;

    Boolean isSpanish;
    private boolean giftAuthEnabled;
    private Context mContext;

    private String surveyQuestion;
    private String surveyAnswer;
    private String oldCardMaskPan;

    private String sensePassDeviceID;
    private String isoLogoURL;
    private ArrayList<ItemsListItem> itemsListItems;
    private boolean itemsListPrintEnabled;
    String cardType;
    private ItemsListItem totalItemsAmount;
    private String txnIdFlag;

    private static TransactionDetails transactionDetailsInstance = null;

    /**
     * Returns  the current Instance of this class
     */

    public static TransactionDetails getInstance() {
        if (transactionDetailsInstance == null) {
            transactionDetailsInstance = new TransactionDetails();
        }
        return transactionDetailsInstance;
    }


    //main class member fields that are used for transaction processing
    int txnType;
    int cardPresent;
    int traceNum;
    String txnId;
    String spinType;
    public String getEncryptPan() {
        return encryptPan;
    }

    public void setEncryptPan(String encryptPan) {
        this.encryptPan = encryptPan;
    }

    public String getEncryptTrack2() {
        return encryptTrack2;
    }

    public void setEncryptTrack2(String encryptTrack2) {
        this.encryptTrack2 = encryptTrack2;
    }

    public String getCardMaskPan() {
        return cardMaskPan;
    }

    public void setCardMaskPan(String cardMaskPan) {
        this.cardMaskPan = cardMaskPan;
    }

    public String getCardLast4digits() {
        return cardLast4digits;
    }

    public void setCardLast4digits(String cardLast4digits) {
        this.cardLast4digits = cardLast4digits;
    }

    public int getTxnType() {
        return txnType;
    }

    public void setTxnType(int txnType) {
        this.txnType = txnType;
    }

    public int getCardPresent() {
        return cardPresent;
    }

    public void setCardPresent(int cardPresent) {
        this.cardPresent = cardPresent;
    }

    public int getTraceNum() {
        return traceNum;
    }

    public void setTraceNum(int traceNum) {
        this.traceNum = traceNum;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getSpinType() {
        return spinType;
    }

    public void setSpinType(String spinType) {
        this.spinType = spinType;
    }

    public String getL3Flag() {
        return L3Flag;
    }

    public void setL3Flag(String l3Flag) {
        L3Flag = l3Flag;
    }

    public String getEmv_F55() {
        return emv_F55;
    }

    public void setEmv_F55(String emv_F55) {
        this.emv_F55 = emv_F55;
    }

    public String getProcessingCode() {
        return ProcessingCode;
    }

    public void setProcessingCode(String processingCode) {
        ProcessingCode = processingCode;
    }

    //POS Values
    int Txn_Code;
    String aid;
    private String Ac;
    String application_name;
    String tvr;
    String txn_card_type;

    int fallback;

    public int getFallback() {
        return fallback;
    }

    public void setFallback(int fallback) {
        this.fallback = fallback;
    }

    //Key Serial Numbers for Track2 and PAN

    private String kSNPan;
    private String kSNTrack2;

    public ArrayList<LinkInvoice> getInvoiceList() {
        return items;
    }

    public void setInvoiceList(ArrayList<LinkInvoice> items) {
        this.items = items;
    }

    public String getKSNPan() {
        return kSNPan;
    }

    public void setKSNPan(String kSNPan) {
        this.kSNPan = kSNPan;
    }

    public String getKSNTrack2() {
        return kSNTrack2;
    }

    public void setKSNTrack2(String kSNTrack2) {
        this.kSNTrack2 = kSNTrack2;
    }

    public ArrayList<ItemsListItem> getItemsListItems() {
        return itemsListItems;
    }

    public void setItemsListItems(ArrayList<ItemsListItem> itemsListItems) {
        this.itemsListItems = itemsListItems;
    }

    public boolean isGiftMode() { return giftMode; }

    public void setGiftMode(boolean giftMode) { this.giftMode = giftMode; }

    public boolean isReversalProcess() { return reversalProcess;  }

    public void setReversalProcess(boolean reversalProcess) { this.reversalProcess = reversalProcess; }

    public int getReversal() {
        return reversal;
    }

    public void setReversal(int reversal) {
        this.reversal = reversal;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public String getMenu_Password() { return menu_Password; }

    public void setMenu_Password(String menu_Password) { this.menu_Password = menu_Password; }

    public boolean isItemsListPrintEnabled() { return itemsListPrintEnabled; }

    public void setItemsListPrintEnabled(boolean itemsListPrintEnabled) { this.itemsListPrintEnabled = itemsListPrintEnabled; }

    public String getCardType() { return cardType; }

    public void setCardType(String cardType) { this.cardType = cardType; }

    public String getPrintSavedMsg() { return printSavedMsg; }

    public void setPrintSavedMsg(String printSavedMsg) { this.printSavedMsg = printSavedMsg; }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getPerformedBy() {
        return performedBy;
    }

    public void setPerformedBy(String performedBy) {
        this.performedBy = performedBy;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public String getTaxMode() {
        return taxMode;
    }

    public void setTaxMode(String taxMode) {
        this.taxMode = taxMode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getRRNCode() {
        return RRNCode;
    }

    public void setRRNCode(String RRNCode) {
        this.RRNCode = RRNCode;
    }

    public String getRSPCode() {
        return RSPCode;
    }

    public void setRSPCode(String RSPCode) {
        this.RSPCode = RSPCode;
    }

    public String getCondition_code() {
        return condition_code;
    }

    public void setCondition_code(String condition_code) {
        this.condition_code = condition_code;
    }

    public String getSummedAmount() {
        return summedAmount;
    }

    public void setSummedAmount(String summedAmount) {
        this.summedAmount = summedAmount;
    }

    public String getCardAddress() {
        return cardAddress;
    }

    public void setCardAddress(String cardAddress) {
        this.cardAddress = cardAddress;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getCurrentDate() { return currentDate; }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public boolean isVoidStatus() {
        return voidStatus;
    }

    public void setVoidStatus(boolean voidStatus) {
        this.voidStatus = voidStatus;
    }

    boolean voidStatus = false;

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getTipLine() {
        return tipLine;
    }

    public void setTipLine(String tipLine) {
        this.tipLine = tipLine;
    }

    public double getTipPercentSelected() {
        return tipPercentSelected;
    }

    public void setTipPercentSelected(double tipPercentSelected) {
        this.tipPercentSelected = tipPercentSelected;
    }

    public char getPrintCopyCode() {
        return printCopyCode;
    }

    public void setPrintCopyCode(char printCopyCode) {
        this.printCopyCode = printCopyCode;
    }

    char printCopyCode = '\u0001';

    public String getActualAmount() {
        return amount;
    }

    public void setActualAmount(String ActualAmount) {
        this.amount = ActualAmount;
    }

    public String getSignatureFilePath() {
        return signatureFilePath;
    }

    public void setSignatureFilePath(String signatureFilePath) {
        this.signatureFilePath = signatureFilePath;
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

    public String getCardZipcode() {
        return cardZipcode;
    }

    public void setCardZipcode(String cardZipcode) {
        this.cardZipcode = cardZipcode;
    }

    public String getHCN() {
        return HCN;
    }

    public void setHCN(String HCN) {
        this.HCN = HCN;
    }

    public String getTrack2() {
        return Track2;
    }

    public void setTrack2(String track2) {
        Track2 = track2;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCVV() {
        return CVV;
    }

    public void setCVV(String CVV) {
        this.CVV = CVV;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPin_ksn() {
        return pin_ksn;
    }

    public void setPin_ksn(String pin_ksn) {
        this.pin_ksn = pin_ksn;
    }

    public boolean isSpinMode() { return spinMode;  }

    public void setSpinMode(boolean spinMode) { this.spinMode = spinMode; }

    public String getCustomCreditMessage() {
        return customCreditMessage;
    }

    public void setCustomCreditMessage(String customCreditMessage) {
        this.customCreditMessage = customCreditMessage;
    }

    public String getCustomCashMessage() {
        return customCashMessage;
    }

    public void setCustomCashMessage(String customCashMessage) {
        this.customCashMessage = customCashMessage;
    }
    public String gethName() {
        return hName;
    }

    public void sethName(String hName) {
        this.hName = hName;
    }

    public String getTransactionTitle() {
        return transactionTitle;
    }

    public void setTransactionTitle(String transactionTitle) {
        this.transactionTitle = transactionTitle;
    }

    public String getSignatureBitmapName() {
        return signatureBitmapName;
    }

    public void setSignatureBitmapName(String signatureBitmapName) {
        this.signatureBitmapName = signatureBitmapName;
    }

    public String getSignatureLine() {
        return signatureLine;
    }

    public void setSignatureLine(String signatureLine) {
        this.signatureLine = signatureLine;
    }

    String signatureBitmapName = "signature.bmp";
    String signatureLine = "1";

    public String getAc() {
        return Ac;
    }

    public void setAc(String ac) {
        Ac = ac;
    }

    public String getApplication_name() {
        return application_name;
    }

    public void setApplication_name(String application_name) {
        this.application_name = application_name;
    }

    public int getTxn_Code() {
        return Txn_Code;
    }

    public void setTxn_Code(int txn_Code) {
        Txn_Code = txn_Code;
    }

    public String getTxn_card_type() {
        return txn_card_type;
    }

    public void setTxn_card_type(String txn_card_type) {
        this.txn_card_type = txn_card_type;
    }

    public String getHostTxnId() {
        return HostTxnId;
    }

    public void setHostTxnId(String hostTxnId) {
        HostTxnId = hostTxnId;
    }


    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTagLabel1() {
        return tagLabel1;
    }

    public void setTagLabel1(String tagLabel1) {
        this.tagLabel1 = tagLabel1;
    }

    public String getTagLabel2() {
        return tagLabel2;
    }

    public void setTagLabel2(String tagLabel2) {
        this.tagLabel2 = tagLabel2;
    }

    public String getTagLabel3() {
        return tagLabel3;
    }

    public void setTagLabel3(String tagLabel3) {
        this.tagLabel3 = tagLabel3;
    }

    public String getTagValue1() {
        return tagValue1;
    }

    public void setTagValue1(String tagValue1) {
        this.tagValue1 = tagValue1;
    }

    public String getTagValue2() {
        return tagValue2;
    }

    public void setTagValue2(String tagValue2) {
        this.tagValue2 = tagValue2;
    }

    public String getTagValue3() {
        return tagValue3;
    }

    public void setTagValue3(String tagValue3) {
        this.tagValue3 = tagValue3;
    }

    public String getCardHolderDataToken() {
        return cardHolderDataToken;
    }

    public void setCardHolderDataToken(String cardHolderDataToken) {
        this.cardHolderDataToken = cardHolderDataToken;
    }

    public boolean isActualCalculated() { return actualCalculated; }

    public void setActualCalculated(boolean actualCalculated) { this.actualCalculated = actualCalculated; }

    private boolean actualCalculated = false;

    public String getFeeMode() {
        return feeMode;
    }

    public void setFeeMode(String feeMode) {
        this.feeMode = feeMode;
    }

    public String getFeeLabel() {
        return feeLabel;
    }

    public void setFeeLabel(String feeLabel) {
        this.feeLabel = feeLabel;
    }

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

    public String getLocalTaxLabel() {
        return localTaxLabel;
    }

    public void setLocalTaxLabel(String localTaxLabel) {
        this.localTaxLabel = localTaxLabel;
    }

    public String getStateTaxLabel() {
        return stateTaxLabel;
    }

    public void setStateTaxLabel(String stateTaxLabel) {
        this.stateTaxLabel = stateTaxLabel;
    }

    public String getLocalTaxForCash() {
        return localTaxForCash;
    }

    public void setLocalTaxForCash(String localTaxForCash) {
        this.localTaxForCash = localTaxForCash;
    }

    public String getStateTaxForCash() {
        return stateTaxForCash;
    }

    public void setStateTaxForCash(String stateTaxForCash) {
        this.stateTaxForCash = stateTaxForCash;
    }

    public String getTipFee() {
        return tipFee;
    }

    public void setTipFee(String tipFee) {
        this.tipFee = tipFee;
    }

    public String getTipAdjustedAmount() {
        return tipAdjustedAmount;
    }

    public void setTipAdjustedAmount(String tipAdjustedAmount) {
        this.tipAdjustedAmount = tipAdjustedAmount;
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

    public String getCashDiscAmount() {
        return cashDiscAmount;
    }

    public void setCashDiscAmount(String cashDiscAmount) {
        this.cashDiscAmount = cashDiscAmount;
    }

    public String getDueAmnt() {
        return dueAmnt;
    }

    public void setDueAmnt(String dueAmnt) {
        this.dueAmnt = dueAmnt;
    }

    public String getCashAdvance() {
        return cashAdvance;
    }

    public void setCashAdvance(String cashAdvance) {
        this.cashAdvance = cashAdvance;
    }

    public String getInvoiceNumberOfPreAuth() {
        return invoiceNumberOfPreAuth;
    }

    public void setInvoiceNumberOfPreAuth(String invoiceNumberOfPreAuth) {
        this.invoiceNumberOfPreAuth = invoiceNumberOfPreAuth;
    }

    public String getRRNofPreAuth() {
        return RRNofPreAuth;
    }

    public void setRRNofPreAuth(String RRNofPreAuth) {
        this.RRNofPreAuth = RRNofPreAuth;
    }

    public String getMsrpLabel() {
        return msrpLabel;
    }

    public String getBaseFee() { return baseFee; }

    public void setBaseFee(String baseFee) { this.baseFee = baseFee; }

    public String getHeader1() {
        return header1;
    }

    public void setHeader1(String header1) {
        this.header1 = header1;
    }

    public String getHeader2() {
        return header2;
    }

    public void setHeader2(String header2) {
        this.header2 = header2;
    }

    public String getHeader3() {
        return header3;
    }

    public void setHeader3(String header3) {
        this.header3 = header3;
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

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getEbtCashBalance() {
        return ebtCashBalance;
    }

    public void setEbtCashBalance(String ebtCashBalance) {
        this.ebtCashBalance = ebtCashBalance;
    }

    public Boolean getSpanish() {
        return isSpanish;
    }

    public void setSpanish(Boolean spanish) {
        isSpanish = spanish;
    }

    public String getMerchantCustomMessage() {
        return merchantCustomMessage;
    }

    public void setMerchantCustomMessage(String merchantCustomMessage) {
        this.merchantCustomMessage = merchantCustomMessage;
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

    public boolean getGiftAuthIdEnabled() {
        return giftAuthEnabled;
    }

    public void setGiftAuthIdEnabled(boolean giftAuthEnabled) {
        this.giftAuthEnabled = giftAuthEnabled;
    }

    public String getGiftAuthId() {
        return giftAuthId;
    }

    public void setGiftAuthId(String giftAuthId) {
        this.giftAuthId = giftAuthId;
    }

    public boolean isCustomTipAdded() { return isCustomTipAdded;  }

    public void setCustomTipAdded(boolean customTipAdded) { isCustomTipAdded = customTipAdded; }

    public void setFeeEnabledFromStream(boolean feeEnabledFromStream) { this.feeEnabledFromStream = feeEnabledFromStream; }

    public boolean isCashBackEnabled() {
        return cashBackEnabled;
    }

    public void setCashBackEnabled(boolean cashBackEnabled) {
        this.cashBackEnabled = cashBackEnabled;
    }

    public String getPrintOption() {
        return printOption;
    }

    public void setPrintOption(String printOption) {
        this.printOption = printOption;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isNavigation() {
        return navigation;
    }

    public void setNavigation(boolean navigation) {
        this.navigation = navigation;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isChipEnabled() {
        return chipEnabled;
    }

    public void setChipEnabled(boolean chipEnabled) {
        this.chipEnabled = chipEnabled;
    }

    public boolean isTapEnabled() {
        return tapEnabled;
    }

    public void setTapEnabled(boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }

    public boolean isManualEntryEnabled() {
        return manualEntry;
    }

    public void setManualEntry(boolean manualEntry) {
        this.manualEntry = manualEntry;
    }

    boolean spinMode = false;
    boolean pinPadEnabled;
    private boolean walletMode =false;
    private boolean qrCodeMode = false;
    private boolean giftMode = false;
    boolean pinPadMode;

    private boolean swipeEnabled = false;
    private boolean chipEnabled = false;
    private boolean tapEnabled = false;
    private boolean manualEntry = false;
    private boolean cashBackEnabled = false;
    private boolean isFeeRemovedByMerchant = false;
    private boolean isTaxRemovedByMerchant = false;

    private SoftPosService softPosService = null;
    private String transactionTipResult = null;
    private boolean unMaskedPanNeeded = false;
    private String unMaskedPan = null;
    private boolean isAdministrativeTransaction = false;
    private boolean autoCloseAfterTxn = false;

    private boolean navigation = false;

    public String getPinMode() {
        return pinMode;
    }

    public void setPinMode(String pinMode) {
        this.pinMode = pinMode;
    }

    String pinMode = "0";

    public String getPinModeFromParam() {
        return PinModeFromParam;
    }

    public void setPinModeFromParam(String pinModeFromParam) {
        PinModeFromParam = pinModeFromParam;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public boolean isAdministrativeTransaction() {
        return isAdministrativeTransaction;
    }

    public void setAdministrativeTransaction(boolean administrativeTransaction) {
        isAdministrativeTransaction = administrativeTransaction;
    }

    public boolean isFeeRemovedByMerchant() {
        return isFeeRemovedByMerchant;
    }

    public void setFeeRemovedByMerchant(boolean feeRemovedByMerchant) {
        isFeeRemovedByMerchant = feeRemovedByMerchant;
    }

    public boolean isTaxRemovedByMerchant() {
        return isTaxRemovedByMerchant;
    }

    public void setTaxRemovedByMerchant(boolean taxRemovedByMerchant) {
        isTaxRemovedByMerchant = taxRemovedByMerchant;
    }

    public boolean isPinPadEnabled() {
        return pinPadEnabled;
    }

    public void setUserChoiceCardSelected(boolean userChoiceCardSelected) {
        this.userChoiceCardSelected = userChoiceCardSelected;
    }

    public boolean isUserChoiceCardSelected() {
        return userChoiceCardSelected;
    }

    public void setPinPadEnabled(boolean pinPadEnabled) {
        this.pinPadEnabled = pinPadEnabled;
    }

    public boolean isPinPadMode() {
        return pinPadMode;
    }

    public void setPinPadMode(boolean pinPadMode) {
        this.pinPadMode = pinPadMode;
    }

    private boolean userChoiceCardSelected = false;

    public String getMsrpAmount() { return msrpAmount;  }

    public void setMsrpAmount(String msrpAmount) { this.msrpAmount = msrpAmount;  }

    public void setMsrpLabel(String msrpLabel) {  this.msrpLabel = msrpLabel; }

    public String getEmail() {   return email;   }

    public void setEmail(String email) { this.email = email;  }

    public String getHeader4() {
        return header4;
    }

    public void setHeader4(String header4) {
        this.header4 = header4;
    }

    public String getAppliedFeeForDisclaimer() {
        return appliedFeeForDisclaimer;
    }

    public void setAppliedFeeForDisclaimer(String appliedFeeForDisclaimer) {
        this.appliedFeeForDisclaimer = appliedFeeForDisclaimer;
    }

    public String getCardTotalAmount() {
        return cardTotalAmount;
    }

    public void setCardTotalAmount(String cardTotalAmount) {this.cardTotalAmount = cardTotalAmount;}

    public String getTotalCashAmount() {
        return totalCashAmount;
    }

    public void setTotalCashAmount(String totalCashAmount) {
        this.totalCashAmount = totalCashAmount;
    }

    public boolean getFeeEnabledFromStream() {
        return feeEnabledFromStream;
    }

    public String getTrueCashDisFeeAmount() {
        return trueCashDisFeeAmount;
    }

    public void setTrueCashDisFeeAmount(String trueCashDisFeeAmount) {
        this.trueCashDisFeeAmount = trueCashDisFeeAmount;
    }

    public String getPromoMsg() {
        return promoMsg;
    }

    public void setPromoMsg(String promoMsg) {
        this.promoMsg = promoMsg;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getPromoTitle() {
        return promoTitle;
    }

    public void setPromoTitle(String promoTitle) {
        this.promoTitle = promoTitle;
    }

    public String getPromoDetailsId() {
        return promoDetailsId;
    }

    public void setPromoDetailsId(String promoDetailsId) {
        this.promoDetailsId = promoDetailsId;
    }

    public String getIsoLogoURL() {
        return isoLogoURL;
    }

    public void setIsoLogoURL(String isoLogoURL) {
        this.isoLogoURL = isoLogoURL;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSurveyQuestion() {
        return surveyQuestion;
    }

    public void setSurveyQuestion(String surveyQuestion) {
        this.surveyQuestion = surveyQuestion;
    }

    public String getSurveyAnswer() {
        return surveyAnswer;
    }

    public void setSurveyAnswer(String surveyAnswer) {
        this.surveyAnswer = surveyAnswer;
    }

    public String getOldCardMaskPan() {
        return oldCardMaskPan;
    }

    public void setOldCardMaskPan(String oldCardMaskPan) {
        this.oldCardMaskPan = oldCardMaskPan;
    }

    public String getSensePassDeviceID() {
        return sensePassDeviceID;
    }

    public void setSensePassDeviceID(String sensePassDeviceID) {
        this.sensePassDeviceID = sensePassDeviceID;
    }

    public String getRevRequest() {
        return revRequest;
    }

    public void setRevRequest(String revRequest) {
        this.revRequest = revRequest;
    }

    private String revRequest;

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

    public String getApprovedAmnt() {
        return approvedAmnt;
    }

    public void setApprovedAmnt(String approvedAmnt) {
        this.approvedAmnt = approvedAmnt;
    }

    public String getBalanceAmnt() {
        return balanceAmnt;
    }

    public void setBalanceAmnt(String balanceAmnt) {
        this.balanceAmnt = balanceAmnt;
    }

    String approvedAmnt;
    private String balanceAmnt;

    public TransactionDetails() {
    }

    public String getWalletTxnData() {
        return walletTxnData;
    }

    public void setWalletTxnData(String walletTxnData) {
        this.walletTxnData = walletTxnData;
    }

    public String getWalletPaymentMethod() {
        return walletPaymentMethod;
    }

    public void setWalletPaymentMethod(String walletPaymentMethod) {
        this.walletPaymentMethod = walletPaymentMethod;
    }

    public String getWalletPaymentTxnNumber() {
        return walletPaymentTxnNumber;
    }

    public void setWalletPaymentTxnNumber(String walletPaymentTxnNumber) {
        this.walletPaymentTxnNumber = walletPaymentTxnNumber;
    }

    public String getPagoMerchantTransactionId() {
        return pagoMerchantTransactionId;
    }

    public void setPagoMerchantTransactionId(String pagoMerchantTransactionId) {
        this.pagoMerchantTransactionId = pagoMerchantTransactionId;
    }

    public String getPagoCommittedTransactionId() {
        return pagoCommittedTransactionId;
    }

    public void setPagoCommittedTransactionId(String pagoCommittedTransactionId) {
        this.pagoCommittedTransactionId = pagoCommittedTransactionId;
    }

    public String getPagoConfirmationCode() {
        return pagoConfirmationCode;
    }

    public void setPagoConfirmationCode(String pagoConfirmationCode) {
        this.pagoConfirmationCode = pagoConfirmationCode;
    }

    public String getPagoWalletFlashMessage() {
        return pagoWalletFlashMessage;
    }

    public boolean isWalletMode() {
        return walletMode;
    }

    public void setWalletMode(boolean walletMode) {
        this.walletMode = walletMode;
    }

    public boolean isQRCodeMode() {
        return qrCodeMode;
    }

    public void setQRCodeMode(boolean qrCodeMode) {
        this.qrCodeMode = qrCodeMode;
    }

    private String walletTxnData;
    private String walletPaymentMethod;
    private String walletPaymentTxnNumber;
    private String pagoMerchantTransactionId;
    private String pagoCommittedTransactionId;
    private String pagoConfirmationCode;
    private String pagoWalletFlashMessage;

    public void setPagoWalletFlashMessage(String pagoWalletFlashMessage) {
        this.pagoWalletFlashMessage = pagoWalletFlashMessage;
    }

    public ItemsListItem getTotalItemsAmount() {
        return totalItemsAmount;
    }

    public void setTotalItemsAmount(ItemsListItem totalItemsAmount) {
        this.totalItemsAmount = totalItemsAmount;
    }

    public String getTxnIdFlag() {
        return txnIdFlag;
    }

    public void setTxnIdFlag(String txnIdFlag) {
        this.txnIdFlag = txnIdFlag;
    }

    public String getNavigationFrom() {
        return navigationFrom;
    }

    public void setNavigationFrom(String navigationFrom) {
        this.navigationFrom = navigationFrom;
    }

    String navigationFrom;

    public String getTxnConfirmationId() {
        return txnConfirmationId;
    }

    public void setTxnConfirmationId(String txnConfirmationId) {
        this.txnConfirmationId = txnConfirmationId;
    }

    private String txnConfirmationId;
    private String header4;
    private String appTrackLogId;

    public String getAppTrackLogId() {
        return appTrackLogId;
    }

    public void setAppTrackLogId(String appTrackLogId) {
        this.appTrackLogId = appTrackLogId;
    }

    public void setGiftModeName(String giftModeName) {
        this.giftModeName = giftModeName;
    }
    public String getGiftModeName() {
        return giftModeName;
    }
    private String giftModeName;

    public String getGiftButtonActionName() {
        return giftButtonActionName;
    }

    public void setGiftButtonActionName(String giftButtonActionName) {
        this.giftButtonActionName = giftButtonActionName;
    }

    private String giftButtonActionName;

    public SoftPosService getSoftPosService() {
        return softPosService;
    }

    public void setSoftPosService(SoftPosService softPosService) {
        this.softPosService = softPosService;
    }

    public String getTransactionTipResult() {
        return transactionTipResult;
    }

    public void setTransactionTipResult(String transactionTipResult) {
        this.transactionTipResult = transactionTipResult;
    }

    public boolean getUnMaskedPanNeeded() {
        return unMaskedPanNeeded;
    }

    public void setUnMaskedPanNeeded(boolean unMaskedPanNeeded) {
        this.unMaskedPanNeeded = unMaskedPanNeeded;
    }

    public String getUnMaskedPan() {
        return unMaskedPan;
    }

    public void setUnMaskedPan(String unMaskedPan) {
        this.unMaskedPan = unMaskedPan;
    }

    public boolean isAutoCloseAfterTxn() {
        return autoCloseAfterTxn;
    }

    public void setAutoCloseAfterTxn(boolean autoCloseAfterTxn) {
        this.autoCloseAfterTxn = autoCloseAfterTxn;
    }

    public String getNetWorkMode() {
        return netWorkMode;
    }

    public void setNetWorkMode(String netWorkMode) {
        this.netWorkMode = netWorkMode;
    }

    String netWorkMode;

    public String getSpinRefId() {
        return spinRefId;
    }

    public void setSpinRefId(String spinRefId) {
        this.spinRefId = spinRefId;
    }

    String spinRefId;

    public String getSpinIp() {
        return spinIp;
    }

    public void setSpinIp(String spinIp) {
        this.spinIp = spinIp;
    }

    String spinIp;

    public String getSpinRegId() {
        return spinRegId;
    }

    public void setSpinRegId(String spinRegId) {
        this.spinRegId = spinRegId;
    }

    String spinRegId;
    String spinNetworkType;

    public String getSpinNetworkType() {
        return spinNetworkType;
    }

    public void setSpinNetworkType(String spinNetworkType) {
        this.spinNetworkType = spinNetworkType;
    }
}
