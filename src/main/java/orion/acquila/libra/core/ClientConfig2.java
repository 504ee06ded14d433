/*
 * Handles the outcome of a Retrofit request for a LogConfig by passing both callbacks, each tagged
 * with a numeric opcode, through one switch that picks the handler from the opcode's remainder. A
 * delivered response is handed, with its possibly null body, to a ResponseHandler run on the
 * executor AppConfig2 supplies for the session's service. A failure compares the exception's class
 * name with a name built at run time. On a match it logs a built message and reports error 15
 * through the session's SoftPosCallback; otherwise it logs the stack trace and reports E101.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the configuration request; both outcomes are routed through an opcode dispatcher.
 */
class ClientConfig2 implements Callback<LogConfig> {

    /**
     * Supplies the service used to pick the executor and the SoftPosCallback that both failure
     * paths report to.
     */
    final LocationUploader session;

    final LogEntry listener;

    public ClientConfig2(LocationUploader session, LogEntry listener) {
        this.session = session;
        this.listener = listener;
    }
    // ── Main dispatch ──

    @SuppressWarnings("unchecked")
    private Object handleCallback(int op, Object... a) {
        // The case is chosen by op modulo a key-derived divisor, so the opcode and that key
        // together decide the handler; unmatched remainders return null and do nothing. Arguments
        // are cast without checks, so a[0] and a[1] must have the types the chosen case expects.
        switch (op % (OpcodeKey.value() ^ 0xf9edff39)) {
            case 1: return handleFailure((Call<LogConfig>) a[0], (Throwable) a[1]);
            case 2: return handleResponse((Call<LogConfig>) a[0], (Response<LogConfig>) a[1]);
            default: return null;
        }
    }
    /**
     * Exposes the same switch to other callers; every handler returns null, so the result carries
     * no data.
     */
    public Object dispatch(int op, Object... a) { return handleCallback(op, a); }

    @Override
    public void onFailure(Call<LogConfig> call, Throwable t) {
        handleCallback(2467, call, t);
    }

    @Override
    public void onResponse(Call<LogConfig> call, Response<LogConfig> response) {
        handleCallback(30827, call, response);
    }

    private Void handleResponse(Call<LogConfig> call,
                                         Response<LogConfig> response) {
        // Retrofit leaves body() null for unsuccessful responses, so ResponseHandler gets the raw
        // response as well and must cope with a null config.
        LogConfig config = response.body();
        java.util.concurrent.ExecutorService exec = AppConfig2.getExecutor(session.service);
        // The work runs on that executor instead of the thread that delivered the callback; the
        // returned Future is dropped, so exceptions inside the task are not seen here.
        exec.submit(new ResponseHandler(this, response, config));
        return null;
    }

    private Void handleFailure(Call<LogConfig> call, Throwable t) {
        String name = t.getClass().getName();
        // Decode the exception class name to compare against.
        short nameKey = (short) (CipherKey.value() ^ 0x193);
        // Holds at most 40 code points; a longer built name would throw
        // ArrayIndexOutOfBoundsException.
        int[] expectedName = new int[40];
        EncodedStringReader nameReader = new EncodedStringReader("");
        int nameLength = 0;
        while (nameReader.hasNext()) {
            int codePoint = nameReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // Each stored value is the decoded code point plus (nameKey XOR index), re-encoded
            // with the same codec.
            expectedName[nameLength] = codec.encode((nameKey ^ nameLength) + codec.decode(codePoint));
            nameLength++;
        }
        if (SoftPosHelpers.matchesCodePoints(0, nameLength, name, expectedName)) {
            String simpleName = getClass().getSimpleName();
            StringBuilder builder = new StringBuilder();
            short messageKey = (short) (CipherMask.value() ^ 0xffffe3bd);
            int[] message = new int[78];
            EncodedStringReader messageReader = new EncodedStringReader("");
            int messageLength = 0;
            while (messageReader.hasNext()) {
                int codePoint = messageReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = CipherTable.key;
                short tableKey = table[messageLength % table.length];
                int offset = messageKey + messageLength;
                // (~t & o | ~o & t) is t XOR o, e.g. t=5, o=3 gives 2 | 4 = 6; each code point is
                // lowered by the table entry, cycled by index, XOR messageKey+index.
                message[messageLength] = codec.encode(decoded - (~tableKey & offset | ~offset & tableKey));
                messageLength++;
            }
            // The tag is this class's simple name and the text is the built message followed by
            // the exception's class name.
            SoftPosLogger.e(simpleName,
                    builder.append(new String(message, 0, messageLength)).append(t.getClass().getName()).toString(), false);
            SoftPosCallback cb = session.listener;
            StringBuilder suffixBuilder = new StringBuilder().append(t.getClass().getName());
            short suffixKey = (short) (CipherOffset.value() ^ 0x1506);
            int suffixKeyBase = CipherOffset.value();
            // Equals suffixKeyBase XOR 0x44cb, because 0xffffbb34 is the complement of 0x44cb.
            short suffixMask = (short) ((~suffixKeyBase | 0xffffbb34) & (suffixKeyBase | 0x44cb));
            int[] suffix = new int[27];
            EncodedStringReader suffixReader = new EncodedStringReader("");
            int suffixLength = 0;
            while (suffixReader.hasNext()) {
                int codePoint = suffixReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                suffix[suffixLength] = SoftPosHelpers.decodeCodePoint(suffixKey, suffixLength, codec.decode(codePoint), suffixMask, codec);
                suffixLength++;
            }
            // The builder already holds the exception class name and is passed with the suffix
            // code points; 15 goes in both numeric arguments.
            cb.onError(15, 15, SoftPosHelpers.appendCodePoints(suffix, 0, suffixLength, suffixBuilder));
        } else {
            SoftPosLogger.logStackTrace(t, false);
            // Any other exception is reported as E101 with its localized message, which Throwable
            // may return as null.
            session.listener.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
        }
        return null;
    }
}
