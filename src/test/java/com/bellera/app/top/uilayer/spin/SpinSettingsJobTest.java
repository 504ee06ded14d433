package com.bellera.app.top.uilayer.spin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SPIN settings screen keeps the register ID the SPIN handlers answer under. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpinSettingsJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        // BaseActivity's handler exits the process; the test run goes on after this test
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void registerIdIsSavedOnlyWhenLettersAndDigits() {
        BaseActivity.initTransactionDetails();
        SpinActivity activity = Robolectric.buildActivity(SpinActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText regId = activity.findViewById(R.id.asp_regid);

        regId.setText("AB-12");
        activity.findViewById(R.id.asp_btnsave).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("", BaseActivity.getSpinRegId());

        regId.setText("AB12");
        activity.findViewById(R.id.asp_btnsave).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("AB12", BaseActivity.getSpinRegId());
    }
}
