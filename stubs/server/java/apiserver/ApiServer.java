// Stand-in for the browser's backend API: serves the JSON files in stubs/server/data (read fresh on each
// request, relative to the working directory, the project root) in the envelope {"code","message","data"}.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** The salt the app appends before hashing a config request's sign. */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** Starts the server on the port (0 picks a free one); requests run on a pool of daemon threads. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server listening on port " + server.getAddress().getPort());
    }

    private static void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        if (method.equals("GET") && path.equals("/api/v1/discovery")) {
            send(exchange, 200, ok(discovery("true".equals(query.get("strict")))));
        } else if (method.equals("GET") && path.equals("/api/v1/navigation")) {
            send(exchange, 200, ok(navigation("true".equals(query.get("strict")), query.get("hour"))));
        } else if (method.equals("GET") && path.equals("/api/v1/config/keys")) {
            send(exchange, 200, config(query));
        } else if (method.equals("POST") && path.equals("/api/v1/config/keys")) {
            send(exchange, 200, config(parseForm(readBody(exchange.getRequestBody()))));
        } else {
            send(exchange, 404, envelope(404, "not found", null));
        }
    }

    /** News items; adult ones are left out in strict mode. The "adult" mark itself is not sent. */
    private static JsonArray discovery(boolean strict) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : readData("discovery.json").getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (strict && isAdult(item)) {
                continue;
            }
            item.remove("adult");
            out.add(item);
        }
        return out;
    }

    /**
     * Themes; a theme with "hours": [from, to] is sent only when from <= hour < to (a missing or
     * non-numeric hour matches no range). Strict mode drops details marked adult.
     */
    private static JsonArray navigation(boolean strict, String hourText) throws IOException {
        int hour;
        try {
            hour = Integer.parseInt(hourText);
        } catch (NumberFormatException e) {
            hour = -1;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : readData("navigation.json").getAsJsonArray()) {
            JsonObject theme = e.getAsJsonObject();
            JsonArray hours = theme.has("hours") ? theme.remove("hours").getAsJsonArray() : null;
            if (hours != null && (hour < hours.get(0).getAsInt() || hour >= hours.get(1).getAsInt())) {
                continue;
            }
            JsonArray details = new JsonArray();
            for (JsonElement d : theme.getAsJsonArray("details")) {
                if (strict && isAdult(d.getAsJsonObject())) {
                    continue;
                }
                d.getAsJsonObject().remove("adult");
                details.add(d);
            }
            theme.add("details", details);
            out.add(theme);
        }
        return out;
    }

    /** Values of the asked keys ('|'-separated) that config.json holds, after checking the sign. */
    private static JsonObject config(Map<String, String> params) throws IOException {
        String keys = value(params, "keys");
        String expected = md5(keys + "&" + value(params, "country") + "&" + value(params, "model") + "&"
                + value(params, "pkg") + "&" + SIGN_SALT);
        if (!expected.equals(params.get("sign"))) {
            return envelope(1001, "bad sign", null);
        }
        JsonObject stored = readData("config.json").getAsJsonObject();
        JsonArray configurations = new JsonArray();
        for (String key : keys.split("\\|")) {
            if (stored.has(key)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("key", key);
                entry.add("value", stored.get(key));
                configurations.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("configurations", configurations);
        return ok(data);
    }

    private static boolean isAdult(JsonObject item) {
        return item.has("adult") && item.get("adult").getAsBoolean();
    }

    private static String value(Map<String, String> params, String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    private static JsonElement readData(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "server", "data", name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    /** Parses a query string or an x-www-form-urlencoded body; values are URL-decoded as UTF-8. */
    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "ok", data);
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
