/*
 * Callback contract for payment status outcomes: success and failure carry the gateway RespData,
 * pending carries no data, and a failed status check carries ErrorData.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.interfaces;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.RespData;

public interface PaymentResultInterface {
    void onTransactionSuccess(RespData respData);
    void onTransactionFailed(RespData respData);
    void onTransactionPending();
    void onStatusCheckFailed(ErrorData errorData);
}
