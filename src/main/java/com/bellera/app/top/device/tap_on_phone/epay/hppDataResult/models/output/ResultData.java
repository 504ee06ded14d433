package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.RespData;

import java.io.Serializable;

/**
 * Outcome of the HPP page, returned under the "resultData" extra: status code, message and the
 * gateway response.
 */
public class ResultData implements Serializable {
    private String statusCode;
    private String statusMessage;
    private RespData respData;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public RespData getRespData() {
        return respData;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setRespData(RespData respData) {
        this.respData = respData;
    }
}
