package com.bellera.app.top.uilayer.reversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIVoidScreen;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Auto reversal: a screen opened with a reversal pending frames it and clears it from the terminal. */
@RunWith(RobolectricTestRunner.class)
public class ReversalJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void aPendingReversalIsFramedAndClearedWhenAScreenOpens() throws Exception {
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(app).clearAllTables(); // the database outlives a test
            DeviceDetails device = new DeviceDetails();
            device.deviceSerialNum = "SN123";
            dao.insertDeviceDetails(device);
            DeviceProfile profile = new DeviceProfile();
            profile.setTPN("215010004321");
            dao.insertDeviceProfile(profile);
            // what a sale whose answer never came leaves for reversal
            Reversal reversal = new Reversal();
            reversal.setTraceNo(41);
            reversal.setAmount("25.00");
            reversal.setTxnDateTime("2026-12-16 12:00:00");
            dao.insertReversal(reversal);
            return null;
        });

        Robolectric.buildActivity(UIVoidScreen.class).setup();
        for (int i = 0; i < 500 && StartTest.onWorker(dao::getReversalCount) > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(0, (int) StartTest.onWorker(dao::getReversalCount));
        assertTrue(BaseActivity.getRevRequest(), BaseActivity.getRevRequest().contains("\"traceno\":41"));
    }
}
