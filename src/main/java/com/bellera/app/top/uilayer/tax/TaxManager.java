/*
 * Reads tax settings from a Tip parameter object: whether tax applies, the state and local rates
 * and labels, whether the merchant may remove tax, and whether removal needs a password prompt.
 * Every query returns 0.0, an empty label or false when baseTip is null. Rates and labels also
 * require the tax flag to be "1".
 */
package com.bellera.app.top.uilayer.tax;

import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.utility.Utils;

public class TaxManager {
    private static TaxManager taxManager;

    public static TaxManager getInstance() {
        if (taxManager == null) {
            taxManager = new TaxManager();
        }
        return taxManager;
    }

    public double getLocalTax(Tip baseTip, double value) {

        double amount = 0.0;

        if (isTaxEnabled(baseTip) && Utils.checkStringValue(baseTip.getLOCAL_TAX())) {
            // The rate is a percentage: a LOCAL_TAX of "8.25" on a value of 200 gives 8.25 * 200 /
            // 100 = 16.5.
            amount = Double.parseDouble(baseTip.getLOCAL_TAX()) * value / 100;
        }
        return amount;
    }

    public String getLocalTaxLabel(Tip baseTip) {

        String label = "";
        if (baseTip != null) {
            // The local tax is labelled by TAX2_LABL, and the state tax uses TAX1_LABL.
            if (isTaxEnabled(baseTip) && Utils.checkStringValue(baseTip.getTAX2_LABL())) {
                label = baseTip.getTAX2_LABL();
            }
        }
        return label;
    }

    public double getStateTax(Tip baseTip, double value) {

        double amount = 0.0;

        if (isTaxEnabled(baseTip) && Utils.checkStringValue(baseTip.getSTATE_TAX())) {
            // Computed the same way as the local tax, but from STATE_TAX: "6" on 50 gives 6 * 50 /
            // 100 = 3.0.
            amount = Double.parseDouble(baseTip.getSTATE_TAX()) * value / 100;
        }
        return amount;
    }

    public String getStateTaxLabel(Tip baseTip) {

        String label = "";
        if (baseTip != null) {
            if (isTaxEnabled(baseTip) && Utils.checkStringValue(baseTip.getTAX1_LABL())) {
                label = baseTip.getTAX1_LABL();
            }
        }
        return label;
    }

    public boolean canRemoveTax(Tip baseTip) {

        return baseTip != null && baseTip.getMERCH_CAN_RM_TAX() != null && baseTip.getMERCH_CAN_RM_TAX().equalsIgnoreCase("1");
    }

    public boolean isTaxEnabled(Tip baseTip) {

        if (baseTip != null) {
            // Only the exact string "1" enables tax.
            return baseTip.getTAX().equals("1");
        }
        return false;
    }

    public boolean passwordPromptEnabled(Tip baseTip) {

        return baseTip != null && Utils.checkStringValue(baseTip.getPSWD_PRT_RM_OPTION()) && baseTip.getPSWD_PRT_RM_OPTION().equals("1");
    }
}
