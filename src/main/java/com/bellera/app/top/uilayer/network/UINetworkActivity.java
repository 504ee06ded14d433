package com.bellera.app.top.uilayer.network;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.business.models.NetworkTypeModel;
import com.bellera.app.top.device.internet_service.InternetEventListener;
import com.bellera.app.top.device.network.NetworkHelper;
import com.bellera.app.top.device.network.TelephonyManagerPlus;
import com.bellera.app.top.device.network.cellular.MobilDataReceiver;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.NetworkPagerAdapter;
import com.bellera.app.top.uilayer.adapters.NetworkTypesAdapter;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.uilayer.interfaces.ButtonEventListener;
import com.bellera.app.top.uilayer.network.fragments.EthernetFragment;
import com.bellera.app.top.uilayer.network.fragments.GPRSFragment;
import com.bellera.app.top.uilayer.network.fragments.WIFIFragment;
import com.bellera.app.top.utility.MyAsyncTask;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network settings screen. List positions 0 GPRS, 1 Wi-Fi, 2 Ethernet match the pager pages and
 * the NETWORK extra mapping; position 3, Bluetooth, is always shown unsupported.
 */
public class UINetworkActivity extends BaseActivity implements MyCallback, ButtonEventListener {

    private Context context;
    private final ArrayList<NetworkTypeModel> networkTypeModelArrayList = new ArrayList<>();
    private NetworkTypesAdapter networkTypesAdapter = null;
    private AppCompatImageView closeImage;
    private AppCompatTextView titleTxt;
    private RecyclerView switchRecyclerView;
    private ViewPager networkViewPager;
    private GPRSFragment gprsFragment = null;
    private WIFIFragment wifiFragment = null;
    private EthernetFragment ethernetFragment = null;
    /**
     * Compared against 0 in the connectivity listener to react only while the GPRS page is chosen.
     */
    private int selectedPosition = 0;
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    private ButtonEventListener buttonEventListener = null;

    private AppDatabase database = null;
    private DAO dao = null;
    Activity activity;

    //MyThread for screentimeout
    MyThread screenTimeOutThread;
    Executor executor;
    int uicount = 0;

    /**
     * Adapts the pager fragments to the UI.
     * This method initializes and sets up fragments for GPRS, WIFI, and Ethernet,
     * and associates them with the NetworkPagerAdapter.
     */
    private void adaptPagerFragments(String deviceModel) {

        NetworkPagerAdapter networkPagerAdapter = new NetworkPagerAdapter(getSupportFragmentManager());
        gprsFragment = GPRSFragment.newInstance(buttonEventListener, deviceModel);
        wifiFragment = WIFIFragment.newInstance(buttonEventListener, deviceModel);
        ethernetFragment = EthernetFragment.newInstance();
        networkPagerAdapter.setGprsFragment(gprsFragment);
        networkPagerAdapter.setWIFIFragment(wifiFragment);
        networkPagerAdapter.setEthernetFragment(ethernetFragment);

        networkViewPager.setAdapter(networkPagerAdapter);
    }

    /**
     * Adapts the list of items to a RecyclerView.
     * Initializes the networkTypesAdapter with the context and a list of network types,
     * sets it to the switchRecyclerView adapter, and sets up an item click listener.
     */
    private void adaptToRecyclerView() {
        networkTypesAdapter = new NetworkTypesAdapter(context, networkTypeModelArrayList);
        // The adapter is rebuilt on every populateList call, so the click listener and selection
        // are reapplied each time.
        switchRecyclerView.setAdapter(networkTypesAdapter);
        networkTypesAdapter.setListItemClickListener(this::onItemSelected);
        checkForNetworkType();
    }

    /**
     * Check which network option user has chosen. According to selected network Type the Item will get selected.
     */
    private void checkForNetworkType() {
        try {
            // A missing, empty or unknown NETWORK extra falls back to setDefaultItem. Any
            // exception is logged and no item is selected.
            if (getIntent().hasExtra("NETWORK")) {
                String networkType = getIntent().getExtras().getString("NETWORK");
                if (Utils.checkStringValue(networkType)) {
                    if (networkType.equalsIgnoreCase("MOBILE")) {
                        setItemSelection(0);
                    } else if (networkType.equalsIgnoreCase("WIFI")) {
                        setItemSelection(1);
                    } else if (networkType.equalsIgnoreCase("ETHERNET")) {
                        setItemSelection(2);
                    } else {
                        setDefaultItem();
                    }
                } else {
                    setDefaultItem();
                }
            } else {
                setDefaultItem();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Closes the current page and sets the result code.
     *
     * @param result The result code to be set when closing the page.
     */

    private void closePage(int result) {
        Intent resultIntent = new Intent();
        setResult(result, resultIntent);
        finish();
    }

    /**
     * Handles events when a item from the network is selected.
     *
     * @param position position of the selected item.
     * @param object   Additional information about the selected item, such as NetworkTypeModel.
     */
    private void onItemSelected(int position, Object object) {
        // Any item tap restarts the idle countdown.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
        try {
            // selectedPosition changes only when the pager exists.
            if (networkViewPager != null) {
                selectedPosition = position;
                networkViewPager.setCurrentItem(position);
            }

            if (object instanceof NetworkTypeModel) {
                NetworkTypeModel networkTypeModel = (NetworkTypeModel) object;
                titleTxt.setText(networkTypeModel.getTitle());
            }
        } catch (Exception e) {
            Utils.logPrint('E', ":--exp--" + e);
        }
    }

    /**
     * To get device details
     */
    private void getDeviceDetailsInfo() {
        MyAsyncTask myAsyncTask = new MyAsyncTask();

        myAsyncTask.setAsyncInterface(new AsyncTaskListener() {
            @Override
            public void onDoInBackGround() {
                DeviceDetails deviceDetails = dao.getDeviceDetails();
                myAsyncTask.setData(deviceDetails);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                try {
                    Object object = myAsyncTask.getData();

                    if (object instanceof DeviceDetails) {
                        DeviceDetails deviceDetails = (DeviceDetails) object;
                        Utils.logPrint('E',"--WIFI-DeviceShort--"+deviceDetails.deviceModelSHORT);
                        // The pager must get its adapter before the list is rebuilt, so that
                        // setItemSelection can move it to the chosen page.
                        adaptPagerFragments(deviceDetails.deviceModelSHORT);
                        initSwitchRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }

            }
        });

        myAsyncTask.execute();
    }

    /**
     * Static and shared by all instances; null means no receiver is registered.
     */
    public static MobilDataReceiver mobileDataEventReceiver;

    private static MobilDataReceiver getInternetEventReceiverInstance() {
        if (mobileDataEventReceiver == null) {
            mobileDataEventReceiver = new MobilDataReceiver();
        }
        return mobileDataEventReceiver;
    }


    @Override
    public void onTouchEvent()
    {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void onCloseClick(UINetworkActivity activity, View view) {
        activity.closeImageClicked(view);
    }

    /**
     * Handles the click event for the close image.
     *
     * @param view The view that was clicked.
     */
    private void closeImageClicked(View view) {
        // Uses a result code separate from the timeout close (1).
        closePage(23);
    }

    /**
     * Initializes the switch RecyclerView with a grid layout manager
     * and populates it with data.
     */
    private void initSwitchRecyclerView() {
        switchRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        populateList();
    }


    private void initialiseDB() {
        this.database = AppDatabase.getDatabase(activity);
        this.dao = this.database.dao();
    }

    /**
     * Initializes various UI components.
     * This method finds and assigns references to the UI components defined in the layout.
     */
    private void initialization() {
        closeImage = findViewById(R.id.an_closeImage);
        titleTxt = findViewById(R.id.an_titleTxt);
        switchRecyclerView = findViewById(R.id.an_switchRecyclerView);
        networkViewPager = findViewById(R.id.an_networkPager);

    }

    /**
     * Notifies the {@link #networkTypesAdapter} that the data set has changed.
     */
    private void notifyNetworkTypeAdapter() {
        if (networkTypesAdapter != null) {
            networkTypesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Populates the network type list based on device capabilities
     * and updates the adapter with the list items.
     */
    private void populateList() {
        NetworkHelper networkHelper = new NetworkHelper(context);
        boolean isSimSupported = networkHelper.isDeviceSupportTelephony();
        boolean isWIFISupported = networkHelper.isDeviceSupportWifi();
        //Bluetooth and NFC is not implemented
        boolean isEthernetSupported = networkHelper.checkForEthernetService();
        Utils.logPrint('I',"isSimSupported"+isSimSupported);
        Utils.logPrint('I',"isWIFISupported"+isWIFISupported);
        Utils.logPrint('I',"isEthernetSupported"+isEthernetSupported);

        // Clearing first keeps the list at four items when this runs again after device details
        // load.
        networkTypeModelArrayList.clear();
        // New models start unselected, so after a rebuild only the item passed to setItemSelection
        // is marked.
        networkTypeModelArrayList.add(new NetworkTypeModel(R.color.blue_dark1, R.drawable.ic_gprs, getResources().getString(R.string.gprs), isSimSupported, false));
        networkTypeModelArrayList.add(new NetworkTypeModel(R.color.orange_dark1, R.drawable.ic_wifi_white, getResources().getString(R.string.wifi), isWIFISupported, false));
        networkTypeModelArrayList.add(new NetworkTypeModel(R.color.red, R.drawable.ic_ethernet, getResources().getString(R.string.ethernet), isEthernetSupported, false));
        networkTypeModelArrayList.add(new NetworkTypeModel(R.color.green_light1, R.drawable.ic_bluetooth, getResources().getString(R.string.bluetooth), false, false));
        adaptToRecyclerView();
    }

    /**
     * Sets up click listeners for the UI components.
     * This method attaches click listeners to the relevant UI components to handle user interactions.
     */
    private void setClickEvents() {
        closeImage.setOnClickListener(this::closeImageClicked);

    }

    /**
     * Sets the default network selection based on device capabilities.
     * If telephony is supported and a SIM is present, sets the GPRS option as default.
     * Otherwise sets the Ethernet option if Ethernet is supported,
     * else the WiFi option.
     */
    private void setDefaultItem() {
        NetworkHelper networkHelper = new NetworkHelper(context);
        boolean isSimSupported = networkHelper.isDeviceSupportTelephony();
        boolean isWIFISupported = networkHelper.isDeviceSupportWifi();
        //Bluetooth and NFC is not implemented
        boolean isEthernetSupported = networkHelper.checkForEthernetService();
        Utils.logPrint('I',"isEthernetSupported"+isEthernetSupported);

        TelephonyManagerPlus manager = new TelephonyManagerPlus(context);
        int simState = manager.getSimState();

        if (isSimSupported && simState != TelephonyManager.SIM_STATE_ABSENT) {
            setItemSelection(0);
        } else if (isWIFISupported) {
            if (isEthernetSupported) {
                setItemSelection(2);
            } else {
                setItemSelection(1);
            }
        } else if (isEthernetSupported) {
            setItemSelection(2);
        } else {
            setItemSelection(1);
        }
    }

    /**
     * Sets the selected item for the network type.
     * This method updates the title text, marks the selected item in the list,
     * sets the current item in the ViewPager, and notifies the adapter of the change.
     *
     * @param position The position of the item to be selected in the network type list.
     */
    private void setItemSelection(int position) {
        selectedPosition = position;
        titleTxt.setText(networkTypeModelArrayList.get(position).getTitle());
        networkTypeModelArrayList.get(position).setSelected(true);
        networkViewPager.setCurrentItem(position);
        notifyNetworkTypeAdapter();
    }

    @Override
    public void callBack(int callbackType) {
        Utils.logPrint('I', "callback return UI network" + callbackType);
        closePage(1);
    }

    @Override
    public void onActionDone() {
        startScreenTimeOutThread();
    }


    @Override
    public void onButtonClicked() {
        stopScreenTimeOutThread();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        context = this;
        activity = this;
        buttonEventListener = this;
        // The DAO must exist before getDeviceDetailsInfo reads it in the background.
        initialiseDB();
        initialization();
        getDeviceDetailsInfo();
        setClickEvents();
        // Builds the list right away; it is rebuilt once device details arrive.
        initSwitchRecyclerView();
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause pairs with registering after super.onResume, so the
        // receiver is active only while in front.
        unRegisterInterNetBroadcast();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerInterNetBroadCast();
    }

    @Override
    public void onDestroy() {
        stopScreenTimeOutThread();
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
        super.onDestroy();

    }


    /**
     * Starts the screen timeout thread.
     * This method initializes the screen timeout thread, marks it as running
     * and executes it.
     */

    private void startScreenTimeOutThread() {

        screenTimeOutThread = new MyThread(this, (MyCallback) this,uicount);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UI network activity ");
    }

    /**
     * Stops the screen timeout thread.
     * This method sets the running flag of the screen timeout thread to false,
     * indicating that it should stop execution.
     */
    public void stopScreenTimeOutThread() {
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UInetwork ");
    }

    /**
     * Registers an internet broadcast receiver to listen for connectivity changes.
     * This method creates an IntentFilter for connectivity change actions, registers
     * the custom mobile data event receiver, and sets a listener for internet events.
     */
    public void registerInterNetBroadCast() {
        // Registers only when none is registered, so repeated onResume calls do not register
        // twice. The listener is attached to the new receiver and refers to this activity.
        if (mobileDataEventReceiver == null) {
            Utils.logPrint('E',"UI-NETWORK-internet--instance--created");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(getInternetEventReceiverInstance(), intentFilter);

            if (mobileDataEventReceiver != null) {
                mobileDataEventReceiver.setInternetEventListener(new InternetEventListener() {

                    @Override
                    public void onNetworkConnected(String networkType) {
                        Utils.logPrint('E', "UI-NETWORK-----CONNECTED--" + networkType);

                        // Reacts only when the GPRS page is visible, chosen and the connected type
                        // is MOBILE.
                        if (gprsFragment != null && gprsFragment.isVisible()) {
                            if (selectedPosition == 0) {
                                if (networkType.equalsIgnoreCase("MOBILE")) {
                                    gprsFragment.checkConnectivityOfPreferredNetwork(UINetworkActivity.this);
                                }
                            }
                        }

                    }

                    @Override
                    public void onNetworkNotConnected() {
                        Utils.logPrint('E',"UI-NETWORK----NOT-CONNECTED--");
                    }
                });
            }
        }
    }

    /**
     * Unregisters the broadcast receiver that listens for internet connectivity changes.
     * If the receiver is currently registered, it will be unregistered and set to null.
     */
    public void unRegisterInterNetBroadcast() {
        if (mobileDataEventReceiver != null) {
            Utils.logPrint('E',"UI-NETWORK-internet--instance--destroyed");
            unregisterReceiver(mobileDataEventReceiver);
            // Nulling lets the next onResume register a fresh receiver.
            mobileDataEventReceiver = null;
        }
    }

    /**
     * Starts a service connection.
     *
     * @param packageName The package name of the service.
     * @param className   The fully qualified class name of the service.
     * @param conn        The callback interface to monitor the service connection.
     * @return true if the connection was successfully started, false otherwise.
     */
    public boolean startConnectService(Context context, String packageName, String className, ServiceConnection conn) {
        ComponentName intentService = new ComponentName(packageName, className);
        return startConnectService(context, intentService, conn);
    }

    /**
     * Starts a service connection with a specified component name.
     *
     * @param component The component name identifying the service to connect to.
     * @param conn      The callback interface to monitor the service connection.
     * @return true if the connection was successfully started, false otherwise.
     */
    public boolean startConnectService(Context context, ComponentName component, ServiceConnection conn) {
        Intent intent = new Intent();
        // Both package and component are set on the intent. BIND_AUTO_CREATE starts the service if
        // it is not running; the bindService result is returned unchanged.
        intent.setPackage(component.getPackageName());
        intent.setComponent(component);
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }
}
