/*
 * Stores two integer settings, credit_init and debit_init, each 0 until set, plus a public id that
 * starts at 1.
 */
package com.bellera.app.top.business.models;

public class WizarEmvParam {

    public int id = 1;
    private int credit_init;
    private int debit_init;

    public int getCredit_init() {
        return credit_init;
    }

    public int getDebit_init() {
        return debit_init;
    }

    public void setCredit_init(int credit_init) {
        this.credit_init = credit_init;
    }

    public void setDebit_init(int debit_init) {
        this.debit_init = debit_init;
    }
}
