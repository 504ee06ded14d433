package orion.acquila.libra.core;

import com.squareup.moshi.Json;

/** The terminal part of the registration request (TerminalPayload's "terminal"). */
public class TerminalConfig3 {

    @Json(name = "activationCode")
    private String activationCode;

    @Json(name = "terminalId")
    private String terminalId;

    @Json(name = "merchantId")
    private String merchantId;

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
