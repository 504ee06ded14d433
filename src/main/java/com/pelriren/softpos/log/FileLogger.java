/*
 * Writes log lines to files under a folder path, through a queue drained by one background thread.
 * A caller hands a tag, type and message to the instance dispatcher, which stamps the time, starts
 * the Worker thread if it is not running and queues a LogItem. The worker loop takes each item and
 * passes the owning logger and the item's fields to the static dispatcher, whose four-argument
 * case calls doPrintln. The write case there asks the Writer for its recorded name and readiness,
 * reopens the Writer on a newly computed file name when needed, and appends one '|'-separated
 * line. A static date time string is shared by every instance; when it is non-empty it replaces
 * the clock in file names and forces a name check on each write. Each class routes its methods
 * through a dispatch method that picks a switch case from the remainder of a fixed key divided by
 * a runtime value.
 */
package com.pelriren.softpos.log;

import reflection.ReflectionHelper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.KeyTable;
import orion.acquila.libra.core.LazySlotState;
import orion.acquila.libra.core.RandomSource;
import orion.acquila.libra.core.RandomSource2;
import orion.acquila.libra.core.RemoteLogger;
import orion.acquila.libra.core.SecureRandomSource;
import orion.acquila.libra.core.SeedGenerator;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.StringCodeReader;

/**
 * The FileLogger class is a log library.
 * <p>
 * Log messages are written on the device memory to files in the specified
 * folder path (usually the log folder).
 * <p>
 * Log messages are queued and written to the file by a worker thread.
 */
public class FileLogger {
    /**
     * Whether log messages are written by the worker thread.
     */
    private static final boolean USE_WORKER = true;

    /**
     * String value to hold a date time value.
     * When set, it is used in log file names in place of the current date time.
     */
    private static String dateTime = "";
    /**
     * Default logging path.
     */
    public static final String DEFAULT_PATH;
    /**
     * Log folder path.
     */
    private final String folderPath;
    /**
     * Writer that writes Log messages to the file.
     */
    private Writer writer;
    /**
     * Worker that takes Log messages with single thread operation.
     */
    private volatile Worker worker;

    static {
        // Runs once, when the class is initialised, to build DEFAULT_PATH: two SeededRandom seeds
        // become 16-bit keys, and each code from the reader is decoded and passed with a
        // position-dependent key to ReflectionHelper.shiftCodePoint.
        int seed = SeededRandom.nextInt();
        // Equals ~(seed ^ 0x7fd5) cut to its low 16 bits by the short cast, because (~a | c) & (a
        // | ~c) is a bitwise XNOR; a seed of 0 gives 0x802a.
        short key = (short) ((~seed | 0x7fd5) & (seed | 0xffff802a));
        int seed2 = SeededRandom.nextInt();
        // Also an XNOR, written as (~a & ~c) | (c & a), so mask is ~(seed2 ^ 0x4409) in 16 bits.
        short mask = (short) (~seed2 & ~0x4409 | 0x4409 & seed2);
        // Holds at most ten code points; a reader that yields more would throw
        // ArrayIndexOutOfBoundsException during class initialisation.
        int[] codes = new int[10];
        StringCodeReader reader = new StringCodeReader("");
        // i is the write index and, once the loop ends, the length of the string.
        int i = 0;
        while (reader.hasNext()) {
            int code = reader.next();
            IntCodec codec = IntCodec.of(code);
            int decoded = codec.decode(code);
            // Adds i to key without '+': XOR gives the sum without carries, AND shifted left gives
            // the carries, and this repeats until no carry remains. For key 5 and i 3: 5^3=6 with
            // carry 2, 6^2=4 with carry 4, 4^4=0 with carry 8, 0^8=8 with carry 0, so sum is 8.
            int sum = key;
            int carry = i;
            int step;
            while (true) {
                // step is reset to 1 before the exit test, so it leaves the loop as 1 even when i
                // is 0 and no addition runs.
                step = 1;
                if (carry == 0) {
                    break;
                }
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Stores the mapped code point for position i from key plus i, the decoded value, the
            // mask and this code's codec.
            codes[i] = ReflectionHelper.shiftCodePoint(sum, decoded, mask, codec);
            // The same carry loop adds step (1) to i. For i 3: 3^1=2 with carry 2, 2^2=0 with
            // carry 4, 0^4=4 with carry 0, giving 4.
            while (step != 0) {
                int partial = i ^ step;
                step = (i & step) << 1;
                i = partial;
            }
        }
        // Only the first i entries become the string, so unused array slots never reach it.
        DEFAULT_PATH = new String(codes, 0, i);
    }

    /**
     * Construct the FileLogger with given Builder object.
     *
     * @param builder Builder object.
     */
    private FileLogger(Builder builder) {
        // The folder path is set first because checkLogFolder, called last, reads it to create the
        // folder.
        this.folderPath = Builder.getFolderPath(builder);
        this.writer = new Writer();
        // The worker is created but not started; its thread starts when the first message is
        // queued.
        this.worker = new Worker();
        checkLogFolder();
    }

    /**
     * Runs the static operation selected by the given key.
     */
    public static Object dispatchStatic(int switchKey, Object... args) {
        // Any throwable from a case, checked or not, is rethrown unchanged through sneakyThrow, so
        // the method declares no exceptions.
        try {
            // The case is switchKey's remainder after division by a value from SeededRandom. A
            // negative key gives a negative remainder and falls to default, and a zero divisor
            // throws ArithmeticException, which the catch rethrows.
            switch (switchKey % (SeededRandom.nextInt() ^ 0xf9edff39)) {
                // Takes the logger, a Long time and three strings, in the order the worker loop
                // passes them, and calls doPrintln.
                case 5:
                    ((FileLogger) args[0]).doPrintln((Long) args[1], (String) args[2], (String) args[3], (String) args[4]);
                    return null;
                case 6:
                    // Reads the private folder path of the given logger; the Writer uses it to
                    // build the file path.
                    return ((FileLogger) args[0]).folderPath;
                case 11:
                    // Returns the shared static date time, which may be empty.
                    return dateTime;
                case 13: {
                    // Finds the storage root: through the primary storage volume from API level 30
                    // (R) up, and through the legacy external storage directory below that.
                    Context context = (Context) args[0];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The 16-bit key is seed XOR 0x5e1b, since ~a & c | ~c & a is XOR; it
                        // builds the argument string for the reflective call.
                        int seed = RandomSource.nextSeedInt();
                        short key = (short) (~seed & 0x5e1b | ~0x5e1b & seed);
                        int[] codes = new int[7];
                        StringCodeReader reader = new StringCodeReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            IntCodec codec = IntCodec.of(code);
                            codes[length] = ReflectionHelper.mixCodePoint(key, length, codec.decode(code), codec);
                            int step = 1;
                            while (step != 0) {
                                int partial = length ^ step;
                                step = (length & step) << 1;
                                length = partial;
                            }
                        }
                        String serviceName = new String(codes, 0, length);
                        // offsetKey is seed1 XOR 0x114e in 16 bits, because (~a | ~c) & (a | c) is
                        // XOR; this loop builds the class name to load.
                        int seed1 = LazySlotState.getCachedInt();
                        short offsetKey = (short) ((~seed1 | 0xffffeeb1) & (seed1 | 0x114e));
                        short xorKey = (short) (LazySlotState.getCachedInt() ^ 0x32b9);
                        int[] classCodes = new int[23];
                        StringCodeReader classReader = new StringCodeReader("");
                        int classLength = 0;
                        while (classReader.hasNext()) {
                            int code = classReader.next();
                            IntCodec codec = IntCodec.of(code);
                            // Each code is shifted back by offsetKey plus its position, and then
                            // xorKey is added, because (a & b) + (a | b) equals a + b: a 5 and b 3
                            // give 1 + 7 = 8.
                            int shifted = codec.decode(code) - (offsetKey + classLength);
                            classCodes[classLength] = codec.encode((shifted & xorKey) + (shifted | xorKey));
                            int step = 1;
                            while (step != 0) {
                                int partial = classLength ^ step;
                                step = (classLength & step) << 1;
                                classLength = partial;
                            }
                        }
                        // Loads the class named by the first classLength code points.
                        Class targetClass = ReflectionHelper.loadClass(0, classLength, classCodes);
                        short paramKey = (short) (RandomSource.nextSeedInt() ^ 0x24d1);
                        int[] paramCodes = new int[16];
                        StringCodeReader paramReader = new StringCodeReader("");
                        int paramLength = 0;
                        while (paramReader.hasNext()) {
                            int code = paramReader.next();
                            IntCodec codec = IntCodec.of(code);
                            int decoded = codec.decode(code);
                            // Each position also uses a table key picked by position modulo the
                            // table length, so positions wrap around a short table.
                            short[] keys = KeyTable.keys;
                            short tableKey = keys[paramLength % keys.length];
                            // The carry loop adds paramKey to itself: for 3 the first pass gives
                            // XOR 0 with carry 6 and the second gives 6, so sum is 2 * paramKey.
                            int carry = paramKey;
                            int sum = carry;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = partial;
                            }
                            // Adds the position, then XORs with the table key (the ~a & b | ~b & a
                            // form), then adds the decoded value.
                            int offset = paramLength;
                            while (offset != 0) {
                                int partial = sum ^ offset;
                                offset = (offset & sum) << 1;
                                sum = partial;
                            }
                            int mixed = ~tableKey & sum | ~sum & tableKey;
                            while (decoded != 0) {
                                int partial = mixed ^ decoded;
                                decoded = (decoded & mixed) << 1;
                                mixed = partial;
                            }
                            paramCodes[paramLength] = codec.encode(mixed);
                            // (x | 1) + (x & 1) is x + 1: for 2 it is 3 + 0, and for 3 it is 3 +
                            // 1.
                            paramLength = (paramLength | 1) + (paramLength & 1);
                        }
                        // The looked-up method takes one parameter, of the class named by
                        // paramCodes, and serviceName is its only argument.
                        Class[] paramTypes = {ReflectionHelper.loadClass(0, paramLength, paramCodes)};
                        Object[] methodArgs = {serviceName};
                        int seed2 = SecureRandomSource.nextInt2();
                        short nameKey = (short) (~seed2 & 0x691e | ~0x691e & seed2);
                        int[] nameCodes = new int[16];
                        StringCodeReader nameReader = new StringCodeReader("");
                        int nameLength = 0;
                        while (nameReader.hasNext()) {
                            int code = nameReader.next();
                            IntCodec codec = IntCodec.of(code);
                            int decoded = codec.decode(code);
                            // Each name code is the decoded value plus 2 * nameKey plus its
                            // position; the (a & b) + (a | b) form adds doubled and the position.
                            int doubled = nameKey + nameKey;
                            int sum = (doubled & nameLength) + (doubled | nameLength);
                            while (decoded != 0) {
                                int partial = sum ^ decoded;
                                decoded = (decoded & sum) << 1;
                                sum = partial;
                            }
                            nameCodes[nameLength] = codec.encode(sum);
                            int step = 1;
                            while (step != 0) {
                                int partial = nameLength ^ step;
                                step = (nameLength & step) << 1;
                                nameLength = partial;
                            }
                        }
                        // getMethod finds only public methods of targetClass or its supertypes
                        // that take exactly paramTypes; a NoSuchMethodException reaches the caller
                        // through the outer catch.
                        Method method = targetClass.getMethod(new String(nameCodes, 0, nameLength), paramTypes);
                        Object service;
                        try {
                            method.setAccessible(true);
                            // The method is invoked on the given Context, with serviceName as its
                            // argument.
                            service = method.invoke(context, methodArgs);
                        } catch (InvocationTargetException e) {
                            // Unwraps the exception thrown inside the invoked method, so callers
                            // see that exception and not the reflection wrapper.
                            throw e.getCause();
                        }
                        // The reflective result is cast to StorageManager, so a result of another
                        // type throws ClassCastException.
                        return ((StorageManager) service).getPrimaryStorageVolume().getDirectory().getAbsolutePath();
                    }
                    return Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                case 14:
                    // Replaces the date time shared by every FileLogger; a non-empty value makes
                    // each later write recompute the file name.
                    dateTime = (String) args[0];
                    return null;
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that the branch
            // ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the instance operation selected by the given key.
     */
    private Object dispatch(int switchKey, Object... args) {
        // Picks a case the same way as the static dispatcher, from the key's remainder after
        // division by a SeededRandom value.
        switch (switchKey % (SeededRandom.nextInt() ^ 0xf9edff39)) {
            case 1: {
                String tag = (String) args[0];
                String type = (String) args[1];
                String log = (String) args[2];
                // The time is taken on the caller's thread, so each line carries when it was
                // logged, not when the worker wrote it.
                long currentTimeMillis = System.currentTimeMillis();
                // Starts the worker lazily; start2 checks the flag again under the worker's lock,
                // so two callers racing here still start only one thread.
                if (!this.worker.isRunning()) {
                    this.worker.start2();
                }
                // The caller returns after queuing, without waiting for any file I/O.
                this.worker.enqueue(new LogItem(currentTimeMillis, tag, type, log));
                return null;
            }
            case 7: {
                // Creates the folder and any missing parents; an existing folder is left as it is,
                // and the result of mkdirs is not checked.
                File folder = new File(this.folderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                break;
            }
            // Takes the time and three strings in the order doPrintln passes them, makes sure the
            // Writer has the right file open, then appends one formatted line.
            case 8: {
                long currentTimeMillis = (Long) args[0];
                String tag = (String) args[1];
                String type = (String) args[2];
                String log = (String) args[3];
                String currentPath = this.writer.getFilePath();
                // Readiness is read once and reused, so one check decides both whether to compute
                // a name and whether to reopen.
                boolean isWriterNotReady = !this.writer.isReady();
                // A name is computed when no file is recorded, when the writer is closed or its
                // file is gone, or whenever a non-empty date time is stored. With nothing stored
                // and a ready writer, lines go straight to the open file even as the clock moves
                // on.
                if (currentPath == null || isWriterNotReady || !getDateTime().equals("")) {
                    // Uses the clock at write time, not the item's timestamp, so a queued item is
                    // filed under the name for the moment it is written.
                    String newPath = generateFileName(System.currentTimeMillis());
                    // A null or blank name stops the write with an IllegalArgumentException whose
                    // message is built from the reader's codes.
                    if (newPath == null || newPath.trim().length() == 0) {
                        int seed = SeededRandom.nextInt();
                        short key = (short) ((~seed | 0x4594) & (seed | 0xffffba6b));
                        int[] codes = new int[30];
                        StringCodeReader reader = new StringCodeReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int code = reader.next();
                            IntCodec codec = IntCodec.of(code);
                            codes[length] = codec.encode(codec.decode(code) - (key ^ length));
                            int step = 1;
                            while (step != 0) {
                                int partial = length ^ step;
                                step = (step & length) << 1;
                                length = partial;
                            }
                        }
                        String message = new String(codes, 0, length);
                        throw new IllegalArgumentException(message);
                    }
                    // Reopens only when the new name differs from the one recorded at open or the
                    // writer is not ready. For example, with a fixed date time stored, the name
                    // stays the same on every write and the current handle is kept.
                    if (!newPath.equals(currentPath) || isWriterNotReady) {
                        // Closes first, so the old handle is released and the fields are cleared
                        // before open records the new name.
                        this.writer.close();
                        // If the open fails, this line is dropped and the case returns null
                        // without writing.
                        if (!this.writer.open(newPath)) {
                            break;
                        }
                    }
                }
                // The Writer adds the line break and flushes after each line.
                this.writer.write(flatten(currentTimeMillis, tag, type, log).toString());
                return null;
            }
            // Builds one line: the formatted time and '|', then a string from RemoteLogger.decode
            // directly followed by a string built from the reader, then '|' before each of tag,
            // type and log. StringBuilder appends a null field as the text null.
            case 9: {
                long currentTimeMillis = (Long) args[0];
                String tag = (String) args[1];
                String type = (String) args[2];
                String log = (String) args[3];
                StringBuilder builder = new StringBuilder().append(getFormattedTime(currentTimeMillis)).append('|');
                int seed = RandomSource2.nextRandom();
                StringBuilder prefixed = builder.append(RemoteLogger.decode("",
                        (short) (~seed & ~0x3835 | 0x3835 & seed)));
                int seed1 = RandomSource2.nextRandom();
                // baseKey and stepKey are the XNORs of their seeds with fixed masks, kept to 16
                // bits.
                short baseKey = (short) ((~seed1 | 0x617) & (seed1 | 0xfffff9e8));
                int seed2 = RandomSource2.nextRandom();
                short stepKey = (short) ((~seed2 | 0x2a23) & (seed2 | 0xffffd5dc));
                int[] codes = new int[10];
                StringCodeReader reader = new StringCodeReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    IntCodec codec = IntCodec.of(code);
                    int decoded = codec.decode(code);
                    short[] keys = KeyTable.keys;
                    short tableKey = keys[length % keys.length];
                    // The carry loop doubles baseKey, and offset then adds stepKey times the
                    // position, so each position's offset is stepKey more than the one before.
                    int carry = baseKey;
                    int sum = carry;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    int offset = length * stepKey + sum;
                    // (a | b) & (~a | ~b) is a XOR b; the carry loop then adds the decoded value
                    // to it.
                    int mixed = (tableKey | offset) & (~tableKey | ~offset);
                    while (decoded != 0) {
                        int partial = mixed ^ decoded;
                        decoded = (mixed & decoded) << 1;
                        mixed = partial;
                    }
                    codes[length] = codec.encode(mixed);
                    length = (length | 1) + (length & 1);
                }
                return prefixed.append(new String(codes, 0, length)).append('|').append(tag).append('|').append(type)
                        .append('|').append(log).toString();
            }
            // Builds the log file name from a date time part, an id prefix when one is set, and a
            // suffix built from the reader.
            case 10: {
                long currentTimeMillis = (Long) args[0];
                int seed = SeedGenerator.nextInt();
                short key = (short) (~seed & ~0x448 | 0x448 & seed);
                int[] codes = new int[10];
                StringCodeReader reader = new StringCodeReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    IntCodec codec = IntCodec.of(code);
                    int decoded = codec.decode(code);
                    // tripled & length and tripled | length are passed as a pair whose sum equals
                    // tripled + length.
                    int tripled = key + key + key;
                    codes[length] = ReflectionHelper.mixCodePoint(tripled & length, tripled | length, decoded, codec);
                    length = (length | 1) + (length & 1);
                }
                String pattern = new String(codes, 0, length);
                // The date pattern is built from the reader, and the formatter uses the device's
                // default time zone.
                DateFormat sdf = new SimpleDateFormat(pattern);
                sdf.setTimeZone(TimeZone.getDefault());
                // This local hides the static field; it holds either the stored value or the
                // formatted time.
                String dateTime;
                // A stored non-empty date time takes the place of the clock, so after setDateTime
                // with some value the file name no longer follows the time.
                if (getDateTime() != null && !getDateTime().equals("")) {
                    dateTime = getDateTime();
                } else {
                    dateTime = sdf.format(new Date(currentTimeMillis));
                }
                String fileNameId = SoftPosInfo.getFileNameId();
                int seed1 = SeededRandom.nextInt();
                short suffixKey = (short) (~seed1 & ~0x6348 | 0x6348 & seed1);
                int[] suffixCodes = new int[15];
                StringCodeReader suffixReader = new StringCodeReader("");
                int suffixLength = 0;
                while (suffixReader.hasNext()) {
                    int code = suffixReader.next();
                    IntCodec codec = IntCodec.of(code);
                    int decoded = codec.decode(code);
                    // mixed is the position XOR suffixKey, and (a & b) + (b | a) adds it to the
                    // decoded value.
                    int mixed = ~suffixLength & suffixKey | ~suffixKey & suffixLength;
                    suffixCodes[suffixLength] = codec.encode((mixed & decoded) + (decoded | mixed));
                    int step = 1;
                    while (step != 0) {
                        int partial = suffixLength ^ step;
                        step = (suffixLength & step) << 1;
                        suffixLength = partial;
                    }
                }
                String suffix = new String(suffixCodes, 0, suffixLength);
                // With a non-blank id the name is the id, the separator, the date time and the
                // suffix; otherwise ReflectionHelper.concat is given the date time and the suffix.
                if (fileNameId != null && !SoftPosInfo.getFileNameId().trim().equals("")) {
                    StringBuilder builder = new StringBuilder().append(SoftPosInfo.getFileNameId());
                    int seed2 = SecureRandomSource.nextInt2();
                    short separatorKey = (short) ((~seed2 | 0xffffe39b) & (seed2 | 0x1c64));
                    int[] separatorCodes = new int[1];
                    StringCodeReader separatorReader = new StringCodeReader("");
                    int separatorLength = 0;
                    while (separatorReader.hasNext()) {
                        int code = separatorReader.next();
                        IntCodec codec = IntCodec.of(code);
                        int decoded = codec.decode(code);
                        short[] keys = KeyTable.keys;
                        short tableKey = keys[separatorLength % keys.length];
                        int sum = separatorKey;
                        int carry = separatorLength;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        // Each separator code is the decoded value minus (table key XOR
                        // (separatorKey + position)); the array holds one code point.
                        separatorCodes[separatorLength] = codec.encode(decoded - (~tableKey & sum | ~sum & tableKey));
                        int step = 1;
                        while (step != 0) {
                            int partial = separatorLength ^ step;
                            step = (separatorLength & step) << 1;
                            separatorLength = partial;
                        }
                    }
                    return builder.append(new String(separatorCodes, 0, separatorLength)).append(dateTime).append(suffix)
                            .toString();
                }
                return ReflectionHelper.concat(dateTime, suffix);
            }
            // Formats the given time with a pattern built from the reader, in the default time
            // zone; unlike the file name case, it ignores the stored date time.
            case 12: {
                long currentTimeMillis = (Long) args[0];
                int seed = RandomSource2.nextRandom();
                short key = (short) (~seed & ~0x6135 | 0x6135 & seed);
                short xorKey = (short) (RandomSource2.nextRandom() ^ 0xffff9051);
                int[] codes = new int[25];
                StringCodeReader reader = new StringCodeReader("");
                int length = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    IntCodec codec = IntCodec.of(code);
                    codes[length] = SoftPosHelpers.decodeCodePoint(key & length, key | length, codec.decode(code), xorKey,
                            codec);
                    // A plain increment here; the other loops use bitwise forms of the same step.
                    length++;
                }
                String pattern = new String(codes, 0, length);
                DateFormat sdf = new SimpleDateFormat(pattern);
                sdf.setTimeZone(TimeZone.getDefault());
                return sdf.format(new Date(currentTimeMillis));
            }
            default:
                break;
        }
        // Unknown cases, and the folder case after its break, return null.
        return null;
    }

    /**
     * Checks the path folder and if it does not exist creates it
     */
    private void checkLogFolder() {
        // Runs from the constructor, after folderPath is set.
        dispatch(39463);
    }

    /**
     * Does the call to instant writer to print the log message to the file.
     *
     * @param currentTimeMillis Current time in millis.
     * @param tag               Tag as a string.
     * @param type              Type/Level of log.
     * @param log               Log message.
     */
    private void doPrintln(long currentTimeMillis, String tag, String type, String log) {
        // Reached through the static dispatcher, which the worker loop feeds with each queued
        // item's fields.
        dispatch(45629, currentTimeMillis, tag, type, log);
    }

    /**
     * Converts the log fields to a single line.
     *
     * @param currentTimeMillis Current time in millis.
     * @param tag               Tag as a string.
     * @param type              Type/Level of log.
     * @param log               Log message.
     * @return The formatted time, two fixed fields, tag, type and log, separated by '|'.
     */
    private CharSequence flatten(long currentTimeMillis, String tag, String type, String log) {
        return (CharSequence) dispatch(54261, currentTimeMillis, tag, type, log);
    }

    /**
     * Gives the log file name from the file name id and the stored date time,
     * or the given time when no date time is stored.
     *
     * @param currentTimeMillis Current time in millis.
     * @return The name of the log file.
     */
    private String generateFileName(long currentTimeMillis) {
        return (String) dispatch(117145, currentTimeMillis);
    }

    /**
     * Gives the stored date time string.
     *
     * @return stored date time string.
     */
    public static String getDateTime() {
        // Static, so every instance reads the same value.
        return (String) dispatchStatic(97418);
    }

    /**
     * Gives the string of formatted time with the current time in millis.
     *
     * @param currentTimeMillis Current time in millis.
     * @return The string of formatted time.
     */
    private String getFormattedTime(long currentTimeMillis) {
        return (String) dispatch(56730, currentTimeMillis);
    }

    /**
     * Gets the internal storage directory path.
     *
     * @param context The application context.
     * @return internal storage directory path.
     */
    public static String getInternalStorageDirectoryPath(Context context) {
        // The Context is used only on API level 30 and up; older levels ignore it.
        return (String) dispatchStatic(93721, context);
    }

    /**
     * Sets the given string value to date and time.
     *
     * @param dateTime2 given string date time.
     */
    public static void setDateTime(String dateTime2) {
        dispatchStatic(99887, dateTime2);
    }

    /**
     * Gives callers direct access to the instance dispatcher with any key and arguments; a
     * remainder with no case returns null.
     */
    public Object call(int switchKey, Object... args) {
        return dispatch(switchKey, args);
    }

    /**
     * Queues a log message for the worker thread to write.
     *
     * @param tag  Log tag.
     * @param type Type/Level of log message.
     * @param log  Log message.
     */
    public void println(String tag, String type, String log) {
        // Returns at once; the worker thread writes the line later.
        dispatch(85078, tag, type, log);
    }

    /**
     * Throws any Throwable without declaring it: the unchecked cast to T lets the compiler treat
     * it as unchecked, while the object thrown is still the original. The RuntimeException return
     * type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * One queued message; its fields are set once in the constructor and read by the worker loop.
     */
    public static class LogItem {
        /**
         * Current time in millis.
         */
        long timestamp;
        /**
         * Tag as a string.
         */
        String tag;
        /**
         * Type/Level of log.
         */
        String category;
        /**
         * Log message.
         */
        String message;

        /**
         * Used as simple log messsage model.
         *
         * @param currentTimeMillis Current time in millis.
         * @param tag2              Tag as a string.
         * @param type              Type/Level of log.
         * @param log               Log message.
         */
        public LogItem(long currentTimeMillis, String tag2, String type, String log) {
            this.timestamp = currentTimeMillis;
            this.tag = tag2;
            this.category = type;
            this.message = log;
        }
    }

    /**
     * Owns the queue and the background thread that drains it; running is read and written under
     * the worker's own monitor, so the start check and the flag update happen together.
     */
    public class Worker implements Runnable {
        /**
         * Boolean value that defines the thread is running or not.
         */
        private volatile boolean running;
        /**
         * Holds the Log message models.
         */
        private BlockingQueue<LogItem> queue = new LinkedBlockingQueue<>();

        private Worker() {
        }

        /**
         * Picks a case from the key in the same way as the outer dispatchers.
         */
        private Object dispatch(int switchKey, Object... args) {
            switch (switchKey % (SeededRandom.nextInt() ^ 0xf9edff39)) {
                case 1: {
                    LogItem item = (LogItem) args[0];
                    try {
                        // put does not wait for space in this unbounded queue; if the calling
                        // thread is interrupted, the item is dropped and the trace printed.
                        this.queue.put(item);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    boolean isRunning;
                    // Reads the flag under the same lock the start case uses, so it sees a start
                    // made by another thread.
                    synchronized (this) {
                        isRunning = this.running;
                    }
                    return isRunning;
                }
                case 3:
                    // The check and the set sit in one synchronized block, so while running is
                    // true no second thread is started.
                    synchronized (this) {
                        if (!this.running) {
                            new Thread(this).start();
                            // Set after start but inside the lock; the new thread clears the flag
                            // only under this same lock.
                            this.running = true;
                        }
                    }
                    break;
                // Thread body: blocks on take until an item arrives and hands each one to the
                // static dispatcher; it runs until the thread is interrupted or a write throws.
                case 992:
                    try {
                        while (true) {
                            LogItem item = this.queue.take();
                            if (item == null) {
                                return null;
                            }
                            // Argument order must match the static write case: logger, time, tag,
                            // type, message.
                            FileLogger.dispatchStatic(108509, FileLogger.this, item.timestamp, item.tag, item.category,
                                    item.message);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Clearing the flag on interruption lets the next println start a fresh
                        // thread, and items still in the queue stay there for it.
                        synchronized (this) {
                            this.running = false;
                        }
                    }
                    break;
                default:
                    break;
            }
            return null;
        }

        /**
         * Public entry to the worker's dispatcher with any key.
         */
        public Object call(int switchKey, Object... args) {
            return dispatch(switchKey, args);
        }

        /**
         * Takes the Log message and add it to the queue.
         *
         * @param item Log message.
         */
        public void enqueue(LogItem item) {
            // Runs on the logging caller's thread, not on the worker.
            dispatch(70282, item);
        }

        /**
         * Checks the thread is running or not.
         *
         * @return true if the thread is running, otherwise false.
         */
        public boolean isRunning() {
            return (Boolean) dispatch(33293);
        }

        /**
         * Takes log messages from the queue and writes them to the file.
         */
        @Override
        public void run() {
            // Runs on the thread that the start case creates with this Runnable.
            dispatch(20720);
        }

        /**
         * Creates a new thread if it is not running.
         */
        public void start2() {
            // A call while the worker is running starts nothing.
            dispatch(109740);
        }
    }

    /**
     * Holds the open log file: the name recorded at open, the resolved File and an appending
     * buffered writer. open and close change these fields, the write path reads them, and none of
     * it is synchronized.
     */
    public class Writer {
        /**
         * Log file.
         */
        private File file;
        /**
         * Log file name.
         */
        private String filePath;
        /**
         * Buffered writer for the file.
         */
        private BufferedWriter bufferedWriter;

        private Writer() {
        }

        private Object dispatch(int switchKey, Object... args) {
            // succeeded and result matter only for the open and close cases; the write case leaves
            // result null.
            boolean succeeded = true;
            Boolean result = null;
            switch (switchKey % (SeededRandom.nextInt() ^ 0xf9edff39)) {
                case 1: {
                    String line = (String) args[0];
                    try {
                        // Each line is written, ended by newLine with the platform line separator,
                        // and flushed before the next call; an IOException drops the line without
                        // notice.
                        this.bufferedWriter.write(line);
                        this.bufferedWriter.newLine();
                        this.bufferedWriter.flush();
                    } catch (IOException e) {
                        // Write failures are ignored.
                    }
                    break;
                }
                case 2: {
                    // Copies the field so it can be cleared after closing, whatever close throws.
                    BufferedWriter bufferedWriter = this.bufferedWriter;
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // All three fields are cleared even if close threw, making isReady false and
                    // the recorded name null, so the next write opens a file again.
                    this.bufferedWriter = null;
                    this.filePath = null;
                    this.file = null;
                    // Close always reports true.
                    result = Boolean.TRUE;
                    break;
                }
                case 3:
                    return this.file;
                case 4:
                    return this.filePath;
                case 5:
                    // Ready means an open writer and a file still on disk; the && stops before
                    // file.exists when the writer is null, and a file deleted outside turns this
                    // false, so the write path reopens it.
                    return this.bufferedWriter != null && this.file.exists();
                case 6: {
                    // The name is recorded before opening; if opening fails, close clears it
                    // again.
                    String name = this.filePath = (String) args[0];
                    // The format arguments are the owning logger's folder path and then the name.
                    Object[] formatArgs = {(String) FileLogger.dispatchStatic(62889, FileLogger.this), name};
                    int seed = SeedGenerator.nextInt();
                    short key = (short) (~seed & ~0x699e | 0x699e & seed);
                    int[] codes = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int length = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        IntCodec codec = IntCodec.of(code);
                        int decoded = codec.decode(code);
                        short[] keys = KeyTable.keys;
                        // '+' binds tighter than '^', so this is table key XOR (2 * key +
                        // position); the carry loop then adds the decoded value.
                        int sum = keys[length % keys.length] ^ key + key + length;
                        while (decoded != 0) {
                            int partial = sum ^ decoded;
                            decoded = (decoded & sum) << 1;
                            sum = partial;
                        }
                        codes[length] = codec.encode(sum);
                        length++;
                    }
                    // The file path comes from a format pattern built from the reader and filled
                    // with the folder path and the name.
                    String path = String.format(new String(codes, 0, length), formatArgs);
                    Throwable failure = null;
                    this.file = new File(path);
                    // Creates any missing parent folders and the file itself; an IOException is
                    // kept as the failure and skips opening.
                    if (!this.file.exists()) {
                        try {
                            File parentFile = this.file.getParentFile();
                            if (!parentFile.exists()) {
                                parentFile.mkdirs();
                            }
                            this.file.createNewFile();
                        } catch (IOException e) {
                            failure = e;
                        }
                    }
                    if (failure == null) {
                        try {
                            // FileWriter opens in append mode, so reopening an existing file keeps
                            // its earlier lines.
                            this.bufferedWriter = new BufferedWriter(new FileWriter(this.file, true));
                        } catch (Exception e) {
                            failure = e;
                        }
                    }
                    // Any failure is printed, the writer is reset through close, and false is
                    // returned; for example, a folder without write access leaves isReady false
                    // and the name null.
                    if (failure != null) {
                        failure.printStackTrace();
                        close();
                        succeeded = false;
                    }
                    result = succeeded;
                    break;
                }
                default:
                    return null;
            }
            return result;
        }

        /**
         * Public entry to the writer's dispatcher with any key.
         */
        public Object call(int switchKey, Object... args) {
            return dispatch(switchKey, args);
        }

        /**
         * Controls writer is ready to write log file.
         *
         * @return true if buffered writer is not null and file exists, otherwise false.
         */
        public boolean isReady() {
            return (Boolean) dispatch(8636);
        }

        /**
         * Gives the file name that is set.
         *
         * @return file name that is set.
         */
        public String getFilePath() {
            return (String) dispatch(27130);
        }

        /**
         * Opens the file with the given name in the log folder in order to write log messages.
         *
         * @param fileName Log file name.
         * @return true if file is set and the buffered writer is opened successfully, otherwise false.
         */
        public boolean open(String fileName) {
            // True when the file existed or was created and the append writer opened.
            return (Boolean) dispatch(11103, fileName);
        }

        /**
         * Writes the given string line to the file.
         *
         * @param line String line to write.
         */
        public void write(String line) {
            dispatch(14797, line);
        }

        /**
         * Gives the file.
         *
         * @return file.
         */
        public File getFile() {
            return (File) dispatch(67818);
        }

        /**
         * Closes the opened file and does some cleaning for the all variables.
         *
         * @return always true.
         */
        public boolean close() {
            return (Boolean) dispatch(64118);
        }
    }

    /**
     * Carries the folder path into FileLogger's private constructor.
     */
    public static class Builder {
        private final String folderPath;

        public Builder(String folderPath2) {
            // Stored as given, without checks.
            this.folderPath = folderPath2;
        }

        private Object dispatch(int switchKey, Object... args) {
            // Only case 1 builds a logger; every other remainder returns null.
            if (switchKey % (SeededRandom.nextInt() ^ 0xf9edff39) != 1) {
                return null;
            }
            // Each build creates a new FileLogger with its own Writer and Worker thread, while the
            // static date time stays shared.
            return new FileLogger(this);
        }

        public static Object dispatchStatic(int switchKey, Object... args) {
            // Only case 3 returns the path; every other remainder returns null.
            if (switchKey % (SeededRandom.nextInt() ^ 0xf9edff39) != 3) {
                return null;
            }
            return ((Builder) args[0]).folderPath;
        }

        /**
         * Gives the folder path of the log files.
         *
         * @param builder Builder object.
         * @return folder path of the log files.
         */
        public static String getFolderPath(Builder builder) {
            // The FileLogger constructor calls this to read the builder's private path.
            return (String) dispatchStatic(85080, builder);
        }

        public Object call(int switchKey, Object... args) {
            // Public entry to the builder's dispatcher with any key.
            return dispatch(switchKey, args);
        }

        /**
         * Builds the FileLogger object with the folder path.
         *
         * @return FileLogger object that is built.
         */
        public FileLogger build() {
            // Returns null, not a logger, when the key's remainder is not the building case.
            return (FileLogger) dispatch(28360);
        }
    }
}
