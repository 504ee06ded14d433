/*
 * Wraps a LoaderAsyncInterfaceKey's background work in a progress dialog. onPreExecute shows the
 * dialog with a title and an optional description, and the listener's work runs on the worker
 * thread after a one-second pause. The dialog message is then switched to the receiving text, and
 * one second later the dialog closes and the listener receives the task result.
 */
package com.bellera.app.top.utility;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.LoaderAsyncInterfaceKey;

public class LoaderAsyncTaskKey extends AsyncTask<String, String, Boolean> {
    private final String title;
    private String description;
    private Context context;
    private LoaderAsyncInterfaceKey loaderAsyncInterface = null;
    private ProgressDialog progressDialog;

    public LoaderAsyncTaskKey(Context context) {
        this.context = context;
        // The title comes from the processing string resource; description stays null with this
        // constructor and the two-argument one.
        title = context.getResources().getString(R.string.processing);
    }

    public LoaderAsyncTaskKey(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public LoaderAsyncTaskKey(Context context, String title, String description) {
        this.context = context;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(this.context);
        // The context is cast to Activity here, so a Context that is not an Activity throws
        // ClassCastException when the task executes.
        progressDialog.initDialog((Activity) this.context, this.context);
        progressDialog.setDialogTitle(title);
        progressDialog.setDialogMessage(description);
    }

    @Override
    public void onProgressUpdate(String... values) {
    }

    @Override
    public Boolean doInBackground(String... strings) {
        try {
            // On interrupt, the listener's work is skipped and the task still returns false.
            Thread.sleep(1000);
            if (loaderAsyncInterface != null) {
                loaderAsyncInterface.onDoInBackGround();
            }
        } catch (InterruptedException e) {
            Utils.logPrint('E', "exception--" + e.getMessage());
        }
        return false;
    }

    @Override
    public void onPostExecute(final Boolean aBoolean) {
        if (progressDialog != null) {
            progressDialog.setDialogMessage(context.getResources().getString(R.string.RECEIVING_TRANSACTION));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();

                if (loaderAsyncInterface != null) {
                    // aBoolean is doInBackground's result, which is false on every path, so
                    // listeners receive false.
                    loaderAsyncInterface.onPostExecute(aBoolean);
                }
            }
        }, 1000);
    }

    public void setLoaderAsyncInterface(LoaderAsyncInterfaceKey asyncInterface) {
        this.loaderAsyncInterface = asyncInterface;
    }
}
