/*
 * Holds a Flutter method call result together with a code or status and an error message, and
 * passes all three to the register or transaction result routine when run. Type 0 selects
 * register, and all other values select transaction.
 */
package com.obvoria.payment;

import io.flutter.plugin.common.MethodChannel;

// Runnable wrapper classes for lambda expressions in MainActivity
public final class RegisterTransactionRunnable implements Runnable {
    public final MethodChannel.Result controller;
    /**
     * Forwarded unchanged, so whether it is read as a code or as a status depends on which routine
     * the type selects.
     */
    public final String codeOrStatus;
    public final String errorMessage;
    public final int type;

    public RegisterTransactionRunnable(MethodChannel.Result ctrl, String codeOrStatus, String errorMessage, int type) {
        this.type = type;
        this.controller = ctrl;
        this.codeOrStatus = codeOrStatus;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                MainActivity.deliverRegisterResult(controller, codeOrStatus, errorMessage);
                break;
            default:
                MainActivity.deliverTransactionResult(controller, codeOrStatus, errorMessage);
                break;
        }
    }
}
