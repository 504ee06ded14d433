package com.bellera.app.top.device.tap_on_phone.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.HppResultRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.viewmodels.HPPPageViewModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HppResultTest {

    private ResultData resultOf(String statusJson, boolean approved) {
        HppResultRespData resp = new Gson().fromJson(statusJson, HppResultRespData.class);
        return new HPPPageViewModel(RuntimeEnvironment.getApplication()).getTransactionResultData(resp.getData(), approved);
    }

    @Test
    public void paymentStatusBecomesResultWithTheFirstMessageGiven() {
        ResultData approved = resultOf("{\"status\":\"Success\",\"data\":{\"responseCode\":\"200\",\"responseApprovalCode\":\"A1B2C3\"}}", true);
        assertEquals("200", approved.getStatusCode());
        assertEquals("A1B2C3", approved.getStatusMessage());

        // A decline prefers the error text, then the gateway text, then the approval code.
        assertEquals("Insufficient funds", resultOf("{\"data\":{\"responseCode\":\"51\",\"errResponseMessage\":\"Insufficient funds\","
                + "\"responseMessage\":\"Declined\"}}", false).getStatusMessage());
        assertEquals("Declined", resultOf("{\"data\":{\"responseCode\":\"51\",\"errResponseMessage\":\"null\",\"responseMessage\":\"Declined\"}}", false).getStatusMessage());
        assertEquals("TransactionFailure", resultOf("{\"data\":{\"responseCode\":\"05\"}}", false).getStatusMessage());
    }

    @Test
    public void cancelAndStatusCheckFailureCarryTheirOwnCodes() {
        HPPPageViewModel viewModel = new HPPPageViewModel(RuntimeEnvironment.getApplication());
        assertEquals("11", viewModel.getResultDataForCancelled().getStatusCode());

        ResultData error = viewModel.getTransactionErrorData(new ErrorData(10, "Connection Timed Out"));
        assertEquals("10", error.getStatusCode());
        assertEquals("Connection Timed Out", error.getStatusMessage());
        assertNull(error.getRespData());
    }
}
