package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class ReceiptRequest {
    @Json(name = "mti")
    private String mti;
    @Json(name = "transactionId")
    private String transactionId;
    @Json(name = "transactionMti")
    private String transactionMti;

    private Object dispatch2(int opCode, Object... args) {
        switch (opCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1:
                return this.mti;
            case 2:
                return this.transactionId;
            case 3:
                return this.transactionMti;
            case 4:
                this.mti = (String) args[0];
                return null;
            case 5:
                this.transactionId = (String) args[0];
                return null;
            case 6:
                this.transactionMti = (String) args[0];
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int opCode, Object... args) {
        return dispatch2(opCode, args);
    }

    public void setTransactionMti(String s) {
        dispatch2(43161, s);
    }

    public String getTransactionId() {
        return (String) dispatch2(109739, new Object[0]);
    }

    public void setMti(String str) {
        dispatch2(36994, str);
    }

    public void setTransactionId(String s) {
        dispatch2(73985, s);
    }

    public String getTransactionMti() {
        return (String) dispatch2(65352, new Object[0]);
    }

    public String getMti() {
        return (String) dispatch2(94942, new Object[0]);
    }
}
