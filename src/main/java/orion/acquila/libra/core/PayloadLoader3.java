package orion.acquila.libra.core;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// The records of the SDK's watched threads: a start adds the thread's record (its token first), the thread removes
// it when it ends; the queue is emptied before a new round of records.
public final class PayloadLoader3 {
    public static final List<byte[]> entries = new ArrayList<>();
    public static final List<byte[]> pendingPayloads = entries;

    private PayloadLoader3() {
    }

    public static byte[] encode(String record) {
        return record.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] decodeBytes(String record) {
        return encode(record);
    }

    public static void storeEntry(String label, String suffix) {
        synchronized (entries) {
            entries.add(encode(label + suffix));
        }
    }

    public static void removeEntry(int token) {
        String prefix = String.valueOf(token);
        synchronized (entries) {
            entries.removeIf(entry -> new String(entry, StandardCharsets.UTF_8).startsWith(prefix));
        }
    }

    public static void processEntries() {
        synchronized (entries) {
            entries.clear();
        }
    }
}
