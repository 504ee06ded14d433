/*
 * Works out card fees, cash-side tax splits and discounts for a payment and the totals built on
 * them. Each calculate method reads the amount, tip and taxes from static BaseActivity fields and
 * branches on the FeeManager fee type and its flags. It writes the result back into BaseActivity,
 * then calls FeeCallBack.getData_2(""). The fee goes either into per-component fields (base, tip,
 * local tax and state tax fee) or into one fee amount with a custom label. The total and check
 * methods read those same static fields, so they give current results only after the matching
 * calculate or set method has run.
 */
package com.bellera.app.top.uilayer.breakup;

import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.tax.TaxManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

/**
 * Holds no per-payment data of its own. Every method reads or writes the static fields of
 * BaseActivity, so calls made through different references act on the same payment state.
 */
public class BreakUpManager {


    /**
     * The lazily created single instance returned by getInstance.
     */
    private static BreakUpManager breakUpManager;

    /**
     * Creates the instance on the first call and returns the same object afterwards. No
     * synchronization is used, so two threads making the first call at once could each create one.
     */
    public static BreakUpManager getInstance() {
        if (breakUpManager == null) {
            breakUpManager = new BreakUpManager();
        }
        return breakUpManager;
    }


    /**
     * Fills the BaseActivity fee fields for a credit payment. The fee type picks the formula and
     * the FeeManager flags pick which parts are charged. Every path, including a null feeManager
     * and an unknown type, ends by calling feeCallBack.getData_2(""), so the caller is always
     * notified.
     */
    public void calculateCreditCardFee(FeeManager feeManager, FeeCallBack feeCallBack) {

        // The four inputs are read once here. In case "8", baseAmountD, localTaxD and stateTaxD
        // are reassigned later to cash-side values.
        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipD = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double localTaxD = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double stateTaxD = Utils.getDoubleValue(BaseActivity.getStateTax());

        if (feeManager != null) {
            // Types "1" and "6" share one formula, as do "4" and "7". Any type not listed falls to
            // default, which writes nothing and only notifies the callback.
            switch (feeManager.getFeeType()) {
                case "1":
                case "6":
                    // Percent mode charges each part separately, so every getCalculatedFee result
                    // can be shown on its own line or added into one labelled fee.
                    if (feeManager.feeByPercent()) {

                        double baseAmountFee =
                                feeManager.getCalculatedFee(baseAmountD);
                        double tipAmountFee = 0.00;

                        if (feeManager.getFeeOnTip()) {
                            tipAmountFee = feeManager.getCalculatedFee(tipD);
                        }

                        double localTaxFee = 0.00;
                        double stateTaxFee = 0.00;

                        if (feeManager.getFeeOnTax()) {
                            localTaxFee = feeManager.getCalculatedFee(localTaxD);
                            stateTaxFee = feeManager.getCalculatedFee(stateTaxD);
                        }

                        // When a fee label is shown, the four component fees are zeroed and only
                        // their sum goes to the fee amount. Totals read both sides, so zeroing the
                        // components stops the fee from being counted twice.
                        if (feeManager.showFeeLabel()) {
                            double feeSum = baseAmountFee + tipAmountFee + localTaxFee + stateTaxFee;
                            BaseActivity.setBaseFee("0.00");
                            BaseActivity.setTipFee("0.00");
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");

                            // If Utils.isValidAmount rejects the sum, the fee amount and label are
                            // left as they were, not reset.
                            if (Utils.isValidAmount(feeSum)) {
                                BaseActivity.setFeeAmount(String.valueOf(feeSum));
                                BaseActivity.setCustomFeeLabel(feeManager.getLabelText());
                            }
                        } else {
                            // Without a label, each part's fee is stored on its own line and the
                            // single fee amount and label are cleared.
                            BaseActivity.setBaseFee(String.valueOf(baseAmountFee));
                            BaseActivity.setTipFee(String.valueOf(tipAmountFee));
                            BaseActivity.setLocalTaxFee(String.valueOf(localTaxFee));
                            BaseActivity.setStateTaxFee(String.valueOf(stateTaxFee));
                            BaseActivity.setFeeAmount("0.00");
                            BaseActivity.setCustomFeeLabel("");
                        }

                    } else {
                        // Flat mode charges one fee on a combined amount. For example, base 20.00
                        // with tip 3.00 and taxes 1.00 and 0.50, with both flags on, passes 24.50
                        // to getCalculatedFee once.
                        double amountD = baseAmountD;
                        double taxD = 0.00;

                        if (feeManager.getFeeOnTip()) {
                            amountD += tipD;
                        }

                        if (feeManager.getFeeOnTax()) {
                            taxD = localTaxD + stateTaxD;
                            amountD += taxD;
                        }
                        double baseAmountFee = feeManager.getCalculatedFee(amountD);

                        if (feeManager.showFeeLabel()) {
                            BaseActivity.setBaseFee("0.00");
                            BaseActivity.setTipFee("0.00");
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");

                            if (Utils.isValidAmount(baseAmountFee)) {
                                BaseActivity.setFeeAmount(String.valueOf(baseAmountFee));
                                BaseActivity.setCustomFeeLabel(feeManager.getLabelText());
                            }
                        } else {
                            // The whole flat fee goes on the base fee line because it can't be
                            // split back into parts.
                            BaseActivity.setBaseFee(String.valueOf(baseAmountFee));
                            BaseActivity.setTipFee("0.00");
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");
                            BaseActivity.setFeeAmount("0.00");
                            BaseActivity.setCustomFeeLabel("");
                        }
                    }
                    // Notifies the caller only after all BaseActivity fields for this type are
                    // written, so the callback can read finished values.
                    feeCallBack.getData_2("");
                    break;
                // This type takes its flags and labels from the surcharge settings of FeeManager,
                // not its fee settings. Taxes are never charged here.
                case "2":
                    if (feeManager.feeByPercent()) {
                        double baseAmountFee = feeManager.getCalculatedSurChargeCredit(baseAmountD);
                        double tipAmountFee = 0.00;

                        if (feeManager.getSurChargeOnTip()) {
                            tipAmountFee = feeManager.getCalculatedSurChargeCredit(tipD);
                        }

                        // Same two display shapes as types "1"/"6": one labelled sum, or a split
                        // base line and tip line with the tax fee lines zeroed.
                        if (feeManager.showSurChargeLabelForCredit()) {
                            double surChargeFeeSum = baseAmountFee + tipAmountFee;

                            BaseActivity.setBaseFee("0.00");
                            BaseActivity.setTipFee("0.00");
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");

                            if (Utils.isValidAmount(surChargeFeeSum)) {
                                BaseActivity.setFeeAmount(String.valueOf(surChargeFeeSum));
                                BaseActivity.setCustomFeeLabel(feeManager.getSurChargeDisplayLabelForCredit());
                            }
                        } else {
                            BaseActivity.setBaseFee(String.valueOf(baseAmountFee));
                            BaseActivity.setTipFee(String.valueOf(tipAmountFee));
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");
                            BaseActivity.setFeeAmount("0.00");
                            BaseActivity.setCustomFeeLabel("");
                        }

                    } else {
                        // Flat mode charges once on base plus tip when getSurChargeOnTip is on,
                        // otherwise on the base alone, and never on taxes.
                        double surChargeFee = 0.00;
                        if (feeManager.getSurChargeOnTip()) {
                            surChargeFee = feeManager.getCalculatedSurChargeCredit((baseAmountD + tipD));
                        } else {
                            surChargeFee = feeManager.getCalculatedSurChargeCredit(baseAmountD);
                        }
                        if (feeManager.showSurChargeLabelForCredit()) {
                            BaseActivity.setBaseFee("0.00");
                            BaseActivity.setTipFee("0.00");
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");
                            if (Utils.isValidAmount(surChargeFee)) {
                                BaseActivity.setFeeAmount(String.valueOf(surChargeFee));
                                BaseActivity.setCustomFeeLabel(feeManager.getSurChargeDisplayLabelForCredit());
                            }
                        } else {
                            BaseActivity.setBaseFee(String.valueOf(surChargeFee));
                            BaseActivity.setTipFee("0.00");
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");
                            BaseActivity.setFeeAmount("0.00");
                            BaseActivity.setCustomFeeLabel("");
                        }
                    }
                    feeCallBack.getData_2("");
                    break;
                // This type always shows one labelled fee amount and sets the discount label with
                // a discount value of "0.00". The discount itself is filled in by
                // calculateDiscount or calculateDTIFeeAndDisc.
                case "3":
                    if (feeManager.feeByPercent()) {
                        double baseFee = feeManager.getCalculatedDTIFee(baseAmountD);
                        double tipFee = 0.00;

                        if (feeManager.getDTIOnTip()) {
                            tipFee = feeManager.getCalculatedDTIFee(tipD);
                        }
                        // The tip fee is added into the single fee. For example, 0.30 on the base
                        // and 0.06 on the tip gives a fee amount of 0.36.
                        baseFee += tipFee;

                        BaseActivity.setBaseFee("0.00");
                        BaseActivity.setTipFee("0.00");
                        BaseActivity.setLocalTaxFee("0.00");
                        BaseActivity.setStateTaxFee("0.00");
                        BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
                        BaseActivity.setDiscValue("0.00");

                        if (Utils.isValidAmount(baseFee)) {
                            BaseActivity.setFeeAmount(String.valueOf(baseFee));
                            BaseActivity.setCustomFeeLabel(feeManager.getDTIDisplayLabelForFee());
                        }
                    } else {
                        // Flat mode makes one getCalculatedDTIFee call, on base plus tip or on the
                        // base alone.
                        double baseFee = 0.00;
                        if (feeManager.getDTIOnTip()) {
                            baseFee = feeManager.getCalculatedDTIFee((baseAmountD + tipD));
                        } else {
                            baseFee = feeManager.getCalculatedDTIFee(baseAmountD);
                        }

                        BaseActivity.setBaseFee("0.00");
                        BaseActivity.setTipFee("0.00");
                        BaseActivity.setLocalTaxFee("0.00");
                        BaseActivity.setStateTaxFee("0.00");
                        BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
                        BaseActivity.setDiscValue("0.00");
                        if (Utils.isValidAmount(baseFee)) {
                            BaseActivity.setFeeAmount(String.valueOf(baseFee));
                            BaseActivity.setCustomFeeLabel(feeManager.getDTIDisplayLabelForFee());
                        }
                    }
                    feeCallBack.getData_2("");
                    break;
                case "4":
                case "7":
                    // Only percent mode writes fields. When feeByPercent is false, nothing is
                    // stored and earlier fee values remain.
                    if (feeManager.feeByPercent()) {

                        // Uses the uncapped formula, unlike types "1"/"6", which use
                        // getCalculatedFee.
                        double baseAmtFee = feeManager.getCalculatedFeeWithOutCap(baseAmountD);

                        Utils.logPrint('E', "baseFee-"+baseAmtFee);

                        Utils.logPrint('E', "is custom tip added-"+ BaseActivity.isCustomTipAdded());

                        double tipAmtFee = 0.00;

                        if (feeManager.getFeeOnTip()) {
                            double tipFee = feeManager.getCalculatedFeeWithOutCap(tipD);
                            Utils.logPrint('E', "tipFee-"+tipFee);

                            // With the tip-line display off and a valid tip fee, the tip fee is
                            // added to the base fee and the tip fee line stays 0.00. For example,
                            // 0.35 + 0.07 gives a base fee of 0.42.
                            if (!feeManager.displayFeeonTipinTipLine() && Utils.isValidAmount(tipFee)) {
                                // the fee on the tip is shown as part of the base fee
                                baseAmtFee = displayTipOnBaseAmount(baseAmtFee, tipFee);
                            } else {
                                tipAmtFee = tipFee;
                            }
                        }

                        Utils.logPrint('E', "baseFee final-"+baseAmtFee);

                        // These types always show the fee split by component, never as the single
                        // labelled amount.
                        BaseActivity.setBaseFee(String.valueOf(baseAmtFee));
                        BaseActivity.setTipFee(String.valueOf(tipAmtFee));
                        BaseActivity.setLocalTaxFee("0.00");
                        BaseActivity.setStateTaxFee("0.00");
                        BaseActivity.setFeeAmount("0.00");
                        BaseActivity.setCustomFeeLabel("");
                    }
                    feeCallBack.getData_2("");
                    break;
                // The tax fees here are gated by getTaxOnFee, where types "1"/"6" use getFeeOnTax.
                // All parts are summed into one labelled fee amount.
                case "5":
                    if (feeManager.feeByPercent()) {
                        double baseAmountFee = feeManager.getCalculatedFeeWithOutCap(baseAmountD);
                        double tipAmountFee = 0.00;
                        double localTaxFeeD = 0.00;
                        double stateTaxFeeD = 0.00;
                        if (feeManager.getFeeOnTip()) {
                            tipAmountFee = feeManager.getCalculatedFeeWithOutCap(tipD);
                        }

                        if (feeManager.getTaxOnFee()) {
                            localTaxFeeD = feeManager.getCalculatedFeeWithOutCap(localTaxD);
                            stateTaxFeeD = feeManager.getCalculatedFeeWithOutCap(stateTaxD);
                        }
                        double feeSum = baseAmountFee + tipAmountFee + localTaxFeeD + stateTaxFeeD;

                        BaseActivity.setBaseFee("0.00");
                        BaseActivity.setTipFee("0.00");
                        BaseActivity.setLocalTaxFee("0.00");
                        BaseActivity.setStateTaxFee("0.00");

                        if (Utils.isValidAmount(feeSum)) {
                            BaseActivity.setFeeAmount(String.valueOf(feeSum));
                            BaseActivity.setCustomFeeLabel(feeManager.getLabelText());
                        }

                        // The disclaimer text gets the applied percentage only when FeeManager
                        // asks for a disclaimer. Otherwise it is cleared to "".
                        BaseActivity.setAppliedFeeForDisclaimer(feeManager.isShowDisclaimerForRP() ? feeManager.getAppliedFeePercentage() : "");

                    }
                    feeCallBack.getData_2("");
                    break;

                // When simple discount is enabled and both a cash total and a card total are
                // present, the base fee is taken as their difference. Otherwise it is computed by
                // calculateCardPrice or the uncapped formula.
                case "8":
                    if (feeManager.feeByPercent()) {

                        double baseAmtFee = 0.00;

                        if (feeManager.isSimpleDiscountEnabled()) {
                            if (Utils.isValidAmount(BaseActivity.getTotalCashAmount()) && Utils.isValidAmount(BaseActivity.getCardTotalAmount())) {
                                // baseAmountD is replaced by the cash total, so the debug log
                                // below prints the cash price, not the entered amount. For
                                // example, cash 10.00 and card 10.40 give a base fee of about
                                // 0.40.
                                baseAmountD = Utils.getDoubleValue(BaseActivity.getTotalCashAmount());
                                baseAmtFee = Utils.getDoubleValue(BaseActivity.getCardTotalAmount()) - baseAmountD;
                            } else {
                                baseAmtFee = feeManager.calculateCardPrice(baseAmountD);
                            }
                        } else {
                            baseAmtFee = feeManager.getCalculatedFeeWithOutCap(baseAmountD);
                        }
                        Utils.logPrint('I', "baseAmountD-" + baseAmountD);
                        Utils.logPrint('I', "baseFee-" + baseAmtFee);

                        BaseActivity.setBaseFee(String.valueOf(baseAmtFee));
                        BaseActivity.setFeeAmount("0.00");
                        BaseActivity.setCustomFeeLabel("");

                        // This splits the local tax into a cash part and a fee. It runs only with
                        // simple discount enabled, a valid local tax, and no local tax fee that
                        // Utils.isValidAmount accepts, so the tax is not reduced a second time
                        // once a fee has been stored.
                        if (Utils.isValidAmount(BaseActivity.getLocalTax()) && !Utils.isValidAmount(BaseActivity.getLocalTaxFee()) &&
                                feeManager.isSimpleDiscountEnabled()) {
                            Utils.logPrint('I', "BaseActivity.getLocalTaxForCash()-" + BaseActivity.getLocalTaxForCash());
                            double localTaxFee = 0.00;
                            // With a stored cash tax, the fee is the difference. For example,
                            // local tax 1.04 and cash tax 1.00 give a fee of about 0.04, and the
                            // local tax becomes 1.00.
                            if (Utils.isValidAmount(BaseActivity.getLocalTaxForCash())) {
                                double localCashFee = Utils.getDoubleValue(BaseActivity.getLocalTaxForCash());
                                double cashLocalTaxFee = localTaxD - localCashFee;
                                localTaxD = localCashFee;
                                // The stored fee is a dollar-prefixed display string from
                                // prepareDisplayAmount, not the plain String.valueOf form used
                                // elsewhere.
                                BaseActivity.setLocalTaxFee(prepareDisplayAmount(cashLocalTaxFee));
                            } else {
                                // With no cash tax stored, the cash part comes from
                                // calculateSimpleDiscount and the fee from calculateCardPrice
                                // applied to that reduced value.
                                localTaxD = feeManager.calculateSimpleDiscount(localTaxD);
                                localTaxFee = feeManager.calculateCardPrice(localTaxD);
                                BaseActivity.setLocalTaxFee(prepareDisplayAmount(localTaxFee));
                            }
                            Utils.logPrint('I', "localTaxD-" + localTaxD);
                            Utils.logPrint('I', "localtaxfee-" + BaseActivity.getLocalTaxFee());
                            // Overwrites the stored local tax with its cash part, so later totals
                            // add tax and tax fee back up to the card amount.
                            BaseActivity.setLocalTax(String.valueOf(localTaxD));
                        }
                        // Same split for state tax, using the state tax fields and the state cash
                        // tax.
                        if (Utils.isValidAmount(BaseActivity.getStateTax()) && !Utils.isValidAmount(BaseActivity.getStateTaxFee()) &&
                                feeManager.isSimpleDiscountEnabled()) {
                            Utils.logPrint('I', "BaseActivity.getStateTaxForCash()-" + BaseActivity.getStateTaxForCash());
                            double stateTaxFee = 0.00;
                            if (Utils.isValidAmount(BaseActivity.getStateTaxForCash())) {
                                double stateCashFee = Utils.getDoubleValue(BaseActivity.getStateTaxForCash());
                                double cashStateTaxFee = stateTaxD - stateCashFee;
                                stateTaxD = stateCashFee;
                                BaseActivity.setStateTaxFee(prepareDisplayAmount(cashStateTaxFee));
                            } else {
                                stateTaxD = feeManager.calculateSimpleDiscount(stateTaxD);
                                stateTaxFee = feeManager.calculateCardPrice(stateTaxD);
                                BaseActivity.setStateTaxFee(prepareDisplayAmount(stateTaxFee));
                            }
                            Utils.logPrint('I', "stateTaxD-" + stateTaxD);
                            Utils.logPrint('I', "statetaxfee-" + BaseActivity.getStateTaxFee());
                            BaseActivity.setStateTax(String.valueOf(stateTaxD));

                        }

                    }
                    feeCallBack.getData_2("");
                    break;

                default:
                    feeCallBack.getData_2("");
                    break;
            }
        } else {
            // A null feeManager writes no fields but still notifies the callback.
            Utils.logPrint('E', "feeManager is empty");
            feeCallBack.getData_2("");
        }
    }

    /**
     * Debit version of calculateCreditCardFee. Types "1", "6" and "3" first check
     * feeApplicableForDebit and clear all fees through clearNAFees when it is false. Type "8"
     * shares the "4"/"7" formula here.
     */
    public void calculateDebitCardFee(FeeManager feeManager, boolean isSwiped, FeeCallBack feeCallBack) {

        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipD = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double localTaxD = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double stateTaxD = Utils.getDoubleValue(BaseActivity.getStateTax());

        if (feeManager != null) {
            switch (feeManager.getFeeType()) {
                case "1":
                case "6":
                    // Inside this check, the formulas match the credit types "1"/"6": split per
                    // component or summed under a label.
                    if (feeManager.feeApplicableForDebit()) {
                        if (feeManager.feeByPercent()) {

                            double baseAmountFee =
                                    feeManager.getCalculatedFee(baseAmountD);
                            double tipAmountFee = 0.00;

                            if (feeManager.getFeeOnTip()) {
                                tipAmountFee = feeManager.getCalculatedFee(tipD);
                            }

                            double localTaxFee = 0.00;
                            double stateTaxFee = 0.00;

                            if (feeManager.getFeeOnTax()) {
                                localTaxFee = feeManager.getCalculatedFee(localTaxD);
                                stateTaxFee = feeManager.getCalculatedFee(stateTaxD);
                            }
                            if (feeManager.showFeeLabel()) {
                                double feeSum = baseAmountFee + tipAmountFee + localTaxFee + stateTaxFee;
                                BaseActivity.setBaseFee("0.00");
                                BaseActivity.setTipFee("0.00");
                                BaseActivity.setLocalTaxFee("0.00");
                                BaseActivity.setStateTaxFee("0.00");

                                if (Utils.isValidAmount(feeSum)) {
                                    BaseActivity.setFeeAmount(String.valueOf(feeSum));
                                    BaseActivity.setCustomFeeLabel(feeManager.getLabelText());
                                }
                            } else {
                                BaseActivity.setBaseFee(String.valueOf(baseAmountFee));
                                BaseActivity.setTipFee(String.valueOf(tipAmountFee));
                                BaseActivity.setLocalTaxFee(String.valueOf(localTaxFee));
                                BaseActivity.setStateTaxFee(String.valueOf(stateTaxFee));
                                BaseActivity.setFeeAmount("0.00");
                                BaseActivity.setCustomFeeLabel("");
                            }
                        } else {
                            double amountD = baseAmountD;
                            double taxD = 0.00;

                            if (feeManager.getFeeOnTip()) {
                                amountD += tipD;
                            }

                            if (feeManager.getFeeOnTax()) {
                                taxD = localTaxD + stateTaxD;
                                amountD += taxD;
                            }
                            double baseAmountFee = feeManager.getCalculatedFee(amountD);

                            if (feeManager.showFeeLabel()) {
                                BaseActivity.setBaseFee("0.00");
                                BaseActivity.setTipFee("0.00");
                                BaseActivity.setLocalTaxFee("0.00");
                                BaseActivity.setStateTaxFee("0.00");

                                if (Utils.isValidAmount(baseAmountFee)) {
                                    BaseActivity.setFeeAmount(String.valueOf(baseAmountFee));
                                    BaseActivity.setCustomFeeLabel(feeManager.getLabelText());
                                }
                            } else {
                                BaseActivity.setBaseFee(String.valueOf(baseAmountFee));
                                BaseActivity.setTipFee("0.00");
                                BaseActivity.setLocalTaxFee("0.00");
                                BaseActivity.setStateTaxFee("0.00");
                                BaseActivity.setFeeAmount("0.00");
                                BaseActivity.setCustomFeeLabel("");
                            }
                        }
                    } else {
                        clearNAFees();
                    }
                    feeCallBack.getData_2("");
                    break;
                // The debit charge is always getCalculatedSurChargeDebit of the base alone, in
                // either branch of feeByPercentMerchant. Tip and taxes are never charged here.
                case "2":
                    if (feeManager.feeByPercentMerchant()) {
                        double surChargeFee = feeManager.getCalculatedSurChargeDebit(baseAmountD);
                        BaseActivity.setBaseFee("0.00");
                        BaseActivity.setTipFee("0.00");
                        BaseActivity.setLocalTaxFee("0.00");
                        BaseActivity.setStateTaxFee("0.00");
                        if (Utils.isValidAmount(surChargeFee)) {
                            BaseActivity.setFeeAmount(String.valueOf(surChargeFee));
                        } else {
                            // An invalid result sets the fee amount to null, not "0.00", unlike
                            // the credit paths, which leave it unchanged.
                            BaseActivity.setFeeAmount(null);
                        }

                    } else {
                        double surChargeFee = feeManager.getCalculatedSurChargeDebit(baseAmountD);
                        BaseActivity.setBaseFee("0.00");
                        BaseActivity.setTipFee("0.00");
                        BaseActivity.setLocalTaxFee("0.00");
                        BaseActivity.setStateTaxFee("0.00");
                        if (Utils.isValidAmount(surChargeFee)) {
                            BaseActivity.setFeeAmount(String.valueOf(surChargeFee));
                        } else {
                            BaseActivity.setFeeAmount(null);
                        }
                    }
                    // The debit label is set even when the fee amount was just nulled.
                    BaseActivity.setCustomFeeLabel(feeManager.getSurChargeDisplayLabelForDebit());
                    feeCallBack.getData_2("");
                    break;
                case "3":
                    // Same formulas as credit type "3", but the fee label is set once after both
                    // branches, and only when the fee applies to debit.
                    if (feeManager.feeApplicableForDebit()) {
                        if (feeManager.feeByPercent()) {
                            double baseFee = feeManager.getCalculatedDTIFee(baseAmountD);
                            double tipFee = 0.00;

                            if (feeManager.getDTIOnTip()) {
                                tipFee = feeManager.getCalculatedDTIFee(tipD);
                            }
                            baseFee += tipFee;

                            BaseActivity.setBaseFee("0.00");
                            BaseActivity.setTipFee("0.00");
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");
                            BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
                            BaseActivity.setDiscValue("0.00");

                            if (Utils.isValidAmount(baseFee)) {
                                BaseActivity.setFeeAmount(String.valueOf(baseFee));
                            }
                        } else {
                            double baseFee = 0.00;
                            if (feeManager.getDTIOnTip()) {
                                baseFee = feeManager.getCalculatedDTIFee((baseAmountD + tipD));
                            } else {
                                baseFee = feeManager.getCalculatedDTIFee(baseAmountD);
                            }

                            BaseActivity.setBaseFee("0.00");
                            BaseActivity.setTipFee("0.00");
                            BaseActivity.setLocalTaxFee("0.00");
                            BaseActivity.setStateTaxFee("0.00");
                            BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
                            BaseActivity.setDiscValue("0.00");
                            if (Utils.isValidAmount(baseFee)) {
                                BaseActivity.setFeeAmount(String.valueOf(baseFee));
                            }
                        }
                        BaseActivity.setCustomFeeLabel(feeManager.getDTIDisplayLabelForFee());
                    } else {
                        clearNAFees();
                    }
                    feeCallBack.getData_2("");
                    break;
                // Type "8" goes through the uncapped percent formula here, not the cash/card
                // difference used on the credit path.
                case "4":
                case "7":
                case "8":
                    if (feeManager.feeByPercent()) {
                        double baseAmountFee = feeManager.getCalculatedFeeWithOutCap(baseAmountD);
                        double tipAmountFee = 0.00;

                        if (feeManager.getFeeOnTip()) {
                            double tipFee;
                            // For type "8" with a custom tip, the tip carries no fee.
                            // calculateTCDTipFee and reCalculateTCDFee make the same exception.
                            if (feeManager.getFeeType().equalsIgnoreCase("8") && BaseActivity.isCustomTipAdded()) {
                                tipFee = 0;
                            } else {
                                tipFee = feeManager.getCalculatedFeeWithOutCap(tipD);
                            }
                            Utils.logPrint('E', "tipFee-" + tipFee);
                            if (!feeManager.displayFeeonTipinTipLine() && Utils.isValidAmount(tipFee)) {
                                // the fee on the tip is shown as part of the base fee
                                baseAmountFee = displayTipOnBaseAmount(baseAmountFee, tipFee);
                            } else {
                                tipAmountFee = tipFee;
                            }
                        }
                        BaseActivity.setBaseFee(String.valueOf(baseAmountFee));
                        BaseActivity.setTipFee(String.valueOf(tipAmountFee));
                        BaseActivity.setLocalTaxFee("0.00");
                        BaseActivity.setStateTaxFee("0.00");
                        BaseActivity.setFeeAmount("0.00");
                        BaseActivity.setCustomFeeLabel("");

                    }
                    feeCallBack.getData_2("");
                    break;

                default:
                    feeCallBack.getData_2("");
                    break;
            }
        } else {
            Utils.logPrint('E', "feeManager is empty");
            feeCallBack.getData_2("");
        }
    }

    /**
     * Sets the discount value and label only for type "3". Other types get a zero discount and a
     * null label. A null feeManager leaves both unchanged but the callback still runs.
     */
    public void calculateDiscount(FeeManager feeManager, boolean isSwiped, FeeCallBack feeCallBack) {

        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());

        if (feeManager != null) {

            if (feeManager.getFeeType().equals("3")) {
                double discount = feeManager.getCalculatedDTIDisc(baseAmountD);
                BaseActivity.setDiscValue(String.valueOf(discount));
                BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());
            } else {
                BaseActivity.setDiscValue("0.00");
                BaseActivity.setDiscLabel(null);
            }
        }
        feeCallBack.getData_2("");
    }

    /**
     * Computes fee and discount together for type "3". The fee is on base plus tip or the base
     * alone, depending on getDTIOnTip. The discount is always on the base alone.
     */
    public void calculateDTIFeeAndDisc(FeeManager feeManager, boolean isSwiped, FeeCallBack feeCallBack) {

        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipD = Utils.getDoubleValue(BaseActivity.getTipAmount());

        if (feeManager != null) {

            if (feeManager.getFeeType().equals("3")) {

                double feeAmount;
                if (feeManager.getDTIOnTip()) {
                    feeAmount = feeManager.getCalculatedDTIFee((baseAmountD + tipD));
                } else {
                    feeAmount = feeManager.getCalculatedDTIFee(baseAmountD);
                }

                double discount = feeManager.getCalculatedDTIDisc(baseAmountD);

                BaseActivity.setBaseFee("0.00");
                BaseActivity.setTipFee("0.00");
                BaseActivity.setLocalTaxFee("0.00");
                BaseActivity.setStateTaxFee("0.00");

                // As in calculateCreditCardFee, an invalid fee leaves the previous fee amount and
                // label in place.
                if (Utils.isValidAmount(feeAmount)) {
                    BaseActivity.setFeeAmount(String.valueOf(feeAmount));
                    BaseActivity.setCustomFeeLabel(feeManager.getDTIDisplayLabelForFee());
                }

                BaseActivity.setDiscValue(String.valueOf(discount));
                BaseActivity.setDiscLabel(feeManager.getDTIDisplayLabelForDisc());

            } else {
                // Other types clear both fee and discount, with null labels. The component fees
                // are not touched.
                BaseActivity.setFeeAmount("0.00");
                BaseActivity.setDiscValue("0.00");
                BaseActivity.setCustomFeeLabel(null);
                BaseActivity.setDiscLabel(null);
            }
        }
        feeCallBack.getData_2("");
    }

    /**
     * Grand total: the rounded total fee plus base, tip, both taxes and cash advance. For example,
     * 10.00 + 2.00 + 0.50 + 0.30 + 5.00 plus a 0.40 fee gives 18.20. The discount is not
     * subtracted.
     */
    public double getTotalAmount() {
        double baseAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipAmt = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double localTaxAmt = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double stateTaxAmt = Utils.getDoubleValue(BaseActivity.getStateTax());
        double cashbackAmt = Utils.getDoubleValue(BaseActivity.getCashAdvance());

        Utils.logPrint('E', "amount list - base- " + baseAmount + " tip- " + tipAmt +
                " local tax- " + localTaxAmt + " state tax - " + stateTaxAmt + " cash back - " + cashbackAmt);

        return (getTotalFee() + (baseAmount + tipAmt + localTaxAmt + stateTaxAmt) + cashbackAmt);
    }

    /**
     * Card total built from every stored part and its own fee line, including the tip and cash
     * advance. The single fee amount field is not included.
     */
    public String getTotalCardAmountInTCD() {
        double baseAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double baseFeeAmt = Utils.getDoubleValue(BaseActivity.getBaseFee());

        double localTaxAmt = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double localTaxFeeAmt = Utils.getDoubleValue(BaseActivity.getLocalTaxFee());

        double stateTaxAmt = Utils.getDoubleValue(BaseActivity.getStateTax());
        double stateTaxFeeAmt = Utils.getDoubleValue(BaseActivity.getStateTaxFee());

        double tipAmt = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double tipFeeAmt = Utils.getDoubleValue(BaseActivity.getTipFee());

        double cashbackAmt = Utils.getDoubleValue(BaseActivity.getCashAdvance());

        return String.valueOf(baseAmount + baseFeeAmt + localTaxAmt + localTaxFeeAmt + stateTaxAmt + stateTaxFeeAmt + tipAmt + tipFeeAmt + cashbackAmt);
    }

    /**
     * Same as getTotalCardAmountInTCD but limited to base and taxes with their fees, leaving out
     * the tip and cash advance.
     */
    public String getTotalCardAmountWithTaxInTCD() {
        double baseAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double baseFeeAmt = Utils.getDoubleValue(BaseActivity.getBaseFee());

        double localTaxAmt = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double localTaxFeeAmt = Utils.getDoubleValue(BaseActivity.getLocalTaxFee());

        double stateTaxAmt = Utils.getDoubleValue(BaseActivity.getStateTax());
        double stateTaxFeeAmt = Utils.getDoubleValue(BaseActivity.getStateTaxFee());

        return String.valueOf(baseAmount + baseFeeAmt + localTaxAmt + localTaxFeeAmt + stateTaxAmt + stateTaxFeeAmt);
    }

    /**
     * The tip plus its fee, as stored. getTotalWithoutTip subtracts this.
     */
    public double getTotalTipAmt() {
        double tipAmt = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double tipFeeAmt = Utils.getDoubleValue(BaseActivity.getTipFee());

        return tipAmt + tipFeeAmt;
    }

    /**
     * Returns the fee for the given amount and tip without writing any BaseActivity field. The tip
     * is included only when the type's own on-tip flag is set. A null feeManager, an unavailable
     * fee, or a type outside "1","2","3","6" gives 0.0.
     */
    public double getFeeOnTipPreparation(FeeManager feeManager, double amount, double tip) {
        if (feeManager != null && feeManager.feeIsAvailable()) {
            if (Utils.checkStringValue(feeManager.getFeeType()) &&
                    (feeManager.getFeeType().equals("1") ||
                            feeManager.getFeeType().equals("6"))) {
                double tipAmtFee = 0.00;

                if (feeManager.getFeeOnTip()) {
                    tipAmtFee = feeManager.getCalculatedFee((amount + tip));
                } else {
                    tipAmtFee = feeManager.getCalculatedFee(amount);
                }
                return tipAmtFee;
            } else if (Utils.checkStringValue(feeManager.getFeeType()) &&
                    (feeManager.getFeeType().equals("2"))) {
                // Type "2" yields 0.0 while no transaction title is set.
                String cardTitle = BaseActivity.getTransactionTitle();
                double surchargeSum = 0.00;
                if (cardTitle != null) {
                    if (feeManager.getSurChargeOnTip()) {
                        surchargeSum = feeManager.getCalculatedSurChargeCredit((amount + tip));
                    } else {
                        surchargeSum = feeManager.getCalculatedSurChargeCredit(amount);
                    }
                }
                return surchargeSum;
            } else if (Utils.checkStringValue(feeManager.getFeeType()) &&
                    (feeManager.getFeeType().equals("3"))) {

                double tipAmtFee = 0.00;
                if (feeManager.getDTIOnTip()) {
                    tipAmtFee = feeManager.getCalculatedDTIFee(amount + tip);
                } else {
                    tipAmtFee = feeManager.getCalculatedDTIFee(amount);
                }
                return tipAmtFee;
            } else {
                Utils.logPrint('V', "Fee not available");
            }
        }
        return 0.0;
    }

    /**
     * Splits an entered tip into the tip and its card fee when the tip type is "1" and no custom
     * tip was entered. Any other tip type marks the tip as custom once a valid tip amount exists,
     * which makes the type "8" fee paths skip the tip fee.
     */
    public void calculateTCDTipFee(FeeManager feeManager, Tip tipData) {
        Utils.logPrint('I', "TCD calculateTCDTipFee isCustomTipAdded : " + BaseActivity.isCustomTipAdded());

        if (tipData != null && Utils.checkStringValue(tipData.getTIP_TYP()) && tipData.getTIP_TYP().equalsIgnoreCase("1")) {
            if (!BaseActivity.isCustomTipAdded()) {
                double tipD = Utils.getDoubleValue(BaseActivity.getTipAmount());

                // The tip without fee is calculateSimpleDiscount of the entered tip, rounded
                // through getFormattedDoubleNumber and parsed back, so the split works on
                // formatted cents.
                double actualTip = Utils.getDoubleValue(Utils.getFormattedDoubleNumber(feeManager.calculateSimpleDiscount(tipD)));

                double tipFee = tipD - actualTip;
                Utils.logPrint('I', "TCD calculatecreditcardFee tipFee : " + tipFee);
                Utils.logPrint('I', "TCD calculatecreditcardFee tipD : " + tipD);
                Utils.logPrint('I', "TCD calculatecreditcardFee actualTip : " + actualTip);

                // The stored tip becomes tipD minus tipFee, which equals actualTip. For example,
                // if 2.08 reduces to 2.00, the tip becomes 2.0 and the tip fee about 0.08.
                BaseActivity.setTipAmount(String.valueOf(tipD - tipFee));
                BaseActivity.setTipFee(String.valueOf(tipFee));

                Utils.logPrint('I', "TCD calculatecreditcardFee gettipamount : " + BaseActivity.getTipAmount());
                Utils.logPrint('I', "TCD calculatecreditcardFee gettipFee : " + BaseActivity.getTipFee());
            } else {
                // A custom tip carries no fee on this path.
                BaseActivity.setTipFee("0.00");
            }
        } else {
            if (Utils.isValidAmount(BaseActivity.getTipAmount())) {
                BaseActivity.setCustomTipAdded(true);
            }
        }
    }

    /**
     * Zeroes every fee field and clears the label and disclaimer. It leaves amounts, taxes and
     * discount unchanged.
     */
    public void clearNAFees() {
        BaseActivity.setBaseFee("0.00");
        BaseActivity.setTipFee("0.00");
        BaseActivity.setLocalTaxFee("0.00");
        BaseActivity.setStateTaxFee("0.00");
        BaseActivity.setFeeAmount("0.00");
        BaseActivity.setCustomFeeLabel("");
        BaseActivity.setAppliedFeeForDisclaimer("");
    }

    /**
     * Removes the local tax completely: fee, amount, cash part and label.
     */
    public void clearNALocalTaxData() {
        BaseActivity.setLocalTaxFee("0.00");
        BaseActivity.setLocalTax("0.00");
        BaseActivity.setLocalTaxForCash("0.00");
        BaseActivity.setLocalTaxLabel("");
    }

    /**
     * State tax counterpart of clearNALocalTaxData.
     */
    public void clearNAStateTaxData() {
        BaseActivity.setStateTaxFee("0.00");
        BaseActivity.setStateTax("0.00");
        BaseActivity.setStateTaxForCash("0.00");
        BaseActivity.setStateTaxLabel("");
    }

    /**
     * True when any of the five fee fields holds an amount that Utils.isValidAmount accepts,
     * whichever calculate path set it.
     */
    public boolean isAlreadyFeeApplied() {
        return Utils.isValidAmount(BaseActivity.getFeeAmount()) ||
                Utils.isValidAmount(BaseActivity.getBaseFee()) ||
                Utils.isValidAmount(BaseActivity.getTipFee()) ||
                Utils.isValidAmount(BaseActivity.getLocalTaxFee()) ||
                Utils.isValidAmount(BaseActivity.getStateTaxFee());
    }

    /**
     * Recomputes every card-price fee line with calculateCardPrice on the current stored amounts,
     * storing dollar-prefixed display strings. Expects a non-null feeManager. The tip line is
     * skipped for a custom tip, so its earlier fee value stays.
     */
    public void reCalculateTCDFee(FeeManager feeManager) {
        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double baseAmountFee = feeManager.calculateCardPrice(baseAmountD);
        BaseActivity.setBaseFee(getInstance().prepareDisplayAmount(baseAmountFee));

        double localTaxD = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double localTaxFee = feeManager.calculateCardPrice(localTaxD);
        BaseActivity.setLocalTaxFee(getInstance().prepareDisplayAmount(localTaxFee));

        double stateTaxD = Utils.getDoubleValue(BaseActivity.getStateTax());
        double stateTaxFee = feeManager.calculateCardPrice(stateTaxD);
        BaseActivity.setStateTaxFee(getInstance().prepareDisplayAmount(stateTaxFee));

        if (!BaseActivity.isCustomTipAdded()) {
            double tipAmtD = Utils.getDoubleValue(BaseActivity.getTipAmount());
            double tipAmtFee = feeManager.calculateCardPrice(tipAmtD);
            BaseActivity.setTipFee(getInstance().prepareDisplayAmount(tipAmtFee));
        }
    }

    /**
     * Only types "4", "7" and "8" ask FeeManager whether the breakdown may be shown. Every other
     * type, or a null manager, allows it.
     */
    public boolean canShowBreakUpAmt(FeeManager feeManager) {
        if (feeManager != null && ("4".equals(feeManager.getFeeType()) ||
                ("7".equals(feeManager.getFeeType())) ||
                ("8".equals(feeManager.getFeeType())))) {
            return feeManager.canShowBreakUp();
        }
        return true;
    }

    /**
     * Fee removal is decided only for types "1"/"6" (through canRemoveLabel) and "2" (through
     * merchantCanRemoveSurCharge). Every other case returns false.
     */
    public boolean canRemoveFee(FeeManager feeManager) {
        if (feeManager != null && feeManager.feeIsAvailable() && Utils.checkStringValue(feeManager.getFeeType())) {
            if (feeManager.getFeeType().equals("1") ||
                    feeManager.getFeeType().equals("6")) {
                return feeManager.canRemoveLabel();
            } else if (feeManager.getFeeType().equals("2")) {
                return feeManager.merchantCanRemoveSurCharge();
            }
        }
        return false;
    }

    /**
     * Same type routing as canRemoveFee, using each group's own password setting.
     */
    public boolean passwordProtectionIsAvailable(FeeManager feeManager) {
        if (feeManager != null && feeManager.feeIsAvailable() && Utils.checkStringValue(feeManager.getFeeType())) {
            if (feeManager.getFeeType().equals("1") ||
                    feeManager.getFeeType().equals("6")) {
                return feeManager.passwordProtectionIsAvailable();
            } else if (feeManager.getFeeType().equals("2")) {
                return feeManager.passwordProtectionIsAvailForSurCharge();
            }
        }
        return false;
    }

    /**
     * True only for an available fee of type "8".
     */
    public boolean isTCDFeeMode(FeeManager feeManager) {
        if (feeManager != null && feeManager.feeIsAvailable() &&
                Utils.checkStringValue(feeManager.getFeeType()) &&
                feeManager.getFeeType().equalsIgnoreCase("8")) {
            return true;
        }

        return false;
    }

    /**
     * True only for an available fee of type "7".
     */
    public boolean isDualPricingFeeMode(FeeManager feeManager) {
        return (feeManager != null && feeManager.feeIsAvailable() && Utils.checkStringValue(feeManager.getFeeType()) &&
                feeManager.getFeeType().equalsIgnoreCase("7"));

    }

    /**
     * Types "4", "5", "7" and "8" tax the base plus its fee when getTaxOnFee is set. Other types
     * tax the base alone, and so does a null manager.
     */
    public double getTaxableAmount(FeeManager feeManager) {

        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        if (feeManager != null && (feeManager.getFeeType().equalsIgnoreCase("4") ||
                feeManager.getFeeType().equalsIgnoreCase("5") ||
                feeManager.getFeeType().equalsIgnoreCase("7") ||
                feeManager.getFeeType().equals("8"))) {
            return getTaxableAmountForCCCAndRP(feeManager.getTaxOnFee());
        }

        return baseAmountD;
    }

    /**
     * For example, base 100.00 with a stored base fee of 3.50 gives 103.50 when isFeeOnTax is
     * true, and 100.00 when it is false.
     */
    public double getTaxableAmountForCCCAndRP(boolean isFeeOnTax) {
        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double feeOnBaseAmountD = Utils.getDoubleValue(BaseActivity.getBaseFee());

        if (isFeeOnTax) {
            baseAmountD += feeOnBaseAmountD;
        }
        return baseAmountD;
    }

    /**
     * The cash price total is base plus tip plus both stored taxes. The cash advance is not part
     * of the result.
     */
    public double getCashDiscountAmount() {
        Utils.logPrint('I', "TCD getCashDiscountAmount base getTotalCashAmount : " + BaseActivity.getTotalCashAmount());
        // Uses the total cash amount when it is valid, otherwise falls back to the stored cash
        // discount amount.
        double baseAmt = Utils.isValidAmount(BaseActivity.getTotalCashAmount())? Utils.getDoubleValue(BaseActivity.getTotalCashAmount()) : Utils.getDoubleValue(BaseActivity.getCashDiscAmount());
        double tipAmt = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double localTaxAmt = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double stateTaxAmt = Utils.getDoubleValue(BaseActivity.getStateTax());
        double cashbackAmt = Utils.getDoubleValue(BaseActivity.getCashAdvance());

        return (baseAmt + tipAmt + localTaxAmt + stateTaxAmt);
    }

    /**
     * Cash total using the cash-side taxes set by setCashPayTax, not the card taxes. Like
     * getCashDiscountAmount, it leaves out the cash advance.
     */
    public double getCashTotalAmount() {
        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipD = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double localTaxD = Utils.getDoubleValue(BaseActivity.getLocalTaxForCash());
        double stateTaxD = Utils.getDoubleValue(BaseActivity.getStateTaxForCash());
        double cashbackAmt = Utils.getDoubleValue(BaseActivity.getCashAdvance());

        return (baseAmountD + tipD + localTaxD + stateTaxD);
    }

    /**
     * Stores the cash-side taxes as dollar-prefixed display strings, with their labels from
     * TaxManager. An argument that is not a String, or is a blank one, leaves that tax's fields
     * unchanged.
     */
    public void setCashPayTax(Object localTaxObj, Object stateTaxObj, Tip tipData) {
        if (localTaxObj instanceof String) {
            String localTax = (String) localTaxObj;
            if (Utils.checkStringValue(localTax)) {
                double taxD = Utils.getDoubleValue(localTax);
                double localTaxFee = taxD;
                BaseActivity.setLocalTaxForCash(getInstance().prepareDisplayAmount(localTaxFee));
                BaseActivity.setLocalTaxLabel(TaxManager.getInstance().getLocalTaxLabel(tipData));
            }

        }
        if (stateTaxObj instanceof String) {
            String stateTax = (String) stateTaxObj;
            if (Utils.checkStringValue(stateTax)) {
                double taxD = Utils.getDoubleValue(stateTax);
                double stateTaxFee = taxD;
                BaseActivity.setStateTaxForCash(getInstance().prepareDisplayAmount(stateTaxFee));
                BaseActivity.setStateTaxLabel(TaxManager.getInstance().getStateTaxLabel(tipData));
            }
        }
    }

    /**
     * Moves each valid cash-side tax into the card tax field and blanks the cash field, so later
     * totals use the cash taxes. It should run after setCashPayTax.
     */
    public void setCashApplicableData() {
        if (Utils.checkStringValue(BaseActivity.getLocalTaxForCash()) && Utils.isValidAmount(BaseActivity.getLocalTaxForCash())) {
            BaseActivity.setLocalTax(BaseActivity.getLocalTaxForCash());
            BaseActivity.setLocalTaxForCash("");
        }
        if (Utils.checkStringValue(BaseActivity.getStateTaxForCash()) && Utils.isValidAmount(BaseActivity.getStateTaxForCash())) {
            BaseActivity.setStateTax(BaseActivity.getStateTaxForCash());
            BaseActivity.setStateTaxForCash("");
        }
    }

    /**
     * Sums the four component fees and the single fee amount. Most calculate branches zero one of
     * these two sides, so the fee is counted once.
     */
    public double getTotalFee() {
        double baseFee = Utils.getDoubleValue(BaseActivity.getBaseFee());
        double tipFee = Utils.getDoubleValue(BaseActivity.getTipFee());
        double localTaxFee = Utils.getDoubleValue(BaseActivity.getLocalTaxFee());
        double stateTaxFee = Utils.getDoubleValue(BaseActivity.getStateTaxFee());
        double feeAmt = Utils.getDoubleValue(BaseActivity.getFeeAmount());

        Utils.logPrint('E', "fee list - base- " + baseFee + " tip- " + tipFee +
                " local tax- " + localTaxFee + " state tax - " + stateTaxFee + " total fee - " + feeAmt);

        // Rounding through getFormattedDoubleNumber and parsing back keeps small double errors out
        // of the totals that build on this value.
        return Utils.getDoubleValue(Utils.getFormattedDoubleNumber(baseFee + tipFee + localTaxFee + stateTaxFee + feeAmt));
    }

    /**
     * Same sum as getCashTotalAmount but using the card tax fields. After setCashApplicableData,
     * these hold the cash taxes.
     */
    public double getCashTotalAmountMop() {
        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipD = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double localTaxD = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double stateTaxD = Utils.getDoubleValue(BaseActivity.getStateTax());
        double cashbackAmt = Utils.getDoubleValue(BaseActivity.getCashAdvance());

        return (baseAmountD + tipD + localTaxD + stateTaxD);
    }

    /**
     * Builds a display string: the dollar sign followed by the amount, padded by TipManager and
     * formatted by Utils. Several methods store this string directly in BaseActivity fields.
     */
    public String prepareDisplayAmount(double amount) {
        return Constants.DOLLAR_SIGN+Utils.getFormattedStringNumber(TipManager.getInstance().tipPadding(String.valueOf(amount)));
    }

    /**
     * Adds the tip fee into the base fee so it is shown on the base line. For example, 0.35 and
     * 0.07 give 0.42.
     */
    private double displayTipOnBaseAmount(double baseAmount,double tipAmount){
        return baseAmount += tipAmount;
    }

    /**
     * Base amount plus base fee only. The tip fee read here is not added.
     */
    public double getMSRPAmount() {
        double baseAmountD = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double baseFeeD = Utils.getDoubleValue(BaseActivity.getBaseFee());
        double feeTipD = Utils.getDoubleValue(BaseActivity.getTipFee());
        return baseAmountD + baseFeeD;
    }

    /**
     * The summed amount minus the tip and its fee.
     */
    public double getTotalWithoutTip() {
        double totalWithTip = Utils.getDoubleValue(BaseActivity.getSummedAmount());
        return totalWithTip - getTotalTipAmt();
    }

    /**
     * The summed amount minus the rounded total fee from getTotalFee.
     */
    public double getTotalWithOutFee() {
        double totalWithFee = Utils.getDoubleValue(BaseActivity.getSummedAmount());
        return totalWithFee - getTotalFee();
    }

    /**
     * The summed amount minus the fees and both stored taxes.
     */
    public double getTotalWithOutFeeAndTax(){
        double totalWithFee = Utils.getDoubleValue(BaseActivity.getSummedAmount());
        double localTaxAmt = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double stateTaxAmt = Utils.getDoubleValue(BaseActivity.getStateTax());
        return totalWithFee - getTotalFee() - (localTaxAmt + stateTaxAmt);
    }

    /**
     * Base amount plus tip, with no fees, taxes or cash advance.
     */
    public double getTotalWithTip() {
        double baseAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipAmt = Utils.getDoubleValue(BaseActivity.getTipAmount());
        return baseAmount + tipAmt;
    }

    /**
     * Fees plus cash advance, base and tip, less the stored discount value. Taxes are not
     * included.
     */
    public double getTotalWithAppliedDiscount(){
        double baseAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double tipAmount = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double discOnAmount = Utils.getDoubleValue(BaseActivity.getDiscValue());
        double cashbackAmt = Utils.getDoubleValue(BaseActivity.getCashAdvance());
        return getTotalFee() + (cashbackAmt + baseAmount + tipAmount) - discOnAmount;
    }

    /**
     * True when any fee line or either tax holds a valid amount. clearNADataForEBT removes all of
     * these.
     */
    public boolean checkEBTNonApplicableDataIsAvailableOrNot(){
        return Utils.isValidAmount(BaseActivity.getFeeAmount()) ||
                Utils.isValidAmount(BaseActivity.getBaseFee()) ||
                Utils.isValidAmount(BaseActivity.getTipFee()) ||
                Utils.isValidAmount(BaseActivity.getLocalTaxFee()) ||
                Utils.isValidAmount(BaseActivity.getStateTaxFee()) ||
                Utils.isValidAmount(BaseActivity.getLocalTax()) ||
                Utils.isValidAmount(BaseActivity.getStateTax());


    }

    /**
     * Zeroes the tip and its fee. The custom tip flag is not reset.
     */
    public void clearTipData() {
        BaseActivity.setTipAmount("0.00");
        BaseActivity.setTipFee("0.00");
    }

    /**
     * Sets the taxes, labels and tax fees to null rather than "0.00". The cash-side taxes are left
     * untouched.
     */
    public void clearTaxData() {
        BaseActivity.setLocalTax(null);
        BaseActivity.setStateTax(null);
        BaseActivity.setLocalTaxLabel(null);
        BaseActivity.setStateTaxLabel(null);
        BaseActivity.setLocalTaxFee(null);
        BaseActivity.setStateTaxFee(null);
    }

    /**
     * Types "1", "3" and "6" return true when the fee does not apply to debit, type "2" always
     * returns true, and any other type or an unavailable fee returns false.
     */
    public boolean checkDebitFeeToDisplay(FeeManager feeManager){
        if (feeManager != null && feeManager.feeIsAvailable()) {
            String feeType = feeManager.getFeeType();
            switch (feeType) {
                case "1":
                case "3":
                case "6":
                    return !feeManager.feeApplicableForDebit();
                case "2":
                    return true;
            }
        }
        return false;
    }

    /**
     * Allows the enter button only for an available fee of type "1", "2" or "3".
     */
    public boolean canEnableEnterBtn(FeeManager feeManager) {
        if(feeManager != null){
            if (feeManager.feeIsAvailable() && (feeManager.getFeeType().equalsIgnoreCase("1") ||
                    feeManager.getFeeType().equalsIgnoreCase("2") ||
                    feeManager.getFeeType().equalsIgnoreCase("3"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Zeroes every fee line and nulls the taxes, tax labels and disclaimer. The tip, discount and
     * cash-side taxes are kept.
     */
    public void clearNADataForEBT() {
        BaseActivity.setBaseFee("0.00");
        BaseActivity.setTipFee("0.00");
        BaseActivity.setLocalTaxFee("0.00");
        BaseActivity.setStateTaxFee("0.00");
        BaseActivity.setFeeAmount("0.00");
        BaseActivity.setCustomFeeLabel("");
        BaseActivity.setLocalTax(null);
        BaseActivity.setStateTax(null);
        BaseActivity.setLocalTaxLabel(null);
        BaseActivity.setStateTaxLabel(null);

        BaseActivity.setAppliedFeeForDisclaimer(null);
    }
}
