/*
 * Offers static logging calls for several levels and argument shapes, and routes every one of them
 * through a single integer-coded dispatcher. Each public method passes a fixed code and its
 * arguments as an Object array to dispatch. dispatch reduces the code modulo a divisor read from
 * SeedSource, handles three branches itself and hands the rest to dispatch1. The chosen branch
 * casts its arguments back by position, builds the message (appending byte data as text when
 * given), takes or computes a tag, and picks a level number. It then calls log, which also goes
 * through dispatch. Every code must therefore land on a branch that expects exactly its argument
 * layout.
 */
package com.pelriren.softpos.log;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import text.StringUtil;

import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.KeySource;
import orion.acquila.libra.core.KeyTable;
import orion.acquila.libra.core.LogEventDispatcher;
import orion.acquila.libra.core.MaskSource;
import orion.acquila.libra.core.NonceSource;
import orion.acquila.libra.core.PadSource;
import orion.acquila.libra.core.SaltSource;
import orion.acquila.libra.core.SeedSource;
import orion.acquila.libra.core.ShiftSource;
import orion.acquila.libra.core.StackTraces;
import orion.acquila.libra.core.StringCodeReader;
import orion.acquila.libra.core.StringCodec;
import orion.acquila.libra.core.StringDecoder;
import orion.acquila.libra.core.TextCodec;
import orion.acquila.libra.core.TextDecoder;
import orion.acquila.libra.core.TweakSource;

/**
 * Merkezi loglama sınıfı.
 */
public class SoftPosLogger {


    /**
     * Written only by the dispatch1 branch that casts p[0] to LogEventDispatcher. The forwarding
     * branch gets its target from LogEventDispatcher.getInstance() on each call instead of from
     * this field.
     */
    private static LogEventDispatcher logApiManager;
    /**
     * Written only by the dispatch1 branch that casts p[0] to FileLogger. It holds whatever was
     * last passed in, and a later call replaces it.
     */
    private static FileLogger fileLogger;

    // ==================== Log API Yönetimi =============================

    /**
     * LogApiManager baglantisini saklar.
     *
     * @param manager Aktif LogApiManager instance'i
     */
    public static void init(LogEventDispatcher manager) {
        // The manager travels as p[0] under a fixed code. The branch it reaches depends on
        // SeedSource at run time. If the code and the receiving branch's cast disagree, the call
        // fails with ClassCastException instead of storing the manager.
        dispatch(40715, manager);
    }

    public static void setFileLogger(FileLogger logger) {
        // Uses the same single-argument shape as init. The receiving branch casts p[0] to
        // FileLogger, so this code must reduce to that branch and not to the one that expects a
        // LogEventDispatcher.
        dispatch(55515, logger);
    }

    // ==================== Logla ================================

    // separator false ise kayit LogEventDispatcher'a iletilir
    public static void log(int level, String tag, String message, boolean separator) {
        // level and separator are autoboxed into p[0] and p[3]. The branch that consumes four
        // values unboxes them with casts to Integer and Boolean, so it depends on this order:
        // level, tag, message, flag.
        dispatch(98667, level, tag, message, separator);
    }

    // ==================== Verbose ====================

    public static void v(String tag, String message) {
        // Each overload in this section sends its own distinct code with its arguments in
        // declaration order. dispatch1 has one branch per argument shape, and those branches come
        // in groups of eight, each group using one level number.
        dispatch(6197, tag, message);
    }

    public static void v(String tag, String message, boolean separator) {
        dispatch(107304, tag, message, separator);
    }

    /**
     * With byte data, the receiving branch starts a builder from format, appends data as text
     * through SoftPosHelpers.appendBytesAsText, and uses the result as the message.
     */
    public static void v(String tag, String format, byte[] data) {
        dispatch(93742, tag, format, data);
    }

    public static void v(String tag, String format, byte[] data, boolean separator) {
        dispatch(55520, tag, format, data, separator);
    }

    /**
     * No tag is passed. The receiving branch builds its own tag, either with a per-code-point
     * codec loop or with a decoder call.
     */
    public static void v(String message, boolean separator) {
        dispatch(86346, message, separator);
    }

    public static void v(String format, byte[] data) {
        dispatch(81415, format, data);
    }

    public static void v(String format, byte[] data, boolean separator) {
        dispatch(49358, format, data, separator);
    }

    /**
     * The message-only shape leaves the separator flag at false in the receiving branch, because
     * that branch never reads a second argument.
     */
    public static void v(String message) {
        dispatch(113467, message);
    }

    // ==================== Info ====================

    public static void i(String tag, String message) {
        // The info overloads mirror the verbose ones argument for argument. Only the codes differ,
        // and the branch each code reduces to decides which level number is logged.
        dispatch(113455, tag, message);
    }

    public static void i(String tag, String message, boolean separator) {
        dispatch(24680, tag, message, separator);
    }

    public static void i(String tag, String format, byte[] data) {
        dispatch(18516, tag, format, data);
    }

    public static void i(String tag, String format, byte[] data, boolean separator) {
        dispatch(43177, tag, format, data, separator);
    }

    public static void i(String message, boolean separator) {
        dispatch(64139, message, separator);
    }

    /**
     * Only format and data are sent. The receiving branch both builds the message from them and
     * computes the tag itself.
     */
    public static void i(String format, byte[] data) {
        dispatch(20985, format, data);
    }

    public static void i(String format, byte[] data, boolean separator) {
        dispatch(91267, format, data, separator);
    }

    public static void i(String message) {
        dispatch(67833, message);
    }

    // ==================== Debug ====================

    public static void d(String tag, String message) {
        // The debug overloads follow the same eight shapes. In a tag-and-message shape the
        // caller's tag is used unchanged, and no decoding runs.
        dispatch(120837, tag, message);
    }

    public static void d(String tag, String message, boolean separator) {
        dispatch(108508, tag, message, separator);
    }

    public static void d(String tag, String format, byte[] data) {
        dispatch(11102, tag, format, data);
    }

    public static void d(String tag, String format, byte[] data, boolean separator) {
        dispatch(28365, tag, format, data, separator);
    }

    /**
     * This is the message-and-flag shape. The flag is passed on to log as given, and for the
     * branches that build their own tag it is read from p[1].
     */
    public static void d(String message, boolean separator) {
        dispatch(28366, message, separator);
    }

    public static void d(String format, byte[] data) {
        dispatch(57959, format, data);
    }

    public static void d(String format, byte[] data, boolean separator) {
        dispatch(48096, format, data, separator);
    }

    public static void d(String message) {
        dispatch(55487, message);
    }

    // ==================== Warn ====================

    public static void w(String tag, String message) {
        // The warn overloads follow the same eight shapes and codes-to-branches scheme as the
        // sections above.
        dispatch(91282, tag, message);
    }

    public static void w(String tag, String message, boolean separator) {
        dispatch(67856, tag, message, separator);
    }

    public static void w(String tag, String format, byte[] data) {
        dispatch(65391, tag, format, data);
    }

    public static void w(String tag, String format, byte[] data, boolean separator) {
        dispatch(8674, tag, format, data, separator);
    }

    /**
     * Here too the tag comes from the branch, not the caller, so only the message and the flag
     * cross into dispatch.
     */
    public static void w(String message, boolean separator) {
        dispatch(119645, message, separator);
    }

    public static void w(String format, byte[] data) {
        dispatch(54297, format, data);
    }

    public static void w(String format, byte[] data, boolean separator) {
        dispatch(57997, format, data, separator);
    }

    public static void w(String message) {
        dispatch(13602, message);
    }

    // ==================== Error ====================

    public static void e(String tag, String message) {
        // The error overloads follow the same eight shapes. The message-and-flag overload in this
        // group is also what the stack-trace branch calls with the rendered trace.
        dispatch(20972, tag, message);
    }

    public static void e(String tag, String message, boolean separator) {
        dispatch(11109, tag, message, separator);
    }

    public static void e(String tag, String format, byte[] data) {
        dispatch(118381, tag, format, data);
    }

    public static void e(String tag, String format, byte[] data, boolean separator) {
        dispatch(55499, tag, format, data, separator);
    }

    /**
     * The stack-trace branch calls this overload with its flag already known to be false.
     */
    public static void e(String message, boolean separator) {
        dispatch(108519, message, separator);
    }

    public static void e(String format, byte[] data) {
        dispatch(59200, format, data);
    }

    public static void e(String format, byte[] data, boolean separator) {
        dispatch(50570, format, data, separator);
    }

    public static void e(String message) {
        dispatch(88786, message);
    }

    // ==================== WTF ====================

    public static void wtf(String tag, String message) {
        // The wtf overloads follow the same eight shapes. Their branch group includes the ones
        // handled inside dispatch itself.
        dispatch(56766, tag, message);
    }

    public static void wtf(String tag, String message, boolean separator) {
        dispatch(30874, tag, message, separator);
    }

    public static void wtf(String tag, String format, byte[] data) {
        dispatch(29642, tag, format, data);
    }

    public static void wtf(String tag, String format, byte[] data, boolean separator) {
        dispatch(75264, tag, format, data, separator);
    }

    /**
     * The message-and-flag shape. Its branch computes a tag and logs with the caller's flag.
     */
    public static void wtf(String message, boolean separator) {
        dispatch(97459, message, separator);
    }

    public static void wtf(String format, byte[] data) {
        dispatch(103625, format, data);
    }

    public static void wtf(String format, byte[] data, boolean separator) {
        dispatch(41976, format, data, separator);
    }

    public static void wtf(String message) {
        dispatch(98687, message);
    }

    // ==================== StackTrace ====================

    public static void logStackTrace(Throwable throwable, boolean separator) {
        // The branch that takes a Throwable and one flag calls the three-argument form with parsed
        // set to false. After that, the outcome depends only on the separator value given here.
        dispatch(107299, throwable, separator);
    }

    // Iki bayrak da false ise stack trace hata olarak loglanir
    public static void logStackTrace(Throwable throwable, boolean separator, boolean parsed) {
        // The receiving branch renders the trace to a string only after both flags have been
        // checked. When either flag is true, no string is built.
        dispatch(78941, throwable, separator, parsed);
    }

    // Kodun calisma aninda hesaplanan moduna gore ilgili log dalini secer
    public static Object dispatch(int op, Object... p) {
        // The divisor is SeedSource.value() XOR a constant, recomputed on every call. If it ever
        // came out as zero, the % would throw ArithmeticException. All codes used in this class
        // are positive, and Java's % takes the sign of op, so index is never negative. On every
        // path the returned Object is null.
        int index = op % (SeedSource.value() ^ 0xf9edff39);
        switch (index) {
            case 52:
                {
                    // This branch takes a message and a flag. The tag is not supplied by the
                    // caller and is rebuilt below.
                    String message = (String) p[0];
                    boolean separator = (Boolean) p[1];
                    int seed = KeySource.value();
                    // (~s | c) & (s | ~c) keeps a seed bit where the mask bit is 1 and flips it
                    // where the mask bit is 0. The cast to short then keeps only the low 16 bits.
                    short key = (short) ((~seed | 0x39fd) & (seed | 0xffffc602));
                    // Tag code points collect in a seven-slot buffer. A tag of up to seven code
                    // points fits, and writing an eighth would throw
                    // ArrayIndexOutOfBoundsException.
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        // An IntCodec is chosen for each code point. offset maps the code point
                        // into the codec's range, and transform maps the adjusted value back.
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        int shifted = key + count;
                        // (a & b) + (a | b) always equals a + b. For example, with shifted 6 and
                        // value 9: 6 & 9 = 0 and 6 | 9 = 15, giving 15. So the stored value is
                        // transform(value + key + count).
                        chars[count] = codec.transform((shifted & value) + (value | shifted));
                        // This is count + 1 by the same identity. Count 2 gives (2 | 1) + (2 & 1)
                        // = 3 + 0 = 3, and count 3 gives 3 + 1 = 4.
                        count = (count | 1) + (count & 1);
                    }
                    // Only the first count entries of chars form the tag. Level 6 and the caller's
                    // flag go to log, which re-enters dispatch.
                    log(6, new String(chars, 0, count), message, separator);
                    return null;
                }
            case 53:
                {
                    String format = (String) p[0];
                    // The bytes are appended as text to a builder started from format, and that
                    // builder's text becomes the message.
                    String message = SoftPosHelpers.appendBytesAsText((byte[]) p[1], StringUtil.newBuilder(format));
                    int seed = MaskSource.value();
                    // ~s & ~c | c & s keeps a bit where seed and mask agree and clears it where
                    // they differ. The result is the complement of their XOR, truncated to 16
                    // bits.
                    short key = (short) (~seed & ~0x3645 | 0x3645 & seed);
                    int stepSeed = MaskSource.value();
                    // MaskSource is read a second time for the step, so key and step can differ
                    // only through their masks or through the source's own return values.
                    short step = (short) (~stepSeed & ~0x52a | 0x52a & stepSeed);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // In Java * binds tighter than ^, so this is ((count * step) XOR key) plus
                        // the codec offset, fed to transform.
                        chars[count] = codec.transform((count * step ^ key) + codec.offset(codePoint));
                        count = (count | 1) + (count & 1);
                    }
                    // This shape carries no flag, so false is passed as the separator.
                    log(6, new String(chars, 0, count), message, false);
                    return null;
                }
            case 54:
                {
                    String format = (String) p[0];
                    byte[] data = (byte[]) p[1];
                    boolean separator = (Boolean) p[2];
                    String message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    // key is SaltSource XOR 0x539e, cut to 16 bits.
                    short key = (short) (SaltSource.value() ^ 0x539e);
                    int seed = SaltSource.value();
                    // ~s & c | ~c & s equals s XOR c, so step is the second SaltSource read XOR
                    // 0x5a13.
                    short step = (short) (~seed & 0x5a13 | ~0x5a13 & seed);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // (key & count) + (key | count) is key + count.
                        int shifted = (key & count) + (key | count);
                        // decodeWithKey receives shifted & value and value | shifted, whose sum is
                        // shifted + value, along with step and the codec.
                        chars[count] = ReflectionHelper.decodeWithKey(shifted & value, value | shifted, step, codec);
                        count++;
                    }
                    log(6, new String(chars, 0, count), message, separator);
                    return null;
                }
            default:
                // Any index not handled here goes to dispatch1 as the already-reduced value.
                return dispatch1(index, p);
        }
    }

    public static Object dispatch1(int op, Object... p) {
        // A second reduction with the same divisor leaves a value already in range unchanged. An
        // index of 15 stays 15 whenever the divisor's magnitude is above 15. A direct caller of
        // dispatch1 gets the same reduction as dispatch.
        int index = op % (SeedSource.value() ^ 0xf9edff39);
        // This is the default level for branches that break without assigning one. Cases 47 to 51
        // reach the shared log call with 6.
        int level = 6;
        // Used by branches that call log themselves. Case 16 never reassigns it and therefore logs
        // at 5.
        int directLevel = 5;
        // Stays false for every shape that carries no flag argument.
        boolean separator = false;
        // Every branch that breaks to the shared call assigns both tag and message. The default
        // branch returns first, which keeps them definitely assigned at that call.
        String tag;
        String message;
        switch (index) {
            case 2:
                {
                    message = (String) p[0];
                    short key = (short) (PadSource.value() ^ 0xfffff5fc);
                    int seed = PadSource.value();
                    short step = (short) (~seed & ~0x3d68 | 0x3d68 & seed);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // The table value cycles through KeyTable.values by count modulo its
                        // length. An empty table would make this modulo throw ArithmeticException.
                        short[] table = KeyTable.values;
                        short tableKey = table[count % table.length];
                        int sum = count * step;
                        int carry = key;
                        // This XOR-and-carry loop is plain addition. Starting from sum = count *
                        // step, it adds key. For example, 5 + 3 goes 6 with carry 2, then 4 with
                        // carry 4, then 0 with carry 8, then 8 with carry 0.
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        // (~t | ~s) & (t | s) equals t XOR s, so the value stored is
                        // transform(value − (tableKey XOR sum)).
                        chars[count] = codec.transform(value - ((~tableKey | ~sum) & (tableKey | sum)));
                        int increment = 1;
                        // The same carry loop adds 1 to count. From 3: next 2 with increment 2,
                        // then 0 with increment 4, then 4 with increment 0.
                        while (increment != 0) {
                            int next = count ^ increment;
                            increment = (count & increment) << 1;
                            count = next;
                        }
                    }
                    tag = new String(chars, 0, count);
                    int verboseLevel = 2;
                    // Level 2 passes through two locals unchanged before log is called. This
                    // branch returns directly and does not use the shared call.
                    int resolvedLevel = verboseLevel;
                    log(resolvedLevel, tag, message, separator);
                    return null;
                }
            case 3:
                {
                    // Tag and message come straight from the caller, so no decoding runs in this
                    // branch.
                    tag = (String) p[0];
                    message = (String) p[1];
                    int verboseLevel = 2;
                    int resolvedLevel = verboseLevel;
                    log(resolvedLevel, tag, message, separator);
                    return null;
                }
            case 4:
                {
                    tag = (String) p[0];
                    message = (String) p[1];
                    // The caller's flag replaces the default false before logging.
                    separator = (Boolean) p[2];
                    int verboseLevel = 2;
                    int resolvedLevel = verboseLevel;
                    log(resolvedLevel, tag, message, separator);
                    return null;
                }
            case 5:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    // The message is format followed by the data bytes as text, and the caller's
                    // tag is used unchanged.
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[2], StringUtil.newBuilder(format));
                    int verboseLevel = 2;
                    int resolvedLevel = verboseLevel;
                    log(resolvedLevel, tag, message, separator);
                    return null;
                }
            case 6:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    byte[] data = (byte[]) p[2];
                    separator = (Boolean) p[3];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    int verboseLevel = 2;
                    int resolvedLevel = verboseLevel;
                    log(resolvedLevel, tag, message, separator);
                    return null;
                }
            case 7:
                {
                    message = (String) p[0];
                    separator = (Boolean) p[1];
                    int seed = MaskSource.value();
                    // This is the same keep-or-flip mask form as in dispatch, here applied to a
                    // MaskSource read with 0x44ba.
                    short key = (short) ((~seed | 0x44ba) & (seed | 0xffffbb45));
                    // A fresh MaskSource read is XORed with 0xffffdd71. The short cast keeps only
                    // the low 16 bits of that result.
                    short step = (short) (MaskSource.value() ^ 0xffffdd71);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // Subtracts ((count * step) XOR key) from the codec offset, where the
                        // verbose-with-flag shape in dispatch adds it instead.
                        chars[count] = codec.transform(codec.offset(codePoint) - (count * step ^ key));
                        count = (count | 1) + (count & 1);
                    }
                    tag = new String(chars, 0, count);
                    int verboseLevel = 2;
                    int resolvedLevel = verboseLevel;
                    log(resolvedLevel, tag, message, separator);
                    return null;
                }
            case 8:
                {
                    String format = (String) p[0];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[1], StringUtil.newBuilder(format));
                    int seed = SaltSource.value();
                    short key = (short) (~seed & 0x373b | ~0x373b & seed);
                    int stepSeed = SaltSource.value();
                    // Another keep-or-flip mask, applied to a second SaltSource read with 0x3d09
                    // as the bits kept.
                    short step = (short) ((~stepSeed | 0xffffc2f6) & (stepSeed | 0x3d09));
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        int shifted = key + count;
                        int sum = (shifted & value) + (value | shifted);
                        // sum is value + key + count, and (sum & step) + (sum | step) adds step.
                        // The stored value is therefore transform(value + key + count + step).
                        chars[count] = codec.transform((sum & step) + (sum | step));
                        count++;
                    }
                    tag = new String(chars, 0, count);
                    // Sets directLevel to 2 and logs immediately, bypassing the shared call after
                    // the switch.
                    directLevel = 2;
                    log(directLevel, tag, message, separator);
                    return null;
                }
            case 9:
                {
                    String format = (String) p[0];
                    byte[] data = (byte[]) p[1];
                    separator = (Boolean) p[2];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    int seed = MaskSource.value();
                    short key = (short) (~seed & ~0x4e8e | 0x4e8e & seed);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // The carry loop computes key + count, starting from key and consuming
                        // count as the carry.
                        int sum = key;
                        int carry = count;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = next;
                        }
                        // The stored value is transform(value + key + count), using the a & b plus
                        // a | b addition form.
                        chars[count] = codec.transform((sum & value) + (value | sum));
                        count = (count | 1) + (count & 1);
                    }
                    tag = new String(chars, 0, count);
                    int verboseLevel = 2;
                    int resolvedLevel = verboseLevel;
                    log(resolvedLevel, tag, message, separator);
                    return null;
                }
            case 10:
                message = (String) p[0];
                // The tag comes from StringCodec.decode with two 16-bit parameters. Each is taken
                // from a separate TweakSource read.
                tag = StringCodec.decode("", (short) (TweakSource.value() ^ 0x2000), (short) (TweakSource.value() ^ 0x7ba5));
                // Breaking with level 5 sends this branch to the shared log call after the switch.
                level = 5;
                break;
            case 11:
                // Cases 11 to 14 only take tag, message and, where given, a flag or byte data. The
                // shared log call does the rest at level 5.
                tag = (String) p[0];
                message = (String) p[1];
                level = 5;
                break;
            case 12:
                tag = (String) p[0];
                message = (String) p[1];
                separator = (Boolean) p[2];
                level = 5;
                break;
            case 13:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[2], StringUtil.newBuilder(format));
                    level = 5;
                    break;
                }
            case 14:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    byte[] data = (byte[]) p[2];
                    separator = (Boolean) p[3];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    level = 5;
                    break;
                }
            case 15:
                {
                    message = (String) p[0];
                    separator = (Boolean) p[1];
                    short key = (short) (PadSource.value() ^ 0xfffff705);
                    int seed = PadSource.value();
                    short step = (short) ((~seed | 0x40b3) & (seed | 0xffffbf4c));
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // sum starts at key + count. The carry loop then adds value and leaves
                        // value at zero.
                        int sum = key + count;
                        while (value != 0) {
                            int next = sum ^ value;
                            value = (value & sum) << 1;
                            sum = next;
                        }
                        // The stored value is transform(value + key + count − step).
                        chars[count] = codec.transform(sum - step);
                        count = (count | 1) + (count & 1);
                    }
                    tag = new String(chars, 0, count);
                    level = 5;
                    break;
                }
            case 16:
                {
                    String format = (String) p[0];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[1], StringUtil.newBuilder(format));
                    int seed = PadSource.value();
                    short key = (short) (~seed & ~0x2690 | 0x2690 & seed);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // (key | count) & (~key | ~count) equals key XOR count, which is
                        // subtracted from the offset.
                        chars[count] = codec.transform(codec.offset(codePoint) - ((key | count) & (~key | ~count)));
                        int increment = 1;
                        while (increment != 0) {
                            int next = count ^ increment;
                            increment = (count & increment) << 1;
                            count = next;
                        }
                    }
                    tag = new String(chars, 0, count);
                    // directLevel was never reassigned on this path, so the call logs at 5.
                    log(directLevel, tag, message, separator);
                    return null;
                }
            case 17:
                {
                    String format = (String) p[0];
                    byte[] data = (byte[]) p[1];
                    separator = (Boolean) p[2];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    short key = (short) (SaltSource.value() ^ 0x44f3);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // sum starts at 2 × key, and the carry loop adds key once more. A key of 4
                        // gives 8 and then 12, so sum is three times key.
                        int sum = key + key;
                        int carry = key;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        // total becomes 3 × key + count. The loop below then adds value and leaves
                        // value at zero.
                        int total = (sum & count) + (sum | count);
                        while (value != 0) {
                            int next = total ^ value;
                            value = (value & total) << 1;
                            total = next;
                        }
                        chars[count] = codec.transform(total);
                        count = (count | 1) + (count & 1);
                    }
                    tag = new String(chars, 0, count);
                    level = 5;
                    break;
                }
            case 18:
                {
                    message = (String) p[0];
                    int seed = NonceSource.value();
                    int stepSeed = NonceSource.value();
                    // The tag comes from StringDecoder.decode with two 16-bit parameters built
                    // from two separate NonceSource reads, each masked in its own way.
                    tag = StringDecoder.decode("", (short) ((~seed | 0x7122) & (seed | 0xffff8edd)),
                            (short) (~stepSeed & ~0x58c4 | 0x58c4 & stepSeed));
                    // Breaks to the shared call with level 3. Cases 19 to 22 use the same level
                    // with the caller's tag.
                    level = 3;
                    break;
                }
            case 19:
                tag = (String) p[0];
                message = (String) p[1];
                level = 3;
                break;
            case 20:
                tag = (String) p[0];
                message = (String) p[1];
                separator = (Boolean) p[2];
                level = 3;
                break;
            case 21:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[2], StringUtil.newBuilder(format));
                    level = 3;
                    break;
                }
            case 22:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    byte[] data = (byte[]) p[2];
                    separator = (Boolean) p[3];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    level = 3;
                    break;
                }
            case 23:
                {
                    message = (String) p[0];
                    separator = (Boolean) p[1];
                    int seed = SaltSource.value();
                    short key = (short) (~seed & 0x2643 | ~0x2643 & seed);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // doubled starts at key, and the carry loop adds key to it, giving 2 ×
                        // key.
                        int carry = key;
                        int doubled = carry;
                        while (carry != 0) {
                            int next = doubled ^ carry;
                            carry = (carry & doubled) << 1;
                            doubled = next;
                        }
                        // The addition identity gives sum = 3 × key. The next loop then adds
                        // count.
                        int sum = (doubled & key) + (doubled | key);
                        int addend = count;
                        while (addend != 0) {
                            int next = sum ^ addend;
                            addend = (sum & addend) << 1;
                            sum = next;
                        }
                        // The stored value is transform(value − (3 × key + count)).
                        chars[count] = codec.transform(value - sum);
                        int increment = 1;
                        while (increment != 0) {
                            int next = count ^ increment;
                            increment = (count & increment) << 1;
                            count = next;
                        }
                    }
                    tag = new String(chars, 0, count);
                    level = 3;
                    break;
                }
            case 24:
                {
                    String format = (String) p[0];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[1], StringUtil.newBuilder(format));
                    int seed = MaskSource.value();
                    short key = (short) ((~seed | 0x10c2) & (seed | 0xffffef3d));
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // (key ^ count) is added to the codec offset. Both operands are small
                        // non-negative ints, so no precedence issue arises here.
                        chars[count] = codec.transform((key ^ count) + codec.offset(codePoint));
                        count = (count | 1) + (count & 1);
                    }
                    tag = new String(chars, 0, count);
                    // Sets level 3 locally and logs at once instead of breaking to the shared
                    // call.
                    directLevel = 3;
                    log(directLevel, tag, message, separator);
                    return null;
                }
            case 25:
                {
                    String format = (String) p[0];
                    byte[] data = (byte[]) p[1];
                    separator = (Boolean) p[2];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    short key = (short) (TweakSource.value() ^ 0x69bc);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        short[] table = KeyTable.values;
                        short tableKey = table[count % table.length];
                        // sum is key + count, and the subtraction below uses tableKey XOR that
                        // sum.
                        int sum = (key & count) + (key | count);
                        chars[count] = codec.transform(value - ((~tableKey | ~sum) & (tableKey | sum)));
                        count++;
                    }
                    tag = new String(chars, 0, count);
                    level = 3;
                    break;
                }
            case 26:
                // Stores the dispatcher passed in p[0], overwriting any earlier one. A null
                // argument is stored as is.
                logApiManager = (LogEventDispatcher) p[0];
                return null;
            case 27:
                {
                    // p[0] must be an Integer and p[3] a Boolean, matching the order log packs
                    // them in.
                    int eventLevel = (Integer) p[0];
                    String eventTag = (String) p[1];
                    String eventMessage = (String) p[2];
                    if (!(Boolean) p[3]) {
                        // The target is fetched from LogEventDispatcher.getInstance() on each
                        // call, not from the logApiManager field.
                        LogEventDispatcher.getInstance().logMessage(eventLevel, eventTag, eventMessage);
                    }
                    return null;
                }
            case 28:
                // Calls the three-argument form with parsed false, so only the separator flag
                // decides the outcome.
                logStackTrace((Throwable) p[0], ((Boolean) p[1]).booleanValue(), false);
                return null;
            case 29:
                {
                    Throwable throwable = (Throwable) p[0];
                    boolean logSeparator = (Boolean) p[1];
                    // Returns before rendering when either flag is true. Past this check,
                    // logSeparator is known to be false.
                    if ((Boolean) p[2] || logSeparator) {
                        return null;
                    }
                    // StackTraces renders the whole trace as one string. It is logged through the
                    // message-and-flag e overload, which re-enters dispatch with its own code.
                    e(StackTraces.stackTraceToString(throwable), logSeparator);
                    return null;
                }
            case 30:
                // Stores the FileLogger from p[0], replacing any earlier one.
                fileLogger = (FileLogger) p[0];
                return null;
            case 31:
                {
                    message = (String) p[0];
                    int seed = TweakSource.value();
                    // The tag comes from TextDecoder.decode. The first parameter is a keep-or-flip
                    // mask of one TweakSource read, and the second is another read XORed with
                    // 0x2be7.
                    tag = TextDecoder.decode("", (short) ((~seed | 0xffffb9e2) & (seed | 0x461d)), (short) (TweakSource.value() ^ 0x2be7));
                    // Breaks to the shared call with level 1. Cases 32 to 35 use the same level
                    // with the caller's tag.
                    level = 1;
                    break;
                }
            case 32:
                tag = (String) p[0];
                message = (String) p[1];
                level = 1;
                break;
            case 33:
                tag = (String) p[0];
                message = (String) p[1];
                separator = (Boolean) p[2];
                level = 1;
                break;
            case 34:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[2], StringUtil.newBuilder(format));
                    level = 1;
                    break;
                }
            case 35:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    byte[] data = (byte[]) p[2];
                    separator = (Boolean) p[3];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    level = 1;
                    break;
                }
            case 36:
                {
                    message = (String) p[0];
                    separator = (Boolean) p[1];
                    int seed = SeedSource.value();
                    short key = (short) ((~seed | 0x25a4) & (seed | 0xffffda5b));
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // The carry loop computes key + count, and that sum is subtracted from the
                        // offset below.
                        int sum = key;
                        int carry = count;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = next;
                        }
                        chars[count] = codec.transform(value - sum);
                        count++;
                    }
                    tag = new String(chars, 0, count);
                    level = 1;
                    break;
                }
            case 37:
                {
                    String format = (String) p[0];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[1], StringUtil.newBuilder(format));
                    int seed = ShiftSource.value();
                    int stepSeed = ShiftSource.value();
                    // TextCodec.decode receives two XOR-masked 16-bit values, each from its own
                    // ShiftSource read.
                    tag = TextCodec.decode("", (short) (~seed & 0x142 | ~0x142 & seed), (short) (~stepSeed & 0x3e16 | ~0x3e16 & stepSeed));
                    level = 1;
                    break;
                }
            case 38:
                {
                    String format = (String) p[0];
                    byte[] data = (byte[]) p[1];
                    separator = (Boolean) p[2];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    int seed = NonceSource.value();
                    short key = (short) ((~seed | 0x476f) & (seed | 0xffffb890));
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        short[] table = KeyTable.values;
                        short tableKey = table[count % table.length];
                        int doubled = key + key;
                        // + binds tighter than ^, so mixed = tableKey XOR ((2 × key) + count),
                        // using the addition identity.
                        int mixed = tableKey ^ (doubled & count) + (doubled | count);
                        // The stored value is transform(value + mixed).
                        chars[count] = codec.transform((mixed & value) + (value | mixed));
                        int increment = 1;
                        while (increment != 0) {
                            int next = count ^ increment;
                            increment = (count & increment) << 1;
                            count = next;
                        }
                    }
                    tag = new String(chars, 0, count);
                    level = 1;
                    break;
                }
            case 39:
                {
                    message = (String) p[0];
                    int seed = SeedSource.value();
                    short key = (short) (~seed & ~0x7588 | 0x7588 & seed);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        int doubled = key + key;
                        // decodeWithOffset receives doubled & count and doubled | count, whose sum
                        // is 2 × key + count, together with the offset value and the codec.
                        chars[count] = ReflectionHelper.decodeWithOffset(doubled & count, doubled | count, value, codec);
                        count++;
                    }
                    tag = new String(chars, 0, count);
                    // Breaks to the shared call with level 4. Cases 40 to 43 use the same level.
                    level = 4;
                    break;
                }
            case 40:
                tag = (String) p[0];
                message = (String) p[1];
                level = 4;
                break;
            case 41:
                tag = (String) p[0];
                message = (String) p[1];
                separator = (Boolean) p[2];
                level = 4;
                break;
            case 42:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[2], StringUtil.newBuilder(format));
                    level = 4;
                    break;
                }
            case 43:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    byte[] data = (byte[]) p[2];
                    separator = (Boolean) p[3];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    level = 4;
                    break;
                }
            case 44:
                {
                    message = (String) p[0];
                    separator = (Boolean) p[1];
                    int seed = SaltSource.value();
                    short key = (short) ((~seed | 0xffffb18e) & (seed | 0x4e71));
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        // sum starts at 2 × key, and the carry loop adds count.
                        int sum = key + key;
                        int carry = count;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        // The stored value is transform(value − (2 × key + count)).
                        chars[count] = codec.transform(value - sum);
                        int increment = 1;
                        while (increment != 0) {
                            int next = count ^ increment;
                            increment = (count & increment) << 1;
                            count = next;
                        }
                    }
                    tag = new String(chars, 0, count);
                    level = 4;
                    break;
                }
            case 45:
                {
                    String format = (String) p[0];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[1], StringUtil.newBuilder(format));
                    int seed = ShiftSource.value();
                    short key = (short) (~seed & 0x50be | ~0x50be & seed);
                    short step = (short) (ShiftSource.value() ^ 0x2d91);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        short[] table = KeyTable.values;
                        short tableKey = table[count % table.length];
                        // This follows the same scheme as case 2, with count × step + key XORed
                        // with the table value and then subtracted.
                        int sum = count * step;
                        int carry = key;
                        while (carry != 0) {
                            int next = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = next;
                        }
                        chars[count] = codec.transform(value - ((~tableKey | ~sum) & (tableKey | sum)));
                        count++;
                    }
                    tag = new String(chars, 0, count);
                    // Sets level 4 locally and logs at once instead of using the shared call.
                    directLevel = 4;
                    log(directLevel, tag, message, separator);
                    return null;
                }
            case 46:
                {
                    String format = (String) p[0];
                    byte[] data = (byte[]) p[1];
                    separator = (Boolean) p[2];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    int seed = TweakSource.value();
                    short key = (short) (~seed & 0x14e0 | ~0x14e0 & seed);
                    short step = (short) (TweakSource.value() ^ 0x3e28);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        int product = count * step;
                        // (~product & key | ~key & product) is product XOR key, which is
                        // subtracted from the offset.
                        chars[count] = codec.transform(value - (~product & key | ~key & product));
                        count = (count | 1) + (count & 1);
                    }
                    tag = new String(chars, 0, count);
                    level = 4;
                    break;
                }
            case 47:
                {
                    message = (String) p[0];
                    int seed = ShiftSource.value();
                    short key = (short) ((~seed | 0xffffd244) & (seed | 0x2dbb));
                    short step = (short) (ShiftSource.value() ^ 0x7ae0);
                    int[] chars = new int[7];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int value = codec.offset(codePoint);
                        int shifted = key + count;
                        // Same call pattern as case 54: the two arguments sum to shifted + value.
                        chars[count] = ReflectionHelper.decodeWithKey(shifted & value, value | shifted, step, codec);
                        count = (count | 1) + (count & 1);
                    }
                    tag = new String(chars, 0, count);
                    // No level is assigned, so the shared call uses the default 6.
                    break;
                }
            case 48:
                // Cases 48 to 51 take their tag from the caller and also fall back to the default
                // level 6.
                tag = (String) p[0];
                message = (String) p[1];
                break;
            case 49:
                tag = (String) p[0];
                message = (String) p[1];
                separator = (Boolean) p[2];
                break;
            case 50:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    message = SoftPosHelpers.appendBytesAsText((byte[]) p[2], StringUtil.newBuilder(format));
                    break;
                }
            case 51:
                {
                    tag = (String) p[0];
                    String format = (String) p[1];
                    byte[] data = (byte[]) p[2];
                    separator = (Boolean) p[3];
                    message = SoftPosHelpers.appendBytesAsText(data, StringUtil.newBuilder(format));
                    break;
                }
            default:
                // An index that matches no branch logs nothing and returns null, so a code that
                // reduces to no branch is silently ignored.
                return null;
        }
        // This is the shared exit for every branch that breaks out of the switch. It logs with the
        // level, tag, message and flag those branches set.
        int resolvedLevel = level;
        log(resolvedLevel, tag, message, separator);
        return null;
    }
}
