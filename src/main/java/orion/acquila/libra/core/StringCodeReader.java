package orion.acquila.libra.core;

/**
 * Sequential code point reader for encoded strings
 */
public final class StringCodeReader {
    public final String source;
    private int position = 0;
    public final int length;

    public StringCodeReader(String str) {
        this.source = str;
        this.length = str.length();
    }

    public int readCodePoint() {
        char c = source.charAt(position);
        position++;
        return (int) c & (SeededRandom.getIntValue() ^ 0xf9ed0417);
    }

    public boolean hasMore() {
        return position < length;
    }

    // The names other readers' callers use for the same two calls.
    public boolean hasNext() {
        return hasMore();
    }

    public int next() {
        return readCodePoint();
    }

    public int nextCode() {
        return readCodePoint();
    }
}
