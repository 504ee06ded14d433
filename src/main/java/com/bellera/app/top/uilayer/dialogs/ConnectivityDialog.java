/*
 * Shows a connectivity status dialog and runs three reachability checks in a fixed chain: a
 * NetworkChecker probe, then an echo test for server one, then one for server two. Each check
 * starts only from the callback of the one before, on success and failure alike, so they never run
 * in parallel. Each result hides its spinner on the UI thread, shows a green tick or red cross,
 * and adds successes to networkStatusCount. After the third result, a one-second timer closes the
 * dialog and reports the outcome to the registered NetworkCheckerInterFace.
 */
package com.bellera.app.top.uilayer.dialogs;


import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.network_manager.NetworkChecker;
import com.bellera.app.top.business.network_manager.NetworkCheckerInterFace;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AlertDialog;

import java.net.HttpURLConnection;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ConnectivityDialog {

    private final Activity activity;
    private AlertDialog alertDialog;
    private AppCompatImageView closeImage;
    private AppCompatTextView wifiStatusTxt, dataStatusTxt, preferredSimTxt, networkDesTxt, ethernetStatusTxt;
    private RelativeLayout ethernetLayout;
    private ProgressBar googleProgress, server1Progress, server2Progress;
    private AppCompatImageView googleStatusImage, server1StatusImage, server2StatusImage;
    /**
     * Number of successful checks in the current run. It is reset to zero in initDialog before the
     * chain starts and read once when the close timer finishes.
     */
    private int networkStatusCount = 0;
    /**
     * Optional listener that gets the overall result after the timed close. When it is null, the
     * result is dropped.
     */
    private NetworkCheckerInterFace networkCheckerInterFace = null;
	private HttpURLConnection httpConnection = null;
	/**
	 * Calls handed back through getCall by the server one and server two echo tests.
	 */
	private Call<ResponseBody> echoText1call = null, echoText2call = null;

    public ConnectivityDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * When the back key is released, marks the dialog non-cancelable. Returning false leaves the
     * key event to default handling rather than consuming it.
     */
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            alertDialog.setCancelable(false);
        }
        return false;
    }

    private void closeDialogWithDelay() {
        // A single one-second tick leaves the last result visible briefly before the dialog
        // closes. onTick has nothing to do because only the finish matters.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //do nothing
            }

            @Override
            public void onFinish() {
                // connected only when all three checks succeeded
                boolean networkCountStatus = networkStatusCount > 2;
                // Posting to the UI thread makes the dismiss and the listener call run there,
                // whatever thread the timer fires on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogAndUpdateStatus(networkCountStatus);
                    }
                });
            }
        }.start();
    }

    /**
     * Closes the dialog first and then notifies the listener. The flag was captured when the timer
     * finished.
     */
    private void dismissDialogAndUpdateStatus(boolean networkCountStatus) {
        dismissDialog();
        if (networkCheckerInterFace != null) {
            if (networkCountStatus) {
                networkCheckerInterFace.onInternetConnected();
            } else {
                networkCheckerInterFace.onInternetNotConnected();
            }
        }
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void handleCloseClick(ConnectivityDialog dialog, View view) {
        dialog.handleClose(view);
    }

    /**
     * The close icon dismisses at once but does not stop the chain. When the timer later ends,
     * dismissDialog does nothing because the dialog is no longer showing, but the listener is
     * still told the result.
     */
    private void handleClose(View view) {
        dismissDialog();
    }

    /**
     * Turns a status icon into a red circle with a white cross, first unhiding it if it was GONE.
     */
    private void showFailureImage(AppCompatImageView imageView) {
        if (imageView.getVisibility() == View.GONE) {
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setBackground(activity.getResources().getDrawable(R.drawable.circle_red));
        imageView.setImageResource(R.drawable.ic_close_white);
    }

    /**
     * The icon update is posted to the UI thread while the next check starts straight away on the
     * calling thread. Server one's test therefore does not wait for the Google icon to change.
     */
    private void showGoogleServerStatus(boolean checkGoogle, DAO dao) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                googleProgress.setVisibility(View.GONE);
                if (checkGoogle) {
                    networkStatusCount++;
                    showSuccessImage(googleStatusImage);
                } else {
                    showFailureImage(googleStatusImage);
                }
            }
        });
        // Continues to server one whether or not the Google check passed.
        checkServerOneEchoTest(dao);
    }

    private void showServer1Status(boolean checkServerOne, DAO dao) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                server1Progress.setVisibility(View.GONE);
                if (checkServerOne) {
                    networkStatusCount++;
                    showSuccessImage(server1StatusImage);
                } else {
                    showFailureImage(server1StatusImage);
                }
            }
        });
        // Continues to server two whatever server one's result was.
        checkServerTwoEchoTest(activity, dao);
    }

    private void showServer2Status(boolean checkServerTwo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                server2Progress.setVisibility(View.GONE);
                if (checkServerTwo) {
                    networkStatusCount++;
                    showSuccessImage(server2StatusImage);
                } else {
                    showFailureImage(server2StatusImage);
                }
            }
        });
        // Server two is the last link, so the timed close starts here.
        closeDialogWithDelay();
    }

    /**
     * Turns a status icon into a green circle with a white tick, first unhiding it if it was GONE.
     */
    private void showSuccessImage(AppCompatImageView appCompatImageView) {
        if (appCompatImageView.getVisibility() == View.GONE) {
            appCompatImageView.setVisibility(View.VISIBLE);
        }

        appCompatImageView.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
        appCompatImageView.setImageResource(R.drawable.ic_check_white);
    }

    /**
     * Shows the Google spinner, then runs NetworkChecker with true as its first argument. Both
     * outcomes feed showGoogleServerStatus, which keeps the chain going.
     */
    private void startNetworkChecker(final DAO dao) {
        googleProgress.setVisibility(View.VISIBLE);
        new NetworkChecker(true, new NetworkCheckerInterFace() {
            @Override
            public void onInternetConnected() {
                showGoogleServerStatus(true, dao);
            }

            @Override
            public void onInternetNotConnected() {
                showGoogleServerStatus(false, dao);
            }

            public void getUrlConnection(HttpURLConnection httpURLConnection) {
				httpConnection = httpURLConnection;
			}
        }).execute();
    }

    /**
     * Inflates the layout, binds every view, shows the dialog if the activity can still host it,
     * then starts the checks. If the activity is destroyed or finishing, the show is skipped but
     * the checks still run.
     */
    private void initDialog(DAO dao) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_connectivity, null);
        alertDialog = alertDialogBuilder.create();
        alertDialog.setView(view);
        // Taps outside the dialog do not close it.
        alertDialog.setCanceledOnTouchOutside(false);

        closeImage = view.findViewById(R.id.dcc_closeImage);
        wifiStatusTxt = view.findViewById(R.id.dcc_wifiStatusTxt);
        dataStatusTxt = view.findViewById(R.id.dcc_dataStatusTxt);
        preferredSimTxt = view.findViewById(R.id.dcc_preferredSimTxt);
        networkDesTxt = view.findViewById(R.id.dcc_networkDesTxt);
        ethernetLayout = view.findViewById(R.id.dcc_ethernetLayout);
        ethernetStatusTxt = view.findViewById(R.id.ethernet_StatusTxt);
        googleProgress = view.findViewById(R.id.dcc_googleProgress);
        googleStatusImage = view.findViewById(R.id.dcc_googleStatusImage);
        server1Progress = view.findViewById(R.id.dcc_server1Progress);
        server1StatusImage = view.findViewById(R.id.dcc_server1StatusImage);
        server2Progress = view.findViewById(R.id.dcc_server2Progress);
        server2StatusImage = view.findViewById(R.id.dcc_server2StatusImage);
        alertDialogBuilder.setCancelable(false);
        Objects.requireNonNull(alertDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        // A transparent window background lets the inflated layout define the visible shape.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setOnKeyListener(this::handleKey);
        // show can throw once the activity's window is gone. The exception is logged rather than
        // rethrown, so the check chain still starts.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && !alertDialog.isShowing())
			try{
				alertDialog.show();
			}catch(Exception e){
				Utils.logPrint('E', Utils.stackTraceToString(e));
			}

        closeImage.setOnClickListener(this::handleClose);
        // Reset before the first check so a reused instance does not carry over successes from an
        // earlier run. Otherwise fewer than three passes could count as connected.
        networkStatusCount = 0;
        startNetworkChecker(dao);
    }

    private void checkServerOneEchoTest(final DAO dao) {
        // The spinner appears only while the status icon is still GONE, that is, before any result
        // has been drawn for this server.
        if (server1StatusImage.getVisibility() == View.GONE) {
            server1Progress.setVisibility(View.VISIBLE);
        }

        new NetworkCall();
        // Differs from the server two test only by the true flag passed to echoTest and by which
        // status method the result goes to.
        NetworkCall.getInstance(activity).echoTest(activity, dao, true, new RetrofitUpdateCallBack() {
            @Override
            public void onFailure(int requestCode, Object response) {
                showServer1Status(false, dao);
            }

            @Override
            public void onSuccess(int statusCode, Object response) {
                showServer1Status(true, dao);
            }

			@Override
			public void getCall(Call<ResponseBody> call) {
				echoText1call = call;
			}
        });
    }

    /**
     * Same flow as server one, but it passes false and its result ends the chain via
     * showServer2Status. The activity parameter shadows the field.
     */
    private void checkServerTwoEchoTest(Activity activity, final DAO dao) {
        if (server2StatusImage.getVisibility() == View.GONE) {
            server2Progress.setVisibility(View.VISIBLE);
        }

        new NetworkCall();
        NetworkCall.getInstance(activity).echoTest(activity, dao, false, new RetrofitUpdateCallBack() {
            @Override
            public void onFailure(int requestCode, Object response) {
                showServer2Status(false);
            }

            @Override
            public void onSuccess(int statusCode, Object response) {
                showServer2Status(true);
            }

			@Override
			public void getCall(Call<ResponseBody> call) {
				echoText2call = call;
			}
        });
    }

    /**
     * Does nothing if the dialog was never built or is already closed. Only an actual dismiss
     * clears Utils.isWificonnectenabled, and exceptions from dismiss are logged, not thrown.
     */
    public void dismissDialog() {
		try {
			if ((alertDialog != null) && alertDialog.isShowing()){
				Utils.isWificonnectenabled = false;
				alertDialog.dismiss();
			}
		} catch (Exception ex) {
			Utils.logPrint('E', Utils.stackTraceToString(ex));
		}
    }

    public boolean isShowing(){
		return (alertDialog != null) && alertDialog.isShowing();
	}
    
    /**
     * Views are bound only in initDialog, so before showPopUpDialog the null guard makes this call
     * change nothing.
     */
    public void setCellularDataStatus(boolean cellularDataStatus) {
        if (dataStatusTxt != null) {
            dataStatusTxt.setText(activity.getResources()
                    .getString(cellularDataStatus ? R.string.switch_on : R.string.switch_off));
            dataStatusTxt.setTextColor(activity.getResources()
                    .getColor(cellularDataStatus ? R.color.green : R.color.red));
        }
    }
    
    /**
     * When false, hides the whole Ethernet row. When true, shows the row with the "on" text in
     * green. ethernetLayout has no null guard, so this needs showPopUpDialog to have run first.
     */
    public void setEthernetStatus(boolean ethernetStatus) {
        if (ethernetStatus) {
            ethernetLayout.setVisibility(View.VISIBLE);
            if (ethernetStatusTxt != null) {
                ethernetStatusTxt.setText(activity.getResources()
                        .getString(ethernetStatus ? R.string.switch_on : R.string.switch_off));
                ethernetStatusTxt.setTextColor(activity.getResources()
                        .getColor(ethernetStatus ? R.color.green : R.color.red));
            }
        } else {
            ethernetLayout.setVisibility(View.GONE);
        }
    }

    public void setNetworkCheckerInterFace(NetworkCheckerInterFace networkCheckerInterFace) {
        this.networkCheckerInterFace = networkCheckerInterFace;
    }

    /**
     * The text is set only when SoftPosHelpers.logAndCheck returns true. networkDesTxt has no null
     * guard, so the views must already be bound.
     */
    public void setNetworkDescription(String networkDescription) {
        if (com.pelriren.softpos.SoftPosHelpers.logAndCheck("description", networkDescription, 'I', networkDescription)) {
            networkDesTxt.setText(networkDescription);
        }
    }

    /**
     * Utils.checkStringValue decides the row: a passing value makes it visible with that text,
     * otherwise the row is hidden.
     */
    public void setPreferredSIM(String preferredSIM) {
        if (preferredSimTxt != null) {
            if (Utils.checkStringValue(preferredSIM)) {
                preferredSimTxt.setVisibility(View.VISIBLE);
                preferredSimTxt.setText(preferredSIM);
            } else {
                preferredSimTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the on or off string, colored green or red to match.
     */
    public void setWIFIStatus(boolean wifiStatus) {
        if (wifiStatusTxt != null) {
            wifiStatusTxt.setText(activity.getResources().getString(wifiStatus ? R.string.switch_on : R.string.switch_off));
            wifiStatusTxt.setTextColor(activity.getResources().getColor(wifiStatus ? R.color.green : R.color.red));
        }
    }

    /**
     * Each call builds a new dialog and restarts all three checks from zero.
     */
    public void showPopUpDialog(DAO dao) {
        initDialog(dao);
    }

    /**
     * Static bridge to handleKey for code outside this class. It returns handleKey's result, which
     * is always false.
     */
    public static boolean handleDialogKey(ConnectivityDialog connectivityDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        return connectivityDialog.handleKey(dialog, keyCode, event);
    }
}
