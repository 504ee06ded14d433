// Stand-in for the portal and stream REST servers that the terminal calls to start
// up and register: v2/value-json (parameter download), v2/register-create-validate (registration),
// v2/download-update (download status reports), v2/send-device-alert (heartbeat and device alerts),
// v2/open-batch-filter/{tpn} (a batch report, from the data file's batches of the terminal), v2/resend-ereceipt/{tpn} (a receipt sent again by e-mail or SMS),
// v3/batch-tipped-report/{tpn} and v2/batch-details-filter/{tpn} (the open batch's rows with or without a tip, or filtered),
// v2/alternative-payments-pos (a cash or other alternative payment, booked in the open batch), v2/tx-extn and v2/tx-alter-extn
// (a finished transaction's or gift operation's record with its signature) and v1/create-ticket (a support ticket); also the reward-pay host's bin-info (whether a card's BIN takes a surcharge, from
// the data file's BIN table).
// Test-side only (the pom compiles it with the tests): an HTTPS server on 127.0.0.1 at a free port, with its
// own self-signed certificate made at start by the JDK's keytool. It holds a terminal registry and parameter
// templates in a data file (stubs/portal/terminals.json) and answers from them and from what each request
// carries; a terminal it does not hold is refused. In the templates, ${self} and ${port} stand for this server's own
// address (the hosts it hands out in HOST_CONFIG). It neither logs nor checks the Authorization header.
// On the same port it also plays the pay host and the routes that read or change a terminal's batches (PayHost.java);
// openBatch(tpn) is that ledger for another stand-in (the transaction host). A runner may name more hosts for its
// certificate (the constructor's names), to route them here.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {

    private final Map<String, JsonObject> terminals = new HashMap<>();
    private final JsonObject templates;
    /** Reward pay: BIN prefixes (6 or more digits) and whether cards under them take a surcharge. */
    private final JsonObject bins;
    /** Per TPN, the template version that the terminal last downloaded. */
    private final Map<String, Integer> downloaded = new ConcurrentHashMap<>();
    /** Per TPN, the e-commerce token handed out at registration. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** What the server was told: one line per request ("path tpn -> code"), and the reports and alerts it kept. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** The support tickets raised, in turn (a ticket's number is its place here). */
    private final List<JsonObject> tickets = new ArrayList<>();
    private final AppFiles appFiles = new AppFiles(terminals, received);
    private final PayHost payHost;
    /** Host names its certificate names besides 127.0.0.1 (a runner may route them here). */
    private final String[] names;
    private HttpsServer server;
    private X509Certificate certificate;

    public PortalServer(Path dataFile, String... names) throws IOException {
        this.names = names;
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        templates = root.getAsJsonObject("templates");
        bins = root.has("bins") ? root.getAsJsonObject("bins") : new JsonObject();
        for (JsonElement terminal : root.getAsJsonArray("terminals"))
            terminals.put(text(terminal.getAsJsonObject(), "tpn"), terminal.getAsJsonObject());
        payHost = new PayHost(this, root);
    }

    public void start() throws Exception {
        char[] password = UUID.randomUUID().toString().toCharArray();
        Path store = Files.createTempDirectory("portal").resolve("portal.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "portal", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1" + (names.length == 0 ? "" : ",dns:" + String.join(",dns:", names)), "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", new String(password), "-keypass", new String(password))
                .redirectErrorStream(true).start();
        String keytoolOutput = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!keytool.waitFor(60, TimeUnit.SECONDS) || keytool.exitValue() != 0)
            throw new IOException("keytool failed: " + keytoolOutput);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keyStore.load(in, password);
        }
        certificate = (X509Certificate) keyStore.getCertificate("portal");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, new SecureRandom());

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** host:port, the form the app's host settings (HostConfig stream_url / portal_url) take. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public X509Certificate certificate() {
        return certificate;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (payHost.handle(exchange, path)) return;
        if (path.equals("/bin-info")) {
            binInfo(exchange, path);
            return;
        }
        if (path.startsWith("/v2/open-batch-filter/")) {
            batchReport(exchange, path, path.substring(22));
            return;
        }
        if (path.matches("/v3/batch-tipped-report/\\d+|/v2/batch-details-filter/\\d+")) {
            filteredReport(exchange, path, path.replaceAll(".*/", ""));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, path, "", 405, message("Method not allowed"));
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, path, "", 400, message("Malformed request"));
            return;
        }
        if (path.matches("/v2/(discoveryAPI|applicationFileDownload)")) {
            appFiles.answer(exchange, path, request);
            return;
        }
        if (path.matches("/v2/tx-(alter-)?extn")) {
            upload(exchange, path, request);
            return;
        }
        if (path.equals("/v1/create-ticket")) {
            ticket(exchange, path, request);
            return;
        }
        String tpn = path.startsWith("/v2/resend-ereceipt/") ? path.substring(20) : text(request, "tpn");
        JsonObject terminal = terminals.get(tpn);
        if (!path.matches("/v2/(value-json|register-create-validate|download-update|send-device-alert|resend-ereceipt/\\d+|alternative-payments-pos)")) {
            reply(exchange, path, tpn, 404, message("No such API"));
        } else if (terminal == null) {
            reply(exchange, path, tpn, 404, message("Invalid TPN"));
        } else if (!"ACTIVE".equals(text(terminal, "status"))) {
            reply(exchange, path, tpn, 403, message("TPN is not active"));
        } else if (path.endsWith("/value-json")) {
            parameters(exchange, path, tpn, terminal, request);
        } else if (path.endsWith("/register-create-validate")) {
            register(exchange, path, tpn, terminal, request);
        } else if (path.endsWith("/download-update")) {
            received.add("download status " + tpn + ": " + request);
            reply(exchange, path, tpn, 200, message("Download status updated"));
        } else if (path.startsWith("/v2/resend-ereceipt/")) {
            eReceipt(exchange, path, tpn, request);
        } else if (path.endsWith("/alternative-payments-pos")) {
            book(exchange, path, tpn, request);
        } else {
            alert(exchange, path, tpn, terminal, request);
        }
    }

    /** The terminal's template with its device profile and this server's own hosts filled in. */
    private void parameters(HttpExchange exchange, String path, String tpn, JsonObject terminal, JsonObject request) throws IOException {
        if (!text(terminal, "appSignature").equals(text(request, "applicationSignatureId"))) {
            reply(exchange, path, tpn, 400, message("Application is not assigned to this TPN"));
            return;
        }
        received.add("parameters asked for " + tpn + ": " + request);
        JsonObject template = templates.getAsJsonObject(text(terminal, "template"));
        JsonObject values = JsonParser.parseString(template.getAsJsonObject("values").toString()
                .replace("${self}", address()).replace("${port}", String.valueOf(server.getAddress().getPort()))).getAsJsonObject();
        JsonObject profile = new JsonObject();
        profile.addProperty("TPN", tpn);
        profile.addProperty("APP_SGN", text(terminal, "appSignature"));
        profile.addProperty("MODEL", text(request, "deviceModelId"));
        profile.addProperty("BUILD", text(terminal, "build"));
        values.add("DP", profile);
        JsonObject data = new JsonObject();
        data.addProperty("tpn", tpn);
        data.add("templateValueJson", values);
        JsonObject answer = message("Parameters fetched successfully");
        answer.add("data", data);
        downloaded.put(tpn, template.get("version").getAsInt());
        reply(exchange, path, tpn, 200, answer);
    }

    private void register(HttpExchange exchange, String path, String tpn, JsonObject terminal, JsonObject request) throws IOException {
        if (!text(terminal, "merchantKey").equals(text(request, "merchantKey"))) {
            reply(exchange, path, tpn, 401, message("Invalid Merchant code"));
            return;
        }
        received.add("registered " + tpn + " on device " + text(request, "deviceUniqueId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("isValidTPN", true);
        answer.addProperty("assignedBuildNumber", Integer.parseInt(text(terminal, "build")));
        answer.addProperty("ecomAuthToken", tokens.computeIfAbsent(tpn, t -> UUID.randomUUID().toString()));
        reply(exchange, path, tpn, 200, answer);
    }

    /**
     * A heartbeat ("HB") learns whether the terminal's parameters changed since it last downloaded them, and whether its
     * assigned build is newer than the build the heartbeat reports (buildNumber; none reported, no update).
     */
    private void alert(HttpExchange exchange, String path, String tpn, JsonObject terminal, JsonObject request) throws IOException {
        received.add("alert " + tpn + ": " + request);
        if (!"HB".equals(text(request, "majorEventType"))) {
            reply(exchange, path, tpn, 200, message("Alert received"));
            return;
        }
        int current = templates.getAsJsonObject(text(terminal, "template")).get("version").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("tpn", tpn);
        answer.addProperty("readyToParamDownload", !Integer.valueOf(current).equals(downloaded.get(tpn)));
        String running = text(request, "buildNumber");
        answer.addProperty("readyToAppDownload", running.matches("\\d+") && Integer.parseInt(text(terminal, "build")) > Integer.parseInt(running));
        reply(exchange, path, tpn, 200, answer);
    }

    /** A receipt of a transaction this terminal made goes again to an e-mail address or phone number. */
    private void eReceipt(HttpExchange exchange, String path, String tpn, JsonObject request) throws IOException {
        if (text(request, "txId").isEmpty() || text(request, "email").isEmpty() && text(request, "phone").isEmpty()) {
            reply(exchange, path, tpn, 400, message("Transaction and recipient are required"));
            return;
        }
        received.add("e-receipt " + tpn + ": " + request);
        reply(exchange, path, tpn, 200, message("Receipt sent"));
    }

    /**
     * A payment taken in cash or another way than by card (sourceType CASH, PAGO, ...), as OtherTxnManager uploads it, is
     * booked in the open batch beside its card transactions: its txId, sourceType, txName, transactionType, destType and
     * totalAmount (sent in cents, kept in dollars).
     */
    private void book(HttpExchange exchange, String path, String tpn, JsonObject request) throws IOException {
        if (text(request, "txId").isEmpty() || !text(request, "totalAmount").matches("\\d+")) {
            reply(exchange, path, tpn, 400, message("Transaction id and amount are required"));
            return;
        }
        JsonObject payment = new JsonObject();
        for (String field : new String[]{"txId", "sourceType", "txName", "transactionType", "destType"})
            payment.addProperty(field, text(request, field));
        payment.addProperty("totalAmount", Long.parseLong(text(request, "totalAmount")) / 100.0);
        synchronized (this) {
            JsonObject batch = batch(tpn, false);
            if (!batch.has("payments")) batch.add("payments", new JsonArray());
            batch.getAsJsonArray("payments").add(payment);
        }
        received.add("payment " + text(request, "txId") + " booked for " + tpn + ": " + text(request, "sourceType") + " " + payment.get("totalAmount"));
        reply(exchange, path, tpn, 200, message("Payment booked"));
    }

    /** A finished transaction's record (v2/tx-alter-extn: a gift operation's), kept by its id; the signature comes as a PNG data URL. */
    private void upload(HttpExchange exchange, String path, JsonObject request) throws IOException {
        if (text(request, "txId").isEmpty()) {
            reply(exchange, path, "", 400, message("Transaction id is required"));
            return;
        }
        received.add("transaction " + text(request, "txId") + " uploaded, signature "
                + (text(request, "base64Image").startsWith("data:image/png;base64,") ? "attached" : "none"));
        reply(exchange, path, "", 200, message("Transaction uploaded"));
    }

    /** A support ticket (Call me back) of a terminal it holds, with a phone number and a message: numbered in turn and kept. */
    private void ticket(HttpExchange exchange, String path, JsonObject request) throws IOException {
        String tpn = text(request, "tpn"), phone = text(request, "phoneNumber");
        if (terminal(tpn) == null) {
            reply(exchange, path, tpn, 404, message("Invalid TPN"));
            return;
        }
        if (phone.isEmpty() || text(request, "message").isEmpty()) {
            reply(exchange, path, tpn, 400, message("Phone number and message are required"));
            return;
        }
        String id;
        synchronized (tickets) {
            tickets.add(request);
            id = String.format("TKT%06d", tickets.size());
        }
        received.add("ticket " + id + " " + tpn + ": " + request);
        JsonObject answer = message("Ticket raised for " + text(request, "topic") + ", we will call you back on " + phone);
        answer.addProperty("ticketId", id);
        reply(exchange, path, tpn, 200, answer);
    }

    /**
     * The terminal's open batch, or with isTrackerNumber its last closed one, as the report screen asks for it: rows sorted
     * by the field endDate names in appVersion's order (ASC/DESC), each amount with its tip (tipAmount; baseAmount without);
     * the totals with the tips (tip, without_tip; no fee); the summary by transaction name (SALE, REFUND, ...), and for a summary
     * (batchId) or details (startDate) kind of txn_type or card_type, also grouped by transaction name or card; apart from
     * these, the batch's booked payments in cash and in other ways.
     */
    void batchReport(HttpExchange exchange, String path, String tpn) throws IOException {
        JsonObject terminal = terminals.get(tpn);
        if (terminal == null || !"ACTIVE".equals(text(terminal, "status"))) {
            reply(exchange, path, tpn, 404, message("Invalid TPN"));
            return;
        }
        Map<String, String> query = PayHost.query(exchange.getRequestURI().getRawQuery());
        JsonObject batch = batch(tpn, Boolean.parseBoolean(query.get("isTrackerNumber")));
        received.add("batch report " + tpn + ": " + exchange.getRequestURI().getRawQuery());
        List<JsonObject> rows = rows(batch);
        String sortKey = query.getOrDefault("endDate", "invoiceNumber");
        rows.sort(Comparator.comparing(row -> text(row, sortKey)));
        if ("DESC".equalsIgnoreCase(query.get("appVersion"))) Collections.reverse(rows);
        String summaryKind = query.getOrDefault("batchId", "default"), detailKind = query.getOrDefault("startDate", "default");
        JsonObject profile = profile(batch, rows);
        double total = profile.get("batch_total").getAsDouble();
        profile.addProperty("summary_type", summaryKind);
        profile.addProperty("detail_type", detailKind);
        profile.add("batch_summary", groups(rows, "txName", null));
        profile.add("batch_details_group", detailKind.equals("default") ? new JsonArray() : groups(rows, groupField(detailKind), "details"));
        profile.add("batch_summary_group", summaryKind.equals("default") ? new JsonArray() : groups(rows, groupField(summaryKind), "summary"));
        JsonArray profiles = new JsonArray();
        profiles.add(profile);
        JsonObject answer = new JsonObject();
        answer.addProperty("batch_number", batch == null ? "" : text(batch, "number"));
        answer.addProperty("total_transactions", rows.size());
        answer.addProperty("batch_total", total);
        answer.add("batch_profiles", profiles);
        answer.add("alter_payments", payments(batch, "alter", false));
        answer.add("cash_payment", payments(batch, "cash", true));
        reply(exchange, path, tpn, 200, answer);
    }

    /**
     * The ledger of a terminal's open batch: its transactions, each as in terminals.json (invoiceNumber, type, txName, card,
     * account, amount, rrn, approvalCode, a pre-auth's profileId, and as the hosts add them txnId, dateTime, tip, voided,
     * completed), live (what the pay host or the transaction host adds shows in reports); null for a terminal it does not
     * hold. Writers hold this server's lock.
     */
    public synchronized JsonArray openBatch(String tpn) {
        JsonObject batch = batch(tpn, false);
        return batch == null ? null : batch.getAsJsonArray("transactions");
    }

    synchronized String openBatchNumber(String tpn) {
        return text(batch(tpn, false), "number");
    }

    /** The open batch is closed and the next number opens, empty. */
    synchronized void settle(String tpn) {
        JsonObject open = batch(tpn, false), next = new JsonObject();
        open.addProperty("closed", true);
        next.addProperty("number", String.format("%04d", Integer.parseInt(text(open, "number")) + 1));
        next.addProperty("closed", false);
        next.add("transactions", new JsonArray());
        terminals.get(tpn).getAsJsonArray("batches").add(next);
    }

    /** An active terminal of the registry, or null. */
    JsonObject terminal(String tpn) {
        JsonObject terminal = terminals.get(tpn);
        return terminal != null && "ACTIVE".equals(text(terminal, "status")) ? terminal : null;
    }

    JsonObject template(JsonObject terminal) {
        return templates.getAsJsonObject(text(terminal, "template"));
    }

    /** The terminal's last batch that is closed, or not; the open one is made when there is none. */
    private synchronized JsonObject batch(String tpn, boolean closed) {
        JsonObject terminal = terminals.get(tpn), found = null;
        if (terminal == null) return null;
        if (!terminal.has("batches")) terminal.add("batches", new JsonArray());
        for (JsonElement each : terminal.getAsJsonArray("batches"))
            if (each.getAsJsonObject().get("closed").getAsBoolean() == closed) found = each.getAsJsonObject();
        if (found != null || closed) return found;
        found = new JsonObject();
        found.addProperty("number", "0001");
        found.addProperty("closed", false);
        found.add("transactions", new JsonArray());
        terminal.getAsJsonArray("batches").add(found);
        return found;
    }

    /** The batch's booked payments in cash, or in other ways: their count, total and rows, under the kind's names. */
    private static JsonObject payments(JsonObject batch, String kind, boolean cash) {
        JsonArray rows = new JsonArray();
        double total = 0;
        if (batch != null && batch.has("payments"))
            for (JsonElement payment : batch.getAsJsonArray("payments"))
                if ("CASH".equals(text(payment.getAsJsonObject(), "sourceType")) == cash) {
                    rows.add(payment);
                    total += payment.getAsJsonObject().get("totalAmount").getAsDouble();
                }
        JsonObject payments = new JsonObject();
        payments.addProperty(kind + "_txn_count", rows.size());
        payments.addProperty(kind + "_payment_total", total);
        payments.add("data", rows);
        return payments;
    }

    private static String groupField(String kind) {
        return kind.equals("card_type") ? "card" : "txName";
    }

    /** Rows counted and summed by a field, with their tips; "summary" groups hold summary lines by transaction name, "details" groups their rows, no content makes the lines. */
    private static JsonArray groups(List<JsonObject> rows, String field, String content) {
        Map<String, List<JsonObject>> byValue = new LinkedHashMap<>();
        for (JsonObject row : rows) byValue.computeIfAbsent(text(row, field), value -> new ArrayList<>()).add(row);
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : byValue.entrySet()) {
            double sum = 0, tip = 0;
            JsonArray members = new JsonArray();
            for (JsonObject row : entry.getValue()) {
                sum += row.get("amount").getAsDouble();
                tip += row.get("tipAmount").getAsDouble();
                members.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("type", entry.getKey());
            group.addProperty("txName", entry.getKey());
            group.addProperty("transaction_no", entry.getValue().size());
            group.addProperty(content == null ? "amount" : "sum", sum);
            group.addProperty("totalTip", tip);
            group.addProperty("without_tip", sum - tip);
            if (content != null) group.add(content, content.equals("details") ? members : groups(entry.getValue(), "txName", null));
            groups.add(group);
        }
        return groups;
    }

    /** The batch's rows, copied, each amount with its tip (tipAmount; baseAmount without). */
    private static List<JsonObject> rows(JsonObject batch) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement each : batch == null ? new JsonArray() : batch.getAsJsonArray("transactions")) {
            JsonObject row = each.getAsJsonObject().deepCopy();
            double amount = row.get("amount").getAsDouble(), tip = row.has("tip") ? row.get("tip").getAsDouble() : 0;
            row.addProperty("amount", amount + tip);
            row.addProperty("baseAmount", amount);
            row.addProperty("tipAmount", tip);
            rows.add(row);
        }
        return rows;
    }

    /** The batch's profile of these rows: their count, the totals with the tips (tip, without_tip; no fee) and the rows. */
    private static JsonObject profile(JsonObject batch, List<JsonObject> rows) {
        double total = 0, tips = 0;
        JsonArray details = new JsonArray();
        for (JsonObject row : rows) {
            total += row.get("amount").getAsDouble();
            tips += row.get("tipAmount").getAsDouble();
            details.add(row);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("profile_name", "Credit/Debit");
        profile.addProperty("profileCode", "01");
        profile.addProperty("batch_number", batch == null ? "" : text(batch, "number"));
        profile.addProperty("transaction_no", rows.size());
        profile.addProperty("batch_total", total);
        profile.addProperty("tip", tips);
        profile.addProperty("without_tip", total - tips);
        profile.addProperty("without_fee", total);
        profile.add("batch_details", details);
        return profile;
    }

    /**
     * v3/batch-tipped-report/{tpn} and v2/batch-details-filter/{tpn}: the open batch's rows (with isTrackerNumber the last
     * closed batch's) that a filter names, by batchId: tip those with a tip, untip / untipgroup those without; also the cards
     * (startDate) and card kinds (endDate) named, comma-separated, and the tag (filter, or appVersion for batch-tipped-report),
     * one of a row's comma-separated tags (tag). batch-details-filter answers their profile, as the batch report's;
     * batch-tipped-report the report of that profile grouped by tag (unknown for none), with each group's tip percentage.
     */
    private void filteredReport(HttpExchange exchange, String path, String tpn) throws IOException {
        if (terminal(tpn) == null) {
            reply(exchange, path, tpn, 404, message("Invalid TPN"));
            return;
        }
        Map<String, String> query = PayHost.query(exchange.getRequestURI().getRawQuery());
        boolean tipped = path.startsWith("/v3/");
        String kind = query.getOrDefault("batchId", "all"), cards = query.getOrDefault("startDate", ""), types = query.getOrDefault("endDate", "");
        String tag = query.getOrDefault(tipped ? "appVersion" : "filter", "");
        JsonObject batch = batch(tpn, Boolean.parseBoolean(query.get("isTrackerNumber")));
        received.add("filtered report " + tpn + ": " + exchange.getRequestURI().getRawQuery());
        List<JsonObject> rows = rows(batch);
        boolean byTip = kind.equals("tip") || kind.startsWith("untip");
        rows.removeIf(row -> byTip && kind.equals("tip") == (row.get("tipAmount").getAsDouble() == 0)
                || !cards.isEmpty() && !List.of(cards.split(",")).contains(text(row, "card"))
                || !types.isEmpty() && !List.of(types.split(",")).contains(text(row, "type"))
                || !tag.isEmpty() && !List.of(text(row, "tag").split(",")).contains(tag));
        JsonObject profile = profile(batch, rows);
        if (!tipped) {
            reply(exchange, path, tpn, 200, profile);
            return;
        }
        for (JsonObject row : rows) {
            row.addProperty("invoice", text(row, "invoiceNumber"));
            row.addProperty("sumAmount", row.get("amount").getAsDouble());
            row.addProperty("tipTotal", row.get("tipAmount").getAsDouble());
            if (text(row, "tag").isEmpty()) row.addProperty("tag", "unknown");
        }
        JsonArray groups = groups(rows, "tag", "details");
        for (JsonElement each : groups) {
            JsonObject group = each.getAsJsonObject();
            double base = group.get("without_tip").getAsDouble();
            group.addProperty("tagValue", text(group, "type"));
            group.addProperty("without_Tip", base);
            group.addProperty("tip_percentage", base == 0 ? 0 : group.get("totalTip").getAsDouble() * 100 / base);
        }
        profile.addProperty("tippedType", kind);
        profile.add("batch_summary_group", groups);
        JsonObject answer = new JsonObject();
        answer.addProperty("total_transactions", rows.size());
        answer.add("batch_profiles", new JsonArray());
        answer.getAsJsonArray("batch_profiles").add(profile);
        reply(exchange, path, tpn, 200, answer);
    }

    /** A BIN that one table prefix covers gets its Info; one that only longer prefixes share asks for their length. */
    private void binInfo(HttpExchange exchange, String path) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String bin = query == null ? "" : query.replaceAll("(^|.*&)bin=([0-9]*).*", "$2");
        received.add("bin-info " + bin + " " + exchange.getRequestHeaders().getFirst("Authorization"));
        JsonObject answer = new JsonObject();
        int precision = 0;
        for (String prefix : bins.keySet()) {
            if (bin.startsWith(prefix)) {
                answer.add("Info", bins.get(prefix));
                reply(exchange, path, "", 200, answer);
                return;
            }
            if (prefix.startsWith(bin)) precision = Math.max(precision, prefix.length());
        }
        answer.addProperty("Msg", precision > 0 ? "Required Precision " + precision : "BIN not found");
        if (precision > 0) answer.addProperty("Precision", precision);
        reply(exchange, path, "", 200, answer);
    }

    void reply(HttpExchange exchange, String path, String tpn, int code, JsonObject body) throws IOException {
        received.add(path + " " + tpn + " -> " + code);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
