package com.bellera.app.top.uilayer.custom_view.txn_options.view_model;

import android.app.Activity;

import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardentry.CardEntryManager;
import com.bellera.app.top.uilayer.custom_view.txn_options.TxnBtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.TxnBtnUIListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.ConfigParameters;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.FragListData;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.OptionsData;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.SpinTypes;
import com.bellera.app.top.uilayer.custom_view.txn_options.utilis.OptionsConstants;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Decides which tender buttons to offer for the current transaction and hands the result to the UI
 * listener.
 */
public class TxnBtnConfig {

    /* Method: loadBtnOptionsToUI
     * Param : activity, txnBtnOptions, DAO, CommonAppPreference, TxnBtnUIListener callback
     * Description: Loads the transaction button options as per the transaction types and settings
     * Return : results are delivered through the TxnBtnUIListener
     */
    public void loadBtnOptionsToUI(Activity activity, TxnBtnOptions txnBtnOptions,DAO dao,CommonAppPreference preference,
                                   TxnBtnUIListener txnBtnUIListener){

        // This single FeeManager is used both for the fee-based amounts built in the background
        // and for the view-type choice below, so both read the same instance.
        FeeManager feeManager = new FeeManager();
        getTxnOptionsBasedOnParameter(activity,dao,feeManager,preference,new StatusCallBack(){

            @Override
            public void getStatus(Object optionsData) {
                // The inner loader always delivers an OptionsData, even after an exception, so the
                // listener always hears back.
                if (optionsData instanceof OptionsData){

                    OptionsData model = (OptionsData) optionsData;
                    ArrayList<BtnOptions> lstBtnOptions = model.getBtnOptionsArrayList();
                    // An empty list means no tender applied, or building stopped at an exception
                    // before any button was added. Both cases end in onNoBtnOptions.
                    if (lstBtnOptions.size() > 0){

                        txnBtnOptions.setBtnOptionsArrayList(lstBtnOptions);

                        String viewType = isTenderBasedPricingEnabled(feeManager)
                                ? OptionsConstants.TENDER_BASED_PRICING_OPTIONS
                                : OptionsConstants.DEFAULT_OPTIONS;
                        txnBtnOptions.setViewType(viewType);

                        txnBtnOptions.setOptionSelectionListener(new BtnClickListener() {
                            @Override
                            public void onBtnClicked(OptionsFragment fragment, int selectedPosition) {
                                txnBtnUIListener.onBtnClicked(fragment,selectedPosition);
                            }
                        });

                        // The fragments are copied into a new list before they are handed to the
                        // listener.
                        ArrayList lstOptionFragments = new ArrayList<>(txnBtnOptions.getOptionFragmentList(activity));

                        if (lstOptionFragments.size() > 0){
                            // The card-entry option goes along even when it is not in the button
                            // list. It is built whenever the transaction has a non-empty TX_MODE
                            // list, but only listed when manual entry is enabled.
                            FragListData fragListData = new FragListData(lstOptionFragments,model.getCardEntryBtnOption());
                            txnBtnUIListener.onFragmentOptions(fragListData);
                        }else {
                            txnBtnUIListener.onNoBtnOptions();
                        }
                    }else {
                        txnBtnUIListener.onNoBtnOptions();
                    }
                }
            }
        });

    }

    /******************************************************************************************/
    /******************************************* LOCAL METHODS ********************************/
    /******************************************************************************************/

    /* Method: getTxnOptionsBasedOnParameter
     * Param : activity, DAO, FeeManager, CommonAppPreference, status callback
     * Description: Get the transaction buttons based on the parameters
     * Return : call the status interface implemented
     */
    private void getTxnOptionsBasedOnParameter(Activity activity, DAO dao,
                                               FeeManager feeManager,CommonAppPreference preference,
                                               StatusCallBack statusCallBack) {

        CommonAppPreference commonAppPreference = new CommonAppPreference(activity);

        // The database reads run in doInBackground. The buttons are built in onPostExecute from
        // the ConfigParameters it returns.
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                Integration integration = dao.getIntegData();
                TransactionInfo transactionInfo = dao.getTransactionInfo();
                return new ConfigParameters(integration,transactionInfo);
            }

            @Override
            public void onPostExecute(Object result) {
                // The list order is the order of the add calls below: debit, EBT, gift, cash,
                // manual entry, wallet, QR, Pago, send link, hosted card entry.
                ArrayList<BtnOptions> lstBtnOptions = new ArrayList<>();
                BtnOptions cardEntryBtnOption = null;
                try {

                    // Any other result leaves the list empty, and the finally block still reports
                    // it.
                    if (result instanceof ConfigParameters) {

                        //fee based pricings
                        String debitAmount = "", ebtTxnAmount = "", cashTxnAmount = "",
                                giftAmount = "", sensePassTxnAmount = "";

                        CardEntryManager cardEntryManager = new CardEntryManager();
                        debitAmount = cardEntryManager.getDebitTxnAmount(feeManager);
                        ebtTxnAmount = cardEntryManager.getEbtTxnAmount();
                        cashTxnAmount = cardEntryManager.getCashTxnAmount();
                        giftAmount = cardEntryManager.getGiftTxnAmount(feeManager);
                        sensePassTxnAmount = cardEntryManager.getSensePassTxnAmount();
                        String summedAmt = BaseActivity.getSummedAmount();

                        boolean isTenderBasedPricing = isTenderBasedPricingEnabled(feeManager);

                        //create btn view
                        BtnView btnView = new BtnView();
                        btnView.setTenderBasedPricing(isTenderBasedPricing);

                        ConfigParameters model = (ConfigParameters)result;
                        Integration integration = model.getIntegration();
                        TransactionInfo transactionInfo = model.getTransactionInfo();

                        String transactionTitle = BaseActivity.getTransactionTitle();
                        String cardTypes = "";
                        String txModes = "";
                        // A null CARD_TYPE or TX_MODE stays "", which skips the matching block. A
                        // null transactionInfo throws here and is caught below.
                        if (transactionInfo.getCARD_TYPE() != null) {
                            cardTypes = transactionInfo.getCARD_TYPE();
                        }

                        if(transactionInfo.getTX_MODE() != null) {
                            txModes = transactionInfo.getTX_MODE();
                        }

                        if (Utils.checkStringValue(cardTypes)) {

                            Type type = new TypeToken<List<String>>() {}.getType();
                            // CARD_TYPE holds a JSON array of codes as strings. For example,
                            // ["2","4"] makes debit and cash candidates. Malformed JSON throws and
                            // is caught below, so every later button is skipped.
                            List<String> cardTypeList = new Gson().fromJson(cardTypes, type);
                            if (cardTypeList.size() > 0) {

                                boolean isCashEnabled = isCashEnabled(activity,transactionTitle,cardTypeList);
                                boolean isEbtEnabled = isEBTEnabled(transactionTitle,cardTypeList);
                                boolean isDebitEnabled = isDebitEnabled(transactionTitle,cardTypeList);
                                boolean isGiftEnabled = isGiftEnabled(integration,transactionTitle,cardTypeList);

                                //Debit options
                                if (isDebitEnabled){
                                    BtnOptions debitOption = new BtnOptions("DEBIT", debitAmount, btnView.getDebitBtnStyle());
                                    lstBtnOptions.add(debitOption);
                                }

                                //EBT options
                                if (isEbtEnabled){
                                    BtnOptions ebtOption = new BtnOptions("EBT", ebtTxnAmount, btnView.getEBTBtnStyle());
                                    lstBtnOptions.add(ebtOption);
                                }

                                //Gift options
                                if (isGiftEnabled) {
                                    BtnOptions giftOption = new BtnOptions("GIFT", giftAmount, btnView.getGiftBtnStyle());
                                    lstBtnOptions.add(giftOption);
                                }

                                //Cash options
                                if (isCashEnabled){
                                    BtnOptions cashOption = new BtnOptions("CASH", cashTxnAmount, btnView.getCashBtnStyle());
                                    lstBtnOptions.add(cashOption);
                                }
                            }
                        }


                        //Card entry btn options >> Manual entry
                        if (Utils.checkStringValue(txModes)) {
                            Type type = new TypeToken<List<String>>() {}.getType();
                            List<String> txTypeList = new Gson().fromJson(txModes, type);
                            if (txTypeList.size() > 0) {
                                boolean isManualCardEntryEnabled = isManualCardEntryEnabled(transactionTitle,txTypeList);
                                // Built whenever TX_MODE has entries, so loadBtnOptionsToUI can
                                // pass it on even when it is not added to the list.
                                cardEntryBtnOption = new BtnOptions("MANUAL ENTRY", summedAmt, btnView.getCardEntryBtnStyle());
                                if (isManualCardEntryEnabled) {
                                    lstBtnOptions.add(cardEntryBtnOption);
                                }
                            }
                        }

                        // isGiftEnabled checks for a null integration, but these three calls do
                        // not. An exception here lands in the catch with only the earlier buttons
                        // added.
                        boolean isSensePassEnabled = isSensePassEnabled(integration,transactionTitle);
                        boolean isPagoEnabled = isPagoEnabled(integration,transactionTitle);
                        boolean qrCodeEnabled = isQRCodeEnabled(integration,transactionTitle);

                        //sensePass option
                        if (isSensePassEnabled){
                            BtnOptions sensePassOption = new BtnOptions("WALLET", sensePassTxnAmount, btnView.getWalletBtnStyle());
                            lstBtnOptions.add(sensePassOption);
                        }

                        //QR option
                        if (qrCodeEnabled){
                            BtnOptions qrOption = new BtnOptions("QR-CODE", summedAmt, btnView.getQrcodeBtnStyle());
                            lstBtnOptions.add(qrOption);
                        }

                        //Pago option
                        if (isPagoEnabled){
                            BtnOptions pagoOption = new BtnOptions("PAGO", summedAmt, btnView.getPagoBtnStyle());
                            lstBtnOptions.add(pagoOption);
                        }

                        /*Send payment link option*/
                        boolean sentPaymentLinkEnabled = new TransactionManager(activity).isSentPaymentLinkEnabled(transactionInfo);

                        Utils.logPrint('E', "isSentPaymentLinkEnabled: "+sentPaymentLinkEnabled);
                        Utils.logPrint('E',"!BaseActivity.getPinPadMode(): "+BaseActivity.getPinPadMode());
                        Utils.logPrint('E',"Utils.isPinPadSlave(activity): "+Utils.isPinPadSlave(activity));
                        Utils.logPrint('E',"Utils.isPinPadMaster(Utils.getModel(), activity): "+Utils.isPinPadMaster(Utils.getModel(),activity));
                        Utils.logPrint('E',"!BaseActivity.getSpinMode(): "+!BaseActivity.getSpinMode());
                        Utils.logPrint('E',"!BaseActivity.getSpinMode(): "+commonAppPreference.getBoolean("securePairFlag",false));
                        Utils.logPrint('E', "result::: " + (BaseActivity.getPinPadMode() && commonAppPreference.getBoolean("securePairFlag",false) && !Utils.isPinPadMaster(Utils.getModel(), activity)));
                        // Besides the payment-link setting, the link is offered only when the
                        // device is not a pin-pad slave, spin mode is off, and both transaction
                        // type and txn code are 1.
                        if (sentPaymentLinkEnabled && !Utils.isPinPadSlave(activity) && !BaseActivity.getSpinMode() &&  BaseActivity.getTransactionType()==1 && BaseActivity.getTxnCode()==1){

                            BtnOptions payLinkBtnOption = new BtnOptions("SEND-LINK", summedAmt, btnView.getSendLinkBtnStyle());
                            lstBtnOptions.add(payLinkBtnOption);
                        }

                        boolean isKeyInEnabled = new TransactionManager(activity).isKeyInEnabled(transactionInfo);
                        if (isKeyInEnabled && isTransactionTypeSupported(transactionTitle)) {
                            // Key-in by hosted page is a separate option from "MANUAL ENTRY". It
                            // depends on isKeyInEnabled and on transaction type 1, not on TX_MODE.
                            BtnOptions cardEntryHPPBtnOption = new BtnOptions("ENTER-CARD-HPP", summedAmt, btnView.getCardEntryBtnStyle());
                            lstBtnOptions.add(cardEntryHPPBtnOption);
                        }

                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }finally {
                    // Runs on both success and failure, so the caller is always called back once.
                    if (statusCallBack != null){
                        statusCallBack.getStatus(new OptionsData(lstBtnOptions, cardEntryBtnOption));
                    }
                }
            }
        }.execute();

    }

    /* Method: isCashEnabled
     * Param : activity, transactionTitle, list of card types
     * Description: cash availability status
     * Return : true, if cash button needs to displayed, otherwise false
     */
    private boolean isCashEnabled(Activity activity,String transactionTitle,List<String> cardTypeList){
        return (((cardTypeList.contains("4")) //4 >> Cash card
                && (isCashSupported(activity,transactionTitle)))
                && !isSpinModeApplicable());
    }

    /* Method: isCashSupported
     * Param : activity, transactionTitle
     * Description: Checks cash supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isCashSupported(Activity activity,String transactionTitle){
        // A switch on a null String throws NullPointerException, so a null transaction title stops
        // button building at the first of these checks that runs.
        switch (transactionTitle) {
            case "REFUND":
            case "TICKET":
            case "DEBIT REFUND":
            case "PRE-AUTH":
            case "EBT BALANCE INQUIRY":
            case "EBT REFUND":
                return false;
            default:
                // For other titles, cash needs txn code 1, transaction type 1 or 2, no card chosen
                // by the user, and no gift mode.
                return (((BaseActivity.getTxnCode() == 1)
                        && ((BaseActivity.getTransactionType() == 1) || (BaseActivity.getTransactionType() == 2))
                        && !BaseActivity.isUserChoiceCardSelected())
                        && !BaseActivity.isGiftMode());
        }
    }

    /* Method: isDebitEnabled
     * Param : transactionTitle, list of card types
     * Description: debit availability status
     * Return : true, if debit button needs to displayed, otherwise false
     */
    private boolean isDebitEnabled(String transactionTitle,List<String> cardTypeList){
        // Debit is hidden when a valid cash-advance amount is set or when the transaction type is
        // 2.
        return (((cardTypeList.contains("2")) // 2 >> Debit card
                && (!Utils.isValidAmount(BaseActivity.getCashAdvance())) && (BaseActivity.getTransactionType() != 2)
                && isDebitSupported(transactionTitle))
                && !isSpinModeApplicable());
    }

    /* Method: isDebitSupported
     * Param : transactionTitle
     * Description: Checks debit supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isDebitSupported(String transactionTitle){
        switch (transactionTitle) {
            case "PRE-AUTH":
            case "EBT BALANCE INQUIRY":
            case "DEBIT SALE":
                return false;
            default:
                return ((BaseActivity.getTxnCode() != 4)
                        && !BaseActivity.isGiftMode());
        }
    }

    /* Method: isEBTEnabled
     * Param : transactionTitle, list of card types
     * Description: EBT availability status
     * Return : true, if EBT button needs to displayed, otherwise false
     */
    private boolean isEBTEnabled(String transactionTitle,List<String> cardTypeList){
        return ((cardTypeList.contains("3") // 3 >> EBT card
                && isEBTSupported(transactionTitle))
                && !isSpinModeApplicable());
    }

    /* Method: isEBTSupported
     * Param : transactionTitle
     * Description: Checks EBT supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isEBTSupported(String transactionTitle){
        // The listed refund and debit titles return true at once, so gift mode and txn code 4 do
        // not hide EBT for them.
        switch (transactionTitle) {
            case "REFUND":
            case "TICKET":
            case "DEBIT REFUND":
            case "DEBIT SALE":
            case "EBT REFUND":
                return true;
            case "PRE-AUTH":
            case "EBT BALANCE INQUIRY":
                return false;
            default:
                return (!BaseActivity.isGiftMode()
                        && (BaseActivity.getTxnCode() != 4));
        }
    }

    /* Method: isGiftEnabled
     * Param : integration, transactionTitle, list of card types
     * Description: Gift availability status
     * Return : true, if gift button needs to displayed, otherwise false
     */
    private boolean isGiftEnabled(Integration integration,String transactionTitle,List<String> cardTypeList) {

        // GIFT_HOST must be "1", compared case-insensitively. A null integration or null value
        // counts as off.
        boolean isGiftHost = (integration != null) && ((integration.getGIFT_HOST() != null)
                && integration.getGIFT_HOST().equalsIgnoreCase("1"));

        return ((cardTypeList.contains("5") //5 >> Gift card
                && isGiftHost)
                && !isGiftModeAlreadyApplied())
                && isGiftSupported(transactionTitle)
                && !isSpinModeApplicable();
    }

    /* Method: isGiftModeAlreadyApplied
     * Param : ----
     * Description: gift mode availability status
     * Return : true if enabled, otherwise false
     */
    private boolean isGiftModeAlreadyApplied(){

        if (BaseActivity.isGiftMode()){
            return true;
        }else {
            return false;
        }
    }

    /* Method: isGiftSupported
     * Param : transactionTitle
     * Description: Checks Gift supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isGiftSupported(String transactionTitle){

        switch (transactionTitle) {
            case "REFUND":
            case "TICKET":
            case "DEBIT REFUND":
            case "PRE-AUTH":
            case "EBT BALANCE INQUIRY":
            case "EBT REFUND":
                return false;
            // "DEBIT SALE" allows gift even though the default branch would apply the txn-code
            // checks.
            case "DEBIT SALE":
                return true;
            default:
                return ((BaseActivity.getTxnCode() != 4)
                        && (BaseActivity.getTxnCode() != 3));
        }
    }

    /* Method: isKeyInTxnTypeSupported
     * Param : transactionTitle
     * Description: Checks keyIn supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isKeyInTxnTypeSupported(String transactionTitle) {

        // Only the hosted key-in option uses this, through isTransactionTypeSupported. It is
        // separate from isManualEntrySupported.
        switch (transactionTitle) {
            case "REFUND":
            case "PRE-AUTH":
            case "SALE":
                return true;
            case "TICKET":
            case "DEBIT REFUND":
            case "DEBIT SALE":
            case "EBT REFUND":
                return false;
            default:
                return !BaseActivity.isGiftMode();
        }
    }

    /* Method: isManualCardEntryEnabled
     * Param : transactionTitle, txModeList
     * Description: ManualCardEntry availability status
     * Return : true, if manual card entry button needs to displayed, otherwise false
     */
    private boolean isManualCardEntryEnabled(String transactionTitle,List<String> txModeList) {
        if (txModeList.contains("4")) { // 4 >> keyIn
            boolean isSpinModeForManualEntry = isSpinModeApplicableForManualEntry();
            // Gift mode turns manual entry on whenever TX_MODE has "4", ignoring both the title
            // check and the spin check.
            if ((isManualEntrySupported(transactionTitle) && !isSpinModeForManualEntry) || BaseActivity.isGiftMode()) {
                return true;
            }
        }
        return false;
    }

    /* Method: isManualEntrySupported
     * Param : transactionTitle
     * Description: Checks manual entry supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isManualEntrySupported(String transactionTitle){
        switch (transactionTitle) {
            case "DEBIT REFUND":
            case "DEBIT SALE":
                return false;
            default:
                return true;
        }
    }

    /* Method: isPagoEnabled
     * Param : integration, transactionTitle
     * Description: DeJaBit availability status
     * Return : true, if DeJaBit button needs to displayed, otherwise false
     */
    private boolean isPagoEnabled(Integration integration,String transactionTitle){
        // CRYPTO_PAGO must be "1", compared case-insensitively. A null value counts as off.
        return (((integration.getCRYPTO_PAGO() != null)
                && integration.getCRYPTO_PAGO().equalsIgnoreCase("1")
                && isPagoSupported(transactionTitle))
                && !isSpinModeApplicable());
    }

    /* Method: isPagoSupported
     * Param : transactionTitle
     * Description: Checks pago supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isPagoSupported(String transactionTitle){
        // "SALE" and "DEBIT SALE" allow Pago even in gift mode. Other unlisted titles are blocked
        // by gift mode.
        switch (transactionTitle) {
            case "REFUND":
            case "TICKET":
            case "DEBIT REFUND":
            case "PRE-AUTH":
            case "EBT BALANCE INQUIRY":
            case "EBT REFUND":
                return false;
            case "SALE":
            case "DEBIT SALE":
                return true;
            default:
                return !BaseActivity.isGiftMode();
        }
    }

    /* Method: isQRCodeEnabled
     * Param : integration, transactionTitle
     * Description: QR availability status
     * Return : true, if QR button needs to displayed, otherwise false
     */
    private boolean isQRCodeEnabled(Integration integration,String transactionTitle){
        return (((integration.getQR_CODE() != null)
                && integration.getQR_CODE().equalsIgnoreCase("1")
                && isQRCodeSupported(transactionTitle))
                && !isSpinModeApplicable());
    }

    /* Method: isQRCodeSupported
     * Param : transactionTitle
     * Description: Checks QRCode supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isQRCodeSupported(String transactionTitle){
        switch (transactionTitle) {
            case "REFUND":
            case "TICKET":
            case "DEBIT REFUND":
            case "PRE-AUTH":
            case "DEBIT SALE":
            case "EBT REFUND":
                return false;
            case "SALE":
                return true;
            default:
                return !BaseActivity.isGiftMode();
        }
    }

    /* Method: isSensePassEnabled
     * Param : integration, transactionTitle
     * Description: SensePass wallet availability status
     * Return : true, if wallet button needs to displayed, otherwise false
     */
    private boolean isSensePassEnabled(Integration integration,String transactionTitle){
        // Gift mode hides the wallet here for every title, including "SALE", even though
        // isWalletSupported would allow it.
        return ((integration.getSEN_PASS() != null)
                && integration.getSEN_PASS().equalsIgnoreCase("1")
                && !BaseActivity.isGiftMode()
                && isWalletSupported(transactionTitle))
                && !isSpinModeApplicable();
    }

    /* Method: isWalletSupported
     * Param : transactionTitle
     * Description: Checks Wallet supported on txn
     * Return : true if supported, otherwise false
     */
    private boolean isWalletSupported(String transactionTitle){
        switch (transactionTitle) {
            case "REFUND":
            case "TICKET":
            case "DEBIT REFUND":
            case "PRE-AUTH":
            case "EBT BALANCE INQUIRY":
            case "DEBIT SALE":
            case "EBT REFUND":
                return false;
            case "SALE":
                return true;
            default:
                return !BaseActivity.isGiftMode();
        }
    }

    /* Method: isTransactionTypeSupported
     * Param : transactionTitle
     * Description: checks supported txn type
     * Return : true if supported, otherwise false
     */
    private boolean isTransactionTypeSupported(String transactionTitle) {
        return (BaseActivity.getTransactionType() == 1
                && isKeyInTxnTypeSupported(transactionTitle));
    }

    /* Method: getSpinTypes
     * Param : ----
     * Description: Get payment and transaction types from the spin request buffer
     * Return : SpinTypes object
     */
    private SpinTypes getSpinTypes(){
        SpinTypes spinTypes = null;
        try {
            // Spin types are read only in spin mode without pin-pad mode. Otherwise this returns
            // null and no spin rule applies.
            if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()){
                if (LocalSpinConnector.spinBuffer != null){
                    Utils.logPrint('I',"LocalSpinConnector.spinBuffer:::"+LocalSpinConnector.spinBuffer);
                    // Both a paymentType key and a non-empty value are needed. A JSONException
                    // while reading also gives null.
                    if (LocalSpinConnector.spinBuffer.values.containsKey(SpinConstants.paymentType)){

                        String selectedCardType = LocalSpinConnector.spinBuffer.getString(SpinConstants.paymentType);
                        String transactionType = LocalSpinConnector.spinBuffer.getString(SpinConstants.transType);
                        if (Utils.checkStringValue(selectedCardType)){
                            spinTypes = new SpinTypes(selectedCardType, transactionType);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        return spinTypes;
    }

    /* Method: isSpinModeApplicable
     * Param : ----
     * Description: used to check is spin mode is applicable for payment types
     * Return : true if applicable, otherwise false
     */
    private boolean isSpinModeApplicable(){

        // This re-reads the spin buffer on every call, so each button check sees the buffer's
        // current contents.
        SpinTypes spinTypes = getSpinTypes();
        if (spinTypes != null){

            String paymentType = spinTypes.getPaymentType();
            // The match is case-sensitive. When the spin request names one of these payment types,
            // every button that checks this flag is hidden.
            switch (paymentType) {
                case "Credit":
                case "Debit":
                case "EBT_Cash":
                case "EBT_Food":
                    return true;
                default:
                    return false;
            }
        }else {
            return false;
        }
    }

    /* Method: isSpinModeApplicableForManualEntry
     * Param : ----
     * Description: used to check is spin mode is applicable for manual entry
     * Return : true if applicable, otherwise false
     */
    private boolean isSpinModeApplicableForManualEntry(){

        SpinTypes spinTypes = getSpinTypes();
        if (spinTypes != null){
            // Only "Debit" blocks manual entry. The constant comes first, so a null payment type
            // gives false.
            return (("Debit".equals(spinTypes.getPaymentType())));
        }else {
            return false;
        }
    }

    /* Method: isTenderBasedPricingEnabled
     * Param : feeManager model class object
     * Description: checks whether tender based pricing (fee type "6") is enabled
     * Return : true if applicable, otherwise false
     */
    private boolean isTenderBasedPricingEnabled(FeeManager feeManager){
        // A null FeeManager, or an empty fee type, gives false.
        return (feeManager != null && Utils.checkStringValue(feeManager.getFeeType()) && feeManager.getFeeType().equals("6"));
    }

}
