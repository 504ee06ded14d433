/*
 * Adapts many listener interfaces onto one object that passes each callback on to a static method
 * elsewhere. The constructor stores three untyped values and a kind number. Each callback casts
 * those values to the types its destination expects and passes them on together with the
 * callback's own arguments. Only getData and status read kind to choose among several
 * destinations, while every other callback always goes to one fixed destination. If the stored
 * values do not match the destination chosen, a ClassCastException is raised when the callback
 * runs.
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

/**
 * Compiler-generated class to replace lambda implementations
 */
public final class SwitchingCallback implements D48ExtractListener, StatusCallBack, AsosRequestCallBack, RequestCallBack, PagoCallback, SensePassCallback, CertificateFetcher.Callback, FeeCallBack, GiftListener, BatteryEventListener, StatusUpdateInterface {
    /**
     * Selects the destination inside getData (2, 4, 11, 13, anything else) and inside status (5,
     * 6, 7, anything else). The remaining callbacks ignore it, so TopTxnManager, for example,
     * passes 0 for an instance it uses only through onMessageExtracted.
     */
    public final int kind;
    /**
     * These fields are held as Object so that one class can serve every destination. What target,
     * context and payload mean depends entirely on which callback is invoked, and each method
     * casts them by position in that order.
     */
    public final Object target;
    public final Object context;
    public final Object payload;

    /**
     * Ignores kind and returns whatever EBTManager.showNaFeeContent returns for the received
     * value.
     */
    @Override
    public Object getData_2(Object value) {
        return EBTManager.showNaFeeContent((Context) target, (PopUpDialog) context, (String) payload, value);
    }

    @Override
    public void getStatus(Object status) {
        BackgroundWorker.handleAlternativeTxnStatus((OtherTxnManager) target, (Context) context, (String) payload, status);
    }

    @Override
    public void getData(Object data) {
        // Any kind not matched below, including 0, falls to the UITicketScreen branch, so an
        // unlisted kind casts target to UITicketScreen.
        switch (kind) {
            case 2:
                OtherTxnManager.runUpdateSigSendSos((OtherTxnManager) target, (Context) context, (WalletTransaction) payload, data);
                return;
            case 4:
                SignManager.invokeUpdateSigSendSos((SignManager) target, (Context) context, (Transaction) payload, data);
                return;
            case 11:
                GiftManger.onMenuItemSelected((GiftListener) target, (AlertDialog) context, (CountDownTimer) payload, data);
                return;
            case 13:
                SplashManager.forwardUpdateAppStatus((SplashManager) target, (Activity) context, (DAO) payload, data);
                return;

            default:
                UITicketScreen.onFilterServerResponse((UITicketScreen) target, (ProgressDialog) context, (ArrayList) payload, data);
        }
    }

    /**
     * This two-argument overload casts context to String for SignManager, whereas the one-argument
     * getStatus casts context to Context.
     */
    @Override
    public void getStatus(Object status, Object response) {
        SignManager.handleSignStatus((SignManager) target, (String) context, (StatusCallBack) payload, status, response);
    }

    /**
     * Arguments arrive as target, context, payload and then kind, and every call site must follow
     * that order.
     */
    public SwitchingCallback(Object target, Object context, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public void onBatteryStatus(BatteryInfo info) {
        FirmwareUpgradeManager.onBatteryInfoReceived((FirmwareUpgradeManager) target, (Context) context, (FirmwareUpgradeManager.FirmwareUpgradeListener) payload, info);
    }

    @Override
    public void onComplete(String message, X509Certificate certificate) {
        CardTapManager.handleFetchedCertificate((CardTapManager) target, (Runnable) context, (String) payload, message, certificate);
    }

    /**
     * Reached from TopTxnManager.getResultFromKernalOrD48, which stores the manager, its listener
     * and the transaction result here, so the extracted D48 map is turned into a decline message
     * by the manager.
     */
    @Override
    public void onMessageExtracted(HashMap map) {
        TopTxnManager.relayDeclineMessage((TopTxnManager) target, (ResponseMessageListener) context, (TransactionResult) payload, map);
    }

    @Override
    public void status(Object status) {
        // Kinds 5 and 6 go to PagoCrypto and 7 goes to SensePass. Any other kind goes to
        // SensePass.handleMultipleTxnStatus, where context is cast to List and payload to Context,
        // the reverse of the cast order in case 7.
        switch (kind) {
            case 5:
                PagoCrypto.handleTxnStatusResponse((PagoCrypto) target, (DAO) context, (String) payload, status);
                return;
            case 6:
                PagoCrypto.fetchTxnStatus((PagoCrypto) target, (String) context, (PagoCallback) payload, status);
                return;
            case 7:
                SensePass.handleAuthTokenBaseUrl((SensePass) target, (Context) context, (DAO) payload, status);
                return;

            default:
                SensePass.handleMultipleTxnStatus((SensePass) target, (List) context, (Context) payload, status);
        }
    }
}
