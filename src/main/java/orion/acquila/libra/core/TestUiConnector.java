package orion.acquila.libra.core;

import com.pelriren.softpos.utils.SoftPosInfo;

public class TestUiConnector implements Runnable {
    final NfcKernelBridge target;

    public TestUiConnector(NfcKernelBridge target) {
        this.target = target;
    }

    public Object invoke(int methodId, Object... params) {
        return dispatch(methodId, params);
    }

    /**
     * Passes the test UI address, port, certificate and the beep sample rate to the target bridge.
     */
    @Override
    public void run() {
        dispatch(108263);
    }

    /**
     * Dispatches method calls of this connector by method identifier.
     *
     * @param methodId The identifier of the method to dispatch.
     * @return {@code null} in every case.
     */
    private Object dispatch(int methodId, Object... params) {
        switch (methodId % (SeededRandom.getIntValue()^0xf9edff39)) {
            case 992:
                // run
                NfcKernelBridge.forwardCall(target,
                        SoftPosInfo.getTestUIIP(),
                        SoftPosInfo.getTestUIPort(),
                        SoftPosInfo.getTestUICert(),
                        SoftPosInfo.getBeepSampleRate());
                return null;
        }

        return null;
    }

    /**
     * Extracts a byte value from an integer token.
     *
     * @param token The integer from which to extract the byte.
     * @param shift The index of the byte, counted from the least significant one.
     * @return The selected byte of the `token`.
     */
    public static byte extractByte(int token, int shift) {
        return (byte) dispatchStatic(2, token, shift);
    }

    public static Object dispatchStatic(int methodId, Object... params) {
        switch (methodId % (SeededRandom.getIntValue()^0xf9edff39)) {
            case 2:
                return (byte) (((int) params[0] >> (((int) params[1]) * 8)) & 0xFF);
            default:
                return null;
        }
    }
}
