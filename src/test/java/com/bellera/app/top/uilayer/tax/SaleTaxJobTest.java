package com.bellera.app.top.uilayer.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.local_db.AppDatabase;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tax from the parameters: the break-up shows the local and state tax and the card is asked for the taxed total;
 * with a card surcharge, Cash on the card screen takes the taxed total without the surcharge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class SaleTaxJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Field fee = FeeManager.class.getDeclaredField("fee");
        fee.setAccessible(true);
        fee.set(null, null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void taxRatesFromTheParametersAreAddedBeforeTheCard() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TIP_TAX.TAX", "1", "TIP_TAX.LTAX", "2", "TIP_TAX.STAX", "6",
                "TIP_TAX.TAX1_LABL", "State Tax", "TIP_TAX.TAX2_LABL", "City Tax");
        HomeScreenTerminal.typeAndOk(home, "10000");
        Intent breakUp = HomeScreenTerminal.nextStarted(home);
        assertEquals(BreakUpActivity.class.getName(), breakUp.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(BreakUpActivity.class, breakUp).setup().get();
        assertEquals("City Tax", text(screen, R.id.textViewLocalTax));
        assertEquals("$2.00", text(screen, R.id.textViewLocalTaxValue));
        assertEquals("State Tax", text(screen, R.id.textViewStateTax));
        assertEquals("$6.00", text(screen, R.id.textViewStateTaxValue));
        assertEquals("$108.00", text(screen, R.id.textViewAmount));
        CreditSaleJobTest.tap(screen.findViewById(R.id.buttonConfirm));
        assertEquals(UICardPresentScreen.class.getName(), HomeScreenTerminal.nextStarted(screen).getComponent().getClassName());
        assertEquals("$108.00", BaseActivity.getSummedAmount());
    }

    @Test
    public void withACardSurchargeCashChargesTheTaxes() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TIP_TAX.TAX", "1", "TIP_TAX.LTAX", "8.25", "TIP_TAX.STAX", "1.5",
                "FEE.FEE", "1", "FEE.F_TYP", "2", "FEE.SR_PER_C", "1", "FEE.SR_AMT_C", "3", "FEE.SR_TX_AMT", "3", "FEE.SR_DF_CUS", "1");
        HomeScreenTerminal.typeAndOk(home, "4010");
        Activity screen = Robolectric.buildActivity(BreakUpActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        assertFalse(screen.findViewById(R.id.ab_cashPaymentButton).isShown());
        CreditSaleJobTest.tap(screen.findViewById(R.id.tl_nextLinear));
        Intent cashIntent = CreditSaleJobTest.tapOption(HomeScreenTerminal.nextStarted(screen), R.string.cash);
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, cashIntent).setup().get();
        assertEquals("44.01", text(cash, R.id.editTextCash));
        HomeScreenTerminal.typeAndOk(cash, "5000");
        assertEquals(UICustomerCopyScreen.class.getName(), HomeScreenTerminal.nextStarted(cash).getComponent().getClassName());
        List<WalletTransaction> rows = StartTest.onWorker(AppDatabase.getDatabase(cash).dao()::getAllWalletTransactions);
        assertTrue(rows.stream().anyMatch(row -> "$44.01".equals(row.getSumAmount())));
    }
}
