/*
 * Registers the terminal with the SDK. When the service is initialized, the activation code,
 * terminal id and merchant id are copied into a TerminalConfig3 and handed to the registrar
 * together with a SoftPosRegisterResultListener, which reports the outcome and reads this task's
 * fields for logging. When the service is not initialized, the listener gets E120. When starting
 * fails, a decoded tag and the exception message are logged, any registration in progress is
 * cancelled, and E100 is reported.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.RegisterListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.MersenneTwister;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosRegistrar;
import orion.acquila.libra.core.StringCodeReader;
import orion.acquila.libra.core.TerminalConfig3;

class SoftPosRegisterTask implements Runnable {
    final SoftPosService service;
    final RegisterListener listener;
    /**
     * Copied into the registration config and also placed in the result listener's log messages.
     */
    final String activationCode;
    /**
     * Used both for the registration and in the result listener's log messages.
     */
    final String terminalId;
    final String merchantId;

    public SoftPosRegisterTask(SoftPosService service, RegisterListener listener, String activationCode, String terminalId, String merchantId) {
        this.service = service;
        this.listener = listener;
        this.activationCode = activationCode;
        this.terminalId = terminalId;
        this.merchantId = merchantId;
    }

    @Override
    public void run() {
        dispatch(15788, new Object[0]);
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int op, Object... args) {
        switch (op % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 992:
                try {
                    // Registration is refused until initialization has marked the service; a
                    // register-needed result from initialization is enough.
                    if (!SoftPosService.isInitialized(this.service)) {
                        SoftPosError error = new SoftPosError();
                        error.setErrorCode(InternalErrorCodes.E120);
                        this.listener.onRegisterError(error);
                        return null;
                    }
                    TerminalConfig3 terminalConfig3 = new TerminalConfig3();
                    terminalConfig3.setActivationCode(this.activationCode);
                    terminalConfig3.setTerminalId(this.terminalId);
                    terminalConfig3.setMerchantId(this.merchantId);
                    // The outcome arrives later through the result listener, not as a return
                    // value.
                    SoftPosService.getRegistrar(this.service).register(terminalConfig3, new SoftPosRegisterResultListener(this));
                    return null;
                } catch (Exception exception) {
                    // Decodes the log tag.
                    short key = (short) (MersenneTwister.seed() ^ 0xffffebb9);
                    // Holds at most 27 decoded code points; more would throw
                    // ArrayIndexOutOfBoundsException.
                    int[] codes = new int[27];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        IntCodec codec = IntCodec.of(code);
                        codes[count] = DecodeHelper.decodeSeeded(key, key, count, codec.decode(code), codec);
                        count++;
                    }
                    // Logs the plain message, while the error sent to the listener carries the
                    // localized message.
                    SoftPosLogger.e(new String(codes, 0, count), exception.getMessage());
                    // A registration that already started is cancelled before the error is
                    // reported, so the SDK is not left mid-registration.
                    if (SoftPosRegistrar.inProgress)
                        SoftPosService.getSdkContext(this.service).cancelRegistration();
                    SoftPosLogger.logStackTrace(exception, false);
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(InternalErrorCodes.E100);
                    error.setInternalErrorMessage(exception.getLocalizedMessage());
                    this.listener.onRegisterError(error);
                    return null;
                }
        }
        return null;
    }
}
