package com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bellera.app.top.Device;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.time.Duration;

import portal.PortalServer;

/** Job 28: the home screen's timer heartbeat reaches the stream host once a day and books the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartBeatJobTest {
    private static final String TPN = "215010004321";

    @Test
    public void timerHeartBeatIsSentOnceAndTheNextIsBookedForTomorrow() throws Exception {
        PortalServer portal = new PortalServer(Paths.get("stubs/portal/terminals.json"));
        portal.start();
        try {
            Device.trust(portal);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DAO dao = AppDatabase.getDatabase(activity).dao();
            HostConfig hostConfig = new HostConfig();
            hostConfig.setStream_url(portal.address());
            StartTest.onWorker(() -> {
                dao.deleteAllHostConfig();
                dao.insertHostConfig(hostConfig);
                return null;
            });
            BaseActivity.initTransactionDetails();
            BaseActivity.setHostConfig(hostConfig);
            CommonAppPreference preference = new CommonAppPreference(activity);
            preference.putString("tpn", TPN);

            TimerHeartBeat.getInstance().sendTimerHeartBeat(activity, dao, false);
            long deadline = System.currentTimeMillis() + 20_000;
            while (preference.getLong("HB_TIMER", 0L) == 0L && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            assertTrue(portal.received.contains("/v2/send-device-alert " + TPN + " -> 200"));
            assertTrue(portal.received.stream().anyMatch(line -> line.startsWith("alert " + TPN) && line.contains("\"minorEventType\":\"TIMER\"")));
            assertTrue(preference.getLong("HB_TIMER", 0L) > System.currentTimeMillis() + 23 * 3600_000L);

            // within the day a further timer tick sends nothing
            long sent = portal.received.stream().filter(line -> line.startsWith("alert")).count();
            TimerHeartBeat.getInstance().sendTimerHeartBeat(activity, dao, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(500);
            assertEquals(sent, portal.received.stream().filter(line -> line.startsWith("alert")).count());
        } finally {
            portal.stop();
            Device.untrust();
        }
    }
}
