package orion.acquila.libra.core;

public final class GkInvokeTask implements Runnable
{
    public static String decodeString(final String s, final short n, final short n2) {
        final int[] array = new int[s.length()];
        final StringCodeReader stringCodeReader = new StringCodeReader(s);
        int n3 = 0;
        while (stringCodeReader.hasMore()) {
            final int codePoint = stringCodeReader.readCodePoint();
            final IntCodec select = IntCodec.select(codePoint);
            int offset = select.offset(codePoint);
            int sum = n + n3;
            while (offset != 0) {
                final int next = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = next;
            }
            int addend = n2;
            while (addend != 0) {
                final int next = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = next;
            }
            array[n3] = select.transform(sum);
            ++n3;
        }
        return new String(array, 0, n3);
    }
    
    /** A decoder of the string protector; its keys are not in the sources, so it decodes nothing and gives its input back. */
    public static String decodeString(final String s, final short n) {
        return s;
    }

    /** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
    public static int getCachedInt() {
        return 0;
    }

    public final SoftPosRegistrar target;
    
    public GkInvokeTask(final SoftPosRegistrar target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        this.perform(54011, new Object[0]);
    }
    
    private Object perform(final int n, final Object... array) {
        if (n % (0xf9edff39 ^ SeededRandom.getIntValue()) != 0x3e0) {
            return null;
        }
        SoftPosRegistrar.abort(this.target);
        return null;
    }
    
    public Object dispatch(final int n, final Object... array) {
        return this.perform(n, array);
    }
}
