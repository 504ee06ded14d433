package com.obvoria.payment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.tip.TipActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The host app lays its tip overlay over the SDK's tip prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TTPApplication.class, qualifiers = "w400dp-h900dp")
public class TipOverlayTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        // the app's handler exits the process; the test run goes on after this test
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    /** The SDK's redraw drops the overlay while its tips and amount stay the same: the overlay is put back. */
    @Test
    public void aDroppedTipOverlayComesBackOverTheSameTips() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TIP_TAX.TIP", "1", "TIP_TAX.TS_POS", "1", "TIP_TAX.TIP_TYP", "1",
                "TIP_TAX.S1", "15", "TIP_TAX.S2", "18", "TIP_TAX.S3", "20", "TIP_TAX.S4", "25", "TIP_TAX.MAX_TP", "30", "TIP_TAX.MAX_TA", "20");
        HomeScreenTerminal.typeAndOk(home, "4000");
        TipActivity tips = Robolectric.buildActivity(TipActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup content = tips.findViewById(android.R.id.content);
        View overlay = overlay(content);
        assertNotNull("no tip overlay over the tips", overlay);

        content.removeView(overlay);
        // step by step: the updates it posts could go on without end
        for (int i = 0; i < 200 && overlay(content) == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull("the tip overlay stays away", overlay(content));
    }

    private static View overlay(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof TipOverlayView) return content.getChildAt(i);
        return null;
    }
}
