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
    final SoftPosService this$0;
    final RegisterListener val$listener;
    final String val$activationCode;
    final String val$terminalId;
    final String val$merchantId;

    public SoftPosRegisterTask(SoftPosService service, RegisterListener listener, String activationCode, String terminalId, String merchantId) {
        this.this$0 = service;
        this.val$listener = listener;
        this.val$activationCode = activationCode;
        this.val$terminalId = terminalId;
        this.val$merchantId = merchantId;
    }

    @Override
    public void run() {
        dispatch(15788, new Object[0]);
    }

    public Object invoke(int paramInt, Object... paramVarArgs) {
        return dispatch(paramInt, paramVarArgs);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int paramInt, Object... paramVarArgs) {
        switch (paramInt % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 992:
                try {
                    if (!SoftPosService.access$100(this.this$0)) {
                        SoftPosError error = new SoftPosError();
                        error.setErrorCode(InternalErrorCodes.E120);
                        this.val$listener.onRegisterError(error);
                        return null;
                    }
                    TerminalConfig3 terminalConfig3 = new TerminalConfig3();
                    terminalConfig3.setActivationCode(this.val$activationCode);
                    terminalConfig3.setTerminalId(this.val$terminalId);
                    terminalConfig3.setMerchantId(this.val$merchantId);
                    SoftPosService.access$500(this.this$0).register(terminalConfig3, new SoftPosRegisterResultListener(this));
                    return null;
                } catch (Exception exception) {
                    // Decodes the log tag.
                    short key = (short) (MersenneTwister.seed() ^ 0xffffebb9);
                    int[] codes = new int[27];
                    StringCodeReader reader = new StringCodeReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int code = reader.next();
                        IntCodec codec = IntCodec.of(code);
                        codes[count] = DecodeHelper.decodeSeeded(key, key, count, codec.decode(code), codec);
                        count++;
                    }
                    SoftPosLogger.e(new String(codes, 0, count), exception.getMessage());
                    if (SoftPosRegistrar.inProgress)
                        SoftPosService.access$400(this.this$0).cancelRegistration();
                    SoftPosLogger.logStackTrace(exception, false);
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(InternalErrorCodes.E100);
                    error.setInternalErrorMessage(exception.getLocalizedMessage());
                    this.val$listener.onRegisterError(error);
                    return null;
                }
        }
        return null;
    }
}
