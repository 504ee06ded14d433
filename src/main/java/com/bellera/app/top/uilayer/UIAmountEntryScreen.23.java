package com.bellera.app.top.uilayer;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.paymentResult.ScreenClickRouter;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.pre_sale_ticket.PreSaleManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;
import java.util.HashMap;

public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    /**
     * Static, so it is shared by every instance of this screen. setScreenDefault sets it to true
     * before running the pending-transaction check, so later calls skip that check unless
     * something resets the flag to false.
     */
    public static boolean isReversal = false;
    AppCompatEditText amountEntryEdt;
    private LinearLayout amountViewLinear;
    private AppCompatImageView isoLogoImgView;
    private RelativeLayout logoLinear;
    private RelativeLayout fanMenuLayout;
    private CardView cardPreSale;
    private AppCompatTextView dollorSign;
    private AppCompatTextView toolBarTitle;
    Toolbar split_lay, ma_toolbar;
    Context context;
    CommonAppPreference preference;
    DAO dao = null;
    boolean requestSendingToSlave;
    private String tagLabel1;
    private String tagLabel2;
    private String tagLabel3;
    private boolean istagLabel1_required;
    private boolean istagLabel2_required;
    private boolean istagLabel3_required;
    private LinearLayoutCompat linearLayoutTagSection1;
    private LinearLayoutCompat linearLayoutTagSection2;
    private ValueAdd valueAdd;
    private LinearLayout tagLayout;
    private CardView tagCardView;
    private AppCompatEditText tagEdt;
    private AppCompatEditText tagEdt1;
    private AppCompatEditText tagEdt2;
    private LinearLayoutCompat linearLayoutTagSection;
    private AppCompatImageView tagImageView;
    private AppCompatTextView tagCloseImage;
    private AppCompatTextView tagDoneTxt;
    private boolean tagIsEnabledByParam;

    // Pre Sales
    private PreSaleManager preSaleManager;
    private boolean preSaleStatus;

    /*
     * Setting pre-sale data to view
     */
    private void setPreSaleData() {
        // A pin-pad slave never asks the pre-sale manager. Pre-sale stays off, and the card is
        // dimmed to 0.4 alpha.
        if (!Utils.isPinPadSlave(context)) {
            preSaleManager.isPreSaleAndSendPaymentLinkIsEnabled(context, dao, new AmountEntryStatusCallback(this, 1));
        } else {
            preSaleStatus = false;
            setAlphaToView(preSaleStatus, cardPreSale, 0.4f);
        }
    }

    /*
     * Setting default screen keypad state
     */
    final void setScreenDefault() {
        requestSendingToSlave = false;
        setToDefault();
        // The flag is set before the work runs, so a re-entrant call during printing or the
        // pending check does not start it a second time.
        if (!isReversal) {
            isReversal = true;
            // A print thread starts only when the model has printer hardware and printing is
            // required. Every other case goes straight to the pending-transaction check with
            // false.
            if (Utils.isPrinterHardwareEnabled(Utils.getModel())) {
                if (Utils.isPrintRequired()) {
                    initialisePrintThread();
                } else {
                    checkPendingTxnAndPrint(false);
                }
            } else {
                checkPendingTxnAndPrint(false);
            }
        }
        // Runs on every call, whatever the reversal flag holds.
        uploadAppTrackLogs();
    }


    private void setTagCommonData() {
        Utils.logPrint('E', "tag check common data");
        if (Utils.checkStringValue(valueAdd.getTAG_LABL())) {
            tagLabel1 = valueAdd.getTAG_LABL();
            // A field is required only when its option is "1", in any letter case. When a label is
            // empty, its required flag keeps whatever value it had before.
            istagLabel1_required = valueAdd.getTAG_LABL_OPT().equalsIgnoreCase("1");
        } else {
            tagLabel1 = "";
        }

        if (Utils.checkStringValue(valueAdd.getTAG_TABLE_ID())) {
            tagLabel2 = valueAdd.getTAG_TABLE_ID();
            istagLabel2_required = valueAdd.getTAG_TABLE_OPT().equalsIgnoreCase("1");
        } else {
            tagLabel2 = "";
        }

        if (Utils.checkStringValue(valueAdd.getTAG_INVOICE_NO())) {
            tagLabel3 = valueAdd.getTAG_INVOICE_NO();
            istagLabel3_required = valueAdd.getTAG_INVOICE_OPT().equalsIgnoreCase("1");
        } else {
            tagLabel3 = "";
        }
        enableTagLabel();
        animateTagLabel();
        tagCardView.setOnClickListener(new ScreenClickRouter(1));
        tagImageView.setOnClickListener(new AmountEntryClickListener(this, 7));
        tagCloseImage.setOnClickListener(new AmountEntryClickListener(this, 8));
        tagDoneTxt.setOnClickListener(new AmountEntryClickListener(this, 9));
        tagLayout.setOnClickListener(new AmountEntryClickListener(this, 10));
    }

    /**
     * Tagging is on only when TAG_TX is "1", in any letter case. A null valueAdd, or any other
     * value, clears tagIsEnabledByParam and hides the tag views. setTagCommonData must run first,
     * because the mandatory check and the section setup read the labels it fills.
     */
    private void setTagData() {
        if (valueAdd != null) {
            String tag_tx = valueAdd.getTAG_TX();
            if (Utils.checkStringValue(tag_tx) && tag_tx.equalsIgnoreCase("1")) {
                tagIsEnabledByParam = true;
                setTagCommonData();
                tagMandatoryCheck();

                // Each tag section is shown only when its label is non-empty. Otherwise the
                // section is removed from the layout.
                if (Utils.checkStringValue(tagLabel1)) {
                    initialiseTagging(tagLabel1);
                } else {
                    linearLayoutTagSection.setVisibility(View.GONE);
                }

                if (Utils.checkStringValue(tagLabel2)) {
                    initialiseTagging1(tagLabel2);
                } else {
                    linearLayoutTagSection1.setVisibility(View.GONE);
                }

                if (Utils.checkStringValue(tagLabel3)) {
                    initialiseTagging2(tagLabel3);
                } else {
                    linearLayoutTagSection2.setVisibility(View.GONE);
                }

            } else {
                tagIsEnabledByParam = false;
                setTagView(View.GONE);
            }
        } else {
            tagIsEnabledByParam = false;
            setTagView(View.GONE);
        }
    }


    /**
     * "1" gives the numeric keyboard and "2" the text keyboard. "0" and any other value give the
     * alphanumeric one. A null argument throws NullPointerException from the string switch.
     */
    private void setTagKeyboardType(String tagTypeEnabled) {
        switch (tagTypeEnabled) {
            case "1":
                showNumericKeyBoard();
                break;
            case "2":
                showTextKeyBoard();
                break;
            case "0":
                showAlphaNumericKeyBoard();
                break;
            default:
                showAlphaNumericKeyBoard();
                break;
        }
    }

    /**
     * A key overwrites the shared BaseActivity value only when it is present and non-empty.
     * Missing or empty keys leave the earlier value in place. An exception is logged and
     * swallowed, so values set before it stay set.
     */
    private void setTagPinpadTagData(HashMap<String, String> hash) {
        try {
            if (hash.containsKey("TagLabel1")) {
                if (Utils.checkStringValue(hash.get("TagLabel1"))) {
                    BaseActivity.setTagLabel1(hash.get("TagLabel1"));
                }
            }

            if (hash.containsKey("TagLabel2")) {
                if (Utils.checkStringValue(hash.get("TagLabel2"))) {
                    BaseActivity.setTagLabel2(hash.get("TagLabel2"));
                }
            }

            if (hash.containsKey("TagLabel3")) {
                if (Utils.checkStringValue(hash.get("TagLabel3"))) {
                    BaseActivity.setTagLabel3(hash.get("TagLabel3"));
                }
            }

            if (hash.containsKey("TagValue1")) {
                if (Utils.checkStringValue(hash.get("TagValue1"))) {
                    BaseActivity.setTagValue1(hash.get("TagValue1"));
                }
            }

            if (hash.containsKey("TagValue2")) {
                if (Utils.checkStringValue(hash.get("TagValue2"))) {
                    BaseActivity.setTagValue2(hash.get("TagValue2"));
                }
            }

            if (hash.containsKey("TagValue3")) {
                if (Utils.checkStringValue(hash.get("TagValue3"))) {
                    BaseActivity.setTagValue3(hash.get("TagValue3"));
                }
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private String tagValue1, tagValue2, tagValue3;

    /**
     * A null Editable becomes "". Unlike setTagPinpadTagData, this stores all labels and values
     * even when they are empty, overwriting earlier ones.
     */
    private void setTagValues() {
        tagValue1 = tagEdt.getText() != null ? tagEdt.getText().toString() : "";
        tagValue2 = tagEdt1.getText() != null ? tagEdt1.getText().toString() : "";
        tagValue3 = tagEdt2.getText() != null ? tagEdt2.getText().toString() : "";

        Utils.logPrint('E', "tagValue1 " + tagValue1);
        Utils.logPrint('E', "tagValue2 " + tagValue2);
        Utils.logPrint('E', "tagValue3 " + tagValue3);

        BaseActivity.setTagLabel1(tagLabel1);
        BaseActivity.setTagLabel2(tagLabel2);
        BaseActivity.setTagLabel3(tagLabel3);

        BaseActivity.setTagValue1(tagValue1);
        BaseActivity.setTagValue2(tagValue2);
        BaseActivity.setTagValue3(tagValue3);
    }

    /**
     * VISIBLE takes effect only when tagging is enabled and the image is currently GONE, so
     * addTagValueToView runs only on the change from hidden to shown. Any other visibility value
     * hides both views.
     */
    private void setTagView(int visibility) {
        if (visibility == View.VISIBLE) {
            Utils.logPrint('E', "tagIsEnabledByParam: " + tagIsEnabledByParam);
            Utils.logPrint('E', "tagImageView.getVisibility(): " + tagImageView.getVisibility());

            Utils.logPrint('E', "tagImageView: 1 ");
            if (tagIsEnabledByParam) {
                if (tagImageView != null && tagImageView.getVisibility() == View.GONE) {
                    tagImageView.setVisibility(visibility);
                    tagLayout.setVisibility(visibility);
                    addTagValueToView();
                }
            }
        } else {
            Utils.logPrint('E', "tagImageView: 2 ");
            tagImageView.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        }
    }


    /*
     * Setting default data to Views
     */
    final void setToDefault() {

        Utils.logPrint('I', "set default split " + preference.getString("split_mode_enable_app", ""));

        // In split mode the main toolbar, fan menu and logos are hidden, while the split toolbar
        // and amount view are shown. Otherwise the normal sale layout is restored.
        if (preference != null && preference.getString("split_mode_enable_app", "").equals("1")) {
            ma_toolbar.setVisibility(View.GONE);
            fanMenuLayout.setVisibility(View.GONE);
            logoLinear.setVisibility(View.GONE);
            isoLogoImgView.setVisibility(View.GONE);
            split_lay.setVisibility(View.VISIBLE);
            amountViewLinear.setVisibility(View.VISIBLE);
            setTextSplit();
        } else {
            Utils.logPrint('I', "set default split else" + preference.getString("split_mode_enable_app", ""));
            // INVISIBLE, unlike GONE, keeps the split toolbar's layout space.
            split_lay.setVisibility(View.INVISIBLE);
            ma_toolbar.setVisibility(View.VISIBLE);
            fanMenuLayout.setVisibility(View.VISIBLE);
            setEditTxtDefaultValue();
            Utils.logPrint('I', "setToDefault:::");
            // Transaction details are cleared only when getReversal() returns 0.
            if (getReversal() == 0) clearTransactionDetails();
            setToDefaultFanViewMode();
            animateTagLabel();
            closeFragment(false);
            checkForCalculatorIcon();
        }
    }


    private void setToDefaultFanViewMode() {
        // Posted to the UI thread, so this can be called from any thread. On a pin-pad slave, the
        // title, colours and fan menu are left untouched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isPinPadSlave(context)) {
                    BaseActivity.setTransactionTitle("SALE");
                    toolBarTitle.setText(getResources().getString(R.string.SALE));
                    toolBarTitle.setTag("SALE");
                    amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
                    toolBarTitle.setTextColor(getResources().getColor(R.color.primary));
                    dollorSign.setTextColor(getResources().getColor(R.color.black));
                    enableRefundBracketsToAmount(false);
                    setUpMenuTwoOfFanMenu(R.drawable.ic_refund, getResources().getString(R.string.REFUND));
                    setUpMenuThreeOfFanMenu(R.drawable.ic_pre_auth, getResources().getString(R.string.PRE_AUTH));
                    setUpMenuFourOfFanMenu(R.drawable.ic_ticket, getResources().getString(R.string.TICKET));
                }
            }
        });
    }

}
