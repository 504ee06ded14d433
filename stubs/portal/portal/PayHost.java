// Stand-in for the pay host (HostConfig PAY_URL) and the portal's ledger routes, served by PortalServer on the same port.
// Pay host, each call with the header token = the terminal's template INTEG.AUTH_TOKEN: v1/process-ios-transaction (TxType 2
// voids a sale of the open batch or a gift operation TxnHost kept by its Rrn, TxType 7 settles the open batch and opens the next), v1/iposTransact (tip adjust
// of a sale by its rrn), v1/sendPaymentLink and v1/external-payment-transaction (a payment link, QR code or hosted page for an
// amount; the customer pays it at the link, GET/POST /pay/{id} with a card number, approved (responseCode 200) unless the data file's
// declineAmounts holds its amount, and the sale joins the open batch). Portal: v2/open-batch-test/{tpn} (the open batch),
// v2/txn-details/{tpn} (a batch's sales, for tip adjust and reprint; its open pre-auths, for the ticket screen),
// v2/getAllInvoice-pos (the links sent, paged and
// filtered), v1/queryPaymentStatus (a link's state), v1/echo. Reward pay: token (an access token for the data file's
// rewardPayUsers). The ledger is each terminal's batches in terminals.json (PortalServer.openBatch), kept in memory.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class PayHost {
    private final PortalServer portal;
    private final JsonObject declineAmounts, rewardPayUsers;
    /** Per TPN, the payment links sent, in the shape the invoice list reads. */
    private final Map<String, List<JsonObject>> links = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100_000_000L);

    PayHost(PortalServer portal, JsonObject root) {
        this.portal = portal;
        declineAmounts = new JsonObject();
        for (JsonElement amount : root.has("declineAmounts") ? root.getAsJsonArray("declineAmounts") : new JsonArray())
            declineAmounts.addProperty(amount.getAsString(), true);
        rewardPayUsers = root.has("rewardPayUsers") ? root.getAsJsonObject("rewardPayUsers") : new JsonObject();
    }

    /** Answers the routes above; false for a path that is not one of them. */
    boolean handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/v2/open-batch-test/")) {
            portal.batchReport(exchange, path, path.substring(20));
        } else if (path.equals("/v1/echo")) {
            portal.reply(exchange, path, "", 200, PortalServer.message("Echo"));
        } else if (path.equals("/v2/getAllInvoice-pos")) {
            invoices(exchange, path, query);
        } else if (path.equals("/v1/queryPaymentStatus")) {
            status(exchange, path, query.getOrDefault("tpn", ""), query.getOrDefault("refCode", query.getOrDefault("invoiceNumber", "")));
        } else if (path.startsWith("/pay/")) {
            pay(exchange, path, path.substring(5));
        } else if (path.equals("/token")) {
            rewardPayToken(exchange, path, query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else if (path.matches("/v2/txn-details/\\d+|/v1/(process-ios-transaction|iposTransact|sendPaymentLink|external-payment-transaction)")) {
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                portal.reply(exchange, path, "", 400, PortalServer.message("Malformed request"));
                return true;
            }
            if (path.startsWith("/v2/txn-details/")) {
                txnDetails(exchange, path, path.substring(16), request);
                return true;
            }
            JsonObject detail = request.has("TxDetail") ? request.getAsJsonObject("TxDetail") : request.getAsJsonObject("merchantAuthentication");
            String tpn = detail == null ? "" : PortalServer.text(detail, detail.has("Tpn") ? "Tpn" : "merchantId");
            JsonObject terminal = portal.terminal(tpn);
            if (terminal == null) {
                portal.reply(exchange, path, tpn, 404, PortalServer.message("Invalid TPN"));
            } else if (!authToken(terminal).equals(String.valueOf(exchange.getRequestHeaders().getFirst("token")))) {
                portal.reply(exchange, path, tpn, 401, PortalServer.message("Invalid token"));
            } else if (path.endsWith("/process-ios-transaction")) {
                int type = request.getAsJsonObject("TxDetail").get("TxType").getAsInt();
                if (type == 2) voidSale(exchange, path, tpn, request);
                else if (type == 7) settle(exchange, path, tpn);
                else portal.reply(exchange, path, tpn, 400, PortalServer.message("Unsupported TxType " + type));
            } else if (path.endsWith("/iposTransact")) {
                tipAdjust(exchange, path, tpn, request);
            } else {
                link(exchange, path, tpn, request);
            }
        } else {
            return false;
        }
        return true;
    }

    private String authToken(JsonObject terminal) {
        JsonObject values = portal.template(terminal).getAsJsonObject("values");
        return values.has("INTEG") ? PortalServer.text(values.getAsJsonObject("INTEG"), "AUTH_TOKEN") : "";
    }

    /**
     * Void of a sale the open batch holds, or of a gift operation the transaction host kept (TxnHost.giftOperations), not
     * voided yet: it is marked voided, and for a sale a VOID row takes its amount and tip off.
     */
    private void voidSale(HttpExchange exchange, String path, String tpn, JsonObject request) throws IOException {
        String rrn = PortalServer.text(request.getAsJsonObject("ResponseData"), "Rrn");
        JsonObject response = new JsonObject();
        synchronized (portal) {
            JsonArray batch = portal.openBatch(tpn);
            JsonObject sale = find(batch, "rrn", rrn), gift = find(TxnHost.giftOperations(portal.terminal(tpn)), "rrn", rrn);
            if (gift != null) sale = gift;
            if (sale == null || sale.has("voided") || gift == null && !PortalServer.text(sale, "txName").equals("SALE")) {
                response.addProperty("RespCode", "25");
                response.addProperty("RespMsg", "UNABLE TO LOCATE RECORD");
            } else {
                sale.addProperty("voided", true);
                JsonObject voided = sale.deepCopy();
                voided.remove("voided");
                voided.addProperty("txName", "VOID");
                voided.addProperty("amount", -sale.get("amount").getAsDouble());
                if (sale.has("tip")) voided.addProperty("tip", -sale.get("tip").getAsDouble());
                voided.addProperty("rrn", number(12));
                voided.addProperty("dateTime", now());
                if (gift == null) batch.add(voided);
                response.addProperty("RespCode", "00");
                response.addProperty("RespMsg", "APPROVED");
                response.addProperty("Rrn", PortalServer.text(voided, "rrn"));
                response.addProperty("AppCode", number(6));
                response.addProperty("TxRefNo", number(9));
                response.addProperty("BatchNo", Integer.parseInt(portal.openBatchNumber(tpn)));
                response.addProperty("InvoiceNo", Integer.parseInt(PortalServer.text(sale, "invoiceNumber")));
            }
        }
        portal.received.add("void " + tpn + " " + rrn + " -> " + response.get("RespCode").getAsString());
        portal.reply(exchange, path, tpn, 200, information(response));
    }

    /** The open batch is closed under its number, and the next one opens. */
    private void settle(HttpExchange exchange, String path, String tpn) throws IOException {
        JsonObject response = new JsonObject();
        synchronized (portal) {
            String number = portal.openBatchNumber(tpn);
            int count = portal.openBatch(tpn).size();
            portal.settle(tpn);
            response.addProperty("RespCode", "00");
            response.addProperty("RespMsg", "BATCH " + number + " CLOSED, " + count + " TRANSACTIONS");
            response.addProperty("TxRefNo", number(9));
            response.addProperty("BatchNo", Integer.parseInt(number));
        }
        portal.received.add("settled " + tpn + ": " + response.get("RespMsg").getAsString());
        portal.reply(exchange, path, tpn, 200, information(response));
    }

    /** A tip (in cents) on a sale of the open batch, found by its rrn. */
    private void tipAdjust(HttpExchange exchange, String path, String tpn, JsonObject request) throws IOException {
        JsonObject transaction = request.getAsJsonObject("transactionRequest");
        String rrn = PortalServer.text(transaction, "rrn");
        JsonObject answer = new JsonObject();
        synchronized (portal) {
            JsonObject sale = find(portal.openBatch(tpn), "rrn", rrn);
            if (sale == null || sale.has("voided") || !PortalServer.text(sale, "txName").equals("SALE")) {
                answer.addProperty("responseCode", "404");
                answer.addProperty("responseMessage", "Transaction not found");
            } else {
                sale.addProperty("tip", Long.parseLong(PortalServer.text(transaction, "amount")) / 100.0);
                answer.addProperty("responseCode", "200");
                answer.addProperty("responseMessage", "Approved");
                answer.addProperty("transactionId", PortalServer.text(sale, "txnId").isEmpty() ? rrn : PortalServer.text(sale, "txnId"));
                answer.addProperty("batchNumber", portal.openBatchNumber(tpn));
            }
        }
        answer.addProperty("rrn", rrn);
        portal.received.add("tip adjust " + tpn + " " + rrn + " -> " + answer.get("responseCode").getAsString());
        JsonObject body = new JsonObject();
        body.add("iposhpresponse", answer);
        portal.reply(exchange, path, tpn, 200, body);
    }

    /** A link to pay an amount (cents) under the request's reference; the customer pays it at the link. */
    private void link(HttpExchange exchange, String path, String tpn, JsonObject request) throws IOException {
        JsonObject transaction = request.getAsJsonObject("transactionRequest");
        long cents = transaction == null || !PortalServer.text(transaction, "amount").matches("\\d+") ? 0 : Long.parseLong(PortalServer.text(transaction, "amount"));
        if (cents <= 0) {
            JsonObject error = new JsonObject(), answer = new JsonObject();
            error.addProperty("message", "Invalid amount");
            answer.add("errors", new JsonArray());
            answer.getAsJsonArray("errors").add(error);
            portal.reply(exchange, path, tpn, 400, answer);
            return;
        }
        JsonObject preferences = request.has("preferences") ? request.getAsJsonObject("preferences") : new JsonObject();
        String id = UUID.randomUUID().toString(), reference = PortalServer.text(request.getAsJsonObject("merchantAuthentication"), "transactionReferenceId");
        JsonObject invoice = new JsonObject(), consumer = new JsonObject();
        invoice.addProperty("id", id);
        invoice.addProperty("invoiceNumber", reference);
        invoice.addProperty("invoiceType", path.endsWith("sendPaymentLink") ? "LINK" : "QR");
        invoice.addProperty("amount", cents);
        invoice.addProperty("paymentLink", "https://" + portal.address() + "/pay/" + id);
        invoice.addProperty("status", "Pending");
        invoice.addProperty("refCode", transaction.has("invoiceRefCode") ? PortalServer.text(transaction, "invoiceRefCode") : reference);
        invoice.addProperty("createdAt", now());
        invoice.addProperty("updatedAt", now());
        consumer.addProperty("consumerId", "");
        consumer.addProperty("email", PortalServer.text(preferences, "customerEmail"));
        consumer.addProperty("phone", PortalServer.text(preferences, "customerMobile"));
        invoice.add("consumer_to_invoice", consumer);
        links.computeIfAbsent(tpn, t -> new ArrayList<>()).add(0, invoice);
        portal.received.add("link " + tpn + " " + reference + " for " + cents + " to " + consumer + " at " + PortalServer.text(invoice, "paymentLink"));
        JsonObject answer = PortalServer.message("Payment link created");
        answer.addProperty("information", PortalServer.text(invoice, "paymentLink"));
        portal.reply(exchange, path, tpn, 200, answer);
    }

    /** The customer's side of a link: GET shows what it asks or how it ended, POST card=... pays it once and goes back to it. */
    private void pay(HttpExchange exchange, String path, String id) throws IOException {
        String tpn = null;
        JsonObject invoice = null;
        for (Map.Entry<String, List<JsonObject>> each : links.entrySet())
            for (JsonObject candidate : each.getValue())
                if (PortalServer.text(candidate, "id").equals(id)) {
                    tpn = each.getKey();
                    invoice = candidate;
                }
        if (invoice == null) {
            portal.reply(exchange, path, "", 404, PortalServer.message("No such link"));
            return;
        }
        String card = "POST".equals(exchange.getRequestMethod())
                ? query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("card", "") : "";
        if (!"Pending".equals(PortalServer.text(invoice, "status")) || !card.matches("\\d{12,19}")) {
            String page = "<html><body><p>Pay $" + String.format(Locale.ROOT, "%.2f", invoice.get("amount").getAsLong() / 100.0) + ": "
                    + PortalServer.text(invoice, "status") + "</p><form method=\"post\"><input name=\"card\"><button>Pay</button></form></body></html>";
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        long amount = invoice.get("amount").getAsLong();
        boolean approved = !declineAmounts.has(String.format(Locale.ROOT, "%.2f", amount / 100.0));
        JsonObject base = new JsonObject();
        base.addProperty("id", UUID.randomUUID().toString());
        base.addProperty("amount", amount);
        base.addProperty("totalAmount", amount);
        base.addProperty("tips", 0);
        base.addProperty("customFee", 0);
        base.addProperty("localTax", 0);
        base.addProperty("stateTax", 0);
        base.addProperty("cardLast4Digit", card.substring(card.length() - 4));
        base.addProperty("cardType", card.startsWith("4") ? "VISA" : card.startsWith("5") ? "MASTERCARD" : "CARD");
        base.addProperty("rrn", number(12));
        base.addProperty("responseApprovalCode", approved ? number(6) : "");
        base.addProperty("transactionType", 1);
        base.addProperty("transactionNumber", number(6));
        base.addProperty("responseCode", approved ? "200" : "05");
        base.addProperty("responseMessage", approved ? "APPROVED" : "DECLINED");
        if (!approved) base.addProperty("errResponseMessage", "DECLINED");
        synchronized (portal) {
            base.addProperty("batchNumber", portal.openBatchNumber(tpn));
            if (approved) {
                JsonObject sale = new JsonObject();
                sale.addProperty("invoiceNumber", PortalServer.text(base, "transactionNumber"));
                sale.addProperty("type", "CR");
                sale.addProperty("txName", "SALE");
                sale.addProperty("card", PortalServer.text(base, "cardType"));
                sale.addProperty("account", PortalServer.text(base, "cardLast4Digit"));
                sale.addProperty("amount", amount / 100.0);
                sale.addProperty("rrn", PortalServer.text(base, "rrn"));
                sale.addProperty("approvalCode", PortalServer.text(base, "responseApprovalCode"));
                sale.addProperty("txnId", PortalServer.text(base, "id"));
                sale.addProperty("dateTime", now());
                portal.openBatch(tpn).add(sale);
            }
            invoice.addProperty("status", approved ? "Success" : "Failure");
            invoice.addProperty("transactionId", PortalServer.text(base, "id"));
            invoice.addProperty("updatedAt", now());
            invoice.add("txbase_to_invoice", base);
        }
        portal.received.add("paid " + tpn + " " + PortalServer.text(invoice, "invoiceNumber") + " -> " + PortalServer.text(invoice, "status"));
        exchange.getResponseHeaders().set("Location", PortalServer.text(invoice, "paymentLink"));
        portal.reply(exchange, path, tpn, 303, PortalServer.message(PortalServer.text(invoice, "status")));
    }

    /** A link's state by its reference: Pending until the customer paid it, then Success or Failure with the payment. */
    private void status(HttpExchange exchange, String path, String tpn, String reference) throws IOException {
        JsonObject invoice = find(links.getOrDefault(tpn, List.of()), "invoiceNumber", reference);
        if (invoice == null) {
            JsonObject answer = PortalServer.message("No such payment");
            answer.addProperty("status", "Not Found");
            portal.reply(exchange, path, tpn, 404, answer);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", PortalServer.text(invoice, "status"));
        if (invoice.has("txbase_to_invoice")) {
            JsonObject data = invoice.getAsJsonObject("txbase_to_invoice").deepCopy();
            for (String key : new String[] {"amount", "totalAmount", "tips", "customFee", "localTax", "stateTax"})
                data.addProperty(key, data.get(key).getAsString());
            data.addProperty("transactionId", PortalServer.text(invoice, "transactionId"));
            data.addProperty("transactionReferenceId", reference);
            answer.add("data", data);
        }
        portal.reply(exchange, path, tpn, 200, answer);
    }

    /** The links a terminal sent, newest first or in the request's sort, filtered by status and by reference (or invoice number), phone or e-mail, a page at a time. */
    private void invoices(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String tpn = query.getOrDefault("tpn", "");
        if (portal.terminal(tpn) == null) {
            portal.reply(exchange, path, tpn, 404, PortalServer.message("Invalid TPN"));
            return;
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject invoice : links.getOrDefault(tpn, List.of())) {
            JsonObject consumer = invoice.getAsJsonObject("consumer_to_invoice");
            String status = query.getOrDefault("status", "");
            if (!status.isEmpty() && !status.equalsIgnoreCase(PortalServer.text(invoice, "status"))) continue;
            String ref = query.getOrDefault("ref", "");
            if (!PortalServer.text(invoice, "refCode").contains(ref) && !PortalServer.text(invoice, "invoiceNumber").contains(ref)
                    || !PortalServer.text(consumer, "phone").contains(query.getOrDefault("phone", ""))
                    || !PortalServer.text(consumer, "email").contains(query.getOrDefault("email", ""))) continue;
            matching.add(invoice);
        }
        if (query.containsKey("sort")) {
            JsonObject sort = JsonParser.parseString(query.get("sort")).getAsJsonObject();
            Comparator<JsonObject> order = Comparator.comparing(invoice -> PortalServer.text(invoice, PortalServer.text(sort, "field")));
            matching.sort("DESC".equalsIgnoreCase(PortalServer.text(sort, "order")) ? order.reversed() : order);
        }
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("size", "10"))), page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) items.add(matching.get(i));
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("totalItems", matching.size());
        JsonObject answer = PortalServer.message("Invoices fetched");
        answer.add("data", data);
        portal.reply(exchange, path, tpn, 200, answer);
    }

    /**
     * A batch's sales as the tip adjust, reprint and ticket screens list them (the open batch, or the one tpnBatchNumber names):
     * for "tipadjust" the sales not voided; for "ticket" the pre-auths neither voided nor completed, by approvalCode when given;
     * for "GIFT" / "LOYALTY" (under the open batch's number) the gift operations of that kind that the transaction host kept
     * (TxnHost.giftOperations), not voided; otherwise every transaction, by invoiceNumber; each by the card's last
     * digits when given, with its approval code and, as adjustedTip (tipAmount 0.00, sumAmount the amount with it, as
     * the app reads them), the tip v1/iposTransact set.
     */
    private void txnDetails(HttpExchange exchange, String path, String tpn, JsonObject request) throws IOException {
        JsonObject terminal = portal.terminal(tpn);
        if (terminal == null) {
            portal.reply(exchange, path, tpn, 404, PortalServer.message("Invalid TPN"));
            return;
        }
        String number = PortalServer.text(request, "tpnBatchNumber"), invoiceNumber = PortalServer.text(request, "invoiceNumber");
        String pan = PortalServer.text(request, "maskedPan"), approvalCode = PortalServer.text(request, "approvalCode");
        boolean tipAdjust = "tipadjust".equals(PortalServer.text(request, "txnType"));
        boolean ticket = "ticket".equals(PortalServer.text(request, "txnType"));
        String gift = PortalServer.text(request, "txnType").matches("GIFT|LOYALTY") ? PortalServer.text(request, "txnType") : "";
        JsonArray data = new JsonArray();
        double totalTip = 0;
        synchronized (portal) {
            if (number.isEmpty() || !gift.isEmpty()) number = portal.openBatchNumber(tpn);
            for (JsonElement each : terminal.getAsJsonArray("batches")) {
                if (!PortalServer.text(each.getAsJsonObject(), "number").equals(number)) continue;
                for (JsonElement element : gift.isEmpty() ? each.getAsJsonObject().getAsJsonArray("transactions") : TxnHost.giftOperations(terminal)) {
                    JsonObject row = element.getAsJsonObject();
                    if (!gift.isEmpty() && (!gift.equals(PortalServer.text(row, "type")) || row.has("voided"))) continue;
                    if (tipAdjust && (!PortalServer.text(row, "txName").equals("SALE") || row.has("voided"))) continue;
                    if (ticket && (!PortalServer.text(row, "txName").equals("PRE-AUTH") || row.has("voided") || row.has("completed"))) continue;
                    if (!approvalCode.isEmpty() && !approvalCode.equalsIgnoreCase(PortalServer.text(row, "approvalCode"))) continue;
                    if (!invoiceNumber.isEmpty() && !invoiceNumber.equals(PortalServer.text(row, "invoiceNumber"))) continue;
                    if (!pan.isEmpty() && !PortalServer.text(row, "account").endsWith(pan)) continue;
                    double tip = row.has("tip") ? row.get("tip").getAsDouble() : 0, amount = row.get("amount").getAsDouble();
                    totalTip += tip;
                    JsonObject transaction = new JsonObject();
                    transaction.addProperty("txnId", PortalServer.text(row, "txnId"));
                    transaction.addProperty("invoice", PortalServer.text(row, "invoiceNumber"));
                    transaction.addProperty("batchNo", number);
                    transaction.addProperty("txName", PortalServer.text(row, "txName"));
                    transaction.addProperty("cardType", PortalServer.text(row, "card"));
                    transaction.addProperty("cardMaskPan", "************" + PortalServer.text(row, "account"));
                    transaction.addProperty("rrnCode", PortalServer.text(row, "rrn"));
                    transaction.addProperty("appCode", PortalServer.text(row, "approvalCode"));
                    transaction.addProperty("profileId", PortalServer.text(row, "profileId"));
                    transaction.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount));
                    transaction.addProperty("tipAmount", "0.00");
                    transaction.addProperty("adjustedTip", String.format(Locale.ROOT, "%.2f", tip));
                    transaction.addProperty("sumAmount", String.format(Locale.ROOT, "%.2f", amount + tip));
                    transaction.addProperty("feeAmount", "0.00");
                    transaction.addProperty("localTax", "0.00");
                    transaction.addProperty("stateTax", "0.00");
                    transaction.addProperty("txnDateTime", PortalServer.text(row, "dateTime"));
                    transaction.addProperty("transactionMode", "1");
                    transaction.addProperty("txnType", Map.of("DB", 2, "LOYALTY", 6, "GIFT", 7).getOrDefault(PortalServer.text(row, "type"), 1));
                    transaction.addProperty("responseCode", "00");
                    transaction.addProperty("isVoided", row.has("voided"));
                    data.add(transaction);
                }
            }
        }
        JsonObject answer = PortalServer.message(data.size() + " transactions");
        answer.add("data", data);
        answer.addProperty("batchNumber", number);
        answer.addProperty("totalTip", totalTip);
        portal.reply(exchange, path, tpn, 200, answer);
    }

    /** An access token for a user of the data file's rewardPayUsers, with the password grant. */
    private void rewardPayToken(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        String user = form.getOrDefault("username", "");
        JsonObject answer = new JsonObject();
        if (!"password".equals(form.get("grant_type")) || !rewardPayUsers.has(user)
                || !PortalServer.text(rewardPayUsers, user).equals(form.get("password"))) {
            answer.addProperty("error", "invalid_grant");
            answer.addProperty("error_description", "The user name or password is incorrect.");
            portal.reply(exchange, path, "", 200, answer);
            return;
        }
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        answer.addProperty("access_token", UUID.randomUUID().toString());
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 3600);
        answer.addProperty(".expires", gmt.format(new Date(System.currentTimeMillis() + 3_600_000L)));
        portal.received.add("reward-pay token for " + user);
        portal.reply(exchange, path, "", 200, answer);
    }

    private static JsonObject information(JsonObject response) {
        JsonObject information = new JsonObject();
        information.add("Response", response);
        JsonObject answer = PortalServer.message(PortalServer.text(response, "RespMsg"));
        answer.add("information", information);
        return answer;
    }

    private static JsonObject find(Iterable<? extends JsonElement> rows, String key, String value) {
        for (JsonElement row : rows)
            if (!value.isEmpty() && value.equals(PortalServer.text(row.getAsJsonObject(), key))) return row.getAsJsonObject();
        return null;
    }

    private String number(int digits) {
        String value = String.valueOf(sequence.incrementAndGet());
        return String.format("%" + digits + "s", value.substring(Math.max(0, value.length() - digits))).replace(' ', '0');
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&"))
            query.put(decode(pair.replaceAll("=.*", "")), decode(pair.replaceAll("^[^=]*=?", "")));
        return query;
    }

    private static String decode(String text) {
        return java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
