package com.bellera.app.top.uilayer.pinpad;

import static com.bellera.app.top.uilayer.ManualKeyEntryJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkManagerImpl;

import com.bellera.app.top.PortalRule;
import com.bellera.app.top.Device;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.reports.UIBatchReportActivity;
import com.bellera.app.top.uilayer.reports.UIReportActivity;
import com.bellera.app.top.uilayer.splash.UISplashScreen;
import com.bellera.app.top.utility.CommonAppPreference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import pinpad.PinPadMaster;
import portal.PortalServer;

/** A terminal with pin-pad integration pairs as the pin pad of the master typed in (the stand-in on 127.0.0.1). */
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
        PinPadConnectScreen screen = pairNow(portal);
        CommonAppPreference preference = new CommonAppPreference(screen);
        View keypad = screen.findViewById(R.id.pl_keyboardview);
        assertFalse(screen.findViewById(R.id.m_ipaddr_edt).isShown()); // a pin pad hides the master's own address row
        enter(screen, "127.0.0.2"); // no master listens there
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

    /** The pin pad's private key is kept in the app's own files, which other apps cannot read, not in its external files directory. */
    @Test
    public void pairNowKeepsThePrivateKeyInTheAppsOwnFiles() throws Exception {
        PinPadConnectScreen screen = pairNow(portalRule.start(RuntimeEnvironment.getApplication()));
        File kept = new File(screen.getFilesDir(), "keyFile.txt"), external = new File(screen.getExternalFilesDir(null), "keyFile.txt");
        waitFor(() -> kept.exists() || external.exists());
        assertTrue(kept.exists());
        assertFalse(external.exists());
    }

    /** The pairing screen opened again keeps the key pair it made, so a key sent to the master still matches the stored private key. */
    @Test
    public void pairingScreenOpenedAgainKeepsItsKeyPair() throws Exception {
        PinPadConnectScreen screen = pairNow(portalRule.start(RuntimeEnvironment.getApplication()));
        CommonAppPreference preference = new CommonAppPreference(screen);
        String key = preference.getString("pubkey", null);
        Robolectric.buildActivity(PinPadConnectScreen.class, screen.getIntent()).setup();
        for (int i = 0; i < 300 && key.equals(preference.getString("pubkey", null)); i++) Thread.sleep(10);
        assertEquals(key, preference.getString("pubkey", null));
    }

    /** A terminal paired with the master: its cash sales reach the portal's open batch, and Batch Out and the Non Cash report have their Cash page. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void aPairedTerminalsCashSalesShowOnBatchOutsCashPage() throws Exception {
        PortalServer portal = portalRule.start(RuntimeEnvironment.getApplication());
        master = new PinPadMaster(portal, "215010004321", "SNM0001", "INTEG.TYP_INTG", "2");
        master.start();
        PinPadConnectScreen screen = pairNow(portal);
        enter(screen, "127.0.0.1");
        waitFor(() -> screen.getString(R.string.pairingsuccess).equals(text(R.id.cad_contentTxt)) && master.pinPad() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        assertEquals(UISplashScreen.class.getName(), HomeScreenTerminal.nextStarted(screen).getComponent().getClassName()); // the app starts again, paired

        Device.online(screen.getApplication());
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = null;
            for (String cents : new String[]{"1250", "3000"}) {
                home = HomeScreenTerminal.open(portal, "INTEG.TYP_INTG", "2", "TRANSACTION.BATCH_PSWD", "0");
                HomeScreenTerminal.typeAndOk(home, cents);
                UICardPresentScreen card = CreditSaleJobTest.optionTapped(HomeScreenTerminal.nextStarted(home), R.string.cash);
                CashActivity cash = Robolectric.buildActivity(CashActivity.class, HomeScreenTerminal.nextStarted(card)).setup().get();
                HomeScreenTerminal.typeAndOk(cash, cents);
                assertEquals(UICustomerCopyScreen.class.getName(), HomeScreenTerminal.nextStarted(cash).getComponent().getClassName());
            }
            for (int i = 0; i < 600 && portal.received.stream().filter(line -> line.startsWith("payment ")).count() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            home.findViewById(R.id.bsd_card_batchOut).performClick();
            UIBatchDataActivity batch = Robolectric.buildActivity(UIBatchDataActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            ViewPager pages = batch.findViewById(R.id.ab_batchPager);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(batch.getString(R.string.cash), ((TextView) batch.findViewById(R.id.ab_toolBarTitle)).getText().toString());
            assertEquals("2", ((TextView) batch.findViewById(R.id.abc_trans_id)).getText().toString());
            assertEquals("$42.50", ((TextView) batch.findViewById(R.id.abc_tot_amount)).getText().toString());

            CreditSaleJobTest.tap(home.findViewById(R.id.bsd_cardReports)); // Reports -> Non Cash -> Next: the same Cash page
            UIReportActivity reports = Robolectric.buildActivity(UIReportActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            CreditSaleJobTest.tap(reports.findViewById(R.id.vft_nonCashCard));
            CreditSaleJobTest.tap(reports.findViewById(R.id.arm_nextBtn));
            UIBatchReportActivity nonCash = Robolectric.buildActivity(UIBatchReportActivity.class, HomeScreenTerminal.nextStarted(reports)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Non Cash", ((TextView) nonCash.findViewById(R.id.ab_toolBarTitle)).getText().toString());
            assertEquals(1, ((ViewPager) nonCash.findViewById(R.id.ab_batchPager)).getAdapter().getCount()); // not the open batch's card sales
            assertEquals("2", ((TextView) nonCash.findViewById(R.id.abc_trans_id)).getText().toString());
            assertEquals("$42.50", ((TextView) nonCash.findViewById(R.id.abc_tot_amount)).getText().toString());
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
            WorkManagerImpl.setDelegate(null);
        }
    }

    /** The pairing screen that Pair Now opens from the home screen of a terminal with pin-pad integration (no sales stored), its key made. */
    private static PinPadConnectScreen pairNow(PortalServer portal) throws Exception {
        UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "INTEG.TYP_INTG", "2");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn) != null);
        assertEquals(home.getString(R.string.pair_now), text(R.id.cad_positiveBtn));
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        PinPadConnectScreen screen = Robolectric.buildActivity(PinPadConnectScreen.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        CommonAppPreference preference = new CommonAppPreference(screen);
        waitFor(() -> preference.getString("pubkey", null) != null);
        return screen;
    }

    /** The master's IP address typed on the pairing screen's keypad (a field of 3 digits moves on by itself), then OK. */
    private static void enter(PinPadConnectScreen screen, String address) {
        View keypad = screen.findViewById(R.id.pl_keyboardview);
        touch(screen.findViewById(R.id.pl_ipaddr_edt));
        String[] octets = address.split("\\.");
        for (int i = 0; i < 4; i++) {
            HomeScreenTerminal.type(keypad, octets[i]);
            if (i < 3 && octets[i].length() < 3) keypad.findViewById(R.id.t9_key_dot).performClick();
        }
        keypad.findViewById(R.id.t9_key_ok).performClick();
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
