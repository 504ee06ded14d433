/*
 * Resolves the host names held in the stored host configuration to IP address strings and saves
 * any changed address back through the DAO. getIp wraps the host in an https URL, takes its host
 * part and resolves it with InetAddress; any failure is logged and turns into an empty string.
 * getIpAddress loads HostConfig, picks the txn, stream or portal entry by the type string, and
 * when the resolved address differs from the stored one it writes it, reloads the config and hands
 * the reloaded value to the callback.
 */
package com.bellera.app.top.uilayer.IpCovertion;

import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class IPAdressConversion {


    public static String getIp(String url)  {
        InetAddress address = null;
        try {
            // The scheme and trailing slash let URL split out the host, so "abc.test:8443" yields
            // host "abc.test" with the port dropped.
            URL hostUrl = new URL("https://"+url+"/");
            address = InetAddress.getByName(hostUrl.getHost());
            return address.getHostAddress();
        }
        catch (UnknownHostException e){
            Utils.logPrint('E', Utils.stackTraceToString(e));

        } catch (MalformedURLException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));

        }
        // An empty string is the failure result, and getIpAddress compares and stores it like any
        // address.
        return "";
    }

    public static void getIpAddress(DAO dao,String type, IpAddressCallback callback){
        HostConfig hostConfig = dao.getHostConfig();

        switch (type){

            case "txn_ip":
                String Tip = getIp(hostConfig.txn_url);
                // An empty stored value always takes the update path, even when resolution also
                // fails and Tip is "".
                if(!hostConfig.getTxn_ip().isEmpty() && hostConfig.getTxn_ip().equals(Tip)){
                    callback.onIpAddressReceived("Same Ip Address");
                }else{
                    hostConfig.setTxn_ip(Tip);
                    dao.updateHostInfo(hostConfig);
                    // The callback receives the value re-read from the DAO after the update, not
                    // Tip itself.
                    String ip2 = dao.getHostConfig().getTxn_ip();
                    callback.onIpAddressReceived(ip2);
                }
                break;
            case "stream_ip":
                // A matching stream address produces no callback at all, unlike the txn branch,
                // which reports "Same Ip Address".
                if(hostConfig.getStream_ip().equals(getIp(hostConfig.stream_url))){

                }else{
                    hostConfig.setStream_ip(getIp(hostConfig.stream_url));
                    dao.updateHostInfo(hostConfig);
                    String ip1 = dao.getHostConfig().getStream_ip();
                    callback.onIpAddressReceived(ip1);
                }

                break;
            case "portal_ip":
                if(hostConfig.getPortal_ip().equals(getIp(hostConfig.portal_url))){

                }else{
                    hostConfig.setPortal_ip(getIp(hostConfig.portal_url));
                    dao.updateHostInfo(hostConfig);
                    String ip2 = dao.getHostConfig().getPortal_ip();
                    callback.onIpAddressReceived(ip2);
                }
                break;
        }
    }



}
