package com.bellera.app.top.utility.local_db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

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

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DAO of AppDatabase, written in the shape Room generates: every statement is fixed SQL with
 * its values bound as parameters, writes run in a transaction, reads go through RoomSQLiteQuery.
 * The entities carry no Room annotations, so each table's row is mapped to its entity by
 * EntityTable: the columns come from the table itself and each one is matched to the entity field
 * of the same name (COLUMN_FIELDS lists the columns whose field is named otherwise).
 */
public final class DAO_Impl implements DAO {

    /**
     * Amounts are stored as text such as "$1,234.50"; sums and comparisons use this number.
     */
    private static String num(String column) {
        return "CAST(REPLACE(REPLACE(IFNULL(`" + column + "`, '0'), '$', ''), ',', '') AS REAL)";
    }

    private final RoomDatabase __db;

    private final EntityTable<Transaction> __transaction = new EntityTable<>(Transaction.class, "Transaction", "id");
    private final EntityTable<DeviceDetails> __deviceDetails = new EntityTable<>(DeviceDetails.class, "DeviceDetails", "id");
    private final EntityTable<Receipt> __receipt = new EntityTable<>(Receipt.class, "Receipt", "id");
    private final EntityTable<Tip> __tip = new EntityTable<>(Tip.class, "Tip", "id");
    private final EntityTable<Settlement> __settlement = new EntityTable<>(Settlement.class, "Settlement", "id");
    private final EntityTable<TransactionInfo> __transactionInfo = new EntityTable<>(TransactionInfo.class, "TransactionInfo", "id");
    private final EntityTable<Fee> __fee = new EntityTable<>(Fee.class, "Fee", "id");
    private final EntityTable<DeviceProfile> __deviceProfile = new EntityTable<>(DeviceProfile.class, "DeviceProfile", "id");
    private final EntityTable<HostConfig> __hostConfig = new EntityTable<>(HostConfig.class, "HostConfig", "id");
    private final EntityTable<ValueAdd> __valueAdd = new EntityTable<>(ValueAdd.class, "ValueAdd", "id");
    private final EntityTable<Reversal> __reversal = new EntityTable<>(Reversal.class, "Reversal", "id");
    private final EntityTable<MyPreference> __myPreference = new EntityTable<>(MyPreference.class, "MyPreference", "id");
    private final EntityTable<BatchNumber> __batchNumber = new EntityTable<>(BatchNumber.class, "BatchNumber", "id");
    private final EntityTable<Alltransactioninvoice> __alltransactioninvoice = new EntityTable<>(Alltransactioninvoice.class, "Alltransactioninvoice", "id");
    private final EntityTable<AutoSettlementInfo> __autoSettlementInfo = new EntityTable<>(AutoSettlementInfo.class, "AutoSettlementInfo", "id");
    private final EntityTable<Integration> __integration = new EntityTable<>(Integration.class, "Integration", "id");
    private final EntityTable<AsosLogs> __asosLogs = new EntityTable<>(AsosLogs.class, "AsosLogs", "id");
    private final EntityTable<LastTxnTable> __lastTxnTable = new EntityTable<>(LastTxnTable.class, "LastTxnTable", "id");
    private final EntityTable<WalletTransaction> __walletTransaction = new EntityTable<>(WalletTransaction.class, "WalletTransaction", "id");
    private final EntityTable<ParamInfo> __paramInfo = new EntityTable<>(ParamInfo.class, "ParamInfo", "id");
    private final EntityTable<ScreenTimer> __screenTimer = new EntityTable<>(ScreenTimer.class, "ScreenTimer", "id");
    private final EntityTable<Misc> __misc = new EntityTable<>(Misc.class, "Misc", "id");
    private final EntityTable<AppTrack> __appTrack = new EntityTable<>(AppTrack.class, "AppTrack", "id");
    private final EntityTable<WizarEmvParam> __wizarEmvParam = new EntityTable<>(WizarEmvParam.class, "WizarEmvParam", "id");
    private final EntityTable<TrancNum> __trancNum = new EntityTable<>(TrancNum.class, "TrancNum", "id");
    private final EntityTable<PreSaleTicket> __preSaleTicket = new EntityTable<>(PreSaleTicket.class, "PreSaleTicket", "id");
    private final EntityTable<TxnSendSos> __txnSendSos = new EntityTable<>(TxnSendSos.class, "TxnSendSos", "id");
    private final EntityTable<ReprintReceipt> __reprintReceipt = new EntityTable<>(ReprintReceipt.class, "ReprintReceipt", "id");
    private final EntityTable<SyncDateTime> __syncDateTime = new EntityTable<>(SyncDateTime.class, "SyncDateTime", "id");
    private final EntityTable<AidTable> __aidTable = new EntityTable<>(AidTable.class, "AidTable", "id");
    private final EntityTable<TerminalConfig> __terminalConfig = new EntityTable<>(TerminalConfig.class, "TerminalConfig", "id");
    private final EntityTable<SendPaymentLink> __sendPaymentLink = new EntityTable<>(SendPaymentLink.class, "SendPaymentLink", "id");
    private final EntityTable<APNData> __aPNData = new EntityTable<>(APNData.class, "APNData", "id");
    private final EntityTable<UserSdk> __userSdk = new EntityTable<>(UserSdk.class, "UserSdk", "uid");

    public DAO_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // ---------------------------------------------------------------- statement helpers

    private static void bindArgs(SupportSQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            EntityTable.bindValue(program, i + 1, args[i]);
        }
    }

    /**
     * Runs an UPDATE or DELETE in a transaction and returns the number of rows it changed.
     */
    private int execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        bindArgs(_stmt, args);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    private Cursor query(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        try {
            return __db.query(_statement, null);
        } finally {
            _statement.release();
        }
    }

    private <T> List<T> queryList(EntityTable<T> table, String sql, Object... args) {
        table.prepare(__db.getOpenHelper().getWritableDatabase());
        final Cursor _cursor = query(sql, args);
        try {
            final List<T> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(table.read(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    private <T> T queryFirst(EntityTable<T> table, String sql, Object... args) {
        table.prepare(__db.getOpenHelper().getWritableDatabase());
        final Cursor _cursor = query(sql, args);
        try {
            return _cursor.moveToFirst() ? table.read(_cursor) : null;
        } finally {
            _cursor.close();
        }
    }

    private int queryInt(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
        }
    }

    private double queryDouble(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getDouble(0) : 0;
        } finally {
            _cursor.close();
        }
    }

    private String queryString(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
        }
    }

    private List<String> queryStrings(String sql, Object... args) {
        final Cursor _cursor = query(sql, args);
        try {
            final List<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    private <T> long insert(EntityTable<T> table, T entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = table.insert(__db.getOpenHelper().getWritableDatabase(), entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    private <T> long[] insertList(EntityTable<T> table, List<T> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final SupportSQLiteDatabase _db = __db.getOpenHelper().getWritableDatabase();
            final long[] _result = new long[entities.size()];
            for (int i = 0; i < _result.length; i++) {
                _result[i] = table.insert(_db, entities.get(i));
            }
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    private <T> int update(EntityTable<T> table, List<T> entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final SupportSQLiteDatabase _db = __db.getOpenHelper().getWritableDatabase();
            int _total = 0;
            for (T entity : entities) {
                _total += table.update(_db, entity);
            }
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    private <T> int update(EntityTable<T> table, T entity) {
        return update(table, Collections.singletonList(entity));
    }

    // ---------------------------------------------------------------- Transaction

    @Override
    public long insertTransaction(Transaction transaction) {
        return insert(__transaction, transaction);
    }

    @Override
    public long[] insertAll(List<Transaction> list) {
        return insertList(__transaction, list);
    }

    @Override
    public void updateTransaction(Transaction transaction) {
        update(__transaction, transaction);
    }

    @Override
    public void updateTransactionList(List<Transaction> alltransactioninvoiceArrayList) {
        update(__transaction, alltransactioninvoiceArrayList);
    }

    @Override
    public void deleteTransaction(Transaction transaction) {
        execute("DELETE FROM `Transaction` WHERE `id` = ?", transaction.getId());
    }

    @Override
    public void deleteAllTxn() {
        execute("DELETE FROM `Transaction`");
    }

    @Override
    public Transaction findTransactionByRRN(String mid) {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `rrnCode` = ? ORDER BY `id` DESC LIMIT 1", mid);
    }

    @Override
    public Transaction findTransactionByInvoice(String mInvoice) {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `invoice` = ? ORDER BY `id` DESC LIMIT 1", mInvoice);
    }

    /**
     * The invoice of the transaction that carries the given SPIN reference id.
     */
    @Override
    public String fetchInvoiceNumber(String invoice) {
        return queryString("SELECT `invoice` FROM `Transaction` WHERE `spinRefId` = ? ORDER BY `id` DESC LIMIT 1", invoice);
    }

    @Override
    public List<String> fetchInvoiceNumber() {
        return queryStrings("SELECT `invoice` FROM `Transaction` ORDER BY `id`");
    }

    @Override
    public Transaction findTransactionByPendingsts(boolean param) {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `isTransactionUploaded` = ? ORDER BY `id` LIMIT 1", param);
    }

    @Override
    public Transaction findTransactionByTxnId(String id) {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `txnId` = ? ORDER BY `id` DESC LIMIT 1", id);
    }

    /**
     * Callers pass an invoice pattern such as "%12%".
     */
    @Override
    public List<Transaction> findTransaction(String id) {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `invoice` LIKE ? ORDER BY `id` DESC", id);
    }

    @Override
    public List<Transaction> findPendingTransaction(boolean pending) {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `isTransactionUploaded` = ? ORDER BY `id`", pending);
    }

    @Override
    public List<Transaction> findPendingTransactionDisc(boolean pending) {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `isTransactionUploaded` = ? ORDER BY `id` DESC", pending);
    }

    /**
     * Callers pass an approval code pattern such as "%1234%".
     */
    @Override
    public List<Transaction> findPREAUTHTransaction(String txnId) {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `appCode` LIKE ? ORDER BY `id` DESC", txnId);
    }

    @Override
    public List<Transaction> findTransactionCard(String id) {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `cardMaskPan` LIKE ? ORDER BY `id` DESC", id);
    }

    /**
     * Transactions of the card whose last digits are given.
     */
    @Override
    public List<Transaction> fetchCardNo(String cardNo) {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `lastFourDigits` = ? OR `cardMaskPan` LIKE '%' || ? ORDER BY `id` DESC", cardNo, cardNo);
    }

    @Override
    public List<Transaction> getAllTxnAndWithoutGiftTxn() {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `isGift` = 0 ORDER BY `id` DESC");
    }

    @Override
    public List<Transaction> getAllTransactions() {
        return queryList(__transaction, "SELECT * FROM `Transaction` ORDER BY `id` DESC");
    }

    @Override
    public List<Transaction> getTransactionsForBatchDetails() {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `isGift` = 0 ORDER BY `id` DESC");
    }

    @Override
    public List<Transaction> getAllNonVoidGiftTxn() {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `isGift` = 1 AND `isVoided` = 0 ORDER BY `id` DESC");
    }

    @Override
    public List<Transaction> getAllNonVoidLoyaltyTxn() {
        return queryList(__transaction, "SELECT * FROM `Transaction` WHERE `txnType` = 6 AND `isVoided` = 0 ORDER BY `id` DESC");
    }

    @Override
    public Transaction fetchLastTxn() {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public Transaction fetchLastTxnBatchNumber() {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `batchNo` IS NOT NULL AND `batchNo` != '' ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public Transaction fetchLastSuccessTxn() {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `responseCode` = '00' AND `isGift` = 0 AND `txnType` != 6 ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public Transaction fetchLastSuccessGiftTxn() {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `responseCode` = '00' AND `isGift` = 1 ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public Transaction fetchLastSuccessLoyaltyTxn() {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `responseCode` = '00' AND `txnType` = 6 ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public Transaction fetchLastTxnByDateTime(String dateTime) {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `txnDateTime` = ? ORDER BY `id` DESC LIMIT 1", dateTime);
    }

    @Override
    public Transaction findTransactionByPendingTxnId(String pendingTxnId, boolean pending) {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `txnId` = ? AND `isTransactionUploaded` = ? ORDER BY `id` DESC LIMIT 1", pendingTxnId, pending);
    }

    @Override
    public Transaction getSpinTxn(String spinRefId) {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `spinRefId` = ? ORDER BY `id` DESC LIMIT 1", spinRefId);
    }

    /**
     * The non-voided transaction with this RRN, the one a SPIN tip adjust applies to.
     */
    @Override
    public Transaction getSpinTxnforTipAdjust(String spinRefId) {
        return queryFirst(__transaction, "SELECT * FROM `Transaction` WHERE `rrnCode` = ? AND `isVoided` = 0 ORDER BY `id` DESC LIMIT 1", spinRefId);
    }

    @Override
    public int getTxnWithSpecifiedSpinRefId(String refId) {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `spinRefId` = ?", refId);
    }

    /**
     * The SPIN reference id of the transaction with this invoice number.
     */
    @Override
    public String fetchSpinRefId(String spinRefId) {
        return queryString("SELECT `spinRefId` FROM `Transaction` WHERE CAST(`invoice` AS INTEGER) = CAST(? AS INTEGER) ORDER BY `id` DESC LIMIT 1", spinRefId);
    }

    @Override
    public String getSpinRefIdByTxnId(String spinRefId) {
        return queryString("SELECT `spinRefId` FROM `Transaction` WHERE `txnId` = ? ORDER BY `id` DESC LIMIT 1", spinRefId);
    }

    @Override
    public List<String> spinRefId() {
        return queryStrings("SELECT `spinRefId` FROM `Transaction` ORDER BY `id`");
    }

    @Override
    public int getTxnByExtRefId(String param) {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `externalRrn` = ?", param);
    }

    @Override
    public int getIdByTxnId(String id) {
        return queryInt("SELECT `id` FROM `Transaction` WHERE `txnId` = ? ORDER BY `id` DESC LIMIT 1", id);
    }

    @Override
    public int getIdBySpinRefId(String spinRefId) {
        return queryInt("SELECT `id` FROM `Transaction` WHERE `spinRefId` = ? ORDER BY `id` DESC LIMIT 1", spinRefId);
    }

    @Override
    public int getMaxTxnId() {
        return queryInt("SELECT MAX(`id`) FROM `Transaction`");
    }

    @Override
    public int getTxnCount() {
        return queryInt("SELECT COUNT(*) FROM `Transaction`");
    }

    @Override
    public int getPinPadTxnCount() {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `pinPadRefId` > 0");
    }

    /**
     * How many transactions of the batch carry this trace number.
     */
    @Override
    public int getValidatedBatchCount(String traceno, String batchNumber) {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `TraceNo` = CAST(? AS INTEGER) AND `batchNo` = ?", traceno, batchNumber);
    }

    @Override
    public void clearBatchBasedOnBatchNumber(String batchNumber) {
        execute("DELETE FROM `Transaction` WHERE `batchNo` = ?", batchNumber);
    }

    @Override
    public void deleteSettlementTxn() {
        execute("DELETE FROM `Transaction`");
    }

    @Override
    public void deleteSpinTxn(String spinRefId) {
        execute("DELETE FROM `Transaction` WHERE `spinRefId` = ?", spinRefId);
    }

    /**
     * Records the outcome of a tip adjust on the transaction with this RRN: whether the host
     * timed out, whether the adjust went through and the adjusted tip.
     */
    @Override
    public void updateTxnData(boolean pending, boolean done, String RefNum, String rrn) {
        execute("UPDATE `Transaction` SET `isISOTipAdjusted` = ?, `tipAdjustTxnStatus` = ?, `adjustedTip` = ? WHERE `rrnCode` = ?", pending, done, RefNum, rrn);
    }

    // Totals of the open batch, by transaction title (SALE, REFUND, PRE-AUTH, TICKET, ...).

    @Override
    public int getCountByTxnType(String type) {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `txName` = ? AND `isVoided` = 0", type);
    }

    @Override
    public double getAmountByTxnType(String type) {
        return queryDouble("SELECT SUM(" + num("sumAmount") + ") FROM `Transaction` WHERE `txName` = ? AND `isVoided` = 0", type);
    }

    @Override
    public double getVoidAmountByTxnType(String type) {
        return queryDouble("SELECT SUM(" + num("sumAmount") + ") FROM `Transaction` WHERE `txName` = ? AND `isVoided` = 1", type);
    }

    @Override
    public double getTipAdjustByTxnType(String type) {
        return queryDouble("SELECT SUM(" + num("adjustedTip") + ") FROM `Transaction` WHERE `txName` = ? AND `isVoided` = 0", type);
    }

    @Override
    public String getPreAuthTotalAmount(String type) {
        return queryString("SELECT SUM(" + num("sumAmount") + ") FROM `Transaction` WHERE `txName` = ? AND `isVoided` = 0 AND `isTransactionCompleted` = 0", type);
    }

    @Override
    public int getVoidCountByTxnType(String type) {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `txName` = ? AND `isVoided` = 1", type);
    }

    @Override
    public double getVoidTipAdjustTotal() {
        return queryDouble("SELECT SUM(" + num("adjustedTip") + ") FROM `Transaction` WHERE `isVoided` = 1");
    }

    @Override
    public double getVoidTotal() {
        return queryDouble("SELECT SUM(" + num("sumAmount") + ") FROM `Transaction` WHERE `isVoided` = 1");
    }

    @Override
    public double getVoidSumAmount() {
        return queryDouble("SELECT SUM(" + num("amount") + ") FROM `Transaction` WHERE `isVoided` = 1");
    }

    @Override
    public int getVoidCount() {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `isVoided` = 1");
    }

    @Override
    public double getPreAuthSumAmount() {
        return queryDouble("SELECT SUM(" + num("sumAmount") + ") FROM `Transaction` WHERE `isPreAuthTransaction` = 1 AND `isVoided` = 0 AND `isTransactionCompleted` = 0");
    }

    @Override
    public int getPreAuthCount() {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `isPreAuthTransaction` = 1 AND `isVoided` = 0 AND `isTransactionCompleted` = 0");
    }

    @Override
    public double getSaleAndTicketTotal() {
        return queryDouble("SELECT SUM(" + num("sumAmount") + ") FROM `Transaction` WHERE `txName` IN ('SALE', 'TICKET') AND `isVoided` = 0");
    }

    @Override
    public double getRefundTotal() {
        return queryDouble("SELECT SUM(" + num("sumAmount") + ") FROM `Transaction` WHERE `txName` = 'REFUND' AND `isVoided` = 0");
    }

    @Override
    public double getBatchTotalTip() {
        return queryDouble("SELECT SUM(" + num("tipAmount") + ") FROM `Transaction` WHERE `isVoided` = 0");
    }

    @Override
    public double getBatchTotalFee() {
        return queryDouble("SELECT SUM(" + num("feeAmount") + ") FROM `Transaction` WHERE `isVoided` = 0");
    }

    @Override
    public double getBatchTotalSpecificFeeType(String feeType) {
        return queryDouble("SELECT SUM(" + num("feeAmount") + ") FROM `Transaction` WHERE `isVoided` = 0 AND `feeType` = ?", feeType);
    }

    @Override
    public int getBatchCount() {
        return queryInt("SELECT COUNT(*) FROM `Transaction` WHERE `isVoided` = 0");
    }

    @Override
    public double getTipAdjustedBatchTotal() {
        return queryDouble("SELECT SUM(" + num("adjustedTip") + ") FROM `Transaction` WHERE `isVoided` = 0");
    }

    // ---------------------------------------------------------------- invoices and trace numbers

    @Override
    public long insertInvoice(Alltransactioninvoice alltransactioninvoice) {
        return insert(__alltransactioninvoice, alltransactioninvoice);
    }

    @Override
    public void deleteInvoice() {
        execute("DELETE FROM `Alltransactioninvoice`");
    }

    /**
     * How many invoices the open batch has used; the next invoice number follows it.
     */
    @Override
    public int getTxnCountInvoice() {
        return queryInt("SELECT COUNT(*) FROM `Alltransactioninvoice`");
    }

    /**
     * The last trace the open batch used: the highest of the invoice rows' traces and the stored
     * transactions' invoice numbers, which follow the trace (Utils.getInvoice). Settlement empties
     * both tables.
     */
    @Override
    public int fetchLastTraceNum() {
        return queryInt("SELECT MAX(`n`) FROM (SELECT `traceNum` AS `n` FROM `Alltransactioninvoice`"
                + " UNION ALL SELECT CAST(`invoice` AS INTEGER) FROM `Transaction`)");
    }

    @Override
    public long insertTranceno(TrancNum trancNum) {
        return insert(__trancNum, trancNum);
    }

    @Override
    public TrancNum getTrance() {
        return queryFirst(__trancNum, "SELECT * FROM `TrancNum` ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public int getTrancNumCount() {
        return queryInt("SELECT COUNT(*) FROM `TrancNum`");
    }

    @Override
    public int deleteTraceno() {
        return execute("DELETE FROM `TrancNum`");
    }

    // ---------------------------------------------------------------- batch number

    @Override
    public BatchNumber getBatchNumber() {
        return queryFirst(__batchNumber, "SELECT * FROM `BatchNumber` ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public int getBatchNumberCount() {
        return queryInt("SELECT COUNT(*) FROM `BatchNumber`");
    }

    @Override
    public void insertBatchNumber(BatchNumber batchNumber) {
        insert(__batchNumber, batchNumber);
    }

    @Override
    public void updateBatchNumber(BatchNumber batchNumber) {
        update(__batchNumber, batchNumber);
    }

    @Override
    public void deleteBatchNumber() {
        execute("DELETE FROM `BatchNumber`");
    }

    // ---------------------------------------------------------------- reversal

    @Override
    public long insertReversal(Reversal reversal) {
        return insert(__reversal, reversal);
    }

    @Override
    public void updateReversalTxn(Reversal reversal) {
        update(__reversal, reversal);
    }

    @Override
    public List<Reversal> getReversalTxn() {
        return queryList(__reversal, "SELECT * FROM `Reversal` ORDER BY `id`");
    }

    @Override
    public int getReversalCount() {
        return queryInt("SELECT COUNT(*) FROM `Reversal`");
    }

    /**
     * Reversals proper; rows with partialApprovalVoid "1" are voids of partial approvals that wait
     * for a retry.
     */
    @Override
    public List<Reversal> getNonPartialApprovalReversals() {
        return queryList(__reversal, "SELECT * FROM `Reversal` WHERE `partialApprovalVoid` IS NULL OR `partialApprovalVoid` != '1' ORDER BY `id`");
    }

    @Override
    public int deleteNonPartialApprovalReversals() {
        return execute("DELETE FROM `Reversal` WHERE `partialApprovalVoid` IS NULL OR `partialApprovalVoid` != '1'");
    }

    @Override
    public List<Reversal> getPendingPartialApprovalVoids() {
        return queryList(__reversal, "SELECT * FROM `Reversal` WHERE `partialApprovalVoid` = '1' ORDER BY `id`");
    }

    /**
     * Callers pass the RRN of the partially approved transaction.
     */
    @Override
    public int deletePartialApprovalVoid(String txnId) {
        return execute("DELETE FROM `Reversal` WHERE `partialApprovalVoid` = '1' AND `rrnCode` = ?", txnId);
    }

    @Override
    public int deleteReversal(int id) {
        return execute("DELETE FROM `Reversal` WHERE `id` = ?", id);
    }

    @Override
    public int deleteReversalById(int invoice) {
        return execute("DELETE FROM `Reversal` WHERE `id` = ?", invoice);
    }

    @Override
    public int deleteReversalTxn() {
        return execute("DELETE FROM `Reversal`");
    }

    // ---------------------------------------------------------------- last transaction

    @Override
    public long insertLatestTxn(LastTxnTable lastTxnTable) {
        return insert(__lastTxnTable, lastTxnTable);
    }

    @Override
    public LastTxnTable fetchLatestTxn() {
        return queryFirst(__lastTxnTable, "SELECT * FROM `LastTxnTable` ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public LastTxnTable getLastTxnByRRN(String rrn) {
        return queryFirst(__lastTxnTable, "SELECT * FROM `LastTxnTable` WHERE `rrnCode` = ? ORDER BY `id` DESC LIMIT 1", rrn);
    }

    @Override
    public int deleteLatestTxn() {
        return execute("DELETE FROM `LastTxnTable`");
    }

    // ---------------------------------------------------------------- wallet transactions

    @Override
    public void insertWalletTxn(WalletTransaction walletTransaction) {
        insert(__walletTransaction, walletTransaction);
    }

    @Override
    public void updateWaletTransaction(WalletTransaction walletTransaction) {
        update(__walletTransaction, walletTransaction);
    }

    @Override
    public void updateWalletTransaction(WalletTransaction walletTransaction) {
        update(__walletTransaction, walletTransaction);
    }

    @Override
    public List<WalletTransaction> findPendingWalletTransactionDisc(boolean pending) {
        return queryList(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `isTransactionUploaded` = ? ORDER BY `id` DESC", pending);
    }

    @Override
    public List<WalletTransaction> findPendingWalletTransaction(boolean pending) {
        return queryList(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `isTransactionUploaded` = ? ORDER BY `id`", pending);
    }

    @Override
    public List<WalletTransaction> getAllWalletPendingTransactions(boolean pending) {
        return queryList(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `isTransactionUploaded` = ? ORDER BY `id`", pending);
    }

    @Override
    public List<WalletTransaction> getPendingWalletTxn() {
        return queryList(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `isTransactionUploaded` = 0 ORDER BY `id`");
    }

    @Override
    public List<WalletTransaction> getAllWalletTransactions() {
        return queryList(__walletTransaction, "SELECT * FROM `WalletTransaction` ORDER BY `id` DESC");
    }

    @Override
    public List<WalletTransaction> getAllSuccessWalletTransactions() {
        return queryList(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `responseCode` = '00' ORDER BY `id` DESC");
    }

    @Override
    public WalletTransaction fetchLastSuccessWalletTxn() {
        return queryFirst(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `responseCode` = '00' ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public WalletTransaction findWalletTransactionByTxnId(int walletTxnId) {
        return queryFirst(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `id` = ?", walletTxnId);
    }

    /**
     * Wallet transactions whose payment method (the wallet's name) contains the filter text.
     */
    @Override
    public List<WalletTransaction> fetchWalletNameBasedTxn(String walletTxnName) {
        return queryList(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `walletPaymentMethod` LIKE '%' || ? || '%' ORDER BY `id` DESC", walletTxnName);
    }

    @Override
    public WalletTransaction findTxnBasedOnTxnNo(String txnId) {
        return queryFirst(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `walletTransactionNumber` = ? ORDER BY `id` DESC LIMIT 1", txnId);
    }

    @Override
    public WalletTransaction findTxnBasedOnPendingTxnNo(String txnId, boolean done) {
        return queryFirst(__walletTransaction, "SELECT * FROM `WalletTransaction` WHERE `walletTransactionNumber` = ? AND `isTransactionUploaded` = ? ORDER BY `id` DESC LIMIT 1", txnId, done);
    }

    @Override
    public void deleteWalletTxns() {
        execute("DELETE FROM `WalletTransaction`");
    }

    // ---------------------------------------------------------------- pre-sale tickets and payment links

    @Override
    public void insertPreSaleTicket(PreSaleTicket preSaleTicket) {
        insert(__preSaleTicket, preSaleTicket);
    }

    @Override
    public void updatePreSaleTicket(PreSaleTicket preSaleTicket) {
        update(__preSaleTicket, preSaleTicket);
    }

    @Override
    public void updatePreSaleTickets(List<PreSaleTicket> remainingTickets) {
        update(__preSaleTicket, remainingTickets);
    }

    @Override
    public List<PreSaleTicket> getAllPreSaleTickets() {
        return queryList(__preSaleTicket, "SELECT * FROM `PreSaleTicket` ORDER BY `id` DESC");
    }

    /**
     * The tickets that carry the given tag value in any of their three tags.
     */
    @Override
    public List<PreSaleTicket> fetchSpecifiedTagList(String tag) {
        return queryList(__preSaleTicket, "SELECT * FROM `PreSaleTicket` WHERE `tagValue1` = ? OR `tagValue2` = ? OR `tagValue3` = ? ORDER BY `id` DESC", tag, tag, tag);
    }

    /**
     * Callers pass the ticket's reference code.
     */
    @Override
    public PreSaleTicket findPreSaleTicket(String tag) {
        return queryFirst(__preSaleTicket, "SELECT * FROM `PreSaleTicket` WHERE `refCode` = ? ORDER BY `id` DESC LIMIT 1", tag);
    }

    @Override
    public void deletePreSaleTickets() {
        execute("DELETE FROM `PreSaleTicket`");
    }

    @Override
    public void insertsendPaymentLink(SendPaymentLink sendPaymentLink) {
        insert(__sendPaymentLink, sendPaymentLink);
    }

    @Override
    public void updateSentLinkTransaction(SendPaymentLink sendPaymentLink) {
        update(__sendPaymentLink, sendPaymentLink);
    }

    @Override
    public void updateSendPaymentLinks(List<SendPaymentLink> sendPaymentLinks) {
        update(__sendPaymentLink, sendPaymentLinks);
    }

    @Override
    public List<SendPaymentLink> getAllSendPaymentLinks() {
        return queryList(__sendPaymentLink, "SELECT * FROM `SendPaymentLink` ORDER BY `id` DESC");
    }

    @Override
    public SendPaymentLink findSentLinkTransaction(String linkID) {
        return queryFirst(__sendPaymentLink, "SELECT * FROM `SendPaymentLink` WHERE `refCode` = ? ORDER BY `id` DESC LIMIT 1", linkID);
    }

    // ---------------------------------------------------------------- receipts to reprint

    @Override
    public void insertReceipt(ReprintReceipt receipt) {
        insert(__reprintReceipt, receipt);
    }

    @Override
    public List<ReprintReceipt> getReceiptStatus() {
        return queryList(__reprintReceipt, "SELECT * FROM `ReprintReceipt` ORDER BY `id`");
    }

    @Override
    public ReprintReceipt findPendingReceiptStatus(boolean pending) {
        return queryFirst(__reprintReceipt, "SELECT * FROM `ReprintReceipt` WHERE `isReprintReceipt` = ? ORDER BY `id` DESC LIMIT 1", pending);
    }

    @Override
    public void deleteReceipt() {
        execute("DELETE FROM `ReprintReceipt`");
    }

    // ---------------------------------------------------------------- downloaded parameters

    @Override
    public void insertParamString(ParamInfo paramInfo) {
        insert(__paramInfo, paramInfo);
    }

    @Override
    public ParamInfo getParamInfo() {
        return queryFirst(__paramInfo, "SELECT * FROM `ParamInfo` ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public void deleteParamInfo() {
        execute("DELETE FROM `ParamInfo`");
    }

    @Override
    public void insertReceipt(Receipt receipt) {
        insert(__receipt, receipt);
    }

    @Override
    public Receipt getReceipt() {
        return queryFirst(__receipt, "SELECT * FROM `Receipt` LIMIT 1");
    }

    @Override
    public int getReceiptCount() {
        return queryInt("SELECT COUNT(*) FROM `Receipt`");
    }

    @Override
    public void deleteAllReceipt() {
        execute("DELETE FROM `Receipt`");
    }

    @Override
    public void insertTip(Tip tip) {
        insert(__tip, tip);
    }

    @Override
    public Tip getTip() {
        return queryFirst(__tip, "SELECT * FROM `Tip` LIMIT 1");
    }

    @Override
    public int getTipCount() {
        return queryInt("SELECT COUNT(*) FROM `Tip`");
    }

    @Override
    public void deleteAllTip() {
        execute("DELETE FROM `Tip`");
    }

    @Override
    public void insertFee(Fee fee) {
        insert(__fee, fee);
    }

    @Override
    public Fee getFee() {
        return queryFirst(__fee, "SELECT * FROM `Fee` LIMIT 1");
    }

    @Override
    public int getFeeCount() {
        return queryInt("SELECT COUNT(*) FROM `Fee`");
    }

    @Override
    public void deleteAllFee() {
        execute("DELETE FROM `Fee`");
    }

    @Override
    public void insertSettlement(Settlement settlement) {
        insert(__settlement, settlement);
    }

    @Override
    public Settlement getSettlement() {
        return queryFirst(__settlement, "SELECT * FROM `Settlement` LIMIT 1");
    }

    @Override
    public int getSettlementCount() {
        return queryInt("SELECT COUNT(*) FROM `Settlement`");
    }

    @Override
    public void deleteAllSettlement() {
        execute("DELETE FROM `Settlement`");
    }

    @Override
    public void insertTransactionInfo(TransactionInfo transactionInfo) {
        insert(__transactionInfo, transactionInfo);
    }

    @Override
    public TransactionInfo getTransactionInfo() {
        return queryFirst(__transactionInfo, "SELECT * FROM `TransactionInfo` LIMIT 1");
    }

    @Override
    public int getTransactionInfoCount() {
        return queryInt("SELECT COUNT(*) FROM `TransactionInfo`");
    }

    @Override
    public void deleteAllTransactionInfo() {
        execute("DELETE FROM `TransactionInfo`");
    }

    @Override
    public void insertDeviceProfile(DeviceProfile deviceProfile) {
        insert(__deviceProfile, deviceProfile);
    }

    @Override
    public void updateDeviceProfile(DeviceProfile deviceProfile) {
        update(__deviceProfile, deviceProfile);
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        return queryFirst(__deviceProfile, "SELECT * FROM `DeviceProfile` LIMIT 1");
    }

    @Override
    public int getDeviceProfileCount() {
        return queryInt("SELECT COUNT(*) FROM `DeviceProfile`");
    }

    @Override
    public void deleteAllDeviceProfile() {
        execute("DELETE FROM `DeviceProfile`");
    }

    @Override
    public void insertHostConfig(HostConfig hostConfig) {
        insert(__hostConfig, hostConfig);
    }

    @Override
    public void updateHostInfo(HostConfig hostConfig) {
        update(__hostConfig, hostConfig);
    }

    @Override
    public HostConfig getHostConfig() {
        return queryFirst(__hostConfig, "SELECT * FROM `HostConfig` LIMIT 1");
    }

    @Override
    public int getHostConfigCount() {
        return queryInt("SELECT COUNT(*) FROM `HostConfig`");
    }

    @Override
    public int getHostConfigRowCount() {
        return queryInt("SELECT COUNT(*) FROM `HostConfig`");
    }

    @Override
    public void deleteAllHostConfig() {
        execute("DELETE FROM `HostConfig`");
    }

    @Override
    public void insertValueAdd(ValueAdd valueAdd) {
        insert(__valueAdd, valueAdd);
    }

    @Override
    public ValueAdd getValueAdd() {
        return queryFirst(__valueAdd, "SELECT * FROM `ValueAdd` LIMIT 1");
    }

    @Override
    public int getValueAddCount() {
        return queryInt("SELECT COUNT(*) FROM `ValueAdd`");
    }

    @Override
    public void deleteValueAdd() {
        execute("DELETE FROM `ValueAdd`");
    }

    @Override
    public void insertIntegData(Integration integration) {
        insert(__integration, integration);
    }

    @Override
    public Integration getIntegData() {
        return queryFirst(__integration, "SELECT * FROM `Integration` LIMIT 1");
    }

    @Override
    public int getIntegDataCount() {
        return queryInt("SELECT COUNT(*) FROM `Integration`");
    }

    @Override
    public void deleteIntegData() {
        execute("DELETE FROM `Integration`");
    }

    @Override
    public void insertScreenTimerData(ScreenTimer screenTimer) {
        insert(__screenTimer, screenTimer);
    }

    @Override
    public ScreenTimer getScreenTimer() {
        return queryFirst(__screenTimer, "SELECT * FROM `ScreenTimer` LIMIT 1");
    }

    @Override
    public int getScreenTimerDataCount() {
        return queryInt("SELECT COUNT(*) FROM `ScreenTimer`");
    }

    @Override
    public void deleteScreenTimerData() {
        execute("DELETE FROM `ScreenTimer`");
    }

    @Override
    public void insertMisc(Misc misc) {
        insert(__misc, misc);
    }

    @Override
    public Misc getMiscInfo() {
        return queryFirst(__misc, "SELECT * FROM `Misc` LIMIT 1");
    }

    @Override
    public int getMiscCount() {
        return queryInt("SELECT COUNT(*) FROM `Misc`");
    }

    @Override
    public void deleteMiscInfo() {
        execute("DELETE FROM `Misc`");
    }

    @Override
    public void insertAid(AidTable aidTable) {
        insert(__aidTable, aidTable);
    }

    @Override
    public long[] insertAidList(List<AidTable> aidTables) {
        return insertList(__aidTable, aidTables);
    }

    @Override
    public List<AidTable> getAllAidTable() {
        return queryList(__aidTable, "SELECT * FROM `AidTable` ORDER BY `id`");
    }

    @Override
    public void deleteAllAidTable() {
        execute("DELETE FROM `AidTable`");
    }

    @Override
    public void insertTerminalConfig(TerminalConfig terminalConfig) {
        insert(__terminalConfig, terminalConfig);
    }

    @Override
    public TerminalConfig getTerminalConfig() {
        return queryFirst(__terminalConfig, "SELECT * FROM `TerminalConfig` LIMIT 1");
    }

    @Override
    public void deleteAllTerminalConfig() {
        execute("DELETE FROM `TerminalConfig`");
    }

    @Override
    public void insertAPNData(APNData apnData) {
        insert(__aPNData, apnData);
    }

    @Override
    public void updateAPNData(APNData apnData) {
        update(__aPNData, apnData);
    }

    @Override
    public APNData getAPNData() {
        return queryFirst(__aPNData, "SELECT * FROM `APNData` LIMIT 1");
    }

    @Override
    public int getAPNDataCount() {
        return queryInt("SELECT COUNT(*) FROM `APNData`");
    }

    @Override
    public void deleteAllAPNData() {
        execute("DELETE FROM `APNData`");
    }

    @Override
    public void insertWizarEmvParam(WizarEmvParam wizarEmvParam) {
        insert(__wizarEmvParam, wizarEmvParam);
    }

    @Override
    public void updateWizarEmvParam(WizarEmvParam wizarEmvParam) {
        update(__wizarEmvParam, wizarEmvParam);
    }

    @Override
    public WizarEmvParam getWizarEmvParam() {
        return queryFirst(__wizarEmvParam, "SELECT * FROM `WizarEmvParam` LIMIT 1");
    }

    // ---------------------------------------------------------------- device

    @Override
    public void insertDeviceDetails(DeviceDetails deviceDetails) {
        insert(__deviceDetails, deviceDetails);
    }

    @Override
    public void updateDeviceDetails(DeviceDetails devDetails) {
        update(__deviceDetails, devDetails);
    }

    @Override
    public DeviceDetails getDeviceDetails() {
        return queryFirst(__deviceDetails, "SELECT * FROM `DeviceDetails` LIMIT 1");
    }

    @Override
    public DeviceDetails findDeviceDetailsBasedBuildNo(String build) {
        return queryFirst(__deviceDetails, "SELECT * FROM `DeviceDetails` WHERE `buildNumber` = ? LIMIT 1", build);
    }

    @Override
    public int getDeviceDetailsRowCount() {
        return queryInt("SELECT COUNT(*) FROM `DeviceDetails`");
    }

    @Override
    public void insertMyPreference(MyPreference myPreference) {
        insert(__myPreference, myPreference);
    }

    @Override
    public void updateMyPreference(MyPreference myPreference) {
        update(__myPreference, myPreference);
    }

    @Override
    public MyPreference getMyPreference() {
        return queryFirst(__myPreference, "SELECT * FROM `MyPreference` LIMIT 1");
    }

    @Override
    public int getMyPreferenceRowCount() {
        return queryInt("SELECT COUNT(*) FROM `MyPreference`");
    }

    @Override
    public void deleteMyPref() {
        execute("DELETE FROM `MyPreference`");
    }

    @Override
    public void insertUserSDK(UserSdk userSdk) {
        insert(__userSdk, userSdk);
    }

    @Override
    public UserSdk getUserSdk() {
        return queryFirst(__userSdk, "SELECT * FROM `UserSdk` ORDER BY `uid` DESC LIMIT 1");
    }

    @Override
    public int getUserSdkCount() {
        return queryInt("SELECT COUNT(*) FROM `UserSdk`");
    }

    @Override
    public void deleteAllUserSdk() {
        execute("DELETE FROM `UserSdk`");
    }

    // ---------------------------------------------------------------- settlement schedule and heartbeat

    @Override
    public void insertAutoSettlementInfo(AutoSettlementInfo autoSettlementInfo) {
        insert(__autoSettlementInfo, autoSettlementInfo);
    }

    @Override
    public void updateAutoSettlementInfo(AutoSettlementInfo autoSettlementInfo) {
        update(__autoSettlementInfo, autoSettlementInfo);
    }

    @Override
    public AutoSettlementInfo getAutoSettlement() {
        return queryFirst(__autoSettlementInfo, "SELECT * FROM `AutoSettlementInfo` ORDER BY `id` DESC LIMIT 1");
    }

    /**
     * Callers pass the task id of the schedule (1001 for the settlement alarm).
     */
    @Override
    public AutoSettlementInfo findAutoSettlementInfo(int id) {
        return queryFirst(__autoSettlementInfo, "SELECT * FROM `AutoSettlementInfo` WHERE `taskId` = ? ORDER BY `id` DESC LIMIT 1", String.valueOf(id));
    }

    @Override
    public int getAutoSettlementInfoCount() {
        return queryInt("SELECT COUNT(*) FROM `AutoSettlementInfo`");
    }

    @Override
    public void deleteAutoSettlementInfo() {
        execute("DELETE FROM `AutoSettlementInfo`");
    }

    @Override
    public void insertHeartBeatTime(SyncDateTime time) {
        insert(__syncDateTime, time);
    }

    @Override
    public SyncDateTime getHeartBeatTime() {
        return queryFirst(__syncDateTime, "SELECT * FROM `SyncDateTime` ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public void deleteHeartBeatTime() {
        execute("DELETE FROM `SyncDateTime`");
    }

    // ---------------------------------------------------------------- logs

    @Override
    public void insertAppTrackLog(AppTrack appTrack) {
        insert(__appTrack, appTrack);
    }

    @Override
    public void updateAppTrack(AppTrack appTrack) {
        update(__appTrack, appTrack);
    }

    @Override
    public List<AppTrack> getAllAppTrackLogs() {
        return queryList(__appTrack, "SELECT * FROM `AppTrack` ORDER BY `id`");
    }

    @Override
    public AppTrack findAppTrackBasedOnEvent(String eventName) {
        return queryFirst(__appTrack, "SELECT * FROM `AppTrack` WHERE `eventType` = ? ORDER BY `id` DESC LIMIT 1", eventName);
    }

    @Override
    public AppTrack findAppTrackBasedOnId(int id) {
        return queryFirst(__appTrack, "SELECT * FROM `AppTrack` WHERE `id` = ?", id);
    }

    @Override
    public AppTrack findAppTrackBasedOnLogId(String loggerId) {
        return queryFirst(__appTrack, "SELECT * FROM `AppTrack` WHERE `logId` = ? ORDER BY `id` DESC LIMIT 1", loggerId);
    }

    @Override
    public AppTrack findLastInsertedAppTrack() {
        return queryFirst(__appTrack, "SELECT * FROM `AppTrack` ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public void deleteAppTrack(int id) {
        execute("DELETE FROM `AppTrack` WHERE `id` = ?", id);
    }

    @Override
    public int deleteAppTrackBasedOnLogId(String loggerId) {
        return execute("DELETE FROM `AppTrack` WHERE `logId` = ?", loggerId);
    }

    /**
     * Deletes the log row with this id when it has the given status.
     */
    @Override
    public void deleteAppTrackWithStatus(int txnType, String txnType1) {
        execute("DELETE FROM `AppTrack` WHERE `id` = ? AND `status` = ?", txnType, txnType1);
    }

    @Override
    public void deleteAppTrackWithStatus(int txnType) {
        execute("DELETE FROM `AppTrack` WHERE `id` = ?", txnType);
    }

    @Override
    public void insertAsosLog(AsosLogs asosLogs) {
        insert(__asosLogs, asosLogs);
    }

    @Override
    public AsosLogs getAsosLog() {
        return queryFirst(__asosLogs, "SELECT * FROM `AsosLogs` ORDER BY `id` DESC LIMIT 1");
    }

    @Override
    public void deleteSosLog() {
        execute("DELETE FROM `AsosLogs`");
    }

    /**
     * Network logs are AsosLogs rows whose event type is the given log id.
     */
    @Override
    public int getSosNetworkLogCount(String logId) {
        return queryInt("SELECT COUNT(*) FROM `AsosLogs` WHERE `eventType` = ?", logId);
    }

    @Override
    public void deleteSosNetworkLog(String logId) {
        execute("DELETE FROM `AsosLogs` WHERE `eventType` = ?", logId);
    }

    @Override
    public void insertTxnSendSosAdd(TxnSendSos sosTxnArrayList) {
        insert(__txnSendSos, sosTxnArrayList);
    }

    @Override
    public List<TxnSendSos> getTxnSendSosAll() {
        return queryList(__txnSendSos, "SELECT * FROM `TxnSendSos` ORDER BY `id`");
    }

    @Override
    public void deleteTxnSendSos(String rrn) {
        execute("DELETE FROM `TxnSendSos` WHERE `txnId` = ?", rrn);
    }

    @Override
    public void deleteTxnSendSosAll() {
        execute("DELETE FROM `TxnSendSos`");
    }

    // ---------------------------------------------------------------- row mapping

    /**
     * One table and its entity class. The table's columns are read once from SQLite; each column
     * is bound from, and read into, the entity field that carries its name.
     */
    static final class EntityTable<T> {

        /**
         * Columns whose entity field has another name, as "Table.column" -> field.
         */
        private static final Map<String, String> COLUMN_FIELDS = new HashMap<>();

        static {
            COLUMN_FIELDS.put("Transaction.phNo", "phoneNumber");
            COLUMN_FIELDS.put("Transaction.txnStartTimeInMillis", "txnStartTime");
            COLUMN_FIELDS.put("Transaction.txnEndTimeInMillis", "txnEndTime");
            COLUMN_FIELDS.put("WalletTransaction.phNo", "phoneNumber");
            COLUMN_FIELDS.put("WalletTransaction.txnStartTimeInMillis", "txnStartTime");
            COLUMN_FIELDS.put("WalletTransaction.txnEndTimeInMillis", "txnEndTime");
            COLUMN_FIELDS.put("Reversal.phNo", "phoneNumber");
            COLUMN_FIELDS.put("HostConfig.STEAM_URL", "stream_url");
            COLUMN_FIELDS.put("HostConfig.STEAM_PORT", "stream_port");
            COLUMN_FIELDS.put("MyPreference.Menu Password Reset", "isMenuPasswordReset");
            COLUMN_FIELDS.put("APNData.SET_APN_DET", "setAPNDetails");
            COLUMN_FIELDS.put("APNData.OPER_NAME", "operatorName");
            COLUMN_FIELDS.put("DeviceDetails.Device Serial Number", "deviceSerialNum");
        }

        private final Class<T> type;
        private final String table;
        private final String primaryKey;
        private String[] columns;
        private Field[] fields;
        private String insertSql;
        private String updateSql;

        EntityTable(Class<T> type, String table, String primaryKey) {
            this.type = type;
            this.table = table;
            this.primaryKey = primaryKey;
        }

        private static String normalize(String name) {
            return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        }

        private Field findField(List<Field> candidates, String column) {
            String alias = COLUMN_FIELDS.get(table + "." + column);
            String[] names = alias != null ? new String[]{alias, column} : new String[]{column};
            for (String name : names) {
                for (Field field : candidates) {
                    if (field.getName().equals(name)) return field;
                }
            }
            for (Field field : candidates) {
                if (field.getName().equalsIgnoreCase(column)) return field;
            }
            String wanted = normalize(column);
            for (Field field : candidates) {
                String name = normalize(field.getName());
                if (name.equals(wanted) || name.equals("is" + wanted) || ("is" + name).equals(wanted)) return field;
            }
            throw new IllegalStateException(type.getName() + " has no field for column `" + column + "` of table " + table);
        }

        synchronized void prepare(SupportSQLiteDatabase db) {
            if (columns != null) return;
            List<Field> candidates = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        candidates.add(field);
                    }
                }
            }
            List<String> names = new ArrayList<>();
            boolean autoIncrement = false;
            Cursor info = db.query("PRAGMA table_info(`" + table + "`)");
            try {
                while (info.moveToNext()) {
                    names.add(info.getString(info.getColumnIndexOrThrow("name")));
                }
            } finally {
                info.close();
            }
            Cursor master = db.query("SELECT `sql` FROM sqlite_master WHERE `type` = 'table' AND `name` = ?", new Object[]{table});
            try {
                autoIncrement = master.moveToFirst() && master.getString(0).contains("AUTOINCREMENT");
            } finally {
                master.close();
            }
            Field[] found = new Field[names.size()];
            StringBuilder insert = new StringBuilder("INSERT OR REPLACE INTO `").append(table).append("` (");
            StringBuilder values = new StringBuilder();
            StringBuilder update = new StringBuilder("UPDATE OR ABORT `").append(table).append("` SET ");
            for (int i = 0; i < found.length; i++) {
                String column = names.get(i);
                found[i] = findField(candidates, column);
                boolean key = column.equals(primaryKey);
                insert.append(i == 0 ? "" : ",").append('`').append(column).append('`');
                values.append(i == 0 ? "" : ",").append(key && autoIncrement ? "nullif(?, 0)" : "?");
                update.append(i == 0 ? "" : ",").append('`').append(column).append("` = ?");
            }
            insertSql = insert.append(") VALUES (").append(values).append(')').toString();
            updateSql = update.append(" WHERE `").append(primaryKey).append("` = ?").toString();
            fields = found;
            columns = names.toArray(new String[0]);
        }

        private Object get(Field field, T entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private int bind(SupportSQLiteStatement stmt, T entity) {
            for (int i = 0; i < fields.length; i++) {
                bindValue(stmt, i + 1, get(fields[i], entity));
            }
            return fields.length;
        }

        long insert(SupportSQLiteDatabase db, T entity) {
            prepare(db);
            SupportSQLiteStatement stmt = db.compileStatement(insertSql);
            bind(stmt, entity);
            return stmt.executeInsert();
        }

        int update(SupportSQLiteDatabase db, T entity) {
            prepare(db);
            SupportSQLiteStatement stmt = db.compileStatement(updateSql);
            int count = bind(stmt, entity);
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(primaryKey)) {
                    bindValue(stmt, count + 1, get(fields[i], entity));
                }
            }
            return stmt.executeUpdateDelete();
        }

        static void bindValue(SupportSQLiteProgram program, int index, Object value) {
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Boolean) {
                program.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof ArrayList) {
                //noinspection unchecked
                program.bindString(index, Converters.fromArrayList((ArrayList<String>) value));
            } else {
                program.bindString(index, value.toString());
            }
        }

        private T newInstance() throws ReflectiveOperationException {
            Constructor<?> chosen = null;
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (chosen == null || constructor.getParameterTypes().length < chosen.getParameterTypes().length) {
                    chosen = constructor;
                }
            }
            Class<?>[] parameters = chosen.getParameterTypes();
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                Class<?> p = parameters[i];
                args[i] = p == boolean.class ? (Object) false : p == int.class ? (Object) 0 : p == long.class ? (Object) 0L
                        : p == double.class ? (Object) 0d : p == float.class ? (Object) 0f : null;
            }
            chosen.setAccessible(true);
            return type.cast(chosen.newInstance(args));
        }

        T read(Cursor cursor) {
            try {
                T entity = newInstance();
                for (int i = 0; i < columns.length; i++) {
                    int index = cursor.getColumnIndex(columns[i]);
                    if (index < 0) continue;
                    Field field = fields[i];
                    Class<?> t = field.getType();
                    boolean isNull = cursor.isNull(index);
                    if (t == String.class) {
                        field.set(entity, isNull ? null : cursor.getString(index));
                    } else if (t == int.class) {
                        field.setInt(entity, cursor.getInt(index));
                    } else if (t == long.class) {
                        field.setLong(entity, cursor.getLong(index));
                    } else if (t == boolean.class) {
                        field.setBoolean(entity, cursor.getInt(index) != 0);
                    } else if (t == double.class) {
                        field.setDouble(entity, cursor.getDouble(index));
                    } else if (t == float.class) {
                        field.setFloat(entity, cursor.getFloat(index));
                    } else if (t == Integer.class) {
                        field.set(entity, isNull ? null : cursor.getInt(index));
                    } else if (t == Long.class) {
                        field.set(entity, isNull ? null : cursor.getLong(index));
                    } else if (t == Boolean.class) {
                        field.set(entity, isNull ? null : cursor.getInt(index) != 0);
                    } else if (t == Double.class) {
                        field.set(entity, isNull ? null : cursor.getDouble(index));
                    } else if (t == ArrayList.class) {
                        field.set(entity, isNull ? null : Converters.fromString(cursor.getString(index)));
                    } else {
                        throw new IllegalStateException("Unsupported type " + t + " of " + type.getName() + "." + field.getName());
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + type.getName() + " from table " + table, e);
            }
        }
    }
}
