package com.bellera.app.top.uilayer.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.device.printer.PrintItemsList;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.utility.local_db.AppDatabase;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A card fee from the parameters: the break-up shows the fee in the card price, Next goes to the card screen, whose Cash takes the cash price. */
@RunWith(RobolectricTestRunner.class)
public class CashDiscountJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Field fee = FeeManager.class.getDeclaredField("fee");
        fee.setAccessible(true);
        fee.set(null, null);
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void feeFromTheParametersSplitsCardAndCashPrice() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("FEE.FEE", "1", "FEE.F_TYP", "1", "FEE.CF_PER", "1", "FEE.CF_AMT", "4", "FEE.CF_TX_AMT", "4",
                "FEE.CF_DL", "Non-Cash Adjustment", "FEE.CF_DFC", "1");
        HomeScreenTerminal.typeAndOk(home, "10000");
        Intent breakUp = HomeScreenTerminal.nextStarted(home);
        assertEquals(BreakUpActivity.class.getName(), breakUp.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(BreakUpActivity.class, breakUp).setup().get();
        assertEquals("$4.00", text(screen, R.id.textViewFeeValue));
        assertEquals("$104.00", text(screen, R.id.textViewAmount));
        assertFalse(screen.findViewById(R.id.ab_cashPaymentButton).isShown());

        CreditSaleJobTest.tap(screen.findViewById(R.id.tl_nextLinear));
        Intent cashIntent = CreditSaleJobTest.tapOption(HomeScreenTerminal.nextStarted(screen), R.string.cash);
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, cashIntent).setup().get();
        assertEquals("100.00", text(cash, R.id.editTextCash));
        View keyboard = cash.findViewById(R.id.ma_amountEntryKeyBoard);
        for (int key : new int[]{R.id.t9_key_1, R.id.t9_key_0, R.id.t9_key_0, R.id.t9_key_0, R.id.t9_key_0, R.id.t9_key_ok})
            keyboard.findViewById(key).performClick();
        assertEquals(UICustomerCopyScreen.class.getName(), HomeScreenTerminal.nextStarted(cash).getComponent().getClassName());
        List<WalletTransaction> rows = StartTest.onWorker(AppDatabase.getDatabase(cash).dao()::getAllWalletTransactions);
        assertEquals("$100.00", rows.get(0).getSumAmount());
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void trueCashDiscountSaleLineReadsTheCardPrice() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("FEE.FEE", "1", "FEE.F_TYP", "8", "FEE.TCD_PER", "1", "FEE.TCD_AMT", "4", "FEE.TCD_SB", "1");
        HomeScreenTerminal.typeAndOk(home, "5000");
        Activity screen = Robolectric.buildActivity(BreakUpActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        assertEquals("$48.00 $50.00 $50.00", text(screen, R.id.ab_cashPaymentButton) + " " + text(screen, R.id.ab_cardPaymentButton)
                + " " + text(screen, R.id.textViewSaleValue));
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void theCalculatorClosesWithItsCloseImageAndLeavesTheAmountUnapplied() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("FEE.FEE", "1", "FEE.F_TYP", "8", "FEE.TCD_PER", "1", "FEE.TCD_AMT", "4",
                "FEE.TCD_CALCULATOR", "1");
        HomeScreenTerminal.type(home, "1250");
        CreditSaleJobTest.tap(home.findViewById(R.id.ma_calculator_icon));
        assertEquals("12.50", text(home, R.id.frag_cal_amnt_EntryEdt)); // the calculator opens with the amount typed on the home screen
        View calculator = home.findViewById(R.id.frag_cal_amnt_EntryKeyBoard);
        HomeScreenTerminal.type(calculator, "500");
        CreditSaleJobTest.tap(home.findViewById(R.id.frag_calc_closeImage));
        assertFalse(calculator.isShown());
        assertTrue(home.findViewById(R.id.ma_amountEntryKeyBoard).isShown());
        assertEquals("0.00", text(home, R.id.ma_amountEntryEdt));
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp", shadows = ItemsPrinterOnDevice.class)
    public void theItemsListPrintsItsItemsAndClosesWithItsX() throws Exception {
        ShadowBuild.setModel("WIZARPOS Q2"); // a terminal with a printer
        UIAmountEntryScreen home = HomeScreenTerminal.open("FEE.FEE", "1", "FEE.F_TYP", "8", "FEE.TCD_PER", "1", "FEE.TCD_AMT", "4",
                "FEE.TCD_CALCULATOR", "1");
        CreditSaleJobTest.tap(home.findViewById(R.id.ma_calculator_icon));
        View calculator = home.findViewById(R.id.frag_cal_amnt_EntryKeyBoard);
        HomeScreenTerminal.type(calculator, "675");
        calculator.findViewById(R.id.t9_key_plus).performClick();
        HomeScreenTerminal.type(calculator, "1240");
        calculator.findViewById(R.id.t9_key_plus).performClick();
        CreditSaleJobTest.tap(home.findViewById(R.id.frag_cal_discount_layout)); // the total
        CreditSaleJobTest.tap(home.findViewById(R.id.frag_cal_proceed_tv));
        assertEquals("2", text(home, R.id.frag_il_count_tv));

        CreditSaleJobTest.tap(home.findViewById(R.id.frag_il_printImage));
        ManualKeyEntryJobTest.waitFor(() -> ItemsPrinterOnDevice.printed != null);
        shadowOf(Looper.getMainLooper()).idle(); // the sheet showed the print and is gone once it is done
        assertEquals(home.getString(R.string.ITEMS_PRINT), text(home, R.id.spl_printTypeTxt));
        assertFalse(home.findViewById(R.id.spl_printDescriptionTxt).isShown());
        String printed = ItemsPrinterOnDevice.printed.toString();
        assertTrue(printed, printed.contains("\"list\":[{\"item\":[\"#1\",\"6.75\",\"7.02\"]},{\"item\":[\"#2\",\"12.40\",\"12.90\"]}],"
                + "\"totals\":[\"2\",\"$19.15\",\"$19.92\"],\"savings\":\"Cash Discount : $0.77\""));

        CreditSaleJobTest.tap(home.findViewById(R.id.frag_il_closeImage));
        assertEquals(home.getString(R.string.are_sure_remove_all_items), ManualKeyEntryJobTest.alertText(R.id.cad_contentTxt));
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_negativeBtn).performClick(); // Not Now keeps the list
        assertEquals("2", text(home, R.id.frag_il_count_tv));
        CreditSaleJobTest.tap(home.findViewById(R.id.frag_il_closeImage));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.ma_amountEntryKeyBoard).isShown());
        assertNull(home.findViewById(R.id.frag_il_list_rv)); // the list is gone
    }

    /** A fixed $1.00 true cash discount: each item's card price is its cash price and the dollar. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void aFixedDiscountAddsItsAmountOnceToEachItemsCardPrice() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("FEE.FEE", "1", "FEE.F_TYP", "8", "FEE.TCD_PER", "2", "FEE.TCD_AMT", "1",
                "FEE.TCD_SD", "1", "FEE.TCD_CALCULATOR", "1");
        CreditSaleJobTest.tap(home.findViewById(R.id.ma_calculator_icon));
        View calculator = home.findViewById(R.id.frag_cal_amnt_EntryKeyBoard);
        HomeScreenTerminal.type(calculator, "1000");
        calculator.findViewById(R.id.t9_key_plus).performClick();
        CreditSaleJobTest.tap(home.findViewById(R.id.frag_cal_discount_layout)); // the total
        CreditSaleJobTest.tap(home.findViewById(R.id.frag_cal_proceed_tv));
        assertEquals("$10.00 $11.00", text(home, R.id.frag_il_cash_amt_tv) + " " + text(home, R.id.frag_il_card_amt_tv));
    }

    /** The customer copy of a cash sale on a terminal with no screen timer stored comes up, no worker of it crashes, and Done closes it. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void theCustomerCopyComesUpWithNoScreenTimerStored() throws Exception {
        HomeScreenTerminal.open().stopScreenTimeOutThread(); // the parameters stored
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashActivity.class).putExtra("cashAmount", "");
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, intent).setup().get();
        HomeScreenTerminal.type(cash, "1250");
        CreditSaleJobTest.tap(cash.findViewById(R.id.linearLayoutCashIn));
        HomeScreenTerminal.typeAndOk(cash, "2000");
        Intent copy = HomeScreenTerminal.nextStarted(cash);
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(cash).dao().deleteScreenTimerData();
            return null;
        });
        BaseActivity.setScreenTimerObject(null);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        UICustomerCopyScreen screen = Robolectric.buildActivity(UICustomerCopyScreen.class, copy).setup().get();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // else a crash on a worker thread ends the test run
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[]", crashes.toString());
        screen.findViewById(R.id.cc_doneButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** A turned home screen (the activity re-created) with the items list open comes back to its amount entry, as each start of it does. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void aTurnedHomeScreenWithTheItemsListComesBackToItsAmountEntry() throws Exception {
        HomeScreenTerminal.open("FEE.FEE", "1", "FEE.F_TYP", "8", "FEE.TCD_PER", "1", "FEE.TCD_AMT", "4",
                "FEE.TCD_CALCULATOR", "1").stopScreenTimeOutThread();
        ActivityController<UIAmountEntryScreen> screen = Robolectric.buildActivity(UIAmountEntryScreen.class).setup();
        CreditSaleJobTest.tap(screen.get().findViewById(R.id.ma_calculator_icon));
        View calculator = screen.get().findViewById(R.id.frag_cal_amnt_EntryKeyBoard);
        HomeScreenTerminal.type(calculator, "675");
        calculator.findViewById(R.id.t9_key_plus).performClick();
        CreditSaleJobTest.tap(screen.get().findViewById(R.id.frag_cal_discount_layout)); // the total
        CreditSaleJobTest.tap(screen.get().findViewById(R.id.frag_cal_proceed_tv));
        assertEquals("1", text(screen.get(), R.id.frag_il_count_tv));
        UIAmountEntryScreen home = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.stopScreenTimeOutThread();
        assertTrue(home.findViewById(R.id.ma_amountEntryKeyBoard).isShown());
        assertNull(home.findViewById(R.id.frag_il_list_rv));
    }

    /** The terminal's printer (its drivers are empty here): keeps the items it is handed, and reports it printed. */
    @Implements(PrintItemsList.class)
    public static class ItemsPrinterOnDevice {
        static SpinBuffer printed;
        @RealObject
        private PrintItemsList printer;

        @Implementation
        protected void triggerPrinter(Context context, SpinBuffer spinBuffer) {
            ReflectionHelpers.callInstanceMethod(printer, "onPrintingStarted");
            ReflectionHelpers.callInstanceMethod(printer, "onPrintDone");
            printed = spinBuffer;
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
