package com.bellera.app.top.uilayer.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Loyalty "Add points" from the home screen's gift menu: points, then the clerk's id (the menu item asks for it), then the card. */
@RunWith(RobolectricTestRunner.class)
public class GiftLoyaltyJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        BaseActivity.setGiftMode(false);
        BaseActivity.setGiftAuthIdEnabled(false);
    }

    @Test
    public void addPointsAsksForTheClerkIdBeforeTheCard() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TRANSACTION.CRD_TYP", "[\"1\",\"4\",\"5\"]",
                "INTEG.GIFT_HOST", "1", "INTEG.GIFT_HOST_TYP", "1");
        home.findViewById(R.id.nmi_favourites).performClick();
        for (int i = 0; i < 300 && !home.findViewById(R.id.bsd_cardViewiGift).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        home.findViewById(R.id.bsd_cardViewiGift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        View row = menu.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.linearLayoutContainer);
        assertTrue(row.getHeight() > 0); // the row holds the item's name
        row.performClick();
        assertEquals(GiftManger.ADD_POINTS, BaseActivity.getTransactionTitle());
        Intent pointsPage = HomeScreenTerminal.nextStarted(home);

        // the points page, then the clerk's id
        UIPointsActivity points = Robolectric.buildActivity(UIPointsActivity.class, pointsPage).setup().get();
        ((EditText) points.findViewById(R.id.editTextPoints)).setText("150");
        points.findViewById(R.id.ap_toolbar).findViewById(R.id.tl_nextLinear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(points).getNextStartedActivity();
        assertEquals(UIGiftAuthenticationIdActivity.class.getName(), next.getComponent().getClassName());

        UIGiftAuthenticationIdActivity clerk = Robolectric.buildActivity(UIGiftAuthenticationIdActivity.class, next).setup().get();
        ((EditText) clerk.findViewById(R.id.editTextPoints)).setText("4321");
        clerk.findViewById(R.id.agaie_toolbar).findViewById(R.id.tl_nextLinear).performClick();
        assertEquals(UICardPresentScreen.class.getName(), shadowOf(clerk).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4321", BaseActivity.getGiftAuthId());
        assertEquals("150", BaseActivity.getSummedAmount());
    }
}
