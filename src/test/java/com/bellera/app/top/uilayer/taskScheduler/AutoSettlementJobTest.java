package com.bellera.app.top.uilayer.taskScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.splash.UISplashScreen;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import portal.PortalServer;
import portal.TxnHost;

/** Auto settlement: the daily alarm is set from the settlement parameters and, when it fires, the app settles its open batch. */
@RunWith(RobolectricTestRunner.class)
public class AutoSettlementJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;
    private TxnHost host;
    private Object javaPlatform;

    @After
    public void tearDown() throws Exception {
        if (host != null) host.stop();
        if (javaPlatform != null) RetrofitOnDevice.restore(javaPlatform);
    }

    @Test
    public void theAlarmFiredAtItsTimeSettlesTheOpenBatchAtTheTransactionHost() throws Exception {
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(app).clearAllTables(); // the database outlives a test
            return null;
        });
        // as in a new process: the home screens of earlier tests no longer listen for the alarm's local broadcast
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        UIAmountEntryScreen.isReversal = false;
        portal = portalRule.start(app);
        host = ManualKeyEntryJobTest.txnHost(portal);
        javaPlatform = RetrofitOnDevice.install();
        HomeScreenTerminal.open(portal, "SETL.SM", "2", "SETL.AU_SM", "1", "SETL.AU_ST", "{\"hour\":\"23\",\"minute\":\"30\"}", "SETL.RT", "1", "SETL.RM", "5");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (int i = 0; i < 500 && alarms.peekNextScheduledAlarm() == null; i++) idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        alarms.fireAlarm(alarm); // at its time, with the home screen in front
        for (int i = 0; i < 1000 && host.received.isEmpty(); i++) idle();
        assertEquals("settlement 215010004321 1 -> 00", host.received.get(0));
        assertTrue(portal.openBatch("215010004321").isEmpty()); // 0042 closed, 0043 open
        for (int i = 0; i < 500 && alarms.peekNextScheduledAlarm() == null; i++) idle();
        assertEquals(alarm.getTriggerAtMs() / 60_000, alarms.peekNextScheduledAlarm().getTriggerAtMs() / 60_000); // settled: set again
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    @Test
    public void theSettlementAlarmIsSetForTheParameterTimeAndItsFiringOpensTheApp() throws Exception {
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(app).clearAllTables(); // the database outlives a test
            Settlement settlement = new Settlement();
            settlement.setSETTLEMENT_OPTION("1");
            settlement.setSETTLEMENT_MODE("2");
            settlement.setAUTO_SETTLEMENT_MODE("1");
            settlement.setAUTOMATIC_SETTLEMENT("{\"hour\":\"23\",\"minute\":\"30\"}");
            settlement.setSETTLEMENT_TIMES("1");
            dao.insertSettlement(settlement);
            return null;
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettlementParamManager.checkAndScheduleAutoSettlement(activity, dao);
        for (int i = 0; i < 500 && StartTest.onWorker(() -> dao.findAutoSettlementInfo(1001)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // the alarm fires while the app is closed
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        alarm.operation.send();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(UISplashScreen.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("Wake up", false));
        assertTrue(StartTest.onWorker(() -> dao.findAutoSettlementInfo(1001)).isReadyToFire());
    }
}
