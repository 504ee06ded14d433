package com.bellera.app.top.business.checkstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bellera.app.top.Device;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIManualKeyEntry;
import com.bellera.app.top.utility.local_db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;
import portal.TxnHost;

/** Status check: a keyed sale whose answer never came is asked about at the transaction host, which answers from its ledger. */
@RunWith(RobolectricTestRunner.class)
public class StatusCheckJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private PortalServer portal;
    private TxnHost host;

    @Before
    public void setUp() throws Exception {
        portal = Device.portal(RuntimeEnvironment.getApplication());
        host = ManualKeyEntryJobTest.txnHost(portal);
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        host.stop();
        portal.stop();
        Device.untrust();
    }

    @Test
    public void anUnansweredKeyedSaleIsLookedUpAtTheHostAndItsApprovalStored() throws Exception {
        UIManualKeyEntry entry = ManualKeyEntryJobTest.keyIn(portal, "2500"); // the data file's amount taken without answer
        ManualKeyEntryJobTest.waitFor(() -> host.received.size() == 1);
        ManualKeyEntryJobTest.answerNeverComes();
        ManualKeyEntryJobTest.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);

        assertEquals("sale " + ManualKeyEntryJobTest.TPN + " 1 -> 00 (not answered)", host.received.get(0));
        assertEquals("status " + ManualKeyEntryJobTest.TPN + " 1 -> 00", host.received.get(1));
        assertEquals("00", BaseActivity.getRSPCode());
        assertEquals(1, StartTest.onWorker(AppDatabase.getDatabase(entry).dao()::getAllTransactions).size());
        assertEquals(0, (int) StartTest.onWorker(AppDatabase.getDatabase(entry).dao()::getReversalCount));
    }
}
