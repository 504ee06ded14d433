package com.bellera.app.top.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.AidTable;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLParamTest {
    private final Object[] status = new Object[1];

    private static final String HOSTS = "\"HOST_CONFIG\":{\"TXN_URL\":\"127.0.0.1\",\"TXN_PORT\":\"9100\",\"STEAM_URL\":\"127.0.0.1:9\","
            + "\"PORTAL_URL\":\"127.0.0.1:9\",\"PAY_URL\":\"http://127.0.0.1:9/\"}";

    private DAO download(Activity activity, String json) throws InterruptedException {
        // What BaseActivity.onCreate sets up, on the main thread, before any app screen downloads.
        BaseActivity.initTransactionDetails();
        DAO dao = AppDatabase.getDatabase(activity).dao();
        BLParam.insertParamInfo(dao, activity, activity, json, "200", "10", result -> status[0] = result);
        for (int i = 0; i < 500 && status[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return dao;
    }

    @Test
    public void downloadedParametersFillTheirTables() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DAO dao = download(activity, "{\"RECEIPT\":{\"h1\":\"SHOP\",\"h2\":\"MAIN ST\"}," + HOSTS + ","
                + "\"DP\":{\"TPN\":\"TPN42\",\"APP_SGN\":\"S\",\"MODEL\":\"M\",\"BUILD\":\"7\"},"
                + "\"EMV\":{\"TER_TYPE\":\"22\",\"TER_CAP\":\"E0F8C8\"},"
                + "\"EMV - VISA\":{\"AID_31010\":\"A0000000031010\",\"TAC_C_DENIAL_31010\":\"0010000000\"}}");
        assertEquals("Success", status[0]);
        assertEquals("SHOP", StartTest.onWorker(() -> dao.getReceipt().getHEADER1()));
        assertEquals("9100", StartTest.onWorker(() -> dao.getHostConfig().getTxn_port()));
        assertEquals("http://127.0.0.1:9/", StartTest.onWorker(() -> dao.getHostConfig().getPAY_URL()));
        assertEquals("TPN42", StartTest.onWorker(() -> dao.getDeviceProfile().getTPN()));
        List<AidTable> aids = StartTest.onWorker(dao::getAllAidTable);
        assertEquals(1, aids.size());
        assertEquals("A0000000031010", aids.get(0).getAID());
        assertEquals("0010000000", aids.get(0).getTAC_C_DENIAL());
    }

    @Test
    public void aDownloadWithoutTerminalCapabilitiesIsReportedAsAFailedTemplate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        download(activity, "{\"RECEIPT\":{\"h1\":\"SHOP\"}," + HOSTS + "}");
        assertEquals("Failure Template", status[0]);
    }
}
