package com.bellera.app.top.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAppPreferenceTest {

    @Test
    public void valuesOutliveTheInstanceAndClearsTouchOnlyTheirGroup() {
        CommonAppPreference preference = new CommonAppPreference(RuntimeEnvironment.getApplication());
        preference.putString("hostTxnUrl", "127.0.0.1");
        preference.putInt("lastTxnStatus", 2);
        preference.putString("lastTxnRefId", "REF1");
        preference.putBoolean("securePairFlag", true);
        preference.putString("pinPadIpAddress", "127.0.0.1");
        preference.putString("split_balance_amount", "5.00");
        preference.putLong("HB_TIMER", 42L);

        CommonAppPreference reopened = new CommonAppPreference(RuntimeEnvironment.getApplication());
        assertEquals(2, reopened.getInt("lastTxnStatus", 0));
        assertEquals(42L, reopened.getLong("HB_TIMER", 0L));

        reopened.clearTxnPreferenceData();
        assertEquals(0, reopened.getInt("lastTxnStatus", 0));
        assertEquals("", reopened.getString("lastTxnRefId", ""));
        assertTrue(reopened.getBoolean("securePairFlag", false));

        reopened.clearAllPinPadData();
        assertFalse(reopened.getBoolean("securePairFlag", false));
        assertEquals("", reopened.getString("pinPadIpAddress", ""));

        reopened.clearSplitTxnPreferenceData();
        assertEquals("", reopened.getString("split_balance_amount", ""));
        assertEquals("127.0.0.1", reopened.getString("hostTxnUrl", ""));
    }
}
