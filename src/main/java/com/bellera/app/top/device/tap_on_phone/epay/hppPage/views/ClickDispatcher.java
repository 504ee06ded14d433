/*
 * Routes clicks from many screens through one View.OnClickListener class, choosing the handler by
 * an integer kind that is fixed at construction. On each click, onClick casts the stored target to
 * the type that kind expects and passes it, with the clicked view, to a static handler on that
 * type. HppWebViewActivity creates one with kind 0 for its close icon, which reaches
 * HppWebViewActivity.onCloseClicked. A kind outside 0 to 25 makes clicks do nothing.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellera.app.top.uilayer.adapters.CardSchemeAdapter;
import com.bellera.app.top.uilayer.adapters.ReportSelectionAdapter;
import com.bellera.app.top.uilayer.adapters.SimListAdapter;
import com.bellera.app.top.uilayer.adapters.VideoListAdapter;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.call_me_back.UICallMeBackScreen;
import com.bellera.app.top.uilayer.custom_view.keyboard.SendLinkAdapter;
import com.bellera.app.top.uilayer.demo_mode.DemoActivity;
import com.bellera.app.top.uilayer.dialogs.AppUpdateDialog;
import com.bellera.app.top.uilayer.dialogs.ConnectivityDialog;
import com.bellera.app.top.uilayer.dialogs.PasswordActivity;
import com.bellera.app.top.uilayer.dialogs.PinPadInstructionsDialog;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.dialogs.TrackValidationActivity;
import com.bellera.app.top.uilayer.interfaces.UploadAppCancelListener;
import com.bellera.app.top.uilayer.keyboard.UIKeyboardSetting;
import com.bellera.app.top.uilayer.network.UINetworkActivity;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.uilayer.reports.UIBatchReportActivity;
import com.bellera.app.top.uilayer.send_link.fragments.InvoicesListFragment;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.settings.ResetPasswordActivity;
import com.bellera.app.top.uilayer.settings.UIAboutDeviceActivity;
import com.bellera.app.top.uilayer.settings.demo_videos.UIVideoListActivity;
import com.bellera.app.top.uilayer.spin.UIUserInputActivity;
import com.bellera.app.top.uilayer.spin.user_choice.UIUserChoiceListActivity;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chosen once and never changed. It must match the runtime type of target, because a mismatch
     * only shows up when a click arrives and the cast throws ClassCastException.
     */
    public final int kind;
    /**
     * Held through a final strong reference. While this listener stays set on a view, the target
     * object, such as an activity or a view holder, stays reachable through that view.
     */
    public final Object target;

    /**
     * Accepts any pair without checking it; kind is not validated against target until onClick
     * runs.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void onClick(View view) {
        // Each case casts, delegates and returns at once, so at most one handler runs per click.
        // There is no default branch, so an unknown kind is silently ignored.
        switch (kind) {
            case 0: {
                // Kind 0 leads to the activity's closeOrShowAbort, which either finishes with the
                // last result or shows the abort dialog.
                HppWebViewActivity.onCloseClicked((HppWebViewActivity) this.target, view);
                return;
            }
            case 1: {
                // Cases 1 to 4 and 7 cast to view holder types nested in adapters, while the other
                // cases cast to screen, fragment or dialog types.
                CardSchemeAdapter.DetailBatchViewHolder.onRowClicked((CardSchemeAdapter.DetailBatchViewHolder) this.target, view);
                return;
            }
            case 2: {
                ReportSelectionAdapter.ReportSelectionViewHolder.onItemViewClick((ReportSelectionAdapter.ReportSelectionViewHolder) this.target, view);
                return;
            }
            case 3: {
                SimListAdapter.RecentTxnViewHolder.forwardItemClick((SimListAdapter.RecentTxnViewHolder) this.target, view);
                return;
            }
            case 4: {
                VideoListAdapter.DetailBatchViewHolder.dispatchItemClick((VideoListAdapter.DetailBatchViewHolder) this.target, view);
                return;
            }
            case 5: {
                BreakUpActivity.showTotalAmountCardClick((BreakUpActivity) this.target, view);
                return;
            }
            case 6: {
                UICallMeBackScreen.onBackClicked((UICallMeBackScreen) this.target, view);
                return;
            }
            case 7: {
                SendLinkAdapter.SendLinkAdapterView.dispatchItemClick((SendLinkAdapter.SendLinkAdapterView) this.target, view);
                return;
            }
            case 8: {
                DemoActivity.onBackClick((DemoActivity) this.target, view);
                return;
            }
            case 9: {
                // Unlike the other cases, the cast here is to the UploadAppCancelListener
                // interface rather than to AppUpdateDialog, so any implementer of that interface
                // can be the target.
                AppUpdateDialog.onCloseClick((UploadAppCancelListener) this.target, view);
                return;
            }
            case 10: {
                ConnectivityDialog.handleCloseClick((ConnectivityDialog) this.target, view);
                return;
            }
            case 11: {
                PasswordActivity.handleCloseClick((PasswordActivity) this.target, view);
                return;
            }
            case 12: {
                PinPadInstructionsDialog.handleCloseClick((PinPadInstructionsDialog) this.target, view);
                return;
            }
            case 13: {
                ProgressDialog.dispatchCloseClick((ProgressDialog) this.target, view);
                return;
            }
            case 14: {
                TrackValidationActivity.onCloseImageClick((TrackValidationActivity) this.target, view);
                return;
            }
            case 15: {
                UIKeyboardSetting.onBackClick((UIKeyboardSetting) this.target, view);
                return;
            }
            case 16: {
                UINetworkActivity.onCloseClick((UINetworkActivity) this.target, view);
                return;
            }
            case 17: {
                UITxnStatusActivity.handleBackClick((UITxnStatusActivity) this.target, view);
                return;
            }
            case 18: {
                UIBatchReportActivity.invokeCloseClick((UIBatchReportActivity) this.target, view);
                return;
            }
            case 19: {
                InvoicesListFragment.onFilterCloseClicked((InvoicesListFragment) this.target, view);
                return;
            }
            case 20: {
                MenuPasswordActivity.onCloseClicked((MenuPasswordActivity) this.target, view);
                return;
            }
            case 21: {
                ResetPasswordActivity.handleBackClick((ResetPasswordActivity) this.target, view);
                return;
            }
            case 22: {
                UIAboutDeviceActivity.onCloseClicked((UIAboutDeviceActivity) this.target, view);
                return;
            }
            case 23: {
                UIVideoListActivity.relayBackClick((UIVideoListActivity) this.target, view);
                return;
            }
            case 24: {
                UIUserInputActivity.onOkClick((UIUserInputActivity) this.target, view);
                return;
            }
            case 25: {
                UIUserChoiceListActivity.dispatchOkClick((UIUserChoiceListActivity) this.target, view);
                return;
            }
        }
    }
}
