/*
 * Sends one request frame to a transaction host over TCP and reports the outcome to an
 * OnMessageReceived listener. run and runTxn pick the host and port, first from stored preferences
 * and then from the database host config, and connectToTcp sets the shared
 * Constants.SOCKET_TIMEOUT from the screen timer before calling connectSocket. connectSocket
 * starts two tasks: a watchdog that waits two seconds and then runs a countdown of SOCKET_TIMEOUT
 * plus 35 seconds, and a communication task that connects, writes the request and reads one
 * length-prefixed reply. The tasks share the socket, the timer and the mRun, mRun_stop and
 * run_while_loop flags. Whichever path finishes first cancels the rest and makes one listener
 * callback. pack and unpack build request frames and read reply text.
 */
package com.bellera.app.top.business.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.business.BLTransaction;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.interfaces.AsyncTaskListener;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.CommunicationAsyncTask;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * This class handles communications between the client and the server, and also send information back to the server based
 * on some response from the server
 */

public class TCPClient {

    /**
     * Set true by run and runTxn before connecting and cleared by stopClient; both read loops keep
     * going only while it is true, so each delivered reply or timeout ends the loop on its next
     * pass.
     */
    private boolean mRun;
    /**
     * Receives every outcome; most call sites check it for null first.
     */
    private OnMessageReceived mMessageListener = null;
    /**
     * The socket opened by the communication task in connectSocket. It is kept in a field so the
     * countdown timer can close it and set it to null when the overall time runs out.
     */
    java.net.Socket socket = null;
    public static boolean socket_connecting = false;
    /**
     * Connect timeout in milliseconds, passed to socket.connect in connectSocket and written into
     * the log text; the read timeout comes from Constants.SOCKET_TIMEOUT instead.
     */
    private final int timeout = 30000;
    /**
     * The current communication task; each exit path cancels it.
     */
    CommunicationAsyncTask asyncTask = null;
    /**
     * This buffer and logCatList are only assigned by run or runTxn when logging is required, so
     * addBothLog writes nothing until then.
     */
    private StringBuilder txnFlowLogList;
    private StringBuilder logCatList;
    private CommonAppPreference commonAppPreference = null;
    /**
     * Public and static, so it can be raised from outside this instance. It is cleared when a
     * connection starts and by the watchdog task. When it is true, the read loop closes the socket
     * and reports responseTimeout.
     */
    public static boolean mRun_stop = false;
    /**
     * True while the read loop is taking a pass; every teardown path resets it to false.
     */
    public static boolean run_while_loop = false;
    /**
     * Watchdog task that starts the countdown timer; connectSocket clears it on entry and starts a
     * new one.
     */
    CounterOperation counterOperation = null;
    /**
     * Overall response timer created in CounterOperation.onPostExecute; each outcome cancels it so
     * it cannot report a second result.
     */
    CountDownTimer countDownTimer;

    /**
     * Constructor of the class. OnMessagedReceived listens for the messages received from server
     */
    public TCPClient(OnMessageReceived listener) {

        // Only stores the listener; no connection is made until run or runTxn is called.
        mMessageListener = listener;
    }

    /**
     * Appends the item and a ", " separator to both log buffers. It does nothing when logging is
     * off or when either buffer was never set.
     */
    private void addBothLog(String itemToAdd) {
        if (!Utils.isLogRequired()) {
            return;
        }
        if (logCatList != null && txnFlowLogList != null) {
            logCatList.append(itemToAdd).append(", ");
            txnFlowLogList.append(itemToAdd).append(", ");
        }
    }

    /**
     * Picks the socket timeout and then hands off to connectSocket. With transaction code 7 and a
     * settlement timeout of 60, it uses 60 even if the transaction timeout is 45. With code 7 and
     * a settlement timeout of 0, it falls through to 45. When both are 0, or screenTimer is null,
     * the earlier value of the shared static stays.
     */
    private void connectToTcp(byte[] data, byte[] existingRes, String ip_add, int port_no, ScreenTimer screenTimer) {
        SoftPosHelpers.logConcat('I', "Socket Connecting...", ip_add);
        if (screenTimer != null && (BaseActivity.getTxnCode() == 7) && screenTimer.getSTTL_TME_OT() != 0) {
            Constants.SOCKET_TIMEOUT = screenTimer.getSTTL_TME_OT();
        } else if (screenTimer != null && screenTimer.getTRANSACTION_TIME_OUT() != 0) {
            Constants.SOCKET_TIMEOUT = screenTimer.getTRANSACTION_TIME_OUT();
        }
        if (Utils.isLogRequired()) {
            addBothLog("Connecting host:" + ip_add + ", Port:" + port_no + ", Timeout:" + timeout);
        }
        // connectSocket only schedules background work, so connect, write and read errors are
        // handled inside its task; this catch sees only failures raised while scheduling.
        try {
            connectSocket(ip_add, port_no, data, existingRes);
        } catch (IOException e) {
            Utils.logPrint('I', "connect failure" + e.getLocalizedMessage());

            try {
                if (Utils.isLogRequired()) {
                    addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Not connected, Retrying");
                    addBothLog("Connecting host:" + ip_add + ", Port:" + port_no + ", Timeout:" + timeout);
                }
                // An IOException here is reported as a retry; connectionRefuse is reached only if
                // the logging or the retry callback itself throws.
                if (mMessageListener != null) {
                    mMessageListener.connectionRetry();
                }

            } catch (Exception er) {
                if (Utils.isLogRequired()) {
                    addBothLog("Exception occurred:" + er);
                    er.printStackTrace();
                }
                if (mMessageListener != null) {
                    mMessageListener.connectionRefuse();
                }
            }
        }
    }

    /**
     * Returns true if the array contains a zero byte.
     */
    public boolean byteCheck(byte[] bytes) {
        // Stops at the first zero byte: {0x01, 0x00, 0x05} gives true after two checks, and an
        // empty array gives false.
        for (byte b : bytes) {
            if (b == 0x00) {
                return true;
            }
        }
        return false;
    }

    final private char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two uppercase hex digits per byte, high nibble first. The 0xFF mask turns negative
     * bytes into 128..255, so -1 becomes "FF" and 0x0A becomes "0A". An empty array gives "".
     */
    public String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Synchronous variant that runs on the caller's thread with a local socket, not the field. It
     * connects without a connect timeout, writes the request and polls available() with no length
     * framing. The pass count is compared with BLTransaction.getSec() to decide on
     * responseTimeout.
     */
    public void connectSocket2(String ip, int portNo, byte[] data, byte[] resData) throws IOException {
        java.net.Socket socket = new java.net.Socket();
        byte[] returnedDataFinalResp = resData;
        try {

            InetSocketAddress socketAddress = new InetSocketAddress(ip,portNo);
            Utils.logPrint('I', "socket time 2 =" + Constants.SOCKET_TIMEOUT);
            // The shared timeout is passed to setSoTimeout as it is, without the
            // seconds-to-milliseconds scaling connectSocket applies.
            socket.setSoTimeout(Constants.SOCKET_TIMEOUT);
            socket.setKeepAlive(true);
            socket.connect(socketAddress);

            if (!socket.isConnected()) {

                return;
            }
            addBothLog("<b>Status:</b>Connected, Txn process timeout:" + Constants.SOCKET_TIMEOUT + ", Waiting to receive data");


            Utils.logPrint('I', "socket connected....");
            socket.getOutputStream().write(data);
            long sec = BLTransaction.getSec();
            Utils.logPrint('I', " close socket--- before" + sec + " " + mRun);
            // polls the socket; the counter only advances on a pass without exception
            int i = 0;
            while (mRun) {
                try {
                    // available() may be 0, which gives an empty array and a zero-length read.
                    // Only a positive count is handed to the listener, as one chunk of whatever
                    // bytes have arrived.
                    int available = socket.getInputStream().available();
                    returnedDataFinalResp = new byte[available];
                    socket.getInputStream().read(returnedDataFinalResp);
                    if (available > 0) {
                        addBothLog("Data received length:" + available);
                        Utils.logPrint('I', "serverMessage :: resp:::" + Arrays.toString(returnedDataFinalResp));
                        // stopClient clears mRun, so the while condition ends the loop after this
                        // pass; the socket is closed before the listener sees the data.
                        socket.getInputStream().close();
                        stopClient();
                        socket.close();

                        if (mMessageListener != null) {
                            Utils.logPrint('I', "mMessageListener not null");
                            mMessageListener.messageReceived(returnedDataFinalResp);
                        }
                    }

                    // Passes are counted, not seconds: the loop has no sleep, so how long it takes
                    // i to reach sec depends on how fast polling runs.
                    if (i == sec) {
                        Utils.logPrint('I', " close socket---" + i);
                        socket.getInputStream().close();
                        stopClient();
                        socket.close();
                        if (mMessageListener != null) {
                            mMessageListener.responseTimeout();
                        }
                    }

                } catch (SocketTimeoutException st) {
                    addBothLog("Exception occurred:" + st);
                    Utils.logPrint('I', "timeout one");
                    continue;
                } catch (UnknownHostException e) {
                    Utils.logPrint('I', "timeout UnknownHostException");
                    addBothLog("Exception occurred:" + e);
                    if (mMessageListener != null) {
                        mMessageListener.connectionRefuse();
                    }
                    continue;
                } catch (NoRouteToHostException e) {
                    Utils.logPrint('I', "timeout NoRouteToHostException");
                    addBothLog("Exception occurred:" + e);
                    if (mMessageListener != null) {
                        mMessageListener.connectionRefuse();
                    }
                    continue;
                } catch (Exception e) {
                    addBothLog("Exception occurred:" + e);
                    continue;
                }
                i++;
            }
        } catch (NoRouteToHostException e) {
            Utils.logPrint('I', "timeout NoRouteToHostException");
            addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Failed to connect");
            Utils.logPrint('E', "NoRouteToHostException:::" + Utils.stackTraceToString(e));
            if (mMessageListener != null) {
                mMessageListener.connectionRefuse();
            }
        } catch (SocketTimeoutException st) {
            Utils.logPrint('I', "timeout SocketTimeoutException---" + st.getLocalizedMessage());
            addBothLog("<b>Reason:</b>" + st + ", <b>Status:</b>Not connected, Retrying");
            addBothLog("Connecting host:" + ip + ", Port:" + portNo + ", Timeout:" + timeout);
            // mRun is raised again so the read loop in connectSocket will run. connectSocket
            // returns as soon as its tasks are queued, and the finally below then closes only this
            // local socket.
            mRun = true;
            connectSocket(ip, portNo, data, returnedDataFinalResp);
        } catch (SocketException e) {
            Utils.logPrint('I', "timeout SocketException---0000" + e.getLocalizedMessage());
            // SocketExceptions are sorted by message text. The three matched phrases count as
            // refusals, and any other message is retried through connectSocket.
            if (e.getLocalizedMessage().contains("Network is unreachable")) {
                addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Network is unreachable");
                if (mMessageListener != null) {
                    mMessageListener.connectionRefuse();
                }
            } else if (e.getLocalizedMessage().contains("Connection refused")) {
                addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Connection refused");
                if (mMessageListener != null) {
                    mMessageListener.connectionRefuse();
                }
            } else if (e.getLocalizedMessage().contains("failed to connect")) {
                addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>failed to connect");
                if (mMessageListener != null) {
                    mMessageListener.connectionRefuse();
                }
            } else {
                addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Not connected, Retrying");
                addBothLog("Connecting host:" + ip + ", Port:" + portNo + ", Timeout:" + timeout);
                mRun = true;
                connectSocket(ip, portNo, data, returnedDataFinalResp);
            }
        } catch (UnknownHostException e) {
            Utils.logPrint('I', "timeout UnknownHostException---" + e.getLocalizedMessage());
            addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Failed to connect");
            Utils.logPrint('E', "UnknownHostException:::" + Utils.stackTraceToString(e));

            if (mMessageListener != null) {
                mMessageListener.connectionRefuse();
            }
        } catch (Exception e) {
            Utils.logPrint('I', "timeout Exception---" + e.getLocalizedMessage());
            addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Failed to connect");
        } finally {
            // Runs on every path, including after a retry hand-off; closing a socket that is
            // already closed has no further effect.
            socket.close();
        }
    }


    /**
     * Asynchronous: it starts the watchdog and the communication task on
     * AsyncTask.THREAD_POOL_EXECUTOR and returns at once. The four-argument signature matches
     * connectSocket2, but only ip, portNo and data are used by the task.
     */
    public void connectSocket(String ip, int portNo, byte[] data, byte[] resData) throws IOException {
        // Cleared first so the check before execution starts a new watchdog for this call.
        counterOperation = null;

        asyncTask = new CommunicationAsyncTask(new AsyncTaskListener() {
            @Override
            public void onPreExecute() {


            }

            @Override
            public void onDoInBackGround() {
                // Stored in the field, not a local, so the countdown timer's onFinish can close it
                // if no outcome arrives in time.
                socket = new java.net.Socket();
                try {
                    // Clears any stop request left from an earlier exchange so the new read loop
                    // does not end at once.
                    mRun_stop = false;
                    Utils.logPrint('I', "socket start:::" + Constants.SOCKET_TIMEOUT);
                    InetSocketAddress socketAddress = new InetSocketAddress(ip, portNo);

                    // SOCKET_TIMEOUT is in seconds here; a value of 45 makes each blocking
                    // readShort or readFully give up after 45000 ms with SocketTimeoutException.
                    socket.setSoTimeout(Constants.SOCKET_TIMEOUT * 1000);
                    socket.setKeepAlive(true);
                    socket.setReuseAddress(true);
                    Utils.logPrint('I', "socket isConnected ---....");
                    // Bounded by the 30000 ms field, so a host that does not answer raises
                    // SocketTimeoutException. That is a SocketException, so it goes to the outer
                    // SocketException catch, which reports a retry.
                    socket.connect(socketAddress, timeout);
                    Utils.logPrint('I', "socket isConnected before....");
                    if (!socket.isConnected()) {
                        if (Utils.isLogRequired()) {
                            addBothLog("Not connected");
                        }
                        Utils.logPrint('I', "socket not connected. else");

                        // Each exit path follows the same order: cancel the timer, cancel and
                        // clear the watchdog, cancel this task, then make one callback. That way
                        // no later timer fires a second outcome.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        if (counterOperation != null) {
                            counterOperation.cancel(true);
                            counterOperation = null;
                        }

                        if (asyncTask != null) {
                            asyncTask.cancel(true);
                        }
                        if (mMessageListener != null) {
                            mMessageListener.connectionRetry();
                        }
                        return;
                    }
                    Utils.logPrint('I', "socket connected....");


                    OutputStream outputStream = socket.getOutputStream();
                    try {
                        // A failed write tears the socket down and reports a retry. If the
                        // teardown itself throws, the inner catch returns without any callback,
                        // and only the countdown timer can still report.
                        outputStream.write(data);
                    } catch (Exception io) {
                        Utils.logPrint('I', "write byte data exception" + io.getLocalizedMessage());
                        try {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            if (counterOperation != null) {
                                counterOperation.cancel(true);
                                counterOperation = null;
                            }
                            Utils.logPrint('I', "write_falied");
                            mRun_stop = false;
                            run_while_loop = false;
                            outputStream.flush();
                            socket.getInputStream().close();
                            stopClient();
                            socket.close();
                            if (asyncTask != null) {
                                asyncTask.cancel(true);
                            }
                            if (mMessageListener != null) {
                                mMessageListener.connectionRetry();
                            }
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }

                    Utils.logPrint('I', " close socket--- before " + mRun);
                    // DataInputStream reads the big-endian 16-bit length prefix with readShort,
                    // and the buffering avoids one system call per byte.
                    DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                    byte[] data1 = null;
                    // Exits only through return. Each outcome calls stopClient, which clears mRun,
                    // so the next pass returns here.
                    while (true) {
                        if (!mRun) {
                            return;
                        }
                        try {

                            run_while_loop = true;
                            // readShort is signed: bytes 0x00 0x2A give 42, but any prefix from
                            // 0x8000 up reads as negative and, like 0, builds no frame. End of
                            // stream raises an exception handled by the last catch below.
                            short dtlndLn = dataInputStream.readShort();
                            if (dtlndLn > 0) {
                                Utils.logPrint('I', " inputStream read length" + dtlndLn);

                                byte[] tempArray = new byte[dtlndLn];
                                // Blocks until all dtlndLn bytes have arrived or the read timeout
                                // expires.
                                dataInputStream.readFully(tempArray);
                                // The two extra bytes hold the length prefix the listener expects
                                // ahead of the payload: a 42-byte body gives a 44-byte array.
                                int targetArrayLength = tempArray.length + 2;

                                data1 = new byte[targetArrayLength];

                                // The decimal text of 42 is "42", so the first two bytes become
                                // '4' and '2'; 305 gives "30"; 7 gives "7", which fills only one
                                // byte and leaves the second at 0.
                                byte[] dtlndLnArray = String.valueOf(dtlndLn).getBytes();

                                // two-byte prefix taken from the decimal text of the length
                                System.arraycopy(dtlndLnArray, 0, data1, 0, Math.min(2, dtlndLnArray.length));
                                System.arraycopy(tempArray, 0, data1, 2, tempArray.length);
                                Utils.logPrint('I', " targetArray length" + targetArrayLength);
                            }
                            // data1 is non-null only after a frame with a positive length. Streams
                            // and socket are closed and the task is cancelled before
                            // messageReceived, so the listener receives a finished exchange.
                            if (data1 != null && data1.length > 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (counterOperation != null) {
                                    counterOperation.cancel(true);
                                    counterOperation = null;
                                }
                                if (Utils.isLogRequired()) {
                                    addBothLog("Data received length:" + data1.length);
                                    Utils.logPrint('I', "serverMessage :: resp:::" + Arrays.toString(data1));
                                }
                                socket.getInputStream().close();
                                dataInputStream.close();
                                outputStream.flush();
                                stopClient();
                                socket.close();
                                run_while_loop = false;
                                mRun_stop = false;
                                if (asyncTask != null) {
                                    asyncTask.cancel(true);
                                }
                                if (mMessageListener != null) {
                                    Utils.logPrint('I', "mMessageListener not null");
                                    mMessageListener.messageReceived(data1);
                                }
                            }

                            // Checked after each pass that did not throw; a raised stop flag ends
                            // the exchange as a response timeout.
                            if (mRun_stop) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (counterOperation != null) {
                                    counterOperation.cancel(true);
                                    counterOperation = null;
                                }
                                Utils.logPrint('I', "close socket---" + 0 + " reachable=");
                                mRun_stop = false;
                                run_while_loop = false;
                                outputStream.flush();
                                dataInputStream.close();

                                socket.getInputStream().close();
                                stopClient();
                                socket.close();
                                if (asyncTask != null) {
                                    asyncTask.cancel(true);
                                }
                                if (mMessageListener != null) {

                                    mMessageListener.responseTimeout();
                                }
                            }

                        } catch (SocketTimeoutException st) {
                            Utils.logPrint('I', "SocketTimeoutException--------------" + st.getLocalizedMessage());
                            if (mRun_stop) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (counterOperation != null) {
                                    counterOperation.cancel(true);
                                    counterOperation = null;
                                }
                                Utils.logPrint('I', "close socket---" + 0 + " reachable=");
                                mRun_stop = false;
                                run_while_loop = false;
                                outputStream.flush();

                                socket.getInputStream().close();
                                stopClient();
                                socket.close();
                                if (asyncTask != null) {
                                    asyncTask.cancel(true);
                                }
                                if (mMessageListener != null) {

                                    mMessageListener.responseTimeout();
                                }
                            }
                        } catch (UnknownHostException e) {
                            Utils.logPrint('I', "timeout UnknownHostException" + e.getLocalizedMessage());
                            if (mRun_stop) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (counterOperation != null) {
                                    counterOperation.cancel(true);
                                    counterOperation = null;
                                }
                                Utils.logPrint('I', "close socket---" + 0 + " reachable=");
                                mRun_stop = false;
                                run_while_loop = false;
                                outputStream.flush();

                                socket.getInputStream().close();
                                stopClient();
                                socket.close();
                                if (asyncTask != null) {
                                    asyncTask.cancel(true);
                                }
                                if (mMessageListener != null) {

                                    mMessageListener.responseTimeout();
                                }
                            }
                        } catch (NoRouteToHostException e) {
                            Utils.logPrint('I', "timeout NoRouteToHostException" + e.getLocalizedMessage());
                            if (mRun_stop) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (counterOperation != null) {
                                    counterOperation.cancel(true);
                                    counterOperation = null;
                                }
                                Utils.logPrint('I', "close socket---" + 0 + " reachable=");
                                mRun_stop = false;
                                run_while_loop = false;
                                outputStream.flush();

                                socket.getInputStream().close();
                                stopClient();
                                socket.close();
                                if (asyncTask != null) {
                                    asyncTask.cancel(true);
                                }
                                if (mMessageListener != null) {

                                    mMessageListener.responseTimeout();
                                }
                            }
                        } catch (Exception e) {
                            Utils.logPrint('I', "timeout two" + e.getLocalizedMessage());
                            if (mRun_stop) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (counterOperation != null) {
                                    counterOperation.cancel(true);
                                    counterOperation = null;
                                }
                                Utils.logPrint('I', "close socket---" + 0 + " reachable=");
                                mRun_stop = false;
                                run_while_loop = false;
                                outputStream.flush();

                                socket.getInputStream().close();
                                stopClient();
                                socket.close();
                                if (asyncTask != null) {
                                    asyncTask.cancel(true);
                                }
                                if (mMessageListener != null) {

                                    mMessageListener.responseTimeout();
                                }
                            }
                        }
                    }


                } catch (NoRouteToHostException e) {
                    Utils.logPrint('I', "timeout NoRouteToHostException");
                    addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Failed to connect");
                    Utils.logPrint('E', "NoRouteToHostException:::" + Utils.stackTraceToString(e));

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (counterOperation != null) {
                        counterOperation.cancel(true);
                        counterOperation = null;
                    }
                    mRun_stop = false;
                    run_while_loop = false;
                    try {
                        socket.getInputStream().close();
                        stopClient();
                        socket.close();
                    } catch (Exception exception) {

                    }
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    if (mMessageListener != null) {
                        mMessageListener.connectionRetry();
                    }
                } catch (SocketException e) {
                    Utils.logPrint('I', "timeout SocketException---9999" + e.getLocalizedMessage());
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (counterOperation != null) {
                        counterOperation.cancel(true);
                        counterOperation = null;
                    }
                    mRun_stop = false;
                    run_while_loop = false;
                    try {
                        socket.getInputStream().close();
                        stopClient();
                        socket.close();
                    } catch (Exception exception) {

                    }
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    if (mMessageListener != null) {
                        Utils.logPrint('I', " socket connectionRetry");
                        mMessageListener.connectionRetry();
                    }
                } catch (UnknownHostException e) {
                    Utils.logPrint('I', "timeout UnknownHostException---" + e.getLocalizedMessage());
                    addBothLog("<b>Reason:</b>socket not connected, <b>Status:</b>Failed to connect");
                    Utils.logPrint('E', "UnknownHostException:::" + Utils.stackTraceToString(e));
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (counterOperation != null) {
                        counterOperation.cancel(true);
                        counterOperation = null;
                    }
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    if (mMessageListener != null) {
                        mMessageListener.connectionRetry();
                    }
                } catch (Exception e) {
                    SoftPosHelpers.logWithMessage(e, new StringBuilder("timeout Exception---"), 'I');
                    addBothLog("<b>Reason:</b>" + e + ", <b>Status:</b>Failed to connect");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (counterOperation != null) {
                        counterOperation.cancel(true);
                        counterOperation = null;
                    }
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    if (mMessageListener != null) {
                        mMessageListener.connectionRetry();
                    }
                }
            }

            @Override
            public void onPostExecute() {
                Utils.logPrint('I', "onPostExecute-TCP");
            }
        });
        // The watchdog starts before the communication task, so its two-second delay and countdown
        // cover connect, write and read together.
        Utils.logPrint('I', "counterOperation" + counterOperation);
        if (counterOperation == null) {
            counterOperation = new CounterOperation();
            counterOperation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Watchdog task; its constructor is private, so only TCPClient creates it. If it is cancelled
     * during its sleep, AsyncTask skips onPostExecute, and no timer is ever created.
     */
    public class CounterOperation extends AsyncTask<String, Void, String> {
        private CounterOperation() {
        }

        @Override
        public String doInBackground(String... params) {

            try {

                // Clears the stop flag again when the watchdog starts, in case it was raised after
                // connectSocket's task cleared it.
                mRun_stop = false;

                // Delays the countdown by two seconds; an interrupt from cancel(true) ends the
                // sleep early and returns "Interrupted".
                Thread.sleep(2000);

                return "Executed";
            } catch (Exception e) {

                return "Interrupted";
            }
        }

        /**
         * Runs on the main thread, as AsyncTask calls onPostExecute there, which CountDownTimer
         * needs for its callbacks. The result string is not used.
         */
        @Override
        public void onPostExecute(String result) {
            long milliSec;
            long countDownInterval = 1000;
            Utils.logPrint('I', "scren time" + Constants.SOCKET_TIMEOUT);
            // SOCKET_TIMEOUT is in seconds: 45 gives (45 + 35) * 1000 = 80000 ms, so the timer
            // ends about 82 seconds after connectSocket, counting the two-second sleep.
            milliSec = (Constants.SOCKET_TIMEOUT + 35) * 1000;

            Utils.logPrint('I', "timeout" + milliSec);

            countDownTimer = new CountDownTimer(milliSec, countDownInterval) {

                // Ticks each second with no action; only onFinish matters.
                @Override
                public void onTick(long millisUntilFinished) {


                }

                @Override
                public void onFinish() {
                    Utils.logPrint('I', "onFinish");
                    try {
                        stopClient();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (counterOperation != null) {
                            counterOperation.cancel(true);
                            counterOperation = null;
                        }
                        mRun_stop = false;
                        run_while_loop = false;
                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                        Utils.logPrint('I', "socket" + socket);
                        mMessageListener.responseTimeout();
                    } catch (Exception e) {
                        // responseTimeout is still reported when the teardown throws, so the
                        // caller always gets an outcome from an expired timer.
                        mMessageListener.responseTimeout();
                        Utils.logPrint('I', "Exception socket" + socket + e.getLocalizedMessage());
                    }
                }
            };


            countDownTimer.start();


        }
    }


    /**
     * Reads one byte at a time until the stream returns -1, so it blocks until the peer closes the
     * connection. An IOException discards any bytes already read and returns an empty array.
     */
    public byte[] getBuffData(InputStream is) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i;
            while ((i = is.read()) >= 0) {
                byteArrayOutputStream.write(i);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException ignored) {
            return new byte[0];
        }
    }


    /**
     * Must be called to start an exchange: it raises mRun, keeps the log buffers only when logging
     * is on, and chooses the host. Preference values win; otherwise the database host config is
     * used and copied into preferences for later calls. With neither, connectionRefuse is
     * reported. A non-numeric port throws NumberFormatException from parseInt.
     */
    public void run(byte[] data, DAO db, StringBuilder logCat, StringBuilder txn, Context context) {
        mRun = true;
        if (Utils.isLogRequired()) {
            logCatList = logCat;
            txnFlowLogList = txn;
        }
        if (context != null) {
            commonAppPreference = new CommonAppPreference(context);
        }
        // Always reads the screen timer from the database; runTxn takes one from its caller
        // instead.
        ScreenTimer screenTimer = db.getScreenTimer();
        if (commonAppPreference != null && Utils.checkStringValue(commonAppPreference.getString("hostTxnUrl", "")) &&
                Utils.checkStringValue(commonAppPreference.getString("hostTxnPort", ""))) {
            connectToTcp(data, null, commonAppPreference.getString("hostTxnUrl",
                    ""), Integer.parseInt(commonAppPreference.getString("hostTxnPort", "")),
                    screenTimer);
        } else {
            HostConfig hostConfig = db.getHostConfig();
            if (hostConfig != null && Utils.checkStringValue(hostConfig.getTxn_url()) &&
                    Utils.checkStringValue(hostConfig.getTxn_port())) {
                String ipAdd = hostConfig.getTxn_url();
                int portNo = Integer.parseInt(hostConfig.getTxn_port());
                if (commonAppPreference != null) {
                    commonAppPreference.putString("hostTxnUrl", hostConfig.getTxn_url());
                    commonAppPreference.putString("hostTxnPort", hostConfig.getTxn_port());
                }
                connectToTcp(data, null, ipAdd, portNo, screenTimer);
            } else {
                if (Utils.isLogRequired()) {
                    addBothLog("Host name or port not found");
                }
                if (mMessageListener != null) {
                    mMessageListener.connectionRefuse();
                }
            }
        }
    }

    /**
     * Same host selection as run, but uses the caller's screen timer and reads the database only
     * when that argument is null.
     */
    public void runTxn(byte[] data, DAO db, StringBuilder logCat, StringBuilder txn, Context context, ScreenTimer screenTimers) {
        Utils.logPrint('I', "socket runTxn");
        mRun = true;
        if (Utils.isLogRequired()) {
            logCatList = logCat;
            txnFlowLogList = txn;
        }
        if (context != null) {
            commonAppPreference = new CommonAppPreference(context);
        }
        ScreenTimer screenTimer = screenTimers;
        if (screenTimers == null) {
            Utils.logPrint('I', "screen timer object null");
            screenTimer = db.getScreenTimer();
        }
        if (commonAppPreference != null && Utils.checkStringValue(commonAppPreference.getString("hostTxnUrl", "")) &&
                Utils.checkStringValue(commonAppPreference.getString("hostTxnPort", ""))) {
            connectToTcp(data, null, commonAppPreference.getString("hostTxnUrl",
                    ""), Integer.parseInt(commonAppPreference.getString("hostTxnPort", "")),
                    screenTimer);
        } else {
            HostConfig hostConfig = db.getHostConfig();
            if (hostConfig != null && Utils.checkStringValue(hostConfig.getTxn_url()) &&
                    Utils.checkStringValue(hostConfig.getTxn_port())) {
                String ipAdd = hostConfig.getTxn_url();
                int portNo = Integer.parseInt(hostConfig.getTxn_port());
                if (commonAppPreference != null) {
                    commonAppPreference.putString("hostTxnUrl", hostConfig.getTxn_url());
                    commonAppPreference.putString("hostTxnPort", hostConfig.getTxn_port());
                }
                connectToTcp(data, null, ipAdd, portNo, screenTimer);
            } else {
                if (Utils.isLogRequired()) {
                    addBothLog("Host name or port not found");
                }
                if (mMessageListener != null) {
                    mMessageListener.connectionRefuse();
                }
            }
        }
    }

    /**
     * A frame as the host takes it: its length in two bytes, as the read side takes it with
     * readShort, then its JSON text. Null when the text is too long for that length.
     */
    public static byte[] pack(SpinBuffer frame) {
        // The 32767 limit keeps the prefix a positive signed short: 42 UTF-8 bytes give a 44-byte
        // array that starts 0x00 0x2A, which readShort reads back as 42.
        byte[] text = frame.toString().getBytes(StandardCharsets.UTF_8);
        if (text.length > Short.MAX_VALUE) {
            return null;
        }
        return ByteBuffer.allocate(text.length + 2).putShort((short) text.length).put(text).array();
    }

    /**
     * The text of an answer as messageReceived hands it on, after its two length characters.
     */
    public static String unpack(byte[] message) {
        // Skips the two prefix bytes: a 44-byte message gives the text of its last 42 bytes. Null
        // or shorter than two bytes gives null, and exactly two bytes gives "".
        return message == null || message.length < 2 ? null : new String(message, 2, message.length - 2, StandardCharsets.UTF_8);
    }

    /**
     * Only clears mRun; the loops notice on their next pass, and a read that is already blocked
     * waits until its timeout or until the socket is closed.
     */
    public void stopClient() {
        Utils.logPrint('I', "stopClient ");
        mRun = false;
    }


    /**
     * Callbacks come from the communication task or from the countdown timer's onFinish; each
     * exchange normally ends with one of them.
     */
    public interface OnMessageReceived {
        void messageReceived(byte[] message);

        void connectionFailure();

        void connectionRefuse();

        void connectionRetry();

        void responseTimeout();
    }

}
