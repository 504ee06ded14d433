package com.bellera.app.top.uilayer.cardpresent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.pelriren.softpos.results.TransactionResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A credit sale: the amount typed on the home screen goes to the card screen, and a host decline from the tap goes to the decline screen. */
@RunWith(RobolectricTestRunner.class)
public class CreditSaleJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void typedAmountGoesToTheCardAndAHostDeclineToTheDeclineScreen() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open();
        HomeScreenTerminal.typeAndOk(home, "1250");
        Intent card = HomeScreenTerminal.nextStarted(home);
        assertEquals(UICardPresentScreen.class.getName(), card.getComponent().getClassName());
        assertEquals("SALE", BaseActivity.getTransactionTitle());
        assertEquals("$12.50", BaseActivity.getSummedAmount());

        UICardPresentScreen screen = Robolectric.buildActivity(UICardPresentScreen.class, card).setup().get();
        TransactionResult result = new TransactionResult();
        result.setRefusalCode("51");
        screen.handleTapResponse(result, null);
        assertEquals(UIDeclineScreen.class.getName(), HomeScreenTerminal.nextStarted(screen).getComponent().getClassName());
        assertEquals("Online Host Decline Transaction", BaseActivity.getDisplayMsg());
    }
}
