/*
 * Stand-in for the band maker's firmware server, which can't be had here. It keeps the firmware
 * images published to it and answers the BLE library on this machine (127.0.0.1:8867):
 * firmware/latest?version=&type= tells whether a newer image than the band's exists, and
 * firmware/image/<version> serves that image. Image layout: byte 0 = n, bytes 1..n = version (ASCII),
 * then the body. Start: java stubs/src/test/java/stubs/firmware/FirmwareServer.java [version...]
 */
package stubs.firmware;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirmwareServer {

    public static final int PORT = 8867;

    private static HttpServer server;
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start();
        for (String version : args) {
            publish(image(version, 4096));
        }
        System.out.println("firmware stand-in on http://127.0.0.1:" + PORT + "/ with " + images.keySet());
    }

    /** Starts a fresh server with no images. */
    public static synchronized void start() throws IOException {
        stop();
        images.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/firmware/", FirmwareServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Makes an image available; the newest published version is offered to bands. */
    public static void publish(byte[] image) {
        images.put(new String(image, 1, image[0], StandardCharsets.US_ASCII), image);
    }

    /** An image for this version with a body of the given size. */
    public static byte[] image(String version, int bodySize) {
        byte[] name = version.getBytes(StandardCharsets.US_ASCII);
        byte[] image = new byte[1 + name.length + bodySize];
        image[0] = (byte) name.length;
        System.arraycopy(name, 0, image, 1, name.length);
        for (int i = 1 + name.length; i < image.length; i++) {
            image[i] = (byte) (i * 31 + 7);
        }
        return image;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/firmware/latest")) {
                String current = query(exchange.getRequestURI().getRawQuery(), "version");
                String newest = null;
                for (String version : images.keySet()) {
                    if (newest == null || compare(version, newest) > 0) {
                        newest = version;
                    }
                }
                String json = newest != null && (current == null || compare(newest, current) > 0)
                        ? "{\"newer\":true,\"version\":\"" + newest + "\"}" : "{\"newer\":false}";
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/firmware/image/") && images.containsKey(path.substring(16))) {
                send(exchange, 200, "application/octet-stream", images.get(path.substring(16)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Compares versions by their numbers in order, e.g. B5-1.0.10 > B5-1.0.9. */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("^\\D+", "").split("\\D+"), y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0,
                    i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String query(String raw, String name) {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) {
                    return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
