/*
 * Runnable whose private handler resets the flags of the held SoftPosRegistrar only when the
 * operation code leaves 992 modulo a runtime key; run() passes a fixed code, dispatch() forwards
 * any code, and the handler returns null on every path.
 */
package orion.acquila.libra.core;

public final class CloseTask implements Runnable {
    public final SoftPosRegistrar gate;

    public CloseTask(SoftPosRegistrar gate) {
        this.gate = gate;
    }

    public static String decodeText(String str, short s) {
        int[] codes = new int[str.length()];
        StringCodeReader reader = new StringCodeReader(str);
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            // Each position XORs the key with its index and then adds the codec's offset, so equal
            // characters at different positions get different codes.
            int x = (s ^ index) + codec.offset(codePoint);
            codes[index] = codec.transform(x);
            index++;
        }
        return new String(codes, 0, index);
    }

    private Object runClose(int op, Object... args) {
        if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) == 992) {
            SoftPosRegistrar.resetFlags(gate);
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return runClose(i, objArr);
    }

    @Override // java.lang.Runnable
    public final void run() {
        runClose(49079);
    }
}
