/*
 * Declares the read, write, count and delete operations on the local database that
 * AppDatabase.dao() hands out. They cover card transactions, wallet transactions, reversals, batch
 * totals, terminal and host parameters, device details, logs and pre-sale tickets. Many
 * configuration tables follow one pattern: a count method to test whether a row exists, an insert,
 * a getter returning one object, and a delete or update.
 */
package com.bellera.app.top.utility.local_db;

import com.bellera.app.top.business.models.AidTable;
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.AppTrack;
import com.bellera.app.top.business.models.AsosLogs;
import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.LastTxnTable;
import com.bellera.app.top.business.models.Misc;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.ParamInfo;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.SendPaymentLink;
import com.bellera.app.top.business.models.SyncDateTime;
import com.bellera.app.top.business.models.TerminalConfig;
import com.bellera.app.top.business.models.TrancNum;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.TxnSendSos;
import com.bellera.app.top.business.models.UserSdk;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.models.WizarEmvParam;
import com.bellera.app.top.business.models.parameters.APNData;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Fee;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.uilayer.ReprintReceipt;

import java.util.List;

public interface DAO {

    /**
     * The returned long is the new row id under Room's insert rules. insertAll returns one id per
     * list element, in list order.
     */
    long insertTransaction(Transaction transaction);

    void updateTransaction(Transaction transaction);

    void updateTransactionList(List<Transaction> alltransactioninvoiceArrayList);

    /**
     * The lookup value arrives in a parameter named mid. Single-object finders like this one
     * return null when no row matches.
     */
    Transaction findTransactionByRRN(String mid);

    Transaction findTransactionByInvoice(String mInvoice);

    /**
     * fetchInvoiceNumber is overloaded: given an invoice it returns one String, and with no
     * argument it returns every invoice number as a list.
     */
    String fetchInvoiceNumber(String invoice);

    List<String> fetchInvoiceNumber();

    /**
     * Returns a single Transaction for the flag. The two methods after findTransaction return
     * lists for the same kind of boolean.
     */
    Transaction findTransactionByPendingsts(boolean param);

    Transaction findTransactionByTxnId(String id);

    List<Transaction> findTransaction(String id);

    List<Transaction> findPendingTransaction(boolean pending);

    List<Transaction> findPendingTransactionDisc(boolean pending);

    /**
     * Takes a txnId but returns a list, so callers must handle zero or several matches.
     */
    List<Transaction> findPREAUTHTransaction(String txnId);

    List<Transaction> findTransactionCard(String id);

    void deleteAllTxn();

    void deleteTransaction(Transaction transaction);

    long[] insertAll(List<Transaction> list);

    List<Transaction> getAllTxnAndWithoutGiftTxn();

    List<Transaction> getAllTransactions();

    Transaction fetchLastTxn();

    /**
     * The type is passed as a String, while TxnConstants holds its codes as ints. The counts come
     * back as int and the sums as double.
     */
    int getCountByTxnType(String type);

    double getAmountByTxnType(String type);

    double getVoidAmountByTxnType(String type);

    double getTipAdjustByTxnType(String type);

    /**
     * The one per-type total returned as a String instead of a double, so callers parse it
     * themselves.
     */
    String getPreAuthTotalAmount(String type);

    double getVoidTipAdjustTotal();

    double getVoidTotal();

    int getVoidCountByTxnType(String type);

    double getVoidSumAmount();

    double getPreAuthSumAmount();

    void insertParamString(ParamInfo paramInfo);

    void insertWalletTxn(WalletTransaction walletTransaction);

    ParamInfo getParamInfo();

    void insertPreSaleTicket(PreSaleTicket preSaleTicket);

    void insertsendPaymentLink(SendPaymentLink sendPaymentLink);

    void insertMyPreference(MyPreference myPreference);

    void insertUserSDK(UserSdk userSdk);

    void insertAppTrackLog(AppTrack appTrack);

    /**
     * insertInvoice returns the new row id; deleteInvoice takes no argument.
     */
    long insertInvoice(Alltransactioninvoice alltransactioninvoice);

    /**
     * Returns an int, not a Transaction.
     */
    int getTxnByExtRefId(String param);

    void deleteInvoice();

    /**
     * getIdByTxnId and getIdBySpinRefId return the int id of the matching row.
     */
    int getIdByTxnId(String id);

    int getIdBySpinRefId(String spinRefId);

    void updateHostInfo(HostConfig hostConfig);

    void updateAutoSettlementInfo(AutoSettlementInfo autoSettlementInfo);

    void deleteAllHostConfig();

    void insertHostConfig(HostConfig hostConfig);

    HostConfig getHostConfig();

    void deleteAllTerminalConfig();

    void insertTerminalConfig(TerminalConfig terminalConfig);

    TerminalConfig getTerminalConfig();

    // My Preference
    int getMyPreferenceRowCount();

    void updateMyPreference(MyPreference myPreference);

    /**
     * Two update methods take a WalletTransaction: updateWaletTransaction here and
     * updateWalletTransaction at the end of the interface.
     */
    void updateWaletTransaction(WalletTransaction walletTransaction);

    void updateReversalTxn(Reversal reversal);

    void updateSentLinkTransaction(SendPaymentLink sendPaymentLink);

    void insertValueAdd(ValueAdd valueAdd);

    void insertReceipt(Receipt receipt);

    void insertTip(Tip tip);

    void insertFee(Fee fee);

    /**
     * Host config has two count methods: getHostConfigRowCount here and getHostConfigCount further
     * down.
     */
    int getHostConfigRowCount();

    ValueAdd getValueAdd();

    int getValueAddCount();

    int getReceiptCount();

    Receipt getReceipt();

    int getFeeCount();

    int getTipCount();

    Tip getTip();

    Fee getFee();

    List<WalletTransaction> findPendingWalletTransactionDisc(boolean pending);

    List<WalletTransaction> findPendingWalletTransaction(boolean pending);

    List<WalletTransaction> getAllWalletTransactions();

    /**
     * The wallet transaction id is an int here, while findTxnBasedOnTxnNo and
     * findTxnBasedOnPendingTxnNo take a String txnId.
     */
    WalletTransaction findWalletTransactionByTxnId(int walletTxnId);

    List<WalletTransaction> fetchWalletNameBasedTxn(String walletTxnName);

    List<WalletTransaction> getAllWalletPendingTransactions(boolean pending);

    void deleteWalletTxns();

    List<WalletTransaction> getPendingWalletTxn();

    /**
     * The lookup parameter is named spinRefId, although the method name refers to a txn id.
     */
    String getSpinRefIdByTxnId(String spinRefId);

    /**
     * ReprintReceipt comes from the uilayer package. insertReceipt is overloaded for it and for
     * the parameters Receipt, so the argument's type picks which one runs.
     */
    List<ReprintReceipt> getReceiptStatus();

    List<PreSaleTicket> getAllPreSaleTickets();

    void updateSendPaymentLinks(List<SendPaymentLink> sendPaymentLinks);

    void updatePreSaleTickets(List<PreSaleTicket> remainingTickets);

    List<PreSaleTicket> fetchSpecifiedTagList(String tag);

    PreSaleTicket findPreSaleTicket(String tag);

    /**
     * The batch totals from here down take no parameters, unlike the per-type figures above that
     * need a type String.
     */
    double getSaleAndTicketTotal();

    double getRefundTotal();

    double getBatchTotalTip();

    double getBatchTotalFee();

    double getBatchTotalSpecificFeeType(String feeType);

    int getBatchCount();

    double getTipAdjustedBatchTotal();

    int getPreAuthCount();

    void insertReceipt(ReprintReceipt receipt);

    Misc getMiscInfo();

    BatchNumber getBatchNumber();

    Transaction fetchLastTxnBatchNumber();

    void insertBatchNumber(BatchNumber batchNumber);

    void updateBatchNumber(BatchNumber batchNumber);

    void deleteBatchNumber();

    List<Reversal> getReversalTxn();

    List<Reversal> getNonPartialApprovalReversals();

    /**
     * deleteNonPartialApprovalReversals returns an int count of removed rows, and so do the other
     * int-returning delete methods.
     */
    int deleteNonPartialApprovalReversals();

    LastTxnTable fetchLatestTxn();

    Transaction fetchLastSuccessTxn();

    LastTxnTable getLastTxnByRRN(String rrn);

    List<String> spinRefId();

    List<Reversal> getPendingPartialApprovalVoids();

    /**
     * insertReversal returns the new row id.
     */
    long insertReversal(Reversal reversal);

    /**
     * deleteReversal takes an id, while deleteReversalById takes an int named invoice.
     */
    int deleteReversal(int id);

    int deleteReversalById(int invoice);

    int deleteReversalTxn();

    /**
     * Removes a partial-approval void by its String txnId rather than by a numeric id.
     */
    int deletePartialApprovalVoid(String txnId);

    /**
     * The trace number rows are written here and read through getTrance, getTrancNumCount and
     * fetchLastTraceNum; deleteTraceno clears them.
     */
    long insertTranceno(TrancNum trancNum);

    int getMaxTxnId();

    List<Transaction> fetchCardNo(String cardNo);

    int fetchLastTraceNum();

    /**
     * Both values are Strings, in the order traceno and then batchNumber; swapping them still
     * compiles.
     */
    int getValidatedBatchCount(String traceno, String batchNumber);

    int deleteLatestTxn();

    void insertMisc(Misc misc);

    List<AppTrack> getAllAppTrackLogs();

    void deleteAppTrack(int id);

    int deleteAppTrackBasedOnLogId(String loggerId);

    void deleteAllUserSdk();

    UserSdk getUserSdk();

    int getUserSdkCount();

    /**
     * deleteAppTrackWithStatus is overloaded: with only an int, or with an int and a String named
     * txnType1.
     */
    void deleteAppTrackWithStatus(int txnType, String txnType1);

    void deleteAppTrackWithStatus(int txnType);

    void insertIntegData(Integration integration);

    Integration getIntegData();

    int getIntegDataCount();

    void insertDeviceDetails(DeviceDetails deviceDetails);

    /**
     * Takes two booleans and then two Strings, in the order pending, done, RefNum, rrn. Swapped
     * values of the same type compile without complaint.
     */
    void updateTxnData(boolean pending, boolean done, String RefNum, String rrn);

    void deleteIntegData();

    DeviceDetails findDeviceDetailsBasedBuildNo(String build);

    /**
     * Matches on both the pending txn id and the pending flag.
     */
    Transaction findTransactionByPendingTxnId(String pendingTxnId, boolean pending);

    DeviceDetails getDeviceDetails();

    AppTrack findAppTrackBasedOnEvent(String eventName);

    void insertAsosLog(AsosLogs asosLogs);

    AsosLogs getAsosLog();

    int getTxnCount();

    WalletTransaction findTxnBasedOnTxnNo(String txnId);

    /**
     * The boolean is named done, although the method name says pending.
     */
    WalletTransaction findTxnBasedOnPendingTxnNo(String txnId, boolean done);

    SendPaymentLink findSentLinkTransaction(String linkID);

    void deleteSosLog();

    void insertAPNData(APNData apnData);

    void updateAPNData(APNData apnData);

    APNData getAPNData();

    int getAPNDataCount();

    void insertAutoSettlementInfo(AutoSettlementInfo autoSettlementInfo);

    AutoSettlementInfo getAutoSettlement();

    void insertSettlement(Settlement settlement);

    void insertScreenTimerData(ScreenTimer screenTimer);

    /**
     * The heartbeat time is stored through insertHeartBeatTime, read back with getHeartBeatTime
     * and cleared with deleteHeartBeatTime.
     */
    void insertHeartBeatTime(SyncDateTime time);

    SyncDateTime getHeartBeatTime();

    AppTrack findLastInsertedAppTrack();

    void deleteHeartBeatTime();

    int getAutoSettlementInfoCount();

    void deleteAutoSettlementInfo();

    int getSettlementCount();

    int getPinPadTxnCount();

    void deletePreSaleTickets();

    int getMiscCount();

    List<SendPaymentLink> getAllSendPaymentLinks();

    int getTxnWithSpecifiedSpinRefId(String refId);

    void deleteReceipt();

    void deleteAllFee();

    void deleteAllTip();

    void insertDeviceProfile(DeviceProfile deviceProfile);

    void insertWizarEmvParam(WizarEmvParam wizarEmvParam);

    void updateDeviceDetails(DeviceDetails devDetails);

    void deleteValueAdd();

    void deleteAllSettlement();

    void deleteAllDeviceProfile();

    void deleteAllReceipt();

    void insertTransactionInfo(TransactionInfo transactionInfo);

    List<TxnSendSos> getTxnSendSosAll();

    /**
     * Takes one TxnSendSos, although its parameter is named sosTxnArrayList. deleteTxnSendSos
     * removes rows by rrn, and deleteTxnSendSosAll removes every row.
     */
    void insertTxnSendSosAdd(TxnSendSos sosTxnArrayList);

    void deleteAllAidTable();

    void insertAid(AidTable aidTable);

    void deleteAllTransactionInfo();

    void deleteAllAPNData();

    int getDeviceProfileCount();

    // get Non Void Gift Transactions
    List<Transaction> getAllNonVoidGiftTxn();

    // get non void loyalty txns
    List<Transaction> getAllNonVoidLoyaltyTxn();

    Transaction fetchLastSuccessGiftTxn();

    Transaction fetchLastSuccessLoyaltyTxn();

    /**
     * Takes the batch number as a String. getBatchNumber and insertBatchNumber handle the separate
     * BatchNumber object.
     */
    void clearBatchBasedOnBatchNumber(String batchNumber);

    void deleteMiscInfo();

    void deleteMyPref();

    void deleteParamInfo();

    void deleteScreenTimerData();

    void deleteSettlementTxn();

    void deleteSosNetworkLog(String logId);

    void deleteSpinTxn(String spinRefId);

    int deleteTraceno();

    void deleteTxnSendSos(String rrn);

    void deleteTxnSendSosAll();

    WalletTransaction fetchLastSuccessWalletTxn();

    Transaction fetchLastTxnByDateTime(String dateTime);

    String fetchSpinRefId(String spinRefId);

    AppTrack findAppTrackBasedOnId(int id);

    AppTrack findAppTrackBasedOnLogId(String loggerId);

    AutoSettlementInfo findAutoSettlementInfo(int id);

    /**
     * Returns a single ReprintReceipt for the flag, while getReceiptStatus returns all of them.
     */
    ReprintReceipt findPendingReceiptStatus(boolean pending);

    List<AidTable> getAllAidTable();

    List<WalletTransaction> getAllSuccessWalletTransactions();

    int getBatchNumberCount();

    int getDeviceDetailsRowCount();

    DeviceProfile getDeviceProfile();

    int getHostConfigCount();

    MyPreference getMyPreference();

    int getReversalCount();

    ScreenTimer getScreenTimer();

    int getScreenTimerDataCount();

    Settlement getSettlement();

    int getSosNetworkLogCount(String logId);

    Transaction getSpinTxn(String spinRefId);

    Transaction getSpinTxnforTipAdjust(String spinRefId);

    int getTrancNumCount();

    TrancNum getTrance();

    TransactionInfo getTransactionInfo();

    int getTransactionInfoCount();

    List<Transaction> getTransactionsForBatchDetails();

    int getTxnCountInvoice();

    int getVoidCount();

    WizarEmvParam getWizarEmvParam();

    /**
     * Returns one row id per AidTable, in list order. insertAid adds a single row with no id
     * returned.
     */
    long[] insertAidList(List<AidTable> aidTables);

    /**
     * Returns the new row id. LastTxnTable rows are read by fetchLatestTxn and getLastTxnByRRN,
     * and removed by deleteLatestTxn.
     */
    long insertLatestTxn(LastTxnTable lastTxnTable);

    void updateAppTrack(AppTrack appTrack);

    void updateDeviceProfile(DeviceProfile deviceProfile);

    void updatePreSaleTicket(PreSaleTicket preSaleTicket);

    void updateWalletTransaction(WalletTransaction walletTransaction);

    void updateWizarEmvParam(WizarEmvParam wizarEmvParam);
}
