package com.bellera.app.top.utility.local_db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.BatchNumber;
import com.bellera.app.top.business.models.ParamInfo;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.HostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DAOTest {

    private AppDatabase database;
    private DAO dao;

    @Before
    public void openDatabase() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = database.dao();
    }

    @After
    public void closeDatabase() {
        database.close();
    }

    private static Transaction transaction(String rrn, String invoice, String sumAmount) {
        Transaction transaction = new Transaction();
        transaction.setRrnCode(rrn);
        transaction.setInvoice(invoice);
        transaction.setTxnId("TX" + invoice);
        transaction.setSumAmount(sumAmount);
        transaction.setTransactionTitle("SALE");
        transaction.setPhoneNumber("5550100");
        transaction.setTxnStartTime(1700000000123L);
        return transaction;
    }

    @Test
    public void storedTransactionIsFoundUpdatedAndUploaded() {
        long id = dao.insertTransaction(transaction("123456789012", "000007", "$12.50"));
        dao.insertTransaction(transaction("999", "000008", "$1,000.00"));

        Transaction stored = dao.findTransactionByRRN("123456789012");
        assertEquals(id, stored.getId());
        assertEquals("000007", stored.getInvoice());
        assertEquals("5550100", stored.getPhoneNumber());
        assertEquals(1700000000123L, stored.getTxnStartTime());
        assertEquals(2, dao.findPendingTransaction(false).size());
        assertEquals(1012.5, dao.getAmountByTxnType("SALE"), 0.001);

        stored.setVoided(true);
        stored.setTransactionUploaded(true);
        dao.updateTransaction(stored);
        assertTrue(dao.findTransactionByTxnId("TX000007").isVoided());
        assertEquals(1, dao.findPendingTransaction(false).size());
        assertNull(dao.findTransactionByPendingTxnId("000007", false));
        assertEquals(1, dao.findTransaction("%07%").size());

        dao.updateTxnData(true, true, "2.00", "999");
        Transaction adjusted = dao.findTransactionByRRN("999");
        assertTrue(adjusted.isISOTipAdjusted());
        assertEquals("2.00", adjusted.getAdjustedTip());
    }

    @Test
    public void batchNumberInvoicesAndReversalsFollowTheBatch() {
        assertEquals(0, dao.getBatchNumberCount());
        dao.insertBatchNumber(new BatchNumber("1"));
        BatchNumber batch = dao.getBatchNumber();
        batch.setBatchNumber("2");
        dao.updateBatchNumber(batch);
        assertEquals(1, dao.getBatchNumberCount());
        assertEquals("2", dao.getBatchNumber().getBatchNumber());

        for (int trace = 41; trace <= 43; trace++) {
            Alltransactioninvoice invoice = new Alltransactioninvoice();
            invoice.setInvoice(String.valueOf(trace));
            invoice.setTraceNum(trace);
            dao.insertInvoice(invoice);
        }
        assertEquals(3, dao.getTxnCountInvoice());
        assertEquals(43, dao.fetchLastTraceNum());

        Reversal reversal = new Reversal();
        reversal.setRrnCode("R1");
        Reversal partialVoid = new Reversal();
        partialVoid.setRrnCode("R2");
        partialVoid.setPartialApprovalVoid("1");
        dao.insertReversal(reversal);
        dao.insertReversal(partialVoid);
        assertEquals(1, dao.getNonPartialApprovalReversals().size());
        assertEquals(1, dao.deletePartialApprovalVoid("R2"));
        assertEquals(1, dao.getReversalCount());

        dao.insertAll(Arrays.asList(transaction("1", "1", "$1.00"), transaction("2", "2", "$2.00")));
        dao.deleteSettlementTxn();
        dao.deleteInvoice();
        assertEquals(0, dao.getTxnCount());
        assertEquals(0, dao.fetchLastTraceNum());
    }

    @Test
    public void hostConfigAndParametersAreSingleRows() {
        assertNull(dao.getHostConfig());
        HostConfig hostConfig = new HostConfig();
        hostConfig.setTxn_url("127.0.0.1");
        hostConfig.setTxn_port("9100");
        hostConfig.setStream_url("127.0.0.1:8080");
        dao.insertHostConfig(hostConfig);

        HostConfig stored = dao.getHostConfig();
        assertEquals("9100", stored.getTxn_port());
        assertEquals("127.0.0.1:8080", stored.stream_url);
        stored.setTxn_port("9200");
        dao.updateHostInfo(stored);
        assertEquals(1, dao.getHostConfigCount());
        assertEquals("9200", dao.getHostConfig().getTxn_port());

        assertNull(dao.getParamInfo());
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setParamData("{\"FEE\":{}}");
        paramInfo.setParamCheckSum("abc");
        dao.insertParamString(paramInfo);
        assertEquals("abc", dao.getParamInfo().getParamCheckSum());
        dao.deleteParamInfo();
        assertNull(dao.getParamInfo());
    }
}
