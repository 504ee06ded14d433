/*
 * Holds nine string properties of a device, each serialized by Moshi under the key in its @Json
 * annotation. Every getter, setter and toString goes through one private dispatch method, which
 * picks a branch from the remainder of a fixed opcode against a value taken from SeededRandom, so
 * which field a call reaches depends on that value as well as the opcode. runWithToken exposes the
 * same dispatch to any opcode. The static initFromFile uses no instance state: it resolves three
 * classes and a method name at runtime, builds an object from a File through a one-argument
 * constructor, then invokes the no-argument method, returning true on success and false when a
 * lookup or call throws an Exception.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.squareup.moshi.Json;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import reflection.ReflectionHelper;

public class DeviceInfo6 {

    @Json(name = "osName")
    private String osName;

    @Json(name = "osVersion")
    private String osVersion;

    @Json(name = "model")
    private String model;

    @Json(name = "deviceFingerprint")
    private String deviceFingerprint;

    @Json(name = "deviceUniqueId")
    private String deviceUniqueId;

    @Json(name = "manufacturer")
    private String manufacturer;

    // Maps the accessor opcodes onto the fields; the remaining opcode builds the string form.
    private Object dispatch(int opcode, Object... args) {
        // Java's % takes the sign of the opcode, so a negative opcode passed through runWithToken
        // gives a negative selector that reaches the default branch; a divisor of zero throws
        // ArithmeticException.
        int selector = opcode % (SeededRandom.get() ^ 0xf9edff39);
        // Selector 1133 is the only one that builds the combined string; every other value goes to
        // the switch.
        if (selector != 1133) {
            switch (selector) {
                // Cases 1 to 9 return a field and ignore args.
                case 1:
                    return deviceFingerprint;
                case 2:
                    return deviceUniqueId;
                case 3:
                    return imei;
                case 4:
                    return manufacturer;
                case 5:
                    return model;
                case 6:
                    return osFmBuild;
                case 7:
                    return osName;
                case 8:
                    return osVersion;
                case 9:
                    return serialNumber;
                // Cases 10 to 18 store args[0] into a field and return null; an empty args throws
                // ArrayIndexOutOfBoundsException, and a non-String argument fails the cast with
                // ClassCastException.
                case 10:
                    deviceFingerprint = (String) args[0];
                    return null;
                case 11:
                    deviceUniqueId = (String) args[0];
                    return null;
                case 12:
                    imei = (String) args[0];
                    return null;
                case 13:
                    manufacturer = (String) args[0];
                    return null;
                case 14:
                    model = (String) args[0];
                    return null;
                case 15:
                    osFmBuild = (String) args[0];
                    return null;
                case 16:
                    osName = (String) args[0];
                    return null;
                case 17:
                    osVersion = (String) args[0];
                    return null;
                case 18:
                    serialNumber = (String) args[0];
                    return null;
                // Any other selector leaves the object unchanged and returns null, so a getter
                // whose opcode lands here returns null.
                default:
                    return null;
            }
        }
        // Joins seven fields with no separator and leaves out imei and deviceUniqueId; a null
        // field appears as the text "null", so osName "Android", osVersion "14" and osFmBuild null
        // give a result starting "Android14null".
        return osName + osVersion + osFmBuild + manufacturer + model + serialNumber + deviceFingerprint;
    }

    /**
     * Passes any opcode and arguments straight to dispatch, so outside callers reach the same
     * switch as the typed accessors.
     */
    public Object runWithToken(int method, Object... parAny) {
        return dispatch(method, parAny);
    }

    /**
     * Each getter casts whatever dispatch returns for its fixed opcode to String; a null from a
     * setter or default branch comes back as null rather than failing.
     */
    public String getDeviceUniqueId() {
        return (String) dispatch(25895);
    }

    /**
     * Each setter passes its value as args[0] and discards the return value.
     */
    public void setDeviceUniqueId(String deviceUniqueId) {
        dispatch(99884, deviceUniqueId);
    }

    public String getOsName() {
        return (String) dispatch(30832);
    }

    public void setOsName(String osName) {
        dispatch(73996, osName);
    }

    // Builds an object from the file through reflection and calls a no-argument method on it.
    public static boolean initFromFile(File file) throws Throwable {
        // Each lookup below is wrapped so that a thrown Exception yields false, so missing
        // classes, constructors or methods are reported without throwing.
        int classSeed = XorSource.get();
        // The key expression (~s | 0x5dc5) & (s | 0xffffa23a) equals s XOR 0xffffa23a, then
        // truncated to a short.
        String className = StringUnmasker.unmask("", (short) ((~classSeed | 0x5dc5) & (classSeed | 0xffffa23a)));
        Class targetClass;
        try {
            targetClass = Class.forName(className);
        } catch (Exception e) {
            return false;
        }
        short firstKey = (short) (KeySource.get() ^ 0xffffc948);
        int paramSeed = KeySource.get();
        short secondKey = (short) ((~paramSeed | 0x7b9c) & (paramSeed | 0xffff8463));
        // The decoded parameter class name holds at most 12 code points; this loop sits outside
        // any try, so an error while decoding escapes as an exception instead of false.
        int[] paramCodePoints = new int[12];
        CodePointReader paramReader = new CodePointReader("");
        int paramLength = 0;
        while (paramReader.hasNext()) {
            int codePoint = paramReader.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            paramCodePoints[paramLength] = SoftPosHelpers.decodeChar(firstKey, paramLength, mapper.toOffset(codePoint), secondKey, mapper);
            // This increments paramLength by exactly one: for 4, (4|1)+(4&1) is 5+0=5; for 5,
            // (5|1)+(5&1) is 5+1=6.
            paramLength = (paramLength | 1) + (paramLength & 1);
        }
        Class[] parameterTypes = new Class[1];
        String paramClassName = new String(paramCodePoints, 0, paramLength);
        Object instance;
        try {
            parameterTypes[0] = Class.forName(paramClassName);
            Object[] constructorArgs = {file};
            // getConstructor finds only a public constructor whose single parameter is exactly the
            // resolved type; the File is its argument.
            Constructor constructor = targetClass.getConstructor(parameterTypes);
            try {
                constructor.setAccessible(true);
                instance = constructor.newInstance(constructorArgs);
            } catch (InvocationTargetException e) {
                // The constructor's own exception is unwrapped and rethrown; an Exception is
                // caught by the enclosing catch and becomes false, while an Error leaves the
                // method.
                throw e.getCause();
            }
        } catch (Exception e) {
            return false;
        }
        short ownerKey = (short) (ShiftSource.get() ^ 0x450a);
        int[] ownerCodePoints = new int[21];
        CodePointReader ownerReader = new CodePointReader("");
        int ownerLength = 0;
        while (ownerReader.hasNext()) {
            int codePoint = ownerReader.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            int offset = mapper.toOffset(codePoint);
            // Adds the position to the key without using '+'
            int sum = ownerKey;
            // With ownerKey 5 and ownerLength 3 the sum/carry pairs run 6/2, 4/4, 0/8, 8/0, ending
            // with sum 8; a negative key also ends, since carry shifts left until it becomes zero.
            int carry = ownerLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // The summed key is subtracted from the character's offset and mapped back to a code
            // point; the owner name holds at most 21 code points.
            ownerCodePoints[ownerLength] = mapper.fromOffset(offset - sum);
            ownerLength = (ownerLength | 1) + (ownerLength & 1);
        }
        String ownerClassName = new String(ownerCodePoints, 0, ownerLength);
        Class ownerClass;
        try {
            ownerClass = Class.forName(ownerClassName);
        } catch (Exception e) {
            return false;
        }
        short methodKey = (short) (KeySource.get() ^ 0xffffed38);
        int methodSeed = KeySource.get();
        short methodMask = (short) ((~methodSeed | 0x7333) & (methodSeed | 0xffff8ccc));
        int[] methodCodePoints = new int[5];
        CodePointReader methodReader = new CodePointReader("");
        int methodLength = 0;
        while (methodReader.hasNext()) {
            int codePoint = methodReader.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            // This name is decoded through ReflectionHelper.decodeChar and holds at most five code
            // points.
            methodCodePoints[methodLength] = ReflectionHelper.decodeChar(methodKey, methodLength, mapper.toOffset(codePoint), methodMask, mapper);
            methodLength++;
        }
        String methodName = new String(methodCodePoints, 0, methodLength);
        try {
            // A null parameter-type array asks for a public method with no parameters, including
            // inherited ones; the instance must be of a type compatible with ownerClass, or invoke
            // throws IllegalArgumentException and the result is false.
            Method method = ownerClass.getMethod(methodName, null);
            try {
                method.setAccessible(true);
                method.invoke(instance, null);
                // True means the method ran to completion; its return value is discarded.
                return true;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Json(name = "serialNumber")
    private String serialNumber;

    public String getSerialNumber() {
        return (String) dispatch(99882);
    }

    public void setSerialNumber(String serialNumber) {
        dispatch(70299, serialNumber);
    }

    public String getModel() {
        return (String) dispatch(69053);
    }

    public void setModel(String model) {
        dispatch(120848, model);
    }

    public String getOsVersion() {
        return (String) dispatch(66590);
    }

    public void setOsVersion(String osVersion) {
        dispatch(43172, osVersion);
    }

    @Json(name = "imei")
    private String imei;

    public String getImei() {
        return (String) dispatch(33294);
    }

    public void setImei(String imei) {
        dispatch(8643, imei);
    }

    public String getDeviceFingerprint() {
        return (String) dispatch(118369);
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        dispatch(119611, deviceFingerprint);
    }

    @Json(name = "osFmBuild")
    private String osFmBuild;

    public String getOsFmBuild() {
        return (String) dispatch(18501);
    }

    public void setOsFmBuild(String osFmBuild) {
        dispatch(117150, osFmBuild);
    }

    public String getManufacturer() {
        return (String) dispatch(69052);
    }

    public void setManufacturer(String manufacturer) {
        dispatch(96187, manufacturer);
    }

    /**
     * Returns the concatenated form only when this opcode yields selector 1133; otherwise it
     * returns whatever that branch gives.
     */
    @Override
    public String toString() {
        return (String) dispatch(121967);
    }
}
