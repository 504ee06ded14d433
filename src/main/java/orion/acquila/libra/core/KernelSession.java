/*
 * Mediates between a payment kernel that sends byte-packet requests and a listener held in the
 * shared TaskOwner.kernelListener. Every public method routes through one private process method,
 * whose case is the call code's remainder against a runtime divisor. The request branch parses a
 * packet, acts on its header and returns a reply. For a go-online header it notifies the listener,
 * then blocks until the ready branch, reached from another thread, stores the host response and
 * sets readyFlag. That stored response becomes the online reply and the source of the refusal code
 * in a built TransactionResult, and the externally set timeout Runnable is removed from the
 * Handler once a response arrives.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;

import com.pelriren.softpos.interfaces.L2KernelListener;
import com.pelriren.softpos.kernel.KernelResultType;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.TransactionResult;

public class KernelSession {
    /**
     * Set only from outside through setHandler; when present, the ready branch removes timeoutTask
     * from it.
     */
    private Handler handler;
    /**
     * Host response stored by the ready branch; it feeds the go-online reply and the refusal code
     * until the clearing branch sets it back to null.
     */
    private byte[] lastResponse;
    /**
     * Refers to this session itself, so locking lock and locking this take the same monitor. As a
     * result, wait() in the request branch releases the monitor held by the synchronized methods,
     * which lets signalReady run.
     */
    private Object lock = this;
    /**
     * Last request built for the kernel; status queries answer with its length, and error and
     * outcome headers set it to null.
     */
    private PacketBuffer currentRequest = null;
    private Runnable timeoutTask;
    /**
     * One-element array used as a mutable flag. It is reset to false when each request arrives and
     * set to true when a response is accepted, and a response is accepted only while it is false.
     */
    private boolean[] readyFlag = new boolean[]{false};

    private void cancelPending() {
        this.process(29606);
    }

    // The effective case is the code modulo a runtime-derived divisor.
    public static Object dispatchStatic(int code, Object... args) {
        // Static accessors. Remainders 7 and 10 read the handler and timeout task of the session
        // in args[0]; 8 and 11 assign args[1] and return the assigned value; 12 returns the shared
        // listener; any other remainder returns null.
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 7:
                return ((KernelSession) args[0]).handler;
            case 8:
                return ((KernelSession) args[0]).handler = (Handler) args[1];
            case 10:
                return ((KernelSession) args[0]).timeoutTask;
            case 11:
                return ((KernelSession) args[0]).timeoutTask = (Runnable) args[1];
            case 12:
                return TaskOwner.kernelListener;
            default:
                return null;
        }
    }

    public static Handler setHandler(KernelSession session, Handler handler) {
        return (Handler) dispatchStatic(8639, session, handler);
    }

    public static Runnable setTimeoutTask(KernelSession session, Runnable task) {
        return (Runnable) dispatchStatic(27137, session, task);
    }

    private Object process(int code, Object... args) {
        try {
            // The whole switch sits inside a try whose catch rethrows any Throwable unchanged, so
            // a checked InterruptedException from wait() reaches callers unwrapped.
            switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                case 1: {
                    KernelResultType type = (KernelResultType) args[0];
                    // Builds a result of the given kernel type; the refusal code is added only
                    // when a host response has been stored.
                    TransactionResult result = new TransactionResult();
                    result.setKernelResult(type);
                    byte[] response = this.lastResponse;
                    if (response != null) {
                        result.setRefusalCode(this.buildRefusalCode(response));
                    }

                    return result;
                }
                case 2: {
                    byte[] request = (byte[]) args[0];
                    byte[] reply = null;
                    synchronized (this) {
                        // Because the flag is cleared here, a response signalled before this
                        // request does not release the wait below; a new response is needed.
                        this.readyFlag[0] = false;
                        PacketBuffer packet = ByteReader.parse(request);
                        PacketBuffer current;
                        switch (packet.getHeader()) {
                            case GO_ONLINE: {
                                // Runs the fixed-code call before the listener gets the packet
                                // data. Only another thread setting readyFlag through the ready
                                // branch, or an interrupt, ends the loop below.
                                this.cancelPending();
                                L2KernelListener listener = TaskOwner.kernelListener;
                                if (listener != null) {
                                    listener.onGoOnline(packet.getData());
                                }

                                // Block until signalReady delivers the online response.
                                synchronized (this.lock) {
                                    // Looping on the flag instead of waiting once guards against
                                    // spurious wake-ups; wait() is called on this, the same object
                                    // as lock.
                                    while (!this.readyFlag[0]) {
                                        wait();
                                    }
                                }

                                (this.currentRequest = new PacketBuffer()).setHeader(FlowState.GO_ONLINE);
                                this.currentRequest.setBody(PacketBody.DEFAULT);
                                this.currentRequest.setData(this.lastResponse);
                                this.currentRequest.setLength(this.lastResponse.length);
                                current = this.currentRequest;
                                reply = ResultDispatcher2.buildPayload((short) current.getLength());
                                break;
                            }
                            case ERROR: {
                                String tag = this.getClass().getSimpleName();
                                int seed = MersenneTwister.nextInt();
                                short base = (short) ((~seed | 0x2f91) & (seed | 0xffffd06e));
                                int[] text = new int[28];
                                StringCodeReader reader = new StringCodeReader("");
                                int length = 0;
                                while (reader.hasMore()) {
                                    int point = reader.readCodePoint();
                                    IntCodec codec = IntCodec.select(point);
                                    int offset = codec.offset(point);
                                    text[length] = codec.transform(offset - (base + length));
                                    length++;
                                }
                                SoftPosLogger.d(tag, new String(text, 0, length), packet.getData());
                                // An error header ends the current request and leaves reply null,
                                // so process returns null and skips the reply log.
                                this.currentRequest = null;
                                break;
                            }
                            case OUTCOME: {
                                String tag = this.getClass().getSimpleName();
                                int seed = BuildSeed.getSeed();
                                short base = (short) ((~seed | 0xffffd3a7) & (seed | 0x2c58));
                                int shiftSeed = BuildSeed.getSeed();
                                short shift = (short) ((~shiftSeed | 0xffffb401) & (shiftSeed | 0x4bfe));
                                int[] text = new int[24];
                                StringCodeReader reader = new StringCodeReader("");
                                int length = 0;
                                while (reader.hasMore()) {
                                    int point = reader.readCodePoint();
                                    IntCodec codec = IntCodec.select(point);
                                    int offset = codec.offset(point);
                                    text[length] = ReflectionHelper.decodeWithShift(offset, base + length, shift, codec);
                                    length++;
                                }
                                SoftPosLogger.d(tag, new String(text, 0, length), packet.getData());
                                // The outcome data is turned into a string and framed before
                                // reaching the listener; afterwards the current request is cleared
                                // and no reply is produced.
                                L2KernelListener listener = TaskOwner.kernelListener;
                                if (listener != null) {
                                    listener.onGetOutcome(ByteCodec.buildFramedPayload(ByteCodec.bytesToString(packet.getData())));
                                }

                                this.currentRequest = null;
                                break;
                            }
                            case STATUS: {
                                String tag = this.getClass().getSimpleName();
                                int seed = RuntimeSeed.getSeed();
                                short base = (short) ((~seed | 0x7978) & (seed | 0xffff8687));
                                int[] text = new int[20];
                                StringCodeReader reader = new StringCodeReader("");
                                int length = 0;
                                while (reader.hasMore()) {
                                    int point = reader.readCodePoint();
                                    IntCodec codec = IntCodec.select(point);
                                    int offset = codec.offset(point);
                                    short[] table = ReflectiveLoader.table;
                                    text[length] = codec.transform(offset - (table[length % table.length] ^ (base + length)));
                                    length++;
                                }
                                SoftPosLogger.d(tag, new String(text, 0, length));
                                // A status query answers with the current request's length, or
                                // returns null when no request is pending.
                                current = this.currentRequest;
                                if (current != null) {
                                    reply = ResultDispatcher2.buildPayload((short) current.getLength());
                                }
                                break;
                            }
                            case NO_DATA:
                                (this.currentRequest = new PacketBuffer()).setHeader(FlowState.NO_DATA);
                                this.currentRequest.setBody(PacketBody.DEFAULT);
                                this.currentRequest.setData(null);
                                this.currentRequest.setLength(0);
                                current = this.currentRequest;
                                reply = ResultDispatcher2.buildPayload((short) current.getLength());
                                break;
                            case FORWARD:
                                // Hands the packet and the current request, which may be null, to
                                // FileUtils.readBytes; its result becomes the reply.
                                reply = FileUtils.readBytes(packet, this.currentRequest);
                                break;
                            case CARD_DATA: {
                                L2KernelListener listener = TaskOwner.kernelListener;
                                if (listener != null) {
                                    listener.onGetCardData(packet.getData());
                                }

                                // Card data, outcome message id and L2 error packets are only
                                // forwarded to the listener. The empty, non-null reply is still
                                // logged and returned, unlike the null returned for unknown
                                // headers.
                                reply = new byte[0];
                                break;
                            }
                            case OUTCOME_MSG: {
                                L2KernelListener listener = TaskOwner.kernelListener;
                                if (listener != null) {
                                    // The listener receives the packet data as an upper-case hex
                                    // string.
                                    listener.onOutcomeMsgId(ByteCodec.bytesToUpperHex(packet.getData()));
                                }

                                reply = new byte[0];
                                break;
                            }
                            case L2_ERROR: {
                                L2KernelListener listener = TaskOwner.kernelListener;
                                if (listener != null) {
                                    listener.onGetL2ErrorIndication(packet.getData());
                                }

                                reply = new byte[0];
                                break;
                            }
                            default:
                                break;
                        }

                        // Only non-null replies are logged, with the reply bytes attached.
                        if (reply != null) {
                            String tag = this.getClass().getSimpleName();
                            short base = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff8b0d);
                            short shift = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff857b);
                            int[] text = new int[15];
                            StringCodeReader reader = new StringCodeReader("");
                            int length = 0;
                            while (reader.hasMore()) {
                                int point = reader.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int value = codec.offset(point) - (base + length);
                                text[length] = codec.transform(value + shift);
                                length++;
                            }
                            SoftPosLogger.d(tag, new String(text, 0, length), reply);
                        }
                    }

                    return reply;
                }
                case 3:
                    // Clears the stored response, so a later built result carries no refusal code.
                    this.lastResponse = null;
                    return null;
                case 4: {
                    byte[] response = (byte[]) args[0];
                    boolean accepted = false;
                    synchronized (this) {
                        // Accepts only the first response after a request; while the flag is
                        // already true, a further call returns false and changes nothing.
                        if (!this.readyFlag[0]) {
                            String tag = this.getClass().getSimpleName();
                            short base = (short) (ProcessSeed.getSeed() ^ 0x571c);
                            int[] text = new int[17];
                            StringCodeReader reader = new StringCodeReader("");
                            int length = 0;
                            while (reader.hasMore()) {
                                int point = reader.readCodePoint();
                                IntCodec codec = IntCodec.select(point);
                                int offset = codec.offset(point);
                                short[] table = ReflectiveLoader.table;
                                short key = table[length % table.length];
                                text[length] = codec.transform((key ^ (base + base + length)) + offset);
                                length++;
                            }
                            SoftPosLogger.d(tag, new String(text, 0, length), response);
                            // The response is stored before the flag is set and waiters are
                            // notified, so the woken request branch sees it.
                            this.lastResponse = response;
                            synchronized (this.lock) {
                                this.readyFlag[0] = true;
                                this.lock.notifyAll();
                            }

                            Handler currentHandler = this.handler;
                            if (currentHandler != null) {
                                // After a response is accepted, the pending timeout Runnable is
                                // removed from the handler, if a handler is set.
                                currentHandler.removeCallbacks(this.timeoutTask);
                            }

                            accepted = true;
                        }
                    }

                    return accepted;
                }
                case 5:
                    // The listener is a static field of TaskOwner, so setting it through any
                    // session replaces it for all sessions.
                    TaskOwner.kernelListener = (L2KernelListener) args[0];
                    return null;
                case 13: {
                    byte[] data = (byte[]) args[0];
                    Exception failure;
                    TreeNode tree = null;
                    try {
                        // Parses the data as TLV from offset 0 over its full length and looks for
                        // the first node matching a fixed tag. A parse failure is caught and
                        // handled on the error path below.
                        tree = new TlvParser().parseRules(data, 0, data.length).findFirst(new ByteSequence(ByteCodec.hexStringToBytes(StringConstants.decodedText06)));
                        failure = null;
                    } catch (Exception e) {
                        failure = e;
                    }

                    if (failure == null) {
                        short fallbackBase = (short) (MersenneTwister.nextInt() ^ 0xffffde7e);
                        int stepSeed = MersenneTwister.nextInt();
                        short fallbackStep = (short) ((~stepSeed | 0x157f) & (stepSeed | 0xffffea80));
                        int[] fallbackText = new int[2];
                        StringCodeReader fallbackReader = new StringCodeReader("");
                        int fallbackLength = 0;
                        while (fallbackReader.hasMore()) {
                            int point = fallbackReader.readCodePoint();
                            IntCodec codec = IntCodec.select(point);
                            int offset = codec.offset(point);
                            short[] table = ReflectiveLoader.table;
                            short key = table[fallbackLength % table.length];
                            fallbackText[fallbackLength] = codec.transform((key ^ (fallbackBase + fallbackBase + fallbackLength * fallbackStep)) + offset);
                            fallbackLength++;
                        }
                        String fallback = new String(fallbackText, 0, fallbackLength);
                        try {
                            // When a node is found, returns its debug string framed by ByteCodec;
                            // otherwise returns the decoded fallback text. An exception while
                            // framing joins the error path.
                            if (tree != null) {
                                return ByteCodec.buildFramedPayload(tree.getDebugString());
                            }

                            return fallback;
                        } catch (Exception e) {
                            failure = e;
                        }
                    }

                    String tag = this.getClass().getSimpleName();
                    StringBuilder builder = new StringBuilder();
                    short prefixBase = (short) (MersenneTwister.nextInt() ^ 0xffff9c0b);
                    int[] prefixText = new int[17];
                    StringCodeReader prefixReader = new StringCodeReader("");
                    int prefixLength = 0;
                    while (prefixReader.hasMore()) {
                        int point = prefixReader.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        int offset = codec.offset(point);
                        prefixText[prefixLength] = ReflectionHelper.decodeWithIndex(prefixBase + prefixBase + prefixBase, prefixLength, offset, codec);
                        prefixLength++;
                    }
                    // The failure is logged with its localized message and stack trace, and a
                    // separately decoded short text is returned instead of throwing.
                    SoftPosLogger.e(tag, builder.append(new String(prefixText, 0, prefixLength)).append(failure.getLocalizedMessage()).toString());
                    SoftPosLogger.logStackTrace(failure, false);

                    int resultSeed = RuntimeSeed.getSeed();
                    short resultBase = (short) (~resultSeed & ~0x368b | 0x368b & resultSeed);
                    int[] resultText = new int[2];
                    StringCodeReader resultReader = new StringCodeReader("");
                    int resultLength = 0;
                    while (resultReader.hasMore()) {
                        int point = resultReader.readCodePoint();
                        IntCodec codec = IntCodec.select(point);
                        resultText[resultLength] = codec.transform((resultBase ^ resultLength) + codec.offset(point));
                        resultLength++;
                    }

                    return new String(resultText, 0, resultLength);
                }
                case 14:
                    // Starts a new thread running a LooperTask bound to this session and returns
                    // at once.
                    new Thread(new LooperTask(this)).start();
                    return null;
                default:
                    return null;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static L2KernelListener getListener() {
        return (L2KernelListener) dispatchStatic(34536);
    }

    public static Handler getHandler(KernelSession session) {
        return (Handler) dispatchStatic(41929, session);
    }

    private String buildRefusalCode(byte[] data) {
        return (String) this.process(106051, new Object[]{data});
    }

    public static Runnable getTimeoutTask(KernelSession session) {
        return (Runnable) dispatchStatic(35767, session);
    }

    public Object invoke(int code, Object... args) {
        return this.process(code, args);
    }

    public void start3() {
        this.process(101109);
    }

    /**
     * Synchronized on this session, like signalReady; the request branch's wait releases that
     * monitor so the response can be delivered.
     */
    public synchronized byte[] processOutcome(byte[] request) throws InterruptedException {
        return (byte[]) this.process(32060, new Object[]{request});
    }

    public synchronized boolean signalReady(byte[] response) {
        return (Boolean) this.process(41926, new Object[]{response});
    }

    public void setListener(L2KernelListener listener) {
        this.process(114674, listener);
    }

    public TransactionResult buildResult(KernelResultType type) {
        return (TransactionResult) this.process(20962, type);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any checked exception be thrown without being declared; the
        // return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
