package com.bellera.app.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import portal.PortalServer;

/**
 * Starts the program as its users do, from the manifest's launcher, on a first run: the host's part only
 * (device state, the stand-in portal/stream server reached through the app's host settings, the system's
 * handing on of started activities and results, a user's taps). The app's own classes do the rest. Each
 * screen reached is printed and drawn to target/start-N-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /** A terminal that the stand-in's registry (stubs/portal/terminals.json) holds, as its merchant got it. */
    private static final String TPN = "215010004321";
    private static final String PASSWORD = "482915";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final List<String> reached = new ArrayList<>();

    /** One running activity with what started it. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        Screen caller;
        long openedAt;
        int number;
        boolean shown, acted;
    }

    /** The first run's screens, in order. */
    private static final List<String> FLOW = List.of("UISplashScreen", "UIUpdateAppScreen", "SuccessActivity",
            "SetPasswordActivity", "UIAmountEntryScreen");

    @Test
    public void firstRunGoesFromTheLauncherThroughParametersAndPasswordToTheHomeScreen() throws Exception {
        PortalServer portal = new PortalServer(Paths.get("stubs/portal/terminals.json"));
        portal.start();
        Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            setUpDevice(portal);
            pointAppAt(portal);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch, -1, null);
            long deadline = System.nanoTime() + 180_000_000_000L;
            while (!atHome() && reached.size() <= FLOW.size() && System.nanoTime() < deadline) {
                step();
            }
            for (int i = 0; i < 20 && atHome(); i++) step();
            assertEquals(FLOW, reached.subList(0, Math.min(FLOW.size(), reached.size())));
            assertTrue(portal.received.contains("/v2/value-json " + TPN + " -> 200"));
            assertEquals(TPN, onWorker(() -> database().getDeviceProfile().getTPN()));
            // the menu password kept is the one the user set: the first 16 bytes of its SHA-256, in hex
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(PASSWORD.getBytes(StandardCharsets.UTF_8));
            assertEquals(String.format("%032x", new BigInteger(1, Arrays.copyOf(hash, 16))),
                    new CommonAppPreference(app).getString("mPassWord", ""));
        } finally {
            System.out.println("Screens: " + reached + "\nPortal stand-in received:\n  " + String.join("\n  ", portal.received));
            portal.stop();
            // the app's handler exits the process; the test run goes on after this test
            Thread.setDefaultUncaughtExceptionHandler(hostHandler);
            Device.untrust();
        }
    }

    /** The device: NFC present, developer options off, permissions granted, a connected network; it trusts the stand-in's certificate. */
    private void setUpDevice(PortalServer portal) throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e0c1a9b7d3f4e21");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Device.connect(app);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.trust(portal);
    }

    /** The host settings as HostSetUpActivity stores them: the stream and portal hosts are the stand-in. */
    private void pointAppAt(PortalServer portal) throws Exception {
        String port = portal.address().substring(portal.address().indexOf(':') + 1);
        onWorker(() -> {
            HostConfig hostConfig = new HostConfig();
            hostConfig.setStream_url(portal.address());
            hostConfig.setStream_port(port);
            hostConfig.setPortal_url(portal.address());
            hostConfig.setPortal_port(port);
            database().insertHostConfig(hostConfig);
            return null;
        });
    }

    /** Lets 50 ms pass, hands on started and finished activities, and lets the user act on the screen in front. */
    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
        Screen top = screens.peek();
        if (top != null) {
            ShadowActivity.IntentForResult started;
            List<ShadowActivity.IntentForResult> all = new ArrayList<>();
            while ((started = shadowOf(top.controller.get()).getNextStartedActivityForResult()) != null) all.add(0, started);
            for (ShadowActivity.IntentForResult next : all) open(next.intent, next.requestCode, screens.peek());
        }
        top = screens.peek();
        if (top == null) return;
        Activity activity = top.controller.get();
        if (activity.isFinishing()) {
            if (!top.shown) show(top);
            screens.pop();
            top.controller.pause().stop().destroy();
            Screen below = screens.peek();
            if (below != null && !below.controller.get().isFinishing()) {
                below.controller.restart();
                if (below == top.caller && top.requestCode >= 0) {
                    ShadowActivity result = shadowOf(activity);
                    shadowOf(below.controller.get()).callOnActivityResult(top.requestCode, result.getResultCode(), result.getResultIntent());
                }
                below.controller.resume();
            }
        } else {
            long shownFor = SystemClock.uptimeMillis() - top.openedAt;
            if (!top.shown && shownFor > 300) show(top);
            if (!top.acted && shownFor > 1500) top.acted = actAsUser(activity);
        }
    }

    private void open(Intent intent, int requestCode, Screen caller) throws Exception {
        if (!screens.isEmpty() && !screens.peek().shown) show(screens.peek());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!screens.isEmpty()) screens.pop().controller.pause().stop().destroy();
        } else if (!screens.isEmpty() && screens.peek().controller.get().isFinishing()) {
            screens.pop().controller.pause().stop().destroy();
        } else if (!screens.isEmpty()) {
            screens.peek().controller.pause().stop();
        }
        String name = intent.getComponent().getClassName();
        reached.add(name.substring(name.lastIndexOf('.') + 1));
        Screen screen = new Screen();
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        screen.intent = intent;
        screen.requestCode = requestCode;
        screen.caller = caller;
        screen.openedAt = SystemClock.uptimeMillis();
        screen.number = reached.size();
        screens.push(screen);
    }

    private void show(Screen screen) throws Exception {
        screen.shown = true;
        Activity activity = screen.controller.get();
        View decor = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        Path png = Paths.get("target", "start-" + screen.number + "-" + name + ".png");
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            Files.createDirectories(png.getParent());
            try (FileOutputStream out = new FileOutputStream(png.toFile())) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen " + screen.number + ": " + name + " -> " + png + "\n  " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** What a user does on the screen in front: types the TPN and downloads parameters, confirms, sets a password. True once done. */
    private boolean actAsUser(Activity activity) {
        switch (activity.getClass().getSimpleName()) {
            case "UIUpdateAppScreen":
                TextView tpn = activity.findViewById(R.id.aups_TPNEdt);
                tpn.setText("");
                HomeScreenTerminal.type(activity.findViewById(R.id.aups_EntryKeyBoard), TPN);
                if (!TPN.equals(tpn.getText().toString())) return false;
                return activity.findViewById(R.id.aups_card_param_download).performClick();
            case "SuccessActivity":
                return activity.findViewById(R.id.btnOk).performClick();
            case "SetPasswordActivity":
                View keyboard = activity.findViewById(R.id.arp_keyBoard);
                HomeScreenTerminal.type(keyboard, PASSWORD);
                HomeScreenTerminal.type(keyboard, PASSWORD);
                return keyboard.findViewById(R.id.t9_key_ok).performClick();
            default:
                return true;
        }
    }

    private boolean atHome() {
        return !screens.isEmpty() && screens.peek().controller.get().getClass().getSimpleName().equals("UIAmountEntryScreen");
    }

    private DAO database() {
        return AppDatabase.getDatabase(app).dao();
    }

    /** Runs the work off the main thread, as Room requires, and waits for it. */
    public static <T> T onWorker(java.util.concurrent.Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        worker.start();
        worker.join();
        if (failure.get() != null) throw failure.get();
        return result.get();
    }
}
