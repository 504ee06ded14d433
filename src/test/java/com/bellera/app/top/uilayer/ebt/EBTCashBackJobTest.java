package com.bellera.app.top.uilayer.ebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UIEBTScreen;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** EBT cash: the cash back typed is added to the total, the EBT break-up shows both, and Pay goes to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBTCashBackJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        BaseActivity.setCashAdvance("");
    }

    @Test
    public void cashBackIsAddedToTheTotalShownAndPayGoesToTheCard() {
        Application app = RuntimeEnvironment.getApplication();
        BaseActivity.initTransactionDetails();
        BaseActivity.setTransactionTitle("SALE");
        BaseActivity.setActualAmount("$10.00");
        BaseActivity.setSummedAmount("$10.00");
        Activity ebt = Robolectric.buildActivity(UIEBTScreen.class, new Intent(app, UIEBTScreen.class)).setup().get();
        View keyboard = ebt.findViewById(R.id.aes_keyboard);
        keyboard.findViewById(R.id.t9_key_5).performClick();
        keyboard.findViewById(R.id.t9_key_0).performClick();
        keyboard.findViewById(R.id.t9_key_0).performClick();
        keyboard.findViewById(R.id.t9_key_ok).performClick();
        assertEquals("$15.00", BaseActivity.getSummedAmount());
        assertEquals(9, BaseActivity.getTxnCode());
        Intent next = shadowOf(ebt).getNextStartedActivity();
        assertEquals(UIEBTBreakScreen.class.getName(), next.getComponent().getClassName());

        Activity breakUp = Robolectric.buildActivity(UIEBTBreakScreen.class, next).setup().get();
        assertEquals("$15.00", ((TextView) breakUp.findViewById(R.id.textViewAmount)).getText().toString());
        assertEquals("$5.00", ((TextView) breakUp.findViewById(R.id.textViewFeeValue)).getText().toString());
        breakUp.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(UICardPresentScreen.class.getName(), shadowOf(breakUp).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a phone's screen, EBT cash from the card screen of a $17.35 sale: the $20 suggestion tapped comes back as its total. */
    @Test
    @Config(application = MyApplication.class, qualifiers = "w400dp-h900dp")
    public void aTappedSuggestionIsTheCashBackInTheCardScreensTotal() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TRANSACTION.CRD_TYP", "[\"1\",\"3\",\"4\"]",
                "TRANSACTION.TX_TYP", "[\"1\",\"6\",\"9\",\"10\",\"11\"]");
        HomeScreenTerminal.typeAndOk(home, "1735");
        UICardPresentScreen card = CreditSaleJobTest.optionTapped(HomeScreenTerminal.nextStarted(home), R.string.ebt);
        ShadowDialog.getLatestDialog().findViewById(R.id.ebt_cash_linear).performClick();
        Intent cashBack = HomeScreenTerminal.nextStarted(card);
        Activity ebt = Robolectric.buildActivity(UIEBTScreen.class, cashBack).setup().get();
        assertFalse("no No / Yes / Continue on the EBT cash screen", ebt.findViewById(R.id.aes_btnYes).isShown());
        CreditSaleJobTest.tap(ebt.findViewById(R.id.aes_cash_advance_sug2));
        TextView cash = ebt.findViewById(R.id.aes_cashbackedt);
        assertEquals("20.00", cash.getText().toString());
        assertTrue("the cash field is wide enough to show it", cash.getWidth() - cash.getTotalPaddingLeft()
                - cash.getTotalPaddingRight() >= cash.getPaint().measureText("20.00"));
        CreditSaleJobTest.tap(ebt.findViewById(R.id.aes_keyboard).findViewById(R.id.t9_key_ok));
        Intent next = shadowOf(ebt).getNextStartedActivity();
        Activity breakUp = Robolectric.buildActivity(UIEBTBreakScreen.class, next).setup().get();
        CreditSaleJobTest.tap(breakUp.findViewById(R.id.buttonConfirm));
        shadowOf(ebt).receiveResult(next, shadowOf(breakUp).getResultCode(), shadowOf(breakUp).getResultIntent());
        shadowOf(card).receiveResult(cashBack, shadowOf(ebt).getResultCode(), shadowOf(ebt).getResultIntent());
        assertEquals("$37.35", ((TextView) card.findViewById(R.id.acp_amountTxt)).getText().toString());
        assertEquals("$20.00", BaseActivity.getCashAdvance());
    }
}
