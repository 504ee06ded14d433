/*
 * Walks an object array front to back, acting as its own Iterable, so it supports a single pass
 * with no reset and remove always throws. A separate static decode builds a short string from code
 * points.
 */
package orion.acquila.libra.core;

import java.util.Iterator;

public class ObjectArrayIterator implements Iterable, Iterator {

    private Object[] items;
    private int index = 0;
    public ObjectArrayIterator(Object[] items) {
        this.items = items;
    }

    public static String decode() {
        int offsetSeed = OffsetSeed.nextInt();
        int mask = ~offsetSeed & 0xb870e15b | 0x478f1ea4 & offsetSeed;
        int generatorSeed = SeedGenerator.nextInt();
        short key = (short) ((~mask | ~generatorSeed) & (generatorSeed | mask));
        int[] data = new int[2];
        StringCodeReader reader = new StringCodeReader("");
        int idx = 0;
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int seed = codec.offset(cp);
            // idx XOR key.
            int mixed = ~idx & key | ~key & idx;
            data[idx] = codec.transform((mixed & seed) + (seed | mixed));
            // (idx | 1) + (idx & 1) equals idx + 1.
            idx = (idx | 1) + (idx & 1);
        }
        return new String(data, 0, idx);
    }

    @Override
    public boolean hasNext() {
        return index < items.length;
    }

    @Override
    public Iterator<Object> iterator() {
        return this;
    }

    @Override
    public Object next() {
        int index1 = index;
        // Advances by one, since (i & 1) + (i | 1) equals i + 1; past the end, items[index1]
        // throws ArrayIndexOutOfBoundsException.
        index = (index1 & 1) + (index1 | 1);
        return items[index1];
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
