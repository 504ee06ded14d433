/*
 * Packs the arguments of one of three deferred manager calls into a single callback object and
 * replays them when the request result arrives. Each constructor stores its arguments in the same
 * nine generic fields and records its layout in kind. getStatus and getData cast the fields back
 * to the types of one layout and pass them, with the incoming result, to a static method on the
 * matching manager.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.business.models.qr_code.QRData;
import com.bellera.app.top.business.models.send_link.SendLink;
import com.bellera.app.top.business.webservice.CallBackBaseUrl;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.Asos.AsosRequestCallBack;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.send_link.business.SendLinkManager;
import com.bellera.app.top.uilayer.send_link.interfaces.SendLinkInterface;
import com.bellera.app.top.uilayer.tracking.TrackingManager;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

/**
 * Callback that forwards its result to QrCodeManager, SendLinkManager or
 * TrackingManager, depending on which constructor built it.
 */
public final class DispatchingCallBack implements AsosRequestCallBack, CallBackBaseUrl {

    /**
     * Layout tag: 0 comes from the QrCodeManager constructor, 1 from the SendLinkManager
     * constructor and 2 from the TrackingManager constructor.
     */
    public final int kind;
    /**
     * The fields hold different values in each layout, so their names only fit the first two
     * constructors; read them through kind, not by name.
     */
    public final Object manager;
    public final Context context;
    public final Object feeManager;
    public final Object networkCall;
    public final String tag;
    public final Object payload;
    public final Object data;
    public final Object callback;

    public DispatchingCallBack(QrCodeManager manager, Context context, FeeManager feeManager,
                        NetworkCall networkCall, String tag,
                        AlertDialog alertDialog, QRData qrCodeData,
                        StatusCallBack statusCallBack) {
        this.kind = 0;
        this.manager = manager;
        this.context = context;
        this.feeManager = feeManager;
        this.networkCall = networkCall;
        this.tag = tag;
        this.payload = alertDialog;
        this.data = qrCodeData;
        this.callback = statusCallBack;
    }

    public DispatchingCallBack(SendLinkManager manager, FeeManager feeManager, SendLink sendLink,
                        Context context, Activity activity, NetworkCall networkCall,
                        String tag, SendLinkInterface sendLinkInterface) {
        this.kind = 1;
        this.manager = manager;
        this.feeManager = feeManager;
        this.payload = sendLink;
        this.context = context;
        this.data = activity;
        this.networkCall = networkCall;
        this.tag = tag;
        this.callback = sendLinkInterface;
    }

    /**
     * Reuses the fields for strings: tag holds transactionLogId, feeManager holds txnStatus,
     * networkCall holds sendEmailStatus, payload holds reasonData, data holds the DAO and callback
     * holds the tag argument.
     */
    public DispatchingCallBack(TrackingManager manager, String transactionLogId, String txnStatus,
                        String sendEmailStatus, String reasonData, Context context,
                        DAO dao, String tag) {
        this.kind = 2;
        this.manager = manager;
        this.tag = transactionLogId;
        this.feeManager = txnStatus;
        this.networkCall = sendEmailStatus;
        this.payload = reasonData;
        this.context = context;
        this.data = dao;
        this.callback = tag;
    }

    /**
     * Reads the fields in the TrackingManager layout and passes them, with arg, on to
     * onUpdateTxnLogSqlNewResult.
     */
    @Override
    public void getData(Object arg) {
        TrackingManager.onUpdateTxnLogSqlNewResult((TrackingManager) manager,
                tag, (String) feeManager, (String) networkCall, (String) payload,
                context, (DAO) data, (String) callback, arg);
    }

    @Override
    public void getStatus(Object arg) {
        // kind 0 replays the pre-sale request; every other kind, 1 included, takes the send-link
        // path and casts the fields in the SendLinkManager layout.
        switch (kind) {
            case 0:
                QrCodeManager.runPreSaleRequest((QrCodeManager) manager, context,
                        (FeeManager) feeManager, (NetworkCall) networkCall, tag,
                        (AlertDialog) payload, (QRData) data,
                        (StatusCallBack) callback, arg);
                break;
            default:
                SendLinkManager.dispatchSendPaymentLink((SendLinkManager) manager,
                        (FeeManager) feeManager, (SendLink) payload, context,
                        (Activity) data, (NetworkCall) networkCall, tag,
                        (SendLinkInterface) callback, arg);
                break;
        }
    }
}
