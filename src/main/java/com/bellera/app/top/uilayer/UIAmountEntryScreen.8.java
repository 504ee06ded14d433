package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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
import com.bellera.app.top.business.models.Alltransactioninvoice;
import com.bellera.app.top.business.models.CashTransaction;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.uilayer.batchprofile.UIBatchDataActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.fee.FeeManager;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.settings.UISupportScreen;
import com.bellera.app.top.uilayer.spin.DotProgress;
import com.bellera.app.top.uilayer.transactionInfo.TransactionManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Amount entry screen that binds the amount, tag, split and favourites views and starts the card,
 * cash, batch, receipt and support screens. It also acts as the callback for screen timeout, final
 * status and calculator events.
 */
public class UIAmountEntryScreen extends BaseActivity implements MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    /**
     * Stays null until initialiseDB has run. Callers either check it for null or run inside a
     * catch.
     */
    DAO dao = null;
    CommonAppPreference preference;
    AppDatabase database = null;
    Activity activity;
    Context context;
    private RelativeLayout activityLayout;
    private AppCompatImageView menuIcon;
    private AppCompatTextView toolBarTitle;
    private AppCompatImageView wifiIcon;
    private AppCompatImageView spinBackIcon;
    private RelativeLayout tagParentRelative;
    private AppCompatImageView tagImageView;
    private CardView tagCardView;
    private AppCompatTextView tagTitle,tagTitleId;
    private LinearLayout tagLayout;
    private AppCompatEditText tagEdt,tagEdt1,tagEdt2;
    private AppCompatTextView tagCloseImage;
    private AppCompatImageView tagClearTxt,tagClearTxt1,tagClearTxt2;

    private AppCompatTextView tagDoneTxt;
    private AppCompatTextView prefixBracketTxt, dollorSign, suffixBracketTxt;
    AppCompatEditText amountEntryEdt;
    private KeyboardView keyboardView;
    private KeyboardViewEmail textKeyboardView;
    private BottomNavigationView bottomNavigationView;
    private SeperatorTextView seperatorTextView;
    AppCompatImageView exit_split;
    LinearLayout exit_split_linear;

    boolean clear_amt;
    private boolean click_singleActivity;
    private CardView reprintReceiptCard, cardReports, cardCash, cardBatch, cardPreSale, cardAdjustTip;
    CardView cardGift;
    private LinearLayout amountLinear;
    LinearLayout spinBypassLinear;
    DotProgress dotProgress;
    AppCompatTextView spinMsgTxt;

    private CardView cardUpgrade;
    private FanMenuView fanMenuView;
    private RelativeLayout fanMenuLayout;
    private LinearLayout favSheetLinear;
    private BottomSheetBehavior favSheetBehavior = null;

    /**
     * Static, so every instance shares it. It is set to true in initViews and cleared just before
     * each child screen shown here is started for a result.
     */
    public static boolean onDestroy_status = false;
    private AppCompatImageView menuBg;
    private AppCompatImageView spinLogo;
    private AppCompatImageView spinModeLogo;
    private TransactionInfo transactionInfo;
    private LinearLayout amountViewLinear;
    private RelativeLayout idleScreenRelative, logoLinear;
    private AppCompatImageView isoLogoIdleImgView, isoLogoImgView, split_icon;
    private AppCompatImageView calculatorIcon;
    private FrameLayout fragmentContainer;
    Toolbar split_lay,ma_toolbar;
    AppCompatTextView split_id,split_balance;
    private LinearLayoutCompat linearLayoutEdtSection,linearLayoutEdtSection1,linearLayoutEdtSection2;
    private LinearLayoutCompat linearLayoutTagSection,linearLayoutTagSection1,linearLayoutTagSection2,llTagNameSec,llTagNameSec1,llTagNameSec2;
    /**
     * Static and shared across instances. It is reset to false on every initViews.
     */
    public static boolean isReversal=false;
    private AppCompatImageView imageViewExpand,imageViewExpand1,imageViewExpand2,closeFavourites;
    private AppCompatTextView textViewTagName,textViewTagName1,textViewTagName2;
    private AppCompatTextView tag_mandatory_mark_1,tag_mandatory_mark_2,tag_mandatory_mark_3;

    FeeManager feeManager;
    /**
     * Binds every view, resets the shared static flags and preferences, and wires the split
     * controls. setToDefault runs last so it sees fully bound views.
     */
    private void initViews() {
        context = this;
        activity = this;
        onDestroy_status = true;
        clear_amt = false;
        click_singleActivity = false;
        feeManager = new FeeManager();
        // Receives whatever dao holds at this point. If initialiseDB has not run yet, that value
        // is null.
        feeManager.getInstance(this,dao);
        preference = new CommonAppPreference(context);
        menuIcon = findViewById(R.id.ma_menu_icon);
        toolBarTitle = findViewById(R.id.ma_toolBarTitle);
        wifiIcon = findViewById(R.id.ma_wifi_icon);
        spinBackIcon = findViewById(R.id.ma_spin_icon);
        spinBackIcon.setVisibility(View.GONE);
        tagParentRelative = findViewById(R.id.ma_tagParentRelative);
        tagImageView = findViewById(R.id.ma_tagImageView);
        tagCardView = findViewById(R.id.ma_tagCardView);
        tagTitle = findViewById(R.id.ma_tagName);
        tagTitleId = findViewById(R.id.ma_tagID);
        tagLayout = findViewById(R.id.ma_tagLayout);
        tagEdt = findViewById(R.id.ma_tagEdt);
        tagCloseImage = findViewById(R.id.ma_tagCloseImage);
        tagClearTxt = findViewById(R.id.ma_tagClearTxt);
        tagDoneTxt = findViewById(R.id.ma_tagDoneTxt);
        prefixBracketTxt = findViewById(R.id.ma_prefixBracketTxt);
        dollorSign = findViewById(R.id.ma_dollorSign);
        suffixBracketTxt = findViewById(R.id.ma_suffixBracketTxt);
        amountEntryEdt = findViewById(R.id.ma_amountEntryEdt);
        seperatorTextView = findViewById(R.id.ma_promptTxt);
        keyboardView = findViewById(R.id.ma_amountEntryKeyBoard);
        textKeyboardView = findViewById(R.id.ma_email_keyBoardView);
        bottomNavigationView = findViewById(R.id.ma_bottom_navigation);
        favSheetLinear = findViewById(R.id.bsd_bottomSheetLinear);
        fanMenuView = findViewById(R.id.ame_fanMenuView);
        spinBypassLinear = findViewById(R.id.ma_bypassspinlay);
        isReversal=false;
        amountLinear = findViewById(R.id.ma_amountlinear);
        amountLinear.setVisibility(View.VISIBLE);
        idleScreenRelative = findViewById(R.id.ma_idlescreen);
        idleScreenRelative.setVisibility(View.GONE);
        spinBypassLinear.setVisibility(View.GONE);
        spinMsgTxt = findViewById(R.id.ma_msgtxt);
        dotProgress = findViewById(R.id.ma_dotprogress);
        menuBg = findViewById(R.id.vfm_closeImage);
        spinLogo = findViewById(R.id.ma_spinlogo);
        spinModeLogo = findViewById(R.id.ma_spinmodelogo);
        amountViewLinear = findViewById(R.id.ma_amountViewLinear);
        logoLinear = findViewById(R.id.ma_iso_logo_linear);
        isoLogoIdleImgView = findViewById(R.id.ma_idle_iso_watermark);
        isoLogoImgView = findViewById(R.id.ma_spin_iso_watermark);
        tagImageView = findViewById(R.id.ma_tagImageView);
        tagCardView = findViewById(R.id.ma_tagCardView);
        tagCloseImage = findViewById(R.id.ma_tagCloseImage);
        linearLayoutTagSection = findViewById(R.id.linearLayoutTagSection);
        linearLayoutTagSection1 = findViewById(R.id.linearLayoutTagSection1);
        linearLayoutTagSection2=findViewById(R.id.linearLayoutTagSection2);
        linearLayoutEdtSection=findViewById(R.id.linearLayoutEdtSection);
        linearLayoutEdtSection1=findViewById(R.id.linearLayoutEdtSection1);
        linearLayoutEdtSection2=findViewById(R.id.linearLayoutEdtSection2);
        llTagNameSec=findViewById(R.id.llTagNameSec);
        llTagNameSec1=findViewById(R.id.llTagNameSec1);
        llTagNameSec2=findViewById(R.id.llTagNameSec2);
        imageViewExpand=findViewById(R.id.imageViewExpand);
        imageViewExpand1=findViewById(R.id.imageViewExpand1);
        imageViewExpand2=findViewById(R.id.imageViewExpand2);
        textViewTagName=findViewById(R.id.textViewTagName);
        textViewTagName1=findViewById(R.id.textViewTagName1);
        textViewTagName2=findViewById(R.id.textViewTagName2);
        tag_mandatory_mark_1 = findViewById(R.id.tag_1_mandatory);
        tag_mandatory_mark_2 = findViewById(R.id.tag_2_mandatory);
        tag_mandatory_mark_3=findViewById(R.id.tag_3_mandatory);

        tagEdt = findViewById(R.id.ma_tagEdt);
        tagEdt1 = findViewById(R.id.ma_tagEdt1);
        tagEdt2 = findViewById(R.id.ma_tagEdt2);

        tagClearTxt = findViewById(R.id.ma_tagClearTxt);
        tagClearTxt1 = findViewById(R.id.ma_tagClearTxt1);
        tagClearTxt2 = findViewById(R.id.ma_tagClearTxt2);

        tagDoneTxt = findViewById(R.id.ma_tagDoneTxt);
        calculatorIcon = findViewById(R.id.ma_calculator_icon);
        fragmentContainer = findViewById(R.id.ma_fragment_container);
        activityLayout = findViewById(R.id.ma_activity_layout);
        fanMenuLayout = findViewById(R.id.fan_menu_layout);
        split_icon = findViewById(R.id.split_icon);
        split_lay = findViewById(R.id.split_lay);
        ma_toolbar = findViewById(R.id.ma_toolbar);
        split_id = findViewById(R.id.split_id);
        split_balance = findViewById(R.id.split_balance);
        exit_split = findViewById(R.id.exit_split);
        exit_split_linear = findViewById(R.id.exit_split_linear);
        // Overwrites a global value on every initViews, so it also affects other screens that read
        // it.
        Constants.PRE_BATTERY_LEVEL = 6;
        if (preference!=null)
            preference.putBoolean("appUploadAvailableSkipMultipleCall",false);
        // favSheetLinear must already be bound above. BottomSheetBehavior.from throws
        // IllegalArgumentException if the view's parent layout does not use a BottomSheetBehavior.
        favSheetBehavior = BottomSheetBehavior.from(favSheetLinear);

        closeFavourites = findViewById(R.id.bsd_close);
        reprintReceiptCard = findViewById(R.id.bsd_card_reprintReceipt);
        cardReports = findViewById(R.id.bsd_cardReports);
        cardCash = findViewById(R.id.bsd_cardCash);
        cardBatch = findViewById(R.id.bsd_card_batchOut);
        cardPreSale = findViewById(R.id.cardViewPreSale);
        cardAdjustTip = findViewById(R.id.bsd_card_adjustTip);
        cardUpgrade = findViewById(R.id.bsd_card_upgradeApp);
        cardGift = findViewById(R.id.bsd_cardViewiGift);

        // The icon and its surrounding row do the same thing, so a tap anywhere on the row exits
        // split mode. The order matters: exitSplitPayment runs before the calculator fragment is
        // shown again.
        exit_split.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSplitPayment();
                calculatorFragment();
            }
        });
        exit_split_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSplitPayment();
                calculatorFragment();
            }
        });
        split_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splitAmountCalculation();
            }
        });
        // Marks split mode as off on every init, whatever state was stored before.
        if (preference!=null)
            preference.putString("split_screen_status","0");
        setToDefault();
    }

    private void initialiseDB() {
        database = AppDatabase.getDatabase(UIAmountEntryScreen.this);
        dao = database.dao();
    }

    /**
     * Sets up the first tag slot (index 0, clear action 11). Unlike the second and third slots,
     * this one leaves its section's visibility unchanged.
     */
    private void initialiseTagging(String tagName) {
        textViewTagName.setText(tagName);
        // setFilters replaces any filters already on the field. Input is capped at 60 characters.
        tagEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        Utils.disableKeyBoard(tagEdt);
        // A fresh animation is loaded for each slot, so the focus listeners do not share one
        // Animation instance.
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        llTagNameSec.setOnClickListener(new AmountEntryTextClickListener(this, 0,tagName));
        tagEdt.setOnFocusChangeListener(new AmountEntryFocusListener(this, animFadeIn,0));

        tagClearTxt.setOnClickListener(new AmountEntryClickListener(this, 11));
    }

    /**
     * Second tag slot (index 1, clear action 12). Its section is made visible only when this is
     * called.
     */
    private void initialiseTagging1(String tagName) {
        linearLayoutTagSection1.setVisibility(View.VISIBLE);
        textViewTagName1.setText(tagName);
        tagEdt1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        Utils.disableKeyBoard(tagEdt1);
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        llTagNameSec1.setOnClickListener(new AmountEntryTextClickListener(this, 1,tagName));
        tagEdt1.setOnFocusChangeListener(new AmountEntryFocusListener(this, animFadeIn,1));

        tagClearTxt1.setOnClickListener(new AmountEntryClickListener(this, 12));
    }

    /**
     * Third tag slot (index 2, clear action 13). Its section is made visible only when this is
     * called.
     */
    private void initialiseTagging2(String tagName) {
        linearLayoutTagSection2.setVisibility(View.VISIBLE);
        textViewTagName2.setText(tagName);
        tagEdt2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        Utils.disableKeyBoard(tagEdt2);
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        llTagNameSec2.setOnClickListener(new AmountEntryTextClickListener(this, 2,tagName));
        tagEdt2.setOnFocusChangeListener(new AmountEntryFocusListener(this, animFadeIn,2));

        tagClearTxt2.setOnClickListener(new AmountEntryClickListener(this, 13));
    }

    /**
     * Stores only the current trace number. If the database is not initialised, the insert is
     * skipped without any notice.
     */
    final void insertInvoice() {
        Alltransactioninvoice invoice = new Alltransactioninvoice();
        invoice.setTraceNum(getTraceNum());
        if (dao != null) {
            dao.insertInvoice(invoice);
        }
    }

    /**
     * The IP address is read at call time and stored together with the given network type.
     */
    private void insertSpinNetworkData(String networkType) {
        setSpinIp(Utils.getIpAddress(context));
        setSpinNetworkType(networkType);
    }

    /**
     * Writes a voided copy of the current transaction on a background thread. Only the txn code
     * comes from the argument. Every other field is read from BaseActivity's state when the thread
     * runs, not when this method is called, so later changes to that state can end up in the
     * record.
     */
    private void insertVoidTxn(Transaction txn) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Transaction transaction = new Transaction();
                    transaction.setAmount(BaseActivity.getActualAmount());
                    transaction.setSumAmount(BaseActivity.getSummedAmount());
                    // The card number and the masked PAN both come from the masked value.
                    transaction.setCardno(BaseActivity.getCardMaskPan());
                    transaction.setCardMaskPan(BaseActivity.getCardMaskPan());
                    transaction.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
                    transaction.setTransactionTitle(BaseActivity.getTransactionTitle());
                    transaction.setInvoice(BaseActivity.getInvoiceNumber());
                    transaction.setBatchNumber(BaseActivity.getBatchNumber());
                    transaction.setCardType(BaseActivity.getCardType());
                    transaction.setTransactionMode(BaseActivity.getTransactionMode());
                    // A voided record always carries a tip line of "0".
                    transaction.setTipLine("0");
                    transaction.setResponseCode(BaseActivity.getRSPCode());
                    transaction.setRspMsg(BaseActivity.getDisplayMsg());
                    transaction.setAppCode(BaseActivity.getAppCode());
                    transaction.setRrnCode(BaseActivity.getRRNCode());
                    transaction.setHCN(BaseActivity.getHCN());
                    transaction.setSpinRefId(BaseActivity.getSpinRefId());
                    transaction.setCardHolderName(BaseActivity.gethName());
                    transaction.setTxnCode(txn.getTxnCode());
                    transaction.setTxnType(BaseActivity.getTransactionType());
                    transaction.setVoided(true);
                    ConnectivityListener connectivityListener = new ConnectivityListener();
                    transaction.setNetworkMode(connectivityListener.getConnectivityInstance(context));
                    transaction.setTxnId(BaseActivity.getTxnId());
                    transaction.setTagLabel1(BaseActivity.getTagLabel1());
                    transaction.setTagValue1(BaseActivity.getTagValue1());
                    transaction.setTagLabel2(BaseActivity.getTagLabel2());
                    transaction.setTagValue2(BaseActivity.getTagValue2());
                    transaction.setTagLabel3(BaseActivity.getTagLabel3());
                    transaction.setTagValue3(BaseActivity.getTagValue3());
                    transaction.setPhoneNumber(BaseActivity.getMobile());
                    transaction.setEmail(BaseActivity.getEmail());
                    transaction.setAid(BaseActivity.getAid());
                    transaction.setApplication_name(BaseActivity.getApplication_Name());
                    transaction.setTvr(BaseActivity.getTvr());
                    transaction.setTsi(BaseActivity.getTsi());
                    transaction.setDueAmount(BaseActivity.getDueAmnt());
                    dao.insertTransaction(transaction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * If the batch menu is password protected, the password screen is shown with the profiles and
     * the batch screen is not opened here. Otherwise the batch screen is opened with request code
     * 26.
     */
    private void intentToNewBatchPage(Context context, BatchProfiles batchProfiles) {
        TransactionManager transactionManager = new TransactionManager(context).getInstance(context);
        if (transactionManager.menuPasswordProtectionAvailable(transactionInfo, "BATCH")) {
            intentsToPasswordWithConstant(context, "BATCH", batchProfiles);
            return;
        }
        Intent i = new Intent(context, UIBatchDataActivity.class);
        i.putExtra("intentBatch", batchProfiles);
        startActivityForResult(i, 26);
    }

    private void intentsToCardPage() {
        // The gift transaction mode and data must be set before the card screen starts, because
        // the card screen may read them as soon as it opens.
        setGiftTransactionModeAndData();
        Intent intent = new Intent(context, UICardPresentScreen.class);
        onDestroy_status = false;
        // Request code 2 is shared by the card, cash, customer copy and support screens, so a
        // result cannot be told apart by this code alone.
        startActivityForResult(intent, 2);
    }

    private void intentsToCashPage() {
        onDestroy_status = false;
        Intent intent = new Intent(context, CashActivity.class);
        // An empty amount is passed under "cashAmount", in contrast to the pinpad path, which
        // passes a CashTransaction under "pinpadCash".
        intent.putExtra("cashAmount", "");
        startActivityForResult(intent, 2);
    }

    private void intentsToCashPagePinpad(CashTransaction cashTransaction) {
        onDestroy_status = false;
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra("pinpadCash", cashTransaction);
        startActivityForResult(intent, 2);
    }

    private void intentsToCustomerCopy() {
        Intent intent = new Intent(context, UICustomerCopyScreen.class);
        onDestroy_status = false;
        startActivityForResult(intent, 2);
    }

    /**
     * The intent uses the context argument, not the context field. The favourites sheet is closed
     * after the support screen has been requested.
     */
    private void intentsToCustomerSupport(Context context) {
        Intent intent = new Intent(context, UISupportScreen.class);
        onDestroy_status = false;
        startActivityForResult(intent, 2);
        closeFavBottomSheet();
    }

}
