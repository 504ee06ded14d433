package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RkiCompleter implements Runnable {
    final KeyBundle request;
    final PinAppSession service;

    public RkiCompleter(PinAppSession service, KeyBundle keyBundle) {
        this.service = service;
        this.request = keyBundle;
    }

    private Object completeRki(int code, final Object... args) {
        if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        PinAppSession.getPinManager(this.service).completeRKI_V2(new PinSdkReceiver2(this), this.request.getMppk(), this.request.getMpaik(), this.request.getMpak(), this.request.getMpakKsn(), this.request.getMppkKsn(), this.request.getMppikKsn(), this.request.getMppik(), this.request.getMhek(), this.request.getMpaikKsn(), PinAppSession.getResponseBuffer(this.service));
        return null;
    }

    public static String resolveText(final int value) throws Throwable {
        int mixed = KeySource.nextKey() ^ 0x3a016153;
        short key = (short) (RandomSource.nextSeedInt() ^ 0x3736);
        short step = (short) (mixed ^ RandomSource.nextSeedInt());
        int[] classCodes = new int[25];
        StringCodeReader classReader = new StringCodeReader("");
        int n = 0;
        while (classReader.hasMore()) {
            int codePoint = classReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] table = ReflectiveLoader.codeTable;
            short tableValue = table[n % table.length];
            int doubled = key + key;
            int scaled = n * step;
            int sum = (doubled & scaled) + (doubled | scaled);
            classCodes[n] = codec.transform(((~tableValue | ~sum) & (tableValue | sum)) + offset);
            n = (n | 1) + (n & 1);
        }
        Class<?> targetClass = ReflectionHelper.loadClass(0, n, classCodes);
        Class[] paramTypes = {int.class};
        Object[] callArgs = {value};
        int saltSeed = SaltSource.nextSalt();
        short methodKey = (short) (~saltSeed & ~0x52e9 | 0x52e9 & saltSeed);
        int[] methodCodes = new int[6];
        StringCodeReader methodReader = new StringCodeReader("");
        int m = 0;
        while (methodReader.hasMore()) {
            int codePoint = methodReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int addend = methodKey;
            int sum = addend;
            while (addend != 0) {
                int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            int addend2 = methodKey;
            while (addend2 != 0) {
                int next = sum ^ addend2;
                addend2 = (addend2 & sum) << 1;
                sum = next;
            }
            methodCodes[m] = ReflectionHelper.decodeCodePoint(sum, m, offset, codec);
            m++;
        }
        Method declaredMethod = targetClass.getDeclaredMethod(new String(methodCodes, 0, m), paramTypes);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (String) result;
    }

    public Object dispatch(int i, Object... args) {
        return completeRki(i, args);
    }

    @Override
    public void run() {
        completeRki(56477);
    }
}
