/*
 * Exposes a synchronized facade over the terminal's stored data (terminal profile, limits, card
 * applications, currencies, settings, app profile and raw byte records), where each public method
 * hands a numeric code and its arguments to invokeOnWorker. That method picks a case by the
 * remainder of the code modulo a divisor derived from RuntimeKey, starts a task on a new thread
 * with one-element holder arrays for its outputs, and blocks on this object's monitor until the
 * task sets a shared done flag. Reads are converted into model objects, and models are converted
 * into storage objects before writes, through the ModelConverter made in the constructor. One
 * shared instance is created lazily through dispatch, and every Throwable is rethrown unchecked
 * through sneakyThrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.model.AppProfile;
import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.model.entity.TerminalCurrency;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is shared through getInstance; its instance methods are synchronized on it, so at
 * most one storage operation per instance runs its wait loop at a time.
 */
public class TerminalBridge {

    /**
     * Built once in the constructor from the Context obtained by reflection; read by the
     * conversion steps of invokeOnWorker and handed out by extractBridge.
     */
    private ModelConverter bridge;

    /**
     * Resolves a Context through a reflective call on SoftPosSession.appContext and wraps it in a
     * ModelConverter; any failure, including one thrown by the invoked method itself, leaves the
     * constructor as an unchecked rethrow.
     */
    public TerminalBridge() {
        try {
            // The session's context is the receiver for the reflective call below, so it must be
            // set before the first instance is created.
            Context context = SoftPosSession.appContext;
            // The class name comes from StringDecoder with a short key derived from ClassNameKey;
            // an unknown name makes Class.forName throw ClassNotFoundException, which ends up
            // rethrown by the outer catch.
            Class<?> contextClass = Class.forName(StringDecoder.decode("",
                    (short) (ClassNameKey.value() ^ 0xfffffdd6)));
            // The same RuntimeKey value feeds every dispatch switch in this class, and here it
            // also yields the shift used to turn code points back into the method name.
            int key = RuntimeKey.value();
            short shift = (short) (key ^ 0xffff947c);
            // Fixed room for 21 code points; a longer decoded sequence would overrun it and throw
            // ArrayIndexOutOfBoundsException at the store below.
            int[] nameCodes = new int[21];
            // The reader walks the encoded source one code point at a time, and length counts how
            // many decoded values have been stored so far.
            CodePointReader reader = new CodePointReader("");
            int length = 0;
            // Decode the name of the context method to call, one code point at a time
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toInt(codePoint);
                // Each output depends on its position: the shift is added twice plus the index, so
                // for a shift s the value v read at index 3 becomes codec.fromInt(2s + 3 + v), and
                // the same input code point decodes differently at different positions.
                nameCodes[length] = codec.fromInt(shift + shift + length + value);
                length++;
            }
            // Only the first length entries of nameCodes are passed, so unused slots of the
            // 21-entry buffer are ignored in the lookup.
            Method method = ReflectionHelper.findMethod(nameCodes, 0, length, contextClass, null);
            Object result;
            try {
                // Makes the call work even when the found method is not public.
                method.setAccessible(true);
                // A null argument array invokes the method with no arguments, so the lookup must
                // have resolved a no-argument method on the context.
                result = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer catch rethrows the exception the
                // invoked method itself threw, not InvocationTargetException.
                throw e.getCause();
            }
            // The reflective result must be a Context; anything else fails here with
            // ClassCastException, which is also rethrown unchecked.
            Context appContext = (Context) result;
            this.bridge = new ModelConverter(appContext);
        } catch (Throwable thrown) {
            // Checked exceptions such as ClassNotFoundException leave the constructor without
            // being declared on it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the converter held by the given bridge.
     */
    public static ModelConverter extractBridge(TerminalBridge tb) {
        // Relies on dispatch mapping this code to the case that reads the field from payload[0];
        // for any other remainder dispatch returns null, which this cast passes through unchanged.
        return (ModelConverter) dispatch(0x5bad, tb);
    }

    /**
     * Static synchronized locks TerminalBridge.class, the same monitor dispatch takes when it
     * creates the shared instance, so concurrent first calls build only one bridge.
     */
    public static synchronized TerminalBridge getInstance() {
        return (TerminalBridge) dispatch(0x1d11);
    }

    /**
     * Public entry to the worker dispatch for callers that already hold a numeric code; the result
     * is whatever the selected case returns, or null when no case matches.
     */
    public Object invoke(int code, Object... payload) {
        return invokeOnWorker(code, payload);
    }

    public synchronized DeviceProfile2 getTerminalData() throws Exception {
        return (DeviceProfile2) invokeOnWorker(0x3037);
    }

    public synchronized boolean saveTerminalInfo(DeviceProfile2 profile) throws Exception {
        // Each boolean wrapper unboxes the dispatch result, so if the code lands on no case the
        // null result makes this cast throw NullPointerException.
        return (boolean) invokeOnWorker(0x19e51, profile);
    }

    public synchronized boolean isActive() throws Exception {
        return (boolean) invokeOnWorker(0x1a7da);
    }

    public synchronized boolean setStatus(int status, boolean valid) throws Exception {
        // The arguments are boxed into payload in call order, so the case that reads them takes
        // the int status from payload[0] and the Boolean from payload[1].
        return (boolean) invokeOnWorker(0x19e57, status, valid);
    }

    public synchronized boolean initialize() throws Exception {
        return (boolean) invokeOnWorker(0x1a7db);
    }

    public synchronized LogEntry getTerminalLimits() throws Exception {
        return (LogEntry) invokeOnWorker(0x15fac);
    }

    public synchronized boolean saveLimits(LogEntry limits) throws Exception {
        return (boolean) invokeOnWorker(0x17c9f, limits);
    }

    public synchronized List<SessionState> getCardApps() throws Exception {
        return (List<SessionState>) invokeOnWorker(0x12f76);
    }

    public synchronized SessionState getCardApp(String aid) throws Exception {
        // The aid string becomes payload[0]; the single-result cases return whatever the load task
        // left in their holder, which is null when the task stores nothing.
        return (SessionState) invokeOnWorker(0x1391b, aid);
    }

    public synchronized boolean saveCardApps(List<SessionState> apps) throws Exception {
        return (boolean) invokeOnWorker(0x269f, apps);
    }

    public synchronized boolean saveCardApp(CardAppInfo cardApp) throws Exception {
        return (boolean) invokeOnWorker(0x11c44, cardApp);
    }

    public synchronized boolean removeByName(String name) throws Exception {
        return (boolean) invokeOnWorker(0x1bb42, name);
    }

    public synchronized boolean saveBytes(byte[] data) throws Exception {
        // Wrapping the array explicitly makes payload a one-element array whose first item is the
        // byte array, which is the shape the byte-array write case casts from payload[0].
        return (boolean) invokeOnWorker(0x2b7d, new Object[]{data});
    }

    public synchronized boolean removeEntry(String key) throws Exception {
        return (boolean) invokeOnWorker(0x13463, key);
    }

    public synchronized boolean isConnected() throws Exception {
        return (boolean) invokeOnWorker(0x1176e);
    }

    public synchronized CardDataBuffer getConfig() throws Exception {
        return (CardDataBuffer) invokeOnWorker(0x177bf);
    }

    public synchronized boolean setFlag(boolean value) throws Exception {
        // The boolean is autoboxed into payload[0]; the cases that take it cast it back to Boolean
        // before passing it on to the task.
        return (boolean) invokeOnWorker(0x8232, value);
    }

    public synchronized boolean hasData() throws Exception {
        return (boolean) invokeOnWorker(0x142b4);
    }

    public synchronized StringHolder getRecord() throws Exception {
        return (StringHolder) invokeOnWorker(0xd3f8);
    }

    public synchronized boolean saveRecord(StringHolder data) throws Exception {
        return (boolean) invokeOnWorker(0x182f, data);
    }

    public synchronized TokenHolder getTerminalConfig() throws Exception {
        return (TokenHolder) invokeOnWorker(0x1344e);
    }

    public synchronized boolean isLoaded() throws Exception {
        return (boolean) invokeOnWorker(0x4373);
    }

    public synchronized boolean isReady() throws Exception {
        return (boolean) invokeOnWorker(0xe82);
    }

    public synchronized boolean setTimestamp(long ts) throws Exception {
        return (boolean) invokeOnWorker(0x3ec2, ts);
    }

    public synchronized boolean setEnabled(boolean enabled) throws Exception {
        return (boolean) invokeOnWorker(0x606a, enabled);
    }

    /**
     * The returned list is unchecked: the cast to List<CardAppInfo> is erased at runtime, so a
     * wrong element type would only fail when an element is read.
     */
    public synchronized List<CardAppInfo> getCardAppInfos(String aid) throws Exception {
        return (List<CardAppInfo>) invokeOnWorker(0xe738, aid);
    }

    public synchronized boolean saveCardAppInfos(List<CardAppInfo> apps) throws Exception {
        return (boolean) invokeOnWorker(0x51f9, apps);
    }

    public synchronized boolean saveTerminalConfig(TokenHolder data) throws Exception {
        return (boolean) invokeOnWorker(0x15fb7, data);
    }

    public synchronized boolean isValid() throws Exception {
        return (boolean) invokeOnWorker(0x16e10);
    }

    public synchronized List<TerminalCurrency> getCurrencies() throws Exception {
        return (List<TerminalCurrency>) invokeOnWorker(0x39d5);
    }

    public synchronized boolean saveCurrencies(List<TerminalCurrency> list) throws Exception {
        return (boolean) invokeOnWorker(0xa3df, list);
    }

    public synchronized boolean saveAppProfile(AppProfile profile) throws Exception {
        return (boolean) invokeOnWorker(0x15619, profile);
    }

    public synchronized TerminalConfig2 getSettings() throws Exception {
        return (TerminalConfig2) invokeOnWorker(0x1cf6);
    }

    public synchronized boolean commit() throws Exception {
        return (boolean) invokeOnWorker(0xdd94);
    }

    public synchronized boolean saveSettings(TerminalConfig2 settings) throws Exception {
        return (boolean) invokeOnWorker(0xcf37, settings);
    }

    public synchronized boolean resetData() throws Exception {
        return (boolean) invokeOnWorker(0x18fd8);
    }

    public synchronized AppProfile getAppProfile() throws Exception {
        return (AppProfile) invokeOnWorker(0x1bff8);
    }

    public synchronized boolean saveConfig(CardDataBuffer cfg) throws Exception {

        return (boolean) invokeOnWorker(0xe74f, cfg);
    }

    public synchronized List<RequestInfo> getEntries() throws Exception {
        return (List<RequestInfo>) invokeOnWorker(0x1a319);
    }

    public synchronized boolean saveEntries(List<RequestInfo> list) throws Exception {
        return (boolean) invokeOnWorker(0x177d6, list);
    }

    /**
     * Runs the selected operation on a worker thread and waits until it signals completion.
     */
    private Object invokeOnWorker(int code, Object... payload) {
        // Any Throwable from a task constructor, a cast, a converter or wait is caught at the end
        // and rethrown unchecked.
        try {
            // The case is chosen by the remainder of the code modulo the RuntimeKey value XORed
            // with a constant, not by the raw code, so the hex codes in the public methods reach
            // cases 1 to 40 only through that remainder.
            switch (code % (RuntimeKey.value() ^ 0xf9edff39)) {

                // Every worker case follows the same handshake: allocate a done flag, start a new
                // thread with the task, then wait on this monitor until the flag turns true.
                case 1: {
                    synchronized (this) {
                        // A one-element array is used so the task receives a reference it can
                        // write through; a local boolean could not be changed from the other
                        // thread.
                        final boolean[] done = {false};
                        new Thread(new DatabaseSaveTask4(this, this, done)).start();
                        // The lock on this is already held, so this nested block re-enters without
                        // blocking; wait then releases the monitor completely, which lets another
                        // thread synchronize on this object while the caller sleeps.
                        synchronized (this) {
                            while (!done[0]) wait(3000);
                        }
                        // Fire-and-wait cases report true once the flag is set; a failure inside
                        // the task does not change this value.
                        return true;
                    }
                }

                case 2: {
                    synchronized (this) {
                        final boolean[] done = {false};
                        new Thread(new ActiveCheckTask(this, this, done)).start();
                        synchronized (this) {
                            while (!done[0]) wait(3000);
                        }
                        return true;
                    }
                }

                case 3: {
                    synchronized (this) {
                        final boolean[] done = {false};
                        new Thread(new DbWriteTask(this, this, done)).start();
                        synchronized (this) {
                            while (!done[0]) wait(3000);
                        }
                        return true;
                    }
                }

                case 4: {
                    synchronized (this) {
                        final boolean[] done = {false};
                        new Thread(new DatabaseSaveTask(this, this, done)).start();
                        synchronized (this) {
                            while (!done[0]) wait(3000);
                        }
                        return true;
                    }
                }

                case 5: {
                    synchronized (this) {
                        final boolean[] done = {false};
                        new Thread(new DatabaseClearTask5(this, this, done)).start();
                        synchronized (this) {
                            while (!done[0]) wait(3000);
                        }
                        return true;
                    }
                }

                case 6: {
                    synchronized (this) {
                        final boolean[] done = {false};
                        new Thread(new CommitTask(this, this, done)).start();
                        synchronized (this) {
                            while (!done[0]) wait(3000);
                        }
                        return true;
                    }
                }

                case 7: {

                    synchronized (this) {

                        // The list holder starts with an empty ArrayList, so if the task never
                        // replaces it the caller gets an empty list rather than null.
                        final List[] resultHolder = new List[]{new ArrayList<>()};

                        final boolean[] done = {false};

                        new Thread(new SessionStateListLoadTask(this, resultHolder, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        // Whatever list the task stored in slot 0, or the empty starting list, is
                        // returned as is, without conversion.
                        return resultHolder[0];

                    }

                }

                case 8: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        final List[] resultHolder = new List[]{new ArrayList<>()};

                        // The query key comes from payload[0] and is passed straight to the task;
                        // a non-String argument fails this cast.
                        String operation = (String) payload[0];

                        new Thread(new QueryTask(this, resultHolder, operation, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return resultHolder[0];

                    }

                }

                case 9: {

                    synchronized (this) {

                        final List[] resultHolder = new List[]{new ArrayList<>()};

                        final boolean[] done = {false};

                        new Thread(new LoadListTask(this, resultHolder, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return resultHolder[0];

                    }

                }

                case 10: {

                    synchronized (this) {

                        final String key = (String) payload[0];

                        // Single-result holders start as null, so this case returns null when the
                        // task stores nothing.
                        final SessionState[] resultHolder = new SessionState[1];

                        final boolean[] done = {false};

                        new Thread(new SessionStateLoadTask(this, resultHolder, key, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return resultHolder[0];

                    }

                }

                case 11: {

                    AppProfile profile;

                    synchronized (this) {

                        final boolean[] done = {false};

                        // The loader receives both an intermediate ConfigBundle holder and a fresh
                        // AppProfile, so it has somewhere to build raw values and a model to fill.
                        final ConfigBundle[] intermediate = {new ConfigBundle()};

                        profile = new AppProfile();

                        new Thread(new ConfigLoader(this, intermediate, profile, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                    }

                    // Returns the same AppProfile instance handed to the loader, outside the lock,
                    // so any fields the loader set before raising the flag are what the caller
                    // sees.
                    return profile;

                }

                case 12: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        final DataHolder[] result = new DataHolder[1];

                        new Thread(new DatabaseQueryTask(this, result, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        // The stored result is converted to the caller's model by the bridge only
                        // after the wait ends, so the conversion reads the holder as the task left
                        // it.
                        return bridge.fromRequest(result[0]);

                    }

                }

                case 13: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        final ConfigState[] result = new ConfigState[1];

                        new Thread(new ConfigStateLoadTask(this, result, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return bridge.fromConfigState(result[0]);

                    }

                }

                case 14: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        final StatementArgs[] result = new StatementArgs[1];

                        new Thread(new StatementArgsLoadTask(this, result, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return bridge.readEntry(result[0]);

                    }

                }

                case 15: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        // A primitive boolean holder defaults to false, so this case answers false
                        // unless the task writes true.
                        final boolean[] result = new boolean[1];

                        new Thread(new QueryTask2(this, result, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return result[0];

                    }

                }

                case 16: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        final ByteFrame[] result = new ByteFrame[1];

                        new Thread(new DatabaseLoadTask(this, result, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        // Same read-then-convert pattern: the task loads a ByteFrame into slot 0
                        // and the bridge turns it into the settings model returned to the caller.
                        return bridge.fromByteFrame(result[0]);

                    }

                }

                case 17: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        final ApduBuffers[] result = new ApduBuffers[1];

                        new Thread(new ApduBuffersLoadTask(this, result, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return bridge.fromApduBuffers(result[0]);

                    }

                }

                case 18: {

                    synchronized (this) {

                        final List[] resultHolder = new List[]{new ArrayList<>()};

                        final boolean[] done = {false};

                        new Thread(new DatabaseLoader(this, resultHolder, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return resultHolder[0];

                    }

                }

                case 19: {

                    synchronized (this) {

                        final PersistedEntity[] result = new PersistedEntity[1];

                        final boolean[] done = {false};

                        new Thread(new DaoQueryTask(this, result, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return bridge.fromPersistedEntity(result[0]);

                    }

                }

                case 20: {

                    synchronized (this) {

                        // The task writes a count into slot 0; it starts at zero, so an untouched
                        // holder yields false.
                        final int[] count = {0};

                        final boolean[] done = {false};


                        new Thread(new DatabaseLoadAltTask(this, count, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        // Any positive count, for example 1 or 5, gives true; zero or a negative
                        // count gives false.
                        return count[0] > 0;

                    }

                }

                case 21: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        new Thread(new UpdateTask(this, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 22: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        // The Boolean from payload[0] is unboxed into the task's parameter here,
                        // so a null argument would throw NullPointerException before any thread
                        // starts.
                        new Thread(new DatabaseWriteTask(this, (Boolean) payload[0], this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 23: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        new Thread(new ImportTask(this, (List) payload[0], this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 24: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        new Thread(new DaoDeleteTask(this, (List) payload[0], this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 25: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        new Thread(new CardAppInfoDeleteTask(this, (CardAppInfo) payload[0], this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 26: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        // Write cases convert the caller's model into its storage form on the
                        // calling thread, before the worker starts, so a conversion failure stops
                        // the operation without starting a task.
                        DataHolder data = bridge.toRequest((StringHolder) payload[0]);

                        new Thread(new DaoSaveTask(this, data, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 27: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        // The DeviceProfile2 from payload[0] is turned into a ConfigState, and
                        // that state is what the started task receives.
                        ConfigState state = bridge.toConfigState((DeviceProfile2) payload[0]);

                        new Thread(new EntityDeleteTask(this, state, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 28: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        ByteFrame frame = bridge.toByteFrame((TerminalConfig2) payload[0]);

                        new Thread(new PersistTask(this, frame, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 29: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        new Thread(new DaoSaveTask2(this, (List) payload[0], this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 30: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        final TokenHolder op = (TokenHolder) payload[0];

                        boolean result;

                        // A conversion that yields null is the one path in this case that starts
                        // no thread.
                        StatementArgs data = bridge.toStatementArgs(op);

                        // With no StatementArgs the operation is skipped and false is returned, so
                        // callers can tell a skipped write from a completed one.
                        if (data == null) {

                            result = false;

                        } else {

                            new Thread(new RecordDeleter(this, data, this, done)).start();

                            synchronized (this) {

                                while (!done[0]) wait(3000);

                            }

                            result = true;

                        }

                        return result;

                    }

                }

                case 31: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        // A null argument is replaced by a new, empty ApduBuffers, so the insert
                        // task always receives an entity instead of null.
                        ApduBuffers entity = payload[0] != null ?

                                bridge.toApduBuffers((CardDataBuffer) payload[0]) :

                                new ApduBuffers();

                        new Thread(new ApduBuffersInsertTask(this, entity, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 32: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        PersistedEntity e = bridge.toPersistedEntity((LogEntry) payload[0]);

                        new Thread(new PersistedEntityInsertTask(this, e, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 33: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        // Reads the arguments in the order setStatus boxed them: the Boolean is
                        // payload[1] and the int status is payload[0].
                        final boolean value = (Boolean) payload[1];

                        final int intValue = (Integer) payload[0];

                        new Thread(new PendingInsertTask(this, value, intValue, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 34: {

                    synchronized (this) {

                        AppProfile profile = (AppProfile) payload[0];

                        boolean result;

                        // A null profile returns false at once, without building a bundle or
                        // starting a thread.
                        if (profile == null) {

                            result = false;

                        } else {

                            final boolean[] done = {false};

                            // Copies six fields from the profile into one bundle, boxing the two
                            // int fields, and this bundle is the only input to the conversion
                            // below.
                            ConfigBundle bundle = new ConfigBundle(

                                    profile.getReceiptOptions(),

                                    profile.getTipOptions(),

                                    profile.getMenuOptions(),

                                    profile.getApp2AppConfigurations(),

                                    Integer.valueOf(profile.getReceiptButtonsPermission()),

                                    Integer.valueOf(profile.getPaymentOptionsFlag())

                            );

                            // The bridge turns the bundle into the storage form handed to the
                            // insert task.
                            SecureBuffers secureBuffers = bridge.toSecureBuffers(bundle);

                            new Thread(new SecureBuffersInsertTask(this, secureBuffers, this, done)).start();

                            synchronized (this) {

                                // Same timed wait as the other cases, written in block form; the
                                // result becomes true only after the flag is set.
                                while (!done[0]) {

                                    wait(3000);

                                }

                            }

                            result = true;

                        }

                        return result;

                    }

                }

                case 35: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        // The string argument is encoded to bytes by the bridge before the write
                        // task starts, so the task only ever sees the encoded form.
                        byte[] encoded = bridge.encodeString((String) payload[0]);

                        new Thread(new DatabaseWriteTask4(this, encoded, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 36: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        new Thread(new DatabaseSaveTask2(this, (byte[]) payload[0], this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 37: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        // The Long from payload[0] is unboxed by encodeLong's parameter, so a null
                        // timestamp would fail here; the primitive long from setTimestamp is
                        // always boxed to a non-null Long.
                        byte[] encoded = bridge.encodeLong((Long) payload[0]);

                        new Thread(new DbInsertTask(this, encoded, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 38: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        byte[] encoded = bridge.encodeString((String) payload[0]);

                        new Thread(new DaoInsertTask(this, encoded, this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 39: {

                    synchronized (this) {

                        final boolean[] done = {false};

                        new Thread(new DatabaseWriteTask3(this, (Boolean) payload[0], this, done)).start();

                        synchronized (this) {

                            while (!done[0]) wait(3000);

                        }

                        return true;

                    }

                }

                case 40: {

                    boolean result;

                    synchronized (this) {

                        final boolean[] done = {false};

                        // The result stays false unless a list is given and its write completes.
                        result = false;

                        // A null list skips the write entirely rather than starting a task with
                        // nothing to write.
                        if (payload[0] != null) {

                            new Thread(new DatabaseWriteTask2(this, (List) payload[0], this, done)).start();

                            synchronized (this) {

                                while (!done[0]) wait(3000);

                            }

                            result = true;

                        }

                    }

                    return result;

                }

            }

            // Reached only when the remainder matches none of the cases; the boolean wrappers then
            // fail while unboxing this null.
            return null;

        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; writing throw lets the compiler treat this catch
            // as ending the method.
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Central dispatch for TerminalBridge.
     */
    public static Object dispatch(int code, Object... payload) {
        // Uses the same modulus as invokeOnWorker, so the static codes in extractBridge and
        // getInstance select their cases only through this remainder.
        switch (code % (RuntimeKey.value() ^ 0xf9edff39)) {

            case 42: {
                // Reads the converter directly from the bridge passed in payload[0]; a null
                // payload element throws NullPointerException.
                return ((TerminalBridge) payload[0]).bridge;
            }
            case 43: {
                TerminalBridge instance;

                // Creation and the read of the shared field happen under the class lock, so a
                // second caller sees the instance the first one stored.
                synchronized (TerminalBridge.class) {
                    // The shared instance is kept in a static field of KernelConfig3 and created
                    // only while that field is null.
                    if (KernelConfig3.sharedInstance == null) {
                        // A failing constructor rethrows and leaves the field null, so the next
                        // call tries to create the instance again.
                        KernelConfig3.sharedInstance = new TerminalBridge();
                    }
                    instance = KernelConfig3.sharedInstance;
                }
                // Returned after leaving the lock; the stored instance is never replaced here once
                // it is set.
                return instance;
            }
        }

        // Codes that reach neither case yield null, which the static helpers pass on to their
        // callers.
        return null;

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure makes this cast unchecked, so the original throwable, checked or
        // not, is thrown as it is and the declared RuntimeException return type is never produced.
        throw (T) thrown;
    }
}
