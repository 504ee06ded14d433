/*
 * Delivers a register or settle message to a Flutter method call result when run, using the stored
 * merchant alias. Type 0 picks the register message, and every other type picks the settle
 * message.
 */
package com.obvoria.payment;

import io.flutter.plugin.common.MethodChannel;

public final class RegisterSettleRunnable implements Runnable {
    public final MethodChannel.Result controller;
    public final String merchantAlias;
    public final int type;

    public RegisterSettleRunnable(MethodChannel.Result ctrl, String merchant, int type) {
        this.type = type;
        this.controller = ctrl;
        this.merchantAlias = merchant;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                MainActivity.deliverRegisterMessage(controller, merchantAlias);
                break;
            default:
                MainActivity.deliverSettleMessage(controller, merchantAlias);
                break;
        }
    }
}
