package com.bellera.app.top.uilayer.cardentry;

import static org.junit.Assert.assertEquals;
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
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.debit.DebitPinActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A debit sale with cash back: Yes, the amount on the keypad, then the break-up with the cash back in the total. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebitCashBackJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        BaseActivity.setCashAdvance("");
        BaseActivity.setCashBackEnabled(false);
        BaseActivity.setTransactionType(0);
    }

    @Test
    public void cashBackIsAddedToTheDebitTotalBeforeTheBreakUp() {
        Application app = RuntimeEnvironment.getApplication();
        BaseActivity.initTransactionDetails();
        BaseActivity.setTransactionTitle("SALE");
        BaseActivity.setTransactionType(2);
        BaseActivity.setCashBackEnabled(true);
        BaseActivity.setActualAmount("$10.00");
        BaseActivity.setSummedAmount("$10.00");
        ActivityController<UIDebitScreen> screen = Robolectric.buildActivity(UIDebitScreen.class, new Intent(app, UIDebitScreen.class)).setup();
        Activity debit = screen.get();
        TextView label = debit.findViewById(R.id.aes_cashbacktxt);
        assertTrue(label.isShown());
        assertEquals(app.getString(R.string.cashadvancetxt), label.getText().toString());
        debit.findViewById(R.id.aes_btnYes).performClick();
        assertTrue(debit.findViewById(R.id.aes_cashbackedt).isShown());
        View keyboard = debit.findViewById(R.id.aes_keyboard);
        for (int key : new int[]{R.id.t9_key_2, R.id.t9_key_0, R.id.t9_key_0, R.id.t9_key_0, R.id.t9_key_ok})
            keyboard.findViewById(key).performClick();
        assertEquals("$20.00", BaseActivity.getCashAdvance());
        assertEquals("$30.00", BaseActivity.getSummedAmount());
        assertEquals(9, BaseActivity.getTxnCode());
        Intent breakUp = shadowOf(debit).getNextStartedActivity();
        assertEquals(BreakUpActivity.class.getName(), breakUp.getComponent().getClassName());
        // Back from the break-up, then screen off/on: the cash back comes off the total once, not on every resume.
        screen.pause();
        shadowOf(debit).receiveResult(breakUp, Activity.RESULT_CANCELED, null);
        screen.resume();
        assertEquals("$10.00", BaseActivity.getSummedAmount());
        screen.pause().resume();
        assertEquals("$10.00", BaseActivity.getSummedAmount());
    }

    @Test
    public void debitPinPageHandsTheTypedPinBack() {
        BaseActivity.initTransactionDetails();
        Activity pin = Robolectric.buildActivity(DebitPinActivity.class).setup().get();
        HomeScreenTerminal.type(pin.findViewById(R.id.entryKeyBoard), "4721");
        assertTrue(pin.isFinishing());
        assertEquals(200, shadowOf(pin).getResultCode());
        assertEquals("4721", shadowOf(pin).getResultIntent().getStringExtra("pin"));
    }
}
