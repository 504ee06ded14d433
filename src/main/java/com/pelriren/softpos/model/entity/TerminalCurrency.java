/*
 * Pairs a currency code with a sub-terminal id. The field subTerminalId is read from and written
 * to the JSON key childTerminalId, so the JSON name and the Java name differ.
 */
package com.pelriren.softpos.model.entity;

import com.squareup.moshi.Json;

public class TerminalCurrency {
    @Json(name = "currencyCode")
    private String currencyCode;
    @Json(name = "childTerminalId")
    private String subTerminalId;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getSubTerminalId() {
        return subTerminalId;
    }

    public void setSubTerminalId(String subTerminalId) {
        this.subTerminalId = subTerminalId;
    }
}
