/*
 * Holds a string-to-string map that Moshi fills from the JSON field named "certificate", and
 * exposes it as a Parcelable. Every public accessor sends its call through a private dispatcher.
 * The dispatcher picks a branch from the opcode modulo a divisor derived from a runtime seed, so
 * which branch a call reaches depends on that divisor.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.Map;

public class CertificateBundle implements Parcelable {

    @Json(name = "certificate")
    private Map<String, String> certificates;
    public static final Creator<CertificateBundle> CREATOR = new ParcelCreator3();

    public CertificateBundle(Parcel parcel) {
    }

    /**
     * Opcodes whose remainder matches no case return null. describeContents unboxes the result to
     * int, so it depends on reaching the branch that returns 0.
     */
    private Object dispatch(int opcode, Object... args) {
        switch (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return this.certificates;
            case 252:
                return 0;
            case 1222:
                // Nothing is written to the parcel.
                Parcel parcel = (Parcel) args[0];
                int flags = (Integer) args[1];
                return null;
            default:
                return null;
        }
    }

    public Object invoke(int opcode, Object... args) {
        return dispatch(opcode, args);
    }

    @Override
    public int describeContents() {
        return (int) dispatch(54504);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        dispatch(73969, parcel, i);
    }

    public Map<String, String> getCertificates() {
        return (Map<String, String>) dispatch(101107);
    }
}
