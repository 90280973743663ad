/*
 * Stand-in for the app's rates server (http://rates.example/finansy/rates/), not the real service.
 * It serves a given rates file as JSON with an ETag built from the file's bytes. The app's URL is
 * left unchanged: it reaches this server through Java's standard proxy properties
 * http.proxyHost / http.proxyPort (see useAsHttpProxy), so requests arrive in proxy form with an
 * absolute URI, which HttpServer routes by the URI's path.
 */
package example.rates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RatesServer {

    private final HttpServer server;
    private final File ratesFile;

    private RatesServer(HttpServer server, File ratesFile) {
        this.server = server;
        this.ratesFile = ratesFile;
    }

    /** Serves ratesFile on 127.0.0.1:port (0 picks a free port). The file is read on every request. */
    public static RatesServer start(File ratesFile, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        RatesServer rates = new RatesServer(http, ratesFile);
        http.createContext("/", rates::handle);
        http.start();
        return rates;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the JVM's plain-HTTP proxy at this server, so http://rates.example/... reaches it. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            boolean head = "HEAD".equals(method);
            if (!head && !"GET".equals(method)) {
                exchange.sendResponseHeaders(405, -1);
            } else if (!"/finansy/rates/".equals(path) && !"/finansy/rates".equals(path)) {
                exchange.sendResponseHeaders(404, -1);
            } else if (!ratesFile.isFile()) {
                exchange.sendResponseHeaders(503, -1);
            } else {
                byte[] body = Files.readAllBytes(ratesFile.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.getResponseHeaders().set("ETag", "\"" + sha1Hex(body) + "\"");
                exchange.sendResponseHeaders(200, head ? -1 : body.length);
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String sha1Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Usage: RatesServer [ratesFile (stubs/rates.json)] [port (8089)]. Runs until killed. */
    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "stubs/rates.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        RatesServer rates = start(file, port);
        System.out.println("RatesServer serving " + file + " on 127.0.0.1:" + rates.getPort());
    }
}
