/*
 * Adapts one object to several listener interfaces and forwards each callback to a static handler
 * on another class, passing the stored target cast to the type that handler takes. The type field
 * picks the handler only in communicationStatus and onItemClicked, and the other callbacks ignore
 * it. Both fields are set once at construction, so one instance always routes to the same target.
 */
package app.input;

import com.bellera.app.top.business.tap_on_phone.d48_extractor.D48ExtractListener;
import com.bellera.app.top.business.tap_on_phone.host_config.TopTxnManager;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.createstorage.StorageFileListener;
import com.bellera.app.top.uilayer.ebt.EBTManager;
import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.send_link.fragments.SendLinkFragment;
import com.bellera.app.top.uilayer.settings.FirmwareUpgradeManager;
import com.bellera.app.top.uilayer.settings.timezone.TimeZoneManger;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.NFCReaderActivity;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.tip_adjust.UITipAdjustScreen;

import java.io.File;
import java.util.HashMap;

public final class CallbackRouter implements D48ExtractListener, TipPageCallBack, ListItemClickListener,
        CommunicationListener, StatusCallBack,
        StorageFileListener, StatusUpdateInterface {
    /**
     * Route selector: 8 sends communicationStatus to the EBT handler, and 14 sends item clicks to
     * the send link fragment.
     */
    public final int type;
    /**
     * Must be an instance of the class that each callback in use casts it to, or that cast throws
     * ClassCastException when the callback runs.
     */
    public final Object target;

    public CallbackRouter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void communicationStatus(Boolean success) {
        // Every type other than 8 takes the default branch, so target must then be a
        // MultiStatusCallBack.
        switch (type) {
            case 8: EBTManager.onEbtTimeOut((FeeCallBack) target, success); break;
            default: FirmwareUpgradeManager.onConfirmationStatus((MultiStatusCallBack) target, success); break;
        }
    }

    @Override
    public void getData(Object result) {
        // Every type falls through to the tip adjust screen, which expects a UITipAdjustScreen
        // target.
        switch (type) {
            default: UITipAdjustScreen.dispatchTransactionsFetched((UITipAdjustScreen) target, result); break;
        }
    }

    /**
     * These three callbacks forward whatever the type is, each with its own fixed cast of target.
     */
    @Override public void getFileLocation(File file, String location) { NFCReaderActivity.dispatchSaveFileResult((NFCReaderActivity) target, file, location); }
    @Override public void getStatus(Object status) { TimeZoneManger.reportTimeZoneUnavailable((StatusCallBack) target, status); }
    @Override public void onMessageExtracted(HashMap responseFields) { TopTxnManager.relayResponseFields((ReportTypes.SpinBuffer) target, responseFields); }

    @Override
    public void onItemClicked(int position, Object data) {
        // With any type other than 14, the click is dropped without effect.
        switch (type) {
            case 14: SendLinkFragment.onDomainItemClicked((SendLinkFragment) target, position, data); break;
        }
    }

}
