package text;

import android.database.Cursor;
import android.util.Log;

import java.util.TreeMap;

/** String, builder, cursor and log outlines that the shrinker left behind, one class for all their callers. */
public final class StringUtil {
    private StringUtil() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return newBuilder(text);
    }

    public static StringBuilder startBuilder(String text) {
        return newBuilder(text);
    }

    public static StringBuilder join(String first, String second) {
        return newBuilder(first).append(second);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatWithPrefix(String prefix, String text) {
        return prefix + text;
    }

    public static String appendMessage(StringBuilder builder, String message, String prefix) {
        return builder.append(prefix).append(message).toString();
    }

    public static int columnIndexOf(int[] codePoints, int offset, int length, Cursor cursor) {
        return cursor.getColumnIndexOrThrow(new String(codePoints, offset, length));
    }

    public static void logDecoded(int offset, int length, String tag, int[] codePoints) {
        Log.d(tag, new String(codePoints, offset, length));
    }

    public static void handleCodes(int offset, int length, String tag, int[] codePoints) {
        logDecoded(offset, length, tag, codePoints);
    }

    public static void handleCodePoints(int offset, int length, String tag, int[] codePoints) {
        logDecoded(offset, length, tag, codePoints);
    }

    public static void compose(int offset, int length, String tag, int[] codePoints) {
        logDecoded(offset, length, tag, codePoints);
    }

    public static void invokeStatic(int offset, int length, String tag, int[] codePoints) {
        logDecoded(offset, length, tag, codePoints);
    }

    public static void reportResult(int offset, int length, String tag, int[] codePoints) {
        logDecoded(offset, length, tag, codePoints);
    }

    public static void putDecoded(int[] codePoints, int offset, int length, String description, Class type) {
        Log.d(new String(codePoints, offset, length), description + ' ' + type.getName());
    }

    public static <K> int storeDigest(int value, TreeMap<K, Integer> digests, K key) {
        Integer previous = digests.put(key, value);
        return previous != null ? previous : 0;
    }

    public static <K> int recordDigest(int value, TreeMap<K, Integer> digests, K key) {
        return storeDigest(value, digests, key);
    }

    public static <K> int registerDigest(int value, TreeMap<K, Integer> digests, K key) {
        return storeDigest(value, digests, key);
    }

    public static <K> int addDigest(int value, TreeMap<K, Integer> digests, K key) {
        return storeDigest(value, digests, key);
    }
}
