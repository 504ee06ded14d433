package com.bellera.app.top.uilayer.cash;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.utility.local_db.AppDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A cash sale from the home screen's cash button: the cash amount, a tap on Cash In and the cash given, the change, a CASH row, then the receipt copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashSaleJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void cashSaleShowsTheChangeStoresACashRowAndOpensTheCustomerCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CashActivity.class);
        intent.putExtra("cashAmount", "");
        CashActivity activity = Robolectric.buildActivity(CashActivity.class, intent).setup().get();
        HomeScreenTerminal.type(activity, "1250");
        CreditSaleJobTest.tap(activity.findViewById(R.id.linearLayoutCashIn));
        HomeScreenTerminal.type(activity, "2000");
        assertEquals("7.50", ((android.widget.TextView) activity.findViewById(R.id.editTextCashChange)).getText().toString());
        activity.findViewById(R.id.ma_amountEntryKeyBoard).findViewById(R.id.t9_key_ok).performClick();
        Intent next = HomeScreenTerminal.nextStarted(activity);
        assertEquals(UICustomerCopyScreen.class.getName(), next.getComponent().getClassName());
        List<WalletTransaction> rows = StartTest.onWorker(AppDatabase.getDatabase(app).dao()::getAllWalletTransactions);
        assertEquals(1, rows.size());
        assertEquals("CASH", rows.get(0).getWalletPaymentMethod());
        assertEquals("$12.50", rows.get(0).getSumAmount());
    }
}
