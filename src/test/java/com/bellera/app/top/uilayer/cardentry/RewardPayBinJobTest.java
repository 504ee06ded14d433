package com.bellera.app.top.uilayer.cardentry;

import static org.junit.Assert.assertEquals;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import portal.PortalServer;

/** A keyed card's BIN is checked with the reward-pay host, with more digits when the host asks for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardPayBinJobTest {

    @Test
    public void binIsResentWithThePrecisionAskedAndItsSurchargeRuleComesBack() throws Exception {
        PortalServer portal = new PortalServer(Paths.get("stubs/portal/terminals.json"));
        portal.start();
        try {
            Device.trust(portal);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DAO dao = AppDatabase.getDatabase(activity).dao();
            HostConfig hostConfig = new HostConfig();
            hostConfig.setREWARD_PAY_URL(portal.address());
            hostConfig.setStream_url(portal.address());
            StartTest.onWorker(() -> {
                dao.deleteAllHostConfig();
                dao.insertHostConfig(hostConfig);
                return null;
            });
            BaseActivity.initTransactionDetails();
            BaseActivity.setHostConfig(hostConfig);
            CommonAppPreference preference = new CommonAppPreference(activity);
            preference.putString("tpn", "215010004321");
            preference.putString("rewardPayAccessToken", "tok-1");
            BaseActivity.initTransactionDetails();
            BaseActivity.setCardMaskPan("411111FFFFFF1122");
            BaseActivity.setTrack2Data("4111112233441122=2812");

            AtomicReference<Object> result = new AtomicReference<>();
            CardEntryManager.getInstance().checkBinInfoAPi(activity, dao, false, 0, result::set);
            for (int i = 0; i < 400 && result.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(25);
            }
            List<String> asked = portal.received.stream().filter(line -> line.startsWith("bin-info")).collect(Collectors.toList());
            assertEquals(List.of("bin-info 411111 Bearer tok-1", "bin-info 41111122 Bearer tok-1"), asked);
            assertEquals(false, result.get());
        } finally {
            portal.stop();
            Device.untrust();
        }
    }
}
