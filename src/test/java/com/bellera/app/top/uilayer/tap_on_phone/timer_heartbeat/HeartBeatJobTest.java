package com.bellera.app.top.uilayer.tap_on_phone.timer_heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.AppDownloadJobTest;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UIUpdateAppScreen;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.sdk.ToPService;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.time.Duration;

import portal.PortalServer;

/** The home screen's timer heartbeat reaches the stream host once a day and books the next one, and leads to a newer assigned build. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatJobTest {
    private static final String TPN = "215010004321";
    @Rule
    public final PortalRule portalRule = new PortalRule();

    @Test
    @Config(application = Application.class)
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

    /** The home screen's heartbeat from a terminal registered at build 7011 learns of the assigned 7012; Update downloads it for the installer,
     *  and after a restart the home screen's card offers that download to the installer again. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void heartBeatOffersTheNewerAssignedBuildWhichUpdateDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PortalServer portal = portalRule.start(app);
        Object javaPlatform = RetrofitOnDevice.install();
        String registered = ToPService.assignBuildNumber;
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ToPService.assignBuildNumber = "7011"; // as registration stores it, the build the heartbeat reports
            UIAmountEntryScreen home = HomeScreenTerminal.open(portal);
            AppDownloadJobTest.registeredAt("7011");
            ManualKeyEntryJobTest.waitFor(() -> home.findViewById(R.id.aspl_appInstallLayout).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, home.findViewById(R.id.aspl_appInstallLayout).getVisibility()); // the update card

            home.findViewById(R.id.aspl_installAppCardView).performClick();
            Intent update = HomeScreenTerminal.nextStarted(home);
            UIUpdateAppScreen screen = Robolectric.buildActivity(UIUpdateAppScreen.class, update).setup().get();
            Intent installer = HomeScreenTerminal.nextStarted(screen);

            assertEquals("application/vnd.android.package-archive", installer.getType());
            try (Cursor handed = app.getContentResolver().query(installer.getData(), null, null, null, null)) { // the file the installer opens
                assertTrue(handed.moveToFirst());
                assertEquals("CRDT-7012.apk", handed.getString(handed.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            }

            UIAmountEntryScreen restarted = HomeScreenTerminal.open(portal);
            TextView install = restarted.findViewById(R.id.aspl_installAppTxt);
            assertEquals("Update", install.getText().toString());
            CreditSaleJobTest.tap(install);
            assertEquals(installer.getData(), HomeScreenTerminal.nextStarted(restarted).getData());
        } finally {
            ToPService.assignBuildNumber = registered;
            RetrofitOnDevice.restore(javaPlatform);
        }
    }
}
