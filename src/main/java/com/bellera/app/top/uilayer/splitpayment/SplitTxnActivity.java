/*
 * Lets the user choose how many equal shares to split a payment into and previews the first share.
 * onCreate takes the total from the launching intent when split_mode_enable_app is "0", and from
 * the stored total_amount otherwise. When split mode is already "1", it first asks whether to
 * abort the running split. The plus and minus buttons change the count within BLSplitPay's limits
 * of 2 to 7 and refresh the preview, and confirming writes the whole plan to CommonAppPreference.
 * closePage returns result 0 after back, confirm or abort, and result 1 after cancel, "not now" or
 * the dialog timeout.
 */
package com.bellera.app.top.uilayer.splitpayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import androidx.appcompat.app.AppCompatActivity;

public class SplitTxnActivity extends AppCompatActivity {

    private AppCompatTextView toolBarTitle;
    AppCompatImageView next_icon;
    AppCompatImageView back_icon;
    AppDatabase database;
    DAO dao;
    Context context;
    Activity activity;
    AppCompatButton imageView_confirm;
    AppCompatButton imageView_cancel;
    AppCompatImageView imageView_minus_icon;
    AppCompatImageView imageView_plus_icon;
    /**
     * Holds the chosen split count as text and is the only place the count is kept;
     * setFirstSplitAmt and confirmSplitAmount both read it.
     */
    private AppCompatTextView textview_novalue;
    private AppCompatTextView textview_total_amt;
    AppCompatTextView split_label_value;
    /**
     * Working copy of the plan, created in onCreate and updated by every preview and by confirm.
     */
    SplitTxn splitTxn;
    /**
     * A plain number string; the dollar sign is added only for display.
     */
    String total_amount="";
    CommonAppPreference preference;
    PopUpDialog popUpDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_split_txn);
        activity = SplitTxnActivity.this;
        context = SplitTxnActivity.this;
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
        View toolbar = findViewById(R.id.split_toolbar);
        toolBarTitle = toolbar.findViewById(R.id.toolBarTitle);
        next_icon = findViewById(R.id.next_icon);
        back_icon = findViewById(R.id.back_icon);
        imageView_confirm = findViewById(R.id.imageView_confirm);
        imageView_cancel = findViewById(R.id.imageView_cancel);
        imageView_minus_icon = findViewById(R.id.imageView_minus_icon);
        imageView_plus_icon = findViewById(R.id.imageView_plus_icon);
        textview_novalue = findViewById(R.id.textview_novalue);
        textview_total_amt = findViewById(R.id.textview_total_amt);
        split_label_value = findViewById(R.id.split_label_value);
        preference = new CommonAppPreference(context);
        next_icon.setVisibility(View.GONE);
        String title = context.getResources().getString(R.string.split_payment_title);
        setToolBarTitle(title);
        // Back closes with result 0 without saving the chosen count.
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(0);
            }
        });
        // Stores the plan before closing, so the caller sees split mode "1" together with result
        // 0.
        imageView_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSplitAmount();
                closePage(0);
            }
        });
        // Cancel switches the split flags off but keeps any stored amounts, then closes with
        // result 1.
        imageView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLSplitPay.disableSplitMode(preference);
                closePage(1);
            }
        });

        // Each press writes the clamped count into the text view and then recomputes the preview
        // from that text.
        imageView_plus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textviewNovalue = textview_novalue.getText().toString();
                String increment = BLSplitPay.getIncrement(textviewNovalue);
                textview_novalue.setText(increment);
                setFirstSplitAmt(textview_novalue);

            }

        });
        imageView_minus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String textviewNovalue = textview_novalue.getText().toString();
                 String decrement = BLSplitPay.getDecrement(textviewNovalue);
                textview_novalue.setText(decrement);
                setFirstSplitAmt(textview_novalue);
            }
        });

        Utils.logPrint('I',"split mode----"+preference.getString("split_mode_enable_app",""));

        // Any value other than "0", including an empty string, makes the stored total_amount the
        // source.
        if(preference.getString("split_mode_enable_app","").equals("0")){
            total_amount = getIntent().getStringExtra("total_amount");
        }else{
            total_amount  = preference.getString("total_amount","");
        }
        splitTxn = new SplitTxn();
        splitTxn.setTotal_amount(total_amount);
        SoftPosHelpers.appendAndSetText(new StringBuilder().append(Constants.DOLLAR_SIGN), total_amount, textview_total_amt);

        // A split already in progress must be confirmed or aborted through the dialog; the preview
        // below is still computed.
        if(preference.getString("split_mode_enable_app","").equals("1")){
            showAbortDialog();
        }
        setFirstSplitAmt(textview_novalue);
    }


    /**
     * Saves the plan as a new split starting at number 1. With total 90 and 3 splits, it stores
     * split_amount 30 and split_balance_amount 60, both passed through getDecimalFormatNumber and
     * convertData.
     */
    private void confirmSplitAmount() {
        splitTxn.setTotal_no_splits(textview_novalue.getText().toString());
        splitTxn.setCurrent_split_no("1");
        String split_amount = getSplitAmt(splitTxn);
        SoftPosHelpers.logConcat('I',"splitamt txnt--------",split_amount);
        splitTxn.setSplit_amount(split_amount);
        String split_balance = getSplitBal(splitTxn);
        if(preference != null){
            preference.putString("total_amount",total_amount);
            preference.putString("split_mode_enable_app","1");
            preference.putString("current_split_no","1");
            preference.putString("split_screen_status","0");
            preference.putString("split_amount",splitTxn.getSplit_amount());
            preference.putString("split_balance_amount",split_balance);
            preference.putString("total_split_no",splitTxn.getTotal_no_splits());
        }
    }

    /**
     * The reply intent carries no extras, so the caller tells the outcomes apart by the result
     * code alone.
     */
    private void closePage(int responseCode) {
        Intent replyIntent = new Intent();
        this.setResult(responseCode, replyIntent);
        finish();
    }

    private void setToolBarTitle(String title) {
        String txnTitle = Utils.getTxnTitleName(SplitTxnActivity.this, title);
        int primaryColor = Utils.getTxnTitleColor(SplitTxnActivity.this, title);
        SoftPosHelpers.logConcat('I', "title----", txnTitle);
        toolBarTitle.setTextColor(primaryColor);
        toolBarTitle.setText(txnTitle);
    }

    /**
     * Divides the total by the split count read from the text view. Both values must parse as
     * plain numbers.
     */
    public String getSplitAmt(SplitTxn splitTxn) {
        int tot_no_splits = Integer.parseInt(splitTxn.getTotal_no_splits());
        double d_tot_Amt =  Double.parseDouble(splitTxn.getTotal_amount());
        double d_split_Amt = d_tot_Amt / tot_no_splits;
        String s_split_amt = String.valueOf(Utils.getDecimalFormatNumber(d_split_Amt));
        String  newAmount = Utils.convertData(s_split_amt);
        SoftPosHelpers.logConcat('I',"split amt getDecimalFormatNumber------", newAmount);
        return newAmount;
    }

    /**
     * Subtracts the already formatted split amount from the total, so the stored balance is
     * derived from the same value as the stored first share rather than from the raw quotient.
     */
    private String getSplitBal(SplitTxn splitTxn) {
        double d_tot_Amt =  Double.parseDouble(splitTxn.getTotal_amount());
        double d_split_Amt =  Double.parseDouble(splitTxn.getSplit_amount());
        double d_bal_Amt = d_tot_Amt - d_split_Amt;
        String  s_bal_amt =String.valueOf(Utils.getDecimalFormatNumber(d_bal_Amt));
        String  newAmount = Utils.convertData(s_bal_amt);
        SoftPosHelpers.logConcat('I',"split bal getDecimalFormatNumber------", newAmount);
        return newAmount;
    }


    /**
     * Builds the abort prompt on the UI thread and makes it impossible to dismiss by cancelling.
     */
    private void showAbortDialog() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popUpDialog = new PopUpDialog(SplitTxnActivity.this);
                int primaryColor = Utils.getPrimaryColor(context);
                popUpDialog.setTitle(getResources().getString(R.string.Abort_Transaction_tit), getResources().getColor(R.color.white),
                        primaryColor);
                popUpDialog.setContent(getResources().getString(R.string.ABORT_SPLIT_TXN),
                        getResources().getColor(R.color.black),
                        getResources().getColor(R.color.white));
                popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.green_light));
                popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW),
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.red));
                popUpDialog.setButtonPosition(1001);
                popUpDialog.setAlertBackgroundColor(primaryColor);
                popUpDialog.setHighLightPositiveBtn(true);
                popUpDialog.setHighLightNegativeBtn(true);
                popUpDialog.setCancellable(false);

                // When the popup's lifetime ends, the split is kept and the screen closes with
                // result 1, the same as choosing not now.
                popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
                    @Override
                    public void communicationStatus(Boolean isOnline) {
                        Utils.logPrint('I', "communicationStatus");
                        if (popUpDialog != null) {
                            popUpDialog.dissmissDialog();
                        }
                        closePage(1);
                    }
                });

                popUpDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        popUpDialog.dissmissDialog();
                        preference.putString("split_mode_enable_app","0");
                        preference.putString("split_screen_status","0");
                        preference.clearSplitTxnPreferenceData();
                        closePage(0);
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        popUpDialog.dissmissDialog();
                        closePage(1);
                    }

                    @Override
                    public void onNeutralButtonClicked() {
                    }
                });
                popUpDialog.showPopUpDialog();

            }
        });
    }


    /**
     * Recomputes the preview for the count currently shown and resets the current split number to
     * "1" each time. Nothing is saved to preferences here.
     */
    public void setFirstSplitAmt(AppCompatTextView textview_novalue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splitTxn.setTotal_no_splits(textview_novalue.getText().toString());
                splitTxn.setCurrent_split_no("1");
                String split_amount = getSplitAmt(splitTxn);
                split_label_value.setText(" $"+split_amount);
            }
        });
    }


}
