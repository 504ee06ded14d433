/*
 * Carries five transaction identifiers as strings that Moshi maps by the JSON names in the
 * annotations and that Android can pass between components in a Parcel. The Parcel constructor
 * reads the strings in the order writeToParcel writes them: terminalId, merchantId, stan,
 * transactionDate, transactionTime. Reordering either side shifts every value into the wrong
 * field. dispatch exposes the getters, setters and Parcelable methods through one keyed entry
 * point.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class TransactionData implements Parcelable {
    /**
     * Android's Parcelable contract requires this public static field in order to unparcel
     * instances.
     */
    public static final Creator<TransactionData> CREATOR = new ResultParcelCreator();
    @Json(name = "terminalId")
    private String terminalId = null;

    @Json(name = "merchantId")
    private String merchantId = null;

    @Json(name = "stan")
    private String stan = null;

    @Json(name = "transactionDate")
    private String transactionDate = null;

    @Json(name = "transactionTime")
    private String transactionTime = null;

    public TransactionData() {
    }

    public TransactionData(Parcel parcel) {
        this.terminalId = parcel.readString();
        this.merchantId = parcel.readString();
        this.stan = parcel.readString();
        this.transactionDate = parcel.readString();
        this.transactionTime = parcel.readString();
    }

    public Object dispatch(int key, Object... args) {
        // Remainders 1 to 5 return the getters and 6 to 10 call the setters, both in alphabetical
        // field order. 252 returns describeContents, 1222 writes to args[0] with args[1] as flags,
        // and any other remainder returns null.
        switch (key % (DispatchKeySource.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return getMerchantId();
            case 2:
                return getStan();
            case 3:
                return getTerminalId();
            case 4:
                return getTransactionDate();
            case 5:
                return getTransactionTime();
            case 6:
                setMerchantId((String) args[0]);
                return null;
            case 7:
                setStan((String) args[0]);
                return null;
            case 8:
                setTerminalId((String) args[0]);
                return null;
            case 9:
                setTransactionDate((String) args[0]);
                return null;
            case 10:
                setTransactionTime((String) args[0]);
                return null;
            case 252:
                return describeContents();
            case 1222:
                // Unboxing args[1] throws NullPointerException if the flags argument is null.
                writeToParcel((Parcel) args[0], (Integer) args[1]);
                return null;
            default:
                return null;
        }
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public void setTerminalId(String str) {
        this.terminalId = str;
    }

    public void setMerchantId(String str) {
        this.merchantId = str;
    }

    public void setStan(String str) {
        this.stan = str;
    }

    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    public String getStan() {
        return this.stan;
    }

    public void setTransactionDate(String str) {
        this.transactionDate = str;
    }

    public String getTransactionDate() {
        return this.transactionDate;
    }

    public String getTransactionTime() {
        return this.transactionTime;
    }

    public void setTransactionTime(String str) {
        this.transactionTime = str;
    }

    public void writeToParcel(Parcel parcel, int arg1) {
        // The flags argument is ignored; null fields are written as null strings and read back as
        // null.
        parcel.writeString(this.terminalId);
        parcel.writeString(this.merchantId);
        parcel.writeString(this.stan);
        parcel.writeString(this.transactionDate);
        parcel.writeString(this.transactionTime);
    }
}
