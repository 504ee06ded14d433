package com.bellera.app.top.uilayer.reversal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bellera.app.top.Device;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIManualKeyEntry;
import com.bellera.app.top.uilayer.UIVoidScreen;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;
import portal.TxnHost;

/**
 * Auto reversal: a keyed sale whose answer never came, with the host down when its status is asked, leaves a reversal;
 * the next screen's check sends it and the host, back, reverses the sale it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ReversalJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private PortalServer portal;
    private TxnHost host;

    @Before
    public void setUp() throws Exception {
        portal = Device.portal(app);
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
    public void aKeyedSaleLeftUnansweredIsReversedAtTheHostByTheNextCheck() throws Exception {
        DAO dao = AppDatabase.getDatabase(app).dao();
        UIManualKeyEntry entry = ManualKeyEntryJobTest.keyIn(portal, "2500"); // the data file's amount taken without answer
        ManualKeyEntryJobTest.waitFor(() -> host.received.size() == 1);
        int port = host.port();
        host.stop();
        ManualKeyEntryJobTest.answerNeverComes();
        ManualKeyEntryJobTest.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(UIDeclineScreen.class.getName(), shadowOf(entry).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(1, (int) StartTest.onWorker(dao::getReversalCount));
        assertEquals(5, portal.openBatch(ManualKeyEntryJobTest.TPN).size()); // the host took the sale

        host.start(port);
        Robolectric.buildActivity(UIVoidScreen.class).setup();
        for (int i = 0; i < 500 && StartTest.onWorker(dao::getReversalCount) > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(0, (int) StartTest.onWorker(dao::getReversalCount));
        assertEquals("REVERSED", host.state(ManualKeyEntryJobTest.TPN, 1));
        assertEquals(4, portal.openBatch(ManualKeyEntryJobTest.TPN).size()); // and took it back
    }

    @Test
    public void oneHostAnswerTakesOnlyTheReversalSentOffTheQueue() throws Exception {
        DAO dao = AppDatabase.getDatabase(app).dao();
        UIManualKeyEntry entry = ManualKeyEntryJobTest.keyIn(portal, "2500");
        ManualKeyEntryJobTest.waitFor(() -> host.received.size() == 1);
        int port = host.port();
        host.stop();
        ManualKeyEntryJobTest.answerNeverComes();
        ManualKeyEntryJobTest.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null); // the reversal is left
        Reversal second = StartTest.onWorker(() -> dao.getNonPartialApprovalReversals().get(0));
        second.setId(0);
        second.setTraceNo(second.getTraceNo() + 1);
        StartTest.onWorker(() -> dao.insertReversal(second));

        host.start(port);
        StartTest.onWorker(() -> new ReversalManager().startReversal(dao));

        assertEquals(1, (int) StartTest.onWorker(dao::getReversalCount)); // the second, not sent yet
    }
}
