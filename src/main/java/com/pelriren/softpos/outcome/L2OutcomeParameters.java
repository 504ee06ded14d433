package com.pelriren.softpos.outcome;

/**
 * Outcome parameter set of the kernel's outcome (read from its JSON by L2Outcome).
 */
public class L2OutcomeParameters {
    private OutcomeType status;
    private CVMType cvmType;
    private CardInterface alternateInterfacePreference;
    private OnlineResponseType onlineResponseData;
    private UIRequest uiRequestOnOutCome;
    private UIRequest uiRequestOnRestart;

    public CVMType getCvmType() {
        return cvmType;
    }

    public UIRequest getUiRequestOnOutCome() {
        return uiRequestOnOutCome;
    }

    public UIRequest getUiRequestOnRestart() {
        return uiRequestOnRestart;
    }
}
