// Stand-in for the transaction host: the plain TCP host that the terminal's TCPClient sends its
// card requests to (the hostTxnUrl/hostTxnPort preferences, else HostConfig TXN_URL/TXN_PORT): the keyed sale
// (BLTransaction.BLFrameReqTxn, from UIManualKeyEntry), the reversal of one whose answer never came
// (BLFrameReversalReq, from ReversalManager), the status query of an unanswered one (BLFrameStatusCheckTxn) and the
// auto settlement of the open batch (BLFrameSettlementTxn, from the home screen).
// Test-side only (the pom compiles it with the tests): a TCP server on 127.0.0.1 at a free port. Each message, both
// ways, is the frame's length in two bytes and its JSON text (TCPClient.pack; TCPClient reads the answer's length with
// readShort). The frame builders' field names that the source hides are blank, so a request is told by what it carries:
// one with no amount is a status query or, naming a batch, a settlement, one whose card has the cardholder's zip is a card request (a sale), one
// new to it that names an open pre-auth's RRN a ticket (its completion), one that names the RRN of a sale of the open batch a tip adjust
// (SPIN's TipAdjust), any other a reversal; the blank name at the top holds the terminal's TPN (a ticket's the pre-auth's RRN, a tip
// adjust's the sale's) and the amount's the amount in cents (a tip adjust's the tip, which overwrites it).
// It keeps a ledger per terminal, by trace number and date-time: it approves a sale of a terminal it holds (the data
// file's terminals, or the portal stand-in's when it is given one: its parameters then name this host, and its open
// batch gets the approved sale and loses it again when reversed) unless the data file names its amount to decline
// (declineAmounts, as the pay host's), or to take without answering (unansweredAmounts: the answer that never comes);
// it completes a pre-auth once, as a sale (the pre-auth marked completed), sets a tip on a sale of the open batch not voided (its "tip",
// as the pay host's tip adjust sets it), reverses only an approved sale it holds, answers a
// status query from what it holds, and settles only the open batch.
// A card request with gift data (gift mode) is a gift operation: it goes to the terminal's gift card (giftCards, by TPN:
// the keyed card's number has a blank name that the CVV's blank name overwrites, so the frame names no card), stays out
// of the open batch and is answered with the card's balance (amount.Bal_amt, in cents); see giftChange for which one.
// With the portal stand-in, an approved gift operation that moves an amount (or loyalty points) is kept in the terminal's
// giftOperations, where the pay host lists it for the void screen and voids it by its RRN; a voided one no longer counts
// in the card's balance.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TxnHost {

    private final PortalServer portal;
    /** Terminals by TPN, from the data file; used when no portal stand-in is given. */
    private final Set<String> terminals = new HashSet<>();
    private final Set<BigDecimal> declineAmounts = new HashSet<>(), unansweredAmounts = new HashSet<>();
    /** Per TPN, the balance of the terminal's gift card in the data file, before the gift operations (see balance). */
    private final Map<String, BigDecimal> giftCards = new HashMap<>();
    /** Per TPN, the card requests taken, by "traceno datetime": each with its state and its answer. */
    private final Map<String, Map<String, JsonObject>> ledger = new HashMap<>();
    /** What the host was told: one line per request ("kind tpn trace -> rspcode"). */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<Socket> unanswered = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;
    private ExecutorService workers;

    /** A host of its own, or (portal not null) one that shares the portal stand-in's terminals and open batches. */
    public TxnHost(Path dataFile, PortalServer portal) throws IOException {
        this.portal = portal;
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement terminal : root.getAsJsonArray("terminals"))
            if ("ACTIVE".equals(text(terminal.getAsJsonObject(), "status"))) terminals.add(text(terminal.getAsJsonObject(), "tpn"));
        amounts(root, "declineAmounts", declineAmounts);
        amounts(root, "unansweredAmounts", unansweredAmounts);
        for (Map.Entry<String, JsonElement> card : (root.has("giftCards") ? root.getAsJsonObject("giftCards") : new JsonObject()).entrySet())
            giftCards.put(card.getKey(), card.getValue().getAsBigDecimal().setScale(2));
    }

    /**
     * Listens on 127.0.0.1 at the given port (0: a free one). With the portal stand-in, the parameters it hands out
     * from then on name this host (HOST_CONFIG TXN_URL/TXN_PORT), as a portal names its transaction host.
     */
    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        for (String tpn : portal == null ? Collections.<String>emptySet() : terminals) {
            JsonObject hosts = portal.template(portal.terminal(tpn)).getAsJsonObject("values").getAsJsonObject("HOST_CONFIG");
            hosts.addProperty("TXN_URL", "127.0.0.1");
            hosts.addProperty("TXN_PORT", String.valueOf(port()));
        }
        workers = Executors.newCachedThreadPool();
        workers.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /** Stops listening and drops the connections it took without answering; the ledger stays. */
    public void stop() throws IOException {
        server.close();
        synchronized (unanswered) {
            for (Socket socket : unanswered) socket.close();
            unanswered.clear();
        }
        workers.shutdownNow();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] frame = new byte[in.readUnsignedShort()];
            in.readFully(frame);
            JsonObject answer = answer(JsonParser.parseString(new String(frame, StandardCharsets.UTF_8)).getAsJsonObject());
            if (answer == null) {
                unanswered.add(socket);
                return;
            }
            byte[] text = answer.toString().getBytes(StandardCharsets.UTF_8);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeShort(text.length);
            out.write(text);
            out.flush();
            socket.close();
        } catch (IOException | RuntimeException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** The answer to one request, or null for a sale taken without answering. */
    private synchronized JsonObject answer(JsonObject request) {
        String tpn = text(request, ""), key = text(request, "traceno") + " " + text(request, "datetime");
        JsonObject card = request.has("card") ? request.getAsJsonObject("card") : new JsonObject();
        // a ticket's (a tip adjust's) one blank name holds the RRN of the pre-auth it completes (the sale it tips) where other requests' holds the TPN
        JsonObject preAuth = null, tipped = null;
        for (String each : portal == null || holds(tpn) ? Collections.<String>emptySet() : terminals)
            if ((preAuth = row(each, tpn, "PRE-AUTH")) != null || (tipped = row(each, tpn, "SALE")) != null) {
                tpn = each;
                break;
            }
        boolean taken = ledger.getOrDefault(tpn, Collections.emptyMap()).containsKey(key);
        String kind = !request.has("amount") ? (request.has("batchno") ? "settlement" : "status") : card.has("cardholder_zip") ? "sale"
                : preAuth != null && !preAuth.has("completed") && !taken ? "completion" : tipped != null ? "tip adjust" : "reversal";
        JsonObject answer;
        if (!holds(tpn)) {
            answer = result("03", "INVALID MERCHANT");
        } else if (kind.equals("status")) {
            JsonObject held = ledger.computeIfAbsent(tpn, t -> new LinkedHashMap<>()).get(key);
            answer = held == null ? result("25", "NO SUCH TRANSACTION") : held.getAsJsonObject("answer").deepCopy();
            answer.addProperty("srcrspcode", held == null ? "25" : "00");
        } else if (kind.equals("settlement")) {
            answer = settlement(tpn, text(request, "batchno"));
        } else if (kind.equals("sale")) {
            answer = sale(tpn, key, request);
        } else if (kind.equals("completion")) {
            answer = sale(tpn, key, request);
            synchronized (portal) {
                if (text(answer, "rspcode").equals("00")) preAuth.addProperty("completed", true);
            }
        } else if (kind.equals("tip adjust")) {
            answer = tipAdjust(tipped, amount(request));
        } else {
            answer = reversal(tpn, key);
        }
        received.add(kind + " " + tpn + " " + text(request, "traceno") + " -> " + text(answer, "rspcode")
                + (kind.equals("sale") && unansweredAmounts.contains(amount(request)) ? " (not answered)" : ""));
        return kind.equals("sale") && unansweredAmounts.contains(amount(request)) ? null : answer;
    }

    private JsonObject sale(String tpn, String key, JsonObject request) {
        Map<String, JsonObject> sales = ledger.computeIfAbsent(tpn, t -> new LinkedHashMap<>());
        if (sales.containsKey(key)) return sales.get(key).getAsJsonObject("answer").deepCopy();
        BigDecimal amount = amount(request), change = giftChange(request);
        JsonObject answer = change != null ? gift(tpn, change) : declineAmounts.contains(amount) ? result("05", "DECLINED") : result("00", "APPROVED");
        int number = sales.size() + 1;
        if (text(answer, "rspcode").equals("00")) {
            answer.addProperty("rrn", String.format(Locale.ROOT, "%012d", Long.parseLong(tpn.substring(Math.max(0, tpn.length() - 6))) * 1000000 + number));
            answer.addProperty("appCode", String.format(Locale.ROOT, "A%05d", number));
            answer.addProperty("unique_TxnId", tpn + "-" + number);
        }
        answer.addProperty("batchno", portal == null ? text(request, "batchno") : portal.openBatchNumber(tpn));
        answer.addProperty("invoiceno", String.format(Locale.ROOT, "%06d", Integer.parseInt(text(request, "traceno"))));
        JsonObject sale = new JsonObject();
        sale.addProperty("state", text(answer, "rspcode").equals("00") ? "APPROVED" : "DECLINED");
        sale.addProperty("amount", amount);
        if (change != null && text(sale, "state").equals("APPROVED")) sale.addProperty("giftChange", change);
        sale.add("answer", answer);
        sales.put(key, sale);
        boolean gift = request.has("gift"), loyalty = gift && change == null;
        JsonArray batch = portal == null || !text(sale, "state").equals("APPROVED") ? null
                : !gift ? portal.openBatch(tpn) : amount.signum() == 0 ? null : giftOperations(portal.terminal(tpn));
        if (batch != null) {
            JsonObject row = new JsonObject();
            row.addProperty("invoiceNumber", text(answer, "invoiceno"));
            row.addProperty("type", !gift ? "CR" : loyalty ? "LOYALTY" : "GIFT");
            // the clerk's id raises the card (see giftChange)
            row.addProperty("txName", !gift ? "SALE" : !request.getAsJsonObject("gift").has("clerk_id") ? "Redeem" : loyalty ? "Add points" : "Add value");
            row.addProperty("card", "");
            row.addProperty("account", "");
            row.addProperty("amount", amount);
            row.addProperty("rrn", text(answer, "rrn"));
            row.addProperty("approvalCode", text(answer, "appCode"));
            row.addProperty("txnId", text(answer, "unique_TxnId"));
            row.addProperty("dateTime", text(request, "datetime").replaceAll("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)", "$1-$2-$3 $4:$5:$6"));
            synchronized (portal) {
                batch.add(row);
            }
            sale.add(gift ? "giftRow" : "batchRow", row);
        }
        return answer.deepCopy();
    }

    private JsonObject reversal(String tpn, String key) {
        JsonObject sale = ledger.computeIfAbsent(tpn, t -> new LinkedHashMap<>()).get(key);
        if (sale == null || !text(sale, "state").equals("APPROVED")) return result("25", "UNABLE TO LOCATE");
        sale.addProperty("state", "REVERSED");
        JsonObject reversed = result("25", "TRANSACTION REVERSED");
        reversed.addProperty("rrn", text(sale.getAsJsonObject("answer"), "rrn"));
        sale.add("answer", reversed);
        if (sale.has("batchRow") || sale.has("giftRow")) {
            synchronized (portal) {
                if (sale.has("batchRow")) portal.openBatch(tpn).remove(sale.get("batchRow"));
                else giftOperations(portal.terminal(tpn)).remove(sale.get("giftRow"));
            }
        }
        return result("00", "REVERSED");
    }

    /**
     * What a gift operation does to the gift card's balance, or null for a frame that is none (no gift data, or loyalty
     * points, which carry no currency). The frame's transaction code has a blank name that the TPN's overwrites, so the
     * operation is told by what it carries: no amount asks the balance (balance inquiry); an amount with the clerk's id,
     * which the gift menu asks for before it loads a card (activation, add value), raises it; one without (a sale paid
     * by the card screen's gift option: the redeem) lowers it.
     */
    private static BigDecimal giftChange(JsonObject request) {
        if (!request.has("gift") || !request.getAsJsonObject("amount").has("txn_currency")) return null;
        return request.getAsJsonObject("gift").has("clerk_id") ? amount(request) : amount(request).negate();
    }

    /** The gift card's answer: declined when the terminal holds none or a redeem passes its balance, else its new balance. */
    private JsonObject gift(String tpn, BigDecimal change) {
        BigDecimal balance = balance(tpn);
        if (balance == null) return result("14", "NO SUCH GIFT CARD");
        if (balance.add(change).signum() < 0) return result("51", "INSUFFICIENT BALANCE");
        balance = balance.add(change);
        JsonObject answer = result("00", "APPROVED"), amounts = new JsonObject();
        amounts.addProperty("Bal_amt", balance.movePointRight(2).toBigInteger().toString());
        answer.add("amount", amounts);
        return answer;
    }

    /** The gift card's balance (null for none): the data file's, changed by each gift operation approved and neither reversed nor voided. */
    private BigDecimal balance(String tpn) {
        BigDecimal balance = giftCards.get(tpn);
        for (JsonObject sale : ledger.getOrDefault(tpn, Collections.emptyMap()).values())
            if (balance != null && sale.has("giftChange") && text(sale, "state").equals("APPROVED") && !voided(sale.getAsJsonObject("giftRow")))
                balance = balance.add(sale.get("giftChange").getAsBigDecimal());
        return balance;
    }

    private boolean voided(JsonObject row) {
        if (row == null) return false;
        synchronized (portal) {
            return row.has("voided"); // by the pay host
        }
    }

    /** The terminal's gift operations kept (beside its batches, in the portal stand-in's registry); callers hold the portal's lock. */
    static JsonArray giftOperations(JsonObject terminal) {
        if (!terminal.has("giftOperations")) terminal.add("giftOperations", new JsonArray());
        return terminal.getAsJsonArray("giftOperations");
    }

    /** The open batch the settlement names is closed and the next one opens; another batch number is refused. */
    private JsonObject settlement(String tpn, String batchNo) {
        if (portal == null || !batchNo.equals(portal.openBatchNumber(tpn))) return result("77", "NO SUCH OPEN BATCH");
        portal.settle(tpn);
        JsonObject answer = result("00", "BATCH " + batchNo + " CLOSED");
        answer.addProperty("batchno", batchNo);
        return answer;
    }

    /** The state of the sale a terminal sent with this trace number (APPROVED, DECLINED, REVERSED), or null. */
    public synchronized String state(String tpn, int traceNo) {
        for (Map.Entry<String, JsonObject> sale : ledger.getOrDefault(tpn, Collections.emptyMap()).entrySet())
            if (sale.getKey().startsWith(traceNo + " ")) return text(sale.getValue(), "state");
        return null;
    }

    /** The row of the terminal's open batch with this transaction name and RRN, or null. */
    private JsonObject row(String tpn, String rrn, String txName) {
        synchronized (portal) {
            for (JsonElement row : portal.openBatch(tpn))
                if (text(row.getAsJsonObject(), "txName").equals(txName) && text(row.getAsJsonObject(), "rrn").equals(rrn)) return row.getAsJsonObject();
        }
        return null;
    }

    /** The tip on a sale of the open batch, as the pay host's tip adjust sets it; a voided sale is not found. */
    private JsonObject tipAdjust(JsonObject sale, BigDecimal tip) {
        synchronized (portal) {
            if (sale.has("voided")) return result("25", "UNABLE TO LOCATE");
            sale.addProperty("tip", tip.doubleValue());
        }
        JsonObject answer = result("00", "APPROVED");
        answer.addProperty("rrn", text(sale, "rrn"));
        return answer;
    }

    private boolean holds(String tpn) {
        return portal == null ? terminals.contains(tpn) : portal.openBatch(tpn) != null;
    }

    private static BigDecimal amount(JsonObject request) {
        JsonObject amount = request.getAsJsonObject("amount");
        return new BigDecimal(text(amount, "").isEmpty() ? "0" : text(amount, "")).movePointLeft(2);
    }

    private static void amounts(JsonObject rules, String name, Set<BigDecimal> into) {
        for (JsonElement amount : rules.has(name) ? rules.getAsJsonArray(name) : new JsonArray())
            into.add(new BigDecimal(amount.getAsString()).setScale(2));
    }

    private static JsonObject result(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("rspcode", code);
        answer.addProperty("Rsp_Msg", message);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
