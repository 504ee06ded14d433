/*
 * Carries request and reply traffic over the local network in both directions. Outgoing requests
 * go out as HTTP GETs to port 9001 from a worker thread, and the reply body or an error message
 * goes to an onTxnListener. Incoming traffic uses one static ServerSocket opened by
 * startListening; run accepts a connection on it and either decodes one command for an
 * onCmndListener or parses #Resp-framed pairing messages for an onPairingReceiver. The accepted
 * socket stays in the static field s, so sendResp and sendInterimResp reply on it with the same
 * framing. The expected order is startListening, then run, then the send methods, with closeSocket
 * and closeServerSocket releasing the sockets.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;


import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

public class ServerSocketClass {
    /**
     * Seconds used both as the per-read timeout on the accepted socket (30 × 1000 = 30000 ms) and
     * as the loop bound in run, so the listen loop makes at most 31 passes (counts 0 through 30).
     */
    int SOCKET_TIMEOUT = 30;
    /**
     * Shared by every instance: startListening opens it, run accepts on it, and closeServerSocket
     * closes it without clearing the field.
     */
    public static ServerSocket ss;
    /**
     * Most recently accepted connection; kept static so sendResp and sendInterimResp can reply on
     * it after run has returned.
     */
    public static Socket s;
    /**
     * Each constructor sets just one listener and leaves the others null; the methods call their
     * listener without checking, so processTxn needs an instance built with an onTxnListener, and
     * run needs onCmndListener when isCmndReq is true and onPairingReceiver otherwise.
     */
    onCmndListener onCmndListener;
    onPairingReceiver onPairingReceiver;

    onDataReceiver onDataReceiver;
    onTxnListener onTxnListener;

    boolean restartPair = false;
    /**
     * Text of the latest read in run; it is a field rather than a local, so its value after the
     * loop decides whether a timeout failure is reported.
     */
    String str = "";

    public static final String connectException = "ConnectException";

    public ServerSocketClass(onCmndListener onCmndListener) {
        this.onCmndListener = onCmndListener;
    }

    public ServerSocketClass(boolean isRestart, onPairingReceiver onPairingReceiver) {
        this.onPairingReceiver = onPairingReceiver;
        restartPair = false;
    }

    public ServerSocketClass(onPairingReceiver onPairingReceiver) {
        this.onPairingReceiver = onPairingReceiver;
    }

    public ServerSocketClass(onDataReceiver onDataReceiver) {
        this.onDataReceiver = onDataReceiver;
    }

    public ServerSocketClass(onTxnListener onTxnListener) {
        this.onTxnListener = onTxnListener;
    }

    public interface onCmndListener {
        void onSuccess(String msg);

        void onFailure(String msg);
    }

    public interface onPairingReceiver {

        void onSuccess(String msg);

        void onFailure(String msg);

        void onInterimResp(String msg);
    }


    public interface onTxnListener {
        void onSuccess(String msg);

        void onFailure(String msg);

    }

    public interface onDataReceiver {
        void onSuccess(String msg);
        void onFailure(String msg);
    }

    /**
     * Returns at once; the HTTP exchange and its listener callback happen on a new thread, so the
     * listener must post any UI work to the main thread itself.
     */
    public void processTxn(final Context context, final String jsonObj1, final String cmd1) {
        new Thread(() -> invokeProcessTxn(this, context, cmd1, jsonObj1)).start();
    }

    // Entry point used by the worker thread started in processTxn.
    public static void invokeProcessTxn(ServerSocketClass serverSocketClass, Context context, String cmd1, String jsonObj1) {
        serverSocketClass.runProcessTxn(context, cmd1, jsonObj1);
    }

    private void runProcessTxn(Context context, String cmd1, String jsonObj1) {
        String ipAddr;
        HttpURLConnection urlConnection = null;
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        // Print commands go to the address saved under masterIpAddr; every other command goes to
        // pinPadIpAddress. A missing preference comes back as the empty default.
        if (cmd1.equalsIgnoreCase("PrintCommand=")) {
            ipAddr = commonAppPreference.getString("masterIpAddr", "");
        } else {
            ipAddr = commonAppPreference.getString("pinPadIpAddress", "");
        }
        // The request is sent only when logAndCheck returns true for the chosen address; otherwise
        // the listener gets the ipaddreq message.
        if (SoftPosHelpers.logAndCheck("ipAddr:::", ipAddr, 'I', ipAddr)) {
            try {
                String urlReq = "http://" + ipAddr + ":9001/?" + cmd1 + URLEncoder.encode(jsonObj1, "UTF-8");
                Utils.logPrint('I', "urlReq:::" + urlReq);
                URL url = new URL(urlReq);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(10 * 1000);   // 10 seconds
                urlConnection.setReadTimeout(60 * 1000); // 60 seconds
                urlConnection.connect();
                int status = urlConnection.getResponseCode();
                Utils.logPrint('I', "status:::" + status);
                // Any code other than 200 ends the call with a failure carrying the code; the
                // finally block still disconnects.
                if (status != HttpURLConnection.HTTP_OK) {
                    onTxnListener.onFailure("status error::" + status);
                    return;
                }
                InputStream is = urlConnection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                // Reads one char at a time until -1 marks the end of the stream, decoding with the
                // platform default charset, and hands the whole body to onSuccess.
                int data = isr.read();
                final StringBuffer buffer = new StringBuffer();
                while (data != -1) {
                    final char current = (char) data;
                    data = isr.read();
                    buffer.append(current);
                }
                onTxnListener.onSuccess(buffer.toString());
            } catch (FileNotFoundException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                onTxnListener.onFailure(context.getResources().getString(R.string.file_not_found));
            } catch (ConnectException | NoRouteToHostException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                onTxnListener.onFailure(context.getResources().getString(R.string.connect_exception));
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                onTxnListener.onFailure(context.getResources().getString(R.string.connect_exception));
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } else {
            onTxnListener.onFailure(context.getString(R.string.ipaddreq));
        }
    }

    /**
     * Waits on the shared server socket inside an AsyncTask background task and reports through
     * the listener chosen by isCmndReq; startListening must have opened ss first. Listener
     * callbacks run on that background thread.
     */
    public void run(final Context context, final Activity activity, final int socketTimeOut, final boolean isCmndReq, final String transType) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If ss was never opened, accepting is skipped and only the empty-str check
                    // below can report a failure.
                    if (ss != null) {
                        Utils.logPrint('I', "ss Socket:= " + ss);
                        // accept blocks for at most 40 seconds; past that it throws
                        // SocketTimeoutException, handled below as socket_timeout.
                        ss.setSoTimeout(40000);
                        Utils.logPrint('I', "ready to accept");
                        s = ss.accept();
                        s.setKeepAlive(true);
                        // A read waiting longer than SOCKET_TIMEOUT seconds throws
                        // SocketTimeoutException, which leaves the loop through the catch below.
                        s.setSoTimeout(SOCKET_TIMEOUT * 1000);
                        s.setReuseAddress(true);
                        int SS_COUNT=0;
                        // Each pass reads once, then either handles a command or a final pairing
                        // response and leaves, or sleeps one second and reads again.
                        while(SS_COUNT<=SOCKET_TIMEOUT) {
                            //-----------begin to listen -----------------
                            byte[] respBytes = new byte[2048];
                            // One read takes at most 2048 bytes; the count it returns is not kept,
                            // so the unfilled rest of the buffer stays zero.
                            s.getInputStream().read(respBytes);
                            str = new String(respBytes);
                            // Drops U+FFFD replacement characters left by bytes that do not decode
                            // in the default charset; trim then removes the zero bytes, since it
                            // strips every char up to U+0020, so a read that got nothing leaves
                            // str empty.
                            str = str.replace("\uFFFD", "").trim();
                            if (Utils.checkStringValue(str)) {
                                // Command mode: the first non-empty read is treated as one whole
                                // command, acknowledged, and the socket closed.
                                if (isCmndReq) {
                                    Utils.logPrint('I', "decryptedReq:::-------" + str);
                                    if (Utils.checkStringValue(str)) {
                                        CommonAppPreference pref = new CommonAppPreference(context);
                                        String pairTypePref = pref.getString("pairingType", "");
                                        Utils.logPrint('I', "paringType:::-------" + pairTypePref);
                                        String key = pref.getString("serverPubKey", "");
                                        // Key and pairing type both come from preferences; the
                                        // pairing type also decides the Base64 step below.
                                        String decryptedReq = CryptClass.decryptByPlainMasterKey(activity, str, key, pairTypePref);
                                        // Only a pairing type of PLAIN keeps the decrypted text as
                                        // is; ENCRYPT and any other value, including an empty one,
                                        // are Base64-decoded first.
                                        if (pairTypePref.equalsIgnoreCase("ENCRYPT")) {
                                            decryptedReq = new String(Base64.decode(decryptedReq, Base64.DEFAULT));
                                        } else if (!pairTypePref.equalsIgnoreCase("PLAIN")) {
                                            decryptedReq = new String(Base64.decode(decryptedReq, Base64.DEFAULT));
                                        }
                                        Utils.logPrint('I', "decryptedReq:::" + decryptedReq);
                                        // The acknowledgement reaches the sender before the
                                        // listener runs, and the connection is closed right after
                                        // the listener returns.
                                        s.getOutputStream().write("Command Received.".getBytes());
                                        onCmndListener.onSuccess(decryptedReq);
                                    } else {
                                        onCmndListener.onFailure(context.getResources().getString(R.string.no_data));
                                    }
                                    s.close();
                                    break;
                                } else {
                                    Utils.logPrint('I', "str Master response received=--------- " + str);
                                    // Pairing mode: text without a #Resp marker is ignored and the
                                    // loop reads again.
                                    if (str.contains("#Resp")) {
                                        // Element 0 is whatever came before the first marker and
                                        // is skipped; for example "x#RespA#RespB" splits to ["x",
                                        // "A", "B"] and only A and B are handled, in order.
                                        String[] respData = str.split("#Resp");
                                        for (int i = 1; i < respData.length; i++) {
                                            Utils.logPrint('E', "respData[i]:" + respData[i]);
                                            if (respData[i].contains("InterimResp=")) {
                                                // 12 is the length of "InterimResp=", so
                                                // "InterimResp=42#ETX" yields "42#ETX"; any trailing
                                                // frame marker stays in the string. Interim parts do
                                                // not end the loop.
                                                int startIndex = respData[i].indexOf("InterimResp=") + 12;
                                                String interimResp = respData[i].substring(startIndex);
                                                onPairingReceiver.onInterimResp(interimResp);
                                            } else {
                                                try {
                                                    String resp = respData[i];
                                                    if (resp != null) {
                                                        // Only a status field equal to Success, ignoring
                                                        // case, counts as success; a missing status, any
                                                        // other value or an exception while parsing reports
                                                        // the raw part as a failure.
                                                        String status = new ReportTypes.SpinBuffer(resp).optString("status");
                                                        if (Utils.checkStringValue(status) && status.equalsIgnoreCase("Success")) {
                                                            Utils.logPrint('E', "object1:" + status);
                                                            Utils.logPrint('I', "Pairing is successful-----" + str);
                                                            onPairingReceiver.onSuccess(respData[i]);
                                                        } else {
                                                            Utils.logPrint('I', "Pairing is else failure-----" + str);
                                                            onPairingReceiver.onFailure(respData[i]);
                                                        }

                                                    } else {
                                                        Utils.logPrint('I', "Pairing is else failure-----" + str);
                                                        onPairingReceiver.onFailure(respData[i]);
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    Utils.logPrint('I', "Pairing is else failure-----" + str);
                                                    onPairingReceiver.onFailure(respData[i]);
                                                }
                                                // The first non-interim part ends the task after its
                                                // callback; later parts in the same read are not
                                                // handled, and s is left open for sendResp.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached after an empty read or after pairing text that needed no
                            // final callback.
                            Thread.sleep(1000);
                            SS_COUNT++;
                        }
                    }
                    // Reached when ss is null, after a command break, or when the loop runs out;
                    // failure is reported only if the last read left str empty, so a loop that
                    // ended on non-empty interim text reports nothing here.
                    if (!Utils.checkStringValue(str)) {
                        if (isCmndReq) {
                            onCmndListener.onFailure(context.getResources().getString(R.string.no_data));
                        } else {
                            onPairingReceiver.onFailure(context.getResources().getString(R.string.time_out_msg));
                        }
                    }
                } catch (SocketTimeoutException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    if (isCmndReq) {
                        onCmndListener.onFailure(context.getResources().getString(R.string.socket_timeout));
                    } else {
                        onPairingReceiver.onFailure(context.getResources().getString(R.string.socket_timeout));
                    }
                } catch (IOException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    if (isCmndReq) {
                        onCmndListener.onFailure(context.getResources().getString(R.string.connect_exception));
                    } else {
                        onPairingReceiver.onFailure(context.getResources().getString(R.string.connect_exception));
                    }
                    try {
                        if (s != null && s.isConnected()) {
                            s.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } catch (InterruptedException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    if (isCmndReq) {
                        onCmndListener.onFailure(context.getResources().getString(R.string.connect_exception));
                    } else {
                        onPairingReceiver.onFailure(context.getResources().getString(R.string.connect_exception));
                    }
                    try {
                        if (s != null && s.isConnected()) {
                            s.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Frames the text as #RespInterimResp=<text>#ETX, the shape run's interim branch parses, and
     * writes it on the last accepted socket; with no connected socket it only logs, and write
     * errors are logged and swallowed, so callers get no signal.
     */
    public static void sendInterimResp(String respParamObj) {
        try {
            if (s != null && s.isConnected()) {
                Utils.logPrint('I', "respParamObj:::" + respParamObj);
                OutputStream os = s.getOutputStream();
                respParamObj = "#RespInterimResp=" + respParamObj + "#ETX";
                os.write(respParamObj.getBytes());
            } else {
                Utils.logPrint('I', "sendInterimResp  respParamObj------:::" + respParamObj);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Frames the text as #Resp<text>#ETX on the last accepted socket; for example
     * {"status":"Success"} is sent as #Resp{"status":"Success"}#ETX. Errors and a missing
     * connection are only logged.
     */
    public static void sendResp(String respParamObj) {
        try {
            if (s != null && s.isConnected()) {
                Utils.logPrint('I', "respObj:::" + respParamObj);
                OutputStream os = s.getOutputStream();
                respParamObj = "#Resp" + respParamObj + "#ETX";
                os.write(respParamObj.getBytes());
            } else {
                Utils.logPrint('I', "socket not connected respObj:::" + respParamObj);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Opens ss on the port when it is null or closed; an already open socket is kept and the port
     * argument is then ignored. A bind failure is logged rather than thrown, so callers see it
     * only as a failure from a later run.
     */
    public static void startListening(int port) {
        try {
            if (ss == null) {
                Utils.logPrint('I', "start listening");
                ss = new ServerSocket(port);
                ss.setReuseAddress(true);
            } else if (ss != null && ss.isClosed()) {
                Utils.logPrint('I', "open and start listening");
                ss = new ServerSocket(port);
                ss.setReuseAddress(true);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            try {
                if (ss != null) {
                    ss.close();
                }
            } catch (Exception e2) {
                Utils.logPrint('E', Utils.stackTraceToString(e2));
            }
        }
    }

    /**
     * Closing makes a blocked accept in run throw, which reports through its IOException handler;
     * ss stays non-null, and startListening reopens it through its isClosed check.
     */
    public static void closeServerSocket() {
        Utils.logPrint('I', "closeServerSocket::::");
        if (ss != null) {
            try {
                ss.close();
            } catch (IOException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }

    /**
     * Closes the last accepted connection without clearing s.
     */
    public static void closeSocket() {
        Utils.logPrint('I', "closeSocketserver::::");
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
    }
}
