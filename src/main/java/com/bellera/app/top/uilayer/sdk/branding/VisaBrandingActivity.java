/*
 * Shows the post-transaction branding and signature screen. The branding video is visible only for
 * VISA cards. When branding ends or is not needed, the signature panel appears if the intent asked
 * for a signature, and otherwise the screen closes. On done, a drawn signature is saved as a file
 * and its path is written to the transaction row found by invoice number; with no drawing, a null
 * path is written instead. Database reads and writes run in chained BackgroundDBTasks: load
 * ValueAdd, find the transaction, update it, then open the survey or close. Every exit calls
 * setResult with code 1.
 */
package com.bellera.app.top.uilayer.sdk.branding;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.tap_on_phone.visa_branding.BrandingInterface;
import com.bellera.app.top.device.tap_on_phone.visa_branding.VisaBranding;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.custom_view.signatureview.SignatureView;
import com.bellera.app.top.uilayer.custom_view.video_player.UniversalVideoView;
import com.bellera.app.top.uilayer.survey.SurveyActivity;
import com.bellera.app.top.uilayer.survey.SurveyManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

public class VisaBrandingActivity extends BaseActivity {

    private Button clearButton;
    private UniversalVideoView as_brandingVideoView;
    private ConstraintLayout signaturCL;
    private Context context;
    /**
     * Kept so the player can be paused in onPause and closed in onDestroy.
     */
    private VisaBranding visaBranding = null;
    /**
     * Read from the "isSignRequired" intent extra, and false when the extra is absent.
     */
    private boolean isSignRequired = false;
    private Button doneButton;
    /**
     * Captured once in onCreate and used later as the key to find the transaction row to update.
     */
    private String invoiceNumber = null;
    /**
     * Stays null until the background load in initialiseDB completes. It is read when deciding
     * whether to show the survey.
     */
    private ValueAdd valueAdd;
    private String cardLast4Digits = null;
    private String cardType = null;
    private SignatureView signatureView;
    private DAO dao = null;
    private AppDatabase database = null;
    /**
     * Set on the first survey launch, so any later completion of updateTransaction cannot start
     * SurveyActivity again.
     */
    private boolean surveyActivityLaunchRequested;

    /**
     * The order matters here: initRoomDB must run before initialiseDB, because the background task
     * reads dao. getTransactionDetails must run before any done click, because saving looks up the
     * transaction by invoiceNumber.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visa_branding);
        context = this;
        clearButton = findViewById(R.id.as_clearButton);
        doneButton = findViewById(R.id.as_doneButton);
        as_brandingVideoView = findViewById(R.id.as_brandingVideoView);
        signatureView = (SignatureView) findViewById(R.id.as_signature_view);
        signaturCL = findViewById(R.id.signatureCL);
        isSignRequired = getIntent().getBooleanExtra("isSignRequired", false);
        Utils.logPrint('D',"checkSignRequired " + String.valueOf(isSignRequired));
        initRoomDB();
        initialiseDB();
        getTransactionDetails();
        setUpSignatureView();
        setUpClearAndDoneViews();
        // The card type is matched against "VISA" ignoring case. Any other type hides the video
        // view.
        if (BaseActivity.getCardType().equalsIgnoreCase("VISA")) {
            as_brandingVideoView.setVisibility(View.VISIBLE);
        } else {
            as_brandingVideoView.setVisibility(View.GONE);
        }

        // The done handler is attached here, while setUpClearAndDoneViews attaches only the clear
        // handler.
        doneButton.setOnClickListener(new BrandingClickListener(this, 1));
        UniversalVideoView visaBrandingView = findViewById(R.id.as_brandingVideoView);
        visaBranding = new VisaBranding(context);
        // Both callbacks show the signature panel when a signature is required, and otherwise
        // close with result 1.
        visaBranding.setBrandingInterface(new BrandingInterface() {
            @Override
            public void onBrandingAnimNotNeeded() {
                if (isSignRequired) {
                    signaturCL.setVisibility(View.VISIBLE);
                } else {
                    closePage(1);
                }
            }

            @Override
            public void onBrandingAnimationDone() {
                if (isSignRequired) {
                    signaturCL.setVisibility(View.VISIBLE);
                } else {
                    signaturCL.setVisibility(View.GONE);
                    closePage(1);
                }
            }
        });
        visaBranding.showVisaBrandingLogo(visaBrandingView, true);

        clearSignFocus();
        Utils.deleteSignDirectory(this);

    }

    /**
     * Goes directly to storeSignatureBitmap, and makes no permission request here.
     */
    private void checkForPermission() {

        storeSignatureBitmap();
    }

    private void clearSignFocus() {
        if (signatureView != null)
            signatureView.clearFocus();
        doneButton.requestFocus();
    }

    /**
     * Returns an empty result Intent with the given code and finishes the activity.
     */
    private void closePage(int resultCode) {
        Intent resultIntent = new Intent();
        setResult(resultCode, resultIntent);
        finish();
    }

    /**
     * This static entry point lets BrandingClickListener reach the private clear handler.
     */
    public static void dispatchClearClick(final VisaBrandingActivity visaBrandingActivity, View view) {

        visaBrandingActivity.clearSignatureOnClick(view);

    }

    private void getTransactionDetails() {
        cardLast4Digits = BaseActivity.getCardLast4digits();
        cardType = BaseActivity.getCardType();
        invoiceNumber = BaseActivity.getInvoiceNumber();
    }

    public static void dispatchDoneClick(final VisaBrandingActivity visaBrandingActivity, View view) {

        visaBrandingActivity.onDoneClicked(view);

    }

    private void initRoomDB() {
        database = AppDatabase.getDatabase(context);
        dao = database.dao();
    }

    /**
     * The ValueAdd is loaded off the main thread. If the DAO returns anything other than a
     * ValueAdd, valueAdd stays null.
     */
    private void initialiseDB() {
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                return dao.getValueAdd();
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof ValueAdd) {
                    valueAdd = (ValueAdd) object;
                }
            }
        };
        backgroundDBTask.execute();

    }

    /**
     * Every done click leads into proceedToNext.
     */
    private void onDoneClicked(View view) {
        Utils.logPrint('I', "doneButton:::");
        proceedToNext();
    }

    /**
     * The canvas is cleared only when something has been drawn, so a click on an empty pad does
     * nothing.
     */
    private void clearSignatureOnClick(View view) {
        if (signatureView != null && !signatureView.isBitmapEmpty())
            signatureView.clearCanvas();
    }

    /**
     * Uses request code 2, which onActivityResult matches to close this page.
     */
    private void openSurveyPage() {
        if (surveyActivityLaunchRequested)
            return;
        surveyActivityLaunchRequested = true;
        Intent intent = new Intent(context, SurveyActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean supportsTabletRotatableLayouts() {
        return true;
    }

    /**
     * Survey result codes 0 and 1 both close with 1. Any other code, or any other request code,
     * leaves this page open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Survey page result: closing or saving both return to the caller
        if (requestCode == 2) {
            if (resultCode == 0) {
                closePage(1);
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    /**
     * A drawn signature sets Constants.isAllowSignature to true and is then saved. An empty pad
     * sets the flag to false and writes a null path, both to the transaction row and to
     * BaseActivity.
     */
    private void proceedToNext() {
        if (signatureView != null && !signatureView.isBitmapEmpty()) {
            Constants.isAllowSignature = true;
            checkForPermission();

        } else {
            // updateSignaturePathToTransaction only starts an asynchronous task, so
            // setSignaturePath(null) on the next line runs before the database write finishes.
            Constants.isAllowSignature = false;
            updateSignaturePathToTransaction(null);
            BaseActivity.setSignaturePath(null);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (visaBranding != null)
            visaBranding.closeBrandingPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visaBranding != null)
            visaBranding.pauseBrandingPlayer();
    }

    /**
     * A grant for request code 1002 stores the signature, and grants for other codes do nothing.
     * An empty or denied result also ends in storeSignatureBitmap through checkForPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1002) {
                storeSignatureBitmap();
            }
        } else {
            checkForPermission();
        }
    }

    private void setUpClearAndDoneViews() {
        clearButton.setOnClickListener(new BrandingClickListener(this, 0));
    }

    private void setUpSignatureView() {
        signatureView.setPenColor(getResources().getColor(R.color.black_light));
        signatureView.setPenSize(5);
    }

    /**
     * Writes the signature bitmap to a file and records its path on the transaction.
     * updateSignaturePathToTransaction is called twice here, so two update chains can run; the
     * surveyActivityLaunchRequested flag keeps the survey from opening twice.
     */
    private void storeSignatureBitmap() {
        // The file name is built from the transaction code and the RRN code of the current
        // transaction.
        String fileName = Utils.signatureFileName(BaseActivity.getTxnCode(), BaseActivity.getRRNCode());
        String path = InternalStorageManager.getInstance().createSignatureDirectory(context, "/IPosGo/Signatures/", fileName, signatureView.getSignatureBitmap()).getAbsolutePath();

        updateSignaturePathToTransaction(path);

        if (path != null) {
            BaseActivity.setSignaturePath(path);
            updateSignaturePathToTransaction(path);
        }
        // Disabling done stops a second click from saving and updating again while the database
        // tasks run.
        doneButton.setEnabled(false);

    }

    /**
     * Looks up the transaction by invoiceNumber in the background, then sets its signature path
     * and signature line and saves it.
     */
    private void updateSignaturePathToTransaction(String signPath) {
        Utils.logPrint('I', "SignCheck UISignature updateSignaturePathToTransaction:  " + signPath);
        BackgroundDBTask backgroundDBTask = new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                return dao.findTransactionByInvoice(invoiceNumber);
            }

            @Override
            public void onPostExecute(Object object) {

                try {
                    // When no Transaction comes back, the page closes with 1 and the survey is
                    // skipped.
                    if (object instanceof Transaction) {
                        Transaction transaction = (Transaction) object;
                        transaction.getInvoice();
                        transaction.setSignaturePath(signPath);
                        transaction.setSignatureLine(BaseActivity.getSignatureLine());
                        updateTransaction(transaction);

                    } else {
                        // An exception in this block is only logged, and the page stays open.
                        closePage(1);
                    }

                } catch (Exception ex) {
                    Utils.logPrint('E', Utils.stackTraceToString(ex));
                }
            }
        };
        backgroundDBTask.execute();
    }

    /**
     * Writes the updated transaction on a background thread. When that finishes, the survey opens
     * if it is enabled for the loaded valueAdd, and otherwise the page closes with 1.
     */
    private void updateTransaction(Transaction transaction) {

        BackgroundDBTask backgroundDBTask = new BackgroundDBTask(this) {
            @Override
            public Object doInBackground() {
                dao.updateTransaction(transaction);
                return null;
            }

            @Override
            public void onPostExecute(Object object) {

                if (SurveyManager.getInstance().surveyEnabled(valueAdd)) {
                    Utils.logPrint('I', "----survey---");
                    openSurveyPage();
                } else {
                    Utils.logPrint('I', "---close---");
                    closePage(1);
                }
            }
        };
        backgroundDBTask.execute();
    }
}
