/*
 * Shows a settlement result from the launching intent's amount, batch number and response code. A
 * code of "00", in any case, selects success colours, texts and animations; any other code,
 * including none, selects failure. OK, back and a 15-second timer each close the screen with
 * result 27 on success or 28 otherwise. The timer is posted on closeHandler and cleared on every
 * close and in onDestroy.
 */
package com.bellera.app.top.uilayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bellera.app.top.R;
import com.bellera.app.top.utility.Utils;

public class UISettlementScreen extends BaseActivity {

    private LottieAnimationView showerAnimView, statusAnimView, simelyAnimView;
    private AppCompatTextView textViewAmount, textViewBatch, displayMsg, descriptionTxt;
    private AppCompatButton btnOk;
    private Context context;
    private String formattedAmount, batchNumber, respCode;
    /**
     * Bound to the looper of the thread that constructs the activity, so the delayed close runs
     * there.
     */
    private final Handler closeHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);

        context = this;
        init();
        getAndSetValues();
        clickListner();
        closeScreen();
    }

    private void init() {
        showerAnimView = (LottieAnimationView) findViewById(R.id.ast_showerAnimView);
        textViewAmount = (AppCompatTextView) findViewById(R.id.ast_amountTxt);
        textViewBatch = (AppCompatTextView) findViewById(R.id.ast_batchNumberTxt);
        btnOk = (AppCompatButton) findViewById(R.id.ast_OkButton);
        statusAnimView = (LottieAnimationView) findViewById(R.id.ast_statusAnimView);
        displayMsg = (AppCompatTextView) findViewById(R.id.ast_respMsgTxt);
        simelyAnimView = (LottieAnimationView) findViewById(R.id.ast_simelyAnimView);
        descriptionTxt = (AppCompatTextView) findViewById(R.id.ast_descriptionTxt);
    }

    private void getAndSetValues() {
        // getExtras() is used without a null check, so the screen expects extras; a missing key
        // only leaves that field null.
        formattedAmount = getIntent().getExtras().getString("formatted_amount");
        batchNumber = getIntent().getExtras().getString("batch_number");
        respCode = getIntent().getExtras().getString("Resp");

        textViewAmount.setText(formattedAmount);
        // When checkStringValue rejects the batch number the label is blank; otherwise, for
        // example, batch 12 shows "Batch 12".
        textViewBatch.setText(Utils.checkStringValue(batchNumber) ? "Batch " + batchNumber : "");
        if (Utils.checkStringValue(respCode) && respCode.equalsIgnoreCase("00")) {
            textViewAmount.setTextColor(getResources().getColor(R.color.green_light));
            // getDisplayMsg is called twice: once to test it and once to use it; when it fails the
            // test, the settle_success string is shown.
            displayMsg.setText(Utils.checkStringValue(getDisplayMsg()) ? getDisplayMsg() : getResources().getString(R.string.settle_success));
            displayMsg.setTextColor(getResources().getColor(R.color.black_light));
            showerAnimView.setAnimation("shower.json");
            statusAnimView.setAnimation("success1.json");
            simelyAnimView.setAnimation("happy.json");
            descriptionTxt.setText(getResources().getString(R.string.settle_success_msg));
        } else {
            textViewAmount.setTextColor(getResources().getColor(R.color.red));
            displayMsg.setText(Utils.checkStringValue(getDisplayMsg()) ? getDisplayMsg() : getResources().getString(R.string.settle_failed));
            displayMsg.setTextColor(getResources().getColor(R.color.red));
            // The failure branch sets no shower animation, so that view keeps what the layout
            // gives it.
            statusAnimView.setAnimation("failure.json");
            simelyAnimView.setAnimation("sad.json");
            descriptionTxt.setText(getResources().getString(R.string.settle_failed_msg));
        }
    }

    private void clickListner() {
        btnOk.setOnClickListener(new ActivityClickListener(this, 2));
    }

    /**
     * Reached through onSettlementViewClick; the view argument is not used.
     */
    void handleOkClick(View v) {
        intentStatusCode();
    }

    private void closePage(int intentCode) {
        // Removing the pending close first stops the timed callback from calling finish again
        // after a manual close.
        closeHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent();
        setResult(intentCode, intent);
        finish();
    }

    private void closeScreen() {
        // Posts a UiDispatchRunnable for this screen 15000 ms later; closePage and onDestroy
        // cancel it.
        closeHandler.postDelayed(new UiDispatchRunnable(10, this), 15000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending close so it cannot run after the activity is destroyed.
        closeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back returns the same 27 or 28 result as OK instead of the default back behaviour.
        intentStatusCode();
    }

    void handleCloseTimeout() {
        intentStatusCode();
    }

    static void onSettlementViewClick(UISettlementScreen screen, View v) {
        screen.handleOkClick(v);
    }

    static void runDeferredSettlementAction(UISettlementScreen screen) {
        screen.handleCloseTimeout();
    }

    // Result code 27 on a successful settlement ("00"), 28 otherwise
    private void intentStatusCode() {
        // This test matches getAndSetValues, so the result code agrees with the screen shown: "00"
        // gives 27, while "05" or null gives 28.
        if (Utils.checkStringValue(respCode) && respCode.equalsIgnoreCase("00")) {
            closePage(27);
        } else {
            closePage(28);
        }
    }
}
