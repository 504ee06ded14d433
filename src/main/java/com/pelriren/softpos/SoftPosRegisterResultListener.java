/*
 * Passes registration outcomes on to the RegisterListener of a SoftPosRegisterTask and writes a
 * verbose log line for each. On success, the listener is told first. The log message is then built
 * from a decoded prefix, the task's activation code, a decoded separator and the terminal id, and
 * logged under a decoded tag through LogEventDispatcher. On error, a registration still in
 * progress is cancelled first, the error is reported, the same kind of message is logged, and the
 * error's internal code, subcode and message are recorded as an event.
 */
package com.pelriren.softpos;

import android.util.Log;

import com.pelriren.softpos.interfaces.RegisterListener;
import com.pelriren.softpos.results.SoftPosError;

import orion.acquila.libra.core.EnvironmentSeed;
import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.KeyTable;
import orion.acquila.libra.core.LogEventDispatcher;
import orion.acquila.libra.core.RandomSource2;
import orion.acquila.libra.core.SeedGenerator;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosRegistrar;
import orion.acquila.libra.core.StringCodeReader;

class SoftPosRegisterResultListener implements RegisterListener {
    /**
     * The owning task; it supplies the listener and the activation code and terminal id used in
     * the log message.
     */
    final SoftPosRegisterTask task;

    public SoftPosRegisterResultListener(SoftPosRegisterTask task) {
        this.task = task;
    }

    @Override
    public void onRegisterSuccess() {
        dispatch(67392, new Object[0]);
    }

    @Override
    public void onRegisterError(SoftPosError paramSoftPosError) {
        dispatch(92050, new Object[] { paramSoftPosError });
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int op, Object... args) {
        // Each case is reached through the remainder of op against a divisor derived from
        // SeededRandom.seed(); unmatched remainders return null.
        switch (op % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 810: {
                // The caller hears of success before any logging, so a logging failure cannot
                // delay or block the notification.
                this.task.listener.onRegisterSuccess();
                LogEventDispatcher dispatcher = LogEventDispatcher.getInstance();
                StringBuilder builder = new StringBuilder();
                // Decodes the message prefix.
                int seed = SeededRandom.seed();
                // Works out to the bitwise complement of seed XOR 0x1bb0, truncated to 16 bits,
                // because (~s | k) & (s | ~k) equals ~(s ^ k).
                short key = (short) ((~seed | 0x1bb0) & (seed | 0xffffe44f));
                // Holds at most 28 decoded code points; a longer sequence would throw
                // ArrayIndexOutOfBoundsException.
                int[] codes = new int[28];
                StringCodeReader reader = new StringCodeReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    IntCodec codec = IntCodec.of(code);
                    int value = codec.decode(code);
                    // The mask changes with the position, so the same input code decodes
                    // differently at different indexes.
                    int mask = key ^ count;
                    // (a & b) + (a | b) equals a + b, so this stores value + mask; for example,
                    // with value 5 and mask 3 the terms are 1 and 7, giving 8.
                    codes[count] = codec.encode((mask & value) + (value | mask));
                    count++;
                }
                DecodeHelper.appendCodePoints(codes, 0, count, builder);
                builder.append(this.task.activationCode);
                // Decodes the separator between both values.
                short tailKey = (short) (RandomSource2.seed() ^ 0xffffae28);
                int[] separatorCodes = new int[5];
                StringCodeReader separatorReader = new StringCodeReader("");
                int separatorCount = 0;
                while (separatorReader.hasNext()) {
                    int code = separatorReader.next();
                    IntCodec codec = IntCodec.of(code);
                    int value = codec.decode(code);
                    short[] table = KeyTable.keys;
                    // The index wraps modulo the table length, so positions past the end reuse
                    // entries from the start.
                    short tableKey = table[separatorCount % table.length];
                    int mask = tailKey + separatorCount;
                    // (t | m) & (~t | ~m) equals t ^ m, so this stores value minus (tableKey XOR
                    // mask); for example, with t 6 and m 3 the XOR is 5.
                    separatorCodes[separatorCount] = codec.encode(value - ((tableKey | mask) & (~tableKey | ~mask)));
                    // Equals separatorCount + 1; for example, 2 gives 3 + 0 and 3 gives 3 + 1.
                    separatorCount = (separatorCount | 1) + (separatorCount & 1);
                }
                DecodeHelper.appendCodePoints(separatorCodes, 0, separatorCount, builder);
                String message = builder.append(this.task.terminalId).toString();
                // Decodes the log tag.
                int tagSeed = EnvironmentSeed.seed();
                // Works out to the complement of tagSeed XOR 0x387c, truncated to 16 bits; the
                // offset comes from a second EnvironmentSeed call.
                short tagKey = (short) (~tagSeed & ~0x387c | 0x387c & tagSeed);
                short tagOffset = (short) (EnvironmentSeed.seed() ^ 0xffffcb1f);
                int[] tagCodes = new int[8];
                StringCodeReader tagReader = new StringCodeReader("");
                int tagCount = 0;
                while (tagReader.hasNext()) {
                    int code = tagReader.next();
                    IntCodec codec = IntCodec.of(code);
                    tagCodes[tagCount] = DecodeHelper.decodeShifted(tagKey, tagCount, codec.decode(code), tagOffset, codec);
                    int carry = 1;
                    // A ripple-carry addition of 1 to tagCount, done without the + operator.
                    while (carry != 0) {
                        int partial = tagCount ^ carry;
                        carry = (tagCount & carry) << 1;
                        tagCount = partial;
                    }
                }
                // Only the first tagCount entries form the tag, so unused array slots are ignored.
                dispatcher.logMessage(Log.VERBOSE, new String(tagCodes, 0, tagCount), message);
                return null;
            }
            case 808: {
                SoftPosError softPosError = (SoftPosError)args[0];
                // The pending registration is cancelled before the listener is told, so the
                // listener is never called while the SDK is still registering.
                if (SoftPosRegistrar.inProgress)
                    SoftPosService.getSdkContext(this.task.service).cancelRegistration();
                this.task.listener.onRegisterError(softPosError);
                LogEventDispatcher dispatcher = LogEventDispatcher.getInstance();
                StringBuilder builder = new StringBuilder();
                // Decodes the message prefix.
                short key = (short) (SeededRandom.seed() ^ 0xffffea5a);
                int[] codes = new int[26];
                StringCodeReader reader = new StringCodeReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int code = reader.next();
                    IntCodec codec = IntCodec.of(code);
                    int value = codec.decode(code);
                    // This and the next loop compute 3 * key + count; the loop after that adds
                    // value, so the result is value + 3 * key + count, for example 10 + 6 + 1 = 17
                    // with key 2 and count 1.
                    int sum = key + key;
                    int keyCarry = key;
                    while (keyCarry != 0) {
                        int partial = sum ^ keyCarry;
                        keyCarry = (sum & keyCarry) << 1;
                        sum = partial;
                    }
                    int indexCarry = count;
                    while (indexCarry != 0) {
                        int partial = sum ^ indexCarry;
                        indexCarry = (sum & indexCarry) << 1;
                        sum = partial;
                    }
                    int total;
                    // Adds value to sum by repeated XOR and shifted carry until no carry remains.
                    while (true) {
                        total = sum;
                        if (value == 0) {
                            break;
                        }
                        sum = total ^ value;
                        value = (total & value) << 1;
                    }
                    codes[count] = codec.encode(total);
                    count++;
                }
                DecodeHelper.appendCodePoints(codes, 0, count, builder);
                builder.append(this.task.activationCode);
                // Decodes the separator between both values.
                int firstSeed = SeededRandom.seed();
                // The complement of firstSeed XOR 0x3f71, truncated to 16 bits; step is the
                // complement of secondSeed XOR 0x51f4.
                short base = (short) ((~firstSeed | 0x3f71) & (firstSeed | 0xffffc08e));
                int secondSeed = SeededRandom.seed();
                short step = (short) (~secondSeed & ~0x51f4 | 0x51f4 & secondSeed);
                int[] separatorCodes = new int[5];
                StringCodeReader separatorReader = new StringCodeReader("");
                int separatorCount = 0;
                while (separatorReader.hasNext()) {
                    int code = separatorReader.next();
                    IntCodec codec = IntCodec.of(code);
                    int value = codec.decode(code);
                    short[] table = KeyTable.keys;
                    short tableKey = table[separatorCount % table.length];
                    // Together with the carry loop, this gives 2 * base + separatorCount * step.
                    int sum = base + base;
                    int carry = separatorCount * step;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    // This expression equals sum XOR tableKey, and the loop that follows adds
                    // value to it.
                    int mixed = ~sum & tableKey | ~tableKey & sum;
                    while (value != 0) {
                        int partial = mixed ^ value;
                        value = (mixed & value) << 1;
                        mixed = partial;
                    }
                    separatorCodes[separatorCount] = codec.encode(mixed);
                    int increment = 1;
                    // Adds 1 to separatorCount through carry propagation.
                    while (increment != 0) {
                        int partial = separatorCount ^ increment;
                        increment = (increment & separatorCount) << 1;
                        separatorCount = partial;
                    }
                }
                DecodeHelper.appendCodePoints(separatorCodes, 0, separatorCount, builder);
                String message = builder.append(this.task.terminalId).toString();
                // Decodes the log tag.
                int tagSeed = SeedGenerator.seed();
                short tagKey = (short) ((~tagSeed | 0x645) & (tagSeed | 0xfffff9ba));
                int[] tagCodes = new int[8];
                StringCodeReader tagReader = new StringCodeReader("");
                int tagCount = 0;
                while (tagReader.hasNext()) {
                    int code = tagReader.next();
                    IntCodec codec = IntCodec.of(code);
                    int value = codec.decode(code);
                    // This loop leaves doubled equal to 2 * tagKey, which is then passed with the
                    // raw key to DecodeHelper.decodeDoubled.
                    int carry = tagKey;
                    int doubled = carry;
                    while (carry != 0) {
                        int partial = doubled ^ carry;
                        carry = (carry & doubled) << 1;
                        doubled = partial;
                    }
                    tagCodes[tagCount] = DecodeHelper.decodeDoubled(doubled, tagKey, tagCount, value, codec);
                    tagCount++;
                }
                dispatcher.logMessage(Log.VERBOSE, new String(tagCodes, 0, tagCount), message);
                // Recorded after the verbose log line, using the error's internal fields, which
                // may be unset on errors built without them.
                LogEventDispatcher.getInstance().logEvent(softPosError.getInternalErrorCode(), softPosError.getInternalErrorSubCode(), softPosError.getInternalErrorMessage());
                return null;
            }
        }
        return null;
    }
}
