// Stand-in for the stream server's app update routes, part of the portal stand-in (PortalServer hands them on):
// v2/discoveryAPI (which app file a terminal's assigned build is, or no file, with only a message, when the request's
// buildNumber is that build already) and v2/applicationFileDownload (that file's bytes).
// A terminal's assigned build and app signature come from the registry (stubs/portal/terminals.json); the app files
// it serves are the ones in stubs/portal/apps, named <app signature>-<build>.apk. A terminal it does not hold, an app
// not assigned to the terminal, and a file that is not the terminal's own are refused.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

final class AppFiles {
    private final Path folder = Paths.get("stubs/portal/apps");
    private final Map<String, JsonObject> terminals;
    private final List<String> received;

    AppFiles(Map<String, JsonObject> terminals, List<String> received) {
        this.terminals = terminals;
        this.received = received;
    }

    /** Answers v2/discoveryAPI or v2/applicationFileDownload for the terminal the request names. */
    void answer(HttpExchange exchange, String path, JsonObject request) throws IOException {
        String tpn = text(request, "tpn");
        JsonObject terminal = terminals.get(tpn);
        if (terminal == null) {
            reply(exchange, path, tpn, 404, "Invalid TPN");
        } else if (!"ACTIVE".equals(text(terminal, "status"))) {
            reply(exchange, path, tpn, 403, "TPN is not active");
        } else if (!text(terminal, "appSignature").equals(text(request, "applicationSignatureId"))) {
            reply(exchange, path, tpn, 400, "Application is not assigned to this TPN");
        } else if (path.endsWith("/discoveryAPI") && text(terminal, "build").equals(text(request, "buildNumber"))) {
            received.add("app update asked for " + tpn + " at build " + text(request, "buildNumber") + ": none");
            reply(exchange, path, tpn, 200, "Application is up to date");
        } else {
            String name = text(terminal, "appSignature") + "-" + text(terminal, "build") + ".apk";
            if (!Files.isRegularFile(folder.resolve(name))) {
                reply(exchange, path, tpn, 404, "No application file for build " + text(terminal, "build"));
            } else if (path.endsWith("/discoveryAPI")) {
                received.add("app update asked for " + tpn + " at build " + text(request, "buildNumber") + ": " + name);
                JsonObject data = new JsonObject();
                data.addProperty("tempFilelocation", name);
                data.addProperty("buildNumber", text(terminal, "build"));
                JsonObject answer = new JsonObject();
                answer.addProperty("message", "Application found");
                answer.add("data", data);
                send(exchange, path, tpn, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (!name.equals(text(request, "tempFilelocation"))) {
                reply(exchange, path, tpn, 404, "File not found");
            } else {
                received.add("app file " + name + " sent to " + tpn);
                exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
                send(exchange, path, tpn, 200, "application/vnd.android.package-archive", Files.readAllBytes(folder.resolve(name)));
            }
        }
    }

    private void reply(HttpExchange exchange, String path, String tpn, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        send(exchange, path, tpn, code, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, String path, String tpn, int code, String type, byte[] bytes) throws IOException {
        received.add(path + " " + tpn + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
