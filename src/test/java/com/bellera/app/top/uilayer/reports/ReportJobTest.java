package com.bellera.app.top.uilayer.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** Reports: Next on the report screen fetches the open batch from the portal and opens its summary and details. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;

    @Test
    public void openBatchReportComesFromThePortal() throws Exception {
        portal = portalRule.start(app);
        Device.pointAt(app, portal);
        new CommonAppPreference(app).putString("tpn", "215010004321");
        BaseActivity.initTransactionDetails();
        BaseActivity.setHostConfig(null); // read again from the database, as after a parameter download

        Object javaPlatform = RetrofitOnDevice.install();
        Intent report = null;
        try {
            UIReportActivity screen = Robolectric.buildActivity(UIReportActivity.class, new Intent(app, UIReportActivity.class)).setup().get();
            screen.findViewById(R.id.arm_nextBtn).performClick();
            for (int i = 0; i < 500 && report == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                report = shadowOf(screen).getNextStartedActivity();
            }
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
        assertNotNull(portal.received.toString(), report);
        BatchProfiles batch = (BatchProfiles) report.getSerializableExtra("intentBatchGroup");
        assertEquals("0042", batch.getBatch_number());
        assertEquals(4, batch.getTotal_transactions()); // the pre-auth among them, as the batch report prints it
        BatchData profile = batch.getBatch_profiles().get(0);
        assertEquals("000321", profile.getBatch_details().get(0).getInvoiceNumber()); // sorted by invoice, ascending
        assertEquals(2, profile.getBatch_summary().size()); // CR and DB

        UIBatchReportActivity shown = Robolectric.buildActivity(UIBatchReportActivity.class, report).setup().get();
        assertEquals(2, ((TabLayout) shown.findViewById(R.id.ab_batchTabLayout)).getTabCount()); // summary and details
    }
}
