package com.bellera.app.top.uilayer.pinpad;

import static com.bellera.app.top.uilayer.ManualKeyEntryJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.utility.CommonAppPreference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pinpad.PinPadMaster;
import portal.PortalServer;

/** Job 27: a terminal with pin-pad integration pairs as the pin pad of the master typed in (the stand-in on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class PinPadPairingJobTest {
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PinPadMaster master;

    @After
    public void tearDown() throws Exception {
        ClientPinPadSocketClass.closeSocket();
        if (master != null) master.stop();
    }

    @Test
    public void pairNowWithAWrongAddressTimesOutThenPairsWithTheMasterAndKeepsItsKeyAndTpn() throws Exception {
        PortalServer portal = portalRule.start(RuntimeEnvironment.getApplication());
        master = new PinPadMaster(portal, "215010004321", "SNM0001", "INTEG.TYP_INTG", "2");
        master.start();
        UIAmountEntryScreen home = HomeScreenTerminal.open(portal, "INTEG.TYP_INTG", "2");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn) != null);
        assertEquals(home.getString(R.string.pair_now), text(R.id.cad_positiveBtn));
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        Intent next = HomeScreenTerminal.nextStarted(home);
        PinPadConnectScreen screen = Robolectric.buildActivity(PinPadConnectScreen.class, next).setup().get();
        CommonAppPreference preference = new CommonAppPreference(screen);
        waitFor(() -> preference.getString("pubkey", null) != null);

        // 127.0.0.2: no master listens there
        View keypad = screen.findViewById(R.id.pl_keyboardview);
        touch(screen.findViewById(R.id.pl_ipaddr_edt));
        HomeScreenTerminal.type(keypad, "127");
        for (String octet : new String[]{"0", "0"}) {
            HomeScreenTerminal.type(keypad, octet);
            keypad.findViewById(R.id.t9_key_dot).performClick();
        }
        HomeScreenTerminal.type(keypad, "2");
        keypad.findViewById(R.id.t9_key_ok).performClick();
        waitFor(() -> screen.getString(R.string.connection_time_out).equals(text(R.id.cad_contentTxt)));
        assertEquals(screen.getString(R.string.connection_time_out), text(R.id.cad_contentTxt));

        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        touch(screen.findViewById(R.id.pl_ipaddr_edt4));
        keypad.findViewById(R.id.t9_key_backspace).performClick();
        touch(screen.findViewById(R.id.pl_ipaddr_edt4));
        HomeScreenTerminal.type(keypad, "1");
        keypad.findViewById(R.id.t9_key_ok).performClick();
        waitFor(() -> screen.getString(R.string.pairingsuccess).equals(text(R.id.cad_contentTxt)) && master.pinPad() != null);
        assertEquals(screen.getString(R.string.pairingsuccess), text(R.id.cad_contentTxt));
        assertTrue(preference.getBoolean("securePairFlag", false));
        assertEquals("215010004321", preference.getString("masterTPN", ""));
        assertEquals("127.0.0.1", preference.getString("masterIpAddr", ""));
        assertEquals(master.pinPad().get("key"), preference.getString("serverPubKey", ""));
    }

    /** A tap on a field of the IP address, which the app's keypad then types into. */
    private static void touch(View field) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The text of a view of the dialog in front, if one is showing. */
    private static String text(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
