package com.bellera.app.top.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The home screen's fan menu: a refund picked from it sends the amount typed to the card screen as a refund; its first
 * item, VOID, opens the void screen.
 */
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

    /** On a phone's screen the open menu shows no placeholder words, its first item VOID opens the void screen and a tap on its background closes it. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void voidIsTheMenusFirstItemAndItsBackgroundClosesIt() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TRANSACTION.VOID_PSWD", "0");
        View menu = home.findViewById(R.id.ame_fanMenuView), voidItem = home.findViewById(R.id.vfm_itemOneLinear);
        CreditSaleJobTest.tap(home.findViewById(R.id.ma_menu_icon));
        ArrayList<View> words = new ArrayList<>();
        menu.findViewsWithText(words, "Fan", View.FIND_VIEWS_WITH_TEXT);
        menu.findViewsWithText(words, "Item One", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.isEmpty());
        assertEquals("VOID", ((TextView) ((ViewGroup) voidItem).getChildAt(0)).getText().toString());
        CreditSaleJobTest.tap(home.findViewById(R.id.vfm_fanFullRelative));
        assertEquals(View.GONE, menu.getVisibility());
        CreditSaleJobTest.tap(home.findViewById(R.id.ma_menu_icon));
        ManualKeyEntryJobTest.waitFor(voidItem::isClickable);
        CreditSaleJobTest.tap(voidItem);
        assertEquals(UIVoidScreen.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
    }
}
