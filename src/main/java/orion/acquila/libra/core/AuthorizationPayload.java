package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class AuthorizationPayload {
    @Json(name = "encryptedAuthorizationDataKsn")
    private String encryptedAuthorizationDataKsn;
    @Json(name = "encryptedAuthorizationData")
    private String encryptedAuthorizationData;

    private Object dispatch2(int opCode, Object... args) {
        switch (opCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1:
                return this.encryptedAuthorizationData;
            case 2:
                return this.encryptedAuthorizationDataKsn;
            case 3:
                this.encryptedAuthorizationData = (String) args[0];
                return null;
            case 4:
                this.encryptedAuthorizationDataKsn = (String) args[0];
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int opCode, Object... args) {
        return dispatch2(opCode, args);
    }

    public void setEncryptedAuthorizationDataKsn(String encryptedAuthorizationDataKsn) {
        dispatch2(99877, encryptedAuthorizationDataKsn);
    }

    public void setEncryptedAuthorizationData(String encryptedAuthorizationData) {
        dispatch2(3702, encryptedAuthorizationData);
    }

    public String getEncryptedAuthorizationData() {
        return (String) dispatch2(106039, new Object[0]);
    }

    public String getEncryptedAuthorizationDataKsn() {
        return (String) dispatch2(117137, new Object[0]);
    }
}
