/*
 * Maps each KernelResultType ordinal to a case number from 1 to 4 for switch statements elsewhere;
 * every other constant keeps the default 0.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.kernel.KernelResultType;

class KernelResultOrdinals {
    static final int[] $SwitchMap$com$pelriren$softpos$kernel$KernelResultType = new int[KernelResultType.values().length];

    static {
        // Each lookup has its own try, so a constant missing from the KernelResultType that is
        // linked at run time leaves its slot at 0 without stopping the rest.
        try {
            $SwitchMap$com$pelriren$softpos$kernel$KernelResultType[KernelResultType.EMV_OFFLINE_ACCEPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelriren$softpos$kernel$KernelResultType[KernelResultType.EMV_ONLINE_ACCEPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelriren$softpos$kernel$KernelResultType[KernelResultType.EMV_GO_ONLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelriren$softpos$kernel$KernelResultType[KernelResultType.EMV_CARD_COMM_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
