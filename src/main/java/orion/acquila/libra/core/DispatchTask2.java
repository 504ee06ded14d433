package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class DispatchTask2 implements Runnable {

	final RegisterResponseCallback session;
	final TerminalCapabilities listener;

	public DispatchTask2(RegisterResponseCallback session, TerminalCapabilities listener) {
		this.session = session;
		this.listener = listener;
	}

    private Object dispatch(int selector, Object... params) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;
        try {
            String y = (new StringBuilder()).append(session.listener.getHead().toString())
                    .append(session.listener.getTail().toString()).toString();

            AppConfig2.setInstance(SoftPosRegistrar.getConfig(session.connector).resolve(listener, y));

            TokenInterceptor.nonce = AppConfig2.getInstance().getNonce();
            TokenInterceptor.iv = AppConfig2.getInstance().getIv();

            SoftPosRegistrar.setBusy(session.connector, listener.isPartialRefundSupported());
            SoftPosRegistrar.setFallback(session.connector, listener.isForcePin());

            SoftPosRegistrar.getTerminal(session.connector).getSettings().apply(
                    listener.isIssuerIdNumExtendedSupported(),
                    listener.isPartialVoidSupported()
            );

            RetrofitClient.clearRetrofit();
            SoftPosRegistrar.getRegistration(session.connector).complete(null, ResultCode.SUCCESS);

        } catch (Throwable throwable) {
            SoftPosLogger.logStackTrace(throwable, false);
            SoftPosRegistrar.getRegistration(session.connector).fail(InternalErrorCodes.E100, throwable.getLocalizedMessage());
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
