package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class SafetyNetResponse {
    @Json(name = "nonce")
    String nonce;

    @Json(name = "safetynetSupported")
    boolean safetyNetSupported;

    public SafetyNetResponse(String nonce) {
        this.nonce = nonce;
    }

    private Object accessField(int fieldId, Object... values) {
        switch (fieldId % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
            case 1:
                return nonce;
            case 2:
                return safetyNetSupported;
            case 3:
                nonce = (String) values[0];
                return null;
            case 4:
                safetyNetSupported = (boolean) values[0];
                return null;
        }
        return null;
    }

    public Object invoke(int fieldId, Object... values) {
        return accessField(fieldId, values);
    }

    public void setNonce(String noncetext) {
        accessField(8634, noncetext);
    }

    public String getNonce() {
        return (String) accessField(1);
    }

    public boolean isSafetyNetSupported() {
        return (boolean) accessField(27128);
    }

    public void setSafetyNetSupported(boolean safetyNetSupported) {
        accessField(7402, safetyNetSupported);
    }
}
