package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.StatusCheckManager;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.AutoSettlementInfo;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.settings.timezone.TimeZoneManger;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.appcompat.app.AlertDialog;
import ReportTypes.SpinBuffer;
import text.StringHelper;

import retrofit2.Response;

public class UIAmountEntryScreen extends BaseActivity implements
        MyCallback,
        onFinalStatusListener,
        CalculatorFragmentListener {
    Activity activity;
    Context context;
    StringBuilder logCatList;
    StringBuilder txnFlowLogList;
    private AppCompatImageView calculatorIcon;
    StatusCheckManager statusCheckManager;
    /**
     * Static, so the flag is shared by every instance of this screen. It is set before a reversal
     * check starts, so later taps do not start a second check.
     */
    public static boolean isReversal = false;
    boolean paramUpdate;
    private AppCompatImageView wifiIcon;
    private BottomSheetBehavior favSheetBehavior = null;
    private AppCompatEditText currentEditText = null;
    AppDatabase database = null;
    DAO dao = null;

    Boolean autoSettleFlag = false;
    private Settlement settlement;

    /**
     * Runs its body on the BackgroundDBTask worker. Both the settlement field and autoSettleFlag
     * are written from that thread.
     */
    private void checkAutoSettlement() {
        new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                Utils.logPrint('I', "autoSettleFlag BackgroundDBTask: " + Thread.currentThread().getId());
                AutoSettlementInfo autoSettlementInfo = dao.getAutoSettlement();
                settlement = dao.getSettlement();
                // Auto settlement starts only when the time has changed and the info is both
                // scheduled and ready to fire. Every other outcome sets spinAcceptFlag to true
                // instead.
                if (isChangeFromTime(autoSettlementInfo, settlement)) {
                    Utils.logPrint('I', "isScheduled " + autoSettlementInfo.isScheduled() + "  isReadyToFire  " + autoSettlementInfo.isReadyToFire());
                    if (autoSettlementInfo.isScheduled() && autoSettlementInfo.isReadyToFire()) {
                        // The pending transactions are checked for the batch before the flag is
                        // raised and the screen data is prepared.
                        SignManager.getInstance().checkPendingTxn("batch", true, true);
                        autoSettleFlag = true;
                        Utils.logPrint('I', "autoSettleFlag1:::" + autoSettleFlag);
                        closeFavBottomSheet();
                        prepareData();
                    } else preference.putBoolean("spinAcceptFlag", true);
                } else {
                    preference.putBoolean("spinAcceptFlag", true);
                    Utils.logPrint('I', "checkAutoSettlement time not changed");
                }
                return null;
            }

            @Override
            public void onPostExecute(Object data) {

            }
        }.execute();
    }

    CommonAppPreference preference;

    private void checkBottomSheetsAreClosed() {
        // check fav list is open
        if (this.favSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // if open, close it.
            this.favSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // finally fav list is closed.
        } else {
            // if it isn't open, close the screen.
            finish();
        }
    }

    /**
     * A pin pad slave never shows the calculator icon. The icon is only ever made visible here,
     * never hidden.
     */
    private void checkForCalculatorIcon() {
        if (!Utils.isPinPadSlave(context)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (preference.getBoolean("calculatorEnabled", false)) {
                        calculatorIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    boolean requestSendingToSlave;

    boolean isStatusCheckStarted;

    /**
     * Non-WizorPOS devices always show the wifi icon and listen for changes. On WizorPOS, spin or
     * pin pad mode only listens. Otherwise the connectivity is read once and pushed to the UI.
     */
    final void checkForDeviceModel() {
        if (!Utils.isWizorPOSModel(Utils.getModel())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wifiIcon.getVisibility() == View.GONE) {
                        wifiIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            registerInternetListeners();

        } else {
            if (!getSpinMode() && !getPinPadMode()) {
                String wifiState = new ConnectivityListener().getConnectivityInstance(context);
                // The "NO-INTERNET" value is compared ignoring case. Any other non-empty or empty
                // value goes to updateNetworkStatusToUI.
                if (Utils.checkStringValue(wifiState) && wifiState.equalsIgnoreCase("NO-INTERNET")) updateNoInternetStatusToUI();
                else updateNetworkStatusToUI(wifiState);


            } else {
                registerInternetListeners();

            }
        }
    }

    private void checkForTagLayout(String amount) {
        if (Utils.isLogRequired()) {
            // The screen header is written once per log buffer. The first time, the old logs are
            // cleared, so both buffers start with this header.
            if (!logCatList.toString().contains("<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>")) {
                clearLogs();
                SoftPosHelpers.appendWithTimestamp(logCatList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
                SoftPosHelpers.appendWithTimestamp(txnFlowLogList, "<b><span style=\"color: #46A748\";>[AmountEntryScreen]</span></b><br>");
            }
            // Both branches below run the same flow. This one only adds logging first.
            StringHelper.appendAll(logCatList, "Action ", amount, ", ");
            StringHelper.appendAll(txnFlowLogList, "Action ", amount, ", ");
            if (currentEditText != null) {
                tagOnDone();
            } else {
                if (Utils.isNetWorkConnected()) {
                    SoftPosHelpers.appendBooleanAndLog(new StringBuilder("Reversal check----------"), isReversal, 'I');
                    // The flag is raised before the check starts, so a second tap while it runs
                    // does nothing. When offline, only a toast is shown and the flag stays as it
                    // was.
                    if (!isReversal) {
                        isReversal = true;
                        checkPendingTxnAndPrint(true);
                    }
                } else {
                    SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
                }
            }
        } else {
            if (currentEditText != null) {
                tagOnDone();
            } else {
                if (Utils.isNetWorkConnected()) {
                    SoftPosHelpers.appendBooleanAndLog(new StringBuilder("Reversal check----------"), isReversal, 'I');
                    if (!isReversal) {
                        isReversal = true;
                        checkPendingTxnAndPrint(true);
                    }
                } else {
                    SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * The loader is dismissed first on every result. Dismiss failures are only logged, so the
     * result is still handled.
     */
    private void checkForTransaction() {
        AlertDialog alertDialog = Utils.showLoader((Activity) context, getResources().getString(R.string.fetching_batch), getResources().getString(R.string.please_wait_msg));
        BatchManager.getBatchData(context, dao, new BatchCallBack() {

            @Override
            public void getData(Object obj) {
                try {
                    alertDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));

                } catch (NullPointerException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                try {
                    if (obj instanceof BatchProfiles) {

                        BatchProfiles batchProfiles = (BatchProfiles) obj;

                        if (batchProfiles != null) {

                            int total = batchProfiles.getTotal_transactions();
                            int cashTxnCount = batchProfiles.getCash_payment().getCash_txn_count();
                            int alterTxnCount = batchProfiles.getAlter_payments().getAlter_txn_count();

                            // The batch counts as empty only when the total, cash and alternate
                            // counts are all zero or less. Otherwise the batch page opens.
                            if (!(total > 0) && !(cashTxnCount > 0) && !(alterTxnCount > 0)) {

                                // In spin mode, every path that does not open the batch page sets
                                // spinAcceptFlag back to true.
                                if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                                Toast.makeText(context, getResources().getString(R.string.no_trans), Toast.LENGTH_SHORT).show();
                            } else {
                                intentToNewBatchPage(context, batchProfiles);
                            }

                        } else {
                            if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                            Toast.makeText(context, getResources().getString(R.string.no_trans), Toast.LENGTH_SHORT).show();
                        }
                    } else if (obj instanceof Response<?>) {
                        if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                        Response<?> response = (Response<?>) obj;
                        if (response != null) {
                            if (response.errorBody() != null) {
                                // Reading the error body can throw. That failure, or a missing
                                // cash or alternate payment part, ends in the outer catch with the
                                // "unable to parse" toast.
                                String res = response.errorBody().string();
                                SpinBuffer parser = new SpinBuffer(res);

                                // Only a "message" key in the error body is shown to the user. Any
                                // other body gives the generic error toast.
                                if (parser.tags.containsKey("message")) {
                                    String message = parser.getTagValue("message");
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } else Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();

                            } else Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();

                        } else Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                    } else if (obj instanceof String) {
                        if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                        String message = (String) obj;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                        Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    if (getSpinMode()) preference.putBoolean("spinAcceptFlag", true);
                    Toast.makeText(context, getResources().getString(R.string.unabletoparseresponse), Toast.LENGTH_SHORT).show();
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        });
    }

    /**
     * Only a pin pad master with a known model is affected. integrationEnabled is overwritten with
     * TYP_INTG when it is empty or differs ignoring case, so afterwards the two match.
     */
    private void checkIntegrationSectionHasChanges() {
        if (Utils.checkStringValue(Utils.getModel())) {
            if (Utils.isPinPadMaster(Utils.getModel(), context)) {
                if (Utils.checkStringValue(preference.getString("integrationEnabled", ""))) {
                    if (!preference.getString("integrationEnabled", "").equalsIgnoreCase(preference.getString("TYP_INTG", ""))) {
                        preference.putString("integrationEnabled", preference.getString("TYP_INTG", ""));
                    }
                } else
                    preference.putString("integrationEnabled", preference.getString("TYP_INTG", ""));
            }
        }

    }

    /**
     * With a dialog, the logo download, closing the dialog and the time zone check all run before
     * the restart. The restart happens whatever status either callback reports.
     */
    private void checkLogoForSlave(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            new BitmapLogo().downloadLogo(activity, dao, context, progressDialog, new StatusCallBack() {
                @Override
                public void getStatus(Object object) {
                    progressDialog.closeProgressDialog();
                    TimeZoneManger timeZoneManger = new TimeZoneManger();
                    timeZoneManger.checkTimeZone(context, dao, new StatusCallBack() {
                        @Override
                        public void getStatus(Object object) {
                            Utils.reStartApp(context);
                        }
                    });
                }
            });
        } else {
            // Without a dialog, the pending parameter update is cleared and the app restarts at
            // once.
            paramUpdate = false;
            Utils.reStartApp(context);
        }
    }

    private void checkPendingTxnAndPrint(boolean isRecheckReversal) {
        Utils.logPrint('I', "isRecheckReversal amount:::" + isRecheckReversal);
        Utils.logPrint('I', "isStatusCheckStarted:::" + isStatusCheckStarted);
        Utils.logPrint('I', "requestSendingToSlave:::" + requestSendingToSlave);
        Utils.logPrint('I', "isAmountEntry visible:::" + MyApplication.isActivityVisible());
        // Checks run only while the activity is visible. When it is not, the started flag is
        // cleared, so the next visible call can start a check.
        if (MyApplication.isActivityVisible()) {
            // At most one status check runs at a time. None starts while a request is being sent
            // to the slave.
            if (!isStatusCheckStarted && !requestSendingToSlave) {
                isStatusCheckStarted = true;
                if (statusCheckManager == null) {
                    statusCheckManager = new StatusCheckManager();
                }
                // Missing context, database and dao are created on demand, so this can run before
                // they are set up elsewhere.
                if (context == null) {
                    context = this;
                }
                if (database == null) {
                    database = AppDatabase.getDatabase(context);
                }
                if (dao == null) {
                    dao = database.dao();
                }
                // This screen is registered as the listener on every call, so it receives the
                // final status of the check it started.
                statusCheckManager.setOnClearDataListener(this);
                statusCheckManager.checkPendingTxnAndPrint(isRecheckReversal, context, database, dao);
            } else {
                SoftPosHelpers.appendBooleanAndLog(new StringBuilder("requestSendingToSlave ELSE:::").append(requestSendingToSlave).append(" : isReversal : "), isReversal, 'I');

            }
        } else {
            isStatusCheckStarted = false;

        }
    }

}
