/*
 * Holds a QR payment's transaction id, call state, flow type, PIN block and custom data fields,
 * mapped to JSON names through Moshi's @Json. The public accessors and Parcelable methods each
 * send a fixed code to dispatchField. dispatchField reduces the code modulo a run-time value from
 * SeededRandom, then reads or writes one field, or writes the parcel.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Data for a QR-based payment: transaction id, call state, QR flow type,
 * PIN data and custom data. Only the transaction id, call state and flow type
 * are written to a {@link Parcel}.
 */

public class QrPaymentData implements Parcelable {

    @Json(name = "customData")
    private List<DataField> customData;

    @Json(name = "qrTransactionId")
    private String qrTransactionId = null;
    @Json(name = "pinData")
    private PinBlockRequest pinData;
    /**
     * Holds the ordinal of a CallState rather than the enum itself, so reordering CallState
     * constants changes both stored and parcelled values.
     */
    @Json(name = "callState")
    private int callState = 0;
    @Json(name = "qrFlowType")
    private int qrFlowType = 0;

    public QrPaymentData() {

    }

    /**
     * Reads in the same order as the parcel-writing case: id string, then call state, then flow
     * type. Custom data and PIN data stay null.
     */
    public QrPaymentData(Parcel in) {
        qrTransactionId = in.readString();
        callState = in.readInt();
        qrFlowType = in.readInt();
    }

    private Object dispatchField(int opId, Object... args) {
        switch(opId % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return customData;
            case 2:
                return qrFlowType;
            case 3:
                // A null CallState throws NullPointerException at ordinal().
                callState = ((CallState) args[0]).ordinal();
                return null;
            case 4:
                customData = (List<DataField>) args[0];
                return null;
            case 5:
                pinData = (PinBlockRequest) args[0];
                return null;
            case 6:
                // Unboxes an Integer, so a null or non-Integer argument sent through callDispatch
                // throws.
                qrFlowType = (Integer) args[0];
                return null;
            case 7:
                qrTransactionId = (String) args[0];
                return null;
            case 252:
                return 0;
            case 1222:
                Parcel dest = (Parcel) args[0];
                int flags = (Integer) args[1];
                dest.writeString(qrTransactionId);
                dest.writeInt(callState);
                dest.writeInt(qrFlowType);
                return null;
            default:
                return null;
        }
    }

    public Object callDispatch(int opId, Object... args) {
        return dispatchField(opId, args);
    }

    public void setPinData(PinBlockRequest pinBlock) {
        dispatchField(91247, pinBlock);
    }

    public void setQrFlowType(int qrFlowType) {
        dispatchField(35763, qrFlowType);
    }

    public void setQrTransactionId(String qrTransactionId) {
        dispatchField(103579, qrTransactionId);
    }

    public void setCallState(CallState callState) {
        dispatchField(82614, callState);
    }

    public List<DataField> getCustomData() {
        return (List<DataField>) dispatchField(62884);
    }

    /**
     * Android looks up CREATOR by name when rebuilding instances from a Parcel;
     * QrPaymentDataCreator builds them.
     */
    public static final Parcelable.Creator<QrPaymentData> CREATOR = new QrPaymentDataCreator();

    @Override
    public int describeContents() {
        // Casting to int throws NullPointerException if the code lands on a setter case and null
        // comes back.
        return (int)dispatchField(36009);
    }

    public int getQrFlowType() {
        return (int)dispatchField(44390);
    }

    public void setCustomData(List<DataField> customData) {
        dispatchField(62887, customData);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dispatchField(35746, dest, flags);
    }

}
