package com.obvoria.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.bellera.app.top.Device;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.business.webservice.ApiPath;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.CertificateStorageUtil;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Base64;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import portal.PortalServer;

/**
 * Starts the host app com.obvoria.payment as its users do: its application (TTPApplication, this test's config, as
 * src/obvoria/AndroidManifest.xml declares it) and the launcher that manifest declares (MainActivity), which brings up
 * the method and event channels and HttpServerService on 127.0.0.1:10009. The runner does only the host's part
 * ({@link Host}): the device, the handing on of started activities, services and results, and the Dart side and
 * the POS, whose calls it prints with what the app answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TTPApplication.class)
public class HostStartTest {
    private static final String[] METHODS = {"getSessionStatus", "getSavedCredentials", "getMode", "getDeviceIp",
            "getAppVersion", "startHttpServer", "register", "performTransaction", "settle"};
    private static final String[] ROUTES = {"GET /status", "GET /logs?lines=2", "POST /register", "POST /transaction",
            "POST /settle", "POST /tipadjust", "GET /recent?filter=all", "POST /cancel", "POST /kiosk"};

    @Test
    public void theLauncherBringsUpTheChannelsAndTheServer() throws Exception {
        Host host = Host.start();
        try {
            StringBuilder offered = new StringBuilder(host.app.getClass().getSimpleName() + ", launcher "
                    + host.main().getClass().getSimpleName() + "\nMethod channel com.obvoria.ttp/sdk:");
            List<Object> answers = new ArrayList<>();
            for (String method : METHODS) {
                answers.add(host.call(method, null));
                offered.append("\n  ").append(method).append(" -> ").append(answers.get(answers.size() - 1));
            }
            offered.append("\nEvent channel com.obvoria.ttp/events: ")
                    .append(host.channel("com.obvoria.ttp/events") instanceof EventChannel.StreamHandler ? "a stream to listen to" : "none")
                    .append("\nHTTP 127.0.0.1:").append(HttpServerService.PORT).append(':');
            for (String route : ROUTES) {
                String[] parts = route.split(" ");
                String answer = host.http(parts[0], parts[1], "{}");
                offered.append("\n  ").append(route).append(" -> ").append(answer.replaceAll("(?s)\r\n.*\r\n\r\n", " "));
            }
            System.out.println(offered);
            assertTrue(offered.toString(), offered.indexOf("GET /status -> HTTP/1.1 200 OK {\"success\":true") > 0);
            assertEquals("TTPApplication", host.app.getClass().getSimpleName());
            assertTrue(answers.toString(), !answers.contains("notImplemented") && offered.indexOf("a stream to listen to") > 0);
        } finally {
            host.stop();
        }
    }

    /** The host's part around the app: the device, the system's handing on, and the Dart side's and the POS's calls. */
    public static final class Host {
        public final Application app = RuntimeEnvironment.getApplication();
        /** The open activities, the front one first, each with the request code it was started for. */
        private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        private final Deque<Integer> requestCodes = new ArrayDeque<>();
        private ServiceController<HttpServerService> server;
        private PortalServer portal;
        private Object javaPlatform;
        private static final String[] PINNED = {ApiPath.getProdSteamDomain(), ApiPath.getProdPortalDomain(),
                CertificateStorageUtil.resolveDomainByBuildMode()};
        private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

        /**
         * The device (a connected network, its id, location and overlay permissions, the certificate pins the app
         * fetched earlier, Retrofit answering on the main thread) and a new process (no TTPManager, host settings or fee
         * kept from an earlier test's app; a fee would open the fee breakdown before the card screen); then the launcher opens.
         */
        public static Host start() throws Exception {
            Host host = new Host();
            Field manager = TTPManager.class.getDeclaredField("instance");
            manager.setAccessible(true);
            manager.set(null, null);
            BaseActivity.setHostConfig(null);
            BaseActivity.setFeeAmount(null);
            host.javaPlatform = RetrofitOnDevice.install();
            Device.connect(host.app);
            Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e0c1a9b7d3f4e21");
            shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            ShadowSettings.setCanDrawOverlays(true);
            SharedPreferences pins = host.app.getSharedPreferences("CertificateStorage", 0);
            for (String domain : PINNED) pins.edit().putString("pin_" + domain, "sha256/").putString("cert_" + domain, "").commit();
            host.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(host.app, "com.obvoria.payment" + launcher()), -1);
            host.step();
            return host;
        }

        /** The activity that src/obvoria/AndroidManifest.xml declares as the launcher. */
        private static String launcher() throws Exception {
            NodeList categories = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File("src/obvoria/AndroidManifest.xml")).getElementsByTagName("category");
            for (int i = 0; ; i++) {
                Element category = (Element) categories.item(i);
                if (category.getAttribute("android:name").equals(Intent.CATEGORY_LAUNCHER))
                    return ((Element) category.getParentNode().getParentNode()).getAttribute("android:name");
            }
        }

        public MainActivity main() {
            return (MainActivity) screens.getLast().get();
        }

        public Activity front() {
            return screens.getFirst().get();
        }

        /**
         * The portal stand-in, which the device trusts and whose network takes the hosts ApiPath names to it, the
         * app's host settings pointing at it (as a parameter download stores them) and the certificate pins of the
         * pinned hosts (as the app fetched them from there).
         */
        public PortalServer portal() throws Exception {
            portal = Device.portal(app);
            Device.route(portal);
            Device.pointAt(app, portal);
            String pin = "sha256/" + Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(portal.certificate().getPublicKey().getEncoded()));
            for (String domain : PINNED) {
                CertificateStorageUtil.storeCertPin(app, domain, pin);
                CertificateStorageUtil.storeSSLCertificate(app, domain, portal.certificate());
            }
            return portal;
        }

        /** What Flutter's side holds under a channel's name. */
        public Object channel(String name) {
            return main().getFlutterEngine().getDartExecutor().getMessageHandler(name);
        }

        /** A call on the method channel, answered while the host goes on. */
        public Object call(String method, Object arguments) throws Exception {
            return until(ask(method, arguments));
        }

        public Future<Object> ask(String method, Object arguments) {
            CompletableFuture<Object> answer = new CompletableFuture<>();
            ((MethodChannel.MethodCallHandler) channel("com.obvoria.ttp/sdk")).onMethodCall(new MethodCall(method, arguments),
                    new MethodChannel.Result() {
                        @Override public void success(Object result) { answer.complete(result); }
                        @Override public void error(String code, String message, Object details) { answer.complete("error " + code); }
                        @Override public void notImplemented() { answer.complete("notImplemented"); }
                    });
            return answer;
        }

        /** The POS's request to HttpServerService: the answer's status line, headers and body. */
        public String http(String method, String path, String body) throws Exception {
            return until(request(method, path, body));
        }

        public Future<String> request(String method, String path, String body) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            return CompletableFuture.supplyAsync(() -> {
                for (int attempt = 0; ; attempt++) {
                    try (Socket socket = new Socket("127.0.0.1", HttpServerService.PORT)) {
                        socket.getOutputStream().write((method + " " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: "
                                + bytes.length + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
                        return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    } catch (ConnectException e) {
                        if (attempt == 50) throw new IllegalStateException(e);
                        sleep();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }

        /** Steps until the answer has come. */
        public <T> T until(Future<T> answer) throws Exception {
            for (int i = 0; i < 3000 && !answer.isDone(); i++) step();
            return answer.get();
        }

        /** Steps until the front screen is of the given kind and {@code ready} holds for it. */
        public <T extends Activity> T until(Class<T> kind, Callable<Boolean> ready) throws Exception {
            for (int i = 0; i < 600; i++, step())
                if (kind.isInstance(front()) && ready.call()) return kind.cast(front());
            throw new AssertionError("No " + kind.getSimpleName() + "; in front: " + front());
        }

        /** Lets 50 ms pass; hands on started services and activities, and a finished screen's result to the one below. */
        public void step() throws Exception {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (server == null) server = Robolectric.buildService(HttpServerService.class, service).create();
                server.withIntent(service).startCommand(0, 1);
            }
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                // the system's own screens are not the app's; a running MainActivity comes to the front as it is
                if (started.intent.getComponent() != null && (screens.isEmpty()
                        || !started.intent.getComponent().getClassName().equals(MainActivity.class.getName())))
                    open(started.intent, started.requestCode);
            }
            Activity front = front();
            if (front.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                int requestCode = requestCodes.pop();
                if (requestCode >= 0)
                    shadowOf(front()).callOnActivityResult(requestCode, shadowOf(front).getResultCode(), shadowOf(front).getResultIntent());
            }
        }

        private void open(Intent intent, int requestCode) throws Exception {
            screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            requestCodes.push(requestCode);
        }

        /** The device goes off: the server's port, the screens and the stand-in are freed. */
        public void stop() throws Exception {
            RetrofitOnDevice.restore(javaPlatform);
            if (server != null) server.destroy();
            while (!screens.isEmpty()) screens.pop().pause().stop().destroy();
            if (portal != null) {
                System.out.println("Portal stand-in received:\n  " + String.join("\n  ", portal.received));
                portal.stop();
                Device.untrust();
            }
            // the app's handler exits the process; the test run goes on after this test
            Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        }

        private static void sleep() {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
