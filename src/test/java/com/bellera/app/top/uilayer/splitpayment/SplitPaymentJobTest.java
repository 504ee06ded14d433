package com.bellera.app.top.uilayer.splitpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A split payment on a phone's screen: the total typed is split three ways on the split screen and the first share goes to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class SplitPaymentJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void threeWaySplitSendsTheFirstShareToTheCard() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("VAL_ADD.SPLIT_PAYMENT_OPTIONS", "1");
        CommonAppPreference preference = new CommonAppPreference(home);
        preference.putString("split_mode_enable_app", "0"); // as the splash screen leaves it at start
        HomeScreenTerminal.type(home, "10000");
        assertTrue(home.findViewById(R.id.split_icon).getGlobalVisibleRect(new Rect())); // on the first screen, unscrolled
        CreditSaleJobTest.tap(home.findViewById(R.id.split_icon));
        Intent split = HomeScreenTerminal.nextStarted(home);
        assertEquals("100.00", split.getStringExtra("total_amount"));

        Activity screen = Robolectric.buildActivity(SplitTxnActivity.class, split).setup().get();
        screen.findViewById(R.id.imageView_plus_icon).performClick();
        screen.findViewById(R.id.imageView_confirm).performClick();
        assertEquals("66.67", preference.getString("split_balance_amount", ""));
        shadowOf(home).receiveResult(split, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        HomeScreenTerminal.nextStarted(home);
        assertEquals("33.33", ((TextView) home.findViewById(R.id.ma_amountEntryEdt)).getText().toString());

        HomeScreenTerminal.typeAndOk(home, "");
        assertEquals(UICardPresentScreen.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
        assertEquals("$33.33", BaseActivity.getSummedAmount());
    }

    /** Parameters with no value-add section store no ValueAdd row: the home screen opens, and without a split option it shows no split icon. */
    @Test
    public void withNoValueAddTheHomeScreenOpensWithoutTheSplitIcon() throws Exception {
        UIAmountEntryScreen first = HomeScreenTerminal.open();
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(first).dao().deleteValueAdd();
            return null;
        });
        first.stopScreenTimeOutThread();
        UIAmountEntryScreen home = Robolectric.buildActivity(UIAmountEntryScreen.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, home.findViewById(R.id.split_icon).getVisibility());
    }
}
