// Stand-in for a pin-pad master: another terminal running this app in pin-pad mode, with which a terminal pairs as
// its pin pad (PinPadConnectScreen, ClientPinPadSocketClass.doPairing: the user types the master's IP, the app
// connects to port 9001). The master's side of that exchange, one message after the other on the connection:
//   pin pad: #RespInterimResp={"pubKey":"[48, -126, ...]","SN":..,"clientIpAddr":..,"pairType":..}  (its RSA key)
//   master:  #RespInterimResp={"encryptedKey":..,"serverSN":..,"TPN":..,"DeviceModel":..,"DeviceManufacturer":..,
//            "pairType":..}#ETX  (a new master key, 24 digits, sealed with that key: RSA, Base64; plain for PLAIN)
//   pin pad: #RespInterimResp={"InterimResp":{"Command":"keyData",..}}
//   master:  #RespInterimResp={"ParamData":{its parameters},"PCS":their MD5,"pairType":..}#ETX
//   pin pad: #RespInterimResp={"InterimResp":{"Command":"paramData",..}}
//   master:  #Resp{"FinalResp":"Pairing successful","status":"Success","pairType":..}#ETX
//   pin pad: #Resp{"FinalResp":..,"status":"Success",..}  -> the master keeps the pin pad and their key.
// The master terminal is its TPN and serial number; its parameters are its TPN's template, downloaded from the portal
// stand-in (v2/value-json) at start, with the settings it is given on top (as SECTION.KEY, value pairs).
// It refuses (closes the connection without an answer) as the app's master does: any pairing while pin-pad
// integration is off in its parameters (INTEG TYP_INTG other than 2), a second pin pad once one is paired, a key that
// is not an RSA public key, and any message out of turn (so a pin pad's ErrorResp, its refusal of the master key,
// ends the pairing without one).
// Test-side only (the pom compiles it with the tests). It listens on 127.0.0.1 only.
package pinpad;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import portal.PortalServer;

public final class PinPadMaster {
    /** The port the app's pin pad connects to (ClientPinPadSocketClass). */
    public static final int PORT = 9001;
    private static final String MODEL = "A920", MANUFACTURER = "PAX", APP = "CRDT";

    private final PortalServer portal;
    private final String tpn, serialNumber;
    private final String[] settings;
    private final SecureRandom random = new SecureRandom();
    private JsonObject parameters;
    private ServerSocket server;
    /** The pin pad paired with it: its SN, clientIpAddr and the master key they share; null until one pairs. */
    private volatile Map<String, String> pinPad;

    public PinPadMaster(PortalServer portal, String tpn, String serialNumber, String... settings) {
        this.portal = portal;
        this.tpn = tpn;
        this.serialNumber = serialNumber;
        this.settings = settings;
    }

    /** Downloads its parameters from the portal stand-in, then listens on 127.0.0.1 at {@link #PORT}. */
    public void start() throws Exception {
        parameters = download();
        for (int i = 0; i < settings.length; i += 2) {
            String[] at = settings[i].split("\\.");
            parameters.getAsJsonObject(at[0]).addProperty(at[1], settings[i + 1]);
        }
        server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket pinPad = server.accept();
                    new Thread(() -> pair(pinPad), "pinpad-master-pairing").start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "pinpad-master");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        if (server != null) server.close();
    }

    public Map<String, String> pinPad() {
        return pinPad;
    }

    /** One pin pad's pairing, as the app's master answers it (PinPadServerPairingReceiver). */
    private void pair(Socket socket) {
        try (Socket pinPad = socket) {
            pinPad.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(pinPad.getInputStream());
            JsonObject request = read(in, "#RespInterimResp=");
            JsonObject integration = parameters.getAsJsonObject("INTEG");
            if (request == null || !request.has("pubKey") || this.pinPad != null
                    || integration == null || !"2".equals(text(integration, "TYP_INTG"))) return;
            String pairType = text(request, "pairType");
            StringBuilder key = new StringBuilder();
            while (key.length() < 24) key.append(random.nextInt(10));
            JsonObject keyAnswer = new JsonObject();
            keyAnswer.addProperty("encryptedKey", seal(key.toString(), text(request, "pubKey"), pairType));
            keyAnswer.addProperty("serverSN", serialNumber);
            keyAnswer.addProperty("TPN", tpn);
            keyAnswer.addProperty("DeviceModel", MODEL);
            keyAnswer.addProperty("DeviceManufacturer", MANUFACTURER);
            keyAnswer.addProperty("pairType", pairType);
            send(pinPad, "#RespInterimResp=" + keyAnswer);

            JsonObject keyReceived = read(in, "#RespInterimResp=");
            if (!"keyData".equals(command(keyReceived))) return;
            JsonObject paramAnswer = new JsonObject();
            paramAnswer.add("ParamData", parameters);
            paramAnswer.addProperty("PCS", md5(parameters.toString()));
            paramAnswer.addProperty("pairType", pairType);
            send(pinPad, "#RespInterimResp=" + paramAnswer);

            JsonObject paramReceived = read(in, "#RespInterimResp=");
            if (!"paramData".equals(command(paramReceived))) return;
            JsonObject finalAnswer = new JsonObject();
            finalAnswer.addProperty("FinalResp", "Pairing successful");
            finalAnswer.addProperty("status", "Success");
            finalAnswer.addProperty("pairType", pairType);
            send(pinPad, "#Resp" + finalAnswer);

            JsonObject done = read(in, "#Resp");
            if (done != null && "Success".equalsIgnoreCase(text(done, "status")))
                this.pinPad = Map.of("SN", text(request, "SN"), "clientIpAddr", text(request, "clientIpAddr"), "key", key.toString());
        } catch (Exception e) {
            // a key it cannot use, a pin pad that hung up or went quiet: no pairing
        }
    }

    /** The master key sealed with the pin pad's key, as CryptClass.encryptByPublicKey does; plain for PLAIN. */
    private static String seal(String key, String pinPadKey, String pairType) throws Exception {
        if ("PLAIN".equalsIgnoreCase(pairType)) return key;
        String[] values = pinPadKey.substring(1, pinPadKey.length() - 1).split(", ");
        byte[] encoded = new byte[values.length];
        for (int i = 0; i < values.length; i++) encoded[i] = Byte.parseByte(values[i]);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encoded));
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(key.getBytes(StandardCharsets.UTF_8)));
    }

    /** The pin pad's next message: the head given, then one JSON object (it sends no end mark); null if it is not that. */
    private static JsonObject read(InputStream in, String head) throws IOException {
        StringBuilder text = new StringBuilder();
        int depth = 0;
        boolean quoted = false, escaped = false;
        for (int c; (c = in.read()) >= 0; ) {
            text.append((char) c);
            if (escaped) escaped = false;
            else if (quoted && c == '\\') escaped = true;
            else if (c == '"') quoted = !quoted;
            else if (!quoted && c == '{') depth++;
            else if (!quoted && c == '}' && --depth == 0) break;
        }
        String message = text.toString().trim();
        if (depth != 0 || !message.startsWith(head) || message.indexOf('{') != head.length()) return null;
        JsonElement body = JsonParser.parseString(message.substring(head.length()));
        return body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    private static String command(JsonObject message) {
        JsonObject interim = message == null ? null : message.getAsJsonObject("InterimResp");
        return interim == null ? "" : text(interim, "Command");
    }

    private static void send(Socket pinPad, String message) throws IOException {
        pinPad.getOutputStream().write((message + "#ETX").getBytes(StandardCharsets.UTF_8));
        pinPad.getOutputStream().flush();
    }

    /** The parameter checksum the app keeps with a master's parameters (CryptClass.fileToMD5): MD5 in hex. */
    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** Its TPN's parameters, as the portal stand-in hands them to a terminal of this app. */
    private JsonObject download() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("portal", portal.certificate());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        JsonObject request = new JsonObject();
        request.addProperty("tpn", tpn);
        request.addProperty("applicationSignatureId", APP);
        request.addProperty("deviceModelId", MODEL);
        HttpResponse<String> response = HttpClient.newBuilder().sslContext(tls).build().send(
                HttpRequest.newBuilder(URI.create("https://" + portal.address() + "/v2/value-json"))
                        .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(request.toString())).build(),
                HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) throw new IOException("the portal refused TPN " + tpn + ": " + response.body());
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("templateValueJson");
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
