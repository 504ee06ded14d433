package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;

public class ApiCallTask implements Runnable
{
    final TaskRunner service;
    final SecurityReport request;
    
    public ApiCallTask(final TaskRunner service, final SecurityReport request) {
        this.service = service;
        this.request = request;
    }
    
    @Override
    public void run() {
        this.perform(115661, new Object[0]);
    }
    
    private Object perform(final int n, final Object... array) {
        if (n % (0xf9edff39 ^ SeededRandom.getIntValue()) != 0x3e0) {
            return null;
        }
        try {
            final DeviceAttestation deviceAttestation = this.service.createPayload(this.request);
            (AppConfig2.getSession() != null
                    ? ApiCalls.attestationInit2(new PayloadBuilder<DeviceAttestation>().createPayloadDefault(deviceAttestation, DeviceAttestation.class))
                    : ApiCalls.logEventRequestInit2(new PayloadBuilder<DeviceAttestation>().createPayloadAlt(deviceAttestation, DeviceAttestation.class)))
                    .enqueue(new LoggingCallback(this));
        }
        catch (Throwable t) {
            SoftPosLogger.logStackTrace(t, false);
            final String simpleName = this.getClass().getSimpleName();
            // decode the obfuscated log text
            final int seed = SecureRandomSource.nextInt2();
            final short key = (short)(~seed & 0x7f84 | ~0x7f84 & seed);
            final int[] codes = new int[24];
            final StringCodeReader stringCodeReader = new StringCodeReader("");
            int index = 0;
            while (stringCodeReader.hasMore()) {
                final int codePoint = stringCodeReader.readCodePoint();
                final IntCodec select = IntCodec.select(codePoint);
                final int offset = select.offset(codePoint);
                int sum = key;
                int addend = index;
                while (addend != 0) {
                    final int next = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = next;
                }
                codes[index] = select.transform(offset - sum);
                int carry = 1;
                while (carry != 0) {
                    final int next = index ^ carry;
                    carry = (index & carry) << 1;
                    index = next;
                }
            }
            SoftPosLogger.e(simpleName, new String(codes, 0, index));
        }
        return null;
    }
    
    public Object dispatch(final int n, final Object... array) {
        return this.perform(n, array);
    }
}
