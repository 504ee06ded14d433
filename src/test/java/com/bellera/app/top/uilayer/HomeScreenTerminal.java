package com.bellera.app.top.uilayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bellera.app.top.Device;
import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import portal.PortalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen of a terminal after its first run: connected, its device details stored and the
 * stand-in portal's retail parameters downloaded (hosts pointed at a closed port on 127.0.0.1, or at a running stand-in).
 */
public final class HomeScreenTerminal {
    private static final int[] KEYS = {R.id.t9_key_0, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_4,
            R.id.t9_key_5, R.id.t9_key_6, R.id.t9_key_7, R.id.t9_key_8, R.id.t9_key_9};
    /** The home screen opened last; a test leaves it running, with its idle timer. */
    private static UIAmountEntryScreen last;

    /** Opens the home screen; each pair in settings is a parameter, as SECTION.KEY, and its value. */
    public static UIAmountEntryScreen open(String... settings) throws Exception {
        JsonObject values = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/portal/terminals.json")))
                .replace("${self}", "127.0.0.1:9").replace("${port}", "9")).getAsJsonObject()
                .getAsJsonObject("templates").getAsJsonObject("retail-us").getAsJsonObject("values");
        JsonObject profile = new JsonObject();
        profile.addProperty("TPN", "215010004321");
        profile.addProperty("APP_SGN", "CRDT");
        profile.addProperty("BUILD", "7012");
        values.add("DP", profile);
        return open(values, settings);
    }

    /** The same, with the parameters downloaded from the running stand-in (its hosts, the terminal's profile). */
    public static UIAmountEntryScreen open(PortalServer portal, String... settings) throws Exception {
        Device.connect(RuntimeEnvironment.getApplication());
        String request = "{\"tpn\":\"215010004321\",\"applicationSignatureId\":\"CRDT\",\"deviceModelId\":\"A920\"}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://" + portal.address() + "/v2/value-json")
                .post(RequestBody.create(MediaType.parse("application/json"), request)).build()).execute()) {
            return open(JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("templateValueJson"), settings);
        }
    }

    private static UIAmountEntryScreen open(JsonObject values, String... settings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.connect(app);
        for (int i = 0; i < settings.length; i += 2) {
            String[] at = settings[i].split("\\.");
            values.getAsJsonObject(at[0]).addProperty(at[1], settings[i + 1]);
        }
        DeviceDetails device = new DeviceDetails();
        device.deviceModelName = "A920";
        device.deviceSerialNum = "SN123";
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(app).dao().insertDeviceDetails(device);
            return null;
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivity.initTransactionDetails();
        Object[] status = new Object[1];
        BLParam.insertParamInfo(AppDatabase.getDatabase(app).dao(), host, host, values.toString(), "200", "10", result -> status[0] = result);
        for (int i = 0; i < 500 && status[0] == null; i++) idle();
        if (last != null) last.stopScreenTimeOutThread(); // else it resets the shared transaction when it runs out
        return last = Robolectric.buildActivity(UIAmountEntryScreen.class).setup().get();
    }

    /** The parameter download stores the integration only where none is, and the database outlives a test. */
    public static void forgetIntegration() throws Exception {
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).dao().deleteIntegData();
            return null;
        });
    }

    /** Types the digits on the screen's keypad. */
    public static void type(Activity activity, String digits) {
        type(activity.findViewById(R.id.ma_amountEntryKeyBoard), digits);
    }

    /** Types the digits on a keypad (the app's screens share its keys). */
    public static void type(View keyboard, String digits) {
        for (char digit : digits.toCharArray()) keyboard.findViewById(KEYS[digit - '0']).performClick();
    }

    /** Types the digits on the screen's keypad and presses OK. */
    public static void typeAndOk(Activity activity, String digits) {
        type(activity, digits);
        activity.findViewById(R.id.ma_amountEntryKeyBoard).findViewById(R.id.t9_key_ok).performClick();
    }

    /** The next screen the activity starts, waiting up to 10 s for the app's background work. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
