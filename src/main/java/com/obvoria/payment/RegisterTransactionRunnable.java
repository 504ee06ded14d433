package com.obvoria.payment;

import payment.PaymentController;

// Runnable wrapper classes for lambda expressions in MainActivity
public final class RegisterTransactionRunnable implements Runnable {
    public final PaymentController controller;
    public final String merchantAlias;
    public final String errorMessage;
    public final int type;

    public RegisterTransactionRunnable(PaymentController ctrl, String merchant, String errorMessage, int type) {
        this.type = type;
        this.controller = ctrl;
        this.merchantAlias = merchant;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // Type 0 delivers a register result. Every other value delivers a transaction result, not
        // only 1, so a mistyped code silently takes the transaction path.
        switch (type) {
            case 0:
                MainActivity.deliverRegisterResult(controller, merchantAlias, errorMessage);
                break;
            default:
                MainActivity.deliverTransactionResult(controller, merchantAlias, errorMessage);
                break;
        }
    }
}
