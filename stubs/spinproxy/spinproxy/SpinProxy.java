// Stand-in for the SPIN proxy: the relay between a POS and a terminal in SPIN proxy mode (SPIN_MODE 2), which
// the terminal reaches at its SPIN_PROXY_URL / SPIN_PROXY_PORT.
// Terminal side (as LocalSpinConnector.connectTunnelSocket uses it): a TCP server; a terminal connects, sends its
// Register document (<dejavoo ...><command>Register</command>...<tpn>TPN</tpn>...</dejavoo>) and keeps the
// connection open; requests go down it as the POS sent them (<request>...</request>) and the terminal's answers
// (<xmp><response>...</response></xmp>) come up it.
// POS side: an HTTP server; GET /?tpn=TPN&request=<the XML request, URL-encoded> sends the request to that
// terminal and answers with the terminal's answer (an answer goes to the waiting request with its RefId, else to
// the oldest one waiting).
// It holds a registry of terminals (TPN -> the register ids a POS may use for it): a Register from a terminal it
// does not hold is refused by closing the connection (a registered one gets no answer: the terminal reads its
// requests up to a pause or "</request>", and an answer could run into the first request); a POS request for a
// terminal that is not held or not connected (404) or with a RegisterId not held for it (403) does not reach the
// terminal.
// Test-side only (the pom compiles it with the tests). Run by hand: java spinproxy.SpinProxy TUNNEL_PORT POS_PORT
// TPN=REGID[,REGID...] ...
package spinproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpinProxy {
    private static final long ANSWER_TIMEOUT_SECONDS = 180;

    /** Per TPN, the register ids a POS may send that terminal's requests under. */
    private final Map<String, Set<String>> registry;
    /** Per TPN, the connection of the terminal registered under it. */
    private final Map<String, Terminal> terminals = new ConcurrentHashMap<>();
    private ServerSocket tunnelServer;
    private HttpServer posServer;

    /** A registered terminal's connection and the POS requests waiting for its answers. */
    private static final class Terminal {
        final Socket socket;
        final List<Waiting> waiting = new ArrayList<>();

        Terminal(Socket socket) {
            this.socket = socket;
        }
    }

    private static final class Waiting {
        final String refId;
        final CompletableFuture<String> answer = new CompletableFuture<>();

        Waiting(String refId) {
            this.refId = refId;
        }
    }

    public SpinProxy(Map<String, Set<String>> registry) {
        this.registry = registry;
    }

    public void start(int tunnelPort, int posPort) throws IOException {
        tunnelServer = new ServerSocket(tunnelPort, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptTerminals, "spinproxy-terminals");
        accept.setDaemon(true);
        accept.start();
        posServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), posPort), 0);
        posServer.createContext("/", this::posRequest);
        posServer.setExecutor(Executors.newCachedThreadPool());
        posServer.start();
    }

    public int tunnelPort() {
        return tunnelServer.getLocalPort();
    }

    public int posPort() {
        return posServer.getAddress().getPort();
    }

    /** Whether a terminal is registered under this TPN and connected. */
    public boolean registered(String tpn) {
        return terminals.containsKey(tpn);
    }

    public void stop() throws IOException {
        posServer.stop(0);
        tunnelServer.close();
        for (Terminal terminal : terminals.values()) terminal.socket.close();
    }

    private void acceptTerminals() {
        while (!tunnelServer.isClosed()) {
            try {
                Socket socket = tunnelServer.accept();
                new Thread(() -> serveTerminal(socket), "spinproxy-terminal").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Takes the Register, then hands each answer the terminal sends to the POS request it belongs to. */
    private void serveTerminal(Socket socket) {
        Terminal terminal = new Terminal(socket);
        String tpn = null;
        try {
            InputStream in = socket.getInputStream();
            StringBuilder data = new StringBuilder();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                data.append(new String(buffer, 0, len, StandardCharsets.UTF_8));
                int end;
                if (tpn == null && (end = data.indexOf("</dejavoo>")) >= 0) {
                    String register = data.substring(0, end + 10);
                    data.delete(0, end + 10);
                    tpn = element(register, "tpn");
                    if (tpn == null || !registry.containsKey(tpn) || !"Register".equals(element(register, "command"))) {
                        tpn = null;
                        return;
                    }
                    Terminal old = terminals.put(tpn, terminal);
                    if (old != null) old.socket.close();
                }
                while (tpn != null && (end = data.indexOf("</xmp>")) >= 0) {
                    String answer = data.substring(0, end + 6);
                    data.delete(0, end + 6);
                    Waiting to = take(terminal, element(answer, "RefId"));
                    if (to != null) to.answer.complete(answer);
                }
            }
        } catch (IOException e) {
            // the terminal went away
        } finally {
            if (tpn != null) terminals.remove(tpn, terminal);
            synchronized (terminal.waiting) {
                for (Waiting waiting : terminal.waiting) waiting.answer.complete(null);
                terminal.waiting.clear();
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The waiting request with this RefId, else the oldest one, taken off the list. */
    private static Waiting take(Terminal terminal, String refId) {
        synchronized (terminal.waiting) {
            for (Waiting waiting : terminal.waiting) {
                if (refId != null && refId.equals(waiting.refId)) {
                    terminal.waiting.remove(waiting);
                    return waiting;
                }
            }
            return terminal.waiting.isEmpty() ? null : terminal.waiting.remove(0);
        }
    }

    private void posRequest(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) query.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
        String tpn = query.get("tpn");
        String request = query.getOrDefault("request", "");
        Terminal terminal = tpn == null || !registry.containsKey(tpn) ? null : terminals.get(tpn);
        if (terminal == null) {
            reply(exchange, 404, "Terminal not registered");
            return;
        }
        if (!registry.get(tpn).contains(element(request, "RegisterId"))) {
            reply(exchange, 403, "Invalid RegisterId");
            return;
        }
        Waiting waiting = new Waiting(element(request, "RefId"));
        synchronized (terminal.waiting) {
            terminal.waiting.add(waiting);
        }
        String answer = null;
        try {
            write(terminal.socket, request);
            answer = waiting.answer.get(ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            synchronized (terminal.waiting) {
                terminal.waiting.remove(waiting);
            }
        }
        if (answer == null) reply(exchange, 504, "No answer from the terminal");
        else reply(exchange, 200, answer);
    }

    private static void write(Socket socket, String text) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "text/xml" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The text of the first element with this name, or null. */
    private static String element(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    public static void main(String[] args) throws IOException {
        Map<String, Set<String>> registry = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] entry = args[i].split("=", 2);
            registry.put(entry[0], new HashSet<>(Arrays.asList(entry[1].split(","))));
        }
        SpinProxy proxy = new SpinProxy(registry);
        proxy.start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("SPIN proxy stand-in: terminals on 127.0.0.1:" + proxy.tunnelPort() + ", POS on http://127.0.0.1:" + proxy.posPort() + "/");
    }
}
