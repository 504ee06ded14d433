package com.bellera.app.top.uilayer.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.fee.FeeManager;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import portal.TxnHost;

/** A pre-auth goes to the card as one; the open pre-auth the ticket screen lists from the portal is completed at the transaction host. */
@RunWith(RobolectricTestRunner.class)
public class PreAuthTicketJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();

    @Test
    public void preAuthGoesToTheCardAndThePickedTicketIsCompleted() throws Exception {
        PortalServer portal = portalRule.start(app);
        TxnHost host = ManualKeyEntryJobTest.txnHost(portal);
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal);
            home.findViewById(R.id.vfm_itemThreeLinear).performClick();
            HomeScreenTerminal.typeAndOk(home, "5000");
            assertEquals(UICardPresentScreen.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
            assertEquals("PRE-AUTH", BaseActivity.getTransactionTitle());
            assertEquals(4, BaseActivity.getTxnCode());

            completeTheTicket(home);
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
            host.stop();
        }
        assertEquals("completion 215010004321 1 -> 00", host.received.get(0));
        assertEquals("Approval code: A00001", ManualKeyEntryJobTest.alertDescription());
        assertTrue(portal.openBatch("215010004321").get(3).getAsJsonObject().get("completed").getAsBoolean());
    }

    /**
     * On a device in Spanish (Robolectric makes it the JVM's default locale too, and restores that after the test) the pay
     * host's amounts still read 50.00, and the ticket is completed.
     */
    @Test
    @Config(qualifiers = "es-w400dp-h900dp")
    public void onASpanishDeviceTheTicketIsCompleted() throws Exception {
        assertEquals("es", Locale.getDefault().getLanguage());
        PortalServer portal = portalRule.start(app);
        TxnHost host = ManualKeyEntryJobTest.txnHost(portal);
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            completeTheTicket(ManualKeyEntryJobTest.home(portal));
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
            host.stop();
        }
        assertEquals("completion 215010004321 1 -> 00", host.received.get(0));
        assertTrue(portal.openBatch("215010004321").get(3).getAsJsonObject().get("completed").getAsBoolean());
    }

    /** With a fee the terminal's profile is 01: the Enter key, like Next, does not complete the listed pre-auth of profile 02. */
    @Test
    public void theEnterKeyDoesNotCompleteAPreAuthOfTheOtherProfile() throws Exception {
        PortalServer portal = portalRule.start(app);
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "FEE.FEE", "1", "FEE.F_TYP", "1", "FEE.CF_PER", "1", "FEE.CF_AMT", "3");
            home.findViewById(R.id.vfm_itemFourLinear).performClick();
            UITicketScreen screen = Robolectric.buildActivity(UITicketScreen.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            ManualKeyEntryJobTest.waitFor(() -> screen.findViewById(R.id.at_recentTxnListView).isShown());
            screen.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)); // the keypad's Enter, no field focused
            assertFalse(screen.isFinishing());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Pre Auth"));
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
            Field fee = FeeManager.class.getDeclaredField("fee"); // static: it would keep the fee for the next test
            fee.setAccessible(true);
            fee.set(null, null);
        }
    }

    /**
     * The home menu's TICKET: the list's one open pre-auth (the ledger's) picked, OK on the home screen; the card screen sends
     * the completion by itself (a ticket reads no card) and shows the host's answer; waits for the approval.
     */
    private static void completeTheTicket(UIAmountEntryScreen home) throws Exception {
        home.findViewById(R.id.vfm_itemFourLinear).performClick();
        Intent tickets = HomeScreenTerminal.nextStarted(home);
        assertEquals(UITicketScreen.class.getName(), tickets.getComponent().getClassName());
        UITicketScreen screen = Robolectric.buildActivity(UITicketScreen.class, tickets).setup().get();
        ManualKeyEntryJobTest.waitFor(() -> screen.findViewById(R.id.at_recentTxnListView).isShown());
        screen.findViewById(R.id.vh_next_icon).performClick(); // the one open pre-auth is picked
        ManualKeyEntryJobTest.waitFor(screen::isFinishing);
        shadowOf(home).receiveResult(tickets, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        HomeScreenTerminal.typeAndOk(home, "");
        Intent card = HomeScreenTerminal.nextStarted(home);
        assertEquals("TICKET", BaseActivity.getTransactionTitle());
        assertEquals("$50.00", BaseActivity.getSummedAmount());
        assertEquals("634900000324", BaseActivity.getRRNCode());
        Robolectric.buildActivity(UICardPresentScreen.class, card).setup();
        ManualKeyEntryJobTest.waitFor(() -> ManualKeyEntryJobTest.alertDescription().startsWith("Approval code"));
    }
}
