package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public class CertificateLoader implements Runnable {
    final AppVersionResponseCallback handler;
    final CertificateBundle store;

    public CertificateLoader(AppVersionResponseCallback handler, CertificateBundle store) {
        this.handler = handler;
        this.store = store;
    }

    public static SdkInstance readStaticInstance() {
        int seed = KeySource.nextKey();
        short key = (short) ((~seed | 0xffffc655) & (seed | 0x39aa));
        int[] classCodes = new int[25];
        StringCodeReader classReader = new StringCodeReader("");
        int n = 0;
        while (classReader.hasMore()) {
            int codePoint = classReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int addend = key;
            int sum = addend;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            classCodes[n] = ReflectionHelper.decodeCodePoint(sum, n, offset, codec);
            n = (n | 1) + (n & 1);
        }
        String className = new String(classCodes, 0, n);
        int seed1 = SeededRandom.getIntValue();
        short key1 = (short) ((~seed1 | 0x2e6f) & (seed1 | 0xffffd190));
        int seed2 = SeededRandom.getIntValue();
        short step = (short) (~seed2 & ~0x399c | 0x399c & seed2);
        int[] fieldCodes = new int[2];
        StringCodeReader fieldReader = new StringCodeReader("");
        int m = 0;
        while (fieldReader.hasMore()) {
            int codePoint = fieldReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.codeTable;
            short tableValue = table[m % table.length];
            int sum = m * step;
            int addend = key1;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (sum & addend) << 1;
                sum = next;
            }
            fieldCodes[m] = codec.transform(offset - (~tableValue & sum | ~sum & tableValue));
            m = (m | 1) + (m & 1);
        }
        String fieldName = new String(fieldCodes, 0, m);
        Object instance = null;
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            instance = declaredField.get(null);
        } catch (Throwable e) {
            // a missing field leaves the result null
        }
        return (SdkInstance) instance;
    }

    private Object loadCertificates(int code, final Object... args) {
        if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        int saltSeed = SaltSource.nextSalt();
        String prefix = ClassNameBuilder.decrypt("", (short) ((~saltSeed | 0x1540) & (saltSeed | 0xffffeabf)),
                (short) (SaltSource.nextSalt() ^ 0xfffffbb5));
        try {
            SoftPosInfo.getHostCertificateList().clear();
            Iterator<Map.Entry<String, String>> iterator = this.store.getCertificates().entrySet().iterator();
            int index = 1;
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // only entries whose transformed value matches their key are stored
                if (!ByteCodec.bytesToHex(AppConfig2.getConfig(this.handler.owner.callback)
                        .transform(entry.getValue().getBytes(), true)).equalsIgnoreCase(entry.getKey())) {
                    continue;
                }
                Context appContext = SoftPosSession.appContext;
                short classKey = (short) (KeySource.nextKey() ^ 0x5efc);
                int classSeed = KeySource.nextKey();
                Class<?> contextClass = Class.forName(StringDecrypter.decodeString("", classKey,
                        (short) (~classSeed & 0x1cd6 | ~0x1cd6 & classSeed)));
                int methodSeed = MaskSource.nextMask();
                Method contextMethod = contextClass.getMethod(
                        StringDecoder.decodeWithOffset("", (short) (~methodSeed & ~0x1240 | 0x1240 & methodSeed)), null);
                Object textResult;
                try {
                    contextMethod.setAccessible(true);
                    textResult = contextMethod.invoke(appContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Context textContext = (Context) textResult;
                String value = entry.getValue();
                StringBuilder textName = new StringBuilder().append(prefix).append(index);
                int suffixSeed = KeySource.nextKey();
                short suffixKey = (short) (~suffixSeed & 0xf9 | ~0xf9 & suffixSeed);
                int suffixSeed2 = KeySource.nextKey();
                short suffixStep = (short) ((~suffixSeed2 | 0xffff87dd) & (suffixSeed2 | 0x7822));
                int[] textSuffixCodes = new int[4];
                StringCodeReader textSuffixReader = new StringCodeReader("");
                int textSuffixLength = 0;
                while (textSuffixReader.hasMore()) {
                    int codePoint = textSuffixReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    int scaled = textSuffixLength * suffixStep;
                    int mask = ~scaled & suffixKey | ~suffixKey & scaled;
                    textSuffixCodes[textSuffixLength] = codec.transform((mask & offset) + (mask | offset));
                    textSuffixLength = (textSuffixLength & 1) + (textSuffixLength | 1);
                }
                String textSuffix = new String(textSuffixCodes, 0, textSuffixLength);
                ByteCodec.saveTextFile(textContext, value, textName.append(textSuffix).toString());
                Context binarySource = SoftPosSession.appContext;
                int helperSeed = SeedGenerator.nextInt();
                short helperKey = (short) (~helperSeed & ~0x64f8 | 0x64f8 & helperSeed);
                int helperSeed2 = SeedGenerator.nextInt();
                short helperStep = (short) ((~helperSeed2 | 0x3bca) & (helperSeed2 | 0xffffc435));
                int[] helperClassCodes = new int[23];
                StringCodeReader helperClassReader = new StringCodeReader("");
                int helperClassLength = 0;
                while (helperClassReader.hasMore()) {
                    int codePoint = helperClassReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    helperClassCodes[helperClassLength] = ReflectionHelper.decodeCodePointPair(helperKey,
                            helperClassLength, codec.offset(codePoint), helperStep, codec);
                    helperClassLength++;
                }
                Class<?> helperClass = Class.forName(new String(helperClassCodes, 0, helperClassLength));
                short helperMethodKey = (short) (RandomSource.nextSeedInt() ^ 0x3940);
                int[] helperMethodCodes = new int[21];
                StringCodeReader helperMethodReader = new StringCodeReader("");
                int helperMethodLength = 0;
                while (helperMethodReader.hasMore()) {
                    int codePoint = helperMethodReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    helperMethodCodes[helperMethodLength] = codec.transform(codec.offset(codePoint)
                            - ((helperMethodKey | helperMethodLength) & (~helperMethodKey | ~helperMethodLength)));
                    helperMethodLength++;
                }
                Method binaryMethod = helperClass.getMethod(new String(helperMethodCodes, 0, helperMethodLength), null);
                Object binaryResult;
                try {
                    binaryMethod.setAccessible(true);
                    binaryResult = binaryMethod.invoke(binarySource, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Context binaryContext = (Context) binaryResult;
                byte[] encodeBytes = new Starter(SoftPosSession.appContext).encodeBytes(entry.getKey().getBytes());
                StringBuilder binaryName = new StringBuilder().append(prefix).append(index);
                int binarySeed = SeedGenerator.nextInt();
                short binaryKey = (short) ((~binarySeed | 0x6dc8) & (binarySeed | 0xffff9237));
                int[] binarySuffixCodes = new int[9];
                StringCodeReader binarySuffixReader = new StringCodeReader("");
                int binarySuffixLength = 0;
                while (binarySuffixReader.hasMore()) {
                    int codePoint = binarySuffixReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    int doubled = binaryKey + binaryKey;
                    int sum = (doubled & binaryKey) + (doubled | binaryKey);
                    int addend = binarySuffixLength;
                    while (addend != 0) {
                        int next = sum ^ addend;
                        addend = (addend & sum) << 1;
                        sum = next;
                    }
                    binarySuffixCodes[binarySuffixLength] = codec.transform(sum + offset);
                    binarySuffixLength = (binarySuffixLength | 1) + (binarySuffixLength & 1);
                }
                String binarySuffix = new String(binarySuffixCodes, 0, binarySuffixLength);
                ByteCodec.saveBytesFile(binaryContext, encodeBytes, binaryName.append(binarySuffix).toString());
                SoftPosInfo.setHostCertificate(new ByteArrayInputStream(entry.getValue().getBytes()));
                index = (index & 1) + (index | 1);
            }
            RetrofitClient.clearRetrofit();
            this.handler.owner.errorReporter.onSuccess2((Object) null);
            return null;
        } catch (Throwable ex) {
            Throwable th = ex;
            SoftPosLogger.logStackTrace(th, false);
            this.handler.owner.errorReporter.onFailure(InternalErrorCodes.E100, th.getLocalizedMessage());
            return null;
        }
    }

    public Object dispatch(int i, Object... args) {
        return loadCertificates(i, args);
    }

    @Override
    public void run() {
        loadCertificates(29351);
    }
}
