package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.SyncDateTime;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.battery_manager.BatteryEventListener;
import com.bellera.app.top.device.battery_manager.BatteryInfo;
import com.bellera.app.top.device.battery_manager.BatteryLevelReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuListener;
import com.bellera.app.top.uilayer.dialogs.BatteryAlertDialog;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.settlement.SettlementCallBack;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.spin.SpinManager;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.pelriren.softpos.SoftPosHelpers;
import java.util.ArrayList;

/**
 * Amount entry screen. It loads terminal parameters from the local database, watches battery
 * state, handles fan menu picks and records the outcome of a transaction that got no usable
 * response.
 */
public class UIAmountEntryScreen extends BaseActivity implements
        MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    Context context;
    CommonAppPreference preference;
    private String tagValue3;
    Receipt receipt;
    Activity activity;
    Tip tipData;
    ScreenTimer screenTimer;
    private LinearLayoutCompat linearLayoutEdtSection, linearLayoutEdtSection1, linearLayoutEdtSection2;
    private AppCompatEditText tagEdt2;
    private AppCompatImageView imageViewExpand, imageViewExpand1, imageViewExpand2;
    BatteryLevelReceiver batteryLevelReceiver = null;
    BatteryAlertDialog batteryAlertDialog = new BatteryAlertDialog(this);
    AppDatabase database = null;
    DAO dao = null;
    private DeviceDetails deviceDetails = null;
    DeviceProfile deviceProfile = null;
    private TransactionInfo transactionInfo;
    private ValueAdd valueAdd;
    SyncDateTime syncDateTime;
    private boolean isLowBattery;
    private boolean tipAdjustEnabled;
    private boolean settlementEnabled;
    ScreenTimeOut screenTimeOut;

    private CardView cardAdjustTip;
    private CardView cardBatch;
    private CardView cardCash;

    /**
     * Toggles the third tag section and always collapses the first two, so at most that one
     * section stays open. The right arrow marks collapsed and the down arrow marks expanded.
     */
    private void expandOrClopsViewTag2() {
        // Called before the toggle, so whatever it sets is in place before tagEdt2 is filled from
        // tagValue3.
        setTagValues();
        if (linearLayoutEdtSection2.getVisibility() == View.VISIBLE) {
            linearLayoutEdtSection2.setVisibility(View.GONE);
            imageViewExpand2.setImageResource(R.drawable.ic_arrow_right_24_white);
        } else {
            imageViewExpand2.setImageResource(R.drawable.ic_arrow_down_24_white);
            linearLayoutEdtSection2.setVisibility(View.VISIBLE);
            tagEdt2.setText(tagValue3);
            tagEdt2.requestFocus();
        }
        if (linearLayoutEdtSection1.getVisibility() == View.VISIBLE) {
            linearLayoutEdtSection1.setVisibility(View.GONE);
            imageViewExpand1.setImageResource(R.drawable.ic_arrow_right_24_white);
        }
        if (linearLayoutEdtSection.getVisibility() == View.VISIBLE) {
            linearLayoutEdtSection.setVisibility(View.GONE);
            imageViewExpand.setImageResource(R.drawable.ic_arrow_right_24_white);
        }
    }

    /**
     * Creates the receiver once and returns the same instance afterwards. initBatteryPowerListener
     * does nothing until this has run.
     */
    final BatteryLevelReceiver getBatteryLevelReceiverInstance() {
        if (batteryLevelReceiver == null) {
            Utils.logPrint('I', "battery getBatteryLevelReceiverInstance init");
            batteryLevelReceiver = new BatteryLevelReceiver();
        }
        return batteryLevelReceiver;
    }


    /**
     * Maps a vocCode to a localized message. Codes "2" and "3" share the feature-not-available
     * text. A null or empty code, or any other code, gives "".
     */
    private String getErrorMessage(String vocCode) {
        String msg = "";
        if (Utils.checkStringValue(vocCode)) {
            if (vocCode.equalsIgnoreCase("1")) {
                msg = getString(R.string.plsenablecreditinsteamtocontinue);
            } else if (vocCode.equalsIgnoreCase("2")) {
                msg = getString(R.string.featurenotavailable);
            } else if (vocCode.equalsIgnoreCase("3")) {
                msg = getString(R.string.featurenotavailable);
            } else if (vocCode.equalsIgnoreCase("4")) {
                msg = getString(R.string.plsenablecashinsteamtocontinue);
            }
        }
        return msg;
    }


    /**
     * Items 0 to 3 are void, refund, pre-auth and ticket. Picking the mode already shown in the
     * title clears it instead. The screen timer stops on every pick.
     */
    private FanMenuListener getFanMenuListener(View view) {
        return new FanMenuListener() {
            @Override
            public void onItemClicked(int temp) {
                stopScreenTimeOutThread();
                checkForCalculatorIcon();
                TransactionManager transactionManager = new TransactionManager(context);
                switch (temp) {
                    case 0:
                        intentsToVoidPage();
                        break;
                    case 1:
                        // getTransactionTitle must not return null, since equalsIgnoreCase is
                        // called on it.
                        if (!getTransactionTitle().equalsIgnoreCase("REFUND")) {
                            // When the menu is password protected, the password screen opens and
                            // the mode is not applied here.
                            if (transactionManager.getInstance(context).menuPasswordProtectionAvailable(transactionInfo, "REFUND")) {
                                intentsToPasswordWithConstant(context, "REFUND", "");
                            } else {
                                adaptToRefundMode();
                            }
                        } else {
                            clearRefundMode();
                        }
                        break;
                    case 2:
                        if (!getTransactionTitle().equalsIgnoreCase("PRE-AUTH")) {
                            if (transactionManager.getInstance(context).menuPasswordProtectionAvailable(transactionInfo, "PRE-AUTH")) {
                                intentsToPasswordWithConstant(context, "PRE-AUTH", "");
                            } else {
                                adaptToPreAuthMode();
                            }
                        } else {
                            clearPreAuthMode();
                        }
                        break;
                    case 3:
                        // Ticket mode skips the password check used for refund and pre-auth.
                        if (!getTransactionTitle().equalsIgnoreCase("TICKET")) {
                            intentsToTicketsScreen(context);
                        } else {
                            clearTicketMode();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClosed(boolean startScreenTimer) {
                // Only a visible view is hidden, so a repeated close does not start a second
                // timer.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    if (startScreenTimer)
                        startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT);
                }
            }
        };
    }

    private void getKeyStatus() {
    }

    /**
     * Uses the same codes as getErrorMessage but returns English text, and here codes "2" and "3"
     * get separate debit and EBT messages.
     */
    private String getRspErrorMessage(String vocCode) {
        String msg = "";
        if (Utils.checkStringValue(vocCode)) {
            if (vocCode.equalsIgnoreCase("1")) {
                msg = Utils.getEnStringResource(context, R.string.plsenablecreditinsteamtocontinue);
            } else if (vocCode.equalsIgnoreCase("2")) {
                msg = Utils.getEnStringResource(context, R.string.plsenabledebitinsteamtocontinue);
            } else if (vocCode.equalsIgnoreCase("3")) {
                msg = Utils.getEnStringResource(context, R.string.plsenableebtinsteamtocontinue);
            } else if (vocCode.equalsIgnoreCase("4")) {
                msg = Utils.getEnStringResource(context, R.string.plsenablecashinsteamtocontinue);
            }
        }
        return msg;
    }

    private void getTaggingParamValue() {
        new BackgroundDBTask(UIAmountEntryScreen.this) {
            @Override
            public Object doInBackground() {
                TransactionManager transactionManager = new TransactionManager(context);
                // A one-element array lets the Runnable hand back the last successful transaction,
                // because locals captured by an inner class must be effectively final.
                Transaction transaction[] = new Transaction[1];
                // All seven reads run inside one database transaction, so they see the same data.
                database.runInTransaction(new Runnable() {
                    public void run() {
                        syncDateTime = dao.getHeartBeatTime();
                        deviceDetails = dao.getDeviceDetails();
                        transactionInfo = dao.getTransactionInfo();
                        deviceProfile = dao.getDeviceProfile();
                        screenTimer = dao.getScreenTimer();
                        receipt = dao.getReceipt();
                        transaction[0] = dao.fetchLastSuccessTxn();
                    }
                });
                // transactionInfo and deviceDetails are used here without a null check, so both
                // rows must exist before this screen loads.
                setPrintSaveMsgEnabled(transactionInfo.getPRINT_SAVE_MSG());
                setSaveMsgLabel(transactionInfo.getSAVE_MSG_LABEL());
                if (screenTimer != null)
                    setScreenTimerObject(screenTimer);

                // Tip and receipt are read outside the transaction. The receipt is read a second
                // time into a local that hides the field.
                tipData = dao.getTip();
                if (tipData != null) {
                    setTipObject(tipData);
                }
                Receipt receipt = dao.getReceipt();
                if (receipt != null) {
                    BaseActivity.setReceiptObject(receipt);
                }
                AmountManager.getInstance().setTpn(context, deviceProfile);
                if (transaction[0] != null)
                    setConditioncode(transaction[0].getConditionCode());

                if (transactionInfo != null && transactionManager.getInstance(context).debitEnabledAndCheckingRelevantCardEntryMode(transactionInfo)) {
                    // The warning touches views, so it is posted to the UI thread; doInBackground
                    // runs off it.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AmountManager.getInstance().showDebitTxnWarning(context);
                        }
                    });
                }
                setDeviceModelInfo(deviceDetails.getDeviceModelName());
                // The value returned here is the object passed to onPostExecute.
                return dao.getValueAdd();
            }

            @Override
            public void onPostExecute(Object object) {
                // saveTagForEachTxn is true when there is no ValueAdd row. Otherwise it is true
                // only if TAG_TX and SAVE_TAG_EACH_TXN are both "1". For example, TAG_TX "1" with
                // SAVE_TAG_EACH_TXN "0" stores false.
                if (object != null) {
                    valueAdd = (ValueAdd) object;
                    BaseActivity.setValueAdd(valueAdd);
                    setValueAddObject(valueAdd);
                    if (valueAdd != null) {
                        boolean isTaggingSaveEnabled = false;
                        boolean isTaggingEnabled = Utils.checkStringValue(valueAdd.getTAG_TX()) && valueAdd.getTAG_TX().equalsIgnoreCase("1");
                        boolean isTaggingSaveForEachTransaction = Utils.checkStringValue(valueAdd.getSAVE_TAG_EACH_TXN()) && valueAdd.getSAVE_TAG_EACH_TXN().equalsIgnoreCase("1");
                        if (isTaggingEnabled && isTaggingSaveForEachTransaction) {
                            isTaggingSaveEnabled = true;
                        }
                        preference.putBoolean("saveTagForEachTxn", isTaggingSaveEnabled);
                    } else {
                        preference.putBoolean("saveTagForEachTxn", true);
                    }
                    setTagData();
                } else {
                    preference.putBoolean("saveTagForEachTxn", true);
                }
                // Runs on both branches. With no ValueAdd row, the field keeps its previous value,
                // which is null on first load.
                setSplitOption(valueAdd);
            }
        }.execute();
    }

    /**
     * Adds getTransaction_no across all batches. Batches of 3 and 5 give 8, and an empty list
     * gives 0.
     */
    final int getTransactionCount(ArrayList<BatchData> batchDataArrayList) {
        int transactionCount = 0;
        for (int loop = 0; loop < batchDataArrayList.size(); loop++) {
            transactionCount = transactionCount + batchDataArrayList.get(loop).getTransaction_no();
        }
        return transactionCount;
    }

    /**
     * The network check comes first, so offline use only shows a toast and never reaches the
     * password screen.
     */
    private void giftFlow() {
        if (Utils.isNetWorkConnected()) {
            TransactionManager transactionManager = new TransactionManager(context);
            if (transactionManager.getInstance(context).menuPasswordProtectionAvailable(transactionInfo, "GIFT")) {
                intentsToPasswordWithConstant(context, "GIFT", "");
            } else {
                setEditTxtDefaultValue();
                closeFavBottomSheet();
                openMenuList();
            }
        } else {
            SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, 0);
        }
    }

    /**
     * A non-null message is treated as a response that could not be unpacked and shows a format
     * error. A null message means the host never answered. Both paths then move to void status and
     * store the latest transaction.
     */
    final void handleResponse(byte[] message, Transaction transaction) {
        try {
            if (message != null) {
                Utils.logPrint('I', "message:::" + message);
                Utils.logPrint('I', "unPackedData:::null");
                setRSPCode("");
                setRRNCode("");
                setDisplayMsg(getString(R.string.respformaterror));
                if (getSpinMode()) {
                    throwErrorMsg(getString(R.string.respformaterror), Utils.getEnStringResource(context, R.string.respformaterror), true);
                }
            } else {
                setRSPCode("");
                setRRNCode("");
                setDisplayMsg(getString(R.string.errorconnectinghost));
                setRspMsg(Utils.getEnStringResource(context, R.string.errorconnectinghost));
                // For modes "3" and "2", a missing response is recorded as approved with "00" and
                // the transaction's own RRN, then marked voided and saved. Other modes only show a
                // timeout, and only in spin mode.
                if (transaction.getTransactionMode().equalsIgnoreCase("3") || transaction.getTransactionMode().equalsIgnoreCase("2")) {
                    setRSPCode("00");
                    setRRNCode(transaction.rrnCode);
                    transaction.setVoided(true);
                    if (dao != null)
                        dao.updateTransaction(transaction);
                } else {
                    if (getSpinMode()) {
                        throwErrorMsg(getString(R.string.txntimeout), Utils.getEnStringResource(context, R.string.txntimeout), true);
                    }
                }
            }
            moveToVoidStatus();
            SpinManager.getInstance().insertLatestTxn(this, dao);
        } catch (NullPointerException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }

    /**
     * Must run after getBatteryLevelReceiverInstance, otherwise no listener is attached.
     */
    final void initBatteryPowerListener() {
        if (batteryLevelReceiver != null) {
            batteryLevelReceiver.setBatteryEventListener(new BatteryEventListener() {
                @Override
                public void onBatteryStatus(BatteryInfo batteryInfo) {
                    int level = batteryInfo.getBatteryLevel();
                    // The alert appears when not charging and the level is 5 or below, and only if
                    // it is not already showing. Charging or a level of 6 or more clears the flag
                    // and dismisses it.
                    if (!batteryInfo.isCharging() && level < 6) {
                        if (!batteryAlertDialog.isDialogShowing()) {
                            isLowBattery = true;
                            batteryAlertDialog.showPopUpDialog();
                        }
                    } else {
                        isLowBattery = false;
                        batteryAlertDialog.dismissDialog();
                    }
                }
            });
        }
    }

    /**
     * Three async lookups set card opacity: 1.0 when the feature is enabled and 0.4 when it is
     * disabled.
     */
    private void initFavouritesBottomSheet() {
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).getTxnInfo(context, dao, new TransactionManager.onTxnInfoListener() {
            @Override
            public void onDataReceive(TransactionInfo transactionInfo) {
                // The cash card follows the EBT setting, and a missing TransactionInfo dims it.
                if (transactionInfo != null) {
                    if (transactionManager.getInstance(context).isEBTEnabled(transactionInfo)) {
                        setAlphaToView(true, cardCash, 1.0F);
                    } else {
                        setAlphaToView(false, cardCash, 0.4F);
                    }
                } else {
                    setAlphaToView(false, cardCash, 0.4F);
                }
            }
        });
        SettlementParamManager.isSettlementEnabled(activity, dao, new SettlementCallBack() {
            @Override
            public void getData(Object object) {
                // A result that is not a Boolean counts as settlement disabled.
                if (object instanceof Boolean) {
                    settlementEnabled = (boolean) object;
                } else {
                    settlementEnabled = false;
                }
                setAlphaToView(settlementEnabled, cardBatch, settlementEnabled ? 1.0F : 0.4F);
            }
        });
        TipManager.getInstance().getTipDataFromDB(this, dao, new TipPageCallBack() {
            @Override
            public void getData(Object object) {
                // A result that is not a Tip leaves tipAdjustEnabled and the card opacity
                // unchanged.
                if (object instanceof Tip) {
                    Tip tip = (Tip) object;
                    boolean istipAvailable = TipManager.getInstance().tipIsAvailable(tip);
                    if (istipAvailable) {
                        tipAdjustEnabled = true;
                        setAlphaToView(true, cardAdjustTip, 1.0F);
                    } else {
                        tipAdjustEnabled = false;
                        setAlphaToView(false, cardAdjustTip, 0.4F);
                    }
                }
            }
        });
    }

}
