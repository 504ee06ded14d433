// Stand-in for the wallet service (SensePass) that the terminal pairs with and pays through (REST +
// socket.io, reached through HostConfig SENSEPASS_URL and SOCKET_SENSEPASS_URL). Its REST side (under /api/)
// answers the calls of device/sense_pass: accessToken (a merchant's client id and secret give an access token),
// merchants/{m}/branches/{b}/devices (with that token, the terminal is registered as a device of the branch),
// transactions (a registered device opens a payment; the answer carries its number and the link that its QR shows),
// transactions/{n}/cancel (the terminal closes an open payment) and the commit link of an approved payment. Its
// socket.io side (a served package, netty-socketio) is the channel on which a device (query id=id_<device>) hears
// of its payments: "Transaction|Data|Init|{...}", then "Transaction|Status|Approved|{...}", or
// "Transaction|Status|Cancel|{...}" / "Transaction|Status|TimedOut|{...}" followed by
// "Transaction|Status|DisconnectWebSocket|{...}" (status 0 open, 5 approved, 8 timed out, 9 cancelled); what comes
// about while the device has no channel open is told when it opens one. The payer's
// wallet opens the payment's link (/pay/{n}): GET shows the payment, POST {"decision":"approve"|"cancel",
// "paymentMethodName":...} approves or cancels it. A payment nobody decides times out after its timeOut seconds.
// Merchants (id, branches, client id and secret) come from a data file (stubs/sensepass/merchants.json); unknown
// credentials, tokens, devices and payments are refused. Test-side only: plain HTTP and socket.io on 127.0.0.1.
package sensepass;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SensePassServer {
    private static final Pattern DEVICES = Pattern.compile("/api/merchants/([^/]+)/branches/([^/]+)/devices");
    private static final Pattern CANCEL = Pattern.compile("/api/transactions/([^/]+)/cancel");
    private static final Pattern COMMIT = Pattern.compile("/api/transactions/([^/]+)/commit/?");
    private static final Pattern PAY = Pattern.compile("/pay/([^/]+)");

    private final Map<String, JsonObject> merchants = new HashMap<>();
    /** Access token -> the merchant it was issued to. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Device identifier -> its registration (merchant, branch, display name, whether payments need a commit). */
    private final Map<String, JsonObject> devices = new HashMap<>();
    /** Transaction number -> the payment (device, amount in cents, status...). */
    private final Map<String, JsonObject> payments = new HashMap<>();
    /** Device identifier -> its open socket.io channel. */
    private final Map<String, SocketIOClient> channels = new HashMap<>();
    /** Device identifier -> the messages that came about while it had no channel open, told when it opens one. */
    private final Map<String, List<String>> outbox = new HashMap<>();
    /** What the server was told, one line per accepted request. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final ScheduledExecutorService timeouts = Executors.newSingleThreadScheduledExecutor();
    private HttpServer rest;
    private SocketIOServer socket;
    private int socketPort;

    public SensePassServer(Path dataFile) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement merchant : root.getAsJsonArray("merchants"))
            merchants.put(merchant.getAsJsonObject().get("clientId").getAsString(), merchant.getAsJsonObject());
    }

    public void start() throws IOException {
        rest = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rest.createContext("/", this::handle);
        rest.setExecutor(Executors.newFixedThreadPool(4));
        rest.start();
        try (ServerSocket free = new ServerSocket(0)) {
            socketPort = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        socket = new SocketIOServer(config);
        socket.addConnectListener(this::connected);
        socket.addDisconnectListener(client -> {
            synchronized (this) {
                channels.values().remove(client);
            }
        });
        socket.start();
    }

    public void stop() {
        timeouts.shutdownNow();
        socket.stop();
        rest.stop(0);
    }

    /** The REST base, the form HostConfig SENSEPASS_URL takes. */
    public String restUrl() {
        return "http://127.0.0.1:" + rest.getAddress().getPort() + "/api/";
    }

    /** The socket.io host, the form HostConfig SOCKET_SENSEPASS_URL takes. */
    public String socketUrl() {
        return "http://127.0.0.1:" + socketPort + "/";
    }

    private synchronized void connected(SocketIOClient client) {
        String id = client.getHandshakeData().getSingleUrlParam("id");
        String device = id != null && id.startsWith("id_") ? id.substring(3) : "";
        if (!devices.containsKey(device)) {
            client.disconnect();
            return;
        }
        channels.put(device, client);
        received.add("channel " + device);
        for (String message : outbox.getOrDefault(device, List.of()))
            client.sendEvent("message", message);
        outbox.remove(device);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher pay = PAY.matcher(path);
        if (pay.matches() && "GET".equals(exchange.getRequestMethod())) {
            JsonObject payment = payments.get(pay.group(1));
            reply(exchange, payment == null ? 404 : 200, payment == null ? message("No such transaction") : payment);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, message("Method not allowed"));
            return;
        }
        JsonObject request;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, 400, message("Malformed request"));
            return;
        }
        Matcher devicesPath = DEVICES.matcher(path), cancel = CANCEL.matcher(path), commit = COMMIT.matcher(path);
        if (path.equals("/api/accessToken")) {
            accessToken(exchange, request);
        } else if (devicesPath.matches()) {
            register(exchange, devicesPath.group(1), devicesPath.group(2), exchange.getRequestHeaders().getFirst("Authorization"), request);
        } else if (path.equals("/api/transactions")) {
            open(exchange, request);
        } else if (cancel.matches()) {
            terminalCancel(exchange, cancel.group(1), request);
        } else if (commit.matches()) {
            commit(exchange, commit.group(1));
        } else if (pay.matches()) {
            payer(exchange, pay.group(1), request);
        } else {
            reply(exchange, 404, message("No such API"));
        }
    }

    private void accessToken(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject merchant = merchants.get(text(request, "clientId"));
        if (merchant == null || !text(merchant, "clientSecret").equals(text(request, "clientSecret"))) {
            reply(exchange, 401, message("Invalid client credentials"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, merchant);
        received.add("accessToken " + text(merchant, "merchantId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", token);
        reply(exchange, 200, answer);
    }

    private void register(HttpExchange exchange, String merchantId, String branchId, String token, JsonObject request) throws IOException {
        JsonObject merchant = token == null ? null : tokens.get(token);
        if (merchant == null) {
            reply(exchange, 401, message("Invalid access token"));
            return;
        }
        if (!text(merchant, "merchantId").equals(merchantId) || !merchant.getAsJsonArray("branches").toString().contains("\"" + branchId + "\"")) {
            reply(exchange, 404, message("No such merchant branch"));
            return;
        }
        JsonObject device = request.deepCopy();
        device.addProperty("device_identifier", "dev-" + UUID.randomUUID().toString().substring(0, 8));
        device.addProperty("merchantId", merchantId);
        device.addProperty("branchId", branchId);
        devices.put(text(device, "device_identifier"), device);
        received.add("device " + text(device, "device_identifier") + " " + text(request, "display_name") + " in " + merchantId + "/" + branchId);
        reply(exchange, 200, device);
    }

    private void open(HttpExchange exchange, JsonObject request) throws IOException {
        String device = text(request, "deviceId");
        if (!devices.containsKey(device)) {
            reply(exchange, 401, message("Unknown device"));
            return;
        }
        if (!request.has("amount") || request.get("amount").getAsDouble() <= 0) {
            reply(exchange, 400, message("Invalid amount"));
            return;
        }
        double amount = request.get("amount").getAsDouble();
        boolean isCent = request.has("isCent") && request.get("isCent").getAsBoolean();
        if (isCent && amount != Math.rint(amount)) {
            reply(exchange, 400, message("Amount in cents must be whole"));
            return;
        }
        long cents = isCent ? (long) amount : Math.round(amount * 100);
        String number = "SP" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        JsonObject payment = new JsonObject();
        payment.addProperty("TransactionNumber", number);
        payment.addProperty("deviceId", device);
        payment.addProperty("amount", cents);
        payment.addProperty("currency", text(request, "currency"));
        payment.addProperty("status", 0);
        payment.addProperty("statusName", "Init");
        payments.put(number, payment);
        int timeOut = request.has("timeOut") ? request.get("timeOut").getAsInt() : 360;
        timeouts.schedule(() -> timedOut(number), timeOut, TimeUnit.SECONDS);
        received.add("transaction " + number + " " + device + " " + cents + " " + text(request, "currency"));
        JsonObject links = new JsonObject();
        links.addProperty("androidLink", "http://127.0.0.1:" + rest.getAddress().getPort() + "/pay/" + number);
        JsonObject method = new JsonObject();
        method.add("directAppLinks", links);
        JsonObject answer = payment.deepCopy();
        answer.add("paymentMethodData", method);
        reply(exchange, 200, answer);
        send(device, "Transaction|Data|Init|" + payment);
    }

    /** The payer's wallet approves or cancels an open payment. */
    private void payer(HttpExchange exchange, String number, JsonObject request) throws IOException {
        JsonObject payment = payments.get(number);
        if (payment == null || payment.get("status").getAsInt() != 0) {
            reply(exchange, payment == null ? 404 : 409, message(payment == null ? "No such transaction" : "Transaction is closed"));
            return;
        }
        if ("approve".equals(text(request, "decision"))) {
            payment.addProperty("status", 5);
            payment.addProperty("statusName", "Approved");
            payment.addProperty("confirmationNumber", "C" + UUID.randomUUID().toString().substring(0, 6).toUpperCase());
            JsonObject confirmation = new JsonObject();
            confirmation.addProperty("paymentMethodName", text(request, "paymentMethodName"));
            payment.add("confirmation", confirmation);
            JsonObject device = devices.get(text(payment, "deviceId"));
            if (device.has("payment_commit_required") && device.get("payment_commit_required").getAsBoolean()) {
                JsonObject commit = new JsonObject();
                commit.addProperty("secondsToCommit", 30);
                commit.addProperty("commitLink", restUrl() + "transactions/" + number + "/commit");
                payment.add("paymentCommit", commit);
            }
            received.add("approved " + number);
            tell(payment, "Transaction|Status|Approved|", false);
        } else if ("cancel".equals(text(request, "decision"))) {
            close(payment, 9, "Canceled", "Cancel");
        } else {
            reply(exchange, 400, message("Unknown decision"));
            return;
        }
        reply(exchange, 200, payment);
    }

    private void terminalCancel(HttpExchange exchange, String number, JsonObject request) throws IOException {
        JsonObject payment = payments.get(number);
        if (payment == null || !text(payment, "deviceId").equals(text(request, "deviceId"))) {
            reply(exchange, 404, message("No such transaction"));
        } else if (payment.get("status").getAsInt() != 0) {
            reply(exchange, 409, message("Transaction is closed"));
        } else {
            close(payment, 9, "Canceled", "Cancel");
            reply(exchange, 200, payment);
        }
    }

    private void commit(HttpExchange exchange, String number) throws IOException {
        JsonObject payment = payments.get(number);
        if (payment == null || payment.get("status").getAsInt() != 5 || !payment.has("paymentCommit")) {
            reply(exchange, 404, message("Nothing to commit"));
            return;
        }
        payment.addProperty("committed", true);
        received.add("committed " + number);
        reply(exchange, 200, payment);
    }

    private synchronized void timedOut(String number) {
        JsonObject payment = payments.get(number);
        if (payment.get("status").getAsInt() == 0)
            close(payment, 8, "TimedOut", "TimedOut");
    }

    /** Closes an open payment: the status message, then the word to hang up, both with the closing status. */
    private void close(JsonObject payment, int status, String statusName, String word) {
        payment.addProperty("status", status);
        payment.addProperty("statusName", statusName);
        received.add(statusName + " " + text(payment, "TransactionNumber"));
        tell(payment, "Transaction|Status|" + word + "|", true);
    }

    private void tell(JsonObject payment, String head, boolean hangUp) {
        send(text(payment, "deviceId"), head + payment);
        if (hangUp) send(text(payment, "deviceId"), "Transaction|Status|DisconnectWebSocket|" + payment);
    }

    private void send(String device, String message) {
        SocketIOClient channel = channels.get(device);
        if (channel != null)
            channel.sendEvent("message", message);
        else
            outbox.computeIfAbsent(device, d -> new ArrayList<>()).add(message);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    private static void reply(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
