/*
 * Moshi model of a device description; the @Json names fix the JSON keys. acquirerId, fingerprint,
 * manufacturer and model are read, and those four plus safetynetSupported are written, through
 * handle, which maps a code's remainder to a case. The remaining fields have only plain setters.
 * The class also holds decodeField, a static reader that turns a byte array into a long according
 * to its AbiType, and getInstance, which returns the DeviceInfo4 instance.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class DeviceInfo {

    @Json(name = "deviceFingerprint")
    private String fingerprint;

    @Json(name = "isSafetynetSupported")
    private boolean safetynetSupported;

    @Json(name = "manufacturer")
    private String manufacturer;

    @Json(name = "acquirerId")
    private long acquirerId;

    @Json(name = "model")
    private String model;

    @Json(name = "deviceId")
    private String deviceId;

    @Json(name = "osVersion")
    private String osVersion;

    @Json(name = "label")
    private String label;

    /**
     * The boxed Integer fields stay null until their int setters are called.
     */
    @Json(name = "remainingBatteryPercentage")
    private Integer remainingBatteryPercentage;

    @Json(name = "availableInternalStoragePercentage")
    private Integer availableInternalStoragePercentage;

    @Json(name = "availableExternalStoragePercentage")
    private Integer availableExternalStoragePercentage;

    @Json(name = "usingMemoryPercentage")
    private Integer usingMemoryPercentage;

    public DeviceInfo() {
    }

    private Object handle(int iArg, Object... objArr) {
        int seed = SeededRandom.getIntValue();
        // Cases 1 to 4 return a field and cases 5 to 9 store objArr[0]; any other remainder
        // returns null. A null result makes getAcquirerId throw NullPointerException when it
        // unboxes.
        switch (iArg % (seed ^ 0xf9edff39)) {
            case 1:
                return Long.valueOf(this.acquirerId);
            case 2:
                return this.fingerprint;
            case 3:
                return this.manufacturer;
            case 4:
                return this.model;
            case 5:
                // The argument is cast to Long and unboxed, so null or any other type throws.
                this.acquirerId = ((Long) objArr[0]).longValue();
                return null;
            case 6:
                this.fingerprint = (String) objArr[0];
                return null;
            case 7:
                this.manufacturer = (String) objArr[0];
                return null;
            case 8:
                this.model = (String) objArr[0];
                return null;
            case 9:
                this.safetynetSupported = ((Boolean) objArr[0]).booleanValue();
                return null;
            default:
                return null;
        }
    }

    /**
     * Each AbiType adjusts the value from Bootstrap4.readLong differently. The argument j only
     * affects the PACKED and TAGGED results.
     */
    public static long decodeField(long j, byte[] bArr, AbiType abiType, boolean z) {
        switch (abiType) {
            case PACKED: {
                long value = Bootstrap4.readLong(bArr, abiType, z);
                long abiCode = CustomUiSaver.abiCode(abiType);
                // (abiCode & j) + (j | abiCode) equals abiCode + j. For example, j = 1 and abiCode
                // = 2 give 0 + 3 = 3, so the result is j + abiCode + value.
                return (abiCode & j) + (j | abiCode) + value;
            }
            case PREFIXED: {
                byte first = bArr[0];
                // A first byte of -23 re-enters as PACKED, so j and abiCode are added to the read
                // value.
                if (first == -23) {
                    return decodeField(j, bArr, AbiType.PACKED, z);
                }
                int seed = RandomSource.nextSeedInt();
                // Both of the first two bytes must equal seed-derived values; otherwise control
                // breaks out and 0 is returned. bArr needs two bytes for the second check.
                if (first == ((~seed | 0xcec902b3) & (0x3136fd4c | seed))) {
                    byte second = bArr[1];
                    int envSeed = EnvironmentSeed.getSeedInt();
                    if (second == (~envSeed & 0x4c9de393 | 0xb3621c6c & envSeed)) {
                        return Bootstrap4.readLong(bArr, abiType, z);
                    }
                }
                break;
            }
            case TAGGED:
                if (TransactionKernelInfo.isTagMatch(bArr, 0)) {
                    // j & ~0xfff clears the low 12 bits of j. For example, 0x12345 becomes 0x12000
                    // before the read value is added.
                    return (j & ~0xfffL) + Bootstrap4.readLong(bArr, abiType, z);
                }
                // falls through to RAW when the tag does not match
            case RAW:
                return Bootstrap4.readLong(bArr, abiType, z);
            default:
                break;
        }
        // Reached on a PREFIXED mismatch or an unlisted type; this 0 cannot be told apart from a
        // read that yields 0.
        return 0L;
    }

    public Object dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    public void setSafetynetSupported(boolean z) {
        handle(22203, Boolean.valueOf(z));
    }

    public void setFingerprint(String str) {
        handle(30831, str);
    }

    public String getFingerprint() {
        return (String) handle(24662, new Object[0]);
    }

    public void setManufacturer(String str) {
        handle(23434, str);
    }

    public String getManufacturer() {
        return (String) handle(13566, new Object[0]);
    }

    public long getAcquirerId() {
        return ((Long) handle(86311, new Object[0])).longValue();
    }

    public String getModel() {
        return (String) handle(4, new Object[0]);
    }

    public void setAcquirerId(long j) {
        handle(62888, Long.valueOf(j));
    }

    public void setModel(String str) {
        handle(113444, str);
    }

    /** The device details' source; DeviceInfo itself is what is sent. */
    public static DeviceInfo4 getInstance() {
        return DeviceInfo4.getInstance();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRemainingBatteryPercentage(int percent) {
        this.remainingBatteryPercentage = percent;
    }

    public void setAvailableInternalStoragePercentage(int percent) {
        this.availableInternalStoragePercentage = percent;
    }

    public void setAvailableExternalStoragePercentage(int percent) {
        this.availableExternalStoragePercentage = percent;
    }

    public void setUsingMemoryPercentage(int percent) {
        this.usingMemoryPercentage = percent;
    }
}
