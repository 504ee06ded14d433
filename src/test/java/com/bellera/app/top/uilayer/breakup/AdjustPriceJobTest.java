package com.bellera.app.top.uilayer.breakup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.fee.FeeManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Adjust price: with a card fee the merchant may remove, the fee taken off on the adjust sheet leaves the sale at its base price. */
@RunWith(RobolectricTestRunner.class)
public class AdjustPriceJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Field fee = FeeManager.class.getDeclaredField("fee");
        fee.setAccessible(true);
        fee.set(null, null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void merchantTakesTheFeeOffBeforeTheBreakUp() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("FEE.FEE", "1", "FEE.F_TYP", "7", "FEE.CC_PER", "1", "FEE.CC_AMT", "4",
                "FEE.CC_ADJUST_PRICE", "1", "FEE.CC_PWD_PR_ADJUST_OPTION", "0");
        HomeScreenTerminal.typeAndOk(home, "10000");
        Intent adjust = HomeScreenTerminal.nextStarted(home);
        assertEquals(AdjustPriceActivity.class.getName(), adjust.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AdjustPriceActivity.class, adjust).setup().get();
        assertEquals("$104.00", text(screen, R.id.textViewAmount));
        screen.findViewById(R.id.tl_image_adjust).performClick();
        idle();
        screen.findViewById(R.id.vap_linearLayoutFee).performClick();
        screen.findViewById(R.id.vap_apply_btn).performClick();
        idle();
        assertEquals("$100.00", text(screen, R.id.textViewAmount));
        screen.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(BreakUpActivity.class.getName(), HomeScreenTerminal.nextStarted(screen).getComponent().getClassName());
        assertEquals("$100.00", BaseActivity.getSummedAmount());
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void theFeeAndATaxRemovedOnTheSheetLeaveTheBreakUp() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("FEE.FEE", "1", "FEE.F_TYP", "7", "FEE.CC_PER", "1", "FEE.CC_AMT", "4",
                "FEE.CC_ADJUST_PRICE", "1", "FEE.CC_PWD_PR_ADJUST_OPTION", "0", "TIP_TAX.TAX", "1", "TIP_TAX.LTAX", "2", "TIP_TAX.STAX", "6",
                "TIP_TAX.TAX1_LABL", "State Tax", "TIP_TAX.TAX2_LABL", "City Tax", "TIP_TAX.TAX_MCR", "1");
        HomeScreenTerminal.typeAndOk(home, "10000");
        Activity screen = Robolectric.buildActivity(AdjustPriceActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        View apply = screen.findViewById(R.id.vap_apply_btn), stateTax = screen.findViewById(R.id.textViewStateTaxValue);
        assertEquals("$112.00", text(screen, R.id.textViewAmount));
        assertTrue(stateTax.isShown() && !apply.isShown());
        assertFalse(screen.findViewById(R.id.textViewTipValue).isShown() || screen.findViewById(R.id.textViewCashBackValue).isShown());
        CreditSaleJobTest.tap(screen.findViewById(R.id.tl_image_adjust));
        idle();
        assertTrue(apply.isShown());
        CreditSaleJobTest.tap(screen.findViewById(R.id.vap_linearLayoutFee));
        CreditSaleJobTest.tap(screen.findViewById(R.id.vap_linearstax));
        CreditSaleJobTest.tap(apply);
        idle();
        assertEquals("$102.00", text(screen, R.id.textViewAmount));
        assertTrue(screen.findViewById(R.id.textViewLocalTaxValue).isShown());
        assertFalse(stateTax.isShown() || apply.isShown());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
