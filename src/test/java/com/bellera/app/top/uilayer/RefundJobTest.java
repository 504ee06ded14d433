package com.bellera.app.top.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A refund: picked from the home screen's fan menu, the amount typed goes to the card screen as a refund. */
@RunWith(RobolectricTestRunner.class)
public class RefundJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void refundFromTheFanMenuGoesToTheCardAsARefund() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TRANSACTION.REFUND_PSWD", "0");
        home.findViewById(R.id.vfm_itemTwoLinear).performClick();
        HomeScreenTerminal.typeAndOk(home, "4000");
        Intent card = HomeScreenTerminal.nextStarted(home);
        assertEquals(UICardPresentScreen.class.getName(), card.getComponent().getClassName());
        assertEquals("REFUND", BaseActivity.getTransactionTitle());
        assertEquals(3, BaseActivity.getTxnCode());
        assertEquals("$40.00", BaseActivity.getSummedAmount());
    }

    /** On a phone's screen the menu icon's REFUND shows whole on the first screen and is tapped there. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void refundIsTappedOnAPhonesFirstScreen() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TRANSACTION.REFUND_PSWD", "0");
        CreditSaleJobTest.tap(home.findViewById(R.id.ma_menu_icon));
        View refund = home.findViewById(R.id.vfm_itemTwoLinear);
        ManualKeyEntryJobTest.waitFor(refund::isClickable); // once the terminal's enabled types are read
        Rect shown = new Rect();
        assertTrue(refund.getGlobalVisibleRect(shown) && shown.height() == refund.getHeight()); // no swipe needed
        CreditSaleJobTest.tap(refund);
        assertEquals("REFUND", BaseActivity.getTransactionTitle());
    }
}
