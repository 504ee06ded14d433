/*
 * A process-wide queue of hex strings, handed out one at a time as byte arrays. pollNext removes
 * the head, turns it from hex into bytes and XORs it with the bytes of a key string, logging only
 * a mask; if the queue is empty it returns 32 zero bytes. post either reports a null success when
 * offline or requests data through ApiCalls with a HostListCallback. clear blanks every entry
 * before emptying the list, and a further branch logs the size and returns whether it is at most a
 * tenth of DispatchTask.retryLimit. Every public method passes an op to dispatch or
 * dispatchStatic.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class PayloadQueue {
    /**
     * Entries are hex strings, read from the front with getFirst and removeFirst, so they leave in
     * insertion order; getBuffer exposes this live list.
     */
    private LinkedList<String> buffer = new LinkedList<>();

    /**
     * The static synchronized method and the class-level block in dispatchStatic both lock
     * PayloadQueue.class; the single instance is kept in DispatchTask.sharedState.
     */
    public static synchronized PayloadQueue getInstance() {
        return (PayloadQueue) dispatchStatic(92484, new Object[0]);
    }

    public void post(SoftPosCallback callback) { dispatch(13565, callback); }

    public byte[] pollNext() { return (byte[]) dispatch(70284, new Object[0]); }

    public void clear() { dispatch(54253, new Object[0]); }

    private Object dispatch(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1: {
                int i = 0;
                while (i < this.buffer.size()) {
                    // Each entry is overwritten with an empty string before the list is cleared,
                    // so the list no longer refers to the old strings.
                    this.buffer.set(i, "");
                    // (i | 1) + (i & 1) equals i + 1: for i = 2 it gives 3 + 0 = 3, and for i = 3
                    // it gives 3 + 1 = 4.
                    i = (i | 1) + (i & 1);
                }
                this.buffer.clear();
                return null;
            }
            case 2: {
                SoftPosCallback callback = (SoftPosCallback) args[0];
                try {
                    if (!isOnline()) {
                        // When offline, the callback is told about success with a null result and
                        // no network request is made.
                        callback.onSuccess2(null);
                    } else {
                        ApiCalls.getSeeds2(Integer.toString(DispatchTask.retryLimit)).enqueue(new HostListCallback(this, callback));
                    }
                } catch (Throwable e) {
                    SoftPosLogger.logStackTrace(e, true);
                    // Any throwable while setting up the request is logged and reported to the
                    // callback as E100 with its message.
                    callback.onFailure(InternalErrorCodes.E100, e.getLocalizedMessage());
                }
                return null;
            }
            case 3: {
                if (this.buffer.size() == 0) {
                    // An empty queue gives a fresh 32-byte zero array instead of null.
                    return zeroBlock();
                }
                if (isOnline()) {
                    // While online, each poll of a non-empty queue starts a new CallbackTask
                    // thread, which runs alongside the rest of this method.
                    new Thread(new CallbackTask(this)).start();
                }
                byte[] current = ByteCodec.hexStringToBytes(this.buffer.getFirst());
                // The head is removed only after it has been converted, so if hexStringToBytes
                // throws, the entry stays in the queue.
                this.buffer.removeFirst();
                String currentHex = ByteCodec.bytesToUpperHex(current);
                short key = (short) (SeedGenerator.nextInt() ^ 0xfffff8ed);
                // decode the obfuscated log tag
                int[] codes = new int[13];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    CharShifter shifter = CharShifter.forCode(code);
                    int value = shifter.toValue(code);
                    short[] table = ShiftTable.values;
                    // The mask cycles through ShiftTable by index; for a table of length 4, index
                    // 5 uses table[1], together with an offset of 2*key + index.
                    short mask = table[count % table.length];
                    int offset = key + key + count;
                    codes[count] = shifter.fromValue((mask ^ offset) + value);
                    count++;
                }
                String tag = new String(codes, 0, count);
                // The log shows either an empty string or "****", never the payload bytes
                // themselves.
                SoftPosLogger.i(tag, currentHex.isEmpty() ? "" : "****");
                // The result has the length of current; key bytes beyond that length are ignored.
                byte[] xored = xorBytes(current, getKey().getBytes());
                SoftPosLogger.i(tag, xored.length == 0 ? "" : "****");
                return xored;
            }
            case 8: {
                short key = (short) (LazySlotState.getCachedInt() ^ 0x34e6);
                // decode the obfuscated date pattern
                int[] codes = new int[15];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    CharShifter shifter = CharShifter.forCode(code);
                    int value = shifter.toValue(code);
                    int mixed = count ^ key;
                    // Each code point is shifted by index XOR key.
                    codes[count] = shifter.fromValue(mixed + value);
                    count++;
                }
                String pattern = new String(codes, 0, count);
                // Formats the current time with the default-locale SimpleDateFormat for the
                // decoded pattern, then logs it and returns it.
                String formatted = new SimpleDateFormat(pattern).format(new Date());
                SoftPosLogger.i(WorkerTask.decode("", (short) (SeedGenerator.nextInt() ^ 0xffffb4a6)), formatted);
                return formatted;
            }
            case 10: {
                StringBuilder builder = new StringBuilder();
                short key = (short) (SecureRandomSource.nextInt2() ^ 0x6b26);
                int seed = SecureRandomSource.nextInt2();
                short key2 = (short) ((~seed | 0xffffb269) & (seed | 0x4d96));
                // decode the obfuscated log prefix
                int[] codes = new int[20];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    CharShifter shifter = CharShifter.forCode(code);
                    codes[count] = SoftPosHelpers.decodeChar(key, count, shifter.toValue(code), key2, shifter);
                    count++;
                }
                SoftPosHelpers.appendCodePoints(codes, 0, count, builder);
                SoftPosLogger.i(builder.append(this.buffer.size()).toString());
                // The limit is a tenth of retryLimit, as a double; with retryLimit 50, six or more
                // entries take this branch and return false, and five or fewer return true.
                if (this.buffer.size() > (DispatchTask.retryLimit * 0.1d)) {
                    int highSeed = SecureRandomSource.nextInt2();
                    short highKey = (short) (~highSeed & 0x72e3 | ~0x72e3 & highSeed);
                    int[] highCodes = new int[32];
                    CodePointReader highReader = new CodePointReader("");
                    int highCount = 0;
                    while (highReader.hasNext()) {
                        int code = highReader.next();
                        CharShifter shifter = CharShifter.forCode(code);
                        highCodes[highCount] = ReflectionHelper.decodeWithIndex(highKey, highCount, shifter.toValue(code), shifter);
                        highCount++;
                    }
                    ReflectionHelper.logDecoded(0, highCount, highCodes);
                    return false;
                }
                short lowKey = (short) (SecureRandomSource.nextInt2() ^ 0x324f);
                int lowSeed = SecureRandomSource.nextInt2();
                short lowKey2 = (short) (~lowSeed & 0x5685 | ~0x5685 & lowSeed);
                int[] lowCodes = new int[29];
                CodePointReader lowReader = new CodePointReader("");
                int lowCount = 0;
                while (lowReader.hasNext()) {
                    int code = lowReader.next();
                    CharShifter shifter = CharShifter.forCode(code);
                    lowCodes[lowCount] = ReflectionHelper.decodeKeyed(lowKey & lowCount, lowKey | lowCount, shifter.toValue(code), lowKey2, shifter);
                    lowCount++;
                }
                ReflectionHelper.logDecoded(0, lowCount, lowCodes);
                return true;
            }
            default:
                return null;
        }
    }

    public Object invoke(int op, Object... args) { return dispatch(op, args); }

    private boolean isOnline() { return (Boolean) dispatch(91252, new Object[0]); }

    private String getKey() { return (String) dispatch(77687, new Object[0]); }

    /**
     * Each call returns a new array, so a caller that changes it affects no one else.
     */
    public static byte[] zeroBlock() {
        // 32 bytes, all zeros
        return new byte[] {
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00
        };
    }

    public static LinkedList getBuffer(PayloadQueue instance) { return (LinkedList) dispatchStatic(117141, instance); }

    public static byte[] xorBytes(byte[] a, byte[] b) { return (byte[]) dispatchStatic(44393, a, b); }

    public static Object dispatchStatic(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 5:
                byte[] a = (byte[]) args[0];
                byte[] b = (byte[]) args[1];
                // The result is as long as a, but only the first min(a.length, b.length) bytes are
                // set; for a of length 4 and b of length 2, the last two bytes stay zero.
                byte[] result = new byte[a.length];
                short shortest = (short) Math.min(a.length, b.length);
                for (short count = 0; count < shortest; count = (short) ((count | 1) + (count & 1))) {
                    // (~a & b) | (~b & a) is bitwise XOR; for example 1100 and 1010 give 0110.
                    result[count] = (byte) ((~a[count] & b[count]) | (~b[count] & a[count]));
                }
                return result;
            case 6:
                // Returns the instance's live list, not a copy.
                return ((PayloadQueue) args[0]).buffer;
            case 9:
                // Lazy creation under the class lock, so concurrent first calls share one
                // instance.
                synchronized (PayloadQueue.class) {
                    if (DispatchTask.sharedState == null) {
                        DispatchTask.sharedState = new PayloadQueue();
                    }
                    return DispatchTask.sharedState;
                }
            default:
                return null;
        }
    }
}
