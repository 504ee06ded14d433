package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.kernel.BeepType;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;

/**
 * Events of the contactless kernel during a card read, as L2KernelNative2Java hands them on.
 */
public interface L2KernelListener {
    void onCardDetected();

    void onCardReadSuccess();

    void onCardReadFail();

    void onGetCardData(byte[] cardData);

    void onGoOnline(byte[] responseData);

    void onGetOutcome(String outcome);

    void onOutcomeMsgId(String msgId);

    void onGetL2ErrorIndication(byte[] indicationData);

    void onPlaySound(BeepType beepType);

    void onDoubleTapNeeded(byte[] data, int transactionTypeId);

    void onRupaySecondTap();

    void onSuccess(TransactionResult result);

    void onFail(TransactionResult result, String message);

    void onError(SoftPosError error);

    void onTimeout();

    void onL2ResponseTimeout();
}
