package com.bellera.app.top.uilayer;

/**
 * What BatchSettlementCallBack is handed by the settlement TCP exchange (UIAmountEntryScreen$16$1):
 * the task that started the settlement, whose screen the result is reported to.
 */
class SettlementStarter {
    final UIAmountEntryScreen$16 action;

    SettlementStarter(UIAmountEntryScreen$16 action) {
        this.action = action;
    }
}
