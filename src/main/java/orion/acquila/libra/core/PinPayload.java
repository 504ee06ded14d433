/*
 * A payload that Moshi can map to and from JSON and that can be written to a Parcel, holding PIN
 * data, a data string, a MAC KSN, attestation data and metadata. Each setter, describeContents and
 * writeToParcel sends a fixed selector into handle(), which picks a case from the selector's
 * remainder modulo a runtime key. Only data and macKsn go into and out of a Parcel, in that order.
 * The other fields do not survive parceling.
 */
package orion.acquila.libra.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PinPayload implements Parcelable {

  public static final Creator<PinPayload> CREATOR = new FqParcelCreator();
  @Json(name = "pinData")
  private PinBlockRequest pinData;

  @Json(name = "data")
  private String data;

  @Json(name = "macKSN")
  private String macKsn;

  @Json(name = "attestData")
  private SecureRequest attestData;

  @Json(name = "metadata")
  private AppMetadata metadata;

  public PinPayload() {
    data = null;
    macKsn = null;
  }

  /**
   * Reads data, then macKsn, matching the order case 1222 writes them; changing one order without
   * the other swaps the two fields.
   */
  public PinPayload(Parcel in) {
    data = in.readString();
    macKsn = in.readString();
  }

  // Dispatches on the selector modulo a runtime key.
  private Object handle(int selector, Object... args) {
    switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
      case 1:
        attestData = (SecureRequest) args[0];
        return null;
      case 2:
        data = (String) args[0];
        return null;
      case 3:
        macKsn = (String) args[0];
        return null;
      case 4:
        pinData = (PinBlockRequest) args[0];
        return null;
      // describeContents unboxes this result, so this case must return an Integer; 0 declares no
      // special contents.
      case 252:
        return 0;
      // The flags argument in args[1] is not read here.
      case 1222: {
        Parcel dest = (Parcel) args[0];
        dest.writeString(data);
        dest.writeString(macKsn);
        return null;
      }
      default:
        return null;
    }
  }

  public Object dispatch(int selector, Object... args) {
    return handle(selector, args);
  }

  public void setData(String data) {
    handle(72749, data);
  }

  public void setMacKsn(String macKsn) {
    handle(83847, macKsn);
  }

  @Override
  public int describeContents() {
    return (Integer) handle(100125);
  }

  public void setPinData(PinBlockRequest pinData) {
    handle(122071, pinData);
  }

  public void setAttestData(SecureRequest attestData) {
    handle(9865, attestData);
  }

  public AppMetadata getMetadata() {
    return metadata;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    handle(51775, dest, flags);
  }
}
