package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import retrofit2.Response;

public class ResponseHandler4 implements Runnable
{
    final Response response;
    final ResponseCallback3 callback;
    
    public ResponseHandler4(final ResponseCallback3 callback, final Response response) {
        this.callback = callback;
        this.response = response;
    }
    
    public static boolean isAvailable() {
        final int seed = SecureRandomSource.nextInt2();
        final String className = ClassNameDecoder.decode("", (short)((~seed | 0xffffbd12) & (seed | 0x42ed)));
        final Class<?> targetClass;
        try {
            targetClass = Class.forName(className);
        }
        catch (Exception ex) {
            return true;
        }
        // decode the method name
        final int baseSeed = SeededRandom.getIntValue();
        final short base = (short)(~baseSeed & ~0x75e0 | 0x75e0 & baseSeed);
        final int keySeed = SeededRandom.getIntValue();
        final short key = (short)((~keySeed | 0x1d4a) & (keySeed | 0xffffe2b5));
        final int[] codes = new int[19];
        final StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            final int codePoint = reader.readCodePoint();
            final IntCodec codec = IntCodec.select(codePoint);
            codes[index] = ReflectionHelper.decodeIndexed(base, index, codec.offset(codePoint), key, codec);
            index++;
        }
        final String methodName = new String(codes, 0, index);
        try {
            return (Boolean) targetClass.getDeclaredMethod(methodName, new Class[0]).invoke(null, new Object[0]);
        }
        catch (Exception ex) {
            // failures fall through to true
        }
        return true;
    }
    
    @Override
    public void run() {
        this.perform(47846, new Object[0]);
    }
    
    private Object perform(final int n, final Object... array) {
        if (n % (0xf9edff39 ^ SeededRandom.getIntValue()) != 0x3e0) {
            return null;
        }
        if (this.response.isSuccessful()) {
            this.callback.listener.onSuccess2(null);
        }
        else {
            this.callback.listener.onSuccess2(ApiUtils.parseErrorBody(this.response));
        }
        return null;
    }
    
    public Object dispatch(final int n, final Object... array) {
        return this.perform(n, array);
    }
}
