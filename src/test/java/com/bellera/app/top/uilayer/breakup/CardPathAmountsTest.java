package com.bellera.app.top.uilayer.breakup;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bellera.app.top.business.models.parameters.Fee;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.tip.TipManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tip, fee, break-up and cash-discount arithmetic the card path totals rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardPathAmountsTest {

    private static Fee useFee(String feePer, String feeAmount) throws Exception {
        Fee fee = new Fee();
        fee.setFEE("1");
        fee.setFEE_TYPE("8");
        fee.setFEE_PER(feePer);
        fee.setFEE_AMOUNT(feeAmount);
        Field field = FeeManager.class.getDeclaredField("fee");
        field.setAccessible(true);
        field.set(null, fee);
        return fee;
    }

    @After
    public void clear() throws Exception {
        Field field = FeeManager.class.getDeclaredField("fee");
        field.setAccessible(true);
        field.set(null, null);
        BaseActivity.setActualAmount("");
        BaseActivity.setTipAmount("");
        BaseActivity.setLocalTax("");
        BaseActivity.setStateTax("");
        BaseActivity.setBaseFee("");
        BaseActivity.setTipFee("");
        BaseActivity.setTotalCashAmount("");
        BaseActivity.setSummedAmount("");
    }

    @Test
    public void tipIsTheDollarValueGivenOrAPercentOfTheAmount() {
        assertEquals(3.0, TipManager.getInstance().getTipCalculationWithAmount("$20.00", "15%"), 0.001);
        assertEquals(4.0, TipManager.getInstance().getTipCalculationWithAmount("$20.00", "$4.00"), 0.001);
    }

    @Test
    public void cardPriceFeeComesBackOutAndSimpleDiscountComesOff() throws Exception {
        FeeManager feeManager = new FeeManager();
        useFee("1", "4");
        assertEquals(100.0, feeManager.calculateActualAmount(104.0), 0.001);
        useFee("1", "10");
        assertEquals(90.0, feeManager.calculateSimpleDiscount(100.0), 0.001);
        useFee("2", "10");
        assertEquals(90.0, feeManager.calculateSimpleDiscount(100.0), 0.001);
    }

    @Test
    public void creditSurchargeIsTheSmallerOfRateAndCap() throws Exception {
        Fee fee = useFee("1", "0");
        fee.setSUR_FEE_PER("1");
        fee.setSUR_AMOUNT("5");
        fee.setSR_TX_AMT("3");
        assertEquals(3.0, new FeeManager().getCalculatedSurChargeCredit(100.0), 0.001);
        fee.setSUR_FEE_PER("2");
        assertEquals(5.0, new FeeManager().getCalculatedSurChargeCredit(1000.0), 0.001);
    }

    @Test
    public void cardTotalCarriesEveryFeeLineAndCashTotalNone() {
        BaseActivity.initTransactionDetails();
        BaseActivity.setFeeAmount("");
        BaseActivity.setCashAdvance("");
        BaseActivity.setActualAmount("10.00");
        BaseActivity.setTipAmount("2.00");
        BaseActivity.setLocalTax("0.50");
        BaseActivity.setStateTax("0.25");
        BaseActivity.setBaseFee("0.40");
        BaseActivity.setTipFee("0.08");
        BreakUpManager breakUp = BreakUpManager.getInstance();
        assertEquals(0.48, breakUp.getTotalFee(), 0.001);
        assertEquals(13.23, breakUp.getTotalAmount(), 0.001);
        BaseActivity.setSummedAmount("$13.23");
        assertEquals(12.75, breakUp.getTotalWithOutFee(), 0.001);
        BaseActivity.setTotalCashAmount("9.50");
        assertEquals(12.25, breakUp.getCashDiscountAmount(), 0.001);
        assertEquals("$13.23", breakUp.prepareDisplayAmount(13.23));
    }
}
