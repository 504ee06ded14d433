package orion.acquila.libra.core;

import com.squareup.moshi.Json;

/** What the PIN app reports after a PIN entry: its attestation token and MAC, the device's KSN and MAC. */
public class AttestationData {

    @Json(name = "attestToken")
    private String attestToken;

    @Json(name = "attestMac")
    private String attestMac;

    @Json(name = "deviceKsn")
    private String deviceKsn;

    @Json(name = "deviceMac")
    private String deviceMac;

    @Json(name = "acquirerId")
    private long acquirerId;

    public void setAttestToken(String attestToken) {
        this.attestToken = attestToken;
    }

    public void setAttestMac(String attestMac) {
        this.attestMac = attestMac;
    }

    public void setDeviceKsn(String deviceKsn) {
        this.deviceKsn = deviceKsn;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setAcquirerId(long acquirerId) {
        this.acquirerId = acquirerId;
    }
}
