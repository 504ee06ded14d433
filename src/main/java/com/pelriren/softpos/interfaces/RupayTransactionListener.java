package com.pelriren.softpos.interfaces;

/** Told when a RuPay card is to be tapped a second time. */
public interface RupayTransactionListener {
    void onSecondTap();
}
