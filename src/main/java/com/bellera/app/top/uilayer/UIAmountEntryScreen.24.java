package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MenuItem;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLFrameJsonTxnPrint;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.webservice.CallBackBaseUrl;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.net.URL;

/**
 * Amount entry screen that also loads a stored transaction into the shared receipt fields in
 * BaseActivity and hosts the bottom navigation.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener,
        CalculatorFragmentListener {


    /**
     * Cleared whenever the bottom menu leads to settings or customer support.
     */
    public static boolean onDestroy_status;
    private BottomNavigationView bottomNavigationView;
    Context context;
    CommonAppPreference preference;
    ScreenTimer screenTimer;
    DAO dao = null;
    DeviceProfile deviceProfile = null;
    ScreenTimeOut screenTimeOut;
    /**
     * Set when the settings password screen is launched, to block a second launch.
     */
    private boolean isSettingSelected;

    /**
     * set transaction data to display
     *
     * @param selectedTransaction transaction data
     */
    private void setTransactionData(Transaction selectedTransaction, Tip tip) {
        // A null transaction leaves all transaction fields untouched, and only the promo block
        // below runs.
        if (selectedTransaction != null) {
            // Types 2 and 3 always show "DEBIT" and "EBT", ignoring the card type stored on the
            // transaction.
            if (2 == selectedTransaction.getTxnType()) {
                BaseActivity.setCardType("DEBIT");
            } else if (3 == selectedTransaction.getTxnType()) {
                BaseActivity.setCardType("EBT");
            } else {
                BaseActivity.setCardType(selectedTransaction.getCardType());
            }
            // Only the last four PAN digits are kept, behind six x's.
            BaseActivity.setCardMaskPan("xxxxxx" + Utils.getFourDigitPan(selectedTransaction.getCardMaskPan()));
            if(Utils.checkStringValue(selectedTransaction.getInvoice())) {
                // A non-empty invoice must be numeric. Integer.parseInt throws otherwise, and
                // nothing here catches it.
                BaseActivity.setInvoiceNumber(Utils.appendzero(Integer.parseInt(selectedTransaction.getInvoice())));
            }
            BaseActivity.setBatchNumber(selectedTransaction.getBatchNumber());
            Utils.logPrint('I',"selectedTransaction.getTxnCode():::"+selectedTransaction.getTxnCode());
            if (selectedTransaction.isVoided()){
                BaseActivity.setTransactionTitle(Utils.setTxnTitleByOldTxn(selectedTransaction.getTxnCode()));
                BaseActivity.setVoidStatus(true);
            }else {
                BaseActivity.setTransactionTitle(selectedTransaction.getTransactionTitle());
                // A "Y" void flag prefixes the title with "VOID ", unless the title already
                // contains "VOID", so it is never doubled.
                if((Utils.checkStringValue(selectedTransaction.getVoidFlag())
                        && selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))
                        && !(selectedTransaction.getTransactionTitle().contains("VOID"))){
                    BaseActivity.setTransactionTitle("VOID"+" "+selectedTransaction.getTransactionTitle());
                    BaseActivity.setVoidStatus(true);
                }
            }
            BaseActivity.setTransactionMode(selectedTransaction.getTransactionMode());
            Utils.logPrint('I',"selectedTransaction.getResponseCode():::"+selectedTransaction.getResponseCode());
            Utils.logPrint('I',"selectedTransaction.getRspMsg():::"+selectedTransaction.getRspMsg());

            // Response code "10" or message "PARTIAL APPROVAL" is handled as a partial approval.
            // RSP code is shown as "00" while the display message at 204 still reads PARTIAL
            // APPROVAL.
            if ((Utils.checkStringValue(selectedTransaction.getResponseCode()) && selectedTransaction.getResponseCode().equalsIgnoreCase("10"))
                    || (Utils.checkStringValue(selectedTransaction.getRspMsg()) && selectedTransaction.getRspMsg().equalsIgnoreCase("PARTIAL APPROVAL"))) {
                BaseActivity.setRSPCode("00");
                double tempDueAmt;
                double tempAmt = Utils.getDoubleValue(selectedTransaction.getAmount());
                double tempSummedAmt = Utils.getDoubleValue(selectedTransaction.getSumAmount());
                BaseActivity.setActualAmount(selectedTransaction.getSumAmount());
                BaseActivity.setSummedAmount(selectedTransaction.getSumAmount());
                Utils.logPrint('I',"selectedTransaction.isVoided():::"+selectedTransaction.isVoided());
                Utils.logPrint('I',"selectedTransaction.getVoidFlag():::"+selectedTransaction.getVoidFlag());
                if ((selectedTransaction.isVoided() || (Utils.checkStringValue(selectedTransaction.getVoidFlag()) &&
                        selectedTransaction.getVoidFlag().equalsIgnoreCase("Y")))) {
                    BaseActivity.setVoidStatus(true);
                } else {
                    Utils.logPrint('I',"selectedTransaction.getVoidFlag() inside due:::");
                    // Due is the absolute gap between summed and approved amounts, e.g. sum 50.00
                    // and amount 30.00 gives "20.0". String.valueOf leaves it unformatted, unlike
                    // the two-decimal form used at 109.
                    tempDueAmt = tempSummedAmt - tempAmt;
                    if (tempDueAmt > 0) {
                        BaseActivity.setDueAmnt(String.valueOf(tempDueAmt));
                    } else {
                        BaseActivity.setDueAmnt(String.valueOf(tempAmt - tempSummedAmt));
                    }
                }
            } else {
                BaseActivity.setRSPCode(selectedTransaction.getResponseCode());
                if (Utils.isValidAmount(selectedTransaction.getDueAmount())) {
                    // The actual amount is the summed amount less what is still due, e.g. sum
                    // 50.00 with due 20.00 gives 30.00.
                    double actualAmt = Utils.getDoubleValue(selectedTransaction.getSumAmount()) - Utils.getDoubleValue(selectedTransaction.getDueAmount());
                    BaseActivity.setActualAmount(Utils.getFormattedDoubleNumber(actualAmt));
                    BaseActivity.setSummedAmount(Utils.getFormattedDoubleNumber(actualAmt));
                } else if (selectedTransaction.isVoided() || (Utils.checkStringValue(selectedTransaction.getVoidFlag()) &&
                        selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                    BaseActivity.setActualAmount(selectedTransaction.getSumAmount());
                    BaseActivity.setSummedAmount(selectedTransaction.getSumAmount());
                    BaseActivity.setVoidStatus(true);
                } else {
                    BaseActivity.setActualAmount(selectedTransaction.getAmount());
                    BaseActivity.setSummedAmount(selectedTransaction.getSumAmount());
                }
                BaseActivity.setDueAmnt(selectedTransaction.getDueAmount());
            }
            BaseActivity.setRRNCode(selectedTransaction.getRrnCode());
            BaseActivity.setHCN(selectedTransaction.getHCN());
            BaseActivity.sethName(selectedTransaction.getCardHolderName());
            BaseActivity.setAppCode(selectedTransaction.getAppCode());
            BaseActivity.setPinMode(String.valueOf(selectedTransaction.getPinMode()));
            BaseActivity.setGiftMode(selectedTransaction.isGift());
            BaseActivity.setBalanceAmnt(selectedTransaction.getGiftBalanceAmount());
            //SHOW TIP
            if (selectedTransaction.getTxnCode() != 4) {
                String tip_amount = selectedTransaction.getTipAmount();
                String adjustedTipAmount = selectedTransaction.getAdjustedTip();
                double totalTipAmount = 0;

                // A tip of exactly "0" is skipped. Original and adjusted tips are added, e.g. 2.00
                // and 1.50 give 3.5.
                if(Utils.checkStringValue(tip_amount) && !(tip_amount.equalsIgnoreCase("0"))) {
                    double tipAmt = Utils.getDoubleValue(tip_amount);
                    totalTipAmount = totalTipAmount + tipAmt;
                }

                if(Utils.checkStringValue(adjustedTipAmount) && !(adjustedTipAmount.equalsIgnoreCase("0"))) {
                    double adjAmt = Utils.getDoubleValue(adjustedTipAmount);
                    totalTipAmount = totalTipAmount + adjAmt;
                }

                // Once any tip amount is recorded, the blank tip line is suppressed.
                if (Utils.isValidAmount(String.valueOf(totalTipAmount))) {
                    BaseActivity.setTipAmount(String.valueOf(totalTipAmount));
                    BaseActivity.setTipLine("0");
                } else if (TipManager.getInstance().tipIsAvailable(tip) && Utils.checkStringValue(tip.getTIP_LINE()) && tip.getTIP_LINE().equalsIgnoreCase("1") && selectedTransaction.getTxnType() != 2
                        && selectedTransaction.getTxnType() != 3 && selectedTransaction.getTxnCode() != 2 && selectedTransaction.getTxnCode() != 3
                        && selectedTransaction.getTxnCode() != 4 && !selectedTransaction.isGift() && selectedTransaction.getTxnCode() != 9
                        && !selectedTransaction.isVoided() && Utils.checkStringValue(selectedTransaction.getVoidFlag()) && !selectedTransaction.getVoidFlag().equalsIgnoreCase("Y")) {
                    BaseActivity.setTipLine("1");
                } else {
                    BaseActivity.setTipLine("0");
                }

                // Voided transactions show no tip and skip fee, tax, cash advance and discount
                // entirely.
                if(selectedTransaction.isVoided() || (Utils.checkStringValue(selectedTransaction.getVoidFlag()) &&
                        selectedTransaction.getVoidFlag().equalsIgnoreCase("Y"))) {
                    BaseActivity.setTipAmount("");
                }else {
                    BaseActivity.setFeeAmount(selectedTransaction.getFeeAmount());
                    BaseActivity.setCustomFeeLabel(selectedTransaction.getFeeLabel());
                    BaseActivity.setLocalTax(selectedTransaction.getLocalTax());
                    BaseActivity.setStateTax(selectedTransaction.getStateTax());
                    BaseActivity.setLocalTaxLabel(selectedTransaction.getLocalTaxLabel());
                    BaseActivity.setStateTaxLabel(selectedTransaction.getStateTaxLabel());
                    BaseActivity.setCashAdvance(Utils.checkStringValue(selectedTransaction.getCashAdvanceAmnt()) ? selectedTransaction.getCashAdvanceAmnt():"");
                    BaseActivity.setDiscLabel(Utils.checkStringValue(selectedTransaction.getDiscountLabel()) ? selectedTransaction.getDiscountLabel(): "");
                    BaseActivity.setDiscValue(Utils.checkStringValue(selectedTransaction.getDiscount()) ? selectedTransaction.getDiscount(): "");

                    // A discount amount without a label gets the default label "DISC".
                    if(Utils.isValidAmount(BaseActivity.getDiscValue()) && !Utils.checkStringValue(BaseActivity.getDiscLabel())){
                        BaseActivity.setDiscLabel("DISC");
                    }

                    // For transaction types 1 and 2 with fee label "CUST SVC", an incomplete
                    // discount is replaced with a "DISC 0.00" line.
                    if((selectedTransaction.getTxnType() == 1 || selectedTransaction.getTxnType() == 2) && (!Utils.checkStringValue(BaseActivity.getDiscLabel())
                            || !Utils.checkStringValue(BaseActivity.getDiscValue())) && Utils.checkStringValue(BaseActivity.getFeeLabel())
                            && BaseActivity.getFeeLabel().equalsIgnoreCase("CUST SVC")){
                        BaseActivity.setDiscLabel("DISC");
                        BaseActivity.setDiscValue("0.00");
                    }
                }

                // Signature is allowed by default here, and cleared at 250 only when no signature
                // path is stored.
                Constants.isAllowSignature = true;
                if (Utils.checkStringValue(selectedTransaction.getSignatureLine())) {
                    BaseActivity.setSignatureLine(selectedTransaction.getSignatureLine());
                }else {
                    BaseActivity.setSignatureLine("");
                }

            }
            // Expects the stored date-time as "date time" separated by a space. split always
            // returns at least one element, so this check always passes, and a value with no space
            // makes index 1 throw.
            String[] dateTime = selectedTransaction.getTxnDateTime().split(" ");
            if (dateTime.length > 0) {
                BaseActivity.setCurrentDate(dateTime[0]);
                BaseActivity.setCurrentTime(dateTime[1]);
            }
            if(Utils.checkStringValue(selectedTransaction.getInvoice())) {
                BaseActivity.setTransactionID(Utils.appendzero(Integer.parseInt(selectedTransaction.getInvoice())));
            }
            Utils.logPrint('I',"TxnConstant.invoice:::"+BaseActivity.getInvoiceNumber());
            BaseActivity.setHostTxnId(selectedTransaction.getHost_txn_id());
            // The response code must be non-null here, since it is dereferenced without a check.
            if (selectedTransaction.getResponseCode().equalsIgnoreCase("00") && !Utils.checkStringValue(selectedTransaction.getRspMsg())) {
                BaseActivity.setDisplayMsg("APPROVAL "+ selectedTransaction.getAppCode());
            } else if (selectedTransaction.getResponseCode().equalsIgnoreCase("10")) {
                BaseActivity.setDisplayMsg("PARTIAL APPROVAL");
            } else {
                BaseActivity.setDisplayMsg(Utils.checkStringValue(selectedTransaction.getRspMsg()) ? selectedTransaction.getRspMsg() : "");
            }
            BaseActivity.setTransactionType(selectedTransaction.getTxnType());
            final String signaturePath = selectedTransaction.getSignaturePath();
            if (Utils.checkStringValue(signaturePath)) {
                // Paths under the local signatures folder are loaded from device storage. Any
                // other non-empty path is treated as relative to the portal base URL.
                if (signaturePath.contains("/IPosGo/Signatures/")) {
                    Constants.bitmap = InternalStorageManager.getInstance().loadBitMapFromImage(signaturePath);
                } else {
                    final NetworkCall nc = new NetworkCall().getInstance(context);
                    nc.getPortalBaseUrl(context, dao, new CallBackBaseUrl() {
                        @Override
                        public void getStatus(Object object) {
                            final String baseURL  = (String)object;
                            String finalUrlPath  = "";
                            // The portal base URL gets "v1/" inserted unless the stored path
                            // already contains it, so the prefix is never doubled.
                            if (signaturePath.contains("v1/")) {
                                finalUrlPath = baseURL + signaturePath;
                            } else {
                                finalUrlPath = baseURL + "v1/" + signaturePath;
                            }
                            final String URLPATH  = finalUrlPath;
                            // The download runs on a background task, so this method returns
                            // before Constants.bitmap holds the fetched signature. Anything
                            // reading the bitmap straight afterwards can see the previous value.
                            new BackgroundDBTask((Activity) UIAmountEntryScreen.this.context) {
                                @Override
                                public Object doInBackground() {
                                    try {
                                        // The signature line is marked "1" before the download
                                        // starts, so it stays set even when the fetch fails.
                                        BaseActivity.setSignatureLine("1");
                                        URL url = new URL(URLPATH);
                                        Utils.logPrint('I', "path " + url);
                                        Constants.bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    } catch (Exception e) {
                                        Utils.logPrint('E', Utils.stackTraceToString(e));
                                    }
                                    return null;
                                }

                                @Override
                                public void onPostExecute(Object object) {
                                }

                            }.execute();
                        }
                    });

                }
            } else {
                Constants.isAllowSignature = false;
                Constants.bitmap = null;
            }
            Utils.logPrint('I',"selectedTransaction.getEmvTags():::"+selectedTransaction.getEmvTags());
            if(selectedTransaction.getEmvTags() != null) {
                try {
                    // When EMV tags are stored, they replace the separate AID/TSI/TVR/TC fields.
                    // Any missing key becomes "", and the PIN mode set at 126 is overwritten by
                    // the "pinStatus" tag.
                    SpinBuffer parser = new SpinBuffer(selectedTransaction.getEmvTags());
                    BaseActivity.setAid(parser.tags.containsKey("aid") ? parser.getTag("aid") : "");
                    BaseActivity.setTsi(parser.tags.containsKey("tsi") ? parser.getTag("tsi") : "");
                    BaseActivity.setTvr(parser.tags.containsKey("tvr") ? parser.getTag("tvr") : "");
                    BaseActivity.setApplication_Name(parser.tags.containsKey("appName") ? parser.getTag("appName") : "");
                    BaseActivity.setTc(parser.tags.containsKey("tc") ? parser.getTag("tc") : "");
                    BaseActivity.setPinMode(parser.tags.containsKey("pinStatus") ? parser.getTag("pinStatus") : "");
                    int addtionEntryMode = 0;
                    if (parser.tags.containsKey("additionalEntryMode")) {
                        addtionEntryMode = parser.getTagInt("additionalEntryMode");
                    }
                    // Only additional entry modes 1 and 2 carry a SPIN reference, taken here from
                    // the external RRN rather than the stored SPIN ref ID.
                    if (addtionEntryMode == 1 || addtionEntryMode == 2) {
                        BaseActivity.setSpinRefId(Utils.checkStringValue(selectedTransaction.getExternalRrn()) ? selectedTransaction.getExternalRrn() : "");
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }else {
                BaseActivity.setAid(selectedTransaction.getAid() != null ? selectedTransaction.getAid() : "");
                BaseActivity.setTsi(selectedTransaction.getTsi() != null ? selectedTransaction.getTsi() : "");
                BaseActivity.setTvr(selectedTransaction.getTvr() != null ? selectedTransaction.getTvr() : "");
                BaseActivity.setApplication_Name(selectedTransaction.getApplication_name() != null ? selectedTransaction.getApplication_name() : "");
                BaseActivity.setTc(selectedTransaction.getTc() != null ? selectedTransaction.getTc() : "");
                BaseActivity.setPinMode(String.valueOf(selectedTransaction.getPinMode()));
                if (selectedTransaction.getTxnIntegMode() == 1 || selectedTransaction.getTxnIntegMode() == 2) {
                    BaseActivity.setSpinRefId(Utils.checkStringValue(selectedTransaction.getSpinRefId()) ? selectedTransaction.getSpinRefId() : "");
                }
            }
        }
        // The promo fields are filled even when no transaction was passed. The promo URL
        // additionally needs a device profile to derive the TPN.
        if(screenTimer != null) {
            BaseActivity.setPromoTitle(screenTimer.getPAP_RCPT_TITL());
            BaseActivity.setPromoId(screenTimer.getPROMO_ID());
            BaseActivity.setPromoMsg(screenTimer.getPAP_RCPT_MSG());
            if (deviceProfile != null) {
                BaseActivity.setPromoUrl(Utils.getEmbededPromoUrl(screenTimer, AmountManager.getInstance().getTpn(context, deviceProfile), BaseActivity.getTxnId()));
            }
            BaseActivity.setPromoDetailsId(screenTimer.getP_PROMO_ID());
        }
    }

    /**
     * set txn data to display
     *
     * @param selectedTransaction transaction object
     */
    private void setTxnData(Transaction selectedTransaction) {
        // Fills the display fields for voiding a transaction, then starts the void loader. Amounts
        // are stored with exactly one leading dollar sign. Date and time are taken from now, not
        // from the original transaction, and the transaction code is forced to 2.
        Utils.logPrint('I',"rrnCode::::"+selectedTransaction.rrnCode);
        Utils.logPrint('I',"transaction.sumAmount::::"+selectedTransaction.sumAmount);
        Utils.logPrint('I',"transaction.cardType::::"+selectedTransaction.cardType);
        Utils.logPrint('I',"transaction.feeAmount::::"+selectedTransaction.feeAmount);
        BaseActivity.setRRNCode(selectedTransaction.getRrnCode());
        BaseActivity.setHCN(selectedTransaction.getHCN());
        BaseActivity.setActualAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(selectedTransaction.getSumAmount()));
        BaseActivity.setSummedAmount(Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(selectedTransaction.getSumAmount()));
        BaseActivity.setCardType(selectedTransaction.getCardType());
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());
        BaseActivity.setTransactionTitle(Utils.setTxnTitleByOldTxn(selectedTransaction.txnCode));
        BaseActivity.setTransactionMode(selectedTransaction.getTransactionMode());
        BaseActivity.sethName(selectedTransaction.getCardHolderName());
        BaseActivity.setInvoiceNumber(selectedTransaction.getInvoice());
        // Set after the title, which was already derived from the original transaction code on
        // 313.
        BaseActivity.setTxnCode(2);
        BaseActivity.setTransactionType(selectedTransaction.txnType);
        BaseActivity.setCardLast4digits(Utils.getCardLast4Digits(selectedTransaction.getCardMaskPan()));
        BaseActivity.setCardMaskPan(selectedTransaction.getCardMaskPan());
        BaseActivity.setAid(selectedTransaction.getAid() != null ? selectedTransaction.getAid() : "");
        BaseActivity.setTsi(selectedTransaction.getTsi() != null ? selectedTransaction.getTsi() : "");
        BaseActivity.setTvr(selectedTransaction.getTvr() != null ? selectedTransaction.getTvr() : "");
        BaseActivity.setApplication_Name(selectedTransaction.getApplication_name() != null ? selectedTransaction.getApplication_name() : "");
        BaseActivity.setTc(selectedTransaction.getTc() != null ? selectedTransaction.getTc() : "");
        BaseActivity.setPinMode(String.valueOf(selectedTransaction.getPinMode()));
        showProcessingLoaderVoid(selectedTransaction);
    }

    /**
     * Set txn mode
     */
    private void setTxnModeAsDefault() {
        // Turns off every card entry mode, cash back and the parameter PIN mode, so later steps
        // must enable them explicitly.
        BaseActivity.setSwipeEnabled(false);
        BaseActivity.setChipEnabled(false);
        BaseActivity.setTapEnabled(false);
        BaseActivity.setManualEntry(false);
        BaseActivity.setPinModeFromParam("");
        BaseActivity.setCashBackEnabled(false);
    }

    /**
     * Frames the receipt data for printing and then prints any pending transaction.
     *
     */
    private void setUpAndStartPrint(final Receipt receipt, String printMode, Tip tip, boolean bCustomerCopy) {
        // The receipt JSON must be framed before the pending-transaction check, which then prints.
        BLFrameJsonTxnPrint.BLFrameJson(receipt, printMode, tip, bCustomerCopy);
        Utils.logPrint('I',"context:::"+context);
        Utils.logPrint('I',"printFormatResult:::"+null);
        checkPendingTxnAndPrint(false);
    }

    private void setUpBottomNavigationMenu() {
        // Menu items are made non-checkable so no item stays highlighted after a tap.
        this.bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
        this.bottomNavigationView.getMenu().findItem(R.id.nmi_favourites).setEnabled(true);
        this.bottomNavigationView.getMenu().findItem(R.id.nmi_customer_support).setEnabled(true);
        // A null tint list shows the menu icons in their own colours.
        this.bottomNavigationView.setItemIconTintList(null);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.nmi_settings) {
                    // Cleared before leaving for the settings or support screens.
                    UIAmountEntryScreen.onDestroy_status = false;
                    // Guards against opening the password screen twice on repeated taps. Nothing
                    // in this method resets it.
                    if (!isSettingSelected) {
                        isSettingSelected = true;
                        intentsToPasswordWithConstant(context, "SETTING", "");
                    }
                } else if (itemId == R.id.nmi_favourites) {
                    startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                    enableTagEditTextLayout(false);
                    openFavBottomSheet();
                    // In SPIN mode, opening favourites clears the stored SPIN accept flag.
                    if (getSpinMode()) {
                        preference.putBoolean("spinAcceptFlag", false);
                    }
                } else if (itemId == R.id.nmi_customer_support) {
                    UIAmountEntryScreen.onDestroy_status = false;
                    intentsToCustomerSupport(context);
                }
                return true;
            }
        });
    }

}
