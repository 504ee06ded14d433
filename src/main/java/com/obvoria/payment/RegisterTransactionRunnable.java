package com.obvoria.payment;

import payment.PaymentController;

// Runnable wrapper classes for lambda expressions in MainActivity
public final class RegisterTransactionRunnable implements Runnable {
    public final PaymentController controller;
    public final String merchantAlias;
    public final String arg2;
    public final int type;

    public RegisterTransactionRunnable(PaymentController ctrl, String merchant, String arg, int type) {
        this.type = type;
        this.controller = ctrl;
        this.merchantAlias = merchant;
        this.arg2 = arg;
    }

    @Override
    public void run() {
        // Type 0 delivers a register result. Every other value delivers a transaction result, not
        // only 1, so a mistyped code silently takes the transaction path.
        switch (type) {
            case 0:
                MainActivity.deliverRegisterResult(controller, merchantAlias, arg2);
                break;
            default:
                MainActivity.deliverTransactionResult(controller, merchantAlias, arg2);
                break;
        }
    }
}
