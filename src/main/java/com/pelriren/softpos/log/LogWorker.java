/*
 * Buffers log events in a static list and hands them in batches to the configured service, either
 * right away or from a WorkManager job that schedules its next run after each one. Every operation
 * goes through an integer flag. The remainder of that flag by a divisor computed at runtime picks
 * a case in runTask (static operations) or runWorkerTask (operations that need a worker instance).
 * The static buffer and service are shared by all callers. The static synchronized entry points
 * and the synchronized blocks all lock on LogWorker.class, so adding, snapshotting and clearing
 * the buffer do not interleave. The service must be set before any batch is sent; until then, runs
 * ask to be retried and immediate sends do nothing.
 */
package com.pelriren.softpos.log;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelriren.softpos.model.request.LogEventRequest;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import reflection.ReflectionHelper;
import orion.acquila.libra.core.AppConfig2;
import orion.acquila.libra.core.EnvironmentSeed;
import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.KeyTable;
import orion.acquila.libra.core.MersenneTwister;
import orion.acquila.libra.core.RandomSource2;
import orion.acquila.libra.core.SecureRandomSource;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;
import orion.acquila.libra.core.StringCodeReader;

/**
 * A WorkManager worker whose runs form a chain: each run enqueues the next one-time request
 * instead of using a periodic request.
 */
public class LogWorker extends Worker {

    //Static olarak tutulan logların kaybedilmemesi için kullanılan liste
    private static ArrayList<LogEventRequest> logBuffer = new ArrayList<>();

    /**
     * Being static synchronized, this holds the LogWorker.class monitor, the same lock the flush
     * paths take, so an event cannot be added between a snapshot and the clear that follows it.
     */
    public static synchronized void addLog(LogEventRequest logEventRequest) {
        runTask(70285, logEventRequest);
    }

    // The operation is chosen by the remainder of the flag
    public static Object runTask(int flag, Object... params) {
        // Java's remainder takes the sign of the flag, so positive flags give non-negative cases.
        // A remainder that matches no case does nothing and returns null.
        switch (flag % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
            case 3:

                ((LogWorker) params[0]).scheduleNextWork((Context) params[1]);

                break;
            // Appends one event. The buffer is recreated if it is null, so the later add cannot
            // throw even if the field was cleared.
            case 4:

                if (logBuffer == null) {
                    logBuffer = new ArrayList<>();
                }

                LogEventRequest logEventRequest = (LogEventRequest) params[0];

                logBuffer.add(logEventRequest);

                break;
            case 5:

                // The lock is needed even when entered from immediateSendLog, because runTask is
                // public and can be reached without holding the monitor.
                synchronized (LogWorker.class) {
                    // When logging is disabled or no service has been set, the buffer is left
                    // untouched, so events stay queued for a later send.
                    if (!SoftPosInfo.isLogApiDisable() && serviceImpl != null) {

                        // The service receives a snapshot. Clearing the shared list afterwards
                        // cannot change the batch in flight, and events added later start a new
                        // batch.
                        ArrayList<LogEventRequest> copyList = new ArrayList<>(logBuffer);

                        logBuffer.clear();

                        // None of the callbacks puts the batch back into the buffer. Once handed
                        // to the service, the events leave the buffer whatever the outcome.
                        serviceImpl.sendLogs(copyList, new SoftPosCallback() {

                            @Override
                            public void onSuccess2(Object o) {

                                postUiTask(14872, o);

                            }

                            @Override
                            public void onError(int errorType, int errorCode, String errorDesc) {

                                postUiTask(98785,
                                        errorType, errorCode, errorDesc);
                            }

                            @Override
                            public void onFailure(InternalErrorCodes code, String message) {

                                postUiTask(117758, code, message);
                            }

                            // Forwards to the private switch so the callback's log steps can also
                            // be reached by flag from outside.
                            public Object dispatch(int flag, Object... params) {
                                return postUiTask(flag, params);
                            }

                            private Object postUiTask(int flag, Object... params) {
                                // Same flag scheme as the outer switch. Each of the three cases
                                // writes one debug line describing how the send ended.
                                switch (flag % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
                                    case 76:

                                        Object result = params[0];

                                        // Decodes the log text
                                        short successKey = (short) ~(RandomSource2.getIntValue() ^ 0x83);
                                        // The array length caps how many codes can be written. A
                                        // longer text would overflow it with an
                                        // ArrayIndexOutOfBoundsException.
                                        int[] successChars = new int[32];
                                        StringCodeReader successReader = new StringCodeReader("");
                                        int successLength = 0;
                                        // Each code is mapped to an int by the IntCodec chosen for
                                        // that code, shifted by a key that depends on its
                                        // position, and mapped back.
                                        while (successReader.hasNext()) {
                                            int code = successReader.nextCode();
                                            IntCodec codec = IntCodec.of(code);
                                            // The shift is the position XORed with the key. For
                                            // example, with a key of 5, the code at position 2 is
                                            // lowered by 2 ^ 5 = 7.
                                            successChars[successLength] = codec.fromInt(codec.toInt(code) - (successLength ^ successKey));
                                            successLength++;
                                        }
                                        // Only the first successLength entries become the string,
                                        // so unused slots in the array are ignored.
                                        Log.d(this.getClass().getSimpleName(), new String(successChars, 0, successLength));

                                        break;
                                    case 145:

                                        // Positional order matches the onError call: type, code,
                                        // then description.
                                        int errorType = (int) params[0];
                                        int errorCode = (int) params[1];
                                        String errorDesc = (String) params[2];

                                        // Decodes the log text
                                        short errorKey = (short) ~(SeededRandom.getIntValue() ^ 0x4791);
                                        int[] errorChars = new int[36];
                                        StringCodeReader errorReader = new StringCodeReader("");
                                        int errorLength = 0;
                                        while (errorReader.hasNext()) {
                                            int code = errorReader.nextCode();
                                            IntCodec codec = IntCodec.of(code);
                                            errorChars[errorLength] = codec.fromInt(codec.toInt(code) + errorKey + errorLength);
                                            errorLength++;
                                        }
                                        // The line is built as prefix, error type, separator, then
                                        // error code.
                                        StringBuilder errorBuilder = new StringBuilder()
                                                .append(new String(errorChars, 0, errorLength))
                                                .append(errorType);

                                        // The (short) cast keeps only the low 16 bits of the
                                        // inverted value, so the key stays in the range
                                        // -32768..32767.
                                        short separatorKey = (short) ~(MersenneTwister.getIntValue() ^ 0x4287);
                                        short separatorStep = (short) ~(MersenneTwister.getIntValue() ^ 0x3ee3);
                                        int[] separatorChars = new int[1];
                                        StringCodeReader separatorReader = new StringCodeReader(" ");
                                        int separatorLength = 0;
                                        while (separatorReader.hasNext()) {
                                            int code = separatorReader.nextCode();
                                            IntCodec codec = IntCodec.of(code);
                                            // The step is multiplied by the position before the
                                            // XOR. At position 0 the product is 0, so the first
                                            // code is shifted by the key alone.
                                            separatorChars[separatorLength] = codec.fromInt(codec.toInt(code) + ((separatorLength * separatorStep) ^ separatorKey));
                                            separatorLength++;
                                        }
                                        Log.d(this.getClass().getSimpleName(),
                                                errorBuilder.append(new String(separatorChars, 0, separatorLength)).append(errorCode).toString());

                                        break;
                                    case 623:

                                        // The failure line ends with the numeric code from
                                        // InternalErrorCodes.getCode().
                                        InternalErrorCodes internalErrorCode = (InternalErrorCodes) params[0];
                                        String message = (String) params[1];

                                        // Decodes the log text
                                        short failureKey = (short) (SeededRandom.getIntValue() ^ 0xffffedda);
                                        short failureStep = (short) (SeededRandom.getIntValue() ^ 0xfffffe25);
                                        int[] failureChars = new int[34];
                                        StringCodeReader failureReader = new StringCodeReader("");
                                        int failureLength = 0;
                                        while (failureReader.hasNext()) {
                                            int code = failureReader.nextCode();
                                            IntCodec codec = IntCodec.of(code);
                                            // The per-character arithmetic is done by
                                            // ReflectionHelper.decodeChar, which takes the key,
                                            // position, code value, step and codec.
                                            failureChars[failureLength] = ReflectionHelper.decodeChar(failureKey, failureLength, codec.toInt(code), failureStep, codec);
                                            failureLength++;
                                        }
                                        Log.d(this.getClass().getSimpleName(),
                                                new StringBuilder().append(new String(failureChars, 0, failureLength)).append(internalErrorCode.getCode()).toString());

                                        break;
                                }
                                return null;
                            }
                        });

                    }
                }

                break;
            // Sets the shared service reference. No sendLogs call is made while it is null.
            case 7:

                serviceImpl = (AppConfig2) params[0];

                break;
        }
        return null;
    }

    /**
     * Instance-side switch for work that needs a Context or the worker itself, such as enqueuing
     * the next run or doing the run.
     */
    private Object runWorkerTask(int flag, Object... params) {
        switch (flag % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
            case 6:

                final Context context = (Context) params[0];

                // A one-time request with a 15-second delay. Repeating it after each run gives a
                // loop with at least 15 seconds between runs.
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LogWorker.class)
                        .setInitialDelay(15, TimeUnit.SECONDS)
                        .build();
                // The request is enqueued without a unique name, so each call adds a separate
                // pending request.
                WorkManager.getInstance(context).enqueue(workRequest);

                break;
            case 8:

                // Returning success here without scheduling the next run ends the chain while
                // logging is disabled.
                if (SoftPosInfo.isLogApiDisable()) {
                    return Result.success();
                }

                // With no service yet, asking WorkManager to retry runs this worker again later
                // under its backoff policy, and no new request is enqueued.
                if (serviceImpl == null) {
                    return Result.retry();
                }

                // The emptiness check is done outside the lock. The copy and clear below are done
                // under it, so anything added in between is still included.
                if (logBuffer != null && !logBuffer.isEmpty()) {

                    ArrayList<LogEventRequest> copyList;

                    synchronized (LogWorker.class) {
                        copyList = new ArrayList<>(logBuffer);

                        logBuffer.clear();
                    }

                    // sendLogs is only started here. The run returns success below without waiting
                    // for any callback.
                    serviceImpl.sendLogs(copyList, new SoftPosCallback() {

                        @Override
                        public void onSuccess2(Object o) {

                            postUiTask(102415, o);

                        }

                        @Override
                        public void onError(int errorType, int errorCode, String errorDesc) {

                            postUiTask(90154,
                                    errorType, errorCode, errorDesc
                            );
                        }

                        @Override
                        public void onFailure(InternalErrorCodes code, String message) {

                            postUiTask(8021, code, message);
                        }

                        public Object dispatch(int flag, Object... params) {
                            return postUiTask(flag, params);
                        }

                        private Object postUiTask(int flag, Object... params) {
                            switch (flag % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
                                case 76:

                                    Object result = params[0];
                                    // Each outcome schedules the next run, so the chain keeps
                                    // going after success, error or failure alike.
                                    scheduleNextWork(getApplicationContext());

                                    // Decodes the log text
                                    short successKey = (short) (SecureRandomSource.getIntValue() ^ 0xfffff4f2);
                                    int[] successChars = new int[32];
                                    StringCodeReader successReader = new StringCodeReader("");
                                    int successLength = 0;
                                    while (successReader.hasNext()) {
                                        int code = successReader.nextCode();
                                        IntCodec codec = IntCodec.of(code);
                                        // The key is added twice plus the position. For example, a
                                        // key of 3 at position 4 raises the code by 3 + 3 + 4 =
                                        // 10.
                                        successChars[successLength] = codec.fromInt(codec.toInt(code) + successKey + successKey + successLength);
                                        successLength++;
                                    }
                                    Log.d(this.getClass().getSimpleName(), new String(successChars, 0, successLength));

                                    break;
                                case 145:

                                    int errorType = (int) params[0];
                                    int errorCode = (int) params[1];
                                    String errorDesc = (String) params[2];

                                    // Rescheduling comes before the logging, so a problem while
                                    // building the message cannot stop the chain from continuing.
                                    scheduleNextWork(getApplicationContext());

                                    // Decodes the log text
                                    short errorKey = (short) ~(SeededRandom.getIntValue() ^ 0x749d);
                                    int[] errorChars = new int[36];
                                    StringCodeReader errorReader = new StringCodeReader("");
                                    int errorLength = 0;
                                    while (errorReader.hasNext()) {
                                        int code = errorReader.nextCode();
                                        IntCodec codec = IntCodec.of(code);
                                        errorChars[errorLength] = codec.fromInt(codec.toInt(code) - (errorKey + errorLength));
                                        errorLength++;
                                    }
                                    StringBuilder errorBuilder = new StringBuilder()
                                            .append(new String(errorChars, 0, errorLength))
                                            .append(errorType);

                                    short separatorKey = (short) (SeededRandom.getIntValue() ^ 0xfffff667);
                                    short separatorOffset = (short) ~(SeededRandom.getIntValue() ^ 0x5259);
                                    int[] separatorChars = new int[1];
                                    StringCodeReader separatorReader = new StringCodeReader("");
                                    int separatorLength = 0;
                                    while (separatorReader.hasNext()) {
                                        int code = separatorReader.nextCode();
                                        IntCodec codec = IntCodec.of(code);
                                        separatorChars[separatorLength] = codec.fromInt(codec.toInt(code) - (separatorKey + separatorLength) + separatorOffset);
                                        separatorLength++;
                                    }
                                    Log.d(this.getClass().getSimpleName(),
                                            errorBuilder.append(new String(separatorChars, 0, separatorLength)).append(errorCode).toString());

                                    break;
                                case 623:

                                    InternalErrorCodes internalErrorCode = (InternalErrorCodes) params[0];
                                    String message = (String) params[1];

                                    // Failure, like error, reschedules, so an unreachable service
                                    // only delays the next batch by the request's delay.
                                    scheduleNextWork(getApplicationContext());

                                    // Decodes the log text
                                    short failureKey = (short) ~(EnvironmentSeed.getIntValue() ^ 0xffffcd0b);
                                    int[] failureChars = new int[34];
                                    StringCodeReader failureReader = new StringCodeReader("");
                                    int failureLength = 0;
                                    while (failureReader.hasNext()) {
                                        int code = failureReader.nextCode();
                                        IntCodec codec = IntCodec.of(code);
                                        int value = codec.toInt(code);
                                        short[] keys = KeyTable.values;
                                        // The table is indexed by position modulo its length. With
                                        // a 4-entry table, position 5 uses keys[1] XORed with key
                                        // + key + 5.
                                        int mask = (failureKey + failureKey + failureLength) ^ keys[failureLength % keys.length];
                                        failureChars[failureLength] = codec.fromInt(value + mask);
                                        failureLength++;
                                    }
                                    Log.d(this.getClass().getSimpleName(),
                                            new StringBuilder().append(new String(failureChars, 0, failureLength)).append(internalErrorCode.getCode()).toString());

                                    break;
                            }
                            return null;
                        }
                    });

                } else {
                    // With nothing to send, the next run is queued at once, since no callback will
                    // do it.
                    scheduleNextWork(getApplicationContext());
                }

                // Success is reported even though the send may still be in flight. The callbacks
                // only schedule the next run and write a log line.
                return Result.success();

        }
        // Reached only when the flag matches no case. doWork casts this null to Result.
        return null;
    }

    /**
     * Set by setServiceImpl and read by both flush paths. Each sendLogs call is gated on it not
     * being null.
     */
    private static AppConfig2 serviceImpl;

    /**
     * Stores the service that sendLogs is called on. A new value replaces the old one for all
     * later batches.
     */
    public static void setServiceImpl(AppConfig2 service) {
        runTask(9871, service);
    }

    /**
     * Sends whatever is buffered now, without waiting for a scheduled run. This needs the lock the
     * flush case takes.
     */
    public static synchronized void immediateSendLog() {

        runTask(3704);
    }

    /**
     * Goes through runWorkerTask so that enqueuing the next request uses the same flag dispatch as
     * the rest.
     */
    private void scheduleNextWork(Context context) {
        runWorkerTask(106044, context);
    }

    /**
     * Public entry point into the instance-side switch. The Result or null from the chosen case is
     * returned unchanged.
     */
    public Object dispatch(int flag, Object... params) {
        return runWorkerTask(flag, params);
    }

    /**
     * WorkManager calls this constructor when it creates the worker for an enqueued request.
     */
    public LogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Called by WorkManager on a background thread. The Result picked by the run case decides
        // whether WorkManager retries this work.
        return (Result) runWorkerTask(57959);
    }

}
