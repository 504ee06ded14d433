package com.bellera.app.top.uilayer.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.settings.demo_videos.UIVideoPlayerActivity;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Help and Support from the home screen's bottom navigation on a phone's screen: Call me back, Demo Video, the network icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class HelpSupportJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();

    /** A reason tapped and a number typed raise a ticket that the portal numbers, shown on the success screen; an unknown TPN is refused. */
    @Test
    public void callMeBackRaisesNumberedTicketsForTheTerminal() throws Exception {
        PortalServer portal = portalRule.start(app);
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            BaseActivity.setHostConfig(null);
            Activity support = opened(ManualKeyEntryJobTest.home(portal), R.id.nmi_customer_support);
            ShadowBuild.setModel("P3"); // a model with a printer: Paper Roll comes first, its SMS screen asks for the count
            Activity callMe = opened(support, R.id.ass_callMeBackLinear);
            assertTrue(reason(callMe, 0).findViewById(R.id.as_paper_roll_linear).isShown());
            assertEquals("Ticket raised for Help/Support, we will call you back on +15551234567 \n Ticket Id : TKT000001", ticket(callMe, 1));
            assertEquals("Ticket raised for Demo Required, we will call you back on +15551234567 \n Ticket Id : TKT000002", ticket(callMe, 2));

            DAO dao = AppDatabase.getDatabase(app).dao();
            StartTest.onWorker(() -> {
                DeviceProfile profile = dao.getDeviceProfile();
                profile.setTPN("215010009999");
                dao.updateDeviceProfile(profile);
                return null;
            });
            Activity sms = raise(callMe, 1);
            ManualKeyEntryJobTest.waitFor(() -> !ManualKeyEntryJobTest.alertText(R.id.cad_contentTxt).isEmpty());
            assertEquals(app.getString(R.string.unabletoprocessreq), ManualKeyEntryJobTest.alertText(R.id.cad_contentTxt));
            assertNull(shadowOf(sms).getNextStartedActivity());
            assertTrue(portal.received.contains("/v1/create-ticket 215010009999 -> 404"));
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
            Constants.SUPPORT_MODE = ""; // as Call me back leaves it when it closes
        }
    }

    /** Demo Video lists the demo videos by title; a tap opens the player on the one chosen, playing the clip shipped with the app. */
    @Test
    public void demoVideoListsTheVideosAndPlaysTheOneTapped() throws Exception {
        Activity support = opened(HomeScreenTerminal.open(), R.id.nmi_customer_support);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity videos = opened(support, R.id.ass_demoVideoLinear);
        RecyclerView list = videos.findViewById(R.id.avl_videoListRecycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.idv_titleTxt)).getText().toString());
        assertEquals(List.of("Sale Transaction", "Sale with Tip", "Sale with Fee", "Void Transaction", "Refund Transaction",
                "Ticket Transaction", "Tip Adjust", "Batch Settlement", "QR Transaction", "Spot NFC"), titles);

        Activity playing = opened(videos, list.getChildAt(3));
        assertEquals(UIVideoPlayerActivity.class, playing.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup controller = playing.findViewById(R.id.avp_mediaController);
        assertEquals("Void Transaction", ((TextView) controller.getChildAt(0)).getText().toString());
        assertTrue(inWindow(controller.getChildAt(0)) && inWindow(controller.getChildAt(1))); // the title and play / pause
        VideoView video = playing.findViewById(R.id.avp_videoView);
        CreditSaleJobTest.tap(controller.getChildAt(1));
        assertFalse(video.isPlaying());
        CreditSaleJobTest.tap(controller.getChildAt(1));
        assertTrue(video.isPlaying());
        String path = shadowOf(video).getVideoPath();
        try (InputStream clip = app.getContentResolver().openInputStream(Uri.parse(path))) { // the clip shipped with the app
            assertArrayEquals(app.getResources().openRawResource(R.raw.visa_branding22).readAllBytes(), clip.readAllBytes());
        }
    }

    /** Before any connectivity news the network icon opens the Network screen; with Wi-Fi off and no SIM its pages say so. */
    @Test
    public void theNetworkIconOpensTheNetworkPagesWithTheirTexts() throws Exception {
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        Activity network = opened(opened(HomeScreenTerminal.open(), R.id.nmi_customer_support), R.id.ass_wifi_icon);
        assertEquals(UINetworkActivity.class, network.getClass());
        ManualKeyEntryJobTest.waitFor(() -> network.findViewById(R.id.fwi_noWIfiLinear) != null && network.findViewById(R.id.fwi_noSimLinear) != null);
        assertTrue(shows(network.findViewById(R.id.fwi_noWIfiLinear), app.getString(R.string.tap_turn_on_wifi)));
        assertTrue(shows(network.findViewById(R.id.fwi_noSimLinear), app.getString(R.string.network_sim_issue)));
    }

    /** On a Tap On Phone terminal a turned Network screen (the activity re-created) still asks for Wi-Fi off before the mobile check. */
    @Test
    public void aTurnedNetworkScreenStillChecksTheRadiosOfItsModel() throws Exception {
        Settings.System.putString(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_RADIOS, "cell,bluetooth,wifi,nfc,wimax"); // a phone's radios
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY); // so the Mobile page comes first
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier");
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        Activity support = opened(HomeScreenTerminal.open(), R.id.nmi_customer_support);
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            DeviceDetails details = dao.getDeviceDetails();
            details.setDeviceModelSHORT("Tap On Phone");
            dao.updateDeviceDetails(details);
            return null;
        });
        CreditSaleJobTest.tap(support.findViewById(R.id.ass_wifi_icon));
        ActivityController<UINetworkActivity> network = Robolectric.buildActivity(UINetworkActivity.class, HomeScreenTerminal.nextStarted(support)).setup();
        ManualKeyEntryJobTest.waitFor(() -> network.get().findViewById(R.id.fgp_checkConnectivityBtn) != null);
        Activity turned = network.recreate().get();
        ManualKeyEntryJobTest.waitFor(() -> turned.findViewById(R.id.fgp_checkConnectivityBtn) != null);
        CreditSaleJobTest.tap(turned.findViewById(R.id.fgp_checkConnectivityBtn));
        assertEquals(app.getString(R.string.tap_turn_off_wifi_on_data), ShadowToast.getTextOfLatestToast());
    }

    /** The reason at this row of Call me back tapped, then on the SMS screen (no paper-roll field) a number typed and Next; the success screen's message. */
    private static String ticket(Activity callMe, int row) throws Exception {
        return ((TextView) start(HomeScreenTerminal.nextStarted(raise(callMe, row))).findViewById(R.id.dp_descriptionTxt)).getText().toString();
    }

    private static Activity raise(Activity callMe, int row) throws Exception {
        Activity sms = reason(callMe, row);
        assertFalse(sms.findViewById(R.id.as_paper_roll_linear).isShown());
        HomeScreenTerminal.type(sms.findViewById(R.id.sr_phoneKeyBoard), "5551234567");
        CreditSaleJobTest.tap(sms.findViewById(R.id.sr_nextLinear));
        return sms;
    }

    /** The SMS screen that a finger on the reason at this row of Call me back opens. */
    private static Activity reason(Activity callMe, int row) throws Exception {
        return opened(callMe, ((RecyclerView) callMe.findViewById(R.id.cmbs_recyclerView)).getChildAt(row).findViewById(R.id.call_me_text_view));
    }

    private static Activity opened(Activity screen, int id) throws Exception {
        return opened(screen, screen.findViewById(id));
    }

    /** The screen that a finger on this view of the screen opens. */
    private static Activity opened(Activity screen, View view) throws Exception {
        CreditSaleJobTest.tap(view);
        return start(HomeScreenTerminal.nextStarted(screen));
    }

    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The view has a size and lies inside the window. */
    static boolean inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** The view is shown with a size and holds the text. */
    private static boolean shows(View view, String text) {
        return view.isShown() && view.getHeight() > 0 && text.contentEquals(((TextView) ((ViewGroup) view).getChildAt(0)).getText());
    }
}
