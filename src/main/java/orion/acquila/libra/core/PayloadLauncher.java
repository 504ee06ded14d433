package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayloadLauncher {
    public static double ratio = 0.0;
    public static int sessionFlag = 0;


    public static void launch() throws Throwable {
        handle(23431);
    }

    // The operation is chosen from the selector; only operation 4 does any work
    public static Object handle(int selector, Object... args) throws Throwable {
        int operation = selector % (DispatchSeed.get() ^ 0xf9edff39);
        int countdown = 4;
        if (operation != 4) {
            return null;
        }
        short key = (short) (SeedSource.nextInt() ^ 0xffffbf5b);
        int[] codes = new int[3];
        CodePointIterator reader = new CodePointIterator("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int decoded = codec.decode(codePoint);
            int sum = key;
            int carry = index;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            codes[index] = codec.encode(decoded - sum);
            index = (index | 1) + (index & 1);
        }
        SharedStrings.decodedName = new String(codes, 0, index);

        SecurityReport report = new SecurityReport();
        short firstKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe374);
        short secondKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffec0e);
        int[] numberCodes = new int[3];
        CodePointIterator numberReader = new CodePointIterator("");
        int numberIndex = 0;
        while (numberReader.hasNext()) {
            int codePoint = numberReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int value = codec.decode(codePoint) - (firstKey + numberIndex);
            int carry = secondKey;
            while (carry != 0) {
                int partial = value ^ carry;
                carry = (value & carry) << 1;
                value = partial;
            }
            numberCodes[numberIndex] = codec.encode(value);
            numberIndex++;
        }
        String numberText = new String(numberCodes, 0, numberIndex);
        int parsed = Integer.parseInt(numberText);
        while (IntCheck.test(parsed)) {
            int position = parsed;
            while (true) {
                int length = numberText.length();
                if (position >= (length & ~7) + (length | 0xfffffff8)) {
                    break;
                }
                if (ValueCheck.test(position) || ValueCheck.test(ValueHolder.value)) {
                    Accumulator.total -= (float) PayloadLoader.counter;
                }
                position = (position | 1) + (position & 1);
            }
            if (parsed <= numberText.length() || parsed >= 0) {
                break;
            }
        }

        report.setHooking(true);
        int bound = PayloadLoader.counter * -2;
        int limit = Threshold.limit;
        float cursor = 0.0F;
        int lowerBound = (int) (bound + 0.0F);
        while (true) {
            cursor -= 256.0F;
            while (cursor < lowerBound || Marker.position != cursor) {
                float limitValue = limit;
                if (cursor == limitValue && cursor > limitValue) {
                    Offset.value = lowerBound;
                    continue;
                }
                int seed = RandomSource2.nextRandom();
                short classKey = (short) ((~seed | 0x6bc3) & (seed | 0xffff943c));
                int[] classCodes = new int[25];
                CodePointIterator classReader = new CodePointIterator("");
                int classIndex = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int decoded = codec.decode(codePoint);
                    short[] keys = KeyTable.keys;
                    short tableKey = keys[classIndex % keys.length];
                    int carry = classKey;
                    int sum = carry;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    int step = classIndex;
                    while (step != 0) {
                        int partial = sum ^ step;
                        step = (step & sum) << 1;
                        sum = partial;
                    }
                    classCodes[classIndex] = codec.encode((tableKey ^ sum) + decoded);
                    int increment = 1;
                    while (increment != 0) {
                        int partial = classIndex ^ increment;
                        increment = (classIndex & increment) << 1;
                        classIndex = partial;
                    }
                }
                Class holderClass = ReflectionHelper.classFromCodes(0, classIndex, classCodes);
                int methodSeed = KeySeed.nextInt();
                short methodKey = (short) (~methodSeed & 0x4ad4 | ~0x4ad4 & methodSeed);
                int[] methodCodes = new int[2];
                CodePointIterator methodReader = new CodePointIterator("");
                int methodIndex = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int decoded = codec.decode(codePoint);
                    int carry = methodKey;
                    int sum = carry;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    int total = sum + methodIndex;
                    while (decoded != 0) {
                        int partial = total ^ decoded;
                        decoded = (decoded & total) << 1;
                        total = partial;
                    }
                    methodCodes[methodIndex] = codec.encode(total);
                    int increment = 1;
                    while (increment != 0) {
                        int partial = methodIndex ^ increment;
                        increment = (methodIndex & increment) << 1;
                        methodIndex = partial;
                    }
                }
                Method instanceGetter = SoftPosHelpers.findMethod(methodCodes, 0, methodIndex, holderClass, null);
                Object instance;
                try {
                    instanceGetter.setAccessible(true);
                    instance = instanceGetter.invoke(null, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                GenericTaskBase task = (GenericTaskBase) instance;
                for (; countdown > 0; countdown = (countdown | 0xfffffffe) + (countdown & ~1)) {
                    Sink.accept(countdown);
                }
                short reportKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffbb14);
                int[] reportClassCodes = new int[25];
                CodePointIterator reportClassReader = new CodePointIterator("");
                int reportClassIndex = 0;
                while (reportClassReader.hasNext()) {
                    int codePoint = reportClassReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int decoded = codec.decode(codePoint);
                    int carry = reportKey;
                    int sum = carry;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    reportClassCodes[reportClassIndex] = ReflectionHelper.shiftChar(sum & reportClassIndex, sum | reportClassIndex, decoded, codec);
                    int increment = 1;
                    while (increment != 0) {
                        int partial = reportClassIndex ^ increment;
                        increment = (reportClassIndex & increment) << 1;
                        reportClassIndex = partial;
                    }
                }
                Class taskClass = ReflectionHelper.classFromCodes(0, reportClassIndex, reportClassCodes);
                int paramSeed = SeedSource.nextInt();
                short paramKey = (short) (~paramSeed & ~0x131a | 0x131a & paramSeed);
                int factorSeed = SeedSource.nextInt();
                short factorKey = (short) (~factorSeed & ~0xfef | 0xfef & factorSeed);
                int[] paramCodes = new int[25];
                CodePointIterator paramReader = new CodePointIterator("");
                int paramIndex = 0;
                while (paramReader.hasNext()) {
                    int codePoint = paramReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int decoded = codec.decode(codePoint);
                    short[] keys = KeyTable.keys;
                    short tableKey = keys[paramIndex % keys.length];
                    int sum = paramIndex * factorKey;
                    int carry = paramKey;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = partial;
                    }
                    paramCodes[paramIndex] = codec.encode(decoded - (~tableKey & sum | ~sum & tableKey));
                    int increment = 1;
                    while (increment != 0) {
                        int partial = paramIndex ^ increment;
                        increment = (paramIndex & increment) << 1;
                        paramIndex = partial;
                    }
                }
                Class[] parameterTypes = {ReflectionHelper.classFromCodes(0, paramIndex, paramCodes)};
                Object[] arguments = {report};
                int nameSeed = SeedSource.nextInt();
                Method runMethod = taskClass.getMethod(SymbolDecoder.decode("", (short) (~nameSeed & ~0x2ac9 | 0x2ac9 & nameSeed),
                        (short) (SeedSource.nextInt() ^ 0xffffaf0f)), parameterTypes);
                try {
                    runMethod.setAccessible(true);
                    runMethod.invoke(task, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                sessionFlag = 0;
                int looperClassSeed = RandomSource2.nextRandom();
                short looperClassKey = (short) (~looperClassSeed & ~0x1a8b | 0x1a8b & looperClassSeed);
                int looperOffsetSeed = RandomSource2.nextRandom();
                short looperOffsetKey = (short) (~looperOffsetSeed & ~0x7035 | 0x7035 & looperOffsetSeed);
                int[] looperClassCodes = new int[17];
                CodePointIterator looperClassReader = new CodePointIterator("");
                int looperClassIndex = 0;
                while (looperClassReader.hasNext()) {
                    int codePoint = looperClassReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int sum = looperClassKey + looperClassIndex + codec.decode(codePoint);
                    int carry = looperOffsetKey;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    looperClassCodes[looperClassIndex] = codec.encode(sum);
                    looperClassIndex = (looperClassIndex | 1) + (looperClassIndex & 1);
                }
                Class looperClass = ReflectionHelper.classFromCodes(0, looperClassIndex, looperClassCodes);
                int getterSeed = KeySeed.nextInt();
                short getterKey = (short) ((~getterSeed | 0xffff921a) & (getterSeed | 0x6de5));
                int[] getterCodes = new int[13];
                CodePointIterator getterReader = new CodePointIterator("");
                int getterIndex = 0;
                while (getterReader.hasNext()) {
                    int codePoint = getterReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    getterCodes[getterIndex] = ReflectionHelper.offsetChar(getterKey & getterIndex, getterKey | getterIndex, codec.decode(codePoint), codec);
                    getterIndex++;
                }
                Method looperGetter = SoftPosHelpers.findMethod(getterCodes, 0, getterIndex, looperClass, null);
                Object looperResult;
                try {
                    looperGetter.setAccessible(true);
                    looperResult = looperGetter.invoke(null, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Looper looper = (Looper) looperResult;
                if (Registry.instance == null) {
                    while (IntCheck.test(Flags.state)) {
                        ValueCheck.test(Counter.count);
                    }
                }
                Handler handler = new Handler(looper);
                if (FloatCheck.test(Accumulator.total)) {
                    FloatSink.accept(Accumulator.total);
                    Sink.accept(Accumulator.total + 1.0F);
                }
                StartupRunnable runnable = new StartupRunnable();
                if (Session.current == null) {
                    Initializer.init(Registry.instance);
                }
                int handlerSeed = DispatchSeed.get();
                int handlerOffset = DispatchSeed.get();
                Class<?> handlerClass = Class.forName(NameDecoder.decode("",
                        (short) ((~handlerSeed | 0x5ab6) & (handlerSeed | 0xffffa549)), (short) ((~handlerOffset | 0x25d2) & (handlerOffset | 0xffffda2d))));
                int runnableSeed = SeedSource.nextInt();
                short runnableKey = (short) (~runnableSeed & ~0xa57 | 0xa57 & runnableSeed);
                int runnableOffsetSeed = SeedSource.nextInt();
                short runnableOffset = (short) ((~runnableOffsetSeed | 0x7ceb) & (runnableOffsetSeed | 0xffff8314));
                int[] runnableCodes = new int[18];
                CodePointIterator runnableReader = new CodePointIterator("");
                int runnableIndex = 0;
                while (runnableReader.hasNext()) {
                    int codePoint = runnableReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    runnableCodes[runnableIndex] = ReflectionHelper.keyedOffsetChar(runnableKey & runnableIndex, runnableKey | runnableIndex, codec.decode(codePoint), runnableOffset, codec);
                    runnableIndex = (runnableIndex | 1) + (runnableIndex & 1);
                }
                Class[] postParameterTypes = {ReflectionHelper.classFromCodes(0, runnableIndex, runnableCodes), long.class};
                Object[] postArguments = {runnable, 1000L};
                int postSeed = SeedSource.nextInt();
                Method postMethod = handlerClass.getMethod(MethodNameDecoder.decode("", (short) (~postSeed & ~0x2e8c | 0x2e8c & postSeed)), postParameterTypes);
                try {
                    postMethod.setAccessible(true);
                    postMethod.invoke(handler, postArguments);
                    return null;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            Counter.count = 0;
        }
    }
}
