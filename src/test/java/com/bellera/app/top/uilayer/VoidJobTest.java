package com.bellera.app.top.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.settings.SettingsJobTest;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/** Void: the menu password opens the void screen, which voids the last sale at the pay host (stand-in) and marks it voided. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class VoidJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private DAO dao;

    @Before
    public void setUp() throws Exception {
        portal = portalRule.start(app);
        dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(app).clearAllTables(); // the database outlives a test
            MyPreference preference = new MyPreference();
            preference.setMenuPassword(SettingsJobTest.hash("482915"));
            dao.insertMyPreference(preference);
            DeviceProfile profile = new DeviceProfile();
            profile.setTPN("215010004321");
            dao.insertDeviceProfile(profile);
            return null;
        });
        Device.pointAt(app, portal);
    }

    /** The terminal's last sale, as it stored it: invoice 000322 for $12.00 under the RRN the host gave. */
    private void storeSale(String rrn) throws Exception {
        Transaction sale = new Transaction();
        sale.setTransactionTitle("SALE");
        sale.setResponseCode("00");
        sale.setAmount("12.00");
        sale.setSumAmount("12.00");
        sale.setInvoice("000322");
        sale.setRrnCode(rrn);
        sale.setCardMaskPan("4111111111");
        sale.setAppCode("OK1234");
        sale.setTxnType(1);
        sale.setTxnDateTime("2026-12-16 09:12:30");
        StartTest.onWorker(() -> {
            dao.insertTransaction(sale);
            return null;
        });
    }

    /** Opens the void screen, picks the last sale and confirms its void; gives the screen once it moved on. */
    private UIVoidScreen voidTheLastSale(Intent intent) throws Exception {
        UIVoidScreen screen = Robolectric.buildActivity(UIVoidScreen.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.av_recentTxnListView);
        waitFor(() -> list.getChildCount() > 0);
        CreditSaleJobTest.tap(list.getChildAt(0).findViewById(R.id.rtl_amount)); // a finger on the row's amount
        screen.findViewById(R.id.vh_nextLinear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    @Test
    public void voidOfTheLastSaleGoesToThePayHostAndMarksTheSaleVoided() throws Exception {
        storeSale("634900000322");
        Intent menu = new Intent(app, MenuPasswordActivity.class).putExtra("Tittle", "VOID");
        MenuPasswordActivity password = Robolectric.buildActivity(MenuPasswordActivity.class, menu).setup().get();
        waitFor(() -> ((android.widget.TextView) password.findViewById(R.id.pass_contentTxt)).getText().toString().endsWith("4321"));
        HomeScreenTerminal.type(password.findViewById(R.id.vk_bottomSheetKeyBoard), "482915");
        Intent next = shadowOf(password).getNextStartedActivity();
        assertEquals(UIVoidScreen.class.getName(), next.getComponent().getClassName());

        UIVoidScreen screen = voidTheLastSale(next);

        assertTrue(portal.received.toString(), portal.received.contains("void 215010004321 634900000322 -> 00"));
        assertTrue(portal.openBatch("215010004321").get(0).getAsJsonObject().get("voided").getAsBoolean());
        assertEquals(UICustomerCopyScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<Transaction> stored = StartTest.onWorker(dao::getAllTransactions);
        for (int i = 0; i < 100 && stored.size() < 2; i++, Thread.sleep(20)) stored = StartTest.onWorker(dao::getAllTransactions);
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).isVoided() && stored.get(1).isVoided());
        assertEquals("VOID SALE", stored.get(0).getTransactionTitle());
    }

    @Test
    public void theVoidOfASaleTheHostDoesNotHoldIsDeclinedAndLeavesTheSaleStanding() throws Exception {
        storeSale("123456789012");
        UIVoidScreen screen = voidTheLastSale(new Intent(app, UIVoidScreen.class));
        assertTrue(portal.received.toString(), portal.received.contains("void 215010004321 123456789012 -> 25"));
        assertEquals(UIDeclineScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<Transaction> stored = StartTest.onWorker(dao::getAllTransactions);
        assertEquals(1, stored.size());
        assertFalse(stored.get(0).isVoided());
    }

    /** A search for an invoice the host does not hold shows the no-result text in place of the list. */
    @Test
    public void aSearchForAnUnknownInvoiceShowsNoTransactions() throws Exception {
        storeSale("634900000322");
        BaseActivity.setHostConfig(null); // read again from the database, as after a parameter download
        UIVoidScreen screen = Robolectric.buildActivity(UIVoidScreen.class, new Intent(app, UIVoidScreen.class)).setup().get();
        TextView noResult = screen.findViewById(R.id.av_errorLayout);
        waitFor(() -> noResult.getVisibility() == View.GONE); // the last sale is listed
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            screen.findViewById(R.id.av_invoiceEdt).requestFocus();
            HomeScreenTerminal.type(screen.findViewById(R.id.vk_bottomSheetKeyBoard), "999999");
            screen.findViewById(R.id.vk_bottomSheetKeyBoard).findViewById(R.id.t9_key_ok).performClick();
            waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
        assertTrue(portal.received.toString(), portal.received.toString().contains("/v2/txn-details/"));
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals("No transactions", noResult.getText().toString());
    }
}
