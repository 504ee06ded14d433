package app.input;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.widget.NestedScrollView;
import androidx.work.impl.WorkDatabase;

import com.bellera.app.top.business.tap_on_phone.d48_extractor.D48ExtractListener;
import com.bellera.app.top.business.tap_on_phone.host_config.TopTxnManager;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.device.screenTimeOut.SleepTimerListener;
import com.bellera.app.top.device.time_zone.TimeZoneEventListener;
import com.bellera.app.top.uilayer.Fragments.ItemsListFragment;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;
import com.bellera.app.top.uilayer.call_me_back.UICallMeBackScreen;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.createstorage.StorageFileListener;
import com.bellera.app.top.uilayer.demo_mode.AllTransactionsActivity;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.ebt.EBTManager;
import com.bellera.app.top.uilayer.fee.FeeCallBack;
import com.bellera.app.top.uilayer.home.AmountManager;
import com.bellera.app.top.uilayer.interfaces.ActionCallBackListener;
import com.bellera.app.top.uilayer.interfaces.ChildClickListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.uilayer.interfaces.MultiStatusCallBack;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.network.fragments.WIFIFragment;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.uilayer.reports.UIReportActivity;
import com.bellera.app.top.uilayer.send_link.fragments.SendLinkFragment;
import com.bellera.app.top.uilayer.settings.FirmwareUpgradeManager;
import com.bellera.app.top.uilayer.settings.TimeZoneActivity;
import com.bellera.app.top.uilayer.settings.UISettingsScreen;
import com.bellera.app.top.uilayer.settings.demo_videos.UIVideoListActivity;
import com.bellera.app.top.uilayer.settings.timezone.TimeZoneManger;
import com.bellera.app.top.uilayer.splash.UISplashScreen;
import com.bellera.app.top.uilayer.status.StatusUpdateInterface;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.NFCReaderActivity;
import com.bellera.app.top.uilayer.tip.CustomTipActivity;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.tip_adjust.UITipAdjustScreen;
import com.bellera.app.top.uilayer.ui_noreceipt.UIEmailReceiptActivity;
import com.bellera.app.top.uilayer.ui_noreceipt.UISMSReceiptActivity;

import countrycodepicker.Country;
import countrycodepicker.CountryCodePicker;

import app.sqlite.OpenHelperFactory;
import app.sqlite.OpenHelper;
import app.sqlite.SqliteQueryConfig;

import keyevent.KeyEventResponseHandler;
import messaging.MessageReplyListener;
import navigation.NavigationItemListener;
import refresh.OnRefreshListener;
import scroll.ScrollChangeListener;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;

/**
 * One adapter for many listener interfaces. Each callback casts target to the type it needs, so a
 * router only works for callbacks that match the target it was built with; any other call throws
 * ClassCastException.
 */
public final class CallbackRouter implements OpenHelperFactory, D48ExtractListener, ActionCallBackListener, TipPageCallBack, ListItemClickListener,
        CommunicationListener, OnRefreshListener, NavigationItemListener, ChildClickListener, TimeZoneEventListener, ScrollChangeListener, StatusCallBack,
        SleepTimerListener, StorageFileListener, StatusUpdateInterface, CountryCodePicker.OnCountryChangeListener, MessageReplyListener {
    /**
     * Only the methods that switch on type read it; every other callback ignores it and always
     * uses the same handler.
     */
    public final int type;
    public final Object target;

    public CallbackRouter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void communicationStatus(Boolean success) {
        // Every type other than 8 or 9 takes the default branch, so target must then be a
        // MultiStatusCallBack.
        switch (type) {
            case 8: EBTManager.onEbtTimeOut((FeeCallBack) target, success); break;
            case 9: AmountManager.dismissDebitTxnWarning((PopUpDialog) target, success); break;
            default: FirmwareUpgradeManager.onConfirmationStatus((MultiStatusCallBack) target, success); break;
        }
    }

    @Override
    public void getData(Object result) {
        // Types other than 4, 6 and 22 fall through to the tip adjust screen, which expects a
        // UITipAdjustScreen target.
        switch (type) {
            case 4: UIBatchDataActivity.onTipCheckResult((UIBatchDataActivity) target, result); break;
            case 6: CashActivity.forwardOpenNextScreen((CashActivity) target, result); break;
            case 22: CustomTipActivity.dispatchTipData((CustomTipActivity) target, result); break;
            default: UITipAdjustScreen.onTransactionsFetched((UITipAdjustScreen) target, result); break;
        }
    }

    @Override public void getFileLocation(File file, String location) { NFCReaderActivity.dispatchSaveFileResult((NFCReaderActivity) target, file, location); }
    @Override public void getStatus(Object status) { TimeZoneManger.reportTimeZoneUnavailable((StatusCallBack) target, status); }
    @Override public void onActionDone() { ItemsListFragment.dispatchPrinterCheck((ItemsListFragment) target); }
    @Override public void onChildClicked(int position, String key) { UIReportActivity.handleChildClick((UIReportActivity) target, position, key); }
    @Override public void onCountrySelected(Country country) { UISMSReceiptActivity.invokeCountryChange((UISMSReceiptActivity) target, country); }
    @Override public void onMessageExtracted(HashMap responseFields) { TopTxnManager.storeResponseFields((ReportTypes.SpinBuffer) target, responseFields); }
    @Override public boolean onNavigationItemSelected(MenuItem item) { return UITxnStatusActivity.handleNavigationItem((UITxnStatusActivity) target, item); }
    @Override public void onRefresh() { WIFIFragment.onRefreshRequested((WIFIFragment) target); }
    @Override public void onScrollChange(NestedScrollView view, int x, int y, int oldx, int oldy) { UISettingsScreen.restartTimeOutOnScroll((UISettingsScreen) target, view, x, y, oldx, oldy); }
    @Override public void onSetTimeOut(boolean enabled) { UISplashScreen.startWorkerThread((UISplashScreen) target, enabled); }
    @Override public void onTimeZoneChanged() { TimeZoneActivity.invokeSystemTimeZoneCheck((TimeZoneActivity) target); }

    @Override
    public void onKeyEventHandled(Object message) {
        // Here target is itself a CallbackRouter, and the response goes to that router's target,
        // so two levels of wrapping are expected.
        CallbackRouter router = (CallbackRouter) target;
        // A null message, or a failed read of the "handled" flag, reports false. The handler is
        // always answered exactly once.
        boolean handled = false;
        // A JSONException is only logged and never rethrown.
        try { if (message != null) handled = ((ReportTypes.SpinBuffer) message).getBoolean("handled"); }
        catch (JSONException e) { Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e); }
        ((KeyEventResponseHandler) router.target).onResponse(handled);
    }

    @Override
    public void onItemClicked(int position, Object data) {
        // Any type not listed, not just one value, is routed to the email receipt screen.
        switch (type) {
            case 5: UICallMeBackScreen.onSupportModeSelected((UICallMeBackScreen) target, position, data); break;
            case 7: AllTransactionsActivity.onItemSelected((AllTransactionsActivity) target, position, data); break;
            case 10: UINetworkActivity.onItemSelected((UINetworkActivity) target, position, data); break;
            case 14: SendLinkFragment.handleDomainItemClick((SendLinkFragment) target, position, data); break;
            case 18: UIVideoListActivity.relayAdapterItemClick((UIVideoListActivity) target, position, data); break;
            default: UIEmailReceiptActivity.forwardDomainItemClick((UIEmailReceiptActivity) target, position, data); break;
        }
    }

    @Override
    public OpenHelper create(SqliteQueryConfig config) {
        // Requires target to be a Context. The config is passed on unchanged.
        return WorkDatabase.Companion.a((Context) target, config);
    }
}
