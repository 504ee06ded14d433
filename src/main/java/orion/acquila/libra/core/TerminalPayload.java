/*
 * Holds the fields of a terminal payload, each mapped to its JSON key by Moshi @Json annotations.
 * Most getters and setters forward a fixed number and their value to one private method; the
 * remainder of that number picks a field to read (cases 1 to 7) or to write (cases 8 to 18).
 * getHead and getTail read their fields directly. The static buildPayload is separate: it loads a
 * class by a decoded name, invokes that class's static (long, int) method with its arguments and
 * returns the byte array it produces.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import util.DecodeUtils;

public class TerminalPayload {
    @Json(name = "attestationData")
    private AttestationResponse attestationData;

    @Json(name = "device")
    private DeviceInfo6 device;

    @Json(name = "terminal")
    private TerminalConfig3 terminal;

    @Json(name = "application")
    private UiPackageInfo application;

    @Json(name = "clientExchangeKey")
    private String clientExchangeKey;

    @Json(name = "pkFingerprint")
    private String pkFingerprint;

    @Json(name = "mutualSign")
    private String mutualSign;

    @Json(name = "acquirerId")
    private long acquirerId;

    @Json(name = "mkimkKsn")
    private String mkimkKsn;

    @Json(name = "mmamkKsn")
    private String mmamkKsn;

    @Json(name = "mutualSignData")
    private String mutualSignData;

    /**
     * id and len are passed unchanged to the static method found by reflection, whose byte array
     * is returned; exceptions from inside it are rethrown as they are.
     */
    public static byte[] buildPayload(long id, int len) throws Throwable {
        int seedMask = EnvironmentSeed.getSeedInt() ^ 0x4c9deb73;
        int keySeed = ShiftSource.next();
        // (~m | ~s) & (s | m) is s XOR m, so baseKey is the ShiftSource value XOR a seed-derived
        // mask.
        short baseKey = (short) ((~seedMask | ~keySeed) & (keySeed | seedMask));
        int stepSeed = ShiftSource.next();
        short stepKey = (short) ((~stepSeed | 0xffffc729) & (stepSeed | 0x38d6));
        int[] classChars = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            short[] table = KeyTable.values;
            short tableKey = table[classLength % table.length];
            int offset = classLength * stepKey;
            int carry = baseKey;
            while (carry != 0) {
                int sum = offset ^ carry;
                carry = (offset & carry) << 1;
                offset = sum;
            }
            // Each character is its decoded value minus (tableKey XOR offset), where offset is the
            // position times stepKey plus baseKey.
            classChars[classLength] = codec.encode(decoded - (tableKey ^ offset));
            classLength++;
        }
        Class<?> targetClass = DecodeUtils.toClass(0, classLength, classChars);
        Class<?>[] parameterTypes = {long.class, int.class};
        // The array size comes from LazySlotState and must be exactly 2, matching the two
        // parameter types, or the two stores below or the invoke fail.
        Object[] arguments = new Object[LazySlotState.getCachedInt() ^ 0x478f7c6a];
        arguments[0] = id;
        arguments[1] = len;
        int nameSeed = SeededRandom.getIntValue();
        short nameKey = (short) (~nameSeed & ~0x58f4 | 0x58f4 & nameSeed);
        int nameStepSeed = SeededRandom.getIntValue();
        short nameStep = (short) ((~nameStepSeed | 0x3cbb) & (nameStepSeed | 0xffffc344));
        int[] nameChars = new int[5];
        CodePointReader nameReader = new CodePointReader("");
        int nameLength = 0;
        while (nameReader.hasNext()) {
            int codePoint = nameReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            int stepped = nameLength * nameStep;
            // (~s | ~k) & (s | k) is s XOR k, for example 5 and 3 give ~1 & 7 = 6, so each
            // character is its decoded value minus (position times nameStep XOR nameKey).
            nameChars[nameLength] = codec.encode(decoded - ((~stepped | ~nameKey) & (stepped | nameKey)));
            // (i | 1) + (i & 1) is i + 1, so this advances the position by one.
            nameLength = (nameLength | 1) + (nameLength & 1);
        }
        // getDeclaredMethod needs a method declared on that class itself with exactly the
        // parameters (long, int); invoking it with a null receiver requires it to be static.
        Method declaredMethod = targetClass.getDeclaredMethod(new String(nameChars, 0, nameLength), parameterTypes);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // A null result passes the cast and is returned as null.
        return (byte[]) result;
    }

    /**
     * Callers of dispatch must pick t so its remainder hits the intended case, and for writes put
     * the value in args[0] with the exact type that case casts to.
     */
    public Object dispatch(int t, Object... args) {
        return execute(t, args);
    }

    // The key data the registration answer is opened with: the two key serial numbers sent, in order.
    public String getHead() {
        return mkimkKsn;
    }

    /**
     * Like getHead, this reads its field directly, with no call to execute.
     */
    public String getTail() {
        return mmamkKsn;
    }

    public void setApplication(UiPackageInfo application) {
        execute(36999, application);
    }

    public AttestationResponse getAttestationData() {
        return (AttestationResponse) execute(85080);
    }

    public DeviceInfo6 getDevice() {
        return (DeviceInfo6) execute(76451);
    }

    public void setTerminal(TerminalConfig3 terminal) {
        execute(13581, terminal);
    }

    public void setClientExchangeKey(String clientExchangeKey) {
        execute(71531, clientExchangeKey);
    }

    public void setPkFingerprint(String pkFingerprint) {
        execute(77695, pkFingerprint);
    }

    public String getClientExchangeKey() {
        return (String) execute(83848);
    }

    public void setMutualSign(String mutualSign) {
        execute(82624, mutualSign);
    }

    /**
     * execute returns a boxed Long here, which is unboxed on return.
     */
    public long getAcquirerId() {
        return (Long) execute(87544);
    }

    public void setMkimkKsn(String mkimkKsn) {
        execute(51800, mkimkKsn);
    }

    public String getPkFingerprint() {
        return (String) execute(96180);
    }

    public void setAcquirerId(long acquirerId) {
        // The long is boxed to a Long, which is what the matching case casts args[0] to.
        execute(19736, acquirerId);
    }

    public void setMutualSignData(String mutualSignData) {
        // mutualSignData and mutualSign have setters here but no getter.
        execute(114684, mutualSignData);
    }

    public void setMmamkKsn(String mmamkKsn) {
        execute(97418, mmamkKsn);
    }

    public void setDevice(DeviceInfo6 device) {
        execute(22206, device);
    }

    public TerminalConfig3 getTerminal() {
        return (TerminalConfig3) execute(45628);
    }

    public void setAttestationData(AttestationResponse attestationData) {
        execute(109747, attestationData);
    }

    public UiPackageInfo getApplication() {
        return (UiPackageInfo) execute(72749);
    }

    private Object execute(int t, Object... args) {
        // The remainder is t modulo a value derived from SeededRandom; any remainder not listed
        // falls through and returns null without touching a field.
        switch (t % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 0x1:
                return acquirerId;
            case 0x2:
                return application;
            case 0x3:
                return attestationData;
            case 0x4:
                return clientExchangeKey;
            case 0x5:
                return device;
            case 0x6:
                return pkFingerprint;
            case 0x7:
                return terminal;
            case 0x8:
                // Writes cast args[0] to the field's type, so a value of another type, such as an
                // Integer for acquirerId, throws ClassCastException.
                acquirerId = (Long) args[0];
                return null;
            case 0x9:
                application = (UiPackageInfo) args[0];
                return null;
            case 0xa:
                attestationData = (AttestationResponse) args[0];
                return null;
            case 0xb:
                clientExchangeKey = (String) args[0];
                return null;
            case 0xc:
                device = (DeviceInfo6) args[0];
                return null;
            case 0xd:
                mkimkKsn = (String) args[0];
                return null;
            case 0xe:
                mmamkKsn = (String) args[0];
                return null;
            case 0xf:
                mutualSign = (String) args[0];
                return null;
            case 0x10:
                mutualSignData = (String) args[0];
                return null;
            case 0x11:
                pkFingerprint = (String) args[0];
                return null;
            case 0x12:
                terminal = (TerminalConfig3) args[0];
                return null;
        }
        return null;
    }
}
