/*
 * Builds and shows a one-off confirmation dialog from the dialog_abort layout and routes its two
 * buttons to an AbortDialogListeners callback. A type string picks the title and message. Each
 * showDialog call inflates a fresh view and a fresh dialog; the only state kept between calls is
 * the activity and listener given to the constructor. Either button dismisses the dialog before
 * the listener is told, and touching outside the dialog does not close it.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.dialogs;


import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.dialogs.interfaces.AbortDialogListeners;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;

import androidx.appcompat.app.AlertDialog;

public class AbortDialog {

    /**
     * Type keys accepted by showDialog. They are matched ignoring case, so "type_abort" selects
     * the same texts as TYPE_ABORT.
     */
    public final static String TYPE_ABORT="TYPE_ABORT";
    public final static String TYPE_TIMEOUT="TYPE_TIMEOUT";

    private final String ABORT_TRANSACTION_TITLE="Abort the transaction?";
    private final String ABORT_TRANSACTION_MESSAGE="Are you sure you want to Abort the Transaction?";
    private final String SCREEN_TIMEOUT_TITLE="Transaction Time Out!";
    private final String SCREEN_TIMEOUT_MESSAGE="Are you sure you are still performing the transaction?";

    //--passed--
    private Activity activity;
    /**
     * May be null; both button handlers check it before calling.
     */
    private AbortDialogListeners abortDialogListeners;

    //------------Constructor----------
    public AbortDialog(Activity activity, AbortDialogListeners abortDialogListeners){
        this.activity=activity;
        this.abortDialogListeners=abortDialogListeners;
    }

    //--Show Abort Dialog--
    public void showDialog(String type){
        final AlertDialog.Builder abortDialogBuilder=new AlertDialog.Builder(activity);
        View abortView= activity.getLayoutInflater().inflate(R.layout.dialog_abort,null);
        final AlertDialog abortLoaderDialog=abortDialogBuilder.create();
        abortLoaderDialog.setView(abortView);
        abortLoaderDialog.setCanceledOnTouchOutside(false);
        // Installed before the dialog is shown, so back presses are caught from the first key
        // event.
        abortLoaderDialog.setOnKeyListener((dialogInterface, keyCode, event) ->
                handleDialogKey(abortLoaderDialog, dialogInterface, keyCode, event));
        AppCompatTextView titleTxt=abortView.findViewById(R.id.cad_titleTxt);
        AppCompatTextView contentTxt=abortView.findViewById(R.id.cad_contentTxt);
        AppCompatTextView negativeBtn=abortView.findViewById(R.id.cad_negativeBtn);
        AppCompatTextView positiveBtn=abortView.findViewById(R.id.cad_positiveBtn);
        /*** Set Text Based on *** Type Dialog ***/
        if(type.equalsIgnoreCase(TYPE_ABORT)){
            titleTxt.setText(ABORT_TRANSACTION_TITLE);
            contentTxt.setText(ABORT_TRANSACTION_MESSAGE);
        }else if(type.equalsIgnoreCase(TYPE_TIMEOUT)){
            titleTxt.setText(SCREEN_TIMEOUT_TITLE);
            contentTxt.setText(SCREEN_TIMEOUT_MESSAGE);
            // Only the timeout variant relabels the negative button; the positive button keeps the
            // layout text in both cases.
            negativeBtn.setText("NO");
        }
        negativeBtn.setOnClickListener(view -> {
            onNegativeClick(abortLoaderDialog, view);
        });
        positiveBtn.setOnClickListener(view -> {
            onPositiveClick(abortLoaderDialog, view);
        });
        // Builder is made non-cancelable through its params
        abortDialogBuilder.setCancelable(false);
        // A transparent window background means only the inflated layout draws, not the default
        // dialog window background.
        abortLoaderDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown only while the activity is alive, because showing on a destroyed or
        // finishing one fails with a window error. Any exception from show is logged and
        // swallowed, and the listener is then never called.
        if(activity!=null && !activity.isDestroyed() && !activity.isFinishing() && !abortLoaderDialog.isShowing()){
            try{
                abortLoaderDialog.show();
            }catch (Exception e){
                HPPUtils.logPrint("-Exception-"+e.getMessage());
            }
        }
    }

    /**
     * When the back key is released, the dialog is marked non-cancelable. The method returns false
     * so the default key handling still runs, and that handling then finds the dialog
     * non-cancelable. Other keys pass through untouched.
     */
    public static boolean handleDialogKey(AlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dialog.setCancelable(false);
            }
        }
        return false;
    }

    /**
     * Dismisses first and then notifies, so the listener always runs with the dialog already gone.
     */
    private void onNegativeClick(AlertDialog abortLoaderDialog, View view) {
        abortLoaderDialog.dismiss();
        if(abortDialogListeners!=null){
            abortDialogListeners.onNegativeButtonClicked();
        }
    }

    private void onPositiveClick(AlertDialog abortLoaderDialog, View view) {
        abortLoaderDialog.dismiss();
        if(abortDialogListeners!=null){
            abortDialogListeners.onPositiveButtonClicked();
        }
    }
}
