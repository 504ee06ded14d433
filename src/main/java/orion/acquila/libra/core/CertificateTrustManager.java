/*
 * Verifies X.509 certificate chains by delegating to the platform's default trust managers, and
 * adds its own checks for server chains. The interface methods pass a fixed code and their
 * arguments to a private dispatcher, which reduces the code with a runtime seed and picks the
 * handler from the result. Server verification walks each certificate and reads two dates, a
 * validity check and a principal through reflection, with class and method names rebuilt from code
 * points. It compares the principal's extracted value with the authority of the configured service
 * URL, then lets every X.509 delegate check the chain. Outcomes go into four Boolean flag fields
 * that the instance keeps between calls.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificateTrustManager implements X509TrustManager {

    /**
     * Filled once by the constructor from the default TrustManagerFactory; every handler iterates
     * this array, so it must be non-null before any check runs.
     */
    private TrustManager[] delegates = null;
    /**
     * Written by server verification from the date comparison for each certificate, so after a
     * call it holds the result for the last certificate checked.
     */
    private Boolean datesValid = true;
    private Boolean certificateInvalid = true;
    /**
     * Set to FALSE only when the certificate principal's extracted value matches the service URL
     * authority, ignoring case; any other outcome stores TRUE.
     */
    private Boolean hostMismatch = true;
    /**
     * Set to true when a delegate's rejection message contains the decoded marker; it is never
     * reset to false here.
     */
    private Boolean chainRejected = true;

    /**
     * Passing a null KeyStore to init makes the factory load the platform's default trust store.
     * Any factory or store failure propagates as one of the declared checked exceptions, so no
     * half-built instance is returned.
     */
    public CertificateTrustManager()
            throws NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        // Copying through a list and into a sized array gives the instance its own array rather
        // than holding the factory's return value.
        List<TrustManager> tmfFact = new ArrayList<>(Arrays.asList(tmf.getTrustManagers()));
        delegates = new TrustManager[tmfFact.size()];
        tmfFact.toArray(delegates);
    }

    // Operation codes are reduced by a runtime seed before being routed to their handler.
    private Object handle(int code, Object... args) {
        try {
            // Java's % takes the sign of the dividend, so the positive codes used by this class
            // reduce to a non-negative value below the divisor's magnitude. If the seed XOR yields
            // zero, the ArithmeticException is caught below and rethrown.
            int operation = code % (DispatchSeed.value() ^ 0xf9edff39);
            switch (operation) {
                case 1:
                    return delegates;
                case 184:
                    verifyClientTrusted((X509Certificate[]) args[0], (String) args[1]);
                    return null;
                case 186:
                    verifyServerTrusted((X509Certificate[]) args[0], (String) args[1]);
                    return null;
                case 333:
                    return collectAcceptedIssuers();
                // Codes that don't reduce to a listed case give null. Callers that cast the
                // result, such as getAcceptedIssuers, then return null.
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions such as CertificateException leave through this
            // method, which declares none. They reach the interface methods unchanged instead of
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Exposes the dispatcher publicly, so any caller can pass a code and an argument array; the
     * case handlers cast args[0] and args[1] without checking the length.
     */
    public Object dispatch(int code, Object... args) {
        return handle(code, args);
    }

    /**
     * The result comes entirely from the reduced code; an unmatched reduction returns null rather
     * than the delegate array.
     */
    public TrustManager[] getTrustManagers() {
        return (TrustManager[]) handle(41923);
    }

    /**
     * The certificates and auth type are passed through as varargs, so the handler receives them
     * as args[0] and args[1] in that order.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        handle(111154, certs, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // Any CertificateException from the server checks reaches the caller unchanged, because
        // the dispatcher rethrows it without wrapping.
        handle(49506, certs, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return (X509Certificate[]) handle(76779);
    }

    /**
     * Asks each X.509 delegate in array order. The first delegate that throws ends the loop, and
     * its exception reaches the caller.
     */
    private void verifyClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        for (TrustManager tm : delegates) {
            if (tm instanceof X509TrustManager) {
                ((X509TrustManager) tm).checkClientTrusted(certs, authType);
            }
        }
    }

    /**
     * Declares Throwable because reflective calls unwrap InvocationTargetException and rethrow its
     * cause. The dispatcher passes these on unchecked.
     */
    private void verifyServerTrusted(X509Certificate[] certs, String authType) throws Throwable {
        // Each key is a seed XOR a constant, cut to 16 bits by the short cast and sign-extended
        // again when used in int arithmetic.
        short tagBase = (short) (DispatchSeed.value() ^ 0xfffff1a4);
        short tagStep = (short) (DispatchSeed.value() ^ 0xffffbfae);
        int[] tagCodes = new int[7];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int point = tagReader.next();
            CharCodec codec = CharCodec.of(point);
            int value = codec.toValue(point);
            short[] table = KeyTable.keys;
            // The table index wraps with %, so a 4-entry table would give index 1 at position 9.
            // The int array has a fixed capacity, and more code points than that would throw
            // ArrayIndexOutOfBoundsException.
            tagCodes[tagLength] = codec.fromValue(value - (table[tagLength % table.length] ^ (tagLength * tagStep + tagBase)));
            tagLength++;
        }
        // Only the first tagLength entries are used, so unfilled slots in the fixed-size array
        // never reach the string. The result is the tag for every log call in this method.
        String tag = new String(tagCodes, 0, tagLength);

        // Every step below runs once per certificate. An exception from any step, including a
        // failed reflective lookup, stops the loop and fails the whole check.
        for (X509Certificate certificate : certs) {
            // First date, read reflectively from the certificate
            short typeKey = (short) (TypeSeed.value() ^ 0x31ef);
            // Each shifted value is value minus (index × step XOR key), so the offset changes with
            // the position in the name.
            short typeStep = (short) (TypeSeed.value() ^ 0x3fbc);
            int[] typeCodes = new int[34];
            CodePointReader typeReader = new CodePointReader("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int point = typeReader.next();
                CharCodec codec = CharCodec.of(point);
                int value = codec.toValue(point);
                typeCodes[typeLength] = codec.fromValue(value - ((typeLength * typeStep) ^ typeKey));
                typeLength++;
            }
            // Builds the owning class from the first typeLength codes, starting at offset 0.
            Class<?> firstDateOwner = ReflectionHelper.classFromCodes(0, typeLength, typeCodes);
            short accessorBase = (short) (AccessorSeed.value() ^ 0xffffe99e);
            short accessorOffset = (short) (AccessorSeed.value() ^ 0xffffd71b);
            int[] accessorCodes = new int[11];
            CodePointReader accessorReader = new CodePointReader("");
            int accessorLength = 0;
            while (accessorReader.hasNext()) {
                int point = accessorReader.next();
                CharCodec codec = CharCodec.of(point);
                int value = codec.toValue(point);
                // The shift adds both seed-derived shorts plus the running index, so equal input
                // code points at different positions map to different outputs.
                accessorCodes[accessorLength] = codec.fromValue(value + accessorBase + accessorLength + accessorOffset);
                accessorLength++;
            }
            // The null final argument passes no parameter types, so the method is looked up as a
            // no-argument accessor.
            Method firstDateMethod = ReflectionHelper.methodFromCodes(accessorCodes, 0, accessorLength, firstDateOwner, null);
            Object firstResult;
            try {
                // setAccessible is called before invoke so that the lookup also works for
                // accessors the caller could not otherwise reach.
                firstDateMethod.setAccessible(true);
                firstResult = firstDateMethod.invoke(certificate, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Rethrowing the cause lets a certificate exception raised inside the accessor
                // surface as itself rather than as a reflection wrapper.
                throw e.getCause();
            }
            // The cast requires the accessor to return a Date; any other type throws
            // ClassCastException here.
            Date firstDate = (Date) firstResult;

            // Second date, read reflectively from the certificate
            Class<?> secondDateOwner = Class.forName(StringDecoder.decode("",
                    (short) (LookupSeed.value() ^ 0x3e31)));
            // Here the position term is added rather than subtracted, (index × step) XOR key,
            // which is the reverse of the first accessor's rule.
            short secondKey = (short) (DispatchSeed.value() ^ 0xfffffd23);
            short secondStep = (short) (DispatchSeed.value() ^ 0xffffc2fd);
            int[] secondCodes = new int[12];
            CodePointReader secondReader = new CodePointReader("");
            int secondLength = 0;
            while (secondReader.hasNext()) {
                int point = secondReader.next();
                CharCodec codec = CharCodec.of(point);
                int value = codec.toValue(point);
                secondCodes[secondLength] = codec.fromValue(value + ((secondLength * secondStep) ^ secondKey));
                secondLength++;
            }
            Method secondDateMethod = ReflectionHelper.methodFromCodes(secondCodes, 0, secondLength, secondDateOwner, null);
            Object secondResult;
            try {
                secondDateMethod.setAccessible(true);
                secondResult = secondDateMethod.invoke(certificate, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Date secondDate = (Date) secondResult;
            // Captured once per certificate and used as the reference point for both date
            // comparisons below.
            Date now = new Date();

            // Validity check against the current date, invoked reflectively
            try {
                // A separate Date instance is passed to the reflective validity check, taken
                // slightly after now.
                Date checkDate = new Date();
                short validityTypeBase = (short) (DispatchSeed.value() ^ 0xffffd1ac);
                short validityTypeKey = (short) (DispatchSeed.value() ^ 0xffffea2d);
                int[] validityTypeCodes = new int[34];
                CodePointReader validityTypeReader = new CodePointReader("");
                int validityTypeLength = 0;
                while (validityTypeReader.hasNext()) {
                    int point = validityTypeReader.next();
                    CharCodec codec = CharCodec.of(point);
                    int value = codec.toValue(point);
                    int sum = validityTypeBase + validityTypeLength;
                    // The sum is seed base plus position, and ReflectionHelper combines its AND
                    // and OR with the code point under the second key.
                    validityTypeCodes[validityTypeLength] = ReflectionHelper.decodeWithKey(sum & value, sum | value, validityTypeKey, codec);
                    validityTypeLength++;
                }
                String validityTypeName = new String(validityTypeCodes, 0, validityTypeLength);
                // The class is resolved by name through Class.forName, unlike the other lookups,
                // which go through ReflectionHelper.
                Class<?> validityOwner = Class.forName(validityTypeName);
                short parameterKey = (short) (ParameterSeed.value() ^ 0xfffffb6f);
                int[] parameterCodes = new int[14];
                CodePointReader parameterReader = new CodePointReader("");
                int parameterLength = 0;
                while (parameterReader.hasNext()) {
                    int point = parameterReader.next();
                    CharCodec codec = CharCodec.of(point);
                    parameterCodes[parameterLength] = codec.fromValue(codec.toValue(point) - (parameterKey ^ parameterLength));
                    parameterLength++;
                }
                Class<?>[] parameterTypes = new Class<?>[1];
                String parameterTypeName = new String(parameterCodes, 0, parameterLength);
                // The single parameter type is resolved by name, and getMethod below then needs a
                // public method that takes exactly that one type.
                parameterTypes[0] = Class.forName(parameterTypeName);
                Object[] arguments = new Object[]{checkDate};
                short validityKey = (short) (ValiditySeed.value() ^ 0xffff856e);
                int[] validityCodes = new int[13];
                CodePointReader validityReader = new CodePointReader("");
                int validityLength = 0;
                while (validityReader.hasNext()) {
                    int point = validityReader.next();
                    CharCodec codec = CharCodec.of(point);
                    int value = codec.toValue(point);
                    // The offset is three times the key plus the position; with a key of 2 the
                    // character at position 4 shifts by 10.
                    validityCodes[validityLength] = codec.fromValue(value + validityKey + validityKey + validityKey + validityLength);
                    validityLength++;
                }
                String validityName = new String(validityCodes, 0, validityLength);
                Method validityMethod = validityOwner.getMethod(validityName, parameterTypes);
                try {
                    validityMethod.setAccessible(true);
                    // Only CertificateExpiredException and CertificateNotYetValidException are
                    // caught below. Any other cause rethrown here ends verification for the whole
                    // chain.
                    validityMethod.invoke(certificate, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (CertificateExpiredException e) {
                datesValid = Boolean.TRUE;
                SoftPosLogger.e(tag, "" + e.getMessage());
            } catch (CertificateNotYetValidException e) {
                certificateInvalid = Boolean.TRUE;
                SoftPosLogger.logStackTrace(e, false);
            }
            // Date.compareTo returns only -1, 0 or 1, so the product cannot overflow.
            int firstComparison = firstDate.compareTo(now);
            // The flag is true only when the two comparisons differ in sign or either is zero. It
            // replaces whatever the catch blocks above stored.
            datesValid = now.compareTo(secondDate) * firstComparison <= 0;

            // Principal of the certificate, read reflectively
            short principalBase = (short) (PrincipalSeed.value() ^ 0x49bb);
            short principalStep = (short) (PrincipalSeed.value() ^ 0x364a);
            int[] principalTypeCodes = new int[34];
            CodePointReader principalTypeReader = new CodePointReader("");
            int principalTypeLength = 0;
            while (principalTypeReader.hasNext()) {
                int point = principalTypeReader.next();
                CharCodec codec = CharCodec.of(point);
                int value = codec.toValue(point);
                short[] table = KeyTable.keys;
                short tableKey = table[principalTypeLength % table.length];
                // Mixes twice the base with the position times the step, then XORs with the
                // cycling table key before adding it to the code point.
                int mixed = principalBase + principalBase + principalTypeLength * principalStep;
                principalTypeCodes[principalTypeLength] = codec.fromValue(value + (tableKey ^ mixed));
                principalTypeLength++;
            }
            // Resolves the class that declares the principal accessor, which is invoked on the
            // certificate below.
            Class<?> principalOwner = ReflectionHelper.classFromCodes(0, principalTypeLength, principalTypeCodes);
            short principalMethodKey = (short) (DispatchSeed.value() ^ 0xffffe169);
            int[] principalMethodCodes = new int[12];
            CodePointReader principalMethodReader = new CodePointReader("");
            int principalMethodLength = 0;
            while (principalMethodReader.hasNext()) {
                int point = principalMethodReader.next();
                CharCodec codec = CharCodec.of(point);
                int value = codec.toValue(point);
                // Subtracts three times the key plus the position, the inverse pattern of the
                // validity-name rule.
                principalMethodCodes[principalMethodLength] = codec.fromValue(value - (principalMethodKey + principalMethodKey + principalMethodKey + principalMethodLength));
                principalMethodLength++;
            }
            Method principalMethod = ReflectionHelper.methodFromCodes(principalMethodCodes, 0, principalMethodLength, principalOwner, null);
            Object principalResult;
            try {
                principalMethod.setAccessible(true);
                principalResult = principalMethod.invoke(certificate, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The accessor's result must implement Principal; its getName string is what the field
            // extraction below works on.
            String principalName = ((Principal) principalResult).getName();
            short fieldKey = (short) (LookupSeed.value() ^ 0x5a0f);
            int[] fieldCodes = new int[3];
            CodePointReader fieldReader = new CodePointReader("");
            int fieldLength = 0;
            while (fieldReader.hasNext()) {
                int point = fieldReader.next();
                CharCodec codec = CharCodec.of(point);
                int value = codec.toValue(point);
                // The key is XORed with the position and then added, for a three-slot name.
                fieldCodes[fieldLength] = codec.fromValue(value + (fieldKey ^ fieldLength));
                fieldLength++;
            }
            // PrincipalNames picks from the principal name the value for the decoded field name,
            // and that value is compared with the URL authority.
            String principalValue = PrincipalNames.extract(principalName, new String(fieldCodes, 0, fieldLength));

            // Authority of the configured service URL, without an explicit port
            String authority;
            try {
                // The service URL is read once per certificate; a malformed value takes the catch
                // branch below and ends verification with an exception.
                URL url = new URL(SoftPosInfo.getUrl());
                authority = url.getAuthority();
                // URL.getPort returns -1 when no port is written, so the check then looks for "-1"
                // in the authority. For "host:8443" with port 8443 the port text is found and
                // stripped.
                if (authority.contains(String.valueOf(url.getPort()))) {
                    StringBuilder builder = new StringBuilder();
                    short separatorKey = (short) (TypeSeed.value() ^ 0x2b9c);
                    int[] separatorCodes = new int[1];
                    CodePointReader separatorReader = new CodePointReader("");
                    int separatorLength = 0;
                    while (separatorReader.hasNext()) {
                        int point = separatorReader.next();
                        CharCodec codec = CharCodec.of(point);
                        int value = codec.toValue(point);
                        short[] table = KeyTable.keys;
                        short tableKey = table[separatorLength % table.length];
                        int mixed = separatorKey + separatorLength;
                        separatorCodes[separatorLength] = codec.fromValue(value - (tableKey ^ mixed));
                        separatorLength++;
                    }
                    String separator = new String(separatorCodes, 0, separatorLength);
                    // Removes every occurrence of the separator followed by the port. Only the
                    // port with its separator goes, so the host text stays for the comparison.
                    authority = authority.replace(builder.append(separator).append(url.getPort()).toString(), "");
                }
            } catch (MalformedURLException e) {
                // After logging, this branch always ends in a throw, so the host comparison below
                // is reached only with a parsed authority.
                SoftPosLogger.e(tag, "" + e.getMessage());
                short messageKey = (short) (ErrorSeed.value() ^ 0xffffd2cd);
                int[] messageCodes = new int[17];
                CodePointReader messageReader = new CodePointReader("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int point = messageReader.next();
                    CharCodec codec = CharCodec.of(point);
                    // Each message character is decoded from the key ANDed and ORed with its
                    // position, plus the raw value.
                    messageCodes[messageLength] = ReflectionHelper.decodeWithOffset(messageKey & messageLength, messageKey | messageLength, codec.toValue(point), codec);
                    messageLength++;
                }
                String message = new String(messageCodes, 0, messageLength);
                short exceptionBase = (short) (LookupSeed.value() ^ 0xf02);
                short exceptionOffset = (short) (LookupSeed.value() ^ 0x1263);
                int[] exceptionTypeCodes = new int[39];
                CodePointReader exceptionTypeReader = new CodePointReader("");
                int exceptionTypeLength = 0;
                while (exceptionTypeReader.hasNext()) {
                    int point = exceptionTypeReader.next();
                    CharCodec codec = CharCodec.of(point);
                    exceptionTypeCodes[exceptionTypeLength] = codec.fromValue(codec.toValue(point) - (exceptionBase + exceptionTypeLength) + exceptionOffset);
                    exceptionTypeLength++;
                }
                // The exception class is rebuilt from codes and must expose a public one-argument
                // constructor whose parameter type is built next.
                Class<?> exceptionType = ReflectionHelper.classFromCodes(0, exceptionTypeLength, exceptionTypeCodes);
                short argumentKey = (short) (DispatchSeed.value() ^ 0xfffff799);
                int[] argumentTypeCodes = new int[16];
                CodePointReader argumentTypeReader = new CodePointReader("");
                int argumentTypeLength = 0;
                while (argumentTypeReader.hasNext()) {
                    int point = argumentTypeReader.next();
                    CharCodec codec = CharCodec.of(point);
                    int value = codec.toValue(point);
                    short[] table = KeyTable.keys;
                    short tableKey = table[argumentTypeLength % table.length];
                    int mixed = tableKey ^ (argumentKey + argumentKey + argumentTypeLength);
                    argumentTypeCodes[argumentTypeLength] = codec.fromValue(mixed + value);
                    argumentTypeLength++;
                }
                // The constructor takes a single argument, the decoded message built above.
                Class<?>[] constructorTypes = {ReflectionHelper.classFromCodes(0, argumentTypeLength, argumentTypeCodes)};
                Object[] constructorArguments = {message};
                // getConstructor finds only public constructors, so a non-public one would raise
                // NoSuchMethodException. That goes to the caller through the dispatcher.
                Constructor<?> constructor = exceptionType.getConstructor(constructorTypes);
                Object failure;
                try {
                    constructor.setAccessible(true);
                    failure = constructor.newInstance(constructorArguments);
                } catch (InvocationTargetException cause) {
                    throw cause.getCause();
                }
                // The cast requires the built type to extend CertificateException; any other type
                // throws ClassCastException in its place.
                throw (CertificateException) failure;
            }
            // Case-insensitive equality means "Host.Example" and "host.example" count as a match
            // and store FALSE.
            hostMismatch = principalValue.equalsIgnoreCase(authority) ? Boolean.FALSE : Boolean.TRUE;

            // The delegates check the whole chain, not just the current certificate, so they run
            // once for each certificate in the chain.
            for (TrustManager tm : this.delegates) {
                try {
                    if (tm instanceof X509TrustManager) {
                        ((X509TrustManager) tm).checkServerTrusted(certs, authType);
                    }
                } catch (CertificateException e) {
                    // A null message skips the marker test, but the exception is still logged and
                    // rethrown.
                    String msg = e.getMessage();
                    if (msg != null) {
                        short markerKey = (short) (PrincipalSeed.value() ^ 0x1b35);
                        short markerStep = (short) (PrincipalSeed.value() ^ 0x6df1);
                        int[] markerCodes = new int[46];
                        CodePointReader markerReader = new CodePointReader("");
                        int markerLength = 0;
                        while (markerReader.hasNext()) {
                            int point = markerReader.next();
                            CharCodec codec = CharCodec.of(point);
                            markerCodes[markerLength] = SoftPosHelpers.decodeChar(markerKey, markerLength, codec.toValue(point), markerStep, codec);
                            markerLength++;
                        }
                        // Tests whether the message contains the decoded marker code points, from
                        // offset 0 up to markerLength.
                        if (ReflectionHelper.containsCodes(0, markerLength, msg, markerCodes)) {
                            chainRejected = true;
                        }
                    }
                    SoftPosLogger.logStackTrace(e, false);
                    // Rethrowing ends the loop at the first rejecting delegate; later delegates
                    // and certificates are never checked.
                    throw e;
                }
            }
        }
    }

    /**
     * Joins the accepted issuers of every X.509 delegate in array order, keeping duplicates. With
     * no such delegates the result is an empty array.
     */
    private X509Certificate[] collectAcceptedIssuers() {
        List<X509Certificate> list = new ArrayList<>();
        for (TrustManager tm : delegates) {
            if (tm instanceof X509TrustManager) {
                // Arrays.asList needs a non-null array, so a delegate returning null would throw
                // NullPointerException here.
                list.addAll(Arrays.asList(((X509TrustManager) tm).getAcceptedIssuers()));
            }
        }
        return list.toArray(new X509Certificate[list.size()]);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler sees no checked
        // exception. The declared return type lets callers write throw sneakyThrow(x) to end a
        // branch.
        throw (T) thrown;
    }
}
