/*
 * Shows a non-cancelable update dialog built from the dialog_app_update layout, with a title, a
 * description, a progress bar with percentage text, and an optional countdown with a close icon.
 * initDialog must run first, because it creates the AlertDialog and looks up every child view that
 * the other methods use. setDescription, showProgressLayout and updateProgress return without
 * effect while alertDialog is still null. showProgressLayout starts the countdown kept in
 * countDownTimer, and dismissDialog cancels that timer before closing the dialog. The static
 * handleKeyEvent and onCloseClick forward key events and close taps to onKeyEvent and the cancel
 * listener.
 */
package com.bellera.app.top.uilayer.dialogs;


import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.ClickDispatcher;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.UploadAppCancelListener;
import com.bellera.app.top.utility.Utils;

import app.dispatch.SwitchRunnable;

import androidx.appcompat.app.AlertDialog;

public class AppUpdateDialog {

   private final Activity activity;
   private AlertDialog alertDialog;
   private AppCompatTextView titleTxt=null,
           contentTxt=null;
   private LinearLayout progressLinear=null;
   private LinearLayout timerLayout;
   private ProgressBar progressBar=null;
   private AppCompatImageView closeImage;
   private AppCompatTextView progressTxt=null;

   /**
    * Read only in initDialog, so it has to be set before that call to reach titleTxt.
    */
   private String title;
   private final String description=null;
   private AppCompatTextView timerTextView;
   /**
    * Countdown started by showProgressLayout, kept here so dismissDialog can cancel it before its
    * onFinish runs.
    */
   private CountDownTimer countDownTimer;

   private AppCompatTextView textViewTime;


   public AppUpdateDialog(Activity activity,String title)
   {
      this.activity=activity;
      this.title=title;

   }

   // Back key release makes the dialog non-cancelable
   boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event)
   {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (event.getAction() == KeyEvent.ACTION_UP) {
            alertDialog.setCancelable(false);
            // Returning false leaves the key event unconsumed, so the dialog's own back handling
            // still runs, now under the non-cancelable setting.
            return false;

         }
      }
      return false;
   }




   /**
    * Static entry point that passes a close tap straight to the listener.
    */
   public static void onCloseClick(UploadAppCancelListener listener, View view) {
      listener.onCloseClick();
   }

   /**
    * Closes the dialog after 10000 ms with 1000 ms ticks whose handler does nothing; initDialog
    * must have run, since onFinish dismisses alertDialog directly.
    */
   public void alertLifeTime(){
      new CountDownTimer(10000,1000) {
         @Override
         public void onTick(long millisUntilFinished) {

         }

         @Override
         public void onFinish() {
            alertDialog.dismiss();
         }
      }.start();
   }

   /**
    * Cancels the countdown first so it cannot later dismiss the dialog or report
    * communicationStatus, then dismisses only a dialog that exists and is showing, so repeated
    * calls do nothing more.
    */
   public void dismissDialog()
   {
      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
      if (alertDialog != null && alertDialog.isShowing()){
         alertDialog.dismiss();}
   }

   /**
    * Both views are looked up in initDialog, so this needs initDialog to have run.
    */
   public void hideTimerCloseViews() {
      timerLayout.setVisibility(View.GONE);
      closeImage.setVisibility(View.GONE);
   }

   public void initDialog()
   {
      AlertDialog.Builder builder= new AlertDialog.Builder(activity);
      LayoutInflater inflater=activity.getLayoutInflater();

      // Inflated without a parent and then handed to the created dialog through setView.
      View view=inflater.inflate(R.layout.dialog_app_update,null);
      alertDialog=builder.create();
      alertDialog.setView(view);
      alertDialog.setCanceledOnTouchOutside(false);

      titleTxt=view.findViewById(R.id.dau_titleTxt);
      contentTxt=view.findViewById(R.id.dau_contentTxt);
      progressLinear=view.findViewById(R.id.dau_progressLinear);
      progressBar=view.findViewById(R.id.dau_progress);
      progressTxt=view.findViewById(R.id.dau_progressTxt);
      closeImage=view.findViewById(R.id.dau_close_image);
      timerLayout=view.findViewById(R.id.dp_layoutTimer);
      timerTextView = view.findViewById(R.id.dav_timer_tv);
      // The title view keeps its layout text when title fails Utils.checkStringValue.
      if (Utils.checkStringValue(title))
         titleTxt.setText(title);

      builder.setCancelable(false);
      // A transparent window background leaves only the layout's own drawing visible instead of
      // the default dialog frame.
      alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      alertDialog.setOnKeyListener(new DialogKeyListener(0,this));

      // Shown only while the activity is alive and the dialog is not already up; an exception
      // thrown by show is logged rather than rethrown.
      if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && !alertDialog.isShowing()){
         try{
         alertDialog.show();
         }catch(Exception e){
            Utils.logPrint('E', Utils.stackTraceToString(e));
         }
      }
   }

   /**
    * Text rejected by Utils.checkStringValue clears the content view to an empty string.
    */
   public void setDescription(String text){
      if (alertDialog != null && contentTxt != null)
         contentTxt.setText(Utils.checkStringValue(text)?text:"");

   }

   /**
    * context must be an Activity, since it is cast to one to post the SwitchRunnable on the UI
    * thread.
    */
   public void showPopUpDialog(Context context)
   {
      ((Activity)context).runOnUiThread(new SwitchRunnable(17,this));
   }


   /**
    * countDownDuration is in milliseconds and the timer ticks once a second, so 30000 gives about
    * thirty updates of timerTextView through Utils.getFormattedTimerValue. With isShow false the
    * progress row, timer and close icon are hidden and no timer starts.
    */
   public void showProgressLayout(boolean isShow, int countDownDuration, UploadAppCancelListener listener, CommunicationListener communicationListener)
   {
      if(alertDialog!=null && progressLinear!=null)
      {

         progressLinear.setVisibility(isShow ? View.VISIBLE : View.GONE);
         if (isShow) {
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(new ClickDispatcher(9,listener));
            timerLayout.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(countDownDuration, 1000) {


               @Override
               public void onTick(long milliseconds) {
                  long duration = milliseconds;
                  timerTextView.setText(Utils.getFormattedTimerValue(duration));

               }

               @Override
               public void onFinish() {
                  // Dismisses only while the activity is not finishing, but reports
                  // communicationStatus(true) once time runs out either way.
                  if (alertDialog != null && activity != null && !activity.isFinishing()) {
                     alertDialog.dismiss();
                  }
                  communicationListener.communicationStatus(true);
               }
            };

            countDownTimer.start();
         } else
         {
            hideTimerCloseViews();
         }
      }

   }

   /**
    * Ignored unless the progress row is visible, so showProgressLayout(true, ...) must come first.
    * For progress 40 the text reads "40% " plus the completed string resource, or the fixed "40%
    * completed" when context is null.
    */
   public void updateProgress(Context context, int progress)
   {
      if(alertDialog!=null && progressLinear.getVisibility()==View.VISIBLE)
      {
         progressBar.setProgress(progress);
         if(context != null)
            progressTxt.setText(progress + "% " +context.getResources().getString(R.string.completed));
            else
         progressTxt.setText(progress+"% completed");
      }

   }

    /**
     * Static entry point that forwards to onKeyEvent and returns its result.
     */
    public static boolean handleKeyEvent(AppUpdateDialog appUpdateDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        return appUpdateDialog.onKeyEvent(dialog, keyCode, event);
    }
}
