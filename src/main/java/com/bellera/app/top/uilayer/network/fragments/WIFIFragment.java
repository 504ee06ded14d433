/*
 * Shows the device's Wi-Fi state and lets the user toggle Wi-Fi, open the system Wi-Fi settings
 * and run a connectivity check. onViewCreated binds the views, opens the local database and wires
 * the listeners. onResume registers a connectivity broadcast receiver whose callbacks redraw the
 * screen through getWifiInformation or showNoWIFILayout, and onPause unregisters it. Switching
 * Wi-Fi on starts a 5-second countdown; unless a connection event cancels it first, the code then
 * looks for saved networks and either waits 25 more seconds or opens the Wi-Fi settings. On the
 * "Tap On Phone" model the switch is hidden, and the connectivity check runs only with Wi-Fi on
 * and mobile data off.
 */
package com.bellera.app.top.uilayer.network.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.WifiModel;
import com.bellera.app.top.business.network_manager.NetworkChecker;
import com.bellera.app.top.business.network_manager.NetworkCheckerInterFace;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.network.NetworkHelper;
import com.bellera.app.top.device.network.wifi.WifiChangeReceiver;
import com.bellera.app.top.uilayer.dialogs.ConnectivityDialog;
import com.bellera.app.top.uilayer.interfaces.ButtonEventListener;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.net.HttpURLConnection;

/**
 * Events for the host go out through ButtonEventListener: touches on the switch and the SSID row,
 * button clicks, and onActionDone when a dialog connectivity check reports its result.
 */
public class WIFIFragment extends Fragment {

    /**
     * Static, so one receiver is shared by all instances. registerWIFIBroadCast registers only
     * while this is null, and unRegisterWIFIBroadcast sets it back to null.
     */
    private static WifiChangeReceiver wifiEventReceiver = null;
    private Context context = null;
    private AppCompatImageView noInternetSlashImg, noWifiImage;
    private LinearLayout noWIfiLinear,
            ssidLinear, ipAddressLinear,
            gatewayIPLinear, networkSpeedLinear,
            connectivityLinear;
    private AppCompatTextView ssidTxt, ipAddressTxt,
            preferredNetworkStatusTxt,
            signalStrengthTxt,
            gatewayIPTxt,
            networkSpeedTxt;
    private AppCompatImageView preferredNetworkStatusImg;
    /**
     * Holds the countdown most recently started by startCountDownTimer. stopCountDownTimer cancels
     * it when a connection arrives or the switch is turned off.
     */
    private CountDownTimer countDownTimer = null;
    private ButtonEventListener buttonEventListener;
    private AppCompatButton checkConnectivityBtn, configureBtn;
    private CardView signalStrengthCard;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DAO dao;
    private AppDatabase database;
    private SwitchCompat wifiSwitch;
    /**
     * isTapOnPhoneModel compares this name with "Tap On Phone", ignoring case. The result decides
     * whether the switch exists and how the connectivity check behaves.
     */
    private String deviceShortName;

    /**
     * The listener may be null; every use of it below is null-checked first. When the fragment
     * manager re-creates the fragment, the device name comes back from the arguments and the
     * listener from the host activity.
     */
    public WIFIFragment() {
    }

    public WIFIFragment(ButtonEventListener buttonEventListener, String deviceShortName) {
        Bundle arguments = new Bundle();
        arguments.putString("DEVICE_SHORT_NAME", deviceShortName);
        setArguments(arguments);
        this.buttonEventListener = buttonEventListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Takes the host activity only when no listener came through the constructor, so a
        // listener passed explicitly wins.
        if (buttonEventListener == null && context instanceof ButtonEventListener) {
            buttonEventListener = (ButtonEventListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was built with the no-argument constructor and
        // given no arguments bundle.
        deviceShortName = requireArguments().getString("DEVICE_SHORT_NAME");
    }

    private void buttonClicked() {
        if (buttonEventListener != null) {
            buttonEventListener.onButtonClicked();
        }
    }

    private void actionDone() {
        if (buttonEventListener != null) {
            buttonEventListener.onActionDone();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration made from onResume, so connectivity broadcasts stop reaching
        // this fragment while it is paused.
        unRegisterWIFIBroadcast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so the views that showNoWIFILayout touches are already bound.
        checkForInternetService();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity serves as the context for the database, NetworkHelper and the dialog, so
        // those calls work only after the view has been created.
        this.context = getActivity();

        swipeRefreshLayout = view.findViewById(R.id.fwi_swipeRefreshLayout);

        noWIfiLinear = view.findViewById(R.id.fwi_noWIfiLinear);
        ssidLinear = view.findViewById(R.id.fwi_ssidLinear);
        noWifiImage = view.findViewById(R.id.fwi_noWifiImage);
        ssidTxt = view.findViewById(R.id.fwi_ssidTxt);
        wifiSwitch = view.findViewById(R.id.fwi_wifiSwitch);

        ipAddressLinear = view.findViewById(R.id.fwi_ipAddressLinear);
        ipAddressTxt = view.findViewById(R.id.fwi_ipAddressTxt);

        gatewayIPLinear = view.findViewById(R.id.fwi_gatewayIPLinear);
        gatewayIPTxt = view.findViewById(R.id.fwi_gatewayIPTxt);

        networkSpeedLinear = view.findViewById(R.id.fwi_networkSpeedLinear);
        networkSpeedTxt = view.findViewById(R.id.fwi_networkSpeedTxt);

        signalStrengthCard = view.findViewById(R.id.fwi_signalStrengthCard);
        signalStrengthTxt = view.findViewById(R.id.fwi_signalStrengthTxt);

        connectivityLinear = view.findViewById(R.id.fwi_connectivityLinear);
        noInternetSlashImg = view.findViewById(R.id.fwi_noInternetSlashImg);
        preferredNetworkStatusTxt = view.findViewById(R.id.fwi_preferredNetworkStatusTxt);
        preferredNetworkStatusImg = view.findViewById(R.id.fwi_preferredNetworkStatusImg);

        checkConnectivityBtn = view.findViewById(R.id.fwi_checkConnectivityBtn);
        configureBtn = view.findViewById(R.id.fwi_configureBtn);

        // initDB must run first: the connectivity check hands dao to ConnectivityDialog.
        initDB();
        initListeners();
    }

    private void initDB() {
        this.database = AppDatabase.getDatabase(this.context);
        this.dao = this.database.dao();
    }

    private void initListeners() {

        swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
        // On the Tap On Phone model the switch is hidden and gets no listener, so Wi-Fi cannot be
        // toggled from this screen.
        if (isTapOnPhoneModel()) {
            wifiSwitch.setVisibility(View.GONE);
        } else {
            // enable the on/Off wi-fi Switch
            wifiSwitch.setVisibility(View.VISIBLE);
            wifiSwitch.setOnCheckedChangeListener(this::onWifiSwitchChanged);
        }

        checkConnectivityBtn.setOnClickListener(this::onCheckConnectivityClicked);
        configureBtn.setOnClickListener(this::onConfigureClicked);
        // onSsidTouched returns false, so a touch only notifies the host and then continues to the
        // row's normal handling.
        ssidLinear.setOnTouchListener(this::onSsidTouched);

        gatewayIPLinear.setOnClickListener(this::onGatewayIPClicked);

        NetworkHelper networkHelper = new NetworkHelper(this.context);
        boolean isMobileDataON = networkHelper.getMobileDataStatus();
        boolean isWIFIConnected = networkHelper.getWifiStatus();

        // The background reachability check starts here only when Wi-Fi is connected and mobile
        // data is off. In every other case the status row stays as laid out until the user runs a
        // check.
        if (!isMobileDataON && isWIFIConnected) {
            this.startNetworkChecker();
        }
    }

    /**
     * Stops the spinner before re-reading. getWifiInformation then draws either the connected
     * layout or the no-Wi-Fi layout.
     */
    void onRefreshRequested() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        getWifiInformation();
    }

    /**
     * This also runs when setChecked changes the state from code, as in loadWIFIInformation.
     * showNoWIFILayout detaches it while unchecking, so that uncheck leaves Wi-Fi and the
     * countdown alone.
     */
    void onWifiSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.buttonEventListener != null) {
            this.buttonEventListener.onTouchEvent();
        }
        NetworkHelper networkHelper = new NetworkHelper(this.context);
        // The argument is the negation of isChecked: checking the switch passes false and
        // unchecking it passes true.
        networkHelper.turnOFFWIFI(!isChecked);
        // Checking the switch starts a 5000 ms wait. If no connection broadcast cancels it first,
        // checkForSavedWIFINetwork runs when it ends.
        if (isChecked) {
            // wait till wifi connects
            startCountDownTimer(5000);
        } else {
            // Cancels a pending wait so that it cannot open the settings after Wi-Fi was switched
            // off.
            stopCountDownTimer();
        }
    }

    void onCheckConnectivityClicked(View v) {
        buttonClicked();
        this.checkDeviceForCheckingConnection();
    }

    void onConfigureClicked(View v) {
        if (this.buttonEventListener != null) {
            this.buttonEventListener.onButtonClicked();
        }
        // Nothing opens when the fragment is detached, because intentToWIFISettings checks isAdded
        // and the activity.
        intentToWIFISettings();
    }

    boolean onSsidTouched(View v, MotionEvent event) {
        if (this.buttonEventListener != null) {
            this.buttonEventListener.onTouchEvent();
        }
        return false;
    }

    void onGatewayIPClicked(View v) {
        // Toggles between VISIBLE and GONE. A view that is INVISIBLE counts as hidden and becomes
        // VISIBLE.
        if (gatewayIPTxt.getVisibility() != View.VISIBLE) {
            gatewayIPTxt.setVisibility(View.VISIBLE);
        } else {
            gatewayIPTxt.setVisibility(View.GONE);
        }
    }

    //******* broadcast methods *****//
    public void registerWIFIBroadCast() {
        // This null check on the shared receiver makes repeated onResume calls register at most
        // once until unRegisterWIFIBroadcast clears it.
        if (WIFIFragment.wifiEventReceiver == null) {
            IntentFilter mIntentFilterConnect = new IntentFilter();
            mIntentFilterConnect.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // getWfiEventReceiverInstance stores the new receiver in the static field before
            // registration, which is why the null check below passes.
            this.getActivity().registerReceiver(getWfiEventReceiverInstance(), mIntentFilterConnect);
            if (WIFIFragment.wifiEventReceiver != null) {
                WIFIFragment.wifiEventReceiver.setInternetEventListener(new InternetEventListener() {
                    @Override
                    public void onNetworkConnected(String internetType) {
                        // A connection event both redraws the layout and cancels the switch
                        // countdown, so the settings are not opened once Wi-Fi is up.
                        getWifiInformation();
                        stopCountDownTimer();
                    }

                    @Override
                    public void onNetworkNotConnected() {
                        // showNoWIFILayout unchecks the switch without running
                        // onWifiSwitchChanged.
                        showNoWIFILayout();
                    }
                });
            }
        }
    }

    public void unRegisterWIFIBroadcast() {
        if (WIFIFragment.wifiEventReceiver != null) {
            // Setting the field to null lets the next registerWIFIBroadCast create and register a
            // fresh receiver.
            this.getActivity().unregisterReceiver(WIFIFragment.wifiEventReceiver);
            WIFIFragment.wifiEventReceiver = null;
        }
    }

    /**
     * Creates the shared receiver on first use. registerWIFIBroadCast then attaches the listener
     * that ties it to this fragment.
     */
    private static WifiChangeReceiver getWfiEventReceiverInstance() {
        if (WIFIFragment.wifiEventReceiver == null) {
            WIFIFragment.wifiEventReceiver = new WifiChangeReceiver();
        }
        return WIFIFragment.wifiEventReceiver;
    }

    //******* broadcast methods *****//

    /**
     * loads the wifi data to UI
     */
    private void loadWIFIInformation(WifiModel model, boolean isWIFIConnected) {
        // setChecked below fires onWifiSwitchChanged when the state changes. So if a refresh finds
        // Wi-Fi connected while the switch is off, the code also passes false to turnOFFWIFI and
        // starts the 5-second countdown.
        String ssidTxt = model.getSsID();
        String ipAddress = model.getIpAddress();
        String gatewayIP = model.getGatewayIP();
        int networkSpeed = model.getNetworkSpeed();
        int signalStrength = model.getSignalLevel();

        // Configure switch
        wifiSwitch.setChecked(isWIFIConnected);

        // A missing SSID, IP or gateway shows "Not Available", which differs from the "Not
        // Connected" set by showNoWIFILayout. The SSID colour is reset from the grey used there.
        this.ssidTxt.setText(Utils.checkStringValue(ssidTxt) ? ssidTxt : "Not Available");
        this.ssidTxt.setTextColor(getResources().getColor(R.color.black_light));
        this.ipAddressTxt.setText(Utils.checkStringValue(ipAddress) ? ipAddress : "Not Available");
        this.gatewayIPTxt.setText(Utils.checkStringValue(gatewayIP) ? gatewayIP : "Not Available");
        // The speed is the raw integer from the model plus a suffix; for example 54 becomes "54
        // MB/s".
        this.networkSpeedTxt.setText(networkSpeed + " MB/s");
        // set Signal strength
        this.setSignalStrength(signalStrength);
    }

    public static WIFIFragment newInstance(ButtonEventListener buttonEventListener, String deviceShortName) {
        return new WIFIFragment(buttonEventListener, deviceShortName);
    }

    /**
     * reads the wifi information from the <code>NetworkHelper</code>
     */
    private void getWifiInformation() {
        NetworkHelper networkHelper = new NetworkHelper(this.context);
        WifiModel wifiModel = networkHelper.getWifiInformation();
        boolean isConnected = networkHelper.getWifiStatus();
        // Needs both a model and a connected status. A model returned while Wi-Fi is disconnected
        // still leads to the no-Wi-Fi layout.
        if (wifiModel != null & isConnected) {
            this.enableWIFILayout();
            this.loadWIFIInformation(wifiModel, isConnected);
        } else {
            this.showNoWIFILayout();
        }
    }

    /**
     * shows the no wifi Image on UI
     */
    private void showNoWIFILayout() {
        // Configure switch
        this.wifiSwitch.setOnCheckedChangeListener(null);
        this.wifiSwitch.setChecked(false);
        // The listener is re-attached only off the Tap On Phone model, matching initListeners,
        // which never attaches it there.
        if (!isTapOnPhoneModel())
            this.wifiSwitch.setOnCheckedChangeListener(this::onWifiSwitchChanged);
        this.ssidTxt.setText("Not Connected");
        this.ssidTxt.setTextColor(getResources().getColor(R.color.grey_medium));
        // Each visibility changes only from the one opposite state tested for. A view that is
        // INVISIBLE is left as it is.
        if (noWifiImage.getVisibility() == View.GONE)
            noWifiImage.setVisibility(View.VISIBLE);
        if (ipAddressLinear.getVisibility() == View.VISIBLE)
            ipAddressLinear.setVisibility(View.GONE);
        if (networkSpeedLinear.getVisibility() == View.VISIBLE)
            networkSpeedLinear.setVisibility(View.GONE);
        if (connectivityLinear.getVisibility() == View.VISIBLE)
            connectivityLinear.setVisibility(View.GONE);
        if (noWIfiLinear.getVisibility() == View.GONE)
            noWIfiLinear.setVisibility(View.VISIBLE);
        // On the Tap On Phone model the check button is neither disabled here nor enabled in
        // enableWIFILayout, so it keeps its layout state.
        if (!isTapOnPhoneModel()) {
            if (checkConnectivityBtn.isEnabled())
                checkConnectivityBtn.setEnabled(false);
        }
    }

    /**
     * Mirrors showNoWIFILayout for the layout views but leaves the switch and the SSID text alone;
     * loadWIFIInformation sets those.
     */
    private void enableWIFILayout() {
        if (noWifiImage.getVisibility() == View.VISIBLE)
            noWifiImage.setVisibility(View.GONE);
        if (ipAddressLinear.getVisibility() == View.GONE)
            ipAddressLinear.setVisibility(View.VISIBLE);
        if (networkSpeedLinear.getVisibility() == View.GONE)
            networkSpeedLinear.setVisibility(View.VISIBLE);
        if (connectivityLinear.getVisibility() == View.GONE)
            connectivityLinear.setVisibility(View.VISIBLE);
        if (noWIfiLinear.getVisibility() == View.VISIBLE)
            noWIfiLinear.setVisibility(View.GONE);
        if (!isTapOnPhoneModel()) {
            if (!checkConnectivityBtn.isEnabled())
                checkConnectivityBtn.setEnabled(true);
        }
    }

    private boolean isTapOnPhoneModel() {
        // Matching ignores case, so "tap on phone" also counts. The equalsIgnoreCase call runs
        // only once the Utils check passes.
        return Utils.checkStringValue(deviceShortName) && deviceShortName.equalsIgnoreCase("Tap On Phone");
    }

    /**
     * The thresholds are inclusive lower bounds, checked from strongest down. For example, -50
     * gives Excellent, -65 Good, -75 Fair, -90 Weak and -101 Very Weak.
     */
    private void setSignalStrength(int rssi) {
        if (rssi >= -50)
            setUpSignalStrengthCard(R.color.green, "Excellent");
        else if (rssi >= -70)
            setUpSignalStrengthCard(R.color.orange_dark1, "Good");
        else if (rssi >= -80)
            setUpSignalStrengthCard(R.color.yellow, "Fair");
        else if (rssi >= -100)
            setUpSignalStrengthCard(R.color.red, "Weak");
        else
            setUpSignalStrengthCard(R.color.red, "Very Weak");
    }

    private void setUpSignalStrengthCard(int colorId, String signalStrength) {
        this.signalStrengthCard.setCardBackgroundColor(getResources().getColor(colorId));
        this.signalStrengthTxt.setText(signalStrength);
    }

    /**
     * Both the setup checker and the dialog check call this, so the last result to arrive sets the
     * row.
     */
    private void setInterNetConnectivityStatus(boolean isConnected) {
        this.noInternetSlashImg.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        this.preferredNetworkStatusTxt.setTextColor(this.context.getResources().getColor(isConnected ? R.color.green : R.color.red));
        this.preferredNetworkStatusImg.setImageResource(isConnected ? R.drawable.ic_check_green : R.drawable.ic_close_red);
    }

    /**
     * Both branches register the receiver. With the service off, the no-Wi-Fi layout is also drawn
     * at once instead of waiting for a broadcast.
     */
    private void checkForInternetService() {
        NetworkHelper networkHelper = new NetworkHelper(this.context);
        boolean isServiceEnabled = networkHelper.isNetworkEnabled();
        if (isServiceEnabled) {
            this.registerWIFIBroadCast();
        } else {
            this.showNoWIFILayout();
            this.registerWIFIBroadCast();
        }
    }

    // ******* count down timer ******
    private void startCountDownTimer(long timer) {
        // The tick interval is 1000 ms, but onTick does nothing; only the total length and
        // onFinish matter.
        this.countDownTimer = new CountDownTimer(timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // countdown finished: after the first wait look for saved networks, otherwise open wifi settings
                if (timer == 5000) {
                    checkForSavedWIFINetwork();
                } else {
                    // The timer is not stopped in onPause, so this can run while the fragment is
                    // paused; intentToWIFISettings checks only that the fragment is added.
                    intentToWIFISettings();
                }
            }
        }.start();
    }

    private void checkForSavedWIFINetwork() {
        NetworkHelper networkHelper = new NetworkHelper(this.context);
        int networkCount = networkHelper.getWIFISavedNetworkCount();
        // With at least one saved network, the code waits 25 more seconds (30 in all after
        // switching on) before opening the settings. With none, it opens them at once.
        if (networkCount > 0) {
            this.startCountDownTimer(25000);
        } else {
            this.intentToWIFISettings();
        }
    }

    private void stopCountDownTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    /**
     * On the Tap On Phone model the dialog check runs only with Wi-Fi connected and mobile data
     * off. Each other combination shows its own toast and stops.
     */
    private void checkDeviceForCheckingConnection() {
        if (this.isTapOnPhoneModel()) {
            NetworkHelper networkHelper = new NetworkHelper(this.context);
            boolean isWIFIConnected = networkHelper.getWifiStatus();
            boolean isMobileDataON = networkHelper.getMobileDataStatus();
            // Order matters. The first branch catches data on with Wi-Fi off, so the second sees
            // only data on with Wi-Fi on, and the third only data off with Wi-Fi off.
            if (isMobileDataON && !isWIFIConnected) {
                // turn of the wi-fi or Data to check the internet Connectivity
                SoftPosHelpers.showToast(getResources(), R.string.tap_turn_off_wifi_data, this.context,
                        Toast.LENGTH_SHORT);
            } else if (isMobileDataON) {
                // turn off the data to check the internet Connectivity
                SoftPosHelpers.showToast(getResources(), R.string.tap_turn_off_data, this.context,
                        Toast.LENGTH_SHORT);
            } else if (!isWIFIConnected) {
                // turn on the wifi to check the internet Connectivity
                SoftPosHelpers.showToast(getResources(), R.string.tap_turn_on_wifi, this.context,
                        Toast.LENGTH_SHORT);
            } else {
                this.checkConnectivity();
            }

        } else {
            // Other models go straight to the dialog check, whatever links are active.
            this.checkConnectivity();
        }
    }

    // ***** get Connectivity Info **** //
    private void checkConnectivity() {
        NetworkHelper networkHelper = new NetworkHelper(this.context);

        // show popUp dialog
        ConnectivityDialog connectivityDialog = new ConnectivityDialog(getActivity());
        // The dialog receives the dao opened in initDB, so this must not run before onViewCreated.
        connectivityDialog.showPopUpDialog(this.dao);
        connectivityDialog.setNetworkDescription(getResources().getString(R.string.checking_wifi_con));
        // wi-fi status
        boolean isWIFIConnected = networkHelper.getWifiStatus();
        // data status
        boolean isDataEnabled = networkHelper.getMobileDataStatus();
        // Ethernet status
        boolean isEthernetEnabled = networkHelper.checkForEthernetService();
        // update checkbox
        connectivityDialog.setWIFIStatus(isWIFIConnected);
        // turn on cellular Data(Non Settings Cellular)
        if (!isDataEnabled) {
            boolean isDataTurnedON = networkHelper.turnONCellularData(false);
            // update checkbox
            connectivityDialog.setCellularDataStatus(!isDataTurnedON);
        } else {
            // update checkbox
            connectivityDialog.setCellularDataStatus(false);
        }
        // update the checkbox
        connectivityDialog.setEthernetStatus(isEthernetEnabled);
        // set the popup listener
        connectivityDialog.setNetworkCheckerInterFace(new NetworkCheckerInterFace() {
            @Override
            public void onInternetConnected() {
                // Both outcomes report onActionDone to the host before updating the status row.
                actionDone();
                setInterNetConnectivityStatus(true);
            }

            @Override
            public void onInternetNotConnected() {
                actionDone();
                setInterNetConnectivityStatus(false);
            }

            @Override
            public void getUrlConnection(HttpURLConnection httpURLConnection) {
                // Closes the connection that the check hands back once the check has reported it.
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
        });
    }


    /**
     * Starts the new Activity to start the wifi settings Activity
     */
    private void intentToWIFISettings() {
        Activity activity = this.getActivity();
        // Guards against the countdown finishing after the fragment was removed, when getActivity
        // can return null.
        if (this.isAdded() && activity != null) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivity(intent);
        }
    }

    /**
     * starts the internet connectivity checker
     */
    private void startNetworkChecker() {
        // Results only update the status row. Unlike the dialog check, this path never calls
        // actionDone.
        NetworkChecker networkChecker = new NetworkChecker(false, new NetworkCheckerInterFace() {
            @Override
            public void onInternetConnected() {
                setInterNetConnectivityStatus(true);
            }

            @Override
            public void onInternetNotConnected() {
                setInterNetConnectivityStatus(false);
            }

            @Override
            public void getUrlConnection(HttpURLConnection httpURLConnection) {

            }
        });
        networkChecker.execute();
    }
}
