/*
 * Shows a non-cancelable low-battery alert built from the dialog_battery_alert layout, with an
 * animated image loaded from a raw resource through Utils.setGlide. showPopUpDialog only calls
 * initDialog, so each call creates and shows a new AlertDialog and replaces the one held in
 * alertDialog. isDialogShowing and dismissDialog check for null, so after setDialogNull both treat
 * the dialog as gone.
 */
package com.bellera.app.top.uilayer.dialogs;


import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

import androidx.appcompat.app.AlertDialog;

public class BatteryAlertDialog {

   private final Activity activity;
   private AlertDialog alertDialog;
   private AppCompatTextView titleTxt=null,
           contentTxt=null;
   public BatteryAlertDialog(Activity activity)
   {
      this.activity = activity;
   }

   // Back key release makes the dialog non-cancelable
   boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event)
   {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (event.getAction() == KeyEvent.ACTION_UP) {
            alertDialog.setCancelable(false);
            return false;
         }
      }
      return false;
   }

   public void dismissDialog()
   {
      // Exceptions thrown while dismissing are logged instead of propagating.
      try {
         if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
         }
      }catch (Exception e){
         Utils.logPrint('E',Utils.stackTraceToString(e));
      }
   }

   public void initDialog()
   {
      AlertDialog.Builder builder= new AlertDialog.Builder(activity);
      LayoutInflater inflater=activity.getLayoutInflater();

      View view=inflater.inflate(R.layout.dialog_battery_alert,null);
      alertDialog=builder.create();
      alertDialog.setView(view);
      alertDialog.setCanceledOnTouchOutside(false);
      titleTxt=view.findViewById(R.id.dba_titleTxt);
      contentTxt=view.findViewById(R.id.dba_content1Txt);

      AppCompatImageView batteryGifImg =view.findViewById(R.id.dba_batteryGifImg);
      Utils.setGlide(activity,batteryGifImg,R.raw.low_battery);

      builder.setCancelable(false);
      // Opening and closing use the DialogAnimation style, and the transparent background leaves
      // only the layout's own drawing visible.
      alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
      alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      // Shown only for a live activity and a dialog not already up; a failure in show is logged
      // rather than rethrown.
      if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && !alertDialog.isShowing()){
         try{
         alertDialog.show();}
         catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
         }
      }
      // The key listener is attached after the show attempt, so it is set even when the dialog was
      // not shown.
      alertDialog.setOnKeyListener(new DialogKeyListener(1,this));
   }


   public boolean isDialogShowing()
   {
      return alertDialog != null && alertDialog.isShowing();
   }

   public void setDialogNull(){
      alertDialog = null;
   }

   public void showPopUpDialog() {
      initDialog();
   }

    /**
     * Static entry point that forwards to onKeyEvent and returns its result.
     */
    public static boolean handleKeyEvent(BatteryAlertDialog batteryAlertDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        return batteryAlertDialog.onKeyEvent(dialog, keyCode, event);
    }
}
