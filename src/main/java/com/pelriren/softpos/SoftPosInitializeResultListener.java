/*
 * Adapts the SDK initializer's result callbacks for the InitializeListener held by a
 * SoftPosInitializeTask. A permission request or an error is forwarded unchanged. A
 * register-needed result and a ready result both mark the service as initialized, which the other
 * tasks check before they do any work. Before it reports ready, the gateway is checked, refreshed
 * once through the transaction manager, and checked again.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.InitializeListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;

import orion.acquila.libra.core.SeededRandom;

class SoftPosInitializeResultListener implements InitializeListener {
    final SoftPosInitializeTask task;

    public SoftPosInitializeResultListener(SoftPosInitializeTask task) {
        this.task = task;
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

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int op, Object... args) {
        switch (op % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 809:
                // Marks the service initialized even though it is not yet registered; without
                // this, SoftPosRegisterTask would reject the registration with E120.
                SoftPosService.setInitialized(this.task.service, true);
                this.task.listener.onRegisterNeed();
                return null;
            case 796:
                // Either gateway being ready is enough.
                if (SoftPosService.getGateway(this.task.service).isPrimaryReady() || SoftPosService.getGateway(this.task.service).isSecondaryReady()) {
                    SoftPosService.setInitialized(this.task.service, true);
                    this.task.listener.onPOSReady();
                    return null;
                }
                // Refreshes the transaction manager's state once, then checks both gateways again;
                // there is no further retry.
                SoftPosService.getTransactionManager(this.task.service).refreshState();
                if (SoftPosService.getGateway(this.task.service).isPrimaryReady() || SoftPosService.getGateway(this.task.service).isSecondaryReady()) {
                    SoftPosService.setInitialized(this.task.service, true);
                    this.task.listener.onPOSReady();
                    return null;
                }
                // When neither gateway is ready after the refresh, the service is not marked
                // initialized and the listener gets E106 instead of onPOSReady.
                SoftPosError softPosError = new SoftPosError();
                softPosError.setErrorCode(InternalErrorCodes.E106);
                this.task.listener.onInitializeError(softPosError);
                return null;
            case 764:
                this.task.listener.onInitializeError((SoftPosError)args[0]);
                return null;
            case 798:
                // A raw cast; the element type is not checked here.
                ArrayList permissions = (ArrayList)args[0];
                this.task.listener.onPermissionNeed(permissions);
                return null;
        }
        return null;
    }
}
