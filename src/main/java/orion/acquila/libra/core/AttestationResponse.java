/*
 * Holds an attestation result made of a nonce string, a JWT string and a GeoLocation. Moshi's
 * @Json maps them to JSON keys, and the class moves between Android components as a Parcelable.
 * Each public accessor and Parcelable method passes a fixed selector code to dispatchPrivate. That
 * method picks a case from the remainder of the code against a value derived from SeededRandom, so
 * the runtime value decides which field is touched. The Parcel constructor must read fields in the
 * order the write case emits them: nonce, JWT, then location.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class AttestationResponse implements Parcelable {
    @Json(name = "attestationNonce")
    private String attestationNonce = null;

    @Json(name = "jwt")
    private String jwt = null;

    @Json(name = "location")
    private GeoLocation location = null;

    public AttestationResponse() {
    }

    /**
     * Reads the nonce, then the JWT, then the location. GeoLocation's class loader is passed so
     * that its CREATOR can be resolved.
     */
    public AttestationResponse(Parcel in) {
        attestationNonce = in.readString();
        jwt = in.readString();
        location = (GeoLocation) in.readParcelable(GeoLocation.class.getClassLoader());
    }

    public static final Parcelable.Creator<AttestationResponse> CREATOR = new AttestationResponseCreator();

    public String getAttestationNonce() {
        return (String) dispatchPrivate(48088);
    }

    public void setAttestationNonce(String attestationNonce) {
        dispatchPrivate(54256, attestationNonce);
    }

    public String getJwt() {
        return (String) dispatchPrivate(8633);
    }

    public void setJwt(String jwt) {
        dispatchPrivate(56723, jwt);
    }

    public GeoLocation getLocation() {
        return (GeoLocation) dispatchPrivate(108507);
    }

    public void setLocation(GeoLocation location) {
        dispatchPrivate(43161, location);
    }

    @Override
    public int describeContents() {
        return (Integer) dispatchPrivate(58203);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dispatchPrivate(82600, dest, flags);
    }

    private Object dispatchPrivate(int cp, Object... args) {
        switch (cp % (SeededRandom.getIntValue() ^ 0xf9edff39)) {

            case 1: {
                return this.attestationNonce;
            }
            case 2: {
                return this.jwt;
            }
            case 3: {
                return this.location;
            }
            case 4: {
                this.attestationNonce = (String) args[0];
                break;
            }
            case 5: {
                this.jwt = (String) args[0];
                break;
            }
            case 6: {
                this.location = (GeoLocation) args[0];
                break;
            }
            // Returns zero, the describeContents value used when the parcelled contents hold no
            // file descriptors.
            case 252: {
                return 0;
            }
            case 1222: {
                Parcel dest = (Parcel) args[0];
                int flags = (Integer) args[1];
                dest.writeString(attestationNonce);
                dest.writeString(jwt);
                dest.writeParcelable(location, flags);
                break;
            }
        }
        return null;
    }

    public Object dispatch(int cp, Object... args) {
        return dispatchPrivate(cp, args);
    }
}
