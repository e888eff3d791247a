// Stand-in for the skin upload service and the update page: POST /generate/upload takes a PNG in the
// multipart field "file", stores it under its hash and answers {"data":{"texture":{"url":...}}} with a URL
// where it serves that PNG back; every other path is a file of the folder given at start.
// Usage: java -cp standin-server.jar standin.WebServer <port> <folder>
package standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class WebServer {

    private WebServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), System.out);
        System.out.println("[Web] Serving " + args[1] + " and /generate/upload on port " + server.getAddress().getPort());
    }

    /** Starts on the port (0: any free one), logging each upload to log. */
    public static HttpServer start(int port, File folder, PrintStream log) throws IOException {
        Map<String, byte[]> textures = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/generate/upload", exchange -> {
            byte[] png = filePart(exchange);
            if (png == null || ImageIO.read(new ByteArrayInputStream(png)) == null) {
                send(exchange, 400, "{\"error\":\"no image in the field file\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String hash = sha256(png);
            textures.put(hash, png);
            log.println("[Web] upload " + hash);
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/textures/" + hash;
            send(exchange, 200, ("{\"data\":{\"texture\":{\"url\":\"" + url + "\"}}}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/textures/", exchange -> {
            byte[] png = textures.get(exchange.getRequestURI().getPath().substring("/textures/".length()));
            send(exchange, png == null ? 404 : 200, png == null ? new byte[0] : png);
        });
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
        return server;
    }

    /** The bytes of the multipart part named "file", or null. */
    private static byte[] filePart(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        // ISO-8859-1 maps each byte to one char, so the PNG bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"file\"") && part.endsWith("\r\n"))
                return part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static String sha256(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
        exchange.close();
    }
}
