package com.bellera.app.top.uilayer.send_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.Device;
import com.bellera.app.top.Payer;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.business.models.send_link.invoices.ConsumerToInvoice;
import com.bellera.app.top.business.models.send_link.invoices.LinkInvoice;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.uilayer.send_link.adapters.InvoicesListAdapter;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import portal.PortalServer;

/** A payment link for the entered amount goes to the pay host (stand-in, HostConfig PAY_URL) with the stored token; the status screen follows. */
@RunWith(RobolectricTestRunner.class)
public class SendLinkJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private PortalServer portal;

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        if (portal != null) portal.stop(); // the row test has none
        Device.untrust();
    }

    /**
     * The status screen reads "No transactions" (no spinner) while no link was sent; then it lists the link at its
     * amount; once the customer paid it, the row's refresh shows it paid.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void linkIsPostedWithTokenAndAmountThenStatusOpens() throws Exception {
        SendLinkActivity screen = linkScreen("$25.40");
        Object onDevice = RetrofitOnDevice.install();
        ActivityController<UITxnStatusActivity> empty = Robolectric.buildActivity(UITxnStatusActivity.class, new Intent(app, UITxnStatusActivity.class)).setup();
        try {
            View none = empty.get().findViewById(R.id.lni_noInvoiceLinear);
            for (int i = 0; i < 200 && !none.isShown(); i++) Payer.idle();
            assertEquals(app.getString(R.string.no_trans), ((TextView) ((ViewGroup) none).getChildAt(0)).getText().toString());
            assertTrue(none.getGlobalVisibleRect(new Rect()));
            assertFalse(empty.get().findViewById(R.id.fil_paginationProgressBar).isShown() || empty.get().findViewById(R.id.fil_progressBar).isShown());
        } finally {
            empty.pause().stop().destroy();
            RetrofitOnDevice.restore(onDevice);
        }
        assertTrue("the description field is in the window", screen.findViewById(R.id.asl_descriptionEdt).getGlobalVisibleRect(new Rect()));
        EditText email = screen.findViewById(R.id.asl_emailEdt);
        email.setText("buyer");
        CreditSaleJobTest.tap(email);
        RecyclerView domains = screen.findViewById(R.id.asl_domainsRecycler);
        Payer.idle();
        CreditSaleJobTest.tap(domains.getChildAt(0).findViewById(R.id.dil_domainNameTxt)); // a finger on the chip's name
        assertEquals("buyer@gmail.com", email.getText().toString());
        Intent next = next(screen);
        assertEquals(UITxnStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SendLink", next.getStringExtra("navigationFrom"));
        assertTrue(portal.received.toString(), portal.received.stream().anyMatch(line ->
                line.startsWith("link 215010004321 ") && line.contains(" for 2540 to ") && line.contains("buyer@gmail.com")));

        Object javaPlatform = RetrofitOnDevice.install();
        ActivityController<UITxnStatusActivity> statusScreen = Robolectric.buildActivity(UITxnStatusActivity.class, next).setup();
        try {
            RecyclerView rows = statusScreen.get().findViewById(R.id.fil_invoicesRecycler);
            shown(rows, R.id.psl_statusMsg, "Pending");
            assertEquals("$25.40", ((TextView) rows.getChildAt(0).findViewById(R.id.textViewSaleAmt)).getText().toString());
            String link = portal.received.stream().filter(line -> line.startsWith("link ")).findFirst().get().replaceAll(".* at ", "");
            new OkHttpClient().newCall(new Request.Builder().url(link).post(new FormBody.Builder().add("card", "4111111111111111").build()).build())
                    .execute().close();
            rows.getChildAt(0).findViewById(R.id.psl_refresh).performClick();
            assertEquals("Paid", shown(rows, R.id.psl_statusMsg, "Paid").getText().toString());
        } finally {
            statusScreen.pause().stop().destroy(); // its list (a kept fragment) goes with it
            RetrofitOnDevice.restore(javaPlatform);
        }
    }

    /** A link by SMS: the typed number goes out with the picker's country code. */
    @Test
    public void linkBySmsGoesWithTheCountryCode() throws Exception {
        SendLinkActivity screen = linkScreen("$7.10");
        ((EditText) screen.findViewById(R.id.asl_phoneNumberEdt)).setText("5551234567");
        Intent next = next(screen);
        assertEquals(UITxnStatusActivity.class.getName(), next.getComponent().getClassName());
        // the code of the country that the picker shows
        String code = ((CountryCodePicker) screen.findViewById(R.id.asl_countryCodePicker)).getSelectedCountryCode();
        assertTrue(portal.received.toString(), portal.received.stream().anyMatch(line ->
                line.startsWith("link 215010004321 ") && line.contains("\"phone\":\"+" + code + "5551234567\"")));
    }

    /** A paid link's row whose tag has fewer labels than values shows each value, the one with no label under an empty one. */
    @Test
    public void aRowWithFewerTagLabelsThanValuesShowsEachValue() {
        LinkInvoice invoice = new LinkInvoice();
        invoice.setConsumer_to_invoice(new ConsumerToInvoice());
        LinkInvoice.TxbaseToInvoice paid = invoice.new TxbaseToInvoice();
        paid.setId("1");
        paid.setTagLabel("Table,Server");
        paid.setTagValue("12,Ann,Bob");
        invoice.setTxbase_to_invoice(paid);
        InvoicesListAdapter adapter = new InvoicesListAdapter(app, new ArrayList<>(List.of(invoice)), null);
        InvoicesListAdapter.InvoicesListAdapterViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Server\nAnn", ((TextView) row.itemView.findViewById(R.id.textViewTag2)).getText().toString());
        assertEquals("\nBob", ((TextView) row.itemView.findViewById(R.id.textViewTag3)).getText().toString());
    }

    /** The send-link screen for a sale of this amount, the pay host (the portal stand-in) pointed at. */
    private SendLinkActivity linkScreen(String amount) throws Exception {
        portal = Device.portal(app);
        Device.pointAt(app, portal);
        BaseActivity.initTransactionDetails();
        BaseActivity.setHostConfig(null); // read again from the database, as after a parameter download
        BaseActivity.setDeviceTPNNumber("215010004321"); // as the splash screen does at start
        BaseActivity.setTransactionTitle("SALE");
        BaseActivity.setSummedAmount(amount);
        BaseActivity.setActualAmount(amount);
        return Robolectric.buildActivity(SendLinkActivity.class, new Intent(app, SendLinkActivity.class)).setup().get();
    }

    /** The first row's text view of this id, waiting up to 10 s for it to show the text. */
    private static TextView shown(RecyclerView rows, int id, String text) throws InterruptedException {
        TextView view = null;
        for (int i = 0; i < 200 && (view == null || !view.getText().toString().equals(text)); i++) {
            Payer.idle();
            view = rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(id);
        }
        return view;
    }

    /** Presses Next and returns the screen it starts, waiting up to 5 s for the pay host. */
    private static Intent next(SendLinkActivity screen) throws InterruptedException {
        screen.findViewById(R.id.asl_nextLinear).performClick();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }
}
