package com.bellera.app.top.uilayer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.bellera.app.top.Device;
import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.UserSdk;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ReportTypes.SpinBuffer;

/** A host app with a live session asks ToPService for a sale: BoardingActivity takes it on, reads the
 * stored transaction settings and opens card entry (the SDK's boundary) with the host's amount. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkTransactionJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void saleFromTheHostReachesCardEntryWithItsAmount() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_Base);
        AppCompatActivity host = controller.setup().get();
        Application app = host.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Device.connect(app);
        UserSdk userSdk = new UserSdk();
        userSdk.setSessionId("SESSION-KEY");
        userSdk.setSessionDate(String.valueOf(System.currentTimeMillis()));
        userSdk.setSessionExpireTime("86400000");
        TransactionInfo transactionInfo = new TransactionInfo();
        transactionInfo.setTX_TYPE("[\"1\"]");
        transactionInfo.setTX_MODE("[\"1\"]");
        transactionInfo.setCARD_TYPE("[\"1\"]");
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            dao.deleteAllUserSdk();
            dao.deleteAllTransactionInfo();
            dao.insertUserSDK(userSdk);
            dao.insertTransactionInfo(transactionInfo);
            return null;
        });

        List<SpinBuffer> outcomes = new ArrayList<>();
        ToPService.OnTransactionListener listener = new ToPService.OnTransactionListener() {
            @Override public void onTransactionSuccess(SpinBuffer data) { outcomes.add(data); }
            @Override public void onTransactionError(SpinBuffer data) { outcomes.add(data); }
            @Override public void onRegisterNeeded(SpinBuffer data) { outcomes.add(data); }
        };
        SpinBuffer sale = new SpinBuffer();
        sale.put("SALE", "type");
        sale.put("12.34", "amount");
        new ToPService(host).performTransaction(sale, "SESSION-KEY", listener);
        Intent boarding = null;
        for (int i = 0; i < 500 && boarding == null && outcomes.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            boarding = shadowOf(host).getNextStartedActivity();
        }
        assertEquals("[]", outcomes.toString());
        assertEquals(BoardingActivity.class.getName(), boarding.getComponent().getClassName());
        assertEquals("SALE_TXN", boarding.getStringExtra("txType"));

        BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class, boarding).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(UICardPresentScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("$12.34", BaseActivity.getActualAmount());
        assertEquals("SALE", BaseActivity.getTransactionTitle());
        assertTrue(outcomes.isEmpty());
    }
}
