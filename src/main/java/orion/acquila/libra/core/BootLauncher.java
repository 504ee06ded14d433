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

public class BootLauncher {
    public static double scale = 0.0d;

    public static Object execute(int opcode, Object... args) throws Throwable {
        if (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39) != 3) {
            return null;
        }
        CountSnapshot.value = Constants2.count;
        PayloadLauncher.sessionFlag = (Counter.value + ContextInvoker.seed) - (SharedState.counter * 2 - FilesDirLookup.flags);
        SecurityReport securityReport = new SecurityReport();
        switch (TokenSource.state % 8) {
            case 0:
                LabelSetter.setLabel(FilesDirLookup.label);
                break;
            case 1:
                Worker2.prepare(StreamUtils.label);
            default:
                TimeoutSelector.selectTimeout(0);
                break;
        }
        securityReport.setDebugger(true);
        TokenSource.state = 1;

        short providerOffset = (short) (RandomSource.nextSeedInt() ^ 0x224b);
        short providerShift = (short) (RandomSource.nextSeedInt() ^ 0x4072);
        int[] providerCodes = new int[25];
        StringCodeReader providerReader = new StringCodeReader("");
        int providerLength = 0;
        while (providerReader.hasNext()) {
            int code = providerReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            providerCodes[providerLength] = mapper.fromValue(mapper.toValue(code) + providerOffset + providerLength + providerShift);
            providerLength++;
        }
        Class<?> providerClass = ReflectionHelper.loadClass(0, providerLength, providerCodes);
        Method declaredMethod = providerClass.getDeclaredMethod(StringDecoder.decode("", (short) ~(SeededRandom.getIntValue() ^ 0xf0d)), new Class[0]);
        Object instance;
        try {
            declaredMethod.setAccessible(true);
            instance = declaredMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        TaskRunner taskRunner = (TaskRunner) instance;
        Counter.value = 1;

        short runnerBase = (short) ~(SeedGenerator.nextInt() ^ 0x5aa);
        short runnerStep = (short) (SeedGenerator.nextInt() ^ 0xffff8cf7);
        int[] runnerCodes = new int[25];
        StringCodeReader runnerReader = new StringCodeReader("");
        int runnerLength = 0;
        while (runnerReader.hasNext()) {
            int code = runnerReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            runnerCodes[runnerLength] = mapper.fromValue(((runnerLength * runnerStep) ^ runnerBase) + mapper.toValue(code));
            runnerLength++;
        }
        Class<?> runnerClass = ReflectionHelper.loadClass(0, runnerLength, runnerCodes);
        Class[] clsArr = {Class.forName(StringDecoder.decodeKeyed("", (short) (EnvironmentSeed.getSeedInt() ^ 0xffffaf2a),
                (short) ~(EnvironmentSeed.getSeedInt() ^ 0x4ab7)))};
        Object[] objArr = {securityReport};
        short runnerMethodKey = (short) ~(EnvironmentSeed.getSeedInt() ^ 0x7ddc);
        int[] runnerMethodCodes = new int[2];
        StringCodeReader runnerMethodReader = new StringCodeReader("");
        int runnerMethodLength = 0;
        while (runnerMethodReader.hasNext()) {
            int code = runnerMethodReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            runnerMethodCodes[runnerMethodLength] = mapper.fromValue(mapper.toValue(code) - (runnerMethodLength ^ runnerMethodKey));
            runnerMethodLength++;
        }
        Method method = runnerClass.getMethod(new String(runnerMethodCodes, 0, runnerMethodLength), clsArr);
        int i;
        try {
            method.setAccessible(true);
            method.invoke(taskRunner, objArr);
            i = 4;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // counts down without doing any work
        for (; i > 0; i = i - StartupProvider.configKey.length() - 2) {
        }
        DetectionDispatcher.reportEvent(904);

        String currentLabel = FilesDirLookup.label;
        if (currentLabel == null) {
            String tag = StreamUtils.label;
            short labelKey = (short) ~(SeededRandom.getIntValue() ^ 0x6562);
            int[] labelCodes = new int[7];
            StringCodeReader labelReader = new StringCodeReader("");
            int labelLength = 0;
            while (labelReader.hasNext()) {
                int code = labelReader.nextCode();
                CodeMapper mapper = CodeMapper.forCode(code);
                labelCodes[labelLength] = mapper.fromValue(mapper.toValue(code) + labelKey * 3 + labelLength);
                labelLength++;
            }
            String label = new String(labelCodes, 0, labelLength);
            short logBase = (short) ~(EnvironmentSeed.getSeedInt() ^ 0x10b7);
            short logStep = (short) ~(EnvironmentSeed.getSeedInt() ^ 0x65f7);
            int[] logCodes = new int[5];
            StringCodeReader logReader = new StringCodeReader("");
            int logLength = 0;
            while (logReader.hasNext()) {
                int code = logReader.nextCode();
                CodeMapper mapper = CodeMapper.forCode(code);
                short[] keys = KeyTable.keys;
                short key = keys[logLength % keys.length];
                logCodes[logLength] = mapper.fromValue((key ^ (logBase + logBase + logLength * logStep)) + mapper.toValue(code));
                logLength++;
            }
            SoftPosHelpers.writeCodes(logCodes, 0, logLength, tag, label);
            SleepTask.checkHash(currentLabel);
        }

        Random random = new Random();
        if (ResourceTask.hasValidHeader(LogSettings.label)) {
            StartupProvider.configKey = "";
        }
        int nextInt = random.nextInt(2001);
        // random value between 2000 and 4000
        int delay = nextInt + 2000;

        short errorTagKey = (short) (LazySlotState.getCachedInt() ^ 0x482);
        int[] errorTagCodes = new int[7];
        StringCodeReader errorTagReader = new StringCodeReader("");
        int errorTagLength = 0;
        while (errorTagReader.hasNext()) {
            int code = errorTagReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            errorTagCodes[errorTagLength] = mapper.fromValue(mapper.toValue(code) - (errorTagKey * 3 + errorTagLength));
            errorTagLength++;
        }
        String errorTag = new String(errorTagCodes, 0, errorTagLength);
        short errorMessageKey = (short) ~(EnvironmentSeed.getSeedInt() ^ 0x51c3);
        int[] errorMessageCodes = new int[12];
        StringCodeReader errorMessageReader = new StringCodeReader("");
        int errorMessageLength = 0;
        while (errorMessageReader.hasNext()) {
            int code = errorMessageReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            errorMessageCodes[errorMessageLength] = mapper.fromValue((errorMessageKey ^ errorMessageLength) + mapper.toValue(code));
            errorMessageLength++;
        }
        String errorMessage = new String(errorMessageCodes, 0, errorMessageLength);
        if (PathUtils.isInRange(FilesDirLookup.flags)) {
            ModelConverter.clearState(0.01F);
        }
        SoftPosLogger.e(errorTag, errorMessage);
        KernelConfig3.accumulate(Defaults.limit);
        if (BootstrapTask.isReady(PayloadLauncher.sessionFlag)) {
            ModelConverter.clearState(~0);
        }
        LogWorker.immediateSendLog();
        if (Math.random() == Math.ceil((double) Defaults.limit)) {
            PayloadLauncher.sessionFlag = (int) (ValueQualifierTypeAdapter.runtimeCode - ((Defaults.limit * 2.0f) - ((float) Constants2.count)));
        }

        short looperClassKey = (short) (LazySlotState.getCachedInt() ^ 0x7d90);
        int[] looperClassCodes = new int[17];
        StringCodeReader looperClassReader = new StringCodeReader("");
        int looperClassLength = 0;
        while (looperClassReader.hasNext()) {
            int code = looperClassReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            short[] keys = KeyTable.keys;
            short key = keys[looperClassLength % keys.length];
            looperClassCodes[looperClassLength] = mapper.fromValue(mapper.toValue(code) - (key ^ (looperClassKey + looperClassLength)));
            looperClassLength++;
        }
        Class<?> looperClass = ReflectionHelper.loadClass(0, looperClassLength, looperClassCodes);
        short looperMethodBase = (short) (RandomSource2.nextRandom() ^ 0xffffe8c1);
        short looperMethodShift = (short) (RandomSource2.nextRandom() ^ 0xffff96ad);
        int[] looperMethodCodes = new int[13];
        StringCodeReader looperMethodReader = new StringCodeReader("");
        int looperMethodLength = 0;
        while (looperMethodReader.hasNext()) {
            int code = looperMethodReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            looperMethodCodes[looperMethodLength] = SoftPosHelpers.mixCode(looperMethodBase, looperMethodLength, mapper.toValue(code), looperMethodShift, mapper);
            looperMethodLength++;
        }
        Method looperMethod = SoftPosHelpers.findDeclaredMethod(looperMethodCodes, 0, looperMethodLength, looperClass, null);
        Object looperResult;
        try {
            looperMethod.setAccessible(true);
            looperResult = looperMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Looper looper = (Looper) looperResult;
        LabelSetter.setLabel(StreamUtils.label);
        Handler handler = new Handler(looper);

        short checkKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffaf7e);
        int[] checkCodes = new int[10];
        StringCodeReader checkReader = new StringCodeReader("");
        int checkLength = 0;
        while (checkReader.hasNext()) {
            int code = checkReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            checkCodes[checkLength] = mapper.fromValue(mapper.toValue(code) - (checkKey + checkLength));
            checkLength++;
        }
        if (PathTags.equalsTagged(new String(checkCodes, 0, checkLength))) {
            ValueQualifierTypeAdapter.versionText = "";
            Defaults2.counter = 0;
            Defaults.limit = 0.0f;
        }
        ReflectiveRunner3 reflectiveRunner3 = new ReflectiveRunner3();
        long j = delay;

        short statusBase = (short) (RandomSource.nextSeedInt() ^ 0x7273);
        short statusShift = (short) (RandomSource.nextSeedInt() ^ 0x231f);
        int[] statusCodes = new int[3];
        StringCodeReader statusReader = new StringCodeReader("");
        int statusLength = 0;
        while (statusReader.hasNext()) {
            int code = statusReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            statusCodes[statusLength] = mapper.fromValue(mapper.toValue(code) - (statusBase + statusLength) + statusShift);
            statusLength++;
        }
        String msg = new String(statusCodes, 0, statusLength);
        int total = 0;
        while (CardAppInfoDeleteTask.isNullOrEmpty(ReflectiveLauncher3.label)) {
            StatusStore.label = msg;
            ValueQualifierTypeAdapter.runtimeCode = 0;
            Defaults.limit = 0.0f;
            total += Defaults2.counter;
            if (total != msg.length()) {
                TimeoutSelector.selectTimeout(total);
                break;
            }
        }

        short handlerClassKey = (short) ~(SeededRandom.getIntValue() ^ 0xb29);
        int[] handlerClassCodes = new int[18];
        StringCodeReader handlerClassReader = new StringCodeReader("");
        int handlerClassLength = 0;
        while (handlerClassReader.hasNext()) {
            int code = handlerClassReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            short[] keys = KeyTable.keys;
            short key = keys[handlerClassLength % keys.length];
            handlerClassCodes[handlerClassLength] = mapper.fromValue((key ^ (handlerClassKey + handlerClassKey + handlerClassLength)) + mapper.toValue(code));
            handlerClassLength++;
        }
        Class<?> handlerClass = ReflectionHelper.loadClass(0, handlerClassLength, handlerClassCodes);
        short taskClassKey = (short) (RandomSource.nextSeedInt() ^ 0x142b);
        int[] taskClassCodes = new int[18];
        StringCodeReader taskClassReader = new StringCodeReader("");
        int taskClassLength = 0;
        while (taskClassReader.hasNext()) {
            int code = taskClassReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            taskClassCodes[taskClassLength] = mapper.fromValue(taskClassKey + taskClassKey + taskClassLength + mapper.toValue(code));
            taskClassLength++;
        }
        Class[] clsArr2 = {ReflectionHelper.loadClass(0, taskClassLength, taskClassCodes), Long.TYPE};
        Object[] objArr2 = {reflectiveRunner3, Long.valueOf(j)};
        short scheduleKey = (short) ~(EnvironmentSeed.getSeedInt() ^ 0x628d);
        int[] scheduleCodes = new int[11];
        StringCodeReader scheduleReader = new StringCodeReader("");
        int scheduleLength = 0;
        while (scheduleReader.hasNext()) {
            int code = scheduleReader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            scheduleCodes[scheduleLength] = mapper.fromValue(mapper.toValue(code) - (scheduleKey + scheduleKey + scheduleLength));
            scheduleLength++;
        }
        Method method2 = handlerClass.getMethod(new String(scheduleCodes, 0, scheduleLength), clsArr2);
        try {
            method2.setAccessible(true);
            method2.invoke(handler, objArr2);
            return null;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static void start() throws Throwable {
        execute(118371);
    }
}
