/*
 * Shows the state of two SIM slots and lets the user check internet access over the preferred
 * mobile network. Each resume or swipe-refresh runs getSimDetails, which reads both slots through
 * telephonyManagerPlus, rebuilds simListArrayList and binds a new SimListAdapter to it.
 * loadPreferredSimDetails then decides which panels are visible and which buttons are enabled. The
 * connectivity check runs checkConnectivityOfPreferredNetwork, then
 * checkDeviceForCheckingConnection, then showConnectivityDialog, which switches Wi-Fi off and
 * cellular data on for the test; resetAfterChecking undoes part of that afterwards. onViewCreated
 * sets the shared fields activity, telephonyManagerPlus and dao, and it runs before onResume, so
 * those fields are ready by the first refresh.
 */
package com.bellera.app.top.uilayer.network.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.SimList;
import com.bellera.app.top.business.network_manager.NetworkChecker;
import com.bellera.app.top.business.network_manager.NetworkCheckerInterFace;
import com.bellera.app.top.device.network.NetworkHelper;
import com.bellera.app.top.device.network.TelephonyManagerPlus;
import com.bellera.app.top.uilayer.adapters.SimListAdapter;
import com.bellera.app.top.uilayer.dialogs.ConnectivityDialog;
import com.bellera.app.top.uilayer.dialogs.PopUpDialog;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.interfaces.ButtonEventListener;
import com.bellera.app.top.uilayer.interfaces.DialogListener;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.MyAsyncTask;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Class that extends the fragment and inflates XML inside it
 */
public class GPRSFragment extends Fragment {
    /**
     * Host activity, taken in onViewCreated and null before then. It is the Context for the
     * helpers, dialogs, adapter and layout manager built later.
     */
    private Activity activity = null;
    /**
     * Optional callback. Every use is null-guarded: onButtonClicked fires when a control is
     * pressed, and onActionDone fires when a dialog choice or check finishes.
     */
    private ButtonEventListener buttonEventListener = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView simListRecycler;
    /**
     * Read from the arguments in onCreate and used only by isTapOnPhoneModel.
     */
    private String deviceShortName = null;
    /**
     * One list instance for the fragment's whole life; getSimDetails clears it and refills it with
     * exactly two entries, one per slot, and each new adapter is given this same instance.
     */
    private final ArrayList<SimList> simListArrayList = new ArrayList<>();
    /**
     * Replaced by adaptToRecyclerView on every refresh, so it is null only until the first
     * getSimDetails.
     */
    private SimListAdapter simListAdapter = null;
    private LinearLayout noSimLinear;
    private AppCompatImageView noSimImage;
    private LinearLayout sim1SerialLinear;
    private AppCompatTextView sim1SerialTxt;
    private LinearLayout sim2SerialLinear;
    private AppCompatTextView sim2SerialTxt;
    private LinearLayout connectivityLinear;
    private AppCompatImageView noInternetSlashImg;
    private AppCompatTextView preferredNetworkStatusTxt;
    private AppCompatImageView preferredNetworkStatusImg;
    private AppCompatButton configureBtn;
    private AppCompatButton checkConnectivityBtn;
    private AppCompatButton advancedSettingsBtn;
    private AppDatabase database = null;
    /**
     * Set by initialiseDB; the connectivity dialog and getDeviceInfo need it, so they must not run
     * before onViewCreated.
     */
    private DAO dao = null;
    /**
     * Created lazily on the first check and reused afterwards, so its isShowing state can block a
     * second check while one is open.
     */
    ConnectivityDialog connectivityDialog = null;
    /**
     * Built in onViewCreated; every SIM and operator read in this class goes through it.
     */
    TelephonyManagerPlus telephonyManagerPlus = null;

    /**
     * Used by the fragment manager when it re-creates the fragment, after a rotation or a process
     * restore: the device name comes back from the arguments and the listener from the host
     * activity.
     */
    public GPRSFragment() {
    }

    /**
     * The device name goes into the arguments bundle so it survives re-creation. The listener
     * lives only in the field and is lost on re-creation, which is why onAttach looks for it
     * again.
     */
    public GPRSFragment(ButtonEventListener buttonEventListener, String deviceShortName) {
        Bundle arguments = new Bundle();
        arguments.putString("DEVICE_SHORT_NAME", deviceShortName);
        setArguments(arguments);
        this.buttonEventListener = buttonEventListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Falls back to the host only when no listener came through the constructor. If the host
        // does not implement ButtonEventListener, the field stays null and every callback is
        // skipped.
        if (buttonEventListener == null && context instanceof ButtonEventListener) {
            buttonEventListener = (ButtonEventListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no bundle was set, so the no-argument
        // constructor works only when the fragment manager restores the arguments.
        deviceShortName = requireArguments().getString("DEVICE_SHORT_NAME");
    }

    /**
     * Same as the two-argument constructor; the arguments bundle is set there.
     */
    public static GPRSFragment newInstance(ButtonEventListener buttonEventListener, String deviceShortName) {
        return new GPRSFragment(buttonEventListener, deviceShortName);
    }

    /**
     * Uses activity, so it must run after that field is set in onViewCreated.
     */
    private void initialiseDB() {
        database = AppDatabase.getDatabase(activity);
        dao = database.dao();
    }

    private void initTelephonyManager() {
        telephonyManagerPlus = new TelephonyManagerPlus(activity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gprs, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up SIM or network changes made while the screen was away, such as
        // a return from the system settings pages opened below.
        getSimDetails();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured before the init calls below, because the layout manager, TelephonyManagerPlus
        // and database all take activity as their context.
        activity = getActivity();

        swipeRefreshLayout = view.findViewById(R.id.fgp_swipeRefreshLayout);
        simListRecycler = view.findViewById(R.id.fgp_simListRecycler);
        noSimLinear = view.findViewById(R.id.fwi_noSimLinear);
        noSimImage = view.findViewById(R.id.fgp_noSimImage);
        sim1SerialLinear = view.findViewById(R.id.fgp_Sim1SerialLinear);
        sim1SerialTxt = view.findViewById(R.id.fgp_sim1SerialTxt);
        sim2SerialLinear = view.findViewById(R.id.fgp_Sim2SerialLinear);
        sim2SerialTxt = view.findViewById(R.id.fgp_sim2SerialTxt);
        connectivityLinear = view.findViewById(R.id.fgp_connectivityLinear);
        noInternetSlashImg = view.findViewById(R.id.fgp_noInternetSlashImg);
        preferredNetworkStatusTxt = view.findViewById(R.id.fgp_preferredNetworkStatusTxt);
        preferredNetworkStatusImg = view.findViewById(R.id.fgp_preferredNetworkStatusImg);
        configureBtn = view.findViewById(R.id.fgp_configureBtn);
        checkConnectivityBtn = view.findViewById(R.id.fgp_checkConnectivityBtn);
        advancedSettingsBtn = view.findViewById(R.id.fgp_advancedSettingsBtn);

        // Order matters: each helper needs activity, and initRecyclerView also needs
        // simListRecycler, found just above.
        initTelephonyManager();
        initRecyclerView();
        initialiseDB();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped before the refresh, and getSimDetails does its reads and
                // rebinding inline on this thread.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                getSimDetails();
            }
        });

        // The lambdas hand over to the same handlers the package-private entry points at the end
        // use, so both paths behave the same.
        configureBtn.setOnClickListener(view1 -> handleConfigureClick(view1));

        checkConnectivityBtn.setOnClickListener(view12 -> handleCheckConnectivityClick(view12));

        advancedSettingsBtn.setOnClickListener(view13 -> handleAdvancedSettingsClick(view13));
    }

    /**
     * The listener is told of the press before the outcome is known. A preferred operator name
     * that passes Utils.checkStringValue goes straight to the APN page; otherwise the alert opens
     * in configure mode.
     */
    private void handleConfigureClick(View view) {
        if (buttonEventListener != null) {
            buttonEventListener.onButtonClicked();
        }
        if (Utils.checkStringValue(getPreferredOperatorName())) {
            intentToApnSetPage();
        } else {
            showNoPreferredNetworkAlert(true);
        }
    }

    /**
     * Notifies the listener, then runs the same path as the public
     * checkConnectivityOfPreferredNetwork.
     */
    private void handleCheckConnectivityClick(View view) {
        if (buttonEventListener != null) {
            buttonEventListener.onButtonClicked();
        }
        checkConnectivityOfPreferredNetwork(activity);
    }

    private void handleAdvancedSettingsClick(View view) {
        try {
            if (buttonEventListener != null) {
                buttonEventListener.onButtonClicked();
            }
            // Opens the system wireless settings screen by action string. Any exception, such as
            // no activity handling the action, is logged and not rethrown.
            startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This and the next three helpers change visibility only when the view is in the opposite
     * state. For isEnable true, a GONE view becomes VISIBLE, but an INVISIBLE view matches neither
     * test and stays INVISIBLE.
     */
    private void enableConnectivityLinear(boolean isEnable) {
        if (connectivityLinear.getVisibility() == (isEnable ? View.GONE : View.VISIBLE)) {
            connectivityLinear.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    private void enableNoSimLinear(boolean isEnable) {
        if (noSimLinear.getVisibility() == (isEnable ? View.GONE : View.VISIBLE)) {
            noSimLinear.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    private void enableSim1SerialLinear(boolean isEnable) {
        if (sim1SerialLinear.getVisibility() == (isEnable ? View.GONE : View.VISIBLE)) {
            sim1SerialLinear.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    private void enableSim2SerialLinear(boolean isEnable) {
        if (sim2SerialLinear.getVisibility() == (isEnable ? View.GONE : View.VISIBLE)) {
            sim2SerialLinear.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A slot's serial row is shown only when that slot has an operator name. For example, names
     * "A" and empty with serial "" show row 1 reading "Not Available" and hide row 2.
     */
    private void loadSimSerialNumberTxt(String sim1Name, String sim2Name, String serialNumberSim1, String serialNumberSim2) {
        if (Utils.checkStringValue(sim1Name)) {
            enableSim1SerialLinear(true);
            sim1SerialTxt.setText(Utils.checkStringValue(serialNumberSim1) ? serialNumberSim1 : "Not Available");
        } else {
            enableSim1SerialLinear(false);
        }
        if (Utils.checkStringValue(sim2Name)) {
            enableSim2SerialLinear(true);
            sim2SerialTxt.setText(Utils.checkStringValue(serialNumberSim2) ? serialNumberSim2 : "Not Available");
        } else {
            enableSim2SerialLinear(false);
        }
    }

    /**
     * Only forwards to getPreferredNetworkPosition, which does the list update.
     */
    private void setPreferredNetworkToList(String preferredOperatorName) {
        getPreferredNetworkPosition(preferredOperatorName);
    }

    /**
     * Sets each entry's preferred flag from a case-insensitive name match. With preferred "alpha"
     * and slot names "ALPHA" and "beta", the flags become true and false. An entry with an empty
     * name, or an empty preferred name, keeps its earlier flag. The adapter is notified whenever
     * the list is non-empty.
     */
    private void getPreferredNetworkPosition(String preferredSpNetworkName) {
        if (simListArrayList.size() > 0) {
            for (int i = 0; i < simListArrayList.size(); i++) {
                String simOperatorName = simListArrayList.get(i).getSimOperatorName();
                if (Utils.checkStringValue(preferredSpNetworkName) && Utils.checkStringValue(simOperatorName)) {
                    simListArrayList.get(i).setPreferredNetwork(preferredSpNetworkName.equalsIgnoreCase(simOperatorName));
                }
            }
            if (simListAdapter != null) {
                simListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initRecyclerView() {
        // Two columns, so the two slot entries sit side by side in one row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 2);
        simListRecycler.setLayoutManager(layoutManager);
    }

    /**
     * A new adapter is made on each refresh around the shared list, and the click listener has to
     * be attached again each time.
     */
    private void adaptToRecyclerView() {
        simListAdapter = new SimListAdapter(activity, simListArrayList);
        simListRecycler.setAdapter(simListAdapter);

        simListAdapter.setListItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClicked(int position, Object object) {
                try {
                    if (buttonEventListener != null) {
                        buttonEventListener.onButtonClicked();
                    }
                    // Any slot tile opens the system SIM subscription settings by action string,
                    // whichever position was tapped; failures to start it are only logged.
                    Intent intent = new Intent("com.android.settings.sim.SIM_SUB_INFO_SETTINGS");
                    startActivity(intent);
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        });
    }

    /**
     * The check and configure paths use this value as the preferred network; an empty value leads
     * them to the no-network alert.
     */
    private String getPreferredOperatorName() {
        return telephonyManagerPlus.getNetworkOperatorName();
    }

    /**
     * For the fixed device model, the user must already have Wi-Fi off and data on. Wi-Fi on with
     * data off shows the combined toast; Wi-Fi on alone asks to turn Wi-Fi off; data off alone
     * asks to turn data on. Only Wi-Fi off with data on opens the dialog. Other models go straight
     * to the dialog, which changes the radios itself.
     */
    private void checkDeviceForCheckingConnection(Activity activity) {
        if (isTapOnPhoneModel()) {
            NetworkHelper helper = new NetworkHelper(activity);
            boolean isWifiON = helper.getWifiStatus();
            boolean isDataONForTOP = helper.getMobileDataStatus();
            if (isWifiON && !isDataONForTOP) {
                Toast.makeText(activity, getResources().getString(R.string.tap_turn_off_wifi_on_data), Toast.LENGTH_SHORT).show();
            } else if (isWifiON) {
                Toast.makeText(activity, getResources().getString(R.string.tap_turn_off_wifi), Toast.LENGTH_SHORT).show();
            } else if (!isDataONForTOP) {
                Toast.makeText(activity, getResources().getString(R.string.tap_turn_on_data), Toast.LENGTH_SHORT).show();
            } else {
                showConnectivityDialog(activity);
            }
        } else {
            showConnectivityDialog(activity);
        }
    }

    /**
     * Does nothing while the dialog is already showing, so a repeated tap cannot start a second
     * check or change the radios twice.
     */
    private void showConnectivityDialog(Activity activity) {
        String preferredSpNetworkName = getPreferredOperatorName();
        NetworkHelper helper = new NetworkHelper(activity);
        connectivityDialog = connectivityDialog != null ? connectivityDialog : new ConnectivityDialog(activity);
        if (!connectivityDialog.isShowing()) {
            connectivityDialog.showPopUpDialog(dao);
            connectivityDialog.setPreferredSIM(preferredSpNetworkName);
            // The dialog is shown before its fields are filled, so it first appears with the
            // checking message.
            connectivityDialog.setNetworkDescription(getResources().getString(R.string.checking_sim_con));

            // These are read before any radio is changed, and the callbacks below capture them, so
            // resetAfterChecking knows the state from before the check.
            boolean isWifiTurnedOn = helper.getWifiStatus();
            boolean isCellularDataTurnedOn = helper.getMobileDataStatus();

            boolean isEthernetStatus = helper.checkForEthernetService();
            // The dialog shows Wi-Fi as off in both branches, because the code below turns Wi-Fi
            // off whenever it was on.
            if (isWifiTurnedOn) {
                connectivityDialog.setWIFIStatus(false);
                helper.turnOFFWIFI(true);
            } else {
                connectivityDialog.setWIFIStatus(false);
            }

            // When data was off, the dialog shows whether turnONCellularData reported success;
            // when data was already on, it simply shows on.
            if (!isCellularDataTurnedOn) {
                boolean isTurnedONCellularData = helper.turnONCellularData(true);
                connectivityDialog.setCellularDataStatus(isTurnedONCellularData);
            } else {
                connectivityDialog.setCellularDataStatus(true);
            }

            connectivityDialog.setEthernetStatus(isEthernetStatus);

            // Both outcomes do the same three things (notify the listener, update the status row,
            // restore the radios) and differ only in the status flag passed.
            connectivityDialog.setNetworkCheckerInterFace(new NetworkCheckerInterFace() {
                @Override
                public void onInternetConnected() {
                    if (buttonEventListener != null) {
                        buttonEventListener.onActionDone();
                    }
                    setInterNetConnectivityStatus(true);
                    resetAfterChecking(isWifiTurnedOn, isCellularDataTurnedOn);
                }

                @Override
                public void onInternetNotConnected() {
                    if (buttonEventListener != null) {
                        buttonEventListener.onActionDone();
                    }
                    setInterNetConnectivityStatus(false);
                    resetAfterChecking(isWifiTurnedOn, isCellularDataTurnedOn);
                }

                @Override
                public void getUrlConnection(HttpURLConnection urlConnection) {

                }
            });
        }
    }

    /**
     * Reverses the changes only when Wi-Fi was on before the check. It calls turnOFFWIFI(false),
     * and also turnONCellularData(false) when data had been off. When Wi-Fi was already off,
     * nothing is undone, so data switched on by the check stays on.
     */
    private void resetAfterChecking(boolean isWifiTurnedOn, boolean isCellularDataTurnedOn) {
        NetworkHelper helper = new NetworkHelper(activity);
        if (isWifiTurnedOn) {
            helper.turnOFFWIFI(false);
            if (!isCellularDataTurnedOn) {
                helper.turnONCellularData(false);
            }
        }
    }

    /**
     * Success hides the slashed icon and uses green text with a check icon; failure shows the
     * slash and uses red text with a close icon.
     */
    private void setInterNetConnectivityStatus(boolean isInternetConnected) {
        noInternetSlashImg.setVisibility(isInternetConnected ? View.GONE : View.VISIBLE);
        preferredNetworkStatusTxt.setTextColor(activity.getResources().getColor(isInternetConnected ? R.color.green : R.color.red));
        preferredNetworkStatusImg.setImageResource(isInternetConnected ? R.drawable.ic_check_green : R
                .drawable.ic_close_red);
    }

    /**
     * Returns true when the slot has an operator name that passes Utils.checkStringValue. It is
     * used only when there is no preferred network or the SIM is not ready.
     */
    private boolean isSimWithNoService(String spNetworkName) {
        return Utils.checkStringValue(spNetworkName);
    }

    /**
     * Sets up the ready state when there is a preferred network name and the SIM state is
     * SIM_STATE_READY. Any other case shows the no-SIM panel, and the two else branches differ
     * only in which buttons are enabled.
     */
    @SuppressLint("MissingPermission")
    private void loadPreferredSimDetails() {
        String preferredSpNetworkName = telephonyManagerPlus.getNetworkOperatorName();
        String spNetworkName1 = telephonyManagerPlus.getSimOperatorName1();
        String spNetworkName2 = telephonyManagerPlus.getSimOperatorName2();
        int cardState = telephonyManagerPlus.getSimState();

        if (Utils.checkStringValue(preferredSpNetworkName) && cardState == TelephonyManager.SIM_STATE_READY) {
            setPreferredNetworkToList(preferredSpNetworkName);
            loadSimSerialNumberTxt(spNetworkName1, spNetworkName2, telephonyManagerPlus.getSimSerialNumber1(), telephonyManagerPlus
                    .getSimSerialNumber2());
            enableConnectivityLinear(true);
            enableNoSimLinear(false);
            // Configuring stays disabled on the fixed device model, even when a network is ready.
            configureBtn.setEnabled(!isTapOnPhoneModel());
            checkConnectivityBtn.setEnabled(true);

            NetworkHelper helper = new NetworkHelper(activity);
            // The automatic check runs only when data is on and Wi-Fi is off. That way it tests
            // the cellular path without changing any radio.
            if (helper.getMobileDataStatus() && !helper.getWifiStatus()) {
                startNetworkChecker();
            }
        } else {
            // If at least one slot names an operator, both buttons stay usable (configure still
            // off for the fixed model), so the user can check or configure anyway. With no names
            // at all, both buttons are disabled.
            if (isSimWithNoService(spNetworkName1) || isSimWithNoService(spNetworkName2)) {
                Utils.logPrint('I', "isSimWithNoService--true");
                enableConnectivityLinear(false);
                enableSim1SerialLinear(false);
                enableSim2SerialLinear(false);
                enableNoSimLinear(true);
                configureBtn.setEnabled(!isTapOnPhoneModel());
                checkConnectivityBtn.setEnabled(true);
            } else {
                enableConnectivityLinear(false);
                enableSim1SerialLinear(false);
                enableSim2SerialLinear(false);
                enableNoSimLinear(true);
                configureBtn.setEnabled(false);
                checkConnectivityBtn.setEnabled(false);
            }
        }
    }

    /**
     * Runs an asynchronous NetworkChecker without the dialog. Its callbacks only update the status
     * row, and any connection handed back is disconnected.
     */
    private void startNetworkChecker() {
        new NetworkChecker(false, new NetworkCheckerInterFace() {
            @Override
            public void onInternetConnected() {
                setInterNetConnectivityStatus(true);

            }

            @Override
            public void onInternetNotConnected() {
                setInterNetConnectivityStatus(false);
            }

            @Override
            public void getUrlConnection(HttpURLConnection urlConnection) {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }).execute();
    }

    /**
     * Loads DeviceDetails from dao inside the background callback and stores it on the task
     * through setData; the pre- and post-execute callbacks are empty.
     */
    private void getDeviceInfo() {
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.setAsyncInterface(new AsyncTaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onDoInBackGround() {
                DeviceDetails deviceDetails = dao.getDeviceDetails();

                myAsyncTask.setData(deviceDetails);
            }

            @Override
            public void onPostExecute() {

            }
        });

        myAsyncTask.execute();
    }

    /**
     * isConfigure sets the prompt and positive button text, and also the positive action:
     * configure opens the APN page, while check runs checkDeviceForCheckingConnection and skips
     * the operator-name test. The dialog cannot be cancelled, and all three buttons notify the
     * listener with onActionDone first.
     */
    private void showNoPreferredNetworkAlert(boolean isConfigure) {
        PopUpDialog dialog = new PopUpDialog(activity);
        int primaryColor = Utils.getPrimaryColor(activity);
        String msg = "Unable to detect preferred Network \n";
        String dialogMsg = isConfigure ? "Configure Anyway?" : "Check Anyway?";
        String confirmButtonName = isConfigure ? "CONFIGURE" : "CHECK";

        dialog.setTitle(getResources().getString(R.string.no_network), getResources().getColor(R.color.white), primaryColor);
        dialog.setContent(msg.concat(dialogMsg), getResources().getColor(R.color.black), getResources().getColor(R
                .color.white));
        dialog.setPosButtonTxt(confirmButtonName, getResources().getColor(R.color.white), getResources().getColor(R
                .color.green_light));
        dialog.setNegButtonTxt("Reboot", getResources().getColor(R.color.white), getResources().getColor(R
                .color.orange_dark1));
        dialog.setButtonPosition(1001);
        dialog.setAlertBackgroundColor(primaryColor);
        dialog.setHighLightPositiveBtn(true);
        dialog.showCloseImage(true);
        dialog.setHighLightNegativeBtn(true);
        dialog.setCancellable(false);

        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (buttonEventListener != null) {
                    buttonEventListener.onActionDone();
                }

                if (isConfigure) {
                    intentToApnSetPage();
                } else {
                    checkDeviceForCheckingConnection(activity);
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                if (buttonEventListener != null) {
                    buttonEventListener.onActionDone();
                }
                // The negative button does nothing else but start the background device-details
                // load.
                getDeviceInfo();

            }

            @Override
            public void onNeutralButtonClicked() {
                if (buttonEventListener != null) {
                    buttonEventListener.onActionDone();
                }
            }
        });

        dialog.showPopUpDialog();
    }

    private void intentToApnSetPage() {
    }

    /**
     * Public so the hosting screen can start the same check as the button; the activity passed in
     * becomes the Context for the helpers and the dialog.
     */
    public void checkConnectivityOfPreferredNetwork(Activity activity) {
        if (Utils.checkStringValue(getPreferredOperatorName())) {
            checkDeviceForCheckingConnection(activity);
        } else {
            showNoPreferredNetworkAlert(false);
        }
    }

    private boolean isTapOnPhoneModel() {
        // checkStringValue is tested first, so equalsIgnoreCase runs only on a name that passed
        // it. The match ignores case, so "tap on phone" also counts.
        return Utils.checkStringValue(deviceShortName) && deviceShortName.equalsIgnoreCase("Tap On Phone");
    }

    /**
     * Public refresh called from onResume and swipe-to-refresh. It reads and logs every slot
     * value, rebuilds the two-entry list, rebinds the adapter, then applies the preferred network
     * and panel state.
     */
    @SuppressLint("MissingPermission")
    public void getSimDetails() {
        String preferredSpNetworkName = telephonyManagerPlus.getNetworkOperatorName();
        String simOperatorName = telephonyManagerPlus.getSimOperatorName();
        int dataActivity = telephonyManagerPlus.getDataActivity();
        int dataState = telephonyManagerPlus.getDataState();

        String spNetworkName1 = telephonyManagerPlus.getSimOperatorName1();
        String spNetworkName2 = telephonyManagerPlus.getSimOperatorName2();

        String simSerialNumber1 = telephonyManagerPlus.getSimSerialNumber1();
        String simSerialNumber2 = telephonyManagerPlus.getSimSerialNumber2();

        String simOperatorCode1 = telephonyManagerPlus.getSimOperatorCode1();
        String simOperatorCode2 = telephonyManagerPlus.getSimOperatorCode2();

        int mnc1 = telephonyManagerPlus.getMnc1();
        int mnc2 = telephonyManagerPlus.getMnc2();

        int mcc1 = telephonyManagerPlus.getMcc1();
        int mcc2 = telephonyManagerPlus.getMcc2();

        Utils.logPrint('I', "networkOperatorName--" + preferredSpNetworkName);
        Utils.logPrint('I', "simOperatorName--" + simOperatorName);
        Utils.logPrint('I', "simState--" + telephonyManagerPlus.getSimState());
        Utils.logPrint('I', "simOperatorName1--" + spNetworkName1);
        Utils.logPrint('I', "simOperatorName2--" + spNetworkName2);
        Utils.logPrint('I', "simSerialNumber1--" + simSerialNumber1);
        Utils.logPrint('I', "simSerialNumber2--" + simSerialNumber2);
        Utils.logPrint('I', "simOperatorCode1--" + simOperatorCode1);
        Utils.logPrint('I', "simOperatorCode2--" + simOperatorCode2);
        Utils.logPrint('I', "mnc1--" + mnc1);
        Utils.logPrint('I', "mnc2--" + mnc2);
        Utils.logPrint('I', "mcc1--" + mcc1);
        Utils.logPrint('I', "mcc2--" + mcc2);

        Utils.logPrint('I', "dataActivity--" + dataActivity);
        Utils.logPrint('I', "dataState--" + dataState);

        // Clear then add keeps exactly two entries however often this runs. Both start with the
        // preferred flag false, and getPreferredNetworkPosition may set it later.
        simListArrayList.clear();
        simListArrayList.add(new SimList("Sim 1", spNetworkName1, simSerialNumber1, simOperatorCode1, mnc1, mcc1, false, false, ""));
        simListArrayList.add(new SimList("Sim 2", spNetworkName2, simSerialNumber2, simOperatorCode2, mnc2, mcc2, false, false, ""));
        // Must run before loadPreferredSimDetails, which sets flags on these new entries and
        // notifies the new adapter.
        adaptToRecyclerView();
        loadPreferredSimDetails();
    }

    // Entry points for GprsClickDispatcher.
    void onConfigureClicked(View v) { handleConfigureClick(v); }
    /**
     * Each entry point passes the view straight through; the handlers ignore it, so callers may
     * pass any view, or null.
     */
    void onCheckConnectivityClicked(View v) { handleCheckConnectivityClick(v); }
    void onAdvancedSettingsClicked(View v) { handleAdvancedSettingsClick(v); }
}
