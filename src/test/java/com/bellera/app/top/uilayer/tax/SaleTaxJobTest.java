package com.bellera.app.top.uilayer.tax;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tax from the parameters: the break-up shows the local and state tax and the card is asked for the taxed total. */
@RunWith(RobolectricTestRunner.class)
public class SaleTaxJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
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
        screen.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(UICardPresentScreen.class.getName(), HomeScreenTerminal.nextStarted(screen).getComponent().getClassName());
        assertEquals("$108.00", BaseActivity.getSummedAmount());
    }
}
