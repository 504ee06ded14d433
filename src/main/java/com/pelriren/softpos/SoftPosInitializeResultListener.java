package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;

import orion.acquila.libra.core.SeededRandom;

class SoftPosInitializeResultListener implements InitializeListener {
    final SoftPosInitializeTask this$1;

    public SoftPosInitializeResultListener(SoftPosInitializeTask outer) {
        this.this$1 = outer;
    }

    @Override
    public void onPermissionNeed(ArrayList<String> paramArrayList) {
        dispatch(64914, new Object[] { paramArrayList });
    }

    @Override
    public void onRegisterNeed() {
        dispatch(87119, new Object[0]);
    }

    @Override
    public void onPOSReady() {
        dispatch(115465, new Object[0]);
    }

    @Override
    public void onInitializeError(SoftPosError paramSoftPosError) {
        dispatch(104336, new Object[] { paramSoftPosError });
    }

    public Object invoke(int paramInt, Object... paramVarArgs) {
        return dispatch(paramInt, paramVarArgs);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int paramInt, Object... paramVarArgs) {
        switch (paramInt % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 809:
                SoftPosService.access$102(this.this$1.this$0, true);
                this.this$1.val$listener.onRegisterNeed();
                return null;
            case 796:
                if (SoftPosService.access$000(this.this$1.this$0).isPrimaryReady() || SoftPosService.access$000(this.this$1.this$0).isSecondaryReady()) {
                    SoftPosService.access$102(this.this$1.this$0, true);
                    this.this$1.val$listener.onPOSReady();
                    return null;
                }
                SoftPosService.access$200(this.this$1.this$0).refreshState();
                if (SoftPosService.access$000(this.this$1.this$0).isPrimaryReady() || SoftPosService.access$000(this.this$1.this$0).isSecondaryReady()) {
                    SoftPosService.access$102(this.this$1.this$0, true);
                    this.this$1.val$listener.onPOSReady();
                    return null;
                }
                SoftPosError softPosError = new SoftPosError();
                softPosError.setErrorCode(InternalErrorCodes.E106);
                this.this$1.val$listener.onInitializeError(softPosError);
                return null;
            case 764:
                this.this$1.val$listener.onInitializeError((SoftPosError)paramVarArgs[0]);
                return null;
            case 798:
                ArrayList arrayList = (ArrayList)paramVarArgs[0];
                this.this$1.val$listener.onPermissionNeed(arrayList);
                return null;
        }
        return null;
    }
}
