package com.bellera.app.top.uilayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.checkstatus.onFinalStatusListener;
import com.bellera.app.top.device.internet_service.ConnectivityListener;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.uilayer.custom_view.fan_menu.FanMenuView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.AmountEntryListener;
import com.bellera.app.top.uilayer.interfaces.CalculatorFragmentListener;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.spin.DotProgress;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.splitpayment.BLSplitPay;
import com.bellera.app.top.utility.AmountEntryTxtWatcher;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.ref.WeakReference;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Amount entry screen: a numeric keypad and a text keyboard feed the fields, the layout switches
 * between plain entry, spin mode and pin pad mode, and dialogs handle split payment.
 */
public class UIAmountEntryScreen extends BaseActivity implements
         MyCallback, onFinalStatusListener, CalculatorFragmentListener {

    private AppCompatTextView dollorSign, toolBarTitle;
    private FanMenuView fanMenuView;
    private AppCompatImageView spinLogo;
    private RelativeLayout idleScreenRelative;
    private KeyboardView keyboardView;
    CommonAppPreference preference;
    AppCompatEditText amountEntryEdt;
    Activity activity;
    Context context;
    private AmountEntryTxtWatcher amountEntryTxtWatcher = null;
    private KeyboardViewEmail textKeyboardView;
    boolean spinSettle=false,spinBypassFlag=false;
    LinearLayout spinBypassLinear;
    DotProgress dotProgress;
    AppCompatTextView spinMsgTxt;
    private BottomNavigationView bottomNavigationView;
    private PopUpDialog popUpDialog=null;
    private String paramRegId ="";
    private AppCompatImageView spinModeLogo;
    ScreenTimeOut screenTimeOut;
    private AppCompatImageView calculatorIcon;
    private LinearLayout amountLinear;

    /**
     * Everything here touches views, so it runs on the UI thread even when called from elsewhere.
     */
    private void setUpEdiTextAndKeyBoard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Caps the amount field at 9 characters, whatever the keypad sends.
                amountEntryEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                // The default value is set before the watcher is attached, so it is not reported
                // as typing and does not slide the bottom panel down.
                setEditTxtDefaultValue();
                amountEntryTxtWatcher = new AmountEntryTxtWatcher(amountEntryEdt);
                amountEntryTxtWatcher.setAmountEntryListener(new AmountEntryListener() {
                    @Override
                    public void onAmountTypingStarted() {
                        slideDownBottomNavigationPanel();
                    }

                    @Override
                    public void onAmountCleared() {
                        slideUpBottomNavigationPanel();
                    }
                });
                amountEntryEdt.addTextChangedListener(amountEntryTxtWatcher);

                Utils.disableKeyBoard(amountEntryEdt);

                keyboardView.setKeyBoardListener(new KeyBoardListener() {
                    @Override
                    public void onTyping(final String type) {
                        // The split balance is read before the null check on the next line, so
                        // this log line needs a non-null preference.
                        Utils.logPrint('I', "split mode" + preference.getString("split_balance_amount", ""));

                        // Keys are ignored only when the split balance is exactly "0.00"; a
                        // missing or empty value still lets typing through. Delete and clear-all
                        // below follow the same rule.
                        if (preference != null && !preference.getString("split_balance_amount", "").equals("0.00")) {
                            Utils.logPrint('I', "appendValueToCurrentEditText");
                            appendValueToCurrentEditText(type);
                        }
                    }

                    @Override
                    public void onDone() {
                        stopScreenTimeOutThread();
                        Utils.logPrint('I',"lastTimeClicked:::"+lastTimeClicked);
                        // The split screen buffer is cleared before the tag layout check runs, so
                        // that check never sees leftover split data.
                        BLSplitPay.clearSplitScreenBuffer(preference);
                        checkForTagLayout("Soft keyboard OK ");

                    }

                    @Override
                    public void onDeleteText() {
                        stopScreenTimeOutThread();
                        if (preference != null && !preference.getString("split_balance_amount", "").equals("0.00")) {
                            deleteValueFromCurrentEditText();
                        }
                    }

                    @Override
                    public void onClearAll() {
                        stopScreenTimeOutThread();
                        if (preference != null && !preference.getString("split_balance_amount", "").equals("0.00")) {
                            clearAllValueFromCurrentEditText();
                        }
                    }
                });

                amountEntryEdt.requestFocus();
            }//==end of run==//
        });
    }

    private void setUpMenuFourOfFanMenu(int mipmap, String title) {
        fanMenuView.setFourItemIconTxt(mipmap, title);
    }

    private void setUpMenuIcon() {
        enableTxnTypes();
        fanMenuView.setFanMenuListener(getFanMenuListener(fanMenuView));
    }

    private void setUpMenuThreeOfFanMenu(int mipmap, String title) {
        fanMenuView.setThirdItemIconTxt(mipmap, title);
    }

    private void setUpMenuTwoOfFanMenu(int mipmap, String title) {
        fanMenuView.setSecondItemIconTxt(mipmap, title);
    }

    /**
     * Chooses the screen layout from TYP_INTG: "1" is spin integration, "2" is pin pad mode, and
     * anything else (including unset) is plain amount entry. Both spin flags are reset on every
     * call.
     */
    final void setUpSpinLayout(String settlementDone){
        spinSettle=false;
        spinBypassFlag=false;
        if(Utils.checkStringValue(preference.getString("TYP_INTG",""))){
            Utils.logPrint('I',"preference.getString(\"TYP_INTG\",\"\"):::"+preference.getString("TYP_INTG",""));
            if(preference.getString("TYP_INTG","").equalsIgnoreCase("1")){
                // Spin is enabled only for SPIN_MODE "1" or "2"; any other value falls to the else
                // branch, which turns spin off and shuts the local connector.
                if (Utils.checkStringValue(preference.getString("SPIN_MODE", "")) &&
                        (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1") ||
                                preference.getString("SPIN_MODE", "").equalsIgnoreCase("2"))) {
                    setSpinType(preference.getString("SPIN_MODE", ""));
                    paramRegId=preference.getString("REG_ID", "");
                    setSpinRegId(paramRegId);
                    // Called off the UI thread, this block is posted, so enableSpinMode below may
                    // run before these views change.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toolBarTitle.setText(getString(R.string.spin));
                            toolBarTitle.setTag("SPIN");
                            amountEntryEdt.setTextColor(getResources().getColor(R.color.black));
                            dollorSign.setTextColor(getResources().getColor(R.color.black));
                            toolBarTitle.setTextColor(getResources().getColor(R.color.primary));

                            spinLogo.setImageDrawable(AppCompatResources.getDrawable(context, R.mipmap.ic_spinlogo));

                            // The bypass icon shows unless SPIN_BY_PASS is exactly "0", so an
                            // unset value also shows it.
                            if (!preference.getString("SPIN_BY_PASS","").equalsIgnoreCase("0"))
                                enableSpinBypassIcon(true);
                            // The calculator is hidden while spin is active.
                            calculatorIcon.setVisibility(View.GONE);
                            ConnectivityListener connectivityListener = new ConnectivityListener();
                            String connectFlag = connectivityListener.getConnectivityInstance(context);
                            // Only the exact "NO-INTERNET" flag (any case) shows the wait message
                            // with red dots; any other result shows the listening message.
                            if (Utils.checkStringValue(connectFlag) && connectFlag.equalsIgnoreCase("NO-INTERNET")) {

                                spinMsgTxt.setText(getString(R.string.waitfornetwork));
                                dotProgress.setmDotColor(getResources().getColor(R.color.red));

                            } else {

                                spinMsgTxt.setText(getString(R.string.listenfortxn));
                                dotProgress.setmDotColor(getResources().getColor(R.color.primary_light));
                            }

                            Utils.logPrint('I',"preference.getString(\"SPIN_MODE\",\"\"):::"+preference.getString("SPIN_MODE",""));
                            // "1" shows the local icon and "2" shows the cloud icon.
                            switch (preference.getString("SPIN_MODE",""))
                            {
                                case "1":
                                    spinModeLogo.setVisibility(View.VISIBLE);
                                    spinModeLogo.setImageDrawable(AppCompatResources.getDrawable(context, R.mipmap.ic_spin_local));
                                    break;
                                case "2":
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            spinModeLogo.setVisibility(View.VISIBLE);
                                            spinModeLogo.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_cloud));

                                        }
                                    });

                                    break;
                                default:
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            spinModeLogo.setVisibility(View.GONE);
                                        }
                                    });

                                    break;
                            }


                        }
                    });
                    if (preference.getString("SPIN_MODE", "").equalsIgnoreCase("1") ||
                            preference.getString("SPIN_MODE", "").equalsIgnoreCase("2")) {
                        Utils.logPrint('I',"UI AMOUNT enable spin mode ");
                        enableSpinMode(settlementDone);
                    }
                } else {
                    setSpinMode(false);
                    setSpinType("");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            amountLinear.setVisibility(View.VISIBLE);
                            idleScreenRelative.setVisibility(View.GONE);
                            spinBypassLinear.setVisibility(View.GONE);
                            setUpMenuIcon();
                            setMenuVisiblity(true);

                        // Both branches that leave spin mode close the socket and stop the server
                        // of the local connector.
                        localSpinConnector.get().closeSocket();localSpinConnector.get().stopServer();}
                    });
                }
                // Spin integration always clears pin pad state, so the two modes are never on
                // together.
                setPinPadEnabled(false);
                setPinPadMode(false);
                preference.clearAllPinPadData();
            }else if(preference.getString("TYP_INTG","").equalsIgnoreCase("2")){
                enablePinPadMode();
                setISOLogo();
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        amountLinear.setVisibility(View.VISIBLE);
                        idleScreenRelative.setVisibility(View.GONE);
                        spinBypassLinear.setVisibility(View.GONE);
                        setUpMenuIcon();
                        setMenuVisiblity(true);

                        localSpinConnector.get().closeSocket();localSpinConnector.get().stopServer();
                    }
                });
                setSpinMode(false);
                setPinPadMode(false);
                setPinPadEnabled(false);
                preference.clearAllPinPadData();
                setISOLogo();
            }
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    amountLinear.setVisibility(View.VISIBLE);
                    idleScreenRelative.setVisibility(View.GONE);
                    spinBypassLinear.setVisibility(View.GONE);
                    setUpMenuIcon();
                    setMenuVisiblity(true);

                    localSpinConnector.get().closeSocket();localSpinConnector.get().stopServer();
                }
            });
            setSpinMode(false);
            setPinPadMode(false);
            setPinPadEnabled(false);
            preference.clearAllPinPadData();
            setISOLogo();
        }
    }

    /**
     * Unlike the numeric keypad, this keyboard has no split balance guard and does not stop the
     * screen timeout.
     */
    private void setUpTextViewKeyBoard() {
        textKeyboardView.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onTyping(String type) {
                Utils.logPrint('E', "EmailKeyOnTyping--" + type + "--");
                appendValueToCurrentEditText(type);
            }

            @Override
            public void onDone() {
                    checkForTagLayout("Soft keyboard OK ");
            }

            @Override
            public void onDeleteText() {
                deleteValueFromCurrentEditText();
            }

            @Override
            public void onClearAll() {
                clearAllValueFromCurrentEditText();
            }
        });
    }

    /**
     * In spin mode the accept flag is dropped and the spin buffer is cleared before the check, so
     * no new spin data arrives during settlement.
     */
    private void settlementFlow() {
        closeFavBottomSheet();
        if (getSpinMode()) {
            preference.putBoolean("spinAcceptFlag",false);
            LocalSpinConnector.spinBuffer=null;
        }

        if (Utils.isNetWorkConnected()) {
            checkForTransaction();
        } else {
            // Offline, the accept flag is turned back on so spin can listen again; the cleared
            // buffer is not restored.
            if (getSpinMode()) {
                preference.putBoolean("spinAcceptFlag",true);
            }
            SoftPosHelpers.showToast(getResources(), R.string.please_check_network_and_try_again, context,Toast.LENGTH_SHORT);
        }
    }

    /**
     * Uses the popUpDialog field, so the timeout callback null-checks it before dismissing.
     */
    final void showAbortDialogSplit(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popUpDialog = new PopUpDialog(UIAmountEntryScreen.this);
                int primaryColor= Utils.getPrimaryColor(context);
                popUpDialog.setTitle(getResources().getString(R.string.Abort_Transaction_tit), getResources().getColor(R.color.white), primaryColor);
                popUpDialog.setContent(getResources().getString(R.string.ABORT_SPLIT_TXN), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
                popUpDialog.setPosButtonTxt(getResources().getString(R.string.YES), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
                popUpDialog.setNegButtonTxt(getResources().getString(R.string.BTN_NOT_NOW), getResources().getColor(R.color.white), getResources().getColor(R.color.red));
                popUpDialog.setButtonPosition(1001);
                popUpDialog.setAlertBackgroundColor(primaryColor);
                popUpDialog.setHighLightPositiveBtn(true);
                popUpDialog.setHighLightNegativeBtn(true);
                // The dialog cannot be cancelled; it closes on a button or when
                // SCREEN_TIME_OUT_POPUP expires.
                popUpDialog.setCancellable(false);
                popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_POPUP, new CommunicationListener() {
                    @Override
                    public void communicationStatus(Boolean status) {
                        Utils.logPrint('I',"communicationStatus");
                        if (popUpDialog != null)popUpDialog.dissmissDialog();
                    }
                });
                popUpDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        popUpDialog.dissmissDialog();
                        // Confirming the abort turns split mode off ("0") and clears split data
                        // before the screen is reset.
                        preference.putString("split_mode_enable_app", "0");
                        preference.clearSplitTxnPreferenceData();
                        disableBootomMenu();
                        setToDefault();
                        // Makes menu group 0 non-checkable, so no bottom item stays highlighted
                        // after the reset.
                        bottomNavigationView.getMenu().setGroupCheckable(0,false,true);
                        setISOLogo();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        popUpDialog.dissmissDialog();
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
     * Needs the activity field to be set, since the dialog is built on it.
     */
    final void showAlertDialogInfo(){
        // This local dialog hides the popUpDialog field, so showing it leaves the field untouched.
        PopUpDialog popUpDialog=new PopUpDialog(activity);
        Drawable drawable=getResources().getDrawable(R.mipmap.split_icon_img);
        Integer primaryColor=Utils.getPrimaryColor(context);
        popUpDialog.setTitle(getResources().getString(R.string.info_title), getResources().getColor(R.color.white), primaryColor);
        // The split description and the valid amount note are shown with a blank line between
        // them.
        popUpDialog.setDescription(getResources().getString(R.string.split_payment_description)+"\n\n"+getResources().getString(R.string.valid_amount), getResources().getColor(R.color.black), getResources().getColor(R.color.white));
        popUpDialog.setPosButtonTxt(getResources().getString(R.string.done), getResources().getColor(R.color.white), getResources().getColor(R.color.green_light));
        popUpDialog.setButtonPosition(1001);
        popUpDialog.setAlertBackgroundColor(primaryColor);
        popUpDialog.setHighLightPositiveBtn(true);
        popUpDialog.setHighLightNegativeBtn(true);
        popUpDialog.setCancellable(false);
        popUpDialog.setImage(drawable);
        // Closes by itself after SCREEN_TIME_OUT_MEDIUM, and either button closes it too.
        popUpDialog.setAlertLifeTime(ScreenTimeOut.SCREEN_TIME_OUT_MEDIUM, new CommunicationListener() {
            @Override
            public void communicationStatus(Boolean status) {
                popUpDialog.dissmissDialog();
            }
        });
        popUpDialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                popUpDialog.dissmissDialog();
            }
            @Override
            public void onNegativeButtonClicked() { popUpDialog.dissmissDialog(); }
            @Override
            public void onNeutralButtonClicked() {

            }
        });
        popUpDialog.showPopUpDialog();
    }

    /**
     * A weak reference does not keep the connector alive; get() returns null once it has been
     * collected.
     */
    WeakReference<LocalSpinConnector> localSpinConnector;
    /**
     * Only written to the log in this class.
     */
    long lastTimeClicked;
}
