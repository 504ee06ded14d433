package com.bellera.app.top.uilayer;

/**
 * What BatchSettlementCallBack is handed by the settlement TCP exchange
 * (AmountEntrySettlementResponseListener): the task that started the settlement, whose screen the
 * result is reported to.
 */
class SettlementStarter {
    final AmountEntrySettlementTask action;

    SettlementStarter(AmountEntrySettlementTask action) {
        this.action = action;
    }
}
