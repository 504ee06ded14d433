package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class ThreadLauncher implements Runnable {

    final WorkerLauncher session;

    public ThreadLauncher(WorkerLauncher session) {
        this.session = session;
    }

    /**
     * Decodes the reflective targets, registers the payload for a new worker thread and starts it.
     */
    public static void initialize() throws Throwable {
        int sharedCounter = SharedState.counter;
        while (BootstrapTask.isReady(sharedCounter)) {
            WorkerRunnable.runBatch(Integer.numberOfLeadingZeros(ValueQualifierTypeAdapter.counter));
        }

        PayloadLoader3.processEntries();

        int bootstrapOffset = Bootstrap.offset;
        while (BootstrapTask.isReady(Integer.lowestOneBit(Defaults2.counter)) && StartupProvider.configKey.length() < 0) {
            ErrorReporterTask.recordAngle(bootstrapOffset);
        }

        short classKey = (short) (SeededRandom.getIntValue() ^ 0xffffd08c);
        int[] classChars = new int[25];
        StringCodeReader classReader = new StringCodeReader("");
        // index for the class name decoded inside the synchronized block
        int hashClassLength = 0;
        int classLength = 0;
        while (true) {
            boolean hasMore = classReader.hasMore();
            int step = 1;
            if (!hasMore) {
                break;
            }
            int codePoint = classReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int carry = classKey;
            int sum = carry;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            int tripled = sum + classKey;
            int shift = (tripled & classLength) + (tripled | classLength);
            classChars[classLength] = codec.transform((shift & offset) + (offset | shift));
            while (step != 0) {
                int partial = classLength ^ step;
                step = (classLength & step) << 1;
                classLength = partial;
            }
        }
        Class firstClass = ReflectionHelper.loadClass(0, classLength, classChars);

        int mixSeed = MixSeed.nextInt();
        int mixMask = (~mixSeed | 0x7ebe3f55) & (0x8141c0aa | mixSeed);
        int mixXor = MixSeed.nextInt() ^ 0x8141f9c1;
        int randomSeed = RandomSourceImpl.nextInt();
        short methodKey = (short) ((~mixMask | ~randomSeed) & (randomSeed | mixMask));
        int randomSeed2 = RandomSourceImpl.nextInt();
        short methodStep = (short) (mixXor & ~randomSeed2 | ~mixXor & randomSeed2);
        int[] methodChars = new int[2];
        StringCodeReader methodReader = new StringCodeReader("");
        int methodLength = 0;
        while (methodReader.hasMore()) {
            int codePoint = methodReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = ShortKeys.table;
            short key = keys[methodLength % keys.length];
            int sum = methodKey + methodKey;
            int carry = methodLength * methodStep;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            methodChars[methodLength] = codec.transform((key ^ sum) + offset);
            int step = 1;
            while (step != 0) {
                int partial = methodLength ^ step;
                step = (methodLength & step) << 1;
                methodLength = partial;
            }
        }
        Method firstMethod = SoftPosHelpers.findDeclaredMethod(methodChars, 0, methodLength, firstClass, null);
        Object firstResult;
        try {
            firstMethod.setAccessible(true);
            firstResult = firstMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String firstValue = (String) firstResult;

        String lastMessage = ApiUtils.lastMessage;
        if (lastMessage == null) {
            String label = StreamUtils.label;
            String decodedKey = KeyStringDecoder.decode("", (short) (ShortSeed.nextInt() ^ 0x151));
            short nameKey = (short) (SeedGenerator.nextInt() ^ 0xffffbd58);
            int[] nameChars = new int[5];
            StringCodeReader nameReader = new StringCodeReader("");
            int nameLength = 0;
            while (nameReader.hasMore()) {
                int codePoint = nameReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int mask = (nameKey | nameLength) & (~nameKey | ~nameLength);
                nameChars[nameLength] = codec.transform((mask & offset) + (mask | offset));
                int step = 1;
                while (step != 0) {
                    int partial = nameLength ^ step;
                    step = (step & nameLength) << 1;
                    nameLength = partial;
                }
            }
            SoftPosHelpers.applyDecoded(nameChars, 0, nameLength, label, decodedKey);
            SleepTask.checkHash(lastMessage);
        }

        int offsetSeed = OffsetSeed.nextInt();
        short secondClassKey = (short) ((~offsetSeed | 0x530a) & (offsetSeed | 0xffffacf5));
        int[] secondClassChars = new int[25];
        StringCodeReader secondClassReader = new StringCodeReader("");
        int secondClassLength = 0;
        while (secondClassReader.hasMore()) {
            int codePoint = secondClassReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] keys = ShortKeys.table;
            short key = keys[secondClassLength % keys.length];
            int sum = secondClassKey;
            int carry = secondClassLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            secondClassChars[secondClassLength] = codec.transform(offset - ((~key | ~sum) & (key | sum)));
            secondClassLength++;
        }
        Class secondClass = ReflectionHelper.loadClass(0, secondClassLength, secondClassChars);

        int secondMethodSeed = SeededRandom.getIntValue();
        short secondMethodKey = (short) (~secondMethodSeed & ~0x48 | 0x48 & secondMethodSeed);
        int secondStepSeed = SeededRandom.getIntValue();
        short secondMethodStep = (short) ((~secondStepSeed | 0x14f8) & (secondStepSeed | 0xffffeb07));
        int[] secondMethodChars = new int[2];
        StringCodeReader secondMethodReader = new StringCodeReader("");
        int secondMethodLength = 0;
        while (secondMethodReader.hasMore()) {
            int codePoint = secondMethodReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = secondMethodKey;
            int carry = secondMethodLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            secondMethodChars[secondMethodLength] = ReflectionHelper.decodeCodePoint(offset, sum, secondMethodStep, codec);
            secondMethodLength++;
        }
        Method secondMethod = SoftPosHelpers.findDeclaredMethod(secondMethodChars, 0, secondMethodLength, secondClass, null);
        Object secondResult;
        try {
            secondMethod.setAccessible(true);
            secondResult = secondMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String secondValue = (String) secondResult;

        int countSeed = SeededRandom.getIntValue();
        String countText = StringDecoder.decodeWithOffset("", (short) (~countSeed & ~0x36f6 | 0x36f6 & countSeed));
        int remaining = Integer.parseInt(countText);
        do {
            StringBuilder builder = new StringBuilder();
            int prefixSeed = SeededRandom.getIntValue();
            short prefixKey = (short) ((~prefixSeed | 0x1359) & (prefixSeed | 0xffffeca6));
            short prefixStep = (short) (SeededRandom.getIntValue() ^ 0xffff8afb);
            int[] prefixChars = new int[5];
            StringCodeReader prefixReader = new StringCodeReader("");
            int prefixLength = 0;
            while (prefixReader.hasMore()) {
                int codePoint = prefixReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int sum = prefixKey;
                int carry = prefixLength;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                int shifted = offset - sum;
                int stepCarry = prefixStep;
                while (stepCarry != 0) {
                    int partial = shifted ^ stepCarry;
                    stepCarry = (shifted & stepCarry) << 1;
                    shifted = partial;
                }
                prefixChars[prefixLength] = codec.transform(shifted);
                prefixLength++;
            }
            SoftPosHelpers.appendDecoded(prefixChars, 0, prefixLength, builder);
            String prefix = builder.append(ReflectiveInvoker.label).toString();
            StringBuilder labelBuilder = new StringBuilder().append(StreamUtils.label).append(prefix);
            int suffixSeed = ShortSeed.nextInt();
            short suffixKey = (short) (~suffixSeed & 0x317a | ~0x317a & suffixSeed);
            int[] suffixChars = new int[1];
            StringCodeReader suffixReader = new StringCodeReader("");
            int suffixLength = 0;
            while (suffixReader.hasMore()) {
                int codePoint = suffixReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ShortKeys.table;
                short key = keys[suffixLength % keys.length];
                int carry = suffixKey;
                int sum = carry;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                int indexCarry = suffixLength;
                while (indexCarry != 0) {
                    int partial = sum ^ indexCarry;
                    indexCarry = (sum & indexCarry) << 1;
                    sum = partial;
                }
                suffixChars[suffixLength] = codec.transform((~key & sum | ~sum & key) + offset);
                suffixLength = (suffixLength & 1) + (suffixLength | 1);
            }
            ListBridge.label = SoftPosHelpers.appendDecodedChars(suffixChars, 0, suffixLength, labelBuilder);
            if (prefix.length() >= 0) {
                break;
            }
            SleepTask.checkHash(prefix);
            int decrement = -1;
            while (decrement != 0) {
                int partial = remaining ^ decrement;
                decrement = (decrement & remaining) << 1;
                remaining = partial;
            }
        } while (remaining > countText.length());

        int constructorSeed = RandomSourceImpl.nextInt();
        Constructor<?> constructor = Class.forName(CardInterfaceAdapter.decrypt("",
                (short) (~constructorSeed & 0x49b6 | ~0x49b6 & constructorSeed))).getConstructor(null);
        Object randomInstance;
        try {
            constructor.setAccessible(true);
            randomInstance = constructor.newInstance(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int token = ((SecureRandom) randomInstance).nextInt(Integer.MAX_VALUE);
        Thread thread = new WatchThread(token, firstValue, secondValue);
        int threadKey = ThreadTokens.mix(token, thread.getId());
        synchronized (PayloadLoader3.pendingPayloads) {
            long threadId = thread.getId();
            StringBuilder headerBuilder = new StringBuilder().append("").append(threadKey);
            short separatorKey = (short) (SeededRandom.getIntValue() ^ 0xffffa81a);
            int[] separatorChars = new int[1];
            StringCodeReader separatorReader = new StringCodeReader("");
            int separatorLength = 0;
            while (separatorReader.hasMore()) {
                int codePoint = separatorReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int doubled = separatorKey + separatorKey;
                separatorChars[separatorLength] = ReflectionHelper.decodeWithSplitKey(doubled & separatorLength,
                        doubled | separatorLength, offset, codec);
                separatorLength = (separatorLength | 1) + (separatorLength & 1);
            }
            String separator = new String(separatorChars, 0, separatorLength);
            String header = headerBuilder.append(separator).toString();
            StringBuilder payloadBuilder = new StringBuilder().append(header);
            int threadIdValue = (int) threadId;
            int hashSeed = MixSeed.nextInt();
            short hashClassKey = (short) (~hashSeed & ~0x5d38 | 0x5d38 & hashSeed);
            short hashClassStep = (short) (MixSeed.nextInt() ^ 0xffff8b62);
            int[] hashClassChars = new int[25];
            StringCodeReader hashClassReader = new StringCodeReader("");
            while (hashClassReader.hasMore()) {
                int codePoint = hashClassReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = ShortKeys.table;
                short key = keys[hashClassLength % keys.length];
                int scaled = hashClassLength * hashClassStep;
                int mixed = (scaled & hashClassKey) + (scaled | hashClassKey);
                hashClassChars[hashClassLength] = codec.transform(offset - ((key | mixed) & (~key | ~mixed)));
                hashClassLength = (hashClassLength | 1) + (hashClassLength & 1);
            }
            Class<?> hashClass = Class.forName(new String(hashClassChars, 0, hashClassLength));
            Class[] parameterTypes = {int.class};
            Object[] arguments = {threadIdValue};
            int hashMethodSeed = RandomSourceImpl.nextInt();
            short hashMethodKey = (short) (~hashMethodSeed & 0xd48 | ~0xd48 & hashMethodSeed);
            short hashMethodStep = (short) (RandomSourceImpl.nextInt() ^ 0x748b);
            int[] hashMethodChars = new int[2];
            StringCodeReader hashMethodReader = new StringCodeReader("");
            int hashMethodLength = 0;
            while (hashMethodReader.hasMore()) {
                int codePoint = hashMethodReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int scaled = hashMethodLength * hashMethodStep;
                hashMethodChars[hashMethodLength] = codec.transform(offset - (~scaled & hashMethodKey | ~hashMethodKey & scaled));
                hashMethodLength = (hashMethodLength | 1) + (hashMethodLength & 1);
            }
            Method hashMethod = hashClass.getDeclaredMethod(new String(hashMethodChars, 0, hashMethodLength), parameterTypes);
            Object hashResult;
            try {
                hashMethod.setAccessible(true);
                hashResult = hashMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String withFirst = payloadBuilder.append(((Integer) hashResult).intValue()).append(separator).toString()
                    + firstValue + separator;
            String withSecond = withFirst + secondValue + separator;
            StringBuilder finalBuilder = new StringBuilder().append(withSecond);
            long reflectedValue = 0L;
            try {
                short lookupKey = (short) (SaltSeed.nextInt() ^ 0x64ee);
                int lookupSeed = SaltSeed.nextInt();
                reflectedValue = (Long) Class.forName(ClassNameDecoder.decode("", lookupKey,
                        (short) ((~lookupSeed | 0xffffa906) & (lookupSeed | 0x56f9))))
                        .getMethod(MethodNameDecoder.decode("", (short) (MixSeed.nextInt() ^ 0xffff9a7a)), null)
                        .invoke(null, null);
            } catch (Exception e) {
                // the value stays 0 when the lookup fails
            }
            byte[] payload = PayloadLoader3.decodeBytes(finalBuilder.append(reflectedValue).toString());
            PayloadLoader3.pendingPayloads.add(payload);
            thread.start();
            return;
        }
    }

    private Object startSession(int opcode, Object... os) {
        // the opcode is reduced by a runtime key to pick the branch
        int selector = opcode % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        switch (selector) {
            case 992:
                PinAppSession.release(this.session.service);
                break;
        }
        return null;
    }

    public Object dispatch(int opcode, Object... os) {
        return this.startSession(opcode, os);
    }

    @Override
    public void run() {
        this.startSession(0xD2FB);
    }
}
