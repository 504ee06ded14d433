package com.bellera.app.top.uilayer.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pre-auth goes to the card as one; the ticket picked on the ticket screen is captured with its amount and RRN. */
@RunWith(RobolectricTestRunner.class)
public class PreAuthTicketJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void preAuthGoesToTheCardAndThePickedTicketIsCaptured() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open();
        home.findViewById(R.id.vfm_itemThreeLinear).performClick();
        HomeScreenTerminal.typeAndOk(home, "5000");
        assertEquals(UICardPresentScreen.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
        assertEquals("PRE-AUTH", BaseActivity.getTransactionTitle());
        assertEquals(4, BaseActivity.getTxnCode());

        home.findViewById(R.id.vfm_itemFourLinear).performClick();
        Intent tickets = HomeScreenTerminal.nextStarted(home);
        assertEquals(UITicketScreen.class.getName(), tickets.getComponent().getClassName());
        Intent picked = new Intent().putExtra("TICKET_AMOUNT", "50.00").putExtra("RRNCODE", "512345678901").putExtra("appCode", "A1B2C3");
        shadowOf(home).receiveResult(tickets, 8, picked);
        HomeScreenTerminal.typeAndOk(home, "");
        assertEquals(UICardPresentScreen.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
        assertEquals("TICKET", BaseActivity.getTransactionTitle());
        assertEquals(5, BaseActivity.getTxnCode());
        assertEquals("$50.00", BaseActivity.getSummedAmount());
        assertEquals("512345678901", BaseActivity.getRRNCode());
    }
}
