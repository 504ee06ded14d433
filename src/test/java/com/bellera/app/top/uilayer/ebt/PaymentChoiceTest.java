package com.bellera.app.top.uilayer.ebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.gift.GiftManger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The EBT food/cash choice and the gift/loyalty choice report what the customer picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentChoiceTest {
    private AppCompatActivity activity;
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_Base);
        activity = controller.setup().get();
    }

    private void click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void ebtChoiceReportsTheRowTappedAndFoodWhenTheTimerRunsOut() {
        EBTManager.choiceAlertForEBT(activity, false, true, picked::add);
        click(R.id.ebt_cash_linear);
        EBTManager.choiceAlertForEBT(activity, false, true, picked::add);
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals(List.of("ebt_cash", "ebt_food"), picked);
    }

    @Test
    public void giftChoiceReportsGiftOrLoyaltyAndNothingOnClose() {
        GiftManger.getInstance().showGiftModeName(picked::add, activity);
        click(R.id.cardViewLoyalty);
        GiftManger.getInstance().showGiftModeName(picked::add, activity);
        click(R.id.imageViewClose);
        assertEquals(2, picked.size());
        assertEquals(GiftManger.LOYALTY, picked.get(0));
        assertNull(picked.get(1));
    }
}
