/*
 * Keeps an owner, a primary value, a context and a callback, and hands them, with the delivered
 * result, to a static handler on NetworkCall, OtherTxnManager, AsosManager, BitmapLogo,
 * SignManager, AsosParamManager or SensePass. That happens when any of its six callback interfaces
 * fires. getStatus(Object) and status branch on kind; the other three callbacks ignore it. The
 * single getStatus(Object) serves every implemented interface declaring that signature,
 * StatusCallBack included.
 */
package com.bellera.app.top.business.webservice;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.bellera.app.top.business.models.UpgradeAppRequest;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.workmanager.MultiStatusCallBack;
import com.bellera.app.top.business.workmanager.OtherTxnManager;
import com.bellera.app.top.business.workmanager.SignManager;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.sense_pass.SensePass;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.Asos.AsosParamManager;
import com.bellera.app.top.uilayer.Asos.AsosRequestCallBack;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.uilayer.sense_pass.SensePassCallback;
import com.bellera.app.top.uilayer.tap_on_phone.interfaces.UpdateClickListener;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.DAO;

/**
 * Forwards callback results to the matching handler; {@code kind} selects the handler.
 */
public final class NetworkStatusRouter
    implements CallBackBaseUrl, StatusCallBack, MultiStatusCallBack, SensePassCallback,
        CommunicationListener, AsosRequestCallBack {
    /**
     * Kinds 0 to 3 and 9 pick a branch in getStatus(Object), and 5 to 7 pick one in status. Any
     * other value, 4 and 8 included, takes the default of whichever method fires.
     */
    public final int kind;
    /**
     * Every branch in this class passes owner as the handler's first argument, cast to the class
     * that declares that handler.
     */
    public final Object owner;
    /**
     * Field names do not fix types: by branch, primary holds a String, UpgradeAppRequest,
     * UpdateClickListener, ProgressDialog, ProgressLoader, SensePassCallback, DAO,
     * WalletTransaction or SpinBuffer, and context may hold a DAO or CommonAppPreference.
     */
    public final Object primary;
    public final Object context;
    public final Object callback;

    public NetworkStatusRouter(Object owner, Object primary, Object context, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.primary = primary;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void getStatus(Object status) {
        switch (this.kind) {
            case 0:
                NetworkCall.uploadAlternativeTxnData2((NetworkCall) this.owner, (String) this.primary, (Context) this.context, (MultiStatusCallBack) this.callback, status);
                return;
            case 1:
                NetworkCall.downloadImage2((NetworkCall) this.owner, (Context) this.context, (String) this.primary, (RetrofitImageCallBack) this.callback, status);
                return;
            case 2:
                NetworkCall.getUpdateApps2((NetworkCall) this.owner, (Context) this.context, (UpgradeAppRequest) this.primary, (RetrofitCallBack) this.callback, status);
                return;
            case 3:
                OtherTxnManager.runUploadAlternativeTxn((OtherTxnManager) this.owner, (DAO) this.context, (String) this.primary, (StatusCallBack) this.callback, status);
                return;
            case 9:
                AsosManager.onPinPadMasterCheck((AsosManager) this.owner, (Context) this.context, (UpdateClickListener) this.primary, (DAO) this.callback, status);
                return;
            default:
                // Any kind not listed, 5 to 8 included, lands here, so owner must be a BitmapLogo
                // and primary a ProgressDialog.
                BitmapLogo.onDownloadStatus((BitmapLogo) this.owner, (ProgressDialog) this.primary, (Context) this.context, (StatusCallBack) this.callback, status);
                return;
        }
    }

    // The flag only distinguishes this argument order from the other constructor.
    public NetworkStatusRouter(Object owner, Object context, Object primary, Object callback, int kind, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.primary = primary;
        this.callback = callback;
    }

    @Override
    public void getStatus(Object status, Object response) {
        // Ignores kind; context is passed uncast, so any object is accepted there, and the two
        // result values go last in the order received.
        SignManager.invokeUploadTransactionResponse((SignManager) this.owner, (String) this.primary, this.context, (StatusCallBack) this.callback, status, response);
    }

    @Override
    public void communicationStatus(Boolean status) {
        // Ignores kind; the boxed Boolean is forwarded as is, so a null status reaches
        // onPinPadTimeout unchanged.
        AsosManager.onPinPadTimeout((AsosManager) this.owner, (ProgressLoader) this.primary, (Context) this.context, (UpdateClickListener) this.callback, status);
    }

    @Override
    public void getData(Object data) {
        // Ignores kind; here context must hold the CommonAppPreference rather than an Android
        // Context.
        AsosParamManager.dispatchSosEnabledEventMulti((AsosParamManager) this.owner, (CommonAppPreference) this.context, (String) this.primary, (AsosRequestCallBack) this.callback, data);
    }

    @Override
    public void status(Object status) {
        switch (this.kind) {
            case 5:
                SensePass.handleAuthTokenRequest((SensePass) this.owner, (Context) this.context, (SensePassCallback) this.primary, (DAO) this.callback, status);
                return;
            case 6:
                SensePass.handleInitTxnResponse((SensePass) this.owner, (DAO) this.primary, (Context) this.context, (AppCompatImageView) this.callback, status);
                return;
            case 7:
                SensePass.handleRefundTxn((SensePass) this.owner, (Context) this.context, (WalletTransaction) this.primary, (SensePassCallback) this.callback, status);
                return;
            default:
                // Any kind other than 5, 6 or 7 reaches handleAuthTokenUrl, which reads primary as
                // a SpinBuffer.
                SensePass.handleAuthTokenUrl((SensePass) this.owner, (ReportTypes.SpinBuffer) this.primary, (Context) this.context, (DAO) this.callback, status);
                return;
        }
    }
}
