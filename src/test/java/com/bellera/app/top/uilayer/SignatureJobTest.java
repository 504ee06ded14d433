package com.bellera.app.top.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** An approved sale asks for a signature: the drawn signature is kept as a file on the transaction's row, then the customer copy opens. */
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
        onWorker(() -> {
            dao.insertReceipt(receipt);
            return dao.insertTransaction(sale);
        });
        BaseActivity.initTransactionDetails();
        BaseActivity.setSpinType("");
        BaseActivity.setInvoiceNumber("000123");
        BaseActivity.setRSPCode("00");
        BaseActivity.setTxnCode(1);
        BaseActivity.setRRNCode("512300001111");

        UISignatureScreen screen = Robolectric.buildActivity(UISignatureScreen.class, new Intent(app, UISignatureScreen.class)).setup().get();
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
        String path = onWorker(() -> dao.findTransactionByInvoice("000123").getSignaturePath());
        assertTrue(path, path.contains("sale") && new File(path).length() > 0);
    }

    private static <T> T onWorker(java.util.concurrent.Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        worker.start();
        worker.join();
        if (failure.get() != null) throw failure.get();
        return result.get();
    }
}
