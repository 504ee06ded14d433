/*
 * Shows a non-cancelable loader dialog during a tap-card transaction and lets callers change its
 * title, message and loading-dots indicator while it is up. initDialog inflates the layout, keeps
 * the two text views and the dots in fields, and shows the dialog; setDescription and
 * setDialogMessage then write through those fields, and closeProgressDialog dismisses it.
 * Exceptions while building are logged and reported through AsosManager instead of being thrown.
 */
package com.bellera.app.top.uilayer.tap_on_phone.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.custom_view.LoadingDots;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

public class TxnProgressDialog {
    private  AlertDialog alertDialog = null;
    private final Context context;
    private final Activity activity;
    private final DAO dao;
    private AppCompatTextView textViewMessage;
    private AppCompatTextView textViewTitle;
    private LoadingDots loadingDots;

    public TxnProgressDialog(Context context, DAO dao){
        this.context = context;
        this.dao = dao;
        // The cast throws ClassCastException unless the context is an Activity, which initDialog
        // also relies on for inflating and resources.
        this.activity = (Activity) context;
    }

    private AppCompatTextView getTextViewMessage() {
        return textViewMessage;
    }

    private AppCompatTextView getTextViewTitle() {
        return textViewTitle;
    }

    private void setTextViewMessage(AppCompatTextView textViewMessage) {
        this.textViewMessage = textViewMessage;
    }

    private void setTextViewTitle(AppCompatTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public void closeProgressDialog() {
        if (alertDialog != null && activity != null) {
            // Dismiss is skipped while the activity is finishing.
            if (!activity.isFinishing() && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    public LoadingDots getLoadingDots() {
        return loadingDots;
    }

    public void initDialog() {
        try {
            // Repeat calls do nothing while a dialog is showing, so the views bound first stay in
            // use.
            if (!isShowing()) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                /* Inflater XML File */
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                // The null root is fine here because setView gives the layout its parent.
                @SuppressLint("InflateParams")
                View dialogView = inflater.inflate(R.layout.dialog_loader, null);
                /* UI Binding */
                AppCompatTextView messageTv = dialogView.findViewById(R.id.textViewTitle);
                // messageTv holds the title view and desTextView the message view, despite their
                // names.
                AppCompatTextView desTextView = dialogView.findViewById(R.id.textViewMessage);
                LoadingDots loadingDots = dialogView.findViewById(R.id.dl_loadingDots);

                setTextViewTitle(messageTv);
                setTextViewMessage(desTextView);
                setLoadingDots(loadingDots);

                messageTv.setText(activity.getResources().getString(R.string.tap_card_read_success));
                desTextView.setText(activity.getResources().getString(R.string.tap_move_card));
                // The dots start hidden; only setDescription with isTimerRequired true shows them,
                // and nothing here hides them again.
                loadingDots.setVisibility(View.INVISIBLE);

                alert.setView(dialogView);
                // Back presses and outside touches cannot close it; closeProgressDialog is the way
                // out.
                alert.setCancelable(false);
                alertDialog = alert.create();
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            // The exception is swallowed, so alertDialog may stay null and later calls fall
            // through their null checks.
            AsosManager.getInstance().sendSos(context, dao, "LOADER_FAIL", Utils.stackTraceToString(e));
        }
    }

    public boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    public void setDescription(String title, String message, boolean isTimerRequired) {
        // The title changes only while showing, but the message and dots change whenever their
        // views are bound, even after dismissal. Passing false leaves the dots as they were.
        if (getTextViewTitle() != null && isShowing()) {
            getTextViewTitle().setText(title);
        }
        if (getTextViewMessage() != null) {
            getTextViewMessage().setText(message);
        }
        if (getLoadingDots() != null && isTimerRequired) {
            getLoadingDots().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before initDialog has bound the message view.
     */
    public void setDialogMessage(String message) {
        if (getTextViewMessage() != null) {
            getTextViewMessage().setText(message);
        }
    }

    /**
     * initDialog replaces this value each time it builds a dialog.
     */
    public void setLoadingDots(LoadingDots loadingDots) {
        this.loadingDots = loadingDots;
    }
}
