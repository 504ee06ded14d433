package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

public class ReflectiveBootstrap2 {
    public static void start() throws Throwable {
        dispatch(11099);
    }

    public static Object dispatch(int opcode, Object... args) throws Throwable {
        if (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }
        int labelSeed = MersenneTwister.nextInt();
        short labelKey = (short) (~labelSeed & ~0x5479 | 0x5479 & labelSeed);
        int[] labelCodes = new int[4];
        CodePointIterator labelChars = new CodePointIterator("");
        int labelLength = 0;
        while (labelChars.hasNext()) {
            int codePoint = labelChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            int doubledKey = labelKey + labelKey;
            labelCodes[labelLength] = ReflectionHelper.decodeSumChar(doubledKey & labelLength, doubledKey | labelLength, offset, codec);
            labelLength++;
        }
        LogSettings.setLabel(TagHolder.tag = new String(labelCodes, 0, labelLength));
        DeviceId deviceId = new DeviceId();
        String lastMessage = ApiUtils.lastMessage;
        if (lastMessage.length() != 0 && KeyedBlockCipher.isSecurityPolicyViolation(ApiUtils.lastMessage)) {
            Defaults.defaultRatio = lastMessage.length();
            PayloadLauncher.sessionFlag = 0;
        }
        deviceId.setEmulator(true);
        String listLabel = ListBridge.label;
        if (listLabel == null) {
            int nameSeed = MersenneTwister.nextInt();
            short nameKey = (short) ((~nameSeed | 0x5276) & (nameSeed | 0xffffad89));
            int[] nameCodes = new int[7];
            CodePointIterator nameChars = new CodePointIterator("");
            int nameLength = 0;
            while (nameChars.hasNext()) {
                int codePoint = nameChars.nextCodePoint();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                nameCodes[nameLength] = SoftPosHelpers.decodeDoubledChar(nameKey, nameKey, nameLength, codec.toOffset(codePoint), codec);
                nameLength++;
            }
            String name = new String(nameCodes, 0, nameLength);
            int baseSeed = RandomSource.nextSeedInt();
            short base = (short) (~baseSeed & 0x1c26 | ~0x1c26 & baseSeed);
            int factorSeed = RandomSource.nextSeedInt();
            short factor = (short) (~factorSeed & 0x345c | ~0x345c & factorSeed);
            int[] valueCodes = new int[5];
            CodePointIterator valueChars = new CodePointIterator("");
            int valueLength = 0;
            while (valueChars.hasNext()) {
                int codePoint = valueChars.nextCodePoint();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                short[] keys = KeyTable.keys;
                short tableKey = keys[valueLength % keys.length];
                int shift = valueLength * factor + base;
                valueCodes[valueLength] = codec.fromOffset(offset - (tableKey ^ shift));
                valueLength++;
            }
            SoftPosHelpers.consumeCodePoints(valueCodes, 0, valueLength, listLabel, name);
            SleepTask.checkHash(listLabel);
        }
        int classSeed = EnvironmentSeed.getSeedInt();
        short classKey = (short) ((~classSeed | 0x6504) & (classSeed | 0xffff9afb));
        short classFactor = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffff601);
        int[] classCodes = new int[25];
        CodePointIterator classChars = new CodePointIterator("");
        int classLength = 0;
        while (classChars.hasNext()) {
            int codePoint = classChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            classCodes[classLength] = codec.fromOffset(codec.toOffset(codePoint) - (classLength * classFactor ^ classKey));
            classLength++;
        }
        Class<?> launcherClazz3 = ReflectionHelper.classFromCodePoints(0, classLength, classCodes);
        int methodBaseSeed = RandomSource.nextSeedInt();
        short methodBase = (short) ((~methodBaseSeed | 0xffffbad4) & (methodBaseSeed | 0x452b));
        int methodKeySeed = RandomSource.nextSeedInt();
        short methodKey = (short) (~methodKeySeed & 0x2ba9 | ~0x2ba9 & methodKeySeed);
        int[] methodCodes = new int[2];
        CodePointIterator methodChars = new CodePointIterator("");
        int methodLength = 0;
        while (methodChars.hasNext()) {
            int codePoint = methodChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            int shifted = methodBase + methodLength + offset;
            methodCodes[methodLength] = codec.fromOffset(shifted + methodKey);
            methodLength++;
        }
        Method method = SoftPosHelpers.findMethod(methodCodes, 0, methodLength, launcherClazz3, null);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        TaskRunner runner = (TaskRunner) result;
        int countSeed = MersenneTwister.nextInt();
        short countKey = (short) (~countSeed & ~0x4217 | 0x4217 & countSeed);
        int cnt = 3;
        int[] countCodes = new int[3];
        CodePointIterator countChars = new CodePointIterator("");
        int countLength = 0;
        while (countChars.hasNext()) {
            int codePoint = countChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            int shift = countKey + countLength;
            countCodes[countLength] = codec.fromOffset(shift + offset);
            countLength++;
        }
        String countText = new String(countCodes, 0, countLength);
        int iterations = Integer.parseInt(countText);
        while (IntCheck.test(iterations)) {
            for (int i = iterations; i < countText.length() - 8; i++) {
                if (StartupTask.checkSeed(i) || StartupTask.checkSeed(SeedState.current)) {
                    Defaults.defaultRatio -= (float) TokenSource.value;
                }
            }
            if (iterations <= countText.length() || iterations >= 0) {
                break;
            }
        }
        int launcherSeed = MersenneTwister.nextInt();
        int launcherSeed2 = MersenneTwister.nextInt();
        Class<?> launcherClazz4 = Class.forName(ReflectiveLauncher.decode("",
                (short) ((~launcherSeed | 0x397d) & (launcherSeed | 0xffffc682)), (short) (~launcherSeed2 & ~0x377 | 0x377 & launcherSeed2)));
        Class<?>[] paramTypes = new Class<?>[1];
        int paramSeed = RandomSource.nextSeedInt();
        paramTypes[0] = Class.forName(StringDecoder.decodeWithKey("",
                (short) ((~paramSeed | 0xfffff412) & (paramSeed | 0xbed)), (short) (RandomSource.nextSeedInt() ^ 0x32be)));
        Object[] params = {deviceId};
        int methodNameSeed = LazyStringHelper.getCachedEmptySeed();
        Method method4 = launcherClazz4.getMethod(EndianInputStream.decodeText("", (short) ((~methodNameSeed | 0x5bec) & (methodNameSeed | 0xffffa413))), paramTypes);
        try {
            method4.setAccessible(true);
            method4.invoke(runner, params);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        for (; cnt > 0 && IntCheck.test(1299); cnt -= 4) {
            ModelConverter.clearState(cnt);
        }
        DetectionDispatcher.reportEvent(901);
        int threshold = ValueQualifierTypeAdapter.counter;
        while (IntCheck.test(Integer.lowestOneBit(FlagHolder.bits)) && ApiUtils.lastMessage.length() < 0) {
            LoopHelper.step(threshold);
        }
        Random rand = new Random();
        if (ReflectiveLauncher3.label == null) {
            String filesLabel = FilesDirLookup.label;
            int textSeed = LazyStringHelper.getCachedEmptySeed();
            String text = TextDecoder.decode("", (short) ((~textSeed | 0x7716) & (textSeed | 0xffff88e9)));
            int baseSeed = MersenneTwister.nextInt();
            short base = (short) (~baseSeed & ~0x4e6d | 0x4e6d & baseSeed);
            short factor = (short) (MersenneTwister.nextInt() ^ 0xffff95b2);
            int[] labelValueCodes = new int[2];
            CodePointIterator labelValueChars = new CodePointIterator("");
            int labelValueLength = 0;
            while (labelValueChars.hasNext()) {
                int codePoint = labelValueChars.nextCodePoint();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                short[] keys = KeyTable.keys;
                short tableKey = keys[labelValueLength % keys.length];
                int shift = labelValueLength * factor + (base + base);
                int mixed = (~tableKey | ~shift) & (tableKey | shift);
                labelValueCodes[labelValueLength] = codec.fromOffset(mixed + offset);
                labelValueLength++;
            }
            SoftPosHelpers.consumeCodePoints(labelValueCodes, 0, labelValueLength, filesLabel, text);
        }
        int delay = rand.nextInt(2000 + 1) + 2000;
        short tagKey = (short) (LazyStringHelper.getCachedEmptySeed() ^ 0xffffb58d);
        int[] tagCodes = new int[7];
        CodePointIterator tagChars = new CodePointIterator("");
        int tagLength = 0;
        while (tagChars.hasNext()) {
            int codePoint = tagChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            int doubledKey = tagKey + tagKey;
            tagCodes[tagLength] = SoftPosHelpers.decodeDoubledChar(doubledKey & tagKey, doubledKey | tagKey, tagLength, offset, codec);
            tagLength++;
        }
        String logTag = new String(tagCodes, 0, tagLength);
        int messageSeed = MersenneTwister.nextInt();
        short messageKey = (short) (~messageSeed & ~0x3005 | 0x3005 & messageSeed);
        int[] messageCodes = new int[12];
        CodePointIterator messageChars = new CodePointIterator("");
        int messageLength = 0;
        while (messageChars.hasNext()) {
            int codePoint = messageChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            int mixed = ~messageLength & messageKey | ~messageKey & messageLength;
            messageCodes[messageLength] = codec.fromOffset(mixed + offset);
            messageLength++;
        }
        String logMessage = new String(messageCodes, 0, messageLength);
        if (ResourceTask.isDeviceModelMatched(WorkerTask.decode("", (short) (LazySlotState.getCachedInt() ^ 0x53e8)))) {
            CardInterfaceAdapter.message = "";
            ContextInvoker.seed = 0;
            Defaults.defaultRatio = 0.0F;
        }
        SoftPosLogger.e(logTag, logMessage);
        ApiUtils.lastMessage = String.valueOf(ContextInvoker.seed % 10);
        LogWorker.immediateSendLog();
        adjust: {
            if (ApiUtils.lastMessage != null) {
                StringBuilder suffixBuilder = new StringBuilder().append(PrefixHolder.prefix);
                int suffixSeed = MersenneTwister.nextInt();
                short suffixKey = (short) (~suffixSeed & ~0x728a | 0x728a & suffixSeed);
                int suffixFactorSeed = MersenneTwister.nextInt();
                short suffixFactor = (short) (~suffixFactorSeed & ~0x7e07 | 0x7e07 & suffixFactorSeed);
                int[] suffixCodes = new int[10];
                CodePointIterator suffixChars = new CodePointIterator("");
                int suffixLength = 0;
                while (suffixChars.hasNext()) {
                    int codePoint = suffixChars.nextCodePoint();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    suffixCodes[suffixLength] = SoftPosHelpers.decodeMixedChar(suffixKey, suffixLength, codec.toOffset(codePoint), suffixFactor, codec);
                    suffixLength++;
                }
                suffixBuilder.append(new String(suffixCodes, 0, suffixLength)).toString().getClass();
                int bar = (int) Math.ceil(Math.abs(Defaults.defaultRatio * 1.0 / Math.PI));
                if (bar < 0) {
                    double dd = Math.sin(Math.random());
                    double cur = -3.14f;
                    do {
                        if (!(cur > dd) && bar * cur < dd) {
                            break adjust;
                        }
                        short adapterKey = (short) (SeededRandom.getIntValue() ^ 0xffffd254);
                        int[] adapterCodes = new int[8];
                        CodePointIterator adapterChars = new CodePointIterator("");
                        int adapterLength = 0;
                        while (adapterChars.hasNext()) {
                            int codePoint = adapterChars.nextCodePoint();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            adapterCodes[adapterLength] = ReflectionHelper.decodeKeyedChar(adapterKey, adapterLength, codec.toOffset(codePoint), codec);
                            adapterLength++;
                        }
                        CardInterfaceAdapter.message = new String(adapterCodes, 0, adapterLength);
                        cur -= 1.0;
                    } while (!(dd > cur) || !StartupTask.checkSeed(FilesDirLookup.flags));
                    TimeoutSelector.selectTimeout((int) dd);
                }
            }
        }

        int looperSeed = EnvironmentSeed.getSeedInt();
        short looperKey = (short) ((~looperSeed | 0x1731) & (looperSeed | 0xffffe8ce));
        short looperFactor = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff8da6);
        int[] looperCodes = new int[17];
        CodePointIterator looperChars = new CodePointIterator("");
        int looperLength = 0;
        while (looperChars.hasNext()) {
            int codePoint = looperChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            looperCodes[looperLength] = ReflectionHelper.decodeScaledChar(looperKey, looperLength, codec.toOffset(codePoint), looperFactor, codec);
            looperLength++;
        }
        Class<?> lpoClazz4 = ReflectionHelper.classFromCodePoints(0, looperLength, looperCodes);
        int getterSeed = LazyStringHelper.getCachedEmptySeed();
        short getterKey = (short) ((~getterSeed | 0x758f) & (getterSeed | 0xffff8a70));
        int[] getterCodes = new int[13];
        CodePointIterator getterChars = new CodePointIterator("");
        int getterLength = 0;
        while (getterChars.hasNext()) {
            int codePoint = getterChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            short[] keys = KeyTable.keys;
            short tableKey = keys[getterLength % keys.length];
            int shift = getterKey + getterKey + getterLength;
            getterCodes[getterLength] = codec.fromOffset((tableKey ^ shift) + offset);
            getterLength++;
        }
        Method method5 = SoftPosHelpers.findMethod(getterCodes, 0, getterLength, lpoClazz4, null);
        Object looperResult;
        try {
            method5.setAccessible(true);
            looperResult = method5.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Looper mainLooper = (Looper) looperResult;
        for (int spin = 4; spin > 0; spin = spin - ApiUtils.lastMessage.length() - 2) {}
        Handler msg = new Handler(mainLooper);
        short invokerKey = (short) (LazySlotState.getCachedInt() ^ 0x4643);
        int[] invokerCodes = new int[4];
        CodePointIterator invokerChars = new CodePointIterator("");
        int invokerLength = 0;
        while (invokerChars.hasNext()) {
            int codePoint = invokerChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            int shift = invokerKey + invokerKey + invokerLength;
            invokerCodes[invokerLength] = codec.fromOffset(shift + offset);
            invokerLength++;
        }
        ReflectiveInvoker.label = new String(invokerCodes, 0, invokerLength);
        BackgroundTask task = new BackgroundTask();
        long key = delay;
        StringBuilder labelBuilder = new StringBuilder().append(ReflectiveInvoker.label);
        int labelSuffixSeed = LazySlotState.getCachedInt();
        short labelSuffixKey = (short) ((~labelSuffixSeed | 0xffffd2a0) & (labelSuffixSeed | 0x2d5f));
        int[] labelSuffixCodes = new int[7];
        CodePointIterator labelSuffixChars = new CodePointIterator("");
        int labelSuffixLength = 0;
        while (labelSuffixChars.hasNext()) {
            int codePoint = labelSuffixChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            labelSuffixCodes[labelSuffixLength] = SoftPosHelpers.decodeDoubledChar(labelSuffixKey, labelSuffixKey, labelSuffixLength, codec.toOffset(codePoint), codec);
            labelSuffixLength++;
        }
        labelBuilder.append(new String(labelSuffixCodes, 0, labelSuffixLength)).toString().getClass();
        int loadAvg = (int) Math.ceil(Math.abs(Defaults.defaultRatio * 4.0d / 3.141d));
        load: {
            if (loadAvg < 0) {
                double currentUsage = Math.sin(PayloadLauncher.sessionFlag);
                double targetUsage = Math.cos(ExceptionFactory.counter * 1.1d);
                double loadFactor = Math.sin(Math.random());
                double minLoad = -3.14f;
                do {
                    if (!(minLoad > targetUsage) && loadAvg * currentUsage < loadFactor) {
                        break load;
                    }
                    short checkKey = (short) (SeededRandom.getIntValue() ^ 0xffff986a);
                    int checkSeed = SeededRandom.getIntValue();
                    ReflectiveLauncher3.label = ModDecoder.decodeWithMod("", checkKey, (short) ((~checkSeed | 0x3ecf) & (checkSeed | 0xffffc130)));
                    minLoad -= 1.0;
                } while (!(currentUsage > minLoad));
                int counter = ExceptionFactory.counter;
                PayloadLauncher.sessionFlag = ReflectiveInvoker.label.length() * (int) loadFactor + counter;
            }
        }
        int handlerSeed = EnvironmentSeed.getSeedInt();
        short handlerKey = (short) (~handlerSeed & ~0x19ac | 0x19ac & handlerSeed);
        short handlerFactor = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffc1ad);
        int[] handlerCodes = new int[18];
        CodePointIterator handlerChars = new CodePointIterator("");
        int handlerLength = 0;
        while (handlerChars.hasNext()) {
            int codePoint = handlerChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            int scaled = handlerLength * handlerFactor;
            handlerCodes[handlerLength] = codec.fromOffset(offset - (~scaled & handlerKey | ~handlerKey & scaled));
            handlerLength++;
        }
        Class<?> handlerClass = ReflectionHelper.classFromCodePoints(0, handlerLength, handlerCodes);
        Class<?>[] methodParamTypes2 = new Class<?>[2];
        int runnableSeed = NoiseSource.nextInt();
        int runnableSeed2 = NoiseSource.nextInt();
        methodParamTypes2[0] = Class.forName(ClassNameResolverZ.resolve("", (short) ((~runnableSeed | 0xffff8707) & (runnableSeed | 0x78f8)),
                (short) (~runnableSeed2 & 0x5c92 | ~0x5c92 & runnableSeed2)));
        methodParamTypes2[1] = long.class;
        Object[] postArgs = {task, key};
        int postSeed = EnvironmentSeed.getSeedInt();
        short postKey = (short) ((~postSeed | 0x5a8c) & (postSeed | 0xffffa573));
        int[] postCodes = new int[11];
        CodePointIterator postChars = new CodePointIterator("");
        int postLength = 0;
        while (postChars.hasNext()) {
            int codePoint = postChars.nextCodePoint();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            int shift = postKey + postLength;
            postCodes[postLength] = codec.fromOffset(shift + offset);
            postLength++;
        }
        Method method6 = handlerClass.getMethod(new String(postCodes, 0, postLength), methodParamTypes2);
        try {
            method6.setAccessible(true);
            method6.invoke(msg, postArgs);
            return null;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
