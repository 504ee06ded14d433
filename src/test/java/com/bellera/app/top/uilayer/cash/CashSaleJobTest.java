package com.bellera.app.top.uilayer.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.utility.local_db.AppDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A cash sale from the home screen's cash button: the cash given, the change, a CASH row, then the receipt copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashSaleJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void type(View keyboard, String digits) {
        int[] keys = {R.id.t9_key_0, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_4,
                R.id.t9_key_5, R.id.t9_key_6, R.id.t9_key_7, R.id.t9_key_8, R.id.t9_key_9};
        for (char digit : digits.toCharArray()) keyboard.findViewById(keys[digit - '0']).performClick();
    }

    @Test
    public void cashSaleShowsTheChangeStoresACashRowAndOpensTheCustomerCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CashActivity.class);
        intent.putExtra("cashAmount", "");
        CashActivity activity = Robolectric.buildActivity(CashActivity.class, intent).setup().get();
        View keyboard = activity.findViewById(R.id.ma_amountEntryKeyBoard);
        type(keyboard, "1250");
        keyboard.findViewById(R.id.t9_key_ok).performClick();
        type(keyboard, "2000");
        assertEquals("7.50", ((android.widget.TextView) activity.findViewById(R.id.editTextCashChange)).getText().toString());
        keyboard.findViewById(R.id.t9_key_ok).performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(UICustomerCopyScreen.class.getName(), next.getComponent().getClassName());
        List<WalletTransaction> rows = StartTest.onWorker(AppDatabase.getDatabase(app).dao()::getAllWalletTransactions);
        assertEquals(1, rows.size());
        assertEquals("CASH", rows.get(0).getWalletPaymentMethod());
        assertEquals("$12.50", rows.get(0).getSumAmount());
    }
}
