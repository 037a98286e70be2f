// Stand-in for the app's config server, on this machine's loopback address. It answers the form
// POSTs api/queryConfigByKey (field "key") and api/getPolicy (field "umengid") with the reply that
// the data file (stubs/server/config.json: "configs" and "policies", each by key) holds for the
// key sent; an unknown key gets {"code":0,"obj":null}.
// Run: java -cp <classes and Gson> stubs.server.ConfigServer [port [data file]]
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {
    public static final String DATA = "stubs/server/config.json";
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765, Paths.get(args.length > 1 ? args[1] : DATA));
        System.out.println("Config server on " + server.getAddress());
    }

    /** Serves the data file stubs/server/config.json (relative to the working folder). */
    public static void start(int port) throws IOException {
        start(port, Paths.get(DATA));
    }

    public static synchronized void start(int port, Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> reply(exchange, data, "configs", "key"));
        server.createContext("/api/getPolicy", exchange -> reply(exchange, data, "policies", "umengid"));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The data file is read for each request, so it can be edited while the server runs. */
    private static void reply(HttpExchange exchange, Path data, String section, String field) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject replies = JsonParser.parseString(Files.readString(data)).getAsJsonObject().getAsJsonObject(section);
        JsonElement reply = replies.get(String.valueOf(fields(form).get(field)));
        byte[] body = (reply != null ? reply.toString() : "{\"code\":0,\"obj\":null}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> fields(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
