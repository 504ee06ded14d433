package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class RegistrationCompletionTask implements Runnable {

	final RegisterResponseCallback callback;
	final TerminalCapabilities capabilities;

	public RegistrationCompletionTask(RegisterResponseCallback callback, TerminalCapabilities capabilities) {
		this.callback = callback;
		this.capabilities = capabilities;
	}

    private Object dispatch(int selector, Object... params) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;
        try {
            String y = (new StringBuilder()).append(callback.listener.getHead().toString())
                    .append(callback.listener.getTail().toString()).toString();

            AppConfig2.setInstance(SoftPosRegistrar.getConfig(callback.connector).resolve(capabilities, y));

            TokenInterceptor.nonce = AppConfig2.getInstance().getNonce();
            TokenInterceptor.iv = AppConfig2.getInstance().getIv();

            SoftPosRegistrar.setBusy(callback.connector, capabilities.isPartialRefundSupported());
            SoftPosRegistrar.setFallback(callback.connector, capabilities.isForcePin());

            SoftPosRegistrar.getTerminal(callback.connector).getSettings().apply(
                    capabilities.isIssuerIdNumExtendedSupported(),
                    capabilities.isPartialVoidSupported()
            );

            RetrofitClient.clearRetrofit();
            SoftPosRegistrar.getRegistration(callback.connector).complete(null, ResultCode.SUCCESS);

        } catch (Throwable throwable) {
            SoftPosLogger.logStackTrace(throwable, false);
            SoftPosRegistrar.getRegistration(callback.connector).fail(InternalErrorCodes.E100, throwable.getLocalizedMessage());
        }
        return null;
    }

    public Object invoke(int selector, Object... params) {
        return dispatch(selector, params);
    }

	@Override
	public void run() {
        dispatch(0x9E00);
	}
}
