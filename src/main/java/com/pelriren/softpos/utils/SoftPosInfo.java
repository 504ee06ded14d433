/*
 * Holds the process-wide SoftPOS settings as static fields and exposes them through static
 * getters, setters and on/off toggles. Every public accessor hands an integer code to dispatchSet,
 * which reduces it modulo a divisor built from SeededRandom.seed() and uses the remainder to pick
 * a branch. dispatchSet handles most assignments itself and passes every other remainder to
 * dispatchGet, which holds the reads, the boolean toggles and the acquirer id assignment. Several
 * string defaults are rebuilt at class load by static blocks that transform each code point with
 * seed-derived keys and its index. Host certificates are copied into memory buffers when set and
 * handed out as new streams when read.
 */
package com.pelriren.softpos.utils;

import reflection.ReflectionHelper;

import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.interfaces.DetectionListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.softpos.pin.sdk.OrientationType;
import com.softpos.pin.sdk.SoftPosPinManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.MersenneTwister;
import orion.acquila.libra.core.ByteCodec;
import orion.acquila.libra.core.ReflectiveLoader;
import orion.acquila.libra.core.DetectionDispatcher;
import orion.acquila.libra.core.EnvironmentSeed;
import orion.acquila.libra.core.RandomSource;
import orion.acquila.libra.core.RandomSource2;
import orion.acquila.libra.core.SeedGenerator;
import orion.acquila.libra.core.WorkerTask;
import orion.acquila.libra.core.CodePointReader;
import orion.acquila.libra.core.CharCodec;

public class SoftPosInfo {

    /**
     * Starts as an empty string and is overwritten by the static block just below, because static
     * initializers and static blocks run in textual order.
     */
    private static String url                                  = "";

    // The encoded defaults are decoded at class load, in declaration order.
    static {
        // The short cast keeps only the low 16 bits of the XOR, so the upper bits of the 32-bit
        // mask never reach the key.
        short key = (short) (SeedGenerator.seed() ^ 0xffffb93e);
        // The array caps the decoded text at 23 code points; a longer input would throw
        // ArrayIndexOutOfBoundsException before the string is built.
        int[] codes = new int[23];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // Each code point is turned into a codec value, shifted by the key and its position,
            // and turned back into a code point by the same codec.
            codes[index] = codec.fromValue(ReflectionHelper.shiftValue(key, key, key, index, codec.toValue(codePoint)));
            index++;
        }
        // Only the filled prefix of the array becomes the string, so unused slots add no trailing
        // characters.
        url = new String(codes, 0, index);
    }

    /**
     * The default currency is returned until a caller replaces it through setCurrency.
     */
    private static CurrencyCode currency                       = CurrencyCode.EUR;
    /**
     * There is a getter for this value but no public setter, so it keeps whatever the block below
     * decodes at load.
     */
    private static String safetyNetApiKey;

    static {
        short key1 = (short) (RandomSource.seed() ^ 0x5acb);
        short key2 = (short) (RandomSource.seed() ^ 0x2fc8);
        // Capacity is 39 code points; each value is shifted by both keys and its index before
        // being mapped back.
        int[] codes = new int[39];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            codes[index] = codec.fromValue(key1 + index + value + key2);
            index++;
        }
        safetyNetApiKey = new String(codes, 0, index);
    }

    /**
     * The default acquirer id; the branch that replaces it sits in dispatchGet, not in
     * dispatchSet.
     */
    private static long acquirerId                             = 400025L;
    private static String UiName;

    static {
        // Only one key is used here, so a character's shift is the key plus its index.
        short key = (short) (RandomSource2.seed() ^ 0xffffe78f);
        int[] codes = new int[6];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            codes[index] = codec.fromValue(key + index + value);
            index++;
        }
        UiName = new String(codes, 0, index);
    }

    private static String UiVersion;

    static {
        short key1 = (short) (RandomSource2.seed() ^ 0xffffd17a);
        short key2 = (short) (RandomSource2.seed() ^ 0xffffa2b8);
        int[] codes = new int[3];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            // The per-character offset multiplies the index by key2 and XORs the product with
            // key1, so the offset changes nonlinearly from one position to the next.
            codes[index] = codec.fromValue(value + ((index * key2) ^ key1));
            index++;
        }
        UiVersion = new String(codes, 0, index);
    }

    private static int connectionTimeoutSec                    = 30;
    private static long pinAppTimeoutMs                        = 60_000;
    private static int L2HostResponseTimeoutMs                 = 180_000;
    /**
     * Each entry holds the full bytes of one certificate stream, so callers' streams need not stay
     * open after a set call.
     */
    private static List<ByteArrayOutputStream> HostCertificateList            = new ArrayList<>();
    private static String HostName                             = "";
    private static String TestUIIP;

    static {
        short key1 = (short) (RandomSource2.seed() ^ 0x5027);
        short key2 = (short) (RandomSource2.seed() ^ 0x4b45);
        int[] codes = new int[13];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            int sum = key1 + index;
            // The key plus index is combined with the code value through both AND and OR before
            // ReflectionHelper.mergeValue produces the output code point.
            codes[index] = ReflectionHelper.mergeValue(sum & value, value | sum, key2, codec);
            index++;
        }
        TestUIIP = new String(codes, 0, index);
    }

    private static int TestUIPort                              = 5744;
    /**
     * Stays null until setTestUICert is called; the getter returns this same array reference, so
     * callers share it.
     */
    private static byte[] testUICert                           = null;
    private static int BeepSampleRate                          = 44100;
    private static boolean nfcForegroundDispatch               = false;
    private static int PayloadStoreTimeoutMs                   = 180000;
    private static String pinAppPackageName;

    static {
        short key = (short) (EnvironmentSeed.seed() ^ 0x787a);
        int[] codes = new int[23];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // Here the decoder subtracts the index XOR the key, where most other blocks add their
            // offset.
            codes[index] = codec.fromValue(codec.toValue(codePoint) - (index ^ key));
            index++;
        }
        pinAppPackageName = new String(codes, 0, index);
    }

    private static String pinAppVersion                        = "";
    private static String pinAppLanguage;

    static {
        short key = (short) (MersenneTwister.seed() ^ 0x682f);
        int[] codes = new int[2];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            // The key is added three times and then the index, giving each position a distinct
            // offset.
            codes[index] = codec.fromValue(key + key + key + index + value);
            index++;
        }
        pinAppLanguage = new String(codes, 0, index);
    }

    /**
     * Both separator overrides start as the character with code 0 and are returned as Character
     * objects by the getters.
     */
    private static char forceAmountDecimalSeparator            = 0;
    private static char forceAmountThousandSeparator           = 0;
    private static boolean pinAppAutoKill                      = false;
    private static int displayID                               = 0;
    private static boolean cookieManager                       = false;
    private static int isoDepTimeoutMs                         = 2000;
    private static boolean askPinOnRefund                      = false;
    private static boolean fileLogging                         = false;
    private static String fileLogPath                          = "";
    private static String fileNameId                           = "";
    private static boolean certExract                          = false;
    private static boolean geoCoordinates                      = true;
    private static boolean LogApiDisable                       = true;
    /**
     * Stores an OrientationType ordinal; the value -1 means no orientation is set, and the getter
     * then returns null.
     */
    private static int pinOrientation                          = -1;
    private static String LogApiURL;

    static {
        short key1 = (short) (SeedGenerator.seed() ^ 0xef0);
        short key2 = (short) (SeedGenerator.seed() ^ 0x602f);
        int[] codes = new int[32];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            // The shared mixTable is indexed with wrap-around, so a table shorter than the text is
            // reused cyclically; with 5 entries, position 7 reads entry 2.
            short[] table = ReflectiveLoader.mixTable;
            short tableValue = table[index % table.length];
            // The key is doubled, the index times key2 is added, and the sum is XORed with the
            // table entry to form the offset.
            int mixed = (key1 + key1 + index * key2) ^ tableValue;
            codes[index] = codec.fromValue(mixed + value);
            index++;
        }
        LogApiURL = new String(codes, 0, index);
    }

    public static String getHostName() {
        // Like every accessor below, this passes its code to dispatchSet and casts the Object it
        // returns to the expected type.
        return (String) dispatchSet(112230);
    }

    public static void setHostName(String hostName) {
        dispatchSet(19793, hostName);
    }

    public static DetectionListener getDetectionListener() {
        // The listener is not stored in this class; the matching branch reads it from
        // DetectionDispatcher.listener.
        return (DetectionListener) dispatchSet(71534);
    }

    public static void setDetectionListener(DetectionListener detectionListener) {
        dispatchSet(21018, detectionListener);
    }

    public static OrientationType getPinOrientation() {
        // Returns null when no orientation has been set, since the stored ordinal is then -1.
        return (OrientationType) dispatchSet(1269);
    }

    public static void setPinOrientation(OrientationType pinOrientation) {
        dispatchSet(38298, pinOrientation);
    }

    public static String getUrl() {
        return (String) dispatchSet(23470);
    }

    public static void setUrl(String url) {
        // The dispatched branch appends a fixed suffix when the given URL does not already end
        // with it.
        dispatchSet(48168, url);
    }

    public static CurrencyCode getCurrency() {
        return (CurrencyCode) dispatchSet(38242);
    }

    public static void setCurrency(CurrencyCode currency) {
        dispatchSet(35813, currency);
    }

    public static long getAcquirerId() {
        // The branch returns a boxed Long, which this cast unboxes; a null result here would throw
        // NullPointerException.
        return (Long) dispatchSet(19744);
    }

    public static void setAcquirerId(long acquirerId) {
        // The long is autoboxed into the varargs array and unboxed again by the branch in
        // dispatchGet.
        dispatchSet(16081, acquirerId);
    }

    public static String getUiName() {
        return (String) dispatchSet(64157);
    }

    public static void setUiName(String uiName) {
        dispatchSet(60496, uiName);
    }

    public static String getUiVersion() {
        return (String) dispatchSet(55527);
    }

    public static void setUiVersion(String uiVersion) {
        dispatchSet(39536, uiVersion);
    }

    public static int getConnectionTimeoutSec() {
        return (Integer) dispatchSet(96192);
    }

    public static void setConnectionTimeoutSec(int connectionTimeoutSec) {
        dispatchSet(18550, connectionTimeoutSec);
    }

    public static long getPinAppTimeoutMs() {
        return (Long) dispatchSet(17296);
    }

    public static void setPinAppTimeoutMs(long pinAppTimeoutMs) {
        dispatchSet(102412, pinAppTimeoutMs);
    }

    public static int getL2HostResponseTimeoutMs() {
        return (Integer) dispatchSet(72776);
    }

    public static void setL2HostResponseTimeoutMs(int l2HostResponseTimeoutMs) {
        dispatchSet(51853, l2HostResponseTimeoutMs);
    }

    public static void setHostCertificate(InputStream hostCertificate) {
        // Appends one certificate to the stored list without clearing the entries already there.
        dispatchSet(37052, hostCertificate);

    }
    public static List<InputStream> getHostCertificateList() {
        // The unchecked cast holds because the branch builds a new ArrayList of
        // ByteArrayInputStream on every call.
        return (List<InputStream>) dispatchSet(60443);
    }

    public static void setHostCertificateList(InputStream... hostCertificateList) {
        // The cast to Object passes the whole array as one vararg element; without it the array
        // would become params itself, and params[0] would be the first stream.
        dispatchSet(69112, (Object) hostCertificateList);
    }
    public static void setHostCertificateList(List<InputStream> hostCertificateList) {
        // Replaces the stored certificates with the contents of the given list.
        dispatchSet(27189, hostCertificateList);
    }

    public static String getTestUIIP() {
        return (String) dispatchSet(83883);
    }

    public static void setTestUIIP(String UIIP) {
        dispatchSet(78989, UIIP);
    }

    public static int getTestUIPort() {
        return (Integer) dispatchSet(106078);
    }

    public static void setTestUIPort(int port) {
        dispatchSet(9942, port);
    }

    public static byte[] getTestUICert() {
        return (byte[]) dispatchSet(11135);
    }

    public static void setTestUICert(byte[] cert) {
        // The array is stored by reference, so later edits by the caller change the stored
        // certificate.
        dispatchSet(103648, (Object) cert);
    }

    public static int getBeepSampleRate() {
        return (Integer) dispatchSet(80162);
    }

    public static void setBeepSampleRate(int beepSampleRate) {
        dispatchSet(3752, beepSampleRate);
    }

    public static void enableForegroundDispatch() {
        // Enabling and disabling are handled as separate selector branches, each with no argument.
        dispatchSet(50565);
    }

    public static boolean isForegroundDispatchEnabled() {
        // The branch returns a boxed Boolean, which this unboxes.
        return (Boolean) dispatchSet(83891);
    }

    public static void disableForegroundDispatch() {
        dispatchSet(76451);
    }

    public static int getPayloadStoreTimeoutMs() {
        return (Integer) dispatchSet(1264);
    }

    public static void setPayloadStoreTimeoutMs(int payloadStoreTimeoutMs) {
        dispatchSet(8701, payloadStoreTimeoutMs);
    }

    public static String getPinAppPackageName() {
        return (String) dispatchSet(65382);
    }

    public static void setPinAppPackageName(String pinAppPackageName) {
        dispatchSet(75285, pinAppPackageName);
    }

    public static String getPinAppVersion() {
        return (String) dispatchSet(113471);
    }

    public static void setPinAppVersion(String pinAppVersion) {
        dispatchSet(108578, pinAppVersion);
    }

    public static String getPinAppLanguage() {
        return (String) dispatchSet(59216);
    }

    public static void setPinAppLanguage(String pinAppLanguage) {
        dispatchSet(5003, pinAppLanguage);
    }

    public static char getForceAmountDecimalSeparator() {
        // The branch returns the char field autoboxed to Character, which this cast unboxes.
        return (Character) dispatchSet(61674);
    }

    public static void setForceAmountDecimalSeparator(char forceAmountDecimalSeparator) {
        dispatchSet(58011, forceAmountDecimalSeparator);
    }

    public static char getForceAmountThousandSeparator() {
        return (Character) dispatchSet(44413);
    }

    public static void setForceAmountThousandSeparator(char forceAmountThousandSeparator) {
        dispatchSet(8692, forceAmountThousandSeparator);
    }

    public static boolean isPinAppAutoKillEnabled() {
        return (Boolean) dispatchSet(17312);
    }

    public static void enablePinAppAutoKill() {
        dispatchSet(49334);
    }

    public static void disablePinAppAutoKill() {
        dispatchSet(25900);
    }

    public static int getDisplayID() {
        return (Integer) dispatchSet(83865);
    }

    public static void setDisplayID(int displayID) {
        dispatchSet(12388, displayID);
    }

    public static boolean isCookieManagerEnabled() {
        return (Boolean) dispatchSet(97452);
    }

    /**
     * Unlike the other toggles, both cookie manager switches return the new state as a Boolean.
     */
    public static boolean enableCookieManager() {
        return (Boolean) dispatchSet(62892);
    }

    public static boolean disableCookieManager() {
        return (Boolean) dispatchSet(78915);
    }

    public static int getIsoDepTimeoutMs() {
        return (Integer) dispatchSet(51814);
    }

    public static void setIsoDepTimeoutMs(int isoDepTimeoutMs) {
        dispatchSet(6231, isoDepTimeoutMs);
    }

    public static boolean isPinOnRefundEnabled() {
        return (Boolean) dispatchSet(77730);
    }

    public static void enablePinOnRefund() {
        dispatchSet(64131);
    }

    public static void disablePinOnRefund() {
        dispatchSet(59192);
    }

    public static boolean isFileLoggingEnabled() {
        return (Boolean) dispatchSet(46);
    }

    public static void enableFileLogging() {
        dispatchSet(29602);
    }

    public static void disableFileLogging() {
        dispatchSet(9868);
    }

    public static String getFileLogPath() {
        // The path is set only through the enableFileLogging overload that takes a path argument.
        return (String) dispatchSet(81400);
    }

    public static String getFileNameId() {
        return (String) dispatchSet(4955);
    }

    public static void setFileNameId(String nameId) {
        // The name id is stored as given, without checks.
        dispatchSet(114728, nameId);
    }

    public static void enableFileLogging(String path) {
        // Turns file logging on and records the path in one step.
        dispatchSet(9875, path);
    }

    public static boolean isCertExract() {
        return (Boolean) dispatchSet(85121);
    }

    public static void setCertExract(boolean cert_extract) {
        // The boolean is autoboxed here and unboxed by the branch's cast.
        dispatchSet(111024, cert_extract);
    }

    public static boolean isGeoCoordinates() {
        return (Boolean) dispatchSet(6213);
    }

    public static void enableGeoCoordinates() {
        dispatchSet(85090);
    }

    public static void disableGeoCoordinates() {
        dispatchSet(7404);
    }

    public static String getSafetyNetApiKey() {
        return (String) dispatchSet(48124);
    }

    public static boolean isLogApiDisable() {
        return (Boolean) dispatchSet(49);
    }

    public static void setLogApiDisable(boolean logApiDisable) {
        // This flag is stored independently of the URL set by setLogApiURL.
        dispatchSet(56786, logApiDisable);
    }

    public static String getLogApiURL() {
        return (String) dispatchSet(74010);
    }

    public static void setLogApiURL(String logApiURL) {
        // The branch appends a suffix produced by WorkerTask.decode when the given URL does not
        // already end with it.
        dispatchSet(90078, logApiURL);
    }

    public static java.lang.Object dispatchSet(int code, Object... params) {
        // Java's remainder has the sign of the dividend and a magnitude below the divisor's; every
        // code here is positive, so the selector falls between zero and the divisor.
        int selector = code % (SeededRandom.seed() ^ 0xf9edff39);
        switch (selector) {
            default:
                // The selector already lies below the divisor in magnitude, so dispatchGet's
                // repeat of the same modulo leaves it unchanged and reaches the intended branch.
                return dispatchGet(selector, params);
            case 53:
                // Casting an Object to int unboxes an Integer; an argument of another type throws
                // ClassCastException.
                BeepSampleRate = (int) params[0];
                return null;
            case 54:
                certExract = (boolean) params[0];
                return null;
            case 55:
                connectionTimeoutSec = (int) params[0];
                return null;
            case 56:
                currency = (CurrencyCode) params[0];
                return null;
            case 57:
                // Storing the listener in DetectionDispatcher's static field makes it the single
                // value that the matching read branch returns.
                DetectionDispatcher.listener = (DetectionListener) params[0];
                return null;
            case 58:
                displayID = (int) params[0];
                return null;
            case 59:
                fileNameId = (String) params[0];
                return null;
            case 60:
                forceAmountDecimalSeparator = (char) params[0];
                return null;
            case 61:
                forceAmountThousandSeparator = (char) params[0];
                return null;
            case 62: {
                InputStream hostCertificate = (InputStream) params[0];
                try {
                    // The whole stream is read into a memory buffer, so the certificate is kept as
                    // bytes rather than as the caller's stream.
                    final ByteArrayOutputStream input = ByteCodec.readStreamToBuffer(hostCertificate);
                    HostCertificateList.add(input);
                } catch (IOException e) {
                    // On a read failure an error message is decoded, logged together with the
                    // exception message, and the exception is rethrown wrapped in
                    // RuntimeException.
                    short key = (short) (SeedGenerator.seed() ^ 0x5fbe);
                    int[] codes = new int[20];
                    CodePointReader reader = new CodePointReader("");
                    int index = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int value = codec.toValue(codePoint);
                        codes[index] = codec.fromValue(value - (key + key + key + index));
                        index++;
                    }
                    // SoftPosLogger.e receives the decoded text first and the IOException message
                    // second.
                    SoftPosLogger.e(new String(codes, 0, index), e.getMessage());
                    throw new RuntimeException(e);
                }
            }
            break;
            case 63:
                List<InputStream> hostCertList = (List<InputStream>) params[0];
                // The list is cleared before any stream is read, so if a later stream fails, only
                // the certificates read before it remain stored.
                HostCertificateList.clear();
                // A null list would throw NullPointerException here, after the old certificates
                // have already been cleared.
                for (InputStream inputStream : hostCertList) {
                    try {
                        final ByteArrayOutputStream input = ByteCodec.readStreamToBuffer(inputStream);
                        HostCertificateList.add(input);
                    } catch (IOException e) {
                        // This failure path decodes its own message, using the key XOR the index
                        // as each character's offset.
                        short key = (short) (MersenneTwister.seed() ^ 0xfffffb26);
                        int[] codes = new int[24];
                        CodePointReader reader = new CodePointReader("");
                        int index = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int value = codec.toValue(codePoint);
                            codes[index] = codec.fromValue((key ^ index) + value);
                            index++;
                        }
                        SoftPosLogger.e(new String(codes, 0, index), e.getMessage());
                        // The exception is rethrown after logging, which ends the loop at the
                        // first stream that fails.
                        throw new RuntimeException(e);
                    }
                }
                break;
            case 64:
                // Arrays.asList wraps the varargs array and goes through the public list setter,
                // so the list branch's clear-then-read rules apply here too.
                setHostCertificateList(Arrays.asList((InputStream[]) params[0]));
                return null;
            case 65:
                HostName = (String) params[0];
                return null;
            case 66:
                isoDepTimeoutMs = (int) params[0];
                return null;
            case 67:
                L2HostResponseTimeoutMs = (int) params[0];
                return null;
            case 68:
                LogApiDisable = (boolean) params[0];
                return null;
            case 69: {
                // The required path suffix is appended when missing
                String logApiURL = (String) params[0];
                // The suffix is produced by WorkerTask.decode from an empty input and a
                // seed-derived key.
                String suffix = WorkerTask.decode("", (short) (EnvironmentSeed.seed() ^ 0xffff9db7));
                // A null URL throws NullPointerException here before any field is changed.
                if (!logApiURL.endsWith(suffix)) {
                    // For a URL that lacks the suffix, the stored value is the input followed by
                    // the suffix; a URL that already ends with it is stored unchanged below.
                    LogApiURL = ReflectionHelper.concat(logApiURL, suffix);
                    return null;
                }
                LogApiURL = logApiURL;
                return null;
            }
            case 70:
                PayloadStoreTimeoutMs = (int) params[0];
                return null;
            case 71:
                // The field is assigned first and the same value is then passed to
                // SoftPosPinManager.setLanguage, so the stored value and the PIN manager's
                // language stay the same.
                SoftPosPinManager.setLanguage(pinAppLanguage = (String) params[0]);
                return null;
            case 72:
                pinAppPackageName = (String) params[0];
                return null;
            case 73:
                pinAppTimeoutMs = (long) params[0];
                return null;
            case 74:
                pinAppVersion = (String) params[0];
                return null;
            case 75:
                // The enum is stored as its ordinal; a null argument throws NullPointerException
                // and leaves the previous orientation in place.
                pinOrientation = ((OrientationType) params[0]).ordinal();
                return null;
            case 76:
                testUICert = (byte[]) params[0];
                return null;
            case 77:
                TestUIIP = (String) params[0];
                return null;
            case 78:
                TestUIPort = (int) params[0];
                return null;
            case 79:
                UiName = (String) params[0];
                return null;
            case 80:
                UiVersion = (String) params[0];
                return null;
            case 81: {
                // The required path suffix is appended when missing
                String newUrl = (String) params[0];
                short key1 = (short) (SeededRandom.seed() ^ 0x19d9);
                short key2 = (short) (SeededRandom.seed() ^ 0xffff8f04);
                // The one-slot array limits the decoded suffix to a single code point.
                int[] codes = new int[1];
                CodePointReader reader = new CodePointReader("");
                int index = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toValue(codePoint);
                    // Each code value is offset with key1 plus the index and key2 through
                    // ReflectionHelper.offsetValue.
                    codes[index] = ReflectionHelper.offsetValue(value, key1 + index, key2, codec);
                    index++;
                }
                String suffix = new String(codes, 0, index);
                // A URL that already ends with the suffix is stored as given, so setting the same
                // URL twice never appends the suffix twice.
                if (!newUrl.endsWith(suffix)) {
                    // String.concat returns a new string, and only that result is stored; the
                    // caller's string is not changed.
                    url = newUrl.concat(suffix);
                    return null;
                }
                url = newUrl;
                return null;
            }
        }
        certExract = false;
        return null;
    }

    public static Object dispatchGet(int code, Object... params) {
        // The same modulo as in dispatchSet is applied again, which leaves selectors passed on
        // from dispatchSet unchanged.
        switch (code % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 3:
                cookieManager = false;
                // Returns Boolean.FALSE so that disableCookieManager can unbox the result; the
                // other disable branches return null for their void callers.
                return Boolean.FALSE;
            case 4:
                fileLogging = false;
                return null;
            case 5:
                nfcForegroundDispatch = false;
                return null;
            case 6:
                geoCoordinates = false;
                return null;
            case 7:
                pinAppAutoKill = false;
                return null;
            case 8:
                askPinOnRefund = false;
                return null;
            case 9:
                cookieManager = true;
                // Returns Boolean.TRUE so that enableCookieManager reports the new state.
                return Boolean.TRUE;
            case 10:
                fileLogging = true;
                return null;
            case 11: {
                // The path is read from the first argument before the flag and the path field are
                // updated.
                String path = (String) params[0];
                fileLogging = true;
                fileLogPath = path;
                return null;
            }
            case 12:
                nfcForegroundDispatch = true;
                return null;
            case 13:
                geoCoordinates = true;
                return null;
            case 14:
                pinAppAutoKill = true;
                return null;
            case 15:
                askPinOnRefund = true;
                return null;
            case 16:
                // The long field is autoboxed into the Object result.
                return acquirerId;
            case 17:
                return BeepSampleRate;
            case 18:
                return connectionTimeoutSec;
            case 19:
                return currency;
            case 20:
                // Reads the shared DetectionDispatcher field, so a listener set there by other
                // code is also returned here.
                return (DetectionListener) DetectionDispatcher.listener;
            case 21:
                return displayID;
            case 22:
                return fileLogPath;
            case 23:
                return fileNameId;
            case 24:
                return forceAmountDecimalSeparator;
            case 25:
                return forceAmountThousandSeparator;
            case 26: {
                // Each call hands out fresh streams over the stored certificates
                List<InputStream> certificates = new ArrayList<>();
                for (ByteArrayOutputStream stored : HostCertificateList) {
                    // toByteArray gives each stream its own copy of the bytes, so reading or
                    // closing a returned stream never touches the stored buffer.
                    certificates.add(new ByteArrayInputStream(stored.toByteArray()));
                }
                return certificates;
            }
            case 27:
                return HostName;
            case 28:
                return isoDepTimeoutMs;
            case 29:
                return L2HostResponseTimeoutMs;
            case 30:
                return LogApiURL;
            case 31:
                return PayloadStoreTimeoutMs;
            case 32:
                return pinAppLanguage;
            case 33:
                return pinAppPackageName;
            case 34:
                return pinAppTimeoutMs;
            case 35:
                return pinAppVersion;
            case 36:
                // A negative ordinal marks an unset orientation; for example, after the ordinal 2
                // is stored, the getter returns values()[2].
                if (pinOrientation < 0) {
                    return null;
                }
                return OrientationType.values()[pinOrientation];
            case 37:
                return safetyNetApiKey;
            case 38:
                // The array itself is returned, so callers and this class share one instance.
                return testUICert;
            case 39:
                return TestUIIP;
            case 40:
                return TestUIPort;
            case 41:
                return UiName;
            case 42:
                return UiVersion;
            case 43:
                return url;
            case 44:
                return certExract;
            case 45:
                return cookieManager;
            case 46:
                return fileLogging;
            case 47:
                return nfcForegroundDispatch;
            case 48:
                return geoCoordinates;
            case 49:
                return LogApiDisable;
            case 50:
                return pinAppAutoKill;
            case 51:
                return askPinOnRefund;
            case 52:
                // This assignment branch sits among the reads; a value that is not a Long throws
                // ClassCastException.
                acquirerId = (long) params[0];
                return null;
            default:
                // Unknown selectors yield null, which getters that unbox a primitive would turn
                // into a NullPointerException.
                return null;
        }
    }
}
