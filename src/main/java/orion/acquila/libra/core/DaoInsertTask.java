/*
 * Runs one parameterized SQL statement against the app database on a worker thread and then
 * signals a waiting thread. The constructor stores the bridge, the payload, a lock object and a
 * one-element flag array. run passes a fixed selector to handle, whose working case does the
 * following in order. It decodes the query text and binds the payload as the only argument. It
 * obtains a database Context by calling a reflectively found method on SoftPosSession.appContext.
 * It executes the query through the DAO, and finally sets done[0] and notifies under lock. The
 * static execute builds two decoded values and hands them to StringUtil.compose.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import text.StringUtil;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DaoInsertTask implements Runnable {
    final TerminalBridge bridge;
    final byte[] payload;
    /**
     * lock and done are shared with the thread that waits for this task. done[0] is written only
     * while holding lock.
     */
    final Object lock;
    final boolean[] done;

    public DaoInsertTask(final TerminalBridge bridge, final byte[] payload, final Object lock, final boolean[] done) {
        this.bridge = bridge;
        this.payload = payload;
        this.lock = lock;
        this.done = done;
    }

    private Object handle(final int selector, final Object... args) {
        try {
            // The case comes from the remainder against a value derived from
            // SeededRandom.getIntValue(), so the selector literal alone does not fix it. Unmatched
            // remainders return null.
            switch (selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
                default: {
                    return null;
                }
                case 992: {
                    final int querySeed = SeedGenerator.nextInt();
                    final short seedShort = (short)(~querySeed & ~0x4933 | 0x4933 & querySeed);
                    final int[] transform = new int[58];
                    int count = 0;
                    final StringCodeReader stringCodeReader = new StringCodeReader("");
                    while (stringCodeReader.hasMore()) {
                        final int readCodePoint = stringCodeReader.readCodePoint();
                        final IntCodec select = IntCodec.select(readCodePoint);
                        // Each code point is shifted back by seedShort XOR its position before
                        // transform, so the key changes with count.
                        transform[count] = select.transform(select.offset(readCodePoint) - (seedShort ^ count));
                        ++count;
                    }
                    final String queryText = new String(transform, 0, count);
                    // The payload is the query's single bind argument, so it is passed as a value
                    // and not spliced into the SQL text.
                    final SimpleSQLiteQuery sqliteQuery = new SimpleSQLiteQuery(queryText, new Object[] { this.payload });
                    final Context context = SoftPosSession.appContext;

                    // Decodes the name of the class that provides the database context.
                    final int nextInt2 = SecureRandomSource.nextInt2();
                    final short classKey = (short)((~nextInt2 | 0xFFFFFB17) & (nextInt2 | 0x4E8));
                    final int[] classCodes = new int[23];
                    final StringCodeReader classReader = new StringCodeReader("");
                    int classLength = 0;
                    while (classReader.hasMore()) {
                        final int codePoint = classReader.readCodePoint();
                        final IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        // carry and sum both start at classKey, so this loop doubles it, and the
                        // next loop adds classKey again, giving 3 * classKey. For classKey = 2 the
                        // steps give 4, then 6.
                        int carry = classKey;
                        int sum = carry;
                        while (carry != 0) {
                            final int next = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = next;
                        }
                        int addend = classKey;
                        while (addend != 0) {
                            final int next = sum ^ addend;
                            addend = (addend & sum) << 1;
                            sum = next;
                        }
                        // (a & b) + (a | b) is a + b, so value is 3 * classKey plus the position.
                        // offset is then added by the loop below.
                        int value = (sum & classLength) + (sum | classLength);
                        while (offset != 0) {
                            final int next = value ^ offset;
                            offset = (offset & value) << 1;
                            value = next;
                        }
                        classCodes[classLength] = codec.transform(value);
                        // (x | 1) + (x & 1) is x + 1: for 4 it is 5 + 0, for 5 it is 5 + 1.
                        classLength = (classLength | 0x1) + (classLength & 0x1);
                    }
                    final Class targetClass = ReflectionHelper.loadClass(0, classLength, classCodes);

                    // Decodes the name of the method that is invoked on the context.
                    final int methodSeed = LazySlotState.getCachedInt();
                    final short methodKey = (short)(~methodSeed & 0x2879 | ~0x2879 & methodSeed);
                    final int stepSeed = LazySlotState.getCachedInt();
                    final short methodStep = (short)((~stepSeed | 0xFFFFB475) & (stepSeed | 0x4B8A));
                    final int[] methodCodes = new int[21];
                    final StringCodeReader methodReader = new StringCodeReader("");
                    int methodLength = 0;
                    while (methodReader.hasMore()) {
                        final int codePoint = methodReader.readCodePoint();
                        final IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        final short[] table = ShortTable.values;
                        // The table entry cycles with the position, so positions past the table's
                        // length reuse masks from its start.
                        final short mask = table[methodLength % table.length];
                        int carry = methodKey;
                        int sum = carry;
                        while (carry != 0) {
                            final int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        final int product = methodLength * methodStep;
                        // + binds tighter than ^, so this is mask XOR (2 * methodKey +
                        // methodLength * methodStep).
                        int value = mask ^ (sum & product) + (sum | product);
                        while (offset != 0) {
                            final int next = value ^ offset;
                            offset = (offset & value) << 1;
                            value = next;
                        }
                        methodCodes[methodLength] = codec.transform(value);
                        int increment = 1;
                        while (increment != 0) {
                            final int next = methodLength ^ increment;
                            increment = (methodLength & increment) << 1;
                            methodLength = next;
                        }
                    }
                    final Method method = ReflectionHelper.findMethod(methodCodes, 0, methodLength, targetClass, null);
                    Object databaseContext;
                    try {
                        method.setAccessible(true);
                        // The method is called with no arguments on the session's application
                        // Context. Its result is taken as the Context that SoftPosDatabase is
                        // opened with.
                        databaseContext = method.invoke(context, (Object[]) null);
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    // If the query throws, the block below never runs, done[0] stays false and the
                    // exception leaves through rethrow.
                    SoftPosDatabase.getInstance((Context) databaseContext).getSoftPosDao().executeQuery(sqliteQuery);
                    synchronized (this.lock) {
                        this.done[0] = true;
                        // notifyAll wakes every thread waiting on lock. Setting done[0] first lets
                        // a waiter that wakes late or spuriously tell completion from a mere
                        // wakeup.
                        this.lock.notifyAll();
                        return null;
                    }
                }
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void execute() {
        final int seedInt = EnvironmentSeed.getSeedInt();
        // Equals ~(seedInt ^ 0x4C9DBDBA). The next line XORs it with a twister value and cuts the
        // result to 16 bits to form seedShort.
        final int mixedSeed = (~seedInt | 0x4C9DBDBA) & (0xB3624245 | seedInt);
        final int twisterInt = MersenneTwister.nextInt();
        final short seedShort = (short)((~mixedSeed | ~twisterInt) & (twisterInt | mixedSeed));
        final int nextInt = MersenneTwister.nextInt();
        final short seedShort2 = (short)((~nextInt | 0x7C93) & (nextInt | 0xFFFF836C));
        final int[] transform = new int[25];
        final StringCodeReader stringCodeReader = new StringCodeReader("");
        int count = 0;
        while (stringCodeReader.hasMore()) {
            final int readCodePoint = stringCodeReader.readCodePoint();
            final IntCodec select = IntCodec.select(readCodePoint);
            int offset = select.offset(readCodePoint);
            // * binds tighter than ^, so value is (count * seedShort2) XOR seedShort before offset
            // is added.
            int value = count * seedShort2 ^ seedShort;
            while (offset != 0) {
                final int next = value ^ offset;
                offset = (offset & value) << 1;
                value = next;
            }
            transform[count] = select.transform(value);
            count = (count | 0x1) + (count & 0x1);
        }
        final String text = new String(transform, 0, count);
        final int intValue = SeededRandom.getIntValue();
        final int mixedValue = (~intValue | 0xF9EDCA12) & (0x61235ED | intValue);
        final int nextInt2 = Clock.nextInt();
        final short seedShort4 = (short)((~nextInt2 | 0x5FCC) & (nextInt2 | 0xFFFFA033));
        final int nextInt3 = Clock.nextInt();
        final short seedShort5 = (short)(mixedValue & ~nextInt3 | ~mixedValue & nextInt3);
        final int[] transform2 = new int[2];
        final StringCodeReader stringCodeReader2 = new StringCodeReader("");
        int count2 = 0;
        while (stringCodeReader2.hasMore()) {
            final int readCodePoint2 = stringCodeReader2.readCodePoint();
            final IntCodec select2 = IntCodec.select(readCodePoint2);
            final int offset2 = select2.offset(readCodePoint2);
            int sum = seedShort4;
            int carry = count2;
            while (carry != 0) {
                final int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            // decodeChar receives seedShort4 + count2, the code point's offset, seedShort5 and its
            // codec, and its result is stored at this position.
            transform2[count2] = ReflectionHelper.decodeChar(sum, offset2, seedShort5, select2);
            int increment = 1;
            while (increment != 0) {
                final int next = count2 ^ increment;
                increment = (count2 & increment) << 1;
                count2 = next;
            }
        }
        StringUtil.compose(0, count2, text, transform2);
    }

    /**
     * dispatch exposes handle to callers that hold a selector, while run uses one fixed selector.
     */
    public Object dispatch(final int selector, final Object... args) {
        return this.handle(selector, args);
    }

    @Override
    public void run() {
        this.handle(73739);
    }

    /**
     * Throws t unchanged. T is inferred as unchecked at the call site, so checked exceptions leave
     * handle undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
