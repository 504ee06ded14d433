package com.bellera.app.top.uilayer;

import ReportTypes.SpinBuffer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.settlement.SettlementParamManager;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import org.json.JSONException;

public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {
    Context context;

    AppCompatEditText amountEntryEdt;


    private LinearLayout amountViewLinear;
    private RelativeLayout logoLinear;


    private TransactionInfo transactionInfo;

    private AppCompatImageView menuBg, menuIcon;
    private AppCompatTextView toolBarTitle;

    CommonAppPreference preference;
    DAO dao = null;
    private AppCompatImageView isoLogoImgView;
    private AppCompatImageView isoLogoIdleImgView;

    private DeviceDetails deviceDetails = null;
    private int traceNum = 0;
    DeviceProfile deviceProfile = null;
    BatchProfiles batchProfiles = null;

    ProgressDialog progressDialog;


    boolean spinSettle = false, spinBypassFlag = false;
    Boolean autoSettleFlag = false;

    // logo related data
    private BitmapLogo bitmapLogo;
    ScreenTimer screenTimer;
    String filePath;

    /**
     * Builds the settlement request and then handles it as failed. The auto-settle flag is cleared
     * both in preferences and in the field, so the next start does not retry it. The progress
     * dialog is closed last on every path.
     */
    private void setDataToServer() {
        BaseActivity.setTxnCode(7);
        // SOCKET_TIMEOUT is a shared static, so this value stays in force for every later request
        // until something resets it.
        Constants.SOCKET_TIMEOUT = 70;

        SpinBuffer requestParser;
        // batchProfiles and deviceDetails must be loaded before this runs; batchProfiles is
        // dereferenced here without a null check.
        requestParser = BLTransaction.BLFrameSettlementTxn(context, traceNum, batchProfiles.getBatch_number(), deviceDetails, deviceProfile);

        Utils.logPrint('I', "auto settlement request ::::" + requestParser);

        if (preference != null) preference.putBoolean("AUTO_SETTLEMENT_INIT", false);
        autoSettleFlag = false;

        Utils.showToastMsgInThread(context, getResources().getString(R.string.req_settlement_error));
        
        // for asos
        SpinBuffer mAsosRequest = new SpinBuffer();
        // A JSONException is only logged, so the SOS payload may go out with fewer entries than
        // the two added here.
        try {
            mAsosRequest.addEntry(requestParser.toString(), "Request");
            mAsosRequest.addEntry(getResources().getString(R.string.req_settlement_error), "message");
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        // The reschedule, failure status and SOS apply only to scheduled settlement. The SOS is
        // sent only when logging is required.
        if (!spinSettle) {
            if (Utils.isLogRequired()) AsosManager.getInstance().sendSos(context, dao, "SETTLEMENT_FAIL", mAsosRequest);
            SettlementParamManager.updateStatus(this, dao, "Failure");
            SettlementParamManager.reScheduleSettlement(this, dao);
        }

        // If spinSettle is set but spin mode is off, neither block runs, and only the toast and
        // dialog close take effect.
        if (BaseActivity.getSpinMode() && spinSettle) {
            throwErrorMsg(getString(R.string.req_settlement_error), Utils.getEnStringResource(context, R.string.req_settlement_error), true);
            // Transaction details are kept while a reversal is pending (non-zero).
            if (BaseActivity.getReversal() == 0) {
                clearTransactionDetails();
            }
        }

        closeProgressDialog(progressDialog);
    }

    private void setEditTxtDefaultValue() {

        // Posted to the UI thread so it can be called from callbacks on other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                amountEntryEdt.setText("0.00");
                // "0.00" has length 4, so selection 4 puts the caret after the last digit.
                amountEntryEdt.setSelection(4);
                amountEntryEdt.requestFocus();
            }
        });
    }

    private void setGiftData() {
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).getTxnInfo(context, dao, new GetTxnObjectListener() {
            @Override
            public void getTxnObject(TransactionInfo txnObject) {
                transactionInfo = txnObject;
                // transactionInfo must be assigned first; the mode and data setters read it.
                setGiftTransactionModeAndData();
            }
        });
    }

    private void setGiftTransactionModeAndData() {
        TransactionManager transactionManager = new TransactionManager(context);
        transactionManager.getInstance(context).setAvailableTxnMode(transactionInfo);
        transactionManager.getInstance(context).setAvailableTxnData(transactionInfo);


        // Chip and tap are turned off after the gift modes are applied, so these two lines must
        // stay last to win over whatever those setters enabled.
        BaseActivity.setChipEnabled(false);
        BaseActivity.setTapEnabled(false);
    }

    private void setISOLogo() {

        // preference is used without a null check here. An empty stored value counts as "0", and
        // any value other than "0" selects the split text view.
        String split_mode_enable = preference.getString("split_mode_enable_app", "");

        Utils.logPrint('I', "splitmode----" + split_mode_enable);

        if (split_mode_enable.isEmpty()) {
            split_mode_enable = "0";
        }

        Utils.logPrint('I', "splitmode----set" + split_mode_enable);

        if (split_mode_enable.equals("0")) {
            Utils.logPrint('E', "spinMode " + BaseActivity.getSpinMode());
            Utils.logPrint('E', "getSpinMode " + BaseActivity.getPinPadMode());
            Utils.logPrint('E', "spinBypassFlag " + spinBypassFlag);
            Utils.logPrint('E', "spinBypassFlag " + screenTimer);

            bitmapLogo = new BitmapLogo();
            Utils.logPrint('E', "spinBypassFlag " + bitmapLogo);
            if (   bitmapLogo != null && bitmapLogo.isEnabledIsoLogo(screenTimer)) {
                filePath = InternalStorageManager.getInstance().getImageFromCache(context);

                Utils.logPrint('E', "logo enabled, filePath= " + filePath);

                // With no cached logo file, the amount view is shown instead.
                if (Utils.checkStringValue(filePath)) {
                    setLogoView(filePath);
                } else {
                    Utils.logPrint('E', "logo filePath not found");
                    showAmntView();
                }
            } else {
                Utils.logPrint('E', "logo disabled");
                showAmntView();
            }
        } else {
            setTextSplit();
        }

    }


    /**
     * Spin without pinpad, or a pinpad slave, shows the amount view with the logo beside it. A
     * pinpad master shows only the idle logo. Outside spin mode, TICKET, REFUND, PRE-AUTH or a
     * valid amount go to displayLogo(true), and anything else shows the idle logo.
     * getTransactionTitle() must not be null here.
     */
    private void setLogoView(String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (Utils.checkStringValue(filePath)) {

                    Utils.logPrint('E', "spinMode LV " + BaseActivity.getSpinMode());
                    Utils.logPrint('E', "getSpinMode LV " + BaseActivity.getPinPadMode());
                    if (BaseActivity.getSpinMode() && !BaseActivity.getPinPadMode()) {
                        Utils.logPrint('E', "setLogoView(); SPIN");
                        isoLogoIdleImgView.setVisibility(View.GONE);
                        amountViewLinear.setVisibility(View.VISIBLE);
                        bitmapLogo.setImageNew(context, isoLogoImgView, filePath);
                    } else if (BaseActivity.getSpinMode() && BaseActivity.getPinPadMode()) {
                        Utils.logPrint('E', "setLogoView(); Pinpad");

                        if (Utils.isPinPadSlave(context)) {
                            Utils.logPrint('E', "setLogoView(); isPinPadSlave");
                            isoLogoIdleImgView.setVisibility(View.GONE);
                            amountViewLinear.setVisibility(View.VISIBLE);
                            bitmapLogo.setImageNew(context, isoLogoImgView, filePath);
                        } else {
                            Utils.logPrint('E', "setLogoView(); master");
                            amountViewLinear.setVisibility(View.GONE);
                            logoLinear.setVisibility(View.VISIBLE);
                            bitmapLogo.setImageNew(context, isoLogoIdleImgView, filePath);
                        }
                    } else if (BaseActivity.getTransactionTitle().equalsIgnoreCase("TICKET") || BaseActivity.getTransactionTitle().equalsIgnoreCase("REFUND") || Utils.isValidAmount(amountEntryEdt.getText().toString()) || BaseActivity.getTransactionTitle().equalsIgnoreCase("PRE-AUTH") ){
                        Utils.logPrint('E', "logoCheck setLogoView(); ticket or refund displayLogo");
                        displayLogo(true);

                    }  else {
                        Utils.logPrint('E', "setLogoView(); Idle");
                        amountViewLinear.setVisibility(View.GONE);
                        logoLinear.setVisibility(View.VISIBLE);
                        bitmapLogo.setImageNew(context, isoLogoIdleImgView, filePath);
                    }

                } else {
                    Utils.logPrint('E', "setLogoView();2");
                    amountViewLinear.setVisibility(View.VISIBLE);
                    logoLinear.setVisibility(View.GONE);


                }
            }
        });
    }

    /**
     * A null Boolean throws on unboxing. Margins are in pixels. The title gets 160 start margin to
     * clear the menu icon, or 10 without it, and 35 top and bottom either way.
     */
    private void setMenuVisiblity(Boolean visibility) {

        if (visibility == true) {
            menuBg.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.VISIBLE);

            // New params replace the layout's own, so any RelativeLayout rules set in XML are lost
            // and placement comes only from these margins.
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            int width = 160;
            layoutparams.setMarginStart(width);

            int height = 35;
            layoutparams.topMargin = height;
            layoutparams.bottomMargin = height;

            toolBarTitle.setLayoutParams(layoutparams);

        } else {
            menuBg.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            int width = 10;
            layoutparams.setMarginStart(width);

            int height = 35;
            layoutparams.topMargin = height;
            layoutparams.bottomMargin = height;

            toolBarTitle.setLayoutParams(layoutparams);
        }

    }

}
