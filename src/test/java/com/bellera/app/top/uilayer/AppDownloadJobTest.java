package com.bellera.app.top.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** App Download: from the home screen's favourites, the terminal's assigned build is fetched from the stream host and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;
    private Object javaPlatform;

    @After
    public void tearDown() throws Exception {
        if (javaPlatform != null) RetrofitOnDevice.restore(javaPlatform);
    }

    @Test
    public void appDownloadHandsTheStoredFileToTheInstaller() throws Exception {
        portal = portalRule.start(app);
        javaPlatform = RetrofitOnDevice.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UIAmountEntryScreen home = HomeScreenTerminal.open(portal, "TRANSACTION.UPGRADE_PSWD", "0");
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> { // the device details as the splash stores them once ToPService registered the terminal (build 7012)
            DeviceDetails device = dao.getDeviceDetails();
            device.setDeviceManufacturerSHORT("Android Phone");
            device.setDeviceModelSHORT("A920");
            device.setBuildNumber("7012");
            dao.updateDeviceDetails(device);
            return null;
        });

        home.findViewById(R.id.nmi_favourites).performClick();
        home.findViewById(R.id.bsd_card_upgradeApp).performClick();
        Intent update = HomeScreenTerminal.nextStarted(home);
        assertEquals(UIUpdateAppScreen.class.getName(), update.getComponent().getClassName());
        UIUpdateAppScreen screen = Robolectric.buildActivity(UIUpdateAppScreen.class, update).setup().get();
        idle(100);
        screen.findViewById(R.id.aups_card_app_download).performClick();
        Intent installer = HomeScreenTerminal.nextStarted(screen);

        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content", installer.getData().getScheme());
        assertEquals("com.bellera.app.top.provider", installer.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor handed = app.getContentResolver().query(installer.getData(), null, null, null, null)) { // the file the installer opens
            assertTrue(handed.moveToFirst());
            assertEquals("CRDT-7012.apk", handed.getString(handed.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(Files.size(Paths.get("stubs/portal/apps/CRDT-7012.apk")), handed.getLong(handed.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
