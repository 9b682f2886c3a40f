// Stand-in for the game's server (not rebuilt): it keeps one player in memory and answers the
// app's signed requests on api.example, and serves the static configs, pages and pictures of
// static.example, static.app.example, cdn.example, h5.example and assets.example from www/.
// stubs/hosts points those names at this machine (jdk.net.hosts.file), trust.p12 trusts its
// certificate (javax.net.ssl.trustStore).
package gameserver;

import com.bravatro.dragon.util.ContentCipher;
import com.bravatro.dragon.util.RequestUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {
    private static final File DIR = new File("stubs/gameserver");
    private static GameServer running;

    public final Player player = new Player();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Starts the server once; later calls return the running one. */
    public static synchronized GameServer start() throws Exception {
        if (running == null) {
            GameServer server = new GameServer();
            HttpsConfigurator tls = new HttpsConfigurator(sslContext());
            server.listen(https(8081, tls), server::api);
            server.listen(https(8082, tls), server::api);
            server.listen(HttpServer.create(address(80), 0), server::file);
            server.listen(https(443, tls), server::file);
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    private static InetSocketAddress address(int port) {
        return new InetSocketAddress("127.0.0.1", port);
    }

    private static HttpsServer https(int port, HttpsConfigurator tls) throws IOException {
        HttpsServer server = HttpsServer.create(address(port), 0);
        server.setHttpsConfigurator(tls);
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
            keyStore.load(in, "dragon".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "dragon".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void listen(HttpServer server, HttpHandler handler) {
        server.createContext("/", handler);
        server.start();
        servers.add(server);
    }

    /** user/NNNN: checks the sign, decrypts the params and answers the encrypted reply. */
    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String content = query.get("content");
        String path = exchange.getRequestURI().getPath();
        if (content == null || !RequestUtil.sign(content).equals(query.get("sign"))) {
            send(exchange, 403, "bad sign".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply;
        try {
            JsonObject params = JsonParser.parseString(ContentCipher.decrypt(content)).getAsJsonObject();
            reply = player.answer(path.substring(path.lastIndexOf('/') + 1), params);
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply == null) {
            send(exchange, 404, "no such endpoint".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, ContentCipher.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A file of www/, by host and path. */
    private void file(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        File file = new File(new File(DIR, "www/" + host), exchange.getRequestURI().getPath());
        if (file.isFile() && file.getCanonicalPath().startsWith(new File(DIR, "www").getCanonicalPath())) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
