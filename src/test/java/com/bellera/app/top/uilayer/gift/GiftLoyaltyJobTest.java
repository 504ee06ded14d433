package com.bellera.app.top.uilayer.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.local_db.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Loyalty "Add points" from the gift menu: points, then the clerk's id (the menu item asks for it), then the card. */
@RunWith(RobolectricTestRunner.class)
public class GiftLoyaltyJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        BaseActivity.setGiftMode(false);
        BaseActivity.setGiftAuthIdEnabled(false);
    }

    @Test
    public void addPointsAsksForTheClerkIdBeforeTheCard() throws Exception {
        Integration giftHost = new Integration();
        giftHost.setGIFT_HOST("1");
        giftHost.setGIFT_HOST_TYP("1");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MenuListObject[] chosen = new MenuListObject[1];
        BaseActivity.initTransactionDetails();
        GiftManger.getInstance().checkAndShowMenus(home, giftHost, AppDatabase.getDatabase(app).dao(), data -> chosen[0] = (MenuListObject) data);
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        menu.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.linearLayoutContainer).performClick();
        assertEquals(GiftManger.ADD_POINTS, chosen[0].getName());

        // the home screen's listener: loyalty title, then the points page
        BaseActivity.setTransactionTitle(chosen[0].getName());
        BaseActivity.setGiftMode(true);
        BaseActivity.setGiftModeName("LOYALTY");
        UIPointsActivity points = Robolectric.buildActivity(UIPointsActivity.class, new Intent(app, UIPointsActivity.class)).setup().get();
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
