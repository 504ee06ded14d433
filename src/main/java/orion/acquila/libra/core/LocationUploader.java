/*
 * Runs an approval check for an AppConfig2 service and reports failures to a SoftPosCallback. run
 * passes a fixed key into doWork, where the key modulo a SeededRandom-derived value selects the
 * case. With TaskRunner.debugEnabled set, it logs a message, clears the session, resets the flag
 * and fails with E129. An unregistered service is sent to reauthenticate instead. Otherwise it
 * builds an ApprovalReport with an optional location, the config fingerprint and the terminal's
 * last transaction data, then enqueues checkPOS2. The static injectContext separately places a
 * Context into a static field found by reflection.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.Field;

public class LocationUploader implements Runnable {

    public LocationUploader(AppConfig2 pgService, SoftPosCallback pListener) {
        this.service = pgService;
        this.listener = pListener;
    }

    /**
     * Supplies session clearing, the registration check, reauthentication, the gateway location
     * and the API state cleared before each report.
     */
    final AppConfig2 service;
    /**
     * Receives onFailure for the debug path and for any Throwable caught in doWork.
     */
    final SoftPosCallback listener;

    private Object
    doWork(int mode, Object... params) {
        switch (mode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 992:
                // Every Throwable is caught, logged and reported as E100, so a failure here never
                // escapes run.
                try {
                    if (TaskRunner.debugEnabled) {
                        int infoSeed = EnvironmentSeed.getSeedInt();
                        short infoKey = (short) ~(infoSeed ^ 0xc58);
                        short infoStep = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffdc3e);
                        int[] infoChars = new int[44];
                        StringCursor infoCursor = new StringCursor("");
                        int infoLength = 0;
                        while (infoCursor.hasNext()) {
                            int c = infoCursor.next();
                            CharCodec codec = CharCodec.of(c);
                            infoChars[infoLength] = SoftPosHelpers.shiftDecode(infoKey, infoLength, codec.toValue(c), infoStep, codec);
                            infoLength++;
                        }
                        SoftPosLogger.i(new String(infoChars, 0, infoLength));
                        service.clearSession();
                        // The flag is reset after clearSession, so the next run takes the normal
                        // path unless something sets it again.
                        TaskRunner.debugEnabled = false;
                        int messageSeed = SeedGenerator.nextInt();
                        short messageOffset = (short) ~(messageSeed ^ 0x270f);
                        int[] messageChars = new int[44];
                        StringCursor messageCursor = new StringCursor("");
                        int messageLength = 0;
                        while (messageCursor.hasNext()) {
                            int c = messageCursor.next();
                            CharCodec codec = CharCodec.of(c);
                            messageChars[messageLength] = codec.fromValue(messageOffset + messageLength + codec.toValue(c));
                            messageLength++;
                        }
                        listener.onFailure(InternalErrorCodes.E129, new String(messageChars, 0, messageLength));
                    } else {
                        // An unregistered service gets reauthentication through a
                        // CallbackForwarder2 wrapping this uploader, and no report is sent on this
                        // run.
                        if (!service.isRegistered()) {
                            service.reauthenticate(new CallbackForwarder2(this));
                        } else {
                            // Clears the state returned by AppConfig2.forApi before a new report
                            // is built.
                            AppConfig2.forApi(service).clear();
                            ApprovalReport approvalReport = new ApprovalReport();
                            // The location is attached only when SoftPosInfo.isGeoCoordinates() is
                            // true; otherwise that report field stays null.
                            if (SoftPosInfo.isGeoCoordinates()) {
                                approvalReport.setLocation(service.getGateway().getLocation());
                            }
                            short logKey = (short) ~(SeededRandom.getIntValue() ^ 0x220a);
                            short logStep = (short) ~(SeededRandom.getIntValue() ^ 0x30a5);
                            int[] logChars = new int[18];
                            StringCursor logCursor = new StringCursor("");
                            int logLength = 0;
                            while (logCursor.hasNext()) {
                                int c = logCursor.next();
                                CharCodec codec = CharCodec.of(c);
                                logChars[logLength] = codec.fromValue(codec.toValue(c) + ((logLength * logStep) ^ logKey));
                                logLength++;
                            }
                            SoftPosLogger.d(new String(logChars, 0, logLength));
                            approvalReport.setSha(AppConfig2.getConfig().getFingerprint());
                            short traceKey = (short) ~(MersenneTwister.nextInt() ^ 0x5c43);
                            short traceStep = (short) (MersenneTwister.nextInt() ^ 0xffff9f6c);
                            int[] traceChars = new int[24];
                            StringCursor traceCursor = new StringCursor("");
                            int traceLength = 0;
                            while (traceCursor.hasNext()) {
                                int c = traceCursor.next();
                                CharCodec codec = CharCodec.of(c);
                                traceChars[traceLength] = ReflectionHelper.offsetDecode(traceKey, traceLength, codec.toValue(c), traceStep, codec);
                                traceLength++;
                            }
                            SoftPosLogger.d(new String(traceChars, 0, traceLength));
                            // getTerminalLimits may return null. In that case no approval message
                            // is set, and the null is still handed to ClientConfig2.
                            LogEntry terminalStateResponse = TerminalBridge.getInstance().getTerminalLimits();
                            if (terminalStateResponse != null) {
                                TransactionData transactionData = new TransactionData();
                                // The mapping is fixed: payload goes into stan, session id into
                                // transaction time, timestamp into transaction date, and event
                                // type into merchant id.
                                transactionData.setTerminalId(terminalStateResponse.getTerminalId());
                                transactionData.setStan(terminalStateResponse.getPayload());
                                transactionData.setTransactionTime(terminalStateResponse.getSessionId());
                                transactionData.setTransactionDate(terminalStateResponse.getTimestamp());
                                transactionData.setMerchantId(terminalStateResponse.getEventType());
                                approvalReport.setApprovalMessage(transactionData);
                            }
                            // The request is sent asynchronously. Its result goes to
                            // ClientConfig2, which holds this uploader and the terminal data used
                            // for the report.
                            ApiCalls.checkPOS2(approvalReport).enqueue(new ClientConfig2(this, terminalStateResponse));
                        }
                    }
                } catch (Throwable throwable) {
                    SoftPosLogger.e(throwable.getLocalizedMessage());
                    listener.onFailure(InternalErrorCodes.E100, throwable.getLocalizedMessage());
                }
                break;
        }
        return null;
    }

    // Stores the given context in the holder field if that field is still empty.
    public synchronized static void
    injectContext(Object paramObject) {
        // The static synchronized method already holds the LocationUploader class lock, and this
        // block also takes ContextLock.class, so concurrent callers serialize on both.
        synchronized (ContextLock.class) {
            // Decodes a class name of up to 25 characters and a field name of up to 2 characters,
            // which are used to read the field's current static value.
            short classKey = (short) (MersenneTwister.nextInt() ^ 0xffffa9a9);
            int[] classChars = new int[25];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int c = classCursor.next();
                CharCodec codec = CharCodec.of(c);
                classChars[classLength] = SoftPosHelpers.shiftDecode(classKey, classKey, classLength, codec.toValue(c), codec);
                classLength++;
            }
            String className = new String(classChars, 0, classLength);
            short fieldKey = (short) (SeedProvider.nextInt() ^ 0x48a6);
            int[] fieldChars = new int[2];
            StringCursor fieldCursor = new StringCursor("");
            int fieldLength = 0;
            while (fieldCursor.hasNext()) {
                int c = fieldCursor.next();
                CharCodec codec = CharCodec.of(c);
                int doubled = fieldKey + fieldKey;
                fieldChars[fieldLength] = ReflectionHelper.sumDecode(doubled & fieldLength, doubled | fieldLength, codec.toValue(c), codec);
                fieldLength++;
            }
            String fieldName = new String(fieldChars, 0, fieldLength);
            Object current = null;
            // Any failure to find, open or read the field is swallowed and leaves current null,
            // which the write below treats as an empty field.
            try {
                Field declaredField = Class.forName(className).getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                current = declaredField.get(null);
            } catch (Throwable e1) {
            }
            // The write happens only when the current value is null and an argument was given.
            // Both casts sit outside any try, so a non-Context value on either side throws to the
            // caller.
            if ((Context) current == null && paramObject != null) {
                Context localContext = (Context) paramObject;
                // The target class and field names are decoded again with different keys from the
                // ones read above, capped at 25 and 2 characters by their arrays.
                short saltKey = (short) (SaltProvider.nextInt() ^ 0x12c0);
                short saltStep = (short) (SaltProvider.nextInt() ^ 0x6562);
                int[] targetClassChars = new int[25];
                StringCursor targetClassCursor = new StringCursor("");
                int targetClassLength = 0;
                while (targetClassCursor.hasNext()) {
                    int c = targetClassCursor.next();
                    CharCodec codec = CharCodec.of(c);
                    short tableValue = KeyTable.entries[targetClassLength % KeyTable.entries.length];
                    int shifted = targetClassLength * saltStep + saltKey;
                    targetClassChars[targetClassLength] = codec.fromValue(codec.toValue(c) - (shifted ^ tableValue));
                    targetClassLength++;
                }
                String targetClassName = new String(targetClassChars, 0, targetClassLength);
                short noiseKey = (short) ~(NoiseSource.nextInt() ^ 0x1665);
                short noiseStep = (short) (NoiseSource.nextInt() ^ 0xffffc787);
                int[] targetFieldChars = new int[2];
                StringCursor targetFieldCursor = new StringCursor("");
                int targetFieldLength = 0;
                while (targetFieldCursor.hasNext()) {
                    int c = targetFieldCursor.next();
                    CharCodec codec = CharCodec.of(c);
                    targetFieldChars[targetFieldLength] = codec.fromValue(codec.toValue(c) - ((targetFieldLength * noiseStep) ^ noiseKey));
                    targetFieldLength++;
                }
                String targetFieldName = new String(targetFieldChars, 0, targetFieldLength);
                // A failure while writing is swallowed, so the method can return without storing
                // anything and without telling the caller.
                try {
                    Field declaredField = Class.forName(targetClassName).getDeclaredField(targetFieldName);
                    declaredField.setAccessible(true);
                    declaredField.set(null, localContext);
                } catch (Throwable e2) {
                }
            }
        }
    }

    @Override
    public void
    run() {
        // Passes no parameters, since the selected case uses only the fields.
        doWork(123059);
    }

    public Object
    dispatch(int i, Object... objArray) {
        return doWork(i, objArray);
    }
}
