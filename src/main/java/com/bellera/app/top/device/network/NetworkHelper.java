/*
 * Queries and toggles the device's network interfaces for a given Context: Wi-Fi, mobile data,
 * Ethernet and feature support. It mixes public Android APIs, reflection on hidden
 * TelephonyManager and EthernetManager methods, and shell commands (netcfg, ifconfig) whose output
 * and effect depend on the device. Most methods catch exceptions, log them and return a fallback
 * such as false, -1, 0 or null instead of throwing. Each call reads fresh system state; the only
 * stored state is the Context.
 */
package com.bellera.app.top.device.network;

import reflection.ReflectionHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bellera.app.top.business.models.WifiModel;
import com.bellera.app.top.utility.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

public class NetworkHelper {
    /**
     * Returned by getWIFISavedNetworkCount when the list is unavailable or the lookup fails.
     */
    public static final int NO_SAVED_NETWORKS = 0;
    /**
     * Used for every system service lookup; Wi-Fi lookups go through its application context.
     */
    private Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    /**
     * True only when the package manager reports Ethernet support and the model check in Utils
     * does not match the current model.
     */
    public boolean checkForEthernetService() {
        if (isDeviceSupportEthernet()) {
            return !Utils.isWizorPOSQD2Model(Utils.getModel());
        }
        return false;
    }

    /**
     * Checks the Java interface list for a name exactly equal to "eth0"; false when the list
     * cannot be read (null). It says nothing about whether the interface is up, which isEthOn
     * checks.
     */
    public boolean doesEthernetExist() {
        List<String> stringList = getListOfNetworkInterfaces();
        return stringList != null && stringList.contains("eth0");
    }

    /**
     * Calls TelephonyManager's getDataEnabled reflectively; getDeclaredMethod only finds methods
     * declared on the runtime class itself, and any lookup or invocation failure, a missing
     * service or a null result is logged and reported as false.
     */
    public boolean getMobileDataStatus() {
        try {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Get the getDataEnabled method using reflection
            Method setDataEnabledMethod = null;
            Objects.requireNonNull(telephonyService);
            setDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            // Call the method to get the data state
            return (Boolean) setDataEnabledMethod.invoke(telephonyService);
        } catch (Exception e) {
            ReflectionHelper.logException(e, new StringBuilder("-MOBILE-DATA-GET-exp-"), 'E');
            return false;
        }
    }

    public int getPreferredCellularDataStatus() {
        // tm is typed Object, so it is used only through reflection; a null service makes getClass
        // throw inside the try, leaving -1.
        final Object tm = context.getSystemService(Context.TELEPHONY_SERVICE);
        int DefaultSIM = -1;
        try {
            final Class cDefSubData = tm.getClass();
            Method mDefSubDatra = cDefSubData.getDeclaredMethod("getDataDefaultSim");
            // setAccessible allows the call even if the method is not public.
            mDefSubDatra.setAccessible(true);
            DefaultSIM = (int) mDefSubDatra.invoke(tm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means the default data SIM could not be read; otherwise this is whatever int the
        // hidden method returns.
        return DefaultSIM;
    }

    /**
     * Buckets RSSI in dBm with inclusive lower bounds: -50 and above Excellent, -70 Good, -80
     * Fair, -100 Weak, lower Very Weak; e.g. -75 fails -70 but passes -80, giving Fair.
     */
    private String getSignalStrengthSuffix(int rssi) {
        return rssi >= -50 ? "Excellent" : (rssi >= -70 ? "Good" : (rssi >= -80 ? "Fair" : (rssi >= -100 ? "Weak" : "Very Weak")));
    }

    /**
     * Returns true once the reflective setDataEnabled call returns without throwing; the data
     * state is not read back.
     */
    private boolean setMobileDataState(boolean mobileDataEnabled) {
        try {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Get the setDataEnabled method using reflection
            Objects.requireNonNull(telephonyService);
            Method setDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);

            // Call the method to set the data state
            setDataEnabledMethod.invoke(telephonyService, mobileDataEnabled);
            return true;
        } catch (Exception e) {
            ReflectionHelper.logException(e, new StringBuilder("-MOBILE-DATA-SET-exp-"), 'E');
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public int getWIFISavedNetworkCount() {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configNetworks = wm.getConfiguredNetworks();
            if (configNetworks != null)
                return configNetworks.size();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return NO_SAVED_NETWORKS;
    }

    /**
     * Builds a WifiModel from the current connection and DHCP info, or returns null if anything
     * throws, such as a missing WifiManager.
     */
    public WifiModel getWifiInformation() {
        try {
            @SuppressLint("WifiManagerLeak") WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            DhcpInfo dhcpInfo;
            dhcpInfo = wifiManager.getDhcpInfo();
            // The SSID is stored exactly as WifiInfo returns it, which on Android is usually
            // wrapped in double quotes.
            String ssid = wifiInfo.getSSID();
            int ipAdd = wifiInfo.getIpAddress();
            @SuppressLint("DefaultLocale")
            String ipAddress = Utils.getFormattedIPAddress(ipAdd);
            String gatewayIp = Utils.getFormattedIPAddress(dhcpInfo.gateway);
            int rssi = wifiInfo.getRssi();
            // Maps RSSI onto 101 levels, giving a value from 0 to 100 that is stored as a
            // percentage.
            int signalLevelPercentage = WifiManager.calculateSignalLevel(rssi, 101);
            // Link speed as reported by WifiInfo, in Mbps.
            int networkSpeed = wifiInfo.getLinkSpeed();
            Utils.logPrint('E', "-wifi_info----ssid--" + ssid);
            Utils.logPrint('E', "-wifi_info----ipAddress--" + ipAddress);
            WifiModel wifiModel = new WifiModel();
            wifiModel.setSsID(ssid);
            wifiModel.setIpAddress(ipAddress);
            wifiModel.setIp(ipAdd);
            wifiModel.setGatewayIP(gatewayIp);
            wifiModel.setRssi(rssi);
            wifiModel.setSignalLevel(signalLevelPercentage);
            wifiModel.setNetworkSpeed(networkSpeed);
            wifiModel.setSignalStrengthSuffix(getSignalStrengthSuffix(rssi));
            return wifiModel;
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return null;
    }

    public boolean getWifiStatus() {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Reports whether the Wi-Fi radio is enabled, not whether it is connected to a
            // network.
            return (wm != null && wm.isWifiEnabled());
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return false;
        }
    }

    public boolean isDeviceSupportBluetooth() {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return false;
        }
    }

    public boolean isDeviceSupportEthernet() {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_ETHERNET);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return false;
        }
    }

    public boolean isDeviceSupportTelephony() {
        try {
            // Reads AIRPLANE_MODE_RADIOS through Settings.System using the Global key name;
            // telephony counts as supported unless the value is exactly "cell,wimax", and a null
            // value makes equals throw, which yields false.
            String airplaneModeRadiosSetting = Settings.System.getString(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_RADIOS);
            return !airplaneModeRadiosSetting.equals("cell,wimax");
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return false;
        }
    }

    public boolean isDeviceSupportWifi() {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return false;
        }
    }

    /**
     * Runs netcfg and reads all of its output; the last line containing "eth0" decides, true only
     * if it also contains "UP", and no eth0 line gives false.
     */
    public boolean isEthOn() {
        Process process = null;
        try {
            boolean isEthOn = false;
            // Run the netcfg command to get network information
            process = Runtime.getRuntime().exec("netcfg");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Read the output lines from the reader
            String line;
            while ((line = reader.readLine()) != null) {
                // Check if the line contains "eth0" and "UP" indicating that the Ethernet interface is up
                if (line.contains("eth0")) {
                    isEthOn = line.contains("UP");
                }
            }

            reader.close(); // Close the BufferedReader

            // Return boolean indicating Ethernet status
            Log.e("OLE", "isEthOn: " + isEthOn);
            return isEthOn;

        } catch (IOException e) {
            e.printStackTrace(); // Print the stack trace for debugging purposes
            return false; // Return false to indicate that Ethernet status could not be determined
        } finally {
            // The process is destroyed on every path, including after an IOException.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * True whenever an active network exists, whether or not it is connected yet.
     */
    public  boolean isNetworkEnabled(){
        ConnectivityManager  cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo= cm.getActiveNetworkInfo();
        if (networkInfo != null){
            return true;
        }
        return false;
    }

    /**
     * Returns every interface name, including interfaces that are down, or null when enumeration
     * fails with SocketException.
     */
    private List<String> getListOfNetworkInterfaces(){
        List<String> stringList = new ArrayList<>();

        Enumeration<NetworkInterface> networkInterfaceEnumeration;
        try {
            networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return null;
        }

        List<NetworkInterface> networkInterfaceList = Collections.list(networkInterfaceEnumeration);

        for(NetworkInterface networkInterface : networkInterfaceList){
            stringList.add(networkInterface.getName());
        }
        return stringList;
    }

    /**
     * Toggles eth0 based on isEthOn: down if it reports up, otherwise up; exec starts the command
     * without waiting for it or checking its exit status.
     */
    public void turnEthernetOnOrOff() {
        try {
            if (isEthOn()) {
                Runtime.getRuntime().exec("ifconfig eth0 down");
            } else
                Runtime.getRuntime().exec("ifconfig eth0 up");
        } catch (IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public void turnOFFWIFI(boolean isOFF) {
        // isOFF is inverted, so true disables Wi-Fi and false enables it.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(!isOFF);
    }

    public boolean turnONCellularData(boolean isON) {
        return setMobileDataState(isON);
    }

    /**
     * Looks up EthernetManager by class name, calls its static getInstance, then
     * setEthernetEnabled on the result; a missing class or method is logged and the call is
     * skipped.
     */
    public void turnOnEthernet(boolean enabled) {
        try {

            Class<?> ethernetManagerClass = Class.forName("android.net.ethernet.EthernetManager");

            //get the getInstance method through reflection and call it
            Object ethernetManagerInstance = ethernetManagerClass.getMethod("getInstance").invoke(ethernetManagerClass);
            //reflect the setEthernetEnabled method and call it on the instance with the requested state
            ethernetManagerClass.getMethod("setEthernetEnabled", boolean.class).invoke(ethernetManagerInstance, enabled);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

}
