package com.bellera.app.top.uilayer;

import com.bellera.app.top.Device;
import com.bellera.app.top.StartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.work.impl.WorkManagerImpl;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.uilayer.ui_noreceipt.EReceiptJobTest;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import portal.PortalServer;

/**
 * An approved sale asks for a signature: the drawn signature is kept as a file on the transaction's row, then the
 * customer copy opens; SigService later uploads the signed transaction to the portal.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final DAO dao = AppDatabase.getDatabase(app).dao();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void drawnSignatureIsStoredOnTheTransactionAndTheCustomerCopyFollows() throws Exception {
        Receipt receipt = new Receipt();
        receipt.setCUSTOMER_COPY_FLAG("1");
        Transaction sale = new Transaction();
        sale.setInvoice("000123");
        sale.setTxnId("TX900");
        StartTest.onWorker(() -> {
            dao.deleteAllReceipt();
            dao.deleteAllTxn();
            dao.insertReceipt(receipt);
            return dao.insertTransaction(sale);
        });
        BaseActivity.initTransactionDetails();
        BaseActivity.setSpinType("");
        BaseActivity.setGiftMode(false); // a gift or wallet sale needs no signature
        BaseActivity.setWalletMode(false);
        BaseActivity.setInvoiceNumber("000123");
        BaseActivity.setRSPCode("00");
        BaseActivity.setTxnCode(1);
        BaseActivity.setRRNCode("512300001111");

        UISignatureScreen screen = Robolectric.buildActivity(UISignatureScreen.class, new Intent(app, UISignatureScreen.class)).setup().get();
        assertFalse(screen.findViewById(R.id.buttonOk).isShown()); // the info panel's Ok stays hidden beside the pad
        View pad = screen.findViewById(R.id.as_signature_view);
        pad.layout(0, 0, 400, 200);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 380, 150, 0));
        screen.findViewById(R.id.as_doneButton).performClick();

        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(UICustomerCopyScreen.class.getName(), next.getComponent().getClassName());
        String path = StartTest.onWorker(() -> dao.findTransactionByInvoice("000123").getSignaturePath());
        assertTrue(path, path.contains("sale") && new File(path).length() > 0);
    }

    @Test
    public void sigServiceUploadsTheSignedTransactionToThePortal() throws Exception {
        PortalServer portal = new PortalServer(Paths.get("stubs/portal/terminals.json"));
        portal.start();
        try {
            Device.connect(app);
            Device.trust(portal);
            Device.online(app);
            File signature = File.createTempFile("sale_512300001111", ".png");
            Files.write(signature.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            HostConfig hostConfig = new HostConfig();
            hostConfig.setPortal_url(portal.address());
            Transaction sale = new Transaction();
            sale.setInvoice("000124");
            sale.setTxnId("TX901");
            sale.setResponseCode("00");
            sale.setRetryCount("0"); // as the card screen stores an approved sale
            sale.setSignaturePath(signature.getAbsolutePath());
            StartTest.onWorker(() -> {
                dao.deleteAllHostConfig();
                dao.deleteAllTxn();
                dao.insertHostConfig(hostConfig);
                return dao.insertTransaction(sale);
            });

            BaseActivity.initiaGlobalTransactionDetails(); // no screen open: the upload runs on the application
            Robolectric.buildService(SigService.class).create().startCommand(0, 1);
            for (int i = 0; i < 300 && !StartTest.onWorker(() -> dao.findTransactionByInvoice("000124").isTransactionUploaded()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            assertTrue(portal.received.toString(), portal.received.contains("transaction TX901 uploaded, signature attached"));
            assertTrue(StartTest.onWorker(() -> dao.findTransactionByInvoice("000124").isTransactionUploaded()));
        } finally {
            portal.stop();
            Device.untrust();
            WorkManagerImpl.setDelegate(null);
        }
    }
}
