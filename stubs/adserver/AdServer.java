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
 * The config and bid servers answer over https only. For that, start() also points https.proxyHost
 * and https.proxyPort at a second port, which tunnels CONNECT to those two hosts into an HTTPS
 * server with the same handler (and refuses any other host). Its certificate, for both host names,
 * is made once with the JDK's keytool into target/adserver-tls.p12; start() has HttpsURLConnection
 * trust it (and only it).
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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class AdServer {

    /** Every URL asked of the tracking host, in the order the requests arrived. */
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<>());

    private static final Path DIR = Paths.get("stubs", "adserver");
    private static final List<String> TLS_HOSTS = List.of("config.example", "bid.adserver.example");
    private static final Path KEYSTORE = Paths.get("target", "adserver-tls.p12");
    private static final char[] PASSWORD = "adserver".toCharArray();
    private static HttpServer server;
    private static ServerSocket tunnel;
    private static SSLContext tls;

    private AdServer() {
    }

    /** Starts the server once per JVM, points the HTTP and HTTPS proxy properties at it and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "adserver");
                    t.setDaemon(true);
                    return t;
                });
                InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
                HttpServer s = HttpServer.create(loopback, 0);
                tls = tlsContext();
                // Robolectric puts Conscrypt first among the security providers, and the JDK's TLS
                // classes fail to set up their EC groups through it; they set up once, so here,
                // without it.
                Provider conscrypt = Security.getProvider("Conscrypt");
                Security.removeProvider("Conscrypt");
                try {
                    tls.createSSLEngine();
                } finally {
                    if (conscrypt != null) {
                        Security.insertProviderAt(conscrypt, 1);
                    }
                }
                HttpsServer secure = HttpsServer.create(loopback, 0);
                secure.setHttpsConfigurator(new HttpsConfigurator(tls));
                for (HttpServer each : List.of(s, secure)) {
                    each.createContext("/", AdServer::handle);
                    each.setExecutor(pool);
                    // The dispatcher thread takes its daemon flag from the thread that starts it.
                    Thread starter = new Thread(each::start, "adserver-start");
                    starter.setDaemon(true);
                    starter.start();
                    starter.join();
                }
                tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
                int securePort = secure.getAddress().getPort();
                pool.execute(() -> {
                    while (true) {
                        try {
                            Socket client = tunnel.accept();
                            pool.execute(() -> connect(client, securePort, pool));
                        } catch (IOException e) {
                            return;
                        }
                    }
                });
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException("ad server stand-in failed to start", e);
            }
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        return port;
    }

    /** Key and trust from the stand-in's own certificate, made with keytool on first use. */
    private static SSLContext tlsContext() throws Exception {
        if (!Files.exists(KEYSTORE)) {
            Files.createDirectories(KEYSTORE.getParent());
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", KEYSTORE.toString(), "-storetype", "PKCS12",
                    "-storepass", new String(PASSWORD), "-alias", "adserver", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=config.example",
                    "-ext", "SAN=dns:" + String.join(",dns:", TLS_HOSTS)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Answers one proxy CONNECT: to a TLS host it opens a tunnel to the HTTPS server, else 403. */
    private static void connect(Socket client, int securePort, ExecutorService pool) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.append((char) b);
            }
            String[] line = head.toString().split(" ", 3);
            String host = line.length < 3 ? "" : line[1].replaceFirst(":443$", "").toLowerCase();
            OutputStream out = client.getOutputStream();
            if (!line[0].equals("CONNECT") || !TLS_HOSTS.contains(host)) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket secure = new Socket(InetAddress.getLoopbackAddress(), securePort);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            pool.execute(() -> pipe(secure, client));
            pipe(client, secure);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies from one socket to the other until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        }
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
        boolean secure = ex instanceof HttpsExchange;
        try {
            if (secure && host.equals("config.example") && path.equals("/config")) {
                JsonElement config = lookup("config.json", appid);
                if (config == null) {
                    send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"no config for appid\"}");
                } else {
                    send(ex, 200, "application/json", config.toString());
                }
            } else if (secure && host.equals("bid.adserver.example") && path.equals("/network")) {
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
