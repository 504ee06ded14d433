package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.interfaces.CustomRequestListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class RequestTask2 implements Runnable {
    final TransactionManager2 txn;


    final CustomRequestListener listener;
    final ScaRequest request;
    final boolean runDataOnly;

    public RequestTask2(TransactionManager2 txn, CustomRequestListener listener,
                        ScaRequest request, boolean runDataOnly) {
        this.txn = txn;
        this.listener = listener;
        this.request = request;
        this.runDataOnly = runDataOnly;
    }

    public static void copyBytes(byte[] dst, byte[] src, int len) {
        dispatchCopy(81380, dst, src, len);
    }

    public static Object dispatchCopy(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) == 2) {
            byte[] dst = (byte[]) args[0];
            byte[] src = (byte[]) args[1];
            int len = (int) args[2];
            int i = 0;
            while (i < len) {
                dst[i] = src[i];
                i = (i | 1) + (i & 1);
            }
        }
        return null;
    }

    private Object handleRequest(int n, Object... array) {
        if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        int seed = RotatingSeed.nextInt();
        short key = (short) ((~seed | 0x7cbe) & (seed | 0xffff8341));
        int[] decodedCodes = new int[4];
        StringCodeReader decodedReader = new StringCodeReader("");
        int decodedLength = 0;
        while (decodedReader.hasMore()) {
            int codePoint = decodedReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            decodedCodes[decodedLength] = codec.transform(key + key + decodedLength + offset);
            decodedLength++;
        }
        String decoded = new String(decodedCodes, 0, decodedLength);
        short key1 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffc3b5);
        int[] compareCodes = new int[4];
        StringCodeReader compareReader = new StringCodeReader("");
        int compareLength = 0;
        while (compareReader.hasMore()) {
            int codePoint = compareReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            compareCodes[compareLength] = codec.transform(offset - (key1 + key1 + compareLength));
            compareLength++;
        }
        if (!SoftPosHelpers.equalsCodePoints(0, compareLength, decoded, compareCodes)
                && DeviceInfo4.getInstance().isCharging()) {
            SecurityResponder.respond();
            return null;
        }
        if (!SoftPosService.isCheckPOSSuccess) {
            SoftPosError createError = new SoftPosError();
            createError.setErrorCode(InternalErrorCodes.E105);
            listener.onCustomRequestError(createError);
            return null;
        }
        TransactionManager2.reset(txn);
        txn.setRequest(request);
        TransactionManager2.setStartTime(txn, request.getTimestamp());
        TransactionManager2.setActive(txn, true);
        if (AppConfig2.getConfig().isEnabled() && PinAppSession.getInstance().isAvailable() && runDataOnly) {
            TransactionManager2.setPinListener(txn, new PinEntryListener(this));
            txn.closeSession();
            return null;
        }
        txn.setCustomListener(listener);
        return null;
    }

    public Object dispatch(int n, Object... array) {
        return handleRequest(n, array);
    }

    @Override
    public void run() {
        handleRequest(111962);
    }
}
