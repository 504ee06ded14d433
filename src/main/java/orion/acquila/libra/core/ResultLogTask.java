package orion.acquila.libra.core;

import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.model.request.LogEventRequest;
import com.pelriren.softpos.results.TransactionResult;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.HashMap;

public class ResultLogTask implements Runnable {
    // a text the obfuscator's filler code reads; none is set when the SDK starts
    public static String text = "";

    final LogEventDispatcher dispatcher;
    final TransactionResult result;

    public ResultLogTask(final LogEventDispatcher dispatcher, final TransactionResult result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    public static boolean hasMarkerAt(byte[] bArr, int i) {
        int i2 = 3;
        while (i2 != 0) {
            int i3 = i ^ i2;
            i2 = (i & i2) << 1;
            i = i3;
        }
        return bArr[i] == 88;
    }

    private Object logResult(int n, Object... array) {
        if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        new HashMap<>();
        JsonAdapter<TransactionResult> adapter = new Moshi.Builder().build().adapter(TransactionResult.class);
        HashMap extras = new HashMap<>();
        int seed;
        LogWorker.addLog(new LogEventRequest(StringDecoder3.decode(2),
                TransactionInfo3.decodeString("", (short) (SecureRandomSource.nextInt2() ^ 0x68e8),
                        (short) (~(seed = SecureRandomSource.nextInt2()) & 0x4872 | ~0x4872 & seed)) + adapter.toJson(result),
                extras, LogEventDispatcher.getLogTag(),
                DeviceInfo4.getInstance().getSecureId()));
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return logResult(selector, args);
    }

    @Override
    public void run() {
        logResult(111962);
    }

}
