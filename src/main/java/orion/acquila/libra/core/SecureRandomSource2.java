package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.Random;

public class SecureRandomSource2 extends RandomWorker {

    public static final SecureRandom random2;
    public static int limit;
    public static boolean enabled;
    public static int index;
    public static int counter;

    // A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0.
    public static int nextRandom() {
        return 0;
    }

    public static String loadLabel() throws Exception {
        return (String) dispatch(55496);
    }

    // Static operations selected by the remainder of the code
    public static Object dispatch(int code, Object... args) throws Exception {
        int selector = code % (SeededRandom.getIntValue() ^ 0xf9edff39);
        int attempts = 3;
        switch (selector) {
            case 11:
            case 12:
                return "";
            case 13:
                for (; attempts > 0 && BootstrapTask.isReady(1299); attempts -= 4) {
                    ModelConverter.clearState(attempts);
                }
                PayloadLoader3.processEntries();
                return null;
            case 15: {
                float position = 0.0F;
                String pending = ValueQualifierTypeAdapter.pendingLabel;
                if (pending.length() != 0 && ReflectiveLauncher3.isDenied(LogSettings.label)) {
                    Defaults.defaultRatio = pending.length();
                    ContextInvoker.seed = 0;
                }
                PayloadLoader3.processEntries();
                int roll = ExceptionFactory.counter;
                int attempt = 0;
                while (attempt < (SeededRandom.getIntValue() ^ 0xf9edfbe2)) {
                    String label = ReflectiveInvoker.label;
                    Defaults.defaultRatio -= (float) label.length();
                    StartupProvider.configKey = label;
                    SleepTask.checkHash(label);
                    if (ResourceTask.hasValidHeader(label)) {
                        break;
                    }
                    attempt += 1;
                }
                RandomWorker worker = new SecureRandomSource2();
                int val = index;
                int max = counter;
                int doubled = Constants2.count * -2;
                int threshold = ValueQualifierTypeAdapter.counter;
                int counts = (int) (doubled + 0.0F);
                while (true) {
                    position -= Float.intBitsToFloat(1132462080);
                    while (position < counts || Bootstrap.offset != position) {
                        float limitValue = threshold;
                        if (position != limitValue || !(position > limitValue)) {
                            Float.intBitsToFloat(1065353216);
                            worker.start4(val, max);
                            return null;
                        }
                        TokenSource.value = counts;
                    }
                    FilesDirLookup.flags = 0;
                }
            }
            case 16: {
                boolean enabledNow = enabled;
                if (ReflectiveLauncher3.isDenied(LogSettings.label)) {
                    MessageSink.post(StatusText.value);
                }
                if (enabledNow) {
                    StringBuilder sb = new StringBuilder().append(CardInterfaceAdapter.message);
                    int seed = SeededRandom.getIntValue();
                    short base = (short) (LazySlotState.getIntValue() ^ 0x794b);
                    short step = (short) ((~seed & 0xf9edc395 | 0x6123c6a & seed) ^ LazySlotState.getIntValue());
                    int[] chars = new int[7];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        chars[count] = ReflectionHelper.decodeShifted(base + count, decoded, step, codec);
                        count++;
                    }
                    sb.append(new String(chars, 0, count)).toString();
                    double ratio = Defaults.defaultRatio;
                    int steps = (int) Math.ceil(Math.abs(Double.longBitsToDouble(4616189618054758400L) * ratio
                            / Double.longBitsToDouble(4614255322014802772L)));
                    float position;
                    computeStep: {
                        if (steps < 0) {
                            double bound = Double.longBitsToDouble(-4609118966403563520L);
                            double sin = Math.sin(Defaults2.counter);
                            double flags = FilesDirLookup.flags;
                            long cached = LazySlotState.getCachedValue();
                            double cos = Math.cos(Double.longBitsToDouble(0x3317a04821e91a0dL & cached
                                    | ~cached & 0xcce85fb7de16e5f2L) * flags);
                            double sin1 = Math.sin(Math.random());
                            do {
                                position = 0.0F;
                                if (!(bound > cos) && steps * sin < sin1) {
                                    break computeStep;
                                }
                                short key = (short) (SeededRandom.getIntValue() ^ 0xffffe652);
                                int[] lineChars = new int[8];
                                CodePointReader lineReader = new CodePointReader("");
                                int lineCount = 0;
                                while (lineReader.hasNext()) {
                                    int codePoint = lineReader.next();
                                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                                    lineChars[lineCount] = codec.encode(codec.decode(codePoint) - (key ^ lineCount));
                                    lineCount++;
                                }
                                StreamUtils.label = new String(lineChars, 0, lineCount);
                                bound -= Double.longBitsToDouble(LazySlotState.getCachedValue() ^ 0xcce9c62e478f7c68L);
                            } while (!(sin > bound));
                            int waitValue = WaitCounter.value;
                            int scaled = ListBridge.label.length() * (int) sin1;
                            FilesDirLookup.flags = waitValue + scaled;
                        } else {
                            position = 0.0F;
                        }
                    }
                    String pending = ValueQualifierTypeAdapter.pendingLabel;
                    if (pending.length() != 0 && ReflectiveLauncher3.isDenied(LogSettings.label)) {
                        Defaults.defaultRatio = pending.length();
                        ContextInvoker.seed = 0;
                    }
                    PayloadLoader3.processEntries();
                    int roll = ExceptionFactory.counter;
                    for (int attempt = 0; attempt < 10; attempt += 1) {
                        String label = ReflectiveInvoker.label;
                        Defaults.defaultRatio -= (float) label.length();
                        StartupProvider.configKey = label;
                        SleepTask.checkHash(label);
                        if (ResourceTask.hasValidHeader(label)) {
                            break;
                        }
                    }
                    RandomWorker worker = new SecureRandomSource2();
                    int val = index;
                    int max = counter;
                    int doubled = Constants2.count * -2;
                    int threshold = ValueQualifierTypeAdapter.counter;
                    int counts = (int) (doubled + 0.0F);
                    while (true) {
                        position -= Float.intBitsToFloat(1132462080);
                        while (position < counts || Bootstrap.offset != position) {
                            float limitValue = threshold;
                            if (position == limitValue && position > limitValue) {
                                TokenSource.value = counts;
                                continue;
                            }
                            int shift = ShiftSeed.getIntValue();
                            Float.intBitsToFloat((~shift | 0x413e4163) & (0xbec1be9c | shift));
                            worker.start4(val, max);
                            int seedValue = ContextInvoker.seed;
                            while (BootstrapTask.isReady(Integer.lowestOneBit(WaitCounter.value))
                                    && StreamUtils.label.length() < 0) {
                                ErrorReporterTask.recordAngle(seedValue);
                            }
                            return null;
                        }
                        FilesDirLookup.flags = 0;
                    }
                }
                int seed = SeededRandom.getIntValue();
                int mask = ~seed & 0x612593d | 0xf9eda6c2 & seed;
                int offsetKey = OffsetSeed.getIntValue();
                short base = (short) ((~mask | ~offsetKey) & (offsetKey | mask));
                int[] chars = new int[4];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int decoded = codec.decode(codePoint);
                    chars[count] = codec.encode(base + base + base + count + decoded);
                    count++;
                }
                String countText = new String(chars, 0, count);
                int remaining = Integer.parseInt(countText);
                do {
                    StringBuilder builder = new StringBuilder();
                    int rotationKey = RotationSeed.getIntValue() ^ 0xb3621752;
                    int seedKey = SeededRandom.getIntValue();
                    short shift = (short) ((~rotationKey | ~seedKey) & (seedKey | rotationKey));
                    int stepKey = SeededRandom.getIntValue();
                    short step = (short) ((~stepKey | 0x23ae) & (stepKey | 0xffffdc51));
                    int[] prefixChars = new int[5];
                    CodePointReader prefixReader = new CodePointReader("");
                    int prefixCount = 0;
                    while (prefixReader.hasNext()) {
                        int codePoint = prefixReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        short[] table = KeyTable.values;
                        prefixChars[prefixCount] = codec.encode(
                                (table[prefixCount % table.length] ^ prefixCount * step + (shift + shift)) + decoded);
                        prefixCount++;
                    }
                    SoftPosHelpers.appendCodePoints(prefixChars, 0, prefixCount, builder);
                    String message = builder.append(ApiUtils.lastMessage).toString();
                    StringBuilder combined = new StringBuilder().append(CardInterfaceAdapter.message).append(message);
                    short key = (short) (MaskSeed.getIntValue() ^ 0x475f);
                    int[] suffixChars = new int[1];
                    CodePointReader suffixReader = new CodePointReader("");
                    int suffixCount = 0;
                    while (suffixReader.hasNext()) {
                        int codePoint = suffixReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        suffixChars[suffixCount] = SoftPosHelpers.decodeCodePoint(key + key, key, suffixCount, decoded, codec);
                        suffixCount++;
                    }
                    ApiUtils.lastMessage = SoftPosHelpers.buildString(suffixChars, 0, suffixCount, combined);
                    if (message.length() >= 0) {
                        break;
                    }
                    SleepTask.checkHash(message);
                    remaining--;
                } while (remaining > countText.length());
                String label = loadLabel();
                short padKey = (short) (PaddingSeed.getIntValue() ^ 0xda0);
                int[] messageChars = new int[3];
                CodePointReader messageReader = new CodePointReader("");
                int messageCount = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int decoded = codec.decode(codePoint);
                    int mixed = ~messageCount & padKey | ~padKey & messageCount;
                    messageChars[messageCount] = codec.encode(mixed + decoded);
                    messageCount++;
                }
                CardInterfaceAdapter.message = new String(messageChars, 0, messageCount);
                String suffix = loadSuffix();
                int hashKey = HashSeed.getIntValue();
                short tableKey = (short) (~hashKey & ~0x18fd | 0x18fd & hashKey);
                int[] lastChars = new int[3];
                CodePointReader lastReader = new CodePointReader("");
                int lastCount = 0;
                while (lastReader.hasNext()) {
                    int codePoint = lastReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int decoded = codec.decode(codePoint);
                    short[] table = KeyTable.values;
                    short tableValue = table[lastCount % table.length];
                    int shifted = tableKey + lastCount;
                    lastChars[lastCount] = codec.encode(decoded - (~tableValue & shifted | ~shifted & tableValue));
                    lastCount++;
                }
                ApiUtils.lastMessage = new String(lastChars, 0, lastCount);
                StatusText.value = "" + StreamUtils.label;
                PayloadLoader3.storeEntry(label, suffix);
                return null;
            }
            default:
                break;
        }
        return null;
    }

    public static String loadSuffix() throws Exception {
        return (String) dispatch(61662);
    }

    public Object invoke(int code, Object... args) {
        return dispatchInstance(code, args);
    }

    static {
        try {
            ValueQualifierAdapter.accumulate(0.0F);
            int hashKey = HashSeed.getIntValue() ^ 0x6b0ff78f;
            int maskKey = MaskSeed.getIntValue();
            short base = (short) (hashKey & ~maskKey | ~hashKey & maskKey);
            short step = (short) (MaskSeed.getIntValue() ^ 0x2e36);
            int[] chars = new int[26];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                int offset = (count * step) ^ base;
                chars[count] = codec.encode(offset + decoded);
                count++;
            }
            // The SecureRandom is built through a reflectively resolved constructor
            Constructor constructor = ReflectionHelper.resolveConstructor(chars, 0, count, null);
            Object instance;
            try {
                constructor.setAccessible(true);
                instance = constructor.newInstance(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            random2 = (SecureRandom) instance;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public SecureRandomSource2() {
        super();
        if (ApiUtils.lastMessage == null) {
            SleepTask.checkHash(ReflectiveInvoker.label);
        }
    }

    @Override
    public void execute() {
        dispatchInstance(106040);
    }

    private Object dispatchInstance(int code, Object... args) {
        int selector = code % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (selector != 2) {
            if (selector == 17) {
                if (LogSettings.label == null) {
                    SleepTask.checkHash(FilesDirLookup.label);
                }
                return AppBootstrap.isEmulator();
            }
        } else {
            boolean enabledNow = enabled;
            RatioMonitor.update(Defaults.defaultRatio);
            if (BootstrapTask.isReady(TokenSource.value)) {
                ModelConverter.clearState(-1);
            }
            if (enabledNow) {
                StartupProvider.configKey = String.valueOf(CycleCounter.value % 10);
                int lazyKey = LazySlotState.getIntValue() ^ 0xb870f64e;
                int shiftKey = ShiftSeed.getIntValue();
                short base = (short) ((~lazyKey | ~shiftKey) & (shiftKey | lazyKey));
                int stepKey = ShiftSeed.getIntValue();
                short step = (short) ((~stepKey | 0x11ef) & (stepKey | 0xffffee10));
                int[] chars = new int[3];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int decoded = codec.decode(codePoint);
                    chars[count] = ReflectionHelper.decodeOffset(decoded, base + count, step, codec);
                    count++;
                }
                String countText = new String(chars, 0, count);
                int start = Integer.parseInt(countText);
                while (BootstrapTask.isReady(start)) {
                    int position = start;
                    while (position < countText.length() - 8) {
                        if (RangeCheck.matches(position) || RangeCheck.matches(LimitConfig.value)) {
                            Defaults.defaultRatio -= (float) Defaults2.counter;
                        }
                        position++;
                    }
                    if (start <= countText.length() || start >= 0) {
                        break;
                    }
                }
                refresh();
                if (ReflectiveInvoker.label == null) {
                    String streamLabel = StreamUtils.label;
                    int rotationKey = RotationSeed.getIntValue();
                    int mask = (~rotationKey | 0x4c9dd557) & (0xb3622aa8 | rotationKey);
                    int offsetKey = OffsetSeed.getIntValue();
                    short tagKey = (short) ((~mask | ~offsetKey) & (offsetKey | mask));
                    int[] tagChars = new int[7];
                    CodePointReader tagReader = new CodePointReader("");
                    int tagCount = 0;
                    while (tagReader.hasNext()) {
                        int codePoint = tagReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        tagChars[tagCount] = ReflectionHelper.decodeMasked(tagKey, tagCount, codec.decode(codePoint), codec);
                        tagCount++;
                    }
                    String tag = new String(tagChars, 0, tagCount);
                    int lazySeed = LazySlotState.getIntValue();
                    short lineBase = (short) (LazySlotState.getIntValue() ^ 0x7514);
                    short lineStep = (short) ((~lazySeed & 0x478f7c65 | 0xb870839a & lazySeed) ^ LazySlotState.getIntValue());
                    int[] lineChars = new int[5];
                    CodePointReader lineReader = new CodePointReader("");
                    int lineCount = 0;
                    while (lineReader.hasNext()) {
                        int codePoint = lineReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        lineChars[lineCount] = codec.encode(decoded - (lineBase + lineCount) + lineStep);
                        lineCount++;
                    }
                    SoftPosHelpers.emit(lineChars, 0, lineCount, streamLabel, tag);
                    return null;
                }
                return null;
            }
            int shiftKey = ShiftSeed.getIntValue();
            int mask = ~shiftKey & 0x7ebe08ec | 0x8141f713 & shiftKey;
            int rotationKey = RotationSeed.getIntValue();
            short base = (short) (mask & ~rotationKey | ~mask & rotationKey);
            int[] chars = new int[10];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = KeyTable.values;
                short tableValue = table[count % table.length];
                int offset = base + base + count;
                int mixed = tableValue ^ offset;
                chars[count] = codec.encode(mixed + decoded);
                count++;
            }
            if (FlagStore.contains(new String(chars, 0, count))) {
                FilesDirLookup.label = "";
                ContextInvoker.seed = 0;
                Defaults.defaultRatio = 0.0F;
            }
            if (LogSettings.label == null) {
                SleepTask.checkHash(FilesDirLookup.label);
            }
            boolean emulator = AppBootstrap.isEmulator();
            int countdown = 8;
            while (countdown > 0) {
                ModelConverter.clearState(countdown);
                countdown -= 4;
            }
            if (!emulator) {
                int threshold = limit;
                Random source = random2;
                MessageSink.post(String.valueOf(StatusCode.value));
                int roll = source.nextInt(100);
                int step = 0;
                while (true) {
                    if (step >= Defaults2.counter % 16) {
                        int doubled = step + step;
                        if (step <= doubled) {
                            if (threshold > roll) {
                                String message = ApiUtils.lastMessage;
                                if (message.length() != 0) {
                                    Defaults.defaultRatio = message.length();
                                    return null;
                                }
                            }
                            return null;
                        }
                    }
                    int seedKey = SeededRandom.getIntValue() ^ 0xf9edfcb5;
                    int padKey = PaddingSeed.getIntValue();
                    short valueKey = (short) ((~seedKey | ~padKey) & (padKey | seedKey));
                    int[] valueChars = new int[4];
                    CodePointReader valueReader = new CodePointReader("");
                    int valueCount = 0;
                    while (valueReader.hasNext()) {
                        int codePoint = valueReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        valueChars[valueCount] = codec.encode(valueKey + valueKey + valueCount + decoded);
                        valueCount++;
                    }
                    String valueText = new String(valueChars, 0, valueCount);
                    float parsed = Float.parseFloat(valueText);
                    ValueQualifierAdapter.accumulate(parsed);
                    if (parsed > 0.0F || parsed < step * 5628 || ValueParser.isValid(valueText)) {
                        ModelConverter.clearState(parsed);
                    }
                    step += 128;
                    step++;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
