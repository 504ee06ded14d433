/*
 * Checks internet reachability by requesting a fixed HTTPS page on a background thread and
 * reporting the outcome to a callback. The constructor opens the connection at once and hands it
 * to the callback through getUrlConnection, doInBackground optionally waits four seconds and then
 * connects, and onPostExecute calls onInternetConnected only for an HTTP 200 response and
 * onInternetNotConnected otherwise.
 */
package com.bellera.app.top.business.network_manager;

import android.os.AsyncTask;

import com.bellera.app.top.utility.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkChecker extends AsyncTask<String, String, Boolean> {

    private HttpURLConnection httpURLConnection = null;
    private boolean isWaitAndCheck;
    private NetworkCheckerInterFace networkCheckerInterFace;

    @Override
    public void onPreExecute() {
        super.onPreExecute();


    }

    @Override
    public Boolean doInBackground(String... strings) {

        try {

            // The wait runs before connecting; an interrupt during it ends the check as not
            // connected.
            if (isWaitAndCheck){
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    Utils.logPrint('E', "--Sleep-Exception--" + e.getMessage());
                    return false;
                }
            }

            // Settings go on the connection opened in the constructor, so each instance serves one
            // check; if opening failed the field is null, and the resulting exception is caught
            // below as false.
            httpURLConnection.setRequestProperty("User-Agent", "test");
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setConnectTimeout(60*1000);//This is in milli seconds
            httpURLConnection.setReadTimeout(60*1000);//This is in milli seconds
            httpURLConnection.connect();

            // Only status 200 counts; any other final status code reports not connected.
            return (httpURLConnection.getResponseCode() == 200);

        }catch (IOException e) {
            return false;
        }catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean b) {
        if (b)onInterNetConnected();
        else onInterNetNotConnected();
    }

    public NetworkChecker(boolean isWaitAndCheck, NetworkCheckerInterFace networkCheckerInterFace){
        this.isWaitAndCheck = isWaitAndCheck;
        this.networkCheckerInterFace = networkCheckerInterFace;
        initConnection();
    }

    private void initConnection(){
        try {
            URL url = new URL("https://www.google.co.in/");
            httpURLConnection = (HttpURLConnection)url.openConnection();
            if (networkCheckerInterFace != null){
                networkCheckerInterFace.getUrlConnection(httpURLConnection);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onInterNetConnected(){
        if (networkCheckerInterFace != null){
            networkCheckerInterFace.onInternetConnected();
        }
    }

    private void onInterNetNotConnected(){
        if (networkCheckerInterFace != null){
            networkCheckerInterFace.onInternetNotConnected();
        }
    }
}
