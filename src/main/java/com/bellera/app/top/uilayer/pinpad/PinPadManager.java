/*
 * Sends encrypted control commands to a paired PIN pad over a socket: one command unpairs it and
 * the other tells it to update its app. unPairPinPad runs performUnpair on a new thread. That
 * method builds a nested SpinBuffer request, encrypts it with the stored serverPubKey and
 * pairingType, and sends it to pinPadIpAddress through ClientPinPadSocketClass. It posts
 * progress-dialog changes back to the UI thread. Unpairing casts the context to Activity, so it
 * needs an Activity-backed manager. Both commands read the same CommonAppPreference keys.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class PinPadManager {

    Context context;
    onTxnDataListener onTxnDataListener;

    public PinPadManager(Context context, onTxnDataListener onTxnDataListener){
        this.context = context;
        this.onTxnDataListener = onTxnDataListener;
    }

    /**
     * Leaves onTxnDataListener null.
     */
    public PinPadManager(Context context){
        this.context = context;
    }

    /**
     * The preference object is created on the caller's thread. All the other work happens on the
     * background thread, so any UI change there must go through runOnUiThread.
     */
    public void unPairPinPad(){
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        new Thread(() -> performUnpair(commonAppPreference)).start();
    }



    /**
     * Decline and failure only close the dialog here. Their callbacks close the socket themselves,
     * outside the UI-thread post.
     */
    static void closeLoaderOnDecline(ProgressLoader loader){
        if(loader!=null)
            loader.closeProgressDialog();
    }
    static void closeLoaderOnFailure(ProgressLoader loader){
        if(loader!=null)
            loader.closeProgressDialog();
    }
    /**
     * Success is the only outcome that closes the socket inside the UI-thread runnable, after the
     * dialog is dismissed.
     */
    static void closeLoaderOnSuccess(ProgressLoader loader){
        if(loader!=null)
            loader.closeProgressDialog();
        ClientPinPadSocketClass.closeSocket();
    }

    /**
     * Skips the dialog when the activity is finishing or destroyed. The later close calls then act
     * on a loader that was never shown.
     */
    private void showUnpairProgress(ProgressLoader mLoader) {
        if (!((Activity) context).isFinishing()&&!((Activity) context).isDestroyed()){
        mLoader.showProgressDialog();
        mLoader.setProgressDescription(context.getResources().getString(R.string.unpairing_pinpad_please_wait));}
    }


    /**
     * onSuccess takes a raw, untyped ArrayList.
     */
    public interface onTxnDataListener {
        void onSuccess(ArrayList ref);

        void onFailure(String msg);

        void onTimeOut();
    }


    /**
     * put takes the value first and the key second. The encrypted text is the string form of
     * request -> {Command: "Unpair Pin Pad", pairType: <stored pairingType>}.
     */
    private void performUnpair(CommonAppPreference commonAppPreference) {
        try {
            ReportTypes.SpinBuffer paramCmnd = new ReportTypes.SpinBuffer();
            ReportTypes.SpinBuffer params = new ReportTypes.SpinBuffer();

            params.put("Unpair Pin Pad", "Command");
            // An unset pairing type defaults to an empty string, and that empty value is still
            // sent as pairType.
            String pairingType = commonAppPreference.getString("pairingType","");
            Utils.logPrint('I',"Unpair pin pad paringType"+ pairingType);
            params.put(pairingType,"pairType");

            paramCmnd.put(params, "request");
            Utils.logPrint('I', "paramCmnd.toString():::" + paramCmnd.toString());
            // Unpairing is only possible once a server key has been exchanged
            if(Utils.checkStringValue(commonAppPreference.getString("serverPubKey", ""))) {
                // The loader is built on the background thread, but it is only shown and closed on
                // the UI thread.
                final ProgressLoader mLoader = new ProgressLoader((Activity) context);
                ((Activity) context).runOnUiThread(() -> showUnpairProgress(mLoader));

                // The ciphertext is framed as "Command=" + ciphertext + "#ETX" before it goes to
                // processTxn.
                final String pinPadEncryptedString = CryptClass.encryptByPlainMasterKey(paramCmnd.toString(), commonAppPreference.getString("serverPubKey", ""), pairingType);
                new ClientPinPadSocketClass().processTxn(commonAppPreference.getString("pinPadIpAddress", ""), "Command=" + pinPadEncryptedString + "#ETX", context, new ClientPinPadSocketClass.onDataListener() {
                    @Override
                    public void onSuccess(String response) {
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(() -> closeLoaderOnSuccess(mLoader));
                        Utils.logPrint('I', "pinpad unpaired");
                    }

                    @Override
                    public void onFailure(String failureResp) {
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(() -> closeLoaderOnFailure(mLoader));
                        Utils.logPrint('I', "pinpad unpair failed::" + failureResp);
                        ClientPinPadSocketClass.closeSocket();

                    }

                    @Override
                    public void onDecline(String failureResp) {
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(() -> closeLoaderOnDecline(mLoader));
                        Utils.logPrint('I', "pinpad unpair failed::" + failureResp);
                        ClientPinPadSocketClass.closeSocket();
                    }

                    @Override
                    public void onApprovalResp(String apprResp) {
                        //Do nothing
                    }

                    @Override
                    public void onInterimResp(String intResp) {
                    }

                });


                // This runs as soon as processTxn returns, without waiting for any callback. Local
                // pairing data is cleared and both modes are switched off whether the device
                // approves, declines or fails.
                commonAppPreference.clearAllPinPadData();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.setPinPadMode(false);
                        BaseActivity.setSpinMode(false);
                        // Uses a fresh LocalSpinConnector instance to stop the server.
                        LocalSpinConnector mLocalSpinConnector = new LocalSpinConnector();
                        mLocalSpinConnector.stopServer();
                    }
                });


            }

        } catch (Exception exe) {
            // Any exception is logged and swallowed, and the caller is not told.
            Utils.logPrint('E', Utils.stackTraceToString(exe));
        }
    }



    public void sendUpdateAppCommand() {
        try {
            CommonAppPreference commonAppPreference = new CommonAppPreference(context);
            // Sends only when TYP_INTG equals "2" (case-insensitive), pin pad mode is on,
            // securePairFlag is true and this device model is the pin pad master. Otherwise the
            // method does nothing.
            if(Utils.checkStringValue(commonAppPreference.getString("TYP_INTG","")) && commonAppPreference.getString("TYP_INTG","").equalsIgnoreCase("2") && BaseActivity.getPinPadMode() && commonAppPreference.getBoolean("securePairFlag",false) && Utils.isPinPadMaster(Utils.getModel(),context)) {
                ReportTypes.SpinBuffer paramCmnd = new ReportTypes.SpinBuffer();
                ReportTypes.SpinBuffer params = new ReportTypes.SpinBuffer();
                // The request becomes request -> {UpdateApp: "true", pairType: <pairingType>}. It
                // is encrypted and framed the same way as the unpair command.
                params.put("true", "UpdateApp");
                CommonAppPreference preference = new CommonAppPreference(context);
                String pairingType = preference.getString("pairingType", "");
                Utils.logPrint('I', "pairType--" + pairingType);
                params.put(pairingType, "pairType");
                paramCmnd.put(params, "request");
                final String pinPadEncryptedString = CryptClass.encryptByPlainMasterKey(paramCmnd.toString(), preference.getString("serverPubKey", ""), pairingType);
                new ClientPinPadSocketClass().processTxn(preference.getString("pinPadIpAddress", ""), "Command=" + pinPadEncryptedString + "#ETX", context, new ClientPinPadSocketClass.onDataListener() {
                    @Override
                    public void onSuccess(String response) {
                        // After a successful send the flag is set to false. Failure and decline
                        // set it to true instead.
                        preference.putBoolean("appUploadAvailable", false);
                        Utils.logPrint('I', "UpdateApp command sent");
                    }

                    @Override
                    public void onFailure(String failureResp) {
                        preference.putBoolean("appUploadAvailable", true);
                        Utils.logPrint('I', "UpdateApp send command failed onfailure:::" + failureResp);
                    }

                    @Override
                    public void onDecline(String failureResp) {
                        preference.putBoolean("appUploadAvailable", true);
                        Utils.logPrint('I', "UpdateApp send command failed onDecline::" + failureResp);
                    }

                    @Override
                    public void onApprovalResp(String apprResp) {
                        //Do nothing
                    }

                    @Override
                    public void onInterimResp(String intResp) {
                    }
                });
            }
        }catch (Exception exe){
            // Exceptions, including those from encryption or sending, are logged and not rethrown.
            Utils.logPrint('E',Utils.stackTraceToString(exe));
        }
    }

    // Static entry points for PinPadManagerRunnable: the unpair run with its preferences, and its progress.
    static void applyPreference(PinPadManager m, CommonAppPreference commonAppPreference) { m.performUnpair(commonAppPreference); }
    /**
     * This shows a dialog, so callers should invoke it on the UI thread, as performUnpair does.
     */
    static void finishLoading(PinPadManager m, ProgressLoader loader) { m.showUnpairProgress(loader); }
}
