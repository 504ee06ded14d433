package com.bellera.app.top.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.Reversal;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;

import ReportTypes.SpinBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLTransactionTest {

    @Test
    public void settlementFrameCarriesTheNextTraceNumberAndTheBatch() throws Exception {
        DeviceDetails deviceDetails = new DeviceDetails();
        deviceDetails.deviceModelName = "A920";
        deviceDetails.deviceSerialNum = "SN123";
        SpinBuffer frame = BLTransaction.BLFrameSettlementTxn(RuntimeEnvironment.getApplication(), 41, "000007", deviceDetails, null);
        assertEquals(42, frame.getInt("traceno"));
        assertEquals("000007", frame.getString("batchno"));
        assertEquals("SN123", frame.getString("device_no"));
        assertEquals("A920", frame.getString("Devicename"));
        assertTrue(frame.getString("datetime").matches("\\d{14}"));
    }

    @Test
    public void statusCheckFrameRepeatsTheLastTransaction() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonAppPreference preference = new CommonAppPreference(context);
        preference.putInt("lastTxnTraceNo", 17);
        preference.putString("lastTxnDateTime", "2025-01-02 03:04:05");
        SpinBuffer frame = BLTransaction.BLFrameStatusCheckTxn(context, preference, null);
        assertEquals(17, frame.getInt("traceno"));
        assertEquals("20250102030405", frame.getString("datetime"));
    }

    @Test
    public void swipedTrackGivesExpiryAsMonthYearAndTheCardholderName() {
        Constants.SWIPE_MODE = "1";
        assertEquals("1225", BLTransaction.BLExpireDate("4111111111111111=25121011000"));
        assertEquals("4111111111111111", BLTransaction.BLGetPan("4111111111111111=25121011000"));
        assertEquals("DOEJOHN", BLTransaction.BLGetHName("B4111111111111111^DOE/JOHN^2512101"));
    }

    @Test
    public void swipedCardThatExpiredInAnEarlierYearIsExpired() {
        Constants.SWIPE_MODE = "1";
        assertTrue(BLTransaction.BLChkExpireDate("4111111111111111=21101010000"));
    }

    @Test
    public void swipedTrackDigitsAreReadFromTheSeparatorOn() {
        Constants.SWIPE_MODE = "1";
        assertTrue(BLTransaction.BLChkExpireDate("4111111111111111=26011010000"));
        assertTrue(BLTransaction.BLChkChipCardSwipe("4111111111111111=25122010000"));
        assertTrue(BLTransaction.BLChkPinSupport("4111111111111111=25122061111"));
    }

    @Test
    public void reversalWhoseAmountDoesNotParseIsNoRequest() {
        Reversal reversal = new Reversal();
        reversal.setTxnDateTime("2025-01-02 03:04:05");
        reversal.setAmount("1,000.00");
        assertThrows(IllegalStateException.class, () -> BLTransaction.BLFrameReversalReq(RuntimeEnvironment.getApplication(), new DeviceDetails(), null, 41, reversal, null));
    }

    @Test
    public void receiptWithNoPinModeSetIsBuiltAsWithoutPin() {
        BaseActivity.initTransactionDetails();
        BaseActivity.setPinMode("0");
        String withoutPin = BLTransaction.BLFrameTxn("10.00", null, 1);
        BaseActivity.setPinMode("");
        assertEquals(withoutPin, BLTransaction.BLFrameTxn("10.00", null, 1));
    }
}
