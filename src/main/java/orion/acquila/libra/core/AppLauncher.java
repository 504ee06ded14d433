/*
 * Reacts to a detected root condition. It builds a SecurityReport marked as rooted and hands it to
 * a callback obtained through a reflective static getter. It then reports event 902, logs an error
 * and asks for logs to be sent at once. Finally it posts a ReflectiveInvoker3 task to a Handler
 * built on a looper fetched by reflection, delayed by 2 to 4 seconds chosen with SecureRandom.
 * Every class, method and message name used on the way is rebuilt at run time from a code-point
 * sequence with its own key, so each lookup depends on the seed sources returning the expected
 * values.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Holds no state of its own: everything it reads or writes lives in static fields of other
 * classes, such as Counter.value, Defaults.limit and StartupProvider.configKey, so running
 * dispatch changes values that other code reads.
 */
public class AppLauncher
{

    /**
     * Returns null on every path that completes, so its effect is entirely through side effects;
     * the variadic arguments are accepted but never read by the case below.
     */
    public static Object dispatch(int i, Object... aobj)
        throws Throwable
    {
        SecurityReport securityreport;
        RunnableCallback runnablecallback;
        Looper looper;
        Handler handler;
        ReflectiveInvoker3 reflectiveinvoker3;
        // The selector is reduced modulo a value XORed from SeededRandom.getIntValue(), so which
        // case runs depends on that source as well as on i; any remainder other than 2 falls to
        // default and does nothing.
        switch(i % (0xf9edff39 ^ SeededRandom.getIntValue()))
        {
        default:
            return null;

        case 2: // '\002'
            for(int start = ValueQualifierTypeAdapter.counter; RetryGate.isReady(start); TimerHelper.runBatch(Integer.numberOfLeadingZeros(Defaults2.counter)));
            // The report is marked as rooted before it is handed to the callback, so the receiver
            // always sees the root flag set.
            securityreport = new SecurityReport();
            StatusStore.label = String.valueOf(Counter.value % 10);
            securityreport.setRoot(true);
            if(ReflectiveInvoker.label != null)
                PayloadLauncher.sessionFlag = ReflectiveInvoker.label.hashCode();
            Class class1 = Class.forName(StringDecoder2.decode("", (short)(LazySlotState.getCachedInt() ^ 0x19ba)));

            // Static accessor that hands out the callback instance
            short getterOffset = (short)(SecureRandomSource.nextInt2() ^ 0x473f);
            short getterShift = (short)(SecureRandomSource.nextInt2() ^ 0x7571);
            int getterChars[] = new int[2];
            int getterLength = 0;
            // Each code point is moved by its CodePointMapper offset minus getterOffset plus the
            // running index, then shifted by getterShift; getterLength ends as the decoded name's
            // length, and the buffer holds at most 2 code points.
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); getterLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                getterChars[getterLength] = mapper.fromOffset((mapper.toOffset(codePoint) - (getterOffset + getterLength)) + getterShift);
            }
            // Looked up among the declared methods of class1 with no parameter types, so it must
            // take no arguments; it is invoked with a null receiver, so it must be static.
            Method getter = SoftPosHelpers.findDeclaredMethod(getterChars, 0, getterLength, class1, null);
            Object instance;
            try
            {
                getter.setAccessible(true);
                instance = getter.invoke(null, (Object[])null);
            }
            catch(InvocationTargetException invocationtargetexception)
            {
                // Unwrapping rethrows what the getter itself threw, so callers of dispatch see the
                // real failure rather than the reflective wrapper; every reflective call below
                // follows the same pattern.
                throw invocationtargetexception.getCause();
            }
            // The cast throws ClassCastException if the getter returns anything other than a
            // RunnableCallback.
            runnablecallback = (RunnableCallback)instance;

            int attempt = 0;
            while(attempt < Bootstrap.offset % 8 || attempt > attempt + attempt)
            {
                ExceptionFactory.versionCode = attempt + 1;
                attempt = attempt + 0x44 + 1;
            }

            // Hand the security report to the callback through reflection
            short classKey = (short)(EnvironmentSeed.getSeedInt() ^ 0xffffba15);
            // Each decoded character mixes in a ReflectiveLoader.table entry, cycling through the
            // table by index, XORed with twice classKey plus the index; the buffer fits 25 code
            // points.
            int classChars[] = new int[25];
            int classLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); classLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                short mask = ReflectiveLoader.table[classLength % ReflectiveLoader.table.length];
                classChars[classLength] = mapper.fromOffset((mask ^ (classKey + classKey + classLength)) + mapper.toOffset(codePoint));
            }
            Class targetClass = ReflectionHelper.loadClass(0, classLength, classChars);
            short parameterKey = (short)(MersenneTwister.nextInt() ^ 0xfffffa35);
            int parameterChars[] = new int[25];
            int parameterLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); parameterLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                parameterChars[parameterLength] = mapper.fromOffset(parameterKey + parameterKey + parameterLength + mapper.toOffset(codePoint));
            }
            // The setter is resolved with exactly one parameter type and gets the SecurityReport
            // as its only argument, so the decoded parameter class must accept a SecurityReport.
            Class parameterTypes[] = {
                ReflectionHelper.loadClass(0, parameterLength, parameterChars)
            };
            Object arguments[] = {
                securityreport
            };
            short nameKey = (short)~(SeedSource.nextSeed() ^ 0x7992);
            int nameChars[] = new int[2];
            int nameLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); nameLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                nameChars[nameLength] = SoftPosHelpers.decodeCodePoint(nameKey, nameKey, nameLength, mapper.toOffset(codePoint), mapper);
            }
            // getMethod finds only public methods, including inherited ones, unlike the
            // declared-method lookup used for the getter.
            Method reportSetter = targetClass.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
            try
            {
                reportSetter.setAccessible(true);
                reportSetter.invoke(runnablecallback, arguments);
            }
            catch(InvocationTargetException invocationtargetexception1)
            {
                throw invocationtargetexception1.getCause();
            }

            if(Math.random() * 100D < 0.0D)
                SharedState.counter = Bootstrap.offset - (ExceptionFactory.versionCode * 2 - ExceptionFactory.versionCode);
            // Event 902 is reported after the callback holds the report, and before the error is
            // logged and the logs are sent.
            DetectionDispatcher.reportEvent(902);
            String tag = PayloadStore.decodeText("", (short)(RandomSource.nextSeedInt() ^ 0x4c47), (short)(RandomSource.nextSeedInt() ^ 0x1ed4));
            short messageMask = (short)(SecureRandomSource.nextInt2() ^ 0x5d04);
            short messageStep = (short)(SecureRandomSource.nextInt2() ^ 0x2d40);
            int messageChars[] = new int[12];
            int messageLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); messageLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                messageChars[messageLength] = mapper.fromOffset(mapper.toOffset(codePoint) - ((messageLength * messageStep) ^ messageMask));
            }
            String message = new String(messageChars, 0, messageLength);
            if(FilesDirLookup.flags % 32 > 0 && (int)(Math.random() * (double)Math.abs(PayloadLauncher.sessionFlag) + 1.0D) >= ExceptionFactory.versionCode * 2)
                RetryGate.isReady(0);
            // The tag and the message are both decoded just before this call; the message buffer
            // holds up to 12 code points.
            SoftPosLogger.e(tag, message);
            // Runs at most ten rounds and stops early once ResourceTask.hasValidHeader accepts the
            // key. Each round lowers Defaults.limit by the key's length, so a 5-character key kept
            // for all ten rounds lowers it by 50. StartupProvider.configKey must be non-null here
            // because its length is read.
            for(int round = 0; round < 10; round++)
            {
                String configKey = StartupProvider.configKey;
                Defaults.limit -= (float)configKey.length();
                StatusStore.label = configKey;
                SleepTask.checkHash(configKey);
                if(ResourceTask.hasValidHeader(configKey))
                    break;
            }
            // Asks LogWorker to send logs immediately, before the delayed task is scheduled.
            LogWorker.immediateSendLog();
            for(int step = 0; step < FilesDirLookup.flags % 8 || step > step + step; step = step + 0x44 + 1)
                ValueQualifierTypeAdapter.counter = step + 1;

            // Random delay between 2000 and 4000 ms
            short randomOffset = (short)(RandomSource.nextSeedInt() ^ 0x27c2);
            short randomShift = (short)(RandomSource.nextSeedInt() ^ 0x1ed8);
            int randomChars[] = new int[26];
            int randomLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); randomLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                randomChars[randomLength] = mapper.fromOffset(randomOffset + randomLength + mapper.toOffset(codePoint) + randomShift);
            }
            // The constructor is found with a null parameter list and called with no arguments.
            // The result is cast to SecureRandom, so the decoded name must resolve to a
            // SecureRandom constructor.
            Constructor constructor = ReflectionHelper.findConstructor(randomChars, 0, randomLength, null);
            Object generator;
            try
            {
                constructor.setAccessible(true);
                generator = constructor.newInstance((Object[])null);
            }
            catch(InvocationTargetException invocationtargetexception2)
            {
                throw invocationtargetexception2.getCause();
            }
            Random random = (SecureRandom)generator;
            // nextInt(2001) yields 0..2000, so jitter lies in 2000..4000 inclusive. For example, a
            // draw of 1500 gives 3500, which is not above 4000, so the else branch below sets
            // delay to 3500; delay stays 2000 only when that assignment does not run.
            int jitter = random.nextInt(2001) + 2000;
            int delay = 2000;
            short keyMask = (short)(SeededRandom.getIntValue() ^ 0xffffe04e);
            short keyStep = (short)(SeededRandom.getIntValue() ^ 0xffff9bc8);
            int keyChars[] = new int[3];
            int keyLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); keyLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                keyChars[keyLength] = mapper.fromOffset(((keyLength * keyStep) ^ keyMask) + mapper.toOffset(codePoint));
            }
            // Overwrites the key that the ten-round loop above just read, so later readers of
            // StartupProvider.configKey see this decoded value of up to three code points.
            StartupProvider.configKey = new String(keyChars, 0, keyLength);
            if(jitter != 0)
            {
                StringBuilder builder = (new StringBuilder()).append(ApiUtils.lastMessage);
                short suffixOffset = (short)(RandomSource.nextSeedInt() ^ 0x255a);
                short suffixShift = (short)(RandomSource.nextSeedInt() ^ 0x5abc);
                int suffixChars[] = new int[8];
                int suffixLength = 0;
                for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); suffixLength++)
                {
                    int codePoint = cursor.nextCodePoint();
                    CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                    suffixChars[suffixLength] = mapper.fromOffset((suffixOffset + suffixLength + mapper.toOffset(codePoint)) - suffixShift);
                }
                if(builder.append(new String(suffixChars, 0, suffixLength)).toString().length() >= 0 && CardAppInfoDeleteTask.isNullOrEmpty(FilesDirLookup.label))
                    TokenSource.value = 0;
                if(jitter > 4000)
                {
                    short labelKey = (short)(RandomSource2.nextRandom() ^ 0xffffb785);
                    int labelChars[] = new int[4];
                    int labelLength = 0;
                    for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); labelLength++)
                    {
                        int codePoint = cursor.nextCodePoint();
                        CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                        labelChars[labelLength] = mapper.fromOffset(mapper.toOffset(codePoint) - (labelLength ^ labelKey));
                    }
                    LogSettings.label = new String(labelChars, 0, labelLength);
                } else
                {
                    delay = jitter;
                }
            }
            int sum = TokenSource.value + Counter.value;
            FilesDirLookup.flags = Bootstrap.offset;
            ExceptionFactory.versionCode = sum - (SharedState.counter * 2 - PayloadLoader.counter);

            // Look up the main looper reflectively
            short looperKey = (short)~(MersenneTwister.nextInt() ^ 0x4655);
            int looperChars[] = new int[17];
            int looperLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); looperLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                looperChars[looperLength] = mapper.fromOffset(looperKey + looperKey + looperKey + looperLength + mapper.toOffset(codePoint));
            }
            // The looper class and its accessor are decoded separately. The accessor must be a
            // static, parameterless method, since it is invoked with a null receiver and null
            // arguments.
            Class looperClass = ReflectionHelper.loadClass(0, looperLength, looperChars);
            short accessorKey = (short)~(SeedSource.nextSeed() ^ 0xe58);
            short accessorStep = (short)(SeedSource.nextSeed() ^ 0xffff8b19);
            int accessorChars[] = new int[13];
            int accessorLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); accessorLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                short mask = ReflectiveLoader.table[accessorLength % ReflectiveLoader.table.length];
                // Like the class-name decoding, this indexes ReflectiveLoader.table cyclically,
                // but it multiplies the index by accessorStep before adding twice accessorKey.
                accessorChars[accessorLength] = mapper.fromOffset((mask ^ (accessorKey + accessorKey + accessorLength * accessorStep)) + mapper.toOffset(codePoint));
            }
            Method accessor = SoftPosHelpers.findDeclaredMethod(accessorChars, 0, accessorLength, looperClass, null);
            Object looperInstance;
            try
            {
                accessor.setAccessible(true);
                looperInstance = accessor.invoke(null, (Object[])null);
            }
            catch(InvocationTargetException invocationtargetexception3)
            {
                throw invocationtargetexception3.getCause();
            }
            looper = (Looper)looperInstance;
            String launcherLabel = ReflectiveLauncher3.label;
            if(launcherLabel.length() != 0 && LabelValidator.isValid(LabelStore.value))
            {
                Defaults.limit = launcherLabel.length();
                Counter.value = 0;
            }
            // The Handler is bound to the looper obtained above, so the posted task runs on the
            // thread that owns that looper, not on the caller's thread.
            handler = new Handler(looper);
            float f2 = Defaults.limit;
            if(Math.random() == Math.ceil(f2))
                SharedState.counter = (int)(Bootstrap.offset - (f2 * 2.0F - PayloadLauncher.sessionFlag));
            reflectiveinvoker3 = new ReflectiveInvoker3();
            // Widened to long because the post method's second parameter type is long.class; it is
            // boxed to Long when it is put in the argument array.
            long delayMillis = delay;
            short markerKey = (short)(RandomSource.nextSeedInt() ^ 0x528d);
            int markerChars[] = new int[3];
            int markerLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); markerLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                int tripled = markerKey + markerKey + markerKey;
                markerChars[markerLength] = ReflectionHelper.combineCodePoint(tripled & markerLength, tripled | markerLength, mapper.toOffset(codePoint), mapper);
            }
            String marker = new String(markerChars, 0, markerLength);
            int total = 0;
            // Repeats only while ReflectiveLauncher3.label is null or empty; it breaks as soon as
            // the running total differs from the marker's length, recording that total first.
            while(CardAppInfoDeleteTask.isNullOrEmpty(ReflectiveLauncher3.label))
            {
                StatusStore.label = marker;
                Defaults2.counter = 0;
                Defaults.limit = 0.0F;
                total += PayloadLoader.counter;
                if(total != marker.length())
                {
                    IndexRecorder.record(total);
                    break;
                }
            }

            // Post the task on the looper's handler after the delay
            Class<?> handlerClass = Class.forName(CloseTask.decodeText("", (short)(LazySlotState.getCachedInt() ^ 0x65e5)));
            Class aclass[] = {
                Class.forName(TextDecoder.decode("", (short)(LazySlotState.getCachedInt() ^ 0x7add))), long.class
            };
            // The task and the delay follow the same order as the parameter types, which both
            // getMethod and invoke require.
            Object aobj2[] = {
                reflectiveinvoker3, delayMillis
            };
            short postKey = (short)(SeededRandom.getIntValue() ^ 0xfffffa45);
            short postStep = (short)(SeededRandom.getIntValue() ^ 0xffffdfd9);
            int postChars[] = new int[11];
            int postLength = 0;
            for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); postLength++)
            {
                int codePoint = cursor.nextCodePoint();
                CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                postChars[postLength] = SoftPosHelpers.decodeScaledCodePoint(postKey, postLength, mapper.toOffset(codePoint), postStep, mapper);
            }
            Method postMethod = handlerClass.getMethod(new String(postChars, 0, postLength), aclass);
            try
            {
                postMethod.setAccessible(true);
                // Invoked on the Handler created above. Once the task is posted, dispatch returns
                // null, and ReflectiveInvoker3 runs later, after delayMillis, on the looper's
                // thread.
                postMethod.invoke(handler, aobj2);
                return null;
            }
            catch(InvocationTargetException invocationtargetexception4)
            {
                throw invocationtargetexception4.getCause();
            }
        }
    }

    /**
     * Passes the fixed selector 18497 with no arguments and propagates anything dispatch throws,
     * including causes unwrapped from reflective calls.
     */
    public static void launch()
        throws Throwable
    {
        dispatch(18497, new Object[0]);
    }
}
