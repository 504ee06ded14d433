/*
 * Holds the three JSON fields of an attestation request, whose @Json names are the keys used when
 * serialising. Every getter and setter, and the public dispatch, routes through one private switch
 * keyed by the token modulo a divisor derived from SeededRandom, so which field a call touches
 * depends on that divisor.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

/**
 * Moshi-serialised request holding a device fingerprint, attestation data and an authentication token.
 * All accessors go through a token-dispatched switch.
 */
public class AttestationRequest {

    @Json(name = "deviceFingerprint")
    private String deviceFingerprint;

    @Json(name = "attestationData")
    private AttestationResponse attestationData;

    @Json(name = "authenticationToken")
    private String authenticationToken;

    public Object dispatch(int token, Object... args) {
        return invoke(token, args);
    }

    public String getDeviceFingerprint() {
        
      // An empty array is passed because getter slots read no argument.
      return (String) this.invoke(69051, new Object[0]);
}

    public void setDeviceFingerprint(String deviceFingerprint) {
        
      this.invoke(82616, deviceFingerprint);
}

    public AttestationResponse getAttestationData() {
        
      return (AttestationResponse) this.invoke(65350, new Object[0]);
}

    public void setAttestationData(AttestationResponse attestationData) {
        
      this.invoke(18499, attestationData);
}

    public String getAuthenticationToken() {
        
      return (String) this.invoke(19730, new Object[0]);
}

    public void setAuthenticationToken(String authenticationToken) {
        
      this.invoke(45627, authenticationToken);
}

    private Object invoke(int token, Object... args) {
        int exposed = token;
        // Setter slots read args[0] and return null, and getter slots ignore args. A token that
        // lands on no case returns null and changes nothing, and a zero divisor throws
        // ArithmeticException.
        int selector = exposed % (SeededRandom.getIntValue() ^ 0xf9edff39);
        switch (selector) {
        case 6:
            this.deviceFingerprint = (String) args[0];
            return null;
        case 4:
            this.attestationData = (AttestationResponse) args[0];
            return null;
        case 5:
            this.authenticationToken = (String) args[0];
            return null;
        case 3:
            return this.deviceFingerprint;
        case 2:
            return this.authenticationToken;
        case 1:
            return this.attestationData;
        }
        return null;
    }
}
