package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.results.CardlessTransactionResult;
import com.pelriren.softpos.results.SoftPosError;

/**
 * Result of a transaction sent to the host without a card read (void, refund, receipt).
 */
public interface CardlessTransactionListener {
    void onCardlessTransactionSuccess(CardlessTransactionResult result);

    void onCardlessTransactionError(SoftPosError error);
}
