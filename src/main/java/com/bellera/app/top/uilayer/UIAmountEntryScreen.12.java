package com.bellera.app.top.uilayer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.gift.GiftListener;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.gift.GiftParamManager;
import com.bellera.app.top.uilayer.gift.MenuListObject;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.pinpad.PinPadConnectScreen;
import com.bellera.app.top.uilayer.pre_sale_ticket.UIPreSaleTicketScreen;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.UIUserInputActivity;
import com.bellera.app.top.uilayer.spin.user_choice.UIUserChoiceListActivity;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.lang.ref.WeakReference;

public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener,CalculatorFragmentListener {
    private BottomSheetBehavior favSheetBehavior = null;

    Context context;
    private TransactionInfo transactionInfo;
    DAO dao = null;
    BatchProfiles batchProfiles = null;
    Boolean autoSettleFlag = false;
    Integration integration;
    CommonAppPreference preference;
    public static boolean isReversal;
    public static boolean onDestroy_status;
    boolean connDiscStatus = false;
    StringBuilder logCatList;
    StringBuilder txnFlowLogList;
    boolean isIntentCalled;
    boolean isPinpadRequestSend;
    private boolean click_singleActivity;

    LocalSpinConnector localSpinConnector_obj;
    WeakReference<LocalSpinConnector> localSpinConnector;

    /**
     * Opens the settlement screen for the current batch. The request code 26 keeps its result
     * apart from the other screens started here, which all use 2.
     */
    final void moveToSettlementScreen() {
        UIAmountEntryScreen.onDestroy_status = false;
        String totalAmount = Utils.getFormattedDoubleNumber(batchProfiles.getBatch_total());
        // A total that fails checkStringValue falls back to DEFAULT_AMOUNT. Otherwise it goes
        // through checkAmountIsNegativeSign before display.
        String formatted_amount = Utils.checkStringValue(totalAmount) ? Utils.checkAmountIsNegativeSign(totalAmount) : Constants.DEFAULT_AMOUNT;
        Bundle bundle = new Bundle();
        // The amount is passed through getAmountWithoutDollarSign first, and only then is
        // DOLLAR_SIGN prepended.
        bundle.putString("formatted_amount", Constants.DOLLAR_SIGN + Utils.getAmountWithoutDollarSign(formatted_amount));
        // Concatenating with "" turns the batch number into text. A null object would arrive as
        // "null".
        bundle.putString("batch_number", "" + batchProfiles.getBatch_number());
        bundle.putString("Resp", getRSPCode());
        Intent gotoSettlementScreenIntent = new Intent(context, UISettlementScreen.class);
        gotoSettlementScreenIntent.putExtras(bundle);
        // The auto-settle request is cleared before the screen launches.
        autoSettleFlag = false;
        startActivityForResult(gotoSettlementScreenIntent, 26);
    }

    /**
     * Only a response code of "00", in any letter case, counts as approved. A null, empty or other
     * code takes the decline path and tone.
     */
    private void moveToVoidStatus() {
        if (Utils.checkStringValue(getRSPCode()) && getRSPCode().equalsIgnoreCase("00")) {
            playAudioTone(true);
            Intent gotoCustomerCopyScreenIntent = new Intent(context, UICustomerCopyScreen.class);
            startActivityForResult(gotoCustomerCopyScreenIntent, 2);
        } else {
            playAudioTone(false);
            Intent gotoDeclineCopyScreenIntent = new Intent(context, UIDeclineScreen.class);
            startActivityForResult(gotoDeclineCopyScreenIntent, 2);
        }
    }

    private void moveTocardEntryPageCheckTipDataForSpin() {
        Utils.logPrint('I', "moveTocardEntryPageCheckTipDataForSpin- started");
        Intent i = new Intent(context, UICardPresentScreen.class);
        startActivityForResult(i, 2);
    }

    private void movetoPinpadScreen() {
        Intent i = new Intent(UIAmountEntryScreen.this, PinPadConnectScreen.class);
        startActivityForResult(i, 2);
    }

    private void movetoPrintScreen() {
        playAudioTone(true);
        Intent gotoCustomerCopyScreenIntent = new Intent(UIAmountEntryScreen.this, UICustomerCopyScreen.class);
        startActivityForResult(gotoCustomerCopyScreenIntent, 2);
    }

    /**
     * Runs when a started screen returns. It resets the per-transaction flags so the next
     * transaction starts clean.
     */
    private void onActivityResultCallback() {

        isPinpadRequestSend = false;
        isIntentCalled = false;
        connDiscStatus = false;
        isReversal = false;
        Constants.CARD_ENTRY_SCREEN = false;
        click_singleActivity = false;
        if (context != null) {
            preference = new CommonAppPreference(context);
        }
        // localSpinConnector_obj keeps a strong reference to the connector. That keeps the weak
        // reference from being cleared while this activity holds the field.
        if (localSpinConnector == null) {
            localSpinConnector_obj = new LocalSpinConnector();
            localSpinConnector = new WeakReference<>(localSpinConnector_obj);
        }
        // The DAO is created once and then reused. If no context was set yet, the activity itself
        // is used to open the database.
        if (dao == null) {
            if (context == null) {
                context = this;
            }
            AppDatabase database = AppDatabase.getDatabase(context);
            dao = database.dao();
        }
        deleteTranceno();
        Utils.logPrint('I', "trace no");
        slideUpBottomNavigationPanel();
        setTagValues();
        // Tags are kept between transactions by default. They are wiped only when
        // "saveTagForEachTxn" is stored as false.
        if (!preference.getBoolean("saveTagForEachTxn", true)) {
            clearTagBuffer();
            clearTagValueFromView();
        }
        enableTagEditTextLayout(false);
        uploadAppTrackLogs();
    }

    /**
     * In spin mode the accept flag is cleared before the sheet is asked to expand. The slide
     * callback turns it back on later.
     */
    private void openFavBottomSheet() {
        if (favSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (BaseActivity.getSpinMode()) {
                BottomSheetBehavior.BottomSheetCallback sheetStateCallback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {

                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                        Utils.logPrint('I', "onSlide expand Second:" + slideOffset);
                        // Spin requests are accepted again only once the sheet is fully collapsed
                        if (slideOffset == 0.0) {
                            SpinAcceptFlag(true);
                        } else {
                            SpinAcceptFlag(false);
                        }
                    }
                };
                favSheetBehavior.addBottomSheetCallback(sheetStateCallback);
                if (preference != null) {
                    Utils.logPrint('I', "onSlide outside EXPANDED First:");
                    preference.putBoolean("spinAcceptFlag", false);
                }
            }
            favSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }

    /**
     * Opens the gift and loyalty menu and routes the chosen action to the next screen.
     */
    private void openMenuList() {
        clearLogs();
        // In spin mode, new spin requests are refused and any buffered request is dropped before
        // the menu shows. This keeps a stale request from running after the choice.
        if (BaseActivity.getSpinMode()) {
            Utils.logPrint('I', "openMenuList - accept flag set false");
            preference.putBoolean("spinAcceptFlag", false);
            LocalSpinConnector.spinBuffer = null;
        }
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
        transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);

        // Chip and tap are disabled while the menu is open.
        BaseActivity.setChipEnabled(false);
        BaseActivity.setTapEnabled(false);
        // The menu is shown from the UI thread, because GiftManger builds dialogs on the given
        // context.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GiftManger.getInstance().checkAndShowMenus(context, integration, dao, new GiftListener() {
                    @Override
                    public void getData(Object data) {
                        if (data instanceof MenuListObject) {
                            if (Utils.isLogRequired()) {
                                // The screen header goes into the logs only once per attempt. If
                                // it is missing, both logs are cleared and the header is added to
                                // each with a timestamp.
                                if (!logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                                    clearLogs();
                                    SoftPosHelpers.appendWithTimestamp(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                                    SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                                }
                                logCatList.append(context.getResources().getString(R.string.gift_loyalty_title)).append(", ");
                                txnFlowLogList.append(context.getResources().getString(R.string.gift_loyalty_title)).append(", ");
                            }

                            MenuListObject menuListObject = (MenuListObject) data;
                            if (Utils.isLogRequired()) {
                                logCatList.append("Action ").append(menuListObject.getName()).append(", ");
                                txnFlowLogList.append("Action ").append(menuListObject.getName()).append(", ");
                            }
                            // The title and gift mode are set before any name is matched. A name
                            // that matches no branch below still leaves them set and does not
                            // navigate.
                            BaseActivity.setTransactionTitle(menuListObject.getName());
                            BaseActivity.setGiftMode(true);
                            // Mode and action names are compared as fixed strings, ignoring case.
                            // Renaming a menu entry changes which branch runs.
                            if (menuListObject.getModeNameOfChoice().equalsIgnoreCase("GIFT_AND_LOYALTY")) {
                                // GIFT_AND_LOYALTY needs a second choice, GIFT or loyalty, before
                                // routing. The chosen value also becomes the gift mode name.
                                GiftListener giftListener = new GiftListener() {
                                    @Override
                                    public void getData(Object data) {
                                        if (data instanceof String) {
                                            String value = (String) data;
                                            BaseActivity.setGiftModeName(value);
                                            if (Utils.isLogRequired()) {
                                                logCatList.append("Choice: ").append("Action ").append(value).append(", ");
                                                txnFlowLogList.append("Choice: ").append("Action ").append(value).append(", ");
                                            }
                                            if (menuListObject.getName().equalsIgnoreCase("Activation") || menuListObject.getName().equalsIgnoreCase("Add value")) {
                                                if (value.equalsIgnoreCase("GIFT")) {
                                                    intentsToGiftAmountEntryPage();
                                                } else {
                                                    intentsToPointsPage();
                                                }
                                            } else if (menuListObject.getName().equalsIgnoreCase("Deactivate card") || menuListObject.getName().equalsIgnoreCase("Balance inquiry")) {
                                                if (value.equalsIgnoreCase("GIFT")) {
                                                    BaseActivity.setTransactionType(7);
                                                    BaseActivity.setSummedAmount(Constants.DEFAULT_AMOUNT);
                                                    BaseActivity.setActualAmount(Constants.DEFAULT_AMOUNT);
                                                } else {
                                                    BaseActivity.setTransactionType(6);
                                                    BaseActivity.setSummedAmount("0");
                                                    BaseActivity.setActualAmount("0");
                                                }
                                                // The attempt log is written right before the card
                                                // page. It is written only when logging is on.
                                                if (Utils.isLogRequired())
                                                    new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                                intentsToCardPage();
                                            } else if (menuListObject.getName().equalsIgnoreCase("CARD ISSUANCE")) {
                                                if (value.equalsIgnoreCase("GIFT")) {
                                                    intentsToGiftAmountEntryPage();
                                                } else {
                                                    intentsToPointsPage();
                                                }
                                            } else if (menuListObject.getName().equalsIgnoreCase("Void")) {
                                                // Void starts from DEFAULT_AMOUNT and clears the
                                                // logs, so no attempt log is written on this branch.
                                                BaseActivity.setSummedAmount(Constants.DEFAULT_AMOUNT);
                                                BaseActivity.setActualAmount(Constants.DEFAULT_AMOUNT);
                                                clearLogs();
                                                intentsToVoidPage();
                                            } else if (menuListObject.getName().equalsIgnoreCase("Replace")) {
                                                String giftType = GiftParamManager.getInstance().getGiftType(integration);
                                                // Only gift type "3" asks for an amount or points on
                                                // Replace. Other types go straight to the card page
                                                // with DEFAULT_AMOUNT.
                                                if (giftType.equalsIgnoreCase("3")) {
                                                    if (value.equalsIgnoreCase("GIFT")) {
                                                        intentsToGiftAmountEntryPage();
                                                    } else {
                                                        intentsToPointsPage();
                                                    }
                                                } else {
                                                    BaseActivity.setSummedAmount(Constants.DEFAULT_AMOUNT);
                                                    BaseActivity.setActualAmount(Constants.DEFAULT_AMOUNT);
                                                    if (Utils.isLogRequired())
                                                        new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                                    intentsToCardPage();
                                                }
                                            } else if (menuListObject.getName().equalsIgnoreCase("Return")) {
                                                if (value.equalsIgnoreCase("GIFT")) {
                                                    intentsToGiftAmountEntryPage();
                                                } else {
                                                    intentsToPointsPage();
                                                }
                                            }
                                        }
                                    }
                                };
                                GiftManger.getInstance().showGiftModeName(giftListener, context);
                            } else if (menuListObject.getModeNameOfChoice().equalsIgnoreCase("GIFT")) {
                                BaseActivity.setGiftModeName("GIFT");
                                // In GIFT mode, names not listed here, such as Void or Replace,
                                // fall through without opening any screen.
                                if (menuListObject.getName().equalsIgnoreCase("Add value") || menuListObject.getName().equalsIgnoreCase("Activation") || menuListObject.getName().equalsIgnoreCase("Return") || menuListObject.getName().equalsIgnoreCase("Store Credit")) {
                                    intentsToGiftAmountEntryPage();
                                } else if (menuListObject.getName().equalsIgnoreCase("Balance inquiry") || menuListObject.getName().equalsIgnoreCase("Deactivate card")) {
                                    BaseActivity.setSummedAmount(Constants.DEFAULT_AMOUNT);
                                    BaseActivity.setActualAmount(Constants.DEFAULT_AMOUNT);
                                    if (Utils.isLogRequired())
                                        new TrackingManager().getInstance(context).insertTxnLog(context, logCatList.toString(), txnFlowLogList.toString(), "TxnAttemptLog", dao);
                                    intentsToCardPage();
                                }
                            } else if (menuListObject.getModeNameOfChoice().equalsIgnoreCase("LOYALTY")) {
                                // In LOYALTY mode, the gift mode name is set only for these
                                // actions. Any other name leaves the previous mode name in place.
                                if (menuListObject.getName().equalsIgnoreCase("Add points") || menuListObject.getName().equalsIgnoreCase("Use points") || menuListObject.getName().equalsIgnoreCase("Redeem") || menuListObject.getName().equalsIgnoreCase("Return") || menuListObject.getName().equalsIgnoreCase("SALE")) {
                                    BaseActivity.setGiftModeName("LOYALTY");
                                    intentsToPointsPage();
                                }


                            } else {
                                Utils.logPrint('E', "Unmatched mode name");
                            }
                        } else {
                            // Any result that is not a MenuListObject clears the transaction. In
                            // spin mode it also allows spin requests again.
                            clearTransactionDetails();
                            if (BaseActivity.getSpinMode()) {
                                preference.putBoolean("spinAcceptFlag", true);
                            }
                        }
                    }
                });
            }
        });
    }

    private void openPreSaleTicket() {
        // The destroy status is cleared before launching, as in the settlement path.
        onDestroy_status = false;
        Intent preSaleTicketScreen = new Intent(context, UIPreSaleTicketScreen.class);
        startActivityForResult(preSaleTicketScreen, 2);
    }

    private void openPreSaleTxnList() {
        onDestroy_status = false;
        Intent txnListScreen = new Intent(context, UITxnStatusActivity.class);
        startActivityForResult(txnListScreen, 2);
    }

    private void openUserChoiceScreen() {

        Intent i = new Intent(UIAmountEntryScreen.this, UIUserChoiceListActivity.class);
        startActivityForResult(i, 2);

    }

    private void openUserInputScreen() {

        Intent i = new Intent(UIAmountEntryScreen.this, UIUserInputActivity.class);
        startActivityForResult(i, 2);

    }

    /**
     * true plays the approval tone and false the decline tone, matching how callers use it.
     */
    private void playAudioTone(boolean flag) {
        AudioPlay audioPlay = new AudioPlay(context, flag);
        audioPlay.playTone();
    }
}
