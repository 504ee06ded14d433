package com.bellera.app.top.uilayer.settings;

import com.bellera.app.top.StartTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.LocaleManager;
import android.content.Intent;
import android.os.LocaleList;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.TimeZoneModel;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.keyboard.UIKeyboardSetting;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.settings.lanuage.LanguageActivity;
import com.bellera.app.top.uilayer.splash.UISplashScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.business.language.LocalManageUtil;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import android.app.AppOpsManager;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Process;
import android.provider.Settings;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.NFCReaderActivity;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.NFCSpotFinderActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The settings screens that change stored state, each driven through its own keys and lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final DAO dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).dao();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void hostSetUpUpdatesTheStoredHostRow() throws Exception {
        HostConfig stored = new HostConfig();
        stored.setTxn_url("127.0.0.1");
        stored.setTxn_port("9000");
        stored.setStream_url("127.0.0.1");
        stored.setStream_port("8443");
        stored.setPortal_url("127.0.0.1");
        stored.setPortal_port("8443");
        StartTest.onWorker(() -> {
            dao.deleteAllHostConfig();
            dao.insertHostConfig(stored);
            return null;
        });
        HostSetUpActivity activity = Robolectric.buildActivity(HostSetUpActivity.class).setup().get();
        TextView portalPort = activity.findViewById(R.id.uhs_portal_port);
        for (int i = 0; i < 300 && portalPort.getText().length() == 0; i++) idle();
        portalPort.requestFocus();
        View keyboard = activity.findViewById(R.id.vk_bottomSheetKeyBoard);
        keyboard.findViewById(R.id.t9_key_backspace).performLongClick();
        HomeScreenTerminal.type(keyboard, "9443");
        keyboard.findViewById(R.id.t9_key_ok).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // "Saved" waits for the write
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Integer.valueOf(1), StartTest.onWorker(dao::getHostConfigRowCount));
        HostConfig saved = StartTest.onWorker(dao::getHostConfig);
        assertEquals("9443", saved.getPortal_port());
        assertEquals("9000", saved.getTxn_port());
    }

    @Test
    public void resetPasswordStoresTheNewPasswordsHash() throws Exception {
        DeviceProfile profile = new DeviceProfile();
        profile.setTPN("215010004321");
        storePreference(hash("482915"));
        StartTest.onWorker(() -> {
            dao.insertDeviceProfile(profile);
            dao.insertDeviceDetails(new DeviceDetails());
            return null;
        });
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        View keyboard = activity.findViewById(R.id.arp_keyBoard);
        HomeScreenTerminal.type(keyboard, "731946");
        HomeScreenTerminal.type(keyboard, "731946");
        keyboard.findViewById(R.id.t9_key_ok).performClick();
        String expected = hash("731946");
        CommonAppPreference preference = new CommonAppPreference(activity);
        for (int i = 0; i < 300 && !expected.equals(preference.getString("mPassWord", "")); i++) idle();
        assertEquals(expected, preference.getString("mPassWord", ""));
        Callable<String> stored = () -> dao.getMyPreference() == null ? null : dao.getMyPreference().getMenuPassword();
        for (int i = 0; i < 300 && !expected.equals(StartTest.onWorker(stored)); i++) idle();
        assertEquals(expected, StartTest.onWorker(stored));
    }

    @Test
    public void spanishPickIsStoredAndTheAppRestartsInSpanish() throws Exception {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView languages = activity.findViewById(R.id.al_recyclerView);
        languages.scrollToPosition(1);
        idle();
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.al_doneLinear).performClick();
        idle();
        assertEquals("es", LocalManageUtil.getSelectLanguage(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UISplashScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the system gives the screens it starts next the locales the app asked it for
        LocaleList chosen = activity.getSystemService(LocaleManager.class).getApplicationLocales();
        RuntimeEnvironment.setQualifiers("+" + chosen.get(0).getLanguage());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        UISplashScreen splash = Robolectric.buildActivity(UISplashScreen.class, next).setup().get();
        TextView message = splash.findViewById(R.id.aspl_errorMsgTxt);
        for (int i = 0; i < 100 && message.getText().length() == 0; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Sin NFC", message.getText().toString()); // this device has no NFC reader
    }

    @Test
    public void timeZonePickSetsTheDeviceTimeZone() throws Exception {
        TimeZone before = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            TimeZoneActivity activity = Robolectric.buildActivity(TimeZoneActivity.class).setup().get();
            Spinner zones = activity.findViewById(R.id.atz_timeZoneSpinner);
            int chicago = 0;
            while (!"America/Chicago".equals(((TimeZoneModel) zones.getItemAtPosition(chicago)).getTimeZone())) chicago++;
            zones.setSelection(chicago);
            idle();
            activity.findViewById(R.id.atz_doneLinear).performClick();
            assertEquals("America/Chicago", TimeZone.getDefault().getID());
            assertTrue(activity.isFinishing());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void transactionBeepSwitchIsStored() throws Exception {
        storePreference(hash("482915"));
        UIKeyboardSetting activity = Robolectric.buildActivity(UIKeyboardSetting.class).setup().get();
        idle();
        View beep = activity.findViewById(R.id.uiks_transactionSwitch);
        beep.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        beep.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 300 && !StartTest.onWorker(() -> dao.getMyPreference().getTransactionBeep()); i++) idle();
        assertTrue(StartTest.onWorker(() -> dao.getMyPreference().getTransactionBeep()));
    }

    @Test
    public void menuPasswordLetsOnlyTheStoredPasswordThrough() throws Exception {
        storePreference(hash("482915"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuPasswordActivity.class).putExtra("Tittle", "REFUND");
        MenuPasswordActivity activity = Robolectric.buildActivity(MenuPasswordActivity.class, intent).setup().get();
        idle();
        View keyboard = activity.findViewById(R.id.vk_bottomSheetKeyBoard);
        HomeScreenTerminal.type(keyboard, "482916");
        keyboard.findViewById(R.id.t9_key_ok).performClick();
        assertFalse(activity.isFinishing());
        HomeScreenTerminal.type(keyboard, "482915");
        keyboard.findViewById(R.id.t9_key_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(6, shadowOf(activity).getResultCode());
    }

    @Test
    public void menuPasswordWithoutAPreferenceTakesTheLastSixTpnDigits() throws Exception {
        DeviceProfile profile = new DeviceProfile();
        profile.setTPN("215010004321");
        StartTest.onWorker(() -> {
            dao.deleteMyPref();
            dao.insertDeviceProfile(profile);
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuPasswordActivity.class).putExtra("Tittle", "REFUND");
        MenuPasswordActivity activity = Robolectric.buildActivity(MenuPasswordActivity.class, intent).setup().get();
        idle();
        HomeScreenTerminal.type(activity.findViewById(R.id.vk_bottomSheetKeyBoard), "004321");
        assertTrue(activity.isFinishing());
        assertEquals(6, shadowOf(activity).getResultCode());
    }

    /** On a fresh device the app may not modify system settings: Keyboard first offers the system's screen for that. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void keyboardFirstAsksLeaveToModifySystemSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        UISettingsScreen settings = Robolectric.buildActivity(UISettingsScreen.class).setup().get();
        View keyboard = settings.findViewById(R.id.set_layout_keyboard), notNow = settings.findViewById(R.id.lsp_sheetNotNowCardView),
                proceed = settings.findViewById(R.id.lsp_sheetProceedCardView);
        CreditSaleJobTest.tap(keyboard);
        for (View card : new View[]{notNow, proceed}) {
            int[] at = new int[2];
            card.getLocationInWindow(at);
            assertTrue(card.getHeight() > 0 && at[1] + card.getHeight() <= settings.getWindow().getDecorView().getHeight());
        }
        CreditSaleJobTest.tap(notNow);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(settings.findViewById(R.id.lsp_bottomSheetLinear)).getState());
        CreditSaleJobTest.tap(keyboard);
        CreditSaleJobTest.tap(proceed);
        Intent system = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, system.getAction());
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(settings).receiveResult(system, Activity.RESULT_CANCELED, null);
        assertEquals(UIKeyboardSetting.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** NFC on: a card held to spot 2 each time the finder lights it names zone 2, with Try Again and Abort in the window; Try Again, then held to spot 3, names zone 3, and Done keeps it. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // windows shown, so the finder's loaders play
    public void nfcFinderNamesAndKeepsTheSpotTappedThreeTimes() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as time is let pass
        NFCReaderActivity reader = nfcReader(true);
        TextView description = reader.findViewById(R.id.anr_sheetDescriptionTxt);
        assertEquals(3, tapWhenLit(reader, R.id.anr_nfcFinderView2));
        assertEquals("NFC Zone Detected", ((TextView) reader.findViewById(R.id.anr_sheetTitleTxt)).getText().toString());
        assertEquals("The NFC spot is in zone 2", description.getText().toString());
        assertTrue(reader.findViewById(R.id.anr_nfcFinderView3).findViewById(R.id.vnf_attempt3Linear).isShown());
        assertTrue(HelpSupportJobTest.inWindow(reader.findViewById(R.id.anr_tryAgainTxtView)) && HelpSupportJobTest.inWindow(reader.findViewById(R.id.anr_abortTxtView)));
        CreditSaleJobTest.tap(reader.findViewById(R.id.anr_sheetNotNowCardView)); // the result's Try Again
        assertEquals(3, tapWhenLit(reader, R.id.anr_nfcFinderView3));
        assertEquals("The NFC spot is in zone 3", description.getText().toString());
        CreditSaleJobTest.tap(reader.findViewById(R.id.anr_sheetProceedCardView));
        assertEquals("ZONE_THREE", new CommonAppPreference(reader).getString("ZONE_DATA", ""));
        assertEquals(1986, shadowOf(reader).getResultCode());
    }

    /** NFC off: the reader's sheet says so; Retry, with NFC turned on, starts the finder, and Cancel leaves without ending the app. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void nfcOffSheetRetriesOrLeaves() throws Exception {
        NFCReaderActivity reader = nfcReader(false);
        assertEquals("NFC Is Off", ((TextView) reader.findViewById(R.id.anr_sheetTitleTxt)).getText().toString());
        shadowOf(NfcAdapter.getDefaultAdapter(reader)).setEnabled(true);
        CreditSaleJobTest.tap(reader.findViewById(R.id.anr_sheetProceedCardView));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(reader.findViewById(R.id.anr_bottomSheetLinear)).getState());

        reader = nfcReader(false);
        CreditSaleJobTest.tap(reader.findViewById(R.id.anr_sheetNotNowCardView));
        assertTrue(reader.isFinishing());
        assertEquals(1, shadowOf(reader).getResultCode());
    }

    /** A card held to the given finder each time it lights, until a sheet names the result: the taps made. */
    private static int tapWhenLit(NFCReaderActivity reader, int finder) {
        View spot = reader.findViewById(finder).findViewById(R.id.vnf_fTopLeftImg);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(reader.findViewById(R.id.anr_bottomSheetLinear));
        int taps = 0;
        for (int i = 0; i < 1000 && sheet.getState() != BottomSheetBehavior.STATE_EXPANDED; i++) {
            if (spot.getVisibility() == View.VISIBLE) {
                shadowOf(NfcAdapter.getDefaultAdapter(reader)).dispatchTagDiscovered(ShadowNfcAdapter.createMockTag());
                taps++;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int area : new int[] {R.id.anr_nfcFinderView1, R.id.anr_nfcFinderView2, R.id.anr_nfcFinderView3})
                assertTrue(aboveTryAgain(reader.findViewById(area))); // each area with its attempt rows in sight through the rounds
        }
        return taps;
    }

    /** The view lies in the window above Try Again / Abort. */
    private static boolean aboveTryAgain(View view) {
        int[] at = new int[2], tryAgain = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().findViewById(R.id.anr_tryAgainTxtView).getLocationInWindow(tryAgain);
        return HelpSupportJobTest.inWindow(view) && at[1] + view.getHeight() <= tryAgain[1];
    }

    /** Settings -> NFC, then Proceed on the spot finder's sheet (no QR option there): the reader, with NFC on or off. */
    private static NFCReaderActivity nfcReader(boolean nfcOn) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(nfcOn);
        UISettingsScreen settings = Robolectric.buildActivity(UISettingsScreen.class).setup().get();
        CreditSaleJobTest.tap(settings.findViewById(R.id.set_nfc_lay));
        NFCSpotFinderActivity finder = Robolectric.buildActivity(NFCSpotFinderActivity.class, HomeScreenTerminal.nextStarted(settings)).setup().get();
        assertFalse(finder.findViewById(R.id.nfp_qrCodeCardView).isShown());
        assertFalse(finder.findViewById(R.id.ans_tryAgainTxtView).isShown() || finder.findViewById(R.id.ans_abortTxtView).isShown()); // no zone kept, no bottom row
        CreditSaleJobTest.tap(finder.findViewById(R.id.nfp_nfcProceedCardView));
        return Robolectric.buildActivity(NFCReaderActivity.class, HomeScreenTerminal.nextStarted(finder)).setup().get();
    }

    /** The preference row as the app keeps it once set up: a menu password and both beeps off. */
    private void storePreference(String menuPassword) throws Exception {
        MyPreference preference = new MyPreference();
        preference.setMenuPassword(menuPassword);
        preference.setKeyboardBeep(false);
        preference.setTransactionBeep(false);
        StartTest.onWorker(() -> {
            dao.deleteMyPref();
            dao.insertMyPreference(preference);
            return null;
        });
    }

    /** A menu password as the set-password screen keeps it. */
    public static String hash(String password) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, Arrays.copyOf(hash, 16)));
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(10);
    }
}
