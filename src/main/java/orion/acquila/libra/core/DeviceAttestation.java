/*
 * Collects one attestation: the device, application, location and security details, plus an
 * acquirer id, a timestamp and a fingerprint, each mapped to a JSON key through Moshi's @Json.
 * Every getter and setter passes a fixed selector code to dispatchPrivate, and setters also pass
 * the new value. dispatchPrivate chooses a case from the remainder of that code against a value
 * derived from SeededRandom. Cases 1 to 8 return a field, and cases 9 to 16 assign args[0] to a
 * field. intToBytes is separate from all of this and keeps no state.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

import java.nio.ByteBuffer;

public class DeviceAttestation {

    @Json(name = "deviceUniqueId")
    private String deviceUniqueId;

    @Json(name = "device")
    private DeviceInfo device;

    @Json(name = "application")
    private AppInfo application;

    @Json(name = "location")
    private GeoLocation location;

    @Json(name = "security")
    private SecurityReport security;

    @Json(name = "acquirerId")
    private long acquirerId;

    @Json(name = "timestamp")
    private String timestamp;

    @Json(name = "deviceFingerprint")
    private String deviceFingerprint;

    /**
     * Writes value with ByteBuffer.putInt in the buffer's default big-endian order and returns the
     * backing array. The capacity is computed from a SeedSource value and two masks, and the
     * returned array has exactly that length. If the capacity is below four, putInt throws
     * BufferOverflowException. Any bytes after the first four stay zero.
     */
    public static byte[] intToBytes(int value) {
        int seed = SeedSource.getIntValue();
        ByteBuffer buffer = ByteBuffer.allocate((~seed | 0x94f00ad2) & (0x6b0ff52d | seed));
        buffer.putInt(value);
        return buffer.array();
    }

    public String getDeviceUniqueId() {
        return (String) dispatchPrivate(11102);
    }

    public void setTerminalId(String deviceUniqueId) {
        dispatchPrivate(14809, deviceUniqueId);
    }

    public DeviceInfo getDevice() {
        return (DeviceInfo) dispatchPrivate(7402);
    }

    public void setDeviceInfo(DeviceInfo device) {
        dispatchPrivate(17274, device);
    }

    public AppInfo getApplication() {
        return (AppInfo) dispatchPrivate(64118);
    }

    public void setAppInfo(AppInfo application) {
        dispatchPrivate(114679, application);
    }

    public GeoLocation getLocation() {
        return (GeoLocation) dispatchPrivate(35763);
    }

    public void setLocation(GeoLocation location) {
        dispatchPrivate(44402, location);
    }

    public SecurityReport getSecurity() {
        return (SecurityReport) dispatchPrivate(66589);
    }

    public void setSecurityReport(SecurityReport security) {
        dispatchPrivate(83859, security);
    }

    public long getAcquirerId() {
        return (Long) dispatchPrivate(90010);
    }

    /**
     * acquirerId is autoboxed to Long here. The assigning case casts args[0] back with (Long), so
     * a value of any other type in that slot would throw ClassCastException.
     */
    public void setAcquirerId(long acquirerId) {
        dispatchPrivate(72756, acquirerId);
    }

    public String getTimestamp() {
        return (String) dispatchPrivate(80153);
    }

    public void setTimestamp(String timestamp) {
        dispatchPrivate(23443, timestamp);
    }

    public String getDeviceFingerprint() {
        return (String) dispatchPrivate(98643);
    }

    public void setSessionId(String deviceFingerprint) {
        dispatchPrivate(19739, deviceFingerprint);
    }

    /**
     * A remainder that matches no case returns null, and the getters cast that null. In
     * getAcquirerId, unboxing the null to long would throw NullPointerException. Setter cases also
     * return null after assigning.
     */
    private Object dispatchPrivate(int cp, Object... args) {
        switch (cp % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return acquirerId;
            case 2:
                return application;
            case 3:
                return deviceFingerprint;
            case 4:
                return device;
            case 5:
                return deviceUniqueId;
            case 6:
                return location;
            case 7:
                return security;
            case 8:
                return timestamp;

            case 9:
                acquirerId = (Long) args[0];
                break;
            case 10:
                application = (AppInfo) args[0];
                break;
            case 11:
                deviceFingerprint = (String) args[0];
                break;
            case 12:
                device = (DeviceInfo) args[0];
                break;
            case 13:
                deviceUniqueId = (String) args[0];
                break;
            case 14:
                location = (GeoLocation) args[0];
                break;
            case 15:
                security = (SecurityReport) args[0];
                break;
            case 16:
                timestamp = (String) args[0];
                break;
        }

        return null;
    }

    public Object dispatch(int cp, Object... args) {
        return dispatchPrivate(cp, args);
    }

}
