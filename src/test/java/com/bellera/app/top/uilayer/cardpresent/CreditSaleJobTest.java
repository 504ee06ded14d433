package com.bellera.app.top.uilayer.cardpresent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CreditSaleJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void saleAmountGoesToTheCardScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.bellera.app.top.utility.Constants.VIEW_LOG = true; org.robolectric.shadows.ShadowLog.stream = System.out;
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String values = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/portal/terminals.json")))).getAsJsonObject().getAsJsonObject("templates")
                .getAsJsonObject("retail-us").getAsJsonObject("values").toString().replace("${self}", "127.0.0.1:9").replace("${port}", "9");
        Activity setup = Robolectric.buildActivity(Activity.class).setup().get();
        BaseActivity.initTransactionDetails();
        Object[] status = new Object[1];
        com.bellera.app.top.business.BLParam.insertParamInfo(com.bellera.app.top.utility.local_db.AppDatabase.getDatabase(app).dao(),
                setup, setup, values, "200", "10", result -> status[0] = result);
        for (int i = 0; i < 500 && status[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("PARAM " + status[0]);
        com.bellera.app.top.business.models.DeviceDetails device = new com.bellera.app.top.business.models.DeviceDetails();
        device.deviceModelName = "A920";
        device.deviceSerialNum = "SN123";
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> com.bellera.app.top.utility.local_db.AppDatabase.getDatabase(app).dao().insertDeviceDetails(device)).get();
        Activity home = Robolectric.buildActivity(UIAmountEntryScreen.class).setup().get();
        View keyboard = home.findViewById(R.id.ma_amountEntryKeyBoard);
        for (int key : new int[]{R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_5, R.id.t9_key_0, R.id.t9_key_ok})
            keyboard.findViewById(key).performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(home).getNextStartedActivity();
        }
        System.out.println("NEXT " + next + " sum=" + BaseActivity.getSummedAmount() + " actual=" + BaseActivity.getActualAmount());
    }
}
