// Stand-in for the crypto payment service (Pago) that device/pagoCrypto calls (reached
// through the pagoAuthUrl preference and HostConfig PAGO_URL). Its auth side (/auth/) answers oauth2/token: an
// account's key, sent as "Basic <key>" (the integration's PAGO_API_KEY), with the client-credentials grant for
// the pos-gateway/processor scope, gives a bearer token. Its gateway side (/gateway/) answers transactions (with
// that token, a POS of the account opens a payment: posId, amount, receipt, merchantTransactionId; the answer
// carries its id, status and the QR's content, the payment's link) and transactions/{id} (its status: IN_FLIGHT
// while open, CLAIMED once the payer opened it, then SUCCESS with a confirmation code, or DECLINED). The payer's
// wallet opens the link (/pay/{id}): GET shows the payment and claims it, POST {"decision":"pay"|"decline"}
// settles it. Accounts (key, merchant, store, POS ids) come from a data file (stubs/pago/accounts.json); unknown
// keys, tokens, POS ids, repeated merchant transaction ids and other accounts' payments are refused.
// Test-side only: plain HTTP on 127.0.0.1.
package pago;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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

public final class PagoServer {
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /** Bearer token -> the account it was issued to. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Transaction id -> the payment (account, POS, amount, status...). */
    private final Map<String, JsonObject> payments = new HashMap<>();
    /** What the server was told, one line per accepted request (status polls left out). */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public PagoServer(Path dataFile) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement account : root.getAsJsonArray("accounts"))
            accounts.put(account.getAsJsonObject().get("apiKey").getAsString(), account.getAsJsonObject());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The auth host, the form the pagoAuthUrl preference takes. */
    public String authUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/auth/";
    }

    /** The gateway host, the form HostConfig PAGO_URL takes. */
    public String gatewayUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject request;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, 400, error("Malformed request"));
            return;
        }
        if (path.equals("/auth/oauth2/token") && method.equals("POST")) {
            token(exchange, authorization, request);
        } else if (path.startsWith("/pay/")) {
            payer(exchange, path.substring(5), method, request);
        } else if (!path.startsWith("/gateway/transactions")) {
            reply(exchange, 404, error("No such API"));
        } else if (authorization == null || !tokens.containsKey(authorization)) {
            reply(exchange, 401, error("Unauthorized"));
        } else if (path.equals("/gateway/transactions") && method.equals("POST")) {
            open(exchange, tokens.get(authorization), request);
        } else if (path.startsWith("/gateway/transactions/") && method.equals("GET")) {
            JsonObject payment = payments.get(path.substring(22));
            if (payment == null || !payment.get("account").equals(tokens.get(authorization).get("merchantId")))
                reply(exchange, 404, error("No such transaction"));
            else
                reply(exchange, 200, view(payment));
        } else {
            reply(exchange, 405, error("Method not allowed"));
        }
    }

    private void token(HttpExchange exchange, String authorization, JsonObject request) throws IOException {
        JsonObject account = authorization != null && authorization.startsWith("Basic ") ? accounts.get(authorization.substring(6)) : null;
        if (account == null) {
            reply(exchange, 401, error("invalid_client"));
            return;
        }
        List<String> permissions = List.of(text(request, "permissions").split("&"));
        if (!permissions.contains("grant_type=client_credentials") || !permissions.contains("scope=pos-gateway/processor")) {
            reply(exchange, 400, error("invalid_grant"));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put("Bearer " + token, account);
        received.add("token " + text(account, "merchantId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 3600);
        reply(exchange, 200, answer);
    }

    private void open(HttpExchange exchange, JsonObject account, JsonObject request) throws IOException {
        String merchantTransactionId = text(request, "merchantTransactionId");
        if (!account.getAsJsonArray("posIds").toString().contains("\"" + text(request, "posId") + "\"")) {
            reply(exchange, 403, error("Unknown POS"));
        } else if (!request.has("amount") || request.get("amount").getAsDouble() <= 0 || merchantTransactionId.isEmpty()) {
            reply(exchange, 400, error("Invalid transaction"));
        } else if (payments.values().stream().anyMatch(p -> p.get("merchantTransactionId").getAsString().equals(merchantTransactionId))) {
            reply(exchange, 409, error("Duplicate merchantTransactionId"));
        } else {
            String id = UUID.randomUUID().toString();
            JsonObject payment = new JsonObject();
            payment.addProperty("transactionId", id);
            payment.add("account", account.get("merchantId"));
            payment.addProperty("posId", text(request, "posId"));
            payment.addProperty("amount", request.get("amount").getAsBigDecimal());
            payment.addProperty("merchantTransactionId", merchantTransactionId);
            payment.addProperty("receipt", text(request, "receipt"));
            payment.addProperty("status", "IN_FLIGHT");
            payment.addProperty("flashMessage", "Waiting for the payer");
            payment.addProperty("qrCode", "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/" + id);
            payments.put(id, payment);
            received.add("transaction " + id + " " + text(request, "posId") + " " + payment.get("amount"));
            reply(exchange, 201, view(payment));
        }
    }

    /** The payer's wallet: GET claims the payment, POST pays or declines it. */
    private void payer(HttpExchange exchange, String id, String method, JsonObject request) throws IOException {
        JsonObject payment = payments.get(id);
        String status = payment == null ? "" : text(payment, "status");
        if (payment == null) {
            reply(exchange, 404, error("No such transaction"));
        } else if (!status.equals("IN_FLIGHT") && !status.equals("CLAIMED")) {
            reply(exchange, 409, error("Transaction is closed"));
        } else if (method.equals("GET")) {
            payment.addProperty("status", "CLAIMED");
            payment.addProperty("flashMessage", "The payer is paying");
            reply(exchange, 200, view(payment));
        } else if (text(request, "decision").equals("pay")) {
            payment.addProperty("status", "SUCCESS");
            payment.addProperty("flashMessage", "Paid");
            payment.addProperty("committedTransactionId", UUID.randomUUID().toString());
            payment.addProperty("confirmationCode", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            received.add("paid " + id);
            reply(exchange, 200, view(payment));
        } else if (text(request, "decision").equals("decline")) {
            payment.addProperty("status", "DECLINED");
            payment.addProperty("flashMessage", "Declined by the payer");
            received.add("declined " + id);
            reply(exchange, 200, view(payment));
        } else {
            reply(exchange, 400, error("Unknown decision"));
        }
    }

    private static JsonObject view(JsonObject payment) {
        JsonObject view = payment.deepCopy();
        view.remove("account");
        return view;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject error(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", text);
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
