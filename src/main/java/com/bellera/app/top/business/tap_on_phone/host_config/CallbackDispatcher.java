/*
 * Forwards callbacks from many listener interfaces to static handler methods in other classes, so
 * one small object can stand in for a lambda. The constructor binds a kind, a target and two extra
 * arguments. Each callback casts those fields to the types its handler expects, then passes them
 * on ahead of the callback's own data. Only status and getData branch on kind; the rest ignore it.
 * The creator must match kind and field types to the callback that will fire, because a mismatch
 * surfaces only as a ClassCastException at call time.
 */
package com.bellera.app.top.business.tap_on_phone.host_config;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.pelriren.softpos.results.TransactionResult;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.tap_on_phone.d48_extractor.D48ExtractListener;
import com.bellera.app.top.business.webservice.CertificateFetcher;
import com.bellera.app.top.business.workmanager.BackgroundWorker;
import com.bellera.app.top.business.workmanager.OtherTxnManager;
import com.bellera.app.top.business.workmanager.RequestCallBack;
import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.battery_manager.BatteryEventListener;
import com.bellera.app.top.device.battery_manager.BatteryInfo;
import com.bellera.app.top.device.pagoCrypto.PagoCallback;
import com.bellera.app.top.device.pagoCrypto.PagoCrypto;
import com.bellera.app.top.device.sense_pass.SensePass;
import com.bellera.app.top.device.tap_on_phone.detect_tap.CardTapManager;
import com.bellera.app.top.uilayer.Asos.AsosRequestCallBack;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.ebt.EBTManager;
import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.gift.GiftListener;
import com.bellera.app.top.uilayer.gift.GiftManger;
import com.bellera.app.top.uilayer.sense_pass.SensePassCallback;
import com.bellera.app.top.uilayer.settings.FirmwareUpgradeManager;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.uilayer.ticket.UITicketScreen;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CallbackDispatcher implements D48ExtractListener, StatusCallBack, AsosRequestCallBack, RequestCallBack, PagoCallback, SensePassCallback, CertificateFetcher.Callback, FeeCallBack, GiftListener, BatteryEventListener, StatusUpdateInterface
{
    /**
     * Selects the branch in status and getData. Values not matched by a case take the default
     * branch, so an unplanned kind still reaches a handler rather than being dropped.
     */
    public final int kind;
    /**
     * Always passed as the first argument to the chosen handler. Its required type depends on
     * which callback method runs.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    /**
     * Ignores kind and always routes to the alternative-transaction status handler. target must be
     * an OtherTxnManager, arg1 a Context and arg2 a String.
     */
    public void getStatus(Object status) {
        BackgroundWorker.handleAlternativeTxnStatus((OtherTxnManager) target, (Context) arg1, (String) arg2, status);
    }

    /**
     * This two-argument overload also ignores kind. Here arg2 must itself be a StatusCallBack, so
     * the sign handler can report onward.
     */
    public void getStatus(Object request,Object flag) {
        SignManager.handleSignStatus((SignManager) target, (String) arg1, (StatusCallBack) arg2, request,flag);
    }

    public Object getData_2(Object data) {
        return EBTManager.showNaFeeContent((Context) target, (PopUpDialog) arg1, (String) arg2, data);
    }

    /**
     * kind comes last in the parameter list, unlike the field order. All fields are final, so each
     * instance keeps one binding for its whole life.
     */
    public CallbackDispatcher(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

     /**
      * Example: kind 6 casts arg1 to String and arg2 to PagoCallback. Any kind other than 5, 6 or
      * 7, such as 8, goes to SensePass.handleListStatus, which needs arg1 to be a List.
      */
     public void status(Object status) {
        switch (kind) {
            case 5:
                PagoCrypto.handleStoreStatus((PagoCrypto) target, (DAO) arg1, (String) arg2, status);
                break;
            case 6:
                PagoCrypto.handleCallbackStatus((PagoCrypto) target, (String) arg1, (PagoCallback) arg2, status);
                break;
            case 7:
                SensePass.handleDaoStatus((SensePass) target, (Context) arg1, (DAO) arg2, status);
                break;
            default:
                SensePass.handleListStatus((SensePass) target, (List) arg1, (Context) arg2, status);
            }
        }

    /**
     * Kinds 2, 4, 11 and 13 each pick a handler. Any other kind, for example 0, is treated as a
     * ticket-screen filter response, which needs a ProgressDialog and an ArrayList bound.
     */
    public void getData(Object data) {
        switch (kind) {
            case 2:
                OtherTxnManager.runUpdateSigSendSos((OtherTxnManager) target, (Context) arg1, (WalletTransaction) arg2, data);
                break;
            case 4:
                SignManager.invokeUpdateSigSendSos((SignManager) target, (Context) arg1, (Transaction) arg2, data);
                break;
            case 11:
                GiftManger.onMenuItemSelected((GiftListener) target, (AlertDialog) arg1, (CountDownTimer) arg2, data);
                break;
            case 13:
                SplashManager.forwardUpdateAppStatus((SplashManager) target, (Activity) arg1, (DAO) arg2, data);
                break;
            default:
                UITicketScreen.onFilterServerResponse((UITicketScreen) target, (ProgressDialog) arg1, (ArrayList) arg2, data);
        }
    }
    /**
     * Passes the extracted map to the decline relay together with the bound listener and
     * transaction result.
     */
    public final void onMessageExtracted(HashMap data) {
        TopTxnManager.relayDeclineMessage((TopTxnManager) target, (ResponseMessageListener) arg1, (TransactionResult) arg2, data);
    }
    /**
     * The PIN and certificate go after the three bound values. arg2 must be a Runnable for the tap
     * manager to use.
     */
    public void onComplete(String pin, X509Certificate certificate) {
        CardTapManager.handleCertificate((CardTapManager) target, (String) arg1, (Runnable) arg2, pin, certificate);
    }

    /**
     * Battery readings go straight to the firmware upgrade handler, with arg2 as its upgrade
     * listener.
     */
    public void onBatteryStatus(BatteryInfo batteryInfo) {
        FirmwareUpgradeManager.onBatteryInfoReceived((FirmwareUpgradeManager) target, (Context) arg1, (FirmwareUpgradeManager.FirmwareUpgradeListener) arg2, batteryInfo);
    }
}
