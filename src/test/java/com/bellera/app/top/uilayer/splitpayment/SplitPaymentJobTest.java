package com.bellera.app.top.uilayer.splitpayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.CommonAppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The split screen, as the home screen's split button starts it, stores the first payment and the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplitPaymentJobTest {

    @Test
    public void threeWaySplitStoresTheFirstShareAndTheBalance() {
        CommonAppPreference preference = new CommonAppPreference(RuntimeEnvironment.getApplication());
        preference.putString("split_mode_enable_app", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplitTxnActivity.class);
        intent.putExtra("total_amount", "100.00");
        Activity activity = Robolectric.buildActivity(SplitTxnActivity.class, intent).setup().get();
        activity.findViewById(R.id.imageView_plus_icon).performClick();
        activity.findViewById(R.id.imageView_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("1", preference.getString("split_mode_enable_app", ""));
        assertEquals("3", preference.getString("total_split_no", ""));
        assertEquals("33.33", preference.getString("split_amount", ""));
        assertEquals("66.67", preference.getString("split_balance_amount", ""));
    }
}
