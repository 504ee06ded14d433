package com.pelriren.softpos.outcome;

/**
 * Outcome the contactless kernel reports at the end of a card read (its JSON is read with Moshi):
 * the kernel result code, the kernel that read the card (hex id) and the outcome parameters.
 */
public class L2Outcome {
    private int errorCode;
    private String kernelId;
    private L2OutcomeParameters l2OutcomeParameters;

    public int getErrorCode() {
        return errorCode;
    }

    public String getKernelId() {
        return kernelId;
    }

    public L2OutcomeParameters getL2OutcomeParameters() {
        return l2OutcomeParameters;
    }
}
