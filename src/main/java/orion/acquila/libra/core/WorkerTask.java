/*
 * A Runnable that hands its PinAppSession to PinAppSession.release when run. Its decode helper
 * subtracts, for each position, the scratch entry XOR (vector + position) from the code point's
 * offset.
 */
package orion.acquila.libra.core;

public class WorkerTask implements Runnable {
    final PinAppSession owner;

    public WorkerTask(PinAppSession owner) {
        this.owner = owner;
    }

    public static String decode(String str, short vector) {
        int[] result = new int[str.length()];
        int position = 0;

        CodePointReader reader = new CodePointReader(str);
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);

            short item = ReflectiveLoader.scratch[position % ReflectiveLoader.scratch.length];
            // For example, position 3 with vector 10 mixes scratch[3 % length] with 13.
            result[position] = codec.transform(offset - (item ^ (vector + position)));
            position++;
        }

        return new String(result, 0, position);
    }

    @Override
    public void run() {
        PinAppSession.release(owner);
    }
}
