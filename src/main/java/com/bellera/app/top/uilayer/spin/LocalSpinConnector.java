package com.bellera.app.top.uilayer.spin;

import android.app.Activity;
import android.util.Base64;
import android.util.Xml;

import com.bellera.app.top.business.checkstatus.CheckStatusTask;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import org.json.JSONException;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

/**
 * The SPIN link: takes payment requests from a POS and answers them. Three ways in, one at a
 * time: a local server on port 9000 (spin type "1"), the tunnel to the SPIN proxy at prefs
 * SPIN_PROXY_URL / SPIN_PROXY_PORT (spin type "2", registered with the given document), or, on a
 * pin pad, the server on port 9001 that the master terminal sends its encrypted requests and
 * "Command=" messages to.
 * A request's fields (the leaf elements of its XML document, or the "request" object of a pin
 * pad's JSON) are put in spinTempBuffer and the listener's onSuccess is called; the app moves it
 * to spinBuffer. Commands go to onCmdListener; one that comes while a request is in progress is
 * turned away as busy, like any other request. Answers go back on the connection the request came
 * on: a POS gets {@code <xmp><response>...</response></xmp>}, a master the same fields as
 * {"xmp":{...}}, encrypted, after "#Resp" ("#RespInterimResp=" / "#RespApprovalResp=" for the
 * interim and approval messages, which only a master gets).
 */
public class LocalSpinConnector {
    public static SpinBuffer spinBuffer;
    public static SpinBuffer spinTempBuffer;
    public static boolean isProcessStarted;

    private static final int LOCAL_PORT = 9000;
    private static final int PIN_PAD_PORT = 9001;
    private static final String[] COMMANDS = {"Settlement", "ParamData", "PwdReset", "Command", "UpdateApp"};
    private static final String[] ECHOED = {"PrintCustCopy", SpinConstants.userSelectedChoice, SpinConstants.userSelectedChoiceStatus};

    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    /** The connection a busy answer goes to while onBusy runs, instead of the current request's. */
    private static final ThreadLocal<Socket> busyPeer = new ThreadLocal<>();
    /** The request a busy answer turns away, whose RefId and RegisterId the answer carries. */
    private static final ThreadLocal<SpinBuffer> busyRequest = new ThreadLocal<>();
    private static ServerSocket serverSocket;
    private static Socket tunnelSocket;
    private static volatile Socket peer;
    private static volatile boolean pinPadPeer;
    private static volatile boolean httpPeer;
    private static volatile boolean connected;
    private static volatile boolean running;

    private onReqListener listener;

    public interface onReqListener {
        void onNetworkDisconnect();

        void onNetworkConnect();

        void onBusy();

        void onFailure();

        void onSuccess() throws JSONException;

        void onCmdListener(SpinBuffer tagParser);
    }

    public LocalSpinConnector() {
    }

    public LocalSpinConnector(onReqListener listener) {
        this.listener = listener;
    }

    public static boolean isConnected() {
        return connected;
    }

    public void startServer(Activity activity) {
        startListening(activity, LOCAL_PORT, false);
    }

    public void startPinPadServer(Activity activity) {
        startListening(activity, PIN_PAD_PORT, true);
    }

    private void startListening(Activity activity, int port, boolean pinPad) {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        running = true;
        new Thread(() -> {
            try {
                ServerSocket server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(port));
                serverSocket = server;
                connected = true;
                if (listener != null) listener.onNetworkConnect();
                while (running && !server.isClosed()) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(activity, socket, pinPad)).start();
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
            connected = false;
            if (running && listener != null) listener.onNetworkDisconnect();
        }).start();
    }

    public void connectTunnelSocket(String register, Activity activity) {
        running = true;
        new Thread(() -> {
            try {
                Socket socket = new Socket();
                connectSpinHost(socket, new CommonAppPreference(activity));
                tunnelSocket = socket;
                socket.getOutputStream().write(register.getBytes("UTF-8"));
                socket.getOutputStream().flush();
                connected = true;
                if (listener != null) listener.onNetworkConnect();
                serve(activity, socket, false);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
            connected = false;
            if (listener != null) listener.onNetworkDisconnect();
        }).start();
    }

    /**
     * Connects socket to the SPIN host: prefs SPIN_PROXY_URL / SPIN_PROXY_PORT when both are set,
     * else the tunnel endpoint.
     */
    static void connectSpinHost(Socket socket, CommonAppPreference preference) throws IOException {
        String host = preference.getString("SPIN_PROXY_URL", "");
        String port = preference.getString("SPIN_PROXY_PORT", "");
        if (Utils.checkStringValue(host) && Utils.checkStringValue(port)) {
            socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 30000);
        } else {
            socket.connect(new InetSocketAddress(SpinConstants.spin_tunnel_host, SpinConstants.spin_tunnel_port), 30000);
        }
    }

    /** Reads the messages of one connection until it closes. */
    private void serve(Activity activity, Socket socket, boolean pinPad) {
        try {
            socket.setSoTimeout(300);
            String message;
            while ((message = readMessage(socket)) != null) {
                handleMessage(activity, socket, pinPad, message);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /** One message: what came before the peer paused, closed, or ended an XML document or "#ETX". */
    private static String readMessage(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (running && !socket.isClosed()) {
            int len;
            try {
                len = in.read(buffer);
            } catch (SocketTimeoutException e) {
                if (data.size() > 0) break;
                continue;
            }
            if (len < 0) break;
            data.write(buffer, 0, len);
            String text = data.toString("UTF-8");
            if (text.trim().endsWith("#ETX") || text.trim().endsWith("</request>") || text.startsWith("GET ") && text.endsWith("\r\n\r\n")) break;
        }
        return data.size() > 0 ? data.toString("UTF-8") : null;
    }

    private void handleMessage(Activity activity, Socket socket, boolean pinPad, String message) {
        Utils.logPrint('I', "spin request:::" + message);
        boolean http = message.startsWith("GET ");
        boolean command = message.contains("Command=");
        String payload = message.trim();
        if (http) {
            String query = payload.substring(payload.indexOf('?') + 1).split(" ")[0];
            try {
                payload = URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
            } catch (Exception e) {
                payload = "";
            }
        } else if (command) {
            payload = payload.substring(payload.indexOf("Command=") + 8);
        }
        if (payload.endsWith("#ETX")) payload = payload.substring(0, payload.length() - 4);
        SpinBuffer request;
        try {
            request = pinPad ? readPinPadRequest(activity, payload) : parseRequest(payload);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (listener != null) listener.onFailure();
            return;
        }
        if (request.has("command")) {
            Utils.logPrint('I', "spin proxy message:::" + request);
            return;
        }
        for (String name : COMMANDS) {
            if (request.has(name) && !isProcessStarted) {
                setPeer(socket, pinPad, http);
                if (listener != null) listener.onCmdListener(request);
                return;
            }
        }
        if (isProcessStarted) {
            busyPeer.set(socket);
            busyRequest.set(request);
            try {
                if (listener != null) listener.onBusy();
            } finally {
                busyPeer.remove();
                busyRequest.remove();
            }
            return;
        }
        setPeer(socket, pinPad, http);
        spinTempBuffer = request;
        isProcessStarted = true;
        try {
            if (listener != null) listener.onSuccess();
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    private static void setPeer(Socket socket, boolean pinPad, boolean http) {
        peer = socket;
        pinPadPeer = pinPad;
        httpPeer = http;
    }

    /** A SPIN request: the text of every leaf element of the XML document, by element name. */
    static SpinBuffer parseRequest(String xml) throws Exception {
        SpinBuffer request = new SpinBuffer();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String name = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
                text.setLength(0);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                if (parser.getName().equals(name)) {
                    request.put(text.toString().trim(), name);
                }
                name = null;
            }
        }
        return request;
    }

    private static SpinBuffer readPinPadRequest(Activity activity, String payload) throws JSONException {
        CommonAppPreference preference = new CommonAppPreference(activity);
        String pairType = preference.getString("pairingType", "");
        String plain = CryptClass.decryptByPlainMasterKey(activity, payload.trim(), preference.getString("serverPubKey", ""), pairType);
        if (!pairType.equalsIgnoreCase("PLAIN")) {
            plain = new String(Base64.decode(plain, Base64.DEFAULT));
        }
        SpinBuffer data = new SpinBuffer(plain);
        return data.has("request") ? data.getObject("request") : data;
    }

    public void stopServer() {
        close(serverSocket);
        serverSocket = null;
        if (tunnelSocket == null) connected = false;
    }

    public void closeSocket() {
        close(tunnelSocket);
        tunnelSocket = null;
        close(peer);
        peer = null;
        connected = serverSocket != null;
    }

    public void stopSpin(Activity activity) {
        running = false;
        closeSocket();
        stopServer();
        resetFlags();
    }

    public void resetFlags() {
        isProcessStarted = false;
        spinTempBuffer = null;
    }

    /** Back to the idle state; the request in spinBuffer is kept only when keepRequest is set. */
    public void initStatePingSpin(Activity activity, boolean keepRequest) {
        resetFlags();
        if (!keepRequest) spinBuffer = null;
        if (listener != null && connected) listener.onNetworkConnect();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public boolean isPaymentTypeUserChoice() {
        return spinBuffer != null && spinBuffer.optString(SpinConstants.paymentType).equalsIgnoreCase("userchoice");
    }

    /**
     * The fields every answer starts with: the request's RefId and RegisterId (the busy one's, else
     * the one still in spinTempBuffer, which the app refused before taking it), the result and the message.
     */
    private static SpinBuffer answer(String resultCode, String message) {
        SpinBuffer fields = new SpinBuffer();
        SpinBuffer request = busyRequest.get() != null ? busyRequest.get() : spinTempBuffer != null ? spinTempBuffer : spinBuffer;
        try {
            if (request != null) {
                fields.put(request.opt(SpinConstants.refId), SpinConstants.refId);
                fields.put(request.opt(SpinConstants.regId), SpinConstants.regId);
                fields.put(request.opt(SpinConstants.paymentType), SpinConstants.paymentType);
                fields.put(request.opt(SpinConstants.transType), SpinConstants.transType);
            }
            fields.put(resultCode, "ResultCode");
            fields.put(message, SpinConstants.message);
            fields.put(Utils.getSerialNumber(), "SN");
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return fields;
    }

    public void sendResponse(Activity activity) {
        sendResponseExtn(activity);
    }

    /** Answers the request with the approved transaction of BaseActivity; returns the text sent. */
    public String sendResponseExtn(Activity activity) {
        SpinBuffer fields = answer("0", "Approved");
        try {
            fields.put(BaseActivity.getInvoiceNumber(), SpinConstants.transNum);
            fields.put(BaseActivity.getAppCode(), "AuthCode");
            fields.put(BaseActivity.getRRNCode(), "PNRef");
            fields.put(Utils.percentEncoding(BaseActivity.getDisplayMsg()), pinPadPeer ? "RespMsg" : "RespMSG");
            fields.put(BaseActivity.getTxnId(), "txnId");
            fields.put(extData(), "ExtData");
            for (String key : ECHOED) {
                if (spinBuffer != null && spinBuffer.has(key)) fields.put(spinBuffer.opt(key), key);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return deliver(activity, "#Resp", fields, true);
    }

    private static String extData() {
        return "TotalAmt=" + amount(BaseActivity.getSummedAmount()) + ",BaseAmount=" + amount(BaseActivity.getActualAmount())
                + ",Tip=" + amount(BaseActivity.getTipAmount()) + ",Fee=" + amount(BaseActivity.getFeeAmount())
                + ",CashBack=" + amount(BaseActivity.getCashAdvance()) + ",InvNum=" + BaseActivity.getInvoiceNumber()
                + ",BatchNum=" + BaseActivity.getBatchNumber() + ",CardType=" + BaseActivity.getCardType()
                + ",AcntLast4=" + BaseActivity.getCardLast4digits() + ",RRN=" + BaseActivity.getRRNCode()
                + ",RespCode=" + BaseActivity.getRSPCode() + ",HostTxnId=" + BaseActivity.getHostTxnId()
                + ",TxnType=" + BaseActivity.getTransactionType() + ",TxnCode=" + BaseActivity.getTxnCode()
                + ",txnLabel=" + BaseActivity.getTransactionTitle() + ",DateTime=" + BaseActivity.getCurrentDate() + BaseActivity.getCurrentTime();
    }

    private static String amount(String value) {
        return value == null ? "" : value.replace(com.bellera.app.top.utility.Constants.DOLLAR_SIGN, "").replace(",", "");
    }

    public void sendErrorResponse(Activity activity, String displayMsg, String message) {
        SpinBuffer fields = answer("1", message);
        try {
            fields.put(Utils.percentEncoding(displayMsg), pinPadPeer ? "RespMsg" : "RespMSG");
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        deliver(activity, "#Resp", fields, true);
    }

    public void sendNotFoundResp(Activity activity) {
        deliver(activity, "#Resp", answer("1", Utils.getEnStringResource(activity, com.bellera.app.top.R.string.txndatanotfound)), true);
    }

    public void sendInterimResponse(Activity activity, String message) {
        Utils.logPrint('I', "spin interim:::" + message);
        if (!pinPadPeer) return;
        try {
            SpinBuffer interim = new SpinBuffer();
            interim.put(message, "DisplayMsg");
            SpinBuffer data = new SpinBuffer();
            data.put(interim, "InterimResp");
            send(activity, "#RespInterimResp=", data.toString(), false);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /** Sent by a pin pad as soon as the host answered, before the receipt. */
    public void sendApprovalResp(Activity activity) {
        if (!pinPadPeer) return;
        SpinBuffer fields = answer("0", "Approved");
        try {
            fields.put(BaseActivity.getAppCode(), "AuthCode");
            fields.put(extData(), "ExtData");
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        deliver(activity, "#RespApprovalResp=", fields, false);
    }

    public void sendCommandResponse(Activity activity, String command) {
        SpinBuffer fields = answer("0", SpinConstants.success);
        try {
            fields.put(command, "Command");
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        deliver(activity, "#Resp", fields, true);
    }

    public void sendUserInputResp(Activity activity, String userInput) {
        new Thread(new ConnectorTask(this, userInput, activity, 0)).start();
        new CommonAppPreference(activity).putBoolean("spinAcceptFlag", true);
    }

    public void sendUserInputErrorResponse(Activity activity, String message) {
        new Thread(new ConnectorTask(this, message, activity, 1)).start();
        new CommonAppPreference(activity).putBoolean("spinAcceptFlag", true);
    }

    public static void dispatchUserInputResp(LocalSpinConnector connector, String userInput, Activity activity) {
        SpinBuffer fields = answer("0", SpinConstants.success);
        try {
            fields.put(userInput, SpinConstants.userInput);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        connector.deliver(activity, "#Resp", fields, true);
    }

    public static void dispatchUserInputError(LocalSpinConnector connector, String message, Activity activity) {
        connector.deliver(activity, "#Resp", answer("1", message), true);
    }

    public void sendPrinterResponse(Activity activity) {
        deliver(activity, "#Resp", answer("0", SpinConstants.success), true);
    }

    public void sendPrinterErrorResponse(Activity activity, String message) {
        deliver(activity, "#Resp", answer("1", message), true);
    }

    /** Answers a GetParam request for MMS_TPN with the terminal's TPN. */
    public void sendGetParamResponse(Activity activity) {
        SpinBuffer fields = answer("0", SpinConstants.success);
        try {
            fields.put(new CommonAppPreference(activity).getString("tpn", ""), spinBuffer.getString(SpinConstants.getParamData2));
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        deliver(activity, "#Resp", fields, true);
    }

    public void sendSettlementResponse(Activity activity, BatchProfiles batchProfiles) {
        SpinBuffer fields = answer("0", SpinConstants.success);
        try {
            fields.put(batchProfiles.getBatch_number(), "BatchNum");
            fields.put(String.valueOf(batchProfiles.getTotal_transactions()), SpinConstants.TrnsCnt);
            fields.put(Utils.getFormattedDoubleNumber(batchProfiles.getBatch_total()), SpinConstants.TotalAmt);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        deliver(activity, "#Resp", fields, true);
    }

    /** The batch summary: one Report for card payments, one for cash and alternative payments. */
    public void sendStatusSummaryResp(Activity activity, SpinBuffer credit, SpinBuffer cashAlter) {
        SpinBuffer fields = answer("0", SpinConstants.success);
        try {
            DailyStatus reports = new DailyStatus();
            reports.add(credit);
            reports.add(cashAlter);
            fields.put(reports, SpinConstants.Report);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        deliver(activity, "#Resp", fields, true);
    }

    public void sendStatusDailyResp(Activity activity, DailyStatus cardTxns, DailyStatus otherTxns, String cardTotal, String otherTotal) {
        new Thread(new CheckStatusTask(this, cardTxns, cardTotal, otherTxns, otherTotal, activity)).start();
    }

    /** The day's transactions: card ones and cash/alternative ones, each list with its total. */
    public static void runSpinTask(LocalSpinConnector connector, DailyStatus cardTxns, String cardTotal, DailyStatus otherTxns, String otherTotal, Activity activity) {
        SpinBuffer fields = answer("0", SpinConstants.success);
        try {
            SpinBuffer credit = new SpinBuffer();
            credit.put(SpinConstants.DvPayLiteCredit, SpinConstants.App);
            credit.put(cardTotal, SpinConstants.Total);
            credit.put(cardTxns, "Trans");
            SpinBuffer cashAlter = new SpinBuffer();
            cashAlter.put(SpinConstants.DvPayLiteCashAlter, SpinConstants.App);
            cashAlter.put(otherTotal, SpinConstants.Total);
            cashAlter.put(otherTxns, "Trans");
            DailyStatus reports = new DailyStatus();
            reports.add(credit);
            reports.add(cashAlter);
            fields.put(reports, SpinConstants.Report);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        connector.deliver(activity, "#Resp", fields, true);
    }

    public void sendGetListResponse(Activity activity, Document doc) {
        try {
            StringWriter xml = new StringWriter();
            javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(xml));
            send(activity, "#Resp", xml.toString(), true);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /** The fields as a POS's XML answer, or as a master's {"xmp":{...}}. */
    private String deliver(Activity activity, String prefix, SpinBuffer fields, boolean last) {
        String text;
        if (pinPadPeer) {
            SpinBuffer data = new SpinBuffer();
            try {
                data.put(fields, "xmp");
            } catch (JSONException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
            text = data.toString();
        } else {
            text = "<xmp><response>" + toXml(fields) + "</response></xmp>";
        }
        send(activity, prefix, text, last);
        return text;
    }

    static String toXml(SpinBuffer fields) {
        StringBuilder xml = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.map.entrySet()) {
            Object value = field.getValue();
            if (value instanceof DailyStatus) {
                for (Object item : ((DailyStatus) value).items) {
                    appendElement(xml, field.getKey(), item);
                }
            } else {
                appendElement(xml, field.getKey(), value);
            }
        }
        return xml.toString();
    }

    private static void appendElement(StringBuilder xml, String name, Object value) {
        xml.append('<').append(name).append('>');
        if (value instanceof SpinBuffer) {
            xml.append(toXml((SpinBuffer) value));
        } else {
            xml.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        xml.append("</").append(name).append('>');
    }

    /**
     * Writes one answer on the writer thread to the connection of the request (or of the busy
     * request being turned away). The last answer to a request ends it; a pin pad, HTTP or local
     * connection is then closed, the tunnel stays open.
     */
    private void send(Activity activity, String prefix, String text, boolean last) {
        Socket target = busyPeer.get();
        boolean current = target == null;
        Socket socket = current ? peer : target;
        boolean pinPad = pinPadPeer;
        boolean http = httpPeer;
        if (current && last) {
            isProcessStarted = false;
        }
        Utils.logPrint('I', "spin response:::" + text);
        if (socket == null) {
            return;
        }
        writer.execute(() -> {
            try {
                String body = text;
                if (pinPad) {
                    CommonAppPreference preference = new CommonAppPreference(activity);
                    body = prefix + CryptClass.encryptByPlainMasterKey(text, preference.getString("serverPubKey", ""), preference.getString("pairingType", ""));
                }
                byte[] bytes = body.getBytes("UTF-8");
                OutputStream out = socket.getOutputStream();
                if (http) {
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                }
                out.write(bytes);
                out.flush();
                if (last && socket != tunnelSocket) {
                    socket.close();
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        });
    }
}
