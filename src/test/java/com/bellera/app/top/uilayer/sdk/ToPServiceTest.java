package com.bellera.app.top.uilayer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.UserSdk;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ReportTypes.SpinBuffer;

/** The SDK entry refuses a call without a session key or with an expired session, and hands the
 * host the card result as success only for response code 00. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToPServiceTest {
    private AppCompatActivity activity;
    private final List<SpinBuffer> errors = new ArrayList<>();
    private final List<SpinBuffer> registerNeeded = new ArrayList<>();
    private final List<SpinBuffer> successes = new ArrayList<>();
    private final ToPService.OnTransactionListener listener = new ToPService.OnTransactionListener() {
        @Override public void onTransactionSuccess(SpinBuffer data) { successes.add(data); }
        @Override public void onTransactionError(SpinBuffer data) { errors.add(data); }
        @Override public void onRegisterNeeded(SpinBuffer data) { registerNeeded.add(data); }
    };

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_Base);
        activity = controller.setup().get();
    }

    @Test
    public void transactionNeedsASessionKeyAndASessionYoungerThanADay() throws Exception {
        ToPService service = new ToPService(activity);
        service.performTransaction(new SpinBuffer(), "", listener);
        assertEquals("980", errors.get(0).getString("error_code"));

        UserSdk userSdk = new UserSdk();
        userSdk.setSessionId("KEY");
        userSdk.setSessionDate(String.valueOf(System.currentTimeMillis() - 25L * 60 * 60 * 1000));
        userSdk.setSessionExpireTime("86400000");
        DAO dao = AppDatabase.getDatabase(activity).dao();
        Executors.newSingleThreadExecutor().submit(() -> dao.insertUserSDK(userSdk)).get();
        service.performTransaction(new SpinBuffer(), "KEY", listener);
        for (int i = 0; i < 500 && registerNeeded.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("990", registerNeeded.get(0).getString("error_code"));
        assertTrue(successes.isEmpty());
    }

    @Test
    public void cardResultIsASuccessOnlyForResponseCode00() throws Exception {
        MyViewModel.getInstance().setTransactionListener(listener);
        BoardingActivity boarding = Robolectric.buildActivity(BoardingActivity.class).get();
        BaseActivity.initTransactionDetails();
        BaseActivity.setRSPCode("05");
        BaseActivity.setDisplayMsg("DECLINED");
        boarding.onActivityResult(2, 0, null);
        BaseActivity.setRSPCode("");
        BaseActivity.setDisplayMsg("");
        boarding.onActivityResult(2, 0, null);
        assertEquals("20", errors.get(0).getString("error_code"));
        assertEquals("DECLINED", errors.get(0).getString("message"));
        assertEquals("21", errors.get(1).getString("error_code"));
        assertTrue(successes.isEmpty());
    }
}
