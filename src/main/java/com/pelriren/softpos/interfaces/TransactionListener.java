package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.kernel.BeepType;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;

import orion.acquila.libra.core.ScaRequest;

/**
 * Events of one card transaction started by SoftPosService.startTransaction.
 */
public interface TransactionListener {
    void onCardDetected();

    void onCardReadSuccess();

    void onCardReadFail();

    void onCardRemoved();

    void onCardStillExists();

    void onGoOnline(CardType cardType);

    void onPlaySound(BeepType beepType);

    void onCompleted(TransactionResult result);

    void onTimeout();

    void onStartTransactionError(SoftPosError error);

    // The cardholder step of the request went through: the card read is done.
    default void onSuccess(ScaRequest request) {
        onCardReadSuccess();
    }
}
