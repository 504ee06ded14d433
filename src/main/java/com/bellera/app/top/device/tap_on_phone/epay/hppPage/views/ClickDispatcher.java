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
import com.google.android.material.datepicker.l_2;

import e2.c_2;
import e2.h;
import e2.u_2;

/**
 * One click listener type shared by many screens. kind picks the handler, and target must be the
 * type that branch casts to, or the click ends in ClassCastException. Kind values are fixed where
 * each listener is built, so renumbering a case changes which handler a button reaches.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void onClick(View view) {
        switch (kind) {
            // Kind 0 serves the HppWebViewActivity close icon.
            case 0: {
                HppWebViewActivity.onCloseClicked((HppWebViewActivity) this.target, view);
                return;
            }
            case 1: {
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
                SendLinkAdapter.SendLinkAdapterView.dispatchClick((SendLinkAdapter.SendLinkAdapterView) this.target, view);
                return;
            }
            case 8: {
                DemoActivity.onBackClick((DemoActivity) this.target, view);
                return;
            }
            case 9: {
                AppUpdateDialog.handleCloseClick((UploadAppCancelListener) this.target, view);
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
                TrackValidationActivity.handleCloseClick((TrackValidationActivity) this.target, view);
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
                UIUserChoiceListActivity.handleOkClick((UIUserChoiceListActivity) this.target, view);
                return;
            }
            case 26: {
                ((l_2) this.target).g();
                throw null;
            }
            case 27: {
                // When field i holds no EditText the click does nothing; otherwise any text is
                // cleared before q is called.
                c_2 vMPTextBoxHandler = (c_2) this.target;
                EditText editText = vMPTextBoxHandler.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    vMPTextBoxHandler.q();
                    return;
                }
                return;
            }
            case 28: {
                ((h) this.target).u();
                return;
            }
            // Every kind not matched above, including negatives and values over 28, lands here and
            // casts target, so an unknown kind fails on the cast rather than being ignored.
            default: {
                u_2 vMTextBoxHandler = (u_2) this.target;
                // When field f is not set, the click is a no-op.
                TextView textView = vMTextBoxHandler.f;
                if (textView != null) {
                    // Swapping the transformation method can move the cursor, so the selection end
                    // is read first and restored afterwards. getSelectionEnd returns -1 when there
                    // is no selection, so only non-negative values are restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = vMTextBoxHandler.f;
                    // Masked text becomes plain and anything else becomes masked; a field showing
                    // dots turns readable, and the next click masks it again.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        vMTextBoxHandler.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        vMTextBoxHandler.f.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        vMTextBoxHandler.f.setSelection(selectionEnd);
                    }
                    vMTextBoxHandler.q();
                    return;
                }
                return;
            }
        }
    }
}
