/*
 * Stand-in for the app's ad servers, which cannot be reached here: the config server
 * (config.example), the bid server (bid.adserver.example), the tracking server
 * (track.adserver.example) and the creative CDN (cdn.adserver.example).
 *
 * It listens on 127.0.0.1 on a free port, and start() points the JVM's http.proxyHost and
 * http.proxyPort at it, so the app's own URLs stay as they are and every plain-http request goes
 * through this server as a proxy; nothing leaves the machine. Requests are dispatched on the Host
 * header (or the host of the absolute URI a proxy receives) and the path.
 *
 * Data files sit beside this source, in stubs/adserver/ relative to the working directory (the
 * project root under Maven), and are read on each request so a run can change them:
 *   config.json     appid -> BaseEntity JSON answered by POST /config?appid=...; an appid not
 *                   listed gets 404 with {"code":404,...}
 *   campaigns.json  appid (a media id) -> one bid object answered by POST /network?appid=...,
 *                   or a number answered as that HTTP status (e.g. "error-media": 500);
 *                   an appid not listed gets 204 (no fill)
 *   creative.png    served at http://cdn.adserver.example/creative.png
 *   app.apk         served at http://cdn.adserver.example/app.apk
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public final class AdServer {

    /** Every URL asked of the tracking host, in the order the requests arrived. */
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<>());

    private static final Path DIR = Paths.get("stubs", "adserver");
    private static HttpServer server;

    private AdServer() {
    }

    /** Starts the server once per JVM, points the HTTP proxy properties at it and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext("/", AdServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "adserver");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes its daemon flag from the thread that starts it.
                Thread starter = new Thread(s::start, "adserver-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("ad server stand-in failed to start", e);
            }
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(OutputStream.nullOutputStream());
        }
        URI uri = ex.getRequestURI();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = uri.getHost() == null ? "" : uri.getHost();
        }
        host = host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String appid = query(uri.getRawQuery(), "appid");
        try {
            if (host.equals("config.example") && path.equals("/config")) {
                JsonElement config = lookup("config.json", appid);
                if (config == null) {
                    send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"no config for appid\"}");
                } else {
                    send(ex, 200, "application/json", config.toString());
                }
            } else if (host.equals("bid.adserver.example") && path.equals("/network")) {
                JsonElement bid = lookup("campaigns.json", appid);
                if (bid == null) {
                    send(ex, 204, null, null);
                } else if (bid.isJsonPrimitive() && bid.getAsJsonPrimitive().isNumber()) {
                    send(ex, bid.getAsInt(), "text/plain", "stand-in error " + bid.getAsInt());
                } else {
                    JsonArray bids = new JsonArray();
                    bids.add(bid);
                    JsonObject seat = new JsonObject();
                    seat.add("bid", bids);
                    JsonArray seats = new JsonArray();
                    seats.add(seat);
                    JsonObject response = new JsonObject();
                    response.add("seatbid", seats);
                    send(ex, 200, "application/json", response.toString());
                }
            } else if (host.equals("track.adserver.example")) {
                String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
                tracked.add("http://" + host + uri.getRawPath() + query);
                send(ex, path.startsWith("/fail") ? 500 : 200, null, null);
            } else if (host.equals("cdn.adserver.example") && path.equals("/creative.png")) {
                sendFile(ex, "creative.png", "image/png");
            } else if (host.equals("cdn.adserver.example") && path.equals("/app.apk")) {
                sendFile(ex, "app.apk", "application/vnd.android.package-archive");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (IOException | RuntimeException e) {
            if (ex.getResponseCode() == -1) {
                send(ex, 500, "text/plain", String.valueOf(e));
            }
        } finally {
            ex.close();
        }
    }

    /** The value under key in a JSON object file beside this source, or null. */
    private static JsonElement lookup(String file, String key) throws IOException {
        if (key == null) {
            return null;
        }
        String json = Files.readString(DIR.resolve(file), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject().get(key);
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void sendFile(HttpExchange ex, String file, String type) throws IOException {
        send(ex, 200, type, Files.readAllBytes(DIR.resolve(file)));
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body
                : body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        // -1 means no body: Content-Length 0 (and none at all for 204).
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
