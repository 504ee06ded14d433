package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public class CertificateKeyDigest {
    public static String keyDigest(X509Certificate cert) {
        return (String) computeKeyDigest(12332, cert);
    }

    public static Object computeKeyDigest(int opCode, Object... args) {
        if (opCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39) != 2) {
            return null;
        }
        X509Certificate cert = (X509Certificate) args[0];
        short classKey = (short) (KeySeed.value() ^ 0x6477);
        int[] classChars = new int[30];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasMore()) {
            int codePoint = classReader.next();
            CharTransform transform = CharTransform.forCodePoint(codePoint);
            classChars[classLength] = transform.fromValue(transform.toValue(codePoint) + classKey + classKey + classLength);
            classLength++;
        }
        String decoded = new String(classChars, 0, classLength);
        Class<?> cls;
        try {
            cls = Class.forName(decoded);
        } catch (Throwable e) {
            SoftPosLogger.logStackTrace(e, false);
            return "";
        }
        int methodSeed = MaskSeed.value();
        String decoded2 = SingleKeyDecoder.decode("", (short) (~methodSeed & ~0x56EB | 0x56EB & methodSeed));
        String digest;
        StringBuilder logBuilder;
        try {
            Method method = cls.getMethod(decoded2, (Class<?>[]) null);
            Object temp;
            try {
                method.setAccessible(true);
                temp = method.invoke(cert, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            byte[] encoded = ((PublicKey) temp).getEncoded();
            digest = ByteEncoder.encode(new PublicKeyDigester().digest(encoded));
            logBuilder = new StringBuilder();
        } catch (Throwable e2) {
            SoftPosLogger.logStackTrace(e2, false);
            return "";
        }
        short prefixBase = (short) (SeedGenerator.nextInt() ^ 0x548B);
        int stepSeed = SeedGenerator.nextInt();
        short prefixStep = (short) ((~stepSeed | 0xFFFFC821) & (stepSeed | 0x37DE));
        int[] prefixChars = new int[6];
        CodePointReader prefixReader = new CodePointReader("");
        int prefixLength = 0;
        while (prefixReader.hasMore()) {
            int codePoint = prefixReader.next();
            CharTransform transform = CharTransform.forCodePoint(codePoint);
            short[] table = KeyTable.values;
            short tableKey = table[prefixLength % table.length];
            int offset = prefixLength * prefixStep + prefixBase;
            prefixChars[prefixLength] = transform.fromValue(transform.toValue(codePoint) - (tableKey ^ offset));
            prefixLength++;
        }
        String logPrefix = new String(prefixChars, 0, prefixLength);
        StringBuilder resultBuilder;
        try {
            SoftPosLogger.d(logBuilder.append(logPrefix).append(digest).toString());
            resultBuilder = new StringBuilder();
        } catch (Throwable e3) {
            SoftPosLogger.logStackTrace(e3, false);
            return "";
        }
        int keySeed = MaskSeed.value();
        short resultKey = (short) (~keySeed & ~0x6F4A | 0x6F4A & keySeed);
        short resultStep = (short) (MaskSeed.value() ^ 0xFFFFB0AF);
        int[] resultChars = new int[7];
        CodePointReader resultReader = new CodePointReader("");
        int resultLength = 0;
        while (resultReader.hasMore()) {
            int codePoint = resultReader.next();
            CharTransform transform = CharTransform.forCodePoint(codePoint);
            resultChars[resultLength] = transform.fromValue(transform.toValue(codePoint) - (resultLength * resultStep ^ resultKey));
            resultLength++;
        }
        String resultPrefix = new String(resultChars, 0, resultLength);
        try {
            return resultBuilder.append(resultPrefix).append(digest).toString();
        } catch (Throwable e4) {
            SoftPosLogger.logStackTrace(e4, false);
            return "";
        }
    }
}
